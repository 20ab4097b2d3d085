package unnamed;

/**
 * Result codes, from 0 for UNKNOWN to 3 for BACKOFF.
 */
public enum WorkResult {
    UNKNOWN(0),
    SUCCESS(1),
    FAILURE(2),
    BACKOFF(3);

    public final int code;

    WorkResult(int code) {
        this.code = code;
    }
}
