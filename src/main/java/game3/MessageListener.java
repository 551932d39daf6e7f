package game3;

public class MessageListener {
    public static int getStamina() { return 0; }
    public static void log(String p0) { }
    public static void stopAuto() { }
}
