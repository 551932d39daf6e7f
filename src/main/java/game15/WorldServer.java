package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class WorldServer {
	private static WorldServer instance;

	public static WorldServer getInstance() {
		if (instance == null) {
			instance = new WorldServer();
		}
		return instance;
	}

	public static void sendBroadcast(String a0) {
	}

	public static void sendLoginInfo() {
	}

	public static void sendTripleUtf(String a0, String a1, String a2) {
	}
}
