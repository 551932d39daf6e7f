package game17;

public class Tracker {
    public static Object active;
}
