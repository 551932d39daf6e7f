package game15;

// generated-skeleton
public class WorldServer {

	public static WorldServer getInstance() {
		return null;
	}

	public static void sendBroadcast(String a0) {
	}

	public static void sendLoginInfo() {
	}

	public static void sendTripleUtf(String a0, String a1, String a2) {
	}
}
