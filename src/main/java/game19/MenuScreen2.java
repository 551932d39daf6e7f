/*
 * Builds a scrollable form of labelled text fields, lays them out in a panel, and sends the text
 * of seven fields when action 1 reaches accept. The static block fills the label strings and then
 * the numericKeys table, which supplies every size, index and flag used afterwards. The
 * constructor creates the fields on the same row grid that paint uses for labels and scroll items.
 * Each frame, onShow ticks the fields and follows scroll paging, handleInput moves the selection
 * by key or touch, onSizeChanged routes key codes to active fields, and paint draws the panel,
 * labels and fields.
 */
package game19;

/**
 * Screen with a scrollable list of labelled text fields; confirming sends the
 * contents of all fields at once.
 */
public final class MenuScreen2 extends MenuScreen3 implements Listener
{
    /**
     * Points to the most recently constructed screen; the constructor overwrites it.
     */
    public static MenuScreen2 instance;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    private String[] labels;
    private String[] hints;

    private int buttonX;
    private int buttonWidth;
    public ScrollPhysics scrollBar;

    /**
     * The length comes from a table entry, and the constructor reads labels[i] for each field
     * index, so labels must hold at least this many entries.
     */
    private TextInputField[] buttons = new TextInputField[numericKeys[0]];
    /**
     * Written by up/down keys, by touch, and by the scroll page in onShow; it may equal
     * labels.length after wrapping, which is past the last field.
     */
    private int selected;

    // Opaque value used by never-taken branches
    private static int opaqueSeed;

    private static String label0;
    private static String label1;
    private static String label2;
    private static String label3;
    private static String label4;
    private static String label5;
    private static String label6;
    private static String label7;
    // Packed source of the numeric constant table
    private static String numericKeysData;
    private static int[] numericKeys;

    static {
        // initEncodedStrings must run first because it sets numericKeysData, which initNumericKeys
        // reads; the buttons field initializer also reads the table, which works because static
        // initialization finishes before any constructor runs.
        initEncodedStrings();
        initNumericKeys();
    }

    public MenuScreen2() {
      // Both arrays are sized by one table entry, and every slot index is itself taken from the
      // table.
      String[] labelTexts = new String[numericKeys[1]];
      labelTexts[numericKeys[2]] = label0;
      labelTexts[numericKeys[3]] = label1;
      labelTexts[numericKeys[4]] = label2;
      labelTexts[numericKeys[5]] = label3;
      labelTexts[numericKeys[6]] = label4;
      labelTexts[numericKeys[7]] = label5;
      labelTexts[numericKeys[8]] = label6;
      labelTexts[numericKeys[0]] = label7;
      labels = labelTexts;
      String[] hintTexts = new String[numericKeys[1]];
      // Every hint is empty, so setText starts each field with no text.
      hintTexts[numericKeys[2]] = "";
      hintTexts[numericKeys[3]] = "";
      hintTexts[numericKeys[4]] = "";
      hintTexts[numericKeys[5]] = "";
      hintTexts[numericKeys[6]] = "";
      hintTexts[numericKeys[7]] = "";
      hintTexts[numericKeys[8]] = "";
      hintTexts[numericKeys[0]] = "";
      hints = hintTexts;
      scrollBar = new ScrollPhysics();
      instance = this;
      panelX = MainCanvas.halfScreenWidth - numericKeys[9];
      panelY = numericKeys[10];
      panelWidth = numericKeys[11];
      panelHeight = MainCanvas.screenHeight - numericKeys[12];

      // Buttons are centered inside the panel
      buttonWidth = panelWidth - numericKeys[12];
      // The field x is taken from the screen centre rather than from panelX, so the fields follow
      // halfScreenWidth even if the panel moves.
      buttonX = MainCanvas.halfScreenWidth - buttonWidth / numericKeys[4];
        for (int i = numericKeys[2]; i < buttons.length; i++) {
          this.buttons[i] = new TextInputField();
          this.buttons[i].title = labels[i];
          this.buttons[i].x = buttonX;
          // Row y is (i + k3) * k13, the same formula paint uses for label rows, and k13 is also
          // the item size given to scrollBar.configure, so changing one of these means changing
          // all three to keep labels, fields and scroll positions lined up.
          this.buttons[i].y = (i + numericKeys[3]) * numericKeys[13];
          this.buttons[i].width = buttonWidth;
          this.buttons[i].height = MenuScreen3.lineHeight + numericKeys[4];
          this.buttons[i].active = numericKeys[2] != 0;
          this.buttons[i].setInputMode(numericKeys[5]);
          this.buttons[i].setText(hints[i]);
          // The first field gets a second flag value that replaces the one set above, so it can
          // start in a different state from the rest.
          if (i == 0) this.buttons[i].active = numericKeys[3] != 0;
        }
      // The back button reports to this screen, so its actions arrive in accept.
      this.leftItem = new MenuButton(Strings.MENU_BACK, this, numericKeys[3], null);
    }

    private static void initEncodedStrings() {
        if (opaqueSeed != opaqueSeed) {
        }
        label0 = decodeString(new byte[] {});
        label1 = decodeString(new byte[] {});
        label2 = decodeString(new byte[] {});
        label3 = decodeString(new byte[] {});
        label4 = decodeString(new byte[] {});
        label5 = decodeString(new byte[] {});
        label6 = decodeString(new byte[] {});
        byte[] encodedLabel = new byte[] {
            74, -34, 64, 1, 35, -119, -9, -90, -67, -105, 116, -75,
            52, 29, -108, 21, 41, -75, -105, 11, -50, 96, -127, -10,
            -115, -89, 86, -48, 121, -103, -89, -52, -77, -29,
            -95, 59, 30, -112, 92, 0, -35, -9, -44, 21,
            -92, -7, 35, 101, 44, 124, -11, -114, -93, -47, -123, -40
        };
        label7 = decodeString(encodedLabel);
        numericKeysData = decodeString(new byte[] {});
    }

    @Override
    public final void onShow() {
      if (opaqueSeed != opaqueSeed) {
      }
        super.onShow();
        // The shared background offset advances by one table step per call and jumps back to a
        // fixed start once it passes a bound derived from screen width.
        if ((World.backgroundOffset += numericKeys[3]) > MainCanvas.screenWidth * numericKeys[5] + numericKeys[9]) {
          World.backgroundOffset = numericKeys[9];
        }

        for (int i = numericKeys[2]; i < buttons.length; i++) {
          this.buttons[i].tick();
        }

        new ScrollStep();
        ScrollStep scroll;
        if ((scroll = this.scrollBar.update()).dragging || scroll.changed) {
          // The byte cast keeps only the low 8 bits of the page, so a page above 127 becomes
          // negative.
          this.selected = (byte) scroll.page;
        }

        this.scrollBar.animate();
        // When the selection equals this table value, every field is switched off at once.
        if (this.selected == numericKeys[14]) {
          for (int i = numericKeys[2]; i < this.buttons.length; i++) {
            this.buttons[i].active = numericKeys[2] != 0;
          }
        }
    }

    @Override
    public final void onSizeChanged(int keyCode) {
      if (opaqueSeed != opaqueSeed) {
      }
        super.onSizeChanged(keyCode);
        // Pass input to the active fields
        for (int i = numericKeys[2]; i < this.buttons.length; i++) {
          // Only active fields receive the key code, so inactive fields ignore typing.
          if (this.buttons[i].active) {
            this.buttons[i].handleKey(keyCode);
          }
        }
    }

    /**
     * Decodes a byte array whose last two bytes are a big-endian checksum of the decoded text; it
     * returns an empty string when the checksum does not match or UTF-8 decoding fails.
     */
    private static String decodeString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        int dataLen = data.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            // Each byte is XORed with i * 13 and with one key byte, then a second key byte is
            // subtracted, keeping the low 8 bits.
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        // Last two bytes hold a 16-bit checksum of the decoded text
        int computedChecksum = 0;
        for (int i = 0; i < dataLen; i++) {
            // Rolling hash kept to 16 bits: for decoded bytes 65 and 66 it gives 65, then 65 * 31
            // + 66 = 2081, which must match trailing bytes 8 and 33 (0x0821).
            computedChecksum = computedChecksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (computedChecksum != ((data[dataLen] & 0xff) << 8 | data[dataLen + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initNumericKeys() {
        if (opaqueSeed != opaqueSeed) {
        }
        String encoded = numericKeysData;
        // Four chars make one entry, and any leftover chars are dropped: chars 0, 0, 1, 44 give 1
        // << 8 | 44 = 300.
        int count = encoded.length() / 4;
        numericKeys = new int[count];
        // Every four chars form one big-endian int
        for (int i = 0; i < count; i++) {
            numericKeys[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16
                    | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void paint(ScaledGraphics g) {
      if (opaqueSeed != opaqueSeed) {
      }
        // The whole screen is cleared before the shared background and panel are drawn over it.
        g.setColor(numericKeys[2]);
        g.fillRect(numericKeys[2], numericKeys[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainCanvas.paintBackground(g);

        // Panel frame
        BorderRenderer.drawFrame(panelX, panelY, panelWidth, panelHeight, g);

        // Panel title
        BitmapFont.fontSmall
            .drawText(g, Strings.MENU_BACK, MainCanvas.halfScreenWidth, panelY + numericKeys[10], numericKeys[4]);

        // Update and apply scroll physics
        scrollBar.configure(
            labels.length, numericKeys[13],
            panelX, panelY + numericKeys[15], panelWidth, panelHeight - numericKeys[15], numericKeys[3] != 0,
            numericKeys[2]);
        // configure runs every frame with labels.length items, so the scroll extent follows the
        // label count; applyTransform uses the same viewport below the header, so the label and
        // field drawing that follows is in scrolled list coordinates.
        scrollBar.applyTransform(g, panelX, panelY + numericKeys[15], panelWidth, panelHeight - numericKeys[15]);

        // Draw field labels; the last one uses a different font
        for (int i = numericKeys[2]; i < labels.length; i++) {
          // Every label except the one at labels.length - k3 uses the caption font, drawn k16
          // above its field row.
          if (i != labels.length - numericKeys[3]) {
            BitmapFont.fontCaption.drawText(g, labels[i], MainCanvas.halfScreenWidth,
              (i + numericKeys[3]) * numericKeys[13] - numericKeys[16], numericKeys[4]);
          } else {
            BitmapFont.fontLarge.drawText(g, labels[i], MainCanvas.halfScreenWidth,
                    (i + numericKeys[3]) * numericKeys[13] - numericKeys[16], numericKeys[4]);
          }
        }

        // Draw text fields
        for (int i = numericKeys[2]; i < buttons.length; i++) {
          this.buttons[i].paintText(g);
        }

        // The base screen is painted last, after the list.
        super.paint(g);
    }

    @Override
    public final void handleInput() {
      if (opaqueSeed != opaqueSeed) {
      }
        // Up and down are read from flags indexed by table entries.
        if (MainCanvas.keyPressedFlags[numericKeys[4]]) {
            // Go up, wrapping past the start
            this.selected -= numericKeys[3];
            // Going up from 0 gives -1, which wraps to labels.length rather than to the last field
            // index.
            if (this.selected < 0) this.selected = this.labels.length;
            this.scrollBar.centerOn(this.selected * this.scrollBar.itemSize);
        } else if (MainCanvas.keyPressedFlags[numericKeys[1]]) {
            // Go down, wrapping past the end
            this.selected += numericKeys[3];
            if (this.selected > this.labels.length) this.selected = numericKeys[2];
            this.scrollBar.centerOn(this.selected * this.scrollBar.itemSize);
        }
        if (MainCanvas.keyPressedFlags[numericKeys[4]] || MainCanvas.keyPressedFlags[numericKeys[1]]) {
            // Clearing key states stops the same press from being handled again on the next frame.
            MainCanvas.clearKeyStates();
            // Only the selected field stays active
            for (int i = numericKeys[2]; i < this.buttons.length; i++) this.buttons[i].active = numericKeys[2] != 0;
            // The guard matters because selected can be labels.length after wrapping, and that
            // index would be past the fields array.
            if (this.selected < this.buttons.length) this.buttons[this.selected].active = numericKeys[3] != 0;
            this.scrollBar.centerOn(this.selected * this.scrollBar.itemSize);
        }
        // Touch selection
        if (MainCanvas.isTouchIn(panelX, panelY, panelWidth, panelHeight) && MainCanvas.pointerHeld) {
            for (int i = numericKeys[2]; i < this.buttons.length; i++) {
                // The loop does not stop at the first hit, so if fields overlap the last one
                // touched is selected.
                if (MainCanvas.isTouchIn(this.buttons[i].x, this.buttons[i].y, this.buttons[i].width, this.buttons[i].height)) {
                  this.selected = i;
                }
            }
        }
        // Key states are cleared again after the base class has handled input, so nothing carries
        // over to the next frame.
        super.handleInput();
        MainCanvas.clearKeyStates();
    }

    @Override
    public final void activate() {
      if (opaqueSeed != opaqueSeed) {
      }
        super.activate();
        // Resetting scroll physics on each activation starts the list from its reset position
        // again.
        this.scrollBar.reset();
    }

    @Override
    public final void accept(int keyAction, Object value) {
      if (opaqueSeed != opaqueSeed) {
      }
        switch (keyAction) {
            case 1:
                // Sends the fields at seven table-chosen indices in that order, then closes the
                // menu through World; every other action is ignored.
                PacketSender.getInstance().sendSevenStrings(buttons[numericKeys[2]].getText(),
                    buttons[numericKeys[3]].getText(), buttons[numericKeys[4]].getText(),
                    buttons[numericKeys[5]].getText(), buttons[numericKeys[6]].getText(),
                    buttons[numericKeys[7]].getText(), buttons[numericKeys[8]].getText());
                MainCanvas.menuOpen = numericKeys[2] != 0;
                World.getInstance().closeMenu();
                break;
            default:
                break;
        }
    }
}
