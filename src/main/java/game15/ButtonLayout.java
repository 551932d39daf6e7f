package game15;

// generated-skeleton
public class ButtonLayout {
	public static int touchHeight;
	public static int touchWidth;
}
