package game15;

// generated-skeleton
public class InfoPanel {

	public static void setText(String a0) {
	}
}
