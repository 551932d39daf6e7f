package game5;

public class Device {
    public static String tag;
}
