/*
 * Runs the game's map screen, a single shared menu screen. It draws either a world map of fixed
 * node positions or a local map of the current area, with markers for units, board pieces, events
 * and the player actor, and lets the user move a cursor over it. Class setup decodes the embedded
 * strings, unpacks the integer table from one of them, then fills the node coordinate arrays from
 * that table, so nearly every index and number later comes from constants. activate loads images,
 * centers the map and calls initView to set bounds and the cursor. handleInput eases the scroll,
 * moves the cursor by keys or pointer and calls selectNearbyNode, which sends a node once it is
 * hit on two consecutive checks, while paint reads this shared static state every frame. onHide
 * frees the map images and restores the gameplay sheets and fonts that activate unloaded, and
 * accept reacts to button and other messages.
 */
package game19;

import javax.microedition.lcdui.Image;

public final class MapScreen extends MenuScreen3 implements Listener {
  /**
   * Vertical scroll velocity carried between frames by handleInput; after each step only the bits
   * kept by the constants[31] mask survive.
   */
  private static int velY;
  
  /**
   * Height of the world map image, measured once when activate loads it and compared with the
   * screen height there and in paint to decide centering.
   */
  private static int imageHeight;
  
  /**
   * Width of the world map image, measured with imageHeight and used the same way for the
   * horizontal axis.
   */
  private static int imageWidth;
  
  /**
   * Pointer x from the previous drag frame; it holds screen pointer coordinates, and the change
   * against the current pointer is the scroll delta.
   */
  private int lastPlayerX;
  
  /**
   * Chooses the view: true draws the local area map with live markers, false the world map with
   * nodes; flipped by message 1001 and read by initView and paint.
   */
  private boolean insideMode;
  
  /**
   * Scroll acceleration for this frame, derived from the remaining distance to targetScrollX and
   * only added to velX.
   */
  private static int accelX;
  
  /**
   * Text paint draws before the selected node number in the caption.
   */
  private static String selectionPrefix;
  
  /**
   * Pointer y from the previous drag frame, paired with lastPlayerX.
   */
  private int lastPlayerY;
  
  /**
   * Screen offset added to every nodeX entry; activate recomputes it to center the world image on
   * wider screens, otherwise it keeps its earlier value.
   */
  private static int originX;
  
  /**
   * The single shared screen, created lazily by getInstance.
   */
  private static MapScreen instance;
  
  /**
   * Largest cursor x that key movement allows, set by initView after the margin is subtracted.
   */
  private int scrollMaxX;
  
  /**
   * Decoded packed form of the integer table; initConstants turns each group of four chars into
   * one entry.
   */
  private static String constantsData;
  
  /**
   * Resource path of the image paint draws at the cursor position.
   */
  private static String playerImagePath;
  
  private int scrollMaxY;
  
  /**
   * True while a pointer drag is scrolling the map; set when a drag starts above the buttons and
   * cleared on pointer release.
   */
  private boolean autoScroll = (MapScreen.constants[0] != 0);
  
  /**
   * Integer table that supplies nearly every number this class uses, including array indexes and
   * sizes, colors, offsets and key slots; initConstants must fill it before anything reads it.
   */
  private static int[] constants;
  
  /**
   * Marker image drawn on board pieces, the hovered node, track nodes and the top-left corner;
   * onHide drops it.
   */
  private static Image cursorImage;
  
  /**
   * Image drawn at playerX and playerY in both views.
   */
  private static Image playerImage;
  
  /**
   * Left edge at which the local map image is drawn, centering it horizontally and never negative.
   */
  private int playerScreenX;
  
  /**
   * Top edge of the local map image, centered in the height left above constants[6] and never
   * negative.
   */
  private int playerScreenY;
  
  private static int velX;
  
  /**
   * Node index chosen by the last selectNearbyNode call, or constants[4] when no node was near the
   * cursor.
   */
  private static int selectedNode;
  
  private static int originY;
  
  /**
   * World map image; null means not loaded, which makes activate load it together with the cursor
   * and player images.
   */
  private static Image mapImage;

  /**
   * Selection from the call before the current one, used to detect a repeated pick; constants[4]
   * stands for none.
   */
  private static int previousSelectedNode;
  private static int accelY;
  /**
   * Node y offsets from originY, paired by index with nodeX.
   */
  private static int[] nodeY;
  /**
   * Resource path of the world map image.
   */
  private static String mapImagePath;
  /**
   * Node index taken from World.computeVisible each frame; a negative value means nothing is
   * hovered, and paint then falls back to the current cell's label.
   */
  private static int hoverNode;
  /**
   * Largest horizontal scroll offset; initView clamps it to at least zero, so a map narrower than
   * the screen never scrolls sideways.
   */
  private static int scrollLimitX;
  /**
   * Label of the left button.
   */
  private static String emptyName;
  /**
   * Frame counter advanced and wrapped in handleInput.
   */
  private static int frameTick;
  private static int[] nodeX;
  /**
   * Cursor x in map coordinates, before paint's translation; changed by keys, taps and initView.
   */
  private static int playerX;
  /**
   * Largest vertical scroll offset, clamped to at least zero like scrollLimitX.
   */
  private static int scrollLimitY;
  private static String cursorImagePath;
  private static int opaqueFlag;
  private static int playerY;
  /**
   * Scroll x the view eases toward; key moves set it to keep the cursor centered, and drags set it
   * directly.
   */
  private static int targetScrollX;
  private static int targetScrollY;
  /**
   * Current horizontal scroll applied by paint; only handleInput and initView change it.
   */
  private static int scrollX;
  private static int scrollY;
  
  static {
    // Strings are decoded first because constantsData comes from them, and the table must be
    // unpacked before any constants index below is read.
    initEncodedStrings();
    initConstants();
    mapImage = null;
    // Each slot is a node's x offset from originX. Every index used must be below constants[38],
    // or class setup fails with an ArrayIndexOutOfBoundsException.
    int[] nodes = new int[constants[38]];
    // Both origins start at constants[0]; activate may replace them once the map image size is
    // known.
    originX = constants[0];
    originY = constants[0];
    nodes[constants[0]] = constants[17];
    nodes[constants[17]] = constants[39];
    nodes[constants[5]] = constants[40];
    nodes[constants[18]] = constants[41];
    nodes[constants[30]] = constants[42];
    nodes[constants[21]] = constants[43];
    nodes[constants[32]] = constants[44];
    nodes[constants[45]] = constants[46];
    nodes[constants[19]] = constants[39];
    nodes[constants[47]] = constants[48];
    nodes[constants[13]] = constants[49];
    nodes[constants[50]] = constants[51];
    nodes[constants[9]] = constants[52];
    nodes[constants[53]] = constants[54];
    nodes[constants[37]] = constants[55];
    nodes[constants[31]] = constants[56];
    nodes[constants[57]] = constants[58];
    nodes[constants[24]] = constants[59];
    nodes[constants[28]] = constants[60];
    nodes[constants[61]] = constants[62];
    nodes[constants[6]] = constants[63];
    nodes[constants[64]] = constants[65];
    nodes[constants[66]] = constants[67];
    nodes[constants[68]] = constants[69];
    nodes[constants[70]] = constants[71];
    nodes[constants[72]] = constants[73];
    nodes[constants[8]] = constants[74];
    nodes[constants[75]] = constants[76];
    nodes[constants[77]] = constants[46];
    nodes[constants[78]] = constants[79];
    nodes[constants[27]] = constants[80];
    nodes[constants[69]] = constants[81];
    nodes[constants[82]] = constants[83];
    nodes[constants[84]] = constants[85];
    nodes[constants[86]] = constants[60];
    nodes[constants[35]] = constants[12];
    nodes[constants[87]] = constants[88];
    nodes[constants[89]] = constants[90];
    nodes[constants[91]] = constants[92];
    nodes[constants[93]] = constants[94];
    nodes[constants[7]] = constants[95];
    nodes[constants[96]] = constants[97];
    nodes[constants[98]] = constants[99];
    nodes[constants[100]] = constants[101];
    nodes[constants[102]] = constants[103];
    nodes[constants[104]] = constants[105];
    nodes[constants[106]] = constants[86];
    nodes[constants[107]] = constants[108];
    nodes[constants[109]] = constants[7];
    nodes[constants[110]] = constants[111];
    nodes[constants[112]] = constants[67];
    nodes[constants[113]] = constants[114];
    nodes[constants[108]] = constants[115];
    nodes[constants[116]] = constants[117];
    nodes[constants[118]] = constants[119];
    nodes[constants[73]] = constants[120];
    nodes[constants[121]] = constants[17];
    nodes[constants[122]] = constants[123];
    nodes[constants[124]] = constants[125];
    nodes[constants[67]] = constants[126];
    nodes[constants[127]] = constants[128];
    nodes[constants[129]] = constants[130];
    nodes[constants[94]] = constants[131];
    nodes[constants[132]] = constants[68];
    nodes[constants[133]] = constants[63];
    nodes[constants[134]] = constants[135];
    nodes[constants[136]] = constants[137];
    nodes[constants[138]] = constants[139];
    nodes[constants[140]] = constants[54];
    nodes[constants[141]] = constants[6];
    nodes[constants[142]] = constants[106];
    nodes[constants[131]] = constants[142];
    nodes[constants[143]] = constants[111];
    nodes[constants[144]] = constants[5];
    // From here to the end of the array, each remaining slot gets constants[17]; paint skips the
    // loading icon and the current-cell label for a cell whose x and y both hold that value.
    nodes[constants[145]] = constants[17];
    nodes[constants[146]] = constants[17];
    nodes[constants[147]] = constants[17];
    nodes[constants[148]] = constants[17];
    nodes[constants[111]] = constants[17];
    nodes[constants[149]] = constants[17];
    nodes[constants[150]] = constants[17];
    nodes[constants[74]] = constants[17];
    nodes[constants[114]] = constants[17];
    nodes[constants[151]] = constants[17];
    nodes[constants[152]] = constants[17];
    nodes[constants[153]] = constants[17];
    nodes[constants[154]] = constants[17];
    nodes[constants[155]] = constants[17];
    nodes[constants[36]] = constants[17];
    nodes[constants[156]] = constants[17];
    nodes[constants[65]] = constants[17];
    nodes[constants[157]] = constants[17];
    nodes[constants[95]] = constants[17];
    nodes[constants[158]] = constants[17];
    nodes[constants[159]] = constants[17];
    nodes[constants[160]] = constants[17];
    nodes[constants[161]] = constants[17];
    nodes[constants[162]] = constants[17];
    nodes[constants[163]] = constants[17];
    nodes[constants[99]] = constants[17];
    nodes[constants[25]] = constants[17];
    nodes[constants[164]] = constants[17];
    nodes[constants[165]] = constants[17];
    nodes[constants[166]] = constants[17];
    nodes[constants[167]] = constants[17];
    nodes[constants[168]] = constants[17];
    nodes[constants[169]] = constants[17];
    nodes[constants[170]] = constants[17];
    nodes[constants[171]] = constants[17];
    nodes[constants[172]] = constants[17];
    nodes[constants[173]] = constants[17];
    nodes[constants[76]] = constants[17];
    nodes[constants[174]] = constants[17];
    nodes[constants[175]] = constants[17];
    nodes[constants[115]] = constants[17];
    nodes[constants[176]] = constants[17];
    nodes[constants[63]] = constants[17];
    nodes[constants[97]] = constants[17];
    nodes[constants[177]] = constants[17];
    nodes[constants[178]] = constants[17];
    nodes[constants[179]] = constants[17];
    nodes[constants[180]] = constants[17];
    nodes[constants[181]] = constants[17];
    nodes[constants[182]] = constants[17];
    nodes[constants[183]] = constants[17];
    nodes[constants[44]] = constants[17];
    nodes[constants[135]] = constants[17];
    nodes[constants[184]] = constants[17];
    nodes[constants[185]] = constants[17];
    nodes[constants[186]] = constants[17];
    nodes[constants[187]] = constants[17];
    nodes[constants[188]] = constants[17];
    nodes[constants[189]] = constants[17];
    nodes[constants[190]] = constants[17];
    nodes[constants[101]] = constants[17];
    nodes[constants[191]] = constants[17];
    nodes[constants[192]] = constants[17];
    nodes[constants[193]] = constants[17];
    nodes[constants[194]] = constants[17];
    nodes[constants[195]] = constants[17];
    nodes[constants[40]] = constants[17];
    nodes[constants[196]] = constants[17];
    nodes[constants[120]] = constants[17];
    nodes[constants[197]] = constants[17];
    nodes[constants[198]] = constants[17];
    nodes[constants[199]] = constants[17];
    nodes[constants[200]] = constants[17];
    nodes[constants[128]] = constants[17];
    nodes[constants[46]] = constants[17];
    nodes[constants[201]] = constants[17];
    nodes[constants[202]] = constants[17];
    nodes[constants[203]] = constants[17];
    nodes[constants[204]] = constants[17];
    nodes[constants[205]] = constants[17];
    nodes[constants[103]] = constants[17];
    nodes[constants[206]] = constants[17];
    nodes[constants[39]] = constants[17];
    nodes[constants[207]] = constants[17];
    nodes[constants[119]] = constants[17];
    nodes[constants[208]] = constants[17];
    nodes[constants[34]] = constants[17];
    nodes[constants[209]] = constants[17];
    nodes[constants[210]] = constants[17];
    nodes[constants[211]] = constants[17];
    nodes[constants[212]] = constants[17];
    nodes[constants[213]] = constants[17];
    nodes[constants[214]] = constants[17];
    nodes[constants[215]] = constants[17];
    nodes[constants[216]] = constants[17];
    nodes[constants[217]] = constants[17];
    nodes[constants[218]] = constants[17];
    nodes[constants[219]] = constants[17];
    nodes[constants[220]] = constants[17];
    nodes[constants[48]] = constants[17];
    nodes[constants[41]] = constants[17];
    nodes[constants[105]] = constants[17];
    nodes[constants[221]] = constants[17];
    nodes[constants[222]] = constants[17];
    nodes[constants[223]] = constants[17];
    nodes[constants[117]] = constants[17];
    nodes[constants[224]] = constants[17];
    nodes[constants[225]] = constants[17];
    nodes[constants[226]] = constants[17];
    nodes[constants[227]] = constants[17];
    nodes[constants[228]] = constants[17];
    nodes[constants[229]] = constants[17];
    nodes[constants[230]] = constants[17];
    nodes[constants[79]] = constants[17];
    nodes[constants[231]] = constants[17];
    nodes[constants[232]] = constants[17];
    nodes[constants[233]] = constants[17];
    nodes[constants[234]] = constants[17];
    nodes[constants[235]] = constants[17];
    nodeX = nodes;
    // Built with the same length and the same index order as nodeX, so nodeX[i] and nodeY[i]
    // describe the same node.
    int[] nodesY = new int[constants[38]];
    nodesY[constants[0]] = constants[17];
    nodesY[constants[17]] = constants[140];
    nodesY[constants[5]] = constants[146];
    nodesY[constants[18]] = constants[36];
    nodesY[constants[30]] = constants[150];
    nodesY[constants[21]] = constants[170];
    nodesY[constants[32]] = constants[155];
    nodesY[constants[45]] = constants[115];
    nodesY[constants[19]] = constants[192];
    nodesY[constants[47]] = constants[34];
    nodesY[constants[13]] = constants[216];
    nodesY[constants[50]] = constants[42];
    nodesY[constants[9]] = constants[236];
    nodesY[constants[53]] = constants[80];
    nodesY[constants[37]] = constants[237];
    nodesY[constants[31]] = constants[238];
    nodesY[constants[57]] = constants[239];
    nodesY[constants[24]] = constants[240];
    nodesY[constants[28]] = constants[241];
    nodesY[constants[61]] = constants[242];
    nodesY[constants[6]] = constants[76];
    nodesY[constants[64]] = constants[114];
    nodesY[constants[66]] = constants[149];
    nodesY[constants[68]] = constants[67];
    nodesY[constants[70]] = constants[216];
    nodesY[constants[72]] = constants[84];
    nodesY[constants[8]] = constants[77];
    nodesY[constants[75]] = constants[86];
    nodesY[constants[77]] = constants[104];
    nodesY[constants[78]] = constants[6];
    nodesY[constants[27]] = constants[118];
    nodesY[constants[69]] = constants[102];
    nodesY[constants[82]] = constants[61];
    nodesY[constants[84]] = constants[7];
    nodesY[constants[86]] = constants[127];
    nodesY[constants[35]] = constants[25];
    nodesY[constants[87]] = constants[105];
    nodesY[constants[89]] = constants[213];
    nodesY[constants[91]] = constants[101];
    nodesY[constants[93]] = constants[225];
    nodesY[constants[7]] = constants[49];
    nodesY[constants[96]] = constants[243];
    nodesY[constants[98]] = constants[244];
    nodesY[constants[100]] = constants[245];
    nodesY[constants[102]] = constants[80];
    nodesY[constants[104]] = constants[244];
    nodesY[constants[106]] = constants[43];
    nodesY[constants[107]] = constants[246];
    nodesY[constants[109]] = constants[247];
    nodesY[constants[110]] = constants[248];
    nodesY[constants[112]] = constants[249];
    nodesY[constants[113]] = constants[250];
    nodesY[constants[108]] = constants[251];
    nodesY[constants[116]] = constants[252];
    nodesY[constants[118]] = constants[71];
    nodesY[constants[73]] = constants[248];
    nodesY[constants[121]] = constants[5];
    nodesY[constants[122]] = constants[253];
    nodesY[constants[124]] = constants[254];
    nodesY[constants[67]] = constants[195];
    nodesY[constants[127]] = constants[57];
    nodesY[constants[129]] = constants[28];
    nodesY[constants[94]] = constants[243];
    nodesY[constants[132]] = constants[255];
    nodesY[constants[133]] = constants[256];
    nodesY[constants[134]] = constants[230];
    nodesY[constants[136]] = constants[179];
    nodesY[constants[138]] = constants[178];
    nodesY[constants[140]] = constants[191];
    nodesY[constants[141]] = constants[170];
    nodesY[constants[142]] = constants[44];
    nodesY[constants[131]] = constants[135];
    nodesY[constants[143]] = constants[46];
    nodesY[constants[144]] = constants[18];
    // As in nodeX, every slot from here on gets constants[17], completing the pair that paint
    // treats as a node without its own position.
    nodesY[constants[145]] = constants[17];
    nodesY[constants[146]] = constants[17];
    nodesY[constants[147]] = constants[17];
    nodesY[constants[148]] = constants[17];
    nodesY[constants[111]] = constants[17];
    nodesY[constants[149]] = constants[17];
    nodesY[constants[150]] = constants[17];
    nodesY[constants[74]] = constants[17];
    nodesY[constants[114]] = constants[17];
    nodesY[constants[151]] = constants[17];
    nodesY[constants[152]] = constants[17];
    nodesY[constants[153]] = constants[17];
    nodesY[constants[154]] = constants[17];
    nodesY[constants[155]] = constants[17];
    nodesY[constants[36]] = constants[17];
    nodesY[constants[156]] = constants[17];
    nodesY[constants[65]] = constants[17];
    nodesY[constants[157]] = constants[17];
    nodesY[constants[95]] = constants[17];
    nodesY[constants[158]] = constants[17];
    nodesY[constants[159]] = constants[17];
    nodesY[constants[160]] = constants[17];
    nodesY[constants[161]] = constants[17];
    nodesY[constants[162]] = constants[17];
    nodesY[constants[163]] = constants[17];
    nodesY[constants[99]] = constants[17];
    nodesY[constants[25]] = constants[17];
    nodesY[constants[164]] = constants[17];
    nodesY[constants[165]] = constants[17];
    nodesY[constants[166]] = constants[17];
    nodesY[constants[167]] = constants[17];
    nodesY[constants[168]] = constants[17];
    nodesY[constants[169]] = constants[17];
    nodesY[constants[170]] = constants[17];
    nodesY[constants[171]] = constants[17];
    nodesY[constants[172]] = constants[17];
    nodesY[constants[173]] = constants[17];
    nodesY[constants[76]] = constants[17];
    nodesY[constants[174]] = constants[17];
    nodesY[constants[175]] = constants[17];
    nodesY[constants[115]] = constants[17];
    nodesY[constants[176]] = constants[17];
    nodesY[constants[63]] = constants[17];
    nodesY[constants[97]] = constants[17];
    nodesY[constants[177]] = constants[17];
    nodesY[constants[178]] = constants[17];
    nodesY[constants[179]] = constants[17];
    nodesY[constants[180]] = constants[17];
    nodesY[constants[181]] = constants[17];
    nodesY[constants[182]] = constants[17];
    nodesY[constants[183]] = constants[17];
    nodesY[constants[44]] = constants[17];
    nodesY[constants[135]] = constants[17];
    nodesY[constants[184]] = constants[17];
    nodesY[constants[185]] = constants[17];
    nodesY[constants[186]] = constants[17];
    nodesY[constants[187]] = constants[17];
    nodesY[constants[188]] = constants[17];
    nodesY[constants[189]] = constants[17];
    nodesY[constants[190]] = constants[17];
    nodesY[constants[101]] = constants[17];
    nodesY[constants[191]] = constants[17];
    nodesY[constants[192]] = constants[17];
    nodesY[constants[193]] = constants[17];
    nodesY[constants[194]] = constants[17];
    nodesY[constants[195]] = constants[17];
    nodesY[constants[40]] = constants[17];
    nodesY[constants[196]] = constants[17];
    nodesY[constants[120]] = constants[17];
    nodesY[constants[197]] = constants[17];
    nodesY[constants[198]] = constants[17];
    nodesY[constants[199]] = constants[17];
    nodesY[constants[200]] = constants[17];
    nodesY[constants[128]] = constants[17];
    nodesY[constants[46]] = constants[17];
    nodesY[constants[201]] = constants[17];
    nodesY[constants[202]] = constants[17];
    nodesY[constants[203]] = constants[17];
    nodesY[constants[204]] = constants[17];
    nodesY[constants[205]] = constants[17];
    nodesY[constants[103]] = constants[17];
    nodesY[constants[206]] = constants[17];
    nodesY[constants[39]] = constants[17];
    nodesY[constants[207]] = constants[17];
    nodesY[constants[119]] = constants[17];
    nodesY[constants[208]] = constants[17];
    nodesY[constants[34]] = constants[17];
    nodesY[constants[209]] = constants[17];
    nodesY[constants[210]] = constants[17];
    nodesY[constants[211]] = constants[17];
    nodesY[constants[212]] = constants[17];
    nodesY[constants[213]] = constants[17];
    nodesY[constants[214]] = constants[17];
    nodesY[constants[215]] = constants[17];
    nodesY[constants[216]] = constants[17];
    nodesY[constants[217]] = constants[17];
    nodesY[constants[218]] = constants[17];
    nodesY[constants[219]] = constants[17];
    nodesY[constants[220]] = constants[17];
    nodesY[constants[48]] = constants[17];
    nodesY[constants[41]] = constants[17];
    nodesY[constants[105]] = constants[17];
    nodesY[constants[221]] = constants[17];
    nodesY[constants[222]] = constants[17];
    nodesY[constants[223]] = constants[17];
    nodesY[constants[117]] = constants[17];
    nodesY[constants[224]] = constants[17];
    nodesY[constants[225]] = constants[17];
    nodesY[constants[226]] = constants[17];
    nodesY[constants[227]] = constants[17];
    nodesY[constants[228]] = constants[17];
    nodesY[constants[229]] = constants[17];
    nodesY[constants[230]] = constants[17];
    nodesY[constants[79]] = constants[17];
    nodesY[constants[231]] = constants[17];
    nodesY[constants[232]] = constants[17];
    nodesY[constants[233]] = constants[17];
    nodesY[constants[234]] = constants[17];
    nodesY[constants[235]] = constants[17];
    nodeY = nodesY;
  }
  
  /**
   * Each button gets this screen as its listener and a message code from constants[1] to
   * constants[3], which comes back through accept. activate recreates all three, so these are only
   * the first set.
   */
  public MapScreen() {
    this.rightItem = new MenuButton(EncodedStrings.rightLabel, this, constants[1], null);
    this.topItem = new MenuButton(EncodedStrings.topLabel, this, constants[2], null);
    this.leftItem = new MenuButton(emptyName, this, constants[3], null);
    // With no previous pick, the first node found near the cursor is only highlighted, not sent.
    previousSelectedNode = constants[4];
  }
  
  /**
   * Hit-tests the cursor against the nodes and records the first whose screen position lies
   * strictly within constants[13] of playerX and playerY on both axes. Because
   * previousSelectedNode takes the old selection first, a call that finds nothing leaves none as
   * the previous value for the next call, so sending needs two consecutive calls that hit the same
   * node. Holding a movement key runs this every frame, so passing through one node's box for two
   * frames in a row sends it.
   */
  private static void selectNearbyNode() {
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    previousSelectedNode = selectedNode;
    MapScreen.selectedNode = constants[4];
    // Linear scan in index order; when boxes overlap, the break makes the lowest index win.
    for (int i = constants[0]; i < nodeX.length; i++) {
      if (TrigMath.abs(playerX - (nodeX[i] + originX)) < constants[13] && TrigMath.abs(playerY - (nodeY[i] + originY)) < constants[13]) {
        MapScreen.selectedNode = i;
        // picking the same node twice in a row confirms it
        if (previousSelectedNode != constants[4] && previousSelectedNode == selectedNode) {
          // The confirmed index goes to PacketSender, then both fields reset, so a third
          // consecutive hit on the same node is again only a highlight.
          PacketSender.getInstance().sendByteK(MapScreen.selectedNode);
          previousSelectedNode = constants[4];
          selectedNode = constants[4];
        } 
        break;
      } 
    } 
  }
  
  /**
   * Runs once per frame: base input first, then scroll easing, key and pointer cursor movement,
   * hover refresh and button layout, in that order.
   */
  @Override
  public final void handleInput() {
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    super.handleInput();
    // frameTick counts frames and drops back to constants[0] once it passes constants[29].
    frameTick += constants[17];
    if (frameTick > constants[29])
      frameTick = constants[0]; 
    // Easing step: the remaining distance, shifted left by constants[17], is added to the
    // velocity. The scroll moves by the velocity shifted right by constants[30], and the mask with
    // constants[31] then trims the velocity, so each step depends mainly on the current gap rather
    // than on earlier frames.
    if (scrollX != targetScrollX || scrollY != targetScrollY) {
      accelX = targetScrollX - scrollX << constants[17];
      accelY = targetScrollY - scrollY << constants[17];
      velX += accelX;
      scrollX += velX >> constants[30];
      velX &= constants[31];
      velY += accelY;
      scrollY += velY >> constants[30];
      velY &= constants[31];
      // The scroll is clamped, not the target, so a target outside the range keeps this step
      // running every frame while the view rests at the edge.
      if (scrollX < 0)
        scrollX = constants[0]; 
      if (scrollX > scrollLimitX)
        scrollX = scrollLimitX; 
      if (scrollY < 0)
        scrollY = constants[0]; 
      if (scrollY > scrollLimitY)
        scrollY = scrollLimitY; 
    } 
    // Each held direction key moves the cursor by constants[30] per frame, and several can be held
    // at once for diagonal moves. The cursor stays between the origin minus constants[13] and
    // scrollMaxX or scrollMaxY.
    int moved = constants[0];
    if (MainCanvas.keyDownFlags[constants[5]]) {
      playerY -= constants[30];
      if (playerY < originY - constants[13])
        playerY = originY - constants[13]; 
      moved = constants[17];
    } 
    if (MainCanvas.keyDownFlags[constants[19]]) {
      playerY += constants[30];
      if (playerY > scrollMaxY)
        playerY = scrollMaxY; 
      moved = constants[17];
    } 
    if (MainCanvas.keyDownFlags[constants[30]]) {
      playerX -= constants[30];
      if (playerX < originX - constants[13])
        playerX = originX - constants[13]; 
      moved = constants[17];
    } 
    if (MainCanvas.keyDownFlags[constants[32]]) {
      playerX += constants[30];
      if (playerX > scrollMaxX)
        playerX = scrollMaxX; 
      moved = constants[17];
    } 
    // After a key move the target re-centers the cursor on screen, and the selection is checked
    // again on every frame the cursor moves.
    if (moved != 0) {
      targetScrollX = playerX - MainCanvas.halfScreenWidth;
      targetScrollY = playerY - MainCanvas.halfScreenHeight;
      selectNearbyNode();
    } 
    // hoverNode is refreshed from World each frame; paint indexes nodeX and the label list with it
    // whenever it is zero or more.
    World.getInstance();
    hoverNode = World.computeVisible();
    // A drag only begins above the button strip at the bottom, whose height is
    // MenuScreen3.offsetY. The start flag is cleared here so each press is handled once.
    if (MainCanvas.dragStart && MainCanvas.pointerY < MainCanvas.screenHeight - MenuScreen3.offsetY) {
      MainCanvas.dragStart = (constants[0] != 0);
      this.autoScroll = (constants[17] != 0);
      lastPlayerX = MainCanvas.pointerX;
      lastPlayerY = MainCanvas.pointerY;
    } else if (MainCanvas.tapCandidate && this.autoScroll) {
      targetScrollX -= MainCanvas.pointerX - lastPlayerX;
      targetScrollY -= MainCanvas.pointerY - lastPlayerY;
      if (targetScrollX < 0)
        targetScrollX = constants[0]; 
      if (targetScrollY < 0)
        targetScrollY = constants[0]; 
      if (targetScrollX > scrollLimitX)
        targetScrollX = scrollLimitX; 
      if (targetScrollY > scrollLimitY)
        targetScrollY = scrollLimitY; 
      scrollX = targetScrollX;
      scrollY = targetScrollY;
      lastPlayerX = MainCanvas.pointerX;
      lastPlayerY = MainCanvas.pointerY;
    } 
    // On release, a press whose offsets from the current pointer are both below constants[13]
    // counts as a tap. It places the cursor at the scroll plus the press point minus constants[19]
    // and runs the selection check. The release flag is then cleared so the release is handled
    // once.
    if (MainCanvas.pointerHeld) {
      int dx = MainCanvas.pressX - MainCanvas.pointerX;
      int dy = MainCanvas.pressY - MainCanvas.pointerY;
      if (dx < constants[13] && dy < constants[13]) {
        playerX = scrollX + MainCanvas.pressX - constants[19];
        playerY = scrollY + MainCanvas.pressY - constants[19];
        selectNearbyNode();
      } 
      this.autoScroll = (constants[0] != 0);
      MainCanvas.pointerHeld = (constants[0] != 0);
    } 
    // On touch screens at least constants[33] wide, the buttons sit around the horizontal center
    // in a row constants[8] above the bottom. leftItem can be null in the local view, and this
    // runs every frame, so the layout follows screen size changes.
    if (MainCanvas.hasPointerEvents && MainCanvas.screenWidth >= constants[33]) {
      if (this.leftItem != null)
        this.leftItem.posX = MainCanvas.screenWidth / constants[5] - constants[34];
      this.topItem.posX = MainCanvas.screenWidth / constants[5] - constants[35];
      this.rightItem.posX = MainCanvas.screenWidth / constants[5] + constants[36];
      int buttonY = MainCanvas.screenHeight - constants[8];
      this.rightItem.posY = buttonY;
      this.topItem.posY = buttonY;
      if (this.leftItem != null)
        this.leftItem.posY = buttonY;
    } 
  }
  
  /**
   * Sets the scroll range, the cursor bounds and the cursor position for the current view, then
   * zeroes the scroll with a target that centers the cursor, so the view eases toward it over the
   * next frames. It must run after originX and originY are set, as activate does, because the
   * world-view bounds and cursor add them.
   */
  private void initView() {
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    // The local view has no left button; the world view gets a fresh one.
    if (this.insideMode) {
      this.leftItem = null;
    } else {
      this.leftItem = new MenuButton(emptyName, this, constants[3], null);
    } 
    int mapWidth = ScaledGraphics.getImageWidth(TileMap.mapImage);
    // Centers the local map image horizontally, and vertically within the height left after
    // constants[6]. A map larger than the screen starts at the edge instead of at a negative
    // offset.
    this.playerScreenX = (MainCanvas.screenWidth - mapWidth) / constants[5];
    this.playerScreenY = (MainCanvas.screenHeight - constants[6] - ScaledGraphics.getImageHeight(TileMap.mapImage)) / constants[5];
    if (this.playerScreenX < 0)
      this.playerScreenX = constants[0]; 
    if (this.playerScreenY < 0)
      this.playerScreenY = constants[0]; 
    if (this.insideMode) {
      // Local view: the scroll range is the map plus a margin minus the screen, and the cursor may
      // roam the whole map, or at least the screen area when the map is smaller.
      scrollLimitX = mapWidth + constants[6] - MainCanvas.screenWidth;
      scrollLimitY = ScaledGraphics.getImageHeight(TileMap.mapImage) + constants[7] - MainCanvas.screenHeight;
      scrollMaxX = mapWidth + constants[6];
      this.scrollMaxY = ScaledGraphics.getImageHeight(TileMap.mapImage) + constants[7];
      if (this.scrollMaxY < MainCanvas.screenHeight - constants[8])
        this.scrollMaxY = MainCanvas.screenHeight - constants[8]; 
      if (scrollMaxX < MainCanvas.screenWidth)
        scrollMaxX = MainCanvas.screenWidth; 
      // Actor world positions are divided by constants[9] to get local map pixels, the same scale
      // paint uses for every marker.
      playerX = this.playerScreenX + Actor.getInstance().posX / constants[9];
      playerY = this.playerScreenY + Actor.getInstance().posY / constants[9];
    } else {
      // World view: fixed extents come from constants[10] to constants[12]. The cursor starts on
      // the node of TileMap.cellCode, which must be a valid nodeX index here because it is not
      // range-checked.
      scrollLimitX = constants[10] - MainCanvas.screenWidth;
      scrollLimitY = constants[10] - MainCanvas.screenHeight;
      playerX = nodeX[TileMap.cellCode] + originX;
      playerY = nodeY[TileMap.cellCode] + originY;
      scrollMaxX = constants[11] + originX;
      this.scrollMaxY = constants[12] + originY;
    } 
    // Both views pull the cursor's far bound in by constants[13], matching the constants[13]
    // margin below the origin that handleInput allows.
    scrollMaxX -= constants[13];
    this.scrollMaxY -= constants[13];
    if (scrollLimitX < 0)
      scrollLimitX = constants[0]; 
    if (scrollLimitY < 0)
      scrollLimitY = constants[0]; 
    // Starting from zero rather than from the target makes the first frames ease in. The target
    // itself is not clamped here; only the scroll is clamped, in handleInput.
    targetScrollY = constants[0];
    scrollY = constants[0];
    targetScrollX = constants[0];
    scrollX = constants[0];
    targetScrollX = playerX - MainCanvas.halfScreenWidth;
    targetScrollY = playerY - MainCanvas.halfScreenHeight;
  }
  
  /**
   * Swaps the gameplay resources out for the map: sprite sheets and block images are released, the
   * fonts unloaded and the heap collected. This leaves room for the three map images, which are
   * loaded once and kept until onHide drops them.
   */
  @Override
  public final void activate() {
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    super.activate();
    SpriteAtlas.releaseSheets();
    TileMap.releaseBlockImage();
    this.rightItem = new MenuButton(EncodedStrings.rightLabel, this, constants[1], null);
    this.topItem = new MenuButton(EncodedStrings.topLabel, this, constants[2], null);
    this.leftItem = new MenuButton(emptyName, this, constants[3], null);
    // Loads lazily: onHide nulls mapImage, so reopening the screen reloads all three images and
    // measures the map again.
    if (mapImage == null) {
      mapImage = MainCanvas.loadImage(mapImagePath);
      cursorImage = MainCanvas.loadImage(cursorImagePath);
      playerImage = MainCanvas.loadImage(playerImagePath);
      imageWidth = ScaledGraphics.getImageWidth(mapImage);
      imageHeight = ScaledGraphics.getImageHeight(mapImage);
    } 
    // On a screen wider than the image, originX becomes half the screen minus half the image minus
    // constants[9]. For a 240 pixel screen and a 200 pixel image that is 120 - 100 - constants[9].
    // On a smaller screen the origin keeps its earlier value.
    if (MainCanvas.screenWidth > imageWidth)
      originX = MainCanvas.halfScreenWidth - imageWidth / constants[5] - constants[9]; 
    if (MainCanvas.screenHeight > imageHeight)
      originY = MainCanvas.halfScreenHeight - imageHeight / constants[5]; 
    // initView needs the origins just computed; selectNearbyNode then highlights any node already
    // under the starting cursor.
    initView();
    selectNearbyNode();
    BitmapFont.fontDigitsC.unloadImage();
    BitmapFont.fontDigitsE.unloadImage();
    BitmapFont.fontDigitsB.unloadImage();
    BitmapFont.fontDigitsD.unloadImage();
    BitmapFont.fontDigitsD.unloadImage();
    BitmapFont.fontDigitsA.unloadImage();
    BitmapFont.fontAccent.unloadImage();
    BitmapFont.fontScore.unloadImage();
    BitmapFont.fontNote.unloadImage();
    BitmapFont.fontTitle.unloadImage();
    BitmapFont.fontLarge.unloadImage();
    BitmapFont.fontHud.unloadImage();
    BitmapFont.fontMenu.unloadImage();
    BitmapFont.fontDefault.unloadImage();
    BitmapFont.fontSmall.unloadImage();
    // Collects garbage after the fonts are unloaded, so the freed memory is available before the
    // map is painted.
    System.gc();
    // Only the previous pick is cleared; selectedNode stays, so the next check that hits that same
    // node still counts as a repeat and sends it.
    previousSelectedNode = constants[4];
    // Copies the cell the map was opened from into TileMap.shortParam.
    TileMap.shortParam = TileMap.cellCode;
  }
  
  /**
   * Draws in map coordinates by translating by the constants[13] margin and minus the scroll, then
   * branches on insideMode. pointEvents starts false and turns true when a board piece or a hover
   * label is drawn. It then picks the caption row and decides whether the corner icon and footer
   * are drawn at the end.
   */
  @Override
  public final void paint(ScaledGraphics g) {
    int pointEvents = constants[0];
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    g.setColor(constants[0]);
    g.fillRect(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
    g.translate(constants[13], constants[13]);
    g.translate(-scrollX, -scrollY);
    // Local view: markers are small filled squares centered on each object's position divided by
    // constants[9], drawn over the local map image.
    if (this.insideMode) {
      g.drawImage(TileMap.mapImage, this.playerScreenX, this.playerScreenY, constants[0]);
      for (int k = constants[0]; k < World.units.size(); k++) {
        Unit unit = (Unit) World.units.elementAt(k);
        int unitX = unit.posX / constants[9];
        int unitY = unit.posY / constants[9];
        // Units are colored by lane relative to the actor: more than constants[5] lanes below,
        // more than constants[5] above, or near the actor's lane.
        if (unit.lane < Actor.getInstance().lane - constants[5]) {
          g.setColor(constants[14]);
        } else if (unit.lane > Actor.getInstance().lane + constants[5]) {
          g.setColor(constants[15]);
        } else {
          g.setColor(constants[16]);
        } 
        g.fillRect(this.playerScreenX + unitX - constants[17], this.playerScreenY + unitY - constants[17], constants[18], constants[18]);
      } 
      // Units3 entries are only marked when another actor owns them, and they blink: they are
      // drawn only on frames whose counter modulo constants[13] is below constants[19].
      for (int k = constants[0]; k < World.units3.size(); k++) {
        Unit3 unit = (Unit3) World.units3.elementAt(k);
        if (unit.owner != null && unit.owner != Actor.getInstance()) {
          int ownerX = unit.owner.posX / constants[9];
          int ownerY = unit.owner.posY / constants[9];
          if (MainCanvas.frameCounter % constants[13] < constants[19]) {
            g.setColor(constants[20]);
            g.fillRect(this.playerScreenX + ownerX - constants[5], this.playerScreenY + ownerY - constants[5], constants[21], constants[21]);
            g.setColor(constants[22]);
            g.fillRect(this.playerScreenX + ownerX - constants[17], this.playerScreenY + ownerY - constants[17], constants[18], constants[18]);
          } 
        } 
      } 
      // refreshBoards runs before boardPieces is read, so the list is current for this frame.
      World.getInstance();
      World.refreshBoards();
      for (int k = constants[0]; k < World.boardPieces.size(); k++) {
        Actor piece = (BoardPiece) World.boardPieces.elementAt(k);
        int pieceX = piece.posX / constants[9];
        int pieceY = piece.posY / constants[9];
        g.setColor(constants[20]);
        g.fillRect(this.playerScreenX + pieceX - constants[5], this.playerScreenY + pieceY - constants[5], constants[21], constants[21]);
        g.setColor(constants[22]);
        g.fillRect(this.playerScreenX + pieceX - constants[17], this.playerScreenY + pieceY - constants[17], constants[18], constants[18]);
        g.drawImage(MapScreen.cursorImage, this.playerScreenX + pieceX, this.playerScreenY + pieceY, constants[18]);
        // Any board piece turns on the corner icon and footer at the end and moves the selection
        // caption's row.
        pointEvents = constants[17];
      } 
      // Each queued event rectangle is marked at the sums x plus width and y plus height, divided
      // by constants[5] and then by the map scale. The marks blink on the same frame pattern as
      // the units3 markers.
      for (int k = constants[0]; k < TileMap.eventQueue.size(); k = (byte)(k + constants[17])) {
        Rect2 rect = (Rect2) TileMap.eventQueue.elementAt(k);
        int rectCenterX = (rect.x + rect.width) / constants[5] / constants[9];
        int rectCenterY = (rect.y + rect.height) / constants[5] / constants[9];
        if (MainCanvas.frameCounter % constants[13] < constants[19]) {
          g.setColor(constants[0]);
          g.fillRect(this.playerScreenX + rectCenterX - constants[5], this.playerScreenY + rectCenterY - constants[5], constants[21], constants[21]);
          g.setColor(constants[20]);
          g.fillRect(this.playerScreenX + rectCenterX - constants[17], this.playerScreenY + rectCenterY - constants[17], constants[18], constants[18]);
        } 
      } 
      // The actor's outer square is always drawn; its inner square appears only when the frame
      // counter modulo constants[13] exceeds constants[21].
      int actorX = Actor.getInstance().posX / constants[9];
      int actorY = Actor.getInstance().posY / constants[9];
      g.setColor(constants[20]);
      g.fillRect(this.playerScreenX + actorX - constants[5], this.playerScreenY + actorY - constants[5], constants[21], constants[21]);
      if (MainCanvas.frameCounter % constants[13] > constants[21]) {
        g.setColor(constants[23]);
        g.fillRect(this.playerScreenX + actorX - constants[17], this.playerScreenY + actorY - constants[17], constants[18], constants[18]);
      } 
      // Drawn after every marker so the cursor image stays on top.
      g.drawImage(MapScreen.playerImage, playerX - constants[5], playerY, constants[0]);
      super.paint(g);
      // With no board piece on the map, TileMap.emptyText is shown near the bottom instead.
      if (pointEvents == 0)
        BitmapFont.fontSymbols.drawText(g, TileMap.emptyText, constants[13], MainCanvas.screenHeight - constants[24], constants[0]); 
    } else {
      // World view: the image is centered on each axis where the screen is larger than it, using
      // anchor values from LookupTables; otherwise it is drawn from the top-left of the translated
      // space.
      if (MainCanvas.screenWidth > imageWidth && MainCanvas.screenHeight > imageHeight) {
        g.drawImage(mapImage, MainCanvas.halfScreenWidth, MainCanvas.halfScreenHeight, LookupTables.alphabetSize);
      } else if (MainCanvas.screenWidth > imageWidth) {
        g.drawImage(mapImage, MainCanvas.halfScreenWidth, constants[0], LookupTables.tableRows);
      } else if (MainCanvas.screenHeight > imageHeight) {
        g.drawImage(mapImage, constants[0], MainCanvas.halfScreenHeight, LookupTables.maxDepth);
      } else {
        g.drawImage(mapImage, constants[0], constants[0], constants[0]);
      } 
      // Labels need a valid current cell. An out-of-range code skips every label, the track
      // markers and the selected-node label.
      if (TileMap.cellCode < TileMap.labelList.length && TileMap.cellCode >= 0) {
        int cellAnchor = constants[0];
        if (nodeX[TileMap.cellCode] != constants[17] || nodeY[TileMap.cellCode] != constants[17]) {
          // The anchor depends on the node's x: below constants[25], above constants[26], or in
          // between. The same three-way choice is repeated for the hover and selected labels.
          if (nodeX[TileMap.cellCode] < constants[25]) {
            cellAnchor = constants[0];
          } else if (nodeX[TileMap.cellCode] > constants[26]) {
            cellAnchor = constants[17];
          } else {
            cellAnchor = constants[5];
          } 
          // The current cell gets the loading icon at its node whenever that node has its own
          // position.
          MainCanvas.drawLoadingIcon(nodeX[TileMap.cellCode] + originX, nodeY[TileMap.cellCode] + originY, g, (constants[0] != 0));
        } 
        // labelY records the row of the label drawn this frame, in node coordinates without
        // originY, so the selected label can move away from it.
        int labelY = constants[0];
        // A hovered node takes precedence over the current cell: its label and the cursor image
        // are drawn and pointEvents turns on.
        if (hoverNode >= 0) {
          int hoverAnchor;
          if (nodeX[hoverNode] < constants[25]) {
            hoverAnchor = constants[0];
          } else if (nodeX[hoverNode] > constants[26]) {
            hoverAnchor = constants[17];
          } else {
            hoverAnchor = constants[5];
          } 
          BitmapFont.fontSymbols.drawOutlinedText(g, TileMap.labelList[hoverNode], nodeX[hoverNode] + originX, nodeY[hoverNode] + originY - constants[6], hoverAnchor, BitmapFont.fontLabel);
          g.drawImage(cursorImage, nodeX[hoverNode] + originX, nodeY[hoverNode] + originY, constants[18]);
          pointEvents = constants[17];
          labelY = nodeY[hoverNode] - constants[6];
        } else if (nodeX[TileMap.cellCode] != constants[17] || nodeY[TileMap.cellCode] != constants[17]) {
          labelY = nodeY[TileMap.cellCode] - constants[6];
          BitmapFont.fontCaption.drawOutlinedText(g, TileMap.labelList[TileMap.cellCode], nodeX[TileMap.cellCode] + originX, nodeY[TileMap.cellCode] + originY - constants[6], cellAnchor, BitmapFont.fontLabel);
        } 
        // Each entry of the actor's trackL list whose count is a valid node index gets a cursor
        // mark on that node.
        for (int k = constants[0]; k < Actor.getInstance().trackL.size(); k++) {
          RecordHeader rh = (RecordHeader) Actor.getInstance().trackL.elementAt(k);
          if (rh.count >= 0 && rh.count < nodeX.length)
            g.drawImage(cursorImage, nodeX[rh.count] + originX, nodeY[rh.count] + originY, constants[18]); 
        } 
        // The selected label is drawn only when it would not repeat the one already shown. With no
        // hover it must differ from the current cell, and with a hover it must differ from the
        // hovered node.
        if (selectedNode >= 0 && ((hoverNode < 0 && TileMap.cellCode != selectedNode) || (hoverNode >= 0 && selectedNode != hoverNode))) {
          int selectedAnchor;
          if (nodeX[selectedNode] < constants[25]) {
            selectedAnchor = constants[0];
          } else if (nodeX[selectedNode] > constants[26]) {
            selectedAnchor = constants[17];
          } else {
            selectedAnchor = constants[5];
          } 
          int selectedX = nodeX[selectedNode];
          int selectedY;
          // keep the selected label from overlapping the current one
          if ((selectedY = nodeY[selectedNode] - constants[6]) > labelY && selectedY - labelY < constants[27])
            selectedY += 40; 
          // The test before this one pushes a label lying just below labelY, closer than
          // constants[27], 40 down: with labelY 100 and selectedY 110, a gap of 10 under
          // constants[27] gives 150. This test moves a label lying just above, closer than
          // constants[6], 5 up.
          if (selectedY < labelY && labelY - selectedY < constants[6])
            selectedY -= 5; 
          BitmapFont.fontCaption.drawOutlinedText(g, TileMap.labelList[selectedNode], selectedX + originX, selectedY + originY, selectedAnchor, BitmapFont.fontLabel);
        } 
      } 
      // The cursor is drawn in map coordinates; then the translation is undone, so the base class
      // paints its buttons in screen coordinates.
      g.drawImage(MapScreen.playerImage, playerX - constants[5], playerY, constants[0]);
      g.translate(-g.getOffsetX(), -g.getOffsetY());
      super.paint(g);
    } 
    // The number caption appears for any selection above index 0, so node 0 never gets one. It
    // sits at row constants[28] when pointEvents is set and at constants[21] otherwise.
    if (selectedNode > 0) {
      int textY;
      if (pointEvents != 0) {
        textY = constants[28];
      } else {
        textY = constants[21];
      } 
      BitmapFont.fontCaption.drawOutlinedText(g, new StringBuilder(MapScreen.selectionPrefix).append(selectedNode).toString(), constants[21], textY, constants[0], BitmapFont.fontLabel);
    } 
    // When board pieces or a hover label were drawn, the cursor icon goes in the top-left corner
    // with the footer text beside it.
    if (pointEvents != 0) {
      g.drawImage(cursorImage, constants[13], constants[13], constants[18]);
      BitmapFont.fontSymbols.drawText(g, EncodedStrings.footerText, constants[6], constants[21], constants[0]);
    } 
  }
  
  /**
   * Each entry is built from four chars, high byte first: chars 0x00, 0x00, 0x01, 0x2C give
   * 0x0000012C, which is 300. Only chars up to 0xFF fit their byte slot, since a wider char spills
   * into the next slot. Any one to three chars left after the last full group are ignored.
   */
  private static void initConstants() {
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    String s = constantsData;
    int count = s.length() / 4;
    constants = new int[count];
    // every four chars pack one int, high byte first
    for (int k = 0; k < count; k++) {
      constants[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | s.charAt(k * 4 + 2) << 8 | s.charAt(k * 4 + 3);
    } 
  }
  
  /**
   * Decodes a byte block whose last two bytes hold a checksum of the result. Each output byte
   * undoes a per-position mix of i * 13 and two key entries, taken modulo 256. The text is then
   * checked and read as UTF-8, and a mismatch or a decoding error gives an empty string instead of
   * garbled text.
   */
  private static String decodeString(byte[] encoded) {
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    int len = encoded.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++) {
      decoded[i] = (byte)((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
    } 
    // the last two bytes carry a 16-bit checksum of the decoded text
    int checksum = 0;
    // The hash is h = h * 31 + byte, kept to 16 bits. For decoded bytes 65 and 66 it runs 65, then
    // 65 * 31 + 66 = 2081, so the trailing bytes must be 0x08 and 0x21.
    for (int i = 0; i < len; i++)
      checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF; 
    // The stored checksum is big-endian: the first trailing byte is the high half.
    int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
    if (checksum != expected)
      return ""; 
    try {
      return new String(decoded, 0, len, "UTF-8");
    } catch (Exception ex) {
      return "";
    } 
  }
  
  /**
   * Undoes activate: mapImage and cursorImage are dropped, and the layer sheets, sprite sheets and
   * each font that activate unloaded are loaded again. Because mapImage is null afterwards, the
   * next activate reloads all three map images. playerImage stays referenced until then.
   */
  @Override
  public final void onHide() {
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    super.onHide();
    mapImage = null;
    cursorImage = null;
    // Garbage is collected before the gameplay sheets load, so the memory from the map images can
    // be reused.
    System.gc();
    TileMap.loadLayerSheets();
    SpriteAtlas.loadSheets();
    BitmapFont.fontDigitsC.loadImage();
    BitmapFont.fontDigitsE.loadImage();
    BitmapFont.fontDigitsB.loadImage();
    BitmapFont.fontDigitsD.loadImage();
    BitmapFont.fontDigitsD.loadImage();
    BitmapFont.fontDigitsA.loadImage();
    BitmapFont.fontAccent.loadImage();
    BitmapFont.fontScore.loadImage();
    BitmapFont.fontNote.loadImage();
    BitmapFont.fontTitle.loadImage();
    BitmapFont.fontLarge.loadImage();
    BitmapFont.fontHud.loadImage();
    BitmapFont.fontMenu.loadImage();
    BitmapFont.fontDefault.loadImage();
    BitmapFont.fontSmall.loadImage();
  }
  
  /**
   * Creates the screen on the first call and returns that same object on every later call.
   */
  public static MapScreen getInstance() {
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    if (instance == null)
      instance = new MapScreen(); 
    return instance;
  }
  
  /**
   * Decodes every embedded string. Class setup calls it first because constantsData must exist
   * before initConstants runs, and each array carries its own trailing checksum that decodeString
   * checks.
   */
  private static void initEncodedStrings() {
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    emptyName = decodeString(new byte[] {});
    mapImagePath = decodeString(new byte[] { -35, 64, -113, 53, -29, -79, -108, 48, 0 });
    cursorImagePath = decodeString(new byte[] {});
    playerImagePath = decodeString(new byte[] {});
    selectionPrefix = decodeString(new byte[] {});
    constantsData = decodeString(new byte[] { 
          46, -71, 48, 3, 115, 35, 56, -77, 
          15, 41, 64, -105, -85, 98, -59, -53, 
          4, 47, -76, -112, 12, -74, 44, -61, 
          104, -44, -47, 74, -106, 27, -9, -101, 
          -114, 25, -124, -29, -109, -125, 117, 78, 
          23, 73, 6, 58, -58, 43, 41, 107, 
          94, -50, 116, -77, -29, -44, 7, 126, 
          -57, -70, -22, -22, -10, 123, 95, 59, 
          40, 87, 50, -7, 113, 77, -3, 115, 
          -8, -23, 0, -38, -21, 72, -58, -54, 
          62, -87, 0, 19, 2, 51, 45, -34, 
          100, -39, 80, -118, 94, -37, -10, 26, 
          -119, 24, -107, 100, 83, 67, 93, -111, 
          87, 9, -19, 59, -122, -21, -27, -85, 
          -39, 72, -32, -13, -93, -92, -115, -66, 
          7, -43, -16, 42, -74, -4, -99, 123, 
          -82, 57, 94, -125, -13, -93, 79, 110, 
          -9, -64, 48, 26, -26, 75, 65, 75, 
          126, -23, 81, 83, -61, -13, -21, 30, 
          -89, -102, -48, -54, 22, -101, 55, -69, 
          14, -103, 16, 64, 19, 3, 29, 102, 
          -105, -55, 96, 72, 70, -85, -91, 22, 
          95, 73, 32, 51, 33, -17, 77, -2, 
          71, -5, -60, 106, 118, -5, -105, 105, 
          -18, 121, -16, -128, 55, 99, 125, -82, 
          116, -28, -128, 90, -90, 118, 5, -117, 
          -66, 32, -128, -109, -125, 117, -39, 94, 
          -25, 89, 39, 10, -42, 91, 119, -120, 
          78, -39, 80, -32, 84, -61, -35, 14, 
          -52, -119, 32, -6, -53, -28, 101, 43, 
          30, -52, 14, 115, 35, 19, 2, 62, 
          -121, -6, 120, -86, 54, -70, -114, -5, 
          46, -66, 39, 3, 115, 35, -51, -18, 
          119, 42, -106, -102, 102, -54, 54, -53, 
          -2, 110, 9, -45, 67, 115, -104, -98, 
          39, 26, 85, 74, -106, 27, 65, -101, 
          -114, 25, -121, -29, -109, -125, 39, 78, 
          23, 73, 26, 58, -58, 43, -34, 107, 
          94, -55, 73, -77, -29, -45, 44, 126, 
          -57, -71, -56, -22, -10, 123, 22, -1, 
          110, -7, 112, 106, 51, -29, -3, -25, 
          -73, -23, 0, 101, 38, -117, -123, 46, 
          62, -87, 0, -28, 3, 51, 45, 58, 
          103, -39, 80, 105, 86, -37, -75, 37, 
          -79, 89, -48, 35, 16, -2, 93, -114, 
          87, -60, -29, 122, -122, -21, 5, -85, 
          -98, 14, -10, -13, -93, -109, 110, -66, 
          7, 122, 32, 42, -74, 59, -9, 123, 
          -82, 57, 84, -125, -13, -92, 65, 110, 
          -9, -87, 43, 26, -26, 74, -80, 75, 
          126, -23, -90, 83, -61, -12, 11, 30, 
          -89, -103, -7, -54, 22, -101, -117, 27, 
          14, -103, -68, 99, 19, 3, -10, -50, 
          -105, -55, -5, -70, 70, -85, 79, -21, 
          -34, 73, -123, 51, 99, 83, -96, -2, 
          71, 57, -2, -32, 118, -5, -43, -17, 
          -18, 121, -16, -127, 25, 99, 125, -82, 
          -54, 105, -128, 90, 104, -72, 5, -117, 
          -66, 27, -128, -109, -125, -30, -83, 94, 
          -25, 5, -48, 10, -42, 107, 53, 91, 
          78, -18, 80, -93, -45, -79, -35, 14, 
          -41, -37, 32, -6, 6, 92, 101, 43, 
          30, 95, 96, 115, 35, -123, 13, 62, 
          -121, -90, 112, -86, 54, 125, -26, -5, 
          46, -71, -58, 3, 115, 35, 127, -120, 
          119, 41, 64, -44, -44, -53, -59, -53, 
          6, 105, -64, -45, -118, 115, 109, -98, 
          100, -32, -112, 74, -106, 37, -11, -101, 
          -113, 60, -112, -29, -109, 70, -49, 78, 
          23, 73, 36, 58, -58, 43, 103, -58, 
          94, -55, -96, 118, -29, -45, -50, -119, 
          -57, -71, 48, 35, -10, 123, 85, 122, 
          110, -7, 112, -125, 51, -29, -3, -19, 
          -73, -23, 0, 88, 38, -117, -123, 117, 
          62, -87, 3, 34, 3, 51, 45, 3, 
          103, -39, 95, 104, 86, -37, -75, -89, 
          -50, 89, -48, -2, 83, 67, 93, 80, 
          87, 9, -96, -78, -122, -21, -27, -36, 
          -98, 9, -32, 41, -93, -109, -115, 107, 
          7, 121, -16, -98, -74, 59, 21, 8, 
          -82, 57, -80, 84, -13, -93, -67, -66, 
          -9, -87, -64, -89, -26, 75, 69, 39, 
          126, -23, 64, -66, -61, -13, -19, -80, 
          -89, -103, 16, 115, 22, -101, 117, 124, 
          14, -103, 16, -120, 19, 3, 29, 105, 
          -105, -55, 96, 24, 70, -85, -91, -118, 
          -34, 73, 32, -45, 99, 83, 77, 93, 
          71, 57, -80, -60, 118, -5, -43, 32, 
          -18, 121, -16, 61, -77, 99, 125, 23, 
          55, 105, -128, -14, -90, 11, 5, 28, 
          -66, 41, -128, 105, -125, -77, -83, -21, 
          -25, 89, -48, -98, -42, 91, 53, -56, 
          78, -39, 80, 85, -45, -61, -35, -66, 
          -41, -119, 32, 101, 6, 107, 101, -90, 
          30, -119, 96, -3, 35, 19, 13, -73, 
          -121, -7, 112, 50, 54, -69, -107, 124, 
          46, -71, 48, -119, 115, 35, 61, 107, 
          119, 41, 64, 30, 102, -53, -59, 74, 
          -2, 105, -64, -111, -61, 115, 109, -98, 
          101, -102, -112, 74, -106, -35, 119, -101, 
          -114, 25, -46, 96, -109, -125, -99, 12, 
          -109, 73, -32, 58, 8, -82, 37, 107, 
          94, -113, 57, -77, -29, -45, -113, -26, 
          -57, -71, 48, -92, 65, 123, 85, 59, 
          40, 119, 112, 67, 51, 37, 112, 46, 
          -73, -23, 78, -87, 38, -117, -123, -11, 
          -83, -87, 0, 19, 65, -125, 45, -34, 
          103, 27, 47, -118, 86, -37, -9, 117, 
          -50, 89, -48, 97, -26, 67, 93, -114, 
          21, -9, -96, 122, -122, 45, 114, -85, 
          -98, 9, -94, 91, -93, -109, -115, -4, 
          110, 121, -16, 42, 120, -92, 21, 123, 
          -82, 127, -33, -125, -13, -93, -1, 15, 
          -9, -87, -64, 84, 73, 75, 69, 75, 
          56, 79, 64, 83, -61, 53, -120, 30, 
          -89, -103, 94, -90, 22, -101, 117, -27, 
          107, -103, 16, 99, 81, -87, 29, -50, 
          -105, 11, 9, -70, 70, -85, -25, 51, 
          -34, 73, 32, 113, 58, 83, 77, -2, 
          5, -45, -80, 106, 118, 61, -66, -69, 
          -18, 121, -78, 119, -77, 99, 125, -20, 
          71, 105, -128, 90, 104, -70, 5, -117, 
          -66, 111, -14, -109, -125, -77, -17, 18, 
          -25, 89, -48, 68, 13, 91, 53, 91, 
          8, 99, 80, -93, -45, 5, -124, 14, 
          -41, -119, 110, -94, 6, 107, 101, -43, 
          103, -119, 96, 115, 97, -51, 13, 62, 
          -121, 59, 52, -86, 54, -69, -41, 56, 
          46, -71, 48, 65, 61, 35, 61, -18, 
          53, -24, 64, -102, 102, 12, 69, -53, 
          -2, 105, -123, 123, 67, 115, 109, -61, 
          111, 25, -112, 69, -95, 27, -11, -92, 
          -102, 25, -112, -30, -105, -125, -99, 78, 
          84, -95, -32, 58, -58, -20, -87, 107, 
          94, -55, -27, 35, -29, -45, -51, 35, 
          -86, -71, 48, -22, 59, -25, 85, 59, 
          110, -68, 27, 67, 51, -29, -72, 96, 
          -73, -23, 0, -105, -6, -117, -123, 11, 
          121, 23, 0, 19, 2, 58, 45, -34, 
          102, -41, 80, -118, 86, 28, -60, -37, 
          -50, 89, -107, -109, 83, 67, 93, -45, 
          -46, 9, -96, 122, 75, 72, -27, -85, 
          -98, 76, -111, -119, 8 });
  }
  
  /**
   * Handles incoming messages: 1001 switches the view, 1000 restarts the world and 14004 starts
   * background work for the selected node. Any other code is ignored.
   */
  @Override
  public final void accept(int message, Object info) {
    if (opaqueFlag != opaqueFlag)
      opaqueFlag = opaqueFlag; 
    switch (message) {
      case 1001:
        // When insideMode is false, it takes bit 0 of constants[17]; otherwise bit 0 of
        // constants[0]. initView then rebuilds the buttons, bounds and cursor for the new view.
        this.insideMode = !this.insideMode ? ((constants[17] & 0x1) != 0) : ((constants[0] & 0x1) != 0);
        initView();
        return;
      case 1000:
        // Before restarting, an actor with no hit points left or in state constants[37] makes the
        // World target the top button, and its hit points are set to constants[0].
        if (Actor.getInstance().hitPoints <= 0 || Actor.getInstance().state == constants[37]) {
          this.topItem = World.getInstance().target;
          Actor.getInstance().hitPoints = constants[0];
        } 
        World.getInstance().start();
        return;
      case 14004:
        // The task receives the selected node index as it is at this moment, so later selections
        // do not change it. The thread is started but not joined, so accept returns at once.
        Thread cleanupThread = new Thread(new CleanupTask(selectedNode));
        cleanupThread.start();
        break;
    } 
  }
}
