/*
 * Exception whose message is the given text, optionally followed by a detail line.
 */
package unnamed;

public final class ErrorMessageException extends AppException {
	public final String message;
	
	public ErrorMessageException(String message, String messageDetail) {
		// For example, ("Failed", "timeout") gives "Failed\ntimeout", while a null or empty detail
		// leaves just "Failed".
		this(message.concat(messageDetail == null || StringUtils.isEmpty(messageDetail) ? "" : "\n".concat(messageDetail)));
	}
	
	public ErrorMessageException(String message) {
		super(message);
		this.message = message;
	}
	
	@Override
	public final String getMessage() {
		return this.message;
	}
}
