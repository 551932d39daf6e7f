package game15;

// generated-skeleton
public class Loader {

	public static Loader getInstance() {
		return null;
	}

	public static void start() {
	}
}
