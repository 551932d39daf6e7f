/*
 * Base screen behaviour: show() makes an instance the current scene, handleInput() turns three key
 * slots or taps on bottom-bar regions into fire() calls on its top, left and bottom widgets, and
 * paint() draws the frame, the selection arrows and, for a World scene, three status lines.
 * isItemFocused does the pointer hit testing for those regions and records the last region touched
 * in hitKind. Every number comes from constantTable, which the static initializer unpacks from a
 * decoded string before it sets the layout fields. Input and scene state are shared through
 * GameScreen's static fields.
 */
package game14;

import java.util.Random;

public class MenuScreen3 {
    /**
     * Height of the bottom band that holds the soft-key hit rectangles. updateYOffset switches it
     * between two table entries according to the pause state.
     */
    public static int yOffset;
    public Widget leftItem;
    public static int baseX;
    public Widget bottomItem;
    /**
     * Passed as the width of each soft-key hit rectangle in isItemFocused. It is a table entry
     * multiplied by ScaledGraphics.scale, so it grows with the display scale.
     */
    public static int scaledHeight;
    public Widget topItem;
    /**
     * Records which bottom-bar region the pointer was last found over. Each branch of handleInput
     * resets it after acting.
     */
    public static int hitKind;
    public static int scaledWidth;

    private static String labelPrefixC;
    private static String labelPrefixB;
    private static String labelPrefixA;
    private static String encodedTableText;

    /**
     * Every numeric constant in this class is read from here. It is filled by initConstants and
     * must exist before any other static or instance code runs.
     */
    private static int[] constantTable;

    static {
        // initStrings must come first because initConstants parses encodedTableText. Both must
        // finish before the following lines index constantTable.
        initStrings();
        initConstants();
        new Random();
        baseX = constantTable[4];
        scaledWidth = BitmapFont.titleFont.getGlyphHeight() + constantTable[12];
        scaledHeight = constantTable[13] * ScaledGraphics.scale;
        yOffset = constantTable[14];
        hitKind = constantTable[5];
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(final byte[] src) {
        // The two trailing checksum bytes are excluded from the decoded length.
        final int len = src.length - 2;
        final byte[] dec = new byte[len];
        final byte[] key = {};
        for (int i = 0; i < len; i++) {
            int c = src[i] & 255;
            // Each byte is XORed with a position-dependent value, XORed with one key byte and
            // reduced by another, all masked to 0..255. For i = 2 the position term is 26, the XOR
            // uses key[1] (17 & 15) and the subtraction uses key[2].
            c = c ^ ((i * 13) & 255);
            final int k = key[(i * 7 + 3) & 15] & 255;
            c ^= k;
            c -= (key[i & 15] & 255);
            dec[i] = (byte) (c & 255);
        }
        int crc = 0;
        for (int i2 = 0; i2 < len; i2++) {
            // Rolling hash kept to 16 bits by the mask: for decoded bytes 65, 66 it gives 65, then
            // 65*31+66 = 2081.
            crc = (crc * 31 + (dec[i2] & 255)) & '\uffff';
        }
        // The stored checksum is big-endian: the high byte comes first.
        final int expected = ((src[len] & 255) << 8) | (src[len + 1] & 255);
        if (crc != expected) {
            return "";
        }

        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void onKey(final int keyCode) {
    }

    public void hide() {
    }

    /**
     * Call after the pause state changes so that the hit rectangles in isItemFocused match the bar
     * height.
     */
    public static void updateYOffset() {
        if (GameScreen.isPaused) {
            yOffset = constantTable[1];
        } else {
            yOffset = constantTable[2];
        }
    }

    public void reset() {
    }

    /**
     * Pending flags and pressed keys are cleared first so input from the previous scene is not
     * delivered here. The old scene is hidden before the reference is replaced.
     */
    public void show() {
        GameScreen.clearFlags();
        GameScreen.clearPressedKeys();
        if (GameScreen.currentScene != null) {
            GameScreen.currentScene.hide();
        }
        GameScreen.currentScene = this;
        GameCanvas.instance.setFullScreenMode(constantTable[0] != 0);
    }

    /**
     * Each slot triggers on its held key or on a tap detected for the current scene's widget, but
     * it fires this instance's widget. Writing the key flag back, together with hitKind and
     * pointerDown, consumes the press so it fires once. While ChatInput is visible, the left and
     * bottom slots fire its send and input buttons instead; the top slot never redirects.
     */
    public void handleInput() {

        if (GameScreen.keyHeld[constantTable[3]] || isItemFocused(GameScreen.currentScene.topItem)) {
            GameScreen.keyHeld[constantTable[3]] = constantTable[4] != 0;
            hitKind = constantTable[5];
            GameScreen.pointerDown = constantTable[4] != 0;

            if (topItem != null) {
                topItem.fire();
            }
        }

        if (GameScreen.keyHeld[constantTable[6]] || isItemFocused(GameScreen.currentScene.leftItem)) {
            GameScreen.keyHeld[constantTable[6]] = constantTable[4] != 0;
            hitKind = constantTable[5];
            GameScreen.pointerDown = constantTable[4] != 0;

            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().sendButton != null) {
                    ChatInput.getInstance().sendButton.fire();
                }
            } else if (leftItem != null) {
                leftItem.fire();
            }
        }

        if (GameScreen.keyHeld[constantTable[7]] || isItemFocused(GameScreen.currentScene.bottomItem)) {
            GameScreen.keyHeld[constantTable[7]] = constantTable[4] != 0;
            hitKind = constantTable[5];
            GameScreen.pointerDown = constantTable[4] != 0;
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().inputButton != null) {
                    ChatInput.getInstance().inputButton.fire();
                }
            } else if (bottomItem != null) {
                bottomItem.fire();
            }
        }
    }

    private static void initConstants() {
        final String s = encodedTableText;
        // Four characters pack into one big-endian int, and leftover characters are dropped. A
        // length of 10 gives n = 2, and chars 0, 0, 1, 2 give 258.
        final int n = s.length() / 4;
        constantTable = new int[n];
        for (int i = 0; i < n; ++i) {
            MenuScreen3.constantTable[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    /**
     * A null item yields a table boolean. Items with posX or posY at zero are treated as soft keys
     * and tested against fixed bottom-bar rectangles, and any other item defers to item.isHit(). A
     * match counts only while pointerPressed and pointerDown are both set. Each rectangle reached
     * updates hitKind even when the item differs, and a later one overwrites an earlier one.
     */
    public static boolean isItemFocused(final Widget item) {
        if (item == null) {
            return constantTable[4] != 0;
        }
        if (item.posX == 0 || item.posY == 0) {
            if (GameScreen.activeOverlay != null) {
                // The x position is (screenWidth - scaledHeight) shifted right by a table entry.
                // The same rectangle is used for the top widget in the branch without an overlay.
                if (GameScreen.activeOverlay.left != null && GameScreen.isPointerInRect((GameScreen.screenWidth - MenuScreen3.scaledHeight) >> constantTable[0], GameScreen.screenHeight - MenuScreen3.yOffset - constantTable[3], MenuScreen3.scaledHeight, MenuScreen3.yOffset + constantTable[8])) {
                    hitKind = constantTable[0];
                    if (item == GameScreen.activeOverlay.left && GameScreen.pointerPressed && GameScreen.pointerDown) {
                        return constantTable[0] != 0;
                    }
                }
                if (GameScreen.activeOverlay.right != null && GameScreen.isPointerInRect(constantTable[4], GameScreen.screenHeight - MenuScreen3.yOffset - constantTable[3], MenuScreen3.scaledHeight, MenuScreen3.yOffset + constantTable[8])) {
                    hitKind = constantTable[4];
                    if (item == GameScreen.activeOverlay.right && GameScreen.pointerPressed && GameScreen.pointerDown) {
                        return constantTable[0] != 0;
                    }
                }
                if (GameScreen.activeOverlay.top != null && GameScreen.isPointerInRect(GameScreen.screenWidth - MenuScreen3.scaledHeight, GameScreen.screenHeight - MenuScreen3.yOffset - constantTable[3], MenuScreen3.scaledHeight, MenuScreen3.yOffset + constantTable[8])) {
                    hitKind = constantTable[9];
                    // The overlay's top region also accepts ChatInput's input button.
                    if ((item == GameScreen.activeOverlay.top || item == ChatInput.getInstance().inputButton) && GameScreen.pointerPressed && GameScreen.pointerDown) {
                        return constantTable[0] != 0;
                    }
                }
            } else {
                if (item == GameScreen.currentScene.leftItem && GameScreen.isPointerInRect(constantTable[4], GameScreen.screenHeight - MenuScreen3.yOffset - constantTable[3], MenuScreen3.scaledHeight, MenuScreen3.yOffset + constantTable[8])) {
                    hitKind = constantTable[4];
                    if (GameScreen.pointerPressed && GameScreen.pointerDown) {
                        return constantTable[0] != 0;
                    }
                }
                if (item == GameScreen.currentScene.bottomItem && GameScreen.isPointerInRect(GameScreen.screenWidth - MenuScreen3.scaledHeight, GameScreen.screenHeight - MenuScreen3.yOffset - constantTable[3], MenuScreen3.scaledHeight, MenuScreen3.yOffset + constantTable[8])) {
                    hitKind = constantTable[9];
                    if (GameScreen.pointerPressed && GameScreen.pointerDown) {
                        return constantTable[0] != 0;
                    }
                }
                // While a speech bubble is showing, this region matches whatever item is passed
                // in.
                if ((item == GameScreen.currentScene.topItem || SpeechBubble.current != null) && GameScreen.isPointerInRect((GameScreen.screenWidth - MenuScreen3.scaledHeight) >> constantTable[0], GameScreen.screenHeight - MenuScreen3.yOffset - constantTable[3], MenuScreen3.scaledHeight, MenuScreen3.yOffset + constantTable[8])) {
                    hitKind = constantTable[0];
                    if (GameScreen.pointerPressed && GameScreen.pointerDown) {
                        return constantTable[0] != 0;
                    }
                }
            }
        } else {
            return item.isHit();
        }
        return constantTable[4] != 0;
    }

    public void paint(final ScaledGraphics g) {
        // Undoes the current translation so that drawing uses screen coordinates.
        g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
        g.setClip(constantTable[4], constantTable[4], GameScreen.screenWidth, GameScreen.screenHeight + constantTable[0]);
        FrameRenderer.drawFrameEdges(g);
        // Arrow priority: speech bubble, then chat input, then this scene's widgets, which get
        // arrows only when no overlay is active and dialogList is not empty.
        if (SpeechBubble.current != null) {
            FrameRenderer.drawSelectionArrows(g, null, SpeechBubble.current.node, null);
        } else if (ChatInput.getInstance().visible) {
            FrameRenderer.drawSelectionArrows(g, ChatInput.getInstance().sendButton, ChatInput.getInstance().closeButton, ChatInput.getInstance().inputButton);
        } else if (GameScreen.activeOverlay == null && !GameScreen.dialogList.empty) {
            FrameRenderer.drawSelectionArrows(g, leftItem, topItem, bottomItem);
        }
        if (GameScreen.currentScene instanceof World) {
            // The three status lines share one x position and are stacked using table offsets from
            // TileMap.bonusPoints.
            BitmapFont.whiteFont.drawTextWithShadow(g, MenuScreen3.labelPrefixA + TileMap.animState, TileMap.healthPoints + constantTable[3], TileMap.bonusPoints + constantTable[3], constantTable[4], BitmapFont.blackFont);
            BitmapFont.whiteFont.drawTextWithShadow(g, MenuScreen3.labelPrefixB + TileMap.colorMode, TileMap.healthPoints + constantTable[3], TileMap.bonusPoints + constantTable[10], constantTable[4], BitmapFont.blackFont);
            BitmapFont.whiteFont.drawTextWithShadow(g, MenuScreen3.labelPrefixC + Unit.getInstance().posX + "/" + Unit.getInstance().posY, TileMap.healthPoints + constantTable[3], TileMap.bonusPoints + constantTable[11], constantTable[4], BitmapFont.blackFont);
        }
    }

    /**
     * Any string whose checksum fails becomes "", and that value flows into the labels and the
     * constant table.
     */
    private static void initStrings() {
        labelPrefixA = decodeString(new byte[]{});
        labelPrefixB = decodeString(new byte[]{});
        labelPrefixC = decodeString(new byte[]{});
        encodedTableText = decodeString(new byte[]{});
    }

    /** The item the pointer is on. */
    public static int pointerIndex;
}
