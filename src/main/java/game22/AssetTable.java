package game22;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// Static tables, images and resource data shared by the game.
public final class AssetTable {
    private static Image BG_IMAGE;
    private static int CACHE_W;
    private static int CACHE_OFFSET;
    private static int CACHE_W_FLAG;
    public static int WIDTH;
    public static int WIDTH_3;
    private static int[] MAP_MODE;
    private static String CUST_PATH;
    public static String[] LINES;
    private static int[] ANIM_FRAME;
    private static String FRAME_PREFIX;
    private static String PATH_BASE;
    public static int CUR_Y;
    public static byte MODE;
    public static int LIMIT;
    private static int FRAME_COUNT;
    private static int CUST_FRAME_COUNT;
    public static SyncTable WIDGETS;
    private static Image[] FRAME_IMAGES;
    public static SyncTable WIDGETS_TMP;
    public static int STEP_PAGE;
    private static Image PLAYER_IMAGE;
    public static short POS_X;
    private static Image PLAYER_IMAGE_ALT;
    // Numeric constants, read by index throughout the class
    private static int[] NUM_POOL;
    public static boolean FLAG_1;
    public static String INFO_TEXT;
    private static String PATH_EXT;
    public static int HALF_WIDTH;
    private static Object LOCK;
    private static Image PLAYER_IMAGE_ALT1;
    private static Image[] CACHED_IMAGES;
    private static int CUST_IMAGE_ID;
    public static int LEFT_X;
    public static byte ATTR_IMAGE;
    public static short POS_Y;
    public static char[] TYPE_SEQ;
    public static boolean FLAG_2;
    private static short[] ANIM_STATE;
    private static Image PLAYER_IMAGE_ALT2;
    private static String WORK_TEXT;
    private static int TILE_INDEX;
    private static String PAGE_TEXT;
    public static int BAR2_HEIGHT;
    public static int MAP_HEIGHT;
    public static int VIEW_HEIGHT;
    /**
     * This is a ragged table with one row per entry index, each row holding the indices of linked
     * entries. Rows differ in length, and all of them are built in the static block.
     */
    private static short[][] MAP_FRAME_DATA;
    private static int DRAW_OFFSET;
    private static int SCROLL_POS;
    public static int SCORE;
    private static Image LOGO_IMAGE;
    public static int LEVEL;
    public static Image BG_IMAGE_LOWER;
    private static boolean[] COLLIDE_FLAG;
    private static String TITLE_TEXT;
    /**
     * This holds the raw bytes of each numbered resource, one slot per entry index. A slot is null
     * when its resource could not be loaded.
     */
    private static byte[][] RES_DATA;
    public static int SLOT_COUNT;
    private static int GUARD_VALUE;
    public static int TYPE_STATE;
    public static int LAYER;
    private static String HINT_TEXT;
    public static String STATE_TEXT;
    private static String MENU_TEXT;
    public static Vector OBJECTS;
    public static byte ATTR_FONT;
    private static Image UI_IMAGE;
    private static int FRAME_DELAY;
    private static String RES_PREFIX;
    public static int[] TYPE_BUFFER;
    public static int VIEW_WIDTH;
    private static int BORDER_SIZE;
    public static byte ATTR_STYLE;
    public static int MODE2;

    static {
        // NUM_POOL has no initializer and is never assigned in this block, yet every statement
        // after this one reads it. It must already be populated when the line after the next one
        // runs, and these two calls are the only statements ahead of that point. Moving any
        // NUM_POOL read above them fails with a NullPointerException while the class initializes.
        // RES_PREFIX, which the resource loop below uses, is not assigned in this block either.
        initTables();
        parseNumTable();
        // The byte cast keeps only the low eight bits, so a NUM_POOL value outside -128..127 wraps
        // when stored in ATTR_IMAGE.
        ATTR_IMAGE = (byte) NUM_POOL[114];
        // STATE_TEXT starts as null while INFO_TEXT starts as an empty string. Code reading
        // STATE_TEXT must handle null; INFO_TEXT can be concatenated or measured without a check
        // until something assigns null to it.
        STATE_TEXT = null;
        INFO_TEXT = "";
        // OBJECTS starts empty. Vector's methods are synchronized, so single add or remove calls
        // do not interleave, but a sequence of calls is not atomic.
        OBJECTS = new Vector();
        // WIDGETS and WIDGETS_TMP are two separate instances, so changes to one are not seen
        // through the other.
        WIDGETS = new SyncTable();
        WIDGETS_TMP = new SyncTable();
        // SLOT_COUNT and the length of MAP_MODE both come from NUM_POOL[1]. Keep them in step so
        // that SLOT_COUNT always matches MAP_MODE.length.
        SLOT_COUNT = NUM_POOL[1];
        MAP_MODE = new int[NUM_POOL[1]];
        // Only these two MAP_MODE slots are set here, and every other slot stays 0.
        MAP_MODE[NUM_POOL[2]] = NUM_POOL[175];
        MAP_MODE[NUM_POOL[32]] = NUM_POOL[176];
        // These arrays share the length of MAP_FRAME_DATA and are indexed by the same entry index.
        // COLLIDE_FLAG starts all false, and ANIM_FRAME and ANIM_STATE start all zero. Resizing
        // one of them without the others breaks lookups by entry index.
        MAP_FRAME_DATA = new short[NUM_POOL[177]][];
        COLLIDE_FLAG = new boolean[NUM_POOL[177]];
        ANIM_FRAME = new int[NUM_POOL[177]];
        ANIM_STATE = new short[NUM_POOL[177]];
        // Each row lists the entry indices linked to that entry
        MAP_FRAME_DATA[NUM_POOL[2]] = new short[NUM_POOL[32]];
        // The (short) cast keeps only the low sixteen bits, so any entry index stored in a row
        // must lie within the short range.
        MAP_FRAME_DATA[NUM_POOL[2]][NUM_POOL[2]] = (short) NUM_POOL[133];
        // The rows at NUM_POOL[32], NUM_POOL[133] and NUM_POOL[100] list each other in their
        // leading slots. They then end with the same nine entries, NUM_POOL[47] through
        // NUM_POOL[36], in the same order. A change to that shared tail has to be repeated in all
        // three rows.
        MAP_FRAME_DATA[NUM_POOL[32]] = new short[NUM_POOL[30]];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[2]] = (short) NUM_POOL[1];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[32]] = (short) NUM_POOL[33];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[1]] = (short) NUM_POOL[133];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[33]] = (short) NUM_POOL[100];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[3]] = (short) NUM_POOL[47];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[5]] = (short) NUM_POOL[50];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[6]] = (short) NUM_POOL[121];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[7]] = (short) NUM_POOL[88];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[8]] = (short) NUM_POOL[84];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[34]] = (short) NUM_POOL[156];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[27]] = (short) NUM_POOL[110];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[28]] = (short) NUM_POOL[83];
        MAP_FRAME_DATA[NUM_POOL[32]][NUM_POOL[0]] = (short) NUM_POOL[36];
        MAP_FRAME_DATA[NUM_POOL[1]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[1]][NUM_POOL[2]] = (short) NUM_POOL[6];
        MAP_FRAME_DATA[NUM_POOL[1]][NUM_POOL[32]] = (short) NUM_POOL[32];
        MAP_FRAME_DATA[NUM_POOL[33]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[33]][NUM_POOL[2]] = (short) NUM_POOL[32];
        MAP_FRAME_DATA[NUM_POOL[33]][NUM_POOL[32]] = (short) NUM_POOL[3];
        MAP_FRAME_DATA[NUM_POOL[3]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[3]][NUM_POOL[2]] = (short) NUM_POOL[33];
        MAP_FRAME_DATA[NUM_POOL[3]][NUM_POOL[32]] = (short) NUM_POOL[5];
        MAP_FRAME_DATA[NUM_POOL[5]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[5]][NUM_POOL[2]] = (short) NUM_POOL[7];
        MAP_FRAME_DATA[NUM_POOL[5]][NUM_POOL[32]] = (short) NUM_POOL[3];
        MAP_FRAME_DATA[NUM_POOL[6]] = new short[NUM_POOL[3]];
        MAP_FRAME_DATA[NUM_POOL[6]][NUM_POOL[2]] = (short) NUM_POOL[7];
        MAP_FRAME_DATA[NUM_POOL[6]][NUM_POOL[32]] = (short) NUM_POOL[1];
        MAP_FRAME_DATA[NUM_POOL[6]][NUM_POOL[1]] = (short) NUM_POOL[56];
        MAP_FRAME_DATA[NUM_POOL[6]][NUM_POOL[33]] = (short) NUM_POOL[57];
        MAP_FRAME_DATA[NUM_POOL[7]] = new short[NUM_POOL[33]];
        MAP_FRAME_DATA[NUM_POOL[7]][NUM_POOL[2]] = (short) NUM_POOL[6];
        MAP_FRAME_DATA[NUM_POOL[7]][NUM_POOL[32]] = (short) NUM_POOL[5];
        MAP_FRAME_DATA[NUM_POOL[7]][NUM_POOL[1]] = (short) NUM_POOL[8];
        MAP_FRAME_DATA[NUM_POOL[8]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[8]][NUM_POOL[2]] = (short) NUM_POOL[7];
        MAP_FRAME_DATA[NUM_POOL[8]][NUM_POOL[32]] = (short) NUM_POOL[34];
        MAP_FRAME_DATA[NUM_POOL[34]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[34]][NUM_POOL[2]] = (short) NUM_POOL[8];
        MAP_FRAME_DATA[NUM_POOL[34]][NUM_POOL[32]] = (short) NUM_POOL[27];
        // The rows at NUM_POOL[27], NUM_POOL[63], NUM_POOL[44], NUM_POOL[29], NUM_POOL[59],
        // NUM_POOL[38] and NUM_POOL[137] form one group. Each lists the other six plus
        // NUM_POOL[110] in its last seven slots, after two entries of its own. Adding or removing
        // a member means editing all seven rows and resizing each allocation. The row at
        // NUM_POOL[110] lists only NUM_POOL[116], so those links are recorded in one direction
        // only.
        MAP_FRAME_DATA[NUM_POOL[27]] = new short[NUM_POOL[34]];
        MAP_FRAME_DATA[NUM_POOL[27]][NUM_POOL[2]] = (short) NUM_POOL[34];
        MAP_FRAME_DATA[NUM_POOL[27]][NUM_POOL[32]] = (short) NUM_POOL[28];
        MAP_FRAME_DATA[NUM_POOL[27]][NUM_POOL[1]] = (short) NUM_POOL[63];
        MAP_FRAME_DATA[NUM_POOL[27]][NUM_POOL[33]] = (short) NUM_POOL[44];
        MAP_FRAME_DATA[NUM_POOL[27]][NUM_POOL[3]] = (short) NUM_POOL[29];
        MAP_FRAME_DATA[NUM_POOL[27]][NUM_POOL[5]] = (short) NUM_POOL[59];
        MAP_FRAME_DATA[NUM_POOL[27]][NUM_POOL[6]] = (short) NUM_POOL[38];
        MAP_FRAME_DATA[NUM_POOL[27]][NUM_POOL[7]] = (short) NUM_POOL[137];
        MAP_FRAME_DATA[NUM_POOL[27]][NUM_POOL[8]] = (short) NUM_POOL[110];
        // Many links are entered on both rows. The row at NUM_POOL[28] lists NUM_POOL[27] and
        // NUM_POOL[0], and each of those rows lists NUM_POOL[28] back. When changing a link that
        // appears on both sides, edit both rows.
        MAP_FRAME_DATA[NUM_POOL[28]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[28]][NUM_POOL[2]] = (short) NUM_POOL[0];
        MAP_FRAME_DATA[NUM_POOL[28]][NUM_POOL[32]] = (short) NUM_POOL[27];
        MAP_FRAME_DATA[NUM_POOL[0]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[0]][NUM_POOL[2]] = (short) NUM_POOL[28];
        MAP_FRAME_DATA[NUM_POOL[0]][NUM_POOL[32]] = (short) NUM_POOL[14];
        MAP_FRAME_DATA[NUM_POOL[30]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[30]][NUM_POOL[2]] = (short) NUM_POOL[14];
        MAP_FRAME_DATA[NUM_POOL[30]][NUM_POOL[32]] = (short) NUM_POOL[37];
        MAP_FRAME_DATA[NUM_POOL[37]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[37]][NUM_POOL[2]] = (short) NUM_POOL[30];
        MAP_FRAME_DATA[NUM_POOL[37]][NUM_POOL[32]] = (short) NUM_POOL[4];
        MAP_FRAME_DATA[NUM_POOL[4]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[4]][NUM_POOL[2]] = (short) NUM_POOL[37];
        MAP_FRAME_DATA[NUM_POOL[4]][NUM_POOL[32]] = (short) NUM_POOL[62];
        MAP_FRAME_DATA[NUM_POOL[62]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[62]][NUM_POOL[2]] = (short) NUM_POOL[4];
        MAP_FRAME_DATA[NUM_POOL[62]][NUM_POOL[32]] = (short) NUM_POOL[63];
        MAP_FRAME_DATA[NUM_POOL[63]] = new short[NUM_POOL[34]];
        MAP_FRAME_DATA[NUM_POOL[63]][NUM_POOL[2]] = (short) NUM_POOL[62];
        MAP_FRAME_DATA[NUM_POOL[63]][NUM_POOL[32]] = (short) NUM_POOL[64];
        MAP_FRAME_DATA[NUM_POOL[63]][NUM_POOL[1]] = (short) NUM_POOL[27];
        MAP_FRAME_DATA[NUM_POOL[63]][NUM_POOL[33]] = (short) NUM_POOL[44];
        MAP_FRAME_DATA[NUM_POOL[63]][NUM_POOL[3]] = (short) NUM_POOL[29];
        MAP_FRAME_DATA[NUM_POOL[63]][NUM_POOL[5]] = (short) NUM_POOL[59];
        MAP_FRAME_DATA[NUM_POOL[63]][NUM_POOL[6]] = (short) NUM_POOL[38];
        MAP_FRAME_DATA[NUM_POOL[63]][NUM_POOL[7]] = (short) NUM_POOL[137];
        MAP_FRAME_DATA[NUM_POOL[63]][NUM_POOL[8]] = (short) NUM_POOL[110];
        MAP_FRAME_DATA[NUM_POOL[64]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[64]][NUM_POOL[2]] = (short) NUM_POOL[63];
        MAP_FRAME_DATA[NUM_POOL[64]][NUM_POOL[32]] = (short) NUM_POOL[66];
        MAP_FRAME_DATA[NUM_POOL[66]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[66]][NUM_POOL[2]] = (short) NUM_POOL[64];
        MAP_FRAME_DATA[NUM_POOL[66]][NUM_POOL[32]] = (short) NUM_POOL[15];
        MAP_FRAME_DATA[NUM_POOL[56]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[56]][NUM_POOL[2]] = (short) NUM_POOL[6];
        MAP_FRAME_DATA[NUM_POOL[57]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[57]][NUM_POOL[2]] = (short) NUM_POOL[44];
        MAP_FRAME_DATA[NUM_POOL[57]][NUM_POOL[32]] = (short) NUM_POOL[6];
        MAP_FRAME_DATA[NUM_POOL[44]] = new short[NUM_POOL[34]];
        MAP_FRAME_DATA[NUM_POOL[44]][NUM_POOL[2]] = (short) NUM_POOL[58];
        MAP_FRAME_DATA[NUM_POOL[44]][NUM_POOL[32]] = (short) NUM_POOL[57];
        MAP_FRAME_DATA[NUM_POOL[44]][NUM_POOL[1]] = (short) NUM_POOL[27];
        MAP_FRAME_DATA[NUM_POOL[44]][NUM_POOL[33]] = (short) NUM_POOL[63];
        MAP_FRAME_DATA[NUM_POOL[44]][NUM_POOL[3]] = (short) NUM_POOL[29];
        MAP_FRAME_DATA[NUM_POOL[44]][NUM_POOL[5]] = (short) NUM_POOL[59];
        MAP_FRAME_DATA[NUM_POOL[44]][NUM_POOL[6]] = (short) NUM_POOL[38];
        MAP_FRAME_DATA[NUM_POOL[44]][NUM_POOL[7]] = (short) NUM_POOL[137];
        MAP_FRAME_DATA[NUM_POOL[44]][NUM_POOL[8]] = (short) NUM_POOL[110];
        MAP_FRAME_DATA[NUM_POOL[58]] = new short[NUM_POOL[33]];
        MAP_FRAME_DATA[NUM_POOL[58]][NUM_POOL[2]] = (short) NUM_POOL[44];
        MAP_FRAME_DATA[NUM_POOL[58]][NUM_POOL[32]] = (short) NUM_POOL[178];
        MAP_FRAME_DATA[NUM_POOL[58]][NUM_POOL[1]] = (short) NUM_POOL[119];
        MAP_FRAME_DATA[NUM_POOL[114]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[114]][NUM_POOL[2]] = (short) NUM_POOL[16];
        MAP_FRAME_DATA[NUM_POOL[114]][NUM_POOL[32]] = (short) NUM_POOL[9];
        MAP_FRAME_DATA[NUM_POOL[119]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[119]][NUM_POOL[2]] = (short) NUM_POOL[58];
        MAP_FRAME_DATA[NUM_POOL[119]][NUM_POOL[32]] = (short) NUM_POOL[122];
        MAP_FRAME_DATA[NUM_POOL[122]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[122]][NUM_POOL[2]] = (short) NUM_POOL[133];
        MAP_FRAME_DATA[NUM_POOL[122]][NUM_POOL[32]] = (short) NUM_POOL[119];
        MAP_FRAME_DATA[NUM_POOL[133]] = new short[NUM_POOL[30]];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[2]] = (short) NUM_POOL[122];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[32]] = (short) NUM_POOL[170];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[1]] = (short) NUM_POOL[32];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[33]] = (short) NUM_POOL[100];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[3]] = (short) NUM_POOL[47];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[5]] = (short) NUM_POOL[50];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[6]] = (short) NUM_POOL[121];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[7]] = (short) NUM_POOL[88];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[8]] = (short) NUM_POOL[84];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[34]] = (short) NUM_POOL[156];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[27]] = (short) NUM_POOL[110];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[28]] = (short) NUM_POOL[83];
        MAP_FRAME_DATA[NUM_POOL[133]][NUM_POOL[0]] = (short) NUM_POOL[36];
        MAP_FRAME_DATA[NUM_POOL[170]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[170]][NUM_POOL[2]] = (short) NUM_POOL[133];
        MAP_FRAME_DATA[NUM_POOL[170]][NUM_POOL[32]] = (short) NUM_POOL[134];
        MAP_FRAME_DATA[NUM_POOL[155]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[155]][NUM_POOL[2]] = (short) NUM_POOL[134];
        MAP_FRAME_DATA[NUM_POOL[155]][NUM_POOL[32]] = (short) NUM_POOL[61];
        MAP_FRAME_DATA[NUM_POOL[61]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[61]][NUM_POOL[2]] = (short) NUM_POOL[155];
        MAP_FRAME_DATA[NUM_POOL[61]][NUM_POOL[32]] = (short) NUM_POOL[179];
        MAP_FRAME_DATA[NUM_POOL[179]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[179]][NUM_POOL[2]] = (short) NUM_POOL[29];
        MAP_FRAME_DATA[NUM_POOL[179]][NUM_POOL[32]] = (short) NUM_POOL[61];
        MAP_FRAME_DATA[NUM_POOL[29]] = new short[NUM_POOL[34]];
        MAP_FRAME_DATA[NUM_POOL[29]][NUM_POOL[2]] = (short) NUM_POOL[179];
        MAP_FRAME_DATA[NUM_POOL[29]][NUM_POOL[32]] = (short) NUM_POOL[55];
        MAP_FRAME_DATA[NUM_POOL[29]][NUM_POOL[1]] = (short) NUM_POOL[27];
        MAP_FRAME_DATA[NUM_POOL[29]][NUM_POOL[33]] = (short) NUM_POOL[63];
        MAP_FRAME_DATA[NUM_POOL[29]][NUM_POOL[3]] = (short) NUM_POOL[44];
        MAP_FRAME_DATA[NUM_POOL[29]][NUM_POOL[5]] = (short) NUM_POOL[59];
        MAP_FRAME_DATA[NUM_POOL[29]][NUM_POOL[6]] = (short) NUM_POOL[38];
        MAP_FRAME_DATA[NUM_POOL[29]][NUM_POOL[7]] = (short) NUM_POOL[137];
        MAP_FRAME_DATA[NUM_POOL[29]][NUM_POOL[8]] = (short) NUM_POOL[110];
        MAP_FRAME_DATA[NUM_POOL[69]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[69]][NUM_POOL[2]] = (short) NUM_POOL[55];
        MAP_FRAME_DATA[NUM_POOL[69]][NUM_POOL[32]] = (short) NUM_POOL[70];
        MAP_FRAME_DATA[NUM_POOL[70]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[70]][NUM_POOL[2]] = (short) NUM_POOL[67];
        MAP_FRAME_DATA[NUM_POOL[70]][NUM_POOL[32]] = (short) NUM_POOL[69];
        MAP_FRAME_DATA[NUM_POOL[67]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[67]][NUM_POOL[2]] = (short) NUM_POOL[70];
        MAP_FRAME_DATA[NUM_POOL[67]][NUM_POOL[32]] = (short) NUM_POOL[180];
        MAP_FRAME_DATA[NUM_POOL[9]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[9]][NUM_POOL[2]] = (short) NUM_POOL[45];
        MAP_FRAME_DATA[NUM_POOL[9]][NUM_POOL[32]] = (short) NUM_POOL[114];
        MAP_FRAME_DATA[NUM_POOL[45]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[45]][NUM_POOL[2]] = (short) NUM_POOL[9];
        MAP_FRAME_DATA[NUM_POOL[59]] = new short[NUM_POOL[34]];
        MAP_FRAME_DATA[NUM_POOL[59]][NUM_POOL[2]] = (short) NUM_POOL[98];
        MAP_FRAME_DATA[NUM_POOL[59]][NUM_POOL[32]] = (short) NUM_POOL[17];
        MAP_FRAME_DATA[NUM_POOL[59]][NUM_POOL[1]] = (short) NUM_POOL[27];
        MAP_FRAME_DATA[NUM_POOL[59]][NUM_POOL[33]] = (short) NUM_POOL[63];
        MAP_FRAME_DATA[NUM_POOL[59]][NUM_POOL[3]] = (short) NUM_POOL[44];
        MAP_FRAME_DATA[NUM_POOL[59]][NUM_POOL[5]] = (short) NUM_POOL[29];
        MAP_FRAME_DATA[NUM_POOL[59]][NUM_POOL[6]] = (short) NUM_POOL[38];
        MAP_FRAME_DATA[NUM_POOL[59]][NUM_POOL[7]] = (short) NUM_POOL[137];
        MAP_FRAME_DATA[NUM_POOL[59]][NUM_POOL[8]] = (short) NUM_POOL[110];
        MAP_FRAME_DATA[NUM_POOL[60]] = new short[NUM_POOL[33]];
        MAP_FRAME_DATA[NUM_POOL[60]][NUM_POOL[2]] = (short) NUM_POOL[100];
        MAP_FRAME_DATA[NUM_POOL[60]][NUM_POOL[32]] = (short) NUM_POOL[136];
        MAP_FRAME_DATA[NUM_POOL[60]][NUM_POOL[1]] = (short) NUM_POOL[127];
        MAP_FRAME_DATA[NUM_POOL[127]] = new short[NUM_POOL[33]];
        MAP_FRAME_DATA[NUM_POOL[127]][NUM_POOL[2]] = (short) NUM_POOL[60];
        MAP_FRAME_DATA[NUM_POOL[127]][NUM_POOL[32]] = (short) NUM_POOL[97];
        MAP_FRAME_DATA[NUM_POOL[127]][NUM_POOL[1]] = (short) NUM_POOL[128];
        MAP_FRAME_DATA[NUM_POOL[128]] = new short[NUM_POOL[33]];
        MAP_FRAME_DATA[NUM_POOL[128]][NUM_POOL[2]] = (short) NUM_POOL[181];
        MAP_FRAME_DATA[NUM_POOL[128]][NUM_POOL[32]] = (short) NUM_POOL[127];
        MAP_FRAME_DATA[NUM_POOL[128]][NUM_POOL[1]] = (short) NUM_POOL[38];
        MAP_FRAME_DATA[NUM_POOL[181]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[181]][NUM_POOL[2]] = (short) NUM_POOL[138];
        MAP_FRAME_DATA[NUM_POOL[181]][NUM_POOL[32]] = (short) NUM_POOL[128];
        MAP_FRAME_DATA[NUM_POOL[38]] = new short[NUM_POOL[34]];
        MAP_FRAME_DATA[NUM_POOL[38]][NUM_POOL[2]] = (short) NUM_POOL[128];
        MAP_FRAME_DATA[NUM_POOL[38]][NUM_POOL[32]] = (short) NUM_POOL[39];
        MAP_FRAME_DATA[NUM_POOL[38]][NUM_POOL[1]] = (short) NUM_POOL[27];
        MAP_FRAME_DATA[NUM_POOL[38]][NUM_POOL[33]] = (short) NUM_POOL[63];
        MAP_FRAME_DATA[NUM_POOL[38]][NUM_POOL[3]] = (short) NUM_POOL[44];
        MAP_FRAME_DATA[NUM_POOL[38]][NUM_POOL[5]] = (short) NUM_POOL[29];
        MAP_FRAME_DATA[NUM_POOL[38]][NUM_POOL[6]] = (short) NUM_POOL[59];
        MAP_FRAME_DATA[NUM_POOL[38]][NUM_POOL[7]] = (short) NUM_POOL[137];
        MAP_FRAME_DATA[NUM_POOL[38]][NUM_POOL[8]] = (short) NUM_POOL[110];
        MAP_FRAME_DATA[NUM_POOL[39]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[39]][NUM_POOL[2]] = (short) NUM_POOL[38];
        MAP_FRAME_DATA[NUM_POOL[39]][NUM_POOL[32]] = (short) NUM_POOL[40];
        MAP_FRAME_DATA[NUM_POOL[40]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[40]][NUM_POOL[2]] = (short) NUM_POOL[39];
        MAP_FRAME_DATA[NUM_POOL[40]][NUM_POOL[32]] = (short) NUM_POOL[182];
        MAP_FRAME_DATA[NUM_POOL[136]] = new short[NUM_POOL[33]];
        MAP_FRAME_DATA[NUM_POOL[136]][NUM_POOL[2]] = (short) NUM_POOL[96];
        MAP_FRAME_DATA[NUM_POOL[136]][NUM_POOL[32]] = (short) NUM_POOL[60];
        MAP_FRAME_DATA[NUM_POOL[136]][NUM_POOL[1]] = (short) NUM_POOL[183];
        MAP_FRAME_DATA[NUM_POOL[183]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[183]][NUM_POOL[2]] = (short) NUM_POOL[136];
        MAP_FRAME_DATA[NUM_POOL[183]][NUM_POOL[32]] = (short) NUM_POOL[137];
        MAP_FRAME_DATA[NUM_POOL[137]] = new short[NUM_POOL[34]];
        MAP_FRAME_DATA[NUM_POOL[137]][NUM_POOL[2]] = (short) NUM_POOL[183];
        MAP_FRAME_DATA[NUM_POOL[137]][NUM_POOL[32]] = (short) NUM_POOL[10];
        MAP_FRAME_DATA[NUM_POOL[137]][NUM_POOL[1]] = (short) NUM_POOL[27];
        MAP_FRAME_DATA[NUM_POOL[137]][NUM_POOL[33]] = (short) NUM_POOL[63];
        MAP_FRAME_DATA[NUM_POOL[137]][NUM_POOL[3]] = (short) NUM_POOL[44];
        MAP_FRAME_DATA[NUM_POOL[137]][NUM_POOL[5]] = (short) NUM_POOL[29];
        MAP_FRAME_DATA[NUM_POOL[137]][NUM_POOL[6]] = (short) NUM_POOL[59];
        MAP_FRAME_DATA[NUM_POOL[137]][NUM_POOL[7]] = (short) NUM_POOL[38];
        MAP_FRAME_DATA[NUM_POOL[137]][NUM_POOL[8]] = (short) NUM_POOL[110];
        MAP_FRAME_DATA[NUM_POOL[184]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[184]][NUM_POOL[2]] = (short) NUM_POOL[10];
        MAP_FRAME_DATA[NUM_POOL[184]][NUM_POOL[32]] = (short) NUM_POOL[11];
        MAP_FRAME_DATA[NUM_POOL[10]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[10]][NUM_POOL[2]] = (short) NUM_POOL[137];
        MAP_FRAME_DATA[NUM_POOL[10]][NUM_POOL[32]] = (short) NUM_POOL[184];
        MAP_FRAME_DATA[NUM_POOL[11]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[11]][NUM_POOL[2]] = (short) NUM_POOL[141];
        MAP_FRAME_DATA[NUM_POOL[11]][NUM_POOL[32]] = (short) NUM_POOL[184];
        MAP_FRAME_DATA[NUM_POOL[141]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[141]][NUM_POOL[2]] = (short) NUM_POOL[11];
        MAP_FRAME_DATA[NUM_POOL[141]][NUM_POOL[32]] = (short) NUM_POOL[31];
        MAP_FRAME_DATA[NUM_POOL[182]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[182]][NUM_POOL[2]] = (short) NUM_POOL[46];
        MAP_FRAME_DATA[NUM_POOL[182]][NUM_POOL[32]] = (short) NUM_POOL[40];
        MAP_FRAME_DATA[NUM_POOL[46]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[46]][NUM_POOL[2]] = (short) NUM_POOL[12];
        MAP_FRAME_DATA[NUM_POOL[46]][NUM_POOL[32]] = (short) NUM_POOL[182];
        MAP_FRAME_DATA[NUM_POOL[12]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[12]][NUM_POOL[2]] = (short) NUM_POOL[46];
        MAP_FRAME_DATA[NUM_POOL[13]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[13]][NUM_POOL[2]] = (short) NUM_POOL[100];
        MAP_FRAME_DATA[NUM_POOL[14]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[14]][NUM_POOL[2]] = (short) NUM_POOL[0];
        MAP_FRAME_DATA[NUM_POOL[14]][NUM_POOL[32]] = (short) NUM_POOL[30];
        MAP_FRAME_DATA[NUM_POOL[15]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[15]][NUM_POOL[2]] = (short) NUM_POOL[66];
        MAP_FRAME_DATA[NUM_POOL[16]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[16]][NUM_POOL[2]] = (short) NUM_POOL[17];
        MAP_FRAME_DATA[NUM_POOL[16]][NUM_POOL[32]] = (short) NUM_POOL[114];
        MAP_FRAME_DATA[NUM_POOL[134]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[134]][NUM_POOL[2]] = (short) NUM_POOL[170];
        MAP_FRAME_DATA[NUM_POOL[134]][NUM_POOL[32]] = (short) NUM_POOL[155];
        MAP_FRAME_DATA[NUM_POOL[55]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[55]][NUM_POOL[2]] = (short) NUM_POOL[69];
        MAP_FRAME_DATA[NUM_POOL[55]][NUM_POOL[32]] = (short) NUM_POOL[29];
        MAP_FRAME_DATA[NUM_POOL[138]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[138]][NUM_POOL[2]] = (short) NUM_POOL[181];
        MAP_FRAME_DATA[NUM_POOL[96]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[96]][NUM_POOL[2]] = (short) NUM_POOL[136];
        MAP_FRAME_DATA[NUM_POOL[31]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[31]][NUM_POOL[2]] = (short) NUM_POOL[141];
        MAP_FRAME_DATA[NUM_POOL[97]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[97]][NUM_POOL[2]] = (short) NUM_POOL[127];
        MAP_FRAME_DATA[NUM_POOL[180]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[180]][NUM_POOL[2]] = (short) NUM_POOL[98];
        MAP_FRAME_DATA[NUM_POOL[180]][NUM_POOL[32]] = (short) NUM_POOL[67];
        MAP_FRAME_DATA[NUM_POOL[98]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[98]][NUM_POOL[2]] = (short) NUM_POOL[180];
        MAP_FRAME_DATA[NUM_POOL[98]][NUM_POOL[32]] = (short) NUM_POOL[59];
        MAP_FRAME_DATA[NUM_POOL[17]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[17]][NUM_POOL[2]] = (short) NUM_POOL[16];
        MAP_FRAME_DATA[NUM_POOL[17]][NUM_POOL[32]] = (short) NUM_POOL[59];
        MAP_FRAME_DATA[NUM_POOL[178]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[178]][NUM_POOL[2]] = (short) NUM_POOL[18];
        MAP_FRAME_DATA[NUM_POOL[178]][NUM_POOL[32]] = (short) NUM_POOL[58];
        MAP_FRAME_DATA[NUM_POOL[18]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[18]][NUM_POOL[2]] = (short) NUM_POOL[178];
        MAP_FRAME_DATA[NUM_POOL[18]][NUM_POOL[32]] = (short) NUM_POOL[99];
        MAP_FRAME_DATA[NUM_POOL[99]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[99]][NUM_POOL[2]] = (short) NUM_POOL[100];
        MAP_FRAME_DATA[NUM_POOL[99]][NUM_POOL[32]] = (short) NUM_POOL[18];
        MAP_FRAME_DATA[NUM_POOL[100]] = new short[NUM_POOL[30]];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[2]] = (short) NUM_POOL[99];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[32]] = (short) NUM_POOL[60];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[1]] = (short) NUM_POOL[32];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[33]] = (short) NUM_POOL[133];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[3]] = (short) NUM_POOL[47];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[5]] = (short) NUM_POOL[50];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[6]] = (short) NUM_POOL[121];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[7]] = (short) NUM_POOL[88];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[8]] = (short) NUM_POOL[84];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[34]] = (short) NUM_POOL[156];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[27]] = (short) NUM_POOL[110];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[28]] = (short) NUM_POOL[83];
        MAP_FRAME_DATA[NUM_POOL[100]][NUM_POOL[0]] = (short) NUM_POOL[36];
        MAP_FRAME_DATA[NUM_POOL[19]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[19]][NUM_POOL[2]] = (short) NUM_POOL[32];
        // These rows are allocated but never written in this block, so they carry no links of
        // their own. They are still non-null, unlike any index below NUM_POOL[177] that no
        // statement here assigns; such an index stays null.
        MAP_FRAME_DATA[NUM_POOL[20]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[21]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[42]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[22]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[23]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[35]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[36]] = new short[NUM_POOL[33]];
        MAP_FRAME_DATA[NUM_POOL[36]][NUM_POOL[2]] = (short) NUM_POOL[135];
        MAP_FRAME_DATA[NUM_POOL[36]][NUM_POOL[32]] = (short) NUM_POOL[74];
        MAP_FRAME_DATA[NUM_POOL[36]][NUM_POOL[1]] = (short) NUM_POOL[75];
        MAP_FRAME_DATA[NUM_POOL[135]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[135]][NUM_POOL[2]] = (short) NUM_POOL[36];
        MAP_FRAME_DATA[NUM_POOL[135]][NUM_POOL[32]] = (short) NUM_POOL[101];
        MAP_FRAME_DATA[NUM_POOL[74]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[74]][NUM_POOL[2]] = (short) NUM_POOL[36];
        MAP_FRAME_DATA[NUM_POOL[74]][NUM_POOL[32]] = (short) NUM_POOL[102];
        MAP_FRAME_DATA[NUM_POOL[75]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[75]][NUM_POOL[2]] = (short) NUM_POOL[36];
        MAP_FRAME_DATA[NUM_POOL[75]][NUM_POOL[32]] = (short) NUM_POOL[185];
        MAP_FRAME_DATA[NUM_POOL[101]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[101]][NUM_POOL[2]] = (short) NUM_POOL[135];
        MAP_FRAME_DATA[NUM_POOL[101]][NUM_POOL[32]] = (short) NUM_POOL[103];
        MAP_FRAME_DATA[NUM_POOL[102]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[102]][NUM_POOL[2]] = (short) NUM_POOL[74];
        MAP_FRAME_DATA[NUM_POOL[102]][NUM_POOL[32]] = (short) NUM_POOL[95];
        MAP_FRAME_DATA[NUM_POOL[185]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[185]][NUM_POOL[2]] = (short) NUM_POOL[75];
        MAP_FRAME_DATA[NUM_POOL[185]][NUM_POOL[32]] = (short) NUM_POOL[186];
        MAP_FRAME_DATA[NUM_POOL[103]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[103]][NUM_POOL[2]] = (short) NUM_POOL[101];
        MAP_FRAME_DATA[NUM_POOL[103]][NUM_POOL[32]] = (short) NUM_POOL[187];
        MAP_FRAME_DATA[NUM_POOL[95]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[95]][NUM_POOL[2]] = (short) NUM_POOL[102];
        MAP_FRAME_DATA[NUM_POOL[95]][NUM_POOL[32]] = (short) NUM_POOL[187];
        MAP_FRAME_DATA[NUM_POOL[186]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[186]][NUM_POOL[2]] = (short) NUM_POOL[185];
        MAP_FRAME_DATA[NUM_POOL[186]][NUM_POOL[32]] = (short) NUM_POOL[187];
        // Three rows list NUM_POOL[187], but its own row takes no entries, so those links run one
        // way only.
        MAP_FRAME_DATA[NUM_POOL[187]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[47]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[47]][NUM_POOL[2]] = (short) NUM_POOL[48];
        MAP_FRAME_DATA[NUM_POOL[48]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[48]][NUM_POOL[2]] = (short) NUM_POOL[47];
        MAP_FRAME_DATA[NUM_POOL[48]][NUM_POOL[32]] = (short) NUM_POOL[49];
        MAP_FRAME_DATA[NUM_POOL[49]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[49]][NUM_POOL[2]] = (short) NUM_POOL[48];
        MAP_FRAME_DATA[NUM_POOL[50]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[50]][NUM_POOL[2]] = (short) NUM_POOL[115];
        MAP_FRAME_DATA[NUM_POOL[115]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[115]][NUM_POOL[2]] = (short) NUM_POOL[50];
        MAP_FRAME_DATA[NUM_POOL[115]][NUM_POOL[32]] = (short) NUM_POOL[117];
        MAP_FRAME_DATA[NUM_POOL[117]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[117]][NUM_POOL[2]] = (short) NUM_POOL[115];
        MAP_FRAME_DATA[NUM_POOL[117]][NUM_POOL[32]] = (short) NUM_POOL[51];
        MAP_FRAME_DATA[NUM_POOL[51]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[51]][NUM_POOL[2]] = (short) NUM_POOL[117];
        MAP_FRAME_DATA[NUM_POOL[52]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[52]][NUM_POOL[2]] = (short) NUM_POOL[76];
        MAP_FRAME_DATA[NUM_POOL[52]][NUM_POOL[32]] = (short) NUM_POOL[54];
        // This row and the one at NUM_POOL[72] each have four slots. They are joined through
        // NUM_POOL[188], NUM_POOL[77] and NUM_POOL[78], each of which lists both of them.
        MAP_FRAME_DATA[NUM_POOL[76]] = new short[NUM_POOL[3]];
        MAP_FRAME_DATA[NUM_POOL[76]][NUM_POOL[2]] = (short) NUM_POOL[52];
        MAP_FRAME_DATA[NUM_POOL[76]][NUM_POOL[32]] = (short) NUM_POOL[188];
        MAP_FRAME_DATA[NUM_POOL[76]][NUM_POOL[1]] = (short) NUM_POOL[77];
        MAP_FRAME_DATA[NUM_POOL[76]][NUM_POOL[33]] = (short) NUM_POOL[78];
        MAP_FRAME_DATA[NUM_POOL[77]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[77]][NUM_POOL[2]] = (short) NUM_POOL[76];
        MAP_FRAME_DATA[NUM_POOL[77]][NUM_POOL[32]] = (short) NUM_POOL[72];
        MAP_FRAME_DATA[NUM_POOL[188]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[188]][NUM_POOL[2]] = (short) NUM_POOL[76];
        MAP_FRAME_DATA[NUM_POOL[188]][NUM_POOL[32]] = (short) NUM_POOL[72];
        MAP_FRAME_DATA[NUM_POOL[78]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[78]][NUM_POOL[2]] = (short) NUM_POOL[76];
        MAP_FRAME_DATA[NUM_POOL[78]][NUM_POOL[32]] = (short) NUM_POOL[72];
        MAP_FRAME_DATA[NUM_POOL[72]] = new short[NUM_POOL[3]];
        MAP_FRAME_DATA[NUM_POOL[72]][NUM_POOL[2]] = (short) NUM_POOL[188];
        MAP_FRAME_DATA[NUM_POOL[72]][NUM_POOL[32]] = (short) NUM_POOL[78];
        MAP_FRAME_DATA[NUM_POOL[72]][NUM_POOL[1]] = (short) NUM_POOL[120];
        MAP_FRAME_DATA[NUM_POOL[72]][NUM_POOL[33]] = (short) NUM_POOL[77];
        MAP_FRAME_DATA[NUM_POOL[120]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[120]][NUM_POOL[2]] = (short) NUM_POOL[72];
        MAP_FRAME_DATA[NUM_POOL[120]][NUM_POOL[32]] = (short) NUM_POOL[112];
        // The rows at NUM_POOL[104], NUM_POOL[105] and NUM_POOL[79] each list this entry and
        // NUM_POOL[80]. The row at NUM_POOL[80] lists those same three, so the group is linked at
        // both ends.
        MAP_FRAME_DATA[NUM_POOL[121]] = new short[NUM_POOL[33]];
        MAP_FRAME_DATA[NUM_POOL[121]][NUM_POOL[2]] = (short) NUM_POOL[105];
        MAP_FRAME_DATA[NUM_POOL[121]][NUM_POOL[32]] = (short) NUM_POOL[104];
        MAP_FRAME_DATA[NUM_POOL[121]][NUM_POOL[1]] = (short) NUM_POOL[79];
        MAP_FRAME_DATA[NUM_POOL[104]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[104]][NUM_POOL[2]] = (short) NUM_POOL[121];
        MAP_FRAME_DATA[NUM_POOL[104]][NUM_POOL[32]] = (short) NUM_POOL[80];
        MAP_FRAME_DATA[NUM_POOL[105]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[105]][NUM_POOL[2]] = (short) NUM_POOL[121];
        MAP_FRAME_DATA[NUM_POOL[105]][NUM_POOL[32]] = (short) NUM_POOL[80];
        MAP_FRAME_DATA[NUM_POOL[79]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[79]][NUM_POOL[2]] = (short) NUM_POOL[121];
        MAP_FRAME_DATA[NUM_POOL[79]][NUM_POOL[32]] = (short) NUM_POOL[80];
        MAP_FRAME_DATA[NUM_POOL[80]] = new short[NUM_POOL[33]];
        MAP_FRAME_DATA[NUM_POOL[80]][NUM_POOL[2]] = (short) NUM_POOL[104];
        MAP_FRAME_DATA[NUM_POOL[80]][NUM_POOL[32]] = (short) NUM_POOL[105];
        MAP_FRAME_DATA[NUM_POOL[80]][NUM_POOL[1]] = (short) NUM_POOL[79];
        MAP_FRAME_DATA[NUM_POOL[81]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[73]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[82]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[82]][NUM_POOL[2]] = (short) NUM_POOL[83];
        MAP_FRAME_DATA[NUM_POOL[83]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[83]][NUM_POOL[2]] = (short) NUM_POOL[82];
        MAP_FRAME_DATA[NUM_POOL[88]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[88]][NUM_POOL[2]] = (short) NUM_POOL[89];
        MAP_FRAME_DATA[NUM_POOL[89]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[89]][NUM_POOL[2]] = (short) NUM_POOL[88];
        MAP_FRAME_DATA[NUM_POOL[89]][NUM_POOL[32]] = (short) NUM_POOL[53];
        MAP_FRAME_DATA[NUM_POOL[53]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[53]][NUM_POOL[2]] = (short) NUM_POOL[89];
        MAP_FRAME_DATA[NUM_POOL[24]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[25]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[106]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[54]] = new short[NUM_POOL[3]];
        MAP_FRAME_DATA[NUM_POOL[54]][NUM_POOL[2]] = (short) NUM_POOL[189];
        MAP_FRAME_DATA[NUM_POOL[54]][NUM_POOL[32]] = (short) NUM_POOL[190];
        MAP_FRAME_DATA[NUM_POOL[54]][NUM_POOL[1]] = (short) NUM_POOL[113];
        MAP_FRAME_DATA[NUM_POOL[54]][NUM_POOL[33]] = (short) NUM_POOL[52];
        MAP_FRAME_DATA[NUM_POOL[189]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[189]][NUM_POOL[2]] = (short) NUM_POOL[54];
        MAP_FRAME_DATA[NUM_POOL[189]][NUM_POOL[32]] = (short) NUM_POOL[112];
        MAP_FRAME_DATA[NUM_POOL[190]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[190]][NUM_POOL[2]] = (short) NUM_POOL[54];
        MAP_FRAME_DATA[NUM_POOL[190]][NUM_POOL[32]] = (short) NUM_POOL[112];
        MAP_FRAME_DATA[NUM_POOL[113]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[113]][NUM_POOL[2]] = (short) NUM_POOL[54];
        MAP_FRAME_DATA[NUM_POOL[113]][NUM_POOL[32]] = (short) NUM_POOL[112];
        MAP_FRAME_DATA[NUM_POOL[112]] = new short[NUM_POOL[3]];
        MAP_FRAME_DATA[NUM_POOL[112]][NUM_POOL[2]] = (short) NUM_POOL[113];
        MAP_FRAME_DATA[NUM_POOL[112]][NUM_POOL[32]] = (short) NUM_POOL[190];
        MAP_FRAME_DATA[NUM_POOL[112]][NUM_POOL[1]] = (short) NUM_POOL[189];
        MAP_FRAME_DATA[NUM_POOL[112]][NUM_POOL[33]] = (short) NUM_POOL[120];
        MAP_FRAME_DATA[NUM_POOL[84]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[84]][NUM_POOL[2]] = (short) NUM_POOL[85];
        MAP_FRAME_DATA[NUM_POOL[85]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[85]][NUM_POOL[2]] = (short) NUM_POOL[84];
        MAP_FRAME_DATA[NUM_POOL[85]][NUM_POOL[32]] = (short) NUM_POOL[86];
        MAP_FRAME_DATA[NUM_POOL[86]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[86]][NUM_POOL[2]] = (short) NUM_POOL[85];
        MAP_FRAME_DATA[NUM_POOL[86]][NUM_POOL[32]] = (short) NUM_POOL[65];
        MAP_FRAME_DATA[NUM_POOL[65]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[65]][NUM_POOL[2]] = (short) NUM_POOL[86];
        MAP_FRAME_DATA[NUM_POOL[87]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[26]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[91]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[92]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[107]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[93]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[93]][NUM_POOL[2]] = (short) NUM_POOL[109];
        MAP_FRAME_DATA[NUM_POOL[90]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[90]][NUM_POOL[2]] = (short) NUM_POOL[109];
        MAP_FRAME_DATA[NUM_POOL[108]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[108]][NUM_POOL[2]] = (short) NUM_POOL[109];
        MAP_FRAME_DATA[NUM_POOL[191]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[191]][NUM_POOL[2]] = (short) NUM_POOL[109];
        // Each of NUM_POOL[93], NUM_POOL[90], NUM_POOL[108] and NUM_POOL[191] lists only this
        // entry, and this row lists all four of them back. Its allocation must match the number of
        // spokes.
        MAP_FRAME_DATA[NUM_POOL[109]] = new short[NUM_POOL[3]];
        MAP_FRAME_DATA[NUM_POOL[109]][NUM_POOL[2]] = (short) NUM_POOL[93];
        MAP_FRAME_DATA[NUM_POOL[109]][NUM_POOL[32]] = (short) NUM_POOL[90];
        MAP_FRAME_DATA[NUM_POOL[109]][NUM_POOL[1]] = (short) NUM_POOL[108];
        MAP_FRAME_DATA[NUM_POOL[109]][NUM_POOL[33]] = (short) NUM_POOL[191];
        // This is a chain running NUM_POOL[110], NUM_POOL[116], NUM_POOL[118], NUM_POOL[111],
        // NUM_POOL[123], NUM_POOL[192] and onward to NUM_POOL[196]. Each inner row lists its
        // previous and next entry, and the two end rows have a single slot. Inserting an entry
        // mid-chain means rewriting both neighbours' slots.
        MAP_FRAME_DATA[NUM_POOL[110]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[110]][NUM_POOL[2]] = (short) NUM_POOL[116];
        MAP_FRAME_DATA[NUM_POOL[116]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[116]][NUM_POOL[2]] = (short) NUM_POOL[110];
        MAP_FRAME_DATA[NUM_POOL[116]][NUM_POOL[32]] = (short) NUM_POOL[118];
        MAP_FRAME_DATA[NUM_POOL[118]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[118]][NUM_POOL[2]] = (short) NUM_POOL[116];
        MAP_FRAME_DATA[NUM_POOL[118]][NUM_POOL[32]] = (short) NUM_POOL[111];
        MAP_FRAME_DATA[NUM_POOL[111]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[111]][NUM_POOL[2]] = (short) NUM_POOL[118];
        MAP_FRAME_DATA[NUM_POOL[111]][NUM_POOL[32]] = (short) NUM_POOL[123];
        MAP_FRAME_DATA[NUM_POOL[123]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[123]][NUM_POOL[2]] = (short) NUM_POOL[111];
        MAP_FRAME_DATA[NUM_POOL[123]][NUM_POOL[32]] = (short) NUM_POOL[192];
        MAP_FRAME_DATA[NUM_POOL[192]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[192]][NUM_POOL[2]] = (short) NUM_POOL[123];
        MAP_FRAME_DATA[NUM_POOL[192]][NUM_POOL[32]] = (short) NUM_POOL[193];
        MAP_FRAME_DATA[NUM_POOL[193]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[193]][NUM_POOL[2]] = (short) NUM_POOL[192];
        MAP_FRAME_DATA[NUM_POOL[193]][NUM_POOL[32]] = (short) NUM_POOL[194];
        MAP_FRAME_DATA[NUM_POOL[194]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[194]][NUM_POOL[2]] = (short) NUM_POOL[193];
        MAP_FRAME_DATA[NUM_POOL[194]][NUM_POOL[32]] = (short) NUM_POOL[195];
        MAP_FRAME_DATA[NUM_POOL[195]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[195]][NUM_POOL[2]] = (short) NUM_POOL[194];
        MAP_FRAME_DATA[NUM_POOL[195]][NUM_POOL[32]] = (short) NUM_POOL[196];
        MAP_FRAME_DATA[NUM_POOL[196]] = new short[NUM_POOL[32]];
        MAP_FRAME_DATA[NUM_POOL[196]][NUM_POOL[2]] = (short) NUM_POOL[195];
        MAP_FRAME_DATA[NUM_POOL[174]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[139]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[197]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[198]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[199]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[200]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[201]] = new short[NUM_POOL[2]];
        MAP_FRAME_DATA[NUM_POOL[202]] = new short[NUM_POOL[2]];
        // These three rows form a closed triangle in which each entry lists the other two.
        MAP_FRAME_DATA[NUM_POOL[156]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[156]][NUM_POOL[2]] = (short) NUM_POOL[157];
        MAP_FRAME_DATA[NUM_POOL[156]][NUM_POOL[32]] = (short) NUM_POOL[158];
        MAP_FRAME_DATA[NUM_POOL[157]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[157]][NUM_POOL[2]] = (short) NUM_POOL[156];
        MAP_FRAME_DATA[NUM_POOL[157]][NUM_POOL[32]] = (short) NUM_POOL[158];
        MAP_FRAME_DATA[NUM_POOL[158]] = new short[NUM_POOL[1]];
        MAP_FRAME_DATA[NUM_POOL[158]][NUM_POOL[2]] = (short) NUM_POOL[157];
        MAP_FRAME_DATA[NUM_POOL[158]][NUM_POOL[32]] = (short) NUM_POOL[156];
        LIMIT = NUM_POOL[132];
        // Both flags start with the same value, which is true only when NUM_POOL[2] is non-zero.
        FLAG_1 = NUM_POOL[2] != 0;
        FLAG_2 = NUM_POOL[2] != 0;
        // LOCK is created once, when the class loads. Any block that synchronizes on it shares
        // this single monitor, and assigning a new object later would split callers across two
        // monitors.
        LOCK = new Object();
        // RES_DATA has the same length as MAP_FRAME_DATA, and the loop below runs from NUM_POOL[2]
        // up to that same bound. Resource number n therefore always lands in RES_DATA[n].
        RES_DATA = new byte[NUM_POOL[177]][];
        // Load each numbered resource file into RES_DATA; missing ones stay null
        for (int index = NUM_POOL[2]; index < NUM_POOL[177]; index++) {
            // The stream is declared outside the try so that the finally block can reach it.
            InputStream dis = null;
            try {
                // The resource name is RES_PREFIX followed by the decimal index with no padding.
                // Index 7 gives RES_PREFIX + "7" and index 70 gives RES_PREFIX + "70", which are
                // different names.
                dis = "".getClass().getResourceAsStream(RES_PREFIX.concat(String.valueOf(index)));
                RES_DATA[index] = new byte[dis.available()];
                dis.read(RES_DATA[index]);
                dis.close();
            } catch (Exception ignore) {
            } finally {
                // This close covers the path where the read throws before the close above runs. On
                // the success path it is a second close. Any exception it raises, including the
                // one when no stream was opened, is swallowed, so the loop always moves on to the
                // next index.
                try {
                    dis.close();
                } catch (Exception ignore) {
                }
            }
        }
        // FRAME_IMAGES and CACHED_IMAGES have the same length, NUM_POOL[6]. Every slot is null
        // until an image is stored in it.
        FRAME_IMAGES = new Image[NUM_POOL[6]];
        CACHED_IMAGES = new Image[NUM_POOL[6]];
    }

}
