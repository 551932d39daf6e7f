/*
 * Runs a full-screen map with two views. One is a region picture where a cursor picks one of a
 * fixed set of cells. The other is a compact mini-map of the current area that plots actors, owned
 * entities, animated tiles, items and the local player. The static initializer decodes the
 * screen's strings, unpacks the integer table that supplies nearly every constant, and fills the
 * parallel tileX/tileY cell arrays. activate loads the map images, frees game art and fonts and
 * builds the viewport. handleInput moves and eases the cursor and scroll, paint draws the view
 * compactMode picks, and onHide restores what activate released.
 */
package game15;

import javax.microedition.lcdui.Image;

/**
 * Most state is static, so it is shared by the static helpers and outlives any one instance.
 * getInstance hands out a single lazily built object. Each UiElement is given this object as its
 * Receiver.
 */
public final class MapScreen extends MenuScreen4 implements Receiver {

    /**
     * Filled once by initKeyTable in the static initializer. Every later static step and each
     * method reads constants from it, so it must exist before any of them runs, including the
     * followPlayer field initializer the constructor runs.
     */
    private static int[] keyTable;

    static {
        // initStrings has to come first because it sets keyTableData, which initKeyTable unpacks.
        // The whole rest of this block indexes keyTable.
        initStrings();
        initKeyTable();
        // A null backgroundImage is the test activate uses before loading the background, marker
        // and shadow images.
        backgroundImage = null;
        // The origin stays at keyTable[0] unless activate finds the screen larger than the region
        // image and recentres it.
        originX = keyTable[0];
        originY = keyTable[0];
        // tileXs and tileYs share the length keyTable[38] and the same index order, because every
        // loop pairs tileX[i] with tileY[i]. Slots that are not assigned keep Java's default of 0.
        int[] tileXs = new int[keyTable[38]];
        // Index keyTable[0] gets keyTable[17] on both axes here and in tileYs. paint treats a cell
        // whose X and Y both equal keyTable[17] as having no place on the map, and draws no frame
        // or current-cell label for it.
        tileXs[keyTable[0]] = keyTable[17];
        tileXs[keyTable[17]] = keyTable[39];
        tileXs[keyTable[5]] = keyTable[40];
        tileXs[keyTable[18]] = keyTable[41];
        tileXs[keyTable[30]] = keyTable[42];
        tileXs[keyTable[21]] = keyTable[43];
        tileXs[keyTable[32]] = keyTable[44];
        tileXs[keyTable[45]] = keyTable[46];
        tileXs[keyTable[19]] = keyTable[39];
        tileXs[keyTable[47]] = keyTable[48];
        tileXs[keyTable[13]] = keyTable[49];
        tileXs[keyTable[50]] = keyTable[51];
        tileXs[keyTable[9]] = keyTable[52];
        tileXs[keyTable[53]] = keyTable[54];
        tileXs[keyTable[37]] = keyTable[55];
        tileXs[keyTable[31]] = keyTable[56];
        tileXs[keyTable[57]] = keyTable[58];
        tileXs[keyTable[24]] = keyTable[59];
        tileXs[keyTable[28]] = keyTable[60];
        tileXs[keyTable[61]] = keyTable[62];
        tileXs[keyTable[6]] = keyTable[63];
        tileXs[keyTable[64]] = keyTable[65];
        tileXs[keyTable[66]] = keyTable[67];
        tileXs[keyTable[68]] = keyTable[69];
        tileXs[keyTable[70]] = keyTable[71];
        tileXs[keyTable[72]] = keyTable[73];
        tileXs[keyTable[8]] = keyTable[74];
        tileXs[keyTable[75]] = keyTable[76];
        tileXs[keyTable[77]] = keyTable[46];
        tileXs[keyTable[78]] = keyTable[79];
        tileXs[keyTable[27]] = keyTable[80];
        tileXs[keyTable[69]] = keyTable[81];
        tileXs[keyTable[82]] = keyTable[83];
        tileXs[keyTable[84]] = keyTable[85];
        tileXs[keyTable[86]] = keyTable[60];
        tileXs[keyTable[35]] = keyTable[12];
        tileXs[keyTable[87]] = keyTable[88];
        tileXs[keyTable[89]] = keyTable[90];
        tileXs[keyTable[91]] = keyTable[92];
        tileXs[keyTable[93]] = keyTable[94];
        tileXs[keyTable[7]] = keyTable[95];
        tileXs[keyTable[96]] = keyTable[97];
        tileXs[keyTable[98]] = keyTable[99];
        tileXs[keyTable[100]] = keyTable[101];
        tileXs[keyTable[102]] = keyTable[103];
        tileXs[keyTable[104]] = keyTable[105];
        tileXs[keyTable[106]] = keyTable[86];
        tileXs[keyTable[107]] = keyTable[108];
        tileXs[keyTable[109]] = keyTable[7];
        tileXs[keyTable[110]] = keyTable[111];
        tileXs[keyTable[112]] = keyTable[67];
        tileXs[keyTable[113]] = keyTable[114];
        tileXs[keyTable[108]] = keyTable[115];
        tileXs[keyTable[116]] = keyTable[117];
        tileXs[keyTable[118]] = keyTable[119];
        tileXs[keyTable[73]] = keyTable[120];
        tileXs[keyTable[121]] = keyTable[17];
        tileXs[keyTable[122]] = keyTable[123];
        tileXs[keyTable[124]] = keyTable[125];
        tileXs[keyTable[67]] = keyTable[126];
        tileXs[keyTable[127]] = keyTable[128];
        tileXs[keyTable[129]] = keyTable[130];
        tileXs[keyTable[94]] = keyTable[131];
        tileXs[keyTable[132]] = keyTable[68];
        tileXs[keyTable[133]] = keyTable[63];
        tileXs[keyTable[134]] = keyTable[135];
        tileXs[keyTable[136]] = keyTable[137];
        tileXs[keyTable[138]] = keyTable[139];
        tileXs[keyTable[140]] = keyTable[54];
        tileXs[keyTable[141]] = keyTable[6];
        tileXs[keyTable[142]] = keyTable[106];
        tileXs[keyTable[131]] = keyTable[142];
        tileXs[keyTable[143]] = keyTable[111];
        tileXs[keyTable[144]] = keyTable[5];
        // From here to the end of this block, each listed slot is set to keyTable[17], and tileYs
        // sets the same slots the same way. All of these cells therefore fall under the
        // no-position case that paint checks.
        tileXs[keyTable[145]] = keyTable[17];
        tileXs[keyTable[146]] = keyTable[17];
        tileXs[keyTable[147]] = keyTable[17];
        tileXs[keyTable[148]] = keyTable[17];
        tileXs[keyTable[111]] = keyTable[17];
        tileXs[keyTable[149]] = keyTable[17];
        tileXs[keyTable[150]] = keyTable[17];
        tileXs[keyTable[74]] = keyTable[17];
        tileXs[keyTable[114]] = keyTable[17];
        tileXs[keyTable[151]] = keyTable[17];
        tileXs[keyTable[152]] = keyTable[17];
        tileXs[keyTable[153]] = keyTable[17];
        tileXs[keyTable[154]] = keyTable[17];
        tileXs[keyTable[155]] = keyTable[17];
        tileXs[keyTable[36]] = keyTable[17];
        tileXs[keyTable[156]] = keyTable[17];
        tileXs[keyTable[65]] = keyTable[17];
        tileXs[keyTable[157]] = keyTable[17];
        tileXs[keyTable[95]] = keyTable[17];
        tileXs[keyTable[158]] = keyTable[17];
        tileXs[keyTable[159]] = keyTable[17];
        tileXs[keyTable[160]] = keyTable[17];
        tileXs[keyTable[161]] = keyTable[17];
        tileXs[keyTable[162]] = keyTable[17];
        tileXs[keyTable[163]] = keyTable[17];
        tileXs[keyTable[99]] = keyTable[17];
        tileXs[keyTable[25]] = keyTable[17];
        tileXs[keyTable[164]] = keyTable[17];
        tileXs[keyTable[165]] = keyTable[17];
        tileXs[keyTable[166]] = keyTable[17];
        tileXs[keyTable[167]] = keyTable[17];
        tileXs[keyTable[168]] = keyTable[17];
        tileXs[keyTable[169]] = keyTable[17];
        tileXs[keyTable[170]] = keyTable[17];
        tileXs[keyTable[171]] = keyTable[17];
        tileXs[keyTable[172]] = keyTable[17];
        tileXs[keyTable[173]] = keyTable[17];
        tileXs[keyTable[76]] = keyTable[17];
        tileXs[keyTable[174]] = keyTable[17];
        tileXs[keyTable[175]] = keyTable[17];
        tileXs[keyTable[115]] = keyTable[17];
        tileXs[keyTable[176]] = keyTable[17];
        tileXs[keyTable[63]] = keyTable[17];
        tileXs[keyTable[97]] = keyTable[17];
        tileXs[keyTable[177]] = keyTable[17];
        tileXs[keyTable[178]] = keyTable[17];
        tileXs[keyTable[179]] = keyTable[17];
        tileXs[keyTable[180]] = keyTable[17];
        tileXs[keyTable[181]] = keyTable[17];
        tileXs[keyTable[182]] = keyTable[17];
        tileXs[keyTable[183]] = keyTable[17];
        tileXs[keyTable[44]] = keyTable[17];
        tileXs[keyTable[135]] = keyTable[17];
        tileXs[keyTable[184]] = keyTable[17];
        tileXs[keyTable[185]] = keyTable[17];
        tileXs[keyTable[186]] = keyTable[17];
        tileXs[keyTable[187]] = keyTable[17];
        tileXs[keyTable[188]] = keyTable[17];
        tileXs[keyTable[189]] = keyTable[17];
        tileXs[keyTable[190]] = keyTable[17];
        tileXs[keyTable[101]] = keyTable[17];
        tileXs[keyTable[191]] = keyTable[17];
        tileXs[keyTable[192]] = keyTable[17];
        tileXs[keyTable[193]] = keyTable[17];
        tileXs[keyTable[194]] = keyTable[17];
        tileXs[keyTable[195]] = keyTable[17];
        tileXs[keyTable[40]] = keyTable[17];
        tileXs[keyTable[196]] = keyTable[17];
        tileXs[keyTable[120]] = keyTable[17];
        tileXs[keyTable[197]] = keyTable[17];
        tileXs[keyTable[198]] = keyTable[17];
        tileXs[keyTable[199]] = keyTable[17];
        tileXs[keyTable[200]] = keyTable[17];
        tileXs[keyTable[128]] = keyTable[17];
        tileXs[keyTable[46]] = keyTable[17];
        tileXs[keyTable[201]] = keyTable[17];
        tileXs[keyTable[202]] = keyTable[17];
        tileXs[keyTable[203]] = keyTable[17];
        tileXs[keyTable[204]] = keyTable[17];
        tileXs[keyTable[205]] = keyTable[17];
        tileXs[keyTable[103]] = keyTable[17];
        tileXs[keyTable[206]] = keyTable[17];
        tileXs[keyTable[39]] = keyTable[17];
        tileXs[keyTable[207]] = keyTable[17];
        tileXs[keyTable[119]] = keyTable[17];
        tileXs[keyTable[208]] = keyTable[17];
        tileXs[keyTable[34]] = keyTable[17];
        tileXs[keyTable[209]] = keyTable[17];
        tileXs[keyTable[210]] = keyTable[17];
        tileXs[keyTable[211]] = keyTable[17];
        tileXs[keyTable[212]] = keyTable[17];
        tileXs[keyTable[213]] = keyTable[17];
        tileXs[keyTable[214]] = keyTable[17];
        tileXs[keyTable[215]] = keyTable[17];
        tileXs[keyTable[216]] = keyTable[17];
        tileXs[keyTable[217]] = keyTable[17];
        tileXs[keyTable[218]] = keyTable[17];
        tileXs[keyTable[219]] = keyTable[17];
        tileXs[keyTable[220]] = keyTable[17];
        tileXs[keyTable[48]] = keyTable[17];
        tileXs[keyTable[41]] = keyTable[17];
        tileXs[keyTable[105]] = keyTable[17];
        tileXs[keyTable[221]] = keyTable[17];
        tileXs[keyTable[222]] = keyTable[17];
        tileXs[keyTable[223]] = keyTable[17];
        tileXs[keyTable[117]] = keyTable[17];
        tileXs[keyTable[224]] = keyTable[17];
        tileXs[keyTable[225]] = keyTable[17];
        tileXs[keyTable[226]] = keyTable[17];
        tileXs[keyTable[227]] = keyTable[17];
        tileXs[keyTable[228]] = keyTable[17];
        tileXs[keyTable[229]] = keyTable[17];
        tileXs[keyTable[230]] = keyTable[17];
        tileXs[keyTable[79]] = keyTable[17];
        tileXs[keyTable[231]] = keyTable[17];
        tileXs[keyTable[232]] = keyTable[17];
        tileXs[keyTable[233]] = keyTable[17];
        tileXs[keyTable[234]] = keyTable[17];
        tileXs[keyTable[235]] = keyTable[17];
        // tileX and tileY hold positions relative to originX/originY. Every screen placement, hit
        // test and cursor start adds the origin to them.
        tileX = tileXs;
        // These use the same indexes as tileXs, each getting its Y position. The two arrays must
        // stay aligned, or hit tests, markers and labels land on the wrong cell.
        int[] tileYs = new int[keyTable[38]];
        tileYs[keyTable[0]] = keyTable[17];
        tileYs[keyTable[17]] = keyTable[140];
        tileYs[keyTable[5]] = keyTable[146];
        tileYs[keyTable[18]] = keyTable[36];
        tileYs[keyTable[30]] = keyTable[150];
        tileYs[keyTable[21]] = keyTable[170];
        tileYs[keyTable[32]] = keyTable[155];
        tileYs[keyTable[45]] = keyTable[115];
        tileYs[keyTable[19]] = keyTable[192];
        tileYs[keyTable[47]] = keyTable[34];
        tileYs[keyTable[13]] = keyTable[216];
        tileYs[keyTable[50]] = keyTable[42];
        tileYs[keyTable[9]] = keyTable[236];
        tileYs[keyTable[53]] = keyTable[80];
        tileYs[keyTable[37]] = keyTable[237];
        tileYs[keyTable[31]] = keyTable[238];
        tileYs[keyTable[57]] = keyTable[239];
        tileYs[keyTable[24]] = keyTable[240];
        tileYs[keyTable[28]] = keyTable[241];
        tileYs[keyTable[61]] = keyTable[242];
        tileYs[keyTable[6]] = keyTable[76];
        tileYs[keyTable[64]] = keyTable[114];
        tileYs[keyTable[66]] = keyTable[149];
        tileYs[keyTable[68]] = keyTable[67];
        tileYs[keyTable[70]] = keyTable[216];
        tileYs[keyTable[72]] = keyTable[84];
        tileYs[keyTable[8]] = keyTable[77];
        tileYs[keyTable[75]] = keyTable[86];
        tileYs[keyTable[77]] = keyTable[104];
        tileYs[keyTable[78]] = keyTable[6];
        tileYs[keyTable[27]] = keyTable[118];
        tileYs[keyTable[69]] = keyTable[102];
        tileYs[keyTable[82]] = keyTable[61];
        tileYs[keyTable[84]] = keyTable[7];
        tileYs[keyTable[86]] = keyTable[127];
        tileYs[keyTable[35]] = keyTable[25];
        tileYs[keyTable[87]] = keyTable[105];
        tileYs[keyTable[89]] = keyTable[213];
        tileYs[keyTable[91]] = keyTable[101];
        tileYs[keyTable[93]] = keyTable[225];
        tileYs[keyTable[7]] = keyTable[49];
        tileYs[keyTable[96]] = keyTable[243];
        tileYs[keyTable[98]] = keyTable[244];
        tileYs[keyTable[100]] = keyTable[245];
        tileYs[keyTable[102]] = keyTable[80];
        tileYs[keyTable[104]] = keyTable[244];
        tileYs[keyTable[106]] = keyTable[43];
        tileYs[keyTable[107]] = keyTable[246];
        tileYs[keyTable[109]] = keyTable[247];
        tileYs[keyTable[110]] = keyTable[248];
        tileYs[keyTable[112]] = keyTable[249];
        tileYs[keyTable[113]] = keyTable[250];
        tileYs[keyTable[108]] = keyTable[251];
        tileYs[keyTable[116]] = keyTable[252];
        tileYs[keyTable[118]] = keyTable[71];
        tileYs[keyTable[73]] = keyTable[248];
        tileYs[keyTable[121]] = keyTable[5];
        tileYs[keyTable[122]] = keyTable[253];
        tileYs[keyTable[124]] = keyTable[254];
        tileYs[keyTable[67]] = keyTable[195];
        tileYs[keyTable[127]] = keyTable[57];
        tileYs[keyTable[129]] = keyTable[28];
        tileYs[keyTable[94]] = keyTable[243];
        tileYs[keyTable[132]] = keyTable[255];
        tileYs[keyTable[133]] = keyTable[256];
        tileYs[keyTable[134]] = keyTable[230];
        tileYs[keyTable[136]] = keyTable[179];
        tileYs[keyTable[138]] = keyTable[178];
        tileYs[keyTable[140]] = keyTable[191];
        tileYs[keyTable[141]] = keyTable[170];
        tileYs[keyTable[142]] = keyTable[44];
        tileYs[keyTable[131]] = keyTable[135];
        tileYs[keyTable[143]] = keyTable[46];
        tileYs[keyTable[144]] = keyTable[18];
        tileYs[keyTable[145]] = keyTable[17];
        tileYs[keyTable[146]] = keyTable[17];
        tileYs[keyTable[147]] = keyTable[17];
        tileYs[keyTable[148]] = keyTable[17];
        tileYs[keyTable[111]] = keyTable[17];
        tileYs[keyTable[149]] = keyTable[17];
        tileYs[keyTable[150]] = keyTable[17];
        tileYs[keyTable[74]] = keyTable[17];
        tileYs[keyTable[114]] = keyTable[17];
        tileYs[keyTable[151]] = keyTable[17];
        tileYs[keyTable[152]] = keyTable[17];
        tileYs[keyTable[153]] = keyTable[17];
        tileYs[keyTable[154]] = keyTable[17];
        tileYs[keyTable[155]] = keyTable[17];
        tileYs[keyTable[36]] = keyTable[17];
        tileYs[keyTable[156]] = keyTable[17];
        tileYs[keyTable[65]] = keyTable[17];
        tileYs[keyTable[157]] = keyTable[17];
        tileYs[keyTable[95]] = keyTable[17];
        tileYs[keyTable[158]] = keyTable[17];
        tileYs[keyTable[159]] = keyTable[17];
        tileYs[keyTable[160]] = keyTable[17];
        tileYs[keyTable[161]] = keyTable[17];
        tileYs[keyTable[162]] = keyTable[17];
        tileYs[keyTable[163]] = keyTable[17];
        tileYs[keyTable[99]] = keyTable[17];
        tileYs[keyTable[25]] = keyTable[17];
        tileYs[keyTable[164]] = keyTable[17];
        tileYs[keyTable[165]] = keyTable[17];
        tileYs[keyTable[166]] = keyTable[17];
        tileYs[keyTable[167]] = keyTable[17];
        tileYs[keyTable[168]] = keyTable[17];
        tileYs[keyTable[169]] = keyTable[17];
        tileYs[keyTable[170]] = keyTable[17];
        tileYs[keyTable[171]] = keyTable[17];
        tileYs[keyTable[172]] = keyTable[17];
        tileYs[keyTable[173]] = keyTable[17];
        tileYs[keyTable[76]] = keyTable[17];
        tileYs[keyTable[174]] = keyTable[17];
        tileYs[keyTable[175]] = keyTable[17];
        tileYs[keyTable[115]] = keyTable[17];
        tileYs[keyTable[176]] = keyTable[17];
        tileYs[keyTable[63]] = keyTable[17];
        tileYs[keyTable[97]] = keyTable[17];
        tileYs[keyTable[177]] = keyTable[17];
        tileYs[keyTable[178]] = keyTable[17];
        tileYs[keyTable[179]] = keyTable[17];
        tileYs[keyTable[180]] = keyTable[17];
        tileYs[keyTable[181]] = keyTable[17];
        tileYs[keyTable[182]] = keyTable[17];
        tileYs[keyTable[183]] = keyTable[17];
        tileYs[keyTable[44]] = keyTable[17];
        tileYs[keyTable[135]] = keyTable[17];
        tileYs[keyTable[184]] = keyTable[17];
        tileYs[keyTable[185]] = keyTable[17];
        tileYs[keyTable[186]] = keyTable[17];
        tileYs[keyTable[187]] = keyTable[17];
        tileYs[keyTable[188]] = keyTable[17];
        tileYs[keyTable[189]] = keyTable[17];
        tileYs[keyTable[190]] = keyTable[17];
        tileYs[keyTable[101]] = keyTable[17];
        tileYs[keyTable[191]] = keyTable[17];
        tileYs[keyTable[192]] = keyTable[17];
        tileYs[keyTable[193]] = keyTable[17];
        tileYs[keyTable[194]] = keyTable[17];
        tileYs[keyTable[195]] = keyTable[17];
        tileYs[keyTable[40]] = keyTable[17];
        tileYs[keyTable[196]] = keyTable[17];
        tileYs[keyTable[120]] = keyTable[17];
        tileYs[keyTable[197]] = keyTable[17];
        tileYs[keyTable[198]] = keyTable[17];
        tileYs[keyTable[199]] = keyTable[17];
        tileYs[keyTable[200]] = keyTable[17];
        tileYs[keyTable[128]] = keyTable[17];
        tileYs[keyTable[46]] = keyTable[17];
        tileYs[keyTable[201]] = keyTable[17];
        tileYs[keyTable[202]] = keyTable[17];
        tileYs[keyTable[203]] = keyTable[17];
        tileYs[keyTable[204]] = keyTable[17];
        tileYs[keyTable[205]] = keyTable[17];
        tileYs[keyTable[103]] = keyTable[17];
        tileYs[keyTable[206]] = keyTable[17];
        tileYs[keyTable[39]] = keyTable[17];
        tileYs[keyTable[207]] = keyTable[17];
        tileYs[keyTable[119]] = keyTable[17];
        tileYs[keyTable[208]] = keyTable[17];
        tileYs[keyTable[34]] = keyTable[17];
        tileYs[keyTable[209]] = keyTable[17];
        tileYs[keyTable[210]] = keyTable[17];
        tileYs[keyTable[211]] = keyTable[17];
        tileYs[keyTable[212]] = keyTable[17];
        tileYs[keyTable[213]] = keyTable[17];
        tileYs[keyTable[214]] = keyTable[17];
        tileYs[keyTable[215]] = keyTable[17];
        tileYs[keyTable[216]] = keyTable[17];
        tileYs[keyTable[217]] = keyTable[17];
        tileYs[keyTable[218]] = keyTable[17];
        tileYs[keyTable[219]] = keyTable[17];
        tileYs[keyTable[220]] = keyTable[17];
        tileYs[keyTable[48]] = keyTable[17];
        tileYs[keyTable[41]] = keyTable[17];
        tileYs[keyTable[105]] = keyTable[17];
        tileYs[keyTable[221]] = keyTable[17];
        tileYs[keyTable[222]] = keyTable[17];
        tileYs[keyTable[223]] = keyTable[17];
        tileYs[keyTable[117]] = keyTable[17];
        tileYs[keyTable[224]] = keyTable[17];
        tileYs[keyTable[225]] = keyTable[17];
        tileYs[keyTable[226]] = keyTable[17];
        tileYs[keyTable[227]] = keyTable[17];
        tileYs[keyTable[228]] = keyTable[17];
        tileYs[keyTable[229]] = keyTable[17];
        tileYs[keyTable[230]] = keyTable[17];
        tileYs[keyTable[79]] = keyTable[17];
        tileYs[keyTable[231]] = keyTable[17];
        tileYs[keyTable[232]] = keyTable[17];
        tileYs[keyTable[233]] = keyTable[17];
        tileYs[keyTable[234]] = keyTable[17];
        tileYs[keyTable[235]] = keyTable[17];
        tileY = tileYs;
    }

    /**
     * Builds the three soft items with this screen as receiver and ids keyTable[1] to keyTable[3].
     * It also sets pendingIndex to keyTable[4], the value the selection code uses for no cell.
     * activate builds the same three items again, so a label or id change must be made in both
     * places.
     */
    public MapScreen() {
        rightItem = new UiElement(EncodedStrings.rightItemLabel, this, keyTable[1], null);
        centerItem = new UiElement(EncodedStrings.centerItemLabel, this, keyTable[2], null);
        // leftItem starts with the empty label. initViewport later sets it to null in compact
        // mode.
        leftItem = new UiElement(emptyText, this, keyTable[3], null);
        pendingIndex = keyTable[4];
    }

    /**
     * Finds the cell under the cursor and runs the two-step confirmation. It is called after key
     * movement, after a short tap and once by activate. Because the previous hit is carried in
     * pendingIndex, the result depends on the call before it as well as on the cursor.
     */
    private static void selectCellUnderCursor() {
        // The previous hover becomes the pending choice, so the check below compares this call's
        // hit with the last call's hit.
        pendingIndex = hoveredIndex;
        hoveredIndex = keyTable[4];
        // A linear scan in index order. Each cell is tested against a square box of half-width
        // keyTable[13] around its screen point (tile plus origin). The first hit wins, so where
        // boxes overlap the lower index is chosen. With no hit, hoveredIndex stays keyTable[4].
        for (int i = keyTable[0]; i < tileX.length; i++) {
            if (Trig.absolute(cursorX - (tileX[i] + originX)) < keyTable[13]
                    && Trig.absolute(cursorY - (tileY[i] + originY)) < keyTable[13]) {
                hoveredIndex = i;
                break;
            }
        }

        // Selecting the same cell twice in a row confirms it
        if (pendingIndex != keyTable[4] && pendingIndex == hoveredIndex) {
            // Hands the confirmed index to PacketSender, then clears both fields. A further call
            // on the same cell therefore starts a new two-step choice instead of sending again.
            PacketSender.getInstance().sendMenuInt(hoveredIndex);
            pendingIndex = keyTable[4];
            hoveredIndex = keyTable[4];
        }
    }

    @Override
    public final void handleInput() {
        // The base class handles its input first. Everything below then updates this screen's
        // scroll, cursor, drag and item layout once per call.
        super.handleInput();
        // scrollTimer counts calls and wraps back to keyTable[0] once it passes keyTable[29].
        scrollTimer += keyTable[17];
        if (scrollTimer > keyTable[29])
            scrollTimer = keyTable[0];

        // Fixed-point easing. Each frame the gap to the target is shifted left by keyTable[17] and
        // added to an accumulator. The right shift by keyTable[30] moves the scroll by the whole
        // part, and the mask keyTable[31] keeps the low bits for the next frame. Steps shrink as
        // the gap closes, and remainders are carried rather than dropped.
        if (scrollX != targetX || scrollY != targetY) {
            stepX = targetX - scrollX << keyTable[17];
            stepY = targetY - scrollY << keyTable[17];
            velXFrac += stepX;
            scrollX += velXFrac >> keyTable[30];
            velXFrac &= keyTable[31];
            scrollVelYFrac += stepY;
            scrollY += scrollVelYFrac >> keyTable[30];
            scrollVelYFrac &= keyTable[31];
            // Clamping keeps the eased scroll inside 0..maxScrollX and 0..maxScrollY even when the
            // target lies outside them, as it can after recentring on a cursor near an edge.
            if (scrollX < 0)
                scrollX = keyTable[0];
            if (scrollX > maxScrollX)
                scrollX = maxScrollX;
            if (scrollY < 0)
                scrollY = keyTable[0];
            if (scrollY > maxScrollY)
                scrollY = maxScrollY;
        }

        // moved starts from keyTable[0] != 0 and is set from keyTable[17] != 0 whenever a
        // direction key is held. The keyHeld slots keyTable[5], keyTable[19], keyTable[30] and
        // keyTable[32] act as up, down, left and right, judging by how each changes the cursor.
        boolean moved = keyTable[0] != 0;
        if (GameScreen.keyHeld[keyTable[5]]) {
            cursorY -= keyTable[30];
            // The lower bound sits keyTable[13] before the origin, matching the keyTable[13]
            // offset that paint applies with translate.
            if (cursorY < originY - keyTable[13])
                cursorY = originY - keyTable[13];
            moved = keyTable[17] != 0;
        }

        if (GameScreen.keyHeld[keyTable[19]]) {
            cursorY += keyTable[30];
            // The upper bound comes from initViewport, which has already subtracted keyTable[13].
            if (cursorY > maxCursorY)
                cursorY = maxCursorY;
            moved = keyTable[17] != 0;
        }

        if (GameScreen.keyHeld[keyTable[30]]) {
            cursorX -= keyTable[30];
            if (cursorX < originX - keyTable[13])
                cursorX = originX - keyTable[13];
            moved = keyTable[17] != 0;
        }

        if (GameScreen.keyHeld[keyTable[32]]) {
            cursorX += keyTable[30];
            if (cursorX > maxCursorX)
                cursorX = maxCursorX;
            moved = keyTable[17] != 0;
        }

        // After key movement the target is set so the cursor would sit mid-screen, and the easing
        // carries the view there over the next frames. The cell under the cursor is then selected,
        // so key moves take part in the two-call confirmation.
        if (moved) {
            targetX = cursorX - GameScreen.halfWidth;
            targetY = cursorY - GameScreen.halfHeight;
            selectCellUnderCursor();
        }

        World.getInstance();
        // activeIndex is refreshed every frame so paint shows the World's current active cell.
        // paint uses it as a tileX index only when it is at least 0.
        activeIndex = World.getActiveIndex();
        // While a new drag above the bottom item row is reported, the else branch arms panning: it
        // clears dragged, sets followPlayer and stores the anchor. Otherwise, a held pointer pans
        // only while followPlayer is set.
        if (!GameScreen.dragged || GameScreen.pointerY >= GameScreen.screenHeight - MenuScreen4.itemHeight) {
            if (GameScreen.pointerDown && followPlayer) {
                // The pointer delta since the last frame is subtracted, so dragging left reveals
                // more of the right side. The clamped target is copied straight into the scroll,
                // so panning follows the pointer with no easing.
                targetX -= GameScreen.pointerX - lastPlayerX;
                targetY -= GameScreen.pointerY - lastPlayerY;
                if (targetX < 0)
                    targetX = keyTable[0];
                if (targetY < 0)
                    targetY = keyTable[0];
                if (targetX > maxScrollX)
                    targetX = maxScrollX;
                if (targetY > maxScrollY)
                    targetY = maxScrollY;
                scrollX = targetX;
                scrollY = targetY;
                // Moving the anchor each frame makes the next delta relative to this frame, not to
                // where the drag began.
                lastPlayerX = GameScreen.pointerX;
                lastPlayerY = GameScreen.pointerY;
            }
        } else {
            GameScreen.dragged = keyTable[0] != 0;
            followPlayer = keyTable[17] != 0;
            lastPlayerX = GameScreen.pointerX;
            lastPlayerY = GameScreen.pointerY;
        }

        // touchActive is handled once per touch. When both start-minus-current distances are under
        // keyTable[13], the cursor jumps to the touched map point, offset by keyTable[19], and
        // that cell is selected. In every case drag panning stops and the flag is cleared.
        if (GameScreen.touchActive) {
            int dx = GameScreen.pointerStartX - GameScreen.pointerX;
            int dy = GameScreen.pointerStartY - GameScreen.pointerY;
            if (dx < keyTable[13] && dy < keyTable[13]) {
                // pointerStart is in screen space. Adding the scroll converts it to map space, the
                // space cursorX and the hit test use.
                cursorX = scrollX + GameScreen.pointerStartX - keyTable[19];
                cursorY = scrollY + GameScreen.pointerStartY - keyTable[19];
                selectCellUnderCursor();
            }
            followPlayer = keyTable[0] != 0;
            GameScreen.touchActive = keyTable[0] != 0;
        }

        // On large screens at least keyTable[33] wide, the items are laid out around the screen
        // centre on one row keyTable[8] above the bottom. This is recomputed every frame, and
        // leftItem is skipped when initViewport has set it to null.
        if (GameScreen.largeScreen && GameScreen.screenWidth >= keyTable[33]) {
            if (leftItem != null)
                leftItem.posX = GameScreen.screenWidth / keyTable[5] - keyTable[34];
            centerItem.posX = GameScreen.screenWidth / keyTable[5] - keyTable[35];
            rightItem.posX = GameScreen.screenWidth / keyTable[5] + keyTable[36];
            int itemY = GameScreen.screenHeight - keyTable[8];
            rightItem.posY = itemY;
            centerItem.posY = itemY;
            if (leftItem != null)
                leftItem.posY = itemY;
        }
    }

    /**
     * Sets the scroll and cursor limits, the cursor start and the scroll target for the view
     * compactMode selects. The region branch reads originX/originY, so activate calls this after
     * computing them. handleEvent calls it again after toggling the mode.
     */
    private void initViewport() {
        // Compact mode has no left item, so every later use of leftItem checks for null.
        if (compactMode)
            leftItem = null;
        else
            leftItem = new UiElement(emptyText, this, keyTable[3], null);

        int width = ScaledGraphics.getImageWidth(TileMap.background);
        // mapDrawX/mapDrawY centre TileMap.background on screen, with keyTable[6] of height left
        // out of the vertical centring. An image larger than the screen gives a negative offset,
        // which is clamped to keyTable[0] below.
        mapDrawX = (GameScreen.screenWidth - width) / keyTable[5];
        mapDrawY = (GameScreen.screenHeight - keyTable[6] - ScaledGraphics.getImageHeight(TileMap.background)) / keyTable[5];

        if (mapDrawX < 0)
            mapDrawX = keyTable[0];

        if (mapDrawY < 0)
            mapDrawY = keyTable[0];

        if (compactMode) {
            // The scroll limits let the image plus a margin (keyTable[6] across, keyTable[7] down)
            // scroll fully into view. The cursor limits are the image plus that margin.
            maxScrollX = width + keyTable[6] - GameScreen.screenWidth;
            maxScrollY = ScaledGraphics.getImageHeight(TileMap.background) + keyTable[7] - GameScreen.screenHeight;
            maxCursorX = width + keyTable[6];
            maxCursorY = ScaledGraphics.getImageHeight(TileMap.background) + keyTable[7];
            // If the map is shorter than the screen minus keyTable[8], the cursor may still travel
            // down to that point. The same floor applies across to the full screen width.
            if (maxCursorY < GameScreen.screenHeight - keyTable[8])
                maxCursorY = GameScreen.screenHeight - keyTable[8];

            if (maxCursorX < GameScreen.screenWidth)
                maxCursorX = GameScreen.screenWidth;

            // The cursor starts at the local player, converted from world units by dividing by
            // keyTable[9]. paint uses the same scale for every mini-map marker.
            cursorX = mapDrawX + Unit.getLocalPlayer().posX / keyTable[9];
            cursorY = mapDrawY + Unit.getLocalPlayer().posY / keyTable[9];
        } else {
            // Region view: the map extents are fixed by keyTable[10], keyTable[11] and
            // keyTable[12]. The cursor starts on the current cell, TileMap.animState, which must
            // be a valid tileX index here.
            maxScrollX = keyTable[10] - GameScreen.screenWidth;
            maxScrollY = keyTable[10] - GameScreen.screenHeight;
            cursorX = tileX[TileMap.animState] + originX;
            cursorY = tileY[TileMap.animState] + originY;
            maxCursorX = keyTable[11] + originX;
            maxCursorY = keyTable[12] + originY;
        }

        // Both modes take keyTable[13] off the cursor maxima, matching the keyTable[13] margin on
        // the minimum side in handleInput.
        maxCursorX -= keyTable[13];
        maxCursorY -= keyTable[13];
        // A map smaller than the screen gives a negative limit. Clamping it to keyTable[0] stops
        // scrolling on that axis.
        if (maxScrollX < 0)
            maxScrollX = keyTable[0];

        if (maxScrollY < 0)
            maxScrollY = keyTable[0];

        // The scroll restarts from keyTable[0] and the target is set to put the cursor mid-screen.
        // After each build, handleInput therefore eases the view from the top-left toward the
        // cursor.
        scrollY = keyTable[0];
        scrollX = keyTable[0];
        targetY = keyTable[0];
        targetX = keyTable[0];
        targetX = cursorX - GameScreen.halfWidth;
        targetY = cursorY - GameScreen.halfHeight;
    }

    @Override
    public final void activate() {
        super.activate();
        // Game sprites and the tileset are released before the map images load, so both sets are
        // never held at once. onHide reloads them.
        SpriteCache.clearImages();
        TileMap.releaseTileset();
        // The items are rebuilt on every activation, which undoes any swap of centerItem made in
        // handleEvent.
        rightItem = new UiElement(EncodedStrings.rightItemLabel, this, keyTable[1], null);
        centerItem = new UiElement(EncodedStrings.centerItemLabel, this, keyTable[2], null);
        leftItem = new UiElement(emptyText, this, keyTable[3], null);
        // onHide clears backgroundImage, so the next activation loads the background, marker and
        // shadow again. It also re-measures the background into imageWidth and imageHeight.
        if (backgroundImage == null) {
            backgroundImage = GameScreen.loadImage(backgroundImagePath);
            markerImage = GameScreen.loadImage(markerPath);
            shadowImage = GameScreen.loadImage(shadowImagePath);
            imageWidth = ScaledGraphics.getImageWidth(backgroundImage);
            imageHeight = ScaledGraphics.getImageHeight(backgroundImage);
        }

        // originX is recentred only when the screen is wider than the image, with a further
        // keyTable[9] subtracted. Otherwise it keeps its last value. originY follows the same rule
        // without the extra shift. Both feed initViewport below.
        if (GameScreen.screenWidth > imageWidth)
            originX = GameScreen.halfWidth - imageWidth / keyTable[5] - keyTable[9];

        if (GameScreen.screenHeight > imageHeight)
            originY = GameScreen.halfHeight - imageHeight / keyTable[5];

        // initViewport must follow the origin update because the region view places its cursor at
        // a cell plus the origin. The selection call then records the cell under that starting
        // cursor.
        initViewport();
        selectCellUnderCursor();
        // These font images are released here and reloaded in onHide. The two lists have to name
        // the same fonts.
        BitmapFont.fontVariantR.releaseImage();
        BitmapFont.fontVariantT.releaseImage();
        BitmapFont.fontVariantQ.releaseImage();
        BitmapFont.fontVariantS.releaseImage();
        BitmapFont.fontVariantS.releaseImage();
        BitmapFont.fontVariantP.releaseImage();
        BitmapFont.fontVariantG3.releaseImage();
        BitmapFont.fontVariantM.releaseImage();
        BitmapFont.fontVariantH.releaseImage();
        BitmapFont.fontVariantN.releaseImage();
        BitmapFont.fontVariantL.releaseImage();
        BitmapFont.fontVariantB.releaseImage();
        BitmapFont.fontVariantD.releaseImage();
        BitmapFont.fontVariantC.releaseImage();
        BitmapFont.fontVariantF.releaseImage();
        // A collection is requested after the fonts, sprites and tileset are dropped, while the
        // map images are the only large art held.
        System.gc();
        // pendingIndex is reset after the initial selection and holds keyTable[4] until the next
        // selection call.
        pendingIndex = keyTable[4];
        // soundId takes the current cell index each time the map opens.
        TileMap.soundId = TileMap.animState;
    }

    @Override
    public final void paint(ScaledGraphics g) {
        // showHint turns on when an animated tile (compact view) or an active cell (region view)
        // is drawn. It then picks the Y of the hovered-index text and whether the hint appears.
        boolean showHint = keyTable[0] != 0;
        g.setColor(keyTable[0]);
        g.fillRect(keyTable[0], keyTable[0], GameScreen.screenWidth, GameScreen.screenHeight);
        // The keyTable[13] margin and the negative scroll put everything that follows in map
        // coordinates. These translations accumulate on g, which is why the region branch resets
        // them with getOffsetX/getOffsetY before drawing the items.
        g.translate(keyTable[13], keyTable[13]);
        g.translate(-scrollX, -scrollY);
        if (compactMode) {
            // The mini-map background is drawn at the offset initViewport centred. Every marker
            // below adds the same mapDrawX/mapDrawY to its scaled position.
            g.drawImage(TileMap.background, mapDrawX, mapDrawY, keyTable[0]);
            int index;
            for (index = keyTable[0]; index < World.actors.size(); index++) {
                Actor n;
                int screenX = (n = (Actor) World.actors.elementAt(index)).posX / keyTable[9];
                int screenY = n.posY / keyTable[9];
                // Actor dots are coloured by level relative to the local player: below level minus
                // keyTable[5], above level plus keyTable[5], or in between. That gives three
                // colours.
                if (n.columnShort < Unit.getLocalPlayer().level - keyTable[5])
                    g.setColor(keyTable[14]);
                else if (n.columnShort > Unit.getLocalPlayer().level + keyTable[5])
                    g.setColor(keyTable[15]);
                else
                    g.setColor(keyTable[16]);
                // Each dot is a keyTable[18] square, offset by keyTable[17] so it sits around the
                // scaled position.
                g.fillRect(mapDrawX + screenX - keyTable[17], mapDrawY + screenY - keyTable[17], keyTable[18], keyTable[18]);
            }

            for (index = keyTable[0]; index < World.entities.size(); index++) {
                Entity c;
                // Only entities owned by a unit other than the local player are drawn. Their
                // markers blink, showing while frameCounter modulo keyTable[13] is below
                // keyTable[19].
                if ((c = (Entity) World.entities.elementAt(index)).owner != null && c.owner != Unit.getLocalPlayer()) {
                    int screenX = c.owner.posX / keyTable[9];
                    int screenY = c.owner.posY / keyTable[9];
                    if (GameScreen.frameCounter % keyTable[13] < keyTable[19]) {
                        g.setColor(keyTable[20]);
                        g.fillRect(mapDrawX + screenX - keyTable[5], mapDrawY + screenY - keyTable[5], keyTable[21], keyTable[21]);
                        g.setColor(keyTable[22]);
                        g.fillRect(mapDrawX + screenX - keyTable[17], mapDrawY + screenY - keyTable[17], keyTable[18], keyTable[18]);
                    }
                }
            }

            World.getInstance();
            // World.refresh runs before the animated tiles are read, so the list drawn is the
            // refreshed one.
            World.refresh();
            for (index = keyTable[0]; index < World.animatedTiles.size(); index++) {
                AnimatedTile v;
                int screenX = (v = (AnimatedTile) World.animatedTiles.elementAt(index)).posX / keyTable[9];
                int screenY = v.posY / keyTable[9];
                g.setColor(keyTable[20]);
                g.fillRect(mapDrawX + screenX - keyTable[5], mapDrawY + screenY - keyTable[5], keyTable[21], keyTable[21]);
                g.setColor(keyTable[22]);
                g.fillRect(mapDrawX + screenX - keyTable[17], mapDrawY + screenY - keyTable[17], keyTable[18], keyTable[18]);
                g.drawImage(markerImage, mapDrawX + screenX, mapDrawY + screenY, keyTable[18]);
                // Any animated tile switches showHint on, which hides the status text below and
                // shows the map hint instead.
                showHint = keyTable[17] != 0;
            }

            for (index = keyTable[0]; index < TileMap.itemList.size(); index = (byte) (index + keyTable[17])) {
                ShortRect r;
                // Item markers are placed at x+width and y+height divided by keyTable[5], then by
                // the map scale keyTable[9]. They blink on the same frameCounter test as the
                // entity markers.
                int screenX = ((r = (ShortRect) TileMap.itemList.elementAt(index)).x + r.width) / keyTable[5] / keyTable[9];
                int screenY = (r.y + r.height) / keyTable[5] / keyTable[9];
                if (GameScreen.frameCounter % keyTable[13] < keyTable[19]) {
                    g.setColor(keyTable[0]);
                    g.fillRect(mapDrawX + screenX - keyTable[5], mapDrawY + screenY - keyTable[5], keyTable[21], keyTable[21]);
                    g.setColor(keyTable[20]);
                    g.fillRect(mapDrawX + screenX - keyTable[17], mapDrawY + screenY - keyTable[17], keyTable[18], keyTable[18]);
                }
            }

            // The local player is drawn after the other markers so it sits on top. Its outer
            // square is steady, and its inner square shows only while frameCounter modulo
            // keyTable[13] exceeds keyTable[21].
            int screenX = Unit.getLocalPlayer().posX / keyTable[9];
            int screenY = Unit.getLocalPlayer().posY / keyTable[9];
            g.setColor(keyTable[20]);
            g.fillRect(mapDrawX + screenX - keyTable[5], mapDrawY + screenY - keyTable[5], keyTable[21], keyTable[21]);
            if (GameScreen.frameCounter % keyTable[13] > keyTable[21]) {
                g.setColor(keyTable[23]);
                g.fillRect(mapDrawX + screenX - keyTable[17], mapDrawY + screenY - keyTable[17], keyTable[18], keyTable[18]);
            }

            // The shadow image marks the cursor, drawn keyTable[5] to the left of it.
            g.drawImage(shadowImage, cursorX - keyTable[5], cursorY, keyTable[0]);
            super.paint(g);
            // The status text appears only when no animated tile turned the hint on. It is drawn
            // keyTable[13] from the left and keyTable[24] above the bottom.
            if (!showHint)
                BitmapFont.fontVariantI.drawString(g, TileMap.statusText, keyTable[13], GameScreen.screenHeight - keyTable[24], keyTable[0]);

        } else {
            // Anchor choice: when the screen exceeds the image on both axes, the image is centred
            // on both. When it exceeds on one axis, the image is centred on that axis only.
            // Otherwise it is drawn from the top-left corner.
            if (GameScreen.screenWidth > imageWidth && GameScreen.screenHeight > imageHeight) {
                g.drawImage(backgroundImage, GameScreen.halfWidth, GameScreen.halfHeight, LookupTables.zeroState);
            } else if (GameScreen.screenWidth > imageWidth) {
                g.drawImage(backgroundImage, GameScreen.halfWidth, keyTable[0], LookupTables.tableLength);
            } else if (GameScreen.screenHeight > imageHeight) {
                g.drawImage(backgroundImage, keyTable[0], GameScreen.halfHeight, LookupTables.endState);
            } else {
                g.drawImage(backgroundImage, keyTable[0], keyTable[0], keyTable[0]);
            }

            // Labels and markers are drawn only while animState indexes labelNames. tileX and
            // tileY are read with the same index, so they must be at least as long.
            if (TileMap.animState < TileMap.labelNames.length && TileMap.animState >= 0) {
                int align = keyTable[0];
                if (tileX[TileMap.animState] != keyTable[17] || tileY[TileMap.animState] != keyTable[17]) {
                    // Alignment follows the cell's X: left of keyTable[25] uses keyTable[0], right
                    // of keyTable[26] uses keyTable[17], and anything between uses keyTable[5].
                    // The same three-way split is repeated for the active and hovered labels.
                    if (tileX[TileMap.animState] < keyTable[25]) {
                        align = keyTable[0];
                    } else if (tileX[TileMap.animState] > keyTable[26]) {
                        align = keyTable[17];
                    } else {
                        align = keyTable[5];
                    }
                    // The frame marks the current cell and is skipped for cells with no position.
                    GameScreen.drawFrame(tileX[TileMap.animState] + originX, tileY[TileMap.animState] + originY, g, keyTable[0] != 0);
                }

                int labelY = keyTable[0];
                // When World reports an active cell, its label and marker replace the current-cell
                // label, and labelY records the label's height for the overlap check below.
                if (activeIndex >= 0) {
                    int labelAlign;
                    if (tileX[activeIndex] < keyTable[25]) {
                        labelAlign = keyTable[0];
                    } else if (tileX[activeIndex] > keyTable[26]) {
                        labelAlign = keyTable[17];
                    } else {
                        labelAlign = keyTable[5];
                    }
                    // The active label is drawn keyTable[6] above the cell with fontVariantI,
                    // passing fontVariantK as the second font.
                    BitmapFont.fontVariantI.drawStringWithFont(g, TileMap.labelNames[activeIndex], tileX[activeIndex] + originX, tileY[activeIndex] + originY - keyTable[6], labelAlign, BitmapFont.fontVariantK);
                    g.drawImage(markerImage, tileX[activeIndex] + originX, tileY[activeIndex] + originY, keyTable[18]);
                    showHint = keyTable[17] != 0;
                    // labelY is kept relative to the origin, like textY below, so the two compare
                    // directly.
                    labelY = tileY[activeIndex] - keyTable[6];
                } else if (tileX[TileMap.animState] != keyTable[17] || tileY[TileMap.animState] != keyTable[17]) {
                    labelY = tileY[TileMap.animState] - keyTable[6];
                    // With no active cell, the current cell's label is drawn in fontVariantJ,
                    // using the alignment chosen above.
                    BitmapFont.fontVariantJ.drawStringWithFont(g, TileMap.labelNames[TileMap.animState], tileX[TileMap.animState] + originX, tileY[TileMap.animState] + originY - keyTable[6], align, BitmapFont.fontVariantK);
                }

                // Each tracked record's maxCount is used as a cell index. A marker is drawn only
                // when that index lies within tileX.
                for (int i = keyTable[0]; i < Unit.getLocalPlayer().trackL.size(); i++) {
                    Record2 record;
                    if ((record = (Record2) Unit.getLocalPlayer().trackL.elementAt(i)).maxCount >= 0 && record.maxCount < tileX.length)
                        g.drawImage(markerImage, tileX[record.maxCount] + originX, tileY[record.maxCount] + originY, keyTable[18]);
                }

                // A hover label is drawn only when it would not repeat the label already shown:
                // the current cell when there is no active one, or the active one otherwise.
                if (hoveredIndex >= 0 && (activeIndex < 0 && TileMap.animState != hoveredIndex || activeIndex >= 0 && hoveredIndex != activeIndex)) {
                    int hoverAlign;
                    if (tileX[hoveredIndex] < keyTable[25]) {
                        hoverAlign = keyTable[0];
                    } else if (tileX[hoveredIndex] > keyTable[26]) {
                        hoverAlign = keyTable[17];
                    } else {
                        hoverAlign = keyTable[5];
                    }
                    int textX = tileX[hoveredIndex];
                    int textY = tileY[hoveredIndex] - keyTable[6];
                    // Keep the hovered label from overlapping the current one
                    if (textY > labelY && textY - labelY < keyTable[27])
                        textY += 40;
                    if (textY < labelY && labelY - textY < keyTable[6])
                        textY -= 5;
                    // The two checks have moved the label by now. For example, with labelY 100, a
                    // textY of 110 becomes 150 when keyTable[27] exceeds 10, and a textY of 97
                    // becomes 92 when keyTable[6] exceeds 3.
                    BitmapFont.fontVariantJ.drawStringWithFont(g, TileMap.labelNames[hoveredIndex], textX + originX, textY + originY, hoverAlign, BitmapFont.fontVariantK);
                }
            }

            g.drawImage(shadowImage, cursorX - keyTable[5], cursorY, keyTable[0]);
            // The translation is undone before super.paint, so the soft items draw in screen
            // coordinates.
            g.translate(-g.getOffsetX(), -g.getOffsetY());
            super.paint(g);
        }

        // Index 0 never gets this text because the test is greater than zero. Its Y is
        // keyTable[28] when the hint shows and keyTable[21] otherwise.
        if (hoveredIndex > 0) {
            int labelY = showHint ? keyTable[28] : keyTable[21];
            // The text is levelLabelPrefix followed by the hovered index in decimal.
            BitmapFont.fontVariantJ.drawStringWithFont(g, (new StringBuilder(levelLabelPrefix)).append(hoveredIndex).toString(), keyTable[21], labelY, keyTable[0], BitmapFont.fontVariantK);
        }

        // The hint draws the marker image beside the map hint text, near the top-left corner.
        if (showHint) {
            g.drawImage(markerImage, keyTable[13], keyTable[13], keyTable[18]);
            BitmapFont.fontVariantI.drawString(g, EncodedStrings.mapHintText, keyTable[6], keyTable[21], keyTable[0]);
        }
    }

    @Override
    public final void handleEvent(int eventId, Object payload) {
        switch (eventId) {
            case 14004:
                (new Thread(new MemoryReleaser(hoveredIndex))).start();
                break;
            case 1000:
                // When the player is dead or in mode keyTable[37], the centre item becomes the
                // World's menu item and health is set to keyTable[0] before the World is shown.
                if (Unit.getLocalPlayer().health <= 0 || Unit.getLocalPlayer().mode == keyTable[37]) {
                    centerItem = World.getInstance().menuItem;
                    Unit.getLocalPlayer().health = keyTable[0];
                }
                World.getInstance().show();
                break;
            case 1001:
                // compactMode becomes the low bit of keyTable[17] when it was false, and the low
                // bit of keyTable[0] when it was true. The viewport is then rebuilt for the new
                // mode, which resets scroll, cursor and limits.
                compactMode = !compactMode ? (keyTable[17] & 1) != 0 : (keyTable[0] & 1) != 0;
                initViewport();
                break;
        }
    }

    // Unpacks four chars per int from the decoded table string
    private static void initKeyTable() {
        // Integer division drops any one to three trailing chars.
        String s = keyTableData;
        keyTable = new int[s.length() / 4];
        // Big-endian packing: chars 0, 0, 1, 2 give 258. Each char is ORed into its byte slot, so
        // only chars up to 0xFF stay within their own slot.
        for (int i = 0; i < keyTable.length; i++)
            keyTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);

    }

    private static String backgroundImagePath;
    private static Image backgroundImage;
    private static String markerPath;
    private static Image markerImage;
    private static String shadowImagePath;
    private static Image shadowImage;
    private static String emptyText;
    private static String levelLabelPrefix;
    private static int scrollTimer;
    /**
     * Cell positions relative to originX/originY, indexed by cell number. tileY has the same
     * length.
     */
    private static int[] tileX;
    private static int[] tileY;
    /**
     * The cursor in map coordinates, the space after paint's translations. handleInput clamps it.
     */
    private static int cursorX;
    private static int cursorY;
    /**
     * Upper cursor bounds set by initViewport, already reduced by keyTable[13].
     */
    private int maxCursorX;
    private int maxCursorY;
    /**
     * Size of the region background, set when activate loads it. It is used to choose the origin
     * and the draw anchor.
     */
    private static int imageWidth;
    private static int imageHeight;
    /**
     * The current scroll offset, eased toward targetX/targetY and kept within 0..maxScroll.
     */
    private static int scrollX;
    private static int scrollY;
    private static int maxScrollX;
    private static int maxScrollY;
    private static int targetX;
    private static int targetY;
    /**
     * stepX/stepY hold the last frame's scaled gap. velXFrac and scrollVelYFrac carry the leftover
     * bits between frames.
     */
    private static int stepX;
    private static int stepY;
    private static int velXFrac;
    private static int scrollVelYFrac;
    /**
     * Top-left of the mini-map background on screen, centred by initViewport.
     */
    private int mapDrawX;
    private int mapDrawY;
    /**
     * Picks the mini-map view when true and the region view when false. handleEvent flips it.
     */
    private boolean compactMode;
    /**
     * Pointer position at the last drag step, used as the anchor for the next pan delta.
     */
    private int lastPlayerX;
    private int lastPlayerY;
    /**
     * Set when a drag starts above the item row and cleared on touch release. While it is set, a
     * held pointer pans the map.
     */
    private boolean followPlayer = keyTable[0] != 0;
    /**
     * Screen offset added to every tile position, recomputed by activate.
     */
    private static int originX;
    private static int originY;
    /**
     * pendingIndex is the previous call's hover. hoveredIndex is the cell under the cursor or
     * keyTable[4]. activeIndex mirrors World.getActiveIndex each frame.
     */
    private static int pendingIndex;
    private static int hoveredIndex;
    private static int activeIndex;
    private static MapScreen instance;

    /**
     * Builds the screen on first use and returns that same object on every later call.
     */
    public static MapScreen getInstance() {
        if (instance == null)
            instance = new MapScreen();
        return instance;
    }

    /**
     * Packed source for keyTable, set by initStrings.
     */
    private static String keyTableData;

    /**
     * Decodes each string field. It must run before initKeyTable, which reads keyTableData.
     */
    private static void initStrings() {
        emptyText = decodeString(new byte[] {});
        backgroundImagePath = decodeString(new byte[] {
            -35, 64, -113, 53, -29, -79, -108, 48, 0
        });
        markerPath = decodeString(new byte[] {});
        shadowImagePath = decodeString(new byte[] {});
        levelLabelPrefix = decodeString(new byte[] {});
        keyTableData = decodeString(new byte[] {
            46, -71, 48, 3, 115, 35, 56, -77, 15, 41,
            64, -105, -85, 98, -59, -53, 4, 47, -76, -112,
            12, -74, 44, -61, 104, -44, -47, 74, -106, 27,
            -9, -101, -114, 25, -124, -29, -109, -125, 117, 78,
            23, 73, 6, 58, -58, 43, 41, 107, 94, -50,
            116, -77, -29, -44, 7, 126, -57, -70, -22, -22,
            -10, 123, 95, 59, 40, 87, 50, -7, 113, 77,
            -3, 115, -8, -23, 0, -38, -21, 72, -58, -54,
            62, -87, 0, 19, 2, 51, 45, -34, 100, -39,
            80, -118, 94, -37, -10, 26, -119, 24, -107, 100,
            83, 67, 93, -111, 87, 9, -19, 59, -122, -21,
            -27, -85, -39, 72, -32, -13, -93, -92, -115, -66,
            7, -43, -16, 42, -74, -4, -99, 123, -82, 57,
            94, -125, -13, -93, 79, 110, -9, -64, 48, 26,
            -26, 75, 65, 75, 126, -23, 81, 83, -61, -13,
            -21, 30, -89, -102, -48, -54, 22, -101, 55, -69,
            14, -103, 16, 64, 19, 3, 29, 102, -105, -55,
            96, 72, 70, -85, -91, 22, 95, 73, 32, 51,
            33, -17, 77, -2, 71, -5, -60, 106, 118, -5,
            -105, 105, -18, 121, -16, -128, 55, 99, 125, -82,
            116, -28, -128, 90, -90, 118, 5, -117, -66, 32,
            -128, -109, -125, 117, -39, 94, -25, 89, 39, 10,
            -42, 91, 119, -120, 78, -39, 80, -32, 84, -61,
            -35, 14, -52, -119, 32, -6, -53, -28, 101, 43,
            30, -52, 14, 115, 35, 19, 2, 62, -121, -6,
            120, -86, 54, -70, -114, -5, 46, -66, 39, 3,
            115, 35, -51, -18, 119, 42, -106, -102, 102, -54,
            54, -53, -2, 110, 9, -45, 67, 115, -104, -98,
            39, 26, 85, 74, -106, 27, 65, -101, -114, 25,
            -121, -29, -109, -125, 39, 78, 23, 73, 26, 58,
            -58, 43, -34, 107, 94, -55, 73, -77, -29, -45,
            44, 126, -57, -71, -56, -22, -10, 123, 22, -1,
            110, -7, 112, 106, 51, -29, -3, -25, -73, -23,
            0, 101, 38, -117, -123, 46, 62, -87, 0, -28,
            3, 51, 45, 58, 103, -39, 80, 105, 86, -37,
            -75, 37, -79, 89, -48, 35, 16, -2, 93, -114,
            87, -60, -29, 122, -122, -21, 5, -85, -98, 14,
            -10, -13, -93, -109, 110, -66, 7, 122, 32, 42,
            -74, 59, -9, 123, -82, 57, 84, -125, -13, -92,
            65, 110, -9, -87, 43, 26, -26, 74, -80, 75,
            126, -23, -90, 83, -61, -12, 11, 30, -89, -103,
            -7, -54, 22, -101, -117, 27, 14, -103, -68, 99,
            19, 3, -10, -50, -105, -55, -5, -70, 70, -85,
            79, -21, -34, 73, -123, 51, 99, 83, -96, -2,
            71, 57, -2, -32, 118, -5, -43, -17, -18, 121,
            -16, -127, 25, 99, 125, -82, -54, 105, -128, 90,
            104, -72, 5, -117, -66, 27, -128, -109, -125, -30,
            -83, 94, -25, 5, -48, 10, -42, 107, 53, 91,
            78, -18, 80, -93, -45, -79, -35, 14, -41, -37,
            32, -6, 6, 92, 101, 43, 30, 95, 96, 115,
            35, -123, 13, 62, -121, -90, 112, -86, 54, 125,
            -26, -5, 46, -71, -58, 3, 115, 35, 127, -120,
            119, 41, 64, -44, -44, -53, -59, -53, 6, 105,
            -64, -45, -118, 115, 109, -98, 100, -32, -112, 74,
            -106, 37, -11, -101, -113, 60, -112, -29, -109, 70,
            -49, 78, 23, 73, 36, 58, -58, 43, 103, -58,
            94, -55, -96, 118, -29, -45, -50, -119, -57, -71,
            48, 35, -10, 123, 85, 122, 110, -7, 112, -125,
            51, -29, -3, -19, -73, -23, 0, 88, 38, -117,
            -123, 117, 62, -87, 3, 34, 3, 51, 45, 3,
            103, -39, 95, 104, 86, -37, -75, -89, -50, 89,
            -48, -2, 83, 67, 93, 80, 87, 9, -96, -78,
            -122, -21, -27, -36, -98, 9, -32, 41, -93, -109,
            -115, 107, 7, 121, -16, -98, -74, 59, 21, 8,
            -82, 57, -80, 84, -13, -93, -67, -66, -9, -87,
            -64, -89, -26, 75, 69, 39, 126, -23, 64, -66,
            -61, -13, -19, -80, -89, -103, 16, 115, 22, -101,
            117, 124, 14, -103, 16, -120, 19, 3, 29, 105,
            -105, -55, 96, 24, 70, -85, -91, -118, -34, 73,
            32, -45, 99, 83, 77, 93, 71, 57, -80, -60,
            118, -5, -43, 32, -18, 121, -16, 61, -77, 99,
            125, 23, 55, 105, -128, -14, -90, 11, 5, 28,
            -66, 41, -128, 105, -125, -77, -83, -21, -25, 89,
            -48, -98, -42, 91, 53, -56, 78, -39, 80, 85,
            -45, -61, -35, -66, -41, -119, 32, 101, 6, 107,
            101, -90, 30, -119, 96, -3, 35, 19, 13, -73,
            -121, -7, 112, 50, 54, -69, -107, 124, 46, -71,
            48, -119, 115, 35, 61, 107, 119, 41, 64, 30,
            102, -53, -59, 74, -2, 105, -64, -111, -61, 115,
            109, -98, 101, -102, -112, 74, -106, -35, 119, -101,
            -114, 25, -46, 96, -109, -125, -99, 12, -109, 73,
            -32, 58, 8, -82, 37, 107, 94, -113, 57, -77,
            -29, -45, -113, -26, -57, -71, 48, -92, 65, 123,
            85, 59, 40, 119, 112, 67, 51, 37, 112, 46,
            -73, -23, 78, -87, 38, -117, -123, -11, -83, -87,
            0, 19, 65, -125, 45, -34, 103, 27, 47, -118,
            86, -37, -9, 117, -50, 89, -48, 97, -26, 67,
            93, -114, 21, -9, -96, 122, -122, 45, 114, -85,
            -98, 9, -94, 91, -93, -109, -115, -4, 110, 121,
            -16, 42, 120, -92, 21, 123, -82, 127, -33, -125,
            -13, -93, -1, 15, -9, -87, -64, 84, 73, 75,
            69, 75, 56, 79, 64, 83, -61, 53, -120, 30,
            -89, -103, 94, -90, 22, -101, 117, -27, 107, -103,
            16, 99, 81, -87, 29, -50, -105, 11, 9, -70,
            70, -85, -25, 51, -34, 73, 32, 113, 58, 83,
            77, -2, 5, -45, -80, 106, 118, 61, -66, -69,
            -18, 121, -78, 119, -77, 99, 125, -20, 71, 105,
            -128, 90, 104, -70, 5, -117, -66, 111, -14, -109,
            -125, -77, -17, 18, -25, 89, -48, 68, 13, 91,
            53, 91, 8, 99, 80, -93, -45, 5, -124, 14,
            -41, -119, 110, -94, 6, 107, 101, -43, 103, -119,
            96, 115, 97, -51, 13, 62, -121, 59, 52, -86,
            54, -69, -41, 56, 46, -71, 48, 65, 61, 35,
            61, -18, 53, -24, 64, -102, 102, 12, 69, -53,
            -2, 105, -123, 123, 67, 115, 109, -61, 111, 25,
            -112, 69, -95, 27, -11, -92, -102, 25, -112, -30,
            -105, -125, -99, 78, 84, -95, -32, 58, -58, -20,
            -87, 107, 94, -55, -27, 35, -29, -45, -51, 35,
            -86, -71, 48, -22, 59, -25, 85, 59, 110, -68,
            27, 67, 51, -29, -72, 96, -73, -23, 0, -105,
            -6, -117, -123, 11, 121, 23, 0, 19, 2, 58,
            45, -34, 102, -41, 80, -118, 86, 28, -60, -37,
            -50, 89, -107, -109, 83, 67, 93, -45, -46, 9,
            -96, 122, 75, 72, -27, -85, -98, 76, -111, -119,
            8
        });
    }

    @Override
    public final void onHide() {
        super.onHide();
        // Clearing backgroundImage makes the next activate load the map images again.
        backgroundImage = null;
        markerImage = null;
        System.gc();
        TileMap.reloadImages();
        SpriteCache.loadImages();
        BitmapFont.fontVariantR.loadImage();
        BitmapFont.fontVariantT.loadImage();
        BitmapFont.fontVariantQ.loadImage();
        BitmapFont.fontVariantS.loadImage();
        BitmapFont.fontVariantS.loadImage();
        BitmapFont.fontVariantP.loadImage();
        BitmapFont.fontVariantG3.loadImage();
        BitmapFont.fontVariantM.loadImage();
        BitmapFont.fontVariantH.loadImage();
        BitmapFont.fontVariantN.loadImage();
        BitmapFont.fontVariantL.loadImage();
        BitmapFont.fontVariantB.loadImage();
        BitmapFont.fontVariantD.loadImage();
        BitmapFont.fontVariantC.loadImage();
        BitmapFont.fontVariantF.loadImage();
    }

    // The last two bytes hold a 16-bit checksum of the decoded text; a mismatch yields ""
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13)&0xFF and with the key byte at (i*7+3)&0xF, then the
            // key byte at i&0xF is subtracted. The &0xF masks keep both picks within the first 16
            // entries, and the byte cast drops any borrow.
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        }
        int hash = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash: multiply by 31, add the unsigned byte and cut to 16 bits at each
            // step. Bytes 0x41 then 0x42 give 65, then 65*31+66 = 2081.
            hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The high byte comes first, so trailing bytes 0x08 and 0x21 make 2081.
        int checksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash != checksum)
            return "";
        try {
            // Only the first len decoded bytes are used. An unsupported charset or any other
            // exception also returns the empty string.
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
