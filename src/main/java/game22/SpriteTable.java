package game22;

public class SpriteTable extends BattleHud implements Listener {
    public static boolean active;
    public static boolean altExit;
    public static Object altShiftedEffectSheet;
    public static Object anchoredEffectSheet;
    public static Object[] animFrames;
    public static SpriteAnimation[] animations;
    public static long[] bullets;
    public static javax.microedition.lcdui.Image button;
    public static javax.microedition.lcdui.Image buttonActive;
    public static Object cache;
    public static int cachedHeight;
    public static int cameraX;
    public static int cameraY;
    public static javax.microedition.lcdui.Image captionTiles;
    public Cell[] cells;
    public static Object currentTarget;
    public static int[] durations;
    public static FrameGroup[] effect;
    public static java.util.Vector effects = new java.util.Vector();
    public static java.util.Vector enemies = new java.util.Vector();
    public static java.util.Vector enemyList = new java.util.Vector();
    public static Object[] entries;
    public static long[] expTable;
    public static BattleHud expectedScene;
    public static int[] firstOffsetX;
    public static int[] firstOffsetY;
    public static int flashActive;
    public static int flashTimer;
    public static java.util.Vector floatingTexts = new java.util.Vector();
    public static Grid[] grids;
    public static int groundLevel;
    public static int height;
    public static boolean hideBanner;
    public static javax.microedition.lcdui.Image hoverImage;
    public static boolean linked;
    public static java.util.Vector list = new java.util.Vector();
    public static BattleHud mainScene;
    public static int mapBottom;
    public static int mapId;
    public static int mapLeft;
    public static int mapRight;
    public static java.util.Vector markers = new java.util.Vector();
    public static Message[] messageBuffer;
    public static javax.microedition.lcdui.Image missileSheet;
    public static java.util.Vector monsters = new java.util.Vector();
    public static boolean movementLocked;
    public static javax.microedition.lcdui.Image normalImage;
    public static int[] notStandardOffsetX;
    public static int[] notStandardOffsetY;
    public static java.util.Vector objects = new java.util.Vector();
    public static int originX;
    public static int originY;
    public static javax.microedition.lcdui.Image overlayImage;
    public static int parallaxAnchorX;
    public static Object pendingImage;
    public static Message pendingUnit;
    public static Message[] pendingUnits;
    public static java.util.Vector pickups = new java.util.Vector();
    public static Object plainEffectSheet;
    public static java.util.Vector players = new java.util.Vector();
    public static java.util.Vector projectiles = new java.util.Vector();
    public static int routeLevel;
    public static boolean running;
    public static int screenHeight;
    public static int screenWidth;
    public static int scrollPos;
    public static int selectedIndex;
    public static Object shiftedEffectSheet;
    public static int[] specialOffsetX;
    public static int[] specialOffsetY;
    public static Player[] spriteArray;
    public static java.util.Vector spriteList = new java.util.Vector();
    public static java.util.Vector sprites = new java.util.Vector();
    public static boolean spritesReady;
    public static Object squareEffectSheet;
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;
    public static Object tallEffectSheet;
    public static int targetId;
    public MenuItem topItem;
    public static Message[] tradeItems;
    public static java.util.Vector units = new java.util.Vector();
    public static int viewEndColumn;
    public static int viewEndRow;
    public static int viewHeight;
    public static int viewStartColumn;
    public static int viewStartRow;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int visibleEndX;
    public static int visibleEndY;
    public static int visibleStartX;
    public static int visibleStartY;
    public static int width;
    /** the choice on the row the next action sends (select) */
    public static void apply(int row, int cell, int code) { select(row, cell, code); }
    /** the camera over the player again */
    public void cameraOffsetY() { resetCamera(); }
    public static Player carried(int id) {
        return findPlayer(id);
    }
    /** forgets everything standing on the map */
    public static void clearEntities() {
        effects.removeAllElements();
        enemies.removeAllElements();
        enemyList.removeAllElements();
        floatingTexts.removeAllElements();
        markers.removeAllElements();
        monsters.removeAllElements();
        objects.removeAllElements();
        pickups.removeAllElements();
        players.removeAllElements();
        projectiles.removeAllElements();
        spriteList.removeAllElements();
        sprites.removeAllElements();
        units.removeAllElements();
    }
    private static byte selectedRow = -1;
    private static int selectedCell = -1;
    private static int selectedCode;
    private static LinkState link;
    private static CacheRegistry cacheRegistry;
    private static UiManager uiManager;

    /** drops the choice made on the row */
    public static void clearSelection(byte row) {
        if (selectedRow == row) {
            selectedRow = -1;
            selectedCell = -1;
            selectedCode = 0;
        }
    }
    /** the link state the tasks step through (made once) */
    public static LinkState current() {
        if (link == null) {
            link = new LinkState();
        }
        return link;
    }
    /**
     * Over the screen the chat messages and the message ticker step and draw (ChatMessageQueue and
     * MessageTicker).
     */
    public static void drawOverlay(ScaledGraphics g) {
        ChatMessageQueue.update();
        ChatMessageQueue.draw(g);
        MessageTicker.update();
        MessageTicker.render(g);
    }
    public static Player findCharacter(int id) { return playerFor(id); }
    public static Player findPlayer(int id) { return playerFor(id); }
    public static Listener getActive() {
        return getInstance();
    }
    public static byte getActorId() {
        return selectedRow;
    }
    public static CacheRegistry getCache() {
        if (cacheRegistry == null) {
            cacheRegistry = new CacheRegistry();
        }
        return cacheRegistry;
    }
    public static Console getConsole() {
        if (console == null) {
            console = new Console();
        }
        return console;
    }
    private static Console console;
    public static byte getDestination() {
        return selectedRow;
    }
    /** the map node the player's route heads for (findRoute keeps it) */
    public static int getHoverIndex() { return AssetTable.screenMode; }
    public static SpriteTable getInstance() {
        if (instance == null) {
            instance = new SpriteTable();
        }
        return instance;
    }
    public static byte getLeaderId() {
        return (byte) selectedCell;
    }
    public static byte getRoute() {
        return (byte) selectedCell;
    }
    /** the skill set on the quick slot, or null */
    public static Actor getSlot(int index) { return (Actor) quickSlots.get(new Integer(index)); }
    private static java.util.Hashtable quickSlots = new java.util.Hashtable();
    public static MainMenuScreen getTitleScreen() {
        return GameCanvas.titleScreen;
    }
    public static UiManager getUiManager() {
        if (uiManager == null) {
            uiManager = new UiManager();
        }
        return uiManager;
    }
    /** the tool menu's entries: the settings forms, the saved lists and screens, then the automatic tasks */
    static final int TOOL_ACTION = 7000;
    static final int TOOL_ENTRIES = 42;

    /** shows the tool menu (Config.showMenu, the fire key) in the game's item list */
    public static void showToolMenu() {
        SyncVector items = new SyncVector();
        for (int i = 0; i < TOOL_ENTRIES; i++) {
            items.addElement(new MenuItem(StringTable.toolLabels == null ? null : StringTable.toolLabels[i], getInstance(), TOOL_ACTION + i, null));
        }
        GameCanvas.itemList.setItems(items);
        GameCanvas.itemList.open();
    }

    /** starts a task: it becomes the current one that the launcher's runner steps */
    private static void startTask(BaseTask task) {
        task.reset();
        Config.submit(task);
        Launcher.start();
    }

    /** the tool menu's entries: each opens its form, list or screen, or starts its task */
    public void handle(int action, Object data) {
        lib.Display display = lib.Display.getDisplay(GameMidlet.instance);
        switch (action - TOOL_ACTION) {
            case 0: display.setCurrent(SettingsForm.getInstance()); return;
            case 1: new SettingsForm2().show(); return;
            case 2: display.setCurrent(new SettingsForm3()); return;
            case 3: display.setCurrent(new SettingsForm4()); return;
            case 4: display.setCurrent(SettingsForm5.getInstance()); return;
            case 5: display.setCurrent(new SettingsForm6()); return;
            case 6: display.setCurrent(OptionsForm.get()); return;
            case 7: display.setCurrent(new OptionsForm2()); return;
            case 8: display.setCurrent(ConfigForm.getInstance()); return;
            case 9: SourceForm.show(); return;
            case 10: display.setCurrent(new BonusSettingsForm()); return;
            case 11: display.setCurrent(new LevelSettingsForm()); return;
            case 12: display.setCurrent(new MainSettingsForm()); return;
            case 13: display.setCurrent(new SettingsScreen()); return;
            case 14: ItemListScreen.getInstance().showList(); return;
            case 15: ItemSetScreen.getInstance().showList(); return;
            case 16: ItemListController.getInstance().showItems(); return;
            case 17: NoteBook.getInstance().refreshScreen(); return;
            case 18: PlayScreen.getInstance().activate(); return;
            case 19: { AlertMonitor t = new AlertMonitor(); startTask(t); t.begin(); return; }
            case 20: startTask(new AutoRoamer()); return;
            case 21: startTask(new AutoWalker()); return;
            case 22: startTask(new AutoMover()); return;
            case 23: startTask(new AutoGatherTask()); return;
            case 24: startTask(new AutoGoto()); return;
            case 25: startTask(new AutoReturn()); return;
            case 26: startTask(new AutoBattleScene()); return;
            case 27: startTask(new NavigationTask()); return;
            case 28: startTask(new TargetTracker()); return;
            case 29: startTask(new LevelTask()); return;
            case 30: { RouteRunner t = new RouteRunner(); startTask(t); t.run(); return; }
            case 31: { TimedTask t = new TimedTask(); startTask(t); t.run(); return; }
            case 32: { RoundController t = new RoundController(); startTask(t); t.run(); return; }
            case 33: startTask(new StatusTask()); return;
            case 34: { WalkSelectScene t = new WalkSelectScene(); startTask(t); t.enter(); return; }
            case 35: { SyncTask t = new SyncTask(); t.reload(); startTask(t); return; }
            case 36: { StatusState t = new StatusState(); startTask(t); t.snapshot(); return; }
            case 37: { AlertScreen t = new AlertScreen(); startTask(t); return; }
            case 38: startTask(new ActionState()); return;
            case 39: startTask(new AutoCommand(Player.selectedKey)); return;
            case 40: startTask(new WaitAtTargetTask(Player.getLocalPlayer().posX, Player.getLocalPlayer().posY)); return;
            case 41: startTask(new DeliverToPlayerTask(Player.getLocalPlayer().posX, Player.getLocalPlayer().posY, EntryListScreen.selectedName, Config.defaultIds)); return;
            default: return;
        }
    }
    public static SpriteTable instance() {
        return getInstance();
    }
    /** a popup or the item list is open (it takes the fire key) */
    public static boolean isBusy() { return GameCanvas.activePopup != null || GameCanvas.itemList.active; }
    public static void mouseString(int row, int cell, int code) { select(row, cell, code); }
    /** the chat input was cleared and closed: the scene is drawn again without it */
    public void onCancel() { refresh(); }
    /** the player on the map whose id (teamId, the id the server gives) is the one given */
    public static Player playerFor(int id) {
        for (int i = 0; i < players.size(); i++) {
            Object o = players.elementAt(i);
            if (o instanceof Player && ((Player) o).teamId == id) {
                return (Player) o;
            }
        }
        return null;
    }
    public static void postEvent(int row, int cell, int code) { select(row, cell, code); }
    /** the camera follows the player before the layers are placed */
    public static void prepareSprites() { resetCamera(); }
    /** the game is drawn again */
    public static void refresh() { GameCanvas2.instance.repaint(); }
    public static void refresh(int row, int cell, int code) { select(row, cell, code); }
    /** the popup the action came from closes and the game is drawn again */
    public void refreshView() {
        GameCanvas.activePopup = null;
        refresh();
    }
    /** puts the camera over the player again */
    public static void resetCamera() {
        AssetTable.updateCamera();
    }
    public static void runStepAction(int row, int cell, int code) { select(row, cell, code); }
    /** chooses the entry of the row: the choice the next action sends */
    public static void select(byte row, int cell, int code) {
        selectedRow = row;
        selectedCell = cell;
        selectedCode = code;
    }
    public static void select(int row) {
        select((byte) row, selectedCell, selectedCode);
    }
    public static void select(int row, int cell, int code) {
        select((byte) row, cell, code);
    }
    public static void selectDestination(byte row, int cell, int code) {
        select(row, cell, code);
    }
    /** the action's skill goes on the quick slot its arguments name (the slot as text, SettingsForm5) */
    public void sendAction(int action, Object[] args) {
        Actor skill = null;
        String slot = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Actor) {
                skill = (Actor) args[i];
            } else if (args[i] instanceof String) {
                slot = (String) args[i];
            }
        }
        quickSlots.put(Integer.valueOf(slot), skill);
    }
    /** sends the chat line: to all, or to the player named */
    public void sendMessage(String text, String recipient) {
        if (recipient == null || recipient.length() == 0) {
            NetworkSender.getInstance().sendChatMessage(text);
        } else {
            NetworkSender.getInstance().sendStringPair(recipient, text);
        }
    }
    public static void setActive(boolean on) { active = on; }
    public static void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }
    public static void spawnSprite(int row, int cell, int code) { select(row, cell, code); }
    private static SpriteTable instance;
}
