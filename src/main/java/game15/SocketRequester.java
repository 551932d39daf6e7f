package game15;

import javax.microedition.lcdui.*;

public class SocketRequester {
	public static boolean READY;
	public static String detail;
	public static String sessionKey;
}
