package game13;

public class World extends MenuScreen3 {
    public static MenuScreen2 getSplashScreen() {
        return MainCanvas.splashScreen;
    }

    public static MapScreen screen() {
        return MapScreen.getInstance();
    }

    public static ChatInput getChat() {
        return ChatInput.getInstance();
    }

    /** The lists it holds, made once. */
    public static java.util.Vector actors = new java.util.Vector();
    public static java.util.Vector coordinateList = new java.util.Vector();
    public static java.util.Vector mapActors = new java.util.Vector();
    public static java.util.Vector mapEffects = new java.util.Vector();
    public static java.util.Vector mapItems = new java.util.Vector();
    public static java.util.Vector mapObjects = new java.util.Vector();
    public static java.util.Vector markedUnits = new java.util.Vector();
    public static java.util.Vector markers = new java.util.Vector();
    public static SyncVector members = new SyncVector();
    public static java.util.Vector npcs = new java.util.Vector();
    public static java.util.Vector objects = new java.util.Vector();
    public static java.util.Vector pendingEvents = new java.util.Vector();
    public static java.util.Vector players = new java.util.Vector();
    public static SyncVector sprites = new SyncVector();
    public static java.util.Vector unitHolders = new java.util.Vector();
    public static java.util.Vector units = new java.util.Vector();

    public static int TILE_HEIGHT;
    public static int actorIndex;
    public static int animTick;
    public MenuItem backItem;
    public static javax.microedition.lcdui.Image buttonImage;
    public static javax.microedition.lcdui.Image buttonImageSelected;
    public static Object cachedState;
    public static int cameraDirty;
    public static int cameraFrozen;
    public static int cameraX;
    public static int cameraY;
    public static SpriteAnim[] capAnims;
    public static boolean connected;
    public static int[] controllers;
    public static boolean deleteMode;
    public static Group[] effect;
    public static javax.microedition.lcdui.Image effectA;
    public static javax.microedition.lcdui.Image effectB;
    public static javax.microedition.lcdui.Image effectC;
    public static javax.microedition.lcdui.Image effectD;
    public static javax.microedition.lcdui.Image effectE;
    public static javax.microedition.lcdui.Image effectF;
    public static int[] expTable;
    public static int flux;
    public static byte frameCode;
    public static int[] heightA;
    public static int[] heightB;
    public static int[] heightC;
    public static boolean hidden;
    public static int[] infoOneOffsetX;
    public static int[] infoOneOffsetY;
    public static boolean inputLocked;
    public static Message[] itemBuffer;
    public static TileMap2[] layers;
    public static LevelInfo[] levels;
    public static MenuScreen3 mainScreen;
    public static int mapBottom;
    public static javax.microedition.lcdui.Image markerImageA;
    public static javax.microedition.lcdui.Image markerImageB;
    public static int maxX;
    public static int maxY;
    public static int messageCount;
    public static int minX;
    public static int mode;
    public static boolean online;
    public static Message owner;
    public static int panelHeight;
    public static javax.microedition.lcdui.Image panelSheet;
    public static int panelWidth;
    public static int panelX;
    public static int panelY;
    public static Object pendingData;
    public static Object pendingImage;
    public static Message[] pendingItems;
    public static Object pendingScreen;
    public static int[] phaseVariants;
    public static int posX;
    public static int posY;
    public static int[] rangeOffsetX;
    public static int[] rangeOffsetY;
    public static boolean running;
    public static int scrollOffset;
    public static int scrollPos;
    public static int scrollTicks;
    public static int scrollX;
    public static int scrollY;
    public static int selectedIndex;
    public static Message selectedItem;
    public static Message[] selectedItems;
    public static int slotIndex;
    public static int[] specialOffsetX;
    public static int[] specialOffsetY;
    public static Message[] squadMembers;
    public static int tickCount;
    public static TileMap2[] tileMaps;
    public static int viewHeight;
    public static int viewLeft;
    public static int viewTop;
    public static int viewWidth;
    public static int[] widthA;
    public static int[] widthB;
    public static int[] widthC;
    public static int worldHeight;
    /** The two-value form of the world's request (kind, option): the three-value packet with no third value. */
    public static void changeState(int kind, int option) {
        PacketSender.getInstance().sendThreeByte(kind, option, 0);
    }
    /** After an item of the kind is used the camera is put over the player again (syncCamera). */
    public void clearFocus() {
        syncCamera();
    }
    /** Over the scene each frame: the message queue the status lines fill is stepped and drawn (MessageQueue.update/draw). */
    public static void drawOverlay(ScaledGraphics g) {
        MessageQueue.update();
        MessageQueue.draw(g);
    }
    /** No node: the game walks no route to another map (BattleUnit.routeTo keeps the zone on the task's map and names no map to head for), so the map marks none as headed for. */
    public static int findHoverIndex() { return -1;
    }
    /** The player of the world whose id (typeId) is the one asked for, or null. */
    public static Unit findPlayer(int id) {
        for (int i = 0; i < players.size(); i++) {
            Object o = players.elementAt(i);
            if (o instanceof Unit && ((Unit) o).typeId == id) {
                return (Unit) o;
            }
        }
        return null;
    }
    /** The unit with the id among the players and the world's units (the own unit too), or null. */
    public static Unit findUnit(int id) {
        Unit found = findPlayer(id);
        for (int i = 0; found == null && i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o instanceof Unit && ((Unit) o).typeId == id) {
                found = (Unit) o;
            }
        }
        if (found == null && Unit.getInstance().typeId == id) {
            found = Unit.getInstance();
        }
        return found;
    }
    private static Selection controller;
    /** The controller the sweeping tasks drive (made once). */
    public static Selection getController() {
        if (controller == null) {
            controller = new Selection();
        }
        return controller;
    }
    /**
     * The quest's map and target kind that the battle task hands to handleEvent (BattleUnit.step): no packet
     * handler sets them; only the idle watch's reset does (IdleTimer).
     */
    public static byte targetMap;
    public static byte targetType;
    /** The quest's target kind, which Sprite3 compares with its type (targetType). */
    public static byte getCurrentType() {
        return targetType;
    }
    private static World instance;
    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }
    /** The own unit's controller where it has one, else the world's. */
    public static Selection getMainController() {
        Unit me = Unit.getInstance();
        return me.controller != null ? me.controller : getController();
    }
    private static Session session;
    /** The session of the item exchange (made once). */
    public static Session getSession() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }
    /** The skill in the slot of the player's skill bar (Unit.targetList, the slots AutoBattle picks the skill from), or null. */
    public static Tile2 getSlot(int slot) {
        java.util.Vector bar = Unit.getInstance().targetList;
        return bar != null && slot >= 0 && slot < bar.size() ? (Tile2) bar.elementAt(slot) : null;
    }
    public static Unit getTargetUnit(int id) {
        return findUnit(id);
    }
    public static Unit getUnit(int id) {
        return findUnit(id);
    }
    /** A menu entry of the world: the command handler takes its command. */
    public void handleAction(int command, Object arg) {
        CommandHandler.getInstance().handleCommand(command, arg);
    }
    /** Whether the world is busy (set by setActive). */
    public static boolean isBusy() {
        return active;
    }
    public static boolean active;
    public static boolean animated;
    public static boolean blendMode;
    public static boolean menuMode;
    /** An event of the world (a timed command): the command handler takes it; 1 where it did. */
    public int onEvent(int command, Object arg) {
        return CommandHandler.getInstance().handleCommand(command, arg) ? 1 : 0;
    }
    /**
     * The world's three-value requests (placeUnit, setMode, setTile) go out in the three-byte packet
     * PacketSender.sendThreeByte.
     */
    public static void placeUnit(int first, int second, int third) {
        PacketSender.getInstance().sendThreeByte(first, second, third);
    }
    /** An event posted to the world (the skill form's slot choice) goes the way of its other events (onEvent). */
    public void postEvent(int command, Object[] args) {
        onEvent(command, args);
    }
    /** The canvas's command 88815 closes its list menu (MainCanvas.inputHandler, which it steps and paints while scrolling). */
    public static void refreshAll() {
        MainCanvas.inputHandler.scrolling = false;
    }
    public static void refreshCaps() {
    }
    /** After an item is used, the panel over the world closes. */
    public void refreshView() {
        closeAll();
    }
    /** Forgets what stood in the world that is left: its actors, players, units, NPCs, objects and markers. */
    public static void resetMap() {
        actors.removeAllElements();
        players.removeAllElements();
        units.removeAllElements();
        npcs.removeAllElements();
        objects.removeAllElements();
        markers.removeAllElements();
        markedUnits.removeAllElements();
        pendingEvents.removeAllElements();
    }
    /** After resetMap, a new game empties the other lists of what the world showed: its sprites, map items, effects, objects and holders. */
    public static void resetView() {
        sprites.removeAllElements();
        mapActors.removeAllElements();
        mapEffects.removeAllElements();
        mapItems.removeAllElements();
        mapObjects.removeAllElements();
        unitHolders.removeAllElements();
        coordinateList.removeAllElements();
    }
    /** Sets the size of the panel the maze screen lays out and draws by (it centres it through panelX/panelY). */
    public static void resize(int width, int height) {
        panelWidth = width;
        panelHeight = height;
    }
    /** The emptied chat line closes: the held keys are let go (MainCanvas.clearKeyAllowed/clearKeys, as the item menu and maze screen do on entering). */
    public void resumeWorld() {
        MainCanvas.clearKeyAllowed();
        MainCanvas.clearKeys();
    }
    /** The typed chat line goes out through the chat send. */
    public int sendMessage(String text, String hint) {
        PacketSender.getInstance().sendChat(text);
        return 0;
    }
    public static void setActive(boolean value) {
        active = value;
    }
    public static void setAnimated(boolean value) {
        animated = value;
    }
    public static void setBlendMode(boolean value) {
        blendMode = value;
    }
    public static void setMenuMode(boolean value) {
        menuMode = value;
    }
    public static void setMode(byte first, int second, int third) {
        PacketSender.getInstance().sendThreeByte(first, second, third);
    }
    public static void setMode(int first, int second, int third) {
        PacketSender.getInstance().sendThreeByte(first, second, third);
    }
    public static void setTile(int first, int second, int third) {
        PacketSender.getInstance().sendThreeByte(first, second, third);
    }
    /** The particles' camera is put over the player: the player stands at the screen's middle. */
    public static void syncCamera() {
        Unit me = Unit.getInstance();
        cameraX = me.posX - MainCanvas.halfWidth;
        cameraY = me.posY - MainCanvas.halfHeight;
    }
    /** The units the map screen marks are gathered again from the world's sprites (those Sprite3.resetAllStates resets). */
    public static void updateMarkers() {
        markedUnits.removeAllElements();
        for (int i = 0; i < sprites.size(); i++) {
            markedUnits.addElement(sprites.elementAt(i));
        }
    }
}
