package game12;

import javax.microedition.lcdui.Image;

import java.util.Vector;

public class World extends MenuScreen3 {
    private static final MapState mapState = new MapState();
    private static boolean enabled;
    private static boolean loading;
    private static boolean dirty;
    private static World instance;
    public static int scrollOffset;
    public static int viewHeight;
    public static Object current;
    public static Vector queue = new Vector();
    public static Image buttonImage;
    public static Image buttonHighlightImage;
    public static Track[] placements;
    public static Vector sprites = new Vector();
    public static Vector actors = new Vector();
    public static Vector creatures = new Vector();
    public static int boundsBottom;
    public static int boundsLeft;
    public static int boundsRight;
    public static int flash;
    public static int hold;
    public static Vector activeList = new Vector();
    public static int viewX;
    public static int viewWidth;
    public static int viewY;
    public static int originX;
    public static int viewLeft;
    public static int viewTop;
    public static Vector units = new Vector();
    public static Vector pieces = new Vector();
    public static Image arrowActive;
    public static Image arrowIdle;
    public static Image buttonSheet;
    public static Object overlay;
    public static int cameraX;
    public static int cameraY;
    public static int[] specialFrameWidths;
    public static int[] specialFrameHeights;
    public static int[] codeFrameWidths;
    public static int[] codeFrameHeights;
    public static int[] tierOneFrameWidths;
    public static int[] tierOneFrameHeights;
    public static int[] frameKinds;
    public static boolean hidden;
    public static int chatChannel;
    public static int groundLine;
    public static Vector players = new Vector();
    public static Vector monsters = new Vector();
    public static Vector items = new Vector();
    public static Vector effects = new Vector();
    public static ButtonPanel screen;
    public static boolean chatOpen;
    public static ShapeData[] effect;
    public static int[] stateMap;
    public static boolean isPointerInside;
    public static int chatScroll;
    public static int animTime;
    public static Board[] boards;
    public static LevelInfo[] levelInfos;
    public static int[] images;
    public static int[] expTable;
    public static Image effectFrames;
    public static Image pulseFrames;
    public static Image searchFrames;
    public static Image bonusFrames;
    public static Image smallBonusFrames;
    public static Image cooldownFrames;
    public static boolean hintsEnabled;
    public static Image overlayImage;
    public static int stage;
    public static boolean altExit;
    public static Vector crates = new Vector();
    public static int visibleStartX;
    public static int visibleEndX;
    public static int visibleStartY;
    public static int visibleEndY;
    public static int viewOffsetX;
    public static Vector tasks = new Vector();
    public static boolean running;
    public static Track[] tracks;
    public static int[] widths;
    public static int[] heights;
    public static int[] altWidths;
    public static int[] altHeights;
    public static int[] cornerWidths;
    public static int[] cornerHeights;
    public static Track selected;
    public static Track[] batch;
    public static int remaining;
    public static Vector party = new Vector();
    public static Track[] partyTracks;
    public static Track[] unitTracks;
    public static int[] skills;
    public static Vector objects = new Vector();
    public static int originY;
    public static int areaWidth;
    public static int scrollPos;
    public static int areaHeight;
    public static Track game;
    public static Board[] animations;
    public static boolean dialogOpen;
    public static Track[] selectedTracks;
    public static int backgroundScroll;
    public static int height;
    public static Object frameOffsets;
    public static int buttonX;
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }

    /** Asks the server for the map's things of that kind (kind and two values), as spawn. */
    public static void clearLayer(int kind, int first, int second) {
        NetSender.sendWorldRequest(kind, first, second);
    }

    /** The actor the camera follows: the local player. */
    public static Actor getCameraTarget() {
        return Actor.getLocalPlayer();
    }

    /** The world's own screen. */
    public static World getScreen() {
        return getInstance();
    }

    /** The map node the player walks to (AssetTable.computeRoute's target while the walk lasts), or none (-1). */
    public static int findHoveredNode() {
        return AssetTable.routeActive ? AssetTable.gameState : -1;
    }

    /** The Pieces the map screen marks are gathered again from the world's crates (World.crates, read as Piece by AssetTable). */
    public static void refreshLayers() {
        pieces.removeAllElements();
        for (int i = 0; i < crates.size(); i++) {
            if (crates.elementAt(i) instanceof Piece) {
                pieces.addElement(crates.elementAt(i));
            }
        }
    }

    /** Asks the server for the map action (kind and two values). */
    public static void spawn(int kind, int first, int second) {
        NetSender.sendWorldRequest(kind, first, second);
    }

    /** The four state bytes the idle watch puts back (stateA..stateD), in the callers' order: the tick task's scene and slot. */
    public static byte pendingScene() {
        return stateC;
    }

    public static byte pendingSlot() {
        return stateD;
    }




    public static void setDirty(boolean on) {
        dirty = on;
    }

    public static void refresh() {
        GameCanvas.instance.repaint();
    }

    /** Forgets what stood on the map that is left. */
    public static void clearMap() {
        actors.removeAllElements();
        creatures.removeAllElements();
        units.removeAllElements();
        pieces.removeAllElements();
        players.removeAllElements();
        monsters.removeAllElements();
        items.removeAllElements();
        effects.removeAllElements();
        crates.removeAllElements();
        objects.removeAllElements();
        sprites.removeAllElements();
    }

    public static void resetCamera() {
    }

    public static void setLoading(boolean on) {
        loading = on;
    }

    /** Over the scene: the subtitle queue, stepped and drawn each frame. */
    public static void paintOverlay(ScaledGraphics g) {
        SubtitleQueue.update();
        SubtitleQueue.draw(g);
    }

    /** While the map loads, input waits. */
    public static boolean isInputBlocked() {
        return loading;
    }

    public static World current() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }

    /** The unit of that id among the map's actors, or null. */
    public static Actor findUnit(int id) {
        return findActor(id);
    }

    /** Asks the server for the map action (kind and two values), as spawn. */
    public static void interact(int kind, int first, int second) {
        NetSender.sendWorldRequest(kind, first, second);
    }

    /** The actor of that id on the map, or null. */
    public static Actor getEntity(int id) {
        return findActor(id);
    }

    /** Asks the server for the option of the character's menu (character, option, value). */
    public static void select(byte kind, int first, int second) {
        NetSender.sendWorldRequest(kind, first, second);
    }

    public static void select(int kind, int first, int second) {
        NetSender.sendWorldRequest(kind, first, second);
    }

    public static void resetSelection(byte kind) {
    }

    /** The state handler's scene and Piece: the first two state bytes the idle watch puts back. */
    public static byte selectedState() {
        return stateA;
    }

    public static byte selectedEnemy() {
        return stateB;
    }

    /** The screen that takes the actions of the items shown now, or null. */
    public static IndexedConsumer getActiveListener() {
        return GameView.activeScreen instanceof IndexedConsumer ? (IndexedConsumer) GameView.activeScreen : null;
    }

    /** Asks the server for the portal step (its three values), as spawn. */
    public static void teleport(int kind, int first, int second) {
        NetSender.sendWorldRequest(kind, first, second);
    }

    /** The state of the current map's scripted steps. */
    public static MapState getStateHolder() {
        return mapState;
    }

    /** The state of the current map's scripted steps. */
    public static MapState getState() {
        return mapState;
    }

    /** The actor of that id among the map's actors, or null. */
    public static Actor findActor(int id) {
        if (actors == null) {
            return null;
        }
        for (int i = 0; i < actors.size(); i++) {
            Actor actor = (Actor) actors.elementAt(i);
            if (actor != null && actor.id == id) {
                return actor;
            }
        }
        return null;
    }

    /** Asks the server for the phase (kind and two values), as spawn. */
    public static void setPhase(int kind, int first, int second) {
        NetSender.sendWorldRequest(kind, first, second);
    }

    public static void setPhase(byte kind, int first, int second) {
        NetSender.sendWorldRequest(kind, first, second);
    }

    /** Asks the server for the mode (kind and two values), as spawn. */
    public static void sendCommand(int kind, int first, int second) {
        NetSender.sendWorldRequest(kind, first, second);
    }

    /** The size of the play area. */
    public static void setSize(int width, int height) {
        areaWidth = width;
        areaHeight = height;
    }

    /** The player of that id among the map's actors, or null. */
    public static Player findPlayer(int id) {
        Actor actor = findActor(id);
        return actor instanceof Player ? (Player) actor : null;
    }
    public static int pageIndex;
    public static int dialogState;

    /** A command with no screen of its own goes to the game's command handler (GameView.accept). */
    public static void handleAction(int command, Object o) {
        GameView.getInstance().accept(command, o);
    }

    /** Closes the open dialog, as close. */
    public static void closeDialog() {
        close();
    }

    /** The timed command goes to the game's command handler (GameView.accept). */
    public static void onAction(int command, Object o) {
        GameView.getInstance().accept(command, o);
    }

    /** The chat shows the active log's last line. */
    public static void scrollChatToBottom() {
        chatScroll = ChatManager.getInstance().getActiveLog().lines.size() - 1;
    }

    /** Closes the open dialog and its overlay (the tasks wait on dialogOpen). */
    public static void close() {
        dialogOpen = false;
        GameView.closeOverlay();
    }

    public static MenuItem nextButton;

    /** Sends what the chat input holds. */
    public void sendChat(String message, String channel) {
        NetSender.getInstance().sendChat(message);
    }

    /** The chat input was emptied and hidden: the world's chat is closed. */
    public void onChatInputCleared() {
        chatOpen = false;
    }
}
