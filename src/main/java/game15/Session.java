package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Session {

	public static void reconnect() {
	}

	public static void timeout() {
	}
}
