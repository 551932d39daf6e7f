package game4;

public class Selection extends GameTask {
    public int options;
    public int parentTask;
    public int targetMap;
    public int targetX;
    public int targetY;
    public int targetZone;

    public int finish(boolean a0) {
        return 0;
    }

    public int isInterrupted(Object a0) {
        return 0;
    }

    public int travelTo(int a0, int a1, int a2, int a3) {
        return 0;
    }

    protected void tick() {
    }
}
