package game22;

public class World extends BattleHud {
    public static int cameraX;
    public static int cameraY;
    public static java.util.Vector enemies;
    public static int flashActive;
    public static int flashTimer;
    public static int mapBottom;
    public static int mapId;
    public static int mapLeft;
    public static int mapRight;
    public static java.util.Vector objects;
    public static int parallaxAnchorX;
    public static java.util.Vector players;
    public static java.util.Vector projectiles;
    public static boolean running;
    public static int screenHeight;
    public static int screenWidth;
    public static int targetId;
    public static Message[] tradeItems;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int visibleEndX;
    public static int visibleEndY;
    public static int visibleStartX;
    public static int visibleStartY;
    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }
    public static UiManager getUiManager() { return null; }
    public static void postEvent(int p0, int p1, int p2) {}
    public void refresh() {}
    private static World instance;
}
