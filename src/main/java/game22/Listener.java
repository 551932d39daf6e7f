/*
 * Callback that receives an integer id and an arbitrary data object.
 */
package game22;

public interface Listener
{
    void handle(int id, Object data);
}
