/*
 * Shows a prompt frame at the bottom of the screen with two labelled text fields below it, and
 * lets the user move focus between the fields by key or tap. layoutOptions places both fields to
 * the right of the wider bold-font label. showChoices clears and configures the fields, wraps the
 * prompt, stores the softkey buttons and publishes the panel as MainCanvas.activePanel. Each
 * update sets focus, ticks only the focused field and re-places the buttons, and handleKey sends
 * keys to the focused field. The static block fills constants52 before any constructor or method
 * reads it.
 */
package game19;

/**
 * A dialog with a wrapped prompt and two labelled text input fields.
 * Set up layout by calling layoutOptions() first, then showChoices() to activate.
 */
public final class ChoiceDialog extends Actor2 implements Listener
{
  public TextInputField optionB;
  /**
   * Number of wrapped prompt lines; draw uses it to size the frame.
   */
  private int lineCount;
  /**
   * Left inset of the prompt frame, also used in the field widths and the prompt wrap width.
   */
  private int panelX;
  public TextInputField optionA;
  private String[] lines;
  /**
   * Pixel width of the wider label; fields start to its right and labels are drawn inside it.
   */
  private int maxWidth;
  /**
   * Focus index: 0 gives focus to optionA and any other value gives it to optionB; update and
   * handleKey both branch on it.
   */
  private int selected;
  private static int[] constants52;

  /**
   * initBytes must run first because unpackConstants reads the constantsData it stores.
   */
  static
  {
    initBytes();
    unpackConstants();
  }
  /**
   * Decoded string holding the constants, four chars per int.
   */
  private static String constantsData;

  public ChoiceDialog()
  {
    super();
    new MenuButton("", constants52[0], null);
    optionA = new TextInputField();
    optionB = new TextInputField();
  }

  /**
   * Set up the two option fields at their layout positions.
   * Must be called before showChoices().
   */
  public final void layoutOptions(String labelA, String labelB)
  {
    // Takes the larger of the two label widths, e.g. widths 30 and 42 give 42.
    maxWidth = BitmapFont.fontBold.getTextWidth(labelA) > BitmapFont.fontBold.getTextWidth(labelB) ?
        BitmapFont.fontBold.getTextWidth(labelA) : BitmapFont.fontBold.getTextWidth(labelB);
    panelX = constants52[1];
    selected = constants52[2];
    // Screens no wider than the table threshold use a different inset.
    if (MainCanvas.screenWidth <= constants52[3])
    {
      panelX = constants52[4];
    }

    // Both fields get the same x and width, so they line up right of the widest label; only their
    // y differs.
    optionA.x = panelX + maxWidth + constants52[4];
    optionA.y = MainCanvas.screenHeight - constants52[5] * MenuScreen3.baseX - constants52[6];
    optionA.width = MainCanvas.screenWidth - constants52[5] * panelX - maxWidth - constants52[7];
    optionA.height = MenuScreen3.baseX + constants52[5];
    optionA.active = constants52[8] != 0;
    optionA.label = labelA;

    optionB.x = panelX + maxWidth + constants52[4];
    optionB.y = MainCanvas.screenHeight - MenuScreen3.baseX - constants52[9];
    optionB.width = MainCanvas.screenWidth - constants52[5] * panelX - maxWidth - constants52[7];
    optionB.height = MenuScreen3.baseX + constants52[5];
    optionB.label = labelB;

    // optionA starts with focus, so itemSlot starts as its input helper, matching selected.
    super.itemSlot = optionA.inputHelper;
  }

  /** Show the two options with prompt text and softkey buttons. */
  public final void showChoices(String text, MenuButton shieldSlot, MenuButton weaponSlot, int modeA, int modeB)
  {
    // Both fields are emptied so text from an earlier prompt does not carry over.
    optionA.setText("");
    optionA.setInputMode(modeA);
    optionB.setText("");
    optionB.setInputMode(modeB);

    // The prompt is wrapped twice with the same width: once for the drawn lines and once for the
    // line count.
    lines = BitmapFont.fontBold.wrapText(text,
        MainCanvas.screenWidth - panelX * constants52[10]);
    lineCount = BitmapFont.fontBold.wrapLines(text,
        MainCanvas.screenWidth - panelX * constants52[10]).size();
    this.shieldSlot = shieldSlot;
    this.weaponSlot = weaponSlot;
    MainCanvas.activePanel = this;
  }

  @Override
  public final void update()
  {
    // If both flags are set, the second check wins because it runs later.
    if (MainCanvas.keyPressedFlags[constants52[5]])
    {
      selected = constants52[2];
    }
    if (MainCanvas.keyPressedFlags[constants52[15]])
    {
      selected = constants52[8];
    }

    // The active flags and itemSlot are set again on every tick so they follow selected, and only
    // the focused field is ticked.
    if (selected == 0)
    {
      optionA.active = constants52[8] != 0;
      optionB.active = constants52[2] != 0;
      super.itemSlot = optionA.inputHelper;
      optionA.tick();
    }
    else
    {
      optionA.active = constants52[2] != 0;
      optionB.active = constants52[8] != 0;
      super.itemSlot = optionB.inputHelper;
      optionB.tick();
    }

    // A tap changes selected after the fields have ticked, so the new focus takes effect on the
    // next update.
    if (MainCanvas.hasPointerEvents && MainCanvas.pointerHeld && MainCanvas.tapCandidate)
    {
      if (MainCanvas.isTouchIn(optionA.x, optionA.y, optionA.width, optionA.height))
      {
        selected = constants52[2];
      }
      if (MainCanvas.isTouchIn(optionB.x, optionB.y, optionB.width, optionB.height))
      {
        selected = constants52[8];
      }
    }

    // Button positions are computed from the screen size on every update.
    if (shieldSlot != null)
    {
      shieldSlot.posX = MainCanvas.screenWidth / constants52[5] - constants52[16];
      shieldSlot.posY = MainCanvas.screenHeight - constants52[17];
    }
    if (weaponSlot != null)
    {
      weaponSlot.posX = MainCanvas.screenWidth / constants52[5] - constants52[18];
      weaponSlot.posY = MainCanvas.screenHeight - constants52[17];
    }
    if (super.itemSlot != null)
    {
      super.itemSlot.posX = MainCanvas.screenWidth / constants52[5] + constants52[19];
      super.itemSlot.posY = MainCanvas.screenHeight - constants52[17];
    }
    super.update();
  }

  @Override
  public final void handleKey(int key)
  {
    // Keys go to the focused field first, then to Actor2's own handling.
    if (selected == 0)
      optionA.handleKey(key);
    else
      optionB.handleKey(key);
    super.handleKey(key);
  }

  @Override
  public final void draw(ScaledGraphics g)
  {
    // The frame's top moves up by the per-line amount for each line while its height grows by the
    // same amount, so the bottom edge stays at screenHeight minus the table offsets whatever
    // lineCount is.
    MainCanvas.frameBox.drawLabel(g, panelX,
        MainCanvas.screenHeight - constants52[11] - MenuScreen3.offsetY - lineCount * constants52[12],
        MainCanvas.screenWidth - (panelX << constants52[8]),
        constants52[13] + lineCount * constants52[12],
        lines, null);

    // Each label is drawn with ": " to the left of its field, offset by maxWidth.
    BitmapFont.fontBold.drawText(g, optionA.label + ": ", optionA.x - maxWidth - constants52[14], optionA.y + constants52[14], constants52[2]);
    optionA.paint(g);

    // Resets the clip to the whole screen so optionB's label is not cut by any clip left from
    // painting optionA.
    g.setClip(constants52[2], constants52[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
    BitmapFont.fontBold.drawText(g, optionB.label + ": ", optionB.x - maxWidth - constants52[14], optionB.y + constants52[14], constants52[2]);
    optionB.paint(g);

    super.draw(g);
  }

  /**
   * Listener callbacks are ignored.
   */
  @Override
  public final void accept(int code, Object arg)
  {
  }

  /**
   * Builds the byte table and stores its checked decoding in constantsData.
   */
  private static void initBytes()
  {
    byte[] data = new byte[85];
    data[0] = 42; data[1] = -121; data[2] = 43; data[3] = -122; data[4] = -40;
    data[5] = -39; data[6] = -31; data[7] = -75; data[8] = -13; data[9] = -122;
    data[10] = -57; data[11] = -86; data[12] = -112; data[13] = 105; data[14] = 65;
    data[15] = 117; data[16] = 52; data[17] = -121; data[18] = -42; data[19] = -117;
    data[20] = 80; data[21] = -73; data[22] = -79; data[23] = -59; data[24] = 75;
    data[25] = -76; data[26] = 23; data[27] = 122; data[28] = 96; data[29] = -53;
    data[30] = 113; data[31] = 37; data[32] = -118; data[33] = 83; data[34] = -122;
    data[35] = -69; data[36] = -128; data[37] = 120; data[38] = 65; data[39] = 21;
    data[40] = 123; data[41] = 13; data[42] = 103; data[43] = 10; data[44] = 48;
    data[45] = -108; data[46] = -95; data[47] = -43; data[48] = 90; data[49] = 92;
    data[50] = -74; data[51] = -21; data[52] = -16; data[53] = 20; data[54] = 17;
    data[55] = 37; data[56] = -85; data[57] = -90; data[58] = -73; data[59] = -38;
    data[61] = -58; data[62] = -47; data[63] = -123; data[64] = 106;
    data[65] = -65; data[66] = 102; data[67] = 27; data[68] = 32; data[69] = -33;
    data[70] = -127; data[71] = 117; data[72] = -37; data[73] = 70; data[74] = -3;
    data[75] = -22; data[76] = -48; data[77] = 41; data[78] = -4; data[79] = -75;
    data[80] = 58; data[81] = -105; data[82] = 78; data[83] = -114; data[84] = 53;
    constantsData = decodeChecked(data);
  }

  /**
   * Packs each group of four chars into one int, with the first char in the top bits; e.g. chars
   * 0,0,1,44 give 300. Trailing chars that do not fill a group are dropped.
   */
  private static void unpackConstants()
  {
    String packed = constantsData;
    int count = packed.length() / 4;
    constants52 = new int[count];
    for (int index = 0; index < count; index++)
    {
      constants52[index] = (packed.charAt(index*4) << 24)
          | (packed.charAt(index*4+1) << 16)
          | (packed.charAt(index*4+2) << 8)
          | packed.charAt(index*4+3);
    }
  }

  /** Decodes an obfuscated byte array; returns "" if the trailing checksum does not match. */
  private static String decodeChecked(byte[] data)
  {
    // The last two bytes hold a big-endian 16-bit checksum, and the rest is decoded. The checksum
    // is a running value*31+byte mod 65536 over the decoded bytes, e.g. bytes 1,2 give 33. A
    // mismatch or a decoding error yields "".
    int length = data.length - 2;
    byte[] out = new byte[length];
    byte[] key = {};
    for (int pos = 0; pos < length; pos++)
    {
      // Each byte is XORed with (pos*13)&0xff and one key byte, then a second key byte is
      // subtracted.
      int mixed = (data[pos] & 0xff) ^ ((pos * 13) & 0xff) ^ (key[(pos * 7 + 3) & 0xf] & 0xff);
      out[pos] = (byte) (mixed - (key[pos & 0xf] & 0xff));
    }
    int checksum = 0;
    for (int pos = 0; pos < length; pos++) checksum = (checksum * 31 + (out[pos] & 0xff)) & 0xffff;
    int expected = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
    if (checksum != expected) return "";
    try { return new String(out, 0, length, "UTF-8"); }
    catch (Exception e) { return ""; }
  }
}
