/*
 * Plain holder for a key, a value and an int rank, all public and mutable.
 */
package game10;

public final class SaveRecord {
	public String key;
	public String value;
	public int rank;
}
