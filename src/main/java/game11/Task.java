package game11;

public abstract class Task {
    public static boolean canPreload() {
        return false;
    }
    public static void handleActor(Creature p0) {
        
    }
    public static void handleInvalidMap() {
        
    }
    public static boolean isBlocked(Actor p0) {
        return false;
    }
    public static boolean isBusy() {
        return false;
    }
    public static void release(Creature p0) {
        
    }
    public static void runSpecialMode() {
        
    }
    public static void setPaused(boolean p0) {
        
    }
    public static void tick() {
        
    }
    public static FlashingSprite focus;
    public int frame;
    public int page;
    public static Object selected;
    public int startExp;
    public int startMoney;
    public int startTime;
    public static java.util.Vector unitsA;
    public static java.util.Vector unitsB;
    public static boolean isReady(Actor p0) {
        return false;
    }
    public void advance() {
        
    }
    public boolean canRunForm() {
        return false;
    }
    public void clear() {
        
    }
    public void complete(boolean p0) {
        
    }
    public int enterState(int p0, int p1, int p2, int p3) {
        return 0;
    }
    public void finish(boolean p0) {
        
    }
    public void handleState(boolean p0) {
        
    }
    public boolean isDone() {
        return false;
    }
    public boolean isDone(Actor p0) {
        return false;
    }
    public void moveNear(Actor p0, long p1) {
        
    }
    public void moveTo(int p0, int p1, int p2, int p3) {
        
    }
    public void navigate(int p0, int p1, int p2, int p3) {
        
    }
    public void performSpecialTileAction(int p0, int p1) {
        
    }
    public void requestState(int p0, int p1) {
        
    }
    public void selectUnit(Creature p0) {
        
    }
    public void setBusy(boolean p0) {
        
    }
    public void setFinished(boolean p0) {
        
    }
    public void setRunning(boolean p0) {
        
    }
    public boolean shouldAbort(Actor p0) {
        return false;
    }
    public void startTravel(boolean p0, int p1, int p2, int p3) {
        
    }
    public void transition(int p0, int p1, int p2, int p3) {
        
    }
    public void travel(byte p0, int p1, int p2, int p3) {
        
    }
    public boolean activeTask;
    public Task app;
    public int clock;
    public byte currentMode;
    public boolean currentState;
    public int defaultFrame;
    public long lastActionTime;
    public int nextMode;
    public int nextState;
    public OptionsForm2 options;
    public Object scanArea;
    public short targetMap;
    public byte targetSlot;
    public Object tileMap;
    public int useClock;
    public Level2 world;
    public void startMove(Task p0, int p1, int p2, int p3) {
        
    }
    public int detail;
    public int preloaded;
}
