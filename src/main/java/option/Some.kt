/*
 * An Option holding a present value, whose equality and hash depend only on that value; a null
 * value hashes to 0.
 */
package option

class Some<out T>(override val value: T) : Option<T>() {

    override fun toString(): String = "Some($value)"

    override fun equals(other: Any?): Boolean = this === other || when (other) {
        is Some<*> -> value == other.value
        else -> false
    }

    override fun hashCode(): Int = value?.hashCode() ?: 0
}
