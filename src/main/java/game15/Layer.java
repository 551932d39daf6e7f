package game15;

public final class Layer {
	public Vertex[] items;
	public int count;

	// --- members its callers use (game15 gap) ---
	public Tile[] frames;

	public void removeAllElements() {
	}
	// --- end of gap members ---
}
