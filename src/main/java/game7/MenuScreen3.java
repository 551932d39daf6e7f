/*
 * A screen that owns three soft-key sprites, turns key presses or taps on the bottom edge into
 * their actions, and draws the soft-key bar and, on a GameState screen, a three-line text overlay.
 * The static initializer first fills the string fields and the int table, then derives the shared
 * layout values that isHit reads. show() makes an instance MainGameCanvas.currentScreen,
 * handleInput() asks isHit() about that screen's buttons and fires this instance's, and isHit()
 * records the touched bottom region in the static hitRegion. updateOffset() changes offsetY, which
 * moves every rectangle isHit tests.
 */
package game7;

import java.util.Random;

public class MenuScreen3
{
    private static int opaqueFlag;

    /**
     * The three soft keys; render passes them to drawSoftKeys as left, top, right, and handleInput
     * fires each one when its key or region triggers, unless a chat panel or dialog takes over.
     */
    public Sprite rightButton;
    public Sprite leftButton;
    public Sprite topButton;
    public static int baseX;
    public static int offsetX;
    public static int offsetY;
    /**
     * Written by isHit whenever the pointer lies in a bottom region, even without a completed tap,
     * and reset to constants[5] by handleInput after any button fires.
     */
    public static int hitRegion;
    public static int spacing;
    private static String encodedStringB;
    private static String encodedStringD;
    /**
     * Filled only by initConstants; every other static member indexes it, so it must exist before
     * the layout fields below are set.
     */
    private static int[] constants;
    private static String encodedStringC;
    private static String encodedStringA;

    static {
        initEncodedStrings();
        initConstants();
        new Random();
        baseX = constants[4];
        // Depends on BitmapFont.fontO already having a height when this class is first loaded.
        spacing = BitmapFont.fontO.getHeight() + constants[12];
        // The tap width scales with ScaledGraphics.scale, while offsetY is taken unscaled here and
        // later replaced by updateOffset.
        offsetX = constants[13] * ScaledGraphics.scale;
        offsetY = constants[14];
        hitRegion = constants[5];
    }

    // Decodes a byte array whose last two bytes hold a checksum of the decoded text; returns "" on mismatch.
    private static String decodeString(byte[] data)
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
        // The last two input bytes hold the checksum, so only the bytes before them are decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};

        for (int i = 0; i < length; i++) {
            int value = data[i] & 255;
            int indexMask = i * 13 & 255;
            int keyByte = key[i * 7 + 3 & 15] & 255;
            int offset = key[i & 15] & 255;
            // Each byte is XORed with the low byte of i*13 and a key byte at (i*7+3)&15, then the
            // key byte at i&15 is subtracted mod 256; both key indices stay in 0..15.
            value = (value ^ indexMask ^ keyByte) - offset & 255;
            decoded[i] = (byte) value;
        }

        int checksum = 0;

        for (int j = 0; j < length; j++) {
            // A base-31 rolling hash kept to 16 bits; for decoded bytes 65,66 it is 65*31+66 =
            // 2081 = 0x0821, so the trailing bytes must be 0x08 then 0x21.
            checksum = checksum * 31 + (decoded[j] & 255) & 65535;
        }

        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                // A decoding failure also yields "", so callers cannot tell it apart from a
                // checksum mismatch.
                return "";
            }
        }
    }

    public void onTick(int tick)
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
    }

    /**
     * Called by show() on the screen being replaced; does nothing here.
     */
    public void onLeave()
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
    }

    /**
     * Picks offsetY by whether the device has a pointer; every rectangle in isHit uses offsetY, so
     * they move after this call.
     */
    public static void updateOffset()
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
        if (MainGameCanvas.hasPointer) {
            offsetY = constants[1];
        } else {
            offsetY = constants[2];
        }
    }

    public void onPause()
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
    }

    public void show()
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
        // Clearing held and released keys first means a key still down from the previous screen is
        // not read as a new press by handleInput.
        MainGameCanvas.clearKeyHeld();
        MainGameCanvas.clearKeyReleased();
        if (MainGameCanvas.currentScreen != null) {
            MainGameCanvas.currentScreen.onLeave();
        }
        MainGameCanvas.currentScreen = this;
        // Full-screen mode is on exactly when constants[0] is nonzero.
        GameScreen3.instance.setFullScreenMode(constants[0] != 0);
    }

    public void handleInput()
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
        // isHit is asked about MainGameCanvas.currentScreen's button but this instance's button
        // fires; after show() both are the same object. The three checks are independent, so one
        // call can fire more than one action.
        if (MainGameCanvas.keyHeld[constants[3]] || isHit(MainGameCanvas.currentScreen.topButton)) {
            // The key flag and pointerReleased are both set to constants[4] != 0, and hitRegion is
            // reset before the action runs.
            MainGameCanvas.keyHeld[constants[3]] = constants[4] != 0;
            hitRegion = constants[5];
            MainGameCanvas.pointerReleased = constants[4] != 0;
            if (topButton != null) {
                topButton.fireAction();
            }
        }

        if (MainGameCanvas.keyHeld[constants[6]] || isHit(MainGameCanvas.currentScreen.leftButton)) {
            MainGameCanvas.keyHeld[constants[6]] = constants[4] != 0;
            hitRegion = constants[5];
            MainGameCanvas.pointerReleased = constants[4] != 0;
            // While the chat panel is active the left key goes to its sendTimer and the right key
            // to its cursorTimer, never to the screen's own buttons.
            if (ChatPanel.getInstance().active) {
                if (ChatPanel.getInstance().sendTimer != null) {
                    ChatPanel.getInstance().sendTimer.fireAction();
                }
            } else if (leftButton != null) {
                leftButton.fireAction();
            }
        }

        if (MainGameCanvas.keyHeld[constants[7]] || isHit(MainGameCanvas.currentScreen.rightButton)) {
            MainGameCanvas.keyHeld[constants[7]] = constants[4] != 0;
            hitRegion = constants[5];
            MainGameCanvas.pointerReleased = constants[4] != 0;
            if (ChatPanel.getInstance().active) {
                if (ChatPanel.getInstance().cursorTimer != null) {
                    ChatPanel.getInstance().cursorTimer.fireAction();
                }
            } else if (rightButton != null) {
                rightButton.fireAction();
            }
        }
    }

    // Unpacks every four characters of the decoded string into one int.
    private static void initConstants()
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
        String packed = encodedStringD;
        int count = packed.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            constants[i] = packed.charAt(i * 4) << 24
                    | packed.charAt(i * 4 + 1) << 16
                    | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    /**
     * A sprite with nonzero posX and posY uses its own hitTest; otherwise three bottom rectangles
     * are tested, each offsetX wide and offsetY+constants[8] high with top at
     * screenHeight-offsetY-constants[3]. Left starts at x=constants[4], right at
     * screenWidth-offsetX (240-60 = 180), middle at (screenWidth-offsetX) shifted right by
     * constants[0]. A hit needs the pointer inside, tapCandidate and pointerReleased.
     */
    public static boolean isHit(Sprite sprite)
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
        if (sprite == null) {
            // A null sprite yields the same value as the fall-through result at the end.
            return constants[4] != 0;
        }

        if (sprite.posX != 0 && sprite.posY != 0) {
            return sprite.hitTest();
        }

        // With an activeScreen, its middleItem and rightItem are matched, the right region also
        // accepting the chat panel's cursorTimer; otherwise the current screen's buttons are
        // matched.
        if (MainGameCanvas.activeScreen != null) {
            if (MainGameCanvas.activeScreen.middleItem != null
                    && MainGameCanvas.isPointerInRectBounds(
                    (MainGameCanvas.screenWidth - offsetX) >> constants[0],
                    MainGameCanvas.screenHeight - offsetY - constants[3],
                    offsetX,
                    offsetY + constants[8]
            )) {
                hitRegion = constants[0];
                if (sprite == MainGameCanvas.activeScreen.middleItem
                        && MainGameCanvas.tapCandidate
                        && MainGameCanvas.pointerReleased) {
                    return constants[0] != 0;
                }
            }

            if (MainGameCanvas.activeScreen.middleItem != null
                    && MainGameCanvas.isPointerInRectBounds(
                    constants[4],
                    MainGameCanvas.screenHeight - offsetY - constants[3],
                    offsetX,
                    offsetY + constants[8]
            )) {
                hitRegion = constants[4];
                if (sprite == MainGameCanvas.activeScreen.middleItem
                        && MainGameCanvas.tapCandidate
                        && MainGameCanvas.pointerReleased) {
                    return constants[0] != 0;
                }
            }

            if (MainGameCanvas.activeScreen.rightItem != null
                    && MainGameCanvas.isPointerInRectBounds(
                    MainGameCanvas.screenWidth - offsetX,
                    MainGameCanvas.screenHeight - offsetY - constants[3],
                    offsetX,
                    offsetY + constants[8]
            )) {
                hitRegion = constants[9];
                if ((sprite == MainGameCanvas.activeScreen.rightItem || sprite == ChatPanel.getInstance().cursorTimer)
                        && MainGameCanvas.tapCandidate
                        && MainGameCanvas.pointerReleased) {
                    return constants[0] != 0;
                }
            }
        } else {
            if (sprite == MainGameCanvas.currentScreen.leftButton
                    && MainGameCanvas.isPointerInRectBounds(
                    constants[4],
                    MainGameCanvas.screenHeight - offsetY - constants[3],
                    offsetX,
                    offsetY + constants[8]
            )) {
                hitRegion = constants[4];
                if (MainGameCanvas.tapCandidate && MainGameCanvas.pointerReleased) {
                    return constants[0] != 0;
                }
            }

            if (sprite == MainGameCanvas.currentScreen.rightButton
                    && MainGameCanvas.isPointerInRectBounds(
                    MainGameCanvas.screenWidth - offsetX,
                    MainGameCanvas.screenHeight - offsetY - constants[3],
                    offsetX,
                    offsetY + constants[8]
            )) {
                hitRegion = constants[9];
                if (MainGameCanvas.tapCandidate && MainGameCanvas.pointerReleased) {
                    return constants[0] != 0;
                }
            }

            // When a DialogBubble is shown, a tap in the middle region counts for any sprite
            // passed in.
            if ((sprite == MainGameCanvas.currentScreen.topButton || DialogBubble.current != null)
                    && MainGameCanvas.isPointerInRectBounds(
                    (MainGameCanvas.screenWidth - offsetX) >> constants[0],
                    MainGameCanvas.screenHeight - offsetY - constants[3],
                    offsetX,
                    offsetY + constants[8]
            )) {
                hitRegion = constants[0];
                if (MainGameCanvas.tapCandidate && MainGameCanvas.pointerReleased) {
                    return constants[0] != 0;
                }
            }
        }

        return constants[4] != 0;
    }

    /**
     * Translating by the negative origin puts drawing back at screen coordinates before the clip,
     * which covers the full screen plus constants[0] extra rows.
     */
    public void render(ScaledGraphics graphics)
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        graphics.setClip(constants[4], constants[4], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight + constants[0]);
        FrameRenderer.drawDivider(graphics);
        // Only one soft-key set is drawn: the dialog's, else the chat panel's, else this screen's,
        // and none while an activeScreen exists or the chat box is active.
        if (DialogBubble.current != null) {
            FrameRenderer.drawSoftKeys(graphics, null, DialogBubble.current.timer, null);
        } else if (ChatPanel.getInstance().active) {
            FrameRenderer.drawSoftKeys(graphics, ChatPanel.getInstance().sendTimer, ChatPanel.getInstance().pendingTimer, ChatPanel.getInstance().cursorTimer);
        } else if (MainGameCanvas.activeScreen == null && !MainGameCanvas.chatBox.active) {
            FrameRenderer.drawSoftKeys(graphics, leftButton, topButton, rightButton);
        }

        // Draws three shadowed lines at x = comboCount+constants[3], with y offsets constants[3],
        // [10] and [11] from paletteIndex: the animation phase, the direction, and the local
        // player's posX/posY, each after its decoded prefix.
        if (MainGameCanvas.currentScreen instanceof GameState) {
            int value = MapRenderer.animationPhase;
            BitmapFont.fontJ.drawShadowed(
                    graphics,
                    encodedStringA + value,
                    MapRenderer.comboCount + constants[3],
                    MapRenderer.paletteIndex + constants[3],
                    constants[4],
                    BitmapFont.fontK
            );
            value = MapRenderer.direction;
            BitmapFont.fontJ.drawShadowed(
                    graphics,
                    encodedStringB + value,
                    MapRenderer.comboCount + constants[3],
                    MapRenderer.paletteIndex + constants[10],
                    constants[4],
                    BitmapFont.fontK
            );
            value = Actor.getLocalPlayer().posX;
            int playerY = Actor.getLocalPlayer().posY;
            BitmapFont.fontJ.drawShadowed(
                    graphics,
                    encodedStringC + value + "/" + playerY,
                    MapRenderer.comboCount + constants[3],
                    MapRenderer.paletteIndex + constants[11],
                    constants[4],
                    BitmapFont.fontK
            );
        }
    }

    /**
     * Strings A, B and C become prefixes in render; D is parsed into the int table by
     * initConstants.
     */
    private static void initEncodedStrings()
    {
        if (opaqueFlag != opaqueFlag) { int copy = opaqueFlag; }
        encodedStringA = decodeString(new byte[] {});
        encodedStringB = decodeString(new byte[] {});
        encodedStringC = decodeString(new byte[] {});
        encodedStringD = decodeString(new byte[] {});
    }
}
