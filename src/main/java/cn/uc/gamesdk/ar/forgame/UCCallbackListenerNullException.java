/*
 * Checked exception type offering the four standard Exception constructors, so callers can pass a
 * message, a cause, both or neither.
 */
package cn.uc.gamesdk.ar.forgame;

public class UCCallbackListenerNullException extends Exception {
	
	private static final long serialVersionUID = -2588476184239178751L;
	
	public UCCallbackListenerNullException() {
		super();
	}
	
	public UCCallbackListenerNullException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public UCCallbackListenerNullException(String detailMessage) {
		super(detailMessage);
	}
	
	public UCCallbackListenerNullException(Throwable cause) {
		super(cause);
	}
	
}
