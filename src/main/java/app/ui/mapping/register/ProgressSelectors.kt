package app.ui.mapping.register

import m.b.k.f

/**
 * Picks the lowest b() at or above threshold, else the highest b(); null when empty.
 */
fun selectFirstAtLeast(threshold: Int): (Iterable<f>) -> f? = { steps ->
    val sortedSteps = steps.sortedBy { it.b() }
    sortedSteps.firstOrNull { it.b() >= threshold }
        ?: sortedSteps.maxByOrNull { it.b() }
}
