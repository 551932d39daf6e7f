/*
 * Keeps a single tile map in static state. The static initializer fills constTable, from which
 * every number is read, builds the node graph in transitionTable and loads every numbered map
 * chunk. loadMap then parses the chunk for cellType into a row-major tile grid, and buildBaseMap
 * derives per-cell flag bits for a layer and paints the minimap background. drawCells,
 * drawVisibleTiles and paintMap draw from those tiles and flags using the images refreshImages
 * selects, while hasFlag, findPath and adjustY search the flags for pixel positions. followPath
 * searches the graph, then walks it step by step, sleeping on a shared lock that wakeWaiter
 * releases and watching cellType for arrival.
 */
package game4;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Every member is static, so the class holds one map and one graph that all callers share.
 */
public final class TileMap {
  private static Image tileImageBack;
  private static int frameDelay;
  /**
   * Fixed-point accumulator for the x easing in updateCamera; lineCount plays the same part for y.
   */
  private static int frameCount;
  /**
   * Tile index drawn by the bottom fill in drawVisibleTiles for cells with bit constTable[1] or
   * constTable[31]; only that method writes it.
   */
  private static int selectedIndex;
  public static int offsetX;
  public static int offsetY;
  /**
   * Colors for the frame lines around the minimap, one per pass of paintMap's frame loop.
   */
  private static int[] cellIds;
  private static String nameText;
  public static String[] labels;
  /**
   * Cost per node during a followPath search; constTable[132] marks a node not reached yet.
   */
  private static int[] pathCost;
  private static String titleText;
  private static String menuText;
  /**
   * Y target of the minimap camera, computed by updateCameraTarget and approached by currentY in
   * updateCamera.
   */
  public static int mapOffsetX;
  public static byte soundVolume;
  public static int targetNode;
  /**
   * X target of the minimap camera, computed by updateCameraTarget and approached by currentX in
   * updateCamera.
   */
  private static int animStep;
  /**
   * Minimap camera x; paintMap scrolls the background by it and clamps drop and player markers
   * against it.
   */
  private static int currentX;
  /**
   * Looked up by cell index as a decimal string in buildBaseMap; any entry found there sets bit
   * constTable[1] on that cell.
   */
  public static SyncTable mainBuffer;
  private static Image[] levelImages;
  public static SyncTable backBuffer;
  public static int pixelWidth;
  private static Image labelFrame;
  /**
   * Current node id. The shown code only reads it: loadMap loads chunkData[cellType], followPath
   * starts from it and waits for it to equal each next node, so other code has to change it for a
   * walk to progress.
   */
  public static short cellType;
  /**
   * Drawn by drawVisibleTiles over cells that carry every bit of constTable[68].
   */
  private static Image heroImage;
  /**
   * Source of every numeric constant in this class, filled by initConstTable; nothing else works
   * until it exists.
   */
  private static int[] constTable;
  public static boolean musicEnabled;
  public static String statusText;
  private static String hintText;
  public static int pixelHeight;
  /**
   * Monitor shared by pause, pauseBriefly, waitForRedraw and wakeWaiter; those methods read and
   * write frameWaiting only while holding it.
   */
  private static Object lock;
  /**
   * Animated image for cells with bit constTable[29] in drawCells and in the bottom fill of
   * drawVisibleTiles; each frame is a band constTable[114] pixels high.
   */
  private static Image edgeTile;
  private static Image[] frameImages;
  private static int flashTimer;
  /**
   * Map height in cells from the chunk header; mapWidth, declared further down, is the width and
   * the row stride of tiles and cellFlags.
   */
  public static int height;
  public static byte cellSize;
  public static short exitTile;
  /**
   * Tile values in row-major order, read as tiles[y * mapWidth + x]; values are stored offset by
   * constTable[32] from the image band index.
   */
  public static char[] tiles;
  /**
   * Raised by a waiter before it sleeps on lock and lowered by wakeWaiter before it notifies; when
   * it is already false wakeWaiter does nothing.
   */
  public static boolean frameWaiting;
  /**
   * Predecessor of each node on the cheapest route found by followPath; constTable[132] means
   * none.
   */
  private static short[] flags;
  private static Image healthBar;
  private static String infoText;
  private static int lineCount;
  private static String promptText;
  public static int statusX;
  public static int viewHeight;
  public static int statusY;
  /**
   * Adjacency rows of the node graph: transitionTable[n] lists the nodes reachable from n in one
   * step.
   */
  private static short[][] transitionTable;
  /**
   * Minimap camera y; paintMap scrolls the background by it and clamps markers against it.
   */
  private static int currentY;
  public static int playerX;
  public static int width;
  private static Image doorImage;
  public static int gridWidth;
  /**
   * Minimap image built by buildBaseMap and drawn by paintMap, which scrolls it only when it is
   * larger than the view.
   */
  public static Image background;
  /**
   * True while a node is not yet settled in a followPath search; the search loop runs until the
   * target's entry turns false or no reachable node is left.
   */
  private static boolean[] blocked;
  private static String captionText;
  /**
   * Raw bytes of each map chunk, indexed by chunk number; loadMap reads the entry for cellType and
   * a missing resource leaves its slot null.
   */
  private static byte[][] chunkData;
  public static int cellScale;
  private static int debugFlag;
  public static int rowCount;
  public static int columnCount;
  private static String footerText;
  public static String pendingName;
  private static String labelText;
  /**
   * Holds Bounds objects; moveCursorTo reads the element whose position equals the exit's position
   * in the current node's transition row.
   */
  public static Vector entityList;
  public static byte volume;
  private static Image starImage;
  private static int playerY;
  private static String cmdString;
  /**
   * Bit flags per cell, parallel to tiles and indexed the same way; loadMap allocates them zeroed
   * and buildBaseMap, setCell and clearCell change them.
   */
  public static int[] cellFlags;
  public static int viewWidth;
  private static int bossPhase;
  public static byte musicTrack;
  public static int soundId;
  static {
    // initEncodedTexts must come first, because initConstTable reads encodedTextI and every later
    // statement here indexes constTable; reversing the two calls would leave encodedTextI null
    // when initConstTable reads it.
    initEncodedTexts();
    initConstTable();
    // cellSize is the pixel size of one cell; snapToTile, hasFlag, getTileFlags, clearCell and
    // setCell all divide by it, so a zero entry would make snapToTile throw and the catching
    // readers return their fallbacks.
    cellSize = (byte)constTable[114];
    pendingName = null;
    statusText = "";
    entityList = new Vector();
    // Two separate SyncTable objects, assigned to different fields.
    mainBuffer = new SyncTable();
    backBuffer = new SyncTable();
    // cellScale is the minimap size of one cell: buildBaseMap paints each tile at cellScale
    // spacing into background, and updateCameraTarget and updateCamera measure the map as mapWidth
    // * cellScale by height * cellScale.
    cellScale = constTable[1];
    // The array has constTable[1] slots, the same bound paintMap's frame loop uses when it reads
    // cellIds[b1] as a line color; only two slots are written here.
    int[] initialIds = new int[constTable[1]];
    initialIds[constTable[2]] = constTable[175];
    initialIds[constTable[32]] = constTable[176];
    cellIds = initialIds;
    // transitionTable, blocked, pathCost and flags are parallel arrays indexed by node id, all of
    // length constTable[177], so every node id written into a row below, and every start or target
    // followPath accepts, must be below that length.
    transitionTable = new short[constTable[177]][];
    blocked = new boolean[constTable[177]];
    pathCost = new int[constTable[177]];
    flags = new short[constTable[177]];
    // Each block below fills one row of the node graph: the row length is the number of neighbours
    // written, and the order of entries matters, because followPath passes a neighbour's position
    // in the row to moveCursorTo, which uses it as an index into entityList.
    short[][] table0 = transitionTable;
    int index0 = constTable[2];
    short[] row0 = new short[constTable[32]];
    row0[constTable[2]] = (short)constTable[133];
    table0[index0] = row0;
    // Nodes constTable[32], constTable[133] and constTable[100], the three isBlocking names, get
    // rows of constTable[30] slots; each lists the other two among its first four entries, and all
    // three end with the same nine neighbours.
    short[][] table1 = transitionTable;
    int index1 = constTable[32];
    short[] row1 = new short[constTable[30]];
    row1[constTable[2]] = (short)constTable[1];
    row1[constTable[32]] = (short)constTable[33];
    row1[constTable[1]] = (short)constTable[133];
    row1[constTable[33]] = (short)constTable[100];
    row1[constTable[3]] = (short)constTable[47];
    row1[constTable[5]] = (short)constTable[50];
    row1[constTable[6]] = (short)constTable[121];
    row1[constTable[7]] = (short)constTable[88];
    row1[constTable[8]] = (short)constTable[84];
    row1[constTable[34]] = (short)constTable[156];
    row1[constTable[27]] = (short)constTable[110];
    row1[constTable[28]] = (short)constTable[83];
    row1[constTable[0]] = (short)constTable[36];
    table1[index1] = row1;
    short[][] table2 = transitionTable;
    int index2 = constTable[1];
    short[] row2 = new short[constTable[1]];
    row2[constTable[2]] = (short)constTable[6];
    row2[constTable[32]] = (short)constTable[32];
    table2[index2] = row2;
    short[][] table3 = transitionTable;
    int index3 = constTable[33];
    short[] row3 = new short[constTable[1]];
    row3[constTable[2]] = (short)constTable[32];
    row3[constTable[32]] = (short)constTable[3];
    table3[index3] = row3;
    short[][] table4 = transitionTable;
    int index4 = constTable[3];
    short[] row4 = new short[constTable[1]];
    row4[constTable[2]] = (short)constTable[33];
    row4[constTable[32]] = (short)constTable[5];
    table4[index4] = row4;
    short[][] table5 = transitionTable;
    int index5 = constTable[5];
    short[] row5 = new short[constTable[1]];
    row5[constTable[2]] = (short)constTable[7];
    row5[constTable[32]] = (short)constTable[3];
    table5[index5] = row5;
    short[][] table6 = transitionTable;
    int index6 = constTable[6];
    short[] row6 = new short[constTable[3]];
    row6[constTable[2]] = (short)constTable[7];
    row6[constTable[32]] = (short)constTable[1];
    row6[constTable[1]] = (short)constTable[56];
    row6[constTable[33]] = (short)constTable[57];
    table6[index6] = row6;
    short[][] table7 = transitionTable;
    int index7 = constTable[7];
    short[] row7 = new short[constTable[33]];
    row7[constTable[2]] = (short)constTable[6];
    row7[constTable[32]] = (short)constTable[5];
    row7[constTable[1]] = (short)constTable[8];
    table7[index7] = row7;
    short[][] table8 = transitionTable;
    int index8 = constTable[8];
    short[] row8 = new short[constTable[1]];
    row8[constTable[2]] = (short)constTable[7];
    row8[constTable[32]] = (short)constTable[34];
    table8[index8] = row8;
    short[][] table9 = transitionTable;
    int index9 = constTable[34];
    short[] row9 = new short[constTable[1]];
    row9[constTable[2]] = (short)constTable[8];
    row9[constTable[32]] = (short)constTable[27];
    table9[index9] = row9;
    // Nodes constTable[27], constTable[63], constTable[44], constTable[29], constTable[59],
    // constTable[38] and constTable[137] each get constTable[34] slots: two neighbours of their
    // own, then the other six of this group and constTable[110], so the seven are all linked to
    // one another.
    short[][] table10 = transitionTable;
    int index10 = constTable[27];
    short[] row10 = new short[constTable[34]];
    row10[constTable[2]] = (short)constTable[34];
    row10[constTable[32]] = (short)constTable[28];
    row10[constTable[1]] = (short)constTable[63];
    row10[constTable[33]] = (short)constTable[44];
    row10[constTable[3]] = (short)constTable[29];
    row10[constTable[5]] = (short)constTable[59];
    row10[constTable[6]] = (short)constTable[38];
    row10[constTable[7]] = (short)constTable[137];
    row10[constTable[8]] = (short)constTable[110];
    table10[index10] = row10;
    short[][] table11 = transitionTable;
    int index11 = constTable[28];
    short[] row11 = new short[constTable[1]];
    row11[constTable[2]] = (short)constTable[0];
    row11[constTable[32]] = (short)constTable[27];
    table11[index11] = row11;
    short[][] table12 = transitionTable;
    int index12 = constTable[0];
    short[] row12 = new short[constTable[1]];
    row12[constTable[2]] = (short)constTable[28];
    row12[constTable[32]] = (short)constTable[14];
    table12[index12] = row12;
    short[][] table13 = transitionTable;
    int index13 = constTable[30];
    short[] row13 = new short[constTable[1]];
    row13[constTable[2]] = (short)constTable[14];
    row13[constTable[32]] = (short)constTable[37];
    table13[index13] = row13;
    short[][] table14 = transitionTable;
    int index14 = constTable[37];
    short[] row14 = new short[constTable[1]];
    row14[constTable[2]] = (short)constTable[30];
    row14[constTable[32]] = (short)constTable[4];
    table14[index14] = row14;
    short[][] table15 = transitionTable;
    int index15 = constTable[4];
    short[] row15 = new short[constTable[1]];
    row15[constTable[2]] = (short)constTable[37];
    row15[constTable[32]] = (short)constTable[62];
    table15[index15] = row15;
    short[][] table16 = transitionTable;
    int index16 = constTable[62];
    short[] row16 = new short[constTable[1]];
    row16[constTable[2]] = (short)constTable[4];
    row16[constTable[32]] = (short)constTable[63];
    table16[index16] = row16;
    short[][] table17 = transitionTable;
    int index17 = constTable[63];
    short[] row17 = new short[constTable[34]];
    row17[constTable[2]] = (short)constTable[62];
    row17[constTable[32]] = (short)constTable[64];
    row17[constTable[1]] = (short)constTable[27];
    row17[constTable[33]] = (short)constTable[44];
    row17[constTable[3]] = (short)constTable[29];
    row17[constTable[5]] = (short)constTable[59];
    row17[constTable[6]] = (short)constTable[38];
    row17[constTable[7]] = (short)constTable[137];
    row17[constTable[8]] = (short)constTable[110];
    table17[index17] = row17;
    short[][] table18 = transitionTable;
    int index18 = constTable[64];
    short[] row18 = new short[constTable[1]];
    row18[constTable[2]] = (short)constTable[63];
    row18[constTable[32]] = (short)constTable[66];
    table18[index18] = row18;
    short[][] table19 = transitionTable;
    int index19 = constTable[66];
    short[] row19 = new short[constTable[1]];
    row19[constTable[2]] = (short)constTable[64];
    row19[constTable[32]] = (short)constTable[15];
    table19[index19] = row19;
    short[][] table20 = transitionTable;
    int index20 = constTable[56];
    short[] row20 = new short[constTable[32]];
    row20[constTable[2]] = (short)constTable[6];
    table20[index20] = row20;
    short[][] table21 = transitionTable;
    int index21 = constTable[57];
    short[] row21 = new short[constTable[1]];
    row21[constTable[2]] = (short)constTable[44];
    row21[constTable[32]] = (short)constTable[6];
    table21[index21] = row21;
    short[][] table22 = transitionTable;
    int index22 = constTable[44];
    short[] row22 = new short[constTable[34]];
    row22[constTable[2]] = (short)constTable[58];
    row22[constTable[32]] = (short)constTable[57];
    row22[constTable[1]] = (short)constTable[27];
    row22[constTable[33]] = (short)constTable[63];
    row22[constTable[3]] = (short)constTable[29];
    row22[constTable[5]] = (short)constTable[59];
    row22[constTable[6]] = (short)constTable[38];
    row22[constTable[7]] = (short)constTable[137];
    row22[constTable[8]] = (short)constTable[110];
    table22[index22] = row22;
    short[][] table23 = transitionTable;
    int index23 = constTable[58];
    short[] row23 = new short[constTable[33]];
    row23[constTable[2]] = (short)constTable[44];
    row23[constTable[32]] = (short)constTable[178];
    row23[constTable[1]] = (short)constTable[119];
    table23[index23] = row23;
    short[][] table24 = transitionTable;
    int index24 = constTable[114];
    short[] row24 = new short[constTable[1]];
    row24[constTable[2]] = (short)constTable[16];
    row24[constTable[32]] = (short)constTable[9];
    table24[index24] = row24;
    short[][] table25 = transitionTable;
    int index25 = constTable[119];
    short[] row25 = new short[constTable[1]];
    row25[constTable[2]] = (short)constTable[58];
    row25[constTable[32]] = (short)constTable[122];
    table25[index25] = row25;
    short[][] table26 = transitionTable;
    int index26 = constTable[122];
    short[] row26 = new short[constTable[1]];
    row26[constTable[2]] = (short)constTable[133];
    row26[constTable[32]] = (short)constTable[119];
    table26[index26] = row26;
    short[][] table27 = transitionTable;
    int index27 = constTable[133];
    short[] row27 = new short[constTable[30]];
    row27[constTable[2]] = (short)constTable[122];
    row27[constTable[32]] = (short)constTable[170];
    row27[constTable[1]] = (short)constTable[32];
    row27[constTable[33]] = (short)constTable[100];
    row27[constTable[3]] = (short)constTable[47];
    row27[constTable[5]] = (short)constTable[50];
    row27[constTable[6]] = (short)constTable[121];
    row27[constTable[7]] = (short)constTable[88];
    row27[constTable[8]] = (short)constTable[84];
    row27[constTable[34]] = (short)constTable[156];
    row27[constTable[27]] = (short)constTable[110];
    row27[constTable[28]] = (short)constTable[83];
    row27[constTable[0]] = (short)constTable[36];
    table27[index27] = row27;
    short[][] table28 = transitionTable;
    int index28 = constTable[170];
    short[] row28 = new short[constTable[1]];
    row28[constTable[2]] = (short)constTable[133];
    row28[constTable[32]] = (short)constTable[134];
    table28[index28] = row28;
    short[][] table29 = transitionTable;
    int index29 = constTable[155];
    short[] row29 = new short[constTable[1]];
    row29[constTable[2]] = (short)constTable[134];
    row29[constTable[32]] = (short)constTable[61];
    table29[index29] = row29;
    short[][] table30 = transitionTable;
    int index30 = constTable[61];
    short[] row30 = new short[constTable[1]];
    row30[constTable[2]] = (short)constTable[155];
    row30[constTable[32]] = (short)constTable[179];
    table30[index30] = row30;
    short[][] table31 = transitionTable;
    int index31 = constTable[179];
    short[] row31 = new short[constTable[1]];
    row31[constTable[2]] = (short)constTable[29];
    row31[constTable[32]] = (short)constTable[61];
    table31[index31] = row31;
    short[][] table32 = transitionTable;
    int index32 = constTable[29];
    short[] row32 = new short[constTable[34]];
    row32[constTable[2]] = (short)constTable[179];
    row32[constTable[32]] = (short)constTable[55];
    row32[constTable[1]] = (short)constTable[27];
    row32[constTable[33]] = (short)constTable[63];
    row32[constTable[3]] = (short)constTable[44];
    row32[constTable[5]] = (short)constTable[59];
    row32[constTable[6]] = (short)constTable[38];
    row32[constTable[7]] = (short)constTable[137];
    row32[constTable[8]] = (short)constTable[110];
    table32[index32] = row32;
    short[][] table33 = transitionTable;
    int index33 = constTable[69];
    short[] row33 = new short[constTable[1]];
    row33[constTable[2]] = (short)constTable[55];
    row33[constTable[32]] = (short)constTable[70];
    table33[index33] = row33;
    short[][] table34 = transitionTable;
    int index34 = constTable[70];
    short[] row34 = new short[constTable[1]];
    row34[constTable[2]] = (short)constTable[67];
    row34[constTable[32]] = (short)constTable[69];
    table34[index34] = row34;
    short[][] table35 = transitionTable;
    int index35 = constTable[67];
    short[] row35 = new short[constTable[1]];
    row35[constTable[2]] = (short)constTable[70];
    row35[constTable[32]] = (short)constTable[180];
    table35[index35] = row35;
    short[][] table36 = transitionTable;
    int index36 = constTable[9];
    short[] row36 = new short[constTable[1]];
    row36[constTable[2]] = (short)constTable[45];
    row36[constTable[32]] = (short)constTable[114];
    table36[index36] = row36;
    short[][] table37 = transitionTable;
    int index37 = constTable[45];
    short[] row37 = new short[constTable[32]];
    row37[constTable[2]] = (short)constTable[9];
    table37[index37] = row37;
    short[][] table38 = transitionTable;
    int index38 = constTable[59];
    short[] row38 = new short[constTable[34]];
    row38[constTable[2]] = (short)constTable[98];
    row38[constTable[32]] = (short)constTable[17];
    row38[constTable[1]] = (short)constTable[27];
    row38[constTable[33]] = (short)constTable[63];
    row38[constTable[3]] = (short)constTable[44];
    row38[constTable[5]] = (short)constTable[29];
    row38[constTable[6]] = (short)constTable[38];
    row38[constTable[7]] = (short)constTable[137];
    row38[constTable[8]] = (short)constTable[110];
    table38[index38] = row38;
    short[][] table39 = transitionTable;
    int index39 = constTable[60];
    short[] row39 = new short[constTable[33]];
    row39[constTable[2]] = (short)constTable[100];
    row39[constTable[32]] = (short)constTable[136];
    row39[constTable[1]] = (short)constTable[127];
    table39[index39] = row39;
    short[][] table40 = transitionTable;
    int index40 = constTable[127];
    short[] row40 = new short[constTable[33]];
    row40[constTable[2]] = (short)constTable[60];
    row40[constTable[32]] = (short)constTable[97];
    row40[constTable[1]] = (short)constTable[128];
    table40[index40] = row40;
    short[][] table41 = transitionTable;
    int index41 = constTable[128];
    short[] row41 = new short[constTable[33]];
    row41[constTable[2]] = (short)constTable[181];
    row41[constTable[32]] = (short)constTable[127];
    row41[constTable[1]] = (short)constTable[38];
    table41[index41] = row41;
    short[][] table42 = transitionTable;
    int index42 = constTable[181];
    short[] row42 = new short[constTable[1]];
    row42[constTable[2]] = (short)constTable[138];
    row42[constTable[32]] = (short)constTable[128];
    table42[index42] = row42;
    short[][] table43 = transitionTable;
    int index43 = constTable[38];
    short[] row43 = new short[constTable[34]];
    row43[constTable[2]] = (short)constTable[128];
    row43[constTable[32]] = (short)constTable[39];
    row43[constTable[1]] = (short)constTable[27];
    row43[constTable[33]] = (short)constTable[63];
    row43[constTable[3]] = (short)constTable[44];
    row43[constTable[5]] = (short)constTable[29];
    row43[constTable[6]] = (short)constTable[59];
    row43[constTable[7]] = (short)constTable[137];
    row43[constTable[8]] = (short)constTable[110];
    table43[index43] = row43;
    short[][] table44 = transitionTable;
    int index44 = constTable[39];
    short[] row44 = new short[constTable[1]];
    row44[constTable[2]] = (short)constTable[38];
    row44[constTable[32]] = (short)constTable[40];
    table44[index44] = row44;
    short[][] table45 = transitionTable;
    int index45 = constTable[40];
    short[] row45 = new short[constTable[1]];
    row45[constTable[2]] = (short)constTable[39];
    row45[constTable[32]] = (short)constTable[182];
    table45[index45] = row45;
    short[][] table46 = transitionTable;
    int index46 = constTable[136];
    short[] row46 = new short[constTable[33]];
    row46[constTable[2]] = (short)constTable[96];
    row46[constTable[32]] = (short)constTable[60];
    row46[constTable[1]] = (short)constTable[183];
    table46[index46] = row46;
    short[][] table47 = transitionTable;
    int index47 = constTable[183];
    short[] row47 = new short[constTable[1]];
    row47[constTable[2]] = (short)constTable[136];
    row47[constTable[32]] = (short)constTable[137];
    table47[index47] = row47;
    short[][] table48 = transitionTable;
    int index48 = constTable[137];
    short[] row48 = new short[constTable[34]];
    row48[constTable[2]] = (short)constTable[183];
    row48[constTable[32]] = (short)constTable[10];
    row48[constTable[1]] = (short)constTable[27];
    row48[constTable[33]] = (short)constTable[63];
    row48[constTable[3]] = (short)constTable[44];
    row48[constTable[5]] = (short)constTable[29];
    row48[constTable[6]] = (short)constTable[59];
    row48[constTable[7]] = (short)constTable[38];
    row48[constTable[8]] = (short)constTable[110];
    table48[index48] = row48;
    short[][] table49 = transitionTable;
    int index49 = constTable[184];
    short[] row49 = new short[constTable[1]];
    row49[constTable[2]] = (short)constTable[10];
    row49[constTable[32]] = (short)constTable[11];
    table49[index49] = row49;
    short[][] table50 = transitionTable;
    int index50 = constTable[10];
    short[] row50 = new short[constTable[1]];
    row50[constTable[2]] = (short)constTable[137];
    row50[constTable[32]] = (short)constTable[184];
    table50[index50] = row50;
    short[][] table51 = transitionTable;
    int index51 = constTable[11];
    short[] row51 = new short[constTable[1]];
    row51[constTable[2]] = (short)constTable[141];
    row51[constTable[32]] = (short)constTable[184];
    table51[index51] = row51;
    short[][] table52 = transitionTable;
    int index52 = constTable[141];
    short[] row52 = new short[constTable[1]];
    row52[constTable[2]] = (short)constTable[11];
    row52[constTable[32]] = (short)constTable[31];
    table52[index52] = row52;
    short[][] table53 = transitionTable;
    int index53 = constTable[182];
    short[] row53 = new short[constTable[1]];
    row53[constTable[2]] = (short)constTable[46];
    row53[constTable[32]] = (short)constTable[40];
    table53[index53] = row53;
    short[][] table54 = transitionTable;
    int index54 = constTable[46];
    short[] row54 = new short[constTable[1]];
    row54[constTable[2]] = (short)constTable[12];
    row54[constTable[32]] = (short)constTable[182];
    table54[index54] = row54;
    short[][] table55 = transitionTable;
    int index55 = constTable[12];
    short[] row55 = new short[constTable[32]];
    row55[constTable[2]] = (short)constTable[46];
    table55[index55] = row55;
    short[][] table56 = transitionTable;
    int index56 = constTable[13];
    short[] row56 = new short[constTable[32]];
    row56[constTable[2]] = (short)constTable[100];
    table56[index56] = row56;
    short[][] table57 = transitionTable;
    int index57 = constTable[14];
    short[] row57 = new short[constTable[1]];
    row57[constTable[2]] = (short)constTable[0];
    row57[constTable[32]] = (short)constTable[30];
    table57[index57] = row57;
    short[][] table58 = transitionTable;
    int index58 = constTable[15];
    short[] row58 = new short[constTable[32]];
    row58[constTable[2]] = (short)constTable[66];
    table58[index58] = row58;
    short[][] table59 = transitionTable;
    int index59 = constTable[16];
    short[] row59 = new short[constTable[1]];
    row59[constTable[2]] = (short)constTable[17];
    row59[constTable[32]] = (short)constTable[114];
    table59[index59] = row59;
    short[][] table60 = transitionTable;
    int index60 = constTable[134];
    short[] row60 = new short[constTable[1]];
    row60[constTable[2]] = (short)constTable[170];
    row60[constTable[32]] = (short)constTable[155];
    table60[index60] = row60;
    short[][] table61 = transitionTable;
    int index61 = constTable[55];
    short[] row61 = new short[constTable[1]];
    row61[constTable[2]] = (short)constTable[69];
    row61[constTable[32]] = (short)constTable[29];
    table61[index61] = row61;
    short[][] table62 = transitionTable;
    int index62 = constTable[138];
    short[] row62 = new short[constTable[32]];
    row62[constTable[2]] = (short)constTable[181];
    table62[index62] = row62;
    short[][] table63 = transitionTable;
    int index63 = constTable[96];
    short[] row63 = new short[constTable[32]];
    row63[constTable[2]] = (short)constTable[136];
    table63[index63] = row63;
    short[][] table64 = transitionTable;
    int index64 = constTable[31];
    short[] row64 = new short[constTable[32]];
    row64[constTable[2]] = (short)constTable[141];
    table64[index64] = row64;
    short[][] table65 = transitionTable;
    int index65 = constTable[97];
    short[] row65 = new short[constTable[32]];
    row65[constTable[2]] = (short)constTable[127];
    table65[index65] = row65;
    short[][] table66 = transitionTable;
    int index66 = constTable[180];
    short[] row66 = new short[constTable[1]];
    row66[constTable[2]] = (short)constTable[98];
    row66[constTable[32]] = (short)constTable[67];
    table66[index66] = row66;
    short[][] table67 = transitionTable;
    int index67 = constTable[98];
    short[] row67 = new short[constTable[1]];
    row67[constTable[2]] = (short)constTable[180];
    row67[constTable[32]] = (short)constTable[59];
    table67[index67] = row67;
    short[][] table68 = transitionTable;
    int index68 = constTable[17];
    short[] row68 = new short[constTable[1]];
    row68[constTable[2]] = (short)constTable[16];
    row68[constTable[32]] = (short)constTable[59];
    table68[index68] = row68;
    short[][] table69 = transitionTable;
    int index69 = constTable[178];
    short[] row69 = new short[constTable[1]];
    row69[constTable[2]] = (short)constTable[18];
    row69[constTable[32]] = (short)constTable[58];
    table69[index69] = row69;
    short[][] table70 = transitionTable;
    int index70 = constTable[18];
    short[] row70 = new short[constTable[1]];
    row70[constTable[2]] = (short)constTable[178];
    row70[constTable[32]] = (short)constTable[99];
    table70[index70] = row70;
    short[][] table71 = transitionTable;
    int index71 = constTable[99];
    short[] row71 = new short[constTable[1]];
    row71[constTable[2]] = (short)constTable[100];
    row71[constTable[32]] = (short)constTable[18];
    table71[index71] = row71;
    short[][] table72 = transitionTable;
    int index72 = constTable[100];
    short[] row72 = new short[constTable[30]];
    row72[constTable[2]] = (short)constTable[99];
    row72[constTable[32]] = (short)constTable[60];
    row72[constTable[1]] = (short)constTable[32];
    row72[constTable[33]] = (short)constTable[133];
    row72[constTable[3]] = (short)constTable[47];
    row72[constTable[5]] = (short)constTable[50];
    row72[constTable[6]] = (short)constTable[121];
    row72[constTable[7]] = (short)constTable[88];
    row72[constTable[8]] = (short)constTable[84];
    row72[constTable[34]] = (short)constTable[156];
    row72[constTable[27]] = (short)constTable[110];
    row72[constTable[28]] = (short)constTable[83];
    row72[constTable[0]] = (short)constTable[36];
    table72[index72] = row72;
    short[][] table73 = transitionTable;
    int index73 = constTable[19];
    short[] row73 = new short[constTable[32]];
    row73[constTable[2]] = (short)constTable[32];
    table73[index73] = row73;
    // These nodes get rows of length constTable[2] with nothing written into them; followPath's
    // start check rejects a start node whose row length is zero or less.
    transitionTable[constTable[20]] = new short[constTable[2]];
    transitionTable[constTable[21]] = new short[constTable[2]];
    transitionTable[constTable[42]] = new short[constTable[2]];
    transitionTable[constTable[22]] = new short[constTable[2]];
    transitionTable[constTable[23]] = new short[constTable[2]];
    transitionTable[constTable[35]] = new short[constTable[2]];
    // Node constTable[36] opens three chains: through constTable[135], constTable[101] and
    // constTable[103]; through constTable[74], constTable[102] and constTable[95]; and through
    // constTable[75], constTable[185] and constTable[186]. All three end at constTable[187], whose
    // row gets no entries.
    short[][] table74 = transitionTable;
    int index74 = constTable[36];
    short[] row74 = new short[constTable[33]];
    row74[constTable[2]] = (short)constTable[135];
    row74[constTable[32]] = (short)constTable[74];
    row74[constTable[1]] = (short)constTable[75];
    table74[index74] = row74;
    short[][] table75 = transitionTable;
    int index75 = constTable[135];
    short[] row75 = new short[constTable[1]];
    row75[constTable[2]] = (short)constTable[36];
    row75[constTable[32]] = (short)constTable[101];
    table75[index75] = row75;
    short[][] table76 = transitionTable;
    int index76 = constTable[74];
    short[] row76 = new short[constTable[1]];
    row76[constTable[2]] = (short)constTable[36];
    row76[constTable[32]] = (short)constTable[102];
    table76[index76] = row76;
    short[][] table77 = transitionTable;
    int index77 = constTable[75];
    short[] row77 = new short[constTable[1]];
    row77[constTable[2]] = (short)constTable[36];
    row77[constTable[32]] = (short)constTable[185];
    table77[index77] = row77;
    short[][] table78 = transitionTable;
    int index78 = constTable[101];
    short[] row78 = new short[constTable[1]];
    row78[constTable[2]] = (short)constTable[135];
    row78[constTable[32]] = (short)constTable[103];
    table78[index78] = row78;
    short[][] table79 = transitionTable;
    int index79 = constTable[102];
    short[] row79 = new short[constTable[1]];
    row79[constTable[2]] = (short)constTable[74];
    row79[constTable[32]] = (short)constTable[95];
    table79[index79] = row79;
    short[][] table80 = transitionTable;
    int index80 = constTable[185];
    short[] row80 = new short[constTable[1]];
    row80[constTable[2]] = (short)constTable[75];
    row80[constTable[32]] = (short)constTable[186];
    table80[index80] = row80;
    short[][] table81 = transitionTable;
    int index81 = constTable[103];
    short[] row81 = new short[constTable[1]];
    row81[constTable[2]] = (short)constTable[101];
    row81[constTable[32]] = (short)constTable[187];
    table81[index81] = row81;
    short[][] table82 = transitionTable;
    int index82 = constTable[95];
    short[] row82 = new short[constTable[1]];
    row82[constTable[2]] = (short)constTable[102];
    row82[constTable[32]] = (short)constTable[187];
    table82[index82] = row82;
    short[][] table83 = transitionTable;
    int index83 = constTable[186];
    short[] row83 = new short[constTable[1]];
    row83[constTable[2]] = (short)constTable[185];
    row83[constTable[32]] = (short)constTable[187];
    table83[index83] = row83;
    transitionTable[constTable[187]] = new short[constTable[2]];
    short[][] table84 = transitionTable;
    int index84 = constTable[47];
    short[] row84 = new short[constTable[32]];
    row84[constTable[2]] = (short)constTable[48];
    table84[index84] = row84;
    short[][] table85 = transitionTable;
    int index85 = constTable[48];
    short[] row85 = new short[constTable[1]];
    row85[constTable[2]] = (short)constTable[47];
    row85[constTable[32]] = (short)constTable[49];
    table85[index85] = row85;
    short[][] table86 = transitionTable;
    int index86 = constTable[49];
    short[] row86 = new short[constTable[32]];
    row86[constTable[2]] = (short)constTable[48];
    table86[index86] = row86;
    short[][] table87 = transitionTable;
    int index87 = constTable[50];
    short[] row87 = new short[constTable[32]];
    row87[constTable[2]] = (short)constTable[115];
    table87[index87] = row87;
    short[][] table88 = transitionTable;
    int index88 = constTable[115];
    short[] row88 = new short[constTable[1]];
    row88[constTable[2]] = (short)constTable[50];
    row88[constTable[32]] = (short)constTable[117];
    table88[index88] = row88;
    short[][] table89 = transitionTable;
    int index89 = constTable[117];
    short[] row89 = new short[constTable[1]];
    row89[constTable[2]] = (short)constTable[115];
    row89[constTable[32]] = (short)constTable[51];
    table89[index89] = row89;
    short[][] table90 = transitionTable;
    int index90 = constTable[51];
    short[] row90 = new short[constTable[32]];
    row90[constTable[2]] = (short)constTable[117];
    table90[index90] = row90;
    // Nodes constTable[52], constTable[76], constTable[72], constTable[120], constTable[112] and
    // constTable[54] form a ring, with constTable[188], constTable[77] and constTable[78] between
    // constTable[76] and constTable[72], and constTable[189], constTable[190] and constTable[113]
    // between constTable[112] and constTable[54].
    short[][] table91 = transitionTable;
    int index91 = constTable[52];
    short[] row91 = new short[constTable[1]];
    row91[constTable[2]] = (short)constTable[76];
    row91[constTable[32]] = (short)constTable[54];
    table91[index91] = row91;
    short[][] table92 = transitionTable;
    int index92 = constTable[76];
    short[] row92 = new short[constTable[3]];
    row92[constTable[2]] = (short)constTable[52];
    row92[constTable[32]] = (short)constTable[188];
    row92[constTable[1]] = (short)constTable[77];
    row92[constTable[33]] = (short)constTable[78];
    table92[index92] = row92;
    short[][] table93 = transitionTable;
    int index93 = constTable[77];
    short[] row93 = new short[constTable[1]];
    row93[constTable[2]] = (short)constTable[76];
    row93[constTable[32]] = (short)constTable[72];
    table93[index93] = row93;
    short[][] table94 = transitionTable;
    int index94 = constTable[188];
    short[] row94 = new short[constTable[1]];
    row94[constTable[2]] = (short)constTable[76];
    row94[constTable[32]] = (short)constTable[72];
    table94[index94] = row94;
    short[][] table95 = transitionTable;
    int index95 = constTable[78];
    short[] row95 = new short[constTable[1]];
    row95[constTable[2]] = (short)constTable[76];
    row95[constTable[32]] = (short)constTable[72];
    table95[index95] = row95;
    short[][] table96 = transitionTable;
    int index96 = constTable[72];
    short[] row96 = new short[constTable[3]];
    row96[constTable[2]] = (short)constTable[188];
    row96[constTable[32]] = (short)constTable[78];
    row96[constTable[1]] = (short)constTable[120];
    row96[constTable[33]] = (short)constTable[77];
    table96[index96] = row96;
    short[][] table97 = transitionTable;
    int index97 = constTable[120];
    short[] row97 = new short[constTable[1]];
    row97[constTable[2]] = (short)constTable[72];
    row97[constTable[32]] = (short)constTable[112];
    table97[index97] = row97;
    // Node constTable[121] links to constTable[105], constTable[104] and constTable[79]; each of
    // those links back to it and to constTable[80], which links to all three.
    short[][] table98 = transitionTable;
    int index98 = constTable[121];
    short[] row98 = new short[constTable[33]];
    row98[constTable[2]] = (short)constTable[105];
    row98[constTable[32]] = (short)constTable[104];
    row98[constTable[1]] = (short)constTable[79];
    table98[index98] = row98;
    short[][] table99 = transitionTable;
    int index99 = constTable[104];
    short[] row99 = new short[constTable[1]];
    row99[constTable[2]] = (short)constTable[121];
    row99[constTable[32]] = (short)constTable[80];
    table99[index99] = row99;
    short[][] table100 = transitionTable;
    int index100 = constTable[105];
    short[] row100 = new short[constTable[1]];
    row100[constTable[2]] = (short)constTable[121];
    row100[constTable[32]] = (short)constTable[80];
    table100[index100] = row100;
    short[][] table101 = transitionTable;
    int index101 = constTable[79];
    short[] row101 = new short[constTable[1]];
    row101[constTable[2]] = (short)constTable[121];
    row101[constTable[32]] = (short)constTable[80];
    table101[index101] = row101;
    short[][] table102 = transitionTable;
    int index102 = constTable[80];
    short[] row102 = new short[constTable[33]];
    row102[constTable[2]] = (short)constTable[104];
    row102[constTable[32]] = (short)constTable[105];
    row102[constTable[1]] = (short)constTable[79];
    table102[index102] = row102;
    transitionTable[constTable[81]] = new short[constTable[2]];
    transitionTable[constTable[73]] = new short[constTable[2]];
    short[][] table103 = transitionTable;
    int index103 = constTable[82];
    short[] row103 = new short[constTable[32]];
    row103[constTable[2]] = (short)constTable[83];
    table103[index103] = row103;
    short[][] table104 = transitionTable;
    int index104 = constTable[83];
    short[] row104 = new short[constTable[32]];
    row104[constTable[2]] = (short)constTable[82];
    table104[index104] = row104;
    short[][] table105 = transitionTable;
    int index105 = constTable[88];
    short[] row105 = new short[constTable[32]];
    row105[constTable[2]] = (short)constTable[89];
    table105[index105] = row105;
    short[][] table106 = transitionTable;
    int index106 = constTable[89];
    short[] row106 = new short[constTable[1]];
    row106[constTable[2]] = (short)constTable[88];
    row106[constTable[32]] = (short)constTable[53];
    table106[index106] = row106;
    short[][] table107 = transitionTable;
    int index107 = constTable[53];
    short[] row107 = new short[constTable[32]];
    row107[constTable[2]] = (short)constTable[89];
    table107[index107] = row107;
    transitionTable[constTable[24]] = new short[constTable[2]];
    transitionTable[constTable[25]] = new short[constTable[2]];
    transitionTable[constTable[106]] = new short[constTable[2]];
    short[][] table108 = transitionTable;
    int index108 = constTable[54];
    short[] row108 = new short[constTable[3]];
    row108[constTable[2]] = (short)constTable[189];
    row108[constTable[32]] = (short)constTable[190];
    row108[constTable[1]] = (short)constTable[113];
    row108[constTable[33]] = (short)constTable[52];
    table108[index108] = row108;
    short[][] table109 = transitionTable;
    int index109 = constTable[189];
    short[] row109 = new short[constTable[1]];
    row109[constTable[2]] = (short)constTable[54];
    row109[constTable[32]] = (short)constTable[112];
    table109[index109] = row109;
    short[][] table110 = transitionTable;
    int index110 = constTable[190];
    short[] row110 = new short[constTable[1]];
    row110[constTable[2]] = (short)constTable[54];
    row110[constTable[32]] = (short)constTable[112];
    table110[index110] = row110;
    short[][] table111 = transitionTable;
    int index111 = constTable[113];
    short[] row111 = new short[constTable[1]];
    row111[constTable[2]] = (short)constTable[54];
    row111[constTable[32]] = (short)constTable[112];
    table111[index111] = row111;
    short[][] table112 = transitionTable;
    int index112 = constTable[112];
    short[] row112 = new short[constTable[3]];
    row112[constTable[2]] = (short)constTable[113];
    row112[constTable[32]] = (short)constTable[190];
    row112[constTable[1]] = (short)constTable[189];
    row112[constTable[33]] = (short)constTable[120];
    table112[index112] = row112;
    short[][] table113 = transitionTable;
    int index113 = constTable[84];
    short[] row113 = new short[constTable[32]];
    row113[constTable[2]] = (short)constTable[85];
    table113[index113] = row113;
    short[][] table114 = transitionTable;
    int index114 = constTable[85];
    short[] row114 = new short[constTable[1]];
    row114[constTable[2]] = (short)constTable[84];
    row114[constTable[32]] = (short)constTable[86];
    table114[index114] = row114;
    short[][] table115 = transitionTable;
    int index115 = constTable[86];
    short[] row115 = new short[constTable[1]];
    row115[constTable[2]] = (short)constTable[85];
    row115[constTable[32]] = (short)constTable[65];
    table115[index115] = row115;
    short[][] table116 = transitionTable;
    int index116 = constTable[65];
    short[] row116 = new short[constTable[32]];
    row116[constTable[2]] = (short)constTable[86];
    table116[index116] = row116;
    transitionTable[constTable[87]] = new short[constTable[2]];
    transitionTable[constTable[26]] = new short[constTable[2]];
    transitionTable[constTable[91]] = new short[constTable[2]];
    transitionTable[constTable[92]] = new short[constTable[2]];
    transitionTable[constTable[107]] = new short[constTable[2]];
    // Nodes constTable[93], constTable[90], constTable[108] and constTable[191] each lead only to
    // constTable[109], whose row lists all four, so constTable[109] is the hub of this group.
    short[][] table117 = transitionTable;
    int index117 = constTable[93];
    short[] row117 = new short[constTable[32]];
    row117[constTable[2]] = (short)constTable[109];
    table117[index117] = row117;
    short[][] table118 = transitionTable;
    int index118 = constTable[90];
    short[] row118 = new short[constTable[32]];
    row118[constTable[2]] = (short)constTable[109];
    table118[index118] = row118;
    short[][] table119 = transitionTable;
    int index119 = constTable[108];
    short[] row119 = new short[constTable[32]];
    row119[constTable[2]] = (short)constTable[109];
    table119[index119] = row119;
    short[][] table120 = transitionTable;
    int index120 = constTable[191];
    short[] row120 = new short[constTable[32]];
    row120[constTable[2]] = (short)constTable[109];
    table120[index120] = row120;
    short[][] table121 = transitionTable;
    int index121 = constTable[109];
    short[] row121 = new short[constTable[3]];
    row121[constTable[2]] = (short)constTable[93];
    row121[constTable[32]] = (short)constTable[90];
    row121[constTable[1]] = (short)constTable[108];
    row121[constTable[33]] = (short)constTable[191];
    table121[index121] = row121;
    short[][] table122 = transitionTable;
    int index122 = constTable[110];
    short[] row122 = new short[constTable[32]];
    row122[constTable[2]] = (short)constTable[116];
    table122[index122] = row122;
    short[][] table123 = transitionTable;
    int index123 = constTable[116];
    short[] row123 = new short[constTable[1]];
    row123[constTable[2]] = (short)constTable[110];
    row123[constTable[32]] = (short)constTable[118];
    table123[index123] = row123;
    short[][] table124 = transitionTable;
    int index124 = constTable[118];
    short[] row124 = new short[constTable[1]];
    row124[constTable[2]] = (short)constTable[116];
    row124[constTable[32]] = (short)constTable[111];
    table124[index124] = row124;
    short[][] table125 = transitionTable;
    int index125 = constTable[111];
    short[] row125 = new short[constTable[1]];
    row125[constTable[2]] = (short)constTable[118];
    row125[constTable[32]] = (short)constTable[123];
    table125[index125] = row125;
    short[][] table126 = transitionTable;
    int index126 = constTable[123];
    short[] row126 = new short[constTable[1]];
    row126[constTable[2]] = (short)constTable[111];
    row126[constTable[32]] = (short)constTable[192];
    table126[index126] = row126;
    short[][] table127 = transitionTable;
    int index127 = constTable[192];
    short[] row127 = new short[constTable[1]];
    row127[constTable[2]] = (short)constTable[123];
    row127[constTable[32]] = (short)constTable[193];
    table127[index127] = row127;
    short[][] table128 = transitionTable;
    int index128 = constTable[193];
    short[] row128 = new short[constTable[1]];
    row128[constTable[2]] = (short)constTable[192];
    row128[constTable[32]] = (short)constTable[194];
    table128[index128] = row128;
    short[][] table129 = transitionTable;
    int index129 = constTable[194];
    short[] row129 = new short[constTable[1]];
    row129[constTable[2]] = (short)constTable[193];
    row129[constTable[32]] = (short)constTable[195];
    table129[index129] = row129;
    short[][] table130 = transitionTable;
    int index130 = constTable[195];
    short[] row130 = new short[constTable[1]];
    row130[constTable[2]] = (short)constTable[194];
    row130[constTable[32]] = (short)constTable[196];
    table130[index130] = row130;
    short[][] table131 = transitionTable;
    int index131 = constTable[196];
    short[] row131 = new short[constTable[32]];
    row131[constTable[2]] = (short)constTable[195];
    table131[index131] = row131;
    transitionTable[constTable[174]] = new short[constTable[2]];
    transitionTable[constTable[139]] = new short[constTable[2]];
    transitionTable[constTable[197]] = new short[constTable[2]];
    transitionTable[constTable[198]] = new short[constTable[2]];
    transitionTable[constTable[199]] = new short[constTable[2]];
    transitionTable[constTable[200]] = new short[constTable[2]];
    transitionTable[constTable[201]] = new short[constTable[2]];
    transitionTable[constTable[202]] = new short[constTable[2]];
    // Nodes constTable[156], constTable[157] and constTable[158] each list the other two, forming
    // a closed triangle that the three blocking nodes reach through constTable[156].
    short[][] table132 = transitionTable;
    int index132 = constTable[156];
    short[] row132 = new short[constTable[1]];
    row132[constTable[2]] = (short)constTable[157];
    row132[constTable[32]] = (short)constTable[158];
    table132[index132] = row132;
    short[][] table133 = transitionTable;
    int index133 = constTable[157];
    short[] row133 = new short[constTable[1]];
    row133[constTable[2]] = (short)constTable[156];
    row133[constTable[32]] = (short)constTable[158];
    table133[index133] = row133;
    short[][] table134 = transitionTable;
    int index134 = constTable[158];
    short[] row134 = new short[constTable[1]];
    row134[constTable[2]] = (short)constTable[157];
    row134[constTable[32]] = (short)constTable[156];
    table134[index134] = row134;
    // constTable[132] serves as the "none" marker throughout: followPath uses it for unreached
    // costs, missing predecessors and a missing edge index, and tileToIndex returns it for
    // unmapped codes.
    targetNode = constTable[132];
    musicEnabled = (constTable[2] != 0);
    frameWaiting = (constTable[2] != 0);
    // The same lock object lives for the whole run, so every waiter and waker synchronizes on one
    // monitor.
    lock = new Object();
    // chunkData has the same length as the node arrays, so a chunk number lines up with a node id:
    // loadMap reads chunkData[cellType]. loadChunk can later grow this array past that length.
    chunkData = new byte[constTable[177]][];
    // Load each data chunk from its numbered resource; a missing one stays null.
    for(int index = constTable[2]; index < constTable[177]; index++){
    int current = index;
    InputStream stream = null;
    try
    {
      // The resource name is cmdString with the decimal index appended. If no resource exists the
      // stream is null, the next line throws, the catch ignores it and chunkData[current] stays
      // null.
      stream = "".getClass().getResourceAsStream(cmdString.concat(String.valueOf(current)));
      // The array is sized from available(), and readFully then fills exactly that many bytes; a
      // stream reporting fewer bytes than it holds yields a shorter chunk.
      chunkData[current] = new byte[stream.available()];
      new DataInputStream(stream).readFully(chunkData[current]);
      stream.close();
    }
    catch(Exception e)
    {
    } finally {
      try {
        // After a successful read this closes the stream a second time, and for a missing resource
        // stream is null; any exception here is ignored so the loop moves on to the next index.
        stream.close();
      } catch (Exception e) {}
    }
    }
    // Both arrays have constTable[6] slots, one per layer: loadImages fills them and refreshImages
    // takes slot layerType from each, so layerType must stay below constTable[6].
    levelImages = new Image[constTable[6]];
    frameImages = new Image[constTable[6]];
  }



	/**
	 * Vertical screen origin of the minimap, set from the second argument of setViewport; paintMap
	 * translates to it and draws the pointer cursor relative to it.
	 */
	public static int stageCount;


	// Tiles
	public static int mapWidth;

	private static Image[] images;


	/**
	 * Returns the tile at the given cell, or a fallback value when the cell is
	 * outside the map.
	 */
	private static int tileAt(int cellX, int cellY)
	{
		try
		{
			// Tiles are stored row by row with mapWidth as the row width. Any exception, such as
			// an index outside the array or tiles being null, returns constants[152] instead.
			return tiles[cellY * mapWidth + cellX];
		}
		catch (Exception e)
		{
			// This fallback is the same constant getTileFlags and getCellFlags return, so an
			// out-of-array read gives one value in all three helpers.
			return constTable[152];
		}
	}


	/**
	 * Draws the minimap with markers for items, the local player, waypoints
	 * and other players.
	 * 
	 * @param g
	 */
	public static final void paintMap(ScaledGraphics g)
	{
		// Nothing is drawn unless the screen is wider than constTable[144]; on narrower screens
		// the minimap and the cursor are skipped entirely.
		if (GameScreen.screenWidth > constTable[144])
		{
			FastTrig.resetSprite(g);
			// All drawing below is relative to the viewport origin (playerX, stageCount) stored by
			// setViewport, shifted by constTable[32] and constTable[1].
			g.translate(playerX + constTable[32],
					stageCount + constTable[1]);

			g.setColor(constTable[2]);
			g.fillRect(constTable[145],
					constTable[145],
					viewWidth + constTable[1], viewHeight);

			// This first clip extends past the view so that the frame lines drawn next, which
			// start at negative offsets, stay visible around the map area.
			g.setClip(
					constTable[145],
					constTable[145],
					viewWidth + constTable[3],
					viewHeight + constTable[3]);

			// Each pass draws one line in color cellIds[b1], starting at (b1 - constTable[1], b1 -
			// constTable[1]), which is negative for every b1 the loop visits, and ending at a
			// point pulled in by b1 shifted left by constTable[32], so successive lines step
			// inward.
			for (int b1 = constTable[2]; b1 < constTable[1]; b1++)
			{
				g.setColor(cellIds[b1]);
				g.drawLine(
						b1 - constTable[1],
						b1 - constTable[1],
						viewWidth + constTable[1] - (b1 << constTable[32]),
						viewHeight - (b1 << constTable[32]));
			}

			// The clip then shrinks to the map area itself so the background, drops and markers
			// cannot draw over the frame.
			g.setClip(constTable[2], constTable[2], viewWidth - constTable[1], viewHeight
					- constTable[33]);

			// Scrolling by the camera happens only when the background is larger than the view in
			// either direction; a smaller map is drawn unscrolled at the origin, while the markers
			// below are still clamped against currentX and currentY.
			if (ScaledGraphics.getImageWidth(background) > viewWidth
					|| ScaledGraphics.getImageHeight(background) > viewHeight)
			{
				g.translate(-currentX, -currentY);
			}

			g.drawImage(background, constTable[2], constTable[2], constTable[2]);

			for (int b2 = constTable[2]; b2 < GameTask.drops.size(); b2++)
			{
				Actor gm = (Actor) GameTask.drops.elementAt(b2);
				// World positions become minimap pixels by dividing by constTable[0], the same
				// divisor updateCameraTarget uses, so markers line up with the scrolled
				// background.
				int tx = gm.posX / constTable[0];
				int ty = gm.posY / constTable[0];

				// The four clamps pin a drop outside the visible window to its nearest edge, so it
				// still shows as a marker at the border instead of vanishing.
				if (tx < currentX)
				{
					tx = currentX;
				}
				if (ty < currentY)
				{
					ty = currentY;
				}
				if (tx > currentX + viewWidth)
				{
					tx = currentX + viewWidth;
				}
				if (ty > currentY + viewHeight)
				{
					ty = currentY + viewHeight;
				}

				// Drops blink: they are drawn only on frames where frameCounter modulo
				// constTable[27] is below constTable[8], and skipped on the rest.
				if (GameScreen.frameCounter % constTable[27] < constTable[8])
				{
					g.setColor(constTable[146]);
					g.fillRect(tx - constTable[1], ty - constTable[1],
							constTable[5], constTable[5]);
					// A larger square in constTable[146] goes down first and a smaller one on top
					// in a color chosen by dropKind, giving an outlined dot; dropKind values other
					// than the two tested share the last color.
					g.setColor(gm.dropKind == constTable[32] ? constTable[147]
							: gm.dropKind == constTable[1] ? constTable[148]
									: constTable[149]);
					g.fillRect(tx - constTable[32], ty - constTable[32],
							constTable[33], constTable[33]);
				}
			}

			// The local player is drawn on every frame, without blinking and without the clamping
			// used for drops, so off-view it is clipped rather than pinned to the edge.
			int px = Unit.getLocalPlayer().posX / constTable[0];
			int py = Unit.getLocalPlayer().posY / constTable[0];

			g.setColor(constTable[146]);
			g.fillRect(px - constTable[1], py - constTable[1], constTable[5],
					constTable[5]);
			g.setColor(constTable[150]);
			g.fillRect(px - constTable[32], py - constTable[32], constTable[33],
					constTable[33]);

			// Waypoints come from the lists for the current cellType; markerYs must hold at least
			// as many entries as markerXs, since both are read at position b3. The selected marker
			// gets a larger square behind its dot, and waypoints are not clamped.
			if (GameState.markersVisible)
			{
				for (int b3 = constTable[2]; b3 < GameState.markerXs[cellType].size(); b3++)
				{
					int tx = ((Integer) GameState.markerXs[cellType].elementAt(b3))
							.intValue()
							/ constTable[0];
					int ty = ((Integer) GameState.markerYs[cellType].elementAt(b3))
							.intValue()
							/ constTable[0];

					if (GameState.selectedMarker == b3)
					{
						g.setColor(constTable[146]);
						g.fillRect(tx - constTable[1], ty - constTable[1],
								constTable[5], constTable[5]);
					}

					g.setColor(constTable[146]);
					g.fillRect(tx - constTable[32], ty - constTable[32],
							constTable[33], constTable[33]);
				}
			}

			for (int b4 = constTable[2]; b4 < Board.players.size(); b4++)
			{
				Unit2 w = (Unit2) Board.players.elementAt(b4);
				// Entries without an owner and the local player's own entry are skipped; the rest
				// use the same clamping and blinking as drops.
				if (w.owner != null && w.owner != Unit.getLocalPlayer())
				{
					int tx = w.owner.posX / constTable[0];
					int ty = w.owner.posY / constTable[0];

					if (tx < currentX)
					{
						tx = currentX;
					}
					if (ty < currentY)
					{
						ty = currentY;
					}
					if (tx > currentX + viewWidth)
					{
						tx = currentX + viewWidth;
					}
					if (ty > currentY + viewHeight)
					{
						ty = currentY + viewHeight;
					}

					if (GameScreen.frameCounter % constTable[27] < constTable[8])
					{
						g.setColor(constTable[146]);
						g.fillRect(tx - constTable[1], ty - constTable[1],
								constTable[5], constTable[5]);
						g.setColor(constTable[151]);
						g.fillRect(tx - constTable[32], ty - constTable[32],
								constTable[33], constTable[33]);
					}
				}
			}

			FastTrig.resetSprite(g);

			// The cursor image is drawn only on devices reporting pointer events, at the viewport
			// origin offset by constTable[32].
			if (GameScreen.hasPointerEvents)
			{
				g.drawImage(Board.cursorImage, playerX - constTable[32],
						stageCount, constTable[2]);
			}
		}
	}


	/**
	 * When the cell constTable[62] pixels above (x, y) has any bit of constTable[172], y is
	 * snapped to a cell boundary and the code looks for the nearest row whose cell at column x has
	 * none of those bits, first going up and then down, in fixed 24-pixel steps.
	 */
	public static int adjustY(int x, int y)
	{
		if ((getTileFlags(x, y - constTable[62]) & constTable[172]) != 0)
		{
			y = snapToTile(y);

			// Upward search: the first row that is clear and still inside the map (y - b1 above
			// zero) wins, and the result is that row plus constTable[114].
			for (int b1 = constTable[114]; b1 < constTable[173]; b1 += 24)
			{
				int t = getTileFlags(x, y - b1);

				if (y - b1 > 0 && (t & constTable[172]) == 0)
				{
					return y - b1 + constTable[114];
				}
			}

			// Reached only when no clear row turned up within constTable[173] going up; the
			// downward search stops before constTable[54] and must stay below pixelHeight.
			for (int b1 = constTable[114]; b1 < constTable[54]; b1 += 24)
			{
				int t = getTileFlags(x, y + b1);

				if (y + b1 < pixelHeight && (t & constTable[172]) == 0)
				{
					return y + b1;
				}
			}
		}

		// When the cell was flagged but neither search found a clear row, the snapped y is
		// returned, not the original value.
		return y;
	}


	/**
	 * followPath calls this with the next node id to choose the two-second redraw wait and the
	 * shorter retry schedule, and tileToIndex uses it as a gate before its switch. It returns the
	 * table's true value for 22 listed entries and false for anything else.
	 */
	public static boolean isGameKey(int keyCode)
	{
		if (keyCode == constTable[47] || keyCode == constTable[48] || keyCode == constTable[49]
				|| keyCode == constTable[50] || keyCode == constTable[115] || keyCode == constTable[117]
				|| keyCode == constTable[51] || keyCode == constTable[121] || keyCode == constTable[104]
				|| keyCode == constTable[105] || keyCode == constTable[79] || keyCode == constTable[80]
				|| keyCode == constTable[88] || keyCode == constTable[89] || keyCode == constTable[53]
				|| keyCode == constTable[84] || keyCode == constTable[85] || keyCode == constTable[86]
				|| keyCode == constTable[65] || keyCode == constTable[156] || keyCode == constTable[157]
				|| keyCode == constTable[158])
		{
			return constTable[32] != 0;
		}
		return constTable[2] != 0;
	}


	/**
	 * Blocks the calling thread for up to five seconds or until wakeWaiter notifies the lock;
	 * followPath uses it after ordinary moves. An interrupt just ends the wait early.
	 */
	public static void pauseBriefly()
	{
		synchronized (lock)
		{
			// The flag is raised inside the synchronized block, before wait releases the monitor,
			// so wakeWaiter, which checks it under the same lock, cannot miss a thread that has
			// reached wait.
			frameWaiting = constTable[32] != 0;
			try
			{
				lock.wait(5000L);
			}
			catch (InterruptedException e)
			{
			}
		}
	}


	/**
	 * Only stores the minimap rectangle: the first argument becomes the x origin playerX, the
	 * second the y origin stageCount, the third viewWidth and the fourth viewHeight, whatever the
	 * parameter names say. paintMap and the camera methods read these fields.
	 */
	public static void setViewport(int canvasWidth, int startY,
			int canvasHeight, int groundEpisode)
	{
		viewWidth = canvasHeight;
		viewHeight = groundEpisode;
		playerX = canvasWidth;
		stageCount = startY;
	}


	/**
	 * Sends the player to a point just outside one side of the rectangle at position param1 in
	 * entityList. followPath passes the position of the next node in the current node's transition
	 * row, so entityList must list the exits in the same order as that row.
	 */
	public static void moveCursorTo(int param1)
	{
		Bounds rm = (Bounds) entityList.elementAt(param1);
		// If none of the four cases below applies, the target stays at the rectangle's own x and
		// y.
		int px = rm.x;
		int py = rm.y;

		// A rectangle with y of 0, or whose height reaches within constTable[114] of pixelHeight,
		// counts as a vertical exit; height is compared as a bottom coordinate here, and width
		// below as a right coordinate.
		if (rm.y == 0 || rm.height >= pixelHeight - constTable[114])
		{
			// A bottom at or above pixelHeight / constTable[1] puts the target constTable[114]
			// past that bottom at x = (width + x) / constTable[1]; otherwise a top at or past that
			// line puts it constTable[137] before the bottom and constTable[114] further along x.
			if (rm.height <= pixelHeight / constTable[1])
			{
				px = (rm.width + rm.x) / constTable[1];
				py = rm.height + constTable[114];
			}
			else if (rm.y >= pixelHeight / constTable[1])
			{
				px = (rm.width + rm.x) / constTable[1] + constTable[114];
				py = rm.height - constTable[137];
			}
		}
		else
		{
			// Other rectangles are side exits: one whose right edge is at or before pixelWidth /
			// constTable[1] gets a target constTable[0] past that edge, one whose left edge is at
			// or after it gets a target constTable[0] before x, both at y = height.
			if (rm.width <= pixelWidth / constTable[1])
			{
				px = rm.width + constTable[0];
				py = rm.height;
			}
			else if (rm.x >= pixelWidth / constTable[1])
			{
				px = rm.x - constTable[0];
				py = rm.height;
			}
		}

		// Three cellType values move with Unit.walkTo; every other value uses Unit.moveTo.
		if (cellType == constTable[88] || cellType == constTable[89] || cellType == constTable[53])
		{
			Unit.walkTo(px, py);
		}
		else
		{
			Unit.moveTo(px, py);
		}

		GameEngine.sleepQuietly(10L);
		PacketSender.getInstance().sendSignalZz();
	}


	/**
	 * Searches for a pixel whose cell has every bit of constTable[1]: up to constTable[5] rows
	 * from startY in steps of constTable[114], moving with the sign of direction, and in each row
	 * up to constTable[5] columns fanned out around startX. The first hit goes into
	 * result[constTable[2]] and result[constTable[32]] and true is returned; result is left
	 * untouched on failure.
	 */
	private static boolean findFreeTile(int startX, int startY, int direction,
			int[] result)
	{
		for (int b1 = constTable[2]; b1 < constTable[5]; b1++)
		{
			int py = startY + direction * b1 * constTable[114];

			// Rows outside 0 to pixelHeight are skipped rather than ending the search.
			if (py < 0 || py >= pixelHeight)
			{
				continue;
			}

			for (int b2 = constTable[2]; b2 < constTable[5]; b2++)
			{
				// Column offsets alternate sides: when b2 is a multiple of constTable[1] the
				// column is b2 steps above startX, otherwise b2 steps below it, so the search fans
				// out around startX instead of sweeping one way.
				int px = b2 % constTable[1] == 0 ? startX + b2 * constTable[114] : startX - b2
						* constTable[114];

				// Columns within one step of either map edge are rejected even when their cell is
				// flagged.
				if (px > constTable[114] && px < pixelWidth - constTable[114]
						&& hasFlag(px, py, constTable[1]))
				{
					result[constTable[2]] = px;
					result[constTable[32]] = py;
					return constTable[32] != 0;
				}
			}
		}

		return constTable[2] != 0;
	}


	/**
	 * Same wait as pauseBriefly with a caller-chosen timeout in milliseconds; followPath uses it
	 * for a one-second pause after resetting the world.
	 */
	public static void pause(long duration)
	{
		synchronized (lock)
		{
			frameWaiting = constTable[32] != 0;
			try
			{
				lock.wait(duration);
			}
			catch (InterruptedException ex)
			{
			}
		}
	}


	/**
	 * Parses the chunk for the current cellType: the first byte is the width in cells, the second
	 * the height, then one unsigned byte per tile in row-major order. It must run before
	 * buildBaseMap, which reads mapWidth, height, tiles and the fresh cellFlags.
	 */
	public static void loadMap()
	{
		// A missing chunk gives null here; ByteArrayInputStream dereferences the array, so that
		// case ends in a NullPointerException, which the IOException handler below does not catch.
		DataInputStream in = new DataInputStream(
				new ByteArrayInputStream(chunkData[cellType]));
		try
		{
			mapWidth = (char) in.readUnsignedByte();
			height = (char) in.readUnsignedByte();
			// tiles is sized by every byte left after the two header bytes, which may exceed
			// mapWidth * height; only the first mapWidth * height entries are filled and the rest
			// stay zero.
			tiles = new char[in.available()];
			for (int b2 = constTable[2]; b2 < mapWidth * height; b2++)
			{
				tiles[b2] = (char) in.readUnsignedByte();
			}
			// cellFlags matches tiles in length and starts all zero, which buildBaseMap relies on
			// since it only ORs bits in. If the data runs short, readUnsignedByte throws before
			// this line and cellFlags keeps the previous map's array.
			cellFlags = new int[tiles.length];
		}
		catch (IOException e)
		{
		}
	}


	/**
	 * Runs once every constTable[154] frames. Its outer condition is the negation of
	 * buildBaseMap's first particle-emitter test and its inner one the negation of the second, so
	 * it only goes further for cellType values that received neither emitter; the random draw for
	 * cellType constTable[31] is the only call it makes.
	 */
	public static void checkEvent()
	{
		if (GameScreen.frameCounter % constTable[154] == 0 && cellType != 0
				&& cellType > constTable[3]
				&& (cellType < constTable[62] || cellType > constTable[64])
				&& (cellType < constTable[114] || cellType > constTable[133])
				&& cellType != constTable[44] && cellType != constTable[69]
				&& cellType != constTable[70] && cellType != constTable[59]
				&& cellType != constTable[14] && cellType != constTable[15]
				&& cellType != constTable[134] && cellType != constTable[17]
				&& (cellType < constTable[18] || cellType > constTable[21])
				&& cellType != constTable[135])
		{
			if ((cellType < constTable[60] || cellType > constTable[39])
					&& (cellType < constTable[136] || cellType > constTable[137])
					&& cellType != constTable[13]
					&& (cellType < constTable[138] || cellType > constTable[97]))
			{
				if (cellType == constTable[155] || cellType == constTable[67])
				{
				}
				else
				{
					if (cellType == constTable[10] || cellType == constTable[11]
							|| cellType == constTable[141])
					{
					}
					else if (cellType == constTable[31])
					{
						if (FastTrig.randomRange(constTable[2], constTable[8]) % constTable[1] == 0)
						{
						}
						else
						{
						}
					}
				}
			}
		}
	}


	/**
	 * Tile strip that buildBaseMap copies regions from, one tile per cellScale-high band;
	 * refreshImages sets it from frameImages[layerType]. paintMap's cursor draws Board.cursorImage
	 * instead.
	 */
	private static Image cursorImage;

	/**
	 * Set by buildBaseMap to a tile value minus constTable[32], or for two tiles on layer
	 * constTable[33] to the tile itself; the last matching cell in scan order wins, and a map
	 * without such tiles leaves the previous value.
	 */
	private static int markerTile;

	private static int guard;


	// Derives the per-cell flags from the tile layout of the given layer, then renders the background image.
	public static void buildBaseMap(int layer) {
		// pixelHeight and pixelWidth use cellSize, the grid that hasFlag and getTileFlags divide
		// by, while the background below uses cellScale.
		pixelHeight = height * cellSize;
		pixelWidth = mapWidth * cellSize;

		try {
			// Visits every cell in row-major order, with i = y * mapWidth + x, so mapWidth acts
			// as the map width in cells and tiles and cellFlags need at least mapWidth * height
			// entries.
			for(int i = constTable[2]; i < mapWidth * height; i++) {
				// A cell whose index, as a decimal string, has an entry in mainBuffer gets bit
				// constTable[1] on every layer, independent of the tile rules.
				if(mainBuffer != null && mainBuffer.fetch(String.valueOf(i)) != null)
					cellFlags[i] |= constTable[1];

				// Each layer value selects its own list of tile ids per bit. Bits are only ORed
				// in, so calling this twice without a fresh loadMap keeps the earlier bits, and a
				// layer value matching none of the five blocks yields only the mainBuffer bits.
				if(layer == constTable[5]) {
					if(tiles[i] == constTable[6] || tiles[i] == constTable[7] || tiles[i] == constTable[8] || tiles[i] == constTable[9] || tiles[i] == constTable[10] || tiles[i] == constTable[11] || tiles[i] == constTable[12] || tiles[i] == constTable[13] || tiles[i] == constTable[14] || tiles[i] == constTable[15] || tiles[i] == constTable[16] || tiles[i] == constTable[17] || tiles[i] == constTable[18] || tiles[i] == constTable[19] || tiles[i] == constTable[20] || tiles[i] == constTable[21] || tiles[i] == constTable[22] || tiles[i] == constTable[23] || tiles[i] == constTable[24] || tiles[i] == constTable[25] || tiles[i] == constTable[26]) cellFlags[i] |= constTable[1];
					if(tiles[i] == constTable[6] || tiles[i] == constTable[24]) cellFlags[i] |= constTable[3];
					if(tiles[i] == constTable[7] || tiles[i] == constTable[24]) cellFlags[i] |= constTable[8];
					if(tiles[i] == constTable[27] || tiles[i] == constTable[28]) cellFlags[i] |= constTable[29];
					if(tiles[i] == constTable[0] || tiles[i] == constTable[30]) cellFlags[i] |= constTable[31];
				}

				if(layer == constTable[3]) {
					if(tiles[i] == constTable[32] || tiles[i] == constTable[1] || tiles[i] == constTable[33] || tiles[i] == constTable[3] || tiles[i] == constTable[5] || tiles[i] == constTable[6] || tiles[i] == constTable[34] || tiles[i] == constTable[27] || tiles[i] == constTable[35] || tiles[i] == constTable[36] || tiles[i] == constTable[30] || tiles[i] == constTable[37] || tiles[i] == constTable[38] || tiles[i] == constTable[39] || tiles[i] == constTable[40] || tiles[i] == constTable[10]) cellFlags[i] |= constTable[1];
					if(tiles[i] == constTable[34] || tiles[i] == constTable[28]) cellFlags[i] |= constTable[3];
					if(tiles[i] == constTable[27] || tiles[i] == constTable[0]) cellFlags[i] |= constTable[8];
					if(tiles[i] == constTable[30] || tiles[i] == constTable[37]) cellFlags[i] |= constTable[41];
					if(tiles[i] == constTable[42] || tiles[i] == constTable[22]) {cellFlags[i] |= constTable[31];
						if(tiles[i] == constTable[23]) cellFlags[i] |= constTable[43];
					}
				}

				if(layer == constTable[32]) {
					if(tiles[i] == constTable[44]) markerTile = tiles[i] - constTable[32];
					if(tiles[i] == constTable[32] || tiles[i] == constTable[1] || tiles[i] == constTable[33] || tiles[i] == constTable[3] || tiles[i] == constTable[5] || tiles[i] == constTable[6] || tiles[i] == constTable[7] || tiles[i] == constTable[9] || tiles[i] == constTable[45] || tiles[i] == constTable[46] || tiles[i] == constTable[47] || tiles[i] == constTable[48] || tiles[i] == constTable[49] || tiles[i] == constTable[50] || tiles[i] == constTable[19] || tiles[i] == constTable[20] || tiles[i] == constTable[51] || tiles[i] == constTable[52] || tiles[i] == constTable[53] || tiles[i] == constTable[24] || tiles[i] == constTable[25] || tiles[i] == constTable[54] || tiles[i] == constTable[55]) cellFlags[i] |= constTable[1];
					if(tiles[i] == constTable[1] || tiles[i] == constTable[33] || tiles[i] == constTable[3] || tiles[i] == constTable[5] || tiles[i] == constTable[6] || tiles[i] == constTable[56] || tiles[i] == constTable[57] || tiles[i] == constTable[44] || tiles[i] == constTable[58] || tiles[i] == constTable[9] || tiles[i] == constTable[45] || tiles[i] == constTable[59] || tiles[i] == constTable[60] || tiles[i] == constTable[55]) cellFlags[i] |= constTable[43];
					if(tiles[i] == constTable[8] || tiles[i] == constTable[34] || tiles[i] == constTable[27] || tiles[i] == constTable[0] || tiles[i] == constTable[30] || tiles[i] == constTable[37] || tiles[i] == constTable[61]) cellFlags[i] |= constTable[62];
					if(tiles[i] == constTable[63]) cellFlags[i] |= constTable[29];
					if(tiles[i] == constTable[64]) cellFlags[i] |= constTable[65];
					if(tiles[i] == constTable[45] || tiles[i] == constTable[59] || tiles[i] == constTable[55]) cellFlags[i] |= constTable[3];
					if(tiles[i] == constTable[9] || tiles[i] == constTable[60] || tiles[i] == constTable[55]) cellFlags[i] |= constTable[8];
					if(tiles[i] == constTable[66]) {cellFlags[i] |= constTable[31];
						// Reads the flags of the cell one row up, which the scan has already
						// finished, so the upward bit carries down a column. A tile of this kind
						// in the top row has no cell above, so the check is skipped there.
						if(i >= mapWidth && (cellFlags[i - mapWidth] & constTable[43]) == constTable[43]) {cellFlags[i] |= constTable[43];}
					}
					if(tiles[i] == constTable[67]) cellFlags[i] |= constTable[68];
					if(tiles[i] == constTable[7]) cellFlags[i] |= constTable[41];
					if(tiles[i] == constTable[29] || tiles[i] == constTable[69] || tiles[i] == constTable[70]) cellFlags[i] |= constTable[71];
				}

				if(layer == constTable[1]) {
					if(tiles[i] == constTable[44] || tiles[i] == constTable[72] || tiles[i] == constTable[73]) markerTile = tiles[i] - constTable[32];
					if(tiles[i] == constTable[32] || tiles[i] == constTable[1] || tiles[i] == constTable[33] || tiles[i] == constTable[3] || tiles[i] == constTable[5] || tiles[i] == constTable[6] || tiles[i] == constTable[7] || tiles[i] == constTable[9] || tiles[i] == constTable[45] || tiles[i] == constTable[46] || tiles[i] == constTable[55] || tiles[i] == constTable[19] || tiles[i] == constTable[42] || tiles[i] == constTable[22] || tiles[i] == constTable[23] || tiles[i] == constTable[35] || tiles[i] == constTable[74] || tiles[i] == constTable[75] || tiles[i] == constTable[52] || tiles[i] == constTable[76] || tiles[i] == constTable[77] || tiles[i] == constTable[78] || tiles[i] == constTable[72] || tiles[i] == constTable[79] || tiles[i] == constTable[80] || tiles[i] == constTable[81] || tiles[i] == constTable[82] || tiles[i] == constTable[83] || tiles[i] == constTable[53] || tiles[i] == constTable[24] || tiles[i] == constTable[84] || tiles[i] == constTable[85] || tiles[i] == constTable[86] || tiles[i] == constTable[87] || tiles[i] == constTable[26]) cellFlags[i] |= constTable[1];
					if(tiles[i] == constTable[32] || tiles[i] == constTable[33] || tiles[i] == constTable[3] || tiles[i] == constTable[5] || tiles[i] == constTable[6] || tiles[i] == constTable[56] || tiles[i] == constTable[57] || tiles[i] == constTable[44] || tiles[i] == constTable[58] || tiles[i] == constTable[9] || tiles[i] == constTable[45] || tiles[i] == constTable[59] || tiles[i] == constTable[60] || tiles[i] == constTable[12] || tiles[i] == constTable[80] || tiles[i] == constTable[73] || tiles[i] == constTable[82] || tiles[i] == constTable[83] || tiles[i] == constTable[88] || tiles[i] == constTable[89] || tiles[i] == constTable[53] || tiles[i] == constTable[86] || tiles[i] == constTable[87] || tiles[i] == constTable[26]) cellFlags[i] |= constTable[43];
					if(tiles[i] == constTable[8] || tiles[i] == constTable[34] || tiles[i] == constTable[27] || tiles[i] == constTable[0] || tiles[i] == constTable[30] || tiles[i] == constTable[37] || tiles[i] == constTable[61] || tiles[i] == constTable[90]) cellFlags[i] |= constTable[62];
					if(tiles[i] == constTable[63]) cellFlags[i] |= constTable[29];
					if(tiles[i] == constTable[64]) cellFlags[i] |= constTable[65];
					if(tiles[i] == constTable[55] || tiles[i] == constTable[45] || tiles[i] == constTable[59] || tiles[i] == constTable[86] || tiles[i] == constTable[26] || tiles[i] == constTable[91]) cellFlags[i] |= constTable[3];
					if(tiles[i] == constTable[55] || tiles[i] == constTable[9] || tiles[i] == constTable[60] || tiles[i] == constTable[86] || tiles[i] == constTable[87] || tiles[i] == constTable[92]) cellFlags[i] |= constTable[8];
					if(tiles[i] == constTable[66]) {cellFlags[i] |= constTable[31];
						// The same one-row-up rule applies here.
						if(i >= mapWidth && (cellFlags[i - mapWidth] & constTable[43]) == constTable[43]) {cellFlags[i] |= constTable[43];}
					}
					if(tiles[i] == constTable[93]) {cellFlags[i] |= constTable[31];
						if(i >= mapWidth && (cellFlags[i - mapWidth] & constTable[43]) == constTable[43]) {cellFlags[i] |= constTable[43];}
					}
					if(tiles[i] == constTable[67]) cellFlags[i] |= constTable[68];
					if(tiles[i] == constTable[7]) cellFlags[i] |= constTable[41];
					if(tiles[i] == constTable[29] || tiles[i] == constTable[69] || tiles[i] == constTable[70]) cellFlags[i] |= constTable[71];
					if(tiles[i] == constTable[55] || tiles[i] == constTable[86]) cellFlags[i] |= constTable[94];
				}

				if(layer == constTable[33]) {
					if(tiles[i] == constTable[0] || tiles[i] == constTable[11] || tiles[i] == constTable[95] || tiles[i] == constTable[53] || tiles[i] == constTable[65]) markerTile = tiles[i] - constTable[32];
					// These two tiles are stored in markerTile without subtracting constTable[32].
					if(tiles[i] == constTable[80] || tiles[i] == constTable[81]) markerTile = tiles[i];
					if(tiles[i] == constTable[32] || tiles[i] == constTable[1] || tiles[i] == constTable[33] || tiles[i] == constTable[3] || tiles[i] == constTable[5] || tiles[i] == constTable[6] || tiles[i] == constTable[7] || tiles[i] == constTable[28] || tiles[i] == constTable[37] || tiles[i] == constTable[63] || tiles[i] == constTable[38] || tiles[i] == constTable[11] || tiles[i] == constTable[96] || tiles[i] == constTable[97] || tiles[i] == constTable[98] || tiles[i] == constTable[17] || tiles[i] == constTable[99] || tiles[i] == constTable[100] || tiles[i] == constTable[75] || tiles[i] == constTable[101] || tiles[i] == constTable[102] || tiles[i] == constTable[103] || tiles[i] == constTable[47] || tiles[i] == constTable[50] || tiles[i] == constTable[51] || tiles[i] == constTable[52] || tiles[i] == constTable[104] || tiles[i] == constTable[105] || tiles[i] == constTable[73] || tiles[i] == constTable[83] || tiles[i] == constTable[24] || tiles[i] == constTable[25] || tiles[i] == constTable[106] || tiles[i] == constTable[84] || tiles[i] == constTable[85] || tiles[i] == constTable[87] || tiles[i] == constTable[26] || tiles[i] == constTable[91] || tiles[i] == constTable[107] || tiles[i] == constTable[108] || tiles[i] == constTable[109] || tiles[i] == constTable[110] || tiles[i] == constTable[111]) cellFlags[i] |= constTable[1];
					if(tiles[i] == constTable[112] || tiles[i] == constTable[53] || tiles[i] == constTable[113] || tiles[i] == constTable[39] || tiles[i] == constTable[0] || tiles[i] == constTable[4] || tiles[i] == constTable[62] || tiles[i] == constTable[40] || tiles[i] == constTable[27] || tiles[i] == constTable[34]) cellFlags[i] |= constTable[43];
					if(tiles[i] == constTable[58]) cellFlags[i] |= constTable[29];
					if(tiles[i] == constTable[114]) cellFlags[i] |= constTable[65];
					if(tiles[i] == constTable[6] || tiles[i] == constTable[4] || tiles[i] == constTable[11] || tiles[i] == constTable[115] || tiles[i] == constTable[51] || tiles[i] == constTable[104] || tiles[i] == constTable[73] || tiles[i] == constTable[113] || tiles[i] == constTable[84] || tiles[i] == constTable[109] || tiles[i] == constTable[116]) cellFlags[i] |= constTable[3];
					if(tiles[i] == constTable[7] || tiles[i] == constTable[62] || tiles[i] == constTable[11] || tiles[i] == constTable[117] || tiles[i] == constTable[52] || tiles[i] == constTable[105] || tiles[i] == constTable[73] || tiles[i] == constTable[112] || tiles[i] == constTable[85] || tiles[i] == constTable[110] || tiles[i] == constTable[118]) cellFlags[i] |= constTable[8];
					if(tiles[i] == constTable[119]) {cellFlags[i] |= constTable[31];
						if(i >= mapWidth && (cellFlags[i - mapWidth] & constTable[43]) == constTable[43]) {cellFlags[i] |= constTable[43];}
					}
					if(tiles[i] == constTable[70]) cellFlags[i] |= constTable[68];
					if(tiles[i] == constTable[63]) cellFlags[i] |= constTable[41];
					if(tiles[i] == constTable[69] || tiles[i] == constTable[72] || tiles[i] == constTable[120] || tiles[i] == constTable[121] || tiles[i] == constTable[122] || tiles[i] == constTable[69]) cellFlags[i] |= constTable[71];
					if(tiles[i] == constTable[11] || tiles[i] == constTable[73] || tiles[i] == constTable[17]) cellFlags[i] |= constTable[94];
					if(tiles[i] == constTable[74] || tiles[i] == constTable[81] || tiles[i] == constTable[123]) cellFlags[i] |= constTable[124];
					if(tiles[i] == constTable[83]) cellFlags[i] |= constTable[125];
					if(tiles[i] == constTable[111]) cellFlags[i] |= constTable[126];
					if(tiles[i] == constTable[127] || tiles[i] == constTable[128]) cellFlags[i] |= constTable[129];
					if(tiles[i] == constTable[81]) cellFlags[i] |= constTable[130];
					if(tiles[i] == constTable[123]) cellFlags[i] |= constTable[131];
				}
			}

			// The image is allocated ScaledGraphics.scale times the map size in cellScale units,
			// while the fill and tile positions below are given in unscaled cellScale units
			// through the ScaledGraphics wrapper.
			background = Image.createImage(mapWidth * cellScale * ScaledGraphics.scale, height * cellScale * ScaledGraphics.scale);

			ScaledGraphics g;
			g = new ScaledGraphics(background.getGraphics());
			g.setColor(constTable[2]);
			g.fillRect(constTable[2], constTable[2], mapWidth * cellScale, height * cellScale);

			// The drawing loop is column-major, but the index is still row-major, y * mapWidth +
			// x, to match the flag scan.
			for(int x = constTable[2]; x < mapWidth; x++)
				for(int y = constTable[2]; y < height; y++)
				{
					// After removing the constTable[32] offset, constTable[132] means nothing is
					// drawn; any other id selects the band at y = tileID * cellScale in
					// cursorImage, so refreshImages has to set cursorImage before this runs.
					int tileID = tiles[y * mapWidth + x] - constTable[32];
					if(tileID != constTable[132])
						g.drawRegion(cursorImage, constTable[2], tileID * cellScale, cellScale,
							cellScale, constTable[2], x * cellScale, y * cellScale, constTable[2]);
				}

			// On low-memory devices the map ends here without particle emitters.
			if(GameScreen.lowMemory) return;

			// One group of cellType values gets an emitter of kind constTable[32] with parameter
			// constTable[27], and a second group below gets kind constTable[33] with a random
			// parameter; checkEvent tests the complement of both groups.
			if(cellType == 0 || cellType <= constTable[3] || (cellType >= constTable[62] && cellType <= constTable[64]) || (cellType >= constTable[114] && cellType <= constTable[133]) || cellType == constTable[44] || cellType == constTable[69] || cellType == constTable[70] || cellType == constTable[59] || cellType == constTable[14] || cellType == constTable[15] || cellType == constTable[134] || cellType == constTable[17] || (cellType >= constTable[18] && cellType <= constTable[21]) || cellType == constTable[135])
				Entity.retired.addElement(new ParticleEmitter((byte) constTable[32], constTable[32] != 0, constTable[27]));

			if((cellType >= constTable[60] && cellType <= constTable[39]) || (cellType >= constTable[136] && cellType <= constTable[137]) || cellType == constTable[13] || (cellType >= constTable[138] && cellType <= constTable[97]))
				Entity.retired.addElement(new ParticleEmitter((byte) constTable[33], constTable[32] != 0, FastTrig.randomRange(constTable[139], constTable[140])));
		} catch(Exception e) {
			GameMidlet.instance.reportError();
		}
	}


	public static byte mapMode;

	private static String encodedTextH;

	private static String encodedTextC;

	private static String encodedTextB;


	/**
	 * ANDs the flags of the cell under pixel (x, y) with constTable[153]; setCell below ORs in
	 * constTable[143], the bit drawCells checks to draw a cell lowered.
	 */
	public static final void clearCell(int x, int y, int mode)
	{
		// An int compared with itself is always equal, so this body always runs; the same
		// self-comparison guards most methods below and never returns early.
		if (debugFlag == debugFlag) {
			// Pixel coordinates become a tile row and column, and mapWidth is the row stride.
			// With tileSize 16 and mapWidth 20, x=35 and y=50 give row 3, column 2, so index 62.
			cellFlags[y / cellSize * mapWidth + x / cellSize] &= constTable[153];
		}
	}



	/**
	 * ORs bit constTable[143] into the cell under pixel (x, y), using the same row-major index as
	 * clearCell; drawCells then draws that cell as two pieces shifted down by constTable[32].
	 */
	public static final void setCell(int x, int y, int mode)
	{
		if (debugFlag == debugFlag) {
			cellFlags[y / cellSize * mapWidth + x / cellSize] |= constTable[143];
		}
	}


	/**
	 * Unlike findFreeTile, rows go only toward larger y, constTable[33] of them from y, and
	 * columns go only toward dir from x, constTable[5] of them; the first pixel whose cell has
	 * every bit of constTable[1] is written into ai. The row value is held in targetX and the
	 * column in type_id.
	 */
	private static boolean scanForTarget(int x, int y, int dir, int[] ai)
	{
		if (debugFlag != debugFlag)
		{
			return false;
		}
		for (int pathStep = constTable[2]; pathStep < constTable[33]; pathStep++)
		{
			int targetX;
			if ((targetX = y + pathStep * constTable[114]) >= 0 && targetX < pixelHeight)
			{
				int type_id;
				for (int type_id2 = constTable[2]; type_id2 < constTable[5]; type_id2++)
				{
					if ((type_id = x + dir * type_id2 * constTable[114]) > constTable[114] && type_id < pixelWidth - constTable[114] && hasFlag(type_id, targetX, constTable[1]))
					{
						ai[constTable[2]] = type_id;
						ai[constTable[32]] = targetX;
						return constTable[32] != 0;
					}
				}
			}
		}
		return constTable[2] != 0;
	}


	/**
	 * Fills levelImages and frameImages from resources named by encodedTextH or encodedTextC, the
	 * slot number, then encodedTextB, starting at slot constTable[32]; refreshImages later takes
	 * slot layerType from each, so this has to run first.
	 */
	public static void loadImages()
	{
		if (debugFlag != debugFlag)
		{
			return;
		}
		for (int filePath = constTable[32]; filePath < levelImages.length; filePath++)
		{
			levelImages[filePath] = GameScreen.loadImage((new StringBuilder(encodedTextH)).append(filePath).append(encodedTextB).toString());
			frameImages[filePath] = GameScreen.loadImage((new StringBuilder(encodedTextC)).append(filePath).append(encodedTextB).toString());
		}
	}


	public static void wakeWaiter()
	{
		if (debugFlag != debugFlag)
		{
			return;
		}
		// Does nothing unless a waiter raised frameWaiting; otherwise it lowers the flag and
		// notifyAll wakes every thread waiting on lock, so one call ends the waits of pause,
		// pauseBriefly and waitForRedraw alike.
		synchronized (lock)
		{
			if (!frameWaiting)
			{
				return;
			}
			frameWaiting = constTable[2] != 0;
			lock.notifyAll();
		}
	}


	/**
	 * Turns the pixel (gridX, gridY) into a nearby pixel whose cell has every bit of
	 * constTable[1], written into type. The tries run in a fixed order and the first success wins:
	 * the snapped point itself, findFreeTile toward constTable[32], then toward constTable[132],
	 * then scanForTarget one cell row up toward constTable[132] and toward constTable[32]. On
	 * false, type is unchanged.
	 */
	public static boolean findPath(int gridX, int gridY, int[] type)
	{
		if (debugFlag != debugFlag)
		{
			return false;
		}
		// Only the y value is snapped; gridX is used as given.
		int targetX = snapToTile(gridY);
		if (hasFlag(gridX, targetX, constTable[1]))
		{
			type[constTable[2]] = gridX;
			type[constTable[32]] = targetX;
			return constTable[32] != 0;
		}
		if(findFreeTile(gridX, targetX, constTable[32], type)) return constTable[32] != 0;
		if(findFreeTile(gridX, targetX, constTable[132], type)) return constTable[32] != 0;
		if(scanForTarget(gridX, targetX - constTable[114], constTable[132], type)) return constTable[32] != 0;
		if(scanForTarget(gridX, targetX - constTable[114], constTable[32], type)) return constTable[32] != 0;
		return constTable[2] != 0;
	}


	/**
	 * Names three node ids. In followPath an edge between two of them needs level constTable[34]
	 * or more, and settling one of them opens extra edges to the player's maxLevel node and to a
	 * gate node.
	 */
	public static boolean isBlocking(int tileType)
	{
		if (debugFlag != debugFlag)
		{
			return false;
		}
		if (tileType == constTable[32]
            || tileType == constTable[133]
            || tileType == constTable[100]) {
            return constTable[32] != 0;
        }
		return constTable[2] != 0;
	}


	/**
	 * Finds a route over transitionTable from the current cellType to targetCell and then walks
	 * it, returning true only if cellType equals targetCell at the end. The search is a
	 * lowest-cost scan with equal step costs; the walk issues one move per step and waits for
	 * cellType to change.
	 */
	public static boolean followPath(int targetCell)
	{
		if (debugFlag != debugFlag)
		{
			return false;
		}
		short startNode = cellType;
		targetNode = targetCell;
		SyncVector pathSteps = null;
		short localStartNode = startNode;
		// An out-of-range start or target ends the call with false before any state besides
		// targetNode changes.
		if (startNode < 0 || startNode >= transitionTable.length || targetCell < 0 || targetCell >= transitionTable.length)
			return (constTable[2] != 0);
		// A start node whose row has length zero or less gives no search and false.
		if (transitionTable[localStartNode].length <= 0)
			return (constTable[2] != 0);

        // The record under id constTable[2] supplies maxLevel, a node reachable from any settled
        // blocking node; without a record that extra edge is skipped.
        RecordInfo player = Unit.findById(constTable[2]);

        // Every call resets all three arrays, so nothing from an earlier search carries over;
        // constTable[132] marks both an unreached cost and an absent predecessor.
        for (int k = constTable[2]; k < blocked.length; k++) {
            blocked[k] = (constTable[32] != 0);
            pathCost[k] = constTable[132];
            flags[k] = (short)constTable[132];
        }

        pathCost[localStartNode] = constTable[2];

        // blocked[] marks nodes not yet settled; loop until the target is settled
        while(blocked[targetCell]) {
            // Find unprocessed node with lowest cost
            int lowestCost = constTable[132];
            // A linear scan for the cheapest unsettled node that has a cost gives a simple
            // Dijkstra costing O(n) per settled node; the strict less-than keeps the lowest index
            // on ties.
            int bestNode = constTable[132];
            for (int i = constTable[2]; i < transitionTable.length; i++) {
                if (blocked[i] && (pathCost[i] != constTable[132])) {
                    if (pathCost[i] < lowestCost || lowestCost == constTable[132]) {
                        lowestCost = pathCost[i];
                        bestNode = (short)i;
                    }
                }
            }

            // No unsettled node has a cost, so the target cannot be reached; blocked[targetCell]
            // stays true and the path building below is skipped.
            if (bestNode == constTable[132]) {
                // No path found
                break;
            }

            blocked[bestNode] = constTable[2] != 0;
            boolean isCurrentNodeBlocking = isBlocking(bestNode);

            short[] transitions = transitionTable[bestNode];
            for (int i = constTable[2]; i < transitions.length; i++) {
                short neighbor = transitions[i];
                // Only unsettled neighbours are relaxed; a settled one already has its final cost.
                if (blocked[neighbor]) {
                    boolean allowed = constTable[32] != 0;

                    // Level gates apply only while the local player is hostile: six groups of
                    // neighbours need a minimum level, and any other neighbour stays allowed.
                    if (Unit.getLocalPlayer().isHostile) {
                        // Some nodes need a minimum level
	                    int level = Unit.getLocalPlayer().level;
                        if ((neighbor == constTable[32] || neighbor == constTable[133] || neighbor == constTable[100]) && level < constTable[6]) {
                            allowed = constTable[2] != 0;
                        } else if ((neighbor == constTable[27] || neighbor == constTable[29] || neighbor == constTable[137]) && level < constTable[63]) {
                            allowed = constTable[2] != 0;
                        } else if (neighbor == constTable[59] && level < constTable[170]) {
                            allowed = constTable[2] != 0;
                        } else if (neighbor == constTable[38] && level < constTable[69]) {
                            allowed = constTable[2] != 0;
                        } else if (neighbor == constTable[63] && level < constTable[59]) {
                            allowed = constTable[2] != 0;
                        } else if (neighbor == constTable[7] && level < constTable[4]) {
                            allowed = constTable[2] != 0;
                        } else {
                            allowed = constTable[32] != 0;
                        }
                    }

                    // An edge from one blocking node to another is taken only at level
                    // constTable[34] or above; edges with at most one blocking end are considered
                    // at any level.
                    if (allowed && (!isCurrentNodeBlocking || !isBlocking(neighbor) || Unit.getLocalPlayer().level >= constTable[34])) {
                        // relax
                        if (pathCost[neighbor] == constTable[132] || pathCost[neighbor] > pathCost[bestNode] + constTable[32]) {
                            // Every edge, including the extra ones below, adds the same
                            // constTable[32], so for a positive step the route found has the
                            // fewest steps among the allowed edges; flags keeps the predecessor
                            // used to rebuild it.
                            pathCost[neighbor] = pathCost[bestNode] + constTable[32];
                            flags[neighbor] = (short)bestNode;
                        }
                    }
                }
            }

            // Settling a blocking node also offers an edge to the player's maxLevel node, which
            // need not appear in any transition row.
            if (isCurrentNodeBlocking && player != null) {
                if (blocked[player.maxLevel]) {
                    if (pathCost[player.maxLevel] == constTable[132] || pathCost[player.maxLevel] > pathCost[bestNode] + constTable[32]) {
                        pathCost[player.maxLevel] = pathCost[bestNode] + constTable[32];
                        flags[player.maxLevel] = (short)bestNode;
                    }
                }
            }

            if (isCurrentNodeBlocking) {
                // A blocking node also reaches one of two gate nodes chosen by Board.useAltGate.
                // The missing settled check does not matter, since a settled node's cost is never
                // above bestNode's and so the comparison cannot lower it.
                short to = (short)(Board.useAltGate ? constTable[52] : constTable[120]);
                if (pathCost[to] == constTable[132] || pathCost[to] > pathCost[bestNode] + constTable[32]) {
                    pathCost[to] = pathCost[bestNode] + constTable[32];
                    flags[to] = (short)bestNode;
                }
            }

            // With featureUpsilon set, every settled node gets an edge to node constTable[109], so
            // its cost ends at most one step above the start's.
            if(Unit.featureUpsilon) {
                if(pathCost[constTable[109]] == constTable[132] || pathCost[constTable[109]] > pathCost[bestNode] + constTable[32]) {
                    pathCost[constTable[109]] = pathCost[bestNode] + constTable[32];
                    flags[constTable[109]] = (short)bestNode;
                }
            }
        }

        if (!blocked[targetCell]) {
            // The target goes in first as a plain id, then one word per predecessor back to the
            // start. Each word is the predecessor id, possibly ORed with fields describing how to
            // leave it toward cur; the walk recovers the id with the mask constTable[149] and
            // treats a negative word as a warp.
            pathSteps = new SyncVector();
            pathSteps.addElement(targetCell);
            // Walk back from the target; each step stores the previous node plus travel flags
            for (int cur = targetCell; cur != localStartNode; cur = flags[cur]) {
                int prev;

                // When both ends are door-range nodes, with cur not constTable[109], the step gets
                // a door offset chosen by which door cur is; reaching constTable[110] from a
                // door-range node gets a fixed word.
                if (isDoorTile(prev = flags[cur])) {
                    if (isDoorTile(cur) && cur != constTable[109]) {
                        int offset = constTable[32];
                        if (cur == constTable[27]) {
                            offset = constTable[32];
                        } else if (cur == constTable[63]) {
                            offset = constTable[1];
                        } else if (cur == constTable[44]) {
                            offset = constTable[33];
                        } else if (cur == constTable[29]) {
                            offset = constTable[3];
                        } else if (cur == constTable[59]) {
                            offset = constTable[5];
                        } else if (cur == constTable[38]) {
                            offset = constTable[6];
                        } else if (cur == constTable[137]) {
                            offset = constTable[7];
                        }
                        // Shift binds tighter than & and & tighter than |, so this is prev |
                        // constTable[159] | constTable[160] | ((offset << constTable[56]) &
                        // constTable[161]).
                        prev = prev | constTable[159] | constTable[160] | offset << constTable[56] & constTable[161];
                    } else if (cur == constTable[110]) {
                        prev = prev | constTable[159] | constTable[162] | constTable[163];
                    }
                }
                else if(isBlocking(prev)) {
                    // From a blocking node: to another blocking node stores an entry level of
                    // constTable[2], constTable[32] or constTable[1] depending on cur; to the
                    // player's maxLevel node stores Board.currentLevel plus constTable[166];
                    // otherwise a switch on cur picks the extra fields.
                    if (isBlocking(cur)) {
                        int entryLevel = constTable[2];
                        if(cur == constTable[32]) {
                            entryLevel = constTable[2];
                        } else if (cur == constTable[133]) {
                            entryLevel = constTable[32];
                        } else if (cur == constTable[100]) {
                            entryLevel = constTable[1];
                        }
                        prev = prev | constTable[159] | constTable[164] | entryLevel << constTable[56] & constTable[161];
                    } else if (player != null && cur == player.maxLevel) {
                        int currentLevel = Board.currentLevel;
                        prev = prev | constTable[159] | constTable[165] | currentLevel << constTable[56] & constTable[161]
                                | constTable[166];
                    } else {
		                // The cases are literal node numbers rather than table entries; a cur that
		                // matches none keeps prev as a plain id.
		                switch(cur) {
			                case 80:
								prev = prev | constTable[159] | constTable[167] | constTable[125];
			                break;

			                case 91:
								prev = prev | constTable[159] | constTable[163] | constTable[125];
			                break;

			                case 94:
				                prev = prev | constTable[159] | constTable[163] | constTable[129];
			                break;

			                case 98:
			                {
				                // Cases 98, 104 and 113 pack a level relative to
				                // Board.currentLevel as read while the path is built, not when the
				                // step runs.
				                int entryLevel = Board.currentLevel + constTable[1];
								prev = prev | constTable[159] | constTable[165] | entryLevel << constTable[56] & constTable[161];
			                break;
			                }

				            case 104:
				            {
								int entryLevel = Board.currentLevel + constTable[1];
								prev = prev | constTable[159] | constTable[165] | entryLevel << constTable[56] & constTable[161] | constTable[125];
				            break;
				            }

			                case 105:
								prev = prev | constTable[159] | constTable[163] | constTable[166];
			                break;

				            case 113:
				            {
				                int entryLevel = Board.currentLevel + constTable[33];
								prev = prev | constTable[159] | constTable[165] | entryLevel << constTable[56] & constTable[161];
				            break;
				            }

			                case 114:
								prev = prev | constTable[159] | constTable[163] | constTable[130];
			                break;

				            case 125:
				                prev = prev | constTable[159] | constTable[163] | constTable[168];
				                break;

				            case 139:
								prev = prev | constTable[159] | constTable[162] | constTable[163];
								break;

			                case 157:
								prev = prev | constTable[159] | constTable[163] | constTable[169];
			                break;

			                default:
			                break;
			            }
		            }
                }

                // Each pass stores the word for prev, so the data for a move sits in the entry of
                // the node being left.
                pathSteps.addElement(prev);
            }

            // Reverse path
            SyncVector pathStepsReverse = new SyncVector();
            // Reversing puts the start first. For a route 5 to 7 to 9, pathSteps is [9, 7, 5]
            // before and [5, 7, 9] after, and the walk below moves 5 to 7, then 7 to 9.
            for (int i = pathSteps.size()-constTable[32]; i >= 0; i--) {
                pathStepsReverse.addElement(pathSteps.elementAt(i));
            }

            pathSteps = pathStepsReverse;
        }

		if (pathSteps == null) {
            return (constTable[2] != 0);
        }

        // Perform path steps
        musicEnabled = constTable[32] != 0;
        try
	    {
			// musicEnabled is raised just before this block, and the step loop reads it on every
			// pass, so another thread setting it false ends the walk after the current step.
			int nextNodeToGoTo = cellType;
			// The loop also stops when the previous step did not end on its node, so a move that
			// landed elsewhere ends the walk and the final check returns false.
			for (int pathIter=constTable[32]; pathIter<pathSteps.size() && musicEnabled && nextNodeToGoTo == cellType; pathIter++) {
                int currentNode = ((Integer) pathSteps.elementAt(pathIter - constTable[32])).intValue();
                // The mask strips the travel fields so nextNodeToGoTo is a bare node id comparable
                // with cellType; currentNode keeps its fields for the tests below.
                nextNodeToGoTo = ((Integer) pathSteps.elementAt(pathIter)).intValue() & constTable[149];

                boolean retryMove = constTable[2] != 0;
                int direction = constTable[132];

	            // A negative word is a warp: entry x, entry y and level are shifted out of it and
	            // handed to Board.warpTo, with no edge lookup.
	            if(currentNode < 0)
	            {
		            int entryX = (currentNode >> constTable[114]) & constTable[86];
		            int entryY = (currentNode >> constTable[56]) & constTable[4];
		            int level = (currentNode >> constTable[62]) & constTable[4];

		            Board.warpTo(entryX, entryY, level);
				}
	            else if (currentNode >= constTable[93] && currentNode <= constTable[109] || nextNodeToGoTo != constTable[109])
	            {
		            // The branch condition groups as (door-range current node) or (next node is
		            // not constTable[109]), so only a move into constTable[109] from outside the
		            // door range takes the else branch. Inside it, nodes 0, constTable[13] and
		            // constTable[19] take the first sprite in Board.sprites; all others exit
		            // through the next node's position in their row.
		            if (currentNode != 0 && currentNode != constTable[13] && currentNode != constTable[19]) {
	                    int j = constTable[132];
	                    for (int i = constTable[2]; i < transitionTable[currentNode].length; i++) {
	                        if (transitionTable[currentNode][i] == nextNodeToGoTo) {
	                            j = i;
	                            break;
	                        }
	                    }
	                    // The next node is not in the current row, so the route cannot be followed
	                    // and the call returns false.
	                    if (j == constTable[132]) {
	                        return constTable[2] != 0;
	                    }

	                    // Only edge-position moves are retried below; sprite moves, warps and gate
	                    // moves are not.
	                    retryMove = constTable[32] != 0;
	                    direction = j;
		                moveCursorTo(j);
	                } else {
		                Sprite4 cs;
	                    // The sprite is used only when it exists and its state differs from
	                    // constTable[4]; otherwise nothing is issued and the wait below decides
	                    // whether the node changed.
	                    if ((cs = (Sprite4) Board.sprites.elementAt(constTable[2])) != null && cs.state != constTable[4]) {
                            Unit.moveTo(cs.posX, cs.posY);
                            Unit.getLocalPlayer().sprite = cs;
                            PacketSender.getInstance().sendSpriteId(cs.spriteInfo.iD);
                            PacketSender.getInstance().sendFourBytes((byte)constTable[2], cs.spriteInfo.iD, constTable[2], constTable[2]);
                            PacketSender.getInstance().sendThreeBytesF(cs.spriteInfo.iD, constTable[2], constTable[2]);
	                    }
	                }
	            }
		        else
		        {
			        // Moving into constTable[109] is refused while the player's direction is
			        // positive.
			        if(Unit.getLocalPlayer().direction > 0)
			        {
				        return constTable[2] != 0;
			        }

			        Post upsilonGate;
					// Without post constTable[171] the step cannot be made; when resets are
					// allowed and baseHeight reaches constTable[27] the world is reset and the
					// thread pauses a second, but the call still returns false.
					if((upsilonGate = GameState.findPost(constTable[171])) == null)
					{
				        if(Unit.resetAllowed && Unit.getLocalPlayer().baseHeight >= constTable[27])
				        {
							GameEngine.resetWorld();
					        pause(1000L);
					        return (constTable[2] != 0);
						}
				        return constTable[2] != 0;
					}

					// Otherwise the post's weight is sent as the move request.
					PacketSender.getInstance().sendByteO(upsilonGate.weight);
		        }

	            long movementTick = System.currentTimeMillis();
                if (cellType != nextNodeToGoTo) {
                    boolean isDoor;
					// Next nodes accepted by isGameKey wait up to two seconds per attempt and
					// retry up to constTable[1] times after one-second sleeps; all others wait up
					// to five seconds and retry up to constTable[5] times after three-second
					// sleeps.
					if(isDoor = isGameKey(nextNodeToGoTo))
					{
						waitForRedraw();
					}
					else
					{
						pauseBriefly();
					}

					// Repeat the move a few times while the node has not been reached
					if (retryMove)
					{
		                int relocationTries = constTable[2];
		                int maxTries = isDoor ? constTable[1] : constTable[5];
	                    // Each retry sleeps, sends the same exit again through moveCursorTo and
	                    // waits again, stopping as soon as cellType matches.
	                    while (cellType != nextNodeToGoTo && relocationTries < maxTries)
	                    {
	                        relocationTries++;
						    int rv = GameScreen.frameCount;
							Thread.sleep(isDoor ? 1000L : 3000L);

							moveCursorTo(direction);

		                    if(isDoor)
		                    {
			                    waitForRedraw();
			                    continue;
		                    }
		                    pauseBriefly();
	                    }
					}

                    // Arrival is padded to at least GameState.moveDelay milliseconds after
                    // movementTick: with a delay of 2000 and arrival after 1500, the thread sleeps
                    // 500 more.
                    if(cellType == nextNodeToGoTo) {
                        long delta = System.currentTimeMillis() - movementTick;
                        long toSleep = GameState.moveDelay - delta;
                        if (toSleep > 0L) {
                            Thread.sleep(toSleep);
                        }
                    }
                } else {
                    // When cellType already equals the next node, only a 100 ms pause is taken.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            // Any exception, such as an interrupt during a sleep or a failed cast of a path entry,
            // ends the walk with false.
            return constTable[2] != 0;
        }
        musicEnabled = (constTable[2] != 0);

        // Success is judged only by the final cellType, not by whether every step ran.
        if (cellType == targetCell) {
            return (constTable[32] != 0);
        }
        return (constTable[2] != 0);
	}



    public static LevelData level;

    private static Image cellTile;

    private static Image bgImage;


    /**
     * Indexes levelImages and frameImages in refreshImages and selects per-layer drawing rules in
     * drawCells and drawVisibleTiles; buildBaseMap takes its layer as an argument instead.
     */
    static public int layerType;

    static private String encodedTextA;

    static private String encodedTextD;

    static private String encodedTextG;

    static private String encodedTextE;

    static private String encodedTextF;

    static private String encodedTextJ;

    static private String encodedTextI;


    /**
     * Fills the ten text fields through decodeText; initConstTable, loadImages and loadTileImages
     * read them, so this runs first in the static initializer.
     */
    private static void initEncodedTexts() {
        if (debugFlag != debugFlag) return;
        encodedTextA = decodeText(new byte[] {});
        encodedTextD = decodeText(new byte[] {});
        encodedTextG = decodeText(new byte[] {});
        encodedTextE = decodeText(new byte[] {});
        encodedTextF = decodeText(new byte[] {});
        encodedTextH = decodeText(new byte[] {});
        encodedTextB = decodeText(new byte[] {});
        encodedTextC = decodeText(new byte[] {});
        encodedTextJ = decodeText(new byte[] {});
        encodedTextI = decodeText(new byte[] {});
    }


    /**
     * The input is data bytes followed by a two-byte big-endian checksum. Each data byte is XORed
     * with (i * 13) & 0xFF and with the key byte at (i * 7 + 3) & 15, then the key byte at i & 15
     * is subtracted, keeping the low eight bits; the result counts only if its checksum matches.
     */
    private static String decodeText(byte[] d) {
        if (debugFlag != debugFlag) return "";

        // Input shorter than two bytes makes dataLen negative, and the allocation on the next line
        // throws NegativeArraySizeException, which nothing here catches.
        int dataLen = d.length - 2;
        byte[] raw = new byte[dataLen];
        byte[] k = {};

        // 简单解密
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte)((((d[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF)) & 0xFF);
        }

        // 执行校验
        int cs = 0;
        for (int i = 0; i < raw.length; i++) {
            // Rolling checksum kept to 16 bits: for decoded bytes 1 and 2, cs goes from 0 to 1,
            // then to 1 * 31 + 2 = 33.
            cs = (cs * 31 + (raw[i] & 0xFF)) & 0xFFFF;
        }

        // 不匹配则返回空
        int stored = ((d[raw.length] & 0xFF) << 8) | (d[raw.length + 1] & 0xFF);
        // A mismatch yields an empty string rather than an exception, so a caller gets empty text
        // instead of a failure.
        if (cs != stored) {
            return "";
        }

        try {
            // Decoded bytes are read as UTF-8; an encoding failure also yields an empty string.
            return new String(raw, 0, raw.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Loads each of the five overlay images only while its field is still null, so repeated calls
     * reuse what is loaded; releaseTileCache clears cellTile only, not these.
     */
    static final void loadTileImages() {
        if (debugFlag != debugFlag) return;
        if (heroImage == null) heroImage = GameScreen.loadImage(encodedTextA);
        if (edgeTile == null) edgeTile = GameScreen.loadImage(encodedTextD);
        if (bgImage == null) bgImage = GameScreen.loadImage(encodedTextG);
        if (tileImageBack == null) tileImageBack = GameScreen.loadImage(encodedTextE);
        if (doorImage == null) doorImage = GameScreen.loadImage(encodedTextF);

        System.gc();
    }



    /**
     * Sets the camera target from the local player: the world position is divided by
     * constTable[0], then viewWidth / constTable[1] and viewHeight / constTable[1] are taken off
     * and the result is clamped to the map. animStep holds the x target and mapOffsetX the y
     * target; updateCamera moves currentX and currentY toward them.
     */
    static public void updateCameraTarget() {
        if (debugFlag != debugFlag) return;
        animStep = (Unit.getLocalPlayer()).posX / constTable[0];
        mapOffsetX = (Unit.getLocalPlayer()).posY / constTable[0];

        // The x upper check compares the unshifted position with the map width minus viewWidth /
        // constTable[1] and then pins to mapWidth * cellScale - viewWidth; the y axis subtracts
        // first and clamps against height * cellScale - viewHeight afterwards. Either way the
        // window's far edge ends at the map's far edge.
        if (animStep > mapWidth * cellScale - viewWidth / constTable[1]) {
            animStep = mapWidth * cellScale - viewWidth;
        } else {
            if (animStep < viewWidth / constTable[1]) {
                animStep = constTable[2];
            } else {
                animStep -= viewWidth / constTable[1];
            }
        }
        if (mapOffsetX < viewHeight / constTable[1]) {
            mapOffsetX = constTable[2];
        } else {
            mapOffsetX -= viewHeight / constTable[1];
        }
        if (mapOffsetX > height * cellScale - viewHeight) {
            mapOffsetX = height * cellScale - viewHeight;
        }
    }


    /**
     * Stores a chunk received at run time under index, replacing any bundled one. The node arrays
     * keep their length, so loadMap can use a grown index but followPath rejects it. Any failure
     * is ignored, which can leave chunkData[index] partly read.
     */
    static public void loadChunk(int index, InputStream is) {
        if (debugFlag != debugFlag) return;
        try {
            // 扩展数组以适应(如有需要)
            if (chunkData.length <= index) {
                // The array grows to index + constTable[27] slots, and the old entries are copied
                // across so earlier chunks stay.
                byte[][] temp = new byte[index + constTable[27]][];
                System.arraycopy(chunkData, constTable[2], temp, constTable[2], chunkData.length);
                chunkData = temp;
            }

            chunkData[index] = new byte[is.available()];
            new DataInputStream(is).readFully(chunkData[index]);
        } catch (Exception e) {
            // 忽略
        }
    }


    /**
     * Returns a y whose cell at column xMid has every bit of constTable[1]: the snapped yBottom if
     * it qualifies, else the first of constTable[7] rows, starting constTable[137] before it and
     * stepping by constTable[114], that lies inside the map and qualifies, else the snapped
     * yBottom anyway.
     */
    public static int findNearestClear(int xMid, int yBottom) {
        if (debugFlag != debugFlag) return 0;
        yBottom  = snapToTile(yBottom);
        if (hasFlag(xMid, yBottom, constTable[1]))
            return yBottom;

        for (int i = constTable[2]; i < constTable[7]; ++i) {
            int check;

            check = yBottom - constTable[137] + constTable[114] * i;
            if (check > 0 && check < pixelHeight
                && hasFlag(xMid, check, constTable[1]))
                return check;
        }
        return yBottom;
    }


    /**
     * Rounds down to a multiple of cellSize for non-negative input: with cellSize 16, 35 becomes
     * 32. Integer division truncates toward zero, so -5 becomes 0, not -16.
     */
    public static final int snapToTile(int p) { if (debugFlag != debugFlag) return 0;
        return p / cellSize * cellSize; }


    /**
     * Same arithmetic as snapToTile, with the same result for every input.
     */
    public static final int alignToGrid(int p) { 
        if (debugFlag != debugFlag) return 0;
        return p / cellSize * cellSize;
    }


    /**
     * Drops only cellTile; drawCells and drawVisibleTiles draw from it, so refreshImages has to
     * restore it before they draw again.
     */
    public static void releaseTileCache() {
        if (debugFlag != debugFlag) return;
        cellTile = null;
        System.gc();
    }


    /**
     * Moves the minimap camera toward its target in fixed point: the difference is shifted left by
     * constTable[1] and added to an accumulator, the camera moves by the accumulator shifted right
     * by constTable[3], and the accumulator is then cut back to the bits of constTable[4].
     * lineCount serves y and frameCount serves x; bossPhase and frameDelay keep the latest
     * increment.
     */
    static public void updateCamera() {
        if (debugFlag != debugFlag) return;

        // Nothing moves unless the map, in cellScale units, is at least as wide or as tall as the
        // view.
        if (mapWidth * cellScale >= viewWidth || height * cellScale >= viewHeight) {
            if (currentY != mapOffsetX) {
                lineCount += bossPhase = 
                    (mapOffsetX - currentY) << constTable[1];
                currentY += lineCount >> constTable[3];
                lineCount = lineCount & constTable[4];
            }

            if (currentX != animStep) {
                frameCount += frameDelay = (animStep - currentX) << constTable[1];
                currentX += frameCount >> constTable[3];
                frameCount = frameCount & constTable[4];
            }   
        }
    }


    /**
     * Pixel version of getCellFlags: x and y are divided by cellSize first. An index outside the
     * array gives constTable[152], a column past the row end reads the next row, and a negative
     * value closer to zero than one cell truncates to cell 0.
     */
    public static final int getTileFlags(int x, int y) {
        if (debugFlag != debugFlag) return 0;
        try {
            int size = cellSize;
            return cellFlags[y / size * mapWidth + x / size];
        } catch (Exception e) {
            return constTable[152];
        }
    }


    /**
     * Packs each group of four chars of encodedTextI into one int, first char highest: chars 0, 0,
     * 1, 2 give (1 << 8) | 2 = 258. Chars are 16 bits wide and ORed without masking, so a char
     * above 255 spills into the next higher byte; chars left over past a multiple of four are
     * ignored.
     */
    private static void initConstTable() {
        if (debugFlag != debugFlag) return;
        String encoded = encodedTextI;
        // 每四个字符组成一个 int
        int count = encoded.length() / 4;
        constTable = new int[count];
        for (int i = 0; i < count; i++) {
            constTable[i] = (encoded.charAt(i * 4) << 24) |
                          (encoded.charAt(i * 4 + 1) << 16) |
                          (encoded.charAt(i * 4 + 2) << 8) |
                          (encoded.charAt(i * 4 + 3));
        }
    }


    /**
     * Two-second variant of the shared wait; followPath uses it for next nodes accepted by
     * isGameKey, and wakeWaiter ends it early.
     */
    public static void waitForRedraw() {
        if (debugFlag != debugFlag) return;

        // 线程等待
        synchronized (lock) {
            frameWaiting = (constTable[32] != 0);
            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                // 继续执行
            }
        }
    }


    /**
     * Draws the animated overlays for the visible range Board.startCol to endCol and startRow to
     * endRow, then under the conditions below extra rows beneath the last map row. Coordinates
     * here are cell columns and rows, read through getCellFlags.
     */
    public static final void drawVisibleTiles(ScaledGraphics g) {
        if (debugFlag != debugFlag) return;

        if (GameScreen.lowMemory) return;

        for (int x = Board.startCol; x < Board.endCol; ++x) {
            for (int y = Board.startRow; y < Board.endRow; ++y) {
                // The animated image depends only on layerType: doorImage for layer constTable[3],
                // tileImageBack for every other layer.
                Image solidImg = (layerType == constTable[3]) ?
                    doorImage : tileImageBack;

                // The three bit tests are independent, so one cell can receive several images
                // stacked in this order.
                if ((getCellFlags(x, y) & constTable[68]) == constTable[68]) {
                    g.drawImage(heroImage, x * cellSize, y * cellSize, constTable[2]);
                }

                if ((getCellFlags(x, y) & constTable[31]) == constTable[31]) {
                    // The frame band is (frameCounter % constTable[8]) >> constTable[1], times
                    // constTable[114] pixels; % binds tighter than >>, so the remainder is
                    // shifted.
                    g.drawRegion(solidImg, constTable[2],
                        (GameScreen.frameCounter % constTable[8] >> constTable[1]) * constTable[114],
                        constTable[114], constTable[114],
                        constTable[2],
                        x * cellSize, y * cellSize, constTable[2]);
                }

                if ((getCellFlags(x, y) & constTable[71]) == constTable[71]) {
                    // Cells with bit constTable[71] are drawn here, which is why drawCells skips
                    // them.
                    int idx = tiles[y * mapWidth + x] - constTable[32];
                    g.drawRegion(cellTile, constTable[2],
                            idx * cellSize, constTable[114], constTable[114],
                            constTable[2],
                            x * cellSize, y * cellSize, constTable[2]);
                }
            }
        }

        // 出口
        if (layerType != constTable[3] && GameScreen.hasPointerEvents
            && GameScreen.gameThreadStarted
            && Board.endRow >= height - constTable[1]) {
            // Bottom fill, run only on pointer devices with the game thread started, on layers
            // other than constTable[3], and when the visible rows reach the last map row: rows
            // constTable[32] to constTable[3] below that row repeat images taken from the last
            // row's cells.
            for (int x = Board.startCol; x < Board.endCol; ++x) {
                int row      = height - constTable[1];
                int drawnIdx = tiles[row * mapWidth + x] - constTable[32];

                final int exitHardness = constTable[29];
                // A last-row cell with every bit of constTable[29] repeats the animated edgeTile
                // frame; any other cell repeats its own tile, or selectedIndex when it has bit
                // constTable[1] or constTable[31].
                if ((getCellFlags(x, row) & exitHardness) == exitHardness) {
                    for (int z = constTable[32]; z <= constTable[3]; ++z) {
                        g.drawRegion(edgeTile, constTable[2],
                            constTable[114] * (GameScreen.frameCounter % constTable[3]),
                            constTable[114], constTable[114], constTable[2],
                            x * cellSize,
                            (row + z) * cellSize, constTable[2]);
                    }
                } else {
                    // selectedIndex is a field, so the value set for cellType constTable[31] stays
                    // for later frames and maps until this line writes it again.
                    if (cellType == constTable[31]) selectedIndex = constTable[89];

                    if ((getCellFlags(x, row) & constTable[1]) == constTable[1]
                        || (getCellFlags(x, row) & constTable[31]) == constTable[31]) {
                        drawnIdx = selectedIndex;
                    }
                    // A negative index draws nothing for that column.
                    if (drawnIdx < 0) continue;

                    for (int z = constTable[32]; z <= constTable[3]; ++z) {
                        g.drawRegion(cellTile, constTable[2],
                            drawnIdx * cellSize,
                            constTable[114], constTable[114], constTable[2],
                            x * cellSize,
                            (row + z) * cellSize, constTable[2]);
                    }
                }
            }
        }
    }



    /**
     * 检查指定坐标是否具有特定标志
     * @param x x坐标
     * @param y y坐标
     * @param flag 要检查的标志
     * @return 是否具有该标志，越界时返回 false 对应的值
     */
    public static final boolean hasFlag(int x, int y, int flag) {
        try {
            // Here x and y are pixels, divided down to a cell and laid out row by row with
            // mapWidth cells per row. A match needs every bit of flag, not just one. Only an
            // index outside the whole array reaches the catch, so a column past the row end reads
            // the next row.
            if ((cellFlags[(y / cellSize) * mapWidth + (x / cellSize)] & flag) == flag) {
                return constTable[32] != 0;
            }
            else
                return constTable[2] != 0;
        } catch (Exception e) {
            return constTable[2] != 0;
        }
    }


    /**
     * 对满足 isGameKey 的编号返回对应的瓦片索引
     * @param keyCode 编号
     * @return 对应的瓦片索引，无对应时返回默认值
     */
    public static int tileToIndex(int keyCode) {
        // isGameKey filters on table entries while the switch matches literal numbers, so a code
        // that passes the filter but matches no case, like any code that fails it, returns
        // constTable[132].
        if (isGameKey(keyCode)) {
            switch (keyCode) {
                case 91:
                    return constTable[48];
                case 92:
                    return constTable[49];
                case 94:
                    return constTable[115];
                case 95:
                    return constTable[117];
                case 96:
                    return constTable[51];
                case 107:
                    return constTable[79];
                case 108:
                    return constTable[80];
                case 115:
                    return constTable[53];
                case 114:
                    return constTable[89];
                case 127:
                    return constTable[65];
                case 105:
                    return constTable[104];
                case 106:
                    return constTable[105];
                case 125:
                    return constTable[85];
                case 126:
                    return constTable[86];
                case 157:
                    return constTable[157];
                case 158:
                    return constTable[158];
                case 159:
                    return constTable[156];
            }
        }
        return constTable[132];
    }


    /**
     * 检查当前单元格类型是否属于指定的几个值或区间
     * @return 是否属于
     */
    public static boolean isOpenCell() {
        // True for cellType constTable[73] or constTable[174], or inside either inclusive range
        // constTable[54] to constTable[112] or constTable[76] to constTable[72]; a range whose
        // lower bound exceeds its upper matches nothing.
        return (cellType == constTable[73] || (cellType >= constTable[54] && cellType <= constTable[112]) || (cellType >= constTable[76] && cellType <= constTable[72]) || cellType == constTable[174]) ? constTable[32] != 0 : constTable[2] != 0;
    }


    /**
     * 检查瓦片是否为指定的几种瓦片之一
     * @param tile 瓦片ID
     * @return 是否属于
     */
    public static boolean isBlockingTile(int tile) {
        // The first seven ids are the nodes that followPath gives door offsets to, and the last is
        // the hub node constTable[109].
        return (tile == constTable[27] || tile == constTable[63] || tile == constTable[44] || tile == constTable[29] || tile == constTable[59] || tile == constTable[38] || tile == constTable[137] || tile == constTable[109]) ? constTable[32] != 0 : constTable[2] != 0;
    }


    /**
     * 获取指定坐标的单元格标志
     * @param x x坐标
     * @param y y坐标
     * @return 标志值，越界时返回默认值
     */
    private static int getCellFlags(int x, int y) {
        // Cell-coordinate lookup, row-major with mapWidth as stride; an index outside the array
        // returns constTable[152], and a column outside the row reads a neighbouring row.
        try {
            return cellFlags[y * mapWidth + x];
        } catch (Exception e) {
            return constTable[152];
        }
    }


    /**
     * 绘制可见范围内的瓦片
     * 根据当前层的类型和单元格标志来绘制不同的图形
     * @param g 图形对象
     */
    public static final void drawCells(ScaledGraphics g) {
        // Draws the base tile of every visible cell from cellTile, with per-layer substitutions. i
        // starts as the tile value minus constTable[32]; each layer block either draws a
        // replacement and moves to the next cell or falls through to the generic drawing at the
        // end.
        for (int j = Board.startCol; j < Board.endCol; j++) {
            for (int k = Board.startRow; k < Board.endRow; k++) {
                int i = tiles[k * mapWidth + j] - constTable[32];
                // Cells with bit constTable[71] are left to drawVisibleTiles.
                if ((getCellFlags(j, k) & constTable[71]) == constTable[71]) {
                    continue;
                }
                // On layer constTable[3], cells with bit constTable[31] draw a tile chosen from
                // the cell above: some tiles above map to fixed tiles, a listed group draws
                // nothing, and otherwise the tile above itself is drawn, after which drawing
                // continues into the generic code with i still holding that tile.
                if (layerType == constTable[3] && (getCellFlags(j, k) & constTable[31]) == constTable[31]) {
                    // 按上方一格的瓦片决定绘制内容
                    i = tileAt(j, k - constTable[32]) - constTable[32];
                    if (i == constTable[4]) {
                        g.drawRegion(cellTile, constTable[2], constTable[63] * cellSize, constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        continue;
                    } else if (i == constTable[5]) {
                        g.drawRegion(cellTile, constTable[2], constTable[7] * cellSize, constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        continue;
                    } else if (i == constTable[64] || i == constTable[44] || i == constTable[4]) {
                        g.drawRegion(cellTile, constTable[2], constTable[63] * cellSize, constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        continue;
                    } else if (i == constTable[39] || i == constTable[141] || i == constTable[11]) {
                        g.drawRegion(cellTile, constTable[2], constTable[13] * cellSize, constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        continue;
                    } else if (i == constTable[114] || i == constTable[58] || i == constTable[56] || i == constTable[57] || i == constTable[66] || i == constTable[0] || i == constTable[30]) {
                        continue;
                    } else if (i != constTable[132]) {
                        g.drawRegion(cellTile, constTable[2], i * cellSize, constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                    } else {
                        continue;
                    }
                }
                if (layerType == constTable[32]) {
                    // Layer constTable[32]: a cell with bit constTable[29] draws the edgeTile
                    // frame chosen by frameTime % constTable[3]; a cell with bit constTable[31] or
                    // constTable[68] below a cell with constTable[29] does the same, and below a
                    // cell with constTable[43] draws from the fixed source offset constTable[142].
                    if ((getCellFlags(j, k) & constTable[29]) == constTable[29]) {
                        g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[3]), constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        continue;
                    } else if ((getCellFlags(j, k) & constTable[31]) == constTable[31] || (getCellFlags(j, k) & constTable[68]) == constTable[68]) {
                        if ((getCellFlags(j, k - constTable[32]) & constTable[29]) == constTable[29]) {
                            g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[3]), constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                            continue;
                        } else if ((getCellFlags(j, k - constTable[32]) & constTable[43]) == constTable[43]) {
                            g.drawRegion(cellTile, constTable[2], constTable[142], constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                            continue;
                        }
                    }
                }
                if (layerType == constTable[1]) {
                    if ((getCellFlags(j, k) & constTable[29]) == constTable[29]) {
                        // Layer constTable[1] picks its frame with (frameTime % constTable[8]) >>
                        // constTable[32], unlike the plain modulo by constTable[3] used on layer
                        // constTable[32].
                        g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[8] >> constTable[32]), constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        continue;
                    } else if (i == constTable[63]) {
                        g.drawRegion(bgImage, constTable[2], constTable[114] * (GameState.frameTime % constTable[8] >> constTable[32]), constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        continue;
                    } else if (i == constTable[107]) {
                        g.drawRegion(cellTile, constTable[2], constTable[92] * cellSize, constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        continue;
                    } else if ((getCellFlags(j, k) & constTable[31]) == constTable[31] || (getCellFlags(j, k) & constTable[68]) == constTable[68]) {
                        if ((getCellFlags(j, k - constTable[32]) & constTable[29]) == constTable[29]) {
                            g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[3]), constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                            continue;
                        } else if ((getCellFlags(j, k - constTable[32]) & constTable[43]) == constTable[43]) {
                            // Here i is the raw tile above, not offset by constTable[32].
                            // constTable[12] becomes constTable[46]; constTable[66] or
                            // constTable[67] look one row further up, where constTable[12] again
                            // becomes constTable[46], values below constTable[127] become
                            // constTable[57] and others stay; any other tile above becomes
                            // constTable[57] below constTable[127], else constTable[81].
                            i = tileAt(j, k - constTable[32]);
                            if (i == constTable[12])
                                i = constTable[46];
                            else if (i == constTable[66] || i == constTable[67]) {
                                i = tileAt(j, k - constTable[1]);
                                if (i == constTable[12]) {
                                    i = constTable[46];
                                } else if (i < constTable[127]) {
                                    i = constTable[57];
                                }
                            } else if (i < constTable[127]) {
                                i = constTable[57];
                            } else {
                                i = constTable[81];
                            }
                            // The source offset here multiplies by constTable[114], not by
                            // cellSize as in most other draws.
                            g.drawRegion(cellTile, constTable[2], i * constTable[114], constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                            continue;
                        }
                    }
                }
                if (layerType == constTable[33]) {
                    if ((getCellFlags(j, k) & constTable[29]) == constTable[29]) {
                        g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[8] >> constTable[32]), constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        continue;
                    } else if (i == constTable[58]) {
                        g.drawRegion(bgImage, constTable[2], constTable[114] * (GameState.frameTime % constTable[8] >> constTable[32]), constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        continue;
                    } else if ((getCellFlags(j, k) & constTable[31]) == constTable[31] || (getCellFlags(j, k) & constTable[68]) == constTable[68]) {
                        if ((getCellFlags(j, k - constTable[32]) & constTable[29]) == constTable[29]) {
                            g.drawRegion(edgeTile, constTable[2], constTable[114] * (GameState.frameTime % constTable[3]), constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                            continue;
                        } else if ((getCellFlags(j, k - constTable[32]) & constTable[43]) == constTable[43]) {
                            // Layer constTable[33] takes the raw tile above, looking one row
                            // further up when it is constTable[119], turns constTable[40] into
                            // constTable[39], then subtracts one before drawing.
                            i = tileAt(j, k - constTable[32]);
                            if (i == constTable[119])
                                i = tileAt(j, k - constTable[1]);
                            if (i == constTable[40])
                                i = constTable[39];
                            i--;
                            g.drawRegion(cellTile, constTable[2], i * constTable[114], constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                            continue;
                        }
                    }
                }
                // Generic drawing: bit constTable[62] draws the tile at a compressed x, bit
                // constTable[143] from setCell draws it lowered, and any other cell is drawn
                // plainly; the last two skip the value constTable[132].
                if ((getCellFlags(j, k) & constTable[62]) == constTable[62]) {
                    // 按相对视口的偏移缩放后绘制
                    columnCount = j * cellSize - Board.originX - World.offsetX;
                    flashTimer = (columnCount * (cellSize - constTable[1])) / cellSize + World.offsetX;
                    g.drawRegion(cellTile, constTable[2], i * cellSize, constTable[114], constTable[114], constTable[2], Board.originX + flashTimer, k * cellSize, constTable[2]);
                } else if ((getCellFlags(j, k) & constTable[143]) == constTable[143]) {
                    if (i != constTable[132]) {
                        // Two draws: a strip constTable[32] high at the cell's y, then the full
                        // tile constTable[32] lower, so the cell appears lowered with its top
                        // strip repeated above it.
                        g.drawRegion(cellTile, constTable[2], i * cellSize, constTable[114], constTable[32], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                        g.drawRegion(cellTile, constTable[2], i * cellSize, constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize + constTable[32], constTable[2]);
                    }
                } else {
                    if (i != constTable[132]) {
                        g.drawRegion(cellTile, constTable[2], i * cellSize, constTable[114], constTable[114], constTable[2], j * cellSize, k * cellSize, constTable[2]);
                    }
                }
            }
        }
    }


    /**
     * 检查瓦片是否在指定区间内
     * @param tile 瓦片ID
     * @return 是否在区间内
     */
    public static boolean isDoorTile(int tile) {
        // Inclusive range constTable[93] to constTable[109]; followPath uses it to encode door
        // steps and, while walking, to decide whether a step into constTable[109] is an ordinary
        // edge move.
        return (tile >= constTable[93] && tile <= constTable[109]) ? constTable[32] != 0 : constTable[2] != 0;
    }


    /**
     * 刷新图片资源
     * 重新选取当前层级的图片
     */
    public static void refreshImages() {
        cellTile = null;
        System.gc();
        cellTile = levelImages[layerType];
        cursorImage = TileMap.frameImages[layerType];
    }
    public static int groundOffset;
    public static int lastCount;
    public static int count;
    public static Image levelImage;
    public static String levelName;
    public static String[] locationNames;
    public static int mapType;
    public static SyncVector zones = new SyncVector();


    /** The map screen opens: the tile images are loaded. */
    public static void prepare() {
        // Only the five overlay images are loaded here; cellTile and cursorImage come from
        // refreshImages.
        loadTileImages();
    }

    /** The map screen closes: the tile cache is let go. */
    public static void unload() {
        // Only cellTile is let go; the overlay images stay cached, so the next prepare reuses
        // them.
        releaseTileCache();
    }
}
