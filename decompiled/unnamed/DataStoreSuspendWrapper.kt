package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards values to [delegate]: mode 0 passes on only [ValueMarker]s, any other
 * mode unwraps an [Outcome] and rethrows a [Failure]'s cause.
 */
class DataStoreSuspendWrapper(
    private val delegate: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            // In mode 0 any value that is not a ValueMarker is dropped silently.
            0 -> { if (value is ValueMarker) delegate.emit(value) }
            else -> when (val outcome = value as Outcome) {
                is Success -> delegate.emit(outcome.data)
                is Failure -> throw outcome.cause
                is Pending, is Done -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                else -> throw DataStoreBugException()
            }
        }
    }
}
