/*
 * Shows a framed form of input fields under text labels, inside a list that can be scrolled and
 * snapped. The player moves between fields with directional flags or by touching a field, and
 * onKey sends keys only to active fields. When its callback gets event code 1, it sends seven
 * field texts through NetworkSender and activates the game timer. Label texts and every layout
 * number come from static tables decoded once; initLabelStrings must run before initNumericTable,
 * which reads numericTableSource.
 */
package game18;

public final class MenuScreen2 extends MenuScreen3 implements Callback {

    private String[] labels;

    private String[] subtitles;

    private int panelX, panelY, panelWidth, panelHeight;
    private TextInputField[] items;
    /**
     * Ranges from 0 up to labels.length inclusive, one past the last label, so any code that
     * indexes items with it checks the bound first.
     */
    private int selectedIndex6;
    /**
     * Recentred on selectedIndex6 * cellSize whenever the selection moves, and reconfigured with
     * the label count on every render.
     */
    public FlingScroller listView;

    private int itemWidth;
    private int itemX;

    /**
     * Points at the most recently constructed screen.
     */
    public static MenuScreen2 instance;

    private static int[] numericConstants;

    private static int opaqueCheck;

    private static String firstLabelText;

    private static String secondLabelText;
    private static String thirdLabelText;
    private static String fourthLabelText;
    private static String fifthLabelText;
    private static String sixthLabelText;
    private static String seventhLabelText;
    private static String eighthLabelText;

    private static String numericTableSource;
    static {
        initLabelStrings();
        initNumericTable();
    }

    public MenuScreen2() {
        // The field count, numericConstants[0], also serves below as the index of the eighth
        // label.
        items = new TextInputField[numericConstants[0]];

        String[] labelArray = new String[numericConstants[1]];
        labelArray[numericConstants[2]] = firstLabelText;
        labelArray[numericConstants[3]] = secondLabelText;
        labelArray[numericConstants[4]] = thirdLabelText;
        labelArray[numericConstants[5]] = fourthLabelText;
        labelArray[numericConstants[6]] = fifthLabelText;
        labelArray[numericConstants[7]] = sixthLabelText;
        labelArray[numericConstants[8]] = seventhLabelText;
        // This slot index equals items.length, so the field loop below gives this label to no
        // field, and the labels array must be longer than items.
        labelArray[numericConstants[0]] = eighthLabelText;
        labels = labelArray;

        String[] subtitleArray = new String[numericConstants[1]];
        subtitleArray[numericConstants[2]] = "";
        subtitleArray[numericConstants[3]] = "";
        subtitleArray[numericConstants[4]] = "";
        subtitleArray[numericConstants[5]] = "";
        subtitleArray[numericConstants[6]] = "";
        subtitleArray[numericConstants[7]] = "";
        subtitleArray[numericConstants[8]] = "";
        subtitleArray[numericConstants[0]] = "";
        subtitles = subtitleArray;
        listView = new FlingScroller();
        instance = this;

        // Panel position and size come from the half-width, full height and table offsets, so the
        // layout follows the canvas size at construction time.
        panelX = MainGameCanvas.halfWidth - numericConstants[9];
        panelY = numericConstants[10];
        panelWidth = numericConstants[11];
        panelHeight = MainGameCanvas.screenHeight - numericConstants[12];

        itemWidth = panelWidth - numericConstants[12];
        // Horizontal start of each field: itemWidth divided by numericConstants[4], subtracted
        // from halfWidth.
        itemX = MainGameCanvas.halfWidth - itemWidth / numericConstants[4];

        for (int i = numericConstants[2]; i < items.length; i++) {
            items[i] = new TextInputField();
            items[i].label = labels[i];
            items[i].left = itemX;
            // Rows use the same pitch, numericConstants[13], that render uses for labels, so each
            // field lines up with its label.
            items[i].top = (i + numericConstants[3]) * numericConstants[13];
            items[i].width = itemWidth;
            items[i].boxHeight = MenuScreen3.startX + numericConstants[4];
            // Every field starts with the flag from numericConstants[2], and the first field is
            // then overridden below.
            items[i].active = numericConstants[2] != 0;
            items[i].setInputMode(numericConstants[5]);
            items[i].setText(subtitles[i]);

            if (i == 0) {
                items[i].active = numericConstants[3] != 0;
            }
        }

        // Passing this as the callback routes the button's event into onEvent.
        prevButton = new ActionItem(GameTexts.title, this, numericConstants[3], null);
    }

    private static void initLabelStrings() {
        if(opaqueCheck != opaqueCheck) {
        }
        firstLabelText = decodeString(new byte[] {});
        secondLabelText = decodeString(new byte[] {});
        thirdLabelText = decodeString(new byte[] {});
        fourthLabelText = decodeString(new byte[] {});
        fifthLabelText = decodeString(new byte[] {});
        sixthLabelText = decodeString(new byte[] {});
        seventhLabelText = decodeString(new byte[] {});
        byte[] eighthLabelTextBytes = new byte[56];
        eighthLabelTextBytes[0] = (byte) 0x4A;
        eighthLabelTextBytes[1] = (byte) 0xDE;
        eighthLabelTextBytes[2] = (byte) 0x40;
        eighthLabelTextBytes[3] = (byte) 0x01;
        eighthLabelTextBytes[4] = (byte) 0x23;
        eighthLabelTextBytes[5] = (byte) 0x89;
        eighthLabelTextBytes[6] = (byte) 0xF7;
        eighthLabelTextBytes[7] = (byte) 0xA6;
        eighthLabelTextBytes[8] = (byte) 0xBD;
        eighthLabelTextBytes[9] = (byte) 0x97;
        eighthLabelTextBytes[10] = (byte) 0x74;
        eighthLabelTextBytes[11] = (byte) 0xB5;
        eighthLabelTextBytes[12] = (byte) 0x34;
        eighthLabelTextBytes[13] = (byte) 0x1D;
        eighthLabelTextBytes[14] = (byte) 0x94;
        eighthLabelTextBytes[15] = (byte) 0x15;
        eighthLabelTextBytes[16] = (byte) 0x29;
        eighthLabelTextBytes[17] = (byte) 0xB5;
        eighthLabelTextBytes[18] = (byte) 0x97;
        eighthLabelTextBytes[19] = (byte) 0x0B;
        eighthLabelTextBytes[20] = (byte) 0xCE;
        eighthLabelTextBytes[21] = (byte) 0x60;
        eighthLabelTextBytes[22] = (byte) 0x81;
        eighthLabelTextBytes[23] = (byte) 0xF6;
        eighthLabelTextBytes[24] = (byte) 0x8D;
        eighthLabelTextBytes[25] = (byte) 0xA7;
        eighthLabelTextBytes[26] = (byte) 0x56;
        eighthLabelTextBytes[27] = (byte) 0xD0;
        eighthLabelTextBytes[28] = (byte) 0x79;
        eighthLabelTextBytes[29] = (byte) 0x99;
        eighthLabelTextBytes[30] = (byte) 0xA7;
        eighthLabelTextBytes[31] = (byte) 0xCC;
        eighthLabelTextBytes[32] = (byte) 0xB3;
        eighthLabelTextBytes[33] = (byte) 0xE3;
        eighthLabelTextBytes[34] = (byte) 0xA1;
        eighthLabelTextBytes[35] = (byte) 0x3B;
        eighthLabelTextBytes[36] = (byte) 0x1E;
        eighthLabelTextBytes[37] = (byte) 0x90;
        eighthLabelTextBytes[38] = (byte) 0x5C;
        eighthLabelTextBytes[40] = (byte) 0xDD;
        eighthLabelTextBytes[41] = (byte) 0xF7;
        eighthLabelTextBytes[42] = (byte) 0xD4;
        eighthLabelTextBytes[43] = (byte) 21;
        eighthLabelTextBytes[44] = (byte) 0xA4;
        eighthLabelTextBytes[45] = (byte) 0xF9;
        eighthLabelTextBytes[46] = (byte) 35;
        eighthLabelTextBytes[47] = (byte) 0x65;
        eighthLabelTextBytes[48] = (byte) 0x2C;
        eighthLabelTextBytes[49] = (byte) 0x7C;
        eighthLabelTextBytes[50] = (byte) 0xF5;
        eighthLabelTextBytes[51] = (byte) 0x8E;
        eighthLabelTextBytes[52] = (byte) 0xA3;
        eighthLabelTextBytes[53] = (byte) 0xD1;
        eighthLabelTextBytes[54] = (byte) 0x85;
        eighthLabelTextBytes[55] = (byte) 0xD8;
        // Decoded from the inline bytes, while the other labels decode empty arrays.
        eighthLabelText = decodeString(eighthLabelTextBytes);
        // Filled last, because initNumericTable in the static block parses this string.
        numericTableSource = decodeString(new byte[] {});
    }



    @Override
    public final void onHide() {
        if(opaqueCheck != opaqueCheck) {
        }
        super.onHide();

        // Advances World.scrollOffset by one step each call and wraps it back to
        // numericConstants[9] once it passes screenWidth * numericConstants[5] +
        // numericConstants[9].
        if ((World.scrollOffset += numericConstants[3]) > MainGameCanvas.screenWidth * numericConstants[5] + numericConstants[9]) {
            World.scrollOffset = numericConstants[9];
        }

        // Each field's tick runs every call, whether or not it is active.
        for (int i = numericConstants[2]; i < items.length; i++) {
            items[i].tick();
        }

        new ScrollResult();
        ScrollResult flingResult;
        // A drag or a snap change copies the snap index; the byte cast wraps values above 127 to
        // negatives.
        if ((flingResult = listView.updateScroll()).dragging || flingResult.changed) {
            selectedIndex6 = (byte) flingResult.snapIndex;
        }

        // The scroller is reset right after its result is read, so each call handles one scroll
        // update.
        listView.reset();
        // When the selection equals numericConstants[14], every field is set to the
        // numericConstants[2] flag.
        if (selectedIndex6 == numericConstants[14]) {
            for (int i = numericConstants[2]; i < items.length; i++) {
                items[i].active = numericConstants[2] != 0;
            }
        }
    }


    @Override
    public final void onKey(int key) {
        if(opaqueCheck != opaqueCheck) {
        }
        super.onKey(key);
        // Keys go to every field whose active flag is set, after the base class has handled them.
        for (int index = numericConstants[2]; index < items.length; index++) {
            if (items[index].active) {
                items[index].handleKey(key);
            }
        }
    }

    // Returns an empty string when the trailing two-byte checksum does not match.
    private static String decodeString(byte[] encoded) {
        if(opaqueCheck != opaqueCheck) {
        }
        int len = encoded.length - 2;
        byte[] bytes = new byte[len];
        byte[] keyBytes = new byte[] {};
        for (int i = 0; i < len; i++) {
            // Same decoding as the checksum-verified string decoder in IdleWatchdog: XOR with (i *
            // 13) and a key byte, then subtract a second key byte, modulo 256.
            bytes[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ keyBytes[(i * 7 + 3) & 0xF] & 0xFF) - (keyBytes[i & 0xF] & 0xFF) & 0xFF);
        }
        int computedChecksum = 0;
        for (int i = 0; i < len; i++) {
            computedChecksum = computedChecksum * 31 + (bytes[i] & 0xFF) & 0xFFFF;
        }
        // A checksum mismatch yields an empty string rather than an exception.
        int storedChecksum = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
        if (computedChecksum != storedChecksum) {
            return "";
        }
        try {
            return new String(bytes, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumericTable() {
        if(opaqueCheck != opaqueCheck) {
        }
        String source = numericTableSource;
        // Four chars are packed into each int, high char first; leftover chars are dropped.
        int count = source.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; i++) {
            numericConstants[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void render(ScaledGraphics canvas) {
        if(opaqueCheck != opaqueCheck) {
        }
        // The whole screen is cleared before the background and panel, so nothing from the
        // previous frame shows through.
        canvas.setColor(numericConstants[2]);
        canvas.fillRect(numericConstants[2], numericConstants[2], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        MainGameCanvas.drawBackground(canvas);

        WidgetRenderer.drawFramedBox(panelX, panelY, panelWidth, panelHeight, canvas);
        BitmapFont.titleFont.drawString(canvas, GameTexts.title, MainGameCanvas.halfWidth, panelY + numericConstants[10], numericConstants[4]);
        // Configured every frame with the current label count, cell size numericConstants[13], and
        // the panel area below the title offset numericConstants[15].
        listView.configure(labels.length, numericConstants[13], panelX, panelY + numericConstants[15], panelWidth, panelHeight - numericConstants[15], numericConstants[3] != 0, numericConstants[2]);
        listView.drawInRect(canvas, panelX, panelY + numericConstants[15], panelWidth, panelHeight - numericConstants[15]);

        // The last label is drawn with a different font.
        for (int i = numericConstants[2]; i < labels.length; i++) {
            // Labels sit numericConstants[16] above the top of the field on their row, using the
            // same row pitch as the constructor.
            if (i != labels.length - numericConstants[3]) {
                BitmapFont.scoreFont.drawString(canvas, labels[i], MainGameCanvas.halfWidth, (i + numericConstants[3]) * numericConstants[13] - numericConstants[16], numericConstants[4]);
            } else {
                BitmapFont.defaultFont.drawString(canvas, labels[i], MainGameCanvas.halfWidth, (i + numericConstants[3]) * numericConstants[13] - numericConstants[16], numericConstants[4]);
            }
        }

        // Fields are painted after the labels, so field text is drawn over any overlap.
        for (int i = numericConstants[2]; i < items.length; i++) {
            items[i].paintText(canvas);
        }

        // The base class draws last, on top of this screen's content.
        super.render(canvas);
    }


    @Override
    public final void handleInput() {
        if(opaqueCheck != opaqueCheck) {
        }
        // Stepping back from 0 wraps to labels.length, and stepping forward past labels.length
        // wraps to 0. With n labels, the selection cycles through n + 1 positions.
        if (MainGameCanvas.screenVisited[numericConstants[4]]) {
            selectedIndex6 -= numericConstants[3];
            if (selectedIndex6 < 0) {
                selectedIndex6 = labels.length;
            }
            listView.centerOn(selectedIndex6 * listView.cellSize);
        } else if (MainGameCanvas.screenVisited[numericConstants[1]]) {
            selectedIndex6 += numericConstants[3];
            if (selectedIndex6 > labels.length) {
                selectedIndex6 = numericConstants[2];
            }
            listView.centerOn(selectedIndex6 * listView.cellSize);
        }

        // After any directional move, touch flags are cleared, every field is deactivated, and
        // only the selected field is reactivated if it exists.
        if (MainGameCanvas.screenVisited[numericConstants[4]] || MainGameCanvas.screenVisited[numericConstants[1]]) {
            MainGameCanvas.resetTouchFlags();
            for (int i = numericConstants[2]; i < items.length; i++) {
                items[i].active = numericConstants[2] != 0;
            }
            // Guards the positions past the last field that the wrap above can produce.
            if (selectedIndex6 < items.length) {
                items[selectedIndex6].active = numericConstants[3] != 0;
            }
            listView.centerOn(selectedIndex6 * listView.cellSize);
        }

        // A touch inside the panel selects the field whose box contains it; if boxes overlap, the
        // highest index wins.
        if (MainGameCanvas.isInsideRect(panelX, panelY, panelWidth, panelHeight) && MainGameCanvas.isInteracting) {
            for (int i = numericConstants[2]; i < items.length; i++) {
                if (MainGameCanvas.isInsideRect(items[i].left, items[i].top, items[i].width, items[i].boxHeight)) {
                    selectedIndex6 = i;
                }
            }
        }

        // Touch flags are cleared only after the base class has handled input, so it still sees
        // this frame's touch.
        super.handleInput();
        MainGameCanvas.resetTouchFlags();
    }


    @Override
    public final void activate() {
        if(opaqueCheck != opaqueCheck) {
        }
        super.activate();
        // Clears leftover scroll state each time the screen is activated.
        listView.reset();
    }


    @Override
    public final void onEvent(int eventCode, Object payload) {
        if(opaqueCheck != opaqueCheck) {
        }
        switch (eventCode) {
            case 1:
                // Needs fields at indexes numericConstants[2] through numericConstants[8] to
                // exist; it sends their current texts in that order.
                NetworkSender.getInstance().sendSevenStrings(items[numericConstants[2]].getText(), items[numericConstants[3]].getText(), items[numericConstants[4]].getText(), items[numericConstants[5]].getText(), items[numericConstants[6]].getText(), items[numericConstants[7]].getText(), items[numericConstants[8]].getText());
                // Sets flagO from numericConstants[2] before the game timer is activated.
                MainGameCanvas.flagO = numericConstants[2] != 0;
                World.getGameTimer().activate();
                break;
        }
    }
}
