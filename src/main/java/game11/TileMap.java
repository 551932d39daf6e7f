package game11;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Holds map, node-graph and display state in static fields. All setup runs in the static
 * initializer the first time TileMap is used.
 */
public final class TileMap {
  private static Image edgeTiles;

  private static int fadeStep;

  private static int fadeTimer;

  private static int frameIndex;

  public static int viewWidth;

  public static int viewHeight;

  /**
   * Its length equals stateCount.
   */
  private static int[] bandColors;

  private static String constantsString;

  public static String[] labels;

  /**
   * Sized to match adjacency, one value per node.
   */
  private static int[] distances;

  private static String cornerImageName;

  private static String edgeImageName;

  public static int scrollTargetX;

  public static byte frameDelay;

  public static int startState;

  private static int gameSpeed;

  private static int cursorCol;

  public static SyncTable cache;

  private static Image[] normalImages;

  public static SyncTable nextMap;

  public static int scrollOffset;

  private static Image blockTiles;

  public static short roomIndex;

  private static Image overlayTiles;

  /**
   * Every size, node number and start value in the initializer is read from this table by index.
   * Changing an entry can change array lengths and the shape of the node graph.
   */
  private static int[] constants;

  public static boolean debugMode;

  public static String statusText;

  private static String alternateImageName;

  public static int lifeCount;

  private static Object lock;

  private static Image alternateImage;

  private static Image[] altTileImages;

  private static int cursorRow;

  public static int roundCounter;

  public static byte tileSize;

  public static short levelIndex;

  public static char[] charTable;

  public static boolean notifyPending;

  /**
   * Sized to match adjacency, one value per node.
   */
  private static short[] levelFlags;

  private static Image currentAltImage;

  private static String promptText;

  private static int lastKey;

  private static String captionText;

  public static int deathCount;

  public static int bonusPoints;

  public static int timeLimit;

  /**
   * Indexed by node number, and each row holds the numbers of the linked nodes. Any slot the
   * initializer never assigns stays null, so readers must allow for null rows.
   */
  private static short[][] adjacency;

  private static int lastFrame;

  private static int pendingTarget;

  public static int spawnLimit;

  private static Image menuImage;

  public static int highScore;

  public static Image backdrop;

  /**
   * Sized to match adjacency, one flag per node.
   */
  private static boolean[] visited;

  private static String extraName;

  /**
   * One slot per node, holding that node's resource bytes, or null when the resource could not be
   * opened.
   */
  private static byte[][] blobs;

  public static int stateCount;

  private static int sentinel;

  public static int heightInTiles;

  public static int mapHeight;

  private static String titleText;

  public static String activeName;

  private static String footerText;

  public static Vector messageQueue;

  public static byte volume;

  private static Image frameImage;

  private static int adjustedX;

  private static String labelString;

  public static int[] tileValues;

  public static int mapWidth;

  private static int frameCounter;

  public static byte mode;

  public static int screenWidth;

  static {
    // constants and labelString are read below but never assigned in this initializer, so these
    // two calls have to run first. If constants were still null at the next line, TileMap would
    // fail to initialize.
    initTables();
    initNumbers();
    // The narrowing cast wraps any value above 127, for example 200 becomes -56.
    tileSize = (byte) constants[114];
    activeName = null;
    // This starts as an empty string rather than null, so string methods can be called on it
    // before any status is set. activeName, by contrast, starts null.
    statusText = "";
    // The queue and both tables are created once here as separate instances. Code that reads them
    // can count on them being non-null after class load.
    messageQueue = new Vector();
    cache = new SyncTable();
    nextMap = new SyncTable();
    stateCount = constants[1];
    // bandColors has stateCount entries. Only the slots at constants[2] and constants[32] are set,
    // and any other slot stays 0.
    int[] arrayOfInt = new int[constants[1]];
    arrayOfInt[constants[2]] = constants[175];
    arrayOfInt[constants[32]] = constants[176];
    bandColors = arrayOfInt;
    // These four arrays share one length with blobs, so a node number that is valid in one of them
    // is valid in all of them.
    adjacency = new short[constants[177]][];
    visited = new boolean[constants[177]];
    distances = new int[constants[177]];
    levelFlags = new short[constants[177]];
    // Links between nodes: each row lists the nodes joined to that node.
    short[] row = new short[constants[32]];
    row[constants[2]] = (short) constants[133];
    adjacency[constants[2]] = row;
    // The nodes at constants[32], [133] and [100] each list the other two plus the same nine-entry
    // tail (constants[47] through constants[36]), after two links of their own. The three copies
    // must be edited together.
    row = new short[constants[30]];
    row[constants[2]] = (short) constants[1];
    row[constants[32]] = (short) constants[33];
    row[constants[1]] = (short) constants[133];
    row[constants[33]] = (short) constants[100];
    row[constants[3]] = (short) constants[47];
    row[constants[5]] = (short) constants[50];
    row[constants[6]] = (short) constants[121];
    row[constants[7]] = (short) constants[88];
    row[constants[8]] = (short) constants[84];
    row[constants[34]] = (short) constants[156];
    row[constants[27]] = (short) constants[110];
    row[constants[28]] = (short) constants[83];
    row[constants[0]] = (short) constants[36];
    adjacency[constants[32]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[6];
    row[constants[32]] = (short) constants[32];
    adjacency[constants[1]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[32];
    row[constants[32]] = (short) constants[3];
    adjacency[constants[33]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[33];
    row[constants[32]] = (short) constants[5];
    adjacency[constants[3]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[7];
    row[constants[32]] = (short) constants[3];
    adjacency[constants[5]] = row;
    row = new short[constants[3]];
    row[constants[2]] = (short) constants[7];
    row[constants[32]] = (short) constants[1];
    row[constants[1]] = (short) constants[56];
    row[constants[33]] = (short) constants[57];
    adjacency[constants[6]] = row;
    row = new short[constants[33]];
    row[constants[2]] = (short) constants[6];
    row[constants[32]] = (short) constants[5];
    row[constants[1]] = (short) constants[8];
    adjacency[constants[7]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[7];
    row[constants[32]] = (short) constants[34];
    adjacency[constants[8]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[8];
    row[constants[32]] = (short) constants[27];
    adjacency[constants[34]] = row;
    // The nodes at constants[27], [63], [44], [29], [59], [38] and [137] each list the other six
    // plus constants[110], after two links of their own. Changing the group means changing all
    // seven rows.
    row = new short[constants[34]];
    row[constants[2]] = (short) constants[34];
    row[constants[32]] = (short) constants[28];
    row[constants[1]] = (short) constants[63];
    row[constants[33]] = (short) constants[44];
    row[constants[3]] = (short) constants[29];
    row[constants[5]] = (short) constants[59];
    row[constants[6]] = (short) constants[38];
    row[constants[7]] = (short) constants[137];
    row[constants[8]] = (short) constants[110];
    adjacency[constants[27]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[0];
    row[constants[32]] = (short) constants[27];
    adjacency[constants[28]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[28];
    row[constants[32]] = (short) constants[14];
    adjacency[constants[0]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[14];
    row[constants[32]] = (short) constants[37];
    adjacency[constants[30]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[30];
    row[constants[32]] = (short) constants[4];
    adjacency[constants[37]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[37];
    row[constants[32]] = (short) constants[62];
    adjacency[constants[4]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[4];
    row[constants[32]] = (short) constants[63];
    adjacency[constants[62]] = row;
    row = new short[constants[34]];
    row[constants[2]] = (short) constants[62];
    row[constants[32]] = (short) constants[64];
    row[constants[1]] = (short) constants[27];
    row[constants[33]] = (short) constants[44];
    row[constants[3]] = (short) constants[29];
    row[constants[5]] = (short) constants[59];
    row[constants[6]] = (short) constants[38];
    row[constants[7]] = (short) constants[137];
    row[constants[8]] = (short) constants[110];
    adjacency[constants[63]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[63];
    row[constants[32]] = (short) constants[66];
    adjacency[constants[64]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[64];
    row[constants[32]] = (short) constants[15];
    adjacency[constants[66]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[6];
    adjacency[constants[56]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[44];
    row[constants[32]] = (short) constants[6];
    adjacency[constants[57]] = row;
    row = new short[constants[34]];
    row[constants[2]] = (short) constants[58];
    row[constants[32]] = (short) constants[57];
    row[constants[1]] = (short) constants[27];
    row[constants[33]] = (short) constants[63];
    row[constants[3]] = (short) constants[29];
    row[constants[5]] = (short) constants[59];
    row[constants[6]] = (short) constants[38];
    row[constants[7]] = (short) constants[137];
    row[constants[8]] = (short) constants[110];
    adjacency[constants[44]] = row;
    row = new short[constants[33]];
    row[constants[2]] = (short) constants[44];
    row[constants[32]] = (short) constants[178];
    row[constants[1]] = (short) constants[119];
    adjacency[constants[58]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[16];
    row[constants[32]] = (short) constants[9];
    adjacency[constants[114]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[58];
    row[constants[32]] = (short) constants[122];
    adjacency[constants[119]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[133];
    row[constants[32]] = (short) constants[119];
    adjacency[constants[122]] = row;
    row = new short[constants[30]];
    row[constants[2]] = (short) constants[122];
    row[constants[32]] = (short) constants[170];
    row[constants[1]] = (short) constants[32];
    row[constants[33]] = (short) constants[100];
    row[constants[3]] = (short) constants[47];
    row[constants[5]] = (short) constants[50];
    row[constants[6]] = (short) constants[121];
    row[constants[7]] = (short) constants[88];
    row[constants[8]] = (short) constants[84];
    row[constants[34]] = (short) constants[156];
    row[constants[27]] = (short) constants[110];
    row[constants[28]] = (short) constants[83];
    row[constants[0]] = (short) constants[36];
    adjacency[constants[133]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[133];
    row[constants[32]] = (short) constants[134];
    adjacency[constants[170]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[134];
    row[constants[32]] = (short) constants[61];
    adjacency[constants[155]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[155];
    row[constants[32]] = (short) constants[179];
    adjacency[constants[61]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[29];
    row[constants[32]] = (short) constants[61];
    adjacency[constants[179]] = row;
    row = new short[constants[34]];
    row[constants[2]] = (short) constants[179];
    row[constants[32]] = (short) constants[55];
    row[constants[1]] = (short) constants[27];
    row[constants[33]] = (short) constants[63];
    row[constants[3]] = (short) constants[44];
    row[constants[5]] = (short) constants[59];
    row[constants[6]] = (short) constants[38];
    row[constants[7]] = (short) constants[137];
    row[constants[8]] = (short) constants[110];
    adjacency[constants[29]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[55];
    row[constants[32]] = (short) constants[70];
    adjacency[constants[69]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[67];
    row[constants[32]] = (short) constants[69];
    adjacency[constants[70]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[70];
    row[constants[32]] = (short) constants[180];
    adjacency[constants[67]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[45];
    row[constants[32]] = (short) constants[114];
    adjacency[constants[9]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[9];
    adjacency[constants[45]] = row;
    row = new short[constants[34]];
    row[constants[2]] = (short) constants[98];
    row[constants[32]] = (short) constants[17];
    row[constants[1]] = (short) constants[27];
    row[constants[33]] = (short) constants[63];
    row[constants[3]] = (short) constants[44];
    row[constants[5]] = (short) constants[29];
    row[constants[6]] = (short) constants[38];
    row[constants[7]] = (short) constants[137];
    row[constants[8]] = (short) constants[110];
    adjacency[constants[59]] = row;
    row = new short[constants[33]];
    row[constants[2]] = (short) constants[100];
    row[constants[32]] = (short) constants[136];
    row[constants[1]] = (short) constants[127];
    adjacency[constants[60]] = row;
    row = new short[constants[33]];
    row[constants[2]] = (short) constants[60];
    row[constants[32]] = (short) constants[97];
    row[constants[1]] = (short) constants[128];
    adjacency[constants[127]] = row;
    row = new short[constants[33]];
    row[constants[2]] = (short) constants[181];
    row[constants[32]] = (short) constants[127];
    row[constants[1]] = (short) constants[38];
    adjacency[constants[128]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[138];
    row[constants[32]] = (short) constants[128];
    adjacency[constants[181]] = row;
    row = new short[constants[34]];
    row[constants[2]] = (short) constants[128];
    row[constants[32]] = (short) constants[39];
    row[constants[1]] = (short) constants[27];
    row[constants[33]] = (short) constants[63];
    row[constants[3]] = (short) constants[44];
    row[constants[5]] = (short) constants[29];
    row[constants[6]] = (short) constants[59];
    row[constants[7]] = (short) constants[137];
    row[constants[8]] = (short) constants[110];
    adjacency[constants[38]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[38];
    row[constants[32]] = (short) constants[40];
    adjacency[constants[39]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[39];
    row[constants[32]] = (short) constants[182];
    adjacency[constants[40]] = row;
    row = new short[constants[33]];
    row[constants[2]] = (short) constants[96];
    row[constants[32]] = (short) constants[60];
    row[constants[1]] = (short) constants[183];
    adjacency[constants[136]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[136];
    row[constants[32]] = (short) constants[137];
    adjacency[constants[183]] = row;
    row = new short[constants[34]];
    row[constants[2]] = (short) constants[183];
    row[constants[32]] = (short) constants[10];
    row[constants[1]] = (short) constants[27];
    row[constants[33]] = (short) constants[63];
    row[constants[3]] = (short) constants[44];
    row[constants[5]] = (short) constants[29];
    row[constants[6]] = (short) constants[59];
    row[constants[7]] = (short) constants[38];
    row[constants[8]] = (short) constants[110];
    adjacency[constants[137]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[10];
    row[constants[32]] = (short) constants[11];
    adjacency[constants[184]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[137];
    row[constants[32]] = (short) constants[184];
    adjacency[constants[10]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[141];
    row[constants[32]] = (short) constants[184];
    adjacency[constants[11]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[11];
    row[constants[32]] = (short) constants[31];
    adjacency[constants[141]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[46];
    row[constants[32]] = (short) constants[40];
    adjacency[constants[182]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[12];
    row[constants[32]] = (short) constants[182];
    adjacency[constants[46]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[46];
    adjacency[constants[12]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[100];
    adjacency[constants[13]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[0];
    row[constants[32]] = (short) constants[30];
    adjacency[constants[14]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[66];
    adjacency[constants[15]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[17];
    row[constants[32]] = (short) constants[114];
    adjacency[constants[16]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[170];
    row[constants[32]] = (short) constants[155];
    adjacency[constants[134]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[69];
    row[constants[32]] = (short) constants[29];
    adjacency[constants[55]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[181];
    adjacency[constants[138]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[136];
    adjacency[constants[96]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[141];
    adjacency[constants[31]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[127];
    adjacency[constants[97]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[98];
    row[constants[32]] = (short) constants[67];
    adjacency[constants[180]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[180];
    row[constants[32]] = (short) constants[59];
    adjacency[constants[98]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[16];
    row[constants[32]] = (short) constants[59];
    adjacency[constants[17]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[18];
    row[constants[32]] = (short) constants[58];
    adjacency[constants[178]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[178];
    row[constants[32]] = (short) constants[99];
    adjacency[constants[18]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[100];
    row[constants[32]] = (short) constants[18];
    adjacency[constants[99]] = row;
    row = new short[constants[30]];
    row[constants[2]] = (short) constants[99];
    row[constants[32]] = (short) constants[60];
    row[constants[1]] = (short) constants[32];
    row[constants[33]] = (short) constants[133];
    row[constants[3]] = (short) constants[47];
    row[constants[5]] = (short) constants[50];
    row[constants[6]] = (short) constants[121];
    row[constants[7]] = (short) constants[88];
    row[constants[8]] = (short) constants[84];
    row[constants[34]] = (short) constants[156];
    row[constants[27]] = (short) constants[110];
    row[constants[28]] = (short) constants[83];
    row[constants[0]] = (short) constants[36];
    adjacency[constants[100]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[32];
    adjacency[constants[19]] = row;
    // Rows sized constants[2] receive no writes here. Unlike a slot that is never assigned, these
    // entries are non-null arrays.
    adjacency[constants[20]] = new short[constants[2]];
    adjacency[constants[21]] = new short[constants[2]];
    adjacency[constants[42]] = new short[constants[2]];
    adjacency[constants[22]] = new short[constants[2]];
    adjacency[constants[23]] = new short[constants[2]];
    adjacency[constants[35]] = new short[constants[2]];
    row = new short[constants[33]];
    row[constants[2]] = (short) constants[135];
    row[constants[32]] = (short) constants[74];
    row[constants[1]] = (short) constants[75];
    adjacency[constants[36]] = row;
    // Three chains leave constants[36] through constants[135], [74] and [75] and meet at
    // constants[187]. That last row receives no entries.
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[36];
    row[constants[32]] = (short) constants[101];
    adjacency[constants[135]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[36];
    row[constants[32]] = (short) constants[102];
    adjacency[constants[74]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[36];
    row[constants[32]] = (short) constants[185];
    adjacency[constants[75]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[135];
    row[constants[32]] = (short) constants[103];
    adjacency[constants[101]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[74];
    row[constants[32]] = (short) constants[95];
    adjacency[constants[102]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[75];
    row[constants[32]] = (short) constants[186];
    adjacency[constants[185]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[101];
    row[constants[32]] = (short) constants[187];
    adjacency[constants[103]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[102];
    row[constants[32]] = (short) constants[187];
    adjacency[constants[95]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[185];
    row[constants[32]] = (short) constants[187];
    adjacency[constants[186]] = row;
    adjacency[constants[187]] = new short[constants[2]];
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[48];
    adjacency[constants[47]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[47];
    row[constants[32]] = (short) constants[49];
    adjacency[constants[48]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[48];
    adjacency[constants[49]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[115];
    adjacency[constants[50]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[50];
    row[constants[32]] = (short) constants[117];
    adjacency[constants[115]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[115];
    row[constants[32]] = (short) constants[51];
    adjacency[constants[117]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[117];
    adjacency[constants[51]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[76];
    row[constants[32]] = (short) constants[54];
    adjacency[constants[52]] = row;
    row = new short[constants[3]];
    row[constants[2]] = (short) constants[52];
    row[constants[32]] = (short) constants[188];
    row[constants[1]] = (short) constants[77];
    row[constants[33]] = (short) constants[78];
    adjacency[constants[76]] = row;
    // These three rows are identical. The nodes at constants[77], [188] and [78] each link back to
    // constants[76] and on to constants[72], and both of those list all three.
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[76];
    row[constants[32]] = (short) constants[72];
    adjacency[constants[77]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[76];
    row[constants[32]] = (short) constants[72];
    adjacency[constants[188]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[76];
    row[constants[32]] = (short) constants[72];
    adjacency[constants[78]] = row;
    row = new short[constants[3]];
    row[constants[2]] = (short) constants[188];
    row[constants[32]] = (short) constants[78];
    row[constants[1]] = (short) constants[120];
    row[constants[33]] = (short) constants[77];
    adjacency[constants[72]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[72];
    row[constants[32]] = (short) constants[112];
    adjacency[constants[120]] = row;
    row = new short[constants[33]];
    row[constants[2]] = (short) constants[105];
    row[constants[32]] = (short) constants[104];
    row[constants[1]] = (short) constants[79];
    adjacency[constants[121]] = row;
    // Same shape as the block above: constants[104], [105] and [79] each link to constants[121]
    // and constants[80], which both list all three.
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[121];
    row[constants[32]] = (short) constants[80];
    adjacency[constants[104]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[121];
    row[constants[32]] = (short) constants[80];
    adjacency[constants[105]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[121];
    row[constants[32]] = (short) constants[80];
    adjacency[constants[79]] = row;
    row = new short[constants[33]];
    row[constants[2]] = (short) constants[104];
    row[constants[32]] = (short) constants[105];
    row[constants[1]] = (short) constants[79];
    adjacency[constants[80]] = row;
    adjacency[constants[81]] = new short[constants[2]];
    adjacency[constants[73]] = new short[constants[2]];
    // constants[82] and constants[83] list only each other.
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[83];
    adjacency[constants[82]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[82];
    adjacency[constants[83]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[89];
    adjacency[constants[88]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[88];
    row[constants[32]] = (short) constants[53];
    adjacency[constants[89]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[89];
    adjacency[constants[53]] = row;
    adjacency[constants[24]] = new short[constants[2]];
    adjacency[constants[25]] = new short[constants[2]];
    adjacency[constants[106]] = new short[constants[2]];
    row = new short[constants[3]];
    row[constants[2]] = (short) constants[189];
    row[constants[32]] = (short) constants[190];
    row[constants[1]] = (short) constants[113];
    row[constants[33]] = (short) constants[52];
    adjacency[constants[54]] = row;
    // Same shape again: constants[189], [190] and [113] each link to constants[54] and
    // constants[112], which both list all three.
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[54];
    row[constants[32]] = (short) constants[112];
    adjacency[constants[189]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[54];
    row[constants[32]] = (short) constants[112];
    adjacency[constants[190]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[54];
    row[constants[32]] = (short) constants[112];
    adjacency[constants[113]] = row;
    row = new short[constants[3]];
    row[constants[2]] = (short) constants[113];
    row[constants[32]] = (short) constants[190];
    row[constants[1]] = (short) constants[189];
    row[constants[33]] = (short) constants[120];
    adjacency[constants[112]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[85];
    adjacency[constants[84]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[84];
    row[constants[32]] = (short) constants[86];
    adjacency[constants[85]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[85];
    row[constants[32]] = (short) constants[65];
    adjacency[constants[86]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[86];
    adjacency[constants[65]] = row;
    adjacency[constants[87]] = new short[constants[2]];
    adjacency[constants[26]] = new short[constants[2]];
    adjacency[constants[91]] = new short[constants[2]];
    adjacency[constants[92]] = new short[constants[2]];
    adjacency[constants[107]] = new short[constants[2]];
    // These four nodes link only to constants[109], and constants[109] in turn lists all four.
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[109];
    adjacency[constants[93]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[109];
    adjacency[constants[90]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[109];
    adjacency[constants[108]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[109];
    adjacency[constants[191]] = row;
    row = new short[constants[3]];
    row[constants[2]] = (short) constants[93];
    row[constants[32]] = (short) constants[90];
    row[constants[1]] = (short) constants[108];
    row[constants[33]] = (short) constants[191];
    adjacency[constants[109]] = row;
    // This builds a single chain from constants[110] to constants[196]. Every inner node lists the
    // previous node and then the next one, and the last lists only constants[195].
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[116];
    adjacency[constants[110]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[110];
    row[constants[32]] = (short) constants[118];
    adjacency[constants[116]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[116];
    row[constants[32]] = (short) constants[111];
    adjacency[constants[118]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[118];
    row[constants[32]] = (short) constants[123];
    adjacency[constants[111]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[111];
    row[constants[32]] = (short) constants[192];
    adjacency[constants[123]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[123];
    row[constants[32]] = (short) constants[193];
    adjacency[constants[192]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[192];
    row[constants[32]] = (short) constants[194];
    adjacency[constants[193]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[193];
    row[constants[32]] = (short) constants[195];
    adjacency[constants[194]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[194];
    row[constants[32]] = (short) constants[196];
    adjacency[constants[195]] = row;
    row = new short[constants[32]];
    row[constants[2]] = (short) constants[195];
    adjacency[constants[196]] = row;
    adjacency[constants[174]] = new short[constants[2]];
    adjacency[constants[139]] = new short[constants[2]];
    adjacency[constants[197]] = new short[constants[2]];
    adjacency[constants[198]] = new short[constants[2]];
    adjacency[constants[199]] = new short[constants[2]];
    adjacency[constants[200]] = new short[constants[2]];
    adjacency[constants[201]] = new short[constants[2]];
    adjacency[constants[202]] = new short[constants[2]];
    // The nodes at constants[156], [157] and [158] each list the other two, forming a closed
    // three-node loop.
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[157];
    row[constants[32]] = (short) constants[158];
    adjacency[constants[156]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[156];
    row[constants[32]] = (short) constants[158];
    adjacency[constants[157]] = row;
    row = new short[constants[1]];
    row[constants[2]] = (short) constants[157];
    row[constants[32]] = (short) constants[156];
    adjacency[constants[158]] = row;
    startState = constants[132];
    // Both flags are true exactly when constants[2] is nonzero.
    debugMode = (constants[2] != 0);
    notifyPending = (constants[2] != 0);
    lock = new Object();
    // This array has one slot per node, the same length as adjacency.
    blobs = new byte[constants[177]][];
    // Load one data resource per node; a missing resource leaves its entry null.
    for (int i = constants[2]; i < constants[177]; i++) {
      InputStream inputStream1 = null;
      try {
        inputStream1 = "".getClass()
            .getResourceAsStream(labelString.concat(String.valueOf(i)));
        // blobs[i] is assigned only after available() returns. A null stream or a failure at that
        // point leaves the slot null, while a failure in read() afterwards leaves an array that
        // read() may have filled only in part.
        blobs[i] = new byte[inputStream1.available()];
        inputStream1.read(blobs[i]);
        inputStream1.close();
      } catch (Exception exception1) {
      } finally {
        // The stream is closed once on success and again here. This inner catch absorbs the second
        // close and the null stream left by a lookup that found nothing.
        try {
          inputStream1.close();
        } catch (Exception exception2) {
        }
      }
    }
    // Both image arrays have constants[6] slots, and every slot starts null.
    normalImages = new Image[constants[6]];
    altTileImages = new Image[constants[6]];
  }
}
