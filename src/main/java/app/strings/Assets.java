package app.strings;

import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * The game scene and what it draws: the world's lists (creatures, objects, items, markers, sprites),
 * the camera and view, and the images of the scene. One Assets scene exists (getInstance).
 */
public class Assets extends MenuScreen4 {
    private static Assets instance;
    public static boolean smooth;
    /** Effect kinds handed on by the map (applyEncoded) and taken one by one (peekByte, advance). */
    private static final byte[] effectQueue = new byte[64];
    private static int effectHead;
    private static int effectTail;

    public static Image attackSheet;
    public static Object backBuffer;
    public static int backgroundOffset;
    public static Image baseImage;
    public static Image buttonHighlight;
    public static Image buttonNormal;
    public static int cameraX;
    public static int cameraY;
    public static Image castSheet;
    public static int[] categoryWeights;
    public int completed;
    public static boolean connected;
    public static Vector creatureList = new Vector();
    public static Vector creatures = new Vector();
    public static int currentPlayer;
    public static Post currentSquad;
    public static Post[] currentUnits;
    public static Image deathSheet;
    public static Mesh[] effect;
    public static Movement[] effects;
    public static Vector entries = new Vector();
    public static boolean flipped;
    public static Object[] frameImages;
    public static TileGrid[] frameSets;
    public static Image frameTiles;
    public static GradeInfo[] gradeInfos;
    public static int heroRank;
    public static boolean hintsEnabled;
    public static Image hitSheet;
    public static Image idleSheet;
    public static byte inputDown;
    public static byte inputLeft;
    public static byte inputRight;
    public static byte inputUp;
    public static Vector items = new Vector();
    public static int left;
    public static Image mapOverlay;
    public static Vector markers = new Vector();
    public static Vector objects = new Vector();
    public static int[] ownBoardMaxDamage;
    public static int[] ownBoardMinDamage;
    public static int panelHeight;
    public static int panelWidth;
    public static Vector peers = new Vector();
    public static int playerHitFlag;
    public static int playerHitTimer;
    public int playerId;
    public static Vector players = new Vector();
    public static Image projectileSheet;
    public static int[] readyMaxDamage;
    public static int[] readyMinDamage;
    public int requested;
    public static int scrollOffset;
    public static int scrollX;
    public static Image selectedImage;
    public static int[] specialMaxDamage;
    public static int[] specialMinDamage;
    public static Vector sprites = new Vector();
    public static MenuScreen4 startScene;
    public static TileGrid[] tileGrids;
    public static int top;
    public static Post[] units;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static Image walkSheet;
    public static int worldMaxX;
    public static int worldMaxY;
    public static int worldMinX;
    /** Asks the server for a unit of the kind at x, y. */
    public static void addUnit(int kind, int x, int y) {
        MessageSender.getInstance().sendCommand(kind, x, y);
    }

    /** Asks the server to put the state on the slot. */
    public static void applyState(int state, int slot, int value) {
        MessageSender.getInstance().sendCommand(state, slot, value);
    }

    /** Asks the server to select in the zone. */
    public static void select(int zone, int x, int y) {
        MessageSender.getInstance().sendCommand(zone, x, y);
    }

    /** Queues an effect kind the map handed over at x, y. */
    public static synchronized void applyEncoded(int x, int y, int kind) {
        int next = (effectTail + 1) % effectQueue.length;
        if (next != effectHead) {
            effectQueue[effectTail] = (byte) kind;
            effectTail = next;
        }
    }

    /** The next queued effect kind, or -1 when none waits. */
    public static synchronized byte peekByte() {
        return effectHead == effectTail ? (byte) -1 : effectQueue[effectHead];
    }

    /** Drops the effect kind at the head of the queue. */
    public static synchronized void advance() {
        if (effectHead != effectTail) {
            effectHead = (effectHead + 1) % effectQueue.length;
        }
    }

    public static void clearSelection(byte zone) {
        Task.clearSelection();
    }

    public static Assets getInstance() {
        if (instance == null) {
            instance = new Assets();
        }
        return instance;
    }

    public static Assets events() {
        return getInstance();
    }

    /** An event of the scene goes on to the main canvas's command handler. */
    public void post(int code, Object[] args) {
        MainCanvas.getInstance().accept(code, args);
    }

    public static Assets getRenderer() {
        return getInstance();
    }

    public static Consumer getHandler() {
        return MainCanvas.getInstance();
    }

    public static Consumer getRootListener() {
        return MainCanvas.getInstance();
    }

    public static MenuScreen4 getMenuScreen() {
        MainCanvas.initScreens();
        return MainCanvas.menuScreen;
    }

    public static MenuScreen3 getNavigator() {
        if (MenuScreen3.instance == null) {
            MenuScreen3.instance = new MenuScreen3();
        }
        return MenuScreen3.instance;
    }

    /** The map the local player is on. */
    public static byte getDefaultFrame() {
        return (byte) TileMap.bottomState;
    }

    /** The zone of the map the local player is in. */
    public static byte getColorTable() {
        return TileMap.modeByte;
    }

    /** The unit of the world with that id, or null. */
    public static Unit findUnit(int id) {
        for (int i = 0; i < World.units.size(); i++) {
            Unit u = (Unit) World.units.elementAt(i);
            if (u != null && u.id == id) {
                return u;
            }
        }
        return null;
    }

    /** The object of the scene with that id, or null. */
    public static Unit findObject(int id) {
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof Unit && ((Unit) o).id == id) {
                return (Unit) o;
            }
        }
        return findUnit(id);
    }

    /** The index of the drawn unit nearest to the local player, or -1. */
    public static int nearestIndex() {
        Unit me = Unit.getLocalPlayer();
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < sprites.size(); i++) {
            Object o = sprites.elementAt(i);
            if (o instanceof Unit && o != me) {
                Unit u = (Unit) o;
                int d = Math.abs(u.posX - me.posX) + Math.abs(u.posY - me.posY);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = i;
                }
            }
        }
        return best;
    }

    /** Collects what the map scene draws: the world's units, then the creatures. */
    public static MapScene rebuildLists() {
        sprites.removeAllElements();
        for (int i = 0; i < World.units.size(); i++) {
            sprites.addElement(World.units.elementAt(i));
        }
        for (int i = 0; i < creatures.size(); i++) {
            sprites.addElement(creatures.elementAt(i));
        }
        return MapScene.getInstance();
    }

    /** Orders the drawn units by their y, so nearer ones are drawn last. */
    public static void sortDrawables() {
        for (int i = 1; i < sprites.size(); i++) {
            Object o = sprites.elementAt(i);
            int y = yOf(o);
            int j = i - 1;
            while (j >= 0 && yOf(sprites.elementAt(j)) > y) {
                j--;
            }
            if (j + 1 != i) {
                sprites.removeElementAt(i);
                sprites.insertElementAt(o, j + 1);
            }
        }
    }

    private static int yOf(Object o) {
        if (o instanceof Unit) {
            return ((Unit) o).posY;
        }
        if (o instanceof Creature) {
            return ((Creature) o).posY;
        }
        return 0;
    }

    /** The sprite the scene draws at that index, when it is one. */
    public static Sprite3 spriteAt(int index) {
        if (index < 0 || index >= sprites.size()) {
            return null;
        }
        Object o = sprites.elementAt(index);
        return o instanceof Sprite3 ? (Sprite3) o : null;
    }

    /** Empties the scene's lists and puts the camera back. */
    public void reset() {
        creatures.removeAllElements();
        objects.removeAllElements();
        items.removeAllElements();
        markers.removeAllElements();
        sprites.removeAllElements();
        cameraX = 0;
        cameraY = 0;
    }

    public static void setCoords(int slot, int x, int y) {
        viewX = x;
        viewY = y;
    }

    public static void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public static void setSmooth(boolean on) {
        smooth = on;
    }

    /** Plays the effect of that kind at x, y. */
    public static void spawn(int kind, int x, int y) {
        AnimEffect.spawnWithDirection(kind, x, y, 1, (byte) 0);
    }

    /** Drops the back buffer, so the next frame is drawn afresh. */
    public static void prepareFrame() {
        backBuffer = null;
    }
}
