package unnamed;

/**
 * Generic callback interface.
 */
public interface Callback {
    void dispatch(int event_type, Object event_data);
}
