package game15;

// generated-skeleton
public class ChatPanel {

	public static void refresh() {
	}
}
