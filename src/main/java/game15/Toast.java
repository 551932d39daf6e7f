package game15;

// generated-skeleton
public class Toast {

	public static void show(int a0, int a1, int a2) {
	}
}
