/*
 * Runs the soft-key bar along the bottom of the screen: it lays out the three button zones,
 * detects key or pointer presses on them, fires the matching MenuItem, and paints the scroll
 * markers and a few map status lines. All layout numbers come from the constants table, which the
 * static initializer fills once from decoded text before any other static field is set. isHovered
 * maps a pointer position to the left, centre or right zone, and handleButtons combines that with
 * key state to fire the action. When a dialog bar or overlay is showing, its buttons are used in
 * place of this screen's own.
 */
package game13;

import java.util.Random;

public class MenuScreen3
{
    /**
     * Filled by initConstants and indexed throughout for key codes, offsets and flags, so it must
     * exist before any other static member is used.
     */
    private static int[] constants;
    public static int baseIndex;
    public static int rowHeight;
    /**
     * Width of each side zone: constants[13] multiplied by ScaledGraphics.scale, so it grows with
     * the display scale.
     */
    public static int offsetX;
    /**
     * Zone height term, set by the static initializer and reset by updateLayout depending on
     * pointer support.
     */
    public static int offsetY;
    /**
     * Reset to constants[5] after each button fires; isHovered overwrites it with constants[0],
     * [4] or [9] to record the zone the pointer lies in.
     */
    public static int hitSide;
    private static int opaqueValue;
    private static String labelX;
    private static String labelY;
    private static String labelPosition;
    private static String constantsData;
    /**
     * Centre, left and right actions in the order handleButtons tests them; any of them may be
     * null, and a null button is skipped rather than fired.
     */
    public MenuItem firstButton;
    public MenuItem secondButton;
    public MenuItem thirdButton;
    
    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields an empty string.
    private static String decodeString(final byte[] array2) {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
        final int opaqueValue2;
        // The output is two bytes shorter than the input because the last two bytes carry the
        // checksum, not text.
        final byte[] array = new byte[opaqueValue2 = array2.length - 2];
        final int opaqueValue3 = 0;
        final byte[] opaqueValue4 = {};
        for (int i = 0; i < opaqueValue2; ++i) {
            // Each output byte mixes the input byte, a value from its index (i * 13) and two
            // entries of the key table chosen by the index, keeping the result to eight bits.
            array[i] = (byte)(((array2[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (opaqueValue4[i * 7 + 3 & 0xF] & 0xFF)) - (opaqueValue4[i & 0xF] & 0xFF) & 0xFF);
        }
        int n3 = 0;
        for (int j = 0; j < opaqueValue2; ++j) {
            // Running hash with multiplier 31, held to 16 bits. For decoded bytes 1 and 2 it goes
            // 0*31+1 = 1, then 1*31+2 = 33, so the trailing pair must be 0x00, 0x21.
            n3 = (n3 * 31 + (array[j] & 0xFF) & 0xFFFF);
        }
        // The stored checksum is read big-endian: the high byte comes first.
        if (n3 != ((array2[opaqueValue2] & 0xFF) << 8 | (array2[opaqueValue2 + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, opaqueValue3, opaqueValue2, "UTF-8");
        }
        catch (Exception ex) {
            // A failed charset conversion yields an empty string, the same result as a checksum
            // mismatch.
            return "";
        }
    }
    
    /**
     * Key presses are not handled here; handleButtons polls MainCanvas.keysDown instead.
     */
    public void onKeyPressed(final int opaqueValue) {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
    }
    
    public void onExit() {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
    }
    
    public static void updateLayout() {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
        // Pointer devices and key-only devices get different zone heights, chosen from
        // constants[1] and constants[2].
        if (MainCanvas.hasPointer) {
            MenuScreen3.offsetY = MenuScreen3.constants[1];
        }
        else {
            MenuScreen3.offsetY = MenuScreen3.constants[2];
        }
    }
    
    public void onPause() {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
    }
    
    public void enter() {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
        // Pending key state is cleared before the switch so a press meant for the previous screen
        // does not fire here.
        MainCanvas.clearKeys();
        MainCanvas.clearKeyAllowed();
        // The old screen's onExit runs before currentScreen is replaced, while it is still the
        // current screen.
        if (MainCanvas.currentScreen != null) {
            MainCanvas.currentScreen.onExit();
        }
        MainCanvas.currentScreen = this;
        GameCanvas.instance.setFullScreenMode(MenuScreen3.constants[0] != 0);
    }
    
    /**
     * Checks three slots in turn, each triggered by its key in keysDown or by a pointer hit from
     * isHovered. A triggered slot resets its key entry, hitSide and allKeysClear before firing, so
     * one press fires once. isHovered is given currentScreen's buttons, but this instance's
     * buttons are fired, so the two must be the same object after enter().
     */
    public void handleButtons() {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
        if (MainCanvas.keysDown[MenuScreen3.constants[3]] || isHovered(MainCanvas.currentScreen.firstButton)) {
            MainCanvas.keysDown[MenuScreen3.constants[3]] = (MenuScreen3.constants[4] != 0);
            MenuScreen3.hitSide = MenuScreen3.constants[5];
            MainCanvas.allKeysClear = (MenuScreen3.constants[4] != 0);
            if (this.firstButton != null) {
                this.firstButton.fireAction();
            }
        }
        if (MainCanvas.keysDown[MenuScreen3.constants[6]] || isHovered(MainCanvas.currentScreen.secondButton)) {
            MainCanvas.keysDown[MenuScreen3.constants[6]] = (MenuScreen3.constants[4] != 0);
            MenuScreen3.hitSide = MenuScreen3.constants[5];
            MainCanvas.allKeysClear = (MenuScreen3.constants[4] != 0);
            // While the dialog bar is visible, its send button takes the place of secondButton.
            if (DialogBar.getInstance().visible) {
                if (DialogBar.getInstance().sendButton != null) {
                    DialogBar.getInstance().sendButton.fireAction();
                }
            }
            else if (this.secondButton != null) {
                this.secondButton.fireAction();
            }
        }
        if (MainCanvas.keysDown[MenuScreen3.constants[7]] || isHovered(MainCanvas.currentScreen.thirdButton)) {
            MainCanvas.keysDown[MenuScreen3.constants[7]] = (MenuScreen3.constants[4] != 0);
            MenuScreen3.hitSide = MenuScreen3.constants[5];
            MainCanvas.allKeysClear = (MenuScreen3.constants[4] != 0);
            // Likewise the dialog's cancel button takes the place of thirdButton.
            if (DialogBar.getInstance().visible) {
                if (DialogBar.getInstance().cancelButton != null) {
                    DialogBar.getInstance().cancelButton.fireAction();
                }
            }
            else if (this.thirdButton != null) {
                this.thirdButton.fireAction();
            }
        }
    }
    
    // Unpacks the constant table: every four chars form one int.
    private static void initConstants() {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
        final String constantsData = MenuScreen3.constantsData;
        // Integer division drops any one to three trailing chars: a ten-char string gives two
        // ints.
        MenuScreen3.constants = new int[MenuScreen3.constantsData.length() / 4];
        for (int i = 0; i < MenuScreen3.constants.length; ++i) {
            // Chars are 16 bits wide, so a char above 0xFF overlaps the next field when ORed; with
            // chars 0,0,0,5 the entry is 5.
            MenuScreen3.constants[i] = (constantsData.charAt(i * 4) << 24 | constantsData.charAt(i * 4 + 1) << 16 | constantsData.charAt(i * 4 + 2) << 8 | constantsData.charAt(i * 4 + 3));
        }
    }
    
    static {
        // initStrings must run first because it supplies constantsData, and initConstants must
        // finish before the field assignments below read the table.
        initStrings();
        initConstants();
        new Random();
        MenuScreen3.baseIndex = MenuScreen3.constants[4];
        // Row height depends on the title font's line height, so BitmapFont.fontTitle must already
        // exist when this class loads.
        MenuScreen3.rowHeight = BitmapFont.fontTitle.getLineHeight() + MenuScreen3.constants[12];
        MenuScreen3.offsetX = MenuScreen3.constants[13] * ScaledGraphics.scale;
        MenuScreen3.offsetY = MenuScreen3.constants[14];
        MenuScreen3.hitSide = MenuScreen3.constants[5];
    }
    
    /**
     * An item with a nonzero posX and posY uses its own hit test. An item with either coordinate
     * zero is matched against the fixed bottom zones, and a null item gives constants[4] != 0.
     */
    public static boolean isHovered(final MenuItem menuItem) {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
        if (menuItem == null) {
            return MenuScreen3.constants[4] != 0;
        }
        if (menuItem.posX == 0 || menuItem.posY == 0) {
            if (MainCanvas.activeOverlay != null) {
                // The centre zone starts at (screenWidth - offsetX) shifted right by constants[0].
                // For example, with a shift of one, a width of 240 and an offsetX of 60 it starts
                // at 90. All zones share a top of screenHeight - offsetY - constants[3] and a
                // height of offsetY + constants[8].
                if (MainCanvas.activeOverlay.first != null && MainCanvas.pointerInArea(MainCanvas.screenWidth - MenuScreen3.offsetX >> MenuScreen3.constants[0], MainCanvas.screenHeight - MenuScreen3.offsetY - MenuScreen3.constants[3], MenuScreen3.offsetX, MenuScreen3.offsetY + MenuScreen3.constants[8])) {
                    // hitSide is set whenever the pointer is in a zone, even when the item does
                    // not match, so a later zone test can overwrite it.
                    MenuScreen3.hitSide = MenuScreen3.constants[0];
                    // A hit counts only after a drag with allKeysClear set, so merely resting the
                    // pointer in the zone does not return a hit.
                    if (menuItem == MainCanvas.activeOverlay.first && MainCanvas.dragged && MainCanvas.allKeysClear) {
                        return MenuScreen3.constants[0] != 0;
                    }
                }
                if (MainCanvas.activeOverlay.second != null && MainCanvas.pointerInArea(MenuScreen3.constants[4], MainCanvas.screenHeight - MenuScreen3.offsetY - MenuScreen3.constants[3], MenuScreen3.offsetX, MenuScreen3.offsetY + MenuScreen3.constants[8])) {
                    MenuScreen3.hitSide = MenuScreen3.constants[4];
                    if (menuItem == MainCanvas.activeOverlay.second && MainCanvas.dragged && MainCanvas.allKeysClear) {
                        return MenuScreen3.constants[0] != 0;
                    }
                }
                if (MainCanvas.activeOverlay.third != null && MainCanvas.pointerInArea(MainCanvas.screenWidth - MenuScreen3.offsetX, MainCanvas.screenHeight - MenuScreen3.offsetY - MenuScreen3.constants[3], MenuScreen3.offsetX, MenuScreen3.offsetY + MenuScreen3.constants[8])) {
                    MenuScreen3.hitSide = MenuScreen3.constants[9];
                    // The right zone also accepts the dialog's cancel button, matching the cancel
                    // routing in handleButtons.
                    if ((menuItem == MainCanvas.activeOverlay.third || DialogBar.getInstance().cancelButton == menuItem) && MainCanvas.dragged && MainCanvas.allKeysClear) {
                        return MenuScreen3.constants[0] != 0;
                    }
                }
            }
            else {
                // Without an overlay, this screen's own buttons are matched, and the same three
                // zone positions are reused.
                if (menuItem == MainCanvas.currentScreen.secondButton && MainCanvas.pointerInArea(MenuScreen3.constants[4], MainCanvas.screenHeight - MenuScreen3.offsetY - MenuScreen3.constants[3], MenuScreen3.offsetX, MenuScreen3.offsetY + MenuScreen3.constants[8])) {
                    MenuScreen3.hitSide = MenuScreen3.constants[4];
                    if (MainCanvas.dragged && MainCanvas.allKeysClear) {
                        return MenuScreen3.constants[0] != 0;
                    }
                }
                if (menuItem == MainCanvas.currentScreen.thirdButton && MainCanvas.pointerInArea(MainCanvas.screenWidth - MenuScreen3.offsetX, MainCanvas.screenHeight - MenuScreen3.offsetY - MenuScreen3.constants[3], MenuScreen3.offsetX, MenuScreen3.offsetY + MenuScreen3.constants[8])) {
                    MenuScreen3.hitSide = MenuScreen3.constants[9];
                    if (MainCanvas.dragged && MainCanvas.allKeysClear) {
                        return MenuScreen3.constants[0] != 0;
                    }
                }
                // While a speech bubble exists, the centre zone accepts any item, not just
                // firstButton.
                if ((menuItem == MainCanvas.currentScreen.firstButton || SpeechBubble.current != null) && MainCanvas.pointerInArea(MainCanvas.screenWidth - MenuScreen3.offsetX >> MenuScreen3.constants[0], MainCanvas.screenHeight - MenuScreen3.offsetY - MenuScreen3.constants[3], MenuScreen3.offsetX, MenuScreen3.offsetY + MenuScreen3.constants[8])) {
                    MenuScreen3.hitSide = MenuScreen3.constants[0];
                    if (MainCanvas.dragged && MainCanvas.allKeysClear) {
                        return MenuScreen3.constants[0] != 0;
                    }
                }
            }
            return MenuScreen3.constants[4] != 0;
        }
        return menuItem.isPointerInside();
    }
    
    public void render(final ScaledGraphics scaledGraphics) {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
        // Negating the current offset moves drawing back to the screen origin before the clip is
        // set.
        scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
        scaledGraphics.setClip(MenuScreen3.constants[4], MenuScreen3.constants[4], MainCanvas.screenWidth, MainCanvas.screenHeight + MenuScreen3.constants[0]);
        PanelPainter.drawFrameEdges(scaledGraphics);
        // Only one marker set is drawn, by priority: speech bubble, then dialog bar, then this
        // screen's buttons. The last case is skipped when an overlay is active or the chat screen
        // reports low memory.
        if (SpeechBubble.current != null) {
            PanelPainter.drawScrollMarkers(scaledGraphics, null, SpeechBubble.current.animator, null);
        }
        else if (DialogBar.getInstance().visible) {
            PanelPainter.drawScrollMarkers(scaledGraphics, DialogBar.getInstance().sendButton, DialogBar.getInstance().backButton, DialogBar.getInstance().cancelButton);
        }
        else if (MainCanvas.activeOverlay == null && !MainCanvas.chatScreen.lowMemory) {
            PanelPainter.drawScrollMarkers(scaledGraphics, this.secondButton, this.firstButton, this.thirdButton);
        }
        // On a World screen, three outlined lines show the cell type, the mask and the unit's
        // position as "x/y". They stack downward from TileMap.timeLeft by constants[3], [10] and
        // [11].
        if (MainCanvas.currentScreen instanceof World) {
            BitmapFont.fontItalic.drawTextOutlined(scaledGraphics, new StringBuilder().append(MenuScreen3.labelX).append(TileMap.cellType).toString(), TileMap.spawnCount + MenuScreen3.constants[3], TileMap.timeLeft + MenuScreen3.constants[3], MenuScreen3.constants[4], BitmapFont.fontMono);
            BitmapFont.fontItalic.drawTextOutlined(scaledGraphics, new StringBuilder().append(MenuScreen3.labelY).append(TileMap.mask).toString(), TileMap.spawnCount + MenuScreen3.constants[3], TileMap.timeLeft + MenuScreen3.constants[10], MenuScreen3.constants[4], BitmapFont.fontMono);
            BitmapFont.fontItalic.drawTextOutlined(scaledGraphics, new StringBuilder().append(MenuScreen3.labelPosition).append(Unit.getInstance().posX).append("/").append(Unit.getInstance().posY).toString(), TileMap.spawnCount + MenuScreen3.constants[3], TileMap.timeLeft + MenuScreen3.constants[11], MenuScreen3.constants[4], BitmapFont.fontMono);
        }
    }
    
    private static void initStrings() {
        if (MenuScreen3.opaqueValue != MenuScreen3.opaqueValue) {
        }
        // Runs before initConstants; constantsData is only text here until initConstants unpacks
        // it.
        MenuScreen3.labelX = decodeString(new byte[0]);
        MenuScreen3.labelY = decodeString(new byte[0]);
        MenuScreen3.labelPosition = decodeString(new byte[0]);
        MenuScreen3.constantsData = decodeString(new byte[0]);
    }
    public MenuItem leftButton;
    public int mapId;
    public static int pressedIndex;
    public int returnMapId;
    public MenuItem rightButton;
    /** Closes the dialogs and menus shown over the screen. */
    public void closeAll() {
        MainCanvas.clearSelections();
    }
    /** Does nothing: the map screen keeps no open panel for the command's hidden number to choose. */
    public void openPanel(int a0) {
    }
    /** Shows the text in the dialog box. */
    public void showText(String title, String text, boolean flag) {
        // Only the body text reaches MainCanvas.showInfo; title and flag are not used here.
        MainCanvas.showInfo(text);
    }
}
