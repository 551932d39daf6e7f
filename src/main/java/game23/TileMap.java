package game23;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// First of six parts of this class. It declares the shared static state, builds the
// adjacency table and loads the numbered resource blocks.
// Declared in other parts:
//   private static void initStatics()
//   private static void initIntTable()
public final class TileMap {

    private static Image background;
    private static int cellX;
    private static int accelX;
    private static int accelY;
    public static int viewWidth;
    public static int viewHeight;
    private static int[] slotValues;
    private static String labelText;
    public static String[] textLabels;
    private static int[] cellTimers;
    private static String captionText;
    private static String hintText;
    public static int speedX;
    public static byte modeByte;
    public static int moveCount;
    private static int pageIndex;
    private static int bufferSize;
    public static ObjectCache labelIndex;
    private static Image[] frameImages;
    public static ObjectCache secondaryBuffer;
    public static int hotX;
    private static Image altSheet;
    public static short health;
    private static Image currentSheet;
    private static int[] constants;
    public static boolean isPaused;
    public static String currentText;
    private static String noticeText;
    public static int hotY;
    private static Object lock;
    private static Image overlayImage;
    private static Image[] frames;
    private static int fadeCount;
    public static int mapWidth;
    public static byte tileSize;
    public static short tileId;
    public static char[] glyphChars;
    public static boolean isLoaded;
    private static short[] parents;
    private static Image bannerImage;
    private static String headerText;
    private static int frameOffset;
    private static String footerText;
    public static int layer2;
    public static int mapHeight;
    public static int layer3;
    /**
     * The rows are built once in the static block. Each is a separate array, even where two rows
     * hold the same entries, so editing one never changes another.
     */
    private static short[][] adjacency;
    private static int bufferIndex;
    private static int pendingCount;
    public static int cellWidth;
    private static Image gridImage;
    public static int score;
    public static Image cursorImage;
    private static boolean[] flagArray;
    private static String promptText;
    /**
     * Slot i holds the bytes of the resource named by resourcePrefix followed by i, or null when
     * that resource could not be opened.
     */
    private static byte[][] dataBlocks;
    public static int mapScale;
    private static int guard;
    public static int lives;
    public static int energy;
    private static String detailText;
    public static String statusText;
    private static String extraText;
    public static Vector itemList;
    public static byte direction;
    private static Image placeholderImage;
    private static int scrollX;
    private static String resourcePrefix;
    public static int[] tileFlags;
    public static int speedY;
    private static int cellY;
    public static byte moveState;
    public static int cellHeight;

    static {
        // Every later statement in this block indexes constants, so initIntTable must have filled
        // it by the time it returns. Any uncaught exception here makes class initialization fail
        // with ExceptionInInitializerError, and later uses of TileMap then throw
        // NoClassDefFoundError. Only the resource loop below catches its own errors.
        initStatics();
        initIntTable();
        // The narrowing cast keeps only the low eight bits: 200 would become -56. The constant
        // must lie in -128..127 to arrive unchanged.
        tileSize = (byte)constants[114];
        statusText = null;
        currentText = "";
        itemList = new Vector();
        labelIndex = new ObjectCache();
        secondaryBuffer = new ObjectCache();
        mapScale = constants[1];
        // slotValues has the same length as mapScale's source, constants[1]. The two writes below
        // must use indices below it; they are the same slot indices that open each adjacency row.
        slotValues = new int[constants[1]];
        slotValues[constants[2]] = constants[175];
        slotValues[constants[32]] = constants[176];
        // adjacency, flagArray, cellTimers, parents and dataBlocks share the length
        // constants[177], so one index reaches the same position in all five. Every row index used
        // below must be below that length; an index at or above it throws and aborts class
        // initialization.
        adjacency = new short[constants[177]][];
        flagArray = new boolean[constants[177]];
        cellTimers = new int[constants[177]];
        parents = new short[constants[177]];
        {
            // Each row is an array sized by one constant. It is filled at the slot indices
            // constants[2], constants[32], constants[1], constants[33], constants[3],
            // constants[5], constants[6], constants[7], constants[8], constants[34],
            // constants[27], constants[28] and constants[0], always in that sequence and as far as
            // the row goes. The size constant must exceed every slot index written, or the store
            // throws. Links are stored per row, so a two-way link has to be written in both rows;
            // changing one row never updates the other.
            short[] row = new short[constants[32]];
            // Each value is cast to short, which wraps anything outside -32768..32767: 40000 would
            // be stored as -25536.
            row[constants[2]] = (short)(constants[133]);
            adjacency[constants[2]] = row;
        }
        {
            // This row and the rows at constants[133] and constants[100] share one shape: two
            // neighbours of their own, then the other two rows of that trio, then the same
            // nine-entry tail from constants[47] to constants[36]. A change to the tail has to be
            // made in all three.
            short[] row = new short[constants[30]];
            row[constants[2]] = (short)(constants[1]);
            row[constants[32]] = (short)(constants[33]);
            row[constants[1]] = (short)(constants[133]);
            row[constants[33]] = (short)(constants[100]);
            row[constants[3]] = (short)(constants[47]);
            row[constants[5]] = (short)(constants[50]);
            row[constants[6]] = (short)(constants[121]);
            row[constants[7]] = (short)(constants[88]);
            row[constants[8]] = (short)(constants[84]);
            row[constants[34]] = (short)(constants[156]);
            row[constants[27]] = (short)(constants[110]);
            row[constants[28]] = (short)(constants[83]);
            row[constants[0]] = (short)(constants[36]);
            adjacency[constants[32]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[6]);
            row[constants[32]] = (short)(constants[32]);
            adjacency[constants[1]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[32]);
            row[constants[32]] = (short)(constants[3]);
            adjacency[constants[33]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[33]);
            row[constants[32]] = (short)(constants[5]);
            adjacency[constants[3]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[7]);
            row[constants[32]] = (short)(constants[3]);
            adjacency[constants[5]] = row;
        }
        {
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[7]);
            row[constants[32]] = (short)(constants[1]);
            row[constants[1]] = (short)(constants[56]);
            row[constants[33]] = (short)(constants[57]);
            adjacency[constants[6]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[6]);
            row[constants[32]] = (short)(constants[5]);
            row[constants[1]] = (short)(constants[8]);
            adjacency[constants[7]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[7]);
            row[constants[32]] = (short)(constants[34]);
            adjacency[constants[8]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[8]);
            row[constants[32]] = (short)(constants[27]);
            adjacency[constants[34]] = row;
        }
        {
            // The rows at constants[27], constants[63], constants[44], constants[29],
            // constants[59], constants[38] and constants[137] follow one pattern: two neighbours
            // of their own, then the other six members of that group, then constants[110]. Adding
            // a member means writing it into every member's row and raising each row's size
            // constant.
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[34]);
            row[constants[32]] = (short)(constants[28]);
            row[constants[1]] = (short)(constants[63]);
            row[constants[33]] = (short)(constants[44]);
            row[constants[3]] = (short)(constants[29]);
            row[constants[5]] = (short)(constants[59]);
            row[constants[6]] = (short)(constants[38]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[27]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[0]);
            row[constants[32]] = (short)(constants[27]);
            adjacency[constants[28]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[28]);
            row[constants[32]] = (short)(constants[14]);
            adjacency[constants[0]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[14]);
            row[constants[32]] = (short)(constants[37]);
            adjacency[constants[30]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[30]);
            row[constants[32]] = (short)(constants[4]);
            adjacency[constants[37]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[37]);
            row[constants[32]] = (short)(constants[62]);
            adjacency[constants[4]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[4]);
            row[constants[32]] = (short)(constants[63]);
            adjacency[constants[62]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[62]);
            row[constants[32]] = (short)(constants[64]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[44]);
            row[constants[3]] = (short)(constants[29]);
            row[constants[5]] = (short)(constants[59]);
            row[constants[6]] = (short)(constants[38]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[63]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[63]);
            row[constants[32]] = (short)(constants[66]);
            adjacency[constants[64]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[64]);
            row[constants[32]] = (short)(constants[15]);
            adjacency[constants[66]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[6]);
            adjacency[constants[56]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[44]);
            row[constants[32]] = (short)(constants[6]);
            adjacency[constants[57]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[58]);
            row[constants[32]] = (short)(constants[57]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[63]);
            row[constants[3]] = (short)(constants[29]);
            row[constants[5]] = (short)(constants[59]);
            row[constants[6]] = (short)(constants[38]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[44]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[44]);
            row[constants[32]] = (short)(constants[178]);
            row[constants[1]] = (short)(constants[119]);
            adjacency[constants[58]] = row;
        }
        {
            // constants[114] also supplies tileSize above, so changing that entry moves this row
            // as well.
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[16]);
            row[constants[32]] = (short)(constants[9]);
            adjacency[constants[114]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[58]);
            row[constants[32]] = (short)(constants[122]);
            adjacency[constants[119]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[133]);
            row[constants[32]] = (short)(constants[119]);
            adjacency[constants[122]] = row;
        }
        {
            short[] row = new short[constants[30]];
            row[constants[2]] = (short)(constants[122]);
            row[constants[32]] = (short)(constants[170]);
            row[constants[1]] = (short)(constants[32]);
            row[constants[33]] = (short)(constants[100]);
            row[constants[3]] = (short)(constants[47]);
            row[constants[5]] = (short)(constants[50]);
            row[constants[6]] = (short)(constants[121]);
            row[constants[7]] = (short)(constants[88]);
            row[constants[8]] = (short)(constants[84]);
            row[constants[34]] = (short)(constants[156]);
            row[constants[27]] = (short)(constants[110]);
            row[constants[28]] = (short)(constants[83]);
            row[constants[0]] = (short)(constants[36]);
            adjacency[constants[133]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[133]);
            row[constants[32]] = (short)(constants[134]);
            adjacency[constants[170]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[134]);
            row[constants[32]] = (short)(constants[61]);
            adjacency[constants[155]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[155]);
            row[constants[32]] = (short)(constants[179]);
            adjacency[constants[61]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[29]);
            row[constants[32]] = (short)(constants[61]);
            adjacency[constants[179]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[179]);
            row[constants[32]] = (short)(constants[55]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[63]);
            row[constants[3]] = (short)(constants[44]);
            row[constants[5]] = (short)(constants[59]);
            row[constants[6]] = (short)(constants[38]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[29]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[55]);
            row[constants[32]] = (short)(constants[70]);
            adjacency[constants[69]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[67]);
            row[constants[32]] = (short)(constants[69]);
            adjacency[constants[70]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[70]);
            row[constants[32]] = (short)(constants[180]);
            adjacency[constants[67]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[45]);
            row[constants[32]] = (short)(constants[114]);
            adjacency[constants[9]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[9]);
            adjacency[constants[45]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[98]);
            row[constants[32]] = (short)(constants[17]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[63]);
            row[constants[3]] = (short)(constants[44]);
            row[constants[5]] = (short)(constants[29]);
            row[constants[6]] = (short)(constants[38]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[59]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[100]);
            row[constants[32]] = (short)(constants[136]);
            row[constants[1]] = (short)(constants[127]);
            adjacency[constants[60]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[60]);
            row[constants[32]] = (short)(constants[97]);
            row[constants[1]] = (short)(constants[128]);
            adjacency[constants[127]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[181]);
            row[constants[32]] = (short)(constants[127]);
            row[constants[1]] = (short)(constants[38]);
            adjacency[constants[128]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[138]);
            row[constants[32]] = (short)(constants[128]);
            adjacency[constants[181]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[128]);
            row[constants[32]] = (short)(constants[39]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[63]);
            row[constants[3]] = (short)(constants[44]);
            row[constants[5]] = (short)(constants[29]);
            row[constants[6]] = (short)(constants[59]);
            row[constants[7]] = (short)(constants[137]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[38]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[38]);
            row[constants[32]] = (short)(constants[40]);
            adjacency[constants[39]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[39]);
            row[constants[32]] = (short)(constants[182]);
            adjacency[constants[40]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[96]);
            row[constants[32]] = (short)(constants[60]);
            row[constants[1]] = (short)(constants[183]);
            adjacency[constants[136]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[136]);
            row[constants[32]] = (short)(constants[137]);
            adjacency[constants[183]] = row;
        }
        {
            short[] row = new short[constants[34]];
            row[constants[2]] = (short)(constants[183]);
            row[constants[32]] = (short)(constants[10]);
            row[constants[1]] = (short)(constants[27]);
            row[constants[33]] = (short)(constants[63]);
            row[constants[3]] = (short)(constants[44]);
            row[constants[5]] = (short)(constants[29]);
            row[constants[6]] = (short)(constants[59]);
            row[constants[7]] = (short)(constants[38]);
            row[constants[8]] = (short)(constants[110]);
            adjacency[constants[137]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[10]);
            row[constants[32]] = (short)(constants[11]);
            adjacency[constants[184]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[137]);
            row[constants[32]] = (short)(constants[184]);
            adjacency[constants[10]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[141]);
            row[constants[32]] = (short)(constants[184]);
            adjacency[constants[11]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[11]);
            row[constants[32]] = (short)(constants[31]);
            adjacency[constants[141]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[46]);
            row[constants[32]] = (short)(constants[40]);
            adjacency[constants[182]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[12]);
            row[constants[32]] = (short)(constants[182]);
            adjacency[constants[46]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[46]);
            adjacency[constants[12]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[100]);
            adjacency[constants[13]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[0]);
            row[constants[32]] = (short)(constants[30]);
            adjacency[constants[14]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[66]);
            adjacency[constants[15]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[17]);
            row[constants[32]] = (short)(constants[114]);
            adjacency[constants[16]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[170]);
            row[constants[32]] = (short)(constants[155]);
            adjacency[constants[134]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[69]);
            row[constants[32]] = (short)(constants[29]);
            adjacency[constants[55]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[181]);
            adjacency[constants[138]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[136]);
            adjacency[constants[96]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[141]);
            adjacency[constants[31]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[127]);
            adjacency[constants[97]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[98]);
            row[constants[32]] = (short)(constants[67]);
            adjacency[constants[180]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[180]);
            row[constants[32]] = (short)(constants[59]);
            adjacency[constants[98]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[16]);
            row[constants[32]] = (short)(constants[59]);
            adjacency[constants[17]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[18]);
            row[constants[32]] = (short)(constants[58]);
            adjacency[constants[178]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[178]);
            row[constants[32]] = (short)(constants[99]);
            adjacency[constants[18]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[100]);
            row[constants[32]] = (short)(constants[18]);
            adjacency[constants[99]] = row;
        }
        {
            short[] row = new short[constants[30]];
            row[constants[2]] = (short)(constants[99]);
            row[constants[32]] = (short)(constants[60]);
            row[constants[1]] = (short)(constants[32]);
            row[constants[33]] = (short)(constants[133]);
            row[constants[3]] = (short)(constants[47]);
            row[constants[5]] = (short)(constants[50]);
            row[constants[6]] = (short)(constants[121]);
            row[constants[7]] = (short)(constants[88]);
            row[constants[8]] = (short)(constants[84]);
            row[constants[34]] = (short)(constants[156]);
            row[constants[27]] = (short)(constants[110]);
            row[constants[28]] = (short)(constants[83]);
            row[constants[0]] = (short)(constants[36]);
            adjacency[constants[100]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[32]);
            adjacency[constants[19]] = row;
        }
        // These rows get an array of length constants[2] and no writes. Any index below
        // constants[177] that no statement here assigns stays null, and reading the length of such
        // a row throws.
        adjacency[constants[20]] = new short[constants[2]];
        adjacency[constants[21]] = new short[constants[2]];
        adjacency[constants[42]] = new short[constants[2]];
        adjacency[constants[22]] = new short[constants[2]];
        adjacency[constants[23]] = new short[constants[2]];
        adjacency[constants[35]] = new short[constants[2]];
        {
            // constants[36] opens three parallel chains, through constants[135], constants[74] and
            // constants[75]. Each runs through three rows to constants[187], and each row names
            // the row before it and the one after.
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[135]);
            row[constants[32]] = (short)(constants[74]);
            row[constants[1]] = (short)(constants[75]);
            adjacency[constants[36]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[36]);
            row[constants[32]] = (short)(constants[101]);
            adjacency[constants[135]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[36]);
            row[constants[32]] = (short)(constants[102]);
            adjacency[constants[74]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[36]);
            row[constants[32]] = (short)(constants[185]);
            adjacency[constants[75]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[135]);
            row[constants[32]] = (short)(constants[103]);
            adjacency[constants[101]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[74]);
            row[constants[32]] = (short)(constants[95]);
            adjacency[constants[102]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[75]);
            row[constants[32]] = (short)(constants[186]);
            adjacency[constants[185]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[101]);
            row[constants[32]] = (short)(constants[187]);
            adjacency[constants[103]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[102]);
            row[constants[32]] = (short)(constants[187]);
            adjacency[constants[95]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[185]);
            row[constants[32]] = (short)(constants[187]);
            adjacency[constants[186]] = row;
        }
        // All three chains above name constants[187], but its row gets no entries, so those links
        // only lead in.
        adjacency[constants[187]] = new short[constants[2]];
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[48]);
            adjacency[constants[47]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[47]);
            row[constants[32]] = (short)(constants[49]);
            adjacency[constants[48]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[48]);
            adjacency[constants[49]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[115]);
            adjacency[constants[50]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[50]);
            row[constants[32]] = (short)(constants[117]);
            adjacency[constants[115]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[115]);
            row[constants[32]] = (short)(constants[51]);
            adjacency[constants[117]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[117]);
            adjacency[constants[51]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[76]);
            row[constants[32]] = (short)(constants[54]);
            adjacency[constants[52]] = row;
        }
        {
            // constants[76] and constants[72] each name all three of constants[188], constants[77]
            // and constants[78], besides one other neighbour each. Each of those three names
            // exactly constants[76] and constants[72]. The same shape recurs with
            // constants[121]/constants[80] and with constants[54]/constants[112].
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[52]);
            row[constants[32]] = (short)(constants[188]);
            row[constants[1]] = (short)(constants[77]);
            row[constants[33]] = (short)(constants[78]);
            adjacency[constants[76]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[76]);
            row[constants[32]] = (short)(constants[72]);
            adjacency[constants[77]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[76]);
            row[constants[32]] = (short)(constants[72]);
            adjacency[constants[188]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[76]);
            row[constants[32]] = (short)(constants[72]);
            adjacency[constants[78]] = row;
        }
        {
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[188]);
            row[constants[32]] = (short)(constants[78]);
            row[constants[1]] = (short)(constants[120]);
            row[constants[33]] = (short)(constants[77]);
            adjacency[constants[72]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[72]);
            row[constants[32]] = (short)(constants[112]);
            adjacency[constants[120]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[105]);
            row[constants[32]] = (short)(constants[104]);
            row[constants[1]] = (short)(constants[79]);
            adjacency[constants[121]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[121]);
            row[constants[32]] = (short)(constants[80]);
            adjacency[constants[104]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[121]);
            row[constants[32]] = (short)(constants[80]);
            adjacency[constants[105]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[121]);
            row[constants[32]] = (short)(constants[80]);
            adjacency[constants[79]] = row;
        }
        {
            short[] row = new short[constants[33]];
            row[constants[2]] = (short)(constants[104]);
            row[constants[32]] = (short)(constants[105]);
            row[constants[1]] = (short)(constants[79]);
            adjacency[constants[80]] = row;
        }
        adjacency[constants[81]] = new short[constants[2]];
        adjacency[constants[73]] = new short[constants[2]];
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[83]);
            adjacency[constants[82]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[82]);
            adjacency[constants[83]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[89]);
            adjacency[constants[88]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[88]);
            row[constants[32]] = (short)(constants[53]);
            adjacency[constants[89]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[89]);
            adjacency[constants[53]] = row;
        }
        adjacency[constants[24]] = new short[constants[2]];
        adjacency[constants[25]] = new short[constants[2]];
        adjacency[constants[106]] = new short[constants[2]];
        {
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[189]);
            row[constants[32]] = (short)(constants[190]);
            row[constants[1]] = (short)(constants[113]);
            row[constants[33]] = (short)(constants[52]);
            adjacency[constants[54]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[54]);
            row[constants[32]] = (short)(constants[112]);
            adjacency[constants[189]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[54]);
            row[constants[32]] = (short)(constants[112]);
            adjacency[constants[190]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[54]);
            row[constants[32]] = (short)(constants[112]);
            adjacency[constants[113]] = row;
        }
        {
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[113]);
            row[constants[32]] = (short)(constants[190]);
            row[constants[1]] = (short)(constants[189]);
            row[constants[33]] = (short)(constants[120]);
            adjacency[constants[112]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[85]);
            adjacency[constants[84]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[84]);
            row[constants[32]] = (short)(constants[86]);
            adjacency[constants[85]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[85]);
            row[constants[32]] = (short)(constants[65]);
            adjacency[constants[86]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[86]);
            adjacency[constants[65]] = row;
        }
        adjacency[constants[87]] = new short[constants[2]];
        adjacency[constants[26]] = new short[constants[2]];
        adjacency[constants[91]] = new short[constants[2]];
        adjacency[constants[92]] = new short[constants[2]];
        adjacency[constants[107]] = new short[constants[2]];
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[109]);
            adjacency[constants[93]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[109]);
            adjacency[constants[90]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[109]);
            adjacency[constants[108]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[109]);
            adjacency[constants[191]] = row;
        }
        {
            // constants[109] names four rows, and each of those names only constants[109] back.
            short[] row = new short[constants[3]];
            row[constants[2]] = (short)(constants[93]);
            row[constants[32]] = (short)(constants[90]);
            row[constants[1]] = (short)(constants[108]);
            row[constants[33]] = (short)(constants[191]);
            adjacency[constants[109]] = row;
        }
        {
            // This row names only constants[116], so the links into constants[110] from the group
            // rows above lead in only. From here the rows form a chain through constants[116],
            // constants[118] and on to constants[196]. Each row names its predecessor and
            // successor, and the last names only its predecessor.
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[116]);
            adjacency[constants[110]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[110]);
            row[constants[32]] = (short)(constants[118]);
            adjacency[constants[116]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[116]);
            row[constants[32]] = (short)(constants[111]);
            adjacency[constants[118]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[118]);
            row[constants[32]] = (short)(constants[123]);
            adjacency[constants[111]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[111]);
            row[constants[32]] = (short)(constants[192]);
            adjacency[constants[123]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[123]);
            row[constants[32]] = (short)(constants[193]);
            adjacency[constants[192]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[192]);
            row[constants[32]] = (short)(constants[194]);
            adjacency[constants[193]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[193]);
            row[constants[32]] = (short)(constants[195]);
            adjacency[constants[194]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[194]);
            row[constants[32]] = (short)(constants[196]);
            adjacency[constants[195]] = row;
        }
        {
            short[] row = new short[constants[32]];
            row[constants[2]] = (short)(constants[195]);
            adjacency[constants[196]] = row;
        }
        adjacency[constants[174]] = new short[constants[2]];
        adjacency[constants[139]] = new short[constants[2]];
        adjacency[constants[197]] = new short[constants[2]];
        adjacency[constants[198]] = new short[constants[2]];
        adjacency[constants[199]] = new short[constants[2]];
        adjacency[constants[200]] = new short[constants[2]];
        adjacency[constants[201]] = new short[constants[2]];
        adjacency[constants[202]] = new short[constants[2]];
        {
            // These three rows name each other, closing a triangle, and none names a row outside
            // it. The trio rows above name constants[156], but nothing here names them back.
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[157]);
            row[constants[32]] = (short)(constants[158]);
            adjacency[constants[156]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[156]);
            row[constants[32]] = (short)(constants[158]);
            adjacency[constants[157]] = row;
        }
        {
            short[] row = new short[constants[1]];
            row[constants[2]] = (short)(constants[157]);
            row[constants[32]] = (short)(constants[156]);
            adjacency[constants[158]] = row;
        }
        moveCount = constants[132];
        // Both flags come from the same constant and start equal; either is true only if
        // constants[2] is nonzero.
        isPaused = constants[2]!=0;
        isLoaded = constants[2]!=0;
        lock = new Object();
        // This has the same length as adjacency, so block i and adjacency row i share an index.
        dataBlocks = new byte[constants[177]][];
        // Loading starts at constants[2] and stops before constants[177], the length of
        // dataBlocks. Slots below the start index are never visited and stay null. Each block is
        // read once, during class initialization.
        int i = constants[2];
        while (i < constants[177]) {
            InputStream in = null;
            try {
                in = "".getClass().getResourceAsStream(resourcePrefix.concat(String.valueOf(i)));
                // If the resource is absent, in is null and this line throws, which leaves the
                // slot null. The block length is whatever available() reports at this point. If
                // the allocation succeeds but the read below throws, the slot keeps an array of
                // that length instead of null, so null alone does not mark every failed block.
                dataBlocks[i] = new byte[in.available()];
                in.read(dataBlocks[i]);
                in.close();
            } catch (Exception ex) {
                // a missing or unreadable block is left null
            } finally {
                // This runs even after the close in the try, and also when in is still null. The
                // exception from either case is discarded, so one bad block never stops the loop
                // or the static initializer.
                try { in.close(); } catch (Exception ignore) {}
            }
            i++;
        }
        // Both image arrays are sized by constants[6] and start with null elements. They are
        // created only after the load loop.
        frameImages = new Image[constants[6]];
        frames = new Image[constants[6]];

    }
}
