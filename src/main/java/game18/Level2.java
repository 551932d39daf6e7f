/*
 * Plain data for a level: id, score, flags, texts and limits. HitFlash.draw paints the tile
 * numbered by id.
 */
package game18;

public final class Level2 {
	public int id;
	public int score;
	public byte flags;
	public HitFlash[] enemies;
	public String title;
	public String[] messages;
	public int timeLimit;
    public int canPvp;
    public int defaultOptions;
    public int unitId;
    public int imageId;
    public int offsetX;
    public int offsetY;
}
