/*
 * Receives a response code and a body object through one handle call.
 */
package game21;

public interface Callback {
        void handle(int responseCode, Object body);
}
