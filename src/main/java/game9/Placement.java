/*
 * Mutable holder for tile indices and x/y offsets, filled by callers.
 */
package game9;

public final class Placement
{

	public int tileIndex;
	public int offsetX;
	public int offsetY;

	public Placement()
	{
	}
    public int dx;
    public int dy;
    public int tileId;
}
