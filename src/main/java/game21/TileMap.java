package game21;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Holds the map state in static fields. The static block builds a fixed node graph in adjacency,
 * sizes the per-node arrays and loads chunk data. Every number in the block is read from constants
 * by index, so that table must be filled before the block runs.
 */
public final class TileMap {



    public static int baseX;

    public static int offsetY;

    public static int mapWidth2;

    public static int mapHeight2;
    public static byte tileSize;
    /**
     * One byte array per node number, loaded in the static block. An entry stays null when its
     * resource could not be opened or read.
     */
    private static byte[][] chunks;
    public static SyncHashtable mapLayer;

    /**
     * Sized by constants[177], like adjacency, visited and frameDurations, so one node number
     * indexes all of them.
     */
    private static int[] distances;
    private static int[] segmentColors;

    public static int viewWidth;
    public static int viewHeight;

    private static Image[] frontImages;

    private static Image[] tileImages;
    private static Image edgeImage;
    private static Image altTiles;
    private static Image currentDetail;
    private static Image baseImage;
    private static Image altGroundImage;
    private static Image blockImage;
    private static Image frameImage;
    public static Image overlayImage;
    private static String resourcePathPrefix;
    private static String groundImagePath;
    private static String altGroundImagePath;
    private static String baseImagePath;
    private static String captionText;
    private static String hintText;
    private static String titleText;
    private static String messageText;
    private static String footerText;

    public static byte fadeLevel;
    public static byte viewMode;
    public static byte drawMode;
    public static int cursorX;
    public static int cursorY;
    private static int scrollDeltaX;
    private static int scrollVelX;
    private static int clipY;
    private static int lineHeight;
    private static int scrollVelY;
    private static int guard;
    private static int animStep;
    private static int animTick;
    private static int queueCount;
    private static int labelCount;
    private static int bonusPoints;
    public static int itemCount;
    private static int lastColor;

    public static int[] cellFlags;
    private static boolean[] visited;
    public static Vector nodes;
    public static int tableSize;
    public static String[] labels;
    public static char[] textBuffer;
    private static short[][] adjacency;
    private static short[] frameDurations;
    public static SyncHashtable secondaryBuffer;
    public static short currentNode;
    public static short previousNode;
    public static String currentText;

    private static int[] constants;
    public static int delay;
    public static String statusText;
    public static int lives;
    public static int height;
    public static int gameSpeed;
    public static int level;
    private static String lookupString;
    public static int maxHealth;
    public static int currentScreen;
    public static boolean soundEnabled;
    public static boolean paused;
    private static Object lock;

    static {
        // Everything below reads constants and resourcePathPrefix, so these two calls come first.
        // If constants is still null at the next line, class initialization fails with
        // ExceptionInInitializerError and TileMap cannot be used at all.
        initStatics();
        initParams();
        // The cast keeps only the low 8 bits, so a table value outside -128..127 is silently
        // changed; for example, 200 becomes -56. The same entry, constants[114], is also used as a
        // node number further down.
        TileMap.tileSize = (byte)TileMap.constants[114];
        TileMap.currentText = null;
        TileMap.statusText = "";


        TileMap.nodes = new Vector();
        TileMap.mapLayer = new SyncHashtable();
        TileMap.secondaryBuffer = new SyncHashtable();

        // tableSize and the length of segmentColors both come from constants[1], so they stay
        // equal. Only two slots of segmentColors are set here; the rest keep the int default 0.
        TileMap.tableSize = TileMap.constants[1];
        final int[] segmentColors = new int[TileMap.constants[1]];
        segmentColors[TileMap.constants[2]] = TileMap.constants[175];
        segmentColors[TileMap.constants[32]] = TileMap.constants[176];
        TileMap.segmentColors = segmentColors;
        // These four arrays share the bound constants[177]. A node number at or above it throws
        // here and aborts class loading. Any node number below it that no block assigns keeps a
        // null row in adjacency.
        TileMap.adjacency = new short[TileMap.constants[177]][];
        TileMap.visited = new boolean[TileMap.constants[177]];
        TileMap.distances = new int[TileMap.constants[177]];
        TileMap.frameDurations = new short[TileMap.constants[177]];
        // Each block below writes one row. The node number is one constants entry, the row length
        // is another, and each neighbour goes into a slot that is itself named by a constants
        // entry. The length entry must exceed every slot entry written to that row, or the store
        // throws ArrayIndexOutOfBoundsException and the whole class fails to initialize.
        short[][] adjacency = TileMap.adjacency;
        final int n = TileMap.constants[2];
        final short[] array = new short[TileMap.constants[32]];
        // Links are stored per row and need not be mutual. This row names constants[133], but the
        // row for constants[133] does not name constants[2], so code walking the graph follows
        // each direction only as written.
        array[TileMap.constants[2]] = (short)TileMap.constants[133];
        adjacency[n] = array;
        short[][] adjacency2 = TileMap.adjacency;
        final int n2 = TileMap.constants[32];
        // The slots named by constants[3], [5], [6], [7], [8], [34], [27], [28] and [0] hold the
        // same nine nodes here as in the rows for constants[133] and constants[100]. These three
        // rows also name each other, so an entry added to the shared list has to go into all three
        // to keep them alike.
        final short[] array2 = new short[TileMap.constants[30]];
        array2[TileMap.constants[2]] = (short)TileMap.constants[1];
        array2[TileMap.constants[32]] = (short)TileMap.constants[33];
        array2[TileMap.constants[1]] = (short)TileMap.constants[133];
        array2[TileMap.constants[33]] = (short)TileMap.constants[100];
        array2[TileMap.constants[3]] = (short)TileMap.constants[47];
        array2[TileMap.constants[5]] = (short)TileMap.constants[50];
        array2[TileMap.constants[6]] = (short)TileMap.constants[121];
        array2[TileMap.constants[7]] = (short)TileMap.constants[88];
        array2[TileMap.constants[8]] = (short)TileMap.constants[84];
        array2[TileMap.constants[34]] = (short)TileMap.constants[156];
        array2[TileMap.constants[27]] = (short)TileMap.constants[110];
        array2[TileMap.constants[28]] = (short)TileMap.constants[83];
        array2[TileMap.constants[0]] = (short)TileMap.constants[36];
        adjacency2[n2] = array2;
        short[][] adjacency3 = TileMap.adjacency;
        final int n3 = TileMap.constants[1];
        // The rows for constants[1], [6], [7], [5], [3], [33] and [32] form a loop: 1, 6, 7, 5, 3,
        // 33, 32 and back to 1. The row for constants[7] also leads out through constants[8] and
        // constants[34] to constants[27].
        final short[] array3 = new short[TileMap.constants[1]];
        array3[TileMap.constants[2]] = (short)TileMap.constants[6];
        array3[TileMap.constants[32]] = (short)TileMap.constants[32];
        adjacency3[n3] = array3;
        short[][] adjacency4 = TileMap.adjacency;
        final int n4 = TileMap.constants[33];
        final short[] array4 = new short[TileMap.constants[1]];
        array4[TileMap.constants[2]] = (short)TileMap.constants[32];
        array4[TileMap.constants[32]] = (short)TileMap.constants[3];
        adjacency4[n4] = array4;
        short[][] adjacency5 = TileMap.adjacency;
        final int n5 = TileMap.constants[3];
        final short[] array5 = new short[TileMap.constants[1]];
        array5[TileMap.constants[2]] = (short)TileMap.constants[33];
        array5[TileMap.constants[32]] = (short)TileMap.constants[5];
        adjacency5[n5] = array5;
        short[][] adjacency6 = TileMap.adjacency;
        final int n6 = TileMap.constants[5];
        final short[] array6 = new short[TileMap.constants[1]];
        array6[TileMap.constants[2]] = (short)TileMap.constants[7];
        array6[TileMap.constants[32]] = (short)TileMap.constants[3];
        adjacency6[n6] = array6;
        short[][] adjacency7 = TileMap.adjacency;
        final int n7 = TileMap.constants[6];
        // Besides the loop, this row names constants[56], whose row points only back here, and
        // constants[57], which leads on to constants[44].
        final short[] array7 = new short[TileMap.constants[3]];
        array7[TileMap.constants[2]] = (short)TileMap.constants[7];
        array7[TileMap.constants[32]] = (short)TileMap.constants[1];
        array7[TileMap.constants[1]] = (short)TileMap.constants[56];
        array7[TileMap.constants[33]] = (short)TileMap.constants[57];
        adjacency7[n7] = array7;
        short[][] adjacency8 = TileMap.adjacency;
        final int n8 = TileMap.constants[7];
        final short[] array8 = new short[TileMap.constants[33]];
        array8[TileMap.constants[2]] = (short)TileMap.constants[6];
        array8[TileMap.constants[32]] = (short)TileMap.constants[5];
        array8[TileMap.constants[1]] = (short)TileMap.constants[8];
        adjacency8[n8] = array8;
        short[][] adjacency9 = TileMap.adjacency;
        final int n9 = TileMap.constants[8];
        final short[] array9 = new short[TileMap.constants[1]];
        array9[TileMap.constants[2]] = (short)TileMap.constants[7];
        array9[TileMap.constants[32]] = (short)TileMap.constants[34];
        adjacency9[n9] = array9;
        short[][] adjacency10 = TileMap.adjacency;
        final int n10 = TileMap.constants[34];
        final short[] array10 = new short[TileMap.constants[1]];
        array10[TileMap.constants[2]] = (short)TileMap.constants[8];
        array10[TileMap.constants[32]] = (short)TileMap.constants[27];
        adjacency10[n10] = array10;
        short[][] adjacency11 = TileMap.adjacency;
        final int n11 = TileMap.constants[27];
        // The rows for constants[27], [63], [44], [29], [59], [38] and [137] each list the other
        // six in the slots named by constants[1], [33], [3], [5], [6] and [7], and end with
        // constants[110] in slot constants[8]. Each row's first two slots hold that node's own
        // outside links. Adding a member means widening all seven rows and adding the new node to
        // each one.
        final short[] array11 = new short[TileMap.constants[34]];
        array11[TileMap.constants[2]] = (short)TileMap.constants[34];
        array11[TileMap.constants[32]] = (short)TileMap.constants[28];
        array11[TileMap.constants[1]] = (short)TileMap.constants[63];
        array11[TileMap.constants[33]] = (short)TileMap.constants[44];
        array11[TileMap.constants[3]] = (short)TileMap.constants[29];
        array11[TileMap.constants[5]] = (short)TileMap.constants[59];
        array11[TileMap.constants[6]] = (short)TileMap.constants[38];
        array11[TileMap.constants[7]] = (short)TileMap.constants[137];
        array11[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency11[n11] = array11;
        short[][] adjacency12 = TileMap.adjacency;
        // Start of a two-way path 27, 28, 0, 14, 30, 37, 4, 62, 63 that joins two members of that
        // group. The row for constants[14] is set further down.
        final int n12 = TileMap.constants[28];
        final short[] array12 = new short[TileMap.constants[1]];
        array12[TileMap.constants[2]] = (short)TileMap.constants[0];
        array12[TileMap.constants[32]] = (short)TileMap.constants[27];
        adjacency12[n12] = array12;
        short[][] adjacency13 = TileMap.adjacency;
        final int n13 = TileMap.constants[0];
        final short[] array13 = new short[TileMap.constants[1]];
        array13[TileMap.constants[2]] = (short)TileMap.constants[28];
        array13[TileMap.constants[32]] = (short)TileMap.constants[14];
        adjacency13[n13] = array13;
        short[][] adjacency14 = TileMap.adjacency;
        final int n14 = TileMap.constants[30];
        final short[] array14 = new short[TileMap.constants[1]];
        array14[TileMap.constants[2]] = (short)TileMap.constants[14];
        array14[TileMap.constants[32]] = (short)TileMap.constants[37];
        adjacency14[n14] = array14;
        short[][] adjacency15 = TileMap.adjacency;
        final int n15 = TileMap.constants[37];
        final short[] array15 = new short[TileMap.constants[1]];
        array15[TileMap.constants[2]] = (short)TileMap.constants[30];
        array15[TileMap.constants[32]] = (short)TileMap.constants[4];
        adjacency15[n15] = array15;
        short[][] adjacency16 = TileMap.adjacency;
        final int n16 = TileMap.constants[4];
        final short[] array16 = new short[TileMap.constants[1]];
        array16[TileMap.constants[2]] = (short)TileMap.constants[37];
        array16[TileMap.constants[32]] = (short)TileMap.constants[62];
        adjacency16[n16] = array16;
        short[][] adjacency17 = TileMap.adjacency;
        final int n17 = TileMap.constants[62];
        final short[] array17 = new short[TileMap.constants[1]];
        array17[TileMap.constants[2]] = (short)TileMap.constants[4];
        array17[TileMap.constants[32]] = (short)TileMap.constants[63];
        adjacency17[n17] = array17;
        short[][] adjacency18 = TileMap.adjacency;
        final int n18 = TileMap.constants[63];
        final short[] array18 = new short[TileMap.constants[34]];
        array18[TileMap.constants[2]] = (short)TileMap.constants[62];
        array18[TileMap.constants[32]] = (short)TileMap.constants[64];
        array18[TileMap.constants[1]] = (short)TileMap.constants[27];
        array18[TileMap.constants[33]] = (short)TileMap.constants[44];
        array18[TileMap.constants[3]] = (short)TileMap.constants[29];
        array18[TileMap.constants[5]] = (short)TileMap.constants[59];
        array18[TileMap.constants[6]] = (short)TileMap.constants[38];
        array18[TileMap.constants[7]] = (short)TileMap.constants[137];
        array18[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency18[n18] = array18;
        short[][] adjacency19 = TileMap.adjacency;
        // Branch 63, 64, 66, 15. The row for constants[15] names only constants[66], so the branch
        // ends there.
        final int n19 = TileMap.constants[64];
        final short[] array19 = new short[TileMap.constants[1]];
        array19[TileMap.constants[2]] = (short)TileMap.constants[63];
        array19[TileMap.constants[32]] = (short)TileMap.constants[66];
        adjacency19[n19] = array19;
        short[][] adjacency20 = TileMap.adjacency;
        final int n20 = TileMap.constants[66];
        final short[] array20 = new short[TileMap.constants[1]];
        array20[TileMap.constants[2]] = (short)TileMap.constants[64];
        array20[TileMap.constants[32]] = (short)TileMap.constants[15];
        adjacency20[n20] = array20;
        short[][] adjacency21 = TileMap.adjacency;
        final int n21 = TileMap.constants[56];
        final short[] array21 = new short[TileMap.constants[32]];
        array21[TileMap.constants[2]] = (short)TileMap.constants[6];
        adjacency21[n21] = array21;
        short[][] adjacency22 = TileMap.adjacency;
        final int n22 = TileMap.constants[57];
        final short[] array22 = new short[TileMap.constants[1]];
        array22[TileMap.constants[2]] = (short)TileMap.constants[44];
        array22[TileMap.constants[32]] = (short)TileMap.constants[6];
        adjacency22[n22] = array22;
        short[][] adjacency23 = TileMap.adjacency;
        final int n23 = TileMap.constants[44];
        final short[] array23 = new short[TileMap.constants[34]];
        array23[TileMap.constants[2]] = (short)TileMap.constants[58];
        array23[TileMap.constants[32]] = (short)TileMap.constants[57];
        array23[TileMap.constants[1]] = (short)TileMap.constants[27];
        array23[TileMap.constants[33]] = (short)TileMap.constants[63];
        array23[TileMap.constants[3]] = (short)TileMap.constants[29];
        array23[TileMap.constants[5]] = (short)TileMap.constants[59];
        array23[TileMap.constants[6]] = (short)TileMap.constants[38];
        array23[TileMap.constants[7]] = (short)TileMap.constants[137];
        array23[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency23[n23] = array23;
        short[][] adjacency24 = TileMap.adjacency;
        // Joins group member constants[44] to two paths. One runs through constants[178], [18] and
        // [99] to constants[100]; the other runs through constants[119] and [122] to
        // constants[133].
        final int n24 = TileMap.constants[58];
        final short[] array24 = new short[TileMap.constants[33]];
        array24[TileMap.constants[2]] = (short)TileMap.constants[44];
        array24[TileMap.constants[32]] = (short)TileMap.constants[178];
        array24[TileMap.constants[1]] = (short)TileMap.constants[119];
        adjacency24[n24] = array24;
        short[][] adjacency25 = TileMap.adjacency;
        // This node number is the same entry used for tileSize above. Through constants[16] and
        // [17] it reaches group member constants[59]; through constants[9] it reaches
        // constants[45], whose row points back only to constants[9].
        final int n25 = TileMap.constants[114];
        final short[] array25 = new short[TileMap.constants[1]];
        array25[TileMap.constants[2]] = (short)TileMap.constants[16];
        array25[TileMap.constants[32]] = (short)TileMap.constants[9];
        adjacency25[n25] = array25;
        short[][] adjacency26 = TileMap.adjacency;
        final int n26 = TileMap.constants[119];
        final short[] array26 = new short[TileMap.constants[1]];
        array26[TileMap.constants[2]] = (short)TileMap.constants[58];
        array26[TileMap.constants[32]] = (short)TileMap.constants[122];
        adjacency26[n26] = array26;
        short[][] adjacency27 = TileMap.adjacency;
        final int n27 = TileMap.constants[122];
        final short[] array27 = new short[TileMap.constants[1]];
        array27[TileMap.constants[2]] = (short)TileMap.constants[133];
        array27[TileMap.constants[32]] = (short)TileMap.constants[119];
        adjacency27[n27] = array27;
        short[][] adjacency28 = TileMap.adjacency;
        final int n28 = TileMap.constants[133];
        final short[] array28 = new short[TileMap.constants[30]];
        array28[TileMap.constants[2]] = (short)TileMap.constants[122];
        array28[TileMap.constants[32]] = (short)TileMap.constants[170];
        array28[TileMap.constants[1]] = (short)TileMap.constants[32];
        array28[TileMap.constants[33]] = (short)TileMap.constants[100];
        array28[TileMap.constants[3]] = (short)TileMap.constants[47];
        array28[TileMap.constants[5]] = (short)TileMap.constants[50];
        array28[TileMap.constants[6]] = (short)TileMap.constants[121];
        array28[TileMap.constants[7]] = (short)TileMap.constants[88];
        array28[TileMap.constants[8]] = (short)TileMap.constants[84];
        array28[TileMap.constants[34]] = (short)TileMap.constants[156];
        array28[TileMap.constants[27]] = (short)TileMap.constants[110];
        array28[TileMap.constants[28]] = (short)TileMap.constants[83];
        array28[TileMap.constants[0]] = (short)TileMap.constants[36];
        adjacency28[n28] = array28;
        short[][] adjacency29 = TileMap.adjacency;
        // Path 133, 170, 134, 155, 61, 179, 29 between the three-row list and the seven-row group.
        // The row for constants[134] is set later.
        final int n29 = TileMap.constants[170];
        final short[] array29 = new short[TileMap.constants[1]];
        array29[TileMap.constants[2]] = (short)TileMap.constants[133];
        array29[TileMap.constants[32]] = (short)TileMap.constants[134];
        adjacency29[n29] = array29;
        short[][] adjacency30 = TileMap.adjacency;
        final int n30 = TileMap.constants[155];
        final short[] array30 = new short[TileMap.constants[1]];
        array30[TileMap.constants[2]] = (short)TileMap.constants[134];
        array30[TileMap.constants[32]] = (short)TileMap.constants[61];
        adjacency30[n30] = array30;
        short[][] adjacency31 = TileMap.adjacency;
        final int n31 = TileMap.constants[61];
        final short[] array31 = new short[TileMap.constants[1]];
        array31[TileMap.constants[2]] = (short)TileMap.constants[155];
        array31[TileMap.constants[32]] = (short)TileMap.constants[179];
        adjacency31[n31] = array31;
        short[][] adjacency32 = TileMap.adjacency;
        final int n32 = TileMap.constants[179];
        final short[] array32 = new short[TileMap.constants[1]];
        array32[TileMap.constants[2]] = (short)TileMap.constants[29];
        array32[TileMap.constants[32]] = (short)TileMap.constants[61];
        adjacency32[n32] = array32;
        short[][] adjacency33 = TileMap.adjacency;
        final int n33 = TileMap.constants[29];
        final short[] array33 = new short[TileMap.constants[34]];
        array33[TileMap.constants[2]] = (short)TileMap.constants[179];
        array33[TileMap.constants[32]] = (short)TileMap.constants[55];
        array33[TileMap.constants[1]] = (short)TileMap.constants[27];
        array33[TileMap.constants[33]] = (short)TileMap.constants[63];
        array33[TileMap.constants[3]] = (short)TileMap.constants[44];
        array33[TileMap.constants[5]] = (short)TileMap.constants[59];
        array33[TileMap.constants[6]] = (short)TileMap.constants[38];
        array33[TileMap.constants[7]] = (short)TileMap.constants[137];
        array33[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency33[n33] = array33;
        short[][] adjacency34 = TileMap.adjacency;
        // Path 29, 55, 69, 70, 67, 180, 98, 59 between two group members. The rows for
        // constants[55], [180] and [98] are set further down.
        final int n34 = TileMap.constants[69];
        final short[] array34 = new short[TileMap.constants[1]];
        array34[TileMap.constants[2]] = (short)TileMap.constants[55];
        array34[TileMap.constants[32]] = (short)TileMap.constants[70];
        adjacency34[n34] = array34;
        short[][] adjacency35 = TileMap.adjacency;
        final int n35 = TileMap.constants[70];
        final short[] array35 = new short[TileMap.constants[1]];
        array35[TileMap.constants[2]] = (short)TileMap.constants[67];
        array35[TileMap.constants[32]] = (short)TileMap.constants[69];
        adjacency35[n35] = array35;
        short[][] adjacency36 = TileMap.adjacency;
        final int n36 = TileMap.constants[67];
        final short[] array36 = new short[TileMap.constants[1]];
        array36[TileMap.constants[2]] = (short)TileMap.constants[70];
        array36[TileMap.constants[32]] = (short)TileMap.constants[180];
        adjacency36[n36] = array36;
        short[][] adjacency37 = TileMap.adjacency;
        final int n37 = TileMap.constants[9];
        final short[] array37 = new short[TileMap.constants[1]];
        array37[TileMap.constants[2]] = (short)TileMap.constants[45];
        array37[TileMap.constants[32]] = (short)TileMap.constants[114];
        adjacency37[n37] = array37;
        short[][] adjacency38 = TileMap.adjacency;
        final int n38 = TileMap.constants[45];
        final short[] array38 = new short[TileMap.constants[32]];
        array38[TileMap.constants[2]] = (short)TileMap.constants[9];
        adjacency38[n38] = array38;
        short[][] adjacency39 = TileMap.adjacency;
        final int n39 = TileMap.constants[59];
        final short[] array39 = new short[TileMap.constants[34]];
        array39[TileMap.constants[2]] = (short)TileMap.constants[98];
        array39[TileMap.constants[32]] = (short)TileMap.constants[17];
        array39[TileMap.constants[1]] = (short)TileMap.constants[27];
        array39[TileMap.constants[33]] = (short)TileMap.constants[63];
        array39[TileMap.constants[3]] = (short)TileMap.constants[44];
        array39[TileMap.constants[5]] = (short)TileMap.constants[29];
        array39[TileMap.constants[6]] = (short)TileMap.constants[38];
        array39[TileMap.constants[7]] = (short)TileMap.constants[137];
        array39[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency39[n39] = array39;
        short[][] adjacency40 = TileMap.adjacency;
        // From constants[100] this branches to constants[136] and [127]. Through [127] it reaches
        // constants[97], which names only [127], and constants[128]. From [128] it reaches group
        // member constants[38] and constants[181], whose other neighbour constants[138] names only
        // [181].
        final int n40 = TileMap.constants[60];
        final short[] array40 = new short[TileMap.constants[33]];
        array40[TileMap.constants[2]] = (short)TileMap.constants[100];
        array40[TileMap.constants[32]] = (short)TileMap.constants[136];
        array40[TileMap.constants[1]] = (short)TileMap.constants[127];
        adjacency40[n40] = array40;
        short[][] adjacency41 = TileMap.adjacency;
        final int n41 = TileMap.constants[127];
        final short[] array41 = new short[TileMap.constants[33]];
        array41[TileMap.constants[2]] = (short)TileMap.constants[60];
        array41[TileMap.constants[32]] = (short)TileMap.constants[97];
        array41[TileMap.constants[1]] = (short)TileMap.constants[128];
        adjacency41[n41] = array41;
        short[][] adjacency42 = TileMap.adjacency;
        final int n42 = TileMap.constants[128];
        final short[] array42 = new short[TileMap.constants[33]];
        array42[TileMap.constants[2]] = (short)TileMap.constants[181];
        array42[TileMap.constants[32]] = (short)TileMap.constants[127];
        array42[TileMap.constants[1]] = (short)TileMap.constants[38];
        adjacency42[n42] = array42;
        short[][] adjacency43 = TileMap.adjacency;
        final int n43 = TileMap.constants[181];
        final short[] array43 = new short[TileMap.constants[1]];
        array43[TileMap.constants[2]] = (short)TileMap.constants[138];
        array43[TileMap.constants[32]] = (short)TileMap.constants[128];
        adjacency43[n43] = array43;
        short[][] adjacency44 = TileMap.adjacency;
        final int n44 = TileMap.constants[38];
        final short[] array44 = new short[TileMap.constants[34]];
        array44[TileMap.constants[2]] = (short)TileMap.constants[128];
        array44[TileMap.constants[32]] = (short)TileMap.constants[39];
        array44[TileMap.constants[1]] = (short)TileMap.constants[27];
        array44[TileMap.constants[33]] = (short)TileMap.constants[63];
        array44[TileMap.constants[3]] = (short)TileMap.constants[44];
        array44[TileMap.constants[5]] = (short)TileMap.constants[29];
        array44[TileMap.constants[6]] = (short)TileMap.constants[59];
        array44[TileMap.constants[7]] = (short)TileMap.constants[137];
        array44[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency44[n44] = array44;
        short[][] adjacency45 = TileMap.adjacency;
        final int n45 = TileMap.constants[39];
        final short[] array45 = new short[TileMap.constants[1]];
        array45[TileMap.constants[2]] = (short)TileMap.constants[38];
        array45[TileMap.constants[32]] = (short)TileMap.constants[40];
        adjacency45[n45] = array45;
        short[][] adjacency46 = TileMap.adjacency;
        final int n46 = TileMap.constants[40];
        final short[] array46 = new short[TileMap.constants[1]];
        array46[TileMap.constants[2]] = (short)TileMap.constants[39];
        array46[TileMap.constants[32]] = (short)TileMap.constants[182];
        adjacency46[n46] = array46;
        short[][] adjacency47 = TileMap.adjacency;
        // constants[96] names only this node. constants[183] leads on to group member
        // constants[137].
        final int n47 = TileMap.constants[136];
        final short[] array47 = new short[TileMap.constants[33]];
        array47[TileMap.constants[2]] = (short)TileMap.constants[96];
        array47[TileMap.constants[32]] = (short)TileMap.constants[60];
        array47[TileMap.constants[1]] = (short)TileMap.constants[183];
        adjacency47[n47] = array47;
        short[][] adjacency48 = TileMap.adjacency;
        final int n48 = TileMap.constants[183];
        final short[] array48 = new short[TileMap.constants[1]];
        array48[TileMap.constants[2]] = (short)TileMap.constants[136];
        array48[TileMap.constants[32]] = (short)TileMap.constants[137];
        adjacency48[n48] = array48;
        short[][] adjacency49 = TileMap.adjacency;
        final int n49 = TileMap.constants[137];
        final short[] array49 = new short[TileMap.constants[34]];
        array49[TileMap.constants[2]] = (short)TileMap.constants[183];
        array49[TileMap.constants[32]] = (short)TileMap.constants[10];
        array49[TileMap.constants[1]] = (short)TileMap.constants[27];
        array49[TileMap.constants[33]] = (short)TileMap.constants[63];
        array49[TileMap.constants[3]] = (short)TileMap.constants[44];
        array49[TileMap.constants[5]] = (short)TileMap.constants[29];
        array49[TileMap.constants[6]] = (short)TileMap.constants[59];
        array49[TileMap.constants[7]] = (short)TileMap.constants[38];
        array49[TileMap.constants[8]] = (short)TileMap.constants[110];
        adjacency49[n49] = array49;
        short[][] adjacency50 = TileMap.adjacency;
        // Path 137, 10, 184, 11, 141, 31. The row for constants[31] names only constants[141].
        final int n50 = TileMap.constants[184];
        final short[] array50 = new short[TileMap.constants[1]];
        array50[TileMap.constants[2]] = (short)TileMap.constants[10];
        array50[TileMap.constants[32]] = (short)TileMap.constants[11];
        adjacency50[n50] = array50;
        short[][] adjacency51 = TileMap.adjacency;
        final int n51 = TileMap.constants[10];
        final short[] array51 = new short[TileMap.constants[1]];
        array51[TileMap.constants[2]] = (short)TileMap.constants[137];
        array51[TileMap.constants[32]] = (short)TileMap.constants[184];
        adjacency51[n51] = array51;
        short[][] adjacency52 = TileMap.adjacency;
        final int n52 = TileMap.constants[11];
        final short[] array52 = new short[TileMap.constants[1]];
        array52[TileMap.constants[2]] = (short)TileMap.constants[141];
        array52[TileMap.constants[32]] = (short)TileMap.constants[184];
        adjacency52[n52] = array52;
        short[][] adjacency53 = TileMap.adjacency;
        final int n53 = TileMap.constants[141];
        final short[] array53 = new short[TileMap.constants[1]];
        array53[TileMap.constants[2]] = (short)TileMap.constants[11];
        array53[TileMap.constants[32]] = (short)TileMap.constants[31];
        adjacency53[n53] = array53;
        short[][] adjacency54 = TileMap.adjacency;
        // Path 38, 39, 40, 182, 46, 12. The row for constants[12] names only constants[46].
        final int n54 = TileMap.constants[182];
        final short[] array54 = new short[TileMap.constants[1]];
        array54[TileMap.constants[2]] = (short)TileMap.constants[46];
        array54[TileMap.constants[32]] = (short)TileMap.constants[40];
        adjacency54[n54] = array54;
        short[][] adjacency55 = TileMap.adjacency;
        final int n55 = TileMap.constants[46];
        final short[] array55 = new short[TileMap.constants[1]];
        array55[TileMap.constants[2]] = (short)TileMap.constants[12];
        array55[TileMap.constants[32]] = (short)TileMap.constants[182];
        adjacency55[n55] = array55;
        short[][] adjacency56 = TileMap.adjacency;
        final int n56 = TileMap.constants[12];
        final short[] array56 = new short[TileMap.constants[32]];
        array56[TileMap.constants[2]] = (short)TileMap.constants[46];
        adjacency56[n56] = array56;
        short[][] adjacency57 = TileMap.adjacency;
        // This row names constants[100], but the row for constants[100] does not name
        // constants[13], so the link runs one way only.
        final int n57 = TileMap.constants[13];
        final short[] array57 = new short[TileMap.constants[32]];
        array57[TileMap.constants[2]] = (short)TileMap.constants[100];
        adjacency57[n57] = array57;
        short[][] adjacency58 = TileMap.adjacency;
        final int n58 = TileMap.constants[14];
        final short[] array58 = new short[TileMap.constants[1]];
        array58[TileMap.constants[2]] = (short)TileMap.constants[0];
        array58[TileMap.constants[32]] = (short)TileMap.constants[30];
        adjacency58[n58] = array58;
        short[][] adjacency59 = TileMap.adjacency;
        final int n59 = TileMap.constants[15];
        final short[] array59 = new short[TileMap.constants[32]];
        array59[TileMap.constants[2]] = (short)TileMap.constants[66];
        adjacency59[n59] = array59;
        short[][] adjacency60 = TileMap.adjacency;
        final int n60 = TileMap.constants[16];
        final short[] array60 = new short[TileMap.constants[1]];
        array60[TileMap.constants[2]] = (short)TileMap.constants[17];
        array60[TileMap.constants[32]] = (short)TileMap.constants[114];
        adjacency60[n60] = array60;
        short[][] adjacency61 = TileMap.adjacency;
        final int n61 = TileMap.constants[134];
        final short[] array61 = new short[TileMap.constants[1]];
        array61[TileMap.constants[2]] = (short)TileMap.constants[170];
        array61[TileMap.constants[32]] = (short)TileMap.constants[155];
        adjacency61[n61] = array61;
        short[][] adjacency62 = TileMap.adjacency;
        final int n62 = TileMap.constants[55];
        final short[] array62 = new short[TileMap.constants[1]];
        array62[TileMap.constants[2]] = (short)TileMap.constants[69];
        array62[TileMap.constants[32]] = (short)TileMap.constants[29];
        adjacency62[n62] = array62;
        short[][] adjacency63 = TileMap.adjacency;
        final int n63 = TileMap.constants[138];
        final short[] array63 = new short[TileMap.constants[32]];
        array63[TileMap.constants[2]] = (short)TileMap.constants[181];
        adjacency63[n63] = array63;
        short[][] adjacency64 = TileMap.adjacency;
        final int n64 = TileMap.constants[96];
        final short[] array64 = new short[TileMap.constants[32]];
        array64[TileMap.constants[2]] = (short)TileMap.constants[136];
        adjacency64[n64] = array64;
        short[][] adjacency65 = TileMap.adjacency;
        final int n65 = TileMap.constants[31];
        final short[] array65 = new short[TileMap.constants[32]];
        array65[TileMap.constants[2]] = (short)TileMap.constants[141];
        adjacency65[n65] = array65;
        short[][] adjacency66 = TileMap.adjacency;
        final int n66 = TileMap.constants[97];
        final short[] array66 = new short[TileMap.constants[32]];
        array66[TileMap.constants[2]] = (short)TileMap.constants[127];
        adjacency66[n66] = array66;
        short[][] adjacency67 = TileMap.adjacency;
        final int n67 = TileMap.constants[180];
        final short[] array67 = new short[TileMap.constants[1]];
        array67[TileMap.constants[2]] = (short)TileMap.constants[98];
        array67[TileMap.constants[32]] = (short)TileMap.constants[67];
        adjacency67[n67] = array67;
        short[][] adjacency68 = TileMap.adjacency;
        final int n68 = TileMap.constants[98];
        final short[] array68 = new short[TileMap.constants[1]];
        array68[TileMap.constants[2]] = (short)TileMap.constants[180];
        array68[TileMap.constants[32]] = (short)TileMap.constants[59];
        adjacency68[n68] = array68;
        short[][] adjacency69 = TileMap.adjacency;
        final int n69 = TileMap.constants[17];
        final short[] array69 = new short[TileMap.constants[1]];
        array69[TileMap.constants[2]] = (short)TileMap.constants[16];
        array69[TileMap.constants[32]] = (short)TileMap.constants[59];
        adjacency69[n69] = array69;
        short[][] adjacency70 = TileMap.adjacency;
        final int n70 = TileMap.constants[178];
        final short[] array70 = new short[TileMap.constants[1]];
        array70[TileMap.constants[2]] = (short)TileMap.constants[18];
        array70[TileMap.constants[32]] = (short)TileMap.constants[58];
        adjacency70[n70] = array70;
        short[][] adjacency71 = TileMap.adjacency;
        final int n71 = TileMap.constants[18];
        final short[] array71 = new short[TileMap.constants[1]];
        array71[TileMap.constants[2]] = (short)TileMap.constants[178];
        array71[TileMap.constants[32]] = (short)TileMap.constants[99];
        adjacency71[n71] = array71;
        short[][] adjacency72 = TileMap.adjacency;
        final int n72 = TileMap.constants[99];
        final short[] array72 = new short[TileMap.constants[1]];
        array72[TileMap.constants[2]] = (short)TileMap.constants[100];
        array72[TileMap.constants[32]] = (short)TileMap.constants[18];
        adjacency72[n72] = array72;
        short[][] adjacency73 = TileMap.adjacency;
        final int n73 = TileMap.constants[100];
        final short[] array73 = new short[TileMap.constants[30]];
        array73[TileMap.constants[2]] = (short)TileMap.constants[99];
        array73[TileMap.constants[32]] = (short)TileMap.constants[60];
        array73[TileMap.constants[1]] = (short)TileMap.constants[32];
        array73[TileMap.constants[33]] = (short)TileMap.constants[133];
        array73[TileMap.constants[3]] = (short)TileMap.constants[47];
        array73[TileMap.constants[5]] = (short)TileMap.constants[50];
        array73[TileMap.constants[6]] = (short)TileMap.constants[121];
        array73[TileMap.constants[7]] = (short)TileMap.constants[88];
        array73[TileMap.constants[8]] = (short)TileMap.constants[84];
        array73[TileMap.constants[34]] = (short)TileMap.constants[156];
        array73[TileMap.constants[27]] = (short)TileMap.constants[110];
        array73[TileMap.constants[28]] = (short)TileMap.constants[83];
        array73[TileMap.constants[0]] = (short)TileMap.constants[36];
        adjacency73[n73] = array73;
        short[][] adjacency74 = TileMap.adjacency;
        // One-way like the row above: this row names constants[32], whose row does not name
        // constants[19].
        final int n74 = TileMap.constants[19];
        final short[] array74 = new short[TileMap.constants[32]];
        array74[TileMap.constants[2]] = (short)TileMap.constants[32];
        adjacency74[n74] = array74;
        // These rows are allocated with length constants[2] and no slot is written. Allocating
        // them keeps the rows non-null, so reading .length or looping over them does not hit null.
        // This block adds no links from them.
        TileMap.adjacency[TileMap.constants[20]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[21]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[42]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[22]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[23]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[35]] = new short[TileMap.constants[2]];
        short[][] adjacency75 = TileMap.adjacency;
        // Three parallel paths run from constants[36] to constants[187]: one through 135, 101 and
        // 103, one through 74, 102 and 95, and one through 75, 185 and 186. No slot is written in
        // the row for constants[187], so all three paths stop there.
        final int n75 = TileMap.constants[36];
        final short[] array75 = new short[TileMap.constants[33]];
        array75[TileMap.constants[2]] = (short)TileMap.constants[135];
        array75[TileMap.constants[32]] = (short)TileMap.constants[74];
        array75[TileMap.constants[1]] = (short)TileMap.constants[75];
        adjacency75[n75] = array75;
        short[][] adjacency76 = TileMap.adjacency;
        final int n76 = TileMap.constants[135];
        final short[] array76 = new short[TileMap.constants[1]];
        array76[TileMap.constants[2]] = (short)TileMap.constants[36];
        array76[TileMap.constants[32]] = (short)TileMap.constants[101];
        adjacency76[n76] = array76;
        short[][] adjacency77 = TileMap.adjacency;
        final int n77 = TileMap.constants[74];
        final short[] array77 = new short[TileMap.constants[1]];
        array77[TileMap.constants[2]] = (short)TileMap.constants[36];
        array77[TileMap.constants[32]] = (short)TileMap.constants[102];
        adjacency77[n77] = array77;
        short[][] adjacency78 = TileMap.adjacency;
        final int n78 = TileMap.constants[75];
        final short[] array78 = new short[TileMap.constants[1]];
        array78[TileMap.constants[2]] = (short)TileMap.constants[36];
        array78[TileMap.constants[32]] = (short)TileMap.constants[185];
        adjacency78[n78] = array78;
        short[][] adjacency79 = TileMap.adjacency;
        final int n79 = TileMap.constants[101];
        final short[] array79 = new short[TileMap.constants[1]];
        array79[TileMap.constants[2]] = (short)TileMap.constants[135];
        array79[TileMap.constants[32]] = (short)TileMap.constants[103];
        adjacency79[n79] = array79;
        short[][] adjacency80 = TileMap.adjacency;
        final int n80 = TileMap.constants[102];
        final short[] array80 = new short[TileMap.constants[1]];
        array80[TileMap.constants[2]] = (short)TileMap.constants[74];
        array80[TileMap.constants[32]] = (short)TileMap.constants[95];
        adjacency80[n80] = array80;
        short[][] adjacency81 = TileMap.adjacency;
        final int n81 = TileMap.constants[185];
        final short[] array81 = new short[TileMap.constants[1]];
        array81[TileMap.constants[2]] = (short)TileMap.constants[75];
        array81[TileMap.constants[32]] = (short)TileMap.constants[186];
        adjacency81[n81] = array81;
        short[][] adjacency82 = TileMap.adjacency;
        final int n82 = TileMap.constants[103];
        final short[] array82 = new short[TileMap.constants[1]];
        array82[TileMap.constants[2]] = (short)TileMap.constants[101];
        array82[TileMap.constants[32]] = (short)TileMap.constants[187];
        adjacency82[n82] = array82;
        short[][] adjacency83 = TileMap.adjacency;
        final int n83 = TileMap.constants[95];
        final short[] array83 = new short[TileMap.constants[1]];
        array83[TileMap.constants[2]] = (short)TileMap.constants[102];
        array83[TileMap.constants[32]] = (short)TileMap.constants[187];
        adjacency83[n83] = array83;
        short[][] adjacency84 = TileMap.adjacency;
        final int n84 = TileMap.constants[186];
        final short[] array84 = new short[TileMap.constants[1]];
        array84[TileMap.constants[2]] = (short)TileMap.constants[185];
        array84[TileMap.constants[32]] = (short)TileMap.constants[187];
        adjacency84[n84] = array84;
        TileMap.adjacency[TileMap.constants[187]] = new short[TileMap.constants[2]];
        short[][] adjacency85 = TileMap.adjacency;
        // Chains hang off the shared list: 47, 48, 49; 50, 115, 117, 51; 88, 89, 53; and 84, 85,
        // 86, 65. Also 83 and 82 name each other. Each chain ends at a row that names only its
        // predecessor.
        final int n85 = TileMap.constants[47];
        final short[] array85 = new short[TileMap.constants[32]];
        array85[TileMap.constants[2]] = (short)TileMap.constants[48];
        adjacency85[n85] = array85;
        short[][] adjacency86 = TileMap.adjacency;
        final int n86 = TileMap.constants[48];
        final short[] array86 = new short[TileMap.constants[1]];
        array86[TileMap.constants[2]] = (short)TileMap.constants[47];
        array86[TileMap.constants[32]] = (short)TileMap.constants[49];
        adjacency86[n86] = array86;
        short[][] adjacency87 = TileMap.adjacency;
        final int n87 = TileMap.constants[49];
        final short[] array87 = new short[TileMap.constants[32]];
        array87[TileMap.constants[2]] = (short)TileMap.constants[48];
        adjacency87[n87] = array87;
        short[][] adjacency88 = TileMap.adjacency;
        final int n88 = TileMap.constants[50];
        final short[] array88 = new short[TileMap.constants[32]];
        array88[TileMap.constants[2]] = (short)TileMap.constants[115];
        adjacency88[n88] = array88;
        short[][] adjacency89 = TileMap.adjacency;
        final int n89 = TileMap.constants[115];
        final short[] array89 = new short[TileMap.constants[1]];
        array89[TileMap.constants[2]] = (short)TileMap.constants[50];
        array89[TileMap.constants[32]] = (short)TileMap.constants[117];
        adjacency89[n89] = array89;
        short[][] adjacency90 = TileMap.adjacency;
        final int n90 = TileMap.constants[117];
        final short[] array90 = new short[TileMap.constants[1]];
        array90[TileMap.constants[2]] = (short)TileMap.constants[115];
        array90[TileMap.constants[32]] = (short)TileMap.constants[51];
        adjacency90[n90] = array90;
        short[][] adjacency91 = TileMap.adjacency;
        final int n91 = TileMap.constants[51];
        final short[] array91 = new short[TileMap.constants[32]];
        array91[TileMap.constants[2]] = (short)TileMap.constants[117];
        adjacency91[n91] = array91;
        short[][] adjacency92 = TileMap.adjacency;
        // Nodes 52, 76, 72, 120, 112 and 54 form a loop. Between 76 and 72 there are three
        // parallel nodes, 77, 188 and 78. Between 112 and 54 there are three more, 189, 190 and
        // 113. No row outside this loop names any of its nodes.
        final int n92 = TileMap.constants[52];
        final short[] array92 = new short[TileMap.constants[1]];
        array92[TileMap.constants[2]] = (short)TileMap.constants[76];
        array92[TileMap.constants[32]] = (short)TileMap.constants[54];
        adjacency92[n92] = array92;
        short[][] adjacency93 = TileMap.adjacency;
        final int n93 = TileMap.constants[76];
        final short[] array93 = new short[TileMap.constants[3]];
        array93[TileMap.constants[2]] = (short)TileMap.constants[52];
        array93[TileMap.constants[32]] = (short)TileMap.constants[188];
        array93[TileMap.constants[1]] = (short)TileMap.constants[77];
        array93[TileMap.constants[33]] = (short)TileMap.constants[78];
        adjacency93[n93] = array93;
        short[][] adjacency94 = TileMap.adjacency;
        final int n94 = TileMap.constants[77];
        final short[] array94 = new short[TileMap.constants[1]];
        array94[TileMap.constants[2]] = (short)TileMap.constants[76];
        array94[TileMap.constants[32]] = (short)TileMap.constants[72];
        adjacency94[n94] = array94;
        short[][] adjacency95 = TileMap.adjacency;
        final int n95 = TileMap.constants[188];
        final short[] array95 = new short[TileMap.constants[1]];
        array95[TileMap.constants[2]] = (short)TileMap.constants[76];
        array95[TileMap.constants[32]] = (short)TileMap.constants[72];
        adjacency95[n95] = array95;
        short[][] adjacency96 = TileMap.adjacency;
        final int n96 = TileMap.constants[78];
        final short[] array96 = new short[TileMap.constants[1]];
        array96[TileMap.constants[2]] = (short)TileMap.constants[76];
        array96[TileMap.constants[32]] = (short)TileMap.constants[72];
        adjacency96[n96] = array96;
        short[][] adjacency97 = TileMap.adjacency;
        final int n97 = TileMap.constants[72];
        final short[] array97 = new short[TileMap.constants[3]];
        array97[TileMap.constants[2]] = (short)TileMap.constants[188];
        array97[TileMap.constants[32]] = (short)TileMap.constants[78];
        array97[TileMap.constants[1]] = (short)TileMap.constants[120];
        array97[TileMap.constants[33]] = (short)TileMap.constants[77];
        adjacency97[n97] = array97;
        short[][] adjacency98 = TileMap.adjacency;
        final int n98 = TileMap.constants[120];
        final short[] array98 = new short[TileMap.constants[1]];
        array98[TileMap.constants[2]] = (short)TileMap.constants[72];
        array98[TileMap.constants[32]] = (short)TileMap.constants[112];
        adjacency98[n98] = array98;
        short[][] adjacency99 = TileMap.adjacency;
        // constants[121] reaches constants[80] through three parallel nodes: 105, 104 and 79.
        // constants[80] names only those three, so nothing lies beyond it.
        final int n99 = TileMap.constants[121];
        final short[] array99 = new short[TileMap.constants[33]];
        array99[TileMap.constants[2]] = (short)TileMap.constants[105];
        array99[TileMap.constants[32]] = (short)TileMap.constants[104];
        array99[TileMap.constants[1]] = (short)TileMap.constants[79];
        adjacency99[n99] = array99;
        short[][] adjacency100 = TileMap.adjacency;
        final int n100 = TileMap.constants[104];
        final short[] array100 = new short[TileMap.constants[1]];
        array100[TileMap.constants[2]] = (short)TileMap.constants[121];
        array100[TileMap.constants[32]] = (short)TileMap.constants[80];
        adjacency100[n100] = array100;
        short[][] adjacency101 = TileMap.adjacency;
        final int n101 = TileMap.constants[105];
        final short[] array101 = new short[TileMap.constants[1]];
        array101[TileMap.constants[2]] = (short)TileMap.constants[121];
        array101[TileMap.constants[32]] = (short)TileMap.constants[80];
        adjacency101[n101] = array101;
        short[][] adjacency102 = TileMap.adjacency;
        final int n102 = TileMap.constants[79];
        final short[] array102 = new short[TileMap.constants[1]];
        array102[TileMap.constants[2]] = (short)TileMap.constants[121];
        array102[TileMap.constants[32]] = (short)TileMap.constants[80];
        adjacency102[n102] = array102;
        short[][] adjacency103 = TileMap.adjacency;
        final int n103 = TileMap.constants[80];
        final short[] array103 = new short[TileMap.constants[33]];
        array103[TileMap.constants[2]] = (short)TileMap.constants[104];
        array103[TileMap.constants[32]] = (short)TileMap.constants[105];
        array103[TileMap.constants[1]] = (short)TileMap.constants[79];
        adjacency103[n103] = array103;
        // Rows allocated with no slot written, for the same reason as the earlier group of such
        // rows.
        TileMap.adjacency[TileMap.constants[81]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[73]] = new short[TileMap.constants[2]];
        short[][] adjacency104 = TileMap.adjacency;
        final int n104 = TileMap.constants[82];
        final short[] array104 = new short[TileMap.constants[32]];
        array104[TileMap.constants[2]] = (short)TileMap.constants[83];
        adjacency104[n104] = array104;
        short[][] adjacency105 = TileMap.adjacency;
        final int n105 = TileMap.constants[83];
        final short[] array105 = new short[TileMap.constants[32]];
        array105[TileMap.constants[2]] = (short)TileMap.constants[82];
        adjacency105[n105] = array105;
        short[][] adjacency106 = TileMap.adjacency;
        final int n106 = TileMap.constants[88];
        final short[] array106 = new short[TileMap.constants[32]];
        array106[TileMap.constants[2]] = (short)TileMap.constants[89];
        adjacency106[n106] = array106;
        short[][] adjacency107 = TileMap.adjacency;
        final int n107 = TileMap.constants[89];
        final short[] array107 = new short[TileMap.constants[1]];
        array107[TileMap.constants[2]] = (short)TileMap.constants[88];
        array107[TileMap.constants[32]] = (short)TileMap.constants[53];
        adjacency107[n107] = array107;
        short[][] adjacency108 = TileMap.adjacency;
        final int n108 = TileMap.constants[53];
        final short[] array108 = new short[TileMap.constants[32]];
        array108[TileMap.constants[2]] = (short)TileMap.constants[89];
        adjacency108[n108] = array108;
        TileMap.adjacency[TileMap.constants[24]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[25]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[106]] = new short[TileMap.constants[2]];
        short[][] adjacency109 = TileMap.adjacency;
        final int n109 = TileMap.constants[54];
        final short[] array109 = new short[TileMap.constants[3]];
        array109[TileMap.constants[2]] = (short)TileMap.constants[189];
        array109[TileMap.constants[32]] = (short)TileMap.constants[190];
        array109[TileMap.constants[1]] = (short)TileMap.constants[113];
        array109[TileMap.constants[33]] = (short)TileMap.constants[52];
        adjacency109[n109] = array109;
        short[][] adjacency110 = TileMap.adjacency;
        final int n110 = TileMap.constants[189];
        final short[] array110 = new short[TileMap.constants[1]];
        array110[TileMap.constants[2]] = (short)TileMap.constants[54];
        array110[TileMap.constants[32]] = (short)TileMap.constants[112];
        adjacency110[n110] = array110;
        short[][] adjacency111 = TileMap.adjacency;
        final int n111 = TileMap.constants[190];
        final short[] array111 = new short[TileMap.constants[1]];
        array111[TileMap.constants[2]] = (short)TileMap.constants[54];
        array111[TileMap.constants[32]] = (short)TileMap.constants[112];
        adjacency111[n111] = array111;
        short[][] adjacency112 = TileMap.adjacency;
        final int n112 = TileMap.constants[113];
        final short[] array112 = new short[TileMap.constants[1]];
        array112[TileMap.constants[2]] = (short)TileMap.constants[54];
        array112[TileMap.constants[32]] = (short)TileMap.constants[112];
        adjacency112[n112] = array112;
        short[][] adjacency113 = TileMap.adjacency;
        final int n113 = TileMap.constants[112];
        final short[] array113 = new short[TileMap.constants[3]];
        array113[TileMap.constants[2]] = (short)TileMap.constants[113];
        array113[TileMap.constants[32]] = (short)TileMap.constants[190];
        array113[TileMap.constants[1]] = (short)TileMap.constants[189];
        array113[TileMap.constants[33]] = (short)TileMap.constants[120];
        adjacency113[n113] = array113;
        short[][] adjacency114 = TileMap.adjacency;
        final int n114 = TileMap.constants[84];
        final short[] array114 = new short[TileMap.constants[32]];
        array114[TileMap.constants[2]] = (short)TileMap.constants[85];
        adjacency114[n114] = array114;
        short[][] adjacency115 = TileMap.adjacency;
        final int n115 = TileMap.constants[85];
        final short[] array115 = new short[TileMap.constants[1]];
        array115[TileMap.constants[2]] = (short)TileMap.constants[84];
        array115[TileMap.constants[32]] = (short)TileMap.constants[86];
        adjacency115[n115] = array115;
        short[][] adjacency116 = TileMap.adjacency;
        final int n116 = TileMap.constants[86];
        final short[] array116 = new short[TileMap.constants[1]];
        array116[TileMap.constants[2]] = (short)TileMap.constants[85];
        array116[TileMap.constants[32]] = (short)TileMap.constants[65];
        adjacency116[n116] = array116;
        short[][] adjacency117 = TileMap.adjacency;
        final int n117 = TileMap.constants[65];
        final short[] array117 = new short[TileMap.constants[32]];
        array117[TileMap.constants[2]] = (short)TileMap.constants[86];
        adjacency117[n117] = array117;
        TileMap.adjacency[TileMap.constants[87]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[26]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[91]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[92]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[107]] = new short[TileMap.constants[2]];
        short[][] adjacency118 = TileMap.adjacency;
        // constants[93], [90], [108] and [191] each name only constants[109], and [109] names
        // those four. No other row uses any of these five as an entry, so this star is reachable
        // only from within itself.
        final int n118 = TileMap.constants[93];
        final short[] array118 = new short[TileMap.constants[32]];
        array118[TileMap.constants[2]] = (short)TileMap.constants[109];
        adjacency118[n118] = array118;
        short[][] adjacency119 = TileMap.adjacency;
        final int n119 = TileMap.constants[90];
        final short[] array119 = new short[TileMap.constants[32]];
        array119[TileMap.constants[2]] = (short)TileMap.constants[109];
        adjacency119[n119] = array119;
        short[][] adjacency120 = TileMap.adjacency;
        final int n120 = TileMap.constants[108];
        final short[] array120 = new short[TileMap.constants[32]];
        array120[TileMap.constants[2]] = (short)TileMap.constants[109];
        adjacency120[n120] = array120;
        short[][] adjacency121 = TileMap.adjacency;
        final int n121 = TileMap.constants[191];
        final short[] array121 = new short[TileMap.constants[32]];
        array121[TileMap.constants[2]] = (short)TileMap.constants[109];
        adjacency121[n121] = array121;
        short[][] adjacency122 = TileMap.adjacency;
        final int n122 = TileMap.constants[109];
        final short[] array122 = new short[TileMap.constants[3]];
        array122[TileMap.constants[2]] = (short)TileMap.constants[93];
        array122[TileMap.constants[32]] = (short)TileMap.constants[90];
        array122[TileMap.constants[1]] = (short)TileMap.constants[108];
        array122[TileMap.constants[33]] = (short)TileMap.constants[191];
        adjacency122[n122] = array122;
        short[][] adjacency123 = TileMap.adjacency;
        // Path 110, 116, 118, 111, 123, 192, 193, 194, 195, 196. The row for constants[110] names
        // only constants[116] and leads back to neither the group nor the shared list. The row for
        // constants[196] names only constants[195].
        final int n123 = TileMap.constants[110];
        final short[] array123 = new short[TileMap.constants[32]];
        array123[TileMap.constants[2]] = (short)TileMap.constants[116];
        adjacency123[n123] = array123;
        short[][] adjacency124 = TileMap.adjacency;
        final int n124 = TileMap.constants[116];
        final short[] array124 = new short[TileMap.constants[1]];
        array124[TileMap.constants[2]] = (short)TileMap.constants[110];
        array124[TileMap.constants[32]] = (short)TileMap.constants[118];
        adjacency124[n124] = array124;
        short[][] adjacency125 = TileMap.adjacency;
        final int n125 = TileMap.constants[118];
        final short[] array125 = new short[TileMap.constants[1]];
        array125[TileMap.constants[2]] = (short)TileMap.constants[116];
        array125[TileMap.constants[32]] = (short)TileMap.constants[111];
        adjacency125[n125] = array125;
        short[][] adjacency126 = TileMap.adjacency;
        final int n126 = TileMap.constants[111];
        final short[] array126 = new short[TileMap.constants[1]];
        array126[TileMap.constants[2]] = (short)TileMap.constants[118];
        array126[TileMap.constants[32]] = (short)TileMap.constants[123];
        adjacency126[n126] = array126;
        short[][] adjacency127 = TileMap.adjacency;
        final int n127 = TileMap.constants[123];
        final short[] array127 = new short[TileMap.constants[1]];
        array127[TileMap.constants[2]] = (short)TileMap.constants[111];
        array127[TileMap.constants[32]] = (short)TileMap.constants[192];
        adjacency127[n127] = array127;
        short[][] adjacency128 = TileMap.adjacency;
        final int n128 = TileMap.constants[192];
        final short[] array128 = new short[TileMap.constants[1]];
        array128[TileMap.constants[2]] = (short)TileMap.constants[123];
        array128[TileMap.constants[32]] = (short)TileMap.constants[193];
        adjacency128[n128] = array128;
        short[][] adjacency129 = TileMap.adjacency;
        final int n129 = TileMap.constants[193];
        final short[] array129 = new short[TileMap.constants[1]];
        array129[TileMap.constants[2]] = (short)TileMap.constants[192];
        array129[TileMap.constants[32]] = (short)TileMap.constants[194];
        adjacency129[n129] = array129;
        short[][] adjacency130 = TileMap.adjacency;
        final int n130 = TileMap.constants[194];
        final short[] array130 = new short[TileMap.constants[1]];
        array130[TileMap.constants[2]] = (short)TileMap.constants[193];
        array130[TileMap.constants[32]] = (short)TileMap.constants[195];
        adjacency130[n130] = array130;
        short[][] adjacency131 = TileMap.adjacency;
        final int n131 = TileMap.constants[195];
        final short[] array131 = new short[TileMap.constants[1]];
        array131[TileMap.constants[2]] = (short)TileMap.constants[194];
        array131[TileMap.constants[32]] = (short)TileMap.constants[196];
        adjacency131[n131] = array131;
        short[][] adjacency132 = TileMap.adjacency;
        final int n132 = TileMap.constants[196];
        final short[] array132 = new short[TileMap.constants[32]];
        array132[TileMap.constants[2]] = (short)TileMap.constants[195];
        adjacency132[n132] = array132;
        TileMap.adjacency[TileMap.constants[174]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[139]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[197]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[198]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[199]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[200]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[201]] = new short[TileMap.constants[2]];
        TileMap.adjacency[TileMap.constants[202]] = new short[TileMap.constants[2]];
        final short[][] adjacency133 = TileMap.adjacency;
        // constants[156], [157] and [158] name each other in a closed triangle, entered from the
        // shared list. None of the three names the list rows back.
        final int n133 = TileMap.constants[156];
        final short[] array133 = new short[TileMap.constants[1]];
        array133[TileMap.constants[2]] = (short)TileMap.constants[157];
        array133[TileMap.constants[32]] = (short)TileMap.constants[158];
        adjacency133[n133] = array133;
        final short[][] adjacency134 = TileMap.adjacency;
        final int n134 = TileMap.constants[157];
        final short[] array134 = new short[TileMap.constants[1]];
        array134[TileMap.constants[2]] = (short)TileMap.constants[156];
        array134[TileMap.constants[32]] = (short)TileMap.constants[158];
        adjacency134[n134] = array134;
        final short[][] adjacency135 = TileMap.adjacency;
        final int n135 = TileMap.constants[158];
        final short[] array135 = new short[TileMap.constants[1]];
        array135[TileMap.constants[2]] = (short)TileMap.constants[157];
        array135[TileMap.constants[32]] = (short)TileMap.constants[156];
        adjacency135[n135] = array135;
        TileMap.currentScreen = TileMap.constants[132];
        // soundEnabled and paused are computed by the same test on constants[2], so they always
        // start with the same value.
        TileMap.soundEnabled = (TileMap.constants[2] != 0);
        TileMap.paused = (TileMap.constants[2] != 0);
        // Other threads wait until class initialization finishes before using TileMap's statics,
        // so they never see lock as null.
        TileMap.lock = new Object();

        // A chunk whose resource cannot be read stays null.
        TileMap.chunks = new byte[TileMap.constants[177]][];
        // The bound is the same constants[177] that sizes adjacency. The file name is the prefix
        // followed by the decimal index with no padding; for example, index 12 appends "12".
        for (int i = TileMap.constants[2]; i < TileMap.constants[177]; ++i) {
            InputStream resourceAsStream = null;
            try {
                // The concat sits inside the try. A null prefix, or a missing resource (a null
                // stream, then a NullPointerException on available()), is swallowed, that chunk
                // stays null, and the loop moves on to the next index.
                resourceAsStream = "".getClass().getResourceAsStream(TileMap.resourcePathPrefix.concat(String.valueOf(i)));
                // The buffer is sized from whatever available() reports at that moment, and a
                // single read() call fills it.
                TileMap.chunks[i] = new byte[resourceAsStream.available()];
                resourceAsStream.read(TileMap.chunks[i]);
                resourceAsStream.close();
            }
            catch (Exception ex) {
            }
            finally {
                // This close covers the case where read() throws before the close inside the try.
                // When the stream is null it throws NullPointerException, which is also caught.
                try {
                    resourceAsStream.close();
                }
                catch (Exception ex) {
                }
            }
        }
        // Both arrays share the length constants[6], and their elements start null.
        TileMap.frontImages = new Image[TileMap.constants[6]];
        TileMap.tileImages = new Image[TileMap.constants[6]];
    }
}
