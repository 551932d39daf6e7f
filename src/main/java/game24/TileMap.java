/*
 * Holds the shared state of a tile map: a store of raw map bytes per map id, the tile codes and
 * per-cell flag bits of the current map, a prebuilt whole-map image, the camera, and a directed
 * graph of map ids used for route finding. The static initializer decodes strings, unpacks an
 * integer table, builds that graph from table entries and reads one data resource per id. loadMap
 * turns levelData[currentIndex] into tiles, and buildTileMap turns tile codes into tileStates bits
 * and draws mapImage. drawMap, renderLayers and render then paint visible cells, layered effects
 * and an overview. moveToTarget searches the graph from currentIndex and walks the route, waiting
 * on a monitor that notifyWaiters releases.
 */
package game24;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Every member is static, so all callers share one map state and one set of images.
 */
public final class TileMap {

    /**
     * bgImage, edgeImage and overlayImage are filled lazily by loadImages2 and drawn by
     * renderLayers and drawMap; each keeps its value until something clears it.
     */
    private static Image bgImage,
            edgeImage,
            overlayImage,
            frameImage,
            borderImage,
            panelImage,
            cursorImage;
    /**
     * Drawn by render at the left edge of the viewport when GameScreen reports pointer events.
     */
    public static Image iconImage;
    /**
     * Indexed by cameraY in reloadActiveImage; the initializer sizes this array and tileImages by
     * table entry 6, so cameraY must stay below that value.
     */
    private static Image[] animFrames;
    private static Image[] tileImages;
    /**
     * Per-node search flags for moveToTarget: every node is set at the start of a search and
     * cleared when it is settled. visible, distances and prevStep all have neighbors' length and
     * are indexed by node id.
     */
    private static boolean[] visible;
    /**
     * Raw map bytes, one array per map id; loadMap decodes the entry at currentIndex, and
     * loadLevelData can grow the outer array and replace entries.
     */
    private static byte[][] levelData;

    /**
     * resourcePrefix names the per-id data resources read in the initializer, imageSuffix ends the
     * image names built in loadImages, and shadowPath, edgePath, overlayPath and layerPath name
     * images loaded by loadImages2.
     */
    private static String shadowPath, imageSuffix, imagePrefixA, imagePrefixB, resourcePrefix,
            layerPath, overlayPath, edgePath, constantSource, dataPath;
    public static String currentLevelName,
            statusText;
    /**
     * Read only through isValidId in the code here; its length sets the range of valid map ids.
     */
    public static String[] labels;

    /** a map id the map list (labels) holds */
    public static boolean isValidId(int mapId) {
        // A null list makes every id invalid; otherwise ids from 0 to labels.length - 1 pass, so
        // with five labels 4 passes and 5 fails.
        return labels != null && mapId >= 0 && mapId < labels.length;
    }

    /** an item id the card registry knows */
    public static boolean isExtraId(short itemId) {
        // Nothing is cached here, so each call asks CardRegistry again and follows any change in
        // it.
        return CardRegistry.get(itemId) != null;
    }

    /**
     * accelX and accelY hold the scaled distance to the camera target computed by the last
     * updateScroll call.
     */
    public static int accelX,
            accelY,
            velocityX,
            coinCount;
    /**
     * Carry for the vertical easing in updateScroll: whole steps are shifted out of it into
     * animTimer and only its masked low bits remain between calls.
     */
    public static int velocityY;
    /** where the map's labels stand over the world screen: coinCount across, frameDelay down */
    public static int frameDelay;
    /**
     * animTimer and fadeLevel are the eased camera y and x that updateScroll moves toward
     * cameraTargetY and pageIndex; scrollX is the carry of the horizontal easing and, together
     * with scrollY, the offset render translates mapImage by.
     */
    private static int scrollX,
            scrollY,
            animTimer,
            animFrame,
            fadeLevel,
            fadeStep,
            loadStep,
            rowOffset,
            columnOffset,
            blinkTimer,
            guardValue,
            bufferOffset;
    /**
     * viewWidth and viewHeight come from setViewport and bound the overview drawing in render and
     * the camera limits; mapRowCount starts as table entry 1 and scales tile counts into camera
     * units in updateCameraTarget and updateScroll.
     */
    public static int playerX,
            playerY,
            cameraY,
            remapHeight,
            viewWidth,
            viewHeight,
            posI,
            scoreTotal,
            levelIndex,
            frameCount,
            mapRowCount,
            tickCount;
    /** the background stage picked at random when a menu opens (0..8), which loadStage loads */
    public static byte difficulty;
    /**
     * currentIndex is the id of the loaded map: loadMap reads its bytes, the route search starts
     * from it, and the route follower watches it change to detect arrival.
     */
    public static short currentIndex,
            currentLayer;
    /**
     * tileSize is the pixel size used for pixel-to-cell lookups and drawing positions; the
     * initializer sets it from entry 114.
     */
    public static byte tileSize,
            stateFlags,
            moveDirection,
            lastDirection;
    public static int[] scoreTable;
    private static int[] spawnPoints;
    private static int[] distances;
    /**
     * Integer table built by initConstants; constants and numberPool are set to this same array,
     * so all three names read identical values.
     */
    private static int[] constantTable;
    /**
     * Predecessor of each node on the best route known so far; after the target is settled,
     * following it backward from the target rebuilds the route.
     */
    private static short[] prevStep;
    /**
     * Directed links between map ids: neighbors[a] lists the ids reachable from a, and the
     * position of b in that list is the exit index teleportToExit receives when going from a to b.
     */
    private static short[][] neighbors;
    public static SyncTable game;
    public static SyncTable secondaryBank;
    public static Vector pendingMessages;
    /**
     * frameWaiting is set by waitFrame before it blocks; notifyWaiters does not test it.
     */
    public static boolean frameWaiting,
            musicEnabled;
    /**
     * Monitor for the waits in both waitForSignal forms and waitFrame and for the wake-up in
     * notifyWaiters; wait and notifyAll are only legal while its monitor is held.
     */
    private static Object lock;

    // Populate data structures
    static {
        // initStrings must run first because it assigns constantData, which initConstants parses;
        // every step after that indexes the resulting table.
        initStrings();
        initConstants();
        // These are aliases, not copies. The later declarations of constants and numberPool have
        // no initializer, so class initialisation does not overwrite these assignments when it
        // reaches them.
        constants = constantTable;
        numberPool = constantTable;
        // The byte cast keeps only the low 8 bits, so entry 114 must be below 128 for tileSize to
        // equal the entry-114 region sizes that the drawing code uses beside it.
        tileSize = (byte) constantTable[114];
        currentLevelName = null;
        statusText = "";
        pendingMessages = new Vector();
        game = new SyncTable();
        secondaryBank = new SyncTable();
        mapRowCount = constantTable[1];
        spawnPoints = new int[constantTable[1]];
        spawnPoints[constantTable[2]] = constantTable[175];
        spawnPoints[constantTable[32]] = constantTable[176];
        // Every per-node array gets length entry 177, so any id below that value can index
        // neighbors, visible, distances and prevStep alike.
        neighbors = new short[constantTable[177]][];
        visible = new boolean[constantTable[177]];
        distances = new int[constantTable[177]];
        TileMap.prevStep = new short[constantTable[177]];
        // Each node's array is sized to the number of links written after it, slots are addressed
        // by table entries, and each stored value is a node id from the table cast to short. The
        // search reads these arrays without null checks, so any node it can settle must get one
        // here.
        neighbors[constantTable[2]] = new short[constantTable[32]];
        neighbors[constantTable[2]][constantTable[2]] = (short) constantTable[133];
        // This node and the nodes at entries 133 and 100 carry the same long list: each links to
        // the other two and to the heads of the same side branches. These three are the ids
        // isDoorTile accepts.
        neighbors[constantTable[32]] = new short[constantTable[30]];
        neighbors[constantTable[32]][constantTable[2]] = (short) constantTable[1];
        neighbors[constantTable[32]][constantTable[32]] = (short) constantTable[33];
        neighbors[constantTable[32]][constantTable[1]] = (short) constantTable[133];
        neighbors[constantTable[32]][constantTable[33]] = (short) constantTable[100];
        neighbors[constantTable[32]][constantTable[3]] = (short) constantTable[47];
        neighbors[constantTable[32]][constantTable[5]] = (short) constantTable[50];
        neighbors[constantTable[32]][constantTable[6]] = (short) constantTable[121];
        neighbors[constantTable[32]][constantTable[7]] = (short) constantTable[88];
        neighbors[constantTable[32]][constantTable[8]] = (short) constantTable[84];
        neighbors[constantTable[32]][constantTable[34]] = (short) constantTable[156];
        neighbors[constantTable[32]][constantTable[27]] = (short) constantTable[110];
        neighbors[constantTable[32]][constantTable[28]] = (short) constantTable[83];
        neighbors[constantTable[32]][constantTable[0]] = (short) constantTable[36];
        // Most nodes from here on have two links, usually one back toward where the chain came
        // from and one onward, so they form chains between the hubs.
        neighbors[constantTable[1]] = new short[constantTable[1]];
        neighbors[constantTable[1]][constantTable[2]] = (short) constantTable[6];
        neighbors[constantTable[1]][constantTable[32]] = (short) constantTable[32];
        neighbors[constantTable[33]] = new short[constantTable[1]];
        neighbors[constantTable[33]][constantTable[2]] = (short) constantTable[32];
        neighbors[constantTable[33]][constantTable[32]] = (short) constantTable[3];
        neighbors[constantTable[3]] = new short[constantTable[1]];
        neighbors[constantTable[3]][constantTable[2]] = (short) constantTable[33];
        neighbors[constantTable[3]][constantTable[32]] = (short) constantTable[5];
        neighbors[constantTable[5]] = new short[constantTable[1]];
        neighbors[constantTable[5]][constantTable[2]] = (short) constantTable[7];
        neighbors[constantTable[5]][constantTable[32]] = (short) constantTable[3];
        neighbors[constantTable[6]] = new short[constantTable[3]];
        neighbors[constantTable[6]][constantTable[2]] = (short) constantTable[7];
        neighbors[constantTable[6]][constantTable[32]] = (short) constantTable[1];
        neighbors[constantTable[6]][constantTable[1]] = (short) constantTable[56];
        neighbors[constantTable[6]][constantTable[33]] = (short) constantTable[57];
        neighbors[constantTable[7]] = new short[constantTable[33]];
        neighbors[constantTable[7]][constantTable[2]] = (short) constantTable[6];
        neighbors[constantTable[7]][constantTable[32]] = (short) constantTable[5];
        neighbors[constantTable[7]][constantTable[1]] = (short) constantTable[8];
        neighbors[constantTable[8]] = new short[constantTable[1]];
        neighbors[constantTable[8]][constantTable[2]] = (short) constantTable[7];
        neighbors[constantTable[8]][constantTable[32]] = (short) constantTable[34];
        neighbors[constantTable[34]] = new short[constantTable[1]];
        neighbors[constantTable[34]][constantTable[2]] = (short) constantTable[8];
        neighbors[constantTable[34]][constantTable[32]] = (short) constantTable[27];
        // The seven nodes at entries 27, 63, 44, 29, 59, 38 and 137 each link to the other six and
        // to entry 110, plus two chain links of their own; these seven and entry 109 are the ids
        // isTriggerTile accepts.
        neighbors[constantTable[27]] = new short[constantTable[34]];
        neighbors[constantTable[27]][constantTable[2]] = (short) constantTable[34];
        neighbors[constantTable[27]][constantTable[32]] = (short) constantTable[28];
        neighbors[constantTable[27]][constantTable[1]] = (short) constantTable[63];
        neighbors[constantTable[27]][constantTable[33]] = (short) constantTable[44];
        neighbors[constantTable[27]][constantTable[3]] = (short) constantTable[29];
        neighbors[constantTable[27]][constantTable[5]] = (short) constantTable[59];
        neighbors[constantTable[27]][constantTable[6]] = (short) constantTable[38];
        neighbors[constantTable[27]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[27]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[28]] = new short[constantTable[1]];
        neighbors[constantTable[28]][constantTable[2]] = (short) constantTable[0];
        neighbors[constantTable[28]][constantTable[32]] = (short) constantTable[27];
        neighbors[constantTable[0]] = new short[constantTable[1]];
        neighbors[constantTable[0]][constantTable[2]] = (short) constantTable[28];
        neighbors[constantTable[0]][constantTable[32]] = (short) constantTable[14];
        neighbors[constantTable[30]] = new short[constantTable[1]];
        neighbors[constantTable[30]][constantTable[2]] = (short) constantTable[14];
        neighbors[constantTable[30]][constantTable[32]] = (short) constantTable[37];
        neighbors[constantTable[37]] = new short[constantTable[1]];
        neighbors[constantTable[37]][constantTable[2]] = (short) constantTable[30];
        neighbors[constantTable[37]][constantTable[32]] = (short) constantTable[4];
        neighbors[constantTable[4]] = new short[constantTable[1]];
        neighbors[constantTable[4]][constantTable[2]] = (short) constantTable[37];
        neighbors[constantTable[4]][constantTable[32]] = (short) constantTable[62];
        neighbors[constantTable[62]] = new short[constantTable[1]];
        neighbors[constantTable[62]][constantTable[2]] = (short) constantTable[4];
        neighbors[constantTable[62]][constantTable[32]] = (short) constantTable[63];
        neighbors[constantTable[63]] = new short[constantTable[34]];
        neighbors[constantTable[63]][constantTable[2]] = (short) constantTable[62];
        neighbors[constantTable[63]][constantTable[32]] = (short) constantTable[64];
        neighbors[constantTable[63]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[63]][constantTable[33]] = (short) constantTable[44];
        neighbors[constantTable[63]][constantTable[3]] = (short) constantTable[29];
        neighbors[constantTable[63]][constantTable[5]] = (short) constantTable[59];
        neighbors[constantTable[63]][constantTable[6]] = (short) constantTable[38];
        neighbors[constantTable[63]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[63]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[64]] = new short[constantTable[1]];
        neighbors[constantTable[64]][constantTable[2]] = (short) constantTable[63];
        neighbors[constantTable[64]][constantTable[32]] = (short) constantTable[66];
        neighbors[constantTable[66]] = new short[constantTable[1]];
        neighbors[constantTable[66]][constantTable[2]] = (short) constantTable[64];
        neighbors[constantTable[66]][constantTable[32]] = (short) constantTable[15];
        neighbors[constantTable[56]] = new short[constantTable[32]];
        neighbors[constantTable[56]][constantTable[2]] = (short) constantTable[6];
        neighbors[constantTable[57]] = new short[constantTable[1]];
        neighbors[constantTable[57]][constantTable[2]] = (short) constantTable[44];
        neighbors[constantTable[57]][constantTable[32]] = (short) constantTable[6];
        neighbors[constantTable[44]] = new short[constantTable[34]];
        neighbors[constantTable[44]][constantTable[2]] = (short) constantTable[58];
        neighbors[constantTable[44]][constantTable[32]] = (short) constantTable[57];
        neighbors[constantTable[44]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[44]][constantTable[33]] = (short) constantTable[63];
        neighbors[constantTable[44]][constantTable[3]] = (short) constantTable[29];
        neighbors[constantTable[44]][constantTable[5]] = (short) constantTable[59];
        neighbors[constantTable[44]][constantTable[6]] = (short) constantTable[38];
        neighbors[constantTable[44]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[44]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[58]] = new short[constantTable[33]];
        neighbors[constantTable[58]][constantTable[2]] = (short) constantTable[44];
        neighbors[constantTable[58]][constantTable[32]] = (short) constantTable[178];
        neighbors[constantTable[58]][constantTable[1]] = (short) constantTable[119];
        neighbors[constantTable[114]] = new short[constantTable[1]];
        neighbors[constantTable[114]][constantTable[2]] = (short) constantTable[16];
        neighbors[constantTable[114]][constantTable[32]] = (short) constantTable[9];
        neighbors[constantTable[119]] = new short[constantTable[1]];
        neighbors[constantTable[119]][constantTable[2]] = (short) constantTable[58];
        neighbors[constantTable[119]][constantTable[32]] = (short) constantTable[122];
        neighbors[constantTable[122]] = new short[constantTable[1]];
        neighbors[constantTable[122]][constantTable[2]] = (short) constantTable[133];
        neighbors[constantTable[122]][constantTable[32]] = (short) constantTable[119];
        neighbors[constantTable[133]] = new short[constantTable[30]];
        neighbors[constantTable[133]][constantTable[2]] = (short) constantTable[122];
        neighbors[constantTable[133]][constantTable[32]] = (short) constantTable[170];
        neighbors[constantTable[133]][constantTable[1]] = (short) constantTable[32];
        neighbors[constantTable[133]][constantTable[33]] = (short) constantTable[100];
        neighbors[constantTable[133]][constantTable[3]] = (short) constantTable[47];
        neighbors[constantTable[133]][constantTable[5]] = (short) constantTable[50];
        neighbors[constantTable[133]][constantTable[6]] = (short) constantTable[121];
        neighbors[constantTable[133]][constantTable[7]] = (short) constantTable[88];
        neighbors[constantTable[133]][constantTable[8]] = (short) constantTable[84];
        neighbors[constantTable[133]][constantTable[34]] = (short) constantTable[156];
        neighbors[constantTable[133]][constantTable[27]] = (short) constantTable[110];
        neighbors[constantTable[133]][constantTable[28]] = (short) constantTable[83];
        neighbors[constantTable[133]][constantTable[0]] = (short) constantTable[36];
        neighbors[constantTable[170]] = new short[constantTable[1]];
        neighbors[constantTable[170]][constantTable[2]] = (short) constantTable[133];
        neighbors[constantTable[170]][constantTable[32]] = (short) constantTable[134];
        neighbors[constantTable[155]] = new short[constantTable[1]];
        neighbors[constantTable[155]][constantTable[2]] = (short) constantTable[134];
        neighbors[constantTable[155]][constantTable[32]] = (short) constantTable[61];
        neighbors[constantTable[61]] = new short[constantTable[1]];
        neighbors[constantTable[61]][constantTable[2]] = (short) constantTable[155];
        neighbors[constantTable[61]][constantTable[32]] = (short) constantTable[179];
        neighbors[constantTable[179]] = new short[constantTable[1]];
        neighbors[constantTable[179]][constantTable[2]] = (short) constantTable[29];
        neighbors[constantTable[179]][constantTable[32]] = (short) constantTable[61];
        neighbors[constantTable[29]] = new short[constantTable[34]];
        neighbors[constantTable[29]][constantTable[2]] = (short) constantTable[179];
        neighbors[constantTable[29]][constantTable[32]] = (short) constantTable[55];
        neighbors[constantTable[29]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[29]][constantTable[33]] = (short) constantTable[63];
        neighbors[constantTable[29]][constantTable[3]] = (short) constantTable[44];
        neighbors[constantTable[29]][constantTable[5]] = (short) constantTable[59];
        neighbors[constantTable[29]][constantTable[6]] = (short) constantTable[38];
        neighbors[constantTable[29]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[29]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[69]] = new short[constantTable[1]];
        neighbors[constantTable[69]][constantTable[2]] = (short) constantTable[55];
        neighbors[constantTable[69]][constantTable[32]] = (short) constantTable[70];
        neighbors[constantTable[70]] = new short[constantTable[1]];
        neighbors[constantTable[70]][constantTable[2]] = (short) constantTable[67];
        neighbors[constantTable[70]][constantTable[32]] = (short) constantTable[69];
        neighbors[constantTable[67]] = new short[constantTable[1]];
        neighbors[constantTable[67]][constantTable[2]] = (short) constantTable[70];
        neighbors[constantTable[67]][constantTable[32]] = (short) constantTable[180];
        neighbors[constantTable[9]] = new short[constantTable[1]];
        neighbors[constantTable[9]][constantTable[2]] = (short) constantTable[45];
        neighbors[constantTable[9]][constantTable[32]] = (short) constantTable[114];
        neighbors[constantTable[45]] = new short[constantTable[32]];
        neighbors[constantTable[45]][constantTable[2]] = (short) constantTable[9];
        neighbors[constantTable[59]] = new short[constantTable[34]];
        neighbors[constantTable[59]][constantTable[2]] = (short) constantTable[98];
        neighbors[constantTable[59]][constantTable[32]] = (short) constantTable[17];
        neighbors[constantTable[59]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[59]][constantTable[33]] = (short) constantTable[63];
        neighbors[constantTable[59]][constantTable[3]] = (short) constantTable[44];
        neighbors[constantTable[59]][constantTable[5]] = (short) constantTable[29];
        neighbors[constantTable[59]][constantTable[6]] = (short) constantTable[38];
        neighbors[constantTable[59]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[59]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[60]] = new short[constantTable[33]];
        neighbors[constantTable[60]][constantTable[2]] = (short) constantTable[100];
        neighbors[constantTable[60]][constantTable[32]] = (short) constantTable[136];
        neighbors[constantTable[60]][constantTable[1]] = (short) constantTable[127];
        neighbors[constantTable[127]] = new short[constantTable[33]];
        neighbors[constantTable[127]][constantTable[2]] = (short) constantTable[60];
        neighbors[constantTable[127]][constantTable[32]] = (short) constantTable[97];
        neighbors[constantTable[127]][constantTable[1]] = (short) constantTable[128];
        neighbors[constantTable[128]] = new short[constantTable[33]];
        neighbors[constantTable[128]][constantTable[2]] = (short) constantTable[181];
        neighbors[constantTable[128]][constantTable[32]] = (short) constantTable[127];
        neighbors[constantTable[128]][constantTable[1]] = (short) constantTable[38];
        neighbors[constantTable[181]] = new short[constantTable[1]];
        neighbors[constantTable[181]][constantTable[2]] = (short) constantTable[138];
        neighbors[constantTable[181]][constantTable[32]] = (short) constantTable[128];
        neighbors[constantTable[38]] = new short[constantTable[34]];
        neighbors[constantTable[38]][constantTable[2]] = (short) constantTable[128];
        neighbors[constantTable[38]][constantTable[32]] = (short) constantTable[39];
        neighbors[constantTable[38]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[38]][constantTable[33]] = (short) constantTable[63];
        neighbors[constantTable[38]][constantTable[3]] = (short) constantTable[44];
        neighbors[constantTable[38]][constantTable[5]] = (short) constantTable[29];
        neighbors[constantTable[38]][constantTable[6]] = (short) constantTable[59];
        neighbors[constantTable[38]][constantTable[7]] = (short) constantTable[137];
        neighbors[constantTable[38]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[39]] = new short[constantTable[1]];
        neighbors[constantTable[39]][constantTable[2]] = (short) constantTable[38];
        neighbors[constantTable[39]][constantTable[32]] = (short) constantTable[40];
        neighbors[constantTable[40]] = new short[constantTable[1]];
        neighbors[constantTable[40]][constantTable[2]] = (short) constantTable[39];
        neighbors[constantTable[40]][constantTable[32]] = (short) constantTable[182];
        neighbors[constantTable[136]] = new short[constantTable[33]];
        neighbors[constantTable[136]][constantTable[2]] = (short) constantTable[96];
        neighbors[constantTable[136]][constantTable[32]] = (short) constantTable[60];
        neighbors[constantTable[136]][constantTable[1]] = (short) constantTable[183];
        neighbors[constantTable[183]] = new short[constantTable[1]];
        neighbors[constantTable[183]][constantTable[2]] = (short) constantTable[136];
        neighbors[constantTable[183]][constantTable[32]] = (short) constantTable[137];
        neighbors[constantTable[137]] = new short[constantTable[34]];
        neighbors[constantTable[137]][constantTable[2]] = (short) constantTable[183];
        neighbors[constantTable[137]][constantTable[32]] = (short) constantTable[10];
        neighbors[constantTable[137]][constantTable[1]] = (short) constantTable[27];
        neighbors[constantTable[137]][constantTable[33]] = (short) constantTable[63];
        neighbors[constantTable[137]][constantTable[3]] = (short) constantTable[44];
        neighbors[constantTable[137]][constantTable[5]] = (short) constantTable[29];
        neighbors[constantTable[137]][constantTable[6]] = (short) constantTable[59];
        neighbors[constantTable[137]][constantTable[7]] = (short) constantTable[38];
        neighbors[constantTable[137]][constantTable[8]] = (short) constantTable[110];
        neighbors[constantTable[184]] = new short[constantTable[1]];
        neighbors[constantTable[184]][constantTable[2]] = (short) constantTable[10];
        neighbors[constantTable[184]][constantTable[32]] = (short) constantTable[11];
        neighbors[constantTable[10]] = new short[constantTable[1]];
        neighbors[constantTable[10]][constantTable[2]] = (short) constantTable[137];
        neighbors[constantTable[10]][constantTable[32]] = (short) constantTable[184];
        neighbors[constantTable[11]] = new short[constantTable[1]];
        neighbors[constantTable[11]][constantTable[2]] = (short) constantTable[141];
        neighbors[constantTable[11]][constantTable[32]] = (short) constantTable[184];
        neighbors[constantTable[141]] = new short[constantTable[1]];
        neighbors[constantTable[141]][constantTable[2]] = (short) constantTable[11];
        neighbors[constantTable[141]][constantTable[32]] = (short) constantTable[31];
        neighbors[constantTable[182]] = new short[constantTable[1]];
        neighbors[constantTable[182]][constantTable[2]] = (short) constantTable[46];
        neighbors[constantTable[182]][constantTable[32]] = (short) constantTable[40];
        neighbors[constantTable[46]] = new short[constantTable[1]];
        neighbors[constantTable[46]][constantTable[2]] = (short) constantTable[12];
        neighbors[constantTable[46]][constantTable[32]] = (short) constantTable[182];
        neighbors[constantTable[12]] = new short[constantTable[32]];
        neighbors[constantTable[12]][constantTable[2]] = (short) constantTable[46];
        neighbors[constantTable[13]] = new short[constantTable[32]];
        neighbors[constantTable[13]][constantTable[2]] = (short) constantTable[100];
        neighbors[constantTable[14]] = new short[constantTable[1]];
        neighbors[constantTable[14]][constantTable[2]] = (short) constantTable[0];
        neighbors[constantTable[14]][constantTable[32]] = (short) constantTable[30];
        neighbors[constantTable[15]] = new short[constantTable[32]];
        neighbors[constantTable[15]][constantTable[2]] = (short) constantTable[66];
        neighbors[constantTable[16]] = new short[constantTable[1]];
        neighbors[constantTable[16]][constantTable[2]] = (short) constantTable[17];
        neighbors[constantTable[16]][constantTable[32]] = (short) constantTable[114];
        neighbors[constantTable[134]] = new short[constantTable[1]];
        neighbors[constantTable[134]][constantTable[2]] = (short) constantTable[170];
        neighbors[constantTable[134]][constantTable[32]] = (short) constantTable[155];
        neighbors[constantTable[55]] = new short[constantTable[1]];
        neighbors[constantTable[55]][constantTable[2]] = (short) constantTable[69];
        neighbors[constantTable[55]][constantTable[32]] = (short) constantTable[29];
        neighbors[constantTable[138]] = new short[constantTable[32]];
        neighbors[constantTable[138]][constantTable[2]] = (short) constantTable[181];
        neighbors[constantTable[96]] = new short[constantTable[32]];
        neighbors[constantTable[96]][constantTable[2]] = (short) constantTable[136];
        neighbors[constantTable[31]] = new short[constantTable[32]];
        neighbors[constantTable[31]][constantTable[2]] = (short) constantTable[141];
        neighbors[constantTable[97]] = new short[constantTable[32]];
        neighbors[constantTable[97]][constantTable[2]] = (short) constantTable[127];
        neighbors[constantTable[180]] = new short[constantTable[1]];
        neighbors[constantTable[180]][constantTable[2]] = (short) constantTable[98];
        neighbors[constantTable[180]][constantTable[32]] = (short) constantTable[67];
        neighbors[constantTable[98]] = new short[constantTable[1]];
        neighbors[constantTable[98]][constantTable[2]] = (short) constantTable[180];
        neighbors[constantTable[98]][constantTable[32]] = (short) constantTable[59];
        neighbors[constantTable[17]] = new short[constantTable[1]];
        neighbors[constantTable[17]][constantTable[2]] = (short) constantTable[16];
        neighbors[constantTable[17]][constantTable[32]] = (short) constantTable[59];
        neighbors[constantTable[178]] = new short[constantTable[1]];
        neighbors[constantTable[178]][constantTable[2]] = (short) constantTable[18];
        neighbors[constantTable[178]][constantTable[32]] = (short) constantTable[58];
        neighbors[constantTable[18]] = new short[constantTable[1]];
        neighbors[constantTable[18]][constantTable[2]] = (short) constantTable[178];
        neighbors[constantTable[18]][constantTable[32]] = (short) constantTable[99];
        neighbors[constantTable[99]] = new short[constantTable[1]];
        neighbors[constantTable[99]][constantTable[2]] = (short) constantTable[100];
        neighbors[constantTable[99]][constantTable[32]] = (short) constantTable[18];
        neighbors[constantTable[100]] = new short[constantTable[30]];
        neighbors[constantTable[100]][constantTable[2]] = (short) constantTable[99];
        neighbors[constantTable[100]][constantTable[32]] = (short) constantTable[60];
        neighbors[constantTable[100]][constantTable[1]] = (short) constantTable[32];
        neighbors[constantTable[100]][constantTable[33]] = (short) constantTable[133];
        neighbors[constantTable[100]][constantTable[3]] = (short) constantTable[47];
        neighbors[constantTable[100]][constantTable[5]] = (short) constantTable[50];
        neighbors[constantTable[100]][constantTable[6]] = (short) constantTable[121];
        neighbors[constantTable[100]][constantTable[7]] = (short) constantTable[88];
        neighbors[constantTable[100]][constantTable[8]] = (short) constantTable[84];
        neighbors[constantTable[100]][constantTable[34]] = (short) constantTable[156];
        neighbors[constantTable[100]][constantTable[27]] = (short) constantTable[110];
        neighbors[constantTable[100]][constantTable[28]] = (short) constantTable[83];
        neighbors[constantTable[100]][constantTable[0]] = (short) constantTable[36];
        neighbors[constantTable[19]] = new short[constantTable[32]];
        neighbors[constantTable[19]][constantTable[2]] = (short) constantTable[32];
        // These nodes get arrays sized by entry 2 with nothing written into them, so no links
        // leave them in this table.
        neighbors[constantTable[20]] = new short[constantTable[2]];
        neighbors[constantTable[21]] = new short[constantTable[2]];
        neighbors[constantTable[42]] = new short[constantTable[2]];
        neighbors[constantTable[22]] = new short[constantTable[2]];
        neighbors[constantTable[23]] = new short[constantTable[2]];
        neighbors[constantTable[35]] = new short[constantTable[2]];
        neighbors[constantTable[36]] = new short[constantTable[33]];
        neighbors[constantTable[36]][constantTable[2]] = (short) constantTable[135];
        neighbors[constantTable[36]][constantTable[32]] = (short) constantTable[74];
        neighbors[constantTable[36]][constantTable[1]] = (short) constantTable[75];
        neighbors[constantTable[135]] = new short[constantTable[1]];
        neighbors[constantTable[135]][constantTable[2]] = (short) constantTable[36];
        neighbors[constantTable[135]][constantTable[32]] = (short) constantTable[101];
        neighbors[constantTable[74]] = new short[constantTable[1]];
        neighbors[constantTable[74]][constantTable[2]] = (short) constantTable[36];
        neighbors[constantTable[74]][constantTable[32]] = (short) constantTable[102];
        neighbors[constantTable[75]] = new short[constantTable[1]];
        neighbors[constantTable[75]][constantTable[2]] = (short) constantTable[36];
        neighbors[constantTable[75]][constantTable[32]] = (short) constantTable[185];
        neighbors[constantTable[101]] = new short[constantTable[1]];
        neighbors[constantTable[101]][constantTable[2]] = (short) constantTable[135];
        neighbors[constantTable[101]][constantTable[32]] = (short) constantTable[103];
        neighbors[constantTable[102]] = new short[constantTable[1]];
        neighbors[constantTable[102]][constantTable[2]] = (short) constantTable[74];
        neighbors[constantTable[102]][constantTable[32]] = (short) constantTable[95];
        neighbors[constantTable[185]] = new short[constantTable[1]];
        neighbors[constantTable[185]][constantTable[2]] = (short) constantTable[75];
        neighbors[constantTable[185]][constantTable[32]] = (short) constantTable[186];
        neighbors[constantTable[103]] = new short[constantTable[1]];
        neighbors[constantTable[103]][constantTable[2]] = (short) constantTable[101];
        neighbors[constantTable[103]][constantTable[32]] = (short) constantTable[187];
        neighbors[constantTable[95]] = new short[constantTable[1]];
        neighbors[constantTable[95]][constantTable[2]] = (short) constantTable[102];
        neighbors[constantTable[95]][constantTable[32]] = (short) constantTable[187];
        neighbors[constantTable[186]] = new short[constantTable[1]];
        neighbors[constantTable[186]][constantTable[2]] = (short) constantTable[185];
        neighbors[constantTable[186]][constantTable[32]] = (short) constantTable[187];
        neighbors[constantTable[187]] = new short[constantTable[2]];
        neighbors[constantTable[47]] = new short[constantTable[32]];
        neighbors[constantTable[47]][constantTable[2]] = (short) constantTable[48];
        neighbors[constantTable[48]] = new short[constantTable[1]];
        neighbors[constantTable[48]][constantTable[2]] = (short) constantTable[47];
        neighbors[constantTable[48]][constantTable[32]] = (short) constantTable[49];
        neighbors[constantTable[49]] = new short[constantTable[32]];
        neighbors[constantTable[49]][constantTable[2]] = (short) constantTable[48];
        neighbors[constantTable[50]] = new short[constantTable[32]];
        neighbors[constantTable[50]][constantTable[2]] = (short) constantTable[115];
        neighbors[constantTable[115]] = new short[constantTable[1]];
        neighbors[constantTable[115]][constantTable[2]] = (short) constantTable[50];
        neighbors[constantTable[115]][constantTable[32]] = (short) constantTable[117];
        neighbors[constantTable[117]] = new short[constantTable[1]];
        neighbors[constantTable[117]][constantTable[2]] = (short) constantTable[115];
        neighbors[constantTable[117]][constantTable[32]] = (short) constantTable[51];
        neighbors[constantTable[51]] = new short[constantTable[32]];
        neighbors[constantTable[51]][constantTable[2]] = (short) constantTable[117];
        neighbors[constantTable[52]] = new short[constantTable[1]];
        neighbors[constantTable[52]][constantTable[2]] = (short) constantTable[76];
        neighbors[constantTable[52]][constantTable[32]] = (short) constantTable[54];
        neighbors[constantTable[76]] = new short[constantTable[3]];
        neighbors[constantTable[76]][constantTable[2]] = (short) constantTable[52];
        neighbors[constantTable[76]][constantTable[32]] = (short) constantTable[188];
        neighbors[constantTable[76]][constantTable[1]] = (short) constantTable[77];
        neighbors[constantTable[76]][constantTable[33]] = (short) constantTable[78];
        neighbors[constantTable[77]] = new short[constantTable[1]];
        neighbors[constantTable[77]][constantTable[2]] = (short) constantTable[76];
        neighbors[constantTable[77]][constantTable[32]] = (short) constantTable[72];
        neighbors[constantTable[188]] = new short[constantTable[1]];
        neighbors[constantTable[188]][constantTable[2]] = (short) constantTable[76];
        neighbors[constantTable[188]][constantTable[32]] = (short) constantTable[72];
        neighbors[constantTable[78]] = new short[constantTable[1]];
        neighbors[constantTable[78]][constantTable[2]] = (short) constantTable[76];
        neighbors[constantTable[78]][constantTable[32]] = (short) constantTable[72];
        neighbors[constantTable[72]] = new short[constantTable[3]];
        neighbors[constantTable[72]][constantTable[2]] = (short) constantTable[188];
        neighbors[constantTable[72]][constantTable[32]] = (short) constantTable[78];
        neighbors[constantTable[72]][constantTable[1]] = (short) constantTable[120];
        neighbors[constantTable[72]][constantTable[33]] = (short) constantTable[77];
        neighbors[constantTable[120]] = new short[constantTable[1]];
        neighbors[constantTable[120]][constantTable[2]] = (short) constantTable[72];
        neighbors[constantTable[120]][constantTable[32]] = (short) constantTable[112];
        neighbors[constantTable[121]] = new short[constantTable[33]];
        neighbors[constantTable[121]][constantTable[2]] = (short) constantTable[105];
        neighbors[constantTable[121]][constantTable[32]] = (short) constantTable[104];
        neighbors[constantTable[121]][constantTable[1]] = (short) constantTable[79];
        neighbors[constantTable[104]] = new short[constantTable[1]];
        neighbors[constantTable[104]][constantTable[2]] = (short) constantTable[121];
        neighbors[constantTable[104]][constantTable[32]] = (short) constantTable[80];
        neighbors[constantTable[105]] = new short[constantTable[1]];
        neighbors[constantTable[105]][constantTable[2]] = (short) constantTable[121];
        neighbors[constantTable[105]][constantTable[32]] = (short) constantTable[80];
        neighbors[constantTable[79]] = new short[constantTable[1]];
        neighbors[constantTable[79]][constantTable[2]] = (short) constantTable[121];
        neighbors[constantTable[79]][constantTable[32]] = (short) constantTable[80];
        neighbors[constantTable[80]] = new short[constantTable[33]];
        neighbors[constantTable[80]][constantTable[2]] = (short) constantTable[104];
        neighbors[constantTable[80]][constantTable[32]] = (short) constantTable[105];
        neighbors[constantTable[80]][constantTable[1]] = (short) constantTable[79];
        neighbors[constantTable[81]] = new short[constantTable[2]];
        neighbors[constantTable[73]] = new short[constantTable[2]];
        neighbors[constantTable[82]] = new short[constantTable[32]];
        neighbors[constantTable[82]][constantTable[2]] = (short) constantTable[83];
        neighbors[constantTable[83]] = new short[constantTable[32]];
        neighbors[constantTable[83]][constantTable[2]] = (short) constantTable[82];
        neighbors[constantTable[88]] = new short[constantTable[32]];
        neighbors[constantTable[88]][constantTable[2]] = (short) constantTable[89];
        neighbors[constantTable[89]] = new short[constantTable[1]];
        neighbors[constantTable[89]][constantTable[2]] = (short) constantTable[88];
        neighbors[constantTable[89]][constantTable[32]] = (short) constantTable[53];
        neighbors[constantTable[53]] = new short[constantTable[32]];
        neighbors[constantTable[53]][constantTable[2]] = (short) constantTable[89];
        neighbors[constantTable[24]] = new short[constantTable[2]];
        neighbors[constantTable[25]] = new short[constantTable[2]];
        neighbors[constantTable[106]] = new short[constantTable[2]];
        neighbors[constantTable[54]] = new short[constantTable[3]];
        neighbors[constantTable[54]][constantTable[2]] = (short) constantTable[189];
        neighbors[constantTable[54]][constantTable[32]] = (short) constantTable[190];
        neighbors[constantTable[54]][constantTable[1]] = (short) constantTable[113];
        neighbors[constantTable[54]][constantTable[33]] = (short) constantTable[52];
        neighbors[constantTable[189]] = new short[constantTable[1]];
        neighbors[constantTable[189]][constantTable[2]] = (short) constantTable[54];
        neighbors[constantTable[189]][constantTable[32]] = (short) constantTable[112];
        neighbors[constantTable[190]] = new short[constantTable[1]];
        neighbors[constantTable[190]][constantTable[2]] = (short) constantTable[54];
        neighbors[constantTable[190]][constantTable[32]] = (short) constantTable[112];
        neighbors[constantTable[113]] = new short[constantTable[1]];
        neighbors[constantTable[113]][constantTable[2]] = (short) constantTable[54];
        neighbors[constantTable[113]][constantTable[32]] = (short) constantTable[112];
        neighbors[constantTable[112]] = new short[constantTable[3]];
        neighbors[constantTable[112]][constantTable[2]] = (short) constantTable[113];
        neighbors[constantTable[112]][constantTable[32]] = (short) constantTable[190];
        neighbors[constantTable[112]][constantTable[1]] = (short) constantTable[189];
        neighbors[constantTable[112]][constantTable[33]] = (short) constantTable[120];
        neighbors[constantTable[84]] = new short[constantTable[32]];
        neighbors[constantTable[84]][constantTable[2]] = (short) constantTable[85];
        neighbors[constantTable[85]] = new short[constantTable[1]];
        neighbors[constantTable[85]][constantTable[2]] = (short) constantTable[84];
        neighbors[constantTable[85]][constantTable[32]] = (short) constantTable[86];
        neighbors[constantTable[86]] = new short[constantTable[1]];
        neighbors[constantTable[86]][constantTable[2]] = (short) constantTable[85];
        neighbors[constantTable[86]][constantTable[32]] = (short) constantTable[65];
        neighbors[constantTable[65]] = new short[constantTable[32]];
        neighbors[constantTable[65]][constantTable[2]] = (short) constantTable[86];
        neighbors[constantTable[87]] = new short[constantTable[2]];
        neighbors[constantTable[26]] = new short[constantTable[2]];
        neighbors[constantTable[91]] = new short[constantTable[2]];
        neighbors[constantTable[92]] = new short[constantTable[2]];
        neighbors[constantTable[107]] = new short[constantTable[2]];
        neighbors[constantTable[93]] = new short[constantTable[32]];
        neighbors[constantTable[93]][constantTable[2]] = (short) constantTable[109];
        neighbors[constantTable[90]] = new short[constantTable[32]];
        neighbors[constantTable[90]][constantTable[2]] = (short) constantTable[109];
        neighbors[constantTable[108]] = new short[constantTable[32]];
        neighbors[constantTable[108]][constantTable[2]] = (short) constantTable[109];
        neighbors[constantTable[191]] = new short[constantTable[32]];
        neighbors[constantTable[191]][constantTable[2]] = (short) constantTable[109];
        // Entry 109 is a hub: it links to the ids at entries 93, 90, 108 and 191, and each of
        // those links back only to it. isInTileRange and the route follower treat ids from entry
        // 93 to entry 109 as this group.
        neighbors[constantTable[109]] = new short[constantTable[3]];
        neighbors[constantTable[109]][constantTable[2]] = (short) constantTable[93];
        neighbors[constantTable[109]][constantTable[32]] = (short) constantTable[90];
        neighbors[constantTable[109]][constantTable[1]] = (short) constantTable[108];
        neighbors[constantTable[109]][constantTable[33]] = (short) constantTable[191];
        neighbors[constantTable[110]] = new short[constantTable[32]];
        neighbors[constantTable[110]][constantTable[2]] = (short) constantTable[116];
        neighbors[constantTable[116]] = new short[constantTable[1]];
        neighbors[constantTable[116]][constantTable[2]] = (short) constantTable[110];
        neighbors[constantTable[116]][constantTable[32]] = (short) constantTable[118];
        neighbors[constantTable[118]] = new short[constantTable[1]];
        neighbors[constantTable[118]][constantTable[2]] = (short) constantTable[116];
        neighbors[constantTable[118]][constantTable[32]] = (short) constantTable[111];
        neighbors[constantTable[111]] = new short[constantTable[1]];
        neighbors[constantTable[111]][constantTable[2]] = (short) constantTable[118];
        neighbors[constantTable[111]][constantTable[32]] = (short) constantTable[123];
        neighbors[constantTable[123]] = new short[constantTable[1]];
        neighbors[constantTable[123]][constantTable[2]] = (short) constantTable[111];
        neighbors[constantTable[123]][constantTable[32]] = (short) constantTable[192];
        neighbors[constantTable[192]] = new short[constantTable[1]];
        neighbors[constantTable[192]][constantTable[2]] = (short) constantTable[123];
        neighbors[constantTable[192]][constantTable[32]] = (short) constantTable[193];
        neighbors[constantTable[193]] = new short[constantTable[1]];
        neighbors[constantTable[193]][constantTable[2]] = (short) constantTable[192];
        neighbors[constantTable[193]][constantTable[32]] = (short) constantTable[194];
        neighbors[constantTable[194]] = new short[constantTable[1]];
        neighbors[constantTable[194]][constantTable[2]] = (short) constantTable[193];
        neighbors[constantTable[194]][constantTable[32]] = (short) constantTable[195];
        neighbors[constantTable[195]] = new short[constantTable[1]];
        neighbors[constantTable[195]][constantTable[2]] = (short) constantTable[194];
        neighbors[constantTable[195]][constantTable[32]] = (short) constantTable[196];
        neighbors[constantTable[196]] = new short[constantTable[32]];
        neighbors[constantTable[196]][constantTable[2]] = (short) constantTable[195];
        neighbors[constantTable[174]] = new short[constantTable[2]];
        neighbors[constantTable[139]] = new short[constantTable[2]];
        neighbors[constantTable[197]] = new short[constantTable[2]];
        neighbors[constantTable[198]] = new short[constantTable[2]];
        neighbors[constantTable[199]] = new short[constantTable[2]];
        neighbors[constantTable[200]] = new short[constantTable[2]];
        neighbors[constantTable[201]] = new short[constantTable[2]];
        neighbors[constantTable[202]] = new short[constantTable[2]];
        // The three nodes at entries 156, 157 and 158 each link to the other two, forming a closed
        // triangle reached from the three door nodes.
        neighbors[constantTable[156]] = new short[constantTable[1]];
        neighbors[constantTable[156]][constantTable[2]] = (short) constantTable[157];
        neighbors[constantTable[156]][constantTable[32]] = (short) constantTable[158];
        neighbors[constantTable[157]] = new short[constantTable[1]];
        neighbors[constantTable[157]][constantTable[2]] = (short) constantTable[156];
        neighbors[constantTable[157]][constantTable[32]] = (short) constantTable[158];
        neighbors[constantTable[158]] = new short[constantTable[1]];
        neighbors[constantTable[158]][constantTable[2]] = (short) constantTable[157];
        neighbors[constantTable[158]][constantTable[32]] = (short) constantTable[156];

        tickCount = constantTable[132];
        musicEnabled = constantTable[2] != 0;
        frameWaiting = constantTable[2] != 0;
        // The monitor exists before any method can wait on it, since this runs during class
        // initialisation.
        lock = new Object();

        // One data resource per entry, named by the prefix followed by its index
        levelData = new byte[constantTable[177]][];
        // A missing resource or any read failure is swallowed, leaving that id's entry null, or a
        // partly filled array if only the read failed; loadMap on a null entry then throws outside
        // its IOException catch.
        for (int j = constantTable[2]; j < constantTable[177]; j++) {
            InputStream inputStream = null;
            try {
                // The String class object only serves to reach getResourceAsStream; the name is
                // resourcePrefix followed by the decimal id, so id 12 looks up the prefix with
                // "12" appended.
                inputStream = "".
                        getClass().
                        getResourceAsStream(resourcePrefix.concat(String.valueOf(j)));
                // The array size comes from available(), which is only an estimate by contract; a
                // stream reporting less than its full length is truncated to that many bytes.
                levelData[j] = new byte[inputStream.available()];
                new DataInputStream(inputStream).readFully(levelData[j]);
                // The stream is closed here and again in finally; the second close, or a close on
                // null after a failed open, throws and is swallowed by the inner catch.
                inputStream.close();
            } catch (Exception exception) {
            } finally {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                }
            }
        }
        // Both arrays have entry 6 slots, the bound for the cameraY values reloadActiveImage uses.
        animFrames = new Image[constantTable[6]];
        tileImages = new Image[constantTable[6]];
    }
   private static short[] tileTypes;
   // tile codes of the map, row by row
   public static char[] tiles;
   public static int tileColumns;   // width/height in tiles
   public static int tileRows;
   private static boolean[] flags;
   /**
    * Whole-map picture drawn by buildTileMap and shown by render; each build replaces it rather
    * than clearing it.
    */
   public static Image mapImage;
   // per-tile flag bits, indexed like tiles
   public static int[] tileStates;
   // Always equal to itself, so the checks on it never pass.
   private static int guard;
   /**
    * Set by both waitForSignal forms before waiting and cleared by notifyWaiters, which skips
    * notifyAll while it is unset.
    */
   public static boolean waiting;
   /**
    * render reads slots 0 up to entry 1 minus one, so the array must hold at least that many
    * colours before render draws.
    */
   private static int[] borderColors;
   /**
    * Exit rectangles of the current map in pixels; their order must match the link order in
    * neighbors[currentIndex], since moveToTarget passes a link position to teleportToExit as the
    * exit index.
    */
   public static Vector exits;
   /**
    * Pixel width set by buildTileMap from tileColumns and tileDim; the column limits in
    * findPassableSpot and scanRowsForSpot and the side split in teleportToExit compare against it.
    */
   public static int mapWidth;
   /**
    * viewX and viewY place the overview; render translates to them before drawing and draws the
    * icon relative to them.
    */
   public static int viewX;
   public static int viewY;
   // Table of numeric constants used throughout the class.
   private static int[] constants;

   /**
    * Reads a raw tile code by grid position. Only an index outside the array, or a null tiles,
    * returns the entry-152 fallback: column -1 in row 2 reads index 2 * tileColumns - 1, the last
    * cell of row 1, instead of failing.
    */
   private static int tileAt(int column, int row) {

      try {
         return tiles[row * tileColumns + column];
      } catch (Exception e) {
         return constants[152];
      }
   }

   /**
    * Draws the overview: background and nested borders at the viewport, mapImage scrolled when
    * larger than the view, blinking dots for monsters and other members, dots for the player and
    * markers, then the icon. Nothing is drawn unless the screen width exceeds entry 144.
    */
   public static final void render(ScaledGraphics graphics) {

      if (GameScreen.screenWidth > constants[144]) {
         // moveToOrigin drops earlier translation so the viewport offset below is absolute; the
         // second call at the end leaves later drawing unshifted.
         TrigUtil.moveToOrigin(graphics);
         graphics.translate(viewX + constants[32], viewY + constants[1]);
         graphics.setColor(constants[2]);
         graphics.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
         graphics.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);

         // Draws entry 1 rectangles, one per borderColors slot, outermost first: each pass moves
         // the corner inward by one pixel and shrinks the size by border shifted left by entry 32.
         for (int border = constants[2]; border < constants[1]; ++border) {
            graphics.setColor(borderColors[border]);
            graphics.drawRect(border - constants[1], border - constants[1], viewWidth + constants[1] - (border << constants[32]), viewHeight - (border << constants[32]));
         }

         // The clip is narrower than the view by entry 1 and shorter by entry 33, so the map and
         // dots stay inside the border just drawn.
         graphics.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
         // Scrolling applies only when the image exceeds the view in width or height; a smaller
         // map is drawn at the viewport origin without offset.
         if (ScaledGraphics.getImageWidth(mapImage) > viewWidth || ScaledGraphics.getImageHeight(mapImage) > viewHeight) {
            graphics.translate(-scrollX, -scrollY);
         }

         graphics.drawImage(mapImage, constants[2], constants[2], constants[2]);

         for (int i = constants[2]; i < World.monsters.size(); ++i) {
            Monster m;
            // World positions are divided by entry 0 to land in mapImage coordinates; the player,
            // markers and other members use the same divisor so all dots line up with the picture.
            int posX = (m = (Monster)World.monsters.elementAt(i)).posX / constants[0];
            int posY = m.posY / constants[0];
            // These four clamps pin an off-view monster to the nearest view edge, so it still
            // shows at the border instead of vanishing.
            if (posX < scrollX) {
               posX = scrollX;
            }

            if (posY < scrollY) {
               posY = scrollY;
            }

            if (posX > scrollX + viewWidth) {
               posX = scrollX + viewWidth;
            }

            if (posY > scrollY + viewHeight) {
               posY = scrollY + viewHeight;
            }

            // Monsters blink: they are drawn only while frameCounter modulo entry 27 is below
            // entry 8, so a larger entry 8 keeps them visible for more of each cycle.
            if (GameScreen.frameCounter % constants[27] < constants[8]) {
               graphics.setColor(constants[146]);
               graphics.fillRect(posX - constants[1], posY - constants[1], constants[5], constants[5]);
               // The inner colour depends on kind: entry 147 when kind equals entry 32, entry 148
               // when it equals entry 1, entry 149 otherwise; the larger square in entry 146
               // behind it frames the dot.
               graphics.setColor(m.kind == constants[32] ? constants[147] : (m.kind == constants[1] ? constants[148] : constants[149]));
               graphics.fillRect(posX - constants[32], posY - constants[32], constants[33], constants[33]);
            }
         }

         // The player dot is neither clamped nor blinked, so it is drawn every frame and is cut by
         // the clip when it lies outside the view.
         int playerX = Unit.getInstance().posX / constants[0];
         int playerY = Unit.getInstance().posY / constants[0];
         graphics.setColor(constants[146]);
         graphics.fillRect(playerX - constants[1], playerY - constants[1], constants[5], constants[5]);
         graphics.setColor(constants[150]);
         graphics.fillRect(playerX - constants[32], playerY - constants[32], constants[33], constants[33]);
         if (Notifier.enabled) {
            // Markers come from the lists at currentIndex, and the y list is read with the x
            // list's index, so both lists for a map must hold the same count. The selected marker
            // gets an extra large square behind its small one.
            for (int i = constants[2]; i < Notifier.markerXs[currentIndex].size(); ++i) {
               int markerX = ((Integer)Notifier.markerXs[currentIndex].elementAt(i)).intValue() / constants[0];
               int markerY = ((Integer)Notifier.markerYs[currentIndex].elementAt(i)).intValue() / constants[0];
               if (Notifier.selectedMarker == i) {
                  graphics.setColor(constants[146]);
                  graphics.fillRect(markerX - constants[1], markerY - constants[1], constants[5], constants[5]);
               }

               graphics.setColor(constants[146]);
               graphics.fillRect(markerX - constants[32], markerY - constants[32], constants[33], constants[33]);
            }
         }

         for (int i = constants[2]; i < World.members.size(); ++i) {
            Unit3 other;
            // Members without a location, and the one whose location is the local unit, are
            // skipped so the player is not drawn twice.
            if ((other = (Unit3)World.members.elementAt(i)).location != null && other.location != Unit.getInstance()) {
               int otherX = other.location.posX / constants[0];
               int otherY = other.location.posY / constants[0];
               if (otherX < scrollX) {
                  otherX = scrollX;
               }

               if (otherY < scrollY) {
                  otherY = scrollY;
               }

               if (otherX > scrollX + viewWidth) {
                  otherX = scrollX + viewWidth;
               }

               if (otherY > scrollY + viewHeight) {
                  otherY = scrollY + viewHeight;
               }

               if (GameScreen.frameCounter % constants[27] < constants[8]) {
                  graphics.setColor(constants[146]);
                  graphics.fillRect(otherX - constants[1], otherY - constants[1], constants[5], constants[5]);
                  graphics.setColor(constants[151]);
                  graphics.fillRect(otherX - constants[32], otherY - constants[32], constants[33], constants[33]);
               }
            }
         }

         TrigUtil.moveToOrigin(graphics);
         // The icon is drawn after the translation is reset, so its position is in screen terms
         // next to the viewport.
         if (GameScreen.hasPointerEvents) {
            graphics.drawImage(TileMap.iconImage, viewX - constants[32], viewY, constants[2]);
         }

      }
   }

   /**
    * Moves y off a blocked cell. The cell entry 62 pixels above decides: if it has any bit of
    * entry 172, y is aligned and an upward and then a downward search in 24-pixel steps look for a
    * cell with none of those bits. When nothing is blocked the original y returns unaligned; when
    * the searches find nothing the aligned y returns.
    */
   public static int findOpenY(int x, int y) {

      if ((getTileType(x, y - constants[62]) & constants[172]) != 0) {
         y = alignToTile(y);

         int offset;
         int tileFlags;
         // Upward offsets start at entry 114 and stay below entry 173; a candidate at or above the
         // top edge is skipped, and the y returned lies entry 114 below the open cell found.
         for (offset = constants[114]; offset < constants[173]; offset += 24) {
            tileFlags = getTileType(x, y - offset);
            if (y - offset > 0 && (tileFlags & constants[172]) == 0) {
               y = y - offset + constants[114];
               return y;
            }
         }

         // Downward offsets stay below entry 54 and a candidate must lie above mapHeight2; here
         // the open cell's own y is returned.
         for (offset = constants[114]; offset < constants[54]; offset += 24) {
            tileFlags = getTileType(x, y + offset);
            if (y + offset < mapHeight2 && (tileFlags & constants[172]) == 0) {
               y += offset;
               return y;
            }
         }
      }

      return y;
   }

   /**
    * Membership test over 22 ids: every node of the side branches behind entries 47, 50, 121, 88,
    * 84 and 156, which the three door nodes link to. moveToTarget uses it to choose waitFrame over
    * waitForSignal, and charToTileIndex uses it as a gate.
    */
   public static boolean isSpecialMap(int id) {

      if (id != constants[47] && id != constants[48] && id != constants[49] && id != constants[50]
            && id != constants[115] && id != constants[117] && id != constants[51] && id != constants[121]
            && id != constants[104] && id != constants[105] && id != constants[79] && id != constants[80]
            && id != constants[88] && id != constants[89] && id != constants[53] && id != constants[84]
            && id != constants[85] && id != constants[86] && id != constants[65] && id != constants[156]
            && id != constants[157] && id != constants[158]) {
         return constants[2] != 0;
      }
      return constants[32] != 0;
   }

   /**
    * moveToTarget calls this after starting a hop into a map this class does not list in
    * isSpecialMap; notifyWaiters is what ends the wait early.
    */
   public static void waitForSignal() {

      // waiting is set while the lock is held. The wait ends on notify, after 5000 ms, or on
      // interruption, which is swallowed, so callers cannot tell which ended it.
      synchronized(lock) {
         waiting = constants[32] != 0;
         try {
            lock.wait(5000L);
         } catch (InterruptedException e) {
            ;
         }
      }
   }

   /**
    * render reads all four values; the camera methods read only the size.
    */
   public static void setViewport(int x, int y, int width, int height) {

      viewWidth = width;
      viewHeight = height;
      viewX = x;
      viewY = y;
   }

   /**
    * Moves the unit just inside the map next to exit number index of the current map, then sends a
    * ping. An index outside exits throws ArrayIndexOutOfBoundsException from Vector.elementAt.
    */
   public static void teleportToExit(int index) {

      Rect2 exit;
      int targetX = (exit = (Rect2)exits.elementAt(index)).x;
      int targetY = exit.y;
      // An exit with top 0, or reaching within entry 114 of the bottom, counts as vertical; any
      // other exit counts as a side exit.
      if (exit.y == 0 || exit.bottom >= mapHeight2 - constants[114]) {
         // The split point is mapHeight2 divided by entry 1. An upper exit sends the unit to its
         // centre x, entry 114 below its bottom: an exit from x 32 to 64 with bottom 16 gives x 48
         // and y 16 plus entry 114. An exit crossing the split point takes neither branch and
         // keeps its own corner.
         if (exit.bottom <= mapHeight2 / constants[1]) {
            targetX = (exit.right + exit.x) / constants[1];
            targetY = exit.bottom + constants[114];
         } else if (exit.y >= mapHeight2 / constants[1]) {
            targetX = (exit.right + exit.x) / constants[1] + constants[114];
            targetY = exit.bottom - constants[137];
         }
      } else if (exit.right <= mapWidth / constants[1]) {
         targetX = exit.right + constants[0];
         targetY = exit.bottom;
      } else if (exit.x >= mapWidth / constants[1]) {
         targetX = exit.x - constants[0];
         targetY = exit.bottom;
      }

      // The three ids of the branch behind entry 88 use moveTo; every other map uses teleportTo.
      if (currentIndex == constants[88] || currentIndex == constants[89] || currentIndex == constants[53]) {
         Unit.moveTo(targetX, targetY);
      } else {
         Unit.teleportTo(targetX, targetY);
      }

      Bootstrap.pause(10L);
      MessageSender.getInstance().sendActionPing();
   }

   /**
    * Searches up to entry 5 rows from y, stepping by direction times entry 114 (step 0 is y
    * itself). In each row it tries entry 5 columns: attempts whose remainder by entry 1 is zero go
    * right by attempt times entry 114, the others go left. A column must lie strictly between
    * entry 114 and mapWidth minus entry 114, and the cell must hold every bit of entry 1; the
    * first hit is written to result at positions entry 2 and entry 32.
    */
   private static boolean findPassableSpot(int x, int y, int direction, int[] result) {

      for (int step = constants[2]; step < constants[5]; ++step) {
         int candidateY;
         if ((candidateY = y + direction * step * constants[114]) >= 0 && candidateY < mapHeight2) {
            for (int attempt = constants[2]; attempt < constants[5]; ++attempt) {
               int candidateX;
               if ((candidateX = attempt % constants[1] == 0 ? x + attempt * constants[114] : x - attempt * constants[114]) > constants[114] && candidateX < mapWidth - constants[114] && hasFlag(candidateX, candidateY, constants[1])) {
                  result[constants[2]] = candidateX;
                  result[constants[32]] = candidateY;
                  return constants[32] != 0;
               }
            }
         }
      }

      return constants[2] != 0;
   }

   /**
    * Same as the no-argument form with a caller-chosen limit; moveToTarget passes 1000 ms. A
    * timeout of 0 waits until notified, as Object.wait defines.
    */
   public static void waitForSignal(long timeout) {

      synchronized(lock) {
         waiting = constants[32] != 0;
         try {
            lock.wait(timeout);
         } catch (InterruptedException e) {
            ;
         }
      }
   }

   /**
    * levelData[currentIndex] must exist. The format is one unsigned byte for columns, one for rows, then
    * one byte per tile in row order, so 20 by 15 means 300 tile bytes after the header. An
    * IOException leaves whatever was assigned before it.
    */
   public static void loadMap() {

      // levelData[currentIndex] must not be null: the ByteArrayInputStream constructor reads the
      // array's length, so a null entry throws NullPointerException, which the IOException catch
      // does not cover.
      ByteArrayInputStream stream = new ByteArrayInputStream(levelData[currentIndex]);

      try {
         DataInputStream input;
         // readUnsignedByte yields 0 to 255, so a map has at most 255 tiles in each direction.
         tileColumns = (char)(input = new DataInputStream(stream)).readUnsignedByte();
         tileRows = (char)input.readUnsignedByte();
         // tiles is sized by the bytes left after the header, not by columns times rows: extra
         // bytes stay unread and their slots zero, while too few bytes end in EOFException before
         // the array store, and the catch then keeps the previous map's tileStates.
         tiles = new char[input.available()];

         for (int index = constants[2]; index < tileColumns * tileRows; ++index) {
            tiles[index] = (char)input.readUnsignedByte();
         }

         // A fresh zeroed tileStates matters because buildTileMap only ORs bits in; running
         // buildTileMap twice without loadMap between keeps the first pass's bits.
         tileStates = new int[tiles.length];
      } catch (IOException e) {
         ;
      }
   }

   public static void updateEffects() {

      if (GameScreen.frameCounter % constants[154] == 0) {
         if (currentIndex != 0 && currentIndex > constants[3] && (currentIndex < constants[62] || currentIndex > constants[64]) && (currentIndex < constants[114] || currentIndex > constants[133]) && currentIndex != constants[44] && currentIndex != constants[69] && currentIndex != constants[70] && currentIndex != constants[59] && currentIndex != constants[14] && currentIndex != constants[15] && currentIndex != constants[134] && currentIndex != constants[17] && (currentIndex < constants[18] || currentIndex > constants[21]) && currentIndex != constants[135]) {
            if (currentIndex < constants[60] || currentIndex > constants[39]) {
               if (currentIndex >= constants[136] && currentIndex <= constants[137]) {
                  return;
               }

               if (currentIndex != constants[13]) {
                  if (currentIndex >= constants[138] && currentIndex <= constants[97]) {
                     return;
                  }

                  if (currentIndex != constants[155] && currentIndex != constants[67]) {
                     if (currentIndex != constants[10] && currentIndex != constants[11] && currentIndex != constants[141]) {
                        if (currentIndex == constants[31] && TrigUtil.randomInRange(constants[2], constants[8]) % constants[1] == 0) {
                           return;
                        }

                        return;
                     }

                     return;
                  }

                  return;
               }
            }

            return;
         }
      }

   }
    public static SyncTable meshSyncTable;
    public static int mapHeight2;
    public static byte tileDim;                // tile size in pixels
    private static Object spawnEntity;
    private static int[] numberPool;

    private static int variableSpawnResult;

    /**
     * Builds the level from the loaded tile codes: sets the flag bits in tileStates, then
     * renders mapImage, then queues the level's particle effects. hangman picks which block of
     * tile rules applies. tiles, tileStates, activeTileImage, tileSize, tileDim, tileColumns,
     * tileRows and numberPool must be set first. Both arrays need at least tileColumns * tileRows
     * entries.
     */
    public static void buildTileMap(int hangman) {
        // Pixel extents come from tile counts times tileDim, e.g. 20 tile rows * 16 = 320. Here
        // mapHeight2 holds pixels and tileRows holds tiles.
        mapHeight2 = tileRows * tileDim;
        // mapWidth and mapHeight2 come from tileDim, while hasFlag and getTileType divide by
        // tileSize; the two must agree for the edge checks and the cell lookups to describe the
        // same cells.
        mapWidth = tileColumns * tileDim;
        try {
            // set the flag bits of each tile from its code, depending on the map type
            for (int kirbsMind = numberPool[2]; kirbsMind < tileColumns * tileRows; ++kirbsMind) {
                // A cell whose decimal index is a key in meshSyncTable gets the entry-1 bit
                // whatever its code, so key "44" marks cell 44; a null table skips this.
                if (meshSyncTable != null && meshSyncTable.lookup(String.valueOf(kirbsMind)) != null) {
                    tileStates[kirbsMind] |= numberPool[1];
                }
                // hangman is compared with entries 5, 3, 32, 1 and 33, one block each; a value
                // matching none leaves only the meshSyncTable bits. Inside a block the tests are
                // separate ifs, so one code can collect several bits.
                if (hangman == numberPool[5]) {
                    if (tiles[kirbsMind] == numberPool[6] || tiles[kirbsMind] == numberPool[7] || tiles[kirbsMind] == numberPool[8]
                            || tiles[kirbsMind] == numberPool[9] || tiles[kirbsMind] == numberPool[10] || tiles[kirbsMind] == numberPool[11]
                            || tiles[kirbsMind] == numberPool[12] || tiles[kirbsMind] == numberPool[13] || tiles[kirbsMind] == numberPool[14]
                            || tiles[kirbsMind] == numberPool[15] || tiles[kirbsMind] == numberPool[16] || tiles[kirbsMind] == numberPool[17]
                            || tiles[kirbsMind] == numberPool[18] || tiles[kirbsMind] == numberPool[19] || tiles[kirbsMind] == numberPool[20]
                            || tiles[kirbsMind] == numberPool[21] || tiles[kirbsMind] == numberPool[22] || tiles[kirbsMind] == numberPool[23]
                            || tiles[kirbsMind] == numberPool[24] || tiles[kirbsMind] == numberPool[25] || tiles[kirbsMind] == numberPool[26]) {
                        tileStates[kirbsMind] |= numberPool[1];
                    }
                    if (tiles[kirbsMind] == numberPool[6] || tiles[kirbsMind] == numberPool[24]) {
                        tileStates[kirbsMind] |= numberPool[3];
                    }
                    if (tiles[kirbsMind] == numberPool[7] || tiles[kirbsMind] == numberPool[24]) {
                        tileStates[kirbsMind] |= numberPool[8];
                    }
                    if (tiles[kirbsMind] == numberPool[27] || tiles[kirbsMind] == numberPool[28]) {
                        tileStates[kirbsMind] |= numberPool[29];
                    }
                    if (tiles[kirbsMind] == numberPool[0] || tiles[kirbsMind] == numberPool[30]) {
                        tileStates[kirbsMind] |= numberPool[31];
                    }
                }
                // Block for hangman equal to entry 3: a shorter code list gets entry 1, and entry
                // 41 marks codes entry 30 and 37.
                if (hangman == numberPool[3]) {
                    if (tiles[kirbsMind] == numberPool[32] || tiles[kirbsMind] == numberPool[1] || tiles[kirbsMind] == numberPool[33]
                            || tiles[kirbsMind] == numberPool[3] || tiles[kirbsMind] == numberPool[5] || tiles[kirbsMind] == numberPool[6]
                            || tiles[kirbsMind] == numberPool[34] || tiles[kirbsMind] == numberPool[27] || tiles[kirbsMind] == numberPool[35]
                            || tiles[kirbsMind] == numberPool[36] || tiles[kirbsMind] == numberPool[30] || tiles[kirbsMind] == numberPool[37]
                            || tiles[kirbsMind] == numberPool[38] || tiles[kirbsMind] == numberPool[39] || tiles[kirbsMind] == numberPool[40]
                            || tiles[kirbsMind] == numberPool[10]) {
                        tileStates[kirbsMind] |= numberPool[1];
                    }
                    if (tiles[kirbsMind] == numberPool[34] || tiles[kirbsMind] == numberPool[28]) {
                        tileStates[kirbsMind] |= numberPool[3];
                    }
                    if (tiles[kirbsMind] == numberPool[27] || tiles[kirbsMind] == numberPool[0]) {
                        tileStates[kirbsMind] |= numberPool[8];
                    }
                    if (tiles[kirbsMind] == numberPool[30] || tiles[kirbsMind] == numberPool[37]) {
                        tileStates[kirbsMind] |= numberPool[41];
                    }
                    if (tiles[kirbsMind] == numberPool[42] || tiles[kirbsMind] == numberPool[22]) {
                        tileStates[kirbsMind] |= numberPool[31];
                        if (tiles[kirbsMind] == numberPool[23]) {
                            tileStates[kirbsMind] |= numberPool[43];
                        }
                    }
                }
                // Block for hangman equal to entry 32: besides the entry-1 list it sets entries
                // 43, 62, 29, 65, 3, 8, 31, 68, 41 and 71 from their own code lists.
                if (hangman == numberPool[32]) {
                    // variableSpawnResult is overwritten on every match, so it ends as the code
                    // minus entry 32 of the last matching cell in row order, and keeps its earlier
                    // value when no cell matches.
                    if (tiles[kirbsMind] == numberPool[44]) {
                        variableSpawnResult = tiles[kirbsMind] - numberPool[32];
                    }
                    if (tiles[kirbsMind] == numberPool[32] || tiles[kirbsMind] == numberPool[1] || tiles[kirbsMind] == numberPool[33]
                            || tiles[kirbsMind] == numberPool[3] || tiles[kirbsMind] == numberPool[5] || tiles[kirbsMind] == numberPool[6]
                            || tiles[kirbsMind] == numberPool[7] || tiles[kirbsMind] == numberPool[9] || tiles[kirbsMind] == numberPool[45]
                            || tiles[kirbsMind] == numberPool[46] || tiles[kirbsMind] == numberPool[47] || tiles[kirbsMind] == numberPool[48]
                            || tiles[kirbsMind] == numberPool[49] || tiles[kirbsMind] == numberPool[50] || tiles[kirbsMind] == numberPool[19]
                            || tiles[kirbsMind] == numberPool[20] || tiles[kirbsMind] == numberPool[51] || tiles[kirbsMind] == numberPool[52]
                            || tiles[kirbsMind] == numberPool[53] || tiles[kirbsMind] == numberPool[24] || tiles[kirbsMind] == numberPool[25]
                            || tiles[kirbsMind] == numberPool[54] || tiles[kirbsMind] == numberPool[55]) {
                        tileStates[kirbsMind] |= numberPool[1];
                    }
                    if (tiles[kirbsMind] == numberPool[1] || tiles[kirbsMind] == numberPool[33] || tiles[kirbsMind] == numberPool[3]
                            || tiles[kirbsMind] == numberPool[5] || tiles[kirbsMind] == numberPool[6] || tiles[kirbsMind] == numberPool[56]
                            || tiles[kirbsMind] == numberPool[57] || tiles[kirbsMind] == numberPool[44] || tiles[kirbsMind] == numberPool[58]
                            || tiles[kirbsMind] == numberPool[9] || tiles[kirbsMind] == numberPool[45] || tiles[kirbsMind] == numberPool[59]
                            || tiles[kirbsMind] == numberPool[60] || tiles[kirbsMind] == numberPool[55]) {
                        tileStates[kirbsMind] |= numberPool[43];
                    }
                    if (tiles[kirbsMind] == numberPool[8] || tiles[kirbsMind] == numberPool[34] || tiles[kirbsMind] == numberPool[27]
                            || tiles[kirbsMind] == numberPool[0] || tiles[kirbsMind] == numberPool[30] || tiles[kirbsMind] == numberPool[37]
                            || tiles[kirbsMind] == numberPool[61]) {
                        tileStates[kirbsMind] |= numberPool[62];
                    }
                    if (tiles[kirbsMind] == numberPool[63]) {
                        tileStates[kirbsMind] |= numberPool[29];
                    }
                    if (tiles[kirbsMind] == numberPool[64]) {
                        tileStates[kirbsMind] |= numberPool[65];
                    }
                    if (tiles[kirbsMind] == numberPool[45] || tiles[kirbsMind] == numberPool[59] || tiles[kirbsMind] == numberPool[55]) {
                        tileStates[kirbsMind] |= numberPool[3];
                    }
                    if (tiles[kirbsMind] == numberPool[9] || tiles[kirbsMind] == numberPool[60] || tiles[kirbsMind] == numberPool[55]) {
                        tileStates[kirbsMind] |= numberPool[8];
                    }
                    if (tiles[kirbsMind] == numberPool[66]) {
                        tileStates[kirbsMind] |= numberPool[31];
                        // Reads the tile directly above, one row back in row-major order. Its
                        // flags are already final because the loop walks indices upward, so the
                        // bit is carried down a column of these tiles. A tile in the top row has
                        // no tile above, so the check is skipped.
                        if (kirbsMind >= tileColumns && (tileStates[kirbsMind - tileColumns] & numberPool[43]) == numberPool[43]) {
                            tileStates[kirbsMind] |= numberPool[43];
                        }
                    }
                    if (tiles[kirbsMind] == numberPool[67]) {
                        tileStates[kirbsMind] |= numberPool[68];
                    }
                    if (tiles[kirbsMind] == numberPool[7]) {
                        tileStates[kirbsMind] |= numberPool[41];
                    }
                    if (tiles[kirbsMind] == numberPool[29] || tiles[kirbsMind] == numberPool[69] || tiles[kirbsMind] == numberPool[70]) {
                        tileStates[kirbsMind] |= numberPool[71];
                    }
                }
                // Block for hangman equal to entry 1: it follows the entry-32 block with longer
                // lists, a second code (entry 93) with the carry-down rule, and an extra entry-94
                // bit for codes entry 55 and 86.
                if (hangman == numberPool[1]) {
                    if (tiles[kirbsMind] == numberPool[44] || tiles[kirbsMind] == numberPool[72] || tiles[kirbsMind] == numberPool[73]) {
                        variableSpawnResult = tiles[kirbsMind] - numberPool[32];
                    }
                    if (tiles[kirbsMind] == numberPool[32] || tiles[kirbsMind] == numberPool[1] || tiles[kirbsMind] == numberPool[33]
                            || tiles[kirbsMind] == numberPool[3] || tiles[kirbsMind] == numberPool[5] || tiles[kirbsMind] == numberPool[6]
                            || tiles[kirbsMind] == numberPool[7] || tiles[kirbsMind] == numberPool[9] || tiles[kirbsMind] == numberPool[45]
                            || tiles[kirbsMind] == numberPool[46] || tiles[kirbsMind] == numberPool[55] || tiles[kirbsMind] == numberPool[19]
                            || tiles[kirbsMind] == numberPool[42] || tiles[kirbsMind] == numberPool[22] || tiles[kirbsMind] == numberPool[23]
                            || tiles[kirbsMind] == numberPool[35] || tiles[kirbsMind] == numberPool[74] || tiles[kirbsMind] == numberPool[75]
                            || tiles[kirbsMind] == numberPool[52] || tiles[kirbsMind] == numberPool[76] || tiles[kirbsMind] == numberPool[77]
                            || tiles[kirbsMind] == numberPool[78] || tiles[kirbsMind] == numberPool[72] || tiles[kirbsMind] == numberPool[79]
                            || tiles[kirbsMind] == numberPool[80] || tiles[kirbsMind] == numberPool[81] || tiles[kirbsMind] == numberPool[82]
                            || tiles[kirbsMind] == numberPool[83] || tiles[kirbsMind] == numberPool[53] || tiles[kirbsMind] == numberPool[24]
                            || tiles[kirbsMind] == numberPool[84] || tiles[kirbsMind] == numberPool[85] || tiles[kirbsMind] == numberPool[86]
                            || tiles[kirbsMind] == numberPool[87] || tiles[kirbsMind] == numberPool[26]) {
                        tileStates[kirbsMind] |= numberPool[1];
                    }
                    if (tiles[kirbsMind] == numberPool[32] || tiles[kirbsMind] == numberPool[33] || tiles[kirbsMind] == numberPool[3]
                            || tiles[kirbsMind] == numberPool[5] || tiles[kirbsMind] == numberPool[6] || tiles[kirbsMind] == numberPool[56]
                            || tiles[kirbsMind] == numberPool[57] || tiles[kirbsMind] == numberPool[44] || tiles[kirbsMind] == numberPool[58]
                            || tiles[kirbsMind] == numberPool[9] || tiles[kirbsMind] == numberPool[45] || tiles[kirbsMind] == numberPool[59]
                            || tiles[kirbsMind] == numberPool[60] || tiles[kirbsMind] == numberPool[12] || tiles[kirbsMind] == numberPool[80]
                            || tiles[kirbsMind] == numberPool[73] || tiles[kirbsMind] == numberPool[82] || tiles[kirbsMind] == numberPool[83]
                            || tiles[kirbsMind] == numberPool[88] || tiles[kirbsMind] == numberPool[89] || tiles[kirbsMind] == numberPool[53]
                            || tiles[kirbsMind] == numberPool[86] || tiles[kirbsMind] == numberPool[87] || tiles[kirbsMind] == numberPool[26]) {
                        tileStates[kirbsMind] |= numberPool[43];
                    }
                    if (tiles[kirbsMind] == numberPool[8] || tiles[kirbsMind] == numberPool[34] || tiles[kirbsMind] == numberPool[27]
                            || tiles[kirbsMind] == numberPool[0] || tiles[kirbsMind] == numberPool[30] || tiles[kirbsMind] == numberPool[37]
                            || tiles[kirbsMind] == numberPool[61] || tiles[kirbsMind] == numberPool[90]) {
                        tileStates[kirbsMind] |= numberPool[62];
                    }
                    if (tiles[kirbsMind] == numberPool[63]) {
                        tileStates[kirbsMind] |= numberPool[29];
                    }
                    if (tiles[kirbsMind] == numberPool[64]) {
                        tileStates[kirbsMind] |= numberPool[65];
                    }
                    if (tiles[kirbsMind] == numberPool[55] || tiles[kirbsMind] == numberPool[45] || tiles[kirbsMind] == numberPool[59]
                            || tiles[kirbsMind] == numberPool[86] || tiles[kirbsMind] == numberPool[26] || tiles[kirbsMind] == numberPool[91]) {
                        tileStates[kirbsMind] |= numberPool[3];
                    }
                    if (tiles[kirbsMind] == numberPool[55] || tiles[kirbsMind] == numberPool[9] || tiles[kirbsMind] == numberPool[60]
                            || tiles[kirbsMind] == numberPool[86] || tiles[kirbsMind] == numberPool[87] || tiles[kirbsMind] == numberPool[92]) {
                        tileStates[kirbsMind] |= numberPool[8];
                    }
                    if (tiles[kirbsMind] == numberPool[66]) {
                        tileStates[kirbsMind] |= numberPool[31];
                        // Same carry-down as in the block above: the cell takes entry 43 only when
                        // the cell one row up holds all of its bits.
                        if (kirbsMind >= tileColumns && (tileStates[kirbsMind - tileColumns] & numberPool[43]) == numberPool[43]) {
                            tileStates[kirbsMind] |= numberPool[43];
                        }
                    }
                    if (tiles[kirbsMind] == numberPool[93]) {
                        tileStates[kirbsMind] |= numberPool[31];
                        if (kirbsMind >= tileColumns && (tileStates[kirbsMind - tileColumns] & numberPool[43]) == numberPool[43]) {
                            tileStates[kirbsMind] |= numberPool[43];
                        }
                    }
                    if (tiles[kirbsMind] == numberPool[67]) {
                        tileStates[kirbsMind] |= numberPool[68];
                    }
                    if (tiles[kirbsMind] == numberPool[7]) {
                        tileStates[kirbsMind] |= numberPool[41];
                    }
                    if (tiles[kirbsMind] == numberPool[29] || tiles[kirbsMind] == numberPool[69] || tiles[kirbsMind] == numberPool[70]) {
                        tileStates[kirbsMind] |= numberPool[71];
                    }
                    if (tiles[kirbsMind] == numberPool[55] || tiles[kirbsMind] == numberPool[86]) {
                        tileStates[kirbsMind] |= numberPool[94];
                    }
                }
                // Block for hangman equal to entry 33, the largest rule set, which also sets bits
                // from entries 124, 125, 126, 129, 130 and 131.
                if (hangman == numberPool[33]) {
                    if (tiles[kirbsMind] == numberPool[0] || tiles[kirbsMind] == numberPool[11] || tiles[kirbsMind] == numberPool[95]
                            || tiles[kirbsMind] == numberPool[53] || tiles[kirbsMind] == numberPool[65]) {
                        variableSpawnResult = tiles[kirbsMind] - numberPool[32];
                    }
                    if (tiles[kirbsMind] == numberPool[80] || tiles[kirbsMind] == numberPool[81]) {
                        // Unlike the other spawn matches, these two codes are stored without
                        // subtracting entry 32.
                        variableSpawnResult = tiles[kirbsMind];
                    }
                    if (tiles[kirbsMind] == numberPool[32] || tiles[kirbsMind] == numberPool[1] || tiles[kirbsMind] == numberPool[33]
                            || tiles[kirbsMind] == numberPool[3] || tiles[kirbsMind] == numberPool[5] || tiles[kirbsMind] == numberPool[6]
                            || tiles[kirbsMind] == numberPool[7] || tiles[kirbsMind] == numberPool[28] || tiles[kirbsMind] == numberPool[37]
                            || tiles[kirbsMind] == numberPool[63] || tiles[kirbsMind] == numberPool[38] || tiles[kirbsMind] == numberPool[11]
                            || tiles[kirbsMind] == numberPool[96] || tiles[kirbsMind] == numberPool[97] || tiles[kirbsMind] == numberPool[98]
                            || tiles[kirbsMind] == numberPool[17] || tiles[kirbsMind] == numberPool[99] || tiles[kirbsMind] == numberPool[100]
                            || tiles[kirbsMind] == numberPool[75] || tiles[kirbsMind] == numberPool[101] || tiles[kirbsMind] == numberPool[102]
                            || tiles[kirbsMind] == numberPool[103] || tiles[kirbsMind] == numberPool[47] || tiles[kirbsMind] == numberPool[50]
                            || tiles[kirbsMind] == numberPool[51] || tiles[kirbsMind] == numberPool[52] || tiles[kirbsMind] == numberPool[104]
                            || tiles[kirbsMind] == numberPool[105] || tiles[kirbsMind] == numberPool[73] || tiles[kirbsMind] == numberPool[83]
                            || tiles[kirbsMind] == numberPool[24] || tiles[kirbsMind] == numberPool[25] || tiles[kirbsMind] == numberPool[106]
                            || tiles[kirbsMind] == numberPool[84] || tiles[kirbsMind] == numberPool[85] || tiles[kirbsMind] == numberPool[87]
                            || tiles[kirbsMind] == numberPool[26] || tiles[kirbsMind] == numberPool[91] || tiles[kirbsMind] == numberPool[107]
                            || tiles[kirbsMind] == numberPool[108] || tiles[kirbsMind] == numberPool[109] || tiles[kirbsMind] == numberPool[110]
                            || tiles[kirbsMind] == numberPool[111]) {
                        tileStates[kirbsMind] |= numberPool[1];
                    }
                    if (tiles[kirbsMind] == numberPool[112] || tiles[kirbsMind] == numberPool[53] || tiles[kirbsMind] == numberPool[113]
                            || tiles[kirbsMind] == numberPool[39] || tiles[kirbsMind] == numberPool[0] || tiles[kirbsMind] == numberPool[4]
                            || tiles[kirbsMind] == numberPool[62] || tiles[kirbsMind] == numberPool[40] || tiles[kirbsMind] == numberPool[27]
                            || tiles[kirbsMind] == numberPool[34]) {
                        tileStates[kirbsMind] |= numberPool[43];
                    }
                    if (tiles[kirbsMind] == numberPool[58]) {
                        tileStates[kirbsMind] |= numberPool[29];
                    }
                    if (tiles[kirbsMind] == numberPool[114]) {
                        tileStates[kirbsMind] |= numberPool[65];
                    }
                    if (tiles[kirbsMind] == numberPool[6] || tiles[kirbsMind] == numberPool[4] || tiles[kirbsMind] == numberPool[11]
                            || tiles[kirbsMind] == numberPool[115] || tiles[kirbsMind] == numberPool[51] || tiles[kirbsMind] == numberPool[104]
                            || tiles[kirbsMind] == numberPool[73] || tiles[kirbsMind] == numberPool[113] || tiles[kirbsMind] == numberPool[84]
                            || tiles[kirbsMind] == numberPool[109] || tiles[kirbsMind] == numberPool[116]) {
                        tileStates[kirbsMind] |= numberPool[3];
                    }
                    if (tiles[kirbsMind] == numberPool[7] || tiles[kirbsMind] == numberPool[62] || tiles[kirbsMind] == numberPool[11]
                            || tiles[kirbsMind] == numberPool[117] || tiles[kirbsMind] == numberPool[52] || tiles[kirbsMind] == numberPool[105]
                            || tiles[kirbsMind] == numberPool[73] || tiles[kirbsMind] == numberPool[112] || tiles[kirbsMind] == numberPool[85]
                            || tiles[kirbsMind] == numberPool[110] || tiles[kirbsMind] == numberPool[118]) {
                        tileStates[kirbsMind] |= numberPool[8];
                    }
                    if (tiles[kirbsMind] == numberPool[119]) {
                        tileStates[kirbsMind] |= numberPool[31];
                        if (kirbsMind >= tileColumns && (tileStates[kirbsMind - tileColumns] & numberPool[43]) == numberPool[43]) {
                            tileStates[kirbsMind] |= numberPool[43];
                        }
                    }
                    if (tiles[kirbsMind] == numberPool[70]) {
                        tileStates[kirbsMind] |= numberPool[68];
                    }
                    if (tiles[kirbsMind] == numberPool[63]) {
                        tileStates[kirbsMind] |= numberPool[41];
                    }
                    if (tiles[kirbsMind] == numberPool[69] || tiles[kirbsMind] == numberPool[72] || tiles[kirbsMind] == numberPool[120]
                            || tiles[kirbsMind] == numberPool[121] || tiles[kirbsMind] == numberPool[122] || tiles[kirbsMind] == numberPool[69]) {
                        tileStates[kirbsMind] |= numberPool[71];
                    }
                    if (tiles[kirbsMind] == numberPool[11] || tiles[kirbsMind] == numberPool[73] || tiles[kirbsMind] == numberPool[17]) {
                        tileStates[kirbsMind] |= numberPool[94];
                    }
                    if (tiles[kirbsMind] == numberPool[74] || tiles[kirbsMind] == numberPool[81] || tiles[kirbsMind] == numberPool[123]) {
                        tileStates[kirbsMind] |= numberPool[124];
                    }
                    if (tiles[kirbsMind] == numberPool[83]) {
                        tileStates[kirbsMind] |= numberPool[125];
                    }
                    if (tiles[kirbsMind] == numberPool[111]) {
                        tileStates[kirbsMind] |= numberPool[126];
                    }
                    if (tiles[kirbsMind] == numberPool[127] || tiles[kirbsMind] == numberPool[128]) {
                        tileStates[kirbsMind] |= numberPool[129];
                    }
                    if (tiles[kirbsMind] == numberPool[81]) {
                        tileStates[kirbsMind] |= numberPool[130];
                    }
                    if (tiles[kirbsMind] == numberPool[123]) {
                        tileStates[kirbsMind] |= numberPool[131];
                    }
                }
            }

            // The image is created at a size multiplied by ScaledGraphics.scale, while the fill
            // and the tile draws below hand unscaled tile coordinates to the ScaledGraphics
            // wrapper.
            mapImage = Image.createImage(
                tileColumns * tileSize * ScaledGraphics.scale,
                tileRows * tileSize * ScaledGraphics.scale);
            ScaledGraphics cb;
            (cb = new ScaledGraphics(mapImage.getGraphics())).setColor(numberPool[2]);
            // The fill with colour entry 2 covers the whole map first, so cells left unpainted
            // below show that colour.
            cb.fillRect(numberPool[2], numberPool[2], tileColumns * tileSize, tileRows * tileSize);
            // draw every tile except the empty one
            for (int Qwerty_wrap_around_silly = numberPool[2]; Qwerty_wrap_around_silly < tileColumns; ++Qwerty_wrap_around_silly) {
                for (int index = numberPool[2]; index < tileRows; ++index) {
                    int tileIndex;
                    // Subtracting entry 32 turns a stored code into a row of activeTileImage read
                    // at source y row times tileSize; a code giving entry 132 is left unpainted.
                    if ((tileIndex = tiles[index * tileColumns + Qwerty_wrap_around_silly] - numberPool[32]) != numberPool[132]) {
                        cb.drawRegion(activeTileImage, numberPool[2], tileIndex * tileSize, tileSize, tileSize, numberPool[2],
                            Qwerty_wrap_around_silly * tileSize, index * tileSize, numberPool[2]);
                    }
                }
            }
            // With isNoTouch set the map image is already complete and only the particle effects
            // are skipped.
            if (GameScreen.isNoTouch) {
                return;
            }
            // level-dependent particle effects
            if (currentIndex == 0 || currentIndex <= numberPool[3] || currentIndex >= numberPool[62] && currentIndex <= numberPool[64]
                    || currentIndex >= numberPool[114] && currentIndex <= numberPool[133] || currentIndex == numberPool[44]
                    || currentIndex == numberPool[69] || currentIndex == numberPool[70] || currentIndex == numberPool[59] || currentIndex == numberPool[14]
                    || currentIndex == numberPool[15] || currentIndex == numberPool[134] || currentIndex == numberPool[17]
                    || currentIndex >= numberPool[18] && currentIndex <= numberPool[21] || currentIndex == numberPool[135]) {
                // Maps in the listed id set queue one ParticleEffect built from entries 32, 32 and
                // 27.
                Scheduler.idleQueue.addElement(new ParticleEffect((byte) numberPool[32], numberPool[32] != 0, numberPool[27]));
            }
            // Only maps in the ranges entry 60 to 39, 136 to 137 or 138 to 97, or equal to entry
            // 13, go on to queue a second effect whose last argument is random between entries 139
            // and 140; a map can get both effects.
            if ((currentIndex < numberPool[60] || currentIndex > numberPool[39]) && (currentIndex < numberPool[136] || currentIndex > numberPool[137])
                    && currentIndex != numberPool[13] && (currentIndex < numberPool[138] || currentIndex > numberPool[97])) {
                return;
            }
            Scheduler.idleQueue.addElement(
                new ParticleEffect((byte) numberPool[33], numberPool[32] != 0, TrigUtil.randomInRange(numberPool[139], numberPool[140])));
        } catch (Exception e) {
            // Any exception in the flag pass, image creation or drawing ends up here. By then
            // tileStates may be partly set and mapImage partly drawn or still the previous
            // image.
            GameMidlet.instance.onError();
        }
    }
    private static String imagePrefix;
    /**
     * images and altImages are filled by loadImages from slot 1 upward.
     */
    private static Image[] images;
    private static Image[] altImages;
    public static SyncTable mainTable;
    /**
     * The target id of the latest moveToTarget call, set whether or not a route is found.
     */
    public static int selectedLevel;
    public static byte mapMode;
    /**
     * Set while moveToTarget walks a route; clearing it from another thread stops the walk before
     * its next hop.
     */
    public static boolean followingRoute;
    private static String altImagePrefix;
    private static Object waitLock;

    /**
     * Pixel coordinates become a row-major cell index. With tileSize 8 and tileColumns 20, x 35
     * and y 17 give column 4, row 2, index 44. There is no bounds check, so a point outside the
     * map throws ArrayIndexOutOfBoundsException.
     */
    public static final void clearTileFlag(int x, int y, int flag) {
        TileMap.tileStates[(y /= TileMap.tileSize) * TileMap.tileColumns + (x /= TileMap.tileSize)] &= constantTable[153];
    }

    /**
     * Same cell lookup as clearTileFlag, so an out-of-map point throws here too; the entry-143 bit
     * it ORs in is what drawMap checks to draw the cell shifted down.
     */
    public static final void setTileFlag(int x, int y, int flag) {
        TileMap.tileStates[(y /= TileMap.tileSize) * TileMap.tileColumns + (x /= TileMap.tileSize)] |= constantTable[143];
    }

    /**
     * Finds an open cell, one holding every bit of entry 1, near a point in stages and stops at
     * the first hit: the aligned point itself, rows one way then the other via findPassableSpot,
     * then column scans starting one step above via scanRowsForSpot. Only y is aligned, and result
     * is written only on success.
     */
    public static boolean findNearestOpen(int x, int y, int[] result) {
        y = TileMap.alignToTile(y);
        if (TileMap.hasFlag(x, y, constantTable[1])) {
            result[constantTable[2]] = x;
            result[constantTable[32]] = y;
            return constantTable[32] != 0;
        }
        if (findPassableSpot(x, y, constantTable[32], result)) {
            return constantTable[32] != 0;
        }
        if (findPassableSpot(x, y, constantTable[132], result)) {
            return constantTable[32] != 0;
        }
        if (scanRowsForSpot(x, y - constantTable[114], constantTable[132], result)) {
            return constantTable[32] != 0;
        }
        if (scanRowsForSpot(x, y - constantTable[114], constantTable[32], result)) {
            return constantTable[32] != 0;
        }
        return constantTable[2] != 0;
    }

    /**
     * Walks rows downward from y in steps of table entry 114. In each row it walks columns away
     * from x in the given direction. Rows outside 0 to mapHeight2 are skipped. Columns must stay
     * more than one step inside both map edges. Only the first open cell found is written to
     * result.
     */
    private static boolean scanRowsForSpot(int x, int y, int horizontal, int[] result) {
        for (int i = constantTable[2]; i < constantTable[33]; i++) {
            int yi;
            if ((yi = y + i * constantTable[114]) >= 0 && yi < TileMap.mapHeight2) {
                // j starts at 0, so x itself is tested first in each row before the scan moves
                // sideways in one direction only, unlike the alternating scan in findPassableSpot.
                for (int j = constantTable[2]; j < constantTable[5]; j++) {
                    int xi;
                    if ((xi = x + horizontal * j * constantTable[114]) > constantTable[114]
                            && xi < TileMap.mapWidth - constantTable[114]
                            && TileMap.hasFlag(xi, yi, constantTable[1])) {
                        result[constantTable[2]] = xi;
                        result[constantTable[32]] = yi;
                        return constantTable[32] != 0;
                    }
                }
            }
        }
        return constantTable[2] != 0;
    }

    /**
     * The three ids are the hub nodes whose link lists mirror each other in neighbors; the route
     * search treats a hop between two of them as a door hop with its own level rule and encoding.
     */
    public static boolean isDoorTile(int tile) {
        if (tile == constantTable[32] || tile == constantTable[133] || tile == constantTable[100]) {
            return constantTable[32] != 0;
        }
        return constantTable[2] != 0;
    }

    /**
     * Plans a route from currentIndex to targetIndex with a shortest-path search over neighbors
     * plus a few extra edges, then walks it hop by hop, waiting for the map to change after each
     * one. It blocks the caller for the whole walk and reports success only if currentIndex ends
     * at the target; no route, a missing link, a failed special hop or any exception ends it
     * without success.
     */
    public static boolean moveToTarget(int targetIndex) {
        short startIndex = TileMap.currentIndex;
        TileMap.selectedLevel = targetIndex;
        short start = startIndex;
        SyncVector route;
        // Both ids must index neighbors; a start with an empty link list also gets no route.
        if (startIndex >= 0 && startIndex < TileMap.neighbors.length && targetIndex >= 0
                && targetIndex < TileMap.neighbors.length) {
            if (TileMap.neighbors[startIndex].length > 0) {
                // record.bottom acts as one more node that any door node can reach; a null record
                // disables that edge.
                RecordBounds record = Unit.findById(constantTable[2]);
                // Each search resets every node to unsettled with distance and predecessor set to
                // the entry-132 marker; only the start then gets distance entry 2.
                for (int n = constantTable[2]; n < TileMap.visible.length; n++) {
                    TileMap.visible[n] = constantTable[32] != 0;
                    TileMap.distances[n] = constantTable[132];
                    TileMap.prevStep[n] = (short) constantTable[132];
                }
                TileMap.distances[startIndex] = constantTable[2];
                // Shortest-path search over the node graph; the path is built back from the target once it is settled.
                while (true) {
                    // Once the target is settled its predecessor chain is final, so the route is
                    // read backward from it.
                    if (!TileMap.visible[targetIndex]) {
                        SyncVector target = new SyncVector();
                        target.addElement(targetIndex);
                        // The walk follows raw prevStep values; only the copies pushed into target
                        // carry extra bits, so encoding never disturbs the walk itself.
                        for (int current = targetIndex; current != start; current = TileMap.prevStep[current]) {
                            int previousIndex;
                            // A hop between two different trigger nodes, other than into entry
                            // 109, packs the destination's table value into the bits at shift
                            // entry 56, masked by entry 161, with flags 159 and 160; the follower
                            // later hands any negative source value to World.travelTo, unpacking
                            // fields at shifts 114, 56 and 62.
                            if (TileMap.isTriggerTile(previousIndex = TileMap.prevStep[current])) {
                                if (TileMap.isTriggerTile(current) && current != constantTable[109]) {
                                    int value = constantTable[32];
                                    if (current == constantTable[27]) {
                                        value = constantTable[32];
                                    } else if (current == constantTable[63]) {
                                        value = constantTable[1];
                                    } else if (current == constantTable[44]) {
                                        value = constantTable[33];
                                    } else if (current == constantTable[29]) {
                                        value = constantTable[3];
                                    } else if (current == constantTable[59]) {
                                        value = constantTable[5];
                                    } else if (current == constantTable[38]) {
                                        value = constantTable[6];
                                    } else if (current == constantTable[137]) {
                                        value = constantTable[7];
                                    }
                                    previousIndex = previousIndex | constantTable[159] | constantTable[160]
                                            | value << constantTable[56] & constantTable[161];
                                } else if (current == constantTable[110]) {
                                    previousIndex = previousIndex | constantTable[159] | constantTable[162] | constantTable[163];
                                }
                            } else if (TileMap.isDoorTile(previousIndex)) {
                                // From a door node: a hop to another door packs the destination's
                                // door value, a hop to record.bottom packs World.areaIndex, and
                                // the remaining destinations go through the switch below.
                                if (TileMap.isDoorTile(current)) {
                                    int value = constantTable[2];
                                    if (current == constantTable[32]) {
                                        value = constantTable[2];
                                    } else if (current == constantTable[133]) {
                                        value = constantTable[32];
                                    } else if (current == constantTable[100]) {
                                        value = constantTable[1];
                                    }
                                    previousIndex = previousIndex | constantTable[159] | constantTable[164]
                                            | value << constantTable[56] & constantTable[161];
                                } else if (record != null && current == record.bottom) {
                                    previousIndex = previousIndex | constantTable[159] | constantTable[165]
                                            | World.areaIndex << constantTable[56] & constantTable[161] | constantTable[166];
                                } else {
                                    // The case labels are literal ids, not table entries; any
                                    // other destination leaves the step unencoded, so the follower
                                    // treats it as an ordinary exit hop.
                                    switch (current) {
                                        case 80:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[167] | constantTable[125];
                                            break;
                                        case 91:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[125];
                                            break;
                                        case 94:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[129];
                                            break;
                                        case 98:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[165]
                                                    | World.areaIndex + constantTable[1] << constantTable[56] & constantTable[161];
                                            break;
                                        case 104:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[165]
                                                    | World.areaIndex + constantTable[1] << constantTable[56] & constantTable[161]
                                                    | constantTable[125];
                                            break;
                                        case 105:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[166];
                                            break;
                                        case 113:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[165]
                                                    | World.areaIndex + constantTable[33] << constantTable[56] & constantTable[161];
                                            break;
                                        case 114:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[130];
                                            break;
                                        case 125:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[168];
                                            break;
                                        case 139:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[162] | constantTable[163];
                                            break;
                                        case 157:
                                            previousIndex = previousIndex | constantTable[159] | constantTable[163] | constantTable[169];
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            target.addElement(previousIndex);
                        }
                        // target runs from the target back to the start; reversing gives
                        // start-first order, so each adjacent pair in the follower is one hop.
                        SyncVector reversed = new SyncVector();
                        for (int n = target.size() - constantTable[32]; n >= 0; n--) {
                            reversed.addElement(target.elementAt(n));
                        }
                        route = reversed;
                        break;
                    }
                    // Picks the unsettled node with the smallest known distance by scanning every
                    // node, one full pass per round; ties keep the lowest id because only a
                    // strictly smaller distance replaces the pick.
                    int best = constantTable[132];
                    int nearest = constantTable[132];
                    for (int n = constantTable[2]; n < TileMap.neighbors.length; n++) {
                        if (TileMap.visible[n] && TileMap.distances[n] != constantTable[132]
                                && (TileMap.distances[n] < best || best == constantTable[132])) {
                            best = TileMap.distances[n];
                            nearest = (short) n;
                        }
                    }
                    // No unsettled node with a known distance remains, so the target cannot be
                    // reached.
                    if (nearest == constantTable[132]) {
                        route = null;
                        break;
                    }
                    TileMap.visible[nearest] = constantTable[2] != 0;
                    // fromDoor enables the door-to-door level rule and the extra edges further
                    // down.
                    boolean fromDoor = TileMap.isDoorTile(nearest);
                    short[] links = TileMap.neighbors[nearest];
                    for (int n = constantTable[2]; n < links.length; n++) {
                        short next = links[n];
                        // Settled links are skipped because their distance is already final.
                        if (TileMap.visible[next]) {
                            int allowed;
                            // With levelGated set, some destinations need a minimum unit level:
                            // door ids below entry 6, entries 27, 29 and 137 below entry 63, entry
                            // 59 below entry 170, entry 38 below entry 69, entry 63 below entry 59
                            // and entry 7 below entry 4. A blocked link is just not relaxed.
                            if (Unit.getInstance().levelGated) {
                                int level = Unit.getInstance().level;
                                if ((next == constantTable[32] || next == constantTable[133] || next == constantTable[100])
                                        && level < constantTable[6]) {
                                    allowed = constantTable[2];
                                } else if ((next == constantTable[27] || next == constantTable[29] || next == constantTable[137])
                                        && level < constantTable[63]) {
                                    allowed = constantTable[2];
                                } else if (next == constantTable[59] && level < constantTable[170]) {
                                    allowed = constantTable[2];
                                } else if (next == constantTable[38] && level < constantTable[69]) {
                                    allowed = constantTable[2];
                                } else if (next == constantTable[63] && level < constantTable[59]) {
                                    allowed = constantTable[2];
                                } else if (next == constantTable[7] && level < constantTable[4]) {
                                    allowed = constantTable[2];
                                } else {
                                    allowed = constantTable[32];
                                }
                            } else {
                                allowed = constantTable[32];
                            }
                            // A door-to-door hop also needs level at least entry 34, whether or
                            // not gating is on. A link lowers the neighbour's distance only if it
                            // was unset or larger than this node's plus entry 32, and then makes
                            // this node its predecessor.
                            if (allowed != 0 && (!fromDoor || !TileMap.isDoorTile(next) || Unit.getInstance().level >= constantTable[34])
                                    && (TileMap.distances[next] == constantTable[132]
                                            || TileMap.distances[next] > TileMap.distances[nearest] + constantTable[32])) {
                                TileMap.distances[next] = TileMap.distances[nearest] + constantTable[32];
                                TileMap.prevStep[next] = (short) nearest;
                            }
                        }
                    }
                    // Extra edge from any door node to record.bottom, which is not in neighbors;
                    // it still requires that node to be unsettled.
                    if (fromDoor && record != null && TileMap.visible[record.bottom]
                            && (TileMap.distances[record.bottom] == constantTable[132]
                                    || TileMap.distances[record.bottom] > TileMap.distances[nearest] + constantTable[32])) {
                        TileMap.distances[record.bottom] = TileMap.distances[nearest] + constantTable[32];
                        TileMap.prevStep[record.bottom] = (short) nearest;
                    }
                    if (fromDoor) {
                        // Extra edge from any door node to one of two exit nodes, chosen by
                        // World.useAlternateExit.
                        short exit = (short) (World.useAlternateExit ? constantTable[52] : constantTable[120]);
                        if (TileMap.distances[exit] == constantTable[132]
                                || TileMap.distances[exit] > TileMap.distances[nearest] + constantTable[32]) {
                            TileMap.distances[exit] = TileMap.distances[nearest] + constantTable[32];
                            TileMap.prevStep[exit] = (short) nearest;
                        }
                    }
                    // With Unit.shortcutEnabled, each settled node also offers an edge to entry
                    // 109.
                    if (Unit.shortcutEnabled && (TileMap.distances[constantTable[109]] == constantTable[132]
                            || TileMap.distances[constantTable[109]] > TileMap.distances[nearest] + constantTable[32])) {
                        TileMap.distances[constantTable[109]] = TileMap.distances[nearest] + constantTable[32];
                        TileMap.prevStep[constantTable[109]] = (short) nearest;
                    }
                }
            } else {
                route = null;
            }
        } else {
            route = null;
        }
        SyncVector path = route;
        if (route == null) {
            return constantTable[2] != 0;
        }
        TileMap.followingRoute = constantTable[32] != 0;
        try {
            int next = TileMap.currentIndex;
            // A hop starts only while currentIndex still equals the previous hop's destination; if
            // the map changed some other way the loop stops and the final check decides the
            // result.
            for (int step = constantTable[32]; step < path.size() && TileMap.followingRoute && next == TileMap.currentIndex; step++) {
                int from = (Integer) path.elementAt(step - constantTable[32]);
                // The destination is masked with entry 149 to drop encoded bits; the source keeps
                // them, and a negative source is a hop carried out by World.travelTo with three
                // fields unpacked from it.
                next = ((Integer) path.elementAt(step)).intValue() & constantTable[149];
                int moved = constantTable[2];
                int segment = constantTable[132];
                if (from < 0) {
                    World.travelTo(from >> constantTable[114] & constantTable[86],
                            from >> constantTable[56] & constantTable[4],
                            from >> constantTable[62] & constantTable[4]);
                } else if (from >= constantTable[93] && from <= constantTable[109] || next != constantTable[109]) {
                    // From ids 0, entry 13 and entry 19 the hop rides the first animated tile
                    // instead of an exit: the unit is teleported to it, takes it as body, and
                    // three messages name its type. An empty animatedTiles throws and ends the
                    // walk through the catch.
                    if (from != 0 && from != constantTable[13] && from != constantTable[19]) {
                        int found = constantTable[132];
                        // found is the position of next in from's link list, which doubles as the
                        // exit index; a destination not linked from the source ends the walk.
                        for (int n = constantTable[2]; n < TileMap.neighbors[from].length; n++) {
                            if (TileMap.neighbors[from][n] == next) {
                                found = n;
                                break;
                            }
                        }
                        if (found == constantTable[132]) {
                            return constantTable[2] != 0;
                        }
                        moved = constantTable[32];
                        segment = found;
                        TileMap.teleportToExit(found);
                    } else {
                        AnimatedTile tile;
                        if ((tile = (AnimatedTile) World.animatedTiles.elementAt(constantTable[2])) != null
                                && tile.state != constantTable[4]) {
                            Unit.teleportTo(tile.posX, tile.posY);
                            Unit.getInstance().body = tile;
                            MessageSender.getInstance().sendIntS(tile.type.id);
                            MessageSender.getInstance().sendBytesA((byte) constantTable[2], tile.type.id, constantTable[2], constantTable[2]);
                            MessageSender.getInstance().sendBytesF(tile.type.id, constantTable[2], constantTable[2]);
                        }
                    }
                } else {
                    // Reaching entry 109 from outside its group needs no pending actions and a
                    // Notifier unit for entry 171. Without that unit, autoRespawn with health at
                    // least entry 27 runs processSpecialObjects and waits up to a second, and the
                    // walk ends either way.
                    if (Unit.getInstance().pendingCount > 0) {
                        return constantTable[2] != 0;
                    }
                    Record entry;
                    if ((entry = Notifier.getUnit(constantTable[171])) == null) {
                        if (Unit.autoRespawn && Unit.getInstance().health >= constantTable[27]) {
                            Bootstrap.processSpecialObjects();
                            TileMap.waitForSignal(1000L);
                            return constantTable[2] != 0;
                        }
                        return constantTable[2] != 0;
                    }
                    // The hop into entry 109 is requested by sending the unit's depth.
                    MessageSender.getInstance().sendByteO(entry.depth);
                }
                // startTime lets the pacing below subtract the time spent moving.
                long startTime = System.currentTimeMillis();
                if (TileMap.currentIndex != next) {
                    boolean actionKey;
                    // Maps accepted by isSpecialMap wait on waitFrame, capped at 2 s; others wait
                    // on waitForSignal, capped at 5 s.
                    if (actionKey = TileMap.isSpecialMap(next)) {
                        TileMap.waitFrame();
                    } else {
                        TileMap.waitForSignal();
                    }
                    // Only exit hops are retried: up to entry 1 times after 1 s each for maps
                    // accepted by isSpecialMap, or entry 5 times after 3 s each for the rest,
                    // re-triggering the same exit and waiting again.
                    if (moved != 0) {
                        int attempts = constantTable[2];
                        int maxAttempts = actionKey ? constantTable[1] : constantTable[5];
                        while (TileMap.currentIndex != next && attempts < maxAttempts) {
                            attempts++;
                            int frame = GameScreen.frameSeq;
                            Thread.sleep(actionKey ? 1000L : 3000L);
                            TileMap.teleportToExit(segment);
                            if (actionKey) {
                                TileMap.waitFrame();
                                continue;
                            }
                            TileMap.waitForSignal();
                        }
                    }
                    // Pads each hop to at least Notifier.stepDelay ms: with stepDelay 800 and 300
                    // ms already spent it sleeps 500, and a hop that took longer gets no sleep.
                    if (TileMap.currentIndex == next) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        long remaining;
                        if ((remaining = Notifier.stepDelay - elapsed) > 0L) {
                            Thread.sleep(remaining);
                        }
                    }
                } else {
                    // When the map had already changed before the wait, a fixed 100 ms pause
                    // replaces waiting.
                    Thread.sleep(100L);
                }
            }
        } catch (Exception e) {
            // Any exception, such as an interrupted sleep or a cast failure on a route element,
            // ends the walk without success.
            return constantTable[2] != 0;
        }
        TileMap.followingRoute = constantTable[2] != 0;
        // Success is judged by where the unit ended, not by whether every hop ran.
        if (TileMap.currentIndex == targetIndex) {
            return constantTable[32] != 0;
        }
        return constantTable[2] != 0;
    }

    public static void loadImages() {
        for (int n = constantTable[32]; n < TileMap.images.length; n++) {
            // Names are the prefix, the decimal slot number and imageSuffix, so slot 3 loads
            // prefix plus "3" plus the suffix; slot 0 of both arrays is left as it was.
            TileMap.images[n] = GameScreen.loadImage(new StringBuilder(TileMap.imagePrefix).append(n).append(TileMap.imageSuffix).toString());
            TileMap.altImages[n] = GameScreen.loadImage(new StringBuilder(TileMap.altImagePrefix).append(n).append(TileMap.imageSuffix).toString());
        }
    }

    public static void notifyWaiters() {
        // The flag is cleared before waking, so repeated calls do nothing until a waiter sets it
        // again. notifyAll must run while holding lock's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (TileMap.lock) {
            if (TileMap.waiting) {
                TileMap.waiting = constantTable[2] != 0;
                TileMap.lock.notifyAll();
                return;
            }
        }
    }
    private static String tileSetPath;
    private static String levelFilePath;
    // tile graphics, stacked vertically, one tile per row
    private static Image activeTileImage;
    private static Image altTileImage;
    private static short[] tileValues;
    private static String stringKeyE;
    /**
     * pageIndex and cameraTargetY are the camera goal that updateCameraTarget sets and
     * updateScroll eases toward.
     */
    private static int pageIndex;
    private static int cameraTargetY;
    /**
     * Glyph drawn by renderLayers for bottom-row cells with entry-1 or entry-31 bits; it is set
     * only on map entry 31 and otherwise keeps its last value, initially 0.
     */
    private static int fallbackTile;
    private static Image layerImageB;
    private static int sentinel;
    private static String mapFilePath;
    private static String constantData;
    private static String dataFilePath;

    /** 解码资源名字符串 */
    private static void initStrings() {
        // constantData is assigned here and parsed by initConstants, which the static initializer
        // calls right after this method.
        TileMap.shadowPath = decodeString(new byte[]{});
        TileMap.edgePath = decodeString(new byte[]{});
        TileMap.overlayPath = decodeString(new byte[]{});
        TileMap.stringKeyE = decodeString(new byte[]{});
        TileMap.layerPath = decodeString(new byte[]{});
        TileMap.mapFilePath = decodeString(new byte[]{});
        TileMap.tileSetPath = decodeString(new byte[]{});
        TileMap.levelFilePath = decodeString(new byte[]{});
        TileMap.dataFilePath = decodeString(new byte[]{});
        TileMap.constantData = decodeString(new byte[]{});
    }

    /** 根据玩家位置计算镜头目标坐标，并限制在地图范围内 */
    public static void updateCameraTarget() {
        // Player pixel position divided by entry 0 gives the raw target. Horizontally it is
        // centred by subtracting viewWidth divided by entry 1, set to 0 near the left edge, and
        // set to the far limit once past it.
        TileMap.pageIndex = Unit.getInstance().posX / TileMap.constantTable[0];
        TileMap.cameraTargetY = Unit.getInstance().posY / TileMap.constantTable[0];
        if (TileMap.pageIndex > TileMap.tileColumns * TileMap.mapRowCount - TileMap.viewWidth / TileMap.constantTable[1]) {
            TileMap.pageIndex = TileMap.tileColumns * TileMap.mapRowCount - TileMap.viewWidth;
        } else if (TileMap.pageIndex < TileMap.viewWidth / TileMap.constantTable[1]) {
            TileMap.pageIndex = TileMap.constantTable[2];
        } else {
            TileMap.pageIndex -= TileMap.viewWidth / TileMap.constantTable[1];
        }
        // Vertically the target is centred, floored at 0, then capped at tileRows times
        // mapRowCount minus viewHeight: with a half view of 50 and a cap of 100, a raw 30 becomes
        // 0, 130 becomes 80 and 180 becomes 100.
        if (TileMap.cameraTargetY < TileMap.viewHeight / TileMap.constantTable[1]) {
            TileMap.cameraTargetY = TileMap.constantTable[2];
        } else {
            TileMap.cameraTargetY -= TileMap.viewHeight / TileMap.constantTable[1];
        }
        if (TileMap.cameraTargetY > TileMap.tileRows * TileMap.mapRowCount - TileMap.viewHeight) {
            TileMap.cameraTargetY = TileMap.tileRows * TileMap.mapRowCount - TileMap.viewHeight;
        }
    }

    /** 从流中读取关卡数据，数组不够时扩容 */
    public static void loadLevelData(int index, InputStream stream) {
        try {
            // When index is past the end the store grows to index plus entry 27 slots, so a few
            // more ids can follow without regrowing; existing entries are copied across.
            if (TileMap.levelData.length <= index) {
                byte[][] grown = new byte[index + TileMap.constantTable[27]][];
                System.arraycopy(TileMap.levelData, TileMap.constantTable[2], grown, TileMap.constantTable[2], TileMap.levelData.length);
                TileMap.levelData = grown;
            }
            // The size comes from available(), as in the static loader; any failure is swallowed,
            // and if growth already happened the larger array stays.
            TileMap.levelData[index] = new byte[stream.available()];
            new DataInputStream(stream).readFully(TileMap.levelData[index]);
        } catch (Exception e) {
            // 读取失败时忽略
        }
    }

    /** 在指定x处，从对齐后的y开始向附近查找满足条件的y坐标 */
    public static int findFreeX(int tx, int rx){
        // Returns a y, not an x: the aligned y if that cell is open, otherwise the first open row
        // among entry 7 candidates starting entry 137 above it and stepping entry 114, or the
        // aligned y again if none is open. Candidates at or below 0 or at or past mapHeight2 are
        // skipped.
        int s=TileMap.alignToTile(rx);
        if(TileMap.hasFlag(tx, s, TileMap.constantTable[1]))return s;
       
        for(int i=TileMap.constantTable[2];i<TileMap.constantTable[7];i++){
            final int y=s-TileMap.constantTable[137]+i*TileMap.constantTable[114];
            if(y>0&&y<TileMap.mapHeight2)if(TileMap.hasFlag(tx, y, TileMap.constantTable[1])) return y;
        }
        return s;
    }

    /** 按图块大小对齐坐标 */
    public static final int alignToTile(int pos) {
        // Integer division truncates toward zero: with tileSize 16, 37 gives 32 and -5 gives 0,
        // not -16.
        return pos / TileMap.tileSize * TileMap.tileSize;
    }

    /** 卸载图块图片 */
    public static void unloadTileSheet(){
        // drawMap, renderLayers and buildTileMap all draw from activeTileImage, so
        // reloadActiveImage must run before any of them draws again.
        TileMap.activeTileImage=null;
        System.gc();
    }

    /** 获取指定像素坐标处的地图标志 */
    public static final int getTileType(int tx, int ty) {
        try {
            // A column past the right edge wraps into the next row: with tileColumns 20 and
            // tileSize 16, x 320 reads column 0 of the row below. Only an index outside
            // tileStates, or a null tileStates, returns entry 152.
            return TileMap.tileStates[(ty / TileMap.tileSize) * TileMap.tileColumns + (tx / TileMap.tileSize)];
        }
        catch (Exception ex) {
            return TileMap.constantTable[152];
        }
    }

    static final void loadImages2(){
        // Each image loads only while its field is null, so repeat calls reuse what is held; to
        // reload one, clear its field first. shadowPath fills overlayImage, overlayPath fills
        // altTileImage, and stringKeyE fills bgImage.
        if(TileMap.overlayImage==null)TileMap.overlayImage=GameScreen.loadImage(TileMap.shadowPath);
        if(TileMap.edgeImage==null)TileMap.edgeImage=GameScreen.loadImage(TileMap.edgePath);
        if(TileMap.altTileImage==null)TileMap.altTileImage=GameScreen.loadImage(TileMap.overlayPath);
        if(TileMap.bgImage==null)TileMap.bgImage = GameScreen.loadImage(TileMap.stringKeyE);
        if(TileMap.layerImageB==null)TileMap.layerImageB=GameScreen.loadImage(TileMap.layerPath);
        System.gc();
    }

    /** 更新镜头坐标 */
    public static void updateScroll(){
        // Easing runs only when the map, in tile count times mapRowCount, is at least as large as
        // the view in one direction.
        if(TileMap.tileColumns * TileMap.mapRowCount >= TileMap.viewWidth 
        || TileMap.tileRows * TileMap.mapRowCount >= TileMap.viewHeight){
            if(TileMap.animTimer != TileMap.cameraTargetY){
                // Each call moves the eased y by part of the remaining distance: the difference
                // shifted left by entry 1 joins the carry, the carry shifted right by entry 3
                // moves animTimer, and the mask entry 4 keeps the rest. With shifts of 2 and 4 and
                // mask 15, a distance of 10 adds 40, moves 2 and carries 8.
                TileMap.accelY=TileMap.cameraTargetY-TileMap.animTimer<<TileMap.constantTable[1];
                TileMap.velocityY+=TileMap.accelY;
                TileMap.animTimer+=TileMap.velocityY>>TileMap.constantTable[3];
                TileMap.velocityY&=TileMap.constantTable[4];
            }

            if(TileMap.fadeLevel!=TileMap.pageIndex){
                // Horizontal easing works the same way, with fadeLevel as the position and scrollX
                // as its carry.
                TileMap.accelX=TileMap.pageIndex-TileMap.fadeLevel<<TileMap.constantTable[1];
                 TileMap.scrollX+=TileMap.accelX;
                TileMap.fadeLevel+=TileMap.scrollX>>TileMap.constantTable[3];
                 TileMap.scrollX&=TileMap.constantTable[4];
            }
        }
    }

    /** 由字符串每4个字符拼成一个整数，生成常量表 */
    private static void initConstants() {
        // Each group of four chars forms one int with the first char highest, so chars 0, 0, 1, 2
        // give 258. Chars left over after the last full group are ignored, and a char above 255
        // overlaps the next field because the parts are ORed.
        String data = TileMap.constantData;
        int count = data.length() / 4;
        TileMap.constantTable = new int[count];
        for (int k = 0; k < count; k++) {
            TileMap.constantTable[k] = data.charAt(k * 4) << 24 | data.charAt(k * 4 + 1) << 16 | data.charAt(k * 4 + 2) << 8
                    | data.charAt(k * 4 + 3);
        }
    }

    /** 按图块大小对齐坐标 */
    public static final int alignToGrid(int pos) {
        return pos / TileMap.tileSize*TileMap.tileSize;
    }

    private static String decodeString(final byte[] array) {
        // The last two bytes are a big-endian 16-bit check value over the decoded payload,
        // computed as hash times 31 plus each byte, kept to 16 bits; a mismatch or a failed UTF-8
        // conversion returns the empty string.
        final int constantTable = array.length - 2;
        final byte[] array2 = new byte[constantTable];
        final byte[] array3 = {  };
        for (int i =  0; i < constantTable; ++i) {
            array2[i] = (byte)((array[i]&0xFF ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF]&0xFF)) - (array3[i & 0xF]&0xFF) & 0xFF);
        }
        int j =  0;
        for (int k =  0; k < constantTable; ++k) {
            j = j * 31 + (array2[k]&0xFF) & 0xFFFF;
        }
        if (j != (((array[constantTable]&0xFF) << 8) | (array[constantTable + 1]&0xFF))) {
            return "";
        }
        try {
            return new String(array2,  0, constantTable, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    /** 等待下一帧，最多等待2秒 */
    public static void waitFrame() {
        // Sets frameWaiting, not waiting, so notifyWaiters wakes this caller only when a
        // waitForSignal caller has also set waiting; otherwise the 2-second timeout or a silently
        // swallowed interrupt ends the wait.
        synchronized (TileMap.lock) {
            TileMap.frameWaiting=TileMap.constantTable[32]!=0;
            try {
                TileMap.lock.wait( 2000L);
            }
            catch (final InterruptedException ex) {}
        }
    }

    /** 渲染图层 */
    public static final void renderLayers(ScaledGraphics g) {
        // Draws the layer above drawMap: the overlay on entry-68 cells, an animated strip on
        // entry-31 cells, and the tile itself on entry-71 cells, which drawMap skips, so several
        // layers can stack on one cell. Under some conditions it then repeats the bottom row below
        // the map.
        if(!GameScreen.isNoTouch){
            for (int tx=World.firstVisibleX; tx<World.lastVisibleX; tx++) {
                for(int ty=World.firstVisibleY; ty<World.lastVisibleY; ty++){
                    // Tile set entry 3 takes the animated strip from layerImageB, every other set
                    // from bgImage.
                    final Image areaImage=TileMap.cameraY==TileMap.constantTable[3]?TileMap.layerImageB:TileMap.bgImage;
                    if((getTile(tx,ty)&TileMap.constantTable[68])==TileMap.constantTable[68])g.drawImage(TileMap.overlayImage, tx*TileMap.tileSize, ty*TileMap.tileSize, TileMap.constantTable[2]);
                    // The frame row is frameCounter modulo entry 8, shifted right by entry 1,
                    // times entry 114, giving the strip's source y.
                    if((getTile(tx,ty)&TileMap.constantTable[31])==TileMap.constantTable[31])g.drawRegion(areaImage,TileMap.constantTable[2],(GameScreen.frameCounter% TileMap.constantTable[8]>>TileMap.constantTable[1])*TileMap.constantTable[114],TileMap.constantTable[114],TileMap.constantTable[114],TileMap.constantTable[2],tx*TileMap.tileSize,ty*TileMap.tileSize,TileMap.constantTable[2]);
                    if((getTile(tx,ty)&TileMap.constantTable[71])==TileMap.constantTable[71])g.drawRegion(TileMap.activeTileImage,TileMap.constantTable[2],(TileMap.tiles[ty*TileMap.tileColumns+tx]-TileMap.constantTable[32])*TileMap.tileSize,TileMap.constantTable[114],TileMap.constantTable[114],TileMap.constantTable[2],tx*TileMap.tileSize,ty*TileMap.tileSize,TileMap.constantTable[2]);
                }
            }
            // The extension runs only for tile sets other than entry 3, with pointer events and
            // the left zone, and only when the visible rows reach the last map row.
            if(TileMap.cameraY!=TileMap.constantTable[3]&&GameScreen.hasPointerEvents&&GameScreen.hasLeftZone&&World.lastVisibleY>=TileMap.tileRows-TileMap.constantTable[1]){
                for(int tx=World.firstVisibleX; tx<World.lastVisibleX;++tx){
                    final int y=TileMap.tileRows-TileMap.constantTable[1];
                    int m=TileMap.tiles[y*TileMap.tileColumns+tx]-TileMap.constantTable[32];
                    if((getTile(tx,y)&TileMap.constantTable[29])==TileMap.constantTable[29]){
                        // j runs from entry 32 to entry 3, drawing one copy per row below the last
                        // map row.
                        for (int j=TileMap.constantTable[32]; j <= TileMap.constantTable[3]; ++j) {
                            g.drawRegion(TileMap.edgeImage,TileMap.constantTable[2],TileMap.constantTable[114]*(GameScreen.frameCounter%TileMap.constantTable[3]),TileMap.constantTable[114],TileMap.constantTable[114],TileMap.constantTable[2],tx*TileMap.tileSize,(y + j)*TileMap.tileSize,TileMap.constantTable[2]);
                        }
                    }
                    else {
                        if (TileMap.currentIndex == TileMap.constantTable[31]) {
                            TileMap.fallbackTile = TileMap.constantTable[89];
                        }
                        // Bottom cells with entry-1 or entry-31 bits draw fallbackTile instead of
                        // their own glyph; a negative glyph draws nothing.
                        if ((getTile(tx, y) & TileMap.constantTable[1]) == TileMap.constantTable[1] || (getTile(tx, y) & TileMap.constantTable[31]) == TileMap.constantTable[31]) {
                            m = TileMap.fallbackTile;
                        }
                        if (m >= 0) {
                            for (int j = TileMap.constantTable[32]; j <= TileMap.constantTable[3]; ++j) {
                                g.drawRegion(TileMap.activeTileImage, TileMap.constantTable[2], m * TileMap.tileSize, TileMap.constantTable[114], TileMap.constantTable[114], TileMap.constantTable[2], tx * TileMap.tileSize, (y + j) * TileMap.tileSize, TileMap.constantTable[2]);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * queueCount and menuStateNext are scratch values for the parallax offset in drawMap and are
     * recomputed for each cell.
     */
    private static int queueCount;
    private static int menuStateNext;
    private static Image buttonImage;

    // Checks whether the tile under a pixel position has all bits of the given flag set.
    public static final boolean hasFlag(int px, int py, int flag) {
        try {
            // Integer division maps pixels to cells. With tileSize 16, px 40 and py 20 give column
            // 2, row 1 and index tileColumns + 2. Values from -15 to -1 truncate to 0, so they land
            // on column 0.
            int tileX = px / tileSize;
            int tileY = py / tileSize;
            int index = tileY * tileColumns + tileX;

            // A flag of 0 matches every cell inside the map, and a multi-bit flag needs all of its
            // bits. Outside the array the catch gives the no-match result rather than the
            // entry-152 fallback getTileType returns.
            if ((tileStates[index] & flag) == flag)
                return constantTable[32] != 0;
            return constantTable[2] != 0;
        } catch (Exception e) {
            return constantTable[2] != 0;
        }
    }

    // Maps a key code to a tile index; keys that are not action keys map to the default.
    public static int charToTileIndex(int ch) {
        // Keys that fail isSpecialMap never reach the switch, even if they match a case label.
        if (isSpecialMap(ch)) {
            switch (ch) {
                case '[':
                    return constantTable[48];

                case '\\':
                    return constantTable[49];

                case '_':
                    return constantTable[117];

                case '`':
                    return constantTable[51];

                case 's':
                    return constantTable[53];

                case 'i':
                    return constantTable[104];

                case 'j':
                    return constantTable[105];

                case 'k':
                    return constantTable[79];

                case 'r':
                    return constantTable[89];

                case 'l':
                    return constantTable[80];

                case '}':
                    return constantTable[85];

                case '~':
                    return constantTable[86];

                case '^':
                    return constantTable[115];

                case 127:
                    return constantTable[65];

                case 157:
                    return constantTable[157];

                case 158:
                    return constantTable[158];

                case 159:
                    return constantTable[156];
            }
        }
        // Any key that fails the gate or has no case returns entry 132, the same marker
        // buildTileMap and drawMap use for no glyph.
        return constantTable[132];
    }

    /**
     * Tests currentIndex, not an argument: it accepts entry 73, entry 174 and the inclusive ranges
     * entry 54 to 112 and entry 76 to 72, compared on id values, so every id between two bounds
     * counts.
     */
    public static boolean isSolidTile() {
        if (currentIndex == constantTable[73])
            return constantTable[32] != 0;
        if (currentIndex >= constantTable[54] && currentIndex <= constantTable[112])
            return constantTable[32] != 0;
        if (currentIndex >= constantTable[76] && currentIndex <= constantTable[72])
            return constantTable[32] != 0;
        if (currentIndex == constantTable[174])
            return constantTable[32] != 0;
        return constantTable[2] != 0;
    }

    /**
     * Eight ids: the seven mutually linked nodes in neighbors and the hub at entry 109;
     * moveToTarget packs a value into hops between two of them, except into entry 109.
     */
    public static boolean isTriggerTile(int tile) {
        if (tile == constantTable[27])
            return constantTable[32] != 0;
        if (tile == constantTable[63])
            return constantTable[32] != 0;
        if (tile == constantTable[44])
            return constantTable[32] != 0;
        if (tile == constantTable[29])
            return constantTable[32] != 0;
        if (tile == constantTable[59])
            return constantTable[32] != 0;
        if (tile == constantTable[38])
            return constantTable[32] != 0;
        if (tile == constantTable[137])
            return constantTable[32] != 0;
        if (tile == constantTable[109])
            return constantTable[32] != 0;

        return constantTable[2] != 0;
    }

    // Returns the flags of the tile at a grid position, or a fallback value outside the map.
    private static int getTile(int x, int y) {
        try {
            return tileStates[y * tileColumns + x];
        } catch (Exception e) {
            return constantTable[152];
        }
    }

    // Draws the visible tiles; cameraY selects the tile set and its special cases.
    public static final void drawMap(ScaledGraphics gr) {

        for (int bx = World.visibleColStart; bx < World.visibleColEnd; bx++) {
            for (int by = World.visibleRowStart; by < World.visibleRowEnd; by++) {
                // tiles is read without the catch that getTile has, so the visible range must
                // stay inside the map.
                int glyph = tiles[by * tileColumns + bx] - constantTable[32];

                // Cells with the entry-71 bit are left to renderLayers, which draws them over the
                // animated layers.
                if ((getTile(bx, by) & constantTable[71]) == constantTable[71])
                    continue;

                // Tile set entry 3 draws entry-31 cells from the tile above: listed glyphs pick
                // fixed sheet rows, some draw nothing, and anything else draws the upper tile's
                // glyph. The final else does not continue, so the cell still reaches the tests
                // below with the replaced glyph.
                if (cameraY == constantTable[3] && (getTile(bx, by) & constantTable[31]) == constantTable[31]) {
                    // From here on the glyph is the one of the tile above
                    glyph = tileAt(bx, by - constantTable[32]) - constantTable[32];

                    if (glyph == constantTable[4]) {
                        gr.drawRegion(activeTileImage, constantTable[2], constantTable[63] * tileSize,
                                constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[5]) {
                        gr.drawRegion(activeTileImage, constantTable[2], constantTable[7] * tileSize,
                                constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[64] || glyph == constantTable[44] || glyph == constantTable[4]) {
                        gr.drawRegion(activeTileImage, constantTable[2], constantTable[63] * tileSize,
                                constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[39] || glyph == constantTable[141] || glyph == constantTable[11]) {
                        gr.drawRegion(activeTileImage, constantTable[2], constantTable[13] * tileSize,
                                constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[114] || glyph == constantTable[58] || glyph == constantTable[56]
                            || glyph == constantTable[57] || glyph == constantTable[66] || glyph == constantTable[0]
                            || glyph == constantTable[30]) {
                        continue;
                    } else if (glyph == constantTable[132]) {
                        continue;
                    } else {
                        gr.drawRegion(activeTileImage, constantTable[2], glyph * tileSize, constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                    }
                }
                // Tile set entry 32: entry-29 cells animate from edgeImage over entry 3 frames. An
                // entry-31 or entry-68 cell under such a cell shows the same animation, and under
                // an entry-43 cell shows the fixed region at source y entry 142.
                if (cameraY == constantTable[32]) {
                    if ((getTile(bx, by) & constantTable[29]) == constantTable[29]) {
                        gr.drawRegion(edgeImage, constantTable[2],
                                constantTable[114] * (GameScreen.frameCounter % constantTable[3]), constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if ((((getTile(bx, by) & constantTable[31]) == constantTable[31])
                            || ((getTile(bx, by) & constantTable[68]) == constantTable[68]))) {
                        if ((getTile(bx, by - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                            gr.drawRegion(edgeImage, constantTable[2],
                                    constantTable[114] * (GameScreen.frameCounter % constantTable[3]), constantTable[114],
                                    constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                            continue;
                        } else if ((getTile(bx, by - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                            gr.drawRegion(activeTileImage, constantTable[2], constantTable[142], constantTable[114],
                                    constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                            continue;
                        }
                    }
                }

                // Tile set entry 1 animates more slowly, with frameCounter modulo entry 8 shifted
                // right by entry 32, and glyph entry 63 animates from altTileImage.
                if (cameraY == constantTable[1]) {
                    if ((getTile(bx, by) & constantTable[29]) == constantTable[29]) {
                        gr.drawRegion(edgeImage, constantTable[2], constantTable[114]
                                * ((GameScreen.frameCounter % constantTable[8]) >> constantTable[32]), constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[63]) {
                        gr.drawRegion(altTileImage, constantTable[2], constantTable[114]
                                * ((GameScreen.frameCounter % constantTable[8]) >> constantTable[32]), constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[107]) {
                        gr.drawRegion(activeTileImage, constantTable[2], constantTable[92] * tileSize, constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if ((((getTile(bx, by) & constantTable[31]) == constantTable[31])
                            || ((getTile(bx, by) & constantTable[68]) == constantTable[68]))) {
                        if ((getTile(bx, by - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                            gr.drawRegion(edgeImage, constantTable[2],
                                    constantTable[114] * (GameScreen.frameCounter % constantTable[3]), constantTable[114],
                                    constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                            continue;
                        } else if ((getTile(bx, by - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                            // The glyph under an entry-43 cell depends on the code above: entry 12
                            // maps to entry 46, and entries 66 and 67 look one row further up. A
                            // code below entry 127 becomes entry 57. Otherwise the one-row case
                            // uses entry 81 and the two-row case keeps the code. The source y uses
                            // entry 114, not tileSize.
                            int topTile = tileAt(bx, by - constantTable[32]);
                            if (topTile == constantTable[12]) {
                                topTile = constantTable[46];
                            } else {
                                if (topTile == constantTable[66] || topTile == constantTable[67]) {
                                    // Look one more row up
                                    topTile = tileAt(bx, by - constantTable[1]);
                                    if (topTile == constantTable[12]) {
                                        topTile = constantTable[46];
                                    } else {
                                        if (topTile < constantTable[127])
                                            topTile = constantTable[57];
                                    }
                                } else if (topTile < constantTable[127]) {
                                    topTile = constantTable[57];
                                } else {
                                    topTile = constantTable[81];
                                }
                            }
                            gr.drawRegion(activeTileImage, constantTable[2], topTile * constantTable[114],
                                    constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                    constantTable[2]);
                            continue;
                        }
                    }
                }

                // Tile set entry 33 follows the entry-1 pattern, with glyph entry 58 animating
                // from altTileImage and its own rule for the cell above.
                if (cameraY == constantTable[33]) {
                    if ((getTile(bx, by) & constantTable[29]) == constantTable[29]) {
                        gr.drawRegion(edgeImage, constantTable[2], constantTable[114]
                                * ((GameScreen.frameCounter % constantTable[8]) >> constantTable[32]), constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if (glyph == constantTable[58]) {
                        gr.drawRegion(altTileImage, constantTable[2], constantTable[114]
                                * ((GameScreen.frameCounter % constantTable[8]) >> constantTable[32]), constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        continue;
                    } else if ((((getTile(bx, by) & constantTable[31]) == constantTable[31])
                            || ((getTile(bx, by) & constantTable[68]) == constantTable[68]))) {
                        if ((getTile(bx, by - constantTable[32]) & constantTable[29]) == constantTable[29]) {
                            gr.drawRegion(edgeImage, constantTable[2],
                                    constantTable[114] * (GameScreen.frameCounter % constantTable[3]), constantTable[114],
                                    constantTable[114], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                            continue;
                        } else if ((getTile(bx, by - constantTable[32]) & constantTable[43]) == constantTable[43]) {
                            // A code entry 119 above defers to the cell two rows up, and entry 40
                            // is drawn as entry 39; subtracting one then gives the sheet row.
                            int topTile = tileAt(bx, by - constantTable[32]);
                            if (topTile == constantTable[119]) {
                                topTile = tileAt(bx, by - constantTable[1]);
                            }
                            if (topTile == constantTable[40]) {
                                topTile = constantTable[39];
                            }
                            topTile--;
                            gr.drawRegion(activeTileImage, constantTable[2], topTile * constantTable[114],
                                    constantTable[114], constantTable[114], constantTable[2], bx * tileSize, by * tileSize,
                                    constantTable[2]);
                            continue;
                        }
                    }
                }

                // Parallax cells: queueCount is the cell's x relative to World.scrollX and
                // parallaxOriginX. Multiplying by tileSize minus entry 1 before dividing by
                // tileSize keeps integer precision; with tileSize 16 and a factor of 14, 160
                // becomes 140, so the tile is drawn 20 pixels nearer the origin than its cell.
                if ((getTile(bx, by) & constantTable[62]) == constantTable[62]) {
                    // Parallax: shift the tile relative to the scroll position
                    queueCount = bx * tileSize - World.scrollX - World.parallaxOriginX;
                    menuStateNext = (tileSize - constantTable[1]) * queueCount / tileSize + World.parallaxOriginX;
                    gr.drawRegion(activeTileImage, constantTable[2], glyph * tileSize, constantTable[114],
                            constantTable[114], constantTable[2], menuStateNext + World.scrollX, by * tileSize,
                            constantTable[2]);
                    continue;
                }

                // Cells with the entry-143 bit, which setTileFlag sets, draw a strip of height
                // entry 32 at the cell top plus the whole tile moved down by entry 32 pixels.
                if ((getTile(bx, by) & constantTable[143]) == constantTable[143]) {
                    if (glyph != constantTable[132]) {
                        gr.drawRegion(activeTileImage, constantTable[2], glyph * tileSize, constantTable[114],
                                constantTable[32], constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
                        gr.drawRegion(activeTileImage, constantTable[2], glyph * tileSize, constantTable[114],
                                constantTable[114], constantTable[2], bx * tileSize, by * tileSize + constantTable[32],
                                constantTable[2]);
                    }

                    continue;
                }

                // The no-glyph marker leaves the cell unpainted, so whatever was drawn beneath
                // shows through.
                if (glyph == constantTable[132])
                    continue;

                gr.drawRegion(activeTileImage, constantTable[2], glyph * tileSize, constantTable[114], constantTable[114],
                        constantTable[2], bx * tileSize, by * tileSize, constantTable[2]);
            }
        }
    }

    public static boolean isInTileRange(int tile) {
        // Inclusive range on id values from entry 93 to entry 109, the same bounds the route
        // follower checks inline.
        if (tile >= constantTable[93] && tile <= constantTable[109])
            return constantTable[32] != 0;
        return constantTable[2] != 0;
    }

    // Switches to the images of the current tile set.
    public static void reloadActiveImage() {

        activeTileImage = null;
        System.gc();
        // cameraY indexes both arrays, so it must be below entry 6; drawMap and renderLayers
        // branch on the same value, so a tile-set switch needs this call to keep the images and
        // the drawing rules matched.
        activeTileImage = animFrames[cameraY];
        buttonImage = tileImages[cameraY];
    }}
