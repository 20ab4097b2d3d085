package unnamed;

public final class ErrorCodeException extends RuntimeException {

    /**
     * The error code for this exception.
     */
    public final int code;

    /**
     * Creates a new error code exception with the given parameters. */
    public ErrorCodeException(int code, String message, NestedException cause) {
        super(formatMessage(code, message), cause);
        this.code = code;
    }

    private static String formatMessage(int code, String message) {
        // Code 7 with "x" gives "7: x"; a null message gives just "7".
        return message != null ? code + ": " + message : String.valueOf(code);
    }
}
