package game8;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * All state lives in static fields, so there is one shared copy, built once by the static block
 * below the first time the class is used. If that block throws, the class fails to initialize and
 * later uses of it fail too.
 */
public final class TileMap {

	private static Image backSheet;
	private static int deltaX;
	private static int posX;
	private static int posY;
	public static int mapPixelWidth;
	public static int height;
	private static int[] statusValues;
	private static String imageSuffix;
	public static String[] menuLabels;
	private static int[] costs;
	private static String framePrefix;
	private static String overlayPath;
	public static int height2;
	public static byte moveDelay;
	public static int gameMode;
	private static int pauseTimer;
	private static int frameIndex;
	public static TileSet tileSet;
	private static Image[] frameImages;
	public static TileSet backDisplay;
	public static int viewWidth;
	private static Image altSheet;
	public static short animPhase;
	private static Image spriteSheet;
	private static int[] constants;
	public static boolean searching;
	public static String playerName;
	private static String auxPath;
	public static int viewHeight;
	private static Object lock;
	private static Image blockImage;
	private static Image[] tileImages;
	private static int cellWidth;
	public static int screenWidth;
	public static byte tileSize;
	public static short bossIndex;
	public static char[] textBuffer;
	public static boolean loadPending;
	private static short[] parents;
	private static Image buttonImage;
	private static String altTilePath;
	private static int ammoCount;
	private static String edgePath;
	public static int damageValue;
	public static int experienceCount;
	public static int healthTotal;
	private static short[][] neighbors;
	private static int bestTime;
	private static int fuelLevel;
	public static int highScore;
	private static Image overlayImage;
	public static int scoreValue;
	public static Image background;
	private static boolean[] inOpenSet;
	private static String sheetPath;
	private static byte[][] chunks;
	public static int cellSize;
	private static int checkValue;
	public static int jumpCount;
	public static int livesCount;
	private static String fontPath;
	public static String currentMessage;
	private static String mapPath;
	public static Vector eventQueue;
	public static byte directionByte;
	private static Image altImage;
	private static int mapWidth;
	private static String resourcePathPrefix;
	public static int[] tileFlags;
	public static int jumpHeight;
	private static int textOffset;
	public static byte fadeAlpha;
	public static int enemyCount;

	static {
		TileMap.initFlags();
		TileMap.initIntTable();
		// Every later line indexes constants, so the two calls above must leave it filled before
		// this point. The byte cast keeps only the low 8 bits, so a table value above 127 becomes
		// negative here.
		tileSize = (byte) constants[114];
		currentMessage = null;
		playerName = "";
		eventQueue = new Vector();
		tileSet = new TileSet();
		backDisplay = new TileSet();
		cellSize = constants[1];
		// The array has cellSize slots. The two indices written below must both be smaller than
		// constants[1], or the initializer throws ArrayIndexOutOfBoundsException.
		int[] sr0 = new int[constants[1]];
		sr0[constants[2]] = constants[175];
		sr0[constants[32]] = constants[176];
		statusValues = sr0;
		// These four arrays share one length and are indexed by the same node number, so they must
		// stay the same size. Every node number used in the lists below must be below
		// constants[177], and must fit in a short because the lists store it as one.
		neighbors = new short[constants[177]][];
		inOpenSet = new boolean[constants[177]];
		costs = new int[constants[177]];
		parents = new short[constants[177]];
		// Each entry lists the nodes reachable in one step from that node. Most links appear in
		// both lists, but not all. Here the node points to constants[133], and that node's list
		// does not point back, so a link is one-way unless both ends name each other.
		neighbors[constants[2]] = new short[] {
			(short) constants[133]
		};
		// This node, constants[133] and constants[100] all list each other plus the same ten
		// further nodes. Reaching any one of the three gives one-step access to the whole shared
		// set.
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
		// Nodes constants[27], [63], [44], [29], [59], [38] and [137] each list all six others and
		// constants[110]. Each adds two links of its own, so most of these lists hold 9 entries.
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
		// Another one-way link: constants[32] does not list this node, so a walk can leave here
		// but never return.
		neighbors[constants[19]] = new short[] {
			(short) constants[32]
		};
		// Zero-length or not, these slots get a real array rather than null. A loop over their
		// lists runs without a null check. Slots never assigned in this block stay null, so walks
		// must only reach assigned nodes.
		neighbors[constants[20]] = new short[constants[2]];
		neighbors[constants[21]] = new short[constants[2]];
		neighbors[constants[42]] = new short[constants[2]];
		neighbors[constants[22]] = new short[constants[2]];
		neighbors[constants[23]] = new short[constants[2]];
		neighbors[constants[35]] = new short[constants[2]];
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
		// This node is reached from three separate chains but has its own list set to the same
		// constant length as the slots above.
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
		neighbors[constants[52]] = new short[] {
			(short) constants[76],
			(short) constants[54]
		};
		// Three parallel branches (constants[188], [77] and [78]) each link this node to
		// constants[72], so there are three routes between the two.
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
		// The three middle nodes each link both ends, so any of them joins constants[121] to this
		// node.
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
		// A star: the four outer nodes link only to this centre, and the centre links back to
		// each.
		neighbors[constants[109]] = new short[] {
			(short) constants[93],
			(short) constants[90],
			(short) constants[108],
			(short) constants[191]
		};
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
		// These three nodes form a triangle, each listing the other two.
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
		gameMode = constants[132];
		// Both flags derive from the table entry that also starts the chunk loop below. Changing
		// that entry shifts all three together.
		searching = constants[2] != 0;
		loadPending = constants[2] != 0;
		lock = new Object();
		// One slot per node number. A chunk whose resource cannot be read stays null, so readers
		// must check each entry before use.
		chunks = new byte[constants[177]][];
		// Load each data chunk from the bundled resources; a missing chunk is skipped
		for (int i = constants[2]; i < constants[177]; i++) {
			InputStream in = null;
			try {
				in = "".getClass().getResourceAsStream(resourcePathPrefix.concat(String.valueOf(i)));
				// The buffer is sized from available() before reading, then filled by a single
				// read call.
				chunks[i] = new byte[in.available()];
				in.read(chunks[i]);
				in.close();
			} catch (Exception e) {
				// in may still be null here. The close is wrapped so that the NullPointerException
				// it then throws is swallowed and the loop moves on to the next index.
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
			// This close runs after a successful read that already closed the stream. Any failure
			// from the second close is ignored.
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		// Both image arrays share the length constants[6] and start with every slot null.
		frameImages = new Image[constants[6]];
		tileImages = new Image[constants[6]];
	}

}
