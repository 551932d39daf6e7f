/*
 * Holds the game's shared static state and works on it: a table of integers unpacked at class
 * load, a graph of linked map entries, numbered resource bytes, the current map's tile characters
 * and per-tile flag bits, and the images and camera values used to draw them. Class initialization
 * unpacks the strings and the constants first, then builds the graph and loads the resources. A
 * map is prepared by loadTileGrid and then buildLayer, after which the hasFlag searches, paint,
 * drawTiles and renderTiles read tileFlags and charTable. findRoute runs a shortest-path search
 * over LINKS and walks the result, waiting on LOCK until releaseWaiters or a timeout ends each
 * wait.
 */
package game22;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;


// Static tables, images and resource data shared by the game.
public final class AssetTable {
    private static Image BG_IMAGE;
    private static int CACHE_W;
    private static int CACHE_OFFSET;
    private static int CACHE_W_FLAG;
    public static int WIDTH;
    public static int WIDTH_3;
    /**
     * Colors for the nested border rectangles in paint, which reads it for i from constants[2] up
     * to constants[1]. The static block writes only the slots at constants[2] and constants[32];
     * any other slot keeps its default of zero.
     */
    private static int[] MAP_MODE;
    private static String CUST_PATH;
    public static String[] LINES;
    /**
     * Hop count from the route origin to each entry during findRoute, with constants[132] meaning
     * the entry has not been reached yet.
     */
    private static int[] DISTANCE;
    private static String FRAME_PREFIX;
    private static String PATH_BASE;
    public static int CUR_Y;
    public static byte MODE;
    public static int LIMIT;
    private static int FRAME_COUNT;
    private static int CUST_FRAME_COUNT;
    public static SyncTable WIDGETS;
    public static SyncTable WIDGETS_TMP;
    public static int STEP_PAGE;
    private static Image PLAYER_IMAGE;
    public static short POS_X;
    private static Image PLAYER_IMAGE_ALT;
    // Numeric constants, read by index throughout the class
    public static boolean FLAG_1;
    public static String INFO_TEXT;
    private static String PATH_EXT;
    public static int HALF_WIDTH;
    /**
     * Monitor shared by pause, pauseBriefly, waitForFrame and releaseWaiters; every wait and the
     * notifyAll happen while holding it, as Object.wait and notifyAll require.
     */
    private static Object LOCK;
    private static Image PLAYER_IMAGE_ALT1;
    private static int CUST_IMAGE_ID;
    public static int LEFT_X;
    /**
     * Divisor for every pixel-to-tile conversion in the class, and the factor buildLayer
     * multiplies the tile grid by to get the map's pixel size.
     */
    public static byte ATTR_IMAGE;
    public static short POS_Y;
    public static char[] TYPE_SEQ;
    public static boolean FLAG_2;
    /**
     * Predecessor of each entry on the best path found so far by findRoute, which follows it back
     * from the goal to rebuild the route; constants[132] means no predecessor.
     */
    private static short[] PREVIOUS;
    private static Image PLAYER_IMAGE_ALT2;
    private static String WORK_TEXT;
    private static int TILE_INDEX;
    private static String PAGE_TEXT;
    public static int BAR2_HEIGHT;
    public static int MAP_HEIGHT;
    public static int VIEW_HEIGHT;
    /**
     * Adjacency rows of the entry graph: row n lists the entry numbers reachable in one step from
     * entry n. findRoute also uses the position of a link inside a row as the OBJECTS index it
     * passes to moveToNode.
     */
    private static short[][] LINKS;
    private static int DRAW_OFFSET;
    private static int SCROLL_POS;
    public static int SCORE;
    private static Image LOGO_IMAGE;
    public static int LEVEL;
    public static Image BG_IMAGE_LOWER;
    /**
     * Per-entry marker for findRoute: true while the entry's shortest distance is not yet final,
     * false once the entry has been chosen as the nearest.
     */
    private static boolean[] UNSETTLED;
    private static String TITLE_TEXT;
    /**
     * Raw bytes of each numbered resource, indexed by entry number. loadTileGrid parses the slot
     * for animState, and loadResource can replace a slot or grow the array at run time.
     */
    private static byte[][] RES_DATA;
    public static int SLOT_COUNT;
    private static int GUARD_VALUE;
    public static int TYPE_STATE;
    public static int LAYER;
    private static String HINT_TEXT;
    public static String STATE_TEXT;
    private static String MENU_TEXT;
    /**
     * Bounds2 areas that moveToNode reads by index. findRoute passes the slot position of the next
     * entry within the current entry's LINKS row, so the areas here must follow that row's order.
     */
    public static Vector OBJECTS;
    public static byte ATTR_FONT;
    private static Image UI_IMAGE;
    private static int FRAME_DELAY;
    public static int[] TYPE_BUFFER;
    public static int VIEW_WIDTH;
    private static int BORDER_SIZE;
    public static byte ATTR_STYLE;
    public static int MODE2;
    /**
     * Integer table unpacked by parseNumTable. Nearly every number in the class, including array
     * sizes, entry numbers, colors, bit masks and shift amounts, is read from it by index.
     */
    private static int[] constants;
    /**
     * Name prefix for the numbered resources loaded by the static block; it is set by initStrings,
     * which runs before that loop.
     */
    private static String resourcePrefix;

    static {
        // constants has no initializer and is never assigned in this block, yet every statement
        // after this one reads it. It must already be populated when the line after the next one
        // runs, and these two calls are the only statements ahead of that point. Moving any
        // constants read above them fails with a NullPointerException while the class initializes.
        // resourcePrefix, which the resource loop below uses, is not assigned in this block either.
        initStrings();
        parseNumTable();
        // The byte cast keeps only the low eight bits, so a constants value outside -128..127 wraps
        // when stored in ATTR_IMAGE.
        ATTR_IMAGE = (byte) constants[114];
        STATE_TEXT = null;
        INFO_TEXT = "";
        // Filled elsewhere; moveToNode casts each element it reads to Bounds2, so anything else
        // stored here fails there with ClassCastException.
        OBJECTS = new Vector();
        WIDGETS = new SyncTable();
        WIDGETS_TMP = new SyncTable();
        // SLOT_COUNT and the length of MAP_MODE both come from constants[1]. Keep them in step so
        // that SLOT_COUNT always matches MAP_MODE.length.
        SLOT_COUNT = constants[1];
        MAP_MODE = new int[constants[1]];
        // These two writes index MAP_MODE with constants entries, so the array length constants[1]
        // has to be larger than both constants[2] and constants[32] for class initialization to
        // succeed.
        MAP_MODE[constants[2]] = constants[175];
        MAP_MODE[constants[32]] = constants[176];
        // These arrays share the length of LINKS and are indexed by the same entry index.
        // UNSETTLED starts all false, and DISTANCE and PREVIOUS start all zero. Resizing
        // one of them without the others breaks lookups by entry index.
        LINKS = new short[constants[177]][];
        UNSETTLED = new boolean[constants[177]];
        DISTANCE = new int[constants[177]];
        PREVIOUS = new short[constants[177]];
        // Each row lists the entry indices linked to that entry
        LINKS[constants[2]] = new short[constants[32]];
        LINKS[constants[2]][constants[2]] = (short) constants[133];
        // The rows at constants[32], constants[133] and constants[100] list each other in their
        // leading slots. They then end with the same nine entries, constants[47] through
        // constants[36], in the same order. A change to that shared tail has to be repeated in all
        // three rows.
        LINKS[constants[32]] = new short[constants[30]];
        LINKS[constants[32]][constants[2]] = (short) constants[1];
        LINKS[constants[32]][constants[32]] = (short) constants[33];
        LINKS[constants[32]][constants[1]] = (short) constants[133];
        LINKS[constants[32]][constants[33]] = (short) constants[100];
        LINKS[constants[32]][constants[3]] = (short) constants[47];
        LINKS[constants[32]][constants[5]] = (short) constants[50];
        LINKS[constants[32]][constants[6]] = (short) constants[121];
        LINKS[constants[32]][constants[7]] = (short) constants[88];
        LINKS[constants[32]][constants[8]] = (short) constants[84];
        LINKS[constants[32]][constants[34]] = (short) constants[156];
        LINKS[constants[32]][constants[27]] = (short) constants[110];
        LINKS[constants[32]][constants[28]] = (short) constants[83];
        LINKS[constants[32]][constants[0]] = (short) constants[36];
        // A slot that is allocated but never written stays 0, and findRoute reads every slot as a
        // link, so it would treat that slot as a link to entry 0. These rows form a loop that
        // leaves hub constants[32] through constants[1] and comes back through constants[33],
        // passing constants[6], constants[7], constants[5] and constants[3]. From constants[7],
        // constants[8] and constants[34] lead on to group member constants[27].
        LINKS[constants[1]] = new short[constants[1]];
        LINKS[constants[1]][constants[2]] = (short) constants[6];
        LINKS[constants[1]][constants[32]] = (short) constants[32];
        LINKS[constants[33]] = new short[constants[1]];
        LINKS[constants[33]][constants[2]] = (short) constants[32];
        LINKS[constants[33]][constants[32]] = (short) constants[3];
        LINKS[constants[3]] = new short[constants[1]];
        LINKS[constants[3]][constants[2]] = (short) constants[33];
        LINKS[constants[3]][constants[32]] = (short) constants[5];
        LINKS[constants[5]] = new short[constants[1]];
        LINKS[constants[5]][constants[2]] = (short) constants[7];
        LINKS[constants[5]][constants[32]] = (short) constants[3];
        LINKS[constants[6]] = new short[constants[3]];
        LINKS[constants[6]][constants[2]] = (short) constants[7];
        LINKS[constants[6]][constants[32]] = (short) constants[1];
        LINKS[constants[6]][constants[1]] = (short) constants[56];
        LINKS[constants[6]][constants[33]] = (short) constants[57];
        LINKS[constants[7]] = new short[constants[33]];
        LINKS[constants[7]][constants[2]] = (short) constants[6];
        LINKS[constants[7]][constants[32]] = (short) constants[5];
        LINKS[constants[7]][constants[1]] = (short) constants[8];
        LINKS[constants[8]] = new short[constants[1]];
        LINKS[constants[8]][constants[2]] = (short) constants[7];
        LINKS[constants[8]][constants[32]] = (short) constants[34];
        LINKS[constants[34]] = new short[constants[1]];
        LINKS[constants[34]][constants[2]] = (short) constants[8];
        LINKS[constants[34]][constants[32]] = (short) constants[27];
        // The rows at constants[27], constants[63], constants[44], constants[29], constants[59],
        // constants[38] and constants[137] form one group. Each lists the other six plus
        // constants[110] in its last seven slots, after two entries of its own. Adding or removing
        // a member means editing all seven rows and resizing each allocation. The row at
        // constants[110] lists only constants[116], so those links are recorded in one direction
        // only.
        LINKS[constants[27]] = new short[constants[34]];
        LINKS[constants[27]][constants[2]] = (short) constants[34];
        LINKS[constants[27]][constants[32]] = (short) constants[28];
        LINKS[constants[27]][constants[1]] = (short) constants[63];
        LINKS[constants[27]][constants[33]] = (short) constants[44];
        LINKS[constants[27]][constants[3]] = (short) constants[29];
        LINKS[constants[27]][constants[5]] = (short) constants[59];
        LINKS[constants[27]][constants[6]] = (short) constants[38];
        LINKS[constants[27]][constants[7]] = (short) constants[137];
        LINKS[constants[27]][constants[8]] = (short) constants[110];
        // Many links are entered on both rows. The row at constants[28] lists constants[27] and
        // constants[0], and each of those rows lists constants[28] back. When changing a link that
        // appears on both sides, edit both rows.
        LINKS[constants[28]] = new short[constants[1]];
        LINKS[constants[28]][constants[2]] = (short) constants[0];
        LINKS[constants[28]][constants[32]] = (short) constants[27];
        LINKS[constants[0]] = new short[constants[1]];
        LINKS[constants[0]][constants[2]] = (short) constants[28];
        LINKS[constants[0]][constants[32]] = (short) constants[14];
        // With the row at constants[14] further down, these rows form a chain from group member
        // constants[27] through constants[28], constants[0], constants[14], constants[30],
        // constants[37], constants[4] and constants[62] to group member constants[63].
        LINKS[constants[30]] = new short[constants[1]];
        LINKS[constants[30]][constants[2]] = (short) constants[14];
        LINKS[constants[30]][constants[32]] = (short) constants[37];
        LINKS[constants[37]] = new short[constants[1]];
        LINKS[constants[37]][constants[2]] = (short) constants[30];
        LINKS[constants[37]][constants[32]] = (short) constants[4];
        LINKS[constants[4]] = new short[constants[1]];
        LINKS[constants[4]][constants[2]] = (short) constants[37];
        LINKS[constants[4]][constants[32]] = (short) constants[62];
        LINKS[constants[62]] = new short[constants[1]];
        LINKS[constants[62]][constants[2]] = (short) constants[4];
        LINKS[constants[62]][constants[32]] = (short) constants[63];
        LINKS[constants[63]] = new short[constants[34]];
        LINKS[constants[63]][constants[2]] = (short) constants[62];
        LINKS[constants[63]][constants[32]] = (short) constants[64];
        LINKS[constants[63]][constants[1]] = (short) constants[27];
        LINKS[constants[63]][constants[33]] = (short) constants[44];
        LINKS[constants[63]][constants[3]] = (short) constants[29];
        LINKS[constants[63]][constants[5]] = (short) constants[59];
        LINKS[constants[63]][constants[6]] = (short) constants[38];
        LINKS[constants[63]][constants[7]] = (short) constants[137];
        LINKS[constants[63]][constants[8]] = (short) constants[110];
        LINKS[constants[64]] = new short[constants[1]];
        LINKS[constants[64]][constants[2]] = (short) constants[63];
        LINKS[constants[64]][constants[32]] = (short) constants[66];
        LINKS[constants[66]] = new short[constants[1]];
        LINKS[constants[66]][constants[2]] = (short) constants[64];
        LINKS[constants[66]][constants[32]] = (short) constants[15];
        // This row lists only constants[6], and that row lists it back, so the entry hangs off
        // constants[6] with no other way in or out.
        LINKS[constants[56]] = new short[constants[32]];
        LINKS[constants[56]][constants[2]] = (short) constants[6];
        LINKS[constants[57]] = new short[constants[1]];
        LINKS[constants[57]][constants[2]] = (short) constants[44];
        LINKS[constants[57]][constants[32]] = (short) constants[6];
        LINKS[constants[44]] = new short[constants[34]];
        LINKS[constants[44]][constants[2]] = (short) constants[58];
        LINKS[constants[44]][constants[32]] = (short) constants[57];
        LINKS[constants[44]][constants[1]] = (short) constants[27];
        LINKS[constants[44]][constants[33]] = (short) constants[63];
        LINKS[constants[44]][constants[3]] = (short) constants[29];
        LINKS[constants[44]][constants[5]] = (short) constants[59];
        LINKS[constants[44]][constants[6]] = (short) constants[38];
        LINKS[constants[44]][constants[7]] = (short) constants[137];
        LINKS[constants[44]][constants[8]] = (short) constants[110];
        // constants[58] connects group member constants[44] to two hubs. One path runs through
        // constants[119] and constants[122] to hub constants[133], and the other through
        // constants[178], constants[18] and constants[99] to hub constants[100].
        LINKS[constants[58]] = new short[constants[33]];
        LINKS[constants[58]][constants[2]] = (short) constants[44];
        LINKS[constants[58]][constants[32]] = (short) constants[178];
        LINKS[constants[58]][constants[1]] = (short) constants[119];
        // The entry at constants[114] sits between two branches. One runs through constants[16]
        // and constants[17] to group member constants[59], and the other goes through constants[9]
        // to the dead end at constants[45].
        LINKS[constants[114]] = new short[constants[1]];
        LINKS[constants[114]][constants[2]] = (short) constants[16];
        LINKS[constants[114]][constants[32]] = (short) constants[9];
        LINKS[constants[119]] = new short[constants[1]];
        LINKS[constants[119]][constants[2]] = (short) constants[58];
        LINKS[constants[119]][constants[32]] = (short) constants[122];
        LINKS[constants[122]] = new short[constants[1]];
        LINKS[constants[122]][constants[2]] = (short) constants[133];
        LINKS[constants[122]][constants[32]] = (short) constants[119];
        LINKS[constants[133]] = new short[constants[30]];
        LINKS[constants[133]][constants[2]] = (short) constants[122];
        LINKS[constants[133]][constants[32]] = (short) constants[170];
        LINKS[constants[133]][constants[1]] = (short) constants[32];
        LINKS[constants[133]][constants[33]] = (short) constants[100];
        LINKS[constants[133]][constants[3]] = (short) constants[47];
        LINKS[constants[133]][constants[5]] = (short) constants[50];
        LINKS[constants[133]][constants[6]] = (short) constants[121];
        LINKS[constants[133]][constants[7]] = (short) constants[88];
        LINKS[constants[133]][constants[8]] = (short) constants[84];
        LINKS[constants[133]][constants[34]] = (short) constants[156];
        LINKS[constants[133]][constants[27]] = (short) constants[110];
        LINKS[constants[133]][constants[28]] = (short) constants[83];
        LINKS[constants[133]][constants[0]] = (short) constants[36];
        // These rows form a chain from hub constants[133] through constants[170], constants[134],
        // constants[155], constants[61] and constants[179] to group member constants[29].
        LINKS[constants[170]] = new short[constants[1]];
        LINKS[constants[170]][constants[2]] = (short) constants[133];
        LINKS[constants[170]][constants[32]] = (short) constants[134];
        LINKS[constants[155]] = new short[constants[1]];
        LINKS[constants[155]][constants[2]] = (short) constants[134];
        LINKS[constants[155]][constants[32]] = (short) constants[61];
        LINKS[constants[61]] = new short[constants[1]];
        LINKS[constants[61]][constants[2]] = (short) constants[155];
        LINKS[constants[61]][constants[32]] = (short) constants[179];
        LINKS[constants[179]] = new short[constants[1]];
        LINKS[constants[179]][constants[2]] = (short) constants[29];
        LINKS[constants[179]][constants[32]] = (short) constants[61];
        LINKS[constants[29]] = new short[constants[34]];
        LINKS[constants[29]][constants[2]] = (short) constants[179];
        LINKS[constants[29]][constants[32]] = (short) constants[55];
        LINKS[constants[29]][constants[1]] = (short) constants[27];
        LINKS[constants[29]][constants[33]] = (short) constants[63];
        LINKS[constants[29]][constants[3]] = (short) constants[44];
        LINKS[constants[29]][constants[5]] = (short) constants[59];
        LINKS[constants[29]][constants[6]] = (short) constants[38];
        LINKS[constants[29]][constants[7]] = (short) constants[137];
        LINKS[constants[29]][constants[8]] = (short) constants[110];
        // Together with constants[55], these rows form a chain from group member constants[29]
        // through constants[55], constants[69], constants[70], constants[67], constants[180] and
        // constants[98] to group member constants[59].
        LINKS[constants[69]] = new short[constants[1]];
        LINKS[constants[69]][constants[2]] = (short) constants[55];
        LINKS[constants[69]][constants[32]] = (short) constants[70];
        LINKS[constants[70]] = new short[constants[1]];
        LINKS[constants[70]][constants[2]] = (short) constants[67];
        LINKS[constants[70]][constants[32]] = (short) constants[69];
        LINKS[constants[67]] = new short[constants[1]];
        LINKS[constants[67]][constants[2]] = (short) constants[70];
        LINKS[constants[67]][constants[32]] = (short) constants[180];
        LINKS[constants[9]] = new short[constants[1]];
        LINKS[constants[9]][constants[2]] = (short) constants[45];
        LINKS[constants[9]][constants[32]] = (short) constants[114];
        LINKS[constants[45]] = new short[constants[32]];
        LINKS[constants[45]][constants[2]] = (short) constants[9];
        LINKS[constants[59]] = new short[constants[34]];
        LINKS[constants[59]][constants[2]] = (short) constants[98];
        LINKS[constants[59]][constants[32]] = (short) constants[17];
        LINKS[constants[59]][constants[1]] = (short) constants[27];
        LINKS[constants[59]][constants[33]] = (short) constants[63];
        LINKS[constants[59]][constants[3]] = (short) constants[44];
        LINKS[constants[59]][constants[5]] = (short) constants[29];
        LINKS[constants[59]][constants[6]] = (short) constants[38];
        LINKS[constants[59]][constants[7]] = (short) constants[137];
        LINKS[constants[59]][constants[8]] = (short) constants[110];
        // Hub constants[100] leads here, and this entry branches two ways. One branch runs through
        // constants[127] and constants[128] to group member constants[38]. The other runs through
        // constants[136] and constants[183] to group member constants[137]. Side dead ends hang
        // off constants[127] (constants[97]), constants[181] (constants[138]) and constants[136]
        // (constants[96]).
        LINKS[constants[60]] = new short[constants[33]];
        LINKS[constants[60]][constants[2]] = (short) constants[100];
        LINKS[constants[60]][constants[32]] = (short) constants[136];
        LINKS[constants[60]][constants[1]] = (short) constants[127];
        LINKS[constants[127]] = new short[constants[33]];
        LINKS[constants[127]][constants[2]] = (short) constants[60];
        LINKS[constants[127]][constants[32]] = (short) constants[97];
        LINKS[constants[127]][constants[1]] = (short) constants[128];
        LINKS[constants[128]] = new short[constants[33]];
        LINKS[constants[128]][constants[2]] = (short) constants[181];
        LINKS[constants[128]][constants[32]] = (short) constants[127];
        LINKS[constants[128]][constants[1]] = (short) constants[38];
        LINKS[constants[181]] = new short[constants[1]];
        LINKS[constants[181]][constants[2]] = (short) constants[138];
        LINKS[constants[181]][constants[32]] = (short) constants[128];
        LINKS[constants[38]] = new short[constants[34]];
        LINKS[constants[38]][constants[2]] = (short) constants[128];
        LINKS[constants[38]][constants[32]] = (short) constants[39];
        LINKS[constants[38]][constants[1]] = (short) constants[27];
        LINKS[constants[38]][constants[33]] = (short) constants[63];
        LINKS[constants[38]][constants[3]] = (short) constants[44];
        LINKS[constants[38]][constants[5]] = (short) constants[29];
        LINKS[constants[38]][constants[6]] = (short) constants[59];
        LINKS[constants[38]][constants[7]] = (short) constants[137];
        LINKS[constants[38]][constants[8]] = (short) constants[110];
        LINKS[constants[39]] = new short[constants[1]];
        LINKS[constants[39]][constants[2]] = (short) constants[38];
        LINKS[constants[39]][constants[32]] = (short) constants[40];
        LINKS[constants[40]] = new short[constants[1]];
        LINKS[constants[40]][constants[2]] = (short) constants[39];
        LINKS[constants[40]][constants[32]] = (short) constants[182];
        LINKS[constants[136]] = new short[constants[33]];
        LINKS[constants[136]][constants[2]] = (short) constants[96];
        LINKS[constants[136]][constants[32]] = (short) constants[60];
        LINKS[constants[136]][constants[1]] = (short) constants[183];
        LINKS[constants[183]] = new short[constants[1]];
        LINKS[constants[183]][constants[2]] = (short) constants[136];
        LINKS[constants[183]][constants[32]] = (short) constants[137];
        LINKS[constants[137]] = new short[constants[34]];
        LINKS[constants[137]][constants[2]] = (short) constants[183];
        LINKS[constants[137]][constants[32]] = (short) constants[10];
        LINKS[constants[137]][constants[1]] = (short) constants[27];
        LINKS[constants[137]][constants[33]] = (short) constants[63];
        LINKS[constants[137]][constants[3]] = (short) constants[44];
        LINKS[constants[137]][constants[5]] = (short) constants[29];
        LINKS[constants[137]][constants[6]] = (short) constants[59];
        LINKS[constants[137]][constants[7]] = (short) constants[38];
        LINKS[constants[137]][constants[8]] = (short) constants[110];
        // This row is listed by constants[10] and constants[11] and lists both back. It joins the
        // branch leaving group member constants[137] to the chain that ends at the dead end
        // constants[31].
        LINKS[constants[184]] = new short[constants[1]];
        LINKS[constants[184]][constants[2]] = (short) constants[10];
        LINKS[constants[184]][constants[32]] = (short) constants[11];
        LINKS[constants[10]] = new short[constants[1]];
        LINKS[constants[10]][constants[2]] = (short) constants[137];
        LINKS[constants[10]][constants[32]] = (short) constants[184];
        LINKS[constants[11]] = new short[constants[1]];
        LINKS[constants[11]][constants[2]] = (short) constants[141];
        LINKS[constants[11]][constants[32]] = (short) constants[184];
        LINKS[constants[141]] = new short[constants[1]];
        LINKS[constants[141]][constants[2]] = (short) constants[11];
        LINKS[constants[141]][constants[32]] = (short) constants[31];
        LINKS[constants[182]] = new short[constants[1]];
        LINKS[constants[182]][constants[2]] = (short) constants[46];
        LINKS[constants[182]][constants[32]] = (short) constants[40];
        LINKS[constants[46]] = new short[constants[1]];
        LINKS[constants[46]][constants[2]] = (short) constants[12];
        LINKS[constants[46]][constants[32]] = (short) constants[182];
        LINKS[constants[12]] = new short[constants[32]];
        LINKS[constants[12]][constants[2]] = (short) constants[46];
        LINKS[constants[13]] = new short[constants[32]];
        LINKS[constants[13]][constants[2]] = (short) constants[100];
        LINKS[constants[14]] = new short[constants[1]];
        LINKS[constants[14]][constants[2]] = (short) constants[0];
        LINKS[constants[14]][constants[32]] = (short) constants[30];
        LINKS[constants[15]] = new short[constants[32]];
        LINKS[constants[15]][constants[2]] = (short) constants[66];
        LINKS[constants[16]] = new short[constants[1]];
        LINKS[constants[16]][constants[2]] = (short) constants[17];
        LINKS[constants[16]][constants[32]] = (short) constants[114];
        LINKS[constants[134]] = new short[constants[1]];
        LINKS[constants[134]][constants[2]] = (short) constants[170];
        LINKS[constants[134]][constants[32]] = (short) constants[155];
        LINKS[constants[55]] = new short[constants[1]];
        LINKS[constants[55]][constants[2]] = (short) constants[69];
        LINKS[constants[55]][constants[32]] = (short) constants[29];
        LINKS[constants[138]] = new short[constants[32]];
        LINKS[constants[138]][constants[2]] = (short) constants[181];
        LINKS[constants[96]] = new short[constants[32]];
        LINKS[constants[96]][constants[2]] = (short) constants[136];
        LINKS[constants[31]] = new short[constants[32]];
        LINKS[constants[31]][constants[2]] = (short) constants[141];
        LINKS[constants[97]] = new short[constants[32]];
        LINKS[constants[97]][constants[2]] = (short) constants[127];
        LINKS[constants[180]] = new short[constants[1]];
        LINKS[constants[180]][constants[2]] = (short) constants[98];
        LINKS[constants[180]][constants[32]] = (short) constants[67];
        LINKS[constants[98]] = new short[constants[1]];
        LINKS[constants[98]][constants[2]] = (short) constants[180];
        LINKS[constants[98]][constants[32]] = (short) constants[59];
        LINKS[constants[17]] = new short[constants[1]];
        LINKS[constants[17]][constants[2]] = (short) constants[16];
        LINKS[constants[17]][constants[32]] = (short) constants[59];
        LINKS[constants[178]] = new short[constants[1]];
        LINKS[constants[178]][constants[2]] = (short) constants[18];
        LINKS[constants[178]][constants[32]] = (short) constants[58];
        LINKS[constants[18]] = new short[constants[1]];
        LINKS[constants[18]][constants[2]] = (short) constants[178];
        LINKS[constants[18]][constants[32]] = (short) constants[99];
        LINKS[constants[99]] = new short[constants[1]];
        LINKS[constants[99]][constants[2]] = (short) constants[100];
        LINKS[constants[99]][constants[32]] = (short) constants[18];
        LINKS[constants[100]] = new short[constants[30]];
        LINKS[constants[100]][constants[2]] = (short) constants[99];
        LINKS[constants[100]][constants[32]] = (short) constants[60];
        LINKS[constants[100]][constants[1]] = (short) constants[32];
        LINKS[constants[100]][constants[33]] = (short) constants[133];
        LINKS[constants[100]][constants[3]] = (short) constants[47];
        LINKS[constants[100]][constants[5]] = (short) constants[50];
        LINKS[constants[100]][constants[6]] = (short) constants[121];
        LINKS[constants[100]][constants[7]] = (short) constants[88];
        LINKS[constants[100]][constants[8]] = (short) constants[84];
        LINKS[constants[100]][constants[34]] = (short) constants[156];
        LINKS[constants[100]][constants[27]] = (short) constants[110];
        LINKS[constants[100]][constants[28]] = (short) constants[83];
        LINKS[constants[100]][constants[0]] = (short) constants[36];
        LINKS[constants[19]] = new short[constants[32]];
        LINKS[constants[19]][constants[2]] = (short) constants[32];
        // These rows are allocated but never written in this block, so they carry no links of
        // their own. They are still non-null, unlike any index below constants[177] that no
        // statement here assigns; such an index stays null.
        LINKS[constants[20]] = new short[constants[2]];
        LINKS[constants[21]] = new short[constants[2]];
        LINKS[constants[42]] = new short[constants[2]];
        LINKS[constants[22]] = new short[constants[2]];
        LINKS[constants[23]] = new short[constants[2]];
        LINKS[constants[35]] = new short[constants[2]];
        // The hubs list this entry last, and it fans out into three chains of three entries each,
        // all ending at constants[187]. The chains start at constants[135], constants[74] and
        // constants[75].
        LINKS[constants[36]] = new short[constants[33]];
        LINKS[constants[36]][constants[2]] = (short) constants[135];
        LINKS[constants[36]][constants[32]] = (short) constants[74];
        LINKS[constants[36]][constants[1]] = (short) constants[75];
        LINKS[constants[135]] = new short[constants[1]];
        LINKS[constants[135]][constants[2]] = (short) constants[36];
        LINKS[constants[135]][constants[32]] = (short) constants[101];
        LINKS[constants[74]] = new short[constants[1]];
        LINKS[constants[74]][constants[2]] = (short) constants[36];
        LINKS[constants[74]][constants[32]] = (short) constants[102];
        LINKS[constants[75]] = new short[constants[1]];
        LINKS[constants[75]][constants[2]] = (short) constants[36];
        LINKS[constants[75]][constants[32]] = (short) constants[185];
        LINKS[constants[101]] = new short[constants[1]];
        LINKS[constants[101]][constants[2]] = (short) constants[135];
        LINKS[constants[101]][constants[32]] = (short) constants[103];
        LINKS[constants[102]] = new short[constants[1]];
        LINKS[constants[102]][constants[2]] = (short) constants[74];
        LINKS[constants[102]][constants[32]] = (short) constants[95];
        LINKS[constants[185]] = new short[constants[1]];
        LINKS[constants[185]][constants[2]] = (short) constants[75];
        LINKS[constants[185]][constants[32]] = (short) constants[186];
        LINKS[constants[103]] = new short[constants[1]];
        LINKS[constants[103]][constants[2]] = (short) constants[101];
        LINKS[constants[103]][constants[32]] = (short) constants[187];
        LINKS[constants[95]] = new short[constants[1]];
        LINKS[constants[95]][constants[2]] = (short) constants[102];
        LINKS[constants[95]][constants[32]] = (short) constants[187];
        LINKS[constants[186]] = new short[constants[1]];
        LINKS[constants[186]][constants[2]] = (short) constants[185];
        LINKS[constants[186]][constants[32]] = (short) constants[187];
        // Three rows list constants[187], but its own row takes no entries, so those links run one
        // way only.
        LINKS[constants[187]] = new short[constants[2]];
        // Short dead-end chains hang from the hub tails: constants[47] leads through constants[48]
        // to constants[49], and constants[50] leads through constants[115] and constants[117] to
        // constants[51]. The first row of each chain lists only the next entry and not the hubs,
        // so these links run one way.
        LINKS[constants[47]] = new short[constants[32]];
        LINKS[constants[47]][constants[2]] = (short) constants[48];
        LINKS[constants[48]] = new short[constants[1]];
        LINKS[constants[48]][constants[2]] = (short) constants[47];
        LINKS[constants[48]][constants[32]] = (short) constants[49];
        LINKS[constants[49]] = new short[constants[32]];
        LINKS[constants[49]][constants[2]] = (short) constants[48];
        LINKS[constants[50]] = new short[constants[32]];
        LINKS[constants[50]][constants[2]] = (short) constants[115];
        LINKS[constants[115]] = new short[constants[1]];
        LINKS[constants[115]][constants[2]] = (short) constants[50];
        LINKS[constants[115]][constants[32]] = (short) constants[117];
        LINKS[constants[117]] = new short[constants[1]];
        LINKS[constants[117]][constants[2]] = (short) constants[115];
        LINKS[constants[117]][constants[32]] = (short) constants[51];
        LINKS[constants[51]] = new short[constants[32]];
        LINKS[constants[51]][constants[2]] = (short) constants[117];
        LINKS[constants[52]] = new short[constants[1]];
        LINKS[constants[52]][constants[2]] = (short) constants[76];
        LINKS[constants[52]][constants[32]] = (short) constants[54];
        // This row and the one at constants[72] each have four slots. They are joined through
        // constants[188], constants[77] and constants[78], each of which lists both of them.
        LINKS[constants[76]] = new short[constants[3]];
        LINKS[constants[76]][constants[2]] = (short) constants[52];
        LINKS[constants[76]][constants[32]] = (short) constants[188];
        LINKS[constants[76]][constants[1]] = (short) constants[77];
        LINKS[constants[76]][constants[33]] = (short) constants[78];
        LINKS[constants[77]] = new short[constants[1]];
        LINKS[constants[77]][constants[2]] = (short) constants[76];
        LINKS[constants[77]][constants[32]] = (short) constants[72];
        LINKS[constants[188]] = new short[constants[1]];
        LINKS[constants[188]][constants[2]] = (short) constants[76];
        LINKS[constants[188]][constants[32]] = (short) constants[72];
        LINKS[constants[78]] = new short[constants[1]];
        LINKS[constants[78]][constants[2]] = (short) constants[76];
        LINKS[constants[78]][constants[32]] = (short) constants[72];
        LINKS[constants[72]] = new short[constants[3]];
        LINKS[constants[72]][constants[2]] = (short) constants[188];
        LINKS[constants[72]][constants[32]] = (short) constants[78];
        LINKS[constants[72]][constants[1]] = (short) constants[120];
        LINKS[constants[72]][constants[33]] = (short) constants[77];
        LINKS[constants[120]] = new short[constants[1]];
        LINKS[constants[120]][constants[2]] = (short) constants[72];
        LINKS[constants[120]][constants[32]] = (short) constants[112];
        // The rows at constants[104], constants[105] and constants[79] each list this entry and
        // constants[80]. The row at constants[80] lists those same three, so the group is linked at
        // both ends.
        LINKS[constants[121]] = new short[constants[33]];
        LINKS[constants[121]][constants[2]] = (short) constants[105];
        LINKS[constants[121]][constants[32]] = (short) constants[104];
        LINKS[constants[121]][constants[1]] = (short) constants[79];
        LINKS[constants[104]] = new short[constants[1]];
        LINKS[constants[104]][constants[2]] = (short) constants[121];
        LINKS[constants[104]][constants[32]] = (short) constants[80];
        LINKS[constants[105]] = new short[constants[1]];
        LINKS[constants[105]][constants[2]] = (short) constants[121];
        LINKS[constants[105]][constants[32]] = (short) constants[80];
        LINKS[constants[79]] = new short[constants[1]];
        LINKS[constants[79]][constants[2]] = (short) constants[121];
        LINKS[constants[79]][constants[32]] = (short) constants[80];
        LINKS[constants[80]] = new short[constants[33]];
        LINKS[constants[80]][constants[2]] = (short) constants[104];
        LINKS[constants[80]][constants[32]] = (short) constants[105];
        LINKS[constants[80]][constants[1]] = (short) constants[79];
        LINKS[constants[81]] = new short[constants[2]];
        LINKS[constants[73]] = new short[constants[2]];
        // constants[82] and constants[83] list only each other, and the hubs list constants[83],
        // so this pair is entered from a hub but has no way back to one.
        LINKS[constants[82]] = new short[constants[32]];
        LINKS[constants[82]][constants[2]] = (short) constants[83];
        LINKS[constants[83]] = new short[constants[32]];
        LINKS[constants[83]][constants[2]] = (short) constants[82];
        // Like the chains above, this one is entered from the hubs at constants[88] and runs
        // through constants[89] to the dead end at constants[53], with no link back to a hub.
        LINKS[constants[88]] = new short[constants[32]];
        LINKS[constants[88]][constants[2]] = (short) constants[89];
        LINKS[constants[89]] = new short[constants[1]];
        LINKS[constants[89]][constants[2]] = (short) constants[88];
        LINKS[constants[89]][constants[32]] = (short) constants[53];
        LINKS[constants[53]] = new short[constants[32]];
        LINKS[constants[53]][constants[2]] = (short) constants[89];
        LINKS[constants[24]] = new short[constants[2]];
        LINKS[constants[25]] = new short[constants[2]];
        LINKS[constants[106]] = new short[constants[2]];
        // Like the pair at constants[76] and constants[72], this row and the one at constants[112]
        // are joined through three two-slot rows, constants[189], constants[190] and
        // constants[113]. The two diamonds are closed into one loop by constants[52] and
        // constants[120], which are the two entries findRoute can pick as the hub exit.
        LINKS[constants[54]] = new short[constants[3]];
        LINKS[constants[54]][constants[2]] = (short) constants[189];
        LINKS[constants[54]][constants[32]] = (short) constants[190];
        LINKS[constants[54]][constants[1]] = (short) constants[113];
        LINKS[constants[54]][constants[33]] = (short) constants[52];
        LINKS[constants[189]] = new short[constants[1]];
        LINKS[constants[189]][constants[2]] = (short) constants[54];
        LINKS[constants[189]][constants[32]] = (short) constants[112];
        LINKS[constants[190]] = new short[constants[1]];
        LINKS[constants[190]][constants[2]] = (short) constants[54];
        LINKS[constants[190]][constants[32]] = (short) constants[112];
        LINKS[constants[113]] = new short[constants[1]];
        LINKS[constants[113]][constants[2]] = (short) constants[54];
        LINKS[constants[113]][constants[32]] = (short) constants[112];
        LINKS[constants[112]] = new short[constants[3]];
        LINKS[constants[112]][constants[2]] = (short) constants[113];
        LINKS[constants[112]][constants[32]] = (short) constants[190];
        LINKS[constants[112]][constants[1]] = (short) constants[189];
        LINKS[constants[112]][constants[33]] = (short) constants[120];
        // Another one-way chain from the hubs: constants[84] through constants[85] and
        // constants[86] to the dead end at constants[65].
        LINKS[constants[84]] = new short[constants[32]];
        LINKS[constants[84]][constants[2]] = (short) constants[85];
        LINKS[constants[85]] = new short[constants[1]];
        LINKS[constants[85]][constants[2]] = (short) constants[84];
        LINKS[constants[85]][constants[32]] = (short) constants[86];
        LINKS[constants[86]] = new short[constants[1]];
        LINKS[constants[86]][constants[2]] = (short) constants[85];
        LINKS[constants[86]][constants[32]] = (short) constants[65];
        LINKS[constants[65]] = new short[constants[32]];
        LINKS[constants[65]][constants[2]] = (short) constants[86];
        LINKS[constants[87]] = new short[constants[2]];
        LINKS[constants[26]] = new short[constants[2]];
        LINKS[constants[91]] = new short[constants[2]];
        LINKS[constants[92]] = new short[constants[2]];
        LINKS[constants[107]] = new short[constants[2]];
        LINKS[constants[93]] = new short[constants[32]];
        LINKS[constants[93]][constants[2]] = (short) constants[109];
        LINKS[constants[90]] = new short[constants[32]];
        LINKS[constants[90]][constants[2]] = (short) constants[109];
        LINKS[constants[108]] = new short[constants[32]];
        LINKS[constants[108]][constants[2]] = (short) constants[109];
        LINKS[constants[191]] = new short[constants[32]];
        LINKS[constants[191]][constants[2]] = (short) constants[109];
        // Each of constants[93], constants[90], constants[108] and constants[191] lists only this
        // entry, and this row lists all four of them back. Its allocation must match the number of
        // spokes.
        LINKS[constants[109]] = new short[constants[3]];
        LINKS[constants[109]][constants[2]] = (short) constants[93];
        LINKS[constants[109]][constants[32]] = (short) constants[90];
        LINKS[constants[109]][constants[1]] = (short) constants[108];
        LINKS[constants[109]][constants[33]] = (short) constants[191];
        // This is a chain running constants[110], constants[116], constants[118], constants[111],
        // constants[123], constants[192] and onward to constants[196]. Each inner row lists its
        // previous and next entry, and the two end rows have a single slot. Inserting an entry
        // mid-chain means rewriting both neighbours' slots.
        LINKS[constants[110]] = new short[constants[32]];
        LINKS[constants[110]][constants[2]] = (short) constants[116];
        LINKS[constants[116]] = new short[constants[1]];
        LINKS[constants[116]][constants[2]] = (short) constants[110];
        LINKS[constants[116]][constants[32]] = (short) constants[118];
        LINKS[constants[118]] = new short[constants[1]];
        LINKS[constants[118]][constants[2]] = (short) constants[116];
        LINKS[constants[118]][constants[32]] = (short) constants[111];
        LINKS[constants[111]] = new short[constants[1]];
        LINKS[constants[111]][constants[2]] = (short) constants[118];
        LINKS[constants[111]][constants[32]] = (short) constants[123];
        LINKS[constants[123]] = new short[constants[1]];
        LINKS[constants[123]][constants[2]] = (short) constants[111];
        LINKS[constants[123]][constants[32]] = (short) constants[192];
        LINKS[constants[192]] = new short[constants[1]];
        LINKS[constants[192]][constants[2]] = (short) constants[123];
        LINKS[constants[192]][constants[32]] = (short) constants[193];
        LINKS[constants[193]] = new short[constants[1]];
        LINKS[constants[193]][constants[2]] = (short) constants[192];
        LINKS[constants[193]][constants[32]] = (short) constants[194];
        LINKS[constants[194]] = new short[constants[1]];
        LINKS[constants[194]][constants[2]] = (short) constants[193];
        LINKS[constants[194]][constants[32]] = (short) constants[195];
        LINKS[constants[195]] = new short[constants[1]];
        LINKS[constants[195]][constants[2]] = (short) constants[194];
        LINKS[constants[195]][constants[32]] = (short) constants[196];
        LINKS[constants[196]] = new short[constants[32]];
        LINKS[constants[196]][constants[2]] = (short) constants[195];
        LINKS[constants[174]] = new short[constants[2]];
        LINKS[constants[139]] = new short[constants[2]];
        LINKS[constants[197]] = new short[constants[2]];
        LINKS[constants[198]] = new short[constants[2]];
        LINKS[constants[199]] = new short[constants[2]];
        LINKS[constants[200]] = new short[constants[2]];
        LINKS[constants[201]] = new short[constants[2]];
        LINKS[constants[202]] = new short[constants[2]];
        // These three rows each list the other two, so constants[156], constants[157] and
        // constants[158] form a closed triangle. The hubs list constants[156], but its row does
        // not list them back.
        LINKS[constants[156]] = new short[constants[1]];
        LINKS[constants[156]][constants[2]] = (short) constants[157];
        LINKS[constants[156]][constants[32]] = (short) constants[158];
        LINKS[constants[157]] = new short[constants[1]];
        LINKS[constants[157]][constants[2]] = (short) constants[156];
        LINKS[constants[157]][constants[32]] = (short) constants[158];
        LINKS[constants[158]] = new short[constants[1]];
        LINKS[constants[158]][constants[2]] = (short) constants[157];
        LINKS[constants[158]][constants[32]] = (short) constants[156];
        LIMIT = constants[132];
        // Both flags start with the same value, which is true only when constants[2] is non-zero.
        FLAG_1 = constants[2] != 0;
        FLAG_2 = constants[2] != 0;
        LOCK = new Object();
        // RES_DATA has the same length as LINKS, and the loop below runs from constants[2]
        // up to that same bound. Resource number n therefore always lands in RES_DATA[n].
        RES_DATA = new byte[constants[177]][];
        // Load each numbered resource file into RES_DATA; missing ones stay null
        for (int index = constants[2]; index < constants[177]; index++) {
            // When a resource is absent, getResourceAsStream returns null and dis.available()
            // throws NullPointerException. The empty catch leaves that RES_DATA slot null, and the
            // close call in finally fails the same way inside its own catch, so a missing number
            // never stops class initialization.
            InputStream dis = null;
            try {
                // The resource name is resourcePrefix followed by the decimal index with no padding.
                // Index 7 gives resourcePrefix + "7" and index 70 gives resourcePrefix + "70", which are
                // different names.
                dis = "".getClass().getResourceAsStream(resourcePrefix.concat(String.valueOf(index)));
                // The array is sized from available(), the count the stream reports as readable at
                // that moment. readFully then fills exactly that many bytes or throws
                // EOFException; the catch absorbs it and the partly filled array stays in the
                // slot.
                RES_DATA[index] = new byte[dis.available()];
                new DataInputStream(dis).readFully(RES_DATA[index]);
                dis.close();
            } catch (Exception ignore) {
            } finally {
                try {
                    dis.close();
                } catch (Exception ignore) {
                }
            }
        }
        // frameImages and tileImages have the same length, constants[6]. Every slot is null
        // until an image is stored in it.
        frameImages = new Image[constants[6]];
        tileImages = new Image[constants[6]];
    }



    private static int guard;

    /**
     * Map width in pixels, set by buildLayer from the column count and ATTR_IMAGE. The exit and
     * tile searches use it to keep columns away from the edges.
     */
    public static int  mapWidth3;
    public static int  mapHeight;
    public static int  viewWidth;
    public static int  viewHeight;
    /**
     * X origin of the minimap viewport as stored by setViewport; frameIndex is the matching Y
     * origin, and paint translates to both before drawing.
     */
    public static int  pauseTicks;
    public static int  frameIndex;
    /**
     * Per-tile flag bits in row-major order, indexed as row * mapWidth2 + column. loadTileGrid
     * creates the array zeroed and buildLayer ORs the bits in.
     */
    public static int[] tileFlags;
    /**
     * Set by pause and pauseBriefly before they wait on LOCK; releaseWaiters notifies only while
     * it is set and clears it when it does.
     */
    public static boolean flagTwo;
    /**
     * Entry number of the current map. It is the origin for findRoute, the RES_DATA index for
     * loadTileGrid, and the key for the per-map marker lists in paint. findRoute watches it change
     * to detect arrival.
     */
    public static short animState;
    /**
     * Row count of the current map, read as the second byte of its resource; charTable index is
     * row * mapWidth2 + column.
     */
    public static int  gridRows;
    public static Controller controller;
    private static short[] shortData;
    private static boolean[] flags;


    /**
     * Column count of the current map, read as the first byte of its resource. It is the row
     * stride for charTable and tileFlags.
     */
    public static int  mapWidth2;
    /**
     * Raw tile characters of the current map, one unsigned byte each in row-major order;
     * buildLayer turns them into tileFlags and renderTiles turns them into image rows.
     */
    public static char[]       charTable;
    /**
     * Draws the minimap. It returns at once when GameCanvas.screenWidth is at most constants[144].
     * Otherwise it paints a background and border frames at the viewport origin, clips to the
     * inner area, and draws the map image. On top come blinking enemy markers, the local player,
     * optional markers and other units' owners. World positions are divided by constants[0] to get
     * minimap pixels.
     */
    public static void paint(ScaledGraphics g) {

        if (GameCanvas.screenWidth <= constants[144]) {
            return;
        }
                  
        FixedTrig.recenter(g);

        // The translate calls accumulate: the origin set here and the camera offset applied
        // further down both shift every later draw until recenter runs.
        g.translate(pauseTicks + constants[32], frameIndex + constants[1]);
        g.setColor(constants[2]);

        g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);

        g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
        // Draws one rectangle for each i from constants[2] up to constants[1]. Each later i moves
        // the corner in by one pixel and narrows the rectangle by i << constants[32] in both
        // dimensions, giving nested frames colored from MAP_MODE.
        for (int i = constants[2]; i < constants[1]; i++) {
            g.setColor(MAP_MODE[i]);
            g.drawRect(i - constants[1], i - constants[1], viewWidth + constants[1] - (i << constants[32]), viewHeight - (i << constants[32]));
        }

        g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);

        // The map image scrolls only when it is larger than the viewport in either dimension; a
        // smaller map stays fixed at the inner origin. animationStep and camY are the offsets that
        // updateScroll eases toward the camera target.
        if (ScaledGraphics.getImageWidth(images) > viewWidth || ScaledGraphics.getImageHeight(images) > viewHeight) {
            g.translate(-animationStep,  -camY);
        }
        g.drawImage(images, constants[2], constants[2], constants[2]);

        for (int i = constants[2]; i < Selection.enemies.size(); i++) {
            Enemy pl = (Enemy)Selection.enemies.elementAt(i);

            // Division by constants[0] turns world units into minimap pixels. Integer division
            // truncates, so nearby world positions share one minimap pixel.
            int px = pl.posX / constants[0];
            int py = pl.posY / constants[0];

            // Clamping pins off-screen enemies to the nearest edge of the scrolled window so they
            // stay visible. With animationStep 40 and viewWidth 100, an enemy at x 150 is drawn at
            // 140 and one at x 10 is drawn at 40.
            if (px < animationStep) {
                px = animationStep;
            }
            if (py < camY) {
                py = camY;
            }
            if (px > animationStep + viewWidth) {
                px = animationStep + viewWidth;
            }
            if (py > camY + viewHeight) {
                py = camY + viewHeight;
            }

            // Enemy and unit markers blink: they are drawn only while frameTick % constants[27] is
            // below constants[8]. The local player's marker below is drawn on every call and is
            // not clamped.
            if ((GameCanvas.frameTick % constants[27]) < constants[8]) {
                g.setColor(constants[146]);
                g.fillRect(px - constants[1], py - constants[1], constants[5], constants[5]);

                g.setColor(pl.icon == constants[32] ? constants[147] : pl.icon == constants[1] ? constants[148] : constants[149]);
                g.fillRect(px - constants[32], py - constants[32], constants[33], constants[33]);
            }
        }

        int ppx = Player.getLocalPlayer().posX / constants[0];
        int ppy = Player.getLocalPlayer().posY / constants[0];

        g.setColor(constants[146]);
        g.fillRect(ppx - constants[1], ppy - constants[1], constants[5], constants[5]);
        g.setColor(constants[150]);
        g.fillRect(ppx - constants[32], ppy - constants[32], constants[33], constants[33]);
                
        // Markers come from per-map lists in Config indexed by animState, and markerX and markerY
        // must hold the same number of entries for that map. The selected marker gets an extra
        // larger square behind its small one.
        if (Config.markersVisible) {
            for (int i = constants[2]; i < Config.markerX[animState].size(); i++) {
                int ppx2 = ((Integer)Config.markerX[animState].elementAt(i)).intValue() / constants[0];
                int ppy2 = ((Integer)Config.markerY[animState].elementAt(i)).intValue() / constants[0];

                if (Config.selectedMarker == i) {
                    g.setColor(constants[146]);
                    g.fillRect(ppx2 - constants[1], ppy2 - constants[1], constants[5], constants[5]);
                }

                g.setColor(constants[146]);
                g.fillRect(ppx2 - constants[32], ppy2 - constants[32], constants[33], constants[33]);
            }
        }
                
        for (int i = constants[2]; i < SpriteTable.units.size(); i++) {
            Unit evt = (Unit)SpriteTable.units.elementAt(i);
            // Units with no owner are skipped. So is the local player's own unit, whose marker was
            // already drawn above.
            if (evt.owner == null) {
                continue;
            }
            if (evt.owner != Player.getLocalPlayer()) {
                int px = evt.owner.posX / constants[0];
                int py = evt.owner.posY / constants[0];

                if (px < animationStep) {
                    px = animationStep;
                }
                if (py < camY) {
                    py = camY;
                }
                if (px > animationStep + viewWidth) {
                    px = animationStep + viewWidth;
                }
                if (py > camY + viewHeight) {
                    py = camY + viewHeight;
                }

                if ((GameCanvas.frameTick % constants[27]) < constants[8]) {
                    g.setColor(constants[146]);
                    g.fillRect(px - constants[1], py - constants[1], constants[5], constants[5]);

                    g.setColor(constants[151]);
                    g.fillRect(px - constants[32], py - constants[32], constants[33], constants[33]);
                }
            }
        }

        FixedTrig.recenter(g);
        if (GameCanvas.hasPointer) {
            g.drawImage(SpriteTable.overlayImage, pauseTicks - constants[32], frameIndex, constants[2]);
        }
    }

    /**
     * Current scroll offsets of the map image inside the minimap, applied by paint. updateScroll
     * moves them toward targetCamY and selectedIndex; animationStep is the horizontal one.
     */
    private static int  camY;
    private static int  animationStep;

    /**
     * Moves a y coordinate out of a blocked spot at column mx. It tests the tile constants[62]
     * pixels above y against the constants[172] bits; if none are set, y comes back unchanged and
     * unaligned. Otherwise y is snapped to its tile row with alignToTile, and nearby rows are
     * tried, upward first and then downward.
     */
    public static int findClearY(int mx, int y) {
        if ((getTile(mx, y - constants[62]) & constants[172]) != 0x0) {
            y = alignToTile(y);
            
            // search upwards first, then downwards, for a free row
            for (int ys = constants[114]; ys < constants[173]; ys += 24) {
                int tval = getTile(mx, y - ys);
                if (y - ys > 0 && (tval & constants[172]) == 0x0) {
                    return y - ys + constants[114];
                }
            }
                                    
            for (int ys = constants[114]; ys < constants[54]; ys += 24) {
                int tval = getTile(mx, y + ys);
                if (y + ys < mapHeight && (tval & constants[172]) == 0x0) {
                    return y + ys;
                }
            }
        }
        return y;
    }

    /**
     * Membership test over a fixed set of entry numbers held in constants. As everywhere in this
     * class, the boolean comes from comparing a constants entry with zero: constants[32] != 0 on a
     * match and constants[2] != 0 otherwise. remapTile and findRoute rely on this same set.
     */
    public static boolean isGameKey(int key) {
        if (key == constants[47] || key == constants[48] || key == constants[49] || key == constants[50] || key == constants[115] || key == constants[117] || key == constants[51] || key == constants[121] || key == constants[104] || key == constants[105] ||
            key == constants[79] || key == constants[80] || key == constants[88] || key == constants[89] || key == constants[53] || key == constants[84] || key == constants[85] || key == constants[86]) {
            return constants[32] != 0;  // game key
        }
        if (key == constants[65] || key == constants[156] || key == constants[157] || key == constants[158]) {
            return constants[32] != 0;  // game key
        }
        return constants[2] != 0;
    }

    /**
     * Blocks the calling thread on LOCK for up to five seconds, after setting flagTwo so that
     * releaseWaiters knows a waiter is present. The wait also ends early on notifyAll or on an
     * interrupt, which is discarded, so the caller cannot tell which of the three happened.
     */
    public static void pauseBriefly() {
        synchronized (LOCK) {
            flagTwo = constants[32] != 0;
            try {
                LOCK.wait(5000L);
            } catch (InterruptedException ie) {}
        }
    }

    /**
     * Stores the viewport rectangle. x and y go to pauseTicks and frameIndex, which paint uses as
     * its drawing origin. w and h bound the clip, the clamping of markers and the camera targets
     * in updateCamera.
     */
    public static void setViewport(int x, int y, int w, int h) {
        viewWidth = w;
        viewHeight = h;
        pauseTicks = x;
        frameIndex = y;
    }

    /**
     * Walks the local player toward the exit area OBJECTS[i] and then sends a network command. The
     * area's position picks the target point: beside the area horizontally in one case, above or
     * below it in the other. When no case applies, the target stays at the area's startX and
     * startY.
     */
    public static void moveToNode(int i) {
        Bounds2 node = (Bounds2)OBJECTS.elementAt(i);

        int t1 = node.startX;
        int t2 = node.startY;
                
        // An area with a non-zero startY whose endY is above mapHeight - constants[114] is
        // approached from the side. An area ending at or before mapWidth3 / constants[1] is
        // approached constants[0] pixels to its right. One starting at or past that line is
        // approached constants[0] pixels to its left. Both use endY as the height.
        if (node.startY != 0 && node.endY < mapHeight - constants[114]) {
            if (node.endX <= mapWidth3 / constants[1]) {
                t1 = node.endX + constants[0];
                t2 = node.endY;
            } else if (node.startX >= mapWidth3 / constants[1]) {
                t1 = node.startX - constants[0];
                t2 = node.endY;
            }
        } else {
            // Other areas are approached vertically. One ending above mapHeight / constants[1]
            // uses its horizontal center, constants[114] below endY. One starting below that line
            // uses the center plus constants[114], constants[137] above endY.
            if (node.endY <= mapHeight / constants[1]) {
                t1 = (node.endX + node.startX) / constants[1];
                t2 = node.endY + constants[114];
            } else {
                if (node.startY >= mapHeight / constants[1]) {
                    t1 = (node.endX + node.startX) / constants[1] + constants[114];
                    t2 = node.endY - constants[137];
                }
            }
        }

        // walkTo2 is used only while the current entry is constants[88], constants[89] or
        // constants[53]; every other entry uses walkTo.
        if (animState == constants[88] || animState == constants[89] || animState == constants[53]) {
            Player.walkTo2(t1, t2);
        } else {
            Player.walkTo(t1, t2);
        }

        // The short sleep separates the walk request from sendCommandHz, which always follows it;
        // findRoute calls this method again on each retry.
        Launcher.sleep(10L);
        NetworkSender.getInstance().sendCommandHz();
    }

    /**
     * Searches a block of constants[5] rows by constants[5] columns, in pixel steps of
     * constants[114], for a tile with the constants[1] flag. dir multiplies the row step, so its
     * sign picks the direction away from y. Columns fan out from x, going right when stepX %
     * constants[1] is zero and left otherwise. Rows outside the map and columns within
     * constants[114] of either edge are skipped, and the first hit goes into out.
     */
    private static boolean findOpenCell(int x, int y, int dir, int[] out) {
        for (int stepY = constants[2]; stepY < constants[5]; stepY++) {
            int ey = y + dir * stepY * constants[114];
            if (ey < 0 || ey >= mapHeight) {
                continue;
            }

            for (int stepX = constants[2]; stepX < constants[5]; stepX++) {
                int ex;
                if (stepX % constants[1] == 0) {
                    ex = x + stepX * constants[114];
                } else {
                    ex = x - stepX * constants[114];
                }
                if (ex <= constants[114] || ex >= mapWidth3 - constants[114]) {
                    continue;
                }

                if (hasFlag(ex, ey, constants[1])) {
                    out[constants[2]] = ex;
                    out[constants[32]] = ey;
                    return constants[32] != 0;
                }
            }
        }
        return constants[2] != 0;
    }

    /**
     * Same wait as pauseBriefly with a caller-chosen timeout. Per Object.wait, 0 waits until
     * notified, and a negative value throws IllegalArgumentException, which is not caught here.
     */
    public static void pause(long millis) {
        synchronized (LOCK) {
            flagTwo = constants[32] != 0;
            try {
                LOCK.wait(millis);
            } catch (InterruptedException ie) {}
        }
    }

    /**
     * Parses RES_DATA[animState] as a map. The first unsigned byte is mapWidth2, the second is
     * gridRows, and the rest are tile characters in row-major order. charTable is sized to all
     * remaining bytes, but only mapWidth2 * gridRows of them are read. tileFlags is then a zeroed
     * array of the same length, ready for buildLayer, which must follow.
     */
    public static void loadTileGrid() {

        // A null slot makes the ByteArrayInputStream constructor throw NullPointerException, which
        // the IOException handler below does not catch.
        ByteArrayInputStream json = new ByteArrayInputStream(AssetTable.RES_DATA[animState]);
 
        DataInputStream d;
        try {
            d = new DataInputStream(json);
            // readUnsignedByte yields 0..255, so a map can have at most 255 columns and 255 rows.
            mapWidth2 = (char)d.readUnsignedByte();
            gridRows = (char)d.readUnsignedByte();
            charTable = new char[d.available()];
                                    
            // When the data holds fewer tile bytes than mapWidth2 * gridRows, readUnsignedByte
            // throws EOFException before the store, and the catch swallows it. tileFlags then
            // keeps the previous map's array, because its assignment comes after this loop.
            for (int i = constants[2]; i < mapWidth2 * gridRows; i++) {
                charTable[i] = (char)(d.readUnsignedByte());
            }

            tileFlags = new int[charTable.length];
        } catch (IOException excNet) {
        }
    }
 
    /**
     * Runs its tests only when frameTick is a multiple of constants[154]. The outer animState test
     * is the exact negation of the first si list buildLayer uses to queue a particle field. The
     * inner list repeats buildLayer's second si list. Keep the three lists in step when changing
     * which entries get which effect.
     */
    public static void handleEvent() {
                        
        if (GameCanvas.frameTick % constants[154] == 0 && animState != 0 && animState > constants[3] && !(animState >= constants[62] && animState <= constants[64]) && 
            !(animState >= constants[114] && animState <= constants[133]) && animState != constants[44] && animState != constants[69] && animState != constants[70] && animState != constants[59] && 
            animState != constants[14] && animState != constants[15] && animState != constants[134] && animState != constants[17] && !(animState >= constants[18] && animState <= constants[21]) && 
            animState != constants[135]) {
            if (animState >= constants[60] && animState <= constants[39] || animState >= constants[136] && animState <= constants[137] || animState == constants[13] || 
                animState >= constants[138] && animState <= constants[97]) {
                return;
            }

            if (animState == constants[155] || animState == constants[67]) {
                return;
            }
                
            if (animState == constants[10] || animState == constants[11] || animState == constants[141]) {
                return;
            }
                
            if (animState == constants[31]) {
                if (FixedTrig.randomRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }



    /**
     * Optional table keyed by the decimal tile index. buildLayer sets the constants[1] flag on
     * every tile whose index has an entry; null marks no tile this way.
     */
    public static RecordTable records;
    /**
     * Entry number buildLayer uses to choose the ambient particle fields; it is read separately
     * from animState.
     */
    public static short si;
    private static Object holder;
    /**
     * Tile strip image that buildLayer copies from, one pageCount-square tile per row at x
     * constants[2].
     */
    private static Image activeResources;
    /**
     * Set by buildLayer from matching tile characters. Each match overwrites it, so the last match
     * in index order wins.
     */
    private static int markerTile;
    /**
     * Whole-map image built by buildLayer and drawn by paint, scrolled when it is larger than the
     * viewport.
     */
    public static Image images;
    /**
     * Pixel size of one tile in the minimap image. The camera math treats the map as mapWidth2 *
     * pageCount by gridRows * pageCount pixels.
     */
    public static int pageCount;
    private static int opaqueValue;

    // Derives the per-tile flags from the map's tile characters for the given layer type,
    // renders the map image and queues the ambient particle effects for the current map.
    public static void buildLayer(int v) {
        // Pixel size of the map: 40 columns by 30 rows with ATTR_IMAGE 16 gives mapWidth3 640 and
        // mapHeight 480. These bound the searches in findOpenCell, findInLine, findWalkableX and
        // moveToNode.
        mapHeight = gridRows * ATTR_IMAGE;
        mapWidth3 = mapWidth2 * ATTR_IMAGE;
        try {
            // One pass over every tile in index order. v picks one of five character-to-flag
            // tables, for v equal to constants[5], constants[3], constants[32], constants[1] or
            // constants[33]. Bits are only ORed in, so a clean result needs the zeroed array from
            // loadTileGrid, and running this twice on the same map accumulates bits.
            for (int i = constants[2]; i < mapWidth2 * gridRows; i++) {
                // The records check runs before the layer tables and uses String.valueOf(i) as the
                // key, so keys must be plain decimal tile indices with no padding.
                if ((records != null) && (records.lookup(String.valueOf(i)) != null)) {
                    tileFlags[i] |= constants[1];
                }
                if (v == constants[5]) {
                    if ((charTable[i] == constants[6]) || (charTable[i] == constants[7]) || (charTable[i] == constants[8]) || (charTable[i] == constants[9]) || (charTable[i] == constants[10]) || (charTable[i] == constants[11]) || (charTable[i] == constants[12]) || (charTable[i] == constants[13]) || (charTable[i] == constants[14]) || (charTable[i] == constants[15]) || (charTable[i] == constants[16]) || (charTable[i] == constants[17]) || (charTable[i] == constants[18]) || (charTable[i] == constants[19]) || (charTable[i] == constants[20]) || (charTable[i] == constants[21]) || (charTable[i] == constants[22]) || (charTable[i] == constants[23]) || (charTable[i] == constants[24]) || (charTable[i] == constants[25]) || (charTable[i] == constants[26])) {
                        // The constants[1] bit set here is the one that hasFlag checks on behalf
                        // of findOpenCell, findInLine, findNearestTile and findWalkableX.
                        tileFlags[i] |= constants[1];
                    }
                    if ((charTable[i] == constants[6]) || (charTable[i] == constants[24])) {
                        tileFlags[i] |= constants[3];
                    }
                    if ((charTable[i] == constants[7]) || (charTable[i] == constants[24])) {
                        tileFlags[i] |= constants[8];
                    }
                    if ((charTable[i] == constants[27]) || (charTable[i] == constants[28])) {
                        // constants[29] marks tiles that renderTiles animates from baseTiles and
                        // that drawTiles repeats below the map's bottom row.
                        tileFlags[i] |= constants[29];
                    }
                    if ((charTable[i] == constants[0]) || (charTable[i] == constants[30])) {
                        // constants[31] marks tiles that drawTiles covers with animated frames and
                        // that renderTiles draws from the tile above in layer constants[3].
                        tileFlags[i] |= constants[31];
                    }
                }
                if (v == constants[3]) {
                    if ((charTable[i] == constants[32]) || (charTable[i] == constants[1]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[34]) || (charTable[i] == constants[27]) || (charTable[i] == constants[35]) || (charTable[i] == constants[36]) || (charTable[i] == constants[30]) || (charTable[i] == constants[37]) || (charTable[i] == constants[38]) || (charTable[i] == constants[39]) || (charTable[i] == constants[40]) || (charTable[i] == constants[10])) {
                        tileFlags[i] |= constants[1];
                    }
                    if ((charTable[i] == constants[34]) || (charTable[i] == constants[28])) {
                        tileFlags[i] |= constants[3];
                    }
                    if ((charTable[i] == constants[27]) || (charTable[i] == constants[0])) {
                        tileFlags[i] |= constants[8];
                    }
                    if ((charTable[i] == constants[30]) || (charTable[i] == constants[37])) {
                        tileFlags[i] |= constants[41];
                    }
                    if ((charTable[i] == constants[42]) || (charTable[i] == constants[22])) {
                        tileFlags[i] |= constants[31];
                        if ((charTable[i] == constants[23])) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                }
                if (v == constants[32]) {
                    if (charTable[i] == constants[44]) {
                        // The stored value is the character minus constants[32], the same offset
                        // renderTiles subtracts to pick an image row.
                        markerTile = charTable[i] - constants[32];
                    }
                    if ((charTable[i] == constants[32]) || (charTable[i] == constants[1]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[7]) || (charTable[i] == constants[9]) || (charTable[i] == constants[45]) || (charTable[i] == constants[46]) || (charTable[i] == constants[47]) || (charTable[i] == constants[48]) || (charTable[i] == constants[49]) || (charTable[i] == constants[50]) || (charTable[i] == constants[19]) || (charTable[i] == constants[20]) || (charTable[i] == constants[51]) || (charTable[i] == constants[52]) || (charTable[i] == constants[53]) || (charTable[i] == constants[24]) || (charTable[i] == constants[25]) || (charTable[i] == constants[54]) || (charTable[i] == constants[55])) {
                        tileFlags[i] |= constants[1];
                    }
                    if ((charTable[i] == constants[1]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[56]) || (charTable[i] == constants[57]) || (charTable[i] == constants[44]) || (charTable[i] == constants[58]) || (charTable[i] == constants[9]) || (charTable[i] == constants[45]) || (charTable[i] == constants[59]) || (charTable[i] == constants[60]) || (charTable[i] == constants[55])) {
                        tileFlags[i] |= constants[43];
                    }
                    if ((charTable[i] == constants[8]) || (charTable[i] == constants[34]) || (charTable[i] == constants[27]) || (charTable[i] == constants[0]) || (charTable[i] == constants[30]) || (charTable[i] == constants[37]) || (charTable[i] == constants[61])) {
                        // constants[62] marks tiles that renderTiles draws with the parallax
                        // offset.
                        tileFlags[i] |= constants[62];
                    }
                    if ((charTable[i] == constants[63])) {
                        tileFlags[i] |= constants[29];
                    }
                    if (charTable[i] == constants[64]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (((charTable[i] == constants[45]) || (charTable[i] == constants[59]) || (charTable[i] == constants[55]))) {
                        tileFlags[i] |= constants[3];
                    }
                    if (((charTable[i] == constants[9]) || (charTable[i] == constants[60]) || (charTable[i] == constants[55]))) {
                        tileFlags[i] |= constants[8];
                    }
                    if (charTable[i] == constants[66]) {
                        tileFlags[i] |= constants[31];
                        // This reads the flags of the tile one row up. The loop runs in ascending
                        // index order, so that tile is already finished in this pass, and its
                        // constants[43] bit carries down through a vertical run of these tiles. A
                        // tile of this kind in the top row has no tile above, so the check is
                        // skipped.
                        if ((i >= mapWidth2 && (tileFlags[i - mapWidth2] & constants[43]) == constants[43])) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (charTable[i] == constants[67]) {
                        // constants[68] marks tiles that drawTiles underlays with bgImage and that
                        // renderTiles treats like constants[31] tiles when the tile above is
                        // animated or carries constants[43].
                        tileFlags[i] |= constants[68];
                    }
                    if (charTable[i] == constants[7]) {
                        tileFlags[i] |= constants[41];
                    }
                    if ((charTable[i] == constants[29]) || (charTable[i] == constants[69]) || (charTable[i] == constants[70])) {
                        // constants[71] tiles are skipped by renderTiles and drawn from
                        // bannerImage by drawTiles instead.
                        tileFlags[i] |= constants[71];
                    }
                }
                if (v == constants[1]) {
                    if ((charTable[i] == constants[44]) || (charTable[i] == constants[72]) || (charTable[i] == constants[73])) {
                        markerTile = charTable[i] - constants[32];
                    }
                    if ((charTable[i] == constants[32]) || (charTable[i] == constants[1]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[7]) || (charTable[i] == constants[9]) || (charTable[i] == constants[45]) || (charTable[i] == constants[46]) || (charTable[i] == constants[55]) || (charTable[i] == constants[19]) || (charTable[i] == constants[42]) || (charTable[i] == constants[22]) || (charTable[i] == constants[23]) || (charTable[i] == constants[35]) || (charTable[i] == constants[74]) || (charTable[i] == constants[75]) || (charTable[i] == constants[52]) || (charTable[i] == constants[76]) || (charTable[i] == constants[77]) || (charTable[i] == constants[78]) || (charTable[i] == constants[72]) || (charTable[i] == constants[79]) || (charTable[i] == constants[80]) || (charTable[i] == constants[81]) || (charTable[i] == constants[82]) || (charTable[i] == constants[83]) || (charTable[i] == constants[53]) || (charTable[i] == constants[24]) || (charTable[i] == constants[84]) || (charTable[i] == constants[85]) || (charTable[i] == constants[86]) || (charTable[i] == constants[87]) || (charTable[i] == constants[26])) {
                        tileFlags[i] |= constants[1];
                    }
                    if ((charTable[i] == constants[32]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[56]) || (charTable[i] == constants[57]) || (charTable[i] == constants[44]) || (charTable[i] == constants[58]) || (charTable[i] == constants[9]) || (charTable[i] == constants[45]) || (charTable[i] == constants[59]) || (charTable[i] == constants[60]) || (charTable[i] == constants[12]) || (charTable[i] == constants[80]) || (charTable[i] == constants[73]) || (charTable[i] == constants[82]) || (charTable[i] == constants[83]) || (charTable[i] == constants[88]) || (charTable[i] == constants[89]) || (charTable[i] == constants[53]) || (charTable[i] == constants[86]) || (charTable[i] == constants[87]) || (charTable[i] == constants[26])) {
                        tileFlags[i] |= constants[43];
                    }
                    if ((charTable[i] == constants[8]) || (charTable[i] == constants[34]) || (charTable[i] == constants[27]) || (charTable[i] == constants[0]) || (charTable[i] == constants[30]) || (charTable[i] == constants[37]) || (charTable[i] == constants[61]) || (charTable[i] == constants[90])) {
                        tileFlags[i] |= constants[62];
                    }
                    if ((charTable[i] == constants[63])) {
                        tileFlags[i] |= constants[29];
                    }
                    if (charTable[i] == constants[64]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (((charTable[i] == constants[55]) || (charTable[i] == constants[45]) || (charTable[i] == constants[59]) || (charTable[i] == constants[86]) || (charTable[i] == constants[26]) || (charTable[i] == constants[91]))) {
                        tileFlags[i] |= constants[3];
                    }
                    if (((charTable[i] == constants[55]) || (charTable[i] == constants[9]) || (charTable[i] == constants[60]) || (charTable[i] == constants[86]) || (charTable[i] == constants[87]) || (charTable[i] == constants[92]))) {
                        tileFlags[i] |= constants[8];
                    }
                    if (charTable[i] == constants[66]) {
                        tileFlags[i] |= constants[31];
                        // This copies the constants[43] bit down from the tile above, the same way
                        // the earlier layer block does, and depends on the same ascending order.
                        // In the top row the check is skipped.
                        if ((i >= mapWidth2 && (tileFlags[i - mapWidth2] & constants[43]) == constants[43])) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (charTable[i] == constants[93]) {
                        tileFlags[i] |= constants[31];
                        if ((i >= mapWidth2 && (tileFlags[i - mapWidth2] & constants[43]) == constants[43])) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (charTable[i] == constants[67]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (charTable[i] == constants[7]) {
                        tileFlags[i] |= constants[41];
                    }
                    if ((charTable[i] == constants[29]) || (charTable[i] == constants[69]) || (charTable[i] == constants[70])) {
                        tileFlags[i] |= constants[71];
                    }
                    if ((charTable[i] == constants[55]) || (charTable[i] == constants[86])) {
                        tileFlags[i] |= constants[94];
                    }
                }
                if (v == constants[33]) {
                    if ((charTable[i] == constants[0]) || (charTable[i] == constants[11]) || (charTable[i] == constants[95]) || (charTable[i] == constants[53]) || (charTable[i] == constants[65])) {
                        markerTile = charTable[i] - constants[32];
                    }
                    if ((charTable[i] == constants[80]) || (charTable[i] == constants[81])) {
                        // These two characters store markerTile without the constants[32]
                        // subtraction used by the check just above.
                        markerTile = charTable[i];
                    }
                    if ((charTable[i] == constants[32]) || (charTable[i] == constants[1]) || (charTable[i] == constants[33]) || (charTable[i] == constants[3]) || (charTable[i] == constants[5]) || (charTable[i] == constants[6]) || (charTable[i] == constants[7]) || (charTable[i] == constants[28]) || (charTable[i] == constants[37]) || (charTable[i] == constants[63]) || (charTable[i] == constants[38]) || (charTable[i] == constants[11]) || (charTable[i] == constants[96]) || (charTable[i] == constants[97]) || (charTable[i] == constants[98]) || (charTable[i] == constants[17]) || (charTable[i] == constants[99]) || (charTable[i] == constants[100]) || (charTable[i] == constants[75]) || (charTable[i] == constants[101]) || (charTable[i] == constants[102]) || (charTable[i] == constants[103]) || (charTable[i] == constants[47]) || (charTable[i] == constants[50]) || (charTable[i] == constants[51]) || (charTable[i] == constants[52]) || (charTable[i] == constants[104]) || (charTable[i] == constants[105]) || (charTable[i] == constants[73]) || (charTable[i] == constants[83]) || (charTable[i] == constants[24]) || (charTable[i] == constants[25]) || (charTable[i] == constants[106]) || (charTable[i] == constants[84]) || (charTable[i] == constants[85]) || (charTable[i] == constants[87]) || (charTable[i] == constants[26]) || (charTable[i] == constants[91]) || (charTable[i] == constants[107]) || (charTable[i] == constants[108]) || (charTable[i] == constants[109]) || (charTable[i] == constants[110]) || (charTable[i] == constants[111])) {
                        tileFlags[i] |= constants[1];
                    }
                    if ((charTable[i] == constants[112]) || (charTable[i] == constants[53]) || (charTable[i] == constants[113]) || (charTable[i] == constants[39]) || (charTable[i] == constants[0]) || (charTable[i] == constants[4]) || (charTable[i] == constants[62]) || (charTable[i] == constants[40]) || (charTable[i] == constants[27]) || (charTable[i] == constants[34])) {
                        tileFlags[i] |= constants[43];
                    }
                    if ((charTable[i] == constants[58])) {
                        tileFlags[i] |= constants[29];
                    }
                    if (charTable[i] == constants[114]) {
                        tileFlags[i] |= constants[65];
                    }
                    if (((charTable[i] == constants[6]) || (charTable[i] == constants[4]) || (charTable[i] == constants[11]) || (charTable[i] == constants[115]) || (charTable[i] == constants[51]) || (charTable[i] == constants[104]) || (charTable[i] == constants[73]) || (charTable[i] == constants[113]) || (charTable[i] == constants[84]) || (charTable[i] == constants[109]) || (charTable[i] == constants[116]))) {
                        tileFlags[i] |= constants[3];
                    }
                    if (((charTable[i] == constants[7]) || (charTable[i] == constants[62]) || (charTable[i] == constants[11]) || (charTable[i] == constants[117]) || (charTable[i] == constants[52]) || (charTable[i] == constants[105]) || (charTable[i] == constants[73]) || (charTable[i] == constants[112]) || (charTable[i] == constants[85]) || (charTable[i] == constants[110]) || (charTable[i] == constants[118]))) {
                        tileFlags[i] |= constants[8];
                    }
                    if (charTable[i] == constants[119]) {
                        tileFlags[i] |= constants[31];
                        // This is the same downward copy of the bit from the row above. A matching
                        // tile in the top row has no row above, so the check is skipped.
                        if ((i >= mapWidth2 && (tileFlags[i - mapWidth2] & constants[43]) == constants[43])) {
                            tileFlags[i] |= constants[43];
                        }
                    }
                    if (charTable[i] == constants[70]) {
                        tileFlags[i] |= constants[68];
                    }
                    if (charTable[i] == constants[63]) {
                        tileFlags[i] |= constants[41];
                    }
                    if ((charTable[i] == constants[69]) || (charTable[i] == constants[72]) || (charTable[i] == constants[120]) || (charTable[i] == constants[121]) || (charTable[i] == constants[122]) || (charTable[i] == constants[69])) {
                        tileFlags[i] |= constants[71];
                    }
                    if ((charTable[i] == constants[11]) || (charTable[i] == constants[73]) || (charTable[i] == constants[17])) {
                        tileFlags[i] |= constants[94];
                    }
                    if ((charTable[i] == constants[74]) || (charTable[i] == constants[81]) || (charTable[i] == constants[123])) {
                        tileFlags[i] |= constants[124];
                    }
                    if ((charTable[i] == constants[83])) {
                        tileFlags[i] |= constants[125];
                    }
                    if ((charTable[i] == constants[111])) {
                        tileFlags[i] |= constants[126];
                    }
                    if ((charTable[i] == constants[127]) || (charTable[i] == constants[128])) {
                        tileFlags[i] |= constants[129];
                    }
                    if ((charTable[i] == constants[81])) {
                        tileFlags[i] |= constants[130];
                    }
                    if ((charTable[i] == constants[123])) {
                        tileFlags[i] |= constants[131];
                    }
                }
            }
            
            // The minimap image is mapWidth2 by gridRows tiles of pageCount pixels each. The
            // backing Image is multiplied by ScaledGraphics.scale, while drawing goes through the
            // wrapper in unscaled units. For example, 40 by 30 tiles at pageCount 4 and scale 2
            // gives a 320 by 240 image.
            int mainI = mapWidth2 * pageCount;
            int currI = gridRows * pageCount;
            images = Image.createImage(mainI * ScaledGraphics.scale, currI * ScaledGraphics.scale);
            ScaledGraphics m = new ScaledGraphics(images.getGraphics());
            
            m.setColor(constants[2]);
            m.fillRect(constants[2], constants[2], mainI, currI);
            
            int itm = 0;
            int oeu = 0;
            
            for (int p = constants[2]; p < mapWidth2; p++) {
                for (int q = constants[2]; q < gridRows; q++) {
                    oeu = q * mapWidth2 + p;
                    // A character minus constants[32] picks a row of activeResources. A result
                    // equal to constants[132] marks an empty tile, left in the fill color.
                    // Character c copies the strip region starting at y (c - constants[32]) *
                    // pageCount.
                    if ((itm = (charTable[oeu] - constants[32])) != constants[132]) {
                        m.drawRegion(activeResources, constants[2], itm * pageCount, pageCount, pageCount, constants[2], p * pageCount, q * pageCount, constants[2]);
                    }
                }
            }
            
            // In toolset mode the method returns after drawing, before any particle field is
            // queued.
            if (Config.toolset) {
                return;
            }
            // The two si lists choose which ParticleField kinds are added to Task.tasksE; an si in
            // neither list gets none.
            if (si == 0
                    || si <= constants[3]
                    || (si >= constants[62] && si <= constants[64])
                    || (si >= constants[114] && si <= constants[133])
                    || si == constants[44] || si == constants[69] || si == constants[70]
                    || si == constants[59] || si == constants[14] || si == constants[15] || si == constants[134] || si == constants[17] || (si >= constants[18] && si <= constants[21]) || si == constants[135]) {
                Task.tasksE.addElement(new ParticleField((byte) constants[32], (constants[32] != 0), constants[27]));
            }
            if ((si >= constants[60] && si <= constants[39])
                    || (si >= constants[136] && si <= constants[137]) || si == constants[13] || (si >= constants[138] && si <= constants[97])) {
                Task.tasksE.addElement(new ParticleField((byte) constants[33], (constants[32] != 0), FixedTrig.randomRange(constants[139], constants[140])));
            }
            return;
        } catch (Exception ex) {
            // Any exception in flag building or drawing ends the application here. That includes a
            // charTable shorter than mapWidth2 * gridRows and a null tileFlags.
            GameMidlet.instance.exit();
        }
    }


  /**
   * Goal of the latest findRoute call; it is written before the search and kept even when no route
   * is found.
   */
  public static int screenMode;
  /**
   * Raised while findRoute walks a route. The walk loop checks it before every step, so clearing
   * it from another thread stops the walk at the next step.
   */
  public static boolean flagOne;
  public static SyncTable frameBufferB;
  public static SyncTable atlas;
  public static byte mode;
  /**
   * Per-layer image arrays filled by loadImages; loadLayerImages picks from them using layer as
   * the index.
   */
  private static Image[] tileImages;
  private static Image[] frameImages;


  private static String imagePrefix;

  private static String imageSuffix;
  private static String altImagePrefix;

  /**
   * Converts pixel coordinates to a tile index and clears bits by ANDing with constants[153].
   * Unlike getTile and hasFlag it catches nothing, so an index outside the array throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final void clearTileFlag(int x, int y, int extra) {
    tileFlags[y / ATTR_IMAGE * mapWidth2 + x / ATTR_IMAGE] &= constants[153];
  }

  /**
   * Sets the constants[143] bit, which renderTiles checks to draw the tile in two offset pieces.
   * The pixel-to-tile conversion matches clearTileFlag and has no exception handling either.
   */
  public static final void setTileFlag(int x, int y, int extra) {
    tileFlags[y / ATTR_IMAGE * mapWidth2 + x / ATTR_IMAGE] |= constants[143];
  }

  /**
   * Loads one image per layer index from two name patterns, each built as prefix, then the decimal
   * index, then imageSuffix. The loop starts at constants[32], so any slot below that keeps its
   * previous content. Both arrays have length constants[6].
   */
  public static void loadImages() {
    for (int i = constants[32]; i < frameImages.length; i++) {
      frameImages[i] =
          GameCanvas.loadImage(
              new StringBuilder(imagePrefix).append(i).append(imageSuffix).toString());
      tileImages[i] =
          GameCanvas.loadImage(
              new StringBuilder(altImagePrefix)
                  .append(i)
                  .append(imageSuffix)
                  .toString());
    }
  }

  /** Wakes the threads waiting on the lock, if any are waiting. */
  public static void releaseWaiters() {
    synchronized (LOCK) {
      // Only pause and pauseBriefly set flagTwo; waitForFrame sets waitFlag instead. A thread in
      // waitForFrame is therefore woken here only when another waiter has also set flagTwo;
      // otherwise it runs to its two-second timeout. Clearing flagTwo first means a second call
      // with no new waiter does nothing.
      if (flagTwo) {
        flagTwo = constants[2] != 0;
        LOCK.notifyAll();
        return;
      }
    }
  }

  /**
   * Finds a point near (x, y) whose tile has the constants[1] flag and writes it to result. The
   * order is: the aligned point itself, the block search in direction constants[32], the same
   * search in direction constants[132], then two line searches starting constants[114] pixels
   * higher, first stepping columns by constants[132] and then by constants[32]. The first success
   * wins; result is untouched when all fail.
   */
  public static boolean findNearestTile(int x, int y, int[] result) {
    y = alignToTile(y);

    if (AssetTable.hasFlag(x, y, constants[1])) {
      result[constants[2]] = x;
      result[constants[32]] = y;
      return constants[32] != 0;
    }
    if (findOpenCell(x, y, constants[32], result)) {
      return constants[32] != 0;
    }
    if (AssetTable.findOpenCell(x, y, constants[132], result)) {
      return constants[32] != 0;
    }
    if (AssetTable.findInLine(x, y - constants[114], constants[132],
        result)) {
      return constants[32] != 0;
    }
    if (AssetTable.findInLine(x, y - constants[114], constants[32],
        result)) {
      return constants[32] != 0;
    }
    return constants[2] != 0;
  }

  /**
   * Scans constants[33] rows at y + i * constants[114]. Within each row it tries constants[5]
   * columns from x, moving in the direction given by value, and returns the first column strictly
   * inside the edge margin whose tile has the constants[1] flag. Unlike findOpenCell, columns move
   * in one direction only.
   */
  private static boolean findInLine(int x, int y, int value,
                                    int[] result) {
    for (int i = constants[2]; i < constants[33]; i++) {
      final int row = y + i * constants[114];

      if (row >= 0 && row < mapHeight) {
        for (int j = constants[2]; j < constants[5]; j++) {
          final int column = x + value * j * constants[114];

          if (column > constants[114] && column < mapWidth3 - constants[114]
              && AssetTable.hasFlag(column, row, constants[1])) {
            result[constants[2]] = column;
            result[constants[32]] = row;
            return constants[32] != 0;
          }
        }
      }
    }

    return constants[2] != 0;
  }

  /**
   * Success value only for the three hub entries constants[32], constants[133] and constants[100],
   * whose LINKS rows list each other. findRoute uses it to limit hub-to-hub hops by level and to
   * add extra edges out of a hub.
   */
  public static boolean isSpecialNode(final int node) {
    if (node != constants[32] && node != constants[133] && node != constants[100]) {
      return constants[2] != 0;
    }
    return constants[32] != 0;
  }

  /**
   * Plans a path from animState to goal over LINKS and then walks it. Planning is a shortest-path
   * search in which every hop costs constants[32], gated by the local player's level, plus extra
   * edges out of the hubs. The path is rebuilt backwards through PREVIOUS, and each step's entry
   * number carries packed bits telling the walker how to make that hop. Returns the success value
   * only when animState equals goal at the end.
   */
  public static boolean findRoute(final int goal) {
    SyncVector path = null;
    int current;
    final short origin = AssetTable.animState;
    AssetTable.screenMode = goal;
    // A route needs origin and target inside LINKS and at least one neighbour of origin.
    if (origin < 0 || origin >= AssetTable.LINKS.length || goal < 0 || goal >= AssetTable.LINKS.length || AssetTable.LINKS[origin].length <= 0) {
      path = null;
    } else {
      // The record at key constants[2]; its width field is used as an entry number that any hub
      // can reach through an extra edge.
      final ItemRecord target = Player.findByKey(constants[2]);
      current = constants[2];
      // All three arrays are reset on every call, so nothing from an earlier search survives.
      // constants[132] stands for both an unknown distance and a missing predecessor.
      while (current < AssetTable.UNSETTLED.length) {
        AssetTable.UNSETTLED[current] = (constants[32] != 0);
        AssetTable.DISTANCE[current] = constants[132];
        AssetTable.PREVIOUS[current] = (short)constants[132];
        ++current;
      }
      AssetTable.DISTANCE[origin] = constants[2];
      // Shortest-path search over the node graph until the target node is settled
      while (AssetTable.UNSETTLED[goal]) {
        // Linear scan for the unsettled entry with the smallest known distance. Each round costs
        // LINKS.length checks, so the search is quadratic in the entry count, and the first
        // minimum in index order wins a tie.
        int nearest = constants[132];
        int node = constants[132];
        for (int i = constants[2]; i < AssetTable.LINKS.length; ++i) {
          if (AssetTable.UNSETTLED[i]) {
            if (AssetTable.DISTANCE[i] != constants[132]) {
              if (AssetTable.DISTANCE[i] < nearest || nearest == constants[132]) {
                nearest = AssetTable.DISTANCE[i];
                node = (short)i;
              }
            }
          }
        }
        // No reachable unsettled entry remains while goal is still unsettled, so goal cannot be
        // reached. The method fails here without touching flagOne.
        if (node == constants[132])
          return constants[2] != 0;
        AssetTable.UNSETTLED[node] = constants[2] != 0;
        final boolean fromSpecial = isSpecialNode(node);
        final short[] links = AssetTable.LINKS[node];
        for (int k = constants[2]; k < links.length; ++k) {
          final short neighbour = links[k];
          int passable;
          // While the local player is active, entry into certain entries is gated by level; an
          // inactive player passes every gate. For example, the three hubs need level constants[6]
          // or more, and constants[59] needs constants[170].
          if (AssetTable.UNSETTLED[neighbour]) {
            if (Player.getLocalPlayer().isActive) {
              final int level = Player.getLocalPlayer().level;
              if ((neighbour == constants[32] || neighbour == constants[133] || neighbour == constants[100]) && level < constants[6]) {
                passable = constants[2];
              } else if ((neighbour == constants[27] || neighbour == constants[29] || neighbour == constants[137]) && level < constants[63]) {
                passable = constants[2];
              } else if (neighbour == constants[59] && level < constants[170]) {
                passable = constants[2];
              } else if (neighbour == constants[38] && level < constants[69]) {
                passable = constants[2];
              } else if (neighbour == constants[63] && level < constants[59]) {
                passable = constants[2];
              } else if (neighbour == constants[7] && level < constants[4]) {
                passable = constants[2];
              } else {
                passable = constants[32];
              }
            } else {
              passable = constants[32];
            }
            if (passable != 0) {
              // A hop from one hub straight to another also needs level constants[34], on top of
              // the entry gate above.
              if (!fromSpecial || !isSpecialNode(neighbour) || Player.getLocalPlayer().level >= constants[34]) {
                // Relaxation: if the neighbour's distance is unknown or larger than this entry's
                // distance plus constants[32], it becomes that sum, and this entry becomes its
                // predecessor.
                if (AssetTable.DISTANCE[neighbour] == constants[132] || AssetTable.DISTANCE[neighbour] > AssetTable.DISTANCE[node] + constants[32]) {
                  AssetTable.DISTANCE[neighbour] = AssetTable.DISTANCE[node] + constants[32];
                  AssetTable.PREVIOUS[neighbour] = (short)node;
                }
              }
            }
          }
        }
        // The edges added from here on exist only in the search and not in LINKS. target.width and
        // the hub exit are reachable from any hub, and constants[109] is reachable from every
        // settled entry while Player.flagAR is set.
        if (fromSpecial && target != null && AssetTable.UNSETTLED[target.width]) {
          if (AssetTable.DISTANCE[target.width] == constants[132] || AssetTable.DISTANCE[target.width] > AssetTable.DISTANCE[node] + constants[32]) {
            AssetTable.DISTANCE[target.width] = AssetTable.DISTANCE[node] + constants[32];
            AssetTable.PREVIOUS[target.width] = (short)node;
          }
        }
        if (fromSpecial) {
          short exitNode;
          // SpriteTable.altExit chooses which of constants[52] and constants[120] gets the extra
          // edge from a hub; these two entries join the two diamond loops built in the static
          // block.
          if (SpriteTable.altExit) {
            exitNode = (short)constants[52];
          } else {
            exitNode = (short)constants[120];
          }
          if (AssetTable.DISTANCE[exitNode] == constants[132] || AssetTable.DISTANCE[exitNode] > AssetTable.DISTANCE[node] + constants[32]) {
            AssetTable.DISTANCE[exitNode] = AssetTable.DISTANCE[node] + constants[32];
            AssetTable.PREVIOUS[exitNode] = (short)node;
          }
        }
        if (Player.flagAR) {
          if (AssetTable.DISTANCE[constants[109]] == constants[132] || AssetTable.DISTANCE[constants[109]] > AssetTable.DISTANCE[node] + constants[32]) {
            AssetTable.DISTANCE[constants[109]] = AssetTable.DISTANCE[node] + constants[32];
            AssetTable.PREVIOUS[constants[109]] = (short)node;
          }
        }
      }
      // steps starts with the plain goal, then receives each predecessor in turn with bits ORed in
      // that describe the hop to the entry after it. path reverses that order, so it runs from the
      // packed origin to the plain goal.
      final SyncVector steps = new SyncVector();
      steps.addElement(goal);
      int currentIndex;
      // Walk back from the target, packing the transition info into each step
      for (current = goal; current != origin; current = AssetTable.PREVIOUS[current]) {
        currentIndex = AssetTable.PREVIOUS[current];
        int code = constants[2];
        // A hop between two members of the seven-entry group, other than a hop into
        // constants[109], gets constants[159], constants[160] and a member code. The code is
        // shifted by constants[56] and masked with constants[161]. The walker reads it back with a
        // shift by constants[56] and a mask of constants[4].
        if (isBlocked(currentIndex)) {
          if (isBlocked(current) && current != constants[109]) {
            code = constants[32];
            // The code follows the order of the group: constants[27] gives constants[32],
            // constants[63] gives constants[1], and so on up to constants[137], which gives
            // constants[7].
            if (current == constants[27]) {
              code = constants[32];
            } else if (current == constants[63]) {
              code = constants[1];
            } else if (current == constants[44]) {
              code = constants[33];
            } else if (current == constants[29]) {
              code = constants[3];
            } else if (current == constants[59]) {
              code = constants[5];
            } else if (current == constants[38]) {
              code = constants[6];
            } else if (current == constants[137]) {
              code = constants[7];
            }
            currentIndex |= constants[159];
            currentIndex |= constants[160];
            currentIndex |= ((code << constants[56]) & constants[161]);
          } else if (current == constants[110]) {
            currentIndex |= constants[159];
            currentIndex |= constants[162];
            currentIndex |= constants[163];
          }
        } else if (isSpecialNode(currentIndex)) {
          if (isSpecialNode(current)) {
            code = constants[2];
            if (current == constants[32]) {
              code = constants[2];
            } else if (current == constants[133]) {
              code = constants[32];
            } else if (current == constants[100]) {
              code = constants[1];
            }
            currentIndex |= constants[159];
            currentIndex |= constants[164];
            currentIndex |= ((code << constants[56]) & constants[161]);
          } else if (target != null && current == target.width) {
            code = SpriteTable.routeLevel;
            currentIndex |= constants[159];
            currentIndex |= constants[165];
            currentIndex |= ((code << constants[56]) & constants[161]);
            currentIndex |= constants[166];
          } else {
            // The case labels are literal entry numbers, not constants lookups. A destination that
            // matches none adds no bits, so that step stays a plain entry number.
            switch (current) {
              case 104: {
                code = SpriteTable.routeLevel + constants[1];
                currentIndex |= constants[159];
                currentIndex |= constants[165];
                currentIndex |= ((code << constants[56]) & constants[161]);
                currentIndex |= constants[125];
                break;
              }
              case 113: {
                code = SpriteTable.routeLevel + constants[33];
                currentIndex |= constants[159];
                currentIndex |= constants[165];
                currentIndex |= ((code << constants[56]) & constants[161]);
                break;
              }
              case 98: {
                code = SpriteTable.routeLevel + constants[1];
                currentIndex |= constants[159];
                currentIndex |= constants[165];
                currentIndex |= ((code << constants[56]) & constants[161]);
                break;
              }
              case 105: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[166];
                break;
              }
              case 80: {
                currentIndex |= constants[159];
                currentIndex |= constants[167];
                currentIndex |= constants[125];
                break;
              }
              case 125: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[168];
                break;
              }
              case 157: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[169];
                break;
              }
              case 94: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[129];
                break;
              }
              case 91: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[125];
                break;
              }
              case 114: {
                currentIndex |= constants[159];
                currentIndex |= constants[163];
                currentIndex |= constants[130];
                break;
              }
              case 139: {
                currentIndex |= constants[159];
                currentIndex |= constants[162];
                currentIndex |= constants[163];
                break;
              }
              default:
                break;
            }
          }
        }
        steps.addElement(currentIndex);
      }
      path = new SyncVector();
      for (int j = steps.size() - constants[32]; j >= 0; --j) {
        path.addElement(steps.elementAt(j));
      }
    }
    final SyncVector route = path;
    if (route == null) {
      return constants[2] != 0;
    }
    // flagOne is raised before walking; each loop test reads it again.
    flagOne = (constants[32] != 0);

    try {
      current = AssetTable.animState;
      // Each iteration makes the hop from route[i - 1] to route[i]. The test current == animState
      // stops the walk as soon as the player is not at the entry the previous hop was meant to
      // reach.
      for (int i = constants[32]; i < route.size() && flagOne && current == AssetTable.animState; i++) {
        final int step = (Integer) route.elementAt(i - constants[32]);
        // The mask with constants[149] strips the packed bits so current is a plain entry number;
        // the packing above must keep all its bits outside this mask.
        current = ((Integer) route.elementAt(i)).intValue() & constants[149];
        int moveSent = constants[2];
        int linkIndex = constants[132];

        // A negative step carries an action in fields at shifts constants[114], constants[56] and
        // constants[62]. These are handed to SpriteTable.runStepAction instead of starting a walk.
        if (step < 0) {
          SpriteTable.runStepAction((step >> constants[114]) & constants[86], (step >> constants[56]) & constants[4], (step >> constants[62]) & constants[4]);
        } else if ((step >= constants[93] && step <= constants[109]) || current != constants[109]) {
          if (step != 0 && step != constants[13] && step != constants[19]) {
            for (int j = constants[2];
                 j < AssetTable.LINKS[step].length; ++j) {
              // If current appears more than once in the row, the first slot wins. That slot index
              // is the OBJECTS index handed to moveToNode and reused on every retry.
              if (AssetTable.LINKS[step][j] == current) {
                linkIndex = j;
                break;
              }
            }
            if (linkIndex == constants[132]) {
              return constants[2] != 0;
            }
            moveSent = constants[32];
            moveToNode(linkIndex);
          } else {
            // Only the first element of SpriteTable.monsters is considered. If it is null or its
            // actionState equals constants[4], nothing is sent, and the code still goes on to the
            // wait below.
            final Monster monster = (Monster) SpriteTable.monsters.elementAt(constants[2]);
            if (monster != null && monster.actionState != constants[4]) {
              Player.walkTo(monster.posX, monster.posY);
              Player.getLocalPlayer().renderer = monster;
              NetworkSender.getInstance().selectTarget(monster.kind.id);
              NetworkSender.getInstance().sendThreeBytes((byte) constants[2],
                  monster.kind.id, constants[2], constants[2]);
              NetworkSender.getInstance().sendThreeValuesF(monster.kind.id,
                  constants[2], constants[2]);
            }
          }
        } else {
          // This branch needs actionLock at zero or below and a message from
          // Settings2.getMessage(constants[171]). Without a message it fails, but first refreshes
          // and pauses for one second when Player.autoRefresh is set and hitPoints is at least
          // constants[27].
          if (Player.getLocalPlayer().actionLock > 0) {
            return constants[2] != 0;
          }

          final Message message = Settings2.getMessage(constants[171]);

          if (message == null) {
            if (Player.autoRefresh && Player.getLocalPlayer().hitPoints >= constants[27]) {
              Launcher.refreshAll();
              pause(1000L);
              return constants[2] != 0;
            }
            return constants[2] != 0;
          }
          NetworkSender.getInstance().sendByteO(message.parentId);
        }
        // stepStart is taken before any waiting, so the minimum step time below counts the whole
        // wait and all retries.
        final long stepStart = System.currentTimeMillis();
        if (current != AssetTable.animState) {
          final boolean gameKey;
          // Entries in the isGameKey set wait through waitForFrame, for up to two seconds. All
          // other entries wait through pauseBriefly, for up to five seconds.
          if (gameKey = isGameKey(current)) {
            waitForFrame();
          } else {
            pauseBriefly();
          }
          if (moveSent != 0) {
            int attempt = constants[2];

            // Retries happen only after a walk was sent. Game-key entries get up to constants[1]
            // tries with one-second sleeps; others get up to constants[5] tries with three-second
            // sleeps. Each try resends the same exit and waits again, and the loop ends early once
            // animState reaches current.
            for (final int tries = gameKey ? constants[1] : constants[5]; current != AssetTable.animState && attempt < tries; ++attempt) {
              final int repaintTick = GameCanvas.repaintTick;
              Thread.sleep(gameKey ? 1000L : 3000L);
              moveToNode(linkIndex);
              if (gameKey) {
                waitForFrame();
              } else {
                pauseBriefly();
              }
            }
          }
          // Pads each successful hop to Settings2.stepDelay milliseconds. With a delay of 2000 and
          // arrival after 700, the thread sleeps 1300 more; arrival after 2500 adds nothing.
          if (current == AssetTable.animState) {
            final long elapsed = System.currentTimeMillis() - stepStart;
            final long remaining = Settings2.stepDelay - elapsed;
            if (remaining > 0L) {
              Thread.sleep(remaining);
            }
          }
        } else {
          // When animState already equals current there is nothing to wait for, so only a 100 ms
          // sleep separates the steps.
          Thread.sleep(100L);
        }
      }
    } catch (Exception e) {
      // Any exception ends the walk with the failure value. That includes an interrupt during one
      // of the sleeps and a failed cast of a route element.
      return constants[2] != 0;
    }
    flagOne = (constants[2] != 0);
    // The result depends only on whether the player finally stands on goal.
    if (AssetTable.animState == goal) {
      return constants[32] != 0;
    }
    return constants[2] != 0;
  }



	// Only ever compared with itself, so the checks on it never change anything.
	private static int fallbackTile;
	/**
	 * Tile images drawn by drawTiles and renderTiles, loaded once each by loadImages2 from paths
	 * set in initStrings; bannerImage is set separately by loadLayerImages.
	 */
	private static Image tiles;
	private static Image baseTiles;
	private static Image altTiles;
	private static Image altTiles2;
	private static Image bgImage;
	private static Image bannerImage;
	private static String bgPath;
	private static String baseTilesPath;
	private static String tilesPath;
	private static String altTiles2Path;
	private static String altTilesPath;
	private static String constantTable;
	public static int layer;
	/**
	 * Scratch holder for the vertical acceleration computed in updateScroll.
	 */
	private static int buildNumber;
	/**
	 * Horizontal camera target set by updateCamera; updateScroll eases animationStep toward it,
	 * and targetCamY plays the same part for camY.
	 */
	private static int selectedIndex;
	private static int targetCamY;
	/**
	 * Scroll velocities carried from one updateScroll call to the next.
	 */
	private static int camVelX;
	private static int camVelY;
	private static int camAccelX;
	public static boolean waitFlag;

	/**
	 * Fills every path, name part and constantTable through decodeString. It must run before
	 * parseNumTable, which unpacks constantTable, and before the resource loop, which uses
	 * resourcePrefix.
	 */
	private static void initStrings() {

		bgPath = decodeString(new byte[] {});
		baseTilesPath = decodeString(new byte[] {});
		altTilesPath = decodeString(new byte[] {});
		tilesPath = decodeString(new byte[] {});
		altTiles2Path = decodeString(new byte[] {});
		imagePrefix = decodeString(new byte[] {});
		imageSuffix = decodeString(new byte[] {});
		altImagePrefix = decodeString(new byte[] {});
		resourcePrefix = decodeString(new byte[] {});
		constantTable = decodeString(new byte[] {});
	}

	/**
	 * Computes the camera target that puts the player in the middle of the minimap viewport,
	 * clamped to the map. The player's position is converted by constants[0], and the map spans
	 * mapWidth2 * pageCount by gridRows * pageCount pixels. For example, if viewWidth /
	 * constants[1] is 50 and the player is at minimap x 120, the target is 70.
	 */
	public static void updateCamera() {//get map scroll
		selectedIndex = Player.getLocalPlayer().posX / constants[0];
		targetCamY = Player.getLocalPlayer().posY / constants[0];
		if (selectedIndex > mapWidth2 * pageCount - viewWidth / constants[1])
			selectedIndex = mapWidth2 * pageCount - viewWidth;
		else if (selectedIndex < viewWidth / constants[1])
			selectedIndex = constants[2];
		else
			selectedIndex = selectedIndex - viewWidth / constants[1];
		if (targetCamY < viewHeight / constants[1])
			targetCamY = constants[2];
		else
			targetCamY = targetCamY - viewHeight / constants[1];
		// The bottom clamp runs after the top clamp, so on a map shorter than the view the target
		// ends up negative. updateScroll does not move the camera on a map smaller than the view
		// in both dimensions.
		if (targetCamY > gridRows * pageCount - viewHeight)
			targetCamY = gridRows * pageCount - viewHeight;
	}

	/**
	 * Stores a resource delivered at run time into RES_DATA[index]. When index is past the end,
	 * the array first grows to index + constants[27] slots with the old slots copied across. LINKS
	 * and the search arrays are not grown, so findRoute still rejects larger entry numbers.
	 * Failures are swallowed: a null stream leaves the slot as it was, and a short read leaves a
	 * partly filled array.
	 */
	public static void loadResource(int index, InputStream stream) {

		try {
			if (RES_DATA.length <= index) {
				byte[][] newBuffer = new byte[index + constants[27]][];
				System.arraycopy(RES_DATA, constants[2], newBuffer, constants[2],
						RES_DATA.length);
				RES_DATA = newBuffer;
			}

			RES_DATA[index] = new byte[stream.available()];
			new DataInputStream(stream).readFully(RES_DATA[index]);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns a y coordinate in the given column whose tile has the constants[1] flag. The row is
	 * snapped to its tile; if that tile lacks the flag, constants[7] candidates are tried. They
	 * start constants[137] pixels above it, step by constants[114], and must satisfy 0 < y <
	 * mapHeight. If none qualifies, the snapped row comes back even though its tile lacks the
	 * flag.
	 */
	public static int findWalkableX(int column, int row) {
		int tile = alignToTile(row);
		if (!hasFlag(column, tile, constants[1])) {
			for (int v = constants[2]; v < constants[7]; v++) {
				int candidate;
				if ((candidate = tile - constants[137] + v * constants[114]) > 0 && candidate < mapHeight) {
					if (hasFlag(column, candidate, constants[1])) {
						return candidate;
					}
				} 
			}
		}
		return tile;
	}

	/**
	 * Rounds to a tile boundary by integer division. With ATTR_IMAGE 16, 100 becomes 96 and 15
	 * becomes 0. Division truncates toward zero, so -5 also becomes 0 rather than -16.
	 */
	public static final int alignToTile(int value) {
		return value / ATTR_IMAGE * ATTR_IMAGE;
	}

	/**
	 * Drops the reference to the banner image so it can be collected. drawTiles and renderTiles
	 * draw from bannerImage, so loadLayerImages has to set it again before the next tile drawing.
	 */
	public static void releaseTileAtlas() {
		bannerImage = null;
		System.gc();
	}

	/**
	 * Looks up flags by pixel coordinates. Only an index outside the whole array is caught, giving
	 * constants[152]. An x past the last column reads a tile on the next row instead.
	 */
	public static final int getTile(int x, int y) {

	try {
		return tileFlags[(y / ATTR_IMAGE) * (mapWidth2) + (x / ATTR_IMAGE)];
	} catch (Exception e) {
		return constants[152];
	}
}

	/**
	 * Loads each tile image only while it is still null, so repeated calls never replace an image
	 * that is already loaded. System.gc is only a request to the VM.
	 */
	static final void loadImages2() {
		if (bgImage == null)
			bgImage = GameCanvas.loadImage(bgPath);
		if (baseTiles == null)
			baseTiles = GameCanvas.loadImage(baseTilesPath);
		if (altTiles == null)
			altTiles = GameCanvas.loadImage(altTilesPath);
		if (tiles == null)
			tiles = GameCanvas.loadImage(tilesPath);
		if (altTiles2 == null)
			altTiles2 = GameCanvas.loadImage(altTiles2Path);
		System.gc();
	}

	/**
	 * Eases the camera toward the targets from updateCamera. The gap is shifted left by
	 * constants[1] and added to the velocity. The camera then moves by the velocity shifted right
	 * by constants[3], and the velocity is ANDed with constants[4], so only those bits carry into
	 * the next call. Nothing moves when the map is smaller than the viewport in both dimensions.
	 */
	public static void updateScroll() {
		if (mapWidth2 * pageCount >= viewWidth || gridRows * pageCount >= viewHeight) {
			if (camY != targetCamY) {
				// Subtraction binds tighter than the shift, so this is (targetCamY - camY) <<
				// constants[1].
				buildNumber = targetCamY - camY << constants[1];
				camVelY += buildNumber;
				camY += camVelY >> constants[3];
				camVelY &= constants[4];
			}
			if (animationStep != selectedIndex) {
				camAccelX = selectedIndex - animationStep << constants[1];
				camVelX += camAccelX;
				animationStep += camVelX >> constants[3];
				camVelX &= constants[4];
			}
		}
	}

	// Every four chars of the table pack one int, high byte first.
	private static void parseNumTable() {
		String raw = constantTable;
		// Chars beyond the last full group of four are ignored. For example, chars 0x00, 0x01,
		// 0x02 and 0x03 pack to 0x00010203, which is 66051.
		int count = raw.length() / 4;
		constants = new int[count];
		for (int v = 0; v < count; v++) 
		{
			// Each char enters the OR at its full 16-bit width, so a char above 0xFF sets bits
			// that belong to the byte before it.
			constants[v] = (raw.charAt(v * 4) << 24) | (raw.charAt(v * 4 + 1) << 16) | (raw.charAt(v * 4 + 2) << 8) | (raw.charAt(v * 4 + 3));
		}
	}

	/**
	 * Same rounding as alignToTile, through a local copy of ATTR_IMAGE.
	 */
	public static final int alignToGrid(int value) {

		int ts = ATTR_IMAGE;
		return value / ts * ts;
	}

	/**
	 * Reverses a byte mixing and verifies a 16-bit checksum. All but the last two bytes are
	 * payload. Each payload byte is XORed with (i * 13) and with a key byte chosen by (i * 7 + 3)
	 * & 0xF, then a key byte at i & 0xF is subtracted, all modulo 256. The check computes sum * 31
	 * + byte modulo 65536 over the result and compares it with the last two bytes read high byte
	 * first. A mismatch or encoding failure returns an empty string.
	 */
	private static String decodeString(byte[] data) {

		int dataLen = data.length - 2;
		byte[] buf = new byte[dataLen];
		byte[] key = {};
		for (int i = 0; i < dataLen; i++) {
			buf[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
		}

		int sum = 0;
		for (int i = 0; i < dataLen; i++) {
			sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		}
		if (sum != ((data[dataLen] & 0xFF) << 8 | (data[dataLen + 1] & 0xFF))) {
			return "";
		}

		try {
			return new String(buf, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Same wait on LOCK as pauseBriefly but for up to two seconds, and it sets waitFlag rather
	 * than flagTwo.
	 */
	public static void waitForFrame() {
		synchronized (LOCK) {
			waitFlag = constants[32] != 0;
			try {
				LOCK.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Draws tile overlays for the visible tile range held in SpriteTable, at tile coordinates
	 * times ATTR_IMAGE. constants[68] tiles get a bgImage underlay. constants[31] tiles get an
	 * animated frame from tiles, or from altTiles2 in layer constants[3]. constants[71] tiles get
	 * their bannerImage tile. Nothing is drawn while GameCanvas.useSimpleAssets is set.
	 */
	public static final void drawTiles(ScaledGraphics g) {
		if (!GameCanvas.useSimpleAssets) {
			for (int localXPos = SpriteTable.viewStartColumn; localXPos < SpriteTable.viewEndColumn; ++localXPos) {
				for (int localYPos = SpriteTable.viewStartRow; localYPos < SpriteTable.viewEndRow; ++localYPos) {
					Image localImage = (layer == constants[3]) ? altTiles2 : tiles;
					if ((getTileFlags(localXPos, localYPos) & constants[68]) == constants[68]) {
						g.drawImage(bgImage, localXPos * ATTR_IMAGE, localYPos * ATTR_IMAGE, constants[2]);
					}
					if ((getTileFlags(localXPos, localYPos) & constants[31]) == constants[31]) {
						// % binds tighter than >>, so the frame row is ((frameTick % constants[8])
						// >> constants[1]) * constants[114]. Each frame therefore shows for 2 to
						// the power constants[1] ticks before the cycle moves on.
						g.drawRegion(localImage,
							constants[2],
							(GameCanvas.frameTick % constants[8] >> constants[1]) * constants[114],
							constants[114],
							constants[114],
							constants[2],
							localXPos * ATTR_IMAGE,
							localYPos * ATTR_IMAGE,
							constants[2]);	
					}
					if ((getTileFlags(localXPos, localYPos) & constants[71]) == constants[71]) {
						g.drawRegion(bannerImage,
							constants[2],
							(charTable[localYPos * mapWidth2 + localXPos] - constants[32]) * ATTR_IMAGE,
							constants[114],
							constants[114],
							constants[2],
							localXPos * ATTR_IMAGE,
							localYPos * ATTR_IMAGE,
							constants[2]);
					}
				}
			}
			// With pointer input and tapping enabled, outside layer constants[3], the bottom map
			// row is repeated into the rows just below the map, for j from constants[32] to
			// constants[3]. This happens once the view reaches the last rows. constants[29] tiles
			// repeat as animated baseTiles frames; other tiles repeat their bannerImage tile, with
			// fallbackTile standing in for flagged ones.
			if ((layer != constants[3]) && (GameCanvas.hasPointer) && (GameCanvas.tapEnabled)) {
				if (SpriteTable.viewEndRow >= gridRows - constants[1]) {
					for (int localXPos = SpriteTable.viewStartColumn; localXPos < SpriteTable.viewEndColumn; ++localXPos) {
						int localYPos = gridRows - constants[1];
						int localTile = charTable[localYPos * mapWidth2
								+ localXPos]
								- constants[32];
						if ((getTileFlags(localXPos, localYPos) & constants[29]) == constants[29]) {
							for (int j = constants[32]; j <= constants[3]; j++)
								g.drawRegion(baseTiles, constants[2], constants[114]
										* (GameCanvas.frameTick % constants[3]),
										constants[114], constants[114], constants[2], localXPos
												* ATTR_IMAGE, (localYPos + j)
												* ATTR_IMAGE, constants[2]);
							continue;
						}
						if (animState == constants[31]) {
							fallbackTile = constants[89];
						}

						if (((getTileFlags(localXPos, localYPos) & constants[1]) == constants[1])
								|| ((getTileFlags(localXPos, localYPos) & constants[31]) == constants[31])) {
							localTile = fallbackTile;
						}
						// A negative tile number after the substitution above means nothing is
						// drawn under that column.
						if (localTile >= 0) {
							for (int j = constants[32]; j <= constants[3]; j++)
								g.drawRegion(bannerImage, constants[2], localTile * ATTR_IMAGE,
										constants[114], constants[114], constants[2], localXPos
												* ATTR_IMAGE, (localYPos + j)
												* ATTR_IMAGE, constants[2]);
						}
					}
				}
			}
		}	
	}


	private static Image currentOverlay;
	// shared table of numeric constants
	private static int cursorY;
	private static int adjustedX;

	/**
	 * Success value only when every bit of flagMask is set on the tile at the given pixel
	 * coordinates. A mask of 0 therefore matches any tile inside the array, and an index outside
	 * the array gives the failure value.
	 */
	public static final boolean hasFlag(int tileX, int tileY, int flagMask) {
		try {
			int flags = tileFlags[tileY / ATTR_IMAGE * mapWidth2 + tileX / ATTR_IMAGE];
			if ((flags & flagMask) == flagMask) {
				return constants[32] != 0;
			} else {
				return constants[2] != 0;
			}
		} catch (Exception e) {
			return constants[2] != 0;
		}
	}
	/**
	 * Maps an entry in the isGameKey set to another entry through a switch on literal numbers. An
	 * entry outside the set, or inside it with no matching case, gives constants[132].
	 */
	public static int remapTile(int keyCode) {
		if (!isGameKey(keyCode)) {
			return constants[132];
		}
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
		return constants[132];
	}
	/**
	 * Success value when animState is constants[73] or constants[174], or lies in the inclusive
	 * ranges constants[54]..constants[112] or constants[76]..constants[72]. The ranges compare raw
	 * numbers, so every entry number between their ends counts.
	 */
	public static boolean isWalkable() {
		if (animState == constants[73] || (animState >= constants[54] && animState <= constants[112]) || (animState >= constants[76] && animState <= constants[72]) || animState == constants[174]) {
			return constants[32] != 0;
		} else {
			return constants[2] != 0;
		}
	}

	/**
	 * Membership test for the seven-entry group whose LINKS rows list each other, plus
	 * constants[109]. findRoute uses it to choose the packing for hops between these entries.
	 */
	public static boolean isBlocked(int tileType) {
		if (tileType != constants[27] && tileType != constants[63] && tileType != constants[44] && tileType != constants[29] && tileType != constants[59] && tileType != constants[38] && tileType != constants[137] && tileType != constants[109]) {
			return constants[2] != 0;
		} else {
			return constants[32] != 0;
		}
	}

	/**
	 * Takes tile coordinates, not pixels. On the top row, y - 1 gives a negative index, so the
	 * caller receives the fallback constants[152].
	 */
	private static int tileAt(int x, int y) {
		try {
			return charTable[y * mapWidth2 + x];
		} catch (Exception e) {
			return constants[152];
		}
	}

	/**
	 * Tile-coordinate counterpart of getTile with the same fallback. An x past the last column
	 * reads the next row's tile rather than failing.
	 */
	private static int getTileFlags(int tileX, int tileY) {
		try {
			return tileFlags[tileY * mapWidth2 + tileX];
		} catch (Exception e) {
			return constants[152];
		}
	}

	/**
	 * Draws the base tile for each tile in the visible range held in SpriteTable, choosing the
	 * image by layer and by the tile's flags. The first branch that draws a tile moves on to the
	 * next tile. A tile that reaches the end is drawn from bannerImage at (character -
	 * constants[32]) * ATTR_IMAGE; constants[132] means no tile.
	 */
	public static final void renderTiles(ScaledGraphics gfx) {
		for (int x = SpriteTable.visibleStartX; x < SpriteTable.visibleEndX; x++) {
			for (int y = SpriteTable.visibleStartY; y < SpriteTable.visibleEndY; y++) {
				int entityType = charTable[y * mapWidth2 + x] - constants[32];
				// constants[71] tiles are left to drawTiles.
				if ((getTileFlags(x, y) & constants[71]) == constants[71]) {
					continue;
				}
				// In layer constants[3], constants[31] tiles take their image from the character
				// directly above, so the tile above decides what appears here.
				if (layer == constants[3] && (getTileFlags(x, y) & constants[31]) == constants[31]) {
					// entityType is replaced by the value from the tile above. When the chain
					// below draws without continuing, the later branches of this iteration see
					// that replaced value.
					if ((entityType = tileAt(x, y - constants[32]) - constants[32]) == constants[4]) {
						gfx.drawRegion(bannerImage, constants[2], constants[63] * ATTR_IMAGE, constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						continue;
					} else if (entityType == constants[5]) {
						gfx.drawRegion(bannerImage, constants[2], constants[7] * ATTR_IMAGE, constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						continue;
					} else if (entityType == constants[64] || entityType == constants[44] || entityType == constants[4]) {
						gfx.drawRegion(bannerImage, constants[2], constants[63] * ATTR_IMAGE, constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						continue;
					} else if (entityType == constants[39] || entityType == constants[141] || entityType == constants[11]) {
						gfx.drawRegion(bannerImage, constants[2], constants[13] * ATTR_IMAGE, constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						continue;
					} else if (entityType == constants[114] || entityType == constants[58] || entityType == constants[56] || entityType == constants[57] || entityType == constants[66] || entityType == constants[0] || entityType == constants[30]) {
						continue;
					} else if (entityType != constants[132]) {
						gfx.drawRegion(bannerImage, constants[2], entityType * ATTR_IMAGE, constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
					} else if (entityType == constants[132]) {
						continue;
					}
				}
				// Layer constants[32]: animated tiles cycle baseTiles frames by frameTick %
				// constants[3]. A constants[31] or constants[68] tile under an animated tile shows
				// the same animation, and one under a constants[43] tile shows the fixed
				// bannerImage region at constants[142].
				if (layer == constants[32]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						// Animated tiles step through frames of baseTiles driven by
						// GameCanvas.frameTick.
						gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameCanvas.frameTick % constants[3]), constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31] || (getTileFlags(x, y) & constants[68]) == constants[68]) {
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameCanvas.frameTick % constants[3]), constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
							continue;
						}
						if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							gfx.drawRegion(bannerImage, constants[2], constants[142], constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
							continue;
						}
					}
				}
				// Layer constants[1] steps its own animated tiles more slowly, using (frameTick %
				// constants[8]) >> constants[32]. For the tile under a constants[43] neighbour it
				// chooses the image from the characters one and two rows up.
				if (layer == constants[1]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameCanvas.frameTick % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						continue;
					} else if (entityType == constants[63]) {
						gfx.drawRegion(altTiles, constants[2], constants[114] * (GameCanvas.frameTick % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						continue;
					} else if (entityType == constants[107]) {
						gfx.drawRegion(bannerImage, constants[2], constants[92] * ATTR_IMAGE, constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31] || (getTileFlags(x, y) & constants[68]) == constants[68]) {
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameCanvas.frameTick % constants[3]), constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
							continue;
						}
						if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							int adjacentTile;
							// The lookup climbs a second row when the tile above is constants[66]
							// or constants[67]. Results below constants[127] become constants[57],
							// and constants[12] becomes constants[46].
							if ((adjacentTile = AssetTable.tileAt(x, y - constants[32])) == constants[12]) {
								adjacentTile = constants[46];
							} else if (adjacentTile == constants[66] || adjacentTile == constants[67]) {
								if ((adjacentTile = AssetTable.tileAt(x, y - constants[1])) == constants[12]) {
									adjacentTile = constants[46];
								} else if (adjacentTile < constants[127]) {
									adjacentTile = constants[57];
								}
							} else if (adjacentTile < constants[127]) {
								adjacentTile = constants[57];
							} else {
								adjacentTile = constants[81];
							}
							gfx.drawRegion(bannerImage, constants[2], adjacentTile * constants[114], constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
							continue;
						}
					}
				}
				// Layer constants[33] follows the same pattern, with altTiles for the character
				// constants[58]. The tile above is looked past when it is constants[119], and
				// constants[40] is drawn as constants[39].
				if (layer == constants[33]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameCanvas.frameTick % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						continue;
					} else if (entityType == constants[58]) {
						gfx.drawRegion(altTiles, constants[2], constants[114] * (GameCanvas.frameTick % constants[8] >> constants[32]), constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31] || (getTileFlags(x, y) & constants[68]) == constants[68]) {
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							gfx.drawRegion(baseTiles, constants[2], constants[114] * (GameCanvas.frameTick % constants[3]), constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
							continue;
						}
						if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							int adjacentTile;
							if ((adjacentTile = AssetTable.tileAt(x, y - constants[32])) == constants[119]) {
								adjacentTile = AssetTable.tileAt(x, y - constants[1]);
							}
							if (adjacentTile == constants[40]) {
								adjacentTile = constants[39];
							}
							gfx.drawRegion(bannerImage, constants[2], (adjacentTile - 1) * constants[114], constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
							continue;
						}
					}
				}
				if ((getTileFlags(x, y) & constants[62]) == constants[62]) {
					// scaled horizontal position around the world's parallax anchor
					AssetTable.cursorY = x * ATTR_IMAGE - SpriteTable.cameraX - SpriteTable.parallaxAnchorX;
					// The tile is drawn at a position scaled by (ATTR_IMAGE - constants[1]) /
					// ATTR_IMAGE around the anchor, so it moves a little slower than the camera.
					// For illustration, with ATTR_IMAGE 16 and constants[1] 2, an offset of 160
					// pixels becomes 140.
					adjustedX = (ATTR_IMAGE - constants[1]) * AssetTable.cursorY / ATTR_IMAGE + SpriteTable.parallaxAnchorX;
					gfx.drawRegion(bannerImage, constants[2], entityType * ATTR_IMAGE, constants[114], constants[114], constants[2], adjustedX + SpriteTable.cameraX, y * ATTR_IMAGE, constants[2]);
					continue;
				}
				// constants[143] tiles, marked by setTileFlag, are drawn in two pieces: a strip
				// constants[32] pixels tall at the tile's top, and the full tile pushed down by
				// constants[32].
				if ((getTileFlags(x, y) & constants[143]) == constants[143]) {
					if (entityType != constants[132]) {
						gfx.drawRegion(bannerImage, constants[2], entityType * ATTR_IMAGE, constants[114], constants[32], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
						gfx.drawRegion(bannerImage, constants[2], entityType * ATTR_IMAGE, constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE + constants[32], constants[2]);
					}
				} else {
					if (entityType == constants[132]) {
						continue;
					}
					gfx.drawRegion(bannerImage, constants[2], entityType * ATTR_IMAGE, constants[114], constants[114], constants[2], x * ATTR_IMAGE, y * ATTR_IMAGE, constants[2]);
				}
			}
		}
	}

	/**
	 * Inclusive range test on constants[93]..constants[109], the same range findRoute uses to let
	 * a hop into constants[109] walk through LINKS.
	 */
	public static boolean isSpecialTile(int key) {
		return (key < constants[93] || key > constants[109]) ? constants[2] != 0 : constants[32] != 0;
	}

	/**
	 * Switches the banner and overlay images to the current layer. layer must be below
	 * constants[6], the length of both arrays, or this throws ArrayIndexOutOfBoundsException. The
	 * old banner is released and collection requested before the new one is assigned.
	 */
	public static void loadLayerImages() {
		bannerImage = null;
		System.gc();
		bannerImage = frameImages[layer];
		currentOverlay = tileImages[layer];
	}

    public static byte colorIndex;
    public static int currentMap;
    public static int fadeLevel;
    public static String[] labels;
    public static int mapStyle;
    public static short spriteFlags;
}
