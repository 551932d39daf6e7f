/*
 * Holds an offset with one kind byte and one level byte.
 */
package game12;

public final class Record {
	public int offset;
	public byte kind;
	public byte level;
}
