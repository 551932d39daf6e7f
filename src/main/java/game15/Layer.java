/*
 * Groups an array of vertices with a count and an array of tiles.
 */
package game15;

public final class Layer {
	public Vertex[] items;
	public int count;

	public Tile[] frames;

	// The layer is emptied.
	public void removeAllElements() {
		items = null;
		frames = null;
		count = 0;
	}
}
