package game19;

public class BotConfig {
    public static int combatMapId;
    public static int combatX;
    public static int combatY;
    public static int combatZoneId;
}
