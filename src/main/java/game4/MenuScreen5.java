/*
 * Drives the bottom row of soft-key buttons shared by the game's screens: activate() makes an
 * instance the active screen, animate() runs handleInput() each frame to turn key flags or touches
 * into widget fires, and render() draws the row plus, on a Board, three status lines. isPressed()
 * finds touch hits in rectangles built from the static offsetX and offsetY, which resetOffset()
 * can change, and records the zone hit in the shared static hoverState. The static block must
 * finish before the static fields declared below it are set, because they read the constant table
 * it fills.
 */
package game4;

import java.util.Random;

public class MenuScreen5 {

    private static String firstInfoLabel;
    private static String secondInfoLabel;
    private static String thirdInfoLabel;
    private static String constantsSource;
    private static int[] constants;

    static {
        // initStrings() has to run first, because initConstants() unpacks constantsSource, which
        // initStrings() sets.
        initStrings();
        initConstants();
        new Random();
    }

    /* Decodes an obfuscated string; returns an empty string when the trailing checksum does not match. */
    private static String decodeString(byte[] data) {
        // The last two bytes hold the stored check value, so input shorter than two bytes gives a
        // negative payload length and the array allocation below throws.
        int payloadLen = data.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < payloadLen; i++) {
            // Each payload byte is the input byte XORed with a position term (i * 13) and a key
            // byte, then reduced by a second key byte; both key indexes are masked with 0xF, so
            // they stay in 0..15.
            payload[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF)
                    ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int computed = 0;
        for (int i = 0; i < payloadLen; i++) {
            // Rolling hash kept to 16 bits: payload bytes 1, 2 give 0*31+1 = 1, then 1*31+2 = 33.
            computed = (computed * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }
        // Stored value is big-endian: the high byte comes first, then the low byte.
        int stored = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (computed != stored) return "";
        try {
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * These initializers run after the static block because they come later in the source, so
     * constants is already filled.
     */
    public static int lastTick = constants[4];
    /**
     * Font line height plus a table offset.
     */
    public static int textWidth = BitmapFont.bigFont.getLineHeight() + constants[12];
    /**
     * Width of one touch zone, scaled with the display scale so the hit areas grow with the
     * drawing.
     */
    public static int offsetX = constants[13] * ScaledGraphics.scale;
    /**
     * Height term of each touch zone; resetOffset() replaces it later.
     */
    public static int offsetY = constants[14];
    /**
     * Holds the constant of the touch zone that isPressed() last matched.
     */
    public static int hoverState = constants[5];

    /**
     * Any of the three may be null; handleInput() and isPressed() check for that before using
     * them.
     */
    public Widget prevButton;
    public Widget cancelButton;
    public Widget nextButton;

    public static void resetOffset() {
        if (GameScreen.hasPointerEvents) {
            // The choice depends on whether pointer events are available, and it changes the
            // height of every zone that isPressed() tests.
            offsetY = constants[1];
        } else {
            offsetY = constants[2];
        }
    }

    public void handleKey(int keyCode) {
    }

    public void activate() {
        // Idle tracking restarts whenever a screen becomes active.
        GameState.clearIdle();
        GameState.resetIdleTicks();
        // The old screen is hidden before the reference is replaced, so hide() still reaches it.
        if (GameScreen.activeScreen != null)
            GameScreen.activeScreen.hide();
        GameScreen.activeScreen = this;
        GameCanvas.instance.setFullScreenMode(constants[0] != 0);
    }

    // Fires the soft-key buttons whose key is down or whose area was tapped, clearing the key state.
    public void handleInput() {
        // Cancel, prev and next are checked in that order and independently, so one call can fire
        // more than one button. Each branch first clears its key flag and pointerHeld, so the same
        // press does not fire again on the next frame.
        if (GameScreen.bullets[constants[3]] || isPressed(GameScreen.activeScreen.cancelButton)) {
            GameScreen.bullets[constants[3]] = constants[4] != 0;
            hoverState = constants[5];
            GameScreen.pointerHeld = constants[4] != 0;
            if (this.cancelButton != null) {
                this.cancelButton.fire();
            }
        }
        if (GameScreen.bullets[constants[6]] || isPressed(GameScreen.activeScreen.prevButton)) {
            GameScreen.bullets[constants[6]] = constants[4] != 0;
            hoverState = constants[5];
            GameScreen.pointerHeld = constants[4] != 0;
            // While the chat input is visible, the prev and next keys act on the chat's send timer
            // and send button instead of this screen's widgets.
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().sendTimer != null) {
                    ChatInput.getInstance().sendTimer.fire();
                }
            } else if (this.prevButton != null) {
                this.prevButton.fire();
            }
        }
        if (GameScreen.bullets[constants[7]] || isPressed(GameScreen.activeScreen.nextButton)) {
            GameScreen.bullets[constants[7]] = constants[4] != 0;
            hoverState = constants[5];
            GameScreen.pointerHeld = constants[4] != 0;
            if (ChatInput.getInstance().visible) {
                if (ChatInput.getInstance().sendButton != null) {
                    ChatInput.getInstance().sendButton.fire();
                }
            } else if (this.nextButton != null) {
                this.nextButton.fire();
            }
        }
    }

    /* Unpacks the constant table, four chars per int. */
    private static void initConstants() {
        String s = constantsSource;
        // Characters left over after the last full group of four are ignored: a 10-char source
        // yields 2 ints.
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // The chars take the high to low positions: chars 0, 0, 1, 2 give 0x0102 = 258.
            constants[i] = (s.charAt(i * 4) << 24)
                         | (s.charAt(i * 4 + 1) << 16)
                         | (s.charAt(i * 4 + 2) << 8)
                         |  s.charAt(i * 4 + 3);
        }
    }

    // Returns whether the given soft-key button was tapped on the touch screen.
    public static boolean isPressed(Widget button) {
        if (button == null) {
            // A null button is never reported as pressed.
            return constants[4] != 0;
        }
        // A widget with a non-zero touch area does its own hit test, and the shared zones below
        // are skipped.
        if (button.touchWidth != 0 && button.touchHeight != 0) {
            return button.isTouched();
        }

        // Each zone is offsetX wide and spans the same strip near the bottom edge. Only their x
        // positions differ: the right zone starts at screenWidth - offsetX, so with width 240 and
        // offsetX 40 it starts at 200. Landing in a zone sets hoverState, but the press counts
        // only when touchMoved and pointerHeld are both set.
        if (GameScreen.currentScreen != null) {
            if (GameScreen.currentScreen.firstButton != null && GameScreen.isTouchInside(
                    (GameScreen.screenWidth - offsetX) >> constants[0],
                    GameScreen.screenHeight - offsetY - constants[3],
                    offsetX, offsetY + constants[8])) {
                hoverState = constants[0];
                if (button == GameScreen.currentScreen.firstButton &&
                        GameScreen.touchMoved &&
                        GameScreen.pointerHeld) {
                    return constants[0] != 0;
                }
            }
            if (GameScreen.currentScreen.secondButton != null && GameScreen.isTouchInside(
                    constants[4],
                    GameScreen.screenHeight - offsetY - constants[3],
                    offsetX, offsetY + constants[8])) {
                hoverState = constants[4];
                if (button == GameScreen.currentScreen.secondButton &&
                        GameScreen.touchMoved &&
                        GameScreen.pointerHeld) {
                    return constants[0] != 0;
                }
            }
            if (GameScreen.currentScreen.thirdButton != null && GameScreen.isTouchInside(
                    (GameScreen.screenWidth - offsetX),
                    GameScreen.screenHeight - offsetY - constants[3],
                    offsetX, offsetY + constants[8])) {
                hoverState = constants[9];
                // The chat send button also counts for the third zone, so a tap there can send
                // chat.
                if ((button == GameScreen.currentScreen.thirdButton ||
                        button == ChatInput.getInstance().sendButton) &&
                        GameScreen.touchMoved &&
                        GameScreen.pointerHeld) {
                    return constants[0] != 0;
                }
            }
        } else {
            if (button == GameScreen.activeScreen.prevButton && GameScreen.isTouchInside(
                    constants[4],
                    GameScreen.screenHeight - offsetY - constants[3],
                    offsetX, offsetY + constants[8])) {
                hoverState = constants[4];
                if (GameScreen.touchMoved && GameScreen.pointerHeld) {
                    return constants[0] != 0;
                }
            }
            if (button == GameScreen.activeScreen.nextButton && GameScreen.isTouchInside(
                    (GameScreen.screenWidth - offsetX),
                    GameScreen.screenHeight - offsetY - constants[3],
                    offsetX, offsetY + constants[8])) {
                hoverState = constants[9];
                if (GameScreen.touchMoved && GameScreen.pointerHeld) {
                    return constants[0] != 0;
                }
            }
            // While a speech bubble is shown, a tap in the cancel zone counts for whatever button
            // is passed in.
            if ((button == GameScreen.activeScreen.cancelButton || SpeechBubble.current != null) && GameScreen.isTouchInside(
                    (GameScreen.screenWidth - offsetX) >> constants[0],
                    GameScreen.screenHeight - offsetY - constants[3],
                    offsetX, offsetY + constants[8])) {
                hoverState = constants[0];
                if (GameScreen.touchMoved && GameScreen.pointerHeld) {
                    return constants[0] != 0;
                }
            }
        }
        return constants[4] != 0;
    }

    public void hide() {
    }

    ////
    // Render the soft-key button row at the bottom of the screen and, on the
    // board screen, three lines of status text.
    ////
    public void render(ScaledGraphics g) {
        // Undoes any current translation so the row is drawn in screen coordinates.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(constants[4], constants[4], GameScreen.screenWidth, GameScreen.screenHeight + constants[0]);
        FrameRenderer.drawSeparator(g);
        // A speech bubble takes precedence over the chat input, and the screen's own buttons are
        // drawn only when neither is shown, no current screen is set and lowMemory is false.
        if (SpeechBubble.current != null) {
            FrameRenderer.drawItemSlots(g, null, SpeechBubble.current.timer, null);
        } else if (ChatInput.getInstance().visible) {
            FrameRenderer.drawItemSlots(g, ChatInput.getInstance().sendTimer, ChatInput.getInstance().pollTimer, ChatInput.getInstance().sendButton);
        } else {
            if (GameScreen.currentScreen == null) {
                if (!GameScreen.lowMemory) {
                    FrameRenderer.drawItemSlots(g, this.prevButton, this.cancelButton, this.nextButton);
                }
            }
        }
        if (GameScreen.activeScreen instanceof Board) {
            // The three status lines share one x position and are spaced by separate y offsets
            // from the table.
            BitmapFont.lifeFont.drawText(g, new StringBuilder(firstInfoLabel).append(TileMap.cellType).toString(), TileMap.playerX + constants[3], TileMap.stageCount + constants[3], constants[4], BitmapFont.levelFont);
            BitmapFont.lifeFont.drawText(g, new StringBuilder(secondInfoLabel).append(TileMap.musicTrack).toString(), TileMap.playerX + constants[3], TileMap.stageCount + constants[10], constants[4], BitmapFont.levelFont);
            BitmapFont.lifeFont.drawText(g, new StringBuilder(thirdInfoLabel).append(Unit.getLocalPlayer().posX).append("/").append(Unit.getLocalPlayer().posY).toString(), TileMap.playerX + constants[3], TileMap.stageCount + constants[11], constants[4], BitmapFont.levelFont);
        }
    }

    /* Decodes the label strings and the packed constant table. */
    private static void initStrings() {
        firstInfoLabel = decodeString(new byte[]{});
        secondInfoLabel = decodeString(new byte[]{});
        thirdInfoLabel = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }
    public static int inputDelay;
    public static int pressedIndex;
    public static int userC;

    /** Runs every frame after show(): the screen takes its input (the soft keys). */
    public void animate() {
        handleInput();
    }

    /** A key went down while this screen is shown. */
    public void keyPress(int keyCode) {
        // handleKey() does nothing in this class, so key presses have an effect only if a subclass
        // overrides it.
        handleKey(keyCode);
    }

    /** The screen's step of each frame (not while paused); screens with a step override it. */
    public void show() {
    }
}
