package game9;

import javax.microedition.lcdui.Image;

/**
 * One screen shared through getInstance; most of its state is static, so every instance would read
 * and write the same scroll, cursor and selection values.
 */
public final class MapScreen extends GameMenu implements Callback {
	/**
	 * Horizontal easing accumulator; handleInput adds each frame's scaled gap to it, moves scrollX
	 * by its shifted value and then masks it, so only the bits kept by constants[31] carry into
	 * the next frame.
	 */
	private static int speedX;
	/**
	 * Last horizontal gap between targetX and scrollX, shifted left by constants[17]; kept as a
	 * field but only used inside handleInput.
	 */
	private static int deltaX;
	/**
	 * Current horizontal scroll in map pixels, kept within 0 to boundX; render translates the
	 * graphics by its negative.
	 */
	private static int scrollX;
	/**
	 * Vertical position scrollY eases toward; set from the cursor on movement, from drags, and in
	 * resetPositions.
	 */
	private static int targetY;
	private static int speedY;
	private static int deltaY;
	/**
	 * Current vertical scroll, kept within 0 to boundY like scrollX.
	 */
	private static int scrollY;
	/**
	 * Horizontal position scrollX eases toward, normally the cursor minus half the screen width so
	 * the cursor ends up centred.
	 */
	private static int targetX;

	/**
	 * Lazily created by getInstance.
	 */
	private static MapScreen instance;

	/**
	 * Chooses between the town view (true) and the world node view; toggled only by invoke and
	 * read by resetPositions and render.
	 */
	private boolean townMode;
	/**
	 * World-map x of each node relative to originX, indexed by node number; selection, labels and
	 * markers all add originX before drawing or comparing.
	 */
	private static int[] nodeX;
	/**
	 * World-map y of each node relative to originY, same indexing as nodeX; both arrays share the
	 * length constants[38].
	 */
	private static int[] nodeY;
	/**
	 * Drawn on creatures, hovered nodes, queued slots and the corner hint; loaded together with
	 * the other two images in activate.
	 */
	private static Image markerImage;
	/**
	 * Also acts as the "images loaded" flag: activate loads all three images only while this is
	 * null, and releaseFocus sets it back to null.
	 */
	private static Image backgroundImage;
	/**
	 * Drawn at the cursor position in both modes.
	 */
	private static Image shadowImage;
	/**
	 * Resource names decoded once by initStatics and passed to MainCanvas.loadImage in activate.
	 */
	private static String backgroundImageName;
	private static String markerImageName;
	private static String auxImageName;
	/**
	 * Source string for the constants table; initConstants reads four characters per entry from
	 * it.
	 */
	private static String encodedData;
	/**
	 * Size of the background image, cached in activate and compared with the screen size to choose
	 * origin and background placement.
	 */
	private static int bgWidth;
	private static int bgHeight;
	/**
	 * Offset added to every node coordinate; activate changes it only when the screen is wider or
	 * taller than the background, otherwise it keeps its earlier value.
	 */
	private static int originX;
	private static int originY;
	/**
	 * Text drawn before the selected node number in the top-left corner of render.
	 */
	private static String labelPrefix;
	/**
	 * Label of the third menu button; also decoded by initStatics.
	 */
	private static String defaultLabel;
	/**
	 * Node chosen under the cursor, or constants[4] when none; render treats negative values as no
	 * selection.
	 */
	private static int selectedIndex;
	/**
	 * Selection from the previous call of selectNodeUnderPlayer; equal consecutive values trigger
	 * the send.
	 */
	private static int prevSelectedIndex;
	/**
	 * Cursor position in map pixels; movement keys, taps and resetPositions set it, and
	 * selectNodeUnderPlayer compares it with node positions.
	 */
	private static int playerX;
	private static int playerY;
	/**
	 * Where the town map image is drawn, centring it when smaller than the screen and never below
	 * zero.
	 */
	private int tileOffsetX;
	private int tileOffsetY;
	/**
	 * Largest allowed scroll offsets, screen size subtracted from the map size, floored at zero by
	 * resetPositions.
	 */
	private static int boundX;
	private static int boundY;
	/**
	 * Largest cursor coordinates; the smallest are origin minus constants[13], and both limits are
	 * shifted by the same constants[13].
	 */
	private int maxX;
	private int maxY;
	/**
	 * Pointer position at the previous drag step, used to turn pointer motion into a pan delta.
	 */
	private int lastPlayerX;
	private int lastPlayerY;
	/**
	 * True while a drag that began above the button bar is in progress; cleared on pointer
	 * release.
	 */
	private boolean followPlayer;
	/**
	 * Frame counter that wraps to constants[0] once it passes constants[29].
	 */
	private static int animFrame;
	/**
	 * Node index reported by World.countEntities each frame; render uses it as the hovered node
	 * when it is not negative.
	 */
	private static int currentNode;

	/**
	 * Every numeric value in this screen, decoded from encodedData by initConstants.
	 */
	private static int[] constants;
	private static int guardCounter;

	static {
		// initStatics fills encodedData, which initConstants needs, and every later step reads the
		// constants table.
		initStatics();
		initConstants();
		backgroundImage = null;
		originX = constants[0];
		originY = constants[0];
		// Builds the x table by assigning table entries to table-chosen slots; nodes whose x and y
		// both end up equal to constants[17] get no marker or fallback label in render.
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
		nodeX = xs;
		// The y table is filled with the same slot order as the x table, so slot i in both arrays
		// describes the same node.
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
		nodeY = ys;
	}

	/**
	 * Builds the three menu buttons whose ids come from constants[1] to constants[3]; invoke
	 * receives these ids when a button fires.
	 */
	public MapScreen() {
		this.followPlayer = (constants[0] != 0);
		this.rightTarget = new MenuItem(Texts.rightButtonText, this, constants[1], null);
		this.upTarget = new MenuItem(Texts.upButtonText, this, constants[2], null);
		this.downTarget = new MenuItem(defaultLabel, this, constants[3], null);
		// Starts with no previous selection, so the first selection alone never sends anything.
		prevSelectedIndex = constants[4];
	}

	/**
	 * Finds the first node, in index order, whose drawn position lies within constants[13] of the
	 * cursor on both axes, a square test rather than a distance; with no match selectedIndex
	 * becomes constants[4].
	 */
	private static void selectNodeUnderPlayer() {
		if (guardCounter != guardCounter) {
		}
		// Saved before the scan so the check below compares this call with the last one.
		prevSelectedIndex = selectedIndex;
		selectedIndex = constants[4];
		for (int i = constants[0]; i < nodeX.length; i++) {
			// Trig.abs gives the gap on each axis; node coordinates need originX/originY added
			// because nodeX/nodeY are stored relative to the origin.
			if ((Trig.abs(playerX - (nodeX[i] + originX)) < constants[13])
				&& (Trig.abs(playerY - (nodeY[i] + originY)) < constants[13])) {
				selectedIndex = i;
				break;
			}
		}
		
		// selecting the same node twice confirms it
		if(prevSelectedIndex != constants[4]) {
			if(prevSelectedIndex == selectedIndex) {
				PacketSender.getInstance().sendByteAm(selectedIndex);
				// Both are reset after sending, so a third call on the same node does not send
				// again until it is picked twice more.
				prevSelectedIndex = constants[4];
				selectedIndex = constants[4];
			}
		}
	}

	@Override
	public final void handleInput() {
		if (guardCounter != guardCounter) {
		}
		super.handleInput();
		// Increments first, then wraps when past constants[29].
		if ((animFrame += constants[17]) > constants[29])
			animFrame = constants[0];
		// Easing only runs while a gap remains; each frame the gap is shifted, added to the speed
		// accumulator, and the shifted accumulator moves the scroll.
		if ((scrollX != targetX) || (scrollY != targetY)) {
			deltaX = targetX - scrollX << constants[17];
			deltaY = targetY - scrollY << constants[17];
			speedX += deltaX;
			scrollX += (speedX >> constants[30]);
			// The mask trims the accumulator after each move, so the leftover bits add to the next
			// frame's step instead of being lost.
			speedX &= constants[31];
			speedY += deltaY;
			scrollY += (speedY >> constants[30]);
			speedY &= constants[31];
			// The scroll is clamped after the step, so a target outside 0..bound stops the scroll
			// at the edge.
			if (scrollX < 0)
				scrollX = constants[0];
			if (scrollX > boundX)
				scrollX = boundX;
			if (scrollY < 0)
				scrollY = constants[0];
			if (scrollY > boundY)
				scrollY = boundY;
		}
		// Set when any direction key moved the cursor, so re-centring and selection run once per
		// frame even with two keys held.
		int flag = constants[0];
		// Each direction key moves the cursor by constants[30] and clamps it; the low limits are
		// the origin minus constants[13], the high limits maxX/maxY from resetPositions.
		if (MainCanvas.keyStates[constants[5]]) {
			if ((playerY -= constants[30]) < originY - constants[13])
				playerY = originY - constants[13];
			flag = constants[17];
		}
		if (MainCanvas.keyStates[constants[19]]) {
			if ((playerY += constants[30]) > this.maxY)
				playerY = this.maxY;
			flag = constants[17];
		}
		if (MainCanvas.keyStates[constants[30]]) {
			if ((playerX -= constants[30]) < originX - constants[13])
				playerX = originX - constants[13];
			flag = constants[17];
		}
		if (MainCanvas.keyStates[constants[32]]) {
			if ((playerX += constants[30]) > this.maxX)
				playerX = this.maxX;
			flag = constants[17];
		}
		if (flag != 0) {
			// Aims the view so the cursor sits at the screen centre; the easing above moves there
			// over the following frames.
			targetX = playerX - MainCanvas.halfWidth;
			targetY = playerY - MainCanvas.halfHeight;
			selectNodeUnderPlayer();
		}
		// The returned scene is not used here; only the entity count below is kept, and render
		// indexes nodeX with it when it is not negative.
		World.currentScene();
		currentNode = World.countEntities();
		// A new pointer motion above the bottom button bar (height activeLayoutCode) starts a drag
		// and records the start point; motion inside the bar leaves panning off.
		if ((MainCanvas.pointerMoved)
				&& (MainCanvas.pointerY < MainCanvas.screenHeight - activeLayoutCode)) {
			MainCanvas.pointerMoved = (constants[0] != 0);
			this.followPlayer = (constants[17] != 0);
			this.lastPlayerX = MainCanvas.pointerX;
			this.lastPlayerY = MainCanvas.pointerY;
		} else if ((MainCanvas.pointerActive)
				&& (this.followPlayer)) {
			targetX -= (MainCanvas.pointerX - this.lastPlayerX);
			targetY -= (MainCanvas.pointerY - this.lastPlayerY);
			// Clamped before copying to the scroll so a drag cannot move past the map edges.
			if (targetX < 0)
				targetX = constants[0];
			if (targetY < 0)
				targetY = constants[0];
			if (targetX > boundX)
				targetX = boundX;
			if (targetY > boundY)
				targetY = boundY;
			scrollX = targetX;
			scrollY = targetY;
			this.lastPlayerX = MainCanvas.pointerX;
			this.lastPlayerY = MainCanvas.pointerY;
		}
		// On release, a pointer that ended within constants[13] of where it was last touched
		// counts as a tap and moves the cursor to the tapped map point.
		if (MainCanvas.pointerDown) {
			int dx = MainCanvas.lastTouchX
					- MainCanvas.pointerX;
			int dy = MainCanvas.lastTouchY
					- MainCanvas.pointerY;
			// The differences are signed, taken as last touch minus current pointer.
			if ((dx < constants[13]) && (dy < constants[13])) {
				// Converts screen to map coordinates by adding the scroll and taking off
				// constants[19].
				playerX = scrollX + MainCanvas.lastTouchX
						- constants[19];
				playerY = scrollY + MainCanvas.lastTouchY
						- constants[19];
				selectNodeUnderPlayer();
			}
			// Any release ends the drag and consumes the pointer event.
			this.followPlayer = (constants[0] != 0);
			MainCanvas.pointerDown = (constants[0] != 0);
		}
		// Only large enough touch screens lay the buttons out on one row near the bottom centre;
		// downTarget is null in town mode, hence the checks.
		if ((MainCanvas.touchSupported)
				&& (MainCanvas.screenWidth >= constants[33])) {
			if (this.downTarget != null)
				this.downTarget.posX = (MainCanvas.screenWidth
						/ constants[5] - constants[34]);
			this.upTarget.posX = (MainCanvas.screenWidth
					/ constants[5] - constants[35]);
			this.rightTarget.posX = (MainCanvas.screenWidth
					/ constants[5] + constants[36]);
			this.rightTarget.posY = (this.upTarget.posY = MainCanvas.screenHeight - constants[8]);
			if (this.downTarget != null)
				this.downTarget.posY = this.upTarget.posY;
		}
	}

	/**
	 * Recomputes layout for the current mode: buttons, map offsets, scroll bounds, cursor limits
	 * and the cursor start position, then aims the view at the cursor.
	 */
	private void resetPositions() {
		if (guardCounter != guardCounter) {
		}
		// The town view has only two buttons; the world view gets a fresh third button each time.
		if (this.townMode)
			this.downTarget = null;
		else {
			this.downTarget = new MenuItem(defaultLabel, this, constants[3],
					null);
		}
		int mapWidth = ScaledGraphics.getImageWidth(TileMap.mapImage);
		// Centres the town map image; halving with constants[5] spreads the spare width evenly on
		// both sides.
		this.tileOffsetX = ((MainCanvas.screenWidth - mapWidth) / constants[5]);
		this.tileOffsetY = ((MainCanvas.screenHeight - constants[6] - ScaledGraphics
				.getImageHeight(TileMap.mapImage)) / constants[5]);
		// A map wider or taller than the screen gives a negative offset, which is floored at zero
		// so the map starts at the top-left and scrolling covers the rest.
		if (this.tileOffsetX < 0)
			this.tileOffsetX = constants[0];
		if (this.tileOffsetY < 0)
			this.tileOffsetY = constants[0];
		// Town limits come from the map image size plus margins; the cursor limits are raised to
		// at least the screen size so small maps still allow the whole screen.
		if (this.townMode) {
			boundX = (mapWidth + constants[6] - MainCanvas.screenWidth);
			boundY = (ScaledGraphics.getImageHeight(TileMap.mapImage)
					+ constants[7] - MainCanvas.screenHeight);
			this.maxX = (mapWidth + constants[6]);
			this.maxY = (ScaledGraphics.getImageHeight(TileMap.mapImage) + constants[7]);
			if (this.maxY < MainCanvas.screenHeight
					- constants[8])
				this.maxY = (MainCanvas.screenHeight - constants[8]);
			if (this.maxX < MainCanvas.screenWidth)
				this.maxX = MainCanvas.screenWidth;
			// Player unit coordinates are divided by constants[9], the same scaling render uses
			// for every dot, so the cursor starts on the unit's dot.
			playerX = (this.tileOffsetX + Unit.getInstance().posX
					/ constants[9]);
			playerY = (this.tileOffsetY + Unit.getInstance().posY
					/ constants[9]);
		} else {
			// World-mode bounds come from the fixed map size in constants[10]; the cursor starts
			// on the current node, so TileMap.currentNode must be a valid index into nodeX.
			boundX = (constants[10] - MainCanvas.screenWidth);
			boundY = (constants[10] - MainCanvas.screenHeight);
			playerX = (nodeX[TileMap.currentNode] + originX);
			playerY = (nodeY[TileMap.currentNode] + originY);
			this.maxX = (constants[11] + originX);
			this.maxY = (constants[12] + originY);
		}
		// Pulls both maxima back by constants[13], the same margin subtracted from the origin for
		// the minima.
		this.maxX -= constants[13];
		this.maxY -= constants[13];
		// Screens larger than the map produce negative bounds, floored to zero so the view does
		// not scroll.
		if (boundX < 0)
			boundX = constants[0];
		if (boundY < 0)
			boundY = constants[0];
		// The chained assignment zeroes both scroll values; targetX and targetY are overwritten
		// next, so the view eases from the top-left corner toward the cursor.
		targetX = (scrollY = targetY = scrollX = constants[0]);
		targetX = playerX - MainCanvas.halfWidth;
		targetY = playerY - MainCanvas.halfHeight;
	}

	@Override
	public final void activate() {
		if (guardCounter != guardCounter) {
		}
		super.activate();
		// Tile sheet and stage memory is freed before the map images load; releaseFocus restores
		// them.
		TileSheet2.clearImages();
		TileMap.releaseStage();
		// Buttons are rebuilt on every activation; resetPositions then removes the third one again
		// in town mode.
		this.rightTarget = new MenuItem(Texts.rightButtonText, this, constants[1], null);
		this.upTarget = new MenuItem(Texts.upButtonText, this, constants[2], null);
		this.downTarget = new MenuItem(defaultLabel, this, constants[3], null);
		// All three images load together because only backgroundImage is tested; releaseFocus
		// nulls it so the next activation reloads them.
		if (backgroundImage == null) {
			backgroundImage = MainCanvas.loadImage(
					backgroundImageName);
			markerImage = MainCanvas.loadImage(markerImageName);
			shadowImage = MainCanvas.loadImage(auxImageName);
			bgWidth = ScaledGraphics.getImageWidth(backgroundImage);
			bgHeight = ScaledGraphics.getImageHeight(backgroundImage);
		}
		// Centres the background horizontally when the screen is wider, with an extra shift of
		// constants[9]; otherwise originX keeps its previous value.
		if (MainCanvas.screenWidth > bgWidth)
			originX = (MainCanvas.halfWidth - bgWidth
					/ constants[5] - constants[9]);
		if (MainCanvas.screenHeight > bgHeight)
			originY = (MainCanvas.halfHeight - bgHeight
					/ constants[5]);
		// Layout must come first because the selection reads the cursor position resetPositions
		// sets.
		resetPositions();
		selectNodeUnderPlayer();
		// Unloads the same font list that releaseFocus loads back, in the same order.
		BitmapFont.fontDialog.unloadImage();
		BitmapFont.fontSmall.unloadImage();
		BitmapFont.fontRegular.unloadImage();
		BitmapFont.fontMedium.unloadImage();
		BitmapFont.fontMedium.unloadImage();
		BitmapFont.fontHud.unloadImage();
		BitmapFont.fontItalic.unloadImage();
		BitmapFont.fontTitle.unloadImage();
		BitmapFont.fontMono.unloadImage();
		BitmapFont.fontCaption.unloadImage();
		BitmapFont.fontTooltip.unloadImage();
		BitmapFont.fontBold.unloadImage();
		BitmapFont.fontLarge.unloadImage();
		BitmapFont.fontHeading.unloadImage();
		BitmapFont.fontSmall.unloadImage();
		// Asks the VM to reclaim the unloaded tile and font images before the screen runs.
		System.gc();
		prevSelectedIndex = constants[4];
		TileMap.columnCount = TileMap.currentNode;
	}

	@Override
	public final void render(ScaledGraphics g) {
		if (guardCounter != guardCounter) {
		}
		int markerShown = constants[0];
		// Clears the whole screen with colour constants[0] before translating, so areas outside
		// the map stay filled.
		g.setColor(constants[0]);
		g.fillRect(constants[0], constants[0], MainCanvas.screenWidth,
				MainCanvas.screenHeight);
		// Two translations: a fixed margin of constants[13], then the negative scroll, so map
		// coordinates can be drawn directly.
		g.translate(constants[13], constants[13]);
		g.translate(-scrollX, -scrollY);
		// Town view: every position from the world is divided by constants[9] and offset by the
		// map's tile offset.
		if (this.townMode) {
			g.drawImage(TileMap.mapImage, this.tileOffsetX, this.tileOffsetY,
					constants[0]);
			for (int idx = constants[0]; idx < World.actors
					.size(); idx++) {
				Actor actor = (Actor) World.actors
						.elementAt(idx);
				int x = actor.posX / constants[9];
				int y = actor.posY / constants[9];
				// Actor colour depends on anchorRow compared with the player unit's: more than
				// constants[5] below, more than constants[5] above, or in between.
				if (actor.anchorRow < Unit.getInstance().anchorRow
						- constants[5])
					g.setColor(constants[14]);
				else if (actor.anchorRow > Unit.getInstance().anchorRow
						+ constants[5])
					g.setColor(constants[15]);
				else {
					g.setColor(constants[16]);
				}
				g.fillRect(this.tileOffsetX + x - constants[17], this.tileOffsetY
						+ y - constants[17], constants[18], constants[18]);
			}
			for (int idx = constants[0]; idx < World.items
					.size(); idx++) {
				Item3 item = (Item3) World.items
						.elementAt(idx);
				// Items held by a unit other than the player are drawn at that holder's position
				// and blink, shown only while frameCount modulo constants[13] is under
				// constants[19].
				if ((item.zone != null) && (item.zone != Unit.getInstance())) {
					int x = item.zone.posX / constants[9];
					int y = item.zone.posY / constants[9];
					if (MainCanvas.frameCount % constants[13] < constants[19]) {
						g.setColor(constants[20]);
						g.fillRect(this.tileOffsetX + x - constants[5], this.tileOffsetY
								+ y - constants[5], constants[21], constants[21]);
						g.setColor(constants[22]);
						g.fillRect(this.tileOffsetX + x - constants[17], this.tileOffsetY
								+ y - constants[17], constants[18], constants[18]);
					}
				}
			}
			World.currentScene();
			// Entities are sorted before the creature loop, which draws each with an outline
			// square, a fill square and the marker image.
			World.sortEntities();
			for (int idx = constants[0]; idx < World.creatures
					.size(); idx++) {
				// Each creature element is cast to Player, so the list must hold only that type.
				Unit creature = (Player) World.creatures
						.elementAt(idx);
				int x = creature.posX / constants[9];
				int y = creature.posY / constants[9];
				g.setColor(constants[20]);
				g.fillRect(this.tileOffsetX + x - constants[5], this.tileOffsetY + y
						- constants[5], constants[21], constants[21]);
				g.setColor(constants[22]);
				g.fillRect(this.tileOffsetX + x - constants[17], this.tileOffsetY + y
						- constants[17], constants[18], constants[18]);
				g.drawImage(markerImage, this.tileOffsetX + x, this.tileOffsetY + y,
						constants[18]);
				// Any creature drawn suppresses the status text below and shows the marker hint in
				// the corner.
				markerShown = constants[17];
			}
			// Each pending rectangle is drawn at its centre: the sum of its edges halved by
			// constants[5], then scaled by constants[9].
			for (int idx = constants[0]; idx < TileMap.pendingList.size(); idx = (byte) (idx + constants[17])) {
				Rect rect = (Rect) TileMap.pendingList
						.elementAt(idx);
				int x = (rect.left + rect.right) / constants[5]
						/ constants[9];
				int y = (rect.top + rect.bottom) / constants[5]
						/ constants[9];
				if (MainCanvas.frameCount % constants[13] < constants[19]) {
					g.setColor(constants[0]);
					g.fillRect(this.tileOffsetX + x - constants[5], this.tileOffsetY
							+ y - constants[5], constants[21], constants[21]);
					g.setColor(constants[20]);
					g.fillRect(this.tileOffsetX + x - constants[17], this.tileOffsetY
							+ y - constants[17], constants[18], constants[18]);
				}
			}
			// The player unit's outer square is always drawn; its inner square shows only while
			// frameCount modulo constants[13] exceeds constants[21], so it blinks on the opposite
			// part of the cycle from the items.
			int unitX = Unit.getInstance().posX / constants[9];
			int unitY = Unit.getInstance().posY / constants[9];
			g.setColor(constants[20]);
			g.fillRect(this.tileOffsetX + unitX - constants[5], this.tileOffsetY + unitY
					- constants[5], constants[21], constants[21]);
			if (MainCanvas.frameCount % constants[13] > constants[21]) {
				g.setColor(constants[23]);
				g.fillRect(this.tileOffsetX + unitX - constants[17], this.tileOffsetY + unitY
						- constants[17], constants[18], constants[18]);
			}
			// Cursor image, drawn constants[5] left of the cursor x.
			g.drawImage(shadowImage, playerX - constants[5], playerY, constants[0]);
			super.render(g);
			// Status text at the screen bottom appears only when no creature was drawn.
			if (markerShown == 0)
				BitmapFont.fontCondensed.drawText(g, TileMap.statusText,
						constants[13],
						MainCanvas.screenHeight
								- constants[24], constants[0]);
		} else {
			// World view: the background anchor depends on which screen dimensions exceed the
			// image, using anchors from StateTables; a screen smaller on both axes draws it at the
			// top-left.
			if ((MainCanvas.screenWidth > bgWidth)
					&& (MainCanvas.screenHeight > bgHeight))
				g.drawImage(backgroundImage,
						MainCanvas.halfWidth, MainCanvas.halfHeight, StateTables.stateF);
			else if (MainCanvas.screenWidth > bgWidth)
				g.drawImage(backgroundImage,
						MainCanvas.halfWidth, constants[0],
						StateTables.tableRows);
			else if (MainCanvas.screenHeight > bgHeight)
				g.drawImage(backgroundImage, constants[0],
						MainCanvas.halfHeight, StateTables.stateG);
			else {
				g.drawImage(backgroundImage, constants[0], constants[0],
						constants[0]);
			}
			// Everything tied to the current node needs TileMap.currentNode to be a valid label
			// index.
			if ((TileMap.currentNode < TileMap.labels.length)
					&& (TileMap.currentNode >= 0)) {
				// Label anchor picked from nodeX against constants[25] and constants[26], giving
				// one of three anchors; the same rule is repeated for the hovered and selected
				// nodes.
				int anchor = constants[0];
				// A node whose x and y both equal constants[17] gets no marker here.
				if ((nodeX[TileMap.currentNode] != constants[17])
						|| (nodeY[TileMap.currentNode] != constants[17])) {
					anchor = nodeX[TileMap.currentNode] < constants[25] ? constants[0]
							: nodeX[TileMap.currentNode] > constants[26] ? constants[17]
									: constants[5];
					MainCanvas.paintNodeMarker(
							nodeX[TileMap.currentNode] + originX,
							nodeY[TileMap.currentNode] + originY, g,
							constants[0] != 0);
				}
				// labelY holds the y of the label already drawn, relative to the origin, so the
				// selected label can avoid it; it stays constants[0] when neither label is drawn.
				int labelY = constants[0];
				// A hovered node takes precedence over the current node's label; its label sits
				// constants[6] above it and the marker image is drawn on it.
				if (currentNode >= 0) {
					int hoverAnchor = nodeX[currentNode] < constants[25] ? constants[0]
							: nodeX[currentNode] > constants[26] ? constants[17]
									: constants[5];
					BitmapFont.fontCondensed.drawOutlinedText(g, TileMap.labels[currentNode],
							nodeX[currentNode] + originX,
							nodeY[currentNode] + originY - constants[6], hoverAnchor, BitmapFont.fontShadow);
					g.drawImage(markerImage, nodeX[currentNode] + originX,
							nodeY[currentNode] + originY, constants[18]);
					markerShown = constants[17];
					labelY = nodeY[currentNode] - constants[6];
				} else if ((nodeX[TileMap.currentNode] != constants[17])
						|| (nodeY[TileMap.currentNode] != constants[17])) {

					labelY = nodeY[TileMap.currentNode] - constants[6];
					BitmapFont.fontOutline.drawOutlinedText(g,
							TileMap.labels[TileMap.currentNode],
							nodeX[TileMap.currentNode] + originX,
							nodeY[TileMap.currentNode] + originY - constants[6], anchor, BitmapFont.fontShadow);
				}
				// Marks each queued slot's node; ranks outside 0..nodeX.length-1 are skipped
				// rather than indexing past the arrays.
				for (int slotIdx = constants[0]; slotIdx < Unit
						.getInstance().queueC.size(); slotIdx++) {
					SlotSpec slot = (SlotSpec) Unit
							.getInstance().queueC.elementAt(slotIdx);
					if ((slot.rank < 0) || (slot.rank >= nodeX.length))
						continue;
					g.drawImage(markerImage, nodeX[slot.rank] + originX,
							nodeY[slot.rank] + originY, constants[18]);
				}
				// The selected label is drawn only when it names a node other than the one already
				// labelled: the current node when nothing is hovered, otherwise the hovered node.
				if ((selectedIndex >= 0)
						&& (((currentNode < 0) && (TileMap.currentNode != selectedIndex)) || ((currentNode >= 0) && (selectedIndex != currentNode)))) {
					anchor = nodeX[selectedIndex] < constants[25] ? constants[0]
							: nodeX[selectedIndex] > constants[26] ? constants[17]
									: constants[5];
					int selectedX = nodeX[selectedIndex];
					int selectedY = nodeY[selectedIndex] - constants[6];
					// keep the selected label from overlapping the current one
					if ((selectedY > labelY) && (selectedY - labelY < constants[27]))
						selectedY += 40;
					if ((selectedY < labelY) && (labelY - selectedY < constants[6]))
						selectedY -= 5;
					BitmapFont.fontOutline.drawOutlinedText(g,
							TileMap.labels[selectedIndex], selectedX + originX,
							selectedY + originY, anchor, BitmapFont.fontShadow);
				}
			}
			g.drawImage(shadowImage, playerX - constants[5], playerY, constants[0]);
			// Undoes both translations so the menu and overlays below draw in screen coordinates.
			g.translate(-g.getOffsetX(), -g.getOffsetY());
			super.render(g);
		}
		// Shows labelPrefix followed by the selected node number, placed lower when the marker
		// hint takes the top row; selection 0 gets no text.
		if (selectedIndex > 0) {
			int labelTop = markerShown != 0 ? constants[28] : constants[21];
			BitmapFont.fontOutline.drawOutlinedText(g, labelPrefix + selectedIndex,
					constants[21], labelTop, constants[0], BitmapFont.fontShadow);
		}
		// Corner hint: the marker image with its explanation text beside it.
		if (markerShown != 0) {
			g.drawImage(markerImage, constants[13], constants[13],
					constants[18]);
			BitmapFont.fontCondensed.drawText(g, Texts.markerHintText,
					constants[6], constants[21], constants[0]);
		}
	}

	/**
	 * Rebuilds the table from encodedData, packing every four characters into one int with the
	 * first character in the highest byte; for example entry 2 reads characters 8 to 11, and any
	 * characters past the last full group of four are ignored.
	 */
	private static void initConstants() {
		if (guardCounter != guardCounter) {
		}
		String data = encodedData;
		int len = data.length() / 4;
		constants = new int[len];
		for (int i = 0; i < len; i++) {
			constants[i] = (data.charAt(i * 4) << 24
					| data.charAt(i * 4 + 1) << 16
					| data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3));
		}
	}

	/**
	 * Decodes a byte array whose last two bytes are a checksum: each byte is mixed with a
	 * position-dependent value and two key bytes, then the result is checked before being turned
	 * into UTF-8 text.
	 */
	private static String decodeString(byte[] enc) {
		if (guardCounter != guardCounter) {
		}
		// The final two bytes are not text, so a two-byte input decodes to no text and anything
		// shorter fails when the array is created.
		int len = enc.length - 2;
		byte[] out = new byte[len];
		byte[] keyTable = { };
		for (int i = 0; i < len; i++) {
			// Since & binds tighter than ^, this XORs the byte with (i*13)&0xFF and one key byte
			// at index (i*7+3)&0xF; for i = 2 that is 26 and key index 1.
			int x = (enc[i] & 0xFF) ^ (i * 13 & 0xFF)
					^ keyTable[(i * 7 + 3 & 0xF)] & 0xFF;
			// The second key byte, at index i&0xF, is subtracted and the result masked back to
			// 0..255, so i = 2 uses key index 2.
			out[i] = ((byte) (x - (keyTable[(i & 0xF)] & 0xFF) & 0xFF));
		}
		// the last two bytes hold a checksum of the decoded text
		int sum = 0;
		for (int i = 0; i < len; i++) {
			// The + happens before the mask, so each step is (sum*31 + byte) & 0xFFFF; bytes 10
			// then 20 give 10, then 330.
			sum = sum * 31 + (out[i] & 0xFF) & 0xFFFF;
		}
		// The stored checksum is big-endian: bytes 0x01 and 0x4A give 0x014A, which is 330 and
		// would match the example above.
		int expected = (enc[len] & 0xFF) << 8 | enc[(len + 1)] & 0xFF;
		if (sum != expected)
			return "";
		// The charset name is given as a string, so an unsupported encoding throws and the method
		// falls back to "".
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception ex) {
		}
		return "";
	}

	@Override
	public final void releaseFocus() {
		if (guardCounter != guardCounter) {
		}
		super.releaseFocus();
		// Nulling backgroundImage makes the next activate reload all three map images.
		backgroundImage = null;
		markerImage = null;
		// Collection runs before restoring the stage so the dropped images can be reclaimed first.
		System.gc();
		TileMap.restoreStage();
		TileSheet2.loadImages();
		// Same font list and order that activate unloads.
		BitmapFont.fontDialog.loadImage();
		BitmapFont.fontSmall.loadImage();
		BitmapFont.fontRegular.loadImage();
		BitmapFont.fontMedium.loadImage();
		BitmapFont.fontMedium.loadImage();
		BitmapFont.fontHud.loadImage();
		BitmapFont.fontItalic.loadImage();
		BitmapFont.fontTitle.loadImage();
		BitmapFont.fontMono.loadImage();
		BitmapFont.fontCaption.loadImage();
		BitmapFont.fontTooltip.loadImage();
		BitmapFont.fontBold.loadImage();
		BitmapFont.fontLarge.loadImage();
		BitmapFont.fontHeading.loadImage();
		BitmapFont.fontSmall.loadImage();
	}

	/**
	 * Returns the shared screen, creating it on the first call.
	 */
	public static MapScreen getInstance() {
		if (guardCounter != guardCounter) {
		}
		if (instance == null)
			instance = new MapScreen();
		return instance;
	}

	/**
	 * Decodes the strings this screen needs, ending with encodedData, which initConstants turns
	 * into the constants table.
	 */
	private static void initStatics() {
		if (guardCounter != guardCounter) {
		}
		byte[] data = { };
		// Every string goes through decodeString, so each one falls back to "" if its checksum
		// does not match.
		defaultLabel = decodeString(data);
		byte[] encoded = new byte[9];
		encoded[0] = (byte) -35;
		encoded[1] = (byte) 64;
		encoded[2] = (byte) -113;
		encoded[3] = (byte) 53;
		encoded[4] = (byte) -29;
		encoded[5] = (byte) -79;
		encoded[6] = (byte) -108;
		encoded[7] = (byte) 48;
		data = encoded;
		backgroundImageName = decodeString(data);
		data = new byte[0];
		markerImageName = decodeString(data);
		data = new byte[0];
		auxImageName = decodeString(data);
		data = new byte[0];
		labelPrefix = decodeString(data);
		encoded = new byte[1141];
		encoded[0] = 46;
		encoded[1] = -71;
		encoded[2] = 48;
		encoded[3] = 3;
		encoded[4] = 115;
		encoded[5] = 35;
		encoded[6] = 56;
		encoded[7] = -77;
		encoded[8] = 15;
		encoded[9] = 41;
		encoded[10] = 64;
		encoded[11] = -105;
		encoded[12] = -85;
		encoded[13] = 98;
		encoded[14] = -59;
		encoded[15] = -53;
		encoded[16] = 4;
		encoded[17] = 47;
		encoded[18] = -76;
		encoded[19] = -112;
		encoded[20] = 12;
		encoded[21] = -74;
		encoded[22] = 44;
		encoded[23] = -61;
		encoded[24] = 104;
		encoded[25] = -44;
		encoded[26] = -47;
		encoded[27] = 74;
		encoded[28] = -106;
		encoded[29] = 27;
		encoded[30] = -9;
		encoded[31] = -101;
		encoded[32] = -114;
		encoded[33] = 25;
		encoded[34] = -124;
		encoded[35] = -29;
		encoded[36] = -109;
		encoded[37] = -125;
		encoded[38] = 117;
		encoded[39] = 78;
		encoded[40] = 23;
		encoded[41] = 73;
		encoded[42] = 6;
		encoded[43] = 58;
		encoded[44] = -58;
		encoded[45] = 43;
		encoded[46] = 41;
		encoded[47] = 107;
		encoded[48] = 94;
		encoded[49] = -50;
		encoded[50] = 116;
		encoded[51] = -77;
		encoded[52] = -29;
		encoded[53] = -44;
		encoded[54] = 7;
		encoded[55] = 126;
		encoded[56] = -57;
		encoded[57] = -70;
		encoded[58] = -22;
		encoded[59] = -22;
		encoded[60] = -10;
		encoded[61] = 123;
		encoded[62] = 95;
		encoded[63] = 59;
		encoded[64] = 40;
		encoded[65] = 87;
		encoded[66] = 50;
		encoded[67] = -7;
		encoded[68] = 113;
		encoded[69] = 77;
		encoded[70] = -3;
		encoded[71] = 115;
		encoded[72] = -8;
		encoded[73] = -23;
		encoded[75] = -38;
		encoded[76] = -21;
		encoded[77] = 72;
		encoded[78] = -58;
		encoded[79] = -54;
		encoded[80] = 62;
		encoded[81] = -87;
		encoded[83] = 19;
		encoded[84] = 2;
		encoded[85] = 51;
		encoded[86] = 45;
		encoded[87] = -34;
		encoded[88] = 100;
		encoded[89] = -39;
		encoded[90] = 80;
		encoded[91] = -118;
		encoded[92] = 94;
		encoded[93] = -37;
		encoded[94] = -10;
		encoded[95] = 26;
		encoded[96] = -119;
		encoded[97] = 24;
		encoded[98] = -107;
		encoded[99] = 100;
		encoded[100] = 83;
		encoded[101] = 67;
		encoded[102] = 93;
		encoded[103] = -111;
		encoded[104] = 87;
		encoded[105] = 9;
		encoded[106] = -19;
		encoded[107] = 59;
		encoded[108] = -122;
		encoded[109] = -21;
		encoded[110] = -27;
		encoded[111] = -85;
		encoded[112] = -39;
		encoded[113] = 72;
		encoded[114] = -32;
		encoded[115] = -13;
		encoded[116] = -93;
		encoded[117] = -92;
		encoded[118] = -115;
		encoded[119] = -66;
		encoded[120] = 7;
		encoded[121] = -43;
		encoded[122] = -16;
		encoded[123] = 42;
		encoded[124] = -74;
		encoded[125] = -4;
		encoded[126] = -99;
		encoded[127] = 123;
		encoded[128] = -82;
		encoded[129] = 57;
		encoded[130] = 94;
		encoded[131] = -125;
		encoded[132] = -13;
		encoded[133] = -93;
		encoded[134] = 79;
		encoded[135] = 110;
		encoded[136] = -9;
		encoded[137] = -64;
		encoded[138] = 48;
		encoded[139] = 26;
		encoded[140] = -26;
		encoded[141] = 75;
		encoded[142] = 65;
		encoded[143] = 75;
		encoded[144] = 126;
		encoded[145] = -23;
		encoded[146] = 81;
		encoded[147] = 83;
		encoded[148] = -61;
		encoded[149] = -13;
		encoded[150] = -21;
		encoded[151] = 30;
		encoded[152] = -89;
		encoded[153] = -102;
		encoded[154] = -48;
		encoded[155] = -54;
		encoded[156] = 22;
		encoded[157] = -101;
		encoded[158] = 55;
		encoded[159] = -69;
		encoded[160] = 14;
		encoded[161] = -103;
		encoded[162] = 16;
		encoded[163] = 64;
		encoded[164] = 19;
		encoded[165] = 3;
		encoded[166] = 29;
		encoded[167] = 102;
		encoded[168] = -105;
		encoded[169] = -55;
		encoded[170] = 96;
		encoded[171] = 72;
		encoded[172] = 70;
		encoded[173] = -85;
		encoded[174] = -91;
		encoded[175] = 22;
		encoded[176] = 95;
		encoded[177] = 73;
		encoded[178] = 32;
		encoded[179] = 51;
		encoded[180] = 33;
		encoded[181] = -17;
		encoded[182] = 77;
		encoded[183] = -2;
		encoded[184] = 71;
		encoded[185] = -5;
		encoded[186] = -60;
		encoded[187] = 106;
		encoded[188] = 118;
		encoded[189] = -5;
		encoded[190] = -105;
		encoded[191] = 105;
		encoded[192] = -18;
		encoded[193] = 121;
		encoded[194] = -16;
		encoded[195] = -128;
		encoded[196] = 55;
		encoded[197] = 99;
		encoded[198] = 125;
		encoded[199] = -82;
		encoded[200] = 116;
		encoded[201] = -28;
		encoded[202] = -128;
		encoded[203] = 90;
		encoded[204] = -90;
		encoded[205] = 118;
		encoded[206] = 5;
		encoded[207] = -117;
		encoded[208] = -66;
		encoded[209] = 32;
		encoded[210] = -128;
		encoded[211] = -109;
		encoded[212] = -125;
		encoded[213] = 117;
		encoded[214] = -39;
		encoded[215] = 94;
		encoded[216] = -25;
		encoded[217] = 89;
		encoded[218] = 39;
		encoded[219] = 10;
		encoded[220] = -42;
		encoded[221] = 91;
		encoded[222] = 119;
		encoded[223] = -120;
		encoded[224] = 78;
		encoded[225] = -39;
		encoded[226] = 80;
		encoded[227] = -32;
		encoded[228] = 84;
		encoded[229] = -61;
		encoded[230] = -35;
		encoded[231] = 14;
		encoded[232] = -52;
		encoded[233] = -119;
		encoded[234] = 32;
		encoded[235] = -6;
		encoded[236] = -53;
		encoded[237] = -28;
		encoded[238] = 101;
		encoded[239] = 43;
		encoded[240] = 30;
		encoded[241] = -52;
		encoded[242] = 14;
		encoded[243] = 115;
		encoded[244] = 35;
		encoded[245] = 19;
		encoded[246] = 2;
		encoded[247] = 62;
		encoded[248] = -121;
		encoded[249] = -6;
		encoded[250] = 120;
		encoded[251] = -86;
		encoded[252] = 54;
		encoded[253] = -70;
		encoded[254] = -114;
		encoded[255] = -5;
		encoded[256] = 46;
		encoded[257] = -66;
		encoded[258] = 39;
		encoded[259] = 3;
		encoded[260] = 115;
		encoded[261] = 35;
		encoded[262] = -51;
		encoded[263] = -18;
		encoded[264] = 119;
		encoded[265] = 42;
		encoded[266] = -106;
		encoded[267] = -102;
		encoded[268] = 102;
		encoded[269] = -54;
		encoded[270] = 54;
		encoded[271] = -53;
		encoded[272] = -2;
		encoded[273] = 110;
		encoded[274] = 9;
		encoded[275] = -45;
		encoded[276] = 67;
		encoded[277] = 115;
		encoded[278] = -104;
		encoded[279] = -98;
		encoded[280] = 39;
		encoded[281] = 26;
		encoded[282] = 85;
		encoded[283] = 74;
		encoded[284] = -106;
		encoded[285] = 27;
		encoded[286] = 65;
		encoded[287] = -101;
		encoded[288] = -114;
		encoded[289] = 25;
		encoded[290] = -121;
		encoded[291] = -29;
		encoded[292] = -109;
		encoded[293] = -125;
		encoded[294] = 39;
		encoded[295] = 78;
		encoded[296] = 23;
		encoded[297] = 73;
		encoded[298] = 26;
		encoded[299] = 58;
		encoded[300] = -58;
		encoded[301] = 43;
		encoded[302] = -34;
		encoded[303] = 107;
		encoded[304] = 94;
		encoded[305] = -55;
		encoded[306] = 73;
		encoded[307] = -77;
		encoded[308] = -29;
		encoded[309] = -45;
		encoded[310] = 44;
		encoded[311] = 126;
		encoded[312] = -57;
		encoded[313] = -71;
		encoded[314] = -56;
		encoded[315] = -22;
		encoded[316] = -10;
		encoded[317] = 123;
		encoded[318] = 22;
		encoded[319] = -1;
		encoded[320] = 110;
		encoded[321] = -7;
		encoded[322] = 112;
		encoded[323] = 106;
		encoded[324] = 51;
		encoded[325] = -29;
		encoded[326] = -3;
		encoded[327] = -25;
		encoded[328] = -73;
		encoded[329] = -23;
		encoded[331] = 101;
		encoded[332] = 38;
		encoded[333] = -117;
		encoded[334] = -123;
		encoded[335] = 46;
		encoded[336] = 62;
		encoded[337] = -87;
		encoded[339] = -28;
		encoded[340] = 3;
		encoded[341] = 51;
		encoded[342] = 45;
		encoded[343] = 58;
		encoded[344] = 103;
		encoded[345] = -39;
		encoded[346] = 80;
		encoded[347] = 105;
		encoded[348] = 86;
		encoded[349] = -37;
		encoded[350] = -75;
		encoded[351] = 37;
		encoded[352] = -79;
		encoded[353] = 89;
		encoded[354] = -48;
		encoded[355] = 35;
		encoded[356] = 16;
		encoded[357] = -2;
		encoded[358] = 93;
		encoded[359] = -114;
		encoded[360] = 87;
		encoded[361] = -60;
		encoded[362] = -29;
		encoded[363] = 122;
		encoded[364] = -122;
		encoded[365] = -21;
		encoded[366] = 5;
		encoded[367] = -85;
		encoded[368] = -98;
		encoded[369] = 14;
		encoded[370] = -10;
		encoded[371] = -13;
		encoded[372] = -93;
		encoded[373] = -109;
		encoded[374] = 110;
		encoded[375] = -66;
		encoded[376] = 7;
		encoded[377] = 122;
		encoded[378] = 32;
		encoded[379] = 42;
		encoded[380] = -74;
		encoded[381] = 59;
		encoded[382] = -9;
		encoded[383] = 123;
		encoded[384] = -82;
		encoded[385] = 57;
		encoded[386] = 84;
		encoded[387] = -125;
		encoded[388] = -13;
		encoded[389] = -92;
		encoded[390] = 65;
		encoded[391] = 110;
		encoded[392] = -9;
		encoded[393] = -87;
		encoded[394] = 43;
		encoded[395] = 26;
		encoded[396] = -26;
		encoded[397] = 74;
		encoded[398] = -80;
		encoded[399] = 75;
		encoded[400] = 126;
		encoded[401] = -23;
		encoded[402] = -90;
		encoded[403] = 83;
		encoded[404] = -61;
		encoded[405] = -12;
		encoded[406] = 11;
		encoded[407] = 30;
		encoded[408] = -89;
		encoded[409] = -103;
		encoded[410] = -7;
		encoded[411] = -54;
		encoded[412] = 22;
		encoded[413] = -101;
		encoded[414] = -117;
		encoded[415] = 27;
		encoded[416] = 14;
		encoded[417] = -103;
		encoded[418] = -68;
		encoded[419] = 99;
		encoded[420] = 19;
		encoded[421] = 3;
		encoded[422] = -10;
		encoded[423] = -50;
		encoded[424] = -105;
		encoded[425] = -55;
		encoded[426] = -5;
		encoded[427] = -70;
		encoded[428] = 70;
		encoded[429] = -85;
		encoded[430] = 79;
		encoded[431] = -21;
		encoded[432] = -34;
		encoded[433] = 73;
		encoded[434] = -123;
		encoded[435] = 51;
		encoded[436] = 99;
		encoded[437] = 83;
		encoded[438] = -96;
		encoded[439] = -2;
		encoded[440] = 71;
		encoded[441] = 57;
		encoded[442] = -2;
		encoded[443] = -32;
		encoded[444] = 118;
		encoded[445] = -5;
		encoded[446] = -43;
		encoded[447] = -17;
		encoded[448] = -18;
		encoded[449] = 121;
		encoded[450] = -16;
		encoded[451] = -127;
		encoded[452] = 25;
		encoded[453] = 99;
		encoded[454] = 125;
		encoded[455] = -82;
		encoded[456] = -54;
		encoded[457] = 105;
		encoded[458] = -128;
		encoded[459] = 90;
		encoded[460] = 104;
		encoded[461] = -72;
		encoded[462] = 5;
		encoded[463] = -117;
		encoded[464] = -66;
		encoded[465] = 27;
		encoded[466] = -128;
		encoded[467] = -109;
		encoded[468] = -125;
		encoded[469] = -30;
		encoded[470] = -83;
		encoded[471] = 94;
		encoded[472] = -25;
		encoded[473] = 5;
		encoded[474] = -48;
		encoded[475] = 10;
		encoded[476] = -42;
		encoded[477] = 107;
		encoded[478] = 53;
		encoded[479] = 91;
		encoded[480] = 78;
		encoded[481] = -18;
		encoded[482] = 80;
		encoded[483] = -93;
		encoded[484] = -45;
		encoded[485] = -79;
		encoded[486] = -35;
		encoded[487] = 14;
		encoded[488] = -41;
		encoded[489] = -37;
		encoded[490] = 32;
		encoded[491] = -6;
		encoded[492] = 6;
		encoded[493] = 92;
		encoded[494] = 101;
		encoded[495] = 43;
		encoded[496] = 30;
		encoded[497] = 95;
		encoded[498] = 96;
		encoded[499] = 115;
		encoded[500] = 35;
		encoded[501] = -123;
		encoded[502] = 13;
		encoded[503] = 62;
		encoded[504] = -121;
		encoded[505] = -90;
		encoded[506] = 112;
		encoded[507] = -86;
		encoded[508] = 54;
		encoded[509] = 125;
		encoded[510] = -26;
		encoded[511] = -5;
		encoded[512] = 46;
		encoded[513] = -71;
		encoded[514] = -58;
		encoded[515] = 3;
		encoded[516] = 115;
		encoded[517] = 35;
		encoded[518] = 127;
		encoded[519] = -120;
		encoded[520] = 119;
		encoded[521] = 41;
		encoded[522] = 64;
		encoded[523] = -44;
		encoded[524] = -44;
		encoded[525] = -53;
		encoded[526] = -59;
		encoded[527] = -53;
		encoded[528] = 6;
		encoded[529] = 105;
		encoded[530] = -64;
		encoded[531] = -45;
		encoded[532] = -118;
		encoded[533] = 115;
		encoded[534] = 109;
		encoded[535] = -98;
		encoded[536] = 100;
		encoded[537] = -32;
		encoded[538] = -112;
		encoded[539] = 74;
		encoded[540] = -106;
		encoded[541] = 37;
		encoded[542] = -11;
		encoded[543] = -101;
		encoded[544] = -113;
		encoded[545] = 60;
		encoded[546] = -112;
		encoded[547] = -29;
		encoded[548] = -109;
		encoded[549] = 70;
		encoded[550] = -49;
		encoded[551] = 78;
		encoded[552] = 23;
		encoded[553] = 73;
		encoded[554] = 36;
		encoded[555] = 58;
		encoded[556] = -58;
		encoded[557] = 43;
		encoded[558] = 103;
		encoded[559] = -58;
		encoded[560] = 94;
		encoded[561] = -55;
		encoded[562] = -96;
		encoded[563] = 118;
		encoded[564] = -29;
		encoded[565] = -45;
		encoded[566] = -50;
		encoded[567] = -119;
		encoded[568] = -57;
		encoded[569] = -71;
		encoded[570] = 48;
		encoded[571] = 35;
		encoded[572] = -10;
		encoded[573] = 123;
		encoded[574] = 85;
		encoded[575] = 122;
		encoded[576] = 110;
		encoded[577] = -7;
		encoded[578] = 112;
		encoded[579] = -125;
		encoded[580] = 51;
		encoded[581] = -29;
		encoded[582] = -3;
		encoded[583] = -19;
		encoded[584] = -73;
		encoded[585] = -23;
		encoded[587] = 88;
		encoded[588] = 38;
		encoded[589] = -117;
		encoded[590] = -123;
		encoded[591] = 117;
		encoded[592] = 62;
		encoded[593] = -87;
		encoded[594] = 3;
		encoded[595] = 34;
		encoded[596] = 3;
		encoded[597] = 51;
		encoded[598] = 45;
		encoded[599] = 3;
		encoded[600] = 103;
		encoded[601] = -39;
		encoded[602] = 95;
		encoded[603] = 104;
		encoded[604] = 86;
		encoded[605] = -37;
		encoded[606] = -75;
		encoded[607] = -89;
		encoded[608] = -50;
		encoded[609] = 89;
		encoded[610] = -48;
		encoded[611] = -2;
		encoded[612] = 83;
		encoded[613] = 67;
		encoded[614] = 93;
		encoded[615] = 80;
		encoded[616] = 87;
		encoded[617] = 9;
		encoded[618] = -96;
		encoded[619] = -78;
		encoded[620] = -122;
		encoded[621] = -21;
		encoded[622] = -27;
		encoded[623] = -36;
		encoded[624] = -98;
		encoded[625] = 9;
		encoded[626] = -32;
		encoded[627] = 41;
		encoded[628] = -93;
		encoded[629] = -109;
		encoded[630] = -115;
		encoded[631] = 107;
		encoded[632] = 7;
		encoded[633] = 121;
		encoded[634] = -16;
		encoded[635] = -98;
		encoded[636] = -74;
		encoded[637] = 59;
		encoded[638] = 21;
		encoded[639] = 8;
		encoded[640] = -82;
		encoded[641] = 57;
		encoded[642] = -80;
		encoded[643] = 84;
		encoded[644] = -13;
		encoded[645] = -93;
		encoded[646] = -67;
		encoded[647] = -66;
		encoded[648] = -9;
		encoded[649] = -87;
		encoded[650] = -64;
		encoded[651] = -89;
		encoded[652] = -26;
		encoded[653] = 75;
		encoded[654] = 69;
		encoded[655] = 39;
		encoded[656] = 126;
		encoded[657] = -23;
		encoded[658] = 64;
		encoded[659] = -66;
		encoded[660] = -61;
		encoded[661] = -13;
		encoded[662] = -19;
		encoded[663] = -80;
		encoded[664] = -89;
		encoded[665] = -103;
		encoded[666] = 16;
		encoded[667] = 115;
		encoded[668] = 22;
		encoded[669] = -101;
		encoded[670] = 117;
		encoded[671] = 124;
		encoded[672] = 14;
		encoded[673] = -103;
		encoded[674] = 16;
		encoded[675] = -120;
		encoded[676] = 19;
		encoded[677] = 3;
		encoded[678] = 29;
		encoded[679] = 105;
		encoded[680] = -105;
		encoded[681] = -55;
		encoded[682] = 96;
		encoded[683] = 24;
		encoded[684] = 70;
		encoded[685] = -85;
		encoded[686] = -91;
		encoded[687] = -118;
		encoded[688] = -34;
		encoded[689] = 73;
		encoded[690] = 32;
		encoded[691] = -45;
		encoded[692] = 99;
		encoded[693] = 83;
		encoded[694] = 77;
		encoded[695] = 93;
		encoded[696] = 71;
		encoded[697] = 57;
		encoded[698] = -80;
		encoded[699] = -60;
		encoded[700] = 118;
		encoded[701] = -5;
		encoded[702] = -43;
		encoded[703] = 32;
		encoded[704] = -18;
		encoded[705] = 121;
		encoded[706] = -16;
		encoded[707] = 61;
		encoded[708] = -77;
		encoded[709] = 99;
		encoded[710] = 125;
		encoded[711] = 23;
		encoded[712] = 55;
		encoded[713] = 105;
		encoded[714] = -128;
		encoded[715] = -14;
		encoded[716] = -90;
		encoded[717] = 11;
		encoded[718] = 5;
		encoded[719] = 28;
		encoded[720] = -66;
		encoded[721] = 41;
		encoded[722] = -128;
		encoded[723] = 105;
		encoded[724] = -125;
		encoded[725] = -77;
		encoded[726] = -83;
		encoded[727] = -21;
		encoded[728] = -25;
		encoded[729] = 89;
		encoded[730] = -48;
		encoded[731] = -98;
		encoded[732] = -42;
		encoded[733] = 91;
		encoded[734] = 53;
		encoded[735] = -56;
		encoded[736] = 78;
		encoded[737] = -39;
		encoded[738] = 80;
		encoded[739] = 85;
		encoded[740] = -45;
		encoded[741] = -61;
		encoded[742] = -35;
		encoded[743] = -66;
		encoded[744] = -41;
		encoded[745] = -119;
		encoded[746] = 32;
		encoded[747] = 101;
		encoded[748] = 6;
		encoded[749] = 107;
		encoded[750] = 101;
		encoded[751] = -90;
		encoded[752] = 30;
		encoded[753] = -119;
		encoded[754] = 96;
		encoded[755] = -3;
		encoded[756] = 35;
		encoded[757] = 19;
		encoded[758] = 13;
		encoded[759] = -73;
		encoded[760] = -121;
		encoded[761] = -7;
		encoded[762] = 112;
		encoded[763] = 50;
		encoded[764] = 54;
		encoded[765] = -69;
		encoded[766] = -107;
		encoded[767] = 124;
		encoded[768] = 46;
		encoded[769] = -71;
		encoded[770] = 48;
		encoded[771] = -119;
		encoded[772] = 115;
		encoded[773] = 35;
		encoded[774] = 61;
		encoded[775] = 107;
		encoded[776] = 119;
		encoded[777] = 41;
		encoded[778] = 64;
		encoded[779] = 30;
		encoded[780] = 102;
		encoded[781] = -53;
		encoded[782] = -59;
		encoded[783] = 74;
		encoded[784] = -2;
		encoded[785] = 105;
		encoded[786] = -64;
		encoded[787] = -111;
		encoded[788] = -61;
		encoded[789] = 115;
		encoded[790] = 109;
		encoded[791] = -98;
		encoded[792] = 101;
		encoded[793] = -102;
		encoded[794] = -112;
		encoded[795] = 74;
		encoded[796] = -106;
		encoded[797] = -35;
		encoded[798] = 119;
		encoded[799] = -101;
		encoded[800] = -114;
		encoded[801] = 25;
		encoded[802] = -46;
		encoded[803] = 96;
		encoded[804] = -109;
		encoded[805] = -125;
		encoded[806] = -99;
		encoded[807] = 12;
		encoded[808] = -109;
		encoded[809] = 73;
		encoded[810] = -32;
		encoded[811] = 58;
		encoded[812] = 8;
		encoded[813] = -82;
		encoded[814] = 37;
		encoded[815] = 107;
		encoded[816] = 94;
		encoded[817] = -113;
		encoded[818] = 57;
		encoded[819] = -77;
		encoded[820] = -29;
		encoded[821] = -45;
		encoded[822] = -113;
		encoded[823] = -26;
		encoded[824] = -57;
		encoded[825] = -71;
		encoded[826] = 48;
		encoded[827] = -92;
		encoded[828] = 65;
		encoded[829] = 123;
		encoded[830] = 85;
		encoded[831] = 59;
		encoded[832] = 40;
		encoded[833] = 119;
		encoded[834] = 112;
		encoded[835] = 67;
		encoded[836] = 51;
		encoded[837] = 37;
		encoded[838] = 112;
		encoded[839] = 46;
		encoded[840] = -73;
		encoded[841] = -23;
		encoded[842] = 78;
		encoded[843] = -87;
		encoded[844] = 38;
		encoded[845] = -117;
		encoded[846] = -123;
		encoded[847] = -11;
		encoded[848] = -83;
		encoded[849] = -87;
		encoded[851] = 19;
		encoded[852] = 65;
		encoded[853] = -125;
		encoded[854] = 45;
		encoded[855] = -34;
		encoded[856] = 103;
		encoded[857] = 27;
		encoded[858] = 47;
		encoded[859] = -118;
		encoded[860] = 86;
		encoded[861] = -37;
		encoded[862] = -9;
		encoded[863] = 117;
		encoded[864] = -50;
		encoded[865] = 89;
		encoded[866] = -48;
		encoded[867] = 97;
		encoded[868] = -26;
		encoded[869] = 67;
		encoded[870] = 93;
		encoded[871] = -114;
		encoded[872] = 21;
		encoded[873] = -9;
		encoded[874] = -96;
		encoded[875] = 122;
		encoded[876] = -122;
		encoded[877] = 45;
		encoded[878] = 114;
		encoded[879] = -85;
		encoded[880] = -98;
		encoded[881] = 9;
		encoded[882] = -94;
		encoded[883] = 91;
		encoded[884] = -93;
		encoded[885] = -109;
		encoded[886] = -115;
		encoded[887] = -4;
		encoded[888] = 110;
		encoded[889] = 121;
		encoded[890] = -16;
		encoded[891] = 42;
		encoded[892] = 120;
		encoded[893] = -92;
		encoded[894] = 21;
		encoded[895] = 123;
		encoded[896] = -82;
		encoded[897] = 127;
		encoded[898] = -33;
		encoded[899] = -125;
		encoded[900] = -13;
		encoded[901] = -93;
		encoded[902] = -1;
		encoded[903] = 15;
		encoded[904] = -9;
		encoded[905] = -87;
		encoded[906] = -64;
		encoded[907] = 84;
		encoded[908] = 73;
		encoded[909] = 75;
		encoded[910] = 69;
		encoded[911] = 75;
		encoded[912] = 56;
		encoded[913] = 79;
		encoded[914] = 64;
		encoded[915] = 83;
		encoded[916] = -61;
		encoded[917] = 53;
		encoded[918] = -120;
		encoded[919] = 30;
		encoded[920] = -89;
		encoded[921] = -103;
		encoded[922] = 94;
		encoded[923] = -90;
		encoded[924] = 22;
		encoded[925] = -101;
		encoded[926] = 117;
		encoded[927] = -27;
		encoded[928] = 107;
		encoded[929] = -103;
		encoded[930] = 16;
		encoded[931] = 99;
		encoded[932] = 81;
		encoded[933] = -87;
		encoded[934] = 29;
		encoded[935] = -50;
		encoded[936] = -105;
		encoded[937] = 11;
		encoded[938] = 9;
		encoded[939] = -70;
		encoded[940] = 70;
		encoded[941] = -85;
		encoded[942] = -25;
		encoded[943] = 51;
		encoded[944] = -34;
		encoded[945] = 73;
		encoded[946] = 32;
		encoded[947] = 113;
		encoded[948] = 58;
		encoded[949] = 83;
		encoded[950] = 77;
		encoded[951] = -2;
		encoded[952] = 5;
		encoded[953] = -45;
		encoded[954] = -80;
		encoded[955] = 106;
		encoded[956] = 118;
		encoded[957] = 61;
		encoded[958] = -66;
		encoded[959] = -69;
		encoded[960] = -18;
		encoded[961] = 121;
		encoded[962] = -78;
		encoded[963] = 119;
		encoded[964] = -77;
		encoded[965] = 99;
		encoded[966] = 125;
		encoded[967] = -20;
		encoded[968] = 71;
		encoded[969] = 105;
		encoded[970] = -128;
		encoded[971] = 90;
		encoded[972] = 104;
		encoded[973] = -70;
		encoded[974] = 5;
		encoded[975] = -117;
		encoded[976] = -66;
		encoded[977] = 111;
		encoded[978] = -14;
		encoded[979] = -109;
		encoded[980] = -125;
		encoded[981] = -77;
		encoded[982] = -17;
		encoded[983] = 18;
		encoded[984] = -25;
		encoded[985] = 89;
		encoded[986] = -48;
		encoded[987] = 68;
		encoded[988] = 13;
		encoded[989] = 91;
		encoded[990] = 53;
		encoded[991] = 91;
		encoded[992] = 8;
		encoded[993] = 99;
		encoded[994] = 80;
		encoded[995] = -93;
		encoded[996] = -45;
		encoded[997] = 5;
		encoded[998] = -124;
		encoded[999] = 14;
		encoded[1000] = -41;
		encoded[1001] = -119;
		encoded[1002] = 110;
		encoded[1003] = -94;
		encoded[1004] = 6;
		encoded[1005] = 107;
		encoded[1006] = 101;
		encoded[1007] = -43;
		encoded[1008] = 103;
		encoded[1009] = -119;
		encoded[1010] = 96;
		encoded[1011] = 115;
		encoded[1012] = 97;
		encoded[1013] = -51;
		encoded[1014] = 13;
		encoded[1015] = 62;
		encoded[1016] = -121;
		encoded[1017] = 59;
		encoded[1018] = 52;
		encoded[1019] = -86;
		encoded[1020] = 54;
		encoded[1021] = -69;
		encoded[1022] = -41;
		encoded[1023] = 56;
		encoded[1024] = 46;
		encoded[1025] = -71;
		encoded[1026] = 48;
		encoded[1027] = 65;
		encoded[1028] = 61;
		encoded[1029] = 35;
		encoded[1030] = 61;
		encoded[1031] = -18;
		encoded[1032] = 53;
		encoded[1033] = -24;
		encoded[1034] = 64;
		encoded[1035] = -102;
		encoded[1036] = 102;
		encoded[1037] = 12;
		encoded[1038] = 69;
		encoded[1039] = -53;
		encoded[1040] = -2;
		encoded[1041] = 105;
		encoded[1042] = -123;
		encoded[1043] = 123;
		encoded[1044] = 67;
		encoded[1045] = 115;
		encoded[1046] = 109;
		encoded[1047] = -61;
		encoded[1048] = 111;
		encoded[1049] = 25;
		encoded[1050] = -112;
		encoded[1051] = 69;
		encoded[1052] = -95;
		encoded[1053] = 27;
		encoded[1054] = -11;
		encoded[1055] = -92;
		encoded[1056] = -102;
		encoded[1057] = 25;
		encoded[1058] = -112;
		encoded[1059] = -30;
		encoded[1060] = -105;
		encoded[1061] = -125;
		encoded[1062] = -99;
		encoded[1063] = 78;
		encoded[1064] = 84;
		encoded[1065] = -95;
		encoded[1066] = -32;
		encoded[1067] = 58;
		encoded[1068] = -58;
		encoded[1069] = -20;
		encoded[1070] = -87;
		encoded[1071] = 107;
		encoded[1072] = 94;
		encoded[1073] = -55;
		encoded[1074] = -27;
		encoded[1075] = 35;
		encoded[1076] = -29;
		encoded[1077] = -45;
		encoded[1078] = -51;
		encoded[1079] = 35;
		encoded[1080] = -86;
		encoded[1081] = -71;
		encoded[1082] = 48;
		encoded[1083] = -22;
		encoded[1084] = 59;
		encoded[1085] = -25;
		encoded[1086] = 85;
		encoded[1087] = 59;
		encoded[1088] = 110;
		encoded[1089] = -68;
		encoded[1090] = 27;
		encoded[1091] = 67;
		encoded[1092] = 51;
		encoded[1093] = -29;
		encoded[1094] = -72;
		encoded[1095] = 96;
		encoded[1096] = -73;
		encoded[1097] = -23;
		encoded[1099] = -105;
		encoded[1100] = -6;
		encoded[1101] = -117;
		encoded[1102] = -123;
		encoded[1103] = 11;
		encoded[1104] = 121;
		encoded[1105] = 23;
		encoded[1107] = 19;
		encoded[1108] = 2;
		encoded[1109] = 58;
		encoded[1110] = 45;
		encoded[1111] = -34;
		encoded[1112] = 102;
		encoded[1113] = -41;
		encoded[1114] = 80;
		encoded[1115] = -118;
		encoded[1116] = 86;
		encoded[1117] = 28;
		encoded[1118] = -60;
		encoded[1119] = -37;
		encoded[1120] = -50;
		encoded[1121] = 89;
		encoded[1122] = -107;
		encoded[1123] = -109;
		encoded[1124] = 83;
		encoded[1125] = 67;
		encoded[1126] = 93;
		encoded[1127] = -45;
		encoded[1128] = -46;
		encoded[1129] = 9;
		encoded[1130] = -96;
		encoded[1131] = 122;
		encoded[1132] = 75;
		encoded[1133] = 72;
		encoded[1134] = -27;
		encoded[1135] = -85;
		encoded[1136] = -98;
		encoded[1137] = 76;
		encoded[1138] = -111;
		encoded[1139] = -119;
		encoded[1140] = 8;
		// The long array decodes to the constants source; any change to it must keep the two
		// trailing checksum bytes in agreement with the decoded text or the table comes out empty.
		data = encoded;
		encodedData = decodeString(data);
	}

	@Override
	public final void invoke(int callbackType, Object arg) {
		if (guardCounter != guardCounter) {
		}
		switch (callbackType) {
		case 1000:
			// When the player unit has no health or is in state constants[37], the up button is
			// replaced by the scene's return target and health is reset to constants[0] before
			// leaving.
			if ((Unit.getInstance().health <= 0)
					|| (Unit.getInstance().state == constants[37])) {
				this.upTarget = World.currentScene().returnTarget;
				Unit.getInstance().health = constants[0];
			}
			// Returns to the current world scene, whose activation takes over from this screen.
			World.currentScene().activate();
			break;
		case 1001:
			// Switches mode using the low bit of the constants, then recomputes all layout for the
			// new mode.
			this.townMode = (!this.townMode ? (constants[17] & 1) != 0
					: (constants[0] & 1) != 0);
			resetPositions();
			break;
		case 14004:
			// Passes the selection as it is at this moment to a MemoryCleaner run on a new thread,
			// so later selection changes do not affect it.
			new Thread(new MemoryCleaner(selectedIndex)).start();
		}
	}
}
