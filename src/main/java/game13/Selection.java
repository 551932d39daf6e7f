package game13;

public class Selection {
// GEN-BEGIN
    public boolean clock;
    public int colorTable;
    public int defaultFrame;
    public int mapKind;
    public int phaseT;
    public boolean pixelTable;
    public static void cancelCurrent() {
    }
    public boolean checkPlayer(Unit a0) { return false;
    }
    public void finish(boolean a0) {
    }
    public static void handleReset() {
    }
    public static boolean isActive() { return false;
    }
    public boolean isFinished() { return false;
    }
    public static void onDestroyed(Actor2 a0) {
    }
    public void waitFor(int a0) {
    }
    public void waitFor(int a0, int a1, int a2, int a3) {
    }
// GEN-END
}
