/*
 * Plain holder of score, level, coins, a name defaulting to empty, and stats.
 */
package game24;

public final class Record2 {
	public int score;

	public int level;

	public int coins;

	public String name = "";

	public Record stats;
}
