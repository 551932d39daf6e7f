package game17;

public class AutoLoot {
    public static void start() {}
}
