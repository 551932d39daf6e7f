/*
 * Runs a screen's three soft-key items (up, left, right), picking them by key state or by pointer
 * hits on three bottom-edge rectangles and firing the chosen one. While the chat input is visible,
 * its buttons take over the left and right keys. activate installs the instance as
 * GameCanvas.activeScreen, handleKeys is polled to fire items, and paint draws dividers, icons
 * and, over a World, text lines. Layout sizes and key indices come from a static int table that
 * the static initializer builds before any other static field is set.
 */
package game17;

import java.util.Random;

public class MenuScreen5 {
    /**
     * Fired by handleKeys and drawn by paint when no current screen is shown; any of them may be
     * null.
     */
    public ScreenItem upItem;
    public ScreenItem leftItem;
    public ScreenItem rightItem;

    /**
     * Written by canSelect with the index of the bottom rectangle under the pointer, and reset by
     * handleKeys whenever an item fires.
     */
    public static int cursorIndex;
    public static int unusedZero;
    public static int menuWidth;
    /**
     * Width and height of each soft-key hit rectangle come from offsetX and offsetY; offsetX is
     * scaled by ScaledGraphics.scale at class load.
     */
    public static int offsetX;
    public static int offsetY;
    /**
     * Filled by initConstants from constantsEncoded, so every constants[...] read depends on the
     * static initializer having run.
     */
    private static int[] constants;
    private static String textPrefixX;
    private static String textPrefixAh;
    private static String textPrefixAc;
    private static String constantsEncoded;
    private static int opaqueFlag;

    public void onEnter() {
    	if(opaqueFlag != MenuScreen5.opaqueFlag) return;
    }

    /**
     * activate calls this on the outgoing screen before replacing it; here it does nothing.
     */
    public void onExit() {
    	if(opaqueFlag != MenuScreen5.opaqueFlag) return;
    }

    public void onIdle(int tick) {
    	if(opaqueFlag != MenuScreen5.opaqueFlag) return;
    }

    public void handleKeys() {
    	if(opaqueFlag != MenuScreen5.opaqueFlag) return;
        // Short-circuit: when the key slot is already set, canSelect is not called, so its
        // cursorIndex update is skipped.
        if (GameCanvas.keyStates[constants[3]] || canSelect(GameCanvas.activeScreen.upItem)) {
            // The key slot and pointerActive are overwritten with the flag from constants[4]
            // before the item fires.
            GameCanvas.keyStates[constants[3]] = constants[4] != 0;
            MenuScreen5.cursorIndex = constants[5];
            GameCanvas.pointerActive =  constants[4] != 0;
            if (this.upItem != null) {
                this.upItem.fireAction();
            }
        }
        if (GameCanvas.keyStates[constants[6]] || canSelect(GameCanvas.activeScreen.leftItem)) {
            GameCanvas.keyStates[constants[6]] = constants[4] != 0;
            MenuScreen5.cursorIndex = constants[5];
            GameCanvas.pointerActive =  constants[4] != 0;
            // While the chat input is visible, the left key goes to its send button instead of
            // this screen's left item.
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().sendButton != null) {
                    ChatInput.getInstance().sendButton.fireAction();
                }
            } else if (this.leftItem != null) {
                this.leftItem.fireAction();
            }
        }
        if (GameCanvas.keyStates[constants[7]] || canSelect(GameCanvas.activeScreen.rightItem)) {
            GameCanvas.keyStates[constants[7]] = constants[4] != 0;
            MenuScreen5.cursorIndex = constants[5];
            GameCanvas.pointerActive =  constants[4] != 0;
            // Likewise the right key goes to the chat caret sprite rather than rightItem.
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().caretSprite != null) {
                    ChatInput.getInstance().caretSprite.fireAction();
                }
            } else if (this.rightItem != null) {
                this.rightItem.fireAction();
            }
        }
    }

    public void activate() {
    	if(opaqueFlag != MenuScreen5.opaqueFlag) return;
        // Held and pressed keys are cleared first so that input from the previous screen does not
        // reach this one.
        GameCanvas.clearKeyStates();
        GameCanvas.clearHeldKeys();
        // If this screen is already active, its own onExit runs before it is reinstalled.
        if (GameCanvas.activeScreen != null) {
            GameCanvas.activeScreen.onExit();
        }
        GameCanvas.activeScreen = this;
        GameCanvas2.instance.setFullScreenMode(constants[0] != 0);
    }

    /**
     * Call after GameCanvas.fullScreen changes, because canSelect sizes its hit rectangles from
     * offsetY.
     */
    public static void adjustOffsetY() {
    	if(opaqueFlag != MenuScreen5.opaqueFlag) return;
        if (GameCanvas.fullScreen) {
            MenuScreen5.offsetY = constants[1];
        } else {
            MenuScreen5.offsetY = constants[2];
        }
    }

    static {
        // Order matters: initStrings sets constantsEncoded, which initConstants unpacks, and the
        // lines after read the resulting table.
        initStrings();
        initConstants();
        new Random();
        MenuScreen5.unusedZero = constants[4];
        // Reads BitmapFont.menuFont during class loading, so the font must exist before this class
        // is first used.
        MenuScreen5.menuWidth = BitmapFont.menuFont.getLineHeight() + constants[12];
        MenuScreen5.offsetX = constants[13] * ScaledGraphics.scale;
        MenuScreen5.offsetY = constants[14];
        MenuScreen5.cursorIndex = constants[5];
    }

    // Unpacks four chars of the encoded string into each int.
    private static void initConstants() {
    	if(opaqueFlag != MenuScreen5.opaqueFlag) return;
        String s = constantsEncoded;
        // Trailing chars beyond a multiple of four are ignored; for example the chars 0, 0, 1, 2
        // pack to 258.
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(4 * i) << 24)
                    | (s.charAt(4 * i + 1) << 16)
                    | (s.charAt(4 * i + 2) << 8)
                    | (s.charAt(4 * i + 3));
        }
    }

    /**
     * Returns the flag from constants[4] for a null item. An item with nonzero x and y answers
     * through its own isClicked. Any other item is hit-tested against three bottom rectangles:
     * left at x constants[4], centre at (screenWidth - offsetX) shifted right by constants[0], and
     * right at screenWidth - offsetX (240 - 60 = 180 for a 240-wide screen with offsetX 60).
     */
    public static boolean canSelect(ScreenItem item) {
    	if(opaqueFlag != MenuScreen5.opaqueFlag) return false;
        if (item == null) {
            return constants[4] != 0;
        }
        if (item.x != 0 && item.y != 0) {
            return item.isClicked();
        }

        // With a current screen, its commands are tested in the order centre, left, right, and a
        // later hit overwrites cursorIndex.
        if (GameCanvas.currentScreen != null) {
            if (GameCanvas.currentScreen.centerCommand != null && GameCanvas.isPointerInRect(
                    (GameCanvas.screenWidth - MenuScreen5.offsetX) >> constants[0],
                    GameCanvas.screenHeight - MenuScreen5.offsetY - constants[3],
                    MenuScreen5.offsetX,
                    MenuScreen5.offsetY + constants[8])) {
                // cursorIndex is set whenever the pointer is inside, even if the item is not the
                // one in that slot; a match also needs pointerMoved and pointerActive.
                MenuScreen5.cursorIndex = constants[0];
                if (item == GameCanvas.currentScreen.centerCommand && GameCanvas.pointerMoved && GameCanvas.pointerActive) {
                    return constants[0] != 0;
                }
            }
            if (GameCanvas.currentScreen.leftCommand != null && GameCanvas.isPointerInRect(
                    constants[4],
                    GameCanvas.screenHeight - MenuScreen5.offsetY - constants[3],
                    MenuScreen5.offsetX,
                    MenuScreen5.offsetY + constants[8])) {
                MenuScreen5.cursorIndex = constants[4];
                if (item == GameCanvas.currentScreen.leftCommand && GameCanvas.pointerMoved && GameCanvas.pointerActive) {
                    return constants[0] != 0;
                }
            }
            if (GameCanvas.currentScreen.rightCommand != null && GameCanvas.isPointerInRect(
                    GameCanvas.screenWidth - MenuScreen5.offsetX,
                    GameCanvas.screenHeight - MenuScreen5.offsetY - constants[3],
                    MenuScreen5.offsetX,
                    MenuScreen5.offsetY + constants[8])) {
                MenuScreen5.cursorIndex = constants[9];
                // The right rectangle also accepts the chat caret sprite, matching how handleKeys
                // routes the right key.
                if ((item == GameCanvas.currentScreen.rightCommand || item == ChatInput.getInstance().caretSprite)
                        && GameCanvas.pointerMoved && GameCanvas.pointerActive) {
                    return constants[0] != 0;
                }
            }
        } else {
            if (item == GameCanvas.activeScreen.leftItem && GameCanvas.isPointerInRect(
                    constants[4],
                    GameCanvas.screenHeight - MenuScreen5.offsetY - constants[3],
                    MenuScreen5.offsetX,
                    MenuScreen5.offsetY + constants[8])) {
                MenuScreen5.cursorIndex = constants[4];
                if (GameCanvas.pointerMoved && GameCanvas.pointerActive) {
                    return constants[0] != 0;
                }
            }
            if (item == GameCanvas.activeScreen.rightItem && GameCanvas.isPointerInRect(
                    GameCanvas.screenWidth - MenuScreen5.offsetX,
                    GameCanvas.screenHeight - MenuScreen5.offsetY - constants[3],
                    MenuScreen5.offsetX,
                    MenuScreen5.offsetY + constants[8])) {
                MenuScreen5.cursorIndex = constants[9];
                if (GameCanvas.pointerMoved && GameCanvas.pointerActive) {
                    return constants[0] != 0;
                }
            }
            // The centre rectangle matches any item while a chat bubble is showing, not only
            // upItem.
            if ((item == GameCanvas.activeScreen.upItem || ChatBubble.current != null) && GameCanvas.isPointerInRect(
                    (GameCanvas.screenWidth - MenuScreen5.offsetX) >> constants[0],
                    GameCanvas.screenHeight - MenuScreen5.offsetY - constants[3],
                    MenuScreen5.offsetX,
                    MenuScreen5.offsetY + constants[8])) {
                MenuScreen5.cursorIndex = constants[0];
                if (GameCanvas.pointerMoved && GameCanvas.pointerActive) {
                    return constants[0] != 0;
                }
            }
        }
        // Falls through to the same flag as the null case when no rectangle produced a hit.
        return constants[4] != 0;
    }

    public void paint(ScaledGraphics g) {
    	if(opaqueFlag != MenuScreen5.opaqueFlag) return;
        // Undoes any translation left by earlier painting so the soft-key bar is drawn in screen
        // coordinates.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(constants[4], constants[4], GameCanvas.screenWidth, GameCanvas.screenHeight + constants[0]);
        PanelRenderer.drawDividers(g);
        // Icon sources are chosen by priority: chat bubble animation, then chat input buttons,
        // then this screen's own items, which are skipped when a current screen exists or memory
        // is low.
        if (ChatBubble.current != null) {
            PanelRenderer.drawItemIcons(g, null, ChatBubble.current.animation, null);
        } else if (ChatInput.getInstance().visible) {
            PanelRenderer.drawItemIcons(g,  ChatInput.getInstance().sendButton,  ChatInput.getInstance().closeButton,  ChatInput.getInstance().caretSprite);
        } else if (GameCanvas.currentScreen == null && !GameCanvas.lowMemory) {
            PanelRenderer.drawItemIcons(g, this.leftItem, this.upItem, this.rightItem);
        }
        if (GameCanvas.activeScreen instanceof World) {
            // Three text lines share the x position Config2.level + constants[3] and are stacked
            // at Config2.itemCount plus constants[3], [10] and [11].
            BitmapFont.textFont.drawString(g, textPrefixX + TileMap.cellCode, Config2.level + constants[3], Config2.itemCount + constants[3], constants[4], BitmapFont.shadowFont);
            BitmapFont.textFont.drawString(g, textPrefixAh + TileMap.volume, Config2.level + constants[3], Config2.itemCount + constants[10], constants[4], BitmapFont.shadowFont);
            BitmapFont.textFont.drawString(
                    g,
                    textPrefixAc + Actor.getInstance().posX + "/" + Actor.getInstance().posY,
                    Config2.level + constants[3],
                    Config2.itemCount + constants[11],
                    constants[4],
                    BitmapFont.shadowFont);
        }
    }

    private static void initStrings() {
    	if(opaqueFlag != MenuScreen5.opaqueFlag) return;
        // Must run before initConstants, which reads constantsEncoded.
        textPrefixX = decodeString(new byte[]{});
        textPrefixAh = decodeString(new byte[]{});
        textPrefixAc = decodeString(new byte[]{});
        constantsEncoded = decodeString(new byte[]{});
    }

    // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, mismatch yields "".
    private static String decodeString(byte[] data) {
        if(opaqueFlag != MenuScreen5.opaqueFlag) return "";
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((data[i] ^ (13 * i)) ^ key[(i * 7 + 3) & 0x0f] & 0xFF);
            buf[i] = (byte) ((buf[i] & 0xFF) - (key[i & 0x0f] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // The checksum stays within 16 bits; for decoded bytes 1 and 2 it goes 0*31+1 = 1,
            // then 1*31+2 = 33.
            sum = (sum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian in the last two bytes, so bytes 0 and 33 match the
        // example above.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public static int animTick;
    public ScreenItem pendingItem;
    public static Object pressedIndex;
    public static Object rowHeight;
    /**
     * Ignores both arguments and changes no state.
     */
    public void dispatch(int p0, Object[] p1) {}
    /** Does nothing: no chat view of this screen is drawn to refresh. */
    public void refresh() {}
}
