package game4;

/** Carries out the map screen's choices. */
public class GameController {
    private static GameController instance;

    public static GameController getInstance() {
        if (instance == null) {
            instance = new GameController();
        }
        return instance;
    }

    /** Walks the player's route to map node {@code node}, away from the screen's thread. */
    public void travelTo(final int node) {
        new Thread(new Runnable() {
            public void run() {
                TileMap.followPath(node);
            }
        }).start();
    }
}
