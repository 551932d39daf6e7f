/*
 * Plain holder that pairs a score with a name and a text.
 */
package game24;

public final class ScoreEntry {
    public int score;
    public String text;
    public String name;
}
