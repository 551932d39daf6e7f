/*
 * Shows a centred panel with a title and a selectable entry, and when that entry is confirmed it
 * wipes stored resources, saves the chosen id and ends the process. The static block first fills
 * the string fields and then unpacks numberTable2, which every other method reads for sizes,
 * indices and colours. show() computes the panel geometry and offsets that paint() and
 * handleInput() use later. Input from keys or a pointer drag moves the cursor, and event 1000 in
 * onEvent acts on that cursor.
 */
package game6;

public final class GameScreen2
  extends MenuScreen
  implements Callback
{
  private static int opaqueGuard2 = 0;
  private static int[] numberTable2;
  private int panelWidth;
  private int panelHeight;
  private int offsetX;
  private int offsetY;
  private static String firstButtonText;
  private static String secondButtonText;
  private static String titleText;
  private static String firstLabel;
  private static String thirdLabel;
  private static String fourthLabel;
  private static String fallbackLabel;
  private static String recordKey;
  private static String encodedNumbers2;
  
  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeString(byte[] data)
  {
    int n = data.length - 2;
    int len = n;
    byte[] buf = new byte[len];
    byte[] k = new byte[16]; // placeholder key
    
    int i = 0;
    while (i < len)
    {
      buf[i] = (byte)(
        (data[i] & 0xFF ^ i * 13 & 0xFF ^ k[(i * 7 + 3 & 0xF)] & 0xFF) - (k[(i & 0xF)] & 0xFF) & 0xFF);
      
      i++;
    }
    // The checksum is a 16-bit rolling hash over the decoded bytes; for bytes 0x41, 0x42 it goes
    // 65, then 65*31+66 = 2081, which must equal the last two input bytes read big-endian (0x08,
    // 0x21).
    int h = 0;
    i = 0;
    while (i < len)
    {
      h = h * 31 + (buf[i] & 0xFF) & 0xFFFF;
      i++;
    }
    int exp = ((data[len] & 0xFF) << 8 | data[(len + 1)] & 0xFF) & 0xFFFF;
    if (h != exp) {
      return "";
    }
    try
    {
      return new String(buf, 0, len, "UTF-8");
    }
    catch (Exception e) {}
    return "";
  }
  
  /**
   * initStrings must run before initNumbers, because initNumbers reads encodedNumbers2, which
   * initStrings sets.
   */
  static
  {
    initStrings();
    initNumbers();
  }
  
  private static void initStrings()
  {
    firstButtonText = decodeString(new byte[] {});
    secondButtonText = decodeString(new byte[] {});
    
    titleText = decodeString(new byte[] {});
    firstLabel = decodeString(new byte[] {});
    thirdLabel = decodeString(new byte[] {});
    fourthLabel = decodeString(new byte[] {});
    fallbackLabel = decodeString(new byte[] {});
    
    recordKey = decodeString(new byte[] {});
    encodedNumbers2 = decodeString(new byte[] {});
  }
  
  // Packs every four chars of the decoded string into one int.
  private static void initNumbers()
  {
    String s = encodedNumbers2;
    int n = s.length() / 4;
    int len = n;
    numberTable2 = new int[len];
    int k = 0;
    while (k < len)
    {
      numberTable2[k] = (s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | 
        s.charAt(k * 4 + 2) << 8 | 
        s.charAt(k * 4 + 3));
      
      k++;
    }
  }
  
  @Override
  public final void onShow()
  {
    // Advances the shared scroll offset by numberTable2[6] on every show and wraps it back to
    // numberTable2[7] once it passes screenWidth * numberTable2[22] + numberTable2[7].
    if ((World.scrollOffset += numberTable2[6]) > 
      GameCanvas.screenWidth * numberTable2[22] + numberTable2[7]) {
      World.scrollOffset = numberTable2[7];
    }
    super.onShow();
  }
  
  /**
   * This is an instance initializer, so it runs after the static block and can read the unpacked
   * table.
   */
  private int cursor = GameScreen2.numberTable2[0];
  
  @Override
  public final void handleInput()
  {
    int[] array = new int[numberTable2[6]];
    array[numberTable2[2]] = numberTable2[2];
    int[] menuIds = array;
    // Any of the four latched keys puts the cursor back on entry numberTable2[2].
    if ((GameCanvas.keyLatched[numberTable2[1]]) || 
      (GameCanvas.keyLatched[numberTable2[5]]) || 
      (GameCanvas.keyLatched[numberTable2[4]]) || 
      (GameCanvas.keyLatched[numberTable2[28]]))
    {
      this.cursor = numberTable2[2];
    }
    if ((GameCanvas.pointerDown) && (GameCanvas.dragged))
    {
      // The pointer's y position is taken relative to the top of the item band, using the offsetY
      // from show().
      int itemY = GameCanvas.pointerY - (this.offsetY + numberTable2[29]);
      if ((itemY >= 0) && (itemY < numberTable2[30]))
      {
        // Because itemY is below numberTable2[30], this division always gives 0, so a drag inside
        // the band selects the first entry and then fires event numberTable2[31] straight away.
        int index = itemY / numberTable2[30];
        this.cursor = index;
        onEvent(numberTable2[31], null);
      }
    }
    super.handleInput();
  }
  
  @Override
  public final void onEvent(int event, Object data)
  {
    switch (event)
    {
    case 1000: 
      int[] array = new int[numberTable2[6]];
      array[numberTable2[2]] = numberTable2[2];
      int[] menuIds = array;
      // A cursor outside menuIds, such as a negative value set in show(), makes the confirm event
      // do nothing.
      if ((this.cursor >= 0) && (this.cursor < menuIds.length))
      {
        int food = menuIds[this.cursor];
        GameCanvas.activeDialog = null;
        
        // Stored resources are deleted before the save, so the saved id is the one record that
        // survives before the process exits with status numberTable2[0].
        RMS.deleteAllResInNso();
        
        RMS.saveInt(recordKey, food);
        System.exit(numberTable2[0]);
      }
      break;
    }
  }
  
  @Override
  public final void show()
  {
    World.viewportHeight = GameCanvas.screenHeight;
    // Layout mode numberTable2[1] forces layout numberTable2[2]; any other mode reuses the
    // previous sizeCode.
    if (GameCanvas.layoutMode == numberTable2[1]) {
      GameCanvas.loadLayout(numberTable2[2]);
    } else {
      GameCanvas.loadLayout(TileMap.sizeCode);
    }
    super.show();
    if (World.cachedResource != null) {
      World.cachedResource = null;
    }
    // Picks a new sizeCode from the clock modulo 9 (0 to 8), and two of those values are remapped
    // to numberTable2[5].
    TileMap.sizeCode = ((byte)(int)(System.currentTimeMillis() % 9L));
    if ((TileMap.sizeCode == numberTable2[3]) || 
      (TileMap.sizeCode == numberTable2[4])) {
      TileMap.sizeCode = ((byte)numberTable2[5]);
    }
    World.setActive(numberTable2[6] != 0);
    World.scrollOffset = numberTable2[7];
    this.panelWidth = numberTable2[8];
    this.panelHeight = numberTable2[9];
    // Screens that match the width numberTable2[10] or are no taller than numberTable2[11] get the
    // alternate panel size.
    if (
      (GameCanvas.screenWidth == numberTable2[10]) || 
      (GameCanvas.screenHeight <= numberTable2[11]))
    {
      this.panelWidth = numberTable2[12];
      this.panelHeight = numberTable2[13];
    }
    // Centres the panel by subtracting half the panel size from half the screen size, halving each
    // term separately.
    this.offsetX = (GameCanvas.screenWidth / numberTable2[1] - this.panelWidth / numberTable2[1]);
    this.offsetY = (GameCanvas.screenHeight / numberTable2[1] - this.panelHeight / numberTable2[1]);
    if (GameCanvas.screenHeight <= numberTable2[14]) {
      this.offsetY -= numberTable2[15];
    }
    this.softKeyMiddle = new Button(firstButtonText, GameCanvas.instance, 
      numberTable2[16], null);
    
    this.softKeyRight = new Button(secondButtonText, GameCanvas.instance, 
      numberTable2[17], null);
    
    this.cursor = numberTable2[0];
    // Without pointer support the cursor starts on an entry so keys can confirm; with a pointer it
    // keeps numberTable2[0].
    if (!GameCanvas.pointerEnabled) {
      this.cursor = numberTable2[2];
    }
  }
  
  @Override
  public final void paint(ScaledGraphics g)
  {
    g.setColor(numberTable2[2]);
    g.setClip(numberTable2[2], numberTable2[2], GameCanvas.screenWidth, 
      GameCanvas.screenHeight);
    
    GameCanvas.drawBackground(g);
    MenuChrome.drawPanel(this.offsetX, this.offsetY, this.panelWidth, 
      this.panelHeight, g);
    String title = titleText;
    g.setColor(MenuChrome.insetX);
    // The title box is as wide as the measured title plus numberTable2[20] and is centred on
    // centerX; the same rectangle is filled first and then outlined.
    g.fillRoundRect(
      GameCanvas.centerX - BitmapFont.fontO.measureWidth(title) / numberTable2[1] - numberTable2[18], 
      this.offsetY + numberTable2[19], 
      BitmapFont.fontO.measureWidth(title) + numberTable2[20], 
      numberTable2[21], 
      numberTable2[4], 
      numberTable2[4]);
    
    g.setColor(MenuChrome.borderColorB);
    g.drawRoundRect(
      GameCanvas.centerX - BitmapFont.fontO.measureWidth(title) / numberTable2[1] - numberTable2[18], 
      this.offsetY + numberTable2[19], 
      BitmapFont.fontO.measureWidth(title) + numberTable2[20], 
      numberTable2[21], 
      numberTable2[4], 
      numberTable2[4]);
    
    BitmapFont.fontO.drawText(g, title, 
      GameCanvas.centerX, 
      this.offsetY + numberTable2[18], numberTable2[1]);
    String[] array = new String[numberTable2[22]];
    array[numberTable2[2]] = firstLabel;
    array[numberTable2[6]] = thirdLabel;
    array[numberTable2[1]] = fourthLabel;
    String[] options = array;
    int[] array1 = new int[numberTable2[6]];
    array1[numberTable2[2]] = numberTable2[2];
    int[] menuIds = array1;
    
    int itemY = this.offsetY + numberTable2[23];
    for (int i = numberTable2[2]; i < menuIds.length; i++)
    {
      // An id outside the options array shows fallbackLabel instead of throwing.
      String label = menuIds[numberTable2[2]] >= 0 && menuIds[numberTable2[2]] < options.length ? 
        options[menuIds[numberTable2[2]]] : fallbackLabel;
      
      g.setColor(MenuChrome.insetX);
      // Clipping to the row before filling keeps the row fill inside the panel interior.
      g.setClip(this.offsetX + numberTable2[15], itemY, 
        this.panelWidth - numberTable2[24], numberTable2[25]);
      g.setColor(numberTable2[26]);
      g.fillRect(this.offsetX + numberTable2[15], itemY, 
        this.panelWidth - numberTable2[24], numberTable2[25]);
      // The highlight is drawn over the base row fill only when the cursor is on entry 0.
      if (this.cursor == 0)
      {
        g.setColor(MenuChrome.borderColorB);
        g.setClip(this.offsetX + numberTable2[15], itemY, 
          this.panelWidth - numberTable2[24], numberTable2[25]);
        g.setColor(numberTable2[27]);
        g.fillRect(this.offsetX + numberTable2[15], itemY, 
          this.panelWidth - numberTable2[24], numberTable2[25]);
      }
      BitmapFont.fontRed.drawText(g, label, 
        this.offsetX + this.panelWidth / numberTable2[1], 
        itemY + numberTable2[28], numberTable2[1]);
    }
    // The base paint and the soft-key indicators come last so they appear above the panel.
    super.paint(g);
    MenuChrome.drawItemIndicators(g, this.softKeyMiddle, this.softKeyLeft, 
      this.softKeyRight);
  }
}
