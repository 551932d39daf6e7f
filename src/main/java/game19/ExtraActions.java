package game19;

public class ExtraActions {
    public static int cancelAction;
    public static int firstAction;
    public static int secondAction;
    public static int thirdAction;

    public static void runFirst() {
    }

    public static void runSecond() {
    }

    public static void runThird() {
    }

    public static void update() {
    }
}
