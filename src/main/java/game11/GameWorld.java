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
    // The panel (the NPC's menu) is asked for at its first entry, as the route's walk opens one.
    public void openTab(int panel) {
        Level2.setTile(panel, 0, 0);
    }
}
