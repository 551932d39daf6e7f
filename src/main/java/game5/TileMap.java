/*
 * Keeps one game map and a fixed graph of map nodes in static state. It turns a node's tile bytes
 * into per-cell flag bits, draws the tile layers and a scaled minimap, and walks the player from
 * node to node. The static initialiser builds the integer table that the other members index, then
 * the neighbour lists and one raw byte blob per node. loadLevel must unpack the current node's
 * blob before buildTileMap derives flags and the minimap, and loadImages must pick the mode's tile
 * sheet before drawTiles or render. travelTo searches the lists for the fewest hops, then issues
 * moves and blocks on a shared lock until currentNode changes or a timeout passes.
 */
package game5;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {

	/**
	 * Loaded on first need by loadImages3; render draws animated cells from this image instead of
	 * animatedImage when mode equals constants[3].
	 */
	private static Image edgeImage;

	/**
	 * Frame index that render paints under the bottom map row for cells carrying the constants[1]
	 * or constants[31] bit. buildTileMap sets it from certain tile bytes, and render overrides it
	 * with constants[89] while on node constants[31].
	 */
	private static int currentTile;

	/**
	 * Minimap scroll offset used by paint. It is subtracted through translate when the background
	 * is larger than the view, and it is also the left edge of the window that unit and target
	 * markers are clamped into.
	 */
	private static int cameraX;

	private static int cameraY;

	public static int tileSize2;

	public static int yOffset;

	/**
	 * Border colours for paint: its loop draws one nested rectangle per index from constants[2] up
	 * to constants[1], taking the colour from this array. The static block fills the slots at
	 * constants[2] and constants[32].
	 */
	private static int[] lookupIndices;

	private static String encodedNumbers;

	public static String[] lines;

	/**
	 * Hop count per node during travelTo. constants[132] marks a node that has not been reached
	 * yet, and each relaxed edge adds constants[32] to the distance of the node it leaves.
	 */
	private static int[] distances;

	/**
	 * Appended after the numeric index when loadImages2 builds the resource name of each tile
	 * sheet.
	 */
	private static String imageSuffix;

	private static String tileImageName;

	/**
	 * Screen x of the minimap frame, set by setViewport. paint translates by it and places the
	 * menu icon next to it.
	 */
	public static int viewX;

	public static byte direction;

	/**
	 * Index of the node whose map is loaded. loadLevel reads layerData at this index, travelTo
	 * starts its search here and counts a change of this field as arrival, and several draw and
	 * effect choices test it.
	 */
	public static short currentNode;

	/**
	 * Column count read from the first byte of the node blob by loadLevel. Row-major cell indexes
	 * in this class are y * mapCols + x.
	 */
	private static int mapCols;

	private static int mapRows;

	public static Entity primary;

	/**
	 * Per-mode tile sheets filled by loadImages2. loadImages copies the entry for the current mode
	 * into cachedTileImage, the image drawTiles and render read.
	 */
	private static Image[] frameImages;

	public static Entity secondary;

	/**
	 * Minimap view width from setViewport. paint sizes its fill, border and clip from it, and
	 * updateCamera centres the player using a fraction of it.
	 */
	public static int marginX;


	public static short markerX;

	/**
	 * Tile sheet of the current mode, with tiles stacked vertically, so tile t is the region
	 * starting at y = t * tileSize. clearCache empties it and loadImages refills it.
	 */
	private static Image cachedTileImage;

	/**
	 * Integer table built from constantsData by initNumbers. Almost every number in the class is
	 * an index into it, so it has to exist before any other static field is set.
	 */
	private static int[] constants;

	/**
	 * Set by travelTo once a route exists and cleared when the walk ends normally. Clearing it
	 * from another thread stops the walk before its next step.
	 */
	public static boolean running;

	public static String message;

	private static String edgeImageName;

	public static int targetX;

	/**
	 * Monitor shared by pause, pauseBriefly and waitFrame, which wait on it with a timeout, and by
	 * tryWakeWaiters, which ends those waits early.
	 */
	private static Object lock;

	/**
	 * Small tile strip of the current mode, chosen by loadImages. buildTileMap copies one
	 * itemCount-square region per cell from it into the minimap background.
	 */
	private static Image fontImage;

	/**
	 * Per-mode small tile strips, loaded by loadImages2 together with frameImages and picked into
	 * fontImage by loadImages.
	 */
	private static Image[] tileImages;

	private static int animFrame;

	public static int originX;

	/**
	 * Pixel size of one map cell, taken from constants[114]. hasFlag, setFlag, clearFlag,
	 * snapToTile, the tile searches and the draw loops divide or multiply by it.
	 */
	public static byte tileSize;

	public static short markerY;

	/**
	 * Tile byte of each cell in row-major order, filled by loadLevel. Its length is every byte
	 * left after the two header bytes, which can be more than mapCols * mapRows.
	 */
	public static char[] charBuffer;

	/**
	 * Set by each waiting method before it waits on lock. tryWakeWaiters notifies only when it
	 * finds this set, and clears it.
	 */
	public static boolean paused;

	/**
	 * Predecessor of each node on the best route travelTo has found; the path is rebuilt by
	 * following these links back from the destination.
	 */
	private static short[] previous;


	private static String rowImageName;

	/**
	 * Map width in pixels, mapCols * tileSize, set by buildTileMap. The tile searches use it to
	 * keep probes off the outermost columns.
	 */
	static int mapWidth;

	private static String sideImageName;

	public static int targetY;

	public static int originY;

	public static int stepX;

	/**
	 * Outgoing neighbour list per node, filled in the static block. A neighbour's position in its
	 * list is also the index of the portal rectangle in messageQueue, because travelTo passes that
	 * position to moveToNode.
	 */
	private static short[][] adjacency;

	private static int hitCount;

	/**
	 * Current minimap scroll that smoothScroll eases towards targetX and targetY, using accumX and
	 * accumY to carry the fractional part.
	 */
	private static int scrollX;

	public static int offsetX;

	private static Image overlayImage;

	public static int score;

	public static Image background;

	/**
	 * Open set of travelTo. It is set for all nodes at the start of a search and cleared when a
	 * node's distance becomes final, so a set entry means the node can still improve.
	 */
	private static boolean[] markedCells;

	private static String overlayImageName;

	/**
	 * Raw blob per node, read from one resource each in the static block or replaced by loadLayer.
	 * An entry stays null when its resource could not be read.
	 */
	private static byte[][] layerData;

	/**
	 * Chooses the tile sheet in loadImages and the substitution branches in drawTiles and render.
	 * Both sheet arrays are sized constants[6], so the value must stay below that.
	 */
	public static int mode;

	private static int guardValue;

	public static int startNode;

	public static int endNode;

	/**
	 * Resource name prefix of the frameImages sheets. loadImages2 appends the decimal index and
	 * then imageSuffix.
	 */
	private static String imagePathPrefix;

	public static String title;

	/**
	 * Resource name prefix of the tileImages strips, built the same way as imagePathPrefix.
	 */
	private static String maskPathPrefix;

	public static Vector vec;

	public static byte state;

	private static Image iconImage;

	private static int scrollY;

	/**
	 * Resource name prefix of the node blobs. The static block appends the node index in decimal,
	 * so node 12 reads the resource named by this prefix followed by "12".
	 */
	private static String spriteNameD;

	public static int[] pathNodes;

	public static int xOffset;

	private static int tickCount;

	public static byte level;

	public static int stepY;

	static {
		// initStrings has to come first, because initNumbers parses constantsData, which
		// initStrings sets. Every later line here indexes the table that initNumbers builds.
		initStrings();
		initNumbers();

		tileSize = (byte) constants[114];

		title = null;

		message = "";

		vec = new Vector();

		primary = new Entity();

		secondary = new Entity();

		mode = constants[1];

		// Sized constants[1], the same bound paint's border loop counts up to.
		lookupIndices = new int[constants[1]];
		lookupIndices[constants[2]] = constants[175];
		lookupIndices[constants[32]] = constants[176];

		// The four graph arrays share the length constants[177], so any node index valid in
		// adjacency is also valid in markedCells, distances and previous.
		adjacency = new short[constants[177]][];

		markedCells = new boolean[constants[177]];

		distances = new int[constants[177]];

		previous = new short[constants[177]];

		// Neighbour lists of the map graph
		short[] row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[133];
		adjacency[constants[2]] = row;

		// Node constants[32] is one of the hubs that isPortal accepts. Its list names the other
		// two hubs, constants[133] and constants[100], and the first node of several chains; the
		// members of most of those chains are the codes isActionKey accepts.
		row = new short[constants[30]];
		row[constants[2]] = (short)constants[1];
		row[constants[32]] = (short)constants[33];
		row[constants[1]] = (short)constants[133];
		row[constants[33]] = (short)constants[100];
		row[constants[3]] = (short)constants[47];
		row[constants[5]] = (short)constants[50];
		row[constants[6]] = (short)constants[121];
		row[constants[7]] = (short)constants[88];
		row[constants[8]] = (short)constants[84];
		row[constants[34]] = (short)constants[156];
		row[constants[27]] = (short)constants[110];
		row[constants[28]] = (short)constants[83];
		row[constants[0]] = (short)constants[36];
		adjacency[constants[32]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[6];
		row[constants[32]] = (short)constants[32];
		adjacency[constants[1]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[32];
		row[constants[32]] = (short)constants[3];
		adjacency[constants[33]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[33];
		row[constants[32]] = (short)constants[5];
		adjacency[constants[3]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[7];
		row[constants[32]] = (short)constants[3];
		adjacency[constants[5]] = row;

		row = new short[constants[3]];
		row[constants[2]] = (short)constants[7];
		row[constants[32]] = (short)constants[1];
		row[constants[1]] = (short)constants[56];
		row[constants[33]] = (short)constants[57];
		adjacency[constants[6]] = row;

		row = new short[constants[33]];
		row[constants[2]] = (short)constants[6];
		row[constants[32]] = (short)constants[5];
		row[constants[1]] = (short)constants[8];
		adjacency[constants[7]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[7];
		row[constants[32]] = (short)constants[34];
		adjacency[constants[8]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[8];
		row[constants[32]] = (short)constants[27];
		adjacency[constants[34]] = row;

		// Nodes constants[27], [63], [44], [29], [59], [38] and [137] form the group isSpecialTile
		// accepts. Each of their lists names the other six plus constants[110], so any member is
		// one hop from the rest.
		row = new short[constants[34]];
		row[constants[2]] = (short)constants[34];
		row[constants[32]] = (short)constants[28];
		row[constants[1]] = (short)constants[63];
		row[constants[33]] = (short)constants[44];
		row[constants[3]] = (short)constants[29];
		row[constants[5]] = (short)constants[59];
		row[constants[6]] = (short)constants[38];
		row[constants[7]] = (short)constants[137];
		row[constants[8]] = (short)constants[110];
		adjacency[constants[27]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[0];
		row[constants[32]] = (short)constants[27];
		adjacency[constants[28]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[28];
		row[constants[32]] = (short)constants[14];
		adjacency[constants[0]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[14];
		row[constants[32]] = (short)constants[37];
		adjacency[constants[30]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[30];
		row[constants[32]] = (short)constants[4];
		adjacency[constants[37]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[37];
		row[constants[32]] = (short)constants[62];
		adjacency[constants[4]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[4];
		row[constants[32]] = (short)constants[63];
		adjacency[constants[62]] = row;

		row = new short[constants[34]];
		row[constants[2]] = (short)constants[62];
		row[constants[32]] = (short)constants[64];
		row[constants[1]] = (short)constants[27];
		row[constants[33]] = (short)constants[44];
		row[constants[3]] = (short)constants[29];
		row[constants[5]] = (short)constants[59];
		row[constants[6]] = (short)constants[38];
		row[constants[7]] = (short)constants[137];
		row[constants[8]] = (short)constants[110];
		adjacency[constants[63]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[63];
		row[constants[32]] = (short)constants[66];
		adjacency[constants[64]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[64];
		row[constants[32]] = (short)constants[15];
		adjacency[constants[66]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[6];
		adjacency[constants[56]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[44];
		row[constants[32]] = (short)constants[6];
		adjacency[constants[57]] = row;

		row = new short[constants[34]];
		row[constants[2]] = (short)constants[58];
		row[constants[32]] = (short)constants[57];
		row[constants[1]] = (short)constants[27];
		row[constants[33]] = (short)constants[63];
		row[constants[3]] = (short)constants[29];
		row[constants[5]] = (short)constants[59];
		row[constants[6]] = (short)constants[38];
		row[constants[7]] = (short)constants[137];
		row[constants[8]] = (short)constants[110];
		adjacency[constants[44]] = row;

		row = new short[constants[33]];
		row[constants[2]] = (short)constants[44];
		row[constants[32]] = (short)constants[178];
		row[constants[1]] = (short)constants[119];
		adjacency[constants[58]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[16];
		row[constants[32]] = (short)constants[9];
		adjacency[constants[114]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[58];
		row[constants[32]] = (short)constants[122];
		adjacency[constants[119]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[133];
		row[constants[32]] = (short)constants[119];
		adjacency[constants[122]] = row;

		// Second hub. Its list, like the other two hub lists, names the remaining hubs and the
		// same chain heads, so the three hubs are one hop apart.
		row = new short[constants[30]];
		row[constants[2]] = (short)constants[122];
		row[constants[32]] = (short)constants[170];
		row[constants[1]] = (short)constants[32];
		row[constants[33]] = (short)constants[100];
		row[constants[3]] = (short)constants[47];
		row[constants[5]] = (short)constants[50];
		row[constants[6]] = (short)constants[121];
		row[constants[7]] = (short)constants[88];
		row[constants[8]] = (short)constants[84];
		row[constants[34]] = (short)constants[156];
		row[constants[27]] = (short)constants[110];
		row[constants[28]] = (short)constants[83];
		row[constants[0]] = (short)constants[36];
		adjacency[constants[133]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[133];
		row[constants[32]] = (short)constants[134];
		adjacency[constants[170]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[134];
		row[constants[32]] = (short)constants[61];
		adjacency[constants[155]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[155];
		row[constants[32]] = (short)constants[179];
		adjacency[constants[61]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[29];
		row[constants[32]] = (short)constants[61];
		adjacency[constants[179]] = row;

		row = new short[constants[34]];
		row[constants[2]] = (short)constants[179];
		row[constants[32]] = (short)constants[55];
		row[constants[1]] = (short)constants[27];
		row[constants[33]] = (short)constants[63];
		row[constants[3]] = (short)constants[44];
		row[constants[5]] = (short)constants[59];
		row[constants[6]] = (short)constants[38];
		row[constants[7]] = (short)constants[137];
		row[constants[8]] = (short)constants[110];
		adjacency[constants[29]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[55];
		row[constants[32]] = (short)constants[70];
		adjacency[constants[69]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[67];
		row[constants[32]] = (short)constants[69];
		adjacency[constants[70]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[70];
		row[constants[32]] = (short)constants[180];
		adjacency[constants[67]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[45];
		row[constants[32]] = (short)constants[114];
		adjacency[constants[9]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[9];
		adjacency[constants[45]] = row;

		row = new short[constants[34]];
		row[constants[2]] = (short)constants[98];
		row[constants[32]] = (short)constants[17];
		row[constants[1]] = (short)constants[27];
		row[constants[33]] = (short)constants[63];
		row[constants[3]] = (short)constants[44];
		row[constants[5]] = (short)constants[29];
		row[constants[6]] = (short)constants[38];
		row[constants[7]] = (short)constants[137];
		row[constants[8]] = (short)constants[110];
		adjacency[constants[59]] = row;

		row = new short[constants[33]];
		row[constants[2]] = (short)constants[100];
		row[constants[32]] = (short)constants[136];
		row[constants[1]] = (short)constants[127];
		adjacency[constants[60]] = row;

		row = new short[constants[33]];
		row[constants[2]] = (short)constants[60];
		row[constants[32]] = (short)constants[97];
		row[constants[1]] = (short)constants[128];
		adjacency[constants[127]] = row;

		row = new short[constants[33]];
		row[constants[2]] = (short)constants[181];
		row[constants[32]] = (short)constants[127];
		row[constants[1]] = (short)constants[38];
		adjacency[constants[128]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[138];
		row[constants[32]] = (short)constants[128];
		adjacency[constants[181]] = row;

		row = new short[constants[34]];
		row[constants[2]] = (short)constants[128];
		row[constants[32]] = (short)constants[39];
		row[constants[1]] = (short)constants[27];
		row[constants[33]] = (short)constants[63];
		row[constants[3]] = (short)constants[44];
		row[constants[5]] = (short)constants[29];
		row[constants[6]] = (short)constants[59];
		row[constants[7]] = (short)constants[137];
		row[constants[8]] = (short)constants[110];
		adjacency[constants[38]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[38];
		row[constants[32]] = (short)constants[40];
		adjacency[constants[39]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[39];
		row[constants[32]] = (short)constants[182];
		adjacency[constants[40]] = row;

		row = new short[constants[33]];
		row[constants[2]] = (short)constants[96];
		row[constants[32]] = (short)constants[60];
		row[constants[1]] = (short)constants[183];
		adjacency[constants[136]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[136];
		row[constants[32]] = (short)constants[137];
		adjacency[constants[183]] = row;

		row = new short[constants[34]];
		row[constants[2]] = (short)constants[183];
		row[constants[32]] = (short)constants[10];
		row[constants[1]] = (short)constants[27];
		row[constants[33]] = (short)constants[63];
		row[constants[3]] = (short)constants[44];
		row[constants[5]] = (short)constants[29];
		row[constants[6]] = (short)constants[59];
		row[constants[7]] = (short)constants[38];
		row[constants[8]] = (short)constants[110];
		adjacency[constants[137]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[10];
		row[constants[32]] = (short)constants[11];
		adjacency[constants[184]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[137];
		row[constants[32]] = (short)constants[184];
		adjacency[constants[10]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[141];
		row[constants[32]] = (short)constants[184];
		adjacency[constants[11]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[11];
		row[constants[32]] = (short)constants[31];
		adjacency[constants[141]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[46];
		row[constants[32]] = (short)constants[40];
		adjacency[constants[182]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[12];
		row[constants[32]] = (short)constants[182];
		adjacency[constants[46]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[46];
		adjacency[constants[12]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[100];
		adjacency[constants[13]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[0];
		row[constants[32]] = (short)constants[30];
		adjacency[constants[14]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[66];
		adjacency[constants[15]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[17];
		row[constants[32]] = (short)constants[114];
		adjacency[constants[16]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[170];
		row[constants[32]] = (short)constants[155];
		adjacency[constants[134]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[69];
		row[constants[32]] = (short)constants[29];
		adjacency[constants[55]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[181];
		adjacency[constants[138]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[136];
		adjacency[constants[96]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[141];
		adjacency[constants[31]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[127];
		adjacency[constants[97]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[98];
		row[constants[32]] = (short)constants[67];
		adjacency[constants[180]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[180];
		row[constants[32]] = (short)constants[59];
		adjacency[constants[98]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[16];
		row[constants[32]] = (short)constants[59];
		adjacency[constants[17]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[18];
		row[constants[32]] = (short)constants[58];
		adjacency[constants[178]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[178];
		row[constants[32]] = (short)constants[99];
		adjacency[constants[18]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[100];
		row[constants[32]] = (short)constants[18];
		adjacency[constants[99]] = row;

		row = new short[constants[30]];
		row[constants[2]] = (short)constants[99];
		row[constants[32]] = (short)constants[60];
		row[constants[1]] = (short)constants[32];
		row[constants[33]] = (short)constants[133];
		row[constants[3]] = (short)constants[47];
		row[constants[5]] = (short)constants[50];
		row[constants[6]] = (short)constants[121];
		row[constants[7]] = (short)constants[88];
		row[constants[8]] = (short)constants[84];
		row[constants[34]] = (short)constants[156];
		row[constants[27]] = (short)constants[110];
		row[constants[28]] = (short)constants[83];
		row[constants[0]] = (short)constants[36];
		adjacency[constants[100]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[32];
		adjacency[constants[19]] = row;

		adjacency[constants[20]] = new short[constants[2]];
		adjacency[constants[21]] = new short[constants[2]];
		adjacency[constants[42]] = new short[constants[2]];
		adjacency[constants[22]] = new short[constants[2]];
		adjacency[constants[23]] = new short[constants[2]];
		adjacency[constants[35]] = new short[constants[2]];

		row = new short[constants[33]];
		row[constants[2]] = (short)constants[135];
		row[constants[32]] = (short)constants[74];
		row[constants[1]] = (short)constants[75];
		adjacency[constants[36]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[36];
		row[constants[32]] = (short)constants[101];
		adjacency[constants[135]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[36];
		row[constants[32]] = (short)constants[102];
		adjacency[constants[74]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[36];
		row[constants[32]] = (short)constants[185];
		adjacency[constants[75]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[135];
		row[constants[32]] = (short)constants[103];
		adjacency[constants[101]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[74];
		row[constants[32]] = (short)constants[95];
		adjacency[constants[102]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[75];
		row[constants[32]] = (short)constants[186];
		adjacency[constants[185]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[101];
		row[constants[32]] = (short)constants[187];
		adjacency[constants[103]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[102];
		row[constants[32]] = (short)constants[187];
		adjacency[constants[95]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[185];
		row[constants[32]] = (short)constants[187];
		adjacency[constants[186]] = row;

		adjacency[constants[187]] = new short[constants[2]];

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[48];
		adjacency[constants[47]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[47];
		row[constants[32]] = (short)constants[49];
		adjacency[constants[48]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[48];
		adjacency[constants[49]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[115];
		adjacency[constants[50]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[50];
		row[constants[32]] = (short)constants[117];
		adjacency[constants[115]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[115];
		row[constants[32]] = (short)constants[51];
		adjacency[constants[117]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[117];
		adjacency[constants[51]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[76];
		row[constants[32]] = (short)constants[54];
		adjacency[constants[52]] = row;

		row = new short[constants[3]];
		row[constants[2]] = (short)constants[52];
		row[constants[32]] = (short)constants[188];
		row[constants[1]] = (short)constants[77];
		row[constants[33]] = (short)constants[78];
		adjacency[constants[76]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[76];
		row[constants[32]] = (short)constants[72];
		adjacency[constants[77]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[76];
		row[constants[32]] = (short)constants[72];
		adjacency[constants[188]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[76];
		row[constants[32]] = (short)constants[72];
		adjacency[constants[78]] = row;

		row = new short[constants[3]];
		row[constants[2]] = (short)constants[188];
		row[constants[32]] = (short)constants[78];
		row[constants[1]] = (short)constants[120];
		row[constants[33]] = (short)constants[77];
		adjacency[constants[72]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[72];
		row[constants[32]] = (short)constants[112];
		adjacency[constants[120]] = row;

		row = new short[constants[33]];
		row[constants[2]] = (short)constants[105];
		row[constants[32]] = (short)constants[104];
		row[constants[1]] = (short)constants[79];
		adjacency[constants[121]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[121];
		row[constants[32]] = (short)constants[80];
		adjacency[constants[104]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[121];
		row[constants[32]] = (short)constants[80];
		adjacency[constants[105]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[121];
		row[constants[32]] = (short)constants[80];
		adjacency[constants[79]] = row;

		row = new short[constants[33]];
		row[constants[2]] = (short)constants[104];
		row[constants[32]] = (short)constants[105];
		row[constants[1]] = (short)constants[79];
		adjacency[constants[80]] = row;

		adjacency[constants[81]] = new short[constants[2]];
		adjacency[constants[73]] = new short[constants[2]];

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[83];
		adjacency[constants[82]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[82];
		adjacency[constants[83]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[89];
		adjacency[constants[88]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[88];
		row[constants[32]] = (short)constants[53];
		adjacency[constants[89]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[89];
		adjacency[constants[53]] = row;

		adjacency[constants[24]] = new short[constants[2]];
		adjacency[constants[25]] = new short[constants[2]];
		adjacency[constants[106]] = new short[constants[2]];

		row = new short[constants[3]];
		row[constants[2]] = (short)constants[189];
		row[constants[32]] = (short)constants[190];
		row[constants[1]] = (short)constants[113];
		row[constants[33]] = (short)constants[52];
		adjacency[constants[54]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[54];
		row[constants[32]] = (short)constants[112];
		adjacency[constants[189]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[54];
		row[constants[32]] = (short)constants[112];
		adjacency[constants[190]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[54];
		row[constants[32]] = (short)constants[112];
		adjacency[constants[113]] = row;

		row = new short[constants[3]];
		row[constants[2]] = (short)constants[113];
		row[constants[32]] = (short)constants[190];
		row[constants[1]] = (short)constants[189];
		row[constants[33]] = (short)constants[120];
		adjacency[constants[112]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[85];
		adjacency[constants[84]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[84];
		row[constants[32]] = (short)constants[86];
		adjacency[constants[85]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[85];
		row[constants[32]] = (short)constants[65];
		adjacency[constants[86]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[86];
		adjacency[constants[65]] = row;

		adjacency[constants[87]] = new short[constants[2]];
		adjacency[constants[26]] = new short[constants[2]];
		adjacency[constants[91]] = new short[constants[2]];
		adjacency[constants[92]] = new short[constants[2]];
		adjacency[constants[107]] = new short[constants[2]];

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[109];
		adjacency[constants[93]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[109];
		adjacency[constants[90]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[109];
		adjacency[constants[108]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[109];
		adjacency[constants[191]] = row;

		// Node constants[109] is the centre of a star: the four nodes assigned just above list
		// only it, and it lists them back. travelTo can add an edge into it from any node when
		// Unit.flagR is set.
		row = new short[constants[3]];
		row[constants[2]] = (short)constants[93];
		row[constants[32]] = (short)constants[90];
		row[constants[1]] = (short)constants[108];
		row[constants[33]] = (short)constants[191];
		adjacency[constants[109]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[116];
		adjacency[constants[110]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[110];
		row[constants[32]] = (short)constants[118];
		adjacency[constants[116]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[116];
		row[constants[32]] = (short)constants[111];
		adjacency[constants[118]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[118];
		row[constants[32]] = (short)constants[123];
		adjacency[constants[111]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[111];
		row[constants[32]] = (short)constants[192];
		adjacency[constants[123]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[123];
		row[constants[32]] = (short)constants[193];
		adjacency[constants[192]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[192];
		row[constants[32]] = (short)constants[194];
		adjacency[constants[193]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[193];
		row[constants[32]] = (short)constants[195];
		adjacency[constants[194]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[194];
		row[constants[32]] = (short)constants[196];
		adjacency[constants[195]] = row;

		row = new short[constants[32]];
		row[constants[2]] = (short)constants[195];
		adjacency[constants[196]] = row;

		adjacency[constants[174]] = new short[constants[2]];
		adjacency[constants[139]] = new short[constants[2]];
		adjacency[constants[197]] = new short[constants[2]];
		adjacency[constants[198]] = new short[constants[2]];
		adjacency[constants[199]] = new short[constants[2]];
		adjacency[constants[200]] = new short[constants[2]];
		adjacency[constants[201]] = new short[constants[2]];
		adjacency[constants[202]] = new short[constants[2]];

		// Nodes constants[156], [157] and [158] form a triangle in which each lists the other two.
		row = new short[constants[1]];
		row[constants[2]] = (short)constants[157];
		row[constants[32]] = (short)constants[158];
		adjacency[constants[156]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[156];
		row[constants[32]] = (short)constants[158];
		adjacency[constants[157]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[157];
		row[constants[32]] = (short)constants[156];
		adjacency[constants[158]] = row;

		// Starting node before any map has been chosen; loadLevel reads the blob at this index.
		currentNode = (short) constants[132];

		running = constants[2] != 0;
		paused = constants[2] != 0;

		lock = new Object();

		// Sized like the graph arrays; loadLayer can grow it later without growing them.
		layerData = new byte[constants[177]][];

		// Load one data blob per node; a missing resource leaves its entry null
		for (int i = constants[2]; i < constants[177]; i++) {
			InputStream in = null;
			try
			{
				in = "".getClass().getResourceAsStream(spriteNameD.concat(String.valueOf(i)));
				// available() sizes the blob and readFully then fills exactly that many bytes, so
				// the blob is whatever the stream reports as available right after opening.
				layerData[i] = new byte[in.available()];
				new DataInputStream(in).readFully(layerData[i]);
				in.close();
			}
			catch(Exception ex) {}
			finally {
				// This second close runs even after the one in try. When the resource is missing,
				// in is null, the call throws and the exception is dropped here.
				try {
					in.close();
				} catch (Exception ex2) {}
			}
		}

		// Both arrays are indexed by mode in loadImages, and loadImages2 fills them from index
		// constants[32] upwards.
		frameImages = new Image[constants[6]];

		tileImages = new Image[constants[6]];
	}


	public static int mapHeight;


	/**
	 * Screen y of the minimap frame, set by setViewport together with viewX.
	 */
	public static int scrollOffset;

	public static int marginY;

	/**
	 * Per-cell flag bits in the same order as charBuffer, created empty by loadLevel and filled by
	 * buildTileMap. getTile reads it in cell units, hasFlag in pixel units.
	 */
	public static int[] tileFlags;

	/**
	 * Portal rectangles, cast to Rect2 by moveToNode and indexed by the neighbour's position in
	 * the current node's adjacency list.
	 */
	public static Vector messageQueue;

	/**
	 * buildTileMap gives the constants[1] bit to each cell whose decimal index is found here.
	 */
	public static SyncHashtable currentScreen;

	
	private static int guard;


	/**
	 * Reads the raw tile byte of cell (x, y) in cell units. Any exception, such as a null buffer
	 * or a flat index outside the array, returns constants[152] instead.
	 */
	static int getTile2(int x, int y) {
		try {
			return charBuffer[y * mapCols + x];
		} catch(Exception e) {
			return constants[152];
		}
	}

	
	/**
	 * Stores the minimap's screen position and size for paint: vx and sy place the frame, vw and
	 * vh set its width and height.
	 */
	public static void setViewport(int vx, int sy, int vw, int vh) {
		marginX = vw;
		marginY = vh;
		viewX = vx;
		scrollOffset = sy;
	}

	
	/**
	 * Draws the minimap only when the screen is wider than constants[144]. It draws a filled frame
	 * with nested border lines, the scrolled background, then coloured markers for units, the
	 * player, waypoints and other nodes' targets. World positions are divided by constants[0] to
	 * get minimap pixels.
	 */
	public static final void paint(ScaledGraphics g) {
		if (GameCanvas.screenWidth > constants[144]) {
			// Push the world origin to the drawing origin
			TrigTables.resetPosition(g);
			// After this translate the minimap's own origin is at (0, 0), so the fill, border and
			// clips below use small fixed offsets from it.
			g.translate(viewX + constants[32], scrollOffset + constants[1]);
			
			// Fill the area surrounding the actual view
			g.setColor(constants[2]);
			g.fillRect(constants[145], constants[145], marginX + constants[1], marginY);
			
			// Clip to the frame and draw its border
			g.setClip(constants[145], constants[145], marginX + constants[3], marginY + constants[3]);
			// Each pass draws one rectangle, moved one pixel further in and made narrower and
			// shorter by i << constants[32], in the colour lookupIndices[i], which stacks into a
			// border several lines thick.
			for (int i = constants[2]; i < constants[1]; i++) {
				g.setColor(lookupIndices[i]);
				g.drawRect(i - constants[1], i - constants[1], marginX + constants[1] - (i << constants[32]), marginY - (i << constants[32]));
			}
			
			// The inner clip keeps the background and the clamped markers from drawing over the
			// border lines.
			g.setClip(constants[2], constants[2], marginX - constants[1], marginY - constants[33]);

			// Scroll when the background is larger than the view
			if (ScaledGraphics.imageWidth(background) > marginX ||
					ScaledGraphics.imageHeight(background) > marginY) {
				// With this translate the background and markers are drawn in background
				// coordinates. The clamping below uses cameraX and cameraY whether or not the
				// translate happened.
				g.translate(-cameraX, -cameraY);
			}
			

			// Draw Background
			g.drawImage(background, constants[2], constants[2], constants[2]);
			
			// Sprite Layer
			for (int i = constants[2]; i < Selection.units.size(); i++) {
				Sprite2 s2 = (Sprite2) Selection.units.elementAt(i);
				// Clamping to the camera window pins units that are out of view to the frame edge
				// instead of hiding them.
				int x = (s2.posX / constants[0]), y = (s2.posY / constants[0]);
				if (x < cameraX) x = cameraX;
				if (y < cameraY) y = cameraY;
				if (x > cameraX + marginX) x = cameraX + marginX;
				if (y > cameraY + marginY) y = cameraY + marginY;
				// Markers blink: they are drawn only while frameCounter % constants[27] is below
				// constants[8], for example frames 0 to 5 of every 12 if those entries were 12 and
				// 6.
				if ((GameCanvas.frameCounter % constants[27]) < constants[8]) {
					g.setColor(constants[146]);
					g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
					// iconType picks the inner colour: constants[147] for type constants[32],
					// constants[148] for type constants[1], and constants[149] for any other type.
					g.setColor(s2.iconType == constants[32] ? constants[147] 
							: (s2.iconType == constants[1] ? constants[148] : constants[149]));
					g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
				}
			}

			// Draw ourselves
			int x = Unit.getInstance().posX / constants[0], y = Unit.getInstance().posY / constants[0];
			// Unlike the other markers, the player's marker is neither clamped nor blinking, and
			// its inner square uses colour constants[150].
			g.setColor(constants[146]);
			g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
			g.setColor(constants[150]);
			g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
			
			// Draw other nodes
			if (Game.showWaypoints) {
				// Waypoints of the current node come from two parallel vectors of x and y values.
				// The selected one also gets the larger outline square drawn under it.
				for (int i = constants[2]; i < Game.waypointX[currentNode].size(); i++) {
					int x2 = ((Integer) Game.waypointX[currentNode].elementAt(i)).intValue() / constants[0], 
					y2 = ((Integer) Game.waypointY[currentNode].elementAt(i)).intValue() / constants[0];
					if (Game.selectedWaypoint == i) {
						g.setColor(constants[146]);
						g.fillRect(x2 - constants[1], y2 - constants[1], constants[5], constants[5]);
					}
					g.setColor(constants[146]);
					g.fillRect(x2 - constants[32], y2 - constants[32], constants[33], constants[33]);
				}
			}
			
			// Targets held by world nodes are shown the same way as units, except the one pointing
			// at the player, which already has its own marker.
			for (int i = constants[2]; i < World.nodes.size(); i++) {
				Node n2 = (Node) World.nodes.elementAt(i);
				if (n2.target != null && n2.target != Unit.getInstance()) {
					int x2 = n2.target.posX / constants[0], y2 = n2.target.posY / constants[0];
					if (x2 < cameraX) x2 = cameraX;
					if (y2 < cameraY) y2 = cameraY;
					if (x2 > cameraX + marginX) x2 = cameraX + marginX;
					if (y2 > cameraY + marginY) y2 = cameraY + marginY;
					if ((GameCanvas.frameCounter % constants[27]) < constants[8]) {
						g.setColor(constants[146]);
						g.fillRect(x2 - constants[1], y2 - constants[1], constants[5], constants[5]);
						g.setColor(constants[151]);
						g.fillRect(x2 - constants[32], y2 - constants[32], constants[33], constants[33]);
					}
				}
			}
			
			// The position is reset so the menu icon is placed relative to the screen and not to
			// the scrolled minimap.
			TrigTables.resetPosition(g);
			if (GameCanvas.hasPointerEvents) {
				g.drawImage(World.menuIcon, viewX - constants[32], scrollOffset, constants[2]);
			}
		}
	}

	
	/**
	 * Probes up to constants[5] tile rows from starty, moving constants[114] pixels per row in the
	 * direction of ycap's sign. In each row it probes up to constants[5] columns fanning out from
	 * startx. The first point whose cell has the constants[1] bit is written to
	 * result[constants[2]] and result[constants[32]], and the method returns at once.
	 */
	private static boolean findFreeTile(int startx, int starty, int ycap, int[] result) {
		for (int i = constants[2]; i < constants[5]; i++) {
			// A row outside 0 up to mapHeight is skipped, not treated as the end of the search, so
			// later rows can still match.
			int y = starty + ycap * i * constants[114];
			if (y >= 0 && y < mapHeight) {
				for (int j = constants[2]; j < constants[5]; j++) {
					// Alternate to the right and to the left of the start column
					int x = j % constants[1] == 0 ? startx + j * constants[114] : startx - j * constants[114];
					// x must lie strictly between one tile step and mapWidth minus one tile step,
					// so the outermost columns are never accepted. Offsets grow with j: with a
					// modulus of 2 and a step s, j = 0, 1, 2, 3 probe startx, startx - s, startx +
					// 2s and startx - 3s.
					if (x > constants[114] && x < mapWidth - constants[114] && hasFlag(x, y, constants[1])) {
						result[constants[2]] = x;
						result[constants[32]] = y;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}

	
	/**
	 * Only when the cell read at (x, y - constants[62]) has some bit of mask constants[172] does
	 * it move y. In that case y is snapped to the grid and the nearest clear spot is searched in
	 * 24-pixel steps, upwards first and then downwards. Otherwise y comes back unchanged and
	 * unsnapped.
	 */
	public static int findClearY(int x, int y) {
		if ((getTile(x, y - constants[62]) & constants[172]) != 0) {
			y = snapToTile(y);
			for (int i = constants[114]; i < constants[173]; i += 24) {
				int tile = getTile(x, y - i);
				// An upward hit returns one tile step below the clear row, not the clear row
				// itself. For example, with y 240, the first clear row at i 48 and a tile step of
				// 24, the result is 240 - 48 + 24 = 216.
				if (y - i > 0 && (tile & constants[172]) == 0) {
					return (y - i) + constants[114];
				}
			}
			
			for (int i = constants[114]; i < constants[54]; i += 24) {
				int tile = getTile(x, y + i);
				// The downward search is bounded by mapHeight and returns the clear row itself.
				if (y + i < mapHeight && (tile & constants[172]) == 0) {
					return y + i;
				}
			}
		}
		// Reached when no clear spot is found in either range; y is then the snapped value, not
		// the caller's original.
		return y;
	}

	
	/**
	 * Chooses a walk target next to the portal rectangle messageQueue[regVar], asks Unit to move
	 * there, sleeps 10 ms and then sends a signal to the server. regVar is the neighbour's
	 * position in the current node's adjacency list, as travelTo passes it.
	 */
	public static void moveToNode(int regVar) {
		Rect2 portal = (Rect2) messageQueue.elementAt(regVar);
		int moveToX = portal.x, moveToY = portal.y;
		// width and height are used as coordinates here: they are compared with map extents, and
		// width is averaged with x. In this branch y becomes height, and x becomes width +
		// constants[0] when width is in the left half, or x - constants[0] when x is in the right
		// half.
		if (portal.y != 0 && portal.height < mapHeight - constants[114]) {
			if (portal.width <= mapWidth / constants[1]) {
				moveToX = portal.width + constants[0];
				moveToY = portal.height;
			} else if (portal.x >= mapWidth / constants[1]) {
				moveToX = portal.x - constants[0];
				moveToY = portal.height;
			}
		} else if (portal.height <= mapHeight / constants[1]) {
			moveToX = (portal.width + portal.x) / constants[1];
			moveToY = portal.height + constants[114];
		} else if (portal.y >= mapHeight / constants[1]) {
			moveToX = (portal.width + portal.x) / constants[1] + constants[114];
			moveToY = portal.height - constants[137];
		}
		if (currentNode == constants[88] || currentNode == constants[89] || currentNode == constants[53]) {
			Unit.moveTo(moveToX, moveToY);
		} else Unit.moveTo(moveToX, moveToY);
		Engine.sleepQuietly(10L);
		ServerSender.getInstance().sendSignalZ();
	}

	
	/**
	 * Returns the true result for a fixed set of node codes, the members of several chains linked
	 * from the hub nodes. travelTo uses this to choose how long to wait for arrival, and
	 * getGlyphFrame maps only codes that pass this test.
	 */
	public static boolean isActionKey(int key) {
		if (key == constants[47] || key == constants[48] || key == constants[49] || key == constants[50]
	           || key == constants[115] || key == constants[117]
	           || key == constants[51] || key == constants[121] || key == constants[104] || key == constants[105]
	           || key == constants[79] || key == constants[80] || key == constants[88] || key == constants[89]
	           || key == constants[53] || key == constants[84] || key == constants[85] || key == constants[86]
	           || key == constants[65] || key == constants[156] || key == constants[157] || key == constants[158]) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}


	/**
	 * Sets paused and blocks on lock for up to delay ms. The flag is set while the monitor is
	 * held, so a waker that takes the monitor after wait releases it finds the flag set and calls
	 * notifyAll.
	 */
	public static void pause(long delay) {
		synchronized (lock) {
			paused = constants[32] != 0;
			try {
				// An interrupt simply ends the wait early; catching InterruptedException leaves
				// the thread's interrupted status cleared.
				lock.wait(delay);
			} catch (InterruptedException ex) {
			}
		}
	}


	/**
	 * Same as pause but with a fixed limit. travelTo uses it while waiting for arrival at nodes
	 * that are not action keys.
	 */
	public static void pauseBriefly() {
		synchronized (lock) {
			paused = constants[32] != 0;
			try {
				// 5 seconds maximum
				lock.wait(5000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Unpacks layerData[currentNode]: byte 0 is the column count, byte 1 the row count, then one
	 * unsigned byte per cell in row order. It also creates a new zeroed tileFlags of the same
	 * length as charBuffer, so it must run before buildTileMap, which only ORs bits into that
	 * array.
	 */
	public static void loadLevel() {
		ByteArrayInputStream bais = new ByteArrayInputStream(layerData[currentNode]);
		try {
			DataInputStream dis = new DataInputStream(bais);
			mapCols = (char) dis.readUnsignedByte();
			mapRows = (char) dis.readUnsignedByte();
			charBuffer = new char[dis.available()];
			// Only mapCols * mapRows bytes are read, so any extra bytes leave zero chars at the
			// end of charBuffer. A blob with fewer cell bytes than its header promises ends in an
			// EOFException, which the catch drops after the earlier fields have already been
			// replaced.
			for (int i = constants[2]; i < mapCols * mapRows; i++)
				charBuffer[i] = (char) dis.readUnsignedByte();
			tileFlags = new int[charBuffer.length];
		} catch (IOException e) {
		}
	}

	
	private static int cellIndex;

	
	/**
	 * Checks once every constants[154] frames. The outer node test is the exact negation of the
	 * test buildTileMap uses for its first particle effect, and the first inner test repeats the
	 * one for its second effect.
	 */
	public static void processEvents() {
		if (GameCanvas.frameCounter % constants[154] == 0 && currentNode != 0 && currentNode > constants[3]
				&& (currentNode < constants[62] || currentNode > constants[64]) && (currentNode < constants[114] || currentNode > constants[133])
				&& currentNode != constants[44] && currentNode != constants[69] && currentNode != constants[70] && currentNode != constants[59]
				&& currentNode != constants[14] && currentNode != constants[15] && currentNode != constants[134] && currentNode != constants[17]
				&& (currentNode < constants[18] || currentNode > constants[21]) && currentNode != constants[135]) {
			if (currentNode >= constants[60] && currentNode <= constants[39] || currentNode >= constants[136] && currentNode <= constants[137]
					|| currentNode == constants[13] || currentNode >= constants[138] && currentNode <= constants[97]) {
				return;
			}
			if (currentNode == constants[155] || currentNode == constants[67]) {
				return;
			}
			if (currentNode == constants[10] || currentNode == constants[11] || currentNode == constants[141]) {
				return;
			}
			if (currentNode == constants[31]) {
				if (TrigTables.randomRange(constants[2], constants[8]) % constants[1] == 0) return;
				return;
			}
		}
	}


    /**
     * Pixel size of one cell in the minimap. buildTileMap draws each cell as an itemCount square,
     * and updateCamera and smoothScroll measure the minimap as mapCols * itemCount wide.
     */
    public static int itemCount;


    /**
     * Derives the per-tile flags from the tile characters for the given map kind,
     * renders the map into the background image and queues the map's particle effects.
     */
    public static void buildTileMap(final int kind) {
        try {
            // Pixel extents for the tile searches. They depend on tileSize, while itemCount sizes
            // the minimap.
            mapHeight = mapRows * tileSize;
            mapWidth = mapCols * tileSize;
            // Cells are visited in increasing index, so the whole row above a cell already has its
            // flags when that cell is handled; the inherit-from-above rules below depend on this
            // order. This loop only ORs bits in, so it starts from the zeroed array that loadLevel
            // created.
            for (int i = constants[2]; i < mapCols * mapRows; ++i) {
                if (currentScreen != null) {
                    // A cell whose index is a key in currentScreen gets the constants[1] bit
                    // whatever its tile byte is; for example cell 37 is looked up under the key
                    // "37".
                    if (currentScreen.find(String.valueOf(i)) != null) {
                        tileFlags[i] |= constants[1];
                    }
                }
                // kind chooses one tile vocabulary. In each branch a tile byte can collect several
                // bits. Readers treat the bits the same way in every kind: constants[1] is what
                // the free-tile searches look for, constants[31] and constants[68] trigger overlay
                // art in render, and constants[71] hands the cell from drawTiles to render.
                if (kind == constants[5]) {
                    if (TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[8] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[10] || TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[12] || TileMap.charBuffer[i] == constants[13] || TileMap.charBuffer[i] == constants[14] || TileMap.charBuffer[i] == constants[15] || TileMap.charBuffer[i] == constants[16] || TileMap.charBuffer[i] == constants[17] || TileMap.charBuffer[i] == constants[18] || TileMap.charBuffer[i] == constants[19] || TileMap.charBuffer[i] == constants[20] || TileMap.charBuffer[i] == constants[21] || TileMap.charBuffer[i] == constants[22] || TileMap.charBuffer[i] == constants[23] || TileMap.charBuffer[i] == constants[24] || TileMap.charBuffer[i] == constants[25] || TileMap.charBuffer[i] == constants[26]) {
                        tileFlags[i] |= constants[1];
                    }
                    if (TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[24]) {
                        tileFlags[i] |= constants[3];
                    }
                    if (TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[24]) {
                        tileFlags[i] |= constants[8];
                    }
                    if (TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[28]) {
                        tileFlags[i] |= constants[29];
                    }
                    if (TileMap.charBuffer[i] == constants[0] || TileMap.charBuffer[i] == constants[30]) {
                        tileFlags[i] |= constants[31];
                    }
                }
                if (kind == constants[3]) {
                    if (TileMap.charBuffer[i] == constants[32] || TileMap.charBuffer[i] == constants[1] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[34] || TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[35] || TileMap.charBuffer[i] == constants[36] || TileMap.charBuffer[i] == constants[30] || TileMap.charBuffer[i] == constants[37] || TileMap.charBuffer[i] == constants[38] || TileMap.charBuffer[i] == constants[39] || TileMap.charBuffer[i] == constants[40] || TileMap.charBuffer[i] == constants[10]) {
                        tileFlags[i] |= constants[1];
                    }
                    if (TileMap.charBuffer[i] == constants[34] || TileMap.charBuffer[i] == constants[28]) {
                        tileFlags[i] |= constants[3];
                    }
                    if (TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[0]) {
                        tileFlags[i] |= constants[8];
                    }
                    if (TileMap.charBuffer[i] == constants[30] || TileMap.charBuffer[i] == constants[37]) {
                        tileFlags[i] |= constants[41];
                    }
                    if (TileMap.charBuffer[i] == constants[42] || TileMap.charBuffer[i] == constants[22]) {
                        tileFlags[i] |= constants[31];
                        if (TileMap.charBuffer[i] == constants[23]) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                }
                // In this kind and the next two, some tile bytes set currentTile to the byte minus
                // constants[32], the same offset used when drawing tiles, so render paints the
                // matching frame under the bottom row. The loop overwrites it, so the last
                // matching cell in index order wins.
                if (kind == constants[32]) {
                    if (TileMap.charBuffer[i] == constants[44]) {
                        TileMap.currentTile = TileMap.charBuffer[i] - constants[32];
                    }
                    if (TileMap.charBuffer[i] == constants[32] || TileMap.charBuffer[i] == constants[1] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[46] || TileMap.charBuffer[i] == constants[47] || TileMap.charBuffer[i] == constants[48] || TileMap.charBuffer[i] == constants[49] || TileMap.charBuffer[i] == constants[50] || TileMap.charBuffer[i] == constants[19] || TileMap.charBuffer[i] == constants[20] || TileMap.charBuffer[i] == constants[51] || TileMap.charBuffer[i] == constants[52] || TileMap.charBuffer[i] == constants[53] || TileMap.charBuffer[i] == constants[24] || TileMap.charBuffer[i] == constants[25] || TileMap.charBuffer[i] == constants[54] || TileMap.charBuffer[i] == constants[55]) {
                        tileFlags[i] |= constants[1];
                    }
                    if (TileMap.charBuffer[i] == constants[1] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[56] || TileMap.charBuffer[i] == constants[57] || TileMap.charBuffer[i] == constants[44] || TileMap.charBuffer[i] == constants[58] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[59] || TileMap.charBuffer[i] == constants[60] || TileMap.charBuffer[i] == constants[55]) {
                        tileFlags[i] |= constants[43];
                    }
                    if (TileMap.charBuffer[i] == constants[8] || TileMap.charBuffer[i] == constants[34] || TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[0] || TileMap.charBuffer[i] == constants[30] || TileMap.charBuffer[i] == constants[37] || TileMap.charBuffer[i] == constants[61]) {
                        tileFlags[i] |= constants[62];
                    }
                    if (TileMap.charBuffer[i] == constants[63]) {
                        tileFlags[i] |= constants[29];
                    }
                    if (TileMap.charBuffer[i] == constants[64]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[59] || TileMap.charBuffer[i] == constants[55]) {
                        tileFlags[i] |= constants[3];
                    }
                    if (TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[60] || TileMap.charBuffer[i] == constants[55]) {
                        tileFlags[i] |= constants[8];
                    }
                    if (TileMap.charBuffer[i] == constants[66]) {
                        tileFlags[i] |= constants[31];
                        // inherit the flag from the tile directly above
                        if (i >= TileMap.mapCols && (TileMap.tileFlags[i - TileMap.mapCols] & constants[43]) == constants[43]) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (TileMap.charBuffer[i] == constants[67]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (TileMap.charBuffer[i] == constants[7]) {
                        tileFlags[i] |= constants[41];
                    }
                    if (TileMap.charBuffer[i] == constants[29] || TileMap.charBuffer[i] == constants[69] || TileMap.charBuffer[i] == constants[70]) {
                        tileFlags[i] |= constants[71];
                    }
                }
                if (kind == constants[1]) {
                    if (TileMap.charBuffer[i] == constants[44] || TileMap.charBuffer[i] == constants[72] || TileMap.charBuffer[i] == constants[73]) {
                        TileMap.currentTile = TileMap.charBuffer[i] - constants[32];
                    }
                    if (TileMap.charBuffer[i] == constants[32] || TileMap.charBuffer[i] == constants[1] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[46] || TileMap.charBuffer[i] == constants[55] || TileMap.charBuffer[i] == constants[19] || TileMap.charBuffer[i] == constants[42] || TileMap.charBuffer[i] == constants[22] || TileMap.charBuffer[i] == constants[23] || TileMap.charBuffer[i] == constants[35] || TileMap.charBuffer[i] == constants[74] || TileMap.charBuffer[i] == constants[75] || TileMap.charBuffer[i] == constants[52] || TileMap.charBuffer[i] == constants[76] || TileMap.charBuffer[i] == constants[77] || TileMap.charBuffer[i] == constants[78] || TileMap.charBuffer[i] == constants[72] || TileMap.charBuffer[i] == constants[79] || TileMap.charBuffer[i] == constants[80] || TileMap.charBuffer[i] == constants[81] || TileMap.charBuffer[i] == constants[82] || TileMap.charBuffer[i] == constants[83] || TileMap.charBuffer[i] == constants[53] || TileMap.charBuffer[i] == constants[24] || TileMap.charBuffer[i] == constants[84] || TileMap.charBuffer[i] == constants[85] || TileMap.charBuffer[i] == constants[86] || TileMap.charBuffer[i] == constants[87] || TileMap.charBuffer[i] == constants[26]) {
                        tileFlags[i] |= constants[1];
                    }
                    if (TileMap.charBuffer[i] == constants[32] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[56] || TileMap.charBuffer[i] == constants[57] || TileMap.charBuffer[i] == constants[44] || TileMap.charBuffer[i] == constants[58] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[59] || TileMap.charBuffer[i] == constants[60] || TileMap.charBuffer[i] == constants[12] || TileMap.charBuffer[i] == constants[80] || TileMap.charBuffer[i] == constants[73] || TileMap.charBuffer[i] == constants[82] || TileMap.charBuffer[i] == constants[83] || TileMap.charBuffer[i] == constants[88] || TileMap.charBuffer[i] == constants[89] || TileMap.charBuffer[i] == constants[53] || TileMap.charBuffer[i] == constants[86] || TileMap.charBuffer[i] == constants[87] || TileMap.charBuffer[i] == constants[26]) {
                        tileFlags[i] |= constants[43];
                    }
                    if (TileMap.charBuffer[i] == constants[8] || TileMap.charBuffer[i] == constants[34] || TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[0] || TileMap.charBuffer[i] == constants[30] || TileMap.charBuffer[i] == constants[37] || TileMap.charBuffer[i] == constants[61] || TileMap.charBuffer[i] == constants[90]) {
                        tileFlags[i] |= constants[62];
                    }
                    if (TileMap.charBuffer[i] == constants[63]) {
                        tileFlags[i] |= constants[29];
                    }
                    if (TileMap.charBuffer[i] == constants[64]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (TileMap.charBuffer[i] == constants[55] || TileMap.charBuffer[i] == constants[45] || TileMap.charBuffer[i] == constants[59] || TileMap.charBuffer[i] == constants[86] || TileMap.charBuffer[i] == constants[26] || TileMap.charBuffer[i] == constants[91]) {
                        tileFlags[i] |= constants[3];
                    }
                    if (TileMap.charBuffer[i] == constants[55] || TileMap.charBuffer[i] == constants[9] || TileMap.charBuffer[i] == constants[60] || TileMap.charBuffer[i] == constants[86] || TileMap.charBuffer[i] == constants[87] || TileMap.charBuffer[i] == constants[92]) {
                        tileFlags[i] |= constants[8];
                    }
                    if (TileMap.charBuffer[i] == constants[66]) {
                        tileFlags[i] |= constants[31];
                        // Same rule as the one above.
                        if (i >= TileMap.mapCols && (TileMap.tileFlags[i - TileMap.mapCols] & constants[43]) == constants[43]) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (TileMap.charBuffer[i] == constants[93]) {
                        tileFlags[i] |= constants[31];
                        if (i >= TileMap.mapCols && (TileMap.tileFlags[i - TileMap.mapCols] & constants[43]) == constants[43]) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (TileMap.charBuffer[i] == constants[67]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (TileMap.charBuffer[i] == constants[7]) {
                        tileFlags[i] |= constants[41];
                    }
                    if (TileMap.charBuffer[i] == constants[29] || TileMap.charBuffer[i] == constants[69] || TileMap.charBuffer[i] == constants[70]) {
                        tileFlags[i] |= constants[71];
                    }
                    if (TileMap.charBuffer[i] == constants[55] || TileMap.charBuffer[i] == constants[86]) {
                        tileFlags[i] |= constants[94];
                    }
                }
                if (kind == constants[33]) {
                    if (TileMap.charBuffer[i] == constants[0] || TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[95] || TileMap.charBuffer[i] == constants[53] || TileMap.charBuffer[i] == constants[65]) {
                        TileMap.currentTile = TileMap.charBuffer[i] - constants[32];
                    }
                    // For bytes constants[80] and constants[81] the byte itself is stored, without
                    // the offset subtracted on the line above.
                    if (TileMap.charBuffer[i] == constants[80] || TileMap.charBuffer[i] == constants[81]) {
                        TileMap.currentTile = TileMap.charBuffer[i];
                    }
                    if (TileMap.charBuffer[i] == constants[32] || TileMap.charBuffer[i] == constants[1] || TileMap.charBuffer[i] == constants[33] || TileMap.charBuffer[i] == constants[3] || TileMap.charBuffer[i] == constants[5] || TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[28] || TileMap.charBuffer[i] == constants[37] || TileMap.charBuffer[i] == constants[63] || TileMap.charBuffer[i] == constants[38] || TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[96] || TileMap.charBuffer[i] == constants[97] || TileMap.charBuffer[i] == constants[98] || TileMap.charBuffer[i] == constants[17] || TileMap.charBuffer[i] == constants[99] || TileMap.charBuffer[i] == constants[100] || TileMap.charBuffer[i] == constants[75] || TileMap.charBuffer[i] == constants[101] || TileMap.charBuffer[i] == constants[102] || TileMap.charBuffer[i] == constants[103] || TileMap.charBuffer[i] == constants[47] || TileMap.charBuffer[i] == constants[50] || TileMap.charBuffer[i] == constants[51] || TileMap.charBuffer[i] == constants[52] || TileMap.charBuffer[i] == constants[104] || TileMap.charBuffer[i] == constants[105] || TileMap.charBuffer[i] == constants[73] || TileMap.charBuffer[i] == constants[83] || TileMap.charBuffer[i] == constants[24] || TileMap.charBuffer[i] == constants[25] || TileMap.charBuffer[i] == constants[106] || TileMap.charBuffer[i] == constants[84] || TileMap.charBuffer[i] == constants[85] || TileMap.charBuffer[i] == constants[87] || TileMap.charBuffer[i] == constants[26] || TileMap.charBuffer[i] == constants[91] || TileMap.charBuffer[i] == constants[107] || TileMap.charBuffer[i] == constants[108] || TileMap.charBuffer[i] == constants[109] || TileMap.charBuffer[i] == constants[110] || TileMap.charBuffer[i] == constants[111]) {
                        tileFlags[i] |= constants[1];
                    }
                    if (TileMap.charBuffer[i] == constants[112] || TileMap.charBuffer[i] == constants[53] || TileMap.charBuffer[i] == constants[113] || TileMap.charBuffer[i] == constants[39] || TileMap.charBuffer[i] == constants[0] || TileMap.charBuffer[i] == constants[4] || TileMap.charBuffer[i] == constants[62] || TileMap.charBuffer[i] == constants[40] || TileMap.charBuffer[i] == constants[27] || TileMap.charBuffer[i] == constants[34]) {
                        tileFlags[i] |= constants[43];
                    }
                    if (TileMap.charBuffer[i] == constants[58]) {
                        tileFlags[i] |= constants[29];
                    }
                    if (TileMap.charBuffer[i] == constants[114]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (TileMap.charBuffer[i] == constants[6] || TileMap.charBuffer[i] == constants[4] || TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[115] || TileMap.charBuffer[i] == constants[51] || TileMap.charBuffer[i] == constants[104] || TileMap.charBuffer[i] == constants[73] || TileMap.charBuffer[i] == constants[113] || TileMap.charBuffer[i] == constants[84] || TileMap.charBuffer[i] == constants[109] || TileMap.charBuffer[i] == constants[116]) {
                        tileFlags[i] |= constants[3];
                    }
                    if (TileMap.charBuffer[i] == constants[7] || TileMap.charBuffer[i] == constants[62] || TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[117] || TileMap.charBuffer[i] == constants[52] || TileMap.charBuffer[i] == constants[105] || TileMap.charBuffer[i] == constants[73] || TileMap.charBuffer[i] == constants[112] || TileMap.charBuffer[i] == constants[85] || TileMap.charBuffer[i] == constants[110] || TileMap.charBuffer[i] == constants[118]) {
                        tileFlags[i] |= constants[8];
                    }
                    if (TileMap.charBuffer[i] == constants[119]) {
                        tileFlags[i] |= constants[31];
                        // Same inherit-from-above rule for this kind.
                        if (i >= TileMap.mapCols && (TileMap.tileFlags[i - TileMap.mapCols] & constants[43]) == constants[43]) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (TileMap.charBuffer[i] == constants[70]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (TileMap.charBuffer[i] == constants[63]) {
                        tileFlags[i] |= constants[41];
                    }
                    if (TileMap.charBuffer[i] == constants[69] || TileMap.charBuffer[i] == constants[72] || TileMap.charBuffer[i] == constants[120] || TileMap.charBuffer[i] == constants[121] || TileMap.charBuffer[i] == constants[122] || TileMap.charBuffer[i] == constants[69]) {
                        tileFlags[i] |= constants[71];
                    }
                    if (TileMap.charBuffer[i] == constants[11] || TileMap.charBuffer[i] == constants[73] || TileMap.charBuffer[i] == constants[17]) {
                        tileFlags[i] |= constants[94];
                    }
                    if (TileMap.charBuffer[i] == constants[74] || TileMap.charBuffer[i] == constants[81] || TileMap.charBuffer[i] == constants[123]) {
                        tileFlags[i] |= constants[124];
                    }
                    if (TileMap.charBuffer[i] == constants[83]) {
                        tileFlags[i] |= constants[125];
                    }
                    if (TileMap.charBuffer[i] == constants[111]) {
                        tileFlags[i] |= constants[126];
                    }
                    if (TileMap.charBuffer[i] == constants[127] || TileMap.charBuffer[i] == constants[128]) {
                        tileFlags[i] |= constants[129];
                    }
                    if (TileMap.charBuffer[i] == constants[81]) {
                        tileFlags[i] |= constants[130];
                    }
                    if (TileMap.charBuffer[i] == constants[123]) {
                        tileFlags[i] |= constants[131];
                    }
                }
            }
            // The image is allocated ScaledGraphics.scale times its logical size, while the fill
            // and copies below use logical units through the ScaledGraphics wrapper. For example,
            // 40 columns with itemCount 3 and scale 2 give a 240-pixel-wide image and a logical
            // width of 120.
            background = Image.createImage(TileMap.mapCols * TileMap.itemCount * ScaledGraphics.scale, TileMap.mapRows * TileMap.itemCount * ScaledGraphics.scale);
            final ScaledGraphics graphics = new ScaledGraphics(TileMap.background.getGraphics());
            graphics.setColor(constants[2]);
            graphics.fillRect(constants[2], constants[2], TileMap.mapCols * TileMap.itemCount, TileMap.mapRows * TileMap.itemCount);
            for (int x = constants[2]; x < TileMap.mapCols; ++x) {
                for (int y = constants[2]; y < TileMap.mapRows; ++y) {
                    // fontImage is read as one vertical strip of itemCount squares, so tile t
                    // starts at y = t * itemCount. With itemCount 3, cell (5, 2) holding tile 7
                    // copies the square at strip y 21 to (15, 6).
                    final int tile = TileMap.charBuffer[y * TileMap.mapCols + x] - constants[32];
                    // A tile value equal to constants[132] is left as the fill colour; the class
                    // uses that entry elsewhere as its "none" marker.
                    if (tile != constants[132]) {
                        graphics.drawRegion(TileMap.fontImage, constants[2], tile * TileMap.itemCount, TileMap.itemCount, TileMap.itemCount, constants[2], x * TileMap.itemCount, y * TileMap.itemCount, constants[2]);
                    }
                }
            }
            // Simple mode keeps the flags and the minimap but queues no particle effects.
            if (GameCanvas.isSimpleMode) {
                return;
            }
            // These two effects are chosen by separate currentNode tests, so a map can queue both,
            // one, or neither. An currentNode of 0 always qualifies for this one.
            if (TileMap.currentNode == 0 || TileMap.currentNode <= constants[3] || (TileMap.currentNode >= constants[62] && TileMap.currentNode <= constants[64]) || (TileMap.currentNode >= constants[114] && TileMap.currentNode <= constants[133]) || TileMap.currentNode == constants[44] || TileMap.currentNode == constants[69] || TileMap.currentNode == constants[70] || TileMap.currentNode == constants[59] || TileMap.currentNode == constants[14] || TileMap.currentNode == constants[15] || TileMap.currentNode == constants[134] || TileMap.currentNode == constants[17] || (TileMap.currentNode >= constants[18] && TileMap.currentNode <= constants[21]) || TileMap.currentNode == constants[135]) {
                Effect.exclusive.addElement(new ParticleSystem((byte) constants[32], constants[32] != 0, constants[27]));
            }
            if ((TileMap.currentNode >= constants[60] && TileMap.currentNode <= constants[39]) || (TileMap.currentNode >= constants[136] && TileMap.currentNode <= constants[137]) || (TileMap.currentNode == constants[13]) || (TileMap.currentNode >= constants[138] && TileMap.currentNode <= constants[97])) {
                // The second effect's last argument is a random value from
                // TrigTables.randomRange(constants[139], constants[140]), so it can change each
                // time the map is built.
                Effect.exclusive.addElement(new ParticleSystem((byte) constants[33], constants[32] != 0, TrigTables.randomRange(constants[139], constants[140])));
            }
        }
        catch (Exception ex) {
            // Any exception in this method goes to the MIDlet's error handler instead of
            // propagating, including a null charBuffer or a cell index past tileFlags.
            GameMidlet.instance.handleError();
        }
    }


	public static byte cacheMode;


	public static SyncHashtable pendingScreen;

	/**
	 * Destination of the latest travelTo call, stored before the search runs, so it is set even
	 * when no route is found.
	 */
	public static int menuState;


	/**
	 * Works in pixel units: the cell is (x / tileSize, y / tileSize). The cell's flag word is
	 * ANDed with the mask at constants[153].
	 */
	public static final void clearFlag(int x, int y, int flag) {
		tileFlags[y / tileSize * mapCols + x / tileSize] &= constants[153];
	}


	/**
	 * Sets the constants[143] bit on the cell containing pixel (x, y). drawTiles reacts to that
	 * bit by drawing a constants[32]-high slice of the tile in place and the full tile again,
	 * shifted down by constants[32] pixels.
	 */
	public static final void setFlag(int x, int y, int flag) {
		tileFlags[y / tileSize * mapCols + x / tileSize] |= constants[143];
	}


	/**
	 * Like findFreeTile, but rows move only one way from y and columns only the way direction
	 * points. It probes up to constants[33] rows at y + tryY * constants[114], and in each up to
	 * constants[5] columns at x + direction * tryX * constants[114]. The same edge bounds and
	 * constants[1] bit decide a hit.
	 */
	private static boolean scanForTile(int x, int y, int direction, int[] r) {
		for (int tryY = constants[2]; tryY < constants[33]; tryY++)
		{
			int tY;
			if ((tY = y + tryY * constants[114]) >= 0 && tY < mapHeight)
			{
				for (int tryX = constants[2]; tryX < constants[5]; tryX++)
				{
					int realX;
					if ((realX = x + direction * tryX * constants[114]) > constants[114] && realX < mapWidth - constants[114]
							&& hasFlag(realX, tY, constants[1]))
					{
						r[constants[2]] = realX;
						r[constants[32]] = tY;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}


	/**
	 * Loads a sheet pair for each index from constants[32] up to the array length; entries below
	 * constants[32] are not touched. Each name is a prefix, the decimal index and imageSuffix, so
	 * index 3 gives the prefix, then "3", then the suffix.
	 */
	public static void loadImages2() {
		for (int i = constants[32]; i < frameImages.length; i++)
		{
			frameImages[i] = GameCanvas.loadImage(new StringBuilder(imagePathPrefix).append(i).append(imageSuffix).toString());
			tileImages[i] = GameCanvas.loadImage(new StringBuilder(maskPathPrefix).append(i).append(imageSuffix).toString());
		}
	}


	/**
	 * Wakes all threads waiting in pause, pauseBriefly or waitFrame, but only while paused is set.
	 * It clears the flag, so a second call does nothing until a thread waits again.
	 */
	public static void tryWakeWaiters() {
		synchronized (lock)
		{
			if (paused) {
				paused = constants[2] != 0;
				lock.notifyAll();
				return;
			}
		}
	}


	/**
	 * Looks for a cell with the constants[1] bit near pixel (xX, yY) and writes it to r. The
	 * snapped point itself is tested first and keeps the caller's x unsnapped. Then findFreeTile
	 * fans out with row direction constants[32] and then constants[132], and finally scanForTile
	 * sweeps from one tile step above, with column direction constants[132] and then
	 * constants[32]. The first hit wins, so this order sets the preference.
	 */
	public static boolean tryFindNearestTile(int xX, int yY, int[] r) {
		int chY = snapToTile(yY);

		if (hasFlag(xX, chY, constants[1]))
		{
			r[constants[2]] = xX;
			r[constants[32]] = chY;
			return constants[32] != 0;
		}

		if (findFreeTile(xX, chY, constants[32], r))
		{
			return constants[32] != 0;
		}
		if (findFreeTile(xX, chY, constants[132], r))
		{
			return constants[32] != 0;
		}
		if (scanForTile(xX, chY - constants[114], constants[132], r))
		{
			return constants[32] != 0;
		}
		if (scanForTile(xX, chY - constants[114], constants[32], r))
		{
			return constants[32] != 0;
		}

		return constants[2] != 0;
	}


	/**
	 * Returns the true result only for the hub nodes constants[32], constants[133] and
	 * constants[100]. travelTo treats edges between two hubs, and hops out of a hub, differently.
	 */
	public static boolean isPortal(int name) {
		if (name != constants[32] && name != constants[133] && name != constants[100]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}


	/**
	 * Finds the shortest route from the current node to the given one and walks it.
	 * Every route step keeps the node in its low bits; the high bits describe how to leave it.
	 */
	public static boolean travelTo(int end) {
		short start = currentNode;
		// menuState is written before any validity check, so it records the destination even when
		// the call fails.
		menuState = end;
		short from = start;

		SyncVector route;

		// A node index outside adjacency, or a start whose list has no entries, gives no route and
		// an immediate failure result, before running is touched.
		if (start >= 0 && start < adjacency.length && end >= 0 && end < adjacency.length)
		{
			if (adjacency[start].length > 0)
			{
				// DIJKSTRA
				EntryInfo portalStore = Unit.findCachedById(constants[2]);

				// Reset step: all nodes are open, with no distance and no predecessor.
				// portalStore.count, when the cache entry exists, is a node index that hub nodes
				// get an extra edge to.
				for (int i = constants[2]; i < markedCells.length; i++)
				{
					markedCells[i] = constants[32] != 0;
					distances[i] = constants[132];
					previous[i] = (short) constants[132];
				}
				distances[start] = constants[2];

				while (true)
				{
					// The search stops as soon as the destination is closed. Every edge costs the
					// same, so its distance is final at that point even if other nodes are still
					// open.
					if (!markedCells[end])
					{
						SyncVector path;
						(path = new SyncVector()).addElement(end);
						// Walks previous[] from the destination back to the start, adding each
						// predecessor with leave bits ORed in for its hop to prev. The list comes
						// out destination first and ends with the start node.
						for (int prev = end; prev != from; prev = previous[prev])
						{
							int e;
							if (isSpecialTile(e = previous[prev]))
							{
								// A hop between two members of the isSpecialTile group, other than
								// constants[109], stores one of seven direction codes chosen by
								// which member prev is.
								if (isSpecialTile(prev) && prev != constants[109])
								{
									int direction = constants[32];
									if (prev == constants[27]) {
										direction = constants[32];
									} else if (prev == constants[63]) {
										direction = constants[1];
									} else if (prev == constants[44]) {
										direction = constants[33];
									} else if (prev == constants[29]) {
										direction = constants[3];
									} else if (prev == constants[59]) {
										direction = constants[5];
									} else if (prev == constants[38]) {
										direction = constants[6];
									} else if (prev == constants[137]) {
										direction = constants[7];
									}
									// Java precedence makes this e | a | b | ((direction <<
									// constants[56]) & constants[161]): the shift binds tighter
									// than &, and & tighter than |, so only the masked direction
									// field is added.
									e = e | constants[159] | constants[160] | direction << constants[56] & constants[161];
								}
								else if (prev == constants[110])
								{
									e = e | constants[159] | constants[162] | constants[163];
								}
							}
							else if (isPortal(e))
							{
								// A hop from a hub either names the next hub with a direction
								// code, carries World.version when it leads to portalStore.count,
								// or is encoded by the switch below according to the destination.
								if (isPortal(prev))
								{
									int direction = constants[2];
									if (prev == constants[32]) {
										direction = constants[2];
									} else if (prev == constants[133]) {
										direction = constants[32];
									} else if (prev == constants[100]) {
										direction = constants[1];
									}
									e = e | constants[159] | constants[164] | direction << constants[56] & constants[161];
								}
								else if (portalStore != null && prev == portalStore.count)
								{
									int version = World.version;
									e = e | constants[159] | constants[165] | version << constants[56] & constants[161]
											| constants[166];
								}
								else
								{
									// The case labels are literal node numbers, unlike the table
									// indexes used elsewhere. A destination with no label leaves e
									// as a plain node id, which the walk handles as an ordinary
									// neighbour move.
									switch (prev)
									{
										case 80:
											e = e | constants[159] | constants[167] | constants[125];
											break;
										case 91:
											e = e | constants[159] | constants[163] | constants[125];
											break;
										case 94:
											e = e | constants[159] | constants[163] | constants[129];
											break;
										case 98:
										{
											// These destinations carry World.version plus an
											// offset in the field at constants[56]; the walk reads
											// the same field back as World.travel's second
											// argument.
											int direction = World.version + constants[1];
											e = e | constants[159] | constants[165]
													| direction << constants[56] & constants[161];
											break;
										}
										case 104:
										{
											int direction = World.version + constants[1];
											e = e | constants[159] | constants[165]
													| direction << constants[56] & constants[161] | constants[125];
											break;
										}
										case 105:
											e = e | constants[159] | constants[163] | constants[166];
											break;
										case 113:
										{
											int direction = World.version + constants[33];
											e = e | constants[159] | constants[165]
													| direction << constants[56] & constants[161];
											break;
										}
										case 114:
											e = e | constants[159] | constants[163] | constants[130];
											break;
										case 125:
											e = e | constants[159] | constants[163] | constants[168];
											break;
										case 139:
											e = e | constants[159] | constants[162] | constants[163];
											break;
										case 157:
											e = e | constants[159] | constants[163] | constants[169];
											break;
										default:
											break;
									}
								}
							}

							path.addElement(e);
						}

						// After reversing, steps[0] is the start node and steps[i - 1] holds the
						// leave bits for the hop to steps[i].
						SyncVector reverse = new SyncVector();
						for (int i = path.size() - constants[32]; i >= 0; i--)
							reverse.addElement(path.elementAt(i));

						route = reverse;

						break;
					}

					// Finds the open node with the smallest known distance by a full scan;
					// constants[132] is both the "no distance" marker and the "none found" result.
					int min = constants[132];
					int shortest = constants[132];
					for (int i = constants[2]; i < adjacency.length; i++)
					{
						if (markedCells[i] && distances[i] != constants[132] && (distances[i] < min || min == constants[132]))
						{
							min = distances[i];
							shortest = (short) i;
						}
					}

					// No open node has a distance, so the destination cannot be reached and the
					// search fails.
					if (shortest == constants[132])
					{
						route = null;
						break;
					}

					markedCells[shortest] = constants[2] != 0;

					boolean portal = isPortal(shortest);

					short[] a = adjacency[shortest];
					for (int i = constants[2]; i < a.length; i++)
					{
						short array = a[i];
						// Only open neighbours are relaxed, so a closed node's distance and
						// predecessor stay fixed.
						if (markedCells[array])
						{
							int allowed;
							// Level gates apply only to ranged units. For example, hubs need level
							// constants[6] and group members constants[27], [29] and [137] need
							// level constants[63]. A gated neighbour is skipped as if the edge did
							// not exist.
							if (Unit.getInstance().ranged)
							{
								int level = Unit.getInstance().level;
								if ((array == constants[32] || array == constants[133] || array == constants[100])
										&& level < constants[6]) {
									allowed = constants[2];
								} else if ((array == constants[27] || array == constants[29] || array == constants[137])
										&& level < constants[63]) {
									allowed = constants[2];
								} else if (array == constants[59] && level < constants[170]) {
									allowed = constants[2];
								} else if (array == constants[38] && level < constants[69]) {
									allowed = constants[2];
								} else if (array == constants[63] && level < constants[59]) {
									allowed = constants[2];
								} else if (array == constants[7] && level < constants[4]) {
									allowed = constants[2];
								} else {
									allowed = constants[32];
								}
							}
							else
							{
								allowed = constants[32];
							}
							// A hub-to-hub edge also needs level constants[34] or more. Each edge
							// costs constants[32], so distances count hops, and the strict > keeps
							// the first predecessor found when two routes tie.
							if (allowed != 0 && (!portal || !isPortal(array) || Unit.getInstance().level >= constants[34])
									&& (distances[array] == constants[132] || distances[array] > distances[shortest] + constants[32]))
							{
								distances[array] = distances[shortest] + constants[32];
								previous[array] = (short) shortest;
							}
						}
					}

					// Hubs get an extra edge to the node named by portalStore.count, relaxed like
					// the listed neighbours when that node is still open.
					if (portal && portalStore != null && markedCells[portalStore.count]
							&& (distances[portalStore.count] == constants[132]
								|| distances[portalStore.count] > distances[shortest] + constants[32]))
					{
						distances[portalStore.count] = distances[shortest] + constants[32];
						previous[portalStore.count] = (short) shortest;
					}

					if (portal)
					{
						// Hubs also get an edge to constants[52] on a public world and to
						// constants[120] otherwise.
						short gr = (short) (World.isPublic ? constants[52] : constants[120]);
						if (distances[gr] == constants[132] || distances[gr] > distances[shortest] + constants[32])
						{
							distances[gr] = distances[shortest] + constants[32];
							previous[gr] = (short) shortest;
						}
					}

					// With Unit.flagR set, each closed node offers an edge to constants[109], the
					// centre of the star group.
					if (Unit.flagR && (distances[constants[109]] == constants[132]
							|| distances[constants[109]] > distances[shortest] + constants[32]))
					{
						distances[constants[109]] = distances[shortest] + constants[32];
						previous[constants[109]] = (short) shortest;
					}
				}
			}
			else
			{
				route = null;
			}
		}
		else
		{
			route = null;
		}

		SyncVector steps = route;
		if (route == null)
			return constants[2] != 0;

		running = constants[32] != 0;

		try
		{
			// code starts as currentNode so the first check in the loop passes; after that it
			// holds the node the previous step was heading for.
			int code = currentNode;
			// The walk also stops when running is cleared, or when the previous step did not reach
			// its node, because currentNode then differs from code.
			for (int i = constants[32]; i < steps.size() && running && code == currentNode; i++)
			{
				// previousKey is the encoded entry of the node just left, and code is the plain id
				// of the next node, taken from its entry with the mask at constants[149].
				int previousKey = (Integer) steps.elementAt(i - constants[32]);
				code = ((Integer) steps.elementAt(i)).intValue() & constants[149];
				int action = constants[2];
				int j = constants[132];

				// A negative entry can only come from the ORed leave bits, since plain node ids
				// are not negative. Its three packed fields go to World.travel instead of a portal
				// walk.
				if (previousKey < 0)
				{
					World.travel(previousKey >> constants[114] & constants[86],
							previousKey >> constants[56] & constants[4],
							previousKey >> constants[62] & constants[4]);
				}
				else if (previousKey >= constants[93] && previousKey <= constants[109] || code != constants[109])
				{
					// For an ordinary hop, the position of code in the left node's list selects
					// the portal rectangle for moveToNode. Nodes 0, constants[13] and
					// constants[19] use no portal: the first NPC in World.base is moved to and
					// sent select, hab and lean requests, unless its riv equals constants[4].
					if (previousKey != 0 && previousKey != constants[13] && previousKey != constants[19])
					{
						int result = constants[132];
						for (int i1 = constants[2]; i1 < adjacency[previousKey].length; i1++)
						{
							if (adjacency[previousKey][i1] == code)
							{
								result = i1;
								break;
							}
						}

						// The next node is not in the list of the node just left, so the walk ends
						// with the failure result.
						if (result == constants[132])
							return constants[2] != 0;

						action = constants[32];
						j = result;
						moveToNode(result);
					}
					else
					{
						NPC npc;
						if ((npc = (NPC) World.base.elementAt(constants[2])) != null && npc.riv != constants[4])
						{
							Unit.setPosition(npc.centerX, npc.centerY);
							Unit.getInstance().target = npc;
							ServerSender.getInstance().sendSelect(npc.data.iD);
							ServerSender.getInstance().sendHab((byte) constants[2], npc.data.iD, constants[2], constants[2]);
							ServerSender.getInstance().sendLean(npc.data.iD, constants[2], constants[2]);
						}
					}
				}
				else
				{
					// Entering constants[109] from outside the star range needs facing2 not above
					// zero and the item constants[171]. Without the item the walk ends, after a
					// world refresh and a one-second pause when autoRefresh is on and progress is
					// at least constants[27].
					if (Unit.getInstance().facing2 > 0)
						return constants[2] != 0;

					ItemSlot window_sideevents;
					if ((window_sideevents = Game.findItem(constants[171])) == null)
					{
						if (Unit.autoRefresh && Unit.getInstance().progress >= constants[27])
						{
							Engine.refreshWorld();
							pause(1000L);
							return constants[2] != 0;
						}
						return constants[2] != 0;
					}

					ServerSender.getInstance().sendByteH(window_sideevents.width);
				}

				long s = System.currentTimeMillis();
				// Arrival wait: action-key nodes use waitFrame, up to 2 s, and others use
				// pauseBriefly, up to 5 s. Both return early when tryWakeWaiters runs.
				if (currentNode != code)
				{
					boolean interaction;
					if (interaction = isActionKey(code))
						waitFrame();
					else
						pauseBriefly();

					// After a portal walk that has not arrived, the move is sent again up to
					// constants[1] times for action-key nodes, 1 s apart, or constants[5] times
					// otherwise, 3 s apart, with another wait after each.
					if (action != 0)
					{
						int y = constants[2];
						int maxTries = interaction ? constants[1] : constants[5];
						while (currentNode != code && y < maxTries)
						{
							y++;
							int z = GameCanvas.pendingRepaintCount;
							Thread.sleep(interaction ? 1000L : 3000L);
							moveToNode(j);
							if (interaction)
							{
								waitFrame();
								continue;
							}
							pauseBriefly();
						}
					}

					// On arrival the step is stretched to Game.stepDelay: a 700 ms step with a
					// stepDelay of 1500 sleeps 800 ms more, and a step that already took longer
					// sleeps nothing.
					if (currentNode == code)
					{
						long elapsed = System.currentTimeMillis() - s;
						long extra;
						if ((extra = Game.stepDelay - elapsed) > 0L)
							Thread.sleep(extra);
					}
				}
				else
				{
					// The unit is already on code, so the step costs only a short pause before the
					// next one.
					Thread.sleep(100L);
				}
			}
		}
		catch (Exception e)
		{
			return constants[2] != 0;
		}

		// Success means the unit ended on the destination. A walk cut short by running, by a
		// missed arrival or by a missing neighbour returns the failure result.
		running = constants[2] != 0;
		if (currentNode == end)
			return constants[32] != 0;
		return constants[2] != 0;
	}


    private static Image animatedImage;


    private static int deltaX;


    private static int accumX;


    private static String overlayImagePath;


    private static String resourcePath7;


    private static String resourcePath8;


    private static int accumY;


    private static Image secondaryImage;


    private static String bottomAnimImagePath;




    private static Image bottomAnimImage;


    private static String animatedImagePath;


    private static String edgeImagePath;


    private static String secondaryImagePath;




    private static String resourcePath6;


    private static String constantsData;


    private static String resourcePath9;


    private static int deltaY;


    /**
     * Sets the image paths and constantsData through decodeString. constantsData must be set here
     * before initNumbers reads it, and the paths before loadImages3 uses them.
     */
    private static void initStrings()
    {
        // 使用动态编码的字符串，运行时解码
        overlayImagePath = decodeString(new byte[]{});
        bottomAnimImagePath = decodeString(new byte[]{});
        secondaryImagePath = decodeString(new byte[]{});
        animatedImagePath = decodeString(new byte[]{});
        edgeImagePath = decodeString(new byte[]{});
        resourcePath6 = decodeString(new byte[]{});
        resourcePath7 = decodeString(new byte[]{});
        resourcePath8 = decodeString(new byte[]{});
        resourcePath9 = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }


    /**
     * Computes the minimap scroll target from the player's position scaled by constants[0]; the x
     * target comes from posX and the y target from initialSpan. smoothScroll then eases scrollX
     * and scrollY towards these values.
     */
    public static void updateCamera()
    {
        targetX = Unit.getInstance().posX / constants[0];
        targetY = Unit.getInstance().initialSpan / constants[0];
        // x is pinned to the right edge near the right side, set to 0 near the left side, and
        // centred otherwise. For example, with a 200-pixel-wide strip, a view of 60 and marginX /
        // constants[1] equal to 30: x 185 gives 140, x 20 gives 0, and x 100 gives 70.
        if (targetX > mapCols * itemCount - marginX / constants[1])
        {
            targetX = mapCols * itemCount - marginX;
        }
        else if (targetX < marginX / constants[1])
        {
            targetX = constants[2];
        }
        else
        {
            targetX -= marginX / constants[1];
        }
        // For y the top test and the centring happen first and the bottom clamp is applied last,
        // so a map shorter than the view ends up with the bottom clamp's value.
        if (targetY < marginY / constants[1])
        {
            targetY = constants[2];
        }
        else
        {
            targetY -= marginY / constants[1];
        }
        if (targetY > mapRows * itemCount - marginY)
        {
            targetY = mapRows * itemCount - marginY;
        }
    }


    /**
     * Installs or replaces the blob of node count from inputStream, growing layerData when count
     * is past its end. Any failure is dropped, and the stream is not closed here.
     */
    public static void loadLayer(int count, InputStream inputStream) 
    {
        try 
        {
            if (layerData.length <= count)
            {
                // The new array has count + constants[27] slots, and the old entries are copied at
                // their own indexes. adjacency is not grown, so travelTo still rejects nodes at or
                // beyond adjacency.length.
                byte[][] temp = new byte[count + constants[27]][];
                System.arraycopy(layerData, constants[2], temp, constants[2], layerData.length);
                layerData = temp;
            }
            layerData[count] = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(layerData[count]);
        } 
        catch (Exception e) {}
    }


    /**
     * Snaps y to the grid and returns it if that point has the constants[1] bit. Otherwise it
     * tries rows snapped - constants[137] + step * constants[114] for step from constants[2] below
     * constants[7], and returns the first row inside the map that has the bit.
     */
    public static int findValidY(int x, int y)
    {
        int snapped = snapToTile(y);
        if (!canPlaceAt(x, snapped, constants[1]))
        {
            // Probe nearby tile rows for a position that is accepted
            for (int step = constants[2]; step < constants[7]; step++)
            {
                int candidate;
                if ((candidate = snapped - constants[137] + step * constants[114]) > 0 && candidate < mapHeight && canPlaceAt(x, candidate, constants[1]))
                {
                    return candidate;
                }
            }
        }
        // The snapped value is returned both when it already qualified and when no probed row did.
        return snapped;
    }


    /**
     * Integer division truncates toward zero: with tileSize 16, 37 gives 32 and -5 gives 0, not
     * -16.
     */
    public static final int snapToTile(int pos)
    {
        return pos / tileSize * tileSize;
    }


    /**
     * After this, drawTiles and render have no sheet until loadImages sets cachedTileImage again.
     */
    public static void clearCache()
    {
        cachedTileImage = null;
        System.gc();
    }


    /**
     * Loads each of the five images only while its field is null, so after a successful load later
     * calls skip it.
     */
    static final void loadImages3()
    {
        if (overlayImage == null)
            overlayImage = GameCanvas.loadImage(overlayImagePath);
        if (bottomAnimImage == null)
            bottomAnimImage = GameCanvas.loadImage(bottomAnimImagePath);
        if (secondaryImage == null)
        {
            secondaryImage = GameCanvas.loadImage(secondaryImagePath);
        }
        if (animatedImage == null)
        {
            animatedImage = GameCanvas.loadImage(animatedImagePath);
        }
        if (edgeImage == null)
        {
            edgeImage = GameCanvas.loadImage(edgeImagePath);
        }
        System.gc();
    }


    /**
     * Moves scrollX and scrollY a fraction of the way to their targets on each call, in fixed
     * point. It does nothing when the minimap is smaller than the view in both directions.
     */
    public static void smoothScroll()
    {
        if (mapCols * itemCount < marginX && mapRows * itemCount < marginY)
        {
            return;
        }
        if (scrollY != targetY)
        {
            // The gap is scaled up by constants[1] bits and accumulated. accumY >> constants[3] is
            // the whole-pixel move, and the mask keeps the remainder for the next call, so small
            // gaps still close over several calls.
            deltaY = (targetY - scrollY) << constants[1];
            accumY += deltaY;
            scrollY += (accumY >> constants[3]);
            accumY &= constants[4];
        }
        if (scrollX != targetX)
        {
            deltaX = (targetX - scrollX) << constants[1];
            accumX += deltaX;
            scrollX += (accumX >> constants[3]);
            accumX &= constants[4];
        }
    }


    /**
     * Builds the table from constantsData, four chars per int. Each char is expected to hold one
     * byte; a char above 0xFF would spill into the next byte. Leftover chars after the last full
     * group of four are ignored.
     */
    private static void initNumbers()
    {
        String s = constantsData;
        int n = s.length() / 4;
        constants = new int[n];
        // Every four chars form one big-endian int
        for (int i = 0; i < n; i++)
        {
            // The chars are combined most significant first, so the chars 0, 0, 1, 2 give
            // 0x00000102, which is 258.
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16);
            constants[i] |= (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }


    /**
     * Same result as snapToTile: truncating division, so negative positions round toward zero.
     */
    public static final int alignToTile(int pos)
    {
        return pos / tileSize * tileSize;
    }


    /**
     * The last two input bytes are a big-endian 16-bit checksum. Each body byte is XORed with (i *
     * 13) & 0xFF and with the key byte at (i * 7 + 3) & 15, then has the key byte at i & 15
     * subtracted, modulo 256. So the key is read at 16 positions.
     */
    private static String decodeString(byte[] a)
    {
        int len = a.length - 2;
        byte[] result = new byte[len];
        byte[] keyr={};
        byte[] key = keyr;
        for (int i = 0; i < len; i++)
        {
            int val = (a[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            val = (val - (key[i & 0x0F] & 0xFF)) & 0xFF;
            result[i] = (byte) val;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++)
        {
            // Rolling checksum over the decoded bytes: h = (h * 31 + b) & 0xFFFF. For the bytes
            // 0x41 and 0x42 it gives 65, then 65 * 31 + 66 = 2081, which is 0x0821, so the trailer
            // must be 0x08 0x21.
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int storedChecksum = ((a[len] & 0xFF) << 8) | (a[len + 1] & 0xFF);
        if (checksum != storedChecksum)
        {
            // A checksum mismatch and a UTF-8 conversion failure both return "", so callers cannot
            // tell the two apart.
            return "";
        }
        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }


    /**
     * Same wait as pause with a 2000 ms limit. travelTo uses it while waiting for arrival at
     * action-key nodes.
     */
    public static void waitFrame()
    {
        synchronized (lock)
        {
            paused = (constants[32] != 0);
            try
            {
                lock.wait(2000L);
            }
            catch (InterruptedException e)
            {
            }
        }
    }


    /**
     * Overlay pass over World.startCol to endCol and startRow to endRow, in cell units. It draws
     * overlayImage on constants[68] cells, an animated frame on constants[31] cells, and the sheet
     * tile on constants[71] cells, which drawTiles skips. Outside mode constants[3] it can also
     * extend the bottom row below the map.
     */
    public static final void render(ScaledGraphics g)
    {
        if (GameCanvas.isSimpleMode)
            return;
        for (int x = World.startCol; x < World.endCol; x++)
        {
            for (int y = World.startRow; y < World.endRow; y++)
            {
                Image image = (mode == constants[3]) ? edgeImage : animatedImage;
                if ((getTile(x, y) & constants[68]) == constants[68])
                {
                    g.drawImage(overlayImage, x * tileSize, y * tileSize, constants[2]);
                }
                if ((getTile(x, y) & constants[31]) == constants[31])
                {
                    // The animation frame is ((frameCounter % constants[8]) >> constants[1]) *
                    // constants[114] down the strip, so each frame is held for several counter
                    // ticks.
                    g.drawRegion(image, constants[2], ((GameCanvas.frameCounter % constants[8]) >> constants[1]) * constants[114], constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                }
                if ((getTile(x, y) & constants[71]) == constants[71])
                {
                    g.drawRegion(cachedTileImage, constants[2], ((int)charBuffer[y * mapCols + x] - constants[32]) * tileSize, constants[114], constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
                }
            }
        }
        if (mode != constants[3])
        {
            // Only on pointer devices with hasPointerA, and only once the visible rows reach the
            // last map row, are rows constants[32] to constants[3] below the map filled with
            // copies of the last row.
            if (GameCanvas.hasPointerEvents && GameCanvas.hasPointerA && World.endRow >= mapRows - constants[1])
            {
                for (int i = World.startCol; i < World.endCol; i++)
                {
                    int j = mapRows - constants[1];
                    int num6 = ((int)charBuffer[j * mapCols + i] - constants[32]);
                    // A constants[29] cell repeats bottomAnimImage, cycling through constants[3]
                    // frames, and skips the tile substitution below.
                    if ((getTile(i, j) & constants[29]) == constants[29])
                    {
                        for (int k = constants[32]; k <= constants[3]; k++)
                        {
                            g.drawRegion(bottomAnimImage, constants[2], constants[114] * (GameCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], i * tileSize, (j + k) * tileSize, constants[2]);
                        }
                        continue;
                    }
                    if (currentNode == constants[31])
                    {
                        currentTile = constants[89];
                    }
                    // Cells with the constants[1] or constants[31] bit use currentTile instead of
                    // their own tile, and a negative result draws nothing.
                    if ((getTile(i, j) & constants[1]) == constants[1] || (getTile(i, j) & constants[31]) == constants[31])
                    {
                        num6 = currentTile;
                    }
                    if (num6 >= 0)
                    {
                        for (int k = constants[32]; k <= constants[3]; k++)
                        {
                            g.drawRegion(cachedTileImage, constants[2], num6 * tileSize, constants[114], constants[114], constants[2], i * tileSize, (j + k) * tileSize, constants[2]);
                        }
                    }
                }
            }
        }
    }



   /**
    * Takes pixel coordinates and requires every bit of flag to be set. Any exception, such as a
    * point outside the map or no map loaded, gives the false result.
    */
   public static final boolean hasFlag(int x, int y, int flag)
   {
      try
      {
         return ((tileFlags[y / TileMap.tileSize * TileMap.mapCols + x / TileMap.tileSize] & flag) == flag) ? (constants[32] != 0x0) :
            (constants[2] != 0x0);
      }
      catch (Exception ex)
      {
         return constants[2] != 0x0;
      }
   }


   /**
    * Maps an action-key code to a table entry through literal case labels. A code that fails
    * isActionKey, or passes it but matches no label, gives constants[132].
    */
   public static int getGlyphFrame(int code)
   {
      if (isActionKey(code))
         switch (code)
         {
            case 96:
               return constants[51];
            case 92:
               return constants[49];
            case 115:
               return constants[53];
            case 91:
               return constants[48];
            case 127:
               return constants[65];
            case 125:
               return constants[85];
            case 126:
               return constants[86];
            case 105:
               return constants[104];
            case 106:
               return constants[105];
            case 107:
               return constants[79];
            case 108:
               return constants[80];
            case 157:
               return constants[157];
            case 158:
               return constants[158];
            case 159:
               return constants[156];
            case 114:
               return constants[89];
            case 94:
               return constants[115];
            case 95:
               return constants[117];
         }
      return constants[132];
   }


   /**
    * Returns the true result for node constants[73], nodes constants[54] to constants[112], nodes
    * constants[76] to constants[72], and node constants[174].
    */
   public static boolean isAirTile()
   {
      if (TileMap.currentNode == constants[73] ||
         TileMap.currentNode >= constants[54] && TileMap.currentNode <= constants[112] ||
         TileMap.currentNode >= constants[76] && TileMap.currentNode <= constants[72] ||
         TileMap.currentNode == constants[174])
      {
         return constants[32] != 0x0;
      }
      return constants[2] != 0x0;
   }


   /**
    * Accepts the seven-node group whose lists link each other, plus the star centre
    * constants[109]; travelTo encodes hops inside this set.
    */
   public static boolean isSpecialTile(int tile)
   {
      if (tile == constants[27] || tile == constants[63] || tile == constants[44] ||
         tile == constants[29] || tile == constants[59] || tile == constants[38] || tile == constants[137] ||
         tile == constants[109])
         return constants[32] != 0x0;

      return constants[2] != 0x0;
   }


   /**
    * Reads the flag word, not the tile byte, of cell (x, y) in cell units. An index that throws
    * gives constants[152], so its bits decide what an off-map neighbour looks like to callers.
    */
   private static int getTile(int x, int y)
   {
      try
      {
         return TileMap.tileFlags[y * TileMap.mapCols + x];
      }
      catch (Exception ex)
      {
      }
      return constants[152];
   }




   /**
    * Draws the visible cells from World.firstCol and firstRow up to endCol and endRow. Per mode,
    * some cells are swapped for animated or neighbour-dependent art, and then flagged cells get
    * parallax or a shifted draw. Cells with the constants[71] bit are left to render.
    */
   public static final void drawTiles(ScaledGraphics g)
   {
      for (int x = World.firstCol; x < World.endCol; x++)
         for (int y = World.firstRow; y < World.endRow; y++)
         {
            int tile = TileMap.charBuffer[y * TileMap.mapCols + x] - constants[32];

            if ((getTile(x, y) & constants[71]) != constants[71])
            {
               // In mode constants[3], a constants[31] cell takes its art from the tile byte one
               // row up (y - constants[32]). Several of those neighbours map to fixed sheet rows,
               // some draw nothing, and the rest draw the neighbour's tile.
               if (TileMap.mode == constants[3] && (getTile(x, y) & constants[31]) == constants[31])
               {
                  tile = getTile2(x, y - constants[32]) - constants[32];

                  if (tile == constants[4])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], constants[63] * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[5])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], constants[7] * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[64] ||
                     tile == constants[44] ||
                     tile == constants[4])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], constants[63] * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[39] ||
                     tile == constants[141] ||
                     tile == constants[11])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], constants[13] * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[114] ||
                     tile == constants[58] ||
                     tile == constants[56] ||
                     tile == constants[57] ||
                     tile == constants[66] || tile == constants[0] || tile == constants[30])
                     continue;
                  else if (tile != constants[132])
                     g.drawRegion(TileMap.cachedTileImage, constants[2], tile * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                  else if (tile == constants[132])
                     continue;
               }

               if (TileMap.mode == constants[32])
               {
                  // In mode constants[32], constants[29] cells animate over constants[3] frames
                  // using GameState.frameTime rather than render's GameCanvas.frameCounter.
                  // constants[31] and constants[68] cells below such a cell animate too, and below
                  // a constants[43] cell they draw the fixed sheet offset constants[142].
                  if ((getTile(x, y) & constants[29]) == constants[29])
                  {
                     g.drawRegion(TileMap.bottomAnimImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if ((getTile(x, y) & constants[31]) == constants[31] ||
                     (getTile(x, y) & constants[68]) == constants[68])
                  {
                     if ((getTile(x, y - constants[32]) & constants[29]) == constants[29])
                     {
                        g.drawRegion(TileMap.bottomAnimImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                     else if ((getTile(x, y - constants[32]) & constants[43]) == constants[43])
                     {
                        g.drawRegion(TileMap.cachedTileImage, constants[2], constants[142], constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                  }
               }

               if (TileMap.mode == constants[1])
               {
                  if ((getTile(x, y) & constants[29]) == constants[29])
                  {
                     g.drawRegion(TileMap.bottomAnimImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[63])
                  {
                     g.drawRegion(TileMap.secondaryImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[107])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], constants[92] * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if ((getTile(x, y) & constants[31]) == constants[31] ||
                     (getTile(x, y) & constants[68]) == constants[68])
                  {
                     if ((getTile(x, y - constants[32]) & constants[29]) == constants[29])
                     {
                        g.drawRegion(TileMap.bottomAnimImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                     else if ((getTile(x, y - constants[32]) & constants[43]) == constants[43])
                     {
                        // tileAt returns the flag word from getTile, so these comparisons test the
                        // neighbours' flag values, not their tile bytes.
                        if ((tile = tileAt(x, y - constants[32])) == constants[12])
                           tile = constants[46];
                        else if (tile != constants[66] && tile != constants[67])
                        {
                           if (tile < constants[127])
                              tile = constants[57];
                           else
                              tile = constants[81];
                        }
                        else if ((tile = tileAt(x, y - constants[1])) == constants[12])
                           tile = constants[46];
                        else if (tile < constants[127])
                           tile = constants[57];

                        g.drawRegion(TileMap.cachedTileImage, constants[2], tile * constants[114], constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                  }
               }

               if (TileMap.mode == constants[33])
               {
                  if ((getTile(x, y) & constants[29]) == constants[29])
                  {
                     g.drawRegion(TileMap.bottomAnimImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if (tile == constants[58])
                  {
                     g.drawRegion(TileMap.secondaryImage, constants[2], constants[114] * (GameState.frameTime % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     continue;
                  }
                  else if ((getTile(x, y) & constants[31]) == constants[31] ||
                     (getTile(x, y) & constants[68]) == constants[68])
                  {
                     if ((getTile(x, y - constants[32]) & constants[29]) == constants[29])
                     {
                        g.drawRegion(TileMap.bottomAnimImage, constants[2], constants[114] * (GameState.frameTime % constants[3]), constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                     else if ((getTile(x, y - constants[32]) & constants[43]) == constants[43])
                     {
                        // In mode constants[33] the art comes from the flags above, or from two
                        // rows up when the row above holds constants[119]. The value is lowered by
                        // one before it is used as a sheet row.
                        if ((tile = tileAt(x, y - constants[32])) == constants[119])
                           tile = tileAt(x, y - constants[1]);

                        if (tile == constants[40])
                           tile = constants[39];

                        tile--;
                        g.drawRegion(TileMap.cachedTileImage, constants[2], tile * constants[114], constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                        continue;
                     }
                  }
               }

               if ((getTile(x, y) & constants[62]) == constants[62])
               {
                  // tiles with this flag scroll slower than the rest of the map
                  TileMap.offsetX = x * TileMap.tileSize - World.cameraX - World.viewOffsetX;
                  // The horizontal offset from the camera is scaled by (tileSize - constants[1]) /
                  // tileSize. For example, with tileSize 24, a subtracted value of 2 and a cell
                  // 240 pixels right of the camera origin, it is drawn at 22 * 240 / 24 = 220.
                  TileMap.parallaxX = (TileMap.tileSize - constants[1]) * TileMap.offsetX / TileMap.tileSize + World.viewOffsetX;
                  g.drawRegion(TileMap.cachedTileImage, constants[2], tile * TileMap.tileSize, constants[114], constants[114], constants[2], TileMap.parallaxX + World.cameraX, y * TileMap.tileSize, constants[2]);
               }
               else if ((getTile(x, y) & constants[143]) == constants[143])
               {
                  // A cell marked by setFlag draws a constants[32]-high slice at its normal place
                  // and the full tile constants[32] pixels lower.
                  if (tile != constants[132])
                  {
                     g.drawRegion(TileMap.cachedTileImage, constants[2], tile * TileMap.tileSize, constants[114], constants[32], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
                     g.drawRegion(TileMap.cachedTileImage, constants[2], tile * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize + constants[32], constants[2]);
                  }
               }
               else if (tile != constants[132])
               {
                  g.drawRegion(TileMap.cachedTileImage, constants[2], tile * TileMap.tileSize, constants[114], constants[114], constants[2], x * TileMap.tileSize, y * TileMap.tileSize, constants[2]);
               }
            }
         }
   }


   /**
    * Returns the true result for values from constants[93] to constants[109], the same range
    * travelTo tests before treating a hop into constants[109] as ordinary.
    */
   public static boolean isInRange(int value)
   {
      return value >= constants[93] && value <= constants[109] ? constants[32] != 0x0 : constants[2] != 0x0;
   }


   /**
    * Clears the old sheet reference and runs the collector before taking the current mode's
    * entries from the arrays loadImages2 filled.
    */
   public static void loadImages()
   {
      TileMap.cachedTileImage = null;
      System.gc();

      // Both arrays are indexed by mode, so it must be a valid index into each. drawTiles
      // reads only cachedTileImage, so this must run after mode changes and before the next
      // draw.
      TileMap.cachedTileImage = TileMap.frameImages[TileMap.mode];
      fontImage = TileMap.tileImages[TileMap.mode];
   }

   private static int parallaxX;

    public static int musicId;
    public static int volume;
    public static String[] labels;
    public static String currentName;
    public static String statusText;
    public static int mapStyle;
    public static int sceneId;
    public static int locationIndex;
    /**
     * Pixel-unit test that delegates to hasFlag, so all bits of flag must be set on the cell.
     */
    public static boolean canPlaceAt(int x, int y, int flag) {
        return hasFlag(x, y, flag);
    }
    /**
     * Cell-unit lookup that returns getTile's flag word, not the tile byte; off-map cells give
     * constants[152].
     */
    public static int tileAt(int x, int y) {
        return getTile(x, y);
    }
    /** Gives 0: the map holds no zone for a tier. */
    public static int zoneFor(int arg0) { return 0; }
}
