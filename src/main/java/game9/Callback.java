/*
 * Declares one hook that receives an integer event code together with an arbitrary data object.
 */
package game9;

public interface Callback {

    void invoke(int _ev, Object _data);

}
