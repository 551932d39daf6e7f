/*
 * Runs a menu scene with three soft-key buttons (top, left, right). Key presses, or touches in
 * three zones along the bottom of the screen, dispatch those buttons. It also paints the frame,
 * the side icons and, on a World scene, three status text lines. Every number comes from the
 * static constants table. The static block must therefore decode the strings, then parse the
 * table, and only then derive baseX, itemWidth, offsetY and selectedIndex. Touch zones,
 * handleInput and paint share offsetY, itemWidth and selectedIndex, and activate installs the
 * instance as MainCanvas.activeScene.
 */
package game19;

import java.util.Random;

public class MenuScreen3 {
    public static int baseX;
    public static int lineHeight;
    private static int opaqueFlag;
    public static int defaultFlag;
    public static int itemWidth;
    public static int offsetY;
    public MenuButton leftItem;
    public MenuButton rightItem;
    /**
     * Written by isTargetable with the zone a touch lands in, and reset by each action that
     * handleInput fires.
     */
    public static int selectedIndex;
    public MenuButton topItem;
    private static String decodedLabelA;
    private static String decodedConstants;
    private static String decodedLabelB;
    private static String decodedLabelC;
    /**
     * Filled by initConstants; the static block reads up to index 14, so it needs at least 15
     * entries.
     */
    private static int[] constants;

    static {
        // Order matters: initConstants parses decodedConstants, and the lines below index into
        // constants.
        initDecodedStrings();
        initConstants();
        new Random();
        defaultFlag = constants[4];
        // Reads BitmapFont.fontBold during class initialisation, so that font must already be set.
        baseX = BitmapFont.fontBold.getGlyphHeight() + constants[12];
        // Scales with ScaledGraphics.scale; a scale of 2 doubles the table's width entry.
        itemWidth = constants[13] * ScaledGraphics.scale;
        offsetY = constants[14];
        selectedIndex = constants[5];
    }

    /**
     * Reverses a per-byte position and key mix on all but the last two bytes. It then checks a
     * 16-bit rolling hash of the result against those two bytes and returns "" on mismatch, so
     * callers never get null.
     */
    private static String decodeString(byte[] bytes) {
        if (opaqueFlag != opaqueFlag) {
        }
        int len = bytes.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((bytes[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[((i * 7) + 3) & 0x0f] & 0xff))
                    - (key[i & 0x0f] & 0xff)) & 0xff);
        }

        // checksum of the decoded bytes
        int xor = 0;
        for (int i = 0; i < len; i++) {
            // For decoded bytes 1 then 2, the hash goes 0 to 1, then 1*31+2 = 33.
            xor = ((xor * 31) + (buf[i] & 0xff)) & 0xffff;
        }

        // the last two input bytes hold the expected checksum
        int verify = ((bytes[len] & 0xff) << 8) | (bytes[len + 1] & 0xff);
        if (xor == verify) {
            try {
                return new String(buf, 0, len, "UTF-8");
            } catch (Exception e) {
                // An encoding failure also yields "", like a checksum mismatch.
                return "";
            }
        } else {
            return "";
        }
    }

    public void onSizeChanged(int i) {
        if (opaqueFlag != opaqueFlag) {
        }
    }

    public void onHide() {
        if (opaqueFlag != opaqueFlag) {
        }
    }

    /**
     * Picks the bottom band height by whether the canvas reports pointer events; isTargetable
     * reads offsetY, so later hit tests use the new height.
     */
    public static void updateLayout() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (MainCanvas.hasPointerEvents) {
            offsetY = constants[1];
        } else {
            offsetY = constants[2];
        }
    }

    public void onShow() {
        if (opaqueFlag != opaqueFlag) {
        }
    }

    /**
     * Clears key states and restarts the canvas, lets the previous scene run onHide, then installs
     * this scene and sets full-screen mode from the table.
     */
    public void activate() {
        if (opaqueFlag != opaqueFlag) {
        }
        MainCanvas.clearKeyStates();
        MainCanvas.resetAndRestart();
        // No previous scene exists on the first activation.
        if (MainCanvas.activeScene != null) {
            MainCanvas.activeScene.onHide();
        }
        MainCanvas.activeScene = this;
        GameCanvas.instance.setFullScreenMode(constants[0] != 0);
    }

    /**
     * Checks top, left and right in that fixed order, each on its key flag or a touch on the
     * active scene's matching item. A firing action rewrites its key flag and pointerHeld from a
     * table entry and resets selectedIndex before dispatching.
     */
    public void handleInput() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (MainCanvas.keyPressedFlags[constants[3]] || isTargetable(MainCanvas.activeScene.topItem)) {
            MainCanvas.keyPressedFlags[constants[3]] = constants[4] != 0;
            selectedIndex = constants[5];
            MainCanvas.pointerHeld = constants[4] != 0;
            if (topItem != null) {
                topItem.dispatch();
            }
        }
        if (MainCanvas.keyPressedFlags[constants[6]] || isTargetable(MainCanvas.activeScene.leftItem)) {
            MainCanvas.keyPressedFlags[constants[6]] = constants[4] != 0;
            selectedIndex = constants[5];
            MainCanvas.pointerHeld = constants[4] != 0;
            // While chat is visible, the left action drives chat's inputAnim instead of leftItem.
            if (ChatManager.getInstance().chatVisible) {
                if (ChatManager.getInstance().inputAnim != null) {
                    ChatManager.getInstance().inputAnim.dispatch();
                }
            } else if (leftItem != null) {
                leftItem.dispatch();
            }
        }
        if (MainCanvas.keyPressedFlags[constants[7]] || isTargetable(MainCanvas.activeScene.rightItem)) {
            MainCanvas.keyPressedFlags[constants[7]] = constants[4] != 0;
            selectedIndex = constants[5];
            MainCanvas.pointerHeld = constants[4] != 0;
            // While chat is visible, the right action drives chat's cursorAnim instead of
            // rightItem.
            if (ChatManager.getInstance().chatVisible) {
                if (ChatManager.getInstance().cursorAnim != null) {
                    ChatManager.getInstance().cursorAnim.dispatch();
                }
            } else if (rightItem != null) {
                rightItem.dispatch();
            }
        }
    }

    /**
     * Packs four chars into one int, high first. Chars 0,0,0,5 give 5, and a 58-char string gives
     * 14 ints, with the trailing two chars dropped.
     */
    private static void initConstants() {
        if (opaqueFlag != opaqueFlag) {
        }
        String s = decodedConstants;
        // every four chars pack one int, high part first
        constants = new int[s.length() / 4];

        for (int i = 0; i < constants.length; i++) {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt((i * 4) + 1) << 16)
                    | (s.charAt((i * 4) + 2) << 8)
                    | s.charAt((i * 4) + 3);
        }
    }

    /**
     * A null button returns a table value. A button with nonzero posX and posY uses its own hit
     * test. Otherwise the touch is tested against centre, left and right zones, which map to panel
     * slots when a panel is open, else to the scene's items.
     */
    public static boolean isTargetable(MenuButton menuButton) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (menuButton == null) {
            return constants[4] != 0;
        }
        if (menuButton.posX != 0 && menuButton.posY != 0) {
            return menuButton.isHit();
        }
        if (MainCanvas.activePanel != null) {
            // Each zone spans itemWidth wide, starts offsetY plus a table margin above the bottom,
            // and is offsetY plus another table value high; the centre zone's x is the spare width
            // shifted right by a table amount.
            if (MainCanvas.activePanel.weaponSlot != null && MainCanvas.isTouchIn((MainCanvas.screenWidth - itemWidth) >> constants[0], MainCanvas.screenHeight - offsetY - constants[3], itemWidth, offsetY + constants[8])) {
                // selectedIndex records the touched zone even when the passed button is not that
                // zone's slot.
                selectedIndex = constants[0];
                if (menuButton == MainCanvas.activePanel.weaponSlot && MainCanvas.tapCandidate && MainCanvas.pointerHeld) {
                    return constants[0] != 0;
                }
            }
            if (MainCanvas.activePanel.shieldSlot != null && MainCanvas.isTouchIn(constants[4], MainCanvas.screenHeight - offsetY - constants[3], itemWidth, offsetY + constants[8])) {
                selectedIndex = constants[4];
                if (menuButton == MainCanvas.activePanel.shieldSlot && MainCanvas.tapCandidate && MainCanvas.pointerHeld) {
                    return constants[0] != 0;
                }
            }
            if (MainCanvas.activePanel.itemSlot != null && MainCanvas.isTouchIn(MainCanvas.screenWidth - itemWidth, MainCanvas.screenHeight - offsetY - constants[3], itemWidth, offsetY + constants[8])) {
                selectedIndex = constants[9];
                // The right zone also accepts chat's cursorAnim, matching the redirect in
                // handleInput.
                if ((menuButton == MainCanvas.activePanel.itemSlot || menuButton == ChatManager.getInstance().cursorAnim) && MainCanvas.tapCandidate && MainCanvas.pointerHeld) {
                    return constants[0] != 0;
                }
            }
        } else {
            if (menuButton == MainCanvas.activeScene.leftItem && MainCanvas.isTouchIn(constants[4], MainCanvas.screenHeight - offsetY - constants[3], itemWidth, offsetY + constants[8])) {
                selectedIndex = constants[4];
                if (MainCanvas.tapCandidate && MainCanvas.pointerHeld) {
                    return constants[0] != 0;
                }
            }
            if (menuButton == MainCanvas.activeScene.rightItem && MainCanvas.isTouchIn(MainCanvas.screenWidth - itemWidth, MainCanvas.screenHeight - offsetY - constants[3], itemWidth, offsetY + constants[8])) {
                selectedIndex = constants[9];
                if (MainCanvas.tapCandidate && MainCanvas.pointerHeld) {
                    return constants[0] != 0;
                }
            }
            // While a speech bubble is showing, any button passed in matches the centre zone.
            if ((menuButton == MainCanvas.activeScene.topItem || SpeechBubble.current != null) && MainCanvas.isTouchIn((MainCanvas.screenWidth - itemWidth) >> constants[0], MainCanvas.screenHeight - offsetY - constants[3], itemWidth, offsetY + constants[8])) {
                selectedIndex = constants[0];
                if (MainCanvas.tapCandidate && MainCanvas.pointerHeld) {
                    return constants[0] != 0;
                }
            }
        }
        // Reached when no zone matched, or when a touch matched without both tapCandidate and
        // pointerHeld.
        return constants[4] != 0;

    }

    public void paint(ScaledGraphics scaledGraphics) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Undoes any current translation so the frame and text are placed in screen coordinates.
        scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
        scaledGraphics.setClip(constants[4], constants[4], MainCanvas.screenWidth, MainCanvas.screenHeight + constants[0]);

        BorderRenderer.drawFrameEdges(scaledGraphics);
        // A speech bubble takes priority over chat; plain item icons appear only with no panel
        // open and images enabled.
        if (SpeechBubble.current != null) {
            BorderRenderer.drawSideIcons(scaledGraphics, null, SpeechBubble.current.nextButton, null);
        } else if (ChatManager.getInstance().chatVisible) {
            BorderRenderer.drawSideIcons(scaledGraphics, ChatManager.getInstance().inputAnim, ChatManager.getInstance().sendAnim, ChatManager.getInstance().cursorAnim);
        } else if (MainCanvas.activePanel == null && !MainCanvas.imagesDisabled) {
            BorderRenderer.drawSideIcons(scaledGraphics, leftItem, topItem, rightItem);
        }
        if (MainCanvas.activeScene instanceof World) {
            // Each line joins a decoded label with a value and sits at a table offset from
            // TileMap.goldValue and TileMap.levelIndex.
            BitmapFont.fontCaption.drawOutlinedText(scaledGraphics, decodedLabelC + TileMap.cellCode, TileMap.goldValue + constants[3], TileMap.levelIndex + constants[3], constants[4], BitmapFont.fontLabel);
            BitmapFont.fontCaption.drawOutlinedText(scaledGraphics, decodedLabelA + TileMap.directionCode, TileMap.goldValue + constants[3], TileMap.levelIndex + constants[10], constants[4], BitmapFont.fontLabel);
            BitmapFont.fontCaption.drawOutlinedText(scaledGraphics, decodedLabelB + Actor.getInstance().posX + "/" + Actor.getInstance().posY, TileMap.goldValue + constants[3], TileMap.levelIndex + constants[11], constants[4], BitmapFont.fontLabel);
        }
    }

    /**
     * Must run before initConstants, which parses decodedConstants.
     */
    private static void initDecodedStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        decodedLabelC = decodeString(new byte[]{});
        decodedLabelA = decodeString(new byte[]{});
        decodedLabelB = decodeString(new byte[]{});
        decodedConstants = decodeString(new byte[]{});
    }
}
