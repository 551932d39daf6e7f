/*
 * Public fields holding a level's name, priority and Level2 frames.
 */
package game10;

public final class LevelData {
	public int     priority;
	public Level2[] frames;
	public String  name;
}
