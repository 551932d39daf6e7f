/*
 * A single-choice screen that, on confirmation, clears the active screen, deletes all stored
 * records, saves the chosen value under one record name and ends the process. show() sizes and
 * centres the panel from the screen dimensions and resets shared scroll, backdrop and animation
 * state; render() draws the panel, a boxed title and one row that can be highlighted.
 * handleInput() sets the selection from held keys or a tap on the row, and a tap also passes event
 * code numbers[31] to onEvent(), which acts only on code 1000. All layout constants come from the
 * numbers table, which the static initializer parses from a decoded string. onPause() advances the
 * shared background scroll offset between frames.
 */
package game7;

public final class GameScreen5 extends MenuScreen3 implements EventListener {
    /**
     * Top-left corner of the panel, computed in show() and used both for drawing in render() and
     * for hit-testing taps in handleInput().
     */
    private int offsetX11;
    private int offsetY9;
    /**
     * Panel size, chosen in show() from either the default or the small-screen table entries; the
     * offsets are derived from it, so it is set first.
     */
    private int panelWidth;
    private int panelHeight;
    /**
     * Index of the chosen row: onEvent() reads the value at this index, and render() highlights
     * the row only while it is 0. Instance initializers run after the static block, so numbers is
     * already filled here.
     */
    private int selection = numbers[0];

    /**
     * Display strings, each decoded once in the static block.
     */
    private static String iconPathA;
    private static String iconPathB;
    private static String titleText;
    private static String label0;
    private static String label2;
    private static String label1;
    private static String fallbackLabel;
    private static String recordName;
    private static String tableSource;
    /**
     * Integer constants for layout, key slots and array sizes, filled by initNumbers(); every
     * index used on it elsewhere must be below the parsed length.
     */
    private static int[] numbers;
    private static int opaqueInt;

    static {
        // initStrings() must run first because initNumbers() parses tableSource, which is only
        // assigned there.
        initStrings();
        initNumbers();
    }

    @Override
    public final void onPause() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        // advance the scroll offset and wrap it around
        GameState.scrollOffset += numbers[6];
        // The offset grows by numbers[6] per call, and the limit scales with screen width times
        // numbers[22]; once it is passed, the offset returns to numbers[7], the same start value
        // show() sets, so the background scroll loops.
        if (GameState.scrollOffset > MainGameCanvas.screenWidth * numbers[22] + numbers[7])
            GameState.scrollOffset = numbers[7];

        // The parent's pause handling runs after the offset update on each call.
        super.onPause();
    }

    /**
     * Parses tableSource into numbers; chars beyond the last full group of four are ignored, so a
     * 10-char string yields 2 entries.
     */
    private static void initNumbers() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        // every four chars form one big-endian int
        String s = tableSource;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int idx = 0; idx < count; idx++) {
            int ch0 = s.charAt(idx * 4);
            int ch1 = s.charAt(idx * 4 + 1);
            int ch2 = s.charAt(idx * 4 + 2);
            int ch3 = s.charAt(idx * 4 + 3);
            // Each char is shifted as if it held one byte, e.g. chars 0, 0, 1, 2 give (1 << 8) | 2
            // = 258.
            numbers[idx] = ch0 << 24 | ch1 << 16 | ch2 << 8 | ch3;
        }
    }

    @Override
    public final void handleInput() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        int[] items = new int[numbers[6]];
        items[numbers[2]] = numbers[2];

        int count = items.length;

        // Any of the four held key slots selects entry numbers[2]; keys only move the selection
        // and do not call onEvent() here.
        if (MainGameCanvas.keyHeld[numbers[1]]
                || MainGameCanvas.keyHeld[numbers[5]]
                || MainGameCanvas.keyHeld[numbers[4]]
                || MainGameCanvas.keyHeld[numbers[28]]) {
            this.selection = numbers[2];
        }
        // A tap counts only when the pointer has been released and the canvas still marks it as a
        // tap candidate.
        if (MainGameCanvas.pointerReleased && MainGameCanvas.tapCandidate) {
            // Pointer Y relative to the top of the row, which sits numbers[29] below the panel's
            // top edge.
            int localY = MainGameCanvas.pointerY - (this.offsetY9 + numbers[29]);
            // Because localY must be below the row height numbers[30], the division below always
            // gives 0, so a tap can only pick the first row; taps above or below the row are
            // ignored.
            if (localY >= 0 && localY < numbers[30]) {
                this.selection = localY / numbers[30];
                // onEvent() acts only on code 1000, so whether a tap confirms depends on the value
                // of numbers[31].
                onEvent(numbers[31], null);
            }
        }
        // Parent input handling runs on every call, after the selection update.
        super.handleInput();
    }

    /**
     * Returns the text of obf, whose last two bytes hold a big-endian checksum of the decoded
     * bytes; on a checksum mismatch or decoding failure it returns an empty string instead of
     * throwing.
     */
    private static String decodeString70(byte[] obf) {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        int len = obf.length - 2;
        byte[] xs = new byte[len];
        byte[] key = new byte[16]; // placeholder key

        // XOR with the index and a key byte, then subtract another key byte
        for (int idx = 0; idx < len; idx++) {
            // For idx 2 the byte is XORed with 26 (2 * 13) and with key[1] ((2 * 7 + 3) & 15),
            // then key[2] is subtracted, wrapping modulo 256 through the byte cast.
            xs[idx] = (byte) ((obf[idx] & 0xFF) ^ (idx * 0x0D & 0xFF)
                    ^ (key[(idx * 7 + 3) & 0x0F] & 0xFF));
            xs[idx] = (byte) ((xs[idx] & 0xFF) - (key[idx & 0x0F] & 0xFF));
        }

        // 16-bit checksum stored in the last two bytes
        int h = 0;
        // Rolling hash kept to 16 bits: bytes 0x41, 0x42 give 65, then 65 * 31 + 66 = 2081.
        for (int i = 0; i < len; i++)
            h = ((h * 31) + (xs[i] & 0xFF)) & 0xFFFF;
        // The trailing two input bytes are read high byte first.
        int storedCrc = ((obf[len] & 0xFF) << 8) | (obf[len + 1] & 0xFF);
        if (h != storedCrc) return "";
        // The catch covers the checked exception this String constructor declares for a charset
        // name.
        try {
            return new String(xs, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each call decodes one field; the order matters only for tableSource, which initNumbers()
     * reads next.
     */
    private static void initStrings() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        byte[] obf;
        obf = new byte[]{};
        iconPathA = decodeString70(obf);

        obf = new byte[]{};
        iconPathB = decodeString70(obf);

        obf = new byte[]{};
        titleText = decodeString70(obf);

        obf = new byte[]{};
        tableSource = decodeString70(obf);

        obf = new byte[]{};
        recordName = decodeString70(obf);

        obf = new byte[]{};
        label0 = decodeString70(obf);

        obf = new byte[]{};
        label2 = decodeString70(obf);

        obf = new byte[]{};
        label1 = decodeString70(obf);

        obf = new byte[]{};
        fallbackLabel = decodeString70(obf);
    }

    /**
     * Handles only event code 1000: the value at the current selection is saved and the process
     * ends; any other code, or a selection outside the value table, leaves all state unchanged.
     */
    @Override
    public final void onEvent(int eventType, Object data) {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;
        switch (eventType) {
            case 1000: {
                // One-entry value table rebuilt on each event; its length numbers[6] bounds the
                // valid selection range checked below.
                int[] items = new int[numbers[6]];
                items[numbers[2]] = numbers[2];
                int[] current = items;
                if (this.selection >= 0 && this.selection < current.length) {
                    int confirm = current[this.selection];
                    // The active screen is cleared and the records deleted before the value is
                    // saved, and System.exit comes last, so nothing after it in this method runs.
                    MainGameCanvas.activeScreen = null;
                    RMS.deleteAllResInNso();
                    RMS.saveInt(recordName, confirm);
                    System.exit(numbers[0]);
                }
                break;
            }
        }
    }

    /**
     * Prepares the screen each time it is shown: picks a backdrop, resets shared animation and
     * scroll state, sizes and centres the panel, and builds the two soft-key sprites.
     */
    @Override
    public final void show() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        GameState.viewHeight = MainGameCanvas.screenHeight;
        // When the current backdrop is numbers[1], backdrop numbers[2] is loaded; otherwise
        // MapRenderer.alphaLevel is used, read here before it is overwritten below.
        if (MainGameCanvas.currentBackdrop == numbers[1])
            MainGameCanvas.loadBackdrop(numbers[2]);
        else
            MainGameCanvas.loadBackdrop(MapRenderer.alphaLevel);
        super.show();
        if (GameState.cachedImage != null)
            GameState.cachedImage = null;
        // Milliseconds modulo 9 give a level from 0 to 8, e.g. 1234567 % 9 = 1; two levels named
        // in the table are then replaced by numbers[5].
        MapRenderer.alphaLevel = (byte) (System.currentTimeMillis() % 9);
        if (MapRenderer.alphaLevel == numbers[3] || MapRenderer.alphaLevel == numbers[4])
            MapRenderer.alphaLevel = (byte) numbers[5];
        GameState.setBusy(numbers[6] != 0);
        GameState.scrollOffset = numbers[7];

        this.panelWidth = numbers[8];
        this.panelHeight = numbers[9];

        // Either condition switches to the alternate panel size from entries 12 and 13.
        if (MainGameCanvas.screenWidth == numbers[10] || MainGameCanvas.screenHeight <= numbers[11]) {
            this.panelWidth = numbers[12];
            this.panelHeight = numbers[13];
        }
        // Screen and panel sizes are each divided by numbers[1] before subtracting, so integer
        // truncation applies to each term separately.
        this.offsetX11 = MainGameCanvas.screenWidth / numbers[1] - this.panelWidth / numbers[1];
        this.offsetY9 = MainGameCanvas.screenHeight / numbers[1] - this.panelHeight / numbers[1];
        // Short screens lift the panel by numbers[15] above the centred position.
        if (MainGameCanvas.screenHeight <= numbers[14])
            this.offsetY9 -= numbers[15];

        // Soft-key sprites are created anew on each show from the two icon paths; render() passes
        // them to drawSoftKeys.
        this.leftButton = new Sprite(iconPathA, MainGameCanvas.instance, numbers[16], null);
        this.rightButton = new Sprite(iconPathB, MainGameCanvas.instance, numbers[17], null);
        // Selection starts at numbers[0], but devices without a pointer start at numbers[2]
        // instead.
        this.selection = numbers[0];
        if (!MainGameCanvas.hasPointer)
            this.selection = numbers[2];
    }

    /**
     * Draws in layers: background, panel frame, the title in a rounded box, the row list, then the
     * parent's drawing and the soft keys on top.
     */
    @Override
    public final void render(ScaledGraphics g) {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        g.setColor(numbers[2]);
        g.setClip(numbers[2], numbers[2], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        MainGameCanvas.drawBackground(g);
        FrameRenderer.drawFrame(this.offsetX11, this.offsetY9, this.panelWidth,
                this.panelHeight, g);

        // Local copy of the static title; its measured width sizes and centres the box below.
        String titleText = GameScreen5.titleText;

        // The rounded box is filled and then outlined with identical geometry, centred on
        // halfWidth, starting numbers[18] left of the text and numbers[20] wider than it.
        g.setColor(FrameRenderer.iconSpacing);
        g.fillRoundRect(MainGameCanvas.halfWidth - BitmapFont.fontO.stringWidth(titleText) / numbers[1]
                        - numbers[18], this.offsetY9 + numbers[19],
                BitmapFont.fontO.stringWidth(titleText) + numbers[20], numbers[21], numbers[4], numbers[4]);
        g.setColor(FrameRenderer.focusColor);
        g.drawRoundRect(MainGameCanvas.halfWidth - BitmapFont.fontO.stringWidth(titleText) / numbers[1]
                        - numbers[18], this.offsetY9 + numbers[19],
                BitmapFont.fontO.stringWidth(titleText) + numbers[20], numbers[21], numbers[4], numbers[4]);
        BitmapFont.fontO.drawString(g, titleText, MainGameCanvas.halfWidth,
                this.offsetY9 + numbers[18],
                numbers[1]);
        // Label array of size numbers[22] with three slots filled; any other slot stays null.
        String[] ss = new String[numbers[22]];
        ss[numbers[2]] = label0;
        ss[numbers[6]] = label2;
        ss[numbers[1]] = label1;
        String[] items = ss;

        // One-entry index list; each loop pass reads its first entry to pick the label.
        int[] indices = new int[numbers[6]];
        indices[numbers[2]] = numbers[2];
        int[] list = indices;
        for (int y = this.offsetY9 + numbers[23], i = numbers[2]; i < list.length; i++) {
            String text;
            // An index outside the label array falls back to fallbackLabel rather than throwing.
            if (list[numbers[2]] >= 0 &&
                    list[numbers[2]] < items.length)
                text = items[list[numbers[2]]];
            else {
                text = fallbackLabel;
            }
            g.setColor(FrameRenderer.iconSpacing);
            // Clip is narrowed to the row rectangle, inset numbers[15] from the panel's left edge
            // and numbers[24] narrower than the panel, before the row background is filled.
            g.setClip(this.offsetX11 + numbers[15], y,
                    this.panelWidth - numbers[24], numbers[25]);
            g.setColor(numbers[26]);
            g.fillRect(this.offsetX11 + numbers[15], y,
                    this.panelWidth - numbers[24], numbers[25]);
            // The highlight fill is drawn over the plain row only while selection is 0.
            if (this.selection == 0) {
                g.setColor(FrameRenderer.focusColor);
                g.setClip(this.offsetX11 + numbers[15], y,
                        this.panelWidth - numbers[24], numbers[25]);
                g.setColor(numbers[27]);
                g.fillRect(this.offsetX11 + numbers[15], y,
                        this.panelWidth - numbers[24], numbers[25]);
            }
            // Text is anchored at the panel's horizontal centre, numbers[28] below the row top.
            BitmapFont.fontF.drawString(g, text, this.offsetX11 + this.panelWidth / numbers[1], y + numbers[28],
                    numbers[1]);
        }
        // Parent drawing and the soft keys come last so they appear over the panel.
        super.render(g);
        FrameRenderer.drawSoftKeys(g, this.leftButton, this.topButton, this.rightButton);
    }
}
