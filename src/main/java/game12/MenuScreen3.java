/*
 * Runs a three-slot action bar at the bottom of the screen, with layout values shared as statics
 * that all instances read. Class loading first decodes four strings and unpacks one of them into
 * intTable, which supplies every index, offset and flag used later. activate makes an instance the
 * active screen, handleInput turns held keys or touches in a slot's zone into that slot's action,
 * and isTouched does the zone test. paint draws the bar and, on World screens, three status lines.
 */
package game12;

import java.util.Random;

public class MenuScreen3 {

    // --- Layout ---
    public static int baseX;
    public static int lineHeight;
    public static int itemWidth;
    public static int menuY;
    /**
     * Written by isTouched with the number of the touch zone the pointer lies in, and reset to
     * intTable[5] by handleInput once a slot fires.
     */
    public static int maxHeight;

    // Opaque-predicate field; the branches guarded by it never run
    private static int opaqueGuard;
    /**
     * The three slots are drawn in the order second, first, third. Slot three's touch zone ends at
     * the right screen edge.
     */
    public MenuItem firstButton;
    public MenuItem secondButton;
    public MenuItem thirdButton;

    private static int[] intTable;  // int constants from encoded data
    private static String decStrings; // packed characters that intTable is built from
    private static String titleLabel;
    private static String versionLabel;
    private static String userLabel;

    static {
        // decodeStrings must run before initConstants, because initConstants reads decStrings.
        // Both must finish before the layout fields below, which index intTable.
        decodeStrings();
        initConstants();
        new Random();
        baseX = intTable[4];
        // Needs BitmapFont.fontWide to be ready at class load. itemWidth follows
        // ScaledGraphics.scale as it is at that moment, not later changes.
        lineHeight = BitmapFont.fontWide.getGlyphHeight() + intTable[12];
        itemWidth = intTable[13] * ScaledGraphics.scale;
        menuY = intTable[14];
        maxHeight = intTable[5];
    }

    public void onKeyPressed(int key) {}

    public void hide() {}

    /**
     * menuY sets the touch zones' vertical extent in isTouched: each zone's top is screenHeight -
     * menuY - intTable[3] and its height is menuY + intTable[8]. Call this again after
     * GameView.paused changes.
     */
    public static void updateLayout() {
        if (GameView.paused) {
            menuY = intTable[1];
        } else {
            menuY = intTable[2];
        }
    }

    public void onShow() {}

    /**
     * Key and touch state is cleared before the switch, so a press made on the old screen cannot
     * fire on this one. hide runs on the old screen while it is still activeScreen.
     */
    public void activate() {
        GameView.clearKeyStates();
        GameView.clearTouchFlags();
        if (GameView.activeScreen != null) {
            GameView.activeScreen.hide();
        }
        GameView.activeScreen = this;
        GameCanvas.instance.setFullScreenMode(intTable[0] != 0);
    }

    /**
     * The three slots are checked one after another, so one call can fire more than one action.
     * Hit tests use GameView.activeScreen's buttons, but the action fired is this instance's
     * button. The two differ when this is not the active screen.
     */
    public void handleInput() {
        if (GameView.keyHeld[intTable[3]] || isTouched(GameView.activeScreen.firstButton)) {
            // Writes the flag and touchDown with intTable[4] != 0, the same value isTouched
            // returns when nothing is hit. This keeps a held key from firing again on the next
            // call.
            GameView.keyHeld[intTable[3]] = intTable[4] != 0;
            MenuScreen3.maxHeight = intTable[5];
            GameView.touchDown = intTable[4] != 0;
            if (firstButton != null) {
                firstButton.fireAction();
            }
        }
        if (GameView.keyHeld[intTable[6]] || isTouched(GameView.activeScreen.secondButton)) {
            GameView.keyHeld[intTable[6]] = intTable[4] != 0;
            MenuScreen3.maxHeight = intTable[5];
            GameView.touchDown = intTable[4] != 0;
            // While the chat input is visible, slots two and three fire its submitButton and
            // statusSprite instead of this screen's buttons.
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().submitButton != null) {
                    ChatInput.getInstance().submitButton.fireAction();
                }
            } else if (secondButton != null) {
                secondButton.fireAction();
            }
        }
        if (GameView.keyHeld[intTable[7]] || isTouched(GameView.activeScreen.thirdButton)) {
            GameView.keyHeld[intTable[7]] = intTable[4] != 0;
            MenuScreen3.maxHeight = intTable[5];
            GameView.touchDown = intTable[4] != 0;
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().statusSprite != null) {
                    ChatInput.getInstance().statusSprite.fireAction();
                }
            } else if (thirdButton != null) {
                thirdButton.fireAction();
            }
        }
    }

    // --- Decoder ---

    private static String decodeString(byte[] data) {
        byte[] decoded;
        byte[] key;
        String str;
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard = opaqueGuard;
        }

        int i;
        int index;
        for (index = 0, decoded = new byte[i = data.length - 2],
                key = new byte[] {}; index < decoded.length;
                decoded[index] = (byte) (
                        (0xFF & (byte) (
                                (0xFF & (byte) (data[index]))
                                        ^ 0xFF & (byte) (index * 13))
                                ^ 0xFF & (byte) (key[index * 7 + 3 & 0xF]))
                                - (0xFF & (byte) (key[index & 0xF]))), index++)
        {}

        // Checksum over the decoded bytes, compared with the two trailing bytes
        i = 0;
        for (index = 0; index < decoded.length; index++) {
            // The & binds looser than +, so the mask applies to the whole sum. Example: decoded
            // bytes 1 and 2 give i = 1, then 31 + 2 = 33, so the trailing bytes must be 0x00 and
            // 0x21.
            i = i * 31 + (0xFF & decoded[index]) & 0xFFFF;
        }
        if (i != ((0xFF & data[decoded.length]) << 8
                | (0xFF & data[decoded.length + 1])))
        {
            return "";
        }
        try {
            str = new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception exception) {
            str = "";
        }
        return str;
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard = opaqueGuard;
        }
        String str = decStrings;
        // Integer division drops trailing characters that do not fill a group of four. An empty
        // string gives an empty table.
        intTable = new int[str.length() / 4];

        for (int j = 0; j < intTable.length; j++) {
            // The characters are joined big-endian, one per byte. Example: characters 0, 0, 1, 2
            // give 258. A character above 0xFF overlaps the next field's bits through the OR.
            intTable[j] = str.charAt(j * 4) << 24
                    | str.charAt(1 + j * 4) << 16
                    | str.charAt(2 + j * 4) << 8
                    | str.charAt(j * 4 + 3);
        }
    }

    /**
     * A null item is never touched. An item with nonzero posX and posY uses its own hitTest.
     * Otherwise there are three bottom zones, and which buttons count depends on whether
     * GameView.currentScreen is set. A hit counts only while both dragged and touchDown are true.
     */
    public static boolean isTouched(final MenuItem item) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard = opaqueGuard;
        }

        if (item == null) {
            return intTable[4] != 0;
        }
        if (item.posX != 0 && item.posY != 0) {
            return item.hitTest();
        }
        if (GameView.currentScreen != null) {
            if (GameView.currentScreen.fireButton != null &&
                    GameView.isPointerInBounds(
                            GameView.screenWidth - itemWidth >> intTable[0],
                            GameView.screenHeight - menuY - intTable[3],
                            itemWidth,
                            menuY + intTable[8]))
            {
                // maxHeight is recorded for every matching zone, even when the item does not
                // match. A later matching zone overwrites it.
                maxHeight = intTable[0];
                if (item == GameView.currentScreen.fireButton && GameView.dragged && GameView.touchDown) {
                    return intTable[0] != 0;
                }
            }

            if (GameView.currentScreen.downButton != null &&
                    GameView.isPointerInBounds(
                            intTable[4],
                            GameView.screenHeight - menuY - intTable[3],
                            itemWidth,
                            menuY + intTable[8]))
            {
                maxHeight = intTable[4];
                if (item == GameView.currentScreen.downButton &&
                        GameView.dragged && GameView.touchDown)
                {
                    return intTable[0] != 0;
                }
            }

            if (GameView.currentScreen.fireButton != null &&
                    GameView.isPointerInBounds(
                            GameView.screenWidth - itemWidth,
                            GameView.screenHeight - menuY - intTable[3],
                            itemWidth,
                            menuY + intTable[8]))
            {
                // This zone also accepts the chat input's statusSprite, so chat can act through
                // this slot.
                maxHeight = intTable[9];
                if ((item == GameView.currentScreen.fireButton ||
                        item == ChatInput.getInstance().statusSprite) &&
                        GameView.dragged && GameView.touchDown)
                {
                    return intTable[0] != 0;
                }
            }
        } else {
            if (item == GameView.activeScreen.secondButton &&
                    GameView.isPointerInBounds(
                            intTable[4],
                            GameView.screenHeight - menuY - intTable[3],
                            itemWidth,
                            menuY + intTable[8]))
            {
                maxHeight = intTable[4];
                if (GameView.dragged && GameView.touchDown) {
                    return intTable[0] != 0;
                }
            }

            if (item == GameView.activeScreen.thirdButton &&
                    GameView.isPointerInBounds(
                            GameView.screenWidth - itemWidth,
                            GameView.screenHeight - menuY - intTable[3],
                            itemWidth,
                            menuY + intTable[8]))
            {
                maxHeight = intTable[9];
                if (GameView.dragged && GameView.touchDown) {
                    return intTable[0] != 0;
                }
            }

            // While a text bubble is showing, any item passed here counts for this zone, whatever
            // button it is.
            if ((item == GameView.activeScreen.firstButton ||
                    TextBubble.current != null) &&
                    GameView.isPointerInBounds(
                            GameView.screenWidth - itemWidth >> intTable[0],
                            GameView.screenHeight - menuY - intTable[3],
                            itemWidth,
                            menuY + intTable[8]))
            {
                maxHeight = intTable[0];
                if (GameView.dragged && GameView.touchDown) {
                    return intTable[0] != 0;
                }
            }

        }
        return intTable[4] != 0;
    }

    public void paint(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard = opaqueGuard;
        }

        // Undoes any translation so drawing starts at the screen origin. The clip then covers the
        // full screen plus intTable[0] rows.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(intTable[4], intTable[4], GameView.screenWidth, GameView.screenHeight + intTable[0]);
        PanelRenderer.drawSeparator(g);

        // Only one action bar is drawn, in this priority: text bubble, then chat input, then this
        // screen's own buttons. The own buttons are drawn only when there is no current screen and
        // the message box is hidden.
        if (TextBubble.current != null) {
            PanelRenderer.drawActionBar(g, null, TextBubble.current.sprite, null);
        } else if (ChatInput.getInstance().visible) {
            PanelRenderer.drawActionBar(g, ChatInput.getInstance().submitButton, ChatInput.getInstance().popup, ChatInput.getInstance().statusSprite);
        } else if (GameView.currentScreen == null && !GameView.messageBox.shown) {
            PanelRenderer.drawActionBar(g, secondButton, firstButton, thirdButton);
        }

        if (GameView.activeScreen instanceof World) {
            BitmapFont.fontHint.drawStringWithFont(g,
                    titleLabel + AssetTable.animState,
                    AssetTable.energy + intTable[3],
                    AssetTable.itemCount + intTable[3],
                    intTable[4],
                    BitmapFont.fontError);
            BitmapFont.fontHint.drawStringWithFont(g,
                    versionLabel + AssetTable.difficulty,
                    AssetTable.energy + intTable[3],
                    AssetTable.itemCount + intTable[10],
                    intTable[4],
                    BitmapFont.fontError);
            // Shows the local player's position as "x/y". Each line is offset from
            // AssetTable.energy and AssetTable.itemCount.
            BitmapFont.fontHint.drawStringWithFont(g,
                    userLabel + Actor.getLocalPlayer().posX + "/" + Actor.getLocalPlayer().posY,
                    AssetTable.energy + intTable[3],
                    AssetTable.itemCount + intTable[11],
                    intTable[4],
                    BitmapFont.fontError);
        }
    }

    // --- Data Initialization ---

    private static void decodeStrings() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard = opaqueGuard;
        }

        // Order among these four does not matter. They only need to finish before initConstants
        // reads decStrings.
        titleLabel = decodeString(new byte[] {});
        versionLabel = decodeString(new byte[] {});
        userLabel = decodeString(new byte[] {});
        decStrings = decodeString(new byte[] {});
    }
    public static int selectedSlot;
}
