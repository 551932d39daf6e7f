/*
 * Mutable record of two strings and an int count with no behaviour.
 */
package game19;

public final class Note {
	public String title, text;
	public int count;
}
