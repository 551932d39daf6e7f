package game12;

import java.util.Vector;

public class Player {
    /** The player of this device, set when the game state arrives. */
    public static Player localPlayer;
    public int posX;
    public int posY;
    public Vector battles;
    public int battle;
    public String name;
    public int id;
    public static Object target;
    public static Object focus;
    public int health;
    public String displayName;
    public static String sprite;
    public static int[][][] frameLayout;
    public Board bottomAnim;
    public int animCounter;
    public int level;

    public static Actor getLocalPlayer() {
        return null;
    }

    public static ItemInfo findById(int p0) {
        return null;
    }

    public static Player current() {
        return localPlayer;
    }

    public static Player getMyPlayer() {
        return localPlayer;
    }

    public static void clearAll() {
    }

    public static void walkTo(int p0, int p1) {
    }

    public static void moveTo(int p0, int p1) {
    }
    public static int gold;
    public static int[] bag;
    public static int zone;
    public static Object classInfo;
    public static Object sprite2;
    public static int attackTarget;
    public int stance2;
    public int elevation;
    public int facing;
    public int animFrame2;

    public void update() {
    }

    public boolean isInsideBounds() {
        return false;
    }

    public void draw(ScaledGraphics p0) {
    }
}
