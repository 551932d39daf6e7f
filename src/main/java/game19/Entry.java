/*
 * Plain holder for a title, a description and a count, with no behaviour.
 */
package game19;

public final class Entry {
	public String title;
	public String description;
	public int count;
}
