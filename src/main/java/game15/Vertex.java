package game15;

public final class Vertex {
	public int index;
	public int depth;
	public int size;

	// --- members its callers use, declared from them ---
	public static int dx;
	public static int dy;
	public static int frameId;
	// --- end of the members declared from callers ---
}
