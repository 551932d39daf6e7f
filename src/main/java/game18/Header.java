/*
 * Plain data: a name template and a count, both read by Variant.label when it builds a label.
 */
package game18;

public final class Header {
	public String name;
	public int count;
}
