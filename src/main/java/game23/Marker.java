/*
 * Empty final class with no members; instances carry no state.
 */
package game23;

public final class Marker {
}
