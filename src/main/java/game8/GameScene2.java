/*
 * Runs a three-slot soft-key panel: selection from keys or touch, hit-testing and drawing. The
 * static initializer decodes four strings and unpacks one of them into numberTable, which supplies
 * every index, flag and layout constant the methods use. enter() makes an instance
 * GameView.nearestMarker, and handleClicks() then tests that marker's top, left and right targets
 * by key or by touch through isTargetable(), dispatching this instance's items or, while ChatInput
 * is visible, its send and close buttons. The hitCode and offset statics are shared by
 * isTargetable(), handleClicks() and computeOffsetY(), and render() draws the matching icons plus
 * status lines when the marker is a World.
 */
package game8;

import java.util.Random;

public class GameScene2 {
    /**
     * Last hit slot: isTargetable() sets it from a slot-specific table entry, and handleClicks()
     * resets it after a key or touch is taken.
     */
    public static int hitCode;
    /**
     * Width of each touch rectangle, scaled by ScaledGraphics.scale at class load.
     */
    public static int offsetX;
    /**
     * Height term for touch rectangles, replaced by computeOffsetY() depending on pointer support.
     */
    public static int offsetY;
    public static int startX;
    public static int centerX;
    private static int[] numberTable;
    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String tableSource;
    /**
     * Per-instance items that handleClicks() dispatches and render() draws as icons.
     */
    public MenuItem topTarget, leftTarget, rightTarget;

    static {
        // Strings must be decoded first, because initIntTable() reads tableSource.
        initStrings();
        initIntTable();
        new Random();
        GameScene2.startX = numberTable[4];
        // Glyph height of the score font plus a table offset.
        GameScene2.centerX = BitmapFont.fontScore.getGlyphHeight() + numberTable[12];
        GameScene2.offsetX = numberTable[13] * ScaledGraphics.scale;
        GameScene2.offsetY = numberTable[14];
        GameScene2.hitCode = numberTable[5];
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] keys = {};

        for (int index = 0; index < length; index++) {
            // XORs the byte with the low byte of index*13 and a key picked by (index*7+3) masked
            // to four bits, then subtracts a key picked by index masked to four bits, wrapping to
            // 0..255.
            decoded[index] = (byte) ((data[index] & 0xff ^ (index * 13) & 0xff ^ keys[(index * 7 + 3) & 0xf] & 0xff) - (keys[index & 0xf] & 0xff) & 0xff);
        }

        int checksum = 0;

        for (int y = 0; y < length; y++) {
            // Rolling hash kept to 16 bits, e.g. decoded bytes {1,2} give 1, then 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[y] & 0xff) & 0xffff;
        }

        // The last two bytes are read big-endian, so a checksum of 33 must be stored as 0x00,
        // 0x21.
        if (checksum != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ie) {
            return "";
        }
    }

    public void adjust(int delta) {}

    public void deactivate() {}

    public static void computeOffsetY() {
        // Overwrites the offsetY set at class load, which changes the height and vertical position
        // of every touch rectangle in isTargetable().
        if (GameView.pointerEnabled) {
            GameScene2.offsetY = numberTable[1];
        } else {
            GameScene2.offsetY = numberTable[2];
        }
    }

    public void refresh() {}

    public void enter() {
        // Dropping held and new keys stops a press from being replayed as a selection in the new
        // scene.
        GameView.clearKeys();
        GameView.clearNewKeys();

        // Only one marker stays active: the previous one is deactivated before this instance
        // replaces it.
        if (GameView.nearestMarker != null) {
            GameView.nearestMarker.deactivate();
        }

        GameView.nearestMarker = this;
        GameCanvas.instance.setFullScreenMode(numberTable[0] != 0);
    }

    public void handleClicks() {
        // The key test and the touch test read GameView.nearestMarker, so enter() must have set it
        // first, yet the dispatch uses this instance's own items.
        if (GameView.pressedKeys[numberTable[3]]
                || GameScene2.isTargetable(GameView.nearestMarker.topTarget)) {
            // The key slot, hitCode and touchPressed are overwritten before dispatch, so a press
            // is not taken again on the next call.
            GameView.pressedKeys[numberTable[3]] = numberTable[4] != 0;
            GameScene2.hitCode = numberTable[5];
            GameView.touchPressed = numberTable[4] != 0;

            if (this.topTarget != null) {
                this.topTarget.dispatch();
            }
        }

        // The three blocks are separate ifs, so in one call top, left and right can all fire in
        // that order.
        if (GameView.pressedKeys[numberTable[6]]
                || GameScene2.isTargetable(GameView.nearestMarker.leftTarget)) {
            GameView.pressedKeys[numberTable[6]] = numberTable[4] != 0;
            GameScene2.hitCode = numberTable[5];
            GameView.touchPressed = numberTable[4] != 0;

            // While the chat input is shown, the left slot sends its text instead of running
            // leftTarget.
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().sendButton != null) {
                    ChatInput.getInstance().sendButton.dispatch();
                }
            } else if (this.leftTarget != null) {
                this.leftTarget.dispatch();
            }
        }

        if (GameView.pressedKeys[numberTable[7]]
                || GameScene2.isTargetable(GameView.nearestMarker.rightTarget)) {
            GameView.pressedKeys[numberTable[7]] = numberTable[4] != 0;
            GameScene2.hitCode = numberTable[5];
            GameView.touchPressed = numberTable[4] != 0;

            // Likewise the right slot closes the chat input instead of running rightTarget.
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().closeButton != null) {
                    ChatInput.getInstance().closeButton.dispatch();
                }
            } else if (this.rightTarget != null) {
                this.rightTarget.dispatch();
            }
        }
    }

    // Packs every four characters of the decoded source into one int.
    private static void initIntTable() {
        final String s = tableSource;
        // Trailing characters beyond a multiple of four are ignored.
        final int count = s.length() / 4;
        GameScene2.numberTable = new int[count];
        for (int i = 0; i < count; ++i) {
            // Each char takes one byte position, e.g. codes 1, 2, 3, 4 give 0x01020304, which
            // assumes each code fits in eight bits.
            GameScene2.numberTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public static boolean isTargetable(MenuItem target) {
        if (target == null) {
            return GameScene2.numberTable[4] != 0;
        }

        // Items with their own non-zero position use their own touch test and skip the slot
        // rectangles below.
        if (target.x != 0 && target.y != 0) {
            return target.checkTouch();
        }

        if (GameView.animator != null) {
            // All rectangles share one y, width offsetX and height offsetY plus a table margin;
            // only the x differs between the top, left and right slots.
            if (GameView.animator.first != null && GameView.isTapInRect(GameView.pointerX - GameScene2.offsetX >> GameScene2.numberTable[0], GameView.pointerY - GameScene2.offsetY - GameScene2.numberTable[3], GameScene2.offsetX, GameScene2.offsetY + GameScene2.numberTable[8])) {
                // hitCode records the rectangle under the pointer even when the target is a
                // different slot; a later rectangle overwrites an earlier one.
                GameScene2.hitCode = GameScene2.numberTable[0];
                if (target == GameView.animator.first) {
                    // A match is reported only while touchHeld and touchPressed are both set.
                    if (GameView.touchHeld && GameView.touchPressed) {
                        return GameScene2.numberTable[0] != 0;
                    }
                }
            }
            if (GameView.animator.second != null && GameView.isTapInRect(GameScene2.numberTable[4], GameView.pointerY - GameScene2.offsetY - GameScene2.numberTable[3], GameScene2.offsetX, GameScene2.offsetY + GameScene2.numberTable[8])) {
                GameScene2.hitCode = GameScene2.numberTable[4];
                if (target == GameView.animator.second) {
                    if (GameView.touchHeld && GameView.touchPressed) {
                        return GameScene2.numberTable[0] != 0;
                    }
                }
            }
            if (GameView.animator.third != null && GameView.isTapInRect(GameView.pointerX - GameScene2.offsetX, GameView.pointerY - GameScene2.offsetY - GameScene2.numberTable[3], GameScene2.offsetX, GameScene2.offsetY + GameScene2.numberTable[8])) {
                GameScene2.hitCode = GameScene2.numberTable[9];
                // The third slot also answers for the chat input's close button.
                if (target == GameView.animator.third || (target == ChatInput.getInstance().closeButton)) {
                    if (GameView.touchHeld && GameView.touchPressed) {
                        return GameScene2.numberTable[0] != 0;
                    }
                }
            }
        } else {
            // Without an animator, targets are compared with the current marker's left, right and
            // top items instead of the animator slots.
            if (target == GameView.nearestMarker.leftTarget && GameView.isTapInRect(GameScene2.numberTable[4], GameView.pointerY - GameScene2.offsetY - GameScene2.numberTable[3], GameScene2.offsetX, GameScene2.offsetY + GameScene2.numberTable[8])) {
                GameScene2.hitCode = GameScene2.numberTable[4];
                if (GameView.touchHeld && GameView.touchPressed) {
                    return GameScene2.numberTable[0] != 0;
                }
            }
            if (target == GameView.nearestMarker.rightTarget && GameView.isTapInRect(GameView.pointerX - GameScene2.offsetX, GameView.pointerY - GameScene2.offsetY - GameScene2.numberTable[3], GameScene2.offsetX, GameScene2.offsetY + GameScene2.numberTable[8])) {
                GameScene2.hitCode = GameScene2.numberTable[9];
                if (GameView.touchHeld && GameView.touchPressed) {
                    return GameScene2.numberTable[0] != 0;
                }
            }
            // A current speech bubble lets any target claim the top rectangle.
            if ((target == GameView.nearestMarker.topTarget || SpeechBubble.current != null) && GameView.isTapInRect(GameView.pointerX - GameScene2.offsetX >> GameScene2.numberTable[0], GameView.pointerY - GameScene2.offsetY - GameScene2.numberTable[3], GameScene2.offsetX, GameScene2.offsetY + GameScene2.numberTable[8])) {
                GameScene2.hitCode = GameScene2.numberTable[0];
                if (GameView.touchHeld && GameView.touchPressed) {
                    return GameScene2.numberTable[0] != 0;
                }
            }
        }

        return GameScene2.numberTable[4] != 0;
    }

    public void render(ScaledGraphics g) {
        // Negating the current offset puts drawing back at the screen origin before the clip is
        // set.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(GameScene2.numberTable[4], GameScene2.numberTable[4], GameView.pointerX, GameView.pointerY + GameScene2.numberTable[0]);

        PanelRenderer.drawDividers(g);

        // Icon sources are chosen in order: speech bubble, then chat input, then this instance's
        // items only when no animator runs and entryCache is not ready; otherwise no icons are
        // drawn.
        if (SpeechBubble.current != null) {
            PanelRenderer.drawItemIcons(g, null, SpeechBubble.current.panel, null);
        } else if (ChatInput.getInstance().visible) {
            PanelRenderer.drawItemIcons(g, ChatInput.getInstance().sendButton, ChatInput.getInstance().cancelButton, ChatInput.getInstance().closeButton);
        } else if (GameView.animator == null && !GameView.entryCache.ready) {
            PanelRenderer.drawItemIcons(g, this.leftTarget, this.topTarget, this.rightTarget);
        }

        if (GameView.nearestMarker instanceof World) {
            // The three status lines share an x and differ only in their table-based y offset from
            // TileMap.scoreValue.
            BitmapFont.fontItalic.drawOutlined(g, new StringBuilder(GameScene2.firstLabel).append(TileMap.animPhase).toString(), TileMap.damageValue + GameScene2.numberTable[3], TileMap.scoreValue + GameScene2.numberTable[3], GameScene2.numberTable[4], BitmapFont.fontBoldSmall);
            BitmapFont.fontItalic.drawOutlined(g, new StringBuilder(GameScene2.secondLabel).append(TileMap.fadeAlpha).toString(), TileMap.damageValue + GameScene2.numberTable[3], TileMap.scoreValue + GameScene2.numberTable[10], GameScene2.numberTable[4], BitmapFont.fontBoldSmall);
            BitmapFont.fontItalic.drawOutlined(g, new StringBuilder(GameScene2.thirdLabel).append(Creature.getInstance().posX).append("/").append(Creature.getInstance().posY).toString(), TileMap.damageValue + GameScene2.numberTable[3], TileMap.scoreValue + GameScene2.numberTable[11], GameScene2.numberTable[4], BitmapFont.fontBoldSmall);
        }
    }

    /**
     * The byte arrays feed decodeString(), which yields "" when the trailing checksum fails.
     */
    private static void initStrings() {
        GameScene2.firstLabel = GameScene2.decodeString(new byte[]{});
        GameScene2.secondLabel = GameScene2.decodeString(new byte[]{});
        GameScene2.thirdLabel = GameScene2.decodeString(new byte[]{});
        GameScene2.tableSource = GameScene2.decodeString(new byte[]{});
    }
    public static int selectedSoftkey;
    public static int startY;
    public static int pressedIndex;
}
