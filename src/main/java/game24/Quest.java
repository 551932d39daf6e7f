package game24;

/** One of the player's open quests, as the map screen marks it: the map node it leads to. */
public final class Quest {
    /** the map node of the quest's goal (-1: none) */
    public int nodeIndex = -1;
}
