package game5;

/**
 * Event listener interface.
 */
public interface Listener {
    /**
     * Handles event with associated data.
     * @param eventId event identifier
     * @param argument event data
     */
    public abstract void handleEvent(int eventId, Object argument);
}
