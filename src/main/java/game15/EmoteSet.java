package game15;

// generated-skeleton
public class EmoteSet {
	public int[] entries;
	public LabelInfo index;
	public int[] slots;
	public int value;
}
