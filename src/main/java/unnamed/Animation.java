/*
 * Holds an animation's sprites, identifiers, path, flags, names and status integers as public
 * mutable fields, with no behaviour.
 */
package unnamed;

public final class Animation {

	public int frameCount;

	public Sprite3[] sprites;

	public int id;

	public int rowSize;

	public String path;

	public byte flags;

	public String[] names;
    public int busy;
    public int clientId;
    public int state;
}
