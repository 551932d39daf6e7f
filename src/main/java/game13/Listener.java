/*
 * Declares a single callback taking an int type code and a source object.
 */
package game13;

public interface Listener {
    void onEvent(int type, Object source);
}
