package game22;

public class ExtraMenu {
    public static int closeAction;
    public static int firstAction;
    public static int secondAction;
    public static int thirdAction;
    public static void selectFirst() {}
    public static void selectSecond() {}
    public static void selectThird() {}
    public static void update() {}
}
