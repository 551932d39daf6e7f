package game15;

// generated-skeleton
public class Popup {

	public static void show(String a0, int a1, Player a2) {
	}
}
