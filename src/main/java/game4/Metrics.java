/*
 * Mutable record of integer bounds, origin, step, spacing, grid dimensions, padding and margin,
 * with no behaviour.
 */
package game4;

public final class Metrics {

	
	public int left;
	
	public int top;
	
	public int right;
	
	public int bottom;
	
	public int originX;
	
	public int originY;
	
	public int stepX;
	
	public int stepY;
	
	public int spacing;
	
	public int columns;
	
	public int rows;
	
	public int padding;
	
	public int margin;

}
