package game14;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * All state is static: one map, one camera and one set of level bytes per class loader. The static
 * block below fills them once, in a fixed order, and any exception it lets escape leaves the class
 * unusable for the rest of the run.
 */
public final class TileMap {
    private static int[] segmentIds;
    private static int guardValue;
    private static short[] frameData;
    /**
     * Jagged neighbour lists, one row per node index. Rows not written in the static block stay
     * null, so a row lookup can return null as well as an empty array.
     */
    private static short[][] adjacency;
    private static boolean[] blocked;
    private static int[] distances;

    /**
     * One entry per node index, allocated with the same length as adjacency. An entry stays null
     * when its resource could not be opened.
     */
    private static byte[][] levelData;

    private static String cachedString;
    private static String resolvedString;
    private static String bundledString;
    private static String presetString;
    private static String staticString;
    private static String sharedString;
    private static String fixedString;
    private static String storedString;
    private static String reservedString;
    /**
     * This field is never assigned in this class body, yet the loading loop calls concat on it. If
     * it is still null at that point, every level entry stays null.
     */
    private static String levelResourcePrefix;

    public static int cameraX;
    public static int cameraY;
    public static int mapHeight;
    public static int mapWidth;
    public static int rowCount;
    public static int currentX;
    public static int currentY;
    /**
     * Filled from constantTable through a byte cast, so it only holds -128..127.
     */
    public static byte tileSize;

    public static int viewWidth;
    public static int viewHeight;
    public static int mapMode;

    public static int destination;
    private static int pauseTicks;

    public static int levelIndex;
    public static int[] flags;
    public static int healthPoints;
    public static int energyLevel;
    public static SyncTable primaryTileSet;
    public static SyncTable secondaryTileSet;
    public static Vector eventQueue;

    private static int cursorX;
    private static int cursorY;
    private static int scrollOffset;
    private static int frameCounter;
    private static int tickCount;
    private static int selectedIndex;
    private static int itemCount;
    private static int loadProgress;
    private static int stepIndex;

    public static String[] labels;

    public static Image backgroundImage;
    private static Image backgroundImage2;
    private static Image overlayImage;
    private static Image cornerImage;
    private static Image gameOverImage;

    private static Image iconImage;
    private static Image cursorImage;
    private static Image cachedTileImage;

    private static Image[] frames;

    private static int[] constantTable;

    public static boolean running;
    public static boolean paused;

    private static Object lock;

    private static Image[] tileImages;
    public static int bonusPoints;

    public static int enemyCount;
    public static String currentMessage;
    public static String playerName;
    public static int levelCount;

    public static short animState;
    public static short stateTimer;
    private static int animFrame;

    public static byte soundId;
    public static byte difficulty;
    public static byte colorMode;
    public static char[] tiles;

    static {
        // Every later line indexes constantTable, which this block never assigns, so these two
        // calls must stay ahead of all of them. Moving one below line 105 turns the first index
        // into a NullPointerException during class initialization.
        initData();
        initNumbers();
        // The cast keeps only the low 8 bits, so an entry above 127 wraps. For example, 200
        // becomes -56.
        tileSize = (byte) constantTable[114];
        currentMessage = null;
        playerName = "";
        // Vector's methods lock the vector itself, so single add or remove calls from different
        // threads do not interleave. Sequences of calls still need their own locking.
        eventQueue = new Vector();
        primaryTileSet = new SyncTable();
        secondaryTileSet = new SyncTable();
        // levelCount and the length of segmentIds come from the same entry, so they stay equal.
        // Only the slots at constantTable[2] and constantTable[32] are set below; the rest keep 0.
        levelCount = constantTable[1];
        segmentIds = new int[constantTable[1]];
        segmentIds[constantTable[2]] = constantTable[175];
        segmentIds[constantTable[32]] = constantTable[176];
        // blocked, distances and frameData get the same length as adjacency, so one node index
        // addresses all four arrays. Changing constantTable[177] resizes them together.
        adjacency = new short[constantTable[177]][];
        blocked = new boolean[constantTable[177]];
        distances = new int[constantTable[177]];
        frameData = new short[constantTable[177]];
        // Every row is written in the same slot order: constantTable[2], [32], [1], [33], [3],
        // [5], [6], [7], [8], [34], [27], [28], [0]. A row's length entry must cover every slot
        // written into it, or the block throws ArrayIndexOutOfBoundsException and the class fails
        // to initialize.
        adjacency[constantTable[2]] = new short[constantTable[32]];
        // Not every link is mutual. This row lists constantTable[133], but that row never lists
        // constantTable[2]. Code walking the graph cannot assume it can step back the way it came.
        adjacency[constantTable[2]][constantTable[2]] = (short) constantTable[133];
        // The rows for constantTable[32], [133] and [100] form a group. After their own two slots,
        // each lists the other two members, then the same tail: [47], [50], [121], [88], [84],
        // [156], [110], [83], [36]. Adding or removing a member or a tail node means editing all
        // three rows.
        adjacency[constantTable[32]] = new short[constantTable[30]];
        // Each neighbour value is cast to short, so a node index above 32767 would wrap. For
        // example, 40000 becomes -25536, which is no longer a valid array index.
        adjacency[constantTable[32]][constantTable[2]] = (short) constantTable[1];
        adjacency[constantTable[32]][constantTable[32]] = (short) constantTable[33];
        adjacency[constantTable[32]][constantTable[1]] = (short) constantTable[133];
        adjacency[constantTable[32]][constantTable[33]] = (short) constantTable[100];
        adjacency[constantTable[32]][constantTable[3]] = (short) constantTable[47];
        adjacency[constantTable[32]][constantTable[5]] = (short) constantTable[50];
        adjacency[constantTable[32]][constantTable[6]] = (short) constantTable[121];
        adjacency[constantTable[32]][constantTable[7]] = (short) constantTable[88];
        adjacency[constantTable[32]][constantTable[8]] = (short) constantTable[84];
        adjacency[constantTable[32]][constantTable[34]] = (short) constantTable[156];
        adjacency[constantTable[32]][constantTable[27]] = (short) constantTable[110];
        adjacency[constantTable[32]][constantTable[28]] = (short) constantTable[83];
        adjacency[constantTable[32]][constantTable[0]] = (short) constantTable[36];
        adjacency[constantTable[1]] = new short[constantTable[1]];
        adjacency[constantTable[1]][constantTable[2]] = (short) constantTable[6];
        adjacency[constantTable[1]][constantTable[32]] = (short) constantTable[32];
        adjacency[constantTable[33]] = new short[constantTable[1]];
        adjacency[constantTable[33]][constantTable[2]] = (short) constantTable[32];
        adjacency[constantTable[33]][constantTable[32]] = (short) constantTable[3];
        adjacency[constantTable[3]] = new short[constantTable[1]];
        adjacency[constantTable[3]][constantTable[2]] = (short) constantTable[33];
        adjacency[constantTable[3]][constantTable[32]] = (short) constantTable[5];
        adjacency[constantTable[5]] = new short[constantTable[1]];
        adjacency[constantTable[5]][constantTable[2]] = (short) constantTable[7];
        adjacency[constantTable[5]][constantTable[32]] = (short) constantTable[3];
        adjacency[constantTable[6]] = new short[constantTable[3]];
        adjacency[constantTable[6]][constantTable[2]] = (short) constantTable[7];
        adjacency[constantTable[6]][constantTable[32]] = (short) constantTable[1];
        adjacency[constantTable[6]][constantTable[1]] = (short) constantTable[56];
        adjacency[constantTable[6]][constantTable[33]] = (short) constantTable[57];
        adjacency[constantTable[7]] = new short[constantTable[33]];
        adjacency[constantTable[7]][constantTable[2]] = (short) constantTable[6];
        adjacency[constantTable[7]][constantTable[32]] = (short) constantTable[5];
        adjacency[constantTable[7]][constantTable[1]] = (short) constantTable[8];
        adjacency[constantTable[8]] = new short[constantTable[1]];
        adjacency[constantTable[8]][constantTable[2]] = (short) constantTable[7];
        adjacency[constantTable[8]][constantTable[32]] = (short) constantTable[34];
        adjacency[constantTable[34]] = new short[constantTable[1]];
        adjacency[constantTable[34]][constantTable[2]] = (short) constantTable[8];
        adjacency[constantTable[34]][constantTable[32]] = (short) constantTable[27];
        // The rows for constantTable[27], [63], [44], [29], [59], [38] and [137] form a second
        // group. After their own two slots, each lists the other six members and then
        // constantTable[110]. A change to the group has to be copied into all seven rows, or the
        // lists disagree.
        adjacency[constantTable[27]] = new short[constantTable[34]];
        adjacency[constantTable[27]][constantTable[2]] = (short) constantTable[34];
        adjacency[constantTable[27]][constantTable[32]] = (short) constantTable[28];
        adjacency[constantTable[27]][constantTable[1]] = (short) constantTable[63];
        adjacency[constantTable[27]][constantTable[33]] = (short) constantTable[44];
        adjacency[constantTable[27]][constantTable[3]] = (short) constantTable[29];
        adjacency[constantTable[27]][constantTable[5]] = (short) constantTable[59];
        adjacency[constantTable[27]][constantTable[6]] = (short) constantTable[38];
        adjacency[constantTable[27]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[27]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[28]] = new short[constantTable[1]];
        adjacency[constantTable[28]][constantTable[2]] = (short) constantTable[0];
        adjacency[constantTable[28]][constantTable[32]] = (short) constantTable[27];
        adjacency[constantTable[0]] = new short[constantTable[1]];
        adjacency[constantTable[0]][constantTable[2]] = (short) constantTable[28];
        adjacency[constantTable[0]][constantTable[32]] = (short) constantTable[14];
        adjacency[constantTable[30]] = new short[constantTable[1]];
        adjacency[constantTable[30]][constantTable[2]] = (short) constantTable[14];
        adjacency[constantTable[30]][constantTable[32]] = (short) constantTable[37];
        adjacency[constantTable[37]] = new short[constantTable[1]];
        adjacency[constantTable[37]][constantTable[2]] = (short) constantTable[30];
        adjacency[constantTable[37]][constantTable[32]] = (short) constantTable[4];
        adjacency[constantTable[4]] = new short[constantTable[1]];
        adjacency[constantTable[4]][constantTable[2]] = (short) constantTable[37];
        adjacency[constantTable[4]][constantTable[32]] = (short) constantTable[62];
        adjacency[constantTable[62]] = new short[constantTable[1]];
        adjacency[constantTable[62]][constantTable[2]] = (short) constantTable[4];
        adjacency[constantTable[62]][constantTable[32]] = (short) constantTable[63];
        adjacency[constantTable[63]] = new short[constantTable[34]];
        adjacency[constantTable[63]][constantTable[2]] = (short) constantTable[62];
        adjacency[constantTable[63]][constantTable[32]] = (short) constantTable[64];
        adjacency[constantTable[63]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[63]][constantTable[33]] = (short) constantTable[44];
        adjacency[constantTable[63]][constantTable[3]] = (short) constantTable[29];
        adjacency[constantTable[63]][constantTable[5]] = (short) constantTable[59];
        adjacency[constantTable[63]][constantTable[6]] = (short) constantTable[38];
        adjacency[constantTable[63]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[63]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[64]] = new short[constantTable[1]];
        adjacency[constantTable[64]][constantTable[2]] = (short) constantTable[63];
        adjacency[constantTable[64]][constantTable[32]] = (short) constantTable[66];
        adjacency[constantTable[66]] = new short[constantTable[1]];
        adjacency[constantTable[66]][constantTable[2]] = (short) constantTable[64];
        adjacency[constantTable[66]][constantTable[32]] = (short) constantTable[15];
        adjacency[constantTable[56]] = new short[constantTable[32]];
        adjacency[constantTable[56]][constantTable[2]] = (short) constantTable[6];
        adjacency[constantTable[57]] = new short[constantTable[1]];
        adjacency[constantTable[57]][constantTable[2]] = (short) constantTable[44];
        adjacency[constantTable[57]][constantTable[32]] = (short) constantTable[6];
        adjacency[constantTable[44]] = new short[constantTable[34]];
        adjacency[constantTable[44]][constantTable[2]] = (short) constantTable[58];
        adjacency[constantTable[44]][constantTable[32]] = (short) constantTable[57];
        adjacency[constantTable[44]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[44]][constantTable[33]] = (short) constantTable[63];
        adjacency[constantTable[44]][constantTable[3]] = (short) constantTable[29];
        adjacency[constantTable[44]][constantTable[5]] = (short) constantTable[59];
        adjacency[constantTable[44]][constantTable[6]] = (short) constantTable[38];
        adjacency[constantTable[44]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[44]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[58]] = new short[constantTable[33]];
        adjacency[constantTable[58]][constantTable[2]] = (short) constantTable[44];
        adjacency[constantTable[58]][constantTable[32]] = (short) constantTable[178];
        adjacency[constantTable[58]][constantTable[1]] = (short) constantTable[119];
        // This row's index entry, constantTable[114], is the same entry that sets tileSize.
        // Changing it moves this row and changes tileSize together.
        adjacency[constantTable[114]] = new short[constantTable[1]];
        adjacency[constantTable[114]][constantTable[2]] = (short) constantTable[16];
        adjacency[constantTable[114]][constantTable[32]] = (short) constantTable[9];
        adjacency[constantTable[119]] = new short[constantTable[1]];
        adjacency[constantTable[119]][constantTable[2]] = (short) constantTable[58];
        adjacency[constantTable[119]][constantTable[32]] = (short) constantTable[122];
        adjacency[constantTable[122]] = new short[constantTable[1]];
        adjacency[constantTable[122]][constantTable[2]] = (short) constantTable[133];
        adjacency[constantTable[122]][constantTable[32]] = (short) constantTable[119];
        adjacency[constantTable[133]] = new short[constantTable[30]];
        adjacency[constantTable[133]][constantTable[2]] = (short) constantTable[122];
        adjacency[constantTable[133]][constantTable[32]] = (short) constantTable[170];
        adjacency[constantTable[133]][constantTable[1]] = (short) constantTable[32];
        adjacency[constantTable[133]][constantTable[33]] = (short) constantTable[100];
        adjacency[constantTable[133]][constantTable[3]] = (short) constantTable[47];
        adjacency[constantTable[133]][constantTable[5]] = (short) constantTable[50];
        adjacency[constantTable[133]][constantTable[6]] = (short) constantTable[121];
        adjacency[constantTable[133]][constantTable[7]] = (short) constantTable[88];
        adjacency[constantTable[133]][constantTable[8]] = (short) constantTable[84];
        adjacency[constantTable[133]][constantTable[34]] = (short) constantTable[156];
        adjacency[constantTable[133]][constantTable[27]] = (short) constantTable[110];
        adjacency[constantTable[133]][constantTable[28]] = (short) constantTable[83];
        adjacency[constantTable[133]][constantTable[0]] = (short) constantTable[36];
        adjacency[constantTable[170]] = new short[constantTable[1]];
        adjacency[constantTable[170]][constantTable[2]] = (short) constantTable[133];
        adjacency[constantTable[170]][constantTable[32]] = (short) constantTable[134];
        adjacency[constantTable[155]] = new short[constantTable[1]];
        adjacency[constantTable[155]][constantTable[2]] = (short) constantTable[134];
        adjacency[constantTable[155]][constantTable[32]] = (short) constantTable[61];
        adjacency[constantTable[61]] = new short[constantTable[1]];
        adjacency[constantTable[61]][constantTable[2]] = (short) constantTable[155];
        adjacency[constantTable[61]][constantTable[32]] = (short) constantTable[179];
        adjacency[constantTable[179]] = new short[constantTable[1]];
        adjacency[constantTable[179]][constantTable[2]] = (short) constantTable[29];
        adjacency[constantTable[179]][constantTable[32]] = (short) constantTable[61];
        adjacency[constantTable[29]] = new short[constantTable[34]];
        adjacency[constantTable[29]][constantTable[2]] = (short) constantTable[179];
        adjacency[constantTable[29]][constantTable[32]] = (short) constantTable[55];
        adjacency[constantTable[29]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[29]][constantTable[33]] = (short) constantTable[63];
        adjacency[constantTable[29]][constantTable[3]] = (short) constantTable[44];
        adjacency[constantTable[29]][constantTable[5]] = (short) constantTable[59];
        adjacency[constantTable[29]][constantTable[6]] = (short) constantTable[38];
        adjacency[constantTable[29]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[29]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[69]] = new short[constantTable[1]];
        adjacency[constantTable[69]][constantTable[2]] = (short) constantTable[55];
        adjacency[constantTable[69]][constantTable[32]] = (short) constantTable[70];
        adjacency[constantTable[70]] = new short[constantTable[1]];
        adjacency[constantTable[70]][constantTable[2]] = (short) constantTable[67];
        adjacency[constantTable[70]][constantTable[32]] = (short) constantTable[69];
        adjacency[constantTable[67]] = new short[constantTable[1]];
        adjacency[constantTable[67]][constantTable[2]] = (short) constantTable[70];
        adjacency[constantTable[67]][constantTable[32]] = (short) constantTable[180];
        adjacency[constantTable[9]] = new short[constantTable[1]];
        adjacency[constantTable[9]][constantTable[2]] = (short) constantTable[45];
        adjacency[constantTable[9]][constantTable[32]] = (short) constantTable[114];
        adjacency[constantTable[45]] = new short[constantTable[32]];
        adjacency[constantTable[45]][constantTable[2]] = (short) constantTable[9];
        adjacency[constantTable[59]] = new short[constantTable[34]];
        adjacency[constantTable[59]][constantTable[2]] = (short) constantTable[98];
        adjacency[constantTable[59]][constantTable[32]] = (short) constantTable[17];
        adjacency[constantTable[59]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[59]][constantTable[33]] = (short) constantTable[63];
        adjacency[constantTable[59]][constantTable[3]] = (short) constantTable[44];
        adjacency[constantTable[59]][constantTable[5]] = (short) constantTable[29];
        adjacency[constantTable[59]][constantTable[6]] = (short) constantTable[38];
        adjacency[constantTable[59]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[59]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[60]] = new short[constantTable[33]];
        adjacency[constantTable[60]][constantTable[2]] = (short) constantTable[100];
        adjacency[constantTable[60]][constantTable[32]] = (short) constantTable[136];
        adjacency[constantTable[60]][constantTable[1]] = (short) constantTable[127];
        adjacency[constantTable[127]] = new short[constantTable[33]];
        adjacency[constantTable[127]][constantTable[2]] = (short) constantTable[60];
        adjacency[constantTable[127]][constantTable[32]] = (short) constantTable[97];
        adjacency[constantTable[127]][constantTable[1]] = (short) constantTable[128];
        adjacency[constantTable[128]] = new short[constantTable[33]];
        adjacency[constantTable[128]][constantTable[2]] = (short) constantTable[181];
        adjacency[constantTable[128]][constantTable[32]] = (short) constantTable[127];
        adjacency[constantTable[128]][constantTable[1]] = (short) constantTable[38];
        adjacency[constantTable[181]] = new short[constantTable[1]];
        adjacency[constantTable[181]][constantTable[2]] = (short) constantTable[138];
        adjacency[constantTable[181]][constantTable[32]] = (short) constantTable[128];
        adjacency[constantTable[38]] = new short[constantTable[34]];
        adjacency[constantTable[38]][constantTable[2]] = (short) constantTable[128];
        adjacency[constantTable[38]][constantTable[32]] = (short) constantTable[39];
        adjacency[constantTable[38]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[38]][constantTable[33]] = (short) constantTable[63];
        adjacency[constantTable[38]][constantTable[3]] = (short) constantTable[44];
        adjacency[constantTable[38]][constantTable[5]] = (short) constantTable[29];
        adjacency[constantTable[38]][constantTable[6]] = (short) constantTable[59];
        adjacency[constantTable[38]][constantTable[7]] = (short) constantTable[137];
        adjacency[constantTable[38]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[39]] = new short[constantTable[1]];
        adjacency[constantTable[39]][constantTable[2]] = (short) constantTable[38];
        adjacency[constantTable[39]][constantTable[32]] = (short) constantTable[40];
        adjacency[constantTable[40]] = new short[constantTable[1]];
        adjacency[constantTable[40]][constantTable[2]] = (short) constantTable[39];
        adjacency[constantTable[40]][constantTable[32]] = (short) constantTable[182];
        adjacency[constantTable[136]] = new short[constantTable[33]];
        adjacency[constantTable[136]][constantTable[2]] = (short) constantTable[96];
        adjacency[constantTable[136]][constantTable[32]] = (short) constantTable[60];
        adjacency[constantTable[136]][constantTable[1]] = (short) constantTable[183];
        adjacency[constantTable[183]] = new short[constantTable[1]];
        adjacency[constantTable[183]][constantTable[2]] = (short) constantTable[136];
        adjacency[constantTable[183]][constantTable[32]] = (short) constantTable[137];
        adjacency[constantTable[137]] = new short[constantTable[34]];
        adjacency[constantTable[137]][constantTable[2]] = (short) constantTable[183];
        adjacency[constantTable[137]][constantTable[32]] = (short) constantTable[10];
        adjacency[constantTable[137]][constantTable[1]] = (short) constantTable[27];
        adjacency[constantTable[137]][constantTable[33]] = (short) constantTable[63];
        adjacency[constantTable[137]][constantTable[3]] = (short) constantTable[44];
        adjacency[constantTable[137]][constantTable[5]] = (short) constantTable[29];
        adjacency[constantTable[137]][constantTable[6]] = (short) constantTable[59];
        adjacency[constantTable[137]][constantTable[7]] = (short) constantTable[38];
        adjacency[constantTable[137]][constantTable[8]] = (short) constantTable[110];
        adjacency[constantTable[184]] = new short[constantTable[1]];
        adjacency[constantTable[184]][constantTable[2]] = (short) constantTable[10];
        adjacency[constantTable[184]][constantTable[32]] = (short) constantTable[11];
        adjacency[constantTable[10]] = new short[constantTable[1]];
        adjacency[constantTable[10]][constantTable[2]] = (short) constantTable[137];
        adjacency[constantTable[10]][constantTable[32]] = (short) constantTable[184];
        adjacency[constantTable[11]] = new short[constantTable[1]];
        adjacency[constantTable[11]][constantTable[2]] = (short) constantTable[141];
        adjacency[constantTable[11]][constantTable[32]] = (short) constantTable[184];
        adjacency[constantTable[141]] = new short[constantTable[1]];
        adjacency[constantTable[141]][constantTable[2]] = (short) constantTable[11];
        adjacency[constantTable[141]][constantTable[32]] = (short) constantTable[31];
        adjacency[constantTable[182]] = new short[constantTable[1]];
        adjacency[constantTable[182]][constantTable[2]] = (short) constantTable[46];
        adjacency[constantTable[182]][constantTable[32]] = (short) constantTable[40];
        adjacency[constantTable[46]] = new short[constantTable[1]];
        adjacency[constantTable[46]][constantTable[2]] = (short) constantTable[12];
        adjacency[constantTable[46]][constantTable[32]] = (short) constantTable[182];
        adjacency[constantTable[12]] = new short[constantTable[32]];
        adjacency[constantTable[12]][constantTable[2]] = (short) constantTable[46];
        adjacency[constantTable[13]] = new short[constantTable[32]];
        adjacency[constantTable[13]][constantTable[2]] = (short) constantTable[100];
        adjacency[constantTable[14]] = new short[constantTable[1]];
        adjacency[constantTable[14]][constantTable[2]] = (short) constantTable[0];
        adjacency[constantTable[14]][constantTable[32]] = (short) constantTable[30];
        adjacency[constantTable[15]] = new short[constantTable[32]];
        adjacency[constantTable[15]][constantTable[2]] = (short) constantTable[66];
        adjacency[constantTable[16]] = new short[constantTable[1]];
        adjacency[constantTable[16]][constantTable[2]] = (short) constantTable[17];
        adjacency[constantTable[16]][constantTable[32]] = (short) constantTable[114];
        adjacency[constantTable[134]] = new short[constantTable[1]];
        adjacency[constantTable[134]][constantTable[2]] = (short) constantTable[170];
        adjacency[constantTable[134]][constantTable[32]] = (short) constantTable[155];
        adjacency[constantTable[55]] = new short[constantTable[1]];
        adjacency[constantTable[55]][constantTable[2]] = (short) constantTable[69];
        adjacency[constantTable[55]][constantTable[32]] = (short) constantTable[29];
        adjacency[constantTable[138]] = new short[constantTable[32]];
        adjacency[constantTable[138]][constantTable[2]] = (short) constantTable[181];
        adjacency[constantTable[96]] = new short[constantTable[32]];
        adjacency[constantTable[96]][constantTable[2]] = (short) constantTable[136];
        adjacency[constantTable[31]] = new short[constantTable[32]];
        adjacency[constantTable[31]][constantTable[2]] = (short) constantTable[141];
        adjacency[constantTable[97]] = new short[constantTable[32]];
        adjacency[constantTable[97]][constantTable[2]] = (short) constantTable[127];
        adjacency[constantTable[180]] = new short[constantTable[1]];
        adjacency[constantTable[180]][constantTable[2]] = (short) constantTable[98];
        adjacency[constantTable[180]][constantTable[32]] = (short) constantTable[67];
        adjacency[constantTable[98]] = new short[constantTable[1]];
        adjacency[constantTable[98]][constantTable[2]] = (short) constantTable[180];
        adjacency[constantTable[98]][constantTable[32]] = (short) constantTable[59];
        adjacency[constantTable[17]] = new short[constantTable[1]];
        adjacency[constantTable[17]][constantTable[2]] = (short) constantTable[16];
        adjacency[constantTable[17]][constantTable[32]] = (short) constantTable[59];
        adjacency[constantTable[178]] = new short[constantTable[1]];
        adjacency[constantTable[178]][constantTable[2]] = (short) constantTable[18];
        adjacency[constantTable[178]][constantTable[32]] = (short) constantTable[58];
        adjacency[constantTable[18]] = new short[constantTable[1]];
        adjacency[constantTable[18]][constantTable[2]] = (short) constantTable[178];
        adjacency[constantTable[18]][constantTable[32]] = (short) constantTable[99];
        adjacency[constantTable[99]] = new short[constantTable[1]];
        adjacency[constantTable[99]][constantTable[2]] = (short) constantTable[100];
        adjacency[constantTable[99]][constantTable[32]] = (short) constantTable[18];
        adjacency[constantTable[100]] = new short[constantTable[30]];
        adjacency[constantTable[100]][constantTable[2]] = (short) constantTable[99];
        adjacency[constantTable[100]][constantTable[32]] = (short) constantTable[60];
        adjacency[constantTable[100]][constantTable[1]] = (short) constantTable[32];
        adjacency[constantTable[100]][constantTable[33]] = (short) constantTable[133];
        adjacency[constantTable[100]][constantTable[3]] = (short) constantTable[47];
        adjacency[constantTable[100]][constantTable[5]] = (short) constantTable[50];
        adjacency[constantTable[100]][constantTable[6]] = (short) constantTable[121];
        adjacency[constantTable[100]][constantTable[7]] = (short) constantTable[88];
        adjacency[constantTable[100]][constantTable[8]] = (short) constantTable[84];
        adjacency[constantTable[100]][constantTable[34]] = (short) constantTable[156];
        adjacency[constantTable[100]][constantTable[27]] = (short) constantTable[110];
        adjacency[constantTable[100]][constantTable[28]] = (short) constantTable[83];
        adjacency[constantTable[100]][constantTable[0]] = (short) constantTable[36];
        adjacency[constantTable[19]] = new short[constantTable[32]];
        adjacency[constantTable[19]][constantTable[2]] = (short) constantTable[32];
        // Rows sized by constantTable[2] get no slot written here. They are arrays rather than
        // null, unlike indices that never receive a row.
        adjacency[constantTable[20]] = new short[constantTable[2]];
        adjacency[constantTable[21]] = new short[constantTable[2]];
        adjacency[constantTable[42]] = new short[constantTable[2]];
        adjacency[constantTable[22]] = new short[constantTable[2]];
        adjacency[constantTable[23]] = new short[constantTable[2]];
        adjacency[constantTable[35]] = new short[constantTable[2]];
        // Three two-step branches leave constantTable[36]: through [135] and [101] to [103],
        // through [74] and [102] to [95], and through [75] and [185] to [186]. All three end at
        // constantTable[187]. Each step lists its predecessor first and its successor second.
        adjacency[constantTable[36]] = new short[constantTable[33]];
        adjacency[constantTable[36]][constantTable[2]] = (short) constantTable[135];
        adjacency[constantTable[36]][constantTable[32]] = (short) constantTable[74];
        adjacency[constantTable[36]][constantTable[1]] = (short) constantTable[75];
        adjacency[constantTable[135]] = new short[constantTable[1]];
        adjacency[constantTable[135]][constantTable[2]] = (short) constantTable[36];
        adjacency[constantTable[135]][constantTable[32]] = (short) constantTable[101];
        adjacency[constantTable[74]] = new short[constantTable[1]];
        adjacency[constantTable[74]][constantTable[2]] = (short) constantTable[36];
        adjacency[constantTable[74]][constantTable[32]] = (short) constantTable[102];
        adjacency[constantTable[75]] = new short[constantTable[1]];
        adjacency[constantTable[75]][constantTable[2]] = (short) constantTable[36];
        adjacency[constantTable[75]][constantTable[32]] = (short) constantTable[185];
        adjacency[constantTable[101]] = new short[constantTable[1]];
        adjacency[constantTable[101]][constantTable[2]] = (short) constantTable[135];
        adjacency[constantTable[101]][constantTable[32]] = (short) constantTable[103];
        adjacency[constantTable[102]] = new short[constantTable[1]];
        adjacency[constantTable[102]][constantTable[2]] = (short) constantTable[74];
        adjacency[constantTable[102]][constantTable[32]] = (short) constantTable[95];
        adjacency[constantTable[185]] = new short[constantTable[1]];
        adjacency[constantTable[185]][constantTable[2]] = (short) constantTable[75];
        adjacency[constantTable[185]][constantTable[32]] = (short) constantTable[186];
        adjacency[constantTable[103]] = new short[constantTable[1]];
        adjacency[constantTable[103]][constantTable[2]] = (short) constantTable[101];
        adjacency[constantTable[103]][constantTable[32]] = (short) constantTable[187];
        adjacency[constantTable[95]] = new short[constantTable[1]];
        adjacency[constantTable[95]][constantTable[2]] = (short) constantTable[102];
        adjacency[constantTable[95]][constantTable[32]] = (short) constantTable[187];
        adjacency[constantTable[186]] = new short[constantTable[1]];
        adjacency[constantTable[186]][constantTable[2]] = (short) constantTable[185];
        adjacency[constantTable[186]][constantTable[32]] = (short) constantTable[187];
        // The meeting point of the three branches gets no slot written, so nothing leads out of
        // it. Its three predecessors point to it, but it does not point back.
        adjacency[constantTable[187]] = new short[constantTable[2]];
        adjacency[constantTable[47]] = new short[constantTable[32]];
        adjacency[constantTable[47]][constantTable[2]] = (short) constantTable[48];
        adjacency[constantTable[48]] = new short[constantTable[1]];
        adjacency[constantTable[48]][constantTable[2]] = (short) constantTable[47];
        adjacency[constantTable[48]][constantTable[32]] = (short) constantTable[49];
        adjacency[constantTable[49]] = new short[constantTable[32]];
        adjacency[constantTable[49]][constantTable[2]] = (short) constantTable[48];
        adjacency[constantTable[50]] = new short[constantTable[32]];
        adjacency[constantTable[50]][constantTable[2]] = (short) constantTable[115];
        adjacency[constantTable[115]] = new short[constantTable[1]];
        adjacency[constantTable[115]][constantTable[2]] = (short) constantTable[50];
        adjacency[constantTable[115]][constantTable[32]] = (short) constantTable[117];
        adjacency[constantTable[117]] = new short[constantTable[1]];
        adjacency[constantTable[117]][constantTable[2]] = (short) constantTable[115];
        adjacency[constantTable[117]][constantTable[32]] = (short) constantTable[51];
        adjacency[constantTable[51]] = new short[constantTable[32]];
        adjacency[constantTable[51]][constantTable[2]] = (short) constantTable[117];
        adjacency[constantTable[52]] = new short[constantTable[1]];
        adjacency[constantTable[52]][constantTable[2]] = (short) constantTable[76];
        adjacency[constantTable[52]][constantTable[32]] = (short) constantTable[54];
        // constantTable[76] and constantTable[72] are joined through three middle nodes, [188],
        // [77] and [78]. Each middle node lists [76] first and [72] second. Beyond that, [72] also
        // reaches [120], and [76] reaches [52].
        adjacency[constantTable[76]] = new short[constantTable[3]];
        adjacency[constantTable[76]][constantTable[2]] = (short) constantTable[52];
        adjacency[constantTable[76]][constantTable[32]] = (short) constantTable[188];
        adjacency[constantTable[76]][constantTable[1]] = (short) constantTable[77];
        adjacency[constantTable[76]][constantTable[33]] = (short) constantTable[78];
        adjacency[constantTable[77]] = new short[constantTable[1]];
        adjacency[constantTable[77]][constantTable[2]] = (short) constantTable[76];
        adjacency[constantTable[77]][constantTable[32]] = (short) constantTable[72];
        adjacency[constantTable[188]] = new short[constantTable[1]];
        adjacency[constantTable[188]][constantTable[2]] = (short) constantTable[76];
        adjacency[constantTable[188]][constantTable[32]] = (short) constantTable[72];
        adjacency[constantTable[78]] = new short[constantTable[1]];
        adjacency[constantTable[78]][constantTable[2]] = (short) constantTable[76];
        adjacency[constantTable[78]][constantTable[32]] = (short) constantTable[72];
        adjacency[constantTable[72]] = new short[constantTable[3]];
        adjacency[constantTable[72]][constantTable[2]] = (short) constantTable[188];
        adjacency[constantTable[72]][constantTable[32]] = (short) constantTable[78];
        adjacency[constantTable[72]][constantTable[1]] = (short) constantTable[120];
        adjacency[constantTable[72]][constantTable[33]] = (short) constantTable[77];
        adjacency[constantTable[120]] = new short[constantTable[1]];
        adjacency[constantTable[120]][constantTable[2]] = (short) constantTable[72];
        adjacency[constantTable[120]][constantTable[32]] = (short) constantTable[112];
        // Same pattern as the pair above: [104], [105] and [79] each list constantTable[121] first
        // and constantTable[80] second. Between them, [121] and [80] list all three middle nodes,
        // in different slot orders.
        adjacency[constantTable[121]] = new short[constantTable[33]];
        adjacency[constantTable[121]][constantTable[2]] = (short) constantTable[105];
        adjacency[constantTable[121]][constantTable[32]] = (short) constantTable[104];
        adjacency[constantTable[121]][constantTable[1]] = (short) constantTable[79];
        adjacency[constantTable[104]] = new short[constantTable[1]];
        adjacency[constantTable[104]][constantTable[2]] = (short) constantTable[121];
        adjacency[constantTable[104]][constantTable[32]] = (short) constantTable[80];
        adjacency[constantTable[105]] = new short[constantTable[1]];
        adjacency[constantTable[105]][constantTable[2]] = (short) constantTable[121];
        adjacency[constantTable[105]][constantTable[32]] = (short) constantTable[80];
        adjacency[constantTable[79]] = new short[constantTable[1]];
        adjacency[constantTable[79]][constantTable[2]] = (short) constantTable[121];
        adjacency[constantTable[79]][constantTable[32]] = (short) constantTable[80];
        adjacency[constantTable[80]] = new short[constantTable[33]];
        adjacency[constantTable[80]][constantTable[2]] = (short) constantTable[104];
        adjacency[constantTable[80]][constantTable[32]] = (short) constantTable[105];
        adjacency[constantTable[80]][constantTable[1]] = (short) constantTable[79];
        adjacency[constantTable[81]] = new short[constantTable[2]];
        adjacency[constantTable[73]] = new short[constantTable[2]];
        adjacency[constantTable[82]] = new short[constantTable[32]];
        adjacency[constantTable[82]][constantTable[2]] = (short) constantTable[83];
        adjacency[constantTable[83]] = new short[constantTable[32]];
        adjacency[constantTable[83]][constantTable[2]] = (short) constantTable[82];
        adjacency[constantTable[88]] = new short[constantTable[32]];
        adjacency[constantTable[88]][constantTable[2]] = (short) constantTable[89];
        adjacency[constantTable[89]] = new short[constantTable[1]];
        adjacency[constantTable[89]][constantTable[2]] = (short) constantTable[88];
        adjacency[constantTable[89]][constantTable[32]] = (short) constantTable[53];
        adjacency[constantTable[53]] = new short[constantTable[32]];
        adjacency[constantTable[53]][constantTable[2]] = (short) constantTable[89];
        adjacency[constantTable[24]] = new short[constantTable[2]];
        adjacency[constantTable[25]] = new short[constantTable[2]];
        adjacency[constantTable[106]] = new short[constantTable[2]];
        adjacency[constantTable[54]] = new short[constantTable[3]];
        // The constantTable[54] and [112] pair repeats that pattern with [189], [190] and [113] as
        // middle nodes. [54] also lists [52], and [112] lists [120], which ties this cluster to
        // the [76] and [72] one.
        adjacency[constantTable[54]][constantTable[2]] = (short) constantTable[189];
        adjacency[constantTable[54]][constantTable[32]] = (short) constantTable[190];
        adjacency[constantTable[54]][constantTable[1]] = (short) constantTable[113];
        adjacency[constantTable[54]][constantTable[33]] = (short) constantTable[52];
        adjacency[constantTable[189]] = new short[constantTable[1]];
        adjacency[constantTable[189]][constantTable[2]] = (short) constantTable[54];
        adjacency[constantTable[189]][constantTable[32]] = (short) constantTable[112];
        adjacency[constantTable[190]] = new short[constantTable[1]];
        adjacency[constantTable[190]][constantTable[2]] = (short) constantTable[54];
        adjacency[constantTable[190]][constantTable[32]] = (short) constantTable[112];
        adjacency[constantTable[113]] = new short[constantTable[1]];
        adjacency[constantTable[113]][constantTable[2]] = (short) constantTable[54];
        adjacency[constantTable[113]][constantTable[32]] = (short) constantTable[112];
        adjacency[constantTable[112]] = new short[constantTable[3]];
        adjacency[constantTable[112]][constantTable[2]] = (short) constantTable[113];
        adjacency[constantTable[112]][constantTable[32]] = (short) constantTable[190];
        adjacency[constantTable[112]][constantTable[1]] = (short) constantTable[189];
        adjacency[constantTable[112]][constantTable[33]] = (short) constantTable[120];
        adjacency[constantTable[84]] = new short[constantTable[32]];
        adjacency[constantTable[84]][constantTable[2]] = (short) constantTable[85];
        adjacency[constantTable[85]] = new short[constantTable[1]];
        adjacency[constantTable[85]][constantTable[2]] = (short) constantTable[84];
        adjacency[constantTable[85]][constantTable[32]] = (short) constantTable[86];
        adjacency[constantTable[86]] = new short[constantTable[1]];
        adjacency[constantTable[86]][constantTable[2]] = (short) constantTable[85];
        adjacency[constantTable[86]][constantTable[32]] = (short) constantTable[65];
        adjacency[constantTable[65]] = new short[constantTable[32]];
        adjacency[constantTable[65]][constantTable[2]] = (short) constantTable[86];
        adjacency[constantTable[87]] = new short[constantTable[2]];
        adjacency[constantTable[26]] = new short[constantTable[2]];
        adjacency[constantTable[91]] = new short[constantTable[2]];
        adjacency[constantTable[92]] = new short[constantTable[2]];
        adjacency[constantTable[107]] = new short[constantTable[2]];
        // constantTable[93], [90], [108] and [191] each have a one-slot row pointing only at
        // constantTable[109]. That row lists all four back.
        adjacency[constantTable[93]] = new short[constantTable[32]];
        adjacency[constantTable[93]][constantTable[2]] = (short) constantTable[109];
        adjacency[constantTable[90]] = new short[constantTable[32]];
        adjacency[constantTable[90]][constantTable[2]] = (short) constantTable[109];
        adjacency[constantTable[108]] = new short[constantTable[32]];
        adjacency[constantTable[108]][constantTable[2]] = (short) constantTable[109];
        adjacency[constantTable[191]] = new short[constantTable[32]];
        adjacency[constantTable[191]][constantTable[2]] = (short) constantTable[109];
        adjacency[constantTable[109]] = new short[constantTable[3]];
        adjacency[constantTable[109]][constantTable[2]] = (short) constantTable[93];
        adjacency[constantTable[109]][constantTable[32]] = (short) constantTable[90];
        adjacency[constantTable[109]][constantTable[1]] = (short) constantTable[108];
        adjacency[constantTable[109]][constantTable[33]] = (short) constantTable[191];
        // A chain from constantTable[110] through [116], [118], [111], [123], [192] to [196]. Each
        // inner node lists its predecessor first and its successor second. The one-slot rows at
        // both ends point only inward.
        adjacency[constantTable[110]] = new short[constantTable[32]];
        adjacency[constantTable[110]][constantTable[2]] = (short) constantTable[116];
        adjacency[constantTable[116]] = new short[constantTable[1]];
        adjacency[constantTable[116]][constantTable[2]] = (short) constantTable[110];
        adjacency[constantTable[116]][constantTable[32]] = (short) constantTable[118];
        adjacency[constantTable[118]] = new short[constantTable[1]];
        adjacency[constantTable[118]][constantTable[2]] = (short) constantTable[116];
        adjacency[constantTable[118]][constantTable[32]] = (short) constantTable[111];
        adjacency[constantTable[111]] = new short[constantTable[1]];
        adjacency[constantTable[111]][constantTable[2]] = (short) constantTable[118];
        adjacency[constantTable[111]][constantTable[32]] = (short) constantTable[123];
        adjacency[constantTable[123]] = new short[constantTable[1]];
        adjacency[constantTable[123]][constantTable[2]] = (short) constantTable[111];
        adjacency[constantTable[123]][constantTable[32]] = (short) constantTable[192];
        adjacency[constantTable[192]] = new short[constantTable[1]];
        adjacency[constantTable[192]][constantTable[2]] = (short) constantTable[123];
        adjacency[constantTable[192]][constantTable[32]] = (short) constantTable[193];
        adjacency[constantTable[193]] = new short[constantTable[1]];
        adjacency[constantTable[193]][constantTable[2]] = (short) constantTable[192];
        adjacency[constantTable[193]][constantTable[32]] = (short) constantTable[194];
        adjacency[constantTable[194]] = new short[constantTable[1]];
        adjacency[constantTable[194]][constantTable[2]] = (short) constantTable[193];
        adjacency[constantTable[194]][constantTable[32]] = (short) constantTable[195];
        adjacency[constantTable[195]] = new short[constantTable[1]];
        adjacency[constantTable[195]][constantTable[2]] = (short) constantTable[194];
        adjacency[constantTable[195]][constantTable[32]] = (short) constantTable[196];
        adjacency[constantTable[196]] = new short[constantTable[32]];
        adjacency[constantTable[196]][constantTable[2]] = (short) constantTable[195];
        adjacency[constantTable[174]] = new short[constantTable[2]];
        adjacency[constantTable[139]] = new short[constantTable[2]];
        adjacency[constantTable[197]] = new short[constantTable[2]];
        adjacency[constantTable[198]] = new short[constantTable[2]];
        adjacency[constantTable[199]] = new short[constantTable[2]];
        adjacency[constantTable[200]] = new short[constantTable[2]];
        adjacency[constantTable[201]] = new short[constantTable[2]];
        adjacency[constantTable[202]] = new short[constantTable[2]];
        // constantTable[156], [157] and [158] each list the other two, so any of them leads to
        // both others in one step.
        adjacency[constantTable[156]] = new short[constantTable[1]];
        adjacency[constantTable[156]][constantTable[2]] = (short) constantTable[157];
        adjacency[constantTable[156]][constantTable[32]] = (short) constantTable[158];
        adjacency[constantTable[157]] = new short[constantTable[1]];
        adjacency[constantTable[157]][constantTable[2]] = (short) constantTable[156];
        adjacency[constantTable[157]][constantTable[32]] = (short) constantTable[158];
        adjacency[constantTable[158]] = new short[constantTable[1]];
        adjacency[constantTable[158]][constantTable[2]] = (short) constantTable[157];
        adjacency[constantTable[158]][constantTable[32]] = (short) constantTable[156];
        mapWidth = constantTable[132];
        // Both flags come from the same entry, so they always start equal. Any nonzero value there
        // starts both as true.
        running = constantTable[2] != 0;
        paused = constantTable[2] != 0;
        // Created once during class initialization, so it exists before any code outside this
        // block can synchronize on it.
        lock = new Object();
        // Allocated with the same length entry as adjacency, so the loop below covers exactly the
        // node indices.
        levelData = new byte[constantTable[177]][];
        // Read each level's bytes from its numbered resource; a missing resource leaves its entry null.
        for (int i = constantTable[2]; i < constantTable[177]; ++i) {
            InputStream stream = null;
            try {
                // Resources are looked up through String.class. A name without a leading slash
                // therefore resolves inside the java/lang package path, so the prefix decides
                // where level files are found. If no resource exists, stream stays null, and the
                // next line's NullPointerException is swallowed by the empty catch.
                stream = "".getClass().getResourceAsStream(levelResourcePrefix.concat(String.valueOf(i)));
                // The array length comes from available(). A resource that reports 0 gives an
                // empty array, not a null entry.
                levelData[i] = new byte[stream.available()];
                stream.read(levelData[i]);
                stream.close();
            } catch (Exception e) {
            } finally {
                // Runs whether or not the stream was already closed or ever opened. The inner
                // catch absorbs whatever a null stream or a repeated close throws, so one bad
                // index never stops the loop from trying the next.
                try {
                    stream.close();
                } catch (Exception e1) {
                }
            }
        }
        // Both arrays use the same length entry, so an index valid for frames is valid for
        // tileImages.
        frames = new Image[constantTable[6]];
        tileImages = new Image[constantTable[6]];
    }

}
