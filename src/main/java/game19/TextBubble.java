/*
 * Shows a wrapped prompt frame with a single text field at the bottom of the screen. The
 * constructor places the field once from the screen size and constants53, and points itemSlot at
 * the field's input helper. show clears and configures the field, wraps the prompt, builds the
 * shieldSlot button, positions the softkey buttons and publishes the panel as
 * MainCanvas.activePanel. update and handleKey pass to the field before Actor2's handling. The
 * static block must fill constants53 before any constructor runs.
 */
package game19;

/**
 * A text input panel with a wrapped prompt bubble and a single text field.
 * Call show() to configure the field and display the panel.
 */
public final class TextBubble extends Actor2
{
  private static int[] constants53;
  private static String packedConstants;
  private String[] lines;
  public TextInputField box;
  private int width;

  static
  {
    initPacked();
    unpackConstants();
  }

  public TextBubble()
  {
    super();
    // Left inset of the frame and field; screens no wider than the threshold get a different
    // value.
    width = constants53[0];
    if (MainCanvas.screenWidth <= constants53[1])
    {
      width = constants53[2];
    }
    box = new TextInputField();
    box.x = width + constants53[2];
    box.y = MainCanvas.screenHeight - MenuScreen3.baseX - constants53[3];
    // The field width subtracts the inset scaled by a table factor from the screen width.
    box.width = MainCanvas.screenWidth - constants53[4] * (width + constants53[2]);
    box.height = MenuScreen3.baseX + constants53[4];
    box.active = constants53[5] != 0;
    super.itemSlot = box.inputHelper;
  }

  public final void show(String text, MenuButton weaponSlot, int mode)
  {
    // If any step throws, the remaining steps are skipped silently, so activePanel may stay
    // unchanged.
    try
    {
      box.setText("");
      box.setInputMode(mode);
      // The wrap width is the screen width minus the inset shifted by a table amount, the same
      // width the frame is drawn with.
      lines = BitmapFont.fontBold.wrapText(text, MainCanvas.screenWidth - (width << constants53[5]));
      shieldSlot = new MenuButton(
          EncodedStrings.promptText, MainCanvas.getInstance(), constants53[6], null);
      this.weaponSlot = weaponSlot;
      // Softkey positions are set once here, not on every update.
      if (shieldSlot != null)
      {
        shieldSlot.posX = MainCanvas.screenWidth / constants53[4] - constants53[7];
        shieldSlot.posY = MainCanvas.screenHeight - constants53[8];
      }
      if (this.weaponSlot != null)
      {
        this.weaponSlot.posX = MainCanvas.screenWidth / constants53[4] - constants53[9];
        this.weaponSlot.posY = MainCanvas.screenHeight - constants53[8];
      }
      if (super.itemSlot != null)
      {
        super.itemSlot.posX = MainCanvas.screenWidth / constants53[4] + constants53[10];
        super.itemSlot.posY = MainCanvas.screenHeight - constants53[8];
      }
      MainCanvas.activePanel = this;
    }
    catch (Exception ignored) {}
  }

  @Override
  public final void draw(ScaledGraphics g)
  {
    // The frame height is fixed and does not grow with the number of wrapped lines.
    MainCanvas.frameBox.drawLabel(g, width, MainCanvas.screenHeight - constants53[11] - MenuScreen3.offsetY,
        MainCanvas.screenWidth - (width << constants53[5]),
        constants53[12],
        lines, null);
    box.paint(g);
    super.draw(g);
  }

  @Override
  public final void update()
  {
    box.tick();
    super.update();
  }

  @Override
  public final void handleKey(int key)
  {
    box.handleKey(key);
    super.handleKey(key);
  }

  /**
   * Same four-chars-per-int unpacking as in the other panels; an empty string gives an empty
   * array.
   */
  private static void unpackConstants()
  {
    String packed = packedConstants;
    int count = packed.length() / 4;
    constants53 = new int[count];
    for (int index = 0; index < count; index++)
    {
      constants53[index] = (packed.charAt(index*4) << 24)
          | (packed.charAt(index*4+1) << 16)
          | (packed.charAt(index*4+2) << 8)
          | packed.charAt(index*4+3);
    }
  }

  private static void initPacked()
  {
    packedConstants = decodeChecked(new byte[] {});
  }

  /** Decodes an obfuscated byte array; returns "" if the trailing checksum does not match. */
  private static String decodeChecked(byte[] data)
  {
    // The last two bytes are a big-endian checksum over the decoded bytes; a mismatch returns "".
    int length = data.length - 2;
    byte[] out = new byte[length];
    byte[] key = {};
    for (int pos = 0; pos < length; pos++)
    {
      int mixed = (data[pos] & 0xff) ^ ((pos * 13) & 0xff) ^ (key[(pos * 7 + 3) & 0xf] & 0xff);
      out[pos] = (byte) ((mixed - (key[pos & 0xf] & 0xff) & 0xff));
    }
    int checksum = 0;
    for (int pos = 0; pos < length; pos++) checksum = (checksum * 31 + (out[pos] & 0xff)) & 0xffff;
    int expected = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
    if (checksum != expected) return "";
    try { return new String(out, 0, length, "UTF-8"); }
    catch (Exception e) { return ""; }
  }
}
