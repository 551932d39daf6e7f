/*
 * Holds the current tile level as static state and drives the work built on it. It loads level
 * bytes, derives per-cell flag bits, draws the tile layers and a scrolled minimap, and plans and
 * walks routes between numbered nodes. Every number comes from one integer table that the static
 * initializer fills first; constantPool, constants and numbers are three names for that same
 * array, so booleans appear as table entries compared with zero, read here as the hit and miss
 * values. A level is used by calling loadLevel and then renderMap with a stage. After that,
 * hasFlag, tileIdAt and the find helpers answer pixel-coordinate queries, and drawMap and render2
 * paint the view. followRoute searches the static adjacency graph, then issues moves and blocks on
 * lock until signalWaiters wakes it or a timeout passes.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * All members are static, so the fields form one global level state read by drawing, input and
 * route code alike. Only the paused flag and the wait/notify handshake are guarded by lock; every
 * other field is read and written without synchronization, so a change made by one thread becomes
 * visible to another with no ordering guarantee.
 */
public final class TileMap {
    /**
     * Colours for the minimap frame, two slots set in the static block. render draws one border
     * rectangle per entry, looping up to entry 1, which is also the array's length, so the two
     * must change together.
     */
    private static int[] segmentIds;
    private static int guardValue;
    private static short[] frameData;
    /**
     * Node graph for followRoute: row n lists the nodes reachable from node n in one hop. The
     * position of a neighbour within its row is also the index into eventQueue that moveToNode
     * walks to, so reordering a row changes which exit rectangle a hop uses. Rows with no entries
     * stand for nodes with no outgoing hop.
     */
    private static short[][] adjacency;
    /**
     * Open marker per node for the route search: the reset loop sets every node to the hit value,
     * and settling a node sets it to the miss value so it is never picked again.
     */
    private static boolean[] blocked;
    /**
     * Hop count from the start node during the route search; entry 132 marks a node not reached
     * yet and is tested before any comparison, so it never takes part in arithmetic.
     */
    private static int[] distances;

    /**
     * Raw bytes of each level, indexed by the number loadLevel reads from animState; filled from
     * resources in the static block and replaced or extended later by loadChunk.
     */
    private static byte[][] levelData;

    private static String cachedString;
    private static String resolvedString;
    private static String bundledString;
    private static String presetString;
    private static String staticString;
    private static String sharedString;
    private static String fixedString;
    private static String storedString;
    private static String reservedString;
    private static String levelResourcePrefix;

    /**
     * Horizontal scroll target of the minimap in minimap pixels, written by updateScroll; currentX
     * eases toward it in updateCamera and render applies currentX, not this value.
     */
    public static int cameraX;
    public static int cameraY;
    public static int mapHeight;
    public static int mapWidth;
    public static int rowCount;
    /**
     * Scroll actually applied by render, together with currentY; updateCamera moves both a
     * fraction of the remaining gap per call toward cameraX and targetY.
     */
    public static int currentX;
    public static int currentY;
    /**
     * Pixel edge of one map cell, cast to a byte from table entry 114, so only the low eight bits
     * of that entry survive. Many loops step by entry 114 directly, so the two stay equal only
     * while the entry fits in a byte.
     */
    public static byte tileSize;

    /**
     * Minimap panel size in pixels, set by setViewport and read by render, updateScroll and
     * updateCamera; no check keeps it positive.
     */
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Selects the sheets chosen in reloadTileImage and the per-mode branches of drawMap and
     * render2, so it must be a valid index into tileImages and frames.
     */
    public static int mapMode;

    /**
     * The target last handed to followRoute, written before any check on it, so it also records
     * targets that were rejected.
     */
    public static int destination;
    private static int pauseTicks;

    /**
     * Set by renderMap to mapWidth * tileSize, the map width in pixels; the search helpers keep
     * candidate columns more than one tile inside this width and inside the left edge.
     */
    public static int levelIndex;
    /**
     * One word of bits per map cell, same length and row-major order as tiles. loadLevel allocates
     * it cleared; renderMap, setTileFlag and clearTileFlag change bits, and hasFlag, tileIdAt and
     * flagsAt read them.
     */
    public static int[] flags;
    /**
     * setViewport stores the panel's x origin here and its y origin in bonusPoints; render
     * translates by both plus fixed offsets before drawing anything.
     */
    public static int healthPoints;
    public static int energyLevel;
    /**
     * Any cell whose decimal index is a key with a non-null value gets the bit in entry 1 during
     * renderMap, whatever the stage.
     */
    public static SyncTable primaryTileSet;
    public static SyncTable secondaryTileSet;
    /**
     * Holds Bounds objects that moveToNode fetches by index; that index comes from a neighbour's
     * position in an adjacency row, so the order of this vector must line up with those rows.
     */
    public static Vector eventQueue;

    private static int cursorX;
    private static int cursorY;
    private static int scrollOffset;
    private static int frameCounter;
    private static int tickCount;
    private static int selectedIndex;
    private static int itemCount;
    private static int loadProgress;
    private static int stepIndex;

    public static String[] labels;

    public static Image backgroundImage;
    private static Image backgroundImage2;
    private static Image overlayImage;
    private static Image cornerImage;
    private static Image gameOverImage;

    private static Image iconImage;
    private static Image cursorImage;
    private static Image cachedTileImage;

    /**
     * Frame sheets per mode, filled by loadFrames; reloadTileImage takes frames[mapMode] as the
     * secondary sheet.
     */
    private static Image[] frames;

    /**
     * Integer table built by initNumbers; all three aliases point at it, and every other numeric
     * constant in the class is one of its entries.
     */
    private static int[] constantTable;

    public static boolean running;
    /**
     * Set while a thread is blocked in waitForFrame, waitMillis or pauseRendering; signalWaiters
     * notifies only when it finds this set, and clears it as it does.
     */
    public static boolean paused;

    /**
     * Monitor shared by the three wait methods and signalWaiters; both paused and the waits are
     * handled only while holding it.
     */
    private static Object lock;

    /**
     * Tile sheet per mode, filled in step with frames by loadFrames; reloadTileImage copies
     * tileImages[mapMode] into tileImage.
     */
    private static Image[] tileImages;
    public static int bonusPoints;

    public static int enemyCount;
    public static String currentMessage;
    public static String playerName;
    /**
     * Pixels per cell in the minimap: renderMap sizes backgroundImage from mapWidth * levelCount
     * by mapHeight * levelCount, and updateScroll and updateCamera compare the panel against the
     * same products.
     */
    public static int levelCount;

    /**
     * Current node number. loadLevel reads levelData at this index, followRoute starts from it and
     * watches it change to detect each arrival, render picks the saved marker lists by it, and
     * renderMap chooses particle effects from its range.
     */
    public static short animState;
    public static short stateTimer;
    /**
     * Fallback frame for the bottom-row fill in render2; it keeps its last value between calls and
     * is zero until first set.
     */
    private static int animFrame;

    public static byte soundId;
    public static byte difficulty;
    public static byte colorMode;
    /**
     * Tile value per cell in row-major order, filled by loadLevel; drawing code subtracts entry 32
     * to get the sheet row of a cell.
     */
    public static char[] tiles;

    static {
        // initStrings must run before initNumbers, which reads encodedStringI, and every later
        // line reads constantTable, so these two calls must stay first in this block.
        initStrings();
        initNumbers();
        // The three names share one array, so a write through any of them is seen by all; methods
        // further down use whichever alias they were written with.
        constantPool = constantTable;
        constants = constantTable;
        numbers = constantTable;
        tileSize = (byte) constantTable[114];
        currentMessage = null;
        playerName = "";
        eventQueue = new Vector();
        primaryTileSet = new SyncTable();
        secondaryTileSet = new SyncTable();
        levelCount = constantTable[1];
        // Only two slots are assigned; any other slot keeps its default of zero.
        segmentIds = new int[constantTable[1]];
        segmentIds[constantTable[2]] = constantTable[175];
        segmentIds[constantTable[32]] = constantTable[176];
        // Every per-node array gets length entry 177, so each node number used below must be
        // smaller than it; nodes that never receive a row stay null in adjacency.
        adjacency = new short[constantTable[177]][];
        blocked = new boolean[constantTable[177]];
        distances = new int[constantTable[177]];
        frameData = new short[constantTable[177]];
        previous = new short[constantTable[177]];
        // Each block below allocates one node's row with its neighbour count and then fills the
        // slots in order. That order is the exit numbering moveToNode uses, so reordering slots
        // changes which exit a hop takes.
        adjacency[constantTable[2]] = new short[constantTable[32]];
        adjacency[constantTable[2]][constantTable[2]] = (short) constantTable[133];
        // This row and the rows of the other two nodes accepted by isSpecialNode end with the same
        // run of links. That run reaches the six branch groups listed in isBlockingTile and three
        // further branches through entries 110, 83 and 36.
        adjacency[constantTable[32]] = new short[constantTable[30]];
        adjacency[constantTable[32]][constantTable[2]] = (short) constantTable[1];
        adjacency[constantTable[32]][constantTable[32]] = (short) constantTable[33];
        adjacency[constantTable[32]][constantTable[1]] = (short) constantTable[133];
        adjacency[constantTable[32]][constantTable[33]] = (short) constantTable[100];
        adjacency[constantTable[32]][constantTable[3]] = (short) constantTable[47];
        adjacency[constantTable[32]][constantTable[5]] = (short) constantTable[50];
        adjacency[constantTable[32]][constantTable[6]] = (short) constantTable[121];
        adjacency[constantTable[32]][constantTable[7]] = (short) constantTable[88];
        adjacency[constantTable[32]][constantTable[8]] = (short) constantTable[84];
        adjacency[constantTable[32]][constantTable[34]] = (short) constantTable[156];
        adjacency[constantTable[32]][constantTable[27]] = (short) constantTable[110];
        adjacency[constantTable[32]][constantTable[28]] = (short) constantTable[83];
        adjacency[constantTable[32]][constantTable[0]] = (short) constantTable[36];
        adjacency[constantTable[1]] = new short[constantTable[1]];
        adjacency[constantTable[1]][constantTable[2]] = (short) constantTable[6];
        adjacency[constantTable[1]][constantTable[32]] = (short) constantTable[32];
        adjacency[constantTable[33]] = new short[constantTable[1]];
        adjacency[constantTable[33]][constantTable[2]] = (short) constantTable[32];
        adjacency[constantTable[33]][constantTable[32]] = (short) constantTable[3];
        adjacency[constantTable[3]] = new short[constantTable[1]];
        adjacency[constantTable[3]][constantTable[2]] = (short) constantTable[33];
        adjacency[constantTable[3]][constantTable[32]] = (short) constantTable[5];
        adjacency[constantTable[5]] = new short[constantTable[1]];
        adjacency[constantTable[5]][constantTable[2]] = (short) constantTable[7];
        adjacency[constantTable[5]][constantTable[32]] = (short) constantTable[3];
        adjacency[constantTable[6]] = new short[constantTable[3]];
        adjacency[constantTable[6]][constantTable[2]] = (short) constantTable[7];
        adjacency[constantTable[6]][constantTable[32]] = (short) constantTable[1];
        adjacency[constantTable[6]][constantTable[1]] = (short) constantTable[56];
        adjacency[constantTable[6]][constantTable[33]] = (short) constantTable[57];
        adjacency[constantTable[7]] = new short[constantTable[33]];
        adjacency[constantTable[7]][constantTable[2]] = (short) constantTable[6];
        adjacency[constantTable[7]][constantTable[32]] = (short) constantTable[5];
        adjacency[constantTable[7]][constantTable[1]] = (short) constantTable[8];
        adjacency[constantTable[8]] = new short[constantTable[1]];
        adjacency[constantTable[8]][constantTable[2]] = (short) constantTable[7];
        adjacency[constantTable[8]][constantTable[32]] = (short) constantTable[34];
        adjacency[constantTable[34]] = new short[constantTable[1]];
        adjacency[constantTable[34]][constantTable[2]] = (short) constantTable[8];
        adjacency[constantTable[34]][constantTable[32]] = (short) constantTable[27];
        // Rows sized by entry 34 belong to nodes accepted by isGateNode. Each links to its two
        // chain neighbours, to the other gate nodes except entry 109, and finally to entry 110.
        adjacency[constantTable[27]] = new short[constantTable[34]];
        adjacency[constantTable[27]][constantTable[2]] = (short) constantTable[34];
        adjacency[constantTable[27]][constantTable[32]] = (short) constantTable[28];
        adjacency[constantTable[27]][constantTable[1]] = (short) constantTable[63];
        adjacency[constantTable[27]][constantTable[33]] = (short) constantTable[44];
        adjacency[constantTable[27]][constantTable[3]] = (short) constantTable[29];
        adjacency[constantTable[27]][constantTable[5]] = (short) constantTable[59];
        adjacency[constantTable[27]][constantTable[6]] = (short) constantTable[38];
        adjacency[constantTable[27]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[27]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[28]] = new short[constantTable[1]];
        adjacency[constantTable[28]][constantTable[2]] = (short) constantTable[0];
        adjacency[constantTable[28]][constantTable[32]] = (short) constantTable[27];
        adjacency[constantTable[0]] = new short[constantTable[1]];
        adjacency[constantTable[0]][constantTable[2]] = (short) constantTable[28];
        adjacency[constantTable[0]][constantTable[32]] = (short) constantTable[14];
        adjacency[constantTable[30]] = new short[constantTable[1]];
        adjacency[constantTable[30]][constantTable[2]] = (short) constantTable[14];
        adjacency[constantTable[30]][constantTable[32]] = (short) constantTable[37];
        adjacency[constantTable[37]] = new short[constantTable[1]];
        adjacency[constantTable[37]][constantTable[2]] = (short) constantTable[30];
        adjacency[constantTable[37]][constantTable[32]] = (short) constantTable[4];
        adjacency[constantTable[4]] = new short[constantTable[1]];
        adjacency[constantTable[4]][constantTable[2]] = (short) constantTable[37];
        adjacency[constantTable[4]][constantTable[32]] = (short) constantTable[62];
        adjacency[constantTable[62]] = new short[constantTable[1]];
        adjacency[constantTable[62]][constantTable[2]] = (short) constantTable[4];
        adjacency[constantTable[62]][constantTable[32]] = (short) constantTable[63];
        adjacency[constantTable[63]] = new short[constantTable[34]];
        adjacency[constantTable[63]][constantTable[2]] = (short) constantTable[62];
        adjacency[constantTable[63]][constantTable[32]] = (short) constantTable[64];
        adjacency[constantTable[63]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[63]][constantTable[33]] = (short) constantTable[44];
        adjacency[constantTable[63]][constantTable[3]] = (short) constantTable[29];
        adjacency[constantTable[63]][constantTable[5]] = (short) constantTable[59];
        adjacency[constantTable[63]][constantTable[6]] = (short) constantTable[38];
        adjacency[constantTable[63]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[63]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[64]] = new short[constantTable[1]];
        adjacency[constantTable[64]][constantTable[2]] = (short) constantTable[63];
        adjacency[constantTable[64]][constantTable[32]] = (short) constantTable[66];
        adjacency[constantTable[66]] = new short[constantTable[1]];
        adjacency[constantTable[66]][constantTable[2]] = (short) constantTable[64];
        adjacency[constantTable[66]][constantTable[32]] = (short) constantTable[15];
        adjacency[constantTable[56]] = new short[constantTable[32]];
        adjacency[constantTable[56]][constantTable[2]] = (short) constantTable[6];
        adjacency[constantTable[57]] = new short[constantTable[1]];
        adjacency[constantTable[57]][constantTable[2]] = (short) constantTable[44];
        adjacency[constantTable[57]][constantTable[32]] = (short) constantTable[6];
        adjacency[constantTable[44]] = new short[constantTable[34]];
        adjacency[constantTable[44]][constantTable[2]] = (short) constantTable[58];
        adjacency[constantTable[44]][constantTable[32]] = (short) constantTable[57];
        adjacency[constantTable[44]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[44]][constantTable[33]] = (short) constantTable[63];
        adjacency[constantTable[44]][constantTable[3]] = (short) constantTable[29];
        adjacency[constantTable[44]][constantTable[5]] = (short) constantTable[59];
        adjacency[constantTable[44]][constantTable[6]] = (short) constantTable[38];
        adjacency[constantTable[44]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[44]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[58]] = new short[constantTable[33]];
        adjacency[constantTable[58]][constantTable[2]] = (short) constantTable[44];
        adjacency[constantTable[58]][constantTable[32]] = (short) constantTable[178];
        adjacency[constantTable[58]][constantTable[1]] = (short) constantTable[119];
        adjacency[constantTable[114]] = new short[constantTable[1]];
        adjacency[constantTable[114]][constantTable[2]] = (short) constantTable[16];
        adjacency[constantTable[114]][constantTable[32]] = (short) constantTable[9];
        adjacency[constantTable[119]] = new short[constantTable[1]];
        adjacency[constantTable[119]][constantTable[2]] = (short) constantTable[58];
        adjacency[constantTable[119]][constantTable[32]] = (short) constantTable[122];
        adjacency[constantTable[122]] = new short[constantTable[1]];
        adjacency[constantTable[122]][constantTable[2]] = (short) constantTable[133];
        adjacency[constantTable[122]][constantTable[32]] = (short) constantTable[119];
        adjacency[constantTable[133]] = new short[constantTable[30]];
        adjacency[constantTable[133]][constantTable[2]] = (short) constantTable[122];
        adjacency[constantTable[133]][constantTable[32]] = (short) constantTable[170];
        adjacency[constantTable[133]][constantTable[1]] = (short) constantTable[32];
        adjacency[constantTable[133]][constantTable[33]] = (short) constantTable[100];
        adjacency[constantTable[133]][constantTable[3]] = (short) constantTable[47];
        adjacency[constantTable[133]][constantTable[5]] = (short) constantTable[50];
        adjacency[constantTable[133]][constantTable[6]] = (short) constantTable[121];
        adjacency[constantTable[133]][constantTable[7]] = (short) constantTable[88];
        adjacency[constantTable[133]][constantTable[8]] = (short) constantTable[84];
        adjacency[constantTable[133]][constantTable[34]] = (short) constantTable[156];
        adjacency[constantTable[133]][constantTable[27]] = (short) constantTable[110];
        adjacency[constantTable[133]][constantTable[28]] = (short) constantTable[83];
        adjacency[constantTable[133]][constantTable[0]] = (short) constantTable[36];
        adjacency[constantTable[170]] = new short[constantTable[1]];
        adjacency[constantTable[170]][constantTable[2]] = (short) constantTable[133];
        adjacency[constantTable[170]][constantTable[32]] = (short) constantTable[134];
        adjacency[constantTable[155]] = new short[constantTable[1]];
        adjacency[constantTable[155]][constantTable[2]] = (short) constantTable[134];
        adjacency[constantTable[155]][constantTable[32]] = (short) constantTable[61];
        adjacency[constantTable[61]] = new short[constantTable[1]];
        adjacency[constantTable[61]][constantTable[2]] = (short) constantTable[155];
        adjacency[constantTable[61]][constantTable[32]] = (short) constantTable[179];
        adjacency[constantTable[179]] = new short[constantTable[1]];
        adjacency[constantTable[179]][constantTable[2]] = (short) constantTable[29];
        adjacency[constantTable[179]][constantTable[32]] = (short) constantTable[61];
        adjacency[constantTable[29]] = new short[constantTable[34]];
        adjacency[constantTable[29]][constantTable[2]] = (short) constantTable[179];
        adjacency[constantTable[29]][constantTable[32]] = (short) constantTable[55];
        adjacency[constantTable[29]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[29]][constantTable[33]] = (short) constantTable[63];
        adjacency[constantTable[29]][constantTable[3]] = (short) constantTable[44];
        adjacency[constantTable[29]][constantTable[5]] = (short) constantTable[59];
        adjacency[constantTable[29]][constantTable[6]] = (short) constantTable[38];
        adjacency[constantTable[29]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[29]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[69]] = new short[constantTable[1]];
        adjacency[constantTable[69]][constantTable[2]] = (short) constantTable[55];
        adjacency[constantTable[69]][constantTable[32]] = (short) constantTable[70];
        adjacency[constantTable[70]] = new short[constantTable[1]];
        adjacency[constantTable[70]][constantTable[2]] = (short) constantTable[67];
        adjacency[constantTable[70]][constantTable[32]] = (short) constantTable[69];
        adjacency[constantTable[67]] = new short[constantTable[1]];
        adjacency[constantTable[67]][constantTable[2]] = (short) constantTable[70];
        adjacency[constantTable[67]][constantTable[32]] = (short) constantTable[180];
        adjacency[constantTable[9]] = new short[constantTable[1]];
        adjacency[constantTable[9]][constantTable[2]] = (short) constantTable[45];
        adjacency[constantTable[9]][constantTable[32]] = (short) constantTable[114];
        adjacency[constantTable[45]] = new short[constantTable[32]];
        adjacency[constantTable[45]][constantTable[2]] = (short) constantTable[9];
        adjacency[constantTable[59]] = new short[constantTable[34]];
        adjacency[constantTable[59]][constantTable[2]] = (short) constantTable[98];
        adjacency[constantTable[59]][constantTable[32]] = (short) constantTable[17];
        adjacency[constantTable[59]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[59]][constantTable[33]] = (short) constantTable[63];
        adjacency[constantTable[59]][constantTable[3]] = (short) constantTable[44];
        adjacency[constantTable[59]][constantTable[5]] = (short) constantTable[29];
        adjacency[constantTable[59]][constantTable[6]] = (short) constantTable[38];
        adjacency[constantTable[59]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[59]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[60]] = new short[constantTable[33]];
        adjacency[constantTable[60]][constantTable[2]] = (short) constantTable[100];
        adjacency[constantTable[60]][constantTable[32]] = (short) constantTable[136];
        adjacency[constantTable[60]][constantTable[1]] = (short) constantTable[127];
        adjacency[constantTable[127]] = new short[constantTable[33]];
        adjacency[constantTable[127]][constantTable[2]] = (short) constantTable[60];
        adjacency[constantTable[127]][constantTable[32]] = (short) constantTable[97];
        adjacency[constantTable[127]][constantTable[1]] = (short) constantTable[128];
        adjacency[constantTable[128]] = new short[constantTable[33]];
        adjacency[constantTable[128]][constantTable[2]] = (short) constantTable[181];
        adjacency[constantTable[128]][constantTable[32]] = (short) constantTable[127];
        adjacency[constantTable[128]][constantTable[1]] = (short) constantTable[38];
        adjacency[constantTable[181]] = new short[constantTable[1]];
        adjacency[constantTable[181]][constantTable[2]] = (short) constantTable[138];
        adjacency[constantTable[181]][constantTable[32]] = (short) constantTable[128];
        adjacency[constantTable[38]] = new short[constantTable[34]];
        adjacency[constantTable[38]][constantTable[2]] = (short) constantTable[128];
        adjacency[constantTable[38]][constantTable[32]] = (short) constantTable[39];
        adjacency[constantTable[38]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[38]][constantTable[33]] = (short) constantTable[63];
        adjacency[constantTable[38]][constantTable[3]] = (short) constantTable[44];
        adjacency[constantTable[38]][constantTable[5]] = (short) constantTable[29];
        adjacency[constantTable[38]][constantTable[6]] = (short) constantTable[59];
        adjacency[constantTable[38]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[38]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[39]] = new short[constantTable[1]];
        adjacency[constantTable[39]][constantTable[2]] = (short) constantTable[38];
        adjacency[constantTable[39]][constantTable[32]] = (short) constantTable[40];
        adjacency[constantTable[40]] = new short[constantTable[1]];
        adjacency[constantTable[40]][constantTable[2]] = (short) constantTable[39];
        adjacency[constantTable[40]][constantTable[32]] = (short) constantTable[182];
        adjacency[constantTable[136]] = new short[constantTable[33]];
        adjacency[constantTable[136]][constantTable[2]] = (short) constantTable[96];
        adjacency[constantTable[136]][constantTable[32]] = (short) constantTable[60];
        adjacency[constantTable[136]][constantTable[1]] = (short) constantTable[183];
        adjacency[constantTable[183]] = new short[constantTable[1]];
        adjacency[constantTable[183]][constantTable[2]] = (short) constantTable[136];
        adjacency[constantTable[183]][constantTable[32]] = (short) constantTable[137];
        adjacency[constantTable[137]] = new short[constantTable[34]];
        adjacency[constantTable[137]][constantTable[2]] = (short) constantTable[183];
        adjacency[constantTable[137]][constantTable[32]] = (short) constantTable[10];
        adjacency[constantTable[137]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[137]][constantTable[33]] = (short) constantTable[63];
        adjacency[constantTable[137]][constantTable[3]] = (short) constantTable[44];
        adjacency[constantTable[137]][constantTable[5]] = (short) constantTable[29];
        adjacency[constantTable[137]][constantTable[6]] = (short) constantTable[59];
        adjacency[constantTable[137]][constantTable[7]] = (short) constantTable[38];
        adjacency[constantTable[137]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[184]] = new short[constantTable[1]];
        adjacency[constantTable[184]][constantTable[2]] = (short) constantTable[10];
        adjacency[constantTable[184]][constantTable[32]] = (short) constantTable[11];
        adjacency[constantTable[10]] = new short[constantTable[1]];
        adjacency[constantTable[10]][constantTable[2]] = (short) constantTable[137];
        adjacency[constantTable[10]][constantTable[32]] = (short) constantTable[184];
        adjacency[constantTable[11]] = new short[constantTable[1]];
        adjacency[constantTable[11]][constantTable[2]] = (short) constantTable[141];
        adjacency[constantTable[11]][constantTable[32]] = (short) constantTable[184];
        adjacency[constantTable[141]] = new short[constantTable[1]];
        adjacency[constantTable[141]][constantTable[2]] = (short) constantTable[11];
        adjacency[constantTable[141]][constantTable[32]] = (short) constantTable[31];
        adjacency[constantTable[182]] = new short[constantTable[1]];
        adjacency[constantTable[182]][constantTable[2]] = (short) constantTable[46];
        adjacency[constantTable[182]][constantTable[32]] = (short) constantTable[40];
        adjacency[constantTable[46]] = new short[constantTable[1]];
        adjacency[constantTable[46]][constantTable[2]] = (short) constantTable[12];
        adjacency[constantTable[46]][constantTable[32]] = (short) constantTable[182];
        adjacency[constantTable[12]] = new short[constantTable[32]];
        adjacency[constantTable[12]][constantTable[2]] = (short) constantTable[46];
        adjacency[constantTable[13]] = new short[constantTable[32]];
        adjacency[constantTable[13]][constantTable[2]] = (short) constantTable[100];
        adjacency[constantTable[14]] = new short[constantTable[1]];
        adjacency[constantTable[14]][constantTable[2]] = (short) constantTable[0];
        adjacency[constantTable[14]][constantTable[32]] = (short) constantTable[30];
        adjacency[constantTable[15]] = new short[constantTable[32]];
        adjacency[constantTable[15]][constantTable[2]] = (short) constantTable[66];
        adjacency[constantTable[16]] = new short[constantTable[1]];
        adjacency[constantTable[16]][constantTable[2]] = (short) constantTable[17];
        adjacency[constantTable[16]][constantTable[32]] = (short) constantTable[114];
        adjacency[constantTable[134]] = new short[constantTable[1]];
        adjacency[constantTable[134]][constantTable[2]] = (short) constantTable[170];
        adjacency[constantTable[134]][constantTable[32]] = (short) constantTable[155];
        adjacency[constantTable[55]] = new short[constantTable[1]];
        adjacency[constantTable[55]][constantTable[2]] = (short) constantTable[69];
        adjacency[constantTable[55]][constantTable[32]] = (short) constantTable[29];
        adjacency[constantTable[138]] = new short[constantTable[32]];
        adjacency[constantTable[138]][constantTable[2]] = (short) constantTable[181];
        adjacency[constantTable[96]] = new short[constantTable[32]];
        adjacency[constantTable[96]][constantTable[2]] = (short) constantTable[136];
        adjacency[constantTable[31]] = new short[constantTable[32]];
        adjacency[constantTable[31]][constantTable[2]] = (short) constantTable[141];
        adjacency[constantTable[97]] = new short[constantTable[32]];
        adjacency[constantTable[97]][constantTable[2]] = (short) constantTable[127];
        adjacency[constantTable[180]] = new short[constantTable[1]];
        adjacency[constantTable[180]][constantTable[2]] = (short) constantTable[98];
        adjacency[constantTable[180]][constantTable[32]] = (short) constantTable[67];
        adjacency[constantTable[98]] = new short[constantTable[1]];
        adjacency[constantTable[98]][constantTable[2]] = (short) constantTable[180];
        adjacency[constantTable[98]][constantTable[32]] = (short) constantTable[59];
        adjacency[constantTable[17]] = new short[constantTable[1]];
        adjacency[constantTable[17]][constantTable[2]] = (short) constantTable[16];
        adjacency[constantTable[17]][constantTable[32]] = (short) constantTable[59];
        adjacency[constantTable[178]] = new short[constantTable[1]];
        adjacency[constantTable[178]][constantTable[2]] = (short) constantTable[18];
        adjacency[constantTable[178]][constantTable[32]] = (short) constantTable[58];
        adjacency[constantTable[18]] = new short[constantTable[1]];
        adjacency[constantTable[18]][constantTable[2]] = (short) constantTable[178];
        adjacency[constantTable[18]][constantTable[32]] = (short) constantTable[99];
        adjacency[constantTable[99]] = new short[constantTable[1]];
        adjacency[constantTable[99]][constantTable[2]] = (short) constantTable[100];
        adjacency[constantTable[99]][constantTable[32]] = (short) constantTable[18];
        adjacency[constantTable[100]] = new short[constantTable[30]];
        adjacency[constantTable[100]][constantTable[2]] = (short) constantTable[99];
        adjacency[constantTable[100]][constantTable[32]] = (short) constantTable[60];
        adjacency[constantTable[100]][constantTable[1]] = (short) constantTable[32];
        adjacency[constantTable[100]][constantTable[33]] = (short) constantTable[133];
        adjacency[constantTable[100]][constantTable[3]] = (short) constantTable[47];
        adjacency[constantTable[100]][constantTable[5]] = (short) constantTable[50];
        adjacency[constantTable[100]][constantTable[6]] = (short) constantTable[121];
        adjacency[constantTable[100]][constantTable[7]] = (short) constantTable[88];
        adjacency[constantTable[100]][constantTable[8]] = (short) constantTable[84];
        adjacency[constantTable[100]][constantTable[34]] = (short) constantTable[156];
        adjacency[constantTable[100]][constantTable[27]] = (short) constantTable[110];
        adjacency[constantTable[100]][constantTable[28]] = (short) constantTable[83];
        adjacency[constantTable[100]][constantTable[0]] = (short) constantTable[36];
        adjacency[constantTable[19]] = new short[constantTable[32]];
        adjacency[constantTable[19]][constantTable[2]] = (short) constantTable[32];
        // Rows sized by entry 2 get no assigned neighbours; followRoute refuses to search from a
        // start whose row has length zero.
        adjacency[constantTable[20]] = new short[constantTable[2]];
        adjacency[constantTable[21]] = new short[constantTable[2]];
        adjacency[constantTable[42]] = new short[constantTable[2]];
        adjacency[constantTable[22]] = new short[constantTable[2]];
        adjacency[constantTable[23]] = new short[constantTable[2]];
        adjacency[constantTable[35]] = new short[constantTable[2]];
        adjacency[constantTable[36]] = new short[constantTable[33]];
        adjacency[constantTable[36]][constantTable[2]] = (short) constantTable[135];
        adjacency[constantTable[36]][constantTable[32]] = (short) constantTable[74];
        adjacency[constantTable[36]][constantTable[1]] = (short) constantTable[75];
        adjacency[constantTable[135]] = new short[constantTable[1]];
        adjacency[constantTable[135]][constantTable[2]] = (short) constantTable[36];
        adjacency[constantTable[135]][constantTable[32]] = (short) constantTable[101];
        adjacency[constantTable[74]] = new short[constantTable[1]];
        adjacency[constantTable[74]][constantTable[2]] = (short) constantTable[36];
        adjacency[constantTable[74]][constantTable[32]] = (short) constantTable[102];
        adjacency[constantTable[75]] = new short[constantTable[1]];
        adjacency[constantTable[75]][constantTable[2]] = (short) constantTable[36];
        adjacency[constantTable[75]][constantTable[32]] = (short) constantTable[185];
        adjacency[constantTable[101]] = new short[constantTable[1]];
        adjacency[constantTable[101]][constantTable[2]] = (short) constantTable[135];
        adjacency[constantTable[101]][constantTable[32]] = (short) constantTable[103];
        adjacency[constantTable[102]] = new short[constantTable[1]];
        adjacency[constantTable[102]][constantTable[2]] = (short) constantTable[74];
        adjacency[constantTable[102]][constantTable[32]] = (short) constantTable[95];
        adjacency[constantTable[185]] = new short[constantTable[1]];
        adjacency[constantTable[185]][constantTable[2]] = (short) constantTable[75];
        adjacency[constantTable[185]][constantTable[32]] = (short) constantTable[186];
        adjacency[constantTable[103]] = new short[constantTable[1]];
        adjacency[constantTable[103]][constantTable[2]] = (short) constantTable[101];
        adjacency[constantTable[103]][constantTable[32]] = (short) constantTable[187];
        adjacency[constantTable[95]] = new short[constantTable[1]];
        adjacency[constantTable[95]][constantTable[2]] = (short) constantTable[102];
        adjacency[constantTable[95]][constantTable[32]] = (short) constantTable[187];
        adjacency[constantTable[186]] = new short[constantTable[1]];
        adjacency[constantTable[186]][constantTable[2]] = (short) constantTable[185];
        adjacency[constantTable[186]][constantTable[32]] = (short) constantTable[187];
        adjacency[constantTable[187]] = new short[constantTable[2]];
        adjacency[constantTable[47]] = new short[constantTable[32]];
        adjacency[constantTable[47]][constantTable[2]] = (short) constantTable[48];
        adjacency[constantTable[48]] = new short[constantTable[1]];
        adjacency[constantTable[48]][constantTable[2]] = (short) constantTable[47];
        adjacency[constantTable[48]][constantTable[32]] = (short) constantTable[49];
        adjacency[constantTable[49]] = new short[constantTable[32]];
        adjacency[constantTable[49]][constantTable[2]] = (short) constantTable[48];
        adjacency[constantTable[50]] = new short[constantTable[32]];
        adjacency[constantTable[50]][constantTable[2]] = (short) constantTable[115];
        adjacency[constantTable[115]] = new short[constantTable[1]];
        adjacency[constantTable[115]][constantTable[2]] = (short) constantTable[50];
        adjacency[constantTable[115]][constantTable[32]] = (short) constantTable[117];
        adjacency[constantTable[117]] = new short[constantTable[1]];
        adjacency[constantTable[117]][constantTable[2]] = (short) constantTable[115];
        adjacency[constantTable[117]][constantTable[32]] = (short) constantTable[51];
        adjacency[constantTable[51]] = new short[constantTable[32]];
        adjacency[constantTable[51]][constantTable[2]] = (short) constantTable[117];
        adjacency[constantTable[52]] = new short[constantTable[1]];
        adjacency[constantTable[52]][constantTable[2]] = (short) constantTable[76];
        adjacency[constantTable[52]][constantTable[32]] = (short) constantTable[54];
        adjacency[constantTable[76]] = new short[constantTable[3]];
        adjacency[constantTable[76]][constantTable[2]] = (short) constantTable[52];
        adjacency[constantTable[76]][constantTable[32]] = (short) constantTable[188];
        adjacency[constantTable[76]][constantTable[1]] = (short) constantTable[77];
        adjacency[constantTable[76]][constantTable[33]] = (short) constantTable[78];
        adjacency[constantTable[77]] = new short[constantTable[1]];
        adjacency[constantTable[77]][constantTable[2]] = (short) constantTable[76];
        adjacency[constantTable[77]][constantTable[32]] = (short) constantTable[72];
        adjacency[constantTable[188]] = new short[constantTable[1]];
        adjacency[constantTable[188]][constantTable[2]] = (short) constantTable[76];
        adjacency[constantTable[188]][constantTable[32]] = (short) constantTable[72];
        adjacency[constantTable[78]] = new short[constantTable[1]];
        adjacency[constantTable[78]][constantTable[2]] = (short) constantTable[76];
        adjacency[constantTable[78]][constantTable[32]] = (short) constantTable[72];
        adjacency[constantTable[72]] = new short[constantTable[3]];
        adjacency[constantTable[72]][constantTable[2]] = (short) constantTable[188];
        adjacency[constantTable[72]][constantTable[32]] = (short) constantTable[78];
        adjacency[constantTable[72]][constantTable[1]] = (short) constantTable[120];
        adjacency[constantTable[72]][constantTable[33]] = (short) constantTable[77];
        adjacency[constantTable[120]] = new short[constantTable[1]];
        adjacency[constantTable[120]][constantTable[2]] = (short) constantTable[72];
        adjacency[constantTable[120]][constantTable[32]] = (short) constantTable[112];
        adjacency[constantTable[121]] = new short[constantTable[33]];
        adjacency[constantTable[121]][constantTable[2]] = (short) constantTable[105];
        adjacency[constantTable[121]][constantTable[32]] = (short) constantTable[104];
        adjacency[constantTable[121]][constantTable[1]] = (short) constantTable[79];
        adjacency[constantTable[104]] = new short[constantTable[1]];
        adjacency[constantTable[104]][constantTable[2]] = (short) constantTable[121];
        adjacency[constantTable[104]][constantTable[32]] = (short) constantTable[80];
        adjacency[constantTable[105]] = new short[constantTable[1]];
        adjacency[constantTable[105]][constantTable[2]] = (short) constantTable[121];
        adjacency[constantTable[105]][constantTable[32]] = (short) constantTable[80];
        adjacency[constantTable[79]] = new short[constantTable[1]];
        adjacency[constantTable[79]][constantTable[2]] = (short) constantTable[121];
        adjacency[constantTable[79]][constantTable[32]] = (short) constantTable[80];
        adjacency[constantTable[80]] = new short[constantTable[33]];
        adjacency[constantTable[80]][constantTable[2]] = (short) constantTable[104];
        adjacency[constantTable[80]][constantTable[32]] = (short) constantTable[105];
        adjacency[constantTable[80]][constantTable[1]] = (short) constantTable[79];
        adjacency[constantTable[81]] = new short[constantTable[2]];
        adjacency[constantTable[73]] = new short[constantTable[2]];
        adjacency[constantTable[82]] = new short[constantTable[32]];
        adjacency[constantTable[82]][constantTable[2]] = (short) constantTable[83];
        adjacency[constantTable[83]] = new short[constantTable[32]];
        adjacency[constantTable[83]][constantTable[2]] = (short) constantTable[82];
        adjacency[constantTable[88]] = new short[constantTable[32]];
        adjacency[constantTable[88]][constantTable[2]] = (short) constantTable[89];
        adjacency[constantTable[89]] = new short[constantTable[1]];
        adjacency[constantTable[89]][constantTable[2]] = (short) constantTable[88];
        adjacency[constantTable[89]][constantTable[32]] = (short) constantTable[53];
        adjacency[constantTable[53]] = new short[constantTable[32]];
        adjacency[constantTable[53]][constantTable[2]] = (short) constantTable[89];
        adjacency[constantTable[24]] = new short[constantTable[2]];
        adjacency[constantTable[25]] = new short[constantTable[2]];
        adjacency[constantTable[106]] = new short[constantTable[2]];
        adjacency[constantTable[54]] = new short[constantTable[3]];
        adjacency[constantTable[54]][constantTable[2]] = (short) constantTable[189];
        adjacency[constantTable[54]][constantTable[32]] = (short) constantTable[190];
        adjacency[constantTable[54]][constantTable[1]] = (short) constantTable[113];
        adjacency[constantTable[54]][constantTable[33]] = (short) constantTable[52];
        adjacency[constantTable[189]] = new short[constantTable[1]];
        adjacency[constantTable[189]][constantTable[2]] = (short) constantTable[54];
        adjacency[constantTable[189]][constantTable[32]] = (short) constantTable[112];
        adjacency[constantTable[190]] = new short[constantTable[1]];
        adjacency[constantTable[190]][constantTable[2]] = (short) constantTable[54];
        adjacency[constantTable[190]][constantTable[32]] = (short) constantTable[112];
        adjacency[constantTable[113]] = new short[constantTable[1]];
        adjacency[constantTable[113]][constantTable[2]] = (short) constantTable[54];
        adjacency[constantTable[113]][constantTable[32]] = (short) constantTable[112];
        adjacency[constantTable[112]] = new short[constantTable[3]];
        adjacency[constantTable[112]][constantTable[2]] = (short) constantTable[113];
        adjacency[constantTable[112]][constantTable[32]] = (short) constantTable[190];
        adjacency[constantTable[112]][constantTable[1]] = (short) constantTable[189];
        adjacency[constantTable[112]][constantTable[33]] = (short) constantTable[120];
        adjacency[constantTable[84]] = new short[constantTable[32]];
        adjacency[constantTable[84]][constantTable[2]] = (short) constantTable[85];
        adjacency[constantTable[85]] = new short[constantTable[1]];
        adjacency[constantTable[85]][constantTable[2]] = (short) constantTable[84];
        adjacency[constantTable[85]][constantTable[32]] = (short) constantTable[86];
        adjacency[constantTable[86]] = new short[constantTable[1]];
        adjacency[constantTable[86]][constantTable[2]] = (short) constantTable[85];
        adjacency[constantTable[86]][constantTable[32]] = (short) constantTable[65];
        adjacency[constantTable[65]] = new short[constantTable[32]];
        adjacency[constantTable[65]][constantTable[2]] = (short) constantTable[86];
        adjacency[constantTable[87]] = new short[constantTable[2]];
        adjacency[constantTable[26]] = new short[constantTable[2]];
        adjacency[constantTable[91]] = new short[constantTable[2]];
        adjacency[constantTable[92]] = new short[constantTable[2]];
        adjacency[constantTable[107]] = new short[constantTable[2]];
        adjacency[constantTable[93]] = new short[constantTable[32]];
        adjacency[constantTable[93]][constantTable[2]] = (short) constantTable[109];
        adjacency[constantTable[90]] = new short[constantTable[32]];
        adjacency[constantTable[90]][constantTable[2]] = (short) constantTable[109];
        adjacency[constantTable[108]] = new short[constantTable[32]];
        adjacency[constantTable[108]][constantTable[2]] = (short) constantTable[109];
        adjacency[constantTable[191]] = new short[constantTable[32]];
        adjacency[constantTable[191]][constantTable[2]] = (short) constantTable[109];
        // Node entry 109 links to four leaves, and each leaf links back only to it. followRoute
        // also adds an edge into this node from every settled node while Unit.enabledR is set.
        adjacency[constantTable[109]] = new short[constantTable[3]];
        adjacency[constantTable[109]][constantTable[2]] = (short) constantTable[93];
        adjacency[constantTable[109]][constantTable[32]] = (short) constantTable[90];
        adjacency[constantTable[109]][constantTable[1]] = (short) constantTable[108];
        adjacency[constantTable[109]][constantTable[33]] = (short) constantTable[191];
        adjacency[constantTable[110]] = new short[constantTable[32]];
        adjacency[constantTable[110]][constantTable[2]] = (short) constantTable[116];
        adjacency[constantTable[116]] = new short[constantTable[1]];
        adjacency[constantTable[116]][constantTable[2]] = (short) constantTable[110];
        adjacency[constantTable[116]][constantTable[32]] = (short) constantTable[118];
        adjacency[constantTable[118]] = new short[constantTable[1]];
        adjacency[constantTable[118]][constantTable[2]] = (short) constantTable[116];
        adjacency[constantTable[118]][constantTable[32]] = (short) constantTable[111];
        adjacency[constantTable[111]] = new short[constantTable[1]];
        adjacency[constantTable[111]][constantTable[2]] = (short) constantTable[118];
        adjacency[constantTable[111]][constantTable[32]] = (short) constantTable[123];
        adjacency[constantTable[123]] = new short[constantTable[1]];
        adjacency[constantTable[123]][constantTable[2]] = (short) constantTable[111];
        adjacency[constantTable[123]][constantTable[32]] = (short) constantTable[192];
        adjacency[constantTable[192]] = new short[constantTable[1]];
        adjacency[constantTable[192]][constantTable[2]] = (short) constantTable[123];
        adjacency[constantTable[192]][constantTable[32]] = (short) constantTable[193];
        adjacency[constantTable[193]] = new short[constantTable[1]];
        adjacency[constantTable[193]][constantTable[2]] = (short) constantTable[192];
        adjacency[constantTable[193]][constantTable[32]] = (short) constantTable[194];
        adjacency[constantTable[194]] = new short[constantTable[1]];
        adjacency[constantTable[194]][constantTable[2]] = (short) constantTable[193];
        adjacency[constantTable[194]][constantTable[32]] = (short) constantTable[195];
        adjacency[constantTable[195]] = new short[constantTable[1]];
        adjacency[constantTable[195]][constantTable[2]] = (short) constantTable[194];
        adjacency[constantTable[195]][constantTable[32]] = (short) constantTable[196];
        adjacency[constantTable[196]] = new short[constantTable[32]];
        adjacency[constantTable[196]][constantTable[2]] = (short) constantTable[195];
        adjacency[constantTable[174]] = new short[constantTable[2]];
        adjacency[constantTable[139]] = new short[constantTable[2]];
        adjacency[constantTable[197]] = new short[constantTable[2]];
        adjacency[constantTable[198]] = new short[constantTable[2]];
        adjacency[constantTable[199]] = new short[constantTable[2]];
        adjacency[constantTable[200]] = new short[constantTable[2]];
        adjacency[constantTable[201]] = new short[constantTable[2]];
        adjacency[constantTable[202]] = new short[constantTable[2]];
        // The last three nodes form a triangle, each linked to the other two, and all three are
        // among the numbers isBlockingTile accepts.
        adjacency[constantTable[156]] = new short[constantTable[1]];
        adjacency[constantTable[156]][constantTable[2]] = (short) constantTable[157];
        adjacency[constantTable[156]][constantTable[32]] = (short) constantTable[158];
        adjacency[constantTable[157]] = new short[constantTable[1]];
        adjacency[constantTable[157]][constantTable[2]] = (short) constantTable[156];
        adjacency[constantTable[157]][constantTable[32]] = (short) constantTable[158];
        adjacency[constantTable[158]] = new short[constantTable[1]];
        adjacency[constantTable[158]][constantTable[2]] = (short) constantTable[157];
        adjacency[constantTable[158]][constantTable[32]] = (short) constantTable[156];
        // mapWidth holds entry 132 until loadLevel reads the real width from level data.
        mapWidth = constantTable[132];
        running = constantTable[2] != 0;
        paused = constantTable[2] != 0;
        lock = new Object();
        levelData = new byte[constantTable[177]][];
        // Read each level's bytes from its numbered resource; a missing resource leaves its entry null.
        for (int i = constantTable[2]; i < constantTable[177]; ++i) {
            // Both the exception thrown by available() on a null stream and the one thrown by
            // close() in finally are swallowed, so the loop always goes on to the next level
            // number.
            InputStream stream = null;
            try {
                stream = "".getClass().getResourceAsStream(levelResourcePrefix.concat(String.valueOf(i)));
                // The array is sized from available(), and readFully then fills exactly that many
                // bytes or throws, leaving the slot as a zero-filled array.
                levelData[i] = new byte[stream.available()];
                new DataInputStream(stream).readFully(levelData[i]);
                stream.close();
            } catch (Exception e) {
            } finally {
                try {
                    stream.close();
                } catch (Exception e1) {
                }
            }
        }
        // Both sheet arrays get entry 6 slots here and are filled later by loadFrames, which
        // indexes them together.
        frames = new Image[constantTable[6]];
        tileImages = new Image[constantTable[6]];
    }

    public static TileSet labelIndex;

    /**
     * Set by renderMap to mapHeight * tileSize; the search helpers treat it as the exclusive
     * bottom limit in pixels.
     */
    public static int mapPixelHeight;

    /**
     * Takes a column and row in cell units, not pixels. An index outside tiles returns entry 152
     * instead of throwing, while a column past the right edge still lands inside the array and
     * reads a cell on the next row: with mapWidth 20, column 21 of row 0 reads index 21, which is
     * column 1 of row 1.
     */
    private static int tileAt(int x, int y) {
        if (guardValue != guardValue) {
        }
        try {
            return tiles[y * mapWidth + x];
        } catch (Exception ex) {
            return constantTable[152];
        }
    }

    /**
     * Draws the minimap on screens wider than entry 144: a filled panel with a stepped frame, the
     * prebuilt backgroundImage scrolled by currentX and currentY, markers for creatures, the
     * player, saved markers and held items, then the overlay. World positions become minimap
     * pixels by dividing by entry 0, and markers other than the player's are clamped to the
     * visible window so they sit on its edge when off screen.
     */
    public static final void render(ScaledGraphics g) {
        if (guardValue != guardValue) {
        }
        if (GameScreen.screenWidth > constantTable[144]) {
            Trig.recenter(g);
            // healthPoints and bonusPoints hold the origin given to setViewport; every later
            // coordinate in this method is relative to that translated origin.
            g.translate(healthPoints + constantTable[32], bonusPoints + constantTable[1]);
            g.setColor(constantTable[2]);
            g.fillRect(constantTable[145], constantTable[145], viewWidth + constantTable[1], viewHeight);
            g.setClip(constantTable[145], constantTable[145], viewWidth + constantTable[3], viewHeight + constantTable[3]);
            // Each pass draws one rectangle in the next segmentIds colour: its origin moves by one
            // pixel per pass and its width and height shrink by seg shifted left by entry 32,
            // giving nested outlines.
            for (int seg = constantTable[2]; seg < constantTable[1]; seg++) {
                g.setColor(segmentIds[seg]);
                g.drawRect(seg - constantTable[1], seg - constantTable[1], viewWidth + constantTable[1] - (seg << constantTable[32]),
                        viewHeight - (seg << constantTable[32]));
            }
            // The clip set here confines the background and all markers to the panel, so clamped
            // markers on the far edge can be partly cut.
            g.setClip(constantTable[2], constantTable[2], viewWidth - constantTable[1], viewHeight - constantTable[33]);
            // Only a map larger than the panel in either direction is scrolled; a smaller
            // background is drawn fixed at the panel origin.
            if (ScaledGraphics.getImageWidth(backgroundImage) > viewWidth || ScaledGraphics.getImageHeight(backgroundImage) > viewHeight) {
                g.translate(-currentX, -currentY);
            }
            g.drawImage(backgroundImage, constantTable[2], constantTable[2], constantTable[2]);
            // Markers are clamped to the visible area and drawn only on blinking frames
            for (int sel = constantTable[2]; sel < World.creatures.size(); sel++) {
                Creature2 creature;
                // Entry 0 is the divisor from world pixels to minimap pixels; items and the player
                // below use the same divisor so all markers line up with the background.
                int sx = (creature = (Creature2) World.creatures.elementAt(sel)).posX / constantTable[0];
                int sy = creature.posY / constantTable[0];
                if (sx < currentX) {
                    sx = currentX;
                }
                if (sy < currentY) {
                    sy = currentY;
                }
                if (sx > currentX + viewWidth) {
                    sx = currentX + viewWidth;
                }
                if (sy > currentY + viewHeight) {
                    sy = currentY + viewHeight;
                }
                // A marker shows while frameTick modulo entry 27 is below entry 8, so it is
                // visible for that share of every cycle and hidden for the rest.
                if (GameScreen.frameTick % constantTable[27] < constantTable[8]) {
                    g.setColor(constantTable[146]);
                    g.fillRect(sx - constantTable[1], sy - constantTable[1], constantTable[5], constantTable[5]);
                    // The inner colour follows projectileType: one colour for entry 32, another
                    // for entry 1 and a third for every other value.
                    g.setColor(creature.projectileType == constantTable[32] ? constantTable[147]
                            : creature.projectileType == constantTable[1] ? constantTable[148] : constantTable[149]);
                    g.fillRect(sx - constantTable[32], sy - constantTable[32], constantTable[33], constantTable[33]);
                }
            }
            // The player's marker is drawn on every frame, with neither the clamp nor the blink
            // the other markers get.
            int px = Unit.getInstance().posX / constantTable[0];
            int py = Unit.getInstance().posY / constantTable[0];
            g.setColor(constantTable[146]);
            g.fillRect(px - constantTable[1], py - constantTable[1], constantTable[5], constantTable[5]);
            g.setColor(constantTable[150]);
            g.fillRect(px - constantTable[32], py - constantTable[32], constantTable[33], constantTable[33]);
            // Saved markers come from the per-node lists picked by animState; the slot equal to
            // selectedMarker gets an extra outer square before its inner one.
            if (Settings2.markersVisible) {
                for (int slot = constantTable[2]; slot < Settings2.markerX[animState].size(); slot++) {
                    int hx = ((Integer) Settings2.markerX[animState].elementAt(slot)).intValue() / constantTable[0];
                    int hy = ((Integer) Settings2.markerY[animState].elementAt(slot)).intValue() / constantTable[0];
                    if (Settings2.selectedMarker == slot) {
                        g.setColor(constantTable[146]);
                        g.fillRect(hx - constantTable[1], hy - constantTable[1], constantTable[5], constantTable[5]);
                    }
                    g.setColor(constantTable[146]);
                    g.fillRect(hx - constantTable[32], hy - constantTable[32], constantTable[33], constantTable[33]);
                }
            }
            for (int idx = constantTable[2]; idx < World.items.size(); idx++) {
                Item3 item;
                // An item is marked only while it is attached to a region other than the player's
                // unit; items with no region are skipped.
                if ((item = (Item3) World.items.elementAt(idx)).region != null && item.region != Unit.getInstance()) {
                    int ox = item.region.posX / constantTable[0];
                    int oy = item.region.posY / constantTable[0];
                    if (ox < currentX) {
                        ox = currentX;
                    }
                    if (oy < currentY) {
                        oy = currentY;
                    }
                    if (ox > currentX + viewWidth) {
                        ox = currentX + viewWidth;
                    }
                    if (oy > currentY + viewHeight) {
                        oy = currentY + viewHeight;
                    }
                    if (GameScreen.frameTick % constantTable[27] < constantTable[8]) {
                        g.setColor(constantTable[146]);
                        g.fillRect(ox - constantTable[1], oy - constantTable[1], constantTable[5], constantTable[5]);
                        g.setColor(constantTable[151]);
                        g.fillRect(ox - constantTable[32], oy - constantTable[32], constantTable[33], constantTable[33]);
                    }
                }
            }
            Trig.recenter(g);
            if (GameScreen.overlayVisible) {
                g.drawImage(World.overlayImage, healthPoints - constantTable[32], bonusPoints, constantTable[2]);
            }
        }
    }

    /**
     * Moves a pixel y off cells carrying the bits of entry 172. If the cell entry 62 pixels above
     * y has them, y is snapped to the grid and the method searches upward, then downward, in
     * 24-pixel steps for a cell without them. If the first test fails, y comes back unchanged and
     * unsnapped; if both searches fail, it comes back snapped. tileIdAt returns the flags word,
     * which is why the test masks it.
     */
    public static int findFreeY(int x, int y) {
        if (guardValue != guardValue) {
        }
        if ((tileIdAt(x, y - constantTable[62]) & constantTable[172]) != 0) {
            y = snapToTile(y);
            // An upward hit returns one tile (entry 114) below the free cell: with snapped y 96
            // and a free cell found at step 48, the cell sits at 48 and the return is 48 plus
            // entry 114. The scan also requires y - step to stay above zero.
            for (int step = constantTable[114]; step < constantTable[173]; step += 24) {
                int id = tileIdAt(x, y - step);
                if (y - step > 0 && (id & constantTable[172]) == 0) {
                    return y - step + constantTable[114];
                }
            }
            for (int step = constantTable[114]; step < constantTable[54]; step += 24) {
                int id = tileIdAt(x, y + step);
                // The y + step < mapPixelHeight test keeps the downward scan inside the bottom of the
                // map.
                if (y + step < mapPixelHeight && (id & constantTable[172]) == 0) {
                    return y + step;
                }
            }
        }
        return y;
    }

    /**
     * Returns the hit value for the node numbers of six side branches hanging off the hub nodes
     * and the miss value otherwise. followRoute uses it to pick the shorter wait and fewer retries
     * when stepping onto such a node, and symbolTileIndex uses it as a gate before its switch.
     */
    public static boolean isBlockingTile(int id) {
        if (guardValue != guardValue) {
        }
        if (id != constantTable[47] && id != constantTable[48] && id != constantTable[49] && id != constantTable[50]
                && id != constantTable[115] && id != constantTable[117] && id != constantTable[51] && id != constantTable[121]
                && id != constantTable[104] && id != constantTable[105] && id != constantTable[79] && id != constantTable[80]
                && id != constantTable[88] && id != constantTable[89] && id != constantTable[53] && id != constantTable[84]
                && id != constantTable[85] && id != constantTable[86] && id != constantTable[65] && id != constantTable[156]
                && id != constantTable[157] && id != constantTable[158]) {
            return constantTable[2] != 0;
        }
        return constantTable[32] != 0;
    }

    /**
     * Marks paused and blocks on lock for at most five seconds or until signalWaiters notifies.
     * Because paused is set inside the same synchronized block as the wait, a signal sent once
     * this call has started cannot be lost; one sent before it is, and the caller then waits out
     * the full timeout. An interrupt ends the wait early and is swallowed.
     */
    public static void waitForFrame() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            paused = constantTable[32] != 0;
            try {
                lock.wait(5000L);
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Stores the panel size and its top-left origin with no checks; render, updateScroll and
     * updateCamera read these values on their next calls.
     */
    public static void setViewport(int x, int y, int width, int height) {
        if (guardValue != guardValue) {
        }
        viewWidth = width;
        viewHeight = height;
        healthPoints = x;
        bonusPoints = y;
    }

    /**
     * Turns exit number index into a point just past that exit's rectangle, starts the player
     * toward it, then sends an update. Bounds width and height are used as far-edge coordinates,
     * for example the horizontal midpoint is (x + width) / entry 1. A rectangle on neither side
     * nor top or bottom, by these tests, keeps its own x and y as the target.
     */
    public static void moveToNode(int index) {
        if (guardValue != guardValue) {
        }
        Bounds bounds;
        int tileX = (bounds = (Bounds) eventQueue.elementAt(index)).x;
        int tileY = bounds.y;
        // Side exits are those not starting at y 0 and ending more than one tile above the map
        // bottom. One whose right edge is in the left half targets entry 0 pixels right of that
        // edge; one whose left edge is in the right half targets entry 0 pixels left of it; both
        // use the rectangle's bottom as y.
        if (bounds.y != 0 && bounds.height < mapPixelHeight - constantTable[114]) {
            if (bounds.width <= levelIndex / constantTable[1]) {
                tileX = bounds.width + constantTable[0];
                tileY = bounds.height;
            } else if (bounds.x >= levelIndex / constantTable[1]) {
                tileX = bounds.x - constantTable[0];
                tileY = bounds.height;
            }
        } else if (bounds.height <= mapPixelHeight / constantTable[1]) {
            // Top or bottom exits: one in the upper half aims one tile below its bottom at the
            // horizontal midpoint, one in the lower half aims one tile right of the midpoint and
            // entry 137 pixels above its bottom.
            tileX = (bounds.width + bounds.x) / constantTable[1];
            tileY = bounds.height + constantTable[114];
        } else if (bounds.y >= mapPixelHeight / constantTable[1]) {
            tileX = (bounds.width + bounds.x) / constantTable[1] + constantTable[114];
            tileY = bounds.height - constantTable[137];
        }
        // On the three nodes of the branch starting at entry 88 the player is walked with walkTo;
        // every other node uses moveTo.
        if (animState != constantTable[88] && animState != constantTable[89] && animState != constantTable[53]) {
            Unit.moveTo(tileX, tileY);
        } else {
            Unit.walkTo(tileX, tileY);
        }
        // A ten-millisecond pause separates the move request from the network update sent by
        // sendSimple.
        RuntimeState.sleepQuietly(10L);
        ServerSender.getInstance().sendSimple();
    }

    /**
     * Looks for a cell with every bit of entry 1 set near (x, y), trying entry 5 rows spaced step
     * tiles apart and, in each row, entry 5 columns fanning out from x. The first hit is written
     * to out at entries 2 and 32; on a miss out is left untouched.
     */
    private static boolean findNearbyTile(int x, int y, int step, int[] out) {
        if (guardValue != guardValue) {
        }
        for (int row = constantTable[2]; row < constantTable[5]; row++) {
            int rowY;
            // Rows outside [0, mapPixelHeight) are skipped whole; a column whose index is a
            // multiple of entry 1 lies col tiles right of x, any other col tiles left, and it must
            // stay more than one tile inside both side edges.
            if ((rowY = y + step * row * constantTable[114]) >= 0 && rowY < mapPixelHeight) {
                for (int col = constantTable[2]; col < constantTable[5]; col++) {
                    int colX;
                    // Alternate right and left of x on even and odd columns
                    if ((colX = col % constantTable[1] == 0 ? x + col * constantTable[114] : x - col * constantTable[114])
                            > constantTable[114] && colX < levelIndex - constantTable[114] && hasFlag(colX, rowY, constantTable[1])) {
                        out[constantTable[2]] = colX;
                        out[constantTable[32]] = rowY;
                        return constantTable[32] != 0;
                    }
                }
            }
        }
        return constantTable[2] != 0;
    }

    /**
     * Same handshake as waitForFrame with a caller-chosen timeout; followRoute uses a one-second
     * wait here before giving up on a missing item. A value of 0 waits with no timeout, as
     * Object.wait defines.
     */
    public static void waitMillis(long millis) {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            paused = constantTable[32] != 0;
            try {
                lock.wait(millis);
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Parses levelData[animState]: one unsigned byte of width, one of height, then one byte per
     * cell in row-major order. tiles is sized to every byte left after the header, so extra
     * trailing bytes give zero-valued cells at the end, and flags is allocated cleared at the same
     * length. Example: a 3-by-2 level stored as 8 bytes gives mapWidth 3, mapHeight 2 and six
     * tiles.
     */
    public static void loadLevel() {
        if (guardValue != guardValue) {
        }
        ByteArrayInputStream byteStream = new ByteArrayInputStream(TileMap.levelData[animState]);
        try {
            DataInputStream input;
            mapWidth = (char) (input = new DataInputStream(byteStream)).readUnsignedByte();
            mapHeight = (char) input.readUnsignedByte();
            tiles = new char[input.available()];
            for (int idx = constantTable[2]; idx < mapWidth * mapHeight; idx++) {
                tiles[idx] = (char) input.readUnsignedByte();
            }
            flags = new int[tiles.length];
            return;
        } catch (IOException ex) {
            // If the data ends before width times height cells, the EOFException lands here:
            // mapWidth, mapHeight and a partly filled tiles stay set, but flags keeps the previous
            // level's array.
            return;
        }
    }

    /**
     * The outer test is the exact complement of the condition under which renderMap adds its first
     * particle system, checked once every entry 154 frames; the inner tests repeat the second
     * particle condition and single out a few more nodes.
     */
    public static void handleTileEvent() {
        if (guardValue != guardValue) {
        }
        if (GameScreen.frameTick % constantTable[154] == 0 && animState != 0 && animState > constantTable[3]
                && (animState < constantTable[62] || animState > constantTable[64]) && (animState < constantTable[114] || animState > constantTable[133])
                && animState != constantTable[44] && animState != constantTable[69] && animState != constantTable[70] && animState != constantTable[59]
                && animState != constantTable[14] && animState != constantTable[15] && animState != constantTable[134] && animState != constantTable[17]
                && (animState < constantTable[18] || animState > constantTable[21]) && animState != constantTable[135]) {
            if (animState >= constantTable[60] && animState <= constantTable[39] || animState >= constantTable[136] && animState <= constantTable[137]
                    || animState == constantTable[13] || animState >= constantTable[138] && animState <= constantTable[97]) {
                return;
            }
            if (animState == constantTable[155] || animState == constantTable[67]) {
                return;
            }
            if (animState == constantTable[10] || animState == constantTable[11] || animState == constantTable[141]) {
                return;
            }
            if (animState == constantTable[31]) {
                if (Trig.randomRange(constantTable[2], constantTable[8]) % constantTable[1] == 0) {
                    return;
                }
                return;
            }
        }
    }

    /**
     * Declared without an initializer, so it keeps the array assigned in the static block; an
     * initializer here would overwrite it, because static initializers and blocks run in source
     * order.
     */
    private static int[] constantPool;

    private static Object sharedObject;


	/**
	 * Written by renderMap for certain tile values; in scan order the last matching cell wins, and
	 * in most stages the stored value is the tile less entry 32.
	 */
	private static int specialTile;

    private static int checkValue;

	/**
	 * Prepares a loaded level and builds its minimap. It sets pixel sizes, ORs flag bits into
	 * every cell from primaryTileSet and per-stage tile lists, paints backgroundImage with one
	 * levelCount-square sample of tileImage per cell, and, unless the game is paused, queues
	 * particle systems chosen by animState. loadLevel must have run and tileImage must be set by
	 * reloadTileImage. Any exception is caught once at the end, so a failure part way leaves flags
	 * partly derived.
	 */
	public static void renderMap(int stage) {
		if (checkValue != checkValue) {
		}
		// The pixel height and width computed here feed every pixel-based search helper, so they
		// change only when this method runs again after a new level.
		TileMap.mapPixelHeight = TileMap.mapHeight * TileMap.tileSize;
		TileMap.levelIndex = TileMap.mapWidth * TileMap.tileSize;
		try {
			// Derive the flags of each tile from its tile type, per stage
			for (int i = constantPool[2]; i < TileMap.mapWidth * TileMap.mapHeight; ++i) {
				// The primaryTileSet lookup key is the cell index in decimal, e.g. cell 37 looks up "37".
				// Any non-null value sets the same bit that the per-stage type lists set.
				if (TileMap.primaryTileSet != null && TileMap.primaryTileSet.getValue(String.valueOf(i)) != null) {
					TileMap.flags[i] |= constantPool[1];
				}
				// Each stage block is a separate if. Only blocks whose constant equals stage
				// apply, and a stage matching none of them gets only the primaryTileSet bits above.
				if (stage == constantPool[5]) {
					// Bits are only ever ORed in, so one cell can collect several bits from these
					// lists, and repeating the call adds nothing new. The lists are independent
					// ifs, not else-ifs, so every list is tested for every cell.
					if (TileMap.tiles[i] == constantPool[6] || TileMap.tiles[i] == constantPool[7] || TileMap.tiles[i] == constantPool[8] ||
					TileMap.tiles[i] == constantPool[9] || TileMap.tiles[i] == constantPool[10] || TileMap.tiles[i] == constantPool[11] ||
					TileMap.tiles[i] == constantPool[12] || TileMap.tiles[i] == constantPool[13] || TileMap.tiles[i] == constantPool[14] ||
					TileMap.tiles[i] == constantPool[15] || TileMap.tiles[i] == constantPool[16] || TileMap.tiles[i] == constantPool[17] ||
					TileMap.tiles[i] == constantPool[18] || TileMap.tiles[i] == constantPool[19] || TileMap.tiles[i] == constantPool[20] ||
					TileMap.tiles[i] == constantPool[21] || TileMap.tiles[i] == constantPool[22] || TileMap.tiles[i] == constantPool[23] ||
					TileMap.tiles[i] == constantPool[24] || TileMap.tiles[i] == constantPool[25] || TileMap.tiles[i] == constantPool[26]) {
						TileMap.flags[i] |= constantPool[1];
					}
					// Example: in this stage a cell holding the value of entry 24 matches the
					// first list and both of the next two, ending with entries 1, 3 and 8 ORed
					// together.
					if (TileMap.tiles[i] == constantPool[6] || TileMap.tiles[i] == constantPool[24]) {
						TileMap.flags[i] |= constantPool[3];
					}
					if (TileMap.tiles[i] == constantPool[7] || TileMap.tiles[i] == constantPool[24]) {
						TileMap.flags[i] |= constantPool[8];
					}
					if (TileMap.tiles[i] == constantPool[27] || TileMap.tiles[i] == constantPool[28]) {
						TileMap.flags[i] |= constantPool[29];
					}
					if (TileMap.tiles[i] == constantPool[0] || TileMap.tiles[i] == constantPool[30]) {
						TileMap.flags[i] |= constantPool[31];
					}
				}
				// A stage value matching more than one of these constants would run several stage
				// blocks for the same cell, since each block is its own if.
				if (stage == constantPool[3]) {
					if (TileMap.tiles[i] == constantPool[32] || TileMap.tiles[i] == constantPool[1] || TileMap.tiles[i] == constantPool[33] ||
					TileMap.tiles[i] == constantPool[3] || TileMap.tiles[i] == constantPool[5] || TileMap.tiles[i] == constantPool[6] ||
					TileMap.tiles[i] == constantPool[34] || TileMap.tiles[i] == constantPool[27] || TileMap.tiles[i] == constantPool[35] ||
					TileMap.tiles[i] == constantPool[36] || TileMap.tiles[i] == constantPool[30] || TileMap.tiles[i] == constantPool[37] ||
					TileMap.tiles[i] == constantPool[38] || TileMap.tiles[i] == constantPool[39] || TileMap.tiles[i] == constantPool[40] ||
					TileMap.tiles[i] == constantPool[10]) {
						TileMap.flags[i] |= constantPool[1];
					}
					if (TileMap.tiles[i] == constantPool[34] || TileMap.tiles[i] == constantPool[28]) {
						TileMap.flags[i] |= constantPool[3];
					}
					if (TileMap.tiles[i] == constantPool[27] || TileMap.tiles[i] == constantPool[0]) {
						TileMap.flags[i] |= constantPool[8];
					}
					if (TileMap.tiles[i] == constantPool[30] || TileMap.tiles[i] == constantPool[37]) {
						TileMap.flags[i] |= constantPool[41];
					}
					if (TileMap.tiles[i] == constantPool[42] || TileMap.tiles[i] == constantPool[22]) {
						TileMap.flags[i] |= constantPool[31];
						if (TileMap.tiles[i] == constantPool[23]) {
							TileMap.flags[i] |= constantPool[43];
						}
					}
				}
				if (stage == constantPool[32]) {
					if (TileMap.tiles[i] == constantPool[44]) {
						// Stores the tile value less entry 32; any later cell with the same value
						// overwrites it.
						specialTile = TileMap.tiles[i] - constantPool[32];
					}
					if ((TileMap.tiles[i] == constantPool[32]) || (TileMap.tiles[i] == constantPool[1]) || (TileMap.tiles[i] == constantPool[33]) ||
					(TileMap.tiles[i] == constantPool[3]) || (TileMap.tiles[i] == constantPool[5]) || (TileMap.tiles[i] == constantPool[6]) || (TileMap.tiles[i] == constantPool[7]) ||
					(TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[46]) ||
					(TileMap.tiles[i] == constantPool[47]) || (TileMap.tiles[i] == constantPool[48]) || (TileMap.tiles[i] == constantPool[49]) ||
					(TileMap.tiles[i] == constantPool[50]) || (TileMap.tiles[i] == constantPool[19]) || (TileMap.tiles[i] == constantPool[20]) ||
					(TileMap.tiles[i] == constantPool[51]) || (TileMap.tiles[i] == constantPool[52]) || (TileMap.tiles[i] == constantPool[53]) ||
					(TileMap.tiles[i] == constantPool[24]) || (TileMap.tiles[i] == constantPool[25]) || (TileMap.tiles[i] == constantPool[54]) ||
					(TileMap.tiles[i] == constantPool[55])) {
						TileMap.flags[i] |= constantPool[1];
					}
					if ((TileMap.tiles[i] == constantPool[1]) || (TileMap.tiles[i] == constantPool[33]) || (TileMap.tiles[i] == constantPool[3]) ||
					(TileMap.tiles[i] == constantPool[5]) || (TileMap.tiles[i] == constantPool[6]) || (TileMap.tiles[i] == constantPool[56]) ||
					(TileMap.tiles[i] == constantPool[57]) || (TileMap.tiles[i] == constantPool[44]) || (TileMap.tiles[i] == constantPool[58]) ||
					(TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[59]) ||
					(TileMap.tiles[i] == constantPool[60]) || (TileMap.tiles[i] == constantPool[55])) {
						TileMap.flags[i] |= constantPool[43];
					}
					if ((TileMap.tiles[i] == constantPool[8]) || (TileMap.tiles[i] == constantPool[34]) || (TileMap.tiles[i] == constantPool[27]) ||
					(TileMap.tiles[i] == constantPool[0]) || (TileMap.tiles[i] == constantPool[30]) || (TileMap.tiles[i] == constantPool[37]) ||
					(TileMap.tiles[i] == constantPool[61])) {
						TileMap.flags[i] |= constantPool[62];
					}
					if (TileMap.tiles[i] == constantPool[63]) {
						TileMap.flags[i] |= constantPool[29];
					}
					if (TileMap.tiles[i] == constantPool[64]) {
						TileMap.flags[i] |= constantPool[65];
					}
					if ((TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[59]) || (TileMap.tiles[i] == constantPool[55])) {
						TileMap.flags[i] |= constantPool[3];
					}
					if ((TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[60]) || (TileMap.tiles[i] == constantPool[55])) {
						TileMap.flags[i] |= constantPool[8];
					}
					if (TileMap.tiles[i] == constantPool[66]) {
						TileMap.flags[i] |= constantPool[31];
						// Reads the cell directly above. Row-major order has already processed it
						// in this pass, so a bit set there earlier in the loop is seen here. On
						// the top row the index is negative and the exception ends the whole
						// method through the outer catch.
						if ((TileMap.flags[i - TileMap.mapWidth] & constantPool[43]) == constantPool[43]) {
							TileMap.flags[i] |= constantPool[43];
						}
					}
					if (TileMap.tiles[i] == constantPool[67]) {
						TileMap.flags[i] |= constantPool[68];
					}
					if (TileMap.tiles[i] == constantPool[7]) {
						TileMap.flags[i] |= constantPool[41];
					}
					if ((TileMap.tiles[i] == constantPool[29]) || (TileMap.tiles[i] == constantPool[69]) || (TileMap.tiles[i] == constantPool[70])) {
						TileMap.flags[i] |= constantPool[71];
					}
				}
				// This stage extends the previous lists, adds a second inheriting tile (entry 93)
				// that copies the entry-43 bit from the cell above, and is the first to set the
				// bit in entry 94.
				if (stage == constantPool[1]) {
					if ((TileMap.tiles[i] == constantPool[44]) || (TileMap.tiles[i] == constantPool[72]) ||
					(TileMap.tiles[i] == constantPool[73])) {
						specialTile = TileMap.tiles[i] - constantPool[32];
					}
					if ((TileMap.tiles[i] == constantPool[32]) || (TileMap.tiles[i] == constantPool[1]) || (TileMap.tiles[i] == constantPool[33]) ||
					(TileMap.tiles[i] == constantPool[3]) || (TileMap.tiles[i] == constantPool[5]) || (TileMap.tiles[i] == constantPool[6]) || (TileMap.tiles[i] == constantPool[7]) ||
					(TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[46]) ||
					(TileMap.tiles[i] == constantPool[55]) || (TileMap.tiles[i] == constantPool[19]) || (TileMap.tiles[i] == constantPool[42]) ||
					(TileMap.tiles[i] == constantPool[22]) || (TileMap.tiles[i] == constantPool[23]) || (TileMap.tiles[i] == constantPool[35]) ||
					(TileMap.tiles[i] == constantPool[74]) || (TileMap.tiles[i] == constantPool[75]) || (TileMap.tiles[i] == constantPool[52]) ||
					(TileMap.tiles[i] == constantPool[76]) || (TileMap.tiles[i] == constantPool[77]) || (TileMap.tiles[i] == constantPool[78]) ||
					(TileMap.tiles[i] == constantPool[72]) || (TileMap.tiles[i] == constantPool[79]) || (TileMap.tiles[i] == constantPool[80]) ||
					(TileMap.tiles[i] == constantPool[81]) || (TileMap.tiles[i] == constantPool[82]) || (TileMap.tiles[i] == constantPool[83]) ||
					(TileMap.tiles[i] == constantPool[53]) || (TileMap.tiles[i] == constantPool[24]) || (TileMap.tiles[i] == constantPool[84]) ||
					(TileMap.tiles[i] == constantPool[85]) ||
					(TileMap.tiles[i] == constantPool[86]) ||
					(TileMap.tiles[i] == constantPool[87]) ||
					(TileMap.tiles[i] == constantPool[26])) {
						TileMap.flags[i] |= constantPool[1];
					}
					if ((TileMap.tiles[i] == constantPool[32]) || (TileMap.tiles[i] == constantPool[33]) || (TileMap.tiles[i] == constantPool[3]) ||
					(TileMap.tiles[i] == constantPool[5]) || (TileMap.tiles[i] == constantPool[6]) || (TileMap.tiles[i] == constantPool[56]) ||
					(TileMap.tiles[i] == constantPool[57]) || (TileMap.tiles[i] == constantPool[44]) || (TileMap.tiles[i] == constantPool[58]) ||
					(TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[59]) ||
					(TileMap.tiles[i] == constantPool[60]) || (TileMap.tiles[i] == constantPool[12]) || (TileMap.tiles[i] == constantPool[80]) ||
					(TileMap.tiles[i] == constantPool[73]) || (TileMap.tiles[i] == constantPool[82]) || (TileMap.tiles[i] == constantPool[83]) ||
					(TileMap.tiles[i] == constantPool[88]) || (TileMap.tiles[i] == constantPool[89]) || (TileMap.tiles[i] == constantPool[53]) ||
					(TileMap.tiles[i] == constantPool[86]) || (TileMap.tiles[i] == constantPool[87]) || (TileMap.tiles[i] == constantPool[26])) {
						TileMap.flags[i] |= constantPool[43];
					}
					if ((TileMap.tiles[i] == constantPool[8]) || (TileMap.tiles[i] == constantPool[34]) || (TileMap.tiles[i] == constantPool[27]) ||
					(TileMap.tiles[i] == constantPool[0]) || (TileMap.tiles[i] == constantPool[30]) || (TileMap.tiles[i] == constantPool[37]) ||
					(TileMap.tiles[i] == constantPool[61]) || (TileMap.tiles[i] == constantPool[90])) {
						TileMap.flags[i] |= constantPool[62];
					}
					if (TileMap.tiles[i] == constantPool[63]) {
						TileMap.flags[i] |= constantPool[29];
					}
					if (TileMap.tiles[i] == constantPool[64]) {
						TileMap.flags[i] |= constantPool[65];
					}
					if ((TileMap.tiles[i] == constantPool[55]) || (TileMap.tiles[i] == constantPool[45]) || (TileMap.tiles[i] == constantPool[59]) ||
					(TileMap.tiles[i] == constantPool[86]) || (TileMap.tiles[i] == constantPool[26]) ||
					(TileMap.tiles[i] == constantPool[91])) {
						TileMap.flags[i] |= constantPool[3];
					}
					if ((TileMap.tiles[i] == constantPool[55]) || (TileMap.tiles[i] == constantPool[9]) || (TileMap.tiles[i] == constantPool[60]) ||
					(TileMap.tiles[i] == constantPool[86]) || (TileMap.tiles[i] == constantPool[87]) ||
					(TileMap.tiles[i] == constantPool[92])) {
						TileMap.flags[i] |= constantPool[8];
					}
					if (TileMap.tiles[i] == constantPool[66]) {
						TileMap.flags[i] |= constantPool[31];
						if ((TileMap.flags[i - TileMap.mapWidth] & constantPool[43]) == constantPool[43]) {
							TileMap.flags[i] |= constantPool[43];
						}
					}
					if (TileMap.tiles[i] == constantPool[93]) {
						TileMap.flags[i] |= constantPool[31];
						if ((TileMap.flags[i - TileMap.mapWidth] & constantPool[43]) == constantPool[43]) {
							TileMap.flags[i] |= constantPool[43];
						}
					}
					if (TileMap.tiles[i] == constantPool[67]) {
						TileMap.flags[i] |= constantPool[68];
					}
					if (TileMap.tiles[i] == constantPool[7]) {
						TileMap.flags[i] |= constantPool[41];
					}
					if ((TileMap.tiles[i] == constantPool[29]) || (TileMap.tiles[i] == constantPool[69]) || (TileMap.tiles[i] == constantPool[70])) {
						TileMap.flags[i] |= constantPool[71];
					}
					if ((TileMap.tiles[i] == constantPool[55]) || (TileMap.tiles[i] == constantPool[86])) {
						TileMap.flags[i] |= constantPool[94];
					}
				}
				if (stage == constantPool[33]) {
					if ((TileMap.tiles[i] == constantPool[0]) || (TileMap.tiles[i] == constantPool[11]) || (TileMap.tiles[i] == constantPool[95]) ||
					(TileMap.tiles[i] == constantPool[53]) || (TileMap.tiles[i] == constantPool[65])) {
						specialTile = TileMap.tiles[i] - constantPool[32];
					}
					// These two values are stored as they are, without subtracting entry 32,
					// unlike every other assignment to specialTile.
					if ((TileMap.tiles[i] == constantPool[80]) || (TileMap.tiles[i] == constantPool[81])) {
						specialTile = TileMap.tiles[i];
					}
					if ((TileMap.tiles[i] == constantPool[32]) || (TileMap.tiles[i] == constantPool[1]) || (TileMap.tiles[i] == constantPool[33]) ||
					(TileMap.tiles[i] == constantPool[3]) || (TileMap.tiles[i] == constantPool[5]) || (TileMap.tiles[i] == constantPool[6]) ||
					(TileMap.tiles[i] == constantPool[7]) || (TileMap.tiles[i] == constantPool[28]) || (TileMap.tiles[i] == constantPool[37]) ||
					(TileMap.tiles[i] == constantPool[63]) || (TileMap.tiles[i] == constantPool[38]) || (TileMap.tiles[i] == constantPool[11]) ||
					(TileMap.tiles[i] == constantPool[96]) || (TileMap.tiles[i] == constantPool[97]) || (TileMap.tiles[i] == constantPool[98]) ||
					(TileMap.tiles[i] == constantPool[17]) || (TileMap.tiles[i] == constantPool[99]) || (TileMap.tiles[i] == constantPool[100]) ||
					(TileMap.tiles[i] == constantPool[75]) || (TileMap.tiles[i] == constantPool[101]) || (TileMap.tiles[i] == constantPool[102]) ||
					(TileMap.tiles[i] == constantPool[103]) || (TileMap.tiles[i] == constantPool[47]) || (TileMap.tiles[i] == constantPool[50]) ||
					(TileMap.tiles[i] == constantPool[51]) || (TileMap.tiles[i] == constantPool[52]) || (TileMap.tiles[i] == constantPool[104]) ||
					(TileMap.tiles[i] == constantPool[105]) || (TileMap.tiles[i] == constantPool[73]) || (TileMap.tiles[i] == constantPool[83]) ||
					(TileMap.tiles[i] == constantPool[24]) || (TileMap.tiles[i] == constantPool[25]) || (TileMap.tiles[i] == constantPool[106]) ||
					(TileMap.tiles[i] == constantPool[84]) ||
					(TileMap.tiles[i] == constantPool[85]) ||
					(TileMap.tiles[i] == constantPool[87]) ||
					(TileMap.tiles[i] == constantPool[26]) ||
					(TileMap.tiles[i] == constantPool[91]) ||
					(TileMap.tiles[i] == constantPool[107]) ||
					(TileMap.tiles[i] == constantPool[108]) ||
					(TileMap.tiles[i] == constantPool[109]) ||
					(TileMap.tiles[i] == constantPool[110]) ||
					(TileMap.tiles[i] == constantPool[111])) {
						TileMap.flags[i] |= constantPool[1];
					}
					if ((TileMap.tiles[i] == constantPool[112]) || (TileMap.tiles[i] == constantPool[53]) || (TileMap.tiles[i] == constantPool[113]) ||
					(TileMap.tiles[i] == constantPool[39]) || (TileMap.tiles[i] == constantPool[0]) || (TileMap.tiles[i] == constantPool[4]) ||
					(TileMap.tiles[i] == constantPool[62]) || (TileMap.tiles[i] == constantPool[40]) || (TileMap.tiles[i] == constantPool[27]) ||
					(TileMap.tiles[i] == constantPool[34])) {
						TileMap.flags[i] |= constantPool[43];
					}
					if (TileMap.tiles[i] == constantPool[58]) {
						TileMap.flags[i] |= constantPool[29];
					}
					if (TileMap.tiles[i] == constantPool[114]) {
						TileMap.flags[i] |= constantPool[65];
					}
					if ((TileMap.tiles[i] == constantPool[6]) || (TileMap.tiles[i] == constantPool[4]) || (TileMap.tiles[i] == constantPool[11]) ||
					(TileMap.tiles[i] == constantPool[115]) || (TileMap.tiles[i] == constantPool[51]) ||
					(TileMap.tiles[i] == constantPool[104]) ||
					(TileMap.tiles[i] == constantPool[73]) ||
					(TileMap.tiles[i] == constantPool[113]) ||
					(TileMap.tiles[i] == constantPool[84]) ||
					(TileMap.tiles[i] == constantPool[109]) ||
					(TileMap.tiles[i] == constantPool[116])) {
						TileMap.flags[i] |= constantPool[3];
					}
					if ((TileMap.tiles[i] == constantPool[7]) || (TileMap.tiles[i] == constantPool[62]) || (TileMap.tiles[i] == constantPool[11]) ||
					(TileMap.tiles[i] == constantPool[117]) || (TileMap.tiles[i] == constantPool[52]) ||
					(TileMap.tiles[i] == constantPool[105]) ||
					(TileMap.tiles[i] == constantPool[73]) ||
					(TileMap.tiles[i] == constantPool[112]) ||
					(TileMap.tiles[i] == constantPool[85]) ||
					(TileMap.tiles[i] == constantPool[110]) ||
					(TileMap.tiles[i] == constantPool[118])) {
						TileMap.flags[i] |= constantPool[8];
					}
					if (TileMap.tiles[i] == constantPool[119]) {
						TileMap.flags[i] |= constantPool[31];
						if ((TileMap.flags[i - TileMap.mapWidth] & constantPool[43]) == constantPool[43]) {
							TileMap.flags[i] |= constantPool[43];
						}
					}
					if (TileMap.tiles[i] == constantPool[70]) {
						TileMap.flags[i] |= constantPool[68];
					}
					if (TileMap.tiles[i] == constantPool[63]) {
						TileMap.flags[i] |= constantPool[41];
					}
					if ((TileMap.tiles[i] == constantPool[69]) || (TileMap.tiles[i] == constantPool[72]) ||
					(TileMap.tiles[i] == constantPool[120]) ||
					(TileMap.tiles[i] == constantPool[121]) ||
					(TileMap.tiles[i] == constantPool[122]) ||
					(TileMap.tiles[i] == constantPool[69])) {
						TileMap.flags[i] |= constantPool[71];
					}
					if ((TileMap.tiles[i] == constantPool[11]) || (TileMap.tiles[i] == constantPool[73]) ||
					(TileMap.tiles[i] == constantPool[17])) {
						TileMap.flags[i] |= constantPool[94];
					}
					// Only this stage sets the bits in entries 124 to 131, and some values get two
					// of them: the value of entry 81 gets entries 124 and 130, and that of entry
					// 123 gets entries 124 and 131.
					if ((TileMap.tiles[i] == constantPool[74]) || (TileMap.tiles[i] == constantPool[81]) ||
					(TileMap.tiles[i] == constantPool[123])) {
						TileMap.flags[i] |= constantPool[124];
					}
					if (TileMap.tiles[i] == constantPool[83]) {
						TileMap.flags[i] |= constantPool[125];
					}
					if (TileMap.tiles[i] == constantPool[111]) {
						TileMap.flags[i] |= constantPool[126];
					}
					if ((TileMap.tiles[i] == constantPool[127]) || (TileMap.tiles[i] == constantPool[128])) {
						TileMap.flags[i] |= constantPool[129];
					}
					if (TileMap.tiles[i] == constantPool[81]) {
						TileMap.flags[i] |= constantPool[130];
					}
					if (TileMap.tiles[i] == constantPool[123]) {
						TileMap.flags[i] |= constantPool[131];
					}
				}
			}
			// The image is allocated at ScaledGraphics.scale times the logical size, while the
			// fill and the draws below use logical sizes. Example: a 40-by-30 map with levelCount
			// 2 and scale 2 gives a 160-by-120 image and an 80-by-60 logical fill.
			TileMap.backgroundImage = Image.createImage(TileMap.mapWidth * TileMap.levelCount *
			ScaledGraphics.scale, TileMap.mapHeight * TileMap.levelCount *
			ScaledGraphics.scale);
			final ScaledGraphics graphics = new ScaledGraphics(TileMap.backgroundImage.getGraphics());
			graphics.setColor(constantPool[2]);
			graphics.fillRect(constantPool[2], constantPool[2],
			TileMap.mapWidth * TileMap.levelCount,
			TileMap.mapHeight * TileMap.levelCount);
			for (int i = constantPool[2]; i < TileMap.mapWidth; ++i) {
				for (int j = constantPool[2]; j < TileMap.mapHeight; ++j) {
					// The cell value less entry 32 selects the sample row in tileImage; a result
					// equal to entry 132 leaves the cell in the fill colour.
					final int n = TileMap.tiles[j * TileMap.mapWidth + i] - constantPool[32];
					if (n != constantPool[132]) {
						final Image image = TileMap.tileImage;
						final int n2 = constantPool[2];
						final int n3 = n * TileMap.levelCount;
						final int n4 = TileMap.levelCount;
						// The source is a levelCount square at column 0 and row n * levelCount,
						// placed at the cell's minimap position; with levelCount 2 and n 5 it is
						// read from y 10.
						graphics.drawRegion(image, n2, n3, n4, n4, constantPool[2], i * TileMap.levelCount,
						j * TileMap.levelCount, constantPool[2]);
					}
				}
			}
			// While GameScreen.isPaused is set no particle systems are added, though flags and the
			// minimap are already finished.
			if (GameScreen.isPaused) {
				return;
			}
			// The two particle tests are independent ifs on ranges of animState; handleTileEvent
			// tests the complement of this first one.
			if (TileMap.animState == 0 || TileMap.animState <= constantPool[3] ||
			(TileMap.animState >= constantPool[62] && TileMap.animState <= constantPool[64]) ||
			(TileMap.animState >= constantPool[114] && TileMap.animState <= constantPool[133]) ||
			TileMap.animState == constantPool[44] || TileMap.animState == constantPool[69] ||
			TileMap.animState == constantPool[70] || TileMap.animState == constantPool[59] || TileMap.animState == constantPool[14] ||
			TileMap.animState == constantPool[15] || TileMap.animState == constantPool[134] ||
			TileMap.animState == constantPool[17] ||
			(TileMap.animState >= constantPool[18] && TileMap.animState <= constantPool[21]) ||
			TileMap.animState == constantPool[135]) {
				World.effectList.addElement(new ParticleSystem(
				(byte) constantPool[32], (constantPool[32] != 0), constantPool[27]));
			}
			if ((TileMap.animState >= constantPool[60] && TileMap.animState <= constantPool[39]) ||
			(TileMap.animState >= constantPool[136] && TileMap.animState <= constantPool[137]) ||
			TileMap.animState == constantPool[13] ||
			(TileMap.animState >= constantPool[138] && TileMap.animState <= constantPool[97])) {
				// This second kind of system gets a random value between entries 139 and 140 where
				// the first kind gets entry 27.
				World.effectList.addElement(new ParticleSystem(
				(byte) constantPool[33], (constantPool[32] != 0),
				Trig.randomRange(constantPool[139], constantPool[140])));
			}
		} catch (Exception e) {
			// Any failure above, such as a missing image or an out-of-range cell index, switches
			// the midlet to its alternate controls; the flag and image work already done is not
			// undone.
			GameMidlet.instance.useAltControls();
		}
	}

    private static String imageSuffix;

    private static String tileImagePrefix;

    public static byte mode;

    public static MapLayer firstLayer;

    public static MapLayer secondLayer;

    private static int[] constants;

    /**
     * Set while followRoute walks a route; clearing it from another thread stops the walk before
     * the next hop.
     */
    public static boolean routing;

    /**
     * Predecessor per node for the route search; like constantPool it is assigned in the static
     * block, so it must stay without an initializer.
     */
    private static short[] previous;

    private static int opaqueGuard;

    private static String frameImagePrefix;

    /**
     * ANDs the cell's flags with entry 153, while setTileFlag ORs entry 143, the bit drawMap tests
     * to draw a cell shifted down by entry 32 pixels. The third argument is not read, and an
     * out-of-range index is not caught here, so it throws to the caller.
     */
    public static final void clearTileFlag(int x, int y, int unused) {
		if (opaqueGuard != opaqueGuard) {
		}
		// Index of the tile holding pixel (x, y) in row-major order. For example, tileSize 16,
		// mapWidth 20, x 40 and y 35 give 2 * 20 + 2 = 42.
		flags[y / tileSize * mapWidth + x / tileSize] &= constants[153];
	}

    /**
     * Uses the same pixel-to-index conversion as clearTileFlag, so an x past the right edge but
     * inside the array sets the bit on a cell of the next row.
     */
    public static final void setTileFlag(int x, int y, int unused) {
		if (opaqueGuard != opaqueGuard) {
		}
		flags[y / tileSize * mapWidth + x / tileSize] |= constants[143];
	}

    // Scans a few rows from y, stepping horizontally in the given direction
	private static boolean searchArea(int x, int y, int direction, int[] result) {
		if (opaqueGuard != opaqueGuard) {
		}
		// Rows are tried at increasing y, entry 33 of them one tile apart, each with entry 5
		// columns from x outward in the given direction. The first cell with every bit of entry 1
		// set is written to result at entries 2 and 32. Columns must lie more than one tile from
		// both side edges, so a hit is never in the first or last column.
		for (int row = constants[2]; row < constants[33]; row++) {
			int ty;
			if ((ty = y + row * constants[114]) >= 0 && ty < mapPixelHeight) {
				for (int step = constants[2]; step < constants[5]; step++) {
					int tx;
					if ((tx = x + direction * step * constants[114]) > constants[114] && tx < levelIndex - constants[114]
							&& hasFlag(tx, ty, constants[1])) {
						result[constants[2]] = tx;
						result[constants[32]] = ty;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}

    /**
     * Loads frame and tile sheets named prefix + index + suffix for every index from entry 32 up
     * to frames.length - 1; slots below entry 32 are left as they were. Both arrays are indexed
     * together, and the static block gives both entry 6 slots.
     */
    public static void loadFrames() {
		if (opaqueGuard != opaqueGuard) {
		}
		for (int i = constants[32]; i < frames.length; i++) {
			frames[i] = GameScreen.loadImage(new StringBuilder(frameImagePrefix).append(i).append(imageSuffix).toString());
			tileImages[i] = GameScreen.loadImage(new StringBuilder(tileImagePrefix).append(i).append(imageSuffix).toString());
		}
	}

    /**
     * Clears paused and wakes every thread blocked in the three wait methods, but only when paused
     * is set; a call with no waiter does nothing and is not remembered for a later wait.
     */
    public static void signalWaiters() {
		if (opaqueGuard != opaqueGuard) {
		}
		synchronized (lock) {
			if (paused) {
				paused = constants[2] != 0;
				lock.notifyAll();
				return;
			}
		}
	}

    /**
     * Finds a cell with every bit of entry 1 set near pixel (x, y). It tries the snapped cell
     * itself, then searchArea from that row in direction entry 32 and then entry 132, then one
     * tile higher in the opposite order. A hit leaves the pixel x and a grid-snapped y in result;
     * a miss leaves result untouched.
     */
    public static boolean findNearestTile(int x, int y, int[] result) {
		if (opaqueGuard != opaqueGuard) {
		}
		int row = snapToGridCell(y);
		if (hasFlag(x, row, constants[1])) {
			result[constants[2]] = x;
			result[constants[32]] = row;
			return constants[32] != 0;
		}
		if (searchArea(x, row, constants[32], result)) {
			return constants[32] != 0;
		}
		if (searchArea(x, row, constants[132], result)) {
			return constants[32] != 0;
		}
		if (searchArea(x, row - constants[114], constants[132], result)) {
			return constants[32] != 0;
		}
		if (searchArea(x, row - constants[114], constants[32], result)) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}

    /**
     * Accepts the eight node numbers whose adjacency rows, apart from entry 109's, link them to
     * one another; followRoute tags hops between two of them, and isMovementKey tests the same
     * set.
     */
    public static boolean isGateNode(int node) {
		if (opaqueGuard != opaqueGuard) {
		}
		if (node != constants[27] && node != constants[63] && node != constants[44] && node != constants[29]
				&& node != constants[59] && node != constants[38] && node != constants[137] && node != constants[109]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

    /**
     * Accepts the three hub nodes whose rows share the long run of branch links; followRoute adds
     * extra edges out of them and tags hops between two of them.
     */
    public static boolean isSpecialNode(int node) {
		if (opaqueGuard != opaqueGuard) {
		}
		if (node != constants[32] && node != constants[133] && node != constants[100]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

    /**
	 * Plans a shortest route from animState to targetNode, then walks it step by step. Returns
	 * true only if the walk ends with animState equal to targetNode; a bad start or target
	 * index, a start with no neighbours, no route, a failed step or any exception gives false.
	 */
	public static boolean followRoute(int targetNode) {
		if (opaqueGuard != opaqueGuard) {
		}
		// animState is read once here as the start node; the walk below compares against its live
		// value to detect each arrival.
		short start = animState;
		destination = targetNode;
		short origin = start;
		SyncVector path;
		// An out-of-range start or target gives no path without any search.
		if (start >= 0 && start < adjacency.length && targetNode >= 0 && targetNode < adjacency.length) {
			if (adjacency[start].length > 0) {
				// recordInfo supplies maxLevel, a node that gets an extra edge from every hub;
				// when it is null that edge and its tag are skipped.
				RecordInfo recordInfo = Unit.cacheTable(constants[2]);
				// Every node is reset to open, unreached (entry 132) and without a predecessor, so
				// nothing from an earlier search carries over.
				for (int i = constants[2]; i < blocked.length; i++) {
					blocked[i] = constants[32] != 0;
					distances[i] = constants[132];
					previous[i] = (short) constants[132];
				}
				distances[start] = constants[2];
				// Shortest-path search over the node graph
				while (true) {
					// The search stops as soon as the target is settled; since every edge counts
					// as one hop, its distance is already final then.
					if (!blocked[targetNode]) {
						// Walk back from the target, tagging each step with how to take it
						SyncVector reversed;
						(reversed = new SyncVector()).addElement(targetNode);
						// Each entry added after the target is the predecessor of node, possibly
						// ORed with tag bits that describe the hop into node. In the tagged forms
						// the shift binds before the AND, so a parameter is shifted by entry 56,
						// masked by entry 161, and then ORed in.
						for (int node = targetNode; node != origin; node = previous[node]) {
							int step;
							// Gate to gate: each target gate gets its own parameter from the
							// table, a hop into entry 109 gets no tag, and a hop from a gate into
							// entry 110 gets its own fixed tag.
							if (isGateNode(step = previous[node])) {
								if (isGateNode(node) && node != constants[109]) {
									int gate = constants[32];
									if (node == constants[27]) {
										gate = constants[32];
									} else if (node == constants[63]) {
										gate = constants[1];
									} else if (node == constants[44]) {
										gate = constants[33];
									} else if (node == constants[29]) {
										gate = constants[3];
									} else if (node == constants[59]) {
										gate = constants[5];
									} else if (node == constants[38]) {
										gate = constants[6];
									} else if (node == constants[137]) {
										gate = constants[7];
									}
									step = step | constants[159] | constants[160] | gate << constants[56] & constants[161];
								} else if (node == constants[110]) {
									step = step | constants[159] | constants[162] | constants[163];
								}
							} else if (isSpecialNode(step)) {
								// Hub to hub carries an index per target hub, hub to maxLevel
								// carries World.floor, and other hops out of a hub are tagged by
								// target number in the switch below; a target listed nowhere gets
								// no tag.
								if (isSpecialNode(node)) {
									int index = constants[2];
									if (node == constants[32]) {
										index = constants[2];
									} else if (node == constants[133]) {
										index = constants[32];
									} else if (node == constants[100]) {
										index = constants[1];
									}
									step = step | constants[159] | constants[164] | index << constants[56] & constants[161];
								} else if (recordInfo != null && node == recordInfo.maxLevel) {
									int floor = World.floor;
									step = step | constants[159] | constants[165] | floor << constants[56] & constants[161]
											| constants[166];
								} else {
									// These cases compare node with literal numbers rather than
									// with table entries as the rest of this method does; three of
									// them carry World.floor plus an offset.
									switch (node) {
										case 80:
											step = step | constants[159] | constants[167] | constants[125];
											break;
										case 91:
											step = step | constants[159] | constants[163] | constants[125];
											break;
										case 94:
											step = step | constants[159] | constants[163] | constants[129];
											break;
										case 98:
											{
												int level = World.floor + constants[1];
												step = step | constants[159] | constants[165]
														| level << constants[56] & constants[161];
												break;
											}
										case 104:
											{
												int level = World.floor + constants[1];
												step = step | constants[159] | constants[165]
														| level << constants[56] & constants[161] | constants[125];
												break;
											}
										case 105:
											step = step | constants[159] | constants[163] | constants[166];
											break;
										case 113:
											{
												int level = World.floor + constants[33];
												step = step | constants[159] | constants[165]
														| level << constants[56] & constants[161];
												break;
											}
										case 114:
											step = step | constants[159] | constants[163] | constants[130];
											break;
										case 125:
											step = step | constants[159] | constants[163] | constants[168];
											break;
										case 139:
											step = step | constants[159] | constants[162] | constants[163];
											break;
										case 157:
											step = step | constants[159] | constants[163] | constants[169];
											break;
										default:
											break;
									}
								}
							}
							reversed.addElement(step);
						}
						SyncVector ordered = new SyncVector();
						// Reversing gives travel order: the first entry is the start node with the
						// tag of its first hop and the last is the bare target.
						for (int i = reversed.size() - constants[32]; i >= 0; i--) {
							ordered.addElement(reversed.elementAt(i));
						}
						path = ordered;
						break;
					}
					// Each step scans every node for the open one with the smallest known
					// distance, so a full search is quadratic in the node count; entry 132 also
					// serves as the empty value for best and bestNode.
					int best = constants[132];
					int bestNode = constants[132];
					for (int i = constants[2]; i < adjacency.length; i++) {
						if (blocked[i] && distances[i] != constants[132] && (distances[i] < best || best == constants[132])) {
							best = distances[i];
							bestNode = (short) i;
						}
					}
					// No open node is reachable any more, so the target cannot be reached and the
					// path is null.
					if (bestNode == constants[132]) {
						path = null;
						break;
					}
					blocked[bestNode] = constants[2] != 0;
					boolean special = isSpecialNode(bestNode);
					short[] neighbours = adjacency[bestNode];
					for (int i = constants[2]; i < neighbours.length; i++) {
						short neighbour = neighbours[i];
						if (blocked[neighbour]) {
							int allowed;
							// While the unit is active, entering some nodes needs a minimum
							// stamina: the hubs need entry 6, three gate nodes entry 63, and so
							// on. Stamina is the same for every edge, so a node failing its
							// threshold can then be entered only through the extra edges added
							// below, which do not check it.
							if (Unit.getInstance().active) {
								int stamina = Unit.getInstance().stamina;
								if ((neighbour == constants[32] || neighbour == constants[133] || neighbour == constants[100])
										&& stamina < constants[6]) {
									allowed = constants[2];
								} else if ((neighbour == constants[27] || neighbour == constants[29] || neighbour == constants[137])
										&& stamina < constants[63]) {
									allowed = constants[2];
								} else if (neighbour == constants[59] && stamina < constants[170]) {
									allowed = constants[2];
								} else if (neighbour == constants[38] && stamina < constants[69]) {
									allowed = constants[2];
								} else if (neighbour == constants[63] && stamina < constants[59]) {
									allowed = constants[2];
								} else if (neighbour == constants[7] && stamina < constants[4]) {
									allowed = constants[2];
								} else {
									allowed = constants[32];
								}
							} else {
								allowed = constants[32];
							}
							// A hop from one hub to another also needs stamina of at least entry
							// 34. Distances are replaced only on a strict improvement, so among
							// equal routes the predecessor found first is kept.
							if (allowed != 0 && (!special || !isSpecialNode(neighbour) || Unit.getInstance().stamina >= constants[34])
									&& (distances[neighbour] == constants[132] || distances[neighbour] > distances[bestNode] + constants[32])) {
								int[] distanceTable = distances;
								distanceTable[neighbour] = distanceTable[bestNode] + constants[32];
								previous[neighbour] = (short) bestNode;
							}
						}
					}
					// Extra edge from any hub to recordInfo.maxLevel, with no stamina check,
					// applied only while that node is still open.
					if (special && recordInfo != null && blocked[recordInfo.maxLevel]
							&& (distances[recordInfo.maxLevel] == constants[132] || distances[recordInfo.maxLevel] > distances[bestNode] + constants[32])) {
						distances[recordInfo.maxLevel] = distances[bestNode] + constants[32];
						previous[recordInfo.maxLevel] = (short) bestNode;
					}
					// Extra edge from any hub to one exit node picked by World.alternateRoute;
					// unlike the edge above it does not first check that the node is still open.
					if (special) {
						short exitNode = (short) (World.alternateRoute ? constants[52] : constants[120]);
						if (distances[exitNode] == constants[132] || distances[exitNode] > distances[bestNode] + constants[32]) {
							int[] distanceTable = distances;
							distanceTable[exitNode] = distanceTable[bestNode] + constants[32];
							previous[exitNode] = (short) bestNode;
						}
					}
					// While Unit.enabledR is set, every settled node gets an extra edge into node
					// entry 109.
					if (Unit.enabledR && (distances[constants[109]] == constants[132]
							|| distances[constants[109]] > distances[bestNode] + constants[32])) {
						distances[constants[109]] = distances[bestNode] + constants[32];
						previous[constants[109]] = (short) bestNode;
					}
				}
			} else {
				path = null;
			}
		} else {
			path = null;
		}
		SyncVector route = path;
		if (path == null) {
			return constants[2] != 0;
		}
		// Only the normal end of the walk clears routing again; the early returns inside the walk
		// leave it set.
		routing = constants[32] != 0;
		done: {
			noItem: {
				try {
					int node = animState;
					// The loop also stops once a hop failed to land, since node then still differs
					// from animState when the next iteration is tested.
					for (int i = constants[32]; i < route.size() && routing && node == animState; i++) {
						// from keeps its tag bits; node is masked with entry 149 to recover the
						// plain node number.
						int from = (Integer) route.elementAt(i - constants[32]);
						node = ((Integer) route.elementAt(i)).intValue() & constants[149];
						int walked = constants[2];
						int exitIndex = constants[132];
						// A negative entry is a tagged step: three fields are unpacked at shifts
						// of entries 114, 56 and 62 and passed to World.moveToPoint instead of
						// walking an exit.
						if (from < 0) {
							World.moveToPoint(from >> constants[114] & constants[86],
									from >> constants[56] & constants[4],
									from >> constants[62] & constants[4]);
						} else if (from >= constants[93] && from <= constants[109] || node != constants[109]) {
							// The && binds tighter than ||, so this branch runs for every target
							// other than entry 109, and for entry 109 only when from lies in the
							// isMapSymbol range. From node 0 or entries 13 and 19 the unit goes to
							// the first World.targets entry instead of an exit.
							if (from != 0 && from != constants[13] && from != constants[19]) {
								int found = constants[132];
								// The target's position in adjacency[from] becomes the exit index
								// passed to moveToNode; a target missing from the row ends the
								// route with the miss value.
								for (int k = constants[2]; k < adjacency[from].length; k++) {
									if (adjacency[from][k] == node) {
										found = k;
										break;
									}
								}
								if (found == constants[132]) {
									return constants[2] != 0;
								}
								walked = constants[32];
								exitIndex = found;
								moveToNode(found);
							} else {
								AnimatedCell target;
								// A null first target, or one whose actionState equals entry 4,
								// sends nothing and leaves arrival to the wait below; an empty
								// World.targets throws and ends the route through the catch.
								if ((target = (AnimatedCell) World.targets.elementAt(constants[2])) != null && target.actionState != constants[4]) {
									Unit.moveTo(target.posX, target.posY);
									Unit.getInstance().sprite = target;
									ServerSender.getInstance().sendShortP(target.info.id);
									ServerSender.getInstance().sendFourBytes((byte) constants[2], target.info.id, constants[2], constants[2]);
									ServerSender.getInstance().sendThreeBytes(target.info.id, constants[2], constants[2]);
								}
							}
						} else {
							// Entering entry 109 from outside the symbol range needs the item
							// found with entry 171; a positive facing2 ends the route at once.
							if (Unit.getInstance().facing2 > 0) {
								return constants[2] != 0;
							}
							Unit2 item;
							if ((item = Settings2.findItem(constants[171])) == null) {
								// Without the item, a retry is prepared by refreshAll and a
								// one-second wait when canRetry is set and health2 is at least
								// entry 27; either way the route then returns the miss value.
								if (Unit.canRetry && Unit.getInstance().health2 >= constants[27]) {
									RuntimeState.refreshAll();
									waitMillis(1000L);
									return constants[2] != 0;
								}
								break noItem;
							}
							ServerSender.getInstance().sendByteO(item.priority);
						}
						// startTime is taken after the hop is issued, so stepDelay below covers
						// the wait for arrival plus any padding.
						long startTime = System.currentTimeMillis();
						if (animState != node) {
							boolean blocking;
							// Nodes accepted by isBlockingTile use the two-second wait and entry 1
							// retries with one-second sleeps; other nodes use the five-second wait
							// and entry 5 retries with three-second sleeps.
							if (blocking = isBlockingTile(node)) {
								pauseRendering();
							} else {
								waitForFrame();
							}
							if (walked != 0) {
								int attempts = constants[2];
								int maxAttempts = blocking ? constants[1] : constants[5];
								// Only exit hops are retried: each retry sleeps, sends the same
								// exit again and waits again until animState matches or the
								// attempts run out.
								while (animState != node && attempts < maxAttempts) {
									attempts++;
									int frameTick = GameScreen.frameTick;
									Thread.sleep(blocking ? 1000L : 3000L);
									moveToNode(exitIndex);
									if (blocking) {
										pauseRendering();
										continue;
									}
									waitForFrame();
								}
							}
							if (animState == node) {
								long elapsed = System.currentTimeMillis() - startTime;
								long remaining;
								// Pads each successful hop to at least stepDelay milliseconds:
								// with stepDelay 1500, an arrival after 400 ms sleeps 1100 ms
								// more, and one after 2000 ms adds nothing.
								if ((remaining = Settings2.stepDelay - elapsed) > 0L) {
									Thread.sleep(remaining);
								}
							}
						} else {
							// Already on node, so only a short pause is taken before the next hop.
							Thread.sleep(100L);
						}
					}
					break done;
				} catch (Exception e) {
					// Any exception here, such as an interrupted sleep or a bad cast from the
					// route vector, ends the route with the miss value.
					return constants[2] != 0;
				}
			}
			return constants[2] != 0;
		}
		routing = constants[2] != 0;
		// Success means the walk ended on the target, not merely that the loop ran out of entries.
		if (animState == targetNode) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}

    /**
     * Vertical partner of cameraX: the scroll target written by updateScroll and eased toward by
     * currentY.
     */
    private static int targetY;

    private static int deltaX;

    /**
     * Fixed-point remainder for vertical easing in updateCamera; frameIndex holds the horizontal
     * one, and both carry sub-pixel movement between calls.
     */
    private static int timerTicks;

    private static int frameIndex;

    private static String encodedStringG;

    private static String encodedStringB;

    private static String encodedStringD;

    private static String encodedStringA;

    private static String encodedStringC;

    private static String encodedStringE;

    private static String encodedStringF;

    private static String encodedStringI;

    private static String encodedStringJ;

    private static String encodedStringH;

    /**
     * Fills the ten string fields through decodeString; loadImages reads five of them as image
     * names and initNumbers reads encodedStringI, which is why this runs first in the static
     * block.
     */
    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        byte[] bytes;
        bytes = new byte[]{};
        encodedStringA = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringB = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringD = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringE = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringF = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringH = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringG = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringC = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringJ = decodeString(bytes);
        bytes = new byte[]{};
        encodedStringI = decodeString(bytes);
    }

    /**
     * Computes a minimap scroll target that centres the player, in world pixels divided by entry
     * 0, clamped to the map. Horizontally, with h = viewWidth / entry 1 and W = mapWidth *
     * levelCount, a position past W - h pins to W - viewWidth, one below h pins to 0, and anything
     * else becomes x - h. Example with W 200, viewWidth 100 and h 50: x 180 gives 100, x 120 gives
     * 70 and x 30 gives 0.
     */
    public static void updateScroll() {
        if (guardValue != guardValue) {
        }
        cameraX = Unit.getInstance().posX / constantTable[0];
        targetY = Unit.getInstance().posY / constantTable[0];
        if (cameraX > mapWidth * levelCount - viewWidth / constantTable[1]) {
            cameraX = mapWidth * levelCount - viewWidth;
        } else if (cameraX < viewWidth / constantTable[1]) {
            cameraX = constantTable[2];
        } else {
            cameraX -= viewWidth / constantTable[1];
        }
        // Vertically the lower clamp runs first and the upper clamp after it, so on a map shorter
        // than the panel the second clamp yields a negative targetY.
        if (targetY < viewHeight / constantTable[1]) {
            targetY = constantTable[2];
        } else {
            targetY -= viewHeight / constantTable[1];
        }
        if (targetY > mapHeight * levelCount - viewHeight) {
            targetY = mapHeight * levelCount - viewHeight;
        }
    }

    /**
     * Stores level bytes at index from a caller-supplied stream. When index is past the end,
     * levelData grows to index + entry 27 slots with the old entries copied over. A failed read
     * leaves a zero-filled array of the reported size, every exception is swallowed, and the
     * stream stays open for the caller to close.
     */
    public static void loadChunk(int index, InputStream stream) {
        if (guardValue != guardValue) {
        }
        try {
            if (levelData.length <= index) {
                byte[][] grown = new byte[index + constantTable[27]][];
                System.arraycopy(levelData, constantTable[2], grown, constantTable[2], levelData.length);
                levelData = grown;
            }
            levelData[index] = new byte[stream.available()];
            new DataInputStream(stream).readFully(levelData[index]);
        } catch (Exception e) {
        }
    }

    /**
     * Looks in column x for a y whose cell has every bit of entry 1: first the snapped cell, then
     * entry 7 candidates starting entry 137 pixels above the snapped y and stepping down one tile
     * each. With tileSize t and snapped y 160, candidates are 160 - e, 160 - e + t and so on,
     * where e is entry 137. The first candidate inside the map with the bits is returned;
     * otherwise the snapped y comes back, flagged or not.
     */
    public static int findFreeTile(int x, int y) {
        if (guardValue != guardValue) {
        }
        int snappedY = snapToTile(y);
        if (!hasFlag(x, snappedY, constantTable[1])) {
            for (int step = constantTable[2]; step < constantTable[7]; ++step) {
                int candidateY;
                if ((candidateY = snappedY - constantTable[137] + step * constantTable[114]) > 0 && candidateY < mapPixelHeight
                        && hasFlag(x, candidateY, constantTable[1])) {
                    return candidateY;
                }
            }
        }
        return snappedY;
    }

    /**
     * Rounds toward zero to a multiple of tileSize, because integer division truncates: with
     * tileSize 16, 35 gives 32 and -5 gives 0. snapToGridCell computes the same value.
     */
    public static final int snapToTile(int coordinate) {
        if (guardValue != guardValue) {
        }
        return coordinate / tileSize * tileSize;
    }

    /**
     * Drops the reference to iconImage and asks for a collection; render2 reads iconImage for
     * flagged cells and for the bottom-row fill.
     */
    public static void clearSolidImage() {
        if (guardValue != guardValue) {
        }
        iconImage = null;
        System.gc();
    }

    /**
     * Returns the flags word, not the tile value, of the cell under pixel (x, y), and entry 152
     * for an index outside the array. Coordinates between -tileSize and 0 still map to column or
     * row 0 because division truncates, and an x past the right edge reads a cell on the next row.
     */
    public static final int tileIdAt(int x, int y) {
        if (guardValue != guardValue) {
        }
        try {
            return flags[y / tileSize * mapWidth + x / tileSize];
        } catch (Exception e) {
            return constantTable[152];
        }
    }

    /**
     * Loads each of five images once, from names decoded at start-up; slots already filled are
     * kept, so a second call only retries the ones still null.
     */
    static final void loadImages() {
        if (guardValue != guardValue) {
        }
        if (overlayImage == null) {
            overlayImage = GameScreen.loadImage(encodedStringA);
        }
        if (cursorImage == null) {
            cursorImage = GameScreen.loadImage(encodedStringB);
        }
        if (cornerImage == null) {
            cornerImage = GameScreen.loadImage(encodedStringD);
        }
        if (backgroundImage2 == null) {
            backgroundImage2 = GameScreen.loadImage(encodedStringE);
        }
        if (gameOverImage == null) {
            gameOverImage = GameScreen.loadImage(encodedStringF);
        }
        System.gc();
    }

    /**
     * Eases currentX and currentY toward cameraX and targetY with a fixed-point remainder. The gap
     * is shifted left by entry 1, added to an accumulator, the accumulator shifted right by entry
     * 3 is applied, and only the bits in mask entry 4 stay for the next call. With shifts a and b
     * each call closes about gap * 2^(a - b) without losing fractions. Nothing moves when the map
     * is smaller than the panel in both directions.
     */
    public static void updateCamera() {
        if (guardValue != guardValue) {
        }
        if (mapWidth * levelCount < viewWidth && mapHeight * levelCount < viewHeight) {
            return;
        }
        if (currentY != targetY) {
            // Subtraction binds before the shift, so the whole gap is shifted; cursorX is only a
            // scratch value here.
            cursorX = targetY - currentY << constantTable[1];
            timerTicks += cursorX;
            currentY += timerTicks >> constantTable[3];
            timerTicks &= constantTable[4];
        }
        if (currentX != cameraX) {
            deltaX = cameraX - currentX << constantTable[1];
            frameIndex += deltaX;
            currentX += frameIndex >> constantTable[3];
            frameIndex &= constantTable[4];
        }
    }

    private static void initNumbers() {
        if (guardValue != guardValue) {
        }
        String encoded = encodedStringI;
        int count = encoded.length() / 4;
        constantTable = new int[count];
        // Each constant is packed into four consecutive chars, most significant first
        for (int index = 0; index < count; ++index) {
            // Example: chars with codes 0, 0, 1 and 2 pack to 0x00000102, which is 258. Chars left
            // over after the last full group of four are ignored, and no char is masked, so one
            // above 255 would spill into the neighbouring byte.
            constantTable[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16
                    | encoded.charAt(index * 4 + 2) << 8
                    | encoded.charAt(index * 4 + 3);
        }
    }

    /**
     * Same result as snapToTile; findNearestTile uses this one to align its starting row.
     */
    public static final int snapToGridCell(int coordinate) {
        if (guardValue != guardValue) {
        }
        return coordinate / tileSize * tileSize;
    }

    /**
     * Reverses a per-byte transform in 8-bit arithmetic: each byte is XORed with index * 13 and
     * with the key byte at (index * 7 + 3) & 15, then reduced by the key byte at index & 15. In
     * these expressions & binds tighter than ^, and + tighter than &.
     */
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((data[index] & 255 ^ index * 13 & 255
                    ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255)
                    & 255);
        }
        // The last two bytes hold a checksum of the decoded text
        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }
        // The checksum is h = h * 31 + byte over the decoded bytes, kept to 16 bits and compared
        // with the last two input bytes read big-endian; a mismatch or a failed UTF-8 conversion
        // returns an empty string.
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same handshake as waitForFrame with a two-second limit; followRoute uses it after hops onto
     * nodes accepted by isBlockingTile.
     */
    public static void pauseRendering() {
        if (guardValue != guardValue) {
        }
        synchronized (lock) {
            paused = constantTable[32] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Paints per-cell layers over the window World.minX..maxX by minY..maxY, in cell units. It
     * draws overlayImage where all entry-68 bits are set, an animated strip where entry 31 is set,
     * and an iconImage cell for entry 71. Then, outside mode entry 3 and once the screen is ready
     * and started, it draws copies of the bottom row's cells in the rows below the map. Nothing is
     * drawn while GameScreen.hidden is set.
     */
    public static final void render2(ScaledGraphics g) {
        if (guardValue != guardValue) {
        }
        if (GameScreen.hidden) {
            return;
        }
        for (int tileX = World.minX; tileX < World.maxX; ++tileX) {
            for (int tileY = World.minY; tileY < World.maxY; ++tileY) {
                // gameOverImage supplies the strip in mode entry 3 and backgroundImage2 in every
                // other mode.
                Image frameImage = mapMode == constantTable[3] ? gameOverImage : backgroundImage2;
                if ((flagsAt(tileX, tileY) & constantTable[68]) == constantTable[68]) {
                    g.drawImage(overlayImage, tileX * tileSize, tileY * tileSize, constantTable[2]);
                }
                if ((flagsAt(tileX, tileY) & constantTable[31]) == constantTable[31]) {
                    // The source row is ((frameTick % entry 8) >> entry 1) * entry 114, so the
                    // frame changes every 2^entry1 ticks and the cycle repeats every entry 8
                    // ticks.
                    g.drawRegion(frameImage, constantTable[2],
                            (GameScreen.frameTick % constantTable[8] >> constantTable[1]) * constantTable[114], constantTable[114],
                            constantTable[114], constantTable[2], tileX * tileSize, tileY * tileSize, constantTable[2]);
                }
                if ((flagsAt(tileX, tileY) & constantTable[71]) == constantTable[71]) {
                    g.drawRegion(iconImage, constantTable[2],
                            (tiles[tileY * mapWidth + tileX] - constantTable[32]) * tileSize, constantTable[114], constantTable[114],
                            constantTable[2], tileX * tileSize, tileY * tileSize, constantTable[2]);
                }
            }
        }
        if (mapMode != constantTable[3] && GameScreen.ready && GameScreen.started) {
            if (World.maxY >= mapHeight - constantTable[1]) {
                for (int tileX = World.minX; tileX < World.maxX; ++tileX) {
                    int bottomRow = mapHeight - constantTable[1];
                    int frame = tiles[bottomRow * mapWidth + tileX] - constantTable[32];
                    // A bottom cell with the entry-29 bits gets an animated cursorImage strip
                    // cycling with frameTick modulo entry 3, drawn on rows bottomRow + entry 32
                    // through bottomRow + entry 3.
                    if ((flagsAt(tileX, bottomRow) & constantTable[29]) == constantTable[29]) {
                        for (int rowOffset = constantTable[32]; rowOffset <= constantTable[3]; ++rowOffset) {
                            g.drawRegion(cursorImage, constantTable[2],
                                    constantTable[114] * (GameScreen.frameTick % constantTable[3]), constantTable[114],
                                    constantTable[114], constantTable[2], tileX * tileSize, (bottomRow + rowOffset) * tileSize, constantTable[2]);
                        }
                    } else {
                        // While animState equals entry 31, animFrame becomes entry 89; otherwise
                        // it keeps whatever value it last had.
                        if (animState == constantTable[31]) {
                            animFrame = constantTable[89];
                        }
                        // Cells carrying the entry-1 or entry-31 bits use animFrame instead of
                        // their own tile, and a negative frame skips the column.
                        if ((flagsAt(tileX, bottomRow) & constantTable[1]) == constantTable[1]
                                || (flagsAt(tileX, bottomRow) & constantTable[31]) == constantTable[31]) {
                            frame = animFrame;
                        }
                        if (frame < 0) {
                            continue;
                        }
                        for (int rowOffset = constantTable[32]; rowOffset <= constantTable[3]; ++rowOffset) {
                            g.drawRegion(iconImage, constantTable[2], frame * tileSize, constantTable[114],
                                    constantTable[114], constantTable[2], tileX * tileSize, (bottomRow + rowOffset) * tileSize, constantTable[2]);
                        }
                    }
                }
            }
        }
    }

    private static int[] extraData;

    private static int shiftX;

    /**
     * Current tile sheet picked by reloadTileImage; drawMap reads tileSize-square cells from its
     * column 0 and renderMap reads levelCount-square cells from it.
     */
    private static Image tileImage;

    private static Image animatedTileImage;

    // Shared table of integer constants
    private static int[] numbers;

    private static short[] shortData;

    private static Image secondaryTileImage;

    private static int guard;

    /**
     * Pixel-coordinate test with the same truncation and row-wrap rules as tileIdAt; any
     * out-of-range index gives the miss value rather than an exception.
     */
    public static final boolean hasFlag(int x, int y, int mask) {
        if (guard != guard) {
        }
        try {
            // Every bit of mask must be set, not just one, so a mask of 0 always matches.
            if ((TileMap.flags[y / TileMap.tileSize * TileMap.mapWidth + x / TileMap.tileSize] & mask) == mask) {
                return TileMap.numbers[32] != 0;
            }
            return TileMap.numbers[2] != 0;
        }
        catch (Exception ex) {
            return TileMap.numbers[2] != 0;
        }
    }

    /**
     * Maps certain node numbers to table entries through literal case values. It returns entry 132
     * when isBlockingTile rejects the number or no case matches, so a case is reached only when
     * its literal equals the argument and isBlockingTile also accepts it.
     */
    public static int symbolTileIndex(final int tile) {
        if (guard != guard) {
        }
        if (isBlockingTile(tile)) {
            switch (tile) {
                case 91: {
                    return TileMap.numbers[48];
                }
                case 92: {
                    return TileMap.numbers[49];
                }
                case 96: {
                    return TileMap.numbers[51];
                }
                case 115: {
                    return TileMap.numbers[53];
                }
                case 127: {
                    return TileMap.numbers[65];
                }
                case 105: {
                    return TileMap.numbers[104];
                }
                case 106: {
                    return TileMap.numbers[105];
                }
                case 125: {
                    return TileMap.numbers[85];
                }
                case 107: {
                    return TileMap.numbers[79];
                }
                case 108: {
                    return TileMap.numbers[80];
                }
                case 114: {
                    return TileMap.numbers[89];
                }
                case 94: {
                    return TileMap.numbers[115];
                }
                case 126: {
                    return TileMap.numbers[86];
                }
                case 95: {
                    return TileMap.numbers[117];
                }
                case 157: {
                    return TileMap.numbers[157];
                }
                case 158: {
                    return TileMap.numbers[158];
                }
                case 159: {
                    return TileMap.numbers[156];
                }
            }
        }
        return TileMap.numbers[132];
    }

    /**
     * Decides from animState alone, not from a tile: the hit value for entries 73 and 174 and for
     * the inclusive ranges from entry 54 to 112 and from entry 76 to 72.
     */
    public static boolean isPassableTile() {
        if (guard != guard) {
        }
        if (TileMap.animState == TileMap.numbers[73] || (TileMap.animState >= TileMap.numbers[54] && TileMap.animState <= TileMap.numbers[112]) || (TileMap.animState >= TileMap.numbers[76] && TileMap.animState <= TileMap.numbers[72]) || TileMap.animState == TileMap.numbers[174]) {
            return TileMap.numbers[32] != 0;
        }
        return TileMap.numbers[2] != 0;
    }

    /**
     * Same eight numbers as isGateNode, read through the numbers alias of the same array.
     */
    public static boolean isMovementKey(final int n) {
        if (guard != guard) {
        }
        if (n == TileMap.numbers[27] || n == TileMap.numbers[63] || n == TileMap.numbers[44] || n == TileMap.numbers[29] || n == TileMap.numbers[59] || n == TileMap.numbers[38] || n == TileMap.numbers[137] || n == TileMap.numbers[109]) {
            return TileMap.numbers[32] != 0;
        }
        return TileMap.numbers[2] != 0;
    }

    /**
     * Unlike hasFlag and tileIdAt this takes a cell column and row, not pixels. An out-of-range
     * index gives entry 152, which callers test as if it were a real cell, so that entry decides
     * how a neighbour above the top row looks in drawMap.
     */
    private static int flagsAt(final int column, final int row) {
        if (guard != guard) {
        }
        try {
            return TileMap.flags[row * TileMap.mapWidth + column];
        }
        catch (Exception ex) {
            return TileMap.numbers[152];
        }
    }

    /**
     * Draws the base tile layer for World.viewStartX..viewEndX by viewStartY..viewEndY, in cell
     * units. Cells with all entry-71 bits are skipped, as render2 draws them. Other cells go
     * through mode-specific substitutions, where a branch ending in continue has handled the cell
     * fully, then the default draw. That draw shifts entry-62 cells sideways, splits entry-143
     * cells and draws the rest plainly; an n equal to entry 132 draws nothing.
     */
    public static final void drawMap(final ScaledGraphics scaledGraphics) {
        if (guard != guard) {
        }
        for (int i = World.viewStartX; i < World.viewEndX; ++i) {
            for (int j = World.viewStartY; j < World.viewEndY; ++j) {
                int n = TileMap.tiles[j * TileMap.mapWidth + i] - TileMap.numbers[32];
                if ((flagsAt(i, j) & TileMap.numbers[71]) != TileMap.numbers[71]) {
                    // In mode entry 3, entry-31 cells take their look from the cell above: some
                    // values map to fixed sheet rows, some are left blank, and any other value is
                    // drawn as the tile above. In that last case drawing falls through and the
                    // default draw below paints the cell again with the same n.
                    if (TileMap.mapMode == TileMap.numbers[3] && (flagsAt(i, j) & TileMap.numbers[31]) == TileMap.numbers[31]) {
                        final int n2 = j - TileMap.numbers[32];
                        n = tileAt(i, n2) - TileMap.numbers[32];
                        if (n == TileMap.numbers[4]) {
                            scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[63] * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[5]) {
                            scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[7] * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[64] || n == TileMap.numbers[44] || n == TileMap.numbers[4]) {
                            scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[63] * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[39] || n == TileMap.numbers[141] || n == TileMap.numbers[11]) {
                            scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[13] * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[114] || n == TileMap.numbers[58] || n == TileMap.numbers[56] || n == TileMap.numbers[57] || n == TileMap.numbers[66] || n == TileMap.numbers[0] || n == TileMap.numbers[30]) {
                            continue;
                        }
                        if (n == TileMap.numbers[132]) {
                            continue;
                        }
                        scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                    }
                    // Mode entry 32 animates entry-29 cells. For cells flagged 31 or 68, it copies
                    // the animation when the cell above is flagged 29 and draws the fixed sheet
                    // row at entry 142 when that cell is flagged 43.
                    if (TileMap.mapMode == TileMap.numbers[32]) {
                        if ((flagsAt(i, j) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                            scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameScreen.frameTick % TileMap.numbers[3]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if ((flagsAt(i, j) & TileMap.numbers[31]) == TileMap.numbers[31] || (flagsAt(i, j) & TileMap.numbers[68]) == TileMap.numbers[68]) {
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                                scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameScreen.frameTick % TileMap.numbers[3]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[43]) == TileMap.numbers[43]) {
                                scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[142], TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                        }
                    }
                    // Mode entry 1 animates entry-29 cells on a slower cycle and gives two tile
                    // values their own images. For cells under an entry-43 cell, it picks a sheet
                    // row from the value tileIdAt returns for the cells above.
                    if (TileMap.mapMode == TileMap.numbers[1]) {
                        if ((flagsAt(i, j) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                            scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameScreen.frameTick % TileMap.numbers[8] >> TileMap.numbers[32]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[63]) {
                            scaledGraphics.drawRegion(TileMap.animatedTileImage, TileMap.numbers[2], TileMap.numbers[114] * (GameScreen.frameTick % TileMap.numbers[8] >> TileMap.numbers[32]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[107]) {
                            scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], TileMap.numbers[92] * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if ((flagsAt(i, j) & TileMap.numbers[31]) == TileMap.numbers[31] || (flagsAt(i, j) & TileMap.numbers[68]) == TileMap.numbers[68]) {
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                                scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameScreen.frameTick % TileMap.numbers[3]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[43]) == TileMap.numbers[43]) {
                                n = tileIdAt(i, j - TileMap.numbers[32]);
                                if (n == TileMap.numbers[12]) {
                                    n = TileMap.numbers[46];
                                }
                                else if (n == TileMap.numbers[66] || n == TileMap.numbers[67]) {
                                    n = tileIdAt(i, j - TileMap.numbers[1]);
                                    if (n == TileMap.numbers[12]) {
                                        n = TileMap.numbers[46];
                                    }
                                    else if (n < TileMap.numbers[127]) {
                                        n = TileMap.numbers[57];
                                    }
                                }
                                else if (n < TileMap.numbers[127]) {
                                    n = TileMap.numbers[57];
                                }
                                else {
                                    n = TileMap.numbers[81];
                                }
                                scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                        }
                    }
                    // Mode entry 33 follows the same pattern with its own animated tile, and under
                    // an entry-43 cell it draws the sheet row one before the value read from
                    // above.
                    if (TileMap.mapMode == TileMap.numbers[33]) {
                        if ((flagsAt(i, j) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                            scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameScreen.frameTick % TileMap.numbers[8] >> TileMap.numbers[32]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if (n == TileMap.numbers[58]) {
                            scaledGraphics.drawRegion(TileMap.animatedTileImage, TileMap.numbers[2], TileMap.numbers[114] * (GameScreen.frameTick % TileMap.numbers[8] >> TileMap.numbers[32]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                            continue;
                        }
                        if ((flagsAt(i, j) & TileMap.numbers[31]) == TileMap.numbers[31] || (flagsAt(i, j) & TileMap.numbers[68]) == TileMap.numbers[68]) {
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[29]) == TileMap.numbers[29]) {
                                scaledGraphics.drawRegion(TileMap.overlayImage, TileMap.numbers[2], TileMap.numbers[114] * (GameScreen.frameTick % TileMap.numbers[3]), TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                            if ((flagsAt(i, j - TileMap.numbers[32]) & TileMap.numbers[43]) == TileMap.numbers[43]) {
                                n = tileIdAt(i, j - TileMap.numbers[32]);
                                if (n == TileMap.numbers[119]) {
                                    n = tileIdAt(i, j - TileMap.numbers[1]);
                                }
                                if (n == TileMap.numbers[40]) {
                                    n = TileMap.numbers[39];
                                }
                                scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], (n - 1) * TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                                continue;
                            }
                        }
                    }
                    if ((flagsAt(i, j) & TileMap.numbers[62]) == TileMap.numbers[62]) {
                        // Entry-62 cells are offset by (tileSize - entry 1) / tileSize of their
                        // distance from World.originX and parallaxX, with shiftX and pauseTicks as
                        // scratch. Example with tileSize 16, entry 1 written as d, originX 0,
                        // parallaxX 8 and column 10: shiftX is 152 and x is (16 - d) * 152 / 16 +
                        // 8.
                        TileMap.shiftX = i * TileMap.tileSize - World.originX - World.parallaxX;
                        TileMap.pauseTicks = (TileMap.tileSize - TileMap.numbers[1]) * TileMap.shiftX / TileMap.tileSize + World.parallaxX;
                        scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], TileMap.pauseTicks + World.originX, j * TileMap.tileSize, TileMap.numbers[2]);
                    }
                    else if ((flagsAt(i, j) & TileMap.numbers[143]) == TileMap.numbers[143]) {
                        if (n == TileMap.numbers[132]) {
                            continue;
                        }
                        // Entry-143 cells, set by setTileFlag, are drawn as a strip entry 32 high
                        // at the cell top plus the full cell moved down by entry 32 pixels.
                        scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[32], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                        scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize + TileMap.numbers[32], TileMap.numbers[2]);
                    }
                    else {
                        if (n == TileMap.numbers[132]) {
                            continue;
                        }
                        scaledGraphics.drawRegion(TileMap.tileImage, TileMap.numbers[2], n * TileMap.tileSize, TileMap.numbers[114], TileMap.numbers[114], TileMap.numbers[2], i * TileMap.tileSize, j * TileMap.tileSize, TileMap.numbers[2]);
                    }
                }
            }
        }
    }

    /**
     * Inclusive range test from entry 93 to entry 109, the same range followRoute uses to send a
     * hop into node entry 109 down the exit path.
     */
    public static boolean isMapSymbol(final int tile) {
        if (guard != guard) {
        }
        if (tile >= TileMap.numbers[93] && tile <= TileMap.numbers[109]) {
            return TileMap.numbers[32] != 0;
        }
        return TileMap.numbers[2] != 0;
    }

    /**
     * Releases the old sheet before picking the sheets for mapMode so it can be collected first;
     * tileImage takes whatever the slot holds, including null when loadFrames has not filled it.
     */
    public static void reloadTileImage() {
        if (guard != guard) {
        }
        TileMap.tileImage = null;
        System.gc();
        TileMap.tileImage = TileMap.tileImages[TileMap.mapMode];
        TileMap.secondaryTileImage = TileMap.frames[TileMap.mapMode];
    }

    /** Images already made, by frame key (Sprite3). */
    public static java.util.Hashtable cache = new java.util.Hashtable();
    /** The map the map screen last showed. */
    public static short currentStage;
}
