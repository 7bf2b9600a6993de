package app.merci.digitalaccount.activation.sheet

import io.fotoapparat.parameter.Resolution

// Picks the smallest item reaching the threshold, or the largest item if none does.
fun selectByThreshold(threshold: Int): (Iterable<Resolution>) -> Resolution? {
    // Empty input gives null. With area values 3, 5, 9: threshold 4 gives 5, threshold 10 gives 9.
    return { items ->
        var bestMatch = items.sortedBy { it.area }
                .find {
                    it.area >= threshold
                }

        if (bestMatch == null) {
            bestMatch = items.maxByOrNull { it.area }
        }

        bestMatch
    }
}
