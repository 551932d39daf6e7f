/*
 * Callback that receives an integer event code plus an optional data object.
 */
package game3;

public interface Listener {
    void onEvent(int eventCode, Object data);
}
