package game16;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Holds the game's shared state in static fields. All of the state below is set up once, in the
 * static block, when the class is first initialized.
 */
public final class GameData2
{

    public static String currentText;
    public static String pendingText;
    public static Vector list;
    private static Image imageZ;
    private static Image imageY;
    private static Image imageV;
    public static int frameX;
    public static int frameY;
    public static int frameWidth;
    public static int frameHeight;
    public static char[] textChars;
    public static int levelIndex;
    public static int layerIndex;
    public static int stepCount;
    public static int countdown;
    public static boolean paused;
    public static boolean notifyPending;
    public static int counterC;
    private static String textLabel4;
    private static String textLabel5;
    private static String textLabel6;
    private static Image backImage;
    private static Object lock;
    private static Image blockImage;
    private static Image altImage;
    private static Image overlayImage;
    private static int drawX;
    private static int drawY;
    private static int[] distances;
    private static Image[] tileImages;
    private static String pathImageName;
    /**
     * One byte array per numbered resource, indexed like adjacency. A slot stays null when its
     * resource could not be read.
     */
    private static byte levelData[][];
    private static int constants[];
    private static String constantsEncoded;
    /**
     * visited, distances and cellData are allocated with the same length as adjacency, so any
     * index valid in adjacency is valid in all three.
     */
    private static boolean[] visited;
    private static short[] cellData;
    /**
     * Jagged table: row r lists the entries reachable from entry r. Rows that are never assigned
     * stay null, which is different from a row allocated with no slots.
     */
    private static short adjacency[][];
    public static String labels[];
    public static int maxCount;
    public static int mapWidth;
    public static int mapHeight;
    public static short pointX;
    public static short pointY;
    public static byte tileSize;
    private static int[] ringRadii;
    private static Image[] largeImages;
    private static String blockImageName;
    private static String dirtImageName;
    private static String imageNameB;
    private static String imageNameA;
    private static String overlayImageName;
    public static int cameraX;
    public static int cameraY;
    public static int scrollX;
    public static int scrollY;
    public static Image background;
    public static byte kind;
    public static byte flagByte;
    public static byte mode;
    private static int frameIndex;
    public static SyncMap bufferA;
    public static SyncMap bufferB;
    public static int cellFlags[];
    private static int accelX;
    private static int accelY;
    private static int offsetX;
    private static int offsetY;
    private static int tickCount;
    private static int timer;
    private static int stateIndex;
    private static int guardFlag;
    public static int hitCount;
    private static int phase;


    /**
     * Everything here runs once, in textual order, during class initialization. An exception that
     * escapes this block, such as an out-of-range index in the adjacency rows, fails
     * initialization with ExceptionInInitializerError, and the class cannot be used afterwards.
     */
    static
    {
        // Every later line indexes constants, so initConstants must complete before the first read
        // at tileSize. Keep these two calls at the top of the block.
        initStaticData();
        initConstants();
        // Narrowed to byte, so a constant outside -128..127 wraps instead of failing.
        tileSize = (byte) constants[114];
        pendingText = null;
        currentText = "";
        list = new Vector();
        bufferA = new SyncMap();
        bufferB = new SyncMap();
        // maxCount is the same value as the length of ringRadii, so the two stay in step as long
        // as both read constants[1].
        maxCount = constants[1];
        ringRadii = new int[constants[1]];
        // Only the two slots at constants[2] and constants[32] are given values here. Any other
        // slot keeps the int default.
        ringRadii[constants[2]] = constants[175];
        ringRadii[constants[32]] = constants[176];
        // This single size, constants[177], bounds every row index and every stored neighbour used
        // below. It is also the length of visited, distances, cellData and levelData, and the loop
        // limit for loading data.
        adjacency = new short[constants[177]][];
        visited = new boolean[constants[177]];
        distances= new int[constants[177]];
        cellData = new short[constants[177]];
        // Neighbour list of each entry
        adjacency[constants[2]] = new short[constants[32]];
        // Each row is allocated before its slots are written. The allocated length must cover
        // every slot index written to it. One missing or short row throws during class
        // initialization.
        adjacency[constants[2]][constants[2]] = (short)constants[133];
        adjacency[constants[32]] = new short[constants[30]];
        adjacency[constants[32]][constants[2]] = (short)constants[1];
        adjacency[constants[32]][constants[32]] = (short)constants[33];
        adjacency[constants[32]][constants[1]] = (short)constants[133];
        // Rows constants[32], constants[133] and constants[100] each list their own two chain
        // neighbours, then the other two rows of this trio, then the same nine-entry tail (47, 50,
        // 121, 88, 84, 156, 110, 83, 36). That makes thirteen slots, which is why each of these
        // rows has length constants[30]. Adding an entry to the shared tail means updating all
        // three rows and their length.
        adjacency[constants[32]][constants[33]] = (short)constants[100];
        adjacency[constants[32]][constants[3]] = (short)constants[47];
        adjacency[constants[32]][constants[5]] = (short)constants[50];
        adjacency[constants[32]][constants[6]] = (short)constants[121];
        adjacency[constants[32]][constants[7]] = (short)constants[88];
        adjacency[constants[32]][constants[8]] = (short)constants[84];
        adjacency[constants[32]][constants[34]] = (short)constants[156];
        // constants[110] ends the shared tail of both the trio and the seven-row group below.
        adjacency[constants[32]][constants[27]] = (short)constants[110];
        adjacency[constants[32]][constants[28]] = (short)constants[83];
        adjacency[constants[32]][constants[0]] = (short)constants[36];
        adjacency[constants[1]] = new short[constants[1]];
        adjacency[constants[1]][constants[2]] = (short)constants[6];
        adjacency[constants[1]][constants[32]] = (short)constants[32];
        adjacency[constants[33]] = new short[constants[1]];
        adjacency[constants[33]][constants[2]] = (short)constants[32];
        adjacency[constants[33]][constants[32]] = (short)constants[3];
        adjacency[constants[3]] = new short[constants[1]];
        adjacency[constants[3]][constants[2]] = (short)constants[33];
        adjacency[constants[3]][constants[32]] = (short)constants[5];
        adjacency[constants[5]] = new short[constants[1]];
        adjacency[constants[5]][constants[2]] = (short)constants[7];
        adjacency[constants[5]][constants[32]] = (short)constants[3];
        adjacency[constants[6]] = new short[constants[3]];
        adjacency[constants[6]][constants[2]] = (short)constants[7];
        adjacency[constants[6]][constants[32]] = (short)constants[1];
        adjacency[constants[6]][constants[1]] = (short)constants[56];
        adjacency[constants[6]][constants[33]] = (short)constants[57];
        adjacency[constants[7]] = new short[constants[33]];
        adjacency[constants[7]][constants[2]] = (short)constants[6];
        adjacency[constants[7]][constants[32]] = (short)constants[5];
        adjacency[constants[7]][constants[1]] = (short)constants[8];
        adjacency[constants[8]] = new short[constants[1]];
        adjacency[constants[8]][constants[2]] = (short)constants[7];
        adjacency[constants[8]][constants[32]] = (short)constants[34];
        adjacency[constants[34]] = new short[constants[1]];
        adjacency[constants[34]][constants[2]] = (short)constants[8];
        adjacency[constants[34]][constants[32]] = (short)constants[27];
        adjacency[constants[27]] = new short[constants[34]];
        adjacency[constants[27]][constants[2]] = (short)constants[34];
        adjacency[constants[27]][constants[32]] = (short)constants[28];
        // Rows constants[27], [63], [44], [29], [59], [38] and [137] form a group. Each lists its
        // two chain neighbours first, then the other six members, then constants[110]: nine slots,
        // length constants[34]. Changing the group means editing every member row, or the lists
        // stop agreeing.
        adjacency[constants[27]][constants[1]] = (short)constants[63];
        adjacency[constants[27]][constants[33]] = (short)constants[44];
        adjacency[constants[27]][constants[3]] = (short)constants[29];
        adjacency[constants[27]][constants[5]] = (short)constants[59];
        adjacency[constants[27]][constants[6]] = (short)constants[38];
        adjacency[constants[27]][constants[7]] = (short)constants[137];
        adjacency[constants[27]][constants[8]] = (short)constants[110];
        adjacency[constants[28]] = new short[constants[1]];
        adjacency[constants[28]][constants[2]] = (short)constants[0];
        adjacency[constants[28]][constants[32]] = (short)constants[27];
        adjacency[constants[0]] = new short[constants[1]];
        adjacency[constants[0]][constants[2]] = (short)constants[28];
        adjacency[constants[0]][constants[32]] = (short)constants[14];
        adjacency[constants[30]] = new short[constants[1]];
        adjacency[constants[30]][constants[2]] = (short)constants[14];
        adjacency[constants[30]][constants[32]] = (short)constants[37];
        adjacency[constants[37]] = new short[constants[1]];
        adjacency[constants[37]][constants[2]] = (short)constants[30];
        adjacency[constants[37]][constants[32]] = (short)constants[4];
        adjacency[constants[4]] = new short[constants[1]];
        adjacency[constants[4]][constants[2]] = (short)constants[37];
        adjacency[constants[4]][constants[32]] = (short)constants[62];
        adjacency[constants[62]] = new short[constants[1]];
        adjacency[constants[62]][constants[2]] = (short)constants[4];
        adjacency[constants[62]][constants[32]] = (short)constants[63];
        adjacency[constants[63]] = new short[constants[34]];
        adjacency[constants[63]][constants[2]] = (short)constants[62];
        adjacency[constants[63]][constants[32]] = (short)constants[64];
        adjacency[constants[63]][constants[1]] = (short)constants[27];
        adjacency[constants[63]][constants[33]] = (short)constants[44];
        adjacency[constants[63]][constants[3]] = (short)constants[29];
        adjacency[constants[63]][constants[5]] = (short)constants[59];
        adjacency[constants[63]][constants[6]] = (short)constants[38];
        adjacency[constants[63]][constants[7]] = (short)constants[137];
        adjacency[constants[63]][constants[8]] = (short)constants[110];
        adjacency[constants[64]] = new short[constants[1]];
        adjacency[constants[64]][constants[2]] = (short)constants[63];
        adjacency[constants[64]][constants[32]] = (short)constants[66];
        adjacency[constants[66]] = new short[constants[1]];
        adjacency[constants[66]][constants[2]] = (short)constants[64];
        adjacency[constants[66]][constants[32]] = (short)constants[15];
        // The two-entry rows form chains: each row names the row before it and the row after it. A
        // row with a single slot, like this one, ends its chain.
        adjacency[constants[56]] = new short[constants[32]];
        adjacency[constants[56]][constants[2]] = (short)constants[6];
        adjacency[constants[57]] = new short[constants[1]];
        adjacency[constants[57]][constants[2]] = (short)constants[44];
        adjacency[constants[57]][constants[32]] = (short)constants[6];
        adjacency[constants[44]] = new short[constants[34]];
        adjacency[constants[44]][constants[2]] = (short)constants[58];
        adjacency[constants[44]][constants[32]] = (short)constants[57];
        adjacency[constants[44]][constants[1]] = (short)constants[27];
        adjacency[constants[44]][constants[33]] = (short)constants[63];
        adjacency[constants[44]][constants[3]] = (short)constants[29];
        adjacency[constants[44]][constants[5]] = (short)constants[59];
        adjacency[constants[44]][constants[6]] = (short)constants[38];
        adjacency[constants[44]][constants[7]] = (short)constants[137];
        adjacency[constants[44]][constants[8]] = (short)constants[110];
        adjacency[constants[58]] = new short[constants[33]];
        adjacency[constants[58]][constants[2]] = (short)constants[44];
        // Row constants[58] has three slots and joins the seven-row group (via constants[44]) to
        // the chain running through constants[178] and constants[119].
        adjacency[constants[58]][constants[32]] = (short)constants[178];
        adjacency[constants[58]][constants[1]] = (short)constants[119];
        // Row constants[114] is both a node here and the source of tileSize above. The same
        // constants entry serves as a row index and as a size.
        adjacency[constants[114]] = new short[constants[1]];
        adjacency[constants[114]][constants[2]] = (short)constants[16];
        adjacency[constants[114]][constants[32]] = (short)constants[9];
        adjacency[constants[119]] = new short[constants[1]];
        adjacency[constants[119]][constants[2]] = (short)constants[58];
        adjacency[constants[119]][constants[32]] = (short)constants[122];
        adjacency[constants[122]] = new short[constants[1]];
        adjacency[constants[122]][constants[2]] = (short)constants[133];
        adjacency[constants[122]][constants[32]] = (short)constants[119];
        adjacency[constants[133]] = new short[constants[30]];
        adjacency[constants[133]][constants[2]] = (short)constants[122];
        adjacency[constants[133]][constants[32]] = (short)constants[170];
        adjacency[constants[133]][constants[1]] = (short)constants[32];
        adjacency[constants[133]][constants[33]] = (short)constants[100];
        adjacency[constants[133]][constants[3]] = (short)constants[47];
        adjacency[constants[133]][constants[5]] = (short)constants[50];
        adjacency[constants[133]][constants[6]] = (short)constants[121];
        adjacency[constants[133]][constants[7]] = (short)constants[88];
        adjacency[constants[133]][constants[8]] = (short)constants[84];
        adjacency[constants[133]][constants[34]] = (short)constants[156];
        adjacency[constants[133]][constants[27]] = (short)constants[110];
        adjacency[constants[133]][constants[28]] = (short)constants[83];
        adjacency[constants[133]][constants[0]] = (short)constants[36];
        adjacency[constants[170]] = new short[constants[1]];
        adjacency[constants[170]][constants[2]] = (short)constants[133];
        adjacency[constants[170]][constants[32]] = (short)constants[134];
        adjacency[constants[155]] = new short[constants[1]];
        adjacency[constants[155]][constants[2]] = (short)constants[134];
        adjacency[constants[155]][constants[32]] = (short)constants[61];
        adjacency[constants[61]] = new short[constants[1]];
        adjacency[constants[61]][constants[2]] = (short)constants[155];
        adjacency[constants[61]][constants[32]] = (short)constants[179];
        adjacency[constants[179]] = new short[constants[1]];
        adjacency[constants[179]][constants[2]] = (short)constants[29];
        adjacency[constants[179]][constants[32]] = (short)constants[61];
        adjacency[constants[29]] = new short[constants[34]];
        adjacency[constants[29]][constants[2]] = (short)constants[179];
        adjacency[constants[29]][constants[32]] = (short)constants[55];
        adjacency[constants[29]][constants[1]] = (short)constants[27];
        adjacency[constants[29]][constants[33]] = (short)constants[63];
        adjacency[constants[29]][constants[3]] = (short)constants[44];
        adjacency[constants[29]][constants[5]] = (short)constants[59];
        adjacency[constants[29]][constants[6]] = (short)constants[38];
        adjacency[constants[29]][constants[7]] = (short)constants[137];
        adjacency[constants[29]][constants[8]] = (short)constants[110];
        adjacency[constants[69]] = new short[constants[1]];
        adjacency[constants[69]][constants[2]] = (short)constants[55];
        adjacency[constants[69]][constants[32]] = (short)constants[70];
        adjacency[constants[70]] = new short[constants[1]];
        adjacency[constants[70]][constants[2]] = (short)constants[67];
        adjacency[constants[70]][constants[32]] = (short)constants[69];
        adjacency[constants[67]] = new short[constants[1]];
        adjacency[constants[67]][constants[2]] = (short)constants[70];
        adjacency[constants[67]][constants[32]] = (short)constants[180];
        adjacency[constants[9]] = new short[constants[1]];
        adjacency[constants[9]][constants[2]] = (short)constants[45];
        adjacency[constants[9]][constants[32]] = (short)constants[114];
        adjacency[constants[45]] = new short[constants[32]];
        adjacency[constants[45]][constants[2]] = (short)constants[9];
        adjacency[constants[59]] = new short[constants[34]];
        adjacency[constants[59]][constants[2]] = (short)constants[98];
        adjacency[constants[59]][constants[32]] = (short)constants[17];
        adjacency[constants[59]][constants[1]] = (short)constants[27];
        adjacency[constants[59]][constants[33]] = (short)constants[63];
        adjacency[constants[59]][constants[3]] = (short)constants[44];
        adjacency[constants[59]][constants[5]] = (short)constants[29];
        adjacency[constants[59]][constants[6]] = (short)constants[38];
        adjacency[constants[59]][constants[7]] = (short)constants[137];
        adjacency[constants[59]][constants[8]] = (short)constants[110];
        adjacency[constants[60]] = new short[constants[33]];
        adjacency[constants[60]][constants[2]] = (short)constants[100];
        adjacency[constants[60]][constants[32]] = (short)constants[136];
        adjacency[constants[60]][constants[1]] = (short)constants[127];
        adjacency[constants[127]] = new short[constants[33]];
        adjacency[constants[127]][constants[2]] = (short)constants[60];
        adjacency[constants[127]][constants[32]] = (short)constants[97];
        adjacency[constants[127]][constants[1]] = (short)constants[128];
        adjacency[constants[128]] = new short[constants[33]];
        adjacency[constants[128]][constants[2]] = (short)constants[181];
        adjacency[constants[128]][constants[32]] = (short)constants[127];
        adjacency[constants[128]][constants[1]] = (short)constants[38];
        adjacency[constants[181]] = new short[constants[1]];
        adjacency[constants[181]][constants[2]] = (short)constants[138];
        adjacency[constants[181]][constants[32]] = (short)constants[128];
        adjacency[constants[38]] = new short[constants[34]];
        adjacency[constants[38]][constants[2]] = (short)constants[128];
        adjacency[constants[38]][constants[32]] = (short)constants[39];
        adjacency[constants[38]][constants[1]] = (short)constants[27];
        adjacency[constants[38]][constants[33]] = (short)constants[63];
        adjacency[constants[38]][constants[3]] = (short)constants[44];
        adjacency[constants[38]][constants[5]] = (short)constants[29];
        adjacency[constants[38]][constants[6]] = (short)constants[59];
        adjacency[constants[38]][constants[7]] = (short)constants[137];
        adjacency[constants[38]][constants[8]] = (short)constants[110];
        adjacency[constants[39]] = new short[constants[1]];
        adjacency[constants[39]][constants[2]] = (short)constants[38];
        adjacency[constants[39]][constants[32]] = (short)constants[40];
        adjacency[constants[40]] = new short[constants[1]];
        adjacency[constants[40]][constants[2]] = (short)constants[39];
        adjacency[constants[40]][constants[32]] = (short)constants[182];
        adjacency[constants[136]] = new short[constants[33]];
        // Not every row that is named as a neighbour lists its caller back. constants[96] lists
        // only constants[136], and is itself listed from constants[136].
        adjacency[constants[136]][constants[2]] = (short)constants[96];
        adjacency[constants[136]][constants[32]] = (short)constants[60];
        adjacency[constants[136]][constants[1]] = (short)constants[183];
        adjacency[constants[183]] = new short[constants[1]];
        adjacency[constants[183]][constants[2]] = (short)constants[136];
        adjacency[constants[183]][constants[32]] = (short)constants[137];
        adjacency[constants[137]] = new short[constants[34]];
        adjacency[constants[137]][constants[2]] = (short)constants[183];
        adjacency[constants[137]][constants[32]] = (short)constants[10];
        adjacency[constants[137]][constants[1]] = (short)constants[27];
        adjacency[constants[137]][constants[33]] = (short)constants[63];
        adjacency[constants[137]][constants[3]] = (short)constants[44];
        adjacency[constants[137]][constants[5]] = (short)constants[29];
        adjacency[constants[137]][constants[6]] = (short)constants[59];
        adjacency[constants[137]][constants[7]] = (short)constants[38];
        adjacency[constants[137]][constants[8]] = (short)constants[110];
        adjacency[constants[184]] = new short[constants[1]];
        adjacency[constants[184]][constants[2]] = (short)constants[10];
        adjacency[constants[184]][constants[32]] = (short)constants[11];
        adjacency[constants[10]] = new short[constants[1]];
        adjacency[constants[10]][constants[2]] = (short)constants[137];
        adjacency[constants[10]][constants[32]] = (short)constants[184];
        adjacency[constants[11]] = new short[constants[1]];
        adjacency[constants[11]][constants[2]] = (short)constants[141];
        adjacency[constants[11]][constants[32]] = (short)constants[184];
        adjacency[constants[141]] = new short[constants[1]];
        adjacency[constants[141]][constants[2]] = (short)constants[11];
        adjacency[constants[141]][constants[32]] = (short)constants[31];
        adjacency[constants[182]] = new short[constants[1]];
        adjacency[constants[182]][constants[2]] = (short)constants[46];
        adjacency[constants[182]][constants[32]] = (short)constants[40];
        adjacency[constants[46]] = new short[constants[1]];
        adjacency[constants[46]][constants[2]] = (short)constants[12];
        adjacency[constants[46]][constants[32]] = (short)constants[182];
        adjacency[constants[12]] = new short[constants[32]];
        adjacency[constants[12]][constants[2]] = (short)constants[46];
        adjacency[constants[13]] = new short[constants[32]];
        adjacency[constants[13]][constants[2]] = (short)constants[100];
        adjacency[constants[14]] = new short[constants[1]];
        adjacency[constants[14]][constants[2]] = (short)constants[0];
        adjacency[constants[14]][constants[32]] = (short)constants[30];
        adjacency[constants[15]] = new short[constants[32]];
        adjacency[constants[15]][constants[2]] = (short)constants[66];
        adjacency[constants[16]] = new short[constants[1]];
        adjacency[constants[16]][constants[2]] = (short)constants[17];
        adjacency[constants[16]][constants[32]] = (short)constants[114];
        adjacency[constants[134]] = new short[constants[1]];
        adjacency[constants[134]][constants[2]] = (short)constants[170];
        adjacency[constants[134]][constants[32]] = (short)constants[155];
        adjacency[constants[55]] = new short[constants[1]];
        adjacency[constants[55]][constants[2]] = (short)constants[69];
        adjacency[constants[55]][constants[32]] = (short)constants[29];
        adjacency[constants[138]] = new short[constants[32]];
        adjacency[constants[138]][constants[2]] = (short)constants[181];
        adjacency[constants[96]] = new short[constants[32]];
        adjacency[constants[96]][constants[2]] = (short)constants[136];
        adjacency[constants[31]] = new short[constants[32]];
        adjacency[constants[31]][constants[2]] = (short)constants[141];
        adjacency[constants[97]] = new short[constants[32]];
        adjacency[constants[97]][constants[2]] = (short)constants[127];
        adjacency[constants[180]] = new short[constants[1]];
        adjacency[constants[180]][constants[2]] = (short)constants[98];
        adjacency[constants[180]][constants[32]] = (short)constants[67];
        adjacency[constants[98]] = new short[constants[1]];
        adjacency[constants[98]][constants[2]] = (short)constants[180];
        adjacency[constants[98]][constants[32]] = (short)constants[59];
        adjacency[constants[17]] = new short[constants[1]];
        adjacency[constants[17]][constants[2]] = (short)constants[16];
        adjacency[constants[17]][constants[32]] = (short)constants[59];
        adjacency[constants[178]] = new short[constants[1]];
        adjacency[constants[178]][constants[2]] = (short)constants[18];
        adjacency[constants[178]][constants[32]] = (short)constants[58];
        adjacency[constants[18]] = new short[constants[1]];
        adjacency[constants[18]][constants[2]] = (short)constants[178];
        adjacency[constants[18]][constants[32]] = (short)constants[99];
        adjacency[constants[99]] = new short[constants[1]];
        adjacency[constants[99]][constants[2]] = (short)constants[100];
        adjacency[constants[99]][constants[32]] = (short)constants[18];
        adjacency[constants[100]] = new short[constants[30]];
        adjacency[constants[100]][constants[2]] = (short)constants[99];
        adjacency[constants[100]][constants[32]] = (short)constants[60];
        adjacency[constants[100]][constants[1]] = (short)constants[32];
        adjacency[constants[100]][constants[33]] = (short)constants[133];
        adjacency[constants[100]][constants[3]] = (short)constants[47];
        adjacency[constants[100]][constants[5]] = (short)constants[50];
        adjacency[constants[100]][constants[6]] = (short)constants[121];
        adjacency[constants[100]][constants[7]] = (short)constants[88];
        adjacency[constants[100]][constants[8]] = (short)constants[84];
        adjacency[constants[100]][constants[34]] = (short)constants[156];
        adjacency[constants[100]][constants[27]] = (short)constants[110];
        adjacency[constants[100]][constants[28]] = (short)constants[83];
        adjacency[constants[100]][constants[0]] = (short)constants[36];
        // Links need not be mutual. Row constants[19] points to constants[32], but row
        // constants[32] does not list constants[19]. Code walking this table must not assume that
        // every edge also exists in reverse.
        adjacency[constants[19]] = new short[constants[32]];
        adjacency[constants[19]][constants[2]] = (short)constants[32];
        // Rows allocated with length constants[2] get no slot writes here. They exist as arrays,
        // unlike rows that are never assigned, which stay null. Code reading a row must handle
        // both cases.
        adjacency[constants[20]] = new short[constants[2]];
        adjacency[constants[21]] = new short[constants[2]];
        adjacency[constants[42]] = new short[constants[2]];
        adjacency[constants[22]] = new short[constants[2]];
        adjacency[constants[23]] = new short[constants[2]];
        adjacency[constants[35]] = new short[constants[2]];
        // Row constants[36] fans out to three chains (through 135, 74 and 75). Each chain is three
        // rows long, and all three end at constants[187].
        adjacency[constants[36]] = new short[constants[33]];
        adjacency[constants[36]][constants[2]] = (short)constants[135];
        adjacency[constants[36]][constants[32]] = (short)constants[74];
        adjacency[constants[36]][constants[1]] = (short)constants[75];
        adjacency[constants[135]] = new short[constants[1]];
        adjacency[constants[135]][constants[2]] = (short)constants[36];
        adjacency[constants[135]][constants[32]] = (short)constants[101];
        adjacency[constants[74]] = new short[constants[1]];
        adjacency[constants[74]][constants[2]] = (short)constants[36];
        adjacency[constants[74]][constants[32]] = (short)constants[102];
        adjacency[constants[75]] = new short[constants[1]];
        adjacency[constants[75]][constants[2]] = (short)constants[36];
        adjacency[constants[75]][constants[32]] = (short)constants[185];
        adjacency[constants[101]] = new short[constants[1]];
        adjacency[constants[101]][constants[2]] = (short)constants[135];
        adjacency[constants[101]][constants[32]] = (short)constants[103];
        adjacency[constants[102]] = new short[constants[1]];
        adjacency[constants[102]][constants[2]] = (short)constants[74];
        adjacency[constants[102]][constants[32]] = (short)constants[95];
        adjacency[constants[185]] = new short[constants[1]];
        adjacency[constants[185]][constants[2]] = (short)constants[75];
        adjacency[constants[185]][constants[32]] = (short)constants[186];
        adjacency[constants[103]] = new short[constants[1]];
        adjacency[constants[103]][constants[2]] = (short)constants[101];
        adjacency[constants[103]][constants[32]] = (short)constants[187];
        adjacency[constants[95]] = new short[constants[1]];
        adjacency[constants[95]][constants[2]] = (short)constants[102];
        adjacency[constants[95]][constants[32]] = (short)constants[187];
        adjacency[constants[186]] = new short[constants[1]];
        adjacency[constants[186]][constants[2]] = (short)constants[185];
        adjacency[constants[186]][constants[32]] = (short)constants[187];
        // constants[187] is reached from three chains but lists nothing itself, so every link into
        // it is one-way.
        adjacency[constants[187]] = new short[constants[2]];
        adjacency[constants[47]] = new short[constants[32]];
        adjacency[constants[47]][constants[2]] = (short)constants[48];
        adjacency[constants[48]] = new short[constants[1]];
        adjacency[constants[48]][constants[2]] = (short)constants[47];
        adjacency[constants[48]][constants[32]] = (short)constants[49];
        adjacency[constants[49]] = new short[constants[32]];
        adjacency[constants[49]][constants[2]] = (short)constants[48];
        adjacency[constants[50]] = new short[constants[32]];
        adjacency[constants[50]][constants[2]] = (short)constants[115];
        adjacency[constants[115]] = new short[constants[1]];
        adjacency[constants[115]][constants[2]] = (short)constants[50];
        adjacency[constants[115]][constants[32]] = (short)constants[117];
        adjacency[constants[117]] = new short[constants[1]];
        adjacency[constants[117]][constants[2]] = (short)constants[115];
        adjacency[constants[117]][constants[32]] = (short)constants[51];
        adjacency[constants[51]] = new short[constants[32]];
        adjacency[constants[51]][constants[2]] = (short)constants[117];
        adjacency[constants[52]] = new short[constants[1]];
        adjacency[constants[52]][constants[2]] = (short)constants[76];
        adjacency[constants[52]][constants[32]] = (short)constants[54];
        // constants[76], constants[72], constants[54] and constants[112] each have four slots. 76
        // and 72 are joined through the three rows 188, 77 and 78; 54 and 112 are joined through
        // 189, 190 and 113. constants[120] links 72 to 112.
        adjacency[constants[76]] = new short[constants[3]];
        adjacency[constants[76]][constants[2]] = (short)constants[52];
        adjacency[constants[76]][constants[32]] = (short)constants[188];
        adjacency[constants[76]][constants[1]] = (short)constants[77];
        adjacency[constants[76]][constants[33]] = (short)constants[78];
        adjacency[constants[77]] = new short[constants[1]];
        adjacency[constants[77]][constants[2]] = (short)constants[76];
        adjacency[constants[77]][constants[32]] = (short)constants[72];
        adjacency[constants[188]] = new short[constants[1]];
        adjacency[constants[188]][constants[2]] = (short)constants[76];
        adjacency[constants[188]][constants[32]] = (short)constants[72];
        adjacency[constants[78]] = new short[constants[1]];
        adjacency[constants[78]][constants[2]] = (short)constants[76];
        adjacency[constants[78]][constants[32]] = (short)constants[72];
        adjacency[constants[72]] = new short[constants[3]];
        adjacency[constants[72]][constants[2]] = (short)constants[188];
        adjacency[constants[72]][constants[32]] = (short)constants[78];
        adjacency[constants[72]][constants[1]] = (short)constants[120];
        adjacency[constants[72]][constants[33]] = (short)constants[77];
        adjacency[constants[120]] = new short[constants[1]];
        adjacency[constants[120]][constants[2]] = (short)constants[72];
        adjacency[constants[120]][constants[32]] = (short)constants[112];
        // constants[121] and constants[80] are joined by three parallel two-slot rows (104, 105
        // and 79). Each of those rows lists both ends.
        adjacency[constants[121]] = new short[constants[33]];
        adjacency[constants[121]][constants[2]] = (short)constants[105];
        adjacency[constants[121]][constants[32]] = (short)constants[104];
        adjacency[constants[121]][constants[1]] = (short)constants[79];
        adjacency[constants[104]] = new short[constants[1]];
        adjacency[constants[104]][constants[2]] = (short)constants[121];
        adjacency[constants[104]][constants[32]] = (short)constants[80];
        adjacency[constants[105]] = new short[constants[1]];
        adjacency[constants[105]][constants[2]] = (short)constants[121];
        adjacency[constants[105]][constants[32]] = (short)constants[80];
        adjacency[constants[79]] = new short[constants[1]];
        adjacency[constants[79]][constants[2]] = (short)constants[121];
        adjacency[constants[79]][constants[32]] = (short)constants[80];
        adjacency[constants[80]] = new short[constants[33]];
        adjacency[constants[80]][constants[2]] = (short)constants[104];
        adjacency[constants[80]][constants[32]] = (short)constants[105];
        adjacency[constants[80]][constants[1]] = (short)constants[79];
        adjacency[constants[81]] = new short[constants[2]];
        adjacency[constants[73]] = new short[constants[2]];
        adjacency[constants[82]] = new short[constants[32]];
        adjacency[constants[82]][constants[2]] = (short)constants[83];
        adjacency[constants[83]] = new short[constants[32]];
        adjacency[constants[83]][constants[2]] = (short)constants[82];
        adjacency[constants[88]] = new short[constants[32]];
        adjacency[constants[88]][constants[2]] = (short)constants[89];
        adjacency[constants[89]] = new short[constants[1]];
        adjacency[constants[89]][constants[2]] = (short)constants[88];
        adjacency[constants[89]][constants[32]] = (short)constants[53];
        adjacency[constants[53]] = new short[constants[32]];
        adjacency[constants[53]][constants[2]] = (short)constants[89];
        adjacency[constants[24]] = new short[constants[2]];
        adjacency[constants[25]] = new short[constants[2]];
        adjacency[constants[106]] = new short[constants[2]];
        adjacency[constants[54]] = new short[constants[3]];
        adjacency[constants[54]][constants[2]] = (short)constants[189];
        adjacency[constants[54]][constants[32]] = (short)constants[190];
        adjacency[constants[54]][constants[1]] = (short)constants[113];
        adjacency[constants[54]][constants[33]] = (short)constants[52];
        adjacency[constants[189]] = new short[constants[1]];
        adjacency[constants[189]][constants[2]] = (short)constants[54];
        adjacency[constants[189]][constants[32]] = (short)constants[112];
        adjacency[constants[190]] = new short[constants[1]];
        adjacency[constants[190]][constants[2]] = (short)constants[54];
        adjacency[constants[190]][constants[32]] = (short)constants[112];
        adjacency[constants[113]] = new short[constants[1]];
        adjacency[constants[113]][constants[2]] = (short)constants[54];
        adjacency[constants[113]][constants[32]] = (short)constants[112];
        adjacency[constants[112]] = new short[constants[3]];
        adjacency[constants[112]][constants[2]] = (short)constants[113];
        adjacency[constants[112]][constants[32]] = (short)constants[190];
        adjacency[constants[112]][constants[1]] = (short)constants[189];
        adjacency[constants[112]][constants[33]] = (short)constants[120];
        adjacency[constants[84]] = new short[constants[32]];
        adjacency[constants[84]][constants[2]] = (short)constants[85];
        adjacency[constants[85]] = new short[constants[1]];
        adjacency[constants[85]][constants[2]] = (short)constants[84];
        adjacency[constants[85]][constants[32]] = (short)constants[86];
        adjacency[constants[86]] = new short[constants[1]];
        adjacency[constants[86]][constants[2]] = (short)constants[85];
        adjacency[constants[86]][constants[32]] = (short)constants[65];
        adjacency[constants[65]] = new short[constants[32]];
        adjacency[constants[65]][constants[2]] = (short)constants[86];
        adjacency[constants[87]] = new short[constants[2]];
        adjacency[constants[26]] = new short[constants[2]];
        adjacency[constants[91]] = new short[constants[2]];
        adjacency[constants[92]] = new short[constants[2]];
        adjacency[constants[107]] = new short[constants[2]];
        adjacency[constants[93]] = new short[constants[32]];
        adjacency[constants[93]][constants[2]] = (short)constants[109];
        adjacency[constants[90]] = new short[constants[32]];
        adjacency[constants[90]][constants[2]] = (short)constants[109];
        adjacency[constants[108]] = new short[constants[32]];
        adjacency[constants[108]][constants[2]] = (short)constants[109];
        adjacency[constants[191]] = new short[constants[32]];
        adjacency[constants[191]][constants[2]] = (short)constants[109];
        // Hub row: constants[93], [90], [108] and [191] each have one slot that names
        // constants[109], and constants[109] lists all four back.
        adjacency[constants[109]] = new short[constants[3]];
        adjacency[constants[109]][constants[2]] = (short)constants[93];
        adjacency[constants[109]][constants[32]] = (short)constants[90];
        adjacency[constants[109]][constants[1]] = (short)constants[108];
        adjacency[constants[109]][constants[33]] = (short)constants[191];
        // Many rows list constants[110], but its own row has one slot, leading only to
        // constants[116]. It starts a chain that runs to constants[196].
        adjacency[constants[110]] = new short[constants[32]];
        adjacency[constants[110]][constants[2]] = (short)constants[116];
        adjacency[constants[116]] = new short[constants[1]];
        adjacency[constants[116]][constants[2]] = (short)constants[110];
        adjacency[constants[116]][constants[32]] = (short)constants[118];
        adjacency[constants[118]] = new short[constants[1]];
        adjacency[constants[118]][constants[2]] = (short)constants[116];
        adjacency[constants[118]][constants[32]] = (short)constants[111];
        adjacency[constants[111]] = new short[constants[1]];
        adjacency[constants[111]][constants[2]] = (short)constants[118];
        adjacency[constants[111]][constants[32]] = (short)constants[123];
        adjacency[constants[123]] = new short[constants[1]];
        adjacency[constants[123]][constants[2]] = (short)constants[111];
        adjacency[constants[123]][constants[32]] = (short)constants[192];
        adjacency[constants[192]] = new short[constants[1]];
        adjacency[constants[192]][constants[2]] = (short)constants[123];
        adjacency[constants[192]][constants[32]] = (short)constants[193];
        adjacency[constants[193]] = new short[constants[1]];
        adjacency[constants[193]][constants[2]] = (short)constants[192];
        adjacency[constants[193]][constants[32]] = (short)constants[194];
        adjacency[constants[194]] = new short[constants[1]];
        adjacency[constants[194]][constants[2]] = (short)constants[193];
        adjacency[constants[194]][constants[32]] = (short)constants[195];
        adjacency[constants[195]] = new short[constants[1]];
        adjacency[constants[195]][constants[2]] = (short)constants[194];
        adjacency[constants[195]][constants[32]] = (short)constants[196];
        adjacency[constants[196]] = new short[constants[32]];
        adjacency[constants[196]][constants[2]] = (short)constants[195];
        // More rows allocated with no slots written. They are kept distinct from null rows.
        adjacency[constants[174]] = new short[constants[2]];
        adjacency[constants[139]] = new short[constants[2]];
        adjacency[constants[197]] = new short[constants[2]];
        adjacency[constants[198]] = new short[constants[2]];
        adjacency[constants[199]] = new short[constants[2]];
        adjacency[constants[200]] = new short[constants[2]];
        adjacency[constants[201]] = new short[constants[2]];
        adjacency[constants[202]] = new short[constants[2]];
        adjacency[constants[156]] = new short[constants[1]];
        // constants[156], [157] and [158] form a closed triangle: each lists the other two.
        // constants[156] is also the entry point from the trio's shared tail.
        adjacency[constants[156]][constants[2]] = (short)constants[157];
        adjacency[constants[156]][constants[32]] = (short)constants[158];
        adjacency[constants[157]] = new short[constants[1]];
        adjacency[constants[157]][constants[2]] = (short)constants[156];
        adjacency[constants[157]][constants[32]] = (short)constants[158];
        adjacency[constants[158]] = new short[constants[1]];
        adjacency[constants[158]][constants[2]] = (short)constants[157];
        adjacency[constants[158]][constants[32]] = (short)constants[156];

        // levelIndex starts from a constants entry, not from the type default, so it depends on
        // initConstants having run.
        levelIndex = constants[132];

        // paused and notifyPending are both derived from the same test, so they always start with
        // the same value.
        paused = constants[2] != 0;
        notifyPending = constants[2] != 0;
        // lock is a fresh private object created once here. It is never reassigned in this block.
        lock = new Object();
        // Indexed like adjacency. Slots stay null until the loop below fills them.
        levelData = new byte[constants[177]][];
        // Read each numbered data resource into levelData
        for(int i = constants[2]; i < constants[177]; i++)
        {
            {
                InputStream inputstream1 = null;
                try
                {
                    // The resource name is imageNameB followed by the decimal index; for i = 12 it
                    // is imageNameB + "12". imageNameB is not assigned in this block, so it must
                    // already hold its value when this loop runs, otherwise the name begins with
                    // "null". The lookup goes through the String class, and
                    // Class.getResourceAsStream resolves a name without a leading slash relative
                    // to that class's package.
                    inputstream1 = "".getClass().getResourceAsStream(imageNameB + i);
                    // The buffer length is taken from available() before the single read. If
                    // getResourceAsStream returns null, this line throws, the catch below swallows
                    // it, and levelData[i] stays null.
                    levelData[i] = new byte[inputstream1.available()];
                    inputstream1.read(levelData[i]);
                    inputstream1.close();
                    // continue leaves the try, but the finally block still runs and tries close
                    // once more. Any exception from that second close is swallowed.
                    continue;
                }
                catch(Exception exception)
                {
                    // Any exception while opening or reading the resource lands here. The stream
                    // is closed if one was opened, and loading moves on to the next index, leaving
                    // this slot null.
                    try
                    {
                        if(inputstream1 != null)
                        {
                            inputstream1.close();
                        }
                    }
                    catch(Exception exception1)
                    {
                    }
                    continue;
                }
                finally
                {
                    // Runs on every path, including after continue in either branch, so a close is
                    // always attempted. Failures from close are ignored.
                    try
                    {
                        if(inputstream1 != null)
                        {
                            inputstream1.close();
                        }
                    }
                    catch(Exception exception2)
                    {
                    }
                }
            }
        }

        // Both arrays get the same length, constants[6]. Every slot is null when the block ends.
        largeImages = new Image[constants[6]];
        tileImages = new Image[constants[6]];
    }
}
