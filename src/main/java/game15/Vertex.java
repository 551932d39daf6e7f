package game15;

public final class Vertex {
	public int index;
	public int depth;
	public int size;
}
