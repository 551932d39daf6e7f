package game15;

// generated-skeleton
public class ListEntry {
	public int index;
}
