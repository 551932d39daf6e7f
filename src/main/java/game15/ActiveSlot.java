package game15;

// generated-skeleton
public class ActiveSlot {
	public LabelInfo index;
}
