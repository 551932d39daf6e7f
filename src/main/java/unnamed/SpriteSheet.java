package unnamed;

public class SpriteSheet {
    public int[][] frames;
}
