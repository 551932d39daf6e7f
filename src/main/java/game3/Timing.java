package game3;

public class Timing {
    public static void sleep(long p0) { }  // Dispatcher.java:109
}
