/*
 * Runs a screen's three soft-key actions (left, right, top) for a keypad or touch UI. enter()
 * makes the instance the current screen, applyTargets() turns triggered keys or touches in
 * bottom-edge zones into Button dispatches, and render() draws the command bar. isTargetable()
 * decides whether a button was touched: a button with a position uses its own hitTest(), and the
 * rest are matched against fixed left, center and right zones sized by unitWidth and attackOffset.
 * Every numeric constant comes from constantTable, which the static initializer builds from a
 * decoded string before any other static field is derived from it.
 */
package game11;

import java.util.Random;

public class BattleTargetMenu {
    /**
     * Set by isTargetable to the table entry of the zone last touched (entry 4 left, entry 0
     * center, entry 9 right), and reset to entry 5 whenever applyTargets handles an action.
     */
    public static int selectState;

    private static String labelAnimState;

    private static String labelMode;

    private static String labelPosition;

    private static String constantData;

    /**
     * Any of the three buttons may be null: applyTargets then skips that dispatch, and render
     * passes the null on to the command bar.
     */
    public Button leftUnit;

    public Button rightUnit;

    public Button topUnit;

    public static int baseCount;

    public static int baseY;

    /**
     * Filled once by initConstants; every index read in this class must be below its length or the
     * lookup throws.
     */
    private static int[] constantTable;

    /**
     * Width in scaled pixels of each touch zone; the center zone starts at (screenWidth -
     * unitWidth) shifted right by entry 0.
     */
    public static int unitWidth;

    /**
     * Each zone's top is at screenHeight - attackOffset - entry 3, and its height is attackOffset
     * + entry 8; updateOffset rewrites this value.
     */
    public static int attackOffset;

    public void onInput(int key) {
    }

    public void release() {
    }

    static {
        // initStrings must run first because initConstants reads constantData, and both must
        // finish before the assignments below index constantTable.
        initStrings();
        initConstants();
        new Random();

        baseCount = constantTable[4];
        // Depends on Fonts.fontScore, so Fonts must be usable when this class initializes.
        baseY = Fonts.fontScore.getHeight() + constantTable[12];
        unitWidth = constantTable[13] * ScaledGraphics.scale;
        attackOffset = constantTable[14];
        selectState = constantTable[5];
    }

    public static void updateOffset() {
        // Touch mode picks entry 1 and keypad mode picks entry 2. isTargetable reads attackOffset
        // on every check, so call this again after touchMode changes.
        if (MainCanvas.touchMode) {
            attackOffset = constantTable[1];
        } else {
            attackOffset = constantTable[2];
        }
    }

    public void reset() {
    }

    public void enter() {
        MainCanvas.clearKeys();
        MainCanvas.clearDrawn();

        // The old screen is released before the reference is replaced, because after the
        // assignment below it can no longer be reached here.
        if (MainCanvas.currentScreen != null) {
            MainCanvas.currentScreen.release();
        }

        MainCanvas.currentScreen = this;
        GameCanvas.instance.setFullScreenMode(constantTable[0] != 0);
    }

    public void applyTargets() {
        // Each of the three blocks fires on a triggered key slot (entries 3, 6, 7) or a touch on
        // the current screen's matching unit. It writes entry 4's flag into the key slot and
        // clearKeyFlag so the same press is not handled twice, then dispatches. The hit test reads
        // MainCanvas.currentScreen's units, but the dispatch uses this instance's units; after
        // enter() these are the same.
        if (MainCanvas.keyTriggered[constantTable[3]] ||
                isTargetable(MainCanvas.currentScreen.topUnit)) {
            MainCanvas.keyTriggered[constantTable[3]] = constantTable[4] != 0;
            selectState = constantTable[5];
            MainCanvas.clearKeyFlag = constantTable[4] != 0;
            if (topUnit != null) {
                topUnit.dispatch();
            }
        }

        if (MainCanvas.keyTriggered[constantTable[6]] ||
                isTargetable(MainCanvas.currentScreen.leftUnit)) {
            MainCanvas.keyTriggered[constantTable[6]] = constantTable[4] != 0;
            selectState = constantTable[5];
            MainCanvas.clearKeyFlag = constantTable[4] != 0;
            // While the chat panel is active, the left action goes to its send button instead of
            // leftUnit, and the right block below does the same with cursorIcon.
            if (ChatInputPanel.getInstance().active) {
                if (ChatInputPanel.getInstance().sendButton != null) {
                    ChatInputPanel.getInstance().sendButton.dispatch();
                }
            } else if (leftUnit != null) {
                leftUnit.dispatch();
            }
        }

        if (MainCanvas.keyTriggered[constantTable[7]] ||
                isTargetable(MainCanvas.currentScreen.rightUnit)) {
            MainCanvas.keyTriggered[constantTable[7]] = constantTable[4] != 0;
            selectState = constantTable[5];
            MainCanvas.clearKeyFlag = constantTable[4] != 0;
            if (ChatInputPanel.getInstance().active) {
                if (ChatInputPanel.getInstance().cursorIcon != null) {
                    ChatInputPanel.getInstance().cursorIcon.dispatch();
                }
            } else if (rightUnit != null) {
                rightUnit.dispatch();
            }
        }
    }

    // Packs every four characters of the decoded string into one int.
    private static void initConstants() {
        // Example: characters with codes 0, 0, 1, 2 pack to (1 << 8) | 2 = 258. Leftover
        // characters past a multiple of four are dropped, so a length of 10 gives 2 entries.
        String raw = constantData;
        int count = raw.length() / 4;
        constantTable = new int[count];
        for (int i = 0; i < count; i++) {
            constantTable[i] = (raw.charAt(i * 4) << 24)
                    | (raw.charAt(i * 4 + 1) << 16)
                    | (raw.charAt(i * 4 + 2) << 8)
                    | raw.charAt(i * 4 + 3);
        }
    }

    public static boolean isTargetable(Button unit) {
        if (unit == null) {
            // A missing button yields the flag held in entry 4.
            return constantTable[4] != 0;
        }

        // A unit with both coordinates nonzero answers with its own hitTest. A unit at x or y zero
        // is treated as a soft key and matched against the bottom zones.
        if (unit.x == 0 || unit.y == 0) {
            // With an overlay shown, the center, left and right zones map to its primary,
            // secondary and tertiary items, and the right zone also accepts the chat cursorIcon.
            // Touching a zone updates selectState even when the unit does not match or
            // advancedTouch or clearKeyFlag is off.
            if (MainCanvas.currentOverlay != null) {
                if (MainCanvas.currentOverlay.primaryItem != null &&
                        MainCanvas.inTouchArea(
                                (MainCanvas.screenWidth - unitWidth) >> constantTable[0],
                                MainCanvas.screenHeight - attackOffset - constantTable[3],
                                unitWidth,
                                attackOffset + constantTable[8])) {
                    selectState = constantTable[0];
                    if (unit == MainCanvas.currentOverlay.primaryItem &&
                            MainCanvas.advancedTouch &&
                            MainCanvas.clearKeyFlag) {
                        return constantTable[0] != 0;
                    }
                }
                if (MainCanvas.currentOverlay.secondaryItem != null &&
                        MainCanvas.inTouchArea(
                                constantTable[4],
                                MainCanvas.screenHeight - attackOffset - constantTable[3],
                                unitWidth,
                                attackOffset + constantTable[8])) {
                    selectState = constantTable[4];
                    if (unit == MainCanvas.currentOverlay.secondaryItem &&
                            MainCanvas.advancedTouch &&
                            MainCanvas.clearKeyFlag) {
                        return constantTable[0] != 0;
                    }
                }
                if (MainCanvas.currentOverlay.tertiaryItem != null &&
                        MainCanvas.inTouchArea(
                                MainCanvas.screenWidth - unitWidth,
                                MainCanvas.screenHeight - attackOffset - constantTable[3],
                                unitWidth,
                                attackOffset + constantTable[8])) {
                    selectState = constantTable[9];
                    if ((unit == MainCanvas.currentOverlay.tertiaryItem ||
                            unit == ChatInputPanel.getInstance().cursorIcon) &&
                            MainCanvas.advancedTouch &&
                            MainCanvas.clearKeyFlag) {
                        return constantTable[0] != 0;
                    }
                }
            } else {
                // Without an overlay, the zones map to the current screen's left, right and top
                // units. The center zone also matches any unit while a SpeechBubble is present.
                if (unit == MainCanvas.currentScreen.leftUnit &&
                        MainCanvas.inTouchArea(
                                constantTable[4],
                                MainCanvas.screenHeight - attackOffset - constantTable[3],
                                unitWidth,
                                attackOffset + constantTable[8])) {
                    selectState = constantTable[4];
                    if (MainCanvas.advancedTouch && MainCanvas.clearKeyFlag) {
                        return constantTable[0] != 0;
                    }
                }
                if (unit == MainCanvas.currentScreen.rightUnit &&
                        MainCanvas.inTouchArea(
                                MainCanvas.screenWidth - unitWidth,
                                MainCanvas.screenHeight - attackOffset - constantTable[3],
                                unitWidth,
                                attackOffset + constantTable[8])) {
                    selectState = constantTable[9];
                    if (MainCanvas.advancedTouch && MainCanvas.clearKeyFlag) {
                        return constantTable[0] != 0;
                    }
                }
                if ((unit == MainCanvas.currentScreen.topUnit ||
                        SpeechBubble.current != null) &&
                        MainCanvas.inTouchArea(
                                (MainCanvas.screenWidth - unitWidth) >> constantTable[0],
                                MainCanvas.screenHeight - attackOffset - constantTable[3],
                                unitWidth,
                                attackOffset + constantTable[8])) {
                    selectState = constantTable[0];
                    if (MainCanvas.advancedTouch && MainCanvas.clearKeyFlag) {
                        return constantTable[0] != 0;
                    }
                }
            }
        } else {
            return unit.hitTest();
        }

        // Reached when no zone both matched the unit and passed the advancedTouch and clearKeyFlag
        // checks.
        return constantTable[4] != 0;
    }

    public void render(ScaledGraphics g) {
        // Subtracting the current origin brings the translation back to 0,0, so the bar is drawn
        // in screen coordinates whatever the caller had translated.
        g.translate(-g.getOriginX(), -g.getOriginY());
        // The clip covers the full screen plus entry 0 extra rows at the bottom.
        g.setClip(constantTable[4], constantTable[4],
                MainCanvas.screenWidth,
                MainCanvas.screenHeight + constantTable[0]);

        WidgetRenderer.drawDivider(g);

        // A speech bubble takes priority over the chat panel, and the screen's own buttons are
        // drawn only when neither is present, no overlay is shown and the dialog box is not
        // headless.
        if (SpeechBubble.current != null) {
            WidgetRenderer.drawCommandBar(g, null, SpeechBubble.current.ticker, null);
        } else if (ChatInputPanel.getInstance().active) {
            WidgetRenderer.drawCommandBar(g, ChatInputPanel.getInstance().sendButton, ChatInputPanel.getInstance().popup, ChatInputPanel.getInstance().cursorIcon);
        } else if (MainCanvas.currentOverlay == null && !MainCanvas.dialogBox.headless) {
            WidgetRenderer.drawCommandBar(g, leftUnit, topUnit, rightUnit);
        }

        if (MainCanvas.currentScreen instanceof Level2) {
            // For Level2 screens, three text lines show TileMap.animState, TileMap.mode and the
            // actor position, stacked at offsets entry 3, 10 and 11 below scrollOffset.
            Fonts.fontCaption.drawString(g, labelAnimState + TileMap.animState,
                    TileMap.highScore + constantTable[3],
                    TileMap.scrollOffset + constantTable[3],
                    constantTable[4], Fonts.fontTag);
            Fonts.fontCaption.drawString(g, labelMode + TileMap.mode,
                    TileMap.highScore + constantTable[3],
                    TileMap.scrollOffset + constantTable[10],
                    constantTable[4], Fonts.fontTag);
            Fonts.fontCaption.drawString(g, labelPosition +
                            Actor.getInstance().posX + "/" + Actor.getInstance().posY,
                    TileMap.highScore + constantTable[3],
                    TileMap.scrollOffset + constantTable[11],
                    constantTable[4], Fonts.fontTag);
        }
    }

    private static void initStrings() {
        labelAnimState = decodeString(new byte[]
{
});
        labelMode = decodeString(new byte[]
{
});
        labelPosition = decodeString(new byte[]
{
});
        // The static initializer reads indices up to 14, so this string must decode to at least 15
        // entries, which is 60 characters.
        constantData = decodeString(new byte[]
{
});
    }

    // Decodes an encoded byte array whose last two bytes hold a checksum; returns "" on mismatch.
    private static String decodeString(byte[] data) {
        int len = data.length;
        int source = 0;
        int dest = 0;
        // The last two input bytes are not decoded; they hold the expected checksum.
        byte[] result = new byte[len - 2];
        byte[] key = new byte[0];
        src:
        while (source < len - 2) {
            result[dest] = (byte) ((((data[source] & 0xff) ^ ((source * 13) & 0xff) ^
                    (key[((source * 7) + 3) & 0xf] & 0xff)) -
                    (key[source & 0xf] & 0xff)) & 0xff);
            dest++;
            source++;
            continue src;
        }

        int checksum = 0;
        source = 0;
        srcSum:
        while (source < dest) {
            // A multiplier-31 hash kept to 16 bits. For example, decoded bytes 1 and 2 give 1 and
            // then 31 + 2 = 33, which matches trailing bytes 0x00, 0x21.
            checksum = ((checksum * 31) + (result[source] & 0xff)) & 0xffff;
            source = source + 1;
            continue srcSum;
        }

        // The trailer is read big-endian from the two bytes just past the decoded data.
        int expected = ((data[dest] & 0xff) << 8) | (data[dest + 1] & 0xff);
        if (checksum != expected) {
            // On a mismatch the caller gets an empty string and stores it as it is.
            return "";
        }

        try {
            // The bytes are read as UTF-8, and any exception also yields an empty string.
            return new String(result, 0, dest, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    public static int label;
    public static int lineHeight;
}
