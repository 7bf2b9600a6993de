// Stand-in for Fotoapparat's selectors (io.fotoapparat.selector), which no registry here serves:
// only the selector types and the functions back(), front(), external(), firstAvailable(...) and
// highestResolution()
// that the app uses.
package io.fotoapparat.selector

import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.parameter.Resolution

/** Picks one lens position out of those available, or null. */
typealias LensPositionSelector = Iterable<LensPosition>.() -> LensPosition?

/** Picks one resolution out of those available, or null. */
typealias ResolutionSelector = Iterable<Resolution>.() -> Resolution?

fun back(): LensPositionSelector = { firstOrNull { it == LensPosition.Back } }

fun front(): LensPositionSelector = { firstOrNull { it == LensPosition.Front } }

fun external(): LensPositionSelector = { firstOrNull { it == LensPosition.External } }

/** The first non-null choice among [functions], tried in order. */
fun <Input, Output> firstAvailable(vararg functions: Input.() -> Output?): Input.() -> Output? = {
    functions.asSequence().mapNotNull { it(this) }.firstOrNull()
}

/** The resolution with the most pixels. */
fun highestResolution(): ResolutionSelector = { maxByOrNull { it.area } }
