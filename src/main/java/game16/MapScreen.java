/*
 * Runs the world-map screen: a static initializer builds the constant table and the per-location
 * marker coordinates, and enter() loads the map images and places the cursor. handleInput() then
 * runs once per frame. It eases the scroll toward a target, moves the cursor by keys or pointer,
 * and calls selectNearestTarget() to track or confirm a location. render() draws either the full
 * map with labels or a compact mini-map with scaled markers, and reset() frees the map images and
 * reloads what enter() unloaded. Most of the state is static, so every instance shares it.
 */
package game16;

import javax.microedition.lcdui.Image;

/**
 * Screen showing the world map.
 *
 * Draws either the full map with its location markers or a compact
 * mini-map with the player, actors and regions, and lets the cursor
 * pick a location by keys or pointer.
 */
public final class MapScreen extends MapScene implements ValueListener {

	/**
	 * Picks the render and reset branch: true draws the scaled mini-map around the player, false
	 * draws the full map with location markers; onAction code 1001 switches it and rebuilds the
	 * view.
	 */
	private boolean compactMode;
	/**
	 * lastPlayerY and lastPlayerX hold the pointer position from the previous press or drag event,
	 * so each drag step scrolls by the movement since then.
	 */
	private int lastPlayerY;
	private int lastPlayerX;
	/**
	 * True while a pointer press that began above the bottom strip is being dragged; handleInput
	 * sets it on press and clears it on release.
	 */
	private boolean followPlayer = codes[0] != 0;
	/**
	 * Frame counter that handleInput advances by codes[17] and wraps to codes[0] once it passes
	 * codes[29].
	 */
	private static int frameTick;
	/**
	 * Upper scroll limits set by resetView and never below zero; scrollX, scrollY, targetX and
	 * targetY are clamped to them.
	 */
	private static int maxX;
	private static int maxY;
	/**
	 * Current scroll offset that render translates by; handleInput moves it toward targetX and
	 * targetY, or snaps it there during a drag.
	 */
	private static int scrollX;
	private static int scrollY;
	/**
	 * Scroll position the easing moves toward, normally the cursor minus the screen centre so the
	 * cursor sits mid-screen.
	 */
	private static int targetX;
	private static int targetY;
	/**
	 * velX and scrollVelY keep the easing's leftover fraction: each frame the step is added, the
	 * part above codes[30] bits goes into the scroll, and the mask codes[31] keeps the rest for
	 * the next frame.
	 */
	private static int velX;
	/**
	 * Per-frame easing step: the distance still to go, shifted left by codes[17].
	 */
	private static int targetVelX;
	private static int scrollVelY;
	private static int targetVelY;
	/**
	 * Largest cursor position handleInput allows, in the same coordinates as viewX and viewY;
	 * resetView sets them and takes codes[13] off.
	 */
	private int maxScrollX;
	private int maxScrollY;
	/**
	 * Screen offset of the full map, added to every xPositions and yPositions entry when drawing
	 * or hit-testing; enter() sets it only when the screen is larger than the map.
	 */
	private static int originX6;
	private static int originY;
	/**
	 * Where the compact background is drawn so it sits centred above the bottom strip, clamped at
	 * zero.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Cursor position in the map's drawing coordinates, before scrolling; the cursor image and all
	 * hit tests use it.
	 */
	private static int viewX;
	private static int viewY;
	/**
	 * Location found under the cursor by the last selectNearestTarget call, or the codes[4]
	 * sentinel when there was none; render labels it and onAction 14004 passes it to GcTask.
	 */
	private static int pendingIndex;
	/**
	 * pendingIndex from the call before; a match between the two confirms a location.
	 */
	private static int lastSelected;
	/**
	 * Location reported by World.getHoveredLocation() in handleInput; render gives it priority
	 * over the current cell's label when it is zero or more.
	 */
	private static int currentIndex;
	private static int opaque;

	/**
	 * Loaded lazily in enter(); reset() sets it back to null so the next enter() reloads all three
	 * images.
	 */
	private static Image backgroundImage;
	private static Image iconImage;
	private static Image cursorImage;
	private static MapScreen instance;
	/**
	 * Size of the full-map image, measured once when it is loaded and used to centre the map on
	 * large screens.
	 */
	private static int mapWidth;
	private static int mapHeight;

	/**
	 * Text resources filled by initStrings() through decodeText(), which yields an empty string
	 * when a checksum fails.
	 */
	private static String emptyString;
	private static String backgroundPath;
	private static String iconPath;
	private static String cursorPath;
	private static String pageLabel;
	/**
	 * Decoded text whose characters initCodes() packs four at a time into codes.
	 */
	private static String encodedTable;
	/**
	 * Constant table read throughout the class for indices, colours, offsets and limits; it must
	 * be filled before any other static or instance code runs.
	 */
	private static int[] codes;
	/**
	 * Marker coordinates per location index, both of length codes[38]. Render treats an entry
	 * whose x and y are both codes[17] as having no drawn marker.
	 */
	private static int[] xPositions;
	private static int[] yPositions;

	static {
		// initStrings() must run first because it sets encodedTable, which initCodes() unpacks;
		// every line after these two reads codes.
		initStrings();
		initCodes();
		backgroundImage = null;
		// The map origin starts at codes[0] and is moved only by enter() when the screen exceeds
		// the map size.
		originX6 = codes[0];
		originY = codes[0];
		// Java fills the array with zeros, so any index not assigned below stays 0. Each
		// assignment's index and value both come from codes.
		int[] xs = new int[codes[38]];
		xs[codes[0]] = codes[17];
		xs[codes[17]] = codes[39];
		xs[codes[5]] = codes[40];
		xs[codes[18]] = codes[41];
		xs[codes[30]] = codes[42];
		xs[codes[21]] = codes[43];
		xs[codes[32]] = codes[44];
		xs[codes[45]] = codes[46];
		xs[codes[19]] = codes[39];
		xs[codes[47]] = codes[48];
		xs[codes[13]] = codes[49];
		xs[codes[50]] = codes[51];
		xs[codes[9]] = codes[52];
		xs[codes[53]] = codes[54];
		xs[codes[37]] = codes[55];
		xs[codes[31]] = codes[56];
		xs[codes[57]] = codes[58];
		xs[codes[24]] = codes[59];
		xs[codes[28]] = codes[60];
		xs[codes[61]] = codes[62];
		xs[codes[6]] = codes[63];
		xs[codes[64]] = codes[65];
		xs[codes[66]] = codes[67];
		xs[codes[68]] = codes[69];
		xs[codes[70]] = codes[71];
		xs[codes[72]] = codes[73];
		xs[codes[8]] = codes[74];
		xs[codes[75]] = codes[76];
		xs[codes[77]] = codes[46];
		xs[codes[78]] = codes[79];
		xs[codes[27]] = codes[80];
		xs[codes[69]] = codes[81];
		xs[codes[82]] = codes[83];
		xs[codes[84]] = codes[85];
		xs[codes[86]] = codes[60];
		xs[codes[35]] = codes[12];
		xs[codes[87]] = codes[88];
		xs[codes[89]] = codes[90];
		xs[codes[91]] = codes[92];
		xs[codes[93]] = codes[94];
		xs[codes[7]] = codes[95];
		xs[codes[96]] = codes[97];
		xs[codes[98]] = codes[99];
		xs[codes[100]] = codes[101];
		xs[codes[102]] = codes[103];
		xs[codes[104]] = codes[105];
		xs[codes[106]] = codes[86];
		xs[codes[107]] = codes[108];
		xs[codes[109]] = codes[7];
		xs[codes[110]] = codes[111];
		xs[codes[112]] = codes[67];
		xs[codes[113]] = codes[114];
		xs[codes[108]] = codes[115];
		xs[codes[116]] = codes[117];
		xs[codes[118]] = codes[119];
		xs[codes[73]] = codes[120];
		xs[codes[121]] = codes[17];
		xs[codes[122]] = codes[123];
		xs[codes[124]] = codes[125];
		xs[codes[67]] = codes[126];
		xs[codes[127]] = codes[128];
		xs[codes[129]] = codes[130];
		xs[codes[94]] = codes[131];
		xs[codes[132]] = codes[68];
		xs[codes[133]] = codes[63];
		xs[codes[134]] = codes[135];
		xs[codes[136]] = codes[137];
		xs[codes[138]] = codes[139];
		xs[codes[140]] = codes[54];
		xs[codes[141]] = codes[6];
		xs[codes[142]] = codes[106];
		xs[codes[131]] = codes[142];
		xs[codes[143]] = codes[111];
		xs[codes[144]] = codes[5];
		// From here each remaining x entry is set to codes[17]. Together with the matching y
		// entries, render's both-equal-codes[17] test then skips the status bar and title for
		// these locations.
		xs[codes[145]] = codes[17];
		xs[codes[146]] = codes[17];
		xs[codes[147]] = codes[17];
		xs[codes[148]] = codes[17];
		xs[codes[111]] = codes[17];
		xs[codes[149]] = codes[17];
		xs[codes[150]] = codes[17];
		xs[codes[74]] = codes[17];
		xs[codes[114]] = codes[17];
		xs[codes[151]] = codes[17];
		xs[codes[152]] = codes[17];
		xs[codes[153]] = codes[17];
		xs[codes[154]] = codes[17];
		xs[codes[155]] = codes[17];
		xs[codes[36]] = codes[17];
		xs[codes[156]] = codes[17];
		xs[codes[65]] = codes[17];
		xs[codes[157]] = codes[17];
		xs[codes[95]] = codes[17];
		xs[codes[158]] = codes[17];
		xs[codes[159]] = codes[17];
		xs[codes[160]] = codes[17];
		xs[codes[161]] = codes[17];
		xs[codes[162]] = codes[17];
		xs[codes[163]] = codes[17];
		xs[codes[99]] = codes[17];
		xs[codes[25]] = codes[17];
		xs[codes[164]] = codes[17];
		xs[codes[165]] = codes[17];
		xs[codes[166]] = codes[17];
		xs[codes[167]] = codes[17];
		xs[codes[168]] = codes[17];
		xs[codes[169]] = codes[17];
		xs[codes[170]] = codes[17];
		xs[codes[171]] = codes[17];
		xs[codes[172]] = codes[17];
		xs[codes[173]] = codes[17];
		xs[codes[76]] = codes[17];
		xs[codes[174]] = codes[17];
		xs[codes[175]] = codes[17];
		xs[codes[115]] = codes[17];
		xs[codes[176]] = codes[17];
		xs[codes[63]] = codes[17];
		xs[codes[97]] = codes[17];
		xs[codes[177]] = codes[17];
		xs[codes[178]] = codes[17];
		xs[codes[179]] = codes[17];
		xs[codes[180]] = codes[17];
		xs[codes[181]] = codes[17];
		xs[codes[182]] = codes[17];
		xs[codes[183]] = codes[17];
		xs[codes[44]] = codes[17];
		xs[codes[135]] = codes[17];
		xs[codes[184]] = codes[17];
		xs[codes[185]] = codes[17];
		xs[codes[186]] = codes[17];
		xs[codes[187]] = codes[17];
		xs[codes[188]] = codes[17];
		xs[codes[189]] = codes[17];
		xs[codes[190]] = codes[17];
		xs[codes[101]] = codes[17];
		xs[codes[191]] = codes[17];
		xs[codes[192]] = codes[17];
		xs[codes[193]] = codes[17];
		xs[codes[194]] = codes[17];
		xs[codes[195]] = codes[17];
		xs[codes[40]] = codes[17];
		xs[codes[196]] = codes[17];
		xs[codes[120]] = codes[17];
		xs[codes[197]] = codes[17];
		xs[codes[198]] = codes[17];
		xs[codes[199]] = codes[17];
		xs[codes[200]] = codes[17];
		xs[codes[128]] = codes[17];
		xs[codes[46]] = codes[17];
		xs[codes[201]] = codes[17];
		xs[codes[202]] = codes[17];
		xs[codes[203]] = codes[17];
		xs[codes[204]] = codes[17];
		xs[codes[205]] = codes[17];
		xs[codes[103]] = codes[17];
		xs[codes[206]] = codes[17];
		xs[codes[39]] = codes[17];
		xs[codes[207]] = codes[17];
		xs[codes[119]] = codes[17];
		xs[codes[208]] = codes[17];
		xs[codes[34]] = codes[17];
		xs[codes[209]] = codes[17];
		xs[codes[210]] = codes[17];
		xs[codes[211]] = codes[17];
		xs[codes[212]] = codes[17];
		xs[codes[213]] = codes[17];
		xs[codes[214]] = codes[17];
		xs[codes[215]] = codes[17];
		xs[codes[216]] = codes[17];
		xs[codes[217]] = codes[17];
		xs[codes[218]] = codes[17];
		xs[codes[219]] = codes[17];
		xs[codes[220]] = codes[17];
		xs[codes[48]] = codes[17];
		xs[codes[41]] = codes[17];
		xs[codes[105]] = codes[17];
		xs[codes[221]] = codes[17];
		xs[codes[222]] = codes[17];
		xs[codes[223]] = codes[17];
		xs[codes[117]] = codes[17];
		xs[codes[224]] = codes[17];
		xs[codes[225]] = codes[17];
		xs[codes[226]] = codes[17];
		xs[codes[227]] = codes[17];
		xs[codes[228]] = codes[17];
		xs[codes[229]] = codes[17];
		xs[codes[230]] = codes[17];
		xs[codes[79]] = codes[17];
		xs[codes[231]] = codes[17];
		xs[codes[232]] = codes[17];
		xs[codes[233]] = codes[17];
		xs[codes[234]] = codes[17];
		xs[codes[235]] = codes[17];
		// Published only once it is fully built; xPositions and yPositions must have the same
		// length because selectNearestTarget and render index both with one index.
		xPositions = xs;
		// Same index pattern as the x table, so each location's x and y come from one position in
		// both arrays.
		int[] ys = new int[codes[38]];
		ys[codes[0]] = codes[17];
		ys[codes[17]] = codes[140];
		ys[codes[5]] = codes[146];
		ys[codes[18]] = codes[36];
		ys[codes[30]] = codes[150];
		ys[codes[21]] = codes[170];
		ys[codes[32]] = codes[155];
		ys[codes[45]] = codes[115];
		ys[codes[19]] = codes[192];
		ys[codes[47]] = codes[34];
		ys[codes[13]] = codes[216];
		ys[codes[50]] = codes[42];
		ys[codes[9]] = codes[236];
		ys[codes[53]] = codes[80];
		ys[codes[37]] = codes[237];
		ys[codes[31]] = codes[238];
		ys[codes[57]] = codes[239];
		ys[codes[24]] = codes[240];
		ys[codes[28]] = codes[241];
		ys[codes[61]] = codes[242];
		ys[codes[6]] = codes[76];
		ys[codes[64]] = codes[114];
		ys[codes[66]] = codes[149];
		ys[codes[68]] = codes[67];
		ys[codes[70]] = codes[216];
		ys[codes[72]] = codes[84];
		ys[codes[8]] = codes[77];
		ys[codes[75]] = codes[86];
		ys[codes[77]] = codes[104];
		ys[codes[78]] = codes[6];
		ys[codes[27]] = codes[118];
		ys[codes[69]] = codes[102];
		ys[codes[82]] = codes[61];
		ys[codes[84]] = codes[7];
		ys[codes[86]] = codes[127];
		ys[codes[35]] = codes[25];
		ys[codes[87]] = codes[105];
		ys[codes[89]] = codes[213];
		ys[codes[91]] = codes[101];
		ys[codes[93]] = codes[225];
		ys[codes[7]] = codes[49];
		ys[codes[96]] = codes[243];
		ys[codes[98]] = codes[244];
		ys[codes[100]] = codes[245];
		ys[codes[102]] = codes[80];
		ys[codes[104]] = codes[244];
		ys[codes[106]] = codes[43];
		ys[codes[107]] = codes[246];
		ys[codes[109]] = codes[247];
		ys[codes[110]] = codes[248];
		ys[codes[112]] = codes[249];
		ys[codes[113]] = codes[250];
		ys[codes[108]] = codes[251];
		ys[codes[116]] = codes[252];
		ys[codes[118]] = codes[71];
		ys[codes[73]] = codes[248];
		ys[codes[121]] = codes[5];
		ys[codes[122]] = codes[253];
		ys[codes[124]] = codes[254];
		ys[codes[67]] = codes[195];
		ys[codes[127]] = codes[57];
		ys[codes[129]] = codes[28];
		ys[codes[94]] = codes[243];
		ys[codes[132]] = codes[255];
		ys[codes[133]] = codes[256];
		ys[codes[134]] = codes[230];
		ys[codes[136]] = codes[179];
		ys[codes[138]] = codes[178];
		ys[codes[140]] = codes[191];
		ys[codes[141]] = codes[170];
		ys[codes[142]] = codes[44];
		ys[codes[131]] = codes[135];
		ys[codes[143]] = codes[46];
		ys[codes[144]] = codes[18];
		// This run matches the run of codes[17] values in the x table index for index, which makes
		// both coordinates equal codes[17] for these locations.
		ys[codes[145]] = codes[17];
		ys[codes[146]] = codes[17];
		ys[codes[147]] = codes[17];
		ys[codes[148]] = codes[17];
		ys[codes[111]] = codes[17];
		ys[codes[149]] = codes[17];
		ys[codes[150]] = codes[17];
		ys[codes[74]] = codes[17];
		ys[codes[114]] = codes[17];
		ys[codes[151]] = codes[17];
		ys[codes[152]] = codes[17];
		ys[codes[153]] = codes[17];
		ys[codes[154]] = codes[17];
		ys[codes[155]] = codes[17];
		ys[codes[36]] = codes[17];
		ys[codes[156]] = codes[17];
		ys[codes[65]] = codes[17];
		ys[codes[157]] = codes[17];
		ys[codes[95]] = codes[17];
		ys[codes[158]] = codes[17];
		ys[codes[159]] = codes[17];
		ys[codes[160]] = codes[17];
		ys[codes[161]] = codes[17];
		ys[codes[162]] = codes[17];
		ys[codes[163]] = codes[17];
		ys[codes[99]] = codes[17];
		ys[codes[25]] = codes[17];
		ys[codes[164]] = codes[17];
		ys[codes[165]] = codes[17];
		ys[codes[166]] = codes[17];
		ys[codes[167]] = codes[17];
		ys[codes[168]] = codes[17];
		ys[codes[169]] = codes[17];
		ys[codes[170]] = codes[17];
		ys[codes[171]] = codes[17];
		ys[codes[172]] = codes[17];
		ys[codes[173]] = codes[17];
		ys[codes[76]] = codes[17];
		ys[codes[174]] = codes[17];
		ys[codes[175]] = codes[17];
		ys[codes[115]] = codes[17];
		ys[codes[176]] = codes[17];
		ys[codes[63]] = codes[17];
		ys[codes[97]] = codes[17];
		ys[codes[177]] = codes[17];
		ys[codes[178]] = codes[17];
		ys[codes[179]] = codes[17];
		ys[codes[180]] = codes[17];
		ys[codes[181]] = codes[17];
		ys[codes[182]] = codes[17];
		ys[codes[183]] = codes[17];
		ys[codes[44]] = codes[17];
		ys[codes[135]] = codes[17];
		ys[codes[184]] = codes[17];
		ys[codes[185]] = codes[17];
		ys[codes[186]] = codes[17];
		ys[codes[187]] = codes[17];
		ys[codes[188]] = codes[17];
		ys[codes[189]] = codes[17];
		ys[codes[190]] = codes[17];
		ys[codes[101]] = codes[17];
		ys[codes[191]] = codes[17];
		ys[codes[192]] = codes[17];
		ys[codes[193]] = codes[17];
		ys[codes[194]] = codes[17];
		ys[codes[195]] = codes[17];
		ys[codes[40]] = codes[17];
		ys[codes[196]] = codes[17];
		ys[codes[120]] = codes[17];
		ys[codes[197]] = codes[17];
		ys[codes[198]] = codes[17];
		ys[codes[199]] = codes[17];
		ys[codes[200]] = codes[17];
		ys[codes[128]] = codes[17];
		ys[codes[46]] = codes[17];
		ys[codes[201]] = codes[17];
		ys[codes[202]] = codes[17];
		ys[codes[203]] = codes[17];
		ys[codes[204]] = codes[17];
		ys[codes[205]] = codes[17];
		ys[codes[103]] = codes[17];
		ys[codes[206]] = codes[17];
		ys[codes[39]] = codes[17];
		ys[codes[207]] = codes[17];
		ys[codes[119]] = codes[17];
		ys[codes[208]] = codes[17];
		ys[codes[34]] = codes[17];
		ys[codes[209]] = codes[17];
		ys[codes[210]] = codes[17];
		ys[codes[211]] = codes[17];
		ys[codes[212]] = codes[17];
		ys[codes[213]] = codes[17];
		ys[codes[214]] = codes[17];
		ys[codes[215]] = codes[17];
		ys[codes[216]] = codes[17];
		ys[codes[217]] = codes[17];
		ys[codes[218]] = codes[17];
		ys[codes[219]] = codes[17];
		ys[codes[220]] = codes[17];
		ys[codes[48]] = codes[17];
		ys[codes[41]] = codes[17];
		ys[codes[105]] = codes[17];
		ys[codes[221]] = codes[17];
		ys[codes[222]] = codes[17];
		ys[codes[223]] = codes[17];
		ys[codes[117]] = codes[17];
		ys[codes[224]] = codes[17];
		ys[codes[225]] = codes[17];
		ys[codes[226]] = codes[17];
		ys[codes[227]] = codes[17];
		ys[codes[228]] = codes[17];
		ys[codes[229]] = codes[17];
		ys[codes[230]] = codes[17];
		ys[codes[79]] = codes[17];
		ys[codes[231]] = codes[17];
		ys[codes[232]] = codes[17];
		ys[codes[233]] = codes[17];
		ys[codes[234]] = codes[17];
		ys[codes[235]] = codes[17];
		yPositions = ys;
	}

	/**
	 * Builds the three soft-key labels with this screen as their listener and the codes[1] to
	 * codes[3] command values. It sets lastSelected to the codes[4] sentinel so the first
	 * selection is never taken as a confirmation.
	 */
	public MapScreen() {
		this.rightLabel = new Label(Texts.rightCommand, this, codes[1], null);
		this.upLabel = new Label(Texts.middleCommand, this, codes[2], null);
		this.leftLabel = new Label(emptyString, this, codes[3], null);
		lastSelected = codes[4];
	}

/**
 * Picks the first location whose marker lies near the cursor; picking
 * the same location twice in a row selects it.
 */
	private static void selectNearestTarget() {
		// Scans locations in index order and takes the first whose marker is within codes[13] of
		// the cursor on both axes, a square window rather than a true distance. The previous
		// pendingIndex is moved to lastSelected first, and pendingIndex is cleared to the
		// sentinel, so a call that finds nothing leaves no pending location.
		if (opaque != opaque) {
		}
		lastSelected = pendingIndex;
		pendingIndex = codes[4];
		int i = codes[0];
		while (i < xPositions.length) {
			// Marker positions get originX6 and originY added so they share viewX and viewY's
			// coordinates; a miss on either axis moves to the next index.
			if (MathUtil.abs(viewX - (xPositions[i] + originX6)) >= codes[13] || MathUtil.abs(viewY - (yPositions[i] + originY)) >= codes[13]) {
				i++;
				continue;
			}

			pendingIndex = i;
			// A hit equal to the previous non-sentinel pending location confirms it.
			// GameController.selectLocation is called and both indices are cleared, so a third
			// call cannot confirm again until a new hit is recorded.
			if (lastSelected != codes[4] && lastSelected == pendingIndex) {
				GameController.getInstance().selectLocation(pendingIndex);
				lastSelected = codes[4];
				pendingIndex = codes[4];
				return;
			}
			// A hit that only records the pending location stops the scan, so a later index inside
			// the same window is never considered.
			break;
		}

	}

/** Handles key and pointer input for moving the cursor and scrolling the map. */
	@Override
	public final void handleInput() {
		if (opaque != opaque) {
		}
		super.handleInput();
		// Wraps the counter to codes[0] once it passes codes[29].
		if ((frameTick += codes[17]) > codes[29]) {
			frameTick = codes[0];
		}
		// Easing runs only while scroll and target differ. Each frame adds the shifted remaining
		// distance to the velocity accumulator and moves the scroll by the accumulator's upper
		// bits. Masking with codes[31] keeps the fraction, so small gaps still close over several
		// frames.
		if (scrollX != targetX || scrollY != targetY) {
			targetVelX = targetX - scrollX << codes[17];
			targetVelY = targetY - scrollY << codes[17];
			velX += targetVelX;
			scrollX += velX >> codes[30];
			velX &= codes[31];
			scrollVelY += targetVelY;
			scrollY += scrollVelY >> codes[30];
			scrollVelY &= codes[31];
			// The easing can overshoot, so the scroll is clamped to 0..maxX and 0..maxY after each
			// step.
			if (scrollX < 0) {
				scrollX = codes[0];
			}
			if (scrollX > maxX) {
				scrollX = maxX;
			}
			if (scrollY < 0) {
				scrollY = codes[0];
			}
			if (scrollY > maxY) {
				scrollY = maxY;
			}
		}
		// Records whether any direction key moved the cursor this frame, so the view is recentred
		// and the selection rechecked only then.
		int moved = codes[0];
		// The four key indices move the cursor by codes[30] per frame: up and left stop at the
		// origin minus codes[13], down and right at maxScrollY and maxScrollX. Two opposite keys
		// held together cancel out apart from the clamping.
		if (GameScreen.keyPressed[codes[5]]) {
			if ((viewY -= codes[30]) < originY - codes[13]) {
				viewY = originY - codes[13];
			}
			moved = codes[17];
		}
		if (GameScreen.keyPressed[codes[19]]) {
			if ((viewY += codes[30]) > maxScrollY) {
				viewY = maxScrollY;
			}
			moved = codes[17];
		}
		if (GameScreen.keyPressed[codes[30]]) {
			if ((viewX -= codes[30]) < originX6 - codes[13]) {
				viewX = originX6 - codes[13];
			}
			moved = codes[17];
		}
		if (GameScreen.keyPressed[codes[32]]) {
			if ((viewX += codes[30]) > maxScrollX) {
				viewX = maxScrollX;
			}
			moved = codes[17];
		}
		// Centres the scroll target on the cursor and rechecks the location. While a key is held
		// this runs every frame, so two frames in a row over the same marker confirm that
		// location.
		if (moved != 0) {
			targetX = viewX - GameScreen.centerX;
			targetY = viewY - GameScreen.centerY;
			selectNearestTarget();
		}
		World.getInstance();
		// Result of World.getInstance() is discarded; the hovered location is read from the static
		// accessor after it.
		currentIndex = World.getHoveredLocation();
		// Presses inside the bottom strip, the last MapScene.tileHeight pixels, are left alone
		// here and do not start a drag. A press above it is consumed and starts a drag from the
		// recorded pointer position.
		if (GameScreen.pointerPressed && GameScreen.pointerY < GameScreen.screenHeight - MapScene.tileHeight) {
			GameScreen.pointerPressed = codes[0] != 0;
			followPlayer = codes[17] != 0;
			lastPlayerX = GameScreen.pointerX;
			lastPlayerY = GameScreen.pointerY;
		} else if (GameScreen.pointerDragged && followPlayer) {
			targetX -= GameScreen.pointerX - lastPlayerX;
			targetY -= GameScreen.pointerY - lastPlayerY;
			if (targetX < 0) {
				targetX = codes[0];
			}
			if (targetY < 0) {
				targetY = codes[0];
			}
			if (targetX > maxX) {
				targetX = maxX;
			}
			if (targetY > maxY) {
				targetY = maxY;
			}
			scrollX = targetX;
			scrollY = targetY;
			lastPlayerX = GameScreen.pointerX;
			lastPlayerY = GameScreen.pointerY;
		}
		if (GameScreen.pointerReleased) {
			// Difference between the release point and the last pointer position. A release with
			// both differences below codes[13] counts as a tap.
			int dragDx = GameScreen.releaseX - GameScreen.pointerX;
			int dragDy = GameScreen.releaseY - GameScreen.pointerY;
			if (dragDx < codes[13] && dragDy < codes[13]) {
				// A tap puts the cursor at the tapped map point, screen position plus scroll less
				// codes[19], and runs the selection check. Tapping the same marker twice therefore
				// confirms it.
				viewX = scrollX + GameScreen.releaseX - codes[19];
				viewY = scrollY + GameScreen.releaseY - codes[19];
				selectNearestTarget();
			}
			// Ends any drag and consumes the release so it is handled once.
			followPlayer = codes[0] != 0;
			GameScreen.pointerReleased = codes[0] != 0;
		}
		// On touch screens at least codes[33] wide, the soft-key labels are spread around the
		// horizontal centre and all moved to codes[8] above the bottom edge. The left label may be
		// null in compact mode, so it is checked before use.
		if (GameScreen.touchEnabled && GameScreen.screenWidth >= codes[33]) {
			if (this.leftLabel != null) {
				this.leftLabel.x = GameScreen.screenWidth / codes[5] - codes[34];
			}
			this.upLabel.x = GameScreen.screenWidth / codes[5] - codes[35];
			this.rightLabel.x = GameScreen.screenWidth / codes[5] + codes[36];
			Label leftLabel = this.leftLabel;
			Label upLabel = this.upLabel;
			Label rightLabel = this.rightLabel;
			int y = GameScreen.screenHeight - codes[8];
			rightLabel.y = y;
			upLabel.y = y;
			if (leftLabel != null) {
				leftLabel.y = y;
			}
		}
	}

	/**
	 * Recomputes the scroll limits, cursor limits and starting cursor for the current mode, then
	 * resets the scroll to zero. The target is set to centre the cursor, so handleInput eases from
	 * the top-left corner to it. Called by enter() and by the mode switch in onAction.
	 */
	private void resetView() {
		if (opaque != opaque) {
		}
		// Compact mode has no left soft key; handleInput and the Label null checks rely on this.
		if (compactMode) {
			this.leftLabel = null;
		} else {
			this.leftLabel = new Label(emptyString, this, codes[3], null);
		}
		// The compact background is centred in the screen minus a bottom strip of codes[6];
		// negative offsets mean the image is larger than the screen and are clamped to zero.
		int width = ScaledGraphics.getImageWidth(GameData2.background);
		offsetX = (GameScreen.screenWidth - width) / codes[5];
		offsetY = (GameScreen.screenHeight - codes[6] - ScaledGraphics.getImageHeight(GameData2.background)) / codes[5];
		if (offsetX < 0) {
			offsetX = codes[0];
		}
		if (offsetY < 0) {
			offsetY = codes[0];
		}
		// Compact mode: scroll may go codes[6] past the image width and codes[7] past its height.
		// The cursor may reach at least the visible area. It starts at the player's position
		// divided by codes[9], the same scale render uses for mini-map markers.
		if (compactMode) {
			maxX = width + codes[6] - GameScreen.screenWidth;
			maxY = ScaledGraphics.getImageHeight(GameData2.background) + codes[7] - GameScreen.screenHeight;
			maxScrollX = width + codes[6];
			maxScrollY = ScaledGraphics.getImageHeight(GameData2.background) + codes[7];
			if (maxScrollY < GameScreen.screenHeight - codes[8]) {
				maxScrollY = GameScreen.screenHeight - codes[8];
			}
			if (maxScrollX < GameScreen.screenWidth) {
				maxScrollX = GameScreen.screenWidth;
			}
			viewX = offsetX + Unit.getInstance().x / codes[9];
			viewY = offsetY + Unit.getInstance().y / codes[9];
		} else {
			// Full mode uses fixed limits from codes[10], codes[11] and codes[12] plus the origin,
			// and starts the cursor on the marker of GameData2.currentCell. That cell must be a
			// valid index into the position tables.
			maxX = codes[10] - GameScreen.screenWidth;
			maxY = codes[10] - GameScreen.screenHeight;
			viewX = xPositions[GameData2.currentCell] + originX6;
			viewY = yPositions[GameData2.currentCell] + originY;
			maxScrollX = codes[11] + originX6;
			maxScrollY = codes[12] + originY;
		}
		// Taken off in both modes so the cursor keeps the codes[13] margin that render applies
		// with its first translate.
		maxScrollX -= codes[13];
		maxScrollY -= codes[13];
		// A map smaller than the screen would give negative limits; zero keeps the scroll fixed
		// instead.
		if (maxX < 0) {
			maxX = codes[0];
		}
		if (maxY < 0) {
			maxY = codes[0];
		}
		scrollY = codes[0];
		scrollX = codes[0];
		targetY = codes[0];
		targetX = codes[0];
		// The zero assignments just above are replaced at once: the target centres the cursor on
		// screen while the scroll stays at zero.
		targetX = viewX - GameScreen.centerX;
		targetY = viewY - GameScreen.centerY;
	}

/** Called when entering this state. */
	@Override
	public final void enter() {
		// Frees sprite frames and the block image, rebuilds the soft keys and loads the map images
		// if needed. It then centres the map, resets the view, records the location under the
		// cursor and unloads the fonts the map does not use. reset() undoes each of these steps.
		if (opaque != opaque) {
		}
		super.enter();
		SpriteCache2.clearFrames();
		GameData2.clearBlockImage();
		this.rightLabel = new Label(Texts.rightCommand, this, codes[1], null);
		this.upLabel = new Label(Texts.middleCommand, this, codes[2], null);
		this.leftLabel = new Label(emptyString, this, codes[3], null);
		// Images are loaded once and kept across visits until reset() clears backgroundImage; the
		// map size is measured only at load time.
		if (backgroundImage == null) {
			backgroundImage = GameScreen.loadImage(backgroundPath);
			iconImage = GameScreen.loadImage(iconPath);
			cursorImage = GameScreen.loadImage(cursorPath);
			mapWidth = ScaledGraphics.getImageWidth(backgroundImage);
			mapHeight = ScaledGraphics.getImageHeight(backgroundImage);
		}
		// The origin is shifted only on axes where the screen is larger than the map, so the map
		// is centred there. The horizontal case takes off another codes[9].
		if (GameScreen.screenWidth > mapWidth) {
			originX6 = GameScreen.centerX - mapWidth / codes[5] - codes[9];
		}
		if (GameScreen.screenHeight > mapHeight) {
			originY = GameScreen.centerY - mapHeight / codes[5];
		}
		// Must come after the origin is set, because full mode places the cursor and its limits
		// relative to originX6 and originY.
		resetView();
		// Records the location under the starting cursor as pending, so render can label it from
		// the first frame.
		selectNearestTarget();
		BitmapFont.fontAltR.unloadImage();
		BitmapFont.fontAltT.unloadImage();
		BitmapFont.fontAltQ.unloadImage();
		BitmapFont.fontAltS.unloadImage();
		BitmapFont.fontAltS.unloadImage();
		BitmapFont.fontAlt5.unloadImage();
		BitmapFont.fontGlyphs3.unloadImage();
		BitmapFont.fontScore.unloadImage();
		BitmapFont.fontMenu.unloadImage();
		BitmapFont.fontTimer.unloadImage();
		BitmapFont.fontLabel.unloadImage();
		BitmapFont.fontBold.unloadImage();
		BitmapFont.fontSmall.unloadImage();
		BitmapFont.fontDefault.unloadImage();
		BitmapFont.fontMono.unloadImage();
		// Asks the VM to collect after the fonts are unloaded; lastSelected is then reset so the
		// first selection after entering cannot confirm at once.
		System.gc();
		lastSelected = codes[4];
		// Remembers the cell the player was on when the map opened.
		GameData2.lastCell = GameData2.currentCell;
	}

/** Renders the map screen. */
	@Override
	public final void render(ScaledGraphics graphics) {
		if (opaque != opaque) {
		}
		// Set to codes[17] when an enemy is drawn in compact mode or a hovered location is
		// labelled in full mode. The tests at the end use it to choose between the legend and the
		// current text, and to place the page label.
		int hud = codes[0];
		graphics.setColor(codes[0]);
		graphics.fillRect(codes[0], codes[0], GameScreen.screenWidth, GameScreen.screenHeight);
		// A margin of codes[13] then the negative scroll, so everything up to the mode's own
		// super.render call is drawn in map coordinates.
		graphics.translate(codes[13], codes[13]);
		graphics.translate(-scrollX, -scrollY);
		if (compactMode) {
			graphics.drawImage(GameData2.background, offsetX, offsetY, codes[0]);
			// Each actor is drawn as a small square at its position divided by codes[9]. Its
			// colour compares its level with the player's: more than codes[5] below uses
			// codes[14], more than codes[5] above uses codes[15], anything between uses codes[16].
			for (int k = codes[0]; k < World.actors.size(); k++) {
				Actor actor;
				int px = (actor = (Actor) World.actors.elementAt(k)).posX / codes[9];
				int py = actor.posY / codes[9];
				if (actor.level < Unit.getInstance().level - codes[5]) {
					graphics.setColor(codes[14]);
				} else if (actor.level > Unit.getInstance().level + codes[5]) {
					graphics.setColor(codes[15]);
				} else {
					graphics.setColor(codes[16]);
				}
				graphics.fillRect(offsetX + px - codes[17], offsetY + py - codes[17], codes[18], codes[18]);
			}
			// Groups with a zone other than the player's unit blink: they are drawn only while
			// frameCounter % codes[13] is below codes[19], as an outer square of codes[21] and an
			// inner one of codes[18].
			for (int k = codes[0]; k < World.groups.size(); k++) {
				Actor2 actor2;
				if ((actor2 = (Actor2) World.groups.elementAt(k)).zone != null && actor2.zone != Unit.getInstance()) {
					int px = actor2.zone.x / codes[9];
					int py = actor2.zone.y / codes[9];
					if (GameScreen.frameCounter % codes[13] < codes[19]) {
						graphics.setColor(codes[20]);
						graphics.fillRect(offsetX + px - codes[5], offsetY + py - codes[5], codes[21], codes[21]);
						graphics.setColor(codes[22]);
						graphics.fillRect(offsetX + px - codes[17], offsetY + py - codes[17], codes[18], codes[18]);
					}
				}
			}
			World.getInstance();
			// Refreshes the world before the enemy list is read; each enemy gets the same
			// two-square marker plus the icon, and sets hud so the legend replaces the current
			// text.
			World.refresh();
			for (int k = codes[0]; k < World.enemies.size(); k++) {
				Unit unit;
				int px = (unit = (Enemy) World.enemies.elementAt(k)).x / codes[9];
				int py = unit.y / codes[9];
				graphics.setColor(codes[20]);
				graphics.fillRect(offsetX + px - codes[5], offsetY + py - codes[5], codes[21], codes[21]);
				graphics.setColor(codes[22]);
				graphics.fillRect(offsetX + px - codes[17], offsetY + py - codes[17], codes[18], codes[18]);
				graphics.drawImage(iconImage, offsetX + px, offsetY + py, codes[18]);
				hud = codes[17];
			}
			// Each region is marked at (x + width) and (y + height) divided by codes[5] and then
			// by codes[9], blinking on the same frame test as groups but with different colours.
			for (int k = codes[0]; k < GameData2.list.size(); k = (byte) (k + codes[17])) {
				Region region;
				int px = ((region = (Region) GameData2.list.elementAt(k)).x + region.width) / codes[5] / codes[9];
				int py = (region.y + region.height) / codes[5] / codes[9];
				if (GameScreen.frameCounter % codes[13] < codes[19]) {
					graphics.setColor(codes[0]);
					graphics.fillRect(offsetX + px - codes[5], offsetY + py - codes[5], codes[21], codes[21]);
					graphics.setColor(codes[20]);
					graphics.fillRect(offsetX + px - codes[17], offsetY + py - codes[17], codes[18], codes[18]);
				}
			}
			// The player always gets the outer square; the inner square shows only while
			// frameCounter % codes[13] is above codes[21], which makes it blink.
			int px = Unit.getInstance().x / codes[9];
			int py = Unit.getInstance().y / codes[9];
			graphics.setColor(codes[20]);
			graphics.fillRect(offsetX + px - codes[5], offsetY + py - codes[5], codes[21], codes[21]);
			if (GameScreen.frameCounter % codes[13] > codes[21]) {
				graphics.setColor(codes[23]);
				graphics.fillRect(offsetX + px - codes[17], offsetY + py - codes[17], codes[18], codes[18]);
			}
			graphics.drawImage(cursorImage, viewX - codes[5], viewY, codes[0]);
			// In compact mode the base class draws while the scroll translation is still active;
			// the full-map branch resets the origin first.
			super.render(graphics);
			// The current text line is shown only when no enemy was drawn this frame.
			if (hud == 0) {
				BitmapFont.fontHud.drawText(graphics, GameData2.currentText, codes[13], GameScreen.screenHeight - codes[24], codes[0]);
			}
		} else {
			// The anchor depends on which screen dimensions exceed the map: centred on both axes,
			// centred horizontally only, centred vertically only, or pinned to the top-left. The
			// anchor values come from StateTable fields.
			if (GameScreen.screenWidth > mapWidth && GameScreen.screenHeight > mapHeight) {
				graphics.drawImage(backgroundImage, GameScreen.centerX, GameScreen.centerY, StateTable.symbolCount);
			} else if (GameScreen.screenWidth > mapWidth) {
				graphics.drawImage(backgroundImage, GameScreen.centerX, codes[0], StateTable.tableSize);
			} else if (GameScreen.screenHeight > mapHeight) {
				graphics.drawImage(backgroundImage, codes[0], GameScreen.centerY, StateTable.maxState);
			} else {
				graphics.drawImage(backgroundImage, codes[0], codes[0], codes[0]);
			}
			// Labels and markers are drawn only when the current cell is a valid index into
			// GameData2.labels; the position tables are read at the same index.
			if (GameData2.currentCell < GameData2.labels.length && GameData2.currentCell >= 0) {
				int k = codes[0];
				// Cells whose x and y both equal codes[17] have no drawn marker, so they get no
				// status bar. The alignment is codes[0] left of codes[25], codes[17] right of
				// codes[26] and codes[5] between, which keeps labels near the edges on screen.
				if (xPositions[GameData2.currentCell] != codes[17] || yPositions[GameData2.currentCell] != codes[17]) {
					k = xPositions[GameData2.currentCell] < codes[25] ? codes[0] : (xPositions[GameData2.currentCell] > codes[26] ? codes[17] : codes[5]);
					GameScreen.drawStatusBar(xPositions[GameData2.currentCell] + originX6, yPositions[GameData2.currentCell] + originY, graphics, codes[0] != 0);
				}
				int labelY = codes[0];
				// A hovered location takes priority: it gets the HUD-font label codes[6] above its
				// marker and the icon, and labelY records where that label sits. Without one, the
				// current cell's title is drawn instead when it has a marker.
				if (currentIndex >= 0) {
					int align = xPositions[currentIndex] < codes[25] ? codes[0] : (xPositions[currentIndex] > codes[26] ? codes[17] : codes[5]);
					BitmapFont.fontHud.drawOutlinedText(graphics, GameData2.labels[currentIndex], xPositions[currentIndex] + originX6, yPositions[currentIndex] + originY - codes[6], align, BitmapFont.fontStatus);
					graphics.drawImage(iconImage, xPositions[currentIndex] + originX6, yPositions[currentIndex] + originY, codes[18]);
					hud = codes[17];
					labelY = yPositions[currentIndex] - codes[6];
				} else if (xPositions[GameData2.currentCell] != codes[17] || yPositions[GameData2.currentCell] != codes[17]) {
					labelY = yPositions[GameData2.currentCell] - codes[6];
					BitmapFont.fontTitle.drawOutlinedText(graphics, GameData2.labels[GameData2.currentCell], xPositions[GameData2.currentCell] + originX6, yPositions[GameData2.currentCell] + originY - codes[6], k, BitmapFont.fontStatus);
				}
				// Each marker in the player's list uses its height field as a location index.
				// Indices outside 0..xPositions.length-1 are skipped instead of drawn.
				for (int m = codes[0]; m < Unit.getInstance().markers.size(); m++) {
					CellInfo cell;
					if ((cell = (CellInfo) Unit.getInstance().markers.elementAt(m)).height >= 0 && cell.height < xPositions.length) {
						graphics.drawImage(iconImage, xPositions[cell.height] + originX6, yPositions[cell.height] + originY, codes[18]);
					}
				}
				// The pending location is labelled only when it differs from the location already
				// labelled: the hovered one if any, else the current cell. This avoids drawing one
				// name twice.
				if (pendingIndex >= 0 && (currentIndex < 0 && GameData2.currentCell != pendingIndex || currentIndex >= 0 && pendingIndex != currentIndex)) {
					int align = xPositions[pendingIndex] < codes[25] ? codes[0] : (xPositions[pendingIndex] > codes[26] ? codes[17] : codes[5]);
					int textX = xPositions[pendingIndex];
					int textY;
					// keep the hovered label clear of the current one
					if ((textY = yPositions[pendingIndex] - codes[6]) > labelY && textY - labelY < codes[27]) {
						textY += 40;
					}
					if (textY < labelY && labelY - textY < codes[6]) {
						textY -= 5;
					}
					BitmapFont.fontTitle.drawOutlinedText(graphics, GameData2.labels[pendingIndex], textX + originX6, textY + originY, align, BitmapFont.fontStatus);
				}
			}
			graphics.drawImage(cursorImage, viewX - codes[5], viewY, codes[0]);
			// Translates back by the current origin so the base class draws in screen coordinates.
			graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
			super.render(graphics);
		}
		// The page label shows the pending index after pageLabel, only for indices above zero. It
		// sits lower when hud is set so it clears the legend drawn at codes[13].
		if (pendingIndex > 0) {
			int labelY = hud != 0 ? codes[28] : codes[21];
			BitmapFont.fontTitle.drawOutlinedText(graphics, new StringBuilder(pageLabel).append(pendingIndex).toString(), codes[21], labelY, codes[0], BitmapFont.fontStatus);
		}
		if (hud != 0) {
			graphics.drawImage(iconImage, codes[13], codes[13], codes[18]);
			BitmapFont.fontHud.drawText(graphics, Texts.legendText, codes[6], codes[21], codes[0]);
		}
	}

/** Unpacks the constant table, four chars per value. */
	private static void initCodes() {
		// Builds codes from encodedTable, four characters per value with the first one highest.
		// For example, characters 0x00, 0x01, 0x02 and 0x03 give 0x00010203, which is 66051. A
		// length not divisible by four drops the trailing characters.
		if (opaque != opaque) {
		}
		String s = encodedTable;
		int i = s.length() / 4;
		codes = new int[i];
		for (int i1 = 0; i1 < i; i1++) {
			codes[i1] = s.charAt(i1 * 4) << 24 | s.charAt(i1 * 4 + 1) << 16 | s.charAt(i1 * 4 + 2) << 8 | s.charAt(i1 * 4 + 3);
		}
	}

/**
 * Decodes an obfuscated string; the last two bytes hold a checksum,
 * and an empty string is returned when it does not match.
 */
	private static String decodeText(byte[] bs) {
		// The last two bytes are a big-endian checksum. The rest are the payload, each byte
		// transformed from its index and lookups in bs2, then read as UTF-8.
		if (opaque != opaque) {
		}
		int i = bs.length - 2;
		byte[] bs1 = new byte[i];
		byte[] bs2 = {};
		for (int i1 = 0; i1 < i; i1++) {
			bs1[i1] = (byte) ((bs[i1] & 0xff ^ i1 * 13 & 0xff ^ bs2[i1 * 7 + 3 & 0xf] & 0xff) - (bs2[i1 & 0xf] & 0xff) & 0xff);
		}
		int i1 = 0;
		// Rolling hash over the decoded payload: multiply by 31, add the byte, keep 16 bits. For
		// example, payload bytes 0x41 and 0x42 give 65, then 65*31+66 = 2081 = 0x0821, so the
		// stored checksum bytes must be 0x08 and 0x21.
		for (int i2 = 0; i2 < i; i2++) {
			i1 = i1 * 31 + (bs1[i2] & 0xff) & 0xffff;
		}
		// A checksum mismatch returns an empty string, so callers never see a wrongly decoded
		// value.
		if (i1 != ((bs[i] & 0xff) << 8 | bs[i + 1] & 0xff)) {
			return "";
		}
		// If the charset is not available, the same empty string is returned.
		try {
			return new String(bs1, 0, i, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

/** Called when leaving this state — releases resources. */
	@Override
	public final void reset() {
		// Releases the map and icon images so the next enter() reloads them, and requests
		// collection before the game's own assets return. It reloads the layer images, sprite
		// frames and the same fonts that enter() unloaded; cursorImage is not cleared.
		if (opaque != opaque) {
		}
		super.reset();
		backgroundImage = null;
		iconImage = null;
		System.gc();
		GameData2.loadLayerImages();
		SpriteCache2.reloadFrames();
		BitmapFont.fontAltR.loadImage();
		BitmapFont.fontAltT.loadImage();
		BitmapFont.fontAltQ.loadImage();
		BitmapFont.fontAltS.loadImage();
		BitmapFont.fontAltS.loadImage();
		BitmapFont.fontAlt5.loadImage();
		BitmapFont.fontGlyphs3.loadImage();
		BitmapFont.fontScore.loadImage();
		BitmapFont.fontMenu.loadImage();
		BitmapFont.fontTimer.loadImage();
		BitmapFont.fontLabel.loadImage();
		BitmapFont.fontBold.loadImage();
		BitmapFont.fontSmall.loadImage();
		BitmapFont.fontDefault.loadImage();
		BitmapFont.fontMono.loadImage();
	}

	/**
	 * Lazily creates one shared screen; the constructor is public, but all instances would share
	 * the static state above.
	 */
	public static MapScreen getInstance() {
		if (opaque != opaque) {
		}
		if (instance == null) {
			instance = new MapScreen();
		}
		return instance;
	}

/** Decodes all string resources from the obfuscated blob. */
	private static void initStrings() {
		// Each resource string is decoded by decodeText. encodedTable is decoded last and must be
		// set before initCodes runs.
		if (opaque != opaque) {
		}
		emptyString = decodeText(new byte[]{});
		// Array slots never assigned keep Java's default of zero; the final two bytes of each
		// array are the checksum that decodeText compares.
		byte[] bs = new byte[9];
		bs[0] = -35;
		bs[1] = 64;
		bs[2] = -113;
		bs[3] = 53;
		bs[4] = -29;
		bs[5] = -79;
		bs[6] = -108;
		bs[7] = 48;
		backgroundPath = decodeText(bs);
		iconPath = decodeText(new byte[]{});
		cursorPath = decodeText(new byte[]{});
		pageLabel = decodeText(new byte[]{});
		byte[] bs1 = new byte[1141];
		bs1[0] = 46;
		bs1[1] = -71;
		bs1[2] = 48;
		bs1[3] = 3;
		bs1[4] = 115;
		bs1[5] = 35;
		bs1[6] = 56;
		bs1[7] = -77;
		bs1[8] = 15;
		bs1[9] = 41;
		bs1[10] = 64;
		bs1[11] = -105;
		bs1[12] = -85;
		bs1[13] = 98;
		bs1[14] = -59;
		bs1[15] = -53;
		bs1[16] = 4;
		bs1[17] = 47;
		bs1[18] = -76;
		bs1[19] = -112;
		bs1[20] = 12;
		bs1[21] = -74;
		bs1[22] = 44;
		bs1[23] = -61;
		bs1[24] = 104;
		bs1[25] = -44;
		bs1[26] = -47;
		bs1[27] = 74;
		bs1[28] = -106;
		bs1[29] = 27;
		bs1[30] = -9;
		bs1[31] = -101;
		bs1[32] = -114;
		bs1[33] = 25;
		bs1[34] = -124;
		bs1[35] = -29;
		bs1[36] = -109;
		bs1[37] = -125;
		bs1[38] = 117;
		bs1[39] = 78;
		bs1[40] = 23;
		bs1[41] = 73;
		bs1[42] = 6;
		bs1[43] = 58;
		bs1[44] = -58;
		bs1[45] = 43;
		bs1[46] = 41;
		bs1[47] = 107;
		bs1[48] = 94;
		bs1[49] = -50;
		bs1[50] = 116;
		bs1[51] = -77;
		bs1[52] = -29;
		bs1[53] = -44;
		bs1[54] = 7;
		bs1[55] = 126;
		bs1[56] = -57;
		bs1[57] = -70;
		bs1[58] = -22;
		bs1[59] = -22;
		bs1[60] = -10;
		bs1[61] = 123;
		bs1[62] = 95;
		bs1[63] = 59;
		bs1[64] = 40;
		bs1[65] = 87;
		bs1[66] = 50;
		bs1[67] = -7;
		bs1[68] = 113;
		bs1[69] = 77;
		bs1[70] = -3;
		bs1[71] = 115;
		bs1[72] = -8;
		bs1[73] = -23;
		bs1[75] = -38;
		bs1[76] = -21;
		bs1[77] = 72;
		bs1[78] = -58;
		bs1[79] = -54;
		bs1[80] = 62;
		bs1[81] = -87;
		bs1[83] = 19;
		bs1[84] = 2;
		bs1[85] = 51;
		bs1[86] = 45;
		bs1[87] = -34;
		bs1[88] = 100;
		bs1[89] = -39;
		bs1[90] = 80;
		bs1[91] = -118;
		bs1[92] = 94;
		bs1[93] = -37;
		bs1[94] = -10;
		bs1[95] = 26;
		bs1[96] = -119;
		bs1[97] = 24;
		bs1[98] = -107;
		bs1[99] = 100;
		bs1[100] = 83;
		bs1[101] = 67;
		bs1[102] = 93;
		bs1[103] = -111;
		bs1[104] = 87;
		bs1[105] = 9;
		bs1[106] = -19;
		bs1[107] = 59;
		bs1[108] = -122;
		bs1[109] = -21;
		bs1[110] = -27;
		bs1[111] = -85;
		bs1[112] = -39;
		bs1[113] = 72;
		bs1[114] = -32;
		bs1[115] = -13;
		bs1[116] = -93;
		bs1[117] = -92;
		bs1[118] = -115;
		bs1[119] = -66;
		bs1[120] = 7;
		bs1[121] = -43;
		bs1[122] = -16;
		bs1[123] = 42;
		bs1[124] = -74;
		bs1[125] = -4;
		bs1[126] = -99;
		bs1[127] = 123;
		bs1[128] = -82;
		bs1[129] = 57;
		bs1[130] = 94;
		bs1[131] = -125;
		bs1[132] = -13;
		bs1[133] = -93;
		bs1[134] = 79;
		bs1[135] = 110;
		bs1[136] = -9;
		bs1[137] = -64;
		bs1[138] = 48;
		bs1[139] = 26;
		bs1[140] = -26;
		bs1[141] = 75;
		bs1[142] = 65;
		bs1[143] = 75;
		bs1[144] = 126;
		bs1[145] = -23;
		bs1[146] = 81;
		bs1[147] = 83;
		bs1[148] = -61;
		bs1[149] = -13;
		bs1[150] = -21;
		bs1[151] = 30;
		bs1[152] = -89;
		bs1[153] = -102;
		bs1[154] = -48;
		bs1[155] = -54;
		bs1[156] = 22;
		bs1[157] = -101;
		bs1[158] = 55;
		bs1[159] = -69;
		bs1[160] = 14;
		bs1[161] = -103;
		bs1[162] = 16;
		bs1[163] = 64;
		bs1[164] = 19;
		bs1[165] = 3;
		bs1[166] = 29;
		bs1[167] = 102;
		bs1[168] = -105;
		bs1[169] = -55;
		bs1[170] = 96;
		bs1[171] = 72;
		bs1[172] = 70;
		bs1[173] = -85;
		bs1[174] = -91;
		bs1[175] = 22;
		bs1[176] = 95;
		bs1[177] = 73;
		bs1[178] = 32;
		bs1[179] = 51;
		bs1[180] = 33;
		bs1[181] = -17;
		bs1[182] = 77;
		bs1[183] = -2;
		bs1[184] = 71;
		bs1[185] = -5;
		bs1[186] = -60;
		bs1[187] = 106;
		bs1[188] = 118;
		bs1[189] = -5;
		bs1[190] = -105;
		bs1[191] = 105;
		bs1[192] = -18;
		bs1[193] = 121;
		bs1[194] = -16;
		bs1[195] = -128;
		bs1[196] = 55;
		bs1[197] = 99;
		bs1[198] = 125;
		bs1[199] = -82;
		bs1[200] = 116;
		bs1[201] = -28;
		bs1[202] = -128;
		bs1[203] = 90;
		bs1[204] = -90;
		bs1[205] = 118;
		bs1[206] = 5;
		bs1[207] = -117;
		bs1[208] = -66;
		bs1[209] = 32;
		bs1[210] = -128;
		bs1[211] = -109;
		bs1[212] = -125;
		bs1[213] = 117;
		bs1[214] = -39;
		bs1[215] = 94;
		bs1[216] = -25;
		bs1[217] = 89;
		bs1[218] = 39;
		bs1[219] = 10;
		bs1[220] = -42;
		bs1[221] = 91;
		bs1[222] = 119;
		bs1[223] = -120;
		bs1[224] = 78;
		bs1[225] = -39;
		bs1[226] = 80;
		bs1[227] = -32;
		bs1[228] = 84;
		bs1[229] = -61;
		bs1[230] = -35;
		bs1[231] = 14;
		bs1[232] = -52;
		bs1[233] = -119;
		bs1[234] = 32;
		bs1[235] = -6;
		bs1[236] = -53;
		bs1[237] = -28;
		bs1[238] = 101;
		bs1[239] = 43;
		bs1[240] = 30;
		bs1[241] = -52;
		bs1[242] = 14;
		bs1[243] = 115;
		bs1[244] = 35;
		bs1[245] = 19;
		bs1[246] = 2;
		bs1[247] = 62;
		bs1[248] = -121;
		bs1[249] = -6;
		bs1[250] = 120;
		bs1[251] = -86;
		bs1[252] = 54;
		bs1[253] = -70;
		bs1[254] = -114;
		bs1[255] = -5;
		bs1[256] = 46;
		bs1[257] = -66;
		bs1[258] = 39;
		bs1[259] = 3;
		bs1[260] = 115;
		bs1[261] = 35;
		bs1[262] = -51;
		bs1[263] = -18;
		bs1[264] = 119;
		bs1[265] = 42;
		bs1[266] = -106;
		bs1[267] = -102;
		bs1[268] = 102;
		bs1[269] = -54;
		bs1[270] = 54;
		bs1[271] = -53;
		bs1[272] = -2;
		bs1[273] = 110;
		bs1[274] = 9;
		bs1[275] = -45;
		bs1[276] = 67;
		bs1[277] = 115;
		bs1[278] = -104;
		bs1[279] = -98;
		bs1[280] = 39;
		bs1[281] = 26;
		bs1[282] = 85;
		bs1[283] = 74;
		bs1[284] = -106;
		bs1[285] = 27;
		bs1[286] = 65;
		bs1[287] = -101;
		bs1[288] = -114;
		bs1[289] = 25;
		bs1[290] = -121;
		bs1[291] = -29;
		bs1[292] = -109;
		bs1[293] = -125;
		bs1[294] = 39;
		bs1[295] = 78;
		bs1[296] = 23;
		bs1[297] = 73;
		bs1[298] = 26;
		bs1[299] = 58;
		bs1[300] = -58;
		bs1[301] = 43;
		bs1[302] = -34;
		bs1[303] = 107;
		bs1[304] = 94;
		bs1[305] = -55;
		bs1[306] = 73;
		bs1[307] = -77;
		bs1[308] = -29;
		bs1[309] = -45;
		bs1[310] = 44;
		bs1[311] = 126;
		bs1[312] = -57;
		bs1[313] = -71;
		bs1[314] = -56;
		bs1[315] = -22;
		bs1[316] = -10;
		bs1[317] = 123;
		bs1[318] = 22;
		bs1[319] = -1;
		bs1[320] = 110;
		bs1[321] = -7;
		bs1[322] = 112;
		bs1[323] = 106;
		bs1[324] = 51;
		bs1[325] = -29;
		bs1[326] = -3;
		bs1[327] = -25;
		bs1[328] = -73;
		bs1[329] = -23;
		bs1[331] = 101;
		bs1[332] = 38;
		bs1[333] = -117;
		bs1[334] = -123;
		bs1[335] = 46;
		bs1[336] = 62;
		bs1[337] = -87;
		bs1[339] = -28;
		bs1[340] = 3;
		bs1[341] = 51;
		bs1[342] = 45;
		bs1[343] = 58;
		bs1[344] = 103;
		bs1[345] = -39;
		bs1[346] = 80;
		bs1[347] = 105;
		bs1[348] = 86;
		bs1[349] = -37;
		bs1[350] = -75;
		bs1[351] = 37;
		bs1[352] = -79;
		bs1[353] = 89;
		bs1[354] = -48;
		bs1[355] = 35;
		bs1[356] = 16;
		bs1[357] = -2;
		bs1[358] = 93;
		bs1[359] = -114;
		bs1[360] = 87;
		bs1[361] = -60;
		bs1[362] = -29;
		bs1[363] = 122;
		bs1[364] = -122;
		bs1[365] = -21;
		bs1[366] = 5;
		bs1[367] = -85;
		bs1[368] = -98;
		bs1[369] = 14;
		bs1[370] = -10;
		bs1[371] = -13;
		bs1[372] = -93;
		bs1[373] = -109;
		bs1[374] = 110;
		bs1[375] = -66;
		bs1[376] = 7;
		bs1[377] = 122;
		bs1[378] = 32;
		bs1[379] = 42;
		bs1[380] = -74;
		bs1[381] = 59;
		bs1[382] = -9;
		bs1[383] = 123;
		bs1[384] = -82;
		bs1[385] = 57;
		bs1[386] = 84;
		bs1[387] = -125;
		bs1[388] = -13;
		bs1[389] = -92;
		bs1[390] = 65;
		bs1[391] = 110;
		bs1[392] = -9;
		bs1[393] = -87;
		bs1[394] = 43;
		bs1[395] = 26;
		bs1[396] = -26;
		bs1[397] = 74;
		bs1[398] = -80;
		bs1[399] = 75;
		bs1[400] = 126;
		bs1[401] = -23;
		bs1[402] = -90;
		bs1[403] = 83;
		bs1[404] = -61;
		bs1[405] = -12;
		bs1[406] = 11;
		bs1[407] = 30;
		bs1[408] = -89;
		bs1[409] = -103;
		bs1[410] = -7;
		bs1[411] = -54;
		bs1[412] = 22;
		bs1[413] = -101;
		bs1[414] = -117;
		bs1[415] = 27;
		bs1[416] = 14;
		bs1[417] = -103;
		bs1[418] = -68;
		bs1[419] = 99;
		bs1[420] = 19;
		bs1[421] = 3;
		bs1[422] = -10;
		bs1[423] = -50;
		bs1[424] = -105;
		bs1[425] = -55;
		bs1[426] = -5;
		bs1[427] = -70;
		bs1[428] = 70;
		bs1[429] = -85;
		bs1[430] = 79;
		bs1[431] = -21;
		bs1[432] = -34;
		bs1[433] = 73;
		bs1[434] = -123;
		bs1[435] = 51;
		bs1[436] = 99;
		bs1[437] = 83;
		bs1[438] = -96;
		bs1[439] = -2;
		bs1[440] = 71;
		bs1[441] = 57;
		bs1[442] = -2;
		bs1[443] = -32;
		bs1[444] = 118;
		bs1[445] = -5;
		bs1[446] = -43;
		bs1[447] = -17;
		bs1[448] = -18;
		bs1[449] = 121;
		bs1[450] = -16;
		bs1[451] = -127;
		bs1[452] = 25;
		bs1[453] = 99;
		bs1[454] = 125;
		bs1[455] = -82;
		bs1[456] = -54;
		bs1[457] = 105;
		bs1[458] = -128;
		bs1[459] = 90;
		bs1[460] = 104;
		bs1[461] = -72;
		bs1[462] = 5;
		bs1[463] = -117;
		bs1[464] = -66;
		bs1[465] = 27;
		bs1[466] = -128;
		bs1[467] = -109;
		bs1[468] = -125;
		bs1[469] = -30;
		bs1[470] = -83;
		bs1[471] = 94;
		bs1[472] = -25;
		bs1[473] = 5;
		bs1[474] = -48;
		bs1[475] = 10;
		bs1[476] = -42;
		bs1[477] = 107;
		bs1[478] = 53;
		bs1[479] = 91;
		bs1[480] = 78;
		bs1[481] = -18;
		bs1[482] = 80;
		bs1[483] = -93;
		bs1[484] = -45;
		bs1[485] = -79;
		bs1[486] = -35;
		bs1[487] = 14;
		bs1[488] = -41;
		bs1[489] = -37;
		bs1[490] = 32;
		bs1[491] = -6;
		bs1[492] = 6;
		bs1[493] = 92;
		bs1[494] = 101;
		bs1[495] = 43;
		bs1[496] = 30;
		bs1[497] = 95;
		bs1[498] = 96;
		bs1[499] = 115;
		bs1[500] = 35;
		bs1[501] = -123;
		bs1[502] = 13;
		bs1[503] = 62;
		bs1[504] = -121;
		bs1[505] = -90;
		bs1[506] = 112;
		bs1[507] = -86;
		bs1[508] = 54;
		bs1[509] = 125;
		bs1[510] = -26;
		bs1[511] = -5;
		bs1[512] = 46;
		bs1[513] = -71;
		bs1[514] = -58;
		bs1[515] = 3;
		bs1[516] = 115;
		bs1[517] = 35;
		bs1[518] = 127;
		bs1[519] = -120;
		bs1[520] = 119;
		bs1[521] = 41;
		bs1[522] = 64;
		bs1[523] = -44;
		bs1[524] = -44;
		bs1[525] = -53;
		bs1[526] = -59;
		bs1[527] = -53;
		bs1[528] = 6;
		bs1[529] = 105;
		bs1[530] = -64;
		bs1[531] = -45;
		bs1[532] = -118;
		bs1[533] = 115;
		bs1[534] = 109;
		bs1[535] = -98;
		bs1[536] = 100;
		bs1[537] = -32;
		bs1[538] = -112;
		bs1[539] = 74;
		bs1[540] = -106;
		bs1[541] = 37;
		bs1[542] = -11;
		bs1[543] = -101;
		bs1[544] = -113;
		bs1[545] = 60;
		bs1[546] = -112;
		bs1[547] = -29;
		bs1[548] = -109;
		bs1[549] = 70;
		bs1[550] = -49;
		bs1[551] = 78;
		bs1[552] = 23;
		bs1[553] = 73;
		bs1[554] = 36;
		bs1[555] = 58;
		bs1[556] = -58;
		bs1[557] = 43;
		bs1[558] = 103;
		bs1[559] = -58;
		bs1[560] = 94;
		bs1[561] = -55;
		bs1[562] = -96;
		bs1[563] = 118;
		bs1[564] = -29;
		bs1[565] = -45;
		bs1[566] = -50;
		bs1[567] = -119;
		bs1[568] = -57;
		bs1[569] = -71;
		bs1[570] = 48;
		bs1[571] = 35;
		bs1[572] = -10;
		bs1[573] = 123;
		bs1[574] = 85;
		bs1[575] = 122;
		bs1[576] = 110;
		bs1[577] = -7;
		bs1[578] = 112;
		bs1[579] = -125;
		bs1[580] = 51;
		bs1[581] = -29;
		bs1[582] = -3;
		bs1[583] = -19;
		bs1[584] = -73;
		bs1[585] = -23;
		bs1[587] = 88;
		bs1[588] = 38;
		bs1[589] = -117;
		bs1[590] = -123;
		bs1[591] = 117;
		bs1[592] = 62;
		bs1[593] = -87;
		bs1[594] = 3;
		bs1[595] = 34;
		bs1[596] = 3;
		bs1[597] = 51;
		bs1[598] = 45;
		bs1[599] = 3;
		bs1[600] = 103;
		bs1[601] = -39;
		bs1[602] = 95;
		bs1[603] = 104;
		bs1[604] = 86;
		bs1[605] = -37;
		bs1[606] = -75;
		bs1[607] = -89;
		bs1[608] = -50;
		bs1[609] = 89;
		bs1[610] = -48;
		bs1[611] = -2;
		bs1[612] = 83;
		bs1[613] = 67;
		bs1[614] = 93;
		bs1[615] = 80;
		bs1[616] = 87;
		bs1[617] = 9;
		bs1[618] = -96;
		bs1[619] = -78;
		bs1[620] = -122;
		bs1[621] = -21;
		bs1[622] = -27;
		bs1[623] = -36;
		bs1[624] = -98;
		bs1[625] = 9;
		bs1[626] = -32;
		bs1[627] = 41;
		bs1[628] = -93;
		bs1[629] = -109;
		bs1[630] = -115;
		bs1[631] = 107;
		bs1[632] = 7;
		bs1[633] = 121;
		bs1[634] = -16;
		bs1[635] = -98;
		bs1[636] = -74;
		bs1[637] = 59;
		bs1[638] = 21;
		bs1[639] = 8;
		bs1[640] = -82;
		bs1[641] = 57;
		bs1[642] = -80;
		bs1[643] = 84;
		bs1[644] = -13;
		bs1[645] = -93;
		bs1[646] = -67;
		bs1[647] = -66;
		bs1[648] = -9;
		bs1[649] = -87;
		bs1[650] = -64;
		bs1[651] = -89;
		bs1[652] = -26;
		bs1[653] = 75;
		bs1[654] = 69;
		bs1[655] = 39;
		bs1[656] = 126;
		bs1[657] = -23;
		bs1[658] = 64;
		bs1[659] = -66;
		bs1[660] = -61;
		bs1[661] = -13;
		bs1[662] = -19;
		bs1[663] = -80;
		bs1[664] = -89;
		bs1[665] = -103;
		bs1[666] = 16;
		bs1[667] = 115;
		bs1[668] = 22;
		bs1[669] = -101;
		bs1[670] = 117;
		bs1[671] = 124;
		bs1[672] = 14;
		bs1[673] = -103;
		bs1[674] = 16;
		bs1[675] = -120;
		bs1[676] = 19;
		bs1[677] = 3;
		bs1[678] = 29;
		bs1[679] = 105;
		bs1[680] = -105;
		bs1[681] = -55;
		bs1[682] = 96;
		bs1[683] = 24;
		bs1[684] = 70;
		bs1[685] = -85;
		bs1[686] = -91;
		bs1[687] = -118;
		bs1[688] = -34;
		bs1[689] = 73;
		bs1[690] = 32;
		bs1[691] = -45;
		bs1[692] = 99;
		bs1[693] = 83;
		bs1[694] = 77;
		bs1[695] = 93;
		bs1[696] = 71;
		bs1[697] = 57;
		bs1[698] = -80;
		bs1[699] = -60;
		bs1[700] = 118;
		bs1[701] = -5;
		bs1[702] = -43;
		bs1[703] = 32;
		bs1[704] = -18;
		bs1[705] = 121;
		bs1[706] = -16;
		bs1[707] = 61;
		bs1[708] = -77;
		bs1[709] = 99;
		bs1[710] = 125;
		bs1[711] = 23;
		bs1[712] = 55;
		bs1[713] = 105;
		bs1[714] = -128;
		bs1[715] = -14;
		bs1[716] = -90;
		bs1[717] = 11;
		bs1[718] = 5;
		bs1[719] = 28;
		bs1[720] = -66;
		bs1[721] = 41;
		bs1[722] = -128;
		bs1[723] = 105;
		bs1[724] = -125;
		bs1[725] = -77;
		bs1[726] = -83;
		bs1[727] = -21;
		bs1[728] = -25;
		bs1[729] = 89;
		bs1[730] = -48;
		bs1[731] = -98;
		bs1[732] = -42;
		bs1[733] = 91;
		bs1[734] = 53;
		bs1[735] = -56;
		bs1[736] = 78;
		bs1[737] = -39;
		bs1[738] = 80;
		bs1[739] = 85;
		bs1[740] = -45;
		bs1[741] = -61;
		bs1[742] = -35;
		bs1[743] = -66;
		bs1[744] = -41;
		bs1[745] = -119;
		bs1[746] = 32;
		bs1[747] = 101;
		bs1[748] = 6;
		bs1[749] = 107;
		bs1[750] = 101;
		bs1[751] = -90;
		bs1[752] = 30;
		bs1[753] = -119;
		bs1[754] = 96;
		bs1[755] = -3;
		bs1[756] = 35;
		bs1[757] = 19;
		bs1[758] = 13;
		bs1[759] = -73;
		bs1[760] = -121;
		bs1[761] = -7;
		bs1[762] = 112;
		bs1[763] = 50;
		bs1[764] = 54;
		bs1[765] = -69;
		bs1[766] = -107;
		bs1[767] = 124;
		bs1[768] = 46;
		bs1[769] = -71;
		bs1[770] = 48;
		bs1[771] = -119;
		bs1[772] = 115;
		bs1[773] = 35;
		bs1[774] = 61;
		bs1[775] = 107;
		bs1[776] = 119;
		bs1[777] = 41;
		bs1[778] = 64;
		bs1[779] = 30;
		bs1[780] = 102;
		bs1[781] = -53;
		bs1[782] = -59;
		bs1[783] = 74;
		bs1[784] = -2;
		bs1[785] = 105;
		bs1[786] = -64;
		bs1[787] = -111;
		bs1[788] = -61;
		bs1[789] = 115;
		bs1[790] = 109;
		bs1[791] = -98;
		bs1[792] = 101;
		bs1[793] = -102;
		bs1[794] = -112;
		bs1[795] = 74;
		bs1[796] = -106;
		bs1[797] = -35;
		bs1[798] = 119;
		bs1[799] = -101;
		bs1[800] = -114;
		bs1[801] = 25;
		bs1[802] = -46;
		bs1[803] = 96;
		bs1[804] = -109;
		bs1[805] = -125;
		bs1[806] = -99;
		bs1[807] = 12;
		bs1[808] = -109;
		bs1[809] = 73;
		bs1[810] = -32;
		bs1[811] = 58;
		bs1[812] = 8;
		bs1[813] = -82;
		bs1[814] = 37;
		bs1[815] = 107;
		bs1[816] = 94;
		bs1[817] = -113;
		bs1[818] = 57;
		bs1[819] = -77;
		bs1[820] = -29;
		bs1[821] = -45;
		bs1[822] = -113;
		bs1[823] = -26;
		bs1[824] = -57;
		bs1[825] = -71;
		bs1[826] = 48;
		bs1[827] = -92;
		bs1[828] = 65;
		bs1[829] = 123;
		bs1[830] = 85;
		bs1[831] = 59;
		bs1[832] = 40;
		bs1[833] = 119;
		bs1[834] = 112;
		bs1[835] = 67;
		bs1[836] = 51;
		bs1[837] = 37;
		bs1[838] = 112;
		bs1[839] = 46;
		bs1[840] = -73;
		bs1[841] = -23;
		bs1[842] = 78;
		bs1[843] = -87;
		bs1[844] = 38;
		bs1[845] = -117;
		bs1[846] = -123;
		bs1[847] = -11;
		bs1[848] = -83;
		bs1[849] = -87;
		bs1[851] = 19;
		bs1[852] = 65;
		bs1[853] = -125;
		bs1[854] = 45;
		bs1[855] = -34;
		bs1[856] = 103;
		bs1[857] = 27;
		bs1[858] = 47;
		bs1[859] = -118;
		bs1[860] = 86;
		bs1[861] = -37;
		bs1[862] = -9;
		bs1[863] = 117;
		bs1[864] = -50;
		bs1[865] = 89;
		bs1[866] = -48;
		bs1[867] = 97;
		bs1[868] = -26;
		bs1[869] = 67;
		bs1[870] = 93;
		bs1[871] = -114;
		bs1[872] = 21;
		bs1[873] = -9;
		bs1[874] = -96;
		bs1[875] = 122;
		bs1[876] = -122;
		bs1[877] = 45;
		bs1[878] = 114;
		bs1[879] = -85;
		bs1[880] = -98;
		bs1[881] = 9;
		bs1[882] = -94;
		bs1[883] = 91;
		bs1[884] = -93;
		bs1[885] = -109;
		bs1[886] = -115;
		bs1[887] = -4;
		bs1[888] = 110;
		bs1[889] = 121;
		bs1[890] = -16;
		bs1[891] = 42;
		bs1[892] = 120;
		bs1[893] = -92;
		bs1[894] = 21;
		bs1[895] = 123;
		bs1[896] = -82;
		bs1[897] = 127;
		bs1[898] = -33;
		bs1[899] = -125;
		bs1[900] = -13;
		bs1[901] = -93;
		bs1[902] = -1;
		bs1[903] = 15;
		bs1[904] = -9;
		bs1[905] = -87;
		bs1[906] = -64;
		bs1[907] = 84;
		bs1[908] = 73;
		bs1[909] = 75;
		bs1[910] = 69;
		bs1[911] = 75;
		bs1[912] = 56;
		bs1[913] = 79;
		bs1[914] = 64;
		bs1[915] = 83;
		bs1[916] = -61;
		bs1[917] = 53;
		bs1[918] = -120;
		bs1[919] = 30;
		bs1[920] = -89;
		bs1[921] = -103;
		bs1[922] = 94;
		bs1[923] = -90;
		bs1[924] = 22;
		bs1[925] = -101;
		bs1[926] = 117;
		bs1[927] = -27;
		bs1[928] = 107;
		bs1[929] = -103;
		bs1[930] = 16;
		bs1[931] = 99;
		bs1[932] = 81;
		bs1[933] = -87;
		bs1[934] = 29;
		bs1[935] = -50;
		bs1[936] = -105;
		bs1[937] = 11;
		bs1[938] = 9;
		bs1[939] = -70;
		bs1[940] = 70;
		bs1[941] = -85;
		bs1[942] = -25;
		bs1[943] = 51;
		bs1[944] = -34;
		bs1[945] = 73;
		bs1[946] = 32;
		bs1[947] = 113;
		bs1[948] = 58;
		bs1[949] = 83;
		bs1[950] = 77;
		bs1[951] = -2;
		bs1[952] = 5;
		bs1[953] = -45;
		bs1[954] = -80;
		bs1[955] = 106;
		bs1[956] = 118;
		bs1[957] = 61;
		bs1[958] = -66;
		bs1[959] = -69;
		bs1[960] = -18;
		bs1[961] = 121;
		bs1[962] = -78;
		bs1[963] = 119;
		bs1[964] = -77;
		bs1[965] = 99;
		bs1[966] = 125;
		bs1[967] = -20;
		bs1[968] = 71;
		bs1[969] = 105;
		bs1[970] = -128;
		bs1[971] = 90;
		bs1[972] = 104;
		bs1[973] = -70;
		bs1[974] = 5;
		bs1[975] = -117;
		bs1[976] = -66;
		bs1[977] = 111;
		bs1[978] = -14;
		bs1[979] = -109;
		bs1[980] = -125;
		bs1[981] = -77;
		bs1[982] = -17;
		bs1[983] = 18;
		bs1[984] = -25;
		bs1[985] = 89;
		bs1[986] = -48;
		bs1[987] = 68;
		bs1[988] = 13;
		bs1[989] = 91;
		bs1[990] = 53;
		bs1[991] = 91;
		bs1[992] = 8;
		bs1[993] = 99;
		bs1[994] = 80;
		bs1[995] = -93;
		bs1[996] = -45;
		bs1[997] = 5;
		bs1[998] = -124;
		bs1[999] = 14;
		bs1[1000] = -41;
		bs1[1001] = -119;
		bs1[1002] = 110;
		bs1[1003] = -94;
		bs1[1004] = 6;
		bs1[1005] = 107;
		bs1[1006] = 101;
		bs1[1007] = -43;
		bs1[1008] = 103;
		bs1[1009] = -119;
		bs1[1010] = 96;
		bs1[1011] = 115;
		bs1[1012] = 97;
		bs1[1013] = -51;
		bs1[1014] = 13;
		bs1[1015] = 62;
		bs1[1016] = -121;
		bs1[1017] = 59;
		bs1[1018] = 52;
		bs1[1019] = -86;
		bs1[1020] = 54;
		bs1[1021] = -69;
		bs1[1022] = -41;
		bs1[1023] = 56;
		bs1[1024] = 46;
		bs1[1025] = -71;
		bs1[1026] = 48;
		bs1[1027] = 65;
		bs1[1028] = 61;
		bs1[1029] = 35;
		bs1[1030] = 61;
		bs1[1031] = -18;
		bs1[1032] = 53;
		bs1[1033] = -24;
		bs1[1034] = 64;
		bs1[1035] = -102;
		bs1[1036] = 102;
		bs1[1037] = 12;
		bs1[1038] = 69;
		bs1[1039] = -53;
		bs1[1040] = -2;
		bs1[1041] = 105;
		bs1[1042] = -123;
		bs1[1043] = 123;
		bs1[1044] = 67;
		bs1[1045] = 115;
		bs1[1046] = 109;
		bs1[1047] = -61;
		bs1[1048] = 111;
		bs1[1049] = 25;
		bs1[1050] = -112;
		bs1[1051] = 69;
		bs1[1052] = -95;
		bs1[1053] = 27;
		bs1[1054] = -11;
		bs1[1055] = -92;
		bs1[1056] = -102;
		bs1[1057] = 25;
		bs1[1058] = -112;
		bs1[1059] = -30;
		bs1[1060] = -105;
		bs1[1061] = -125;
		bs1[1062] = -99;
		bs1[1063] = 78;
		bs1[1064] = 84;
		bs1[1065] = -95;
		bs1[1066] = -32;
		bs1[1067] = 58;
		bs1[1068] = -58;
		bs1[1069] = -20;
		bs1[1070] = -87;
		bs1[1071] = 107;
		bs1[1072] = 94;
		bs1[1073] = -55;
		bs1[1074] = -27;
		bs1[1075] = 35;
		bs1[1076] = -29;
		bs1[1077] = -45;
		bs1[1078] = -51;
		bs1[1079] = 35;
		bs1[1080] = -86;
		bs1[1081] = -71;
		bs1[1082] = 48;
		bs1[1083] = -22;
		bs1[1084] = 59;
		bs1[1085] = -25;
		bs1[1086] = 85;
		bs1[1087] = 59;
		bs1[1088] = 110;
		bs1[1089] = -68;
		bs1[1090] = 27;
		bs1[1091] = 67;
		bs1[1092] = 51;
		bs1[1093] = -29;
		bs1[1094] = -72;
		bs1[1095] = 96;
		bs1[1096] = -73;
		bs1[1097] = -23;
		bs1[1099] = -105;
		bs1[1100] = -6;
		bs1[1101] = -117;
		bs1[1102] = -123;
		bs1[1103] = 11;
		bs1[1104] = 121;
		bs1[1105] = 23;
		bs1[1107] = 19;
		bs1[1108] = 2;
		bs1[1109] = 58;
		bs1[1110] = 45;
		bs1[1111] = -34;
		bs1[1112] = 102;
		bs1[1113] = -41;
		bs1[1114] = 80;
		bs1[1115] = -118;
		bs1[1116] = 86;
		bs1[1117] = 28;
		bs1[1118] = -60;
		bs1[1119] = -37;
		bs1[1120] = -50;
		bs1[1121] = 89;
		bs1[1122] = -107;
		bs1[1123] = -109;
		bs1[1124] = 83;
		bs1[1125] = 67;
		bs1[1126] = 93;
		bs1[1127] = -45;
		bs1[1128] = -46;
		bs1[1129] = 9;
		bs1[1130] = -96;
		bs1[1131] = 122;
		bs1[1132] = 75;
		bs1[1133] = 72;
		bs1[1134] = -27;
		bs1[1135] = -85;
		bs1[1136] = -98;
		bs1[1137] = 76;
		bs1[1138] = -111;
		bs1[1139] = -119;
		bs1[1140] = 8;
		// This result is the packed constant table; if its checksum fails it is empty and codes
		// ends up with no entries.
		encodedTable = decodeText(bs1);
	}

/**
 * Handles the screen's soft-key commands.
 */
	@Override
	public final void onAction(int code, Object arg) {
		// Dispatches the soft-key command codes.
		if (opaque != opaque) {
		}
		switch (code) {
			// If the player has no health left or is in state codes[37], the up key becomes the
			// world's menu label and health is set to codes[0] before the world is activated.
			case 1000:
				if (Unit.getInstance().health <= 0 || Unit.getInstance().state == codes[37]) {
					this.upLabel = World.getInstance().menuLabel;
					Unit.getInstance().health = codes[0];
				}
				World.getInstance().activate();

				break;
			case 1001:
				// When compact mode is off it takes the low bit of codes[17], otherwise the low
				// bit of codes[0]. resetView then rebuilds the limits and the cursor for the new
				// mode.
				this.compactMode = !compactMode ? (codes[17] & 1) != 0 : (codes[0] & 1) != 0;
				resetView();

				break;
			case 14004:
				// Hands the pending location index to a GcTask on a new thread, so this call
				// returns without waiting for it.
				new Thread(new GcTask(pendingIndex)).start();

				break;
		}

	}
    /**
     * Public soft-key and page state. The labels are rebuilt by the constructor and enter(), and
     * compact mode sets leftLabel to null.
     */
    public int currentPage;
    public Label leftLabel;
    public int previousPage;
    public Label rightLabel;
    public Label upLabel;
    /**
     * Stores the page number only; nothing else on this screen reacts to it.
     */
    public void setPage(int page) {
        currentPage = page;
    }
    /** Command 155's text view: shows nothing and answers 0. */
    public int showText(String p0, String p1, boolean p2) { return 0; }
}
