package game15;

// generated-skeleton
public class Controller {

	public static void refresh() {
	}
}
