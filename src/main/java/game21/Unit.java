package game21;

public class Unit {
    public int[] abilities;
    public int actionId;
    public int actionType;
    public int activePopup;
    public static int aiEnabled;
    public Actor attackTarget;
    public static int autoAttack;
    public static int autoTarget;
    public static int autoTarget2;
    public int baseHeight;
    public AsyncTask battle;
    public game21.TimedEffect battleFallback;
    public int budget;
    public static int[] byteTable;
    public static boolean canAct;
    public static boolean canRefresh;
    public static int canRun;
    public boolean canSlide;
    public static boolean canWarp;
    public SyncVector cell;
    public int creationTime;
    public static int currentLevel;
    public static int debugDraw;
    public static int debugDraw2;
    public static int debugDraw3;
    public static boolean debugEnabled;
    public static int depth2;
    public static int dimension;
    public String displayName;
    public int effectFrame;
    public int effects;
    public static int enabled;
    public int energy;
    public int facing;
    public int facing2;
    public static boolean flagB;
    public static int flagC;
    public static int flags;
    public int frameCount;
    public static int[][] frameTable;
    public int id;
    public int[][] inventory;
    public static int isPaused;
    public int lastFrameTime;
    public int lastSwapTime;
    public int level;
    public static int limitO;
    public static int limitP;
    public static int limitQ;
    public int maxEnergy;
    public Actor mode;
    public int posX;
    public int posY;
    public int prevPhase;
    public Object queuedAnim;
    public static int rank;
    public int readyTimer;
    public int renderScale;
    public static int scale;
    public int screenX;
    public int screenY;
    public TimedEffect selectedTarget;
    public static int showHitboxes;
    public static boolean showMap;
    public Actor skin;
    public int stage;
    public static int stateFlagA;
    public static int stateFlagB;
    public static int stateFlagC;
    public static int stateFlagD2;
    public static int stateFlagE;
    public static int stateFlagG;
    public static int stateFlagI;
    public static boolean stateFlagK;
    public static int stateFlagN;
    public static int stateFlagO;
    public static int stateFlagP;
    public static int stateFlagQ;
    public static int stateFlagR;
    public static int stateFlagU;
    public static int stateFlagV;
    public static int stateFlagX;
    public AutoFarmer stats;
    public Actor target;
    public SyncVector targets;
    public int teamId;
    public long totalExp;
    public Unit4[] weapons;
    public void applyDamage(int p0, int p1, boolean p2, int p3) {}
    public void applyDamage(int p0, int p1, boolean p2, short p3) {}
    public void castAbility(int p0) {}
    public static Grid createSprite(byte p0) { return null; }
    public static Actor current() { return null; }
    public game21.TimedEffect findEntry(int p0) { return null; }
    public static ItemRecord findGroupById(int p0) { return null; }
    public static NodeLink getLink(int p0) { return null; }
    public static Actor getLocalPlayer() { return null; }
    public static boolean isLinkedActive() { return false; }
    public static boolean isTargetable(Unit p0) { return false; }
    public static void moveTo(int p0, int p1) {}
    public void reset(int p0, int p1) {}
    public void setDestination(int p0, int p1) {}
    public void updateAnimationTimer() {}
    public void updateTargets() {}
    public static void warpTo(int p0, int p1) {}
    public static void warpToSpecial(int p0, int p1) {}
}
