package unnamed

/** Reads an [Outcome] from [owner]; a failed read becomes a [Failure] carrying the current offset. */
internal class CatchingSuspendLambda(
  private val owner: Owner,
) : suspend () -> Pair<Outcome, Boolean> {

    /**
     * Catching Throwable turns every read error into a Failure, so this lambda never throws and
     * always reports true.
     */
    override suspend fun invoke(): Pair<Outcome, Boolean> {
      lateinit var outcome: Outcome
      try {
        outcome = owner.readOutcome(true)
      } catch (t: Throwable) {
        // The offset comes from the coordinator at failure time, not from the read.
        val coordinator = owner.coordinator()
        val nextOffset = coordinator.currentOffset()
        outcome = Failure(t, nextOffset)
      }

      return outcome to true
    }
}
