package game20;

public final class SpriteDef {
    public int firstPartIndex;
    public int secondPartIndex;
    public int thirdPartIndex;
    public int kind;
    public String[][] table;
    public String text;

    public int id;
    public int playerId;
    public int iconKind;
    public int maxTargets;
    public int offsetX;
    public long startTime;
    public long duration;
    public boolean blinking;

    public PageSpec level;
    public PageSpec level2;

    /** Reach of the skill across and along the map. */
    public int height;
    public int width;

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    /** The skill is flashing while its cooldown is shown. */
    public final boolean isFlashing() {
        return blinking;
    }

    /** Locked until its duration has passed since it was last used. */
    public final boolean isLocked() {
        return System.currentTimeMillis() - startTime < duration;
    }
}
