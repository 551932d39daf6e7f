package game18;

import javax.microedition.lcdui.Image;

import java.util.Vector;

public class World extends Screen implements Callback {
    /** the camera follows the player: TileMap.updateCamera sets its target, updateScroll moves it */
    public static void advance() {
        TileMap.updateCamera();
        TileMap.updateScroll();
    }
    /** the reset empties the world of its actors */
    public static void clearActors() {
        actors.removeAllElements();
        players.removeAllElements();
        mobs.removeAllElements();
        peers.removeAllElements();
        tileActors.removeAllElements();
    }
    /** the reset empties the map of its objects and shots */
    public static void clearMap() {
        objects.removeAllElements();
        entities.removeAllElements();
        projectiles.removeAllElements();
        missiles.removeAllElements();
    }
    /** the emptied chat line closes: the held keys are let go (as the screens let go of them on entering) */
    public void close() {
        MainGameCanvas.resetTouchFlags();
        MainGameCanvas.clearDrawFlags();
    }
    public static Player findActor(int id) {
        return findIn(actors, id);
    }
    public static Player findEntity(int id) {
        return findIn(entities, id);
    }
    /** the map the route walk heads for (TileMap.travelTo's target) while it is not reached, else -1 */
    public static int findNearestIndex() {
        return TileMap.travelling && TileMap.targetMapId != TileMap.levelIndex ? TileMap.targetMapId : -1;
    }
    /** the player with the id in the list, if any */
    private static Player findIn(Vector list, int id) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (o instanceof Player && ((Player) o).id == id) {
                return (Player) o;
            }
        }
        return null;
    }

    public static Player findPlayerById(int id) {
        return findIn(players, id);
    }
    public static GameState gameState = new GameState();
    public static Session2 sessionState = new Session2();

    public static GameState gameState() {
        return gameState;
    }
    // The four state bytes the idle watchdog puts back (stateA..stateD), in the callers' order.
    public static byte getCursorX() {
        return stateA;
    }
    public static byte getCursorY() {
        return stateB;
    }
    /** events raised with no listener go to the world, which hands them on */
    public static World getEventQueue() {
        return getInstance();
    }
    public static GameState getGameState() {
        return gameState;
    }
    /** the title screen (the canvas's settings menu), which the launch form and the menu's command 20051 show */
    public static SettingsMenu getGameTimer() {
        return MainGameCanvas.settingsMenu;
    }
    public static ListMenu getHud() {
        return MainGameCanvas.hud;
    }
    public static World instance;
    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }
    public static World getLocalState() {
        return getInstance();
    }

    public void handleEvent(int eventId, Object data) {
        onEvent(eventId, data);
    }
    public static Session2 getSessionState() {
        return sessionState;
    }
    /** the target in the slot of the player's bar (Player.hitFlashes, whose empty slots are null, as TaskRunner reads it), or null */
    public static HitFlash getSlot(int index) {
        java.util.Vector bar = Player.getLocalPlayer().hitFlashes;
        return index >= 0 && index < bar.size() ? (HitFlash) bar.elementAt(index) : null;
    }
    public static byte getTargetLevel() {
        return stateC;
    }
    public static byte getTargetSpot() {
        return stateD;
    }
    public static SettingsMenu getTimer() {
        return MainGameCanvas.settingsMenu;
    }
    /** whether the canvas's list menu is shown */
    public static boolean isMenuOpen() {
        return MainGameCanvas.hud.visible;
    }
    /** closes the canvas's list menu (command 88815) */
    public static void leave() {
        MainGameCanvas.hud.visible = false;
    }
    /** the local player walks to the spot's entity, offset by dx, dy */
    public static void moveToSpot(byte spot, int dx, int dy) {
        Player target = findEntity(spot);
        if (target != null) {
            Player.moveTo(target.posX + dx, target.posY + dy);
        }
    }
    /** the map's tile actors (World.tileActors, as TileActor reads them) are gathered again into World.actors, which the map screen marks */
    public static void refresh() {
        actors.removeAllElements();
        for (int i = 0; i < tileActors.size(); i++) {
            if (tileActors.elementAt(i) instanceof TileActor) {
                actors.addElement(tileActors.elementAt(i));
            }
        }
    }
    // The screens' reset sets whether the exchange is open (World.running, which GoToTask waits on).
    public static void setActive(boolean arg0) {
        running = arg0;
    }
    public static void setAudioEnabled(boolean arg0) {
        running = arg0;
    }
    /** the panel's size, which PlayScreen lays out and draws by (World.width, World.height) */
    public static void setBounds(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }
    // The world's three-value requests (a cell's choice, a region, a route step's teleport) go out in
    // the package's three-byte packet, as TaskRunner's and AutoTask's requests do.
    public static void setCell(int kind, int first, int second) {
        NetworkSender.getInstance().sendByteTriple2(kind, first, second);
    }
    public static void setFading(boolean arg0) {
        running = arg0;
    }
    public static void setLoading(boolean arg0) {
        running = arg0;
    }
    public static void setMenuMode(boolean arg0) {
        running = arg0;
    }
    public static void setRegion(int kind, int first, int second) {
        NetworkSender.getInstance().sendByteTriple2(kind, first, second);
    }
    /** the chat line goes out in the chat send (sendCommandText, opcodeTable[1] with [11]); prompt is the one it opened with */
    public void submit(String text, String prompt) {
        NetworkSender.getInstance().sendCommandText(text);
    }
    public static Vector actorList = new Vector();
    public static Vector actors = new Vector();
    public static Image altLargeEffectSheet;
    public static Image arrowIdle;
    public static int[] blockedBaseX;
    public static int[] blockedBaseY;
    public static Vector buddies = new Vector();
    public static Image buttonSheet;
    public static Object cachedLayer;
    public static Object cachedState;
    public static int cameraX;
    public static int cameraY;
    public static CellGrid[] cellGrids;
    public static boolean chatOpen;
    public static boolean connected;
    public static int displayMode;
    public static ItemGroup[] effect;
    public static Vector effectList = new Vector();
    public static int[] enabledBaseX;
    public static int[] enabledBaseY;
    public static Vector entities = new Vector();
    public static Image fastEffectSheet;
    public static int floorY;
    public static Image focusedIcon;
    public static int[] frameIndexes;
    public static CellGrid[] frames;
    public static int height;
    public static boolean hidden;
    public static boolean hoverEnabled;
    public static Screen idleScreen;
    public static Vector itemList = new Vector();
    public static Image largeEffectSheet;
    public static int[] levelThresholds;
    public static boolean locked;
    public static Vector missiles = new Vector();
    public static Vector mobs = new Vector();
    public static int[] normalBaseX;
    public static int[] normalBaseY;
    public static Image normalIcon;
    public static Vector objects = new Vector();
    public static int originX;
    public static int originY;
    public static ButtonPanel overlay;
    public static Image overlayImage;
    public static Vector peers = new Vector();
    public static Vector pending = new Vector();
    public static ButtonPanel pendingDialog;
    public static Actor[] pendingUnits;
    public static int playerId;
    public static Vector players = new Vector();
    public static Image projectileSheet;
    public static Vector projectiles = new Vector();
    public static int requestType;
    public static boolean running;
    public static Screen screen;
    public static int scrollIndex;
    public static int scrollOffset;
    public static int scrollPosition;
    public static int scrollTimer;
    public static int scrollX;
    public static Image selectedArrow;
    public static Actor selectedGroup;
    public static Actor[] selectedUnits;
    public static ItemData[] seqDefs;
    public static Image slowEffectSheet;
    public static Image squareEffectSheet;
    public static StageInfo[] stageInfos;
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;
    public static ItemData[] states;
    public static Vector textList = new Vector();
    public static Vector tileActors = new Vector();
    public static int timerValue;
    public static Actor[] units;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int viewportHeight;
    public static Image wideEffectSheet;
    public static int width;
    public static Object worldBuffer;
    /** back to the game: the play screen is entered again (as LevelSelect enters it) */
    public static void proceed() {
        PlayScreen.getInstance().activate();
    }
    public static void teleport(int kind, int first, int second) {
        NetworkSender.getInstance().sendByteTriple2(kind, first, second);
    }
    public static ActionItem actionButton;
    public static int cameraFree;
    public static int cameraHold;
    public static int endColumn;
    public static int endRow;
    public static int firstCol;
    public static int firstRow;
    public static int lastCol;
    public static int lastRow;
    public static int mapMaxX;
    public static int mapMaxY;
    public static int mapMinX;
    public static int moveRange;
    public static int parallaxOrigin;
    public static int startColumn;
    public static int startRow;
    public static boolean teamFlag;
    /** the world hands events on to the game canvas, which handles them */
    public void onEvent(int eventId, Object data) {
        MainGameCanvas.getInstance().onEvent(eventId, data);
    }

    public void enqueue(int eventId, Object data) {
        onEvent(eventId, data);
    }

    public void notify(int eventId, Object[] args) {
        onEvent(eventId, args);
    }
}
