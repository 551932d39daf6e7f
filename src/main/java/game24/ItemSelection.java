package game24;

/**
 * One target of a unit's active skill: the monster or unit it hits and the effect sequence played
 * on it, frame by frame, until the sequence ends.
 */
public final class ItemSelection {
    public FrameGroup effect;
    public Monster monster;
    public Unit unit;
    /** Set once the hit has been applied to the target. */
    public boolean isActive;
    /** The effect frame shown now. */
    public int selectedIndex;

    /** The image frame of the effect's current entry. */
    public final int getCurrentValue() {
        return effect.entries[selectedIndex].imageId;
    }
}
