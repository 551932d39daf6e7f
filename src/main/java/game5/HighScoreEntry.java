/*
 * Plain mutable holder for a name, a value string and an integer score.
 */
package game5;

public final class HighScoreEntry {
    public String name;
    public String value;
    public int score;
}
