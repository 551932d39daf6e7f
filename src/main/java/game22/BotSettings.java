package game22;

public class BotSettings {
    public static short homeMap;
    public static int homeX;
    public static int homeY;
    public static int homeZone;
}
