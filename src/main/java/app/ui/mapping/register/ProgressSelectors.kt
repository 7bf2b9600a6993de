package app.ui.mapping.register

import io.fotoapparat.parameter.Resolution

/**
 * Picks the lowest area at or above threshold, else the highest area; null when empty.
 */
fun selectFirstAtLeast(threshold: Int): (Iterable<Resolution>) -> Resolution? = { steps ->
    val sortedSteps = steps.sortedBy { it.area }
    sortedSteps.firstOrNull { it.area >= threshold }
        ?: sortedSteps.maxByOrNull { it.area }
}
