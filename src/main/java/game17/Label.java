/*
 * Plain data holder pairing a name and a title with a count.
 */
package game17;

public final class Label {
	public String name, title;
	public int count;
}
