package unnamed;

public class Options {
    public static void complete() {}
    public static boolean isReady() { return false; }
    public static boolean needsSecondAction() { return false; }
    public static void refresh() {}
}
