package game24;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Holds all map, image and link-table state as static fields, so there is exactly one copy per
 * application. Everything is built by the static initializer the first time the class is touched.
 * Any exception escaping that block leaves the class unusable for the rest of the run.
 */
public final class TileMap {

    private static Image bgImage,
            edgeImage,
            overlayImage,
            frameImage,
            borderImage,
            panelImage,
            cursorImage;
    public static Image iconImage;
    private static Image[] animFrames;
    private static Image[] tileImages;
    /**
     * Same length as neighbors, distances and prevStep, so one index addresses a row in all four
     * arrays.
     */
    private static boolean[] visible;
    /**
     * One byte array per index up to the same bound as neighbors. A slot stays null when its
     * resource could not be opened.
     */
    private static byte[][] levelData;

    private static String shadowPath, imageSuffix, imagePrefixA, imagePrefixB, resourcePrefix,
            layerPath, overlayPath, edgePath, constantSource, dataPath;
    public static String currentLevelName,
            statusText;
    public static String[] labels;

    public static int accelX,
            accelY,
            velocityX,
            coinCount;
    public static int velocityY;
    private static int scrollX,
            scrollY,
            animTimer,
            animFrame,
            fadeLevel,
            fadeStep,
            loadStep,
            rowOffset,
            columnOffset,
            blinkTimer,
            guardValue,
            bufferOffset;
    public static int playerX,
            playerY,
            cameraY,
            remapHeight,
            viewWidth,
            viewHeight,
            posI,
            scoreTotal,
            levelIndex,
            frameCount,
            mapRowCount,
            tickCount;
    public static short currentIndex,
            currentLayer;
    public static byte tileSize,
            stateFlags,
            moveDirection,
            lastDirection;
    public static char[] glyphChars;
    public static int[] scoreTable;
    /**
     * Only the slots at the indices held in constantTable[2] and constantTable[32] are set. Every
     * other slot keeps the int default.
     */
    private static int[] spawnPoints;
    private static int[] distances;
    private static int[] constantTable;
    private static short[] prevStep;
    /**
     * Jagged table: each row lists, as shorts, indices of other rows in this same table. Row
     * lengths differ, and each row is sized to exactly the number of slots written into it.
     */
    private static short[][] neighbors;
    public static SyncTable game;
    public static SyncTable secondaryBank;
    public static Vector pendingMessages;
    public static boolean frameWaiting,
            musicEnabled;
    /**
     * Created inside the static initializer, so it already exists before any other static member
     * can synchronize on it.
     */
    private static Object lock;

    // Populate data structures
    static {
        // Both tables must be filled first. Every later statement reads constantTable, and the
        // resource loop reads resourcePrefix.
        initStringPool();
        initConstantTable();
        // The narrowing cast keeps only the low eight bits. For example, a table value of 200
        // would come out as -56 and 300 as 44.
        tileSize = (byte) constantTable[114];
        currentLevelName = null;
        // statusText starts as a non-null empty string, while currentLevelName starts as null. A
        // check for "no level yet" therefore has to test for null, not for length.
        statusText = "";
        pendingMessages = new Vector();
        game = new SyncTable();
        secondaryBank = new SyncTable();
        // Equals the length given to spawnPoints on the next line, so both read the same count.
        mapRowCount = constantTable[1];
        spawnPoints = new int[constantTable[1]];
        // The two slot indices used here are the same pair that forms the first two slots of every
        // neighbor row. The length in constantTable[1] must be larger than both, or the store
        // throws during class init.
        spawnPoints[constantTable[2]] = constantTable[175];
        spawnPoints[constantTable[32]] = constantTable[176];
        // These four arrays share the length constantTable[177], and the resource loop below uses
        // the same bound. Changing the count in one place without the others breaks the shared
        // indexing.
        neighbors = new short[constantTable[177]][];
        visible = new boolean[constantTable[177]];
        distances = new int[constantTable[177]];
        TileMap.prevStep = new short[constantTable[177]];
        // Slots are always filled in the same order of index constants: [2], [32], [1], [33], [3],
        // [5], [6], [7], [8], [34], [27], [28], [0]. A row's length constant must cover every slot
        // index written into it. Otherwise ArrayIndexOutOfBoundsException is thrown here, surfaces
        // as ExceptionInInitializerError, and leaves TileMap unloadable.
        neighbors[constantTable[2]] = new short[constantTable[32]];
        neighbors[constantTable[2]][constantTable[2]] = (short) constantTable[133];
        // Rows constantTable[32], [133] and [100] share one 13-entry layout. Each starts with its
        // own two chain links, then names the other two of these rows, then the same nine targets
        // in the same order: [47], [50], [121], [88], [84], [156], [110], [83], [36]. Adding or
        // removing a shared target means editing all three rows.
        neighbors[constantTable[32]] = new short[constantTable[30]];
        neighbors[constantTable[32]][constantTable[2]] = (short) constantTable[1];
        neighbors[constantTable[32]][constantTable[32]] = (short) constantTable[33];
        neighbors[constantTable[32]][constantTable[1]] = (short) constantTable[133];
        neighbors[constantTable[32]][constantTable[33]] = (short) constantTable[100];
        neighbors[constantTable[32]][constantTable[3]] = (short) constantTable[47];
        neighbors[constantTable[32]][constantTable[5]] = (short) constantTable[50];
        neighbors[constantTable[32]][constantTable[6]] = (short) constantTable[121];
        neighbors[constantTable[32]][constantTable[7]] = (short) constantTable[88];
        neighbors[constantTable[32]][constantTable[8]] = (short) constantTable[84];
        neighbors[constantTable[32]][constantTable[34]] = (short) constantTable[156];
        neighbors[constantTable[32]][constantTable[27]] = (short) constantTable[110];
        neighbors[constantTable[32]][constantTable[28]] = (short) constantTable[83];
        neighbors[constantTable[32]][constantTable[0]] = (short) constantTable[36];
        // A row sized by constantTable[1] holds two links, in slots [2] and [32].
        neighbors[constantTable[1]] = new short[constantTable[1]];
        neighbors[constantTable[1]][constantTable[2]] = (short) constantTable[6];
        neighbors[constantTable[1]][constantTable[32]] = (short) constantTable[32];
        neighbors[constantTable[33]] = new short[constantTable[1]];
        neighbors[constantTable[33]][constantTable[2]] = (short) constantTable[32];
        neighbors[constantTable[33]][constantTable[32]] = (short) constantTable[3];
        neighbors[constantTable[3]] = new short[constantTable[1]];
        neighbors[constantTable[3]][constantTable[2]] = (short) constantTable[33];
        neighbors[constantTable[3]][constantTable[32]] = (short) constantTable[5];
        neighbors[constantTable[5]] = new short[constantTable[1]];
        neighbors[constantTable[5]][constantTable[2]] = (short) constantTable[7];
        neighbors[constantTable[5]][constantTable[32]] = (short) constantTable[3];
        neighbors[constantTable[6]] = new short[constantTable[3]];
        neighbors[constantTable[6]][constantTable[2]] = (short) constantTable[7];
        neighbors[constantTable[6]][constantTable[32]] = (short) constantTable[1];
        neighbors[constantTable[6]][constantTable[1]] = (short) constantTable[56];
        neighbors[constantTable[6]][constantTable[33]] = (short) constantTable[57];
        neighbors[constantTable[7]] = new short[constantTable[33]];
        neighbors[constantTable[7]][constantTable[2]] = (short) constantTable[6];
        neighbors[constantTable[7]][constantTable[32]] = (short) constantTable[5];
        neighbors[constantTable[7]][constantTable[1]] = (short) constantTable[8];
        neighbors[constantTable[8]] = new short[constantTable[1]];
        neighbors[constantTable[8]][constantTable[2]] = (short) constantTable[7];
        neighbors[constantTable[8]][constantTable[32]] = (short) constantTable[34];
        neighbors[constantTable[34]] = new short[constantTable[1]];
        neighbors[constantTable[34]][constantTable[2]] = (short) constantTable[8];
        neighbors[constantTable[34]][constantTable[32]] = (short) constantTable[27];
        // Rows [27], [63], [44], [29], [59], [38] and [137] form a group of nine-entry rows. Each
        // lists its two chain links first, then the other six group members and [110]. Editing the
        // group means keeping all seven rows in step.
        neighbors[constantTable[27]] = new short[constantTable[34]];
        neighbors[constantTable[27]][constantTable[2]] = (short) constantTable[34];
        neighbors[constantTable[27]][constantTable[32]] = (short) constantTable[28];
        neighbors[constantTable[27]][constantTable[1]] = (short) constantTable[63];
        neighbors[constantTable[27]][constantTable[33]] = (short) constantTable[44];
        neighbors[constantTable[27]][constantTable[3]] = (short) constantTable[29];
        neighbors[constantTable[27]][constantTable[5]] = (short) constantTable[59];
        neighbors[constantTable[27]][constantTable[6]] = (short) constantTable[38];
        neighbors[constantTable[27]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[27]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[28]] = new short[constantTable[1]];
        neighbors[constantTable[28]][constantTable[2]] = (short) constantTable[0];
        neighbors[constantTable[28]][constantTable[32]] = (short) constantTable[27];
        neighbors[constantTable[0]] = new short[constantTable[1]];
        neighbors[constantTable[0]][constantTable[2]] = (short) constantTable[28];
        neighbors[constantTable[0]][constantTable[32]] = (short) constantTable[14];
        neighbors[constantTable[30]] = new short[constantTable[1]];
        neighbors[constantTable[30]][constantTable[2]] = (short) constantTable[14];
        neighbors[constantTable[30]][constantTable[32]] = (short) constantTable[37];
        neighbors[constantTable[37]] = new short[constantTable[1]];
        neighbors[constantTable[37]][constantTable[2]] = (short) constantTable[30];
        neighbors[constantTable[37]][constantTable[32]] = (short) constantTable[4];
        neighbors[constantTable[4]] = new short[constantTable[1]];
        neighbors[constantTable[4]][constantTable[2]] = (short) constantTable[37];
        neighbors[constantTable[4]][constantTable[32]] = (short) constantTable[62];
        neighbors[constantTable[62]] = new short[constantTable[1]];
        neighbors[constantTable[62]][constantTable[2]] = (short) constantTable[4];
        neighbors[constantTable[62]][constantTable[32]] = (short) constantTable[63];
        neighbors[constantTable[63]] = new short[constantTable[34]];
        neighbors[constantTable[63]][constantTable[2]] = (short) constantTable[62];
        neighbors[constantTable[63]][constantTable[32]] = (short) constantTable[64];
        neighbors[constantTable[63]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[63]][constantTable[33]] = (short) constantTable[44];
        neighbors[constantTable[63]][constantTable[3]] = (short) constantTable[29];
        neighbors[constantTable[63]][constantTable[5]] = (short) constantTable[59];
        neighbors[constantTable[63]][constantTable[6]] = (short) constantTable[38];
        neighbors[constantTable[63]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[63]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[64]] = new short[constantTable[1]];
        neighbors[constantTable[64]][constantTable[2]] = (short) constantTable[63];
        neighbors[constantTable[64]][constantTable[32]] = (short) constantTable[66];
        neighbors[constantTable[66]] = new short[constantTable[1]];
        neighbors[constantTable[66]][constantTable[2]] = (short) constantTable[64];
        neighbors[constantTable[66]][constantTable[32]] = (short) constantTable[15];
        // This single-slot row only links back to [6], so nothing continues past it.
        neighbors[constantTable[56]] = new short[constantTable[32]];
        neighbors[constantTable[56]][constantTable[2]] = (short) constantTable[6];
        neighbors[constantTable[57]] = new short[constantTable[1]];
        neighbors[constantTable[57]][constantTable[2]] = (short) constantTable[44];
        neighbors[constantTable[57]][constantTable[32]] = (short) constantTable[6];
        neighbors[constantTable[44]] = new short[constantTable[34]];
        neighbors[constantTable[44]][constantTable[2]] = (short) constantTable[58];
        neighbors[constantTable[44]][constantTable[32]] = (short) constantTable[57];
        neighbors[constantTable[44]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[44]][constantTable[33]] = (short) constantTable[63];
        neighbors[constantTable[44]][constantTable[3]] = (short) constantTable[29];
        neighbors[constantTable[44]][constantTable[5]] = (short) constantTable[59];
        neighbors[constantTable[44]][constantTable[6]] = (short) constantTable[38];
        neighbors[constantTable[44]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[44]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[58]] = new short[constantTable[33]];
        neighbors[constantTable[58]][constantTable[2]] = (short) constantTable[44];
        neighbors[constantTable[58]][constantTable[32]] = (short) constantTable[178];
        neighbors[constantTable[58]][constantTable[1]] = (short) constantTable[119];
        neighbors[constantTable[114]] = new short[constantTable[1]];
        neighbors[constantTable[114]][constantTable[2]] = (short) constantTable[16];
        neighbors[constantTable[114]][constantTable[32]] = (short) constantTable[9];
        neighbors[constantTable[119]] = new short[constantTable[1]];
        neighbors[constantTable[119]][constantTable[2]] = (short) constantTable[58];
        neighbors[constantTable[119]][constantTable[32]] = (short) constantTable[122];
        neighbors[constantTable[122]] = new short[constantTable[1]];
        neighbors[constantTable[122]][constantTable[2]] = (short) constantTable[133];
        neighbors[constantTable[122]][constantTable[32]] = (short) constantTable[119];
        // Mirror of row [32]: its slots from [1] onward name the other two hub rows and the same
        // nine shared targets, in the same order.
        neighbors[constantTable[133]] = new short[constantTable[30]];
        neighbors[constantTable[133]][constantTable[2]] = (short) constantTable[122];
        neighbors[constantTable[133]][constantTable[32]] = (short) constantTable[170];
        neighbors[constantTable[133]][constantTable[1]] = (short) constantTable[32];
        neighbors[constantTable[133]][constantTable[33]] = (short) constantTable[100];
        neighbors[constantTable[133]][constantTable[3]] = (short) constantTable[47];
        neighbors[constantTable[133]][constantTable[5]] = (short) constantTable[50];
        neighbors[constantTable[133]][constantTable[6]] = (short) constantTable[121];
        neighbors[constantTable[133]][constantTable[7]] = (short) constantTable[88];
        neighbors[constantTable[133]][constantTable[8]] = (short) constantTable[84];
        neighbors[constantTable[133]][constantTable[34]] = (short) constantTable[156];
        neighbors[constantTable[133]][constantTable[27]] = (short) constantTable[110];
        neighbors[constantTable[133]][constantTable[28]] = (short) constantTable[83];
        neighbors[constantTable[133]][constantTable[0]] = (short) constantTable[36];
        neighbors[constantTable[170]] = new short[constantTable[1]];
        neighbors[constantTable[170]][constantTable[2]] = (short) constantTable[133];
        neighbors[constantTable[170]][constantTable[32]] = (short) constantTable[134];
        neighbors[constantTable[155]] = new short[constantTable[1]];
        neighbors[constantTable[155]][constantTable[2]] = (short) constantTable[134];
        neighbors[constantTable[155]][constantTable[32]] = (short) constantTable[61];
        neighbors[constantTable[61]] = new short[constantTable[1]];
        neighbors[constantTable[61]][constantTable[2]] = (short) constantTable[155];
        neighbors[constantTable[61]][constantTable[32]] = (short) constantTable[179];
        neighbors[constantTable[179]] = new short[constantTable[1]];
        neighbors[constantTable[179]][constantTable[2]] = (short) constantTable[29];
        neighbors[constantTable[179]][constantTable[32]] = (short) constantTable[61];
        neighbors[constantTable[29]] = new short[constantTable[34]];
        neighbors[constantTable[29]][constantTable[2]] = (short) constantTable[179];
        neighbors[constantTable[29]][constantTable[32]] = (short) constantTable[55];
        neighbors[constantTable[29]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[29]][constantTable[33]] = (short) constantTable[63];
        neighbors[constantTable[29]][constantTable[3]] = (short) constantTable[44];
        neighbors[constantTable[29]][constantTable[5]] = (short) constantTable[59];
        neighbors[constantTable[29]][constantTable[6]] = (short) constantTable[38];
        neighbors[constantTable[29]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[29]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[69]] = new short[constantTable[1]];
        neighbors[constantTable[69]][constantTable[2]] = (short) constantTable[55];
        neighbors[constantTable[69]][constantTable[32]] = (short) constantTable[70];
        neighbors[constantTable[70]] = new short[constantTable[1]];
        neighbors[constantTable[70]][constantTable[2]] = (short) constantTable[67];
        neighbors[constantTable[70]][constantTable[32]] = (short) constantTable[69];
        neighbors[constantTable[67]] = new short[constantTable[1]];
        neighbors[constantTable[67]][constantTable[2]] = (short) constantTable[70];
        neighbors[constantTable[67]][constantTable[32]] = (short) constantTable[180];
        neighbors[constantTable[9]] = new short[constantTable[1]];
        neighbors[constantTable[9]][constantTable[2]] = (short) constantTable[45];
        neighbors[constantTable[9]][constantTable[32]] = (short) constantTable[114];
        // Single back-link row: [45] leads only to [9], so it ends the chain [16], [114], [9],
        // [45].
        neighbors[constantTable[45]] = new short[constantTable[32]];
        neighbors[constantTable[45]][constantTable[2]] = (short) constantTable[9];
        neighbors[constantTable[59]] = new short[constantTable[34]];
        neighbors[constantTable[59]][constantTable[2]] = (short) constantTable[98];
        neighbors[constantTable[59]][constantTable[32]] = (short) constantTable[17];
        neighbors[constantTable[59]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[59]][constantTable[33]] = (short) constantTable[63];
        neighbors[constantTable[59]][constantTable[3]] = (short) constantTable[44];
        neighbors[constantTable[59]][constantTable[5]] = (short) constantTable[29];
        neighbors[constantTable[59]][constantTable[6]] = (short) constantTable[38];
        neighbors[constantTable[59]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[59]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[60]] = new short[constantTable[33]];
        neighbors[constantTable[60]][constantTable[2]] = (short) constantTable[100];
        neighbors[constantTable[60]][constantTable[32]] = (short) constantTable[136];
        neighbors[constantTable[60]][constantTable[1]] = (short) constantTable[127];
        neighbors[constantTable[127]] = new short[constantTable[33]];
        neighbors[constantTable[127]][constantTable[2]] = (short) constantTable[60];
        neighbors[constantTable[127]][constantTable[32]] = (short) constantTable[97];
        neighbors[constantTable[127]][constantTable[1]] = (short) constantTable[128];
        neighbors[constantTable[128]] = new short[constantTable[33]];
        neighbors[constantTable[128]][constantTable[2]] = (short) constantTable[181];
        neighbors[constantTable[128]][constantTable[32]] = (short) constantTable[127];
        neighbors[constantTable[128]][constantTable[1]] = (short) constantTable[38];
        neighbors[constantTable[181]] = new short[constantTable[1]];
        neighbors[constantTable[181]][constantTable[2]] = (short) constantTable[138];
        neighbors[constantTable[181]][constantTable[32]] = (short) constantTable[128];
        neighbors[constantTable[38]] = new short[constantTable[34]];
        neighbors[constantTable[38]][constantTable[2]] = (short) constantTable[128];
        neighbors[constantTable[38]][constantTable[32]] = (short) constantTable[39];
        neighbors[constantTable[38]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[38]][constantTable[33]] = (short) constantTable[63];
        neighbors[constantTable[38]][constantTable[3]] = (short) constantTable[44];
        neighbors[constantTable[38]][constantTable[5]] = (short) constantTable[29];
        neighbors[constantTable[38]][constantTable[6]] = (short) constantTable[59];
        neighbors[constantTable[38]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[38]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[39]] = new short[constantTable[1]];
        neighbors[constantTable[39]][constantTable[2]] = (short) constantTable[38];
        neighbors[constantTable[39]][constantTable[32]] = (short) constantTable[40];
        neighbors[constantTable[40]] = new short[constantTable[1]];
        neighbors[constantTable[40]][constantTable[2]] = (short) constantTable[39];
        neighbors[constantTable[40]][constantTable[32]] = (short) constantTable[182];
        neighbors[constantTable[136]] = new short[constantTable[33]];
        neighbors[constantTable[136]][constantTable[2]] = (short) constantTable[96];
        neighbors[constantTable[136]][constantTable[32]] = (short) constantTable[60];
        neighbors[constantTable[136]][constantTable[1]] = (short) constantTable[183];
        neighbors[constantTable[183]] = new short[constantTable[1]];
        neighbors[constantTable[183]][constantTable[2]] = (short) constantTable[136];
        neighbors[constantTable[183]][constantTable[32]] = (short) constantTable[137];
        neighbors[constantTable[137]] = new short[constantTable[34]];
        neighbors[constantTable[137]][constantTable[2]] = (short) constantTable[183];
        neighbors[constantTable[137]][constantTable[32]] = (short) constantTable[10];
        neighbors[constantTable[137]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[137]][constantTable[33]] = (short) constantTable[63];
        neighbors[constantTable[137]][constantTable[3]] = (short) constantTable[44];
        neighbors[constantTable[137]][constantTable[5]] = (short) constantTable[29];
        neighbors[constantTable[137]][constantTable[6]] = (short) constantTable[59];
        neighbors[constantTable[137]][constantTable[7]] = (short) constantTable[38];
        neighbors[constantTable[137]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[184]] = new short[constantTable[1]];
        neighbors[constantTable[184]][constantTable[2]] = (short) constantTable[10];
        neighbors[constantTable[184]][constantTable[32]] = (short) constantTable[11];
        neighbors[constantTable[10]] = new short[constantTable[1]];
        neighbors[constantTable[10]][constantTable[2]] = (short) constantTable[137];
        neighbors[constantTable[10]][constantTable[32]] = (short) constantTable[184];
        neighbors[constantTable[11]] = new short[constantTable[1]];
        neighbors[constantTable[11]][constantTable[2]] = (short) constantTable[141];
        neighbors[constantTable[11]][constantTable[32]] = (short) constantTable[184];
        neighbors[constantTable[141]] = new short[constantTable[1]];
        neighbors[constantTable[141]][constantTable[2]] = (short) constantTable[11];
        neighbors[constantTable[141]][constantTable[32]] = (short) constantTable[31];
        neighbors[constantTable[182]] = new short[constantTable[1]];
        neighbors[constantTable[182]][constantTable[2]] = (short) constantTable[46];
        neighbors[constantTable[182]][constantTable[32]] = (short) constantTable[40];
        neighbors[constantTable[46]] = new short[constantTable[1]];
        neighbors[constantTable[46]][constantTable[2]] = (short) constantTable[12];
        neighbors[constantTable[46]][constantTable[32]] = (short) constantTable[182];
        neighbors[constantTable[12]] = new short[constantTable[32]];
        neighbors[constantTable[12]][constantTable[2]] = (short) constantTable[46];
        neighbors[constantTable[13]] = new short[constantTable[32]];
        neighbors[constantTable[13]][constantTable[2]] = (short) constantTable[100];
        neighbors[constantTable[14]] = new short[constantTable[1]];
        neighbors[constantTable[14]][constantTable[2]] = (short) constantTable[0];
        neighbors[constantTable[14]][constantTable[32]] = (short) constantTable[30];
        neighbors[constantTable[15]] = new short[constantTable[32]];
        neighbors[constantTable[15]][constantTable[2]] = (short) constantTable[66];
        neighbors[constantTable[16]] = new short[constantTable[1]];
        neighbors[constantTable[16]][constantTable[2]] = (short) constantTable[17];
        neighbors[constantTable[16]][constantTable[32]] = (short) constantTable[114];
        neighbors[constantTable[134]] = new short[constantTable[1]];
        neighbors[constantTable[134]][constantTable[2]] = (short) constantTable[170];
        neighbors[constantTable[134]][constantTable[32]] = (short) constantTable[155];
        neighbors[constantTable[55]] = new short[constantTable[1]];
        neighbors[constantTable[55]][constantTable[2]] = (short) constantTable[69];
        neighbors[constantTable[55]][constantTable[32]] = (short) constantTable[29];
        neighbors[constantTable[138]] = new short[constantTable[32]];
        neighbors[constantTable[138]][constantTable[2]] = (short) constantTable[181];
        neighbors[constantTable[96]] = new short[constantTable[32]];
        neighbors[constantTable[96]][constantTable[2]] = (short) constantTable[136];
        neighbors[constantTable[31]] = new short[constantTable[32]];
        neighbors[constantTable[31]][constantTable[2]] = (short) constantTable[141];
        neighbors[constantTable[97]] = new short[constantTable[32]];
        neighbors[constantTable[97]][constantTable[2]] = (short) constantTable[127];
        neighbors[constantTable[180]] = new short[constantTable[1]];
        neighbors[constantTable[180]][constantTable[2]] = (short) constantTable[98];
        neighbors[constantTable[180]][constantTable[32]] = (short) constantTable[67];
        neighbors[constantTable[98]] = new short[constantTable[1]];
        neighbors[constantTable[98]][constantTable[2]] = (short) constantTable[180];
        neighbors[constantTable[98]][constantTable[32]] = (short) constantTable[59];
        neighbors[constantTable[17]] = new short[constantTable[1]];
        neighbors[constantTable[17]][constantTable[2]] = (short) constantTable[16];
        neighbors[constantTable[17]][constantTable[32]] = (short) constantTable[59];
        neighbors[constantTable[178]] = new short[constantTable[1]];
        neighbors[constantTable[178]][constantTable[2]] = (short) constantTable[18];
        neighbors[constantTable[178]][constantTable[32]] = (short) constantTable[58];
        neighbors[constantTable[18]] = new short[constantTable[1]];
        neighbors[constantTable[18]][constantTable[2]] = (short) constantTable[178];
        neighbors[constantTable[18]][constantTable[32]] = (short) constantTable[99];
        neighbors[constantTable[99]] = new short[constantTable[1]];
        neighbors[constantTable[99]][constantTable[2]] = (short) constantTable[100];
        neighbors[constantTable[99]][constantTable[32]] = (short) constantTable[18];
        // Third hub row. It repeats the layout of rows [32] and [133] with its own chain links
        // [99] and [60] in front.
        neighbors[constantTable[100]] = new short[constantTable[30]];
        neighbors[constantTable[100]][constantTable[2]] = (short) constantTable[99];
        neighbors[constantTable[100]][constantTable[32]] = (short) constantTable[60];
        neighbors[constantTable[100]][constantTable[1]] = (short) constantTable[32];
        neighbors[constantTable[100]][constantTable[33]] = (short) constantTable[133];
        neighbors[constantTable[100]][constantTable[3]] = (short) constantTable[47];
        neighbors[constantTable[100]][constantTable[5]] = (short) constantTable[50];
        neighbors[constantTable[100]][constantTable[6]] = (short) constantTable[121];
        neighbors[constantTable[100]][constantTable[7]] = (short) constantTable[88];
        neighbors[constantTable[100]][constantTable[8]] = (short) constantTable[84];
        neighbors[constantTable[100]][constantTable[34]] = (short) constantTable[156];
        neighbors[constantTable[100]][constantTable[27]] = (short) constantTable[110];
        neighbors[constantTable[100]][constantTable[28]] = (short) constantTable[83];
        neighbors[constantTable[100]][constantTable[0]] = (short) constantTable[36];
        // One-way link: row [19] names [32], but row [32] never names [19].
        neighbors[constantTable[19]] = new short[constantTable[32]];
        neighbors[constantTable[19]][constantTable[2]] = (short) constantTable[32];
        // Rows sized by constantTable[2] get no entries. They are still allocated, so a reader
        // sees an empty row instead of a null one.
        neighbors[constantTable[20]] = new short[constantTable[2]];
        neighbors[constantTable[21]] = new short[constantTable[2]];
        neighbors[constantTable[42]] = new short[constantTable[2]];
        neighbors[constantTable[22]] = new short[constantTable[2]];
        neighbors[constantTable[23]] = new short[constantTable[2]];
        neighbors[constantTable[35]] = new short[constantTable[2]];
        // Row [36] fans out into three chains: [135]-[101]-[103], [74]-[102]-[95] and
        // [75]-[185]-[186]. All three end at [187], whose row is empty, so [187] is reachable but
        // names nothing.
        neighbors[constantTable[36]] = new short[constantTable[33]];
        neighbors[constantTable[36]][constantTable[2]] = (short) constantTable[135];
        neighbors[constantTable[36]][constantTable[32]] = (short) constantTable[74];
        neighbors[constantTable[36]][constantTable[1]] = (short) constantTable[75];
        neighbors[constantTable[135]] = new short[constantTable[1]];
        neighbors[constantTable[135]][constantTable[2]] = (short) constantTable[36];
        neighbors[constantTable[135]][constantTable[32]] = (short) constantTable[101];
        neighbors[constantTable[74]] = new short[constantTable[1]];
        neighbors[constantTable[74]][constantTable[2]] = (short) constantTable[36];
        neighbors[constantTable[74]][constantTable[32]] = (short) constantTable[102];
        neighbors[constantTable[75]] = new short[constantTable[1]];
        neighbors[constantTable[75]][constantTable[2]] = (short) constantTable[36];
        neighbors[constantTable[75]][constantTable[32]] = (short) constantTable[185];
        neighbors[constantTable[101]] = new short[constantTable[1]];
        neighbors[constantTable[101]][constantTable[2]] = (short) constantTable[135];
        neighbors[constantTable[101]][constantTable[32]] = (short) constantTable[103];
        neighbors[constantTable[102]] = new short[constantTable[1]];
        neighbors[constantTable[102]][constantTable[2]] = (short) constantTable[74];
        neighbors[constantTable[102]][constantTable[32]] = (short) constantTable[95];
        neighbors[constantTable[185]] = new short[constantTable[1]];
        neighbors[constantTable[185]][constantTable[2]] = (short) constantTable[75];
        neighbors[constantTable[185]][constantTable[32]] = (short) constantTable[186];
        neighbors[constantTable[103]] = new short[constantTable[1]];
        neighbors[constantTable[103]][constantTable[2]] = (short) constantTable[101];
        neighbors[constantTable[103]][constantTable[32]] = (short) constantTable[187];
        neighbors[constantTable[95]] = new short[constantTable[1]];
        neighbors[constantTable[95]][constantTable[2]] = (short) constantTable[102];
        neighbors[constantTable[95]][constantTable[32]] = (short) constantTable[187];
        neighbors[constantTable[186]] = new short[constantTable[1]];
        neighbors[constantTable[186]][constantTable[2]] = (short) constantTable[185];
        neighbors[constantTable[186]][constantTable[32]] = (short) constantTable[187];
        neighbors[constantTable[187]] = new short[constantTable[2]];
        neighbors[constantTable[47]] = new short[constantTable[32]];
        neighbors[constantTable[47]][constantTable[2]] = (short) constantTable[48];
        neighbors[constantTable[48]] = new short[constantTable[1]];
        neighbors[constantTable[48]][constantTable[2]] = (short) constantTable[47];
        neighbors[constantTable[48]][constantTable[32]] = (short) constantTable[49];
        neighbors[constantTable[49]] = new short[constantTable[32]];
        neighbors[constantTable[49]][constantTable[2]] = (short) constantTable[48];
        neighbors[constantTable[50]] = new short[constantTable[32]];
        neighbors[constantTable[50]][constantTable[2]] = (short) constantTable[115];
        neighbors[constantTable[115]] = new short[constantTable[1]];
        neighbors[constantTable[115]][constantTable[2]] = (short) constantTable[50];
        neighbors[constantTable[115]][constantTable[32]] = (short) constantTable[117];
        neighbors[constantTable[117]] = new short[constantTable[1]];
        neighbors[constantTable[117]][constantTable[2]] = (short) constantTable[115];
        neighbors[constantTable[117]][constantTable[32]] = (short) constantTable[51];
        neighbors[constantTable[51]] = new short[constantTable[32]];
        neighbors[constantTable[51]][constantTable[2]] = (short) constantTable[117];
        neighbors[constantTable[52]] = new short[constantTable[1]];
        neighbors[constantTable[52]][constantTable[2]] = (short) constantTable[76];
        neighbors[constantTable[52]][constantTable[32]] = (short) constantTable[54];
        // Rows [76] and [72] are joined by three two-step paths through [188], [77] and [78]. Each
        // middle row names both ends.
        neighbors[constantTable[76]] = new short[constantTable[3]];
        neighbors[constantTable[76]][constantTable[2]] = (short) constantTable[52];
        neighbors[constantTable[76]][constantTable[32]] = (short) constantTable[188];
        neighbors[constantTable[76]][constantTable[1]] = (short) constantTable[77];
        neighbors[constantTable[76]][constantTable[33]] = (short) constantTable[78];
        neighbors[constantTable[77]] = new short[constantTable[1]];
        neighbors[constantTable[77]][constantTable[2]] = (short) constantTable[76];
        neighbors[constantTable[77]][constantTable[32]] = (short) constantTable[72];
        neighbors[constantTable[188]] = new short[constantTable[1]];
        neighbors[constantTable[188]][constantTable[2]] = (short) constantTable[76];
        neighbors[constantTable[188]][constantTable[32]] = (short) constantTable[72];
        neighbors[constantTable[78]] = new short[constantTable[1]];
        neighbors[constantTable[78]][constantTable[2]] = (short) constantTable[76];
        neighbors[constantTable[78]][constantTable[32]] = (short) constantTable[72];
        neighbors[constantTable[72]] = new short[constantTable[3]];
        neighbors[constantTable[72]][constantTable[2]] = (short) constantTable[188];
        neighbors[constantTable[72]][constantTable[32]] = (short) constantTable[78];
        // [72] continues to [120], which leads on to [112]. That row is the join point of a
        // similar three-path diamond from [54] through [189], [190] and [113].
        neighbors[constantTable[72]][constantTable[1]] = (short) constantTable[120];
        neighbors[constantTable[72]][constantTable[33]] = (short) constantTable[77];
        neighbors[constantTable[120]] = new short[constantTable[1]];
        neighbors[constantTable[120]][constantTable[2]] = (short) constantTable[72];
        neighbors[constantTable[120]][constantTable[32]] = (short) constantTable[112];
        // Row [121] reaches [80] through three paths via [105], [104] and [79]. Row [80] names
        // only those three, not [121] itself.
        neighbors[constantTable[121]] = new short[constantTable[33]];
        neighbors[constantTable[121]][constantTable[2]] = (short) constantTable[105];
        neighbors[constantTable[121]][constantTable[32]] = (short) constantTable[104];
        neighbors[constantTable[121]][constantTable[1]] = (short) constantTable[79];
        neighbors[constantTable[104]] = new short[constantTable[1]];
        neighbors[constantTable[104]][constantTable[2]] = (short) constantTable[121];
        neighbors[constantTable[104]][constantTable[32]] = (short) constantTable[80];
        neighbors[constantTable[105]] = new short[constantTable[1]];
        neighbors[constantTable[105]][constantTable[2]] = (short) constantTable[121];
        neighbors[constantTable[105]][constantTable[32]] = (short) constantTable[80];
        neighbors[constantTable[79]] = new short[constantTable[1]];
        neighbors[constantTable[79]][constantTable[2]] = (short) constantTable[121];
        neighbors[constantTable[79]][constantTable[32]] = (short) constantTable[80];
        neighbors[constantTable[80]] = new short[constantTable[33]];
        neighbors[constantTable[80]][constantTable[2]] = (short) constantTable[104];
        neighbors[constantTable[80]][constantTable[32]] = (short) constantTable[105];
        neighbors[constantTable[80]][constantTable[1]] = (short) constantTable[79];
        neighbors[constantTable[81]] = new short[constantTable[2]];
        neighbors[constantTable[73]] = new short[constantTable[2]];
        // Rows [82] and [83] name only each other, a closed pair reachable from the hub rows
        // through [83].
        neighbors[constantTable[82]] = new short[constantTable[32]];
        neighbors[constantTable[82]][constantTable[2]] = (short) constantTable[83];
        neighbors[constantTable[83]] = new short[constantTable[32]];
        neighbors[constantTable[83]][constantTable[2]] = (short) constantTable[82];
        neighbors[constantTable[88]] = new short[constantTable[32]];
        neighbors[constantTable[88]][constantTable[2]] = (short) constantTable[89];
        neighbors[constantTable[89]] = new short[constantTable[1]];
        neighbors[constantTable[89]][constantTable[2]] = (short) constantTable[88];
        neighbors[constantTable[89]][constantTable[32]] = (short) constantTable[53];
        neighbors[constantTable[53]] = new short[constantTable[32]];
        neighbors[constantTable[53]][constantTable[2]] = (short) constantTable[89];
        neighbors[constantTable[24]] = new short[constantTable[2]];
        neighbors[constantTable[25]] = new short[constantTable[2]];
        neighbors[constantTable[106]] = new short[constantTable[2]];
        // Row [54] names [52], and row [52] names [54] back, linking this diamond to the one
        // around [76] and [72].
        neighbors[constantTable[54]] = new short[constantTable[3]];
        neighbors[constantTable[54]][constantTable[2]] = (short) constantTable[189];
        neighbors[constantTable[54]][constantTable[32]] = (short) constantTable[190];
        neighbors[constantTable[54]][constantTable[1]] = (short) constantTable[113];
        neighbors[constantTable[54]][constantTable[33]] = (short) constantTable[52];
        neighbors[constantTable[189]] = new short[constantTable[1]];
        neighbors[constantTable[189]][constantTable[2]] = (short) constantTable[54];
        neighbors[constantTable[189]][constantTable[32]] = (short) constantTable[112];
        neighbors[constantTable[190]] = new short[constantTable[1]];
        neighbors[constantTable[190]][constantTable[2]] = (short) constantTable[54];
        neighbors[constantTable[190]][constantTable[32]] = (short) constantTable[112];
        neighbors[constantTable[113]] = new short[constantTable[1]];
        neighbors[constantTable[113]][constantTable[2]] = (short) constantTable[54];
        neighbors[constantTable[113]][constantTable[32]] = (short) constantTable[112];
        neighbors[constantTable[112]] = new short[constantTable[3]];
        neighbors[constantTable[112]][constantTable[2]] = (short) constantTable[113];
        neighbors[constantTable[112]][constantTable[32]] = (short) constantTable[190];
        neighbors[constantTable[112]][constantTable[1]] = (short) constantTable[189];
        neighbors[constantTable[112]][constantTable[33]] = (short) constantTable[120];
        neighbors[constantTable[84]] = new short[constantTable[32]];
        neighbors[constantTable[84]][constantTable[2]] = (short) constantTable[85];
        neighbors[constantTable[85]] = new short[constantTable[1]];
        neighbors[constantTable[85]][constantTable[2]] = (short) constantTable[84];
        neighbors[constantTable[85]][constantTable[32]] = (short) constantTable[86];
        neighbors[constantTable[86]] = new short[constantTable[1]];
        neighbors[constantTable[86]][constantTable[2]] = (short) constantTable[85];
        neighbors[constantTable[86]][constantTable[32]] = (short) constantTable[65];
        neighbors[constantTable[65]] = new short[constantTable[32]];
        neighbors[constantTable[65]][constantTable[2]] = (short) constantTable[86];
        neighbors[constantTable[87]] = new short[constantTable[2]];
        neighbors[constantTable[26]] = new short[constantTable[2]];
        neighbors[constantTable[91]] = new short[constantTable[2]];
        neighbors[constantTable[92]] = new short[constantTable[2]];
        neighbors[constantTable[107]] = new short[constantTable[2]];
        // Rows [93], [90], [108] and [191] each name only [109], and row [109] names all four of
        // them: a star with [109] at its center.
        neighbors[constantTable[93]] = new short[constantTable[32]];
        neighbors[constantTable[93]][constantTable[2]] = (short) constantTable[109];
        neighbors[constantTable[90]] = new short[constantTable[32]];
        neighbors[constantTable[90]][constantTable[2]] = (short) constantTable[109];
        neighbors[constantTable[108]] = new short[constantTable[32]];
        neighbors[constantTable[108]][constantTable[2]] = (short) constantTable[109];
        neighbors[constantTable[191]] = new short[constantTable[32]];
        neighbors[constantTable[191]][constantTable[2]] = (short) constantTable[109];
        neighbors[constantTable[109]] = new short[constantTable[3]];
        neighbors[constantTable[109]][constantTable[2]] = (short) constantTable[93];
        neighbors[constantTable[109]][constantTable[32]] = (short) constantTable[90];
        neighbors[constantTable[109]][constantTable[1]] = (short) constantTable[108];
        neighbors[constantTable[109]][constantTable[33]] = (short) constantTable[191];
        // Entry point of a linear chain reached one-way from the group and hub rows, since no
        // chain row names them back. From [116] to [196] each row names its predecessor and
        // successor, and [196] names only its predecessor.
        neighbors[constantTable[110]] = new short[constantTable[32]];
        neighbors[constantTable[110]][constantTable[2]] = (short) constantTable[116];
        neighbors[constantTable[116]] = new short[constantTable[1]];
        neighbors[constantTable[116]][constantTable[2]] = (short) constantTable[110];
        neighbors[constantTable[116]][constantTable[32]] = (short) constantTable[118];
        neighbors[constantTable[118]] = new short[constantTable[1]];
        neighbors[constantTable[118]][constantTable[2]] = (short) constantTable[116];
        neighbors[constantTable[118]][constantTable[32]] = (short) constantTable[111];
        neighbors[constantTable[111]] = new short[constantTable[1]];
        neighbors[constantTable[111]][constantTable[2]] = (short) constantTable[118];
        neighbors[constantTable[111]][constantTable[32]] = (short) constantTable[123];
        neighbors[constantTable[123]] = new short[constantTable[1]];
        neighbors[constantTable[123]][constantTable[2]] = (short) constantTable[111];
        neighbors[constantTable[123]][constantTable[32]] = (short) constantTable[192];
        neighbors[constantTable[192]] = new short[constantTable[1]];
        neighbors[constantTable[192]][constantTable[2]] = (short) constantTable[123];
        neighbors[constantTable[192]][constantTable[32]] = (short) constantTable[193];
        neighbors[constantTable[193]] = new short[constantTable[1]];
        neighbors[constantTable[193]][constantTable[2]] = (short) constantTable[192];
        neighbors[constantTable[193]][constantTable[32]] = (short) constantTable[194];
        neighbors[constantTable[194]] = new short[constantTable[1]];
        neighbors[constantTable[194]][constantTable[2]] = (short) constantTable[193];
        neighbors[constantTable[194]][constantTable[32]] = (short) constantTable[195];
        neighbors[constantTable[195]] = new short[constantTable[1]];
        neighbors[constantTable[195]][constantTable[2]] = (short) constantTable[194];
        neighbors[constantTable[195]][constantTable[32]] = (short) constantTable[196];
        neighbors[constantTable[196]] = new short[constantTable[32]];
        neighbors[constantTable[196]][constantTable[2]] = (short) constantTable[195];
        neighbors[constantTable[174]] = new short[constantTable[2]];
        neighbors[constantTable[139]] = new short[constantTable[2]];
        neighbors[constantTable[197]] = new short[constantTable[2]];
        neighbors[constantTable[198]] = new short[constantTable[2]];
        neighbors[constantTable[199]] = new short[constantTable[2]];
        neighbors[constantTable[200]] = new short[constantTable[2]];
        neighbors[constantTable[201]] = new short[constantTable[2]];
        neighbors[constantTable[202]] = new short[constantTable[2]];
        // Rows [156], [157] and [158] each name the other two, forming a closed triangle that the
        // hub rows enter through [156].
        neighbors[constantTable[156]] = new short[constantTable[1]];
        neighbors[constantTable[156]][constantTable[2]] = (short) constantTable[157];
        neighbors[constantTable[156]][constantTable[32]] = (short) constantTable[158];
        neighbors[constantTable[157]] = new short[constantTable[1]];
        neighbors[constantTable[157]][constantTable[2]] = (short) constantTable[156];
        neighbors[constantTable[157]][constantTable[32]] = (short) constantTable[158];
        neighbors[constantTable[158]] = new short[constantTable[1]];
        neighbors[constantTable[158]][constantTable[2]] = (short) constantTable[157];
        neighbors[constantTable[158]][constantTable[32]] = (short) constantTable[156];

        tickCount = constantTable[132];
        // Both flags come from the same comparison, so they always start equal. The != 0 test
        // turns the int into a boolean, since Java does not convert between the two.
        musicEnabled = constantTable[2] != 0;
        frameWaiting = constantTable[2] != 0;
        lock = new Object();

        // One data resource per entry, named by the prefix followed by its index
        levelData = new byte[constantTable[177]][];
        // Loads one resource per row index, from the same start and bound used for the neighbors
        // rows.
        for (int j = constantTable[2]; j < constantTable[177]; j++) {
            InputStream inputStream = null;
            // Any exception ends work on this index only, and the loop moves on. If opening fails,
            // the slot stays null. If reading fails after the buffer is allocated, the slot holds
            // an array that may be only partly filled.
            try {
                // The lookup goes through String's Class object rather than TileMap's. A relative
                // name would therefore resolve against String's package, not game24.
                inputStream = "".
                        getClass().
                        getResourceAsStream(resourcePrefix.concat(String.valueOf(j)));
                levelData[j] = new byte[inputStream.available()];
                inputStream.read(levelData[j]);
                inputStream.close();
            } catch (Exception exception) {
            } finally {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                }
            }
        }
        // Both arrays have the same length, so one index covers a frame and a tile image. Every
        // slot starts null.
        animFrames = new Image[constantTable[6]];
        tileImages = new Image[constantTable[6]];
    }
}
