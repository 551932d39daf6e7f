package game15;

// generated-skeleton
public class Session {

	public static void reconnect() {
	}

	public static void timeout() {
	}
}
