package game22;

// Empty class.
public final class Reserved {
}
