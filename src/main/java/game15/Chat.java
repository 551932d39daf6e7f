package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Chat {

	public static void send(String a0) {
	}

	public static void sendTo(String a0, short a1) {
	}
}
