package game15;

public final class Layer {
	public Vertex[] items;
	public int count;

	// --- members its callers use, declared from them ---
	public Tile[] frames;

	public void removeAllElements() {
	}
	// --- end of the members declared from callers ---
}
