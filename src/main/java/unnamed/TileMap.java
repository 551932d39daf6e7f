package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// Static state of the tile map; the initializer builds the adjacency table
// and loads the numbered resource byte arrays.
public final class TileMap {
    private static Image mainImage;
    private static int rowNext;
    private static int colNext;
    private static int climbState;
    public static int mapWidth;
    public static int mapHeight;
    private static int[] initialIndexes;
    private static String framePrefix;
    public static String[] labelStrings;
    private static int[] distances;
    private static String altFramePrefix;
    private static String imageSuffix;
    public static int scrollX;
    public static byte indexedTileWidth;
    public static int phase;
    private static int reflectCounter;
    private static int currentRow;
    public static SyncHashtable mapData;
    private static Image[] frameImages;
    public static SyncHashtable secondarySink;
    public static int vscroll;
    private static Image overlayImage;
    public static short animMode;
    private static Image edgeImage;
    private static int[] constants;
    public static boolean paused;
    public static String textBuffer;
    private static String keyStringA;
    public static int pixelWidth;
    private static Object lock;
    private static Image blockImage;
    private static Image[] tileImages;
    private static int currentCol;
    public static int pixelHeight;
    public static byte tileSize;
    public static short indexedTileHeight;
    public static char[] tileIds;
    public static boolean waiting;
    private static short[] previousNode;
    private static Image barImage;
    private static String keyStringD;
    private static int pendingX;
    private static String keyStringE;
    public static int hitCount;
    public static int energy;
    public static int timerA;
    private static short[][] adjacency;
    private static int pendingY;
    private static int anchorX;
    public static int timerB;
    private static Image backSheet;
    public static int timerG;
    public static Image backgroundImage;
    private static boolean[] unvisited;
    private static String keyStringF;
    private static byte[][] imageBytes;
    public static int scale;
    private static int opaqueFlag;
    public static int timerV;
    public static int countV;
    private static String keyStringG;
    public static String message;
    private static String constantsSource;
    public static Vector cells;
    public static byte modeFlag;
    private static Image animationTileSheet;
    private static int anchorY;
    private static String resourcePathD;
    public static int[] tileFlags;
    public static int countT;
    private static int frameTimer;
    public static byte modeByte;
    public static int countU;

    static {
        // The two calls stay ahead of everything else because every statement after them reads the
        // constants array.
        initStatics();
        decodeConstants();

        // The cast keeps only the low 8 bits, so a value above 127 becomes negative.
        // constants[114] is also used as a node index below, so changing it affects both the tile
        // size and the graph.
        tileSize = (byte)constants[114];

        // These lines reset the shared text and container fields each time the class is
        // initialized, so later code never sees null for textBuffer, cells, mapData or
        // secondarySink.
        message = null;
        textBuffer = "";
        cells = new Vector();
        mapData = new SyncHashtable();
        secondarySink = new SyncHashtable();

        // scale and the length of initialIndexes come from the same constant, so they always
        // match.
        scale = constants[1];
        // Only two slots are filled; every other slot keeps Java's default of 0. constants[2] and
        // constants[32] must both be below constants[1], or the initializer throws and the class
        // fails to load.
        int[] indexes = new int[constants[1]];
        indexes[constants[2]] = constants[175];
        indexes[constants[32]] = constants[176];
        initialIndexes = indexes;

        // These four arrays share the length constants[177], so any node index valid in one is
        // valid in all. Every index and neighbour id used below must be below that length.
        adjacency = new short[constants[177]][];
        unvisited = new boolean[constants[177]];
        distances = new int[constants[177]];
        previousNode = new short[constants[177]];

        // Each row lists the node ids reachable from one node. Links are directed: this node lists
        // constants[133], but the row for constants[133] does not list it back. A change to one
        // row does not update its reverse.
        adjacency[constants[2]] = new short[] { (short)constants[133] };
        // Nodes constants[32], constants[133] and constants[100] each list the other two plus the
        // same nine shared targets. An edit to that shared list has to be repeated in all three
        // rows to keep them alike.
        adjacency[constants[32]] = new short[] { (short)constants[1], (short)constants[33], (short)constants[133], (short)constants[100], (short)constants[47], (short)constants[50], (short)constants[121], (short)constants[88], (short)constants[84], (short)constants[156], (short)constants[110], (short)constants[83], (short)constants[36] };
        adjacency[constants[1]] = new short[] { (short)constants[6], (short)constants[32] };
        adjacency[constants[33]] = new short[] { (short)constants[32], (short)constants[3] };
        adjacency[constants[3]] = new short[] { (short)constants[33], (short)constants[5] };
        adjacency[constants[5]] = new short[] { (short)constants[7], (short)constants[3] };
        adjacency[constants[6]] = new short[] { (short)constants[7], (short)constants[1], (short)constants[56], (short)constants[57] };
        adjacency[constants[7]] = new short[] { (short)constants[6], (short)constants[5], (short)constants[8] };
        adjacency[constants[8]] = new short[] { (short)constants[7], (short)constants[34] };
        adjacency[constants[34]] = new short[] { (short)constants[8], (short)constants[27] };
        // Nodes constants[27], 63, 44, 29, 59, 38 and 137 each list the other six plus
        // constants[110]. Only their first one or two entries differ, so a new member of this
        // group must be added to every row of the group.
        adjacency[constants[27]] = new short[] { (short)constants[34], (short)constants[28], (short)constants[63], (short)constants[44], (short)constants[29], (short)constants[59], (short)constants[38], (short)constants[137], (short)constants[110] };
        adjacency[constants[28]] = new short[] { (short)constants[0], (short)constants[27] };
        adjacency[constants[0]] = new short[] { (short)constants[28], (short)constants[14] };
        adjacency[constants[30]] = new short[] { (short)constants[14], (short)constants[37] };
        adjacency[constants[37]] = new short[] { (short)constants[30], (short)constants[4] };
        adjacency[constants[4]] = new short[] { (short)constants[37], (short)constants[62] };
        adjacency[constants[62]] = new short[] { (short)constants[4], (short)constants[63] };
        adjacency[constants[63]] = new short[] { (short)constants[62], (short)constants[64], (short)constants[27], (short)constants[44], (short)constants[29], (short)constants[59], (short)constants[38], (short)constants[137], (short)constants[110] };
        adjacency[constants[64]] = new short[] { (short)constants[63], (short)constants[66] };
        adjacency[constants[66]] = new short[] { (short)constants[64], (short)constants[15] };
        adjacency[constants[56]] = new short[] { (short)constants[6] };
        adjacency[constants[57]] = new short[] { (short)constants[44], (short)constants[6] };
        adjacency[constants[44]] = new short[] { (short)constants[58], (short)constants[57], (short)constants[27], (short)constants[63], (short)constants[29], (short)constants[59], (short)constants[38], (short)constants[137], (short)constants[110] };
        adjacency[constants[58]] = new short[] { (short)constants[44], (short)constants[178], (short)constants[119] };
        // This row reuses the index that also sets tileSize above.
        adjacency[constants[114]] = new short[] { (short)constants[16], (short)constants[9] };
        adjacency[constants[119]] = new short[] { (short)constants[58], (short)constants[122] };
        adjacency[constants[122]] = new short[] { (short)constants[133], (short)constants[119] };
        adjacency[constants[133]] = new short[] { (short)constants[122], (short)constants[170], (short)constants[32], (short)constants[100], (short)constants[47], (short)constants[50], (short)constants[121], (short)constants[88], (short)constants[84], (short)constants[156], (short)constants[110], (short)constants[83], (short)constants[36] };
        adjacency[constants[170]] = new short[] { (short)constants[133], (short)constants[134] };
        adjacency[constants[155]] = new short[] { (short)constants[134], (short)constants[61] };
        adjacency[constants[61]] = new short[] { (short)constants[155], (short)constants[179] };
        adjacency[constants[179]] = new short[] { (short)constants[29], (short)constants[61] };
        adjacency[constants[29]] = new short[] { (short)constants[179], (short)constants[55], (short)constants[27], (short)constants[63], (short)constants[44], (short)constants[59], (short)constants[38], (short)constants[137], (short)constants[110] };
        adjacency[constants[69]] = new short[] { (short)constants[55], (short)constants[70] };
        adjacency[constants[70]] = new short[] { (short)constants[67], (short)constants[69] };
        adjacency[constants[67]] = new short[] { (short)constants[70], (short)constants[180] };
        adjacency[constants[9]] = new short[] { (short)constants[45], (short)constants[114] };
        adjacency[constants[45]] = new short[] { (short)constants[9] };
        adjacency[constants[59]] = new short[] { (short)constants[98], (short)constants[17], (short)constants[27], (short)constants[63], (short)constants[44], (short)constants[29], (short)constants[38], (short)constants[137], (short)constants[110] };
        adjacency[constants[60]] = new short[] { (short)constants[100], (short)constants[136], (short)constants[127] };
        adjacency[constants[127]] = new short[] { (short)constants[60], (short)constants[97], (short)constants[128] };
        adjacency[constants[128]] = new short[] { (short)constants[181], (short)constants[127], (short)constants[38] };
        adjacency[constants[181]] = new short[] { (short)constants[138], (short)constants[128] };
        adjacency[constants[38]] = new short[] { (short)constants[128], (short)constants[39], (short)constants[27], (short)constants[63], (short)constants[44], (short)constants[29], (short)constants[59], (short)constants[137], (short)constants[110] };
        adjacency[constants[39]] = new short[] { (short)constants[38], (short)constants[40] };
        adjacency[constants[40]] = new short[] { (short)constants[39], (short)constants[182] };
        adjacency[constants[136]] = new short[] { (short)constants[96], (short)constants[60], (short)constants[183] };
        adjacency[constants[183]] = new short[] { (short)constants[136], (short)constants[137] };
        adjacency[constants[137]] = new short[] { (short)constants[183], (short)constants[10], (short)constants[27], (short)constants[63], (short)constants[44], (short)constants[29], (short)constants[59], (short)constants[38], (short)constants[110] };
        adjacency[constants[184]] = new short[] { (short)constants[10], (short)constants[11] };
        adjacency[constants[10]] = new short[] { (short)constants[137], (short)constants[184] };
        adjacency[constants[11]] = new short[] { (short)constants[141], (short)constants[184] };
        adjacency[constants[141]] = new short[] { (short)constants[11], (short)constants[31] };
        adjacency[constants[182]] = new short[] { (short)constants[46], (short)constants[40] };
        adjacency[constants[46]] = new short[] { (short)constants[12], (short)constants[182] };
        adjacency[constants[12]] = new short[] { (short)constants[46] };
        // constants[13] and constants[19] point into the hub rows without being listed back, so
        // they can only be left, never reached, through this table.
        adjacency[constants[13]] = new short[] { (short)constants[100] };
        adjacency[constants[14]] = new short[] { (short)constants[0], (short)constants[30] };
        adjacency[constants[15]] = new short[] { (short)constants[66] };
        adjacency[constants[16]] = new short[] { (short)constants[17], (short)constants[114] };
        adjacency[constants[134]] = new short[] { (short)constants[170], (short)constants[155] };
        adjacency[constants[55]] = new short[] { (short)constants[69], (short)constants[29] };
        adjacency[constants[138]] = new short[] { (short)constants[181] };
        adjacency[constants[96]] = new short[] { (short)constants[136] };
        adjacency[constants[31]] = new short[] { (short)constants[141] };
        adjacency[constants[97]] = new short[] { (short)constants[127] };
        adjacency[constants[180]] = new short[] { (short)constants[98], (short)constants[67] };
        adjacency[constants[98]] = new short[] { (short)constants[180], (short)constants[59] };
        adjacency[constants[17]] = new short[] { (short)constants[16], (short)constants[59] };
        adjacency[constants[178]] = new short[] { (short)constants[18], (short)constants[58] };
        adjacency[constants[18]] = new short[] { (short)constants[178], (short)constants[99] };
        adjacency[constants[99]] = new short[] { (short)constants[100], (short)constants[18] };
        adjacency[constants[100]] = new short[] { (short)constants[99], (short)constants[60], (short)constants[32], (short)constants[133], (short)constants[47], (short)constants[50], (short)constants[121], (short)constants[88], (short)constants[84], (short)constants[156], (short)constants[110], (short)constants[83], (short)constants[36] };
        adjacency[constants[19]] = new short[] { (short)constants[32] };
        // These rows list no neighbour ids. An array created this way holds only zeros in whatever
        // slots it has.
        adjacency[constants[20]] = new short[constants[2]];
        adjacency[constants[21]] = new short[constants[2]];
        adjacency[constants[42]] = new short[constants[2]];
        adjacency[constants[22]] = new short[constants[2]];
        adjacency[constants[23]] = new short[constants[2]];
        adjacency[constants[35]] = new short[constants[2]];
        adjacency[constants[36]] = new short[] { (short)constants[135], (short)constants[74], (short)constants[75] };
        adjacency[constants[135]] = new short[] { (short)constants[36], (short)constants[101] };
        adjacency[constants[74]] = new short[] { (short)constants[36], (short)constants[102] };
        adjacency[constants[75]] = new short[] { (short)constants[36], (short)constants[185] };
        adjacency[constants[101]] = new short[] { (short)constants[135], (short)constants[103] };
        adjacency[constants[102]] = new short[] { (short)constants[74], (short)constants[95] };
        adjacency[constants[185]] = new short[] { (short)constants[75], (short)constants[186] };
        adjacency[constants[103]] = new short[] { (short)constants[101], (short)constants[187] };
        adjacency[constants[95]] = new short[] { (short)constants[102], (short)constants[187] };
        adjacency[constants[186]] = new short[] { (short)constants[185], (short)constants[187] };
        // In the branch that starts at constants[36], the three paths meet at constants[187],
        // whose row has no listed neighbours.
        adjacency[constants[187]] = new short[constants[2]];
        adjacency[constants[47]] = new short[] { (short)constants[48] };
        adjacency[constants[48]] = new short[] { (short)constants[47], (short)constants[49] };
        adjacency[constants[49]] = new short[] { (short)constants[48] };
        adjacency[constants[50]] = new short[] { (short)constants[115] };
        adjacency[constants[115]] = new short[] { (short)constants[50], (short)constants[117] };
        adjacency[constants[117]] = new short[] { (short)constants[115], (short)constants[51] };
        adjacency[constants[51]] = new short[] { (short)constants[117] };
        adjacency[constants[52]] = new short[] { (short)constants[76], (short)constants[54] };
        adjacency[constants[76]] = new short[] { (short)constants[52], (short)constants[188], (short)constants[77], (short)constants[78] };
        adjacency[constants[77]] = new short[] { (short)constants[76], (short)constants[72] };
        adjacency[constants[188]] = new short[] { (short)constants[76], (short)constants[72] };
        adjacency[constants[78]] = new short[] { (short)constants[76], (short)constants[72] };
        // constants[72] and constants[112] each gather several two-way links, and constants[120]
        // is the single node that joins these two clusters.
        adjacency[constants[72]] = new short[] { (short)constants[188], (short)constants[78], (short)constants[120], (short)constants[77] };
        adjacency[constants[120]] = new short[] { (short)constants[72], (short)constants[112] };
        adjacency[constants[121]] = new short[] { (short)constants[105], (short)constants[104], (short)constants[79] };
        adjacency[constants[104]] = new short[] { (short)constants[121], (short)constants[80] };
        adjacency[constants[105]] = new short[] { (short)constants[121], (short)constants[80] };
        adjacency[constants[79]] = new short[] { (short)constants[121], (short)constants[80] };
        adjacency[constants[80]] = new short[] { (short)constants[104], (short)constants[105], (short)constants[79] };
        adjacency[constants[81]] = new short[constants[2]];
        adjacency[constants[73]] = new short[constants[2]];
        adjacency[constants[82]] = new short[] { (short)constants[83] };
        adjacency[constants[83]] = new short[] { (short)constants[82] };
        adjacency[constants[88]] = new short[] { (short)constants[89] };
        adjacency[constants[89]] = new short[] { (short)constants[88], (short)constants[53] };
        adjacency[constants[53]] = new short[] { (short)constants[89] };
        adjacency[constants[24]] = new short[constants[2]];
        adjacency[constants[25]] = new short[constants[2]];
        adjacency[constants[106]] = new short[constants[2]];
        adjacency[constants[54]] = new short[] { (short)constants[189], (short)constants[190], (short)constants[113], (short)constants[52] };
        adjacency[constants[189]] = new short[] { (short)constants[54], (short)constants[112] };
        adjacency[constants[190]] = new short[] { (short)constants[54], (short)constants[112] };
        adjacency[constants[113]] = new short[] { (short)constants[54], (short)constants[112] };
        adjacency[constants[112]] = new short[] { (short)constants[113], (short)constants[190], (short)constants[189], (short)constants[120] };
        adjacency[constants[84]] = new short[] { (short)constants[85] };
        adjacency[constants[85]] = new short[] { (short)constants[84], (short)constants[86] };
        adjacency[constants[86]] = new short[] { (short)constants[85], (short)constants[65] };
        adjacency[constants[65]] = new short[] { (short)constants[86] };
        adjacency[constants[87]] = new short[constants[2]];
        adjacency[constants[26]] = new short[constants[2]];
        adjacency[constants[91]] = new short[constants[2]];
        adjacency[constants[92]] = new short[constants[2]];
        adjacency[constants[107]] = new short[constants[2]];
        adjacency[constants[93]] = new short[] { (short)constants[109] };
        adjacency[constants[90]] = new short[] { (short)constants[109] };
        adjacency[constants[108]] = new short[] { (short)constants[109] };
        adjacency[constants[191]] = new short[] { (short)constants[109] };
        adjacency[constants[109]] = new short[] { (short)constants[93], (short)constants[90], (short)constants[108], (short)constants[191] };
        adjacency[constants[110]] = new short[] { (short)constants[116] };
        adjacency[constants[116]] = new short[] { (short)constants[110], (short)constants[118] };
        adjacency[constants[118]] = new short[] { (short)constants[116], (short)constants[111] };
        adjacency[constants[111]] = new short[] { (short)constants[118], (short)constants[123] };
        adjacency[constants[123]] = new short[] { (short)constants[111], (short)constants[192] };
        adjacency[constants[192]] = new short[] { (short)constants[123], (short)constants[193] };
        adjacency[constants[193]] = new short[] { (short)constants[192], (short)constants[194] };
        adjacency[constants[194]] = new short[] { (short)constants[193], (short)constants[195] };
        adjacency[constants[195]] = new short[] { (short)constants[194], (short)constants[196] };
        // This chain of single links starts from constants[110]. The hub groups above reach the
        // chain only through that node.
        adjacency[constants[196]] = new short[] { (short)constants[195] };
        adjacency[constants[174]] = new short[constants[2]];
        adjacency[constants[139]] = new short[constants[2]];
        adjacency[constants[197]] = new short[constants[2]];
        adjacency[constants[198]] = new short[constants[2]];
        adjacency[constants[199]] = new short[constants[2]];
        adjacency[constants[200]] = new short[constants[2]];
        adjacency[constants[201]] = new short[constants[2]];
        adjacency[constants[202]] = new short[constants[2]];
        // These three nodes link to one another in both directions, forming a closed triangle.
        adjacency[constants[156]] = new short[] { (short)constants[157], (short)constants[158] };
        adjacency[constants[157]] = new short[] { (short)constants[156], (short)constants[158] };
        adjacency[constants[158]] = new short[] { (short)constants[157], (short)constants[156] };

        // Both flags take their value from the same constant, so paused and waiting always start
        // out equal.
        phase = constants[132];
        paused = constants[2] != 0;
        waiting = constants[2] != 0;
        // lock is created here, so it is non-null before any use after class initialization.
        lock = new Object();

        // Load each numbered resource fully; entries that fail to load stay null
        imageBytes = new byte[constants[177]][];
        // Resource names are formed by appending the decimal index to resourcePathD, for example
        // index 12 gives resourcePathD + "12". Every index below constants[177] is tried.
        for (int i = constants[2]; i < constants[177]; i++) {
          InputStream is = null;
          try {
            is = "".getClass().getResourceAsStream(resourcePathD.concat(String.valueOf(i)));
            // The buffer length is whatever available() reports when the stream is first opened,
            // and the bytes are read with a single read call.
            imageBytes[i] = new byte[is.available()];
            is.read(imageBytes[i]);
            is.close();
          } catch (Exception e) {
          } finally {
            // This close covers the failure paths. On success it repeats the earlier close, and
            // any exception from that, or from a null stream, is swallowed here.
            try { is.close(); } catch (Exception e) {}
          }
        }

        // Both arrays have length constants[6] and start with every slot null.
        frameImages = new Image[constants[6]];
        tileImages = new Image[constants[6]];
    }

}
