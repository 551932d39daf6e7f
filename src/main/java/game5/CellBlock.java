/*
 * Pairs a width value with an array of Cell objects, no logic.
 */
package game5;

public final class CellBlock
{
	public int width;
	public Cell[] cells;
}
