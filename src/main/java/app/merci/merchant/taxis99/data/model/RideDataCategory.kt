/*
 * Maps the ride category strings carried in push data to enum entries and then to CategoryType.
 */
package app.merci.merchant.taxis99.data.model

enum class RideDataCategory(val id: String) {
    REGULAR_TAXI("REGULAR-TAXI"),
    TURBO_TAXI("99TAXI"),
    POP_99("99POP"),
    TOP_99("99TOP");

    fun toCategoryType(): CategoryType = when(this) {
        REGULAR_TAXI -> CategoryType.REGULAR_TAXI
        TURBO_TAXI -> CategoryType.TURBO_TAXI
        POP_99 -> CategoryType.POP_99
        TOP_99 -> CategoryType.TOP_99
    }

    companion object {
        /**
         * Exact, case-sensitive match on id; null or unknown ids give null.
         */
        fun fromId(id: String?) = values().find { it.id == id }
    }
}
