/*
 * Callback that takes an integer code and an arbitrary value object.
 */
package game4;

public interface Listener {

    void accept(int code, Object value);
    
    
}
