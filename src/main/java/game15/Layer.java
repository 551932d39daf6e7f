package game15;

public final class Layer {
	public Vertex[] items;
	public int count;

	// --- members its callers use, declared from them ---
	public Tile[] frames;

	// The layer is emptied.
	public void removeAllElements() {
		items = null;
		frames = null;
		count = 0;
	}
	// --- end of the members declared from callers ---
}
