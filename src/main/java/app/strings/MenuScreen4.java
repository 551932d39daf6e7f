/*
 * Draws and drives a three-slot soft-key bar near the bottom of the screen, where a held key or a
 * pointer tap fires the top, middle or bottom item. The static block fills the labels and an int
 * table, then derives layout metrics from that table; every later method reads key indices,
 * coordinates and boolean results from it. enter() installs the instance as
 * MainCanvas.currentScene, handleInput() tests each slot through canSelect() and dispatches the
 * matching item, and paint() chooses which three items to draw depending on whether a speech
 * bubble, the chat input or a dialog is up. canSelect() also rewrites hoverIndex as a side effect
 * of its pointer hit tests.
 */
package app.strings;

import java.util.Random;

public class MenuScreen4 {
    /**
     * Prefixes for the values painted only while the current scene is an Assets.
     */
    private static String labelA;
    private static String labelB;
    private static String labelC;
    /**
     * Packed text that initNumericTable() unpacks, four chars per int.
     */
    private static String tableSource;
    /**
     * Source of every index, coordinate and flag this class uses; it must be filled before any
     * other static field is derived.
     */
    private static int[] numericTable;
    public ScreenItem topItem;
    public ScreenItem middleItem;
    public ScreenItem bottomItem;
    /**
     * Font outline height plus table entry 12.
     */
    public static int lineHeight;
    /**
     * Height used for the bar's hit rectangles; updateYOffset() replaces it when the input mode
     * changes.
     */
    public static int yOffset;
    /**
     * Set by canSelect() to the slot under the pointer, and reset from entry 5 whenever a slot
     * fires.
     */
    public static int hoverIndex;
    public static int baseIndex;
    /**
     * Width of each hit rectangle, multiplied by ScaledGraphics.scale so it tracks the drawing
     * scale.
     */
    public static int xOffset;
    private static int sentinel;

    static {
        // Order matters: initNumericTable() reads tableSource, and the lines below read
        // numericTable.
        initStrings();
        initNumericTable();
        new Random();
        baseIndex = numericTable[4];
        lineHeight = BitmapFont.fontOutline.getHeight() + numericTable[12];
        xOffset = numericTable[13] * ScaledGraphics.scale;
        yOffset = numericTable[14];
        hoverIndex = numericTable[5];
    }

    /**
     * Undoes a per-byte transform over all but the last two bytes, then checks a 16-bit rolling
     * sum against those two bytes; a mismatch or a decoding error gives an empty string instead of
     * throwing.
     */
    private static String decodeString(byte[] data) {
        if (sentinel != sentinel) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            int enc = data[i] & 0xFF;
            // Each byte goes through three steps: an XOR with its position times 13, an XOR with
            // one key byte, and a subtraction of another key byte modulo 256.
            enc ^= (i * 13) & 0xFF;
            enc ^= (key[(i * 7 + 3) & 15] & 0xFF);
            enc = (enc - (key[i & 15] & 0xFF)) & 0xFF;
            decoded[i] = (byte) enc;
        }
        int sum = 0;
        for (int i = 0; i < length; i++) {
            // For decoded bytes 0x41, 0x42 the sum is 65, then 65*31+66 = 2081, which is 0x0821.
            sum = ((sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF);
        }
        // The stored sum is big-endian, so for 2081 the last two bytes must be 0x08, 0x21.
        int stored = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (sum != stored) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public void onKey(int keyCode) {
        if (sentinel != sentinel) {
        }
    }

    public void release() {
        if (sentinel != sentinel) {
        }
    }

    /**
     * Entry 1 applies with touch input and entry 2 without, so the hit rectangles change height
     * with the mode.
     */
    public static void updateYOffset() {
        if (sentinel != sentinel) {
        }
        if (MainCanvas.touchEnabled) {
            yOffset = numericTable[1];
        } else {
            yOffset = numericTable[2];
        }
    }

    public void update() {
        if (sentinel != sentinel) {
        }
    }

    public void enter() {
        if (sentinel != sentinel) {
        }
        // Spent key and touch state is cleared so the input that opened this scene does not also
        // act on it.
        MainCanvas.clearKeyStates();
        MainCanvas.clearTouchFlags();
        if (MainCanvas.currentScene != null) {
            // The outgoing scene is released before it is replaced; if this scene is already
            // current, it releases itself first.
            MainCanvas.currentScene.release();
        }
        MainCanvas.currentScene = this;
        GameCanvas.instance.setFullScreenMode(numericTable[0] != 0);
    }

    public void handleInput() {
        if (sentinel != sentinel) {
        }
        // The key check uses the index in entry 3, and the pointer check uses the current scene's
        // item, while the dispatch below uses this instance's item.
        if (MainCanvas.keyHeld[numericTable[3]] || canSelect(MainCanvas.currentScene.topItem)) {
            // Before dispatching, the key flag and pointerHeld are overwritten with entry 4's
            // boolean, which is the value canSelect() returns when nothing is hit.
            MainCanvas.keyHeld[numericTable[3]] = (numericTable[4] != 0);
            hoverIndex = numericTable[5];
            MainCanvas.pointerHeld = (numericTable[4] != 0);
            if (topItem != null) {
                topItem.dispatchEvent();
            }
        }
        if (MainCanvas.keyHeld[numericTable[6]] || canSelect(MainCanvas.currentScene.middleItem)) {
            MainCanvas.keyHeld[numericTable[6]] = (numericTable[4] != 0);
            hoverIndex = numericTable[5];
            MainCanvas.pointerHeld = (numericTable[4] != 0);
            // While the chat input is visible, the middle slot fires its send button and the
            // bottom slot fires its status icon, in place of this screen's items.
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().sendButton != null) {
                    ChatInput.getInstance().sendButton.dispatchEvent();
                }
            } else if (middleItem != null) {
                middleItem.dispatchEvent();
            }
        }
        if (MainCanvas.keyHeld[numericTable[7]] || canSelect(MainCanvas.currentScene.bottomItem)) {
            MainCanvas.keyHeld[numericTable[7]] = (numericTable[4] != 0);
            hoverIndex = numericTable[5];
            MainCanvas.pointerHeld = (numericTable[4] != 0);
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().statusIcon != null) {
                    ChatInput.getInstance().statusIcon.dispatchEvent();
                }
            } else if (bottomItem != null) {
                bottomItem.dispatchEvent();
            }
        }
    }

    private static void initNumericTable() {
        if (sentinel != sentinel) {
        }
        String packed = tableSource;
        int count = packed.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars 0, 0, 1, 2 give 0x00000102 = 258. Chars are 16-bit and are ORed rather than
            // masked, so a char above 0xFF spills into the next field. Any trailing chars beyond a
            // multiple of four are ignored.
            int value = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
            numericTable[i] = value;
        }
    }

    public static boolean canSelect(ScreenItem item) {
        if (sentinel != sentinel) {
        }
        if (item == null) {
            // No item counts as no hit.
            return numericTable[4] != 0;
        } else if (item.width != 0 && item.posY != 0) {
            // An item with nonzero width and posY does its own hit test, and the rectangles below
            // are skipped.
            return item.hitTest();
        } else {
            if (MainCanvas.activeDialog != null) {
                // All three rectangles share one y and one height. They sit at x = (screenWidth -
                // xOffset) >> entry 0, at x = entry 4, and at x = screenWidth - xOffset, which
                // ends at the right edge.
                if (MainCanvas.activeDialog.firstItem != null && MainCanvas.isPointerInRectBoth(MainCanvas.screenWidth - xOffset >> numericTable[0], (MainCanvas.screenHeight - yOffset) - numericTable[3], xOffset, (yOffset + numericTable[8]))) {
                    // hoverIndex changes on any hit, even when the item does not match or the
                    // pointer has not moved while held; later tests can overwrite it.
                    hoverIndex = numericTable[0];
                    if (item == MainCanvas.activeDialog.firstItem && MainCanvas.pointerMoved && MainCanvas.pointerHeld) {
                        return numericTable[0] != 0;
                    }
                }
                if (MainCanvas.activeDialog.secondItem != null && MainCanvas.isPointerInRectBoth(numericTable[4], (MainCanvas.screenHeight - yOffset) - numericTable[3], xOffset, (yOffset + numericTable[8]))) {
                    hoverIndex = numericTable[4];
                    if (item == MainCanvas.activeDialog.secondItem && MainCanvas.pointerMoved && MainCanvas.pointerHeld) {
                        return numericTable[0] != 0;
                    }
                }
                if (MainCanvas.activeDialog.thirdItem != null && MainCanvas.isPointerInRectBoth(MainCanvas.screenWidth - xOffset, (MainCanvas.screenHeight - yOffset) - numericTable[3], xOffset, (yOffset + numericTable[8]))) {
                    hoverIndex = numericTable[9];
                    // The third rectangle also accepts the chat input's status icon.
                    if ((item == MainCanvas.activeDialog.thirdItem || item == ChatInput.getInstance().statusIcon) && MainCanvas.pointerMoved && MainCanvas.pointerHeld) {
                        return numericTable[0] != 0;
                    }
                }
            } else {
                if (item == MainCanvas.currentScene.middleItem && MainCanvas.isPointerInRectBoth(numericTable[4], (MainCanvas.screenHeight - yOffset) - numericTable[3], xOffset, (yOffset + numericTable[8]))) {
                    hoverIndex = numericTable[4];
                    if (MainCanvas.pointerMoved && MainCanvas.pointerHeld) {
                        return numericTable[0] != 0;
                    }
                }
                if (item == MainCanvas.currentScene.bottomItem && MainCanvas.isPointerInRectBoth(MainCanvas.screenWidth - xOffset, (MainCanvas.screenHeight - yOffset) - numericTable[3], xOffset, (yOffset + numericTable[8]))) {
                    hoverIndex = numericTable[9];
                    if (MainCanvas.pointerMoved && MainCanvas.pointerHeld) {
                        return numericTable[0] != 0;
                    }
                }
                // While a speech bubble is shown, any item passed in matches this rectangle.
                if ((item == MainCanvas.currentScene.topItem || SpeechBubble.current != null) && MainCanvas.isPointerInRectBoth(MainCanvas.screenWidth - xOffset >> numericTable[0], (MainCanvas.screenHeight - yOffset) - numericTable[3], xOffset, (yOffset + numericTable[8]))) {
                    hoverIndex = numericTable[0];
                    if (MainCanvas.pointerMoved && MainCanvas.pointerHeld) {
                        return numericTable[0] != 0;
                    }
                }
            }
            return numericTable[4] != 0;
        }
    }

    public void paint(ScaledGraphics g) {
        if (sentinel != sentinel) {
        }
        // The translation is reset to the origin so the bar is drawn in screen coordinates,
        // whatever the scene translated earlier.
        g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
        g.setClip(numericTable[4], numericTable[4], MainCanvas.screenWidth, MainCanvas.screenHeight + numericTable[0]);
        BorderRenderer.drawDividers(g);
        // Only one item set is drawn, by priority: the speech bubble's animation, then the chat
        // input's items, then this screen's own items, but only when there is no dialog and the
        // overlay stack is not lowMemory. The middle item is passed first.
        if (SpeechBubble.current != null) {
            BorderRenderer.drawItemSlots(g, null, SpeechBubble.current.animation, null);
        } else if (ChatInput.getInstance().visible) {
            BorderRenderer.drawItemSlots(g, ChatInput.getInstance().sendButton, ChatInput.getInstance().popup, ChatInput.getInstance().statusIcon);
        } else if (MainCanvas.activeDialog == null && !MainCanvas.overlayStack.lowMemory) {
            BorderRenderer.drawItemSlots(g, middleItem, topItem, bottomItem);
        }

        if (MainCanvas.currentScene instanceof Assets) {
            // All three lines share one x and use y offsets from entries 3, 10 and 11.
            BitmapFont.fontJumbo.drawTextShadow(g, labelA + TileMap.bottomState, TileMap.cursorY + numericTable[3], TileMap.lives + numericTable[3], numericTable[4], BitmapFont.fontKeys);
            BitmapFont.fontJumbo.drawTextShadow(g, labelB + TileMap.modeByte, TileMap.cursorY + numericTable[3], TileMap.lives + numericTable[10], numericTable[4], BitmapFont.fontKeys);
            BitmapFont.fontJumbo.drawTextShadow(g, labelC + Unit.getLocalPlayer().posX + "/" + Unit.getLocalPlayer().posY, TileMap.cursorY + numericTable[3], TileMap.lives + numericTable[11], numericTable[4], BitmapFont.fontKeys);
        }
    }

    /**
     * Must run before initNumericTable(), which unpacks tableSource.
     */
    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        labelA = decodeString(new byte[]{});
        labelB = decodeString(new byte[]{});
        labelC = decodeString(new byte[]{});
        tableSource = decodeString(new byte[]{});
    }

    // ---- members its callers use ----
    /** Before a command goes out: the input that asked for it is spent, so it is not sent twice. */
    public void prepareCommand() {
        MainCanvas.clearKeyStates();
        MainCanvas.clearTouchFlags();
    }

    /** Shows the scene again with the data loaded since. */
    public void refresh() {
        enter();
    }

    /** Lays the soft-key bar out again for the current input mode. */
    public void refreshLayout() {
        updateYOffset();
    }
}
