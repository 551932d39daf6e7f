/*
 * Keeps one level's map as static state and serves drawing, cell queries and route finding over a
 * graph of maps. Class initialisation decodes the string table and then the int table `constants`
 * (also reachable as `worldWidth`). It then fills the `neighbors` link lists and reads the raw
 * bytes of every level into `chunks`. For the current map id `animPhase`, `loadTileMap` unpacks
 * its chunk into the cell grid `charBuffer` and a zeroed `tileFlags`; `buildLayer` must follow to
 * set flag bits and paint the background that `paintMap`, `paint` and `drawVisibleTiles` read.
 * `navigateTo` runs a unit-cost shortest-path search over `neighbors` and walks the route through
 * `moveToNode`, pausing in waits on `lock` that `wakeWaiters` ends.
 */
package game8;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {

	/**
	 * Set by loadLayerSheets to the tileImages slot chosen by jumpHeight, alongside blockImage
	 * taken from frameImages.
	 */
	private static Image backSheet;
	private static int deltaX;
	/**
	 * posX and posY receive the camera scroll camX and camY at the start of each paintMap call.
	 * The minimap marker loops clamp every clamped marker into the window from (posX, posY) to
	 * (posX + viewWidth, posY + viewHeight).
	 */
	private static int posX;
	private static int posY;
	/**
	 * Map width in pixels, mapWidth times tileSize, set by buildLayer. findOpenSpot,
	 * findNearbyTile and moveToNode use it as their horizontal bound, so it holds the previous
	 * level's value until buildLayer has run for the current one.
	 */
	public static int mapPixelWidth;
	/**
	 * Row count of the current level, read from the second header byte of its chunk by
	 * loadTileMap; the cell at column x and row y lives at charBuffer[y * mapWidth + x].
	 */
	public static int height;
	/**
	 * Ring colours for the minimap frame drawn by paintMap. The array has entry-1 slots, and the
	 * static block fills only the slots at indexes entry 2 and entry 32.
	 */
	private static int[] statusValues;
	/**
	 * Appended after the decimal index when loadImages builds each frame and tile image name.
	 */
	private static String imageSuffix;
	public static String[] menuLabels;
	/**
	 * Search distance per node id during navigateTo. Entry 132 marks a node that has not been
	 * reached yet, and every step along a link adds one.
	 */
	private static int[] costs;
	/**
	 * Serves twice: as the prefix of the frameImages names built in loadImages, and as the
	 * complete resource name of overlayImage in loadImages2.
	 */
	private static String framePrefix;
	private static String overlayPath;
	/**
	 * Map height in pixels, height times tileSize, set by buildLayer. findFreeY, findOpenSpot,
	 * findNearbyTile, snapToFree and moveToNode bound vertical positions by it.
	 */
	public static int height2;
	public static byte moveDelay;
	/**
	 * Holds the target id of the latest navigateTo call, which compares it with animPhase after
	 * the walk to report success.
	 */
	public static int gameMode;
	/**
	 * smoothCamera uses this field as the horizontal easing remainder, the counterpart of
	 * camYRemainder on the vertical axis.
	 */
	private static int pauseTimer;
	private static int frameIndex;
	/**
	 * buildLayer sets flag bit entry 1 on any cell whose index, written as a decimal string, finds
	 * an entry in this cache, before it applies the per-code rules.
	 */
	public static ObjectCache tileSet;
	/**
	 * Layer sheets loaded by loadImages and indexed by jumpHeight; loadLayerSheets copies the
	 * selected slot into blockImage.
	 */
	private static Image[] frameImages;
	public static ObjectCache backDisplay;
	/**
	 * viewWidth and viewHeight come from setViewport and size the minimap frame, the marker clamp
	 * window and the clamps in updateCamera.
	 */
	public static int viewWidth;
	private static Image altSheet;
	/**
	 * Id of the current map. It selects the chunk that loadTileMap unpacks and the Session point
	 * lists drawn on the minimap. It is also the start node of navigateTo, whose walk watches it
	 * change to detect arrival.
	 */
	public static short animPhase;
	/**
	 * Atlas for cells with the entry-31 bits in paint, loaded once by loadImages2; altImage takes
	 * its place when jumpHeight equals entry 3.
	 */
	private static Image spriteSheet;
	/**
	 * Integer table filled by initIntTable. Every magic number in this class is read from it, so
	 * it must be filled before any other line of the static block runs.
	 */
	private static int[] constants;
	/**
	 * True while navigateTo walks a found route. The walk loop re-checks it before every step, so
	 * clearing it ends the walk after the current step.
	 */
	public static boolean searching;
	public static String playerName;
	private static String auxPath;
	public static int viewHeight;
	/**
	 * Monitor shared by waitFrame, sleepBriefly and sleepFor, which wait on it, and by
	 * wakeWaiters, which wakes them.
	 */
	private static Object lock;
	/**
	 * Sheet that drawVisibleTiles draws most cells from; loadLayerSheets assigns it from
	 * frameImages[jumpHeight].
	 */
	private static Image blockImage;
	/**
	 * Second set of layer sheets loaded beside frameImages by loadImages; loadLayerSheets copies
	 * the selected one into backSheet.
	 */
	private static Image[] tileImages;
	private static int cellWidth;
	public static int screenWidth;
	/**
	 * Cell edge length in pixels, taken from table entry 114 in the static block. Every
	 * pixel-to-cell conversion in this class divides by it.
	 */
	public static byte tileSize;
	public static short bossIndex;
	public static char[] textBuffer;
	/**
	 * Each waiter sets this just before it waits on lock, and wakeWaiters clears it. As a result
	 * wakeWaiters only calls notifyAll while a wait has been announced.
	 */
	public static boolean loadPending;
	/**
	 * Predecessor of each node on the best route found so far. navigateTo follows it backwards
	 * from the target, and entry 132 marks a node with no predecessor.
	 */
	private static short[] parents;
	/**
	 * Animated button sheet loaded by loadImages2 from edgePath. Each draw takes a square region
	 * whose row depends on GameView.frameCounter.
	 */
	private static Image buttonImage;
	private static String altTilePath;
	private static int ammoCount;
	private static String edgePath;
	/**
	 * damageValue and scoreValue hold the viewport's x and y origin from setViewport; paintMap
	 * translates by them before drawing the minimap and places the cursor image from them.
	 */
	public static int damageValue;
	public static int experienceCount;
	public static int healthTotal;
	/**
	 * Link lists of the map graph built in the static block: neighbors[k] lists the ids reachable
	 * from k in one step. The position of an id within a list is the index moveToNode reads from
	 * eventQueue.
	 */
	private static short[][] neighbors;
	/**
	 * Sheet row that paint uses for flagged cells of the repeated bottom row. buildLayer sets it
	 * from certain cell codes, and paint overwrites it while on map entry 31.
	 */
	private static int bestTime;
	private static int fuelLevel;
	public static int highScore;
	private static Image overlayImage;
	public static int scoreValue;
	/**
	 * Whole-map image painted once per level by buildLayer and shown by paintMap. Its size is
	 * mapWidth × cellSize by height × cellSize, multiplied by ScaledGraphics.scale.
	 */
	public static Image background;
	/**
	 * Open flags of the navigateTo search. A node leaves the open set once it is picked as the
	 * cheapest, and its cost is final from then on.
	 */
	private static boolean[] inOpenSet;
	private static String sheetPath;
	/**
	 * Raw bytes of every level chunk, indexed by map id. A slot stays null when its resource could
	 * not be read.
	 */
	private static byte[][] chunks;
	/**
	 * Edge length in background pixels of one map cell, taken from entry 1 in the static block.
	 * buildLayer and the camera code multiply cell counts by it.
	 */
	public static int cellSize;
	private static int checkValue;
	public static int jumpCount;
	public static int livesCount;
	private static String fontPath;
	public static String currentMessage;
	private static String mapPath;
	/**
	 * Rectangles read by moveToNode. The index it receives is a position in the current node's
	 * neighbors list, so both must be kept in the same order.
	 */
	public static Vector eventQueue;
	public static byte directionByte;
	private static Image altImage;
	/**
	 * Cell columns of the current level, read from the first header byte of its chunk by
	 * loadTileMap.
	 */
	private static int mapWidth;
	/**
	 * Prefix of the chunk resource names; the static block appends the decimal chunk index to it.
	 */
	private static String resourcePathPrefix;
	/**
	 * One bit mask per cell, in the same order as charBuffer. loadTileMap creates it zeroed,
	 * buildLayer fills it, setTileFlag and clearTileFlag edit it, and the draw code tests bits by
	 * comparing against the full mask.
	 */
	public static int[] tileFlags;
	/**
	 * Selects the drawing style and the layer sheet. drawVisibleTiles branches on it equalling
	 * entry 3, 32, 1 or 33, and loadLayerSheets uses it as an array index.
	 */
	public static int jumpHeight;
	private static int textOffset;
	/**
	 * Base zone number that navigateTo packs into moves from a hub into the clan node and into ids
	 * 98, 104 and 113.
	 */
	public static byte fadeAlpha;
	public static int enemyCount;

	static {
		// initStrings sets constantData, which initIntTable decodes into constants, and every
		// later line of this block reads constants. These two calls must therefore stay first and
		// in this order.
		TileMap.initStrings();
		TileMap.initIntTable();
		tileSize = (byte) constants[114];
		// worldWidth becomes the same array object as constants, not a copy, so buildLayer's
		// worldWidth[n] always reads the value of constants[n].
		worldWidth = constants;
		currentMessage = null;
		playerName = "";
		eventQueue = new Vector();
		tileSet = new ObjectCache();
		backDisplay = new ObjectCache();
		cellSize = constants[1];
		// Builds the minimap ring colours. Only the slots at entry 2 and entry 32 are set here;
		// any other slot keeps Java's default zero.
		int[] sr0 = new int[constants[1]];
		sr0[constants[2]] = constants[175];
		sr0[constants[32]] = constants[176];
		statusValues = sr0;
		// The link lists, the three search arrays and the chunk table further down all take entry
		// 177 as their size, so one id indexes a node and its level chunk alike.
		neighbors = new short[constants[177]][];
		inOpenSet = new boolean[constants[177]];
		costs = new int[constants[177]];
		parents = new short[constants[177]];
		// The lists are directed. The list for entry 2 names entry 133, yet entry 133's list does
		// not name entry 2, so a route can leave some nodes without a way back through the same
		// link.
		neighbors[constants[2]] = new short[] {
			(short) constants[133]
		};
		// Entries 32, 133 and 100 are hubs. Each lists the other two plus the same nine trailing
		// ids at entries 47, 50, 121, 88, 84, 156, 110, 83 and 36, and isSpecialTile accepts
		// exactly these three.
		neighbors[constants[32]] = new short[] {
			(short) constants[1],
			(short) constants[33],
			(short) constants[133],
			(short) constants[100],
			(short) constants[47],
			(short) constants[50],
			(short) constants[121],
			(short) constants[88],
			(short) constants[84],
			(short) constants[156],
			(short) constants[110],
			(short) constants[83],
			(short) constants[36]
		};
		neighbors[constants[1]] = new short[] {
			(short) constants[6],
			(short) constants[32]
		};
		neighbors[constants[33]] = new short[] {
			(short) constants[32],
			(short) constants[3]
		};
		neighbors[constants[3]] = new short[] {
			(short) constants[33],
			(short) constants[5]
		};
		neighbors[constants[5]] = new short[] {
			(short) constants[7],
			(short) constants[3]
		};
		neighbors[constants[6]] = new short[] {
			(short) constants[7],
			(short) constants[1],
			(short) constants[56],
			(short) constants[57]
		};
		neighbors[constants[7]] = new short[] {
			(short) constants[6],
			(short) constants[5],
			(short) constants[8]
		};
		neighbors[constants[8]] = new short[] {
			(short) constants[7],
			(short) constants[34]
		};
		neighbors[constants[34]] = new short[] {
			(short) constants[8],
			(short) constants[27]
		};
		// Entries 27, 63, 44, 29, 59, 38 and 137 each list all six others of this set plus entry
		// 110, so any one reaches any other in a single step. With entry 109 added they are the
		// ids isListedTile accepts.
		neighbors[constants[27]] = new short[] {
			(short) constants[34],
			(short) constants[28],
			(short) constants[63],
			(short) constants[44],
			(short) constants[29],
			(short) constants[59],
			(short) constants[38],
			(short) constants[137],
			(short) constants[110]
		};
		neighbors[constants[28]] = new short[] {
			(short) constants[0],
			(short) constants[27]
		};
		neighbors[constants[0]] = new short[] {
			(short) constants[28],
			(short) constants[14]
		};
		neighbors[constants[30]] = new short[] {
			(short) constants[14],
			(short) constants[37]
		};
		neighbors[constants[37]] = new short[] {
			(short) constants[30],
			(short) constants[4]
		};
		neighbors[constants[4]] = new short[] {
			(short) constants[37],
			(short) constants[62]
		};
		neighbors[constants[62]] = new short[] {
			(short) constants[4],
			(short) constants[63]
		};
		neighbors[constants[63]] = new short[] {
			(short) constants[62],
			(short) constants[64],
			(short) constants[27],
			(short) constants[44],
			(short) constants[29],
			(short) constants[59],
			(short) constants[38],
			(short) constants[137],
			(short) constants[110]
		};
		neighbors[constants[64]] = new short[] {
			(short) constants[63],
			(short) constants[66]
		};
		neighbors[constants[66]] = new short[] {
			(short) constants[64],
			(short) constants[15]
		};
		// Entry 56 links only back to entry 6. The same dead-end pattern recurs for entries 45,
		// 12, 15, 138, 96, 31 and 97 further down.
		neighbors[constants[56]] = new short[] {
			(short) constants[6]
		};
		neighbors[constants[57]] = new short[] {
			(short) constants[44],
			(short) constants[6]
		};
		neighbors[constants[44]] = new short[] {
			(short) constants[58],
			(short) constants[57],
			(short) constants[27],
			(short) constants[63],
			(short) constants[29],
			(short) constants[59],
			(short) constants[38],
			(short) constants[137],
			(short) constants[110]
		};
		neighbors[constants[58]] = new short[] {
			(short) constants[44],
			(short) constants[178],
			(short) constants[119]
		};
		neighbors[constants[114]] = new short[] {
			(short) constants[16],
			(short) constants[9]
		};
		neighbors[constants[119]] = new short[] {
			(short) constants[58],
			(short) constants[122]
		};
		neighbors[constants[122]] = new short[] {
			(short) constants[133],
			(short) constants[119]
		};
		neighbors[constants[133]] = new short[] {
			(short) constants[122],
			(short) constants[170],
			(short) constants[32],
			(short) constants[100],
			(short) constants[47],
			(short) constants[50],
			(short) constants[121],
			(short) constants[88],
			(short) constants[84],
			(short) constants[156],
			(short) constants[110],
			(short) constants[83],
			(short) constants[36]
		};
		neighbors[constants[170]] = new short[] {
			(short) constants[133],
			(short) constants[134]
		};
		neighbors[constants[155]] = new short[] {
			(short) constants[134],
			(short) constants[61]
		};
		neighbors[constants[61]] = new short[] {
			(short) constants[155],
			(short) constants[179]
		};
		neighbors[constants[179]] = new short[] {
			(short) constants[29],
			(short) constants[61]
		};
		neighbors[constants[29]] = new short[] {
			(short) constants[179],
			(short) constants[55],
			(short) constants[27],
			(short) constants[63],
			(short) constants[44],
			(short) constants[59],
			(short) constants[38],
			(short) constants[137],
			(short) constants[110]
		};
		neighbors[constants[69]] = new short[] {
			(short) constants[55],
			(short) constants[70]
		};
		neighbors[constants[70]] = new short[] {
			(short) constants[67],
			(short) constants[69]
		};
		neighbors[constants[67]] = new short[] {
			(short) constants[70],
			(short) constants[180]
		};
		neighbors[constants[9]] = new short[] {
			(short) constants[45],
			(short) constants[114]
		};
		neighbors[constants[45]] = new short[] {
			(short) constants[9]
		};
		neighbors[constants[59]] = new short[] {
			(short) constants[98],
			(short) constants[17],
			(short) constants[27],
			(short) constants[63],
			(short) constants[44],
			(short) constants[29],
			(short) constants[38],
			(short) constants[137],
			(short) constants[110]
		};
		neighbors[constants[60]] = new short[] {
			(short) constants[100],
			(short) constants[136],
			(short) constants[127]
		};
		neighbors[constants[127]] = new short[] {
			(short) constants[60],
			(short) constants[97],
			(short) constants[128]
		};
		neighbors[constants[128]] = new short[] {
			(short) constants[181],
			(short) constants[127],
			(short) constants[38]
		};
		neighbors[constants[181]] = new short[] {
			(short) constants[138],
			(short) constants[128]
		};
		neighbors[constants[38]] = new short[] {
			(short) constants[128],
			(short) constants[39],
			(short) constants[27],
			(short) constants[63],
			(short) constants[44],
			(short) constants[29],
			(short) constants[59],
			(short) constants[137],
			(short) constants[110]
		};
		neighbors[constants[39]] = new short[] {
			(short) constants[38],
			(short) constants[40]
		};
		neighbors[constants[40]] = new short[] {
			(short) constants[39],
			(short) constants[182]
		};
		neighbors[constants[136]] = new short[] {
			(short) constants[96],
			(short) constants[60],
			(short) constants[183]
		};
		neighbors[constants[183]] = new short[] {
			(short) constants[136],
			(short) constants[137]
		};
		neighbors[constants[137]] = new short[] {
			(short) constants[183],
			(short) constants[10],
			(short) constants[27],
			(short) constants[63],
			(short) constants[44],
			(short) constants[29],
			(short) constants[59],
			(short) constants[38],
			(short) constants[110]
		};
		neighbors[constants[184]] = new short[] {
			(short) constants[10],
			(short) constants[11]
		};
		neighbors[constants[10]] = new short[] {
			(short) constants[137],
			(short) constants[184]
		};
		neighbors[constants[11]] = new short[] {
			(short) constants[141],
			(short) constants[184]
		};
		neighbors[constants[141]] = new short[] {
			(short) constants[11],
			(short) constants[31]
		};
		neighbors[constants[182]] = new short[] {
			(short) constants[46],
			(short) constants[40]
		};
		neighbors[constants[46]] = new short[] {
			(short) constants[12],
			(short) constants[182]
		};
		neighbors[constants[12]] = new short[] {
			(short) constants[46]
		};
		// Entries 13 and 19 link one way into a hub, 100 and 32 respectively, while no hub lists
		// them back. navigateTo also leaves ids 0, 13 and 19 without a link lookup.
		neighbors[constants[13]] = new short[] {
			(short) constants[100]
		};
		neighbors[constants[14]] = new short[] {
			(short) constants[0],
			(short) constants[30]
		};
		neighbors[constants[15]] = new short[] {
			(short) constants[66]
		};
		neighbors[constants[16]] = new short[] {
			(short) constants[17],
			(short) constants[114]
		};
		neighbors[constants[134]] = new short[] {
			(short) constants[170],
			(short) constants[155]
		};
		neighbors[constants[55]] = new short[] {
			(short) constants[69],
			(short) constants[29]
		};
		neighbors[constants[138]] = new short[] {
			(short) constants[181]
		};
		neighbors[constants[96]] = new short[] {
			(short) constants[136]
		};
		neighbors[constants[31]] = new short[] {
			(short) constants[141]
		};
		neighbors[constants[97]] = new short[] {
			(short) constants[127]
		};
		neighbors[constants[180]] = new short[] {
			(short) constants[98],
			(short) constants[67]
		};
		neighbors[constants[98]] = new short[] {
			(short) constants[180],
			(short) constants[59]
		};
		neighbors[constants[17]] = new short[] {
			(short) constants[16],
			(short) constants[59]
		};
		neighbors[constants[178]] = new short[] {
			(short) constants[18],
			(short) constants[58]
		};
		neighbors[constants[18]] = new short[] {
			(short) constants[178],
			(short) constants[99]
		};
		neighbors[constants[99]] = new short[] {
			(short) constants[100],
			(short) constants[18]
		};
		neighbors[constants[100]] = new short[] {
			(short) constants[99],
			(short) constants[60],
			(short) constants[32],
			(short) constants[133],
			(short) constants[47],
			(short) constants[50],
			(short) constants[121],
			(short) constants[88],
			(short) constants[84],
			(short) constants[156],
			(short) constants[110],
			(short) constants[83],
			(short) constants[36]
		};
		neighbors[constants[19]] = new short[] {
			(short) constants[32]
		};
		// These ids get lists whose length is entry 2 instead of explicit links; navigateTo
		// refuses to start from a node whose list length is not positive.
		neighbors[constants[20]] = new short[constants[2]];
		neighbors[constants[21]] = new short[constants[2]];
		neighbors[constants[42]] = new short[constants[2]];
		neighbors[constants[22]] = new short[constants[2]];
		neighbors[constants[23]] = new short[constants[2]];
		neighbors[constants[35]] = new short[constants[2]];
		// Entry 36 fans out into three parallel chains, 135-101-103, 74-102-95 and 75-185-186, and
		// each chain ends at entry 187.
		neighbors[constants[36]] = new short[] {
			(short) constants[135],
			(short) constants[74],
			(short) constants[75]
		};
		neighbors[constants[135]] = new short[] {
			(short) constants[36],
			(short) constants[101]
		};
		neighbors[constants[74]] = new short[] {
			(short) constants[36],
			(short) constants[102]
		};
		neighbors[constants[75]] = new short[] {
			(short) constants[36],
			(short) constants[185]
		};
		neighbors[constants[101]] = new short[] {
			(short) constants[135],
			(short) constants[103]
		};
		neighbors[constants[102]] = new short[] {
			(short) constants[74],
			(short) constants[95]
		};
		neighbors[constants[185]] = new short[] {
			(short) constants[75],
			(short) constants[186]
		};
		neighbors[constants[103]] = new short[] {
			(short) constants[101],
			(short) constants[187]
		};
		neighbors[constants[95]] = new short[] {
			(short) constants[102],
			(short) constants[187]
		};
		neighbors[constants[186]] = new short[] {
			(short) constants[185],
			(short) constants[187]
		};
		// Entry 187, where the three chains from entry 36 meet, gets a list sized by entry 2
		// rather than any explicit link.
		neighbors[constants[187]] = new short[constants[2]];
		neighbors[constants[47]] = new short[] {
			(short) constants[48]
		};
		neighbors[constants[48]] = new short[] {
			(short) constants[47],
			(short) constants[49]
		};
		neighbors[constants[49]] = new short[] {
			(short) constants[48]
		};
		neighbors[constants[50]] = new short[] {
			(short) constants[115]
		};
		neighbors[constants[115]] = new short[] {
			(short) constants[50],
			(short) constants[117]
		};
		neighbors[constants[117]] = new short[] {
			(short) constants[115],
			(short) constants[51]
		};
		neighbors[constants[51]] = new short[] {
			(short) constants[117]
		};
		// Entries 52, 76, 77, 188, 78 and 72 form one diamond, and 54, 189, 190, 113 and 112
		// another. Entries 52 and 120 join them into a ring, and navigateTo uses 52 or 120 as the
		// extra exit from a hub, depending on World.nightMode.
		neighbors[constants[52]] = new short[] {
			(short) constants[76],
			(short) constants[54]
		};
		neighbors[constants[76]] = new short[] {
			(short) constants[52],
			(short) constants[188],
			(short) constants[77],
			(short) constants[78]
		};
		neighbors[constants[77]] = new short[] {
			(short) constants[76],
			(short) constants[72]
		};
		neighbors[constants[188]] = new short[] {
			(short) constants[76],
			(short) constants[72]
		};
		neighbors[constants[78]] = new short[] {
			(short) constants[76],
			(short) constants[72]
		};
		neighbors[constants[72]] = new short[] {
			(short) constants[188],
			(short) constants[78],
			(short) constants[120],
			(short) constants[77]
		};
		neighbors[constants[120]] = new short[] {
			(short) constants[72],
			(short) constants[112]
		};
		// Entry 121 leads to 104, 105 and 79, which all converge on 80. These five, the chains at
		// 47, 50, 88 and 84 and the triangle at 156 are exactly the 22 ids isSolid reports.
		neighbors[constants[121]] = new short[] {
			(short) constants[105],
			(short) constants[104],
			(short) constants[79]
		};
		neighbors[constants[104]] = new short[] {
			(short) constants[121],
			(short) constants[80]
		};
		neighbors[constants[105]] = new short[] {
			(short) constants[121],
			(short) constants[80]
		};
		neighbors[constants[79]] = new short[] {
			(short) constants[121],
			(short) constants[80]
		};
		neighbors[constants[80]] = new short[] {
			(short) constants[104],
			(short) constants[105],
			(short) constants[79]
		};
		neighbors[constants[81]] = new short[constants[2]];
		neighbors[constants[73]] = new short[constants[2]];
		neighbors[constants[82]] = new short[] {
			(short) constants[83]
		};
		neighbors[constants[83]] = new short[] {
			(short) constants[82]
		};
		neighbors[constants[88]] = new short[] {
			(short) constants[89]
		};
		neighbors[constants[89]] = new short[] {
			(short) constants[88],
			(short) constants[53]
		};
		neighbors[constants[53]] = new short[] {
			(short) constants[89]
		};
		neighbors[constants[24]] = new short[constants[2]];
		neighbors[constants[25]] = new short[constants[2]];
		neighbors[constants[106]] = new short[constants[2]];
		neighbors[constants[54]] = new short[] {
			(short) constants[189],
			(short) constants[190],
			(short) constants[113],
			(short) constants[52]
		};
		neighbors[constants[189]] = new short[] {
			(short) constants[54],
			(short) constants[112]
		};
		neighbors[constants[190]] = new short[] {
			(short) constants[54],
			(short) constants[112]
		};
		neighbors[constants[113]] = new short[] {
			(short) constants[54],
			(short) constants[112]
		};
		neighbors[constants[112]] = new short[] {
			(short) constants[113],
			(short) constants[190],
			(short) constants[189],
			(short) constants[120]
		};
		neighbors[constants[84]] = new short[] {
			(short) constants[85]
		};
		neighbors[constants[85]] = new short[] {
			(short) constants[84],
			(short) constants[86]
		};
		neighbors[constants[86]] = new short[] {
			(short) constants[85],
			(short) constants[65]
		};
		neighbors[constants[65]] = new short[] {
			(short) constants[86]
		};
		neighbors[constants[87]] = new short[constants[2]];
		neighbors[constants[26]] = new short[constants[2]];
		neighbors[constants[91]] = new short[constants[2]];
		neighbors[constants[92]] = new short[constants[2]];
		neighbors[constants[107]] = new short[constants[2]];
		// Entries 93, 90, 108 and 191 link only to 109, and 109 links back to all four, forming a
		// star around 109.
		neighbors[constants[93]] = new short[] {
			(short) constants[109]
		};
		neighbors[constants[90]] = new short[] {
			(short) constants[109]
		};
		neighbors[constants[108]] = new short[] {
			(short) constants[109]
		};
		neighbors[constants[191]] = new short[] {
			(short) constants[109]
		};
		neighbors[constants[109]] = new short[] {
			(short) constants[93],
			(short) constants[90],
			(short) constants[108],
			(short) constants[191]
		};
		// From 110 one chain runs through 116, 118, 111, 123, 192, 193, 194 and 195 to 196, each
		// listing its predecessor and successor. No node of this chain lists a hub or the
		// seven-node set, so the lists alone offer no way back out of it.
		neighbors[constants[110]] = new short[] {
			(short) constants[116]
		};
		neighbors[constants[116]] = new short[] {
			(short) constants[110],
			(short) constants[118]
		};
		neighbors[constants[118]] = new short[] {
			(short) constants[116],
			(short) constants[111]
		};
		neighbors[constants[111]] = new short[] {
			(short) constants[118],
			(short) constants[123]
		};
		neighbors[constants[123]] = new short[] {
			(short) constants[111],
			(short) constants[192]
		};
		neighbors[constants[192]] = new short[] {
			(short) constants[123],
			(short) constants[193]
		};
		neighbors[constants[193]] = new short[] {
			(short) constants[192],
			(short) constants[194]
		};
		neighbors[constants[194]] = new short[] {
			(short) constants[193],
			(short) constants[195]
		};
		neighbors[constants[195]] = new short[] {
			(short) constants[194],
			(short) constants[196]
		};
		neighbors[constants[196]] = new short[] {
			(short) constants[195]
		};
		neighbors[constants[174]] = new short[constants[2]];
		neighbors[constants[139]] = new short[constants[2]];
		neighbors[constants[197]] = new short[constants[2]];
		neighbors[constants[198]] = new short[constants[2]];
		neighbors[constants[199]] = new short[constants[2]];
		neighbors[constants[200]] = new short[constants[2]];
		neighbors[constants[201]] = new short[constants[2]];
		neighbors[constants[202]] = new short[constants[2]];
		// Entries 156, 157 and 158 form a triangle, each listing the other two.
		neighbors[constants[156]] = new short[] {
			(short) constants[157],
			(short) constants[158]
		};
		neighbors[constants[157]] = new short[] {
			(short) constants[156],
			(short) constants[158]
		};
		neighbors[constants[158]] = new short[] {
			(short) constants[157],
			(short) constants[156]
		};
		// gameMode starts at entry 132, the same value navigateTo uses as its "unreached" marker.
		gameMode = constants[132];
		searching = constants[2] != 0;
		loadPending = constants[2] != 0;
		lock = new Object();
		// One chunk slot per node id; the loop below tries a resource for every slot.
		chunks = new byte[constants[177]][];
		// Load each data chunk from the bundled resources; a missing chunk is skipped
		for (int i = constants[2]; i < constants[177]; i++) {
			InputStream in = null;
			try {
				in = "".getClass().getResourceAsStream(resourcePathPrefix.concat(String.valueOf(i)));
				// The buffer is sized from available() before reading, then filled whole.
				chunks[i] = new byte[in.available()];
				new DataInputStream(in).readFully(chunks[i]);
				in.close();
			} catch (Exception e) {
				try {
					in.close();
				} catch (Exception closeError) {
				}
				continue;
			} catch (Throwable t) {
				try {
					in.close();
				} catch (Exception closeError) {
				}
				throw t;
			}
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		// Both arrays get entry-6 slots indexed by jumpHeight. loadImages fills them starting from
		// index entry 32, so lower slots stay null.
		frameImages = new Image[constants[6]];
		tileImages = new Image[constants[6]];
	}


    private static int guard;

    /**
     * Cell codes of the current level, one char per cell in row-major order, filled by loadTileMap
     * from unsigned bytes, so each value lies between 0 and 255. The array can be longer than
     * mapWidth × height when the chunk carries trailing bytes.
     */
    public static char[] charBuffer;

    /**
     * Returns the raw cell code at cell column x and row y, or entry 152 when the index falls
     * outside charBuffer. Only the array index is checked: a column equal to mapWidth reads the
     * first cell of the next row instead of failing.
     */
    private static int tileAt(int x, int y)
    {
        if(guard != guard)
        {
        }
        try
        {
            return TileMap.charBuffer[y * mapWidth + x];
        }
        catch (Exception ex)
        {
            return constants[152];
        }
    }
    /**
     * Draws the minimap: the pre-rendered background, blinking markers for actors and for units
     * whose owner is not the Creature instance, a steady marker for the Creature instance, the
     * Session points of the current map, and finally the cursor image. Nothing is drawn unless
     * GameView.state exceeds entry 144.
     */
    public static final void paintMap(ScaledGraphics g)
    {
        if(guard != guard)
        {
        }
        if(GameView.state > constants[144])
        {
        // The translate applies on top of the origin Trig.recenter leaves, offset by entries 32
        // and 1 from the viewport origin held in damageValue and scoreValue.
        Trig.recenter(g);
        g.translate(damageValue + constants[32], scoreValue + constants[1]);
        g.setColor(constants[2]);
        g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
        g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
        // Frame border, one colour per ring
        for(int iy = constants[2]; iy < constants[1]; iy++)
        {
            g.setColor(statusValues[iy]);
            // Ring iy starts iy pixels further in from a base offset of minus entry 1. Its width
            // and height shrink by iy shifted left by entry 32, so successive rings nest inside
            // one another.
            g.drawRect(iy - constants[1], iy - constants[1], viewWidth + constants[1] - (iy << constants[32]), viewHeight - (iy << constants[32]));
        }
        g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
        posX = camX;
        posY = camY;
        // Scrolling applies only when the background is larger than the viewport on some axis. A
        // smaller map is drawn unscrolled at the origin, while the marker clamps still use posX
        // and posY.
        if((ScaledGraphics.imageWidth(background) > viewWidth) || (ScaledGraphics.imageHeight(background) > viewHeight))
        {   
            g.translate(-posX, -posY);
        }
        g.drawImage(background, constants[2], constants[2], constants[2]);
        for(int e = constants[2]; e < BaseHandler.actors.size(); e++)
        {
            Actor se;
            // World positions are divided by entry 0, the same divisor updateCamera uses, to reach
            // background pixels. The results are then clamped into the scrolled window, so an
            // off-screen actor sits on the window edge rather than vanishing.
            int ax = (se = (Actor)BaseHandler.actors.elementAt(e)).posX / constants[0];
            int ay = se.posY / constants[0];
            if(ax < posX)
                ax = posX;
            if(ay < posY)
                ay = posY;
            if(ax > posX + viewWidth)
                ax = posX + viewWidth;
            if(ay > posY + viewHeight)
                ay = posY + viewHeight;
            // Blinking markers
            if(GameView.frameCounter % constants[27] < constants[8])
            {
                // The marker shows only while frameCounter modulo entry 27 is below entry 8. An
                // outline square of side entry 5 is drawn first and a core of side entry 33 over
                // it.
                g.setColor(constants[146]);
                g.fillRect(ax - constants[1], ay - constants[1], constants[5], constants[5]);
                // The core colour depends on the actor's tileSize field: entry 147 when it equals
                // entry 32, entry 148 when it equals entry 1, and entry 149 otherwise.
                g.setColor(se.tileSize == constants[32] ? constants[147] : (se.tileSize == constants[1] ? constants[148] : constants[149]));
                g.fillRect(ax - constants[32], ay - constants[32], constants[33], constants[33]);
            }
        }
        // The Creature instance's marker uses the same outline and core shapes but is neither
        // clamped nor blinked, and its core always takes colour entry 150.
        int px = Creature.getInstance().posX / constants[0];
        int py = Creature.getInstance().posY / constants[0];
        g.setColor(constants[146]);
        g.fillRect(px - constants[1], py - constants[1], constants[5], constants[5]);
        g.setColor(constants[150]);
        g.fillRect(px - constants[32], py - constants[32], constants[33], constants[33]);
        // With Session.enabled, the points stored for the current map in Session.xs and Session.ys
        // are drawn. The point at Session.selectedIndex gets the larger outline square before its
        // core.
        if(Session.enabled)
        {
            for(int i = constants[2]; i < Session.xs[TileMap.animPhase].size(); i++)
            {
                int mx = ((Integer)Session.xs[animPhase].elementAt(i)).intValue() / constants[0];
                int my = ((Integer)Session.ys[animPhase].elementAt(i)).intValue() / constants[0];
                if(Session.selectedIndex == i)
                {
                    g.setColor(constants[146]);
                    g.fillRect(mx - constants[1], my - constants[1], constants[5], constants[5]);
                }
                g.setColor(constants[146]);
                g.fillRect(mx - constants[32], my - constants[32], constants[33], constants[33]);
            }
        }
        for(int i = constants[2]; i < World.units.size(); i++)
        {
            Unit2 on;
            // Only units whose owner is set and differs from the Creature instance are marked.
            // They use the same clamp and blink as actors, with core colour entry 151.
            if((on = (Unit2)World.units.elementAt(i)).owner != null &&
                    (on.owner != Creature.getInstance()))
            {
                int ux = on.owner.posX / constants[0];
                int uy = on.owner.posY / constants[0];
                if(ux < posX)
                    ux = posX;
                if(uy < posY)
                    uy = posY;
                if(ux > posX + viewWidth)
                    ux = posX + viewWidth;
                if(uy > posY + viewHeight)
                    uy = posY + viewHeight;
                if(GameView.frameCounter % constants[27] < constants[8])
                {
                    g.setColor(constants[146]);
                    g.fillRect(ux - constants[1], uy - constants[1], constants[5], constants[5]);
                    g.setColor(constants[151]);
                    g.fillRect(ux - constants[32], uy - constants[32], constants[33], constants[33]);
                }
            }
        }
        // recenter runs before the cursor image, so the image is placed from damageValue and
        // scoreValue rather than from the translated minimap origin.
        Trig.recenter(g);
        if(GameView.showGrid)
            g.drawImage(World.cursorImage, damageValue - constants[32], scoreValue, constants[2]);
        }
    }

    /**
     * Moves a y position out of cells carrying any entry-172 bit. If the cell at (x, y − entry 62)
     * has none of those bits, y comes back as given, not snapped. Otherwise y is snapped to the
     * grid and rows are probed in 24-pixel steps, first upward, then downward, and the first clear
     * row wins. For example, with snapped y 240, an upward hit at offset i returns 240 − i + entry
     * 114.
     */
    public static int findFreeY(int x, int y)
    {
        if(guard != guard)
        {
        }
        if((getTileFlags(x, y - constants[62]) & constants[172]) != 0)
        {
            y = alignToTile(y);
            // The upward scan needs y − i above zero and stops before offset entry 173. Adding
            // entry 114 back to a hit places the result that many pixels below the probed row.
            for(int i = constants[114]; i < constants[173]; i += 24)
            {
                int v = TileMap.getTileFlags(x, y - i);
                if(y - i > 0 && (v & constants[172])== 0)
                    return y - i + constants[114];
            }
            // The downward scan runs up to offset entry 54 and needs y + i below height2, and a
            // hit returns the probed row itself. If neither scan hits, the snapped y is returned.
            for(int i = constants[114]; i < constants[54]; i += 24)
            {
                int v = TileMap.getTileFlags(x, y + i);
                if(y + i < height2 && (v & constants[172])== 0)
                    return y + i;
            }
        }
        return y;
    }




    /**
     * Reports whether a node id belongs to six of the groups hanging off the three hubs: the
     * chains from entries 47, 50, 88 and 84, the cluster from 121, and the triangle at 156.
     * navigateTo uses the answer to pick the two-second wait and the smaller retry count for such
     * a destination, and toSpriteIndex maps only these ids.
     */
    public static boolean isSolid(int id)
    {
        if(guard != guard)
        {
        }
        if(id == constants[47] || id == constants[48] ||
           id == constants[49] || id == constants[50] ||
           id == constants[115] || id == constants[117] ||
           id == constants[51] || id == constants[121] ||
           id == constants[104] || id == constants[105] ||
           id == constants[79] || id == constants[80] ||
           id == constants[88] || id == constants[89] ||
           id == constants[53] || id == constants[84] ||
           id == constants[85] || id == constants[86] || id == constants[65] ||
           id == constants[156] || id == constants[157] ||
           id == constants[158])
            return constants[32] != 0;
        return constants[2] != 0;

    }

    /**
     * Announces a wait through loadPending, then blocks on lock until wakeWaiters notifies or five
     * seconds pass. An interrupt ends the wait early and is swallowed. It follows the same
     * handshake as waitFrame and sleepFor, with a fixed five-second limit.
     */
    public static void sleepBriefly()
    {
        if(guard != guard)
        {
        }
        synchronized(lock)
        {
            loadPending = constants[32] != 0;
            try
            {
                lock.wait(5000L);
            }
            catch(InterruptedException ex)
            {
            }   
        }
    }

    /**
     * Stores the viewport size and origin for paintMap and the camera; x goes into damageValue and
     * y into scoreValue.
     */
    public static void setViewport(int x, int y, int width, int height)
    {
        if(guard != guard)
        {
        }
        viewWidth = width;
        viewHeight = height;
        damageValue = x;
        scoreValue = y;
    }


    /**
     * Sends the Creature toward the rectangle eventQueue[n], where n is the link index navigateTo
     * found in the current node's list. It picks a target point from the rectangle's place in the
     * level, issues the move, sleeps 10 ms through SessionManager.sleepFor and sends a ping. An
     * index outside eventQueue throws, and navigateTo's handler turns that into a false result.
     */
    public static void moveToNode(int n)
    {
        if(guard != guard)
        {
        }
        Rect sd;
        // Unless a case below replaces them, the target is the rectangle's left and top fields as
        // they stand.
        int x = (sd = (Rect)eventQueue.elementAt(n)).left;
        int y = sd.top;
        // A rectangle whose top is zero, or whose height field reaches height2 minus entry 114, is
        // approached vertically with x set to (width + left) / entry 1.
        if(sd.top == 0 ||
                sd.height >= (height2 - constants[114]))
        {
            // When its height field is at most height2 / entry 1, the target lies entry 114 below
            // that field. When its top is at least height2 / entry 1, the target lies entry 137
            // above it and entry 114 further right. If neither holds, left and top stand.
            if(sd.height <= (height2/constants[1]))
            {
                x = (sd.width + sd.left)/constants[1];
                y = sd.height + constants[114];
            }
            else if(sd.top >= (height2/constants[1]))
            {
                x = (sd.width + sd.left)/constants[1] + constants[114];
                y = sd.height - constants[137];
            }
        }
        else if(sd.width <= mapPixelWidth/constants[1])
        {
            // Other rectangles are judged horizontally. One whose width field lies in the left
            // part (at most mapPixelWidth / entry 1) is approached entry 0 past that field. One
            // whose left field lies in the right part is approached entry 0 before it. Both use
            // the height field as y.
            x = sd.width + constants[0];
            y = sd.height;
        }
        else if(sd.left >= mapPixelWidth/constants[1])
        {
            x = sd.left - constants[0];
            y = sd.height;
        }
        // On maps 88, 89 and 53, one chain hanging off the hubs, the Creature moves with walkTo;
        // on every other map it uses moveTo.
        if(animPhase == constants[88] ||
           animPhase == constants[89] ||
           animPhase == constants[53])
        {
            Creature.walkTo(x, y);
        }
        else
        Creature.moveTo(x, y);
        SessionManager.sleepFor(10L);
        MessagePacketSender.getInstance().sendPing();
    }

    /**
     * Looks for a cell with flag bit entry 1 near (x, y). Rows lie at y + inc × i × entry 114 for
     * i from entry 2 below entry 5, so the sign of inc picks the direction. Within each row,
     * candidates spread from x at growing distance. The first hit is written to p[entry 2] and
     * p[entry 32], and the method reports whether one was found.
     */
    private static boolean findOpenSpot(int x, int y, int inc, int[] p)
    {
        if(guard != guard)
        {
        }
        for(int i = constants[2]; i < constants[5]; i++)
        {
            int yy;
            // A row outside 0 ≤ yy < height2 is skipped whole while the remaining rows are still
            // tried.
            if((yy = y + (inc*i)*constants[114]) >= 0 &&
                    yy < height2)
            {
                // Alternate right and left of x
                for(int n = constants[2]; n < constants[5]; n++)
                {
                    int xx;
                    // A candidate must lie strictly between entry 114 and mapPixelWidth − entry
                    // 114, so the outermost strip at each side is never chosen. n values divisible
                    // by entry 1 go right by n × entry 114, and the others go left by the same
                    // distance.
                    if((xx = ((n%constants[1] == 0) ? (x + (n * constants[114])) :
                            (x - (n * constants[114])))) >
                            constants[114] && xx < mapPixelWidth - constants[114] &&
                            hasTileFlag(xx, yy, constants[1]))
                    {
                        p[constants[2]] = xx;
                        p[constants[32]] = yy;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    /**
     * Same wait as sleepBriefly, with a caller-chosen limit in milliseconds; navigateTo uses it
     * for a one-second pause. By Object.wait's contract a limit of zero waits until notified with
     * no time-out, and a negative limit throws IllegalArgumentException, which is not caught here.
     */
    public static void sleepFor(long l)
    {
        if(guard != guard)
        {
        }
        synchronized(lock)
        {
            loadPending = constants[32] != 0;
            try
            {
                lock.wait(l);
            }
            catch(InterruptedException ex)
            {
            }
        }
    }

    /**
     * Unpacks chunks[animPhase]: byte 0 is the column count, byte 1 the row count, then one
     * unsigned byte per cell in row-major order. For example, a header of 40 and 30 gives 1,200
     * cells, and the cell at column 5, row 2 is byte 2 + 2 × 40 + 5 = 87 of the chunk. An
     * IOException is swallowed, leaving the fields as far as the read got.
     */
    public static void loadTileMap()
    {
        if(guard != guard)
        {
        }
        ByteArrayInputStream inp =
            new ByteArrayInputStream(chunks[animPhase]);
        DataInputStream data;
        try
        {
            mapWidth = (char)(data = new DataInputStream(inp)).readUnsignedByte();
            height = (char)data.readUnsignedByte();
            
            // charBuffer is sized by every byte left after the header, not by width × height. The
            // loop below fills only the first mapWidth × height slots.
            charBuffer = new char[data.available()];
            for(int i = constants[2]; i < (mapWidth * height); i++)
                charBuffer[i] = (char)data.readUnsignedByte();
            // A fresh zeroed tileFlags of the same length discards the previous level's flags, so
            // flag queries and flag-based drawing see only zeros until buildLayer runs.
            tileFlags = new int[charBuffer.length];

        }
        catch(IOException ex)
        {
        }
    }

    /**
     * Acts only on frames where GameView.frameCounter is a multiple of entry 154, and then tests
     * animPhase against a series of ids and ranges. The tests up to the range between entries 138
     * and 97 repeat the two id sets that buildLayer uses to choose which SpriteLayer to queue.
     */
    public static void checkLevelEvent()
    {
        if(guard != guard)
        {
        }
        if((GameView.frameCounter % constants[154]) == 0)
        {
            if(animPhase == 0)
                return;
            if(animPhase <= constants[3])
                return;
            if((animPhase >= constants[62] && animPhase <= constants[64]) ||
                    animPhase >= constants[114] && animPhase <= constants[133])
                return;
            if(animPhase == constants[44] || animPhase == constants[69] ||
               animPhase == constants[70] || animPhase == constants[59])
                return;
            if(animPhase == constants[14] ||
               animPhase == constants[15] || animPhase == constants[134])
                return;
            if(animPhase == constants[17])
                return;
            if(animPhase >= constants[18] &&
               animPhase <= constants[21])
                return;
            if(animPhase == constants[135])
                return;
            if((animPhase>=constants[60]) && (animPhase <= constants[39]))
            {
                return;
            }
            if((animPhase>=constants[136]) && (animPhase <= constants[137]))
            {
                return;
            }
            if(animPhase == constants[13])
            {
                return;
            }
            if((animPhase>=constants[138]) && (animPhase <= constants[97]))
            {
                return;
            }
            if(animPhase == constants[155])
                return;
            if(animPhase == constants[67])
                return;
            if(animPhase == constants[10] || animPhase == constants[11])
                return;
            if(animPhase == constants[141])
            {
                return;
            }
            // On map entry 31 a random value between entries 2 and 8 is drawn, and its remainder
            // modulo entry 1 is tested.
            if(animPhase == constants[31])
                if((Trig.randomRange(constants[2], constants[8])%constants[1]) == 0)
                    return;
        }
    }

    private static Image tileImage;
    /**
     * Same array object as constants, assigned in the static block; buildLayer reads the integer
     * table under this name.
     */
    private static int[] worldWidth;
    private static int guardValue;

    /**
     * Derives the pixel sizes, sets each cell's bits in tileFlags from layerType and the cell's
     * code, and paints every cell into a new background image. Unless GameView.textOnly is set, it
     * then queues a SpriteLayer task for certain map ids. It needs charBuffer and a fresh
     * tileFlags from loadTileMap. Flags are only ever ORed in, so a second call without reloading
     * adds to the first call's bits. Any exception ends the game through
     * GameMidlet.instance.exitGame().
     */
    public static void buildLayer(final int layerType) {
        if (TileMap.guardValue != TileMap.guardValue) {
        }
        // These two pixel sizes must be set before findOpenSpot, findNearbyTile, findFreeY and
        // snapToFree bound positions with them.
        TileMap.height2 = TileMap.height * TileMap.tileSize;
        TileMap.mapPixelWidth = TileMap.mapWidth * TileMap.tileSize;
        try {
            // Visits the mapWidth × height cells by linear index, starting at entry 2.
            for (int floatX = TileMap.worldWidth[2]; floatX < TileMap.mapWidth * TileMap.height; ++floatX) {
                // A cell whose index, as a decimal string, is a key in tileSet gets bit entry 1
                // whatever its code or the layer.
                if (TileMap.tileSet != null && TileMap.tileSet.lookup(String.valueOf(floatX)) != null) {
                    final int[] tileFlags = TileMap.tileFlags;
                    final int n = floatX;
                    tileFlags[n] |= TileMap.worldWidth[1];
                }
                // layerType selects one of five rule sets, compared with entries 5, 3, 32, 1 and
                // 33. Each rule ORs one bit group into the cell's mask when the code matches one
                // of its listed entries, and one code can match several rules.
                if (layerType == TileMap.worldWidth[5]) {
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[8] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[10] || TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[12] || TileMap.charBuffer[floatX] == TileMap.worldWidth[13] || TileMap.charBuffer[floatX] == TileMap.worldWidth[14] || TileMap.charBuffer[floatX] == TileMap.worldWidth[15] || TileMap.charBuffer[floatX] == TileMap.worldWidth[16] || TileMap.charBuffer[floatX] == TileMap.worldWidth[17] || TileMap.charBuffer[floatX] == TileMap.worldWidth[18] || TileMap.charBuffer[floatX] == TileMap.worldWidth[19] || TileMap.charBuffer[floatX] == TileMap.worldWidth[20] || TileMap.charBuffer[floatX] == TileMap.worldWidth[21] || TileMap.charBuffer[floatX] == TileMap.worldWidth[22] || TileMap.charBuffer[floatX] == TileMap.worldWidth[23] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24] || TileMap.charBuffer[floatX] == TileMap.worldWidth[25] || TileMap.charBuffer[floatX] == TileMap.worldWidth[26]) {
                        final int[] tileFlags2 = TileMap.tileFlags;
                        final int n2 = floatX;
                        tileFlags2[n2] |= TileMap.worldWidth[1];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24]) {
                        final int[] tileFlags3 = TileMap.tileFlags;
                        final int n3 = floatX;
                        tileFlags3[n3] |= TileMap.worldWidth[3];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24]) {
                        final int[] tileFlags4 = TileMap.tileFlags;
                        final int n4 = floatX;
                        tileFlags4[n4] |= TileMap.worldWidth[8];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[28]) {
                        final int[] tileFlags5 = TileMap.tileFlags;
                        final int n5 = floatX;
                        tileFlags5[n5] |= TileMap.worldWidth[29];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[0] || TileMap.charBuffer[floatX] == TileMap.worldWidth[30]) {
                        final int[] tileFlags6 = TileMap.tileFlags;
                        final int n6 = floatX;
                        tileFlags6[n6] |= TileMap.worldWidth[31];
                    }
                }
                if (layerType == TileMap.worldWidth[3]) {
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[32] || TileMap.charBuffer[floatX] == TileMap.worldWidth[1] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[34] || TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[35] || TileMap.charBuffer[floatX] == TileMap.worldWidth[36] || TileMap.charBuffer[floatX] == TileMap.worldWidth[30] || TileMap.charBuffer[floatX] == TileMap.worldWidth[37] || TileMap.charBuffer[floatX] == TileMap.worldWidth[38] || TileMap.charBuffer[floatX] == TileMap.worldWidth[39] || TileMap.charBuffer[floatX] == TileMap.worldWidth[40] || TileMap.charBuffer[floatX] == TileMap.worldWidth[10]) {
                        final int[] tileFlags7 = TileMap.tileFlags;
                        final int n7 = floatX;
                        tileFlags7[n7] |= TileMap.worldWidth[1];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[34] || TileMap.charBuffer[floatX] == TileMap.worldWidth[28]) {
                        final int[] tileFlags8 = TileMap.tileFlags;
                        final int n8 = floatX;
                        tileFlags8[n8] |= TileMap.worldWidth[3];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[0]) {
                        final int[] tileFlags9 = TileMap.tileFlags;
                        final int n9 = floatX;
                        tileFlags9[n9] |= TileMap.worldWidth[8];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[30] || TileMap.charBuffer[floatX] == TileMap.worldWidth[37]) {
                        final int[] tileFlags10 = TileMap.tileFlags;
                        final int n10 = floatX;
                        tileFlags10[n10] |= TileMap.worldWidth[41];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[42] || TileMap.charBuffer[floatX] == TileMap.worldWidth[22]) {
                        final int[] tileFlags11 = TileMap.tileFlags;
                        final int n11 = floatX;
                        tileFlags11[n11] |= TileMap.worldWidth[31];
                        if (TileMap.charBuffer[floatX] == TileMap.worldWidth[23]) {
                            final int[] tileFlags12 = TileMap.tileFlags;
                            final int n12 = floatX;
                            tileFlags12[n12] |= TileMap.worldWidth[43];
                        }
                    }
                }
                if (layerType == TileMap.worldWidth[32]) {
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[44]) {
                        // bestTime takes the code minus entry 32, the same offset that turns a
                        // code into a sheet row in the drawing loop below, so it holds a sheet
                        // row. When several cells match, the last one in index order wins.
                        TileMap.bestTime = TileMap.charBuffer[floatX] - TileMap.worldWidth[32];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[32] || TileMap.charBuffer[floatX] == TileMap.worldWidth[1] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[46] || TileMap.charBuffer[floatX] == TileMap.worldWidth[47] || TileMap.charBuffer[floatX] == TileMap.worldWidth[48] || TileMap.charBuffer[floatX] == TileMap.worldWidth[49] || TileMap.charBuffer[floatX] == TileMap.worldWidth[50] || TileMap.charBuffer[floatX] == TileMap.worldWidth[19] || TileMap.charBuffer[floatX] == TileMap.worldWidth[20] || TileMap.charBuffer[floatX] == TileMap.worldWidth[51] || TileMap.charBuffer[floatX] == TileMap.worldWidth[52] || TileMap.charBuffer[floatX] == TileMap.worldWidth[53] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24] || TileMap.charBuffer[floatX] == TileMap.worldWidth[25] || TileMap.charBuffer[floatX] == TileMap.worldWidth[54] || TileMap.charBuffer[floatX] == TileMap.worldWidth[55]) {
                        final int[] tileFlags13 = TileMap.tileFlags;
                        final int n13 = floatX;
                        tileFlags13[n13] |= TileMap.worldWidth[1];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[1] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[56] || TileMap.charBuffer[floatX] == TileMap.worldWidth[57] || TileMap.charBuffer[floatX] == TileMap.worldWidth[44] || TileMap.charBuffer[floatX] == TileMap.worldWidth[58] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[59] || TileMap.charBuffer[floatX] == TileMap.worldWidth[60] || TileMap.charBuffer[floatX] == TileMap.worldWidth[55]) {
                        final int[] tileFlags14 = TileMap.tileFlags;
                        final int n14 = floatX;
                        tileFlags14[n14] |= TileMap.worldWidth[43];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[8] || TileMap.charBuffer[floatX] == TileMap.worldWidth[34] || TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[0] || TileMap.charBuffer[floatX] == TileMap.worldWidth[30] || TileMap.charBuffer[floatX] == TileMap.worldWidth[37] || TileMap.charBuffer[floatX] == TileMap.worldWidth[61]) {
                        final int[] tileFlags15 = TileMap.tileFlags;
                        final int n15 = floatX;
                        tileFlags15[n15] |= TileMap.worldWidth[62];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[63]) {
                        final int[] tileFlags16 = TileMap.tileFlags;
                        final int n16 = floatX;
                        tileFlags16[n16] |= TileMap.worldWidth[29];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[64]) {
                        final int[] tileFlags17 = TileMap.tileFlags;
                        final int n17 = floatX;
                        tileFlags17[n17] |= TileMap.worldWidth[65];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[59] || TileMap.charBuffer[floatX] == TileMap.worldWidth[55]) {
                        final int[] tileFlags18 = TileMap.tileFlags;
                        final int n18 = floatX;
                        tileFlags18[n18] |= TileMap.worldWidth[3];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[60] || TileMap.charBuffer[floatX] == TileMap.worldWidth[55]) {
                        final int[] tileFlags19 = TileMap.tileFlags;
                        final int n19 = floatX;
                        tileFlags19[n19] |= TileMap.worldWidth[8];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[66]) {
                        final int[] tileFlags20 = TileMap.tileFlags;
                        final int n20 = floatX;
                        tileFlags20[n20] |= TileMap.worldWidth[31];
                        // Copies the entry-43 bit down from the cell directly above, and only when
                        // that cell has the bit fully set. Because rows are built top to bottom, a
                        // vertical run of these cells passes the bit all the way down from its
                        // top. The first row has no cell above, so the copy is skipped there.
                        if (floatX >= TileMap.mapWidth && (TileMap.tileFlags[floatX - TileMap.mapWidth] & TileMap.worldWidth[43]) == TileMap.worldWidth[43]) {
                            final int[] tileFlags21 = TileMap.tileFlags;
                            final int n21 = floatX;
                            tileFlags21[n21] |= TileMap.worldWidth[43];
                        }
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[67]) {
                        final int[] tileFlags22 = TileMap.tileFlags;
                        final int n22 = floatX;
                        tileFlags22[n22] |= TileMap.worldWidth[68];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[7]) {
                        final int[] tileFlags23 = TileMap.tileFlags;
                        final int n23 = floatX;
                        tileFlags23[n23] |= TileMap.worldWidth[41];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[29] || TileMap.charBuffer[floatX] == TileMap.worldWidth[69] || TileMap.charBuffer[floatX] == TileMap.worldWidth[70]) {
                        final int[] tileFlags24 = TileMap.tileFlags;
                        final int n24 = floatX;
                        tileFlags24[n24] |= TileMap.worldWidth[71];
                    }
                }
                if (layerType == TileMap.worldWidth[1]) {
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[44] || TileMap.charBuffer[floatX] == TileMap.worldWidth[72] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73]) {
                        TileMap.bestTime = TileMap.charBuffer[floatX] - TileMap.worldWidth[32];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[32] || TileMap.charBuffer[floatX] == TileMap.worldWidth[1] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[46] || TileMap.charBuffer[floatX] == TileMap.worldWidth[55] || TileMap.charBuffer[floatX] == TileMap.worldWidth[19] || TileMap.charBuffer[floatX] == TileMap.worldWidth[42] || TileMap.charBuffer[floatX] == TileMap.worldWidth[22] || TileMap.charBuffer[floatX] == TileMap.worldWidth[23] || TileMap.charBuffer[floatX] == TileMap.worldWidth[35] || TileMap.charBuffer[floatX] == TileMap.worldWidth[74] || TileMap.charBuffer[floatX] == TileMap.worldWidth[75] || TileMap.charBuffer[floatX] == TileMap.worldWidth[52] || TileMap.charBuffer[floatX] == TileMap.worldWidth[76] || TileMap.charBuffer[floatX] == TileMap.worldWidth[77] || TileMap.charBuffer[floatX] == TileMap.worldWidth[78] || TileMap.charBuffer[floatX] == TileMap.worldWidth[72] || TileMap.charBuffer[floatX] == TileMap.worldWidth[79] || TileMap.charBuffer[floatX] == TileMap.worldWidth[80] || TileMap.charBuffer[floatX] == TileMap.worldWidth[81] || TileMap.charBuffer[floatX] == TileMap.worldWidth[82] || TileMap.charBuffer[floatX] == TileMap.worldWidth[83] || TileMap.charBuffer[floatX] == TileMap.worldWidth[53] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24] || TileMap.charBuffer[floatX] == TileMap.worldWidth[84] || TileMap.charBuffer[floatX] == TileMap.worldWidth[85] || TileMap.charBuffer[floatX] == TileMap.worldWidth[86] || TileMap.charBuffer[floatX] == TileMap.worldWidth[87] || TileMap.charBuffer[floatX] == TileMap.worldWidth[26]) {
                        final int[] tileFlags25 = TileMap.tileFlags;
                        final int n25 = floatX;
                        tileFlags25[n25] |= TileMap.worldWidth[1];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[32] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[56] || TileMap.charBuffer[floatX] == TileMap.worldWidth[57] || TileMap.charBuffer[floatX] == TileMap.worldWidth[44] || TileMap.charBuffer[floatX] == TileMap.worldWidth[58] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[59] || TileMap.charBuffer[floatX] == TileMap.worldWidth[60] || TileMap.charBuffer[floatX] == TileMap.worldWidth[12] || TileMap.charBuffer[floatX] == TileMap.worldWidth[80] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73] || TileMap.charBuffer[floatX] == TileMap.worldWidth[82] || TileMap.charBuffer[floatX] == TileMap.worldWidth[83] || TileMap.charBuffer[floatX] == TileMap.worldWidth[88] || TileMap.charBuffer[floatX] == TileMap.worldWidth[89] || TileMap.charBuffer[floatX] == TileMap.worldWidth[53] || TileMap.charBuffer[floatX] == TileMap.worldWidth[86] || TileMap.charBuffer[floatX] == TileMap.worldWidth[87] || TileMap.charBuffer[floatX] == TileMap.worldWidth[26]) {
                        final int[] tileFlags26 = TileMap.tileFlags;
                        final int n26 = floatX;
                        tileFlags26[n26] |= TileMap.worldWidth[43];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[8] || TileMap.charBuffer[floatX] == TileMap.worldWidth[34] || TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[0] || TileMap.charBuffer[floatX] == TileMap.worldWidth[30] || TileMap.charBuffer[floatX] == TileMap.worldWidth[37] || TileMap.charBuffer[floatX] == TileMap.worldWidth[61] || TileMap.charBuffer[floatX] == TileMap.worldWidth[90]) {
                        final int[] tileFlags27 = TileMap.tileFlags;
                        final int n27 = floatX;
                        tileFlags27[n27] |= TileMap.worldWidth[62];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[63]) {
                        final int[] tileFlags28 = TileMap.tileFlags;
                        final int n28 = floatX;
                        tileFlags28[n28] |= TileMap.worldWidth[29];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[64]) {
                        final int[] tileFlags29 = TileMap.tileFlags;
                        final int n29 = floatX;
                        tileFlags29[n29] |= TileMap.worldWidth[65];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[55] || TileMap.charBuffer[floatX] == TileMap.worldWidth[45] || TileMap.charBuffer[floatX] == TileMap.worldWidth[59] || TileMap.charBuffer[floatX] == TileMap.worldWidth[86] || TileMap.charBuffer[floatX] == TileMap.worldWidth[26] || TileMap.charBuffer[floatX] == TileMap.worldWidth[91]) {
                        final int[] tileFlags30 = TileMap.tileFlags;
                        final int n30 = floatX;
                        tileFlags30[n30] |= TileMap.worldWidth[3];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[55] || TileMap.charBuffer[floatX] == TileMap.worldWidth[9] || TileMap.charBuffer[floatX] == TileMap.worldWidth[60] || TileMap.charBuffer[floatX] == TileMap.worldWidth[86] || TileMap.charBuffer[floatX] == TileMap.worldWidth[87] || TileMap.charBuffer[floatX] == TileMap.worldWidth[92]) {
                        final int[] tileFlags31 = TileMap.tileFlags;
                        final int n31 = floatX;
                        tileFlags31[n31] |= TileMap.worldWidth[8];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[66]) {
                        final int[] tileFlags32 = TileMap.tileFlags;
                        final int n32 = floatX;
                        tileFlags32[n32] |= TileMap.worldWidth[31];
                        // Same downward copy from the cell above as in the earlier branch, skipped
                        // on the top row too.
                        if (floatX >= TileMap.mapWidth && (TileMap.tileFlags[floatX - TileMap.mapWidth] & TileMap.worldWidth[43]) == TileMap.worldWidth[43]) {
                            final int[] tileFlags33 = TileMap.tileFlags;
                            final int n33 = floatX;
                            tileFlags33[n33] |= TileMap.worldWidth[43];
                        }
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[93]) {
                        final int[] tileFlags34 = TileMap.tileFlags;
                        final int n34 = floatX;
                        tileFlags34[n34] |= TileMap.worldWidth[31];
                        // Another code that takes the bit from the cell above, skipped on the
                        // first row too.
                        if (floatX >= TileMap.mapWidth && (TileMap.tileFlags[floatX - TileMap.mapWidth] & TileMap.worldWidth[43]) == TileMap.worldWidth[43]) {
                            final int[] tileFlags35 = TileMap.tileFlags;
                            final int n35 = floatX;
                            tileFlags35[n35] |= TileMap.worldWidth[43];
                        }
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[67]) {
                        final int[] tileFlags36 = TileMap.tileFlags;
                        final int n36 = floatX;
                        tileFlags36[n36] |= TileMap.worldWidth[68];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[7]) {
                        final int[] tileFlags37 = TileMap.tileFlags;
                        final int n37 = floatX;
                        tileFlags37[n37] |= TileMap.worldWidth[41];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[29] || TileMap.charBuffer[floatX] == TileMap.worldWidth[69] || TileMap.charBuffer[floatX] == TileMap.worldWidth[70]) {
                        final int[] tileFlags38 = TileMap.tileFlags;
                        final int n38 = floatX;
                        tileFlags38[n38] |= TileMap.worldWidth[71];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[55] || TileMap.charBuffer[floatX] == TileMap.worldWidth[86]) {
                        final int[] tileFlags39 = TileMap.tileFlags;
                        final int n39 = floatX;
                        tileFlags39[n39] |= TileMap.worldWidth[94];
                    }
                }
                if (layerType == TileMap.worldWidth[33]) {
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[0] || TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[95] || TileMap.charBuffer[floatX] == TileMap.worldWidth[53] || TileMap.charBuffer[floatX] == TileMap.worldWidth[65]) {
                        TileMap.bestTime = TileMap.charBuffer[floatX] - TileMap.worldWidth[32];
                    }
                    // These two codes store the raw code in bestTime, without the entry-32 offset
                    // that the other bestTime assignments subtract.
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[80] || TileMap.charBuffer[floatX] == TileMap.worldWidth[81]) {
                        TileMap.bestTime = TileMap.charBuffer[floatX];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[32] || TileMap.charBuffer[floatX] == TileMap.worldWidth[1] || TileMap.charBuffer[floatX] == TileMap.worldWidth[33] || TileMap.charBuffer[floatX] == TileMap.worldWidth[3] || TileMap.charBuffer[floatX] == TileMap.worldWidth[5] || TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[28] || TileMap.charBuffer[floatX] == TileMap.worldWidth[37] || TileMap.charBuffer[floatX] == TileMap.worldWidth[63] || TileMap.charBuffer[floatX] == TileMap.worldWidth[38] || TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[96] || TileMap.charBuffer[floatX] == TileMap.worldWidth[97] || TileMap.charBuffer[floatX] == TileMap.worldWidth[98] || TileMap.charBuffer[floatX] == TileMap.worldWidth[17] || TileMap.charBuffer[floatX] == TileMap.worldWidth[99] || TileMap.charBuffer[floatX] == TileMap.worldWidth[100] || TileMap.charBuffer[floatX] == TileMap.worldWidth[75] || TileMap.charBuffer[floatX] == TileMap.worldWidth[101] || TileMap.charBuffer[floatX] == TileMap.worldWidth[102] || TileMap.charBuffer[floatX] == TileMap.worldWidth[103] || TileMap.charBuffer[floatX] == TileMap.worldWidth[47] || TileMap.charBuffer[floatX] == TileMap.worldWidth[50] || TileMap.charBuffer[floatX] == TileMap.worldWidth[51] || TileMap.charBuffer[floatX] == TileMap.worldWidth[52] || TileMap.charBuffer[floatX] == TileMap.worldWidth[104] || TileMap.charBuffer[floatX] == TileMap.worldWidth[105] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73] || TileMap.charBuffer[floatX] == TileMap.worldWidth[83] || TileMap.charBuffer[floatX] == TileMap.worldWidth[24] || TileMap.charBuffer[floatX] == TileMap.worldWidth[25] || TileMap.charBuffer[floatX] == TileMap.worldWidth[106] || TileMap.charBuffer[floatX] == TileMap.worldWidth[84] || TileMap.charBuffer[floatX] == TileMap.worldWidth[85] || TileMap.charBuffer[floatX] == TileMap.worldWidth[87] || TileMap.charBuffer[floatX] == TileMap.worldWidth[26] || TileMap.charBuffer[floatX] == TileMap.worldWidth[91] || TileMap.charBuffer[floatX] == TileMap.worldWidth[107] || TileMap.charBuffer[floatX] == TileMap.worldWidth[108] || TileMap.charBuffer[floatX] == TileMap.worldWidth[109] || TileMap.charBuffer[floatX] == TileMap.worldWidth[110] || TileMap.charBuffer[floatX] == TileMap.worldWidth[111]) {
                        final int[] tileFlags40 = TileMap.tileFlags;
                        final int n40 = floatX;
                        tileFlags40[n40] |= TileMap.worldWidth[1];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[112] || TileMap.charBuffer[floatX] == TileMap.worldWidth[53] || TileMap.charBuffer[floatX] == TileMap.worldWidth[113] || TileMap.charBuffer[floatX] == TileMap.worldWidth[39] || TileMap.charBuffer[floatX] == TileMap.worldWidth[0] || TileMap.charBuffer[floatX] == TileMap.worldWidth[4] || TileMap.charBuffer[floatX] == TileMap.worldWidth[62] || TileMap.charBuffer[floatX] == TileMap.worldWidth[40] || TileMap.charBuffer[floatX] == TileMap.worldWidth[27] || TileMap.charBuffer[floatX] == TileMap.worldWidth[34]) {
                        final int[] tileFlags41 = TileMap.tileFlags;
                        final int n41 = floatX;
                        tileFlags41[n41] |= TileMap.worldWidth[43];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[58]) {
                        final int[] tileFlags42 = TileMap.tileFlags;
                        final int n42 = floatX;
                        tileFlags42[n42] |= TileMap.worldWidth[29];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[114]) {
                        final int[] tileFlags43 = TileMap.tileFlags;
                        final int n43 = floatX;
                        tileFlags43[n43] |= TileMap.worldWidth[65];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[6] || TileMap.charBuffer[floatX] == TileMap.worldWidth[4] || TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[115] || TileMap.charBuffer[floatX] == TileMap.worldWidth[51] || TileMap.charBuffer[floatX] == TileMap.worldWidth[104] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73] || TileMap.charBuffer[floatX] == TileMap.worldWidth[113] || TileMap.charBuffer[floatX] == TileMap.worldWidth[84] || TileMap.charBuffer[floatX] == TileMap.worldWidth[109] || TileMap.charBuffer[floatX] == TileMap.worldWidth[116]) {
                        final int[] tileFlags44 = TileMap.tileFlags;
                        final int n44 = floatX;
                        tileFlags44[n44] |= TileMap.worldWidth[3];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[7] || TileMap.charBuffer[floatX] == TileMap.worldWidth[62] || TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[117] || TileMap.charBuffer[floatX] == TileMap.worldWidth[52] || TileMap.charBuffer[floatX] == TileMap.worldWidth[105] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73] || TileMap.charBuffer[floatX] == TileMap.worldWidth[112] || TileMap.charBuffer[floatX] == TileMap.worldWidth[85] || TileMap.charBuffer[floatX] == TileMap.worldWidth[110] || TileMap.charBuffer[floatX] == TileMap.worldWidth[118]) {
                        final int[] tileFlags45 = TileMap.tileFlags;
                        final int n45 = floatX;
                        tileFlags45[n45] |= TileMap.worldWidth[8];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[119]) {
                        final int[] tileFlags46 = TileMap.tileFlags;
                        final int n46 = floatX;
                        tileFlags46[n46] |= TileMap.worldWidth[31];
                        // Downward copy from the row above again, skipped on the top row too.
                        if (floatX >= TileMap.mapWidth && (TileMap.tileFlags[floatX - TileMap.mapWidth] & TileMap.worldWidth[43]) == TileMap.worldWidth[43]) {
                            final int[] tileFlags47 = TileMap.tileFlags;
                            final int n47 = floatX;
                            tileFlags47[n47] |= TileMap.worldWidth[43];
                        }
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[70]) {
                        final int[] tileFlags48 = TileMap.tileFlags;
                        final int n48 = floatX;
                        tileFlags48[n48] |= TileMap.worldWidth[68];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[63]) {
                        final int[] tileFlags49 = TileMap.tileFlags;
                        final int n49 = floatX;
                        tileFlags49[n49] |= TileMap.worldWidth[41];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[69] || TileMap.charBuffer[floatX] == TileMap.worldWidth[72] || TileMap.charBuffer[floatX] == TileMap.worldWidth[120] || TileMap.charBuffer[floatX] == TileMap.worldWidth[121] || TileMap.charBuffer[floatX] == TileMap.worldWidth[122] || TileMap.charBuffer[floatX] == TileMap.worldWidth[69]) {
                        final int[] tileFlags50 = TileMap.tileFlags;
                        final int n50 = floatX;
                        tileFlags50[n50] |= TileMap.worldWidth[71];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[11] || TileMap.charBuffer[floatX] == TileMap.worldWidth[73] || TileMap.charBuffer[floatX] == TileMap.worldWidth[17]) {
                        final int[] tileFlags51 = TileMap.tileFlags;
                        final int n51 = floatX;
                        tileFlags51[n51] |= TileMap.worldWidth[94];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[74] || TileMap.charBuffer[floatX] == TileMap.worldWidth[81] || TileMap.charBuffer[floatX] == TileMap.worldWidth[123]) {
                        final int[] tileFlags52 = TileMap.tileFlags;
                        final int n52 = floatX;
                        tileFlags52[n52] |= TileMap.worldWidth[124];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[83]) {
                        final int[] tileFlags53 = TileMap.tileFlags;
                        final int n53 = floatX;
                        tileFlags53[n53] |= TileMap.worldWidth[125];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[111]) {
                        final int[] tileFlags54 = TileMap.tileFlags;
                        final int n54 = floatX;
                        tileFlags54[n54] |= TileMap.worldWidth[126];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[127] || TileMap.charBuffer[floatX] == TileMap.worldWidth[128]) {
                        final int[] tileFlags55 = TileMap.tileFlags;
                        final int n55 = floatX;
                        tileFlags55[n55] |= TileMap.worldWidth[129];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[81]) {
                        final int[] tileFlags56 = TileMap.tileFlags;
                        final int n56 = floatX;
                        tileFlags56[n56] |= TileMap.worldWidth[130];
                    }
                    if (TileMap.charBuffer[floatX] == TileMap.worldWidth[123]) {
                        final int[] tileFlags57 = TileMap.tileFlags;
                        final int n57 = floatX;
                        tileFlags57[n57] |= TileMap.worldWidth[131];
                    }
                }
            }
            // The image measures mapWidth × cellSize by height × cellSize, multiplied by
            // ScaledGraphics.scale, while the wrapper below is given unscaled cell coordinates. A
            // level with zero columns or rows makes Image.createImage throw
            // IllegalArgumentException, which ends the game through the handler.
            TileMap.background = Image.createImage(TileMap.mapWidth * TileMap.cellSize * ScaledGraphics.scale, TileMap.height * TileMap.cellSize * ScaledGraphics.scale);
            final ScaledGraphics scaledGraphics = new ScaledGraphics(TileMap.background.getGraphics());
            scaledGraphics.setColor(TileMap.worldWidth[2]);
            // The whole image is filled with colour entry 2 first, so cells skipped below show
            // that fill.
            scaledGraphics.fillRect(TileMap.worldWidth[2], TileMap.worldWidth[2], TileMap.mapWidth * TileMap.cellSize, TileMap.height * TileMap.cellSize);
            for (int x = TileMap.worldWidth[2]; x < TileMap.mapWidth; ++x) {
                for (int y = TileMap.worldWidth[2]; y < TileMap.height; ++y) {
                    final int tile;
                    // A cell's sheet row is its code minus entry 32, and a row equal to entry 132
                    // is skipped. For example, row 5 copies the cellSize square at y = 5 ×
                    // cellSize of tileImage to (x × cellSize, y × cellSize) of the background.
                    if ((tile = TileMap.charBuffer[y * TileMap.mapWidth + x] - TileMap.worldWidth[32]) != TileMap.worldWidth[132]) {
                        final Image tileImage = TileMap.tileImage;
                        final int source_x = TileMap.worldWidth[2];
                        final int source_y = tile * TileMap.cellSize;
                        final int width = TileMap.cellSize;
                        final int height = TileMap.cellSize;
                        final int transform = TileMap.worldWidth[2];
                        final int x_dest = x * TileMap.cellSize;
                        final int y_dest = y * TileMap.cellSize;
                        final int anchor = TileMap.worldWidth[2];
                        scaledGraphics.drawRegion(tileImage, source_x, source_y, width, height, transform, x_dest, y_dest, anchor);
                    }
                }
            }
            // In text-only mode no SpriteLayer is queued; the flags and the background are already
            // complete at this point.
            if (GameView.textOnly) {
                return;
            }
            // This id set and the one below are the same sets checkLevelEvent tests before
            // returning. Each queues a different SpriteLayer; the second passes a random third
            // argument between entries 139 and 140.
            if (TileMap.animPhase == 0 || TileMap.animPhase <= TileMap.worldWidth[3] || (TileMap.animPhase >= TileMap.worldWidth[62] && TileMap.animPhase <= TileMap.worldWidth[64]) || (TileMap.animPhase >= TileMap.worldWidth[114] && TileMap.animPhase <= TileMap.worldWidth[133]) || TileMap.animPhase == TileMap.worldWidth[44] || TileMap.animPhase == TileMap.worldWidth[69] || TileMap.animPhase == TileMap.worldWidth[70] || TileMap.animPhase == TileMap.worldWidth[59] || TileMap.animPhase == TileMap.worldWidth[14] || TileMap.animPhase == TileMap.worldWidth[15] || TileMap.animPhase == TileMap.worldWidth[134] || TileMap.animPhase == TileMap.worldWidth[17] || (TileMap.animPhase >= TileMap.worldWidth[18] && TileMap.animPhase <= TileMap.worldWidth[21]) || TileMap.animPhase == TileMap.worldWidth[135]) {
                Updatable.removedTasks.addElement(new SpriteLayer((byte) TileMap.worldWidth[32], TileMap.worldWidth[32] != 0, TileMap.worldWidth[27]));
            }
            if ((TileMap.animPhase >= TileMap.worldWidth[60] && TileMap.animPhase <= TileMap.worldWidth[39]) || (TileMap.animPhase >= TileMap.worldWidth[136] && TileMap.animPhase <= TileMap.worldWidth[137]) || TileMap.animPhase == TileMap.worldWidth[13] || (TileMap.animPhase >= TileMap.worldWidth[138] && TileMap.animPhase <= TileMap.worldWidth[97])) {
                Updatable.removedTasks.addElement(new SpriteLayer((byte) TileMap.worldWidth[33], TileMap.worldWidth[32] != 0, Trig.randomRange(TileMap.worldWidth[139], TileMap.worldWidth[140])));
            }
        }
        catch (Exception ex) {
            GameMidlet.instance.exitGame();
        }
    }

    /**
     * Prefix of the tileImages names that loadImages builds.
     */
    private static String tilePrefix;

    /**
     * Converts pixel (x, y) to a cell index and ANDs its mask with entry 153; the third argument
     * is not read. Unlike getTileFlags there is no error guard, so a position outside the array
     * throws ArrayIndexOutOfBoundsException to the caller.
     */
    public static final void clearTileFlag(int x, int y, int ignored)
    {
        if(guard != guard)
        {
        }
        tileFlags[y / tileSize * mapWidth + x / tileSize] &= constants[153];
    }

    /**
     * ORs the entry-143 bits into the cell at pixel (x, y). drawVisibleTiles draws such a cell as
     * a strip entry 32 high at its top plus the full tile shifted entry 32 down. The third
     * argument is ignored, and an out-of-range position throws, as in clearTileFlag.
     */
    public static final void setTileFlag(int x, int y, int ignored)
    {
        if(guard != guard)
        {
        }
        tileFlags[y / tileSize * mapWidth + x / tileSize] |= constants[143];
    }

    /**
     * Works like findOpenSpot but one-sided. Rows lie at y + row × entry 114 for entry-33 rows.
     * Within each row, candidates move only in the given direction, col × entry 114 pixels from x.
     * The same strict horizontal bounds and flag bit entry 1 apply, and the hit goes to
     * result[entry 2] and result[entry 32].
     */
    private static boolean findNearbyTile(int x, int y, int direction, int result[])
    {
        if(guard != guard)
        {
        }
        for(int row = constants[2]; row < constants[33]; row++)
        {
            int tileY;
            if((tileY = y + row * constants[114]) >= 0 && tileY < height2)
            {
                for(int col = constants[2]; col < constants[5]; col++)
                {
                    int tileX;
                    if((tileX = x + direction * col * constants[114]) > constants[114] && tileX < mapPixelWidth - constants[114]
                            && hasTileFlag(tileX, tileY, constants[1]))
                    {
                        result[constants[2]] = tileX;
                        result[constants[32]] = tileY;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    /**
     * Builds each name from prefix, decimal index and imageSuffix. Index 3, for example, loads
     * framePrefix + "3" + imageSuffix into frameImages[3] and tilePrefix + "3" + imageSuffix into
     * tileImages[3]. Slots below entry 32 are not loaded.
     */
    public static void loadImages()
    {
        if(guard != guard)
        {
        }
        for(int index = constants[32]; index < frameImages.length; index++)
        {
            frameImages[index] = GameView.loadImage(new StringBuilder(framePrefix).append(index).append(imageSuffix).toString());
            tileImages[index] = GameView.loadImage(new StringBuilder(tilePrefix).append(index).append(imageSuffix).toString());
        }
    }

    /**
     * Wakes every thread waiting on lock, but only when a waiter has set loadPending. The flag is
     * cleared, so a second call before anyone waits again does nothing.
     */
    public static void wakeWaiters()
    {
        if(guard != guard)
        {
        }
        synchronized(lock)
        {
            if(loadPending)
            {
                loadPending = constants[2] != 0;
                lock.notifyAll();
                return;
            }
        }
    }

    /**
     * Finds a cell with flag bit entry 1 near pixel (x, y), trying in order: the snapped position
     * itself; findOpenSpot with increment entry 32, then entry 132; then findNearbyTile one step
     * above the snapped row with direction entry 132, then entry 32. The first success fills
     * result and returns. If all fail, result is not written and the method reports failure.
     */
    public static boolean findPlacement(int x, int y, int result[])
    {
        if(guard != guard)
        {
        }
        int alignedY = alignToTile(y);
        if(hasTileFlag(x, alignedY, constants[1]))
        {
            result[constants[2]] = x;
            result[constants[32]] = alignedY;
            return constants[32] != 0;
        }
        if(findOpenSpot(x, alignedY, constants[32], result))
        {
            return constants[32] != 0;
        }
        if(findOpenSpot(x, alignedY, constants[132], result))
        {
            return constants[32] != 0;
        }
        if(findNearbyTile(x, alignedY - constants[114], constants[132], result))
        {
            return constants[32] != 0;
        }
        if(findNearbyTile(x, alignedY - constants[114], constants[32], result))
        {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    /**
     * Accepts exactly the three hub ids at entries 32, 133 and 100. navigateTo limits hub-to-hub
     * moves, adds the exit and clan links from hubs, and tags moves between hubs according to this
     * test.
     */
    public static boolean isSpecialTile(int node)
    {
        if(guard != guard)
        {
        }
        if(node != constants[32] && node != constants[133] && node != constants[100])
        {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    // Finds the shortest route from the current node to the target node, then walks it step by step.
    public static boolean navigateTo(int target)
    {
        if(guard != guard)
        {
        }
        // The start is the current map id. gameMode keeps the target so that the result at the end
        // can compare it with animPhase.
        short start = animPhase;
        gameMode = target;
        short origin = start;
        SyncVector path;
        // Both ids must index neighbors, and the start needs a non-empty link list; otherwise no
        // search runs and the method returns false.
        if(start >= 0 && start < neighbors.length && target >= 0 && target < neighbors.length)
        {
            if(neighbors[start].length > 0)
            {
                // The StatBlock found by id entry 2 supplies a clan node that hubs may link to.
                // When none is found, those links are skipped.
                StatBlock enemy = Creature.findById(constants[2]);
                // Resets the search: every node is open, and cost and parent are both set to the
                // entry-132 marker. The start then gets cost entry 2.
                for(int n = constants[2]; n < inOpenSet.length; n++)
                {
                    inOpenSet[n] = constants[32] != 0;
                    costs[n] = constants[132];
                    parents[n] = (short)constants[132];
                }
                costs[start] = constants[2];
                // Each round closes the cheapest open node, found by a linear scan, and relaxes
                // its links with cost + 1. This is a shortest-path search with unit edge costs. It
                // stops when the target is closed or when no open node has a known cost.
                while(true)
                {
                    if(!inOpenSet[target])
                    {
                        // Walk back from the target, packing transition flags into each step.
                        SyncVector reversed;
                        (reversed = new SyncVector()).addElement(target);
                        // Walks the parent chain from the target back to the start. The target
                        // goes in as a bare id; each parent goes in ORed with bits that describe
                        // the move from it into the node after it. For a route A, B, C the list
                        // becomes C, B+bits(B→C), A+bits(A→B).
                        for(int node = target; node != origin; node = parents[node])
                        {
                            int step;
                            // A move between two listed ids, with 109 excluded as destination,
                            // carries the entry-159 and entry-160 bits plus a gate number for the
                            // destination, shifted by entry 56 and masked with entry 161. A move
                            // into entry 110 gets entries 159, 162 and 163 instead.
                            if(isListedTile(step = parents[node]))
                            {
                                if(isListedTile(node) && node != constants[109])
                                {
                                    int gate = constants[32];
                                    if(node == constants[27])
                                    {
                                        gate = constants[32];
                                    } else
                                    if(node == constants[63])
                                    {
                                        gate = constants[1];
                                    } else
                                    if(node == constants[44])
                                    {
                                        gate = constants[33];
                                    } else
                                    if(node == constants[29])
                                    {
                                        gate = constants[3];
                                    } else
                                    if(node == constants[59])
                                    {
                                        gate = constants[5];
                                    } else
                                    if(node == constants[38])
                                    {
                                        gate = constants[6];
                                    } else
                                    if(node == constants[137])
                                    {
                                        gate = constants[7];
                                    }
                                    step = step | constants[159] | constants[160] | gate << constants[56] & constants[161];
                                } else
                                if(node == constants[110])
                                {
                                    step = step | constants[159] | constants[162] | constants[163];
                                }
                            } else
                            if(isSpecialTile(step))
                            {
                                // From a hub, the destination decides the bits. Another hub packs
                                // its kind: entry 2 for hub 32, entry 32 for 133, entry 1 for 100.
                                // The clan node packs fadeAlpha as its zone, and other ids go
                                // through the switch below.
                                if(isSpecialTile(node))
                                {
                                    int kind = constants[2];
                                    if(node == constants[32])
                                    {
                                        kind = constants[2];
                                    } else
                                    if(node == constants[133])
                                    {
                                        kind = constants[32];
                                    } else
                                    if(node == constants[100])
                                    {
                                        kind = constants[1];
                                    }
                                    step = step | constants[159] | constants[164] | kind << constants[56] & constants[161];
                                } else
                                if(enemy != null && node == enemy.clan)
                                {
                                    int zone = TileMap.fadeAlpha;
                                    step = step | constants[159] | constants[165] | zone << constants[56] & constants[161]
                                            | constants[166];
                                } else
                                {
                                    // The case labels are literal ids compared with node directly,
                                    // not table entries like the rest of the method; an id without
                                    // a case adds no bits.
                                    switch(node)
                                    {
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
                                            // Zone numbers are offsets from fadeAlpha: the clan
                                            // node uses fadeAlpha itself, ids 98 and 104 use
                                            // fadeAlpha + entry 1, and 113 uses fadeAlpha + entry
                                            // 33.
                                            int zone = TileMap.fadeAlpha + constants[1];
                                            step = step | constants[159] | constants[165]
                                                    | zone << constants[56] & constants[161];
                                            break;
                                        }

                                    case 104:
                                        {
                                            int zone = TileMap.fadeAlpha + constants[1];
                                            step = step | constants[159] | constants[165]
                                                    | zone << constants[56] & constants[161] | constants[125];
                                            break;
                                        }

                                    case 105:
                                        step = step | constants[159] | constants[163] | constants[166];
                                        break;

                                    case 113:
                                        {
                                            int zone = TileMap.fadeAlpha + constants[33];
                                            step = step | constants[159] | constants[165]
                                                    | zone << constants[56] & constants[161];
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
                        // Reverses the list so the route reads start first: for A, B, C the walk
                        // sees A+bits, B+bits, C.
                        for(int n = reversed.size() - constants[32]; n >= 0; n--)
                        {
                            ordered.addElement(reversed.elementAt(n));
                        }
                        path = ordered;
                        break;
                    }
                    int best = constants[132];
                    int bestNode = constants[132];
                    for(int n = constants[2]; n < neighbors.length; n++)
                    {
                        // The best == entry-132 test makes the first open node with a known cost
                        // the initial best. The strict < keeps the lowest id on ties.
                        if(inOpenSet[n] && costs[n] != constants[132] && (costs[n] < best || best == constants[132]))
                        {
                            best = costs[n];
                            bestNode = (short)n;
                        }
                    }
                    // No open node has a known cost, so the target cannot be reached from the
                    // start.
                    if(bestNode == constants[132])
                    {
                        path = null;
                        break;
                    }
                    // Nodes close in order of cost and each link adds one, so every closed node
                    // costs no more than bestNode. The cost + 1 comparisons below therefore never
                    // change a closed node, even on the extra links that skip the open test.
                    inOpenSet[bestNode] = constants[2] != 0;
                    boolean special = isSpecialTile(bestNode);
                    short links[] = neighbors[bestNode];
                    for(int n = constants[2]; n < links.length; n++)
                    {
                        short next = links[n];
                        if(inOpenSet[next])
                        {
                            int allowed;
                            // With levelGated set, the Creature's attacking2 value gates entry
                            // into some nodes. Hubs need at least entry 6, ids 27, 29 and 137 need
                            // entry 63, 59 needs entry 170, 38 needs entry 69, 63 needs entry 59,
                            // and 7 needs entry 4.
                            if(Creature.getInstance().levelGated)
                            {
                                int level = Creature.getInstance().attacking2;
                                if((next == constants[32] || next == constants[133] || next == constants[100])
                                        && level < constants[6])
                                {
                                    allowed = constants[2];
                                } else
                                if((next == constants[27] || next == constants[29] || next == constants[137])
                                        && level < constants[63])
                                {
                                    allowed = constants[2];
                                } else
                                if(next == constants[59] && level < constants[170])
                                {
                                    allowed = constants[2];
                                } else
                                if(next == constants[38] && level < constants[69])
                                {
                                    allowed = constants[2];
                                } else
                                if(next == constants[63] && level < constants[59])
                                {
                                    allowed = constants[2];
                                } else
                                if(next == constants[7] && level < constants[4])
                                {
                                    allowed = constants[2];
                                } else
                                {
                                    allowed = constants[32];
                                }
                            } else
                            {
                                allowed = constants[32];
                            }
                            // A move from one hub straight to another also needs attacking2 to
                            // reach entry 34, whether levelGated is set or not. A link replaces
                            // the stored cost only when it strictly improves it.
                            if(allowed != 0 && (!special || !isSpecialTile(next) || Creature.getInstance().attacking2 >= constants[34])
                                    && (costs[next] == constants[132] || costs[next] > costs[bestNode] + constants[32]))
                            {
                                int[] costArray = costs;
                                costArray[next] = costArray[bestNode] + constants[32];
                                parents[next] = (short)bestNode;
                            }
                        }
                    }
                    // A closed hub also links to the clan node while that node is still open.
                    if(special && enemy != null && inOpenSet[enemy.clan]
                            && (costs[enemy.clan] == constants[132] || costs[enemy.clan] > costs[bestNode] + constants[32]))
                    {
                        costs[enemy.clan] = costs[bestNode] + constants[32];
                        parents[enemy.clan] = (short)bestNode;
                    }
                    if(special)
                    {
                        // A closed hub links as well to one of the two nodes that join the
                        // diamonds: entry 52 when World.nightMode is set, entry 120 otherwise.
                        short exitNode = (short)(World.nightMode ? constants[52] : constants[120]);
                        if(costs[exitNode] == constants[132] || costs[exitNode] > costs[bestNode] + constants[32])
                        {
                            int[] costArray = costs;
                            costArray[exitNode] = costArray[bestNode] + constants[32];
                            parents[exitNode] = (short)bestNode;
                        }
                    }
                    // With Creature.beepEnabled, every closed node gets an extra link to entry
                    // 109, so 109 lies at most one step beyond any reached node.
                    if(Creature.beepEnabled && (costs[constants[109]] == constants[132]
                            || costs[constants[109]] > costs[bestNode] + constants[32]))
                    {
                        costs[constants[109]] = costs[bestNode] + constants[32];
                        parents[constants[109]] = (short)bestNode;
                    }
                }
            } else
            {
                path = null;
            }
        } else
        {
            path = null;
        }
        SyncVector steps = path;
        if(path == null)
        {
            return constants[2] != 0;
        }
        searching = constants[32] != 0;
        finished:
        {
            failed:
            {
                try
                {
                    int next = animPhase;
                    // The loop stops early when searching is cleared, or when the previous step
                    // left animPhase different from its destination, since next then no longer
                    // equals animPhase.
                    for(int n = constants[32]; n < steps.size() && searching && next == animPhase; n++)
                    {
                        // The previous element still carries its move bits, while next is masked
                        // with entry 149 down to a bare id.
                        int current = (Integer)steps.elementAt(n - constants[32]);
                        next = ((Integer)steps.elementAt(n)).intValue() & constants[149];
                        int moved = constants[2];
                        int linkIndex = constants[132];
                        // A negative element is handled as an effect, not a node: three fields,
                        // shifted out by entries 114, 56 and 62 and masked with entries 86, 4 and
                        // 4, go to World.applyEffect.
                        if(current < 0)
                        {
                            World.applyEffect(current >> constants[114] & constants[86],
                                    current >> constants[56] & constants[4],
                                    current >> constants[62] & constants[4]);
                        } else
                        if(current >= constants[93] && current <= constants[109] || next != constants[109])
                        {
                            // Ids 0, 13 and 19 are not left through a link. Instead the first unit
                            // in World.units is approached, selected and targeted, provided its
                            // actionState is not entry 4.
                            if(current != 0 && current != constants[13] && current != constants[19])
                            {
                                int found = constants[132];
                                // Finds the position of next in current's list; that position is
                                // the eventQueue index moveToNode reads. A missing link fails the
                                // whole walk.
                                for(int k = constants[2]; k < neighbors[current].length; k++)
                                {
                                    if(neighbors[current][k] == next)
                                    {
                                        found = k;
                                        break;
                                    }
                                }
                                if(found == constants[132])
                                {
                                    return constants[2] != 0;
                                }
                                moved = constants[32];
                                linkIndex = found;
                                moveToNode(found);
                            } else
                            {
                                AnimatedTile unit;
                                if((unit = (AnimatedTile)World.units.elementAt(constants[2])) != null && unit.actionState != constants[4])
                                {
                                    Creature.moveTo(unit.x, unit.y);
                                    Creature.getInstance().selectedUnit = unit;
                                    MessagePacketSender.getInstance().setTarget(unit.info.infoId);
                                    MessagePacketSender.getInstance().sendBytes3((byte)constants[2], unit.info.infoId, constants[2], constants[2]);
                                    MessagePacketSender.getInstance().sendBytes3F(unit.info.infoId, constants[2], constants[2]);
                                }
                            }
                        } else
                        {
                            // The shortcut into entry 109 is refused while direction3 is positive.
                            // Without a reminder from Session.findReminder(entry 171), a Creature
                            // with stopOnIdle and rank at least entry 27 refreshes the session,
                            // pauses one second and fails. Any other Creature leaves through the
                            // failed label, which also returns false.
                            if(Creature.getInstance().direction3 > 0)
                            {
                                return constants[2] != 0;
                            }
                            Reminder reminder;
                            if((reminder = Session.findReminder(constants[171])) == null)
                            {
                                if(Creature.stopOnIdle && Creature.getInstance().rank >= constants[27])
                                {
                                    SessionManager.refreshAll();
                                    sleepFor(1000L);
                                    return constants[2] != 0;
                                }
                                break failed;
                            }
                            MessagePacketSender.getInstance().sendByteO(reminder.colorIndex);
                        }
                        // A solid destination is awaited up to two seconds through waitFrame, any
                        // other up to five through sleepBriefly. After a link move, up to entry 1
                        // (solid) or entry 5 further attempts each sleep one or three seconds and
                        // re-issue the same moveToNode.
                        long startTime = System.currentTimeMillis();
                        if(animPhase != next)
                        {
                            boolean solid;
                            if(solid = isSolid(next))
                            {
                                waitFrame();
                            } else
                            {
                                sleepBriefly();
                            }
                            if(moved != 0)
                            {
                                int attempts = constants[2];
                                int maxAttempts = solid ? constants[1] : constants[5];
                                while(animPhase != next && attempts < maxAttempts)
                                {
                                    attempts++;
                                    int counter = Resources.moveCounter;
                                    Thread.sleep(solid ? 1000L : 3000L);
                                    moveToNode(linkIndex);
                                    if(solid)
                                    {
                                        waitFrame();
                                        continue;
                                    }
                                    sleepBriefly();
                                }
                            }
                            // On arrival the step is padded to Session.frameDelay: with a delay of
                            // 800 ms and 300 ms spent, the thread sleeps 500 ms more. A step that
                            // already took longer gets no padding.
                            if(animPhase == next)
                            {
                                long elapsed = System.currentTimeMillis() - startTime;
                                long remaining;
                                if((remaining = Session.frameDelay - elapsed) > 0L)
                                {
                                    Thread.sleep(remaining);
                                }
                            }
                        } else
                        {
                            // When the step did not change the map, the thread pauses only 100 ms
                            // before the loop test.
                            Thread.sleep(100L);
                        }
                    }
                    break finished;
                }
                catch(Exception exception)
                {
                    // Any exception during the walk, such as an interrupted sleep or a bad
                    // eventQueue index, makes the method return false.
                    return constants[2] != 0;
                }
            }
            return constants[2] != 0;
        }
        // Normal end of the loop: searching is cleared, and success means the walk ended on the
        // target recorded in gameMode.
        searching = constants[2] != 0;
        if(animPhase == gameMode)
        {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }


    /**
     * Other map state held by this class.
     */
    public static MapContext context;

    /**
     * Per-tile values stored as shorts.
     */
    private static short[]  shortData;

    /**
     * Current horizontal camera scroll in pixels, eased toward {@link #gameID}
     * by {@link #smoothCamera}.
     */
    private static int            camX;

    /**
     * Current vertical camera scroll in pixels, eased toward {@link #index2}
     * by {@link #smoothCamera}.
     */
    private static int            camY;

    /**
     * Target horizontal camera position in pixels, computed in {@link #updateCamera}.
     */
    private static int            gameID;

    /**
     * Target vertical camera position in pixels, computed in {@link #updateCamera}.
     */
    private static int            index2;

    /**
     * Last horizontal easing step.
     */
    private static int            camXStep;

    /**
     * Remainder carried between frames by the vertical camera easing.
     */
    private static int            camYRemainder;

    /**
     * Last vertical easing step.
     */
    private static int            camYStep;

    private static int opaqueValue;

    /** Resource name of {@link #spriteSheet}. */
    private static String     stringConstantE;

    private static String     stringConstantD;

    private static String     stringConstantC;

    /**
     * Source string of the integer table {@link #constants}.
     */
    private static String     constantData;

    /**
     * Tile sheet indexed by the values in {@link #charBuffer}.
     */
    private static Image      tileSheet;

    private static Image[]    images;

    // -------------------------------------------------------------------------
    // String-table and constant-bank bootstrap
    // -------------------------------------------------------------------------

    /**
     * Decodes the resource names and the source string of the integer table.
     */
    private static void initStrings() {
        framePrefix = decodeString(new byte[]{});
        edgePath = decodeString(new byte[]{});
        auxPath = decodeString(new byte[]{});
        stringConstantE = decodeString(new byte[]{});
        altTilePath = decodeString(new byte[]{});
        stringConstantD = decodeString(new byte[]{});
        imageSuffix = decodeString(new byte[]{});
        stringConstantC = decodeString(new byte[]{});
        resourcePathPrefix = decodeString(new byte[]{});
        constantData = decodeString(new byte[]{});
    }

    // -------------------------------------------------------------------------
    // Camera
    // -------------------------------------------------------------------------

    /**
     * Recomputes the target camera position from the current player position,
     * offset so the player is centred in the viewport and clamped so the camera
     * never scrolls past the map edges.
     *
     * <p>The camera itself is eased toward the target in {@link #smoothCamera()}.</p>
     */
    public static void updateCamera() {
        // Worked example, with h = viewWidth / entry 1: for a map 800 pixels wide, a 240-wide view
        // and h of 120, x 700 exceeds 680 and becomes 560, x 100 is below 120 and becomes 0, and x
        // 400 becomes 280.
        gameID  = Creature.getInstance().posX / constants[0];
        index2 = Creature.getInstance().posY / constants[0];
        // Clamp X: don't scroll past the right edge of the map
        if (gameID > mapWidth * cellSize - viewWidth / constants[1]) {
            // The test uses mapWidth × cellSize − h, but the assignment uses mapWidth × cellSize −
            // viewWidth. Any position in the last h pixels therefore shows the map's right edge at
            // the viewport's right edge.
            gameID = mapWidth * cellSize - viewWidth;
        } else if (gameID < viewWidth / constants[1]) {
            // Clamp X: don't scroll past the left edge
            gameID = constants[2];
        } else {
            gameID -= viewWidth / constants[1];
        }
        // Clamp Y: don't scroll above the top of the map
        if (index2 < viewHeight / constants[1]) {
            index2 = constants[2];
        } else {
            index2 -= viewHeight / constants[1];
        }
        // Clamp Y: don't scroll past the bottom of the map
        if (index2 > height * cellSize - viewHeight) {
            // This bottom clamp runs after the top one. When the map is shorter than the viewport,
            // the negative bound wins and index2 ends below zero.
            index2 = height * cellSize - viewHeight;
        }
    }

    // -------------------------------------------------------------------------
    // Chunk loader
    // -------------------------------------------------------------------------

    /**
     * Reads a map chunk from an {@link InputStream} into {@link #chunks} at the
     * given {@code index}, growing the array if necessary. Read errors are ignored.
     *
     * @param index  chunk slot index; the array grows automatically
     * @param stream open stream delivering the raw bytes
     */
    public static void loadChunk(int index, InputStream stream) {
        try {
            if (chunks.length <= index) {
                // The grown table has index + entry 27 slots, leaving spare room past the new
                // index. Existing slots are copied, and the new ones start null.
                byte[][] grown = new byte[index + constants[27]][];
                System.arraycopy(chunks, constants[2], grown, constants[2], chunks.length);
                chunks = grown;
            }

            // The slot is assigned before readFully, so a stream that ends early leaves a partly
            // filled array in it rather than null. The stream is not closed here; the caller keeps
            // ownership.
            chunks[index] = new byte[stream.available()];
            new DataInputStream(stream).readFully(chunks[index]);
        } catch (Exception e) {
            // a chunk that cannot be read is skipped
        }

    }

    /**
     * Snaps {@code sy} to the tile grid. If the tile at {@code (sx, snapped y)}
     * lacks the flag {@code constants[1]}, nearby rows are probed and the first
     * one inside {@code (0, height2)} that has it is returned; otherwise the
     * snapped value.
     *
     * @param sx x world position in pixels
     * @param sy y world position in pixels, before snapping
     * @return the y position found, or the snapped {@code sy}
     */
    public static int snapToFree(int sx, int sy) {
        // tileX holds the snapped y value, and the probes below move only vertically at column sx.
        int tileX = alignToTile(sy);
        if (!hasTileFlag(sx, tileX, constants[1])) {
            for (int i = constants[2]; i < constants[7]; i++) {
                int snapped;
                // Candidates lie at tileX − entry 137 + i × entry 114 for i from entry 2 below
                // entry 7. Each must lie strictly between 0 and height2 and carry flag bit entry
                // 1.
                if ((snapped = tileX - constants[137] + i * constants[114]) > 0
                        && snapped < height2
                        && hasTileFlag(sx, snapped, constants[1])) {
                    return snapped;
                }
            }
        }
        return tileX;
    }

    /**
     * Snaps a world coordinate down to a multiple of {@link #tileSize}.
     *
     * @param v world coordinate in pixels
     * @return coordinate truncated to a multiple of {@code tileSize}
     */
    public static final int alignToTile(int v) {
        // Java integer division truncates toward zero. With tileSize 16, 37 gives 32 and −20 gives
        // −16, while −5 gives 0 rather than −16.
        return v / tileSize * tileSize;
    }

    /**
     * Releases the tile sheet image {@link #tileSheet} so the GC can reclaim it.
     */
    public static void clearCache() {
        tileSheet = null;
        System.gc();
    }

    /**
     * Looks up the {@link #tileFlags} entry for world coordinates {@code (x, y)}.
     * Returns {@code constants[152]} on any error.
     *
     * @param x world x in pixels
     * @param y world y in pixels
     * @return flag bitmask, or {@code constants[152]} on error
     */
    public static final int getTileFlags(int x, int y) {
        try {
            // A column past the row end wraps into the next row without an error; only indexes
            // outside the array give entry 152. A small negative pixel such as −5 truncates to
            // cell 0.
            return tileFlags[y / tileSize * mapWidth + x / tileSize];
        } catch (Exception e) {
            return constants[152];
        }
    }

    // -------------------------------------------------------------------------
    // Image loading
    // -------------------------------------------------------------------------

    /**
     * Loads each tile image that is not loaded yet.
     */
    static final void loadImages2() {
        // Each image loads only while its field is null, so repeated calls reload nothing. An
        // image left null by GameView.loadImage is tried again on the next call.
        if (overlayImage == null) {
            overlayImage = GameView.loadImage(framePrefix);
        }

        if (buttonImage == null) {
            buttonImage = GameView.loadImage(edgePath);
        }

        if (altSheet == null) {
            altSheet = GameView.loadImage(auxPath);
        }

        if (spriteSheet == null) {
            spriteSheet = GameView.loadImage(stringConstantE);
        }

        if (altImage == null) {
            altImage = GameView.loadImage(altTilePath);
        }

        System.gc();
    }

    /**
     * Eases the camera toward the target computed by {@link #updateCamera}.
     * For each axis the shifted distance is added to a remainder; the camera moves
     * by the remainder's high bits and the low bits are kept for the next frame.
     * Nothing moves when the map is smaller than the viewport on both axes.
     */
    public static void smoothCamera() {
        // When the map is smaller than the viewport on only one axis, both axes still ease.
        if ((mapWidth * cellSize < viewWidth) && (height * cellSize < viewHeight)) {
            return;
        }
        if (camY != index2) {
            // The gap to the target is shifted left by entry 1 and added to the remainder. The
            // camera moves by the remainder shifted right by entry 3, and only the bits in mask
            // entry 4 are kept. Leftover low bits carry into the next frame, so a gap too small to
            // move the camera in one frame still adds up over several frames.
            camYStep = index2 - camY << constants[1];
            camYRemainder += camYStep;
            // The right shift is arithmetic, so a negative remainder rounds toward minus infinity
            // and upward moves are not cut off at zero.
            camY += camYRemainder >> constants[3];
            camYRemainder &= constants[4];
        }

        if (camX != gameID) {
            // The horizontal axis repeats the same three steps, with pauseTimer as its remainder.
            camXStep = gameID - camX << constants[1];
            pauseTimer += camXStep;
            camX += pauseTimer >> constants[3];
            pauseTimer &= constants[4];
        }
    }

    /**
     * Decodes {@link #constantData} into {@link #constants}.
     *
     * <p>Each 4-character group encodes one 32-bit integer, big-endian:
     * {@code char[0]<<24 | char[1]<<16 | char[2]<<8 | char[3]}.</p>
     */
    private static void initIntTable() {
        String table = constantData;
        // Every four chars form one value, and a trailing group shorter than four chars is
        // ignored. Example: chars 0, 0, 1, 2 give 1 << 8 | 2 = 258.
        int count = table.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // The parts are ORed, not added, so a char above 255 spills into the bits of the
            // neighbouring byte.
            constants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16
                    | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
        }
    }

    /**
     * Snaps a world coordinate down to a multiple of {@link #tileSize}.
     * Same as {@link #alignToTile}.
     *
     * @param v world coordinate in pixels
     * @return coordinate truncated to a multiple of {@code tileSize}
     */
    public static final int alignToGrid(int v) {
        return v / tileSize * tileSize;
    }

    // -------------------------------------------------------------------------
    // Obfuscated string decoder
    // -------------------------------------------------------------------------

    /**
     * Decodes an obfuscated string.
     *
     * <p>The last two bytes hold a 16-bit hash of the decoded payload
     * ({@code hash = hash * 31 + b & 0xFFFF}). Returns "" when the hash does
     * not match or the bytes are not valid UTF-8.</p>
     *
     * @param bs encoded bytes followed by the two hash bytes
     * @return decoded string, or "" on any error
     */
    private static String decodeString(byte[] bs) {
        byte[] buf;
        // The output is two bytes shorter than the input because the final two bytes hold the
        // checksum.
        buf = new byte[bs.length - 2];
        int len = buf.length;
        byte[] mask = {};
        for (int i = 0; i < len; ++i) {
            buf[i] = (byte) ((bs[i] & 0xFF ^ i * 13 & 0xFF ^ mask[i * 7 + 3 & 0xF] & 0xFF) - (mask[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; ++i) {
            // Checksum example: payload bytes 1 and 2 give 1, then 1 × 31 + 2 = 33, so the
            // trailing bytes must be 0 and 33. Each step keeps only the low 16 bits.
            hash = (hash * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The trailing two bytes are read big-endian; a mismatch returns "" before any UTF-8
        // conversion is attempted.
        if (hash != ((bs[len] & 0xFF) << 8 | (bs[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // -------------------------------------------------------------------------
    // Rendering
    // -------------------------------------------------------------------------

    /**
     * Sets {@link #loadPending} and waits on {@link #lock} until notified or
     * for at most two seconds.
     */
    public static void waitFrame() {
        synchronized (lock) {
            loadPending = constants[32] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Draws the visible tiles. For each visible cell, the overlay image, the
     * animated tile and the tile-sheet tile are drawn depending on the cell's flags.
     * When enabled, the bottom map row is then drawn repeatedly downward.
     *
     * @param graphics target for drawing
     */
    public static final void paint(ScaledGraphics graphics) {
        if (GameView.paused) return; // nothing is drawn while paused

        // ---- Tile-map rendering ----------------------------------------------
        for (int ty = World.startColumn; ty < World.endColumn; ty++) {
            // ty is passed to getFlagsAt as the column and tx as the row, so ty walks
            // World.startColumn up to endColumn and tx walks World.startRow up to endRow.
            for (int tx = World.startRow; tx < World.endRow; tx++) {
                Image atlas = (jumpHeight == constants[3]) ? altImage : spriteSheet;

                // Cells with all entry-68 bits get the overlay image first. The later checks still
                // run, so one cell can receive several layers.
                if ((getFlagsAt(ty, tx) & constants[68]) == constants[68]) {
                    graphics.drawImage(overlayImage, ty * tileSize, tx * tileSize, constants[2]);
                }
                if ((getFlagsAt(ty, tx) & constants[31]) == constants[31]) {
                    // Frame = (frameCounter mod entry 8) >> entry 1, taken from atlas row frame ×
                    // entry 114, so every such cell shows the same frame at once.
                    int fireFrame    = GameView.frameCounter % constants[8] >> constants[1];
                    int fireSrcY     = fireFrame * constants[114];
                    int fireDstX     = ty * tileSize;
                    int fireDstY     = tx * tileSize;
                    graphics.drawRegion(atlas, constants[2], fireSrcY, constants[114], constants[114], constants[2], fireDstX, fireDstY, constants[2]);
                }
                if ((getFlagsAt(ty, tx) & constants[71]) == constants[71]) {
                    // Cells with all entry-71 bits are drawn here from tileSheet, with code minus
                    // entry 32 as the row. drawVisibleTiles skips exactly these cells, so only
                    // this method draws them.
                    int srcY = (charBuffer[tx * mapWidth + ty] - constants[32]) * tileSize;
                    graphics.drawRegion(tileSheet, constants[2], srcY, constants[114], constants[114], constants[2], ty * tileSize, tx * tileSize, constants[2]);
                }
            }
        }

        // The bottom map row is repeated below the map, for j from entry 32 to entry 3. This
        // happens when jumpHeight differs from entry 3, both GameView.gridVisible and
        // GameView.cursorVisible are set, and the visible rows reach height − entry 1.
        if (jumpHeight != constants[3] && GameView.gridVisible && GameView.cursorVisible && World.endRow >= (height - constants[1])) {
            for (int ty = World.startColumn; ty < World.endColumn; ty++) {
                int tx = height - constants[1];
                int p = charBuffer[tx * mapWidth + ty];
                int tile = p - constants[32];

                if ((getFlagsAt(ty, tx) & constants[29]) == constants[29]) {
                    for (int j = constants[32]; j <= constants[3]; j++) {
                        // Button cells repeat the animated button frame, frameCounter mod entry 3,
                        // in each extra row.
                        graphics.drawRegion(buttonImage, constants[2], constants[114] * (GameView.frameCounter % constants[3]),
                            constants[114], constants[114], constants[2], ty * tileSize,
                            (tx + j) * tileSize, constants[2]);
                    }
                } else {
                    int t;
                    // On map entry 31, bestTime is overwritten with entry 89 and keeps that value
                    // until buildLayer sets it again.
                    if (animPhase == constants[31]) {
                        bestTime = constants[89];
                    }
                    // Cells with bit entry 1 or entry 31 repeat the bestTime row instead of their
                    // own code, and a negative row draws nothing.
                    if ((getFlagsAt(ty, tx) & constants[1]) == constants[1]
                            || (getFlagsAt(ty, tx) & constants[31]) == constants[31]) {
                        t = bestTime;
                    } else {
                        t = tile;
                    }
                    if (t >= 0) {
                        for (int j = constants[32]; j <= constants[3]; j++) {
                            graphics.drawRegion(tileSheet, constants[2], t * tileSize,
                                constants[114], constants[114], constants[2], ty * tileSize,
                                (tx + j) * tileSize, constants[2]);
                        }
                    }
                }
            }
        }
    }

    private static int[] auxInts;
    private static int zoomX;
    private static short[] auxShorts;
    private static int zoomY;

    /**
     * Converts pixel coordinates to a cell and reports whether every bit of mask is set there; an
     * index outside tileFlags reports false. Example: with mask 6, flags 7 match and flags 4 do
     * not.
     */
    public static final boolean hasTileFlag(int x, int y, int mask) {
        if (guard != guard) {
        }
        try {
            int tileCol = x / tileSize;
            int tileRow = y / tileSize;
            return (tileFlags[(tileRow * mapWidth + tileCol)] & mask) == mask ? TileMap.constants[32] != 0 : TileMap.constants[2] != 0;
        } catch (Exception e) {
            return TileMap.constants[2] != 0;
        }
    }

    /**
     * Maps literal ids to table entries, but only for ids that isSolid accepts. Every other id,
     * and any accepted id without a case, returns entry 132, the row value buildLayer skips when
     * painting.
     */
    public static int toSpriteIndex(int tile) {
        if (guard != guard) {
        }
        if (isSolid(tile)) {
            switch (tile) {
                case 125: {
                    return constants[85];
                }
                case 126: {
                    return constants[86];
                }
                case 127: {
                    return constants[65];
                }
                case 108: {
                    return constants[80];
                }
                case 107: {
                    return constants[79];
                }
                case 96: {
                    return constants[51];
                }
                case 115: {
                    return constants[53];
                }
                case 91: {
                    return constants[48];
                }
                case 92: {
                    return constants[49];
                }
                case 114: {
                    return constants[89];
                }
                case 105: {
                    return constants[104];
                }
                case 106: {
                    return constants[105];
                }
                case 94: {
                    return constants[115];
                }
                case 95: {
                    return constants[117];
                }
                case 158: {
                    return constants[158];
                }
                case 159: {
                    return constants[156];
                }
                case 157: {
                    return constants[157];
                }
            }
        }
        return constants[132];
    }

    /**
     * Tests the current animation phase against one single id, two id ranges
     * and a second single id.
     */
    public static boolean isHazardTile() {
        if (guard != guard) {
        }

        // animPhase is the current map id, so this classifies the map the Creature is on rather
        // than a single cell.
        if (animPhase != constants[73]
                && (animPhase < constants[54] || animPhase > constants[112])
                && (animPhase < constants[76] || animPhase > constants[72])
                && animPhase != constants[174]) {
            // None of the conditions matched.
            return TileMap.constants[2] != 0;
        }
        // One of the conditions matched.
        return TileMap.constants[32] != 0;
    }

    /**
     * Returns true if *tile* matches any of the eight predefined tile ids
     * (the constants at indexes 27, 63, 44, 29, 59, 38, 137 and 109) – otherwise false.
     */
    public static boolean isListedTile(int tile) {
        if (guard != guard) {
        }

        int CONST_27 = TileMap.constants[27];
        int CONST_63 = TileMap.constants[63];
        int CONST_44 = TileMap.constants[44];
        int CONST_29 = TileMap.constants[29];
        int CONST_59 = TileMap.constants[59];
        int CONST_38 = TileMap.constants[38];
        int CONST_137 = TileMap.constants[137];
        int CONST_109 = TileMap.constants[109];

        // The first seven ids form the fully linked set in the static table, and entry 109 is the
        // centre of the four-point star. navigateTo tags moves between these ids, excluding 109 as
        // a gate destination.
        if (tile == CONST_27
                || tile == CONST_63
                || tile == CONST_44
                || tile == CONST_29
                || tile == CONST_59
                || tile == CONST_38
                || tile == CONST_137
                || tile == CONST_109) {
            return TileMap.constants[32] != 0;
        }
        return TileMap.constants[2] != 0;
    }

    /**
     * Takes cell coordinates, not pixels as getTileFlags does. A lookup one row above row 0 gives
     * a negative index for any column inside the map and returns entry 152, while a column past
     * the row end reads the next row.
     */
    private static int getFlagsAt(int x, int y) {
        if (guard != guard) {
        }
        try {
            return tileFlags[y * mapWidth + x];
        } catch (Exception e) {
            return TileMap.constants[152];
        }
    }

    /**
     * Draws the visible cells in the style chosen by jumpHeight. Cells with all entry-71 bits are
     * left to paint. For the rest, style-specific rules for buttons, animated rows and cells under
     * flagged cells come first, and most of them end the cell with continue. A cell that reaches
     * the end is drawn from blockImage with the scaled offset, as a split draw for entry-143
     * cells, or plainly.
     */
    public static final void drawVisibleTiles(ScaledGraphics g) {
        if (guard != guard) {
        }
        for (int colIdx = World.firstCol; colIdx < World.endCol; colIdx++) {
            for (int rowIdx = World.firstRow; rowIdx < World.endRow; rowIdx++) {
                // The sheet row is code minus entry 32; a row equal to entry 132 marks an empty
                // cell that the final step does not draw.
                int tile = charBuffer[rowIdx * mapWidth + colIdx] - constants[32];
                if ((getFlagsAt(colIdx, rowIdx) & constants[71]) != constants[71]) {
                    // Tiles below a flagged cell take their look from the cell above
                    if (jumpHeight == constants[3] && (getFlagsAt(colIdx, rowIdx) & constants[31]) == constants[31]) {
                        int above = rowIdx - constants[32];
                        // In the entry-3 style, a cell with all entry-31 bits takes its look from
                        // the row of the cell above. Rows entry 4, 5, 64, 44, 39, 141 and 11 map
                        // to fixed blockImage rows, some rows draw nothing, and any other row
                        // except entry 132 is drawn directly. On the top row tileAt returns entry
                        // 152.
                        if ((tile = tileAt(colIdx, above) - constants[32]) == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[5]) {
                            g.drawRegion(blockImage, constants[2], constants[7] * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[64] || tile == constants[44] || tile == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            continue;
                        }
                        if (tile == constants[39] || tile == constants[141] || tile == constants[11]) {
                            g.drawRegion(blockImage, constants[2], constants[13] * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            continue;
                        }
                        // These rows of the cell above leave the current cell without a drawing
                        // here.
                        if (tile == constants[114] || tile == constants[58] || tile == constants[56] || tile == constants[57]
                                || tile == constants[66] || tile == constants[0] || tile == constants[30]) {
                            continue;
                        }
                        if (tile != constants[132]) {
                            g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                        } else if (tile == constants[132]) {
                            continue;
                        }
                    }

                    // In the entry-32 style, button cells animate with frameCounter mod entry 3.
                    // Cells with entry-31 or entry-68 bits below a button cell show the button
                    // too; below a cell with entry-43 bits they show the blockImage region at y
                    // entry 142.
                    if (jumpHeight == constants[32]) {
                        if ((getFlagsAt(colIdx, rowIdx) & constants[29]) == constants[29]) {
                            // Every button cell reads the same GameView.frameCounter, so all of
                            // them animate in step.
                            g.drawRegion(buttonImage, constants[2], constants[114] * (GameView.frameCounter % constants[3]),
                                    constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                    constants[2]);
                            continue;
                        }
                        if ((getFlagsAt(colIdx, rowIdx) & constants[31]) == constants[31]
                                || (getFlagsAt(colIdx, rowIdx) & constants[68]) == constants[68]) {
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(buttonImage, constants[2], constants[114] * (GameView.frameCounter % constants[3]),
                                        constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[43]) == constants[43]) {
                                g.drawRegion(blockImage, constants[2], constants[142], constants[114], constants[114],
                                        constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    // The entry-1 style animates button cells and row entry 63 with (frameCounter
                    // mod entry 8) >> entry 32. The other styles' button frames use frameCounter
                    // mod entry 3. Row entry 107 is drawn from blockImage row entry 92.
                    if (jumpHeight == constants[1]) {
                        if ((getFlagsAt(colIdx, rowIdx) & constants[29]) == constants[29]) {
                            g.drawRegion(buttonImage, constants[2],
                                    constants[114] * (GameView.frameCounter % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                    constants[2]);
                            continue;
                        }
                        if (tile == constants[63]) {
                            g.drawRegion(altSheet, constants[2],
                                    constants[114] * (GameView.frameCounter % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                    constants[2]);
                            continue;
                        }
                        if (tile == constants[107]) {
                            g.drawRegion(blockImage, constants[2], constants[92] * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            continue;
                        }
                        if ((getFlagsAt(colIdx, rowIdx) & constants[31]) == constants[31]
                                || (getFlagsAt(colIdx, rowIdx) & constants[68]) == constants[68]) {
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(buttonImage, constants[2], constants[114] * (GameView.frameCounter % constants[3]),
                                        constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[43]) == constants[43]) {
                                // Pick the sprite from the tile one row up, or two rows up for some ids
                                int spr;
                                int spriteIndex;
                                // The sprite row comes from the raw code above. Code entry 12 maps
                                // to row entry 46. A code other than entries 66 and 67 maps to row
                                // entry 57 when below entry 127 and to entry 81 otherwise. For 66
                                // and 67 the code at rowIdx − entry 1 decides: entry 12 becomes
                                // 46, codes below 127 become 57, and larger codes serve as the row
                                // themselves.
                                if ((spr = tileAt(colIdx, rowIdx - constants[32])) == constants[12]) {
                                    spriteIndex = constants[46];
                                } else if (spr != constants[66] && spr != constants[67]) {
                                    if (spr < constants[127]) {
                                        spriteIndex = constants[57];
                                    } else {
                                        spriteIndex = constants[81];
                                    }
                                } else if ((spriteIndex = tileAt(colIdx, rowIdx - constants[1])) == constants[12]) {
                                    spriteIndex = constants[46];
                                } else if (spriteIndex < constants[127]) {
                                    spriteIndex = constants[57];
                                }
                                g.drawRegion(blockImage, constants[2], spriteIndex * constants[114], constants[114],
                                        constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    // The entry-33 style animates button cells and row entry 58 at the same rate
                    // as the entry-1 style.
                    if (jumpHeight == constants[33]) {
                        if ((getFlagsAt(colIdx, rowIdx) & constants[29]) == constants[29]) {
                            g.drawRegion(buttonImage, constants[2],
                                    constants[114] * (GameView.frameCounter % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                    constants[2]);
                            continue;
                        }
                        if (tile == constants[58]) {
                            g.drawRegion(altSheet, constants[2],
                                    constants[114] * (GameView.frameCounter % constants[8] >> constants[32]),
                                    constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                    constants[2]);
                            continue;
                        }
                        if ((getFlagsAt(colIdx, rowIdx) & constants[31]) == constants[31]
                                || (getFlagsAt(colIdx, rowIdx) & constants[68]) == constants[68]) {
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(buttonImage, constants[2], constants[114] * (GameView.frameCounter % constants[3]),
                                        constants[114], constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize,
                                        constants[2]);
                                continue;
                            }
                            if ((getFlagsAt(colIdx, rowIdx - constants[32]) & constants[43]) == constants[43]) {
                                int spr;
                                // If the cell above holds code entry 119, the code at rowIdx −
                                // entry 1 is used instead. Code entry 40 is treated as entry 39,
                                // and the row drawn is the code minus one.
                                if ((spr = tileAt(colIdx, rowIdx - constants[32])) == constants[119]) {
                                    spr = tileAt(colIdx, rowIdx - constants[1]);
                                }
                                if (spr == constants[40]) {
                                    spr = constants[39];
                                }
                                spr--;
                                g.drawRegion(blockImage, constants[2], spr * constants[114], constants[114],
                                        constants[114], constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                                continue;
                            }
                        }
                    }

                    // Cells with all entry-62 bits get a scaled horizontal position. The cell's
                    // offset d from World.cameraX + World.viewOriginX becomes (tileSize − entry 1)
                    // × d / tileSize + viewOriginX. With tileSize 16 and tileSize − entry 1 equal
                    // to 12, an offset of 160 becomes 120, so these cells shift against the rest
                    // as the camera moves.
                    if ((getFlagsAt(colIdx, rowIdx) & constants[62]) == constants[62]) {
                        // draw with a horizontal offset relative to the view
                        zoomX = colIdx * tileSize - World.cameraX - World.viewOriginX;
                        // zoomX and zoomY are static fields used as scratch for this computation;
                        // the division truncates toward zero.
                        zoomY = (tileSize - constants[1]) * zoomX / tileSize + World.viewOriginX;
                        g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114],
                                constants[2], zoomY + World.cameraX, rowIdx * tileSize, constants[2]);
                    } else if ((getFlagsAt(colIdx, rowIdx) & constants[143]) == constants[143]) {
                        // Cells with all entry-143 bits, set through setTileFlag, draw a strip
                        // entry 32 high at the cell's top and the full tile entry 32 lower.
                        if (tile != constants[132]) {
                            g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[32],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                            g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114],
                                    constants[2], colIdx * tileSize, rowIdx * tileSize + constants[32], constants[2]);
                        }
                    } else if (tile != constants[132]) {
                        // Every other non-empty cell is drawn unshifted from blockImage.
                        g.drawRegion(blockImage, constants[2], tile * tileSize, constants[114], constants[114],
                                constants[2], colIdx * tileSize, rowIdx * tileSize, constants[2]);
                    }
                }
            }
        }
    }

    /**
     * Accepts ids from entry 93 through entry 109 by value; navigateTo applies the same range test
     * when it decides whether a move into entry 109 goes through a normal link.
     */
    public static boolean isAnimatedTile(int tile) {
        if (guard != guard) {
        }
        return tile >= TileMap.constants[93] && tile <= TileMap.constants[109]
                ? TileMap.constants[32] != 0
                : TileMap.constants[2] != 0;
    }

    /**
     * Points blockImage and backSheet at the frameImages and tileImages slots for jumpHeight.
     * loadImages must have run first, and jumpHeight must lie below entry 6; a slot that
     * loadImages skipped leaves blockImage null.
     */
    public static void loadLayerSheets() {
        if (guard != guard) {
        }

        // Release the previous sheet before loading the one for the current layer
        TileMap.blockImage = null;
        System.gc();
        TileMap.blockImage = frameImages[jumpHeight];
        TileMap.backSheet = TileMap.tileImages[jumpHeight];
    }
    public static int stageId;
    /** The walking tasks' settlement check: the listed maps (isListedTile). */
    public static boolean isTownMap(int map) {
        return isListedTile(map);
    }
    /** The other settlement maps (isSpecialTile). */
    public static boolean isVillageMap(int map) {
        return isSpecialTile(map);
    }
}
