package game13;

public class Task2 {
// GEN-BEGIN
    public static Tile2 activeTile;
    public int backSlot;
    public int bagSlot;
    public static Object currentCell;
    public int destMap;
    public int destX;
    public int destY;
    public boolean destZone;
    public int lines;
    public int margin;
    public static int nextCell;
    public boolean pathReady;
    public static java.util.Vector picked;
    public int pickupLimits;
    public static java.util.Vector queue;
    public int rows;
    public int spacing;
    public int startBorn;
    public int startExp;
    public int startTime;
    public int target;
    public static Object tile;
    public static void advance() {
    }
    public static void clearSelection() {
    }
    public void execute(int a0, int a1, int a2, int a3) {
    }
    public void finish(boolean a0) {
    }
    public boolean isDead(Unit a0) { return false;
    }
    public boolean isFinished(Object a0) { return false;
    }
    public boolean isStopped(Unit a0) { return false;
    }
    public void moveTo(int a0, int a1, int a2, int a3) {
    }
    public void navigateTo(int a0, int a1, int a2, int a3) {
    }
    public static void schedule(Actor2 a0) {
    }
    public void setAction(int a0, int a1) {
    }
    public void setRunning(boolean a0) {
    }
    public void travelTo(int a0, boolean a1, int a2, int a3) {
    }
// GEN-END
}
