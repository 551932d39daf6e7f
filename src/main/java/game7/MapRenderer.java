package game7;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Holds map and rendering state entirely in static fields. The static block below builds the link
 * table and the helper arrays sized to match it, then loads the numbered data blocks. All of this
 * happens once per class load.
 */
public final class MapRenderer
{
    static private Image cachedImage;
    static private int cameraX;
    static private int cameraY;
    static private int clipX;
    static public int rightEdgeIndex;
    static public int leftEdgeIndex;
    /**
     * Set only once the local array has both of its slots written.
     */
    static private int[] ringOffsets;
    static private String helpText;
    static public String[] textLines;
    /**
     * Same length as animationTable, one value per index.
     */
    static private int[] distances;
    static private String detailsString;
    static private String receiveString;
    static public int remainingIndex;
    static public byte worldEdge;
    static public int currentTile;
    static private int clipY;
    static private int drawX;
    static public TileSet host;
    static private Image[] frameImagesA;
    static public TileSet mapStateB;
    static public int remainingObjects;
    static private Image screenImage;
    static public short animationPhase;
    static private Image logoImage;
    // Integer pool, filled by initConstants()
    static private int[] constants;
    static public boolean pathActive;
    static public String playerName;
    static private String statusText;
    static public int itemCount;
    /**
     * Used only as a monitor; the object itself carries no data.
     */
    static private Object lock;
    static private Image gameImage;
    static private Image[] frameImages;
    static private int offsetX;
    static public int objectCount;
    static public byte tileSetSize;
    static public short itemType;
    static public char[] tiles;
    static public boolean redrawPending;
    /**
     * Same length as animationTable, one short per index.
     */
    static private short[] shortTable;
    static private Image layerImage;
    static private String titleText;
    static private int cachedTile;
    static private String promptText;
    static public int index;
    static public int bufferAvailable;
    static public int elementCount;
    /**
     * Jagged table indexed by the same keys as unvisited, distances and shortTable. Row i holds
     * the indices reachable from i.
     */
    static private short[][] animationTable;
    static private int levelIndex;
    static private int layerCount;
    static public int opponentLevel;
    static private Image iconImage;
    static public int opponentMaxLives;
    static public Image backgroundImage;
    /**
     * Same length as animationTable, one flag per index.
     */
    static private boolean[] unvisited;
    static private String errorText;
    /**
     * One entry per resource index. An entry can be null when its resource failed to load.
     */
    static private byte[][] blockData;
    static public int scale;
    static private int flowGuard;
    static public int opponentLives;
    static public int opponentResources;
    static private String labelText;
    static public String currentText;
    static private String captionText;
    static public Vector pathNodes;
    static public byte alphaLevel;
    static private Image bannerImage;
    static private int scrollX;
    static private String imagePathTop;
    static public int[] tileFlags;
    static public int comboCount;
    static private int mapIndex;
    static public byte direction;
    static public int lives;

    static {
        // Every line after this reads the constants pool. initConstants must therefore stay ahead
        // of the first use on the next line.
        initStatics();
        initConstants();
        // The pool value is narrowed to a byte, so anything outside -128..127 wraps. For example,
        // (byte)200 is -56.
        tileSetSize = (byte)constants[114];
        // currentText starts out null, so readers must handle null until a value is assigned.
        currentText = null;
        playerName = "";
        pathNodes = new Vector<>();
        // host and mapStateB are two separate TileSet instances, so changing one does not affect
        // the other.
        host = new TileSet();
        mapStateB = new TileSet();
        // scale and the length of the offsets array below both come from constants[1], so they
        // start out equal.
        scale = constants[1];
        int[] offsets = new int[constants[1]];
        // Both slots written here must be below constants[1], the array's length. Any slot not
        // written keeps Java's default of 0. The array is filled locally before it is published to
        // ringOffsets, so the field never refers to a partly set array.
        offsets[constants[2]] = constants[175];
        offsets[constants[32]] = constants[176];
        ringOffsets = offsets;
        // Four tables share the length constants[177], so an index that is valid in one is valid
        // in all of them. Every row key below and every value stored in a row must stay under that
        // length. An index that is never given a row keeps a null entry. Each row's allocated
        // length must cover the highest slot written into it. If it does not, an
        // ArrayIndexOutOfBoundsException escapes the static block. The class then fails with
        // ExceptionInInitializerError, and any later use of it gets NoClassDefFoundError. Values
        // are cast to short, so they wrap outside -32768..32767; for example, (short)40000 is
        // -25536.
        animationTable = new short[constants[177]][];
        unvisited = new boolean[constants[177]];
        distances = new int[constants[177]];
        shortTable = new short[constants[177]];
        // Each entry lists the indices linked to that index
        animationTable[constants[2]] = new short[constants[32]]; animationTable[constants[2]][constants[2]] = (short)constants[133];
        // The rows keyed by constants[32], constants[133] and constants[100] form a second group.
        // Each lists two neighbours of its own, then the other two members, then the same run from
        // constants[47] to constants[36]. Keep these three rows in step when changing any of them.
        animationTable[constants[32]] = new short[constants[30]]; animationTable[constants[32]][constants[2]] = (short)constants[1]; animationTable[constants[32]][constants[32]] = (short)constants[33]; animationTable[constants[32]][constants[1]] = (short)constants[133]; animationTable[constants[32]][constants[33]] = (short)constants[100]; animationTable[constants[32]][constants[3]] = (short)constants[47]; animationTable[constants[32]][constants[5]] = (short)constants[50]; animationTable[constants[32]][constants[6]] = (short)constants[121]; animationTable[constants[32]][constants[7]] = (short)constants[88]; animationTable[constants[32]][constants[8]] = (short)constants[84]; animationTable[constants[32]][constants[34]] = (short)constants[156]; animationTable[constants[32]][constants[27]] = (short)constants[110]; animationTable[constants[32]][constants[28]] = (short)constants[83]; animationTable[constants[32]][constants[0]] = (short)constants[36];
        animationTable[constants[1]] = new short[constants[1]]; animationTable[constants[1]][constants[2]] = (short)constants[6]; animationTable[constants[1]][constants[32]] = (short)constants[32];
        animationTable[constants[33]] = new short[constants[1]]; animationTable[constants[33]][constants[2]] = (short)constants[32]; animationTable[constants[33]][constants[32]] = (short)constants[3];
        animationTable[constants[3]] = new short[constants[1]]; animationTable[constants[3]][constants[2]] = (short)constants[33]; animationTable[constants[3]][constants[32]] = (short)constants[5];
        animationTable[constants[5]] = new short[constants[1]]; animationTable[constants[5]][constants[2]] = (short)constants[7]; animationTable[constants[5]][constants[32]] = (short)constants[3];
        animationTable[constants[6]] = new short[constants[3]]; animationTable[constants[6]][constants[2]] = (short)constants[7]; animationTable[constants[6]][constants[32]] = (short)constants[1]; animationTable[constants[6]][constants[1]] = (short)constants[56]; animationTable[constants[6]][constants[33]] = (short)constants[57];
        animationTable[constants[7]] = new short[constants[33]]; animationTable[constants[7]][constants[2]] = (short)constants[6]; animationTable[constants[7]][constants[32]] = (short)constants[5]; animationTable[constants[7]][constants[1]] = (short)constants[8];
        animationTable[constants[8]] = new short[constants[1]]; animationTable[constants[8]][constants[2]] = (short)constants[7]; animationTable[constants[8]][constants[32]] = (short)constants[34];
        animationTable[constants[34]] = new short[constants[1]]; animationTable[constants[34]][constants[2]] = (short)constants[8]; animationTable[constants[34]][constants[32]] = (short)constants[27];
        // The rows keyed by constants[27], constants[63], constants[44], constants[29],
        // constants[59], constants[38] and constants[137] form one group. Each lists its own two
        // neighbours first, then every other member of the group, then constants[110]. Adding or
        // removing a member means editing all seven rows and resizing each one.
        animationTable[constants[27]] = new short[constants[34]]; animationTable[constants[27]][constants[2]] = (short)constants[34]; animationTable[constants[27]][constants[32]] = (short)constants[28]; animationTable[constants[27]][constants[1]] = (short)constants[63]; animationTable[constants[27]][constants[33]] = (short)constants[44]; animationTable[constants[27]][constants[3]] = (short)constants[29]; animationTable[constants[27]][constants[5]] = (short)constants[59]; animationTable[constants[27]][constants[6]] = (short)constants[38]; animationTable[constants[27]][constants[7]] = (short)constants[137]; animationTable[constants[27]][constants[8]] = (short)constants[110];
        animationTable[constants[28]] = new short[constants[1]]; animationTable[constants[28]][constants[2]] = (short)constants[0]; animationTable[constants[28]][constants[32]] = (short)constants[27];
        animationTable[constants[0]] = new short[constants[1]]; animationTable[constants[0]][constants[2]] = (short)constants[28]; animationTable[constants[0]][constants[32]] = (short)constants[14];
        animationTable[constants[30]] = new short[constants[1]]; animationTable[constants[30]][constants[2]] = (short)constants[14]; animationTable[constants[30]][constants[32]] = (short)constants[37];
        animationTable[constants[37]] = new short[constants[1]]; animationTable[constants[37]][constants[2]] = (short)constants[30]; animationTable[constants[37]][constants[32]] = (short)constants[4];
        animationTable[constants[4]] = new short[constants[1]]; animationTable[constants[4]][constants[2]] = (short)constants[37]; animationTable[constants[4]][constants[32]] = (short)constants[62];
        animationTable[constants[62]] = new short[constants[1]]; animationTable[constants[62]][constants[2]] = (short)constants[4]; animationTable[constants[62]][constants[32]] = (short)constants[63];
        animationTable[constants[63]] = new short[constants[34]]; animationTable[constants[63]][constants[2]] = (short)constants[62]; animationTable[constants[63]][constants[32]] = (short)constants[64]; animationTable[constants[63]][constants[1]] = (short)constants[27]; animationTable[constants[63]][constants[33]] = (short)constants[44]; animationTable[constants[63]][constants[3]] = (short)constants[29]; animationTable[constants[63]][constants[5]] = (short)constants[59]; animationTable[constants[63]][constants[6]] = (short)constants[38]; animationTable[constants[63]][constants[7]] = (short)constants[137]; animationTable[constants[63]][constants[8]] = (short)constants[110];
        animationTable[constants[64]] = new short[constants[1]]; animationTable[constants[64]][constants[2]] = (short)constants[63]; animationTable[constants[64]][constants[32]] = (short)constants[66];
        animationTable[constants[66]] = new short[constants[1]]; animationTable[constants[66]][constants[2]] = (short)constants[64]; animationTable[constants[66]][constants[32]] = (short)constants[15];
        animationTable[constants[56]] = new short[constants[32]]; animationTable[constants[56]][constants[2]] = (short)constants[6];
        animationTable[constants[57]] = new short[constants[1]]; animationTable[constants[57]][constants[2]] = (short)constants[44]; animationTable[constants[57]][constants[32]] = (short)constants[6];
        animationTable[constants[44]] = new short[constants[34]]; animationTable[constants[44]][constants[2]] = (short)constants[58]; animationTable[constants[44]][constants[32]] = (short)constants[57]; animationTable[constants[44]][constants[1]] = (short)constants[27]; animationTable[constants[44]][constants[33]] = (short)constants[63]; animationTable[constants[44]][constants[3]] = (short)constants[29]; animationTable[constants[44]][constants[5]] = (short)constants[59]; animationTable[constants[44]][constants[6]] = (short)constants[38]; animationTable[constants[44]][constants[7]] = (short)constants[137]; animationTable[constants[44]][constants[8]] = (short)constants[110];
        animationTable[constants[58]] = new short[constants[33]]; animationTable[constants[58]][constants[2]] = (short)constants[44]; animationTable[constants[58]][constants[32]] = (short)constants[178]; animationTable[constants[58]][constants[1]] = (short)constants[119];
        animationTable[constants[114]] = new short[constants[1]]; animationTable[constants[114]][constants[2]] = (short)constants[16]; animationTable[constants[114]][constants[32]] = (short)constants[9];
        animationTable[constants[119]] = new short[constants[1]]; animationTable[constants[119]][constants[2]] = (short)constants[58]; animationTable[constants[119]][constants[32]] = (short)constants[122];
        animationTable[constants[122]] = new short[constants[1]]; animationTable[constants[122]][constants[2]] = (short)constants[133]; animationTable[constants[122]][constants[32]] = (short)constants[119];
        animationTable[constants[133]] = new short[constants[30]]; animationTable[constants[133]][constants[2]] = (short)constants[122]; animationTable[constants[133]][constants[32]] = (short)constants[170]; animationTable[constants[133]][constants[1]] = (short)constants[32]; animationTable[constants[133]][constants[33]] = (short)constants[100]; animationTable[constants[133]][constants[3]] = (short)constants[47]; animationTable[constants[133]][constants[5]] = (short)constants[50]; animationTable[constants[133]][constants[6]] = (short)constants[121]; animationTable[constants[133]][constants[7]] = (short)constants[88]; animationTable[constants[133]][constants[8]] = (short)constants[84]; animationTable[constants[133]][constants[34]] = (short)constants[156]; animationTable[constants[133]][constants[27]] = (short)constants[110]; animationTable[constants[133]][constants[28]] = (short)constants[83]; animationTable[constants[133]][constants[0]] = (short)constants[36];
        animationTable[constants[170]] = new short[constants[1]]; animationTable[constants[170]][constants[2]] = (short)constants[133]; animationTable[constants[170]][constants[32]] = (short)constants[134];
        animationTable[constants[155]] = new short[constants[1]]; animationTable[constants[155]][constants[2]] = (short)constants[134]; animationTable[constants[155]][constants[32]] = (short)constants[61];
        animationTable[constants[61]] = new short[constants[1]]; animationTable[constants[61]][constants[2]] = (short)constants[155]; animationTable[constants[61]][constants[32]] = (short)constants[179];
        animationTable[constants[179]] = new short[constants[1]]; animationTable[constants[179]][constants[2]] = (short)constants[29]; animationTable[constants[179]][constants[32]] = (short)constants[61];
        animationTable[constants[29]] = new short[constants[34]]; animationTable[constants[29]][constants[2]] = (short)constants[179]; animationTable[constants[29]][constants[32]] = (short)constants[55]; animationTable[constants[29]][constants[1]] = (short)constants[27]; animationTable[constants[29]][constants[33]] = (short)constants[63]; animationTable[constants[29]][constants[3]] = (short)constants[44]; animationTable[constants[29]][constants[5]] = (short)constants[59]; animationTable[constants[29]][constants[6]] = (short)constants[38]; animationTable[constants[29]][constants[7]] = (short)constants[137]; animationTable[constants[29]][constants[8]] = (short)constants[110];
        animationTable[constants[69]] = new short[constants[1]]; animationTable[constants[69]][constants[2]] = (short)constants[55]; animationTable[constants[69]][constants[32]] = (short)constants[70];
        animationTable[constants[70]] = new short[constants[1]]; animationTable[constants[70]][constants[2]] = (short)constants[67]; animationTable[constants[70]][constants[32]] = (short)constants[69];
        animationTable[constants[67]] = new short[constants[1]]; animationTable[constants[67]][constants[2]] = (short)constants[70]; animationTable[constants[67]][constants[32]] = (short)constants[180];
        animationTable[constants[9]] = new short[constants[1]]; animationTable[constants[9]][constants[2]] = (short)constants[45]; animationTable[constants[9]][constants[32]] = (short)constants[114];
        animationTable[constants[45]] = new short[constants[32]]; animationTable[constants[45]][constants[2]] = (short)constants[9];
        animationTable[constants[59]] = new short[constants[34]]; animationTable[constants[59]][constants[2]] = (short)constants[98]; animationTable[constants[59]][constants[32]] = (short)constants[17]; animationTable[constants[59]][constants[1]] = (short)constants[27]; animationTable[constants[59]][constants[33]] = (short)constants[63]; animationTable[constants[59]][constants[3]] = (short)constants[44]; animationTable[constants[59]][constants[5]] = (short)constants[29]; animationTable[constants[59]][constants[6]] = (short)constants[38]; animationTable[constants[59]][constants[7]] = (short)constants[137]; animationTable[constants[59]][constants[8]] = (short)constants[110];
        animationTable[constants[60]] = new short[constants[33]]; animationTable[constants[60]][constants[2]] = (short)constants[100]; animationTable[constants[60]][constants[32]] = (short)constants[136]; animationTable[constants[60]][constants[1]] = (short)constants[127];
        animationTable[constants[127]] = new short[constants[33]]; animationTable[constants[127]][constants[2]] = (short)constants[60]; animationTable[constants[127]][constants[32]] = (short)constants[97]; animationTable[constants[127]][constants[1]] = (short)constants[128];
        animationTable[constants[128]] = new short[constants[33]]; animationTable[constants[128]][constants[2]] = (short)constants[181]; animationTable[constants[128]][constants[32]] = (short)constants[127]; animationTable[constants[128]][constants[1]] = (short)constants[38];
        animationTable[constants[181]] = new short[constants[1]]; animationTable[constants[181]][constants[2]] = (short)constants[138]; animationTable[constants[181]][constants[32]] = (short)constants[128];
        animationTable[constants[38]] = new short[constants[34]]; animationTable[constants[38]][constants[2]] = (short)constants[128]; animationTable[constants[38]][constants[32]] = (short)constants[39]; animationTable[constants[38]][constants[1]] = (short)constants[27]; animationTable[constants[38]][constants[33]] = (short)constants[63]; animationTable[constants[38]][constants[3]] = (short)constants[44]; animationTable[constants[38]][constants[5]] = (short)constants[29]; animationTable[constants[38]][constants[6]] = (short)constants[59]; animationTable[constants[38]][constants[7]] = (short)constants[137]; animationTable[constants[38]][constants[8]] = (short)constants[110];
        animationTable[constants[39]] = new short[constants[1]]; animationTable[constants[39]][constants[2]] = (short)constants[38]; animationTable[constants[39]][constants[32]] = (short)constants[40];
        animationTable[constants[40]] = new short[constants[1]]; animationTable[constants[40]][constants[2]] = (short)constants[39]; animationTable[constants[40]][constants[32]] = (short)constants[182];
        animationTable[constants[136]] = new short[constants[33]]; animationTable[constants[136]][constants[2]] = (short)constants[96]; animationTable[constants[136]][constants[32]] = (short)constants[60]; animationTable[constants[136]][constants[1]] = (short)constants[183];
        animationTable[constants[183]] = new short[constants[1]]; animationTable[constants[183]][constants[2]] = (short)constants[136]; animationTable[constants[183]][constants[32]] = (short)constants[137];
        animationTable[constants[137]] = new short[constants[34]]; animationTable[constants[137]][constants[2]] = (short)constants[183]; animationTable[constants[137]][constants[32]] = (short)constants[10]; animationTable[constants[137]][constants[1]] = (short)constants[27]; animationTable[constants[137]][constants[33]] = (short)constants[63]; animationTable[constants[137]][constants[3]] = (short)constants[44]; animationTable[constants[137]][constants[5]] = (short)constants[29]; animationTable[constants[137]][constants[6]] = (short)constants[59]; animationTable[constants[137]][constants[7]] = (short)constants[38]; animationTable[constants[137]][constants[8]] = (short)constants[110];
        animationTable[constants[184]] = new short[constants[1]]; animationTable[constants[184]][constants[2]] = (short)constants[10]; animationTable[constants[184]][constants[32]] = (short)constants[11];
        animationTable[constants[10]] = new short[constants[1]]; animationTable[constants[10]][constants[2]] = (short)constants[137]; animationTable[constants[10]][constants[32]] = (short)constants[184];
        animationTable[constants[11]] = new short[constants[1]]; animationTable[constants[11]][constants[2]] = (short)constants[141]; animationTable[constants[11]][constants[32]] = (short)constants[184];
        animationTable[constants[141]] = new short[constants[1]]; animationTable[constants[141]][constants[2]] = (short)constants[11]; animationTable[constants[141]][constants[32]] = (short)constants[31];
        animationTable[constants[182]] = new short[constants[1]]; animationTable[constants[182]][constants[2]] = (short)constants[46]; animationTable[constants[182]][constants[32]] = (short)constants[40];
        animationTable[constants[46]] = new short[constants[1]]; animationTable[constants[46]][constants[2]] = (short)constants[12]; animationTable[constants[46]][constants[32]] = (short)constants[182];
        animationTable[constants[12]] = new short[constants[32]]; animationTable[constants[12]][constants[2]] = (short)constants[46];
        animationTable[constants[13]] = new short[constants[32]]; animationTable[constants[13]][constants[2]] = (short)constants[100];
        animationTable[constants[14]] = new short[constants[1]]; animationTable[constants[14]][constants[2]] = (short)constants[0]; animationTable[constants[14]][constants[32]] = (short)constants[30];
        animationTable[constants[15]] = new short[constants[32]]; animationTable[constants[15]][constants[2]] = (short)constants[66];
        animationTable[constants[16]] = new short[constants[1]]; animationTable[constants[16]][constants[2]] = (short)constants[17]; animationTable[constants[16]][constants[32]] = (short)constants[114];
        animationTable[constants[134]] = new short[constants[1]]; animationTable[constants[134]][constants[2]] = (short)constants[170]; animationTable[constants[134]][constants[32]] = (short)constants[155];
        animationTable[constants[55]] = new short[constants[1]]; animationTable[constants[55]][constants[2]] = (short)constants[69]; animationTable[constants[55]][constants[32]] = (short)constants[29];
        animationTable[constants[138]] = new short[constants[32]]; animationTable[constants[138]][constants[2]] = (short)constants[181];
        animationTable[constants[96]] = new short[constants[32]]; animationTable[constants[96]][constants[2]] = (short)constants[136];
        animationTable[constants[31]] = new short[constants[32]]; animationTable[constants[31]][constants[2]] = (short)constants[141];
        animationTable[constants[97]] = new short[constants[32]]; animationTable[constants[97]][constants[2]] = (short)constants[127];
        animationTable[constants[180]] = new short[constants[1]]; animationTable[constants[180]][constants[2]] = (short)constants[98]; animationTable[constants[180]][constants[32]] = (short)constants[67];
        animationTable[constants[98]] = new short[constants[1]]; animationTable[constants[98]][constants[2]] = (short)constants[180]; animationTable[constants[98]][constants[32]] = (short)constants[59];
        animationTable[constants[17]] = new short[constants[1]]; animationTable[constants[17]][constants[2]] = (short)constants[16]; animationTable[constants[17]][constants[32]] = (short)constants[59];
        animationTable[constants[178]] = new short[constants[1]]; animationTable[constants[178]][constants[2]] = (short)constants[18]; animationTable[constants[178]][constants[32]] = (short)constants[58];
        animationTable[constants[18]] = new short[constants[1]]; animationTable[constants[18]][constants[2]] = (short)constants[178]; animationTable[constants[18]][constants[32]] = (short)constants[99];
        animationTable[constants[99]] = new short[constants[1]]; animationTable[constants[99]][constants[2]] = (short)constants[100]; animationTable[constants[99]][constants[32]] = (short)constants[18];
        animationTable[constants[100]] = new short[constants[30]]; animationTable[constants[100]][constants[2]] = (short)constants[99]; animationTable[constants[100]][constants[32]] = (short)constants[60]; animationTable[constants[100]][constants[1]] = (short)constants[32]; animationTable[constants[100]][constants[33]] = (short)constants[133]; animationTable[constants[100]][constants[3]] = (short)constants[47]; animationTable[constants[100]][constants[5]] = (short)constants[50]; animationTable[constants[100]][constants[6]] = (short)constants[121]; animationTable[constants[100]][constants[7]] = (short)constants[88]; animationTable[constants[100]][constants[8]] = (short)constants[84]; animationTable[constants[100]][constants[34]] = (short)constants[156]; animationTable[constants[100]][constants[27]] = (short)constants[110]; animationTable[constants[100]][constants[28]] = (short)constants[83]; animationTable[constants[100]][constants[0]] = (short)constants[36];
        // This row lists constants[32], but the constants[32] row does not list it back, so this
        // link is one-way. The row for constants[13] behaves the same way towards constants[100].
        animationTable[constants[19]] = new short[constants[32]]; animationTable[constants[19]][constants[2]] = (short)constants[32];
        // Rows sized constants[2] get no entries written. A lookup on them yields an empty
        // neighbour list, not null.
        animationTable[constants[20]] = new short[constants[2]];
        animationTable[constants[21]] = new short[constants[2]];
        animationTable[constants[42]] = new short[constants[2]];
        animationTable[constants[22]] = new short[constants[2]];
        animationTable[constants[23]] = new short[constants[2]];
        animationTable[constants[35]] = new short[constants[2]];
        animationTable[constants[36]] = new short[constants[33]]; animationTable[constants[36]][constants[2]] = (short)constants[135]; animationTable[constants[36]][constants[32]] = (short)constants[74]; animationTable[constants[36]][constants[1]] = (short)constants[75];
        animationTable[constants[135]] = new short[constants[1]]; animationTable[constants[135]][constants[2]] = (short)constants[36]; animationTable[constants[135]][constants[32]] = (short)constants[101];
        animationTable[constants[74]] = new short[constants[1]]; animationTable[constants[74]][constants[2]] = (short)constants[36]; animationTable[constants[74]][constants[32]] = (short)constants[102];
        animationTable[constants[75]] = new short[constants[1]]; animationTable[constants[75]][constants[2]] = (short)constants[36]; animationTable[constants[75]][constants[32]] = (short)constants[185];
        animationTable[constants[101]] = new short[constants[1]]; animationTable[constants[101]][constants[2]] = (short)constants[135]; animationTable[constants[101]][constants[32]] = (short)constants[103];
        animationTable[constants[102]] = new short[constants[1]]; animationTable[constants[102]][constants[2]] = (short)constants[74]; animationTable[constants[102]][constants[32]] = (short)constants[95];
        animationTable[constants[185]] = new short[constants[1]]; animationTable[constants[185]][constants[2]] = (short)constants[75]; animationTable[constants[185]][constants[32]] = (short)constants[186];
        animationTable[constants[103]] = new short[constants[1]]; animationTable[constants[103]][constants[2]] = (short)constants[101]; animationTable[constants[103]][constants[32]] = (short)constants[187];
        animationTable[constants[95]] = new short[constants[1]]; animationTable[constants[95]][constants[2]] = (short)constants[102]; animationTable[constants[95]][constants[32]] = (short)constants[187];
        animationTable[constants[186]] = new short[constants[1]]; animationTable[constants[186]][constants[2]] = (short)constants[185]; animationTable[constants[186]][constants[32]] = (short)constants[187];
        // This row is given no entries. Constants[103], constants[95] and constants[186] all lead
        // here, so a walk that reaches it cannot go on.
        animationTable[constants[187]] = new short[constants[2]];
        animationTable[constants[47]] = new short[constants[32]]; animationTable[constants[47]][constants[2]] = (short)constants[48];
        animationTable[constants[48]] = new short[constants[1]]; animationTable[constants[48]][constants[2]] = (short)constants[47]; animationTable[constants[48]][constants[32]] = (short)constants[49];
        animationTable[constants[49]] = new short[constants[32]]; animationTable[constants[49]][constants[2]] = (short)constants[48];
        animationTable[constants[50]] = new short[constants[32]]; animationTable[constants[50]][constants[2]] = (short)constants[115];
        animationTable[constants[115]] = new short[constants[1]]; animationTable[constants[115]][constants[2]] = (short)constants[50]; animationTable[constants[115]][constants[32]] = (short)constants[117];
        animationTable[constants[117]] = new short[constants[1]]; animationTable[constants[117]][constants[2]] = (short)constants[115]; animationTable[constants[117]][constants[32]] = (short)constants[51];
        animationTable[constants[51]] = new short[constants[32]]; animationTable[constants[51]][constants[2]] = (short)constants[117];
        animationTable[constants[52]] = new short[constants[1]]; animationTable[constants[52]][constants[2]] = (short)constants[76]; animationTable[constants[52]][constants[32]] = (short)constants[54];
        // This row belongs to a cluster built from constants[52], constants[76], constants[77],
        // constants[188], constants[78], constants[72], constants[120], constants[112],
        // constants[54], constants[189], constants[190] and constants[113]. Every link inside it
        // is mirrored.
        animationTable[constants[76]] = new short[constants[3]]; animationTable[constants[76]][constants[2]] = (short)constants[52]; animationTable[constants[76]][constants[32]] = (short)constants[188]; animationTable[constants[76]][constants[1]] = (short)constants[77]; animationTable[constants[76]][constants[33]] = (short)constants[78];
        animationTable[constants[77]] = new short[constants[1]]; animationTable[constants[77]][constants[2]] = (short)constants[76]; animationTable[constants[77]][constants[32]] = (short)constants[72];
        animationTable[constants[188]] = new short[constants[1]]; animationTable[constants[188]][constants[2]] = (short)constants[76]; animationTable[constants[188]][constants[32]] = (short)constants[72];
        animationTable[constants[78]] = new short[constants[1]]; animationTable[constants[78]][constants[2]] = (short)constants[76]; animationTable[constants[78]][constants[32]] = (short)constants[72];
        animationTable[constants[72]] = new short[constants[3]]; animationTable[constants[72]][constants[2]] = (short)constants[188]; animationTable[constants[72]][constants[32]] = (short)constants[78]; animationTable[constants[72]][constants[1]] = (short)constants[120]; animationTable[constants[72]][constants[33]] = (short)constants[77];
        animationTable[constants[120]] = new short[constants[1]]; animationTable[constants[120]][constants[2]] = (short)constants[72]; animationTable[constants[120]][constants[32]] = (short)constants[112];
        animationTable[constants[121]] = new short[constants[33]]; animationTable[constants[121]][constants[2]] = (short)constants[105]; animationTable[constants[121]][constants[32]] = (short)constants[104]; animationTable[constants[121]][constants[1]] = (short)constants[79];
        animationTable[constants[104]] = new short[constants[1]]; animationTable[constants[104]][constants[2]] = (short)constants[121]; animationTable[constants[104]][constants[32]] = (short)constants[80];
        animationTable[constants[105]] = new short[constants[1]]; animationTable[constants[105]][constants[2]] = (short)constants[121]; animationTable[constants[105]][constants[32]] = (short)constants[80];
        animationTable[constants[79]] = new short[constants[1]]; animationTable[constants[79]][constants[2]] = (short)constants[121]; animationTable[constants[79]][constants[32]] = (short)constants[80];
        animationTable[constants[80]] = new short[constants[33]]; animationTable[constants[80]][constants[2]] = (short)constants[104]; animationTable[constants[80]][constants[32]] = (short)constants[105]; animationTable[constants[80]][constants[1]] = (short)constants[79];
        animationTable[constants[81]] = new short[constants[2]];
        animationTable[constants[73]] = new short[constants[2]];
        animationTable[constants[82]] = new short[constants[32]]; animationTable[constants[82]][constants[2]] = (short)constants[83];
        animationTable[constants[83]] = new short[constants[32]]; animationTable[constants[83]][constants[2]] = (short)constants[82];
        animationTable[constants[88]] = new short[constants[32]]; animationTable[constants[88]][constants[2]] = (short)constants[89];
        animationTable[constants[89]] = new short[constants[1]]; animationTable[constants[89]][constants[2]] = (short)constants[88]; animationTable[constants[89]][constants[32]] = (short)constants[53];
        animationTable[constants[53]] = new short[constants[32]]; animationTable[constants[53]][constants[2]] = (short)constants[89];
        animationTable[constants[24]] = new short[constants[2]];
        animationTable[constants[25]] = new short[constants[2]];
        animationTable[constants[106]] = new short[constants[2]];
        animationTable[constants[54]] = new short[constants[3]]; animationTable[constants[54]][constants[2]] = (short)constants[189]; animationTable[constants[54]][constants[32]] = (short)constants[190]; animationTable[constants[54]][constants[1]] = (short)constants[113]; animationTable[constants[54]][constants[33]] = (short)constants[52];
        animationTable[constants[189]] = new short[constants[1]]; animationTable[constants[189]][constants[2]] = (short)constants[54]; animationTable[constants[189]][constants[32]] = (short)constants[112];
        animationTable[constants[190]] = new short[constants[1]]; animationTable[constants[190]][constants[2]] = (short)constants[54]; animationTable[constants[190]][constants[32]] = (short)constants[112];
        animationTable[constants[113]] = new short[constants[1]]; animationTable[constants[113]][constants[2]] = (short)constants[54]; animationTable[constants[113]][constants[32]] = (short)constants[112];
        animationTable[constants[112]] = new short[constants[3]]; animationTable[constants[112]][constants[2]] = (short)constants[113]; animationTable[constants[112]][constants[32]] = (short)constants[190]; animationTable[constants[112]][constants[1]] = (short)constants[189]; animationTable[constants[112]][constants[33]] = (short)constants[120];
        animationTable[constants[84]] = new short[constants[32]]; animationTable[constants[84]][constants[2]] = (short)constants[85];
        animationTable[constants[85]] = new short[constants[1]]; animationTable[constants[85]][constants[2]] = (short)constants[84]; animationTable[constants[85]][constants[32]] = (short)constants[86];
        animationTable[constants[86]] = new short[constants[1]]; animationTable[constants[86]][constants[2]] = (short)constants[85]; animationTable[constants[86]][constants[32]] = (short)constants[65];
        animationTable[constants[65]] = new short[constants[32]]; animationTable[constants[65]][constants[2]] = (short)constants[86];
        animationTable[constants[87]] = new short[constants[2]];
        animationTable[constants[26]] = new short[constants[2]];
        animationTable[constants[91]] = new short[constants[2]];
        animationTable[constants[92]] = new short[constants[2]];
        animationTable[constants[107]] = new short[constants[2]];
        animationTable[constants[93]] = new short[constants[32]]; animationTable[constants[93]][constants[2]] = (short)constants[109];
        animationTable[constants[90]] = new short[constants[32]]; animationTable[constants[90]][constants[2]] = (short)constants[109];
        animationTable[constants[108]] = new short[constants[32]]; animationTable[constants[108]][constants[2]] = (short)constants[109];
        animationTable[constants[191]] = new short[constants[32]]; animationTable[constants[191]][constants[2]] = (short)constants[109];
        // This is a hub. The four rows for constants[93], constants[90], constants[108] and
        // constants[191] list only this index, and it lists all four back.
        animationTable[constants[109]] = new short[constants[3]]; animationTable[constants[109]][constants[2]] = (short)constants[93]; animationTable[constants[109]][constants[32]] = (short)constants[90]; animationTable[constants[109]][constants[1]] = (short)constants[108]; animationTable[constants[109]][constants[33]] = (short)constants[191];
        // Links are mostly mirrored: when row a lists b, row b lists a. The shared tails above are
        // the exception. This row and the rows for constants[47], constants[50], constants[121],
        // constants[88], constants[84], constants[156], constants[83] and constants[36] do not
        // list the group members back. Those links can only be followed one way.
        animationTable[constants[110]] = new short[constants[32]]; animationTable[constants[110]][constants[2]] = (short)constants[116];
        animationTable[constants[116]] = new short[constants[1]]; animationTable[constants[116]][constants[2]] = (short)constants[110]; animationTable[constants[116]][constants[32]] = (short)constants[118];
        animationTable[constants[118]] = new short[constants[1]]; animationTable[constants[118]][constants[2]] = (short)constants[116]; animationTable[constants[118]][constants[32]] = (short)constants[111];
        animationTable[constants[111]] = new short[constants[1]]; animationTable[constants[111]][constants[2]] = (short)constants[118]; animationTable[constants[111]][constants[32]] = (short)constants[123];
        animationTable[constants[123]] = new short[constants[1]]; animationTable[constants[123]][constants[2]] = (short)constants[111]; animationTable[constants[123]][constants[32]] = (short)constants[192];
        animationTable[constants[192]] = new short[constants[1]]; animationTable[constants[192]][constants[2]] = (short)constants[123]; animationTable[constants[192]][constants[32]] = (short)constants[193];
        animationTable[constants[193]] = new short[constants[1]]; animationTable[constants[193]][constants[2]] = (short)constants[192]; animationTable[constants[193]][constants[32]] = (short)constants[194];
        animationTable[constants[194]] = new short[constants[1]]; animationTable[constants[194]][constants[2]] = (short)constants[193]; animationTable[constants[194]][constants[32]] = (short)constants[195];
        animationTable[constants[195]] = new short[constants[1]]; animationTable[constants[195]][constants[2]] = (short)constants[194]; animationTable[constants[195]][constants[32]] = (short)constants[196];
        animationTable[constants[196]] = new short[constants[32]]; animationTable[constants[196]][constants[2]] = (short)constants[195];
        animationTable[constants[174]] = new short[constants[2]];
        animationTable[constants[139]] = new short[constants[2]];
        animationTable[constants[197]] = new short[constants[2]];
        animationTable[constants[198]] = new short[constants[2]];
        animationTable[constants[199]] = new short[constants[2]];
        animationTable[constants[200]] = new short[constants[2]];
        animationTable[constants[201]] = new short[constants[2]];
        animationTable[constants[202]] = new short[constants[2]];
        // These three rows form a closed triangle; each lists the other two.
        animationTable[constants[156]] = new short[constants[1]]; animationTable[constants[156]][constants[2]] = (short)constants[157]; animationTable[constants[156]][constants[32]] = (short)constants[158];
        animationTable[constants[157]] = new short[constants[1]]; animationTable[constants[157]][constants[2]] = (short)constants[156]; animationTable[constants[157]][constants[32]] = (short)constants[158];
        animationTable[constants[158]] = new short[constants[1]]; animationTable[constants[158]][constants[2]] = (short)constants[157]; animationTable[constants[158]][constants[32]] = (short)constants[156];
        currentTile = constants[132];
        // Both flags come from the same test on constants[2], so they always start with the same
        // value.
        pathActive = constants[2] != 0;
        redrawPending = constants[2] != 0;
        // This is a dedicated monitor object. It is created during class initialisation, so it
        // exists before any other code can reach the class and synchronize on it.
        lock = new Object();
        // Load the raw data blocks bundled as numbered resources
        blockData = new byte[constants[177]][];
        // Reads one resource per index, from constants[2] up to but not including constants[177].
        // That is the same range as the row tables above. Any exception in the body is swallowed,
        // so a failing index leaves blockData[block] either null or an array that was not filled.
        // Code reading blockData has to allow for both cases.
        for (int block = constants[2]; block < constants[177]; block++)
        {
            InputStream stream = null;
            try
            {
                // "".getClass() is String.class, so the name is resolved by
                // Class.getResourceAsStream on String's class. The numeric suffix is appended
                // directly to imagePathTop. For example, block 3 appends "3" to the prefix. A
                // missing resource returns null, and the available() call below then throws. That
                // exception is caught, and the entry stays null.
                stream = "".getClass().getResourceAsStream(imagePathTop.concat(String.valueOf(block)));
                // The buffer length is whatever available() reports at this point. That count
                // decides how many bytes the single read below can store.
                blockData[block] = new byte[stream.available()];
                stream.read(blockData[block]);
                stream.close();
            }
            catch (Exception e) { }
            finally { try { stream.close(); } catch (Exception ee) {} }
        }
        // Both frame arrays have length constants[6]. Their slots stay null until images are
        // assigned.
        frameImagesA = new Image[constants[6]];
        frameImages = new Image[constants[6]];
    }

} // end class MapRenderer
