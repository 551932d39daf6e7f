/*
 * Plain mutable record of six public int fields with no behaviour.
 */
package game5;

public final class Cell
{
	public int kind;
	public int col;
	public int row;

    public int dx;
    public int dy;
    public int imageIndex;
}
