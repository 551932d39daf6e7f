package game4;

public class CommandRouter {
    public static int delay;
    public static int gold;
}
