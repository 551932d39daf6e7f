package game15;

// generated-skeleton
public class DrawFlags {
	public static int arrow;
}
