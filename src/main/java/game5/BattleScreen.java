/*
 * Handles the three soft keys along the bottom of the screen: left, centre and right. A static
 * block builds an integer table from a decoded string, and later code reads its entries for sizes
 * and flags. canHit tests whether the pointer lies in a soft-key rectangle and records that side
 * in targetSide. handleInput fires the matching item, either from a latched key flag or from a
 * touch. render draws the key labels and, on a World screen, three lines of position text. All of
 * this state lives in static fields of GameCanvas.
 */
package game5;

import java.util.Random;

public class BattleScreen {

    /**
     * Width of each soft-key rectangle, passed as the width argument to every isPointerInRect
     * call.
     */
    public static int offsetX;
    /**
     * Base height of the soft-key rectangles; the full hit height is this plus table entry 0x08.
     */
    public static int offsetY;
    public static int originX;
    /**
     * Holds the side whose rectangle last held the pointer; canHit sets it, and handleInput resets
     * it after firing.
     */
    public static int targetSide;

    static {
        // Must run before initConstants, which reads encodedConstants set here, and both must
        // finish before the lines below index the constants table.
        initStrings();  // Строки зашифрованы
        initConstants();  // Константы зашифрованы
        
        new Random();
        defaultFlag = BattleScreen.constants[0x04];
        // Reads the glyph height of BitmapFont.oFont, so that font must be set up before this
        // class is first used.
        originX = BitmapFont.oFont.getGlyphHeight() + BattleScreen.constants[0x0c];
        // Multiplied by ScaledGraphics.scale, so the key width grows with the display scale.
        offsetX = BattleScreen.constants[0x0d] * ScaledGraphics.scale;
        offsetY = BattleScreen.constants[0x0e];
        targetSide = BattleScreen.constants[0x05];
    }

    /**
     * Chooses between two table heights depending on whether the canvas gets pointer events.
     */
    public static void resetOffsetY() {
        if (GameCanvas.hasPointerEvents) {
            offsetY = constants[0x01];
        } else {
            offsetY = constants[0x02];
        }
    }

    /**
     * Returns the table-0 flag only when the pointer is inside the item's rectangle while both
     * isDragging and isTouchDown are set. Null input and every miss return the table-4 flag. When
     * an overlay screen is active its items are checked; otherwise the current screen's units are
     * checked.
     */
    public static boolean canHit(MenuItem item) {
        if (item == null) {
            return constants[0x04] != 0;
        }
        
        // Only an item with both x and y non-zero uses its own bounds; an item at x=0 or y=0 falls
        // through to the soft-key tests.
        if (item.x != 0 && item.y != 0) {
            return item.checkBounds();
        }
        
        if (GameCanvas.activeScreen != null) {
            // Центральная экранная клавиша
            if (GameCanvas.activeScreen.centerItem != null) {
                // The shift applies to the whole difference, since subtraction binds tighter than
                // >>.
                if (GameCanvas.isPointerInRect(
                        GameCanvas.screenWidth - offsetX >> constants[0x00], 
                        GameCanvas.screenHeight - offsetY - constants[0x03], 
                        offsetX, 
                        offsetY + constants[0x08])) {
                    // targetSide changes whenever the pointer is over the key, even if this item
                    // is not the one being asked about or no drag is under way.
                    targetSide = constants[0x00];
                    if (item == GameCanvas.activeScreen.centerItem && 
                        GameCanvas.isDragging && 
                        GameCanvas.isTouchDown) {
                        return constants[0x00] != 0;
                    }
                }
            }
            
            // Левая экранная клавиша
            if (GameCanvas.activeScreen.leftItem != null) {
                if (GameCanvas.isPointerInRect(
                        constants[0x04], 
                        GameCanvas.screenHeight - offsetY - constants[0x03], 
                        offsetX, 
                        offsetY + constants[0x08])) {
                    targetSide = constants[0x04];
                    if (item == GameCanvas.activeScreen.leftItem && 
                        GameCanvas.isDragging && 
                        GameCanvas.isTouchDown) {
                        return constants[0x00] != 0;
                    }
                }
            }
            
            // Правая экранная клавиша
            if (GameCanvas.activeScreen.rightItem != null) {
                // For example, a screenWidth of 240 and an offsetX of 60 give x = 180, so this
                // rectangle ends at the right screen edge.
                if (GameCanvas.isPointerInRect(
                        GameCanvas.screenWidth - offsetX, 
                        GameCanvas.screenHeight - offsetY - constants[0x03], 
                        offsetX, 
                        offsetY + constants[0x08])) {
                    targetSide = constants[0x09];
                    // This rectangle also accepts the chat session's send button, so that button
                    // answers to the right key.
                    if ((item == GameCanvas.activeScreen.rightItem || 
                            item == ChatSession.getInstance().sendButton) && 
                        GameCanvas.isDragging && 
                        GameCanvas.isTouchDown) {
                        return constants[0x00] != 0;
                    }
                }
            }
        } else {
            // leftUnit
            if (item == GameCanvas.currentScreen.leftUnit) {
                if (GameCanvas.isPointerInRect(
                        constants[0x04], 
                        GameCanvas.screenHeight - offsetY - constants[0x03], 
                        offsetX, 
                        offsetY + constants[0x08])) {
                    targetSide = constants[0x04];
                    if (GameCanvas.isDragging && GameCanvas.isTouchDown) {
                        return constants[0x00] != 0;
                    }
                }
            }
            
            // rightUnit
            if (item == GameCanvas.currentScreen.rightUnit) {
                if (GameCanvas.isPointerInRect(
                        GameCanvas.screenWidth - offsetX, 
                        GameCanvas.screenHeight - offsetY - constants[0x03], 
                        offsetX, 
                        offsetY + constants[0x08])) {
                    targetSide = constants[0x09];
                    if (GameCanvas.isDragging && GameCanvas.isTouchDown) {
                        return constants[0x00] != 0;
                    }
                }
            }
            
            // centerUnit (или открытая реплика)
            if (item == GameCanvas.currentScreen.centerUnit || SpeechBubble.current != null) {
                if (GameCanvas.isPointerInRect(
                        GameCanvas.screenWidth - offsetX >> constants[0x00], 
                        GameCanvas.screenHeight - offsetY - constants[0x03], 
                        offsetX, 
                        offsetY + constants[0x08])) {
                    targetSide = constants[0x00];
                    if (GameCanvas.isDragging && GameCanvas.isTouchDown) {
                        return constants[0x00] != 0;
                    }
                }
            }
        }
        
        return constants[0x04] != 0;
    }

    /**
     * Slots are handled centre, left, then right, so one call can fire more than one. Each slot is
     * taken either from its latched flag or from a touch hit. It then clears the flag and
     * isTouchDown, so the same press does not fire again on the next call.
     */
    public void handleInput() {
        // centerUnit
        if (GameCanvas.loadedFlags[constants[0x03]] || 
            canHit(GameCanvas.currentScreen.centerUnit)) {
            GameCanvas.loadedFlags[constants[0x03]] = constants[0x04] != 0;
            targetSide = constants[0x05];
            GameCanvas.isTouchDown = constants[0x04] != 0;
            // Hit-testing uses currentScreen's units, but the item fired is this instance's own
            // field.
            if (centerUnit != null) centerUnit.fire();
        }
        
        // leftUnit
        if (GameCanvas.loadedFlags[constants[0x06]] || 
            canHit(GameCanvas.currentScreen.leftUnit)) {
            GameCanvas.loadedFlags[constants[0x06]] = constants[0x04] != 0;
            targetSide = constants[0x05];
            GameCanvas.isTouchDown = constants[0x04] != 0;
            
            // While a chat session is active, the left key is sent to the chat back button instead
            // of leftUnit.
            if (ChatSession.getInstance().active) {
                if (ChatSession.getInstance().backButton != null) {
                    ChatSession.getInstance().backButton.fire();
                }
            } else {
                if (leftUnit != null) leftUnit.fire();
            }
        }
        
        // rightUnit
        if (GameCanvas.loadedFlags[constants[0x07]] || 
            canHit(GameCanvas.currentScreen.rightUnit)) {
            GameCanvas.loadedFlags[constants[0x07]] = constants[0x04] != 0;
            targetSide = constants[0x05];
            GameCanvas.isTouchDown = constants[0x04] != 0;
            
            // Likewise, the right key goes to the chat send button while chat is active.
            if (ChatSession.getInstance().active) {
                if (ChatSession.getInstance().sendButton != null) {
                    ChatSession.getInstance().sendButton.fire();
                }
            } else {
                if (rightUnit != null) rightUnit.fire();
            }
        }
    }

    public void render(ScaledGraphics g) {
        // Undoes any earlier translation so the drawing below uses screen coordinates.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(constants[0x04], constants[0x04], GameCanvas.screenWidth, GameCanvas.screenHeight + constants[0x00]);
        FrameRenderer.drawDivider(g);
        
        // Label priority is speech bubble, then chat, then this screen's own items; the last is
        // drawn only with no overlay and the list panel not in simple mode.
        if (SpeechBubble.current != null) {
            FrameRenderer.drawSoftKeyLabels(g, null, SpeechBubble.current.sprite, null);
        } else if (ChatSession.getInstance().active) {
            FrameRenderer.drawSoftKeyLabels(g, ChatSession.getInstance().backButton, ChatSession.getInstance().pendingSprite, ChatSession.getInstance().sendButton);
        } else if (GameCanvas.activeScreen == null && !GameCanvas.listPanel.isSimpleMode) {
            FrameRenderer.drawSoftKeyLabels(g, leftUnit, centerUnit, rightUnit);
        }
        
        // The three lines share one x and sit at table offsets 0x03, 0x0a and 0x0b below
        // TileMap.scrollOffset.
        if (GameCanvas.currentScreen instanceof World) {
            BitmapFont.jFont.drawStringShadow(g, titleLabel + TileMap.currentNode, 
                TileMap.viewX + constants[0x03], 
                TileMap.scrollOffset + constants[0x03], 
                constants[0x04], BitmapFont.kFont);
            
            BitmapFont.jFont.drawStringShadow(g, nameLabel + TileMap.musicId, 
                TileMap.viewX + constants[0x03], 
                TileMap.scrollOffset + constants[0x0a], 
                constants[0x04], BitmapFont.kFont);
            
            // Shows the unit position as "x/y".
            BitmapFont.jFont.drawStringShadow(g, coordLabel + Unit.getInstance().posX + "/" + Unit.getInstance().posY, 
                TileMap.viewX + constants[0x03], 
                TileMap.scrollOffset + constants[0x0b], 
                constants[0x04], BitmapFont.kFont);
        }
    }

    /**
     * Pending key input is cleared and the previous screen gets onHide before this screen replaces
     * it.
     */
    public void enter() {
        GameCanvas.clearKeys();
        GameCanvas.clearKeyStates();
        
        if (GameCanvas.currentScreen != null) {
            GameCanvas.currentScreen.onHide();
        }
        GameCanvas.currentScreen = this;
        GameCanvas2.instance.setFullScreenMode(constants[0x00] != 0);
    }

    public void onKey(int keyCode) {
    }

    public void update() {
    }

    public void onHide() {
    }

    /** Декодирование строки (XOR, вычитание ключа и контрольная сумма) */
    private static String decodeString(byte[] encoded) {
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte)((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0f] & 0xFF)) - (key[i & 0x0f] & 0xFF)) & 0xFF);
        }
        
        int computedChecksum = 0;
        for (int i = 0; i < length; i++) {
            // A rolling hash modulo 65536. Decoded bytes 1, 2 give 0*31+1 = 1, then 1*31+2 = 33,
            // so the trailing bytes must be 0x00, 0x21.
            computedChecksum = ((computedChecksum * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        
        int expectedChecksum = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        // A checksum mismatch or a failed UTF-8 conversion yields an empty string rather than an
        // exception.
        if (computedChecksum != expectedChecksum) {
            return "";
        }
        
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Инициализация зашифрованных строк */
    private static void initStrings() {
        titleLabel = decodeString(new byte[] {});
        nameLabel = decodeString(new byte[] {});
        coordLabel = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {});
    }

    /** Инициализация констант из закодированной строки */
    private static void initConstants() {
        String encoded = encodedConstants;
        // Each group of four chars forms one int, high char first; chars left over after the last
        // full group are ignored.
        int count = encoded.length() / 4;
        constants = new int[count];
        
        for (int i = 0; i < count; i++) {
            // For example, chars with codes 0, 0, 1, 2 give 0x00000102 = 258.
            constants[i] = (encoded.charAt(i * 4) << 24) | 
                           (encoded.charAt(i * 4 + 1) << 16) | 
                           (encoded.charAt(i * 4 + 2) << 8) | 
                           encoded.charAt(i * 4 + 3);
        }
    }

    // Поля
    public MenuItem centerUnit;
    /**
     * Together with centerUnit and rightUnit, these are the items handleInput fires and render
     * labels when no overlay is shown.
     */
    public MenuItem leftUnit;
    public MenuItem rightUnit;
    /**
     * Copied from table entry 0x04 when the class loads.
     */
    public static int defaultFlag;
    private static String titleLabel;
    private static String nameLabel;
    private static String coordLabel;
    private static String encodedConstants;
    /**
     * Every method indexes this table by fixed hex positions, so it must hold at least 0x0f
     * entries.
     */
    private static int[] constants;

    public static int animTick;
    /**
     * Only forwards to update, which is empty here.
     */
    public void tick() {
        update();
    }
}
