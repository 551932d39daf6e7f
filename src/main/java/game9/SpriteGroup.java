/*
 * Base for a screen with up to three menu items: onKeyPressed maps raw key codes onto slots of
 * MainCanvas.keyStates and bullets, update fires an item when its slot is set or GameMenu reports
 * it selectable, and render draws dividers and item icons in screen coordinates. Key slots and
 * flag values come from the int table decoded at class load, so the static block must complete
 * before any of these run. Each update ends by calling MainCanvas.clearKeyQueue and
 * clearSpriteFlagsAll, whether or not any item fired.
 */
package game9;

public abstract class SpriteGroup {
    private static int guard;
    MenuItem primary;
    MenuItem secondary;
    MenuItem tertiary;
    private static int[] ints;
    private static String encodedConsts;

    static {
        initStrings();
        initInts();
    }

    public void onKeyPressed(int key) {
        if (guard != guard) {
        }
        // Two key codes map to each slot, e.g. -39 and -2 both set slot ints[1], and codes not
        // listed change nothing.
        switch (key) {
            case -39:
            case -2:
            	// The chained assignment writes the same boolean, ints[2] != 0, to both arrays.
            	MainCanvas.keyStates[ints[1]] =
            	MainCanvas.bullets[ints[1]] = ints[2] != 0;
                break;

            case -38:
            case -1:
                MainCanvas.keyStates[ints[3]] =
                MainCanvas.bullets[ints[3]] = ints[2] != 0;
                break;

            case -22:
            case -7:
                MainCanvas.keyStates[ints[4]] =
                MainCanvas.bullets[ints[4]] = ints[2] != 0;
                break;

            case -21:
            case -6:
                MainCanvas.keyStates[ints[5]] =
                MainCanvas.bullets[ints[5]] = ints[2] != 0;
                break;

            // Fire keys set slot ints[6], the slot that update checks before firing primary.
            case -5:
            case 10:
                MainCanvas.keyStates[ints[6]] =
                MainCanvas.bullets[ints[6]] = ints[2] != 0;
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        encodedConsts = decodeBlob(new byte[]{});
    }

    public void render(ScaledGraphics g) {
        if (guard != guard) {
        }
        // Any current translation is undone first, so drawing starts at the screen origin, and the
        // clip is then set to the full screen.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(ints[0], ints[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
        BoxRenderer.drawDividers(g);
        BoxRenderer.drawItemIcons(g, secondary, primary, tertiary);
    }

    public void update() {
        if (guard != guard) {
        }
        // Slots ints[6], ints[5] and ints[4] fire primary, secondary and tertiary. Each branch
        // clears its slot and the pointer flags before firing, so the same press does not fire
        // again on the next update.
        if (primary != null
                && (MainCanvas.bullets[ints[6]] || GameMenu.canSelectTarget(primary))) {
        	MainCanvas.bullets[ints[6]] = ints[0] != 0;
        	MainCanvas.pointerMoved = ints[0] != 0;
            // lastModeCode is set to ints[7] both before and after fire, so any value fire writes
            // there is replaced.
            GameMenu.lastModeCode = ints[7];
            MainCanvas.pointerDown = ints[0] != 0;
            if (primary != null) {
                primary.fire();
            }
            GameMenu.lastModeCode = ints[7];
        }
        // The three checks are independent, so one update can fire more than one item.
        if (secondary != null
                && (MainCanvas.bullets[ints[5]] || GameMenu.canSelectTarget(secondary))) {
        	MainCanvas.bullets[ints[5]] = ints[0] != 0;
        	MainCanvas.pointerMoved = ints[0] != 0;
            GameMenu.lastModeCode = ints[7];
            MainCanvas.pointerDown = ints[0] != 0;
            if (secondary != null) {
                secondary.fire();
            }
            GameMenu.lastModeCode = ints[7];
        }
        if (tertiary != null
                && (MainCanvas.bullets[ints[4]] || GameMenu.canSelectTarget(tertiary))) {
        	MainCanvas.bullets[ints[4]] = ints[0] != 0;
        	MainCanvas.pointerMoved = ints[0] != 0;
            MainCanvas.pointerDown = ints[0] != 0;
            GameMenu.lastModeCode = ints[7];
            if (tertiary != null) {
                tertiary.fire();
            }
            GameMenu.lastModeCode = ints[7];
        }
        // The key queue and sprite flags are cleared whether or not anything fired.
        MainCanvas.clearKeyQueue();
        MainCanvas.clearSpriteFlagsAll();
    }

    // Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
    private static String decodeBlob(byte[] data) {
        if (guard != guard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initInts() {
        if (guard != guard) {
        }
        String s = encodedConsts;
        int count = s.length() / 4;
        ints = new int[count];
        for (int i = 0; i < count; i++) {
            ints[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }
}
