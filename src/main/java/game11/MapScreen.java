/*
 * Drives a scrollable map screen with two views chosen by the mirrored flag. The world view draws
 * a background image with labels, a spinner and cursors at a fixed set of stop coordinates; the
 * local view plots the backdrop, creatures, entities, animated tiles and queued areas as coloured
 * squares scaled down from their world positions. Class loading decodes the strings and a packed
 * integer table, then fills the parallel stopXs and stopYs arrays from that table. enter frees the
 * tile and sprite caches and fonts, loads this screen's images, sizes the scroll bounds and picks
 * the stop under the player, and release restores what enter freed. applyTargets moves a player
 * point by keys or taps and glides the camera toward a target, pickTarget turns two consecutive
 * hits on the same stop into a server request, and render draws from the same static state.
 */
package game11;

import javax.microedition.lcdui.Image;

public final class MapScreen extends BattleTargetMenu implements Callback {
    /**
     * Decoded text that initNumbers packs, four characters per value, into the numbers table; it
     * is read only while the class loads.
     */
    private static String tableSource;
    /**
     * World-view background. enter treats null as "not loaded" and then loads this image together
     * with the cursor and shadow images; release sets it back to null.
     */
    private static Image backgroundImage;
    /**
     * Drawn at the hovered stop, at each glow record's stop, over animated tiles in the local view
     * and at the top-left indicator when showCursor is set.
     */
    private static Image cursorImage;
    /**
     * Drawn at the player point in both views, shifted left by numbers[5]. release keeps this
     * reference, but enter reloads it whenever backgroundImage is null.
     */
    private static Image shadowImage;
    /**
     * Background size, measured once right after loading; render and enter compare it with the
     * screen size to decide centring.
     */
    private static int bgWidth;
    private static int bgHeight;
    /**
     * Offset added to every stop coordinate. enter recomputes it only on an axis where the screen
     * is larger than the background, so on the other axis it keeps its previous value.
     */
    private static int originX;
    private static int originY;
    /**
     * Top-left corner of the backdrop in the local view, centred by initPositions and floored at
     * zero.
     */
    private int mapDrawX;
    private int mapDrawY;
    /**
     * Upper bounds for the player point, not for the camera; initPositions sets them and then
     * lowers both by numbers[13].
     */
    private int maxScrollX;
    private int maxScrollY;
    /**
     * Camera offset that render subtracts before drawing the map; applyTargets keeps it between
     * zero and scrollLimitX or scrollLimitY.
     */
    private static int scrollX;
    private static int scrollY;
    /**
     * Camera destination. Key movement sets it so the player point sits at screen centre, and a
     * drag shifts it by the pointer movement.
     */
    private static int targetScrollX;
    private static int targetScrollY;
    /**
     * Largest camera offset: map extent minus screen size, floored at zero so a map smaller than
     * the screen cannot scroll.
     */
    private static int scrollLimitX;
    private static int scrollLimitY;
    /**
     * Pull toward the target, recomputed on every step that the camera is off target and read only
     * within that same step.
     */
    private static int springX;
    private static int springY;
    /**
     * Accumulated pull. Its value shifted right by numbers[30] moves the camera, and what is left
     * after masking with numbers[31] carries into the next step.
     */
    private static int velX;
    private static int velY;
    /**
     * Pointer position at the previous drag step, so each step scrolls by the change since then
     * and not by the whole distance from the press.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Drag mode flag: set when a touch starts above the button strip, cleared when the release is
     * handled.
     */
    private boolean followCamera = (MapScreen.numbers[0] != 0);
    /**
     * Selects the local view when true and the world view when false; handle flips it and
     * initPositions and render read it.
     */
    private boolean mirrored;
    /**
     * Point that stops are matched against, in the same coordinates as stop positions plus origin;
     * arrow slots and taps move it.
     */
    private static int playerX;
    private static int playerY;
    /**
     * Index of the stop that the latest pickTarget found near the player point, or numbers[4] when
     * none was found.
     */
    private static int selectedIndex;
    /**
     * Stop under the pointer as reported by Level2.findHoverIndex; render treats negative values
     * as no hover.
     */
    private static int hoverIndex;
    /**
     * Selection held before the latest pickTarget; a new match equal to it triggers the server
     * send.
     */
    private static int pendingSelect;
    /**
     * Counts up by numbers[17] per applyTargets call and wraps to numbers[0] once past
     * numbers[29]; no other code here reads it.
     */
    private static int frameTick;
    /**
     * Shared screen returned by getInstance, created on its first call.
     */
    private static MapScreen instance;

    /**
     * Stop x positions relative to originX, parallel with stopYs, so index i in both arrays is one
     * stop. render treats a stop whose x and y both equal numbers[17] as having no marker.
     */
    private static int[] stopXs;
    private static int[] stopYs;
    /**
     * Resource names for the three images that enter passes to MainCanvas.loadImage.
     */
    private static String strBackground;
    private static String strCursor;
    private static String strShadow;
    /**
     * Caption of the left button, which exists only in the world view.
     */
    private static String leftLabel;
    /**
     * Text placed before the selected index in the top-left label.
     */
    private static String labelPrefix;
    /**
     * Integer table built by initNumbers; almost every constant in this class, including array
     * sizes and indices, is read from it, so it must be filled before any other static setup.
     */
    private static int[] numbers;
    /**
     * Every method opens by comparing this field with itself, a test that cannot differ, so the
     * early returns behind it are not taken.
     */
    private static int guard;

    static {
            // initStrings must come first because initNumbers reads the tableSource it decodes,
            // and the numbers table must exist before the index expressions below can run.
            initStrings();
            initNumbers();
            // A null background tells enter that the screen images still need loading.
            backgroundImage = null;
            originX = MapScreen.numbers[0];
            originY = MapScreen.numbers[0];
            // Stop x table: both the slot and the value of each assignment come from the numbers
            // table, so the stop layout lives entirely in that table; the long later run stores
            // numbers[17] into many slots.
            int[] arr = new int[MapScreen.numbers[38]];
            arr[MapScreen.numbers[0]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[17]] = MapScreen.numbers[39];
            arr[MapScreen.numbers[5]] = MapScreen.numbers[40];
            arr[MapScreen.numbers[18]] = MapScreen.numbers[41];
            arr[MapScreen.numbers[30]] = MapScreen.numbers[42];
            arr[MapScreen.numbers[21]] = MapScreen.numbers[43];
            arr[MapScreen.numbers[32]] = MapScreen.numbers[44];
            arr[MapScreen.numbers[45]] = MapScreen.numbers[46];
            arr[MapScreen.numbers[19]] = MapScreen.numbers[39];
            arr[MapScreen.numbers[47]] = MapScreen.numbers[48];
            arr[MapScreen.numbers[13]] = MapScreen.numbers[49];
            arr[MapScreen.numbers[50]] = MapScreen.numbers[51];
            arr[MapScreen.numbers[9]] = MapScreen.numbers[52];
            arr[MapScreen.numbers[53]] = MapScreen.numbers[54];
            arr[MapScreen.numbers[37]] = MapScreen.numbers[55];
            arr[MapScreen.numbers[31]] = MapScreen.numbers[56];
            arr[MapScreen.numbers[57]] = MapScreen.numbers[58];
            arr[MapScreen.numbers[24]] = MapScreen.numbers[59];
            arr[MapScreen.numbers[28]] = MapScreen.numbers[60];
            arr[MapScreen.numbers[61]] = MapScreen.numbers[62];
            arr[MapScreen.numbers[6]] = MapScreen.numbers[63];
            arr[MapScreen.numbers[64]] = MapScreen.numbers[65];
            arr[MapScreen.numbers[66]] = MapScreen.numbers[67];
            arr[MapScreen.numbers[68]] = MapScreen.numbers[69];
            arr[MapScreen.numbers[70]] = MapScreen.numbers[71];
            arr[MapScreen.numbers[72]] = MapScreen.numbers[73];
            arr[MapScreen.numbers[8]] = MapScreen.numbers[74];
            arr[MapScreen.numbers[75]] = MapScreen.numbers[76];
            arr[MapScreen.numbers[77]] = MapScreen.numbers[46];
            arr[MapScreen.numbers[78]] = MapScreen.numbers[79];
            arr[MapScreen.numbers[27]] = MapScreen.numbers[80];
            arr[MapScreen.numbers[69]] = MapScreen.numbers[81];
            arr[MapScreen.numbers[82]] = MapScreen.numbers[83];
            arr[MapScreen.numbers[84]] = MapScreen.numbers[85];
            arr[MapScreen.numbers[86]] = MapScreen.numbers[60];
            arr[MapScreen.numbers[35]] = MapScreen.numbers[12];
            arr[MapScreen.numbers[87]] = MapScreen.numbers[88];
            arr[MapScreen.numbers[89]] = MapScreen.numbers[90];
            arr[MapScreen.numbers[91]] = MapScreen.numbers[92];
            arr[MapScreen.numbers[93]] = MapScreen.numbers[94];
            arr[MapScreen.numbers[7]] = MapScreen.numbers[95];
            arr[MapScreen.numbers[96]] = MapScreen.numbers[97];
            arr[MapScreen.numbers[98]] = MapScreen.numbers[99];
            arr[MapScreen.numbers[100]] = MapScreen.numbers[101];
            arr[MapScreen.numbers[102]] = MapScreen.numbers[103];
            arr[MapScreen.numbers[104]] = MapScreen.numbers[105];
            arr[MapScreen.numbers[106]] = MapScreen.numbers[86];
            arr[MapScreen.numbers[107]] = MapScreen.numbers[108];
            arr[MapScreen.numbers[109]] = MapScreen.numbers[7];
            arr[MapScreen.numbers[110]] = MapScreen.numbers[111];
            arr[MapScreen.numbers[112]] = MapScreen.numbers[67];
            arr[MapScreen.numbers[113]] = MapScreen.numbers[114];
            arr[MapScreen.numbers[108]] = MapScreen.numbers[115];
            arr[MapScreen.numbers[116]] = MapScreen.numbers[117];
            arr[MapScreen.numbers[118]] = MapScreen.numbers[119];
            arr[MapScreen.numbers[73]] = MapScreen.numbers[120];
            arr[MapScreen.numbers[121]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[122]] = MapScreen.numbers[123];
            arr[MapScreen.numbers[124]] = MapScreen.numbers[125];
            arr[MapScreen.numbers[67]] = MapScreen.numbers[126];
            arr[MapScreen.numbers[127]] = MapScreen.numbers[128];
            arr[MapScreen.numbers[129]] = MapScreen.numbers[130];
            arr[MapScreen.numbers[94]] = MapScreen.numbers[131];
            arr[MapScreen.numbers[132]] = MapScreen.numbers[68];
            arr[MapScreen.numbers[133]] = MapScreen.numbers[63];
            arr[MapScreen.numbers[134]] = MapScreen.numbers[135];
            arr[MapScreen.numbers[136]] = MapScreen.numbers[137];
            arr[MapScreen.numbers[138]] = MapScreen.numbers[139];
            arr[MapScreen.numbers[140]] = MapScreen.numbers[54];
            arr[MapScreen.numbers[141]] = MapScreen.numbers[6];
            arr[MapScreen.numbers[142]] = MapScreen.numbers[106];
            arr[MapScreen.numbers[131]] = MapScreen.numbers[142];
            arr[MapScreen.numbers[143]] = MapScreen.numbers[111];
            arr[MapScreen.numbers[144]] = MapScreen.numbers[5];
            arr[MapScreen.numbers[145]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[146]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[147]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[148]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[111]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[149]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[150]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[74]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[114]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[151]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[152]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[153]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[154]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[155]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[36]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[156]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[65]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[157]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[95]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[158]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[159]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[160]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[161]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[162]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[163]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[99]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[25]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[164]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[165]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[166]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[167]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[168]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[169]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[170]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[171]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[172]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[173]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[76]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[174]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[175]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[115]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[176]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[63]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[97]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[177]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[178]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[179]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[180]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[181]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[182]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[183]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[44]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[135]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[184]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[185]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[186]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[187]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[188]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[189]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[190]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[101]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[191]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[192]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[193]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[194]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[195]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[40]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[196]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[120]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[197]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[198]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[199]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[200]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[128]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[46]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[201]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[202]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[203]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[204]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[205]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[103]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[206]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[39]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[207]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[119]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[208]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[34]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[209]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[210]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[211]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[212]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[213]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[214]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[215]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[216]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[217]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[218]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[219]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[220]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[48]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[41]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[105]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[221]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[222]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[223]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[117]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[224]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[225]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[226]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[227]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[228]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[229]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[230]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[79]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[231]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[232]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[233]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[234]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[235]] = MapScreen.numbers[17];
            // The x table is published and the local variable is reused to build the y table.
            stopXs = arr;
            // The y table uses the same indices in the same order as the x table, which keeps each
            // slot pair describing one stop.
            arr = new int[MapScreen.numbers[38]];
            arr[MapScreen.numbers[0]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[17]] = MapScreen.numbers[140];
            arr[MapScreen.numbers[5]] = MapScreen.numbers[146];
            arr[MapScreen.numbers[18]] = MapScreen.numbers[36];
            arr[MapScreen.numbers[30]] = MapScreen.numbers[150];
            arr[MapScreen.numbers[21]] = MapScreen.numbers[170];
            arr[MapScreen.numbers[32]] = MapScreen.numbers[155];
            arr[MapScreen.numbers[45]] = MapScreen.numbers[115];
            arr[MapScreen.numbers[19]] = MapScreen.numbers[192];
            arr[MapScreen.numbers[47]] = MapScreen.numbers[34];
            arr[MapScreen.numbers[13]] = MapScreen.numbers[216];
            arr[MapScreen.numbers[50]] = MapScreen.numbers[42];
            arr[MapScreen.numbers[9]] = MapScreen.numbers[236];
            arr[MapScreen.numbers[53]] = MapScreen.numbers[80];
            arr[MapScreen.numbers[37]] = MapScreen.numbers[237];
            arr[MapScreen.numbers[31]] = MapScreen.numbers[238];
            arr[MapScreen.numbers[57]] = MapScreen.numbers[239];
            arr[MapScreen.numbers[24]] = MapScreen.numbers[240];
            arr[MapScreen.numbers[28]] = MapScreen.numbers[241];
            arr[MapScreen.numbers[61]] = MapScreen.numbers[242];
            arr[MapScreen.numbers[6]] = MapScreen.numbers[76];
            arr[MapScreen.numbers[64]] = MapScreen.numbers[114];
            arr[MapScreen.numbers[66]] = MapScreen.numbers[149];
            arr[MapScreen.numbers[68]] = MapScreen.numbers[67];
            arr[MapScreen.numbers[70]] = MapScreen.numbers[216];
            arr[MapScreen.numbers[72]] = MapScreen.numbers[84];
            arr[MapScreen.numbers[8]] = MapScreen.numbers[77];
            arr[MapScreen.numbers[75]] = MapScreen.numbers[86];
            arr[MapScreen.numbers[77]] = MapScreen.numbers[104];
            arr[MapScreen.numbers[78]] = MapScreen.numbers[6];
            arr[MapScreen.numbers[27]] = MapScreen.numbers[118];
            arr[MapScreen.numbers[69]] = MapScreen.numbers[102];
            arr[MapScreen.numbers[82]] = MapScreen.numbers[61];
            arr[MapScreen.numbers[84]] = MapScreen.numbers[7];
            arr[MapScreen.numbers[86]] = MapScreen.numbers[127];
            arr[MapScreen.numbers[35]] = MapScreen.numbers[25];
            arr[MapScreen.numbers[87]] = MapScreen.numbers[105];
            arr[MapScreen.numbers[89]] = MapScreen.numbers[213];
            arr[MapScreen.numbers[91]] = MapScreen.numbers[101];
            arr[MapScreen.numbers[93]] = MapScreen.numbers[225];
            arr[MapScreen.numbers[7]] = MapScreen.numbers[49];
            arr[MapScreen.numbers[96]] = MapScreen.numbers[243];
            arr[MapScreen.numbers[98]] = MapScreen.numbers[244];
            arr[MapScreen.numbers[100]] = MapScreen.numbers[245];
            arr[MapScreen.numbers[102]] = MapScreen.numbers[80];
            arr[MapScreen.numbers[104]] = MapScreen.numbers[244];
            arr[MapScreen.numbers[106]] = MapScreen.numbers[43];
            arr[MapScreen.numbers[107]] = MapScreen.numbers[246];
            arr[MapScreen.numbers[109]] = MapScreen.numbers[247];
            arr[MapScreen.numbers[110]] = MapScreen.numbers[248];
            arr[MapScreen.numbers[112]] = MapScreen.numbers[249];
            arr[MapScreen.numbers[113]] = MapScreen.numbers[250];
            arr[MapScreen.numbers[108]] = MapScreen.numbers[251];
            arr[MapScreen.numbers[116]] = MapScreen.numbers[252];
            arr[MapScreen.numbers[118]] = MapScreen.numbers[71];
            arr[MapScreen.numbers[73]] = MapScreen.numbers[248];
            arr[MapScreen.numbers[121]] = MapScreen.numbers[5];
            arr[MapScreen.numbers[122]] = MapScreen.numbers[253];
            arr[MapScreen.numbers[124]] = MapScreen.numbers[254];
            arr[MapScreen.numbers[67]] = MapScreen.numbers[195];
            arr[MapScreen.numbers[127]] = MapScreen.numbers[57];
            arr[MapScreen.numbers[129]] = MapScreen.numbers[28];
            arr[MapScreen.numbers[94]] = MapScreen.numbers[243];
            arr[MapScreen.numbers[132]] = MapScreen.numbers[255];
            arr[MapScreen.numbers[133]] = MapScreen.numbers[256];
            arr[MapScreen.numbers[134]] = MapScreen.numbers[230];
            arr[MapScreen.numbers[136]] = MapScreen.numbers[179];
            arr[MapScreen.numbers[138]] = MapScreen.numbers[178];
            arr[MapScreen.numbers[140]] = MapScreen.numbers[191];
            arr[MapScreen.numbers[141]] = MapScreen.numbers[170];
            arr[MapScreen.numbers[142]] = MapScreen.numbers[44];
            arr[MapScreen.numbers[131]] = MapScreen.numbers[135];
            arr[MapScreen.numbers[143]] = MapScreen.numbers[46];
            arr[MapScreen.numbers[144]] = MapScreen.numbers[18];
            arr[MapScreen.numbers[145]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[146]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[147]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[148]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[111]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[149]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[150]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[74]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[114]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[151]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[152]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[153]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[154]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[155]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[36]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[156]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[65]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[157]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[95]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[158]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[159]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[160]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[161]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[162]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[163]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[99]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[25]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[164]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[165]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[166]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[167]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[168]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[169]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[170]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[171]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[172]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[173]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[76]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[174]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[175]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[115]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[176]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[63]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[97]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[177]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[178]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[179]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[180]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[181]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[182]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[183]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[44]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[135]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[184]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[185]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[186]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[187]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[188]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[189]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[190]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[101]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[191]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[192]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[193]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[194]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[195]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[40]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[196]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[120]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[197]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[198]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[199]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[200]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[128]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[46]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[201]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[202]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[203]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[204]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[205]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[103]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[206]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[39]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[207]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[119]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[208]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[34]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[209]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[210]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[211]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[212]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[213]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[214]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[215]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[216]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[217]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[218]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[219]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[220]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[48]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[41]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[105]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[221]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[222]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[223]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[117]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[224]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[225]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[226]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[227]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[228]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[229]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[230]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[79]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[231]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[232]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[233]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[234]] = MapScreen.numbers[17];
            arr[MapScreen.numbers[235]] = MapScreen.numbers[17];
            stopYs = arr;
    }

    /**
     * Builds the three buttons with this screen as their callback and ids numbers[1] to
     * numbers[3]; enter rebuilds them, so these copies matter only before the first enter.
     */
    public MapScreen() {
        rightUnit = new Button(StringTable.rightLabel, this, numbers[1], null);
        topUnit = new Button(StringTable.topLabel, this, numbers[2], null);
        leftUnit = new Button(leftLabel, this, numbers[3], null);
        // Starts with no earlier selection, so the first match cannot trigger a send.
        pendingSelect = numbers[4];
    }

    /**
     * Finds the stop near the player point and sends a request when the same stop is matched twice
     * in a row. The next call then begins with no earlier selection.
     */
    private static void pickTarget() {
        if (guard != MapScreen.guard) {
            return;
        }
        // The previous result moves to pendingSelect before the scan, so a match can be compared
        // with the selection from the call before.
        pendingSelect = selectedIndex;
        // Reset first, so a scan that finds nothing leaves selectedIndex at the no-selection
        // value.
        selectedIndex = MapScreen.numbers[4];
        // A stop counts as hit when the player point lies within numbers[13] of it on both axes;
        // the scan stops at the first hit, so where stops overlap the lower index wins.
        for (int i = MapScreen.numbers[0]; i < MapScreen.stopXs.length; i++) {
            if (TrigTables.abs(playerX - (MapScreen.stopXs[i] + originX)) < MapScreen.numbers[13]
                    && TrigTables.abs(playerY - (MapScreen.stopYs[i] + originY)) < MapScreen.numbers[13]) {
                selectedIndex = i;
                // Two consecutive calls that land on the same stop trigger the send, whether they
                // come from two taps or from two update steps of key movement. Both indices are
                // then reset so the next hit starts a new pair.
                if (pendingSelect != MapScreen.numbers[4] && pendingSelect == selectedIndex) {
                    ServerCommands.getInstance().sendAmountK(selectedIndex);
                    pendingSelect = MapScreen.numbers[4];
                    selectedIndex = MapScreen.numbers[4];
                    break;
                }
                // A first hit only records the selection and leaves the method.
                return;
            }
        }
    }

    @Override
    public final void applyTargets() {
        if (guard != MapScreen.guard && guard != MapScreen.guard) {
            return;
        }
        // The base class update runs before this screen's camera and input handling.
        super.applyTargets();
        frameTick += MapScreen.numbers[17];
        if (frameTick > MapScreen.numbers[29]) {
            frameTick = MapScreen.numbers[0];
        }
        // The spring runs only while the camera is off target, so a settled camera costs nothing.
        if (scrollX != targetScrollX || scrollY != targetScrollY) {
            // Subtraction binds tighter than the shift, so the distance to the target is scaled as
            // a whole: a target numbers[17] bits ahead of a gap of d gives a pull of d shifted
            // left by numbers[17].
            springX = targetScrollX - scrollX << MapScreen.numbers[17];
            springY = targetScrollY - scrollY << MapScreen.numbers[17];
            velX += springX;
            // The accumulated velocity shifted right by numbers[30] is the whole-pixel move for
            // this step, and masking with numbers[31] keeps only the carried part, so small pulls
            // add up over several steps before they move the camera.
            scrollX += velX >> MapScreen.numbers[30];
            velX &= MapScreen.numbers[31];
            velY += springY;
            scrollY += velY >> MapScreen.numbers[30];
            velY &= MapScreen.numbers[31];
            // Clamping after the move keeps the camera inside the map even when the spring
            // overshoots.
            if (scrollX < 0) {
                scrollX = MapScreen.numbers[0];
            }
            if (scrollX > scrollLimitX) {
                scrollX = scrollLimitX;
            }
            if (scrollY < 0) {
                scrollY = MapScreen.numbers[0];
            }
            if (scrollY > scrollLimitY) {
                scrollY = scrollLimitY;
            }
        }
        // moved starts from numbers[0] and is reassigned from numbers[17] by any pressed arrow
        // slot; only then is the camera recentred and a stop looked up.
        boolean moved = MapScreen.numbers[0] != 0;
        // Each arrow slot moves the player point by numbers[30] pixels. Up and left stop at
        // numbers[13] before the origin, and down and right stop at maxScrollY and maxScrollX.
        if (MainCanvas.keyPressedSlots[MapScreen.numbers[5]]) {
            playerY -= MapScreen.numbers[30];
            if (playerY < originY - MapScreen.numbers[13]) {
                playerY = originY - MapScreen.numbers[13];
            }
            moved = MapScreen.numbers[17] != 0;
        }
        if (MainCanvas.keyPressedSlots[MapScreen.numbers[19]]) {
            playerY += MapScreen.numbers[30];
            if (playerY > maxScrollY) {
                playerY = maxScrollY;
            }
            moved = MapScreen.numbers[17] != 0;
        }
        if (MainCanvas.keyPressedSlots[MapScreen.numbers[30]]) {
            playerX -= MapScreen.numbers[30];
            if (playerX < originX - MapScreen.numbers[13]) {
                playerX = originX - MapScreen.numbers[13];
            }
            moved = MapScreen.numbers[17] != 0;
        }
        if (MainCanvas.keyPressedSlots[MapScreen.numbers[32]]) {
            playerX += MapScreen.numbers[30];
            if (playerX > maxScrollX) {
                playerX = maxScrollX;
            }
            moved = MapScreen.numbers[17] != 0;
        }
        // The camera target is set so the player point lands at screen centre; clamping happens
        // when the spring step moves the camera.
        if (moved) {
            targetScrollX = playerX - MainCanvas.halfWidth;
            targetScrollY = playerY - MainCanvas.halfHeight;
            pickTarget();
        }
        Level2.currentStage();
        // Hover is refreshed on every update, whether or not the player point moved.
        hoverIndex = Level2.findHoverIndex();
        // A touch that starts above the strip reserved for the base class buttons begins a drag.
        // The start flag is consumed here, so later updates take the drag branch while the pointer
        // stays down.
        if (MainCanvas.advancedTouch && MainCanvas.pointerY < MainCanvas.screenHeight - BattleTargetMenu.attackOffset) {
            MainCanvas.advancedTouch = (MapScreen.numbers[0] != 0);
            followCamera = (MapScreen.numbers[17] != 0);
            lastTouchX = MainCanvas.pointerX;
            lastTouchY = MainCanvas.pointerY;
        } else if (MainCanvas.pointerDown && followCamera) {
            targetScrollX -= MainCanvas.pointerX - lastTouchX;
            targetScrollY -= MainCanvas.pointerY - lastTouchY;
            if (targetScrollX < 0) {
                targetScrollX = MapScreen.numbers[0];
            }
            if (targetScrollY < 0) {
                targetScrollY = MapScreen.numbers[0];
            }
            if (targetScrollX > scrollLimitX) {
                targetScrollX = scrollLimitX;
            }
            if (targetScrollY > scrollLimitY) {
                targetScrollY = scrollLimitY;
            }
            scrollX = targetScrollX;
            scrollY = targetScrollY;
            lastTouchX = MainCanvas.pointerX;
            lastTouchY = MainCanvas.pointerY;
        }
        // The release is handled once, because the flag is cleared at the end of this block.
        if (MainCanvas.clearKeyFlag) {
            int dx = MainCanvas.pressX - MainCanvas.pointerX;
            int dy = MainCanvas.pressY - MainCanvas.pointerY;
            // A release within numbers[13] of the press point on both axes counts as a tap; the
            // player point moves under the tap in map coordinates, shifted by numbers[19], and the
            // stop there is looked up.
            if (dx < MapScreen.numbers[13] && dy < MapScreen.numbers[13]) {
                playerX = scrollX + MainCanvas.pressX - MapScreen.numbers[19];
                playerY = scrollY + MainCanvas.pressY - MapScreen.numbers[19];
                pickTarget();
            }
            // Ending the drag mode here means the next drag has to start again above the button
            // strip.
            followCamera = (MapScreen.numbers[0] != 0);
            MainCanvas.clearKeyFlag = (MapScreen.numbers[0] != 0);
        }
        // On touch screens at least numbers[33] wide, the buttons are placed around the horizontal
        // centre, numbers[8] above the bottom edge. The left button is skipped when it is null, as
        // it is in the local view.
        if (MainCanvas.touchMode && MainCanvas.screenWidth >= MapScreen.numbers[33]) {
            if (leftUnit != null) {
                leftUnit.x = MainCanvas.screenWidth / MapScreen.numbers[5] - MapScreen.numbers[34];
            }
            topUnit.x = MainCanvas.screenWidth / MapScreen.numbers[5] - MapScreen.numbers[35];
            rightUnit.x = MainCanvas.screenWidth / MapScreen.numbers[5] + MapScreen.numbers[36];
            topUnit.y = rightUnit.y = MainCanvas.screenHeight - MapScreen.numbers[8];
            if (leftUnit != null) {
                leftUnit.y = topUnit.y;
            }
        }
    }

    /**
     * Sets up the buttons, scroll limits and player point for the view chosen by mirrored, then
     * aims the camera at the player. It reads originX and originY, so enter must compute those
     * first.
     */
    private void initPositions() {
        if (guard != MapScreen.guard) {
            return;
        }
        // The local view has no left button; the world view gets a new one.
        if (mirrored) {
            leftUnit = null;
        } else {
            leftUnit = new Button(leftLabel, this, MapScreen.numbers[3], null);
        }
        // The backdrop is centred in the screen minus a strip of numbers[6] at the bottom, and the
        // result is floored at zero so a large backdrop starts at the top-left corner.
        int imgW = ScaledGraphics.getImageWidth(TileMap.backdrop);
        mapDrawX = (MainCanvas.screenWidth - imgW) / MapScreen.numbers[5];
        mapDrawY = (MainCanvas.screenHeight - MapScreen.numbers[6] - ScaledGraphics.getImageHeight(TileMap.backdrop))
                / MapScreen.numbers[5];
        if (mapDrawX < 0) {
            mapDrawX = MapScreen.numbers[0];
        }
        if (mapDrawY < 0) {
            mapDrawY = MapScreen.numbers[0];
        }
        // Local view: the map extent is the backdrop size plus margins numbers[6] and numbers[7].
        // The player bound is raised to at least the screen size (less numbers[8] vertically) so a
        // small backdrop still lets the point cross the screen.
        if (mirrored) {
            scrollLimitX = imgW + MapScreen.numbers[6] - MainCanvas.screenWidth;
            scrollLimitY = ScaledGraphics.getImageHeight(TileMap.backdrop) + MapScreen.numbers[7]
                    - MainCanvas.screenHeight;
            maxScrollX = imgW + MapScreen.numbers[6];
            maxScrollY = ScaledGraphics.getImageHeight(TileMap.backdrop) + MapScreen.numbers[7];
            if (maxScrollY < MainCanvas.screenHeight - MapScreen.numbers[8]) {
                maxScrollY = MainCanvas.screenHeight - MapScreen.numbers[8];
            }
            if (maxScrollX < MainCanvas.screenWidth) {
                maxScrollX = MainCanvas.screenWidth;
            }
            // The player point starts at the actor's world position scaled down by numbers[9], the
            // same scale that render uses for every dot.
            playerX = mapDrawX + Actor.getInstance().posX / MapScreen.numbers[9];
            playerY = mapDrawY + Actor.getInstance().posY / MapScreen.numbers[9];
        } else {
            // World view: the scroll limits come from the fixed extent numbers[10], and the player
            // point starts at the current stop given by TileMap.animState.
            scrollLimitX = MapScreen.numbers[10] - MainCanvas.screenWidth;
            scrollLimitY = MapScreen.numbers[10] - MainCanvas.screenHeight;
            playerX = stopXs[TileMap.animState] + originX;
            playerY = stopYs[TileMap.animState] + originY;
            maxScrollX = MapScreen.numbers[11] + originX;
            maxScrollY = MapScreen.numbers[12] + originY;
        }
        // Both player bounds are lowered by numbers[13], the same margin used for stop matching
        // and the low clamp in applyTargets.
        maxScrollX -= MapScreen.numbers[13];
        maxScrollY -= MapScreen.numbers[13];
        // A map smaller than the screen would give a negative limit; flooring at zero disables
        // scrolling on that axis.
        if (scrollLimitX < 0) {
            scrollLimitX = MapScreen.numbers[0];
        }
        if (scrollLimitY < 0) {
            scrollLimitY = MapScreen.numbers[0];
        }
        // The camera restarts at the top-left corner and the target is set to centre the player,
        // so the spring in applyTargets glides the camera to the player after each setup.
        scrollY = MapScreen.numbers[0];
        scrollX = MapScreen.numbers[0];
        targetScrollY = MapScreen.numbers[0];
        targetScrollX = MapScreen.numbers[0];
        targetScrollX = playerX - MainCanvas.halfWidth;
        targetScrollY = playerY - MainCanvas.halfHeight;
    }

    @Override
    public final void enter() {
        if (guard != MapScreen.guard) {
            return;
        }
        // Frees the tile and sprite caches and, further down, the fonts this screen does not draw
        // with, which makes room for the map images; release reloads them in the matching order.
        super.enter();
        SpriteCache.releaseImages();
        TileMap.releaseTiles();
        // The buttons are rebuilt on every enter because handle may have replaced topUnit and
        // initPositions may have removed leftUnit.
        rightUnit = new Button(StringTable.rightLabel, this, MapScreen.numbers[1], null);
        topUnit = new Button(StringTable.topLabel, this, MapScreen.numbers[2], null);
        leftUnit = new Button(leftLabel, this, MapScreen.numbers[3], null);
        // Images load only while backgroundImage is null, that is on the first enter and after
        // each release.
        if (backgroundImage == null) {
            backgroundImage = MainCanvas.loadImage(strBackground);
            cursorImage = MainCanvas.loadImage(strCursor);
            shadowImage = MainCanvas.loadImage(strShadow);
            bgWidth = ScaledGraphics.getImageWidth(backgroundImage);
            bgHeight = ScaledGraphics.getImageHeight(backgroundImage);
        }
        // On an axis where the screen exceeds the background, the origin is set so the stops line
        // up with the centred background image; the x origin is shifted a further numbers[9] to
        // the left.
        if (MainCanvas.screenWidth > bgWidth) {
            originX = MainCanvas.halfWidth - bgWidth / MapScreen.numbers[5] - MapScreen.numbers[9];
        }
        if (MainCanvas.screenHeight > bgHeight) {
            originY = MainCanvas.halfHeight - bgHeight / MapScreen.numbers[5];
        }
        // initPositions needs the origin just set, and pickTarget needs the player point that
        // initPositions sets, so these three steps must keep this order.
        initPositions();
        pickTarget();
        // The fonts that render uses here, fontSubtitle, fontCaption and fontTag, are not in this
        // list and stay loaded.
        BitmapFont.fontNote.unloadImage();
        BitmapFont.fontWarning.unloadImage();
        BitmapFont.fontHint.unloadImage();
        BitmapFont.fontTitle.unloadImage();
        BitmapFont.fontTitle.unloadImage();
        BitmapFont.fontCredits.unloadImage();
        BitmapFont.fontSymbols.unloadImage();
        BitmapFont.fontFooter.unloadImage();
        BitmapFont.fontNumbers.unloadImage();
        BitmapFont.fontHud.unloadImage();
        BitmapFont.fontSpecial.unloadImage();
        BitmapFont.fontSmall.unloadImage();
        BitmapFont.fontBold.unloadImage();
        BitmapFont.fontDefault.unloadImage();
        BitmapFont.fontMenu.unloadImage();
        // The collector is asked to run after the caches and fonts are dropped so the space is
        // free before the map is drawn.
        System.gc();
        // Clearing the earlier selection after pickTarget means the first match after entering
        // starts a new pair and does not send at once.
        pendingSelect = MapScreen.numbers[4];
        // The current stop is recorded as the level index when the screen opens.
        TileMap.levelIndex = TileMap.animState;
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != MapScreen.guard) {
            return;
        }
        boolean showCursor = MapScreen.numbers[0] != 0;
        // The whole screen is cleared before the translation so no earlier frame shows outside the
        // map.
        g.setColor(MapScreen.numbers[0]);
        g.fillRect(MapScreen.numbers[0], MapScreen.numbers[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
        // A fixed margin of numbers[13] is applied first and the camera offset second; every map
        // drawing below uses both.
        g.translate(MapScreen.numbers[13], MapScreen.numbers[13]);
        g.translate(-scrollX, -scrollY);
        // Local view: all world positions are divided by numbers[9], so one dot pixel covers
        // numbers[9] world units.
        if (mirrored) {
            g.drawImage(TileMap.backdrop, mapDrawX, mapDrawY, MapScreen.numbers[0]);
            for (int i = MapScreen.numbers[0]; i < Level2.creatures.size(); i++) {
                Creature ent = (Creature) Level2.creatures.elementAt(i);
                int sx = ent.posX / MapScreen.numbers[9];
                int sy = ent.posY / MapScreen.numbers[9];
                // Creature colour shows height relative to the actor: below baseLayer minus
                // numbers[5], above baseLayer plus numbers[5], or within that band.
                if (ent.layer < Actor.getInstance().baseLayer - MapScreen.numbers[5]) {
                    g.setColor(MapScreen.numbers[14]);
                } else if (ent.layer > Actor.getInstance().baseLayer + MapScreen.numbers[5]) {
                    g.setColor(MapScreen.numbers[15]);
                } else {
                    g.setColor(MapScreen.numbers[16]);
                }
                g.fillRect(mapDrawX + sx - MapScreen.numbers[17], mapDrawY + sy - MapScreen.numbers[17],
                        MapScreen.numbers[18], MapScreen.numbers[18]);
            }
            for (int i = MapScreen.numbers[0]; i < Level2.entities.size(); i++) {
                Entity e = (Entity) Level2.entities.elementAt(i);
                // Entities whose zone is another actor blink: the square shows only while the
                // frame counter modulo numbers[13] is below numbers[19].
                if (e.zone != null && e.zone != Actor.getInstance()) {
                    int sx = e.zone.posX / MapScreen.numbers[9];
                    int sy = e.zone.posY / MapScreen.numbers[9];
                    if (MainCanvas.frameCounter % MapScreen.numbers[13] < MapScreen.numbers[19]) {
                        g.setColor(MapScreen.numbers[20]);
                        g.fillRect(mapDrawX + sx - MapScreen.numbers[5], mapDrawY + sy - MapScreen.numbers[5],
                                MapScreen.numbers[21], MapScreen.numbers[21]);
                        g.setColor(MapScreen.numbers[22]);
                        g.fillRect(mapDrawX + sx - MapScreen.numbers[17], mapDrawY + sy - MapScreen.numbers[17],
                                MapScreen.numbers[18], MapScreen.numbers[18]);
                    }
                }
            }
            // Layers are sorted before the animated tiles are read, so the list is in its sorted
            // order while it is drawn.
            Level2.currentStage();
            Level2.sortLayers();
            for (int i = MapScreen.numbers[0]; i < Level2.animatedTiles.size(); i++) {
                Actor item = (Actor) Level2.animatedTiles.elementAt(i);
                int sx = item.posX / MapScreen.numbers[9];
                int sy = item.posY / MapScreen.numbers[9];
                g.setColor(MapScreen.numbers[20]);
                g.fillRect(mapDrawX + sx - MapScreen.numbers[5], mapDrawY + sy - MapScreen.numbers[5],
                        MapScreen.numbers[21], MapScreen.numbers[21]);
                g.setColor(MapScreen.numbers[22]);
                g.fillRect(mapDrawX + sx - MapScreen.numbers[17], mapDrawY + sy - MapScreen.numbers[17],
                        MapScreen.numbers[18], MapScreen.numbers[18]);
                // Each animated tile also gets the cursor image, and showCursor switches the final
                // indicator on and the status text off.
                g.drawImage(cursorImage, mapDrawX + sx, mapDrawY + sy, MapScreen.numbers[18]);
                showCursor = MapScreen.numbers[17] != 0;
            }
            // The area's centre divides the sum of its start and extent fields by numbers[5] and
            // then by numbers[9] to reach dot scale; it blinks on the same phase as the entity
            // markers.
            for (int i = MapScreen.numbers[0]; i < TileMap.messageQueue.size(); i = (byte) (i + MapScreen.numbers[17])) {
                Rect aoe = (Rect) TileMap.messageQueue.elementAt(i);
                int cx = (aoe.startX + aoe.extentX) / MapScreen.numbers[5] / MapScreen.numbers[9];
                int cy = (aoe.startY + aoe.extentY) / MapScreen.numbers[5] / MapScreen.numbers[9];
                if (MainCanvas.frameCounter % MapScreen.numbers[13] < MapScreen.numbers[19]) {
                    g.setColor(MapScreen.numbers[0]);
                    g.fillRect(mapDrawX + cx - MapScreen.numbers[5], mapDrawY + cy - MapScreen.numbers[5],
                            MapScreen.numbers[21], MapScreen.numbers[21]);
                    g.setColor(MapScreen.numbers[20]);
                    g.fillRect(mapDrawX + cx - MapScreen.numbers[17], mapDrawY + cy - MapScreen.numbers[17],
                            MapScreen.numbers[18], MapScreen.numbers[18]);
                }
            }
            // The actor's outer square is drawn on every frame and its inner square only while the
            // frame counter modulo numbers[13] exceeds numbers[21], which makes the actor blink on
            // a different phase from the other markers.
            int px = Actor.getInstance().posX / MapScreen.numbers[9];
            int py = Actor.getInstance().posY / MapScreen.numbers[9];
            g.setColor(MapScreen.numbers[20]);
            g.fillRect(mapDrawX + px - MapScreen.numbers[5], mapDrawY + py - MapScreen.numbers[5],
                    MapScreen.numbers[21], MapScreen.numbers[21]);
            if (MainCanvas.frameCounter % MapScreen.numbers[13] > MapScreen.numbers[21]) {
                g.setColor(MapScreen.numbers[23]);
                g.fillRect(mapDrawX + px - MapScreen.numbers[17], mapDrawY + py - MapScreen.numbers[17],
                        MapScreen.numbers[18], MapScreen.numbers[18]);
            }
            g.drawImage(shadowImage, playerX - MapScreen.numbers[5], playerY, MapScreen.numbers[0]);
            super.render(g);
            // The status text shows only when no animated tile claimed the cursor.
            if (!showCursor) {
                BitmapFont.fontSubtitle.drawString(g, TileMap.statusText, MapScreen.numbers[13],
                        MainCanvas.screenHeight - MapScreen.numbers[24], MapScreen.numbers[0]);
            }
        } else {
            // The background is anchored by screen centre on each axis where the screen is larger
            // than the image, and at the top-left corner otherwise.
            if (MainCanvas.screenWidth > bgWidth && MainCanvas.screenHeight > bgHeight) {
                g.drawImage(backgroundImage, MainCanvas.halfWidth, MainCanvas.halfHeight, Tables.valueF);
            } else if (MainCanvas.screenWidth > bgWidth) {
                g.drawImage(backgroundImage, MainCanvas.halfWidth, MapScreen.numbers[0], Tables.rowCount);
            } else if (MainCanvas.screenHeight > bgHeight) {
                g.drawImage(backgroundImage, MapScreen.numbers[0], MainCanvas.halfHeight, Tables.valueG);
            } else {
                g.drawImage(backgroundImage, MapScreen.numbers[0], MapScreen.numbers[0], MapScreen.numbers[0]);
            }
            // Stop drawing needs a valid current stop; its label is read from TileMap.labels by
            // the same index.
            if (TileMap.animState < TileMap.labels.length && TileMap.animState >= 0) {
                int spinMode = MapScreen.numbers[0];
                // A stop whose x and y both equal numbers[17] has no marker. Otherwise a spinner
                // is drawn there, and the label alignment is chosen from its x: below numbers[25]
                // gives numbers[0], above numbers[26] gives numbers[17], and anything between
                // gives numbers[5].
                if (stopXs[TileMap.animState] != MapScreen.numbers[17] || stopYs[TileMap.animState] != MapScreen.numbers[17]) {
                    spinMode = stopXs[TileMap.animState] < MapScreen.numbers[25] ? MapScreen.numbers[0]
                            : stopXs[TileMap.animState] > MapScreen.numbers[26] ? MapScreen.numbers[17] : MapScreen.numbers[5];
                    MainCanvas.drawSpinner(stopXs[TileMap.animState] + originX, stopYs[TileMap.animState] + originY, g,
                            MapScreen.numbers[0] != 0);
                }
                int topY = MapScreen.numbers[0];
                // A hovered stop gets its label numbers[6] above it and the cursor image, and topY
                // records the label height so the selected label below can avoid it.
                if (hoverIndex >= 0) {
                    int anchor = stopXs[hoverIndex] < MapScreen.numbers[25] ? MapScreen.numbers[0]
                            : stopXs[hoverIndex] > MapScreen.numbers[26] ? MapScreen.numbers[17] : MapScreen.numbers[5];
                    BitmapFont.fontSubtitle.drawShadowed(g, TileMap.labels[hoverIndex], stopXs[hoverIndex] + originX,
                            stopYs[hoverIndex] + originY - MapScreen.numbers[6], anchor, BitmapFont.fontTag);
                    g.drawImage(cursorImage, stopXs[hoverIndex] + originX, stopYs[hoverIndex] + originY,
                            MapScreen.numbers[18]);
                    showCursor = MapScreen.numbers[17] != 0;
                    topY = stopYs[hoverIndex] - MapScreen.numbers[6];
                } else if (stopXs[TileMap.animState] != MapScreen.numbers[17]
                        || stopYs[TileMap.animState] != MapScreen.numbers[17]) {
                    topY = stopYs[TileMap.animState] - MapScreen.numbers[6];
                    BitmapFont.fontCaption.drawShadowed(g, TileMap.labels[TileMap.animState],
                            stopXs[TileMap.animState] + originX,
                            stopYs[TileMap.animState] + originY - MapScreen.numbers[6], spinMode, BitmapFont.fontTag);
                }
                // Each glow record whose maxLevel is a valid stop index gets the cursor image at
                // that stop; other records are skipped.
                for (int i = MapScreen.numbers[0]; i < Actor.getInstance().glow.size(); i++) {
                    Record w = (Record) Actor.getInstance().glow.elementAt(i);
                    if (w.maxLevel >= 0 && w.maxLevel < stopXs.length) {
                        g.drawImage(cursorImage, stopXs[w.maxLevel] + originX, stopYs[w.maxLevel] + originY,
                                MapScreen.numbers[18]);
                    }
                }
                // The selected stop gets its own label only when it differs from the stop already
                // labelled, which is the hovered stop if there is one and the current stop if not.
                if (selectedIndex >= 0 && (hoverIndex < 0 && TileMap.animState != selectedIndex
                        || hoverIndex >= 0 && selectedIndex != hoverIndex)) {
                    int pos = stopXs[selectedIndex] < MapScreen.numbers[25] ? MapScreen.numbers[0]
                            : stopXs[selectedIndex] > MapScreen.numbers[26] ? MapScreen.numbers[17] : MapScreen.numbers[5];
                    int lx = stopXs[selectedIndex];
                    int ly = stopYs[selectedIndex] - MapScreen.numbers[6];
                    // Labels that would overlap are pushed apart: when the selected label lies
                    // less than numbers[27] below topY it moves 40 pixels lower, and when it lies
                    // less than numbers[6] above it moves 5 pixels higher.
                    if (ly > topY && ly - topY < MapScreen.numbers[27]) {
                        ly += 40;
                    }
                    if (ly < topY && topY - ly < MapScreen.numbers[6]) {
                        ly -= 5;
                    }
                    BitmapFont.fontCaption.drawShadowed(g, TileMap.labels[selectedIndex], lx + originX, ly + originY,
                            pos, BitmapFont.fontTag);
                }
            }
            g.drawImage(shadowImage, playerX - MapScreen.numbers[5], playerY, MapScreen.numbers[0]);
            // The translation is undone here so the base class draws relative to the screen corner
            // and not the scrolled map.
            g.translate(-g.getOriginX(), -g.getOriginY());
            super.render(g);
        }
        // The prefix and index are drawn at the top-left, lower when the cursor indicator occupies
        // the corner; only positive indices get this label.
        if (selectedIndex > 0) {
            int ty = showCursor ? MapScreen.numbers[28] : MapScreen.numbers[21];
            BitmapFont.fontCaption.drawShadowed(g, new StringBuilder(labelPrefix).append(selectedIndex).toString(),
                    MapScreen.numbers[21], ty, MapScreen.numbers[0], BitmapFont.fontTag);
        }
        // The corner cursor and title text mark that something on the map holds the cursor.
        if (showCursor) {
            g.drawImage(cursorImage, MapScreen.numbers[13], MapScreen.numbers[13], MapScreen.numbers[18]);
            BitmapFont.fontSubtitle.drawString(g, StringTable.titleText, MapScreen.numbers[6], MapScreen.numbers[21],
                    MapScreen.numbers[0]);
        }
    }

    // Each number is packed big-endian into four chars of the decoded table.
    private static void initNumbers() {
        if (guard != MapScreen.guard) {
            return;
        }
        // Each value takes four characters, first as the highest byte: the characters 0, 0, 1 and
        // 44 give (1 << 8) | 44 = 300. Each character must lie in 0 to 255 for the four bytes to
        // stay apart.
        String src = MapScreen.tableSource;
        // Integer division drops up to three trailing characters that do not fill a whole value.
        int count = src.length() / 4;
        MapScreen.numbers = new int[count];
        int i = 0;
        while (i < count) {
            MapScreen.numbers[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
            ++i;
        }
    }

    /**
     * Turns a blob into text: every byte but the last two is unmasked, and the last two must hold
     * a checksum of the result. Any mismatch or failure returns an empty string.
     */
    private static String decodeText(byte[] blob) {
        if (guard != MapScreen.guard) {
            return "";
        }
        // The final two bytes carry the checksum, so only the bytes before them are text.
        int len = blob.length - 2;
        byte[] plain = new byte[len];
        byte[] keyRow = { };
        // Each byte is XORed with a value that depends on its position, XORed with one key byte,
        // and reduced by another key byte; the position mixes mean the same text encodes
        // differently at different offsets.
        for (int i = 0; i < len; ++i) {
            int a = (blob[i] & 0xFF) ^ ((i * 13) & 0xFF);
            a ^= (keyRow[(i * 7 + 3) & 15] & 0xFF);
            a -= (keyRow[i & 15] & 0xFF);
            plain[i] = (byte) (a & 0xFF);
        }
        // The checksum is a base-31 rolling hash kept to 16 bits: plain bytes 1 and 2 give 1, then
        // 1 * 31 + 2 = 33.
        int sum = 0;
        for (int i = 0; i < len; ++i) {
            sum = (sum * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        // The carried checksum is stored high byte first, so for the example above the last two
        // bytes would be 0 and 33.
        int carried = ((blob[len] & 0xFF) << 8) | (blob[len + 1] & 0xFF);
        // A checksum mismatch yields the empty string instead of text that may be garbled.
        if (sum != carried) {
            return "";
        }
        // The text is read as UTF-8; an encoding error also yields the empty string.
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Decodes the labels, image names and the number table source; it runs before initNumbers in
     * the static block because that method reads tableSource.
     */
    private static void initStrings() {
        if (guard != MapScreen.guard) {
            return;
        }
        MapScreen.leftLabel = decodeText(new byte[] { });
        MapScreen.strBackground = decodeText(new byte[] { (byte)0xDD, (byte)0x40, (byte)0x8F, (byte)0x35, (byte)0xE3, (byte)0xB1, (byte)0x94, (byte)0x30, (byte)0x00 });
        MapScreen.strCursor = decodeText(new byte[] { });
        MapScreen.strShadow = decodeText(new byte[] { });
        MapScreen.labelPrefix = decodeText(new byte[] { });
        // This blob becomes the character source from which initNumbers builds the whole integer
        // table.
        MapScreen.tableSource = decodeText(new byte[] {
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
                -98, 76, -111, -119, 8 });
    }

    @Override
    public final void handle(int kid, Object data) {
        if (guard != MapScreen.guard) {
            return;
        }
        switch (kid) {
            case 1000: {
                // If the actor has no health or is in state numbers[37], the top button becomes
                // the stage's menu button and health is set to numbers[0] before the stage is
                // activated.
                if (Actor.getInstance().health <= 0 || Actor.getInstance().state == MapScreen.numbers[37]) {
                    topUnit = Level2.currentStage().menuButton;
                    Actor.getInstance().health = MapScreen.numbers[0];
                }
                Level2.currentStage().activate();
                break;
            }
            case 1001: {
                // The new flag value is bit 0 of numbers[17] when leaving the world view and bit 0
                // of numbers[0] otherwise. initPositions runs right after because the scroll
                // limits, player point and left button all depend on the view.
                mirrored = !mirrored ? ((MapScreen.numbers[17] & 1) != 0)
                        : ((MapScreen.numbers[0] & 1) != 0);
                initPositions();
                break;
            }
            // The selected index is read when the thread is created, so later selection changes do
            // not reach it; the work runs beside the game loop.
            case 14004: {
                new Thread(new FrameCleaner(MapScreen.selectedIndex)).start();
                break;
            }
        }
    }

    @Override
    public final void release() {
        if (guard != MapScreen.guard) {
            return;
        }
        // The images are dropped before the collector runs so their memory is free before the
        // caches and fonts reload; the shadow image reference is kept.
        super.release();
        backgroundImage = null;
        cursorImage = null;
        System.gc();
        // Tiles, sprites and fonts come back here in the same order that enter freed them.
        TileMap.reloadImages();
        SpriteCache.loadImages();
        BitmapFont.fontNote.loadImage();
        BitmapFont.fontWarning.loadImage();
        BitmapFont.fontHint.loadImage();
        BitmapFont.fontTitle.loadImage();
        BitmapFont.fontTitle.loadImage();
        BitmapFont.fontCredits.loadImage();
        BitmapFont.fontSymbols.loadImage();
        BitmapFont.fontFooter.loadImage();
        BitmapFont.fontNumbers.loadImage();
        BitmapFont.fontHud.loadImage();
        BitmapFont.fontSpecial.loadImage();
        BitmapFont.fontSmall.loadImage();
        BitmapFont.fontBold.loadImage();
        BitmapFont.fontDefault.loadImage();
        BitmapFont.fontMenu.loadImage();
    }

    public static MapScreen getInstance() {
        if (guard != MapScreen.guard) {
            return null;
        }
        // The screen is created on the first call, and later calls return that same screen with
        // all its static map state.
        if (MapScreen.instance == null) {
            MapScreen.instance = new MapScreen();
        }
        return MapScreen.instance;
    }
}
