/*
 * Declares one method that receives an event type code plus an arbitrary data object.
 */
package game6;

public interface Callback {
	
	  public abstract void onEvent(int eventType, Object data);
	
	
}
