package option

/**
 * The empty Option. It holds no value, so reading value throws NoSuchElementException.
 */
object NoneOption : Option<Nothing>() {

    override val value: Nothing
        get() = throw NoSuchElementException("NoneOption has no value")

    override fun toString(): String = "NoneOption"
}
