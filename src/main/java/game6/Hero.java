package game6;

public class Hero {
    public int actionState;
    public short animState;
    public java.util.Vector attachments2;
    public int baseHp;
    public int baseY;
    public SkillSlot battle;
    public boolean boosted;
    public int depth;
    public String displayName;
    public int[] equipSlots;
    public boolean focused;
    public boolean followTarget;
    public MapData[] frames;
    public int health;
    public String info;
    public int mapSource;
    public int mountedItem;
    public int pendingCount;
    public int posX;
    public int posY;
    public Vector positionTracker;
    public int remainingSteps;
    public ScaledGraphics renderer;
    public static boolean showPath;
    public ObjectMap skin;
    public int spriteId;
    public int stage;
    public int stageLevel;
    public Unit2 target;
    public static int taskProgress;
    public int x;
    public int y;
    public void applyItemType(int p0, int p1) {
    }
    public int findSlotByType(int p0) {
        return 0;
    }
    public String getName() {
        return null;
    }
    public static Hero instance() {
        return null;
    }
    public TileGrid lookupTile(byte p0) {
        return null;
    }
    public void notifyDestroyed() {
    }
    public void onError() {
    }
    public void platformRequest(String p0) {
    }
    public void release() {
    }
}
