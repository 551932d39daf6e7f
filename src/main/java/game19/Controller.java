package game19;

public class Controller {
    public static Object currentTask;

    public static boolean isIgnored(String a0) {
        return false;
    }

    public static void names(String a0) {
    }

    public static void tick() {
    }
}
