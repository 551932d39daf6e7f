package game4;

/** The settings of the automatic play: its start and target points, and how many targets at once. */
public class BotConfig {
    public int maxTargets;
    public static int bonusLevel;
    public static int initialLevel;
    public static int maxLevel;
    public static int penaltyLevel;
}
