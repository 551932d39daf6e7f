package game4;

/** The settings of a selection task: how many targets it takes at once. */
public class BotConfig {
    public int maxTargets;
}
