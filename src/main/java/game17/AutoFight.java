package game17;

public class AutoFight {
    public static void start() {}
}
