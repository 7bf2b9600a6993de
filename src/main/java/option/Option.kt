/*
 * A sealed optional value type: fromNullable turns null into NoneOption and any other value into
 * Some.
 */
package option

import kotlin.jvm.JvmStatic

sealed class Option<out T> {

    abstract val value: T

    companion object {
        @JvmStatic
        fun <T> fromNullable(o: T): Option<T> = if (o == null) NoneOption as Option<T> else Some(o)
    }
}
