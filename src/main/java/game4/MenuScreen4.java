/*
 * A settings-style list screen that lays out a column of text edit fields, each under a label,
 * inside a framed, scrollable panel. The layout is computed once in the constructor, and the
 * per-frame calls work on that layout: show advances the shared background scroll and syncs the
 * selection from the scroller, handleInput moves the selection by key or touch and sets focus, and
 * render draws the panel, labels and fields. Every size, index and key slot comes from
 * constants11, which the static block fills before any instance exists. When the button calls back
 * with event 1, accept sends the first seven field texts in one packet.
 */
package game4;

public final class MenuScreen4 extends MenuScreen5 implements Listener {
    /**
     * Filled once by initConstants. Every array size, index, coordinate and key slot in this class
     * is read from it, so it must be set before the constructor runs.
     */
    private static int[] constants11;
    /** Index of the currently selected item in the list. */
    private int selectedIndex;
    /** Edit fields; the array length is constants11[0]. */
    private EditField[] items;
    /**
     * Row titles, length constants11[1]. render draws every entry and selection wrapping is
     * bounded by this length, but only the first items.length rows get an edit field.
     */
    private String[] labels;
    /**
     * Starting text for each edit field, indexed like labels.
     */
    private String[] hints;
    public ScrollController scroller;
    /**
     * The panel rectangle is computed once from GameScreen.centerX and screenHeight, so later
     * changes to those values do not move it.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Left x of every edit field: GameScreen.centerX minus itemWidth divided by constants11[4].
     */
    private int itemTop;
    private int itemWidth;
    /** Most recently constructed instance of this screen. */
    public static MenuScreen4 instance;

    private static int unusedSentinel;

    private static String labelStr1, labelStr2, labelStr3, labelStr4, labelStr5, labelStr6, labelStr7, labelStr8, constantsSource2;
    static {
        // Static blocks run in textual order. initLabels must assign constantsSource2 before
        // initConstants reads it.
        initLabels(); initConstants();
    }

    public MenuScreen4() {
        items = new EditField[constants11[0]];
        labels = new String[constants11[1]];
        labels[constants11[2]] = labelStr1;
        labels[constants11[3]] = labelStr2;
        labels[constants11[4]] = labelStr3;
        labels[constants11[5]] = labelStr4;
        labels[constants11[6]] = labelStr5;
        labels[constants11[7]] = labelStr6;
        labels[constants11[8]] = labelStr7;
        labels[constants11[0]] = labelStr8;
        hints = new String[constants11[1]];
        hints[constants11[2]] = "";
        hints[constants11[3]] = "";
        hints[constants11[4]] = "";
        hints[constants11[5]] = "";
        hints[constants11[6]] = "";
        hints[constants11[7]] = "";
        hints[constants11[8]] = "";
        hints[constants11[0]] = "";
        scroller = new ScrollController();

        // Each construction replaces the shared instance.
        instance = this;

        panelX = GameScreen.centerX - constants11[9];
        panelY = constants11[10];
        panelWidth = constants11[11];
        panelHeight = GameScreen.screenHeight - constants11[12];
        itemWidth = panelWidth - constants11[12];
        itemTop = GameScreen.centerX - itemWidth / constants11[4];

        for (int i = constants11[2]; i < items.length; i++) {
            EditField item = new EditField();
            item.title = labels[i];
            item.x = itemTop;
            // Row i sits at (i + constants11[3]) * constants11[13], the same pitch render uses for
            // the label rows, so each field stays aligned with its label.
            item.y = (i + constants11[3]) * constants11[13];
            item.width = itemWidth;
            item.height = MenuScreen5.textWidth + constants11[4];
            // Every field first gets the flag derived from constants11[2], and then field 0 alone
            // is overwritten with the flag from constants11[3].
            item.focused = (constants11[2] != 0);
            item.setInputMode(constants11[5]);
            item.setText(hints[i]);
            if (i == 0) {
                item.focused = (constants11[3] != 0);
            }
            items[i] = item;
        }

        // This screen is passed as the button's listener, so its events arrive in accept.
        prevButton = new Widget(StringTable.menuTitle, this, constants11[3], null);
    }

    /**
     * Runs first in the static block. Only constantsSource2 feeds initConstants; the eight label
     * strings are used only by the constructor.
     */
    private static void initLabels() {

        labelStr1 = decodeString(new byte[] {
        });
        labelStr2 = decodeString(new byte[] {
        });
        labelStr3 = decodeString(new byte[] {
        });
        labelStr4 = decodeString(new byte[] {
        });
        labelStr5 = decodeString(new byte[] {
        });
        labelStr6 = decodeString(new byte[] {
        });
        labelStr7 = decodeString(new byte[] {
        });
        labelStr8 = decodeString(new byte[] {
                74, -34, 64, 1, 35, -119, -9, -90,
                -67, -105, 116, -75, 52, 29, -108, 21,
                41, -75, -105, 11, -50, 96, -127, -10,
                -115, -89, 86, -48, 121, -103, -89, -52,
                -77, -29, -95, 59, 30, -112, 92, 0,
                -35, -9, -44, 21, -92, -7, 35, 101,
                44, 124, -11, -114, -93, -47, -123, -40
        });
        constantsSource2 = decodeString(new byte[] {
        });
    }

    @Override
    public final void show() {

        super.show();
        // Advances the shared background offset by constants11[3] each frame. Once it passes
        // screenWidth * constants11[5] + constants11[9], it wraps back to constants11[9].
        Board.scrollOffset += constants11[3];
        if (Board.scrollOffset > GameScreen.screenWidth * constants11[5] + constants11[9]) {
            Board.scrollOffset = constants11[9];
        }

        for (int i = constants11[2]; i < items.length; i++) {
            items[i].update();
        }

        ScrollFrame state = new ScrollFrame();
        // The ScrollFrame built on the line above is replaced at once by the scroller's own state.
        state = scroller.updateAndGetState();

        if (state.dragging || state.moving) {
            // The byte cast wraps any index above 127 to a negative value.
            selectedIndex = (byte) state.selectedIndex;
        }
        // The momentum step runs after the state is read, so the selection reflects the position
        // before this frame's step.
        scroller.stepMomentum();

        // When the selection equals constants11[14], no field keeps focus.
        if (selectedIndex == constants11[14]) {
            for (int i = constants11[2]; i < items.length; i++) {
                items[i].focused = (constants11[2] != 0);
            }
        }
    }

    @Override
    public final void handleKey(int keyCode) {

        // Keys go first to the base screen and then to every focused field, so more than one field
        // can receive the same key.
        super.handleKey(keyCode);
        for (int j = constants11[2]; j < items.length; j++) {
            if (items[j].focused) {
                items[j].handleKey(keyCode);
            }
        }
    }

    /**
     * Treats the last two bytes of d as a big-endian 16-bit checksum. Each decoded byte is folded
     * in as ck = (ck * 31 + b) & 0xFFFF. A mismatch, or a failure to decode as UTF-8, returns ""
     * instead of throwing.
     */
    private static String decodeString(byte[] d) {
        int n = d.length - 2;
        byte[] r = new byte[n];
        byte[] k = new byte[] {};
        for (int i = 0; i < n; i++) r[i] = (byte)(((d[i]&0xFF)^(i*13&0xFF)^(k[(i*7+3)&0xF]&0xFF))-(k[i&0xF]&0xFF)&0xFF);
        int ck = 0;
        for (int i = 0; i < n; i++) ck = (ck * 31 + (r[i]&0xFF)) & 0xFFFF;
        int exp = ((d[n]&0xFF)<<8) | (d[n+1]&0xFF);
        if (ck != exp) return "";
        try { return new String(r,0,n,"UTF-8"); } catch (Exception e) { return ""; }
    }

    private static void initConstants() {

        // Packs each run of four chars into one int, first char highest. For example, chars
        // 0,0,1,2 give 258. Chars beyond a multiple of four are dropped.
        String s = constantsSource2;
        int len = s.length() / 4;
        constants11 = new int[len];
        for (int i = 0; i < len; i++) {
            constants11[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void render(ScaledGraphics g) {

        g.setColor(constants11[2]);
        g.fillRect(constants11[2], constants11[2], GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.paintBackground(g);

        FrameRenderer.drawFrame(panelX, panelY, panelWidth, panelHeight, g);
        BitmapFont.hintFont.drawText(g, StringTable.menuTitle, GameScreen.centerX, panelY + constants11[10], constants11[4]);

        // The scroller is reconfigured on every frame with the label count and row pitch, so it
        // follows the panel size computed in the constructor.
        scroller.configure(labels.length, constants11[13], panelX, panelY + constants11[15],
                panelWidth, panelHeight - constants11[15], constants11[3] != 0, constants11[2]);
        scroller.paint(g, panelX, panelY + constants11[15], panelWidth, panelHeight - constants11[15]);

        for (int i = constants11[2]; i < labels.length; i++) {
            // The last label row is drawn in debugFont and every other row in lifeFont. All rows
            // are raised by constants11[16] above their field.
            if (i != labels.length - constants11[3]) {
                BitmapFont.lifeFont.drawText(g, labels[i], GameScreen.centerX,
                        (i + constants11[3]) * constants11[13] - constants11[16], constants11[4]);
            } else {
                BitmapFont.debugFont.drawText(g, labels[i], GameScreen.centerX,
                        (i + constants11[3]) * constants11[13] - constants11[16], constants11[4]);
            }
        }
        for (int i = constants11[2]; i < items.length; i++) {
            items[i].paintPlain(g);
        }

        // The base render runs last, so whatever it draws lands on top of the list.
        super.render(g);
    }

    @Override
    public final void handleInput() {

        if (GameScreen.keyHeld[constants11[4]]) {
            selectedIndex -= constants11[3];
            // Moving up past 0 wraps to labels.length, one past the last row. Moving down past
            // labels.length wraps to constants11[2]. This means selectedIndex can name a row that
            // has no field.
            if (selectedIndex < 0) selectedIndex = labels.length;
            scroller.scrollToPosition(selectedIndex * scroller.cellSize);
        } else if (GameScreen.keyHeld[constants11[1]]) {
            selectedIndex += constants11[3];
            if (selectedIndex > labels.length) selectedIndex = constants11[2];
            scroller.scrollToPosition(selectedIndex * scroller.cellSize);
        }

        // While either move key is held, focus is cleared from every field and then given to the
        // selected one. The guard below skips this when the selection is on a row without a field.
        if (GameScreen.keyHeld[constants11[4]] || GameScreen.keyHeld[constants11[1]]) {
            GameScreen.clearBlocks();
            for (int i = constants11[2]; i < items.length; i++) {
                items[i].focused = (constants11[2] != 0);
            }
            if (selectedIndex < items.length) {
                items[selectedIndex].focused = (constants11[3] != 0);
            }
            scroller.scrollToPosition(selectedIndex * scroller.cellSize);
        }

        boolean touchInList = GameScreen.isTouchInside(panelX, panelY, panelWidth, panelHeight);
        if (touchInList && GameScreen.pointerHeld) {
            // The loop does not break, so if field rectangles overlap, the highest matching index
            // wins.
            for (int i = constants11[2]; i < items.length; i++) {
                if (GameScreen.isTouchInside(items[i].x, items[i].y, items[i].width, items[i].height)) {
                    selectedIndex = i;
                }
            }
        }
        super.handleInput();
        // Blocks are cleared again after the base screen has handled input, so nothing set this
        // frame carries into the next one.
        GameScreen.clearBlocks();
    }

    @Override
    public final void activate() {

        super.activate();
        // Clears the scroll position each time the screen becomes active, while the selection and
        // field texts are kept.
        scroller.reset();
    }

    @Override
    public final void accept(int eventType, Object data) {

        // Only event type 1 is acted on, and all other events are ignored. It sends the texts of
        // fields constants11[2] through constants11[8] in that order, then sets the pointer flag
        // and applies the board stats.
        switch (eventType) {
        case 1:
            PacketSender.getInstance().sendSevenStrings(
                    items[constants11[2]].getText(), items[constants11[3]].getText(),
                    items[constants11[4]].getText(), items[constants11[5]].getText(),
                    items[constants11[6]].getText(), items[constants11[7]].getText(),
                    items[constants11[8]].getText());
            GameScreen.pointerSupported = (constants11[2] != 0);
            Board.getStats().apply();
            break;
        }
    }
}
