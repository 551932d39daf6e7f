/*
 * Shows a menu panel of labelled rows over the game background, tracks which row is selected, and
 * on event 1000 wipes the record store and restarts the game. Class loading first builds storeKey
 * and encodedConstants, then unpacks that string into constants38. Every instance and method reads
 * its sizes, offsets, colours and indices from that table. activate lays out the panel and the two
 * soft-key items from the screen size. handleInput updates selectedIndex from key flags or touch
 * and forwards to handleEvent, and paint draws the rows with the same panel fields and row pitch.
 */
package game15;

/**
 * Acts as a Receiver, so UiElement items built with this as target send their events to
 * handleEvent.
 */
public final class MenuScreen2
  extends MenuScreen4
  implements Receiver
{
  /**
   * Filled once in the static block; every lookup by index depends on initConstants45 having run.
   */
  private static int[] constants38;
  private int panelX;
  private int panelY;
  /**
   * Panel geometry is computed in activate and shared by paint and the touch hit-test in
   * handleInput, so both agree on where rows are.
   */
  private int panelWidth;
  private int panelHeight;
  /**
   * Record-store key under which saveSetting and loadSetting keep their single int.
   */
  private static String storeKey;
  private static String encodedConstants;
  private static int guardValue;
  /**
   * Instance initialiser, so it needs constants38 already filled by the static block.
   */
  private int selectedIndex = constants38[0];
  
  static
  {
    // initFields must come first because initConstants45 reads the encodedConstants string it
    // produces.
    initFields();
    initConstants45();
  }
  
  /**
   * Each output byte is (data[k] XOR (13*k mod 256) XOR key byte) minus a second key byte, mod
   * 256. The last two input bytes hold a big-endian 16-bit check of the result, h = (31*h + b) &
   * 0xFFFF. For decoded bytes {1, 2} that gives 1 and then 33, so the trailer must be 0x00 0x21. A
   * mismatch or a failed UTF-8 conversion yields "".
   */
  private static String decodeString134(byte[] data)
  {
    if (guardValue != guardValue) {
    }
    int length = data.length - 2;
    byte[] decoded = new byte[length];
    
    byte[] key = {};
    for (int k = 0; k < length; k++)
    {
      int e = data[k] & 0xFF;int s = k * 13 & 0xFF;
      // Both key indices wrap to 0..15. At k = 2 the first is (14 + 3) & 15 = 1 and the second is
      // 2.
      int kb = key[(k * 7 + 3 & 0xF)] & 0xFF;
      int kc = key[(k & 0xF)] & 0xFF;
      decoded[k] = ((byte)((e ^ s ^ kb) - kc & 0xFF));
    }
    int checksum = 0;
    for (int k = 0; k < length; k++) {
      checksum = (checksum * 31 + (decoded[k] & 0xFF) & 0xFFFF);
    }
    int expected = (data[length] & 0xFF) << 8 | data[(length + 1)] & 0xFF;
    if (checksum != expected) {
      return "";
    }
    try
    {
      return new String(decoded, 0, length, "UTF-8");
    }
    catch (Exception e) {}
    return "";
  }
  
  /**
   * Packs every four chars into one int, high char first, so chars 0, 0, 1, 2 give 258. Chars left
   * over past a multiple of four are ignored.
   */
  private static void initConstants45()
  {
    if (guardValue != guardValue) {
    }
    String s = encodedConstants;int length = s.length() / 4;
    constants38 = new int[length];
    for (int k = 0; k < length; k++) {
      constants38[k] = (s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | s.charAt(k * 4 + 2) << 8 | s.charAt(k * 4 + 3));
    }
  }
  
  private static void initFields()
  {
    if (guardValue != guardValue) {
    }
    storeKey = decodeString134(new byte[0]);
    byte[] encoded = new byte[157];
    encoded[0] = 35;
    encoded[1] = 65;
    encoded[2] = -57;
    encoded[3] = -127;
    encoded[4] = -15;
    encoded[5] = -112;
    encoded[6] = 40;
    encoded[7] = 121;
    encoded[8] = -53;
    encoded[9] = 102;
    encoded[10] = 24;
    encoded[11] = 43;
    encoded[12] = -86;
    encoded[13] = -1;
    encoded[14] = 75;
    encoded[15] = -108;
    encoded[16] = -74;
    encoded[17] = -42;
    encoded[18] = 104;
    encoded[19] = -101;
    encoded[20] = -122;
    encoded[21] = -127;
    encoded[22] = 37;
    encoded[23] = -50;
    encoded[24] = -101;
    encoded[25] = 86;
    encoded[26] = -56;
    encoded[27] = -7;
    encoded[28] = 90;
    encoded[29] = 47;
    encoded[30] = 123;
    encoded[31] = -59;
    encoded[32] = -58;
    encoded[33] = -90;
    encoded[34] = 56;
    encoded[35] = -52;
    encoded[36] = 86;
    encoded[37] = 113;
    encoded[38] = -43;
    encoded[39] = -38;
    encoded[40] = -63;
    encoded[41] = 6;
    encoded[42] = -72;
    encoded[43] = -115;
    encoded[44] = -60;
    encoded[45] = 72;
    encoded[46] = -85;
    encoded[47] = 52;
    encoded[48] = 22;
    encoded[49] = 52;
    encoded[50] = -120;
    encoded[51] = -16;
    encoded[52] = 38;
    encoded[53] = 33;
    encoded[54] = -40;
    encoded[55] = -40;
    encoded[56] = 123;
    encoded[57] = -10;
    encoded[58] = 104;
    encoded[59] = -33;
    encoded[60] = 58;
    encoded[61] = 79;
    encoded[62] = -37;
    encoded[63] = 38;
    encoded[64] = 70;
    encoded[65] = 70;
    encoded[66] = -40;
    encoded[68] = -79;
    encoded[69] = 87;
    encoded[70] = -75;
    encoded[71] = 120;
    encoded[72] = 11;
    encoded[73] = 92;
    encoded[74] = 88;
    encoded[75] = 109;
    encoded[76] = -25;
    encoded[77] = -4;
    encoded[78] = -29;
    encoded[79] = 84;
    encoded[80] = 118;
    encoded[81] = -12;
    encoded[82] = -10;
    encoded[83] = -21;
    encoded[84] = -58;
    encoded[85] = -63;
    encoded[86] = 122;
    encoded[87] = -56;
    encoded[88] = -37;
    encoded[89] = -106;
    encoded[90] = 8;
    encoded[91] = 24;
    encoded[92] = -102;
    encoded[93] = -17;
    encoded[94] = 59;
    encoded[95] = 124;
    encoded[96] = -122;
    encoded[97] = -26;
    encoded[98] = 120;
    encoded[99] = 70;
    encoded[100] = -106;
    encoded[101] = -79;
    encoded[102] = 21;
    encoded[103] = -44;
    encoded[104] = -21;
    encoded[105] = 70;
    encoded[106] = -8;
    encoded[107] = -60;
    encoded[108] = 74;
    encoded[109] = -33;
    encoded[110] = 107;
    encoded[111] = -62;
    encoded[112] = -42;
    encoded[113] = -74;
    encoded[114] = 72;
    encoded[115] = -88;
    encoded[116] = 102;
    encoded[117] = 97;
    encoded[118] = -59;
    encoded[119] = -70;
    encoded[120] = -69;
    encoded[121] = 54;
    encoded[122] = -88;
    encoded[123] = -119;
    encoded[124] = 122;
    encoded[125] = 15;
    encoded[126] = -101;
    encoded[127] = 24;
    encoded[128] = -26;
    encoded[129] = 41;
    encoded[130] = -63;
    encoded[131] = -105;
    encoded[132] = 54;
    encoded[133] = 47;
    encoded[134] = 77;
    encoded[135] = -6;
    encoded[136] = 35;
    encoded[137] = -92;
    encoded[138] = -16;
    encoded[139] = -83;
    encoded[140] = 42;
    encoded[141] = 127;
    encoded[142] = -61;
    encoded[143] = 20;
    encoded[144] = 54;
    encoded[145] = 86;
    encoded[146] = -9;
    encoded[147] = 16;
    encoded[148] = 6;
    encoded[149] = 1;
    encoded[150] = -106;
    encoded[151] = 72;
    encoded[152] = 27;
    encoded[153] = -42;
    encoded[154] = -126;
    encoded[155] = 72;
    encoded[156] = -70;
    encodedConstants = decodeString134(encoded);
  }
  
  /**
   * Each call adds constants38[6] to the shared scroll offset. Once it passes screenWidth *
   * constants38[32] + constants38[7], it wraps back to constants38[7] before the superclass runs.
   */
  @Override
  public final void onShow()
  {
    if (guardValue != guardValue) {
    }
    if ((World.scrollOffset += constants38[6]) > GameScreen.screenWidth * constants38[32] + constants38[7]) {
      World.scrollOffset = constants38[7];
    }
    super.onShow();
  }
  
  @Override
  public final void activate()
  {
    if (guardValue != guardValue) {
    }
    World.worldHeight = GameScreen.screenHeight;
    // The else branch uses TileMap.alignByte as it stood before this call, since it is only
    // re-rolled further down.
    if (GameScreen.layoutId == constants38[1]) {
      GameScreen.setLayout(constants38[2]);
    } else {
      GameScreen.setLayout(TileMap.alignByte);
    }
    super.activate();
    // Drops any overlay left by a previous screen once the superclass has activated.
    if (World.overlay != null) {
      World.overlay = null;
    }
    // The clock value modulo 9 gives 0..8, and two of those results are then replaced by
    // constants38[5].
    TileMap.alignByte = ((byte)(int)(System.currentTimeMillis() % 9L));
    if ((TileMap.alignByte == constants38[3]) || (TileMap.alignByte == constants38[4])) {
      TileMap.alignByte = (byte)constants38[5];
    }
    World.setFlag(constants38[6] != 0);
    World.scrollOffset = constants38[7];
    
    this.panelWidth = constants38[8];
    this.panelHeight = constants38[9];
    // Screens matching either size test get the alternate panel size.
    if ((GameScreen.screenWidth == constants38[10]) || (GameScreen.screenHeight <= constants38[11]))
    {
      this.panelWidth = constants38[12];
      this.panelHeight = constants38[13];
    }
    // Centres the panel. Each half is divided separately in integer maths, so odd sizes round down
    // on both sides.
    this.panelX = (GameScreen.screenWidth / constants38[1] - this.panelWidth / constants38[1]);
    this.panelY = (GameScreen.screenHeight / constants38[1] - this.panelHeight / constants38[1]);
    // On short screens the panel is shifted up by constants38[15].
    if (GameScreen.screenHeight <= constants38[14]) {
      this.panelY -= constants38[15];
    }
    // On large screens the centre item gets an empty label. Its events come back to this screen,
    // while the right item's go to GameScreen.instance.
    this.centerItem = new UiElement(GameScreen.largeScreen ? "" : EncodedStrings.centerLabel, this, constants38[16], null);
    this.rightItem = new UiElement(EncodedStrings.rightLabel, GameScreen.instance, constants38[17], null);
    
    // Selection resets on every activation, to a different starting row when the screen is not
    // large.
    this.selectedIndex = constants38[0];
    if (!GameScreen.largeScreen) {
      this.selectedIndex = constants38[2];
    }
    // Only wide, large screens reposition the two items, placing them side by side around the
    // horizontal centre at the same height near the bottom.
    if ((GameScreen.largeScreen) && (GameScreen.screenWidth >= constants38[18]))
    {
      this.centerItem.posX = (GameScreen.screenWidth / constants38[1] - constants38[19]);
      this.rightItem.posX = (GameScreen.screenWidth / constants38[1] + constants38[20]);
      this.centerItem.posY = (this.rightItem.posY = GameScreen.screenHeight - constants38[21]);
    }
  }
  
  @Override
  public final void handleInput()
  {
    if (guardValue != guardValue) {
    }
    // Any of these four key flags toggles the selection: from 0 it becomes constants38[6], and
    // from any other value it becomes constants38[2].
    if ((GameScreen.clearedFlags[constants38[1]]) || (GameScreen.clearedFlags[constants38[5]]) || (GameScreen.clearedFlags[constants38[4]]) || (GameScreen.clearedFlags[constants38[31]])) {
      this.selectedIndex = (this.selectedIndex == 0 ? constants38[6] : constants38[2]);
    }
    // The hit area starts constants38[33] below the panel top, matching the row band paint draws.
    if ((GameScreen.touchActive) && (GameScreen.isPointInAlt(this.panelX + constants38[15], this.panelY + constants38[33], this.panelWidth - constants38[15], constants38[34])))
    {
      if (GameScreen.dragged) {
        // The row under the pointer is its offset from the band top divided by the row pitch
        // constants38[19], the same pitch paint uses. An offset of 2.5 pitches maps to row 2.
        this.selectedIndex = ((GameScreen.pointerY - (this.panelY + constants38[33])) / constants38[19]);
      }
      // A tap in the band fires the same event type the centre item carries.
      handleEvent(constants38[16], null);
    }
    super.handleInput();
    // Flags are cleared after the superclass has seen them, so the next frame does not toggle
    // again on the same press.
    GameScreen.clearFlags();
  }
  
  @Override
  public final void paint(ScaledGraphics jatoGraphics)
  {
    if (guardValue != guardValue) {
    }
    // Clears the whole screen before the background and panel are layered on top.
    jatoGraphics.setColor(constants38[2]);
    jatoGraphics.fillRect(constants38[2], constants38[2], GameScreen.screenWidth, GameScreen.screenHeight);
    GameScreen.drawBackground(jatoGraphics);
    WidgetRenderer.drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, jatoGraphics);
    jatoGraphics.setColor(WidgetRenderer.iconOffset);
    // The title box is the title's text width plus padding, centred on halfWidth. It is filled and
    // then outlined with identical geometry.
    jatoGraphics.fillRoundRect(GameScreen.halfWidth - BitmapFont.fontVariantO6.textWidth(EncodedStrings.titleText) / constants38[1] - constants38[22], this.panelY + constants38[23], BitmapFont.fontVariantO6.textWidth(EncodedStrings.titleText) + constants38[24], constants38[25], constants38[4], constants38[4]);
    jatoGraphics.setColor(WidgetRenderer.highlightColor);
    jatoGraphics.drawRoundRect(GameScreen.halfWidth - BitmapFont.fontVariantO6.textWidth(EncodedStrings.titleText) / constants38[1] - constants38[22], this.panelY + constants38[23], BitmapFont.fontVariantO6.textWidth(EncodedStrings.titleText) + constants38[24], constants38[25], constants38[4], constants38[4]);
    BitmapFont.fontVariantO6.drawString(jatoGraphics, EncodedStrings.titleText, GameScreen.halfWidth, this.panelY + constants38[22], constants38[1]);
    
    String[] labels = EncodedStrings.labels;
    int startY = this.panelY + constants38[26];
    // Row i is drawn at startY + i * constants38[19]. The selected row is overdrawn in the
    // highlight colour before its label is placed at the panel's centre.
    for (int i = constants38[2]; i < labels.length; i++)
    {
      jatoGraphics.setColor(WidgetRenderer.iconOffset);
      jatoGraphics.fillRect(this.panelX + constants38[15], startY + i * constants38[19], this.panelWidth - constants38[27], constants38[28]);
      jatoGraphics.setColor(constants38[29]);
      jatoGraphics.drawRect(this.panelX + constants38[15], startY + i * constants38[19], this.panelWidth - constants38[27], constants38[28]);
      if (i == this.selectedIndex)
      {
        jatoGraphics.setColor(WidgetRenderer.highlightColor);
        jatoGraphics.fillRect(this.panelX + constants38[15], startY + i * constants38[19], this.panelWidth - constants38[27], constants38[28]);
        jatoGraphics.setColor(constants38[30]);
        jatoGraphics.drawRect(this.panelX + constants38[15], startY + i * constants38[19], this.panelWidth - constants38[27], constants38[28]);
      }
      BitmapFont.fontVariantF.drawString(jatoGraphics, labels[i], this.panelX + this.panelWidth / constants38[1], startY + i * constants38[19] + constants38[31], constants38[1]);
    }
    super.paint(jatoGraphics);
    // Soft-key icons are drawn after the superclass so they sit on top.
    WidgetRenderer.drawSlotIcons(jatoGraphics, this.leftItem, this.centerItem, this.rightItem);
  }
  
  @Override
  public final void handleEvent(int type, Object data)
  {
    if (guardValue != guardValue) {
    }
    switch (type)
    {
    // Clears the active screen and every stored record before reinitialising the game, so initGame
    // runs against an emptied store. A slot is then selected and effects are reset. Any other
    // event type is ignored.
    case 1000: 
      GameScreen.activeScreen = null;
      
      RMS.clearAll();GameScreen.initGame();GameMenuScreen.selectGameSlot(constants38[2]);GameScreen.effectsManager.reset();
      
      break;
    }
  }
  
  /**
   * Persists a single int under storeKey. loadSetting reads the same key back.
   */
  public static void saveSetting(int value)
  {
    if (guardValue != guardValue) {
    }
    RMS.writeInt(storeKey, value);
  }
  
  public static int loadSetting()
  {
    if (guardValue != guardValue) {
    }
    return RMS.readInt(storeKey);
  }


	/**
	 * Public entry that simply runs activate.
	 */
	public void open() {
		activate();
	}
}
