package game19;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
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
    TileMap.initTextKeys();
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
        // The array is filled completely, reading until every byte has arrived.
        new DataInputStream( inputStream ).readFully( TileMap.levelData[level] );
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

  /** Scroll target on the first scroll axis. */
  private static int pixelX;
  /** Scroll target on the second scroll axis. */
  private static int pixelY;
  // Image for normal tiles
  private static Image backgroundImage;
  private static short[] shortTable;
  private static int alignmentValue;
  private static int bodyTypeIndex;
  private static int opaqueFlag;
  private static String imagePrefixA;
  private static String imageSuffix;
  private static String imagePrefixB;
  private static short[] mapPaletteData;
    public static byte auto_walk_step_id;
    public static MapLayer primaryLayer;
    public static MapLayer secondaryLayer;
    /**
     * Can be cleared from outside to stop a walk between steps.
     */
    public static boolean continue_walk;

  private static void initTextKeys() {
    if (opaqueFlag != opaqueFlag) {
    }
    textKeyA = decodeText(new byte[]{});
    textKeyD = decodeText(new byte[]{});
    textKeyG = decodeText(new byte[]{});
    textKeyE = decodeText(new byte[]{});
    textKeyF = decodeText(new byte[]{});
    imagePrefixA = decodeText(new byte[]{});
    imageSuffix = decodeText(new byte[]{});
    imagePrefixB = decodeText(new byte[]{});
    resourcePrefix = decodeText(new byte[]{});
    textKeyI = decodeText(new byte[]{});
  }
  /** Compute the scroll target from the player position, clamped to the map. */
  public static void updateScrollTarget() {
    if (opaqueFlag != opaqueFlag) {
    }
    pixelY = Actor.getInstance().posX / constantTable[0];
    pixelX = Actor.getInstance().posY / constantTable[0];
    if (pixelY > mapWidth * tileSize - viewWidth / constantTable[1]) {
      pixelY = mapWidth * tileSize - viewWidth;
    } else if (pixelY < viewWidth / constantTable[1]) {
      pixelY = constantTable[2];
    } else {
      pixelY -= viewWidth / constantTable[1];
    }
    if (pixelX < viewHeight / constantTable[1]) {
      pixelX = constantTable[2];
    } else {
      pixelX -= viewHeight / constantTable[1];
    }
    if (pixelX > mapHeight * tileSize - viewHeight) {
      pixelX = mapHeight * tileSize - viewHeight;
    }
  }
  /** Store the level data read from the stream at the given index, growing the table if needed. */
  public static void loadLevelData(int index, InputStream stream) {
    if (opaqueFlag != opaqueFlag) {
    }
    try {
      if (TileMap.levelData.length <= index) {
        byte[][] grown = new byte[index + constantTable[27]][];
        System.arraycopy(TileMap.levelData, constantTable[2], grown, constantTable[2], TileMap.levelData.length);
        TileMap.levelData = grown;
      }
      TileMap.levelData[index] = new byte[stream.available()];
      new DataInputStream(stream).readFully(TileMap.levelData[index]);
      return;
    } catch (Exception e) {
      return;
    }
  }
  /** Align y to the tile grid and, if that spot fails the check, search nearby rows for one that passes. */
  public static int snapToFreeY(int x, int y) {
    if (opaqueFlag != opaqueFlag) {
    }
    int aligned = alignToTile(y);
    if (!hasFlagAt(x, aligned, constantTable[1])) {
      for (int step = constantTable[2]; step < constantTable[7]; step++) {
        int candidate;
        if ((candidate = aligned - constantTable[137] + step * constantTable[114]) > 0 && candidate < pixelHeight
            && hasFlagAt(x, candidate, constantTable[1])) {
          return candidate;
        }
      }
    }
    return aligned;
  }
  public static final int alignToTile(int value) {
    if (opaqueFlag != opaqueFlag) {
    }
    return value / tileSize * tileSize;
  }
  public static void releaseBlockImage() {
    if (opaqueFlag != opaqueFlag) {
    }
    blockImage = null;
    System.gc();
  }
  /** Tile value at the given pixel position. */
  public static final int tileAttribute(int x, int y) {
    if (opaqueFlag != opaqueFlag) {
    }
    try {
      return tileFlags[y / tileSize * mapWidth + x / tileSize];
    } catch (Exception e) {
      return constantTable[152];
    }
  }
  static final void loadImages2() {
    if (opaqueFlag != opaqueFlag) {
    }
    if (overlayImage == null) {
      overlayImage = MainCanvas.loadImage(textKeyA);
    }
    if (animSheet == null) {
      animSheet = MainCanvas.loadImage(textKeyD);
    }
    if (altSheet == null) {
      altSheet = MainCanvas.loadImage(textKeyG);
    }
    if (backgroundImage == null) {
      backgroundImage = MainCanvas.loadImage(textKeyE);
    }
    if (alternateTileImage == null) {
      alternateTileImage = MainCanvas.loadImage(textKeyF);
    }
    System.gc();
  }
  /** Update the map scroll position, easing toward the scroll target. */
  public static void updateScroll() {
    if (opaqueFlag != opaqueFlag) {
    }
    if (mapWidth * tileSize >= viewWidth || mapHeight * tileSize >= viewHeight) {
      // Fixed-point easing: the fractional part is kept in the accumulator.
      if (delayValue != pixelX) {
        counterValue = (pixelX - delayValue) << constantTable[1];
        pageIndex += counterValue;
        delayValue += pageIndex >> constantTable[3];
        pageIndex &= constantTable[4];
      }
      if (hitCount != pixelY) {
        alignmentValue = (pixelY - hitCount) << constantTable[1];
        cursorIndex += alignmentValue;
        hitCount += cursorIndex >> constantTable[3];
        cursorIndex &= constantTable[4];
      }
    }
  }
  private static void initIntTable() {
    if (opaqueFlag != opaqueFlag) {
    }
    String encoded = textKeyI;
    int size = encoded.length() / 4;
    constantTable = new int[size];
    for (int i = 0; i < size; i++) {
      constantTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
          | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
    }
  }
  public static final int snapToTile(int value) {
    if (opaqueFlag != opaqueFlag) {
    }
    return value / tileSize * tileSize;
  }
  /** Decode an encoded string; the last two bytes hold a checksum of the decoded text. */
  private static String decodeText(byte[] data) {
    if (opaqueFlag != opaqueFlag) {
    }
    int length = data.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = {};
    for (int n = 0; n < length; n++) {
      decoded[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
          & 0xff);
    }
    int checksum = 0;
    for (int n = 0; n < length; n++) {
      checksum = checksum * 31 + (decoded[n] & 0xff) & 0xffff;
    }
    if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
      return "";
    }
    try {
      return new String(decoded, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
  public static void waitForFrame() {
    if (opaqueFlag != opaqueFlag) {
    }
    synchronized (lock) {
      notifyPending = constantTable[32] != 0;
      try {
        lock.wait(2000L);
      } catch (InterruptedException e) {
      }
    }
  }
  public static final void drawMap2(ScaledGraphics g) {
    if (opaqueFlag != opaqueFlag) {
    }
    Image tileImage;
    if (MainCanvas.imagesDisabled) { return; }

    for (int x = World.minX; x < World.maxX; x++) {
      for (int y = World.minY; y < World.maxY; y++) {

        if (currentLayer == constantTable[3]) {
          tileImage = alternateTileImage;
        } else {
          tileImage = backgroundImage;
        }

        if ((tileAt(x, y) & constantTable[68]) == constantTable[68]) {
            g.drawImage(overlayImage, x * tileSize, y * tileSize, constantTable[2]);
        }

        // Animated tiles
        if ((tileAt(x, y) & constantTable[31]) == constantTable[31]) {
          g.drawRegion(tileImage, constantTable[2],
              ((MainCanvas.frameCounter %
                  constantTable[8]) >> constantTable[1])
              * constantTable[114], constantTable[114],
              constantTable[114], constantTable[2],
              x * tileSize, y * tileSize, constantTable[2]);
        }
        // Block tiles taken from the text map
        if ((tileAt(x, y) & constantTable[71]) == constantTable[71]) {
          g.drawRegion(blockImage, constantTable[2],
              (charBuffer[y * mapWidth + x] - constantTable[32])
                  * tileSize, constantTable[114], constantTable[114],
                  constantTable[2], x * tileSize, y * tileSize,
                  constantTable[2]);
        }
      }
    }

    // Bottom row of the map, drawn below the last visible row
    if (currentLayer != constantTable[3] && MainCanvas.hasPointerEvents && MainCanvas.startThread) {
      if (World.maxY >= mapHeight - constantTable[1]) {
        int tempY;
        int tileNum;

        for (int x = World.minX; x < World.maxX; x++) {
          tempY = mapHeight - constantTable[1];
          tileNum = charBuffer[tempY * mapWidth + x] - constantTable[32];
          if ((tileAt(x, tempY) & constantTable[29]) == constantTable[29]) {
            for (int i = constantTable[32]; i <= constantTable[3]; i++) {
              g.drawRegion(animSheet, constantTable[2], constantTable[114]
                  * (MainCanvas.frameCounter %
                      constantTable[3]), constantTable[114],
                  constantTable[114], constantTable[2],
                  x * tileSize, (tempY + i) * tileSize, constantTable[2]);
            }
          } else {
            if (cellCode == constantTable[31]) {
              bodyTypeIndex = constantTable[89];
            }
            if ((tileAt(x, tempY) & constantTable[1]) == constantTable[1]
                || (tileAt(x, tempY) & constantTable[31]) == constantTable[31]) {
              tileNum = bodyTypeIndex;
            }
            if (tileNum >= 0) {
              for (int i = constantTable[32]; i <= constantTable[3]; i++) {
                g.drawRegion(blockImage, constantTable[2],
                    tileNum * tileSize, constantTable[114],
                    constantTable[114], constantTable[2],
                    x * tileSize, (tempY + i) * tileSize, constantTable[2]);
              }
            }
          }
        }
      }

    }
  }
  /**
   * x and y are pixels, divided down to a tile and read row-major. For example, x=37, y=20,
   * tileSize=16, mapWidth=10 reads index 12. Every bit of flag must be set. Any exception gives
   * the constantTable[2] result.
   */
  public static final boolean hasFlagAt(int x, int y, int flag) {
    try {
      return (tileFlags[(y / tileSize * mapWidth + x / tileSize)] & flag) == flag ? constantTable[32] != 0 : constantTable[2] != 0;
    }
    catch (Exception e) {
      return constantTable[2] != 0;
    }
  }
  /**
   * x and y are tile coordinates. Only an index outside tileFlags throws, so an x past the row end
   * reads the next row. A thrown index returns constantTable[152].
   */
  private static int tileAt(int x, int y) {
    try {
      return tileFlags[(y * mapWidth + x)];
    }
    catch (Exception exception) {
      return constantTable[152];
    }
  }
  public static final void drawMap(ScaledGraphics g) {
    int frame;
    int row;
    int tileIndex;
    int aboveTile;
    // The layer-specific branches run before the generic drawing below. Each continue ends the
    // cell, so a special case always wins over the plain tile.
    for (int col = World.visibleColStart; col < World.visibleColEnd; ++col) {
      for (int tileRow = World.visibleRowStart; tileRow < World.visibleRowEnd; ++tileRow) {
        // charBuffer and tileFlags share the same row-major layout. The tile index is the char
        // minus constantTable[32].
        tileIndex = charBuffer[tileRow * mapWidth + col] - constantTable[32];
        // Cells that have every bit of constantTable[71] set are not drawn at all.
        if ((tileAt(col, tileRow) & constantTable[71]) != constantTable[71]) {
          if (currentLayer == constantTable[3] && (tileAt(col, tileRow) & constantTable[31]) == constantTable[31]) {
            tileIndex = readTile(col, row = tileRow - constantTable[32]) - constantTable[32];
            if (tileIndex == constantTable[4]) {
              g.drawRegion(blockImage, constantTable[2], constantTable[63] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[5]) {
              g.drawRegion(blockImage, constantTable[2], constantTable[7] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[64] || tileIndex == constantTable[44] || tileIndex == constantTable[4]) {
              g.drawRegion(blockImage, constantTable[2], constantTable[63] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[39] || tileIndex == constantTable[141] || tileIndex == constantTable[11]) {
              g.drawRegion(blockImage, constantTable[2], constantTable[13] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex != constantTable[114] && tileIndex != constantTable[58] && tileIndex != constantTable[56] && tileIndex != constantTable[57] && tileIndex != constantTable[66] && tileIndex != constantTable[0] && tileIndex != constantTable[30]) {
              if (tileIndex != constantTable[132]) {
                // drawn here, then handled again by the checks below
                g.drawRegion(blockImage, constantTable[2], tileIndex * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              } else {
                continue;
              }
            } else {
              continue;
            }
          }
          if (currentLayer == constantTable[32]) {
            if ((tileAt(col, tileRow) & constantTable[29]) == constantTable[29]) {
              g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if ((tileAt(col, tileRow) & constantTable[31]) == constantTable[31] || (tileAt(col, tileRow) & constantTable[68]) == constantTable[68]) {
              // On the top rows, this lookup can fall outside tileFlags, and then tileAt's
              // fallback value is what gets tested.
              if ((tileAt(col, tileRow - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              } else if ((tileAt(col, tileRow - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                g.drawRegion(blockImage, constantTable[2], constantTable[142], constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              }
            }
          }
          if (currentLayer == constantTable[1]) {
            if ((tileAt(col, tileRow) & constantTable[29]) == constantTable[29]) {
              // Java binds % tighter than >>, so this is (frameCounter % constantTable[8]) >>
              // constantTable[32], which holds each frame for several ticks. For example, a
              // modulus of 8 and a shift of 1 turn counter values 0..7 into frames
              // 0,0,1,1,2,2,3,3.
              g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[63]) {
              g.drawRegion(altSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[107]) {
              g.drawRegion(blockImage, constantTable[2], constantTable[92] * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if ((tileAt(col, tileRow) & constantTable[31]) == constantTable[31] || (tileAt(col, tileRow) & constantTable[68]) == constantTable[68]) {
              if ((tileAt(col, tileRow - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              } else if ((tileAt(col, tileRow - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                aboveTile = readTile(col, tileRow - constantTable[32]);
                if (aboveTile == constantTable[12]) {
                  frame = constantTable[46];
                } else if (aboveTile == constantTable[66] || aboveTile == constantTable[67]) {
                  frame = readTile(col, tileRow - constantTable[1]);
                  if (frame == constantTable[12]) {
                    frame = constantTable[46];
                  } else if (frame < constantTable[127]) {
                    frame = constantTable[57];
                  }
                } else if (aboveTile < constantTable[127]) {
                  frame = constantTable[57];
                } else {
                  frame = constantTable[81];
                }
                g.drawRegion(blockImage, constantTable[2], frame * constantTable[114], constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              }
            }
          }
          if (currentLayer == constantTable[33]) {
            if ((tileAt(col, tileRow) & constantTable[29]) == constantTable[29]) {
              g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if (tileIndex == constantTable[58]) {
              g.drawRegion(altSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[8] >> constantTable[32]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              continue;
            } else if ((tileAt(col, tileRow) & constantTable[31]) == constantTable[31] || (tileAt(col, tileRow) & constantTable[68]) == constantTable[68]) {
              if ((tileAt(col, tileRow - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                g.drawRegion(animSheet, constantTable[2], constantTable[114] * (MainCanvas.frameCounter % constantTable[3]), constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              } else if ((tileAt(col, tileRow - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                aboveTile = readTile(col, tileRow - constantTable[32]);
                if (aboveTile == constantTable[119]) {
                  aboveTile = readTile(col, tileRow - constantTable[1]);
                }
                if (aboveTile == constantTable[40]) {
                  aboveTile = constantTable[39];
                }
                // The sheet column is one less than the tile index. For example, a tile of 5 draws
                // column 4.
                frame = aboveTile - 1;
                g.drawRegion(blockImage, constantTable[2], frame * constantTable[114], constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
                continue;
              }
            }
          }
          if ((tileAt(col, tileRow) & constantTable[62]) == constantTable[62]) {
            // Parallax: this is the cell's screen x relative to the parallax origin. It is scaled
            // by (tileSize - constantTable[1]) / tileSize and shifted back. For example, with
            // tileSize 16 and a subtracted 2, a cell 160 px right of the origin draws 140 px right
            // of it.
            columnCount = col * tileSize - World.cameraX - World.parallaxOriginX;
            // Integer division truncates toward zero. These static fields are overwritten for
            // every flagged cell.
            adjustedX = (tileSize - constantTable[1]) * columnCount / tileSize + World.parallaxOriginX;
            g.drawRegion(blockImage, constantTable[2], tileIndex * tileSize, constantTable[114], constantTable[114], constantTable[2], adjustedX + World.cameraX, tileRow * tileSize, constantTable[2]);
          } else if ((tileAt(col, tileRow) & constantTable[143]) == constantTable[143]) {
            // The tile is drawn twice: once constantTable[32] pixels high, and once at full
            // height, shifted down by constantTable[32].
            if (tileIndex != constantTable[132]) {
              g.drawRegion(blockImage, constantTable[2], tileIndex * tileSize, constantTable[114], constantTable[32], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
              g.drawRegion(blockImage, constantTable[2], tileIndex * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize + constantTable[32], constantTable[2]);
            }
          } else if (tileIndex != constantTable[132]) {
            g.drawRegion(blockImage, constantTable[2], tileIndex * tileSize, constantTable[114], constantTable[114], constantTable[2], col * tileSize, tileRow * tileSize, constantTable[2]);
          }
        }
      }
    }
  }
  public static boolean isAnimatedTile(int tile) {
    // Both bounds are inclusive.
    return tile >= constantTable[93] && tile <= constantTable[109] ? constantTable[32] != 0 : constantTable[2] != 0;
  }
  /**
   * Only keys accepted by isGameKey are mapped. Rejected or unlisted keys return
   * constantTable[132], the index drawMap never draws. Each case returns, so the position of
   * default changes nothing.
   */
  public static int remapTile(int tile) {
    if (isGameKey(tile)) {
      switch (tile) {
        case 107:   // 'k'
          return constantTable[79];

        case 108:   // 'l'
          return constantTable[80];

        case 115:   // 's'
          return constantTable[53];

        case 125:   // '}'
          return constantTable[85];

        case 127:
          return constantTable[65];

        case 126:   // '~'
          return constantTable[86];

        case 105:   // 'i'
          return constantTable[104];

        case 106:   // 'j'
          return constantTable[105];

        case 114:   // 'r'
          return constantTable[89];

        default:
          return constantTable[132];

        case 91:    // '['
          return constantTable[48];

        case 94:    // '^'
          return constantTable[115];

        case 92:    // '\\'
          return constantTable[49];

        case 96:    // '`'
          return constantTable[51];

        case 95:    // '_'
          return constantTable[117];

        case 158:
          return constantTable[158];

        case 157:
          return constantTable[157];

        case 159:
          return constantTable[156];
      }
    } else {
      return constantTable[132];
    }
  }
  public static boolean isBlockingTile() {
    // This reads the static cellCode, not a parameter, so callers set cellCode first. It gives
    // constantTable[32] != 0 when cellCode equals constantTable[73] or constantTable[174], or lies
    // in the inclusive range [constantTable[54], constantTable[112]] or [constantTable[76],
    // constantTable[72]]. Otherwise it gives constantTable[2] != 0.
    return cellCode != constantTable[73] && (cellCode < constantTable[54] || cellCode > constantTable[112]) && (cellCode < constantTable[76] || cellCode > constantTable[72]) && cellCode != constantTable[174] ? constantTable[2] != 0 : constantTable[32] != 0;
  }
  public static boolean isHazardTile(int tile) {
    return tile == constantTable[27] || tile == constantTable[63] || tile == constantTable[44] || tile == constantTable[29] || tile == constantTable[59] || tile == constantTable[38] || tile == constantTable[137] || tile == constantTable[109] ? constantTable[32] != 0 : constantTable[2] != 0;
  }
  public static void loadLayerSheets() {
    // Swap in the sprite sheets of the current layer, freeing the old one first.
    blockImage = null;
    System.gc();
    // currentLayer must index both mainSheets and images. Otherwise this throws, and blockImage
    // stays null.
    blockImage = mainSheets[currentLayer];
    currentOverlay = images[currentLayer];
  }
    private static int readTile(int tileX, int tileY) {
        if (sentinel != sentinel) {
        }
        try {
            // Row-major lookup. Any exception, such as an index outside the buffer, returns a
            // fixed table value instead of propagating.
            return charBuffer[tileY * mapWidth + tileX];
        } catch (Exception ex) {
            return constantTable[152];
        }
    }
    public static final void paintMap(ScaledGraphics g) {
        if (sentinel != sentinel) {
        }
        if (MainCanvas.screenWidth > constantTable[144]) {
            TrigMath.negateAndCenter(g);
            g.translate(goldValue + constantTable[32], levelIndex + constantTable[1]);
            g.setColor(constantTable[2]);
            g.fillRect(constantTable[145], constantTable[145], viewWidth + constantTable[1], viewHeight);
            g.setClip(constantTable[145], constantTable[145], viewWidth + constantTable[3], viewHeight + constantTable[3]);
            for (int i = constantTable[2]; i < constantTable[1]; i++) {
                g.setColor(barColors[i]);
                g.drawRect(i - constantTable[1], i - constantTable[1], viewWidth + constantTable[1] - (i << constantTable[32]),
                        viewHeight - (i << constantTable[32]));
            }
            g.setClip(constantTable[2], constantTable[2], viewWidth - constantTable[1], viewHeight - constantTable[33]);
            if (ScaledGraphics.getImageWidth(mapImage) > viewWidth || ScaledGraphics.getImageHeight(mapImage) > viewHeight) {
                g.translate(-hitCount, -delayValue);
            }
            g.drawImage(mapImage, constantTable[2], constantTable[2], constantTable[2]);
            for (int i = constantTable[2]; i < Task.entries.size(); i++) {
                Unit unit = (Unit) Task.entries.elementAt(i);
                // Unit positions are divided by constantTable[0] to get minimap pixels. They are
                // then clamped to the visible window starting at hitCount/delayValue, so
                // off-screen units stick to the edge instead of vanishing.
                int unitX = unit.posX / constantTable[0];
                int unitY = unit.posY / constantTable[0];
                if (unitX < hitCount) {
                    unitX = hitCount;
                }
                if (unitY < delayValue) {
                    unitY = delayValue;
                }
                if (unitX > hitCount + viewWidth) {
                    unitX = hitCount + viewWidth;
                }
                if (unitY > delayValue + viewHeight) {
                    unitY = delayValue + viewHeight;
                }
                // Units blink: they are drawn only on part of each constantTable[27]-frame cycle.
                // The player marker below is drawn on every frame.
                if (MainCanvas.frameCounter % constantTable[27] < constantTable[8]) {
                    g.setColor(constantTable[146]);
                    g.fillRect(unitX - constantTable[1], unitY - constantTable[1], constantTable[5], constantTable[5]);
                    g.setColor(unit.fireKind == constantTable[32] ? constantTable[147]
                            : unit.fireKind == constantTable[1] ? constantTable[148] : constantTable[149]);
                    g.fillRect(unitX - constantTable[32], unitY - constantTable[32], constantTable[33], constantTable[33]);
                }
            }
            int playerX = Actor.getInstance().posX / constantTable[0];
            int playerY = Actor.getInstance().posY / constantTable[0];
            g.setColor(constantTable[146]);
            g.fillRect(playerX - constantTable[1], playerY - constantTable[1], constantTable[5], constantTable[5]);
            g.setColor(constantTable[150]);
            g.fillRect(playerX - constantTable[32], playerY - constantTable[32], constantTable[33], constantTable[33]);
            if (Settings.enabled) {
                for (int i1 = constantTable[2]; i1 < Settings.bullets[cellCode].size(); i1++) {
                    int markX = ((Integer) Settings.bullets[cellCode].elementAt(i1)).intValue() / constantTable[0];
                    // Settings.clock[cellCode] is indexed with the same i1 as bullets, so it must
                    // hold at least as many entries for this cell.
                    int markY = ((Integer) Settings.clock[cellCode].elementAt(i1)).intValue() / constantTable[0];
                    if (Settings.selectedIndex == i1) {
                        g.setColor(constantTable[146]);
                        g.fillRect(markX - constantTable[1], markY - constantTable[1], constantTable[5], constantTable[5]);
                    }
                    g.setColor(constantTable[146]);
                    g.fillRect(markX - constantTable[32], markY - constantTable[32], constantTable[33], constantTable[33]);
                }
            }
            for (int i2 = constantTable[2]; i2 < World.unitList.size(); i2++) {
                Unit3 unit3 = (Unit3) World.unitList.elementAt(i2);
                // Units with no owner, or owned by the player, are left off the map; the player
                // already has its own marker.
                if (unit3.owner != null && unit3.owner != Actor.getInstance()) {
                    int ownerX = unit3.owner.posX / constantTable[0];
                    int ownerY = unit3.owner.posY / constantTable[0];
                    if (ownerX < hitCount) {
                        ownerX = hitCount;
                    }
                    if (ownerY < delayValue) {
                        ownerY = delayValue;
                    }
                    if (ownerX > hitCount + viewWidth) {
                        ownerX = hitCount + viewWidth;
                    }
                    if (ownerY > delayValue + viewHeight) {
                        ownerY = delayValue + viewHeight;
                    }
                    if (MainCanvas.frameCounter % constantTable[27] < constantTable[8]) {
                        g.setColor(constantTable[146]);
                        g.fillRect(ownerX - constantTable[1], ownerY - constantTable[1], constantTable[5], constantTable[5]);
                        g.setColor(constantTable[151]);
                        g.fillRect(ownerX - constantTable[32], ownerY - constantTable[32], constantTable[33], constantTable[33]);
                    }
                }
            }
            // negateAndCenter runs once before and once after the drawing, so the two calls stay
            // paired.
            TrigMath.negateAndCenter(g);
            if (MainCanvas.hasPointerEvents) {
                g.drawImage(World.backdrop, goldValue - constantTable[32], levelIndex, constantTable[2]);
            }
        }
    }
    public static int snapToFreeRow(int x, int y) {
        if (sentinel != sentinel) {
        }
        // Only when the probed tile carries the constantTable[172] bit is y snapped to the tile
        // grid and moved. Otherwise y comes back unaligned and unchanged.
        if ((tileAttribute(x, y - constantTable[62]) & constantTable[172]) != 0) {
            y = alignToTile(y);
            // Searches upward in 24-pixel steps for the first tile without the bit, then downward
            // within pixelHeight. If both fail, the tile-aligned y is returned.
            for (int offset = constantTable[114]; offset < constantTable[173]; offset += 24) {
                int flags = tileAttribute(x, y - offset);
                if (y - offset > 0 && (flags & constantTable[172]) == 0) {
                    return y - offset + constantTable[114];
                }
            }
            for (int offset = constantTable[114]; offset < constantTable[54]; offset += 24) {
                int flags = tileAttribute(x, y + offset);
                if (y + offset < pixelHeight && (flags & constantTable[172]) == 0) {
                    return y + offset;
                }
            }
        }
        return y;
    }
    public static boolean isGameKey(int txt) {
        if (sentinel != sentinel) {
        }
        return txt == constantTable[47] || txt == constantTable[48] || txt == constantTable[49] || txt == constantTable[50]
                || txt == constantTable[115] || txt == constantTable[117] || txt == constantTable[51] || txt == constantTable[121]
                || txt == constantTable[104] || txt == constantTable[105] || txt == constantTable[79] || txt == constantTable[80]
                || txt == constantTable[88] || txt == constantTable[89] || txt == constantTable[53] || txt == constantTable[84]
                || txt == constantTable[85] || txt == constantTable[86] || txt == constantTable[65] || txt == constantTable[156]
                || txt == constantTable[157] || txt == constantTable[158] ? constantTable[32] != 0 : constantTable[2] != 0;
    }
    public static void pauseBriefly() {
        if (sentinel != sentinel) {
        }
        // The flag is set inside the monitor just before waiting. The wait ends after 5000 ms at
        // most, or earlier on notify; an interrupt is swallowed, so callers cannot tell which
        // happened.
        synchronized (lock) {
            notifyPending = constantTable[32] != 0;
            try {
                lock.wait(5000L);
            } catch (InterruptedException ex) {
            }
        }
    }
    public static void setViewport(int x, int y, int width, int height) {
        if (sentinel != sentinel) {
        }
        viewWidth = width;
        viewHeight = height;
        // goldValue and levelIndex hold the viewport origin that paintMap translates to.
        goldValue = x;
        levelIndex = y;
    }
    public static void moveToSegment(int player) {
        if (sentinel != sentinel) {
        }
        // The index must be valid for eventQueue, or elementAt throws.
        Rect2 rect2 = (Rect2) eventQueue.elementAt(player);
        int x = rect2.x;
        int y = rect2.y;
        // A rectangle touching the top or bottom edge targets a point past it vertically, chosen
        // by which half of the map it lies in. If it spans the middle, x and y stay at its
        // top-left corner.
        if (rect2.y == 0 || rect2.y2 >= pixelHeight - constantTable[114]) {
            if (rect2.y2 <= pixelHeight / constantTable[1]) {
                x = (rect2.x2 + rect2.x) / constantTable[1];
                y = rect2.y2 + constantTable[114];
            } else if (rect2.y >= pixelHeight / constantTable[1]) {
                x = (rect2.x2 + rect2.x) / constantTable[1] + constantTable[114];
                y = rect2.y2 - constantTable[137];
            }
        } else if (rect2.x2 <= pixelWidth / constantTable[1]) {
            x = rect2.x2 + constantTable[0];
            y = rect2.y2;
        } else if (rect2.x >= pixelWidth / constantTable[1]) {
            x = rect2.x - constantTable[0];
            y = rect2.y2;
        }
        if (cellCode == constantTable[88] || cellCode == constantTable[89] || cellCode == constantTable[53]) {
            Actor.walkTo(x, y);
        } else {
            Actor.moveTo(x, y);
        }
        // Short 10 ms pause between the move and the signal packet.
        SessionManager.pause(10L);
        PacketSender.getInstance().sendSignalHz();
    }
    private static boolean findFreeSpot(int worldX, int worldY, int spacing, int[] outPos) {
        if (sentinel != sentinel) {
        }
        for (int dy = constantTable[2]; dy < constantTable[5]; ++dy) {
            int candidateY = worldY + spacing * dy * constantTable[114];
            if (candidateY >= 0 && candidateY < pixelHeight) {
                for (int dx = constantTable[2]; dx < constantTable[5]; ++dx) {
                    // Even dx steps to the right of worldX, odd dx to the left, so candidates
                    // alternate sides while moving outward.
                    int candidateX = (dx % constantTable[1] == 0) ? (worldX + dx * constantTable[114]) : (worldX - dx * constantTable[114]);
                    if (candidateX > constantTable[114] && candidateX < pixelWidth - constantTable[114]
                            && hasFlagAt(candidateX, candidateY, constantTable[1])) {
                        // outPos must be long enough for both table-derived indices. It is written
                        // only on success, so it keeps its old contents when false is returned.
                        outPos[constantTable[2]] = candidateX;
                        outPos[constantTable[32]] = candidateY;
                        return constantTable[32] != 0;
                    }
                }
            }
        }
        return constantTable[2] != 0;
    }
    public static void waitFor(long ms) {
        if (sentinel != sentinel) {
        }
        synchronized (lock) {
            notifyPending = constantTable[32] != 0;
            try {
                // As with Object.wait, ms of 0 waits until notified, and a negative value throws
                // IllegalArgumentException.
                lock.wait(ms);
            } catch (InterruptedException ex) {
            }
        }
    }
    public static void loadLevel() {
        if (sentinel != sentinel) {
        }
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(levelData[cellCode]);
        try {
            final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            // Level format is one byte of width, one byte of height, then one byte per tile in
            // row-major order, so both sizes range from 0 to 255.
            mapWidth = (char) dataInputStream.readUnsignedByte();
            mapHeight = (char) dataInputStream.readUnsignedByte();
            // The buffer is sized from the bytes left after the two header bytes, not from
            // mapWidth * mapHeight. Extra trailing bytes leave zero entries at the end. If fewer
            // bytes remain, readUnsignedByte throws EOFException and the catch below ends the load
            // silently with a partly filled map.
            charBuffer = new char[dataInputStream.available()];
            for (int i = constantTable[2]; i < mapWidth * mapHeight; ++i) {
                charBuffer[i] = (char) dataInputStream.readUnsignedByte();
            }
            // tileFlags is replaced by a new array on every successful header read, so flags from
            // the previous level never carry over.
            tileFlags = new int[charBuffer.length];
        } catch (final IOException ex) {
        }
    }
    public static void triggerEvents() {
        if (sentinel != sentinel) {
        }
        // Runs at most once every constantTable[154] frames, and only for the single cellCode
        // equal to constantTable[31].
        if (MainCanvas.frameCounter % constantTable[154] == 0 && cellCode != 0 && cellCode > constantTable[3]
                && ((cellCode < constantTable[62] || cellCode > constantTable[64]) && (cellCode < constantTable[114] || cellCode > constantTable[133])
                        && cellCode != constantTable[44] && cellCode != constantTable[69] && cellCode != constantTable[70]
                        && cellCode != constantTable[59] && cellCode != constantTable[14] && cellCode != constantTable[15]
                        && cellCode != constantTable[134] && cellCode != constantTable[17]
                        && (cellCode < constantTable[18] || cellCode > constantTable[21]) && cellCode != constantTable[135])
                && !(cellCode >= constantTable[60] && cellCode <= constantTable[39])
                && !(cellCode >= constantTable[136] && cellCode <= constantTable[137])
                && !(cellCode == constantTable[13]) && !(cellCode >= constantTable[138] && cellCode <= constantTable[97])
                && !(cellCode == constantTable[155]) && !(cellCode == constantTable[67]) && !(cellCode == constantTable[10])
                && !(cellCode == constantTable[11]) && !(cellCode == constantTable[141])
                && cellCode == constantTable[31] && TrigMath.randomRange(constantTable[2], constantTable[8]) % constantTable[1] == 0) {
            // the random draw is made, but its outcome leads to nothing
        }
    }
    /**
     * Adds flag bits for one layer's tile codes and redraws the map image. On some cell codes it
     * also queues particle effects. Any exception inside, from a short array, a null image or a
     * bad index, ends the game through exitGame.
     */
    public static void renderLayer(int layer)
    {
        if (sentinel != sentinel)
        {
        }
        // Both sizes use tileSize, while the image built below uses tileCount. For example, 20
        // cells times a tileSize of 16 gives 320 pixels.
        pixelHeight= mapHeight*tileSize;
        pixelWidth= mapWidth*tileSize;
        try
        {
            // Set the per-cell flags from the tile codes of the given layer
            for (int idx = constantTable[2]; idx< mapWidth * mapHeight; idx++)
            {
                // Overlay entries are keyed by the cell index as a decimal string, so cell 42 is
                // looked up as "42". This runs for every layer. A null mapView skips it.
                if(mapView!=null&&mapView.lookup(String.valueOf(idx))!=null)
                    tileFlags[idx]|=constantTable[1];
                // Each layer block is tested on its own rather than with else-if, so one cell can
                // collect bits from several checks within a block.
                if (layer == constantTable[5])
                {
                    if (charBuffer[idx] == constantTable[6] || charBuffer[idx] == constantTable[7]|| charBuffer[idx] == constantTable[8]|| charBuffer[idx] == constantTable[9]|| charBuffer[idx] == constantTable[10] || charBuffer[idx] == constantTable[11]|| charBuffer[idx] == constantTable[12] || charBuffer[idx] == constantTable[13]|| charBuffer[idx] == constantTable[14] || charBuffer[idx] == constantTable[15] || charBuffer[idx] == constantTable[16] || charBuffer[idx] == constantTable[17] || charBuffer[idx] == constantTable[18] || charBuffer[idx] == constantTable[19] || charBuffer[idx] == constantTable[20] || charBuffer[idx] == constantTable[21] || charBuffer[idx] == constantTable[22] || charBuffer[idx] == constantTable[23] || charBuffer[idx] == constantTable[24] || charBuffer[idx] == constantTable[25] || charBuffer[idx] == constantTable[26])
                        tileFlags[idx] |= constantTable[1];
                    if (charBuffer[idx] == constantTable[6] || charBuffer[idx] == constantTable[24]) tileFlags[idx] |= constantTable[3];
                    if (charBuffer[idx] == constantTable[7] || charBuffer[idx] == constantTable[24]) tileFlags[idx] |= constantTable[8];
                    if (charBuffer[idx] == constantTable[27] || charBuffer[idx] == constantTable[28]) tileFlags[idx] |= constantTable[29];
                    if (charBuffer[idx] == constantTable[0] || charBuffer[idx] == constantTable[30]) tileFlags[idx] |= constantTable[31];
                }
            if (layer == constantTable[3])
            {
                if (charBuffer[idx] == constantTable[32]||charBuffer[idx] == constantTable[1]||charBuffer[idx] == constantTable[33]
                        ||charBuffer[idx] == constantTable[3]||charBuffer[idx] == constantTable[5]||charBuffer[idx] == constantTable[6]
                        ||charBuffer[idx] == constantTable[34]||charBuffer[idx] == constantTable[27]||charBuffer[idx] == constantTable[35]
                        ||charBuffer[idx] == constantTable[36]||charBuffer[idx] == constantTable[30]||charBuffer[idx] == constantTable[37]
                        ||charBuffer[idx] == constantTable[38]||charBuffer[idx] == constantTable[39]||charBuffer[idx] == constantTable[40]
                        ||charBuffer[idx] == constantTable[10])
                    tileFlags[idx] |= constantTable[1];
                if (charBuffer[idx] == constantTable[34] || charBuffer[idx] == constantTable[28]) tileFlags[idx] |= constantTable[3];
                if (charBuffer[idx] == constantTable[27] || charBuffer[idx] == constantTable[0]) tileFlags[idx] |= constantTable[8];
                if (charBuffer[idx] == constantTable[30] || charBuffer[idx] == constantTable[37]) tileFlags[idx] |= constantTable[41];
                if (charBuffer[idx] == constantTable[42] ||charBuffer[idx] == constantTable[22])
                {
                    tileFlags[idx] |= constantTable[31];
                    if(charBuffer[idx]==constantTable[23]) tileFlags[idx] |= constantTable[43];
                }
            }
            if (layer == constantTable[32])
            {
                // The stored value is the code minus the base offset constantTable[32]. Line 184
                // stores the raw code instead.
                if(charBuffer[idx] == constantTable[44]) bodyTypeIndex = charBuffer[idx] - constantTable[32];
                if (charBuffer[idx] == constantTable[32]||charBuffer[idx]==constantTable[1]||charBuffer[idx]==constantTable[33]
                        ||charBuffer[idx]==constantTable[3]||charBuffer[idx]==constantTable[5]||charBuffer[idx]==constantTable[6]
                        ||charBuffer[idx]==constantTable[7]||charBuffer[idx]==constantTable[9]||charBuffer[idx]==constantTable[45]
                        ||charBuffer[idx]==constantTable[46]||charBuffer[idx]==constantTable[47]||charBuffer[idx]==constantTable[48]
                        ||charBuffer[idx]==constantTable[49]||charBuffer[idx]==constantTable[50]||charBuffer[idx]==constantTable[19]
                        ||charBuffer[idx]==constantTable[20]||charBuffer[idx]==constantTable[51]||charBuffer[idx]==constantTable[52]
                        ||charBuffer[idx]==constantTable[53]||charBuffer[idx]==constantTable[24]||charBuffer[idx]==constantTable[25]
                        ||charBuffer[idx]==constantTable[54]||charBuffer[idx]==constantTable[55])
                    tileFlags[idx] |= constantTable[1];
                if (charBuffer[idx] == constantTable[1]||charBuffer[idx]==constantTable[33]||charBuffer[idx]==constantTable[3]
                        ||charBuffer[idx]==constantTable[5]||charBuffer[idx]==constantTable[6]||charBuffer[idx]==constantTable[56]
                        ||charBuffer[idx]==constantTable[57]||charBuffer[idx]==constantTable[44]||charBuffer[idx]==constantTable[58]
                        ||charBuffer[idx]==constantTable[9]||charBuffer[idx]==constantTable[45]||charBuffer[idx]==constantTable[59]
                        ||charBuffer[idx]==constantTable[60]||charBuffer[idx]==constantTable[55])
                    tileFlags[idx] |= constantTable[43];
                if (
                                charBuffer[idx]== constantTable[8]
                                        ||charBuffer[idx]==constantTable[34]
                                        ||charBuffer[idx]==constantTable[27]
                                        ||charBuffer[idx]==constantTable[0]
                                        ||charBuffer[idx]==constantTable[30]
                                        ||charBuffer[idx]==constantTable[37]
                                        ||charBuffer[idx]==constantTable[61])
                    tileFlags[idx] |= constantTable[62];
                if (charBuffer[idx] == constantTable[63])tileFlags[idx]|=(constantTable[29]);
                if (charBuffer[idx] == constantTable[64])tileFlags[idx]|=(constantTable[65]);
                if (charBuffer[idx] == constantTable[45]||charBuffer[idx]==constantTable[59] ||charBuffer[idx]==constantTable[55]) tileFlags[idx] |= constantTable[3];
                if (charBuffer[idx] == constantTable[9]||charBuffer[idx]==constantTable[60] ||charBuffer[idx]==constantTable[55]) tileFlags[idx] |= constantTable[8];
                // Inherit the flag from the cell above
                if (charBuffer[idx] == constantTable[66])
                {
                    tileFlags[idx] |= constantTable[31];
                    // idx - mapWidth is the same column one row up. A cell in row 0 has no cell
                    // above, so the check is skipped there.
                    if (idx >= mapWidth && (tileFlags[idx - mapWidth] & constantTable[43]) == constantTable[43]) tileFlags[idx] |= constantTable[43];
                }
                if (charBuffer[idx] == constantTable[67])
                {
                    tileFlags[idx] |= constantTable[68];
                }
                if (charBuffer[idx] == constantTable[7])
                {
                    tileFlags[idx] |= constantTable[41];
                }
                if (charBuffer[idx]==constantTable[29]||charBuffer[idx]==constantTable[69] ||charBuffer[idx]==constantTable[70])
                    tileFlags[idx] |= constantTable[71];
            }
            if (layer == constantTable[1])
            {
                if(charBuffer[idx] == constantTable[44]||charBuffer[idx]==constantTable[72]||charBuffer[idx]==constantTable[73]) bodyTypeIndex = charBuffer[idx] - constantTable[32];
                if (charBuffer[idx] == constantTable[32]||charBuffer[idx]==constantTable[1]||charBuffer[idx]==constantTable[33]
                        ||charBuffer[idx]==constantTable[3]||charBuffer[idx]==constantTable[5]||charBuffer[idx]==constantTable[6]
                        ||charBuffer[idx]==constantTable[7]||charBuffer[idx]==constantTable[9]||charBuffer[idx]==constantTable[45]
                        ||charBuffer[idx]==constantTable[46]||charBuffer[idx]==constantTable[55]||charBuffer[idx]==constantTable[19]
                        ||charBuffer[idx]==constantTable[42]||charBuffer[idx]==constantTable[22]||charBuffer[idx]==constantTable[23]
                        ||charBuffer[idx]==constantTable[35]||charBuffer[idx]==constantTable[74]||charBuffer[idx]==constantTable[75]
                        ||charBuffer[idx]==constantTable[52]||charBuffer[idx]==constantTable[76]||charBuffer[idx]==constantTable[77]
                        ||charBuffer[idx]==constantTable[78]||charBuffer[idx]==constantTable[72]||charBuffer[idx]==constantTable[79]
                        ||charBuffer[idx]==constantTable[80]||charBuffer[idx]==constantTable[81]||charBuffer[idx]==constantTable[82]
                        ||charBuffer[idx]==constantTable[83]||charBuffer[idx]==constantTable[53]||charBuffer[idx]==constantTable[24]
                        ||charBuffer[idx]==constantTable[84]||charBuffer[idx]==constantTable[85]||charBuffer[idx]==constantTable[86]
                        ||charBuffer[idx]==constantTable[87]||charBuffer[idx]==constantTable[26])
                    tileFlags[idx] |= constantTable[1];
                if (charBuffer[idx] == constantTable[32]||charBuffer[idx]==constantTable[33]||charBuffer[idx]==constantTable[3]
                        ||charBuffer[idx]==constantTable[5]||charBuffer[idx]==constantTable[6]||charBuffer[idx]==constantTable[56]
                        ||charBuffer[idx]==constantTable[57]||charBuffer[idx]==constantTable[44]||charBuffer[idx]==constantTable[58]
                        ||charBuffer[idx]==constantTable[9]||charBuffer[idx]==constantTable[45]||charBuffer[idx]==constantTable[59]
                        ||charBuffer[idx]==constantTable[60]||charBuffer[idx]==constantTable[12]||charBuffer[idx]==constantTable[80]
                        ||charBuffer[idx]==constantTable[73]||charBuffer[idx]==constantTable[82]||charBuffer[idx]==constantTable[83]
                        ||charBuffer[idx]==constantTable[88]||charBuffer[idx]==constantTable[89]||charBuffer[idx]==constantTable[53]
                        ||charBuffer[idx]==constantTable[86]||charBuffer[idx]==constantTable[87]||charBuffer[idx]==constantTable[26])
                    tileFlags[idx] |= constantTable[43];
                if (
                                charBuffer[idx]== constantTable[8]
                                        ||charBuffer[idx]==constantTable[34]
                                        ||charBuffer[idx]==constantTable[27]
                                        ||charBuffer[idx]==constantTable[0]
                                        ||charBuffer[idx]==constantTable[30]
                                        ||charBuffer[idx]==constantTable[37]
                                        ||charBuffer[idx]==constantTable[61]
                                        ||charBuffer[idx]==constantTable[90])
                    tileFlags[idx] |= constantTable[62];
                if (charBuffer[idx] == constantTable[63])tileFlags[idx]|=(constantTable[29]);
                if (charBuffer[idx] == constantTable[64])tileFlags[idx]|=(constantTable[65]);
                if (charBuffer[idx] == constantTable[55]||charBuffer[idx]==constantTable[45]||charBuffer[idx]==constantTable[59]
                        ||charBuffer[idx]==constantTable[86]||charBuffer[idx]==constantTable[26]||charBuffer[idx]==constantTable[91]) tileFlags[idx] |= constantTable[3];
                if (charBuffer[idx] == constantTable[55]||charBuffer[idx]==constantTable[9]||charBuffer[idx]==constantTable[60]
                        ||charBuffer[idx]==constantTable[86]||charBuffer[idx]==constantTable[87]||charBuffer[idx]==constantTable[92]) tileFlags[idx] |= constantTable[8];
                // Inherit the flag from the cell above
                if (charBuffer[idx] == constantTable[66])
                {
                    tileFlags[idx] |= constantTable[31];
                    // The same rule as the first inherit step. The bit is copied only when the
                    // whole constantTable[43] mask is set on the cell above, not just any part of
                    // it.
                    if (idx >= mapWidth && (tileFlags[idx - mapWidth] & constantTable[43]) == constantTable[43]) tileFlags[idx] |= constantTable[43];
                }
                if (charBuffer[idx] == constantTable[93])
                {
                    tileFlags[idx] |= constantTable[31];
                    if (idx >= mapWidth && (tileFlags[idx - mapWidth] & constantTable[43]) == constantTable[43]) tileFlags[idx] |= constantTable[43];
                }
                if (charBuffer[idx] == constantTable[67])
                {
                    tileFlags[idx] |= constantTable[68];
                }
                if (charBuffer[idx] == constantTable[7])
                {
                    tileFlags[idx] |= constantTable[41];
                }
                if (charBuffer[idx]==constantTable[29]||charBuffer[idx]==constantTable[69] ||charBuffer[idx]==constantTable[70])
                    tileFlags[idx] |= constantTable[71];
                if (charBuffer[idx]==constantTable[55]||charBuffer[idx]==constantTable[86])
                    tileFlags[idx] |= constantTable[94];
            }
            if (layer == constantTable[33])
            {
                if(charBuffer[idx] == constantTable[0]||charBuffer[idx]==constantTable[11]||charBuffer[idx]==constantTable[95]
                        ||charBuffer[idx]==constantTable[53]||charBuffer[idx]==constantTable[65]) bodyTypeIndex = charBuffer[idx] - constantTable[32];
                // Unlike the other assignments, these two codes are stored without subtracting
                // constantTable[32].
                if(charBuffer[idx] == constantTable[80]||charBuffer[idx]==constantTable[81]) bodyTypeIndex = charBuffer[idx];
                if (charBuffer[idx] == constantTable[32]||charBuffer[idx]==constantTable[1]||charBuffer[idx]==constantTable[33]
                        ||charBuffer[idx]==constantTable[3]||charBuffer[idx]==constantTable[5]||charBuffer[idx]==constantTable[6]
                        ||charBuffer[idx]==constantTable[7]||charBuffer[idx]==constantTable[28]||charBuffer[idx]==constantTable[37]
                        ||charBuffer[idx]==constantTable[63]||charBuffer[idx]==constantTable[38]||charBuffer[idx]==constantTable[11]
                        ||charBuffer[idx]==constantTable[96]||charBuffer[idx]==constantTable[97]||charBuffer[idx]==constantTable[98]
                        ||charBuffer[idx]==constantTable[17]||charBuffer[idx]==constantTable[99]||charBuffer[idx]==constantTable[100]
                        ||charBuffer[idx]==constantTable[75]||charBuffer[idx]==constantTable[101]||charBuffer[idx]==constantTable[102]
                        ||charBuffer[idx]==constantTable[103]||charBuffer[idx]==constantTable[47]||charBuffer[idx]==constantTable[50]
                        ||charBuffer[idx]==constantTable[51]||charBuffer[idx]==constantTable[52]||charBuffer[idx]==constantTable[104]
                        ||charBuffer[idx]==constantTable[105]||charBuffer[idx]==constantTable[73]||charBuffer[idx]==constantTable[83]
                        ||charBuffer[idx]==constantTable[24]||charBuffer[idx]==constantTable[25]||charBuffer[idx]==constantTable[106]
                        ||charBuffer[idx]==constantTable[84]||charBuffer[idx]==constantTable[85]||charBuffer[idx]==constantTable[87]
                        ||charBuffer[idx]==constantTable[26]||charBuffer[idx]==constantTable[91]||charBuffer[idx]==constantTable[107]
                        ||charBuffer[idx]==constantTable[108]||charBuffer[idx]==constantTable[109]||charBuffer[idx]==constantTable[110]
                        ||charBuffer[idx]==constantTable[111])
                    tileFlags[idx] |= constantTable[1];
                if (charBuffer[idx] == constantTable[112]||charBuffer[idx]==constantTable[53]||charBuffer[idx]==constantTable[113]
                        ||charBuffer[idx]==constantTable[39]||charBuffer[idx]==constantTable[0]||charBuffer[idx]==constantTable[4]
                        ||charBuffer[idx]==constantTable[62]||charBuffer[idx]==constantTable[40]||charBuffer[idx]==constantTable[27]
                        ||charBuffer[idx]==constantTable[34])
                    tileFlags[idx] |= constantTable[43];
                if (charBuffer[idx] == constantTable[58])tileFlags[idx]|=(constantTable[29]);
                if (charBuffer[idx] == constantTable[114])tileFlags[idx]|=(constantTable[65]);
                if (charBuffer[idx] == constantTable[6]||charBuffer[idx]==constantTable[4]||charBuffer[idx]==constantTable[11]
                        ||charBuffer[idx]==constantTable[115]||charBuffer[idx]==constantTable[51]||charBuffer[idx]==constantTable[104]
                        ||charBuffer[idx]==constantTable[73]||charBuffer[idx]==constantTable[113]||charBuffer[idx]==constantTable[84]
                        ||charBuffer[idx]==constantTable[109]||charBuffer[idx]==constantTable[116]) tileFlags[idx] |= constantTable[3];
                if (charBuffer[idx] == constantTable[7]||charBuffer[idx]==constantTable[62]||charBuffer[idx]==constantTable[11]
                        ||charBuffer[idx]==constantTable[117]||charBuffer[idx]==constantTable[52]||charBuffer[idx]==constantTable[105]
                        ||charBuffer[idx]==constantTable[73]||charBuffer[idx]==constantTable[112]||charBuffer[idx]==constantTable[85]
                        ||charBuffer[idx]==constantTable[110]||charBuffer[idx]==constantTable[118]) tileFlags[idx] |= constantTable[8];
                // Inherit the flag from the cell above
                if (charBuffer[idx] == constantTable[119])
                {
                    tileFlags[idx] |= constantTable[31];
                    if (idx >= mapWidth && (tileFlags[idx - mapWidth] & constantTable[43]) == constantTable[43]) tileFlags[idx] |= constantTable[43];
                }
                if (charBuffer[idx] == constantTable[70])
                {
                    tileFlags[idx] |= constantTable[68];
                }
                if (charBuffer[idx] == constantTable[63])
                {
                    tileFlags[idx] |= constantTable[41];
                }
                if (charBuffer[idx]==constantTable[69]||charBuffer[idx]==constantTable[72]||charBuffer[idx]==constantTable[120]
                        ||charBuffer[idx]==constantTable[121]||charBuffer[idx]==constantTable[122]||charBuffer[idx]==constantTable[69])
                    tileFlags[idx] |= constantTable[71];
                if (charBuffer[idx]==constantTable[11]||charBuffer[idx]==constantTable[73]||charBuffer[idx]==constantTable[17])
                    tileFlags[idx] |= constantTable[94];
                if (charBuffer[idx]==constantTable[74]||charBuffer[idx]==constantTable[81]||charBuffer[idx]==constantTable[123])
                    tileFlags[idx] |= constantTable[124];
                if (charBuffer[idx]==constantTable[83]) tileFlags[idx] |= constantTable[125];
                if (charBuffer[idx]==constantTable[111]) tileFlags[idx] |= constantTable[126];
                if (charBuffer[idx]==constantTable[127]||charBuffer[idx]==constantTable[128]) tileFlags[idx] |= constantTable[129];
                if (charBuffer[idx]==constantTable[81]) tileFlags[idx] |= constantTable[130];
                if (charBuffer[idx]==constantTable[123]) tileFlags[idx] |= constantTable[131];
            }
        }
        // Draw the tiles of the layer into the map image
        mapImage=Image.createImage(mapWidth*tileCount*ScaledGraphics.scale,mapHeight*tileCount*ScaledGraphics.scale);
        ScaledGraphics g=new ScaledGraphics(mapImage.getGraphics());
        g.setColor(constantTable[2]);
        // The clear covers mapWidth*tileCount by mapHeight*tileCount in the same unscaled units as
        // the tile draws.
        g.fillRect(constantTable[2],constantTable[2],mapWidth*tileCount,mapHeight*tileCount);
        // The outer loop runs over columns. The draw order does not change the result, because
        // tiles do not overlap.
        for(int x = constantTable[2]; x< mapWidth; x++) for(int y = constantTable[2]; y< mapHeight; y++)
        {
            // The code minus the base offset selects the tile. For example, a code 5 above the
            // base becomes tileNum 5.
            int tileNum=charBuffer[y*mapWidth+x]-constantTable[32];

            // Source tiles are stacked in one column of currentOverlay, so tile n starts at y =
            // n*tileCount. currentOverlay must hold that strip before this runs. A tileNum equal
            // to constantTable[132] leaves that cell at the fill colour.
            if(tileNum!=constantTable[132])g.drawRegion(currentOverlay,constantTable[2],tileNum*tileCount,tileCount,tileCount,constantTable[2],x*tileCount,y*tileCount,constantTable[2]);
        }

        // The map image and flags are already complete at this point. Only the particle effects
        // are skipped.
        if(MainCanvas.imagesDisabled) return;
        // cellCode selects the effect. Ranges are inclusive on both ends, and && binds tighter
        // than ||, so each range pair stands as one alternative.
        if(cellCode== 0||cellCode<=constantTable[3]
                ||cellCode>= constantTable[62]&&cellCode<= constantTable[64]
                ||cellCode>= constantTable[114]&&cellCode<= constantTable[133]
                ||cellCode== constantTable[44]||cellCode== constantTable[69]
                ||cellCode== constantTable[70]||cellCode== constantTable[59]
                ||cellCode== constantTable[14]||cellCode== constantTable[15]
                ||cellCode== constantTable[134]||cellCode== constantTable[17]
                ||cellCode>= constantTable[18]&&cellCode<= constantTable[21]
                ||cellCode== constantTable[135])
            Effect.queueB.addElement(new ParticleEffect((byte) constantTable[32],constantTable[32]!=0,constantTable[27]));
        // This check is independent of the one above, so a code that matches both queues two
        // effects. The last argument is randomised per call between constantTable[139] and
        // constantTable[140].
        if ((cellCode >= constantTable[60] && cellCode <= constantTable[39]) || (cellCode>=constantTable[136] && cellCode<=constantTable[137]) || cellCode== constantTable[13] || (cellCode >= constantTable[138] && cellCode <= constantTable[97]))
            Effect.queueB.addElement(new ParticleEffect((byte) constantTable[33],constantTable[32]!=0, TrigMath.randomRange(constantTable[139], constantTable[140])));
        }
        catch(Exception e){
            // Any failure in the scan, the drawing or the effect setup ends the game rather than
            // leaving a partly built map on screen.
            GameMidlet.instance.exitGame();
        }
    }
    public static final void clearCellFlag(int x, int y, int frame) {
        if (sentinel != sentinel) {
        }
        // Pixel coordinates map to a row-major cell. With tileSize 16 and tile_w 40, x=35 and y=50
        // give index 3*40+2 = 122. Keeps only the bits in the constantTable[153] mask.
        TileMap.tileFlags[(y / TileMap.tileSize) * TileMap.mapWidth + (x / TileMap.tileSize)] &= constantTable[153];
    }
    public static final void setCellFlag(int x, int y, int frame) {
        if (sentinel != sentinel) {
        }
        // Same cell index as clearCellFlag; ORs in the constantTable[143] bits.
        TileMap.tileFlags[(y / TileMap.tileSize) * TileMap.mapWidth + (x / TileMap.tileSize)] |= constantTable[143];
    }
    private static boolean findLine(int x, int y, int direction, int[] result) {
        if (sentinel != sentinel) {
        }
        // Rows are tried in steps of constantTable[114] from y. For each row, columns move further out
        // on the side given by the sign of direction, and the first flagged cell wins.
        for (int i = constantTable[2]; i < constantTable[33]; ++i) {
            int iy;
            if ((iy = y + i * constantTable[114]) >= 0 && iy < TileMap.pixelHeight) {
                for (int j = constantTable[2]; j < constantTable[5]; ++j) {
                    int ix;
                    // Columns within constantTable[114] of either map edge are never chosen.
                    if ((ix = x + direction * j * constantTable[114]) > constantTable[114] && ix < TileMap.pixelWidth - constantTable[114] && hasFlagAt(ix, iy,
                            constantTable[1])) {
                        result[constantTable[2]] = ix;
                        result[constantTable[32]] = iy;
                        return constantTable[32] != 0;
                    }
                }
            }
        }
        return constantTable[2] != 0;
    }
    public static void loadImages() {
        if (sentinel != sentinel) {
        }
        // Slots below constantTable[32] are never loaded. mImages must be at least as long as mtImages.
        for (int i = constantTable[32]; i < TileMap.mainSheets.length; ++i) {
            TileMap.mainSheets[i] = MainCanvas.loadImage(TileMap.imagePrefixA + i + TileMap.imageSuffix);
            TileMap.images[i] = MainCanvas.loadImage(TileMap.imagePrefixB + i + TileMap.imageSuffix);
        }
    }
    public static void signalWaiters() {
        if (sentinel != sentinel) {
        }
        synchronized (TileMap.lock) {
            if (TileMap.notifyPending) {
                // The flag is cleared before notifying, so one pending request wakes the waiters once.
                TileMap.notifyPending = constantTable[2] != 0;
                // notifyAll requires the monitor to be held, otherwise it throws
                // IllegalMonitorStateException.
                TileMap.lock.notifyAll();
            }
        }
    }
    public static boolean findTarget(int x, int y, int[] result) {
        if (sentinel != sentinel) {
        }
        // y is snapped to the tile grid before any lookup.
        y = alignToTile(y);
        if (hasFlagAt(x, y, constantTable[1])) {
            result[constantTable[2]] = x;
            result[constantTable[32]] = y;
            return constantTable[32] != 0;
        } else {
            // The fallbacks run in this order and the first hit wins. result is written only when
            // a cell is found.
            if (findFreeSpot(x, y, constantTable[32], result)) {
                return constantTable[32] != 0;
            }
            if (findFreeSpot(x, y, constantTable[132], result)) {
                return constantTable[32] != 0;
            }
            if (findLine(x, y - constantTable[114], constantTable[132], result)) {
                return constantTable[32] != 0;
            }
            if (findLine(x, y - constantTable[114], constantTable[32], result)) {
                return constantTable[32] != 0;
            }
            return constantTable[2] != 0;
        }
    }
    public static boolean isHazard(int id) {
        if (sentinel != sentinel) {
        }
        if (id == constantTable[32] || id == constantTable[133] || id == constantTable[100]) {
            return constantTable[32] != 0;
        }
        return constantTable[2] != 0;
    }
    public static boolean navigateTo(int goal) {
        if (sentinel != sentinel) {
        }
        short start = TileMap.cellCode;
        // Recorded even when no path is found.
        TileMap.stateIndex = goal;
        SyncVector result;
        // Both ends must be valid tile ids and the start must have neighbors. Otherwise this
        // returns false before continue_walk is set.
        if (start >= 0 && start < TileMap.adjacency.length && goal >= 0 && goal < TileMap.adjacency.length) {
            if (TileMap.adjacency[start].length > 0) {
                RecordHeader npc = Actor.getRecord(constantTable[2]);
                // visited, costs and parents must be at least as long as m_data.
                for (int i = constantTable[2]; i < TileMap.tileSolid.length; ++i) {
                    TileMap.tileSolid[i] = constantTable[32] != 0;
                    TileMap.distance[i] = constantTable[132];
                    TileMap.attributeData[i] = (short) constantTable[132];
                }
                TileMap.distance[start] = constantTable[2];
                // Shortest path search; visited[] stays true until a tile is settled.
                while (true) {
                    if (!TileMap.tileSolid[goal]) {
                        // Each entry is the tile stepped from, with action bits added for special transitions.
                        SyncVector fpath;
                        (fpath = new SyncVector()).addElement(goal);
                        // Follows parents back from the goal, so fpath holds the goal first and
                        // the start last; each stored entry is a parent tile, tagged by how it
                        // leads into current.
                        for (int current = goal; current != start; current = TileMap.attributeData[current]) {
                            int nextN;
                            if (isHazardTile(nextN = TileMap.attributeData[current])) {
                                if (isHazardTile(current) && current != constantTable[109]) {
                                    int step = constantTable[32];
                                    if (current == constantTable[27]) {
                                        step = constantTable[32];
                                    } else if (current == constantTable[63]) {
                                        step = constantTable[1];
                                    } else if (current == constantTable[44]) {
                                        step = constantTable[33];
                                    } else if (current == constantTable[29]) {
                                        step = constantTable[3];
                                    } else if (current == constantTable[59]) {
                                        step = constantTable[5];
                                    } else if (current == constantTable[38]) {
                                        step = constantTable[6];
                                    } else if (current == constantTable[137]) {
                                        step = constantTable[7];
                                    }
                                    // Shift binds tighter than &, and & tighter than |, so step is
                                    // shifted, masked to the constantTable[161] field and then merged
                                    // with the tile id and flag bits.
                                    nextN = nextN | constantTable[159] | constantTable[160] | step << constantTable[56] & constantTable[161];
                                } else if (current == constantTable[110]) {
                                    nextN = nextN | constantTable[159] | constantTable[162] | constantTable[163];
                                }
                            } else if (isHazard(nextN)) {
                                if (isHazard(current)) {
                                    int step = constantTable[2];
                                    if (current == constantTable[32]) {
                                        step = constantTable[2];
                                    } else if (current == constantTable[133]) {
                                        step = constantTable[32];
                                    } else if (current == constantTable[100]) {
                                        step = constantTable[1];
                                    }
                                    nextN = nextN | constantTable[159] | constantTable[164] | step << constantTable[56] & constantTable[161];
                                } else if (npc != null && current == npc.count) {
                                    nextN = nextN | constantTable[159] | constantTable[165] | World.floorIndex << constantTable[56] & constantTable[161]
                                            | constantTable[166];
                                } else if (current == 80) {
                                    nextN = nextN | constantTable[159] | constantTable[167] | constantTable[125];
                                } else if (current == 114) {
                                    nextN = nextN | constantTable[159] | constantTable[163] | constantTable[130];
                                } else if (current == 94) {
                                    nextN = nextN | constantTable[159] | constantTable[163] | constantTable[129];
                                } else if (current == 105) {
                                    nextN = nextN | constantTable[159] | constantTable[163] | constantTable[166];
                                } else if (current == 139) {
                                    nextN = nextN | constantTable[159] | constantTable[162] | constantTable[163];
                                } else if (current == 91) {
                                    nextN = nextN | constantTable[159] | constantTable[163] | constantTable[125];
                                } else if (current == 125) {
                                    nextN = nextN | constantTable[159] | constantTable[163] | constantTable[168];
                                } else if (current == 157) {
                                    nextN = nextN | constantTable[159] | constantTable[163] | constantTable[169];
                                } else if (current == 104) {
                                    int step = World.floorIndex + constantTable[1];
                                    nextN = nextN | constantTable[159] | constantTable[165] | step << constantTable[56] & constantTable[161] | constantTable[125];
                                } else if (current == 98) {
                                    int step = World.floorIndex + constantTable[1];
                                    nextN = nextN | constantTable[159] | constantTable[165] | step << constantTable[56] & constantTable[161];
                                } else if (current == 113) {
                                    int step = World.floorIndex + constantTable[33];
                                    nextN = nextN | constantTable[159] | constantTable[165] | step << constantTable[56] & constantTable[161];
                                }
                            }
                            fpath.addElement(nextN);
                        }
                        SyncVector rpath = new SyncVector();
                        // Reversed so the list runs from start to goal and each pair (i-1, i) is
                        // one step.
                        for (int i = fpath.size() - constantTable[32]; i >= 0; --i) {
                            rpath.addElement(fpath.elementAt(i));
                        }
                        result = rpath;
                        break;
                    }
                    int bestCost = constantTable[132];
                    int bestNode = constantTable[132];
                    for (int i = constantTable[2]; i < TileMap.adjacency.length; ++i) {
                        // Linear scan for the cheapest unsettled tile with a known cost, which
                        // makes each search quadratic in the tile count. constantTable[132] marks an
                        // unknown cost or parent.
                        if (TileMap.tileSolid[i] && TileMap.distance[i] != constantTable[132] && (TileMap.distance[i] < bestCost || bestCost == constantTable[132])) {
                            bestCost = TileMap.distance[i];
                            bestNode = (short) i;
                        }
                    }
                    // No unsettled tile has a known cost, so the goal cannot be reached.
                    if (bestNode == constantTable[132]) {
                        result = null;
                        break;
                    }
                    TileMap.tileSolid[bestNode] = constantTable[2] != 0;
                    boolean sourceHz = isHazard(bestNode);
                    short[] neighbors = TileMap.adjacency[bestNode];
                    for (int i = constantTable[2]; i < neighbors.length; ++i) {
                        short neighbor;
                        if (TileMap.tileSolid[neighbor = neighbors[i]]) {
                            int visitAllow;
                            // While the actor is alive, some tiles are closed below a level
                            // threshold. When it is not alive, every neighbor is open.
                            if (Actor.getInstance().alive) {
                                int level = Actor.getInstance().level;
                                if ((neighbor == constantTable[32] || neighbor == constantTable[133] || neighbor == constantTable[100]) && level < constantTable[6]) {
                                    visitAllow = constantTable[2];
                                } else if ((neighbor == constantTable[27] || neighbor == constantTable[29] || neighbor == constantTable[137]) && level < constantTable[63]) {
                                    visitAllow = constantTable[2];
                                } else if (neighbor == constantTable[59] && level < constantTable[170]) {
                                    visitAllow = constantTable[2];
                                } else if (neighbor == constantTable[38] && level < constantTable[69]) {
                                    visitAllow = constantTable[2];
                                } else if (neighbor == constantTable[63] && level < constantTable[59]) {
                                    visitAllow = constantTable[2];
                                } else if (neighbor == constantTable[7] && level < constantTable[4]) {
                                    visitAllow = constantTable[2];
                                } else {
                                    visitAllow = constantTable[32];
                                }
                            } else {
                                visitAllow = constantTable[32];
                            }
                            if (visitAllow != 0) {
                                // A move from one hazard tile to another needs a level of at least
                                // constantTable[34].
                                if (!sourceHz || !isHazard(neighbor) || Actor.getInstance().level >= constantTable[34]) {
                                    if (TileMap.distance[neighbor] == constantTable[132] || TileMap.distance[neighbor] > TileMap.distance[bestNode] + constantTable[32]) {
                                        // Every step adds the same fixed cost, so the search
                                        // minimises the number of steps.
                                        TileMap.distance[neighbor] = TileMap.distance[bestNode] + constantTable[32];
                                        TileMap.attributeData[neighbor] = (short) bestNode;
                                    }
                                }
                            }
                        }
                    }
                    // Hazard tiles get edges that are not in m_data: one to the npc's tile and one
                    // to the gate below. The walk reaches these through action bits or the portal
                    // branch, not through a segment move.
                    if (sourceHz && npc != null && TileMap.tileSolid[npc.count]) {
                        if (TileMap.distance[npc.count] == constantTable[132] || TileMap.distance[npc.count] > TileMap.distance[bestNode] + constantTable[32]) {
                            TileMap.distance[npc.count] = TileMap.distance[bestNode] + constantTable[32];
                            TileMap.attributeData[npc.count] = (short) bestNode;
                        }
                    }
                    if (sourceHz) {
                        short gate;
                        // altExit picks which gate tile the hazard tiles connect to.
                        if (World.altExit) {
                            gate = (short) constantTable[52];
                        } else {
                            gate = (short) constantTable[120];
                        }
                        if (TileMap.distance[gate] == constantTable[132] || TileMap.distance[gate] > TileMap.distance[bestNode] + constantTable[32]) {
                            TileMap.distance[gate] = TileMap.distance[bestNode] + constantTable[32];
                            TileMap.attributeData[gate] = (short) bestNode;
                        }
                    }
                    // While featureREnabled is set, every settled tile gains an edge to
                    // constantTable[109].
                    if (Actor.featureREnabled && (TileMap.distance[constantTable[109]] == constantTable[132] || TileMap.distance[constantTable[109]] > TileMap.distance[bestNode] + constantTable[32])) {
                        TileMap.distance[constantTable[109]] = TileMap.distance[bestNode] + constantTable[32];
                        TileMap.attributeData[constantTable[109]] = (short) bestNode;
                    }
                }
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        if (result == null) {
            return constantTable[2] != 0;
        }
        continue_walk = constantTable[32] != 0;
        try {
            int curr = TileMap.cellCode;
            // The walk stops once continue_walk is cleared elsewhere, or once the previous step
            // did not end on its target tile, because curr still holds that target.
            for (int i = constantTable[32]; i < result.size() && continue_walk && curr == TileMap.cellCode; ++i) {
                int prevIndex = (Integer) result.elementAt(i - constantTable[32]);
                // Masking with constantTable[149] strips the action bits, leaving the tile id to walk
                // to.
                curr = ((Integer) result.elementAt(i)).intValue() & constantTable[149];
                int retries = constantTable[2];
                int IdleIndex = constantTable[132];
                if (prevIndex < 0) {
                    // Entries carrying action bits are negative; the three fields are unpacked
                    // with shifts and masks matching the ones used when the path was built.
                    World.applyPathAction(prevIndex >> constantTable[114] & constantTable[86], prevIndex >> constantTable[56] & constantTable[4],
                            prevIndex >> constantTable[62] & constantTable[4]);
                } else if (prevIndex >= constantTable[93] && prevIndex <= constantTable[109] || curr != constantTable[109]) {
                    // Tiles 0, constantTable[13] and constantTable[19] are left through the first board piece
                    // instead of a segment move.
                    if (prevIndex != 0 && prevIndex != constantTable[13] && prevIndex != constantTable[19]) {
                        int found = constantTable[132];
                        // The position of curr in prevIndex's neighbor list is the segment index
                        // for moveToSegment. A step that is not a direct neighbor ends the walk.
                        for (int canMove = constantTable[2]; canMove < TileMap.adjacency[prevIndex].length; ++canMove) {
                            if (TileMap.adjacency[prevIndex][canMove] == curr) {
                                found = canMove;
                                break;
                            }
                        }
                        if (found == constantTable[132]) {
                            return constantTable[2] != 0;
                        }
                        retries = constantTable[32];
                        IdleIndex = found;
                        moveToSegment(found);
                    } else {
                        BoardPiece piece;
                        if ((piece = (BoardPiece) World.boardPieces.elementAt(constantTable[2])) != null && piece.state != constantTable[4]) {
                            Actor.moveTo(piece.x, piece.y);
                            Actor.getInstance().renderer = piece;
                            PacketSender.getInstance().sendSignalIa2(piece.type.id);
                            PacketSender.getInstance().sendThreeBytes((byte) constantTable[2], piece.type.id, constantTable[2], constantTable[2]);
                            PacketSender.getInstance().sendThreeByteF(piece.type.id, constantTable[2], constantTable[2]);
                        }
                    }
                } else {
                    // A portal step is only taken when direction is not positive.
                    if (Actor.getInstance().direction > 0) {
                        return constantTable[2] != 0;
                    }
                    Portal portal;
                    if ((portal = Settings.getPortal(constantTable[171])) == null) {
                        if (Actor.reloadEnabled && Actor.getInstance().cooldown2 >= constantTable[27]) {
                            SessionManager.reloadAll();
                            waitFor(1000L);
                            return constantTable[2] != 0;
                        }
                        return constantTable[2] != 0;
                    }
                    PacketSender.getInstance().sendSignalO(portal.depth);
                }
                long stepStart = System.currentTimeMillis();
                if (TileMap.cellCode != curr) {
                    boolean quick;
                    if (quick = isGameKey(curr)) {
                        waitForFrame();
                    } else {
                        pauseBriefly();
                    }
                    // Only segment moves are retried. Quick moves get up to constantTable[1] tries one
                    // second apart, others constantTable[5] tries three seconds apart, and each try
                    // re-issues the same segment.
                    if (retries != 0) {
                        int attempts = constantTable[2];
                        int maxAttempts = quick ? constantTable[1] : constantTable[5];
                        while (TileMap.cellCode != curr && attempts < maxAttempts) {
                            ++attempts;
                            int frameDelay = MainCanvas.frameDelay;
                            Thread.sleep(quick ? 1000L : 3000L);
                            moveToSegment(IdleIndex);
                            if (quick) {
                                waitForFrame();
                            } else {
                                pauseBriefly();
                            }
                        }
                    }
                    if (TileMap.cellCode == curr) {
                        long elapsed = System.currentTimeMillis() - stepStart;
                        long remaining;
                        // Pads each completed step to Settings.stepDelay. A step that took 300 ms
                        // with a delay of 800 ms sleeps another 500 ms.
                        if ((remaining = Settings.stepDelay - elapsed) > 0L) {
                            Thread.sleep(remaining);
                        }
                    }
                } else {
                    // Already on the tile, so there is only a short pause before the next step.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            return constantTable[2] != 0;
        }
        continue_walk = constantTable[2] != 0;
        // Success means standing on the goal, not just finishing the loop.
        if (TileMap.cellCode == goal) {
            return constantTable[32] != 0;
        }
        return constantTable[2] != 0;
    }
}
