package game15;

// generated-skeleton
public class Frame {
	public static int orderText;
}
