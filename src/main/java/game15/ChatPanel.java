package game15;

// The chat panel of the world's screen.
public class ChatPanel {

	// Scrolls to the last line of the chat log that is shown.
	public static void refresh() {
		ChatLog log = Navigator.getInstance().getCurrent();
		if (log != null) {
			World.chatCursor = log.entries.size() - 1;
		}
	}
}
