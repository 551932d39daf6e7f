/*
 * Drives a screen with two views: a node picker over a background image, and a map view that plots
 * the local player, enemies, other players' units, monsters and objects on a scaled map image.
 * Each frame, handleInput moves a cursor from held keys or touches, eases the scroll offset toward
 * a target centred on that cursor, and re-picks the node under the cursor. Picking the same node
 * on two consecutive picks sends its index through NetworkSender. activate loads the images, frees
 * sprite sheets and fonts, and lays out the view; reset frees those images and reloads the sheets
 * and fonts. Nearly all state is static and shared through the getInstance singleton, and class
 * setup must decode strings before it decodes the numeric table.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class PlayScreen extends BattleHud implements Listener {
    /**
     * Every numeric literal in the class is read through this table, including booleans written as
     * a comparison of an entry with zero. decodeConstants fills it during class initialisation,
     * before any instance field initialiser or constructor can read it.
     */
    private static int[] constTable;
    /**
     * Enables drag scrolling while the pointer is held. handleInput sets it from a table flag when
     * a touch movement begins above the bottom HUD strip, and sets it again when a press is
     * consumed.
     */
    private boolean autoScroll = constTable[0] != 0;
    /**
     * Selects the map view instead of the node view. Event 1001 flips it, and resetView and render
     * branch on it.
     */
    private boolean mapMode;
    /**
     * Right and bottom limits for the cursor, set by resetView and read by the key handling in
     * handleInput. The left and top limits come from the origin instead.
     */
    private int maxX;
    private int maxY;
    /**
     * Top-left corner where the map image is drawn: centred on the screen and clamped so it never
     * goes negative.
     */
    private int drawX;
    private int drawY;
    /**
     * Pointer position at the previous drag step. handleInput subtracts it from the current
     * pointer to get the drag delta, then overwrites it.
     */
    private int lastPlayerX;
    private int lastPlayerY;
    /**
     * Cursor position in scrolled content coordinates. It is static, so it persists across
     * activations until resetView places it again.
     */
    private static int cursorX;
    private static int cursorY;
    /**
     * Current scroll offset. render translates by its negation, and handleInput keeps it between
     * zero and maxScrollX/maxScrollY.
     */
    private static int scrollX;
    private static int scrollY;
    /**
     * Upper scroll bounds. resetView computes them through this, but the fields are static and are
     * shared across all instances.
     */
    private static int maxScrollX;
    private static int maxScrollY;
    /**
     * Index of the node SpriteTable reports as hovered, refreshed every frame. render treats any
     * negative value as no hover.
     */
    private static int hoverIndex;
    /**
     * Node found under the cursor by the latest pick, or the table's no-selection value when
     * nothing matched.
     */
    private static int pendingIndex;
    /**
     * Node found by the pick before the latest one. When it equals pendingIndex, selectNearestNode
     * sends that node.
     */
    private static int selectedIndex;
    /**
     * Easing state for scrolling. The acceleration is proportional to the distance from the
     * target, and the low bits of the velocity are kept between frames as a remainder.
     */
    private static int accelX;
    private static int accelY;
    private static int velX;
    private static int velY;
    /**
     * Scroll position that the easing in handleInput moves toward. Dragging writes it directly.
     */
    private static int targetX;
    private static int targetY;
    /**
     * Frame counter advanced in handleInput and wrapped back to the table's zero entry once it
     * passes an upper bound.
     */
    private static int animFrame;
    /**
     * Lazily created single instance. See getInstance.
     */
    private static PlayScreen instance;
    /**
     * Screen offset added to every node coordinate. It starts at a table value, and activate
     * re-centres it when the screen is larger than the background image.
     */
    private static int originX;
    private static int originY;
    /**
     * Parallel arrays of node positions relative to the origin, indexed by node id. The node ids
     * are the same indices that AssetTable.labels, animState and pendingIndex use.
     */
    private static int[] nodeXs;
    private static int[] nodeYs;
    /**
     * Images loaded on demand in activate. A null backgroundImage is the signal that all three
     * must be loaded again.
     */
    private static Image backgroundImage;
    private static Image markerImage;
    private static Image shadowImage;
    /**
     * Scaled size of backgroundImage. It decides how render places the background and whether
     * activate re-centres the origin.
     */
    private static int imageWidth;
    private static int imageHeight;
    private static int guard;
    /**
     * Text fields filled by initStrings during class initialisation.
     */
    private static String labelPrefix2;
    private static String backgroundPath;
    private static String markerPath;
    private static String shadowImagePath;
    private static String encodedConstants;
    private static String leftSlotLabel;

    static {
        // initStrings must run first: decodeConstants reads encodedConstants, and every later
        // statement here reads constTable.
        initStrings();
        decodeConstants();
        // Leaving the background null forces the first activate to load all three images.
        backgroundImage = null;
        originY = originX = constTable[0];
        // Both arrays get the same length and the same index list, so nodeXs and nodeYs stay
        // parallel. A long trailing run of indices gets the same entry for x and y, and render
        // treats that pair as "no position".
        int[] xs = new int[constTable[38]];
        xs[constTable[0]] = constTable[17];
        xs[constTable[17]] = constTable[39];
        xs[constTable[5]] = constTable[40];
        xs[constTable[18]] = constTable[41];
        xs[constTable[30]] = constTable[42];
        xs[constTable[21]] = constTable[43];
        xs[constTable[32]] = constTable[44];
        xs[constTable[45]] = constTable[46];
        xs[constTable[19]] = constTable[39];
        xs[constTable[47]] = constTable[48];
        xs[constTable[13]] = constTable[49];
        xs[constTable[50]] = constTable[51];
        xs[constTable[9]] = constTable[52];
        xs[constTable[53]] = constTable[54];
        xs[constTable[37]] = constTable[55];
        xs[constTable[31]] = constTable[56];
        xs[constTable[57]] = constTable[58];
        xs[constTable[24]] = constTable[59];
        xs[constTable[28]] = constTable[60];
        xs[constTable[61]] = constTable[62];
        xs[constTable[6]] = constTable[63];
        xs[constTable[64]] = constTable[65];
        xs[constTable[66]] = constTable[67];
        xs[constTable[68]] = constTable[69];
        xs[constTable[70]] = constTable[71];
        xs[constTable[72]] = constTable[73];
        xs[constTable[8]] = constTable[74];
        xs[constTable[75]] = constTable[76];
        xs[constTable[77]] = constTable[46];
        xs[constTable[78]] = constTable[79];
        xs[constTable[27]] = constTable[80];
        xs[constTable[69]] = constTable[81];
        xs[constTable[82]] = constTable[83];
        xs[constTable[84]] = constTable[85];
        xs[constTable[86]] = constTable[60];
        xs[constTable[35]] = constTable[12];
        xs[constTable[87]] = constTable[88];
        xs[constTable[89]] = constTable[90];
        xs[constTable[91]] = constTable[92];
        xs[constTable[93]] = constTable[94];
        xs[constTable[7]] = constTable[95];
        xs[constTable[96]] = constTable[97];
        xs[constTable[98]] = constTable[99];
        xs[constTable[100]] = constTable[101];
        xs[constTable[102]] = constTable[103];
        xs[constTable[104]] = constTable[105];
        xs[constTable[106]] = constTable[86];
        xs[constTable[107]] = constTable[108];
        xs[constTable[109]] = constTable[7];
        xs[constTable[110]] = constTable[111];
        xs[constTable[112]] = constTable[67];
        xs[constTable[113]] = constTable[114];
        xs[constTable[108]] = constTable[115];
        xs[constTable[116]] = constTable[117];
        xs[constTable[118]] = constTable[119];
        xs[constTable[73]] = constTable[120];
        xs[constTable[121]] = constTable[17];
        xs[constTable[122]] = constTable[123];
        xs[constTable[124]] = constTable[125];
        xs[constTable[67]] = constTable[126];
        xs[constTable[127]] = constTable[128];
        xs[constTable[129]] = constTable[130];
        xs[constTable[94]] = constTable[131];
        xs[constTable[132]] = constTable[68];
        xs[constTable[133]] = constTable[63];
        xs[constTable[134]] = constTable[135];
        xs[constTable[136]] = constTable[137];
        xs[constTable[138]] = constTable[139];
        xs[constTable[140]] = constTable[54];
        xs[constTable[141]] = constTable[6];
        xs[constTable[142]] = constTable[106];
        xs[constTable[131]] = constTable[142];
        xs[constTable[143]] = constTable[111];
        xs[constTable[144]] = constTable[5];
        xs[constTable[145]] = constTable[17];
        xs[constTable[146]] = constTable[17];
        xs[constTable[147]] = constTable[17];
        xs[constTable[148]] = constTable[17];
        xs[constTable[111]] = constTable[17];
        xs[constTable[149]] = constTable[17];
        xs[constTable[150]] = constTable[17];
        xs[constTable[74]] = constTable[17];
        xs[constTable[114]] = constTable[17];
        xs[constTable[151]] = constTable[17];
        xs[constTable[152]] = constTable[17];
        xs[constTable[153]] = constTable[17];
        xs[constTable[154]] = constTable[17];
        xs[constTable[155]] = constTable[17];
        xs[constTable[36]] = constTable[17];
        xs[constTable[156]] = constTable[17];
        xs[constTable[65]] = constTable[17];
        xs[constTable[157]] = constTable[17];
        xs[constTable[95]] = constTable[17];
        xs[constTable[158]] = constTable[17];
        xs[constTable[159]] = constTable[17];
        xs[constTable[160]] = constTable[17];
        xs[constTable[161]] = constTable[17];
        xs[constTable[162]] = constTable[17];
        xs[constTable[163]] = constTable[17];
        xs[constTable[99]] = constTable[17];
        xs[constTable[25]] = constTable[17];
        xs[constTable[164]] = constTable[17];
        xs[constTable[165]] = constTable[17];
        xs[constTable[166]] = constTable[17];
        xs[constTable[167]] = constTable[17];
        xs[constTable[168]] = constTable[17];
        xs[constTable[169]] = constTable[17];
        xs[constTable[170]] = constTable[17];
        xs[constTable[171]] = constTable[17];
        xs[constTable[172]] = constTable[17];
        xs[constTable[173]] = constTable[17];
        xs[constTable[76]] = constTable[17];
        xs[constTable[174]] = constTable[17];
        xs[constTable[175]] = constTable[17];
        xs[constTable[115]] = constTable[17];
        xs[constTable[176]] = constTable[17];
        xs[constTable[63]] = constTable[17];
        xs[constTable[97]] = constTable[17];
        xs[constTable[177]] = constTable[17];
        xs[constTable[178]] = constTable[17];
        xs[constTable[179]] = constTable[17];
        xs[constTable[180]] = constTable[17];
        xs[constTable[181]] = constTable[17];
        xs[constTable[182]] = constTable[17];
        xs[constTable[183]] = constTable[17];
        xs[constTable[44]] = constTable[17];
        xs[constTable[135]] = constTable[17];
        xs[constTable[184]] = constTable[17];
        xs[constTable[185]] = constTable[17];
        xs[constTable[186]] = constTable[17];
        xs[constTable[187]] = constTable[17];
        xs[constTable[188]] = constTable[17];
        xs[constTable[189]] = constTable[17];
        xs[constTable[190]] = constTable[17];
        xs[constTable[101]] = constTable[17];
        xs[constTable[191]] = constTable[17];
        xs[constTable[192]] = constTable[17];
        xs[constTable[193]] = constTable[17];
        xs[constTable[194]] = constTable[17];
        xs[constTable[195]] = constTable[17];
        xs[constTable[40]] = constTable[17];
        xs[constTable[196]] = constTable[17];
        xs[constTable[120]] = constTable[17];
        xs[constTable[197]] = constTable[17];
        xs[constTable[198]] = constTable[17];
        xs[constTable[199]] = constTable[17];
        xs[constTable[200]] = constTable[17];
        xs[constTable[128]] = constTable[17];
        xs[constTable[46]] = constTable[17];
        xs[constTable[201]] = constTable[17];
        xs[constTable[202]] = constTable[17];
        xs[constTable[203]] = constTable[17];
        xs[constTable[204]] = constTable[17];
        xs[constTable[205]] = constTable[17];
        xs[constTable[103]] = constTable[17];
        xs[constTable[206]] = constTable[17];
        xs[constTable[39]] = constTable[17];
        xs[constTable[207]] = constTable[17];
        xs[constTable[119]] = constTable[17];
        xs[constTable[208]] = constTable[17];
        xs[constTable[34]] = constTable[17];
        xs[constTable[209]] = constTable[17];
        xs[constTable[210]] = constTable[17];
        xs[constTable[211]] = constTable[17];
        xs[constTable[212]] = constTable[17];
        xs[constTable[213]] = constTable[17];
        xs[constTable[214]] = constTable[17];
        xs[constTable[215]] = constTable[17];
        xs[constTable[216]] = constTable[17];
        xs[constTable[217]] = constTable[17];
        xs[constTable[218]] = constTable[17];
        xs[constTable[219]] = constTable[17];
        xs[constTable[220]] = constTable[17];
        xs[constTable[48]] = constTable[17];
        xs[constTable[41]] = constTable[17];
        xs[constTable[105]] = constTable[17];
        xs[constTable[221]] = constTable[17];
        xs[constTable[222]] = constTable[17];
        xs[constTable[223]] = constTable[17];
        xs[constTable[117]] = constTable[17];
        xs[constTable[224]] = constTable[17];
        xs[constTable[225]] = constTable[17];
        xs[constTable[226]] = constTable[17];
        xs[constTable[227]] = constTable[17];
        xs[constTable[228]] = constTable[17];
        xs[constTable[229]] = constTable[17];
        xs[constTable[230]] = constTable[17];
        xs[constTable[79]] = constTable[17];
        xs[constTable[231]] = constTable[17];
        xs[constTable[232]] = constTable[17];
        xs[constTable[233]] = constTable[17];
        xs[constTable[234]] = constTable[17];
        xs[constTable[235]] = constTable[17];
        // The static field is set only after the whole array is filled, so no code ever sees a
        // partly built table.
        nodeXs = xs;
        // Built the same way as the x array, with the same indices in the same order, so each
        // node's x and y are set together.
        int[] ys = new int[constTable[38]];
        ys[constTable[0]] = constTable[17];
        ys[constTable[17]] = constTable[140];
        ys[constTable[5]] = constTable[146];
        ys[constTable[18]] = constTable[36];
        ys[constTable[30]] = constTable[150];
        ys[constTable[21]] = constTable[170];
        ys[constTable[32]] = constTable[155];
        ys[constTable[45]] = constTable[115];
        ys[constTable[19]] = constTable[192];
        ys[constTable[47]] = constTable[34];
        ys[constTable[13]] = constTable[216];
        ys[constTable[50]] = constTable[42];
        ys[constTable[9]] = constTable[236];
        ys[constTable[53]] = constTable[80];
        ys[constTable[37]] = constTable[237];
        ys[constTable[31]] = constTable[238];
        ys[constTable[57]] = constTable[239];
        ys[constTable[24]] = constTable[240];
        ys[constTable[28]] = constTable[241];
        ys[constTable[61]] = constTable[242];
        ys[constTable[6]] = constTable[76];
        ys[constTable[64]] = constTable[114];
        ys[constTable[66]] = constTable[149];
        ys[constTable[68]] = constTable[67];
        ys[constTable[70]] = constTable[216];
        ys[constTable[72]] = constTable[84];
        ys[constTable[8]] = constTable[77];
        ys[constTable[75]] = constTable[86];
        ys[constTable[77]] = constTable[104];
        ys[constTable[78]] = constTable[6];
        ys[constTable[27]] = constTable[118];
        ys[constTable[69]] = constTable[102];
        ys[constTable[82]] = constTable[61];
        ys[constTable[84]] = constTable[7];
        ys[constTable[86]] = constTable[127];
        ys[constTable[35]] = constTable[25];
        ys[constTable[87]] = constTable[105];
        ys[constTable[89]] = constTable[213];
        ys[constTable[91]] = constTable[101];
        ys[constTable[93]] = constTable[225];
        ys[constTable[7]] = constTable[49];
        ys[constTable[96]] = constTable[243];
        ys[constTable[98]] = constTable[244];
        ys[constTable[100]] = constTable[245];
        ys[constTable[102]] = constTable[80];
        ys[constTable[104]] = constTable[244];
        ys[constTable[106]] = constTable[43];
        ys[constTable[107]] = constTable[246];
        ys[constTable[109]] = constTable[247];
        ys[constTable[110]] = constTable[248];
        ys[constTable[112]] = constTable[249];
        ys[constTable[113]] = constTable[250];
        ys[constTable[108]] = constTable[251];
        ys[constTable[116]] = constTable[252];
        ys[constTable[118]] = constTable[71];
        ys[constTable[73]] = constTable[248];
        ys[constTable[121]] = constTable[5];
        ys[constTable[122]] = constTable[253];
        ys[constTable[124]] = constTable[254];
        ys[constTable[67]] = constTable[195];
        ys[constTable[127]] = constTable[57];
        ys[constTable[129]] = constTable[28];
        ys[constTable[94]] = constTable[243];
        ys[constTable[132]] = constTable[255];
        ys[constTable[133]] = constTable[256];
        ys[constTable[134]] = constTable[230];
        ys[constTable[136]] = constTable[179];
        ys[constTable[138]] = constTable[178];
        ys[constTable[140]] = constTable[191];
        ys[constTable[141]] = constTable[170];
        ys[constTable[142]] = constTable[44];
        ys[constTable[131]] = constTable[135];
        ys[constTable[143]] = constTable[46];
        ys[constTable[144]] = constTable[18];
        ys[constTable[145]] = constTable[17];
        ys[constTable[146]] = constTable[17];
        ys[constTable[147]] = constTable[17];
        ys[constTable[148]] = constTable[17];
        ys[constTable[111]] = constTable[17];
        ys[constTable[149]] = constTable[17];
        ys[constTable[150]] = constTable[17];
        ys[constTable[74]] = constTable[17];
        ys[constTable[114]] = constTable[17];
        ys[constTable[151]] = constTable[17];
        ys[constTable[152]] = constTable[17];
        ys[constTable[153]] = constTable[17];
        ys[constTable[154]] = constTable[17];
        ys[constTable[155]] = constTable[17];
        ys[constTable[36]] = constTable[17];
        ys[constTable[156]] = constTable[17];
        ys[constTable[65]] = constTable[17];
        ys[constTable[157]] = constTable[17];
        ys[constTable[95]] = constTable[17];
        ys[constTable[158]] = constTable[17];
        ys[constTable[159]] = constTable[17];
        ys[constTable[160]] = constTable[17];
        ys[constTable[161]] = constTable[17];
        ys[constTable[162]] = constTable[17];
        ys[constTable[163]] = constTable[17];
        ys[constTable[99]] = constTable[17];
        ys[constTable[25]] = constTable[17];
        ys[constTable[164]] = constTable[17];
        ys[constTable[165]] = constTable[17];
        ys[constTable[166]] = constTable[17];
        ys[constTable[167]] = constTable[17];
        ys[constTable[168]] = constTable[17];
        ys[constTable[169]] = constTable[17];
        ys[constTable[170]] = constTable[17];
        ys[constTable[171]] = constTable[17];
        ys[constTable[172]] = constTable[17];
        ys[constTable[173]] = constTable[17];
        ys[constTable[76]] = constTable[17];
        ys[constTable[174]] = constTable[17];
        ys[constTable[175]] = constTable[17];
        ys[constTable[115]] = constTable[17];
        ys[constTable[176]] = constTable[17];
        ys[constTable[63]] = constTable[17];
        ys[constTable[97]] = constTable[17];
        ys[constTable[177]] = constTable[17];
        ys[constTable[178]] = constTable[17];
        ys[constTable[179]] = constTable[17];
        ys[constTable[180]] = constTable[17];
        ys[constTable[181]] = constTable[17];
        ys[constTable[182]] = constTable[17];
        ys[constTable[183]] = constTable[17];
        ys[constTable[44]] = constTable[17];
        ys[constTable[135]] = constTable[17];
        ys[constTable[184]] = constTable[17];
        ys[constTable[185]] = constTable[17];
        ys[constTable[186]] = constTable[17];
        ys[constTable[187]] = constTable[17];
        ys[constTable[188]] = constTable[17];
        ys[constTable[189]] = constTable[17];
        ys[constTable[190]] = constTable[17];
        ys[constTable[101]] = constTable[17];
        ys[constTable[191]] = constTable[17];
        ys[constTable[192]] = constTable[17];
        ys[constTable[193]] = constTable[17];
        ys[constTable[194]] = constTable[17];
        ys[constTable[195]] = constTable[17];
        ys[constTable[40]] = constTable[17];
        ys[constTable[196]] = constTable[17];
        ys[constTable[120]] = constTable[17];
        ys[constTable[197]] = constTable[17];
        ys[constTable[198]] = constTable[17];
        ys[constTable[199]] = constTable[17];
        ys[constTable[200]] = constTable[17];
        ys[constTable[128]] = constTable[17];
        ys[constTable[46]] = constTable[17];
        ys[constTable[201]] = constTable[17];
        ys[constTable[202]] = constTable[17];
        ys[constTable[203]] = constTable[17];
        ys[constTable[204]] = constTable[17];
        ys[constTable[205]] = constTable[17];
        ys[constTable[103]] = constTable[17];
        ys[constTable[206]] = constTable[17];
        ys[constTable[39]] = constTable[17];
        ys[constTable[207]] = constTable[17];
        ys[constTable[119]] = constTable[17];
        ys[constTable[208]] = constTable[17];
        ys[constTable[34]] = constTable[17];
        ys[constTable[209]] = constTable[17];
        ys[constTable[210]] = constTable[17];
        ys[constTable[211]] = constTable[17];
        ys[constTable[212]] = constTable[17];
        ys[constTable[213]] = constTable[17];
        ys[constTable[214]] = constTable[17];
        ys[constTable[215]] = constTable[17];
        ys[constTable[216]] = constTable[17];
        ys[constTable[217]] = constTable[17];
        ys[constTable[218]] = constTable[17];
        ys[constTable[219]] = constTable[17];
        ys[constTable[220]] = constTable[17];
        ys[constTable[48]] = constTable[17];
        ys[constTable[41]] = constTable[17];
        ys[constTable[105]] = constTable[17];
        ys[constTable[221]] = constTable[17];
        ys[constTable[222]] = constTable[17];
        ys[constTable[223]] = constTable[17];
        ys[constTable[117]] = constTable[17];
        ys[constTable[224]] = constTable[17];
        ys[constTable[225]] = constTable[17];
        ys[constTable[226]] = constTable[17];
        ys[constTable[227]] = constTable[17];
        ys[constTable[228]] = constTable[17];
        ys[constTable[229]] = constTable[17];
        ys[constTable[230]] = constTable[17];
        ys[constTable[79]] = constTable[17];
        ys[constTable[231]] = constTable[17];
        ys[constTable[232]] = constTable[17];
        ys[constTable[233]] = constTable[17];
        ys[constTable[234]] = constTable[17];
        ys[constTable[235]] = constTable[17];
        // After this point the node tables are fixed; nothing else in the class writes to them.
        nodeYs = ys;
    }

    /**
     * Creates the three soft-key slots, with this screen as their listener, so their events arrive
     * in handle. activate creates them again each time the screen is shown.
     */
    public PlayScreen() {
        this.rightSlot = new MenuItem(StringTable.closeText, this, constTable[1], null);
        this.topSlot = new MenuItem(StringTable.mapToggleText, this, constTable[2], null);
        this.leftSlot = new MenuItem(leftSlotLabel, this, constTable[3], null);
        // Writes the static field through the instance. Setting it to the no-selection value means
        // the first pick after construction cannot complete a double pick.
        this.selectedIndex = constTable[4];
    }

    // Picking the same node twice in a row sends it off.
    private static void selectNearestNode() {
        // Moves the previous pick into selectedIndex, then looks for a new one. The scan stops at
        // the first node within a square window around the cursor, checked in index order, so it
        // finds the lowest-indexed match and not necessarily the nearest. With no match,
        // pendingIndex keeps the no-selection value.
        int copy;
        PlayScreen.selectedIndex = pendingIndex;
        pendingIndex = constTable[4];
        int node = constTable[0];
        while (true) {
            if (node >= nodeXs.length) {
                break;
            }
            // Both axes must be strictly inside the half-width; a node exactly at the limit is not
            // matched. Example: with an origin of 10 and a node x of 40, the node sits at 50, so a
            // cursor at 45 gives a distance of 5 on that axis.
            if (FixedTrig.abs(cursorX - (originX + nodeXs[node])) < constTable[13] && FixedTrig.abs(cursorY - (originY + nodeYs[node])) < constTable[13]) {
                pendingIndex = node;
                break;
            }
            node++;
        }
        // Skips the send when the previous pick was empty; otherwise two empty picks in a row
        // would send the no-selection value.
        if (selectedIndex != constTable[4]) {
            if (selectedIndex == pendingIndex) {
                // After sending, both picks are cleared, so a third pick on the same node starts a
                // new pair instead of sending again.
                NetworkSender.getInstance().sendByte(pendingIndex);
                selectedIndex = constTable[4];
                pendingIndex = constTable[4];
                return;
            }
        }
    }

    /**
     * Runs once per frame, in this order: base input, scroll easing, key cursor movement, drag
     * scrolling, tap picking, then touch layout of the soft keys. Easing runs before the cursor
     * moves, so a new target takes effect on the next frame.
     */
    @Override
    public final void handleInput() {
        super.handleInput();
        // Advances animFrame and wraps it back to the table's zero entry once it exceeds its
        // bound.
        animFrame += constTable[17];
        if (animFrame > constTable[29]) {
            animFrame = constTable[0];
        }
        // Easing runs only while the scroll is away from its target. Velocity accumulates a
        // shifted difference, the scroll moves by the velocity shifted right, and masking the
        // velocity keeps only its low bits as a carry into the next frame.
        if (!(scrollX == targetX && scrollY == targetY)) {
            accelX = targetX - scrollX << constTable[17];
            accelY = targetY - scrollY << constTable[17];
            int newVelX = velX + accelX;
            velX = newVelX;
            scrollX += newVelX >> constTable[30];
            velX &= constTable[31];
            int newVelY = velY + accelY;
            velY = newVelY;
            scrollY += newVelY >> constTable[30];
            velY &= constTable[31];
            // The clamps run after the step, so an overshoot of the easing never shows past the
            // content edges. For example, a step to -3 becomes 0.
            if (scrollX < 0) {
                scrollX = constTable[0];
            }
            if (scrollX > maxScrollX) {
                scrollX = maxScrollX;
            }
            if (scrollY < 0) {
                scrollY = constTable[0];
            }
            if (scrollY > maxScrollY) {
                scrollY = maxScrollY;
            }
        }
        // Set when any direction key moved the cursor, which is what triggers the recentring and
        // re-pick below.
        boolean moved = constTable[0] != 0;
        // Each held direction moves the cursor one fixed step per frame. Up and left stop at the
        // origin minus the margin, and down and right stop at maxY and maxX from resetView.
        if (GameCanvas.keyHeld[constTable[5]]) {
            int y = cursorY - constTable[30];
            cursorY = y;
            if (y < originY - constTable[13]) {
                cursorY = originY - constTable[13];
            }
            moved = constTable[17] != 0;
        }
        if (GameCanvas.keyHeld[constTable[19]]) {
            int y = cursorY + constTable[30];
            cursorY = y;
            if (y > maxY) {
                cursorY = maxY;
            }
            moved = constTable[17] != 0;
        }
        if (GameCanvas.keyHeld[constTable[30]]) {
            int y = cursorX - constTable[30];
            cursorX = y;
            if (y < originX - constTable[13]) {
                cursorX = originX - constTable[13];
            }
            moved = constTable[17] != 0;
        }
        if (GameCanvas.keyHeld[constTable[32]]) {
            int y = cursorX + constTable[30];
            cursorX = y;
            if (y > maxX) {
                cursorX = maxX;
            }
            moved = constTable[17] != 0;
        }
        // Aims the scroll so the cursor sits at the screen centre. Easing clamps the actual scroll
        // later, so the target may lie outside the scroll range.
        if (moved) {
            targetX = cursorX - GameCanvas.centerX;
            targetY = cursorY - GameCanvas.centerY;
            selectNearestNode();
        }
        // Reads the hover index through SpriteTable's static accessor after making sure its
        // singleton exists.
        SpriteTable.getInstance();
        hoverIndex = SpriteTable.getHoverIndex();
        // The drag branch runs when no new touch movement is pending, or when the pointer is
        // inside the bottom HUD strip of height BattleHud.y. In the drag branch, scrolling moves
        // opposite to the pointer and snaps without easing. Otherwise a new drag starts: the
        // movement flag is consumed and the pointer is recorded as the anchor.
        if (!GameCanvas.touchMoved || GameCanvas.pointerY >= GameCanvas.screenHeight - BattleHud.y) {
            if (GameCanvas.pointerDown && autoScroll) {
                // Pointer motion is subtracted, so dragging content left scrolls right. The target
                // is clamped to the scroll range, then copied into scroll so the easing sees
                // nothing left to do.
                targetX -= GameCanvas.pointerX - lastPlayerX;
                targetY -= GameCanvas.pointerY - lastPlayerY;
                if (targetX < 0) {
                    targetX = constTable[0];
                }
                if (targetY < 0) {
                    targetY = constTable[0];
                }
                if (targetX > maxScrollX) {
                    targetX = maxScrollX;
                }
                if (targetY > maxScrollY) {
                    targetY = maxScrollY;
                }
                scrollX = targetX;
                scrollY = targetY;
                lastPlayerX = GameCanvas.pointerX;
                lastPlayerY = GameCanvas.pointerY;
            }
        } else {
            GameCanvas.touchMoved = constTable[0] != 0;
            boolean dragging = constTable[17] != 0;
            autoScroll = dragging;
            lastPlayerX = GameCanvas.pointerX;
            lastPlayerY = GameCanvas.pointerY;
        }
        // A completed press counts as a tap when its start and end lie within the margin on both
        // axes. The tap's start point is then turned into a content position by adding the scroll
        // and subtracting a fixed offset, and a pick is made there.
        if (GameCanvas.anyPressed) {
            int dx = GameCanvas.touchStartX - GameCanvas.pointerX;
            int dy = GameCanvas.touchStartY - GameCanvas.pointerY;
            if (dx < constTable[13] && dy < constTable[13]) {
                cursorX = scrollX + GameCanvas.touchStartX - constTable[19];
                cursorY = scrollY + GameCanvas.touchStartY - constTable[19];
                selectNearestNode();
            }
            // Both flags are cleared so that one press is handled only once and a later hold does
            // not keep drag scrolling.
            autoScroll = constTable[0] != 0;
            GameCanvas.anyPressed = constTable[0] != 0;
        }
        // On pointer devices with a wide enough screen, the slots are placed on one row above the
        // bottom edge, spaced around the horizontal centre. leftSlot may be null because map mode
        // removes it.
        if (GameCanvas.hasPointer && GameCanvas.screenWidth >= constTable[33]) {
            if (this.leftSlot != null) {
                this.leftSlot.x = (GameCanvas.screenWidth / constTable[5]) - constTable[34];
            }
            this.topSlot.x = (GameCanvas.screenWidth / constTable[5]) - constTable[35];
            this.rightSlot.x = (GameCanvas.screenWidth / constTable[5]) + constTable[36];
            this.rightSlot.y = GameCanvas.screenHeight - constTable[8];
            this.topSlot.y = GameCanvas.screenHeight - constTable[8];
            if (this.leftSlot != null) {
                this.leftSlot.y = GameCanvas.screenHeight - constTable[8];
            }
        }
    }

    /**
     * Recomputes the layout for the current mode and puts the cursor back at the player (map view)
     * or at the current node (node view). It then resets scroll to zero and sets the target so
     * easing scrolls from the top-left toward the cursor. activate and event 1001 call it.
     */
    private void resetView() {
        if (this.mapMode) {
            this.leftSlot = null;
        } else {
            this.leftSlot = new MenuItem(leftSlotLabel, this, constTable[3], null);
        }
        // Scaled size of the map image, used both to centre it and to bound scrolling in map mode.
        int mapWidth = ScaledGraphics.getImageWidth(AssetTable.images);
        int mapHeight = ScaledGraphics.getImageHeight(AssetTable.images);
        this.drawX = (GameCanvas.screenWidth - mapWidth) / constTable[5];
        // Part of the height is kept free before centring vertically, so the map sits above the
        // bottom strip.
        this.drawY = (GameCanvas.screenHeight - constTable[6] - mapHeight) / constTable[5];
        if (this.drawX < 0) {
            this.drawX = constTable[0];
        }
        if (this.drawY < 0) {
            this.drawY = constTable[0];
        }
        // In map mode, the scroll range is the map plus a margin minus the screen, and the cursor
        // bounds are never smaller than the visible area. The cursor starts at the player's
        // position divided by the same scale factor that render uses for map markers.
        if (this.mapMode) {
            this.maxScrollX = mapWidth + constTable[6] - GameCanvas.screenWidth;
            this.maxScrollY = mapHeight + constTable[7] - GameCanvas.screenHeight;
            this.maxX = mapWidth + constTable[6];
            this.maxY = mapHeight + constTable[7];
            if (this.maxY < GameCanvas.screenHeight - constTable[8]) {
                this.maxY = GameCanvas.screenHeight - constTable[8];
            }
            if (this.maxX < GameCanvas.screenWidth) {
                this.maxX = GameCanvas.screenWidth;
            }
            this.cursorX = this.drawX + (Player.getLocalPlayer().posX / constTable[9]);
            this.cursorY = this.drawY + (Player.getLocalPlayer().posY / constTable[9]);
        } else {
            // In node view, the content has a fixed size from the table. The cursor starts on node
            // AssetTable.animState, so that value must be a valid index into nodeXs and nodeYs
            // here.
            this.maxScrollX = constTable[10] - GameCanvas.screenWidth;
            this.maxScrollY = constTable[10] - GameCanvas.screenHeight;
            this.cursorX = originX + nodeXs[AssetTable.animState];
            this.cursorY = originY + nodeYs[AssetTable.animState];
            this.maxX = originX + constTable[11];
            this.maxY = originY + constTable[12];
        }
        // Keeps the cursor one margin inside the right and bottom edges, matching the margin that
        // the key handling allows on the left and top.
        this.maxX -= constTable[13];
        this.maxY -= constTable[13];
        // When the content is smaller than the screen, the range would be negative; clamping it to
        // zero disables scrolling on that axis.
        if (this.maxScrollX < 0) {
            this.maxScrollX = constTable[0];
        }
        if (this.maxScrollY < 0) {
            this.maxScrollY = constTable[0];
        }
        int zeroScroll = constTable[0];
        scrollY = zeroScroll;
        scrollX = zeroScroll;
        int zeroTarget = constTable[0];
        targetY = zeroTarget;
        targetX = zeroTarget;
        // The target is derived from the final cursor position. The zero assignments just above
        // exist only for the static fields, and the target is overwritten here.
        this.targetX = this.cursorX - GameCanvas.centerX;
        this.targetY = this.cursorY - GameCanvas.centerY;
    }

    /**
     * Frees sprite sheets, the tile atlas and all listed font images, and loads this screen's
     * images if they were released. It then rebuilds the layout and picks the node under the
     * starting cursor. reset undoes the memory changes by reloading the same resources.
     */
    @Override
    public final void activate() {
        super.activate();
        SpriteCache.releaseSheets();
        AssetTable.releaseTileAtlas();
        // The slots are created again on every activation. If the map view is still active,
        // resetView below then sets leftSlot back to null.
        this.rightSlot = new MenuItem(StringTable.closeText, this, constTable[1], null);
        this.topSlot = new MenuItem(StringTable.mapToggleText, this, constTable[2], null);
        this.leftSlot = new MenuItem(leftSlotLabel, this, constTable[3], null);
        // All three images are keyed on the background alone. reset clears the background and
        // marker, so the next activation reloads all three.
        if (backgroundImage == null) {
            backgroundImage = GameCanvas.loadImage(backgroundPath);
            markerImage = GameCanvas.loadImage(markerPath);
            shadowImage = GameCanvas.loadImage(shadowImagePath);
            imageWidth = ScaledGraphics.getImageWidth(backgroundImage);
            imageHeight = ScaledGraphics.getImageHeight(backgroundImage);
        }
        // The origin is re-centred only along an axis where the screen exceeds the background,
        // matching how render centres the image. Horizontally, an extra table offset is also
        // subtracted.
        if (GameCanvas.screenWidth > imageWidth) {
            originX = (GameCanvas.centerX - (imageWidth / constTable[5])) - constTable[9];
        }
        if (GameCanvas.screenHeight > imageHeight) {
            originY = GameCanvas.centerY - (imageHeight / constTable[5]);
        }
        resetView();
        // This pick only places pendingIndex under the starting cursor. selectedIndex is cleared
        // afterwards, so this pick cannot count as the first half of a send.
        selectNearestNode();
        // The list unloads some fonts more than once; reset reloads the same list in the same
        // order.
        BitmapFont.titleFont.unloadImage();
        BitmapFont.menuFont.unloadImage();
        BitmapFont.noticeFont.unloadImage();
        BitmapFont.smallFont.unloadImage();
        BitmapFont.smallFont.unloadImage();
        BitmapFont.labelFont.unloadImage();
        BitmapFont.scoreFont.unloadImage();
        BitmapFont.smallFont.unloadImage();
        BitmapFont.largeFont.unloadImage();
        BitmapFont.scoreFont.unloadImage();
        BitmapFont.headerFont.unloadImage();
        BitmapFont.monoFont.unloadImage();
        BitmapFont.hudFont.unloadImage();
        BitmapFont.tooltipFont.unloadImage();
        BitmapFont.buttonFont.unloadImage();
        // Asks the VM to reclaim the sheets and fonts released above before the screen starts
        // drawing.
        System.gc();
        selectedIndex = constTable[4];
        // Copies the current node index into AssetTable.spriteFlags at the end of every
        // activation.
        AssetTable.spriteFlags = AssetTable.animState;
    }

    /**
     * Clears the screen, then draws content shifted by a fixed margin and by the negative scroll.
     * The map view draws markers scaled by the world-to-map factor. The node view draws the
     * background, the current, hovered and pending nodes with labels, and effect markers. Both
     * views draw the cursor image and the HUD. The pending number and marker hint come last.
     */
    @Override
    public final void render(ScaledGraphics gfx) {
        // Becomes true when a monster marker or a hovered node is drawn. It decides whether the
        // info text or the marker hint is shown, and where the pending number goes.
        boolean drawn = constTable[0] != 0;
        gfx.setColor(constTable[0]);
        gfx.fillRect(constTable[0], constTable[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        gfx.translate(constTable[13], constTable[13]);
        gfx.translate(-scrollX, -scrollY);
        if (this.mapMode) {
            // The map image sits at drawX/drawY, and every marker below is placed relative to that
            // same corner.
            gfx.drawImage(AssetTable.images, this.drawX, this.drawY, constTable[0]);
            for (int i = constTable[0]; i < SpriteTable.enemies.size(); i++) {
                Enemy e = (Enemy) SpriteTable.enemies.elementAt(i);
                int ex = e.posX / constTable[9];
                int ey = e.posY / constTable[9];
                // Enemy colour comes from the enemy's level compared with the player's: below the
                // player's level minus a band, above the player's level plus that band, or inside
                // it.
                if (e.enemyLevel < Player.getLocalPlayer().level - constTable[5]) {
                    gfx.setColor(constTable[14]);
                } else if (e.enemyLevel > Player.getLocalPlayer().level + constTable[5]) {
                    gfx.setColor(constTable[15]);
                } else {
                    gfx.setColor(constTable[16]);
                }
                // Each marker is a small square centred on the scaled position. Its top-left is
                // offset by a fixed amount so that the square's middle lands on the point.
                gfx.fillRect((this.drawX + ex) - constTable[17], (this.drawY + ey) - constTable[17], constTable[18], constTable[18]);
            }
            for (int i = constTable[0]; i < SpriteTable.units.size(); i++) {
                Unit u = (Unit) SpriteTable.units.elementAt(i);
                // Only units owned by someone other than the local player are drawn. Ownerless
                // units are skipped as well.
                if (!(u.owner == null || u.owner == Player.getLocalPlayer())) {
                    int ox = u.owner.posX / constTable[9];
                    int oy = u.owner.posY / constTable[9];
                    // Blinks these markers by showing them only in part of each frameTick cycle,
                    // drawn as a larger outer square with a smaller inner one.
                    if (GameCanvas.frameTick % constTable[13] < constTable[19]) {
                        gfx.setColor(constTable[20]);
                        gfx.fillRect((this.drawX + ox) - constTable[5], (this.drawY + oy) - constTable[5], constTable[21], constTable[21]);
                        gfx.setColor(constTable[22]);
                        gfx.fillRect((this.drawX + ox) - constTable[17], (this.drawY + oy) - constTable[17], constTable[18], constTable[18]);
                    }
                }
            }
            SpriteTable.getInstance();
            // The sprite lists are refreshed before the monster list is read, so the monster
            // markers come from current data.
            SpriteTable.refresh();
            for (int i = constTable[0]; i < SpriteTable.monsters.size(); i++) {
                Monster m = (Monster) SpriteTable.monsters.elementAt(i);
                int mx = m.posX / constTable[9];
                int my = m.posY / constTable[9];
                gfx.setColor(constTable[20]);
                gfx.fillRect((this.drawX + mx) - constTable[5], (this.drawY + my) - constTable[5], constTable[21], constTable[21]);
                gfx.setColor(constTable[22]);
                gfx.fillRect((this.drawX + mx) - constTable[17], (this.drawY + my) - constTable[17], constTable[18], constTable[18]);
                // Monsters also get the marker image. Drawing one suppresses the info text and
                // enables the marker hint below.
                gfx.drawImage(markerImage, this.drawX + mx, this.drawY + my, constTable[18]);
                drawn = constTable[17] != 0;
            }
            for (int i = constTable[0]; i < AssetTable.OBJECTS.size(); i = (byte) (i + constTable[17])) {
                Bounds2 node = (Bounds2) AssetTable.OBJECTS.elementAt(i);
                // An object is plotted at the midpoint of its bounds, scaled down by the same
                // world-to-map factor.
                int nx = ((node.startX + node.endX) / constTable[5]) / constTable[9];
                int ny = ((node.startY + node.endY) / constTable[5]) / constTable[9];
                if (GameCanvas.frameTick % constTable[13] < constTable[19]) {
                    gfx.setColor(constTable[0]);
                    gfx.fillRect((this.drawX + nx) - constTable[5], (this.drawY + ny) - constTable[5], constTable[21], constTable[21]);
                    gfx.setColor(constTable[20]);
                    gfx.fillRect((this.drawX + nx) - constTable[17], (this.drawY + ny) - constTable[17], constTable[18], constTable[18]);
                }
            }
            int px = Player.getLocalPlayer().posX / constTable[9];
            int py = Player.getLocalPlayer().posY / constTable[9];
            gfx.setColor(constTable[20]);
            gfx.fillRect((this.drawX + px) - constTable[5], (this.drawY + py) - constTable[5], constTable[21], constTable[21]);
            // The player's inner square uses the opposite part of the blink cycle from the units
            // and objects, so the two alternate.
            if (GameCanvas.frameTick % constTable[13] > constTable[21]) {
                gfx.setColor(constTable[23]);
                gfx.fillRect((this.drawX + px) - constTable[17], (this.drawY + py) - constTable[17], constTable[18], constTable[18]);
            }
            gfx.drawImage(shadowImage, this.cursorX - constTable[5], this.cursorY, constTable[0]);
            // In the map view, the HUD is drawn while the content translation is still in effect.
            super.render(gfx);
            if (!drawn) {
                // Shown only when no monster marker was drawn this frame.
                BitmapFont.basicFont.drawString(gfx, AssetTable.INFO_TEXT, constTable[13], GameCanvas.screenHeight - constTable[24], constTable[0]);
            }
        } else {
            // Places the background the same way activate placed the origin: centred on an axis
            // only where the screen is larger than the image, otherwise anchored at the top or
            // left edge.
            if (GameCanvas.screenWidth <= imageWidth || GameCanvas.screenHeight <= imageHeight) {
                if (GameCanvas.screenWidth > imageWidth) {
                    gfx.drawImage(backgroundImage, GameCanvas.centerX, constTable[0], Anchor.TOP_CENTER);
                } else if (GameCanvas.screenHeight > imageHeight) {
                    gfx.drawImage(backgroundImage, constTable[0], GameCanvas.centerY, Anchor.LEFT_CENTER);
                } else {
                    gfx.drawImage(backgroundImage, constTable[0], constTable[0], constTable[0]);
                }
            } else {
                gfx.drawImage(backgroundImage, GameCanvas.centerX, GameCanvas.centerY, Anchor.CENTER);
            }
            // Node drawing is guarded by a range check of the current node against the label
            // table; any negative or too-large value skips it.
            if (AssetTable.animState < AssetTable.labels.length && AssetTable.animState >= 0) {
                int anchorNode = constTable[0];
                // A node whose x and y both equal the value the static block gives the trailing
                // entries has no position, so it gets neither the spinner nor a label.
                if (!(nodeXs[AssetTable.animState] == constTable[17] && nodeYs[AssetTable.animState] == constTable[17])) {
                    // The label anchor is chosen from three horizontal bands of the node's x. The
                    // same band test is repeated for the hovered and pending nodes.
                    if (nodeXs[AssetTable.animState] < constTable[25]) {
                        anchorNode = constTable[0];
                    } else if (nodeXs[AssetTable.animState] > constTable[26]) {
                        anchorNode = constTable[17];
                    } else {
                        anchorNode = constTable[5];
                    }
                    GameCanvas.drawSpinner(originX + nodeXs[AssetTable.animState], originY + nodeYs[AssetTable.animState], gfx, constTable[0] != 0);
                }
                int labelY = constTable[0];
                // A hovered node takes priority over the current node for the main label. labelY
                // records the label's height, which the pending label checks against to avoid
                // overlap.
                if (hoverIndex >= 0) {
                    if (nodeXs[hoverIndex] < constTable[25]) {
                        anchorNode = constTable[0];
                    } else if (nodeXs[hoverIndex] > constTable[26]) {
                        anchorNode = constTable[17];
                    } else {
                        anchorNode = constTable[5];
                    }
                    BitmapFont.basicFont.drawString(gfx, AssetTable.labels[hoverIndex], originX + nodeXs[hoverIndex], (originY + nodeYs[hoverIndex]) - constTable[6], anchorNode, BitmapFont.tinyFont);
                    gfx.drawImage(markerImage, originX + nodeXs[hoverIndex], originY + nodeYs[hoverIndex], constTable[18]);
                    drawn = constTable[17] != 0;
                    labelY = nodeYs[hoverIndex] - constTable[6];
                } else if (!(nodeXs[AssetTable.animState] == constTable[17] && nodeYs[AssetTable.animState] == constTable[17])) {
                    labelY = nodeYs[AssetTable.animState] - constTable[6];
                    BitmapFont.labelFont.drawString(gfx, AssetTable.labels[AssetTable.animState], originX + nodeXs[AssetTable.animState], (originY + nodeYs[AssetTable.animState]) - constTable[6], anchorNode, BitmapFont.tinyFont);
                }
                for (int i = constTable[0]; i < Player.getLocalPlayer().effectSprite.size(); i++) {
                    ItemRecord ir = (ItemRecord) Player.getLocalPlayer().effectSprite.elementAt(i);
                    // Each effect record's width field is used as a node index, and only indices
                    // inside the node table get a marker.
                    if (ir.width >= 0 && ir.width < nodeXs.length) {
                        gfx.drawImage(markerImage, originX + nodeXs[ir.width], originY + nodeYs[ir.width], constTable[18]);
                    }
                }
                // The pending label is drawn only when it differs from the label already shown,
                // whether that is the hovered node or, with no hover, the current node.
                if (pendingIndex >= 0 && ((hoverIndex < 0 && AssetTable.animState != pendingIndex) || (hoverIndex >= 0 && pendingIndex != hoverIndex))) {
                    if (nodeXs[pendingIndex] < constTable[25]) {
                        anchorNode = constTable[0];
                    } else if (nodeXs[pendingIndex] > constTable[26]) {
                        anchorNode = constTable[17];
                    } else {
                        anchorNode = constTable[5];
                    }
                    int tx = nodeXs[pendingIndex];
                    int ty = nodeYs[pendingIndex] - constTable[6];
                    // Keep the pending label from overlapping the other one.
                    if (ty > labelY && ty - labelY < constTable[27]) {
                        ty += 40;
                    }
                    if (ty < labelY && labelY - ty < constTable[6]) {
                        ty -= 5;
                    }
                    BitmapFont.labelFont.drawString(gfx, AssetTable.labels[pendingIndex], tx + originX, ty + originY, anchorNode, BitmapFont.tinyFont);
                }
            }
            gfx.drawImage(shadowImage, this.cursorX - constTable[5], this.cursorY, constTable[0]);
            // Removes every translation before the HUD, so in this view the HUD is drawn in plain
            // screen coordinates.
            gfx.translate(-gfx.getOriginX(), -gfx.getOriginY());
            super.render(gfx);
        }
        // Only positive indices get a number, so node 0 and the no-selection value are never
        // printed. The number moves down when a marker or hover label was drawn.
        if (pendingIndex > 0) {
            int y = drawn ? constTable[28] : constTable[21];
            BitmapFont.labelFont.drawString(gfx, new StringBuilder(labelPrefix2).append(pendingIndex).toString(), constTable[21], y, constTable[0], BitmapFont.tinyFont);
        }
        // The marker image and hint text go near the top-left corner whenever a monster or hovered
        // node was drawn.
        if (drawn) {
            gfx.drawImage(markerImage, constTable[13], constTable[13], constTable[18]);
            BitmapFont.basicFont.drawString(gfx, StringTable.markerHintText, constTable[6], constTable[21], constTable[0]);
        }
    }

    // Packs four chars of the decoded string into each int.
    private static void decodeConstants() {
        // Reads four chars per int, with the first char in the highest position. Any one to three
        // leftover chars at the end are ignored; for example, 10 chars give two entries. A run of
        // chars 0, 0, 1, 2 becomes 258.
        String enc = encodedConstants;
        int len = enc.length() / 4;
        constTable = new int[len];
        for (int i = 0; i < len; i++) {
            constTable[i] = enc.charAt(i * 4) << 24 | enc.charAt((i * 4) + 1) << 16 | enc.charAt((i * 4) + 2) << 8
                    | enc.charAt((i * 4) + 3);
        }
    }

    /**
     * Treats all but the last two bytes as payload, and the last two as a big-endian 16-bit
     * checksum. Each payload byte is XORed with (i*13)&255 and with a mask byte at ((i*7)+3)&15,
     * then has the mask byte at i&15 subtracted. A polynomial hash of the result, h = h*31 + b
     * modulo 65536, must match the checksum. For example, bytes 1, 2 hash to 33, giving checksum
     * bytes 0 and 33.
     */
    private static String decodeString(byte[] data) {
        byte[] result = new byte[data.length - 2];
        byte[] mask = new byte[]{};
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) ((((data[i] & 255) ^ ((i * 13) & 255))
                    ^ (mask[((i * 7) + 3) & 15] & 255))
                    - (mask[i & 15] & 255));
        }
        int sum = 0;
        for (int j = 0; j < result.length; j++) {
            sum = (sum * 31) + (result[j] & 255) & 65535;
        }
        int checksum = ((data[result.length] & 255) << 8)
            | (data[result.length + 1] & 255);
        // On a checksum mismatch or a failed UTF-8 decode, the result is an empty string, so a
        // caller cannot tell a failed decode from an empty value.
        if (sum != checksum) {
            return "";
        }
        try {
            return new String(result, 0, result.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Mirrors activate: it drops the background and marker images, then reloads the layer images,
     * sprite sheets and each font that activate unloaded. Because loading is keyed on the
     * background, the next activate loads all three images again.
     */
    @Override
    public final void reset() {
        super.reset();
        backgroundImage = null;
        markerImage = null;
        System.gc();
        AssetTable.loadLayerImages();
        SpriteCache.loadSheets();
        BitmapFont.titleFont.loadImage();
        BitmapFont.menuFont.loadImage();
        BitmapFont.noticeFont.loadImage();
        BitmapFont.smallFont.loadImage();
        BitmapFont.smallFont.loadImage();
        BitmapFont.labelFont.loadImage();
        BitmapFont.scoreFont.loadImage();
        BitmapFont.smallFont.loadImage();
        BitmapFont.largeFont.loadImage();
        BitmapFont.scoreFont.loadImage();
        BitmapFont.headerFont.loadImage();
        BitmapFont.monoFont.loadImage();
        BitmapFont.hudFont.loadImage();
        BitmapFont.tooltipFont.loadImage();
        BitmapFont.buttonFont.loadImage();
    }

    /**
     * Creates the screen on first use; later calls return the same object. Most of its state is
     * static, so other instances would share it anyway.
     */
    public static PlayScreen getInstance() {
        if (instance == null) {
            instance = new PlayScreen();
        }
        return instance;
    }

    /**
     * Fills every text field. encodedConstants must be decoded here before decodeConstants reads
     * it, which is why the static block calls this method first.
     */
    private static void initStrings() {
        leftSlotLabel = decodeString(new byte[0]);
        backgroundPath = decodeString(new byte[]{-35, 64, -113, 53, -29, -79, -108, 48, 0});
        markerPath = decodeString(new byte[0]);
        shadowImagePath = decodeString(new byte[0]);
        labelPrefix2 = decodeString(new byte[0]);
        encodedConstants = decodeString(new byte[]{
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
     * Receives the events of the soft-key slots and other events sent to this listener. Codes not
     * listed are ignored.
     */
    @Override
    public final void handle(int event, Object param) {
        switch (event) {
            case 1000:
                // If the player has no health left, or is in one particular action state, the top
                // slot is replaced with SpriteTable's top item and health is set to a table value.
                // In every case, SpriteTable is activated next.
                if (Player.getLocalPlayer().currentHealth <= 0 || Player.getLocalPlayer().actionState == constTable[37]) {
                    this.topSlot = SpriteTable.getInstance().topItem;
                    Player.getLocalPlayer().currentHealth = constTable[0];
                }
                SpriteTable.getInstance().activate();
                return;
            case 1001:
                boolean mapModeNext = this.mapMode;
                // The next mode is taken from the low bit of one of two table entries, depending
                // on the current mode. resetView then rebuilds the slots, bounds, cursor and
                // scroll for that mode.
                boolean toggled = !mapModeNext ? (constTable[17] & 1) != 0 : (constTable[0] & 1) != 0;
                this.mapMode = toggled;
                resetView();
                return;
            case 14004:
                // pendingIndex is read at the moment of the event and handed to a MemoryCleaner,
                // which runs on a new thread so this handler returns at once.
                new Thread(new MemoryCleaner(pendingIndex)).start();
                return;
            default:
                return;
        }
    }
}
