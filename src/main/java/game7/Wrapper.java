package game7;

/** The canvas's viewport: the part of the screen the game draws in. */
public final class Wrapper {
    public int x;
    public int y;
    public int width = MainGameCanvas.screenWidth;
    public int height = MainGameCanvas.screenHeight;
}
