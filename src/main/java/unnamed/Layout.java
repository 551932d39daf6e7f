package unnamed;

public final class Layout {

	/**
	 * Public integer fields for one layout entry's position, size, edges, offsets and ordering,
	 * with no behaviour.
	 */
	public int h;

	public int x;

	public int top;

	public int b;

	public int left;

	public int y;

	public int w;

	public int r;

	public int dy;

	public int dx;
	
	public int index;

	public int count;

	public int order;
}
