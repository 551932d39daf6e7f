package game3;

public class MessageListener {
    public static int getStamina() { return 0; }  // TaskRunner.java:244
    public static void log(String p0) { }  // TaskRunner.java:216
    public static void stopAuto() { }  // TaskRunner.java:217
}
