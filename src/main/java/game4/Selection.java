package game4;

/** A task that works on a selection of units, within a target area. */
public class Selection extends GameTask {
    /** The settings of the selection (how many targets at most). */
    public BotConfig options;
    /** The task this selection was started by. */
    public GameTask parentTask;
    public int targetZone;
}
