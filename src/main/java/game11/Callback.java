/*
 * Delivers a result to a listener as an integer code plus an arbitrary value object.
 */
package game11;

public interface Callback {

   void handle(int code, Object value);
}
