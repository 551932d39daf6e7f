package game24;

/** The kind of a running effect on a unit: what it does and the skill that gave it. */
public final class ColorSample {
    public int type;
    public int skillId;
}
