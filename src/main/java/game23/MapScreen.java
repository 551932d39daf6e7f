/*
 * Shows a world map in two modes that action 1001 switches between: a region view with a fixed
 * background and node markers, and a compact view that scales the current area's background and
 * plots actors, units, tile views, regions and the hero on it. activate loads the map images,
 * unloads font images, then calls resetCamera and selectNearbyNode. handleInput runs each frame:
 * it eases cameraX/cameraY toward targetX/targetY, moves the cursor (playerX/playerY) by held keys
 * or pointer drags and taps, and reselects nodes. render draws under a camera translation. Almost
 * every number comes from the constants table, which the static initializer decodes before it
 * builds the node coordinate arrays from it. Fields are static except the layout and mode flags,
 * and getInstance hands out one lazily created screen.
 */
package game23;

import javax.microedition.lcdui.Image;

/**
 * The full-screen world map screen. Draws the region background with node markers and labels,
 * or a compact minimap of the current area, and handles key and pointer scrolling.
 */
public final class MapScreen extends MenuScreen2 implements Listener {
    /**
     * Pointer x seen on the previous drag frame. handleInput subtracts it from the current pointer
     * x to get how far the map moves this frame.
     */
    private int lastViewX;
    /**
     * Left edge of the compact-mode background in map coordinates. resetCamera centres it
     * horizontally and never lets it go below zero.
     */
    private int drawX;
    /**
     * Top edge of the compact-mode background. resetCamera centres it in the height above a bottom
     * strip of constants[6] and never lets it go below zero.
     */
    private int drawY;
    /**
     * Largest camera x. Both cameraX and targetX are clamped to the range from zero to this value,
     * and resetCamera never leaves it negative.
     */
    private static int scrollLimitX;
    /**
     * Largest camera y. It is clamped the same way as scrollLimitX.
     */
    private static int scrollLimitY;
    /**
     * Rightmost x the cursor may reach with keys. resetCamera sets it per mode and then subtracts
     * the margin constants[13].
     */
    private int scrollMaxX;
    /**
     * Lowest y the cursor may reach with keys. It is set the same way as scrollMaxX.
     */
    private int scrollMaxY;
    /**
     * Vertical easing accumulator. After each step only its bits under the constants[31] mask are
     * kept for the next frame.
     */
    private static int velocityY;
    /**
     * True while a pointer drag that began above the menu band is scrolling the map. Each frame's
     * drag delta comes from lastViewX/lastViewY, and a pointer release clears the flag.
     */
    private boolean followingView = constants[0] != 0;
    private int lastViewY;
    /**
     * The single screen created by getInstance.
     */
    private static MapScreen instance;
    /**
     * Integer table decoded from constantsData. Array sizes, indices, offsets, colours, action ids
     * and anchors all read from it, so it must be filled before any other static setup runs.
     */
    private static int[] constants;
    /**
     * Current horizontal scroll. render translates by its negative, so raising it moves the map
     * left on screen.
     */
    private static int cameraX;
    private static int deltaY;
    /**
     * Current vertical scroll, applied the same way as cameraX.
     */
    private static int cameraY;
    /**
     * X of each map node relative to originX, indexed by node id (TileMap.tileId, activeNode,
     * selectedIndex, Item3.height). It has the same length as nodeYs.
     */
    private static int nodeXs[];
    /**
     * Horizontal scroll position the easing moves the camera toward. Key moves, drags and
     * resetCamera all set it.
     */
    private static int targetX;
    /**
     * Cursor x in map coordinates, with originX already added. The shadow image is drawn here, and
     * selectNearbyNode measures node distances from it.
     */
    private static int playerX;
    /**
     * Region map image. activate loads it only while it is null, and reset sets it back to null.
     */
    private static Image background;
    /**
     * Node chosen by selectNearbyNode, or constants[4] when there is none. render labels it, and
     * action 14004 navigates to it.
     */
    private static int selectedIndex;
    /**
     * Cached height of background. activate uses it to centre vertically, and render uses it to
     * pick an anchor.
     */
    private static int bgHeight;
    /**
     * Horizontal offset added to every node x. activate recentres it when the screen is wider than
     * background.
     */
    private static int originX;
    /**
     * Decoded by initStrings. It is the path of the image drawn at node and tile-view positions.
     */
    private static String cursorPath;
    /**
     * Decoded by initStrings. It is the path of the image drawn at the cursor.
     */
    private static String shadowPath;
    /**
     * Decoded by initStrings. It is the path of the region map image.
     */
    private static String backgroundPath;
    /**
     * Decoded by initStrings. It is the label for the left menu item.
     */
    private static String emptyText;
    /**
     * Decoded by initStrings. render prefixes it to the selected node number.
     */
    private static String pageLabelPrefix;
    /**
     * Encoded text that decodeConstants splits into the constants table, four characters per
     * entry.
     */
    private static String constantsData;
    /**
     * Horizontal easing accumulator. It works the same way as velocityY.
     */
    private static int velocityX;
    /**
     * Frame counter that handleInput advances by constants[17] and wraps to constants[0] once it
     * passes constants[29].
     */
    private static int animFrame;
    /**
     * When true, render draws the compact area view and resetCamera uses area-based limits;
     * otherwise the region map is used. Action 1001 toggles it.
     */
    private boolean compactMode;
    /**
     * Y of each map node relative to originY. It is indexed exactly like nodeXs.
     */
    private static int nodeYs[];
    /**
     * Vertical offset added to every node y. activate recentres it when the screen is taller than
     * background.
     */
    private static int originY;
    /**
     * Vertical scroll position the easing moves the camera toward.
     */
    private static int targetY;
    /**
     * Cursor y in map coordinates, with originY already added.
     */
    private static int playerY;
    /**
     * Selection held before the latest selectNearbyNode call. A match with the new pick means the
     * same node was picked twice in a row.
     */
    private static int lastSelectedIndex;

    /**
     * Marker image drawn at the active node, at listed nodes, at tile views and in the legend.
     */
    private static Image cursorImage;
    /**
     * Image drawn at the cursor position in both modes.
     */
    private static Image shadowImage;

    /**
     * Cached width of background. activate uses it to centre horizontally, and render uses it to
     * choose how to anchor the image.
     */
    private static int bgWidth;

    /**
     * Horizontal distance to the target shifted left by constants[17]. The subtraction binds
     * before the shift, and the result is added into velocityX each frame.
     */
    private static int deltaX;
    /**
     * Node id from World.getActiveNode, read every frame. A negative value means no active node,
     * and render then labels the current tile instead.
     */
    private static int activeNode;

    static {
        // initStrings must run first because decodeConstants reads constantsData, which
        // initStrings sets.
        initStrings();
        // Every line below indexes constants, so the table has to exist before any of them run.
        decodeConstants();
        // Setting this to null forces activate to load all three map images the first time the
        // screen opens.
        background = null;
        // The origin starts at constants[0]. activate only moves it when the screen is larger than
        // the background.
        originX = constants[0];
        originY = constants[0];
        // Both the index and the stored value of each entry come from the table. An index outside
        // the array would throw ArrayIndexOutOfBoundsException while the class loads.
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
        // From here on the entries store constants[17], and nodeYs repeats it for the same
        // indices. render treats a node whose x and y both equal constants[17] as having no
        // position, so it skips that node's marker and tile label.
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
        // The array is published only after it is filled, so nodeXs never holds a partly built
        // table.
        nodeXs = xs;
        // It has the same size as xs, so any node index that is valid for one coordinate array is
        // valid for the other.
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
        // From this point every read of nodeYs sees the filled table.
        nodeYs = ys;
    }

    /** Creates the screen with its three menu items. */
    public MapScreen() {
        // Each item gets an action id from the table and this screen as its listener, so its
        // events arrive in accept.
        rightItem = new Widget(EncodedStrings.rightItemLabel, this, constants[1], null);
        topItem = new Widget(EncodedStrings.topItemLabel, this, constants[2], null);
        leftItem = new Widget(emptyText, this, constants[3], null);
        // The previous selection starts at the none value, so the first pick cannot count as a
        // repeat.
        lastSelectedIndex = constants[4];
    }

    /**
     * Selects the first node near the cursor. Selecting the same node twice in a row
     * sends it to the server and clears the selection.
     */
    private static void selectNearbyNode() {
        // The old selection is saved before clearing, so a repeated pick of the same node can be
        // detected below.
        lastSelectedIndex = selectedIndex;
        // If no node lies within range of the cursor, the selection stays at none.
        selectedIndex = constants[4];
        // The scan runs in index order and stops at the first node in range, even when a later
        // node is closer.
        for (int i = constants[0]; i < nodeXs.length; ++i) {
            // A node is in range when both axis distances are under constants[13], which forms a
            // square box. If the box were 16, a cursor at (100,50) would match a node at (90,60),
            // since both distances are 10, but not one at (80,60).
            if (Trig.abs(playerX - (nodeXs[i] + originX)) >= constants[13] ||
                Trig.abs(playerY - (nodeYs[i] + originY)) >= constants[13]) {
                continue;
            }
            selectedIndex = i;
            // Picking the same node twice in a row sends its id to the server and resets both
            // fields to none, so the next pick starts a new pair.
            if (lastSelectedIndex != constants[4] && lastSelectedIndex == selectedIndex) {
                ServerSender.getInstance().sendByteAm(selectedIndex);
                lastSelectedIndex = constants[4];
                selectedIndex = constants[4];
            }
            // Only the first node in range is considered.
            break;
        }
    }

    /** Per-frame update: eases the camera, moves the cursor with keys and handles pointer dragging. */
    @Override
    public final void handleInput() {
        // The base menu handling runs first, before this screen's own updates.
        super.handleInput();
        // The frame counter wraps to constants[0] once it passes constants[29].
        if ((animFrame += constants[17]) > constants[29]) {
            animFrame = constants[0];
        }
        // Easing is skipped once the camera is exactly on target, so an idle map does no work.
        if (cameraX != targetX || cameraY != targetY) {
            // The subtraction binds before the shift, so this is (target minus camera) shifted
            // left by constants[17].
            deltaX = targetX - cameraX << constants[17];
            deltaY = targetY - cameraY << constants[17];
            // The accumulator grows by the scaled distance, and the camera moves by the
            // accumulator shifted right by constants[30]. Masking with constants[31] keeps only
            // part of the accumulator for the next frame.
            velocityX += deltaX;
            cameraX += velocityX >> constants[30];
            velocityX &= constants[31];
            velocityY += deltaY;
            cameraY += velocityY >> constants[30];
            velocityY &= constants[31];
            // The target itself may lie outside the scroll range, for example after a key move
            // near an edge, so the camera is clamped after every step instead.
            if (cameraX < 0) {
                cameraX = constants[0];
            }
            if (cameraX > scrollLimitX) {
                cameraX = scrollLimitX;
            }
            if (cameraY < 0) {
                cameraY = constants[0];
            }
            if (cameraY > scrollLimitY) {
                cameraY = scrollLimitY;
            }
        }
        // This is set when any direction key is held, so the target recentres and the selection
        // refreshes only after a real move.
        int moved = constants[0];
        // The flag at index constants[5] moves the cursor up by constants[30] per frame, but never
        // above originY minus constants[13].
        if (GameScreen.keyHeldFlags[constants[5]]) {
            if ((playerY -= constants[30]) < originY - constants[13]) {
                playerY = originY - constants[13];
            }
            moved = constants[17];
        }
        // The flag at constants[19] moves the cursor down, limited by scrollMaxY.
        if (GameScreen.keyHeldFlags[constants[19]]) {
            if ((playerY += constants[30]) > scrollMaxY) {
                playerY = scrollMaxY;
            }
            moved = constants[17];
        }
        // The flag at constants[30] moves the cursor left, but never past originX minus
        // constants[13].
        if (GameScreen.keyHeldFlags[constants[30]]) {
            if ((playerX -= constants[30]) < originX - constants[13]) {
                playerX = originX - constants[13];
            }
            moved = constants[17];
        }
        // The flag at constants[32] moves the cursor right, limited by scrollMaxX. Horizontal and
        // vertical keys combine into diagonal moves in the same frame.
        if (GameScreen.keyHeldFlags[constants[32]]) {
            if ((playerX += constants[30]) > scrollMaxX) {
                playerX = scrollMaxX;
            }
            moved = constants[17];
        }
        // The target puts the cursor at screen centre. For example, a cursor at x 300 with
        // halfWidth 120 gives targetX 180, which the easing then clamps into range.
        if (moved != 0) {
            targetX = playerX - GameScreen.halfWidth;
            targetY = playerY - GameScreen.halfHeight;
            selectNearbyNode();
        }
        // The returned instance is discarded; getActiveNode is then read as a static call.
        World.getInstance();
        activeNode = World.getActiveNode();
        // A press that begins above the bottom band of height MenuScreen2.offsetY starts a map
        // drag. It consumes selectionActive and records the press point. A press inside the band
        // is left to the menu items.
        if (GameScreen.selectionActive && GameScreen.pointerY < GameScreen.screenHeight - MenuScreen2.offsetY) {
            GameScreen.selectionActive = constants[0] != 0;
            followingView = constants[17] != 0;
            lastViewX = GameScreen.pointerX;
            lastViewY = GameScreen.pointerY;
        } else if (GameScreen.pointerActive && followingView) {
            targetX -= GameScreen.pointerX - lastViewX;
            targetY -= (GameScreen.pointerY - lastViewY);
            if (targetX < 0) {
                targetX = constants[0];
            }
            if (targetY < 0) {
                targetY = constants[0];
            }
            if (targetX > scrollLimitX) {
                targetX = scrollLimitX;
            }
            if (targetY > scrollLimitY) {
                targetY = scrollLimitY;
            }
            // The camera jumps straight to the clamped target, so a drag has no easing lag.
            cameraX = targetX;
            cameraY = targetY;
            // Storing the pointer again makes each frame's move relative to the last frame, not to
            // the press point.
            lastViewX = GameScreen.pointerX;
            lastViewY = GameScreen.pointerY;
        }
        // When blockInput is set, the start-minus-current offset is tested. If it is under
        // constants[13] on both axes, the release counts as a tap: the cursor moves to the pressed
        // point in map coordinates (camera plus screen position, minus constants[19]), and a node
        // is selected there.
        if (GameScreen.blockInput) {
            int mouseDx = GameScreen.pointerStartX - GameScreen.pointerX;
            int mouseDy = GameScreen.pointerStartY - GameScreen.pointerY;
            if (mouseDx < constants[13] && mouseDy < constants[13]) {
                playerX = cameraX + GameScreen.pointerStartX - constants[19];
                playerY = cameraY + GameScreen.pointerStartY - constants[19];
                selectNearbyNode();
            }
            // Drag state and the flag are both cleared, so the same release is not handled twice.
            followingView = constants[0] != 0;
            GameScreen.blockInput = constants[0] != 0;
        }
        // On wide pointer screens the menu items sit on one row, constants[8] above the bottom.
        // The top item goes left of centre and the right item right of centre, each at a fixed
        // offset.
        if (GameScreen.hasPointerMode && GameScreen.screenWidth >= constants[33]) {
            // the left item is absent in compact mode
            if (leftItem != null) {
                leftItem.posX = GameScreen.screenWidth / constants[5] - constants[34];
            }
            topItem.posX = GameScreen.screenWidth / constants[5] - constants[35];
            rightItem.posX = GameScreen.screenWidth / constants[5] + constants[36];
            topItem.posY = rightItem.posY = GameScreen.screenHeight - constants[8];
            if (leftItem != null) {
                leftItem.posY = topItem.posY;
            }
        }
    }

    /** Recomputes the scroll limits and places the cursor on the current location. */
    private void resetCamera() {
        // Compact mode has no left item, and handleInput checks for null before placing it. Region
        // mode creates a new one on every reset.
        if (compactMode) {
            leftItem = null;
        } else {
            leftItem = new Widget(emptyText, this, constants[3], null);
        }
        // This measures TileMap.background, the current area image, not the region map this screen
        // loads.
        int bgW = ScaledGraphics.getImageWidth(TileMap.background);
        // This centres the image. With a 240-wide screen and a 200-wide image, drawX is 20; with a
        // 300-wide image it would be -30, which is clamped to 0.
        drawX = (GameScreen.screenWidth - bgW) / constants[5];
        drawY = (GameScreen.screenHeight - constants[6] -
                ScaledGraphics.getImageHeight(TileMap.background)) / constants[5];
        if (drawX < 0) {
            drawX = constants[0];
        }
        if (drawY < 0) {
            drawY = constants[0];
        }
        // The scroll range is the image size plus a margin minus the screen size, so the camera
        // can reach just past the image edge. The cursor bounds are kept at least as large as the
        // usable screen.
        if (compactMode) {
            scrollLimitX = bgW + constants[6] - GameScreen.screenWidth;
            scrollLimitY = ScaledGraphics.getImageHeight(TileMap.background) +
                    constants[7] - GameScreen.screenHeight;
            scrollMaxX = bgW + constants[6];
            scrollMaxY = ScaledGraphics.getImageHeight(TileMap.background) + constants[7];
            if (scrollMaxY < GameScreen.screenHeight - constants[8]) {
                scrollMaxY = GameScreen.screenHeight - constants[8];
            }
            if (scrollMaxX < GameScreen.screenWidth) {
                scrollMaxX = GameScreen.screenWidth;
            }
            // The hero position is divided by constants[9], the same scale render uses to plot the
            // hero on the compact view, so the cursor starts on the hero.
            playerX = drawX + Unit.getInstance().posX / constants[9];
            playerY = drawY + Unit.getInstance().posY / constants[9];
        } else {
            // Region mode scrolls over a fixed extent of constants[10]. The cursor starts on the
            // current tile's node, and its bounds come from fixed sizes shifted by the origin.
            scrollLimitX = constants[10] - GameScreen.screenWidth;
            scrollLimitY = constants[10] - GameScreen.screenHeight;
            playerX = nodeXs[TileMap.tileId] + originX;
            playerY = nodeYs[TileMap.tileId] + originY;
            scrollMaxX = constants[11] + originX;
            scrollMaxY = constants[12] + originY;
        }
        // Both modes reduce the cursor bounds by the same constants[13] margin.
        scrollMaxX -= constants[13];
        scrollMaxY -= constants[13];
        // When the content is smaller than the screen, the negative limit becomes zero, so that
        // axis does not scroll.
        if (scrollLimitX < 0) {
            scrollLimitX = constants[0];
        }
        if (scrollLimitY < 0) {
            scrollLimitY = constants[0];
        }
        // The camera starts at the top-left corner. The target is then set to centre on the
        // cursor, so the view eases from the corner to the cursor after each reset.
        cameraY = constants[0];
        cameraX = constants[0];
        targetY = constants[0];
        targetX = constants[0];
        targetX = playerX - GameScreen.halfWidth;
        targetY = playerY - GameScreen.halfHeight;
    }

    /** Called when this screen becomes active; loads background images. */
    @Override
    public final void activate() {
        // The base activation runs before this screen swaps its images and menu items.
        super.activate();
        // The frame cache and tile overlay released here are restored by reset, which loads the
        // sheets and frame images again.
        FrameCache.releaseImages();
        TileMap.clearOverlay();
        // The items are rebuilt on each activation, and resetCamera below replaces leftItem again
        // to match the mode.
        rightItem = new Widget(EncodedStrings.rightItemLabel, this, constants[1], null);
        topItem = new Widget(EncodedStrings.topItemLabel, this, constants[2], null);
        leftItem = new Widget(emptyText, this, constants[3], null);
        // Loading depends only on background, which reset sets to null, so all three images load
        // again together on the next activation.
        if (background == null) {
            background = GameScreen.loadImage(backgroundPath);
            cursorImage = GameScreen.loadImage(cursorPath);
            shadowImage = GameScreen.loadImage(shadowPath);
            bgWidth = ScaledGraphics.getImageWidth(background);
            bgHeight = ScaledGraphics.getImageHeight(background);
        }
        // The origin centres the background horizontally, shifted by a further constants[9]. With
        // halfWidth 160 and bgWidth 240, originX becomes 40 minus constants[9]. On a narrower
        // screen the previous value is kept.
        if (GameScreen.screenWidth > bgWidth) {
            originX = GameScreen.halfWidth - bgWidth / constants[5] - constants[9];
        }
        // This centres vertically in the same way, but without the extra shift.
        if (GameScreen.screenHeight > bgHeight) {
            originY = GameScreen.halfHeight - bgHeight / constants[5];
        }
        // resetCamera reads originX and originY for node positions and cursor bounds, so it must
        // run after they are set.
        resetCamera();
        // The node under the starting cursor is preselected, so render can label it at once.
        selectNearbyNode();
        // Font images are unloaded while the map is open; reset loads the same fonts back when
        // leaving.
        BitmapFont.fontR.unloadImage();
        BitmapFont.fontT.unloadImage();
        BitmapFont.fontQ.unloadImage();
        BitmapFont.fontS.unloadImage();
        BitmapFont.fontS.unloadImage();
        BitmapFont.fontP.unloadImage();
        BitmapFont.fontG3.unloadImage();
        BitmapFont.fontM.unloadImage();
        BitmapFont.fontH.unloadImage();
        BitmapFont.fontN.unloadImage();
        BitmapFont.fontL.unloadImage();
        BitmapFont.fontB.unloadImage();
        BitmapFont.fontD.unloadImage();
        BitmapFont.fontC.unloadImage();
        BitmapFont.fontF.unloadImage();
        // Asks the VM to reclaim the memory freed by the unloads above.
        System.gc();
        lastSelectedIndex = constants[4];
        TileMap.health = TileMap.tileId;
    }

    /**
     * Render the map. In compact mode draw the minimap of the current area;
     * otherwise draw the region background with node markers and labels.
     */
    @Override
    public final void render(ScaledGraphics graphics) {
        // This is set when a tile view or the active node is drawn. It moves the page label down
        // and adds the legend at the end.
        int hud = constants[0];
        // The whole screen is cleared with colour constants[0] before drawing.
        graphics.setColor(constants[0]);
        graphics.fillRect(constants[0], constants[0], GameScreen.screenWidth, GameScreen.screenHeight);
        // Translations add up: first a fixed margin, then the negative camera offset. Everything
        // up to the reset below is drawn in map coordinates.
        graphics.translate(constants[13], constants[13]);
        graphics.translate(-cameraX, -cameraY);
        if (compactMode) {
            // The area image is drawn at its centred position. The markers that follow are offset
            // from the same point.
            graphics.drawImage(TileMap.background, drawX, drawY, constants[0]);
            // Each actor is a small square at its map position divided by constants[9]. The colour
            // compares its rank with the hero's startSlot plus or minus constants[5]: below the
            // band, above it, or inside it.
            for (int index = constants[0]; index < World.actors.size(); ++index) {
                Actor actor;
                int px = (actor = (Actor) World.actors.elementAt(index)).mapX / constants[9];
                int py = actor.mapY / constants[9];
                if (actor.rank < Unit.getInstance().startSlot - constants[5]) {
                    graphics.setColor(constants[14]);
                } else if (actor.rank > Unit.getInstance().startSlot + constants[5]) {
                    graphics.setColor(constants[15]);
                } else {
                    graphics.setColor(constants[16]);
                }
                graphics.fillRect(drawX + px - constants[17], drawY + py - constants[17],
                        constants[18], constants[18]);
            }
            // Other units' owners are drawn as an outlined square, but only in the part of each
            // constants[13]-frame cycle where the counter is under constants[19], so they blink.
            // The hero's own unit is skipped.
            for (int index = constants[0]; index < World.unitEntries.size(); ++index) {
                Unit3 unit;
                if ((unit = (Unit3) World.unitEntries.elementAt(index)).owner != null &&
                    unit.owner != Unit.getInstance()) {
                    int px = unit.owner.posX / constants[9];
                    int py = unit.owner.posY / constants[9];
                    if (GameScreen.frameCounter % constants[13] < constants[19]) {
                        graphics.setColor(constants[20]);
                        graphics.fillRect(drawX + px - constants[5], drawY + py - constants[5],
                                constants[21], constants[21]);
                        graphics.setColor(constants[22]);
                        graphics.fillRect(drawX + px - constants[17], drawY + py - constants[17],
                                constants[18], constants[18]);
                    }
                }
            }
            // The world is refreshed before tileViews is read, so the list matches the current
            // state.
            World.getInstance();
            World.getInstance().refresh();
            // Tile views do not blink. Each one gets an outlined square and the marker image, and
            // any tile view turns on the legend.
            for (int index = constants[0]; index < World.tileViews.size(); ++index) {
                Unit tile;
                int px = (tile = (TileView) World.tileViews.elementAt(index)).posX / constants[9];
                int py = tile.posY / constants[9];
                graphics.setColor(constants[20]);
                graphics.fillRect(drawX + px - constants[5], drawY + py - constants[5],
                        constants[21], constants[21]);
                graphics.setColor(constants[22]);
                graphics.fillRect(drawX + px - constants[17], drawY + py - constants[17],
                        constants[18], constants[18]);
                graphics.drawImage(cursorImage, drawX + px, drawY + py, constants[18]);
                hud = constants[17];
            }
            // Each region is marked at the middle of its span. For example, startX 100 and endX
            // 300 give 200 before scaling by constants[9].
            for (int index = constants[0]; index < TileMap.itemList.size();
                 index = (byte) (index + constants[17])) {
                Region region;
                int px = ((region = (Region) TileMap.itemList.elementAt(index)).startX +
                        region.endX) / constants[5] / constants[9];
                int py = (region.startY + region.endY) / constants[5] / constants[9];
                if (GameScreen.frameCounter % constants[13] < constants[19]) {
                    graphics.setColor(constants[0]);
                    graphics.fillRect(drawX + px - constants[5], drawY + py - constants[5],
                            constants[21], constants[21]);
                    graphics.setColor(constants[20]);
                    graphics.fillRect(drawX + px - constants[17], drawY + py - constants[17],
                            constants[18], constants[18]);
                }
            }
            // The hero's outline is always drawn, and its inner square appears only when the cycle
            // counter is above constants[21].
            int heroX = Unit.getInstance().posX / constants[9];
            int heroY = Unit.getInstance().posY / constants[9];
            graphics.setColor(constants[20]);
            graphics.fillRect(drawX + heroX - constants[5], drawY + heroY - constants[5],
                    constants[21], constants[21]);
            if (GameScreen.frameCounter % constants[13] > constants[21]) {
                graphics.setColor(constants[23]);
                graphics.fillRect(drawX + heroX - constants[17], drawY + heroY - constants[17],
                        constants[18], constants[18]);
            }
            // The cursor image is drawn at the cursor, offset left by constants[5].
            graphics.drawImage(shadowImage, playerX - constants[5], playerY, constants[0]);
            // In compact mode the base menu is drawn while the map translation is still in effect.
            super.render(graphics);
            // The area's text is shown along the bottom only when no tile view turned on the
            // legend.
            if (hud == 0) {
                BitmapFont.fontI.drawString(graphics, TileMap.currentText,
                        constants[13], GameScreen.screenHeight - constants[24], constants[0]);
            }
        } else {
            // The region image is centred on each axis where the screen is larger, otherwise
            // placed at zero. Each case uses its own anchor value from LookupTables.
            if (GameScreen.screenWidth > bgWidth && GameScreen.screenHeight > bgHeight) {
                graphics.drawImage(background, GameScreen.halfWidth, GameScreen.halfHeight,
                        LookupTables.zeroValue);
            } else if (GameScreen.screenWidth > bgWidth) {
                graphics.drawImage(background, GameScreen.halfWidth, constants[0], LookupTables.rowCount);
            } else if (GameScreen.screenHeight > bgHeight) {
                graphics.drawImage(background, constants[0], GameScreen.halfHeight, LookupTables.maxIndex);
            } else {
                graphics.drawImage(background, constants[0], constants[0], constants[0]);
            }
            // Labels and markers are drawn only when tileId is a valid index into textLabels.
            if (TileMap.tileId < TileMap.textLabels.length && TileMap.tileId >= 0) {
                int anchor = constants[0];
                // A tile whose node equals constants[17] on both axes has no position, so it gets
                // no cursor. The label anchor depends on x: under constants[25], over
                // constants[26], or between.
                if (nodeXs[TileMap.tileId] != constants[17] || nodeYs[TileMap.tileId] != constants[17]) {
                    anchor = nodeXs[TileMap.tileId] < constants[25] ? constants[0] :
                            (nodeXs[TileMap.tileId] > constants[26] ? constants[17] : constants[5]);
                    GameScreen.drawCursor(nodeXs[TileMap.tileId] + originX,
                            nodeYs[TileMap.tileId] + originY, graphics, constants[0] != 0);
                }
                // This holds the y of the label already drawn, relative to the origin, so the
                // selection label can move away from it.
                int labelY = constants[0];
                // The active node has priority over the current tile. It gets its label raised by
                // constants[6], the marker image, and the legend flag.
                if (activeNode >= 0) {
                    int activeAnchor = nodeXs[activeNode] < constants[25] ? constants[0] :
                            (nodeXs[activeNode] > constants[26] ? constants[17] : constants[5]);
                    BitmapFont.fontI.drawString(graphics, TileMap.textLabels[activeNode],
                            nodeXs[activeNode] + originX, nodeYs[activeNode] + originY - constants[6],
                            activeAnchor, BitmapFont.fontK);
                    graphics.drawImage(cursorImage, nodeXs[activeNode] + originX,
                            nodeYs[activeNode] + originY, constants[18]);
                    hud = constants[17];
                    labelY = nodeYs[activeNode] - constants[6];
                } else if (nodeXs[TileMap.tileId] != constants[17] || nodeYs[TileMap.tileId] != constants[17]) {
                    labelY = nodeYs[TileMap.tileId] - constants[6];
                    BitmapFont.fontJ.drawString(graphics, TileMap.textLabels[TileMap.tileId],
                            nodeXs[TileMap.tileId] + originX, nodeYs[TileMap.tileId] + originY -
                            constants[6], anchor, BitmapFont.fontK);
                }
                // Each entry in the hero's lineRenderer whose height is a valid node index gets a
                // marker. Entries out of range are skipped.
                for (int index = constants[0]; index < Unit.getInstance().lineRenderer.size(); ++index) {
                    Item3 cell;
                    if ((cell = (Item3) Unit.getInstance().lineRenderer.elementAt(index)).height >= 0 &&
                        cell.height < nodeXs.length) {
                        graphics.drawImage(cursorImage, nodeXs[cell.height] + originX,
                                nodeYs[cell.height] + originY, constants[18]);
                    }
                }
                // The selection gets its own label only when it differs from the node already
                // labelled: the active node if there is one, otherwise the current tile.
                if (selectedIndex >= 0 && (activeNode < 0 && TileMap.tileId != selectedIndex ||
                        activeNode >= 0 && selectedIndex != activeNode)) {
                    int selAnchor = nodeXs[selectedIndex] < constants[25] ? constants[0] :
                            (nodeXs[selectedIndex] > constants[26] ? constants[17] : constants[5]);
                    int selX = nodeXs[selectedIndex];
                    int selY;
                    // A selection label just below the existing one, within constants[27], moves
                    // down 40. One just above, within constants[6], moves up 5. With labelY 100
                    // and selY 110, and a large enough gap constant, selY becomes 150.
                    if ((selY = nodeYs[selectedIndex] - constants[6]) > labelY &&
                            selY - labelY < constants[27]) {
                        selY += 40;
                    }
                    if (selY < labelY && labelY - selY < constants[6]) {
                        selY -= 5;
                    }
                    BitmapFont.fontJ.drawString(graphics, TileMap.textLabels[selectedIndex],
                            selX + originX, selY + originY, selAnchor, BitmapFont.fontK);
                }
            }
            // The cursor image is drawn last in map coordinates, so it sits above the markers.
            graphics.drawImage(shadowImage, playerX - constants[5], playerY, constants[0]);
            // The translation is undone so the menu is drawn in screen coordinates.
            graphics.translate(-graphics.getTranslateXScaled(), -graphics.getTranslateYScaled());
            super.render(graphics);
        }
        // Index 0 never gets a page label, because the test is greater than zero. The label sits
        // lower when the legend is shown.
        if (selectedIndex > 0) {
            int labelY = hud != 0 ? constants[28] : constants[21];
            BitmapFont.fontJ.drawString(graphics, new StringBuilder(pageLabelPrefix)
                    .append(selectedIndex).toString(), constants[21], labelY, constants[0],
                    BitmapFont.fontK);
        }
        // The legend pairs the marker image with the legend text in the top-left corner.
        if (hud != 0) {
            graphics.drawImage(cursorImage, constants[13], constants[13], constants[18]);
            BitmapFont.fontI.drawString(graphics, EncodedStrings.legendText, constants[6], constants[21], constants[0]);
        }
    }

    /**
     * Each entry packs four characters high byte first. Characters 0,0,1,2 give 258. Characters
     * beyond the last full group of four are ignored.
     */
    private static void decodeConstants() {
        String text = constantsData;
        int count = text.length() / 4;
        constants = new int[count];
        for (int j = 0; j < count; j++) {
            constants[j] = (text.charAt(j * 4) << 24) |
                (text.charAt(j * 4 + 1) << 16) |
                (text.charAt(j * 4 + 2) << 8) |
                text.charAt(j * 4 + 3);
        }
    }

    private static String decodeString(byte[] b) {
        // The last two bytes are a checksum and are not part of the text.
        int n = b.length - 2;
        byte[] out = new byte[n];
        byte[] key = {};
        for (int i = 0; i < n; i++) {
            out[i] = (byte) ((((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
        }
        // A rolling hash that multiplies by 31 and keeps 16 bits is taken over the decoded bytes.
        int check = 0;
        for (int i = 0; i < n; i++) {
            check = (check * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian. On a mismatch the empty string is returned instead of
        // bytes that failed the check.
        int expected = ((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF);
        if (check != expected) return "";
        // The bytes are read as UTF-8, and an unsupported encoding also gives the empty string.
        try {
            return new String(out, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Undoes activate when the screen is left: it drops the map images and loads back the sheets,
     * frame images and fonts that activate released.
     */
    @Override
    public final void reset() {
        super.reset();
        // Because activate gates loading on background, clearing it makes the next activation load
        // all three map images again.
        background = null;
        cursorImage = null;
        // Asks the VM to reclaim the map images before the larger resources below are loaded.
        System.gc();
        TileMap.loadSheets();
        FrameCache.loadImages();
        BitmapFont.fontR.loadImage();
        BitmapFont.fontT.loadImage();
        BitmapFont.fontQ.loadImage();
        BitmapFont.fontS.loadImage();
        BitmapFont.fontS.loadImage();
        BitmapFont.fontP.loadImage();
        BitmapFont.fontG3.loadImage();
        BitmapFont.fontM.loadImage();
        BitmapFont.fontH.loadImage();
        BitmapFont.fontN.loadImage();
        BitmapFont.fontL.loadImage();
        BitmapFont.fontB.loadImage();
        BitmapFont.fontD.loadImage();
        BitmapFont.fontC.loadImage();
        BitmapFont.fontF.loadImage();
    }

    /**
     * The screen is created on first use, and later calls return the same one.
     */
    public static MapScreen getInstance() {
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    /**
     * Decodes every text field, including the source of the constants table, so it must run before
     * decodeConstants.
     */
    private static void initStrings() {
        emptyText = decodeString(new byte[]{});
        backgroundPath = decodeString(new byte[]{(byte)0xDD,(byte)0x40,(byte)0x8F,(byte)0x35,(byte)0xE3,(byte)0xB1,(byte)0x94,(byte)0x30,(byte)0x00});
        cursorPath = decodeString(new byte[]{});
        shadowPath = decodeString(new byte[]{});
        pageLabelPrefix = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{
            46, -71, 48, 3, 115, 35, 56, -77, 15, 41, 64, -105, -85, 98, -59, -53,
            4, 47, -76, -112, 12, -74, 44, -61, 104, -44, -47, 74, -106, 27, -9, -101,
            -114, 25, -124, -29, -109, -125, 117, 78, 23, 73, 6, 58, -58, 43, 41, 107,
            94, -50, 116, -77, -29, -44, 7, 126, -57, -70, -22, -22, -10, 123, 95, 59,
            40, 87, 50, -7, 113, 77, -3, 115, -8, -23, 0, -38, -21, 72, -58, -54,
            62, -87, 0, 19, 2, 51, 45, -34, 100, -39, 80, -118, 94, -37, -10, 26,
            -119, 24, -107, 100, 83, 67, 93, -111, 87, 9, -19, 59, -122, -21, -27, -85,
            -39, 72, -32, -13, -93, -92, -115, -66, 7, -43, -16, 42, -74, -4, -99, 123,
            -82, 57, 94, -125, -13, -93, 79, 110, -9, -64, 48, 26, -26, 75, 65, 75,
            126, -23, 81, 83, -61, -13, -21, 30, -89, -102, -48, -54, 22, -101, 55, -69,
            14, -103, 16, 64, 19, 3, 29, 102, -105, -55, 96, 72, 70, -85, -91, 22,
            95, 73, 32, 51, 33, -17, 77, -2, 71, -5, -60, 106, 118, -5, -105, 105,
            -18, 121, -16, -128, 55, 99, 125, -82, 116, -28, -128, 90, -90, 118, 5, -117,
            -66, 32, -128, -109, -125, 117, -39, 94, -25, 89, 39, 10, -42, 91, 119, -120,
            78, -39, 80, -32, 84, -61, -35, 14, -52, -119, 32, -6, -53, -28, 101, 43,
            30, -52, 14, 115, 35, 19, 2, 62, -121, -6, 120, -86, 54, -70, -114, -5,
            46, -66, 39, 3, 115, 35, -51, -18, 119, 42, -106, -102, 102, -54, 54, -53,
            -2, 110, 9, -45, 67, 115, -104, -98, 39, 26, 85, 74, -106, 27, 65, -101,
            -114, 25, -121, -29, -109, -125, 39, 78, 23, 73, 26, 58, -58, 43, -34, 107,
            94, -55, 73, -77, -29, -45, 44, 126, -57, -71, -56, -22, -10, 123, 22, -1,
            110, -7, 112, 106, 51, -29, -3, -25, -73, -23, 0, 101, 38, -117, -123, 46,
            62, -87, 0, -28, 3, 51, 45, 58, 103, -39, 80, 105, 86, -37, -75, 37,
            -79, 89, -48, 35, 16, -2, 93, -114, 87, -60, -29, 122, -122, -21, 5, -85,
            -98, 14, -10, -13, -93, -109, 110, -66, 7, 122, 32, 42, -74, 59, -9, 123,
            -82, 57, 84, -125, -13, -92, 65, 110, -9, -87, 43, 26, -26, 74, -80, 75,
            126, -23, -90, 83, -61, -12, 11, 30, -89, -103, -7, -54, 22, -101, -117, 27,
            14, -103, -68, 99, 19, 3, -10, -50, -105, -55, -5, -70, 70, -85, 79, -21,
            -34, 73, -123, 51, 99, 83, -96, -2, 71, 57, -2, -32, 118, -5, -43, -17,
            -18, 121, -16, -127, 25, 99, 125, -82, -54, 105, -128, 90, 104, -72, 5, -117,
            -66, 27, -128, -109, -125, -30, -83, 94, -25, 5, -48, 10, -42, 107, 53, 91,
            78, -18, 80, -93, -45, -79, -35, 14, -41, -37, 32, -6, 6, 92, 101, 43,
            30, 95, 96, 115, 35, -123, 13, 62, -121, -90, 112, -86, 54, 125, -26, -5,
            46, -71, -58, 3, 115, 35, 127, -120, 119, 41, 64, -44, -44, -53, -59, -53,
            6, 105, -64, -45, -118, 115, 109, -98, 100, -32, -112, 74, -106, 37, -11, -101,
            -113, 60, -112, -29, -109, 70, -49, 78, 23, 73, 36, 58, -58, 43, 103, -58,
            94, -55, -96, 118, -29, -45, -50, -119, -57, -71, 48, 35, -10, 123, 85, 122,
            110, -7, 112, -125, 51, -29, -3, -19, -73, -23, 0, 88, 38, -117, -123, 117,
            62, -87, 3, 34, 3, 51, 45, 3, 103, -39, 95, 104, 86, -37, -75, -89,
            -50, 89, -48, -2, 83, 67, 93, 80, 87, 9, -96, -78, -122, -21, -27, -36,
            -98, 9, -32, 41, -93, -109, -115, 107, 7, 121, -16, -98, -74, 59, 21, 8,
            -82, 57, -80, 84, -13, -93, -67, -66, -9, -87, -64, -89, -26, 75, 69, 39,
            126, -23, 64, -66, -61, -13, -19, -80, -89, -103, 16, 115, 22, -101, 117, 124,
            14, -103, 16, -120, 19, 3, 29, 105, -105, -55, 96, 24, 70, -85, -91, -118,
            -34, 73, 32, -45, 99, 83, 77, 93, 71, 57, -80, -60, 118, -5, -43, 32,
            -18, 121, -16, 61, -77, 99, 125, 23, 55, 105, -128, -14, -90, 11, 5, 28,
            -66, 41, -128, 105, -125, -77, -83, -21, -25, 89, -48, -98, -42, 91, 53, -56,
            78, -39, 80, 85, -45, -61, -35, -66, -41, -119, 32, 101, 6, 107, 101, -90,
            30, -119, 96, -3, 35, 19, 13, -73, -121, -7, 112, 50, 54, -69, -107, 124,
            46, -71, 48, -119, 115, 35, 61, 107, 119, 41, 64, 30, 102, -53, -59, 74,
            -2, 105, -64, -111, -61, 115, 109, -98, 101, -102, -112, 74, -106, -35, 119, -101,
            -114, 25, -46, 96, -109, -125, -99, 12, -109, 73, -32, 58, 8, -82, 37, 107,
            94, -113, 57, -77, -29, -45, -113, -26, -57, -71, 48, -92, 65, 123, 85, 59,
            40, 119, 112, 67, 51, 37, 112, 46, -73, -23, 78, -87, 38, -117, -123, -11,
            -83, -87, 0, 19, 65, -125, 45, -34, 103, 27, 47, -118, 86, -37, -9, 117,
            -50, 89, -48, 97, -26, 67, 93, -114, 21, -9, -96, 122, -122, 45, 114, -85,
            -98, 9, -94, 91, -93, -109, -115, -4, 110, 121, -16, 42, 120, -92, 21, 123,
            -82, 127, -33, -125, -13, -93, -1, 15, -9, -87, -64, 84, 73, 75, 69, 75,
            56, 79, 64, 83, -61, 53, -120, 30, -89, -103, 94, -90, 22, -101, 117, -27,
            107, -103, 16, 99, 81, -87, 29, -50, -105, 11, 9, -70, 70, -85, -25, 51,
            -34, 73, 32, 113, 58, 83, 77, -2, 5, -45, -80, 106, 118, 61, -66, -69,
            -18, 121, -78, 119, -77, 99, 125, -20, 71, 105, -128, 90, 104, -70, 5, -117,
            -66, 111, -14, -109, -125, -77, -17, 18, -25, 89, -48, 68, 13, 91, 53, 91,
            8, 99, 80, -93, -45, 5, -124, 14, -41, -119, 110, -94, 6, 107, 101, -43,
            103, -119, 96, 115, 97, -51, 13, 62, -121, 59, 52, -86, 54, -69, -41, 56,
            46, -71, 48, 65, 61, 35, 61, -18, 53, -24, 64, -102, 102, 12, 69, -53,
            -2, 105, -123, 123, 67, 115, 109, -61, 111, 25, -112, 69, -95, 27, -11, -92,
            -102, 25, -112, -30, -105, -125, -99, 78, 84, -95, -32, 58, -58, -20, -87, 107,
            94, -55, -27, 35, -29, -45, -51, 35, -86, -71, 48, -22, 59, -25, 85, 59,
            110, -68, 27, 67, 51, -29, -72, 96, -73, -23, 0, -105, -6, -117, -123, 11,
            121, 23, 0, 19, 2, 58, 45, -34, 102, -41, 80, -118, 86, 28, -60, -37,
            -50, 89, -107, -109, 83, 67, 93, -45, -46, 9, -96, 122, 75, 72, -27, -85,
            -98, 76, -111, -119, 8});
    }

    /**
     * Receives menu item actions and dispatches on the literal action code. Unknown codes do
     * nothing.
     */
    @Override
    public final void accept(int action, Object data) {
        switch (action) {
            case 1000:
                // If the hero has no health left, or its kind equals constants[37], topItem is
                // replaced by the world's active item and health is set to constants[0] before
                // returning to the world.
                if (Unit.getInstance().health <= 0 || Unit.getInstance().kind == constants[37]) {
                    topItem = World.getInstance().activeItem;
                    Unit.getInstance().health = constants[0];
                }
                World.getInstance().activate();
                return;

            // 切换大小地图
            case 1001:
                // When the mode is off, it is set from the low bit of constants[17]; when on, from
                // the low bit of constants[0]. resetCamera then rebuilds the limits, cursor and
                // left item for the new mode.
                compactMode = !compactMode ? (constants[17] & 1) != 0 : (constants[0] & 1) != 0;
                resetCamera();
                return;

            case 14004:
                // The current selectedIndex is taken at this moment and handed to a NavigateTask
                // on a new thread, so the work does not run on the caller's thread.
                new Thread(new NavigateTask(selectedIndex)).start();
                return;

            default:
                return;
        }
    }
}
