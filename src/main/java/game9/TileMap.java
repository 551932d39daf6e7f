package game9;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/*
 * Holds a game's shared map state as static fields and sets it up once, when the class is
 * initialised. The static block first calls initStrings and initConstants, then reads every number
 * it needs from constants2. It builds adjacency, a directed graph in which each node's row is a
 * short array of neighbour node ids. It allocates per-node arrays for distances, predecessors and
 * loaded flags, all the same length as that graph. Finally it reads one binary resource per node
 * index into chunks and allocates two empty image-frame arrays.
 */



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
  /**
   * Narrowed from an int table entry to a byte, so only the low 8 bits of constants2[114] survive
   * the cast.
   */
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
   * Short like currentNode, matching the element type of the adjacency rows.
   */
  public static short targetNode;
  public static char[] tiles;
  public static boolean paused;
  /**
   * One slot per node, parallel to adjacency. It is short because it holds node ids, and its
   * elements stay at the default until written.
   */
  public static short[] previous;
  public static Image mapImage;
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
    initStrings();
    initConstants();
    // constants2 and constPool name the constants table too.
    constants2 = constPool = TileMap.constants;
    // Reads constants2 index 114 and stores it narrowed to a byte, so the table must already be at
    // least 115 entries long here.
    tileSize = (byte) constants2[114];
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
        // The buffer is sized from available() and then filled whole.
        chunks[row] = new byte[stream.available()];
        new DataInputStream(stream).readFully(chunks[row]);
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


    /*
     * Holds the map of the current node and works with it. loadTiles unpacks a row-major grid of tile
     * bytes from mapData[currentNode], and tileAt reads that grid. render draws a framed minimap image
     * with blinking markers for actors, the player, waypoints and units. The other methods search map
     * coordinates for an open position, step a unit toward a waypoint, or wait on a shared lock. All
     * state is static, so setViewport and loadTiles must run before render and tileAt give useful
     * results.
     */
    public static int mapWidth2;
    public static SyncHashtable table;
    /**
     * Row-major grid of mapWidth * mapHeight tile codes, rebuilt by loadTiles whenever the node
     * changes.
     */
    private static short[] shortValues;
    public static int offsetX;
    private static boolean[] flags;
    private static int guard;
    public static int mapHeight2;

    /**
     * Index is y * mapWidth + x, so with mapWidth 10, (3, 2) reads tiles[23]; an index past either
     * end of the array, or a null grid, throws and yields consts[152] instead.
     */
    private static int tileAt(int x, int y) {
            if (guard != guard) {
                    // junk: unreachable (never true)
            }
        try {
            return tiles[y * mapWidth + x];
        } catch (Exception _ex) {
            return constants[152];
        }
    }

    /**
     * Draws nothing unless the screen is wider than consts[144]; every drawing step below depends
     * on the translate set up first.
     */
    public static final void render(ScaledGraphics gg) {
            if (guard != guard) {
                    // junk: unreachable (never true)
            }
        if (MainCanvas.screenWidth > constants[144]) {
            Trig.recenter(gg);
            gg.translate(offsetX + constants[32], offsetY + constants[1]);
            gg.setColor(constants[2]);
            gg.fillRect(constants[145], constants[145], viewWidth + constants[1],  viewHeight);
            gg.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
            // Each pass draws one rectangle from frameColors, and each later one is shrunk by the
            // shifted border value, so the frame reads as nested outlines.
            for (int border = constants[2]; border < constants[1]; border++) {
                gg.setColor(gridSteps[border]);
                gg.drawRect(border - constants[1],border - constants[1], viewWidth + constants[1] - (border << constants[32]), viewHeight - (border << constants[32]));
            }
            gg.setClip(constants[2],constants[2], viewWidth - constants[1], viewHeight - constants[33]);
            // The image is shifted by the scroll offsets only when it is larger than the viewport;
            // a smaller map is drawn unshifted at the origin.
            if (ScaledGraphics.getImageWidth(mapImage) > viewWidth || ScaledGraphics.getImageHeight(mapImage) > viewHeight) {
                gg.translate(-cameraX, -animPhase);
            }
            gg.drawImage(mapImage,constants[2], constants[2],constants[2]);
            Actor act;
            int idx;
            // actor markers, clamped to the visible area and blinking
            for (idx = constants[2]; idx < BaseTask.actors.size(); idx++) {
                act = (Actor) BaseTask.actors.elementAt(idx);
                // World positions are divided by consts[0] to get map-image pixels; the four
                // clamps below pin off-screen actors to the nearest edge of the visible window
                // instead of hiding them.
                int x2 = act.posX / constants[0];
                int y2 = act.posY / constants[0];
                if (x2 < cameraX) {
                    x2 = cameraX;
                }
                if (y2 < animPhase) {
                    y2 = animPhase;
                }
                if (x2 > cameraX + viewWidth) {
                    x2 = cameraX + viewWidth;
                }
                if (y2 > animPhase + viewHeight) {
                    y2 = animPhase + viewHeight;
                }
                {
                    // Markers show for the part of each consts[27]-frame cycle where the remainder
                    // is below consts[8], which makes them blink.
                    boolean blinkOn = MainCanvas.frameCount % constants[27] < constants[8];
                    if (blinkOn) {
                        gg.setColor(constants[146]);
                        // A square of size consts[5] is drawn in consts[146], then a smaller
                        // consts[33] square is drawn over it, leaving an outline around a fill
                        // colour.
                        gg.fillRect(x2- constants[1], y2 - constants[1], constants[5], constants[5]);
                        ScaledGraphics target = gg;
                        
                        int color;
                        // The fill colour follows act.status: consts[32] and consts[1] each have
                        // their own colour, and any other status falls back to consts[149].
                        if (act.status == constants[32]) {
                            color = constants[147];
                        } else if (act.status == constants[1]) {
                            color = constants[148];
                        } else {
                            color = constants[149];
                        }

                        target.setColor(color);
                        gg.fillRect(x2 - constants[32], y2 - constants[32], constants[33], constants[33]);
                    }
                }
            }
            // The player marker is neither clamped nor blinking, so it is drawn on every frame at
            // its unscaled-down position.
            int x3 = Unit.getInstance().locX / constants[0];
            int y3 = Unit.getInstance().locY / constants[0];
            gg.setColor(constants[146]);
            gg.fillRect(x3 - constants[1], y3 - constants[1], constants[5], constants[5]);
            gg.setColor(constants[150]);
            gg.fillRect(x3 - constants[32], y3 - constants[32], constants[33], constants[33]);
            {
                boolean showWaypoints = Console.showWaypoints;
                if (showWaypoints) {
                    // The waypoint lists come from Console and are picked by currentNode; the
                    // selected index gets an extra outer square.
                    for (idx = constants[2]; idx < Console.waypointX[currentNode].size(); idx++) {
                        int x4 = ((Integer) Console.waypointX[currentNode].elementAt(idx)).intValue()/constants[0];
                        int y4 = ((Integer) Console.waypointY[currentNode].elementAt(idx)).intValue()/constants[0];
                        {
                            boolean selected = Console.selectedWaypoint == idx;
                            if (selected) {
                                gg.setColor(constants[146]);
                                gg.fillRect(x4 - constants[1],y4 - constants[1],constants[5], constants[5]);
                            }
                        }
                        gg.setColor(constants[146]);
                        gg.fillRect(x4 - constants[32], y4 - constants[32], constants[33], constants[33]);
                    }
                }
            }
            Item3 tag;
            for (idx = constants[2]; idx < World.units.size(); idx++) {
                tag = (Item3) World.units.elementAt(idx);
                // Units with no zone are skipped, and so is the player's own zone, which already
                // has its marker above.
                if (tag.zone != null && tag.zone != Unit.getInstance()) {
                    int x5 = tag.zone.locX / constants[0];
                    int y5 = tag.zone.locY / constants[0];
                    if (x5 < cameraX) {
                        x5 = cameraX;
                    }
                    if (y5 < animPhase) {
                        y5 = animPhase;
                    }
                    if (x5 > cameraX + viewWidth) {
                        x5 = cameraX + viewWidth;
                    }
                    if (y5 > animPhase + viewHeight) {
                        y5 = animPhase + viewHeight;
                    }
                    {
                        boolean blinkOn = MainCanvas.frameCount % constants[27] < constants[8];
                        if (blinkOn) {
                            gg.setColor(constants[146]);
                            gg.fillRect(x5 - constants[1], y5 - constants[1], constants[5], constants[5]);
                            gg.setColor(constants[151]);
                            gg.fillRect(x5 - constants[32], y5 - constants[32], constants[33], constants[33]);
                        }
                    }
                }
            }
            // The recenter call resets the translation before the touch overlay is drawn in screen
            // space at the viewport origin.
            Trig.recenter(gg);
            if (MainCanvas.touchSupported) {
                gg.drawImage(World.mapOverlay, offsetX - constants[32], offsetY, constants[2]);
            }
        }
    }

    public static int snapToWalkable(int x, int y) {
        if (guard != guard) {
            ;
        }

        // The search runs only when the flag bits consts[172] are set at consts[62] above y;
        // otherwise y comes back unchanged.
        if ((getTileFlags2(x, y - constants[62]) & constants[172]) != 0) {
            y = alignToTile(y);

            // search upwards first, then downwards, for a free row
            for (int offset = constants[114]; offset < constants[173]; offset += 24) {
                int tileFlags = getTileFlags2(x, y - offset);
                if (y - offset > 0 && (tileFlags & constants[172]) == 0) {
                    return y - offset + constants[114];
                }
            }

            // Downward offsets are tried only after every upward one fails. If none is inside
            // mapHeight2 and clear, the aligned y is returned.
            for (int offset = constants[114]; offset < constants[54]; offset += 24) {
                int tileFlags = getTileFlags2(x, y + offset);
                if (y + offset < mapHeight2 && (tileFlags & constants[172]) == 0) {
                    return y + offset;
                }
            }
        }

        return y;
    }

    public static boolean isWalkable(int id) {
        if (guard != guard) {
            ;
        }

        // An id in this set yields consts[32] != 0 and any other id yields consts[2] != 0.
        // Membership is plain equality, so the order of the tests does not matter.
        if (id == constants[47] || id == constants[48] || id == constants[49] || id == constants[50] || id == constants[115] || id == constants[117] || id == constants[51] || id == constants[121] || id == constants[104] || id == constants[105] || id == constants[79] || id == constants[80] || id == constants[88] || id == constants[89] || id == constants[53]|| id == constants[84] || id == constants[85] || id == constants[86] || id == constants[65] || id == constants[156] || id == constants[157] || id == constants[158]) {
            return  constants[32] != 0;
        } else {
            return  constants[2] != 0;
        }
    }

    public static void waitBriefly() {
        if (guard != guard) {
            ;
        }

        // The flag is raised under the lock just before the wait, so it is already set by the time
        // the thread waits. The wait ends on a notify on lock or after the fixed timeout, and an
        // interruption is ignored.
        synchronized(lock) {
            notifyPending =  constants[32] != 0;
            try {
                lock.wait(5000L);
            } catch (InterruptedException ignored) {
                ;
            }

        }
    }

    /**
     * Stores the screen origin and size that render uses for its translate, its clip and its
     * marker clamping; it must be called before render draws anything sensible.
     */
    public static void setViewport(int x, int y, int width, int height) {
        if (guard != guard) {
            ;
        }

        viewWidth = width;
        viewHeight = height;
        offsetX = x;
        offsetY = y;
    }

    public static void moveToWaypoint(int index) {
        if (guard != guard) {
            ;
        }

        // The index must be valid for waypoints. The target starts at the rectangle's top-left and
        // is moved beside it depending on which map edge it lies on.
        Rect rect = (Rect)pendingList.elementAt(index);
        int targetX = rect.left;
        int targetY = rect.top;
        // If the rectangle is away from the top and bottom edges, the target is put on the side
        // facing the map centre. When the rectangle spans the horizontal midpoint, neither branch
        // matches and the top-left is kept.
        if (rect.top != 0 && rect.bottom < mapHeight2 - constants[114]) {
            if (rect.right <= mapWidth2 / constants[1]) {
                targetX = rect.right + constants[0];
                targetY = rect.bottom;
            } else if (rect.left >= mapWidth2 / constants[1]) {
                targetX = rect.left - constants[0];
                targetY = rect.bottom;
            }
        } else if (rect.bottom <= mapHeight2 / constants[1]) {
            targetX = (rect.right + rect.left) / constants[1];
            targetY = rect.bottom + constants[114];
        } else if (rect.top >= mapHeight2 / constants[1]) {
            targetX = (rect.right + rect.left) / constants[1] + constants[114];
            targetY = rect.bottom - constants[137];
        }

        // Three nodes move the cursor rather than the unit. In every case a short pause follows,
        // then a signal packet.
        if (currentNode != constants[88] && currentNode != constants[89] && currentNode != constants[53]) {
            Unit.moveTo(targetX, targetY);
        } else {
            Unit.moveCursorTo(targetX, targetY);
        }

        GameRuntime.sleepFor(10L);
        PacketSender.getInstance().sendBareSignal();
    }

    private static boolean findOpenTile(int x, int y, int direction, int[] result) {
        if (guard != guard) {
            ;
        }

        // Scans up to consts[5] rows, stepping consts[114] in the given direction, and skips rows
        // outside 0..mapHeight2.
        for (int row = constants[2]; row < constants[5]; row++) {
            int ty;
            if ((ty = y + direction * row * constants[114]) >= 0 && ty < mapHeight2) {
                // alternate right and left of the start column
                for (int col = constants[2]; col < constants[5]; col++) {
                    // Columns where col % consts[1] is zero step right of x and the rest step
                    // left, each by col * consts[114]; col 0 tests x itself.
                    int tx = col % constants[1] == 0 ? x + col * constants[114] : x - col * constants[114];
                    // A column is accepted only if it lies strictly inside a consts[114] margin
                    // and carries flag consts[1]. result is written only on success, so on failure
                    // it keeps its old contents.
                    if (tx > constants[114] && tx < mapWidth2 - constants[114] && hasTileFlag(tx, ty, constants[1])) {
                        result[constants[2]] = tx;
                        result[constants[32]] = ty;
                        return  constants[32] != 0;
                    }
                }
            }
        }

        return  constants[2] != 0;
    }

    /**
     * Same handshake as waitBriefly, but the caller chooses the timeout.
     */
    public static void waitFor(long timeout) {
        if (guard != guard) {
            ;
        }

        synchronized(lock) {
            notifyPending =  constants[32] != 0;
            try {
                lock.wait(timeout);
            } catch (InterruptedException ignored) {
                ;
            }

        }
    }

    public static void loadTiles() {
        if (guard != guard) {
            ;
        }

        // Reads the header and tiles for the current node; currentNode must index an entry of
        // mapData.
        ByteArrayInputStream stream = new ByteArrayInputStream(chunks[currentNode]);

        try {
            DataInputStream in = new DataInputStream(stream);
            mapWidth = (char)in.readUnsignedByte();
             mapHeight = (char)in.readUnsignedByte();
             // The grid is sized by the bytes left after the header, not by width * height, so
             // extra bytes leave trailing zero tiles.
             tiles = new char[in.available()];

            // If the data is shorter than width * height, readUnsignedByte throws EOFException
            // partway through. The catch then leaves the grid partly filled and tileValues not
            // reallocated.
            for (int i = constants[2]; i < mapWidth * mapHeight; i++) {
                tiles[i] = (char)in.readUnsignedByte();
            }

             tileFlags = new int[tiles.length];
        } catch (IOException e) {
            ;
        }
    }

    public static void spawnEvents() {
        if (guard != guard) {
            ;
        }

        {
            done: {
                boolean even;
                roll: {
                    // The whole test runs only on frames divisible by consts[154], and the long
                    // chain excludes many node ids and ranges. A node that passes this test
                    // returns at once unless it is consts[31].
                    if (MainCanvas.frameCount % constants[154] == 0 && currentNode != 0 && currentNode > constants[3] && (currentNode < constants[62] || currentNode > constants[64]) && (currentNode < constants[114] || currentNode > constants[133]) && currentNode != constants[44] && currentNode != constants[69] && currentNode != constants[70] && currentNode != constants[59]&& currentNode != constants[14] && currentNode != constants[15] && currentNode != constants[134] && currentNode != constants[17] && (currentNode < constants[18] || currentNode > constants[21]) && currentNode != constants[135] && (currentNode < constants[60] || currentNode > constants[39]) && (currentNode < constants[136] || currentNode > constants[137]) && currentNode != constants[13] && (currentNode < constants[138] || currentNode > constants[97]) && currentNode != constants[155] && currentNode != constants[67] && currentNode != constants[10] && currentNode != constants[11] && currentNode != constants[141]) {
                        if (currentNode != constants[31]) {
                            return;
                        }

                        // The roll is even or odd, and an odd roll returns through the check
                        // below. A failed frame or node test uses break done, which skips that
                        // check and falls through to the end.
                        even = Trig.randomRange(constants[2], constants[8]) % constants[1] == 0;
                        break roll;
                    }
                    break done;
                }

                if (!even) {
                    return;
                }
            }
        }
    }



    /*
     * Builds the per-cell flag bits and the prerendered picture of the current tile map, then queues
     * ambient particle effects. All state is static and shared. Callers fill tiles, mapWidth,
     * mapHeight, cellSize, tileSize, the overlay picture and the constants table, then call renderMap
     * with a map type. renderMap first ORs bits into tileFlags based on each cell's tile code and the
     * map type, recording edgeTile along the way. It then paints every cell's tile from the overlay
     * strip into a new mapImage and picks effects from currentNode. Any Exception along the way ends
     * the game.
     */
    /**
     * Holds only static state and one static method, so there is one map at a time and every caller
     * shares these fields.
     */
	/**
	 * Source picture for drawing: tiles stacked vertically, each cellSize by cellSize, with tile n
	 * starting at y = n * cellSize. It must be loaded before renderMap draws.
	 */
	
	/**
	 * Replaced by a new image on every renderMap call. Its pixel size is the map size in cells
	 * times cellSize times ScaledGraphics.scale.
	 */
	
	/**
	 * Keyed by the decimal string of a cell index, so cell 43 is looked up as "43". Any cell with
	 * an entry gets the constants[1] bit whatever its tile. When null, no cell is marked this way.
	 */
	
    /**
     * Pixel size per cell used only to derive mapWidth2 and mapHeight2. It is separate from
     * cellSize, which drives the drawing.
     */
    
    /**
     * Derived on each renderMap call as the map size in cells times tileSize.
     */
    /**
     * Map size in cells. tiles and tileFlags are indexed row-major as y * mapWidth + x, so both
     * must hold at least mapWidth * mapHeight entries.
     */
    
    /**
     * Side of one cell in the drawing calls, and the height of one tile in overlayImage.
     */
    
    /**
     * Chooses which particle effects renderMap queues after drawing; it is only read here.
     */
    
    /**
     * One tile code per cell. The flag rules compare codes with entries of constants, and drawing
     * subtracts constants[32] to get the row in overlayImage.
     */
    
    /**
     * Bit set per cell that renderMap only ORs into. Bits left from a previous map stay unless the
     * caller clears the array first.
     */
    
    /**
     * Lookup table supplying every number renderMap uses: loop starts, the fill colour, tile
     * codes, flag bits and effect arguments. It must be filled before renderMap runs, and indexes
     * up to 140 are read.
     */
    private static int[] constants; 
    
    private static Object storedObject;
    
    /**
     * Written while flagging for three of the map types. When several cells match, the last one in
     * index order wins. For the other map types it keeps its previous value.
     */
    
    
    
    /**
     * Must run after tiles, tileFlags, mapWidth, mapHeight, cellSize, tileSize, overlayImage and
     * constants are set. mapType picks which block of tile rules applies; a value matching none of
     * them leaves only the cellMarks bits.
     */
    public static void renderMap(int mapType)
	  {
		  if (opState != opState)
		  {
	    }
	  
	      // Recomputed on every call so the pixel extents follow the current mapHeight and
	      // tileSize; for example, 15 rows at 16 gives mapHeight2 = 240.
	      mapHeight2 = (mapHeight * tileSize);
	      mapWidth2 = (mapWidth * tileSize);
	      try 
	      {
	        // set the flags of every cell from its tile, depending on the map type
	        for ( int cell = constants[2]; cell < mapWidth * mapHeight; cell++) 
	        {
	          
	          // The cellMarks bit is applied before the tile rules, and since every rule only ORs,
	          // no later rule can remove it.
	          if (
	            cellMarks != null && 
	            cellMarks.lookup(String.valueOf(cell)) != null) 
	          {
	            tileFlags[cell] |= constants[1]; 
	          }
	          
	          // The map-type blocks are separate if statements, not else-if, so each is tested on
	          // every cell. Within a block every rule is also independent, so a tile code listed
	          // in several rules gets all of their bits.
	          if (mapType == constants[5]) 
	          {
	            // Tile codes in this list get the constants[1] bit, the same bit cellMarks sets.
	            if (
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[7]) || 
	              (tiles[cell] == constants[8]) || 
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[10]) || 
	              (tiles[cell] == constants[11]) || 
	              (tiles[cell] == constants[12]) || 
	              (tiles[cell] == constants[13]) || 
	              (tiles[cell] == constants[14]) || 
	              (tiles[cell] == constants[15]) || 
	              (tiles[cell] == constants[16]) || 
	              (tiles[cell] == constants[17]) || 
	              (tiles[cell] == constants[18]) || 
	              (tiles[cell] == constants[19]) || 
	              (tiles[cell] == constants[20]) || 
	              (tiles[cell] == constants[21]) || 
	              (tiles[cell] == constants[22]) || 
	              (tiles[cell] == constants[23]) || 
	              (tiles[cell] == constants[24]) || 
	              (tiles[cell] == constants[25]) || 
	              (tiles[cell] == constants[26])) 
	              {
	              tileFlags[cell] |= constants[1]; 
	            }
	            // constants[24] is listed in this rule and the next, so such a tile receives both
	            // the constants[3] and the constants[8] bit.
	            if ((tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[24])) 
	            {
	              tileFlags[cell] |= constants[3]; 
	            }
	            if ((tiles[cell] == constants[7]) || 
	              (tiles[cell] == constants[24])) 
	            {
	              tileFlags[cell] |= constants[8]; 
	            }
	            if ((tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[28])) 
	            {
	              tileFlags[cell] |= constants[29]; 
	            }
	            if ((tiles[cell] == constants[0]) || 
	              (tiles[cell] == constants[30])) 
	            {
	              tileFlags[cell] |= constants[31]; 
	            }
	          }
	          // Uses the same constants[1], constants[3] and constants[8] bits as the block above,
	          // but with its own lists of tile codes and a constants[41] bit.
	          if (mapType == constants[3]) 
	          {
	            // Table entries here act as tile codes although the same indexes serve elsewhere
	            // as flag bits and map types; one entry can fill several roles.
	            if (
	              (tiles[cell] == constants[32]) || 
	              (tiles[cell] == constants[1]) || 
	              (tiles[cell] == constants[33]) || 
	              (tiles[cell] == constants[3]) || 
	              (tiles[cell] == constants[5]) || 
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[34]) || 
	              (tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[35]) || 
	              (tiles[cell] == constants[36]) || 
	              (tiles[cell] == constants[30]) || 
	              (tiles[cell] == constants[37]) || 
	              (tiles[cell] == constants[38]) || 
	              (tiles[cell] == constants[39]) || 
	              (tiles[cell] == constants[40]) || 
	              (tiles[cell] == constants[10])) 
	              {
	              tileFlags[cell] |= constants[1]; 
	            }
	            if (
	              (tiles[cell] == constants[34]) || 
	              (tiles[cell] == constants[28])) 
	            {
	              tileFlags[cell] |= constants[3]; 
	            }
	            if (
	              (tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[0])) 
	            {
	              tileFlags[cell] |= constants[8]; 
	            }
	            
	            if (
	              (tiles[cell] == constants[30]) || 
	              (tiles[cell] == constants[37])) 
	            {
	              tileFlags[cell] |= constants[41]; 
	            }
	            
	            if (
	              (tiles[cell] == constants[42]) || 
	              (tiles[cell] == constants[22])) 
	            {
	              tileFlags[cell] |= constants[31];
	              
	              if (tiles[cell] == constants[23])
	              {
	                tileFlags[cell] |= constants[43];
	              }
	            }
	          }
	          // Besides its own code lists, this block records edgeTile and adds a rule that
	          // copies a bit from the cell above.
	          if (mapType == constants[32]) 
	          {
	                
		  			// edgeTile stores the code minus constants[32], the same offset drawing uses,
		  			// so it holds an overlay row number rather than a raw code.
		  			if (tiles[cell] == constants[44])
		  			{
		  				edgeTile = (tiles[cell] - constants[32]);
		  			}
	        
	            if (
	              (tiles[cell] == constants[32]) || 
	              (tiles[cell] == constants[1]) || 
	              (tiles[cell] == constants[33]) || 
	              (tiles[cell] == constants[3]) || 
	              (tiles[cell] == constants[5]) || 
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[7]) || 
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[45]) || 
	              (tiles[cell] == constants[46]) || 
	              (tiles[cell] == constants[47]) || 
	              (tiles[cell] == constants[48]) || 
	              (tiles[cell] == constants[49]) || 
	              (tiles[cell] == constants[50]) || 
	              (tiles[cell] == constants[19]) || 
	              (tiles[cell] == constants[20]) || 
	              (tiles[cell] == constants[51]) || 
	              (tiles[cell] == constants[52]) || 
	              (tiles[cell] == constants[53]) || 
	              (tiles[cell] == constants[24]) || 
	              (tiles[cell] == constants[25]) || 
	              (tiles[cell] == constants[54]) || 
	              (tiles[cell] == constants[55])) 
	              {
	              tileFlags[cell] |= constants[1]; 
	            }
	            // Second independent list for this map type; codes here get the constants[43] bit
	            // that the neighbour rule below tests for.
	            if (
	              (tiles[cell] == constants[1]) || 
	              (tiles[cell] == constants[33]) || 
	              (tiles[cell] == constants[3]) || 
	              (tiles[cell] == constants[5]) || 
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[56]) || 
	              (tiles[cell] == constants[57]) || 
	              (tiles[cell] == constants[44]) || 
	              (tiles[cell] == constants[58]) || 
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[45]) || 
	              (tiles[cell] == constants[59]) || 
	              (tiles[cell] == constants[60]) || 
	              (tiles[cell] == constants[55])) 
	              {
	              tileFlags[cell] |= constants[43]; 
	            }
	            if (
	              (tiles[cell] == constants[8]) || 
	              (tiles[cell] == constants[34]) || 
	              (tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[0]) || 
	              (tiles[cell] == constants[30]) || 
	              (tiles[cell] == constants[37]) || 
	              (tiles[cell] == constants[61])) 
	              {
	              // Another independent bit, constants[62], for a separate set of codes; a tile
	              // can carry it together with the bits above.
	              tileFlags[cell] |= constants[62]; 
	            }
	             
	  			if (
	  	              (tiles[cell] == constants[63])) 
	  	            {
	  	            	tileFlags[cell] |= constants[29];
	  	            }
	            
	            if (
	              (tiles[cell] == constants[64])) 
	            {
	              tileFlags[cell] |= constants[65]; 
	            }
	              
	            // constants[55] appears here, in the next rule and in the first two lists, so such
	            // a tile collects the constants[1], constants[43], constants[3] and constants[8]
	            // bits.
	            if (
	              (tiles[cell] == constants[45]) || 
	              (tiles[cell] == constants[59]) || 
	              (tiles[cell] == constants[55])) 
	            {
	              tileFlags[cell] |= constants[3]; 
	            }
	            if (
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[60]) || 
	              (tiles[cell] == constants[55])) 
	            {
	              tileFlags[cell] |= constants[8]; 
	            }
	            
	            if (
	              (tiles[cell] == constants[66])) 
	            {
	              tileFlags[cell] |= constants[31];
	              
	              // Copies the constants[43] bit from the cell directly above, at index cell -
	              // mapWidth. For example, with mapWidth 20, cell 43 looks at cell 23. The test
	              // requires every bit of constants[43] to be present, not just any of them.
	              if (cell >= mapWidth && (tileFlags[(cell - mapWidth)] & constants[43]) == 
	                constants[43])
	              {
	                tileFlags[cell] |= constants[43];
	              }
	            }
	            
	  			if (
	  	              (tiles[cell] == constants[67])) 
	  	            {
	  	              tileFlags[cell] |= constants[68]; 
	  	            }
	    			
	  			if (tiles[cell] == constants[7])
	            {
	              tileFlags[cell] |= constants[41];
	            }
	            
	  			if (
				  (tiles[cell] == constants[29]) || 
				  (tiles[cell] == constants[69]) ||
				  (tiles[cell] == constants[70])) 
				{
					tileFlags[cell] |= constants[71]; 
				}
	            
	          }
	          // The largest rule set. It extends the lists of the previous block with more codes
	          // and adds a second bit-inheriting tile and the constants[94] bit.
	          if (mapType == constants[1]) 
	          {
	        	  
	  			// Three codes set edgeTile here, each offset by constants[32] as in the block
	  			// above.
	  			if ((tiles[cell] == constants[44]) || 
	  				  (tiles[cell] == constants[72]) || 
	  				  (tiles[cell] == constants[73]))
	  			  {
	  				  edgeTile = (tiles[cell] - constants[32]);
	  			  }
	        	  
	            if (
	              (tiles[cell] == constants[32]) || 
	              (tiles[cell] == constants[1]) || 
	              (tiles[cell] == constants[33]) || 
	              (tiles[cell] == constants[3]) || 
	              (tiles[cell] == constants[5]) || 
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[7]) || 
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[45]) || 
	              (tiles[cell] == constants[46]) ||
	              (tiles[cell] == constants[55]) || 
				  (tiles[cell] == constants[19]) ||
				  (tiles[cell] == constants[42]) ||
				  (tiles[cell] == constants[22]) || 
				  (tiles[cell] == constants[23]) ||
				  (tiles[cell] == constants[35]) || 
				  (tiles[cell] == constants[74]) || 
				  (tiles[cell] == constants[75]) || 
				  (tiles[cell] == constants[52]) || 
				  (tiles[cell] == constants[76]) || 
				  (tiles[cell] == constants[77]) || 
				  (tiles[cell] == constants[78]) ||
				  (tiles[cell] == constants[72]) ||
				  (tiles[cell] == constants[79]) || 
				  (tiles[cell] == constants[80]) || 
				  (tiles[cell] == constants[81]) || 
				  (tiles[cell] == constants[82]) || 
				  (tiles[cell] == constants[83]) || 
				  (tiles[cell] == constants[53]) || 
				  (tiles[cell] == constants[24]) || 
				  (tiles[cell] == constants[84]) || 
				  (tiles[cell] == constants[85]) || 
				  (tiles[cell] == constants[86]) || 
				  (tiles[cell] == constants[87]) || 
				  (tiles[cell] == constants[26])) 
	              {
	              tileFlags[cell] |= constants[1];
	            }
	            if ((tiles[cell] == constants[32]) || 
	              (tiles[cell] == constants[33]) || 
	 			  (tiles[cell] == constants[3]) || 
	                (tiles[cell] == constants[5]) || 
	                (tiles[cell] == constants[6]) || 
	                (tiles[cell] == constants[56]) || 
	                (tiles[cell] == constants[57]) || 
	                (tiles[cell] == constants[44]) || 
	                (tiles[cell] == constants[58]) || 
	                (tiles[cell] == constants[9]) || 
	                (tiles[cell] == constants[45]) || 
	                (tiles[cell] == constants[59]) || 
	                (tiles[cell] == constants[60]) || 
	                (tiles[cell] == constants[12]) || 
	                (tiles[cell] == constants[80]) || 
	              (tiles[cell] == constants[73]) || 
	                (tiles[cell] == constants[82]) || 
	                (tiles[cell] == constants[83]) ||
	                (tiles[cell] == constants[88]) || 
					(tiles[cell] == constants[89]) || 
					(tiles[cell] == constants[53]) || 
					(tiles[cell] == constants[86]) || 
					(tiles[cell] == constants[87]) || 
					(tiles[cell] == constants[26])) 
	              {
	              tileFlags[cell] |= constants[43]; 
	            }
	            if (
	              (tiles[cell] == constants[8]) || 
	              (tiles[cell] == constants[34]) || 
	              (tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[0]) || 
	              (tiles[cell] == constants[30]) || 
	              (tiles[cell] == constants[37]) || 
	              (tiles[cell] == constants[61]) ||
	              (tiles[cell] == constants[90])) 
	              {
	              tileFlags[cell] |= constants[62]; 
	            }
	             
	  			if (
	  	              (tiles[cell] == constants[63])) 
	  	            {
	  	            	tileFlags[cell] |= constants[29];
	  	            }
	            
	            if (
	              (tiles[cell] == constants[64])) 
	            {
	              tileFlags[cell] |= constants[65]; 
	            }
	              
	            if (
	              (tiles[cell] == constants[55]) || 
	              (tiles[cell] == constants[45]) || 
	              (tiles[cell] == constants[59]) || 
				  (tiles[cell] == constants[86]) || 
				  (tiles[cell] == constants[26]) || 
				  (tiles[cell] == constants[91])) 
	            {
	              tileFlags[cell] |= constants[3]; 
	            }
	            if (					  
	              (tiles[cell] == constants[55]) || 
	              (tiles[cell] == constants[9]) || 
	              (tiles[cell] == constants[60]) || 
	              (tiles[cell] == constants[86]) ||
				  (tiles[cell] == constants[87]) ||
				  (tiles[cell] == constants[92])) 
	            {
	              tileFlags[cell] |= constants[8]; 
	            }
	            
	            if (
	              (tiles[cell] == constants[66])) 
	            {
	              tileFlags[cell] |= constants[31];
	              
	              // Same upward copy of the constants[43] bit as in the previous block, relying on
	              // the same ascending loop order.
	              if (cell >= mapWidth && (tileFlags[(cell - mapWidth)] & constants[43]) == 
	                constants[43])
	              {
	                tileFlags[cell] |= constants[43];
	              }
	            }
	            
	            // A second tile code gets the same treatment as the one above: it takes
	            // constants[31] and inherits constants[43] from the row above.
	            if (
	              (tiles[cell] == constants[93])) 
	            {
	              tileFlags[cell] |= constants[31];
	              
	              if (cell >= mapWidth && (tileFlags[(cell - mapWidth)] & constants[43]) == 
	                constants[43])
	              {
	                tileFlags[cell] |= constants[43];
	              }
	            }
	            
	  			if (
	  	              (tiles[cell] == constants[67])) 
	  	            {
	  	              tileFlags[cell] |= constants[68]; 
	  	            }
	    			
	  			if (tiles[cell] == constants[7])
	            {
	              tileFlags[cell] |= constants[41];
	            }
	            
	  			if (
				  (tiles[cell] == constants[29]) || 
				  (tiles[cell] == constants[69]) ||
				  (tiles[cell] == constants[70])) 
				{
					tileFlags[cell] |= constants[71]; 
				}
	  			
				// constants[55] and constants[86] also carry the constants[3] and constants[8]
				// bits from the rules above; here they gain constants[94] as well.
				if ((tiles[cell] == constants[55]) || 
					 (tiles[cell] == constants[86])) { 
					tileFlags[cell] |= constants[94];
				}
			
	          }
	          // The last map type. It keeps edgeTile in two different forms and adds several bits
	          // the other blocks never set.
	          if (mapType == constants[33]) 
	          {
	  			
	  			if ((tiles[cell] == constants[0]) || 
					  (tiles[cell] == constants[11]) || 
					  (tiles[cell] == constants[95]) ||
					  (tiles[cell] == constants[53]) || 
				  (tiles[cell] == constants[65]))
				{
					edgeTile = (tiles[cell] - constants[32]);
				}

				// Unlike the rule just above, these codes are stored without subtracting
				// constants[32]. edgeTile can therefore hold either a raw code or an offset one,
				// depending on which tile matched last.
				if ((tiles[cell] == constants[80]) || 
					(tiles[cell] == constants[81]))
				{
					edgeTile = (tiles[cell]);
				}
			
	            if (
	              (tiles[cell] == constants[32]) || 
	              (tiles[cell] == constants[1]) || 
	              (tiles[cell] == constants[33]) || 
	              (tiles[cell] == constants[3]) || 
	              (tiles[cell] == constants[5]) || 
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[7]) || 
	                (tiles[cell] == constants[28]) || 
	                (tiles[cell] == constants[37]) || 
	                (tiles[cell] == constants[63]) || 
	                (tiles[cell] == constants[38]) || 
	                (tiles[cell] == constants[11]) || 
	                (tiles[cell] == constants[96]) || 
	                (tiles[cell] == constants[97]) || 
	                (tiles[cell] == constants[98]) || 
					(tiles[cell] == constants[17]) || 
					(tiles[cell] == constants[99]) || 
					(tiles[cell] == constants[100]) || 
					(tiles[cell] == constants[75]) || 
					(tiles[cell] == constants[101]) || 
					(tiles[cell] == constants[102]) || 
	                (tiles[cell] == constants[103]) || 
					(tiles[cell] == constants[47]) || 
					(tiles[cell] == constants[50]) || 
					(tiles[cell] == constants[51]) || 
					(tiles[cell] == constants[52]) || 
					(tiles[cell] == constants[104]) || 
					(tiles[cell] == constants[105]) || 
	              (tiles[cell] == constants[73]) || 
					  (tiles[cell] == constants[83]) || 
					  (tiles[cell] == constants[24]) ||
					  (tiles[cell] == constants[25]) ||
					  (tiles[cell] == constants[106]) ||
					  (tiles[cell] == constants[84]) ||
					  (tiles[cell] == constants[85]) ||
					  (tiles[cell] == constants[87]) ||
					  (tiles[cell] == constants[26]) ||
					  (tiles[cell] == constants[91]) ||
					  (tiles[cell] == constants[107]) ||
					  (tiles[cell] == constants[108]) ||
					  (tiles[cell] == constants[109]) ||
					  (tiles[cell] == constants[110]) ||
					  (tiles[cell] == constants[111])
					  ) 
				{
					tileFlags[cell] |= constants[1];
				}
	            if (
	              (tiles[cell] == constants[112]) || 
	              (tiles[cell] == constants[53]) || 
	              (tiles[cell] == constants[113]) || 
	              (tiles[cell] == constants[39]) || 
	              (tiles[cell] == constants[0]) || 
	              (tiles[cell] == constants[4]) || 
	              (tiles[cell] == constants[62]) || 
	              (tiles[cell] == constants[40]) || 
	              (tiles[cell] == constants[27]) || 
	              (tiles[cell] == constants[34])) 
	              {
	              tileFlags[cell] |= constants[43]; 
	            }
	            if (
	                (tiles[cell] == constants[58])) 
	            {
	                tileFlags[cell] |= constants[29];
	            }     
	            if (
	              (tiles[cell] == constants[114])) 
	            {
	              tileFlags[cell] |= constants[65]; 
	            }
	              
	            // Sets the constants[3] bit for this block's own list. constants[73] is also in
	            // the next list, so it gets both constants[3] and constants[8].
	            if (
	              (tiles[cell] == constants[6]) || 
	              (tiles[cell] == constants[4]) || 
	              (tiles[cell] == constants[11]) || 
	              (tiles[cell] == constants[115]) || 
	              (tiles[cell] == constants[51]) || 
	              (tiles[cell] == constants[104]) || 
				  (tiles[cell] == constants[73]) ||  
				  (tiles[cell] == constants[113]) ||  
				  (tiles[cell] == constants[84]) || 
				  (tiles[cell] == constants[109]) ||
				  (tiles[cell] == constants[116])
				  ) 
	            {
	              tileFlags[cell] |= constants[3]; 
	            }
	            if (
	              (tiles[cell] == constants[7]) || 
					  (tiles[cell] == constants[62]) || 
					  (tiles[cell] == constants[11]) || 
					  (tiles[cell] == constants[117]) || 
	              (tiles[cell] == constants[52]) || 
					  (tiles[cell] == constants[105]) || 
					  (tiles[cell] == constants[73]) ||  
	                (tiles[cell] == constants[112]) || 
					(tiles[cell] == constants[85]) || 
					(tiles[cell] == constants[110]) ||
	              (tiles[cell] == constants[118])
					) 
	            {
	              tileFlags[cell] |= constants[8]; 
	            }
	            
	            // Only this block uses constants[119] as its inheriting tile; the copy from the
	            // row above works as in the earlier blocks.
	            if (tiles[cell] == constants[119])
	            {
	              tileFlags[cell] |= constants[31];
	              
	              if (cell >= mapWidth && (tileFlags[(cell - mapWidth)] & constants[43]) == 
	                constants[43])
	              {
	                tileFlags[cell] |= constants[43];
	              }
	            }

	  			if (
	  	              (tiles[cell] == constants[70])) 
	  	            {
	  	              tileFlags[cell] |= constants[68]; 
	  	            }
	    			
	  			if (tiles[cell] == constants[63])
	            {
	              tileFlags[cell] |= constants[41];
	            }
	            
	  			if ((tiles[cell] == constants[69]) || 
					(tiles[cell] == constants[72]) || 
					(tiles[cell] == constants[120]) || 
					(tiles[cell] == constants[121]) || 
					(tiles[cell] == constants[122]) || 
					(tiles[cell] == constants[69])
					) 
				{
					tileFlags[cell] |= constants[71]; 
				}

				if ((tiles[cell] == constants[11]) || 
					(tiles[cell] == constants[73]) ||
					(tiles[cell] == constants[17])) 
				{
					tileFlags[cell] |= constants[94]; 
				}
	  			
				// constants[81] is also matched below, so it gets both constants[124] and
				// constants[130]. constants[123] likewise gets constants[124] and constants[131].
				if ((tiles[cell] == constants[74]) ||
					(tiles[cell] == constants[81]) ||
					(tiles[cell] == constants[123]))
				{
					tileFlags[cell] |= constants[124]; 
				}
	  			
				if (tiles[cell] == constants[83])
				{
					tileFlags[cell] |= constants[125]; 
				}
	  			
				if (tiles[cell] == constants[111])
				{
					tileFlags[cell] |= constants[126]; 
				}
	  			
				if ((tiles[cell] == constants[127]) ||
					(tiles[cell] == constants[128]))
				{
					tileFlags[cell] |= constants[129]; 
				}
	  			
				if (tiles[cell] == constants[81])
				{
					tileFlags[cell] |= constants[130]; 
				}
	  			
				if (tiles[cell] == constants[123])
				{
					tileFlags[cell] |= constants[131]; 
				}
			}      
	      }
      
	      // Allocated at the scaled size, while every drawing call below passes unscaled
	      // coordinates through ScaledGraphics; for example, 20 cells of 8 pixels at scale 2 gives
	      // an image 320 pixels wide. A zero width or height makes createImage throw
	      // IllegalArgumentException, which the catch turns into exitGame.
	      mapImage = Image.createImage(mapWidth * cellSize * ScaledGraphics.scale, 
	        mapHeight * cellSize * ScaledGraphics.scale);
	      ScaledGraphics mapGraphics = new ScaledGraphics(mapImage.getGraphics());
	      // The whole image is first filled with the constants[2] colour, which is what remains
	      // visible in cells that are skipped below.
	      mapGraphics.setColor(constants[2]);
	      mapGraphics.fillRect(constants[2], constants[2], mapWidth * cellSize, 
	        mapHeight * cellSize);
	      // x is outer and y inner, so drawing goes column by column. The order does not change
	      // the result, because each cell writes only its own square.
	      for ( int x = constants[2]; x < mapWidth; x++) 
	      {
	        for ( int y = constants[2]; y < mapHeight; y++) 
	        {
	          int i = y * mapWidth + x;
	          // Subtracting constants[32] turns the tile code into a row of overlayImage. For
	          // example, tileID 5 with cellSize 8 copies the square at source y 40 to x * 8, y *
	          // 8.
	          int tileID = tiles[i] - constants[32];
	          // Cells whose tileID equals constants[132] are not drawn and keep the fill colour.
	          if (tileID != constants[132]) 
	          {
	            mapGraphics.drawRegion(overlayImage, constants[2], 
	              tileID * cellSize, cellSize, cellSize,constants[2], 
	              x * cellSize, y * cellSize, constants[2]);
	          }
	        }
	      }
	      // When noImages is set, the flags and the map image are still built but no particle
	      // effects are queued.
	      if (MainCanvas.noImages) 
	      {
	     	return;
	      }
       
        // The first chain is else-if, so at most one of its effects is queued. Every branch adds
        // the same effect and differs only in which currentNode values reach it.
        if (
          (currentNode == 0) || 
          (currentNode <= constants[3])) 
          {
          Sprite.queuedList.addElement(new ParticleEffect(
            (byte)constants[32], 
            constants[32] != 0, constants[27]));
        }
        else if ((currentNode >= constants[62]) && 
          (currentNode <= constants[64])) 
        {
          Sprite.queuedList.addElement(new ParticleEffect(
            (byte)constants[32], 
            constants[32] != 0, constants[27]));
        }
        else if ((currentNode >= constants[114]) && 
          (currentNode <= constants[133])) 
        {
          Sprite.queuedList.addElement(new ParticleEffect(
            (byte)constants[32], 
            constants[32] != 0, constants[27]));
        } 
        else if (
          (currentNode == (constants[44])) || 
          (currentNode == constants[69]) || 
          (currentNode == constants[70]) || 
          (currentNode == constants[59]) || 
          (currentNode == constants[14]) || 
          (currentNode == constants[15]) || 
          (currentNode == constants[134]) ||
          (currentNode == constants[17]))
        {
          Sprite.queuedList.addElement(new ParticleEffect(
            (byte)constants[32], 
            constants[32] != 0, constants[27]));
        }
        else if (((currentNode >= constants[18]) && 
          (currentNode <= constants[21])) || 
          (currentNode == constants[135])) 
        {
          Sprite.queuedList.addElement(new ParticleEffect(
            (byte)constants[32], 
            constants[32] != 0, constants[27]));
        }
        // This test is separate from the chain above, so one node can receive an effect from each.
        // Because && binds tighter than ||, it reads as three ranges plus one single value.
        if (
          (currentNode >= constants[60]) && 
          (currentNode <= constants[39]) || 
          (currentNode >= constants[136]) && 
          (currentNode <= constants[137]) || 
          (currentNode == constants[13]) || 
          (currentNode >= constants[138]) && 
          (currentNode <= constants[97])) 
        {
          // This effect takes constants[33] as its first argument, and a value from
          // Trig.randomRange(constants[139], constants[140]) in place of the fixed constants[27].
          Sprite.queuedList.addElement(new ParticleEffect(
            (byte)constants[33], 
            constants[32] != 0, Trig.randomRange(constants[139], constants[140])));
        }
	    	  
	    }
	    catch (Exception exception)
	    {
	    	// Any Exception from flagging, image creation or drawing ends the game rather than
	    	// leaving a half-built map. Errors such as OutOfMemoryError from createImage are not
	    	// Exceptions, so they are not caught here.
	    	GameMidlet.instance.exitGame();
	    }
	    
	  }


    /*
     * Keeps a per-tile bit-flag grid and a graph of numbered map nodes, and moves the player along
     * routes through that graph. The tile helpers turn pixel coordinates into indexes in mapCollision,
     * and they search nearby rows and columns for a tile that passes hasTileFlag. findPath first runs
     * a shortest-hop search from currentNode, using the shared scratch arrays visitCost, pathOpen and
     * pathParent. It then packs transition details into each step and walks the route hop by hop,
     * polling currentNode to see each arrival. loadImages fills the two image arrays by index, and
     * wakeWaiters releases threads blocked on waitLock.
     */
    private static String tileImagePrefix;
    public static byte tileSize2;
    /**
     * Node most recently requested from findPath, stored before any validation.
     */
    public static int pathTarget;
    public static TileLayer firstLayer;
    public static TileLayer secondLayer;
    /**
     * Node the player stands on; findPath reads it as the start and then polls it to tell when
     * each hop has arrived.
     */
    // numeric constants used throughout the class
    private static int[] constPool;
    /**
     * Set while findPath walks a route, and checked before every hop, so clearing it stops the
     * walk after the current hop.
     */
    public static boolean pathActive;
    private static String weatherImagePrefix;

    public static final void clearTileFlag(int col, int row, int flag) {
        if (opState != opState) {
        }
        // Pixel coordinates become a row-major tile index, e.g. tileSize 16, mapWidth 40, col 50,
        // row 35 gives row 2, column 3, so idx 83; coordinates must lie inside the map or the
        // index leaves the array or lands in a neighbouring row.
        int idx = (row / tileSize * mapWidth) + (col / tileSize);
        // Clears the bits given by the fixed mask at constPool[153].
        tileFlags[idx] &= constPool[153];
    }

    public static final void setTileFlag(int col, int row, int flag) {
        if (opState != opState) {
        }
        int idx = (row / tileSize * mapWidth) + (col / tileSize);
        // Sets the bits of the fixed mask at constPool[143] on the same tile that clearTileFlag
        // computes.
        tileFlags[idx] |= constPool[143];
    }

    /**
     * Scans outward row by row from cy, stepping constPool[114] pixels each time; within each row
     * it moves from cx in the direction given by dir's sign and returns the first column that
     * passes hasTileFlag, writing it and the row into result.
     */
    private static boolean findNearbyTile(int cx, int cy, int dir, int[] result) {
        if (opState != opState) {
        }
        int rowStep = constPool[2];
        while (rowStep < constPool[33]) {
            int row = cy + rowStep * constPool[114];
            // Rows outside the map are skipped whole, but the scan still goes on to later row
            // steps.
            if (row >= 0 && row < mapHeight2) {
                int colStep = constPool[2];
                while (colStep < constPool[5]) {
                    int col = cx + dir * colStep * constPool[114];
                    // Columns within constPool[114] pixels of either map edge are never accepted.
                    if (col > constPool[114] && col < mapWidth2 - constPool[114]
                            && hasTileFlag(col, row, constPool[1])) {
                        result[constPool[2]] = col;
                        result[constPool[32]] = row;
                        return constPool[32] != 0;
                    }
                    ++colStep;
                }
            }
            ++rowStep;
        }
        // Reached only when no row or column step found a flagged tile; result is then left as the
        // caller passed it.
        return constPool[2] != 0;
    }

    public static void loadImages() {
        if (opState != opState) {
        }
        // The loop starts at constPool[32], so lower indexes are not filled here; tileImages must
        // be at least as long as weatherImages.
        int index = constPool[32];
        while (index < frames1.length) {
            // File names are built as prefix, then the decimal index, then the shared suffix.
            frames1[index] = MainCanvas.loadImage(weatherImagePrefix + index + imageSuffix);
            frames2[index] = MainCanvas.loadImage(tileImagePrefix + index + imageSuffix);
            ++index;
        }
    }

    public static void wakeWaiters() {
        if (opState != opState) {
        }
        // Clearing the flag before notifying means only the first call after notifyPending is
        // set wakes anyone.
        synchronized (lock) {
            if (notifyPending) {
                notifyPending = constPool[2] != 0;
                lock.notifyAll();
            }
        }
    }

    /**
     * Tries the start tile first, then findOpenTile in two directions, then findNearbyTile one
     * step above the start in both directions; the first search that succeeds has already written
     * its tile into result.
     */
    public static boolean findReachableTile(int startX, int startY, int[] result) {
        if (opState != opState) {
        }
        // Only the y coordinate is aligned; startX is used exactly as passed.
        int realY = alignToTile(startY);
        if (hasTileFlag(startX, realY, constPool[1])) {
            result[constPool[2]] = startX;
            result[constPool[32]] = realY;
            return constPool[32] != 0;
        }
        if (findOpenTile(startX, realY, constPool[32], result)) return constPool[32] != 0;
        if (findOpenTile(startX, realY, constPool[132], result)) return constPool[32] != 0;
        if (findNearbyTile(startX, realY - constPool[114], constPool[132], result)) return constPool[32] != 0;
        if (findNearbyTile(startX, realY - constPool[114], constPool[32], result)) return constPool[32] != 0;
        return constPool[2] != 0;
    }

    public static boolean isDiagonalNode(int node) {
        if (opState != opState) {
        }
        // Three fixed node numbers form the diagonal set, which drives the extra edges and the
        // skill rule in findPath.
        if (node != constPool[32] && node != constPool[133] && node != constPool[100]) {
            return constPool[2] != 0;
        }
        return constPool[32] != 0;
    }

    public static boolean findPath(int targetNode) {
        if (opState != opState) {
        }
        // The start is copied before the search, because currentNode changes as the walk
        // progresses and the route must be rebuilt back to the original start.
        short fromNode = currentNode;
        pathTarget = targetNode;
        short startNode = fromNode;
        SyncVector pathVec;
        // Both ends must be valid node indexes and the start must have neighbours; otherwise there
        // is no route and nothing is walked.
        if (fromNode >= 0 && fromNode < adjacency.length && targetNode >= 0 && targetNode < adjacency.length) {
            if (adjacency[fromNode].length > 0) {
                // Looked up once per call; its rank is used as a node number that becomes an extra
                // neighbour of diagonal nodes.
                SlotSpec ps = Player.findEntry(constPool[2]);
                // Resets the scratch arrays for every node, so each search starts with all nodes
                // open, unreached and without a parent.
                for (int i = constPool[2]; i < loaded.length; i++) {
                    loaded[i] = constPool[32] != 0;
                    distances[i] = constPool[132];
                    previous[i] = (short) constPool[132];
                }
                distances[fromNode] = constPool[2];
                // shortest-path search over the node graph
                for (;;) {
                    // The search stops once the target is closed; its cost and parent chain are
                    // then final.
                    if (!loaded[targetNode]) {
                        // walk back from the target, tagging each step with how to enter it
                        SyncVector steps = new SyncVector();
                        steps.addElement(targetNode);
                        for (int node = targetNode; node != startNode; node = previous[node]) {
                            int step = previous[node];
                            // Moving between two gate nodes packs a gate number, chosen from the
                            // destination node and shifted by constPool[56], into the step.
                            if (isSpecialTile(step)) {
                                if (isSpecialTile(node) && node != constPool[109]) {
                                    int gate = constPool[32];
                                    if (node == constPool[27]) {
                                        gate = constPool[32];
                                    } else if (node == constPool[63]) {
                                        gate = constPool[1];
                                    } else if (node == constPool[44]) {
                                        gate = constPool[33];
                                    } else if (node == constPool[29]) {
                                        gate = constPool[3];
                                    } else if (node == constPool[59]) {
                                        gate = constPool[5];
                                    } else if (node == constPool[38]) {
                                        gate = constPool[6];
                                    } else if (node == constPool[137]) {
                                        gate = constPool[7];
                                    }
                                    step = step | constPool[159] | constPool[160] | gate << constPool[56] & constPool[161];
                                } else if (node == constPool[110]) {
                                    step = step | constPool[159] | constPool[162] | constPool[163];
                                }
                            } else if (isDiagonalNode(step)) {
                                if (isDiagonalNode(node)) {
                                    int index = constPool[2];
                                    if (node == constPool[32]) {
                                        index = constPool[2];
                                    } else if (node == constPool[133]) {
                                        index = constPool[32];
                                    } else if (node == constPool[100]) {
                                        index = constPool[1];
                                    }
                                    step = step | constPool[159] | constPool[164] | index << constPool[56] & constPool[161];
                                } else if (ps != null && node == ps.rank) {
                                    int region = World.regionIndex;
                                    step = step | constPool[159] | constPool[165] | region << constPool[56] & constPool[161]
                                            | constPool[166];
                                } else {
                                    switch (node) {
                                        case 80:
                                            step = step | constPool[159] | constPool[167] | constPool[125];
                                            break;
                                        case 91:
                                            step = step | constPool[159] | constPool[163] | constPool[125];
                                            break;
                                        case 94:
                                            step = step | constPool[159] | constPool[163] | constPool[129];
                                            break;
                                        case 98: {
                                            // Cases 98, 104 and 113 pack a region number offset
                                            // from World.regionIndex rather than a fixed constant.
                                            int region = World.regionIndex + constPool[1];
                                            step = step | constPool[159] | constPool[165]
                                                    | region << constPool[56] & constPool[161];
                                            break;
                                        }
                                        case 104: {
                                            int region = World.regionIndex + constPool[1];
                                            step = step | constPool[159] | constPool[165]
                                                    | region << constPool[56] & constPool[161] | constPool[125];
                                            break;
                                        }
                                        case 105:
                                            step = step | constPool[159] | constPool[163] | constPool[166];
                                            break;
                                        case 113: {
                                            int region = World.regionIndex + constPool[33];
                                            step = step | constPool[159] | constPool[165]
                                                    | region << constPool[56] & constPool[161];
                                            break;
                                        }
                                        case 114:
                                            step = step | constPool[159] | constPool[163] | constPool[130];
                                            break;
                                        case 125:
                                            step = step | constPool[159] | constPool[163] | constPool[168];
                                            break;
                                        case 139:
                                            step = step | constPool[159] | constPool[162] | constPool[163];
                                            break;
                                        case 157:
                                            step = step | constPool[159] | constPool[163] | constPool[169];
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            steps.addElement(step);
                        }
                        // Entries were collected from the target back toward the start, so they
                        // are reversed to run from the start to the target.
                        SyncVector reversed = new SyncVector();
                        for (int i = steps.size() - constPool[32]; i >= 0; i--) {
                            reversed.addElement(steps.elementAt(i));
                        }
                        pathVec = reversed;
                        break;
                    }
                    // A linear scan picks the open, reached node with the lowest cost; every edge
                    // adds the same constPool[32], so costs count hops.
                    int minCost = constPool[132];
                    int minIdx = constPool[132];
                    for (int i = constPool[2]; i < adjacency.length; i++) {
                        if (loaded[i] && distances[i] != constPool[132]
                                && (distances[i] < minCost || minCost == constPool[132])) {
                            minCost = distances[i];
                            minIdx = (short) i;
                        }
                    }
                    // No open node has been reached, so the target cannot be reached either.
                    if (minIdx == constPool[132]) {
                        pathVec = null;
                        break;
                    }
                    loaded[minIdx] = constPool[2] != 0;
                    boolean diag = isDiagonalNode(minIdx);
                    short[] neighbors = adjacency[minIdx];
                    for (int n = constPool[2]; n < neighbors.length; n++) {
                        short neighbor = neighbors[n];
                        if (loaded[neighbor]) {
                            boolean isAllowedFound;
                            // While the player is enabled, some destination nodes are barred below
                            // a skillLevel threshold set for each node.
                            if (Player.getInstance().enabled) {
                                int lvl = Player.getInstance().skillLevel;
                                if ((neighbor == constPool[32] || neighbor == constPool[133] || neighbor == constPool[100])
                                        && lvl < constPool[6]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else if ((neighbor == constPool[27] || neighbor == constPool[29] || neighbor == constPool[137])
                                        && lvl < constPool[63]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else if (neighbor == constPool[59] && lvl < constPool[170]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else if (neighbor == constPool[38] && lvl < constPool[69]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else if (neighbor == constPool[63] && lvl < constPool[59]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else if (neighbor == constPool[7] && lvl < constPool[4]) {
                                    isAllowedFound = constPool[2] != 0;
                                } else {
                                    isAllowedFound = constPool[32] != 0;
                                }
                            } else {
                                isAllowedFound = constPool[32] != 0;
                            }
                            // A hop from one diagonal node to another also needs skillLevel of at
                            // least constPool[34]; an edge is taken only if it lowers the
                            // neighbour's cost.
                            if (isAllowedFound
                                    && (!diag || !isDiagonalNode(neighbor) || Player.getInstance().skillLevel >= constPool[34])
                                    && (distances[neighbor] == constPool[132]
                                            || distances[neighbor] > distances[minIdx] + constPool[32])) {
                                distances[neighbor] = distances[minIdx] + constPool[32];
                                previous[neighbor] = (short) minIdx;
                            }
                        }
                    }
                    // Edges not listed in pathData are added from a diagonal node to ps.rank, and
                    // to a node picked by World.daytime.
                    if (diag && ps != null && loaded[ps.rank]
                            && (distances[ps.rank] == constPool[132] || distances[ps.rank] > distances[minIdx] + constPool[32])) {
                        distances[ps.rank] = distances[minIdx] + constPool[32];
                        previous[ps.rank] = (short) minIdx;
                    }
                    if (diag) {
                        short specialNode = (short) (World.daytime ? constPool[52] : constPool[120]);
                        if (distances[specialNode] == constPool[132]
                                || distances[specialNode] > distances[minIdx] + constPool[32]) {
                            distances[specialNode] = distances[minIdx] + constPool[32];
                            previous[specialNode] = (short) minIdx;
                        }
                    }
                    // When Player.routeUnlocked is set, every closed node gets an edge to node
                    // constPool[109].
                    if (Player.routeUnlocked && (distances[constPool[109]] == constPool[132]
                            || distances[constPool[109]] > distances[minIdx] + constPool[32])) {
                        distances[constPool[109]] = distances[minIdx] + constPool[32];
                        previous[constPool[109]] = (short) minIdx;
                    }
                }
            } else {
                pathVec = null;
            }
        } else {
            pathVec = null;
        }
        SyncVector path = pathVec;
        if (pathVec == null) {
            return constPool[2] != 0;
        }
        pathActive = constPool[32] != 0;
        try {
            int nextNode = currentNode;
            // Element i-1 is the packed "from" step and element i, masked by constPool[149], is
            // the next node; the loop ends when pathActive is cleared or the previous hop did not
            // arrive.
            for (int i = constPool[32]; i < path.size() && pathActive && nextNode == currentNode; i++) {
                int step = (Integer) path.elementAt(i - constPool[32]);
                nextNode = ((Integer) path.elementAt(i)).intValue() & constPool[149];
                boolean usedWaypoint = constPool[2] != 0;
                int waypointIndex = constPool[132];
                // A negative step carries packed bits, which are unpacked by shifts into three
                // fields for World.walkTo.
                if (step < 0) {
                    World.walkTo(step >> constPool[114] & constPool[86],
                            step >> constPool[56] & constPool[4],
                            step >> constPool[62] & constPool[4]);
                } else if (step >= constPool[93] && step <= constPool[109] || nextNode != constPool[109]) {
                    // Steps 0, constPool[13] and constPool[19] engage the first entity in
                    // World.entity instead of following a waypoint.
                    if (step != 0 && step != constPool[13] && step != constPool[19]) {
                        int link = constPool[132];
                        // Finds which neighbour slot of the step node leads to nextNode, since
                        // moveToWaypoint takes that slot index; if no slot matches, the walk
                        // stops.
                        for (int k = constPool[2]; k < adjacency[step].length; k++) {
                            if (adjacency[step][k] == nextNode) {
                                link = k;
                                break;
                            }
                        }
                        if (link == constPool[132]) {
                            return constPool[2] != 0;
                        }
                        usedWaypoint = constPool[32] != 0;
                        waypointIndex = link;
                        moveToWaypoint(link);
                    } else {
                        Creature creature;
                        if ((creature = (Creature) World.entity.elementAt(constPool[2])) != null
                                && creature.state != constPool[4]) {
                            Player.moveTo(creature.x, creature.y);
                            Player.getInstance().targetCreature = creature;
                            PacketSender.getInstance().sendShortP(creature.packetInfo.id);
                            PacketSender.getInstance().sendThreeBytes((byte) constPool[2], creature.packetInfo.id,
                                    constPool[2], constPool[2]);
                            PacketSender.getInstance().sendThreeByteF(creature.packetInfo.id, constPool[2], constPool[2]);
                        }
                    }
                } else {
                    // This branch is the hop into node constPool[109] from outside the step range;
                    // it needs the player unlocked and a message from Settings2.findMessage, whose
                    // level is sent as an item use.
                    if (Player.getInstance().lockCount > 0) {
                        return constPool[2] != 0;
                    }
                    Message message;
                    if ((message = World.findMessage(constPool[171])) == null) {
                        // Before giving up without the message, it refreshes and waits a second
                        // when autoMove is on and barrier is high enough.
                        if (Player.autoMove && Player.getInstance().barrier >= constPool[27]) {
                            GameRuntime.refresh();
                            waitFor(1000L);
                            return constPool[2] != 0;
                        }
                        return constPool[2] != 0;
                    }
                    PacketSender.getInstance().sendByteO(message.level);
                }

                long startTime = System.currentTimeMillis();
                if (currentNode != nextNode) {
                    boolean walkable;
                    // Whether the next node counts as walkable picks the wait style, and also the
                    // retry count and interval used below.
                    if (walkable = isWalkable(nextNode)) {
                        waitForNotify();
                    } else {
                        waitBriefly();
                    }

                    if (usedWaypoint) {
                        int tries = constPool[2];
                        // Waypoint hops are retried: up to constPool[1] times at 1-second
                        // intervals when walkable, otherwise up to constPool[5] times at 3-second
                        // intervals.
                        int maxTries = walkable ? constPool[1] : constPool[5];
                        while (currentNode != nextNode && tries < maxTries) {
                            tries++;
                            int tick = MainCanvas.syncValue;
                            Thread.sleep(walkable ? 1000L : 3000L);
                            moveToWaypoint(waypointIndex);
                            if (walkable) {
                                waitForNotify();
                                continue;
                            }
                            waitBriefly();
                        }
                    }

                    if (currentNode == nextNode) {
                        // After arrival, pads each hop to at least Settings2.timeoutMs, e.g. 2000
                        // ms with 1200 ms elapsed sleeps 800 ms.
                        long elapsed = System.currentTimeMillis() - startTime;
                        long remaining;
                        if ((remaining = Settings2.timeoutMs - elapsed) > 0L) {
                            Thread.sleep(remaining);
                        }
                    }
                } else {
                    // The node already matches, so a short pause stands in for the move.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            return constPool[2] != 0;
        }
        pathActive = constPool[2] != 0;
        // Success depends only on the player ending at the target, so a walk that stopped early
        // reports failure even though a route was found.
        if (currentNode == targetNode) {
            return constPool[32] != 0;
        }
        return constPool[2] != 0;
    }




    // Integer constants unpacked from constantsText.

    // Never differs from itself, so the checks against it never pass.
    private static int opaqueGuard;

    private static String stringKeyG;

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        overlayImageName = decodeText(new byte[] {});
        edgeImageName = decodeText(new byte[] {});
        stringKeyG = decodeText(new byte[] {});
        floorImageName = decodeText(new byte[] {});
        altFloorImageName = decodeText(new byte[] {});
        weatherImagePrefix = decodeText(new byte[] {});
        imageSuffix = decodeText(new byte[] {});
        tileImagePrefix = decodeText(new byte[] {});
        resourcePrefix = decodeText(new byte[] {});
        constantsText = decodeText(new byte[] {});
    }

    private static String decodeText(byte[] _encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        int _dataLen = _encoded.length - 2;
        byte[] _result = new byte[_dataLen];
        byte[] _tempKey = new byte[] {};
        for (int _i = 0; _i < _dataLen; _i++) {
            _result[_i] = (byte) ((((_encoded[_i] & 0xFF) ^ ((_i * 13) & 0xFF)) ^ (_tempKey[(_i * 7 + 3) & 0x0F] & 0xFF))
                    - (_tempKey[_i & 0x0F] & 0xFF) & 0xFF);
        }
        int _sum = 0;
        for (int _i = 0; _i < _dataLen; _i++)
            _sum = (_sum * 31 + (_result[_i] & 0xFF)) & 0xFFFF;
        int _expected = ((_encoded[_dataLen] & 0xFF) << 8) | (_encoded[_dataLen + 1] & 0xFF);
        if (_sum != _expected)
            return "";
        try {
            return new String(_result, 0, _dataLen, "UTF-8");
        } catch (Exception _e) {
            return "";
        }
    }

    // Unpacks constantsText into constants, four chars per value.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String text = constantsText;
        int count = text.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16
                    | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
        }
    }

    // Returns the flags of the tile at world pixel position (x, y).
    public static final int getTileFlags2(int x, int y) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            return tileFlags[(y / tileSize) * mapWidth + (x / tileSize)];
        } catch (Exception ex) {
            return constants[152];
        }
    }

    static final void loadImages2() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (bannerImage == null) {
            bannerImage = MainCanvas.loadImage(overlayImageName);
        }
        if (edgeImage == null) {
            edgeImage = MainCanvas.loadImage(edgeImageName);
        }
        if (altImage == null) {
            altImage = MainCanvas.loadImage(stringKeyG);
        }
        if (floorImage == null) {
            floorImage = MainCanvas.loadImage(floorImageName);
        }
        if (altFloorImage == null) {
            altFloorImage = MainCanvas.loadImage(altFloorImageName);
        }
        System.gc();
    }


    // Eases the camera towards its target position.
    public static void smoothCamera() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (mapWidth * cellSize < viewWidth && mapHeight * cellSize < viewHeight) {
            return;
        }
        if (cameraX != targetX) {
            bonus = targetX - cameraX << constants[1];
            pendingAction += bonus;
            cameraX += pendingAction >> constants[3];
            pendingAction &= constants[4];
        }
        if (animPhase != screenWidth) {
            deltaY = screenWidth - animPhase << constants[1];
            stateCode += deltaY;
            animPhase += stateCode >> constants[3];
            stateCode &= constants[4];
        }
    }

    public static void updateCamera() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Calculate target camera top-left so the player sits at the viewport centre.
        targetX = Player.getInstance().posX / constants[0];
        screenWidth = Player.getInstance().posY / constants[0];
        // Clamp targetX so the camera never scrolls past the map's right edge.
        if (targetX > mapWidth * cellSize - viewWidth / constants[1]) {
            targetX = mapWidth * cellSize - viewWidth;
        }
        // Clamp x at the left edge of the map or subtract half-viewport to centre player.
        else if (targetX < viewWidth / constants[1]) {
            targetX = constants[2];
        } else {
            targetX -= viewWidth / constants[1];
        }
        // Clamp y at the top of the map or subtract half-viewport to centre player.
        if (screenWidth < viewHeight / constants[1]) {
            screenWidth = constants[2];
        } else {
            screenWidth -= viewHeight / constants[1];
        }
        // Clamp y so the camera never scrolls past the bottom of the map.
        if (screenWidth > mapHeight * cellSize - viewHeight) {
            screenWidth = mapHeight * cellSize - viewHeight;
        }
    }

    public static void loadChunk(int _slot, InputStream _is) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            if (chunks.length <= _slot) {
                byte[][] _tmp = new byte[_slot + constants[27]][];
                System.arraycopy(chunks, constants[2], _tmp, constants[2], chunks.length);
                chunks = _tmp;
            }
            chunks[_slot] = new byte[_is.available()];
            new DataInputStream(_is).readFully(chunks[_slot]);
        } catch (Exception e) {
        }
    }

    public static int findFreeTile(int x, int y) {
        if (opaqueGuard != opaqueGuard) {
        }
        int alignedY = alignToTile(y);
        if (!hasTileFlag(x, alignedY, constants[1]))
            for (int step = constants[2]; step < constants[7]; step++) {
                int candidateY;
                if ((candidateY = alignedY - constants[137] + step * constants[114]) > 0 && candidateY < mapHeight2
                        && hasTileFlag(x, candidateY, constants[1]))
                    return candidateY;
            }

        return alignedY;
    }

    public static final int alignToTile(int value) {
        if (opaqueGuard != opaqueGuard) {
        }
        return value / tileSize * tileSize;
    }

    public static final int snapToTile(int value) {
        if (opaqueGuard != opaqueGuard) {
        }
        return value / tileSize * tileSize;
    }

    public static void releaseStage() {
        if (opaqueGuard != opaqueGuard) {
        }
        backgroundImage = null;
        System.gc();
    }

    // Sets notifyPending, then waits on the lock for up to two seconds.
    public static void waitForNotify() {
        if (opaqueGuard != opaqueGuard) {
        }
        synchronized (lock) {
            notifyPending = constants[32] != 0;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
            }
        }
    }



    private static int targetX;

    private static int screenWidth;

    // Accumulated camera offset for viewport scrolling.









    // Draws the visible tiles of the map.
    public static final void renderTiles(ScaledGraphics graphics2) {
        if (opaqueGuard != opaqueGuard) {
        }
        if (!MainCanvas.noImages) {
            for (int col = World.startCol;
                    col < World.endCol;
                    col++)
                for (int row =
                        World.startRow;
                        row < World.endRow;
                        row++) {
                    int xx = col;
                    int yy = row;
                    Image image = mapMode == constants[3] ? altFloorImage : floorImage;
                    if ((getTileFlags(xx, yy) & constants[68]) == constants[68])
                        graphics2.drawImage(bannerImage, col * tileSize, row * tileSize, constants[2]);
                    if ((getTileFlags(xx, yy) & constants[31]) == constants[31]) // Animated tile.
                        graphics2.drawRegion(image, constants[2], ((MainCanvas.frameCount % constants[8]) >> constants[1]) * constants[114],
                                constants[114],
                                constants[114],
                                constants[2],
                                col * tileSize,
                                row * tileSize,
                                constants[2]);
                    if ((getTileFlags(xx, yy) & constants[71]) == constants[71]) // Draw map tile.
                        graphics2.drawRegion(backgroundImage, constants[2],
                                (tiles[row * mapWidth + col] - constants[32]) * tileSize,
                                constants[114],
                                constants[114],
                                constants[2],
                                col * tileSize,
                                row * tileSize,
                                constants[2]);
                }
            if (mapMode != constants[3])
                if (MainCanvas.touchSupported &&
                        GameState.pointerFirstHalf &&
                        World.endRow >= mapHeight - constants[1]) { // Repeat the last map row below the map.
                    for (int col = World.startCol; col < World.endCol; col++) {
                        char tileId = tiles[(mapHeight - constants[1]) * mapWidth + col];
                        int tileIndex = tileId - constants[32];
                        if ((getTileFlags(col, mapHeight - constants[1]) & constants[29]) == constants[29])
                        {
                            for (int offset = constants[32]; offset <= constants[3]; offset++)
                                graphics2.drawRegion(edgeImage, constants[2], constants[114] * (MainCanvas.frameCount % constants[3]), constants[114], constants[114], constants[2], col * tileSize, (mapHeight - constants[1] + offset) * tileSize, constants[2]);
                        } else {
                            if (currentNode == constants[31])
                                edgeTile = constants[89];

                            if ((getTileFlags(col, mapHeight - constants[1]) & constants[1]) == constants[1]
                                    || (getTileFlags(col, mapHeight - constants[1]) & constants[31]) == constants[31])
                                tileIndex = edgeTile;
                            if (tileIndex >= 0) {
                                for (int offset = constants[32]; offset <= constants[3]; offset++)
                                    graphics2.drawRegion(backgroundImage, constants[2], tileIndex * tileSize, constants[114], constants[114], constants[2], col * tileSize, (mapHeight - constants[1] + offset) * tileSize, constants[2]);
                            }
                        }
                    }
                }
        }
    }


    /*
     * Holds a grid map as a flat row-major array of tile codes with a parallel array of bit flags, and
     * turns it into drawing calls and yes/no answers. The tests read pixel or tile coordinates into
     * those arrays and compare the result with entries of the shared constants pool, so a lookup that
     * falls outside the arrays gives a fixed fallback rather than an exception. drawMap walks the
     * visible tile rectangle set by GameView and tries a chain of mapMode-specific cases for each
     * tile. Each case draws and moves on to the next tile; anything left over gets plain drawing from
     * backgroundImage. loadThemeImages has to run after mapMode changes so that the images drawMap
     * reads match the mode.
     */
    // This file holds part of the TileMap class: the tile lookups, the tile-flag tests and the
    // map drawing. Members it uses but does not declare here:
    //   private static int tileAt(int x, int y)
    //   public static boolean isWalkable(int code)

	/**
	 * Tile codes in row-major order, where the cell (x, y) is at y * mapWidth + x. drawMap
	 * subtracts constants[32] from each char before it uses the code.
	 */
	/**
	 * Bit flags per cell, indexed like tiles. A test passes only when every bit of the mask is
	 * set, not just any of them.
	 */

	/**
	 * Pixel size of a cell, used both to turn pixels into cells and to place each drawn cell. A
	 * zero here makes hasTileFlag's division throw, and that lands in its catch.
	 */

	/**
	 * Picks the theme slot in loadThemeImages and which special-case block drawMap runs.
	 */

	/**
	 * The only input to isActionKey.
	 */
	public static short				portalState;

	private static short[]			savedPortalState;

	private static int[]			auxiliaryValues;

	// Pool of numeric constants used throughout the class


	private static int				frameCounterTiles;

	private static int				parallaxX;

	/**
	 * Takes pixel coordinates, not cell coordinates. For example, x=37, y=50, tileSize=16,
	 * mapWidth=20 gives (50/16)*20 + 37/16 = 3*20 + 2 = 62. Every bit of flag has to be present. A
	 * null array, a zero tileSize or an index outside tileFlags is caught and answered like a
	 * miss. An x past the row end does not throw; it reads a cell in the next row.
	 */
	public static final boolean hasTileFlag(final int x, final int y, final int flag) {
		int idx = 0;

		try {
			idx = (y / tileSize) * mapWidth + (x / tileSize);
			if ((tileFlags[idx] & flag) == flag) {
				return constants[32] != 0;
			}
			return constants[2] != 0;
		} catch (Exception e) {
			return constants[2] != 0;
		}
	}

	/**
	 * Maps a tile code to a frame value only for codes that isWalkable accepts. Every other code,
	 * listed or not, gets constants[132], which is the value drawMap skips drawing.
	 */
	public static int getTileFrame(int tileType) {
		if (isWalkable(tileType)) {
			switch (tileType) {
				case 91 :
					return constants[48];

				case 92 :
					return constants[49];

				case 94 :
					return constants[115];

				case 95 :
					return constants[117];

				case 96 :
					return constants[51];

				case 105 :
					return constants[104];

				case 106 :
					return constants[105];

				case 107 :
					return constants[79];

				case 108 :
					return constants[80];

				case 114 :
					return constants[89];

				case 115 :
					return constants[53];

				case 125 :
					return constants[85];

				case 126 :
					return constants[86];

				case 127 :
					return constants[65];

				case 157 :
					return constants[157];

				case 158 :
					return constants[158];

				case 159 :
					return constants[156];

				default :
					break;
			}
		}

		// Otherwise:
		return constants[132];
	}

	/**
	 * Reports the constants[32] answer when portalState equals constants[73] or constants[174], or
	 * lies in either inclusive range [constants[54], constants[112]] or [constants[76],
	 * constants[72]]. Any other state gets the constants[2] answer.
	 */
	public static boolean isActionKey() {
		return (portalState != constants[73] && !(portalState >= constants[54] && portalState <= constants[112])
				&& !(portalState >= constants[76] && portalState <= constants[72])
				&& portalState != constants[174]) ? constants[2] != 0 : constants[32] != 0;
	}

	/**
	 * Both bounds are inclusive. constants[109] is also one of isSpecialTile's codes, so that
	 * value passes both tests.
	 */
	public static boolean isInCharRange(int tile) {
		if (tile >= constants[93] && tile <= constants[109])
			return constants[32] != 0;
		return constants[2] != 0;
	}

	public static boolean isSpecialTile(int tileType) {
		if (tileType == constants[27] || tileType == constants[63]
				|| tileType == constants[44] || tileType == constants[29]
				|| tileType == constants[59] || tileType == constants[38]
				|| tileType == constants[137] || tileType == constants[109])
			return constants[32] != 0;
		return constants[2] != 0;
	}

	/**
	 * Takes cell coordinates, unlike hasTileFlag. It returns constants[152] only when the flat
	 * index leaves the array, for example y - constants[32] on the first row. An x past the row
	 * end still reads the next row's cell.
	 */
	private static int getTileFlags(int x, int y) {
		try {
			return tileFlags[y * mapWidth + x];
		} catch (Exception e) {
			// Outside the map
		}
		return constants[152];
	}

	/**
	 * The order of checks matters: invisibility first, then one block for the current mapMode,
	 * then the parallax, split and plain draws. Each drawing branch ends with continue, so a cell
	 * is drawn at most once by the blocks that end that way.
	 */
	public static final void drawMap(final ScaledGraphics g) {
		for (int x = World.startCol; x < World.endCol; x++) {
			for (int y = World.startRow; y < World.endRow; y++) {
				// This code is what the later branches and the fallback draws use, unless the
				// constants[3] block replaces it.
				int tileType = tiles[y * mapWidth + x] - constants[32];

				if ((getTileFlags(x, y) & constants[71]) == constants[71]) {
					// Invisible tile - skip drawing
					continue;
				}

				// In this mode a cell with the constants[31] flag shows the tile above it.
				// tileType is overwritten, and that new value carries into the fallback draws
				// below.
				if (mapMode == constants[3] && (getTileFlags(x, y) & constants[31]) == constants[31]) {
					// Take the tile of the row above instead
					final int rowAbove = y - constants[32];
					tileType = tileAt(x, rowAbove) - constants[32];
					if (tileType == constants[4]) {
						g.drawRegion(backgroundImage, constants[2], constants[63] * tileSize, constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (tileType == constants[5]) {
						g.drawRegion(backgroundImage, constants[2], constants[7] * tileSize, constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((tileType == constants[64]) || (tileType == constants[44])
							|| (tileType == constants[4])) {
						g.drawRegion(backgroundImage, constants[2], constants[63] * tileSize, constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((tileType == constants[39]) || (tileType == constants[141])
							|| (tileType == constants[11])) {
						g.drawRegion(backgroundImage, constants[2], constants[13] * tileSize, constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((tileType == constants[114]) || (tileType == constants[58])
							|| (tileType == constants[56])
							|| (tileType == constants[57])
							|| (tileType == constants[66])
							|| (tileType == constants[0]) || (tileType == constants[30])) {
						// None
						continue;
					}
					// A tile above that matches none of the listed cases is drawn here without
					// continue. Control then reaches the later checks with the replaced tileType,
					// so that tile can be drawn a second time.
					if (tileType == constants[132]) {
						continue;
					}
					g.drawRegion(backgroundImage, constants[2], tileType * tileSize, constants[114],
							constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
				}

				if (mapMode == constants[32]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						// The source offset is constants[114] times (frameCounter % constants[3]),
						// so the animation frame cycles through constants[3] steps as frameCounter
						// advances.
						g.drawRegion(edgeImage, constants[2], constants[114]
								* (MainCanvas.frameCount % constants[3]), constants[114], constants[114],
								constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31]
							|| (getTileFlags(x, y) & constants[68]) == constants[68]) {
						// A flagged cell copies its look from the cell above when that cell
						// carries the constants[29] or constants[43] flag.
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							g.drawRegion(edgeImage, constants[2], constants[114]
									* (MainCanvas.frameCount % constants[3]), constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						} else if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							g.drawRegion(backgroundImage, constants[2], constants[142], constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
					}
				}

				if (mapMode == constants[1]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						// % binds tighter than >>, so this is (frameCounter % constants[8]) >>
						// constants[32]. Each frame is held for several ticks instead of changing
						// every tick.
						g.drawRegion(edgeImage, constants[2], constants[114] * (MainCanvas.frameCount
								% constants[8] >> constants[32]), constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (tileType == constants[63]) {
						g.drawRegion(altImage, constants[2], constants[114] * (MainCanvas.frameCount
								% constants[8] >> constants[32]), constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if (tileType == constants[107]) {
						g.drawRegion(backgroundImage, constants[2], constants[92] * tileSize, constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31]
							|| (getTileFlags(x, y) & constants[68]) == constants[68]) {
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							g.drawRegion(edgeImage, constants[2], constants[114]
									* (MainCanvas.frameCount % constants[3]), constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						} else if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							int sprite;
							// The sprite comes from the tile code above. constants[12] maps to
							// constants[46], and codes below constants[127] map to constants[57].
							// The codes constants[66] and constants[67] make the code look two
							// rows up.
							int tileAbove = tileAt(x, y - constants[32]);
							if (tileAbove == constants[12]) {
								sprite = constants[46];
							} else if ((tileAbove != constants[66])
									&& (tileAbove != constants[67])) {
								if (tileAbove < constants[127]) {
									sprite = constants[57];
								} else {
									sprite = constants[81];
								}
							} else {
								// When the tile two rows up is neither constants[12] nor below
								// constants[127], the raw tile code itself becomes the sprite
								// index.
								sprite = tileAt(x, y - constants[1]);
								if (sprite == constants[12]) {
									sprite = constants[46];
								} else if (sprite < constants[127]) {
									sprite = constants[57];
								}
							}
							// Unlike the other draws, this one scales the sprite by constants[114]
							// rather than tileSize.
							g.drawRegion(backgroundImage, constants[2], sprite * constants[114], constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
					}
				}

				if (mapMode == constants[33]) {
					if ((getTileFlags(x, y) & constants[29]) == constants[29]) {
						g.drawRegion(edgeImage, constants[2], constants[114] * (MainCanvas.frameCount
								% constants[8] >> constants[32]), constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					}
					if (tileType == constants[58]) {
						g.drawRegion(altImage, constants[2], constants[114] * (MainCanvas.frameCount
								% constants[8] >> constants[32]), constants[114],
								constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
						continue;
					} else if ((getTileFlags(x, y) & constants[31]) == constants[31]
							|| (getTileFlags(x, y) & constants[68]) == constants[68]) {
						if ((getTileFlags(x, y - constants[32]) & constants[29]) == constants[29]) {
							g.drawRegion(edgeImage, constants[2], constants[114]
									* (MainCanvas.frameCount % constants[3]), constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						} else if ((getTileFlags(x, y - constants[32]) & constants[43]) == constants[43]) {
							// A constants[119] tile above makes the code look one row higher, and
							// constants[40] is treated as constants[39]. The code is then reduced
							// by one, so a constants[40] above ends up drawing index constants[39]
							// - 1.
							int tileType2 = tileAt(x, y - constants[32]);
							if (tileType2 == constants[119]) {
								tileType2 = tileAt(x, y - constants[1]);
							}
							if (tileType2 == constants[40]) {
								tileType2 = constants[39];
							}
							tileType2--;
							g.drawRegion(backgroundImage, constants[2], tileType2 * constants[114], constants[114],
									constants[114], constants[2], x * tileSize, y * tileSize, constants[2]);
							continue;
						}
					}
				}
				// Cells with this flag move at a reduced rate relative to the camera. With
				// tileSize=16, a screen offset of 64 gives (16 - constants[1]) * 64 / 16 = (16 -
				// constants[1]) * 4, plus clipX. Integer division truncates toward zero, so
				// negative offsets round toward the camera.
				if ((getTileFlags(x, y) & constants[62]) == constants[62]) {
					// Shifted horizontally relative to the camera
					frameCounterTiles = x * tileSize - World.cameraX - GameView.clipX;
					parallaxX = (tileSize - constants[1]) * frameCounterTiles / tileSize + GameView.clipX;
					g.drawRegion(backgroundImage, constants[2], tileType * tileSize, constants[114], constants[114],
							constants[2], parallaxX + World.cameraX, y * tileSize, constants[2]);
					continue;
				}
				// Cells with this flag are drawn twice. The first call passes constants[32] where
				// the other draws pass constants[114]. The second call is drawn constants[32]
				// pixels lower.
				if ((getTileFlags(x, y) & constants[143]) == constants[143]) {
					if (tileType == constants[132])
						continue;
					g.drawRegion(backgroundImage, constants[2], tileType * tileSize, constants[114], constants[32],
							constants[2], x * tileSize, y * tileSize, constants[2]);
					g.drawRegion(backgroundImage, constants[2], tileType * tileSize, constants[114], constants[114],
							constants[2], x * tileSize, y * tileSize + constants[32], constants[2]);
				} else {
					if (tileType == constants[132])
						continue;
					g.drawRegion(backgroundImage, constants[2], tileType * tileSize, constants[114], constants[114],
							constants[2], x * tileSize, y * tileSize, constants[2]);
				}
			}
		}
	}

	/**
	 * mapMode indexes both theme arrays, so it has to be a valid slot or the array access throws.
	 * edgeImage and alternateImage are not set here.
	 */
	public static void loadThemeImages() {

		// Dropping the old background reference before System.gc() lets it be collected before the
		// new one is held. overlayImage is replaced without this step.
		backgroundImage = null;
		System.gc();

		backgroundImage = frames1[mapMode];
		overlayImage = frames2[mapMode];
	}
    public static int flagByte;
    public static int volume;
    public static short columnCount;

    /** Whether the number is one of the map's nodes. */
    public static boolean isValid(int node) {
        return adjacency != null && node >= 0 && node < adjacency.length;
    }

    public static boolean isAllowed(short node) {
        return isValid(node);
    }

    /** Brings the stage picture back after releaseStage. */
    public static void restoreStage() {
        loadThemeImages();
    }
}
