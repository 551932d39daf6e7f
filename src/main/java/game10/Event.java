package game10;

/** Marker type of the package's events (Stub is one). */
public interface Event {
}
