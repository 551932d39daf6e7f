/*
 * Record is a plain data holder whose constructor starts label as an empty string.
 */
package game18;

public final class Record {
	public int cost;
	public Actor detail;
	public String label;
	public int hits;
	public int slot;

	public Record() {
		this.label = "";
	}
}
