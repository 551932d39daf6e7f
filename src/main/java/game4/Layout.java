/*
 * Groups a count with two arrays of Metrics cell records.
 */
package game4;

public final class Layout {

	
	public int count;
	
	public Metrics[] primaryCells;
	
	public Metrics[] secondaryCells;

}
