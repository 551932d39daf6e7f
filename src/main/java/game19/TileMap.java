package game19;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Static game state: the link table between cells, the images and the raw level data
 * read from the resources.
 */
public final class TileMap {
  public static String pendingText;
  public static String emptyText;
  private static boolean[] tileSolid;
  public static Vector eventQueue;
  private static short[] attributeData;
  private static int[] distance;
  public static int mapWidth;
  public static int mapHeight;
  private static Image altSheet;
  public static int energyValue;
  private static int spriteCount;
  private static int pageIndex;
  private static int counterValue;
  private static short[][] adjacency;
  public static int waveCount;
  public static int tileCount;
  public static int timerValue;
  public static char[] charBuffer;
  public static ResourceMap mapView;
  public static ResourceMap secondaryBox;
  private static int hitCount;
  public static byte moveMode;
  private static int sentinel;
  public static int currentLayer;
  public static int viewWidth;
  public static boolean notifyPending;
  private static int heightValue;
  private static int delayValue;
  private static Image overlayImage;
  private static Image currentOverlay;
  public static byte typeCode;
  private static int columnCount;
  public static Image mapImage;
  public static boolean audioEnabled;
  public static int keyCount;
  public static byte directionCode;
  public static short cellCode;
  private static String resourcePrefix;
  private static int[] constantTable;
  private static byte[][] levelData;
  private static int[] barColors;
  public static int levelIndex;
  private static Image offscreenImage;
  private static int adjustedX;
  private static Image blockImage;
  private static Image animSheet;
  public static int bonusValue;
  private static int packedInt;
  public static int[] tileFlags;
  private static Image alternateTileImage;
  private static Image[] mainSheets;
  private static int itemCount;
  private static Image[] images;
  private static int cursorIndex;
  public static int goldValue;
  public static int stateIndex;
  public static String[] labelList;
  public static int mapCellSize;
  public static int pixelWidth;
  public static int viewHeight;
  public static int pixelHeight;
  private static String textKeyA;
  private static String textKeyB;
  private static String textKeyC;
  private static String textKeyD;
  private static String textKeyE;
  private static String textKeyF;
  private static String textKeyG;
  private static String textKeyH;
  private static String textKeyI;
  private static Object lock;
  public static byte tileSize;
  public static short shortParam;

  static {
    // This must run before anything else in the block: every value below, including array sizes
    // and indices, is read from constantTable, and the loading loop needs resourcePrefix to be
    // non-null.
    TileMap.initStaticData();
    // This fills constantTable. The rest of the initializer only reads entries from it and never
    // writes them, so moving this line after any use fails class initialization with an exception.
    TileMap.initIntTable();
    // The cast keeps only the low eight bits. A table value of 200 would become -56, so tileSize
    // holds its value only while the entry stays in the byte range -128..127.
    TileMap.tileSize = (byte)TileMap.constantTable[114];
    TileMap.pendingText = null;
    TileMap.emptyText = "";
    // The queue is created here, during class initialization, so readers never see it as null.
    // Only the shown code fills it, and that code never does.
    TileMap.eventQueue = new Vector();
    TileMap.mapView = new ResourceMap();
    TileMap.secondaryBox = new ResourceMap();
    // tileCount and the length of barColors come from the same entry, so they always agree.
    TileMap.tileCount = TileMap.constantTable[1];
    // Only the two slots given by entries 2 and 32 are set. Any other slot keeps the int default
    // of zero. If entries 2 and 32 are equal, the second store replaces the first.
    int[] row = new int[TileMap.constantTable[1]];
    row[TileMap.constantTable[2]] = TileMap.constantTable[175];
    row[TileMap.constantTable[32]] = TileMap.constantTable[176];
    TileMap.barColors = row;
    // The link table and the three arrays after it share one length, constantTable[177]. A cell
    // index that fits one fits them all, and levelData below uses the same length too.
    TileMap.adjacency = new short[TileMap.constantTable[177]][];
    // tileSolid, distance and attributeData are only allocated here. They start as false and zero
    // and are not filled anywhere in this block.
    TileMap.tileSolid = new boolean[TileMap.constantTable[177]];
    TileMap.distance = new int[TileMap.constantTable[177]];
    TileMap.attributeData = new short[TileMap.constantTable[177]];
    // Each row lists the slots a cell links to. Every stored value is itself an index taken from
    // the same table as the row indices, so entries can be used directly to look up further rows.
    // A slot that no line below assigns keeps a null row.
    TileMap.adjacency[TileMap.constantTable[2]] = new short[TileMap.constantTable[32]];
    // Row lengths follow a fixed pattern. A row sized by entry 32 gets one link, at slot entry 2.
    // A row sized by entry 1 gets two links, at entries 2 and 32. Larger rows add slots at entries
    // 1, 33, 3, 5, 6, 7, 8, 34, 27, 28 and 0, in that order. Adding a link means growing the row's
    // size entry as well, or the store throws ArrayIndexOutOfBoundsException.
    TileMap.adjacency[TileMap.constantTable[2]][TileMap.constantTable[2]] = (short)TileMap.constantTable[133];
    // The rows at entries 32, 133 and 100 form a group. Each one links to the other two, and all
    // three share the same ten-link tail ending at entry 36. Edit the group together.
    TileMap.adjacency[TileMap.constantTable[32]] = new short[TileMap.constantTable[30]];
    // Most links are paired: when row A lists B, row B usually lists A back. If a link is changed
    // on only one side, walks in the two directions disagree.
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[2]] = (short)TileMap.constantTable[1];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[32]] = (short)TileMap.constantTable[33];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[1]] = (short)TileMap.constantTable[133];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[33]] = (short)TileMap.constantTable[100];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[3]] = (short)TileMap.constantTable[47];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[5]] = (short)TileMap.constantTable[50];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[6]] = (short)TileMap.constantTable[121];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[7]] = (short)TileMap.constantTable[88];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[8]] = (short)TileMap.constantTable[84];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[34]] = (short)TileMap.constantTable[156];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[27]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[28]] = (short)TileMap.constantTable[83];
    TileMap.adjacency[TileMap.constantTable[32]][TileMap.constantTable[0]] = (short)TileMap.constantTable[36];
    TileMap.adjacency[TileMap.constantTable[1]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[1]][TileMap.constantTable[2]] = (short)TileMap.constantTable[6];
    TileMap.adjacency[TileMap.constantTable[1]][TileMap.constantTable[32]] = (short)TileMap.constantTable[32];
    TileMap.adjacency[TileMap.constantTable[33]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[33]][TileMap.constantTable[2]] = (short)TileMap.constantTable[32];
    TileMap.adjacency[TileMap.constantTable[33]][TileMap.constantTable[32]] = (short)TileMap.constantTable[3];
    TileMap.adjacency[TileMap.constantTable[3]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[3]][TileMap.constantTable[2]] = (short)TileMap.constantTable[33];
    TileMap.adjacency[TileMap.constantTable[3]][TileMap.constantTable[32]] = (short)TileMap.constantTable[5];
    TileMap.adjacency[TileMap.constantTable[5]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[5]][TileMap.constantTable[2]] = (short)TileMap.constantTable[7];
    TileMap.adjacency[TileMap.constantTable[5]][TileMap.constantTable[32]] = (short)TileMap.constantTable[3];
    TileMap.adjacency[TileMap.constantTable[6]] = new short[TileMap.constantTable[3]];
    TileMap.adjacency[TileMap.constantTable[6]][TileMap.constantTable[2]] = (short)TileMap.constantTable[7];
    TileMap.adjacency[TileMap.constantTable[6]][TileMap.constantTable[32]] = (short)TileMap.constantTable[1];
    TileMap.adjacency[TileMap.constantTable[6]][TileMap.constantTable[1]] = (short)TileMap.constantTable[56];
    TileMap.adjacency[TileMap.constantTable[6]][TileMap.constantTable[33]] = (short)TileMap.constantTable[57];
    TileMap.adjacency[TileMap.constantTable[7]] = new short[TileMap.constantTable[33]];
    TileMap.adjacency[TileMap.constantTable[7]][TileMap.constantTable[2]] = (short)TileMap.constantTable[6];
    TileMap.adjacency[TileMap.constantTable[7]][TileMap.constantTable[32]] = (short)TileMap.constantTable[5];
    TileMap.adjacency[TileMap.constantTable[7]][TileMap.constantTable[1]] = (short)TileMap.constantTable[8];
    TileMap.adjacency[TileMap.constantTable[8]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[8]][TileMap.constantTable[2]] = (short)TileMap.constantTable[7];
    TileMap.adjacency[TileMap.constantTable[8]][TileMap.constantTable[32]] = (short)TileMap.constantTable[34];
    TileMap.adjacency[TileMap.constantTable[34]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[34]][TileMap.constantTable[2]] = (short)TileMap.constantTable[8];
    TileMap.adjacency[TileMap.constantTable[34]][TileMap.constantTable[32]] = (short)TileMap.constantTable[27];
    // The rows at entries 27, 63, 44, 29, 59, 38 and 137 make a hub group. Each lists its own two
    // neighbours first, then the six other members, and ends with entry 110. A new member has to
    // be added to all seven rows, and each of those rows needs its length grown.
    TileMap.adjacency[TileMap.constantTable[27]] = new short[TileMap.constantTable[34]];
    TileMap.adjacency[TileMap.constantTable[27]][TileMap.constantTable[2]] = (short)TileMap.constantTable[34];
    TileMap.adjacency[TileMap.constantTable[27]][TileMap.constantTable[32]] = (short)TileMap.constantTable[28];
    TileMap.adjacency[TileMap.constantTable[27]][TileMap.constantTable[1]] = (short)TileMap.constantTable[63];
    TileMap.adjacency[TileMap.constantTable[27]][TileMap.constantTable[33]] = (short)TileMap.constantTable[44];
    TileMap.adjacency[TileMap.constantTable[27]][TileMap.constantTable[3]] = (short)TileMap.constantTable[29];
    TileMap.adjacency[TileMap.constantTable[27]][TileMap.constantTable[5]] = (short)TileMap.constantTable[59];
    TileMap.adjacency[TileMap.constantTable[27]][TileMap.constantTable[6]] = (short)TileMap.constantTable[38];
    TileMap.adjacency[TileMap.constantTable[27]][TileMap.constantTable[7]] = (short)TileMap.constantTable[137];
    // Entry 110 is the last link in every hub-group row. It leads into the single chain 110, 116,
    // 118, 111, 123, 192 through 196, which ends at a one-link row.
    TileMap.adjacency[TileMap.constantTable[27]][TileMap.constantTable[8]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[28]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[28]][TileMap.constantTable[2]] = (short)TileMap.constantTable[0];
    TileMap.adjacency[TileMap.constantTable[28]][TileMap.constantTable[32]] = (short)TileMap.constantTable[27];
    TileMap.adjacency[TileMap.constantTable[0]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[0]][TileMap.constantTable[2]] = (short)TileMap.constantTable[28];
    TileMap.adjacency[TileMap.constantTable[0]][TileMap.constantTable[32]] = (short)TileMap.constantTable[14];
    TileMap.adjacency[TileMap.constantTable[30]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[30]][TileMap.constantTable[2]] = (short)TileMap.constantTable[14];
    TileMap.adjacency[TileMap.constantTable[30]][TileMap.constantTable[32]] = (short)TileMap.constantTable[37];
    TileMap.adjacency[TileMap.constantTable[37]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[37]][TileMap.constantTable[2]] = (short)TileMap.constantTable[30];
    TileMap.adjacency[TileMap.constantTable[37]][TileMap.constantTable[32]] = (short)TileMap.constantTable[4];
    TileMap.adjacency[TileMap.constantTable[4]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[4]][TileMap.constantTable[2]] = (short)TileMap.constantTable[37];
    TileMap.adjacency[TileMap.constantTable[4]][TileMap.constantTable[32]] = (short)TileMap.constantTable[62];
    TileMap.adjacency[TileMap.constantTable[62]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[62]][TileMap.constantTable[2]] = (short)TileMap.constantTable[4];
    TileMap.adjacency[TileMap.constantTable[62]][TileMap.constantTable[32]] = (short)TileMap.constantTable[63];
    TileMap.adjacency[TileMap.constantTable[63]] = new short[TileMap.constantTable[34]];
    TileMap.adjacency[TileMap.constantTable[63]][TileMap.constantTable[2]] = (short)TileMap.constantTable[62];
    TileMap.adjacency[TileMap.constantTable[63]][TileMap.constantTable[32]] = (short)TileMap.constantTable[64];
    TileMap.adjacency[TileMap.constantTable[63]][TileMap.constantTable[1]] = (short)TileMap.constantTable[27];
    TileMap.adjacency[TileMap.constantTable[63]][TileMap.constantTable[33]] = (short)TileMap.constantTable[44];
    TileMap.adjacency[TileMap.constantTable[63]][TileMap.constantTable[3]] = (short)TileMap.constantTable[29];
    TileMap.adjacency[TileMap.constantTable[63]][TileMap.constantTable[5]] = (short)TileMap.constantTable[59];
    TileMap.adjacency[TileMap.constantTable[63]][TileMap.constantTable[6]] = (short)TileMap.constantTable[38];
    TileMap.adjacency[TileMap.constantTable[63]][TileMap.constantTable[7]] = (short)TileMap.constantTable[137];
    TileMap.adjacency[TileMap.constantTable[63]][TileMap.constantTable[8]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[64]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[64]][TileMap.constantTable[2]] = (short)TileMap.constantTable[63];
    TileMap.adjacency[TileMap.constantTable[64]][TileMap.constantTable[32]] = (short)TileMap.constantTable[66];
    TileMap.adjacency[TileMap.constantTable[66]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[66]][TileMap.constantTable[2]] = (short)TileMap.constantTable[64];
    TileMap.adjacency[TileMap.constantTable[66]][TileMap.constantTable[32]] = (short)TileMap.constantTable[15];
    TileMap.adjacency[TileMap.constantTable[56]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[56]][TileMap.constantTable[2]] = (short)TileMap.constantTable[6];
    TileMap.adjacency[TileMap.constantTable[57]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[57]][TileMap.constantTable[2]] = (short)TileMap.constantTable[44];
    TileMap.adjacency[TileMap.constantTable[57]][TileMap.constantTable[32]] = (short)TileMap.constantTable[6];
    TileMap.adjacency[TileMap.constantTable[44]] = new short[TileMap.constantTable[34]];
    TileMap.adjacency[TileMap.constantTable[44]][TileMap.constantTable[2]] = (short)TileMap.constantTable[58];
    TileMap.adjacency[TileMap.constantTable[44]][TileMap.constantTable[32]] = (short)TileMap.constantTable[57];
    TileMap.adjacency[TileMap.constantTable[44]][TileMap.constantTable[1]] = (short)TileMap.constantTable[27];
    TileMap.adjacency[TileMap.constantTable[44]][TileMap.constantTable[33]] = (short)TileMap.constantTable[63];
    TileMap.adjacency[TileMap.constantTable[44]][TileMap.constantTable[3]] = (short)TileMap.constantTable[29];
    TileMap.adjacency[TileMap.constantTable[44]][TileMap.constantTable[5]] = (short)TileMap.constantTable[59];
    TileMap.adjacency[TileMap.constantTable[44]][TileMap.constantTable[6]] = (short)TileMap.constantTable[38];
    TileMap.adjacency[TileMap.constantTable[44]][TileMap.constantTable[7]] = (short)TileMap.constantTable[137];
    TileMap.adjacency[TileMap.constantTable[44]][TileMap.constantTable[8]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[58]] = new short[TileMap.constantTable[33]];
    TileMap.adjacency[TileMap.constantTable[58]][TileMap.constantTable[2]] = (short)TileMap.constantTable[44];
    TileMap.adjacency[TileMap.constantTable[58]][TileMap.constantTable[32]] = (short)TileMap.constantTable[178];
    TileMap.adjacency[TileMap.constantTable[58]][TileMap.constantTable[1]] = (short)TileMap.constantTable[119];
    // Entry 114 is also the source of tileSize above. Changing it affects both this row's index
    // and the tile size.
    TileMap.adjacency[TileMap.constantTable[114]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[114]][TileMap.constantTable[2]] = (short)TileMap.constantTable[16];
    TileMap.adjacency[TileMap.constantTable[114]][TileMap.constantTable[32]] = (short)TileMap.constantTable[9];
    TileMap.adjacency[TileMap.constantTable[119]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[119]][TileMap.constantTable[2]] = (short)TileMap.constantTable[58];
    TileMap.adjacency[TileMap.constantTable[119]][TileMap.constantTable[32]] = (short)TileMap.constantTable[122];
    TileMap.adjacency[TileMap.constantTable[122]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[122]][TileMap.constantTable[2]] = (short)TileMap.constantTable[133];
    TileMap.adjacency[TileMap.constantTable[122]][TileMap.constantTable[32]] = (short)TileMap.constantTable[119];
    // The length of this row comes from entry 30, the same as the rows at entries 32 and 100,
    // because all three hold thirteen links.
    TileMap.adjacency[TileMap.constantTable[133]] = new short[TileMap.constantTable[30]];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[2]] = (short)TileMap.constantTable[122];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[32]] = (short)TileMap.constantTable[170];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[1]] = (short)TileMap.constantTable[32];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[33]] = (short)TileMap.constantTable[100];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[3]] = (short)TileMap.constantTable[47];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[5]] = (short)TileMap.constantTable[50];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[6]] = (short)TileMap.constantTable[121];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[7]] = (short)TileMap.constantTable[88];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[8]] = (short)TileMap.constantTable[84];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[34]] = (short)TileMap.constantTable[156];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[27]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[28]] = (short)TileMap.constantTable[83];
    TileMap.adjacency[TileMap.constantTable[133]][TileMap.constantTable[0]] = (short)TileMap.constantTable[36];
    TileMap.adjacency[TileMap.constantTable[170]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[170]][TileMap.constantTable[2]] = (short)TileMap.constantTable[133];
    TileMap.adjacency[TileMap.constantTable[170]][TileMap.constantTable[32]] = (short)TileMap.constantTable[134];
    TileMap.adjacency[TileMap.constantTable[155]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[155]][TileMap.constantTable[2]] = (short)TileMap.constantTable[134];
    TileMap.adjacency[TileMap.constantTable[155]][TileMap.constantTable[32]] = (short)TileMap.constantTable[61];
    TileMap.adjacency[TileMap.constantTable[61]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[61]][TileMap.constantTable[2]] = (short)TileMap.constantTable[155];
    TileMap.adjacency[TileMap.constantTable[61]][TileMap.constantTable[32]] = (short)TileMap.constantTable[179];
    TileMap.adjacency[TileMap.constantTable[179]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[179]][TileMap.constantTable[2]] = (short)TileMap.constantTable[29];
    TileMap.adjacency[TileMap.constantTable[179]][TileMap.constantTable[32]] = (short)TileMap.constantTable[61];
    TileMap.adjacency[TileMap.constantTable[29]] = new short[TileMap.constantTable[34]];
    TileMap.adjacency[TileMap.constantTable[29]][TileMap.constantTable[2]] = (short)TileMap.constantTable[179];
    TileMap.adjacency[TileMap.constantTable[29]][TileMap.constantTable[32]] = (short)TileMap.constantTable[55];
    TileMap.adjacency[TileMap.constantTable[29]][TileMap.constantTable[1]] = (short)TileMap.constantTable[27];
    TileMap.adjacency[TileMap.constantTable[29]][TileMap.constantTable[33]] = (short)TileMap.constantTable[63];
    TileMap.adjacency[TileMap.constantTable[29]][TileMap.constantTable[3]] = (short)TileMap.constantTable[44];
    TileMap.adjacency[TileMap.constantTable[29]][TileMap.constantTable[5]] = (short)TileMap.constantTable[59];
    TileMap.adjacency[TileMap.constantTable[29]][TileMap.constantTable[6]] = (short)TileMap.constantTable[38];
    TileMap.adjacency[TileMap.constantTable[29]][TileMap.constantTable[7]] = (short)TileMap.constantTable[137];
    TileMap.adjacency[TileMap.constantTable[29]][TileMap.constantTable[8]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[69]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[69]][TileMap.constantTable[2]] = (short)TileMap.constantTable[55];
    TileMap.adjacency[TileMap.constantTable[69]][TileMap.constantTable[32]] = (short)TileMap.constantTable[70];
    TileMap.adjacency[TileMap.constantTable[70]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[70]][TileMap.constantTable[2]] = (short)TileMap.constantTable[67];
    TileMap.adjacency[TileMap.constantTable[70]][TileMap.constantTable[32]] = (short)TileMap.constantTable[69];
    TileMap.adjacency[TileMap.constantTable[67]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[67]][TileMap.constantTable[2]] = (short)TileMap.constantTable[70];
    TileMap.adjacency[TileMap.constantTable[67]][TileMap.constantTable[32]] = (short)TileMap.constantTable[180];
    TileMap.adjacency[TileMap.constantTable[9]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[9]][TileMap.constantTable[2]] = (short)TileMap.constantTable[45];
    TileMap.adjacency[TileMap.constantTable[9]][TileMap.constantTable[32]] = (short)TileMap.constantTable[114];
    TileMap.adjacency[TileMap.constantTable[45]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[45]][TileMap.constantTable[2]] = (short)TileMap.constantTable[9];
    TileMap.adjacency[TileMap.constantTable[59]] = new short[TileMap.constantTable[34]];
    TileMap.adjacency[TileMap.constantTable[59]][TileMap.constantTable[2]] = (short)TileMap.constantTable[98];
    TileMap.adjacency[TileMap.constantTable[59]][TileMap.constantTable[32]] = (short)TileMap.constantTable[17];
    TileMap.adjacency[TileMap.constantTable[59]][TileMap.constantTable[1]] = (short)TileMap.constantTable[27];
    TileMap.adjacency[TileMap.constantTable[59]][TileMap.constantTable[33]] = (short)TileMap.constantTable[63];
    TileMap.adjacency[TileMap.constantTable[59]][TileMap.constantTable[3]] = (short)TileMap.constantTable[44];
    TileMap.adjacency[TileMap.constantTable[59]][TileMap.constantTable[5]] = (short)TileMap.constantTable[29];
    TileMap.adjacency[TileMap.constantTable[59]][TileMap.constantTable[6]] = (short)TileMap.constantTable[38];
    TileMap.adjacency[TileMap.constantTable[59]][TileMap.constantTable[7]] = (short)TileMap.constantTable[137];
    TileMap.adjacency[TileMap.constantTable[59]][TileMap.constantTable[8]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[60]] = new short[TileMap.constantTable[33]];
    TileMap.adjacency[TileMap.constantTable[60]][TileMap.constantTable[2]] = (short)TileMap.constantTable[100];
    TileMap.adjacency[TileMap.constantTable[60]][TileMap.constantTable[32]] = (short)TileMap.constantTable[136];
    TileMap.adjacency[TileMap.constantTable[60]][TileMap.constantTable[1]] = (short)TileMap.constantTable[127];
    TileMap.adjacency[TileMap.constantTable[127]] = new short[TileMap.constantTable[33]];
    TileMap.adjacency[TileMap.constantTable[127]][TileMap.constantTable[2]] = (short)TileMap.constantTable[60];
    TileMap.adjacency[TileMap.constantTable[127]][TileMap.constantTable[32]] = (short)TileMap.constantTable[97];
    TileMap.adjacency[TileMap.constantTable[127]][TileMap.constantTable[1]] = (short)TileMap.constantTable[128];
    TileMap.adjacency[TileMap.constantTable[128]] = new short[TileMap.constantTable[33]];
    TileMap.adjacency[TileMap.constantTable[128]][TileMap.constantTable[2]] = (short)TileMap.constantTable[181];
    TileMap.adjacency[TileMap.constantTable[128]][TileMap.constantTable[32]] = (short)TileMap.constantTable[127];
    TileMap.adjacency[TileMap.constantTable[128]][TileMap.constantTable[1]] = (short)TileMap.constantTable[38];
    TileMap.adjacency[TileMap.constantTable[181]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[181]][TileMap.constantTable[2]] = (short)TileMap.constantTable[138];
    TileMap.adjacency[TileMap.constantTable[181]][TileMap.constantTable[32]] = (short)TileMap.constantTable[128];
    TileMap.adjacency[TileMap.constantTable[38]] = new short[TileMap.constantTable[34]];
    TileMap.adjacency[TileMap.constantTable[38]][TileMap.constantTable[2]] = (short)TileMap.constantTable[128];
    TileMap.adjacency[TileMap.constantTable[38]][TileMap.constantTable[32]] = (short)TileMap.constantTable[39];
    TileMap.adjacency[TileMap.constantTable[38]][TileMap.constantTable[1]] = (short)TileMap.constantTable[27];
    TileMap.adjacency[TileMap.constantTable[38]][TileMap.constantTable[33]] = (short)TileMap.constantTable[63];
    TileMap.adjacency[TileMap.constantTable[38]][TileMap.constantTable[3]] = (short)TileMap.constantTable[44];
    TileMap.adjacency[TileMap.constantTable[38]][TileMap.constantTable[5]] = (short)TileMap.constantTable[29];
    TileMap.adjacency[TileMap.constantTable[38]][TileMap.constantTable[6]] = (short)TileMap.constantTable[59];
    TileMap.adjacency[TileMap.constantTable[38]][TileMap.constantTable[7]] = (short)TileMap.constantTable[137];
    TileMap.adjacency[TileMap.constantTable[38]][TileMap.constantTable[8]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[39]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[39]][TileMap.constantTable[2]] = (short)TileMap.constantTable[38];
    TileMap.adjacency[TileMap.constantTable[39]][TileMap.constantTable[32]] = (short)TileMap.constantTable[40];
    TileMap.adjacency[TileMap.constantTable[40]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[40]][TileMap.constantTable[2]] = (short)TileMap.constantTable[39];
    TileMap.adjacency[TileMap.constantTable[40]][TileMap.constantTable[32]] = (short)TileMap.constantTable[182];
    TileMap.adjacency[TileMap.constantTable[136]] = new short[TileMap.constantTable[33]];
    TileMap.adjacency[TileMap.constantTable[136]][TileMap.constantTable[2]] = (short)TileMap.constantTable[96];
    TileMap.adjacency[TileMap.constantTable[136]][TileMap.constantTable[32]] = (short)TileMap.constantTable[60];
    TileMap.adjacency[TileMap.constantTable[136]][TileMap.constantTable[1]] = (short)TileMap.constantTable[183];
    TileMap.adjacency[TileMap.constantTable[183]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[183]][TileMap.constantTable[2]] = (short)TileMap.constantTable[136];
    TileMap.adjacency[TileMap.constantTable[183]][TileMap.constantTable[32]] = (short)TileMap.constantTable[137];
    TileMap.adjacency[TileMap.constantTable[137]] = new short[TileMap.constantTable[34]];
    TileMap.adjacency[TileMap.constantTable[137]][TileMap.constantTable[2]] = (short)TileMap.constantTable[183];
    TileMap.adjacency[TileMap.constantTable[137]][TileMap.constantTable[32]] = (short)TileMap.constantTable[10];
    TileMap.adjacency[TileMap.constantTable[137]][TileMap.constantTable[1]] = (short)TileMap.constantTable[27];
    TileMap.adjacency[TileMap.constantTable[137]][TileMap.constantTable[33]] = (short)TileMap.constantTable[63];
    TileMap.adjacency[TileMap.constantTable[137]][TileMap.constantTable[3]] = (short)TileMap.constantTable[44];
    TileMap.adjacency[TileMap.constantTable[137]][TileMap.constantTable[5]] = (short)TileMap.constantTable[29];
    TileMap.adjacency[TileMap.constantTable[137]][TileMap.constantTable[6]] = (short)TileMap.constantTable[59];
    TileMap.adjacency[TileMap.constantTable[137]][TileMap.constantTable[7]] = (short)TileMap.constantTable[38];
    TileMap.adjacency[TileMap.constantTable[137]][TileMap.constantTable[8]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[184]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[184]][TileMap.constantTable[2]] = (short)TileMap.constantTable[10];
    TileMap.adjacency[TileMap.constantTable[184]][TileMap.constantTable[32]] = (short)TileMap.constantTable[11];
    TileMap.adjacency[TileMap.constantTable[10]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[10]][TileMap.constantTable[2]] = (short)TileMap.constantTable[137];
    TileMap.adjacency[TileMap.constantTable[10]][TileMap.constantTable[32]] = (short)TileMap.constantTable[184];
    TileMap.adjacency[TileMap.constantTable[11]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[11]][TileMap.constantTable[2]] = (short)TileMap.constantTable[141];
    TileMap.adjacency[TileMap.constantTable[11]][TileMap.constantTable[32]] = (short)TileMap.constantTable[184];
    TileMap.adjacency[TileMap.constantTable[141]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[141]][TileMap.constantTable[2]] = (short)TileMap.constantTable[11];
    TileMap.adjacency[TileMap.constantTable[141]][TileMap.constantTable[32]] = (short)TileMap.constantTable[31];
    TileMap.adjacency[TileMap.constantTable[182]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[182]][TileMap.constantTable[2]] = (short)TileMap.constantTable[46];
    TileMap.adjacency[TileMap.constantTable[182]][TileMap.constantTable[32]] = (short)TileMap.constantTable[40];
    TileMap.adjacency[TileMap.constantTable[46]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[46]][TileMap.constantTable[2]] = (short)TileMap.constantTable[12];
    TileMap.adjacency[TileMap.constantTable[46]][TileMap.constantTable[32]] = (short)TileMap.constantTable[182];
    TileMap.adjacency[TileMap.constantTable[12]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[12]][TileMap.constantTable[2]] = (short)TileMap.constantTable[46];
    TileMap.adjacency[TileMap.constantTable[13]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[13]][TileMap.constantTable[2]] = (short)TileMap.constantTable[100];
    TileMap.adjacency[TileMap.constantTable[14]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[14]][TileMap.constantTable[2]] = (short)TileMap.constantTable[0];
    TileMap.adjacency[TileMap.constantTable[14]][TileMap.constantTable[32]] = (short)TileMap.constantTable[30];
    TileMap.adjacency[TileMap.constantTable[15]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[15]][TileMap.constantTable[2]] = (short)TileMap.constantTable[66];
    TileMap.adjacency[TileMap.constantTable[16]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[16]][TileMap.constantTable[2]] = (short)TileMap.constantTable[17];
    TileMap.adjacency[TileMap.constantTable[16]][TileMap.constantTable[32]] = (short)TileMap.constantTable[114];
    TileMap.adjacency[TileMap.constantTable[134]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[134]][TileMap.constantTable[2]] = (short)TileMap.constantTable[170];
    TileMap.adjacency[TileMap.constantTable[134]][TileMap.constantTable[32]] = (short)TileMap.constantTable[155];
    TileMap.adjacency[TileMap.constantTable[55]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[55]][TileMap.constantTable[2]] = (short)TileMap.constantTable[69];
    TileMap.adjacency[TileMap.constantTable[55]][TileMap.constantTable[32]] = (short)TileMap.constantTable[29];
    TileMap.adjacency[TileMap.constantTable[138]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[138]][TileMap.constantTable[2]] = (short)TileMap.constantTable[181];
    TileMap.adjacency[TileMap.constantTable[96]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[96]][TileMap.constantTable[2]] = (short)TileMap.constantTable[136];
    TileMap.adjacency[TileMap.constantTable[31]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[31]][TileMap.constantTable[2]] = (short)TileMap.constantTable[141];
    TileMap.adjacency[TileMap.constantTable[97]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[97]][TileMap.constantTable[2]] = (short)TileMap.constantTable[127];
    TileMap.adjacency[TileMap.constantTable[180]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[180]][TileMap.constantTable[2]] = (short)TileMap.constantTable[98];
    TileMap.adjacency[TileMap.constantTable[180]][TileMap.constantTable[32]] = (short)TileMap.constantTable[67];
    TileMap.adjacency[TileMap.constantTable[98]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[98]][TileMap.constantTable[2]] = (short)TileMap.constantTable[180];
    TileMap.adjacency[TileMap.constantTable[98]][TileMap.constantTable[32]] = (short)TileMap.constantTable[59];
    TileMap.adjacency[TileMap.constantTable[17]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[17]][TileMap.constantTable[2]] = (short)TileMap.constantTable[16];
    TileMap.adjacency[TileMap.constantTable[17]][TileMap.constantTable[32]] = (short)TileMap.constantTable[59];
    TileMap.adjacency[TileMap.constantTable[178]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[178]][TileMap.constantTable[2]] = (short)TileMap.constantTable[18];
    TileMap.adjacency[TileMap.constantTable[178]][TileMap.constantTable[32]] = (short)TileMap.constantTable[58];
    TileMap.adjacency[TileMap.constantTable[18]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[18]][TileMap.constantTable[2]] = (short)TileMap.constantTable[178];
    TileMap.adjacency[TileMap.constantTable[18]][TileMap.constantTable[32]] = (short)TileMap.constantTable[99];
    TileMap.adjacency[TileMap.constantTable[99]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[99]][TileMap.constantTable[2]] = (short)TileMap.constantTable[100];
    TileMap.adjacency[TileMap.constantTable[99]][TileMap.constantTable[32]] = (short)TileMap.constantTable[18];
    TileMap.adjacency[TileMap.constantTable[100]] = new short[TileMap.constantTable[30]];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[2]] = (short)TileMap.constantTable[99];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[32]] = (short)TileMap.constantTable[60];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[1]] = (short)TileMap.constantTable[32];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[33]] = (short)TileMap.constantTable[133];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[3]] = (short)TileMap.constantTable[47];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[5]] = (short)TileMap.constantTable[50];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[6]] = (short)TileMap.constantTable[121];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[7]] = (short)TileMap.constantTable[88];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[8]] = (short)TileMap.constantTable[84];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[34]] = (short)TileMap.constantTable[156];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[27]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[28]] = (short)TileMap.constantTable[83];
    TileMap.adjacency[TileMap.constantTable[100]][TileMap.constantTable[0]] = (short)TileMap.constantTable[36];
    TileMap.adjacency[TileMap.constantTable[19]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[19]][TileMap.constantTable[2]] = (short)TileMap.constantTable[32];
    // Rows sized by entry 2 receive no links in this block. They are allocated rather than left
    // null, so code that walks the table can read their length without a null check.
    TileMap.adjacency[TileMap.constantTable[20]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[21]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[42]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[22]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[23]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[35]] = new short[TileMap.constantTable[2]];
    // Entry 36 branches three ways, through 135, 74 and 75. Each branch runs two more steps and
    // ends at entry 187, whose row gets no links. Every route from 36 therefore ends there.
    TileMap.adjacency[TileMap.constantTable[36]] = new short[TileMap.constantTable[33]];
    TileMap.adjacency[TileMap.constantTable[36]][TileMap.constantTable[2]] = (short)TileMap.constantTable[135];
    TileMap.adjacency[TileMap.constantTable[36]][TileMap.constantTable[32]] = (short)TileMap.constantTable[74];
    TileMap.adjacency[TileMap.constantTable[36]][TileMap.constantTable[1]] = (short)TileMap.constantTable[75];
    TileMap.adjacency[TileMap.constantTable[135]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[135]][TileMap.constantTable[2]] = (short)TileMap.constantTable[36];
    TileMap.adjacency[TileMap.constantTable[135]][TileMap.constantTable[32]] = (short)TileMap.constantTable[101];
    TileMap.adjacency[TileMap.constantTable[74]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[74]][TileMap.constantTable[2]] = (short)TileMap.constantTable[36];
    TileMap.adjacency[TileMap.constantTable[74]][TileMap.constantTable[32]] = (short)TileMap.constantTable[102];
    TileMap.adjacency[TileMap.constantTable[75]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[75]][TileMap.constantTable[2]] = (short)TileMap.constantTable[36];
    TileMap.adjacency[TileMap.constantTable[75]][TileMap.constantTable[32]] = (short)TileMap.constantTable[185];
    TileMap.adjacency[TileMap.constantTable[101]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[101]][TileMap.constantTable[2]] = (short)TileMap.constantTable[135];
    TileMap.adjacency[TileMap.constantTable[101]][TileMap.constantTable[32]] = (short)TileMap.constantTable[103];
    TileMap.adjacency[TileMap.constantTable[102]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[102]][TileMap.constantTable[2]] = (short)TileMap.constantTable[74];
    TileMap.adjacency[TileMap.constantTable[102]][TileMap.constantTable[32]] = (short)TileMap.constantTable[95];
    TileMap.adjacency[TileMap.constantTable[185]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[185]][TileMap.constantTable[2]] = (short)TileMap.constantTable[75];
    TileMap.adjacency[TileMap.constantTable[185]][TileMap.constantTable[32]] = (short)TileMap.constantTable[186];
    TileMap.adjacency[TileMap.constantTable[103]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[103]][TileMap.constantTable[2]] = (short)TileMap.constantTable[101];
    TileMap.adjacency[TileMap.constantTable[103]][TileMap.constantTable[32]] = (short)TileMap.constantTable[187];
    TileMap.adjacency[TileMap.constantTable[95]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[95]][TileMap.constantTable[2]] = (short)TileMap.constantTable[102];
    TileMap.adjacency[TileMap.constantTable[95]][TileMap.constantTable[32]] = (short)TileMap.constantTable[187];
    TileMap.adjacency[TileMap.constantTable[186]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[186]][TileMap.constantTable[2]] = (short)TileMap.constantTable[185];
    TileMap.adjacency[TileMap.constantTable[186]][TileMap.constantTable[32]] = (short)TileMap.constantTable[187];
    TileMap.adjacency[TileMap.constantTable[187]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[47]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[47]][TileMap.constantTable[2]] = (short)TileMap.constantTable[48];
    TileMap.adjacency[TileMap.constantTable[48]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[48]][TileMap.constantTable[2]] = (short)TileMap.constantTable[47];
    TileMap.adjacency[TileMap.constantTable[48]][TileMap.constantTable[32]] = (short)TileMap.constantTable[49];
    TileMap.adjacency[TileMap.constantTable[49]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[49]][TileMap.constantTable[2]] = (short)TileMap.constantTable[48];
    TileMap.adjacency[TileMap.constantTable[50]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[50]][TileMap.constantTable[2]] = (short)TileMap.constantTable[115];
    TileMap.adjacency[TileMap.constantTable[115]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[115]][TileMap.constantTable[2]] = (short)TileMap.constantTable[50];
    TileMap.adjacency[TileMap.constantTable[115]][TileMap.constantTable[32]] = (short)TileMap.constantTable[117];
    TileMap.adjacency[TileMap.constantTable[117]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[117]][TileMap.constantTable[2]] = (short)TileMap.constantTable[115];
    TileMap.adjacency[TileMap.constantTable[117]][TileMap.constantTable[32]] = (short)TileMap.constantTable[51];
    TileMap.adjacency[TileMap.constantTable[51]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[51]][TileMap.constantTable[2]] = (short)TileMap.constantTable[117];
    TileMap.adjacency[TileMap.constantTable[52]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[52]][TileMap.constantTable[2]] = (short)TileMap.constantTable[76];
    TileMap.adjacency[TileMap.constantTable[52]][TileMap.constantTable[32]] = (short)TileMap.constantTable[54];
    // Entries 76 and 72 are both linked to 77, 188 and 78, so each of those three middle rows
    // leads back to both ends. Entry 72 also continues to 120.
    TileMap.adjacency[TileMap.constantTable[76]] = new short[TileMap.constantTable[3]];
    TileMap.adjacency[TileMap.constantTable[76]][TileMap.constantTable[2]] = (short)TileMap.constantTable[52];
    TileMap.adjacency[TileMap.constantTable[76]][TileMap.constantTable[32]] = (short)TileMap.constantTable[188];
    TileMap.adjacency[TileMap.constantTable[76]][TileMap.constantTable[1]] = (short)TileMap.constantTable[77];
    TileMap.adjacency[TileMap.constantTable[76]][TileMap.constantTable[33]] = (short)TileMap.constantTable[78];
    TileMap.adjacency[TileMap.constantTable[77]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[77]][TileMap.constantTable[2]] = (short)TileMap.constantTable[76];
    TileMap.adjacency[TileMap.constantTable[77]][TileMap.constantTable[32]] = (short)TileMap.constantTable[72];
    TileMap.adjacency[TileMap.constantTable[188]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[188]][TileMap.constantTable[2]] = (short)TileMap.constantTable[76];
    TileMap.adjacency[TileMap.constantTable[188]][TileMap.constantTable[32]] = (short)TileMap.constantTable[72];
    TileMap.adjacency[TileMap.constantTable[78]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[78]][TileMap.constantTable[2]] = (short)TileMap.constantTable[76];
    TileMap.adjacency[TileMap.constantTable[78]][TileMap.constantTable[32]] = (short)TileMap.constantTable[72];
    TileMap.adjacency[TileMap.constantTable[72]] = new short[TileMap.constantTable[3]];
    TileMap.adjacency[TileMap.constantTable[72]][TileMap.constantTable[2]] = (short)TileMap.constantTable[188];
    TileMap.adjacency[TileMap.constantTable[72]][TileMap.constantTable[32]] = (short)TileMap.constantTable[78];
    TileMap.adjacency[TileMap.constantTable[72]][TileMap.constantTable[1]] = (short)TileMap.constantTable[120];
    TileMap.adjacency[TileMap.constantTable[72]][TileMap.constantTable[33]] = (short)TileMap.constantTable[77];
    TileMap.adjacency[TileMap.constantTable[120]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[120]][TileMap.constantTable[2]] = (short)TileMap.constantTable[72];
    TileMap.adjacency[TileMap.constantTable[120]][TileMap.constantTable[32]] = (short)TileMap.constantTable[112];
    // Entries 121 and 80 are joined through 104, 105 and 79 in the same diamond shape. Each middle
    // row lists 121 first and 80 second.
    TileMap.adjacency[TileMap.constantTable[121]] = new short[TileMap.constantTable[33]];
    TileMap.adjacency[TileMap.constantTable[121]][TileMap.constantTable[2]] = (short)TileMap.constantTable[105];
    TileMap.adjacency[TileMap.constantTable[121]][TileMap.constantTable[32]] = (short)TileMap.constantTable[104];
    TileMap.adjacency[TileMap.constantTable[121]][TileMap.constantTable[1]] = (short)TileMap.constantTable[79];
    TileMap.adjacency[TileMap.constantTable[104]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[104]][TileMap.constantTable[2]] = (short)TileMap.constantTable[121];
    TileMap.adjacency[TileMap.constantTable[104]][TileMap.constantTable[32]] = (short)TileMap.constantTable[80];
    TileMap.adjacency[TileMap.constantTable[105]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[105]][TileMap.constantTable[2]] = (short)TileMap.constantTable[121];
    TileMap.adjacency[TileMap.constantTable[105]][TileMap.constantTable[32]] = (short)TileMap.constantTable[80];
    TileMap.adjacency[TileMap.constantTable[79]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[79]][TileMap.constantTable[2]] = (short)TileMap.constantTable[121];
    TileMap.adjacency[TileMap.constantTable[79]][TileMap.constantTable[32]] = (short)TileMap.constantTable[80];
    TileMap.adjacency[TileMap.constantTable[80]] = new short[TileMap.constantTable[33]];
    TileMap.adjacency[TileMap.constantTable[80]][TileMap.constantTable[2]] = (short)TileMap.constantTable[104];
    TileMap.adjacency[TileMap.constantTable[80]][TileMap.constantTable[32]] = (short)TileMap.constantTable[105];
    TileMap.adjacency[TileMap.constantTable[80]][TileMap.constantTable[1]] = (short)TileMap.constantTable[79];
    TileMap.adjacency[TileMap.constantTable[81]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[73]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[82]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[82]][TileMap.constantTable[2]] = (short)TileMap.constantTable[83];
    TileMap.adjacency[TileMap.constantTable[83]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[83]][TileMap.constantTable[2]] = (short)TileMap.constantTable[82];
    TileMap.adjacency[TileMap.constantTable[88]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[88]][TileMap.constantTable[2]] = (short)TileMap.constantTable[89];
    TileMap.adjacency[TileMap.constantTable[89]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[89]][TileMap.constantTable[2]] = (short)TileMap.constantTable[88];
    TileMap.adjacency[TileMap.constantTable[89]][TileMap.constantTable[32]] = (short)TileMap.constantTable[53];
    TileMap.adjacency[TileMap.constantTable[53]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[53]][TileMap.constantTable[2]] = (short)TileMap.constantTable[89];
    TileMap.adjacency[TileMap.constantTable[24]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[25]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[106]] = new short[TileMap.constantTable[2]];
    // Entries 54 and 112 form another diamond, with 189, 190 and 113 in the middle. Entry 112 also
    // links to 120, which ties this group to the one around entry 72.
    TileMap.adjacency[TileMap.constantTable[54]] = new short[TileMap.constantTable[3]];
    TileMap.adjacency[TileMap.constantTable[54]][TileMap.constantTable[2]] = (short)TileMap.constantTable[189];
    TileMap.adjacency[TileMap.constantTable[54]][TileMap.constantTable[32]] = (short)TileMap.constantTable[190];
    TileMap.adjacency[TileMap.constantTable[54]][TileMap.constantTable[1]] = (short)TileMap.constantTable[113];
    TileMap.adjacency[TileMap.constantTable[54]][TileMap.constantTable[33]] = (short)TileMap.constantTable[52];
    TileMap.adjacency[TileMap.constantTable[189]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[189]][TileMap.constantTable[2]] = (short)TileMap.constantTable[54];
    TileMap.adjacency[TileMap.constantTable[189]][TileMap.constantTable[32]] = (short)TileMap.constantTable[112];
    TileMap.adjacency[TileMap.constantTable[190]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[190]][TileMap.constantTable[2]] = (short)TileMap.constantTable[54];
    TileMap.adjacency[TileMap.constantTable[190]][TileMap.constantTable[32]] = (short)TileMap.constantTable[112];
    TileMap.adjacency[TileMap.constantTable[113]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[113]][TileMap.constantTable[2]] = (short)TileMap.constantTable[54];
    TileMap.adjacency[TileMap.constantTable[113]][TileMap.constantTable[32]] = (short)TileMap.constantTable[112];
    TileMap.adjacency[TileMap.constantTable[112]] = new short[TileMap.constantTable[3]];
    TileMap.adjacency[TileMap.constantTable[112]][TileMap.constantTable[2]] = (short)TileMap.constantTable[113];
    TileMap.adjacency[TileMap.constantTable[112]][TileMap.constantTable[32]] = (short)TileMap.constantTable[190];
    TileMap.adjacency[TileMap.constantTable[112]][TileMap.constantTable[1]] = (short)TileMap.constantTable[189];
    TileMap.adjacency[TileMap.constantTable[112]][TileMap.constantTable[33]] = (short)TileMap.constantTable[120];
    TileMap.adjacency[TileMap.constantTable[84]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[84]][TileMap.constantTable[2]] = (short)TileMap.constantTable[85];
    TileMap.adjacency[TileMap.constantTable[85]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[85]][TileMap.constantTable[2]] = (short)TileMap.constantTable[84];
    TileMap.adjacency[TileMap.constantTable[85]][TileMap.constantTable[32]] = (short)TileMap.constantTable[86];
    TileMap.adjacency[TileMap.constantTable[86]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[86]][TileMap.constantTable[2]] = (short)TileMap.constantTable[85];
    TileMap.adjacency[TileMap.constantTable[86]][TileMap.constantTable[32]] = (short)TileMap.constantTable[65];
    TileMap.adjacency[TileMap.constantTable[65]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[65]][TileMap.constantTable[2]] = (short)TileMap.constantTable[86];
    TileMap.adjacency[TileMap.constantTable[87]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[26]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[91]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[92]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[107]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[93]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[93]][TileMap.constantTable[2]] = (short)TileMap.constantTable[109];
    TileMap.adjacency[TileMap.constantTable[90]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[90]][TileMap.constantTable[2]] = (short)TileMap.constantTable[109];
    TileMap.adjacency[TileMap.constantTable[108]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[108]][TileMap.constantTable[2]] = (short)TileMap.constantTable[109];
    TileMap.adjacency[TileMap.constantTable[191]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[191]][TileMap.constantTable[2]] = (short)TileMap.constantTable[109];
    // Entry 109 is a hub with four one-link spokes, 93, 90, 108 and 191. Each spoke points only
    // back to 109.
    TileMap.adjacency[TileMap.constantTable[109]] = new short[TileMap.constantTable[3]];
    TileMap.adjacency[TileMap.constantTable[109]][TileMap.constantTable[2]] = (short)TileMap.constantTable[93];
    TileMap.adjacency[TileMap.constantTable[109]][TileMap.constantTable[32]] = (short)TileMap.constantTable[90];
    TileMap.adjacency[TileMap.constantTable[109]][TileMap.constantTable[1]] = (short)TileMap.constantTable[108];
    TileMap.adjacency[TileMap.constantTable[109]][TileMap.constantTable[33]] = (short)TileMap.constantTable[191];
    TileMap.adjacency[TileMap.constantTable[110]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[110]][TileMap.constantTable[2]] = (short)TileMap.constantTable[116];
    TileMap.adjacency[TileMap.constantTable[116]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[116]][TileMap.constantTable[2]] = (short)TileMap.constantTable[110];
    TileMap.adjacency[TileMap.constantTable[116]][TileMap.constantTable[32]] = (short)TileMap.constantTable[118];
    TileMap.adjacency[TileMap.constantTable[118]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[118]][TileMap.constantTable[2]] = (short)TileMap.constantTable[116];
    TileMap.adjacency[TileMap.constantTable[118]][TileMap.constantTable[32]] = (short)TileMap.constantTable[111];
    TileMap.adjacency[TileMap.constantTable[111]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[111]][TileMap.constantTable[2]] = (short)TileMap.constantTable[118];
    TileMap.adjacency[TileMap.constantTable[111]][TileMap.constantTable[32]] = (short)TileMap.constantTable[123];
    TileMap.adjacency[TileMap.constantTable[123]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[123]][TileMap.constantTable[2]] = (short)TileMap.constantTable[111];
    TileMap.adjacency[TileMap.constantTable[123]][TileMap.constantTable[32]] = (short)TileMap.constantTable[192];
    TileMap.adjacency[TileMap.constantTable[192]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[192]][TileMap.constantTable[2]] = (short)TileMap.constantTable[123];
    TileMap.adjacency[TileMap.constantTable[192]][TileMap.constantTable[32]] = (short)TileMap.constantTable[193];
    TileMap.adjacency[TileMap.constantTable[193]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[193]][TileMap.constantTable[2]] = (short)TileMap.constantTable[192];
    TileMap.adjacency[TileMap.constantTable[193]][TileMap.constantTable[32]] = (short)TileMap.constantTable[194];
    TileMap.adjacency[TileMap.constantTable[194]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[194]][TileMap.constantTable[2]] = (short)TileMap.constantTable[193];
    TileMap.adjacency[TileMap.constantTable[194]][TileMap.constantTable[32]] = (short)TileMap.constantTable[195];
    TileMap.adjacency[TileMap.constantTable[195]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[195]][TileMap.constantTable[2]] = (short)TileMap.constantTable[194];
    TileMap.adjacency[TileMap.constantTable[195]][TileMap.constantTable[32]] = (short)TileMap.constantTable[196];
    TileMap.adjacency[TileMap.constantTable[196]] = new short[TileMap.constantTable[32]];
    TileMap.adjacency[TileMap.constantTable[196]][TileMap.constantTable[2]] = (short)TileMap.constantTable[195];
    // These rows get no links, just like the other rows sized by entry 2.
    TileMap.adjacency[TileMap.constantTable[174]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[139]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[197]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[198]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[199]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[200]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[201]] = new short[TileMap.constantTable[2]];
    TileMap.adjacency[TileMap.constantTable[202]] = new short[TileMap.constantTable[2]];
    // Entries 156, 157 and 158 form a closed triangle, but the links are not symmetric. Row 157
    // lists 156 and 158, while rows 156 and 158 list 157 first.
    TileMap.adjacency[TileMap.constantTable[156]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[156]][TileMap.constantTable[2]] = (short)TileMap.constantTable[157];
    TileMap.adjacency[TileMap.constantTable[156]][TileMap.constantTable[32]] = (short)TileMap.constantTable[158];
    TileMap.adjacency[TileMap.constantTable[157]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[157]][TileMap.constantTable[2]] = (short)TileMap.constantTable[156];
    TileMap.adjacency[TileMap.constantTable[157]][TileMap.constantTable[32]] = (short)TileMap.constantTable[158];
    TileMap.adjacency[TileMap.constantTable[158]] = new short[TileMap.constantTable[1]];
    TileMap.adjacency[TileMap.constantTable[158]][TileMap.constantTable[2]] = (short)TileMap.constantTable[157];
    TileMap.adjacency[TileMap.constantTable[158]][TileMap.constantTable[32]] = (short)TileMap.constantTable[156];
    // stateIndex starts from a table entry, not from the int default, so the first state is set by
    // the table.
    TileMap.stateIndex = TileMap.constantTable[132];
    // Both flags come from the same comparison on entry 2, so they always start with the same
    // value.
    TileMap.audioEnabled = TileMap.constantTable[2] != 0;
    TileMap.notifyPending = TileMap.constantTable[2] != 0;
    // lock is created once, during class initialization, so every synchronized use shares this one
    // object.
    TileMap.lock = new Object();
    // There is one slot per index of the link table. A slot stays null until its resource reads
    // without an exception, so users of levelData must check for null.
    TileMap.levelData = new byte[TileMap.constantTable[177]][];
    // Reads each level's raw bytes from the resources; a level that fails to load stays null.
    for ( int level = TileMap.constantTable[2];
          level < TileMap.constantTable[177];
          level++ ) {
      // The stream variable is reset on every pass. After a failure, the catch blocks close only
      // the stream opened for this level.
      InputStream inputStream = null;
      try {
        // The lookup goes through String's class, so a prefix without a leading slash would
        // resolve relative to String's package. The name is the prefix followed by the decimal
        // level number. For example, a prefix of "/m" and level 12 gives "/m12".
        inputStream = "".getClass().getResourceAsStream(
            TileMap.resourcePrefix.concat( String.valueOf( level ) ) );
        // The array length is taken from available(). A missing resource makes getResourceAsStream
        // return null, so this call throws NullPointerException. That lands in the Exception
        // handler below and leaves the slot null.
        TileMap.levelData[level] =
            new byte[inputStream.available()];
        // A single read is made into the array, and its returned count is not checked.
        inputStream.read( TileMap.levelData[level] );
        inputStream.close();
      } catch ( Exception exception ) {
        // The stream may still be null when the open step failed. The resulting
        // NullPointerException from close() is swallowed by the inner catch.
        try {
          inputStream.close();
        } catch ( Exception ex ) {
        }
        // continue skips the trailing close below, so the loop goes straight to the next level.
        continue;
      } catch ( Throwable throwable ) {
        // Only throwables that are not Exceptions reach this handler, such as errors raised by the
        // allocation. The stream is closed first and the throwable is then rethrown.
        try {
          inputStream.close();
        } catch ( Exception ex ) {
        }
        // A throwable that escapes a static initializer fails class initialization, so TileMap
        // cannot be used after this point.
        throw throwable;
      }
      // This also runs after a successful read, where the stream was already closed above. Any
      // exception from this close is ignored.
      try {
        inputStream.close();
      } catch ( Exception ex ) {
      }
    }
    // mainSheets and images get the same length from entry 6, so they can be indexed in parallel.
    // Both start with null elements and no image is loaded in this block.
    TileMap.mainSheets = new Image[TileMap.constantTable[6]];
    TileMap.images = new Image[TileMap.constantTable[6]];
  }
}
