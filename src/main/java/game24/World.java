package game24;

import javax.microedition.lcdui.Image;

/**
 * The world state: the units, monsters and objects of the current map, the camera and the view, and the
 * sprite sheets they are drawn from. It is also the world's screen, which the map screen goes back to (start).
 */
public final class World extends MenuScreen2 {
    /** the skills' action sets, by the slot of the skill */
    public static BoxSet[] actionTable;
    public static SyncVector actors;
    public static int ammoCount;
    public static Object animTable;
    public static SyncVector animatedTiles = new SyncVector();
    public static int areaHeight;
    public static int areaIndex;
    public static int areaWidth;
    public static SyncVector areas = new SyncVector();
    public static Image arrowImageA;
    public static Image arrowImageB;
    public static boolean autoMode;
    public static SyncVector avatars;
    public static int backgroundOffset;
    public static boolean bannerSuppressed;
    public static Record[] batch;
    public static int boundsMaxX;
    public static int boundsMaxY;
    public static int boundsMinX;
    public static boolean busy;
    public static int cameraFree;
    public static int cameraLock;
    public static int cameraX;
    public static int cameraY;
    public static int capacityLevel;
    public static CellGrid[] cellGrids;
    public static int connectState;
    public static int controlMode;
    public static int counter;
    public static int currentStage;
    public static Image cursorSheet;
    public static boolean dfLevel;
    public static FrameGroup[] effect;
    public static Image[] effectFrames;
    public static Image effectSheet;
    public static Object[] effectTable;
    public static Object[] effects;
    public static SyncVector entities = new SyncVector();
    public static long[] expTable;
    public static int firstVisibleX;
    public static int firstVisibleY;
    public static Image flashSheet;
    public static Image focusImage;
    /** the follower kinds, by id - 1 */
    public static ActorFrames[] followerTypes;
    public static SyncVector followers;
    public static Image frameSheet;
    public static int gameMode;
    public static Image glowSheet;
    public static GradeDef[] gradeDefs;
    public static Record groupLeader;
    public static SyncVector groupList = new SyncVector();
    public static Record[] groupMembers;
    public static int height;
    public static int[] heightTable1;
    public static int[] heightTable2;
    public static int[] heightTable3;
    public static boolean hintsEnabled;
    public static int hudHeight;
    public static boolean isRunning;
    public static int lastVisibleX;
    public static int lastVisibleY;
    public static int loadState;
    public static int loginState;
    public static int mapDirection;
    public static SyncVector markedUnits = new SyncVector();
    public static Image markerSheet;
    public static SyncVector members = new SyncVector();
    public static int menuIndex;
    public static SyncVector mobs;
    public static int mode;
    public static SyncVector monsters = new SyncVector();
    public static int[] neighbours;
    public static Image normalImage;
    public static SyncVector objects = new SyncVector();
    public static int[] oneFrameHeights;
    public static int[] oneFrameWidths;
    public static int[] oneOfFrameHeights;
    public static int[] oneOfFrameWidths;
    public static int originX;
    public static int originY;
    public static int parallaxOriginX;
    public static boolean paused;
    public static int pending;
    public static Object pendingDialog;
    public static SyncVector pendingItems = new SyncVector();
    public static Object pendingOverlay;
    public static Object pendingTask;
    public static SyncVector players = new SyncVector();
    public static Image popupSheet;
    public static int potionCount;
    public static Image projectileSheet;
    public static Record[] records;
    public static int reserveTotal;
    public static int[] resources;
    public static int scrollOffset;
    public static int scrollStep;
    public static int scrollX;
    public static int scrollY;
    public static int selectedActor;
    public static int selectedSlot;
    public static int shakeActive;
    public static int shakeTick;
    public static int[] slots;
    public static int[] specialFrameHeights;
    public static int[] specialFrameWidths;
    public static int[] spriteIndices;
    public static int stageIndex;
    public static int[] stages;
    public static int supplyTotal;
    public static int syncState;
    public static Record target;
    public static BoxSet[] taskTable;
    public static int[] templates;
    public static int travelTo;
    public static Image[] unitFrames;
    public static SyncVector units = new SyncVector();
    public static boolean useAlternateExit;
    public static int viewHeight;
    public static int viewLeft;
    public static int viewTop;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int viewportHeight;
    public static int visibleColEnd;
    public static int visibleColStart;
    public static int visibleRowEnd;
    public static int visibleRowStart;
    public static SyncVector waypoints = new SyncVector();
    public static int[] widthTable1;
    public static int[] widthTable2;
    public static int[] widthTable3;
    public static int worldHeight;

    private static World instance;

    /** the one world (made once) */
    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }

    /** the exchange the region task runs with the server: its flag, the stage it is in, the stage acknowledged, the mode chosen */
    public int pendingFlag;
    public int stage;
    public int ackStage;
    public int sessionMode;

    /** the world, as the session the exchanges run in */
    public static World session() {
        return getInstance();
    }

    public void selectMode(int mode) {
        sessionMode = mode;
    }

    /** sends the chat line to the receiver named */
    public void sendChat(String text, String receiver) {
        MessageSender.getInstance().sendTextA(text, receiver);
    }

    /** the chat field was emptied and closed: the keys and pointer held while typing are let go */
    public void clearInput() {
        GameScreen.clearInputs();
    }

    /** the unit of the map with the type id, or null */
    public static Unit findNpc(int id) {
        for (int i = 0; units != null && i < units.size(); i++) {
            Unit u = (Unit) units.elementAt(i);
            if (u != null && u.typeId == id) {
                return u;
            }
        }
        return null;
    }

    /** sets the control mode */
    public static void applyMode(int mode) {
        controlMode = mode;
    }

    // the requests of an action on the map (npc or kind, option, value), sent to the server
    public static void applyMode(int kind, int option, int value) {
        MessageSender.getInstance().sendBytesG(kind, option, value);
    }

    public static void setAction(int kind, int option, int value) {
        MessageSender.getInstance().sendBytesG(kind, option, value);
    }

    public static void claim(int kind, int option, int value) {
        MessageSender.getInstance().sendBytesG(kind, option, value);
    }

    /** travels by the route point (map, zone, exit) */
    public static void travelTo(int map, int zone, int exit) {
        MessageSender.getInstance().sendBytesG(map, zone, exit);
    }


    /** the map objects the special-object pass walks (their card and tile) */
    public static Waypoint[] mapObjects;
    /** whether the screens' background scrolls (each screen sets it when it opens) */
    public static boolean scrollEnabled;
    /** the NPC the scripted tasks aim at: its map and its index there */
    public static byte targetMap;
    public static byte targetNpc;
    /** the NPC dialog the tasks have open: the NPC, the option chosen and its value (-1: none) */
    public static int dialogNpc = -1;
    public static int dialogOption;
    public static int dialogValue;
    /** the world's state as the tasks last set it: its kind and two arguments */
    public static int stateKind;
    public static int stateOption;
    public static int stateValue;

    /** the skills on the quick slots, by slot (the hud's slot event puts them there) */
    public static Sprite3[] skillSlots;

    /** the skill on the quick slot given, or null */
    public static Sprite3 findTarget(int slot) {
        if (skillSlots == null || slot < 0 || slot >= skillSlots.length) {
            return null;
        }
        return skillSlots[slot];
    }

    /** the texts rising over the map (damage and misses), as the units show them */
    public static SyncVector floatingTexts = new SyncVector();
    /** the packet ids of the health and mana potion requests (hidden) */
    private static int healthPotionId;
    private static int manaPotionId;

    /** set while the world takes no new target */
    public boolean locked;

    public static boolean isBusy() {
        return busy;
    }

    /** changes the world's state to the kind and option given */
    public static void changeState(int kind, int option) {
        setState(kind, option, 0);
    }

    /** drops the target the world holds */
    public static void clearTarget() {
        target = null;
    }

    /** a text that rises from (x, y) and fades after the given number of ticks */
    public static void showFloatingText(String text, int x, int y, int dx, int ticks, int kind) {
        floatingTexts.addElement(new FloatingText(text, x, y, dx, ticks, kind));
    }

    /** the first effect animation, played once at (x, y) facing the direction given */
    public static void spawnHitEffect(int x, int y, int direction) {
        AnimationTask.spawn((short) 0, x, y, (byte) 1, (short) 0, direction);
    }

    /** uses a health potion (the automatic potion of the player's settings) */
    public static void startRound() {
        sendRequest(healthPotionId);
    }

    /** uses a mana potion */
    public static void refillAmmo() {
        sendRequest(manaPotionId);
    }

    private static void sendRequest(int id) {
        PacketBuffer packet = new PacketBuffer((byte) id);
        try {
            NetworkClient.getInstance().queueMessage(packet);
        } catch (Exception ex) {
        } finally {
            packet.closeStreams();
        }
    }

    /** uses a skill: it becomes the player's current skill (when selected) and its cooldown starts */
    public void spawnUnit(Sprite3 skill, boolean select, boolean quiet) {
        if (select) {
            Unit.getInstance().army = skill;
        }
        skill.startTime = System.currentTimeMillis();
        skill.flashing = !quiet;
    }

    /** casts the player's current skill on the unit with the id given */
    public void select(int targetId) {
        Unit player = Unit.getInstance();
        player.leader = findUnitById(targetId);
        if (player.army != null) {
            spawnUnit(player.army, false, false);
        }
    }

    /**
     * Each frame (the loop enters the screen it runs): the player, the map's units and monsters take
     * their step, the effects run, the visible part of the map follows the camera, and the tasks that
     * wait for a frame wake.
     */
    public void onEnter() {
        Unit.getInstance().updateState();
        for (int i = 0; units != null && i < units.size(); i++) {
            ((Unit) units.elementAt(i)).updateState();
        }
        for (int i = monsters == null ? -1 : monsters.size() - 1; i >= 0; i--) {
            ((Monster) monsters.elementAt(i)).updateAi();
        }
        for (int i = Scheduler.activeQueue.size() - 1; i >= 0; i--) {
            ((Scheduler) Scheduler.activeQueue.elementAt(i)).update();
        }
        for (int i = Scheduler.idleQueue.size() - 1; i >= 0; i--) {
            ((Scheduler) Scheduler.idleQueue.elementAt(i)).update();
        }
        TileMap.updateEffects();
        firstVisibleX = visibleColStart = Math.max(0, cameraX / TileMap.tileSize);
        firstVisibleY = visibleRowStart = Math.max(0, cameraY / TileMap.tileSize);
        lastVisibleX = visibleColEnd = Math.min(TileMap.tileColumns, (cameraX + GameScreen.screenWidth) / TileMap.tileSize + 1);
        lastVisibleY = visibleRowEnd = Math.min(TileMap.tileRows, (cameraY + GameScreen.screenHeight) / TileMap.tileSize + 1);
        TileMap.notifyWaiters();
    }

    /** draws the map at the camera: its tiles, monsters, units and the player, the effects, its top layer; then the map's own effects and the screen's items */
    public void render(ScaledGraphics g) {
        g.translate(-g.getTranslateX() - cameraX, -g.getTranslateY() - cameraY);
        TileMap.drawMap(g);
        for (int i = 0; monsters != null && i < monsters.size(); i++) {
            ((Monster) monsters.elementAt(i)).render(g);
        }
        for (int i = 0; units != null && i < units.size(); i++) {
            ((Unit) units.elementAt(i)).render(g);
        }
        Unit.getInstance().render(g);
        for (int i = 0; i < Scheduler.activeQueue.size(); i++) {
            ((Scheduler) Scheduler.activeQueue.elementAt(i)).run(g);
        }
        TileMap.renderLayers(g);
        // the map's own effects take the camera off themselves
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        for (int i = 0; i < Scheduler.idleQueue.size(); i++) {
            ((Scheduler) Scheduler.idleQueue.elementAt(i)).run(g);
        }
        super.render(g);
    }

    /** the menu item the map screen offers while the player is down */
    public MenuItem startItem;

    /** back to the world: it becomes the screen the loop runs */
    public void start() {
        show();
    }

    /** the screen the game loop runs now */
    public static MenuScreen2 currentScreen() {
        return GameScreen.currentScreen;
    }

    /** the level menu, the game's menu scene */
    public static MenuScreen2 getMenuScreen() {
        return GameScreen.menuScreen;
    }

    /** the title screen's list (ListScreen) */
    public static ListScreen getHudPanel() {
        return GameScreen.hudPanel;
    }

    /** the game loop, which takes the game's events */
    public static GameScreen getHud() {
        return GameScreen.getInstance();
    }

    /** asks the canvas to draw the world again */
    public void refresh() {
        if (GameCanvas.instance != null) {
            GameCanvas.instance.repaint();
        }
    }

    /** puts the world in the state given (a kind and two arguments) and draws it again */
    public static void setState(int kind, int option, int value) {
        stateKind = kind;
        stateOption = option;
        stateValue = value;
        getInstance().refresh();
    }

    /** opens the dialog of the NPC given at the option given */
    public static void setTile(int npc, int option, int value) {
        dialogNpc = npc;
        dialogOption = option;
        dialogValue = value;
    }

    /** closes the dialog of the NPC given */
    public static void resetTile(int npc) {
        if (dialogNpc == npc) {
            dialogNpc = -1;
            dialogOption = 0;
            dialogValue = 0;
        }
    }

    public static byte getTargetX() {
        return targetMap;
    }

    public static byte getTargetY() {
        return targetNpc;
    }

    /** the size of the view the world is drawn in */
    public static void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public static void setFlag(boolean on) {
        scrollEnabled = on;
    }

    /** the map node the player stands on */
    public static int findActive() {
        return TileMap.currentIndex;
    }

    /** the unit with the id given: the player or one of the units on the map */
    public static Unit findUnitById(int id) {
        Unit player = Unit.getInstance();
        if (player != null && player.entityId == id) {
            return player;
        }
        for (int i = 0; units != null && i < units.size(); i++) {
            Unit unit = (Unit) units.elementAt(i);
            if (unit != null && unit.entityId == id) {
                return unit;
            }
        }
        return null;
    }

    /** the unit at the place given in the map's unit list */
    public static Unit findUnitAt(int index) {
        if (units == null || index < 0 || index >= units.size()) {
            return null;
        }
        return (Unit) units.elementAt(index);
    }

    /** the record of the page the world holds (World.records) at the slot index given, or null */
    public static Record findEntity(int index) {
        for (int i = 0; records != null && i < records.length; i++) {
            if (records[i] != null && records[i].slotIndex == index) {
                return records[i];
            }
        }
        return null;
    }
}
