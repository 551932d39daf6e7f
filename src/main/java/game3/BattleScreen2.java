/*
 * Runs a bottom soft-key bar with left, center and right slots, turning key presses or touches on
 * those slots into fireAction calls and drawing the slots each frame. A static initializer fills
 * the label strings and then an integer table, and the layout sizes and flags are read from that
 * table afterwards. enter makes an instance the current screen, handleInput polls keys and asks
 * isTargetInRange whether a touch hit a slot, and render draws whichever button set is active.
 * Layout state such as tileSize, offsetY and lastDirection is static and shared by all instances.
 */
package game3;

import java.util.Random;

/**
 * Screen with three soft-key buttons (left, center, right) that react to
 * both key presses and touches in the bottom bar.
 */

public class BattleScreen2
{

    public static int centerX;
    public static int baseX;
    /**
     * Width of each slot rectangle; the right slot starts tileSize pixels from the right screen
     * edge.
     */
    public static int tileSize;
    /**
     * Used both to lift the slot rectangles above the bottom edge and to size their height, so
     * changing it moves and resizes every slot at once.
     */
    public static int offsetY;
    /**
     * Written by isTargetInRange with a value for the zone under the pointer, and reset by
     * handleInput after a slot fires.
     */
    public static int lastDirection;

    /**
     * Left, center and right slot buttons, drawn in the order front, top, back and matched to the
     * left, right and center touch zones when no active screen exists.
     */
    public MenuItem frontUnit;
    public MenuItem backUnit;
    public MenuItem topUnit;

    // Opaque guard value; the checks against it never succeed
    private static int guard = 0;

    private static String firstLabel;
    private static String secondLabel;
    private static String positionLabel;
    private static String intTableData;

    private static int[] shortTable;

    static {
        // Strings must be filled first because initIntTable reads intTableData, and the table must
        // exist before the fields below index into it.
        initStrings();
        initIntTable();
        new Random();
        baseX = shortTable[4];
        centerX = BitmapFont.fontCustomMetrics.getLineHeight() + shortTable[12];
        tileSize = shortTable[13] * ScaledGraphics.scale;
        offsetY = shortTable[14];
        lastDirection = shortTable[5];
    }

    /**
     * Decodes a lightly obfuscated string from byte array with XOR + additive encoding.
     */
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        // The final two bytes hold a checksum, so only the bytes before them are decoded.
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[0];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ key[(i * 7 + 3) & 0xF]) - key[i & 0xF]);
        }
        // Checksum validation
        int cs = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits, for example bytes 65 then 66 give 65*31+66 = 2081.
            cs = ((cs * 31) + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian; a mismatch yields an empty string rather than an
        // exception.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (cs != expected) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void onInput(int keyCode) {
        if (guard != guard) {
        }
    }

    /**
     * enter calls this on the outgoing screen just before replacing it.
     */
    public void onTick() {
        if (guard != guard) {
        }
    }

    public static void resetOffset() {
        if (guard != guard) {
        }
        // Touch devices get a different bar height, which changes every slot rectangle built from
        // offsetY.
        if (MainCanvas.hasTouch) {
            offsetY = shortTable[1];
        } else {
            offsetY = shortTable[2];
        }
    }

    public void onRefresh() {
        if (guard != guard) {
        }
    }

    public void enter() {
        if (guard != guard) {
        }
        // Key state is cleared so a press that opened this screen does not fire a slot on its
        // first poll.
        MainCanvas.clearKeys();
        MainCanvas.clearKeyFired();
        if (MainCanvas.currentScreen != null) {
            MainCanvas.currentScreen.onTick();
        }
        MainCanvas.currentScreen = this;
        // Full-screen mode comes from table entry 0.
        MainMenu.instance.setFullScreenMode(shortTable[0] != 0);
    }

    /** Poll key states and touch bounds */
    public void handleInput() {
        if (guard != guard) {
        }
        // Each slot fires on either its key flag or a touch; the touch test reads the current
        // screen's units while the action uses this instance's units.
        if (MainCanvas.keyPressedFlags[shortTable[3]] || isTargetInRange(MainCanvas.currentScreen.topUnit)) {
            // The key flag is overwritten at once so a single press fires only one action.
            MainCanvas.keyPressedFlags[shortTable[3]] = shortTable[4] != 0;
            lastDirection = shortTable[5];
            MainCanvas.keyDown1 = shortTable[4] != 0;
            if (topUnit != null) {
                topUnit.fireAction();
            }
        }
        if (MainCanvas.keyPressedFlags[shortTable[6]] || isTargetInRange(MainCanvas.currentScreen.frontUnit)) {
            MainCanvas.keyPressedFlags[shortTable[6]] = shortTable[4] != 0;
            lastDirection = shortTable[5];
            MainCanvas.keyDown1 = shortTable[4] != 0;
            // While the input panel is showing, the left and right slots drive its send button and
            // caret instead of the screen's own units.
            if (InputPanel.getInstance().visible) {
                if (InputPanel.getInstance().sendButton != null) {
                    InputPanel.getInstance().sendButton.fireAction();
                }
            } else if (frontUnit != null) {
                frontUnit.fireAction();
            }
        }
        if (MainCanvas.keyPressedFlags[shortTable[7]] || isTargetInRange(MainCanvas.currentScreen.backUnit)) {
            MainCanvas.keyPressedFlags[shortTable[7]] = shortTable[4] != 0;
            lastDirection = shortTable[5];
            MainCanvas.keyDown1 = shortTable[4] != 0;
            if (InputPanel.getInstance().visible) {
                if (InputPanel.getInstance().caret != null) {
                    InputPanel.getInstance().caret.fireAction();
                }
            } else if (backUnit != null) {
                backUnit.fireAction();
            }
        }
    }

    private static void initIntTable() {
        if (guard != guard) {
        }
        String s = intTableData;
        // Four characters form one entry, and trailing characters beyond a multiple of four are
        // ignored.
        int len = s.length() / 4;
        shortTable = new int[len];
        for (int i = 0; i < shortTable.length; i++) {
            // Characters are combined big-endian, for example chars 0,0,1,2 give 0x0102 = 258.
            shortTable[i] = ((s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3));
        }
    }

    /** Touch detection for the three soft-key areas of the bottom bar */
    public static boolean isTargetInRange(MenuItem item) {
        if (guard != guard) {
        }
        // A missing item is never reported as touched.
        if (item == null) {
            return shortTable[4] != 0;
        }
        // Items with their own position use their own hover test instead of the fixed bar zones.
        if (item.posX != 0 && item.posY != 0) {
            return item.checkHover();
        }
        if (MainCanvas.activeScreen != null) {
            // Center zone: x is the free width shifted right by table entry 0, and all three zones
            // share the same y and height.
            if (MainCanvas.activeScreen.firstChild != null
                    && MainCanvas.pointerInRect((MainCanvas.screenWidth - tileSize) >> shortTable[0], (MainCanvas.screenHeight - offsetY) - shortTable[3], tileSize, offsetY + shortTable[8])) {
                // lastDirection is updated whenever the pointer is over a zone, even if this item
                // is not the one that matches.
                lastDirection = shortTable[0];
                // A hit counts only while a drag is active and the key-down flag is set.
                if (item == MainCanvas.activeScreen.firstChild && MainCanvas.dragged && MainCanvas.keyDown1) {
                    return shortTable[0] != 0;
                }
            }
            if (MainCanvas.activeScreen.secondChild != null
                    && MainCanvas.pointerInRect(shortTable[4], (MainCanvas.screenHeight - offsetY) - shortTable[3], tileSize, offsetY + shortTable[8])) {
                lastDirection = shortTable[4];
                if (item == MainCanvas.activeScreen.secondChild && MainCanvas.dragged && MainCanvas.keyDown1) {
                    return shortTable[0] != 0;
                }
            }
            if (MainCanvas.activeScreen.thirdChild != null
                    && MainCanvas.pointerInRect(MainCanvas.screenWidth - tileSize, (MainCanvas.screenHeight - offsetY) - shortTable[3], tileSize, offsetY + shortTable[8])) {
                lastDirection = shortTable[9];
                // The right zone also accepts the input panel caret, matching handleInput's
                // routing.
                if ((item == MainCanvas.activeScreen.thirdChild || item == InputPanel.getInstance().caret)
                        && MainCanvas.dragged && MainCanvas.keyDown1) {
                    return shortTable[0] != 0;
                }
            }
        } else {
            // Without an active screen the zones are matched to the current screen's front, back
            // and top units.
            if (item == MainCanvas.currentScreen.frontUnit
                    && MainCanvas.pointerInRect(shortTable[4], (MainCanvas.screenHeight - offsetY) - shortTable[3], tileSize, offsetY + shortTable[8])) {
                lastDirection = shortTable[4];
                if (MainCanvas.dragged && MainCanvas.keyDown1) {
                    return shortTable[0] != 0;
                }
            }
            if (item == MainCanvas.currentScreen.backUnit
                    && MainCanvas.pointerInRect(MainCanvas.screenWidth - tileSize, (MainCanvas.screenHeight - offsetY) - shortTable[3], tileSize, offsetY + shortTable[8])) {
                lastDirection = shortTable[9];
                if (MainCanvas.dragged && MainCanvas.keyDown1) {
                    return shortTable[0] != 0;
                }
            }
            // A visible speech bubble lets any item claim the center zone.
            if ((item == MainCanvas.currentScreen.topUnit || SpeechBubble.current != null)
                    && MainCanvas.pointerInRect((MainCanvas.screenWidth - tileSize) >> shortTable[0], (MainCanvas.screenHeight - offsetY) - shortTable[3], tileSize, offsetY + shortTable[8])) {
                lastDirection = shortTable[0];
                if (MainCanvas.dragged && MainCanvas.keyDown1) {
                    return shortTable[0] != 0;
                }
            }
        }
        // No zone matched.
        return shortTable[4] != 0;
    }

    /**
     * Draws the soft-key bar and, on the world screen, three status lines.
     */
    public void render(ScaledGraphics g) {
        if (guard != guard) {
        }
        // Translation is cancelled so the bar is drawn in screen coordinates whatever the caller
        // had set.
        g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
        // The clip covers the whole screen plus the extra height from table entry 0.
        g.setClip(shortTable[4], shortTable[4], MainCanvas.screenWidth, MainCanvas.screenHeight + shortTable[0]);
        Renderer2.drawDividers(g);
        // Priority: a speech bubble shows only its center button, then the input panel buttons,
        // and the screen's own units only when no active screen or message box covers them.
        if (SpeechBubble.current != null) {
            Renderer2.drawItemSlots(g, null, SpeechBubble.current.centerButton, null);
        } else if (InputPanel.getInstance().visible) {
            Renderer2.drawItemSlots(g, InputPanel.getInstance().sendButton, InputPanel.getInstance().cancelButton, InputPanel.getInstance().caret);
        } else if (MainCanvas.activeScreen == null && !MainCanvas.messageBox.visible) {
            Renderer2.drawItemSlots(g, frontUnit, topUnit, backUnit);
        }
        // Status lines are drawn only over the world screen, offset by TileMap values with a
        // different row offset for each line.
        if (MainCanvas.currentScreen instanceof World) {
            BitmapFont.altFont4.drawShadowedText(g, firstLabel + TileMap.animFlag,
                    TileMap.pauseTicks + shortTable[3], TileMap.menuIndex + shortTable[3], shortTable[4], BitmapFont.altFont5);
            BitmapFont.altFont4.drawShadowedText(g, secondLabel + TileMap.difficulty,
                    TileMap.pauseTicks + shortTable[3], TileMap.menuIndex + shortTable[10], shortTable[4], BitmapFont.altFont5);
            // Position is shown as x/y, for example posX 12 and posY 7 append "12/7".
            BitmapFont.altFont4.drawShadowedText(g,
                    positionLabel + Creature.getInstance().posX + "/" + Creature.getInstance().posY,
                    TileMap.pauseTicks + shortTable[3], TileMap.menuIndex + shortTable[11], shortTable[4], BitmapFont.altFont5);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        firstLabel = decodeString(new byte[0]);
        secondLabel = decodeString(new byte[0]);
        positionLabel = decodeString(new byte[0]);
        intTableData = decodeString(new byte[0]);
    }
    public static int animFrame;
    public static int padding;
    public static int pressedIndex;
}
