/*
 * Callback that receives an integer event type together with a value of any type.
 */
package game8;

public interface ValueListener {
    void onEvent(int eventType, Object value);
}
