/*
 * Holds all state for a tile map in static fields: a table of ints unpacked from a string at class
 * load, a graph of numbered nodes, one raw resource per node, the current map's tile ids and
 * per-cell flag bits, and the images that draw them. A map is prepared by loadTiles, which reads
 * width, height and tile ids from imageBytes[animMode], then by prepareTileMap, which turns ids
 * into flag bits for one world and renders the tile layer into backgroundImage from the sheet that
 * reloadImages selects. drawMap and paint2 draw the visible tiles each frame, and paint draws a
 * minimap that updateSelf and updateScroll keep scrolled toward the player. computeRoute runs a
 * shortest-path search over the node graph starting at animMode, then walks the local player along
 * the result, moving through cells and sleeping on a shared lock that wakeWaiters releases.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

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
    /**
     * Width and height in tiles, read by loadTiles as unsigned bytes, so each lies in 0..255;
     * tileIds, tileFlags and every row-major index in this class use mapWidth as the row stride.
     */
    public static int mapWidth;
    public static int mapHeight;
    /**
     * Border colours for the minimap: paint draws ring i of its frame with initialIndexes[i], for
     * i from constants[2] up to constants[1].
     */
    private static int[] initialIndexes;
    private static String framePrefix;
    public static String[] labelStrings;
    /**
     * Shortest known hop count per node during computeRoute; constants[132] marks a node not yet
     * reached.
     */
    private static int[] distances;
    private static String altFramePrefix;
    private static String imageSuffix;
    public static int scrollX;
    public static byte indexedTileWidth;
    /**
     * Set by computeRoute to the requested target node before the search starts, whether or not a
     * route is then found.
     */
    public static int phase;
    private static int reflectCounter;
    private static int currentRow;
    /**
     * prepareTileMap looks up each cell index, as a decimal string, in this table; a cell with any
     * entry gets the constants[1] flag bit.
     */
    public static SyncHashtable mapData;
    private static Image[] frameImages;
    public static SyncHashtable secondarySink;
    public static int vscroll;
    private static Image overlayImage;
    /**
     * Serves two roles: computeRoute treats it as the current node and waits for it to change, and
     * loadTiles uses it as the index into imageBytes, so node numbers and map resource numbers
     * share one range.
     */
    public static short animMode;
    /**
     * Every number in this class is read from this table, filled once by decodeConstants from
     * constantsSource; reading it before the static block has run would throw.
     */
    private static int[] constants;
    /**
     * Set by computeRoute while it walks a route and checked before each step, so clearing it from
     * another thread stops the walk after the step in progress.
     */
    public static boolean paused;
    public static String textBuffer;
    private static String keyStringA;
    public static int pixelWidth;
    /**
     * Monitor shared by waitBriefly, waitMillis, waitFrame and wakeWaiters; waiting is only read
     * and written while holding it.
     */
    private static Object lock;
    private static Image blockImage;
    private static Image[] tileImages;
    private static int currentCol;
    public static int pixelHeight;
    public static byte tileSize;
    public static short indexedTileHeight;
    /**
     * Tile ids in row-major order, one per cell, read by loadTiles; the array may be longer than
     * mapWidth * mapHeight because its length comes from the bytes left in the resource.
     */
    public static char[] tileIds;
    /**
     * True from the moment a waiter starts waiting; only wakeWaiters sets it back to false, and it
     * only notifies when it finds the flag set.
     */
    public static boolean waiting;
    /**
     * Predecessor of each node on its shortest known path, used by computeRoute to trace the route
     * back from the target.
     */
    private static short[] previousNode;
    private static Image barImage;
    private static String keyStringD;
    private static int pendingX;
    private static String keyStringE;
    public static int hitCount;
    /**
     * Minimap viewport width, set by setViewport; timerB below is the matching height.
     */
    public static int energy;
    public static int timerA;
    /**
     * Outgoing links per node id; the position of a node within a row also serves as the cell
     * index computeRoute passes to moveToCell.
     */
    private static short[][] adjacency;
    private static int pendingY;
    private static int anchorX;
    public static int timerB;
    private static Image backSheet;
    public static int timerG;
    /**
     * Off-screen image holding the whole tile layer at minimap scale, built by prepareTileMap and
     * drawn by paint.
     */
    public static Image backgroundImage;
    /**
     * Marks nodes whose distance is not yet final during computeRoute; the search stops as soon as
     * the target's entry turns false.
     */
    private static boolean[] unvisited;
    private static String keyStringF;
    /**
     * Raw bytes of each numbered resource, indexed by node id; loadTiles parses the entry at
     * animMode, and bufferInit can replace or add entries.
     */
    private static byte[][] imageBytes;
    /**
     * Pixels per tile in the minimap: prepareTileMap draws each tile as a scale-by-scale square
     * and sizes backgroundImage from it, and updateSelf bounds the camera by mapWidth * scale.
     */
    public static int scale;
    private static int opaqueFlag;
    public static int timerV;
    public static int countV;
    private static String keyStringG;
    public static String message;
    private static String constantsSource;
    /**
     * Rect16 areas indexed by the position of a neighbour in the current node's adjacency row;
     * moveToCell picks an exit point from the entry it is given.
     */
    public static Vector cells;
    public static byte modeFlag;
    private static Image animationTileSheet;
    private static int anchorY;
    private static String resourcePathD;
    /**
     * Flag bits per cell, same length and order as tileIds; loadTiles allocates it all zero and
     * prepareTileMap ORs bits in, so the two must run in that order.
     */
    public static int[] tileFlags;
    public static int countT;
    private static int frameTimer;
    public static byte modeByte;
    public static int countU;

    static {
        // initKeyStrings must run first: it sets constantsSource, which decodeConstants parses,
        // and every later statement in this block reads the constants table.
        initKeyStrings();
        decodeConstants();

        // The value is narrowed to a byte; draw calls use constants[114] for source sizes and
        // tileSize for positions, so the two agree only while the value fits in a signed byte.
        tileSize = (byte)constants[114];

        message = null;
        textBuffer = "";
        cells = new Vector();
        mapData = new SyncHashtable();
        secondarySink = new SyncHashtable();

        scale = constants[1];
        // Only two slots of this array are given colours here; the rest keep the int default of 0.
        int[] indexes = new int[constants[1]];
        indexes[constants[2]] = constants[175];
        indexes[constants[32]] = constants[176];
        initialIndexes = indexes;

        // One slot per node; the three search arrays share this size so that one node id indexes
        // all four, and imageBytes below uses the same count.
        adjacency = new short[constants[177]][];
        unvisited = new boolean[constants[177]];
        distances = new int[constants[177]];
        previousNode = new short[constants[177]];

        // Rows are built one by one, and any node id without a row here stays null; most links are
        // listed from both ends, but the table as written also has one-way links, such as
        // constants[2] listing constants[133] while constants[133] does not list constants[2].
        adjacency[constants[2]] = new short[] { (short)constants[133] };
        // The rows for constants[32], constants[133] and constants[100], the nodes isSpecialNode
        // accepts, each list the other two plus the same further nodes: constants[47], [50],
        // [121], [88], [84], [156], [110], [83] and [36].
        adjacency[constants[32]] = new short[] { (short)constants[1], (short)constants[33], (short)constants[133], (short)constants[100], (short)constants[47], (short)constants[50], (short)constants[121], (short)constants[88], (short)constants[84], (short)constants[156], (short)constants[110], (short)constants[83], (short)constants[36] };
        adjacency[constants[1]] = new short[] { (short)constants[6], (short)constants[32] };
        adjacency[constants[33]] = new short[] { (short)constants[32], (short)constants[3] };
        adjacency[constants[3]] = new short[] { (short)constants[33], (short)constants[5] };
        adjacency[constants[5]] = new short[] { (short)constants[7], (short)constants[3] };
        adjacency[constants[6]] = new short[] { (short)constants[7], (short)constants[1], (short)constants[56], (short)constants[57] };
        adjacency[constants[7]] = new short[] { (short)constants[6], (short)constants[5], (short)constants[8] };
        adjacency[constants[8]] = new short[] { (short)constants[7], (short)constants[34] };
        adjacency[constants[34]] = new short[] { (short)constants[8], (short)constants[27] };
        // The rows for the nodes isPlainTile accepts, apart from constants[109], end with the same
        // tail: the other six such nodes plus constants[110].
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
        // Rows built with a length of constants[2] rather than a list; computeRoute refuses to
        // start from a node whose row has length 0.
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
        adjacency[constants[196]] = new short[] { (short)constants[195] };
        adjacency[constants[174]] = new short[constants[2]];
        adjacency[constants[139]] = new short[constants[2]];
        adjacency[constants[197]] = new short[constants[2]];
        adjacency[constants[198]] = new short[constants[2]];
        adjacency[constants[199]] = new short[constants[2]];
        adjacency[constants[200]] = new short[constants[2]];
        adjacency[constants[201]] = new short[constants[2]];
        adjacency[constants[202]] = new short[constants[2]];
        adjacency[constants[156]] = new short[] { (short)constants[157], (short)constants[158] };
        adjacency[constants[157]] = new short[] { (short)constants[156], (short)constants[158] };
        adjacency[constants[158]] = new short[] { (short)constants[157], (short)constants[156] };

        phase = constants[132];
        paused = constants[2] != 0;
        waiting = constants[2] != 0;
        // A fresh Object used only as the monitor for the wait and notify calls below.
        lock = new Object();

        // Load each numbered resource fully; entries that fail to load stay null
        imageBytes = new byte[constants[177]][];
        // One resource per node id: the decimal form of i is appended to resourcePathD to form
        // each resource name.
        for (int i = constants[2]; i < constants[177]; i++) {
          InputStream is = null;
          // The lookup goes through Class.getResourceAsStream on String's class, so a name without
          // a leading slash is resolved against that class's package. A missing resource yields
          // null, available() then throws, the catch leaves imageBytes[i] null, and the close in
          // finally fails on null and is swallowed as well.
          try {
            is = "".getClass().getResourceAsStream(resourcePathD.concat(String.valueOf(i)));
            // The buffer length is whatever available() reports when the stream is first opened,
            // and the buffer is then filled in full.
            imageBytes[i] = new byte[is.available()];
            new DataInputStream(is).readFully(imageBytes[i]);
            is.close();
          } catch (Exception e) {
          } finally {
            // The stream is closed a second time after the close inside try; any exception from
            // that second close is ignored.
            try { is.close(); } catch (Exception e) {}
          }
        }

        // Both arrays have constants[6] slots; loadFrames fills them from index constants[32] up,
        // and reloadImages picks one of each by layer.
        frameImages = new Image[constants[6]];
        tileImages = new Image[constants[6]];
    }

    /**
     * Top-left of the minimap window inside backgroundImage, together with levelIndex below;
     * updateScroll eases both toward playerPosY and playerPosX, and paint applies them as a
     * translation.
     */
    private static int offsetY;
    private static int levelIndex;

    /**
     * Reads the tile id at tile coordinates; for example with mapWidth 20, tx 3 and ty 2 it reads
     * index 43. Only the combined index is bounds-checked, so tx 20 with ty 2 reads row 3, column
     * 0, and only an index outside the array gives the constants[152] sentinel.
     */
    private static int tileAt( int tx, int ty ) {
        if ( opaqueFlag != opaqueFlag ) {
        }
        try { return tileIds[ty * mapWidth + tx]; }
        catch ( Exception e ) { return constants[152]; }
    }

    /**
     * Draws the minimap: a framed, clipped window onto backgroundImage with blinking markers for
     * monsters and units, a steady marker for the local player, and Alert2 points when that alert
     * is visible.
     */
    public static final void paint( ScaledGraphics graphics )
    {
        if ( opaqueFlag != opaqueFlag ) {
        }
        // On screens no wider than constants[144] the minimap is not drawn at all.
        if ( GameCanvas.screenWidth <= constants[144] ) {
            return;
        }
        FastTrig.recenter( graphics );
        // Moves the origin to the viewport corner set by setViewport, so every rectangle below is
        // relative to that corner.
        graphics.translate( timerG + constants[32], timerA + constants[1] );
        graphics.setColor( constants[2] );
        graphics.fillRect( constants[145], constants[145], energy + constants[1], timerB );
        graphics.setClip( constants[145], constants[145], energy + constants[3], timerB + constants[3] );

        // Draws constants[1] nested rectangles, each starting one step further out and two steps
        // smaller in size, using the colour stored for that ring.
        for ( int i = constants[2]; i < constants[1]; i++ )
        {
            graphics.setColor( initialIndexes[i] );
            graphics.drawRect( i - constants[1], i - constants[1], energy + constants[1] - ( i << constants[32] ), timerB - ( i << constants[32] ) );
        }
        // Clips to the inner area so that the background and markers cannot cover the frame.
        graphics.setClip( constants[2], constants[2], energy - constants[1], timerB - constants[33] );

        // The scroll offset is applied only when the image is larger than the viewport in at least
        // one direction; a smaller map is drawn unshifted at the window's corner.
        if ( ScaledGraphics.imageWidth( backgroundImage ) > energy || ScaledGraphics.imageHeight( backgroundImage ) > timerB )
        {
            graphics.translate( -levelIndex, -offsetY );
        }
        graphics.drawImage( backgroundImage, constants[2], constants[2], constants[2] );

        for ( int i = constants[2]; i < BaseTask2.entries.size(); i++ )
        {
            final Monster monster = (Monster)BaseTask2.entries.elementAt( i );
            // World positions are divided by constants[0] to get minimap pixels, the same division
            // updateSelf uses for the player.
            int mapX = monster.posX / constants[0];
            int mapY = monster.posY / constants[0];

            // Keep the marker inside the visible map area
            if ( mapX < levelIndex ) {
                mapX = levelIndex;
            }

            if ( mapY < offsetY ) {
                mapY = offsetY;
            }

            if ( mapX > levelIndex + energy ) {
                mapX = levelIndex + energy;
            }

            if ( mapY > offsetY + timerB ) {
                mapY = offsetY + timerB;
            }

            // Markers are drawn only while animationTick modulo constants[27] is below
            // constants[8], which makes them blink over each constants[27]-tick cycle.
            if ( ( GameCanvas.animationTick % constants[27] ) < constants[8] )
            {
                graphics.setColor( constants[146] );
                graphics.fillRect( mapX - constants[1], mapY - constants[1], constants[5], constants[5] );
                // The inner colour comes from the monster's ammo value: constants[147] for
                // constants[32], constants[148] for constants[1], and constants[149] for anything
                // else.
                graphics.setColor( monster.ammo == constants[32] ? constants[147] : ( monster.ammo == constants[1] ? constants[148] : constants[149] ) );
                graphics.fillRect( mapX - constants[32], mapY - constants[32], constants[33], constants[33] );
            }
        }
        // The player marker is neither clamped nor blinking, so it is drawn every frame and can
        // fall outside the window when the scroll lags.
        final int playerX = Mob.getLocalPlayer().posX / constants[0];
        final int playerY = Mob.getLocalPlayer().posY / constants[0];

        graphics.setColor( constants[146] );
        graphics.fillRect( playerX - constants[1], playerY - constants[1], constants[5], constants[5] );
        graphics.setColor( constants[150] );
        graphics.fillRect( playerX - constants[32], playerY - constants[32], constants[33], constants[33] );
        if ( Alert2.visible )
        {
            // The point lists are chosen by animMode, so the current node selects which set of
            // Alert2 points is shown; only the point at selectedIndex gets the larger outer
            // square.
            for ( int i = constants[2]; i < Alert2.xPositions[animMode].size(); i++ )
            {
                final int pointX = ( (Integer)Alert2.xPositions[animMode].elementAt( i ) ).intValue() / constants[0];
                final int pointY = ( (Integer)Alert2.yPositions[animMode].elementAt( i ) ).intValue() / constants[0];

                if ( Alert2.selectedIndex == i )
                {
                    graphics.setColor( constants[146] );
                    graphics.fillRect( pointX - constants[1], pointY - constants[1], constants[5], constants[5] );
                }
                graphics.setColor( constants[146] );
                graphics.fillRect( pointX - constants[32], pointY - constants[32], constants[33], constants[33] );
            }
        }
        for ( int i = constants[2]; i < Game.units.size(); i++ )
        {
            final Unit unit = (Unit)Game.units.elementAt( i );

            // Units with no zone, or whose zone is the local player, get no marker, which keeps
            // the player from being drawn twice.
            if ( unit.zone != null && unit.zone != Mob.getLocalPlayer() )
            {
                int unitX = unit.zone.posX / constants[0];
                int unitY = unit.zone.posY / constants[0];

                if ( unitX < levelIndex ) {
                    unitX = levelIndex;
                }
                if ( unitY < offsetY ) {
                    unitY = offsetY;
                }
                if ( unitX > levelIndex + energy ) {
                    unitX = levelIndex + energy;
                }
                if ( unitY > offsetY + timerB ) {
                    unitY = offsetY + timerB;
                }
                if ( ( GameCanvas.animationTick % constants[27] ) < constants[8] )
                {
                    graphics.setColor( constants[146] );
                    graphics.fillRect( unitX - constants[1], unitY - constants[1], constants[5], constants[5] );
                    graphics.setColor( constants[151] );
                    graphics.fillRect( unitX - constants[32], unitY - constants[32], constants[33], constants[33] );
                }
            }
        }
        // The origin is reset before the overlay so that its position is relative to the screen,
        // not to the translated minimap window.
        FastTrig.recenter( graphics );
        if ( GameCanvas.largeScreen ) {
            graphics.drawImage( Game.overlayImage, timerG - constants[32], timerA, constants[2] );
        }
    }

    // Searches upwards, then downwards, for a row without the blocking flags
    public static int findFreeX2( final int x, int y )
    {
        if ( opaqueFlag != opaqueFlag ) {
        }
        // Acts only when the point constants[62] pixels above y lies on a cell with any
        // constants[172] bit; otherwise y comes back unchanged and not snapped. Off-map probes get
        // the constants[152] sentinel from getTileFlagsAt, so the sentinel's bits decide whether
        // the edge counts as blocked.
        if ( ( getTileFlagsAt( x, y - constants[62] ) & constants[172] ) != 0 )
        {
            y = snapToTile( y );

            // The offset starts at constants[114] and grows by the literal 24 whatever tileSize
            // is, so the probes fall at y - constants[114], then 24 and 48 pixels higher, and so
            // on while the offset is below constants[173].
            for ( int i = constants[114]; i < constants[173]; i += 24 ) {
                int cell = getTileFlagsAt( x, y - i );

                if ( y - i > 0 && (cell & constants[172]) == 0 ) {
                    // The probe row must be above 0 and free of every constants[172] bit; the
                    // result is that row plus constants[114], not the probe row itself.
                    return y - i + constants[114];
                }
            }

            // Runs only when no free row was found above; it probes downward with the same
            // 24-pixel steps up to constants[54] and returns the first free row that is still
            // inside pixelHeight.
            for ( int i = constants[114]; i < constants[54]; i += 24 )
            {
                int cell = getTileFlagsAt( x, y + i );

                if ( y + i < pixelHeight && (cell & constants[172]) == 0 )
                {
                    return y + i;
                }
            }
        }
        // When neither scan finds a free row, the snapped y is returned.
        return y;
    }

    /**
     * Tests keyCode against twenty-two table entries. mapKeyToTile only maps ids that pass this
     * test, and computeRoute uses it to choose the 2-second waitFrame with at most constants[1]
     * retries over the 5-second waitBriefly with at most constants[5] retries.
     */
    public static boolean isFreeKey( final int keyCode )
    {
        if ( opaqueFlag != opaqueFlag ) {
        }
        return keyCode == constants[47] || keyCode == constants[48] || keyCode == constants[49] || keyCode == constants[50] || keyCode == constants[115] || keyCode == constants[117] || keyCode == constants[51] || keyCode == constants[121] || keyCode == constants[104] || keyCode == constants[105] || keyCode == constants[79] || keyCode == constants[80] || keyCode == constants[88] || keyCode == constants[89] || keyCode == constants[53] || keyCode == constants[84] || keyCode == constants[85] || keyCode == constants[86] || keyCode == constants[65] || keyCode == constants[156] || keyCode == constants[157] || keyCode == constants[158];
    }

    /**
     * Blocks for up to 5000 ms or until wakeWaiters notifies; an interrupt ends the wait early
     * without error. Callers cannot tell a wake-up from a timeout, so computeRoute checks animMode
     * again afterwards.
     */
    public static void waitBriefly() {
        if ( opaqueFlag != opaqueFlag ) {
        }
        // The flag is set under the lock and is not reset here.
        synchronized ( lock ) {
            waiting = ( constants[32] != 0 );
            try { TileMap.lock.wait( 5000L ); } catch ( InterruptedException InExc ) {}
        }
    }

    public static void setViewport( final int x, final int y, final int width, final int height )
    {
        if ( opaqueFlag != opaqueFlag ) {
        }
        // Width and height go to energy/timerB and the origin to timerG/timerA. paint reads these
        // names; the minimap's camera step (updateSelf, updateScroll) reads the size as screenWidth/screenHeight.
        TileMap.energy = TileMap.screenWidth = width;
        TileMap.timerB = TileMap.screenHeight = height;
        TileMap.timerG = x;
        TileMap.timerA = y;
    }

    /**
     * Picks a point just outside the given cell and sends the local player there. The Rect16
     * fields are used as two corners, x/y and w/h, so (x + w) / constants[1] is the cell's centre
     * column; Vector.elementAt throws when cellIndex is out of range, and computeRoute catches
     * that.
     */
    public static void moveToCell( final int cellIndex )
    {
        if ( opaqueFlag != opaqueFlag ) {
        }
        final Rect16 cell = (Rect16)cells.elementAt( cellIndex );
        int targetX = cell.x;
        int targetY = cell.y;

        // A cell that is neither at y 0 nor reaching the bottom band is left sideways: if it lies
        // in the left part of the map the target is constants[0] to the right of w, and if it lies
        // in the right part the target is constants[0] to the left of x. A cell that fits neither
        // keeps its own x and y as the target.
        if ( cell.y != 0 && cell.h < pixelHeight - constants[114] )
        {
            if ( cell.w <= pixelWidth / constants[1] )
            {
                targetX = cell.w + constants[0];
                targetY = cell.h;
            }
            else if ( cell.x >= pixelWidth / constants[1] )
            {
                targetX = cell.x - constants[0];
                targetY = cell.h;
            }
        }
        else if ( cell.h <= pixelHeight / constants[1] )
        {
            // For a cell at the top or bottom edge, a cell in the upper part is left below its
            // lower edge h, and one in the lower part is left above it with a small sideways
            // offset.
            targetX = ( cell.w + cell.x ) / constants[1];
            targetY = cell.h + constants[114];
        }
        else if ( cell.y >= pixelHeight / constants[1] )
        {
            targetX = ( cell.w + cell.x ) / constants[1] + constants[114];
            targetY = cell.h - constants[137];
        }
        // Three nodes, which isFreeKey also accepts, set a destination instead of issuing a direct
        // move.
        if ( animMode == constants[88] || animMode == constants[89] || animMode == constants[53] ) {
            Mob.setDestination( targetX, targetY );
        }
        else {
            Mob.moveTo( targetX, targetY );
        }
        // The 10 ms pause runs before the packet is sent, so the move command reaches the player
        // before sendBarePacket goes out.
        AppLauncher.sleepQuietly( 10L );
        GameSender.getInstance().sendBarePacket();
    }

    /**
     * Searches rows starting at y and moving in the given direction (sign of direction),
     * constants[114] pixels apart, and within each row tests columns spreading out from x; the
     * first cell carrying the constants[1] bit is written to target.
     */
    private static boolean findOpenSpot( final int x, final int y, final int direction, final int[] target )
    {
        if ( opaqueFlag != opaqueFlag ) {
        }

        for ( int i = constants[2]; i < constants[5]; i++ )
        {
            // Rows outside 0..pixelHeight are skipped rather than stopping the search, so a start
            // near an edge still searches the rows that remain in the map.
            final int candidateY = y + ( direction * i * constants[114] );

            if ( candidateY < 0 || candidateY >= pixelHeight ) {
                continue;
            }

            for ( int step = constants[2]; step < constants[5]; step++ )
            {
                // Alternate to the right and to the left of the start column
                int candidateX = step % constants[1] == 0 ? x + ( step * constants[114] ) : x - ( step * constants[114] );

                // Candidates must lie strictly more than constants[114] pixels inside both side
                // edges, so the border columns are never chosen.
                if ( candidateX > constants[114] && candidateX < pixelWidth - constants[114] && hasFlag( candidateX, candidateY, constants[1] ) )
                {
                    // target is written only on success and must hold at least two elements; on
                    // failure it keeps whatever it held before.
                    target[constants[2]] = candidateX;
                    target[constants[32]] = candidateY;
                    return constants[32] != 0;
                }
            }
        }
        return constants[2] != 0;
    }

    /**
     * Same wait as waitBriefly with a caller-chosen timeout in milliseconds; computeRoute uses it
     * for the one-second pause after AppLauncher.refreshAll.
     */
    public static void waitMillis( final long timeout ) {
        if ( opaqueFlag != opaqueFlag ) {
        }
        synchronized ( lock ) {
            waiting = ( constants[32] != 0 );
            try { TileMap.lock.wait( timeout ); } catch ( InterruptedException InExc ) {}
        }
    }

    /**
     * Parses imageBytes[animMode] as one byte of width, one byte of height, then one tile id byte
     * per cell in row-major order. A null entry makes the ByteArrayInputStream constructor throw a
     * NullPointerException, which this method does not catch.
     */
    public static void loadTiles()
    {
        if ( opaqueFlag != opaqueFlag ) {
        }
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( TileMap.imageBytes[animMode] );
        try
        {
            final DataInputStream dataInputStream = new DataInputStream( byteArrayInputStream );
            // Widths and heights therefore lie in 0..255; a 0 for either leaves the cell loop
            // below empty.
            mapWidth = (char)dataInputStream.readUnsignedByte();
            mapHeight = (char)dataInputStream.readUnsignedByte();
            // The array is sized from the bytes remaining after the header, so trailing bytes
            // beyond width * height give extra zero entries that are never read as cells.
            tileIds = new char[dataInputStream.available()];
            for ( int i = constants[2]; i < mapWidth * mapHeight; i++ )
            {
                tileIds[i] = (char)dataInputStream.readUnsignedByte();
            }
            // Flags are reset to all zero here, in one array per load; prepareTileMap only ORs
            // bits in, so it must follow this call.
            tileFlags = new int[tileIds.length];
        }
        catch ( IOException e ) {
        }
    }

    public static void handleTileEvent()
    {
        if ( opaqueFlag != opaqueFlag ) {
        }
        // The method returns unless animationTick is a multiple of constants[154] and animMode is
        // outside every listed mode; the excluded modes include every mode that prepareTileMap
        // gives a particle effect, plus a few more.
        if ( GameCanvas.animationTick % constants[154] != 0 || animMode == 0 || animMode <= constants[3] || (animMode >= constants[62] && animMode <= constants[64]) || (animMode >= constants[114] && animMode <= constants[133]) || animMode == constants[44] || animMode == constants[69] || animMode == constants[70] || animMode == constants[59] || animMode == constants[14] || animMode == constants[15] || animMode == constants[134] || animMode == constants[17] || (animMode >= constants[18] && animMode <= constants[21]) || animMode == constants[135] || (animMode >= constants[60] && animMode <= constants[39]) || (animMode >= constants[136] && animMode <= constants[137]) || animMode == constants[13] || (animMode >= constants[138] && animMode <= constants[97]) || animMode == constants[155] || animMode == constants[67] || animMode == constants[10] || animMode == constants[11] || animMode == constants[141] )
        {
            return;
        }
        if ( animMode == constants[31] )
        {
            if ( FastTrig.randomRange( constants[2], constants[8] ) % constants[1] == 0 ) {
                return;
            }
        }
    }


    private static Image nextSheet;
    public static int animTile;

    /**
     * Turns tile ids into flag bits for the given world, then draws the whole tile layer into
     * backgroundImage and may add particle effects. It needs loadTiles to have filled tileIds and
     * cleared tileFlags, and reloadImages to have set nextSheet.
     */
    public static void prepareTileMap(int currentWorld) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Pixel size of the map; findFreeX2, findOpenSpot, findEdgeSpot and moveToCell use these
        // bounds.
        pixelHeight = mapHeight * tileSize;
        pixelWidth = mapWidth * tileSize;
        try {
            // Derive each cell's flags from its tile id for the given world.
            for (int cell = constants[2]; cell < mapWidth * mapHeight; cell++) {
                // A cell with an entry in mapData gets the constants[1] bit in every world,
                // before any tile-id rule runs.
                if (mapData != null && mapData.lookup(String.valueOf(cell)) != null) {
                    tileFlags[cell] |= constants[1];
                }
                // The world checks are separate if statements rather than an else chain, so every
                // branch whose constant equals currentWorld runs.
                if (currentWorld == constants[5]) {
                    if (tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[7] || tileIds[cell] == constants[8]
                            || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[10]
                            || tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[12]
                            || tileIds[cell] == constants[13]
                            || tileIds[cell] == constants[14]
                            || tileIds[cell] == constants[15]
                            || tileIds[cell] == constants[16]
                            || tileIds[cell] == constants[17]
                            || tileIds[cell] == constants[18]
                            || tileIds[cell] == constants[19]
                            || tileIds[cell] == constants[20]
                            || tileIds[cell] == constants[21]
                            || tileIds[cell] == constants[22]
                            || tileIds[cell] == constants[23]
                            || tileIds[cell] == constants[24]
                            || tileIds[cell] == constants[25]
                            || tileIds[cell] == constants[26]) {
                        tileFlags[cell] |= constants[1];
                    }
                    // Within one world several rules can match the same id, and all their bits are
                    // ORed together; a tile listed under constants[24] here, for example, gets
                    // both the constants[3] and the constants[8] bit.
                    if (tileIds[cell] == constants[6] || tileIds[cell] == constants[24]) {
                        tileFlags[cell] |= constants[3];
                    }
                    if (tileIds[cell] == constants[7] || tileIds[cell] == constants[24]) {
                        tileFlags[cell] |= constants[8];
                    }
                    if (tileIds[cell] == constants[27] || tileIds[cell] == constants[28]) {
                        tileFlags[cell] |= constants[29];
                    }
                    if (tileIds[cell] == constants[0] || tileIds[cell] == constants[30]) {
                        tileFlags[cell] |= constants[31];
                    }
                }
                if (currentWorld == constants[3]) {
                    if (tileIds[cell] == constants[32] || tileIds[cell] == constants[1]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[34]
                            || tileIds[cell] == constants[27]
                            || tileIds[cell] == constants[35]
                            || tileIds[cell] == constants[36]
                            || tileIds[cell] == constants[30]
                            || tileIds[cell] == constants[37]
                            || tileIds[cell] == constants[38]
                            || tileIds[cell] == constants[39]
                            || tileIds[cell] == constants[40]
                            || tileIds[cell] == constants[10]) {
                        tileFlags[cell] |= constants[1];
                    }
                    if (tileIds[cell] == constants[34] || tileIds[cell] == constants[28]) {
                        tileFlags[cell] |= constants[3];
                    }
                    if (tileIds[cell] == constants[27] || tileIds[cell] == constants[0]) {
                        tileFlags[cell] |= constants[8];
                    }
                    if (tileIds[cell] == constants[30] || tileIds[cell] == constants[37]) {
                        tileFlags[cell] |= constants[41];
                    }
                    if (tileIds[cell] == constants[42] || tileIds[cell] == constants[22]) {
                        tileFlags[cell] |= constants[31];
                        if (tileIds[cell] == constants[23]) {
                            tileFlags[cell] |= constants[43];
                        }
                    }
                }
                if (currentWorld == constants[32]) {
                    if (tileIds[cell] == constants[44]) {
                        // animTile takes the id of the last matching cell in scan order minus
                        // constants[32], so when several cells match the one with the highest
                        // index wins.
                        animTile = tileIds[cell] - constants[32];
                    }
                    if (tileIds[cell] == constants[32]
                            || tileIds[cell] == constants[1]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[7]
                            || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[45]
                            || tileIds[cell] == constants[46]
                            || tileIds[cell] == constants[47]
                            || tileIds[cell] == constants[48]
                            || tileIds[cell] == constants[49]
                            || tileIds[cell] == constants[50]
                            || tileIds[cell] == constants[19]
                            || tileIds[cell] == constants[20]
                            || tileIds[cell] == constants[51]
                            || tileIds[cell] == constants[52]
                            || tileIds[cell] == constants[53]
                            || tileIds[cell] == constants[24]
                            || tileIds[cell] == constants[25]
                            || tileIds[cell] == constants[54]
                            || tileIds[cell] == constants[55]) {
                        tileFlags[cell] |= constants[1];
                    }
                    if (tileIds[cell] == constants[1]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[56]
                            || tileIds[cell] == constants[57]
                            || tileIds[cell] == constants[44]
                            || tileIds[cell] == constants[58]
                            || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[45]
                            || tileIds[cell] == constants[59]
                            || tileIds[cell] == constants[60]
                            || tileIds[cell] == constants[55]) {
                        tileFlags[cell] |= constants[43];
                    }
                    if (tileIds[cell] == constants[8] || tileIds[cell] == constants[34]
                            || tileIds[cell] == constants[27]
                            || tileIds[cell] == constants[0]
                            || tileIds[cell] == constants[30]
                            || tileIds[cell] == constants[37]
                            || tileIds[cell] == constants[61]) {
                        tileFlags[cell] |= constants[62];
                    }
                    if (tileIds[cell] == constants[63]) {
                        tileFlags[cell] |= constants[29];
                    }
                    if (tileIds[cell] == constants[64]) {
                        tileFlags[cell] |= constants[65];
                    }
                    if (tileIds[cell] == constants[45] || tileIds[cell] == constants[59]
                            || tileIds[cell] == constants[55]) {
                        tileFlags[cell] |= constants[3];
                    }
                    if (tileIds[cell] == constants[9] || tileIds[cell] == constants[60]
                            || tileIds[cell] == constants[55]) {
                        tileFlags[cell] |= constants[8];
                    }
                    if (tileIds[cell] == constants[66]) {
                        // Cells are visited in ascending index order, so the cell above, at cell -
                        // mapWidth, already has its final flags. A cell in the top row has no
                        // cell above, so the check is skipped there.
                        tileFlags[cell] |= constants[31];
                        // Inherit the flag from the cell above.
                        if (cell >= mapWidth && (tileFlags[cell - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[cell] |= constants[43];
                        }
                    }
                    if (tileIds[cell] == constants[67]) {
                        tileFlags[cell] |= constants[68];
                    }
                    if (tileIds[cell] == constants[7]) {
                        tileFlags[cell] |= constants[41];
                    }
                    if (tileIds[cell] == constants[29] || tileIds[cell] == constants[69]
                            || tileIds[cell] == constants[70]) {
                        tileFlags[cell] |= constants[71];
                    }
                }
                if (currentWorld == constants[1]) {
                    if (tileIds[cell] == constants[44]
                            || tileIds[cell] == constants[72]
                            || tileIds[cell] == constants[73]) {
                        animTile = tileIds[cell] - constants[32];
                    }
                    if (tileIds[cell] == constants[32]
                            || tileIds[cell] == constants[1]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[7]
                            || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[45]
                            || tileIds[cell] == constants[46]
                            || tileIds[cell] == constants[55]
                            || tileIds[cell] == constants[19]
                            || tileIds[cell] == constants[42]
                            || tileIds[cell] == constants[22]
                            || tileIds[cell] == constants[23]
                            || tileIds[cell] == constants[35]
                            || tileIds[cell] == constants[74]
                            || tileIds[cell] == constants[75]
                            || tileIds[cell] == constants[52]
                            || tileIds[cell] == constants[76]
                            || tileIds[cell] == constants[77]
                            || tileIds[cell] == constants[78]
                            || tileIds[cell] == constants[72]
                            || tileIds[cell] == constants[79]
                            || tileIds[cell] == constants[80]
                            || tileIds[cell] == constants[81]
                            || tileIds[cell] == constants[82]
                            || tileIds[cell] == constants[83]
                            || tileIds[cell] == constants[53]
                            || tileIds[cell] == constants[24]
                            || tileIds[cell] == constants[84]
                            || tileIds[cell] == constants[85]
                            || tileIds[cell] == constants[86]
                            || tileIds[cell] == constants[87]
                            || tileIds[cell] == constants[26]) {
                        tileFlags[cell] |= constants[1];
                    }
                    if (tileIds[cell] == constants[32]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[56]
                            || tileIds[cell] == constants[57]
                            || tileIds[cell] == constants[44]
                            || tileIds[cell] == constants[58]
                            || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[45]
                            || tileIds[cell] == constants[59]
                            || tileIds[cell] == constants[60]
                            || tileIds[cell] == constants[12]
                            || tileIds[cell] == constants[80]
                            || tileIds[cell] == constants[73]
                            || tileIds[cell] == constants[82]
                            || tileIds[cell] == constants[83]
                            || tileIds[cell] == constants[88]
                            || tileIds[cell] == constants[89]
                            || tileIds[cell] == constants[53]
                            || tileIds[cell] == constants[86]
                            || tileIds[cell] == constants[87]
                            || tileIds[cell] == constants[26]) {
                        tileFlags[cell] |= constants[43];
                    }
                    if (tileIds[cell] == constants[8] || tileIds[cell] == constants[34]
                            || tileIds[cell] == constants[27]
                            || tileIds[cell] == constants[0]
                            || tileIds[cell] == constants[30]
                            || tileIds[cell] == constants[37]
                            || tileIds[cell] == constants[61]
                            || tileIds[cell] == constants[90]) {
                        tileFlags[cell] |= constants[62];
                    }
                    if (tileIds[cell] == constants[63]) {
                        tileFlags[cell] |= constants[29];
                    }
                    if (tileIds[cell] == constants[64]) {
                        tileFlags[cell] |= constants[65];
                    }
                    if (tileIds[cell] == constants[55] || tileIds[cell] == constants[45]
                            || tileIds[cell] == constants[59]
                            || tileIds[cell] == constants[86]
                            || tileIds[cell] == constants[26]
                            || tileIds[cell] == constants[91]) {
                        tileFlags[cell] |= constants[3];
                    }
                    if (tileIds[cell] == constants[55] || tileIds[cell] == constants[9]
                            || tileIds[cell] == constants[60]
                            || tileIds[cell] == constants[86]
                            || tileIds[cell] == constants[87]
                            || tileIds[cell] == constants[92]) {
                        tileFlags[cell] |= constants[8];
                    }
                    if (tileIds[cell] == constants[66]) {
                        tileFlags[cell] |= constants[31];
                        // Same rule as the cell-above check for constants[66]: it depends on the
                        // ascending scan and is skipped in the top row.
                        if (cell >= mapWidth && (tileFlags[cell - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[cell] |= constants[43];
                        }
                    }
                    if (tileIds[cell] == constants[93]) {
                        tileFlags[cell] |= constants[31];
                        // Same cell-above rule for constants[93], skipped in the top row.
                        if (cell >= mapWidth && (tileFlags[cell - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[cell] |= constants[43];
                        }
                    }
                    if (tileIds[cell] == constants[67]) {
                        tileFlags[cell] |= constants[68];
                    }
                    if (tileIds[cell] == constants[7]) {
                        tileFlags[cell] |= constants[41];
                    }
                    if (tileIds[cell] == constants[29] || tileIds[cell] == constants[69]
                            || tileIds[cell] == constants[70]) {
                        tileFlags[cell] |= constants[71];
                    }
                    if (tileIds[cell] == constants[55]
                            || tileIds[cell] == constants[86]) {
                        tileFlags[cell] |= constants[94];
                    }
                }
                if (currentWorld == constants[33]) {
                    if (tileIds[cell] == constants[0] || tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[95]
                            || tileIds[cell] == constants[53]
                            || tileIds[cell] == constants[65]) {
                        // In this world animTile is set from two rules: matching ids give id minus
                        // constants[32], while constants[80] and constants[81] give the id
                        // unchanged.
                        animTile = tileIds[cell] - constants[32];
                    }
                    if (tileIds[cell] == constants[80]
                            || tileIds[cell] == constants[81]) {
                        animTile = tileIds[cell];
                    }
                    if (tileIds[cell] == constants[32]
                            || tileIds[cell] == constants[1]
                            || tileIds[cell] == constants[33]
                            || tileIds[cell] == constants[3]
                            || tileIds[cell] == constants[5]
                            || tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[7]
                            || tileIds[cell] == constants[28]
                            || tileIds[cell] == constants[37]
                            || tileIds[cell] == constants[63]
                            || tileIds[cell] == constants[38]
                            || tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[96]
                            || tileIds[cell] == constants[97]
                            || tileIds[cell] == constants[98]
                            || tileIds[cell] == constants[17]
                            || tileIds[cell] == constants[99]
                            || tileIds[cell] == constants[100]
                            || tileIds[cell] == constants[75]
                            || tileIds[cell] == constants[101]
                            || tileIds[cell] == constants[102]
                            || tileIds[cell] == constants[103]
                            || tileIds[cell] == constants[47]
                            || tileIds[cell] == constants[50]
                            || tileIds[cell] == constants[51]
                            || tileIds[cell] == constants[52]
                            || tileIds[cell] == constants[104]
                            || tileIds[cell] == constants[105]
                            || tileIds[cell] == constants[73]
                            || tileIds[cell] == constants[83]
                            || tileIds[cell] == constants[24]
                            || tileIds[cell] == constants[25]
                            || tileIds[cell] == constants[106]
                            || tileIds[cell] == constants[84]
                            || tileIds[cell] == constants[85]
                            || tileIds[cell] == constants[87]
                            || tileIds[cell] == constants[26]
                            || tileIds[cell] == constants[91]
                            || tileIds[cell] == constants[107]
                            || tileIds[cell] == constants[108]
                            || tileIds[cell] == constants[109]
                            || tileIds[cell] == constants[110]
                            || tileIds[cell] == constants[111]) {
                        tileFlags[cell] |= constants[1];
                    }
                    if (tileIds[cell] == constants[112]
                            || tileIds[cell] == constants[53]
                            || tileIds[cell] == constants[113]
                            || tileIds[cell] == constants[39]
                            || tileIds[cell] == constants[0]
                            || tileIds[cell] == constants[4]
                            || tileIds[cell] == constants[62]
                            || tileIds[cell] == constants[40]
                            || tileIds[cell] == constants[27]
                            || tileIds[cell] == constants[34]) {
                        tileFlags[cell] |= constants[43];
                    }
                    if (tileIds[cell] == constants[58]) {
                        tileFlags[cell] |= constants[29];
                    }
                    if (tileIds[cell] == constants[114]) {
                        tileFlags[cell] |= constants[65];
                    }
                    if (tileIds[cell] == constants[6]
                            || tileIds[cell] == constants[4]
                            || tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[115]
                            || tileIds[cell] == constants[51]
                            || tileIds[cell] == constants[104]
                            || tileIds[cell] == constants[73]
                            || tileIds[cell] == constants[113]
                            || tileIds[cell] == constants[84]
                            || tileIds[cell] == constants[109]
                            || tileIds[cell] == constants[116]) {
                        tileFlags[cell] |= constants[3];
                    }
                    if (tileIds[cell] == constants[7]
                            || tileIds[cell] == constants[62]
                            || tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[117]
                            || tileIds[cell] == constants[52]
                            || tileIds[cell] == constants[105]
                            || tileIds[cell] == constants[73]
                            || tileIds[cell] == constants[112]
                            || tileIds[cell] == constants[85]
                            || tileIds[cell] == constants[110]
                            || tileIds[cell] == constants[118]) {
                        tileFlags[cell] |= constants[8];
                    }
                    if (tileIds[cell] == constants[119]) {
                        tileFlags[cell] |= constants[31];
                        if (cell >= mapWidth && (tileFlags[cell - mapWidth] & constants[43]) == constants[43]) {
                            tileFlags[cell] |= constants[43];
                        }
                    }
                    if (tileIds[cell] == constants[70]) {
                        tileFlags[cell] |= constants[68];
                    }
                    if (tileIds[cell] == constants[63]) {
                        tileFlags[cell] |= constants[41];
                    }
                    if (tileIds[cell] == constants[69]
                            || tileIds[cell] == constants[72]
                            || tileIds[cell] == constants[120]
                            || tileIds[cell] == constants[121]
                            || tileIds[cell] == constants[122]
                            || tileIds[cell] == constants[69]) {
                        tileFlags[cell] |= constants[71];
                    }
                    if (tileIds[cell] == constants[11]
                            || tileIds[cell] == constants[73]
                            || tileIds[cell] == constants[17]) {
                        tileFlags[cell] |= constants[94];
                    }
                    if (tileIds[cell] == constants[74]
                            || tileIds[cell] == constants[81]
                            || tileIds[cell] == constants[123]) {
                        tileFlags[cell] |= constants[124];
                    }
                    if (tileIds[cell] == constants[83]) {
                        tileFlags[cell] |= constants[125];
                    }
                    if (tileIds[cell] == constants[111]) {
                        tileFlags[cell] |= constants[126];
                    }
                    if (tileIds[cell] == constants[127]
                            || tileIds[cell] == constants[128]) {
                        tileFlags[cell] |= constants[129];
                    }
                    if (tileIds[cell] == constants[81]) {
                        tileFlags[cell] |= constants[130];
                    }
                    if (tileIds[cell] == constants[123]) {
                        tileFlags[cell] |= constants[131];
                    }
                }
            }
            // Render the tile layer into an off-screen image.
            backgroundImage = Image.createImage(mapWidth * scale * ScaledGraphics.scale, mapHeight * scale * ScaledGraphics.scale);
            // The image size includes ScaledGraphics.scale, while the fill and draw coordinates
            // below do not; they are passed through the ScaledGraphics wrapper.
            ScaledGraphics gfx;
            gfx = new ScaledGraphics(backgroundImage.getGraphics());

            gfx.setColor(constants[2]);
            gfx.fillRect(constants[2], constants[2], mapWidth * scale, mapHeight * scale);

            for (int x = constants[2]; x < mapWidth; x++) {
                for (int y = constants[2]; y < mapHeight; y++) {
                    int tileIndex;
                    // A tile id minus constants[32] selects a square in a single column of
                    // nextSheet at row tileIndex * scale; a result equal to the constants[132]
                    // sentinel leaves the black fill showing.
                    if ((tileIndex = tileIds[y * mapWidth + x] - constants[32]) != constants[132]) {
                        gfx.drawRegion(nextSheet, constants[2], tileIndex * scale, scale, scale, constants[2],
                                x * scale, y * scale, constants[2]);
                    }
                }
            }
            // With reduced graphics the tile layer is still built, but no particle effects are
            // added.
            if (GameCanvas.reducedGraphics) {
                return;
            }
            // Each call appends a new effect to Task.secondaryList and nothing here removes one,
            // so running prepareTileMap again for the same mode adds a second effect.
            if (animMode == 0 || animMode <= constants[3]
                    || animMode >= constants[62] && animMode <= constants[64]
                    || animMode >= constants[114] && animMode <= constants[133]
                    || animMode == constants[44]
                    || animMode == constants[69]
                    || animMode == constants[70]
                    || animMode == constants[59]
                    || animMode == constants[14]
                    || animMode == constants[15]
                    || animMode == constants[134]
                    || animMode == constants[17]
                    || animMode >= constants[18] && animMode <= constants[21]
                    || animMode == constants[135]) {
                Task.secondaryList.addElement(new ParticleEffect((byte) constants[32], constants[32] != 0, constants[27]));
            }
            if ((animMode >= constants[60] && animMode <= constants[39])
                    || (animMode >= constants[136] && animMode <= constants[137])
                    || animMode == constants[13]
                    || (animMode >= constants[138] && animMode <= constants[97])) {
                Task.secondaryList.addElement(new ParticleEffect((byte) constants[33], constants[32] != 0, FastTrig.randomRange(constants[139], constants[140])));
            }
        } catch (Exception exception) {
            // Any exception during flagging or drawing, such as a missing sheet or a tile id past
            // the end of the flag array, is passed to the midlet's error handler instead of
            // propagating.
            GameMidlet.instance.handleError();
        }
    }


    public static byte status;
    public static TileSet adjData;
    private static int opaqueGuard;

    /**
     * Converts pixel coordinates to a cell and ANDs its flags with the mask constants[153]; there
     * is no bounds check, so a point off the map throws ArrayIndexOutOfBoundsException.
     */
    public static final void clearTileBit(int x, int y, int bit) {
        if (opaqueGuard != opaqueGuard) {
        }
        tileFlags[(y / tileSize) * mapWidth + (x / tileSize)] &= constants[153];
    }

    /**
     * ORs the constants[143] bit into the cell at the given pixel; drawMap draws cells with that
     * bit as a strip plus a tile shifted down by constants[32] pixels. Off-map points throw as in
     * clearTileBit.
     */
    public static final void setTileBit(int x, int y, int bit) {
        if (opaqueGuard != opaqueGuard) {
        }
        tileFlags[(y / tileSize) * mapWidth + (x / tileSize)] |= constants[143];
    }

    /**
     * Like findOpenSpot, but rows go only in the +y direction from y, for constants[33] rows, and
     * columns go only one way from x, in the direction set by the sign of step.
     */
    private static boolean findEdgeSpot(int x, int y, int step, int[] out) {
        if (opaqueGuard != opaqueGuard) {
        }
        int probeDepth = constants[2];
        while (probeDepth < constants[33]) {
            int py = y + probeDepth * constants[114];
            if (py >= 0 && py < pixelHeight) {
                int col = constants[2];
                while (col < constants[5]) {
                    int px = x + step * col * constants[114];
                    // The same strict border margin and constants[1] flag test as findOpenSpot;
                    // the first hit is written to out[constants[2]] and out[constants[32]].
                    if (px > constants[114] && px < pixelWidth - constants[114] && hasFlag(px, py, constants[1])) {
                        out[constants[2]] = px;
                        out[constants[32]] = py;
                        return constants[32] != 0;
                    }
                    col++;
                }
            }
            probeDepth++;
        }
        return constants[2] != 0;
    }

    /**
     * Loads one frame image and one tile image per slot from constants[32] up, naming each by
     * prefix, slot number and suffix; slots below constants[32] stay null, so reloadImages must
     * not be called with such a layer.
     */
    public static void loadFrames() {
        if (opaqueGuard != opaqueGuard) {
        }
        int col = constants[32];
        while (col < frameImages.length) {
            frameImages[col] = GameCanvas.loadImage(
                    new StringBuilder(framePrefix).append(col).append(imageSuffix).toString());
            tileImages[col] = GameCanvas.loadImage(
                    new StringBuilder(altFramePrefix).append(col).append(imageSuffix).toString());
            col++;
        }
    }

    /**
     * Clears the flag and wakes every waiter, but only if a waiter has set it; a call while the
     * flag is false does nothing, and a waiter that starts later relies on its timeout.
     */
    public static void wakeWaiters() {
        if (opaqueGuard != opaqueGuard) {
        }
        synchronized (lock) {
            if (waiting) {
                waiting = constants[2] != 0;
                lock.notifyAll();
                return;
            }
        }
    }

    /**
     * Finds a standing point with the constants[1] bit near (x, y), trying in order: the snapped
     * point itself, rows in one direction, rows in the other, then edge scans starting
     * constants[114] pixels higher to each side. The first success fills out and returns true.
     */
    public static boolean findSpot(int x, int y, int[] out) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Only y is snapped to the tile grid; x is used as given.
        y = snapToTile(y);
        if (hasFlag(x, y, constants[1])) {
            out[constants[2]] = x;
            out[constants[32]] = y;
            return constants[32] != 0;
        }
        if (findOpenSpot(x, y, constants[32], out)) {
            return constants[32] != 0;
        }
        if (findOpenSpot(x, y, constants[132], out)) {
            return constants[32] != 0;
        }
        if (findEdgeSpot(x, y - constants[114], constants[132], out)) {
            return constants[32] != 0;
        }
        if (findEdgeSpot(x, y - constants[114], constants[32], out)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

    // ── Pathfinding ──────────────────────────────────────────────────────────

    public static boolean isSpecialNode(int node) {
        if (opaqueGuard != opaqueGuard) {
        }
        // True only for the three hub nodes constants[32], constants[133] and constants[100],
        // whose adjacency rows link to each other and to the same set of further nodes.
        if (node != constants[32] && node != constants[133] && node != constants[100]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Finds a route from animMode to target with Dijkstra's method on the node graph, using one
     * step of constants[32] per link, then walks it. For a path S to A to T it builds T, A', S'
     * and reverses this to S', A', T, where a prime marks flag bits added to describe the hop out
     * of that node. It returns true only if animMode equals target when the walk ends.
     */
    public static boolean computeRoute(int target) {
        if (opaqueGuard != opaqueGuard) {
        }
        short startNode = animMode;
        phase = target;
        ItemList route;

        // Both ends must be valid node ids, and the start must have at least one outgoing link;
        // otherwise no search runs and the method returns false.
        if (startNode >= 0 && startNode < adjacency.length && target >= 0 && target < adjacency.length) {
            if (adjacency[startNode].length > 0) {
                // The item with id constants[2], if present, adds an extra link from the hub nodes
                // to its node, and the trace below encodes hops into that node differently.
                ItemInfo marker = Mob.findById(constants[2]);

                // Initialise Dijkstra state
                int s = constants[2];
                // The search state is reset on every call, so the arrays hold no data from an
                // earlier route.
                while (s < unvisited.length) {
                    unvisited[s] = constants[32] != 0;
                    distances[s] = constants[132];
                    previousNode[s] = (short) constants[132];
                    s++;
                }
                distances[startNode] = constants[2];

                while (true) {
                    // The search stops as soon as the target is finalised rather than after
                    // visiting every node; when target equals the start node the route holds only
                    // the target.
                    if (!unvisited[target]) {
                        ItemList forwardRoute = new ItemList();
                        forwardRoute.addElement(target);

                        int traceNode = target;
                        while (traceNode != startNode) {
                            // The predecessor id is tested before any bits are ORed in, so
                            // isPlainTile and isSpecialNode see the plain node number.
                            int edgeFlags = previousNode[traceNode];

                            // A hop between two plain nodes, other than into constants[109], packs
                            // a direction number chosen by the destination into the bits at shift
                            // constants[56], masked by constants[161]; a hop from a plain node
                            // into constants[110] gets its own fixed bits.
                            if (isPlainTile(edgeFlags)) {
                                // Axial-only edge
                                if (isPlainTile(traceNode) && traceNode != constants[109]) {
                                    int axisDir = constants[32];
                                    if (traceNode == constants[27]) axisDir = constants[32];
                                    else if (traceNode == constants[63]) axisDir = constants[1];
                                    else if (traceNode == constants[44]) axisDir = constants[33];
                                    else if (traceNode == constants[29]) axisDir = constants[3];
                                    else if (traceNode == constants[59]) axisDir = constants[5];
                                    else if (traceNode == constants[38]) axisDir = constants[6];
                                    else if (traceNode == constants[137]) axisDir = constants[7];
                                    edgeFlags = edgeFlags | constants[159] | constants[160]
                                            | axisDir << constants[56] & constants[161];
                                } else if (traceNode == constants[110]) {
                                    edgeFlags = edgeFlags | constants[159] | constants[162] | constants[163];
                                }
                            } else if (isSpecialNode(edgeFlags)) {
                                // Special-tile edge
                                if (isSpecialNode(traceNode)) {
                                    // A hop from one hub node to another packs the destination's
                                    // index among the three hubs, constants[2], constants[32] or
                                    // constants[1], into the same shifted field.
                                    int faceDir = constants[2];
                                    if (traceNode == constants[32]) faceDir = constants[2];
                                    else if (traceNode == constants[133]) faceDir = constants[32];
                                    else if (traceNode == constants[100]) faceDir = constants[1];
                                    edgeFlags = edgeFlags | constants[159] | constants[164]
                                            | faceDir << constants[56] & constants[161];
                                } else if (marker != null && traceNode == marker.node) {
                                    // A hop from a hub to the marker node packs the current
                                    // Game.rangeBonus into the shifted field, so the value is read
                                    // when the route is built, not when it is walked.
                                    int speed = Game.rangeBonus;
                                    edgeFlags = edgeFlags | constants[159] | constants[165]
                                            | speed << constants[56] & constants[161] | constants[166];
                                } else {
                                    // These case labels are literal node numbers compared with
                                    // traceNode directly; each adds a fixed set of bits, and the
                                    // three cases 98, 104 and 113 also pack Game.rangeBonus plus
                                    // an offset.
                                    switch (traceNode) {
                                        case 80:
                                            edgeFlags = edgeFlags | constants[159] | constants[167] | constants[125];
                                            break;
                                        case 91:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[125];
                                            break;
                                        case 94:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[129];
                                            break;
                                        case 98: {
                                            int bonus = Game.rangeBonus + constants[1];
                                            edgeFlags = edgeFlags | constants[159] | constants[165]
                                                    | bonus << constants[56] & constants[161];
                                            break;
                                        }
                                        case 104: {
                                            int bonus = Game.rangeBonus + constants[1];
                                            edgeFlags = edgeFlags | constants[159] | constants[165]
                                                    | bonus << constants[56] & constants[161] | constants[125];
                                            break;
                                        }
                                        case 105:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[166];
                                            break;
                                        case 113: {
                                            int bonus = Game.rangeBonus + constants[33];
                                            edgeFlags = edgeFlags | constants[159] | constants[165]
                                                    | bonus << constants[56] & constants[161];
                                            break;
                                        }
                                        case 114:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[130];
                                            break;
                                        case 125:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[168];
                                            break;
                                        case 139:
                                            edgeFlags = edgeFlags | constants[159] | constants[162] | constants[163];
                                            break;
                                        case 157:
                                            edgeFlags = edgeFlags | constants[159] | constants[163] | constants[169];
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // The element appended is the predecessor with its hop bits, so every
                            // element but the final target may carry flags; the walk below masks
                            // them off with constants[149].
                            forwardRoute.addElement(edgeFlags);
                            traceNode = previousNode[traceNode];
                        }

                        // Reverse to get forward order
                        ItemList result = new ItemList();
                        // The trace ran from target back to start; copying the elements in reverse
                        // order gives the route in walking order, starting node first.
                        int i = forwardRoute.size() - constants[32];
                        while (i >= 0) {
                            result.addElement(forwardRoute.elementAt(i));
                            i--;
                        }
                        route = result;
                        break;
                    }

                    // The next node is chosen by a linear scan over all nodes, so each round costs
                    // one pass over the table and the search as a whole is quadratic in the node
                    // count.
                    int minDist = constants[132];
                    int current = constants[132];
                    int u = constants[2];
                    while (u < adjacency.length) {
                        if (unvisited[u] && distances[u] != constants[132]
                                && (distances[u] < minDist || minDist == constants[132])) {
                            minDist = distances[u];
                            current = (short) u;
                        }
                        u++;
                    }

                    // No reachable node is left unvisited, so the target cannot be reached and the
                    // method returns false.
                    if (current == constants[132]) {
                        route = null;
                        break;
                    }
                    unvisited[current] = constants[2] != 0;

                    boolean srcSpecial = isSpecialNode(current);
                    short[] adj = adjacency[current];

                    int v = constants[2];
                    while (v < adj.length) {
                        short neighbor = adj[v];

                        if (unvisited[neighbor]) {
                            boolean allowed;

                            // While the local player's active flag is set, links into certain
                            // nodes are closed until resourceCount reaches a threshold for that
                            // node, for example the three hub nodes below constants[6]; without
                            // the flag every link is open.
                            if (Mob.getLocalPlayer().isActiveFlag) {
                                int res = Mob.getLocalPlayer().resourceCount;
                                if ((neighbor == constants[32] || neighbor == constants[133] || neighbor == constants[100])
                                        && res < constants[6]) {
                                    allowed = constants[2] != 0;
                                } else if ((neighbor == constants[27] || neighbor == constants[29] || neighbor == constants[137])
                                        && res < constants[63]) {
                                    allowed = constants[2] != 0;
                                } else if (neighbor == constants[59] && res < constants[170]) {
                                    allowed = constants[2] != 0;
                                } else if (neighbor == constants[38] && res < constants[69]) {
                                    allowed = constants[2] != 0;
                                } else if (neighbor == constants[63] && res < constants[59]) {
                                    allowed = constants[2] != 0;
                                } else if (neighbor == constants[7] && res < constants[4]) {
                                    allowed = constants[2] != 0;
                                } else {
                                    allowed = constants[32] != 0;
                                }
                            } else {
                                allowed = constants[32] != 0;
                            }

                            // A link between two hub nodes also needs resourceCount of at least
                            // constants[34], and a link is taken only if it gives a strictly
                            // shorter distance, so among equal-length paths the first one found is
                            // kept.
                            if (allowed
                                    && (!srcSpecial || !isSpecialNode(neighbor)
                                            || Mob.getLocalPlayer().resourceCount >= constants[34])
                                    && (distances[neighbor] == constants[132]
                                            || distances[neighbor] > distances[current] + constants[32])) {
                                distances[neighbor] = distances[current] + constants[32];
                                previousNode[neighbor] = (short) current;
                            }
                        }
                        v++;
                    }

                    // From a hub node the marker's node is reached directly in one step, even
                    // though no adjacency row lists it, provided it is still unvisited.
                    if (srcSpecial && marker != null && unvisited[marker.node]
                            && (distances[marker.node] == constants[132]
                                    || distances[marker.node] > distances[current] + constants[32])) {
                        distances[marker.node] = distances[current] + constants[32];
                        previousNode[marker.node] = (short) current;
                    }

                    // From a hub node one of two fixed nodes, chosen by Game.enhanced, is also
                    // reachable in one step; this relaxation does not check whether that node is
                    // still unvisited.
                    if (srcSpecial) {
                        short forgeNode = (short) (Game.enhanced ? constants[52] : constants[120]);
                        if (distances[forgeNode] == constants[132]
                                || distances[forgeNode] > distances[current] + constants[32]) {
                            distances[forgeNode] = distances[current] + constants[32];
                            previousNode[forgeNode] = (short) current;
                        }
                    }

                    // While Mob.flagR is set, node constants[109] is one step from every node the
                    // search finalises.
                    if (Mob.flagR && (distances[constants[109]] == constants[132]
                            || distances[constants[109]] > distances[current] + constants[32])) {
                        distances[constants[109]] = distances[current] + constants[32];
                        previousNode[constants[109]] = (short) current;
                    }
                }
            } else {
                route = null;
            }
        } else {
            route = null;
        }

        if (route == null) {
            return constants[2] != 0;
        }

        // Walk the route edge by edge
        paused = constants[32] != 0;
        // Any exception during the walk, including InterruptedException from the sleeps and a bad
        // cell index in moveToCell, ends the method with false.
        try {
            int currentEdge = animMode;
            // The walk continues only while paused is still set and the previous step actually
            // reached its node; a step that ends anywhere else stops the loop, and the final check
            // then reports failure.
            for (int step = constants[32]; step < route.size() && paused && currentEdge == animMode; step++) {
                int fromValue = ((Integer) route.elementAt(step - constants[32])).intValue();
                // Masking with constants[149] strips the hop bits so that currentEdge is the node
                // number that animMode should reach.
                currentEdge = ((Integer) route.elementAt(step)).intValue() & constants[149];
                int needsRetry = constants[2];
                int exitIndex = constants[132];

                // A negative element carries command bits rather than a plain node; three fields
                // shifted by constants[114], constants[56] and constants[62] are extracted and
                // passed to Game.applyCommand.
                if (fromValue < 0) {
                    Game.applyCommand(fromValue >> constants[114] & constants[86],
                            fromValue >> constants[56] & constants[4],
                            fromValue >> constants[62] & constants[4]);
                } else if (fromValue >= constants[93] && fromValue <= constants[109] || currentEdge != constants[109]) {
                    // For most source nodes, the position of the next node in the source's
                    // adjacency row is the cell index given to moveToCell, so cells must be listed
                    // in the same order as that row.
                    if (fromValue != 0 && fromValue != constants[13] && fromValue != constants[19]) {
                        int found = constants[132];
                        for (int li = constants[2]; li < adjacency[fromValue].length; li++) {
                            if (adjacency[fromValue][li] == currentEdge) {
                                found = li;
                                break;
                            }
                        }
                        // A next node that the source row does not list ends the walk with false.
                        if (found == constants[132]) {
                            return constants[2] != 0;
                        }
                        needsRetry = constants[32];
                        exitIndex = found;
                        moveToCell(found);
                    } else {
                        TileSprite sprite;
                        // Source nodes 0, constants[13] and constants[19] instead move to the
                        // first entry of Game.unitList and target its item, provided its
                        // actionState is not constants[4]; no cell index is recorded, so no
                        // retries follow.
                        if ((sprite = (TileSprite) Game.unitList.elementAt(constants[2])) != null
                                && sprite.actionState != constants[4]) {
                            Mob.moveTo(sprite.posX, sprite.posY);
                            Mob.getLocalPlayer().spriteSet = sprite;
                            GameSender.getInstance().sendTarget(sprite.tileInfo.itemId);
                            GameSender.getInstance().sendFourBytes((byte) constants[2], sprite.tileInfo.itemId,
                                    constants[2], constants[2]);
                            GameSender.getInstance().sendThreeBytesF(sprite.tileInfo.itemId, constants[2], constants[2]);
                        }
                    }
                } else {
                    // This branch requires busyCount to be zero and the item of the id. Without
                    // them it fails, after the recall (AppLauncher.refreshAll) and a one-second pause when the
                    // fallback applies.
                    if (Mob.getLocalPlayer().busyCount > 0) {
                        // Each early return in this part of the walk leaves paused set, because
                        // paused is cleared only after the loop ends normally.
                        return constants[2] != 0;
                    }
                    Message entry;
                    if ((entry = Settings2.getEntry(constants[171])) == null) {
                        if (Mob.fallbackEnabled && Mob.getLocalPlayer().fallbackLevel >= constants[27]) {
                            AppLauncher.refreshAll();
                            waitMillis(1000L);
                            return constants[2] != 0;
                        }
                        return constants[2] != 0;
                    }
                    // The entry's priority byte is sent, and the wait below then watches for
                    // animMode to become constants[109].
                    GameSender.getInstance().sendByteO(entry.priority);
                }

                long startTime = System.currentTimeMillis();
                // When animMode already matches, the step is treated as done after a short 100 ms
                // sleep.
                if (animMode != currentEdge) {
                    boolean quickStep;
                    // Nodes accepted by isFreeKey use the 2-second waitFrame; others use the
                    // 5-second waitBriefly. Either returns early when wakeWaiters is called.
                    if (quickStep = isFreeKey(currentEdge)) {
                        waitFrame();
                    } else {
                        waitBriefly();
                    }
                    // Only steps that went through moveToCell are retried: each retry sleeps 1 or
                    // 3 seconds, sends the move for the same cell again, and waits again, until
                    // animMode matches or the attempt limit is reached.
                    if (needsRetry != 0) {
                        int attempts = constants[2];
                        int maxAttempts = quickStep ? constants[1] : constants[5];
                        while (animMode != currentEdge && attempts < maxAttempts) {
                            attempts++;
                            int tick = GameCanvas.volatileTick;
                            Thread.sleep(quickStep ? 1000L : 3000L);
                            moveToCell(exitIndex);
                            if (quickStep) {
                                waitFrame();
                                continue;
                            }
                            waitBriefly();
                        }
                    }
                    // A step that arrives early is padded out to Alert2.minDelay; for example with
                    // minDelay 1500 and 400 ms elapsed it sleeps 1100 ms more.
                    if (animMode == currentEdge) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        long remaining;
                        if ((remaining = Alert2.minDelay - elapsed) > 0L) {
                            Thread.sleep(remaining);
                        }
                    }
                } else {
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            return constants[2] != 0;
        }

        // Reached only when the loop ends by its condition; the result then depends only on
        // whether the player is at the target node.
        paused = constants[2] != 0;
        if (animMode == target) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }

	/**
	 * Minimap window size as set by setViewport, read by updateSelf and updateScroll to centre and
	 * bound the camera.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private static Image[] tiles;
	// id тайла для каждой клетки карты
	private static short[] tileValues;

	public static SyncHashtable levelCache;

	private static int guardValue;

	/**
	 * Drops the tileset reference and asks for garbage collection; paint2 draws from tilesetImage,
	 * so it must be set again before that draws.
	 */
	public static void bufferCleanup() {
		tilesetImage = null;
		System.gc();
	}

	/**
	 * Stores the bytes of rawInput as resource id, growing imageBytes when needed. The stream is
	 * read but not closed here, and any exception leaves the entry as it was or half-filled.
	 */
	public static void bufferInit(int id, InputStream rawInput) {
		try {
			if (imageBytes.length <= id) {
				// The array grows to id + constants[27] slots, leaving room beyond id so that
				// nearby ids do not each force another copy.
				byte[][] tempSize = new byte[id + constants[27]][];
				System.arraycopy(imageBytes, constants[2], tempSize, constants[2], imageBytes.length);
				imageBytes = tempSize;
			}
			// As in the static block, the buffer length is whatever available() reports at this
			// moment, and the buffer is then filled completely.
			imageBytes[id] = new byte[rawInput.available()];
			new DataInputStream(rawInput).readFully(imageBytes[id]);
		} catch (Exception e) {
		}
	}

	// Если в строке y нет флага, ищет ближайшую строку рядом, где он есть
	public static int findFlaggedRow(int x, int y) {
		// Returns the snapped row when it already carries the constants[1] bit; otherwise it
		// probes constants[7] rows one tile step apart, starting constants[137] pixels above the
		// snapped row, and returns the first flagged one inside the map.
		int snapped = snapToTile(y);
		if (!hasFlag(x, snapped, constants[1])) {
			for (int step = constants[2]; step < constants[7]; step++) {
				int candidate;
				if ((candidate = snapped - constants[137] + step * constants[114]) > 0 && candidate < pixelHeight
					&& hasFlag(x, candidate, constants[1])) {
					return candidate;
				}
			}
		}
		return snapped;
	}

	/**
	 * Pixel coordinates are divided by tileSize to find the cell; any index outside the array
	 * gives the constants[152] sentinel.
	 */
	public static final int getTileFlagsAt(int x, int y) {
		try {
			return tileFlags[y / tileSize * mapWidth + x / tileSize];
		} catch (Exception e) {
			return constants[152];
		}
	}
	private static Image waterImage;
	private static Image backImage;
	private static Image screenImage;
	private static Image alternateTileImage;
	private static Image tilesetImage;

	/**
	 * Integer division truncates toward zero, so with tileSize t a value of 2t + 5 becomes 2t, and
	 * a negative value above -t becomes 0 rather than -t.
	 */
	public static final int snapToTile(int value) {
		return value / tileSize * tileSize;
	}

	/**
	 * Each image is loaded only while its field is null, so repeated calls keep the existing
	 * images and only retry ones that failed to load.
	 */
	static final void loadAssets() {
		if (overlayImage == null) {
			overlayImage = GameCanvas.loadImage(INIT_MAP_PATH);
		}
		if (waterImage == null) {
			waterImage = GameCanvas.loadImage(INIT_WATER_PATH);
		}
		if (backImage == null) {
			backImage = GameCanvas.loadImage(INIT_TILE_PATH);
		}
		if (screenImage == null) {
			screenImage = GameCanvas.loadImage(INIT_FRAME_PATH);
		}
		if (alternateTileImage == null) {
			alternateTileImage = GameCanvas.loadImage(INIT_BORDER_PATH);
		}
		System.gc();
	}

	private static int playerPosX;
	private static int playerPosY;

	/**
	 * Computes the minimap camera's top-left, in minimap pixels, that centres the local player,
	 * then clamps it so that the window stays on the map.
	 */
	public static void updateSelf() {
		playerPosX = Game.getLocalPlayer().posX / constants[0];
		playerPosY = Game.getLocalPlayer().posY / constants[0];
		// Near the right edge the camera is pinned to mapWidth * scale - screenWidth, near the
		// left edge to 0, and otherwise it sits half a screen (screenWidth / constants[1]) left of
		// the player.
		if (playerPosX > mapWidth * scale - screenWidth / constants[1]) {
			playerPosX = mapWidth * scale - screenWidth;
		} else if (playerPosX < screenWidth / constants[1]) {
			playerPosX = constants[2];
		} else {
			playerPosX -= screenWidth / constants[1];
		}
		// Vertically the left-edge rule runs first and the bottom clamp afterwards, so for a map
		// shorter than the window the result becomes negative.
		if (playerPosY < screenHeight / constants[1]) {
			playerPosY = constants[2];
		} else {
			playerPosY -= screenHeight / constants[1];
		}
		if (playerPosY > mapHeight * scale - screenHeight) {
			playerPosY = mapHeight * scale - screenHeight;
		}
	}
	private static int deltaOffsetX;
	private static int deltaOffsetY;

	private static int scrollFractionX;
	private static int scrollFractionY;

	// Плавная прокрутка: разница копится в дробной части с фиксированной точкой
	public static void updateScroll() {
		// Scrolling is skipped only when the map is smaller than the window in both directions.
		if (mapWidth * scale >= screenWidth || mapHeight * scale >= screenHeight) {
			if (offsetY != playerPosY) {
				// The gap is shifted left by constants[1] and added to a running fraction; the
				// part above constants[3] bits moves the offset and the mask constants[4] keeps
				// the remainder. Small gaps thus still accumulate over several frames instead of
				// being lost to truncation.
				deltaOffsetY = playerPosY - offsetY << constants[1];
				scrollFractionY += deltaOffsetY;
				offsetY += scrollFractionY >> constants[3];
				scrollFractionY &= constants[4];
			}
			if (levelIndex != playerPosX) {
				deltaOffsetX = playerPosX - levelIndex << constants[1];
				scrollFractionX += deltaOffsetX;
				levelIndex += scrollFractionX >> constants[3];
				scrollFractionX &= constants[4];
			}
		}
	}

	/**
	 * Same wait as waitBriefly with a 2-second timeout; computeRoute uses it for nodes that
	 * isFreeKey accepts.
	 */
	public static void waitFrame() {
		synchronized (lock) {
			waiting = constants[32] != 0;
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Selects the drawing style: reloadImages uses it to pick the sheets, and drawMap and paint2
	 * branch on it.
	 */
	public static int layer;

	/**
	 * Draws the overlay pass for the visible tiles: overlay images, animated frames for cells with
	 * the constants[31] bit, and tileset tiles for cells with the constants[71] bit, which drawMap
	 * skips. It may then extend the bottom row of the map downward on large screens.
	 */
	public static final void paint2(ScaledGraphics g) {
		if (!GameCanvas.reducedGraphics) {
			for (int x = Game.visibleStartX; x < Game.visibleEndX; x++) {
				for (int y = Game.visibleStartY; y < Game.visibleEndY; y++) {
					Image image;
					// Layer constants[3] takes its animated frames from alternateTileImage, every
					// other layer from screenImage.
					if (layer == constants[3]) {
						image = alternateTileImage;
					} else {
						image = screenImage;
					}
					if ((getFlags(x, y) & constants[68]) == constants[68]) {
						g.drawImage(overlayImage, x * tileSize, y * tileSize, constants[2]);
					}
					if ((getFlags(x, y) & constants[31]) == constants[31]) {
						// The frame row is (animationTick % constants[8]) >> constants[1], times
						// constants[114], so each frame is held for several ticks before the next
						// one shows.
						g.drawRegion(image, constants[2],
							(GameCanvas.animationTick % constants[8] >> constants[1]) * constants[114], constants[114],
							constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
					}
					if ((getFlags(x, y) & constants[71]) == constants[71]) {
						g.drawRegion(tilesetImage, constants[2], (tileIds[y * mapWidth
							+ x] - constants[32]) * tileSize, constants[114], constants[114], constants[2], x
							* tileSize, y * tileSize, constants[2]);
					}
				}
			}
			// The extension runs only when the visible range reaches row mapHeight - constants[1],
			// on large screens with the pointer in the top half and outside layer constants[3].
			if (layer != constants[3] && GameCanvas.largeScreen && GameCanvas.pointerTopHalf
				&& Game.visibleEndY >= mapHeight - constants[1]) {
				for (int x = Game.visibleStartX; x < Game.visibleEndX; x++) {
					int bottomRow = mapHeight - constants[1];
					int tileIndex = tileIds[bottomRow * mapWidth + x] - constants[32];
					// Bottom cells with the constants[29] bit are repeated as animated water for
					// rows constants[32] through constants[3] below the map edge.
					if ((getFlags(x, bottomRow) & constants[29]) == constants[29]) {
						for (int i = constants[32]; i <= constants[3]; i++) {
							g.drawRegion(
								waterImage,
								constants[2],
								constants[114] * (GameCanvas.animationTick % constants[3]), constants[114], constants[114],
								constants[2], x * tileSize, (bottomRow + i) * tileSize, constants[2]);
						}
					} else {
						// waterLevel starts at 0 and only changes here, so outside node
						// constants[31] the value set during the last visit to it is kept.
						if (animMode == constants[31]) {
							waterLevel = constants[89];
						}
						// Flagged bottom cells repeat waterLevel instead of their own tile, and
						// any negative index skips the drawing.
						if ((getFlags(x, bottomRow) & constants[1]) == constants[1]
							|| (getFlags(x, bottomRow) & constants[31]) == constants[31]) {
							tileIndex = waterLevel;
						}
						if (tileIndex >= 0) {
							for (int i = constants[32]; i <= constants[3]; i++) {
								g.drawRegion(tilesetImage, constants[2], tileIndex * tileSize, constants[114],
									constants[114], constants[2], x * tileSize, (bottomRow + i) * tileSize, constants[2]);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Tileset index that paint2 uses for flagged cells in the rows below the map; see its use
	 * there.
	 */
	private static int waterLevel;

	/**
	 * Same computation as snapToTile.
	 */
	public static final int snapToTileGrid(int position) {
		return position / tileSize * tileSize;
	}

	/**
	 * Returns the decoded text only when the last two bytes of p_data hold a matching checksum;
	 * the decoded body is the input minus those two bytes.
	 */
	private static String decodeString(byte[] p_data) {
		int dataLen = p_data.length - 2;
		byte[] decoded = new byte[dataLen];
		byte[] key = {};
		for (int i = 0; i < dataLen; i++) {
			decoded[i] = (byte) (((p_data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
		}
		// The checksum is a 16-bit running hash: for decoded bytes 0x41 and 0x42 it is 65, then 65
		// * 31 + 66 = 2081, so the trailing bytes would have to be 0x08 and 0x21.
		int checksum = 0;
		for (int i = 0; i < dataLen; i++) {
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		// The stored value is big-endian, high byte first; a mismatch returns an empty string
		// instead of throwing.
		if (checksum != (((p_data[dataLen] & 0xFF) << 8) | (p_data[dataLen + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decoded, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * These path fields, like the other fields declared after the static block, have no
	 * initialisers; Java runs static initialisers in text order, so adding one here would
	 * overwrite what initKeyStrings stored.
	 */
	private static String INIT_TILE_PATH;
	private static String INIT_MAP_PATH;
	private static String INIT_FRAME_PATH;
	private static String INIT_WATER_PATH;
	private static String INIT_BORDER_PATH;

	/**
	 * Fills the image paths, the frame name parts, the resource path prefix and the constants
	 * source, each from its own byte array; a failed checksum leaves that field as an empty
	 * string.
	 */
	private static void initKeyStrings() {
		byte[] buf = { };
		INIT_MAP_PATH = decodeString(buf);
		buf = new byte[] { };
		INIT_WATER_PATH = decodeString(buf);
		buf = new byte[] { };
		INIT_TILE_PATH = decodeString(buf);
		buf = new byte[] { };
		INIT_FRAME_PATH = decodeString(buf);
		buf = new byte[] { };
		INIT_BORDER_PATH = decodeString(buf);
		buf = new byte[] { };
		framePrefix = decodeString(buf);
		buf = new byte[] { };
		imageSuffix = decodeString(buf);
		buf = new byte[] { };
		altFramePrefix = decodeString(buf);
		buf = new byte[] { };
		resourcePathD = decodeString(buf);
		buf = new byte[] { };
		constantsSource = decodeString(buf);
	}

	// Каждые 4 символа строки дают одно int-значение
	private static void decodeConstants() {
		String strValues = constantsSource;
		// Four characters make one int, and characters left over after the last full group of four
		// are ignored.
		constants = new int[strValues.length() / 4];
		for (int i = 0; i < constants.length; ++i) {
			constants[i] = ((int) strValues.charAt(i * 4)) << 24
				| ((int) strValues.charAt(i * 4 + 1)) << 16
				| ((int) strValues.charAt(i * 4 + 2)) << 8
				| ((int) strValues.charAt(i * 4 + 3));
		}
	}

    private static int adjustedX;
    private static int counterC;

    /**
     * Unlike hasFlag and getTileFlagsAt, this takes tile coordinates, not pixels; an index outside
     * the array gives the constants[152] sentinel, but only the combined index is checked, as in
     * tileAt.
     */
    private static int getFlags(int worldX, int worldY) {
        if (opaqueFlag != opaqueFlag) {
        }
        
        try {
            return tileFlags[worldY * mapWidth + worldX];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /**
     * True only when every bit of flag is set in the cell at the given pixel; off-map points give
     * false rather than the sentinel.
     */
    public static final boolean hasFlag(int worldX, int worldY, int flag) {
        if (opaqueFlag != opaqueFlag) {
        }
        
        try {
            int index = (worldY / tileSize) * mapWidth + (worldX / tileSize);
            return (tileFlags[index] & flag) == flag ? 
                (constants[32] != 0) : (constants[2] != 0);
        } catch (Exception e) {
            return constants[2] != 0;
        }
    }

    /**
     * Maps a node to a related node, returning the constants[132] sentinel when isFreeKey rejects
     * it or no case matches. The case labels are literal numbers, so a case is reached only when
     * its label equals one of the values isFreeKey accepts.
     */
    public static int mapKeyToTile(int keyCode) {
        if (opaqueFlag != opaqueFlag) {
        }
        
        if (isFreeKey(keyCode)) {
            switch (keyCode) {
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

    public static boolean isPlainTile(int tileId) {
        if (opaqueFlag != opaqueFlag) {
        }
        
        // Accepts eight nodes: the seven that share one adjacency tail, plus constants[109];
        // computeRoute uses it to decide how to encode a hop out of a node.
        if (tileId != constants[27] && tileId != constants[63] && tileId != constants[44] && tileId != constants[29]
                && tileId != constants[59] && tileId != constants[38] && tileId != constants[137]
                && tileId != constants[109]) {
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    public static boolean isBlockingTile() {
        if (opaqueFlag != opaqueFlag) {
        }
        
        // Takes no argument and tests only the current animMode against one value, two inclusive
        // ranges and one more value.
        return (animMode == constants[73] || 
                (animMode >= constants[54] && animMode <= constants[112]) || 
                (animMode >= constants[76] && animMode <= constants[72]) || 
                animMode == constants[174]) ? 
               (constants[32] != 0) : (constants[2] != 0);
    }

    public static boolean isAnimatedTile(int tileId) {
        if (opaqueFlag != opaqueFlag) {
        }
        
        // Inclusive range test; computeRoute applies the same range inline when it decides how to
        // move out of a node.
        return (tileId >= constants[93] && tileId <= constants[109]) ?
               (constants[32] != 0) : (constants[2] != 0);
    }

    /**
     * Draws the base tile layer for the visible cells, with special handling for each layer value;
     * paint2 then draws the cells with the constants[71] bit, which this method skips.
     */
    public static final void drawMap(ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) {
        }
        
        for (int worldX = Game.visibleStartCol; worldX < Game.visibleEndCol; worldX++) {
            for (int worldY = Game.visibleStartRow; worldY < Game.visibleEndRow; worldY++) {
                // The visible column and row range from Game must lie inside the map: tileIds is
                // indexed directly here, without the sentinel fallback of getFlags and tileAt.
                int tileIndex = tileIds[worldY * mapWidth + worldX];
                tileIndex = tileIndex - constants[32];
                int deltaY ;
                if ((getFlags(worldX, worldY) & constants[71]) == constants[71]) {
                    continue;
                }
                if (layer == constants[3]) {
                    // For layer constants[3], a cell with the constants[31] bit is drawn from the
                    // tile in the row above it: some of those tiles map to fixed sheet rows, some
                    // draw nothing, and the rest draw themselves.
                    if ((getFlags(worldX, worldY) & constants[31]) == constants[31]) {
                        // Look at the tile in the row above
                        deltaY = worldY - constants[32];
                        // tileAt returns a raw id, so constants[32] is taken off again to get a
                        // sheet index; at the top edge the lookup may return the constants[152]
                        // sentinel instead.
                        tileIndex = tileAt(worldX, deltaY);
                        tileIndex = tileIndex - constants[32];
                        if (tileIndex == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2],
                                    worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        } else if (tileIndex == constants[5]) {
                            g.drawRegion(blockImage, constants[2], constants[7] * tileSize, constants[114], constants[114], constants[2],
                                    worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        } else if (tileIndex == constants[64] || tileIndex == constants[44] || tileIndex == constants[4]) {
                            g.drawRegion(blockImage, constants[2], constants[63] * tileSize, constants[114], constants[114], constants[2],
                                    worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        } else if (tileIndex == constants[39] || tileIndex == constants[141] || tileIndex == constants[11]) {
                            g.drawRegion(blockImage, constants[2], constants[13] * tileSize, constants[114], constants[114], constants[2],
                                    worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        } else if (tileIndex == constants[114] || tileIndex == constants[58] || tileIndex == constants[56]
                                || tileIndex == constants[57] || tileIndex == constants[66] || tileIndex == constants[0]
                                || tileIndex == constants[30]) {
                            continue;
                        } else if (tileIndex != constants[132]) {
                            g.drawRegion(blockImage, constants[2], (tileIndex) * tileSize, constants[114], constants[114], constants[2],
                                    worldX * tileSize, worldY * tileSize, constants[2]);
                        } else if (tileIndex == constants[132]) {
                            continue;
                        }
                    }
                }
                // For layer constants[32], water cells animate from waterImage, and cells with the
                // constants[31] or constants[68] bit copy water or a fixed block image when the
                // cell in row worldY - constants[32] has the matching bit.
                if (layer == constants[32]) {
                    if ((getFlags(worldX, worldY) & constants[29]) == constants[29]) {
                        g.drawRegion(waterImage, constants[2], constants[114] * (GameCanvas.animationTick % constants[3]), constants[114], constants[114],
                                constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                        continue;
                    }
                    if ((getFlags(worldX, worldY) & constants[31]) == constants[31]
                            || (getFlags(worldX, worldY) & constants[68]) == constants[68]) {
                        // On the top row the cell above is off the map, so getFlags returns the
                        // constants[152] sentinel and the sentinel's bits decide which branch
                        // runs.
                        if ((getFlags(worldX, worldY - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(waterImage, constants[2], constants[114] * (GameCanvas.animationTick % constants[3]), constants[114], constants[114],
                                    constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        }
                        if ((getFlags(worldX, worldY - constants[32]) & constants[43]) == constants[43]) {
                            g.drawRegion(blockImage, constants[2], constants[142], constants[114], constants[114], constants[2], worldX * tileSize,
                                    worldY * tileSize, constants[2]);
                            continue;
                        }
                    }
                }
                // Layer constants[1] animates water and two tile ids from waterImage and backImage
                // at half the tick rate, and draws a fixed block for id constants[107].
                if (layer == constants[1]) {
                    if ((getFlags(worldX, worldY) & constants[29]) == constants[29]) {
                        g.drawRegion(waterImage, constants[2], constants[114] * ((GameCanvas.animationTick % constants[8]) >> constants[32]), constants[114],
                                constants[114], constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                        continue;
                    }                   
                    if (tileIndex == constants[63]) {
                        g.drawRegion(backImage, constants[2], constants[114] * ((GameCanvas.animationTick % constants[8]) >> constants[32]), constants[114],
                                constants[114], constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                        continue;
                    }
                    if (tileIndex == constants[107]) {
                        g.drawRegion(blockImage, constants[2], constants[92] * tileSize, constants[114], constants[114], constants[2], worldX * tileSize,
                                worldY * tileSize, constants[2]);
                        continue;
                    }
                    if ((getFlags(worldX, worldY) & constants[31]) == constants[31]
                            || (getFlags(worldX, worldY) & constants[68]) == constants[68]) {
                        if ((getFlags(worldX, worldY - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(waterImage, constants[2], constants[114] * (GameCanvas.animationTick % constants[3]), constants[114], constants[114],
                                    constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        }                        
                        if ((getFlags(worldX, worldY - constants[32]) & constants[43]) == constants[43]) {
                            // The block row is chosen from the raw id above: constants[12] gives
                            // constants[46], ids below constants[127] give constants[57], and
                            // others give constants[81]; for constants[66] or constants[67] the id
                            // two rows up decides instead.
                            deltaY = tileAt(worldX, worldY - constants[32]);
                            if (deltaY == constants[12]) {
                                deltaY = constants[46];
                            } else if (deltaY == constants[66] || deltaY == constants[67]) {
                                deltaY = tileAt(worldX, worldY - constants[1]);
                                if (deltaY == constants[12]) {
                                    deltaY = constants[46];
                                } else if (deltaY < constants[127]) {
                                    deltaY = constants[57];
                                }
                            } else if (deltaY < constants[127]) {
                                deltaY = constants[57];
                            } else {
                                deltaY = constants[81];
                            }
                            g.drawRegion(blockImage, constants[2], deltaY * constants[114], constants[114], constants[114], constants[2], worldX * tileSize,
                                    worldY * tileSize, constants[2]);
                            continue;
                        }
                    }
                }
                // Layer constants[33] follows the same pattern with its own tile ids for the
                // animated and block cases.
                if (layer == constants[33]) {
                    if ((getFlags(worldX, worldY) & constants[29]) == constants[29]) {
                        g.drawRegion(waterImage, constants[2], constants[114] * ((GameCanvas.animationTick % constants[8]) >> constants[32]), constants[114],
                                constants[114], constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                        continue;
                    }
                    if (tileIndex == constants[58]) {
                        g.drawRegion(backImage, constants[2], constants[114] * ((GameCanvas.animationTick % constants[8]) >> constants[32]), constants[114],
                                constants[114], constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                        continue;
                    }
                    if ((getFlags(worldX, worldY) & constants[31]) == constants[31]
                            || (getFlags(worldX, worldY) & constants[68]) == constants[68]) {
                        if ((getFlags(worldX, worldY - constants[32]) & constants[29]) == constants[29]) {
                            g.drawRegion(waterImage, constants[2], constants[114] * (GameCanvas.animationTick % constants[3]), constants[114], constants[114],
                                    constants[2], worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        }
                        if ((getFlags(worldX, worldY - constants[32]) & constants[43]) == constants[43]) {
                        	// When the tile above is constants[119] the tile two rows up is used
                        	// instead, constants[40] is replaced by constants[39], and the result
                        	// is reduced by one to get the sheet row.
                        	deltaY = tileAt(worldX, worldY-constants[32]);
                            if (deltaY == constants[119]) {
                            deltaY = tileAt(worldX, worldY - constants[1]);
                        } if (deltaY == constants[40]){
                           deltaY =constants[39];
                         }
                                deltaY--;
                                 g.drawRegion(blockImage, constants[2], deltaY * constants[114], constants[114], constants[114], constants[2],
                                          worldX * tileSize, worldY * tileSize, constants[2]);
                            continue;
                        }
                    }
                }
                if ((getFlags(worldX, worldY) & constants[62]) == constants[62]) {
                    // Shift the tile horizontally relative to the parallax pivot
                    counterC = worldX * tileSize - Game.cameraX - Game.parallaxPivotX;
                    // The distance from the pivot is scaled by (tileSize - constants[1]) /
                    // tileSize, so these tiles are drawn a little closer to the pivot than their
                    // grid position, and more so the farther away they are.
                    adjustedX = counterC * (tileSize - constants[1]);
                    adjustedX = adjustedX / tileSize + Game.parallaxPivotX;
                    g.drawRegion(blockImage, constants[2], (tileIndex) * tileSize, constants[114], constants[114], constants[2], adjustedX + Game.cameraX,
                            worldY * tileSize, constants[2]);
                    continue;
                }
                // Cells with the constants[143] bit, set by setTileBit, are drawn as a strip
                // constants[32] pixels high at the row top plus the full tile shifted down by
                // constants[32] pixels.
                if ((getFlags(worldX, worldY) & constants[143]) == constants[143]) {
                    if (tileIndex != constants[132]) {
                        g.drawRegion(blockImage, constants[2], (tileIndex) * tileSize, constants[114], constants[32], constants[2], worldX * tileSize, worldY * tileSize,
                                constants[2]);
                        g.drawRegion(blockImage, constants[2], (tileIndex) * tileSize, constants[114], constants[114], constants[2], worldX * tileSize,
                                worldY * tileSize + constants[32], constants[2]);
                    }
                    continue;
                }
                // Cells with no special bit draw their own sheet row, unless the index equals the
                // constants[132] sentinel.
                if (tileIndex != constants[132]) {
                    g.drawRegion(blockImage, constants[2], (tileIndex) * tileSize, constants[114], constants[114], constants[2], worldX * tileSize,
                            worldY * tileSize, constants[2]);
                }
            }
        }
    }

    /**
     * Switches blockImage and nextSheet to the images loaded for the current layer; loadFrames
     * must have run and layer must be a slot it filled. prepareTileMap and drawMap read these two
     * images.
     */
    public static void reloadImages() {
        if (opaqueFlag != opaqueFlag) {
        }
        
        // The old reference is cleared and collection requested before the new one is assigned, so
        // the previous image can be freed first.
        blockImage = null;
        System.gc();
        
        blockImage = frameImages[layer];
        nextSheet = tileImages[layer];
    }
    public static int currentStage;
    public static String hintText;
    public static Object shortY;
}
