/*
 * Holds the current level's tile grid with a parallel array of bit flags, paints the tiles and a
 * minimap, and moves the local player through a fixed graph of levels. The static initializer
 * unpacks the `constants` table, which nearly every expression indexes, builds the level graph in
 * `adjacency`, and reads one raw resource per level into `chunks`. A level is prepared in order:
 * loadImages and loadLayer pick the image pair for `layer`, loadLevel parses the chunk chosen by
 * cameraOffset into `tiles`, and renderMap derives tileFlags from the ids in `sprites` and draws
 * mapImage. drawTiles, render and drawMinimap then read that state each frame. findPath searches
 * the graph for the route with fewest hops and walks it, blocking on synchronized_lock in pause or
 * pauseBriefly until notifyWaiters wakes it or the wait times out, then checking cameraOffset to
 * see whether the step arrived.
 */
package game20;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class TileMap2 {
	private static Image			backgroundImage;
	public static int				direction;
	public static int				spawnDelay;
	public static int				mapWidth2;
	public static int				mapHeight;
	public static int				tileSize2;
	private static int[]			spawnCounts;
	private static String			frontImagePrefix;
	public static String[]			menuItems;
	/**
	 * Hop count from the start node for each node. It is reset to the constants[132] sentinel at
	 * the start of each search, and each link adds constants[32].
	 */
	private static int[]			distance;
	private static String			backImagePrefix;
	private static String			groundImagePath;
	public static int				attackPower;
	public static byte				gameState;
	public static int				currentLevel;
	private static int				tickCount;
	private static int				timer;
	/**
	 * Keys are tile indices written as decimal strings; renderMap sets the constants[1] bit on
	 * each tile whose index has an entry here, whatever the tile id is.
	 */
	public static SynchronizedMap			mapData;
	private static Image[]			animFrames;
	public static SynchronizedMap			buffer;
	public static int				rowCount;
	private static Image			groundImage;
	public static short				originX;
	private static Image			animSheet;
	/**
	 * Filled by initConstants from constantsData. Almost every number in the class is an index
	 * into this array, and the static initializer itself reads entries up to index 202, so the
	 * packed data must hold at least that many values.
	 */
	private static int[]			constants;
	/**
	 * The walking loop in findPath continues only while this is true. findPath sets it before
	 * walking and clears it on a normal finish, so clearing it from elsewhere stops the walk at
	 * the next step boundary.
	 */
	public static boolean			isPaused;
	public static String			statusMessage;
	private static String			iconImagePath;
	/**
	 * Selects which branch of renderMap and drawTiles applies and which image pair loadLayer takes
	 * from animFrames and tileImages, so it must be set before loadLayer and renderMap run for a
	 * level.
	 */
	public static int				layer;
	// monitor used by pause()
	private static Object			synchronized_lock;
	private static Image			altImage;
	private static Image[]			tileImages;
	private static int				animFrame;
	public static int				pixelWidth;
	/**
	 * Edge of one tile in pixels, taken from constants[114] and narrowed to a byte. Every
	 * pixel-to-tile conversion divides by it.
	 */
	public static byte				tileSize;
	public static short				originY;
	public static char[]			tiles2;
	/**
	 * Set by the three pause methods before they wait. notifyWaiters wakes the waiters only while
	 * it is set and clears it, so a wake-up sent when nobody has paused is dropped.
	 */
	public static boolean			paused;
	/**
	 * Predecessor of each node on the best route found so far. findPath follows these links back
	 * from dest to the start node to rebuild the route. A value of constants[132] means no
	 * predecessor has been recorded yet.
	 */
	private static short[]			tileFlags2;
	private static Image			iconImage;
	private static String			altImagePath;
	private static int				animDelay;
	private static String			animSheetPath;
	public static int				energy;
	public static int				scrollOffset;
	public static int				lineOffset;
	/**
	 * Outgoing links of the level graph: the entry at a node id lists the node ids reachable from
	 * it in one step. Links are not always mutual. For example, the node at constants[32] links to
	 * constants[47], but constants[47] only links to constants[48].
	 */
	private static short[][]		adjacency;
	private static int				pathIndex;
	private static int				loadProgress;
	public static int				viewWidth;
	private static Image			shadowImage;
	public static int				viewHeight;
	public static Image				mapImage;
	/**
	 * Open set of the shortest-path search. It is set for every node at the start of a search and
	 * cleared once a node is settled, so a set entry means the node can still be chosen or
	 * improved.
	 */
	private static boolean[]		visited;
	private static String			helpText;
	/**
	 * Raw bytes of each level, indexed by level number. loadLevel reads the entry at cameraOffset,
	 * and loadChunk can replace or append entries after start-up.
	 */
	private static byte[][]			chunks;
	public static int				stepCount;
	private static int				guardValue;
	public static int				cameraX;
	public static int				cameraY;
	private static String			dialogText;
	public static String			currentLevelName;
	private static String			constantsData;
	public static Vector			eventList;
	public static byte				subState;
	private static Image			cursorImage;
	private static int				fadeLevel;
	private static String			resourcePrefix;
	public static int[]				tileList;
	public static int				selectedIndex;
	private static int				blinkCounter;
	public static byte				menuState;
	public static int				frameCounter;

	static {
		// initStrings has to run first, because initConstants unpacks constantsData, which
		// initStrings assigns. Every later statement here reads the constants table.
		initStrings();
		initConstants();

		// The narrowing cast keeps only the low eight bits, so a table value above 127 would give
		// a negative tile size.
		tileSize = (byte) constants[114];
		currentLevelName = null;
		statusMessage = "";

		eventList = new Vector();
		mapData = new SynchronizedMap();
		buffer = new SynchronizedMap();
		stepCount = constants[1];

		spawnCounts = new int[constants[1]];
		spawnCounts[constants[2]] = constants[175];
		spawnCounts[constants[32]] = constants[176];
		// Four parallel arrays, one slot per graph node. findPath indexes all of them with node
		// ids taken from adjacency, so every id listed below must be smaller than constants[177].
		adjacency = new short[constants[177]][];
		visited = new boolean[constants[177]];
		distance = new int[constants[177]];
		tileFlags2 = new short[constants[177]];
		// neighbour lists of every node
		adjacency[constants[2]] = new short[] { (short) constants[133] };
		// The nodes at constants[32], constants[133] and constants[100] list each other and share
		// the same further targets. These three are exactly the ids isTeleporter accepts.
		adjacency[constants[32]] = new short[] {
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
				(short) constants[36] };
		adjacency[constants[1]] = new short[] {
				(short) constants[6],
				(short) constants[32] };
		adjacency[constants[33]] = new short[] {
				(short) constants[32],
				(short) constants[3] };
		adjacency[constants[3]] = new short[] {
				(short) constants[33],
				(short) constants[5] };
		adjacency[constants[5]] = new short[] {
				(short) constants[7],
				(short) constants[3] };
		adjacency[constants[6]] = new short[] {
				(short) constants[7],
				(short) constants[1],
				(short) constants[56],
				(short) constants[57] };
		adjacency[constants[7]] = new short[] {
				(short) constants[6],
				(short) constants[5],
				(short) constants[8] };
		adjacency[constants[8]] = new short[] {
				(short) constants[7],
				(short) constants[34] };
		adjacency[constants[34]] = new short[] {
				(short) constants[8],
				(short) constants[27] };
		// The seven nodes at constants[27], 63, 44, 29, 59, 38 and 137 each list all six others
		// plus constants[110], forming a fully linked group. isHazard accepts these seven plus
		// constants[109], and findPath encodes steps between them specially.
		adjacency[constants[27]] = new short[] {
				(short) constants[34],
				(short) constants[28],
				(short) constants[63],
				(short) constants[44],
				(short) constants[29],
				(short) constants[59],
				(short) constants[38],
				(short) constants[137],
				(short) constants[110] };
		adjacency[constants[28]] = new short[] {
				(short) constants[0], (short) constants[27] };
		adjacency[constants[0]] = new short[] {
				(short) constants[28], (short) constants[14] };
		adjacency[constants[30]] = new short[] {
				(short) constants[14], (short) constants[37] };
		adjacency[constants[37]] = new short[] {
				(short) constants[30], (short) constants[4] };
		adjacency[constants[4]] = new short[] {
				(short) constants[37], (short) constants[62] };
		adjacency[constants[62]] = new short[] {
				(short) constants[4], (short) constants[63] };
		adjacency[constants[63]] = new short[] {
				(short) constants[62],
				(short) constants[64],
				(short) constants[27],
				(short) constants[44],
				(short) constants[29],
				(short) constants[59],
				(short) constants[38],
				(short) constants[137],
				(short) constants[110] };
		adjacency[constants[64]] = new short[] {
				(short) constants[63], (short) constants[66] };
		adjacency[constants[66]] = new short[] {
				(short) constants[64], (short) constants[15] };
		adjacency[constants[56]] = new short[] {
				(short) constants[6], };
		adjacency[constants[57]] = new short[] {
				(short) constants[44],
				(short) constants[6] };
		adjacency[constants[44]] = new short[] {
				(short) constants[58],
				(short) constants[57],
				(short) constants[27],
				(short) constants[63],
				(short) constants[29],
				(short) constants[59],
				(short) constants[38],
				(short) constants[137],
				(short) constants[110] };
		adjacency[constants[58]] = new short[] {
				(short) constants[44],
				(short) constants[178],
				(short) constants[119] };
		adjacency[constants[114]] = new short[] {
				(short) constants[16], (short) constants[9] };
		adjacency[constants[119]] = new short[] {
				(short) constants[58], (short) constants[122] };
		adjacency[constants[122]] = new short[] {
				(short) constants[133],
				(short) constants[119] };
		adjacency[constants[133]] = new short[] {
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
				(short) constants[36] };
		adjacency[constants[170]] = new short[] {
				(short) constants[133],
				(short) constants[134] };
		adjacency[constants[155]] = new short[] {
				(short) constants[134],
				(short) constants[61] };
		adjacency[constants[61]] = new short[] {
				(short) constants[155],
				(short) constants[179] };
		adjacency[constants[179]] = new short[] {
				(short) constants[29],
				(short) constants[61] };
		adjacency[constants[29]] = new short[] {
				(short) constants[179],
				(short) constants[55],
				(short) constants[27],
				(short) constants[63],
				(short) constants[44],
				(short) constants[59],
				(short) constants[38],
				(short) constants[137],
				(short) constants[110] };
		adjacency[constants[69]] = new short[] {
				(short) constants[55], (short) constants[70] };
		adjacency[constants[70]] = new short[] {
				(short) constants[67], (short) constants[69] };
		adjacency[constants[67]] = new short[] {
				(short) constants[70], (short) constants[180] };
		adjacency[constants[9]] = new short[] {
				(short) constants[45], (short) constants[114] };
		adjacency[constants[45]] = new short[] { (short) constants[9] };
		adjacency[constants[59]] = new short[] {
				(short) constants[98],
				(short) constants[17],
				(short) constants[27],
				(short) constants[63],
				(short) constants[44],
				(short) constants[29],
				(short) constants[38],
				(short) constants[137],
				(short) constants[110] };
		adjacency[constants[60]] = new short[] {
				(short) constants[100],
				(short) constants[136],
				(short) constants[127] };
		adjacency[constants[127]] = new short[] {
				(short) constants[60],
				(short) constants[97],
				(short) constants[128] };
		adjacency[constants[128]] = new short[] {
				(short) constants[181],
				(short) constants[127],
				(short) constants[38] };
		adjacency[constants[181]] = new short[] {
				(short) constants[138],
				(short) constants[128] };
		adjacency[constants[38]] = new short[] {
				(short) constants[128],
				(short) constants[39],
				(short) constants[27],
				(short) constants[63],
				(short) constants[44],
				(short) constants[29],
				(short) constants[59],
				(short) constants[137],
				(short) constants[110] };
		adjacency[constants[39]] = new short[] {
				(short) constants[38], (short) constants[40] };
		adjacency[constants[40]] = new short[] {
				(short) constants[39], (short) constants[182] };
		adjacency[constants[136]] = new short[] {
				(short) constants[96],
				(short) constants[60],
				(short) constants[183] };
		adjacency[constants[183]] = new short[] {
				(short) constants[136],
				(short) constants[137] };
		adjacency[constants[137]] = new short[] {
				(short) constants[183],
				(short) constants[10],
				(short) constants[27],
				(short) constants[63],
				(short) constants[44],
				(short) constants[29],
				(short) constants[59],
				(short) constants[38],
				(short) constants[110] };
		adjacency[constants[184]] = new short[] {
				(short) constants[10], (short) constants[11] };
		adjacency[constants[10]] = new short[] {
				(short) constants[137], (short) constants[184] };
		adjacency[constants[11]] = new short[] {
				(short) constants[141], (short) constants[184] };
		adjacency[constants[141]] = new short[] {
				(short) constants[11], (short) constants[31] };
		adjacency[constants[182]] = new short[] {
				(short) constants[46], (short) constants[40] };
		adjacency[constants[46]] = new short[] {
				(short) constants[12], (short) constants[182] };
		adjacency[constants[12]] = new short[] { (short) constants[46] };
		adjacency[constants[13]] = new short[] { (short) constants[100] };
		adjacency[constants[14]] = new short[] {
				(short) constants[0], (short) constants[30] };
		adjacency[constants[15]] = new short[] { (short) constants[66] };
		adjacency[constants[16]] = new short[] {
				(short) constants[17], (short) constants[114] };
		adjacency[constants[134]] = new short[] {
				(short) constants[170],
				(short) constants[155] };
		adjacency[constants[55]] = new short[] {
				(short) constants[69], (short) constants[29] };
		adjacency[constants[138]] = new short[] { (short) constants[181] };
		adjacency[constants[96]] = new short[] { (short) constants[136] };
		adjacency[constants[31]] = new short[] { (short) constants[141] };
		adjacency[constants[97]] = new short[] { (short) constants[127] };
		adjacency[constants[180]] = new short[] {
				(short) constants[98], (short) constants[67] };
		adjacency[constants[98]] = new short[] {
				(short) constants[180], (short) constants[59] };
		adjacency[constants[17]] = new short[] {
				(short) constants[16], (short) constants[59] };
		adjacency[constants[178]] = new short[] {
				(short) constants[18], (short) constants[58] };
		adjacency[constants[18]] = new short[] {
				(short) constants[178], (short) constants[99] };
		adjacency[constants[99]] = new short[] {
				(short) constants[100], (short) constants[18] };
		adjacency[constants[100]] = new short[] {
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
				(short) constants[36] };
		adjacency[constants[19]] = new short[] { (short) constants[32] };
		// Nodes with empty lists can only end a route. findPath refuses to start from a node whose
		// list is empty.
		adjacency[constants[20]] = new short[] {};
		adjacency[constants[21]] = new short[] {};
		adjacency[constants[42]] = new short[] {};
		adjacency[constants[22]] = new short[] {};
		adjacency[constants[23]] = new short[] {};
		adjacency[constants[35]] = new short[] {};
		adjacency[constants[36]] = new short[] {
				(short) constants[135],
				(short) constants[74],
				(short) constants[75] };
		adjacency[constants[135]] = new short[] {
				(short) constants[36], (short) constants[101] };
		adjacency[constants[74]] = new short[] {
				(short) constants[36], (short) constants[102] };
		adjacency[constants[75]] = new short[] {
				(short) constants[36], (short) constants[185] };
		adjacency[constants[101]] = new short[] {
				(short) constants[135], (short) constants[103] };
		adjacency[constants[102]] = new short[] {
				(short) constants[74], (short) constants[95] };
		adjacency[constants[185]] = new short[] {
				(short) constants[75], (short) constants[186] };
		adjacency[constants[103]] = new short[] {
				(short) constants[101], (short) constants[187] };
		adjacency[constants[95]] = new short[] {
				(short) constants[102], (short) constants[187] };
		adjacency[constants[186]] = new short[] {
				(short) constants[185], (short) constants[187] };
		// Three separate branches (through constants[103], constants[95] and constants[186]) lead
		// into this node, and it leads nowhere.
		adjacency[constants[187]] = new short[] {};
		adjacency[constants[47]] = new short[] {
				(short) constants[48] };
		adjacency[constants[48]] = new short[] {
				(short) constants[47], (short) constants[49] };
		adjacency[constants[49]] = new short[] {
				(short) constants[48] };
		adjacency[constants[50]] = new short[] {
				(short) constants[115] };
		adjacency[constants[115]] = new short[] {
				(short) constants[50], (short) constants[117] };
		adjacency[constants[117]] = new short[] {
				(short) constants[115], (short) constants[51] };
		adjacency[constants[51]] = new short[] {
				(short) constants[117] };
		adjacency[constants[52]] = new short[] {
				(short) constants[76], (short) constants[54] };
		adjacency[constants[76]] = new short[] {
				(short) constants[52],
				(short) constants[188],
				(short) constants[77],
				(short) constants[78] };
		adjacency[constants[77]] = new short[] {
				(short) constants[76], (short) constants[72] };
		adjacency[constants[188]] = new short[] {
				(short) constants[76], (short) constants[72] };
		adjacency[constants[78]] = new short[] {
				(short) constants[76], (short) constants[72] };
		adjacency[constants[72]] = new short[] {
				(short) constants[188],
				(short) constants[78],
				(short) constants[120],
				(short) constants[77] };
		adjacency[constants[120]] = new short[] {
				(short) constants[72], (short) constants[112] };
		adjacency[constants[121]] = new short[] {
				(short) constants[105],
				(short) constants[104],
				(short) constants[79] };
		adjacency[constants[104]] = new short[] {
				(short) constants[121], (short) constants[80] };
		adjacency[constants[105]] = new short[] {
				(short) constants[121], (short) constants[80] };
		adjacency[constants[79]] = new short[] {
				(short) constants[121], (short) constants[80] };
		adjacency[constants[80]] = new short[] {
				(short) constants[104],
				(short) constants[105],
				(short) constants[79] };
		adjacency[constants[81]] = new short[] {};
		adjacency[constants[73]] = new short[] {};
		adjacency[constants[82]] = new short[] {
				(short) constants[83] };
		adjacency[constants[83]] = new short[] {
				(short) constants[82] };
		adjacency[constants[88]] = new short[] {
				(short) constants[89] };
		adjacency[constants[89]] = new short[] {
				(short) constants[88], (short) constants[53] };
		adjacency[constants[53]] = new short[] {
				(short) constants[89] };
		adjacency[constants[24]] = new short[] {};
		adjacency[constants[25]] = new short[] {};
		adjacency[constants[106]] = new short[] {};
		adjacency[constants[54]] = new short[] {
				(short) constants[189],
				(short) constants[190],
				(short) constants[113],
				(short) constants[52] };
		adjacency[constants[189]] = new short[] {
				(short) constants[54], (short) constants[112] };
		adjacency[constants[190]] = new short[] {
				(short) constants[54], (short) constants[112] };
		adjacency[constants[113]] = new short[] {
				(short) constants[54], (short) constants[112] };
		adjacency[constants[112]] = new short[] {
				(short) constants[113],
				(short) constants[190],
				(short) constants[189],
				(short) constants[120] };
		adjacency[constants[84]] = new short[] {
				(short) constants[85] };
		adjacency[constants[85]] = new short[] {
				(short) constants[84], (short) constants[86] };
		adjacency[constants[86]] = new short[] {
				(short) constants[85], (short) constants[65] };
		adjacency[constants[65]] = new short[] {
				(short) constants[86] };
		adjacency[constants[87]] = new short[] {};
		adjacency[constants[26]] = new short[] {};
		adjacency[constants[91]] = new short[] {};
		adjacency[constants[92]] = new short[] {};
		adjacency[constants[107]] = new short[] {};
		adjacency[constants[93]] = new short[] {
				(short) constants[109] };
		adjacency[constants[90]] = new short[] {
				(short) constants[109] };
		adjacency[constants[108]] = new short[] {
				(short) constants[109] };
		adjacency[constants[191]] = new short[] {
				(short) constants[109] };
		// Apart from the four nodes it links back to, this node is also reached by the extra edge
		// findPath adds from every settled node while Actor.flagR is set.
		adjacency[constants[109]] = new short[] {
				(short) constants[93],
				(short) constants[90],
				(short) constants[108],
				(short) constants[191] };
		adjacency[constants[110]] = new short[] {
				(short) constants[116] };
		adjacency[constants[116]] = new short[] {
				(short) constants[110], (short) constants[118] };
		adjacency[constants[118]] = new short[] {
				(short) constants[116], (short) constants[111] };
		adjacency[constants[111]] = new short[] {
				(short) constants[118], (short) constants[123] };
		adjacency[constants[123]] = new short[] {
				(short) constants[111], (short) constants[192] };
		adjacency[constants[192]] = new short[] {
				(short) constants[123], (short) constants[193] };
		adjacency[constants[193]] = new short[] {
				(short) constants[192], (short) constants[194] };
		adjacency[constants[194]] = new short[] {
				(short) constants[193], (short) constants[195] };
		adjacency[constants[195]] = new short[] {
				(short) constants[194], (short) constants[196] };
		adjacency[constants[196]] = new short[] {
				(short) constants[195] };
		adjacency[constants[174]] = new short[] {};
		adjacency[constants[139]] = new short[] {};
		adjacency[constants[197]] = new short[] {};
		adjacency[constants[198]] = new short[] {};
		adjacency[constants[199]] = new short[] {};
		adjacency[constants[200]] = new short[] {};
		adjacency[constants[201]] = new short[] {};
		adjacency[constants[202]] = new short[] {};
		adjacency[constants[156]] = new short[] {
				(short) constants[157], (short) constants[158] };
		adjacency[constants[157]] = new short[] {
				(short) constants[156], (short) constants[158] };
		adjacency[constants[158]] = new short[] {
				(short) constants[157], (short) constants[156] };

		// currentLevel starts at the same constants[132] value that findPath uses as its "none"
		// marker. findPath overwrites it with each destination.
		currentLevel = constants[132];
		isPaused = constants[2] != 0;
		paused = constants[2] != 0;
		// The pause methods and notifyWaiters synchronize on this object, so it has to exist
		// before any of them is called.
		synchronized_lock = new Object();
		// load the raw data chunks bundled as numbered resources
		chunks = new byte[constants[177]][];
		// Each level's resource name is resourcePrefix followed by the decimal index. Any
		// exception while opening or reading one index is caught, that slot is left null, and the
		// loop continues with the next index.
		for (int chunkIndex = constants[2]; chunkIndex < constants[177]; ++chunkIndex) {
			InputStream inputStream = null;
			try {
				inputStream = "".getClass().getResourceAsStream(
						resourcePrefix.concat(String.valueOf(chunkIndex)));
				// The array is sized from available() on the newly opened stream and then filled
				// completely, reading until every byte has arrived.
				chunks[chunkIndex] = new byte[inputStream.available()];
				new DataInputStream(inputStream).readFully(chunks[chunkIndex]);
				// close is called again in the finally block, so the stream is also released when
				// the read throws. The second close's own exception is ignored.
				inputStream.close();
			} catch (Exception ignored) {
			} finally {
				try {
					inputStream.close();
				} catch (Exception ignored) {
				}
			}
		}
		// Both arrays have constants[6] slots. loadImages fills them from index constants[32]
		// upward, and loadLayer reads slot `layer`.
		animFrames = new Image[constants[6]];
		tileImages = new Image[constants[6]];
	}
    // Tile map of the current level: tile data, minimap drawing and level exits.

	private static int[] borderColors;
	/**
	 * Top-left corner of the minimap on screen, stored by setViewport. drawMinimap translates to
	 * it before drawing.
	 */
	public static int viewY;
	// index of the loaded level
	private static Image[] images;
	/**
	 * Horizontal scroll of the minimap image in minimap pixels. updateCamera eases it toward
	 * scrollTargetX, and drawMinimap uses it to shift the image and clamp markers.
	 */
	private static int scrollX;
	// cell (x, y) = tiles[y * mapWidth2 + x]
	public static char[] tiles;
	private static short[] tileValues;
	public static int viewX;
	private static int scrollY;
	private static int guard;
	public static int pixelHeight;
	/**
	 * Exit rectangles (Metrics) of the current level. findPath passes enterExit the position of
	 * the target node within adjacency[from], so the exits must be stored in the same order as
	 * that node's neighbour list.
	 */
	public static Vector exits;
	/**
	 * One int of flag bits per tile, indexed like tiles. loadLevel creates it zeroed and renderMap
	 * ORs bits in, so renderMap must run after loadLevel before any flag query means anything.
	 */
	public static int[] tileFlags;
	public static int mapHeight2;

	/**
	 * Reads the tile id at a column and row. Only an index outside the whole array throws and
	 * yields constants[152]. A column past the right edge silently reads the start of the next
	 * row: with mapWidth2 20, cell (20, 0) reads index 20, which is cell (0, 1).
	 */
	private static int getTile(int x, int y) {
		if (guard != TileMap2.guard) {
		}
		try {
			return tiles[y * mapWidth2 + x];
		} catch (Exception outOfBounds) {
			return constants[152];
		}
	}

	/**
	 * Draws the minimap when AppController.mapMode exceeds constants[144]. The order is: frame,
	 * map image, blinking item markers, the player, waypoints of the current level, other players,
	 * then the optional icon. Each later draw covers the earlier ones.
	 */
	public static final void drawMinimap(ScaledGraphics g) {
		if (guard != TileMap2.guard) {
		}
		if (AppController.mapMode > constants[144]) {
			Utils.resetGraphics(g);
			// All minimap drawing that follows uses coordinates relative to the view corner,
			// offset by constants[32] and constants[1].
			g.translate(viewX + constants[32], viewY + constants[1]);
			g.setColor(constants[2]);
			g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
			g.drawRect(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
			// Draws borderColors.length-independent nested frames: pass n starts at n -
			// constants[1] and shrinks width and height by n shifted left by constants[32].
			// borderColors must therefore hold at least constants[1] entries.
			for (int n = constants[2]; n < constants[1]; n++) {
				g.setColor(borderColors[n]);
				g.drawRect(n - constants[1], n - constants[1], viewWidth + constants[1] - (n << constants[32]),
						viewHeight - (n << constants[32]));
			}
			g.drawRect(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
			// scroll the map image when it does not fit into the view
			if (ScaledGraphics.getImageWidth(mapImage) > viewWidth || ScaledGraphics.getImageHeight(mapImage) > viewHeight) {
				g.translate(-scrollX, -scrollY);
			}
			// Drawn at the translated origin. When the image is larger than the view, the earlier
			// negative translation by the scroll offsets decides which part shows.
			g.drawImage(mapImage, constants[2], constants[2], constants[2]);

			// items, clamped to the visible area and blinking
			for (int n = constants[2]; n < World.items.size(); n++) {
				MapItem item = (MapItem) World.items.elementAt(n);
				// World coordinates are divided by constants[0] to get minimap pixels. With a
				// divisor of 8, for example, an item at 400 lands at 50.
				int x = item.itemX / constants[0];
				int y = item.itemY / constants[0];
				// Markers outside the visible part are pinned to its edge so they still show. With
				// scrollX 20 and viewWidth 100, x 150 becomes 120 and x 5 becomes 20.
				if (x < scrollX) {
					x = scrollX;
				}
				if (y < scrollY) {
					y = scrollY;
				}
				if (x > scrollX + viewWidth) {
					x = scrollX + viewWidth;
				}
				if (y > scrollY + viewHeight) {
					y = scrollY + viewHeight;
				}
				// A marker is drawn only while frameCounter modulo constants[27] is below
				// constants[8], so items and other players blink. It is drawn as a
				// constants[5]-wide outline square with a constants[33]-wide coloured centre.
				if (MainCanvas.frameCounter % constants[27] < constants[8]) {
					g.setColor(constants[146]);
					g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
					// Item kind constants[32] and constants[1] get their own colours, and every
					// other kind shares constants[149].
					g.setColor(item.kind == constants[32] ? constants[147]
							: item.kind == constants[1] ? constants[148] : constants[149]);
					g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
				}
			}

			// local player
			int playerX = Actor.getLocalPlayer().posX / constants[0];
			// The local player is neither clamped nor blinking, so it can be drawn outside the
			// visible part when the map scrolls.
			int playerY = Actor.getLocalPlayer().posY / constants[0];
			g.setColor(constants[146]);
			g.fillRect(playerX - constants[1], playerY - constants[1], constants[5], constants[5]);
			g.setColor(constants[150]);
			g.fillRect(playerX - constants[32], playerY - constants[32], constants[33], constants[33]);

			// waypoints of the current level, the current one highlighted
			if (Waypoints.enabled) {
				// Waypoint lists are indexed by cameraOffset, so only the current level's points
				// are drawn. The current waypoint gets an extra larger square beneath its dot, in
				// the same colour.
				for (int n = constants[2]; n < Waypoints.pointsX[cameraOffset].size(); n++) {
					int x = ((Integer) Waypoints.pointsX[cameraOffset].elementAt(n)).intValue() / constants[0];
					int y = ((Integer) Waypoints.pointsY[cameraOffset].elementAt(n)).intValue() / constants[0];
					if (Waypoints.current == n) {
						g.setColor(constants[146]);
						g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
					}
					g.setColor(constants[146]);
					g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
				}
			}

			// other players
			for (int n = constants[2]; n < Session.clients.size(); n++) {
				Client client = (Client) Session.clients.elementAt(n);
				// Clients without an entity, and the entry that is the local player, are skipped,
				// so the local player is not drawn twice.
				if (client.entity != null && client.entity != Actor.getLocalPlayer()) {
					int x = client.entity.posX / constants[0];
					int y = client.entity.posY / constants[0];
					if (x < scrollX) {
						x = scrollX;
					}
					if (y < scrollY) {
						y = scrollY;
					}
					if (x > scrollX + viewWidth) {
						x = scrollX + viewWidth;
					}
					if (y > scrollY + viewHeight) {
						y = scrollY + viewHeight;
					}
					if (MainCanvas.frameCounter % constants[27] < constants[8]) {
						g.setColor(constants[146]);
						g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
						g.setColor(constants[151]);
						g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
					}
				}
			}
			// Resetting before the icon puts it back in screen coordinates, just left of the view
			// corner by constants[32].
			Utils.resetGraphics(g);
			if (AppController.showMapIcon) {
				g.drawImage(Session.minimapIcon, viewX - constants[32], viewY, constants[2]);
			}
		}
	}

	// moves y to the nearest free tile above or below when the spot is blocked
	public static int findFreeY(int x, int y) {
		if (guard != TileMap2.guard) {
		}
		// Tests the tile constants[62] pixels above the spot for bit constants[172]. If that bit
		// is clear, y is returned untouched.
		if ((getTileValue(x, y - constants[62]) & constants[172]) != 0) {
			y = snapToTile(y);
			// First searches upward in fixed 24-pixel steps, from constants[114] up to
			// constants[173], and returns the first free spot that is still above zero, moved down
			// by constants[114]. From a snapped y of 96, offset 24 tests 72 and, if it is free,
			// returns 72 + constants[114].
			for (int offset = constants[114]; offset < constants[173]; offset += 24) {
				int flags = getTileValue(x, y - offset);
				if (y - offset > 0 && (flags & constants[172]) == 0) {
					return y - offset + constants[114];
				}
			}
			// Only when no spot above is free does it search downward, up to constants[54],
			// returning the first free spot that stays inside pixelHeight.
			for (int offset = constants[114]; offset < constants[54]; offset += 24) {
				int flags = getTileValue(x, y + offset);
				if (y + offset < pixelHeight && (flags & constants[172]) == 0) {
					return y + offset;
				}
			}
		}
		// When the blocked bit was set but neither search found a free spot, this returns the
		// tile-snapped y rather than the original one.
		return y;
	}

	/**
	 * Accepts exactly 22 node ids: the members of the small chains around constants[47],
	 * constants[50], constants[121], constants[88], constants[84] and constants[156]. findPath
	 * uses the answer to choose a 2-second wait and fewer retries instead of the 5-second wait,
	 * and tileToFrame only maps ids accepted here.
	 */
	public static boolean isActionKey(int flag) {
		if (guard != TileMap2.guard) {
		}
		if (flag != constants[47] && flag != constants[48] && flag != constants[49] && flag != constants[50]
				&& flag != constants[115] && flag != constants[117] && flag != constants[51] && flag != constants[121]
				&& flag != constants[104] && flag != constants[105] && flag != constants[79] && flag != constants[80]
				&& flag != constants[88] && flag != constants[89] && flag != constants[53] && flag != constants[84]
				&& flag != constants[85] && flag != constants[86] && flag != constants[65] && flag != constants[156]
				&& flag != constants[157] && flag != constants[158]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	/**
	 * Sets paused and waits on the lock for up to 5000 ms. It returns when notifyWaiters calls
	 * notifyAll, when the time runs out, or on interrupt, which is swallowed. paused stays set
	 * after a timeout, so a later notifyWaiters still wakes the next waiter.
	 */
	public static void pause() {
		if (guard != TileMap2.guard) {
		}
		synchronized (synchronized_lock) {
			paused = constants[32] != 0;
			try {
				synchronized_lock.wait(5000L);
			} catch (InterruptedException interrupted) {}
		}
	}

	/**
	 * Stores the minimap rectangle. drawMinimap, updateScroll and updateCamera all read these four
	 * values, so the viewport should be set before they run.
	 */
	public static void setViewport(int viewX, int viewY, int viewWidth, int viewHeight) {
		if (guard != TileMap2.guard) {
		}
		TileMap2.viewWidth = viewWidth;
		TileMap2.viewHeight = viewHeight;
		TileMap2.viewX = viewX;
		TileMap2.viewY = viewY;
	}

	// moves the local player just past the given exit
	public static void enterExit(int index) {
		if (guard != TileMap2.guard) {
		}
		// The target starts at the exit's bottom-right corner. That corner is kept when none of
		// the cases below applies.
		Metrics exit = (Metrics) exits.elementAt(index);
		int targetX = exit.right;
		int targetY = exit.bottom;
		// An exit with a nonzero bottom whose top lies above the last tile row is treated as a
		// side exit. If its left edge lies in the part left of pixelWidth / constants[1], the
		// target is constants[0] pixels inside its left edge; if its right edge reaches past that
		// line, the target is constants[0] pixels inside its right edge. In both cases the target
		// y is the exit's top.
		if (exit.bottom != 0 && exit.top < pixelHeight - constants[114]) {
			if (exit.left <= pixelWidth / constants[1]) {
				targetX = exit.left + constants[0];
				targetY = exit.top;
			} else if (exit.right >= pixelWidth / constants[1]) {
				targetX = exit.right - constants[0];
				targetY = exit.top;
			}
		} else if (exit.top <= pixelHeight / constants[1]) {
			// Otherwise the exit is treated as top or bottom: an exit in the upper part sends the
			// player constants[114] below its top at its centre, and one in the lower part sends
			// the player constants[137] above its top, shifted constants[114] right.
			targetX = (exit.left + exit.right) / constants[1];
			targetY = exit.top + constants[114];
		} else if (exit.bottom >= pixelHeight / constants[1]) {
			targetX = (exit.left + exit.right) / constants[1] + constants[114];
			targetY = exit.top - constants[137];
		}
		// On the levels at constants[88], constants[89] and constants[53] the player is placed
		// directly with teleportTo. Everywhere else the player walks with walkTo.
		if (cameraOffset != constants[88] && cameraOffset != constants[89] && cameraOffset != constants[53]) {
			Actor.walkTo(targetX, targetY);
		} else {
			Actor.teleportTo(targetX, targetY);
		}
		// The short sleep comes before PacketSender.update so the move is set before the update is
		// sent.
		AppController.sleepQuietly(10L);
		PacketSender.getInstance().update();
	}

	// searches around (x, y) in rows towards direction; stores the first walkable spot in out
	private static boolean findFreeSpot(int x, int y, int direction, int[] out) {
		if (guard != TileMap2.guard) {
		}
		// Tries constants[5] rows, each constants[114] pixels further in the sign of `direction`.
		// Rows outside the map height are skipped.
		for (int row = constants[2]; row < constants[5]; row++) {
			int spotY = y + direction * row * constants[114];
			if (spotY >= 0 && spotY < pixelHeight) {
				for (int column = constants[2]; column < constants[5]; column++) {
					// Columns where column % constants[1] is zero step right and the others step
					// left, so the scan fans out to both sides of x as column grows.
					int spotX = column % constants[1] == 0 ? x + column * constants[114] : x - column * constants[114];
					// A spot must lie more than constants[114] pixels from both map sides and have
					// all bits of constants[1] set. The first such spot is written to
					// out[constants[2]] (x) and out[constants[32]] (y).
					if (spotX > constants[114] && spotX < pixelWidth - constants[114]
							&& hasFlag(spotX, spotY, constants[1])) {
						out[constants[2]] = spotX;
						out[constants[32]] = spotY;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}

	/**
	 * Same as pause but with the caller's timeout. By Object.wait, zero waits until notified with
	 * no time limit, and a negative value throws IllegalArgumentException, which is not caught
	 * here.
	 */
	public static void pause(long millis) {
		if (guard != TileMap2.guard) {
		}
		synchronized (synchronized_lock) {
			paused = constants[32] != 0;
			try {
				synchronized_lock.wait(millis);
			} catch (InterruptedException interrupted) {}
		}
	}

	/**
	 * Parses the chunk of the level in cameraOffset: one unsigned byte for the width, one for the
	 * height, then one byte per tile in row-major order. isLoading is raised around the read and
	 * lowered afterwards even when the read fails.
	 */
	public static void loadLevel() {
		if (guard != TileMap2.guard) {
		}

		isLoading = constants[32] != 0;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(TileMap2.chunks[cameraOffset]));
		try {
			mapWidth2 = (char) in.readUnsignedByte();
			mapHeight2 = (char) in.readUnsignedByte();
			// The array is sized by all bytes left after the header, which can be more than width
			// times height. Only the first width*height cells are filled, and any extra cells stay
			// zero.
			tiles = new char[in.available()];
			// When the chunk holds fewer tile bytes than width times height, readUnsignedByte
			// throws EOFException. That exception is caught below, so tiles keeps its partly
			// filled contents and tileFlags is not replaced for this level.
			for (int chunkIdx = constants[2]; chunkIdx < mapWidth2 * mapHeight2; chunkIdx++) {
				tiles[chunkIdx] = (char) in.readUnsignedByte();
			}
			// A fresh zeroed flag array is needed because renderMap only ORs bits in. Reusing the
			// previous level's array would keep its bits.
			tileFlags = new int[tiles.length];
		} catch (IOException readErr) {
			// malformed level data is ignored
		}
		isLoading = constants[2] != 0;
	}

	/** True while loadLevel reads a level. */
	public static boolean isLoading;

	/**
	 * Runs its checks only on frames where frameCounter is a multiple of constants[154]. The outer
	 * condition is the exact opposite of the level set for which renderMap adds the
	 * constants[32]-type particle effect.
	 */
	public static void triggerLevelEvent() {
		if (guard != TileMap2.guard) {
		}
		if (MainCanvas.frameCounter % constants[154] == 0 && cameraOffset != 0 && cameraOffset > constants[3]
				&& (cameraOffset < constants[62] || cameraOffset > constants[64])
				&& (cameraOffset < constants[114] || cameraOffset > constants[133])
				&& cameraOffset != constants[44] && cameraOffset != constants[69] && cameraOffset != constants[70]
				&& cameraOffset != constants[59] && cameraOffset != constants[14] && cameraOffset != constants[15]
				&& cameraOffset != constants[134] && cameraOffset != constants[17]
				&& (cameraOffset < constants[18] || cameraOffset > constants[21]) && cameraOffset != constants[135]) {
			// These levels are the ones for which renderMap adds the constants[33]-type particle
			// effect.
			if (cameraOffset >= constants[60] && cameraOffset <= constants[39]
					|| cameraOffset >= constants[136] && cameraOffset <= constants[137]
					|| cameraOffset == constants[13] || cameraOffset >= constants[138] && cameraOffset <= constants[97]) {
				return;
			}
			if (cameraOffset == constants[155] || cameraOffset == constants[67]) {
				return;
			}
			if (cameraOffset == constants[10] || cameraOffset == constants[11] || cameraOffset == constants[141]) {
				return;
			}
			if (cameraOffset == constants[31]) {
				if (TrigMath.randomInRange(constants[2], constants[8]) % constants[1] == 0) {
					return;
				}
				return;
			}
		}
	}


	// sprite attributes
	public static char[] sprites;
	/**
	 * Number of the current level. The same value is the node id in adjacency, the index into
	 * chunks, and the index into the Waypoints lists. findPath watches it change to know whether a
	 * step arrived.
	 */
	public static short cameraOffset;

	// map dimensions: in pixels and in tiles
	public static int gameSpeed;
	/**
	 * Tile id used by render to fill the area below the last row. renderMap overwrites it whenever
	 * it meets one of its trigger ids, so the last matching tile in scan order wins. render forces
	 * it to constants[89] on level constants[31].
	 */
	private static int fallbackTile;

	/**
	 * Recomputes the map size in pixels, ORs flag bits into tileFlags for each tile according to
	 * its id in `sprites` and the given layer, then paints mapImage and queues particle effects
	 * for the level. It reads `sprites` and tileFlags up to mapWidth2*mapHeight2, so both must be
	 * at least that long.
	 */
	public static void renderMap(int layer) {

		if (guard != guard) {
		}

		// The pixel size follows from the tile counts set by loadLevel. findFreeY, findFreeSpot,
		// enterExit and the other searches use it to bound their results.
		pixelHeight = mapHeight2 * tileSize;
		pixelWidth = mapWidth2 * tileSize;

		try {

			// derive per-tile flags from the tile ids for the given layer
			for (int i = constants[2]; i < mapWidth2 * mapHeight2; ++i) {
				// The mapData check applies on every layer, before the layer-specific tests.
				if (mapData != null && mapData.lookup(String.valueOf(i)) != null)
					tileFlags[i] |= constants[1];
				// Each layer value has its own lists of ids for each bit, and one tile can gain
				// several bits. A layer matching none of the five tested values gets only the
				// mapData bit.
				if (layer == constants[5]) {
					if (sprites[i] == constants[6] || sprites[i] == constants[7]
							|| sprites[i] == constants[8]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[10]
							|| sprites[i] == constants[11]
							|| sprites[i] == constants[12]
							|| sprites[i] == constants[13]
							|| sprites[i] == constants[14]
							|| sprites[i] == constants[15]
							|| sprites[i] == constants[16]
							|| sprites[i] == constants[17]
							|| sprites[i] == constants[18]
							|| sprites[i] == constants[19]
							|| sprites[i] == constants[20]
							|| sprites[i] == constants[21]
							|| sprites[i] == constants[22]
							|| sprites[i] == constants[23]
							|| sprites[i] == constants[24]
							|| sprites[i] == constants[25]
							|| sprites[i] == constants[26])
						tileFlags[i] |= constants[1];
					if (sprites[i] == constants[6]
							|| sprites[i] == constants[24])
						tileFlags[i] |= constants[3];
					if (sprites[i] == constants[7]
							|| sprites[i] == constants[24])
						tileFlags[i] |= constants[8];
					if (sprites[i] == constants[27]
							|| sprites[i] == constants[28])
						tileFlags[i] |= constants[29];
					if (sprites[i] == constants[0]
							|| sprites[i] == constants[30])
						tileFlags[i] |= constants[31];
				}
				if (layer == constants[3]) {
					if (sprites[i] == constants[32]
							|| sprites[i] == constants[1]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[34]
							|| sprites[i] == constants[27]
							|| sprites[i] == constants[35]
							|| sprites[i] == constants[36]
							|| sprites[i] == constants[30]
							|| sprites[i] == constants[37]
							|| sprites[i] == constants[38]
							|| sprites[i] == constants[39]
							|| sprites[i] == constants[40]
							|| sprites[i] == constants[10])
						tileFlags[i] |= constants[1];
					if (sprites[i] == constants[34]
							|| sprites[i] == constants[28])
						tileFlags[i] |= constants[3];
					if (sprites[i] == constants[27]
							|| sprites[i] == constants[0])
						tileFlags[i] |= constants[8];
					if (sprites[i] == constants[30]
							|| sprites[i] == constants[37])
						tileFlags[i] |= constants[41];
					if (sprites[i] == constants[42]
							|| sprites[i] == constants[22]) {
						tileFlags[i] |= constants[31];
						if (sprites[i] == constants[23])
							tileFlags[i] |= constants[43];
					}
				}
				if (layer == constants[32]) {
					// The stored value is the id minus constants[32], the same shift drawTiles and
					// render apply before using an id as a row in the tile strip.
					if (sprites[i] == constants[44])
						fallbackTile = sprites[i] - constants[32];
					if (sprites[i] == constants[32]
							|| sprites[i] == constants[1]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[7]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[45]
							|| sprites[i] == constants[46]
							|| sprites[i] == constants[47]
							|| sprites[i] == constants[48]
							|| sprites[i] == constants[49]
							|| sprites[i] == constants[50]
							|| sprites[i] == constants[19]
							|| sprites[i] == constants[20]
							|| sprites[i] == constants[51]
							|| sprites[i] == constants[52]
							|| sprites[i] == constants[53]
							|| sprites[i] == constants[24]
							|| sprites[i] == constants[25]
							|| sprites[i] == constants[54]
							|| sprites[i] == constants[55])
						tileFlags[i] |= constants[1];
					if (sprites[i] == constants[1]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[56]
							|| sprites[i] == constants[57]
							|| sprites[i] == constants[44]
							|| sprites[i] == constants[58]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[45]
							|| sprites[i] == constants[59]
							|| sprites[i] == constants[60]
							|| sprites[i] == constants[55])
						tileFlags[i] |= constants[43];
					if (sprites[i] == constants[8]
							|| sprites[i] == constants[34]
							|| sprites[i] == constants[27]
							|| sprites[i] == constants[0]
							|| sprites[i] == constants[30]
							|| sprites[i] == constants[37]
							|| sprites[i] == constants[61])
						tileFlags[i] |= constants[62];
					if (sprites[i] == constants[63])
						tileFlags[i] |= constants[29];
					if (sprites[i] == constants[64])
						tileFlags[i] |= constants[65];
					if (sprites[i] == constants[45]
							|| sprites[i] == constants[59]
							|| sprites[i] == constants[55])
						tileFlags[i] |= constants[3];
					if (sprites[i] == constants[9]
							|| sprites[i] == constants[60]
							|| sprites[i] == constants[55])
						tileFlags[i] |= constants[8];
					// This tile copies the constants[43] bit from the tile directly above it. In
					// the top row there is no tile above, so the check is skipped.
					if (sprites[i] == constants[66]) {
						tileFlags[i] |= constants[31];
						if (i >= mapWidth2 && (tileFlags[i - mapWidth2] & constants[43]) == constants[43])
							tileFlags[i] |= constants[43];
					}
					if (sprites[i] == constants[67])
						tileFlags[i] |= constants[68];
					if (sprites[i] == constants[7])
						tileFlags[i] |= constants[41];
					if (sprites[i] == constants[29]
							|| sprites[i] == constants[69]
							|| sprites[i] == constants[70])
						tileFlags[i] |= constants[71];
				}
				if (layer == constants[1]) {
					if (sprites[i] == constants[44]
							|| sprites[i] == constants[72]
							|| sprites[i] == constants[73])
						fallbackTile = sprites[i] - constants[32];
					if (sprites[i] == constants[32]
							|| sprites[i] == constants[1]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[7]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[45]
							|| sprites[i] == constants[46]
							|| sprites[i] == constants[55]
							|| sprites[i] == constants[19]
							|| sprites[i] == constants[42]
							|| sprites[i] == constants[22]
							|| sprites[i] == constants[23]
							|| sprites[i] == constants[35]
							|| sprites[i] == constants[74]
							|| sprites[i] == constants[75]
							|| sprites[i] == constants[52]
							|| sprites[i] == constants[76]
							|| sprites[i] == constants[77]
							|| sprites[i] == constants[78]
							|| sprites[i] == constants[72]
							|| sprites[i] == constants[79]
							|| sprites[i] == constants[80]
							|| sprites[i] == constants[81]
							|| sprites[i] == constants[82]
							|| sprites[i] == constants[83]
							|| sprites[i] == constants[53]
							|| sprites[i] == constants[24]
							|| sprites[i] == constants[84]
							|| sprites[i] == constants[85]
							|| sprites[i] == constants[86]
							|| sprites[i] == constants[87]
							|| sprites[i] == constants[26])
						tileFlags[i] |= constants[1];
					if (sprites[i] == constants[32]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[56]
							|| sprites[i] == constants[57]
							|| sprites[i] == constants[44]
							|| sprites[i] == constants[58]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[45]
							|| sprites[i] == constants[59]
							|| sprites[i] == constants[60]
							|| sprites[i] == constants[12]
							|| sprites[i] == constants[80]
							|| sprites[i] == constants[73]
							|| sprites[i] == constants[82]
							|| sprites[i] == constants[83]
							|| sprites[i] == constants[88]
							|| sprites[i] == constants[89]
							|| sprites[i] == constants[53]
							|| sprites[i] == constants[86]
							|| sprites[i] == constants[87]
							|| sprites[i] == constants[26])
						tileFlags[i] |= constants[43];
					if (sprites[i] == constants[8]
							|| sprites[i] == constants[34]
							|| sprites[i] == constants[27]
							|| sprites[i] == constants[0]
							|| sprites[i] == constants[30]
							|| sprites[i] == constants[37]
							|| sprites[i] == constants[61]
							|| sprites[i] == constants[90])
						tileFlags[i] |= constants[62];
					if (sprites[i] == constants[63])
						tileFlags[i] |= constants[29];
					if (sprites[i] == constants[64])
						tileFlags[i] |= constants[65];
					if (sprites[i] == constants[55]
							|| sprites[i] == constants[45]
							|| sprites[i] == constants[59]
							|| sprites[i] == constants[86]
							|| sprites[i] == constants[26]
							|| sprites[i] == constants[91])
						tileFlags[i] |= constants[3];
					if (sprites[i] == constants[55]
							|| sprites[i] == constants[9]
							|| sprites[i] == constants[60]
							|| sprites[i] == constants[86]
							|| sprites[i] == constants[87]
							|| sprites[i] == constants[92])
						tileFlags[i] |= constants[8];
					if (sprites[i] == constants[66]) {
						tileFlags[i] |= constants[31];
						if (i >= mapWidth2 && (tileFlags[i - mapWidth2] & constants[43]) == constants[43])
							tileFlags[i] |= constants[43];
					}
					if (sprites[i] == constants[93]) {
						tileFlags[i] |= constants[31];
						if (i >= mapWidth2 && (tileFlags[i - mapWidth2] & constants[43]) == constants[43])
							tileFlags[i] |= constants[43];
					}
					if (sprites[i] == constants[67])
						tileFlags[i] |= constants[68];
					if (sprites[i] == constants[7])
						tileFlags[i] |= constants[41];
					if (sprites[i] == constants[29]
							|| sprites[i] == constants[69]
							|| sprites[i] == constants[70])
						tileFlags[i] |= constants[71];
					if (sprites[i] == constants[55]
							|| sprites[i] == constants[86])
						tileFlags[i] |= constants[94];
				}
				if (layer == constants[33]) {
					if (sprites[i] == constants[0]
							|| sprites[i] == constants[11]
							|| sprites[i] == constants[95]
							|| sprites[i] == constants[53]
							|| sprites[i] == constants[65])
						fallbackTile = sprites[i] - constants[32];
					// Unlike the line above, these ids are stored without the constants[32] shift.
					if (sprites[i] == constants[80]
							|| sprites[i] == constants[81])
						fallbackTile = sprites[i];
					if (sprites[i] == constants[32]
							|| sprites[i] == constants[1]
							|| sprites[i] == constants[33]
							|| sprites[i] == constants[3]
							|| sprites[i] == constants[5]
							|| sprites[i] == constants[6]
							|| sprites[i] == constants[7]
							|| sprites[i] == constants[28]
							|| sprites[i] == constants[37]
							|| sprites[i] == constants[63]
							|| sprites[i] == constants[38]
							|| sprites[i] == constants[11]
							|| sprites[i] == constants[96]
							|| sprites[i] == constants[97]
							|| sprites[i] == constants[98]
							|| sprites[i] == constants[17]
							|| sprites[i] == constants[99]
							|| sprites[i] == constants[100]
							|| sprites[i] == constants[75]
							|| sprites[i] == constants[101]
							|| sprites[i] == constants[102]
							|| sprites[i] == constants[103]
							|| sprites[i] == constants[47]
							|| sprites[i] == constants[50]
							|| sprites[i] == constants[51]
							|| sprites[i] == constants[52]
							|| sprites[i] == constants[104]
							|| sprites[i] == constants[105]
							|| sprites[i] == constants[73]
							|| sprites[i] == constants[83]
							|| sprites[i] == constants[24]
							|| sprites[i] == constants[25]
							|| sprites[i] == constants[106]
							|| sprites[i] == constants[84]
							|| sprites[i] == constants[85]
							|| sprites[i] == constants[87]
							|| sprites[i] == constants[26]
							|| sprites[i] == constants[91]
							|| sprites[i] == constants[107]
							|| sprites[i] == constants[108]
							|| sprites[i] == constants[109]
							|| sprites[i] == constants[110]
							|| sprites[i] == constants[111])
						tileFlags[i] |= constants[1];
					if (sprites[i] == constants[112]
							|| sprites[i] == constants[53]
							|| sprites[i] == constants[113]
							|| sprites[i] == constants[39]
							|| sprites[i] == constants[0]
							|| sprites[i] == constants[4]
							|| sprites[i] == constants[62]
							|| sprites[i] == constants[40]
							|| sprites[i] == constants[27]
							|| sprites[i] == constants[34])
						tileFlags[i] |= constants[43];
					if (sprites[i] == constants[58])
						tileFlags[i] |= constants[29];
					if (sprites[i] == constants[114])
						tileFlags[i] |= constants[65];
					if (sprites[i] == constants[6]
							|| sprites[i] == constants[4]
							|| sprites[i] == constants[11]
							|| sprites[i] == constants[115]
							|| sprites[i] == constants[51]
							|| sprites[i] == constants[104]
							|| sprites[i] == constants[73]
							|| sprites[i] == constants[113]
							|| sprites[i] == constants[84]
							|| sprites[i] == constants[109]
							|| sprites[i] == constants[116])
						tileFlags[i] |= constants[3];
					if (sprites[i] == constants[7]
							|| sprites[i] == constants[62]
							|| sprites[i] == constants[11]
							|| sprites[i] == constants[117]
							|| sprites[i] == constants[52]
							|| sprites[i] == constants[105]
							|| sprites[i] == constants[73]
							|| sprites[i] == constants[112]
							|| sprites[i] == constants[85]
							|| sprites[i] == constants[110]
							|| sprites[i] == constants[118])
						tileFlags[i] |= constants[8];
					if (sprites[i] == constants[119]) {
						tileFlags[i] |= constants[31];
						if (i >= mapWidth2 && (tileFlags[i - mapWidth2] & constants[43]) == constants[43])
							tileFlags[i] |= constants[43];
					}
					if (sprites[i] == constants[70])
						tileFlags[i] |= constants[68];
					if (sprites[i] == constants[63])
						tileFlags[i] |= constants[41];
					if (sprites[i] == constants[69]
							|| sprites[i] == constants[72]
							|| sprites[i] == constants[120]
							|| sprites[i] == constants[121]
							|| sprites[i] == constants[122]
							|| sprites[i] == constants[69])
						tileFlags[i] |= constants[71];
					if (sprites[i] == constants[11]
							|| sprites[i] == constants[73]
							|| sprites[i] == constants[17])
						tileFlags[i] |= constants[94];
					if (sprites[i] == constants[74]
							|| sprites[i] == constants[81]
							|| sprites[i] == constants[123])
						tileFlags[i] |= constants[124];
					if (sprites[i] == constants[83])
						tileFlags[i] |= constants[125];
					if (sprites[i] == constants[111])
						tileFlags[i] |= constants[126];
					if (sprites[i] == constants[127]
							|| sprites[i] == constants[128])
						tileFlags[i] |= constants[129];
					if (sprites[i] == constants[81])
						tileFlags[i] |= constants[130];
					if (sprites[i] == constants[123])
						tileFlags[i] |= constants[131];
				}
			}
			// The image is allocated at gameSpeed times ScaledGraphics.scale pixels per tile. The
			// fill and draw calls below pass unscaled coordinates of gameSpeed per tile through
			// the ScaledGraphics wrapper.
			mapImage = Image.createImage(mapWidth2 * gameSpeed
					* ScaledGraphics.scale, mapHeight2 * gameSpeed
					* ScaledGraphics.scale);
			ScaledGraphics tempg = new ScaledGraphics(mapImage.getGraphics());
			tempg.setColor(constants[2]);
			tempg.fillRect(constants[2], constants[2], mapWidth2 * gameSpeed,
					mapHeight2 * gameSpeed);
			// Each tile copies a gameSpeed-sized square from column 0 of cursorImage, at the row
			// given by its shifted id. With gameSpeed 4, a tile at (3, 2) with shifted id 7 copies
			// the square at y 28 to (12, 8). A shifted id equal to constants[132] leaves the cell
			// unpainted. cursorImage comes from loadLayer, which must run first.
			for (int x = constants[2]; x < mapWidth2; ++x) {
				for (int y = constants[2]; y < mapHeight2; ++y) {
					int i = sprites[x + y * mapWidth2] - constants[32];
					if (i == constants[132])
						continue;
					tempg.drawImage(cursorImage, constants[2], i * gameSpeed,
							gameSpeed, gameSpeed, constants[2], x * gameSpeed,
							y * gameSpeed, constants[2]);
				}
			}
			// Without a pointer, the method returns here, after the flags and the map image are
			// done but before any particle effect is queued.
			if (MainCanvas.noPointer)
				return;
			// Levels 0, those up to constants[3], and the listed ranges and ids get the particle
			// effect of type constants[32] with parameter constants[27].
			if (cameraOffset == 0 || cameraOffset <= constants[3]
					|| (cameraOffset >= constants[62] && cameraOffset <= constants[64])
					|| (cameraOffset >= constants[114] && cameraOffset <= constants[133])
					|| cameraOffset == constants[44]
					|| cameraOffset == constants[69]
					|| cameraOffset == constants[70]
					|| cameraOffset == constants[59]
					|| cameraOffset == constants[14]
					|| cameraOffset == constants[15]
					|| cameraOffset == constants[134]
					|| cameraOffset == constants[17]
					|| (cameraOffset >= constants[18] && cameraOffset <= constants[21])
					|| cameraOffset == constants[135]) {
				Effect.secondary.addElement(new ParticleEffect(
						(byte) constants[32], constants[32] != 0,
						constants[27]));
			}
			if ((cameraOffset >= constants[60] && cameraOffset <= constants[39])
					|| (cameraOffset >= constants[136] && cameraOffset <= constants[137])
					|| cameraOffset == constants[13]
					|| (cameraOffset >= constants[138] && cameraOffset <= constants[97]))
				Effect.secondary.addElement(new ParticleEffect(
						(byte) constants[33], constants[32] != 0,
						TrigMath.randomInRange(constants[139],
								constants[140])));
		} catch (Exception e) {
			// Any exception in the flag pass or the drawing, such as an array shorter than the map
			// or a failed image allocation, ends the game through GameMidlet.
			GameMidlet.instance.exitGame();
		}
	}
    public static byte           difficultyLevel;

    /**
     * Converts the pixel position to a tile index as y / tileSize * mapWidth2 + x / tileSize and
     * ANDs that tile's flags with the constants[153] mask. With tileSize 16 and mapWidth2 20,
     * pixel (40, 50) gives 3 * 20 + 2 = 62.
     */
    public static final void clearTileFlag(int x, int y, int flag) {
        if (guard != guard) {
        }
        TileMap2.tileFlags[y / tileSize * mapWidth2 + x / tileSize] &= constants[153];
    }

    /**
     * ORs constants[143] into the tile at that pixel. drawTiles draws tiles with that bit as a
     * thin top strip plus the full tile shifted down, so setting it changes how the tile looks.
     */
    public static final void setTileFlag(int x, int y, int flag) {
        if (guard != guard) {
        }
        TileMap2.tileFlags[y / tileSize * mapWidth2 + x / tileSize] |= constants[143];
    }

    /**
     * Scans constants[33] rows downward from baseY. In each row it tries constants[5] columns
     * stepping step*constants[114] pixels in one direction only, keeps off the outer
     * constants[114] pixels, and writes the first spot whose flags contain constants[1] into outX
     * as x then y.
     */
    private static boolean scanForWalkable(int baseX, int baseY, int step, int[] outX) {
        if (guard != guard) {
        }
        for (int n = constants[2]; n < constants[33]; n++) {
            int iy;
            if ((iy = baseY + n * constants[114]) < 0 || iy >= pixelHeight)
                continue;
            for (int o = constants[2]; o < constants[5]; o++) {
                int ix;
                if ((ix = baseX + o * step * constants[114]) <= constants[114] || ix >= pixelWidth - constants[114])
                    continue;

                if (hasFlag(ix, iy, constants[1])) {
                    outX[constants[2]] = ix;
                    outX[constants[32]] = iy;
                    return constants[32] != 0;
                }
            }

        }

        return constants[2] != 0;
    }

    /**
     * Builds each name as the prefix, then the index, then helpText, and loads the front and back
     * image for every slot from constants[32] upward. loadLayer later takes slot `layer` from both
     * arrays.
     */
    public static void loadImages() {
        if (guard != guard) {
        }
        for (int i = constants[32]; i < animFrames.length; i++) {
            animFrames[i] = MainCanvas.loadImage((new StringBuilder()).append(frontImagePrefix).append(i).append(helpText).toString());
            tileImages[i] = MainCanvas.loadImage((new StringBuilder()).append(backImagePrefix).append(i).append(helpText).toString());
        }

    }

    /**
     * Wakes every thread waiting in pause, pause(long) or pauseBriefly, but only if one of them
     * has set paused. The flag is cleared first, so a second call before the next pause does
     * nothing. notifyAll must be called while holding the lock.
     */
    public static void notifyWaiters() {
        if (guard != guard) {
        }
        synchronized (synchronized_lock) {
            if (paused) {
                paused = constants[2] != 0;
                synchronized_lock.notifyAll();
                return;
            }
        }
    }

    /**
     * Tries progressively wider searches and stops at the first success. First comes the
     * tile-snapped spot itself, then findFreeSpot with direction constants[32], then with
     * constants[132], then scanForWalkable one tile row higher with step constants[132], then with
     * constants[32]. The order decides which of several free spots wins.
     */
    public static boolean findNearestWalkable(int baseX, int baseY, int[] outX) {
        if (guard != guard) {
        }
        int y = snapToTile(baseY);
        if (hasFlag(baseX, y, constants[1])) {
            outX[constants[2]] = baseX;
            outX[constants[32]] = y;
            return constants[32] != 0;
        }
        if (findFreeSpot(baseX, y, constants[32], outX))
            return constants[32] != 0;
        if (findFreeSpot(baseX, y, constants[132], outX))
            return constants[32] != 0;
        if (scanForWalkable(baseX, y - constants[114], constants[132], outX))
            return constants[32] != 0;
        if (scanForWalkable(baseX, y - constants[114], constants[32], outX))
            return constants[32] != 0;
        else
            return constants[2] != 0;
    }

    /**
     * Accepts only the three mutually linked nodes at constants[32], constants[133] and
     * constants[100]. findPath grants these extra links and a level requirement for hops between
     * them.
     */
    public static boolean isTeleporter(int type) {
        if (guard != guard) {
        }
        if (type == constants[32] || type == constants[133] || type == constants[100])
            return constants[32] != 0;
        else
            return constants[2] != 0;
    }

    /**
     * Searches adjacency for the route with fewest hops from cameraOffset to dest, honouring the
     * player's level gates and the extra links below. It then carries out each step and returns
     * true only if cameraOffset equals dest at the end.
     */
    public static boolean findPath(int dest) {
        if (guard != guard) {
        }
        // currentLevel is set to dest before any check, so it changes even when the search fails.
        int cur = cameraOffset;
        currentLevel = dest;
        SynchronizedVector path = null;
        // An out-of-range start or dest, or a start with no neighbours, leaves path null, so the
        // call fails before anything moves.
        if (cur < 0 || cur >= adjacency.length || dest < 0 || dest >= adjacency.length || adjacency[cur].length <= 0)
            path = null;
        else {

            short start = (short) cur;
            // When an overlay is found, its width field is used as a node id. Teleporter nodes get
            // an extra link to that node, and steps into it are encoded with World.zoneBase.
            ItemInfo item = Actor.findOverlay(constants[2]);
            // shortest-path search; visited[] is true while a node is still open
            for (int i = constants[2]; i < visited.length; i++) {
                visited[i] = constants[32] != 0;
                distance[i] = constants[132];
                tileFlags2[i] = (short) constants[132];
            }

            // The search is Dijkstra's method with every link costing constants[32]. Each round
            // settles the open node with the smallest distance, until dest is settled or no open
            // node has a finite distance.
            distance[start] = constants[2];
            while (true) {
                // Once dest is settled, the route is rebuilt backward through tileFlags2. dest
                // itself is added plain, and each predecessor j is added with extra bits ORed in
                // when the step from j to k needs a special action.
                if (!visited[dest]) {
                    SynchronizedVector backward = new SynchronizedVector();
                    backward.addElement(dest);
                    int k = dest;
                    for (; k != start; k = tileFlags2[k]) {
                        int j;
                        // A step between two members of the hazard group, other than into
                        // constants[109], is encoded with constants[159], constants[160], and the
                        // target's position in the group shifted by constants[56] and masked by
                        // constants[161]. For example, a step into constants[63] stores
                        // hazardIndex constants[1].
                        if (isHazard(j = tileFlags2[k])) {
                            if (isHazard(k) && k != constants[109]) {
                                int hazardIndex = constants[32];
                                if (k == constants[27])
                                    hazardIndex = constants[32];
                                else if (k == constants[63])
                                    hazardIndex = constants[1];
                                else if (k == constants[44])
                                    hazardIndex = constants[33];
                                else if (k == constants[29])
                                    hazardIndex = constants[3];
                                else if (k == constants[59])
                                    hazardIndex = constants[5];
                                else if (k == constants[38])
                                    hazardIndex = constants[6];
                                else if (k == constants[137])
                                    hazardIndex = constants[7];
                                j |= constants[159] | constants[160] | (hazardIndex << constants[56]) & constants[161];
                            } else if (k == constants[110])
                                j |= constants[159] | constants[162] | constants[163];
                        } else if (isTeleporter(j))
                            if (isTeleporter(k)) {
                                // A step from one teleporter node to another stores which of the
                                // three targets it is, in the same shifted and masked field.
                                int teleporterIndex = constants[2];
                                if (k == constants[32])
                                    teleporterIndex = constants[2];
                                else if (k == constants[133])
                                    teleporterIndex = constants[32];
                                else if (k == constants[100])
                                    teleporterIndex = constants[1];
                                j |= constants[159] | constants[164] | (teleporterIndex << constants[56]) & constants[161];
                            } else if (item != null && k == item.width) {
                                // A step from a teleporter into the overlay node is encoded as a
                                // zone move, using World.zoneBase in the index field.
                                j |= constants[159] | constants[165] | (World.zoneBase << constants[56]) & constants[161] | constants[166];
                            } else {
                                // Other steps out of a teleporter are matched against literal node
                                // ids. Each listed target gets its own fixed combination of bits,
                                // and any other target is stored as the plain predecessor.
                                switch (k) {
                                    default:
                                        break;

                                    case 157:
                                        j |= constants[159] | constants[163] | constants[169];
                                        break;

                                    case 80:
                                        j |= constants[159] | constants[167] | constants[125];
                                        break;

                                    case 98:
                                        j |= constants[159] | constants[165] | ((World.zoneBase + constants[1]) << constants[56]) & constants[161];
                                        break;

                                    case 104:
                                        j |= constants[159] | constants[165] | ((World.zoneBase + constants[1]) << constants[56]) & constants[161] | constants[125];
                                        break;

                                    case 105:
                                        j |= constants[159] | constants[163] | constants[166];
                                        break;

                                    case 113:
                                        j |= constants[159] | constants[165] | ((World.zoneBase + constants[33]) << constants[56]) & constants[161];
                                        break;

                                    case 114:
                                        j |= constants[159] | constants[163] | constants[130];
                                        break;

                                    case 125:
                                        j |= constants[159] | constants[163] | constants[168];
                                        break;

                                    case 139:
                                        j |= constants[159] | constants[162] | constants[163];
                                        break;

                                    case 94:
                                        j |= constants[159] | constants[163] | constants[129];
                                        break;

                                    case 91:
                                        j |= constants[159] | constants[163] | constants[125];
                                        break;
                                }
                            }
                        backward.addElement(j);
                    }

                    // Reversing gives the route from start to dest. Each element except the last
                    // holds the node a step leaves, possibly encoded, and the following element
                    // holds its target.
                    path = new SynchronizedVector();
                    for (int l = backward.size() - constants[32]; l >= 0; l--)
                        path.addElement(backward.elementAt(l));

                    break;
                }
                int bestDistance = constants[132];
                int best = constants[132];
                // A linear scan over all nodes picks the open node with the smallest known
                // distance. Ties go to the lowest node id, because only a strictly smaller
                // distance replaces the current best.
                for (int node = constants[2]; node < adjacency.length; node++)
                    if (visited[node] && distance[node] != constants[132] && (distance[node] < bestDistance || bestDistance == constants[132])) {
                        bestDistance = distance[node];
                        best = (short) node;
                    }

                // No open node with a known distance remains, so dest cannot be reached and the
                // call returns false without moving.
                if (best == constants[132]) {
                    path = null;
                    break;
                }
                visited[best] = constants[2] != 0;
                boolean fromTeleporter = isTeleporter(best);
                short[] neighbours = adjacency[best];
                for (int n = constants[2]; n < neighbours.length; n++) {
                    short neighbour = neighbours[n];
                    if (!visited[neighbour])
                        continue;
                    boolean canEnter;
                    // Gates apply only when the local player is ready. For example, the teleporter
                    // nodes need level constants[6], and the node at constants[59] needs level
                    // constants[170]. Before the player is ready, every neighbour is allowed.
                    if (Actor.getLocalPlayer().ready) {
                        int level = Actor.getLocalPlayer().level;
                        if ((neighbour == constants[32] || neighbour == constants[133] || neighbour == constants[100]) && level < constants[6])
                            canEnter = constants[2] != 0;
                        else if ((neighbour == constants[27] || neighbour == constants[29] || neighbour == constants[137]) && level < constants[63])
                            canEnter = constants[2] != 0;
                        else if (neighbour == constants[59] && level < constants[170])
                            canEnter = constants[2] != 0;
                        else if (neighbour == constants[38] && level < constants[69])
                            canEnter = constants[2] != 0;
                        else if (neighbour == constants[63] && level < constants[59])
                            canEnter = constants[2] != 0;
                        else if (neighbour == constants[7] && level < constants[4])
                            canEnter = constants[2] != 0;
                        else
                            canEnter = constants[32] != 0;
                    } else {
                        canEnter = constants[32] != 0;
                    }
                    // A neighbour is improved only when it is allowed and reached more cheaply. A
                    // hop between two teleporter nodes additionally needs player level
                    // constants[34].
                    if (canEnter && (!fromTeleporter || !isTeleporter(neighbour) || Actor.getLocalPlayer().level >= constants[34]) && (distance[neighbour] == constants[132] || distance[neighbour] > distance[best] + constants[32])) {
                        distance[neighbour] = distance[best] + constants[32];
                        tileFlags2[neighbour] = (short) best;
                    }
                }

                // Teleporter nodes also link to the overlay node when it is still open. This link
                // is checked after the normal neighbours, so it can only improve the distance, not
                // replace a shorter one.
                if (fromTeleporter && item != null && visited[item.width] && (distance[item.width] == constants[132] || distance[item.width] > distance[best] + constants[32])) {
                    distance[item.width] = distance[best] + constants[32];
                    tileFlags2[item.width] = (short) best;
                }
                if (fromTeleporter) {
                    // World.altExit picks which of two fixed nodes every teleporter node also
                    // links to.
                    short exitNode = (short) (World.altExit ? constants[52] : constants[120]);
                    if (distance[exitNode] == constants[132] || distance[exitNode] > distance[best] + constants[32]) {
                        distance[exitNode] = distance[best] + constants[32];
                        tileFlags2[exitNode] = (short) best;
                    }
                }
                // While Actor.flagR is set, every settled node links to constants[109]. That node
                // then sits one hop beyond the cheapest settled node.
                if (Actor.flagR && (distance[constants[109]] == constants[132] || distance[constants[109]] > distance[best] + constants[32])) {
                    distance[constants[109]] = distance[best] + constants[32];
                    tileFlags2[constants[109]] = (short) best;
                }
            }
        }
        if (path == null)
            return constants[2] != 0;
        // Raising isPaused before walking lets code elsewhere stop the walk by clearing it.
        isPaused = constants[32] != 0;
        try {
            // walk the path one step at a time while each step is reached
            int step = cameraOffset;
            int stepIndex = constants[32];
            do {
                // The walk ends when the route is used up, when isPaused is cleared, or when
                // cameraOffset differs from the previous step's target. The last case means the
                // previous step did not arrive.
                if (stepIndex >= path.size() || !isPaused || step != cameraOffset)
                    break;
                int from = ((Integer) path.elementAt(stepIndex - constants[32])).intValue();
                // Masking with constants[149] strips the encoding bits and leaves the plain node
                // id of the target.
                int target = step = ((Integer) path.elementAt(stepIndex)).intValue() & constants[149];
                boolean retry = constants[2] != 0;
                int moveIndex = constants[132];
                if (from < 0) {
                    // A negative source element is an encoded step. Its map, zone and exit fields
                    // are cut out by shifting right by constants[114], constants[56] and
                    // constants[62] and masking, then handed to World.travel.
                    int map = from >> constants[114] & constants[86];
                    int zone = from >> constants[56] & constants[4];
                    int exit = from >> constants[62] & constants[4];
                    World.travel(map, zone, exit);
                } else if ((from < constants[93] || from > constants[109]) && target == constants[109]) {
                    // Entering constants[109] from outside the door range fails at once while the
                    // player's facing2 is positive.
                    if (Actor.getLocalPlayer().facing2 > 0)
                        return constants[2] != 0;
                    Piece piece;
                    // Without the Config piece constants[171], the call fails. If refresh is
                    // allowed and the player's maxHealth2 reaches constants[27], the entities are
                    // refreshed and the call waits one second before failing.
                    if ((piece = Config.findPiece(constants[171])) == null) {
                        if (Actor.canRefresh && Actor.getLocalPlayer().maxHealth2 >= constants[27]) {
                            AppController.refreshEntities();
                            AppController.sleepQuietly(1000L);
                            return constants[2] != 0;
                        } else
                            return constants[2] != 0;
                    }
                    PacketSender.getInstance().sendByteO(piece.speed);
                } else if (from == 0 || from == constants[13] || from == constants[19]) {
                    // From level 0, constants[13] or constants[19], the step is taken by walking
                    // to the first world sprite, attaching it to the player, and sending the
                    // select and follow-up packets for its id. A sprite in state constants[4] is
                    // left alone.
                    AnimatedSprite sprite;
                    if ((sprite = (AnimatedSprite) World.sprites.elementAt(constants[2])) != null && sprite.state != constants[4]) {
                        Actor.walkTo(sprite.tileX, sprite.tileY);
                        (Actor.getLocalPlayer().stats = sprite).parent = Actor.getLocalPlayer();
                        PacketSender.getInstance().sendSelect(sprite.info.id);
                        PacketSender.getInstance().sendThreeBytes((byte) constants[2], sprite.info.id, constants[2], constants[2]);
                        PacketSender.getInstance().sendThreeByteF(sprite.info.id, constants[2], constants[2]);
                    }
                } else {
                    // For a normal step, the target's position in the source node's neighbour list
                    // is used as the exit index. A target that is not a neighbour fails the call.
                    int index;
                    for (index = constants[2]; index < adjacency[from].length; index++)
                        if (adjacency[from][index] == target) {
                            moveIndex = index;
                            break;
                        }

                    if (moveIndex == constants[132])
                        return constants[2] != 0;
                    retry = constants[32] != 0;
                    // retry is enabled only for exit steps, because only they can be repeated by
                    // calling enterExit again.
                    enterExit(moveIndex);
                }
                long startTime = System.currentTimeMillis();
                // If the step has not already arrived, the thread waits on the lock: 2 s for
                // action-key targets, 5 s for others. notifyWaiters can cut the wait short.
                if (cameraOffset != target) {
                    boolean actionKey;
                    if (actionKey = isActionKey(target))
                        pauseBriefly();
                    else
                        pause();
                    if (retry) {
                        int attempt = constants[2];
                        int i;
                        // Up to constants[1] more tries for action-key targets, or constants[5]
                        // for others. Each try sleeps 1 s or 3 s, re-enters the exit and waits
                        // again, and the tries stop as soon as cameraOffset equals the target.
                        for (i = actionKey ? constants[1] : constants[5]; cameraOffset != target && attempt < i; attempt++) {
                            int ij = MainCanvas.frameCounter;
                            Thread.sleep(actionKey ? 1000L : 3000L);
                            enterExit(moveIndex);
                            if (actionKey)
                                pauseBriefly();
                            else
                                pause();
                        }

                    }
                    // An arrived step is padded to at least Config.stepDelay. If the step took
                    // 1200 ms and stepDelay is 2000, the thread sleeps another 800 ms.
                    if (cameraOffset == target) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        long remaining;
                        if ((remaining = Config.stepDelay - elapsed) > 0L)
                            Thread.sleep(remaining);
                    }
                } else {
                    // When cameraOffset already equals the target, the step costs only a 100 ms
                    // pause.
                    Thread.sleep(100L);
                }
                stepIndex++;
            } while (true);
        } catch (Exception exception) {
            // Any exception during the walk, including an interrupted sleep or a route element
            // that is not an Integer, makes the call return false.
            return constants[2] != 0;
        }
        isPaused = constants[2] != 0;
        // The result is taken from the level actually reached, not from the route. A walk stopped
        // early through isPaused returns false unless the player already stands on dest.
        if (cameraOffset == dest)
            return constants[32] != 0;
        else
            return constants[2] != 0;
    }
	/**
	 * Minimap pixels per tile, used by updateScroll and updateCamera to size the scrollable area.
	 */
	public static int tileScale;


	private static int scrollTargetX, scrollTargetY, scrollVelocityX, scrollVelocityY, scrollDeltaX, scrollDeltaY;



	private static String backgroundImagePath, auxString1, auxString2, auxString3, auxString4;

	// Always equal to itself, so the guarded blocks below never run.
	private static int opaqueGuard;

	/**
	 * Assigns the image paths, the helper strings and constantsData, each through
	 * decodeStringData. It must run before initConstants.
	 */
	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
		}
		groundImagePath = decodeStringData(new byte[] {});
		animSheetPath = decodeStringData(new byte[] {});
		iconImagePath = decodeStringData(new byte[] {});
		backgroundImagePath = decodeStringData(new byte[] {});
		altImagePath = decodeStringData(new byte[] {});
		auxString1 = decodeStringData(new byte[] {});
		auxString2 = decodeStringData(new byte[] {});
		auxString3 = decodeStringData(new byte[] {});
		auxString4 = decodeStringData(new byte[] {});
		constantsData = decodeStringData(new byte[] {});
	}

	/**
	 * Splits constantsData into groups of four chars and packs each group into one int, most
	 * significant char first. Chars left over when the length is not a multiple of four are
	 * dropped.
	 */
	private static void initConstants() {
		if (opaqueGuard != opaqueGuard) {
		}
		String s = constantsData;
		int n = s.length() / 4;
		constants = new int[n];
		for (int i = 0; i < n; i++) {
			// Chars are shifted without masking, so each must be below 256 or it spills into the
			// next field. For example, the chars 0, 0, 1, 44 give 256 + 44 = 300.
			constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Rounds a pixel coordinate down to its tile's edge: with tileSize 16, 37 becomes 32. Integer
	 * division truncates toward zero, so -5 becomes 0 rather than -16. snapToTile below computes
	 * the same result.
	 */
	public static final int alignToTile(int i) {
		if (opaqueGuard != opaqueGuard) {
		}
		return i / tileSize * tileSize;
	}

	public static final int snapToTile(int i) {
		if (opaqueGuard != opaqueGuard) {
		}
		return i / tileSize * tileSize;
	}

	/**
	 * Returns the flags of the tile under a pixel. Only an index outside the whole array yields
	 * constants[152]; an x past the right edge reads the next row's first tiles.
	 */
	public static final int getTileValue(int x, int y) {
		if (opaqueGuard != opaqueGuard) {
		}
		try {
			return tileFlags[y / tileSize * mapWidth2 + x / tileSize];
		} catch (Exception e) {
			return constants[152];
		}
	}

	/**
	 * Drops the reference to the current tile strip. loadLayer assigns a new one, and System.gc is
	 * only a request to the VM.
	 */
	public static void releaseImages() {
		if (opaqueGuard != opaqueGuard) {
		}
		shadowImage = null;
		System.gc();
	}

	/**
	 * Each image is loaded only while its field is still null, so repeated calls keep the first
	 * loaded images.
	 */
	static final void loadImages2() {
		if (opaqueGuard != opaqueGuard) {
		}
		if (groundImage == null) groundImage = MainCanvas.loadImage(groundImagePath);
		if (animSheet == null) animSheet = MainCanvas.loadImage(animSheetPath);
		if (iconImage == null) iconImage = MainCanvas.loadImage(iconImagePath);
		if (backgroundImage == null) backgroundImage = MainCanvas.loadImage(backgroundImagePath);
		if (altImage == null) altImage = MainCanvas.loadImage(altImagePath);
		System.gc();
	}

	/**
	 * Computes where the minimap should scroll so the player sits in the middle of the view,
	 * clamped to the map. updateCamera then eases toward this target.
	 */
	public static void updateScroll() {
		if (opaqueGuard != opaqueGuard) {
		}
		scrollTargetX = Actor.getLocalPlayer().tileX / constants[0];
		scrollTargetY = Actor.getLocalPlayer().tileY / constants[0];
		// With a map 200 wide, viewWidth 80, and viewWidth / constants[1] equal to 40: a player at
		// 190 exceeds 160 and gets 120, a player at 30 gets 0, and a player at 100 gets 60.
		if (scrollTargetX > mapWidth2 * tileScale - viewWidth / constants[1])
			scrollTargetX = mapWidth2 * tileScale - viewWidth;
		else if (scrollTargetX < viewWidth / constants[1])
			scrollTargetX = constants[2];
		else scrollTargetX -= viewWidth / constants[1];
		// The y target is clamped at the top first, and then the bottom clamp always applies. On a
		// map shorter than the view, the target therefore ends up negative.
		if (scrollTargetY < viewHeight / constants[1])
			scrollTargetY = constants[2];
		else scrollTargetY -= viewHeight / constants[1];
		if (scrollTargetY > mapHeight2 * tileScale - viewHeight) scrollTargetY = mapHeight2 * tileScale - viewHeight;
	}

	/**
	 * Moves the minimap scroll a fraction of the way toward its target each call, giving an eased
	 * motion. It does nothing when the whole map fits inside the view in both directions.
	 */
	public static void updateCamera() {
		if (opaqueGuard != opaqueGuard) {
		}
		if (mapWidth2 * tileScale < viewWidth && mapHeight2 * tileScale < viewHeight) return;
		if (scrollY != scrollTargetY) {
			// The subtraction binds tighter than the shift, so the distance is shifted left by
			// constants[1] and added to a velocity. The scroll then moves by the velocity shifted
			// right by constants[3], and masking with constants[4] keeps only the remainder for
			// the next call. Were these values 1, 3 and 7, a distance of 20 would give 40 and move
			// the scroll by 5.
			scrollDeltaY = scrollTargetY - scrollY << constants[1];
			scrollVelocityY += scrollDeltaY;
			scrollY += scrollVelocityY >> constants[3];
			scrollVelocityY &= constants[4];
		}
		if (scrollX != scrollTargetX) {
			scrollDeltaX = scrollTargetX - scrollX << constants[1];
			scrollVelocityX += scrollDeltaX;
			scrollX += scrollVelocityX >> constants[3];
			scrollVelocityX &= constants[4];
		}
	}

	/**
	 * Stores a level's raw bytes at the given index, reading the stream to its end. The stream is
	 * not closed here, so the caller keeps ownership of it. Any failure is swallowed and leaves
	 * the slot as it was.
	 */
	public static void loadChunk(int index, InputStream stream) {
		if (opaqueGuard != opaqueGuard) {
		}
		try {
			// An index past the end grows the array to index + constants[27] slots, keeping the
			// old entries, so later indices nearby fit without regrowing.
			if (chunks.length <= index) {
				byte[][] newChunker = new byte[index + constants[27]][];
				System.arraycopy(chunks, constants[2], newChunker, constants[2], chunks.length);
				chunks = newChunker;
			}
			chunks[index] = new byte[stream.available()];
			new DataInputStream(stream).readFully(chunks[index]);
		} catch (Exception e) {}
	}

	/**
	 * Same as pause with a 2000 ms limit. findPath uses it for action-key targets.
	 */
	public static void pauseBriefly() {
		if (opaqueGuard != opaqueGuard) {
		}
		synchronized (synchronized_lock) {
			paused = constants[32] != 0;
			try {
				synchronized_lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Returns the tile-aligned y if that spot has all bits of constants[1]. Otherwise it tries
	 * constants[7] rows, starting constants[137] pixels above and moving down constants[114] each
	 * time, and takes the first one inside the map. If none qualifies, it falls back to the
	 * aligned y.
	 */
	public static int findFreeRow(int col, int y) {
		if (opaqueGuard != opaqueGuard) {
		}
		int tile = alignToTile(y);
		if (hasFlag(col, tile, constants[1])) return tile;
		for (int k = constants[2]; k < constants[7]; k++) {
			int candidate = tile - constants[137] + k * constants[114];
			if (candidate > 0 && candidate < pixelHeight && hasFlag(col, candidate, constants[1])) return candidate;
		}
		return tile;
	}

	/**
	 * Draws the overlay bits for each visible cell: groundImage for constants[68], an animated
	 * frame for constants[31], and the tile strip for constants[71]. On suitable pointer devices
	 * it also repeats the last row below the map. It draws nothing on devices without a pointer.
	 */
	public static final void render(ScaledGraphics graphics) {
		if (opaqueGuard != opaqueGuard) {
		}
		if (MainCanvas.noPointer) return;
		for (int col = World.visibleStartCol; col < World.visibleEndCol; col++) {
			for (int row = World.visibleStartRow; row < World.visibleEndRow; row++) {
				Image image;
				if (layer == constants[3]) image = altImage;
				else image = backgroundImage;
				if ((getTileFlags(col, row) & constants[68]) == constants[68])
					graphics.drawImage(groundImage, col * tileSize, row * tileSize, constants[2]);
				// The frame row is (frameCounter % constants[8]) >> constants[1], times
				// constants[114], so several frames share one picture. altImage replaces
				// backgroundImage when the layer is constants[3].
				if ((getTileFlags(col, row) & constants[31]) == constants[31])
					graphics.drawImage(image, constants[2], (MainCanvas.frameCounter % constants[8] >> constants[1]) * constants[114], constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
				if ((getTileFlags(col, row) & constants[71]) == constants[71])
					graphics.drawImage(shadowImage, constants[2], (tiles[row * mapWidth2 + col] - constants[32]) * tileSize, constants[114], constants[114], constants[2], col * tileSize, row * tileSize, constants[2]);
			}
		}
		// When the view reaches the bottom rows, rows constants[32] through constants[3] below the
		// last row are filled: with the animated sheet where the bottom tile has constants[29],
		// otherwise with that tile's id or fallbackTile.
		if (layer != constants[3] && MainCanvas.hasPointer && MainCanvas.hasPointerLarge && World.visibleEndRow >= mapHeight2 - constants[1]) {
			for (int col = World.visibleStartCol; col < World.visibleEndCol; col++) {
				int bottomRow = mapHeight2 - constants[1];
				int spriteIndex = tiles[bottomRow * mapWidth2 + col] - constants[32];
				if ((getTileFlags(col, bottomRow) & constants[29]) == constants[29]) {
					for (int k = constants[32]; k <= constants[3]; k++)
						graphics.drawImage(animSheet, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], col * tileSize, (bottomRow + k) * tileSize, constants[2]);
				} else {
					// This assignment persists in the field, so fallbackTile stays at
					// constants[89] until renderMap meets another trigger id.
					if (cameraOffset == constants[31]) fallbackTile = constants[89];
					if ((getTileFlags(col, bottomRow) & constants[1]) == constants[1] || (getTileFlags(col, bottomRow) & constants[31]) == constants[31])
						spriteIndex = fallbackTile;
					if (spriteIndex >= 0) {
						for (int k = constants[32]; k <= constants[3]; k++)
							graphics.drawImage(shadowImage, constants[2], spriteIndex * tileSize, constants[114], constants[114], constants[2], col * tileSize, (bottomRow + k) * tileSize, constants[2]);
					}
				}
			}
		}
	}

	/**
	 * Decodes a byte array whose last two bytes hold a 16-bit big-endian checksum of the decoded
	 * bytes. A mismatch returns an empty string, and the decoded bytes are read as UTF-8.
	 */
	private static String decodeStringData(byte[] encoded) {
		if (opaqueGuard != opaqueGuard) {
		}
		int len = encoded.length - 2;
		byte[] result = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			result[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
		}
		int checksum = 0;
		// The checksum multiplies by 31 and adds each byte, keeping 16 bits. The bytes 65 and 66
		// give 65, then 65 * 31 + 66 = 2081, which must be stored as 0x08 and 0x21.
		for (int i = 0; i < len; i++) checksum = checksum * 31 + (result[i] & 0xff) & 0xffff;
		int expected = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
		if (checksum != expected) return "";
		try {
			return new String(result, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

    private static int adjustedX;

    private static int offsetX;

    /**
     * True only when every bit of flag is set on the tile under the pixel. A tile holding 4 fails
     * a query for 6. Any exception, including an index outside the array, gives false.
     */
    public static final boolean hasFlag(int x, int y, int flag) {
        if (guard != guard) {
        }

        try {
            y = y / tileSize * mapWidth2;
            x /= tileSize;

            return (tileFlags[y + x] & flag) == flag ? constants[32] != 0 : constants[2] != 0;

        } catch (Exception e) {
            return constants[2] != 0;
        }
    }

    /**
     * Maps an action-key node id to another id through literal cases. Ids that are not action
     * keys, and action keys without a case, return constants[132].
     */
    public static int tileToFrame(int tileFlags) {
        if (guard != guard) {
        }

        if (isActionKey(tileFlags)) {
            switch (tileFlags) {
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
            }
        }

        return constants[132];
    }

    /**
     * Decides from cameraOffset alone, not from any tile: true for constants[73], for the
     * inclusive ranges constants[54] to constants[112] and constants[76] to constants[72], and for
     * constants[174].
     */
    public static boolean isLiquidTile() {
        if (guard != guard) {
        }

        return cameraOffset == (constants[73]) ? constants[32] != 0 : cameraOffset >= constants[54] && cameraOffset <= constants[112] ? constants[32] != 0 : cameraOffset >= constants[76] && cameraOffset <= constants[72] ? constants[32] != 0 : cameraOffset == (constants[174]) ? constants[32] != 0 : constants[2] != 0;
    }

    /**
     * True for the seven fully linked group nodes and for constants[109]. findPath encodes steps
     * between two of these, but not steps into constants[109].
     */
    public static boolean isHazard(int tileFlags) {
        if (guard != guard) {
        }

        return tileFlags == (constants[27]) ? constants[32] != 0 : tileFlags == (constants[63]) ? constants[32] != 0 : tileFlags == (constants[44]) ? constants[32] != 0 : tileFlags == (constants[29]) ? constants[32] != 0 : tileFlags == (constants[59]) ? constants[32] != 0 : tileFlags == (constants[38]) ? constants[32] != 0 : tileFlags == (constants[137]) ? constants[32] != 0 : tileFlags == (constants[109]) ? constants[32] != 0 : constants[2] != 0;
    }

    /**
     * Takes a column and a row (the second argument is the row). Any index outside the array
     * returns constants[152].
     */
    private static int getTileFlags(int tileX, int tileFlags) {
        if (guard != guard) {
        }

        try {
            return TileMap2.tileFlags[tileFlags * TileMap2.mapWidth2 + tileX];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /**
     * Main tile pass over the visible rectangle. For each cell, n starts as the tile id minus
     * constants[32], which is the row of the tile strip. Layer-specific rules below may draw a
     * substitute and skip the cell; otherwise the common draw at the end handles parallax, split,
     * or plain tiles.
     */
    public static final void drawTiles(ScaledGraphics g) {
        if (guard != guard) {
        }

        for (int i = World.visibleStartCol; i < World.visibleEndCol; ++i) {
            for (int j = World.visibleStartRow; j < World.visibleEndRow; ++j) {
                int n = tiles[j * mapWidth2 + i] - constants[32];

                // Cells with the constants[71] bit are skipped entirely, because render draws
                // them.
                if ((getTileFlags(i, j) & constants[71]) != constants[71]) {
                    // On layer constants[3], cells with constants[31] are drawn from the tile
                    // above: a few ids map to fixed strip rows, a listed group is left empty, and
                    // other valid ids are drawn with their own row before the cell continues to
                    // the common draw.
                    if (layer == constants[3] && (getTileFlags(i, j) & constants[31]) == constants[31]) {
                        int aboveRow = j - constants[32];
                        n = tiles[aboveRow * mapWidth2 + i] - constants[32];

                        if (n == constants[4]) {
                            g.drawImage(shadowImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == constants[5]) {
                            g.drawImage(shadowImage, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == constants[64] || n == constants[44] || n == constants[4]) {
                            g.drawImage(shadowImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == constants[39] || n == constants[141] || n == constants[11]) {
                            g.drawImage(shadowImage, constants[2], constants[13] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == constants[114] || n == constants[58] || n == constants[56] || n == constants[57] || n == constants[66] || n == constants[0] || n == constants[30]) {
                            // Tiles above in this group leave the cell undrawn on this layer.
                            continue;
                        } else if (n != (constants[132])) {
                            g.drawImage(shadowImage, constants[2], n * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);

                        } else if (n == (constants[132])) {
                            continue;
                        }
                    }

                    // On layer constants[32], animated cells use the sheet with frameCounter %
                    // constants[3] as the frame. Cells with constants[31] or constants[68] take
                    // their look from the tile above: animated, or the fixed strip offset
                    // constants[142] when the tile above has constants[43].
                    if (layer == (constants[32])) {
                        if ((getTileFlags(i, j) & constants[29]) == constants[29]) {
                            g.drawImage(animSheet, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if ((getTileFlags(i, j) & constants[31]) != constants[31] && (getTileFlags(i, j) & constants[68]) != constants[68]) {
                        } else if ((getTileFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                            g.drawImage(animSheet, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if ((getTileFlags(i, j - constants[32]) & constants[43]) == constants[43]) {
                            g.drawImage(shadowImage, constants[2], constants[142], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        }
                    }

                    // On layer constants[1], the animation advances every few frames through
                    // (frameCounter % constants[8]) >> constants[32]. Two specific ids get the
                    // icon animation or strip row constants[92] instead of their own row.
                    if (layer == (constants[1])) {
                        if ((getTileFlags(i, j) & constants[29]) == (constants[29])) {
                            g.drawImage(animSheet, constants[2], constants[114] * (MainCanvas.frameCounter % constants[8] >> constants[32]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == (constants[63])) {
                            g.drawImage(iconImage, constants[2], constants[114] * (MainCanvas.frameCounter % constants[8] >> constants[32]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == (constants[107])) {
                            g.drawImage(shadowImage, constants[2], constants[92] * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else {
                            if ((getTileFlags(i, j) & constants[31]) == (constants[31]) || (getTileFlags(i, j) & constants[68]) == (constants[68])) {
                                if ((getTileFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                                    g.drawImage(animSheet, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                                    continue;

                                } else if ((getTileFlags(i, j - constants[32]) & constants[43]) == (constants[43])) {
                                    // The tile above (not shifted by constants[32]) picks the
                                    // substitute. An id of constants[12] becomes constants[46];
                                    // constants[66] or constants[67] look one more row up; ids
                                    // below constants[127] become constants[57]; others become
                                    // constants[81]. The source row is n times constants[114].
                                    n = getTile(i, j - constants[32]);

                                    if (n == (constants[12])) {
                                        n = constants[46];

                                    } else if (n == (constants[66]) || n == constants[67]) {
                                        n = getTile(i, j - constants[1]);

                                        if (n == (constants[12])) {
                                            n = constants[46];

                                        } else if (n < (constants[127])) {
                                            n = constants[57];
                                        }
                                    } else if (n < (constants[127])) {
                                        n = constants[57];

                                    } else {
                                        n = constants[81];
                                    }

                                    g.drawImage(shadowImage, constants[2], n * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                                    continue;

                                }
                            }
                        }
                    }

                    // Layer constants[33] follows the same pattern, with the icon animation for id
                    // constants[58].
                    if (layer == constants[33]) {
                        if ((getTileFlags(i, j) & constants[29]) == constants[29]) {
                            g.drawImage(animSheet, constants[2], constants[114] * (MainCanvas.frameCounter % constants[8] >> constants[32]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else if (n == (constants[58])) {
                            g.drawImage(iconImage, constants[2], constants[114] * (MainCanvas.frameCounter % constants[8] >> constants[32]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                            continue;

                        } else {
                            if ((getTileFlags(i, j) & constants[31]) == (constants[31]) || (getTileFlags(i, j) & constants[68]) == (constants[68])) {
                                if ((getTileFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                                    g.drawImage(animSheet, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]), constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                                    continue;

                                } else if ((getTileFlags(i, j - constants[32]) & constants[43]) == (constants[43])) {
                                    n = getTile(i, j - constants[32]);

                                    if (n == (constants[119])) {
                                        n = getTile(i, j - constants[1]);
                                    }

                                    if (n == (constants[40])) {
                                        n = constants[39];
                                    }

                                    // Here the id from the row above is shifted by a literal 1
                                    // rather than constants[32].
                                    g.drawImage(shadowImage, constants[2], (n - 1) * constants[114], constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                                    continue;

                                }
                            }
                        }
                    }

                    // Tiles with this flag are drawn at a parallax-shifted x position
                    if ((getTileFlags(i, j) & constants[62]) == (constants[62])) {
                        // The offset from the camera is scaled by (tileSize - constants[1]) /
                        // tileSize and then rebuilt. With tileSize 16 and a reduction of 2, an
                        // offset of 160 becomes 140, so these tiles trail the camera.
                        offsetX = i * tileSize - World.cameraX - World.originX;
                        adjustedX = offsetX * (tileSize - constants[1]) / tileSize + World.originX;
                        g.drawImage(shadowImage, constants[2], n * tileSize, constants[114], constants[114], constants[2], adjustedX + World.cameraX, j * tileSize, constants[2]);

                    } else if ((getTileFlags(i, j) & constants[143]) == constants[143]) {
                        // A cell marked through setTileFlag is drawn as a strip constants[32]
                        // pixels tall at its top, then as the full tile drawn constants[32] pixels
                        // lower, which makes it look pushed down.
                        if (n != (constants[132])) {
                            g.drawImage(shadowImage, constants[2], n * tileSize, constants[114], constants[32], constants[2], i * tileSize, j * tileSize, constants[2]);
                            g.drawImage(shadowImage, constants[2], n * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize + constants[32], constants[2]);

                        }
                    } else if (n != (constants[132])) {
                        // Plain draw: the row given by n is copied into the cell. The
                        // constants[132] value marks an empty cell, which is not drawn.
                        g.drawImage(shadowImage, constants[2], n * tileSize, constants[114], constants[114], constants[2], i * tileSize, j * tileSize, constants[2]);
                    }
                }
            }
        }
    }

    /**
     * Inclusive range test from constants[93] to constants[109]. findPath's door check uses the
     * same bounds to decide whether a step into constants[109] needs the Config piece.
     */
    public static boolean isDoorTile(int tileFlags) {
        if (guard != guard) {
        }

        return tileFlags >= constants[93] && tileFlags <= constants[109] ? constants[32] != 0 : constants[2] != 0;
    }

    /**
     * Drops the old strip first so the collector can reclaim it, then takes the images for the
     * current layer. drawTiles and render draw from shadowImage, and renderMap draws from
     * cursorImage, so this must run after loadImages and before renderMap.
     */
    public static void loadLayer() {
        if (guard != guard) {
        }

        shadowImage = null;
        System.gc();
        shadowImage = animFrames[layer];
        cursorImage = tileImages[layer];
    }

    public static byte stage;
    public static int lastTick;
    public static short spriteIndex;
}
