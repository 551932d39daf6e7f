/*
 * Callback contract that receives an integer event id and an arbitrary payload object.
 */
package game7;

public interface EventListener
{
    void onEvent(int eventId, Object data);
}
