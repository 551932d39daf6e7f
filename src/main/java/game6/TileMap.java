/*
 * Holds the static state of a tile map and its navigation graph. At class load it unpacks an int
 * table from a decoded string, wires a fixed node graph into adjacency, and reads one raw byte
 * resource per node index into levelData. loadLevel parses the bytes for currentCell into
 * glyphChars, and renderLayer turns those glyphs into tileFlags bits and prerenders a minimap
 * image. drawMap, paint and renderMap then draw from these arrays, with images picked by
 * animationPhase. navigateTo runs a shortest-hop search over adjacency from currentCell, then
 * drives the Unit.instance() unit hop by hop through jumpToNode, pausing on a shared lock that
 * stopWorker notifies; loadLevel must precede renderLayer, and loadFrameImages must precede
 * loadLevelImages.
 */
package game6;

import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
	
	/**
	 * Raw bytes per node index, filled at class load from resources named resourcePathPrefix plus
	 * the index, and later by readPageData. loadLevel parses the entry for currentCell, so that
	 * entry must be non-null before loadLevel runs.
	 */
	private static byte[][] levelData;
	
	/**
	 * Vertical scroll offset of the minimap in map pixels. updateCamera eases it toward targetY,
	 * and renderMap translates by its negative and clamps markers against it.
	 */
	private static int flagCounter;
	
	/**
	 * Per-animationPhase vertical tile strips loaded from altFramePrefix. loadLevelImages copies
	 * the current one into bgImage, which renderLayer samples when prerendering mapImage.
	 */
	private static Image[] tileImages;
	
	/**
	 * navigateTo's unsettled set: every entry is set when a search starts, and an entry is cleared
	 * when that node is settled as the nearest one, so a cleared entry means its distance is
	 * final.
	 */
	private static boolean[] enabledFlags;
	
	/**
	 * Predecessor of each node on the best route found so far; navigateTo follows it back from the
	 * target to rebuild the path.
	 */
	private static short[] previousNode;
  /**
   * Side length in pixels of one minimap cell. mapImage is mapWidth * cellPixels by mapHeight *
   * cellPixels before scaling, and updateTargets clamps scrolling against the same products.
   */
  public static int cellPixels;
    private static String dialogLabel;
    /**
     * Per-animationPhase tile strips loaded from framePrefix. loadLevelImages copies one into
     * currentImage, the source image for drawMap and paint.
     */
    private static Image[] cachedImages;
    /**
     * Neighbour lists of the navigation graph, indexed by node. A neighbour's position within its
     * row matters: navigateTo passes that slot index to moveCursorTo, which reads the PathNode at
     * the same index in nodes, so reordering a row changes which exit is taken.
     */
    private static short[][] adjacency;
   private static String edgeTilesPath;
   private static String constantsData;
   private static Image framesImage;
   private static Image frames;
   /**
    * Horizontal scroll target for the minimap, set by updateTargets and approached by pixelCount
    * in updateCamera.
    */
   private static int repeatCount;
   /**
    * Vertical scroll target for the minimap, approached by flagCounter in updateCamera.
    */
   private static int targetY;
   /**
    * Leftover low bits of the vertical easing step. They are carried between updateCamera calls so
    * that small differences still add up to a move.
    */
   private static int fadeLevel;
	/**
	 * Scratch value in drawMap: a parallax cell's x position relative to the view.
	 */
	private static int colorCode;

    private static Image shadowImage;
    private static int   currentNode;
    private static int   timeCount;
    private static int   queueSize;
    public static int    viewWidth;
    public static int    viewHeight;
    /**
     * Colours for the minimap frame lines, indexed by line number in renderMap's frame loop. Two
     * entries are set from the table, and the rest keep the default 0, which is passed to setColor
     * as is.
     */
    private static int[] tileCache;
    private static String embeddedDataFile;
    public static String[] textLines;
    /**
     * Hop count from the start node during navigateTo. constants[132] marks a node not yet
     * reached.
     */
    private static int[] distances;
    private static String decorTilesPath;
    private static String depressionTilesPath;
    public static int    pixelWidth;
    public static byte   alphaLevel;
    public static int    menuIndex;
    private static int   animSpeed;
    private static int   attemptedWarps;
    /**
     * renderLayer looks up each cell index, written as a decimal string, in this cache and gives
     * the cell flag constants[1] when an entry exists.
     */
    public static StringCache camera;
    public static StringCache navigationB;
    public static int    pixelHeight;
    private static Image borderImage;
    /**
     * Index of the current node. It selects levelData in loadLevel and the waypoint lists in
     * renderMap, and it is the start of navigateTo, which compares it with each expected node as
     * the walk proceeds.
     */
    public static short  currentCell;
    /**
     * Int table unpacked by initConstants. Nearly every number in this class is read from it, so
     * it must be filled before any other static initialiser step uses it.
     */
    private static int[] constants;
    /**
     * Walk flag for navigateTo. It is set when a route walk starts and tested before each hop, so
     * clearing it from another thread stops the walk after the current hop.
     */
    public static boolean searching;
    public static String userText;
    private static String shadowTilesPath;
    public static int    viewIndex;
    /**
     * Monitor shared by awaitSignal, awaitSignalFor, pauseBriefly and stopWorker.
     */
    private static Object lock;
    private static Image alternateFloorTiles;
    private static int   currentWarp;
    public static int    tileHeight;
    public static byte   tileSize;
    public static short  spriteCode;
    public static char[] glyphChars;
    /**
     * Each waiting method sets this before it waits. stopWorker notifies only while it is set and
     * then clears it, so a notify is skipped when nobody has marked itself as waiting.
     */
    public static boolean frameWaiting;
    private static Image floorTiles;
    private static String floorTilesPath;
    /**
     * Scaled horizontal gap between the scroll target and the current scroll, recomputed by
     * updateCamera whenever the two differ.
     */
    private static int   accelX;
    private static String alternateFloorTilesPath;
    public static int    animationPhase;
    public static int    bannerHeight;
    public static int    pixelCount;
    private static int   accelY;
    private static int   targetX;
    public static int    mapWidth;
    private static Image bgImage;
    public static int    mapHeight;
    public static Image  mapImage;
    private static String framePrefix;
    public static int    configIndex;
    private static int   guard;
    public static int    gridColumns;
    public static int    gridRows;
    private static String altFramePrefix;
    public static String pendingLabel;
    private static String frameSuffix;
    /**
     * PathNode entries addressed by exit slot index. jumpToNode reads an entry's rectangle
     * (startX, startY, x, y) to decide where to place the unit.
     */
    public static Vector nodes;
    public static byte   sizeCode;
    private static Image currentImage;
    /**
     * Strip row that paint uses to fill below the last map row. renderLayer overwrites it for each
     * matching glyph, so the last matching cell in scan order wins.
     */
    private static int   animFrame;
    private static String resourcePathPrefix;
    /**
     * Bit flags per map cell, row-major with mapWidth columns. loadLevel allocates a fresh array
     * and renderLayer ORs bits into it; hasTileFlag, getCellFlags and tileFlagAt all read it.
     */
    public static int[]  tileFlags;
    public static int    hintY;
    /**
     * Leftover low bits of the horizontal easing step, the counterpart of fadeLevel.
     */
    private static int   frameCount;
    public static byte   pathSpeed;
    public static int    cursorIndex;

    static {
        // The string fields are decoded first because initConstants reads constantsData and the
        // loader loop below builds paths from resourcePathPrefix.
        initStrings();
        initConstants();
        // tileSize comes from the table, so it is valid only after initConstants. snapToTile and
        // the coordinate lookups divide by it.
        tileSize     = (byte) constants[114];
        pendingLabel = null;
        userText     = "";

        nodes       = new Vector();
        camera      = new StringCache();
        navigationB = new StringCache();
        // Reads the same constants entry that sizes tileCache below, so cellPixels starts equal
        // to tileCache's length.
        cellPixels = constants[1];
        int[] cacheInit = new int[constants[1]];
        cacheInit[constants[2]] = constants[175];
        cacheInit[constants[32]] = constants[176];
        tileCache = cacheInit;
        // All four search arrays share the node count constants[177]. Every node number stored in
        // adjacency has to be below it, or navigateTo indexes past the arrays' ends.
        adjacency    = new short[constants[177]][];
        enabledFlags = new boolean[constants[177]];
        distances    = new int[constants[177]];
        previousNode = new short[constants[177]];

        // linked nodes of each node
        int node;
        short[] links;

        // Each block below follows one pattern: pick a node, allocate its row at a size taken from
        // the table, store neighbours at slot positions that are also table entries, then install
        // the row. Unfilled slots keep the default 0, so the row size and the number of stores
        // have to agree, or the search treats index 0 as a neighbour.
        node = constants[2];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[133];
        adjacency[node] = links;

        // This row and the rows installed for constants[133] and constants[100] end with the same
        // long tail of neighbours. These three nodes therefore link to one another and to the same
        // set of branch entries.
        node = constants[32];
        links = new short[constants[30]];
        links[constants[2]] = (short) constants[1];
        links[constants[32]] = (short) constants[33];
        links[constants[1]] = (short) constants[133];
        links[constants[33]] = (short) constants[100];
        links[constants[3]] = (short) constants[47];
        links[constants[5]] = (short) constants[50];
        links[constants[6]] = (short) constants[121];
        links[constants[7]] = (short) constants[88];
        links[constants[8]] = (short) constants[84];
        links[constants[34]] = (short) constants[156];
        links[constants[27]] = (short) constants[110];
        links[constants[28]] = (short) constants[83];
        links[constants[0]] = (short) constants[36];
        adjacency[node] = links;

        node = constants[1];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[6];
        links[constants[32]] = (short) constants[32];
        adjacency[node] = links;

        node = constants[33];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[32];
        links[constants[32]] = (short) constants[3];
        adjacency[node] = links;

        node = constants[3];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[33];
        links[constants[32]] = (short) constants[5];
        adjacency[node] = links;

        node = constants[5];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[7];
        links[constants[32]] = (short) constants[3];
        adjacency[node] = links;

        node = constants[6];
        links = new short[constants[3]];
        links[constants[2]] = (short) constants[7];
        links[constants[32]] = (short) constants[1];
        links[constants[1]] = (short) constants[56];
        links[constants[33]] = (short) constants[57];
        adjacency[node] = links;

        node = constants[7];
        links = new short[constants[33]];
        links[constants[2]] = (short) constants[6];
        links[constants[32]] = (short) constants[5];
        links[constants[1]] = (short) constants[8];
        adjacency[node] = links;

        node = constants[8];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[7];
        links[constants[32]] = (short) constants[34];
        adjacency[node] = links;

        node = constants[34];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[8];
        links[constants[32]] = (short) constants[27];
        adjacency[node] = links;

        // The rows for constants[27], constants[63], constants[44], constants[29], constants[59],
        // constants[38] and constants[137] each hold two local neighbours, then the other six of
        // this group, then constants[110]. These seven are the isHazardTile set apart from
        // constants[109].
        node = constants[27];
        links = new short[constants[34]];
        links[constants[2]] = (short) constants[34];
        links[constants[32]] = (short) constants[28];
        links[constants[1]] = (short) constants[63];
        links[constants[33]] = (short) constants[44];
        links[constants[3]] = (short) constants[29];
        links[constants[5]] = (short) constants[59];
        links[constants[6]] = (short) constants[38];
        links[constants[7]] = (short) constants[137];
        links[constants[8]] = (short) constants[110];
        adjacency[node] = links;

        node = constants[28];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[0];
        links[constants[32]] = (short) constants[27];
        adjacency[node] = links;

        node = constants[0];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[28];
        links[constants[32]] = (short) constants[14];
        adjacency[node] = links;

        node = constants[30];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[14];
        links[constants[32]] = (short) constants[37];
        adjacency[node] = links;

        node = constants[37];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[30];
        links[constants[32]] = (short) constants[4];
        adjacency[node] = links;

        node = constants[4];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[37];
        links[constants[32]] = (short) constants[62];
        adjacency[node] = links;

        node = constants[62];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[4];
        links[constants[32]] = (short) constants[63];
        adjacency[node] = links;

        node = constants[63];
        links = new short[constants[34]];
        links[constants[2]] = (short) constants[62];
        links[constants[32]] = (short) constants[64];
        links[constants[1]] = (short) constants[27];
        links[constants[33]] = (short) constants[44];
        links[constants[3]] = (short) constants[29];
        links[constants[5]] = (short) constants[59];
        links[constants[6]] = (short) constants[38];
        links[constants[7]] = (short) constants[137];
        links[constants[8]] = (short) constants[110];
        adjacency[node] = links;

        node = constants[64];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[63];
        links[constants[32]] = (short) constants[66];
        adjacency[node] = links;

        node = constants[66];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[64];
        links[constants[32]] = (short) constants[15];
        adjacency[node] = links;

        node = constants[56];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[6];
        adjacency[node] = links;

        node = constants[57];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[44];
        links[constants[32]] = (short) constants[6];
        adjacency[node] = links;

        node = constants[44];
        links = new short[constants[34]];
        links[constants[2]] = (short) constants[58];
        links[constants[32]] = (short) constants[57];
        links[constants[1]] = (short) constants[27];
        links[constants[33]] = (short) constants[63];
        links[constants[3]] = (short) constants[29];
        links[constants[5]] = (short) constants[59];
        links[constants[6]] = (short) constants[38];
        links[constants[7]] = (short) constants[137];
        links[constants[8]] = (short) constants[110];
        adjacency[node] = links;

        node = constants[58];
        links = new short[constants[33]];
        links[constants[2]] = (short) constants[44];
        links[constants[32]] = (short) constants[178];
        links[constants[1]] = (short) constants[119];
        adjacency[node] = links;

        node = constants[114];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[16];
        links[constants[32]] = (short) constants[9];
        adjacency[node] = links;

        node = constants[119];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[58];
        links[constants[32]] = (short) constants[122];
        adjacency[node] = links;

        node = constants[122];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[133];
        links[constants[32]] = (short) constants[119];
        adjacency[node] = links;

        node = constants[133];
        links = new short[constants[30]];
        links[constants[2]] = (short) constants[122];
        links[constants[32]] = (short) constants[170];
        links[constants[1]] = (short) constants[32];
        links[constants[33]] = (short) constants[100];
        links[constants[3]] = (short) constants[47];
        links[constants[5]] = (short) constants[50];
        links[constants[6]] = (short) constants[121];
        links[constants[7]] = (short) constants[88];
        links[constants[8]] = (short) constants[84];
        links[constants[34]] = (short) constants[156];
        links[constants[27]] = (short) constants[110];
        links[constants[28]] = (short) constants[83];
        links[constants[0]] = (short) constants[36];
        adjacency[node] = links;

        node = constants[170];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[133];
        links[constants[32]] = (short) constants[134];
        adjacency[node] = links;

        node = constants[155];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[134];
        links[constants[32]] = (short) constants[61];
        adjacency[node] = links;

        node = constants[61];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[155];
        links[constants[32]] = (short) constants[179];
        adjacency[node] = links;

        node = constants[179];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[29];
        links[constants[32]] = (short) constants[61];
        adjacency[node] = links;

        node = constants[29];
        links = new short[constants[34]];
        links[constants[2]] = (short) constants[179];
        links[constants[32]] = (short) constants[55];
        links[constants[1]] = (short) constants[27];
        links[constants[33]] = (short) constants[63];
        links[constants[3]] = (short) constants[44];
        links[constants[5]] = (short) constants[59];
        links[constants[6]] = (short) constants[38];
        links[constants[7]] = (short) constants[137];
        links[constants[8]] = (short) constants[110];
        adjacency[node] = links;

        node = constants[69];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[55];
        links[constants[32]] = (short) constants[70];
        adjacency[node] = links;

        node = constants[70];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[67];
        links[constants[32]] = (short) constants[69];
        adjacency[node] = links;

        node = constants[67];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[70];
        links[constants[32]] = (short) constants[180];
        adjacency[node] = links;

        node = constants[9];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[45];
        links[constants[32]] = (short) constants[114];
        adjacency[node] = links;

        node = constants[45];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[9];
        adjacency[node] = links;

        node = constants[59];
        links = new short[constants[34]];
        links[constants[2]] = (short) constants[98];
        links[constants[32]] = (short) constants[17];
        links[constants[1]] = (short) constants[27];
        links[constants[33]] = (short) constants[63];
        links[constants[3]] = (short) constants[44];
        links[constants[5]] = (short) constants[29];
        links[constants[6]] = (short) constants[38];
        links[constants[7]] = (short) constants[137];
        links[constants[8]] = (short) constants[110];
        adjacency[node] = links;

        node = constants[60];
        links = new short[constants[33]];
        links[constants[2]] = (short) constants[100];
        links[constants[32]] = (short) constants[136];
        links[constants[1]] = (short) constants[127];
        adjacency[node] = links;

        node = constants[127];
        links = new short[constants[33]];
        links[constants[2]] = (short) constants[60];
        links[constants[32]] = (short) constants[97];
        links[constants[1]] = (short) constants[128];
        adjacency[node] = links;

        node = constants[128];
        links = new short[constants[33]];
        links[constants[2]] = (short) constants[181];
        links[constants[32]] = (short) constants[127];
        links[constants[1]] = (short) constants[38];
        adjacency[node] = links;

        node = constants[181];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[138];
        links[constants[32]] = (short) constants[128];
        adjacency[node] = links;

        node = constants[38];
        links = new short[constants[34]];
        links[constants[2]] = (short) constants[128];
        links[constants[32]] = (short) constants[39];
        links[constants[1]] = (short) constants[27];
        links[constants[33]] = (short) constants[63];
        links[constants[3]] = (short) constants[44];
        links[constants[5]] = (short) constants[29];
        links[constants[6]] = (short) constants[59];
        links[constants[7]] = (short) constants[137];
        links[constants[8]] = (short) constants[110];
        adjacency[node] = links;

        node = constants[39];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[38];
        links[constants[32]] = (short) constants[40];
        adjacency[node] = links;

        node = constants[40];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[39];
        links[constants[32]] = (short) constants[182];
        adjacency[node] = links;

        node = constants[136];
        links = new short[constants[33]];
        links[constants[2]] = (short) constants[96];
        links[constants[32]] = (short) constants[60];
        links[constants[1]] = (short) constants[183];
        adjacency[node] = links;

        node = constants[183];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[136];
        links[constants[32]] = (short) constants[137];
        adjacency[node] = links;

        node = constants[137];
        links = new short[constants[34]];
        links[constants[2]] = (short) constants[183];
        links[constants[32]] = (short) constants[10];
        links[constants[1]] = (short) constants[27];
        links[constants[33]] = (short) constants[63];
        links[constants[3]] = (short) constants[44];
        links[constants[5]] = (short) constants[29];
        links[constants[6]] = (short) constants[59];
        links[constants[7]] = (short) constants[38];
        links[constants[8]] = (short) constants[110];
        adjacency[node] = links;

        node = constants[184];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[10];
        links[constants[32]] = (short) constants[11];
        adjacency[node] = links;

        node = constants[10];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[137];
        links[constants[32]] = (short) constants[184];
        adjacency[node] = links;

        node = constants[11];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[141];
        links[constants[32]] = (short) constants[184];
        adjacency[node] = links;

        node = constants[141];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[11];
        links[constants[32]] = (short) constants[31];
        adjacency[node] = links;

        node = constants[182];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[46];
        links[constants[32]] = (short) constants[40];
        adjacency[node] = links;

        node = constants[46];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[12];
        links[constants[32]] = (short) constants[182];
        adjacency[node] = links;

        node = constants[12];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[46];
        adjacency[node] = links;

        node = constants[13];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[100];
        adjacency[node] = links;

        node = constants[14];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[0];
        links[constants[32]] = (short) constants[30];
        adjacency[node] = links;

        node = constants[15];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[66];
        adjacency[node] = links;

        node = constants[16];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[17];
        links[constants[32]] = (short) constants[114];
        adjacency[node] = links;

        node = constants[134];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[170];
        links[constants[32]] = (short) constants[155];
        adjacency[node] = links;

        node = constants[55];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[69];
        links[constants[32]] = (short) constants[29];
        adjacency[node] = links;

        node = constants[138];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[181];
        adjacency[node] = links;

        node = constants[96];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[136];
        adjacency[node] = links;

        node = constants[31];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[141];
        adjacency[node] = links;

        node = constants[97];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[127];
        adjacency[node] = links;

        node = constants[180];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[98];
        links[constants[32]] = (short) constants[67];
        adjacency[node] = links;

        node = constants[98];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[180];
        links[constants[32]] = (short) constants[59];
        adjacency[node] = links;

        node = constants[17];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[16];
        links[constants[32]] = (short) constants[59];
        adjacency[node] = links;

        node = constants[178];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[18];
        links[constants[32]] = (short) constants[58];
        adjacency[node] = links;

        node = constants[18];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[178];
        links[constants[32]] = (short) constants[99];
        adjacency[node] = links;

        node = constants[99];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[100];
        links[constants[32]] = (short) constants[18];
        adjacency[node] = links;

        node = constants[100];
        links = new short[constants[30]];
        links[constants[2]] = (short) constants[99];
        links[constants[32]] = (short) constants[60];
        links[constants[1]] = (short) constants[32];
        links[constants[33]] = (short) constants[133];
        links[constants[3]] = (short) constants[47];
        links[constants[5]] = (short) constants[50];
        links[constants[6]] = (short) constants[121];
        links[constants[7]] = (short) constants[88];
        links[constants[8]] = (short) constants[84];
        links[constants[34]] = (short) constants[156];
        links[constants[27]] = (short) constants[110];
        links[constants[28]] = (short) constants[83];
        links[constants[0]] = (short) constants[36];
        adjacency[node] = links;

        node = constants[19];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[32];
        adjacency[node] = links;

        // These nodes get rows with no stores. hasCell and navigateTo's start check both test the
        // row length, so the size taken from constants[2] decides whether these nodes count as
        // having a way out.
        adjacency[constants[20]] = new short[constants[2]];
        adjacency[constants[21]] = new short[constants[2]];
        adjacency[constants[42]] = new short[constants[2]];
        adjacency[constants[22]] = new short[constants[2]];
        adjacency[constants[23]] = new short[constants[2]];
        adjacency[constants[35]] = new short[constants[2]];

        node = constants[36];
        links = new short[constants[33]];
        links[constants[2]] = (short) constants[135];
        links[constants[32]] = (short) constants[74];
        links[constants[1]] = (short) constants[75];
        adjacency[node] = links;

        node = constants[135];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[36];
        links[constants[32]] = (short) constants[101];
        adjacency[node] = links;

        node = constants[74];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[36];
        links[constants[32]] = (short) constants[102];
        adjacency[node] = links;

        node = constants[75];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[36];
        links[constants[32]] = (short) constants[185];
        adjacency[node] = links;

        node = constants[101];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[135];
        links[constants[32]] = (short) constants[103];
        adjacency[node] = links;

        node = constants[102];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[74];
        links[constants[32]] = (short) constants[95];
        adjacency[node] = links;

        node = constants[185];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[75];
        links[constants[32]] = (short) constants[186];
        adjacency[node] = links;

        node = constants[103];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[101];
        links[constants[32]] = (short) constants[187];
        adjacency[node] = links;

        node = constants[95];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[102];
        links[constants[32]] = (short) constants[187];
        adjacency[node] = links;

        node = constants[186];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[185];
        links[constants[32]] = (short) constants[187];
        adjacency[node] = links;

        adjacency[constants[187]] = new short[constants[2]];

        node = constants[47];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[48];
        adjacency[node] = links;

        node = constants[48];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[47];
        links[constants[32]] = (short) constants[49];
        adjacency[node] = links;

        node = constants[49];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[48];
        adjacency[node] = links;

        node = constants[50];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[115];
        adjacency[node] = links;

        node = constants[115];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[50];
        links[constants[32]] = (short) constants[117];
        adjacency[node] = links;

        node = constants[117];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[115];
        links[constants[32]] = (short) constants[51];
        adjacency[node] = links;

        node = constants[51];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[117];
        adjacency[node] = links;

        node = constants[52];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[76];
        links[constants[32]] = (short) constants[54];
        adjacency[node] = links;

        node = constants[76];
        links = new short[constants[3]];
        links[constants[2]] = (short) constants[52];
        links[constants[32]] = (short) constants[188];
        links[constants[1]] = (short) constants[77];
        links[constants[33]] = (short) constants[78];
        adjacency[node] = links;

        node = constants[77];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[76];
        links[constants[32]] = (short) constants[72];
        adjacency[node] = links;

        node = constants[188];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[76];
        links[constants[32]] = (short) constants[72];
        adjacency[node] = links;

        node = constants[78];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[76];
        links[constants[32]] = (short) constants[72];
        adjacency[node] = links;

        node = constants[72];
        links = new short[constants[3]];
        links[constants[2]] = (short) constants[188];
        links[constants[32]] = (short) constants[78];
        links[constants[1]] = (short) constants[120];
        links[constants[33]] = (short) constants[77];
        adjacency[node] = links;

        node = constants[120];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[72];
        links[constants[32]] = (short) constants[112];
        adjacency[node] = links;

        node = constants[121];
        links = new short[constants[33]];
        links[constants[2]] = (short) constants[105];
        links[constants[32]] = (short) constants[104];
        links[constants[1]] = (short) constants[79];
        adjacency[node] = links;

        node = constants[104];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[121];
        links[constants[32]] = (short) constants[80];
        adjacency[node] = links;

        node = constants[105];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[121];
        links[constants[32]] = (short) constants[80];
        adjacency[node] = links;

        node = constants[79];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[121];
        links[constants[32]] = (short) constants[80];
        adjacency[node] = links;

        node = constants[80];
        links = new short[constants[33]];
        links[constants[2]] = (short) constants[104];
        links[constants[32]] = (short) constants[105];
        links[constants[1]] = (short) constants[79];
        adjacency[node] = links;

        adjacency[constants[81]] = new short[constants[2]];
        adjacency[constants[73]] = new short[constants[2]];

        node = constants[82];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[83];
        adjacency[node] = links;

        node = constants[83];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[82];
        adjacency[node] = links;

        node = constants[88];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[89];
        adjacency[node] = links;

        node = constants[89];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[88];
        links[constants[32]] = (short) constants[53];
        adjacency[node] = links;

        node = constants[53];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[89];
        adjacency[node] = links;

        adjacency[constants[24]] = new short[constants[2]];
        adjacency[constants[25]] = new short[constants[2]];
        adjacency[constants[106]] = new short[constants[2]];

        node = constants[54];
        links = new short[constants[3]];
        links[constants[2]] = (short) constants[189];
        links[constants[32]] = (short) constants[190];
        links[constants[1]] = (short) constants[113];
        links[constants[33]] = (short) constants[52];
        adjacency[node] = links;

        node = constants[189];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[54];
        links[constants[32]] = (short) constants[112];
        adjacency[node] = links;

        node = constants[190];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[54];
        links[constants[32]] = (short) constants[112];
        adjacency[node] = links;

        node = constants[113];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[54];
        links[constants[32]] = (short) constants[112];
        adjacency[node] = links;

        node = constants[112];
        links = new short[constants[3]];
        links[constants[2]] = (short) constants[113];
        links[constants[32]] = (short) constants[190];
        links[constants[1]] = (short) constants[189];
        links[constants[33]] = (short) constants[120];
        adjacency[node] = links;

        node = constants[84];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[85];
        adjacency[node] = links;

        node = constants[85];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[84];
        links[constants[32]] = (short) constants[86];
        adjacency[node] = links;

        node = constants[86];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[85];
        links[constants[32]] = (short) constants[65];
        adjacency[node] = links;

        node = constants[65];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[86];
        adjacency[node] = links;

        adjacency[constants[87]] = new short[constants[2]];
        adjacency[constants[26]] = new short[constants[2]];
        adjacency[constants[91]] = new short[constants[2]];
        adjacency[constants[92]] = new short[constants[2]];
        adjacency[constants[107]] = new short[constants[2]];

        // The four nodes below link to constants[109], which links back to all four.
        // constants[109] is the upper bound of isLadderTile's range and the node that navigateTo
        // can reach from anywhere when Unit.featureREnabled is set.
        node = constants[93];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[109];
        adjacency[node] = links;

        node = constants[90];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[109];
        adjacency[node] = links;

        node = constants[108];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[109];
        adjacency[node] = links;

        node = constants[191];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[109];
        adjacency[node] = links;

        node = constants[109];
        links = new short[constants[3]];
        links[constants[2]] = (short) constants[93];
        links[constants[32]] = (short) constants[90];
        links[constants[1]] = (short) constants[108];
        links[constants[33]] = (short) constants[191];
        adjacency[node] = links;

        node = constants[110];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[116];
        adjacency[node] = links;

        node = constants[116];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[110];
        links[constants[32]] = (short) constants[118];
        adjacency[node] = links;

        node = constants[118];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[116];
        links[constants[32]] = (short) constants[111];
        adjacency[node] = links;

        node = constants[111];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[118];
        links[constants[32]] = (short) constants[123];
        adjacency[node] = links;

        node = constants[123];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[111];
        links[constants[32]] = (short) constants[192];
        adjacency[node] = links;

        node = constants[192];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[123];
        links[constants[32]] = (short) constants[193];
        adjacency[node] = links;

        node = constants[193];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[192];
        links[constants[32]] = (short) constants[194];
        adjacency[node] = links;

        node = constants[194];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[193];
        links[constants[32]] = (short) constants[195];
        adjacency[node] = links;

        node = constants[195];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[194];
        links[constants[32]] = (short) constants[196];
        adjacency[node] = links;

        node = constants[196];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[195];
        adjacency[node] = links;

        adjacency[constants[174]] = new short[constants[2]];
        adjacency[constants[139]] = new short[constants[2]];
        adjacency[constants[197]] = new short[constants[2]];
        adjacency[constants[198]] = new short[constants[2]];
        adjacency[constants[199]] = new short[constants[2]];
        adjacency[constants[200]] = new short[constants[2]];
        adjacency[constants[201]] = new short[constants[2]];
        adjacency[constants[202]] = new short[constants[2]];

        // The last three rows form a triangle in which each node lists the other two. All three
        // are also in isGateTile's list and among getSpriteIndex's results.
        node = constants[156];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[157];
        links[constants[32]] = (short) constants[158];
        adjacency[node] = links;

        node = constants[157];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[156];
        links[constants[32]] = (short) constants[158];
        adjacency[node] = links;

        node = constants[158];
        links = new short[constants[1]];
        links[constants[2]] = (short) constants[157];
        links[constants[32]] = (short) constants[156];
        adjacency[node] = links;

        menuIndex    = constants[132];
        searching    = constants[2] != 0;
        frameWaiting = constants[2] != 0;
        lock         = new Object();
        levelData    = new byte[constants[177]][];

        // load the raw data resources, skipping any that fail
        for (int i = constants[2]; i < constants[177]; i++) {
            InputStream is = null;
            try {
                is = "".getClass().getResourceAsStream(resourcePathPrefix.concat(String.valueOf(i)));
                // The buffer is sized from available(), so the whole resource has to be reported
                // as available at once. If the lookup or readFully throws, the catch leaves this
                // entry as it stood at that moment, which may be null.
                levelData[i] = new byte[is.available()];
                new DataInputStream(is).readFully(levelData[i]);
                is.close();
            } catch (Exception e) {
            } finally {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        // Both image arrays are indexed by animationPhase in loadLevelImages, so animationPhase
        // has to stay below constants[6].
        cachedImages = new Image[constants[6]];
        tileImages   = new Image[constants[6]];
    }
	/**
	 * Reads the glyph at tile column x, row y. Only an index outside glyphChars falls back to
	 * constants[152]; a column past the right edge wraps into the next row. For example, with
	 * mapWidth 10, tileAt(10, 0) reads index 10, which is column 0 of row 1.
	 */
	private static int tileAt(int x, int y)
	{
		try
		{
			return glyphChars[y * mapWidth + x];
		}
		catch(Exception e)
		{
			return constants[152];
		}
	}
	
	/**
	 * Draws the minimap only when the screen is wider than constants[144]. It frames a viewWidth
	 * by viewHeight box offset by gridRows and bannerHeight, blits mapImage scrolled by pixelCount
	 * and flagCounter, then plots markers for entities, for the Unit.instance() unit, for
	 * currentCell's waypoints and for the targets of World.units.
	 */
	public static final void renderMap(ScaledGraphics g)
	{
		int i;
		if (GameCanvas.screenWidth > constants[144])
		{
			Trig.recenter(g);
			g.translate(gridRows+constants[32], bannerHeight+constants[1]);
			g.setColor(constants[2]);
			g.fillRect(constants[145], constants[145], viewWidth+constants[1], viewHeight);
			g.setClip(constants[145], constants[145], viewWidth+constants[3], viewHeight+constants[3]);
			// Frame lines, each one pixel further inside
			for(i = constants[2]; i < constants[1]; ++i)
			{
				g.setColor(tileCache[i]);
				// Each pass moves the corner in by i and shrinks the size by i shifted left by
				// constants[32], nesting the lines inward. Line i takes its colour from
				// tileCache[i], so the loop bound and tileCache's length both come from
				// constants[1].
				g.drawRect(i-constants[1], i-constants[1], viewWidth+constants[1] - (i << constants[32]), viewHeight - (i << constants[32]));
			}
			g.setClip(constants[2], constants[2], viewWidth-constants[1], viewHeight - constants[33]);
			// The scroll translation applies only when mapImage is larger than the view in either
			// direction. Smaller maps are drawn unscrolled, while the marker clamping below still
			// uses pixelCount and flagCounter.
			if(ScaledGraphics.imageWidth(mapImage)>viewWidth||ScaledGraphics.imageHeight(mapImage)>viewHeight)
			{
				g.translate(-pixelCount, -flagCounter);
			}
			g.drawImage(mapImage, constants[2], constants[2], constants[2]);
			for(i = constants[2]; i < World.entities.size(); ++i)
			{
				Enemy enemy = (Enemy)World.entities.elementAt(i);
				// World positions are divided by constants[0] to get minimap pixels. updateTargets
				// uses the same divisor, so the markers line up with the scroll offsets.
				int dotX = enemy.posX / constants[0];
				int dotY = enemy.posY / constants[0];
				// Keep the marker inside the visible part of the map
				if(dotX<pixelCount)
				{
					dotX = pixelCount;
				}
				if(dotY<flagCounter)
				{
					dotY = flagCounter;
				}
				if(dotX>pixelCount+viewWidth)
				{
					dotX = pixelCount + viewWidth;
				}
				if(dotY>flagCounter+viewHeight)
				{
					dotY = flagCounter + viewHeight;
				}
				// Blinking markers
				if(GameCanvas.frameTime%constants[27]<constants[8])
				{
					g.setColor(constants[146]);
					g.fillRect(dotX-constants[1], dotY-constants[1], constants[5], constants[5]);
					// The inner colour depends on the entity's colCount: one value for
					// constants[32], another for constants[1], and a third for any other count.
					g.setColor(enemy.colCount==constants[32]?constants[147]:enemy.colCount==constants[1]?constants[148]:constants[149]);
					g.fillRect(dotX - constants[32], dotY - constants[32], constants[33], constants[33]);
				}
			}
			// Unlike the entity markers, the Unit.instance() marker is drawn on every frame and is
			// not clamped to the view.
			int markX = Unit.instance().posX / constants[0];
			int markY = Unit.instance().posY / constants[0];
			g.setColor(constants[146]);
			g.fillRect(markX-constants[1], markY-constants[1], constants[5], constants[5]);
			g.setColor(constants[150]);
			g.fillRect(markX - constants[32], markY - constants[32], constants[33], constants[33]);
			// Waypoints come from parallel X and Y lists for currentCell. waypointX's size bounds
			// the loop, so waypointY needs at least as many entries. The selected waypoint gets an
			// extra outer square beneath its centre.
			if(Settings.waypointsShown)
			{
				for(i = constants[2]; i < Settings.waypointX[TileMap.currentCell].size(); ++i)
				{
					markX = ((Integer)Settings.waypointX[TileMap.currentCell].elementAt(i)).intValue() / constants[0];
					markY = ((Integer)Settings.waypointY[TileMap.currentCell].elementAt(i)).intValue() / constants[0];
					if(Settings.selectedWaypoint==i)
					{
						g.setColor(constants[146]);
						g.fillRect(markX-constants[1], markY-constants[1], constants[5], constants[5]);
					}
					g.setColor(constants[146]);
					g.fillRect(markX - constants[32], markY - constants[32], constants[33], constants[33]);
				}
			}
			for(i = constants[2]; i < World.units.size(); ++i)
			{
				Unit4 unit = (Unit4)World.units.elementAt(i);
				if(unit.target!=null)
				{
					// Targets that are the Unit.instance() unit itself are skipped, since that
					// unit already has its own marker.
					if(unit.target!=Unit.instance())
					{
						int dotX = unit.target.posX / constants[0];
						int dotY = unit.target.posY / constants[0];
						if(dotX<pixelCount) dotX = pixelCount;
						if(dotY<flagCounter) dotY = flagCounter;
						if(dotX>pixelCount+viewWidth) dotX = pixelCount+viewWidth;
						if(dotY>flagCounter+viewHeight) dotY = flagCounter+viewHeight;
						if(GameCanvas.frameTime%constants[27]<constants[8])
						{
							g.setColor(constants[146]);
							g.fillRect(dotX-constants[1], dotY-constants[1], constants[5], constants[5]);
							g.setColor(constants[151]);
							g.fillRect(dotX - constants[32], dotY - constants[32], constants[33], constants[33]);
						}
					}
				}
			}
			Trig.recenter(g);
			// The overlay is drawn after recenter, in unscrolled coordinates shifted left of the
			// frame origin by constants[32].
			if(GameCanvas.showOverlay)
			{
				g.drawImage(World.overlayImage, gridRows - constants[32], bannerHeight, constants[2]);
			}
		}
	}
	
	/**
	 * When the cell constants[62] above (x, y) has any bit of mask constants[172], y is snapped to
	 * the tile grid and cells are probed upward, then downward, in 24-pixel steps; the first probe
	 * without those bits decides. An upward hit returns the probe plus constants[114], and a
	 * downward hit returns the probe itself. With no hit the snapped y is returned, and an
	 * unblocked start returns y unchanged.
	 */
	public static int snapToFreeY(int x, int y)
	{
		if ((getCellFlags(x, y - constants[62]) & constants[172]) != 0)
		{
			y = snapToTile(y);
			// Search upwards first, then downwards, for a free cell
			for (int offset = constants[114]; offset < constants[173]; offset += 24)
			{
				int flags = getCellFlags(x, y - offset);
				if(y - offset > 0 && ((flags & constants[172]) == 0))
					return y - offset + constants[114];
			}
			for (int offset = constants[114]; offset < constants[54]; offset += 24)
			{
				int flags = getCellFlags(x, y + offset);
				if(y + offset < pixelHeight && (flags & constants[172]) == 0)
					return y + offset;
			}
		}
		return y;
	}
	
	/**
	 * Membership test against 22 table entries written inline. Like the other predicates here, it
	 * returns constants[32] != 0 on a match and constants[2] != 0 otherwise. navigateTo uses it to
	 * spot gate-to-gate hops, and isPlainKey and getSpriteIndex rely on it.
	 */
	public static boolean isGateTile(int tile)
	{
		if (tile != constants[47] && tile != constants[48] && tile != constants[49] && tile != constants[50]
				&& tile != constants[115] && tile != constants[117] && tile != constants[51] && tile != constants[121]
				&& tile != constants[104] && tile != constants[105] && tile != constants[79] && tile != constants[80]
				&& tile != constants[88] && tile != constants[89] && tile != constants[53] && tile != constants[84]
				&& tile != constants[85] && tile != constants[86] && tile != constants[65] && tile != constants[156]
				&& tile != constants[157] && tile != constants[158])
		{
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}
	
	public static void awaitSignal()
	{
		// The wait is capped at 5000 ms, so the caller resumes even without a notify, and an
		// interrupt just ends the wait early.
		synchronized (lock)
		{
			// Marking the waiter before wait lets stopWorker, which takes the same monitor, notify
			// it. wait releases the monitor, so stopWorker can enter while this thread waits.
			frameWaiting = constants[32] != 0;
			try
			{
				lock.wait(5000L);
			}
			catch (InterruptedException e) {}
		}
	}
	
	public static void setViewport(int gridRows, int bannerHeight, int viewWidth, int viewHeight)
	{
		// The parameters shadow the fields, hence the TileMap prefix. renderMap, updateTargets and
		// updateCamera read these values.
		TileMap.viewWidth = viewWidth;
		TileMap.viewHeight = viewHeight;
		TileMap.gridRows = gridRows;
		TileMap.bannerHeight = bannerHeight;
	}
	
	public static void jumpToNode(int index)
	{
		// Reads the PathNode as a rectangle from (startX, startY) to (x, y). If y is non-zero and
		// startY lies more than constants[114] above the bottom, the unit goes just right of a
		// rectangle starting at or before pixelWidth / constants[1], or just left of one ending at
		// or past it. Otherwise a rectangle starting in the top part puts the unit below startY at
		// the centre, and one reaching the bottom part puts it above startY. If none of these
		// cases applies, (x, y) is used.
		PathNode node = (PathNode) nodes.elementAt(index);
		int targetX = node.x;
		int targetY = node.y;
		if (node.y != 0 && node.startY < pixelHeight - constants[114])
		{
			if (node.startX <= pixelWidth / constants[1])
			{
				targetX = node.startX + constants[0];
				targetY = node.startY;
			}
			else if (node.x >= pixelWidth / constants[1])
			{
				targetX = node.x - constants[0];
				targetY = node.startY;
			}
		}
		else if (node.startY <= pixelHeight / constants[1])
		{
			targetX = (node.startX + node.x) / constants[1];
			targetY = node.startY + constants[114];
		}
		else if (node.y >= pixelHeight / constants[1])
		{
			targetX = (node.startX + node.x) / constants[1] + constants[114];
			targetY = node.startY - constants[137];
		}
		// In cells constants[88], constants[89] and constants[53], one of the three-node chains in
		// adjacency, the position is set through setPositionDirect instead of setPosition.
		if (currentCell != constants[88] && currentCell != constants[89] && currentCell != constants[53])
		{
			Unit.setPosition(targetX, targetY);
		}
		else
		{
			Unit.setPositionDirect(targetX, targetY);
		}
		Delay.sleep(10L);
		Camera.refresh();
	}
	
	// Looks for a passable spot near (x, y), stepping rows in the given direction
	// and alternating columns to either side; stores it in out[0], out[1]
	private static boolean findPassableSpot(int x, int y, int direction, int[] out)
	{
		// Rows run from constants[2] up to constants[5], and direction multiplies the row step, so
		// its sign picks up or down. Columns alternate sides according to column % constants[1]. A
		// candidate must lie more than constants[114] inside both side edges and carry flag
		// constants[1]. out is written only on success.
		for (int row = constants[2]; row < constants[5]; row++)
		{
			int candidateY = y + direction * row * constants[114];
			if (candidateY >= 0 && candidateY < pixelHeight)
			{
				for (int column = constants[2]; column < constants[5]; column++)
				{
					int candidateX = column % constants[1] == 0 ? x + column * constants[114] : x - column * constants[114];
					if (candidateX > constants[114] && candidateX < pixelWidth - constants[114]
							&& hasTileFlag(candidateX, candidateY, constants[1]))
					{
						out[constants[2]] = candidateX;
						out[constants[32]] = candidateY;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}
	
	/**
	 * Same wait protocol as awaitSignal with a timeout chosen by the caller. Under Object.wait, a
	 * timeout of 0 waits until notified, and a negative one throws IllegalArgumentException, which
	 * is not caught here.
	 */
	public static void awaitSignalFor(long timeout)
	{
		synchronized (lock)
		{
			frameWaiting = constants[32] != 0;
			try
			{
				lock.wait(timeout);
			}
			catch (InterruptedException e) {}
		}
	}
	
	public static void loadLevel()
	{
		// Format: one unsigned byte of width, one of height, then width * height tile bytes in
		// row-major order, so each dimension is 0 to 255. Only IOException is caught, so
		// levelData[currentCell] must be non-null. glyphChars is sized by the bytes left after the
		// header, which can exceed width * height; extra entries stay 0. tileFlags gets a fresh
		// zeroed array of the same length, to be filled by renderLayer.
		ByteArrayInputStream stream = new ByteArrayInputStream(TileMap.levelData[currentCell]);
		try
		{
			DataInputStream input = new DataInputStream(stream);
			mapWidth = (char) input.readUnsignedByte();
			mapHeight = (char) input.readUnsignedByte();
			glyphChars = new char[input.available()];
			for (int i = constants[2]; i < mapWidth * mapHeight; i++)
			{
				glyphChars[i] = (char) input.readUnsignedByte();
			}
			tileFlags = new int[glyphChars.length];
			return;
		}
		catch (IOException e)
		{
			return;
		}
	}
	
	public static void tickAmbient()
	{
		if (GameCanvas.frameTime % constants[154] == 0 && currentCell != 0 && currentCell > constants[3]
				&& (currentCell < constants[62] || currentCell > constants[64]) && (currentCell < constants[114] || currentCell > constants[133])
				&& currentCell != constants[44] && currentCell != constants[69] && currentCell != constants[70] && currentCell != constants[59]
				&& currentCell != constants[14] && currentCell != constants[15] && currentCell != constants[134] && currentCell != constants[17]
				&& (currentCell < constants[18] || currentCell > constants[21]) && currentCell != constants[135])
		{
			if (currentCell >= constants[60] && currentCell <= constants[39] || currentCell >= constants[136] && currentCell <= constants[137]
					|| currentCell == constants[13] || currentCell >= constants[138] && currentCell <= constants[97])
			{
				return;
			}
			if (currentCell == constants[155] || currentCell == constants[67])
			{
				return;
			}
			if (currentCell == constants[10] || currentCell == constants[11] || currentCell == constants[141])
			{
				return;
			}
			if (currentCell == constants[31])
			{
				if (Trig.random(constants[2], constants[8]) % constants[1] == 0)
				{
					return;
				}
				return;
			}
		}
	}

  // Derives per-tile flags from the glyph map for the given layer, prerenders the map image
  // and queues the layer's particle effects.
  public static void renderLayer(int layer) {
    // The world size in pixels uses tileSize, while the minimap below uses cellPixels. pixelWidth
    // and pixelHeight bound the spot searches and snapToFreeY.
    pixelHeight = mapHeight * tileSize;
    pixelWidth = mapWidth * tileSize;
    try {
      // Flags are only ORed in here; nothing in this method clears them. A second call on the same
      // tileFlags therefore keeps the first pass's bits, which is why loadLevel supplies a fresh
      // array.
      for (int index = constants[2]; index < mapWidth * mapHeight; index++) {
        // A cell whose index, written as a decimal string, is present in camera gets flag
        // constants[1] whatever its glyph.
        if (camera != null && camera.lookup(String.valueOf(index)) != null) {
          tileFlags[index] |= constants[1];
        }
        // Each layer block maps raw glyph values to flag bits. Drawing instead subtracts
        // constants[32] from a glyph to get its strip row.
        if (layer == constants[5]) {
          if (glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[8] || glyphChars[index] == constants[9] || glyphChars[index] == constants[10] || glyphChars[index] == constants[11] || glyphChars[index] == constants[12] || glyphChars[index] == constants[13] || glyphChars[index] == constants[14] || glyphChars[index] == constants[15] || glyphChars[index] == constants[16] || glyphChars[index] == constants[17] || glyphChars[index] == constants[18] || glyphChars[index] == constants[19] || glyphChars[index] == constants[20] || glyphChars[index] == constants[21] || glyphChars[index] == constants[22] || glyphChars[index] == constants[23] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[26]) {
            tileFlags[index] |= constants[1];
          }
          if (glyphChars[index] == constants[6] || glyphChars[index] == constants[24]) {
            tileFlags[index] |= constants[3];
          }
          if (glyphChars[index] == constants[7] || glyphChars[index] == constants[24]) {
            tileFlags[index] |= constants[8];
          }
          if (glyphChars[index] == constants[27] || glyphChars[index] == constants[28]) {
            tileFlags[index] |= constants[29];
          }
          if (glyphChars[index] == constants[0] || glyphChars[index] == constants[30]) {
            tileFlags[index] |= constants[31];
          }
        }
        if (layer == constants[3]) {
          if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[35] || glyphChars[index] == constants[36] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[38] || glyphChars[index] == constants[39] || glyphChars[index] == constants[40] || glyphChars[index] == constants[10]) {
            tileFlags[index] |= constants[1];
          }
          if (glyphChars[index] == constants[34] || glyphChars[index] == constants[28]) {
            tileFlags[index] |= constants[3];
          }
          if (glyphChars[index] == constants[27] || glyphChars[index] == constants[0]) {
            tileFlags[index] |= constants[8];
          }
          if (glyphChars[index] == constants[30] || glyphChars[index] == constants[37]) {
            tileFlags[index] |= constants[41];
          }
          if (glyphChars[index] == constants[42] || glyphChars[index] == constants[22]) {
            tileFlags[index] |= constants[31];
            if (glyphChars[index] == constants[23]) {
              tileFlags[index] |= constants[43];
            }
          }
        }
        if (layer == constants[32]) {
          // animFrame is reassigned for each matching cell, so the last one in row-major order
          // wins. paint uses it to fill below the bottom row.
          if (glyphChars[index] == constants[44]) {
            animFrame = glyphChars[index] - constants[32];
          }
          if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[46] || glyphChars[index] == constants[47] || glyphChars[index] == constants[48] || glyphChars[index] == constants[49] || glyphChars[index] == constants[50] || glyphChars[index] == constants[19] || glyphChars[index] == constants[20] || glyphChars[index] == constants[51] || glyphChars[index] == constants[52] || glyphChars[index] == constants[53] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[54] || glyphChars[index] == constants[55]) {
            tileFlags[index] |= constants[1];
          }
          if (glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[56] || glyphChars[index] == constants[57] || glyphChars[index] == constants[44] || glyphChars[index] == constants[58] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[60] || glyphChars[index] == constants[55]) {
            tileFlags[index] |= constants[43];
          }
          if (glyphChars[index] == constants[8] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[0] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[61]) {
            tileFlags[index] |= constants[62];
          }
          if (glyphChars[index] == constants[63]) {
            tileFlags[index] |= constants[29];
          }
          if (glyphChars[index] == constants[64]) {
            tileFlags[index] |= constants[65];
          }
          if (glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[55]) {
            tileFlags[index] |= constants[3];
          }
          if (glyphChars[index] == constants[9] || glyphChars[index] == constants[60] || glyphChars[index] == constants[55]) {
            tileFlags[index] |= constants[8];
          }
          // The flag copy from the cell above depends on the scan order. Cells are visited in
          // ascending row-major order, so the cell at index - mapWidth has already had all its
          // flags set in this pass. A cell in the top row has no cell above, so the copy is skipped.
          if (glyphChars[index] == constants[66]) {
            tileFlags[index] |= constants[31];
            // inherit the flag from the tile directly above
            if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
              tileFlags[index] |= constants[43];
            }
          }
          if (glyphChars[index] == constants[67]) {
            tileFlags[index] |= constants[68];
          }
          if (glyphChars[index] == constants[7]) {
            tileFlags[index] |= constants[41];
          }
          if (glyphChars[index] == constants[29] || glyphChars[index] == constants[69] || glyphChars[index] == constants[70]) {
            tileFlags[index] |= constants[71];
          }
        }
        if (layer == constants[1]) {
          if (glyphChars[index] == constants[44] || glyphChars[index] == constants[72] || glyphChars[index] == constants[73]) {
            animFrame = glyphChars[index] - constants[32];
          }
          if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[46] || glyphChars[index] == constants[55] || glyphChars[index] == constants[19] || glyphChars[index] == constants[42] || glyphChars[index] == constants[22] || glyphChars[index] == constants[23] || glyphChars[index] == constants[35] || glyphChars[index] == constants[74] || glyphChars[index] == constants[75] || glyphChars[index] == constants[52] || glyphChars[index] == constants[76] || glyphChars[index] == constants[77] || glyphChars[index] == constants[78] || glyphChars[index] == constants[72] || glyphChars[index] == constants[79] || glyphChars[index] == constants[80] || glyphChars[index] == constants[81] || glyphChars[index] == constants[82] || glyphChars[index] == constants[83] || glyphChars[index] == constants[53] || glyphChars[index] == constants[24] || glyphChars[index] == constants[84] || glyphChars[index] == constants[85] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26]) {
            tileFlags[index] |= constants[1];
          }
          if (glyphChars[index] == constants[32] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[56] || glyphChars[index] == constants[57] || glyphChars[index] == constants[44] || glyphChars[index] == constants[58] || glyphChars[index] == constants[9] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[60] || glyphChars[index] == constants[12] || glyphChars[index] == constants[80] || glyphChars[index] == constants[73] || glyphChars[index] == constants[82] || glyphChars[index] == constants[83] || glyphChars[index] == constants[88] || glyphChars[index] == constants[89] || glyphChars[index] == constants[53] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26]) {
            tileFlags[index] |= constants[43];
          }
          if (glyphChars[index] == constants[8] || glyphChars[index] == constants[34] || glyphChars[index] == constants[27] || glyphChars[index] == constants[0] || glyphChars[index] == constants[30] || glyphChars[index] == constants[37] || glyphChars[index] == constants[61] || glyphChars[index] == constants[90]) {
            tileFlags[index] |= constants[62];
          }
          if (glyphChars[index] == constants[63]) {
            tileFlags[index] |= constants[29];
          }
          if (glyphChars[index] == constants[64]) {
            tileFlags[index] |= constants[65];
          }
          if (glyphChars[index] == constants[55] || glyphChars[index] == constants[45] || glyphChars[index] == constants[59] || glyphChars[index] == constants[86] || glyphChars[index] == constants[26] || glyphChars[index] == constants[91]) {
            tileFlags[index] |= constants[3];
          }
          if (glyphChars[index] == constants[55] || glyphChars[index] == constants[9] || glyphChars[index] == constants[60] || glyphChars[index] == constants[86] || glyphChars[index] == constants[87] || glyphChars[index] == constants[92]) {
            tileFlags[index] |= constants[8];
          }
          if (glyphChars[index] == constants[66]) {
            tileFlags[index] |= constants[31];
            if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
              tileFlags[index] |= constants[43];
            }
          }
          if (glyphChars[index] == constants[93]) {
            tileFlags[index] |= constants[31];
            if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
              tileFlags[index] |= constants[43];
            }
          }
          if (glyphChars[index] == constants[67]) {
            tileFlags[index] |= constants[68];
          }
          if (glyphChars[index] == constants[7]) {
            tileFlags[index] |= constants[41];
          }
          if (glyphChars[index] == constants[29] || glyphChars[index] == constants[69] || glyphChars[index] == constants[70]) {
            tileFlags[index] |= constants[71];
          }
          if (glyphChars[index] == constants[55] || glyphChars[index] == constants[86]) {
            tileFlags[index] |= constants[94];
          }
        }
        if (layer == constants[33]) {
          if (glyphChars[index] == constants[0] || glyphChars[index] == constants[11] || glyphChars[index] == constants[95] || glyphChars[index] == constants[53] || glyphChars[index] == constants[65]) {
            animFrame = glyphChars[index] - constants[32];
          }
          if (glyphChars[index] == constants[80] || glyphChars[index] == constants[81]) {
            animFrame = glyphChars[index];
          }
          if (glyphChars[index] == constants[32] || glyphChars[index] == constants[1] || glyphChars[index] == constants[33] || glyphChars[index] == constants[3] || glyphChars[index] == constants[5] || glyphChars[index] == constants[6] || glyphChars[index] == constants[7] || glyphChars[index] == constants[28] || glyphChars[index] == constants[37] || glyphChars[index] == constants[63] || glyphChars[index] == constants[38] || glyphChars[index] == constants[11] || glyphChars[index] == constants[96] || glyphChars[index] == constants[97] || glyphChars[index] == constants[98] || glyphChars[index] == constants[17] || glyphChars[index] == constants[99] || glyphChars[index] == constants[100] || glyphChars[index] == constants[75] || glyphChars[index] == constants[101] || glyphChars[index] == constants[102] || glyphChars[index] == constants[103] || glyphChars[index] == constants[47] || glyphChars[index] == constants[50] || glyphChars[index] == constants[51] || glyphChars[index] == constants[52] || glyphChars[index] == constants[104] || glyphChars[index] == constants[105] || glyphChars[index] == constants[73] || glyphChars[index] == constants[83] || glyphChars[index] == constants[24] || glyphChars[index] == constants[25] || glyphChars[index] == constants[106] || glyphChars[index] == constants[84] || glyphChars[index] == constants[85] || glyphChars[index] == constants[87] || glyphChars[index] == constants[26] || glyphChars[index] == constants[91] || glyphChars[index] == constants[107] || glyphChars[index] == constants[108] || glyphChars[index] == constants[109] || glyphChars[index] == constants[110] || glyphChars[index] == constants[111]) {
            tileFlags[index] |= constants[1];
          }
          if (glyphChars[index] == constants[112] || glyphChars[index] == constants[53] || glyphChars[index] == constants[113] || glyphChars[index] == constants[39] || glyphChars[index] == constants[0] || glyphChars[index] == constants[4] || glyphChars[index] == constants[62] || glyphChars[index] == constants[40] || glyphChars[index] == constants[27] || glyphChars[index] == constants[34]) {
            tileFlags[index] |= constants[43];
          }
          if (glyphChars[index] == constants[58]) {
            tileFlags[index] |= constants[29];
          }
          if (glyphChars[index] == constants[114]) {
            tileFlags[index] |= constants[65];
          }
          if (glyphChars[index] == constants[6] || glyphChars[index] == constants[4] || glyphChars[index] == constants[11] || glyphChars[index] == constants[115] || glyphChars[index] == constants[51] || glyphChars[index] == constants[104] || glyphChars[index] == constants[73] || glyphChars[index] == constants[113] || glyphChars[index] == constants[84] || glyphChars[index] == constants[109] || glyphChars[index] == constants[116]) {
            tileFlags[index] |= constants[3];
          }
          if (glyphChars[index] == constants[7] || glyphChars[index] == constants[62] || glyphChars[index] == constants[11] || glyphChars[index] == constants[117] || glyphChars[index] == constants[52] || glyphChars[index] == constants[105] || glyphChars[index] == constants[73] || glyphChars[index] == constants[112] || glyphChars[index] == constants[85] || glyphChars[index] == constants[110] || glyphChars[index] == constants[118]) {
            tileFlags[index] |= constants[8];
          }
          if (glyphChars[index] == constants[119]) {
            tileFlags[index] |= constants[31];
            if (index >= mapWidth && (tileFlags[index - mapWidth] & constants[43]) == constants[43]) {
              tileFlags[index] |= constants[43];
            }
          }
          if (glyphChars[index] == constants[70]) {
            tileFlags[index] |= constants[68];
          }
          if (glyphChars[index] == constants[63]) {
            tileFlags[index] |= constants[41];
          }
          if (glyphChars[index] == constants[69] || glyphChars[index] == constants[72] || glyphChars[index] == constants[120] || glyphChars[index] == constants[121] || glyphChars[index] == constants[122] || glyphChars[index] == constants[69]) {
            tileFlags[index] |= constants[71];
          }
          if (glyphChars[index] == constants[11] || glyphChars[index] == constants[73] || glyphChars[index] == constants[17]) {
            tileFlags[index] |= constants[94];
          }
          if (glyphChars[index] == constants[74] || glyphChars[index] == constants[81] || glyphChars[index] == constants[123]) {
            tileFlags[index] |= constants[124];
          }
          if (glyphChars[index] == constants[83]) {
            tileFlags[index] |= constants[125];
          }
          if (glyphChars[index] == constants[111]) {
            tileFlags[index] |= constants[126];
          }
          if (glyphChars[index] == constants[127] || glyphChars[index] == constants[128]) {
            tileFlags[index] |= constants[129];
          }
          if (glyphChars[index] == constants[81]) {
            tileFlags[index] |= constants[130];
          }
          if (glyphChars[index] == constants[123]) {
            tileFlags[index] |= constants[131];
          }
        }
      }
      // mapImage is allocated with ScaledGraphics.scale applied. The fill and tile draws below
      // pass unscaled sizes through the ScaledGraphics wrapped around its Graphics.
      mapImage = Image.createImage(mapWidth * cellPixels * ScaledGraphics.scale, mapHeight * cellPixels * ScaledGraphics.scale);
      ScaledGraphics scaled = new ScaledGraphics(mapImage.getGraphics());
      scaled.setColor(constants[2]);
      scaled.fillRect(constants[2], constants[2], mapWidth * cellPixels, mapHeight * cellPixels);
      // draw every non-empty tile from the vertical tile strip
      for (int x = constants[2]; x < mapWidth; x++) {
        for (int y = constants[2]; y < mapHeight; y++) {
          int tileIndex;
          // A glyph minus constants[32] is a row in bgImage's vertical strip. A result equal to
          // constants[132] marks an empty cell, which keeps the fill colour. Row r is read from
          // srcY = r * cellPixels; with cellPixels 4, row 3 reads from y 12.
          if ((tileIndex = glyphChars[y * mapWidth + x] - constants[32]) != constants[132]) {
            Image tileImage = bgImage;
            int srcX = constants[2];
            int srcY = tileIndex * cellPixels;
            int cellSize = cellPixels;
            scaled.drawRegion(tileImage, srcX, srcY, cellSize, cellSize, constants[2], x * cellPixels, y * cellPixels, constants[2]);
          }
        }
      }
      // In reduced mode no particle layers are queued. tileFlags and mapImage are already complete
      // at this point.
      if (GameCanvas.reducedMode) {
        return;
      }
      // The first particle layer is queued when currentCell falls in any of these values or ranges.
      // This check does not return, so a state may also receive the second layer below.
      if (currentCell == 0 || currentCell <= constants[3] || currentCell >= constants[62] && currentCell <= constants[64] || currentCell >= constants[114] && currentCell <= constants[133] || currentCell == constants[44] || currentCell == constants[69] || currentCell == constants[70] || currentCell == constants[59] || currentCell == constants[14] || currentCell == constants[15] || currentCell == constants[134] || currentCell == constants[17] || currentCell >= constants[18] && currentCell <= constants[21] || currentCell == constants[135]) {
        Behavior.lateList.addElement(new ParticleLayer((byte)constants[32], constants[32] != 0, constants[27]));
      }
      // Returns unless currentCell lies in one of these ranges or equals constants[13]. Only states
      // that pass get the second layer, with a random value drawn from Trig.randomRange.
      if ((currentCell < constants[60] || currentCell > constants[39]) && (currentCell < constants[136] || currentCell > constants[137]) && currentCell != constants[13] && (currentCell < constants[138] || currentCell > constants[97])) {
        return;
      }
      Behavior.lateList.addElement(new ParticleLayer((byte)constants[33], constants[32] != 0, Trig.randomRange(constants[139], constants[140])));
      return;
    }
    catch (Exception e) {
      GameMidlet.instance.onError();
      return;
    }
  }

    public static final void clearTileFlag(int x, int y, int flag) {
        // Converts world coordinates to a cell index by dividing each one by tileSize, as
        // getCellFlags does, then ANDs that cell with constants[153]. There is no catch, so an
        // out-of-range index throws.
        tileFlags[y / tileSize * mapWidth + x / tileSize] &= constants[153];
    }

    public static final void setTileFlag(int x, int y, int flag) {
        // Uses the same index formula and ORs constants[143] into the cell. drawMap draws cells
        // with that bit in two slices.
        tileFlags[y / tileSize * mapWidth + x / tileSize] |= constants[143];
    }

    private static boolean findFreeTileNear(int x, int y, int direction, int[] out) {
        // Scans rows at y and below, up to constants[33] rows spaced constants[114] apart. Within
        // each row it steps horizontally by constants[114] in the sign of direction for
        // constants[5] columns. The first cell more than constants[114] inside both side edges
        // that has flag constants[1] is written to out. findPassableSpot differs: it applies
        // direction to rows and alternates sides across columns.
        for (int row = constants[2]; row < constants[33]; row++) {
            int cellY;
            if ((cellY = y + row * constants[114]) >= 0 && cellY < pixelHeight) {
                for (int step = constants[2]; step < constants[5]; step++) {
                    int cellX;
                    if ((cellX = x + direction * step * constants[114]) > constants[114]
                            && cellX < pixelWidth - constants[114]
                            && hasTileFlag(cellX, cellY, constants[1])) {
                        out[constants[2]] = cellX;
                        out[constants[32]] = cellY;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void loadFrameImages() {
        // Loads a pair of strips for each animationPhase index from constants[32] upward, named
        // prefix + index + dialogLabel; slots below constants[32] are not touched. loadLevelImages
        // reads both arrays, so this must run first, as init does.
        for (int i = constants[32]; i < cachedImages.length; i++) {
            cachedImages[i] = GameCanvas.loadImage(framePrefix + i + dialogLabel);
            tileImages[i] = GameCanvas.loadImage(altFramePrefix + i + dialogLabel);
        }
    }

    public static void stopWorker() {
        // Notifies only when a waiter has marked itself through frameWaiting, then clears the
        // mark, so a second call before the next wait does nothing. notifyAll wakes every thread
        // waiting on lock.
        synchronized (lock) {
            if (frameWaiting) {
                frameWaiting = constants[2] != 0;
                lock.notifyAll();
            }
        }
    }

    public static boolean findFreeTile(int x, int y, int[] out) {
        // Tries, in order: the snapped cell itself; scans from the snapped y with direction
        // constants[32], then constants[132]; then the same two directions starting one step
        // (constants[114]) higher, in reverse order. The first hit fills out. If every attempt
        // fails, out is untouched.
        int snappedY = snapToTile(y);
        if (hasTileFlag(x, snappedY, constants[1])) {
            out[constants[2]] = x;
            out[constants[32]] = snappedY;
            return constants[32] != 0;
        }
        if (findFreeTileNear(x, snappedY, constants[32], out)) {
            return constants[32] != 0;
        }
        if (findFreeTileNear(x, snappedY, constants[132], out)) {
            return constants[32] != 0;
        }
        if (findFreeTileNear(x, snappedY - constants[114], constants[132], out)) {
            return constants[32] != 0;
        }
        if (findFreeTileNear(x, snappedY - constants[114], constants[32], out)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    // Finds the shortest route from the current node to the target over the adjacency graph,
    // then walks it step by step until the target is reached or the walk is cancelled.
    public static boolean navigateTo(int target) {
        // configIndex records the requested target before any check, so it changes even when no
        // route is found.
        short start = currentCell;
        configIndex = target;
        short from = start;
        SyncedList path;
        // An out-of-range start or target, or a start whose row is empty, gives no route. A start
        // inside the range whose row was never installed is null, and the length test then throws.
        if (start >= 0 && start < adjacency.length && target >= 0 && target < adjacency.length) {
            if (adjacency[start].length > 0) {
                // link is looked up once per search. When present, its maxValue becomes an extra
                // neighbour of gate nodes, and a gate hop into it carries GameState.hazardLevel
                // when the route is rebuilt.
                RecordInfo link = Unit.findWithId(constants[2]);
                // Every node starts unsettled, with its distance and predecessor set to
                // constants[132], the no-value marker tested throughout the search.
                for (int i = constants[2]; i < enabledFlags.length; i++) {
                    enabledFlags[i] = constants[32] != 0;
                    distances[i] = constants[132];
                    previousNode[i] = (short) constants[132];
                }
                distances[start] = constants[2];
                // Each pass settles the unsettled node with the smallest known distance and
                // relaxes its edges at a cost of one per hop, so distances count hops. The loop
                // ends once the target is settled or no reached, unsettled node remains.
                while (true) {
                    if (!enabledFlags[target]) {
                        // Collect the route backwards; each entry may carry transition flags in its high bits.
                        SyncedList backward = new SyncedList();
                        backward.addElement(target);
                        // Walks predecessors from the target back to the start. Each entry added
                        // is node's predecessor, with flag bits ORed in to describe that hop; the
                        // walk later reads them from the entry before the node they lead to. In
                        // level << constants[56] & constants[161], the shift binds tighter than &,
                        // so the level is shifted and masked before it is ORed in.
                        for (int node = target; node != from; node = previousNode[node]) {
                            int step = previousNode[node];
                            if (isHazardTile(step)) {
                                // A hop between two hazard-group nodes, where the destination is
                                // not constants[109], carries a level picked by the destination.
                                // The level stays at constants[32] when the destination is none of
                                // those listed.
                                if (isHazardTile(node) && node != constants[109]) {
                                    int level = constants[32];
                                    if (node == constants[27]) {
                                        level = constants[32];
                                    } else if (node == constants[63]) {
                                        level = constants[1];
                                    } else if (node == constants[44]) {
                                        level = constants[33];
                                    } else if (node == constants[29]) {
                                        level = constants[3];
                                    } else if (node == constants[59]) {
                                        level = constants[5];
                                    } else if (node == constants[38]) {
                                        level = constants[6];
                                    } else if (node == constants[137]) {
                                        level = constants[7];
                                    }
                                    step = step | constants[159] | constants[160] | level << constants[56] & constants[161];
                                } else if (node == constants[110]) {
                                    step = step | constants[159] | constants[162] | constants[163];
                                }
                            } else if (isGateTile(step)) {
                                if (isGateTile(node)) {
                                    int level = constants[2];
                                    if (node == constants[32]) {
                                        level = constants[2];
                                    } else if (node == constants[133]) {
                                        level = constants[32];
                                    } else if (node == constants[100]) {
                                        level = constants[1];
                                    }
                                    step = step | constants[159] | constants[164] | level << constants[56] & constants[161];
                                } else if (link != null && node == link.maxValue) {
                                    int hazardLevel = GameState.hazardLevel;
                                    step = step | constants[159] | constants[165]
                                            | hazardLevel << constants[56] & constants[161] | constants[166];
                                } else {
                                    // These case labels are literal node numbers rather than table
                                    // entries. Some cases add GameState.hazardLevel plus an offset
                                    // as the level.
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
                                                int level = GameState.hazardLevel + constants[1];
                                                step = step | constants[159] | constants[165]
                                                        | level << constants[56] & constants[161];
                                                break;
                                            }
                                        case 104:
                                            {
                                                int level = GameState.hazardLevel + constants[1];
                                                step = step | constants[159] | constants[165]
                                                        | level << constants[56] & constants[161] | constants[125];
                                                break;
                                            }
                                        case 105:
                                            step = step | constants[159] | constants[163] | constants[166];
                                            break;
                                        case 113:
                                            {
                                                int level = GameState.hazardLevel + constants[33];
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
                            backward.addElement(step);
                        }
                        SyncedList forward = new SyncedList();
                        // After reversal the start comes first and the target last. The first
                        // entry may carry flags, and the target is stored as a plain number.
                        for (int i = backward.size() - constants[32]; i >= 0; i--) {
                            forward.addElement(backward.elementAt(i));
                        }
                        path = forward;
                        break;
                    }
                    int bestDistance = constants[132];
                    int best = constants[132];
                    // Linear scan for the closest settled-distance candidate among unsettled
                    // nodes. The strict comparison keeps the lowest index on ties. During
                    // relaxation an equal distance also never replaces a predecessor, because a
                    // strictly shorter distance is required.
                    for (int node = constants[2]; node < adjacency.length; node++) {
                        if (enabledFlags[node] && distances[node] != constants[132]
                                && (distances[node] < bestDistance || bestDistance == constants[132])) {
                            bestDistance = distances[node];
                            best = (short) node;
                        }
                    }
                    // No reached, unsettled node is left before the target is settled, so there is
                    // no route.
                    if (best == constants[132]) {
                        path = null;
                        break;
                    }
                    enabledFlags[best] = constants[2] != 0;
                    boolean gate = isGateTile(best);
                    short[] neighbours = adjacency[best];
                    for (int k = constants[2]; k < neighbours.length; k++) {
                        short neighbour = neighbours[k];
                        if (enabledFlags[neighbour]) {
                            int passable;
                            // While Unit.instance() is boosted, entering certain neighbours needs
                            // remainingSteps to reach a per-node threshold from the table. Below
                            // that threshold, the edge is ignored for this search.
                            if (Unit.instance().boosted) {
                                int remaining = Unit.instance().remainingSteps;
                                if ((neighbour == constants[32] || neighbour == constants[133] || neighbour == constants[100])
                                        && remaining < constants[6]) {
                                    passable = constants[2];
                                } else if ((neighbour == constants[27] || neighbour == constants[29] || neighbour == constants[137])
                                        && remaining < constants[63]) {
                                    passable = constants[2];
                                } else if (neighbour == constants[59] && remaining < constants[170]) {
                                    passable = constants[2];
                                } else if (neighbour == constants[38] && remaining < constants[69]) {
                                    passable = constants[2];
                                } else if (neighbour == constants[63] && remaining < constants[59]) {
                                    passable = constants[2];
                                } else if (neighbour == constants[7] && remaining < constants[4]) {
                                    passable = constants[2];
                                } else {
                                    passable = constants[32];
                                }
                            } else {
                                passable = constants[32];
                            }
                            // Gate-to-gate edges also need remainingSteps of at least
                            // constants[34], boosted or not. A distance is replaced only when the
                            // new one is strictly shorter.
                            if (passable != 0 && (!gate || !isGateTile(neighbour) || Unit.instance().remainingSteps >= constants[34])
                                    && (distances[neighbour] == constants[132] || distances[neighbour] > distances[best] + constants[32])) {
                                int[] distances = TileMap.distances;
                                distances[neighbour] = distances[best] + constants[32];
                                previousNode[neighbour] = (short) best;
                            }
                        }
                    }
                    // Gate nodes get edges that are not stored in adjacency: one to link.maxValue
                    // while it is unsettled, and one to the exit that GameState.mirrored picks
                    // between constants[52] and constants[120].
                    if (gate && link != null && enabledFlags[link.maxValue]
                            && (distances[link.maxValue] == constants[132] || distances[link.maxValue] > distances[best] + constants[32])) {
                        distances[link.maxValue] = distances[best] + constants[32];
                        previousNode[link.maxValue] = (short) best;
                    }
                    if (gate) {
                        short exit = (short) (GameState.mirrored ? constants[52] : constants[120]);
                        if (distances[exit] == constants[132] || distances[exit] > distances[best] + constants[32]) {
                            int[] distances = TileMap.distances;
                            distances[exit] = distances[best] + constants[32];
                            previousNode[exit] = (short) best;
                        }
                    }
                    // With Unit.featureREnabled, each settled node gets an edge to constants[109],
                    // so that node is one hop from anywhere.
                    if (Unit.featureREnabled && (distances[constants[109]] == constants[132]
                            || distances[constants[109]] > distances[best] + constants[32])) {
                        distances[constants[109]] = distances[best] + constants[32];
                        previousNode[constants[109]] = (short) best;
                    }
                }
            } else {
                path = null;
            }
        } else {
            path = null;
        }
        SyncedList route = path;
        if (path == null) {
            return constants[2] != 0;
        }
        // break finished leads to the code that clears searching and compares currentCell with
        // target. break aborted leads to a plain no-match return.
        searching = constants[32] != 0;
        finished: {
            aborted: {
                try {
                    int node = currentCell;
                    // The walk continues only while searching stays set and each step has actually
                    // reached the expected node. Any drift ends the loop, and the result then
                    // depends on whether currentCell equals target.
                    for (int k = constants[32]; k < route.size() && searching && node == currentCell; k++) {
                        // route[k-1] is the hop's source entry with any flags. route[k] masked
                        // with constants[149] is the destination node.
                        int previous = (Integer) route.elementAt(k - constants[32]);
                        node = ((Integer) route.elementAt(k)).intValue() & constants[149];
                        int waitForMove = constants[2];
                        int exitDirection = constants[132];
                        // A negative source entry carries an event. Three fields are cut out with
                        // the shifts constants[114], constants[56] and constants[62] and passed to
                        // GameState.applyEvent; the middle field uses the same shift the level was
                        // packed with.
                        if (previous < 0) {
                            GameState.applyEvent(previous >> constants[114] & constants[86],
                                    previous >> constants[56] & constants[4],
                                    previous >> constants[62] & constants[4]);
                        } else if (previous >= constants[93] && previous <= constants[109] || node != constants[109]) {
                            if (previous != 0 && previous != constants[13] && previous != constants[19]) {
                                // The exit is the slot where node appears in previous's adjacency
                                // row. That slot index goes to moveCursorTo and is reused for
                                // retries. If node is missing from the row, the walk ends with no
                                // match.
                                int exitIndex = constants[132];
                                for (int e = constants[2]; e < adjacency[previous].length; e++) {
                                    if (adjacency[previous][e] == node) {
                                        exitIndex = e;
                                        break;
                                    }
                                }
                                if (exitIndex == constants[132]) {
                                    return constants[2] != 0;
                                }
                                waitForMove = constants[32];
                                exitDirection = exitIndex;
                                moveCursorTo(exitIndex);
                            } else {
                                // From source 0, constants[13] or constants[19], the unit instead
                                // moves to the first sprite in GameState.unitList, provided its
                                // actionState is not constants[4]. Three packets naming the
                                // sprite's spriteId are then sent.
                                MobSprite sprite;
                                if ((sprite = (MobSprite) GameState.unitList.elementAt(constants[2])) != null
                                        && sprite.actionState != constants[4]) {
                                    Unit.moveTo(sprite.posX, sprite.posY);
                                    Unit.instance().skin = sprite;
                                    PacketSender.getInstance().sendIdRequest(sprite.type.spriteId);
                                    PacketSender.getInstance().sendFourBytes((byte) constants[2], sprite.type.spriteId, constants[2], constants[2]);
                                    PacketSender.getInstance().sendThreeBytes(sprite.type.spriteId, constants[2], constants[2]);
                                }
                            }
                        } else {
                            // A hop into constants[109] requires no pending actions on
                            // Unit.instance() and a unit from Settings.findUnit(constants[171]).
                            // With no unit, when Unit.canWait is set and baseY is at least
                            // constants[27], entries are refreshed and the walk stops after a
                            // one-second wait; otherwise it aborts.
                            if (Unit.instance().pendingCount > 0) {
                                return constants[2] != 0;
                            }
                            Unit2 unit;
                            if ((unit = Settings.findUnit(constants[171])) == null) {
                                if (Unit.canWait && Unit.instance().baseY >= constants[27]) {
                                    GameEngine.refreshEntries();
                                    awaitSignalFor(1000L);
                                    return constants[2] != 0;
                                }
                                break aborted;
                            }
                            PacketSender.getInstance().sendByteRequestG(unit.slot);
                        }
                        // startTime times the hop, so the pacing below can top it up to
                        // Settings.frameDelay.
                        long startTime = System.currentTimeMillis();
                        if (currentCell != node) {
                            boolean plain;
                            if (plain = isPlainKey(node)) {
                                pauseBriefly();
                            } else {
                                pauseBriefly();
                            }
                            if (waitForMove != 0) {
                                int tries = constants[2];
                                // Gate destinations (isPlainKey) get constants[1] retries with
                                // one-second sleeps, and other destinations get constants[5]
                                // retries with three-second sleeps. Each retry repeats the exit
                                // move with exitDirection.
                                int maxTries = plain ? constants[1] : constants[5];
                                while (currentCell != node && tries < maxTries) {
                                    tries++;
                                    int frame = GameCanvas.frameCounter;
                                    Thread.sleep(plain ? 1000L : 3000L);
                                    moveCursorTo(exitDirection);
                                    if (plain) {
                                        pauseBriefly();
                                        continue;
                                    }
                                    pauseBriefly();
                                }
                            }
                            if (currentCell == node) {
                                long elapsed = System.currentTimeMillis() - startTime;
                                long remaining;
                                // Pads a completed hop to Settings.frameDelay. A frameDelay of
                                // 1500 ms with 400 ms elapsed sleeps the remaining 1100 ms, and an
                                // elapsed time past the delay adds no sleep.
                                if ((remaining = Settings.frameDelay - elapsed) > 0L) {
                                    Thread.sleep(remaining);
                                }
                            }
                        } else {
                            // The unit is already at node, for example after an event hop, so
                            // there is only a 100 ms pause before the next hop.
                            Thread.sleep(100L);
                        }
                    }
                    break finished;
                } catch (Exception e) {
                    return constants[2] != 0;
                }
            }
            return constants[2] != 0;
        }
        searching = constants[2] != 0;
        // Success means currentCell equals target. This holds whether the loop ran to the end or
        // stopped early because searching was cleared or a hop drifted.
        if (currentCell == target) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

   private static void initStrings() {

      // Decodes the resource paths, name parts and constant-table text. It runs first in the
      // static initialiser because initConstants reads constantsData and the loaders read the
      // paths.
      shadowTilesPath = decodeString(new byte[]{});
      edgeTilesPath = decodeString(new byte[]{});
      decorTilesPath = decodeString(new byte[]{});
      floorTilesPath = decodeString(new byte[]{});
      alternateFloorTilesPath = decodeString(new byte[]{});
      framePrefix = decodeString(new byte[]{});
      dialogLabel = decodeString(new byte[]{});
      altFramePrefix = decodeString(new byte[]{});
      resourcePathPrefix = decodeString(new byte[]{});
      constantsData = decodeString(new byte[]{});
   }

   public static void updateTargets() {

      // Centres the Unit.instance() unit, with h = viewWidth / constants[1]. Past map width minus
      // h, the target is map width minus the view; below h it is 0; otherwise it is the position
      // minus h. The vertical target treats viewHeight the same way and is then capped at map
      // height minus the view. updateCamera moves toward these targets.
      repeatCount = Unit.instance().posX / constants[0];
      targetY = Unit.instance().posY / constants[0];
      if (repeatCount > mapWidth * cellPixels - viewWidth / constants[1]) {
         repeatCount = mapWidth * cellPixels - viewWidth;
      } else if (repeatCount < viewWidth / constants[1]) {
         repeatCount = constants[2];
      } else {
         repeatCount -= viewWidth / constants[1];
      }

      if (targetY < viewHeight / constants[1]) {
         targetY = constants[2];
      } else {
         targetY -= viewHeight / constants[1];
      }

      if (targetY > mapHeight * cellPixels - viewHeight) {
         targetY = mapHeight * cellPixels - viewHeight;
      }

   }

   public static void releaseWallTiles() {

      // Drops the current tile strip and asks for collection. drawMap and paint read currentImage,
      // so loadLevelImages has to run again before drawing.
      currentImage = null;
      System.gc();
   }

   public static void pauseBriefly() {

      // Waits up to 2 seconds on lock under the same frameWaiting protocol as awaitSignal.
      // navigateTo calls it while a hop is landing, so a notify from stopWorker can cut the pause
      // short.
      synchronized(lock) {
         frameWaiting = constants[32] != 0;
         try {
            lock.wait(2000L);
         } catch (InterruptedException e) {
         }
      }

   }

   public static void readPageData(int index, InputStream stream) {

      try {
         // Grows levelData to index + constants[27] slots when index is past its end, keeping
         // existing entries. adjacency and the search arrays keep their size, so navigateTo still
         // rejects a target at or beyond adjacency.length.
         if (levelData.length <= index) {
            byte[][] grown = new byte[index + constants[27]][];
            System.arraycopy(levelData, constants[2], grown, constants[2], levelData.length);
            levelData = grown;
         }

         // Sized from available(), as in the class-load loop. Any exception is swallowed, leaving
         // whatever had been stored at index by then.
         levelData[index] = new byte[stream.available()];
         new DataInputStream(stream).readFully(levelData[index]);
      } catch (Exception e) {
      }

   }

   public static final int getCellFlags(int x, int y) {

      // Converts world pixel coordinates to a cell index by dividing by tileSize. An index outside
      // tileFlags gives constants[152]. Integer division truncates toward zero, so with tileSize
      // 16, x = -5 maps to column 0 instead of falling back.
      try {
         return tileFlags[y / tileSize * mapWidth + x / tileSize];
      } catch (Exception e) {
         return constants[152];
      }
   }

   public static int findNearbyClear(int x, int y) {

      // If the snapped cell lacks flag constants[1], probes rows starting constants[137] above y
      // and moving down by constants[114] for constants[7] steps. The first flagged candidate
      // strictly between 0 and pixelHeight is returned; otherwise the snapped y is returned.
      y = snapToTile(y);
      if (!hasTileFlag(x, y, constants[1])) {
         for(int step = constants[2]; step < constants[7]; ++step) {
            int candidate;
            if ((candidate = y - constants[137] + step * constants[114]) > 0 && candidate < pixelHeight && hasTileFlag(x, candidate, constants[1])) {
               y = candidate;
               break;
            }
         }
      }

      return y;
   }

   public static final int snapToTile(int value) {

      // Integer division truncates toward zero: with tileSize 16, 37 becomes 32 and -5 becomes 0,
      // so negative inputs round up rather than down.
      return value / tileSize * tileSize;
   }

   public static final int alignToTile(int value) {

      // Same formula and rounding as snapToTile.
      return value / tileSize * tileSize;
   }

   // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {

      // data needs at least the two trailing checksum bytes. With fewer, length is negative and
      // the array allocation throws.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int checksum;
      for(checksum = 0; checksum < length; ++checksum) {
         decoded[checksum] = (byte)((data[checksum] & 255 ^ checksum * 13 & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
      }

      // The checksum multiplies by 31 and adds each decoded byte, kept to 16 bits, and is compared
      // with the last two bytes read big-endian. A mismatch gives an empty string, as does a
      // failed UTF-8 conversion.
      checksum = 0;

      int expected;
      for(expected = 0; expected < length; ++expected) {
         checksum = checksum * 31 + (decoded[expected] & 255) & '\uffff';
      }

      expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static final void loadImages() {

      // Each image is loaded only while its field is null, so repeated calls reuse what is loaded.
      // framesImage and frames feed paint and drawMap, and borderImage feeds drawMap's animated
      // borders.
      if (framesImage == null) {
         framesImage = GameCanvas.loadImage(shadowTilesPath);
      }

      if (frames == null) {
         frames = GameCanvas.loadImage(edgeTilesPath);
      }

      if (borderImage == null) {
         borderImage = GameCanvas.loadImage(decorTilesPath);
      }

      if (floorTiles == null) {
         floorTiles = GameCanvas.loadImage(floorTilesPath);
      }

      if (alternateFloorTiles == null) {
         alternateFloorTiles = GameCanvas.loadImage(alternateFloorTilesPath);
      }

      System.gc();
   }

   public static void updateCamera() {

      // Scrolls only when the map is larger than the view, moving toward the target
      // and keeping the fractional remainder for the next step.
      if (mapWidth * cellPixels >= viewWidth || mapHeight * cellPixels >= viewHeight) {
         // In targetY - flagCounter << constants[1], subtraction binds first, so the whole gap is
         // scaled. The accumulator's bits above the constants[3] shift move the scroll, and
         // masking with constants[4] keeps the remainder. Each step is proportional to the gap, so
         // scrolling eases into the target.
         if (flagCounter != targetY) {
            accelY = targetY - flagCounter << constants[1];
            fadeLevel += accelY;
            flagCounter += fadeLevel >> constants[3];
            fadeLevel &= constants[4];
         }

         if (pixelCount != repeatCount) {
            accelX = repeatCount - pixelCount << constants[1];
            frameCount += accelX;
            pixelCount += frameCount >> constants[3];
            frameCount &= constants[4];
         }
      }

   }

   // Unpacks the constant table: every four characters form one int.
   private static void initConstants() {

      // Characters are shifted by 24, 16, 8 and 0 and ORed, so each must be at most 255, or its
      // high bits overlap the next byte. For example, the characters 0, 0, 1, 2 give 258.
      // Characters left over past a multiple of four are ignored.
      String data;
      int count = (data = constantsData).length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }

   }

   public static final void paint(ScaledGraphics g) {

      // For each visible cell: flag constants[68] stamps framesImage, flag constants[31] draws a
      // floor-strip frame chosen by frameTicks (the alternate strip in phase constants[3]), and
      // flag constants[71] draws the cell's own glyph row from currentImage. drawMap skips the
      // constants[71] cells, so they are drawn only here.
      if (GameCanvas.reducedMode) {
         return;
      }

      int col;
      int row;
      for(col = World.visibleColStart; col < World.visibleColEnd; ++col) {
         for(row = World.visibleRowStart; row < World.visibleRowEnd; ++row) {
            Image floorImage;
            if (animationPhase == constants[3]) {
               floorImage = alternateFloorTiles;
            } else {
               floorImage = floorTiles;
            }

            if ((tileFlagAt(col, row) & constants[68]) == constants[68]) {
               g.drawImage(framesImage, col * tileSize, row * tileSize, constants[2]);
            }

            if ((tileFlagAt(col, row) & constants[31]) == constants[31]) {
               g.drawRegion(floorImage, constants[2], (GameCanvas.frameTicks % constants[8] >> constants[1]) * constants[114], constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
            }

            if ((tileFlagAt(col, row) & constants[71]) == constants[71]) {
               g.drawRegion(currentImage, constants[2], (glyphChars[row * mapWidth + col] - constants[32]) * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
            }
         }
      }

      // On pointer-enabled wide screens near the bottom, rows below the map are filled for offsets
      // constants[32] through constants[3] by repeating the last row's tile. Cells with flag
      // constants[29] get the animated frames strip instead.
      if (animationPhase != constants[3] && GameCanvas.pointerEnabled && GameCanvas.wideScreen && World.visibleRowEnd >= mapHeight - constants[1]) {
         for(col = World.visibleColStart; col < World.visibleColEnd; ++col) {
            int tile = glyphChars[(mapHeight - constants[1]) * mapWidth + col] - constants[32];
            int lastRow = mapHeight - constants[1];
            if ((tileFlagAt(col, lastRow) & constants[29]) == constants[29]) {
               for(int offset = constants[32]; offset <= constants[3]; ++offset) {
                  g.drawRegion(frames, constants[2], constants[114] * (GameCanvas.frameTicks % constants[3]), constants[114], constants[114], constants[2], col * tileSize, (lastRow + offset) * tileSize, constants[2]);
               }
            } else {
               // In cell constants[31], animFrame is forced to constants[89] before use, and the
               // new value persists for later calls.
               if (currentCell == constants[31]) {
                  animFrame = constants[89];
               }

               if ((tileFlagAt(col, lastRow) & constants[1]) == constants[1] || (tileFlagAt(col, lastRow) & constants[31]) == constants[31]) {
                  // Last-row cells with flag constants[1] or constants[31] are extended with
                  // animFrame instead of their own glyph. A negative tile skips drawing.
                  tile = animFrame;
               }

               if (tile >= 0) {
                  for(int offset = constants[32]; offset <= constants[3]; ++offset) {
                     g.drawRegion(currentImage, constants[2], tile * tileSize, constants[114], constants[114], constants[2], col * tileSize, (lastRow + offset) * tileSize, constants[2]);
                  }
               }
            }
         }
      }

   }

	public static final boolean hasTileFlag(int characterX, int characterY, int flag) {

		try {
			if ((tileFlags[characterY / tileSize * mapWidth + characterX / tileSize] & flag) == flag) {
				return constants[32] != 0;
			}
			return constants[2] != 0;
		} catch (Exception e) {
			return constants[2] != 0;
		}
	}

	public static int getSpriteIndex(final int tile) {

		// Maps a gate tile to another table entry through literal case labels. A tile that is not
		// a gate, or is not listed, yields constants[132].
		if (isPlainKey(tile)) {
			switch (tile) {
			case 91:
				return constants[48];
			case 92:
				return constants[49];
			case 94:
				return constants[115];
			case 95:
				return constants[117];
			case 96:
				return constants[51];
			case 105:
				return constants[104];
			case 106:
				return constants[105];
			case 107:
				return constants[79];
			case 108:
				return constants[80];
			case 114:
				return constants[89];
			case 115:
				return constants[53];
			case 125:
				return constants[85];
			case 126:
				return constants[86];
			case 127:
				return constants[65];
			case 157:
				return constants[157];
			case 158:
				return constants[158];
			case 159:
				return constants[156];
			default:
				break;
			}
		}

		return constants[132];
	}

	/**
	 * True when currentCell equals constants[73] or constants[174], or lies in the inclusive range
	 * [constants[54], constants[112]] or [constants[76], constants[72]].
	 */
	public static boolean isPassableCell() {

		if (currentCell != constants[73] && (currentCell < constants[54] || currentCell > constants[112])
				&& (currentCell < constants[76] || currentCell > constants[72]) && currentCell != constants[174]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	public static boolean isHazardTile(final int tile) {

		// Eight table entries: the seven cross-linked adjacency nodes plus constants[109]. When
		// navigateTo rebuilds a route it tests both ends of each hop with this, and it leaves out
		// constants[109] as a destination for the level flags.
		if (tile != constants[27] && tile != constants[63] && tile != constants[44]
				&& tile != constants[29] && tile != constants[59] && tile != constants[38]
				&& tile != constants[137] && tile != constants[109]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	private static int tileFlagAt(final int tileX, final int tileY) {

		try {
			// Tile-coordinate counterpart of getCellFlags. Only an index outside tileFlags gives
			// constants[152], so a column past the right edge reads the next row. Row -1 with a
			// column below mapWidth gives a negative index and falls back.
			return tileFlags[tileY * mapWidth + tileX];
		} catch (Exception e) {
			return constants[152];
		}
	}

	public static final void drawMap(final ScaledGraphics graphics) {

		// Main tile pass over World's start and end columns and rows, leaving cells with flag
		// constants[71] to paint. In the rest, a phase block may draw a special frame and
		// continue. Otherwise the final choice applies: a parallax shift for flag constants[62], a
		// two-slice draw for flag constants[143], or the plain glyph row.
		for (int i = World.startCol; i < World.endCol; i++) {
			for (int j = World.startRow; j < World.endRow; j++) {
				int tile = glyphChars[j * mapWidth + i] - constants[32];

				if ((tileFlagAt(i, j) & constants[71]) != constants[71]) {
					// In this phase a floor-flagged cell's graphic is picked from the glyph above
					// it: several above-tile values map to fixed strip rows, and some are skipped.
					if (animationPhase == constants[3] && (tileFlagAt(i, j) & constants[31]) == constants[31]) {
						// the graphic depends on the tile above
						int above = j - constants[32];
						// This lookup goes through tileAt, so an out-of-range index returns
						// constants[152] instead of throwing.
						if ((tile = tileAt(i, above) - constants[32]) == constants[4]) {
							graphics.drawRegion(currentImage, constants[2], constants[63] * tileSize,
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[5]) {
							graphics.drawRegion(currentImage, constants[2], constants[7] * tileSize,
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[64] || tile == constants[44] || tile == constants[4]) {
							graphics.drawRegion(currentImage, constants[2], constants[63] * tileSize,
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[39] || tile == constants[141] || tile == constants[11]) {
							graphics.drawRegion(currentImage, constants[2], constants[13] * tileSize,
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[114] || tile == constants[58] || tile == constants[56]
								|| tile == constants[57] || tile == constants[66] || tile == constants[0]
								|| tile == constants[30]) {
							continue;
						}
						if (tile != constants[132]) {
							graphics.drawRegion(currentImage, constants[2], tile * tileSize, constants[114],
									constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
						} else if (tile == constants[132]) {
							continue;
						}
					}

					// Cells with flag constants[29] animate from frames using a
					// GameClock.ticks-based row. Floor or constants[68] cells below such a cell
					// copy that animation; below a constants[43] cell they draw from the fixed
					// offset constants[142].
					if (animationPhase == constants[32]) {
						if ((tileFlagAt(i, j) & constants[29]) == constants[29]) {
							graphics.drawRegion(frames, constants[2],
									constants[114] * (GameClock.ticks % constants[3]), constants[114],
									constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
							continue;
						}
						if ((tileFlagAt(i, j) & constants[31]) == constants[31]
								|| (tileFlagAt(i, j) & constants[68]) == constants[68]) {
							if ((tileFlagAt(i, j - constants[32]) & constants[29]) == constants[29]) {
								graphics.drawRegion(frames, constants[2],
										constants[114] * (GameClock.ticks % constants[3]), constants[114],
										constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
								continue;
							}
							if ((tileFlagAt(i, j - constants[32]) & constants[43]) == constants[43]) {
								graphics.drawRegion(currentImage, constants[2], constants[142],
										constants[114], constants[114], constants[2], i * tileSize,
										j * tileSize, constants[2]);
								continue;
							}
						}
					}

					// This phase works like the one above, but it also animates tile constants[63]
					// from borderImage and swaps tile constants[107] for row constants[92]. Under
					// a constants[43] cell, the row depends on the glyph above, or two above when
					// that glyph is constants[66] or constants[67].
					if (animationPhase == constants[1]) {
						if ((tileFlagAt(i, j) & constants[29]) == constants[29]) {
							graphics.drawRegion(frames, constants[2],
									constants[114] * (GameClock.ticks % constants[8] >> constants[32]),
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[63]) {
							graphics.drawRegion(borderImage, constants[2],
									constants[114] * (GameClock.ticks % constants[8] >> constants[32]),
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[107]) {
							graphics.drawRegion(currentImage, constants[2], constants[92] * tileSize,
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if ((tileFlagAt(i, j) & constants[31]) == constants[31]
								|| (tileFlagAt(i, j) & constants[68]) == constants[68]) {
							if ((tileFlagAt(i, j - constants[32]) & constants[29]) == constants[29]) {
								graphics.drawRegion(frames, constants[2],
										constants[114] * (GameClock.ticks % constants[3]), constants[114],
										constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
								continue;
							}
							if ((tileFlagAt(i, j - constants[32]) & constants[43]) == constants[43]) {
								int aboveTile;
								int tempThing;
								if ((aboveTile = tileAt(i, j - constants[32])) == constants[12]) {
									tempThing = constants[46];
								} else if (aboveTile != constants[66] && aboveTile != constants[67]) {
									if (aboveTile < constants[127]) {
										tempThing = constants[57];
									} else {
										tempThing = constants[81];
									}
								} else if ((tempThing = tileAt(i, j - constants[1])) == constants[12]) {
									tempThing = constants[46];
								} else if (tempThing < constants[127]) {
									tempThing = constants[57];
								}
								graphics.drawRegion(currentImage, constants[2], tempThing * constants[114],
										constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
										constants[2]);
								continue;
							}
						}
					}

					// This phase animates tile constants[58] from borderImage. Under a
					// constants[43] cell it draws the glyph row above minus one; it looks two rows
					// up past a constants[119] glyph and treats constants[40] as constants[39].
					if (animationPhase == constants[33]) {
						if ((tileFlagAt(i, j) & constants[29]) == constants[29]) {
							graphics.drawRegion(frames, constants[2],
									constants[114] * (GameClock.ticks % constants[8] >> constants[32]),
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if (tile == constants[58]) {
							graphics.drawRegion(borderImage, constants[2],
									constants[114] * (GameClock.ticks % constants[8] >> constants[32]),
									constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
									constants[2]);
							continue;
						}
						if ((tileFlagAt(i, j) & constants[31]) == constants[31]
								|| (tileFlagAt(i, j) & constants[68]) == constants[68]) {
							if ((tileFlagAt(i, j - constants[32]) & constants[29]) == constants[29]) {
								graphics.drawRegion(frames, constants[2],
										constants[114] * (GameClock.ticks % constants[3]), constants[114],
										constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
								continue;
							}
							if ((tileFlagAt(i, j - constants[32]) & constants[43]) == constants[43]) {
								int theTile;
								if ((theTile = tileAt(i, j - constants[32])) == constants[119]) {
									theTile = tileAt(i, j - constants[1]);
								}
								if (theTile == constants[40]) {
									theTile = constants[39];
								}
								theTile--;
								graphics.drawRegion(currentImage, constants[2], theTile * constants[114],
										constants[114], constants[114], constants[2], i * tileSize, j * tileSize,
										constants[2]);
								continue;
							}
						}
					}

					if ((tileFlagAt(i, j) & constants[62]) == constants[62]) {
						// shifted horizontally relative to the view
						colorCode = i * tileSize - World.viewX - World.scrollX;
						// The cell's offset from the view, colorCode, is scaled by (tileSize -
						// constants[1]) / tileSize before scrollX is added back. These cells
						// therefore move by a different amount than the map as it scrolls.
						queueSize = (tileSize - constants[1]) * colorCode / tileSize + World.scrollX;
						graphics.drawRegion(currentImage, constants[2], tile * tileSize, constants[114],
								constants[114], constants[2], queueSize + World.viewX, j * tileSize, constants[2]);
					} else if ((tileFlagAt(i, j) & constants[143]) == constants[143]) {
						// Cells with flag constants[143] are drawn as a constants[32]-high top
						// slice plus the full cell shifted down by constants[32].
						if (tile != constants[132]) {
							graphics.drawRegion(currentImage, constants[2], tile * tileSize, constants[114],
									constants[32], constants[2], i * tileSize, j * tileSize, constants[2]);
							graphics.drawRegion(currentImage, constants[2], tile * tileSize, constants[114],
									constants[114], constants[2], i * tileSize, j * tileSize + constants[32],
									constants[2]);
						}
					} else if (tile != constants[132]) {
						graphics.drawRegion(currentImage, constants[2], tile * tileSize, constants[114],
								constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
					}
				}
			}
		}
	}

	public static boolean isLadderTile(final int tile) {

		// Inclusive range test. navigateTo's walk uses the same bounds to decide which hops into
		// constants[109] count as ordinary.
		if (tile >= constants[93] && tile <= constants[109]) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}

	public static void loadLevelImages() {

		// currentImage is cleared and collection requested before reassigning, so the previous
		// strip can be freed first. The strips come from the arrays that loadFrameImages filled,
		// so animationPhase must index a loaded slot.
		currentImage = null;
		System.gc();
		currentImage = cachedImages[animationPhase];
		bgImage = TileMap.tileImages[animationPhase];
	}

    public static int savedAnimState;
    /** At start: the map's images. */
    public static void init() {
        loadFrameImages();
    }
    /**
     * Delegates to isGateTile. navigateTo uses it to pick the shorter retry schedule, and
     * getSpriteIndex uses it to guard its lookup.
     */
    public static boolean isPlainKey(int tile) {
        return isGateTile(tile);
    }
    public static boolean isPlainKey(short tile) {
        return isGateTile(tile);
    }
    /**
     * The exit slot index and the nodes index are the same number, so the PathNode at this
     * position in nodes must describe that exit.
     */
    public static void moveCursorTo(int index) {
        jumpToNode(index);
    }

    /** Whether the cell is one of the map's cells with a way out (its adjacency row holds neighbours). */
    public static boolean hasCell(int cell) {
        // Gives no match, rather than throwing, for a null table, an out-of-range cell or a node
        // that got no row in the static initialiser.
        return adjacency != null && cell >= 0 && cell < adjacency.length && adjacency[cell] != null && adjacency[cell].length > 0;
    }
}
