package game15;

// generated-skeleton
public class ExtraMenu {

	public static int show() {
		return 0;
	}
}
