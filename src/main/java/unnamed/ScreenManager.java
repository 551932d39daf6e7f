package unnamed;

public class ScreenManager {
    public static void names(String a0) {}
}
