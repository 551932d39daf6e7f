/*
 * Mutable holder pairing a count with key and label strings.
 */
package game24;

public final class Record3
{
	public int count;
	public String key,label;
}
