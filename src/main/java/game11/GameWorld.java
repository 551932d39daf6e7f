package game11;

public class GameWorld {
    private static GameWorld instance;

    // The world of the current map: made once.
    public static GameWorld current() {
        if (instance == null) {
            instance = new GameWorld();
        }
        return instance;
    }

    // The actor of the map with the id, or null.
    public static Actor findNpc(int id) {
        return Game.find(id);
    }
    public static int[] effects;
    public static java.util.Vector members = new java.util.Vector();
    public void openTab(int p0) {
        
    }
}
