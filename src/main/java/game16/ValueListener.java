/*
 * Callback that receives an int and an object through one method.
 */
package game16;

public interface ValueListener {
    void onAction(int r, Object v);
}
