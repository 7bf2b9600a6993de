package app.merci.digitalaccount.activation.sheet

import m.b.k.f

// Picks the smallest item reaching the threshold, or the largest item if none does.
fun selectByThreshold(threshold: Int): (Iterable<f>) -> f? {
    // Empty input gives null. With b() values 3, 5, 9: threshold 4 gives 5, threshold 10 gives 9.
    return { items ->
        var bestMatch = items.sortedBy { it.b() }
                .find {
                    it.b() >= threshold
                }

        if (bestMatch == null) {
            bestMatch = items.maxByOrNull { it.b() }
        }

        bestMatch
    }
}
