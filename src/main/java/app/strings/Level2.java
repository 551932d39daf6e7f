package app.strings;

public class Level2 {
    public int imageId;
    public int offsetX;
    public int offsetY;
}
