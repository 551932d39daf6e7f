package game5;

/**
 * Marker interface with no members.
 */
public interface Marker {}
