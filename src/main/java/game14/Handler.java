/*
 * Declares a callback that takes an integer event id and an untyped payload.
 */
package game14;

public interface Handler {
	
	void handle(int eventId, Object payload);
}
