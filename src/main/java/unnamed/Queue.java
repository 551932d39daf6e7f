package unnamed;

public class Queue {
    public static boolean enabled;
    public static int firstValue;
    public static int secondValue;
    public static int targetMap;
    public static byte targetZone;
}
