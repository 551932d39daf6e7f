/*
 * Callback that receives an integer event id along with an arbitrary data object.
 */
package game23;

public interface Listener {
	public void accept(int eventId, Object data);
}
