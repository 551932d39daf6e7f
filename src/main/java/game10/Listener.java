/*
 * Callback that receives an integer event type and an accompanying object.
 */
package game10;

public interface Listener
{
    void onEvent(int eventType, Object data);
}
