package app.strings;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * All state here is static and is set up once, when the class is first initialised. An exception
 * escaping the static block, such as a write past the end of a row, leaves the class unusable: the
 * first use fails with ExceptionInInitializerError and later uses fail with NoClassDefFoundError.
 */
public final class TileMap {
    private static Image highlightImage;
    private static int scrollX;
    private static int scrollY;
    private static int cursorIndex;
    public static int journeyDone;
    public static int bestTime;
    private static int[] hitTable;
    private static String primaryImagePrefix;
    public static String[] textLines;
    private static int[] counterArray;
    private static String secondaryImagePrefix;
    private static String imageSuffix;
    public static int slotValue;
    public static byte colorMode;
    public static int initialCount;
    private static int labelIndex;
    private static int slotIndex;
    public static TileSet lookup;
    private static Image[] tileImages;
    public static TileSet secondaryScreen;
    public static int stepCount;
    private static Image shadowImage;
    public static short homeState;
    private static Image tileImage;
    private static int[] constants;
    public static boolean pausedFlag;
    public static String messageText;
    private static String floorImageName;
    public static int currentNode;
    private static Object lock;
    private static Image cornerImage;
    private static Image[] labelImages;
    private static int levelWidth;
    public static int viewWidth;
    public static byte typeByte;
    public static short exitState;
    public static char[] textChars;
    public static boolean waiting;
    private static short[] flags;
    private static Image overlayImage;
    private static String hitImageName;
    private static int levelHeight;
    private static String overlayImageName;
    public static int targetNode;
    public static int viewHeight;
    public static int previousNode;
    private static short[][] adjacency;
    private static int nextIndex;
    private static int soundLastTime;
    public static int offsetX;
    private static Image highlightsImage;
    public static int selectedIndex;
    public static Image backImage;
    private static boolean[] visited;
    private static String backImageName;
    private static byte[][] levelData;
    public static int lives;
    private static int guardValue;
    public static int mapWidth;
    public static int mapHeight;
    private static String edgeImageName;
    public static String nameText;
    private static String highlightsImageName;
    public static Vector cells;
    public static byte jumpMode;
    private static Image floorImage;
    private static int hitIndex;
    private static String resourcePrefix;
    public static int[] pathNodes;
    public static int frameCount;
    private static int cursorState;
    public static byte freezeMode;
    public static int offsetY;

    static {
        // These two calls must come first. Every statement below reads constants, which is still
        // null until initConstants has run. The level loop at the end also reads resourcePrefix:
        // if it is still null there, concat throws, the exception is caught, and every levelData
        // entry stays null.
        initTables();
        initConstants();
        // The narrowing cast keeps only the low 8 bits, so a value outside -128..127 wraps; for
        // example, 200 becomes -56.
        typeByte = (byte) constants[114];
        // nameText starts as null while messageText starts as an empty string, so readers of
        // nameText must handle null.
        nameText = null;
        messageText = "";
        cells = new Vector();
        lookup = new TileSet();
        secondaryScreen = new TileSet();
        // lives and the length of hitTable both come from constants[1]. The two hitTable writes
        // below use indices constants[2] and constants[32], and both must be below that length or
        // class initialisation fails.
        lives = constants[1];
        hitTable = new int[constants[1]];
        hitTable[constants[2]] = constants[175];
        hitTable[constants[32]] = constants[176];
        // adjacency, visited, counterArray and flags are parallel arrays of the same length,
        // constants[177], indexed by the same node number. Resize them together. visited starts
        // all false and the other two start all zero.
        adjacency = new short[constants[177]][];
        visited = new boolean[constants[177]];
        counterArray = new int[constants[177]];
        flags = new short[constants[177]];

        // each node lists the nodes it links to
        adjacency[constants[2]] = new short[constants[32]];
        // Each row lists links out of its node, and links are one-way. This row names
        // constants[133], but the row of constants[133] does not name constants[2], so add both
        // directions explicitly when a two-way link is wanted. Every row follows the same slot
        // order: constants[2], [32], [1], [33], [3], [5], [6], [7], [8], [34], [27], [28], [0].
        adjacency[constants[2]][constants[2]] = (short) constants[133];
        // The length given to each new row must exceed every slot index written into it. This row
        // is sized constants[30] and fills thirteen slots, the last at index constants[0].
        adjacency[constants[32]] = new short[constants[30]];
        // The (short) cast narrows the value, so a node number outside -32768..32767 would wrap;
        // for example, 40000 becomes -25536. A stored node must also be below constants[177] to
        // index the parallel arrays.
        adjacency[constants[32]][constants[2]] = (short) constants[1];
        adjacency[constants[32]][constants[32]] = (short) constants[33];
        adjacency[constants[32]]
                [constants[1]] = (short) constants[133];
        // The rows of constants[32], constants[133] and constants[100] form one group. Their first
        // two slots hold their own chain neighbours. The next two slots name the other two members
        // of the group. Slots from constants[3] onward list the same nine nodes in the same order.
        // Adding or removing a shared neighbour means editing all three rows and their length.
        adjacency[constants[32]][constants[33]] = (short) constants[100];
        adjacency[constants[32]][constants[3]] = (short) constants[47];
        adjacency[constants[32]][constants[5]] = (short) constants[50];
        adjacency[constants[32]][constants[6]] = (short) constants[121];
        adjacency[constants[32]][constants[7]] = (short) constants[88];
        adjacency[constants[32]][constants[8]] = (short) constants[84];
        adjacency[constants[32]][constants[34]] = (short) constants[156];
        adjacency[constants[32]][constants[27]] = (short) constants[110];
        adjacency[constants[32]][constants[28]] = (short) constants[83];
        adjacency[constants[32]][constants[0]] = (short) constants[36];
        adjacency[constants[1]] = new short[constants[1]];
        adjacency[constants[1]][constants[2]] = (short) constants[6];
        adjacency[constants[1]][constants[32]] = (short) constants[32];
        adjacency[constants[33]] = new short[constants[1]];
        adjacency[constants[33]][constants[2]] = (short) constants[32];
        adjacency[constants[33]][constants[32]] = (short) constants[3];
        adjacency[constants[3]] = new short[constants[1]];
        adjacency[constants[3]][constants[2]] = (short) constants[33];
        adjacency[constants[3]][constants[32]] = (short) constants[5];
        adjacency[constants[5]] = new short[constants[1]];
        adjacency[constants[5]][constants[2]] = (short) constants[7];
        adjacency[constants[5]][constants[32]] = (short) constants[3];
        adjacency[constants[6]] = new short[constants[3]];
        adjacency[constants[6]][constants[2]] = (short) constants[7];
        adjacency[constants[6]][constants[32]] = (short) constants[1];
        adjacency[constants[6]][constants[1]] = (short) constants[56];
        adjacency[constants[6]][constants[33]] = (short) constants[57];
        adjacency[constants[7]] = new short[constants[33]];
        adjacency[constants[7]][constants[2]] = (short) constants[6];
        adjacency[constants[7]][constants[32]] = (short) constants[5];
        adjacency[constants[7]][constants[1]] = (short) constants[8];
        adjacency[constants[8]] = new short[constants[1]];
        adjacency[constants[8]][constants[2]] = (short) constants[7];
        adjacency[constants[8]][constants[32]] = (short) constants[34];
        adjacency[constants[34]] = new short[constants[1]];
        adjacency[constants[34]][constants[2]] = (short) constants[8];
        adjacency[constants[34]][constants[32]] = (short) constants[27];
        // The rows of constants[27], [63], [44], [29], [59], [38] and [137] form a second group,
        // each sized constants[34]. After two slots of their own, each row lists the other six
        // members and then constants[110]. Changing membership means editing all seven rows.
        adjacency[constants[27]] = new short[constants[34]];
        adjacency[constants[27]][constants[2]] = (short) constants[34];
        adjacency[constants[27]][constants[32]] = (short) constants[28];
        adjacency[constants[27]][constants[1]] = (short) constants[63];
        adjacency[constants[27]][constants[33]] = (short) constants[44];
        adjacency[constants[27]][constants[3]] = (short) constants[29];
        adjacency[constants[27]][constants[5]] = (short) constants[59];
        adjacency[constants[27]][constants[6]] = (short) constants[38];
        adjacency[constants[27]][constants[7]] = (short) constants[137];
        adjacency[constants[27]][constants[8]] = (short) constants[110];
        adjacency[constants[28]] = new short[constants[1]];
        adjacency[constants[28]][constants[2]] = (short) constants[0];
        adjacency[constants[28]][constants[32]] = (short) constants[27];
        adjacency[constants[0]] = new short[constants[1]];
        adjacency[constants[0]][constants[2]] = (short) constants[28];
        adjacency[constants[0]][constants[32]] = (short) constants[14];
        adjacency[constants[30]] = new short[constants[1]];
        adjacency[constants[30]][constants[2]] = (short) constants[14];
        adjacency[constants[30]][constants[32]] = (short) constants[37];
        adjacency[constants[37]] = new short[constants[1]];
        adjacency[constants[37]][constants[2]] = (short) constants[30];
        adjacency[constants[37]][constants[32]] = (short) constants[4];
        adjacency[constants[4]] = new short[constants[1]];
        adjacency[constants[4]][constants[2]] = (short) constants[37];
        adjacency[constants[4]][constants[32]] = (short) constants[62];
        adjacency[constants[62]] = new short[constants[1]];
        adjacency[constants[62]][constants[2]] = (short) constants[4];
        adjacency[constants[62]][constants[32]] = (short) constants[63];
        adjacency[constants[63]] = new short[constants[34]];
        adjacency[constants[63]][constants[2]] = (short) constants[62];
        adjacency[constants[63]][constants[32]] = (short) constants[64];
        adjacency[constants[63]][constants[1]] = (short) constants[27];
        adjacency[constants[63]][constants[33]] = (short) constants[44];
        adjacency[constants[63]][constants[3]] = (short) constants[29];
        adjacency[constants[63]][constants[5]] = (short) constants[59];
        adjacency[constants[63]][constants[6]] = (short) constants[38];
        adjacency[constants[63]][constants[7]] = (short) constants[137];
        adjacency[constants[63]][constants[8]] = (short) constants[110];
        adjacency[constants[64]] = new short[constants[1]];
        adjacency[constants[64]][constants[2]] = (short) constants[63];
        adjacency[constants[64]][constants[32]] = (short) constants[66];
        adjacency[constants[66]] = new short[constants[1]];
        adjacency[constants[66]][constants[2]] = (short) constants[64];
        adjacency[constants[66]][constants[32]] = (short) constants[15];
        // A row sized constants[32] has only slot constants[2] filled, so this node links back to
        // exactly one neighbour.
        adjacency[constants[56]] = new short[constants[32]];
        adjacency[constants[56]][constants[2]] = (short) constants[6];
        adjacency[constants[57]] = new short[constants[1]];
        adjacency[constants[57]][constants[2]] = (short) constants[44];
        adjacency[constants[57]][constants[32]] = (short) constants[6];
        adjacency[constants[44]] = new short[constants[34]];
        adjacency[constants[44]][constants[2]] = (short) constants[58];
        adjacency[constants[44]][constants[32]] = (short) constants[57];
        adjacency[constants[44]][constants[1]] = (short) constants[27];
        adjacency[constants[44]][constants[33]] = (short) constants[63];
        adjacency[constants[44]][constants[3]] = (short) constants[29];
        adjacency[constants[44]][constants[5]] = (short) constants[59];
        adjacency[constants[44]][constants[6]] = (short) constants[38];
        adjacency[constants[44]][constants[7]] = (short) constants[137];
        adjacency[constants[44]][constants[8]] = (short) constants[110];
        adjacency[constants[58]] = new short[constants[33]];
        adjacency[constants[58]][constants[2]] = (short) constants[44];
        adjacency[constants[58]][constants[32]] = (short) constants[178];
        adjacency[constants[58]][constants[1]] = (short) constants[119];
        adjacency[constants[114]] = new short[constants[1]];
        adjacency[constants[114]][constants[2]] = (short) constants[16];
        adjacency[constants[114]][constants[32]] = (short) constants[9];
        adjacency[constants[119]] = new short[constants[1]];
        adjacency[constants[119]][constants[2]] = (short) constants[58];
        adjacency[constants[119]][constants[32]] = (short) constants[122];
        adjacency[constants[122]] = new short[constants[1]];
        adjacency[constants[122]][constants[2]] = (short) constants[133];
        adjacency[constants[122]][constants[32]] = (short) constants[119];
        adjacency[constants[133]] = new short[constants[30]];
        adjacency[constants[133]][constants[2]] = (short) constants[122];
        adjacency[constants[133]][constants[32]] = (short) constants[170];
        adjacency[constants[133]][constants[1]] = (short) constants[32];
        adjacency[constants[133]][constants[33]] = (short) constants[100];
        adjacency[constants[133]][constants[3]] = (short) constants[47];
        adjacency[constants[133]][constants[5]] = (short) constants[50];
        adjacency[constants[133]][constants[6]] = (short) constants[121];
        adjacency[constants[133]][constants[7]] = (short) constants[88];
        adjacency[constants[133]][constants[8]] = (short) constants[84];
        adjacency[constants[133]][constants[34]] = (short) constants[156];
        adjacency[constants[133]][constants[27]] = (short) constants[110];
        adjacency[constants[133]][constants[28]] = (short) constants[83];
        adjacency[constants[133]][constants[0]] = (short) constants[36];
        adjacency[constants[170]] = new short[constants[1]];
        adjacency[constants[170]][constants[2]] = (short) constants[133];
        adjacency[constants[170]][constants[32]] = (short) constants[134];
        adjacency[constants[155]] = new short[constants[1]];
        adjacency[constants[155]][constants[2]] = (short) constants[134];
        adjacency[constants[155]][constants[32]] = (short) constants[61];
        adjacency[constants[61]] = new short[constants[1]];
        adjacency[constants[61]][constants[2]] = (short) constants[155];
        adjacency[constants[61]][constants[32]] = (short) constants[179];
        adjacency[constants[179]] = new short[constants[1]];
        adjacency[constants[179]][constants[2]] = (short) constants[29];
        adjacency[constants[179]][constants[32]] = (short) constants[61];
        adjacency[constants[29]] = new short[constants[34]];
        adjacency[constants[29]][constants[2]] = (short) constants[179];
        adjacency[constants[29]][constants[32]] = (short) constants[55];
        adjacency[constants[29]][constants[1]] = (short) constants[27];
        adjacency[constants[29]][constants[33]] = (short) constants[63];
        adjacency[constants[29]][constants[3]] = (short) constants[44];
        adjacency[constants[29]][constants[5]] = (short) constants[59];
        adjacency[constants[29]][constants[6]] = (short) constants[38];
        adjacency[constants[29]][constants[7]] = (short) constants[137];
        adjacency[constants[29]][constants[8]] = (short) constants[110];
        adjacency[constants[69]] = new short[constants[1]];
        adjacency[constants[69]][constants[2]] = (short) constants[55];
        adjacency[constants[69]][constants[32]] = (short) constants[70];
        adjacency[constants[70]] = new short[constants[1]];
        adjacency[constants[70]][constants[2]] = (short) constants[67];
        adjacency[constants[70]][constants[32]] = (short) constants[69];
        adjacency[constants[67]] = new short[constants[1]];
        adjacency[constants[67]][constants[2]] = (short) constants[70];
        adjacency[constants[67]][constants[32]] = (short) constants[180];
        adjacency[constants[9]] = new short[constants[1]];
        adjacency[constants[9]][constants[2]] = (short) constants[45];
        adjacency[constants[9]][constants[32]] = (short) constants[114];
        adjacency[constants[45]] = new short[constants[32]];
        adjacency[constants[45]][constants[2]] = (short) constants[9];
        adjacency[constants[59]] = new short[constants[34]];
        adjacency[constants[59]][constants[2]] = (short) constants[98];
        adjacency[constants[59]][constants[32]] = (short) constants[17];
        adjacency[constants[59]][constants[1]] = (short) constants[27];
        adjacency[constants[59]][constants[33]] = (short) constants[63];
        adjacency[constants[59]][constants[3]] = (short) constants[44];
        adjacency[constants[59]][constants[5]] = (short) constants[29];
        adjacency[constants[59]][constants[6]] = (short) constants[38];
        adjacency[constants[59]][constants[7]] = (short) constants[137];
        adjacency[constants[59]][constants[8]] = (short) constants[110];
        adjacency[constants[60]] = new short[constants[33]];
        adjacency[constants[60]][constants[2]] = (short) constants[100];
        adjacency[constants[60]][constants[32]] = (short) constants[136];
        adjacency[constants[60]][constants[1]] = (short) constants[127];
        adjacency[constants[127]] = new short[constants[33]];
        adjacency[constants[127]][constants[2]] = (short) constants[60];
        adjacency[constants[127]][constants[32]] = (short) constants[97];
        adjacency[constants[127]][constants[1]] = (short) constants[128];
        adjacency[constants[128]] = new short[constants[33]];
        adjacency[constants[128]][constants[2]] = (short) constants[181];
        adjacency[constants[128]][constants[32]] = (short) constants[127];
        adjacency[constants[128]][constants[1]] = (short) constants[38];
        adjacency[constants[181]] = new short[constants[1]];
        adjacency[constants[181]][constants[2]] = (short) constants[138];
        adjacency[constants[181]][constants[32]] = (short) constants[128];
        adjacency[constants[38]] = new short[constants[34]];
        adjacency[constants[38]][constants[2]] = (short) constants[128];
        adjacency[constants[38]][constants[32]] = (short) constants[39];
        adjacency[constants[38]][constants[1]] = (short) constants[27];
        adjacency[constants[38]][constants[33]] = (short) constants[63];
        adjacency[constants[38]][constants[3]] = (short) constants[44];
        adjacency[constants[38]][constants[5]] = (short) constants[29];
        adjacency[constants[38]][constants[6]] = (short) constants[59];
        adjacency[constants[38]][constants[7]] = (short) constants[137];
        adjacency[constants[38]][constants[8]] = (short) constants[110];
        adjacency[constants[39]] = new short[constants[1]];
        adjacency[constants[39]][constants[2]] = (short) constants[38];
        adjacency[constants[39]][constants[32]] = (short) constants[40];
        adjacency[constants[40]] = new short[constants[1]];
        adjacency[constants[40]][constants[2]] = (short) constants[39];
        adjacency[constants[40]][constants[32]] = (short) constants[182];
        adjacency[constants[136]] = new short[constants[33]];
        adjacency[constants[136]][constants[2]] = (short) constants[96];
        adjacency[constants[136]][constants[32]] = (short) constants[60];
        adjacency[constants[136]][constants[1]] = (short) constants[183];
        adjacency[constants[183]] = new short[constants[1]];
        adjacency[constants[183]][constants[2]] = (short) constants[136];
        adjacency[constants[183]][constants[32]] = (short) constants[137];
        adjacency[constants[137]] = new short[constants[34]];
        adjacency[constants[137]][constants[2]] = (short) constants[183];
        adjacency[constants[137]][constants[32]] = (short) constants[10];
        adjacency[constants[137]][constants[1]] = (short) constants[27];
        adjacency[constants[137]][constants[33]] = (short) constants[63];
        adjacency[constants[137]][constants[3]] = (short) constants[44];
        adjacency[constants[137]][constants[5]] = (short) constants[29];
        adjacency[constants[137]][constants[6]] = (short) constants[59];
        adjacency[constants[137]][constants[7]] = (short) constants[38];
        adjacency[constants[137]][constants[8]] = (short) constants[110];
        adjacency[constants[184]] = new short[constants[1]];
        adjacency[constants[184]][constants[2]] = (short) constants[10];
        adjacency[constants[184]][constants[32]] = (short) constants[11];
        adjacency[constants[10]] = new short[constants[1]];
        adjacency[constants[10]][constants[2]] = (short) constants[137];
        adjacency[constants[10]][constants[32]] = (short) constants[184];
        adjacency[constants[11]] = new short[constants[1]];
        adjacency[constants[11]][constants[2]] = (short) constants[141];
        adjacency[constants[11]][constants[32]] = (short) constants[184];
        adjacency[constants[141]] = new short[constants[1]];
        adjacency[constants[141]][constants[2]] = (short) constants[11];
        adjacency[constants[141]][constants[32]] = (short) constants[31];
        adjacency[constants[182]] = new short[constants[1]];
        adjacency[constants[182]][constants[2]] = (short) constants[46];
        adjacency[constants[182]][constants[32]] = (short) constants[40];
        adjacency[constants[46]] = new short[constants[1]];
        adjacency[constants[46]][constants[2]] = (short) constants[12];
        adjacency[constants[46]][constants[32]] = (short) constants[182];
        adjacency[constants[12]] = new short[constants[32]];
        adjacency[constants[12]][constants[2]] = (short) constants[46];
        adjacency[constants[13]] = new short[constants[32]];
        adjacency[constants[13]][constants[2]] = (short) constants[100];
        adjacency[constants[14]] = new short[constants[1]];
        adjacency[constants[14]][constants[2]] = (short) constants[0];
        adjacency[constants[14]][constants[32]] = (short) constants[30];
        adjacency[constants[15]] = new short[constants[32]];
        adjacency[constants[15]][constants[2]] = (short) constants[66];
        adjacency[constants[16]] = new short[constants[1]];
        adjacency[constants[16]][constants[2]] = (short) constants[17];
        adjacency[constants[16]][constants[32]] = (short) constants[114];
        adjacency[constants[134]] = new short[constants[1]];
        adjacency[constants[134]][constants[2]] = (short) constants[170];
        adjacency[constants[134]][constants[32]] = (short) constants[155];
        adjacency[constants[55]] = new short[constants[1]];
        adjacency[constants[55]][constants[2]] = (short) constants[69];
        adjacency[constants[55]][constants[32]] = (short) constants[29];
        adjacency[constants[138]] = new short[constants[32]];
        adjacency[constants[138]][constants[2]] = (short) constants[181];
        adjacency[constants[96]] = new short[constants[32]];
        adjacency[constants[96]][constants[2]] = (short) constants[136];
        adjacency[constants[31]] = new short[constants[32]];
        adjacency[constants[31]][constants[2]] = (short) constants[141];
        adjacency[constants[97]] = new short[constants[32]];
        adjacency[constants[97]][constants[2]] = (short) constants[127];
        adjacency[constants[180]] = new short[constants[1]];
        adjacency[constants[180]][constants[2]] = (short) constants[98];
        adjacency[constants[180]][constants[32]] = (short) constants[67];
        adjacency[constants[98]] = new short[constants[1]];
        adjacency[constants[98]][constants[2]] = (short) constants[180];
        adjacency[constants[98]][constants[32]] = (short) constants[59];
        adjacency[constants[17]] = new short[constants[1]];
        adjacency[constants[17]][constants[2]] = (short) constants[16];
        adjacency[constants[17]][constants[32]] = (short) constants[59];
        adjacency[constants[178]] = new short[constants[1]];
        adjacency[constants[178]][constants[2]] = (short) constants[18];
        adjacency[constants[178]][constants[32]] = (short) constants[58];
        adjacency[constants[18]] = new short[constants[1]];
        adjacency[constants[18]][constants[2]] = (short) constants[178];
        adjacency[constants[18]][constants[32]] = (short) constants[99];
        adjacency[constants[99]] = new short[constants[1]];
        adjacency[constants[99]][constants[2]] = (short) constants[100];
        adjacency[constants[99]][constants[32]] = (short) constants[18];
        adjacency[constants[100]] = new short[constants[30]];
        adjacency[constants[100]][constants[2]] = (short) constants[99];
        adjacency[constants[100]][constants[32]] = (short) constants[60];
        adjacency[constants[100]][constants[1]] = (short) constants[32];
        adjacency[constants[100]][constants[33]] = (short) constants[133];
        adjacency[constants[100]][constants[3]] = (short) constants[47];
        adjacency[constants[100]][constants[5]] = (short) constants[50];
        adjacency[constants[100]][constants[6]] = (short) constants[121];
        adjacency[constants[100]][constants[7]] = (short) constants[88];
        adjacency[constants[100]][constants[8]] = (short) constants[84];
        adjacency[constants[100]][constants[34]] = (short) constants[156];
        adjacency[constants[100]][constants[27]] = (short) constants[110];
        adjacency[constants[100]][constants[28]] = (short) constants[83];
        adjacency[constants[100]][constants[0]] = (short) constants[36];
        adjacency[constants[19]] = new short[constants[32]];
        adjacency[constants[19]][constants[2]] = (short) constants[32];
        // These rows are allocated but never filled, so adjacency[n] is non-null for these nodes.
        // A node number never given a row at all stays null in adjacency.
        adjacency[constants[20]] = new short[constants[2]];
        adjacency[constants[21]] = new short[constants[2]];
        adjacency[constants[42]] = new short[constants[2]];
        adjacency[constants[22]] = new short[constants[2]];
        adjacency[constants[23]] = new short[constants[2]];
        adjacency[constants[35]] = new short[constants[2]];
        adjacency[constants[36]] = new short[constants[33]];
        adjacency[constants[36]][constants[2]] = (short) constants[135];
        adjacency[constants[36]][constants[32]] = (short) constants[74];
        adjacency[constants[36]][constants[1]] = (short) constants[75];
        adjacency[constants[135]] = new short[constants[1]];
        adjacency[constants[135]][constants[2]] = (short) constants[36];
        adjacency[constants[135]][constants[32]] = (short) constants[101];
        adjacency[constants[74]] = new short[constants[1]];
        adjacency[constants[74]][constants[2]] = (short) constants[36];
        adjacency[constants[74]][constants[32]] = (short) constants[102];
        adjacency[constants[75]] = new short[constants[1]];
        adjacency[constants[75]][constants[2]] = (short) constants[36];
        adjacency[constants[75]][constants[32]] = (short) constants[185];
        adjacency[constants[101]] = new short[constants[1]];
        adjacency[constants[101]][constants[2]] = (short) constants[135];
        adjacency[constants[101]][constants[32]] = (short) constants[103];
        adjacency[constants[102]] = new short[constants[1]];
        adjacency[constants[102]][constants[2]] = (short) constants[74];
        adjacency[constants[102]][constants[32]] = (short) constants[95];
        adjacency[constants[185]] = new short[constants[1]];
        adjacency[constants[185]][constants[2]] = (short) constants[75];
        adjacency[constants[185]][constants[32]] = (short) constants[186];
        adjacency[constants[103]] = new short[constants[1]];
        adjacency[constants[103]][constants[2]] = (short) constants[101];
        adjacency[constants[103]][constants[32]] = (short) constants[187];
        adjacency[constants[95]] = new short[constants[1]];
        adjacency[constants[95]][constants[2]] = (short) constants[102];
        adjacency[constants[95]][constants[32]] = (short) constants[187];
        adjacency[constants[186]] = new short[constants[1]];
        adjacency[constants[186]][constants[2]] = (short) constants[185];
        adjacency[constants[186]][constants[32]] = (short) constants[187];
        adjacency[constants[187]] = new short[constants[2]];
        adjacency[constants[47]] = new short[constants[32]];
        adjacency[constants[47]][constants[2]] = (short) constants[48];
        adjacency[constants[48]] = new short[constants[1]];
        adjacency[constants[48]][constants[2]] = (short) constants[47];
        adjacency[constants[48]][constants[32]] = (short) constants[49];
        adjacency[constants[49]] = new short[constants[32]];
        adjacency[constants[49]][constants[2]] = (short) constants[48];
        adjacency[constants[50]] = new short[constants[32]];
        adjacency[constants[50]][constants[2]] = (short) constants[115];
        adjacency[constants[115]] = new short[constants[1]];
        adjacency[constants[115]][constants[2]] = (short) constants[50];
        adjacency[constants[115]][constants[32]] = (short) constants[117];
        adjacency[constants[117]] = new short[constants[1]];
        adjacency[constants[117]][constants[2]] = (short) constants[115];
        adjacency[constants[117]][constants[32]] = (short) constants[51];
        adjacency[constants[51]] = new short[constants[32]];
        adjacency[constants[51]][constants[2]] = (short) constants[117];
        adjacency[constants[52]] = new short[constants[1]];
        adjacency[constants[52]][constants[2]] = (short) constants[76];
        adjacency[constants[52]][constants[32]] = (short) constants[54];
        // Three pairs of rows share the same shape: constants[76] with constants[72],
        // constants[121] with constants[80], and constants[54] with constants[112]. In each pair,
        // both ends list the same three middle nodes, and each middle node lists only the two
        // ends, giving three parallel two-step paths. constants[120] joins constants[72] to
        // constants[112].
        adjacency[constants[76]] = new short[constants[3]];
        adjacency[constants[76]][constants[2]] = (short) constants[52];
        adjacency[constants[76]][constants[32]] = (short) constants[188];
        adjacency[constants[76]][constants[1]] = (short) constants[77];
        adjacency[constants[76]][constants[33]] = (short) constants[78];
        adjacency[constants[77]] = new short[constants[1]];
        adjacency[constants[77]][constants[2]] = (short) constants[76];
        adjacency[constants[77]][constants[32]] = (short) constants[72];
        adjacency[constants[188]] = new short[constants[1]];
        adjacency[constants[188]][constants[2]] = (short) constants[76];
        adjacency[constants[188]][constants[32]] = (short) constants[72];
        adjacency[constants[78]] = new short[constants[1]];
        adjacency[constants[78]][constants[2]] = (short) constants[76];
        adjacency[constants[78]][constants[32]] = (short) constants[72];
        adjacency[constants[72]] = new short[constants[3]];
        // This statement is split across two lines; it fills slot constants[2] of the row of
        // constants[72].
        adjacency[constants[72]][constants[2]] =
                (short) constants[188];
        adjacency[constants[72]][constants[32]] = (short) constants[78];
        adjacency[constants[72]][constants[1]] = (short) constants[120];
        adjacency[constants[72]][constants[33]] = (short) constants[77];
        adjacency[constants[120]] = new short[constants[1]];
        adjacency
                [constants[120]][constants[2]] = (short) constants[72];
        adjacency[constants[120]][constants[32]] = (short) constants[112];
        adjacency[constants[121]] = new short[constants[33]];
        adjacency[constants[121]][constants[2]] = (short) constants[105];
        adjacency[constants[121]][constants[32]] = (short) constants[104];
        adjacency[constants[121]][constants[1]] = (short) constants[79];
        adjacency[constants[104]] = new short[constants[1]];
        adjacency[constants[104]][constants[2]] = (short) constants[121];
        adjacency[constants[104]][constants[32]] = (short) constants[80];
        adjacency[constants[105]] = new short[constants[1]];
        adjacency[constants[105]][constants[2]] = (short) constants[121];
        adjacency[constants[105]][constants[32]] = (short) constants[80];
        adjacency[constants[79]] = new short[constants[1]];
        adjacency[constants[79]][constants[2]] = (short) constants[121];
        adjacency[constants[79]][constants[32]] = (short) constants[80];
        adjacency[constants[80]] = new short[constants[33]];
        adjacency[constants[80]][constants[2]] = (short) constants[104];
        adjacency[constants[80]][constants[32]] = (short) constants[105];
        adjacency[constants[80]][constants[1]] = (short) constants[79];
        adjacency[constants[81]] = new short[constants[2]];
        adjacency[constants[73]] = new short[constants[2]];
        adjacency[constants[82]] = new short[constants[32]];
        adjacency[constants[82]][constants[2]] = (short) constants[83];
        adjacency[constants[83]] = new short[constants[32]];
        adjacency[constants[83]][constants[2]] = (short) constants[82];
        adjacency[constants[88]] = new short[constants[32]];
        adjacency[constants[88]][constants[2]] = (short) constants[89];
        adjacency[constants[89]] = new short[constants[1]];
        adjacency[constants[89]][constants[2]] = (short) constants[88];
        adjacency[constants[89]][constants[32]] = (short) constants[53];
        adjacency[constants[53]] = new short[constants[32]];
        adjacency[constants[53]][constants[2]] = (short) constants[89];
        adjacency[constants[24]] = new short[constants[2]];
        adjacency[constants[25]] = new short[constants[2]];
        adjacency[constants[106]] = new short[constants[2]];
        // The fourth slot of this row, constants[52], links back into the pair built around
        // constants[76] and constants[72].
        adjacency[constants[54]] = new short[constants[3]];
        adjacency[constants[54]][constants[2]] = (short) constants[189];
        adjacency[constants[54]][constants[32]] = (short) constants[190];
        adjacency[constants[54]][constants[1]] = (short) constants[113];
        adjacency[constants[54]][constants[33]] = (short) constants[52];
        adjacency[constants[189]] = new short[constants[1]];
        adjacency[constants[189]][constants[2]] = (short) constants[54];
        adjacency[constants[189]][constants[32]] = (short) constants[112];
        adjacency[constants[190]] = new short[constants[1]];
        adjacency[constants[190]][constants[2]] = (short) constants[54];
        adjacency[constants[190]][constants[32]] = (short) constants[112];
        adjacency[constants[113]] = new short[constants[1]];
        adjacency[constants[113]][constants[2]] = (short) constants[54];
        adjacency[constants[113]][constants[32]] = (short) constants[112];
        adjacency[constants[112]] = new short[constants[3]];
        adjacency[constants[112]][constants[2]] = (short) constants[113];
        adjacency[constants[112]][constants[32]] = (short) constants[190];
        adjacency[constants[112]][constants[1]] = (short) constants[189];
        adjacency[constants[112]][constants[33]] = (short) constants[120];
        adjacency[constants[84]] = new short[constants[32]];
        adjacency[constants[84]][constants[2]] = (short) constants[85];
        adjacency[constants[85]] = new short[constants[1]];
        adjacency[constants[85]][constants[2]] = (short) constants[84];
        adjacency[constants[85]][constants[32]] = (short) constants[86];
        adjacency[constants[86]] = new short[constants[1]];
        adjacency[constants[86]][constants[2]] = (short) constants[85];
        adjacency[constants[86]][constants[32]] = (short) constants[65];
        adjacency[constants[65]] = new short[constants[32]];
        adjacency[constants[65]][constants[2]] = (short) constants[86];
        adjacency[constants[87]] = new short[constants[2]];
        adjacency[constants[26]] = new short[constants[2]];
        adjacency[constants[91]] = new short[constants[2]];
        adjacency[constants[92]] = new short[constants[2]];
        adjacency[constants[107]] = new short[constants[2]];
        adjacency[constants[93]] = new short[constants[32]];
        adjacency[constants[93]][constants[2]] = (short) constants[109];
        adjacency[constants[90]] = new short[constants[32]];
        adjacency[constants[90]][constants[2]] = (short) constants[109];
        adjacency[constants[108]] = new short[constants[32]];
        adjacency[constants[108]][constants[2]] = (short) constants[109];
        adjacency[constants[191]] = new short[constants[32]];
        adjacency[constants[191]][constants[2]] = (short) constants[109];
        // This node is the centre of a star. Its four slots name constants[93], [90], [108] and
        // [191], and each of those four rows names only constants[109].
        adjacency[constants[109]] = new short[constants[3]];
        adjacency[constants[109]][constants[2]] = (short) constants[93];
        adjacency[constants[109]][constants[32]] = (short) constants[90];
        adjacency[constants[109]][constants[1]] = (short) constants[108];
        adjacency[constants[109]][constants[33]] = (short) constants[191];
        adjacency[constants[110]] = new short[constants[32]];
        adjacency[constants[110]][constants[2]] = (short) constants[116];
        adjacency[constants[116]] = new short[constants[1]];
        adjacency[constants[116]][constants[2]] = (short) constants[110];
        adjacency[constants[116]][constants[32]] = (short) constants[118];
        adjacency[constants[118]] = new short[constants[1]];
        adjacency[constants[118]][constants[2]] = (short) constants[116];
        adjacency[constants[118]][constants[32]] = (short) constants[111];
        adjacency[constants[111]] = new short[constants[1]];
        adjacency[constants[111]][constants[2]] = (short) constants[118];
        adjacency[constants[111]][constants[32]] =
                (short) constants[123];
        adjacency[constants[123]] = new short[constants[1]];
        adjacency[constants[123]][constants[2]] = (short) constants[111];
        adjacency[constants[123]][constants[32]] = (short) constants[192];
        adjacency[constants[192]] = new short[constants[1]];
        adjacency[constants[192]][constants[2]] = (short) constants[123];
        adjacency[constants[192]][constants[32]] = (short) constants[193];
        adjacency[constants[193]] = new short[constants[1]];
        adjacency[constants[193]][constants[2]] = (short) constants[192];
        adjacency[constants[193]][constants[32]] = (short) constants[194];
        adjacency[constants[194]] = new short[constants[1]];
        adjacency[constants[194]][constants[2]] = (short) constants[193];
        adjacency[constants[194]][constants[32]] = (short) constants[195];
        adjacency[constants[195]] = new short[constants[1]];
        adjacency[constants[195]][constants[2]] = (short) constants[194];
        adjacency[constants[195]][constants[32]] = (short) constants[196];
        adjacency[constants[196]] = new short[constants[32]];
        adjacency[constants[196]][constants[2]] = (short) constants[195];
        // More rows that are created but left without links.
        adjacency[constants[174]] = new short[constants[2]];
        adjacency[constants[139]] = new short[constants[2]];
        adjacency[constants[197]] = new short[constants[2]];
        adjacency[constants[198]] = new short[constants[2]];
        adjacency[constants[199]] = new short[constants[2]];
        adjacency[constants[200]] = new short[constants[2]];
        adjacency[constants[201]] = new short[constants[2]];
        adjacency[constants[202]] = new short[constants[2]];
        // The rows of constants[156], [157] and [158] each name the other two, forming a closed
        // loop. None of them links back to the group rows that name constants[156].
        adjacency[constants[156]] = new short[constants[1]];
        adjacency[constants[156]][constants[2]] = (short) constants[157];
        adjacency[constants[156]][constants[32]] = (short) constants[158];
        adjacency[constants[157]] = new short[constants[1]];
        adjacency[constants[157]][constants[2]] = (short) constants[156];
        adjacency[constants[157]][constants[32]] = (short) constants[158];
        adjacency[constants[158]] = new short[constants[1]];
        adjacency[constants[158]][constants[2]] = (short) constants[157];
        adjacency[constants[158]][constants[32]] = (short) constants[156];

        // This is set only after the whole link table is built. Nothing in between depends on it.
        initialCount = constants[132];
        // The comparison turns the int into a boolean: both flags start true only if constants[2]
        // is nonzero.
        pausedFlag = constants[2] != 0;
        waiting = constants[2] != 0;
        // The monitor object is created inside the static block, so it is never null once the
        // class has finished loading.
        lock = new Object();
        // levelData has the same length as adjacency, so the level bytes and the links for a given
        // index share one number. An entry stays null when its resource could not be loaded.
        levelData = new byte[constants[177]][];
        for (int index = constants[2]; index < constants[177]; index++) {
            InputStream stream = null;
            try {
                // The resource name is resourcePrefix followed by the decimal index; for index 12
                // it is resourcePrefix + "12". The name is resolved through String's class rather
                // than this one, so a name without a leading '/' is looked up relative to
                // java/lang. A missing resource makes getResourceAsStream return null, and the
                // next line then throws a NullPointerException that the catch below absorbs.
                stream = "".getClass().getResourceAsStream(resourcePrefix.concat(String.valueOf(index)));
                levelData[index] = new byte[stream.available()];
                stream.read(levelData[index]);
                stream.close();
            } catch (Exception e) {
                // a missing or unreadable level resource is skipped
            } finally {
                // The finally block runs on every path, including after the stream was already
                // closed or when it is still null. Any exception from close, including the
                // NullPointerException on a null stream, is swallowed so that it cannot escape the
                // static block and fail class initialisation.
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        // tileImages and labelImages share the length constants[6] and are meant to be indexed in
        // step. Every entry starts as null until it is assigned.
        tileImages = new Image[constants[6]];
        labelImages = new Image[constants[6]];
    }
}
