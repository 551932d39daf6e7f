/*
 * Shows a framed panel of labelled text fields and sends their contents when the left button
 * fires. The constructor lays out the fields from screen size and pooled numbers, and registers
 * this screen as the button's listener. handleInput moves the selection with two held keys
 * (wrapping) and with pointer taps, and keeps the KineticScroller in step. onPause advances a
 * shared scroll offset and updates the fields and the scroller, and onTick forwards key codes to
 * the focused field. render draws the background, frame, title, labels and fields. onEvent 1 sends
 * seven field texts, then switches to the start screen.
 */
package game7;

public final class MainMenu extends MenuScreen3 implements EventListener {
    
    /** Panel x. */
    private int left;
	/** Width of the input fields. */
    private int innerWidth;
	/** Most recently created menu. */
    public static MainMenu instance;
	/** Input fields, one per entry. */
    private TextInputField[] items;
	/** X position for items. */
    private int itemY;
	/** Selected index. */
    private int selectedIndex;
	/** Panel width. */
    private int width;
	/** Panel height. */
    private int height;

	/** Panel y. */
    private int top;
    public KineticScroller menuPanel;

	/** Builds the input fields and lays out the panel. */
    public MainMenu() {
        // items is sized by intPool[0] and labels by intPool[1]. The label written at index
        // intPool[0] lies past the end of items, so it has no matching field.
        items = new TextInputField[intPool[0]];
        labels = new String[intPool[1]];
        labels[intPool[2]] = encodedString02;
        labels[intPool[3]] = encodedString03;
        labels[intPool[4]] = encodedString04;
        labels[intPool[5]] = encodedString01;
        labels[intPool[6]] = encodedString05;
        labels[intPool[7]] = encodedString06;
        labels[intPool[8]] = encodedString07;
        labels[intPool[0]] = encodedString08;
        hints = new String[intPool[1]];
        hints[intPool[2]] = "";
        hints[intPool[3]] = "";
        hints[intPool[4]] = "";
        hints[intPool[5]] = "";
        hints[intPool[6]] = "";
        hints[intPool[7]] = "";
        hints[intPool[8]] = "";
        hints[intPool[0]] = "";
        menuPanel = new KineticScroller();
        instance = this;
        // Panel geometry is measured from the screen's middle and height; the fields are narrower
        // than the panel by intPool[12].
        left = MainGameCanvas.halfWidth - intPool[9];
        top = intPool[10];
        width = intPool[11];
        height = MainGameCanvas.screenHeight - intPool[12];
        innerWidth = width - intPool[12];
        itemY = MainGameCanvas.halfWidth - innerWidth / intPool[4];

        for (int i = intPool[2]; i < items.length; i++) {
            items[i] = new TextInputField();
            items[i].label = labels[i];
            items[i].x = itemY;
            // Row y is (i + intPool[3]) * intPool[13], the same row formula render uses for
            // labels, so each label sits over its field.
            items[i].y = (i + intPool[3]) * intPool[13];
            items[i].width = innerWidth;
            items[i].height = MenuScreen3.spacing + intPool[4];
            items[i].selected = intPool[2] != 0;
            items[i].setInputMode(intPool[5]);
            items[i].setText(hints[i]);

            // Only the first field takes its initial selection flag from intPool[3]; the others
            // keep the intPool[2] setting.
            if (i == 0) {
                items[i].selected = intPool[3] != 0;
            }
        }

        // Passing this as the listener is what routes the button's events to onEvent.
        leftButton = new Sprite(StringTable.title, this, intPool[3], null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The shared offset grows each pause and wraps back to intPool[9] once it passes
        // screenWidth * intPool[5] + intPool[9].
        GameState.scrollOffset += intPool[3];
        
        if (GameState.scrollOffset > MainGameCanvas.screenWidth * intPool[5] + intPool[9]) {
            GameState.scrollOffset = intPool[9];
        }

        for (int i = intPool[2]; i < items.length; i++) {
            items[i].update();
        }

        new ScrollResult();
        ScrollResult result;
        // While the scroller is dragged or flung, the selection follows its page index, cut to a
        // byte.
        if ((result = menuPanel.update()).dragging || result.flinging) {
            selectedIndex = (byte) result.pageIndex;
        }

        menuPanel.step();
        result.getClass();
        // When the selection reaches the intPool[14] value, every field loses focus.
        if (selectedIndex == intPool[14]) {
            for (int i = intPool[2]; i < items.length; i++) {
                items[i].selected = intPool[2] != 0;
            }
        }
    }

	/** Passes the value on to every selected field.
	 * @param tick the tick */
    @Override
    public final void onTick(int tick) {
        super.onTick(tick);
        // Only focused fields receive the key, so text goes to the current selection.
        for (int i = intPool[2]; i < items.length; i++) {
            if (items[i].selected) {
                items[i].keyPressed(tick);
            }
        }
    }

    private static int opSalt;        

    private static void initStrings() {
        if (opSalt != opSalt) { // opaque always-false
        }
        encodedString02 = decodeString(new byte[]{});
        encodedString03 = decodeString(new byte[]{});
        encodedString04 = decodeString(new byte[]{});
        encodedString01 = decodeString(new byte[]{});
        encodedString05 = decodeString(new byte[]{});
        encodedString06 = decodeString(new byte[]{});
        encodedString07 = decodeString(new byte[]{});
        byte[] data0208 = new byte[56];
        data0208[0] = 74;
        data0208[1] = -34;
        data0208[2] = 64;
        data0208[3] = 1;
        data0208[4] = 35;
        data0208[5] = -119;
        data0208[6] = -9;
        data0208[7] = -90;
        data0208[8] = -67;
        data0208[9] = -105;
        data0208[10] = 116;
        data0208[11] = -75;
        data0208[12] = 52;
        data0208[13] = 29;
        data0208[14] = -108;
        data0208[15] = 21;
        data0208[16] = 41;
        data0208[17] = -75;
        data0208[18] = -105;
        data0208[19] = 11;
        data0208[20] = -50;
        data0208[21] = 96;
        data0208[22] = -127;
        data0208[23] = -10;
        data0208[24] = -115;
        data0208[25] = -89;
        data0208[26] = 86;
        data0208[27] = -48;
        data0208[28] = 121;
        data0208[29] = -103;
        data0208[30] = -89;
        data0208[31] = -52;
        data0208[32] = -77;
        data0208[33] = -29;
        data0208[34] = -95;
        data0208[35] = 59;
        data0208[36] = 30;
        data0208[37] = -112;
        data0208[38] = 92;
        data0208[40] = -35;
        data0208[41] = -9;
        data0208[42] = -44;
        data0208[43] = 21;
        data0208[44] = -92;
        data0208[45] = -7;
        data0208[46] = 35;
        data0208[47] = 101;
        data0208[48] = 44;
        data0208[49] = 124;
        data0208[50] = -11;
        data0208[51] = -114;
        data0208[52] = -93;
        data0208[53] = -47;
        data0208[54] = -123;
        data0208[55] = -40;
        encodedString08 = decodeString(data0208);
        encodedString09 = decodeString(new byte[]{});

    }

    private static String encodedString02;
    private static String encodedString03;
    private static String encodedString04;
    private static String encodedString01;
    private static String encodedString05;
    private static String encodedString06;
    private static String encodedString07;
    private static String encodedString08;
    private static String encodedString09;

    static {
        // Strings must be decoded first, because initIntPool builds the pool from encodedString09.
        initStrings();
        initIntPool();
    }

    /** Field labels. */
    private String[] labels;

    /** Initial field texts. */
    private String[] hints;

    /**
     * Same byte scheme and trailing 16-bit checksum as IdleWatchdog.decodeString; it returns "" on
     * a checksum mismatch.
     */
    private static String decodeString(byte[] encoded) {
        if (opSalt != opSalt) { // opaque always-false
        }
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            result[i] = (byte) (((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int[] intPool;

    private static void initIntPool() {
        if (opSalt != opSalt) {
        }
        // The last decoded string feeds the pool, four chars per int, high char first.
        final String S = encodedString09;
        final int n = S.length() / 4;
        intPool = new int[n];
        for (int i = 0; i < n; i++) {
            intPool[i] = (S.charAt(i * 4) << 24) | (S.charAt(i * 4 + 1) << 16)
                | (S.charAt(i * 4 + 2) << 8) | S.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        // Clears the whole screen with the pooled colour before the background and frame are drawn
        // over it.
        g.setColor(intPool[2]);
        g.fillRect(intPool[2], intPool[2], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        MainGameCanvas.drawBackground(g);
        FrameRenderer.drawFrame(left, top, width, height, g);
        
        BitmapFont.fontF.drawString(g, StringTable.title,
            MainGameCanvas.halfWidth, top + intPool[10], intPool[4]);

        // Reconfigured every frame with the label count, the row height intPool[13] and the area
        // below the title band (intPool[15]).
        menuPanel.configure(labels.length, intPool[13], left, top + intPool[15],
            width, height - intPool[15], intPool[3] != 0, intPool[2]);
        
        menuPanel.drawClipped(g, left, top + intPool[15], width, height - intPool[15]);
        
        for (int i = intPool[2]; i < labels.length; i++) {
            // The last label, which has no field, is drawn in fontL; the others use fontJ, raised
            // intPool[16] above their row.
            if (i != labels.length - intPool[3]) {
                BitmapFont.fontJ.drawString(g, labels[i],
                    MainGameCanvas.halfWidth, (i + intPool[3]) * intPool[13] - intPool[16], intPool[4]);
            } else {
                BitmapFont.fontL.drawString(g, labels[i],
                    MainGameCanvas.halfWidth, (i + intPool[3]) * intPool[13] - intPool[16], intPool[4]);
            }
        }

        for (int i = intPool[2]; i < items.length; i++) {
            items[i].paint(g);
        }
        
        super.render(g);
    }

    @Override
    public final void handleInput() {
        // Stepping back below 0 wraps to labels.length, and stepping forward past labels.length
        // wraps to intPool[2]. The selection can therefore equal labels.length, one past the last
        // label.
        if (MainGameCanvas.keyHeld[intPool[4]]) {
            selectedIndex -= intPool[3];
            if (selectedIndex < 0) {
                selectedIndex = labels.length;
            }
            menuPanel.scrollTo(selectedIndex * menuPanel.pageSize);
        } else if (MainGameCanvas.keyHeld[intPool[1]]) {
            selectedIndex += intPool[3];
            if (selectedIndex > labels.length) {
                selectedIndex = intPool[2];
            }
            menuPanel.scrollTo(selectedIndex * menuPanel.pageSize);
        }

        // Clearing held keys makes one press move the selection once. Focus moves to the selected
        // field only when the index is below items.length; on the extra label row or beyond, no
        // field is focused.
        if (MainGameCanvas.keyHeld[intPool[4]] || MainGameCanvas.keyHeld[intPool[1]]) {
            MainGameCanvas.clearKeyHeld();
            for (int i = intPool[2]; i < items.length; i++) {
                items[i].selected = intPool[2] != 0;
            }
            if (selectedIndex < items.length) {
                items[selectedIndex].selected = intPool[3] != 0;
            }
            menuPanel.scrollTo(selectedIndex * menuPanel.pageSize);
        }

        // A pointer release inside the panel selects the last field whose rectangle contains the
        // pointer. Focus flags are not changed here.
        if (MainGameCanvas.isPointerInRectBounds(left, top, width, height)
            && MainGameCanvas.pointerReleased) {
            for (int i = intPool[2]; i < items.length; i++) {
                if (MainGameCanvas.isPointerInRectBounds(items[i].x, items[i].y,
                    items[i].width, items[i].height)) {
                    selectedIndex = i;
                }
            }
        }

        super.handleInput();
        // Cleared again after the base class has read its keys, so no held key carries into the
        // next frame.
        MainGameCanvas.clearKeyHeld();
    }

    @Override
    public final void show() {
        super.show();
        // Each showing starts the scroller from its reset position.
        menuPanel.reset();
    }

    @Override
    public final void onEvent(int event, Object data) {
        switch (event) {
            case 1:
                // Event 1 reads seven fields, from pool slots intPool[2] to intPool[8], and sends
                // their texts in that order. It then sets inputEnabled from intPool[2] and shows
                // the start screen; other event codes are ignored.
                PacketSender.getInstance().sendSevenStrings(
                    items[intPool[2]].getText(),
                    items[intPool[3]].getText(),
                    items[intPool[4]].getText(),
                    items[intPool[5]].getText(),
                    items[intPool[6]].getText(),
                    items[intPool[7]].getText(),
                    items[intPool[8]].getText()
                );
                MainGameCanvas.inputEnabled = intPool[2] != 0;
                GameState.getStartScreen().show();
            break;
        }
    }
}
