package game15;

// generated-skeleton
public class SocketRequester {
	public static boolean READY;
	public static String detail;
	public static String sessionKey;
}
