/*
 * Declares a single callback that receives an integer event code together with an untyped payload
 * object.
 */
package game24;

public interface Callback {
    void onEvent(int code, Object data);
}
