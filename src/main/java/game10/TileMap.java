/*
 * Keeps the state for one tile level in static fields and works on it in stages. The static block
 * builds constantTable and a directed node graph in neighbors. loadTiles reads a level's tile
 * codes from blobs[animPhase], and renderLayer turns those codes into per-cell bits in tileFlags
 * and draws the backdrop image. render and render2 draw the visible cells from tiles and
 * tileFlags, and paint draws a minimap from the backdrop and other classes' positions. navigateTo
 * searches the graph from animPhase and walks the route, waiting on lock between hops until
 * wakeWaiters or a timeout ends each wait; loadTiles must run before renderLayer, and renderLayer
 * before drawing or any search bounded by width and height.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap
{
    private static Image edgeImage;
    
    private static int viewHeight2;
    
    /**
     * Carry for the vertical easing in updateCamera. It collects the scaled distance toward
     * targetY, passes whole steps into currentY, and keeps what is left after masking with
     * constantTable[4] for the next frame.
     */
    private static int scrollX;
    
    private static int viewWidth2;
    
    public static int levelIndex;
    
    /**
     * Minimap width in pixels, set by setViewport. paint sizes its frame and clip from it, and the
     * camera methods clamp against it.
     */
    public static int viewWidth;
    
    /**
     * Border colours for the minimap, one per ring. paint's frame loop runs its index from
     * constantTable[2] up to constantTable[1] and reads the entry at that index; the static block
     * fills the entries at constantTable[2] and constantTable[32].
     */
    private static int[] mapLayout;
    
    private static String floorImagePath;
    
    public static String[] labels;
    
    /**
     * Best known hop count from the start node for navigateTo's search; constantTable[132] marks a
     * node not reached yet.
     */
    private static int[] distances;
    
    private static String altFloorImagePath;
    
    private static String edgeImagePath;
    
    /**
     * Map height in pixels, mapHeight * tileSize, set by renderLayer. The placement searches and
     * focusOn use it as the lower bound for y.
     */
    public static int height;
    
    public static byte rotation;
    
    public static int sentinel;
    
    private static int partialX;
    
    /**
     * Scaled x distance for the current frame of updateCamera, added into the x carry scrollY.
     */
    private static int accelX;
    
    /**
     * Entries keyed by a cell index written as a decimal string. renderLayer sets the
     * constantTable[1] bit on every cell whose key has a non-null entry.
     */
    public static SyncTable lookup;
    
    /**
     * One tile sheet per render mode, filled by loadImages; reloadSheets copies the entry for
     * renderMode into activeSheet.
     */
    private static Image[] mainSheets;
    
    public static SyncTable secondaryBuffer;
    
    /**
     * Horizontal camera offset in backdrop pixels. paint shifts the backdrop by it and clamps
     * markers to the box that starts there.
     */
    public static int currentX;
    
    private static Image altFloorImage;
    
    /**
     * Id of the node the player is on. It picks the blob loadTiles parses, the start node of
     * navigateTo and the marker lists in paint, and navigateTo polls it to see whether a hop has
     * landed.
     */
    public static short animPhase;
    
    private static Image floorImage;
    
    /**
     * Every size, index and constant in this class is read from here. initNumberTable fills it
     * from packedConstants, so nothing may read it before that call.
     */
    private static int[] constantTable;
    
    /**
     * Set by each pause method just before it waits, and cleared by wakeWaiters when it notifies.
     */
    public static boolean notifyPending;
    
    public static String playerName;
    
    private static String gridImagePath;
    
    /**
     * Index into mainSheets and tileImages used by reloadSheets, and the selector for the per-mode
     * branches in render.
     */
    public static int renderMode;
    
    /**
     * Monitor shared by pauseFiveSeconds, pauseFor, pauseAndWait and wakeWaiters. Waiting and
     * notifying both happen while holding it.
     */
    private static Object lock;
    
    private static Image blockImage;
    
    /**
     * Second sheet set, one per render mode. reloadSheets puts the entry for renderMode into
     * secondarySheet, which renderLayer draws the backdrop from.
     */
    private static Image[] tileImages;
    
    /**
     * Camera goal for y in backdrop pixels, computed by updateScrollTargets and approached
     * gradually by updateCamera.
     */
    private static int targetY;
    
    /**
     * Cell edge in world pixels, cast to a byte from constantTable[114]. Many loops here step by
     * constantTable[114], so each such step is one cell.
     */
    public static byte tileSize;
    
    public static short spawnRate;
    
    /**
     * Tile code per cell in row-major order, index row * mapWidth + col. loadTiles reads one
     * unsigned byte per cell into it.
     */
    public static char[] tiles;
    
    public static boolean redrawPending;
    
    /**
     * Predecessor of each node on the best route found so far; navigateTo follows it back from the
     * target to build the path.
     */
    private static short[] parent;
    
    private static Image gridImage;
    
    private static String blockImagePath;
    
    private static int adjustedX;
    
    private static String imageSuffix;
    
    /**
     * Last target passed to navigateTo.
     */
    public static int destination;
    
    public static int mapHeight;
    
    /**
     * Sheet index that render2 draws in place of a bottom-row cell's own tile. renderLayer sets it
     * from certain codes during the flag pass, and render2 can overwrite it.
     */
    public static int currentTile;
    
    /**
     * Directed node graph: row n lists the nodes reachable in one hop from node n. navigateTo also
     * passes a neighbor's position in that row to focusOn, so row order carries meaning.
     */
    private static short[][] neighbors;
    
    private static int accelY;
    
    private static int tileCount;
    
    /**
     * Sheet the backdrop is drawn from in renderLayer, taken from tileImages by reloadSheets.
     */
    private static Image secondarySheet;
    
    public static int maxHealth;
    
    /**
     * Whole-map image drawn once by renderLayer at tileSize2 per cell and scaled by
     * ScaledGraphics.scale; paint shows it as the minimap.
     */
    public static Image backdrop;
    
    /**
     * Open mark per node for navigateTo: a node whose entry is still set has not been settled.
     */
    private static boolean[] flags;
    
    private static String backdropPath;
    
    /**
     * Raw level data, one byte array per node id. loadTiles parses blobs[animPhase], and loadBlob
     * can replace or add entries.
     */
    private static byte[][] blobs;
    
    /**
     * Cell edge in backdrop pixels. renderLayer, updateScrollTargets, updateCamera and paint work
     * at this scale rather than tileSize.
     */
    public static int tileSize2;
    
    private static int guardValue;
    
    public static int xOffset;
    
    public static int yOffset;
    
    private static String tileSheetPath;
    
    public static String pendingMessage;
    
    private static String dataSuffix;
    
    /**
     * Rects used by focusOn. navigateTo passes a neighbor's position in neighbors[fromTile] as the
     * index, so entry k must describe the way to that row's k-th node.
     */
    public static Vector pendingEvents;
    
    public static byte mode;
    
    /**
     * Sheet used by render and render2 for ordinary tiles. reloadSheets sets it and
     * releaseBlockImage clears it.
     */
    private static Image activeSheet;
    
    private static int adjustedY;
    
    private static String mapDataPath;
    
    /**
     * Bit set per cell, with the same index as tiles. loadTiles allocates it zeroed; renderLayer,
     * setTile and clearTile change it; the drawing and placement searches test it.
     */
    public static int[] tileFlags;
    
    /**
     * Minimap height in pixels, set by setViewport.
     */
    public static int viewHeight;
    
    private static int itemCount;
    
    public static byte direction;
    
    /**
     * Map width in cells, read from the first byte of the level blob. Every row-major index here
     * multiplies by it.
     */
    public static int mapWidth;
    
    static {
        // initNumberTable has to run before anything below, because every size, index and value
        // in this block is read from constantTable. Any exception thrown from here to the end of
        // the block, except inside the resource loop, escapes the static initialiser as an
        // ExceptionInInitializerError and leaves TileMap unusable for the rest of the run.
        initStrings();
        initNumberTable();
        // The byte cast keeps only the low eight bits of constantTable[114], so tileSize and the
        // one-cell loop steps agree only while that entry fits in a byte.
        TileMap.tileSize = (byte) TileMap.constantTable[114];
        TileMap.pendingMessage = null;
        TileMap.playerName = "";
        // Fresh containers are made here, so other classes can use them before any level is
        // loaded.
        TileMap.pendingEvents = new Vector();
        TileMap.lookup = new SyncTable();
        TileMap.secondaryBuffer = new SyncTable();
        TileMap.tileSize2 = TileMap.constantTable[1];
        // The colour array gets length constantTable[1] and two filled entries; paint's border
        // loop reads indexes from constantTable[2] up to constantTable[1].
        int[] layout = new int[TileMap.constantTable[1]];
        layout[TileMap.constantTable[2]] = TileMap.constantTable[175];
        layout[TileMap.constantTable[32]] = TileMap.constantTable[176];
        TileMap.mapLayout = layout;
        // All four search arrays have length constantTable[177], as does blobs below. Node ids
        // must stay below it, and navigateTo checks start and target against neighbors.length.
        TileMap.neighbors = new short[TileMap.constantTable[177]][];
        TileMap.flags = new boolean[TileMap.constantTable[177]];
        TileMap.distances = new int[TileMap.constantTable[177]];
        TileMap.parent = new short[TileMap.constantTable[177]];
        // Each row lists the entries linked to that entry
        short[] row;
        // Each row is a fresh array of exactly the length it needs, so a row's length is its
        // node's out-degree. Any index assigned must stay below the length given to new
        // short[...], or the whole initialiser fails.
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[133];
        TileMap.neighbors[TileMap.constantTable[2]] = row;
        // The rows for constantTable[32], constantTable[133] and constantTable[100], the nodes
        // isCrossable accepts, each list two nodes of their own, the other two of those three, and
        // the same nine shared nodes: constantTable[47], [50], [121], [88], [84], [156], [110],
        // [83] and [36]. navigateTo gives these three extra edges and a level rule, so a new
        // crossable node needs a row of this shape and an entry in isCrossable.
        row = new short[TileMap.constantTable[30]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[1];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[33];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[133];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[100];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[47];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[50];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[88];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[84];
        row[TileMap.constantTable[34]] = (short) TileMap.constantTable[156];
        row[TileMap.constantTable[27]] = (short) TileMap.constantTable[110];
        row[TileMap.constantTable[28]] = (short) TileMap.constantTable[83];
        row[TileMap.constantTable[0]] = (short) TileMap.constantTable[36];
        TileMap.neighbors[TileMap.constantTable[32]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[6];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[32];
        TileMap.neighbors[TileMap.constantTable[1]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[32];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[3];
        TileMap.neighbors[TileMap.constantTable[33]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[33];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[5];
        TileMap.neighbors[TileMap.constantTable[3]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[7];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[3];
        TileMap.neighbors[TileMap.constantTable[5]] = row;
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[7];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[1];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[56];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[57];
        TileMap.neighbors[TileMap.constantTable[6]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[6];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[5];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[8];
        TileMap.neighbors[TileMap.constantTable[7]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[7];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[34];
        TileMap.neighbors[TileMap.constantTable[8]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[8];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[27];
        TileMap.neighbors[TileMap.constantTable[34]] = row;
        // The rows for constantTable[27], [63], [44], [29], [59], [38] and [137] each list two
        // nodes of their own, then the other six of this group and constantTable[110]. These seven
        // plus constantTable[109] are the nodes isBlockedKey accepts, and navigateTo encodes a hop
        // between two of them with an entrance number. The group, isBlockedKey and that encoding
        // must change together.
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[34];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[28];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[27]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[0];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[27];
        TileMap.neighbors[TileMap.constantTable[28]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[28];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[14];
        TileMap.neighbors[TileMap.constantTable[0]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[14];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[37];
        TileMap.neighbors[TileMap.constantTable[30]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[30];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[4];
        TileMap.neighbors[TileMap.constantTable[37]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[37];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[62];
        TileMap.neighbors[TileMap.constantTable[4]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[4];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[63];
        TileMap.neighbors[TileMap.constantTable[62]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[62];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[64];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[63]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[66];
        TileMap.neighbors[TileMap.constantTable[64]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[64];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[15];
        TileMap.neighbors[TileMap.constantTable[66]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[6];
        TileMap.neighbors[TileMap.constantTable[56]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[6];
        TileMap.neighbors[TileMap.constantTable[57]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[58];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[57];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[44]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[178];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[119];
        TileMap.neighbors[TileMap.constantTable[58]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[16];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[9];
        TileMap.neighbors[TileMap.constantTable[114]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[58];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[122];
        TileMap.neighbors[TileMap.constantTable[119]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[133];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[119];
        TileMap.neighbors[TileMap.constantTable[122]] = row;
        row = new short[TileMap.constantTable[30]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[122];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[170];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[32];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[100];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[47];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[50];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[88];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[84];
        row[TileMap.constantTable[34]] = (short) TileMap.constantTable[156];
        row[TileMap.constantTable[27]] = (short) TileMap.constantTable[110];
        row[TileMap.constantTable[28]] = (short) TileMap.constantTable[83];
        row[TileMap.constantTable[0]] = (short) TileMap.constantTable[36];
        TileMap.neighbors[TileMap.constantTable[133]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[133];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[134];
        TileMap.neighbors[TileMap.constantTable[170]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[134];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[61];
        TileMap.neighbors[TileMap.constantTable[155]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[155];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[179];
        TileMap.neighbors[TileMap.constantTable[61]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[61];
        TileMap.neighbors[TileMap.constantTable[179]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[179];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[55];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[29]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[55];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[70];
        TileMap.neighbors[TileMap.constantTable[69]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[67];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[69];
        TileMap.neighbors[TileMap.constantTable[70]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[70];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[180];
        TileMap.neighbors[TileMap.constantTable[67]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[45];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[114];
        TileMap.neighbors[TileMap.constantTable[9]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[9];
        TileMap.neighbors[TileMap.constantTable[45]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[98];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[17];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[59]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[100];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[136];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[127];
        TileMap.neighbors[TileMap.constantTable[60]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[60];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[97];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[128];
        TileMap.neighbors[TileMap.constantTable[127]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[181];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[127];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[38];
        TileMap.neighbors[TileMap.constantTable[128]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[138];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[128];
        TileMap.neighbors[TileMap.constantTable[181]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[128];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[39];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[38]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[40];
        TileMap.neighbors[TileMap.constantTable[39]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[39];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[182];
        TileMap.neighbors[TileMap.constantTable[40]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[96];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[60];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[183];
        TileMap.neighbors[TileMap.constantTable[136]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[136];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[137];
        TileMap.neighbors[TileMap.constantTable[183]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[183];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[10];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[137]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[10];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[11];
        TileMap.neighbors[TileMap.constantTable[184]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[184];
        TileMap.neighbors[TileMap.constantTable[10]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[141];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[184];
        TileMap.neighbors[TileMap.constantTable[11]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[11];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[31];
        TileMap.neighbors[TileMap.constantTable[141]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[46];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[40];
        TileMap.neighbors[TileMap.constantTable[182]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[12];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[182];
        TileMap.neighbors[TileMap.constantTable[46]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[46];
        TileMap.neighbors[TileMap.constantTable[12]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[100];
        TileMap.neighbors[TileMap.constantTable[13]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[0];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[30];
        TileMap.neighbors[TileMap.constantTable[14]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[66];
        TileMap.neighbors[TileMap.constantTable[15]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[17];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[114];
        TileMap.neighbors[TileMap.constantTable[16]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[170];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[155];
        TileMap.neighbors[TileMap.constantTable[134]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[69];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[29];
        TileMap.neighbors[TileMap.constantTable[55]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[181];
        TileMap.neighbors[TileMap.constantTable[138]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[136];
        TileMap.neighbors[TileMap.constantTable[96]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[141];
        TileMap.neighbors[TileMap.constantTable[31]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[127];
        TileMap.neighbors[TileMap.constantTable[97]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[98];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[67];
        TileMap.neighbors[TileMap.constantTable[180]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[180];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[59];
        TileMap.neighbors[TileMap.constantTable[98]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[16];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[59];
        TileMap.neighbors[TileMap.constantTable[17]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[18];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[58];
        TileMap.neighbors[TileMap.constantTable[178]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[178];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[99];
        TileMap.neighbors[TileMap.constantTable[18]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[100];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[18];
        TileMap.neighbors[TileMap.constantTable[99]] = row;
        row = new short[TileMap.constantTable[30]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[99];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[60];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[32];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[133];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[47];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[50];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[88];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[84];
        row[TileMap.constantTable[34]] = (short) TileMap.constantTable[156];
        row[TileMap.constantTable[27]] = (short) TileMap.constantTable[110];
        row[TileMap.constantTable[28]] = (short) TileMap.constantTable[83];
        row[TileMap.constantTable[0]] = (short) TileMap.constantTable[36];
        TileMap.neighbors[TileMap.constantTable[100]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[32];
        TileMap.neighbors[TileMap.constantTable[19]] = row;
        // Nodes given a row of length constantTable[2] receive no outgoing edges here. navigateTo
        // returns false at once when the start node's row is empty.
        TileMap.neighbors[TileMap.constantTable[20]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[21]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[42]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[22]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[23]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[35]] = new short[TileMap.constantTable[2]];
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[135];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[74];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[75];
        TileMap.neighbors[TileMap.constantTable[36]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[36];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[101];
        TileMap.neighbors[TileMap.constantTable[135]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[36];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[102];
        TileMap.neighbors[TileMap.constantTable[74]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[36];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[185];
        TileMap.neighbors[TileMap.constantTable[75]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[135];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[103];
        TileMap.neighbors[TileMap.constantTable[101]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[74];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[95];
        TileMap.neighbors[TileMap.constantTable[102]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[75];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[186];
        TileMap.neighbors[TileMap.constantTable[185]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[101];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[187];
        TileMap.neighbors[TileMap.constantTable[103]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[102];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[187];
        TileMap.neighbors[TileMap.constantTable[95]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[185];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[187];
        TileMap.neighbors[TileMap.constantTable[186]] = row;
        TileMap.neighbors[TileMap.constantTable[187]] = new short[TileMap.constantTable[2]];
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[48];
        TileMap.neighbors[TileMap.constantTable[47]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[47];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[49];
        TileMap.neighbors[TileMap.constantTable[48]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[48];
        TileMap.neighbors[TileMap.constantTable[49]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[115];
        TileMap.neighbors[TileMap.constantTable[50]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[50];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[117];
        TileMap.neighbors[TileMap.constantTable[115]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[115];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[51];
        TileMap.neighbors[TileMap.constantTable[117]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[117];
        TileMap.neighbors[TileMap.constantTable[51]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[76];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[54];
        TileMap.neighbors[TileMap.constantTable[52]] = row;
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[52];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[188];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[77];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[78];
        TileMap.neighbors[TileMap.constantTable[76]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[76];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[72];
        TileMap.neighbors[TileMap.constantTable[77]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[76];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[72];
        TileMap.neighbors[TileMap.constantTable[188]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[76];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[72];
        TileMap.neighbors[TileMap.constantTable[78]] = row;
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[188];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[78];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[120];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[77];
        TileMap.neighbors[TileMap.constantTable[72]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[72];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[112];
        TileMap.neighbors[TileMap.constantTable[120]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[105];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[104];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[79];
        TileMap.neighbors[TileMap.constantTable[121]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[80];
        TileMap.neighbors[TileMap.constantTable[104]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[80];
        TileMap.neighbors[TileMap.constantTable[105]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[80];
        TileMap.neighbors[TileMap.constantTable[79]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[104];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[105];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[79];
        TileMap.neighbors[TileMap.constantTable[80]] = row;
        TileMap.neighbors[TileMap.constantTable[81]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[73]] = new short[TileMap.constantTable[2]];
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[83];
        TileMap.neighbors[TileMap.constantTable[82]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[82];
        TileMap.neighbors[TileMap.constantTable[83]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[89];
        TileMap.neighbors[TileMap.constantTable[88]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[88];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[53];
        TileMap.neighbors[TileMap.constantTable[89]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[89];
        TileMap.neighbors[TileMap.constantTable[53]] = row;
        TileMap.neighbors[TileMap.constantTable[24]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[25]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[106]] = new short[TileMap.constantTable[2]];
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[189];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[190];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[113];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[52];
        TileMap.neighbors[TileMap.constantTable[54]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[54];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[112];
        TileMap.neighbors[TileMap.constantTable[189]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[54];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[112];
        TileMap.neighbors[TileMap.constantTable[190]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[54];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[112];
        TileMap.neighbors[TileMap.constantTable[113]] = row;
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[113];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[190];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[189];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[120];
        TileMap.neighbors[TileMap.constantTable[112]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[85];
        TileMap.neighbors[TileMap.constantTable[84]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[84];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[86];
        TileMap.neighbors[TileMap.constantTable[85]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[85];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[65];
        TileMap.neighbors[TileMap.constantTable[86]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[86];
        TileMap.neighbors[TileMap.constantTable[65]] = row;
        TileMap.neighbors[TileMap.constantTable[87]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[26]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[91]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[92]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[107]] = new short[TileMap.constantTable[2]];
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[109];
        TileMap.neighbors[TileMap.constantTable[93]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[109];
        TileMap.neighbors[TileMap.constantTable[90]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[109];
        TileMap.neighbors[TileMap.constantTable[108]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[109];
        TileMap.neighbors[TileMap.constantTable[191]] = row;
        // The row for constantTable[109] lists constantTable[93], [90], [108] and [191], and each
        // of those lists only constantTable[109]. Under Unit.forceUpper, navigateTo can also reach
        // constantTable[109] from any node it settles.
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[93];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[90];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[108];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[191];
        TileMap.neighbors[TileMap.constantTable[109]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[116];
        TileMap.neighbors[TileMap.constantTable[110]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[110];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[118];
        TileMap.neighbors[TileMap.constantTable[116]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[116];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[111];
        TileMap.neighbors[TileMap.constantTable[118]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[118];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[123];
        TileMap.neighbors[TileMap.constantTable[111]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[111];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[192];
        TileMap.neighbors[TileMap.constantTable[123]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[123];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[193];
        TileMap.neighbors[TileMap.constantTable[192]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[192];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[194];
        TileMap.neighbors[TileMap.constantTable[193]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[193];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[195];
        TileMap.neighbors[TileMap.constantTable[194]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[194];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[196];
        TileMap.neighbors[TileMap.constantTable[195]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[195];
        TileMap.neighbors[TileMap.constantTable[196]] = row;
        TileMap.neighbors[TileMap.constantTable[174]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[139]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[197]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[198]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[199]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[200]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[201]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[202]] = new short[TileMap.constantTable[2]];
        // The rows for constantTable[156], [157] and [158] each list the other two, forming a
        // closed triangle. It is entered from the crossable nodes' shared entries, which include
        // constantTable[156].
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[157];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[158];
        TileMap.neighbors[TileMap.constantTable[156]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[156];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[158];
        TileMap.neighbors[TileMap.constantTable[157]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[157];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[156];
        TileMap.neighbors[TileMap.constantTable[158]] = row;
        TileMap.sentinel = TileMap.constantTable[132];
        TileMap.notifyPending = TileMap.constantTable[2] != 0;
        TileMap.redrawPending = TileMap.constantTable[2] != 0;
        TileMap.lock = new Object();
        // One slot per node id. The loop fills slot i from the resource named mapDataPath followed
        // by i in decimal, reading as many bytes as available() reports.
        TileMap.blobs = new byte[TileMap.constantTable[177]][];
        // Both the read and the close catch every exception, so a missing or unreadable resource
        // leaves its slot null and the loop goes on to the next id.
        for (int i = TileMap.constantTable[2]; i < TileMap.constantTable[177]; ++i) {
            InputStream stream = null;
            try {
                stream = "".getClass().getResourceAsStream(TileMap.mapDataPath.concat(String.valueOf(i)));
                TileMap.blobs[i] = new byte[stream.available()];
                new DataInputStream(stream).readFully(TileMap.blobs[i]);
                stream.close();
            }
            catch (Exception ex) {}
            finally {
                try {
                    stream.close();
                }
                catch (Exception ex) {}
            }
        }
        // Both image arrays have length constantTable[6]. loadImages fills them and reloadSheets
        // indexes them by renderMode.
        TileMap.mainSheets = new Image[TileMap.constantTable[6]];
        TileMap.tileImages = new Image[TileMap.constantTable[6]];
    }

   public static int cursorX;
   public static int lives;
   private static int currentY;

   private static int getTile(int x, int y) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      try {
         // Cells are row-major, so an x past the row end reads the next row. An index outside the
         // array goes to the catch and returns constantTable[152] instead of throwing.
         return tiles[y * mapWidth + x];
      } catch (Exception ex) {
         return constantTable[152];
      }
   }

   // Draws the framed minimap with markers for creatures, the player, waypoints and actor targets.
   public static final void paint(ScaledGraphics g) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // Nothing is drawn unless GameState.screenWidth exceeds constantTable[144].
      if(GameState.screenWidth > constantTable[144]) {
         MathUtil.recenterSprite(g);
         // The minimap origin comes from setViewport, which stores x in lives and y in cursorX;
         // here it is shifted by constantTable[32] and constantTable[1].
         g.translate(lives + constantTable[32], cursorX + constantTable[1]);
         g.setColor(constantTable[2]);
         g.fillRect(constantTable[145], constantTable[145], viewWidth + constantTable[1], viewHeight);
         g.setClip(constantTable[145], constantTable[145], viewWidth + constantTable[3], viewHeight + constantTable[3]);

         // Each pass draws one ring with the next colour from mapLayout. The offset grows by one
         // pixel per pass while the size shrinks by the index shifted left by constantTable[32].
         for(int height = constantTable[2]; height < constantTable[1]; ++height) {
            g.setColor(mapLayout[height]);
            g.drawRect(height - constantTable[1], height - constantTable[1], viewWidth + constantTable[1] - (height << constantTable[32]), viewHeight - (height << constantTable[32]));
         }

         // The clip keeps the backdrop and every marker inside the inner area of the frame.
         g.setClip(constantTable[2], constantTable[2], viewWidth - constantTable[1], viewHeight - constantTable[33]);
         // The backdrop is shifted by the camera only when it is larger than the minimap in either
         // direction; a smaller map is drawn from the corner without a shift.
         if(ScaledGraphics.getImageWidth(backdrop) > viewWidth || ScaledGraphics.getImageHeight(backdrop) > viewHeight) {
            g.translate(-currentX, -currentY);
         }

         g.drawImage(backdrop, constantTable[2], constantTable[2], constantTable[2]);

         for(int index = constantTable[2]; index < BaseTask.creatures.size(); ++index) {
            Creature creature = (Creature)BaseTask.creatures.elementAt(index);
            // World positions are divided by constantTable[0] into backdrop pixels, the same scale
            // updateScrollTargets uses for the player.
            int x = creature.posX / constantTable[0];
            int y = creature.posY / constantTable[0];
            // Clamping pins a creature outside the shown part to the nearest edge of the box, so
            // it still appears as a marker on the border.
            if(x < currentX) {
               x = currentX;
            }

            if(y < currentY) {
               y = currentY;
            }

            if(x > currentX + viewWidth) {
               x = currentX + viewWidth;
            }

            if(y > currentY + viewHeight) {
               y = currentY + viewHeight;
            }

            // The marker blinks: it is drawn only on frames where frameTick modulo
            // constantTable[27] is below constantTable[8].
            if(GameState.frameTick % constantTable[27] < constantTable[8]) {
               // An outer square of side constantTable[5] in one colour, then an inner square of
               // side constantTable[33] whose colour depends on heightTiles.
               g.setColor(constantTable[146]);
               g.fillRect(x - constantTable[1], y - constantTable[1], constantTable[5], constantTable[5]);
               int color;
               if(creature.heightTiles == constantTable[32]) {
                  color = constantTable[147];
               } else if(creature.heightTiles == constantTable[1]) {
                  color = constantTable[148];
               } else {
                  color = constantTable[149];
               }

               g.setColor(color);
               g.fillRect(x - constantTable[32], y - constantTable[32], constantTable[33], constantTable[33]);
            }
         }

         // The player marker uses the same scale but is neither clamped nor blinking.
         int playerX = Unit.getInstance().posX / constantTable[0];
         int playerY = Unit.getInstance().posY / constantTable[0];
         g.setColor(constantTable[146]);
         g.fillRect(playerX - constantTable[1], playerY - constantTable[1], constantTable[5], constantTable[5]);
         g.setColor(constantTable[150]);
         g.fillRect(playerX - constantTable[32], playerY - constantTable[32], constantTable[33], constantTable[33]);
         // Marker positions come from two parallel lists for the current node, bullets holding x
         // and clock holding y at the same index, so clock must be at least as long as bullets.
         if(Navigator.showMarkers) {
            for(int marker = constantTable[2]; marker < Navigator.bullets[animPhase].size(); ++marker) {
               int markerX = ((Integer)Navigator.bullets[animPhase].elementAt(marker)).intValue() / constantTable[0];
               int markerY = ((Integer)Navigator.clock[animPhase].elementAt(marker)).intValue() / constantTable[0];
               // The selected marker gets an extra larger square behind it.
               if(Navigator.selectedMarker == marker) {
                  g.setColor(constantTable[146]);
                  g.fillRect(markerX - constantTable[1], markerY - constantTable[1], constantTable[5], constantTable[5]);
               }

               g.setColor(constantTable[146]);
               g.fillRect(markerX - constantTable[32], markerY - constantTable[32], constantTable[33], constantTable[33]);
            }
         }

         for(int index = constantTable[2]; index < Board.actors.size(); ++index) {
            Actor2 actor = (Actor2)Board.actors.elementAt(index);
            // Only targets other than the player are shown, clamped and blinking like creature
            // markers.
            if(actor.target != null && actor.target != Unit.getInstance()) {
               int x = actor.target.posX / constantTable[0];
               int y = actor.target.posY / constantTable[0];
               if(x < currentX) {
                  x = currentX;
               }

               if(y < currentY) {
                  y = currentY;
               }

               if(x > currentX + viewWidth) {
                  x = currentX + viewWidth;
               }

               if(y > currentY + viewHeight) {
                  y = currentY + viewHeight;
               }

               if(GameState.frameTick % constantTable[27] < constantTable[8]) {
                  g.setColor(constantTable[146]);
                  g.fillRect(x - constantTable[1], y - constantTable[1], constantTable[5], constantTable[5]);
                  g.setColor(constantTable[151]);
                  g.fillRect(x - constantTable[32], y - constantTable[32], constantTable[33], constantTable[33]);
               }
            }
         }

         // The transform is reset before the pointer image, which is placed relative to the
         // minimap origin in lives and cursorX.
         MathUtil.recenterSprite(g);
         if(GameState.hasPointer) {
            g.drawImage(Board.pointerImage, lives - constantTable[32], cursorX, constantTable[2]);
         }
      }
   }

   public static int adjustY(int x, int y) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // Acts only when the cell constantTable[62] pixels above (x, y) has the constantTable[172]
      // bits. Otherwise y comes back exactly as passed in, not even snapped.
      if((tileFlagAt(x, y - constantTable[62]) & constantTable[172]) != 0) {
         // y is snapped to the top of its cell first, so this snapped value is what comes back
         // when neither search finds a free cell.
         y = snapToTile(y);

         int a;
         int tileFlag;
         // The upward search starts at offset constantTable[114] and grows by 24 while below
         // constantTable[173]. A hit returns the free y plus constantTable[114]. For example, with
         // y snapped to 96 and a start offset of 16, it tests 80, 56, 32 and 8, and returns 96 if
         // 80 is free.
         for(a = constantTable[114]; a < constantTable[173]; a += 24) {
            tileFlag = tileFlagAt(x, y - a);
            if(y - a > 0 && (tileFlag & constantTable[172]) == 0) {
               return y - a + constantTable[114];
            }
         }

         // The downward search uses the same step, bounded by constantTable[54] and by the map
         // height. It returns the first free y without adding anything.
         for(a = constantTable[114]; a < constantTable[54]; a += 24) {
            tileFlag = tileFlagAt(x, y + a);
            if(y + a < height && (tileFlag & constantTable[172]) == 0) {
               return y + a;
            }
         }
      }

      return y;
   }

   public static boolean isSolid(int tileId) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // Only the twenty-two listed table values give constantTable[32] != 0. keyToTile maps a key
      // only after this test passes, and navigateTo uses the result to choose the shorter wait and
      // retry pattern.
      if(tileId != constantTable[47] && tileId != constantTable[48] && tileId != constantTable[49] && tileId != constantTable[50] && tileId != constantTable[115] && tileId != constantTable[117] && tileId != constantTable[51] && tileId != constantTable[121] && tileId != constantTable[104] && tileId != constantTable[105] && tileId != constantTable[79] && tileId != constantTable[80] && tileId != constantTable[88] && tileId != constantTable[89] && tileId != constantTable[53] && tileId != constantTable[84] && tileId != constantTable[85] && tileId != constantTable[86] && tileId != constantTable[65] && tileId != constantTable[156] && tileId != constantTable[157] && tileId != constantTable[158]) {
         return constantTable[2] != 0;
      }

      return constantTable[32] != 0;
   }

   public static void pauseFiveSeconds() {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      synchronized(lock) {
         // The flag is set inside the monitor before waiting, so a wakeWaiters call that acquires
         // lock after this point sees it and notifies.
         notifyPending = constantTable[32] != 0;
         try {
            // wait releases lock while it waits. A notify, the 5000 ms timeout and an interrupt
            // all end the pause the same way, so callers recheck animPhase afterwards.
            lock.wait(5000L);
         } catch (InterruptedException ex) {
            ;
         }

      }
   }

   public static void setViewport(int x, int y, int width, int height) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      viewWidth = width;
      viewHeight = height;
      // x and y go into lives and cursorX, which paint uses as the minimap origin.
      lives = x;
      cursorX = y;
   }

   public static void focusOn(int index) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // index is a position in pendingEvents. navigateTo passes the position of the next node in
      // the current node's neighbor row.
      Rect rect = (Rect)pendingEvents.elementAt(index);
      int targetX = rect.x;
      int targetY = rect.y;
      // Rects touching the top, where y is 0, or whose height value reaches within
      // constantTable[114] of the map height, are handled as vertical exits; all others are
      // handled as side exits. Here width and height serve as far-edge coordinates: x comes from
      // (width + x) / constantTable[1].
      if(rect.y == 0 || rect.height >= height - constantTable[114]) {
         // When the rect's height value is at most height / constantTable[1], the target is one
         // step of constantTable[114] beyond it. When its y is at least that value, the target is
         // constantTable[137] before the height value, shifted right by one step.
         if(rect.height <= height / constantTable[1]) {
            targetX = (rect.width + rect.x) / constantTable[1];
            targetY = rect.height + constantTable[114];
         } else if(rect.y >= height / constantTable[1]) {
            targetX = (rect.width + rect.x) / constantTable[1] + constantTable[114];
            targetY = rect.height - constantTable[137];
         }
      } else if(rect.width <= width / constantTable[1]) {
         targetX = rect.width + constantTable[0];
         targetY = rect.height;
      } else if(rect.x >= width / constantTable[1]) {
         targetX = rect.x - constantTable[0];
         targetY = rect.height;
      }

      // Phases constantTable[88], [89] and [53] move with Unit.moveTo3; every other phase uses
      // Unit.moveTo.
      if(animPhase != constantTable[88] && animPhase != constantTable[89] && animPhase != constantTable[53]) {
         Unit.moveTo(targetX, targetY);
      } else {
         Unit.moveTo3(targetX, targetY);
      }

      // A 10 ms pause separates the move request from the signal sent after it.
      AppController.sleepFor(10L);
      GameSender.getInstance().sendSignalZ();
   }

   // Searches rows away from centerY, alternating right and left of centerX, for a flagged tile.
   private static boolean findSpawn(int centerX, int centerY, int direction, int[] outPosition) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // Up to constantTable[5] rows are tried. The first is centerY itself, and each later row is
      // constantTable[114] further in the sign of direction; rows outside 0 to height-1 are
      // skipped.
      for(int row = constantTable[2]; row < constantTable[5]; ++row) {
         int y;
         int x;
         if((y = centerY + direction * row * constantTable[114]) >= 0 && y < height) {
            for(int step = constantTable[2]; step < constantTable[5]; ++step) {
               // Even steps go right by step * constantTable[114] and odd steps go left, so with a
               // one-cell step s the order is centerX, centerX - s, centerX + 2s, centerX - 3s. A
               // candidate must lie more than one step inside both side edges and have every bit
               // of constantTable[1]; the first hit is written to outPosition.
               if((step % constantTable[1] == 0?(x = centerX + step * constantTable[114]):(x = centerX - step * constantTable[114])) > constantTable[114] && x < width - constantTable[114] && hasFlagAt(x, y, constantTable[1])) {
                  outPosition[constantTable[2]] = x;
                  outPosition[constantTable[32]] = y;
                  return constantTable[32] != 0;
               }
            }
         }
      }

      return constantTable[2] != 0;
   }

   public static void pauseFor(long durationMs) {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      synchronized(lock) {
         // This is the same handshake as pauseFiveSeconds with a timeout chosen by the caller; a
         // timeout of 0 waits until notified, as Object.wait defines.
         notifyPending = constantTable[32] != 0;
         try {
            lock.wait(durationMs);
         } catch (InterruptedException ex) {
            ;
         }

      }
   }

   public static void loadTiles() {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // The blob for the current node is parsed as one unsigned byte of width, one of height, then
      // one byte per cell in row-major order.
      ByteArrayInputStream stream = new ByteArrayInputStream(TileMap.blobs[animPhase]);

      try {
         DataInputStream input = new DataInputStream(stream);
         mapWidth = (char)input.readUnsignedByte();
         mapHeight = (char)input.readUnsignedByte();
         // tiles is sized by the bytes left after the two header bytes, not by width * height, so
         // trailing bytes only lengthen the array; the loop reads exactly mapWidth * mapHeight of
         // them.
         tiles = new char[input.available()];

         // If the blob holds fewer cell bytes than width * height, readUnsignedByte throws
         // EOFException. The catch then skips the allocation below, so the previous flags array
         // stays in place.
         for(int i = constantTable[2]; i < mapWidth * mapHeight; ++i) {
            tiles[i] = (char)input.readUnsignedByte();
         }

         // Each load needs a fresh zeroed flags array, because renderLayer only ORs bits in and
         // never clears any.
         tileFlags = new int[tiles.length];
      } catch (IOException ex) {
         ;
      }

   }

   public static void checkTrigger() {
      if(sentinel != sentinel) {
         sentinel = sentinel;
      }

      // Checks run only on frames where frameTick is a multiple of constantTable[154]. The first
      // two phase groups tested are the same ones renderLayer uses to decide which Context entity
      // to add.
      if(GameState.frameTick % constantTable[154] == 0) {
         if(animPhase == 0 || animPhase <= constantTable[3] || animPhase >= constantTable[62] && animPhase <= constantTable[64] || animPhase >= constantTable[114] && animPhase <= constantTable[133] || animPhase == constantTable[44] || animPhase == constantTable[69] || animPhase == constantTable[70] || animPhase == constantTable[59] || animPhase == constantTable[14] || animPhase == constantTable[15] || animPhase == constantTable[134] || animPhase == constantTable[17] || animPhase >= constantTable[18] && animPhase <= constantTable[21] || animPhase == constantTable[135]) {
            return;
         }

         if(animPhase >= constantTable[60] && animPhase <= constantTable[39] || animPhase >= constantTable[136] && animPhase <= constantTable[137] || animPhase == constantTable[13] || animPhase >= constantTable[138] && animPhase <= constantTable[97]) {
            return;
         }

         if(animPhase == constantTable[155] || animPhase == constantTable[67]) {
            return;
         }

         if(animPhase == constantTable[10] || animPhase == constantTable[11] || animPhase == constantTable[141]) {
            return;
         }

         if(animPhase == constantTable[31]) {
            if(MathUtil.randomRange(constantTable[2], constantTable[8]) % constantTable[1] == 0) {
               return;
            }

            return;
         }
      }

   }

    private static int demoMarker;
    public static int width;

    private static Object stringTag;

    /**
     * Sets the flags of every tile for the given tile set, draws the map into the backdrop image
     * and adds entities to the entity list depending on animPhase.
     */
    public static void renderLayer(int layerIndex) {
        if (demoMarker != demoMarker) {
        }
        int i;
        // The pixel sizes are set first. focusOn, findSpawn, scanColumn, adjustY and
        // findPassableTile bound their searches by them.
        height = mapHeight * tileSize;
        width = mapWidth * tileSize;
        try {

            // A single pass over all cells. Each rule ORs bits into tileFlags, so several rules
            // can add to the same cell and nothing is removed. layerIndex picks the rule set:
            // constantTable[5], [3], [32], [1] or [33].
            for (i = constantTable[2]; i < mapWidth * mapHeight; ++i) {

                // The key is the cell index in decimal; for example, row 3, column 2 of a 40-wide
                // map is looked up as "122".
                if (lookup != null) {
                    if (lookup.get(String.valueOf(i)) != null)
                        tileFlags[i] |= constantTable[1];
                }


                // Layer constantTable[5] sets only the bits constantTable[1], [3], [8], [29] and
                // [31].
                if (layerIndex == constantTable[5]) {
                    // The empty first branch inverts the test, so a cell gets the constantTable[1]
                    // bit exactly when its code is one of the listed entries.
                    if (tiles[i] != constantTable[6] && tiles[i] != constantTable[7] && tiles[i] != constantTable[8]
                            && tiles[i] != constantTable[9] && tiles[i] != constantTable[10] && tiles[i] != constantTable[11] && tiles[i] != constantTable[12]
                            && tiles[i] != constantTable[13] && tiles[i] != constantTable[14] && tiles[i] != constantTable[15]
                            && tiles[i] != constantTable[16] && tiles[i] != constantTable[17] && tiles[i] != constantTable[18] && tiles[i] != constantTable[19]
                            && tiles[i] != constantTable[20] && tiles[i] != constantTable[21] && tiles[i] != constantTable[22] && tiles[i] != constantTable[23]
                            && tiles[i] != constantTable[24] && tiles[i] != constantTable[25] && tiles[i] != constantTable[26]) {
                    } else {
                        tileFlags[i] |= constantTable[1];
                    }
                    if (tiles[i] == constantTable[6] || tiles[i] == constantTable[24]) {
                        tileFlags[i] |= constantTable[3];
                    }
                    if (tiles[i] == constantTable[7] || tiles[i] == constantTable[24]) {
                        tileFlags[i] |= constantTable[8];
                    }
                    if (tiles[i] == constantTable[27] || tiles[i] == constantTable[28]) {
                        tileFlags[i] |= constantTable[29];
                    }
                    if (tiles[i] == constantTable[0] || tiles[i] == constantTable[30]) {
                        tileFlags[i] |= constantTable[31];
                    }
                }

                // Layer constantTable[3] sets constantTable[41] on codes constantTable[30] and
                // [37]; layers constantTable[32] and [1] set it on code constantTable[7] instead.
                if (layerIndex == constantTable[3]) {
                    if (tiles[i] == constantTable[32] || tiles[i] == constantTable[1] || tiles[i] == constantTable[33]
                            || tiles[i] == constantTable[3] || tiles[i] == constantTable[5] || tiles[i] == constantTable[6]
                            || tiles[i] == constantTable[34] || tiles[i] == constantTable[27] || tiles[i] == constantTable[35]
                            || tiles[i] == constantTable[36] || tiles[i] == constantTable[30] || tiles[i] == constantTable[37]
                            || tiles[i] == constantTable[38] || tiles[i] == constantTable[39] || tiles[i] == constantTable[40]
                            || tiles[i] == constantTable[10]) {
                        tileFlags[i] |= constantTable[1];
                    }
                    if (tiles[i] == constantTable[34] || tiles[i] == constantTable[28]) {
                        tileFlags[i] |= constantTable[3];
                    }
                    if (tiles[i] == constantTable[27] || tiles[i] == constantTable[0]) {
                        tileFlags[i] |= constantTable[8];
                    }
                    if (tiles[i] == constantTable[30] || tiles[i] == constantTable[37]) {
                        tileFlags[i] |= constantTable[41];
                    }
                    if (tiles[i] == constantTable[42] || tiles[i] == constantTable[22]) {
                        tileFlags[i] |= constantTable[31];
                        if (tiles[i] == constantTable[23]) {
                            tileFlags[i] |= constantTable[43];
                        }
                    }
                }

                // Layer constantTable[1] below repeats most of these rules and adds more codes, so
                // an edit to a shared rule here usually needs the same edit there.
                if (layerIndex == constantTable[32]) {
                    if (tiles[i] == constantTable[44]) {
                        // currentTile is stored with the constantTable[32] offset removed,
                        // matching the sheet index render2 draws with.
                        currentTile = tiles[i] - constantTable[32];
                    }
                    if (tiles[i] == constantTable[32] || tiles[i] == constantTable[1] || tiles[i] == constantTable[33]
                            || tiles[i] == constantTable[3] || tiles[i] == constantTable[5] || tiles[i] == constantTable[6]
                            || tiles[i] == constantTable[7] || tiles[i] == constantTable[9] || tiles[i] == constantTable[45]
                            || tiles[i] == constantTable[46] || tiles[i] == constantTable[47] || tiles[i] == constantTable[48]
                            || tiles[i] == constantTable[49] || tiles[i] == constantTable[50] || tiles[i] == constantTable[19]
                            || tiles[i] == constantTable[20] || tiles[i] == constantTable[51] || tiles[i] == constantTable[52]
                            || tiles[i] == constantTable[53] || tiles[i] == constantTable[24] || tiles[i] == constantTable[25]
                            || tiles[i] == constantTable[54] || tiles[i] == constantTable[55]) {
                        tileFlags[i] |= constantTable[1];

                    }
                    if (tiles[i] == constantTable[1] || tiles[i] == constantTable[33] || tiles[i] == constantTable[3]
                            || tiles[i] == constantTable[5] || tiles[i] == constantTable[6] || tiles[i] == constantTable[56]
                            || tiles[i] == constantTable[57] || tiles[i] == constantTable[44] || tiles[i] == constantTable[58]
                            || tiles[i] == constantTable[9] || tiles[i] == constantTable[45] || tiles[i] == constantTable[59]
                            || tiles[i] == constantTable[60] || tiles[i] == constantTable[55]) {
                        tileFlags[i] |= constantTable[43];

                    }
                    if (tiles[i] == constantTable[8] || tiles[i] == constantTable[34] || tiles[i] == constantTable[27]
                            || tiles[i] == constantTable[0] || tiles[i] == constantTable[30] || tiles[i] == constantTable[37]
                            || tiles[i] == constantTable[61]) {
                        tileFlags[i] |= constantTable[62];
                    }
                    if (tiles[i] == constantTable[63]) {
                        tileFlags[i] |= constantTable[29];
                    }
                    if (tiles[i] == constantTable[64]) {
                        tileFlags[i] |= constantTable[65];
                    }
                    if (tiles[i] == constantTable[45] || tiles[i] == constantTable[59] || tiles[i] == constantTable[55]) {
                        tileFlags[i] |= constantTable[3];
                    }
                    if (tiles[i] == constantTable[9] || tiles[i] == constantTable[60] || tiles[i] == constantTable[55]) {
                        tileFlags[i] |= constantTable[8];
                    }
                    if (tiles[i] == constantTable[66]) {
                        tileFlags[i] |= constantTable[31];
                        // Copies the constantTable[43] bit down from the cell directly above. The
                        // top row has no cell above, so the copy is skipped there.
                        if (i >= mapWidth && (tileFlags[i - mapWidth] & constantTable[43]) == constantTable[43]) {
                            tileFlags[i] |= constantTable[43];
                        }
                    }
                    if (tiles[i] == constantTable[67]) {
                        tileFlags[i] |= constantTable[68];
                    }
                    if (tiles[i] == constantTable[7]) {
                        tileFlags[i] |= constantTable[41];
                    }
                    if (tiles[i] == constantTable[29] || tiles[i] == constantTable[69] || tiles[i] == constantTable[70]) {
                        tileFlags[i] |= constantTable[71];
                    }
                }

                if (layerIndex == constantTable[1]) {
                    if (tiles[i] == constantTable[44] || tiles[i] == constantTable[72] || tiles[i] == constantTable[73]) {
                        currentTile = tiles[i] - constantTable[32];
                    }
                    if (tiles[i] == constantTable[32] || tiles[i] == constantTable[1] || tiles[i] == constantTable[33]
                            || tiles[i] == constantTable[3] || tiles[i] == constantTable[5] || tiles[i] == constantTable[6]
                            || tiles[i] == constantTable[7] || tiles[i] == constantTable[9] || tiles[i] == constantTable[45]
                            || tiles[i] == constantTable[46] || tiles[i] == constantTable[55] || tiles[i] == constantTable[19]
                            || tiles[i] == constantTable[42] || tiles[i] == constantTable[22] || tiles[i] == constantTable[23]
                            || tiles[i] == constantTable[35] || tiles[i] == constantTable[74] || tiles[i] == constantTable[75]
                            || tiles[i] == constantTable[52] || tiles[i] == constantTable[76] || tiles[i] == constantTable[77]
                            || tiles[i] == constantTable[78] || tiles[i] == constantTable[72] || tiles[i] == constantTable[79]
                            || tiles[i] == constantTable[80] || tiles[i] == constantTable[81] || tiles[i] == constantTable[82]
                            || tiles[i] == constantTable[83] || tiles[i] == constantTable[53] || tiles[i] == constantTable[24]
                            || tiles[i] == constantTable[84] || tiles[i] == constantTable[85] || tiles[i] == constantTable[86]
                            || tiles[i] == constantTable[87] || tiles[i] == constantTable[26]) {
                        tileFlags[i] |= constantTable[1];

                    }
                    if (tiles[i] == constantTable[32] || tiles[i] == constantTable[33] || tiles[i] == constantTable[3]
                            || tiles[i] == constantTable[5] || tiles[i] == constantTable[6] || tiles[i] == constantTable[56]
                            || tiles[i] == constantTable[57] || tiles[i] == constantTable[44] || tiles[i] == constantTable[58]
                            || tiles[i] == constantTable[9] || tiles[i] == constantTable[45] || tiles[i] == constantTable[59]
                            || tiles[i] == constantTable[60] || tiles[i] == constantTable[12] || tiles[i] == constantTable[80]
                            || tiles[i] == constantTable[73] || tiles[i] == constantTable[82] || tiles[i] == constantTable[83]
                            || tiles[i] == constantTable[88] || tiles[i] == constantTable[89] || tiles[i] == constantTable[53]
                            || tiles[i] == constantTable[86] || tiles[i] == constantTable[87] || tiles[i] == constantTable[26]) {
                        tileFlags[i] |= constantTable[43];

                    }
                    if (tiles[i] == constantTable[8] || tiles[i] == constantTable[34] || tiles[i] == constantTable[27]
                            || tiles[i] == constantTable[0] || tiles[i] == constantTable[30] || tiles[i] == constantTable[37] || tiles[i] == constantTable[61] || tiles[i] == constantTable[90]) {
                        tileFlags[i] |= constantTable[62];
                    }
                    if (tiles[i] == constantTable[63]) {
                        tileFlags[i] |= constantTable[29];
                    }
                    if (tiles[i] == constantTable[64]) {
                        tileFlags[i] |= constantTable[65];
                    }
                    if (tiles[i] == constantTable[55] || tiles[i] == constantTable[45] || tiles[i] == constantTable[59] || tiles[i] == constantTable[86] || tiles[i] == constantTable[26] || tiles[i] == constantTable[91]) {
                        tileFlags[i] |= constantTable[3];
                    }
                    if (tiles[i] == constantTable[55] || tiles[i] == constantTable[9] || tiles[i] == constantTable[60] || tiles[i] == constantTable[86] || tiles[i] == constantTable[87] || tiles[i] == constantTable[92]) {
                        tileFlags[i] |= constantTable[8];
                    }
                    if (tiles[i] == constantTable[66]) {
                        tileFlags[i] |= constantTable[31];
                        if (i >= mapWidth && (tileFlags[i - mapWidth] & constantTable[43]) == constantTable[43]) {
                            tileFlags[i] |= constantTable[43];
                        }
                    }
                    // Same upward copy as the rule above, for a second tile code, skipped on the
                    // top row too.
                    if (tiles[i] == constantTable[93]) {
                        tileFlags[i] |= constantTable[31];
                        if (i >= mapWidth && (tileFlags[i - mapWidth] & constantTable[43]) == constantTable[43]) {
                            tileFlags[i] |= constantTable[43];
                        }
                    }
                    if (tiles[i] == constantTable[67]) {
                        tileFlags[i] |= constantTable[68];
                    }
                    if (tiles[i] == constantTable[7]) {
                        tileFlags[i] |= constantTable[41];
                    }
                    if (tiles[i] == constantTable[29] || tiles[i] == constantTable[69] || tiles[i] == constantTable[70]) {
                        tileFlags[i] |= constantTable[71];
                    }
                    if (tiles[i] == constantTable[55] || tiles[i] == constantTable[86]) {
                        tileFlags[i] |= constantTable[94];
                    }
                }

                // Layer constantTable[33] uses different codes for most bits. It also sets
                // constantTable[124], [125], [126], [129], [130] and [131], which no other layer
                // in this method sets.
                if (layerIndex == constantTable[33]) {
                    if (tiles[i] == constantTable[0] || tiles[i] == constantTable[11] || tiles[i] == constantTable[95]
                            || tiles[i] == constantTable[53] || tiles[i] == constantTable[65]) {
                        currentTile = tiles[i] - constantTable[32];
                    }
                    // For these two codes the raw value is kept, without removing the
                    // constantTable[32] offset.
                    if (tiles[i] == constantTable[80] || tiles[i] == constantTable[81]) {
                        currentTile = tiles[i];
                    }

                    if (tiles[i] == constantTable[32] || tiles[i] == constantTable[1] || tiles[i] == constantTable[33]
                            || tiles[i] == constantTable[3] || tiles[i] == constantTable[5] || tiles[i] == constantTable[6]
                            || tiles[i] == constantTable[7] || tiles[i] == constantTable[28] || tiles[i] == constantTable[37]
                            || tiles[i] == constantTable[63] || tiles[i] == constantTable[38] || tiles[i] == constantTable[11]
                            || tiles[i] == constantTable[96] || tiles[i] == constantTable[97] || tiles[i] == constantTable[98]
                            || tiles[i] == constantTable[17] || tiles[i] == constantTable[99] || tiles[i] == constantTable[100]
                            || tiles[i] == constantTable[75] || tiles[i] == constantTable[101] || tiles[i] == constantTable[102]
                            || tiles[i] == constantTable[103] || tiles[i] == constantTable[47] || tiles[i] == constantTable[50]
                            || tiles[i] == constantTable[51] || tiles[i] == constantTable[52] || tiles[i] == constantTable[104]
                            || tiles[i] == constantTable[105] || tiles[i] == constantTable[73] || tiles[i] == constantTable[83]
                            || tiles[i] == constantTable[24] || tiles[i] == constantTable[25] || tiles[i] == constantTable[106]
                            || tiles[i] == constantTable[84] || tiles[i] == constantTable[85] || tiles[i] == constantTable[87]
                            || tiles[i] == constantTable[26] || tiles[i] == constantTable[91] || tiles[i] == constantTable[107]
                            || tiles[i] == constantTable[108] || tiles[i] == constantTable[109] || tiles[i] == constantTable[110]
                            || tiles[i] == constantTable[111]) {
                        tileFlags[i] |= constantTable[1];
                    }
                    if (tiles[i] == constantTable[112] || tiles[i] == constantTable[53] || tiles[i] == constantTable[113]
                            || tiles[i] == constantTable[39] || tiles[i] == constantTable[0] || tiles[i] == constantTable[4]
                            || tiles[i] == constantTable[62] || tiles[i] == constantTable[40] || tiles[i] == constantTable[27]
                            || tiles[i] == constantTable[34]) {
                        tileFlags[i] |= constantTable[43];
                    }
                    if (tiles[i] == constantTable[58]) {
                        tileFlags[i] |= constantTable[29];
                    }
                    if (tiles[i] == constantTable[114]) {
                        tileFlags[i] |= constantTable[65];
                    }

                    if (tiles[i] == constantTable[6] || tiles[i] == constantTable[4] || tiles[i] == constantTable[11]
                            || tiles[i] == constantTable[115] || tiles[i] == constantTable[51] || tiles[i] == constantTable[104]
                            || tiles[i] == constantTable[73] || tiles[i] == constantTable[113] || tiles[i] == constantTable[84]
                            || tiles[i] == constantTable[109] || tiles[i] == constantTable[116]) {
                        tileFlags[i] |= constantTable[3];
                    }
                    if (tiles[i] == constantTable[7] || tiles[i] == constantTable[62] || tiles[i] == constantTable[11]
                            || tiles[i] == constantTable[117] || tiles[i] == constantTable[52] || tiles[i] == constantTable[105]
                            || tiles[i] == constantTable[73] || tiles[i] == constantTable[112] || tiles[i] == constantTable[85]
                            || tiles[i] == constantTable[110] || tiles[i] == constantTable[118]) {
                        tileFlags[i] |= constantTable[8];
                    }
                    // Another upward copy from the cell above, skipped on the top row.
                    if (tiles[i] == constantTable[119]) {
                        tileFlags[i] |= constantTable[31];
                        if (i >= mapWidth && (tileFlags[i - mapWidth] & constantTable[43]) == constantTable[43]) {
                            tileFlags[i] |= constantTable[43];
                        }
                    }
                    if (tiles[i] == constantTable[70]) {
                        tileFlags[i] |= constantTable[68];
                    }
                    if (tiles[i] == constantTable[63]) {
                        tileFlags[i] |= constantTable[41];
                    }
                    if (tiles[i] == constantTable[69] || tiles[i] == constantTable[72] || tiles[i] == constantTable[120]
                            || tiles[i] == constantTable[121] || tiles[i] == constantTable[122] || tiles[i] == constantTable[69]) {
                        tileFlags[i] |= constantTable[71];
                    }

                    if (tiles[i] == constantTable[11] || tiles[i] == constantTable[73]
                            || tiles[i] == constantTable[17]) {
                        tileFlags[i] |= constantTable[94];
                    }
                    if (tiles[i] == constantTable[74] || tiles[i] == constantTable[81]
                            || tiles[i] == constantTable[123]) {
                        tileFlags[i] |= constantTable[124];
                    }
                    if (tiles[i] == constantTable[83]) {
                        tileFlags[i] |= constantTable[125];
                    }
                    if (tiles[i] == constantTable[111]) {
                        tileFlags[i] |= constantTable[126];
                    }
                    if (tiles[i] == constantTable[127] || tiles[i] == constantTable[128]) {
                        tileFlags[i] |= constantTable[129];
                    }
                    if (tiles[i] == constantTable[81]) {
                        tileFlags[i] |= constantTable[130];
                    }
                    if (tiles[i] == constantTable[123]) {
                        tileFlags[i] |= constantTable[131];
                    }
                }
            }

            // The image is created at the scaled size, while the fill and the tile copies below
            // use unscaled backdrop coordinates.
            backdrop = Image.createImage(mapWidth * tileSize2 * ScaledGraphics.scale, mapHeight * tileSize2 * ScaledGraphics.scale);
            ScaledGraphics mapGraphics;
            (mapGraphics = new ScaledGraphics(backdrop.getGraphics())).setColor(constantTable[2]);
            mapGraphics.fillRect(constantTable[2], constantTable[2], mapWidth * tileSize2, mapHeight * tileSize2);
            // Each cell copies one tileSize2 square from secondarySheet, whose tiles are stacked
            // in one column: source y is (code - constantTable[32]) * tileSize2. Cells whose index
            // equals constantTable[132] keep the fill colour.
            for (int x = constantTable[2]; x < mapWidth; x++) {
                for (int y = constantTable[2]; y < mapHeight; y++) {
                    int tileIndex;
                    if ((tileIndex = tiles[x + y * mapWidth] - constantTable[32]) != constantTable[132]) {
                        mapGraphics.drawRegion(secondarySheet, constantTable[2], tileIndex * tileSize2, tileSize2, tileSize2, constantTable[2], x * tileSize2, y * tileSize2, constantTable[2]);
                    }
                }
            }
            // Low-memory mode stops after drawing, so no entities are added.
            if (GameState.lowMemory) return;

            if (animPhase == 0 || animPhase <= constantTable[3]
                    || animPhase >= constantTable[62] && animPhase <= constantTable[64]
                    || animPhase >= constantTable[114] && animPhase <= constantTable[133]
                    || animPhase == constantTable[44] || animPhase == constantTable[69]
                    || animPhase == constantTable[70] || animPhase == constantTable[59]
                    || animPhase == constantTable[14] || animPhase == constantTable[15]
                    || animPhase == constantTable[134] || animPhase == constantTable[17]
                    || animPhase >= constantTable[18] && animPhase <= constantTable[21]
                    || animPhase == constantTable[135]) {
                // The two phase groups match those in checkTrigger. Each match adds one Context to
                // GameObject.entities; the second group's Context takes a value from
                // TrigTables.randomRange.
                GameObject.entities
                        .addElement(new Context((byte) constantTable[32],
                                constantTable[32] != 0, constantTable[27]));
            }

            if (animPhase >= constantTable[60] && animPhase <= constantTable[39]
                    || animPhase >= constantTable[136] && animPhase <= constantTable[137]
                    || animPhase == constantTable[13]
                    || animPhase >= constantTable[138] && animPhase <= constantTable[97]) {
                GameObject.entities.addElement(new Context((byte) constantTable[33],
                        constantTable[32] != 0, TrigTables.randomRange(constantTable[139], constantTable[140])));
            }
        } catch (Exception obj) {
            // Any exception from this method goes to the midlet's fatal-error handler instead of
            // reaching the caller, including a missing sheet or an index past the tiles array.
            GameMidlet.instance.onFatalError();
        }
    }
	private static String imageSuffx;
	private static String tileImagePrefix;
	public static byte soundVolume;
	public static boolean isPaused;
	private static int opaqueGuard;
	private static String baseImagePrefix;

	public static final void clearTile(int x, int y, int z) {
		if (opaqueGuard != opaqueGuard) {
		}
		// Pixel coordinates map to a row-major tile index. With tileSize 16, mapWidth 40, x 35
		// and y 50, that is row 3, column 2, index 122.
		tileFlags[y / tileSize * mapWidth + x / tileSize] &= constantTable[153];
	}

	public static final void setTile(int x, int y, int z) {
		if (opaqueGuard != opaqueGuard) {
		}
		// ORs in constantTable[143], the bits render tests to draw a cell as a thin strip plus a
		// tile shifted down. Unlike tileFlagAt, an out-of-range index is not caught here.
		tileFlags[y / tileSize * mapWidth + x / tileSize] |= constantTable[143];
	}

	// 纵列
	private static boolean scanColumn(int x, int y, int direction, int[] output) {
		if (opaqueGuard != opaqueGuard) {
		}
		// Tries constantTable[33] rows downward from y, each constantTable[114] lower. In each row
		// it tries constantTable[5] columns going out from x in the sign of direction, the first
		// column being x itself.
		for (int row = constantTable[2]; row < constantTable[33]; row++) {
			int cy;
			// 必须在游戏边界内
			if ((cy = y + row * constantTable[114]) >= 0 && cy < height) {
				for (int col = constantTable[2]; col < constantTable[5]; col++) {
					int cx;
					// A candidate must lie more than one step (constantTable[114]) inside both side
					// edges. Rows outside 0 to height-1 are skipped, and the first match wins.
					if ((cx = x + direction * col * constantTable[114]) > constantTable[114] && cx < width - constantTable[114]
							&& hasFlagAt(cx, cy, constantTable[1])) {
						output[constantTable[2]] = cx;
						output[constantTable[32]] = cy;
						return constantTable[32] != 0;
					}
				}
			}
		}
		return constantTable[2] != 0;
	}

	/**
	 * 重新加载地图图形
	 */
	public static void loadImages() {
		if (opaqueGuard != opaqueGuard) {
		}
		// Loading starts at index constantTable[32]. tileImages must be at least as long as mainSheets.
		for (int i = constantTable[32]; i < mainSheets.length; i++) {
			// File names join a prefix, the index in decimal and a suffix; for example, index 2
			// loads baseImagePrefix + "2" + imageSuffx. Any failure from GameCanvas.loadImage is
			// not caught here.
			mainSheets[i] = GameCanvas.loadImage(baseImagePrefix + i + imageSuffx);
			tileImages[i] = GameCanvas.loadImage(tileImagePrefix + i + imageSuffx);
		}
	}

	public static void wakeWaiters() {
		if (opaqueGuard != opaqueGuard) {
		}
		// notifyPending is cleared before notifying, so only the first call after a wait wakes anyone.
		synchronized (lock) {
			if (notifyPending) {
				notifyPending = constantTable[2] != 0;
				lock.notifyAll();
			}
		}
	}

	// 在 (x, y) 附近寻找可用的格子，坐标写入 point
	public static boolean findPlacement(int x, int y, int[] point) {
		if (opaqueGuard != opaqueGuard) {
		}
		// y is snapped to the top of its cell; x is used as given.
		int row = snapToTile(y);

		// The given cell is used when it has every bit of constantTable[1].
		if (hasFlagAt(x, row, constantTable[1])) {
			point[constantTable[2]] = x;
			point[constantTable[32]] = row;
			return constantTable[32] != 0;
		}

		// 同心圆
		if (findSpawn(x, row, constantTable[32], point)) {
			return constantTable[32] != 0;
		}

		if (findSpawn(x, row, constantTable[132], point)) {
			return constantTable[32] != 0;
		}

		// x列
		if (scanColumn(x, row - constantTable[114], constantTable[132], point)) {
			return constantTable[32] != 0;
		}

		if (scanColumn(x, row - constantTable[114], constantTable[32], point)) {
			return constantTable[32] != 0;
		}

		return constantTable[2] != 0;
	}

	public static boolean isCrossable(int node) {
		if (opaqueGuard != opaqueGuard) {
		}
		// These are the three nodes whose rows share the long list in the static block; navigateTo
		// gives them extra edges and a level rule.
		if (node != constantTable[32] && node != constantTable[133] && node != constantTable[100]) {
			return constantTable[2] != 0;
		}
		return constantTable[32] != 0;
	}

	// 求最短路径后逐格移动到目标节点
	public static boolean navigateTo(int target) {
		if (opaqueGuard != opaqueGuard) {
		}
		// animPhase is read once, so the search starts from that node even if animPhase changes
		// while it runs.
		short startTile = animPhase;
		destination = target;
		short origin = startTile;
		SyncVector path;
		// An out-of-range start or target, or a start whose row is empty, gives no path and a
		// false result, and isPaused is left unchanged.
		if (startTile >= 0 && startTile < neighbors.length && target >= 0 && target < neighbors.length) {
			if (neighbors[startTile].length > 0) {
				// Looked up once per call. Its maxHealth field is used below as a node id that
				// crossable nodes can reach directly.
				SpriteInfo collectable = Unit.findCollectable(constantTable[2]);
				// A fresh search begins with every node open, unreached and without a predecessor.
				for (int n = constantTable[2]; n < flags.length; n++) {
					flags[n] = constantTable[32] != 0;
					distances[n] = constantTable[132];
					parent[n] = (short) constantTable[132];
				}
				distances[startTile] = constantTable[2];
				while (true) {
					// The search stops as soon as the target is settled, because its distance is
					// then final.
					if (!flags[target]) {
						// 从目标回溯到起点，特殊节点之间的步骤附带编码信息
						SyncVector reversed;
						(reversed = new SyncVector()).addElement(target);
						// Following parent links from the target back to origin collects each
						// predecessor. A step is replaced by an encoded value when the hop into
						// node is special, so reversed holds the target first and origin's entry,
						// possibly encoded, last.
						for (int node = target; node != origin; node = parent[node]) {
							int step;
							// From an isBlockedKey node, a hop into another member other than
							// constantTable[109] carries an entrance number chosen by the chain
							// below, and a hop into constantTable[110] carries fixed bits.
							if (isBlockedKey(step = parent[node])) {
								if (isBlockedKey(node) && node != constantTable[109]) {
									int entrance = constantTable[32];
									if (node == constantTable[27]) {
										entrance = constantTable[32];
									} else if (node == constantTable[63]) {
										entrance = constantTable[1];
									} else if (node == constantTable[44]) {
										entrance = constantTable[33];
									} else if (node == constantTable[29]) {
										entrance = constantTable[3];
									} else if (node == constantTable[59]) {
										entrance = constantTable[5];
									} else if (node == constantTable[38]) {
										entrance = constantTable[6];
									} else if (node == constantTable[137]) {
										entrance = constantTable[7];
									}
									// Precedence makes this (entrance << constantTable[56]) &
									// constantTable[161], OR'd onto the flag bits; the unpacking at the
									// Board.useEntrance call uses the same shift, so the two must
									// be changed together.
									step = step | constantTable[159] | constantTable[160] | entrance << constantTable[56] & constantTable[161];
								} else if (node == constantTable[110]) {
									step = step | constantTable[159] | constantTable[162] | constantTable[163];
								}
							} else if (isCrossable(step)) {
								if (isCrossable(node)) {
									int entrance = constantTable[2];
									if (node == constantTable[32]) {
										entrance = constantTable[2];
									} else if (node == constantTable[133]) {
										entrance = constantTable[32];
									} else if (node == constantTable[100]) {
										entrance = constantTable[1];
									}
									step = step | constantTable[159] | constantTable[164] | entrance << constantTable[56] & constantTable[161];
								} else if (collectable != null && node == collectable.maxHealth) {
									int floor = Board.floorIndex;
									step = step | constantTable[159] | constantTable[165] | floor << constantTable[56] & constantTable[161]
											| constantTable[166];
								} else {
									// These cases are literal node numbers, not table entries. The
									// floor cases pack Board.floorIndex plus constantTable[1] or
									// constantTable[33] with the same shift and mask as the
									// entrance number.
									switch (node) {
										case 80:
											step = step | constantTable[159] | constantTable[167] | constantTable[125];
											break;
										case 91:
											step = step | constantTable[159] | constantTable[163] | constantTable[125];
											break;
										case 94:
											step = step | constantTable[159] | constantTable[163] | constantTable[129];
											break;
										case 98:
											{
												int floor = Board.floorIndex + constantTable[1];
												step = step | constantTable[159] | constantTable[165]
														| floor << constantTable[56] & constantTable[161];
												break;
											}
										case 104:
											{
												int floor = Board.floorIndex + constantTable[1];
												step = step | constantTable[159] | constantTable[165]
														| floor << constantTable[56] & constantTable[161] | constantTable[125];
												break;
											}
										case 105:
											step = step | constantTable[159] | constantTable[163] | constantTable[166];
											break;
										case 113:
											{
												int floor = Board.floorIndex + constantTable[33];
												step = step | constantTable[159] | constantTable[165]
														| floor << constantTable[56] & constantTable[161];
												break;
											}
										case 114:
											step = step | constantTable[159] | constantTable[163] | constantTable[130];
											break;
										case 125:
											step = step | constantTable[159] | constantTable[163] | constantTable[168];
											break;
										case 139:
											step = step | constantTable[159] | constantTable[162] | constantTable[163];
											break;
										case 157:
											step = step | constantTable[159] | constantTable[163] | constantTable[169];
											break;
										default:
											break;
									}
								}
							}
							// A step that matched no rule stays the plain predecessor id.
							reversed.addElement(step);
						}
						// Reversing gives origin first and target last; the walk reads consecutive
						// pairs (j - 1, j).
						SyncVector ordered = new SyncVector();
						for (int n = reversed.size() - constantTable[32]; n >= 0; n--) {
							ordered.addElement(reversed.elementAt(n));
						}
						path = ordered;
						break;
					}

					// 取出距离最小的未访问节点
					int minDistance = constantTable[132];
					int currentTile = constantTable[132];
					for (int n = constantTable[2]; n < neighbors.length; n++) {
						// constantTable[132] means no distance yet. It is tested explicitly, so the
						// minimum search works whatever its numeric value.
						if (flags[n] && distances[n] != constantTable[132]
								&& (distances[n] < minDistance || minDistance == constantTable[132])) {
							minDistance = distances[n];
							currentTile = (short) n;
						}
					}
					// No open node has a distance, so the target cannot be reached from the start.
					if (currentTile == constantTable[132]) {
						// 无路可寻
						path = null;
						break;
					}
					flags[currentTile] = constantTable[2] != 0;
					boolean crossable = isCrossable(currentTile);
					short[] neighborTiles = neighbors[currentTile];
					// Each open neighbor gets this node's distance plus constantTable[32] and this
					// node as parent when that improves what it had.
					for (int j = constantTable[2]; j < neighborTiles.length; j++) {
						short farNeighbor = neighborTiles[j];
						if (flags[farNeighbor]) {
							int allowed;
							// With levelLimited set, some neighbors need a minimum Unit level. The
							// three crossable nodes need constantTable[6], and constantTable[27],
							// [29] and [137] need constantTable[63]. Further rules follow for
							// constantTable[59], [38], [63] and [7]. A neighbor below its limit is
							// not relaxed from this node.
							if (Unit.getInstance().levelLimited) {
								int level = Unit.getInstance().level;
								if ((farNeighbor == constantTable[32] || farNeighbor == constantTable[133]
										|| farNeighbor == constantTable[100]) && level < constantTable[6]) {
									allowed = constantTable[2];
								} else if ((farNeighbor == constantTable[27] || farNeighbor == constantTable[29]
										|| farNeighbor == constantTable[137]) && level < constantTable[63]) {
									allowed = constantTable[2];
								} else if (farNeighbor == constantTable[59] && level < constantTable[170]) {
									allowed = constantTable[2];
								} else if (farNeighbor == constantTable[38] && level < constantTable[69]) {
									allowed = constantTable[2];
								} else if (farNeighbor == constantTable[63] && level < constantTable[59]) {
									allowed = constantTable[2];
								} else if (farNeighbor == constantTable[7] && level < constantTable[4]) {
									allowed = constantTable[2];
								} else {
									allowed = constantTable[32];
								}
							} else {
								allowed = constantTable[32];
							}
							// A hop between two crossable nodes is allowed only from level
							// constantTable[34] upward.
							if (allowed != 0
									&& (!crossable || !isCrossable(farNeighbor)
											|| Unit.getInstance().level >= constantTable[34])
									&& (distances[farNeighbor] == constantTable[132]
											|| distances[farNeighbor] > distances[currentTile] + constantTable[32])) {
								distances[farNeighbor] = distances[currentTile] + constantTable[32];
								parent[farNeighbor] = (short) currentTile;
							}
						}
					}
					// Crossable nodes also get edges to the collectable's node and the current
					// exit, and any node gets one to constantTable[109] under forceUpper. These edges
					// are not in neighbors. A settled node is never lowered, because its distance
					// is at most the current one.
					if (crossable && collectable != null && flags[collectable.maxHealth]
							&& (distances[collectable.maxHealth] == constantTable[132]
									|| distances[collectable.maxHealth] > distances[currentTile] + constantTable[32])) {
						distances[collectable.maxHealth] = distances[currentTile] + constantTable[32];
						parent[collectable.maxHealth] = (short) currentTile;
					}
					if (crossable) {
						// Board.useAltExit picks constantTable[52] or constantTable[120] as the
						// exit node that crossable nodes reach directly.
						short exit = (short) (Board.useAltExit ? constantTable[52] : constantTable[120]);
						if (distances[exit] == constantTable[132] || distances[exit] > distances[currentTile] + constantTable[32]) {
							distances[exit] = distances[currentTile] + constantTable[32];
							parent[exit] = (short) currentTile;
						}
					}
					if (Unit.forceUpper && (distances[constantTable[109]] == constantTable[132]
							|| distances[constantTable[109]] > distances[currentTile] + constantTable[32])) {
						distances[constantTable[109]] = distances[currentTile] + constantTable[32];
						parent[constantTable[109]] = (short) currentTile;
					}
				}
			} else {
				path = null;
			}
		} else {
			path = null;
		}
		SyncVector steps = path;
		if (path == null) {
			return constantTable[2] != 0;
		}
		// isPaused stays set for the whole walk. The loop stops before the next hop once isPaused
		// is cleared, or once a hop ends somewhere other than its node.
		isPaused = constantTable[32] != 0;
		walk: {
			noPortal: {
				try {
					int nextTile = animPhase;
					// j starts at constantTable[32], so each round reads the hop from entry j - 1
					// to entry j.
					for (int j = constantTable[32]; j < steps.size() && isPaused && nextTile == animPhase; j++) {
						// fromTile keeps any encoded bits, while nextTile is masked with
						// constantTable[149] down to a plain node id.
						int fromTile = (Integer) steps.elementAt(j - constantTable[32]);
						nextTile = ((Integer) steps.elementAt(j)).intValue() & constantTable[149];
						int retry = constantTable[2];
						int exitIndex = constantTable[132];
						// Only a negative fromTile is decoded. Its three fields for
						// Board.useEntrance are the value shifted by constantTable[114],
						// constantTable[56] and constantTable[62], each with its mask.
						if (fromTile < 0) {
							Board.useEntrance(fromTile >> constantTable[114] & constantTable[86],
									fromTile >> constantTable[56] & constantTable[4],
									fromTile >> constantTable[62] & constantTable[4]);
						} else if (fromTile >= constantTable[93] && fromTile <= constantTable[109] || nextTile != constantTable[109]) {
							if (fromTile != 0 && fromTile != constantTable[13] && fromTile != constantTable[19]) {
								int moveTo = constantTable[132];
								// The position k of nextTile in fromTile's row is found, and
								// focusOn(k) moves toward the matching entry of pendingEvents. If
								// the next node is missing from the row, the walk ends with false.
								for (int k = constantTable[2]; k < neighbors[fromTile].length; k++) {
									// 找到下个tile的位置
									if (neighbors[fromTile][k] == nextTile) {
										moveTo = k;
										break;
									}
								}
								if (moveTo == constantTable[132]) {
									return constantTable[2] != 0;
								}
								// Only this branch marks the hop for retries, and it keeps k so
								// the retry loop can call focusOn again.
								retry = constantTable[32];
								exitIndex = moveTo;
								focusOn(moveTo);
							} else {
								// For fromTile 0, constantTable[13] or constantTable[19], the hop is made by
								// going to the first board object and selecting it.
								Sprite2 gs;
								if ((gs = (Sprite2) Board.objects.elementAt(constantTable[2])) != null
										&& gs.actionState != constantTable[4]) {
									Unit.moveTo(gs.posX, gs.posY);
									Unit.getInstance().target = gs;
									GameSender.getInstance().sendShortValue(gs.info.iD);
									GameSender.getInstance().sendFourBytes((byte) constantTable[2], gs.info.iD, constantTable[2],
											constantTable[2]);
									GameSender.getInstance().sendThreeBytes(gs.info.iD, constantTable[2], constantTable[2]);
								}
							}
						} else {
							// A hop into constantTable[109] from outside the layer range is
							// refused while facing5 is above 0; otherwise it goes through a portal
							// found by Navigator.findPortal.
							if (Unit.getInstance().facing5 > 0) {
								return constantTable[2] != 0;
							}
							Portal portal;
							if ((portal = Navigator.findPortal(constantTable[171])) == null) {
								// Without a portal, a HomeTeleport starts when canRecall is set
								// and experience reaches constantTable[27], followed by a
								// one-second pause. Either way the walk ends with false.
								if (Unit.canRecall && Unit.getInstance().experience >= constantTable[27]) {
									HomeTeleport.start();
									pauseFor(1000L);
									return constantTable[2] != 0;
								}
								break noPortal;
							}
							GameSender.getInstance().sendIndexO(portal.portalId);
						}
						// This timestamp of the hop request lets a successful hop be padded to at
						// least Navigator.stepDelay ms.
						long time = System.currentTimeMillis();
						// If the node has not changed yet, the walker waits on lock: 2000 ms
						// through pauseAndWait for solid nodes and 5000 ms otherwise. wakeWaiters
						// can end either wait early.
						if (animPhase != nextTile) {
							boolean solid;
							if (solid = isSolid(nextTile)) {
								pauseAndWait();
							} else {
								pauseFiveSeconds();
							}
							// Only exit-based hops are retried: at most constantTable[1] one-second
							// rounds on solid tiles, constantTable[5] three-second rounds otherwise.
							if (retry != 0) {
								int attempts = constantTable[2];
								int maxAttempts = solid ? constantTable[1] : constantTable[5];
								while (animPhase != nextTile && attempts < maxAttempts) {
									attempts++;
									int pendingEvent = GameCanvas.pendingEvent;
									Thread.sleep(solid ? 1000L : 3000L);
									focusOn(exitIndex);
									if (solid) {
										pauseAndWait();
										continue;
									}
									pauseFiveSeconds();
								}
							}
							if (animPhase == nextTile) {
								long spend = System.currentTimeMillis() - time;
								long remaining;
								// For example, with a stepDelay of 1500 and a hop that took 400
								// ms, the walker sleeps 1100 ms more. A hop slower than stepDelay
								// adds no sleep.
								if ((remaining = Navigator.stepDelay - spend) > 0L) {
									Thread.sleep(remaining);
								}
							}
						} else {
							// When the player is already on the next node, only a 100 ms pause is
							// taken.
							Thread.sleep(100L);
						}
					}
					// This normal exit falls through to clear isPaused. The early returns and the
					// exception path above return false without clearing it.
					break walk;
				} catch (Exception e) {
					return constantTable[2] != 0;
				}
			}
			return constantTable[2] != 0;
		}
		isPaused = constantTable[2] != 0;
		// Success means the player ended on the target; a walk that stopped partway returns false.
		if (animPhase == target) {
			return constantTable[32] != 0;
		}
		return constantTable[2] != 0;
	}
    private static int targetX;
    private static int scrollY;
    /**
     * Selects the floor image in render2: constantTable[3] picks altFloorImage, and any other
     * value picks floorImage.
     */
    public static int mapStyle;

    public static MapContext context;

    // ---- images ----
    private static Image logoShadow;
    private static Image buttonImage;
    private static Image[] images;

    // ---- strings ----
    private static String logoShadowPath;
    private static String buttonImagePath;
    private static String storedName;
    private static String storedLabel;
    private static String storedKey;
    private static String storedText;
    /**
     * Source text for initNumberTable, built by initStrings; every four chars become one int.
     */
    private static String packedConstants;

    // ====== string builders ======
    private static void initStrings() {
        if (sentinel != sentinel) { }
        // Every path and text here is built through decode. initStrings runs first in the static
        // block because initNumberTable reads packedConstants.
        logoShadowPath = decode(new byte[] {});
        edgeImagePath = decode(new byte[] {});
        buttonImagePath = decode(new byte[] {});
        floorImagePath = decode(new byte[] {});
        altFloorImagePath = decode(new byte[] {});
        storedName = decode(new byte[] {});
        storedLabel = decode(new byte[] {});
        storedKey = decode(new byte[] {});
        storedText = decode(new byte[] {});
        packedConstants = decode(new byte[] {});
    }

    public static void updateScrollTargets() {
        if (sentinel != sentinel) { }
        // The player position is divided by constantTable[0] into backdrop pixels, then the view
        // is centred on it and clamped to the map. For example, with viewWidth / constantTable[1]
        // equal to 88, viewWidth 176 and a 640-pixel-wide map, 600 is past 552 and becomes 464, 50
        // is below 88 and becomes constantTable[2], and 300 becomes 212.
        targetX = Unit.getInstance().posX / constantTable[0];
        targetY = Unit.getInstance().posY / constantTable[0];
        if (targetX > mapWidth * tileSize2 - viewWidth / constantTable[1]) {
            targetX = mapWidth * tileSize2 - viewWidth;
        } else if (targetX < viewWidth / constantTable[1]) {
            targetX = constantTable[2];
        } else {
            targetX -= viewWidth / constantTable[1];
        }
        // Unlike x, which is clamped before centring, y is centred first and clamped to the bottom
        // afterwards; both keep the view inside a map larger than the view.
        if (targetY < viewHeight / constantTable[1]) {
            targetY = constantTable[2];
        } else {
            targetY -= viewHeight / constantTable[1];
        }
        if (targetY > mapHeight * tileSize2 - viewHeight) {
            targetY = mapHeight * tileSize2 - viewHeight;
        }
    }

    // ====== misc loaders / utilities ======
    public static void loadBlob(int blobIndex, InputStream stream) {
        if (sentinel != sentinel) { }
        try {
            // An index at or past the end reallocates the array to blobIndex + constantTable[27]
            // slots and copies the old ones in; for example, 10 slots and index 12 give 12 +
            // constantTable[27] slots.
            if (blobs.length <= blobIndex) {
                byte[][] tmp = new byte[blobIndex + constantTable[27]][];
                System.arraycopy(blobs, constantTable[2], tmp, constantTable[2], blobs.length);
                blobs = tmp;
            }
            // Reads as many bytes as stream.available() reports. Failures are caught silently, and
            // a failed read can leave the new array in the slot partly filled. The stream is not
            // closed here.
            blobs[blobIndex] = new byte[stream.available()];
            new DataInputStream(stream).readFully(blobs[blobIndex]);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static int findPassableTile(int x, int y) {
        if (sentinel != sentinel) { }
        int testY = snapToTile(y);
        // If the snapped cell lacks the constantTable[1] bits, up to constantTable[7] cells are
        // tried, starting constantTable[137] above it and moving down one step each time. The
        // first flagged one strictly between 0 and height is returned; otherwise the snapped y
        // comes back even without the flag.
        if (!hasFlagAt(x, testY, constantTable[1])) {
            for (int hop = constantTable[2]; hop < constantTable[7]; hop++) {
                int candidate = testY - constantTable[137] + hop * constantTable[114];
                if (candidate > 0 && candidate < height && hasFlagAt(x, candidate, constantTable[1])) {
                    return candidate;
                }
            }
        }
        return testY;
    }

    public static final int snapToTile(int pixelCoord) {
        if (sentinel != sentinel) { }
        // Integer division truncates toward zero: with tileSize 16, 37 becomes 32, 16 stays 16 and
        // -5 becomes 0, not -16.
        return pixelCoord / tileSize * tileSize;
    }

    public static void releaseBlockImage() {
        if (sentinel != sentinel) { }
        // Only the current sheet reference is dropped before gc. render and render2 draw from
        // activeSheet, so reloadSheets has to run before they are used again.
        activeSheet = null;
        System.gc();
    }

    public static final int tileFlagAt(int x, int y) {
        if (sentinel != sentinel) { }
        try {
            // Uses the same fallback as tileAt, but from pixel coordinates. A y between -tileSize
            // and 0 truncates to row 0 and reads that row instead of the fallback; adjustY can
            // reach this case when it looks above the top.
            return tileFlags[(y / tileSize) * mapWidth + (x / tileSize)];
        } catch (Exception e) {
            return constantTable[152];
        }
    }

    static final void loadImages2() {
        if (sentinel != sentinel) { }
        // Each image loads only while its field is null, so repeated calls do not reload images
        // already held.
        if (logoShadow == null) {
            logoShadow = GameCanvas.loadImage(logoShadowPath);
        }
        if (edgeImage == null) {
            edgeImage = GameCanvas.loadImage(edgeImagePath);
        }
        if (buttonImage == null) {
            buttonImage = GameCanvas.loadImage(buttonImagePath);
        }
        if (floorImage == null) {
            floorImage = GameCanvas.loadImage(floorImagePath);
        }
        if (altFloorImage == null) {
            altFloorImage = GameCanvas.loadImage(altFloorImagePath);
        }
        System.gc();
    }

    // Eases the camera toward its target using fixed-point accumulators.
    public static void updateCamera() {
        if (sentinel != sentinel) { }
        // Easing runs whenever the map is at least as large as the view in either direction.
        if (mapWidth * tileSize2 >= viewWidth || mapHeight * tileSize2 >= viewHeight) {
            if (currentY != targetY) {
                // The y step goes through accelY and the carry scrollX, and the x step through
                // accelX and scrollY. Each frame the remaining distance is shifted left by
                // constantTable[1] and added to the carry; the carry shifted right by
                // constantTable[3] moves the camera, and masking with constantTable[4] keeps the
                // rest. For illustration, with shifts 2 and 4 and mask 15, a distance of 10 adds
                // 40, moves 2 pixels and carries 8.
                accelY = (targetY - currentY) << constantTable[1];
                scrollX += accelY;
                currentY += scrollX >> constantTable[3];
                scrollX &= constantTable[4];
            }
            if (currentX != targetX) {
                accelX = (targetX - currentX) << constantTable[1];
                scrollY += accelX;
                currentX += scrollY >> constantTable[3];
                scrollY &= constantTable[4];
            }
        }
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumberTable() {
        if (sentinel != sentinel) { }
        String packed = packedConstants;
        // Four chars make one int, most significant first, and chars left over past a multiple of
        // four are ignored. For example, the chars 0, 0, 1 and 44 give 256 + 44 = 300. Nothing
        // masks a char, so one above 0xFF would spill into the byte above it.
        int count = packed.length() / 4;
        constantTable = new int[count];
        for (int i = 0; i < count; i++) {
            constantTable[i] = (packed.charAt(i * 4) << 24)
                | (packed.charAt(i * 4 + 1) << 16)
                | (packed.charAt(i * 4 + 2) << 8)
                | packed.charAt(i * 4 + 3);
        }
    }

    public static final int snapToGrid(int pixelCoord) {
        if (sentinel != sentinel) { }
        return pixelCoord / tileSize * tileSize;
    }

    // Decodes the bytes and checks them against the trailing 16-bit checksum.
    private static String decode(byte[] src) {
        if (sentinel != sentinel) { }
        // src holds src.length - 2 payload bytes followed by two checksum bytes, high byte first.
        int len = src.length - 2;
        byte[] out = new byte[len];
        byte[] ks = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i * 13) & 0xFF and with the key byte at (i * 7 + 3) & 0xF,
            // then the key byte at i & 0xF is subtracted, all kept to eight bits. Key positions
            // therefore range from 0 to 15.
            out[i] = (byte)((((src[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (ks[(i * 7 + 3) & 0xF] & 0xFF)) - (ks[i & 0xF] & 0xFF)) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < len; i++) {
            // The checksum is cs * 31 + byte, kept to 16 bits. For output bytes 65 and 66, cs goes
            // 65, then 65 * 31 + 66 = 2081, so the trailing bytes must be 0x08 and 0x21.
            cs = ((cs * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }
        // A mismatch, like an encoding failure below, returns an empty string instead of throwing.
        if (cs != (((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void pauseAndWait() {
        if (sentinel != sentinel) { }
        synchronized (lock) {
            // Uses the same handshake as the other pauses with a 2000 ms limit; navigateTo uses it
            // for solid nodes.
            notifyPending = constantTable[32] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }

    public static final void render2(ScaledGraphics graphics) {
        if (sentinel != sentinel) { }
        // Draws only while GameCanvas.lowMemory is clear, over Board's visible cell range.
        if (!GameCanvas.lowMemory) {
            for (int i = Board.startX; i < Board.endX; i++) {
                for (int j = Board.startY; j < Board.endY; j++) {
                    Image anim;
                    if (mapStyle == constantTable[3]) {
                        anim = altFloorImage;
                    } else {
                        anim = floorImage;
                    }
                    if ((tileAt(i, j) & constantTable[68]) == constantTable[68]) {
                        graphics.drawImage(logoShadow, i * tileSize, j * tileSize, constantTable[2]);
                    }
                    if ((tileAt(i, j) & constantTable[31]) == constantTable[31]) {
                        // Animated frame: the source y is ((frameTick % constantTable[8]) >>
                        // constantTable[1]) * constantTable[114], so each frame holds for 2 to the
                        // power constantTable[1] ticks.
                        graphics.drawRegion(anim, constantTable[2], ((GameCanvas.frameTick % constantTable[8]) >> constantTable[1]) * constantTable[114], constantTable[114], constantTable[114], constantTable[2], i * tileSize, j * tileSize, constantTable[2]);
                    }
                    if ((tileAt(i, j) & constantTable[71]) == constantTable[71]) {
                        // Cells with every bit of constantTable[71] are drawn here from their own
                        // tile code. render skips those cells, so the two methods split the work.
                        graphics.drawRegion(activeSheet, constantTable[2], (tiles[j * mapWidth + i] - constantTable[32]) * tileSize, constantTable[114], constantTable[114], constantTable[2], i * tileSize, j * tileSize, constantTable[2]);
                    }
                }
            }
            // Extra rows below the map need a pointer, the menu hint shown, a mapStyle other than
            // constantTable[3], and Board's range reaching the last rows. The last row's look is
            // repeated for rows row + constantTable[32] through row + constantTable[3].
            if (mapStyle != constantTable[3] && GameCanvas.hasPointer && GameCanvas.showMenuHint && Board.endY >= mapHeight - constantTable[1]) {
                for (int i = Board.startX; i < Board.endX; i++) {
                    int row = mapHeight - constantTable[1];
                    int tile = tiles[row * mapWidth + i] - constantTable[32];
                    if ((tileAt(i, row) & constantTable[29]) == constantTable[29]) {
                        for (int j = constantTable[32]; j <= constantTable[3]; j++) {
                            graphics.drawRegion(edgeImage, constantTable[2], constantTable[114] * (GameCanvas.frameTick % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], i * tileSize, (row + j) * tileSize, constantTable[2]);
                        }
                    } else {
                        // This value stays in currentTile after render2 returns, so later frames
                        // see it too.
                        if (animPhase == constantTable[31]) {
                            currentTile = constantTable[89];
                        }
                        // Cells with the constantTable[1] or constantTable[31] bits draw
                        // currentTile instead of their own tile; a negative result draws nothing.
                        if ((tileAt(i, row) & constantTable[1]) == constantTable[1] || (tileAt(i, row) & constantTable[31]) == constantTable[31]) {
                            tile = currentTile;
                        }
                        if (tile >= 0) {
                            for (int j = constantTable[32]; j <= constantTable[3]; j++) {
                                graphics.drawRegion(activeSheet, constantTable[2], tile * tileSize, constantTable[114], constantTable[114], constantTable[2], i * tileSize, (row + j) * tileSize, constantTable[2]);
                            }
                        }
                    }
                }
            }
        }
    }
   private static int parallaxDelta;
   private static int parallaxX;

   public static final boolean hasFlagAt(int x, int y, int flag) {
      if(guardValue != guardValue) {
      }
      try {
         // Pixel coordinates become a column and row, then a row-major index. For example, with
         // tileSize 16, x 40 and y 20 give column 2 and row 1, so index mapWidth + 2. Every bit
         // of flag must be set, not just one. An x past the row end is not caught here; it reads
         // the start of the next row.
         if((tileFlags[y / tileSize * mapWidth + x / tileSize] & flag) == flag) {
            return constantTable[32] != 0;
         }
         return constantTable[2] != 0;
      } catch (Exception e) {
         return constantTable[2] != 0;
      }
   }

   public static int keyToTile(int key) {
      if(guardValue != guardValue) {
      }
      // Only keys accepted by isSolid are mapped. Other keys, and solid keys not listed, return
      // constantTable[132], the same value render treats as a cell to skip.
      if(isSolid(key)) {
         switch(key) {
         case 91:
            return constantTable[48];
         case 92:
            return constantTable[49];
         case 94:
            return constantTable[115];
         case 95:
            return constantTable[117];
         case 96:
            return constantTable[51];
         case 105:
            return constantTable[104];
         case 106:
            return constantTable[105];
         case 107:
            return constantTable[79];
         case 108:
            return constantTable[80];
         case 114:
            return constantTable[89];
         case 115:
            return constantTable[53];
         case 125:
            return constantTable[85];
         case 126:
            return constantTable[86];
         case 127:
            return constantTable[65];
         case 157:
            return constantTable[157];
         case 158:
            return constantTable[158];
         case 159:
            return constantTable[156];
         default:
            break;
         }
      }

      return constantTable[132];
   }

   /**
    * Reads animPhase, not a parameter. The result is constantTable[32] != 0 only when animPhase equals
    * constantTable[73] or constantTable[174], or falls in either inclusive range.
    */
   public static boolean isSolidTile() {
      if(guardValue != guardValue) {
      }
      // The two inclusive ranges are constantTable[54] to constantTable[112] and constantTable[76]
      // to constantTable[72].
      if(animPhase != constantTable[73] && (animPhase < constantTable[54] || animPhase > constantTable[112])
            && (animPhase < constantTable[76] || animPhase > constantTable[72]) && animPhase != constantTable[174]) {
         return constantTable[2] != 0;
      }
      return constantTable[32] != 0;
   }

   /**
    * Exactly eight table values count as blocked; any other key gives constantTable[2] != 0.
    */
   public static boolean isBlockedKey(int key) {
      if(guardValue != guardValue) {
      }
      if(key != constantTable[27] && key != constantTable[63] && key != constantTable[44] && key != constantTable[29]
            && key != constantTable[59] && key != constantTable[38] && key != constantTable[137] && key != constantTable[109]) {
         return constantTable[2] != 0;
      }
      return constantTable[32] != 0;
   }

   private static int tileAt(int col, int row) {
      if(guardValue != guardValue) {
      }
      try {
         // Same row-major layout as hasFlagAt. An out-of-range cell, such as the row above row 0,
         // yields constantTable[152] instead of throwing; render relies on this when it looks one row
         // up.
         return tileFlags[row * mapWidth + col];
      } catch (Exception e) {
         return constantTable[152];
      }
   }

   public static final void render(ScaledGraphics graphics) {
      if(guardValue != guardValue) {
      }
      // The visible range comes from World. tiles, tileFlags and activeSheet must all be loaded
      // before the first call.
      for(int col = World.startCol; col < World.endCol; ++col) {
         for(int row = World.startRow; row < World.endRow; ++row) {
            // tiles holds chars offset by constantTable[32]; the offset is removed to get the sheet
            // index.
            int tile = tiles[row * mapWidth + col] - constantTable[32];
            // Cells whose flags hold every bit of constantTable[71] draw nothing at all.
            if((tileAt(col, row) & constantTable[71]) != constantTable[71]) {
               // In mode constantTable[3], cells with the constantTable[31] bits draw from the
               // tile of the cell above. Some tiles above map to fixed sheet entries, some draw
               // nothing, and the rest draw as they are.
               if(renderMode == constantTable[3] && (tileAt(col, row) & constantTable[31]) == constantTable[31]) {
                  int aboveRow = row - constantTable[32];
                  // This reads through getTile, so the row above row 0 gives its fallback
                  // instead of throwing.
                  tile = getTile(col, aboveRow) - constantTable[32];
                  if(tile == constantTable[4]) {
                     graphics.drawRegion(activeSheet, constantTable[2], constantTable[63] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     continue;
                  }

                  if(tile == constantTable[5]) {
                     graphics.drawRegion(activeSheet, constantTable[2], constantTable[7] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     continue;
                  }

                  if(tile == constantTable[64] || tile == constantTable[44] || tile == constantTable[4]) {
                     graphics.drawRegion(activeSheet, constantTable[2], constantTable[63] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     continue;
                  }

                  if(tile == constantTable[39] || tile == constantTable[141] || tile == constantTable[11]) {
                     graphics.drawRegion(activeSheet, constantTable[2], constantTable[13] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     continue;
                  }

                  if(tile == constantTable[114] || tile == constantTable[58] || tile == constantTable[56] || tile == constantTable[57]
                        || tile == constantTable[66] || tile == constantTable[0] || tile == constantTable[30]) {
                     continue;
                  }

                  if(tile == constantTable[132]) {
                     continue;
                  }

                  // No continue follows this draw, so tile keeps the above cell's index, and the
                  // drawing at the end of the loop body draws this cell again with it.
                  graphics.drawRegion(activeSheet, constantTable[2], tile * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
               }

               // Mode constantTable[32] draws edge frames cycling by frameTime % constantTable[3]
               // on constantTable[29] cells. Cells with constantTable[31] or constantTable[68]
               // bits repeat that frame under such a cell, and under a constantTable[43] cell they
               // draw the sheet region at source y constantTable[142].
               if(renderMode == constantTable[32]) {
                  if((tileAt(col, row) & constantTable[29]) == constantTable[29]) {
                     graphics.drawRegion(edgeImage, constantTable[2], constantTable[114] * (GameState.frameTime % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     continue;
                  }

                  if((tileAt(col, row) & constantTable[31]) == constantTable[31] || (tileAt(col, row) & constantTable[68]) == constantTable[68]) {
                     if((tileAt(col, row - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                        graphics.drawRegion(edgeImage, constantTable[2], constantTable[114] * (GameState.frameTime % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                        continue;
                     }

                     if((tileAt(col, row - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                        graphics.drawRegion(activeSheet, constantTable[2], constantTable[142], constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                        continue;
                     }
                  }
               }

               if(renderMode == constantTable[1]) {
                  if((tileAt(col, row) & constantTable[29]) == constantTable[29]) {
                     // The frame is (frameTime mod constantTable[8]) shifted right by constantTable[32], so
                     // each frame holds for several ticks when the shift is positive.
                     graphics.drawRegion(edgeImage, constantTable[2], constantTable[114] * (GameState.frameTime % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     continue;
                  }

                  // Tile constantTable[63] uses the animated buttonImage, and tile
                  // constantTable[107] draws sheet entry constantTable[92].
                  if(tile == constantTable[63]) {
                     graphics.drawRegion(buttonImage, constantTable[2], constantTable[114] * (GameState.frameTime % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     continue;
                  }

                  if(tile == constantTable[107]) {
                     graphics.drawRegion(activeSheet, constantTable[2], constantTable[92] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     continue;
                  }

                  if((tileAt(col, row) & constantTable[31]) == constantTable[31] || (tileAt(col, row) & constantTable[68]) == constantTable[68]) {
                     if((tileAt(col, row - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                        graphics.drawRegion(edgeImage, constantTable[2], constantTable[114] * (GameState.frameTime % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                        continue;
                     }

                     if((tileAt(col, row - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                        // The source x below steps by constantTable[114], not tileSize as in the other
                        // branches.
                        int above = getTile(col, row - constantTable[32]);
                        int frame;
                        // constantTable[12] above gives frame constantTable[46]. constantTable[66]
                        // or constantTable[67] above defers to the tile two rows up. Other tiles
                        // below constantTable[127] give constantTable[57], and higher ones
                        // constantTable[81]. A tile two rows up that is neither constantTable[12]
                        // nor below constantTable[127] becomes the frame itself.
                        if(above == constantTable[12]) {
                           frame = constantTable[46];
                        } else if(above == constantTable[66] || above == constantTable[67]) {
                           // look one more row up to pick the frame
                           frame = getTile(col, row - constantTable[1]);
                           if(frame == constantTable[12]) {
                              frame = constantTable[46];
                           } else if(frame < constantTable[127]) {
                              frame = constantTable[57];
                           }
                        } else if(above < constantTable[127]) {
                           frame = constantTable[57];
                        } else {
                           frame = constantTable[81];
                        }

                        graphics.drawRegion(activeSheet, constantTable[2], frame * constantTable[114], constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                        continue;
                     }
                  }
               }

               // Mode constantTable[33] works like the mode above, with buttonImage on tile
               // constantTable[58]. Under a constantTable[43] cell the frame is the above tile
               // code, or the one two rows up when that code is constantTable[119], with
               // constantTable[40] read as constantTable[39], then decremented by one.
               if(renderMode == constantTable[33]) {
                  if((tileAt(col, row) & constantTable[29]) == constantTable[29]) {
                     graphics.drawRegion(edgeImage, constantTable[2], constantTable[114] * (GameState.frameTime % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     continue;
                  }

                  if(tile == constantTable[58]) {
                     graphics.drawRegion(buttonImage, constantTable[2], constantTable[114] * (GameState.frameTime % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     continue;
                  }

                  if((tileAt(col, row) & constantTable[31]) == constantTable[31] || (tileAt(col, row) & constantTable[68]) == constantTable[68]) {
                     if((tileAt(col, row - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                        graphics.drawRegion(edgeImage, constantTable[2], constantTable[114] * (GameState.frameTime % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                        continue;
                     }

                     if((tileAt(col, row - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                        int above = getTile(col, row - constantTable[32]);
                        if(above == constantTable[119]) {
                           above = getTile(col, row - constantTable[1]);
                        }

                        if(above == constantTable[40]) {
                           above = constantTable[39];
                        }

                        --above;
                        graphics.drawRegion(activeSheet, constantTable[2], above * constantTable[114], constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                        continue;
                     }
                  }
               }

               // Cells with the constantTable[62] bits use an x scaled toward the view: the offset
               // from the view is multiplied by (tileSize - constantTable[1]) and divided by
               // tileSize. For example, with tileSize 16 and a factor of 14, an offset of 160
               // pixels becomes 140.
               if((tileAt(col, row) & constantTable[62]) == constantTable[62]) {
                  // parallax layer: shifted relative to the camera
                  parallaxDelta = col * tileSize - World.cameraX - World.viewOffsetX;
                  parallaxX = (tileSize - constantTable[1]) * parallaxDelta / tileSize + World.viewOffsetX;
                  graphics.drawRegion(activeSheet, constantTable[2], tile * tileSize, constantTable[114], constantTable[114], constantTable[2], parallaxX + World.cameraX, row * tileSize, constantTable[2]);
               } else if((tileAt(col, row) & constantTable[143]) == constantTable[143]) {
                  if(tile != constantTable[132]) {
                     // A strip constantTable[32] pixels high is drawn first. The full tile is then
                     // drawn shifted down by the same amount.
                     graphics.drawRegion(activeSheet, constantTable[2], tile * tileSize, constantTable[114], constantTable[32], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
                     graphics.drawRegion(activeSheet, constantTable[2], tile * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize + constantTable[32], constantTable[2]);
                  }
               } else if(tile != constantTable[132]) {
                  graphics.drawRegion(activeSheet, constantTable[2], tile * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, row * tileSize, constantTable[2]);
               }
            }
         }
      }
   }

   public static boolean isLayerCode(int code) {
      if(guardValue != guardValue) {
      }
      // navigateTo tests the same inclusive range, constantTable[93] to constantTable[109], when
      // choosing its normal-hop branch.
      if(code >= constantTable[93] && code <= constantTable[109]) {
         return constantTable[32] != 0;
      }
      return constantTable[2] != 0;
   }

   public static void reloadSheets() {
      if(guardValue != guardValue) {
      }
      // The old sheet is dropped and gc runs before the lookup. renderMode must be a valid index
      // into both arrays, and since loadImages starts at constantTable[32], lower indexes stay
      // null unless set elsewhere.
      activeSheet = null;
      System.gc();
      activeSheet = mainSheets[renderMode];
      secondarySheet = tileImages[renderMode];
   }

}
