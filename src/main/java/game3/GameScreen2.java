/*
 * Shows a scrollable map screen in one of two modes: a tile map whose labelled points the player
 * moves a cursor across and picks, or a scaled overview of the live world that draws actors,
 * peers, sprites, queued event rectangles and the player's creature as coloured squares. The
 * static initializer decodes strings, unpacks an int table from one of them and builds the
 * tileX/tileY coordinate arrays from it; nearly every number in the class is read from that table.
 * enter loads images, sets offsets and calls initCamera before selectNearbyTile. handleInput eases
 * the camera and moves the cursor each frame, render draws the mode that followMode selects, and
 * onTick reloads what enter released.
 */
package game3;

import javax.microedition.lcdui.Image;

/**
 * There is one shared instance, created by getInstance, and it passes itself to each of its three
 * MenuItem objects. Nearly all position, camera and selection state is static, so it survives from
 * one visit of the screen to the next.
 */
public final class GameScreen2 extends BattleScreen2 implements Listener {
    /**
     * Vertical camera accumulator. handleInput adds the scaled distance to the target, moves the
     * camera by the accumulator shifted right, then masks it with constants[31], so the leftover
     * bits carry into the next frame.
     */
    private static int velY;
    /**
     * Scaled height of backgroundImage, measured only when enter loads the images. enter and the
     * tile-mode branch of render compare it with the screen height to decide how the map is
     * centred.
     */
    private static int imageHeight;
    private static int imageWidth;
    /**
     * Pointer x recorded at the previous drag step. While the pointer stays down, handleInput
     * takes the drag delta against this value and then advances it to the current pointer x.
     */
    private int lastPlayerX;
    /**
     * True selects the live-world overview and false selects the tile map. Event 1001 sets it, and
     * initCamera reads it to choose the camera limits and whether frontUnit exists.
     */
    private boolean followMode;
    /**
     * Distance from cameraX to targetX, scaled by a left shift of constants[17]. It is recomputed
     * each frame while the camera is still moving, and its only use is to feed velX.
     */
    private static int stepX;
    /**
     * Text put before the selected tile's number in the corner readout at the end of render.
     */
    private static String labelPrefix;
    private int lastPlayerY;
    /**
     * Screen x of the tile map's origin. tileX values are added to it for drawing and hit testing,
     * and enter changes it only when the screen is wider than the map image.
     */
    private static int mapOffsetX;
    /**
     * Lazily created single screen returned by getInstance.
     */
    private static GameScreen2 instance;
    /**
     * Largest x the cursor may reach, set by initCamera and already reduced by constants[13]. The
     * matching lower bound in handleInput is mapOffsetX minus constants[13].
     */
    private int maxScrollX;
    /**
     * Decoded text whose characters initConstants packs into the constants table. initStrings must
     * set it before initConstants reads it.
     */
    private static String constantData;
    /**
     * Resource path for shadowImage, the picture drawn at the cursor position in both modes.
     */
    private static String shadowPath;
    /**
     * Vertical counterpart of maxScrollX. In follow mode initCamera raises it to at least the
     * screen height minus constants[8] before taking off the constants[13] margin.
     */
    private int maxScrollY;
    /**
     * Arms pointer dragging: set when a drag starts, cleared when keyDown1 ends the gesture. The
     * initializer reads the static table, which the language fills before any instance can be
     * built.
     */
    private boolean canFollowPlayer = GameScreen2.constants[0] != 0;
    /**
     * Int table shared by the whole class. Indexes are fixed in the code and values come from
     * constantData, so one change to that data moves sizes, colours, thresholds and tile
     * coordinates together.
     */
    private static int[] constants;
    /**
     * Marker drawn on sprites, on tiles named by CellRecord entries, on the active tile and beside
     * the hint. onTick sets it to null, and enter loads it again.
     */
    private static Image iconImage;
    /**
     * Cursor picture. onTick does not null it, but enter reloads it together with the other two
     * whenever backgroundImage is null.
     */
    private static Image shadowImage;
    /**
     * Left edge of TileMap.backgroundImage in follow mode. It is half the spare screen width, or 0
     * when the image is wider than the screen.
     */
    private int screenOffsetX;
    /**
     * Top edge of TileMap.backgroundImage in follow mode, computed like screenOffsetX but after
     * leaving constants[6] free at the bottom.
     */
    private int screenOffsetY;
    private static int velX;
    /**
     * Tile chosen by the latest selectNearbyTile, or the constants[4] marker for none. render
     * labels it, and event 14004 hands it to CleanupTask.
     */
    private static int selectedIndex;
    private static int mapOffsetY;
    /**
     * Tile-map picture. A null value makes enter load and measure all three pictures, and onTick
     * sets it back to null.
     */
    private static Image backgroundImage;
    /**
     * Selection from before the latest selectNearbyTile call. When it equals the new selection,
     * selectNearbyTile sends the index to the server.
     */
    private static int lastSelectedIndex;
    private static int stepY;
    /**
     * Y coordinates that pair with tileX by index. Built once in the static block and indexed by
     * TileMap.animFlag, selectedIndex, activeTileIndex and CellRecord.maxLevel.
     */
    private static int[] tileY;
    private static String backgroundPath;
    /**
     * Result of World.findActiveTile, refreshed every handleInput. A non-negative value makes
     * render label that tile first, draw its icon and show the hint.
     */
    private static int activeTileIndex;
    /**
     * Upper bound for cameraX and targetX; initCamera never leaves it below 0.
     */
    private static int maxCameraX;
    private static String klamra3;
    /**
     * Counter advanced once per handleInput, reset to constants[0] after it passes constants[29].
     */
    private static int frameTick;
    /**
     * X coordinates of the map's tiles: tileX[i] and tileY[i] give tile i's point relative to
     * mapOffsetX and mapOffsetY.
     */
    private static int[] tileX;
    /**
     * Cursor x in map space. Arrow keys move it and taps place it; selectNearbyTile hit tests
     * against it, and the shadow image is drawn there.
     */
    private static int playerX;
    private static int maxCameraY;
    private static String iconPath;
    private static int playerY;
    /**
     * Position the camera is heading for: the cursor minus half the screen after a key move, or
     * the clamped result of a drag.
     */
    private static int targetX;
    private static int targetY;
    /**
     * Current horizontal view offset; render translates by its negative. It eases toward targetX,
     * except during a drag, when it jumps straight to it.
     */
    private static int cameraX;
    private static int cameraY;

    static {
        // initStrings has to come first because it fills constantData. initConstants unpacks that
        // string, and every later line reads the resulting table.
        initStrings();
        initConstants();
        // A null picture makes the first enter load all three images.
        backgroundImage = null;
        // The map origin starts at constants[0]. enter moves it only on screens larger than the
        // map image.
        mapOffsetX = constants[0];
        mapOffsetY = constants[0];
        // Each tile's x is written at an index taken from the table, and the array length is
        // constants[38]. The long trailing block gives many tiles the value constants[17]; render
        // treats a tile whose x and y both equal constants[17] as having no cursor or label. If
        // two index entries hold the same number, the later write wins, and slots never written
        // keep Java's default 0.
        int[] xs = new int[constants[38]];
        xs[constants[0]] = constants[17];
        xs[constants[17]] = constants[39];
        xs[constants[5]] = constants[40];
        xs[constants[18]] = constants[41];
        xs[constants[30]] = constants[42];
        xs[constants[21]] = constants[43];
        xs[constants[32]] = constants[44];
        xs[constants[45]] = constants[46];
        xs[constants[19]] = constants[39];
        xs[constants[47]] = constants[48];
        xs[constants[13]] = constants[49];
        xs[constants[50]] = constants[51];
        xs[constants[9]] = constants[52];
        xs[constants[53]] = constants[54];
        xs[constants[37]] = constants[55];
        xs[constants[31]] = constants[56];
        xs[constants[57]] = constants[58];
        xs[constants[24]] = constants[59];
        xs[constants[28]] = constants[60];
        xs[constants[61]] = constants[62];
        xs[constants[6]] = constants[63];
        xs[constants[64]] = constants[65];
        xs[constants[66]] = constants[67];
        xs[constants[68]] = constants[69];
        xs[constants[70]] = constants[71];
        xs[constants[72]] = constants[73];
        xs[constants[8]] = constants[74];
        xs[constants[75]] = constants[76];
        xs[constants[77]] = constants[46];
        xs[constants[78]] = constants[79];
        xs[constants[27]] = constants[80];
        xs[constants[69]] = constants[81];
        xs[constants[82]] = constants[83];
        xs[constants[84]] = constants[85];
        xs[constants[86]] = constants[60];
        xs[constants[35]] = constants[12];
        xs[constants[87]] = constants[88];
        xs[constants[89]] = constants[90];
        xs[constants[91]] = constants[92];
        xs[constants[93]] = constants[94];
        xs[constants[7]] = constants[95];
        xs[constants[96]] = constants[97];
        xs[constants[98]] = constants[99];
        xs[constants[100]] = constants[101];
        xs[constants[102]] = constants[103];
        xs[constants[104]] = constants[105];
        xs[constants[106]] = constants[86];
        xs[constants[107]] = constants[108];
        xs[constants[109]] = constants[7];
        xs[constants[110]] = constants[111];
        xs[constants[112]] = constants[67];
        xs[constants[113]] = constants[114];
        xs[constants[108]] = constants[115];
        xs[constants[116]] = constants[117];
        xs[constants[118]] = constants[119];
        xs[constants[73]] = constants[120];
        xs[constants[121]] = constants[17];
        xs[constants[122]] = constants[123];
        xs[constants[124]] = constants[125];
        xs[constants[67]] = constants[126];
        xs[constants[127]] = constants[128];
        xs[constants[129]] = constants[130];
        xs[constants[94]] = constants[131];
        xs[constants[132]] = constants[68];
        xs[constants[133]] = constants[63];
        xs[constants[134]] = constants[135];
        xs[constants[136]] = constants[137];
        xs[constants[138]] = constants[139];
        xs[constants[140]] = constants[54];
        xs[constants[141]] = constants[6];
        xs[constants[142]] = constants[106];
        xs[constants[131]] = constants[142];
        xs[constants[143]] = constants[111];
        xs[constants[144]] = constants[5];
        xs[constants[145]] = constants[17];
        xs[constants[146]] = constants[17];
        xs[constants[147]] = constants[17];
        xs[constants[148]] = constants[17];
        xs[constants[111]] = constants[17];
        xs[constants[149]] = constants[17];
        xs[constants[150]] = constants[17];
        xs[constants[74]] = constants[17];
        xs[constants[114]] = constants[17];
        xs[constants[151]] = constants[17];
        xs[constants[152]] = constants[17];
        xs[constants[153]] = constants[17];
        xs[constants[154]] = constants[17];
        xs[constants[155]] = constants[17];
        xs[constants[36]] = constants[17];
        xs[constants[156]] = constants[17];
        xs[constants[65]] = constants[17];
        xs[constants[157]] = constants[17];
        xs[constants[95]] = constants[17];
        xs[constants[158]] = constants[17];
        xs[constants[159]] = constants[17];
        xs[constants[160]] = constants[17];
        xs[constants[161]] = constants[17];
        xs[constants[162]] = constants[17];
        xs[constants[163]] = constants[17];
        xs[constants[99]] = constants[17];
        xs[constants[25]] = constants[17];
        xs[constants[164]] = constants[17];
        xs[constants[165]] = constants[17];
        xs[constants[166]] = constants[17];
        xs[constants[167]] = constants[17];
        xs[constants[168]] = constants[17];
        xs[constants[169]] = constants[17];
        xs[constants[170]] = constants[17];
        xs[constants[171]] = constants[17];
        xs[constants[172]] = constants[17];
        xs[constants[173]] = constants[17];
        xs[constants[76]] = constants[17];
        xs[constants[174]] = constants[17];
        xs[constants[175]] = constants[17];
        xs[constants[115]] = constants[17];
        xs[constants[176]] = constants[17];
        xs[constants[63]] = constants[17];
        xs[constants[97]] = constants[17];
        xs[constants[177]] = constants[17];
        xs[constants[178]] = constants[17];
        xs[constants[179]] = constants[17];
        xs[constants[180]] = constants[17];
        xs[constants[181]] = constants[17];
        xs[constants[182]] = constants[17];
        xs[constants[183]] = constants[17];
        xs[constants[44]] = constants[17];
        xs[constants[135]] = constants[17];
        xs[constants[184]] = constants[17];
        xs[constants[185]] = constants[17];
        xs[constants[186]] = constants[17];
        xs[constants[187]] = constants[17];
        xs[constants[188]] = constants[17];
        xs[constants[189]] = constants[17];
        xs[constants[190]] = constants[17];
        xs[constants[101]] = constants[17];
        xs[constants[191]] = constants[17];
        xs[constants[192]] = constants[17];
        xs[constants[193]] = constants[17];
        xs[constants[194]] = constants[17];
        xs[constants[195]] = constants[17];
        xs[constants[40]] = constants[17];
        xs[constants[196]] = constants[17];
        xs[constants[120]] = constants[17];
        xs[constants[197]] = constants[17];
        xs[constants[198]] = constants[17];
        xs[constants[199]] = constants[17];
        xs[constants[200]] = constants[17];
        xs[constants[128]] = constants[17];
        xs[constants[46]] = constants[17];
        xs[constants[201]] = constants[17];
        xs[constants[202]] = constants[17];
        xs[constants[203]] = constants[17];
        xs[constants[204]] = constants[17];
        xs[constants[205]] = constants[17];
        xs[constants[103]] = constants[17];
        xs[constants[206]] = constants[17];
        xs[constants[39]] = constants[17];
        xs[constants[207]] = constants[17];
        xs[constants[119]] = constants[17];
        xs[constants[208]] = constants[17];
        xs[constants[34]] = constants[17];
        xs[constants[209]] = constants[17];
        xs[constants[210]] = constants[17];
        xs[constants[211]] = constants[17];
        xs[constants[212]] = constants[17];
        xs[constants[213]] = constants[17];
        xs[constants[214]] = constants[17];
        xs[constants[215]] = constants[17];
        xs[constants[216]] = constants[17];
        xs[constants[217]] = constants[17];
        xs[constants[218]] = constants[17];
        xs[constants[219]] = constants[17];
        xs[constants[220]] = constants[17];
        xs[constants[48]] = constants[17];
        xs[constants[41]] = constants[17];
        xs[constants[105]] = constants[17];
        xs[constants[221]] = constants[17];
        xs[constants[222]] = constants[17];
        xs[constants[223]] = constants[17];
        xs[constants[117]] = constants[17];
        xs[constants[224]] = constants[17];
        xs[constants[225]] = constants[17];
        xs[constants[226]] = constants[17];
        xs[constants[227]] = constants[17];
        xs[constants[228]] = constants[17];
        xs[constants[229]] = constants[17];
        xs[constants[230]] = constants[17];
        xs[constants[79]] = constants[17];
        xs[constants[231]] = constants[17];
        xs[constants[232]] = constants[17];
        xs[constants[233]] = constants[17];
        xs[constants[234]] = constants[17];
        xs[constants[235]] = constants[17];
        // The array is stored in the static field only after all of its writes are done.
        tileX = xs;
        // Uses the same index sequence as the x pass, so each ys slot pairs with the xs slot of
        // the same index. The trailing block again writes constants[17], which gives those tiles
        // the filler pair.
        int[] ys = new int[constants[38]];
        ys[constants[0]] = constants[17];
        ys[constants[17]] = constants[140];
        ys[constants[5]] = constants[146];
        ys[constants[18]] = constants[36];
        ys[constants[30]] = constants[150];
        ys[constants[21]] = constants[170];
        ys[constants[32]] = constants[155];
        ys[constants[45]] = constants[115];
        ys[constants[19]] = constants[192];
        ys[constants[47]] = constants[34];
        ys[constants[13]] = constants[216];
        ys[constants[50]] = constants[42];
        ys[constants[9]] = constants[236];
        ys[constants[53]] = constants[80];
        ys[constants[37]] = constants[237];
        ys[constants[31]] = constants[238];
        ys[constants[57]] = constants[239];
        ys[constants[24]] = constants[240];
        ys[constants[28]] = constants[241];
        ys[constants[61]] = constants[242];
        ys[constants[6]] = constants[76];
        ys[constants[64]] = constants[114];
        ys[constants[66]] = constants[149];
        ys[constants[68]] = constants[67];
        ys[constants[70]] = constants[216];
        ys[constants[72]] = constants[84];
        ys[constants[8]] = constants[77];
        ys[constants[75]] = constants[86];
        ys[constants[77]] = constants[104];
        ys[constants[78]] = constants[6];
        ys[constants[27]] = constants[118];
        ys[constants[69]] = constants[102];
        ys[constants[82]] = constants[61];
        ys[constants[84]] = constants[7];
        ys[constants[86]] = constants[127];
        ys[constants[35]] = constants[25];
        ys[constants[87]] = constants[105];
        ys[constants[89]] = constants[213];
        ys[constants[91]] = constants[101];
        ys[constants[93]] = constants[225];
        ys[constants[7]] = constants[49];
        ys[constants[96]] = constants[243];
        ys[constants[98]] = constants[244];
        ys[constants[100]] = constants[245];
        ys[constants[102]] = constants[80];
        ys[constants[104]] = constants[244];
        ys[constants[106]] = constants[43];
        ys[constants[107]] = constants[246];
        ys[constants[109]] = constants[247];
        ys[constants[110]] = constants[248];
        ys[constants[112]] = constants[249];
        ys[constants[113]] = constants[250];
        ys[constants[108]] = constants[251];
        ys[constants[116]] = constants[252];
        ys[constants[118]] = constants[71];
        ys[constants[73]] = constants[248];
        ys[constants[121]] = constants[5];
        ys[constants[122]] = constants[253];
        ys[constants[124]] = constants[254];
        ys[constants[67]] = constants[195];
        ys[constants[127]] = constants[57];
        ys[constants[129]] = constants[28];
        ys[constants[94]] = constants[243];
        ys[constants[132]] = constants[255];
        ys[constants[133]] = constants[256];
        ys[constants[134]] = constants[230];
        ys[constants[136]] = constants[179];
        ys[constants[138]] = constants[178];
        ys[constants[140]] = constants[191];
        ys[constants[141]] = constants[170];
        ys[constants[142]] = constants[44];
        ys[constants[131]] = constants[135];
        ys[constants[143]] = constants[46];
        ys[constants[144]] = constants[18];
        ys[constants[145]] = constants[17];
        ys[constants[146]] = constants[17];
        ys[constants[147]] = constants[17];
        ys[constants[148]] = constants[17];
        ys[constants[111]] = constants[17];
        ys[constants[149]] = constants[17];
        ys[constants[150]] = constants[17];
        ys[constants[74]] = constants[17];
        ys[constants[114]] = constants[17];
        ys[constants[151]] = constants[17];
        ys[constants[152]] = constants[17];
        ys[constants[153]] = constants[17];
        ys[constants[154]] = constants[17];
        ys[constants[155]] = constants[17];
        ys[constants[36]] = constants[17];
        ys[constants[156]] = constants[17];
        ys[constants[65]] = constants[17];
        ys[constants[157]] = constants[17];
        ys[constants[95]] = constants[17];
        ys[constants[158]] = constants[17];
        ys[constants[159]] = constants[17];
        ys[constants[160]] = constants[17];
        ys[constants[161]] = constants[17];
        ys[constants[162]] = constants[17];
        ys[constants[163]] = constants[17];
        ys[constants[99]] = constants[17];
        ys[constants[25]] = constants[17];
        ys[constants[164]] = constants[17];
        ys[constants[165]] = constants[17];
        ys[constants[166]] = constants[17];
        ys[constants[167]] = constants[17];
        ys[constants[168]] = constants[17];
        ys[constants[169]] = constants[17];
        ys[constants[170]] = constants[17];
        ys[constants[171]] = constants[17];
        ys[constants[172]] = constants[17];
        ys[constants[173]] = constants[17];
        ys[constants[76]] = constants[17];
        ys[constants[174]] = constants[17];
        ys[constants[175]] = constants[17];
        ys[constants[115]] = constants[17];
        ys[constants[176]] = constants[17];
        ys[constants[63]] = constants[17];
        ys[constants[97]] = constants[17];
        ys[constants[177]] = constants[17];
        ys[constants[178]] = constants[17];
        ys[constants[179]] = constants[17];
        ys[constants[180]] = constants[17];
        ys[constants[181]] = constants[17];
        ys[constants[182]] = constants[17];
        ys[constants[183]] = constants[17];
        ys[constants[44]] = constants[17];
        ys[constants[135]] = constants[17];
        ys[constants[184]] = constants[17];
        ys[constants[185]] = constants[17];
        ys[constants[186]] = constants[17];
        ys[constants[187]] = constants[17];
        ys[constants[188]] = constants[17];
        ys[constants[189]] = constants[17];
        ys[constants[190]] = constants[17];
        ys[constants[101]] = constants[17];
        ys[constants[191]] = constants[17];
        ys[constants[192]] = constants[17];
        ys[constants[193]] = constants[17];
        ys[constants[194]] = constants[17];
        ys[constants[195]] = constants[17];
        ys[constants[40]] = constants[17];
        ys[constants[196]] = constants[17];
        ys[constants[120]] = constants[17];
        ys[constants[197]] = constants[17];
        ys[constants[198]] = constants[17];
        ys[constants[199]] = constants[17];
        ys[constants[200]] = constants[17];
        ys[constants[128]] = constants[17];
        ys[constants[46]] = constants[17];
        ys[constants[201]] = constants[17];
        ys[constants[202]] = constants[17];
        ys[constants[203]] = constants[17];
        ys[constants[204]] = constants[17];
        ys[constants[205]] = constants[17];
        ys[constants[103]] = constants[17];
        ys[constants[206]] = constants[17];
        ys[constants[39]] = constants[17];
        ys[constants[207]] = constants[17];
        ys[constants[119]] = constants[17];
        ys[constants[208]] = constants[17];
        ys[constants[34]] = constants[17];
        ys[constants[209]] = constants[17];
        ys[constants[210]] = constants[17];
        ys[constants[211]] = constants[17];
        ys[constants[212]] = constants[17];
        ys[constants[213]] = constants[17];
        ys[constants[214]] = constants[17];
        ys[constants[215]] = constants[17];
        ys[constants[216]] = constants[17];
        ys[constants[217]] = constants[17];
        ys[constants[218]] = constants[17];
        ys[constants[219]] = constants[17];
        ys[constants[220]] = constants[17];
        ys[constants[48]] = constants[17];
        ys[constants[41]] = constants[17];
        ys[constants[105]] = constants[17];
        ys[constants[221]] = constants[17];
        ys[constants[222]] = constants[17];
        ys[constants[223]] = constants[17];
        ys[constants[117]] = constants[17];
        ys[constants[224]] = constants[17];
        ys[constants[225]] = constants[17];
        ys[constants[226]] = constants[17];
        ys[constants[227]] = constants[17];
        ys[constants[228]] = constants[17];
        ys[constants[229]] = constants[17];
        ys[constants[230]] = constants[17];
        ys[constants[79]] = constants[17];
        ys[constants[231]] = constants[17];
        ys[constants[232]] = constants[17];
        ys[constants[233]] = constants[17];
        ys[constants[234]] = constants[17];
        ys[constants[235]] = constants[17];
        tileY = ys;
    }

    /**
     * Builds the three menu items with this screen as their handler, but enter rebuilds them on
     * every visit, so these serve only until the first enter. Setting lastSelectedIndex to the
     * no-selection marker means the first pick cannot count as a repeat.
     */
    public GameScreen2() {
        this.backUnit = new MenuItem(Texts.klamra, this, constants[1], null);
        this.topUnit = new MenuItem(Texts.klamra2, this, constants[2], null);
        this.frontUnit = new MenuItem(klamra3, this, constants[3], null);
        lastSelectedIndex = constants[4];
    }

    /**
     * Picks the first tile, in array order, whose point lies closer than constants[13] to the
     * cursor on both axes. If the previous call picked that same tile, the index goes to
     * ServerSender and both fields are cleared. Example: the cursor rests on tile 3 for two calls.
     * Call one sets selectedIndex to 3; call two copies 3 into lastSelectedIndex, finds 3 again
     * and sends it. A call that finds nothing leaves selectedIndex at the marker, and the next
     * call copies that marker, which breaks the pair.
     */
    private static void selectNearbyTile() {
        // Save the previous pick before clearing it, so the comparison below can detect a repeat.
        lastSelectedIndex = selectedIndex;
        selectedIndex = constants[4];

        for (int i = constants[0]; i < tileX.length; i++) {
            // The absolute distance to tileX[i]+mapOffsetX and to tileY[i]+mapOffsetY must both be
            // strictly below constants[13]. The first hit ends the search, so overlapping tiles
            // resolve to the lower index.
            if ((MathUtil.abs(playerX - (tileX[i] + mapOffsetX)) < constants[13]) && (MathUtil.abs(playerY - (tileY[i] + mapOffsetY)) < constants[13])) {
                selectedIndex = i;

                // a second pick of the same tile confirms the choice
                if (!((lastSelectedIndex != constants[4]) && (lastSelectedIndex == selectedIndex))) {
                    return;
                }
                // Only a second consecutive pick of the same tile reaches this line.
                ServerSender.getInstance().sendSelection(selectedIndex);
                // Both fields are cleared, so another send needs two fresh picks of one tile: the
                // next call copies the empty selection, and only the call after that can match.
                lastSelectedIndex = constants[4];
                selectedIndex = constants[4];
                return;
            }
        }
    }

    /**
     * Runs once per frame in this order: advance frameTick, ease the camera, apply arrow keys,
     * record the active tile, handle pointer drag and tap, then lay out menu items on wide touch
     * screens. Key movement sets the target before the drag code runs, so a drag in the same frame
     * overrides it.
     */
    @Override
    public final void handleInput() {
        super.handleInput();

        // Wraps the counter so it stays between constants[0] and constants[29].
        if ((frameTick = frameTick + constants[17]) > constants[29]) {
            frameTick = constants[0];
        }

        // Easing runs only while camera and target differ. The step is proportional to the
        // remaining distance, so the camera slows as it closes in. Example: with targetX - cameraX
        // equal to 10, stepX is 10 << constants[17]. That value is added to velX, the camera moves
        // by velX >> constants[30], and the bits kept by the mask add to the next frame's step.
        if ((targetX != cameraX) || (targetY != cameraY)) {
            stepX = (targetX - cameraX) << constants[17];
            stepY = (targetY - cameraY) << constants[17];
            velX += stepX;
            cameraX += velX >> constants[30];
            velX &= constants[31];
            velY += stepY;
            cameraY += velY >> constants[30];
            velY &= constants[31];

            // Clamp after moving, so an overshoot or an out-of-range target cannot scroll past the
            // limits initCamera computed.
            if (cameraX < 0) {
                cameraX = constants[0];
            }
            if (cameraX > maxCameraX) {
                cameraX = maxCameraX;
            }
            if (cameraY < 0) {
                cameraY = constants[0];
            }
            if (cameraY > maxCameraY) {
                cameraY = maxCameraY;
            }
        }

        // Becomes non-zero when any arrow key moved the cursor this frame.
        int i = constants[0];

        // Each set direction flag moves the cursor constants[30] units, and diagonal moves apply
        // both flags. Up and left stop at the map offset minus constants[13]; down and right stop
        // at maxScrollY and maxScrollX.
        if (MainCanvas.keyFiredFlags[constants[5]]) {
            if ((playerY = playerY - constants[30]) < mapOffsetY - constants[13]) {
                playerY = mapOffsetY - constants[13];
            }
            i = constants[17];
        }

        if (MainCanvas.keyFiredFlags[constants[19]]) {
            if ((playerY = playerY + constants[30]) > maxScrollY) {
                playerY = maxScrollY;
            }
            i = constants[17];
        }

        if (MainCanvas.keyFiredFlags[constants[30]]) {
            if ((playerX = playerX - constants[30]) < mapOffsetX - constants[13]) {
                playerX = mapOffsetX - constants[13];
            }
            i = constants[17];
        }

        if (MainCanvas.keyFiredFlags[constants[32]]) {
            if ((playerX = playerX + constants[30]) > maxScrollX) {
                playerX = maxScrollX;
            }
            i = constants[17];
        }

        // After a key move the target centres on the cursor and the pick runs again. Stepping onto
        // a tile selects it, and a second step that stays within its radius sends it.
        if (i != 0) {
            targetX = playerX - MainCanvas.halfWidth;
            targetY = playerY - MainCanvas.halfHeight;
            selectNearbyTile();
        }

        // refresh is called for its side effects; the next line records which tile the world
        // reports as active, for render.
        World.refresh();
        activeTileIndex = World.findActiveTile();

        // A drag counts only when it starts above the bottom strip of offsetY pixels. This step
        // consumes the dragged flag, arms dragging and stores the start point without moving
        // anything yet.
        if ((MainCanvas.dragged) && (MainCanvas.pointerY < MainCanvas.screenHeight - offsetY)) {
            MainCanvas.dragged = constants[0] != 0;
            canFollowPlayer = constants[17] != 0;
            lastPlayerX = MainCanvas.pointerX;
            lastPlayerY = MainCanvas.pointerY;
        } else if ((MainCanvas.mouseDown) && (canFollowPlayer)) {
            targetX -= MainCanvas.pointerX - lastPlayerX;
            targetY -= MainCanvas.pointerY - lastPlayerY;

            if (targetX < 0) {
                targetX = constants[0];
            }

            if (targetY < 0) {
                targetY = constants[0];
            }

            if (targetX > maxCameraX) {
                targetX = maxCameraX;
            }
            if (targetY > maxCameraY) {
                targetY = maxCameraY;
            }
            cameraX = targetX;
            cameraY = targetY;
            lastPlayerX = MainCanvas.pointerX;
            lastPlayerY = MainCanvas.pointerY;
        }

        // keyDown1 ends the gesture. It counts as a tap when pointerDownX - pointerX and
        // pointerDownY - pointerY are each below constants[13].
        if (MainCanvas.keyDown1) {
            int k1 = (MainCanvas.pointerDownX - MainCanvas.pointerX);
            int i2 = (MainCanvas.pointerDownY - MainCanvas.pointerY);

            if ((k1 < constants[13]) && (i2 < constants[13])) {
                // A tap puts the cursor at the touched map point (the screen point plus the
                // camera) less constants[19], then re-runs the pick. Two taps on the same tile
                // therefore send it, and the camera target is not changed.
                playerX = cameraX + MainCanvas.pointerDownX - constants[19];
                playerY = cameraY + MainCanvas.pointerDownY - constants[19];
                selectNearbyTile();
            }
            // Dragging is disarmed and the release flag consumed whether or not the gesture was a
            // tap, so the next drag has to start again.
            canFollowPlayer = constants[0] != 0;
            MainCanvas.keyDown1 = constants[0] != 0;
        }

        // On touch screens at least constants[33] wide, the items are spread around the horizontal
        // centre and set constants[8] above the bottom. frontUnit is null in follow mode, which is
        // why it is checked twice.
        if (MainCanvas.hasTouch && MainCanvas.screenWidth >= constants[33]) {
            if (frontUnit != null) {
                frontUnit.posX = MainCanvas.screenWidth / constants[5] - constants[34];
            }
            topUnit.posX = MainCanvas.screenWidth / constants[5] - constants[35];
            backUnit.posX = MainCanvas.screenWidth / constants[5] + constants[36];
            topUnit.posY = backUnit.posY = MainCanvas.screenHeight - constants[8];
            if (frontUnit != null) {
                frontUnit.posY = topUnit.posY;
            }
        }
    }

    /**
     * Recomputes the view limits and the cursor start. The caller must set followMode first, and
     * for tile mode also mapOffsetX/Y. It ends with the camera at 0 and the target centred on the
     * cursor, so handleInput scrolls from the top-left corner to the cursor over the next frames.
     * Follow mode gets no frontUnit.
     */
    private void initCamera() {
        frontUnit = (followMode) ? null : new MenuItem(klamra3, this, constants[3], null);

        // Centres TileMap.backgroundImage on screen, keeping constants[6] free at the bottom
        // vertically. For example, a 240-wide screen and a 200-wide image give (240 - 200) /
        // constants[5].
        int k = (ScaledGraphics.imageWidth(TileMap.backgroundImage));
        screenOffsetX = (MainCanvas.screenWidth - k) / constants[5];
        screenOffsetY = (MainCanvas.screenHeight - constants[6] - ScaledGraphics.imageHeight(TileMap.backgroundImage)) / constants[5];

        // An image larger than the screen starts at the edge instead of at a negative offset, and
        // scrolling shows the rest.
        if (screenOffsetX < 0) {
            screenOffsetX = constants[0];
        }
        if (screenOffsetY < 0) {
            screenOffsetY = constants[0];
        }

        // Follow mode: limits come from the image size plus a margin, constants[6] across and
        // constants[7] down, and the cursor may roam at least a full screen. It starts on the
        // creature, whose world position is divided by constants[9] to land on the scaled image.
        if (followMode) {
            maxCameraX = k + constants[6] - MainCanvas.screenWidth;
            maxCameraY = (ScaledGraphics.imageHeight(TileMap.backgroundImage)) + constants[7] - MainCanvas.screenHeight;
            maxScrollX = k + constants[6];
            maxScrollY = ScaledGraphics.imageHeight(TileMap.backgroundImage) + constants[7];
            if (maxScrollY < MainCanvas.screenHeight - constants[8]) {
                maxScrollY = MainCanvas.screenHeight - constants[8];
            }

            if (maxScrollX < MainCanvas.screenWidth) {
                maxScrollX = MainCanvas.screenWidth;
            }
            playerX = screenOffsetX + (Creature.getInstance().posX / constants[9]);
            playerY = screenOffsetY + (Creature.getInstance().posY / constants[9]);
        } else {
            maxCameraX = constants[10] - MainCanvas.screenWidth;
            maxCameraY = constants[10] - MainCanvas.screenHeight;
            playerX = tileX[TileMap.animFlag] + mapOffsetX;
            playerY = tileY[TileMap.animFlag] + mapOffsetY;
            maxScrollX = constants[11] + mapOffsetX;
            maxScrollY = constants[12] + mapOffsetY;
        }

        // Both branches pull the cursor limits in by constants[13], the same margin that
        // handleInput subtracts for the lower bounds.
        maxScrollX -= constants[13];
        maxScrollY -= constants[13];

        // Content smaller than the screen gives a negative limit; 0 pins the camera in place.
        if (maxCameraX < 0) {
            maxCameraX = constants[0];
        }
        if (maxCameraY < 0) {
            maxCameraY = constants[0];
        }

        cameraX = constants[0];
        cameraY = constants[0];
        targetX = constants[0];
        targetY = constants[0];
        // Centre the target on the cursor so the camera eases there from 0.
        targetX = playerX - MainCanvas.halfWidth;
        targetY = playerY - MainCanvas.halfHeight;
    }

    /**
     * Prepares the screen on each visit: frees other images, rebuilds the menu items, loads its
     * own pictures if needed, sets offsets, places the camera and cursor, picks the tile under the
     * cursor, then unloads font images and asks for garbage collection. initCamera must run after
     * the offsets, and selectNearbyTile after initCamera.
     */
    @Override
    public final void enter() {
        super.enter();

        // Releases images held by ImageCache2 and TileMap before this screen loads its own; onTick
        // loads them back.
        ImageCache2.releaseImages();
        TileMap.releaseTileImage();

        // Rebuilt with frontUnit present; in follow mode initCamera below removes it again.
        backUnit = new MenuItem(Texts.klamra, this, constants[1], null);
        topUnit = new MenuItem(Texts.klamra2, this, constants[2], null);
        frontUnit = new MenuItem(klamra3, this, constants[3], null);

        // Load and measure only when nothing is cached. After onTick has nulled backgroundImage,
        // the next enter reloads all three pictures.
        if (backgroundImage == null) {
            backgroundImage = MainCanvas.loadImage(backgroundPath);
            iconImage = MainCanvas.loadImage(iconPath);
            shadowImage = MainCanvas.loadImage(shadowPath);

            imageWidth = ScaledGraphics.imageWidth(backgroundImage);
            imageHeight = ScaledGraphics.imageHeight(backgroundImage);
        }

        // Centres the map when it fits. For example, halfWidth 120 and a 160-wide image give 120 -
        // 160 / constants[5] - constants[9]; the vertical formula has no extra term. When the map
        // does not fit, the previous offset stays.
        if (MainCanvas.screenWidth > imageWidth) {
            mapOffsetX = MainCanvas.halfWidth - (imageWidth / constants[5]) - constants[9];
        }

        if (MainCanvas.screenHeight > imageHeight) {
            mapOffsetY = MainCanvas.halfHeight - (imageHeight / constants[5]);
        }

        // Must follow the offset step, because the tile-mode cursor and limits add mapOffsetX/Y.
        initCamera();

        // Selects the tile under the starting cursor, so one more pick on that tile will send it.
        selectNearbyTile();

        // Font images are dropped while this screen is shown, and onTick loads the same list back;
        // fontMenu appears twice in both lists.
        BitmapFont.fontStatus.unloadImage();
        BitmapFont.fontTooltip.unloadImage();
        BitmapFont.fontAlert.unloadImage();
        BitmapFont.fontMenu.unloadImage();
        BitmapFont.fontMenu.unloadImage();
        BitmapFont.fontPanel.unloadImage();
        BitmapFont.altFont1.unloadImage();
        BitmapFont.altFont7.unloadImage();
        BitmapFont.altFont2.unloadImage();
        BitmapFont.altFont8.unloadImage();
        BitmapFont.altFont6.unloadImage();
        BitmapFont.fontBold.unloadImage();
        BitmapFont.fontItalic.unloadImage();
        BitmapFont.fontRegular.unloadImage();
        BitmapFont.fontMono.unloadImage();

        // Asks the VM to reclaim the images released above now.
        System.gc();
        // This only clears the remembered pick. selectNearbyTile overwrites lastSelectedIndex from
        // selectedIndex on its next call, so the tile chosen above still pairs with the next pick.
        lastSelectedIndex = constants[4];
        // Copies the current tile index into TileMap.scoreMultiplier.
        TileMap.scoreMultiplier = TileMap.animFlag;
    }

    /**
     * Handles the menu events. 1000: if the creature has no energy or is in action state
     * constants[37], topUnit becomes the world's firstUnit and energy is set to constants[0]; the
     * world is started in either case. 1001 changes the mode and rebuilds the camera. 14004 starts
     * CleanupTask on a new thread. Other ids are ignored.
     */
    @Override
    public final void onEvent(int eventId, Object eventData) {
        switch (eventId) {
            case 1000: {
                if ((Creature.getInstance().energy <= 0) || (Creature.getInstance().actionState == constants[37])) {
                    topUnit = World.refresh().firstUnit;
                    Creature.getInstance().energy = constants[0];
                }
                World.refresh().start();
                return;
            }
            case 1001: {
                // The new value is the low bit of constants[17] when the mode was off, and of
                // constants[0] when it was on; elsewhere the class uses these two entries as its
                // true and false values. initCamera must follow so that the limits, cursor and
                // frontUnit match the new mode.
                followMode = !followMode ? (constants[17] & 1) != 0 : (constants[0] & 1) != 0;
                initCamera();
                return;
            }
            case 14004: {
                // The task receives the value of selectedIndex at this moment, possibly the
                // no-selection marker; later picks do not change what it got.
                new Thread(new CleanupTask(selectedIndex)).start();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Clears the screen, applies an inset of constants[13] and the camera offset, and draws the
     * chosen mode. It finishes with screen-space overlays: the selected tile number and, when
     * drawTitle was set, the icon and hint text.
     */
    @Override
    public final void render(ScaledGraphics g) {
        // Set when a sprite (follow mode) or an active tile (tile mode) is drawn. It moves the
        // number readout down, shows the hint and suppresses the follow-mode status text.
        int drawTitle = constants[0];
        g.setColor(constants[0]);
        g.fillRect(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
        // The inset comes first, then the camera offset, so both apply to the map drawing.
        g.translate(constants[13], constants[13]);
        g.translate(-cameraX, -cameraY);

        if (followMode) {
            g.drawImage(TileMap.backgroundImage, screenOffsetX, screenOffsetY, constants[0]);

            // Each actor becomes a constants[18]-sized square centred on its position divided by
            // constants[9]. Actors with a row below centerRow - constants[5] take constants[14],
            // rows above centerRow + constants[5] take constants[15], and the rest take
            // constants[16].
            for (int k = constants[0]; k < World.actors.size(); k++) {
                Unit actor = (Unit) World.actors.elementAt(k);
                int j1 = actor.posX / constants[9];
                int k1 = actor.posY / constants[9];

                if (actor.row < Creature.getInstance().centerRow - constants[5]) {
                    g.setColor(constants[14]);
                } else if (actor.row > Creature.getInstance().centerRow + constants[5]) {
                    g.setColor(constants[15]);
                } else {
                    g.setColor(constants[16]);
                }
                g.fillRect(((screenOffsetX + j1) - constants[17]), ((screenOffsetY + k1) - constants[17]), constants[18], constants[18]);
            }

            // Peers with no target, or whose target is the player's creature, are skipped. Others
            // mark their target with a two-layer square that blinks, shown only while frameCounter
            // % constants[13] is below constants[19].
            for (int l = constants[0]; l < World.peers.size(); l++) {
                Entity peer = (Entity) World.peers.elementAt(l);
                if ((peer.target == null) || (peer.target == Creature.getInstance())) {
                    continue;
                }

                int i2 = peer.target.posX / constants[9];
                int j2 = peer.target.posY / constants[9];

                if (MainCanvas.frameCounter % constants[13] < constants[19]) {
                    g.setColor(constants[20]);
                    g.fillRect(((screenOffsetX + i2) - constants[5]), ((screenOffsetY + j2) - constants[5]), constants[21], constants[21]);
                    g.setColor(constants[22]);
                    g.fillRect(((screenOffsetX + i2) - constants[17]), ((screenOffsetY + j2) - constants[17]), constants[18], constants[18]);
                }
            }

            // The world is refreshed and flushed before its sprite list is read.
            World.refresh();
            World.flush();

            // Sprites get the same two-layer square on every frame plus iconImage, and drawing any
            // sprite sets drawTitle.
            for (int k2 = constants[0]; k2 < World.sprites.size(); k2++) {
                Creature sprite = (Tile) World.sprites.elementAt(k2);
                int j3 = sprite.posX / constants[9];
                int k3 = sprite.posY / constants[9];
                g.setColor(constants[20]);
                g.fillRect((screenOffsetX + j3 - constants[5]), (screenOffsetY + k3 - constants[5]), constants[21], constants[21]);
                g.setColor(constants[22]);
                g.fillRect((screenOffsetX + j3 - constants[17]), (screenOffsetY + k3 - constants[17]), constants[18], constants[18]);
                g.drawImage(iconImage, screenOffsetX + j3, screenOffsetY + k3, constants[18]);
                drawTitle = constants[17];
            }

            // Each queued event rectangle is marked at its centre, scaled like the other
            // positions. For example, left 100 and right 140 give (240 / constants[5]) /
            // constants[9]. The mark blinks in the same phase as the peer marks.
            for (int k3 = constants[0]; k3 < TileMap.eventQueue.size(); k3 = (byte) (k3 + constants[17])) {
                Rect rect = (Rect) TileMap.eventQueue.elementAt(k3);
                int k4 = (rect.left + rect.right) / constants[5] / constants[9];
                int i5 = (rect.top + rect.bottom) / constants[5] / constants[9];

                if (MainCanvas.frameCounter % constants[13] < constants[19]) {
                    g.setColor(constants[0]);
                    g.fillRect((screenOffsetX + k4 - constants[5]), (screenOffsetY + i5 - constants[5]), constants[21], constants[21]);
                    g.setColor(constants[20]);
                    g.fillRect((screenOffsetX + k4 - constants[17]), (screenOffsetY + i5 - constants[17]), constants[18], constants[18]);
                }
            }

            // The creature's outer square is always drawn. Its inner square blinks and shows only
            // when frameCounter % constants[13] exceeds constants[21].
            int l3 = Creature.getInstance().posX / constants[9];
            int l4 = Creature.getInstance().posY / constants[9];
            g.setColor(constants[20]);
            g.fillRect(screenOffsetX + l3 - constants[5], (screenOffsetY + l4 - constants[5]), constants[21], constants[21]);

            if (MainCanvas.frameCounter % constants[13] > constants[21]) {
                g.setColor(constants[23]);
                g.fillRect(screenOffsetX + l3 - constants[17], (screenOffsetY + l4 - constants[17]), constants[18], constants[18]);
            }

            // Cursor marker, drawn in map space.
            g.drawImage(GameScreen2.shadowImage, playerX - constants[5], playerY, constants[0]);

            // In this branch the camera translation is still applied when super.render runs.
            super.render(g);

            // The status line appears only when no sprite was drawn.
            if (drawTitle == 0) {
                BitmapFont.altFont3.drawText(g, TileMap.statusText, constants[13], MainCanvas.screenHeight - constants[24], constants[0]);
            }
        } else {
            // Places the tile map: centred when it fits both ways, top-centred when only the width
            // fits, left-centred when only the height fits, otherwise at the origin so the camera
            // scrolls across it.
            if ((MainCanvas.screenWidth > imageWidth) && (MainCanvas.screenHeight > imageHeight)) {
                g.drawImage(backgroundImage, MainCanvas.halfWidth, MainCanvas.halfHeight, Anchors.CENTER);
            } else {
                if (MainCanvas.screenWidth > imageWidth) {
                    g.drawImage(backgroundImage, MainCanvas.halfWidth, constants[0], Anchors.TOP_CENTER);
                } else {
                    if (MainCanvas.screenHeight > imageHeight) {
                        g.drawImage(backgroundImage, constants[0], MainCanvas.halfHeight, Anchors.LEFT_CENTER);
                    } else {
                        g.drawImage(backgroundImage, constants[0], constants[0], constants[0]);
                    }
                }

            }

            // The current tile index must be valid for labels; it also indexes tileX/tileY, so
            // those arrays must be at least as long as labels.
            if ((TileMap.animFlag < TileMap.labels.length) && (TileMap.animFlag >= 0)) {
                int decorationAlignment = constants[0];

                // Filler tiles, whose x and y both equal constants[17], get no cursor or label.
                // Alignment: an x below constants[25] gives constants[0], an x above constants[26]
                // gives constants[17], and anything else gives constants[5].
                if ((tileX[TileMap.animFlag] != constants[17]) || (tileY[TileMap.animFlag] != constants[17])) {
                    decorationAlignment = ((tileX[TileMap.animFlag] < constants[25]) ? constants[0] : ((tileX[TileMap.animFlag] > constants[26]) ? constants[17] : constants[5]));

                    MainCanvas.drawCursor(tileX[TileMap.animFlag] + mapOffsetX, tileY[TileMap.animFlag] + mapOffsetY, g, constants[0] != 0);
                }

                int labelYPosition = constants[0];

                // The active tile takes priority: altFont3 label constants[6] above it, plus
                // iconImage, and it sets drawTitle. labelYPosition keeps that label's y without
                // mapOffsetY so the selection label can avoid it.
                if (activeTileIndex >= 0) {
                    int highlightAlignment = (tileX[activeTileIndex] < constants[25]) ? constants[0] : ((tileX[activeTileIndex] > constants[26]) ? constants[17] : constants[5]);

                    BitmapFont.altFont3.drawShadowedText(g, TileMap.labels[activeTileIndex], tileX[activeTileIndex] + mapOffsetX, tileY[activeTileIndex] + mapOffsetY - constants[6], highlightAlignment, BitmapFont.altFont5);
                    g.drawImage(iconImage, tileX[activeTileIndex] + mapOffsetX, tileY[activeTileIndex] + mapOffsetY, constants[18]);
                    drawTitle = constants[17];
                    labelYPosition = tileY[activeTileIndex] - constants[6];
                } else {
                    if ((tileX[TileMap.animFlag] != constants[17]) || (tileY[TileMap.animFlag] != constants[17])) {
                        labelYPosition = tileY[TileMap.animFlag] - constants[6];
                        BitmapFont.altFont4.drawShadowedText(g, TileMap.labels[TileMap.animFlag], tileX[TileMap.animFlag] + mapOffsetX, tileY[TileMap.animFlag] + mapOffsetY - constants[6], decorationAlignment, BitmapFont.altFont5);
                    }

                }

                // Tiles named by the creature's CellRecord entries get iconImage; entries whose
                // maxLevel is out of range are skipped.
                for (int i6 = constants[0]; i6 < Creature.getInstance().acceleration.size(); i6++) {
                    CellRecord cr = (CellRecord) Creature.getInstance().acceleration.elementAt(i6);

                    if ((cr.maxLevel >= 0) && (cr.maxLevel < tileX.length)) {
                        g.drawImage(iconImage, tileX[cr.maxLevel] + mapOffsetX, tileY[cr.maxLevel] + mapOffsetY, constants[18]);
                    }
                }

                // The selection label is drawn only if it would not repeat the label already
                // shown. With no active tile it must differ from animFlag; with one, it must
                // differ from activeTileIndex.
                if ((selectedIndex >= 0) && (((activeTileIndex < 0) && (TileMap.animFlag != selectedIndex)) || ((activeTileIndex >= 0) && (selectedIndex != activeTileIndex)))) {

                    int selectedAlignment = (tileX[selectedIndex] < constants[25]) ? constants[0] : ((tileX[selectedIndex] > constants[26]) ? constants[17] : constants[5]);
                    int j6 = tileX[selectedIndex];
                    int k6 = tileY[selectedIndex] - constants[6];

                    // keep the selection label clear of the label already drawn
                    if ((k6 > labelYPosition) && (k6 - labelYPosition < constants[27])) {
                        k6 += 40;
                    }

                    if ((k6 < labelYPosition) && (labelYPosition - k6 < constants[6])) {
                        k6 -= 5;
                    }

                    // Drawn in altFont4 with the same three-band alignment as the other labels.
                    BitmapFont.altFont4.drawShadowedText(g, TileMap.labels[selectedIndex], j6 + mapOffsetX, k6 + mapOffsetY, selectedAlignment, BitmapFont.altFont5);
                }
            }

            // The cursor marker is drawn, then the translation is undone so super.render draws in
            // screen space.
            g.drawImage(GameScreen2.shadowImage, playerX - constants[5], playerY, constants[0]);
            g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());

            super.render(g);
        }

        // The readout is labelPrefix plus the index, at y constants[28] when drawTitle is set and
        // at constants[21] otherwise. The test is > 0, so tile 0 never gets a readout.
        if (selectedIndex > 0) {
            int l1 = drawTitle != 0 ? constants[28] : constants[21];
            BitmapFont.altFont4.drawShadowedText(g, new StringBuilder(labelPrefix).append(selectedIndex).toString(), constants[21], l1, constants[0], BitmapFont.altFont5);
        }

        // Corner icon and hint, shown whenever a sprite or an active tile was drawn.
        if (drawTitle != 0) {
            g.drawImage(iconImage, constants[13], constants[13], constants[18]);
            BitmapFont.altFont3.drawText(g, Texts.hintText, constants[6], constants[21], constants[0]);
        }
    }

    // constant table packed as four chars per int
    private static void initConstants() {
        // Example: characters with codes 0, 0, 1, 2 give (1 << 8) | 2 = 258. If the length is not
        // a multiple of four, the leftover characters are ignored.
        String s = constantData;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    // the last two bytes hold a checksum; a mismatch yields an empty string
    private static String decodeString(byte[] encoded) {
        // Every byte except the last two is decoded. Each output byte combines the input byte, its
        // index times 13 and two key lookups, masked to 8 bits. The checksum runs over the decoded
        // bytes as c = (c * 31 + b) & 0xffff; bytes 1 and 2 give 1 and then 33, which must equal
        // the trailing pair read big-endian, 0x00 0x21.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        // An encoding failure also returns the empty string, so callers cannot tell it apart from
        // a checksum mismatch.
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reverses what enter did to resources. It drops this screen's background and icon (the shadow
     * image stays), collects garbage, then reloads TileMap's layer images, ImageCache2 and the
     * same font list enter unloaded. Because backgroundImage is now null, the next enter reloads
     * and remeasures all three pictures.
     */
    @Override
    public final void onTick() {
        super.onTick();
        backgroundImage = null;
        iconImage = null;
        System.gc();

        TileMap.selectLayerImages();
        ImageCache2.loadImages();
        BitmapFont.fontStatus.loadImage();
        BitmapFont.fontTooltip.loadImage();
        BitmapFont.fontAlert.loadImage();
        BitmapFont.fontMenu.loadImage();
        BitmapFont.fontMenu.loadImage();
        BitmapFont.fontPanel.loadImage();
        BitmapFont.altFont1.loadImage();
        BitmapFont.altFont7.loadImage();
        BitmapFont.altFont2.loadImage();
        BitmapFont.altFont8.loadImage();
        BitmapFont.altFont6.loadImage();
        BitmapFont.fontBold.loadImage();
        BitmapFont.fontItalic.loadImage();
        BitmapFont.fontRegular.loadImage();
        BitmapFont.fontMono.loadImage();
    }

    /**
     * Creates the screen on the first call. Class initialization has already run by then, so the
     * table and tile arrays are ready for the constructor.
     */
    public static GameScreen2 getInstance() {
        if (instance == null) {
            instance = new GameScreen2();
        }
        return instance;
    }

    /**
     * Decodes each resource string with decodeString; the last one is the packed table that
     * initConstants unpacks next. In each array, slots never assigned keep Java's default 0, and
     * the final two slots are read as the checksum.
     */
    private static void initStrings() {
        klamra3 = decodeString(new byte[]{});
        byte[] pathBytes = new byte[9];
        pathBytes[0] = -35;
        pathBytes[1] = 64;
        pathBytes[2] = -113;
        pathBytes[3] = 53;
        pathBytes[4] = -29;
        pathBytes[5] = -79;
        pathBytes[6] = -108;
        pathBytes[7] = 48;
        backgroundPath = decodeString(pathBytes);
        iconPath = decodeString(new byte[]{});
        shadowPath = decodeString(new byte[]{});
        labelPrefix = decodeString(new byte[]{});
        // 1141 bytes: 1139 encoded bytes followed by the two-byte checksum.
        byte[] data = new byte[1141];
        data[0] = 46;
        data[1] = -71;
        data[2] = 48;
        data[3] = 3;
        data[4] = 115;
        data[5] = 35;
        data[6] = 56;
        data[7] = -77;
        data[8] = 15;
        data[9] = 41;
        data[10] = 64;
        data[11] = -105;
        data[12] = -85;
        data[13] = 98;
        data[14] = -59;
        data[15] = -53;
        data[16] = 4;
        data[17] = 47;
        data[18] = -76;
        data[19] = -112;
        data[20] = 12;
        data[21] = -74;
        data[22] = 44;
        data[23] = -61;
        data[24] = 104;
        data[25] = -44;
        data[26] = -47;
        data[27] = 74;
        data[28] = -106;
        data[29] = 27;
        data[30] = -9;
        data[31] = -101;
        data[32] = -114;
        data[33] = 25;
        data[34] = -124;
        data[35] = -29;
        data[36] = -109;
        data[37] = -125;
        data[38] = 117;
        data[39] = 78;
        data[40] = 23;
        data[41] = 73;
        data[42] = 6;
        data[43] = 58;
        data[44] = -58;
        data[45] = 43;
        data[46] = 41;
        data[47] = 107;
        data[48] = 94;
        data[49] = -50;
        data[50] = 116;
        data[51] = -77;
        data[52] = -29;
        data[53] = -44;
        data[54] = 7;
        data[55] = 126;
        data[56] = -57;
        data[57] = -70;
        data[58] = -22;
        data[59] = -22;
        data[60] = -10;
        data[61] = 123;
        data[62] = 95;
        data[63] = 59;
        data[64] = 40;
        data[65] = 87;
        data[66] = 50;
        data[67] = -7;
        data[68] = 113;
        data[69] = 77;
        data[70] = -3;
        data[71] = 115;
        data[72] = -8;
        data[73] = -23;
        data[75] = -38;
        data[76] = -21;
        data[77] = 72;
        data[78] = -58;
        data[79] = -54;
        data[80] = 62;
        data[81] = -87;
        data[83] = 19;
        data[84] = 2;
        data[85] = 51;
        data[86] = 45;
        data[87] = -34;
        data[88] = 100;
        data[89] = -39;
        data[90] = 80;
        data[91] = -118;
        data[92] = 94;
        data[93] = -37;
        data[94] = -10;
        data[95] = 26;
        data[96] = -119;
        data[97] = 24;
        data[98] = -107;
        data[99] = 100;
        data[100] = 83;
        data[101] = 67;
        data[102] = 93;
        data[103] = -111;
        data[104] = 87;
        data[105] = 9;
        data[106] = -19;
        data[107] = 59;
        data[108] = -122;
        data[109] = -21;
        data[110] = -27;
        data[111] = -85;
        data[112] = -39;
        data[113] = 72;
        data[114] = -32;
        data[115] = -13;
        data[116] = -93;
        data[117] = -92;
        data[118] = -115;
        data[119] = -66;
        data[120] = 7;
        data[121] = -43;
        data[122] = -16;
        data[123] = 42;
        data[124] = -74;
        data[125] = -4;
        data[126] = -99;
        data[127] = 123;
        data[128] = -82;
        data[129] = 57;
        data[130] = 94;
        data[131] = -125;
        data[132] = -13;
        data[133] = -93;
        data[134] = 79;
        data[135] = 110;
        data[136] = -9;
        data[137] = -64;
        data[138] = 48;
        data[139] = 26;
        data[140] = -26;
        data[141] = 75;
        data[142] = 65;
        data[143] = 75;
        data[144] = 126;
        data[145] = -23;
        data[146] = 81;
        data[147] = 83;
        data[148] = -61;
        data[149] = -13;
        data[150] = -21;
        data[151] = 30;
        data[152] = -89;
        data[153] = -102;
        data[154] = -48;
        data[155] = -54;
        data[156] = 22;
        data[157] = -101;
        data[158] = 55;
        data[159] = -69;
        data[160] = 14;
        data[161] = -103;
        data[162] = 16;
        data[163] = 64;
        data[164] = 19;
        data[165] = 3;
        data[166] = 29;
        data[167] = 102;
        data[168] = -105;
        data[169] = -55;
        data[170] = 96;
        data[171] = 72;
        data[172] = 70;
        data[173] = -85;
        data[174] = -91;
        data[175] = 22;
        data[176] = 95;
        data[177] = 73;
        data[178] = 32;
        data[179] = 51;
        data[180] = 33;
        data[181] = -17;
        data[182] = 77;
        data[183] = -2;
        data[184] = 71;
        data[185] = -5;
        data[186] = -60;
        data[187] = 106;
        data[188] = 118;
        data[189] = -5;
        data[190] = -105;
        data[191] = 105;
        data[192] = -18;
        data[193] = 121;
        data[194] = -16;
        data[195] = -128;
        data[196] = 55;
        data[197] = 99;
        data[198] = 125;
        data[199] = -82;
        data[200] = 116;
        data[201] = -28;
        data[202] = -128;
        data[203] = 90;
        data[204] = -90;
        data[205] = 118;
        data[206] = 5;
        data[207] = -117;
        data[208] = -66;
        data[209] = 32;
        data[210] = -128;
        data[211] = -109;
        data[212] = -125;
        data[213] = 117;
        data[214] = -39;
        data[215] = 94;
        data[216] = -25;
        data[217] = 89;
        data[218] = 39;
        data[219] = 10;
        data[220] = -42;
        data[221] = 91;
        data[222] = 119;
        data[223] = -120;
        data[224] = 78;
        data[225] = -39;
        data[226] = 80;
        data[227] = -32;
        data[228] = 84;
        data[229] = -61;
        data[230] = -35;
        data[231] = 14;
        data[232] = -52;
        data[233] = -119;
        data[234] = 32;
        data[235] = -6;
        data[236] = -53;
        data[237] = -28;
        data[238] = 101;
        data[239] = 43;
        data[240] = 30;
        data[241] = -52;
        data[242] = 14;
        data[243] = 115;
        data[244] = 35;
        data[245] = 19;
        data[246] = 2;
        data[247] = 62;
        data[248] = -121;
        data[249] = -6;
        data[250] = 120;
        data[251] = -86;
        data[252] = 54;
        data[253] = -70;
        data[254] = -114;
        data[255] = -5;
        data[256] = 46;
        data[257] = -66;
        data[258] = 39;
        data[259] = 3;
        data[260] = 115;
        data[261] = 35;
        data[262] = -51;
        data[263] = -18;
        data[264] = 119;
        data[265] = 42;
        data[266] = -106;
        data[267] = -102;
        data[268] = 102;
        data[269] = -54;
        data[270] = 54;
        data[271] = -53;
        data[272] = -2;
        data[273] = 110;
        data[274] = 9;
        data[275] = -45;
        data[276] = 67;
        data[277] = 115;
        data[278] = -104;
        data[279] = -98;
        data[280] = 39;
        data[281] = 26;
        data[282] = 85;
        data[283] = 74;
        data[284] = -106;
        data[285] = 27;
        data[286] = 65;
        data[287] = -101;
        data[288] = -114;
        data[289] = 25;
        data[290] = -121;
        data[291] = -29;
        data[292] = -109;
        data[293] = -125;
        data[294] = 39;
        data[295] = 78;
        data[296] = 23;
        data[297] = 73;
        data[298] = 26;
        data[299] = 58;
        data[300] = -58;
        data[301] = 43;
        data[302] = -34;
        data[303] = 107;
        data[304] = 94;
        data[305] = -55;
        data[306] = 73;
        data[307] = -77;
        data[308] = -29;
        data[309] = -45;
        data[310] = 44;
        data[311] = 126;
        data[312] = -57;
        data[313] = -71;
        data[314] = -56;
        data[315] = -22;
        data[316] = -10;
        data[317] = 123;
        data[318] = 22;
        data[319] = -1;
        data[320] = 110;
        data[321] = -7;
        data[322] = 112;
        data[323] = 106;
        data[324] = 51;
        data[325] = -29;
        data[326] = -3;
        data[327] = -25;
        data[328] = -73;
        data[329] = -23;
        data[331] = 101;
        data[332] = 38;
        data[333] = -117;
        data[334] = -123;
        data[335] = 46;
        data[336] = 62;
        data[337] = -87;
        data[339] = -28;
        data[340] = 3;
        data[341] = 51;
        data[342] = 45;
        data[343] = 58;
        data[344] = 103;
        data[345] = -39;
        data[346] = 80;
        data[347] = 105;
        data[348] = 86;
        data[349] = -37;
        data[350] = -75;
        data[351] = 37;
        data[352] = -79;
        data[353] = 89;
        data[354] = -48;
        data[355] = 35;
        data[356] = 16;
        data[357] = -2;
        data[358] = 93;
        data[359] = -114;
        data[360] = 87;
        data[361] = -60;
        data[362] = -29;
        data[363] = 122;
        data[364] = -122;
        data[365] = -21;
        data[366] = 5;
        data[367] = -85;
        data[368] = -98;
        data[369] = 14;
        data[370] = -10;
        data[371] = -13;
        data[372] = -93;
        data[373] = -109;
        data[374] = 110;
        data[375] = -66;
        data[376] = 7;
        data[377] = 122;
        data[378] = 32;
        data[379] = 42;
        data[380] = -74;
        data[381] = 59;
        data[382] = -9;
        data[383] = 123;
        data[384] = -82;
        data[385] = 57;
        data[386] = 84;
        data[387] = -125;
        data[388] = -13;
        data[389] = -92;
        data[390] = 65;
        data[391] = 110;
        data[392] = -9;
        data[393] = -87;
        data[394] = 43;
        data[395] = 26;
        data[396] = -26;
        data[397] = 74;
        data[398] = -80;
        data[399] = 75;
        data[400] = 126;
        data[401] = -23;
        data[402] = -90;
        data[403] = 83;
        data[404] = -61;
        data[405] = -12;
        data[406] = 11;
        data[407] = 30;
        data[408] = -89;
        data[409] = -103;
        data[410] = -7;
        data[411] = -54;
        data[412] = 22;
        data[413] = -101;
        data[414] = -117;
        data[415] = 27;
        data[416] = 14;
        data[417] = -103;
        data[418] = -68;
        data[419] = 99;
        data[420] = 19;
        data[421] = 3;
        data[422] = -10;
        data[423] = -50;
        data[424] = -105;
        data[425] = -55;
        data[426] = -5;
        data[427] = -70;
        data[428] = 70;
        data[429] = -85;
        data[430] = 79;
        data[431] = -21;
        data[432] = -34;
        data[433] = 73;
        data[434] = -123;
        data[435] = 51;
        data[436] = 99;
        data[437] = 83;
        data[438] = -96;
        data[439] = -2;
        data[440] = 71;
        data[441] = 57;
        data[442] = -2;
        data[443] = -32;
        data[444] = 118;
        data[445] = -5;
        data[446] = -43;
        data[447] = -17;
        data[448] = -18;
        data[449] = 121;
        data[450] = -16;
        data[451] = -127;
        data[452] = 25;
        data[453] = 99;
        data[454] = 125;
        data[455] = -82;
        data[456] = -54;
        data[457] = 105;
        data[458] = -128;
        data[459] = 90;
        data[460] = 104;
        data[461] = -72;
        data[462] = 5;
        data[463] = -117;
        data[464] = -66;
        data[465] = 27;
        data[466] = -128;
        data[467] = -109;
        data[468] = -125;
        data[469] = -30;
        data[470] = -83;
        data[471] = 94;
        data[472] = -25;
        data[473] = 5;
        data[474] = -48;
        data[475] = 10;
        data[476] = -42;
        data[477] = 107;
        data[478] = 53;
        data[479] = 91;
        data[480] = 78;
        data[481] = -18;
        data[482] = 80;
        data[483] = -93;
        data[484] = -45;
        data[485] = -79;
        data[486] = -35;
        data[487] = 14;
        data[488] = -41;
        data[489] = -37;
        data[490] = 32;
        data[491] = -6;
        data[492] = 6;
        data[493] = 92;
        data[494] = 101;
        data[495] = 43;
        data[496] = 30;
        data[497] = 95;
        data[498] = 96;
        data[499] = 115;
        data[500] = 35;
        data[501] = -123;
        data[502] = 13;
        data[503] = 62;
        data[504] = -121;
        data[505] = -90;
        data[506] = 112;
        data[507] = -86;
        data[508] = 54;
        data[509] = 125;
        data[510] = -26;
        data[511] = -5;
        data[512] = 46;
        data[513] = -71;
        data[514] = -58;
        data[515] = 3;
        data[516] = 115;
        data[517] = 35;
        data[518] = 127;
        data[519] = -120;
        data[520] = 119;
        data[521] = 41;
        data[522] = 64;
        data[523] = -44;
        data[524] = -44;
        data[525] = -53;
        data[526] = -59;
        data[527] = -53;
        data[528] = 6;
        data[529] = 105;
        data[530] = -64;
        data[531] = -45;
        data[532] = -118;
        data[533] = 115;
        data[534] = 109;
        data[535] = -98;
        data[536] = 100;
        data[537] = -32;
        data[538] = -112;
        data[539] = 74;
        data[540] = -106;
        data[541] = 37;
        data[542] = -11;
        data[543] = -101;
        data[544] = -113;
        data[545] = 60;
        data[546] = -112;
        data[547] = -29;
        data[548] = -109;
        data[549] = 70;
        data[550] = -49;
        data[551] = 78;
        data[552] = 23;
        data[553] = 73;
        data[554] = 36;
        data[555] = 58;
        data[556] = -58;
        data[557] = 43;
        data[558] = 103;
        data[559] = -58;
        data[560] = 94;
        data[561] = -55;
        data[562] = -96;
        data[563] = 118;
        data[564] = -29;
        data[565] = -45;
        data[566] = -50;
        data[567] = -119;
        data[568] = -57;
        data[569] = -71;
        data[570] = 48;
        data[571] = 35;
        data[572] = -10;
        data[573] = 123;
        data[574] = 85;
        data[575] = 122;
        data[576] = 110;
        data[577] = -7;
        data[578] = 112;
        data[579] = -125;
        data[580] = 51;
        data[581] = -29;
        data[582] = -3;
        data[583] = -19;
        data[584] = -73;
        data[585] = -23;
        data[587] = 88;
        data[588] = 38;
        data[589] = -117;
        data[590] = -123;
        data[591] = 117;
        data[592] = 62;
        data[593] = -87;
        data[594] = 3;
        data[595] = 34;
        data[596] = 3;
        data[597] = 51;
        data[598] = 45;
        data[599] = 3;
        data[600] = 103;
        data[601] = -39;
        data[602] = 95;
        data[603] = 104;
        data[604] = 86;
        data[605] = -37;
        data[606] = -75;
        data[607] = -89;
        data[608] = -50;
        data[609] = 89;
        data[610] = -48;
        data[611] = -2;
        data[612] = 83;
        data[613] = 67;
        data[614] = 93;
        data[615] = 80;
        data[616] = 87;
        data[617] = 9;
        data[618] = -96;
        data[619] = -78;
        data[620] = -122;
        data[621] = -21;
        data[622] = -27;
        data[623] = -36;
        data[624] = -98;
        data[625] = 9;
        data[626] = -32;
        data[627] = 41;
        data[628] = -93;
        data[629] = -109;
        data[630] = -115;
        data[631] = 107;
        data[632] = 7;
        data[633] = 121;
        data[634] = -16;
        data[635] = -98;
        data[636] = -74;
        data[637] = 59;
        data[638] = 21;
        data[639] = 8;
        data[640] = -82;
        data[641] = 57;
        data[642] = -80;
        data[643] = 84;
        data[644] = -13;
        data[645] = -93;
        data[646] = -67;
        data[647] = -66;
        data[648] = -9;
        data[649] = -87;
        data[650] = -64;
        data[651] = -89;
        data[652] = -26;
        data[653] = 75;
        data[654] = 69;
        data[655] = 39;
        data[656] = 126;
        data[657] = -23;
        data[658] = 64;
        data[659] = -66;
        data[660] = -61;
        data[661] = -13;
        data[662] = -19;
        data[663] = -80;
        data[664] = -89;
        data[665] = -103;
        data[666] = 16;
        data[667] = 115;
        data[668] = 22;
        data[669] = -101;
        data[670] = 117;
        data[671] = 124;
        data[672] = 14;
        data[673] = -103;
        data[674] = 16;
        data[675] = -120;
        data[676] = 19;
        data[677] = 3;
        data[678] = 29;
        data[679] = 105;
        data[680] = -105;
        data[681] = -55;
        data[682] = 96;
        data[683] = 24;
        data[684] = 70;
        data[685] = -85;
        data[686] = -91;
        data[687] = -118;
        data[688] = -34;
        data[689] = 73;
        data[690] = 32;
        data[691] = -45;
        data[692] = 99;
        data[693] = 83;
        data[694] = 77;
        data[695] = 93;
        data[696] = 71;
        data[697] = 57;
        data[698] = -80;
        data[699] = -60;
        data[700] = 118;
        data[701] = -5;
        data[702] = -43;
        data[703] = 32;
        data[704] = -18;
        data[705] = 121;
        data[706] = -16;
        data[707] = 61;
        data[708] = -77;
        data[709] = 99;
        data[710] = 125;
        data[711] = 23;
        data[712] = 55;
        data[713] = 105;
        data[714] = -128;
        data[715] = -14;
        data[716] = -90;
        data[717] = 11;
        data[718] = 5;
        data[719] = 28;
        data[720] = -66;
        data[721] = 41;
        data[722] = -128;
        data[723] = 105;
        data[724] = -125;
        data[725] = -77;
        data[726] = -83;
        data[727] = -21;
        data[728] = -25;
        data[729] = 89;
        data[730] = -48;
        data[731] = -98;
        data[732] = -42;
        data[733] = 91;
        data[734] = 53;
        data[735] = -56;
        data[736] = 78;
        data[737] = -39;
        data[738] = 80;
        data[739] = 85;
        data[740] = -45;
        data[741] = -61;
        data[742] = -35;
        data[743] = -66;
        data[744] = -41;
        data[745] = -119;
        data[746] = 32;
        data[747] = 101;
        data[748] = 6;
        data[749] = 107;
        data[750] = 101;
        data[751] = -90;
        data[752] = 30;
        data[753] = -119;
        data[754] = 96;
        data[755] = -3;
        data[756] = 35;
        data[757] = 19;
        data[758] = 13;
        data[759] = -73;
        data[760] = -121;
        data[761] = -7;
        data[762] = 112;
        data[763] = 50;
        data[764] = 54;
        data[765] = -69;
        data[766] = -107;
        data[767] = 124;
        data[768] = 46;
        data[769] = -71;
        data[770] = 48;
        data[771] = -119;
        data[772] = 115;
        data[773] = 35;
        data[774] = 61;
        data[775] = 107;
        data[776] = 119;
        data[777] = 41;
        data[778] = 64;
        data[779] = 30;
        data[780] = 102;
        data[781] = -53;
        data[782] = -59;
        data[783] = 74;
        data[784] = -2;
        data[785] = 105;
        data[786] = -64;
        data[787] = -111;
        data[788] = -61;
        data[789] = 115;
        data[790] = 109;
        data[791] = -98;
        data[792] = 101;
        data[793] = -102;
        data[794] = -112;
        data[795] = 74;
        data[796] = -106;
        data[797] = -35;
        data[798] = 119;
        data[799] = -101;
        data[800] = -114;
        data[801] = 25;
        data[802] = -46;
        data[803] = 96;
        data[804] = -109;
        data[805] = -125;
        data[806] = -99;
        data[807] = 12;
        data[808] = -109;
        data[809] = 73;
        data[810] = -32;
        data[811] = 58;
        data[812] = 8;
        data[813] = -82;
        data[814] = 37;
        data[815] = 107;
        data[816] = 94;
        data[817] = -113;
        data[818] = 57;
        data[819] = -77;
        data[820] = -29;
        data[821] = -45;
        data[822] = -113;
        data[823] = -26;
        data[824] = -57;
        data[825] = -71;
        data[826] = 48;
        data[827] = -92;
        data[828] = 65;
        data[829] = 123;
        data[830] = 85;
        data[831] = 59;
        data[832] = 40;
        data[833] = 119;
        data[834] = 112;
        data[835] = 67;
        data[836] = 51;
        data[837] = 37;
        data[838] = 112;
        data[839] = 46;
        data[840] = -73;
        data[841] = -23;
        data[842] = 78;
        data[843] = -87;
        data[844] = 38;
        data[845] = -117;
        data[846] = -123;
        data[847] = -11;
        data[848] = -83;
        data[849] = -87;
        data[851] = 19;
        data[852] = 65;
        data[853] = -125;
        data[854] = 45;
        data[855] = -34;
        data[856] = 103;
        data[857] = 27;
        data[858] = 47;
        data[859] = -118;
        data[860] = 86;
        data[861] = -37;
        data[862] = -9;
        data[863] = 117;
        data[864] = -50;
        data[865] = 89;
        data[866] = -48;
        data[867] = 97;
        data[868] = -26;
        data[869] = 67;
        data[870] = 93;
        data[871] = -114;
        data[872] = 21;
        data[873] = -9;
        data[874] = -96;
        data[875] = 122;
        data[876] = -122;
        data[877] = 45;
        data[878] = 114;
        data[879] = -85;
        data[880] = -98;
        data[881] = 9;
        data[882] = -94;
        data[883] = 91;
        data[884] = -93;
        data[885] = -109;
        data[886] = -115;
        data[887] = -4;
        data[888] = 110;
        data[889] = 121;
        data[890] = -16;
        data[891] = 42;
        data[892] = 120;
        data[893] = -92;
        data[894] = 21;
        data[895] = 123;
        data[896] = -82;
        data[897] = 127;
        data[898] = -33;
        data[899] = -125;
        data[900] = -13;
        data[901] = -93;
        data[902] = -1;
        data[903] = 15;
        data[904] = -9;
        data[905] = -87;
        data[906] = -64;
        data[907] = 84;
        data[908] = 73;
        data[909] = 75;
        data[910] = 69;
        data[911] = 75;
        data[912] = 56;
        data[913] = 79;
        data[914] = 64;
        data[915] = 83;
        data[916] = -61;
        data[917] = 53;
        data[918] = -120;
        data[919] = 30;
        data[920] = -89;
        data[921] = -103;
        data[922] = 94;
        data[923] = -90;
        data[924] = 22;
        data[925] = -101;
        data[926] = 117;
        data[927] = -27;
        data[928] = 107;
        data[929] = -103;
        data[930] = 16;
        data[931] = 99;
        data[932] = 81;
        data[933] = -87;
        data[934] = 29;
        data[935] = -50;
        data[936] = -105;
        data[937] = 11;
        data[938] = 9;
        data[939] = -70;
        data[940] = 70;
        data[941] = -85;
        data[942] = -25;
        data[943] = 51;
        data[944] = -34;
        data[945] = 73;
        data[946] = 32;
        data[947] = 113;
        data[948] = 58;
        data[949] = 83;
        data[950] = 77;
        data[951] = -2;
        data[952] = 5;
        data[953] = -45;
        data[954] = -80;
        data[955] = 106;
        data[956] = 118;
        data[957] = 61;
        data[958] = -66;
        data[959] = -69;
        data[960] = -18;
        data[961] = 121;
        data[962] = -78;
        data[963] = 119;
        data[964] = -77;
        data[965] = 99;
        data[966] = 125;
        data[967] = -20;
        data[968] = 71;
        data[969] = 105;
        data[970] = -128;
        data[971] = 90;
        data[972] = 104;
        data[973] = -70;
        data[974] = 5;
        data[975] = -117;
        data[976] = -66;
        data[977] = 111;
        data[978] = -14;
        data[979] = -109;
        data[980] = -125;
        data[981] = -77;
        data[982] = -17;
        data[983] = 18;
        data[984] = -25;
        data[985] = 89;
        data[986] = -48;
        data[987] = 68;
        data[988] = 13;
        data[989] = 91;
        data[990] = 53;
        data[991] = 91;
        data[992] = 8;
        data[993] = 99;
        data[994] = 80;
        data[995] = -93;
        data[996] = -45;
        data[997] = 5;
        data[998] = -124;
        data[999] = 14;
        data[1000] = -41;
        data[1001] = -119;
        data[1002] = 110;
        data[1003] = -94;
        data[1004] = 6;
        data[1005] = 107;
        data[1006] = 101;
        data[1007] = -43;
        data[1008] = 103;
        data[1009] = -119;
        data[1010] = 96;
        data[1011] = 115;
        data[1012] = 97;
        data[1013] = -51;
        data[1014] = 13;
        data[1015] = 62;
        data[1016] = -121;
        data[1017] = 59;
        data[1018] = 52;
        data[1019] = -86;
        data[1020] = 54;
        data[1021] = -69;
        data[1022] = -41;
        data[1023] = 56;
        data[1024] = 46;
        data[1025] = -71;
        data[1026] = 48;
        data[1027] = 65;
        data[1028] = 61;
        data[1029] = 35;
        data[1030] = 61;
        data[1031] = -18;
        data[1032] = 53;
        data[1033] = -24;
        data[1034] = 64;
        data[1035] = -102;
        data[1036] = 102;
        data[1037] = 12;
        data[1038] = 69;
        data[1039] = -53;
        data[1040] = -2;
        data[1041] = 105;
        data[1042] = -123;
        data[1043] = 123;
        data[1044] = 67;
        data[1045] = 115;
        data[1046] = 109;
        data[1047] = -61;
        data[1048] = 111;
        data[1049] = 25;
        data[1050] = -112;
        data[1051] = 69;
        data[1052] = -95;
        data[1053] = 27;
        data[1054] = -11;
        data[1055] = -92;
        data[1056] = -102;
        data[1057] = 25;
        data[1058] = -112;
        data[1059] = -30;
        data[1060] = -105;
        data[1061] = -125;
        data[1062] = -99;
        data[1063] = 78;
        data[1064] = 84;
        data[1065] = -95;
        data[1066] = -32;
        data[1067] = 58;
        data[1068] = -58;
        data[1069] = -20;
        data[1070] = -87;
        data[1071] = 107;
        data[1072] = 94;
        data[1073] = -55;
        data[1074] = -27;
        data[1075] = 35;
        data[1076] = -29;
        data[1077] = -45;
        data[1078] = -51;
        data[1079] = 35;
        data[1080] = -86;
        data[1081] = -71;
        data[1082] = 48;
        data[1083] = -22;
        data[1084] = 59;
        data[1085] = -25;
        data[1086] = 85;
        data[1087] = 59;
        data[1088] = 110;
        data[1089] = -68;
        data[1090] = 27;
        data[1091] = 67;
        data[1092] = 51;
        data[1093] = -29;
        data[1094] = -72;
        data[1095] = 96;
        data[1096] = -73;
        data[1097] = -23;
        data[1099] = -105;
        data[1100] = -6;
        data[1101] = -117;
        data[1102] = -123;
        data[1103] = 11;
        data[1104] = 121;
        data[1105] = 23;
        data[1107] = 19;
        data[1108] = 2;
        data[1109] = 58;
        data[1110] = 45;
        data[1111] = -34;
        data[1112] = 102;
        data[1113] = -41;
        data[1114] = 80;
        data[1115] = -118;
        data[1116] = 86;
        data[1117] = 28;
        data[1118] = -60;
        data[1119] = -37;
        data[1120] = -50;
        data[1121] = 89;
        data[1122] = -107;
        data[1123] = -109;
        data[1124] = 83;
        data[1125] = 67;
        data[1126] = 93;
        data[1127] = -45;
        data[1128] = -46;
        data[1129] = 9;
        data[1130] = -96;
        data[1131] = 122;
        data[1132] = 75;
        data[1133] = 72;
        data[1134] = -27;
        data[1135] = -85;
        data[1136] = -98;
        data[1137] = 76;
        data[1138] = -111;
        data[1139] = -119;
        data[1140] = 8;
        constantData = decodeString(data);
    }
}
