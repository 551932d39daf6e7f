package game3;

public class CommandRouter {
    public static long tickInterval;
}
