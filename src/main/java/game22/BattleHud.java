package game22;

import java.util.Random;

/**
 * In-game overlay panel.
 * Draws and hit-tests the three soft-key slots at the bottom of the screen.
 */
public class BattleHud {

    // ===== encoded string storage =====
    private static String animStateLabel;
    private static String fadeLevelLabel;
    private static String positionLabel;
    /**
     * Packed source text for numTable. initStrings fills it, and initNumbers reads it once. The
     * three labels above prefix the debug lines drawn in render.
     */
    private static String numbersSource;
    private static int guard = 0;

    // ===== numeric constants decoded at class init =====
    private static int[] numTable;
    /**
     * Unpacks numbersSource into ints, four chars per entry. The first char is shifted left 24,
     * the second 16, the third 8, and the fourth is ORed in. Integer division drops any trailing
     * chars that do not fill a group of four. Every other numeric value in this class is an index
     * into the resulting table.
     */
    private static void initNumbers() {
        String src = numbersSource;
        int n = src.length() / 4;
        int[] arr = new int[n];
        for (int i = 0; i < n; i++) {
            arr[i] = (src.charAt(i * 4) << 24) |
                     (src.charAt(i * 4 + 1) << 16) |
                     (src.charAt(i * 4 + 2) << 8) |
                     src.charAt(i * 4 + 3);
        }
        numTable = arr;
    }

    // ===== state =====
    public static int x;
    /** Slot y-offset from the bottom of the screen. */
    public static int y;
    /** Font height plus padding. */
    public static int barHeight;
    /** Slot width. */
    public static int slotWidth;

    /** Which slot the last hit-test landed on. */
    public static int hitLabel;

    /** The three soft-key menu items. */
    public MenuItem leftSlot;
    public MenuItem rightSlot;
    public MenuItem topSlot;

    static {
        // initStrings must run first because initNumbers reads numbersSource, and numTable must
        // exist before the fields below are assigned from it.
        initStrings();
        initNumbers();
        new Random();
        x = numTable[4];
        // Requires BitmapFont.basicFont to be loaded before this class initialises.
        barHeight = BitmapFont.basicFont.getHeight() + numTable[12];
        // Slot width follows the graphics scale factor.
        slotWidth = numTable[13] * ScaledGraphics.scale;
        y = numTable[14];
        hitLabel = numTable[5];
    }

    /**
     * Treats the last two bytes of src as a big-endian 16-bit checksum. Each payload byte is XORed
     * with 13 times its index and a key byte, then has another key byte subtracted. The output is
     * hashed with a 31-multiplier rolling hash masked to 16 bits, and "" is returned on a checksum
     * mismatch or a UTF-8 failure.
     */
    private static String decodeString(byte[] src) {
        int len = src.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int q = 0; q < len; q++) {
            int kb7 = key[(q * 7 + 3) & 0xF];
            int kb0 = key[q & 0xF];
            out[q] = (byte) (((src[q] & 0xFF) ^ (q * 13 & 0xFF) ^ (kb7 & 0xFF)) - (kb0 & 0xFF));
        }
        int hash = 0;
        for (int q2 = 0; q2 < len; q2++) {
            hash = (hash * 31 + (out[q2] & 0xFF)) & 0xFFFF;
        }
        int stored = ((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF);
        if (hash != stored) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * No layout is recomputed on resize; barHeight, slotWidth and y keep their values.
     */
    public void onResize(int newHeight) {
    }

    public void reset() {
    }

    /** Y-offset for the soft-key slots depends on the canvas mode. */
    public static void computeOffsetY() {
        // Every slot rectangle in isTargetable reads y, so hit areas follow whichever value was
        // last computed here.
        if (GameCanvas.fullScreen) {
            y = numTable[1];
        } else {
            y = numTable[2];
        }
    }

    public void onExit() {
    }

    public void activate() {
        // Clearing keys and pointer first keeps input from the previous scene from firing a slot
        // on this one.
        GameCanvas.resetKeys();
        GameCanvas.resetPointer();
        // The outgoing scene is reset before currentScene is replaced, since afterwards it is no
        // longer reachable through GameCanvas.
        if (GameCanvas.currentScene != null) {
            GameCanvas.currentScene.reset();
        }
        GameCanvas.currentScene = this;
        GameCanvas2.instance.setFullScreenMode(numTable[0] != 0);
    }

    /**
     * Checks the three slots independently in the order top, left, right, so one call can fire
     * more than one action. A slot triggers on its key flag or a pointer hit. The flag is then
     * cleared and anyPressed overwritten so the same press is not handled again. Hit tests use the
     * current scene's slots, while actions fire this instance's slots.
     */
    public void handleInput() {

        // Key press or tap on the top slot
        if (GameCanvas.keyPressedFlags[numTable[3]] || isTargetable(GameCanvas.currentScene.topSlot)) {
            GameCanvas.keyPressedFlags[numTable[3]] = numTable[4] != 0;
            hitLabel = numTable[5];
            GameCanvas.anyPressed = numTable[4] != 0;
            if (topSlot != null) {
                topSlot.fireAction();
            }
        }

        // Key press or tap on the left slot
        // In chat-input mode this slot fires the send button
        if (GameCanvas.keyPressedFlags[numTable[6]] || isTargetable(GameCanvas.currentScene.leftSlot)) {
            GameCanvas.keyPressedFlags[numTable[6]] = numTable[4] != 0;
            hitLabel = numTable[5];
            GameCanvas.anyPressed = numTable[4] != 0;
            // While chat input is visible, the left and right keys are redirected to its send and
            // cancel buttons, and this scene's own slots are not fired.
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().sendButton != null) {
                    ChatInput.getInstance().sendButton.fireAction();
                }
            } else if (leftSlot != null) {
                leftSlot.fireAction();
            }
        }

        // Key press or tap on the right slot
        // In chat-input mode this slot fires the cancel button
        if (GameCanvas.keyPressedFlags[numTable[7]] || isTargetable(GameCanvas.currentScene.rightSlot)) {
            GameCanvas.keyPressedFlags[numTable[7]] = numTable[4] != 0;
            hitLabel = numTable[5];
            GameCanvas.anyPressed = numTable[4] != 0;
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().cancelButton != null) {
                    ChatInput.getInstance().cancelButton.fireAction();
                    return;
                }
            } else if (rightSlot != null) {
                rightSlot.fireAction();
            }
        }
    }

    /**
     * Hit-test the pressed `targetItem`.
     * Items with their own rect use their own hit test; otherwise the
     * soft-key slot rectangles are consulted and {@link #hitLabel} is set
     * to the slot the pointer is over.
     * Returns true if the item was hit.
     */
    public static boolean isTargetable(MenuItem targetItem) {

        // A null item gives the same result as the miss at the end of the soft-key branch.
        if (targetItem == null) return numTable[4] != 0;

        // An item with a zero x or y has no rect of its own and is tested against the soft-key
        // slot rectangles instead. All three share the vertical band starting at screenHeight - y
        // - numTable[3], with height y + numTable[8].
        if (targetItem.x == 0 || targetItem.y == 0) {
            if (GameCanvas.activePopup != null) {
                // In a popup, softKeyLeft uses the centre rect, softKeyRight the rect at x
                // numTable[4], and fireKey the right-edge rect. The centre rect's left edge is
                // (screenWidth - slotWidth) shifted right, because >> binds looser than -.
                boolean leftValid  = GameCanvas.activePopup.softKeyLeft != null;
                boolean leftHit    = leftValid && GameCanvas.isPointerInRect(
                        GameCanvas.screenWidth - slotWidth >> numTable[0], GameCanvas.screenHeight - y - numTable[3], slotWidth, y + numTable[8]);
                if (leftHit) {
                    hitLabel = numTable[0];
                    // Landing on a slot alone only updates hitLabel. The item counts as pressed
                    // only when it is that slot's item and both touchMoved and anyPressed are set.
                    // A later matching rect overwrites hitLabel.
                    if (targetItem == GameCanvas.activePopup.softKeyLeft && GameCanvas.touchMoved && GameCanvas.anyPressed) {
                        return numTable[0] != 0;
                    }
                }
                boolean midValid   = GameCanvas.activePopup.softKeyRight != null;
                boolean midHit     = midValid && GameCanvas.isPointerInRect(
                        numTable[4], GameCanvas.screenHeight - y - numTable[3], slotWidth, y + numTable[8]);
                if (midHit) {
                    hitLabel = numTable[4];
                    if (targetItem == GameCanvas.activePopup.softKeyRight && GameCanvas.touchMoved && GameCanvas.anyPressed) {
                        return numTable[0] != 0;
                    }
                }
                boolean rightValid = GameCanvas.activePopup.fireKey != null;
                boolean rightHit   = rightValid && GameCanvas.isPointerInRect(
                        GameCanvas.screenWidth - slotWidth, GameCanvas.screenHeight - y - numTable[3], slotWidth, y + numTable[8]);
                if (rightHit) {
                    hitLabel = numTable[9];
                    // The right popup slot also accepts the chat input's cancel button, matching
                    // the cancel redirect in handleInput.
                    if ((targetItem == GameCanvas.activePopup.fireKey
                            || targetItem == ChatInput.getInstance().cancelButton)
                            && GameCanvas.touchMoved && GameCanvas.anyPressed) {
                        return numTable[0] != 0;
                    }
                }
            } else {
                // Pointer over a particular slot
                if (targetItem == GameCanvas.currentScene.leftSlot) {
                    if (GameCanvas.isPointerInRect(numTable[4], GameCanvas.screenHeight - y - numTable[3], slotWidth, y + numTable[8])) {
                        hitLabel = numTable[4];
                        if (GameCanvas.touchMoved && GameCanvas.anyPressed) {
                            return numTable[0] != 0;
                        }
                    }
                }
                if (targetItem == GameCanvas.currentScene.rightSlot) {
                    if (GameCanvas.isPointerInRect(GameCanvas.screenWidth - slotWidth, GameCanvas.screenHeight - y - numTable[3], slotWidth, y + numTable[8])) {
                        hitLabel = numTable[9];
                        if (GameCanvas.touchMoved && GameCanvas.anyPressed) {
                            return numTable[0] != 0;
                        }
                    }
                }
                // While a speech bubble exists, the centre rect is tested for any item. This
                // matches render, which then draws only the middle slot.
                if (targetItem == GameCanvas.currentScene.topSlot || SpeechBubble.current != null) {
                    if (GameCanvas.isPointerInRect(GameCanvas.screenWidth - slotWidth >> numTable[0], GameCanvas.screenHeight - y - numTable[3], slotWidth, y + numTable[8])) {
                        hitLabel = numTable[0];
                        if (GameCanvas.touchMoved && GameCanvas.anyPressed) {
                            return numTable[0] != 0;
                        }
                    }
                }
            }
            // Reached when no rectangle matched together with a press.
            return numTable[4] != 0;
        }

        // Item with its own rect
        return targetItem.isHit();
    }

    public void render(ScaledGraphics g) {

        // Subtracting the current origin puts drawing back in screen coordinates, so the slots
        // line up with the pointer rects in isTargetable whatever translation came before.
        g.translate(-g.getOriginX(), -g.getOriginY());
        // Clips to the whole screen, with numTable[0] added to the height.
        g.setClip(numTable[4], numTable[4], GameCanvas.screenWidth, GameCanvas.screenHeight + numTable[0]);

        WidgetRenderer.drawFrame(g);

        // Only one slot set is drawn, chosen in priority order: speech bubble, then chat input,
        // then the scene's own slots. If a popup or the item list is active and neither of the
        // first two applies, no slots are drawn here.
        if (SpeechBubble.current != null) {
            // Speech bubble: only the middle slot is shown
            WidgetRenderer.drawSlots(g, null, SpeechBubble.current.owner, null);
        } else if (ChatInput.getInstance().visible) {
            // Chat input: send, pending and cancel buttons across the three slots
            WidgetRenderer.drawSlots(g,
                    ChatInput.getInstance().sendButton,
                    ChatInput.getInstance().pendingButton,
                    ChatInput.getInstance().cancelButton);
        } else if (GameCanvas.activePopup == null && !GameCanvas.itemList.active) {
            // Standard gameplay slots
            WidgetRenderer.drawSlots(g, leftSlot, topSlot, rightSlot);
        }

        // Extra text overlay when the current scene is a SpriteTable
        if (GameCanvas.currentScene instanceof SpriteTable) {
            // Three text lines share an x offset from AssetTable.pauseTicks plus numTable[3].
            // Their y values are frameIndex plus numTable[3], [10] and [11].
            BitmapFont.labelFont.drawString(g,
                    new StringBuilder(animStateLabel).append(AssetTable.animState).toString(),
                    AssetTable.pauseTicks + numTable[3], AssetTable.frameIndex + numTable[3], numTable[4], BitmapFont.tinyFont);
            BitmapFont.labelFont.drawString(g,
                    new StringBuilder(fadeLevelLabel).append(AssetTable.fadeLevel).toString(),
                    AssetTable.pauseTicks + numTable[3], AssetTable.frameIndex + numTable[10], numTable[4], BitmapFont.tinyFont);
            // Shows the local player's position as posX/posY.
            BitmapFont.labelFont.drawString(g,
                    new StringBuilder(positionLabel).append(Player.getLocalPlayer().posX)
                            .append("/").append(Player.getLocalPlayer().posY).toString(),
                    AssetTable.pauseTicks + numTable[3], AssetTable.frameIndex + numTable[11], numTable[4], BitmapFont.tinyFont);
        }
    }

    // ===== string-encoding helpers =====
    private static void initStrings() {
        // Each field comes from one decodeString call. numbersSource must be set here because
        // initNumbers reads it next.
        animStateLabel = decodeString(new byte[]{});
        fadeLevelLabel = decodeString(new byte[]{});
        positionLabel = decodeString(new byte[]{});
        numbersSource = decodeString(new byte[]{});
    }
}
