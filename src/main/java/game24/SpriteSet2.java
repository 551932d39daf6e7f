package game24;

public final class SpriteSet2 {
	public MapData2[] parts;
	public String label;
	public int size;
	public int id;
	/** the kind of map the layer belongs to (revives are automatic on one kind) */
	public int kind;
}
