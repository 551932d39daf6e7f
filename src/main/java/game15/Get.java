package game15;

// generated-skeleton
public class Get {
	public static int priority;
}
