package game23;

/** The player's current quest: which one (value), the step reached and the quest's steps. */
public final class QuestProgress {
    public int value;
    public int step;
    public int[] steps;
}
