package game20;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * All state here is static and is set up once in the static initializer when the class is first
 * used. An exception not caught inside that block leaves the class unusable for the rest of the
 * run.
 */
public final class TileMap2 {
	private static Image			backgroundImage;
	private static int				direction;
	private static int				spawnDelay;
	private static int				mapWidth2;
	public static int				mapHeight;
	public static int				tileSize2;
	private static int[]			spawnCounts;
	private static String			frontImagePrefix;
	public static String[]			menuItems;
	private static int[]			distance;
	private static String			backImagePrefix;
	private static String			groundImagePath;
	public static int				attackPower;
	public static byte				gameState;
	public static int				currentLevel;
	private static int				tickCount;
	private static int				timer;
	public static MapData			mapData;
	private static Image[]			animFrames;
	public static MapData			buffer;
	public static int				rowCount;
	private static Image			groundImage;
	public static short				originX;
	private static Image			animSheet;
	/**
	 * Every size, index and starting value in the static initializer is read from this table.
	 */
	private static int[]			constants;
	public static boolean			isPaused;
	public static String			statusMessage;
	private static String			iconImagePath;
	public static int				layer;
	private static Object			synchronized_lock;
	private static Image			altImage;
	private static Image[]			tileImages;
	private static int				animFrame;
	public static int				pixelWidth;
	public static byte				tileSize;
	public static short				originY;
	public static char[]			tiles2;
	public static boolean			paused;
	private static short[]			tileFlags2;
	private static Image			iconImage;
	private static String			altImagePath;
	private static int				animDelay;
	private static String			animSheetPath;
	public static int				energy;
	public static int				scrollOffset;
	public static int				lineOffset;
	private static short[][]		adjacency;
	private static int				pathIndex;
	private static int				loadProgress;
	public static int				viewWidth;
	private static Image			shadowImage;
	public static int				viewHeight;
	public static Image				mapImage;
	/**
	 * This is indexed by node and is the same length as adjacency.
	 */
	private static boolean[]		visited;
	private static String			helpText;
	/**
	 * This holds one raw byte array per node index. An entry is null when its resource could not
	 * be read.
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
		// Both calls must stay first, because every statement after them indexes constants.
		initStatics();
		initConstants();

		// tileSize is a byte, so a constants[114] value above 127 would wrap. The same
		// constants[114] is also used as a node index in adjacency.
		tileSize = (byte) constants[114];
		currentLevelName = null;
		statusMessage = "";

		eventList = new Vector();
		mapData = new MapData();
		buffer = new MapData();
		stepCount = constants[1];

		// spawnCounts has constants[1] slots. stepCount above starts at that same length.
		spawnCounts = new int[constants[1]];
		// Only the slots at constants[2] and constants[32] are filled; the rest keep 0. Both
		// indexes must stay under constants[1].
		spawnCounts[constants[2]] = constants[175];
		spawnCounts[constants[32]] = constants[176];
		// adjacency, visited, distance and tileFlags2 are parallel arrays of constants[177]
		// entries, one slot per node. Every node index written below must stay under that length,
		// or the static initializer throws. Neighbours are stored as short, so a value above 32767
		// would wrap to a negative number.
		adjacency = new short[constants[177]][];
		visited = new boolean[constants[177]];
		distance = new int[constants[177]];
		tileFlags2 = new short[constants[177]];
		// neighbour lists of every node
		adjacency[constants[2]] = new short[] { (short) constants[133] };
		// constants[32], 133 and 100 each list the other two plus the same tail (47, 50, 121, 88,
		// 84, 156, 110, 83, 36). Any change to that tail has to be copied into all three lists.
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
		// constants[27], 63, 44, 29, 59, 38 and 137 each list the other six plus constants[110].
		// Adding or removing a member of this group means editing all seven lists, because nothing
		// mirrors an entry automatically.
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
		// An empty array gives a node a zero-length neighbour list. Slots never assigned in this
		// block stay null instead.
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
		// constants[187] is named by 103, 95 and 186 but lists nothing back, so walks that follow
		// these lists stop there.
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
		adjacency[constants[109]] = new short[] {
				(short) constants[93],
				(short) constants[90],
				(short) constants[108],
				(short) constants[191] };
		// constants[110] lists only constants[116], even though many hub lists point to it.
		// Entries here point one way unless both ends name each other.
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
		// constants[156], 157 and 158 all list one another. The only way in from outside is the
		// link to 156 held in the hub lists.
		adjacency[constants[158]] = new short[] {
				(short) constants[157], (short) constants[156] };

		currentLevel = constants[132];
		// Both pause flags are set from the same test on constants[2], so they start out equal.
		isPaused = constants[2] != 0;
		paused = constants[2] != 0;
		synchronized_lock = new Object();
		// load the raw data chunks bundled as numbered resources
		chunks = new byte[constants[177]][];
		for (int chunkIndex = constants[2]; chunkIndex < constants[177]; ++chunkIndex) {
			InputStream inputStream = null;
			// A missing resource makes getResourceAsStream return null. The NullPointerException
			// is swallowed, that chunk stays null, and the loop moves on to the next index. Any
			// other failure in this block is handled the same way.
			try {
				// The lookup goes through String's class rather than this one. Under the standard
				// Class rule, a name without a leading '/' is resolved against java.lang's
				// package, so resourcePrefix has to carry the full path.
				inputStream = "".getClass().getResourceAsStream(
						resourcePrefix.concat(String.valueOf(chunkIndex)));
				// The array is sized from available() on the newly opened stream and then filled
				// by a single read() call.
				chunks[chunkIndex] = new byte[inputStream.available()];
				inputStream.read(chunks[chunkIndex]);
				inputStream.close();
			} catch (Exception ignored) {
			} finally {
				// The stream may already be closed by the try block, or may be null. Whatever that
				// throws is swallowed here, so closing never stops the loop.
				try {
					inputStream.close();
				} catch (Exception ignored) {
				}
			}
		}
		// animFrames and tileImages both get constants[6] slots, so one index range fits both.
		// Every entry starts null.
		animFrames = new Image[constants[6]];
		tileImages = new Image[constants[6]];
	}

}
