/*
 * Turns the asynchronous Firebase instance-ID lookup into an RxJava Single of the token string.
 * Each subscription starts a fresh lookup and attaches two listeners that hold that subscription's
 * emitter. On success the token is emitted; on failure the exception is logged and emitted as the
 * error.
 */
package app.auth

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import foundation.merci.external.util.MerciLogger

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal object TokenSource : SingleOnSubscribe<String> {

    override fun subscribe(emitter: SingleEmitter<String>) {
        FirebaseInstanceId
            .getInstance()
            .instanceId
            .addOnSuccessListener(TokenSuccessListener(emitter))
            .addOnFailureListener(TokenFailureListener(emitter))
    }

    private class TokenSuccessListener(private val emitter: SingleEmitter<String>) :
        OnSuccessListener<InstanceIdResult> {

        override fun onSuccess(it: InstanceIdResult) {
            emitter.onSuccess(it.token)
        }
    }

    private class TokenFailureListener(private val emitter: SingleEmitter<String>) :
        OnFailureListener {

        /**
         * When this Single feeds syncPushToken, the failure is logged here and again by its
         * downstream error logger.
         */
        override fun onFailure(it: Exception) {
            MerciLogger.debug(e = it)
            emitter.onError(it)
        }
    }
}
