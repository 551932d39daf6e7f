package game24;

public final class SpriteSet2 {
	public MapData2[] parts;
	public String label;
	public int size;
	public int id;
}
