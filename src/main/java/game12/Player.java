package game12;

import java.util.Vector;

public class Player extends Actor {
    public Vector battles = new Vector();
    public String name;
    public int id;
    public static Actor target;
    public static Object focus;
    public static String sprite;
    public Board bottomAnim;
    public int animCounter;

    public static Player getLocalPlayer() {
        return (Player) Actor.getLocalPlayer();
    }

    public static ItemInfo findById(int category) {
        return Actor.findById(category);
    }

    public static Player current() {
        return getLocalPlayer();
    }

    public static Player getMyPlayer() {
        return getLocalPlayer();
    }

    /** Forgets the local player when the world is reset. */
    public static void clearAll() {
        localPlayer = null;
    }

    public static void walkTo(int x, int y) {
        Actor.moveTo(x, y);
    }

    public static void moveTo(int x, int y) {
        Actor.moveTo(x, y);
    }
    public static int gold;
    public static ItemSlot[] bag;
    public static int zone;
    public int animFrame2;

    public void update() {
    }

    /** Whether the actor stands within the part of the map shown, where it is drawn. */
    public boolean isInsideBounds() {
        return isInView(this);
    }

    public void draw(ScaledGraphics g) {
    }
}
