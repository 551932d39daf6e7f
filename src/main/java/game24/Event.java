package game24;

/** Marks an event handler (EmptyHandler is the one that handles nothing). */
public interface Event {
}
