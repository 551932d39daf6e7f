package game4;

public class BotConfig {
    public static int bonusLevel;
    public static int initialLevel;
    public static int maxLevel;
    public static int penaltyLevel;
}
