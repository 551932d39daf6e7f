package game10;

public class GameEngine {
// GEN-BEGIN
    public static int resetCounter;
    public static EngineSettings settings;
    public static void names(String a0) {
    }
    public static String[] split(String a0, String a1) { return null;
    }
// GEN-END
}
