/*
 * Rx consumer that deletes the Firebase instance ID and ignores its integer input; failures are
 * caught and logged, never rethrown.
 */
package app.auth

import com.google.firebase.iid.FirebaseInstanceId

import foundation.merci.external.util.MerciLogger

import io.reactivex.functions.Consumer

internal object InstanceIdResetter : Consumer<Int> {

    override fun accept(integer: Int) {
        try {
            FirebaseInstanceId
                .getInstance()
                .deleteInstanceId()
        } catch (e: Exception) {
            MerciLogger.debug(e = e)
        }
    }
}
