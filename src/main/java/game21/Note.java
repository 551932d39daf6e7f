/*
 * Plain holder pairing a title and text with an integer priority.
 */
package game21;

public final class Note {
	public int priority;
	public String text;
	public String title;
}
