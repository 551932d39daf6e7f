/*
 * Plain holder for a title, a summary and a count.
 */
package game18;

public final class Record2 {
	
	public String title, summary;
	public int count;
}
