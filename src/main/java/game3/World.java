package game3;

import javax.microedition.lcdui.Image;

public class World extends BattleScreen2 implements Listener {
    public static void adjust(int p0, int p1, int p2) { }  // RouteTask.java:61
    public static void advance() { }  // Tile.java:52
    public static void announce(int p0, int p1, int p2) { }  // StallWatcher.java:159
    public static void bindKeyName(int p0, int p1, int p2) { }  // TaskRunner.java:238
    public static void clearTransient() { }  // MainCanvas.java:1439
    public static World current() { return null; }  // AutoUse.java:24
    public static int findActiveTile() { return 0; }  // GameScreen2.java:542
    public static Creature findAt(int p0) { return null; }  // CombatTask.java:72
    public static Creature findCreature(int p0) { return null; }  // WaitForLoadTask.java:76
    public static Unit findNpc(int p0) { return null; }  // AutoUse.java:19
    public static Creature findPlayerByGroup(int p0) { return null; }  // Entity.java:83
    public static Unit findUnit(int p0) { return null; }  // MoveAction.java:85
    public static void flush() { }  // GameScreen2.java:776
    public static Creature getCreature(int p0) { return null; }  // SpawnAction.java:26
    public static GameState getGameState() {
        if (gameState == null) {
            gameState = new GameState();
        }
        return gameState;
    }
    private static GameState gameState;
    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }  // GameMenuScreen.java:463
    // The screen that handles menu actions that carry no listener of their own.
    public static Listener getScreen() {
        return MainCanvas.gameScreen;
    }
    public static boolean isPlaying() { return false; }  // MainCanvas.java:1962
    public static byte nextCode() { return 0; }  // Tile.java:53
    public static World refresh() { return null; }  // GameScreen2.java:541
    public static void drawOverlay(ScaledGraphics p0) { }  // MainCanvas.java:1474
    public static void resetLevel() { }  // MainCanvas.java:421
    public static void resetWorld() { }  // MainCanvas.java:1438
    public static void setActive(boolean p0) { }  // GameMenuScreen.java:59
    public static void setCell(int p0, int p1, int p2) { }  // SpawnAction.java:20
    public static void setEnabled(boolean p0) { }  // SplashScene.java:190
    public static void setSize(int p0, int p1) { }  // GameScreen.java:69
    public static void setSoundEnabled(boolean p0) { }  // MenuScreen.java:71
    public static void updateCamera() { }  // ParticleEffect.java:147
    public static SyncVector actors = new SyncVector();  // GameScreen2.java:743
    public static int[] anchorByLevel;  // GlyphPlacement.java:32
    public static int areaHeight;  // GameScreen.java:228
    public static int areaWidth;  // GameScreen.java:84
    public static int areaX;  // GameScreen.java:70
    public static int areaY;  // GameScreen.java:71
    public static int attackRange2;  // SplashScene.java:173
    public static int bottomEdge;  // Unit.java:1522
    public static Object cachedData;  // SplashScene.java:181
    public static int cameraX;  // MainCanvas.java:760
    public static int cameraY;  // MainCanvas.java:761
    public static boolean chatOpen;  // ChatLog.java:37
    public static SyncVector creatures = new SyncVector();  // ZoneTrackerTask.java:382
    public static int curPinCode;  // MainCanvas.java:299
    public static PartList[] effect;  // TimedEffect.java:104
    public static SyncVector entities = new SyncVector();  // Entity.java:137
    public static SyncVector entries = new SyncVector();  // PatrolAction.java:133
    public static FrameSet[] frameTables;  // Tile.java:40
    public static Slots[] frames;  // GameScreen.java:236
    public static int[] groupAOffsetX;  // GlyphPlacement.java:23
    public static int[] groupAOffsetY;  // GlyphPlacement.java:24
    public static int[] groupBOffsetX;  // GlyphPlacement.java:20
    public static int[] groupBOffsetY;  // GlyphPlacement.java:21
    public static SyncVector hazards = new SyncVector();  // MainCanvas.java:1447
    public static boolean hidden;  // Tooltip.java:68
    public static boolean highlightEntries;  // MenuList.java:118
    public static World instance;  // MainCanvas.java:1733
    public static boolean isRunning;  // WaitForLoadTask.java:118
    public static int[] itemTable;  // CombatTask.java:191
    public static int[] itemTemplates;  // TrialSession.java:99
    public static int leftEdge;  // Unit.java:1522
    public static long[] levelRequirements;  // SleepOverlayBridge.java:62
    public static int levelWidth;  // MainCanvas.java:1419
    public static byte mapId;  // StatusLabel.java:77
    public static int mode;  // SplashScene.java:191
    public static boolean movementLocked;  // MainCanvas.java:2008
    public static SyncVector movers = new SyncVector();  // ZoneTrackerTask.java:105
    public static SyncVector objects = new SyncVector();  // GameMenuScreen.java:155
    public static Image panelTiles;  // Renderer2.java:347
    public static SyncVector particles = new SyncVector();  // MainCanvas.java:1446
    public static SyncVector partyMembers = new SyncVector();  // TrialSession.java:23
    public static SyncVector peers = new SyncVector();  // ZoneTrackerTask.java:253
    public static Object pendingDialog;  // MenuScreen.java:62
    public static Object pendingObject;  // GameMenuScreen.java:149
    public static int pendingValue;  // PollRunner.java:46
    public static SyncVector pickups = new SyncVector();  // MainCanvas.java:1448
    public static SyncVector players = new SyncVector();  // TimedEffect.java:234
    public static SyncVector queue = new SyncVector();  // PlaybackController.java:115
    public static RankSpec[] rankSpecs;  // Rank.java:25
    public static SyncVector rects = new SyncVector();  // MainCanvas.java:1445
    public static int rightEdge;  // Unit.java:1523
    public static boolean running;  // TargetTask.java:72
    public static int scrollOffset;  // GameMenuScreen.java:60
    public static int scrollPos;  // ChatLog.java:39
    public static int scrollX;  // LevelSelectScreen.java:229
    public static Image selectedImage;  // MenuItem.java:115
    public static Unit2[] selectedUnits;  // TargetTask.java:151
    public static int shakeActive;  // Unit.java:1925
    public static int shakeTicks;  // Unit.java:1927
    public static Image slotHighlightImage;  // Renderer2.java:50
    public static Image slotImage;  // Renderer2.java:52
    public static Slots[] slotSets;  // Tile.java:129
    public static Slots[] slots;  // LevelSelectScreen.java:421
    public static Image spriteImage;  // Missile.java:383
    public static SyncVector sprites = new SyncVector();  // GameScreen2.java:778
    public static int[] templateOneOffsetX;  // GlyphPlacement.java:26
    public static int[] templateOneOffsetY;  // GlyphPlacement.java:27
    public static SyncVector tiles = new SyncVector();  // Tile.java:183
    public static SyncVector units = new SyncVector();  // StallWatcher.java:70
    public static Image unselectedImage;  // MenuItem.java:113
    public static int viewHeight;  // GameMenuScreen.java:143
    public static int viewWidth;  // MainCanvas.java:856
    public static int viewX;  // MapMarker.java:21
    public static int viewY;  // MapMarker.java:23
    public static int zoneId;  // StatusLabel.java:77
    public int onCommand(int p0, Object p1) { return 0; }  // MenuList.java:92
    public int refreshView() { return 0; }  // MainCanvas.java:446
    public int start() { return 0; }  // GameMenuScreen.java:463
    public int sessionId;  // IdleTask.java:31
    public int stage;  // IdleTask.java:34
    public int stageDone;  // IdleTask.java:35
    public int hide() { return 0; }  // InputPanel.java:95




    public int sendMessage(String p0, String p1) { return 0; }  // InputPanel.java:85





    public Object overlay;  // LevelMenu.java:82







    public MenuItem firstUnit;  // GameScreen2.java:712
    public void onEvent(int id, Object data) {
    }
    public int select(int p0) { return 0; }  // AutoUse.java:24
}
