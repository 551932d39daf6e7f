package game22;

public class SocketClient {
    public static String resultDetail;
    public static String sessionId;
    public static boolean succeeded;
}
