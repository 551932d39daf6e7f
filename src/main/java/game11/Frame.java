package game11;

public final class Frame {

    public int offsetX;
    public int offsetY;
    public int index;
}
