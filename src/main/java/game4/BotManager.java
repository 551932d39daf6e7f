package game4;

public class BotManager {
    public static GameTask currentTask;

    public static void idle() {
    }

    public static void names(String a0) {
    }

    public static boolean isIgnored(Object a0) {
        return false;
    }
}
