/*
 * Keeps the latest value from each source and, once every slot holds a value, hands the whole set
 * to the callback after each batch of updates. invoke launches one collector per source in the
 * given scope, all feeding one indexed channel, and reads that channel until it closes.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

internal class AwaitAllCollector(
    private val sources: Array<out SharedSource>,
    private val combiner: FlowCombiner,
    private val callback: ResultCallback,
    private val sourceType: FlowType
) {

    private val sourceCount: Int get() = sources.size

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope) {
        // Counts the slots still holding the placeholder; with no sources nothing is launched.
        var remainingValues = sourceCount
        if (remainingValues == 0) return

        val latestValues = arrayOfNulls<Any?>(remainingValues)

        val noValue = Unset
        latestValues.fill(noValue, 0, remainingValues)
        val channel = Channel<IndexedValue<Any?>>(sourceCount)
        val remainingCollectors = AtomicInteger(sourceCount)
        repeat(sourceCount) { scope.launch { collectSource(sources, it, remainingCollectors, channel) } }

        val seen = ByteArray(sourceCount)
        var updates = 1.toByte()

        while (true) {
            var receivedValue = channel.receiveCatching().getOrNull() ?: break

            do {
                val (i, value) = receivedValue
                val previousValue = latestValues[i]
                latestValues[i] = value
                if (previousValue === noValue) remainingValues--
                // Stop draining once this source already delivered a value in the current round
                if (seen[i] == updates) break
                seen[i] = updates

                // Takes whatever is already queued without suspending, so a burst of values
                // produces one callback.
                receivedValue = channel.tryReceive().getOrNull() ?: break
            } while (true)

            if (remainingValues == 0) {
                // copyInto throws if combiner.elements is shorter than the number of sources.
                val results = arrayOfNulls<SourceValue>(combiner.elements.size)
                latestValues.copyInto(results as Array<Any?>)
                callback.invoke(sourceType, results)
            }
            // Starts a new round marker for the seen array.
            updates++
        }
    }
}
