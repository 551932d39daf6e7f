/*
 * Single-method listener that receives an event type code together with an arbitrary payload.
 */
package game20;

public interface Callback2 {
    void onEvent(int type, Object data);
}
