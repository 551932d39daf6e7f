/*
 * Holds a sort order together with a name text and a detail text.
 */
package game7;

public final class Tag {

	public int sortOrder;
	public String nameText;
	public String detailText;
}
