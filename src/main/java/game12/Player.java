package game12;

public class Player {
    public int posX;
    public int posY;
    public Vector battles;
    public int battle;
    public String name;
    public int id;
    public static Object target;
    public static int focus;
    public int health;
    public String displayName;
    public static String sprite;
    public static int[][] frameLayout;
    public static int bottomAnim;
    public int animCounter;
    public int level;

    public static Object getLocalPlayer() {
        return null;
    }

    public static void findById(int p0) {
    }

    public static Object current() {
        return null;
    }

    public static Object getMyPlayer() {
        return null;
    }

    public static void clearAll() {
    }

    public static void walkTo(int p0, int p1) {
    }

    public static void moveTo(int p0, int p1) {
    }
}
