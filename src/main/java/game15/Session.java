package game15;

// The session's own switches, as the game screen's events and countdown use them (AppController's).
public class Session {
	// The session stops: its worker ends.
	public static void reconnect() {
		AppController.resetState();
	}

	// The countdown ran out: the session's worker starts.
	public static void timeout() {
		AppController.startWorker();
	}
}
