package game14;

public final class Frame {
    /** Frame duration */
    public int duration;
    /** Frame sprites */
    public Sprite4[] parts;
    /** Frame name */
    public String name;
}
