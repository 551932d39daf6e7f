package game15;

// generated-skeleton
public class Item {
	public static int count;
	public static MessageItem terrain;
}
