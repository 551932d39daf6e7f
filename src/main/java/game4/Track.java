/*
 * Data record for a track: title, attributes, kind, frames, labels, time limit, and the index
 * Sprite3 passes to SpriteCache.
 */
package game4;

public final class Track {
    public int mode;
    public int state;

	
	public String title;
	
	public int attributes;
	
	public byte kind;
	
	public Sprite3[] frames;
	
	public String[] labels;
	
	public int timeLimit;
	
	public int index;
    public int id;
    public int isFlying;
    public int levelId;
    public int levelType;
    public int typeId;
}
