package game17;

public final class Offset {

    public int index;
    public int dy;
    public int dx;

    public int ascent;
    public int frame;
    public boolean originX;
    public int originY;
    public Attachment padX;
    public int padY;
    public short value;
}
