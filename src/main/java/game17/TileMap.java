/*
 * Keeps the current map as shared static state and provides its tile queries, drawing and
 * automatic travel between maps. The static initializer decodes strings and the int table that the
 * rest of the code indexes, builds the node graph in neighbors and loads one byte blob per node
 * into resourceData. loadTiles parses the blob for cellCode into charBuffer, and buildLayer turns
 * those codes into per-tile bit flags in tileFlags and prerenders the minimap image that render
 * scrolls using the camera values from updateCamera and smoothScroll. renderTiles and render2 draw
 * the visible grid from the sheet updateTileset picks by combo, so loadPageImages has to run
 * before updateTileset, and updateTileset before buildLayer. navigateToTarget searches the node
 * graph for the fewest-step route and walks it, waiting on lock through awaitFrame, pauseBriefly
 * or pauseFor until wakeLoaderThread notifies it.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
    /**
     * Tile sheet that renderTiles and render2 cut frames from; updateTileset sets it to
     * pageImages[combo] and releaseTileImage sets it to null, so between those two calls there is
     * no sheet to draw from.
     */
    private static Image currentTileset;
    /**
     * Frame index that buildLayer takes from the last tile matching certain codes, overwritten on
     * each match; render2 draws it for flagged cells in its bottom-row pass and may overwrite it
     * itself on one node.
     */
    private static int currentTile;
    /**
     * Scaled vertical gap between camera and target, recomputed on each smoothScroll step.
     */
    private static int accelY;
    private static int currentX;
    public static int scrollX;
    /**
     * Left edge of the minimap viewport on screen, set by setViewport and used by render for its
     * translation.
     */
    public static int level;
    /**
     * Colours for the nested outlines render draws around the minimap, filled by two assignments
     * in the static initializer.
     */
    private static int[] flagMask;
    private static String exAnimatedImagePath;
    public static String[] texts;
    /**
     * Hop count from the route origin to each node during navigateToTarget; constants[132] marks a
     * node not reached yet.
     */
    private static int[] distances;
    private static String fillImagePath;
    private static String baseImagePath;
    public static int config;
    public static byte alpha;
    /**
     * Top edge of the minimap viewport on screen, set by setViewport; the static initializer gives
     * it a starting value from the table.
     */
    public static int itemCount;
    private static int currentY;
    private static int previousX;
    /**
     * Set of tile indices keyed by their decimal text; buildLayer ORs constants[1] into the flags
     * of every tile index present here.
     */
    public static TileSet attributes;
    /**
     * Tile sheets indexed by combo, filled by loadPageImages and copied into currentTileset by
     * updateTileset.
     */
    private static Image[] pageImages;
    public static TileSet bullets;
    public static int mapWidth;
    private static Image altImage;
    /**
     * Id of the node the player is on. It selects the blob loadTiles parses, the marker vectors
     * render reads, the origin of navigateToTarget and several drawing branches, and the route
     * walk watches it change to detect arrival.
     */
    public static short cellCode;
    private static Image corner;
    /**
     * Int table decoded by decodeTable; its entries supply the node ids, flag bits, sizes and
     * colours used throughout.
     */
    private static int[] constants;
    public static boolean paused;
    public static String statusText;
    private static String packedTableData;
    /**
     * Height of the minimap viewport, set by setViewport and read by render, updateCamera and
     * smoothScroll.
     */
    public static int marginY;
    /**
     * Monitor shared by awaitFrame, pauseBriefly, pauseFor and wakeLoaderThread; those methods
     * read and write frameReady only while holding it.
     */
    private static Object lock;
    private static Image baseImage;
    /**
     * Minimap tile strips indexed by combo, loaded next to pageImages; updateTileset copies the
     * chosen one into currentBackground, which buildLayer draws from.
     */
    private static Image[] backgrounds;
    private static int previousY;
    public static int distance;
    /**
     * Edge of one map tile in pixels, used to convert pixel positions to grid cells; it comes from
     * constants[114] through a byte cast, so only the low eight bits of that entry survive.
     */
    public static byte tileSize;
    public static short speed;
    /**
     * Tile codes of the loaded map in row-major order, index row * mapWidth + col, filled by
     * loadTiles.
     */
    public static char[] charBuffer;
    /**
     * Set by a waiting method just before it waits and cleared by wakeLoaderThread when it
     * notifies, so a notify only goes out after some thread has announced a wait.
     */
    public static boolean frameReady;
    /**
     * Predecessor of each node on its current shortest route during navigateToTarget; the route is
     * rebuilt by following these entries back from the target.
     */
    private static short[] pageSizes;
    /**
     * Minimap tile strip that buildLayer draws into backgroundImage; set by updateTileset.
     */
    private static Image currentBackground;
    private static String pagePathPrefix;
    private static int ammoWidth;
    private static String altImagePath;
    public static int energy;
    public static int accelX;
    public static int currentLevel;
    /**
     * Adjacency lists of the node graph: neighbors[n] holds the nodes one step from n. A node's
     * position within a row is the direction index navigateToTarget passes to focusRoute, which
     * reads events at that index, so the order inside each row matters.
     */
    private static short[][] neighbors;
    private static int moneyHeight;
    /**
     * Camera target x on the minimap, computed by updateCamera and approached by cameraX in
     * smoothScroll.
     */
    private static int hitCount;
    /**
     * Width of the minimap viewport, set by setViewport.
     */
    public static int health;
    private static Image animTileset;
    public static int ammo;
    /**
     * Prerendered minimap of the whole map, created anew by buildLayer for each map and drawn by
     * render.
     */
    public static Image backgroundImage;
    /**
     * Per-node flag during navigateToTarget, set for every node at the start and cleared once a
     * node's distance is final.
     */
    private static boolean[] unvisited;
    private static String iconPathPrefix;
    /**
     * Byte blob per node id, loaded from numbered resources at class initialisation or by readRow;
     * loadTiles parses the slot for cellCode.
     */
    private static byte[][] resourceData;
    public static int stage;
    private static int frameDelay;
    public static int moneyWidth;
    /**
     * Map width in pixels (mapWidth * tileSize), set by buildLayer and used as the bound for the
     * pixel searches and focusRoute.
     */
    public static int pixelWidth;
    private static String shapePathPrefix;
    public static String pendingText;
    private static String cornerImagePath;
    /**
     * Rectangles indexed by direction; focusRoute reads the one for a step's direction index to
     * choose where to walk.
     */
    public static Vector events;
    public static byte volume;
    private static Image altTileset;
    private static int potionCount;
    private static String resourceSlotB;
    public static int[] itemLayerIndexs;
    /**
     * Map height in pixels (mapHeight * tileSize), set by buildLayer.
     */
    public static int pixelHeight;
    /**
     * Screen-relative x of the current cell in the shifted-draw branch of renderTiles.
     */
    private static int offsetX;
    public static byte mode;
    public static int coins;

    static {
        // initStrings must come first because decodeTable reads packedTableData, and every later
        // statement here indexes constants.
        initStrings();
        decodeTable();
        tileSize = (byte) constants[114];
        pendingText = null;
        statusText = "";
        events = new Vector<>();
        attributes = new TileSet();
        bullets = new TileSet();
        // Size of one tile on the minimap in pixels: buildLayer sizes backgroundImage as mapWidth
        // * stage by mapHeight * stage and cuts stage-sized frames.
        stage = constants[1];
        int[] masks = new int[constants[1]];
        masks[constants[2]] = constants[175];
        masks[constants[32]] = constants[176];
        flagMask = masks;
        // These four per-node arrays share the length constants[177], so every node id stored in
        // the rows below has to be smaller than that.
        neighbors = new short[constants[177]][];
        unvisited = new boolean[constants[177]];
        distances = new int[constants[177]];
        pageSizes = new short[constants[177]];

        // adjacency lists of the node graph
        short[] row;
        // Each row is allocated at its final length, filled slot by slot, then stored. Edges are
        // not mirrored by rule: the row for constants[2] points to constants[133], whose row does
        // not point back.
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[133];
        neighbors[constants[2]] = row;
        // This row and the rows for constants[133] and constants[100], the three ids isBridgeTile
        // accepts, each list the other two and end with the same nine nodes, which connect the
        // bridge nodes to the branch chains set up further down.
        row = new short[constants[30]];
        row[constants[2]] = (short) constants[1];
        row[constants[32]] = (short) constants[33];
        row[constants[1]] = (short) constants[133];
        row[constants[33]] = (short) constants[100];
        row[constants[3]] = (short) constants[47];
        row[constants[5]] = (short) constants[50];
        row[constants[6]] = (short) constants[121];
        row[constants[7]] = (short) constants[88];
        row[constants[8]] = (short) constants[84];
        row[constants[34]] = (short) constants[156];
        row[constants[27]] = (short) constants[110];
        row[constants[28]] = (short) constants[83];
        row[constants[0]] = (short) constants[36];
        neighbors[constants[32]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[6];
        row[constants[32]] = (short) constants[32];
        neighbors[constants[1]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[32];
        row[constants[32]] = (short) constants[3];
        neighbors[constants[33]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[33];
        row[constants[32]] = (short) constants[5];
        neighbors[constants[3]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[7];
        row[constants[32]] = (short) constants[3];
        neighbors[constants[5]] = row;
        row = new short[constants[3]];
        row[constants[2]] = (short) constants[7];
        row[constants[32]] = (short) constants[1];
        row[constants[1]] = (short) constants[56];
        row[constants[33]] = (short) constants[57];
        neighbors[constants[6]] = row;
        row = new short[constants[33]];
        row[constants[2]] = (short) constants[6];
        row[constants[32]] = (short) constants[5];
        row[constants[1]] = (short) constants[8];
        neighbors[constants[7]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[7];
        row[constants[32]] = (short) constants[34];
        neighbors[constants[8]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[8];
        row[constants[32]] = (short) constants[27];
        neighbors[constants[34]] = row;
        // This row and those for constants[63], constants[44], constants[29], constants[59],
        // constants[38] and constants[137] each list the other six of these seven ids plus
        // constants[110]; they are the ids isSpecialTile accepts apart from constants[109].
        row = new short[constants[34]];
        row[constants[2]] = (short) constants[34];
        row[constants[32]] = (short) constants[28];
        row[constants[1]] = (short) constants[63];
        row[constants[33]] = (short) constants[44];
        row[constants[3]] = (short) constants[29];
        row[constants[5]] = (short) constants[59];
        row[constants[6]] = (short) constants[38];
        row[constants[7]] = (short) constants[137];
        row[constants[8]] = (short) constants[110];
        neighbors[constants[27]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[0];
        row[constants[32]] = (short) constants[27];
        neighbors[constants[28]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[28];
        row[constants[32]] = (short) constants[14];
        neighbors[constants[0]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[14];
        row[constants[32]] = (short) constants[37];
        neighbors[constants[30]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[30];
        row[constants[32]] = (short) constants[4];
        neighbors[constants[37]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[37];
        row[constants[32]] = (short) constants[62];
        neighbors[constants[4]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[4];
        row[constants[32]] = (short) constants[63];
        neighbors[constants[62]] = row;
        row = new short[constants[34]];
        row[constants[2]] = (short) constants[62];
        row[constants[32]] = (short) constants[64];
        row[constants[1]] = (short) constants[27];
        row[constants[33]] = (short) constants[44];
        row[constants[3]] = (short) constants[29];
        row[constants[5]] = (short) constants[59];
        row[constants[6]] = (short) constants[38];
        row[constants[7]] = (short) constants[137];
        row[constants[8]] = (short) constants[110];
        neighbors[constants[63]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[63];
        row[constants[32]] = (short) constants[66];
        neighbors[constants[64]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[64];
        row[constants[32]] = (short) constants[15];
        neighbors[constants[66]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[6];
        neighbors[constants[56]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[44];
        row[constants[32]] = (short) constants[6];
        neighbors[constants[57]] = row;
        row = new short[constants[34]];
        row[constants[2]] = (short) constants[58];
        row[constants[32]] = (short) constants[57];
        row[constants[1]] = (short) constants[27];
        row[constants[33]] = (short) constants[63];
        row[constants[3]] = (short) constants[29];
        row[constants[5]] = (short) constants[59];
        row[constants[6]] = (short) constants[38];
        row[constants[7]] = (short) constants[137];
        row[constants[8]] = (short) constants[110];
        neighbors[constants[44]] = row;
        row = new short[constants[33]];
        row[constants[2]] = (short) constants[44];
        row[constants[32]] = (short) constants[178];
        row[constants[1]] = (short) constants[119];
        neighbors[constants[58]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[16];
        row[constants[32]] = (short) constants[9];
        neighbors[constants[114]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[58];
        row[constants[32]] = (short) constants[122];
        neighbors[constants[119]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[133];
        row[constants[32]] = (short) constants[119];
        neighbors[constants[122]] = row;
        row = new short[constants[30]];
        row[constants[2]] = (short) constants[122];
        row[constants[32]] = (short) constants[170];
        row[constants[1]] = (short) constants[32];
        row[constants[33]] = (short) constants[100];
        row[constants[3]] = (short) constants[47];
        row[constants[5]] = (short) constants[50];
        row[constants[6]] = (short) constants[121];
        row[constants[7]] = (short) constants[88];
        row[constants[8]] = (short) constants[84];
        row[constants[34]] = (short) constants[156];
        row[constants[27]] = (short) constants[110];
        row[constants[28]] = (short) constants[83];
        row[constants[0]] = (short) constants[36];
        neighbors[constants[133]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[133];
        row[constants[32]] = (short) constants[134];
        neighbors[constants[170]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[134];
        row[constants[32]] = (short) constants[61];
        neighbors[constants[155]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[155];
        row[constants[32]] = (short) constants[179];
        neighbors[constants[61]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[29];
        row[constants[32]] = (short) constants[61];
        neighbors[constants[179]] = row;
        row = new short[constants[34]];
        row[constants[2]] = (short) constants[179];
        row[constants[32]] = (short) constants[55];
        row[constants[1]] = (short) constants[27];
        row[constants[33]] = (short) constants[63];
        row[constants[3]] = (short) constants[44];
        row[constants[5]] = (short) constants[59];
        row[constants[6]] = (short) constants[38];
        row[constants[7]] = (short) constants[137];
        row[constants[8]] = (short) constants[110];
        neighbors[constants[29]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[55];
        row[constants[32]] = (short) constants[70];
        neighbors[constants[69]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[67];
        row[constants[32]] = (short) constants[69];
        neighbors[constants[70]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[70];
        row[constants[32]] = (short) constants[180];
        neighbors[constants[67]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[45];
        row[constants[32]] = (short) constants[114];
        neighbors[constants[9]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[9];
        neighbors[constants[45]] = row;
        row = new short[constants[34]];
        row[constants[2]] = (short) constants[98];
        row[constants[32]] = (short) constants[17];
        row[constants[1]] = (short) constants[27];
        row[constants[33]] = (short) constants[63];
        row[constants[3]] = (short) constants[44];
        row[constants[5]] = (short) constants[29];
        row[constants[6]] = (short) constants[38];
        row[constants[7]] = (short) constants[137];
        row[constants[8]] = (short) constants[110];
        neighbors[constants[59]] = row;
        row = new short[constants[33]];
        row[constants[2]] = (short) constants[100];
        row[constants[32]] = (short) constants[136];
        row[constants[1]] = (short) constants[127];
        neighbors[constants[60]] = row;
        row = new short[constants[33]];
        row[constants[2]] = (short) constants[60];
        row[constants[32]] = (short) constants[97];
        row[constants[1]] = (short) constants[128];
        neighbors[constants[127]] = row;
        row = new short[constants[33]];
        row[constants[2]] = (short) constants[181];
        row[constants[32]] = (short) constants[127];
        row[constants[1]] = (short) constants[38];
        neighbors[constants[128]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[138];
        row[constants[32]] = (short) constants[128];
        neighbors[constants[181]] = row;
        row = new short[constants[34]];
        row[constants[2]] = (short) constants[128];
        row[constants[32]] = (short) constants[39];
        row[constants[1]] = (short) constants[27];
        row[constants[33]] = (short) constants[63];
        row[constants[3]] = (short) constants[44];
        row[constants[5]] = (short) constants[29];
        row[constants[6]] = (short) constants[59];
        row[constants[7]] = (short) constants[137];
        row[constants[8]] = (short) constants[110];
        neighbors[constants[38]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[38];
        row[constants[32]] = (short) constants[40];
        neighbors[constants[39]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[39];
        row[constants[32]] = (short) constants[182];
        neighbors[constants[40]] = row;
        row = new short[constants[33]];
        row[constants[2]] = (short) constants[96];
        row[constants[32]] = (short) constants[60];
        row[constants[1]] = (short) constants[183];
        neighbors[constants[136]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[136];
        row[constants[32]] = (short) constants[137];
        neighbors[constants[183]] = row;
        row = new short[constants[34]];
        row[constants[2]] = (short) constants[183];
        row[constants[32]] = (short) constants[10];
        row[constants[1]] = (short) constants[27];
        row[constants[33]] = (short) constants[63];
        row[constants[3]] = (short) constants[44];
        row[constants[5]] = (short) constants[29];
        row[constants[6]] = (short) constants[59];
        row[constants[7]] = (short) constants[38];
        row[constants[8]] = (short) constants[110];
        neighbors[constants[137]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[10];
        row[constants[32]] = (short) constants[11];
        neighbors[constants[184]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[137];
        row[constants[32]] = (short) constants[184];
        neighbors[constants[10]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[141];
        row[constants[32]] = (short) constants[184];
        neighbors[constants[11]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[11];
        row[constants[32]] = (short) constants[31];
        neighbors[constants[141]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[46];
        row[constants[32]] = (short) constants[40];
        neighbors[constants[182]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[12];
        row[constants[32]] = (short) constants[182];
        neighbors[constants[46]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[46];
        neighbors[constants[12]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[100];
        neighbors[constants[13]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[0];
        row[constants[32]] = (short) constants[30];
        neighbors[constants[14]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[66];
        neighbors[constants[15]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[17];
        row[constants[32]] = (short) constants[114];
        neighbors[constants[16]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[170];
        row[constants[32]] = (short) constants[155];
        neighbors[constants[134]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[69];
        row[constants[32]] = (short) constants[29];
        neighbors[constants[55]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[181];
        neighbors[constants[138]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[136];
        neighbors[constants[96]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[141];
        neighbors[constants[31]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[127];
        neighbors[constants[97]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[98];
        row[constants[32]] = (short) constants[67];
        neighbors[constants[180]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[180];
        row[constants[32]] = (short) constants[59];
        neighbors[constants[98]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[16];
        row[constants[32]] = (short) constants[59];
        neighbors[constants[17]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[18];
        row[constants[32]] = (short) constants[58];
        neighbors[constants[178]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[178];
        row[constants[32]] = (short) constants[99];
        neighbors[constants[18]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[100];
        row[constants[32]] = (short) constants[18];
        neighbors[constants[99]] = row;
        row = new short[constants[30]];
        row[constants[2]] = (short) constants[99];
        row[constants[32]] = (short) constants[60];
        row[constants[1]] = (short) constants[32];
        row[constants[33]] = (short) constants[133];
        row[constants[3]] = (short) constants[47];
        row[constants[5]] = (short) constants[50];
        row[constants[6]] = (short) constants[121];
        row[constants[7]] = (short) constants[88];
        row[constants[8]] = (short) constants[84];
        row[constants[34]] = (short) constants[156];
        row[constants[27]] = (short) constants[110];
        row[constants[28]] = (short) constants[83];
        row[constants[0]] = (short) constants[36];
        neighbors[constants[100]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[32];
        neighbors[constants[19]] = row;
        // These rows are allocated with length constants[2] and never filled; navigateToTarget
        // does not search from an origin whose row has length zero.
        neighbors[constants[20]] = new short[constants[2]];
        neighbors[constants[21]] = new short[constants[2]];
        neighbors[constants[42]] = new short[constants[2]];
        neighbors[constants[22]] = new short[constants[2]];
        neighbors[constants[23]] = new short[constants[2]];
        neighbors[constants[35]] = new short[constants[2]];
        row = new short[constants[33]];
        row[constants[2]] = (short) constants[135];
        row[constants[32]] = (short) constants[74];
        row[constants[1]] = (short) constants[75];
        neighbors[constants[36]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[36];
        row[constants[32]] = (short) constants[101];
        neighbors[constants[135]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[36];
        row[constants[32]] = (short) constants[102];
        neighbors[constants[74]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[36];
        row[constants[32]] = (short) constants[185];
        neighbors[constants[75]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[135];
        row[constants[32]] = (short) constants[103];
        neighbors[constants[101]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[74];
        row[constants[32]] = (short) constants[95];
        neighbors[constants[102]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[75];
        row[constants[32]] = (short) constants[186];
        neighbors[constants[185]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[101];
        row[constants[32]] = (short) constants[187];
        neighbors[constants[103]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[102];
        row[constants[32]] = (short) constants[187];
        neighbors[constants[95]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[185];
        row[constants[32]] = (short) constants[187];
        neighbors[constants[186]] = row;
        neighbors[constants[187]] = new short[constants[2]];
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[48];
        neighbors[constants[47]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[47];
        row[constants[32]] = (short) constants[49];
        neighbors[constants[48]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[48];
        neighbors[constants[49]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[115];
        neighbors[constants[50]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[50];
        row[constants[32]] = (short) constants[117];
        neighbors[constants[115]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[115];
        row[constants[32]] = (short) constants[51];
        neighbors[constants[117]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[117];
        neighbors[constants[51]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[76];
        row[constants[32]] = (short) constants[54];
        neighbors[constants[52]] = row;
        row = new short[constants[3]];
        row[constants[2]] = (short) constants[52];
        row[constants[32]] = (short) constants[188];
        row[constants[1]] = (short) constants[77];
        row[constants[33]] = (short) constants[78];
        neighbors[constants[76]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[76];
        row[constants[32]] = (short) constants[72];
        neighbors[constants[77]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[76];
        row[constants[32]] = (short) constants[72];
        neighbors[constants[188]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[76];
        row[constants[32]] = (short) constants[72];
        neighbors[constants[78]] = row;
        row = new short[constants[3]];
        row[constants[2]] = (short) constants[188];
        row[constants[32]] = (short) constants[78];
        row[constants[1]] = (short) constants[120];
        row[constants[33]] = (short) constants[77];
        neighbors[constants[72]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[72];
        row[constants[32]] = (short) constants[112];
        neighbors[constants[120]] = row;
        row = new short[constants[33]];
        row[constants[2]] = (short) constants[105];
        row[constants[32]] = (short) constants[104];
        row[constants[1]] = (short) constants[79];
        neighbors[constants[121]] = row;
        // The rows for constants[104], constants[105] and constants[79] each lead back to
        // constants[121] and on to constants[80], whose row lists all three, so these nodes form a
        // diamond off the bridge rows.
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[121];
        row[constants[32]] = (short) constants[80];
        neighbors[constants[104]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[121];
        row[constants[32]] = (short) constants[80];
        neighbors[constants[105]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[121];
        row[constants[32]] = (short) constants[80];
        neighbors[constants[79]] = row;
        row = new short[constants[33]];
        row[constants[2]] = (short) constants[104];
        row[constants[32]] = (short) constants[105];
        row[constants[1]] = (short) constants[79];
        neighbors[constants[80]] = row;
        neighbors[constants[81]] = new short[constants[2]];
        neighbors[constants[73]] = new short[constants[2]];
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[83];
        neighbors[constants[82]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[82];
        neighbors[constants[83]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[89];
        neighbors[constants[88]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[88];
        row[constants[32]] = (short) constants[53];
        neighbors[constants[89]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[89];
        neighbors[constants[53]] = row;
        neighbors[constants[24]] = new short[constants[2]];
        neighbors[constants[25]] = new short[constants[2]];
        neighbors[constants[106]] = new short[constants[2]];
        row = new short[constants[3]];
        row[constants[2]] = (short) constants[189];
        row[constants[32]] = (short) constants[190];
        row[constants[1]] = (short) constants[113];
        row[constants[33]] = (short) constants[52];
        neighbors[constants[54]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[54];
        row[constants[32]] = (short) constants[112];
        neighbors[constants[189]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[54];
        row[constants[32]] = (short) constants[112];
        neighbors[constants[190]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[54];
        row[constants[32]] = (short) constants[112];
        neighbors[constants[113]] = row;
        row = new short[constants[3]];
        row[constants[2]] = (short) constants[113];
        row[constants[32]] = (short) constants[190];
        row[constants[1]] = (short) constants[189];
        row[constants[33]] = (short) constants[120];
        neighbors[constants[112]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[85];
        neighbors[constants[84]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[84];
        row[constants[32]] = (short) constants[86];
        neighbors[constants[85]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[85];
        row[constants[32]] = (short) constants[65];
        neighbors[constants[86]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[86];
        neighbors[constants[65]] = row;
        neighbors[constants[87]] = new short[constants[2]];
        neighbors[constants[26]] = new short[constants[2]];
        neighbors[constants[91]] = new short[constants[2]];
        neighbors[constants[92]] = new short[constants[2]];
        neighbors[constants[107]] = new short[constants[2]];
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[109];
        neighbors[constants[93]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[109];
        neighbors[constants[90]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[109];
        neighbors[constants[108]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[109];
        neighbors[constants[191]] = row;
        // Node constants[109] links to four nodes whose rows each link back only to it;
        // navigateToTarget can also add it as a step from any node while Actor.stable is set.
        row = new short[constants[3]];
        row[constants[2]] = (short) constants[93];
        row[constants[32]] = (short) constants[90];
        row[constants[1]] = (short) constants[108];
        row[constants[33]] = (short) constants[191];
        neighbors[constants[109]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[116];
        neighbors[constants[110]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[110];
        row[constants[32]] = (short) constants[118];
        neighbors[constants[116]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[116];
        row[constants[32]] = (short) constants[111];
        neighbors[constants[118]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[118];
        row[constants[32]] = (short) constants[123];
        neighbors[constants[111]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[111];
        row[constants[32]] = (short) constants[192];
        neighbors[constants[123]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[123];
        row[constants[32]] = (short) constants[193];
        neighbors[constants[192]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[192];
        row[constants[32]] = (short) constants[194];
        neighbors[constants[193]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[193];
        row[constants[32]] = (short) constants[195];
        neighbors[constants[194]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[194];
        row[constants[32]] = (short) constants[196];
        neighbors[constants[195]] = row;
        row = new short[constants[32]];
        row[constants[2]] = (short) constants[195];
        neighbors[constants[196]] = row;
        neighbors[constants[174]] = new short[constants[2]];
        neighbors[constants[139]] = new short[constants[2]];
        neighbors[constants[197]] = new short[constants[2]];
        neighbors[constants[198]] = new short[constants[2]];
        neighbors[constants[199]] = new short[constants[2]];
        neighbors[constants[200]] = new short[constants[2]];
        neighbors[constants[201]] = new short[constants[2]];
        neighbors[constants[202]] = new short[constants[2]];
        // The rows for constants[156], constants[157] and constants[158] each list the other two,
        // so these three nodes form a closed triangle reached from the bridge rows through
        // constants[156].
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[157];
        row[constants[32]] = (short) constants[158];
        neighbors[constants[156]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[156];
        row[constants[32]] = (short) constants[158];
        neighbors[constants[157]] = row;
        row = new short[constants[1]];
        row[constants[2]] = (short) constants[157];
        row[constants[32]] = (short) constants[156];
        neighbors[constants[158]] = row;

        itemCount = constants[132];
        paused = constants[2] != 0;
        frameReady = constants[2] != 0;
        lock = new Object();
        // One slot per node id; readRow can later refill a slot or extend the array.
        resourceData = new byte[constants[177]][];
        // load every numbered resource file; a missing one leaves its slot null
        for (int i = constants[2]; i < constants[177]; ++i) {
            // Declared outside the try so the finally block can close it; when the resource is
            // missing it is still null there, and the exception from that close is swallowed by
            // the inner catch.
            InputStream is = null;
            try {
                is = "".getClass().getResourceAsStream(resourceSlotB.concat(String.valueOf(i)));
                // The buffer is sized from available() and filled whole. If the stream
                // is null, the exception is thrown here, before the slot is assigned, so the slot
                // stays null.
                resourceData[i] = new byte[is.available()];
                // readFully throws if the stream ends before the buffer is full, in which case the
                // slot keeps a partly filled buffer.
                new DataInputStream(is).readFully(resourceData[i]);
                // The stream is closed here and again in finally; an error from the second close
                // is ignored.
                is.close();
            } catch (Exception e) {
            } finally {
                try {
                    is.close();
                } catch (Exception e2) {
                }
            }
        }
        // Sized by constants[6], which bounds the combo values loadPageImages and updateTileset
        // can use.
        pageImages = new Image[constants[6]];
        backgrounds = new Image[constants[6]];
    }

    public static MapState state;
    private static Image[] images;
    private static int cameraX;
    private static short[] shortValues;
    private static int cameraY;
    private static boolean[] flags;
    private static int guard;
    public static int[] tileFlags;
    public static int mapHeight;

    /**
     * Returns the raw tile code at a grid cell, or constants[152] when row * mapWidth + col falls
     * outside charBuffer. The index is not checked per axis: with mapWidth 20, column 23 of row 1
     * reads index 43, which is column 3 of row 2.
     */
    static int tileAt(int col, int row) {
        if(guard != guard){
        }
        try {
            return charBuffer[row*mapWidth + col];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /** Draws the minimap with the unit, player, marker and target positions. */
    public static final void render(ScaledGraphics g){
        // Draws only on screens wider than constants[144]. It translates to the viewport origin,
        // paints the frame, clips to the inner area, then draws the background and markers in
        // minimap coordinates, where world positions are divided by constants[0].
        if(guard != guard){
        }
        if(GameCanvas.screenWidth > constants[144]){
            TrigMath.recenter(g);
            // TrigMath.recenter resets the translation before this, so level and itemCount act as
            // absolute screen positions.
            g.translate(level+ constants[32],
                    itemCount+ constants[1]);

            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145],
                    health + constants[1], marginY);

            g.setClip(constants[145], constants[145],
                    health + constants[3], marginY + constants[3]);
            // Draws one outline per flagMask colour; each starts i - constants[1] from the origin
            // and shrinks by i << constants[32], so successive outlines sit inside one another.
            for(int i = constants[2]; i < constants[1]; i ++){
                g.setColor(flagMask[i]);
                g.drawRect(i - constants[1], i - constants[1],
                        health + constants[1] - (i << constants[32]), marginY - (i << constants[32]));
            }

            // This inner clip keeps the background and the clamped markers from spilling onto the
            // frame.
            g.setClip(constants[2], constants[2],
                    health - constants[1], marginY - constants[33]);
            // Scroll the background when it is larger than the viewport.
            if(ScaledGraphics.getImageWidth (backgroundImage) >
                    health ||
                    ScaledGraphics.getImageHeight(backgroundImage) >
                            marginY){

                // After this translation minimap point (cameraX, cameraY) lands on the origin, so
                // the markers below are drawn at their minimap positions without subtracting the
                // camera.
                g.translate(-cameraX,
                        -cameraY);
            }
            g.drawImage(backgroundImage, constants[2], constants[2],
                    constants[2]);

            // Units from Task.spriteSheet are clamped to the visible window so off-screen ones sit
            // on its edge: with cameraX 40 and health 100, a unit at minimap x 170 is drawn at 140
            // and one at 10 is drawn at 40.
            for(int i = constants[2]; i < Task.spriteSheet.size(); i ++){
                Unit un = (Unit)Task.spriteSheet.elementAt(i);
                int npx = un.posX / constants[0];
                int npy = un.posY / constants[0];
                if(npx < cameraX){
                    npx = cameraX;
                }
                if(npy < cameraY){
                    npy = cameraY;
                }
                if(npx > cameraX + health){
                    npx = cameraX + health;
                }
                if(npy > cameraY + marginY){
                    npy = cameraY + marginY;
                }
                // Markers blink: they are drawn only while frameCounter % constants[27] is below
                // constants[8].
                if((GameCanvas.frameCounter% constants[27]) < constants[8]){
                    g.setColor(constants[146]);
                    g.fillRect(npx - constants[1], npy - constants[1],
                            constants[5], constants[5]);
                    // A square in constants[146] is drawn first and a smaller one on top in a
                    // colour chosen by attackType, one for constants[32], one for constants[1] and
                    // one for any other value, giving a bordered dot.
                    g.setColor(un.attackType == constants[32]?
                            constants[147]:
                            (un.attackType == constants[1]?
                                    constants[148]:
                                    constants[149]));
                    g.fillRect(npx - constants[32], npy - constants[32],
                            constants[33], constants[33]);
                }
            }

            // Draw the player's marker.
            int spx = Actor.getInstance().posX / constants[0];
            // The player's dot is neither clamped nor blinking, so it is drawn on every call even
            // when the player lies outside the visible window.
            int spy = Actor.getInstance().
                    posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(spx - constants[1], spy - constants[1],
                    constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(spx - constants[32], spy - constants[32],
                    constants[33], constants[33]);
            // Marker positions come from two parallel vectors for the current node, x in
            // GameState.bullets and y in GameState.clock at the same index, so the clock vector
            // must be at least as long. The selected index gets an extra larger square behind its
            // dot.
            if(GameState.markersShown){
                for(int i = constants[2]; i < GameState.bullets[
                        cellCode].size(); i ++){
                    int ispx = ((Integer) GameState.bullets[
                            cellCode].elementAt(i)).
                            intValue(); ispx /= constants[0];
                    int ispy = ((Integer)
                            GameState.clock[
                            cellCode].elementAt(i)).
                            intValue(); ispy /= constants[0];
                    if(GameState.selectedIndex == i){
                        g.setColor(constants[146]);
                        g.fillRect(ispx - constants[1],
                                ispy - constants[1],
                                constants[5], constants[5]);
                    }
                    g.setColor(constants[146]);
                    g.fillRect((
                                    ispx - constants[32]),
                            (ispy - constants[32]),
                            constants[33], constants[33]);
                }
            }

            // Only units whose target is set and is not the player get a dot, placed at the
            // target's position with the same clamping and blinking as the unit dots.
            for(int i = constants[2]; i < World.units.size(); i ++){
                Unit4 en = (Unit4) World.units.elementAt(i);
                if(en.target == null ||
                        en.target == Actor.getInstance()){
                    continue;
                }
                int etx = en.target.posX / constants[0];
                int ety = en.target.posY / constants[0];
                if(etx < cameraX){
                    etx = cameraX;
                }
                if(ety < cameraY){
                    ety = cameraY;
                }
                if(etx > cameraX + health){
                    etx = cameraX + health;
                }
                if(ety > cameraY + marginY){
                    ety = cameraY + marginY;
                }
                if((GameCanvas.frameCounter% constants[27]) < constants[8]){
                    g.setColor(constants[146]);
                    g.fillRect(etx - constants[1], ety - constants[1],
                            constants[5], constants[5]);
                    g.setColor(constants[151]);
                    g.fillRect(etx - constants[32], ety - constants[32],
                            constants[33], constants[33]);
                }
            }

            // Resets the translation so the overlay is placed in screen coordinates, constants[32]
            // left of the viewport's x.
            TrigMath.recenter(g);
            if(GameCanvas.showOverlay){
                g.drawImage(World.overlay, level - constants[32],
                        itemCount, constants[2]);
            }
        }
    }

    /**
     * Returns a y at which column sx is clear of the bits in constants[172]. If the tile
     * constants[62] pixels above sy is clear, sy comes back unchanged and unsnapped; otherwise the
     * snapped sy is searched upward, then downward, in steps of 24 pixels.
     */
    public static int findFreeY(int sx, int sy){
        if(guard != guard){
        }
        // If the tile above is flagged, search upward first, then downward,
        // for an unflagged tile.
        if((tileAt2(sx, sy - constants[62]) & constants[172]) != 0){
            // Snap to the tile grid.
            sy = snapToTile(sy);
            // Upward pass: the first clear position that is still below the top edge (sy - i > 0)
            // returns sy - i + constants[114], one tile-size step below the clear spot.
            for(int i = constants[114]; i < constants[173]; i += 24){
                // Positions off the map read constants[152] through tileAt2, so whether they count
                // as clear depends on that entry's bits.
                int flag = tileAt2(sx, sy - i);
                if(sy - i > 0 && (flag & constants[172]) == 0){
                    return sy - i + constants[114] ;
                }
            }
            // Downward pass, reached only when the upward one finds nothing; it stops before
            // constants[54] and ignores positions at or past pixelHeight. If both passes fail, the
            // snapped sy is returned.
            for(int i = constants[114]; i < constants[54]; i += 24){
                int flag = tileAt2(sx, sy + i);
                if(sy + i < pixelHeight &&
                        (flag & constants[172]) == 0){
                    return sy + i;
                }
            }
        }
        return sy;
    }
    
    /**
     * Tests membership in a fixed set of 22 node ids: the members of the branch chains starting at
     * constants[47], constants[50], constants[121], constants[88], constants[84] and
     * constants[156] in the bridge rows. Ids outside the set give the constants[2] result, ids in
     * it the constants[32] result; navigateToTarget uses it to pick the 2-second wait and 1-second
     * retry sleep, and tileToFrame to gate its lookup.
     */
    public static boolean isPlainKey(int keyCode){
        if(guard != guard){
        }
        if(keyCode != constants[47] && keyCode != constants[48] && keyCode != constants[49] && keyCode != constants[50]
                && keyCode != constants[115] && keyCode != constants[117] && keyCode != constants[51] && keyCode != constants[121]
                && keyCode != constants[104] && keyCode != constants[105] && keyCode != constants[79] && keyCode != constants[80]
                && keyCode != constants[88] && keyCode != constants[89] && keyCode != constants[53] && keyCode != constants[84]
                && keyCode != constants[85] && keyCode != constants[86] && keyCode != constants[65] && keyCode != constants[156]
                && keyCode != constants[157] && keyCode != constants[158]){
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Sets the frame flag and waits on the lock for up to five seconds.
     */
    public static void pauseBriefly(){
        // frameReady is set while holding lock, so wakeLoaderThread, which checks it under the
        // same lock, cannot miss this waiter. wait releases lock while sleeping; an interrupt ends
        // the wait early and is swallowed, leaving the thread's interrupt status cleared.
        if(guard != guard){
        }
        synchronized(lock){
            frameReady = constants[32] != 0;
            try{
                lock.wait(5000L);
            } catch(InterruptedException ex){ }
        }
    }

    /*-------------------------------------------------\
    |   SETUP THE VIEWPORT SIZE                        |
    \-------------------------------------------------*/
    public static void setViewport(int x, int y, int w, int h){
        if(guard != guard){
        }
        // Stores the minimap rectangle: w and h become health and marginY, x and y become level
        // and itemCount. render, updateCamera and smoothScroll read these, so it has to run before
        // the first of them.
        TileMap.health = w;
        TileMap.marginY = h;
        TileMap.level = x;
        TileMap.itemCount = y;
    }

    /*-------------------------------------------------\
    |   UTILS                                          |
    \-------------------------------------------------*/
    public static void focusRoute(int dir){
        // Turns direction index dir into a walk target from events[dir] and starts moving there;
        // elementAt throws when dir is past the end of events. The rectangle's width and height
        // are used like right and bottom coordinates: they are averaged with x and compared
        // against the map size.
        if(guard != guard){
        }
        ShortRect dest = (ShortRect) events.elementAt(dir);
        int destX = dest.x, destY = dest.y;
        // A rectangle touching the top (y zero) or reaching within constants[114] of the bottom is
        // a horizontal exit. When height is at most pixelHeight / constants[1], the target is the
        // midpoint of x and width at height + constants[114]; when y is at least that value, the
        // midpoint shifted by constants[114] at height - constants[137].
        if(dest.y == 0 || dest.height >=
                pixelHeight - constants[114]){
            if(dest.height <= pixelHeight / constants[1]){
                destX = (dest.width + dest.x) / constants[1];
                destY = dest.height + constants[114];
            } else if(dest.y >= pixelHeight / constants[1]){
                destX = (dest.width + dest.x) / constants[1] + constants[114];
                destY = dest.height - constants[137];
            }
        } else {
            // Otherwise it is a side exit: a rectangle whose width is at most pixelWidth /
            // constants[1] targets width + constants[0], one whose x is at least that targets x -
            // constants[0], both at y = height. A rectangle matching neither sub-case keeps its
            // own x and y as the target.
            if(dest.width <= pixelWidth / constants[1]){
                destX = dest.width + constants[0];
                destY = dest.height;
            } else if(dest.x >= pixelWidth / constants[1]){
                destX = dest.x - constants[0];
                destY = dest.height;
            }
        }
        // For nodes constants[88], constants[89] and constants[53] movement goes through
        // Actor.moveTo, for all others through Actor.isMoving.
        if(cellCode == constants[88] ||
                cellCode == constants[89] ||
                cellCode == constants[53]){
            Actor.moveTo(destX, destY);
        } else {
            Actor.isMoving(destX, destY);
        }
        // After a 10 ms pause a request is sent; the route walk then waits for cellCode to change.
        AppController.sleepFor(10L);
        PacketSender.getInstance().sendRequestHz();
    }

    /**
     * Scans up to constants[5] rows one tile apart from initialY in verticalDirection, and in each
     * row up to constants[5] columns fanning out from initialX: values of i whose remainder by
     * constants[1] is zero step i tiles right, the others i tiles left. Rows off the map and
     * columns within constants[114] of either side are skipped. The first position with all bits
     * of constants[1] is written to coord as x then y; with no hit coord is left untouched.
     */
    private static boolean findOpenCell(int initialX,
                                        int initialY,
                                        int verticalDirection,
                                        int[] coord){
        if(guard != guard){
        }
        for(int j = constants[2]; j < constants[5]; j ++){
            int y = initialY + verticalDirection * j * constants[114];
            if(y >= 0 && y < pixelHeight){
                for(int i = constants[2]; i < constants[5]; i ++){
                    int x = 0;
                    if(i % constants[1] == 0){
                        x = initialX + i * constants[114];
                    } else {
                        x = initialX - i * constants[114];
                    }
                    if(x > constants[114] && x < pixelWidth - constants[114]){
                        if(hasTileFlag(x, y, constants[1])){
                            coord[constants[2]] = x;
                            coord[constants[32]] = y;
                            return constants[32] != 0;
                        }
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    /**
     * Sets the frame flag and waits on the lock for up to the given time.
     */
    public static void pauseFor(long timeout){
        // Same handshake as pauseBriefly with the caller's timeout in milliseconds; under
        // Object.wait rules zero waits until notified, and a negative value throws
        // IllegalArgumentException, which is not caught here.
        if(guard != guard){
        }
        synchronized(lock){
            frameReady = constants[32] != 0;
            try{
                lock.wait(timeout);
            } catch(InterruptedException ex){ }
        }
    }
    
    /**
     * Parses the blob for cellCode: one unsigned byte for width, one for height, then one byte per
     * tile in row-major order. resourceData[cellCode] must be non-null, since a null slot makes
     * the stream constructor throw outside the IOException handler.
     */
    public static void loadTiles(){
        if(guard != guard){
        }
        ByteArrayInputStream ins = new ByteArrayInputStream(
                resourceData[cellCode]);
        try{
            DataInputStream dis = new DataInputStream(ins);
            mapWidth = (char) dis.readUnsignedByte();
            mapHeight = (char) dis.readUnsignedByte();
            // charBuffer is sized by all remaining bytes rather than width times height; bytes
            // past the grid are not read and the matching cells stay zero.
            charBuffer = new char[dis.available()];
            for(int i = constants[2]; i < mapWidth * mapHeight; i ++){
                charBuffer[i] = (char) dis.readUnsignedByte();
            }
            // A fresh zeroed flag array of the same length, so buildLayer starts from clear flags
            // for the new map.
            tileFlags = new int[charBuffer.length];
        } catch(IOException exc){ } }

    /**
     * Runs its checks only on frames where frameCounter is a multiple of constants[154]. The node
     * ids it returns early for are the same set for which buildLayer adds the constants[32]
     * snowfall, and its first three remaining branches test the ranges for which buildLayer adds
     * the constants[33] snowfall.
     */
    public static void triggerEvent(){
        if(guard != guard){
        }
        if(GameCanvas.frameCounter% constants[154] !=
                0){
            return;
        }
        if(cellCode == 0 ||
                cellCode <= constants[3]){
            return;
        }
        if(cellCode >= constants[62] &&
                cellCode <= constants[64]){
            return;
        }
        if(cellCode >= constants[114] &&
                cellCode <= constants[133]){
            return;
        }
        if(cellCode == constants[44] ||
                cellCode == constants[69] ||
                cellCode == constants[70] ||
                cellCode == constants[59] ||
                cellCode == constants[14] ||
                cellCode == constants[15] ||
                cellCode == constants[134] ||
                cellCode == constants[17]){
            return;
        }
        if(cellCode >= constants[18] &&
                cellCode <= constants[21]){
            return;
        }
        if(cellCode == constants[135]){
            return;
        }
        if((cellCode >= constants[60] &&
                cellCode <= constants[39]) ||
                (cellCode >= constants[136] &&
                        cellCode <= constants[137])){

        } else if(cellCode == constants[13]){

        } else if(cellCode >= constants[138] &&
                cellCode <= constants[97]){

        } else if(cellCode == constants[155] ||
                cellCode == constants[67]){

        } else if(cellCode == constants[10] ||
                cellCode == constants[11] ||
                cellCode == constants[141]){

        } else if(cellCode == constants[31]){
            if(TrigMath.randomInRange(constants[2],
                    constants[8])% constants[1] == 0){

            } else {

            }
        } else {

        }
    }


	private static int guardValue;
	
	private static Object storedObject;

	
	// Computes the per-tile flags for the given map type, renders the background layer and adds weather effects
	public static void buildLayer(int paramInteger)
	{
		// Needs charBuffer and tileFlags from loadTiles and currentBackground from updateTileset.
		// paramInteger selects which of five code-to-flag tables applies, matched against
		// constants[5], constants[3], constants[32], constants[1] and constants[33].
		if(guardValue != guardValue)
		{
		}
		// Pixel size of the map, read afterwards by the tile searches and focusRoute as bounds.
		pixelHeight = mapHeight * tileSize;
		pixelWidth = mapWidth * tileSize;
		try
		{
	 		for(int i = constants[2]; i < mapWidth * mapHeight; i++)
			{
	 			// Tiles named in attributes get constants[1] whatever their code or table; the key
	 			// is the decimal index, so tile 57 is looked up as "57".
	 			if(attributes != null && attributes.getValue("" + i) != null)
				{
					tileFlags[i] |= constants[1];
				}
				// Each table ORs bits onto the tile, and a code in several lists gets the union of
				// their bits: in this table a code equal to constants[24] gets constants[1],
				// constants[3] and constants[8].
				if(paramInteger == constants[5])
				{
					if(charBuffer[i] == constants[6] || charBuffer[i] == constants[7] || charBuffer[i] == constants[8] || charBuffer[i] == constants[9] || charBuffer[i] == constants[10] || charBuffer[i] == constants[11] || charBuffer[i] == constants[12] || charBuffer[i] == constants[13] || charBuffer[i] == constants[14] || charBuffer[i] == constants[15] || charBuffer[i] == constants[16] || charBuffer[i] == constants[17] || charBuffer[i] == constants[18] || charBuffer[i] == constants[19] || charBuffer[i] == constants[20] || charBuffer[i] == constants[21] || charBuffer[i] == constants[22] || charBuffer[i] == constants[23] || charBuffer[i] == constants[24] || charBuffer[i] == constants[25] || charBuffer[i] == constants[26])
					{
						tileFlags[i] |= constants[1];
					}
					if(charBuffer[i] == constants[6] || charBuffer[i] == constants[24])
					{
						tileFlags[i] |= constants[3];
					}
					if(charBuffer[i] == constants[7] || charBuffer[i] == constants[24])
					{
						tileFlags[i] |= constants[8];
					}
					if(charBuffer[i] == constants[27] || charBuffer[i] == constants[28])
					{
						tileFlags[i] |= constants[29];
					}
					if(charBuffer[i] == constants[0] || charBuffer[i] == constants[30])
					{
						tileFlags[i] |= constants[31];	
					}
				} if(paramInteger == constants[3])
				{
					if(charBuffer[i] == constants[32] || charBuffer[i] == constants[1] || charBuffer[i] == constants[33] || charBuffer[i] == constants[3] || charBuffer[i] == constants[5] || charBuffer[i] == constants[6] || charBuffer[i] == constants[34] || charBuffer[i] == constants[27] || charBuffer[i] == constants[35] || charBuffer[i] == constants[36] || charBuffer[i] == constants[30] || charBuffer[i] == constants[37] || charBuffer[i] == constants[38] || charBuffer[i] == constants[39] || charBuffer[i] == constants[40] || charBuffer[i] == constants[10])
					{
						tileFlags[i] |= constants[1];
					}
					if(charBuffer[i] == constants[34] || charBuffer[i] == constants[28])
					{
						tileFlags[i] |= constants[3];
					}
					if(charBuffer[i] == constants[27] || charBuffer[i] == constants[0])
					{
						tileFlags[i] |= constants[8];
					}
					if(charBuffer[i] == constants[30] || charBuffer[i] == constants[37])
					{
						tileFlags[i] |= constants[41];
					}
					if(charBuffer[i] == constants[42] || charBuffer[i] == constants[22])
					{
						tileFlags[i] |= constants[31];
					if(charBuffer[i] == constants[23])
						{
							tileFlags[i] |= constants[43];
						}
					}
				} if(paramInteger == constants[32])
				{
						// currentTile records the code minus constants[32]; later matches
						// overwrite it, so the last matching tile in row-major order wins.
						if(charBuffer[i] == constants[44]) 
						{
							currentTile = charBuffer[i] - constants[32];
						}
						if(charBuffer[i] == constants[32] || charBuffer[i] == constants[1] || charBuffer[i] == constants[33] || charBuffer[i] == constants[3] || charBuffer[i] == constants[5] || charBuffer[i] == constants[6] || charBuffer[i] == constants[7] || charBuffer[i] == constants[9] || charBuffer[i] == constants[45] || charBuffer[i] == constants[46] || charBuffer[i] == constants[47] || charBuffer[i] == constants[48] || charBuffer[i] == constants[49] || charBuffer[i] == constants[50] || charBuffer[i] == constants[19] || charBuffer[i] == constants[20] || charBuffer[i] == constants[51] || charBuffer[i] == constants[52] || charBuffer[i] == constants[53] || charBuffer[i] == constants[24] || charBuffer[i] == constants[25] || charBuffer[i] == constants[54] || charBuffer[i] == constants[55])
						{
							tileFlags[i] |= constants[1];
						}
						// A tile can receive bit constants[43] here and bit constants[1] from the
						// list above; the constants[66] rule further down copies constants[43]
						// downward from these tiles.
						if(charBuffer[i] == constants[1] || charBuffer[i] == constants[33] || charBuffer[i] == constants[3] || charBuffer[i] == constants[5] || charBuffer[i] == constants[6] || charBuffer[i] == constants[56] || charBuffer[i] == constants[57] || charBuffer[i] == constants[44] || charBuffer[i] == constants[58] || charBuffer[i] == constants[9] || charBuffer[i] == constants[45] || charBuffer[i] == constants[59] || charBuffer[i] == constants[60] || charBuffer[i] == constants[55])
						{
							tileFlags[i] |= constants[43];
						}
						if(charBuffer[i] == constants[8] || charBuffer[i] == constants[34] || charBuffer[i] == constants[27] || charBuffer[i] == constants[0] || charBuffer[i] == constants[30] || charBuffer[i] == constants[37] || charBuffer[i] == constants[61])
						{
							tileFlags[i] |= constants[62];
						}
						if(charBuffer[i] == constants[63])
						{
							tileFlags[i] |= constants[29];
						}
						if(charBuffer[i] == constants[64])
						{
							tileFlags[i] |= constants[65];
						}
						if(charBuffer[i] == constants[45] || charBuffer[i] == constants[59] || charBuffer[i] == constants[55])
						{
							tileFlags[i] |= constants[3];
						}
						if(charBuffer[i] == constants[9] || charBuffer[i] == constants[60] || charBuffer[i] == constants[55])
						{
							tileFlags[i] |= constants[8];
						}
						// Tiles with this code take bit constants[31] and copy bit constants[43]
						// from the tile directly above. Tiles are visited in increasing index, so
						// the tile at i - mapWidth already has its bits; i >= mapWidth keeps the
						// first row from reading before the array.
						if(charBuffer[i] == constants[66])
						{
							tileFlags[i] |= constants[31];
							if(i >= mapWidth && (tileFlags[i - mapWidth] & constants[43]) == constants[43])
							{
								tileFlags[i] |= constants[43];
							}
						}
						if(charBuffer[i] == constants[67])
						{
							tileFlags[i] |= constants[68];
						}
						if(charBuffer[i] == constants[7])
						{
							tileFlags[i] |= constants[41];
						}
						if(charBuffer[i] == constants[29] || charBuffer[i] == constants[69] || charBuffer[i] == constants[70])
						{
							tileFlags[i] |= constants[71];     
						}
					} if(paramInteger == constants[1])
					{
						if(charBuffer[i] == constants[44] || charBuffer[i] == constants[72] || charBuffer[i] == constants[73])
						{
							currentTile = charBuffer[i] - constants[32];
						}
						if(charBuffer[i] == constants[32] || charBuffer[i] == constants[1] || charBuffer[i] == constants[33] || charBuffer[i] == constants[3] || charBuffer[i] == constants[5] || charBuffer[i] == constants[6] || charBuffer[i] == constants[7] || charBuffer[i] == constants[9] || charBuffer[i] == constants[45] || charBuffer[i] == constants[46] || charBuffer[i] == constants[55] || charBuffer[i] == constants[19] || charBuffer[i] == constants[42] || charBuffer[i] == constants[22] || charBuffer[i] == constants[23] || charBuffer[i] == constants[35] || charBuffer[i] == constants[74] || charBuffer[i] == constants[75] || charBuffer[i] == constants[52] || charBuffer[i] == constants[76] || charBuffer[i] == constants[77] || charBuffer[i] == constants[78] || charBuffer[i] == constants[72] || charBuffer[i] == constants[79] || charBuffer[i] == constants[80] || charBuffer[i] == constants[81] || charBuffer[i] == constants[82] || charBuffer[i] == constants[83] || charBuffer[i] == constants[53] || charBuffer[i] == constants[24] || charBuffer[i] == constants[84] || charBuffer[i] == constants[85] || charBuffer[i] == constants[86] || charBuffer[i] == constants[87] || charBuffer[i] == constants[26])
						{
							tileFlags[i] |= constants[1];
						}
						if(charBuffer[i] == constants[32] || charBuffer[i] == constants[33] || charBuffer[i] == constants[3] || charBuffer[i] == constants[5] || charBuffer[i] == constants[6] || charBuffer[i] == constants[56] || charBuffer[i] == constants[57] || charBuffer[i] == constants[44] || charBuffer[i] == constants[58] || charBuffer[i] == constants[9] || charBuffer[i] == constants[45] || charBuffer[i] == constants[59] || charBuffer[i] == constants[60] || charBuffer[i] == constants[12] || charBuffer[i] == constants[80] || charBuffer[i] == constants[73] || charBuffer[i] == constants[82] || charBuffer[i] == constants[83] || charBuffer[i] == constants[88] || charBuffer[i] == constants[89] || charBuffer[i] == constants[53] || charBuffer[i] == constants[86] || charBuffer[i] == constants[87] || charBuffer[i] == constants[26])
						{
							tileFlags[i] |= constants[43];
						}
						if(charBuffer[i] == constants[8] || charBuffer[i] == constants[34] || charBuffer[i] == constants[27] || charBuffer[i] == constants[0] || charBuffer[i] == constants[30] || charBuffer[i] == constants[37] || charBuffer[i] == constants[61] || charBuffer[i] == constants[90])
						{
							tileFlags[i] |= constants[62];
						}
						if(charBuffer[i] == constants[63])
						{
							tileFlags[i] |= constants[29];
						}
						if(charBuffer[i] == constants[64])
						{
							tileFlags[i] |= constants[65];
						}
						if(charBuffer[i] == constants[55] || charBuffer[i] == constants[45] || charBuffer[i] == constants[59] || charBuffer[i] == constants[86] || charBuffer[i] == constants[26] || charBuffer[i] == constants[91])
						{
							tileFlags[i] |= constants[3];
						}
						if(charBuffer[i] == constants[55] || charBuffer[i] == constants[9] || charBuffer[i] == constants[60] || charBuffer[i] == constants[86] || charBuffer[i] == constants[87] || charBuffer[i] == constants[92])
						{
							tileFlags[i] |= constants[8];
						}
						if(charBuffer[i] == constants[66]) 
						{
							tileFlags[i] |= constants[31];
							if(i >= mapWidth && (tileFlags[i - mapWidth] & constants[43]) == constants[43])
							{
								tileFlags[i] |= constants[43]; 
							} 
						}
						if(charBuffer[i] == constants[93])
						{
							tileFlags[i] |= constants[31];
							if(i >= mapWidth && (tileFlags[i - mapWidth] & constants[43]) == constants[43])
							{
								tileFlags[i] |= constants[43];
							} 
						}
						if(charBuffer[i] == constants[67])
						{
							tileFlags[i] |= constants[68];
						}
						if(charBuffer[i] == constants[7])
						{
							tileFlags[i] |= constants[41];
						}
						if(charBuffer[i] == constants[29] || charBuffer[i] == constants[69] || charBuffer[i] == constants[70])
						{
							tileFlags[i] |= constants[71];
						}
						if(charBuffer[i] == constants[55] || charBuffer[i] == constants[86])
						{
							tileFlags[i] |= constants[94];
						}
				} if(paramInteger == constants[33])
				{
					if(charBuffer[i] == constants[0] || charBuffer[i] == constants[11] || charBuffer[i] == constants[95] || charBuffer[i] == constants[53] || charBuffer[i] == constants[65])
					{
						currentTile = charBuffer[i] - constants[32];
					}
					// Unlike the codes just above, these two store the code itself, not code minus
					// constants[32], in currentTile.
					if(charBuffer[i] == constants[80] || charBuffer[i] == constants[81])
					{
						currentTile = charBuffer[i];
					}
					if(charBuffer[i] == constants[32] || charBuffer[i] == constants[1] || charBuffer[i] == constants[33] || charBuffer[i] == constants[3] || charBuffer[i] == constants[5] || charBuffer[i] == constants[6] || charBuffer[i] == constants[7] || charBuffer[i] == constants[28] || charBuffer[i] == constants[37] || charBuffer[i] == constants[63] || charBuffer[i] == constants[38] || charBuffer[i] == constants[11] || charBuffer[i] == constants[96] || charBuffer[i] == constants[97] || charBuffer[i] == constants[98] || charBuffer[i] == constants[17] || charBuffer[i] == constants[99] || charBuffer[i] == constants[100] || charBuffer[i] == constants[75] || charBuffer[i] == constants[101] || charBuffer[i] == constants[102] || charBuffer[i] == constants[103] || charBuffer[i] == constants[47] || charBuffer[i] == constants[50] || charBuffer[i] == constants[51] || charBuffer[i] == constants[52] || charBuffer[i] == constants[104] || charBuffer[i] == constants[105] || charBuffer[i] == constants[73] || charBuffer[i] == constants[83] || charBuffer[i] == constants[24] || charBuffer[i] == constants[25] || charBuffer[i] == constants[106] || charBuffer[i] == constants[84] || charBuffer[i] == constants[85] || charBuffer[i] == constants[87] || charBuffer[i] == constants[26] || charBuffer[i] == constants[91] || charBuffer[i] == constants[107] || charBuffer[i] == constants[108] || charBuffer[i] == constants[109] || charBuffer[i] == constants[110] || charBuffer[i] == constants[111])
					{
						tileFlags[i] |= constants[1];
					}
					if(charBuffer[i] == constants[112] || charBuffer[i] == constants[53] || charBuffer[i] == constants[113] || charBuffer[i] == constants[39] || charBuffer[i] == constants[0] || charBuffer[i] == constants[4] || charBuffer[i] == constants[62] || charBuffer[i] == constants[40] || charBuffer[i] == constants[27] || charBuffer[i] == constants[34])
					{
						tileFlags[i] |= constants[43];
					}
					if(charBuffer[i] == constants[58])
					{
						tileFlags[i] |= constants[29]; 
					}
					if(charBuffer[i] == constants[114])
					{
						tileFlags[i] |= constants[65];
					}
					if(charBuffer[i] == constants[6] || charBuffer[i] == constants[4] || charBuffer[i] == constants[11] || charBuffer[i] == constants[115] || charBuffer[i] == constants[51] || charBuffer[i] == constants[104] || charBuffer[i] == constants[73] || charBuffer[i] == constants[113] || charBuffer[i] == constants[84] || charBuffer[i] == constants[109] || charBuffer[i] == constants[116])
					{
						tileFlags[i] |= constants[3]; 
					}
					if(charBuffer[i] == constants[7] || charBuffer[i] == constants[62] || charBuffer[i] == constants[11] || charBuffer[i] == constants[117] || charBuffer[i] == constants[52] || charBuffer[i] == constants[105] || charBuffer[i] == constants[73] || charBuffer[i] == constants[112] || charBuffer[i] == constants[85] || charBuffer[i] == constants[110] || charBuffer[i] == constants[118])
					{
						tileFlags[i] |= constants[8];
					}
					if(charBuffer[i] == constants[119])
					{
						tileFlags[i] |= constants[31];
						if(i >= mapWidth && (tileFlags[i - mapWidth] & constants[43]) == constants[43])
						{
							tileFlags[i] |= constants[43];
						}
					}
					if(charBuffer[i] == constants[70])
					{
						tileFlags[i] |= constants[68];
					}
					if(charBuffer[i] == constants[63])
					{
						tileFlags[i] |= constants[41];
					}
					if(charBuffer[i] == constants[69] || charBuffer[i] == constants[72] || charBuffer[i] == constants[120] || charBuffer[i] == constants[121] || charBuffer[i] == constants[122] || charBuffer[i] == constants[69])
					{
						tileFlags[i] |= constants[71];
					}
					if(charBuffer[i] == constants[11] || charBuffer[i] == constants[73] || charBuffer[i] == constants[17])
					{
						tileFlags[i] |= constants[94];
					}
					if(charBuffer[i] == constants[74] || charBuffer[i] == constants[81] || charBuffer[i] == constants[123])
					{
						tileFlags[i] |= constants[124];
					}
					if(charBuffer[i] == constants[83])
					{
						tileFlags[i] |= constants[125];
					}
					if(charBuffer[i] == constants[111])
					{
						tileFlags[i] |= constants[126];
					}
					if(charBuffer[i] == constants[127] || charBuffer[i] == constants[128])
					{
						tileFlags[i] |= constants[129];
					}
					if(charBuffer[i] == constants[81])
					{
						tileFlags[i] |= constants[130];
					}
					if(charBuffer[i] == constants[123]) 
					{
						tileFlags[i] |= constants[131];
				}
			}
		}
		// The image is allocated at mapWidth * stage by mapHeight * stage multiplied by
		// ScaledGraphics.scale, while the fill and tile draws below use unscaled coordinates
		// through the ScaledGraphics wrapper.
		backgroundImage = Image.createImage(mapWidth * stage * ScaledGraphics.scale, mapHeight * stage * ScaledGraphics.scale);
		ScaledGraphics scaledGraphics = new ScaledGraphics(backgroundImage.getGraphics());
		scaledGraphics.setColor(constants[2]);
		// The whole area is painted with colour constants[2] first, so cells skipped below keep
		// that colour.
		scaledGraphics.fillRect(constants[2], constants[2], mapWidth * stage, mapHeight * stage);
		for(int i = constants[2]; i < mapWidth; i++) {
			for(int row = constants[2]; row < mapHeight; row++) {
				int j;
				// The minimap frame is the code minus constants[32]; frames equal to
				// constants[132] are skipped. Frame j is the stage-sized square at y = j * stage
				// in currentBackground, so if stage were 4, frame 3 would be read from y 12.
				if((j = charBuffer[row * mapWidth + i] - constants[32]) != constants[132]) {
					scaledGraphics.drawRegion(currentBackground, constants[2], j * stage, stage, stage, constants[2],i * stage, row * stage, constants[2]);
				}
			}
		}
		// Weather is added only when GameCanvas.lowMemory is off. Snowfall of kind constants[32]
		// goes with the same node set for which triggerEvent returns early.
		if(!GameCanvas.lowMemory) {
			if((cellCode != 0 && cellCode > constants[3] && ((cellCode < constants[62] || cellCode > constants[64]) && (cellCode < constants[114] || cellCode > constants[133]) && cellCode != constants[44] && cellCode != constants[69] && cellCode != constants[70] && cellCode != constants[59] && cellCode != constants[14] && cellCode != constants[15] && cellCode != constants[134] && cellCode != constants[17] && (cellCode < constants[18] || cellCode > constants[21]) && cellCode != constants[135])) == false) {
				Entity.secondaryList.addElement(new Snowfall((byte) constants[32], constants[32] != 0, constants[27]));                                     
			}
			// Snowfall of kind constants[33], with a random value between constants[139] and
			// constants[140], for these node ranges.
			if((cellCode >= constants[60] && cellCode <= constants[39]) || (cellCode >= constants[136] && cellCode <= constants[137]) || cellCode == constants[13] || (cellCode >= constants[138] && cellCode <= constants[97])) {
				Entity.secondaryList.addElement(new Snowfall((byte) constants[33], constants[32] != 0, TrigMath.randomInRange(constants[139], constants[140])));
			}   
		}
		} catch(Exception e) {
			// Any failure while flagging or drawing, such as a charBuffer shorter than mapWidth *
			// mapHeight or a null currentBackground, goes to the midlet's handler instead of
			// propagating.
			GameMidlet.instance.handleException();
		}
		}
    private static String        imageSuffix;
    public  static SyncHashtable attrs;
    public  static SyncHashtable textCache;

    /**
     * ANDs the flags of the tile under pixel (x, y) with constants[153]. The index is (y /
     * tileSize) * mapWidth + x / tileSize, so with tileSize 10 and mapWidth 20, pixel (35, 47) is
     * tile 83; there is no bounds check, so a position off the map throws.
     */
    public static final void clearTileBit(int x, int y, int bit) {
        if (guard != guard) {
        }
        tileFlags[(y / tileSize) * mapWidth + x / tileSize] = tileFlags[(y / tileSize) * mapWidth + x / tileSize] & constants[153];
    }

    /**
     * ORs constants[143] into the tile under pixel (x, y), indexed as in clearTileBit. renderTiles
     * draws tiles carrying that bit as a constants[32]-pixel top strip plus the full tile shifted
     * down by constants[32].
     */
    public static final void setTileBit(int x, int y, int bit) {
        if (guard != guard) {
        }
        tileFlags[(y / tileSize) * mapWidth + x / tileSize] = tileFlags[(y / tileSize) * mapWidth + x / tileSize] | constants[143];
    }

    /**
     * Scans constants[33] rows starting at y toward larger y, one constants[114] step per row, and
     * in each row constants[5] columns from x in the direction of step, starting with x itself.
     * Bounds and the flag test match findOpenCell, and the first hit is written to out as x then
     * y.
     */
    private static boolean searchTileInRange(int x, int y, int step, int[] out) {
        if (guard != guard) {
        }
        for (int row = constants[2]; row < constants[33]; row++) {
            int py = y + row * constants[114];
            if (py < 0 || py >= pixelHeight) {
                continue;
            }
            for (int col = constants[2]; col < constants[5]; col++) {
                int px = x + step * col * constants[114];
                if (px <= constants[114] || px >= pixelWidth - constants[114] || !hasTileFlag(px, py, constants[1])) {
                    continue;
                }
                out[constants[2]] = px;
                out[constants[32]] = py;
                return constants[32] != 0;
            }
        }
        return constants[2] != 0;
    }

    /**
     * Loads the tile sheet and minimap strip for each combo value from constants[32] up to the
     * array length, building each path from prefix, index and imageSuffix; slots below
     * constants[32] are not loaded here.
     */
    public static void loadPageImages() {
        if (guard != guard) {
        }
        for (int i = constants[32]; i < pageImages.length; i++) {
            pageImages[i] = GameCanvas.loadImage(pagePathPrefix + i + imageSuffix);
            backgrounds[i] = GameCanvas.loadImage(iconPathPrefix + i + imageSuffix);
        }
    }

    /**
     * Does nothing unless frameReady is set. The flag is cleared first so a second call does not
     * notify again. notifyAll needs the monitor held, hence the synchronized block.
     */
    public static void wakeLoaderThread() {
        if (guard != guard) {
        }
        synchronized (lock) {
            // With no waiter announced the call returns without notifying; a waiter that sets
            // frameReady afterwards is only woken by a later call or by its own timeout.
            if (!frameReady) {
                return;
            }
            frameReady = constants[2] != 0;
            lock.notifyAll();
        }
    }

    public static boolean findOpenTile(int x, int y, int[] out) {
        if (guard != guard) {
        }
        // Only y is snapped; x is used as given. Each stage writes out and returns on its first
        // hit, so earlier stages win: the tile itself, findOpenCell with vertical direction
        // constants[32], then constants[132], then searchTileInRange stepping by constants[132]
        // and by constants[32]. If every stage fails, out is left as it was.
        int cellY = snapToTile(y);
        // Try the target tile itself first.
        if (hasTileFlag(x, cellY, constants[1])) {
            out[constants[2]] = x;
            out[constants[32]] = cellY;
            return constants[32] != 0;
        }
        if (findOpenCell(x, cellY, constants[32], out)) {
            return constants[32] != 0;
        }
        if (findOpenCell(x, cellY, constants[132], out)) {
            return constants[32] != 0;
        }
        // Search the rows starting one tile higher, in both horizontal directions.
        int startY = cellY - constants[114];
        if (searchTileInRange(x, startY, constants[132], out)) {
            return constants[32] != 0;
        }
        if (searchTileInRange(x, startY, constants[32], out)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * Accepts exactly constants[32], constants[133] and constants[100], the three nodes whose rows
     * cross-link and share nine trailing entries; navigateToTarget uses it for extra edges, a
     * skill check and step tags.
     */
    public static boolean isBridgeTile(int type) {
        if (guard != guard) {
        }
        if (type != constants[32] && type != constants[133] && type != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Finds the fewest-step route from cellCode to target that the skill gates allow, then walks
     * it. Every edge costs constants[32], so the search is Dijkstra with equal weights and a
     * linear scan for the next node. The constants[32] result comes back only if the walk ends
     * with cellCode equal to target; an invalid id, no route, an aborted step or an exception
     * gives the constants[2] result.
     */
    public static boolean navigateToTarget(int target) {
        if (guard != guard) {
        }
        int originNode = cellCode;
        // currentLevel records the target before any check, so it is set even when no route is
        // found.
        currentLevel = target;
        int routeStart = originNode;
        SyncVector result = null;
        // Both ids must index neighbors; otherwise result stays null and the method returns
        // without walking.
        boolean validNodes = originNode >= 0 && originNode < neighbors.length
                          && target     >= 0 && target     < neighbors.length;

        if (validNodes && neighbors[originNode].length > 0) {
            // The group item, when present, adds its maxValue node as an extra step from any
            // bridge node and gets its own step tag.
            ItemInfo bridgeObj = Actor.findByGroup(constants[2]);
            // Initialize Dijkstra state.
            for (int i = constants[2]; i < unvisited.length; i++) {
                unvisited[i] = constants[32] != 0;
                distances[i] = constants[132];
                pageSizes[i] = (short) constants[132];
            }
            // Only the origin starts with a known distance; every other node holds constants[132],
            // which marks both an unknown distance and no predecessor.
            distances[originNode] = constants[2];
            while (true) {
                // The search stops as soon as the target's distance is final rather than after all
                // nodes; its predecessor chain in pageSizes is then the route.
                if (!unvisited[target]) {
                    // Walk back from the target, tagging each entry with the way that step is taken.
                    SyncVector path = new SyncVector();
                    path.addElement(new Integer(target));
                    // The list starts with the plain target and adds each predecessor until the
                    // origin. After the reversal below, element k carries the tag for the step to
                    // element k + 1 and the last element is the plain target: route A to B to C
                    // gives [C, B tagged for B to C, A tagged for A to B], reversed to [A, B, C].
                    for (int node = target; node != routeStart; node = pageSizes[node]) {
                        int entry = pageSizes[node];
                        if (isSpecialTile(entry)) {
                            // A step between two special nodes, other than onto constants[109],
                            // packs a code for the destination at shift constants[56] under mask
                            // constants[161]: constants[32] for constants[27] and for any unlisted
                            // node, up to constants[7] for constants[137].
                            if (isSpecialTile(node) && node != constants[109]) {
                                int code = constants[32];
                                if (node == constants[27]) {
                                    code = constants[32];
                                } else if (node == constants[63]) {
                                    code = constants[1];
                                } else if (node == constants[44]) {
                                    code = constants[33];
                                } else if (node == constants[29]) {
                                    code = constants[3];
                                } else if (node == constants[59]) {
                                    code = constants[5];
                                } else if (node == constants[38]) {
                                    code = constants[6];
                                } else if (node == constants[137]) {
                                    code = constants[7];
                                }
                                entry = entry | constants[159] | constants[160] | ((code << constants[56]) & constants[161]);
                            } else if (node == constants[110]) {
                                entry = entry | constants[159] | constants[162] | constants[163];
                            }
                        } else if (isBridgeTile(entry)) {
                            // Bridge to bridge: the packed code names the destination,
                            // constants[2], constants[32] or constants[1] for the three ids in
                            // isBridgeTile order.
                            if (isBridgeTile(node)) {
                                int code = constants[2];
                                if (node == constants[32]) {
                                    code = constants[2];
                                } else if (node == constants[133]) {
                                    code = constants[32];
                                } else if (node == constants[100]) {
                                    code = constants[1];
                                }
                                entry = entry | constants[159] | constants[164] | ((code << constants[56]) & constants[161]);
                            } else if (bridgeObj != null && node == bridgeObj.maxValue) {
                                int area = World.areaIndex;
                                entry = entry | constants[159] | constants[165] | ((area << constants[56]) & constants[161])
                                        | constants[166];
                            } else {
                                // Other steps out of a bridge node are tagged by the literal
                                // destination id; three cases pack World.areaIndex plus an offset,
                                // and ids without a case stay untagged.
                                switch (node) {
                                    case 80:
                                        entry = entry | constants[159] | constants[167] | constants[125];
                                        break;
                                    case 91:
                                        entry = entry | constants[159] | constants[163] | constants[125];
                                        break;
                                    case 94:
                                        entry = entry | constants[159] | constants[163] | constants[129];
                                        break;
                                    case 98: {
                                        int code = World.areaIndex + constants[1];
                                        entry = entry | constants[159] | constants[165]
                                                | ((code << constants[56]) & constants[161]);
                                        break;
                                    }
                                    case 104: {
                                        int code = World.areaIndex + constants[1];
                                        entry = entry | constants[159] | constants[165]
                                                | ((code << constants[56]) & constants[161]) | constants[125];
                                        break;
                                    }
                                    case 105:
                                        entry = entry | constants[159] | constants[163] | constants[166];
                                        break;
                                    case 113: {
                                        int code = World.areaIndex + constants[33];
                                        entry = entry | constants[159] | constants[165]
                                                | ((code << constants[56]) & constants[161]);
                                        break;
                                    }
                                    case 114:
                                        entry = entry | constants[159] | constants[163] | constants[130];
                                        break;
                                    case 125:
                                        entry = entry | constants[159] | constants[163] | constants[168];
                                        break;
                                    case 139:
                                        entry = entry | constants[159] | constants[162] | constants[163];
                                        break;
                                    case 157:
                                        entry = entry | constants[159] | constants[163] | constants[169];
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        path.addElement(new Integer(entry));
                    }
                    // Reverse so the route runs from the origin to the target.
                    SyncVector reversed = new SyncVector();
                    // Copies the list back to front so the route starts at the origin.
                    for (int k = path.size() - constants[32]; k >= 0; k--) {
                        reversed.addElement(path.elementAt(k));
                    }
                    result = reversed;
                    break;
                }
                // Find the unvisited node with the smallest known distance.
                int minDist = constants[132];
                // Linear scan for the unvisited node with the smallest known distance; the strict
                // comparison keeps the lowest index among equals, and nodes still at
                // constants[132] are not candidates.
                int current = constants[132];
                for (int n = constants[2]; n < neighbors.length; n++) {
                    if (unvisited[n] && distances[n] != constants[132]) {
                        if (distances[n] < minDist || minDist == constants[132]) {
                            minDist = distances[n];
                            current = (short) n;
                        }
                    }
                }
                // No reachable unvisited node remains while the target is still open, so no route
                // exists.
                if (current == constants[132]) {
                    result = null;
                    break;
                }
                // Marking the node visited fixes its distance; with equal edge costs no later step
                // can lower it.
                unvisited[current] = constants[2] != 0;
                boolean prevIsBridge = isBridgeTile(current);
                // The local array shadows the field of the same name, hence the class-qualified
                // read.
                short[] neighbors = TileMap.neighbors[current];
                for (int n = constants[2]; n < neighbors.length; n++) {
                    short neighbor = neighbors[n];
                    if (!unvisited[neighbor]) {
                        continue;
                    }
                    // Skill gate.
                    boolean passable;
                    // While the player is alive, entering some nodes needs a minimum skillLevel:
                    // the bridge ids need constants[6], constants[27], constants[29] and
                    // constants[137] need constants[63], and constants[59], constants[38],
                    // constants[63] and constants[7] each have their own threshold. A player that
                    // is not alive passes every gate.
                    if (Actor.getInstance().alive) {
                        int skill = Actor.getInstance().skillLevel;
                        if ((neighbor == constants[32] || neighbor == constants[133] || neighbor == constants[100])
                                && skill < constants[6]) {
                            passable = constants[2] != 0;
                        } else if ((neighbor == constants[27] || neighbor == constants[29] || neighbor == constants[137])
                                && skill < constants[63]) {
                            passable = constants[2] != 0;
                        } else if (neighbor == constants[59] && skill < constants[170]) {
                            passable = constants[2] != 0;
                        } else if (neighbor == constants[38] && skill < constants[69]) {
                            passable = constants[2] != 0;
                        } else if (neighbor == constants[63] && skill < constants[59]) {
                            passable = constants[2] != 0;
                        } else if (neighbor == constants[7] && skill < constants[4]) {
                            passable = constants[2] != 0;
                        } else {
                            passable = constants[32] != 0;
                        }
                    } else {
                        passable = constants[32] != 0;
                    }
                    if (!passable) {
                        continue;
                    }
                    // Bridge-to-bridge steps need a minimum skill level.
                    if (prevIsBridge && isBridgeTile(neighbor) && Actor.getInstance().skillLevel < constants[34]) {
                        // A step between two bridge nodes is skipped below skill constants[34],
                        // whether or not the player is alive.
                        continue;
                    }
                    // Relax edge: current → neighbor.
                    if (distances[neighbor] == constants[132] || distances[neighbor] > distances[current] + constants[32]) {
                        // A neighbor gets current's distance plus constants[32] and current as
                        // predecessor when it had no distance or a longer one.
                        distances[neighbor] = distances[current] + constants[32];
                        pageSizes[neighbor] = (short) current;
                    }
                }
                // From a bridge, the group item's node is reachable too.
                if (prevIsBridge && bridgeObj != null && unvisited[bridgeObj.maxValue]
                        && (distances[bridgeObj.maxValue] == constants[132]
                        || distances[bridgeObj.maxValue] > distances[current] + constants[32])) {
                    // This extra edge bypasses the skill gate and is added only while that node is
                    // unvisited.
                    distances[bridgeObj.maxValue] = distances[current] + constants[32];
                    pageSizes[bridgeObj.maxValue] = (short) current;
                }
                // From a bridge, one of two fixed nodes is reachable too.
                if (prevIsBridge) {
                    // World.altGate chooses which of constants[52] and constants[120] a bridge
                    // node reaches. This edge has no unvisited check, but a visited node already
                    // holds a distance no greater than current's, so the comparison leaves it
                    // unchanged.
                    short hMapNode = (short) (World.altGate ? constants[52] : constants[120]);
                    if (distances[hMapNode] == constants[132]
                            || distances[hMapNode] > distances[current] + constants[32]) {
                        distances[hMapNode] = distances[current] + constants[32];
                        pageSizes[hMapNode] = (short) current;
                    }
                }
                // Shortcut node reachable from anywhere while the flag is set.
                if (Actor.stable
                        && (distances[constants[109]] == constants[132]
                            || distances[constants[109]] > distances[current] + constants[32])) {
                    // While Actor.stable is set, constants[109] is one step from every expanded
                    // node, again without skill check or unvisited test.
                    distances[constants[109]] = distances[current] + constants[32];
                    pageSizes[constants[109]] = (short) current;
                }
            }
        }
        SyncVector route = result;
        if (route == null) {
            return constants[2] != 0;
        }

        // Walk the route.
        paused = constants[32] != 0;

        // The loop runs while paused stays set, so clearing paused elsewhere stops the walk after
        // the current step, and while toNode equals cellCode, so arriving anywhere but the planned
        // node ends it.
        try {
            int toNode = cellCode;
            for (int step = constants[32]; step < route.size() && paused && toNode == cellCode; step++) {
                int fromNode = ((Integer) route.elementAt(step - constants[32])).intValue();
                // The mask constants[149] strips the tag bits, leaving the node id; fromNode keeps
                // its tag.
                toNode = ((Integer) route.elementAt(step)).intValue() & constants[149];

                boolean decoded  = constants[2] != 0;
                int     retryDir = constants[132];

                // Only negative entries reach applyStep, so a tagged step is handled here only
                // when its tag bits set the sign bit; the three fields unpacked here sit where the
                // walk back packed them.
                if (fromNode < 0) {
                    World.applyStep(
                        fromNode >> constants[114] & constants[86],
                        fromNode >> constants[56] & constants[4],
                        fromNode >> constants[62] & constants[4]
                    );
                } else if ((fromNode < constants[93] || fromNode > constants[109]) && toNode == constants[109]) {
                    // Stepping onto the shortcut node needs a unit to be found first.
                    if (Actor.getInstance().direction > 0) {
                        // Entering constants[109] from outside the range isTerrainId accepts is
                        // refused while the player's direction is positive, and otherwise needs
                        // the item from GameState.findItem(constants[171]), whose width is sent.
                        // Without that item the walk ends, after a refresh and a one-second wait
                        // when autoRespawn is on and attackDelay has reached constants[27].
                        return constants[2] != 0;
                    }
                    Unit2 mount = GameState.findItem(constants[171]);
                    if (mount == null) {
                        if (Actor.autoRespawn && Actor.getInstance().attackDelay >= constants[27]) {
                            AppController.refreshAll();
                            pauseFor(1000L);
                            return constants[2] != 0;
                        }
                        return constants[2] != 0;
                    }
                    PacketSender.getInstance().sendByte20(mount.width);

                } else if (fromNode == 0 || fromNode == constants[13] || fromNode == constants[19]) {
                    // Leave through the first exit tile.
                    Tile2 exit = (Tile2) World.exitTiles.elementAt(constants[2]);
                    // Leaving from node 0, constants[13] or constants[19] uses the first exit
                    // tile; an empty exitTiles throws, which the catch turns into a failed walk.
                    // No move is made when the tile's state equals constants[4].
                    if (exit != null && exit.state != constants[4]) {
                        Actor.isMoving(exit.posX, exit.posY);
                        Actor.getInstance().sprite = exit;
                        PacketSender.getInstance().sendShort24(exit.tileType.typeId);
                        PacketSender.getInstance().sendThreeBytes(
                                (byte) constants[2],
                                exit.tileType.typeId,
                                constants[2],
                                constants[2]
                        );
                        PacketSender.getInstance().sendBytePair(exit.tileType.typeId, constants[2], constants[2]);
                    }
                } else {
                    // Normal step — find the direction from the neighbor table.
                    int dirIdx = constants[132];
                    // The direction is the position of toNode in fromNode's row: if that row is
                    // {x, toNode, y}, dirIdx is 1 and focusRoute walks to events[1]. A toNode
                    // missing from the row ends the walk.
                    for (int i = constants[2]; i < neighbors[fromNode].length; i++) {
                        if (neighbors[fromNode][i] == toNode) {
                            dirIdx = i;
                            break;
                        }
                    }
                    if (dirIdx == constants[132]) {
                        return constants[2] != 0;
                    }
                    decoded  = constants[32] != 0;
                    retryDir = dirIdx;
                    focusRoute(dirIdx);
                }

                // Wait until the current node becomes the step's target.
                long stepStart = System.currentTimeMillis();

                // Nodes in isPlainKey's set wait with awaitFrame (2 s), the others with
                // pauseBriefly (5 s); either returns early when wakeLoaderThread notifies. When
                // cellCode already matched toNode before any wait, the else branch only sleeps 100
                // ms.
                if (cellCode != toNode) {
                    boolean isLand = isPlainKey(toNode);

                    if (isLand) {
                        awaitFrame();
                    } else {
                        pauseBriefly();
                    }

                    // Retry a direction step a limited number of times.
                    if (decoded) {
                        // Only direction steps are retried: up to constants[1] times with a
                        // 1-second sleep for nodes in the set, or constants[5] times with 3
                        // seconds otherwise, each retry calling focusRoute again and waiting once
                        // more.
                        int retry = constants[2];
                        int maxRetries = isLand ? constants[1] : constants[5];

                        while (cellCode != toNode && retry < maxRetries) {
                            retry++;
                            int dummy = GameCanvas.tickCount;
                            Thread.sleep(isLand ? 1000L : 3000L);

                            focusRoute(retryDir);

                            if (isLand) {
                                awaitFrame();
                            } else {
                                pauseBriefly();
                            }
                        }
                    }

                    // Once arrived, keep each step at least the configured delay long.
                    if (cellCode == toNode) {
                        // Pads the step to at least Settings2.stepDelay milliseconds from
                        // stepStart: with a delay of 1500 and 400 elapsed, the thread sleeps 1100
                        // more.
                        long elapsed = System.currentTimeMillis() - stepStart;
                        long remaining = Settings2.stepDelay - elapsed;
                        if (remaining > 0L) {
                            Thread.sleep(remaining);
                        }
                    }

                } else {
                    // Already there: short pause only.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, ends the walk; returns from inside
            // the try, here or above, skip the reset below and leave paused set.
            return constants[2] != 0;
        }
        // Success depends only on the final cellCode, so a walk that stopped early but stands on
        // target still counts.
        paused = constants[2] != 0;
        if (cellCode == target) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }
  /**
   * Tileset page index: it selects the sheets in updateTileset and the branch renderTiles and
   * render2 follow.
   */
  public static int combo;
  private static Image cornerImage;
  private static String resourceSlotA;
  private static String animTilesetPath;
  private static String resourceSlotC;
  private static String altTilesetPath;
  private static String resourceSlotD;
  /**
   * Vertical remainder carried between smoothScroll steps.
   */
  private static int timer;
  /**
   * Horizontal remainder carried between smoothScroll steps.
   */
  private static int frameCount;
  /**
   * Camera target y on the minimap, computed by updateCamera.
   */
  private static int frameWidth;

  private static void initStrings()
  {
    // Fills the resource paths and packedTableData; it must run before decodeTable, which is the
    // order the static initializer uses.
    if(guard != guard)
    {
    }
    baseImagePath = decodeString(new byte[] {});
    animTilesetPath = decodeString(new byte[] {});
    altTilesetPath = decodeString(new byte[] {});
    cornerImagePath = decodeString(new byte[] {});
    altImagePath = decodeString(new byte[] {});
    resourceSlotA = decodeString(new byte[] {});
    resourceSlotC = decodeString(new byte[] {});
    resourceSlotD = decodeString(new byte[] {});
    resourceSlotB = decodeString(new byte[] {});
    packedTableData = decodeString(new byte[] {});
  }

  // Unpacks the constant table: every four chars form one big-endian int.
  private static void decodeTable()
  {
    if(guard != guard)
    {
    }
    // packedTableData must already be set by initStrings.
    String table = packedTableData;
    // Characters past the last full group of four are ignored.
    int count = table.length() / 4;
    constants = new int[count];
    for(int i = 0; i < count; i++)
    {
      // The four chars go to shifts 24, 16, 8 and 0 and are ORed: chars 0, 0, 1, 2 give 258. A
      // first char of 128 or more makes the value negative, and a char above 255 overlaps the bits
      // of its neighbour.
      constants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
    }
  }

  // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
  private static String decodeString(byte encoded[])
  {
    if(guard != guard)
    {
    }
    // The last two bytes are the checksum, so only encoded.length - 2 bytes are decoded and the
    // input needs at least those two bytes.
    int len = encoded.length - 2;
    byte out[] = new byte[len];
    byte key[] = {};
    for(int i = 0; i < len; i++)
    {
      // Byte i uses two key entries, key[i & 15] and key[(i * 7 + 3) & 15] (for i = 2 these are
      // key[2] and key[1]); the byte is XORed with (i * 13) & 255 and with the second entry, then
      // reduced by the first, keeping the low eight bits.
      int ki = key[i & 15] & 255;
      int pos = i * 7 + 3 & 15;
      int v = encoded[i] & 255;
      v ^= i * 13 & 255;
      v ^= key[pos] & 255;
      v -= ki;
      out[i] = (byte)(v & 255);
    }
    int checksum = 0;
    for(int i = 0; i < len; i++)
    {
      // Rolling hash of the decoded bytes, times 31 plus each byte, kept to 16 bits: bytes 1 and 2
      // give 1, then 33.
      checksum = (checksum * 31 + (out[i] & 255)) & 65535;
    }
    // The stored checksum is big-endian in the final two bytes; a mismatch gives the empty string,
    // as does a failed UTF-8 decode below.
    int ref = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
    if(checksum != ref)
    {
      return "";
    }
    try
    {
      return new String(out, 0, len, "UTF-8");
    }
    catch(Exception e)
    {
      return "";
    }
  }

  /**
   * Returns the flag bits, not the tile code, of the tile under pixel (x, y), or constants[152]
   * when the index falls outside tileFlags. As with tileAt, an x past the right edge wraps into
   * the next row instead of failing.
   */
  public static final int tileAt2(int x, int y)
  {
    if(guard != guard)
    {
    }
    try
    {
      return (tileFlags[y / tileSize * mapWidth + x / tileSize]);
    }
    catch(Exception e)
    {
    }
    return constants[152];
  }

  /**
   * Rounds y down to the top of its tile by integer division: with tileSize 10, y 37 gives 30.
   * Division truncates toward zero, so y -5 gives 0, not -10.
   */
  public static final int snapToTile(int y)
  {
    if(guard != guard)
    {
    }
    return (y / tileSize) * tileSize;
  }

  /**
   * Same rounding for x: with tileSize 10, 37 gives 30 and -5 gives 0, so it acts as a floor only
   * for non-negative x.
   */
  public static final int floorToTile(int x)
  {
    if(guard != guard)
    {
    }
    return (x / tileSize) * tileSize;
  }

  /**
   * oldx is the x and the snapped second argument the y of the flag test, and candidates are
   * bounded by pixelHeight, so the search is vertical. If the snapped tile lacks constants[1],
   * constants[7] positions are tried from constants[137] above it downward in constants[114]
   * steps, returning the first flagged one strictly inside 0 and pixelHeight; otherwise the
   * snapped value is returned.
   */
  public static int snapFreeX(int oldx, int x)
  {
    if(guard != guard)
    {
    }
    x = snapToTile(x);
    if(!hasTileFlag(oldx, x, constants[1]))
    {
      for(int i = constants[2]; i < constants[7]; i++)
      {
        int vx = (x - constants[137]) + i * constants[114];
        if((vx > 0) && (vx < pixelHeight) && hasTileFlag(oldx, vx, constants[1]))
        {
          return vx;
        }
      }
    }
    return x;
  }

  public static void updateCamera()
  {
    if(guard != guard)
    {
    }
    // Targets the camera corner that centres the player: position over constants[0] minus half the
    // viewport, clamped to the map. If health were 100, health / constants[1] 50 and the map 200
    // wide, a player at 180 would give 100, at 30 give 0 and at 90 give 40.
    hitCount = Actor.getInstance().posX / constants[0];
    frameWidth = Actor.getInstance().posY / constants[0];
    if(hitCount > (mapWidth * stage) - (health / constants[1]))
    {
      hitCount = (mapWidth * stage) - health;
    }
    else if(hitCount < (health / constants[1]))
    {
      hitCount = constants[2];
    }
    else
    {
      hitCount -= (health / constants[1]);
    }
    // The vertical axis clamps the low end before subtracting and the high end after, giving the
    // same bounds; a map narrower or shorter than the viewport can produce a negative target.
    if(frameWidth < (marginY / constants[1]))
    {
      frameWidth = constants[2];
    }
    else
    {
      frameWidth -= (marginY / constants[1]);
    }
    if(frameWidth > (mapHeight * stage) - marginY)
    {
      frameWidth = (mapHeight * stage) - marginY;
    }
  }

  // Moves the camera toward its target, keeping the fractional remainder between frames.
  public static void smoothScroll()
  {
    if(guard != guard)
    {
    }
    // Returns without moving when the map is smaller than the viewport on both axes.
    if(((mapWidth * stage) < health) && ((mapHeight * stage) < marginY))
    {
      return;
    }
    if(cameraY != frameWidth)
    {
      // The gap shifted left by constants[1] is added to the accumulator, the part above
      // constants[3] bits moves the camera and the bits in constants[4] stay as carry. Taking
      // shifts of 2 and 4 and mask 15, a gap of 10 adds 40, moves 2 pixels and carries 8, so the
      // camera covers a share of the remaining gap each step.
      accelY = (frameWidth - cameraY) << constants[1];
      timer += accelY;
      cameraY += (timer >> constants[3]);
      timer &= constants[4];
    }
    if(cameraX != hitCount)
    {
      // Same update for x, with hitCount as target and frameCount as accumulator.
      accelX = (hitCount - cameraX) << constants[1];
      frameCount += accelX;
      cameraX += (frameCount >> constants[3]);
      frameCount &= constants[4];
    }
  }

  public static void releaseTileImage()
  {
    if(guard != guard)
    {
    }
    // Drops the reference held here and hints a collection; renderTiles and render2 need
    // updateTileset again before drawing.
    currentTileset = null;
    System.gc();
  }

  static final void loadImages()
  {
    if(guard != guard)
    {
    }
    // Each image loads only while its field is null, so repeated calls do nothing once all are
    // loaded and retry any still null.
    if(baseImage == null)
    {
      baseImage = GameCanvas.loadImage(baseImagePath);
    }
    if(animTileset == null)
    {
      animTileset = GameCanvas.loadImage(animTilesetPath);
    }
    if(altTileset == null)
    {
      altTileset = GameCanvas.loadImage(altTilesetPath);
    }
    if(cornerImage == null)
    {
      cornerImage = GameCanvas.loadImage(cornerImagePath);
    }
    if(altImage == null)
    {
      altImage = GameCanvas.loadImage(altImagePath);
    }
    System.gc();
  }

  public static void awaitFrame()
  {
    if(guard != guard)
    {
    }
    synchronized(lock)
    {
      // Same handshake as pauseFor with a fixed 2000 ms timeout; the route walk uses it for nodes
      // in isPlainKey's set.
      frameReady = constants[32] != 0;
      try
      {
        lock.wait(2000);
      }
      catch(InterruptedException e)
      {
      }
    }
  }

  public static void readRow(int idx, InputStream in)
  {
    if(guard != guard)
    {
    }
    try
    {
      // Grows the array to idx + constants[27] slots when idx is past the end, copying the
      // existing slots: idx 60 with 50 slots gives 60 + constants[27].
      if(resourceData.length <= idx)
      {
        byte tmp[][] = new byte[idx + constants[27]][];
        System.arraycopy(resourceData, constants[2], tmp, constants[2], resourceData.length);
        resourceData = tmp;
      }
      // The buffer size comes from available(), and the stream stays open for the caller to close.
      // Errors are swallowed, so after a short read the slot may hold a partly filled buffer, and
      // a negative idx leaves the array as it was.
      resourceData[idx] = new byte[in.available()];
      new DataInputStream(in).readFully(resourceData[idx]);
    }
    catch(Exception x)
    {
    }
  }

  public static final void render2(ScaledGraphics g)
  {
    if(guard != guard)
    {
    }
    // Skipped entirely in low-memory mode. For each visible cell, bit constants[68] draws
    // baseImage, bit constants[31] an animated frame from altImage when combo is constants[3] or
    // cornerImage otherwise, and bit constants[71] the cell's own frame; renderTiles skips that
    // last kind, so those cells appear only here.
    if(!GameCanvas.lowMemory)
    {
      for(int i = World.startCol; i < World.endCol; i++)
      {
        for(int j = World.startRow; j < World.endRow; j++)
        {
          Image coinTile;
          if(combo == constants[3])
          {
            coinTile = altImage;
          }
          else
          {
            coinTile = cornerImage;
          }
          if((getTileFlags(i, j) & constants[68]) == constants[68])
          {
            g.drawImage(baseImage, i * tileSize, j * tileSize, constants[2]);
          }
          if((getTileFlags(i, j) & constants[31]) == constants[31])
          {
            // The frame is frameCounter % constants[8] shifted right by constants[1], so each
            // frame holds for several ticks; frames sit constants[114] apart down the sheet.
            g.drawRegion(coinTile, constants[2], ((GameCanvas.frameCounter % constants[8]) >> constants[1]) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
          }
          if((getTileFlags(i, j) & constants[71]) == constants[71])
          {
            g.drawRegion(currentTileset, constants[2], ((charBuffer[j * mapWidth + i]) - constants[32]) * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
          }
        }

      }

      // Bottom map row, drawn again below itself
      if((combo != constants[3]) && (GameCanvas.bottomRowEnabled) && (GameCanvas.touchA) && (World.endRow >= mapHeight - constants[1]))
      {
        // Runs only when combo is not constants[3], both GameCanvas flags are on and the visible
        // rows reach the bottom. Each bottom cell is repeated at rows constants[32] through
        // constants[3] below the last map row, extending past the map edge.
        for(int i = World.startCol; i < World.endCol; i++)
        {
          int j = mapHeight - constants[1];
          int frameIdx = (charBuffer[j * mapWidth + i]) - constants[32];
          if((getTileFlags(i, j) & constants[29]) == constants[29])
          {
            for(int k = constants[32]; k <= constants[3]; k++)
            {
              g.drawRegion(animTileset, constants[2], constants[114] * (GameCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], i * tileSize, (j + k) * tileSize, constants[2]);
            }
          }
          else
          {
            // On node constants[31] this sets the shared currentTile to constants[89], which later
            // frames also see.
            if(cellCode == constants[31])
            {
              currentTile = constants[89];
            }
            // Cells with bit constants[1] or constants[31] use currentTile from buildLayer instead
            // of their own frame; negative frames are not drawn.
            if(((getTileFlags(i, j) & constants[1]) == constants[1]) || ((getTileFlags(i, j) & constants[31]) == constants[31]))
            {
              frameIdx = currentTile;
            }
            if(frameIdx >= 0)
            {
              for(int k = constants[32]; k <= constants[3]; k++)
              {
                g.drawRegion(currentTileset, constants[2], frameIdx * tileSize, constants[114], constants[114], constants[2], i * tileSize, (j + k) * tileSize, constants[2]);
              }
            }
          }
        }
      }
    }
  }


    /**
     * Checks whether the given pixel position has the requested tile flag.
     */
    public static final boolean hasTileFlag(int x, int y, int flagMask) {
        // Needs every bit of the mask, not just one: a tile with flags 0b0110 passes for mask
        // 0b0010 but not 0b0011. The parameter shadows the static flagMask colour array. An index
        // outside tileFlags, a missing array or a zero tile size gives the constants[2] result.
        if (guard != guard) {
        }

        try {
            int idx = y / tileSize * mapWidth + x / tileSize;

            if ((tileFlags[idx] & flagMask) == flagMask) {
                return constants[32] != 0;
            }
            return constants[2] != 0;
        } catch (Exception e) {
            return constants[2] != 0;
        }
    }

    public static int tileToFrame(int tileId) {
        if (guard != guard) {
        }

        // Ids outside isPlainKey's set, and ids in it without a case below, give constants[132].
        if (!isPlainKey(tileId)) {
            return constants[132];
        }
        switch (tileId) {
            case 105:
                return constants[104];
            case 106:
                return constants[105];
            case 107:
                return constants[79];
            case 108:
                return constants[80];
            case 127:
                return constants[65];
            case 126:
                return constants[86];
            case 125:
                return constants[85];
            case 115:
                return constants[53];
            case 114:
                return constants[89];
            case 159:
                return constants[156];
            case 157:
                return constants[157];
            case 158:
                return constants[158];
            case 96:
                return constants[51];
            case 92:
                return constants[49];
            case 91:
                return constants[48];
            case 94:
                return constants[115];
            case 95:
                return constants[117];
            default:
                return constants[132];
        }
    }

    public static boolean isCurrentTileSolid() {
        if (guard != guard) {
        }

        // Depends only on cellCode, not on tile flags: true for nodes constants[73] and
        // constants[174] and the ranges constants[54] to constants[112] and constants[76] to
        // constants[72].
        if (cellCode == constants[73] || (cellCode >= constants[54] && cellCode <= constants[112]) || (cellCode >= constants[76] && cellCode <= constants[72]) || cellCode == constants[174]) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    public static boolean isSpecialTile(int tileId) {
        if (guard != guard) {
        }

        // Accepts the seven cross-linked ids and constants[109]; the walk back in navigateToTarget
        // tags steps between them, except steps onto constants[109].
        return (tileId == constants[27] || tileId == constants[63] || tileId == constants[44] || tileId == constants[29] || tileId == constants[59] || tileId == constants[38] || tileId == constants[137] || tileId == constants[109]) ? constants[32] != 0 : constants[2] != 0;
    }

    private static int getTileFlags(int col, int row) {
        if (guard != guard) {
        }

        // Grid-cell form of tileAt2 used by the renderers; a negative or too large index, as when
        // the row above the top row is asked for, gives constants[152].
        try {
            return tileFlags[row * mapWidth + col];
        } catch (Exception e) {
            return constants[152];
        }
    }

    public static final void renderTiles(ScaledGraphics g) {
        if (guard != guard) {
        }

        // Visits World's visible column and row window; frame ids are the code minus
        // constants[32]. Branches are tried in order and a handled special case continues to the
        // next cell, so the general draws at the end only see cells no branch handled.
        for (int col = World.firstVisibleCol; col < World.endVisibleCol; col++) {
            for (int row = World.firstVisibleRow; row < World.endVisibleRow; row++) {
                int tileId = charBuffer[row * mapWidth + col] - constants[32];

                // Cells with bit constants[71] are left for render2.
                if ((getTileFlags(col, row) & constants[71]) == constants[71]) {
                    continue;
                }

                // With combo constants[3], cells with bit constants[31] take the frame of the tile
                // above, with some codes above mapped to fixed frames and some giving no draw.
                if (combo == constants[3] && (getTileFlags(col, row) & constants[31]) == constants[31]) {
                    tileId = tileAt(col, row - constants[32]) - constants[32];

                    if (tileId == constants[4]) {
                        g.drawRegion(currentTileset, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[5]) {
                        g.drawRegion(currentTileset, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[64] || tileId == constants[44] || tileId == constants[4]) {
                        g.drawRegion(currentTileset, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[39] || tileId == constants[141] || tileId == constants[11]) {
                        g.drawRegion(currentTileset, constants[2], constants[13] * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[114] || tileId == constants[58] || tileId == constants[56] || tileId == constants[57] || tileId == constants[66] || tileId == constants[0] || tileId == constants[30]) {
                        continue;
                    }

                    // No continue follows this draw, so the cell still reaches the checks below
                    // with the substituted id and can be drawn again.
                    if (tileId != constants[132]) {
                        g.drawRegion(currentTileset, constants[2], tileId * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                    } else if (tileId == constants[132]) {
                        continue;
                    }
                }

                // Combo constants[32]: animated cells cycle animTileset by GameState.frameTime,
                // and cells with constants[31] or constants[68] below an animated or
                // constants[43]-flagged tile draw a continuation frame.
                if (combo == constants[32]) {
                    if ((getTileFlags(col, row) & constants[29]) == constants[29]) {
                        g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if ((getTileFlags(col, row) & constants[31]) == constants[31] || (getTileFlags(col, row) & constants[68]) == constants[68]) {
                        if ((getTileFlags(col, row - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }

                        if ((getTileFlags(col, row - constants[32]) & constants[43]) == constants[43]) {
                            g.drawRegion(currentTileset, constants[2], constants[142], constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                    }
                }

                // Combo constants[1] picks animated frames from frameTime % constants[8] shifted
                // right by constants[32], and draws frame constants[63] from altTileset and code
                // constants[107] as fixed frame constants[92].
                if (combo == constants[1]) {
                    if ((getTileFlags(col, row) & constants[29]) == constants[29]) {
                        g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[63]) {
                        g.drawRegion(altTileset, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[107]) {
                        g.drawRegion(currentTileset, constants[2], constants[92] * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if ((getTileFlags(col, row) & constants[31]) == constants[31] || (getTileFlags(col, row) & constants[68]) == constants[68]) {
                        if ((getTileFlags(col, row - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }

                        if ((getTileFlags(col, row - constants[32]) & constants[43]) == constants[43]) {
                            // The raw code above picks the continuation frame: constants[12] maps
                            // to constants[46]; constants[66] or constants[67] looks two rows up,
                            // where constants[12] maps to constants[46], codes below
                            // constants[127] to constants[57] and others stay as they are; other
                            // codes below constants[127] use constants[57], the rest
                            // constants[81].
                            tileId = tileAt(col, row - constants[32]);

                            if (tileId == constants[12]) {
                                tileId = constants[46];
                            } else if (tileId == constants[66] || tileId == constants[67]) {
                                tileId = tileAt(col, row - constants[1]);

                                if (tileId == constants[12]) {
                                    tileId = constants[46];
                                } else if (tileId < constants[127]) {
                                    tileId = constants[57];
                                }
                            } else if (tileId < constants[127]) {
                                tileId = constants[57];
                            } else {
                                tileId = constants[81];
                            }

                            g.drawRegion(currentTileset, constants[2], tileId * constants[114], constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                    }
                }

                if (combo == constants[33]) {
                    if ((getTileFlags(col, row) & constants[29]) == constants[29]) {
                        g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if (tileId == constants[58]) {
                        g.drawRegion(altTileset, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                        continue;
                    }

                    if ((getTileFlags(col, row) & constants[31]) == constants[31] || (getTileFlags(col, row) & constants[68]) == constants[68]) {
                        if ((getTileFlags(col, row - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(animTileset, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }

                        if ((getTileFlags(col, row - constants[32]) & constants[43]) == constants[43]) {
                            // Raw code above, replaced by the code two rows up when it is
                            // constants[119], with constants[40] mapped to constants[39], then
                            // reduced by one to give the frame.
                            tileId = tileAt(col, row - constants[32]);

                            if (tileId == constants[119]) {
                                tileId = tileAt(col, row - constants[1]);
                            }
                            if (tileId == constants[40]) {
                                tileId = constants[39];
                            }

                            tileId--;

                            g.drawRegion(currentTileset, constants[2], tileId * constants[114], constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                            continue;
                        }
                    }
                }

                // Cells with bit constants[62] are shifted: offsetX is the cell's x relative to
                // World.viewX + viewOffset, scaled by (tileSize - constants[1]) / tileSize and
                // re-anchored, so these cells move at a different rate from the grid as the view
                // scrolls.
                if ((getTileFlags(col, row) & constants[62]) == constants[62]) {
                    offsetX = col * tileSize - World.viewX - World.viewOffset;
                    frameDelay = offsetX * (tileSize - constants[1]) / tileSize + World.viewOffset;

                    g.drawRegion(currentTileset, constants[2], tileId * tileSize, constants[114], constants[114], constants[2], frameDelay + World.viewX, row * tileSize, constants[2]);
                } else if ((getTileFlags(col, row) & constants[143]) == constants[143]) {
                    if (tileId != constants[132]) {
                        g.drawRegion(currentTileset, constants[2], tileId * tileSize, constants[114], constants[32], constants[2], col * tileSize, row * tileSize, constants[2]);
                        g.drawRegion(currentTileset, constants[2], tileId * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize + constants[32], constants[2]);
                    }
                } else if (tileId != constants[132]) {
                    g.drawRegion(currentTileset, constants[2], tileId * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
                }
            }
        }
    }

    public static boolean isTerrainId(int tileId) {
        if (guard != guard) {
        }

        // Range test constants[93] to constants[109] inclusive; navigateToTarget tests the same
        // bounds inline before stepping onto constants[109].
        return (tileId >= constants[93] && tileId <= constants[109]) ? constants[32] != 0 : constants[2] != 0;
    }

    public static void updateTileset() {
        if (guard != guard) {
        }

        // The old sheet is released and a collection hinted before the new one is assigned; both
        // arrays need an image at index combo from loadPageImages, and combo must lie within their
        // length.
        currentTileset = null;
        System.gc();
        currentTileset = pageImages[combo];
        currentBackground = backgrounds[combo];
    }

    public static int backgroundId;
    public static String[] labels;
    public static Object serverId;
    public static String serverName;

}
