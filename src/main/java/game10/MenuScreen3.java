/*
 * Runs a menu bar for the game. show() makes this object the active game screen and sets
 * full-screen mode. handleInput() turns latched keys or pointer hits into actions on the top, left
 * and right items, or on the input panel's buttons while that panel is visible. canTarget()
 * hit-tests the pointer against three bottom-edge zones sized by unescapeText and escapeQuotes,
 * and render() draws the bar plus, on a Board, three status labels. Every numeric constant is read
 * by index from numTable, which the static initializer fills from a decoded string before setting
 * any other static field.
 */
package game10;

import java.util.Random;

public class MenuScreen3 {
    /**
     * Integer constants unpacked from numTableSource by initNumTable(); every method indexes it,
     * so it must be filled before any of them runs.
     */
    private static int numTable[];
    public static int baseFlag;
    public static int menuY;
    /**
     * Width of each bottom hit zone in canTarget(), taken from numTable and multiplied by
     * ScaledGraphics.scale in the static initializer.
     */
    public static int unescapeText;
    /**
     * Height term of the bottom hit zones; updateLayoutMode() switches it between two numTable
     * entries depending on pointer support.
     */
    public static int escapeQuotes;
    /**
     * Set by canTarget() to a different numTable entry for each zone (left, centre or right) the
     * pointer overlaps, and reset by handleInput() whenever a trigger fires.
     */
    public static int maxHeight;
    public MenuItem leftItem;
    public MenuItem rightItem;
    public MenuItem topItem;

    private static String titleLabelFormat;
    private static String labelSuffix;
    private static String positionLabelPrefix;
    private static String numTableSource;

    private static int opaqueFlag;

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
    private static String decryptString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) { }
        // The last two bytes are the big-endian checksum, so only length minus two bytes are text;
        // input shorter than two bytes gives a negative length and the allocation throws.
        int textLen = encoded.length - 2;
        byte[] result = new byte[textLen];
        byte[] keyTable = {};

        for (int i = 0; i < textLen; i++) {
            // Each byte is XORed with a position term (i*13, low 8 bits) and with a key byte
            // picked by (i*7+3) mod 16, then a key byte picked by i mod 16 is subtracted.
            result[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyTable[(i * 7 + 3) & 0x0F] & 0xFF)) - (keyTable[i & 0x0F] & 0xFF));
        }

        int checksum = 0;
        for (int j = 0; j < textLen; j++) {
            // Rolling hash with multiplier 31 kept to 16 bits, e.g. decoded bytes 65 then 66 give
            // 65, then 65*31+66 = 2081.
            checksum = (checksum * 0x1F + (result[j] & 0xFF)) & 0xFFFF;
        }

        int stored = ((encoded[textLen] & 0xFF) << 8) | (encoded[textLen + 1] & 0xFF);
        // A mismatch returns the empty string instead of throwing, so callers receive an empty
        // label or an empty numTableSource.
        if (checksum != stored) {
            return "";
        }

        try {
            return new String(result, 0, textLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void handleKey(int keyCode) {
        if (opaqueFlag != opaqueFlag) { }
    }

    public void hide() {
        if (opaqueFlag != opaqueFlag) { }
    }

    public static void updateLayoutMode() {
        if (opaqueFlag != opaqueFlag) { }
        // canTarget reads escapeQuotes on every hit test, so calling this after pointer support
        // changes resizes all three zones at once.
        if (GameCanvas.hasPointer) {
            escapeQuotes = numTable[1];
        } else {
            escapeQuotes = numTable[2];
        }
    }

    public void cleanup() {
        if (opaqueFlag != opaqueFlag) { }
    }

    public void show() {
        if (opaqueFlag != opaqueFlag) { }
        // Pending keys and action flags are cleared first so that input already latched is not
        // dispatched by the next handleInput().
        GameCanvas.clearKeys();
        GameCanvas.clearActionFlags();
        // The previous game screen is hidden before this one replaces it; handleInput and
        // canTarget read GameCanvas.gameScreen, so show() must run before them.
        if (GameCanvas.gameScreen != null) {
            GameCanvas.gameScreen.hide();
        }
        GameCanvas.gameScreen = this;
        if (numTable[0] != 0) {
            GameCanvas2.instance.setFullScreenMode(true);
        } else {
            GameCanvas2.instance.setFullScreenMode(false);
        }
    }

    public void handleInput() {
        if (opaqueFlag != opaqueFlag) { }

        // Top item
        if (GameCanvas.keyLatched[numTable[3]] ||
            canTarget(GameCanvas.gameScreen.topItem)) {

            // Each branch clears its latch and keyPressed and resets maxHeight before dispatching,
            // so one press fires one action; branches run in order top, left, right, and more than
            // one can fire per call.
            GameCanvas.keyLatched[numTable[3]] = numTable[4] != 0;
            maxHeight = numTable[5];
            GameCanvas.keyPressed = numTable[4] != 0;

            // The pointer test above uses the items of GameCanvas.gameScreen, which show() sets to
            // this object, while the dispatch uses this instance's own topItem.
            if (topItem != null) {
                topItem.dispatchAction();
            }
        }

        // Left item, or the session's send button while the session is visible
        if (GameCanvas.keyLatched[numTable[6]] ||
            canTarget(GameCanvas.gameScreen.leftItem)) {

            GameCanvas.keyLatched[numTable[6]] = numTable[4] != 0;
            maxHeight = numTable[5];
            GameCanvas.keyPressed = numTable[4] != 0;

            // While the input panel is visible the left trigger goes to its send button instead of
            // leftItem, and nothing fires if that button is null.
            if (InputPanel.getInstance().visible) {
                if (InputPanel.getInstance().sendButton != null) {
                    InputPanel.getInstance().sendButton.dispatchAction();
                }
            } else if (leftItem != null) {
                leftItem.dispatchAction();
            }
        }

        // Right item, or the session's cursor while the session is visible
        if (GameCanvas.keyLatched[numTable[7]] ||
            canTarget(GameCanvas.gameScreen.rightItem)) {

            GameCanvas.keyLatched[numTable[7]] = numTable[4] != 0;
            maxHeight = numTable[5];
            GameCanvas.keyPressed = numTable[4] != 0;

            // Likewise the right trigger goes to the panel's cursor while the panel is visible,
            // and rightItem is skipped.
            if (InputPanel.getInstance().visible) {
                if (InputPanel.getInstance().cursor != null) {
                    InputPanel.getInstance().cursor.dispatchAction();
                    return;
                }
            } else if (rightItem != null) {
                rightItem.dispatchAction();
            }
        }
    }

    // Unpacks four characters per int from the decoded source string.
    private static void initNumTable() {
        if (opaqueFlag != opaqueFlag) { }

        String packed = numTableSource;
        // Each int takes four chars, high char first, and chars beyond a multiple of four are
        // ignored; e.g. chars 0,0,1,2 give (1<<8)|2 = 258.
        int count = packed.length() / 4;
        numTable = new int[count];

        for (int i = 0; i < count; i++) {
            numTable[i] = (packed.charAt(i * 4)     << 24)
                        | (packed.charAt(i * 4 + 1) << 16)
                        | (packed.charAt(i * 4 + 2) << 8)
                        |  packed.charAt(i * 4 + 3);
        }
    }

    public static boolean canTarget(MenuItem item) {
        if (opaqueFlag != opaqueFlag) { }

        if (item == null) {
            // A null item returns the same numTable flag as the no-match fall-through at the end.
            return numTable[4] != 0;
        }
        // An item with both coordinates non-zero does its own hitTest(); an item with x or y of
        // zero is tested against the fixed bottom zones.
        if (item.x == 0 || item.y == 0) {
            // With an overlay screen open, zones are matched against that screen's slots;
            // otherwise against the game screen's items. The left zone starts at x = numTable[4],
            // the centre at (screenWidth - unescapeText) shifted right by numTable[0], the right
            // at screenWidth - unescapeText; all share one top and height.
            if (GameCanvas.currentScreen != null) {
                // Current screen hit testing
                if (GameCanvas.currentScreen.leftSlot != null &&
                    GameCanvas.isPointerInside(
                        (GameCanvas.screenWidth - unescapeText) >> numTable[0],
                        (GameCanvas.screenHeight - escapeQuotes) - numTable[3],
                        unescapeText,
                        numTable[8] + escapeQuotes)) {

                    // maxHeight is recorded on overlap alone, even when the item differs; a match
                    // also needs pointerDragged and keyPressed both set.
                    maxHeight = numTable[0];
                    if (item == GameCanvas.currentScreen.leftSlot &&
                        GameCanvas.pointerDragged &&
                        GameCanvas.keyPressed) {
                        return numTable[0] != 0;
                    }
                }

                if (((Widget) GameCanvas.currentScreen).leftItem != null &&
                    GameCanvas.isPointerInside(
                        numTable[4],
                        (GameCanvas.screenHeight - escapeQuotes) - numTable[3],
                        unescapeText,
                        numTable[8] + escapeQuotes)) {

                    maxHeight = numTable[4];
                    if (item == ((Widget) GameCanvas.currentScreen).leftItem &&
                        GameCanvas.pointerDragged &&
                        GameCanvas.keyPressed) {
                        return numTable[0] != 0;
                    }
                }

                if (((Widget) GameCanvas.currentScreen).rightItem != null &&
                    GameCanvas.isPointerInside(
                        GameCanvas.screenWidth - unescapeText,
                        (GameCanvas.screenHeight - escapeQuotes) - numTable[3],
                        unescapeText,
                        numTable[8] + escapeQuotes)) {

                    maxHeight = numTable[9];
                    // The right zone also accepts the input panel's cursor, matching handleInput's
                    // redirect to the cursor while the panel is visible.
                    if (item == ((Widget) GameCanvas.currentScreen).rightItem ||
                        item == InputPanel.getInstance().cursor) {
                        if (GameCanvas.pointerDragged && GameCanvas.keyPressed) {
                            return numTable[0] != 0;
                        }
                    }
                }
            } else {
                // Game screen hit testing
                if (item == GameCanvas.gameScreen.leftItem &&
                    GameCanvas.isPointerInside(
                        numTable[4],
                        (GameCanvas.screenHeight - escapeQuotes) - numTable[3],
                        unescapeText,
                        numTable[8] + escapeQuotes)) {

                    maxHeight = numTable[4];
                    if (GameCanvas.pointerDragged && GameCanvas.keyPressed) {
                        return numTable[0] != 0;
                    }
                }

                if (item == GameCanvas.gameScreen.rightItem &&
                    GameCanvas.isPointerInside(
                        GameCanvas.screenWidth - unescapeText,
                        (GameCanvas.screenHeight - escapeQuotes) - numTable[3],
                        unescapeText,
                        numTable[8] + escapeQuotes)) {

                    maxHeight = numTable[9];
                    if (GameCanvas.pointerDragged && GameCanvas.keyPressed) {
                        return numTable[0] != 0;
                    }
                }

                // While a Bubble is current the centre zone matches for any bar item, not only
                // topItem.
                if ((item == GameCanvas.gameScreen.topItem || Bubble.current != null) &&
                    GameCanvas.isPointerInside(
                        (GameCanvas.screenWidth - unescapeText) >> numTable[0],
                        (GameCanvas.screenHeight - escapeQuotes) - numTable[3],
                        unescapeText,
                        numTable[8] + escapeQuotes)) {

                    maxHeight = numTable[0];
                    if (GameCanvas.pointerDragged && GameCanvas.keyPressed) {
                        return numTable[0] != 0;
                    }
                }
            }
        } else {
            return item.hitTest();
        }
        // Reached when the pointer matched no zone for this item.
        return numTable[4] != 0;
    }

    public void render(ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) { }

        // Undoes any accumulated translation and clips to the whole screen, so the bar draws in
        // screen coordinates whatever state the caller left on g.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(numTable[4], numTable[4], GameCanvas.screenWidth,
            GameCanvas.screenHeight + numTable[0]);

        MenuRenderer.drawDivider(g);

        // Icon precedence: a current bubble, then a visible input panel, then this menu's own
        // items only when no overlay screen and no active message box exist; otherwise only the
        // divider is drawn.
        if (Bubble.current != null) {
            MenuRenderer.drawItemIcons(g, null, Bubble.current.widget, null);
        } else if (InputPanel.getInstance().visible) {
            MenuRenderer.drawItemIcons(g,
                InputPanel.getInstance().sendButton,
                InputPanel.getInstance().cancelButton,
                InputPanel.getInstance().cursor);
        } else if (GameCanvas.currentScreen == null &&
                   GameCanvas.messageBox.active == false) {
            MenuRenderer.drawItemIcons(g, leftItem, topItem, rightItem);
        }

        // On a Board, three shadowed labels are drawn at x offset by TileMap.lives and rows offset
        // by TileMap.cursorX, showing animPhase, rotation and the unit's posX/posY.
        if (GameCanvas.gameScreen instanceof Board) {
            BitmapFont.fontGlyphJ.drawTextWithShadow(g,
                new StringBuilder(titleLabelFormat).append(TileMap.animPhase).toString(),
                numTable[3] + TileMap.lives,
                numTable[3] + TileMap.cursorX,
                numTable[4],
                BitmapFont.fontBoldK);
            BitmapFont.fontGlyphJ.drawTextWithShadow(g,
                new StringBuilder(labelSuffix).append(TileMap.rotation).toString(),
                numTable[3] + TileMap.lives,
                numTable[10] + TileMap.cursorX,
                numTable[4],
                BitmapFont.fontBoldK);
            BitmapFont.fontGlyphJ.drawTextWithShadow(g,
                new StringBuilder(positionLabelPrefix)
                    .append(Unit.getInstance().posX).append("/")
                    .append(Unit.getInstance().posY).toString(),
                numTable[3] + TileMap.lives,
                numTable[11] + TileMap.cursorX,
                numTable[4],
                BitmapFont.fontBoldK);
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) { }
        // Strings are decoded once here; initNumTable reads numTableSource, so this must run
        // first.
        titleLabelFormat    = decryptString(new byte[] {});
        labelSuffix         = decryptString(new byte[] {});
        positionLabelPrefix = decryptString(new byte[] {});
        numTableSource      = decryptString(new byte[] {});
    }

    static {
        // Order matters: strings, then numTable, then the static fields that read numTable.
        initStrings();
        initNumTable();
        new Random();

        baseFlag = numTable[4];
        menuY = BitmapFont.fontOutline.getLineHeight() + numTable[12];
        // The scale is read once here, so a later change to ScaledGraphics.scale does not resize
        // the zones.
        unescapeText = numTable[13] * ScaledGraphics.scale;
        // Holds this value until updateLayoutMode() first runs.
        escapeQuotes = numTable[14];
        maxHeight = numTable[5];
    }
    public static int boxHeight;
    public static int boxWidth;
    public static int hitType;
    public int itemWidth;
    public static void showMessage(String text) {
        // The text is queued in DialogBox, not shown immediately.
        DialogBox.enqueue(text);
    }
}
