/*
 * Picks the first source's value if it lies within 0.0..1.0, else the second's, else 1.0 (1.5 and
 * 0.3 give 0.3); runSequentially refreshes first, then second.
 */
package unnamed

class FractionPair(
    val first: NumberSource,
    val second: NumberSource
) {
    fun clampedValue(): Double {
        val firstValue = first.currentValue()?.toDouble()
        if (firstValue != null && firstValue in 0.0..1.0) {
            return firstValue
        }

        val secondValue = second.currentValue()?.toDouble()
        if (secondValue != null && secondValue in 0.0..1.0) {
            return secondValue
        }

        return 1.0
    }

    suspend fun runSequentially() {
        first.refresh()
        second.refresh()
    }
}
