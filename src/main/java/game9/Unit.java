package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class Unit {
    public static int posX;
    public int posY;
    public int state;
    public FrameSet3 hitAnimation;
    public int cycleLength;
    public int team;
    public int attackRange2;
    public int facing;
    public int[][][] limbLayout;
    public int pose;
    public SyncVector queueB;
    public Unit3 controller;
    public Unit3 nextState;
    public int teamId;
    public int health;
    public String displayName;
    public Actor inventory;
    public int worldX;
    public int worldY;
    public Unit3 currentSkill;
    public static boolean isAutoAttacking;
    public EntityInfo job;
    public SyncVector skills;
    public EntityInfo info;
    public static boolean enableW;
    public static Object currentView;
    public int id;
    public Unit target;
    public int stage;
    public Progress quest;
    public Item[] items;
    public static boolean autoTravel;
    public Message[] ownedItems;
    public Message[] storedItems;
    public Message[] offeredItems;
    public static int[][][] frameTable;
    public static boolean enabled;
    public static int modeIndex;
    public static int frameCounter;
    public static int stepCount;
    public static int radius;
    public long lastActionTime;
    public long lastHealTime;
    public int level;
    public long score;
    public int lastDamageTime;
    public static boolean bounced;
    public static boolean autoReturn;
    public static int enableS;
    public static int debugDraw;
    public static int enableU;
    public FrameSet3 animation;
    public boolean active2;
    public int x;
    public int y;
    public EntityInfo packetInfo;
    public AiState ai;
    public SyncVector animationTable;
    public static int maxP;
    public static int baseO;
    public TextBubble bubble;
    public int stateCode;
    public Message[] attacks;
    public Message[] bodyParts;
    public EntityInfo input;
    public int defaultTileId;
    public int energy;
    public int maxHealth;
    public int prevFrame;
    public int endTime;
    public int charge;
    public int selectedRow;
    public Progress path;
    public Object sprite;
    public Message[] animations2;
    public int version;
    public int facingDir;
    public Unit2 nearestPickup;
    public int anchorRow;
    public SyncVector queueC;
    public int gold;
    public int locX;
    public int locY;
    public int anchorX;
    public SyncVector activeTargets;
    public long hp;
    public long fallbackHp;
    public int status;
    public EntityInfo data;
    public int baseX;
    public int skillLevel;
    public int lockCount;
    public int barrier;
    public static Unit getInstance() { return null; }
    public boolean isDead() { return false; }
    public Unit3 findObject(int a0) { return null; }
    public static void moveTo(int a0, int a1) { }
    public static boolean hasActiveTarget() { return false; }
    public static SlotSpec findEntry(int a0) { return null; }
    public static int countItemsOfType(int a0) { return 0; }
    public void showDamage(int a0, int a1, boolean a2, int a3) { }
    public static void resetStatics() { }
    public static Unit getCurrent() { return null; }
    public Board getFrameSet(byte a0) { return null; }
    public void updatePathTargets() { }
    public void updateSwitchState() { }
    public static void moveCursorTo(int a0, int a1) { }
    public static EntityInfo findItem(int a0) { return null; }
    public static void walkTo(int a0, int a1) { }
    public void useItem(int a0) { }
    public static boolean isTargetVisible(Unit a0) { return false; }
    public void playEffect(int a0, int a1) { }
    public void attachTo(int a0, int a1) { }
    public int findAttackIndex(int a0) { return 0; }
    public String getDisplayName() { return null; }
    public void updateUnit() { }
    public void render(ScaledGraphics a0) { }
}
