package game4;

public final class Spot {

    public int originX;
    public int originY;
    public int stepX;
    public int stepY;

}
