package game9;

/** The view's horizontal clip offset, which the map's parallax drawing reads. */
public class GameView {
    public static int clipX;
}
