package game15;

// generated-skeleton
public class ListEntry {
	public String index;
}
