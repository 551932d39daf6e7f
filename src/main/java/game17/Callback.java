package game17;

/**
 * Functional callback interface for event handling.
 */
public interface Callback {
    /**
     * Handle callback event.
     * @param eventType type code for the event
     * @param contextData additional context/data
     */
    void handle(int eventType, Object contextData);
}
