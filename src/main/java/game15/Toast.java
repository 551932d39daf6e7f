package game15;

// generated-skeleton
public class Toast {

	public static void show(String a0, int a1, BitmapFont a2) {
	}
}
