package game5;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {

	private static Image edgeImage;

	private static int currentTile;

	private static int cameraX;

	private static int cameraY;

	public static int tileSize2;

	public static int yOffset;

	private static int[] lookupIndices;

	private static String encodedNumbers;

	public static String[] lines;

	private static int[] distances;

	private static String imageSuffix;

	private static String tileImageName;

	public static int viewX;

	public static byte direction;

	public static int currentNode;

	private static int mapCols;

	private static int mapRows;

	public static Entity primary;

	private static Image[] frameImages;

	public static Entity secondary;

	public static int marginX;

	private static Image altImage;

	public static short markerX;

	private static Image cachedTileImage;

	private static int[] constants;

	public static boolean running;

	public static String message;

	private static String edgeImageName;

	public static int targetX;

	private static Object lock;

	private static Image fontImage;

	private static Image[] tileImages;

	private static int animFrame;

	public static int originX;

	public static byte tileSize;

	public static short markerY;

	public static char[] charBuffer;

	public static boolean paused;

	private static short[] previous;

	private static Image animImage;

	private static String rowImageName;

	private static int mapWidth;

	private static String sideImageName;

	public static int targetY;

	public static int originY;

	public static int stepX;

	private static short[][] adjacency;

	private static int hitCount;

	private static int scrollX;

	public static int offsetX;

	private static Image overlayImage;

	public static int score;

	public static Image background;

	private static boolean[] markedCells;

	private static String overlayImageName;

	private static byte[][] layerData;

	public static int mode;

	private static int guardValue;

	public static int startNode;

	public static int endNode;

	private static String imagePathPrefix;

	public static String title;

	private static String maskPathPrefix;

	public static Vector vec;

	public static byte state;

	private static Image iconImage;

	private static int scrollY;

	private static String spriteNameD;

	public static int[] pathNodes;

	public static int xOffset;

	private static int tickCount;

	public static byte level;

	public static int stepY;

	static {
		// Every later value in this initializer is read from constants, and the loop below reads
		// spriteNameD, so these two calls must run first. Moving any field setup above them would
		// read an unset array.
		initTables();
		initNumbers();

		// The cast keeps only the low eight bits, so a table value above 127 would turn negative
		// here.
		tileSize = (byte) constants[114];

		title = null;

		message = "";

		vec = new Vector();

		primary = new Entity();

		secondary = new Entity();

		// mode and the length of lookupIndices come from the same table slot, so changing one
		// entry changes both.
		mode = constants[1];

		// The two slots written below, constants[2] and constants[32], must each be smaller than
		// constants[1], or class loading fails with an index error.
		lookupIndices = new int[constants[1]];
		lookupIndices[constants[2]] = constants[175];
		lookupIndices[constants[32]] = constants[176];

		// adjacency, markedCells, distances, previous and layerData are all sized by
		// constants[177], so they form parallel per-node arrays. Any node index stored in a row
		// must stay below that length.
		adjacency = new short[constants[177]][];

		markedCells = new boolean[constants[177]];

		distances = new int[constants[177]];

		// previous holds node indices as short, so every index it may hold has to fit in a short.
		previous = new short[constants[177]];

		// Neighbour lists of the map graph
		short[] row;

		// Each row is created with an exact length and then filled slot by slot. A slot left
		// unassigned keeps the default 0 and would read as a link to node 0, so the length and the
		// number of assignments must match whenever a row is edited.
		row = new short[constants[32]];
		row[constants[2]] = (short)constants[133];
		adjacency[constants[2]] = row;

		// The rows for constants[32], constants[133] and constants[100] follow one pattern.
		// Besides two entries of its own, each row names the other two nodes of this trio and then
		// the same tail, from constants[47] through constants[36]. Adding or removing a node in
		// that shared tail means editing all three rows alike.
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

		// The rows for constants[27], constants[63], constants[44], constants[29], constants[59],
		// constants[38] and constants[137] form a second group. Each lists two nodes of its own,
		// then the other six nodes of the group, then constants[110]. A node added to the group
		// must appear in every sibling's row, and each row's length grows by one.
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
		// This row repeats the shared part of the group lists. Only its first two entries differ
		// from its siblings.
		adjacency[constants[63]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[63];
		row[constants[32]] = (short)constants[66];
		adjacency[constants[64]] = row;

		row = new short[constants[1]];
		row[constants[2]] = (short)constants[64];
		row[constants[32]] = (short)constants[15];
		adjacency[constants[66]] = row;

		// A node whose row has a single entry links to that one node only. Reaching it from
		// elsewhere depends on the other node's row naming it.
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

		// This row is stored at constants[114], the same table slot that supplies tileSize above,
		// so editing that slot moves both.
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
		// Entries such as constants[180] name nodes whose own rows are written further down. Order
		// within this block does not matter, since rows refer to indices rather than to arrays.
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

		// These nodes get an empty row rather than null, so code iterating over adjacency sees
		// zero neighbours instead of throwing. Any node index left without an assignment in this
		// block stays null.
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

		// This node is reached from three rows above but lists no neighbours itself.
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
		// The rows for constants[77], constants[188] and constants[78] are identical, each naming
		// constants[76] and constants[72]. They are still separate arrays, so editing one leaves
		// the others unchanged.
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

		// The rows for constants[104], constants[105] and constants[79] hold the same pair,
		// constants[121] and constants[80], and each of those two nodes lists all three back.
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

		// Same pattern as above: constants[189], constants[190] and constants[113] each link to
		// constants[54] and constants[112], and both of those list the three.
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

		// Four single-entry rows point at constants[109], whose own row below lists exactly those
		// four.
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

		// This stretch is a chain. Each row names the node before it and the node after it, and
		// the last row names only its predecessor.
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

		// These three nodes form a closed triangle. Each row names the other two.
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

		// currentNode is set after the graph so that the whole neighbour table exists before any
		// reader of the class can see a current node.
		currentNode = constants[132];

		// Both flags come from the same table slot, so they always start equal.
		running = constants[2] != 0;
		paused = constants[2] != 0;

		lock = new Object();

		// layerData shares its length with adjacency, so entry i belongs to node i.
		layerData = new byte[constants[177]][];

		// Load one data blob per node; a missing resource leaves its entry null
		for (int i = constants[2]; i < constants[177]; i++) {
			// in starts as null so the finally block can run even when the lookup itself throws.
			// Closing null then throws, and that exception is swallowed.
			InputStream in = null;
			try
			{
				in = "".getClass().getResourceAsStream(spriteNameD.concat(String.valueOf(i)));
				// The resource name is spriteNameD followed by the decimal index, so for i = 12 it
				// is spriteNameD followed by "12". Because the lookup goes through String's class,
				// a name without a leading '/' is resolved under java/lang. If spriteNameD is
				// still null here, concat throws, the catch swallows it, and every entry stays
				// null.
				layerData[i] = new byte[in.available()];
				in.read(layerData[i]);
				in.close();
			}
			catch(Exception ex) {}
			finally {
				// After a successful read the stream has already been closed once. This second
				// close runs on every path, and anything it throws is ignored.
				try {
					in.close();
				} catch (Exception ex2) {}
			}
		}

		// frameImages and tileImages are created with the same length from constants[6], so they
		// can be indexed with one shared frame or tile number. Their elements start as null until
		// something assigns them.
		frameImages = new Image[constants[6]];

		tileImages = new Image[constants[6]];
	}
}
