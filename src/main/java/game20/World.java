package game20;

import javax.microedition.lcdui.Image;

/**
 * The game world screen and the world's shared state: the camera and view, the lists of actors,
 * mobs, units, movers and objects on the map, the panel layout and the world's images and tables.
 * The lists start empty; the tables and images stay null until loaded.
 */
public class World extends BattleScreen implements Callback2 {
    private static World instance;
    public static BattleScreen worldScreen;
    public static BattleScreen homeScreen;

    public static int cameraX;
    public static int cameraY;
    public static int viewX;
    public static int viewY;
    public static int viewLeft;
    public static int viewTop;
    public static int viewWidth;
    public static int viewHeight;
    public static int viewOffsetX;
    public static int viewOffsetY;
    public static int lookAhead;
    public static int originX;
    public static int groundY;
    public static int hudHeight;
    public static int worldHeight;
    public static int zoneBase;
    public static int visibleStartCol;
    public static int visibleEndCol;
    public static int visibleStartRow;
    public static int visibleEndRow;
    public static int panelX;
    public static int panelY;
    public static int panelWidth;
    public static int panelHeight;
    public static int scrollX;
    public static int scrollOffset;
    public static int scrollPosition;
    public static int ticks;
    public static int tickCounter;
    public static int shakeTicks;
    public static int shakeAmount;
    public static int logScroll;
    public static boolean logOpen;

    public static SynchronizedVector actors = new SynchronizedVector();
    public static SynchronizedVector actorList = new SynchronizedVector();
    public static SynchronizedVector players = new SynchronizedVector();
    public static SynchronizedVector playerList = new SynchronizedVector();
    public static SynchronizedVector mobs = new SynchronizedVector();
    public static SynchronizedVector mobList = new SynchronizedVector();
    public static SynchronizedVector units = new SynchronizedVector();
    public static SynchronizedVector movers = new SynchronizedVector();
    public static SynchronizedVector moverList = new SynchronizedVector();
    public static SynchronizedVector movingActors = new SynchronizedVector();
    public static SynchronizedVector projectiles = new SynchronizedVector();
    public static SynchronizedVector sprites = new SynchronizedVector();
    public static SynchronizedVector objects = new SynchronizedVector();
    public static SynchronizedVector items = new SynchronizedVector();
    public static SynchronizedVector markedActors = new SynchronizedVector();
    public static SynchronizedVector messages = new SynchronizedVector();
    public static SynchronizedVector pendingOrders = new SynchronizedVector();
    public static SynchronizedVector pending = new SynchronizedVector();
    public static SynchronizedVector entryList = new SynchronizedVector();
    public static SynchronizedVector groundItems = new SynchronizedVector();
    public static SynchronizedVector npcs = new SynchronizedVector();
    public static SynchronizedVector mapObjects = new SynchronizedVector();
    public static boolean busy;

    public static boolean running;
    public static boolean paused;
    public static boolean worldActive;
    public static boolean pvpEnabled;
    public static boolean cameraLocked;
    public static boolean dialogOpen;
    public static boolean menuOpen;
    public static boolean interacting;
    public static boolean altExit;
    public static int phase;
    public static int mode;
    public static int screenMode;
    public static int collisionMode;
    public static int waitCounter;
    public static int pendingCount;
    public static int selectedIndex;
    public static int selectedSpeed;
    public static int requestTag;
    public static int activePoints;
    public static int passivePoints;
    public static int allyCount;
    public static int enemyCount;
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;

    public static Piece focusedPiece;
    public static Piece groupLeader;
    public static Piece[] groupMembers;
    public static Piece[] pendingPlayers;
    public static Piece[] offeredItems;
    public static Piece[] pieces;
    public static Mover[] entries;
    public static Object pendingObject;
    public static Object overlay;
    public static Object frameTable;

    public static long[] bullets;
    public static long[] expTable;
    public static String[] texts;
    public static FrameSet[] levelTable;
    public static FrameGroup[] frameGroups;
    public static FrameGroup[] effect;
    public static FrameGroup[] effectTables;
    public static FrameGroup[] images;
    public static CellGrid[] frameSets;
    public static CellGrid[] imageSets;
    public static CellGrid[] pendingUnits;
    public static PageSpec[] pageSpecs;
    public static int[] dashCount;
    public static int[] flagsByCode;
    public static int[] specialX;
    public static int[] specialY;
    public static int[] typeOneX;
    public static int[] typeOneY;
    public static int[] unmodifiableX;
    public static int[] unmodifiableY;
    public static int[] unitWidths;
    public static int[] unitHeights;
    public static int[] unitDepths;
    public static int[] unitXOffsets;
    public static int[] unitYOffsets;
    public static int[] unitZOffsets;

    public static Image effectImage;
    public static Image fastEffectImage;
    public static Image slowEffectImage;
    public static Image wideEffectImage;
    public static Image squareEffectImage;
    public static Image firstLargeEffectImage;
    public static Image secondLargeEffectImage;
    public static Image spriteImage;
    public static Image frameCorners;
    public static Image arrowLeftImage;
    public static Image arrowRightImage;
    public static Image buttonImage;
    public static Image buttonPressedImage;

    public int selectionIndex;
    public int confirmState;

    /** The world screen last created (MainCanvas.initScreens creates the game screen). */
    public World() {
        instance = this;
        worldScreen = this;
    }

    public static World getInstance() {
        if (instance == null) {
            new GameScreen();
        }
        return instance;
    }

    /** The in-game screen. */
    public static GameScreen getScreen() {
        return MainCanvas.gameScreen;
    }

    public static void setActive(boolean active) {
        worldActive = active;
    }

    public static void setPanelSize(int width, int height) {
        panelWidth = width;
        panelHeight = height;
    }

    /** The actor on the map with the given id: players first, then the other actors and mobs. */
    public static Actor findActor(int id) {
        Actor actor = find(players, id);
        if (actor == null) {
            actor = find(actors, id);
        }
        if (actor == null) {
            actor = find(mobs, id);
        }
        return actor;
    }

    private static Actor find(SynchronizedVector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (o instanceof Actor && ((Actor) o).charId == id) {
                return (Actor) o;
            }
        }
        return null;
    }

    public static Actor getObject(int id) {
        return find(objects, id);
    }

    public void scrollToEnd() {
        logScroll = messages.size() - 1;
    }

    public void closeDialog() {
        dialogOpen = false;
    }

    /** The slots and target the server last named; they stay 0 until it does. */
    public static byte currentSlot;
    public static byte targetSlot;
    public static byte targetId;
    public static byte targetDirection;

    public static byte getCurrentSlot() {
        return currentSlot;
    }

    public static byte getTargetSlot() {
        return targetSlot;
    }

    public static byte getTargetId() {
        return targetId;
    }

    public static byte getTargetDirection() {
        return targetDirection;
    }

    // Requests to the server; they go out through PacketSender.request with their opcodes.
    public static void setTileState(int npc, int option, int value) {
        PacketSender.getInstance().request(47, new Object[] {npc, option, value});
    }

    public static void clearTileState(int npc) {
        PacketSender.getInstance().request(48, new Object[] {npc});
    }

    public static void setPhase(int kind, int option, int value) {
        PacketSender.getInstance().request(49, new Object[] {kind, option, value});
    }

    public static void selectTarget(int target, int option, int value) {
        PacketSender.getInstance().request(50, new Object[] {target, option, value});
    }

    public static void useItem(int kind, int option, int value) {
        PacketSender.getInstance().request(51, new Object[] {kind, option, value});
    }

    public static void useObject(int target, int option, int value) {
        PacketSender.getInstance().request(52, new Object[] {target, option, value});
    }

    public static void performAction(int kind, int option, int value) {
        PacketSender.getInstance().request(53, new Object[] {kind, option, value});
    }

    public static void sendRequest(int kind, int option, int value) {
        PacketSender.getInstance().request(54, new Object[] {kind, option, value});
    }

    public static void placeAt(int kind, int x, int y) {
        PacketSender.getInstance().request(55, new Object[] {kind, x, y});
    }

    public static void scanArea(int kind, int x, int y) {
        PacketSender.getInstance().request(56, new Object[] {kind, x, y});
    }

    public static void queueAction(int kind, int option, int value) {
        PacketSender.getInstance().request(57, new Object[] {kind, option, value});
    }

    public static void travel(int map, int zone, int exit) {
        PacketSender.getInstance().request(58, new Object[] {map, zone, exit});
    }

    public static void clearRegion(int kind, int x, int y) {
        PacketSender.getInstance().request(59, new Object[] {kind, x, y});
    }

    public void sendChat(String message, String receiver) {
        PacketSender.getInstance().request(60, new Object[] {message, receiver});
    }

    public static void useHealthPotion() {
        PacketSender.getInstance().request(61, new Object[] {});
    }

    public static void useManaPotion() {
        PacketSender.getInstance().request(62, new Object[] {});
    }

    // The world's session, panel and per-frame helpers.

    private static WorldSession session = new WorldSession();
    public static ActorFrames[] spriteSheets;
    /** The button the map screen restores as its first soft key when the player comes back. */
    public MenuItem returnTarget;
    public int activeTab;

    /** The exchange the sync and harvest tasks run; its round state is getStatus(). */
    public static WorldSession getSession() {
        return session;
    }

    public static WorldSession currentState() {
        return session;
    }

    public static WorldSession getStatus() {
        return session;
    }

    /** The next round of the exchange. */
    public static void advance() {
        session.round++;
    }

    public static boolean isAutoMode() {
        return Config.autoPlay;
    }

    /** Opens the given tab of the world's panel (asking the server for it); its selection starts at the top. */
    public void setActiveTab(int tab) {
        activeTab = tab;
        selectionIndex = 0;
        PacketSender.getInstance().request(67, new Object[] {tab});
    }

    // The world's command menus: the automatic tasks, the settings forms and the saved lists. Each
    // item carries its command; labels come from StringConstants.commandLabels in the same order.
    public static final int MENU_TASKS = 7000;
    public static final int MENU_FORMS = 7001;
    public static final int MENU_LISTS = 7002;
    private static final int TASK_BASE = 7100;
    private static final int TASK_COUNT = 33;
    private static final int FORM_BASE = 7200;
    private static final int FORM_COUNT = 14;
    private static final int LIST_BASE = 7300;
    private static final int LIST_COUNT = 6;

    /** Shows one of the world's menus in the canvas's menu list. */
    public void openMenu(int menu) {
        int base = menu == MENU_TASKS ? TASK_BASE : menu == MENU_FORMS ? FORM_BASE : LIST_BASE;
        int count = menu == MENU_TASKS ? TASK_COUNT : menu == MENU_FORMS ? FORM_COUNT : LIST_COUNT;
        int label = menu == MENU_TASKS ? 0 : menu == MENU_FORMS ? TASK_COUNT : TASK_COUNT + FORM_COUNT;
        SynchronizedVector items = new SynchronizedVector();
        for (int i = 0; i < count; i++) {
            items.addElement(new MenuItem(StringConstants.commandLabels[label + i], this, base + i, null));
        }
        MainCanvas.menuList.setItems(items);
    }

    /** The world's commands; the others (timed events, shared dialogs) go to the canvas's handler. */
    public void onEvent(int type, Object data) {
        if (type == MENU_TASKS || type == MENU_FORMS || type == MENU_LISTS) {
            openMenu(type);
        } else if (type >= TASK_BASE && type < TASK_BASE + TASK_COUNT) {
            startCommandTask(type - TASK_BASE);
        } else if (type >= FORM_BASE && type < FORM_BASE + FORM_COUNT) {
            openForm(type - FORM_BASE);
        } else if (type >= LIST_BASE && type < LIST_BASE + LIST_COUNT) {
            openList(type - LIST_BASE);
        } else {
            MainCanvas.getInstance().onEvent(type, data);
        }
    }

    /** Starts an automatic task as the controller of the automatic play, or a worker on its own thread. */
    private static void startCommandTask(int index) {
        Actor player = Actor.getLocalPlayer();
        AbstractTask task = null;
        Runnable worker = null;
        switch (index) {
            case 0: task = new ActionHandler(); break;
            case 1: task = new Agent(); break;
            case 2: task = new AttackAction(); break;
            case 3: task = new AttackOrder(); break;
            case 4: task = new AutoBattleStep(); break;
            case 5: task = new AutoMover(); break;
            case 6: task = new AutoPlayer(); break;
            case 7: task = new AutoPlayer2(); break;
            case 8: task = new AutoRouteTask(); break;
            case 9: task = new AutoWalker(); break;
            case 10: task = new GameStateChecker(); break;
            case 11: task = new HarvestTask(player.tileX, player.tileY); break;
            case 12: task = new HuntController(); break;
            case 13: task = new MapUpdater(Config.selectedValue); break;
            case 14: task = new MoveOrder(); break;
            case 15: task = new PathWalker(); break;
            case 16: task = new PingMonitor(); break;
            case 17: task = new RetryTask(); break;
            case 18: task = new ReturnToHome(); break;
            case 19: task = new RoutePlanner(Config.selectedValue); break;
            case 20: task = new SelectableItem(); break;
            case 21: task = new SelectionTask(); break;
            case 22: task = new StepCounter(); break;
            case 23: task = new SweepTask(); break;
            case 24: task = new SyncTask(); break;
            case 25: task = new TargetFollower(); break;
            case 26: task = new Viewer(); break;
            case 27: task = new WalkToTask(player.tileX, player.tileY,
                    player.target != null ? player.target.displayName : null, Config.selectedIds); break;
            case 28: task = new WanderController(); break;
            case 29: worker = new BatchSubmitter(); break;
            case 30: worker = new GroupFormTask(focusedPiece); break;
            case 31: worker = new RepeatWorker(Config.maxCount); break;
            default: worker = new TickLoop(focusedPiece); break;
        }
        if (task != null) {
            Config.controller = task;
            Config.startTask(task);
        } else {
            new Thread(worker).start();
        }
    }

    private static void openForm(int index) {
        javax.microedition.lcdui.Displayable form;
        switch (index) {
            case 0: form = new AdvancedSettingsForm(); break;
            case 1: form = GameSettingsForm.getInstance(); break;
            case 2: form = new IntListForm(); break;
            case 3: form = new SettingsForm(); break;
            case 4: form = new SettingsForm11(); break;
            case 5: form = SettingsForm2.getInstance(); break;
            case 6: form = new SettingsForm3(); break;
            case 7: form = SettingsForm4.getInstance(); break;
            case 8: form = new SettingsForm5(); break;
            case 9: form = new SettingsForm6(); break;
            case 10: form = new SettingsForm7(); break;
            case 11: form = new SettingsForm8(); break;
            case 12: form = new SettingsForm9(); break;
            default: SourceSelectForm.show(); return;
        }
        lib.Display.getDisplay(GameMidlet.instance).setCurrent(form);
    }

    private static void openList(int index) {
        switch (index) {
            case 0: ItemListScreen.getInstance().showItems(); break;
            case 1: RecordListScreen.getInstance().showList(); break;
            case 2: TagListScreen.getInstance().showItems(); break;
            case 3: WordListScreen.getInstance().showList(); break;
            case 4: MapScreen.getInstance().onShow(); break;
            default: SelectionStore.openScreen(); break;
        }
    }

    /**
     * Drops the selection and any confirmation in progress and sets the soft keys anew: they open
     * the menus of tasks, forms and lists.
     */
    public void refresh() {
        selectionIndex = 0;
        confirmState = 0;
        primaryTarget = new MenuItem(StringConstants.tasksLabel, this, MENU_TASKS, null);
        secondaryTarget = new MenuItem(StringConstants.formsLabel, this, MENU_FORMS, null);
        tertiaryTarget = new MenuItem(StringConstants.listsLabel, this, MENU_LISTS, null);
    }

    public void onShow() {
        refresh();
        super.onShow();
    }

    public void cancelAction() {
        Config.pendingAction = null;
        refresh();
    }

    public void refreshInventory() {
        busy = false;
        refresh();
    }

    /** Uses a skill: it becomes the local player's current skill and its cooldown starts. */
    public void useSkill(SpriteDef skill, boolean select, boolean quiet) {
        Actor player = Actor.getLocalPlayer();
        if (select) {
            player.appearance = skill;
        }
        skill.startTime = System.currentTimeMillis();
        skill.blinking = !quiet;
    }

    /** A text that rises from (x, y) and fades after the given number of ticks. */
    public static void addFloatingText(String text, int x, int y, int dx, int ticks, int kind) {
        Effect.activeEffects.addElement(new FloatingText(text, x, y, dx, ticks, kind));
    }

    /** The first effect animation, played once at (x, y) facing direction. */
    public static void spawnEffect(int x, int y, int direction) {
        if (effect != null && effect.length > 0) {
            AnimatedEffect2.spawnAt(0, x, y, 1, (byte) direction);
        }
    }

    public static void advanceTurn() {
        ticks++;
    }

    /** The tile kind under the local player. */
    public static byte currentTileType() {
        Actor player = Actor.getLocalPlayer();
        return (byte) TileMap2.getTileValue(player.tileX, player.tileY);
    }

    /** The map the player is on; the map screen marks its node. */
    public static int getActiveNode() {
        return TileMap2.cameraOffset;
    }

    /** Lists the players of a group; the map screen marks them. */
    public static void updateMarkers() {
        markedActors.removeAllElements();
        for (int i = 0; i < players.size(); i++) {
            Actor actor = (Actor) players.elementAt(i);
            if (actor.groupId >= 0) {
                markedActors.addElement(actor);
            }
        }
    }

    public static void refreshWorld() {
        TileMap2.updateCamera();
        TileMap2.updateScroll();
    }

    /** Empties the lists of what stands on the map and the selections. */
    public static void resetState() {
        actors.removeAllElements();
        players.removeAllElements();
        mobs.removeAllElements();
        npcs.removeAllElements();
        units.removeAllElements();
        movers.removeAllElements();
        objects.removeAllElements();
        items.removeAllElements();
        groundItems.removeAllElements();
        mapObjects.removeAllElements();
        markedActors.removeAllElements();
        Effect.activeEffects.removeAllElements();
        focusedPiece = null;
        session = new WorldSession();
        phase = 0;
    }

    /** Loads the current level's tiles and images. */
    public static void loadLevelData() {
        TileMap2.loadLevel();
        TileMap2.loadImages();
    }

    public static void reload() {
        resetState();
        loadLevelData();
    }

    public static boolean hasActiveGame() {
        return worldActive && running;
    }

    /** One frame of the world: the shake runs down, the message ticker slides, the camera follows, every actor takes its turn. */
    public void onHide() {
        super.onHide();
        MainCanvas.tickShake();
        MessageTicker.advance();
        TileMap2.updateCamera();
        updateAll(players);
        updateAll(actors);
        updateAll(mobs);
        updateAll(npcs);
    }

    private static void updateAll(SynchronizedVector list) {
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (o instanceof Actor && !((Actor) o).removed) {
                ((Actor) o).updateState();
            }
        }
    }

    /** Draws, in map coordinates, the tiles, what stands on them and the effects; then the soft keys and the message ticker. */
    public void draw(ScaledGraphics g) {
        g.translate(-g.getOffsetX() - cameraX, -g.getOffsetY() - cameraY);
        if (TileMap2.tiles != null) {
            TileMap2.drawTiles(g);
        }
        renderAll(g, npcs);
        renderAll(g, mobs);
        renderAll(g, actors);
        renderAll(g, players);
        for (int i = 0; i < Effect.activeEffects.size(); i++) {
            ((Effect) Effect.activeEffects.elementAt(i)).render(g);
        }
        super.draw(g);
        MessageTicker.draw(g);
    }

    private static void renderAll(ScaledGraphics g, SynchronizedVector list) {
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (o instanceof Actor && !((Actor) o).removed) {
                ((Actor) o).render(g);
            }
        }
    }
}
