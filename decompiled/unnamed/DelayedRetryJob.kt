package unnamed

import kotlin.math.min
import kotlinx.coroutines.delay

internal class DelayedRetryJob(id: Int) : RetryTask {
    var currentRetryCount = 0L

    override suspend fun invoke(): Boolean {
        RetryConfig.instance()
        // Waits 30 seconds per retry, capped at the maximum delay
        val delayTime = min(currentRetryCount * 30000L, RetryDelays.maxDelayMs)
        delay(delayTime)
        return true
    }
}
