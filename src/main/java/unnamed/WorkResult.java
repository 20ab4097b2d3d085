package unnamed;

/**
 * Result codes carried as pollID, from 0 for UNKNOWN to 3 for BACKOFF.
 */
public enum WorkResult {
    UNKNOWN(0),
    SUCCESS(1),
    FAILURE(2),
    BACKOFF(3);

    public final int pollID;

    WorkResult(int i) {
        this.pollID = i;
    }
}
