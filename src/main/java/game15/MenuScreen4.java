/*
 * Drives a three-slot soft-key bar along the bottom of the screen: left, centre and right items,
 * each fired by a key flag or by a touch on its slot. The static initialiser fills a packed int
 * table that supplies flag indices, slot geometry and return values to every method. activate
 * makes an instance the current screen, and after that handleInput and paint read the current
 * screen's items. While chat input is visible or a speech bubble is shown, the side slots act on
 * and draw the chat icons or the bubble sprite instead.
 */
package game15;

import java.util.Random;

public class MenuScreen4 {
    /**
     * The three slot items: handleInput fires their actions and paint draws them with
     * drawSlotIcons; any of them may be null.
     */
    public UiElement leftItem;
    public UiElement centerItem;
    public UiElement rightItem;
    /**
     * Packed table built by initConstants; every other use in this class indexes it, so it must be
     * filled before any method runs.
     */
    private static int[] constants;
    private static String firstInfoPrefix;
    private static String secondInfoPrefix;
    private static String thirdInfoPrefix;
    private static String constantsEncoded;
    public static int itemWidth;
    public static int itemHeight;
    /**
     * Slot under the pointer as set by isHovered, where a later matching slot overwrites an
     * earlier one; handleInput resets it after firing.
     */
    public static int focusIndex;
    public static int offsetY;
    public static int initialFlag;

    static {
        // The strings must be decoded first, because initConstants unpacks constantsEncoded, and
        // every line after it reads the table.
        initEncodedStrings();
        initConstants();
        new Random();
        initialFlag = constants[4];
        offsetY = BitmapFont.fontVariantO6.getHeight() + constants[12];
        // The slot width grows with the graphics scale, so the hit boxes in isHovered follow the
        // drawn size.
        itemWidth = constants[13] * ScaledGraphics.scale;
        itemHeight = constants[14];
        focusIndex = constants[5];
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] encoded) {
        // The trailing two bytes are excluded from the payload. Each payload byte is XORed with
        // the low byte of i*13 and with a key byte at (i*7+3)&0xF, then a key byte at i&0xF is
        // subtracted, all modulo 256.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((((encoded[i] & 0xFF) ^
                    ((i * 13) & 0xFF) ^
                    (key[(i * 7 + 3) & 0xF] & 0xFF)) -
                    (key[i & 0xF] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // A 16-bit rolling hash with multiplier 31: for decoded bytes 1 then 2 it gives 1,
            // then 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian: high byte first, then low byte. A mismatch yields an
        // empty string rather than an exception.
        int checksumCheck = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != checksumCheck) {
            return "";
        }

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void onKeyPressed(int keyCode) {
    }

    /**
     * Empty hook; activate calls it on the screen being replaced.
     */
    public void onHide() {
    }

    public static void updateItemHeight() {
        // Overwrites the height set by the static initialiser, so callers run this after the
        // screen size is known.
        itemHeight = GameScreen.largeScreen ? constants[1] : constants[2];
    }

    public void onShow() {
    }

    /** The screen loop's step for the current screen: its input and logic. */
    public void updateLogic() {
        handleInput();
    }

    /** A key the screen loop hands on to the current screen. */
    public void onKey(int keyCode) {
        onKeyPressed(keyCode);
    }

    /**
     * The order matters: pending input flags are cleared before the switch so that a press meant
     * for the old screen does not fire here, and the old screen gets onHide before currentScreen
     * changes.
     */
    public void activate() {
        GameScreen.clearFlags();
        GameScreen.resetFlags();
        if (GameScreen.currentScreen != null){
            GameScreen.currentScreen.onHide();
        }
        GameScreen.currentScreen = this;
        GameCanvas.instance.setFullScreenMode(constants[0] != 0);
    }

    /**
     * The centre, left and right slots are checked in that order, so one call can fire more than
     * one action. Each block consumes its key flag and touch state before firing, which stops the
     * action repeating on the next frame. The hover test uses the current screen's items while the
     * action comes from this instance; these are the same once activate has run.
     */
    public void handleInput() {
        if (GameScreen.clearedFlags[constants[3]] || isHovered(GameScreen.currentScreen.centerItem)) {
            GameScreen.clearedFlags[constants[3]] = constants[4] != 0;
            focusIndex = constants[5];
            GameScreen.touchActive = constants[4] != 0;
            if (centerItem != null){
                centerItem.fireAction();
            }
        }
        if (GameScreen.clearedFlags[constants[6]] || isHovered(GameScreen.currentScreen.leftItem)) {
            GameScreen.clearedFlags[constants[6]] = constants[4] != 0;
            focusIndex = constants[5];
            GameScreen.touchActive = constants[4] != 0;
            // While chat is open, the left soft key sends the chat text instead of the screen's
            // own left item.
            if (ChatInput.getInstance().visible){
                if (ChatInput.getInstance().sendIcon != null) {
                    ChatInput.getInstance().sendIcon.fireAction();
                }
            } else if (leftItem != null) {
                leftItem.fireAction();
            }
        }
        if (GameScreen.clearedFlags[constants[7]] || isHovered(GameScreen.currentScreen.rightItem)) {
            GameScreen.clearedFlags[constants[7]] = constants[4] != 0;
            focusIndex = constants[5];
            GameScreen.touchActive = constants[4] != 0;
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().cursorIcon != null) {
                    ChatInput.getInstance().cursorIcon.fireAction();
                }
            } else if (rightItem != null){
                rightItem.fireAction();
            }
        }
    }

    // Packs every four chars of the decoded string into one int.
    private static void initConstants() {
        String encoded = constantsEncoded;
        // Four chars make one int, so a string of length 10 yields 2 ints and the last 2 chars are
        // ignored.
        int n = encoded.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            // Each char fills one byte, most significant first: chars 0, 0, 1 and 44 give 1<<8 |
            // 44 = 300.
            constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

    public static boolean isHovered(UiElement element) {
        if (element == null) {
            return constants[4] != 0;
        }
        // An element with a nonzero position does its own hit test; only unpositioned elements
        // fall through to the fixed bottom slots.
        if (element.posX != 0 && element.posY != 0) {
            return element.checkHit();
        }
        if (GameScreen.activeScreen != null) {
            // Every slot's box starts itemHeight plus constants[3] above the bottom edge and is
            // constants[8] taller than an item. Matching the slot sets focusIndex even when the
            // element is not that slot's command, and a true result also needs a drag with touch
            // active.
            if (GameScreen.activeScreen.centerCommand != null &&
                    GameScreen.isPointInAlt(((GameScreen.screenWidth - itemWidth) >> constants[0]),
                            GameScreen.screenHeight - itemHeight - constants[3], itemWidth, itemHeight + constants[8])) {
                focusIndex = constants[0];
                if (element == GameScreen.activeScreen.centerCommand &&
                        GameScreen.dragged && GameScreen.touchActive) {
                    return constants[0] != 0;
                }
            }
            if (GameScreen.activeScreen.leftCommand != null &&
                    GameScreen.isPointInAlt(constants[4],
                            GameScreen.screenHeight - itemHeight - constants[3], itemWidth, itemHeight + constants[8])) {
                focusIndex = constants[4];
                if (element == GameScreen.activeScreen.leftCommand &&
                        GameScreen.dragged && GameScreen.touchActive) {
                    return constants[0] != 0;
                }
            }
            // The right slot spans from screenWidth - itemWidth to the edge: with a width of 240
            // and an item width of 80 it covers x 160 to 240. It also accepts the chat cursor
            // icon, matching handleInput's use of it when chat is visible.
            if (GameScreen.activeScreen.rightCommand != null &&
                    GameScreen.isPointInAlt(GameScreen.screenWidth - itemWidth,
                            GameScreen.screenHeight - itemHeight - constants[3], itemWidth, itemHeight + constants[8])) {
                focusIndex = constants[9];
                if ((element == GameScreen.activeScreen.rightCommand || element == ChatInput.getInstance().cursorIcon) &&
                        GameScreen.dragged && GameScreen.touchActive) {
                    return constants[0] != 0;
                }
            }
        } else {
            if (element == GameScreen.currentScreen.leftItem &&
                    GameScreen.isPointInAlt(constants[4],
                            GameScreen.screenHeight - itemHeight - constants[3], itemWidth, itemHeight + constants[8])) {
                focusIndex = constants[4];
                if (GameScreen.dragged && GameScreen.touchActive) {
                    return constants[0] != 0;
                }
            }
            if (element == GameScreen.currentScreen.rightItem &&
                    GameScreen.isPointInAlt(GameScreen.screenWidth - itemWidth,
                            GameScreen.screenHeight - itemHeight - constants[3], itemWidth, itemHeight + constants[8])) {
                focusIndex = constants[9];
                if (GameScreen.dragged && GameScreen.touchActive) {
                    return constants[0] != 0;
                }
            }
            // While a speech bubble is shown, a touch on the centre slot succeeds for any element
            // passed in.
            if ((element == GameScreen.currentScreen.centerItem || SpeechBubble.current != null) &&
                    GameScreen.isPointInAlt(((GameScreen.screenWidth - itemWidth) >> constants[0]),
                            GameScreen.screenHeight - itemHeight - constants[3], itemWidth, itemHeight + constants[8])) {
                focusIndex = constants[0];
                if (GameScreen.dragged && GameScreen.touchActive) {
                    return constants[0] != 0;
                }
            }
        }
        return constants[4] != 0;
    }

    public void paint(ScaledGraphics g) {
        // Undoes any translation the caller left, so the bar and the info lines are placed in
        // screen coordinates.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(constants[4], constants[4], GameScreen.screenWidth, GameScreen.screenHeight + constants[0]);
        WidgetRenderer.drawBorder(g);
        // Only one icon set is drawn: the speech bubble sprite first, then chat icons, and last
        // this screen's own items. The last set is drawn only when no active screen is present and
        // low-memory mode is off.
        if (SpeechBubble.current != null) {
            WidgetRenderer.drawSlotIcons(g, null, SpeechBubble.current.sprite, null);
        } else if (ChatInput.getInstance().visible) {
            WidgetRenderer.drawSlotIcons(g, ChatInput.getInstance().sendIcon, ChatInput.getInstance().cancelIcon, ChatInput.getInstance().cursorIcon);
        } else if (GameScreen.activeScreen == null && !GameScreen.config.lowMemory) {
            WidgetRenderer.drawSlotIcons(g, leftItem, centerItem, rightItem);
        }
        // In a world, three info lines are drawn relative to the camera: the animation state, the
        // grid size, and the local player's x/y position separated by a slash.
        if (GameScreen.currentScreen instanceof World) {
            BitmapFont.fontVariantJ.drawStringWithFont(g,
                    new StringBuilder(firstInfoPrefix).append(TileMap.animState).toString(),
                    TileMap.cameraX + constants[3], TileMap.cameraY + constants[3], constants[4], BitmapFont.fontVariantK);
            BitmapFont.fontVariantJ.drawStringWithFont(g,
                    new StringBuilder(secondInfoPrefix).append(TileMap.gridSize).toString(),
                    TileMap.cameraX + constants[3], TileMap.cameraY + constants[10], constants[4], BitmapFont.fontVariantK);
            BitmapFont.fontVariantJ.drawStringWithFont(g,
                    new StringBuilder(thirdInfoPrefix).append(Unit.getLocalPlayer().posX).append("/").append(Unit.getLocalPlayer().posY).toString(),
                    TileMap.cameraX + constants[3], TileMap.cameraY + constants[11], constants[4], BitmapFont.fontVariantK);
        }
    }

    private static void initEncodedStrings() {
        firstInfoPrefix = decodeString(new byte[]{});
        secondInfoPrefix = decodeString(new byte[]{});
        thirdInfoPrefix = decodeString(new byte[]{});
        constantsEncoded = decodeString(new byte[]{});
    }

	public static int animCounter;
	public static int itemSpacing;
}
