/*
 * Shows a scrollable panel of labelled rows, each with a text input, and on action 1 sends the
 * text of seven inputs to the server before entering the level screen. The constructor places the
 * inputs on the same rows that render uses for the labels. update, handleInput and onKey keep
 * selectedIndex and each input's active flag in step, so typed keys reach only active inputs.
 * Sizes, indices and flags come from numberPool, filled by the static block before any instance is
 * built.
 */
package game5;

public final class MainMenu
  extends BattleScreen
  implements Listener
{
  /**
   * Starting text for each input, indexed like labels; every entry begins empty.
   */
  private String[] descriptions;
  public Scroller scroller;
  /**
   * Set by the constructor, so it points at the most recently built menu.
   */
  public static MainMenu instance;
  
  public MainMenu()
  {
    this.buttons = new TextInput[numberPool[0]];
    // The label array is sized by numberPool[1] and buttons by numberPool[0]; because the two
    // lengths come from different entries, handleInput checks selectedIndex against buttons.length
    // before using it.
    java.lang.String[] labelArray = new String[numberPool[1]];labelArray[numberPool[2]] = encodedLabelA;labelArray[numberPool[3]] = encodedLabelB;labelArray[numberPool[4]] = encodedLabelC;labelArray[numberPool[5]] = encodedLabelD;labelArray[numberPool[6]] = encodedLabelE;labelArray[numberPool[7]] = encodedLabelF;labelArray[numberPool[8]] = encodedLabelG;labelArray[numberPool[0]] = encodedLabelH;this.labels = labelArray;
    java.lang.String[] descriptionArray = new String[numberPool[1]];descriptionArray[numberPool[2]] = "";descriptionArray[numberPool[3]] = "";descriptionArray[numberPool[4]] = "";descriptionArray[numberPool[5]] = "";descriptionArray[numberPool[6]] = "";descriptionArray[numberPool[7]] = "";descriptionArray[numberPool[8]] = "";descriptionArray[numberPool[0]] = "";this.descriptions = descriptionArray;
    this.scroller = new Scroller();
    
    instance = this;
    
    // The panel is placed relative to GameCanvas.centerX and its height is the screen height less
    // a fixed margin; the inputs are then placed relative to centerX using their width divided by
    // numberPool[4].
    this.panelX = (GameCanvas.centerX - numberPool[9]);
    this.panelY = numberPool[10];
    this.panelWidth = numberPool[11];
    this.panelHeight = (GameCanvas.screenHeight - numberPool[12]);
    this.buttonWidth = (panelWidth - numberPool[12]);
    this.buttonX = (GameCanvas.centerX - this.buttonWidth / numberPool[4]);
    for (int i = numberPool[2]; i < this.buttons.length; i++)
    {
      this.buttons[i] = new TextInput();
      this.buttons[i].label = this.labels[i];
      this.buttons[i].x = this.buttonX;
      // Row i sits at (i + numberPool[3]) * numberPool[13], the same row formula render uses for
      // labels; with numberPool[3] = 1 and numberPool[13] = 30, input 2 gets y = 90.
      this.buttons[i].y = ((i + numberPool[3]) * numberPool[13]);
      this.buttons[i].width = this.buttonWidth;
      this.buttons[i].height = (originX + numberPool[4]);
      this.buttons[i].active = (numberPool[2] != 0);
      this.buttons[i].setStyle(numberPool[5]);
      this.buttons[i].setText(this.descriptions[i]);
      // Only the first input takes its flag from numberPool[3]; the others keep the numberPool[2]
      // flag, the value update and handleInput use to deactivate inputs.
      if (i == 0) {
        this.buttons[i].active = (numberPool[3] != 0);
      }
    }
    this.leftUnit = new MenuItem(StringTable.titleText, this, numberPool[3], null);
  }
  
  private static String encodedLabelA;
  private static String encodedLabelB;
  private static String encodedLabelC;
  private static String encodedLabelD;
  private static String encodedLabelE;
  private static String encodedLabelF;
  private static String encodedLabelG;
  private static String encodedLabelH;
  static
  {
    // Strings must be decoded before the pool is built, because initNumberPool reads
    // encodedNumberSource.
    initEncodedStrings();
    initNumberPool();
  }
  
  private int panelX;
  
  private static void initEncodedStrings()
  {
    if (opaqueGuard != opaqueGuard) {
      opaqueGuard = opaqueGuard;
    }
    encodedLabelA = decodeString(new byte[] {});
    encodedLabelB = decodeString(new byte[] {});
    encodedLabelC = decodeString(new byte[] {});
    encodedLabelD = decodeString(new byte[] {});
    encodedLabelE = decodeString(new byte[] {});
    encodedLabelF = decodeString(new byte[] {});
    encodedLabelG = decodeString(new byte[] {});
    encodedLabelH = decodeString(new byte[] { 74, -34, 64, 1, 35, -119, -9, -90, -67, -105, 116, -75, 52, 29, -108, 21, 41, -75, -105, 11, -50, 96, -127, -10, -115, -89, 86, -48, 121, -103, -89, -52, -77, -29, -95, 59, 30, -112, 92, 0, -35, -9, -44, 21, -92, -7, 35, 101, 44, 124, -11, -114, -93, -47, -123, -40 });
    encodedNumberSource = decodeString(new byte[] {});
  }
  
  private int panelY;
  private int panelWidth;
  private String[] labels;
  private int selectedIndex;
  private TextInput[] buttons;
  private int buttonWidth;
  private int buttonX;
  private int panelHeight;
  private static int opaqueGuard;
  private static String encodedNumberSource;
  @Override
  public final void update()
  {
    if (opaqueGuard != opaqueGuard) {
      opaqueGuard = opaqueGuard;
    }
    super.update();
    // The shared scroll offset advances each frame and resets to numberPool[9] once it passes
    // screenWidth * numberPool[5] + numberPool[9].
    World.scrollOffset += numberPool[3];
    if (World.scrollOffset > GameCanvas.screenWidth * numberPool[5] + numberPool[9]) {
      World.scrollOffset = numberPool[9];
    }
    for (int i = numberPool[2]; i < this.buttons.length; i++) {
      this.buttons[i].tick();
    }
    ScrollResult result = new ScrollResult();
    // Selection follows the scroller only while it is dragging or moving; the cast to byte wraps
    // any index outside -128 to 127.
    if (((result = this.scroller.update()).dragging) || (result.moved)) {
      this.selectedIndex = ((byte)result.index);
    }
    this.scroller.animate();
    result.getClass();
    // When selection is on the numberPool[14] row, every input gets the numberPool[2] flag, the
    // value used elsewhere to deactivate them.
    if (this.selectedIndex == numberPool[14]) {
      for (int i = numberPool[2]; i < this.buttons.length; i++) {
        this.buttons[i].active = (numberPool[2] != 0);
      }
    }
  }
  
  @Override
  public final void onKey(int keyCode)
  {
    if (opaqueGuard != opaqueGuard) {
      opaqueGuard = opaqueGuard;
    }
    super.onKey(keyCode);
    // Keys go only to active inputs, so the flags set in handleInput decide which input receives
    // typing.
    for (int i = numberPool[2]; i < this.buttons.length; i++) {
      if (this.buttons[i].active) {
        this.buttons[i].onKey(keyCode);
      }
    }
  }
  
  // Decodes an encoded string; yields "" when the trailing checksum does not match.
  private static String decodeString(byte[] data) {
    if (opaqueGuard != opaqueGuard) {
      opaqueGuard = opaqueGuard;
    }
    // Each output byte is the input byte XORed with j * 13 and a key byte, minus a second key
    // byte, kept to 8 bits. The checksum is a 16-bit rolling hash, sum * 31 + byte masked to
    // 0xFFFF, compared with the last two input bytes read big-endian; for outputs 1 and 2 the sum
    // goes 1 then 33, so the trailer must be 0 and 33.
    int len = data.length - 2;
    byte[] out = new byte[len];byte[] k = new byte[0];
    for (int j = 0; j < len; j++) {
      out[j] = ((byte)((data[j] & 0xFF ^ 0xFF & j * 13 ^ k[(0xF & (3 + j * 7))] & 0xFF) - (k[(j & 0xF)] & 0xFF) & 0xFF));
    }
    int sum = 0;
    for (int j = 0; j < len; j++) {
      sum = 0xFFFF & sum * 31 + (0xFF & out[j]);
    }
    int expected = (data[len] & 0xFF) << 8 | data[(len + 1)] & 0xFF;
    if (sum != expected) {
      return "";
    }
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
  
  private static int[] numberPool;
  // Packs every four chars of the source string into one int.
  private static void initNumberPool() {
    if (opaqueGuard != opaqueGuard) {
      opaqueGuard = opaqueGuard;
    }
    String encoded = encodedNumberSource;
    // Chars are combined big-endian, so codes 0, 0, 1, 2 give 258; chars left over beyond a
    // multiple of four are dropped.
    int count = encoded.length() / 4;
    numberPool = new int[count];
    for (int i = 0; i < count; i++) {
      numberPool[i] = (encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3));
    }
  }
  
  @Override
  public final void render(ScaledGraphics g)
  {
    if (opaqueGuard != opaqueGuard) {
      opaqueGuard = opaqueGuard;
    }
    // The screen is cleared with colour numberPool[2] first, then background, panel and title draw
    // over it in that order.
    g.setColor(numberPool[2]);
    g.fillRect(numberPool[2], numberPool[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
    
    GameCanvas.drawBackground(g);
    
    PanelDrawer.drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, g);
    BitmapFont.smallFont.drawString(g, StringTable.titleText, GameCanvas.centerX, this.panelY + numberPool[10], numberPool[4]);
    
    // The scroller is reconfigured every frame with the label count and row height numberPool[13],
    // covering the panel below a header of numberPool[15].
    this.scroller.configure(this.labels.length, numberPool[13], this.panelX, this.panelY + numberPool[15], this.panelWidth, this.panelHeight - numberPool[15], numberPool[3] != 0, numberPool[2]);
    
    this.scroller.drawTo(g, this.panelX, this.panelY + numberPool[15], this.panelWidth, this.panelHeight - numberPool[15]);
    for (int i = numberPool[2]; i < this.labels.length; i++)
    {
      // The last label uses defaultFont and the rest listFont, each on its row moved up by
      // numberPool[16].
      if (i == this.labels.length - numberPool[3]) {
        BitmapFont.defaultFont.drawString(g, this.labels[i], GameCanvas.centerX, (i + numberPool[3]) * numberPool[13] - numberPool[16], numberPool[4]);
      } else {
        BitmapFont.listFont.drawString(g, this.labels[i], GameCanvas.centerX, (i + numberPool[3]) * numberPool[13] - numberPool[16], numberPool[4]);
      }
    }
    for (int i = numberPool[2]; i < this.buttons.length; i++) {
      this.buttons[i].render(g);
    }
    // Called last, so whatever the base screen draws appears over the list and inputs.
    super.render(g);
  }
  
  @Override
  public final void handleInput()
  {
    if (opaqueGuard != opaqueGuard) {
      opaqueGuard = opaqueGuard;
    }
    if (GameCanvas.loadedFlags[numberPool[4]])
    {
      // Moving up below zero wraps to labels.length, one past the last label index; moving down
      // past labels.length wraps to numberPool[2]. snapTo scrolls to selectedIndex times the cell
      // size.
      this.selectedIndex -= numberPool[3];
      if (this.selectedIndex < 0) {
        this.selectedIndex = this.labels.length;
      }
      this.scroller.snapTo(this.selectedIndex * this.scroller.cellSize);
    }
    else if (GameCanvas.loadedFlags[numberPool[1]])
    {
      this.selectedIndex += numberPool[3];
      if (this.selectedIndex > this.labels.length) {
        this.selectedIndex = numberPool[2];
      }
      this.scroller.snapTo(this.selectedIndex * this.scroller.cellSize);
    }
    // Either move clears pending keys, then marks only the selected input active; the bounds check
    // skips this when the selected row has no input.
    if ((GameCanvas.loadedFlags[numberPool[4]]) || (GameCanvas.loadedFlags[numberPool[1]]))
    {
      GameCanvas.clearKeys();
      for (int i = numberPool[2]; i < this.buttons.length; i++) {
        this.buttons[i].active = (numberPool[2] != 0);
      }
      if (this.selectedIndex < this.buttons.length) {
        this.buttons[this.selectedIndex].active = (numberPool[3] != 0);
      }
      this.scroller.snapTo(this.selectedIndex * this.scroller.cellSize);
    }
    if (GameCanvas.isPointerInRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight)) {
      if (GameCanvas.isTouchDown) {
        // Every input is tested, so where rectangles overlap the last one holding the pointer
        // wins.
        for (int i = numberPool[2]; i < this.buttons.length; i++) {
          if (GameCanvas.isPointerInRect(this.buttons[i].x, this.buttons[i].y, this.buttons[i].width, this.buttons[i].height)) {
            this.selectedIndex = i;
          }
        }
      }
    }
    super.handleInput();
    GameCanvas.clearKeys();
  }
  
  @Override
  public final void enter()
  {
    if (opaqueGuard != opaqueGuard) {
      opaqueGuard = opaqueGuard;
    }
    super.enter();
    // The scroll position starts over each time the menu is entered.
    this.scroller.reset();
  }
  
  @Override
  public final void handleEvent(int action, Object params)
  {
    if (opaqueGuard != opaqueGuard) {
      opaqueGuard = opaqueGuard;
    }
    switch (action)
    {
    case 1: 
      // Sends the text of the inputs at the pool entries numberPool[2] through numberPool[8] in
      // that order, clears focus, then enters the level screen; any other action does nothing.
      ServerSender.getInstance().sendSevenStrings(this.buttons[numberPool[2]].getText(), this.buttons[numberPool[3]].getText(), this.buttons[numberPool[4]].getText(), this.buttons[numberPool[5]].getText(), this.buttons[numberPool[6]].getText(), this.buttons[numberPool[7]].getText(), this.buttons[numberPool[8]].getText());
      
      GameCanvas.isFocused = (numberPool[2] != 0);
      World.levelScreen().enter();
      break;
    }
  }

    public static javax.microedition.lcdui.Displayable screen;
}
