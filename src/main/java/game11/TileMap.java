/*
 * Holds one level's map as static state: a table of integers parsed from a string, a node graph
 * built in the static initializer, a data blob per node, and the current map's tile codes with one
 * flag word per tile. loadTiles reads the width, the height and the tile codes from the blob that
 * animState selects. renderMap then sets flag bits for each tile according to a map code and
 * paints every tile into the backdrop image. paint, drawMap and paintTiles draw from that state,
 * offset by the camera that updateScroll and updateCamera move. navigateTo finds a shortest path
 * over the node graph starting at animState and walks it, waiting on a shared lock that
 * wakeWaiters releases; pixel lookups divide by tileSize and index the row-major arrays with row
 * times mapWidth plus column.
 */
package game11;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class TileMap {
    /**
     * Frame strip that drawMap uses for one animated tile code in the spawnLimit variants
     * constants[1] and constants[33]; the source y is constants[114] times a frame number derived
     * from MainCanvas.frameCounter.
     */
    private static Image animatedTiles;
  private static Image edgeTiles;

  /**
   * Horizontal sub-pixel accumulator for updateCamera; after each step only the bits masked by
   * constants[4] are kept, carrying the fraction into the next frame.
   */
  private static int fadeStep;

  /**
   * Last horizontal step computed by updateCamera: the remaining distance to scrollTargetX shifted
   * left by constants[1], before it is added to fadeStep.
   */
  private static int fadeTimer;

  private static int frameIndex;

  /**
   * Width of the map window in pixels, set by setView; paint clips to it and updateScroll and
   * updateCamera clamp against it.
   */
  public static int viewWidth;

  public static int viewHeight;

  /**
   * Outline colours used by paint, one per nested rectangle; its length is constants[1], the same
   * bound as paint's band loop, so both must stay equal.
   */
  private static int[] bandColors;

  /**
   * Packed source of the constants table; initNumbers reads it four chars per int, so the
   * initializer must fill it before the table is built.
   */
  private static String constantsString;

  public static String[] labels;

  /**
   * Tentative hop count for each node during navigateTo; constants[132] marks a node not yet
   * reached.
   */
  private static int[] distances;

  private static String cornerImageName;

  private static String edgeImageName;

  /**
   * Camera x target in map pixels, recomputed by updateScroll from the hero position; updateCamera
   * eases lastFrame toward it.
   */
  public static int scrollTargetX;

  public static byte frameDelay;

  public static int startState;

  private static int gameSpeed;

  /**
   * Tileset row that paintTiles uses for covered cells in the touch strip; renderMap sets it to
   * the code of the last matching tile in scan order, so the later tile wins.
   */
  private static int cursorCol;

  /**
   * Marks tiles for renderMap: a tile whose index, written as a decimal string, has an entry here
   * gets bit constants[1] regardless of mapCode.
   */
  public static SyncTable cache;

  private static Image[] normalImages;

  public static SyncTable nextMap;

  /**
   * Screen y of the map window, set by setView and added to paint's translate.
   */
  public static int scrollOffset;

  private static Image blockTiles;

  public static short roomIndex;

  private static Image overlayTiles;

  /**
   * Every size, node number and start value in the initializer is read from this table by index.
   * Changing an entry can change array lengths and the shape of the node graph.
   * Every constant in renderMap is read from this array, up to index 140. An index past its end
   * throws inside the try and ends in onError.
   */
  private static int[] constants;

  /**
   * Walk flag for navigateTo: the step loop runs only while it holds, so code that clears it ends
   * the walk after the current step.
   */
  public static boolean debugMode;

  public static String statusText;

  private static String alternateImageName;

  public static int lifeCount;

  /**
   * Monitor shared by pause, pauseFor and waitForFrame (which wait on it) and wakeWaiters (which
   * notifies it); created in the initializer before any of them can run.
   */
  private static Object lock;

  private static Image alternateImage;

  private static Image[] altTileImages;

  /**
   * Current camera y in map pixels; updateCamera moves it toward frameIndex2 and paint translates
   * the backdrop by it.
   */
  private static int cursorRow;

  public static int roundCounter;

  public static byte tileSize;

  public static short levelIndex;

  /**
   * Tile code of every cell in row-major order (index = row * mapWidth + column), filled by
   * loadTiles.
   */
  public static char[] charTable;

  /**
   * Set by each waiting method before it waits and cleared by wakeWaiters; a notify is sent only
   * while it is set.
   */
  public static boolean notifyPending;

  /**
   * Predecessor of each node on the shortest path found by navigateTo, or constants[132] when the
   * node has none.
   */
  private static short[] levelFlags;

  /**
   * Tileset that renderMap draws every tile from; reloadImages selects it by spawnLimit, so it
   * must run before renderMap.
   */
  private static Image currentAltImage;

  private static String promptText;

  private static int lastKey;

  private static String captionText;

  public static int deathCount;

  public static int bonusPoints;

  public static int timeLimit;

  /**
   * Node graph: row n lists the nodes reachable in one step from node n. Links are stored per
   * direction, so a link from a to b does not imply one from b to a.
   */
  private static short[][] adjacency;

  /**
   * Current camera x in map pixels, eased toward scrollTargetX by updateCamera and used by paint
   * to shift the backdrop and clamp markers.
   */
  private static int lastFrame;

  /**
   * Vertical sub-pixel accumulator for updateCamera, the counterpart of fadeStep for cursorRow.
   */
  private static int pendingTarget;

  /**
   * Selects the tileset pair in reloadImages and the drawing variant in drawMap and paintTiles, so
   * it must stay a valid index into normalImages.
   */
  public static int spawnLimit;

  private static Image menuImage;

  /**
   * Screen x of the map window, set by setView; paint uses it for its translate and for the touch
   * overlay position.
   */
  public static int highScore;

  /**
   * Image of the whole map painted once by renderMap; paint draws it, shifted by the camera when
   * it is larger than the window.
   */
  public static Image backdrop;

  /**
   * Per-node mark used by navigateTo: a node with visited set is still open, and settling a node
   * clears its mark.
   */
  private static boolean[] visited;

  private static String extraName;

  /**
   * Raw data per node, indexed by node number; loadTiles parses the entry for animState, and
   * loadBlob can replace or add entries.
   */
  private static byte[][] blobs;

  /**
   * Edge of one tile in the backdrop, in pixels; renderMap sizes and places tiles with it and the
   * camera methods bound the map with it.
   */
  public static int stateCount;

  private static int sentinel;

  public static int heightInTiles;

  public static int mapHeight;

  private static String titleText;

  public static String activeName;

  private static String footerText;

  /**
   * Rectangles indexed by exit position; moveToNode reads entry n as the exit at slot n of the
   * current node's adjacency row.
   */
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
    // initStrings must run first because initNumbers parses constantsString, and every statement
    // below indexes the constants table it builds.
    initStrings();
    initNumbers();
    tileSize = (byte) constants[114];
    activeName = null;
    statusText = "";
    messageQueue = new Vector();
    cache = new SyncTable();
    nextMap = new SyncTable();
    // stateCount and the bandColors length both come from constants[1], which keeps paint's band
    // loop inside the array.
    stateCount = constants[1];
    int[] arrayOfInt = new int[constants[1]];
    arrayOfInt[constants[2]] = constants[175];
    arrayOfInt[constants[32]] = constants[176];
    bandColors = arrayOfInt;
    // All four per-node arrays share the length constants[177], so every node number written into
    // the graph must be below it or the initializer throws.
    adjacency = new short[constants[177]][];
    visited = new boolean[constants[177]];
    distances = new int[constants[177]];
    levelFlags = new short[constants[177]];
    // Links between nodes: each row lists the nodes joined to that node.
    short[] row = new short[constants[32]];
    row[constants[2]] = (short) constants[133];
    adjacency[constants[2]] = row;
    // A row's length and its slot indices are both table entries, so a row must be longer than
    // every slot written into it or the static initializer fails.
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
    // Nodes constants[27], constants[63], constants[44], constants[29], constants[59],
    // constants[38] and constants[137] each have a row naming the other six and constants[110],
    // which joins them into one fully linked group.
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
    // constants[32], constants[133] and constants[100], the nodes isRouteNode accepts, each link
    // to the other two and, from slot constants[3] on, to the same list of nodes.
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
    // Nodes given a row of length constants[2] have no outgoing links of their own; if such a row
    // is empty, navigateTo starting there does not search and returns without moving.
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
    debugMode = (constants[2] != 0);
    notifyPending = (constants[2] != 0);
    lock = new Object();
    // One slot per node, matching the graph; loadBlob grows the array when an index past its end
    // arrives.
    blobs = new byte[constants[177]][];
    // Load one data resource per node; a missing resource leaves its entry null.
    for (int i = constants[2]; i < constants[177]; i++) {
      InputStream inputStream1 = null;
      try {
        // The resource name is labelString followed by the node number in decimal.
        inputStream1 = "".getClass()
            .getResourceAsStream(labelString.concat(String.valueOf(i)));
        // blobs[i] is assigned only after the whole resource has been read. A null stream or a
        // failure while reading leaves the slot null.
        blobs[i] = readAll(inputStream1);
        inputStream1.close();
      } catch (Exception exception1) {
      } finally {
        try {
          inputStream1.close();
        } catch (Exception exception2) {
        }
      }
    }
    // Both image arrays have constants[6] slots, and loadImages fills them in matching pairs.
    normalImages = new Image[constants[6]];
    altTileImages = new Image[constants[6]];
  }


    private static short[] shortTable;


    private static boolean[] flagTable;


    public static short animState;


    public static int[] tileFlags;


    public static int mapPixelWidth;



    /**
     * Reads the raw tile code at a column and row. A column past mapWidth reads into the next row
     * without an exception; a negative or too large overall index, or an unloaded charTable, gives
     * constants[152].
     */
    private static int tileAt(int col, int row) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        try {
            return charTable[row * mapWidth + col];
        }
        catch (Exception e) {
            return constants[152];
        }
    }



    // Draws the map view with markers for creatures, the hero, route points and peers.
    public static final void paint(ScaledGraphics g) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // The whole view, markers included, is drawn only when ScreenBase.screenWidth exceeds
        // constants[144].
        if (ScreenBase.screenWidth > constants[144]) {
            TrigTables.centerOnOrigin(g);
            g.translate(TileMap.highScore + constants[32], TileMap.scrollOffset + constants[1]);
            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145], TileMap.viewWidth + constants[1], TileMap.viewHeight);
            g.setClip(constants[145], constants[145], TileMap.viewWidth + constants[3], TileMap.viewHeight + constants[3]);
            // Draws constants[1] nested outlines, each moved by the band number and narrowed by
            // band shifted left by constants[32], one colour from bandColors per band.
            for (int band = constants[2]; band < constants[1]; ++band) {
                g.setColor(bandColors[band]);
                g.drawRect(band - constants[1], band - constants[1], TileMap.viewWidth + constants[1] - (band << constants[32]), TileMap.viewHeight - (band << constants[32]));
            }
            g.setClip(constants[2], constants[2], TileMap.viewWidth - constants[1], TileMap.viewHeight - constants[33]);
            // The backdrop is shifted by the camera only when it is larger than the window in some
            // dimension; a smaller backdrop is drawn at the window origin.
            if (ScaledGraphics.getImageWidth(TileMap.backdrop) > TileMap.viewWidth || ScaledGraphics.getImageHeight(TileMap.backdrop) > TileMap.viewHeight) {
                g.translate(-lastFrame, -cursorRow);
            }
            g.drawImage(TileMap.backdrop, constants[2], constants[2], constants[2]);
            for (int i = constants[2]; i < Selection.creatures.size(); ++i) {
                Creature creature = (Creature) Selection.creatures.elementAt(i);
                // World positions are divided by constants[0] to get backdrop pixels, the same
                // divisor used for the hero, the markers and the peers below.
                int drawX = creature.posX / constants[0];
                int drawY = creature.posY / constants[0];
                // Clamping to the camera rectangle keeps a creature outside the window visible as
                // a marker on its edge.
                if (drawX < lastFrame) {
                    drawX = lastFrame;
                }
                if (drawY < cursorRow) {
                    drawY = cursorRow;
                }
                if (drawX > lastFrame + TileMap.viewWidth) {
                    drawX = lastFrame + TileMap.viewWidth;
                }
                if (drawY > cursorRow + TileMap.viewHeight) {
                    drawY = cursorRow + TileMap.viewHeight;
                }
                // Blink: creature markers show only while frameCounter modulo constants[27] is
                // below constants[8], and the peer loop below shows in the same phase.
                if (MainCanvas.frameCounter % constants[27] < constants[8]) {
                    g.setColor(constants[146]);
                    g.fillRect(drawX - constants[1], drawY - constants[1], constants[5], constants[5]);
                    // The inner colour depends on the badge: constants[32] and constants[1] have
                    // their own colours, any other badge uses constants[149].
                    g.setColor(creature.badge == constants[32] ? constants[147] : (creature.badge == constants[1] ? constants[148] : constants[149]));
                    g.fillRect(drawX - constants[32], drawY - constants[32], constants[33], constants[33]);
                }
            }
            // The hero marker is neither clamped nor blinking, so it is drawn every frame at its
            // own position.
            int heroX = Actor.getInstance().posX / constants[0];
            int heroY = Actor.getInstance().posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(heroX - constants[1], heroY - constants[1], constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(heroX - constants[32], heroY - constants[32], constants[33], constants[33]);
            if (Settings2.markersVisible) {
                // Route markers for the current node: x comes from Settings2.bullets and y from
                // Settings2.clock at the same index, so both vectors must have matching lengths
                // for animState.
                for (int b = constants[2]; b < Settings2.bullets[animState].size(); ++b) {
                    int bulletX = ((Integer) Settings2.bullets[animState].elementAt(b)).intValue() / constants[0];
                    int bulletY = ((Integer) Settings2.clock[animState].elementAt(b)).intValue() / constants[0];
                    // Only the selected marker gets the larger backing square; every marker gets
                    // the small one.
                    if (Settings2.selectedMarker == b) {
                        g.setColor(constants[146]);
                        g.fillRect(bulletX - constants[1], bulletY - constants[1], constants[5], constants[5]);
                    }
                    g.setColor(constants[146]);
                    g.fillRect(bulletX - constants[32], bulletY - constants[32], constants[33], constants[33]);
                }
            }
            for (int p = constants[2]; p < Level2.peers.size(); ++p) {
                Peer peer = (Peer) Level2.peers.elementAt(p);
                // Peers without a zone, or whose zone is the hero itself, are skipped so the hero
                // is not drawn twice.
                if (peer.zone == null || peer.zone == Actor.getInstance()) continue;
                int shotX = peer.zone.posX / constants[0];
                int shotY = peer.zone.posY / constants[0];
                if (shotX < lastFrame) {
                    shotX = lastFrame;
                }
                if (shotY < cursorRow) {
                    shotY = cursorRow;
                }
                if (shotX > lastFrame + TileMap.viewWidth) {
                    shotX = lastFrame + TileMap.viewWidth;
                }
                if (shotY > cursorRow + TileMap.viewHeight) {
                    shotY = cursorRow + TileMap.viewHeight;
                }
                if (MainCanvas.frameCounter % constants[27] >= constants[8]) continue;
                g.setColor(constants[146]);
                g.fillRect(shotX - constants[1], shotY - constants[1], constants[5], constants[5]);
                g.setColor(constants[151]);
                g.fillRect(shotX - constants[32], shotY - constants[32], constants[33], constants[33]);
            }
            // centerOnOrigin runs again to undo the map translate before the touch overlay is
            // drawn in screen coordinates.
            TrigTables.centerOnOrigin(g);
            if (ScreenBase.touchMode) {
                g.drawImage(Level2.touchOverlay, TileMap.highScore - constants[32], TileMap.scrollOffset, constants[2]);
            }
        }
    }



    // Moves y out of a blocked tile, searching upwards first and then downwards.
    public static int findFreeY(int x, int y) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // The search runs only when the tile constants[62] pixels above y has any bit of
        // constants[172]; otherwise y comes back unchanged and unsnapped.
        if ((TileMap.tileFlagAt(x, y - constants[62]) & constants[172]) != 0) {
            y = TileMap.snapToTileGrid(y);
            // Upward scan in 24-pixel steps from constants[114] up to constants[173]: the first
            // clear tile gives its offset plus constants[114], and candidates at or above the top
            // edge are skipped.
            for (int padding = constants[114]; padding < constants[173]; padding += 24) {
                int flags = TileMap.tileFlagAt(x, y - padding);
                if (y - padding <= 0 || (flags & constants[172]) != 0) continue;
                return y - padding + constants[114];
            }
            // Downward scan with the same steps up to constants[54], skipping candidates past
            // mapHeight; when neither scan finds a clear tile, the snapped y is returned.
            for (int padding = constants[114]; padding < constants[54]; padding += 24) {
                int flags = TileMap.tileFlagAt(x, y + padding);
                if (y + padding >= TileMap.mapHeight || (flags & constants[172]) != 0) continue;
                return y + padding;
            }
        }
        return y;
    }



    /**
     * Matches the nodes of the small groups that hang off the route nodes' shared list, starting
     * from constants[47], constants[50], constants[121], constants[88], constants[84] and
     * constants[156] in the graph. navigateTo uses it to choose a shorter wait and fewer retries.
     */
    public static boolean isSolidTile2(int id) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        if (id == constants[47] || id == constants[48] || id == constants[49] || id == constants[50] || id == constants[115] || id == constants[117] || id == constants[51] || id == constants[121] || id == constants[104] || id == constants[105] || id == constants[79] || id == constants[80] || id == constants[88] || id == constants[89] || id == constants[53] || id == constants[84] || id == constants[85] || id == constants[86] || id == constants[65] || id == constants[156] || id == constants[157] || id == constants[158]) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }



    /**
     * Waits at most five seconds on lock after setting notifyPending. It returns early when
     * wakeWaiters notifies, and an interrupt ends the wait without being passed on.
     */
    public static void pause() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        synchronized (TileMap.lock) {
            TileMap.notifyPending = constants[32] != 0;
            try {
                TileMap.lock.wait(5000L);
            }
            catch (InterruptedException x) {
            }
        }
    }



    /**
     * Window origin and size used by paint's translate, clip and clamps, and by the camera bounds
     * in updateScroll and updateCamera.
     */
    public static void setView(int x, int y, int width, int height) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        TileMap.viewWidth = width;
        TileMap.viewHeight = height;
        TileMap.highScore = x;
        TileMap.scrollOffset = y;
    }



    public static void moveToNode(int nodeIndex) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // nodeIndex is a position in messageQueue. navigateTo passes the slot at which the target
        // appears in the current node's adjacency row, so both must list exits in the same order.
        Rect r = (Rect) TileMap.messageQueue.elementAt(nodeIndex);
        // By default the target is the rectangle's right and bottom edge values; the branches
        // below replace it by exit type.
        int targetX = r.right;
        int targetY = r.bottom;
        // A rectangle with non-zero bottom whose top is above the last constants[114] pixels is a
        // side exit: the point is inset by constants[0] from the left or right edge, depending on
        // which half of mapPixelWidth it lies in.
        if (r.bottom != 0 && r.top < TileMap.mapHeight - constants[114]) {
            if (r.left <= TileMap.mapPixelWidth / constants[1]) {
                targetX = r.left + constants[0];
                targetY = r.top;
            } else if (r.right >= TileMap.mapPixelWidth / constants[1]) {
                targetX = r.right - constants[0];
                targetY = r.top;
            }
        } else if (r.top <= TileMap.mapHeight / constants[1]) {
            targetX = (r.left + r.right) / constants[1];
            targetY = r.top + constants[114];
        } else if (r.bottom >= TileMap.mapHeight / constants[1]) {
            targetX = (r.left + r.right) / constants[1] + constants[114];
            targetY = r.top - constants[137];
        }
        // In nodes constants[88], constants[89] and constants[53] the hero walks to the point;
        // elsewhere it is scrolled there. A short sleep and a ping then follow.
        if (TileMap.animState == constants[88] || TileMap.animState == constants[89] || TileMap.animState == constants[53]) {
            Actor.walkTo(targetX, targetY);
        } else {
            Actor.scrollTo(targetX, targetY);
        }
        GameRuntime.sleepFor(10L);
        ServerCommands.getInstance().sendPing();
    }



    private static boolean findFreeSpot(int startX, int startY, int startDepth, int[] result) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // Tries constants[5] rows, each startDepth * constants[114] pixels further than the last,
        // so startDepth's sign chooses up or down; rows outside the map are skipped.
        for (int depth = constants[2]; depth < constants[5]; ++depth) {
            int x;
            int y = startY + startDepth * depth * constants[114];
            if (y < 0 || y >= TileMap.mapHeight) continue;
            for (int dir = constants[2]; dir < constants[5]; ++dir) {
                // Even dir values step right and odd ones step left by dir * constants[114], so
                // candidates alternate sides as they spread; dir 0 tests startX itself.
                x = dir % constants[1] == 0 ? startX + dir * constants[114] : startX - dir * constants[114];
                // A candidate must keep more than constants[114] pixels from both side edges and
                // have every bit of constants[1] set; the first such cell is written to result.
                if (x <= constants[114] || x >= TileMap.mapPixelWidth - constants[114] || !TileMap.isFlagSet(x, y, constants[1])) continue;
                result[constants[2]] = x;
                result[constants[32]] = y;
                return constants[32] != 0;
            }
        }
        return constants[2] != 0;
    }



    /**
     * Same as pause, but the timeout comes from the caller.
     */
    public static void pauseFor(long ms) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        synchronized (TileMap.lock) {
            TileMap.notifyPending = constants[32] != 0;
            try {
                TileMap.lock.wait(ms);
            }
            catch (InterruptedException x) {
            }
        }
    }



    public static void loadTiles() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // Parses the blob of node animState. A null blob makes the stream constructor throw before
        // the try, so that exception reaches the caller.
        ByteArrayInputStream bais = new ByteArrayInputStream(blobs[animState]);
        try {
            DataInputStream dis = new DataInputStream(bais);
            // The first two bytes are the width and the height in tiles; each later byte is one
            // tile code.
            mapWidth = (char) dis.readUnsignedByte();
            heightInTiles = (char) dis.readUnsignedByte();
            // charTable is sized from every remaining byte, so it can be longer than width times
            // height; only the first width * height entries are filled.
            charTable = new char[dis.available()];
            for (int i = constants[2]; i < mapWidth * heightInTiles; ++i) {
                TileMap.charTable[i] = (char) dis.readUnsignedByte();
            }
            // tileFlags is reallocated here only, zeroed and as long as charTable. A short blob
            // throws EOFException inside the loop, so the old flags stay.
            TileMap.tileFlags = new int[charTable.length];
        }
        catch (IOException ex) {
        }
    }



    public static void checkEvent() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // The first test is the exact complement of the state set for which renderMap adds the
        // first kind of SpriteField, and it runs only on frames where frameCounter is a multiple
        // of constants[154].
        if (MainCanvas.frameCounter % constants[154] == 0 && TileMap.animState != 0 && TileMap.animState > constants[3] && (TileMap.animState < constants[62] || TileMap.animState > constants[64]) && (TileMap.animState < constants[114] || TileMap.animState > constants[133]) && TileMap.animState != constants[44] && TileMap.animState != constants[69] && TileMap.animState != constants[70] && TileMap.animState != constants[59] && TileMap.animState != constants[14] && TileMap.animState != constants[15] && TileMap.animState != constants[134] && TileMap.animState != constants[17] && (TileMap.animState < constants[18] || TileMap.animState > constants[21]) && TileMap.animState != constants[135]) {
            // These ranges are the same states for which renderMap adds the second kind of
            // SpriteField.
            if (TileMap.animState >= constants[60] && TileMap.animState <= constants[39] || TileMap.animState >= constants[136] && TileMap.animState <= constants[137] || TileMap.animState == constants[13] || TileMap.animState >= constants[138] && TileMap.animState <= constants[97]) {
                return;
            }
            if (TileMap.animState == constants[155] || TileMap.animState == constants[67]) {
                return;
            }
            if (TileMap.animState == constants[10] || TileMap.animState == constants[11] || TileMap.animState == constants[141]) {
                return;
            }
            if (TileMap.animState == constants[31]) {
                if (TrigTables.randomRange(constants[2], constants[8]) % constants[1] == 0) {
                    return;
                }
                return;
            }
        }
    }


    private static Object sharedObject;


    private static int guardValue;



    //this method takes a mapCode and, depending on it, sets the flags of every tile of the map.
    //it then draws the whole map into the backdrop image.
    public static void renderMap(int mapCode){
        if (guardValue != guardValue) {
        }
        int i = 0;
        int j = 0;
        int k = 0;

        //firstly, we compute the pixel height and width of the map from the tile size.

        mapHeight = heightInTiles * tileSize;
        mapPixelWidth = mapWidth * tileSize;

        try{
            // loadTiles must run first, because this loop reads charTable and tileFlags up to
            // width * height. Bits are ORed onto the existing flag words, so a second call without
            // reloading adds to them.
            for (k = constants[2]; k<mapWidth*heightInTiles;k++){
                if (cache != null && cache.lookup(String.valueOf(k)) != null) tileFlags[k] |= constants[1];

                // Each mapCode block tests the tile code against its own lists; a code in several
                // lists collects every matching bit.
                if(mapCode == constants[5]){
                    if (charTable[k]==constants[6]||charTable[k]==constants[7]||charTable[k]==constants[8]||charTable[k]==constants[9]||charTable[k]==constants[10]||charTable[k]==constants[11]||charTable[k]==constants[12]||charTable[k]==constants[13]||charTable[k]==constants[14]||charTable[k]==constants[15]||charTable[k]==constants[16]||charTable[k]==constants[17]||charTable[k]==constants[18]||charTable[k]==constants[19]||charTable[k]==constants[20]||charTable[k]==constants[21]||charTable[k]==constants[22]||charTable[k]==constants[23]||charTable[k]==constants[24]||charTable[k]==constants[25]||charTable[k]==constants[26]){
                        tileFlags[k] |= constants[1];
                    }
                    if (charTable[k]==constants[6] || charTable[k]==constants[24]) tileFlags[k] |= constants[3];
                    if (charTable[k]==constants[7] || charTable[k]==constants[24]) tileFlags[k] |= constants[8];
                    if (charTable[k]==constants[27] || charTable[k]==constants[28]) tileFlags[k] |= constants[29];
                    if (charTable[k]==constants[0] || charTable[k]==constants[30]) tileFlags[k] |= constants[31];
                }
                if(mapCode == constants[3]){
                    if(charTable[k]==constants[32]||charTable[k]==constants[1]||charTable[k]==constants[33]||charTable[k]==constants[3]||charTable[k]==constants[5]||charTable[k]==constants[6]||charTable[k]==constants[34]||charTable[k]==constants[27]||charTable[k]==constants[35]||charTable[k]==constants[36]||charTable[k]==constants[30]||charTable[k]==constants[37]||charTable[k]==constants[38]||charTable[k]==constants[39]||charTable[k]==constants[40]||charTable[k]==constants[10]){
                        tileFlags[k] |= constants[1];
                    }
                    if(charTable[k]== constants[34] || charTable[k]== constants[28]) tileFlags[k] |= constants[3];
                    if(charTable[k]== constants[27] || charTable[k]== constants[0]) tileFlags[k] |= constants[8];
                    if(charTable[k]== constants[30] || charTable[k]== constants[37]) tileFlags[k] |= constants[41];
                    if(charTable[k]== constants[42] || charTable[k]== constants[22]){
                        tileFlags[k] |= constants[31];
                        if(charTable[k]== constants[23]) tileFlags[k] |= constants[43];
                    }
                }
                if(mapCode == constants[32]){
                    if(charTable[k]== constants[44]){
                        // The code minus constants[32] is the same tileset row the drawing code
                        // uses; the last matching tile in scan order decides the value.
                        cursorCol = (charTable[k]-constants[32]);
                    }
                    if(charTable[k]==constants[32]||charTable[k]==constants[1]||charTable[k]==constants[33]||charTable[k]==constants[3]||charTable[k]==constants[5]||charTable[k]==constants[6]||charTable[k]==constants[7]||charTable[k]==constants[9]||charTable[k]== constants[45] ||charTable[k]==constants[46]||charTable[k]== constants[47]||charTable[k]== constants[48]||charTable[k]== constants[49]||charTable[k]== constants[50]||charTable[k]== constants[19]||charTable[k]== constants[20]||charTable[k]== constants[51] ||charTable[k]== constants[52] ||charTable[k]==constants[53]||charTable[k]==constants[24]||charTable[k]==constants[25]||charTable[k]==constants[54] ||charTable[k]==constants[55]){
                        tileFlags[k] |= constants[1];
                    }
                    if(charTable[k]== constants[1] ||charTable[k]== constants[33]||charTable[k]==constants[3]||charTable[k]==constants[5]||charTable[k]==constants[6]||charTable[k]==constants[56]||charTable[k]==constants[57]||charTable[k]==constants[44]||charTable[k]== constants[58] || charTable[k]==constants[9]||charTable[k]== constants[45]||charTable[k]== constants[59] || charTable[k]== constants[60]||charTable[k]==constants[55]) {
                        tileFlags[k] |= constants[43];
                    }
                    if(charTable[k]== constants[8] ||charTable[k]==constants[34]||charTable[k]==constants[27]||charTable[k]==constants[0]||charTable[k]==constants[30]||charTable[k]==constants[37]||charTable[k]==constants[61]){
                        tileFlags[k] |= constants[62];
                    }
                    if(charTable[k]== constants[63]) tileFlags[k] |= constants[29];
                    if(charTable[k]==constants[64]) tileFlags[k] |= constants[65];
                    if(charTable[k]==constants[45]||charTable[k]== constants[59] ||charTable[k]== constants[55]) tileFlags[k] |= constants[3];
                    if(charTable[k]== constants[9] || charTable[k]==constants[60]||charTable[k]==constants[55]) tileFlags[k] |= constants[8];
                    if(charTable[k]== constants[66]){
                        tileFlags[k] |= constants[31];
                        // The tile one row up was flagged earlier in this row-major scan, so its
                        // constants[43] bit is final. On the top row the index goes negative and
                        // the exception ends in onError.
                        if((tileFlags[k-(mapWidth)]&constants[43])==constants[43]) tileFlags[k] |= constants[43];
                    }
                    if(charTable[k]==constants[67]) tileFlags[k] |= constants[68];
                    if(charTable[k]==constants[7]) tileFlags[k] |= constants[41];
                    if(charTable[k]== constants[29] || charTable[k]==constants[69] || charTable[k]== constants[70]) tileFlags[k] |= constants[71];
                }
                if(mapCode == constants[1]){
                    if(charTable[k]==constants[44]|| charTable[k]==constants[72] ||charTable[k]==constants[73]){
                        cursorCol = (charTable[k]-constants[32]);
                    }
                    if(charTable[k]==constants[32]||charTable[k]==constants[1]||charTable[k]==constants[33]||charTable[k]==constants[3]||charTable[k]==constants[5]||charTable[k]==constants[6]||charTable[k]==constants[7]||charTable[k]==constants[9]||charTable[k]== constants[45] ||charTable[k]==constants[46]||charTable[k]== constants[55] ||charTable[k]== constants[19]||charTable[k]== constants[42]||charTable[k]== constants[22]||charTable[k]== constants[23]||charTable[k]== constants[35] || charTable[k]== constants[74] || charTable[k]== constants[75] || charTable[k]== constants[52] || charTable[k]== constants[76] || charTable[k]==constants[77] || charTable[k]== constants[78] || charTable[k]==constants[72] || charTable[k]==constants[79] || charTable[k]==constants[80] || charTable[k]==constants[81] || charTable[k]==constants[82] || charTable[k]==constants[83] || charTable[k]== constants[53] || charTable[k]== constants[24]|| charTable[k]==constants[84] || charTable[k]==constants[85] || charTable[k]==constants[86] || charTable[k]== constants[87]|| charTable[k]== constants[26]){
                        tileFlags[k] |= constants[1];
                    }
                    if(charTable[k]==constants[32] || charTable[k]==constants[33]||charTable[k]==constants[3]||charTable[k]==constants[5]||charTable[k]==constants[6]||charTable[k]==constants[56]||charTable[k]==constants[57]||charTable[k]==constants[44]||charTable[k]== constants[58] || charTable[k]==constants[9]||charTable[k]== constants[45]||charTable[k]== constants[59] || charTable[k]== constants[60] || charTable[k]== constants[12] || charTable[k]==constants[80] || charTable[k]==constants[73] || charTable[k]==constants[82] || charTable[k]==constants[83] || charTable[k]== constants[88] || charTable[k]==constants[89] || charTable[k]== constants[53] || charTable[k]==constants[86] || charTable[k]==constants[87] || charTable[k]== constants[26]){
                        tileFlags[k] |= constants[43];
                    }
                    if(charTable[k]== constants[8] ||charTable[k]==constants[34]||charTable[k]==constants[27]||charTable[k]==constants[0]||charTable[k]==constants[30]||charTable[k]==constants[37]||charTable[k]==constants[61]|| charTable[k]== constants[90]){
                        tileFlags[k] |= constants[62];
                    }
                    if(charTable[k]== constants[63]) tileFlags[k] |= constants[29];
                    if(charTable[k]==constants[64]) tileFlags[k] |= constants[65];
                    if(charTable[k]==constants[55]|| charTable[k]==constants[45]|| charTable[k]== constants[59]|| charTable[k]== constants[86]||charTable[k]== constants[26]||charTable[k]==constants[91]) tileFlags[k] |= constants[3];
                    if(charTable[k]== constants[55]|| charTable[k]== constants[9]|| charTable[k]== constants[60]|| charTable[k]== constants[86]||charTable[k]== constants[87]||charTable[k]==constants[92]) tileFlags[k] |= constants[8];
                    if(charTable[k]== constants[66]){
                        tileFlags[k] |= constants[31];
                        if((tileFlags[k-(mapWidth)]&constants[43])==constants[43]) tileFlags[k] |= constants[43];
                    }
                    if(charTable[k]==constants[93]) {
                        tileFlags[k] |= constants[31];
                        if((tileFlags[k-(mapWidth)]&constants[43])==constants[43]) tileFlags[k] |= constants[43];
                    }
                    if(charTable[k]==constants[67]) tileFlags[k] |= constants[68];
                    if(charTable[k]==constants[7]) tileFlags[k] |= constants[41];
                    if(charTable[k]== constants[29] || charTable[k]==constants[69] || charTable[k]== constants[70]) tileFlags[k] |= constants[71];
                    if(charTable[k]== constants[55] || charTable[k]== constants[86]) tileFlags[k] |= constants[94];
                }
                if(mapCode == constants[33]){
                    if(charTable[k]==constants[0]||charTable[k]==constants[11]||charTable[k]==constants[95]||charTable[k]==constants[53]||charTable[k]==constants[65]){
                        cursorCol = (charTable[k]-constants[32]);
                    }
                    if(charTable[k]==constants[80]||charTable[k]==constants[81]){
                        // Unlike the other cursorCol assignments, this one stores the raw char
                        // without subtracting the constants[32] offset.
                        cursorCol = (charTable[k]);
                    }
                    if(charTable[k]==constants[32]||charTable[k]==constants[1]||charTable[k]==constants[33]||charTable[k]==constants[3]||charTable[k]==constants[5]||charTable[k]==constants[6]||charTable[k]==constants[7]||charTable[k]== constants[28]|| charTable[k]==constants[37]||charTable[k]==constants[63]||charTable[k]==constants[38]||charTable[k]==constants[11]||charTable[k]==constants[96]|| charTable[k]==constants[97]|| charTable[k]== constants[98]|| charTable[k]== constants[17]|| charTable[k]== constants[99]|| charTable[k]== constants[100]|| charTable[k]==constants[75]|| charTable[k]== constants[101]|| charTable[k]==constants[102]|| charTable[k]== constants[103]|| charTable[k]== constants[47] || charTable[k]== constants[50]|| charTable[k]== constants[51]|| charTable[k]== constants[52]|| charTable[k]==constants[104] || charTable[k]==constants[105] || charTable[k]==constants[73] || charTable[k]==constants[83]|| charTable[k]== constants[24]||charTable[k]== constants[25]|| charTable[k]== constants[106] || charTable[k]==constants[84] || charTable[k]== constants[85]|| charTable[k]== constants[87] || charTable[k]== constants[26]|| charTable[k]== constants[91]|| charTable[k]== constants[107]|| charTable[k]== constants[108]|| charTable[k]==  constants[109]|| charTable[k]== constants[110]|| charTable[k]== constants[111]){
                        tileFlags[k] |= constants[1];
                    }
                    if(charTable[k]==constants[112]||charTable[k]==constants[53]||charTable[k]== constants[113]|| charTable[k]== constants[39]|| charTable[k]==constants[0]||charTable[k]== constants[4] ||charTable[k]==  constants[62] ||charTable[k]== constants[40]||charTable[k]== constants[27]|| charTable[k]== constants[34] ) {
                        tileFlags[k] |= constants[43];
                    }
                    if(charTable[k]== constants[58]) tileFlags[k] |= constants[29];
                    if(charTable[k]== constants[114]) tileFlags[k] |= constants[65];
                    if(charTable[k]== constants[6]||charTable[k]== constants[4]||charTable[k]== constants[11]|| charTable[k]==constants[115]|| charTable[k]== constants[51]|| charTable[k]==constants[104] || charTable[k]==constants[73] || charTable[k]==constants[113]||charTable[k]== constants[84] || charTable[k]== constants[109]|| charTable[k]== constants[116]) tileFlags[k] |= constants[3];
                    if(charTable[k]== constants[7]||charTable[k]==constants[62] || charTable[k]==constants[11] || charTable[k]== constants[117] || charTable[k]== constants[52]|| charTable[k]==constants[105]  || charTable[k]==constants[73] || charTable[k]== constants[112]|| charTable[k]== constants[85]|| charTable[k]== constants[110]|| charTable[k]==constants[118]) tileFlags[k] |= constants[8];
                    if(charTable[k]==constants[119]){
                        tileFlags[k] |= constants[31];
                        if((tileFlags[k-(mapWidth)]&constants[43])==constants[43]) tileFlags[k] |= constants[43];
                    }
                    if(charTable[k]==constants[70]) tileFlags[k] |= constants[68];
                    if(charTable[k]==constants[63]) tileFlags[k] |= constants[41];
                    if(charTable[k]== constants[69] || charTable[k]==constants[72] || charTable[k]== constants[120] || charTable[k]== constants[121]|| charTable[k]== constants[122] || charTable[k]== constants[69]) tileFlags[k] |= constants[71];
                    if(charTable[k]== constants[11] || charTable[k]==constants[73] || charTable[k]== constants[17]) tileFlags[k] |= constants[94];
                    if(charTable[k]== constants[74] || charTable[k]==constants[81]|| charTable[k]==constants[123]) tileFlags[k] |= constants[124];
                    if(charTable[k]== constants[83]) tileFlags[k] |= constants[125];
                    if(charTable[k]== constants[111]) tileFlags[k] |= constants[126];
                    if(charTable[k]== constants[127]||charTable[k]== constants[128]) tileFlags[k] |= constants[129];
                    if(charTable[k]==constants[81]) tileFlags[k] |= constants[130];
                    if(charTable[k]==constants[123]) tileFlags[k] |= constants[131];
                }
            }

            //with everything set, we create the image that holds the whole map
            backdrop =	Image.createImage(mapWidth*stateCount*ScaledGraphics.scale,heightInTiles*stateCount*ScaledGraphics.scale);

            //we create a scaledgraphics object to handle the drawing of the map
            ScaledGraphics tempG = new ScaledGraphics(backdrop
                    .getGraphics());

            //we fill the backdrop image with a solid colour before the tiles are drawn on it
            tempG.setColor(constants[2]);
            tempG.fillRect(constants[2],constants[2],mapWidth*TileMap.stateCount,heightInTiles*TileMap.stateCount);


            // Columns form the outer loop; k is reused here as the tileset row, the tile code
            // minus constants[32].
            for(i=constants[2];i<mapWidth;i++){
                for(j=constants[2];j<heightInTiles;j++){
                    //k is the index of the tile inside the tileset image; one tile index is skipped

                    if ((k = ((charTable[(j*mapWidth)+i])-constants[32])) == constants[132]) {
    					continue;
    				}

    			    //compose the image
    				tempG.drawRegion(currentAltImage, constants[2],k*TileMap.stateCount,TileMap.stateCount,TileMap.stateCount,constants[2],
    						(i*TileMap.stateCount),
    						(j*TileMap.stateCount),
    				constants[2]);
                }

            }

            // In headless mode the backdrop is still painted, but no background sprite fields are
            // added.
            if (MainCanvas.headless)
                return;
            
            // Which SpriteField goes into Actor3.backgroundList depends on the node number in
            // animState; the second kind gets a random value between constants[139] and
            // constants[140].
            if (animState==0 || animState<=constants[3] || (animState>=constants[62] && animState<=constants[64])
                    || (animState>=constants[114] && animState<=constants[133])
                    || animState==constants[44] || animState==constants[69]  || animState==constants[70] || animState==constants[59]
                    || animState==constants[14]  || animState==constants[15] || animState==constants[134] || animState==constants[17]
                    || (animState>=constants[18] && animState<=constants[21]) || animState==constants[135]) {
                Actor3.backgroundList.addElement(new SpriteField((byte)constants[32], constants[32] != 0, constants[27]));
            }
            if ((animState>=constants[60] && animState<=constants[39]) || (animState>=constants[136] && animState<=constants[137]) || animState==constants[13] || (animState>=constants[138] && animState<=constants[97])) {
                Actor3.backgroundList.addElement(new SpriteField((byte)constants[33], constants[32] != 0, TrigTables.randomRange(constants[139],constants[140])));
            }
        }catch(Exception e){
        	GameMidlet.instance.onError();
        }
    }




    public static int targetTile;


    public static MapLayer firstLayer;


    public static MapLayer secondLayer;





    private static String lookupKeyG;



    
    public static final void clearTileFlag(int x, int y, int bit) {
        if (sentinel != sentinel) return;

        // Pixel coordinates map to a row-major cell: with tileSize 16 and mapWidth 20, (40,
        // 33) gives row 2, column 2, index 42. Division truncates toward zero, so x or y from -15
        // to -1 also lands in row or column 0; callers must stay inside the map.
        int tileIndex = (y / tileSize) * mapWidth + (x / tileSize);

        // Clear a fixed flag bit by masking
        tileFlags[tileIndex] &= constants[153];
    }


    
    public static final void setTileFlag(int x, int y, int bit) {
        if (sentinel != sentinel) return;

        // Same pixel-to-cell mapping as clearTileFlag; a cell index outside tileFlags throws to
        // the caller, because neither method catches.
        int tileIndex = (y / tileSize) * mapWidth + (x / tileSize);

        // Set a fixed flag bit
        tileFlags[tileIndex] |= constants[143];
    }


    
    /**
     * Like findFreeSpot but one-sided: constants[33] rows going down from y, and in each row
     * constants[5] candidates stepping constants[114] pixels in direction f, starting at x itself.
     */
    private static boolean findOpenCell(int x, int y, int f, int[] out) {
        if (sentinel != sentinel) {
            return sentinel != 0;
        } else {
            for (int i = constants[2]; i < constants[33]; ++i) {
                int checkY = y + i * constants[114];
                if (checkY >= 0 && checkY < mapHeight) {
                    for (int j = constants[2]; j < constants[5]; ++j) {
                        int checkX = x + f * j * constants[114];
                        // The same edge margin and flag test as findFreeSpot, and the first hit is
                        // written to out.
                        if (checkX > constants[114] && checkX < mapPixelWidth - constants[114]
                                && isFlagSet(checkX, checkY, constants[1])) {
                            out[constants[2]] = checkX;
                            out[constants[32]] = checkY;
                            return constants[32] != 0;
                        }
                    }
                }
            }
            return constants[2] != 0;
        }
    }



    public static void loadImages() {
        if (sentinel != sentinel) return;

        // Slots are filled from constants[32] up to the array end, so lower slots keep their old
        // contents; each pair shares its index and the suffix extraName.
        for (int imageIndex = constants[32]; imageIndex < altTileImages.length; imageIndex++) {
            altTileImages[imageIndex] = MainCanvas.loadImage(lookupKeyG + imageIndex + extraName);
            normalImages[imageIndex] = MainCanvas.loadImage(extraName2 + imageIndex + extraName);
        }
    }








    public static void wakeWaiters() {
        if (sentinel != sentinel) {
            return;
        }
        synchronized (lock) {
            // Only a waiter that set notifyPending is woken, and clearing it means a later call
            // notifies nothing until someone waits again.
            if (notifyPending) {
                notifyPending = constants[2] != 0;
                lock.notifyAll();
            }
        }
    }



    public static boolean findNearestSpot(int x, int y, int[] out) {
        if (sentinel != sentinel) {
            return sentinel != 0;
        }
        // Only y is snapped to the grid; x stays as given for every try.
        y = snapToTileGrid(y);
        // Tries in a fixed order: the snapped cell, findFreeSpot in both vertical directions, then
        // findOpenCell one tile higher spreading each way; the first hit wins and fills out.
        if (isFlagSet(x, y, constants[1])) {
            out[constants[2]] = x;
            out[constants[32]] = y;
            return constants[32] != 0;
        }
        if (findFreeSpot(x, y, constants[32], out)) {
            return constants[32] != 0;
        }
        if (findFreeSpot(x, y, constants[132], out)) {
            return constants[32] != 0;
        }
        if (findOpenCell(x, y - constants[114], constants[132], out)) {
            return constants[32] != 0;
        }
        if (findOpenCell(x, y - constants[114], constants[32], out)) {
            return constants[32] != 0;
        }
        return constants[2] != 0;
    }



    public static boolean isRouteNode(int s) {
        if (sentinel != sentinel) {
            return sentinel != 0;
        }
        // Accepts exactly the three hub nodes constants[32], constants[133] and constants[100].
        return s == constants[32] || s == constants[133]
                || s == constants[100] ? constants[32] != 0 : constants[2] != 0;
    }



    public static boolean navigateTo(int tile) {
        if (sentinel != sentinel) {
            return sentinel != 0;
        }

        // animState is both the start node here and the position checked after every move.
        final short startTile = animState;
        // Recorded in the public field before the search, so it holds the target even when the
        // search fails.
        targetTile = tile;
        SyncVector tilePath = null;

        // Defensive: validate tile indices quickly
        if (startTile < 0 || startTile >= adjacency.length || tile < 0 || tile >= adjacency.length) {
            // invalid indices — nothing to do
            tilePath = null;
        } else if (adjacency[startTile].length > 0) {
            // Every node starts unsettled (visited[i] == true), with no distance and no predecessor;
            // the start node gets distance 0.
            Record tileV = Actor.findItemByKey(constants[2]);

            // One value serves as no distance, no predecessor and no index.
            int noDistance = constants[132];

            for (int i = constants[2]; i < visited.length; ++i) {
                visited[i] = constants[32] != 0;
                distances[i] = noDistance;
                levelFlags[i] = (short) noDistance;
            }

            distances[startTile] = constants[2];

            // Dijkstra-style search
            while (visited[tile]) {
                int minDistance = noDistance;
                int minIndex = noDistance;

                // Find the unvisited tile with minimum tentative distance
                for (int i = constants[2]; i < adjacency.length; i++) {
                    if (visited[i] && distances[i] != noDistance
                            && (distances[i] < minDistance || minDistance == noDistance)) {
                        minDistance = distances[i];
                        minIndex = (short) i;
                    }
                }

                // No open node is reachable any more, so the method returns before moving anything
                // and leaves debugMode as it was.
                if (minIndex == noDistance) {
                    // no path available
                    return constants[2] != 0;
                }

                visited[minIndex] = constants[2] != 0;
                boolean routeNode = isRouteNode(minIndex);

                short[] neighbors = adjacency[minIndex];
                int nCount = constants[2];

                while (nCount < neighbors.length) {
                    short neighbor = neighbors[nCount];

                    if (visited[neighbor]) {
                        // Some nodes stay closed until ammoCount reaches a threshold
                        boolean requirementsMet;
                        // The thresholds on ammoCount apply only while the hero is active; an
                        // inactive hero opens every link.
                        if (Actor.getInstance().active) {
                            int heroFlags = Actor.getInstance().ammoCount;
                            if (((neighbor == constants[32])
                                    || (neighbor == constants[133])
                                    || (neighbor == constants[100])) && heroFlags < constants[6]) {
                                requirementsMet = constants[2] != 0;
                            } else if (((neighbor == constants[27])
                                    || (neighbor == constants[29])
                                    || (neighbor == constants[137]))
                                    && heroFlags < constants[63]) {
                                requirementsMet = constants[2] != 0;
                            } else if (neighbor == constants[59] && heroFlags < constants[170]) {
                                requirementsMet = constants[2] != 0;
                            } else if (neighbor == constants[38]
                                    && heroFlags < constants[69]) {
                                requirementsMet = constants[2] != 0;
                            } else if (neighbor == constants[63] && heroFlags < constants[59]) {
                                requirementsMet = constants[2] != 0;
                            } else if (neighbor == constants[7] && heroFlags < constants[4]) {
                                requirementsMet = constants[2] != 0;
                            } else {
                                requirementsMet = constants[32] != 0;
                            }
                        } else {
                            requirementsMet = constants[32] != 0;
                        }

                        if (requirementsMet) {
                            // A step between two route nodes needs a high enough ammoCount
                            if (!routeNode || !isRouteNode(neighbor)
                                    || Actor.getInstance().ammoCount >= constants[34]) {

                                if (distances[neighbor] == noDistance || distances[neighbor] > distances[minIndex] + constants[32]) {
                                    distances[neighbor] = distances[minIndex] + constants[32];
                                    levelFlags[neighbor] = (short) minIndex;
                                }
                            }
                        }
                    }

                    nCount++;
                }
                
                // The link to tileV.maxLevel is applied only while that node is still open, like
                // the regular neighbours.
                if (routeNode && tileV != null && visited[tileV.maxLevel]
                        && (distances[tileV.maxLevel] == noDistance
                                || distances[tileV.maxLevel] > distances[minIndex] + constants[32])) {
                    distances[tileV.maxLevel] = distances[minIndex] + constants[32];
                    levelFlags[tileV.maxLevel] = (short) minIndex;
                }

                // Route nodes also link to the entrance node
                if (routeNode) {
                    // Which entrance node route nodes link to depends on Level2.hasExit.
                    int heroEntranceId = (Level2.hasExit) ? constants[52] : constants[120];
                    short vTile = (short) heroEntranceId;
                    if (distances[vTile] == noDistance || distances[vTile] > distances[minIndex] + constants[32]) {
                        distances[vTile] = distances[minIndex] + constants[32];
                        levelFlags[vTile] = (short) minIndex;
                    }
                }

                // Extra link to the exit node while flagAR is set
                if (Actor.flagAR
                        && (distances[constants[109]] == noDistance || distances[constants[109]] > distances[minIndex] + constants[32])) {
                    distances[constants[109]] = distances[minIndex] + constants[32];
                    levelFlags[constants[109]] = (short) minIndex;
                }

            } // end while(visited[tile])

            // If we get here we have levelFlags pointing backwards from target -> ... -> start
            // Build tileSequence from target back to start.
            SyncVector tileSequence = new SyncVector();
            int current = tile;
            tileSequence.addElement(current);

            // Walks the predecessor chain from the target back to the start. Each stored entry is
            // the predecessor of the step, packed with command bits when that step needs one.
            while (current != startTile) {
                int prev = levelFlags[current];

                // Packing is chosen by the kinds of the two nodes; the walk below applies an entry
                // as a command only when the packed value is negative.
                if (isSpecialTile(prev)) {
                    if (isSpecialTile(current) && current != constants[109]) {
                        // The field value numbers the target within the group of seven special
                        // nodes; it is shifted by constants[56] and masked by constants[161].
                        int byte3Cond = constants[32];
                        if (current == constants[27]) {
                            byte3Cond = constants[32];
                        } else if (current == constants[63]) {
                            byte3Cond = constants[1];
                        } else if (current == constants[44]) {
                            byte3Cond = constants[33];
                        } else if (current == constants[29]) {
                            byte3Cond = constants[3];
                        } else if (current == constants[59]) {
                            byte3Cond = constants[5];
                        } else if (current == constants[38]) {
                            byte3Cond = constants[6];
                        } else if (current == constants[137]) {
                            byte3Cond = constants[7];
                        }

                        // pack: execute flag, special marker and computed byte3
                        prev |= constants[159];
                        prev |= constants[160];
                        prev |= (byte3Cond << constants[56]) & constants[161];

                    } else if (current == constants[110]) {
                        prev |= constants[159];
                        prev |= constants[162];
                        prev |= constants[163];
                    }
                } else if (isRouteNode(prev)) {
                    if (isRouteNode(current)) {
                        int jumpKind = constants[2];
                        if (current == constants[32]) {
                            jumpKind = constants[2];
                        } else if (current == constants[133]) {
                            jumpKind = constants[32];
                        } else if (current == constants[100]) {
                            jumpKind = constants[1];
                        }
                        prev |= constants[159];
                        prev |= constants[164];
                        prev |= (jumpKind << constants[56]) & constants[161];
                    } else {
                        // Stepping from a route node into tileV.maxLevel packs the hero's level
                        // into the same field.
                        if (tileV != null && current == tileV.maxLevel) {
                            int heroLevel = Level2.heroLevel;
                            prev |= constants[159];
                            prev |= constants[165];
                            prev |= (heroLevel << constants[56]) & constants[161];
                            prev |= constants[166];
                        } else {
                            // The case labels are literal node numbers compared with current; any
                            // other node keeps prev as the plain predecessor.
                            switch (current) {
                                case 80:
                                    prev |= constants[159];
                                    prev |= constants[167];
                                    prev |= constants[125];
                                    break;
                                case 91:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[125];
                                    break;
                                case 94:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[129];
                                    break;
                                case 98:
                                    int heroLevel = Level2.heroLevel + constants[1];
                                    prev |= constants[159];
                                    prev |= constants[165];
                                    prev |= (heroLevel << constants[56]) & constants[161];
                                    break;
                                case 104:
                                    heroLevel = Level2.heroLevel + constants[1];
                                    prev |= constants[159];
                                    prev |= constants[165];
                                    prev |= (heroLevel << constants[56]) & constants[161];
                                    prev |= constants[125];
                                    break;
                                case 105:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[166];
                                    break;
                                case 113:
                                    heroLevel = Level2.heroLevel + constants[33];
                                    prev |= constants[159];
                                    prev |= constants[165];
                                    prev |= (heroLevel << constants[56]) & constants[161];
                                    break;
                                case 114:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[130];
                                    break;
                                case 125:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[168];
                                    break;
                                case 139:
                                    prev |= constants[159];
                                    prev |= constants[162];
                                    prev |= constants[163];
                                    break;
                                case 157:
                                    prev |= constants[159];
                                    prev |= constants[163];
                                    prev |= constants[169];
                                    break;
                                default:
                                    break;
                            } // end switch
                        } // end else (if tileV == null || current != tileV.maxLevel)
                    }
                } // end else isRouteNode(prev)

                // push the packed predecessor to the sequence (it is interpreted when the path is executed)
                tileSequence.addElement(prev);

                // Steps back through the unpacked levelFlags, not through the packed prev, so the
                // chain still reaches startTile.
                current = levelFlags[current]; // step back
            } // end while (current != startTile)

            // reverse into correct order (tileSequence currently from target->...->start)
            SyncVector ordered = new SyncVector();
            // After the reversal the last entry is the unpacked target. Every other entry is the
            // packed predecessor of the next entry, so each pair describes one step.
            for (int i = tileSequence.size() - constants[32]; i >= 0; i--) {
                ordered.addElement(tileSequence.elementAt(i));
            }
            tilePath = ordered;
        } // end else adjacency[startTile].length > 0

        SyncVector path = tilePath;
        if (tilePath == null) {
            return constants[2] != 0;
        }

        // Execute path
        debugMode = constants[32] != 0;
        try {
            // Stop as soon as the current node is not the one last moved to
            int thisTile = animState;
            // The first pass always runs because thisTile starts equal to animState;
            // afterwards the walk stops once a step did not land on its node or debugMode is
            // cleared.
            for (int i = constants[32]; i < path.size() && debugMode && thisTile == animState; i++) {
                int prevTile = ((Integer) path.elementAt(i - constants[32])).intValue();
                // thisTile is compared with animState and with tile, so the mask must reduce
                // a packed entry to its node index; prevTile keeps its packed bits on purpose.
                thisTile = ((Integer) path.elementAt(i)).intValue() & constants[149];

                boolean finalTransition = constants[2] != 0;
                int exitIndex = constants[132];

                // Command steps pass three bit fields of the packed value to Level2.applyCommand,
                // cut out by shifts of constants[114], constants[56] and constants[62] with masks
                // constants[86] and constants[4].
                if (prevTile < 0) {
                    // Packed command step: apply it instead of moving
                    Level2.applyCommand(
                            prevTile >> constants[114] & constants[86],
                            prevTile >> constants[56] & constants[4],
                            prevTile >> constants[62] & constants[4]
                    );
                } else {
                    // Normal navigation
                    int sceneID = prevTile;
                    // A plain move is used unless the step enters constants[109] from a node
                    // outside the range constants[93] to constants[109].
                    if ((sceneID >= constants[93] && sceneID <= constants[109]) || thisTile != constants[109]) {
                        // From nodes 0, constants[13] and constants[19] the hero is sent to the
                        // first AnimatedTile in Level2.tileList, and its id goes out in three
                        // messages, unless its state equals constants[4].
                        if (sceneID == 0 || sceneID == constants[13] || sceneID == constants[19]) {
                            AnimatedTile goalObj = (AnimatedTile) Level2.tileList.elementAt(constants[2]);
                            if (goalObj != null && goalObj.state != constants[4]) {
                                Actor.scrollTo(goalObj.posX, goalObj.posY);
                                Actor.getInstance().renderer = goalObj;
                                ServerCommands.getInstance().sendShortD(goalObj.tileInfo.id);
                                ServerCommands.getInstance()
                                        .sendFourBytes((byte) constants[2], goalObj.tileInfo.id, constants[2], constants[2]);
                                ServerCommands.getInstance()
                                        .sendThreeBytes(goalObj.tileInfo.id, constants[2], constants[2]);
                            }
                        } else {
                            // Find the exit of sceneID that leads to thisTile
                            int chosenIndex = constants[132];
                            for (int k = constants[2]; k < adjacency[sceneID].length; ++k) {
                                if (adjacency[sceneID][k] == thisTile) {
                                    chosenIndex = k;
                                    break;
                                }
                            }
                            if (chosenIndex != constants[132]) {
                                finalTransition = constants[32] != 0;
                                exitIndex = chosenIndex;
                                // The slot number also indexes messageQueue inside moveToNode, and
                                // it is kept so the retries below can reuse the same exit.
                                moveToNode(chosenIndex);
                            } else {
                                return constants[2] != 0;
                            }
                        }
                    } else {
                        // Leaving through the special exit node
                        if (Actor.getInstance().direction3 > 0) {
                            return constants[2] != 0;
                        } else {
                            Post pOut = Settings2.findPost(constants[171]);
                            if (pOut != null) {
                                ServerCommands.getInstance().sendFlag(String.valueOf(pOut.posX));
                            } else if (Actor.escapeAllowed && Actor.getInstance().flags >= constants[27]) {
                                GameRuntime.refreshAll();
                                pauseFor(1000L);
                                return constants[2] != 0;
                            } else {
                                return constants[2] != 0;
                            }
                        }
                    }

                } // end else (prevTile >= 0)

                // Wait for the move to finish, retrying the exit when needed
                long timeNow = System.currentTimeMillis();
                if (animState != thisTile) {
                    // Nodes matched by isSolidTile2 wait up to two seconds and get constants[1]
                    // retries after 1-second sleeps; the others wait up to five seconds and get
                    // constants[5] retries after 3-second sleeps.
                    boolean iStop = isSolidTile2(thisTile);
                    if (iStop) {
                        waitForFrame();
                    } else {
                        pause();
                    }

                    if (finalTransition) {
                        int retries = constants[2];
                        int maxRetries = iStop ? constants[1] : constants[5];
                        while (animState != thisTile && retries < maxRetries) {
                            retries++;
                            int pauseFrames = CanvasHelper.pauseFrames;
                            Thread.sleep(iStop ? 1000L : 3000L);
                            moveToNode(exitIndex);

                            if (iStop) {
                                waitForFrame();
                            } else {
                                pause();
                            }
                        }
                    }

                    // When the node was reached, the remainder of Settings2.frameTimeMs since
                    // timeNow is slept, so each step takes at least that long.
                    if (animState == thisTile) {
                        long timeDiff = System.currentTimeMillis() - timeNow;
                        long sleepTime = Settings2.frameTimeMs - timeDiff;
                        if (sleepTime > 0L) {
                            Thread.sleep(sleepTime);
                        }
                    }
                } else {
                    Thread.sleep(100L);
                }
            } // end for
        } catch (Exception exception) {
            return constants[2] != 0;
        }

        debugMode = constants[2] != 0;
        // Success means only that the final animState equals the requested node, wherever the walk
        // stopped.
        return animState == tile ? constants[32] != 0 : constants[2] != 0;
    }


    private static String lookupKeyE;


    private static String extraName2;


    private static Image alternateTiles;



    private static String lookupKeyA;


    private static int frameIndex2;


    /** Upper bound for x positions tried by {@link #nearestOpenX}. */



    private static void initStrings()
    {
        // Fills the resource-name fields and constantsString through decodeString; the static
        // initializer runs it before the blob loop and initNumbers, which read those fields.
        if (sentinel!=TileMap.sentinel) return;
        lookupKeyA = decodeString(new byte[] {});
        edgeImageName = decodeString(new byte[] {});
        cornerImageName = decodeString(new byte[] {});
        lookupKeyE = decodeString(new byte[] {});
        alternateImageName = decodeString(new byte[] {});
        lookupKeyG = decodeString(new byte[] {});
        extraName = decodeString(new byte[] {});
        extraName2 = decodeString(new byte[] {});
        labelString = decodeString(new byte[] {});
        constantsString = decodeString(new byte[] {});
    }



    /**
     * Rounds toward zero to a multiple of tileSize: with tileSize 16, 37 becomes 32, -5 becomes 0
     * and -20 becomes -16.
     */
    public static final int snapToTileGrid(int pixelCoord)  { if (sentinel!=TileMap.sentinel) return 0; return (pixelCoord / tileSize) * tileSize; }



    /** Centres the scroll target on the player, clamped to the map bounds. */
    public static void updateScroll()
    {
        if (sentinel!=TileMap.sentinel) return;
        // The hero position uses the same divisor constants[0] as paint, so the camera and the
        // markers agree.
        int playerX = Actor.getInstance().posX / constants[0];
        int playerY = Actor.getInstance().posY / constants[0];

        scrollTargetX = playerX;
        frameIndex2 = playerY;

        // With h = viewWidth / constants[1], a player within h of the left edge gives target 0,
        // one in the middle gives playerX - h, and one past the right limit is pinned so that the
        // window ends at the map edge.
        if (scrollTargetX > mapWidth*stateCount - viewWidth/constants[1])
            scrollTargetX = mapWidth*stateCount - viewWidth;
        else if (scrollTargetX < viewWidth/constants[1])
            scrollTargetX = constants[2];
        else
            scrollTargetX -= viewWidth/constants[1];

        // Vertically the half height is removed first and the bottom clamp follows, so a map
        // shorter than the window can give a negative target.
        if (frameIndex2 < viewHeight/constants[1])
            frameIndex2 = constants[2];
        else
            frameIndex2 -= viewHeight/constants[1];

        if (frameIndex2 > heightInTiles*stateCount - viewHeight)
            frameIndex2 = heightInTiles*stateCount - viewHeight;;
    }



    private static String decodeString(byte[] encoded)
    {
        if (sentinel!=TileMap.sentinel) return "";
        // The last two bytes of the input are a big-endian checksum, and the rest is decoded one
        // byte at a time.
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++)
        {
            // Each byte is XORed with (i * 13) & 0xFF and with a key byte at (i * 7 + 3) & 0xF,
            // then another key byte at i & 0xF is subtracted modulo 256.
            int b = encoded[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            b = (b - (key[i & 0xF] & 0xFF)) & 0xFF;
            result[i] = (byte) b;
        }
        // Verify checksum before constructing the string.
        int checksum = 0;
        for (int i = 0; i < len; i++)
        {
            // Rolling hash over the decoded bytes modulo 65536: bytes 72 and 105 give 72, then 72
            // * 31 + 105 = 2337.
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        // A checksum mismatch or a failed UTF-8 conversion gives an empty string instead of an
        // exception.
        if (checksum != expected)
        {
            return "";
        }
        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }



    /** Sets the notify flag and waits up to two seconds on the frame lock. */
    public static void waitForFrame()
    {
        if (sentinel!=TileMap.sentinel) return;
        synchronized (lock)
        {
            notifyPending = constants[32]!=0;
            try
            {
                lock.wait(2000);
            } catch (InterruptedException ignore) { }
        }
    }



    // ── Loading ──────────────────────────────────────────────────────────
    private static void initNumbers()
    {
        if (sentinel!=TileMap.sentinel) return;
        String s = constantsString;
        // Four chars make one int, big-endian, so chars 0, 0, 1 and 44 give 256 + 44 = 300.
        // Trailing chars beyond a multiple of four are ignored, and each char is expected to fit
        // in a byte.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
        {
            constants[i] =  (s.charAt(i * 4) << 24) |
                    (s.charAt(i * 4 + 1) << 16) |
                    (s.charAt(i * 4 + 2) << 8) |
                    s.charAt(i * 4 + 3);
        }
    }



    /** Stores a level blob at {@code index}, growing the table when needed. */
    public static void loadBlob(int index, InputStream in)
    {
        if (sentinel!=TileMap.sentinel) return;
        try
        {
            // When index is past the end, the table grows to index + constants[27] slots and keeps
            // the existing entries; any failure leaves the slot unchanged.
            if (blobs.length <= index)
            {
                byte[][] temp = new byte[index + constants[27]][];
                System.arraycopy(blobs, constants[2], temp, constants[2], blobs.length);
                blobs = temp;
            }
            blobs[index] = readAll(in);
        }
        catch (Exception e) {}
    }

    /**
     * Copies the stream one byte at a time until end of stream; a null stream or a read error goes
     * to the caller, and the stream is not closed here.
     */
    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1)
            out.write(b);
        return out.toByteArray();
    }



    /** Snaps {@code worldX} to the tile grid; if the flag test fails there,
     *  tries nearby offsets and returns the first one that passes. */
    public static int nearestOpenX(int mask, int worldX)
    {
        if (sentinel!=TileMap.sentinel) return 0;
        // worldX is used as the vertical coordinate: it is passed second to isFlagSet and bounded
        // by mapHeight, while mask is passed as the horizontal coordinate.
        int x = snapToTileGrid(worldX);
        if (!isFlagSet(mask, x, constants[1]))
        {
            for (int i = constants[2]; i < constants[7]; i++)
            {
                // Candidates start constants[137] pixels before the snapped value and advance by
                // constants[114]. The first of constants[7] that has the flag wins; otherwise the
                // snapped value is returned.
                int candidate = x - constants[137] + i * constants[114];
                if (candidate > 0 && candidate < mapHeight && isFlagSet(mask, candidate, constants[1]))
                    return candidate;
            }
        }
        return x;
    }



    public static final int alignToTileGrid(int pixelCoord)  { if (sentinel!=TileMap.sentinel) return 0; return (pixelCoord / tileSize) * tileSize; }



    /** Returns the flag word of the tile under pixel (x, y), or a default value when out of range. */
    public static final int tileFlagAt(int x, int y)                { if (sentinel!=TileMap.sentinel) return 0; try { return tileFlags[mapWidth * (y / tileSize) + x / tileSize]; } catch (Exception e) { return constants[152]; } }



    // ── Rendering ────────────────────────────────────────────────────────
    static final void loadTileImages()    { if (sentinel!=TileMap.sentinel) return; if (overlayTiles==null)    overlayTiles = MainCanvas.loadImage(lookupKeyA);
        if (edgeTiles==null)    edgeTiles = MainCanvas.loadImage(edgeImageName);
        if (alternateImage==null)    alternateImage = MainCanvas.loadImage(cornerImageName);
        if (blockTiles==null)    blockTiles = MainCanvas.loadImage(lookupKeyE);
        if (alternateTiles==null)    alternateTiles = MainCanvas.loadImage(alternateImageName);
        System.gc(); }



    /** Advances the camera toward its target with sub-pixel smoothing. */
    public static void updateCamera()
    {
        if (sentinel!=TileMap.sentinel) return;
        // The camera does not move only when the map is smaller than the window in both
        // dimensions.
        if (mapWidth * stateCount < viewWidth && heightInTiles * stateCount < viewHeight)
            return;
        if (cursorRow != frameIndex2)
        {
            // Each frame the position advances by ((target - current) << constants[1]) >>
            // constants[3] plus the carried remainder, so the step shrinks as the camera closes
            // in.
            gameSpeed = (frameIndex2 - cursorRow) << constants[1];
            pendingTarget += gameSpeed;
            cursorRow += pendingTarget >> constants[3];
            pendingTarget &= constants[4];
        }
        if (lastFrame != scrollTargetX)
        {
            fadeTimer = (scrollTargetX - lastFrame) << constants[1];
            fadeStep += fadeTimer;
            lastFrame += fadeStep >> constants[3];
            fadeStep &= constants[4];
        }
    }



    public static void releaseTiles()
    {
        if (sentinel!=TileMap.sentinel) return;
        menuImage = null;
        System.gc();
    }



    /** Draws the visible tiles and, in touch mode, the strip below the bottom row. */
    public static final void paintTiles(ScaledGraphics g)
    {
        if (sentinel!=TileMap.sentinel) return;

        if (MainCanvas.headless) return;

        // Draw map
        for (int rx = World.startCol; rx < World.endCol; rx++)
        {
            for (int ry = World.startRow; ry < World.endRow; ry++)
            {
                // spawnLimit constants[3] switches the animated cells to the alternate strip.
                Image tile = blockTiles;
                if (spawnLimit == constants[3])
                    tile = alternateTiles;

                if ((getFlags(rx, ry) & constants[68]) == constants[68])
                    g.drawImage(overlayTiles, rx * tileSize, ry * tileSize, constants[2]);

                // Animated frame number: frameCounter modulo constants[8], shifted right by
                // constants[1], times constants[114] as the source y.
                if ((getFlags(rx, ry) & constants[31]) == constants[31])
                    g.drawRegion(tile, constants[2], (MainCanvas.frameCounter %  constants[8] >> constants[1]) * constants[114], constants[114], constants[114], constants[2], rx * tileSize, ry * tileSize, constants[2]);
                if ((getFlags(rx, ry) & constants[71]) == constants[71])
                {
                    // Cells flagged constants[71] are drawn only here, from menuImage at row code
                    // minus constants[32]; drawMap skips them.
                    g.drawRegion(menuImage, constants[2], (charTable[ry * mapWidth + rx] - constants[32]) * tileSize, constants[114], constants[114], constants[2], rx * tileSize, ry * tileSize, constants[2]);
                }
            }

        }

        // In touch mode with a pointer area below the map, the last tile row is repeated downward
        // in rows constants[32] to constants[3], so the map seems to go on under the controls.
        if (spawnLimit != constants[3] && MainCanvas.touchMode&&MainCanvas.hasPointerLower && World.endRow >= heightInTiles-constants[1])
        {
            for (int rx2 = World.startCol; rx2 < World.endCol; rx2++)
            {
                int ry2 = heightInTiles-constants[1];
                int tile2 =  charTable[ry2 * mapWidth + rx2] - constants[32];
                if ((getFlags(rx2, ry2) & constants[29]) == constants[29])
                {
                    for (int si=constants[32];si<=constants[3];si++)
                    {
                        g.drawRegion(edgeTiles, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]),
                                constants[114], constants[114], constants[2], rx2 * tileSize, (ry2 + si) * tileSize, constants[2]);
                    }
                }
                else
                {
                    if (animState == constants[31])
                        cursorCol = constants[89];
                    // Cells with bit constants[1] or constants[31] use the cursorCol row chosen
                    // during renderMap; a negative row draws nothing.
                    if ((getFlags(rx2, ry2) & constants[1]) == constants[1] || (getFlags(rx2, ry2) & constants[31]) == constants[31])
                        tile2 = cursorCol;
                    if (tile2>=0)
                    {
                        for (int si2 = constants[32]; si2 <= constants[3]; si2++)
                        {
                            g.drawRegion(menuImage, constants[2], tile2 * tileSize, constants[114], constants[114], constants[2], rx2 * tileSize, (ry2 + si2) * tileSize, constants[2]);
                        }
                    }
                }
            }
        }
    }


    private static short[] tileMapData;


    private static int[] auxiliaryData;



    /**
     * Takes a column and row, not pixels; any index that throws gives constants[152].
     */
    private static int getFlags(int x, int y) {
        if (sentinel != sentinel) { }
        try {
            return tileFlags[y * mapWidth + x];
        } catch (Exception ignored) {
        }
        return constants[152];
    }



    public static int getFrameIndex(int tileType) {
        if (sentinel != sentinel) { }
        // Only ids accepted by isSolidTile2 are mapped, and the case labels are literal ids; every
        // other input gives constants[132].
        if (isSolidTile2(tileType)) {
            switch (tileType) {
                case 91: return constants[48];
                case 92: return constants[49];
                case 94: return constants[115];
                case 95: return constants[117];
                case 96: return constants[51];
                case 105: return constants[104];
                case 106: return constants[105];
                case 107: return constants[79];
                case 108: return constants[80];
                case 114: return constants[89];
                case 115: return constants[53];
                case 125: return constants[85];
                case 126: return constants[86];
                case 127: return constants[65];
                case 157: return constants[157];
                case 158: return constants[158];
                case 159: return constants[156];
                default: return constants[132];
            }
        }
        return constants[132];
    }



    public static void reloadImages() {
        if (sentinel != sentinel) { }

        blockTiles = null;
        System.gc();
        // spawnLimit indexes both arrays, so loadImages must have filled that slot first or the
        // tilesets become null.
        blockTiles = normalImages[spawnLimit];
        currentAltImage = altTileImages[spawnLimit];
    }



    public static final void drawMap(ScaledGraphics g) {
        if (sentinel != sentinel) { }
        int map;

        for (int i = World.startColumn; i < World.endColumn; i++) {
            for (int j = World.startRow; j < World.endRow; j++) {
                // The tileset row is the tile code minus constants[32], as in renderMap.
                map = (int) charTable[j * mapWidth + i] - constants[32];
                // Cells flagged constants[71] are left for paintTiles, so all drawing below
                // applies to the other cells only.
                if (!((getFlags(i, j) & constants[71]) == constants[71])) {
                    if (spawnLimit == constants[3]) {
                        if ((getFlags(i, j) & constants[31]) == constants[31]) {
                            // For this variant, cells with bit constants[31] pick their image from
                            // the tile one row up; tileAt gives constants[152] above the top row.
                            int idx = j - constants[32];
                            map = tileAt(i, idx) - constants[32];
                            if (map == constants[4]) {
                                g.drawRegion(blockTiles, constants[2], tileSize * (constants[63]),
                                        constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if (map == constants[5]) {
                                g.drawRegion(blockTiles, constants[2], tileSize * (constants[7]),
                                        constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if (map == constants[64] || map == constants[44] || map == constants[4]) {
                                g.drawRegion(blockTiles, constants[2], tileSize * (constants[63]),
                                        constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if (map == constants[39] || map == constants[141] || map == constants[11]) {
                                g.drawRegion(blockTiles, constants[2], tileSize * (constants[13]),
                                        constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if (map == constants[114] || map == constants[58] || map == constants[56] ||
                                    map == constants[57] || map == constants[66] || map == constants[0] || map == constants[30]) {
                                continue;
                            } else if (map == constants[132]) {
                                continue;
                            } else
                                g.drawRegion(blockTiles, constants[2],
                                        tileSize * (map), constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                        }
                    }
                    // In this variant constants[29] cells animate through the edge strip, and
                    // flagged cells under such a cell continue that animation.
                    if (spawnLimit == constants[32]) {
                        if ((getFlags(i, j) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeTiles, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if ((getFlags(i, j) & constants[31]) == constants[31] ||
                                (getFlags(i, j) & constants[68]) == constants[68]) {
                            if ((getFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeTiles, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]), constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if ((getFlags(i, j - constants[32]) & constants[43]) == constants[43]) {
                                g.drawRegion(blockTiles, constants[2], constants[142], constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            }
                        }
                    }
                    if (spawnLimit == constants[1]) {
                        if ((getFlags(i, j) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeTiles, constants[2], constants[114] * ((MainCanvas.frameCounter % constants[8] >> constants[32])), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if (map == constants[63]) {
                            g.drawRegion(animatedTiles, constants[2], constants[114] * ((MainCanvas.frameCounter % constants[8] >> constants[32])), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if (map == constants[107]) {
                            g.drawRegion(blockTiles, constants[2], tileSize * (constants[92]),
                                    constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if ((getFlags(i, j) & constants[31]) == constants[31] ||
                                (getFlags(i, j) & constants[68]) == constants[68]) {
                            if ((getFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeTiles, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]), constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if ((getFlags(i, j - constants[32]) & constants[43]) == constants[43]) {
                                // The image is chosen from the tile above, and when that is
                                // constants[66] or constants[67] from the tile two rows up; codes
                                // below constants[127] map to row constants[57], larger ones to
                                // constants[81].
                                map = tileAt(i, j - constants[32]);
                                if (map == constants[12])
                                    map = constants[46];
                                else if (map == constants[66] || map == constants[67]) {
                                    map = tileAt(i, j - constants[1]);
                                    if (map == constants[12])
                                        map = constants[46];
                                    else if (map < constants[127])
                                        map = constants[57];
                                } else if (map < constants[127]) {
                                    map = constants[57];
                                } else
                                    map = constants[81];
                                g.drawRegion(blockTiles, constants[2], constants[114] * map, constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            }
                        }
                    }
                    if (spawnLimit == constants[33]) {
                        if ((getFlags(i, j) & constants[29]) == constants[29]) {
                            g.drawRegion(edgeTiles, constants[2], constants[114] * ((MainCanvas.frameCounter % constants[8] >> constants[32])), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if (map == constants[58]) {
                            g.drawRegion(animatedTiles, constants[2], constants[114] * ((MainCanvas.frameCounter % constants[8] >> constants[32])), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            continue;
                        } else if ((getFlags(i, j) & constants[31]) == constants[31] ||
                                (getFlags(i, j) & constants[68]) == constants[68]) {
                            if ((getFlags(i, j - constants[32]) & constants[29]) == constants[29]) {
                                g.drawRegion(edgeTiles, constants[2], constants[114] * (MainCanvas.frameCounter % constants[3]), constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            } else if ((getFlags(i, j - constants[32]) & constants[43]) == constants[43]) {
                                map = tileAt(i, j - constants[32]);
                                // The tile two rows up is read when the one above is
                                // constants[119]; map-- then subtracts one from the raw code to
                                // get the strip row.
                                if (map == constants[119])
                                    map = tileAt(i, j - constants[1]);
                                if (map == constants[40]) {
                                    map = constants[39];
                                }
                                map--;
                                g.drawRegion(blockTiles, constants[2], constants[114] * map, constants[114], constants[114],
                                        constants[2], i * (tileSize), j * (tileSize), constants[2]);
                                continue;
                            }
                        }
                    }

                    if ((getFlags(i, j) & constants[62]) == constants[62]) {
                        // horizontal parallax: offset from the anchor is scaled by (tileSize - 1) / tileSize
                        lastKey = (i * tileSize) - World.scrollX - World.parallaxAnchorX;
                        adjustedX = (lastKey * (tileSize - constants[1]) / tileSize) + World.parallaxAnchorX;
                        g.drawRegion(blockTiles, constants[2], tileSize * map, constants[114], constants[114],
                                constants[2], adjustedX + World.scrollX, j * (tileSize), constants[2]);
                    } else if ((getFlags(i, j) & constants[143]) == constants[143]) {
                        if (map != constants[132]) {
                            g.drawRegion(blockTiles, constants[2], tileSize * (map), constants[114], constants[32],
                                    constants[2], i * (tileSize), j * (tileSize), constants[2]);
                            g.drawRegion(blockTiles, constants[2], tileSize * (map), constants[114], constants[114],
                                    constants[2], i * (tileSize), j * (tileSize) + constants[32], constants[2]);
                        }
                    } else if (map != constants[132]) {
                        g.drawRegion(blockTiles, constants[2], tileSize * (map), constants[114], constants[114],
                                constants[2], i * (tileSize), j * (tileSize), constants[2]);
                    }
                }
            }
        }
    }



    public static boolean isMovementKey() {
        if (sentinel != sentinel) { }

        // Checks animState against one node and two ranges of node numbers, and against
        // constants[174].
        if (animState == constants[73] || (animState >= constants[54] && animState <= constants[112]) ||
                (animState >= constants[76] && animState <= constants[72]) || animState == constants[174])
            return constants[32] != 0;
        else
            return constants[2] != 0;
    }



    public static boolean isSolidTile(int tileType) {
        if (sentinel != sentinel) { }
        // Accepts the node range constants[93] to constants[109], the same range navigateTo tests
        // before entering constants[109].
        if (tileType >= constants[93] && tileType <= constants[109])
            return constants[32] != 0;
        return constants[2] != 0;
    }



    public static boolean isSpecialTile(int tileType) {
        if (sentinel != sentinel) { }

        // Accepts the seven nodes of the fully linked group plus constants[109], the pairs
        // navigateTo packs special-transition commands for.
        if (tileType == constants[27] || tileType == constants[63]
                || tileType == constants[44] || tileType == constants[29]
                || tileType == constants[59] || tileType == constants[38]
                || tileType == constants[137] ||
                tileType == constants[109])
            return constants[32] != 0;
        return constants[2] != 0;
    }



    public static final boolean isFlagSet(int x, int y, int flag) {
        if (sentinel != sentinel) { }
        try {
            // All bits of flag must be set. x and y are pixels, so an x from -tileSize + 1 to -1
            // still lands in column 0, and any index that throws gives the false branch.
            return ((tileFlags[(y / tileSize) * mapWidth + x / tileSize] & flag) == flag) ? constants[32] != 0 : constants[2] != 0;
        } catch (Exception ignored) {
        }
        return constants[2] != 0;
    }
    public static int mapId;
    public static String mapName;
    public static boolean navigating;
    public static int zoneId;
}
