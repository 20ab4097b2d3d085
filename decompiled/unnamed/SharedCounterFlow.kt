/*
 * Pairs an atomic counter with a coroutine mutex and a fixed update source. Counter reads and
 * increments use the atomic value directly and never take the mutex; the lock methods only
 * serialize the blocks passed to them.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SharedCounterFlow(name: String) : CounterContract {
    private val counter = AtomicInteger()
    private val mutex = Mutex()
    private val updateSource: SharedSource = BlockSource(2) { }

    override suspend fun incrementAndGetSafeCount(): Int {
        return counter.incrementAndGet()
    }

    override suspend fun getSafeCount(): Int {
        return counter.get()
    }

    override suspend fun <T> withCounterLock(block: suspend () -> T): T {
        return mutex.withLock { block() }
    }

    // Runs the block whether or not the lock could be taken and tells it which case applies
    override suspend fun <T> withCounterTryLock(block: suspend (Boolean) -> T): T {
        val locked = mutex.tryLock()
        try {
            return block(locked)
        } finally {
            if (locked) {
                // Unlocking a mutex that this call did not lock would throw.
                mutex.unlock()
            }
        }
    }

    override fun getUpdateSource(): SharedSource {
        return updateSource
    }
}
