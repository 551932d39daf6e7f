/*
 * Holds a game's shared map state as static fields and sets it up once, when the class is
 * initialised. The static block first calls initFields and initConstants, then reads every number
 * it needs from constants2. It builds adjacency, a directed graph in which each node's row is a
 * short array of neighbour node ids. It allocates per-node arrays for distances, predecessors and
 * loaded flags, all the same length as that graph. Finally it reads one binary resource per node
 * index into chunks and allocates two empty image-frame arrays.
 */
package game9;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Has only static members, so one copy of this state exists, and it is ready as soon as the class
 * has been initialised.
 */
public final class TileMap
{
  private static Image backgroundImage;
  private static int stateCode;
  private static int bonus;
  private static int deltaY;
  public static int cursorX;
  public static int offsetY;
  /**
   * Its length is constants2[1], the same entry that sets cellSize. The static block fills only
   * the two slots at constants2[2] and constants2[32], so both of those indices must be below that
   * length.
   */
  private static int[] gridSteps;
  private static String imageSuffix;
  public static String[] labels;
  /**
   * One slot per node, the same length as adjacency. Every slot starts at zero because the static
   * block never writes into it.
   */
  private static int[] distances;
  private static String overlayImagePrefix;
  /**
   * It is not read by the static block. The numbers the static block uses come from constants2.
   */
  private static String constantsText;
  public static int levelIndex;
  public static byte tileSize;
  public static int mapWidth;
  private static int edgeTile;
  private static int queueCount;
  /**
   * A fresh instance is created during class initialisation, so the field is non-null once the
   * class has loaded.
   */
  public static SyncHashtable cellMarks;
  private static Image[] frames1;
  public static SyncHashtable pathCallbackB;
  public static int cameraX;
  private static Image altImage;
  /**
   * Declared short, the same element type as the adjacency rows, so it can hold any node id stored
   * in the graph without a cast.
   */
  public static short currentNode;
  private static Image edgeImage;
  private static int[] constants2;
  /**
   * Set in the static block from the same comparison as paused, so the two start with the same
   * value.
   */
  public static boolean notifyPending;
  public static String statusText;
  private static String edgeImageName;
  public static int scrollX;
  /**
   * A plain Object created once in the static block, so every caller that reaches this field sees
   * the same instance.
   */
  private static Object lock;
  private static Image bannerImage;
  private static Image[] frames2;
  private static int pendingAction;
  public static int opState;
  /**
   * Narrowed from an int table entry to a byte, so only the low 8 bits of constants2[114] survive
   * the cast.
   */
  public static byte mode;
  /**
   * Short like currentNode, matching the element type of the adjacency rows.
   */
  public static short targetNode;
  public static char[] tiles;
  public static boolean paused;
  /**
   * One slot per node, parallel to adjacency. It is short because it holds node ids, and its
   * elements stay at the default until written.
   */
  private static short[] previous;
  private static Image mapImage;
  private static String overlayImageName;
  private static int frameTimer;
  private static String altFloorImageName;
  public static int musicTrack;
  public static int sceneId;
  public static int mapMode;
  /**
   * Row i lists the node ids that node i links to, in slot order. Links are one-way: a row may
   * name a node whose own row does not name it back. The row count is constants2[177], shared with
   * loaded, distances, previous and chunks.
   */
  private static short[][] adjacency;
  private static int animPhase;
  private static int tileCount;
  public static int gridWidth;
  private static Image overlayImage;
  public static int lives;
  public static Image altFloorImage;
  /**
   * Parallel to adjacency with one flag per node. All flags start false because the static block
   * never sets any.
   */
  private static boolean[] loaded;
  private static String floorImageName;
  /**
   * Raw bytes of one resource per node index, filled by the loop at the end of the static block.
   * An entry stays null when its resource could not be opened or read.
   */
  private static byte[][] chunks;
  public static int cellSize;
  private static int guardValue;
  public static int mapHeight;
  public static int viewportHeight;
  private static String textKey;
  public static String currentKey;
  private static String spareText;
  /**
   * Created empty during class initialisation.
   */
  public static Vector pendingList;
  public static byte direction;
  private static Image floorImage;
  private static int frameCount;
  /**
   * Must be set before the static block's loading loop, which appends a node index to it. If it is
   * still null, concat throws inside the try for every row, and every chunks entry stays null.
   */
  private static String resourcePrefix;
  public static int[] tileFlags;
  public static int viewWidth;
  private static int counter;
  public static byte phase;
  public static int viewHeight;

  // Builds the node link table and loads the map chunk resources.
  static{
    // These two calls must come first, because every later statement reads constants2 and the
    // loading loop reads resourcePrefix.
    initFields();
    initConstants();
    // Reads constants2 index 114 and stores it narrowed to a byte, so the table must already be at
    // least 115 entries long here.
    mode = (byte) constants2[114];
    currentKey = null;
    statusText = "";
    pendingList = new Vector();
    cellMarks = new SyncHashtable();
    pathCallbackB = new SyncHashtable();
    // cellSize and the length of gridSteps both come from constants2[1], so gridSteps has exactly
    // cellSize slots.
    cellSize = constants2[1];
    gridSteps = new int[constants2[1]];
    gridSteps[constants2[2]] = constants2[175];
    gridSteps[constants2[32]] = constants2[176];
    adjacency = new short[constants2[177]][];
    loaded = new boolean[constants2[177]];
    distances = new int[constants2[177]];
    previous = new short[constants2[177]];

    // Every row below follows the same steps. It is allocated at its link count, filled slot by
    // slot, then stored at its node's index. Both slot indices and node ids come from constants2.
    // The (short) casts keep ids as 16-bit values, so an entry above 32767 would wrap to a
    // negative id. A slot index at or beyond the row's length throws and aborts class
    // initialisation.
    short[] links = new short[constants2[32]];
    // This row links to node constants2[133], but no row in the graph lists constants2[2] as a
    // neighbour, so this node can only be left, never reached.
    links[constants2[2]] = (short) constants2[133];
    adjacency[constants2[2]] = links;

    // Nodes constants2[32], constants2[133] and constants2[100] list one another. All three then
    // list the same nine nodes in the same slot order: constants2[47], [50], [121], [88], [84],
    // [156], [110], [83] and [36]. Each of the three therefore reaches every one of those branches
    // in one step.
    links = new short[constants2[30]];
    links[constants2[2]] = (short) constants2[1];
    links[constants2[32]] = (short) constants2[33];
    links[constants2[1]] = (short) constants2[133];
    links[constants2[33]] = (short) constants2[100];
    links[constants2[3]] = (short) constants2[47];
    links[constants2[5]] = (short) constants2[50];
    links[constants2[6]] = (short) constants2[121];
    links[constants2[7]] = (short) constants2[88];
    links[constants2[8]] = (short) constants2[84];
    links[constants2[34]] = (short) constants2[156];
    links[constants2[27]] = (short) constants2[110];
    links[constants2[28]] = (short) constants2[83];
    links[constants2[0]] = (short) constants2[36];
    adjacency[constants2[32]] = links;

    // A run of two-link rows starts here. Each names its neighbours along a path, such as
    // constants2[1] linking to constants2[6] and constants2[32], and constants2[6] linking back to
    // constants2[1].
    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[6];
    links[constants2[32]] = (short) constants2[32];
    adjacency[constants2[1]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[32];
    links[constants2[32]] = (short) constants2[3];
    adjacency[constants2[33]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[33];
    links[constants2[32]] = (short) constants2[5];
    adjacency[constants2[3]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[7];
    links[constants2[32]] = (short) constants2[3];
    adjacency[constants2[5]] = links;

    // Node constants2[6] has four links. Two lead on along the path, and two lead to
    // constants2[56] and constants2[57], which branch off it.
    links = new short[constants2[3]];
    links[constants2[2]] = (short) constants2[7];
    links[constants2[32]] = (short) constants2[1];
    links[constants2[1]] = (short) constants2[56];
    links[constants2[33]] = (short) constants2[57];
    adjacency[constants2[6]] = links;

    links = new short[constants2[33]];
    links[constants2[2]] = (short) constants2[6];
    links[constants2[32]] = (short) constants2[5];
    links[constants2[1]] = (short) constants2[8];
    adjacency[constants2[7]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[7];
    links[constants2[32]] = (short) constants2[34];
    adjacency[constants2[8]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[8];
    links[constants2[32]] = (short) constants2[27];
    adjacency[constants2[34]] = links;

    links = new short[constants2[34]];
    links[constants2[2]] = (short) constants2[34];
    links[constants2[32]] = (short) constants2[28];
    links[constants2[1]] = (short) constants2[63];
    links[constants2[33]] = (short) constants2[44];
    links[constants2[3]] = (short) constants2[29];
    links[constants2[5]] = (short) constants2[59];
    links[constants2[6]] = (short) constants2[38];
    links[constants2[7]] = (short) constants2[137];
    links[constants2[8]] = (short) constants2[110];
    adjacency[constants2[27]] = links;

    // Nodes constants2[28], constants2[0], constants2[14], constants2[30], constants2[37],
    // constants2[4] and constants2[62] form a chain that joins hub constants2[27] to hub
    // constants2[63].
    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[0];
    links[constants2[32]] = (short) constants2[27];
    adjacency[constants2[28]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[28];
    links[constants2[32]] = (short) constants2[14];
    adjacency[constants2[0]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[14];
    links[constants2[32]] = (short) constants2[37];
    adjacency[constants2[30]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[30];
    links[constants2[32]] = (short) constants2[4];
    adjacency[constants2[37]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[37];
    links[constants2[32]] = (short) constants2[62];
    adjacency[constants2[4]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[4];
    links[constants2[32]] = (short) constants2[63];
    adjacency[constants2[62]] = links;

    links = new short[constants2[34]];
    links[constants2[2]] = (short) constants2[62];
    links[constants2[32]] = (short) constants2[64];
    links[constants2[1]] = (short) constants2[27];
    links[constants2[33]] = (short) constants2[44];
    links[constants2[3]] = (short) constants2[29];
    links[constants2[5]] = (short) constants2[59];
    links[constants2[6]] = (short) constants2[38];
    links[constants2[7]] = (short) constants2[137];
    links[constants2[8]] = (short) constants2[110];
    adjacency[constants2[63]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[63];
    links[constants2[32]] = (short) constants2[66];
    adjacency[constants2[64]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[64];
    links[constants2[32]] = (short) constants2[15];
    adjacency[constants2[66]] = links;

    // Node constants2[56] is listed only by constants2[6] and links only back to it, making it a
    // leaf.
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[6];
    adjacency[constants2[56]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[44];
    links[constants2[32]] = (short) constants2[6];
    adjacency[constants2[57]] = links;

    links = new short[constants2[34]];
    links[constants2[2]] = (short) constants2[58];
    links[constants2[32]] = (short) constants2[57];
    links[constants2[1]] = (short) constants2[27];
    links[constants2[33]] = (short) constants2[63];
    links[constants2[3]] = (short) constants2[29];
    links[constants2[5]] = (short) constants2[59];
    links[constants2[6]] = (short) constants2[38];
    links[constants2[7]] = (short) constants2[137];
    links[constants2[8]] = (short) constants2[110];
    adjacency[constants2[44]] = links;

    // Node constants2[58] leads out of hub member constants2[44] to two further paths, through
    // constants2[178] and constants2[119].
    links = new short[constants2[33]];
    links[constants2[2]] = (short) constants2[44];
    links[constants2[32]] = (short) constants2[178];
    links[constants2[1]] = (short) constants2[119];
    adjacency[constants2[58]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[16];
    links[constants2[32]] = (short) constants2[9];
    adjacency[constants2[114]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[58];
    links[constants2[32]] = (short) constants2[122];
    adjacency[constants2[119]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[133];
    links[constants2[32]] = (short) constants2[119];
    adjacency[constants2[122]] = links;

    links = new short[constants2[30]];
    links[constants2[2]] = (short) constants2[122];
    links[constants2[32]] = (short) constants2[170];
    links[constants2[1]] = (short) constants2[32];
    links[constants2[33]] = (short) constants2[100];
    links[constants2[3]] = (short) constants2[47];
    links[constants2[5]] = (short) constants2[50];
    links[constants2[6]] = (short) constants2[121];
    links[constants2[7]] = (short) constants2[88];
    links[constants2[8]] = (short) constants2[84];
    links[constants2[34]] = (short) constants2[156];
    links[constants2[27]] = (short) constants2[110];
    links[constants2[28]] = (short) constants2[83];
    links[constants2[0]] = (short) constants2[36];
    adjacency[constants2[133]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[133];
    links[constants2[32]] = (short) constants2[134];
    adjacency[constants2[170]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[134];
    links[constants2[32]] = (short) constants2[61];
    adjacency[constants2[155]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[155];
    links[constants2[32]] = (short) constants2[179];
    adjacency[constants2[61]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[29];
    links[constants2[32]] = (short) constants2[61];
    adjacency[constants2[179]] = links;

    links = new short[constants2[34]];
    links[constants2[2]] = (short) constants2[179];
    links[constants2[32]] = (short) constants2[55];
    links[constants2[1]] = (short) constants2[27];
    links[constants2[33]] = (short) constants2[63];
    links[constants2[3]] = (short) constants2[44];
    links[constants2[5]] = (short) constants2[59];
    links[constants2[6]] = (short) constants2[38];
    links[constants2[7]] = (short) constants2[137];
    links[constants2[8]] = (short) constants2[110];
    adjacency[constants2[29]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[55];
    links[constants2[32]] = (short) constants2[70];
    adjacency[constants2[69]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[67];
    links[constants2[32]] = (short) constants2[69];
    adjacency[constants2[70]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[70];
    links[constants2[32]] = (short) constants2[180];
    adjacency[constants2[67]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[45];
    links[constants2[32]] = (short) constants2[114];
    adjacency[constants2[9]] = links;

    // Node constants2[45] links only back to constants2[9], so it ends the path that runs through
    // constants2[114] and constants2[9].
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[9];
    adjacency[constants2[45]] = links;

    links = new short[constants2[34]];
    links[constants2[2]] = (short) constants2[98];
    links[constants2[32]] = (short) constants2[17];
    links[constants2[1]] = (short) constants2[27];
    links[constants2[33]] = (short) constants2[63];
    links[constants2[3]] = (short) constants2[44];
    links[constants2[5]] = (short) constants2[29];
    links[constants2[6]] = (short) constants2[38];
    links[constants2[7]] = (short) constants2[137];
    links[constants2[8]] = (short) constants2[110];
    adjacency[constants2[59]] = links;

    // Nodes constants2[60], constants2[127], constants2[128] and constants2[136] each have three
    // links. They tie constants2[100] to hub members constants2[38] and constants2[137] and to the
    // leaves constants2[97], constants2[138] and constants2[96].
    links = new short[constants2[33]];
    links[constants2[2]] = (short) constants2[100];
    links[constants2[32]] = (short) constants2[136];
    links[constants2[1]] = (short) constants2[127];
    adjacency[constants2[60]] = links;

    links = new short[constants2[33]];
    links[constants2[2]] = (short) constants2[60];
    links[constants2[32]] = (short) constants2[97];
    links[constants2[1]] = (short) constants2[128];
    adjacency[constants2[127]] = links;

    links = new short[constants2[33]];
    links[constants2[2]] = (short) constants2[181];
    links[constants2[32]] = (short) constants2[127];
    links[constants2[1]] = (short) constants2[38];
    adjacency[constants2[128]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[138];
    links[constants2[32]] = (short) constants2[128];
    adjacency[constants2[181]] = links;

    links = new short[constants2[34]];
    links[constants2[2]] = (short) constants2[128];
    links[constants2[32]] = (short) constants2[39];
    links[constants2[1]] = (short) constants2[27];
    links[constants2[33]] = (short) constants2[63];
    links[constants2[3]] = (short) constants2[44];
    links[constants2[5]] = (short) constants2[29];
    links[constants2[6]] = (short) constants2[59];
    links[constants2[7]] = (short) constants2[137];
    links[constants2[8]] = (short) constants2[110];
    adjacency[constants2[38]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[38];
    links[constants2[32]] = (short) constants2[40];
    adjacency[constants2[39]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[39];
    links[constants2[32]] = (short) constants2[182];
    adjacency[constants2[40]] = links;

    links = new short[constants2[33]];
    links[constants2[2]] = (short) constants2[96];
    links[constants2[32]] = (short) constants2[60];
    links[constants2[1]] = (short) constants2[183];
    adjacency[constants2[136]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[136];
    links[constants2[32]] = (short) constants2[137];
    adjacency[constants2[183]] = links;

    links = new short[constants2[34]];
    links[constants2[2]] = (short) constants2[183];
    links[constants2[32]] = (short) constants2[10];
    links[constants2[1]] = (short) constants2[27];
    links[constants2[33]] = (short) constants2[63];
    links[constants2[3]] = (short) constants2[44];
    links[constants2[5]] = (short) constants2[29];
    links[constants2[6]] = (short) constants2[59];
    links[constants2[7]] = (short) constants2[38];
    links[constants2[8]] = (short) constants2[110];
    adjacency[constants2[137]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[10];
    links[constants2[32]] = (short) constants2[11];
    adjacency[constants2[184]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[137];
    links[constants2[32]] = (short) constants2[184];
    adjacency[constants2[10]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[141];
    links[constants2[32]] = (short) constants2[184];
    adjacency[constants2[11]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[11];
    links[constants2[32]] = (short) constants2[31];
    adjacency[constants2[141]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[46];
    links[constants2[32]] = (short) constants2[40];
    adjacency[constants2[182]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[12];
    links[constants2[32]] = (short) constants2[182];
    adjacency[constants2[46]] = links;

    // Leaf reached only from constants2[46]. Its single link leads back there.
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[46];
    adjacency[constants2[12]] = links;

    // Row constants2[13] links to constants2[100], but no row lists constants2[13], so this link
    // only ever leads out.
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[100];
    adjacency[constants2[13]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[0];
    links[constants2[32]] = (short) constants2[30];
    adjacency[constants2[14]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[66];
    adjacency[constants2[15]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[17];
    links[constants2[32]] = (short) constants2[114];
    adjacency[constants2[16]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[170];
    links[constants2[32]] = (short) constants2[155];
    adjacency[constants2[134]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[69];
    links[constants2[32]] = (short) constants2[29];
    adjacency[constants2[55]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[181];
    adjacency[constants2[138]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[136];
    adjacency[constants2[96]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[141];
    adjacency[constants2[31]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[127];
    adjacency[constants2[97]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[98];
    links[constants2[32]] = (short) constants2[67];
    adjacency[constants2[180]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[180];
    links[constants2[32]] = (short) constants2[59];
    adjacency[constants2[98]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[16];
    links[constants2[32]] = (short) constants2[59];
    adjacency[constants2[17]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[18];
    links[constants2[32]] = (short) constants2[58];
    adjacency[constants2[178]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[178];
    links[constants2[32]] = (short) constants2[99];
    adjacency[constants2[18]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[100];
    links[constants2[32]] = (short) constants2[18];
    adjacency[constants2[99]] = links;

    links = new short[constants2[30]];
    links[constants2[2]] = (short) constants2[99];
    links[constants2[32]] = (short) constants2[60];
    links[constants2[1]] = (short) constants2[32];
    links[constants2[33]] = (short) constants2[133];
    links[constants2[3]] = (short) constants2[47];
    links[constants2[5]] = (short) constants2[50];
    links[constants2[6]] = (short) constants2[121];
    links[constants2[7]] = (short) constants2[88];
    links[constants2[8]] = (short) constants2[84];
    links[constants2[34]] = (short) constants2[156];
    links[constants2[27]] = (short) constants2[110];
    links[constants2[28]] = (short) constants2[83];
    links[constants2[0]] = (short) constants2[36];
    adjacency[constants2[100]] = links;

    // Row constants2[19] likewise links out to constants2[32], and no row links to it.
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[32];
    adjacency[constants2[19]] = links;

    // These rows are created at length constants2[2] with nothing written into them. That gives
    // each of these nodes a non-null row, and any slot the length allows keeps Java's default
    // value of zero.
    adjacency[constants2[20]] = new short[constants2[2]];
    adjacency[constants2[21]] = new short[constants2[2]];
    adjacency[constants2[42]] = new short[constants2[2]];
    adjacency[constants2[22]] = new short[constants2[2]];
    adjacency[constants2[23]] = new short[constants2[2]];
    adjacency[constants2[35]] = new short[constants2[2]];

    // Node constants2[36] fans out to constants2[135], constants2[74] and constants2[75]. Each of
    // these links back to constants2[36] and on down its own two-step branch. All three branches
    // end at constants2[187].
    links = new short[constants2[33]];
    links[constants2[2]] = (short) constants2[135];
    links[constants2[32]] = (short) constants2[74];
    links[constants2[1]] = (short) constants2[75];
    adjacency[constants2[36]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[36];
    links[constants2[32]] = (short) constants2[101];
    adjacency[constants2[135]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[36];
    links[constants2[32]] = (short) constants2[102];
    adjacency[constants2[74]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[36];
    links[constants2[32]] = (short) constants2[185];
    adjacency[constants2[75]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[135];
    links[constants2[32]] = (short) constants2[103];
    adjacency[constants2[101]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[74];
    links[constants2[32]] = (short) constants2[95];
    adjacency[constants2[102]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[75];
    links[constants2[32]] = (short) constants2[186];
    adjacency[constants2[185]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[101];
    links[constants2[32]] = (short) constants2[187];
    adjacency[constants2[103]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[102];
    links[constants2[32]] = (short) constants2[187];
    adjacency[constants2[95]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[185];
    links[constants2[32]] = (short) constants2[187];
    adjacency[constants2[186]] = links;

    // Where the three branches from constants2[36] meet. Its row is created without links, so this
    // node has no onward link.
    adjacency[constants2[187]] = new short[constants2[2]];

    // Node constants2[47] heads a three-node path that ends at constants2[49], and each step links
    // back. The rows that follow build the same kind of path from constants2[50] through
    // constants2[115] and constants2[117] to constants2[51].
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[48];
    adjacency[constants2[47]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[47];
    links[constants2[32]] = (short) constants2[49];
    adjacency[constants2[48]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[48];
    adjacency[constants2[49]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[115];
    adjacency[constants2[50]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[50];
    links[constants2[32]] = (short) constants2[117];
    adjacency[constants2[115]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[115];
    links[constants2[32]] = (short) constants2[51];
    adjacency[constants2[117]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[117];
    adjacency[constants2[51]] = links;

    // Nodes constants2[52], [76], [72], [120], [112] and [54] form a ring. Between constants2[76]
    // and constants2[72] sit three parallel nodes, constants2[188], [77] and [78], and each links
    // to both ends. Between constants2[112] and constants2[54] sit three more, constants2[189],
    // [190] and [113]. No row outside the ring lists any of its nodes.
    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[76];
    links[constants2[32]] = (short) constants2[54];
    adjacency[constants2[52]] = links;

    links = new short[constants2[3]];
    links[constants2[2]] = (short) constants2[52];
    links[constants2[32]] = (short) constants2[188];
    links[constants2[1]] = (short) constants2[77];
    links[constants2[33]] = (short) constants2[78];
    adjacency[constants2[76]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[76];
    links[constants2[32]] = (short) constants2[72];
    adjacency[constants2[77]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[76];
    links[constants2[32]] = (short) constants2[72];
    adjacency[constants2[188]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[76];
    links[constants2[32]] = (short) constants2[72];
    adjacency[constants2[78]] = links;

    links = new short[constants2[3]];
    links[constants2[2]] = (short) constants2[188];
    links[constants2[32]] = (short) constants2[78];
    links[constants2[1]] = (short) constants2[120];
    links[constants2[33]] = (short) constants2[77];
    adjacency[constants2[72]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[72];
    links[constants2[32]] = (short) constants2[112];
    adjacency[constants2[120]] = links;

    // Node constants2[121] fans out to constants2[105], constants2[104] and constants2[79]. Each
    // links back to constants2[121] and on to constants2[80], and constants2[80] lists all three.
    links = new short[constants2[33]];
    links[constants2[2]] = (short) constants2[105];
    links[constants2[32]] = (short) constants2[104];
    links[constants2[1]] = (short) constants2[79];
    adjacency[constants2[121]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[121];
    links[constants2[32]] = (short) constants2[80];
    adjacency[constants2[104]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[121];
    links[constants2[32]] = (short) constants2[80];
    adjacency[constants2[105]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[121];
    links[constants2[32]] = (short) constants2[80];
    adjacency[constants2[79]] = links;

    links = new short[constants2[33]];
    links[constants2[2]] = (short) constants2[104];
    links[constants2[32]] = (short) constants2[105];
    links[constants2[1]] = (short) constants2[79];
    adjacency[constants2[80]] = links;

    adjacency[constants2[81]] = new short[constants2[2]];
    adjacency[constants2[73]] = new short[constants2[2]];

    // Nodes constants2[82] and constants2[83] each list only the other, so once inside this pair
    // there is no way back to the node constants2[83] was entered from.
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[83];
    adjacency[constants2[82]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[82];
    adjacency[constants2[83]] = links;

    // Path constants2[88] to constants2[89] to constants2[53], with links back along the way
    // except from constants2[88] itself.
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[89];
    adjacency[constants2[88]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[88];
    links[constants2[32]] = (short) constants2[53];
    adjacency[constants2[89]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[89];
    adjacency[constants2[53]] = links;

    adjacency[constants2[24]] = new short[constants2[2]];
    adjacency[constants2[25]] = new short[constants2[2]];
    adjacency[constants2[106]] = new short[constants2[2]];

    links = new short[constants2[3]];
    links[constants2[2]] = (short) constants2[189];
    links[constants2[32]] = (short) constants2[190];
    links[constants2[1]] = (short) constants2[113];
    links[constants2[33]] = (short) constants2[52];
    adjacency[constants2[54]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[54];
    links[constants2[32]] = (short) constants2[112];
    adjacency[constants2[189]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[54];
    links[constants2[32]] = (short) constants2[112];
    adjacency[constants2[190]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[54];
    links[constants2[32]] = (short) constants2[112];
    adjacency[constants2[113]] = links;

    links = new short[constants2[3]];
    links[constants2[2]] = (short) constants2[113];
    links[constants2[32]] = (short) constants2[190];
    links[constants2[1]] = (short) constants2[189];
    links[constants2[33]] = (short) constants2[120];
    adjacency[constants2[112]] = links;

    // Path constants2[84] to constants2[85] to constants2[86] to constants2[65], linked back step
    // by step.
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[85];
    adjacency[constants2[84]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[84];
    links[constants2[32]] = (short) constants2[86];
    adjacency[constants2[85]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[85];
    links[constants2[32]] = (short) constants2[65];
    adjacency[constants2[86]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[86];
    adjacency[constants2[65]] = links;

    adjacency[constants2[87]] = new short[constants2[2]];
    adjacency[constants2[26]] = new short[constants2[2]];
    adjacency[constants2[91]] = new short[constants2[2]];
    adjacency[constants2[92]] = new short[constants2[2]];
    adjacency[constants2[107]] = new short[constants2[2]];

    // Nodes constants2[93], [90], [108] and [191] each link only to constants2[109], and
    // constants2[109] lists all four back. No other row reaches this star.
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[109];
    adjacency[constants2[93]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[109];
    adjacency[constants2[90]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[109];
    adjacency[constants2[108]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[109];
    adjacency[constants2[191]] = links;

    links = new short[constants2[3]];
    links[constants2[2]] = (short) constants2[93];
    links[constants2[32]] = (short) constants2[90];
    links[constants2[1]] = (short) constants2[108];
    links[constants2[33]] = (short) constants2[191];
    adjacency[constants2[109]] = links;

    // From here a single chain runs from constants2[110] through constants2[116], [118], [111],
    // [123], [192], [193], [194] and [195] to constants2[196]. Each row except the first links
    // back to the previous node.
    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[116];
    adjacency[constants2[110]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[110];
    links[constants2[32]] = (short) constants2[118];
    adjacency[constants2[116]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[116];
    links[constants2[32]] = (short) constants2[111];
    adjacency[constants2[118]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[118];
    links[constants2[32]] = (short) constants2[123];
    adjacency[constants2[111]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[111];
    links[constants2[32]] = (short) constants2[192];
    adjacency[constants2[123]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[123];
    links[constants2[32]] = (short) constants2[193];
    adjacency[constants2[192]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[192];
    links[constants2[32]] = (short) constants2[194];
    adjacency[constants2[193]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[193];
    links[constants2[32]] = (short) constants2[195];
    adjacency[constants2[194]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[194];
    links[constants2[32]] = (short) constants2[196];
    adjacency[constants2[195]] = links;

    links = new short[constants2[32]];
    links[constants2[2]] = (short) constants2[195];
    adjacency[constants2[196]] = links;

    // These rows are also left without written links, so every slot in them stays zero.
    adjacency[constants2[174]] = new short[constants2[2]];
    adjacency[constants2[139]] = new short[constants2[2]];
    adjacency[constants2[197]] = new short[constants2[2]];
    adjacency[constants2[198]] = new short[constants2[2]];
    adjacency[constants2[199]] = new short[constants2[2]];
    adjacency[constants2[200]] = new short[constants2[2]];
    adjacency[constants2[201]] = new short[constants2[2]];
    adjacency[constants2[202]] = new short[constants2[2]];

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[157];
    links[constants2[32]] = (short) constants2[158];
    adjacency[constants2[156]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[156];
    links[constants2[32]] = (short) constants2[158];
    adjacency[constants2[157]] = links;

    links = new short[constants2[1]];
    links[constants2[2]] = (short) constants2[157];
    links[constants2[32]] = (short) constants2[156];
    adjacency[constants2[158]] = links;

    mapWidth = constants2[132];
    // Both flags come from the same comparison of constants2[2] with zero, so they always start
    // equal.
    notifyPending = constants2[2] != 0;
    paused = constants2[2] != 0;
    lock = new Object();
    // One byte array per node index, using the same constants2[177] length as adjacency.
    chunks = new byte[constants2[177]][];
    for (int row = constants2[2]; row < constants2[177]; ++row) {
      InputStream stream = null;
      try {
        // The name is resourcePrefix followed by the decimal row number, so row 7 loads
        // resourcePrefix + "7". The lookup goes through Class.getResourceAsStream on the String
        // class and follows that method's rules for relative and absolute names.
        stream = "".getClass().getResourceAsStream(resourcePrefix.concat(String.valueOf(row)));
        // The buffer is sized from available() and then filled by a single read call into it.
        chunks[row] = new byte[stream.available()];
        stream.read(chunks[row]);
        // Closing here is the normal path once the bytes have been read.
        stream.close();
      } catch (Exception e) {
      } finally {
        try {
          stream.close();
        } catch (Exception ignored) {}
      }
    }
    // Both frame arrays get the same length, constants2[6], and every slot starts null.
    frames1 = new Image[constants2[6]];
    frames2 = new Image[constants2[6]];
  }
}
