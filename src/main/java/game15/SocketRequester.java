package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class SocketRequester {
	public static boolean READY;
	public static String detail;
	public static String sessionKey;
}
