package game15;

// generated-skeleton
public class Prefs {

	public static void update() {
	}
}
