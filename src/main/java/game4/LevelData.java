/*
 * Holds a level's index, label and array of Track parts; it has no behaviour.
 */
package game4;

public final class LevelData {
    public int index;
    public String label;
    public Track[] parts;
}
