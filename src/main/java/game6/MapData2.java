/*
 * Holds a name, an array of Stage items and a separate count.
 */
package game6;

public final class MapData2 {
	public int count;
	public Stage[] items;
	public String name;
}
