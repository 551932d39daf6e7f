package game6;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Static-only holder: the state lives in static fields, filled once by the static block when the
 * class is first used. The block builds a node graph from index-coded rows and reads one raw byte
 * block per node index.
 */
public final class TileMap {

    private static Image shadowImage;
    private static int   currentNode;
    private static int   timeCount;
    private static int   queueSize;
    public static int    viewWidth;
    public static int    viewHeight;
    /**
     * Built in full in a local array before being assigned, with two slots set from constants and
     * the rest left at Java's default of 0.
     */
    private static int[] tileCache;
    private static String embeddedDataFile;
    public static String[] textLines;
    private static int[] distances;
    private static String decorTilesPath;
    private static String depressionTilesPath;
    public static int    pixelWidth;
    public static byte   alphaLevel;
    public static int    menuIndex;
    private static int   animSpeed;
    private static int   attemptedWarps;
    public static StringCache camera;
    private static Image cachedImages[];
    public static StringCache navigationB;
    public static int    pixelHeight;
    private static Image borderImage;
    public static short  animState;
    private static Image overlayImage;
    private static int[] constants;
    public static boolean searching;
    public static String userText;
    private static String shadowTilesPath;
    public static int    viewIndex;
    private static Object lock;
    private static Image alternateFloorTiles;
    private static Image tileImages[];
    private static int   currentWarp;
    public static int    tileHeight;
    public static byte   tileSize;
    public static short  spriteCode;
    public static char[] glyphChars;
    public static boolean frameWaiting;
    private static short previousNode[];
    private static Image floorTiles;
    private static String floorTilesPath;
    private static int   accelX;
    private static String alternateFloorTilesPath;
    public static int    animationPhase;
    public static int    bannerHeight;
    public static int    pixelCount;
    /**
     * One row per node id, each listing the ids that node links to. A row that is never assigned
     * stays null.
     */
    private static short adjacency[][];
    private static int   accelY;
    private static int   targetX;
    public static int    mapWidth;
    private static Image bgImage;
    public static int    mapHeight;
    public static Image  mapImage;
    private static boolean enabledFlags[];
    private static String framePrefix;
    /**
     * One raw byte block per node index, filled by the loading loop at the end of the static
     * block. A slot whose resource could not be read stays null.
     */
    private static byte  levelData[][];
    public static int    configIndex;
    private static int   guard;
    public static int    gridColumns;
    public static int    gridRows;
    private static String altFramePrefix;
    public static String pendingLabel;
    private static String frameSuffix;
    public static Vector nodes;
    public static byte   sizeCode;
    private static Image currentImage;
    private static int   animFrame;
    private static String resourcePathPrefix;
    public static int[]  tileFlags;
    public static int    hintY;
    private static int   frameCount;
    public static byte   pathSpeed;
    public static int    cursorIndex;

    static {
        // Runs before initConstants, so anything it does may not rely on the constants table set
        // up next.
        initDefaults();
        // Every statement after this one indexes constants, so this call must stay ahead of all of
        // them. Moving any read above it would reach the table before it is set up.
        initConstants();
        // The byte cast keeps only the low 8 bits, so a constant outside -128..127 wraps. For
        // example, 200 becomes -56.
        tileSize     = (byte) constants[114];
        pendingLabel = null;
        userText     = "";

        nodes       = new Vector();
        camera      = new StringCache();
        navigationB = new StringCache();
        // Reads the same constants entry that sizes tileCache below, so configIndex starts equal
        // to tileCache's length.
        configIndex = constants[1];
        int[] cacheInit = new int[constants[1]];
        cacheInit[constants[2]] = constants[175];
        cacheInit[constants[32]] = constants[176];
        tileCache = cacheInit;
        // These four arrays share one length, so any node id that indexes adjacency also indexes
        // enabledFlags, distances and previousNode. Every node id and every link written below
        // must be less than this length, or the store or a later lookup throws
        // ArrayIndexOutOfBoundsException.
        adjacency    = new short[constants[177]][];
        enabledFlags = new boolean[constants[177]];
        distances    = new int[constants[177]];
        previousNode = new short[constants[177]];

        // linked nodes of each node
        int node;
        // Links are stored as short, so a node id above 32767 would wrap negative. For example,
        // 40000 becomes -25536 and could then no longer index the per-node arrays.
        short[] links;

        // Each row below is built the same way: pick the node id, size the row with one constants
        // entry, fill slots whose indices are other constants entries, then store the row. The
        // size entry must be larger than the highest slot index the row writes. One entry often
        // plays several roles. For example, constants[1] is the tileCache length, a row size, a
        // slot index and a node id, so editing an entry changes every place that reads it.
        // Assigning the same node id twice keeps only the last row.
        node = constants[2];
        links = new short[constants[32]];
        links[constants[2]] = (short) constants[133];
        adjacency[node] = links;

        // This row, the one for constants[133] and the one for constants[100] each begin with two
        // local neighbours. They then share one long tail: the other two of these three ids,
        // followed by 47, 50, 121, 88, 84, 156, 110, 83 and 36 in that order. Adding a member or a
        // destination means updating all three rows.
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

        // Rows for constants[27], [63], [44], [29], [59], [38] and [137] each begin with two local
        // neighbours. Each then lists the other six of this group followed by constants[110], so
        // the seven all link to one another. Adding a member means adding it to every row of the
        // group and enlarging each row's size entry.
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

        // This constants entry is also the one copied into tileSize in the static block, so
        // changing it moves both the tile size and this node id.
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

        // Each of these rows is sized by the entry used elsewhere as the first slot index, so not
        // even that slot fits. Nothing is written into them, and they are assigned so their rows
        // are not left null.
        adjacency[constants[20]] = new short[constants[2]];
        adjacency[constants[21]] = new short[constants[2]];
        adjacency[constants[42]] = new short[constants[2]];
        adjacency[constants[22]] = new short[constants[2]];
        adjacency[constants[23]] = new short[constants[2]];
        adjacency[constants[35]] = new short[constants[2]];

        // Three branches leave this node through constants[135], [74] and [75]. Each runs two more
        // steps and ends at constants[187].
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

        // Shared end of the three branches started at constants[36]. The row is sized like the
        // empty rows above and gets no links.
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

        // With the rows through constants[112], this forms a loop. constants[52] joins the hubs
        // constants[76] and constants[54]. Each hub fans out to three middle nodes, and those
        // three rejoin at constants[72] or constants[112] respectively. constants[120] links those
        // two back together. Every middle node lists both its hubs, so a new middle node has to be
        // added to both hub rows.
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

        // Diamond: this node and constants[80] each list the same three middle nodes, and each
        // middle node lists both of them.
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

        // Sized like the other empty rows, so these nodes get no links.
        adjacency[constants[81]] = new short[constants[2]];
        adjacency[constants[73]] = new short[constants[2]];

        // These two nodes each list only the other.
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

        // Sized like the other empty rows, so these nodes get no links.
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

        // Sized like the other empty rows, so these nodes get no links.
        adjacency[constants[87]] = new short[constants[2]];
        adjacency[constants[26]] = new short[constants[2]];
        adjacency[constants[91]] = new short[constants[2]];
        adjacency[constants[92]] = new short[constants[2]];
        adjacency[constants[107]] = new short[constants[2]];

        // Star: four leaf nodes each link only to constants[109], whose row lists all four in this
        // order.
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

        // A straight chain from constants[110] through constants[196]. The two ends each have a
        // single link, and every node in between lists its predecessor first and its successor
        // second.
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

        // Sized like the other empty rows, so these nodes get no links.
        adjacency[constants[174]] = new short[constants[2]];
        adjacency[constants[139]] = new short[constants[2]];
        adjacency[constants[197]] = new short[constants[2]];
        adjacency[constants[198]] = new short[constants[2]];
        adjacency[constants[199]] = new short[constants[2]];
        adjacency[constants[200]] = new short[constants[2]];
        adjacency[constants[201]] = new short[constants[2]];
        adjacency[constants[202]] = new short[constants[2]];

        // These three nodes form a triangle: each row lists the other two.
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
        // Both flags come from the same constants entry, so they always start with the same value.
        searching    = constants[2] != 0;
        frameWaiting = constants[2] != 0;
        lock         = new Object();
        // Sized by the same count as adjacency, so there is one data slot per node id, and the
        // loop below walks exactly that range.
        levelData    = new byte[constants[177]][];

        // load the raw data resources, skipping any that fail
        for (int i = constants[2]; i < constants[177]; i++) {
            // Declared outside the try so the finally block can reach it. It stays null if the
            // lookup itself throws.
            InputStream is = null;
            try {
                is = "".getClass().getResourceAsStream(resourcePathPrefix.concat(String.valueOf(i)));
                // If the resource is absent, getResourceAsStream returns null and this line
                // throws. The catch then leaves levelData[i] null and the loop moves on to the
                // next index, so code reading levelData has to allow for null slots.
                levelData[i] = new byte[is.available()];
                is.read(levelData[i]);
                is.close();
            } catch (Exception e) {
            } finally {
                try {
                    // Runs on every path. An exception here, including one from a null stream, is
                    // swallowed so the loop continues.
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        // Both image arrays share one length and start with every slot null. They are filled
        // elsewhere.
        cachedImages = new Image[constants[6]];
        tileImages   = new Image[constants[6]];
    }
}
