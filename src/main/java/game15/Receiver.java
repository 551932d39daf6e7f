/*
 * Callback contract that takes an int event type and an arbitrary data object.
 */
package game15;

public interface Receiver {
    void handleEvent(int eventType, Object data);
}
