package app.strings;

public class AutoPilot {
    public static boolean debugMode;
}
