package game10;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap
{
    private static Image edgeImage;
    
    private static int viewHeight2;
    
    private static int scrollX;
    
    private static int viewWidth2;
    
    public static int levelIndex;
    
    public static int viewWidth;
    
    private static int[] mapLayout;
    
    private static String floorImagePath;
    
    public static String[] labels;
    
    private static int[] distances;
    
    private static String altFloorImagePath;
    
    private static String edgeImagePath;
    
    public static int height;
    
    public static byte rotation;
    
    public static int sentinel;
    
    private static int partialX;
    
    private static int accelX;
    
    public static SyncTable lookup;
    
    private static Image[] mainSheets;
    
    public static SyncTable secondaryBuffer;
    
    public static int currentX;
    
    private static Image altFloorImage;
    
    public static short animPhase;
    
    private static Image floorImage;
    
    private static int[] constantTable;
    
    public static boolean notifyPending;
    
    public static String playerName;
    
    private static String gridImagePath;
    
    public static int renderMode;
    
    private static Object lock;
    
    private static Image blockImage;
    
    private static Image[] tileImages;
    
    private static int targetY;
    
    public static int mapHeight2;
    
    public static byte tileSize;
    
    public static short spawnRate;
    
    public static char[] tiles;
    
    public static boolean redrawPending;
    
    private static short[] parent;
    
    private static Image gridImage;
    
    private static String blockImagePath;
    
    private static int adjustedX;
    
    private static String imageSuffix;
    
    public static int destination;
    
    public static int mapHeight;
    
    public static int currentTile;
    
    private static short[][] neighbors;
    
    private static int accelY;
    
    private static int tileCount;
    
    public static int mapWidth;
    
    private static Image secondarySheet;
    
    public static int maxHealth;
    
    public static Image backdrop;
    
    private static boolean[] flags;
    
    private static String backdropPath;
    
    private static byte[][] blobs;
    
    public static int tileSize2;
    
    private static int guardValue;
    
    public static int xOffset;
    
    public static int yOffset;
    
    private static String tileSheetPath;
    
    public static String pendingMessage;
    
    private static String dataSuffix;
    
    public static Vector pendingEvents;
    
    public static byte mode;
    
    private static Image activeSheet;
    
    private static int adjustedY;
    
    private static String mapDataPath;
    
    public static int[] tileFlags;
    
    public static int viewHeight;
    
    private static int itemCount;
    
    public static byte direction;
    
    public static int mapWidth2;
    
    static {
        // initConstantTable has to run before anything below, because every size, index and value
        // in this block is read from constantTable. Any exception thrown from here to the end of
        // the block, except inside the resource loop, escapes the static initialiser as an
        // ExceptionInInitializerError and leaves TileMap unusable for the rest of the run.
        initStatics();
        initConstantTable();
        // The byte cast keeps only the low eight bits, so a table value above 127 wraps negative;
        // 200 would become -56. The same table slot is also used below as an entry id in the link
        // table, so changing it moves both.
        TileMap.tileSize = (byte) TileMap.constantTable[114];
        TileMap.pendingMessage = null;
        // Starts as an empty string rather than null.
        TileMap.playerName = "";
        // Vector synchronises its own methods.
        TileMap.pendingEvents = new Vector();
        TileMap.lookup = new SyncTable();
        TileMap.secondaryBuffer = new SyncTable();
        // This reads the same constant that sizes the layout array on the next line. That constant
        // also serves as a row length and a slot index throughout the link table, so it cannot be
        // changed for one use alone.
        TileMap.tileSize2 = TileMap.constantTable[1];
        // Only two slots are assigned below; every other slot keeps the default 0.
        int[] layout = new int[TileMap.constantTable[1]];
        layout[TileMap.constantTable[2]] = TileMap.constantTable[175];
        layout[TileMap.constantTable[32]] = TileMap.constantTable[176];
        TileMap.mapLayout = layout;
        // neighbors, flags, distances, parent and blobs all take their length from one table slot,
        // so one entry id indexes every one of them. Any id used as a row index or written into a
        // row must be below that length, or the initialiser fails with
        // ArrayIndexOutOfBoundsException.
        TileMap.neighbors = new short[TileMap.constantTable[177]][];
        TileMap.flags = new boolean[TileMap.constantTable[177]];
        TileMap.distances = new int[TileMap.constantTable[177]];
        // parent stores ids as short, and the rows below cast every id to short, so each id has to
        // fit in 16 signed bits. A larger value wraps without any error; 40000 would become
        // -25536.
        TileMap.parent = new short[TileMap.constantTable[177]];
        // Each row lists the entries linked to that entry
        short[] row;
        // Each row is allocated with exactly as many slots as the assignments that follow it fill.
        // Adding a link means raising the length constant too. A slot left unfilled keeps the
        // default 0 and reads as a link to entry 0.
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[133];
        // Links are one-way. This entry lists the one at constantTable[133], but the row built for
        // constantTable[133] does not list this entry back. A two-way link needs both rows edited.
        TileMap.neighbors[TileMap.constantTable[2]] = row;
        row = new short[TileMap.constantTable[30]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[1];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[33];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[133];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[100];
        // From here to the end, this row repeats the same nine ids, in the same order, as the rows
        // for constantTable[133] and constantTable[100]. Those three rows also list each other, so
        // a change to the shared ids has to be made in all three.
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[47];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[50];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[88];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[84];
        row[TileMap.constantTable[34]] = (short) TileMap.constantTable[156];
        row[TileMap.constantTable[27]] = (short) TileMap.constantTable[110];
        row[TileMap.constantTable[28]] = (short) TileMap.constantTable[83];
        row[TileMap.constantTable[0]] = (short) TileMap.constantTable[36];
        TileMap.neighbors[TileMap.constantTable[32]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[6];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[32];
        TileMap.neighbors[TileMap.constantTable[1]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[32];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[3];
        TileMap.neighbors[TileMap.constantTable[33]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[33];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[5];
        TileMap.neighbors[TileMap.constantTable[3]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[7];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[3];
        TileMap.neighbors[TileMap.constantTable[5]] = row;
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[7];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[1];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[56];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[57];
        TileMap.neighbors[TileMap.constantTable[6]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[6];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[5];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[8];
        TileMap.neighbors[TileMap.constantTable[7]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[7];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[34];
        TileMap.neighbors[TileMap.constantTable[8]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[8];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[27];
        TileMap.neighbors[TileMap.constantTable[34]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[34];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[28];
        // From this slot on, the row lists the entries at constantTable[63], [44], [29], [59],
        // [38] and [137], plus constantTable[110]. The rows for each of those seven group members
        // do the same for the other six after their own two links. Adding a member to the group
        // means growing and extending all seven rows.
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[27]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[0];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[27];
        TileMap.neighbors[TileMap.constantTable[28]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[28];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[14];
        TileMap.neighbors[TileMap.constantTable[0]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[14];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[37];
        TileMap.neighbors[TileMap.constantTable[30]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[30];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[4];
        TileMap.neighbors[TileMap.constantTable[37]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[37];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[62];
        TileMap.neighbors[TileMap.constantTable[4]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[4];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[63];
        TileMap.neighbors[TileMap.constantTable[62]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[62];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[64];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[63]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[66];
        TileMap.neighbors[TileMap.constantTable[64]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[64];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[15];
        TileMap.neighbors[TileMap.constantTable[66]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[6];
        TileMap.neighbors[TileMap.constantTable[56]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[6];
        TileMap.neighbors[TileMap.constantTable[57]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[58];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[57];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[44]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[178];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[119];
        TileMap.neighbors[TileMap.constantTable[58]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[16];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[9];
        // The row index here is the same table slot that set tileSize at the top of this block.
        TileMap.neighbors[TileMap.constantTable[114]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[58];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[122];
        TileMap.neighbors[TileMap.constantTable[119]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[133];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[119];
        TileMap.neighbors[TileMap.constantTable[122]] = row;
        row = new short[TileMap.constantTable[30]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[122];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[170];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[32];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[100];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[47];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[50];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[88];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[84];
        row[TileMap.constantTable[34]] = (short) TileMap.constantTable[156];
        row[TileMap.constantTable[27]] = (short) TileMap.constantTable[110];
        row[TileMap.constantTable[28]] = (short) TileMap.constantTable[83];
        row[TileMap.constantTable[0]] = (short) TileMap.constantTable[36];
        TileMap.neighbors[TileMap.constantTable[133]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[133];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[134];
        TileMap.neighbors[TileMap.constantTable[170]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[134];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[61];
        TileMap.neighbors[TileMap.constantTable[155]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[155];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[179];
        TileMap.neighbors[TileMap.constantTable[61]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[61];
        TileMap.neighbors[TileMap.constantTable[179]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[179];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[55];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[29]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[55];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[70];
        TileMap.neighbors[TileMap.constantTable[69]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[67];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[69];
        TileMap.neighbors[TileMap.constantTable[70]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[70];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[180];
        TileMap.neighbors[TileMap.constantTable[67]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[45];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[114];
        TileMap.neighbors[TileMap.constantTable[9]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[9];
        TileMap.neighbors[TileMap.constantTable[45]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[98];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[17];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[59]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[100];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[136];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[127];
        TileMap.neighbors[TileMap.constantTable[60]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[60];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[97];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[128];
        TileMap.neighbors[TileMap.constantTable[127]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[181];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[127];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[38];
        TileMap.neighbors[TileMap.constantTable[128]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[138];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[128];
        TileMap.neighbors[TileMap.constantTable[181]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[128];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[39];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[38]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[40];
        TileMap.neighbors[TileMap.constantTable[39]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[39];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[182];
        TileMap.neighbors[TileMap.constantTable[40]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[96];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[60];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[183];
        TileMap.neighbors[TileMap.constantTable[136]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[136];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[137];
        TileMap.neighbors[TileMap.constantTable[183]] = row;
        row = new short[TileMap.constantTable[34]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[183];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[10];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[27];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[63];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[44];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[29];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[59];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[38];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[110];
        TileMap.neighbors[TileMap.constantTable[137]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[10];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[11];
        TileMap.neighbors[TileMap.constantTable[184]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[137];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[184];
        TileMap.neighbors[TileMap.constantTable[10]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[141];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[184];
        TileMap.neighbors[TileMap.constantTable[11]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[11];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[31];
        TileMap.neighbors[TileMap.constantTable[141]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[46];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[40];
        TileMap.neighbors[TileMap.constantTable[182]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[12];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[182];
        TileMap.neighbors[TileMap.constantTable[46]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[46];
        TileMap.neighbors[TileMap.constantTable[12]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[100];
        TileMap.neighbors[TileMap.constantTable[13]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[0];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[30];
        TileMap.neighbors[TileMap.constantTable[14]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[66];
        TileMap.neighbors[TileMap.constantTable[15]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[17];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[114];
        TileMap.neighbors[TileMap.constantTable[16]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[170];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[155];
        TileMap.neighbors[TileMap.constantTable[134]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[69];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[29];
        TileMap.neighbors[TileMap.constantTable[55]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[181];
        TileMap.neighbors[TileMap.constantTable[138]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[136];
        TileMap.neighbors[TileMap.constantTable[96]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[141];
        TileMap.neighbors[TileMap.constantTable[31]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[127];
        TileMap.neighbors[TileMap.constantTable[97]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[98];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[67];
        TileMap.neighbors[TileMap.constantTable[180]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[180];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[59];
        TileMap.neighbors[TileMap.constantTable[98]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[16];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[59];
        TileMap.neighbors[TileMap.constantTable[17]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[18];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[58];
        TileMap.neighbors[TileMap.constantTable[178]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[178];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[99];
        TileMap.neighbors[TileMap.constantTable[18]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[100];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[18];
        TileMap.neighbors[TileMap.constantTable[99]] = row;
        row = new short[TileMap.constantTable[30]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[99];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[60];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[32];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[133];
        row[TileMap.constantTable[3]] = (short) TileMap.constantTable[47];
        row[TileMap.constantTable[5]] = (short) TileMap.constantTable[50];
        row[TileMap.constantTable[6]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[7]] = (short) TileMap.constantTable[88];
        row[TileMap.constantTable[8]] = (short) TileMap.constantTable[84];
        row[TileMap.constantTable[34]] = (short) TileMap.constantTable[156];
        row[TileMap.constantTable[27]] = (short) TileMap.constantTable[110];
        row[TileMap.constantTable[28]] = (short) TileMap.constantTable[83];
        row[TileMap.constantTable[0]] = (short) TileMap.constantTable[36];
        TileMap.neighbors[TileMap.constantTable[100]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[32];
        TileMap.neighbors[TileMap.constantTable[19]] = row;
        // These entries get a row array but no assigned links. That is unlike any id that never
        // receives a row in this block and so keeps a null row.
        TileMap.neighbors[TileMap.constantTable[20]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[21]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[42]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[22]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[23]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[35]] = new short[TileMap.constantTable[2]];
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[135];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[74];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[75];
        TileMap.neighbors[TileMap.constantTable[36]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[36];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[101];
        TileMap.neighbors[TileMap.constantTable[135]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[36];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[102];
        TileMap.neighbors[TileMap.constantTable[74]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[36];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[185];
        TileMap.neighbors[TileMap.constantTable[75]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[135];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[103];
        TileMap.neighbors[TileMap.constantTable[101]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[74];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[95];
        TileMap.neighbors[TileMap.constantTable[102]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[75];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[186];
        TileMap.neighbors[TileMap.constantTable[185]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[101];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[187];
        TileMap.neighbors[TileMap.constantTable[103]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[102];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[187];
        TileMap.neighbors[TileMap.constantTable[95]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[185];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[187];
        TileMap.neighbors[TileMap.constantTable[186]] = row;
        TileMap.neighbors[TileMap.constantTable[187]] = new short[TileMap.constantTable[2]];
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[48];
        TileMap.neighbors[TileMap.constantTable[47]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[47];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[49];
        TileMap.neighbors[TileMap.constantTable[48]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[48];
        TileMap.neighbors[TileMap.constantTable[49]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[115];
        TileMap.neighbors[TileMap.constantTable[50]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[50];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[117];
        TileMap.neighbors[TileMap.constantTable[115]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[115];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[51];
        TileMap.neighbors[TileMap.constantTable[117]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[117];
        TileMap.neighbors[TileMap.constantTable[51]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[76];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[54];
        TileMap.neighbors[TileMap.constantTable[52]] = row;
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[52];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[188];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[77];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[78];
        TileMap.neighbors[TileMap.constantTable[76]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[76];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[72];
        TileMap.neighbors[TileMap.constantTable[77]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[76];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[72];
        TileMap.neighbors[TileMap.constantTable[188]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[76];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[72];
        TileMap.neighbors[TileMap.constantTable[78]] = row;
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[188];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[78];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[120];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[77];
        TileMap.neighbors[TileMap.constantTable[72]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[72];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[112];
        TileMap.neighbors[TileMap.constantTable[120]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[105];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[104];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[79];
        // The three entries listed here link back to this entry and to constantTable[80], and that
        // entry links only to those three. None of them lead back to the entry of this row's
        // callers.
        TileMap.neighbors[TileMap.constantTable[121]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[80];
        TileMap.neighbors[TileMap.constantTable[104]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[80];
        TileMap.neighbors[TileMap.constantTable[105]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[121];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[80];
        TileMap.neighbors[TileMap.constantTable[79]] = row;
        row = new short[TileMap.constantTable[33]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[104];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[105];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[79];
        TileMap.neighbors[TileMap.constantTable[80]] = row;
        TileMap.neighbors[TileMap.constantTable[81]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[73]] = new short[TileMap.constantTable[2]];
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[83];
        // These two entries list only each other.
        TileMap.neighbors[TileMap.constantTable[82]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[82];
        TileMap.neighbors[TileMap.constantTable[83]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[89];
        TileMap.neighbors[TileMap.constantTable[88]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[88];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[53];
        TileMap.neighbors[TileMap.constantTable[89]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[89];
        TileMap.neighbors[TileMap.constantTable[53]] = row;
        TileMap.neighbors[TileMap.constantTable[24]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[25]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[106]] = new short[TileMap.constantTable[2]];
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[189];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[190];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[113];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[52];
        TileMap.neighbors[TileMap.constantTable[54]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[54];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[112];
        TileMap.neighbors[TileMap.constantTable[189]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[54];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[112];
        TileMap.neighbors[TileMap.constantTable[190]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[54];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[112];
        TileMap.neighbors[TileMap.constantTable[113]] = row;
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[113];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[190];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[189];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[120];
        TileMap.neighbors[TileMap.constantTable[112]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[85];
        TileMap.neighbors[TileMap.constantTable[84]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[84];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[86];
        TileMap.neighbors[TileMap.constantTable[85]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[85];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[65];
        TileMap.neighbors[TileMap.constantTable[86]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[86];
        TileMap.neighbors[TileMap.constantTable[65]] = row;
        TileMap.neighbors[TileMap.constantTable[87]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[26]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[91]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[92]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[107]] = new short[TileMap.constantTable[2]];
        // The entries at constantTable[93], [90], [108] and [191] each link only to
        // constantTable[109], and that entry links back to all four. A search entering this group
        // cannot leave it.
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[109];
        TileMap.neighbors[TileMap.constantTable[93]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[109];
        TileMap.neighbors[TileMap.constantTable[90]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[109];
        TileMap.neighbors[TileMap.constantTable[108]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[109];
        TileMap.neighbors[TileMap.constantTable[191]] = row;
        row = new short[TileMap.constantTable[3]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[93];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[90];
        row[TileMap.constantTable[1]] = (short) TileMap.constantTable[108];
        row[TileMap.constantTable[33]] = (short) TileMap.constantTable[191];
        TileMap.neighbors[TileMap.constantTable[109]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[116];
        // From constantTable[110], the links form a two-way chain through [116], [118], [111],
        // [123], [192], [193], [194] and [195] to [196], which links only back. Nothing in the
        // chain leads out to another part of the table.
        TileMap.neighbors[TileMap.constantTable[110]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[110];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[118];
        TileMap.neighbors[TileMap.constantTable[116]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[116];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[111];
        TileMap.neighbors[TileMap.constantTable[118]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[118];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[123];
        TileMap.neighbors[TileMap.constantTable[111]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[111];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[192];
        TileMap.neighbors[TileMap.constantTable[123]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[123];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[193];
        TileMap.neighbors[TileMap.constantTable[192]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[192];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[194];
        TileMap.neighbors[TileMap.constantTable[193]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[193];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[195];
        TileMap.neighbors[TileMap.constantTable[194]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[194];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[196];
        TileMap.neighbors[TileMap.constantTable[195]] = row;
        row = new short[TileMap.constantTable[32]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[195];
        TileMap.neighbors[TileMap.constantTable[196]] = row;
        TileMap.neighbors[TileMap.constantTable[174]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[139]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[197]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[198]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[199]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[200]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[201]] = new short[TileMap.constantTable[2]];
        TileMap.neighbors[TileMap.constantTable[202]] = new short[TileMap.constantTable[2]];
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[157];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[158];
        // The entries at constantTable[156], [157] and [158] each list the other two. From any of
        // them, only these three are reachable.
        TileMap.neighbors[TileMap.constantTable[156]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[156];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[158];
        TileMap.neighbors[TileMap.constantTable[157]] = row;
        row = new short[TileMap.constantTable[1]];
        row[TileMap.constantTable[2]] = (short) TileMap.constantTable[157];
        row[TileMap.constantTable[32]] = (short) TileMap.constantTable[156];
        TileMap.neighbors[TileMap.constantTable[158]] = row;
        TileMap.sentinel = TileMap.constantTable[132];
        // Both flags are the same table slot compared with 0, so they always begin equal.
        TileMap.notifyPending = TileMap.constantTable[2] != 0;
        TileMap.redrawPending = TileMap.constantTable[2] != 0;
        // Created once during class initialisation, so every use of this field sees the same
        // object.
        TileMap.lock = new Object();
        TileMap.blobs = new byte[TileMap.constantTable[177]][];
        // The bound is the same constant that sizes blobs, so i is always a valid index. A failure
        // on one index loses only that entry, and the loop carries on with the next.
        for (int i = TileMap.constantTable[2]; i < TileMap.constantTable[177]; ++i) {
            InputStream stream = null;
            try {
                // The resource name is mapDataPath followed by the decimal index with no padding,
                // so index 12 asks for mapDataPath plus "12". The lookup goes through String's
                // Class object, so a name without a leading slash resolves against that class's
                // package, not this one. If mapDataPath is still null here, concat throws, the
                // catch swallows it, and every blob stays null.
                stream = "".getClass().getResourceAsStream(TileMap.mapDataPath.concat(String.valueOf(i)));
                // A missing resource gives a null stream, so this line throws, the exception is
                // ignored and blobs[i] stays null. Any reader of blobs must treat a null entry as
                // an absent file. The array length is whatever available() reports at this moment,
                // and a resource reporting 0 gives an empty array rather than null.
                TileMap.blobs[i] = new byte[stream.available()];
                stream.read(TileMap.blobs[i]);
                stream.close();
            }
            catch (Exception ex) {}
            finally {
                // This also runs after a successful read, so a stream already closed in the try
                // block is closed a second time. Any exception from that is discarded, including
                // the NullPointerException raised when no stream was ever opened.
                try {
                    stream.close();
                }
                catch (Exception ex) {}
            }
        }
        // Both arrays share one length constant and start with every element null; no image is
        // loaded here.
        TileMap.mainSheets = new Image[TileMap.constantTable[6]];
        TileMap.tileImages = new Image[TileMap.constantTable[6]];
    }
}
