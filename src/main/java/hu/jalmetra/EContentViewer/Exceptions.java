package hu.jalmetra.EContentViewer;

public class Exceptions {

	public static class PageTypeNotSupportedException extends Exception {
		public PageTypeNotSupportedException(String message) {
			super(message);
		}
	}

	public static class ContentTypeNotSupportedException extends Exception {
		public ContentTypeNotSupportedException(String message) {
			super(message);
		}
	}

	/** A failure of a step of the app, with its cause. */
	public static class ApplicationException extends Exception {
		public ApplicationException(String message, Exception cause) {
			super(message, cause);
		}

		/** The message and the cause's, for an error dialog. */
		public String getError() {
			return getCause() == null ? getMessage() : getMessage() + ": " + getCause();
		}
	}
}
