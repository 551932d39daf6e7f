package game15;

// generated-skeleton
public class TouchInput {
	public static int pointerDown;
	public static int pointerReleased;
	public static int pointerX;
	public static int pointerY;

	public static int pointerIn(int a0, int a1, int a2, int a3) {
		return 0;
	}
}
