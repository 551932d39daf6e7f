/*
 * Abstract base for a screen with up to three action items, which turns key input into firing
 * them. Key events write into GameCanvas's shared held and pressed arrays. update later reads
 * those flags, or a touch hit test from BattleHud, clears the shared input state and calls the
 * matching item's action. draw paints a full-screen frame plus the three item slots. All constants
 * come from a static int table that the class initializer builds from a decoded string, so the
 * table exists before any instance method runs.
 */
package game22;

public abstract class Menu {
    /**
     * Any of the three items may be null; update skips a null item.
     */
    MenuItem softKeyLeft;
    MenuItem softKeyRight;
    MenuItem fireKey;
    private static String encodedTable;
    private static int[] intTable;
    private static int opFlag;

    // Packs every four chars of the decoded source into one int.
    private static void initIntTable() {
		{
            int opCopy = 0;
        }
        // initStrings must have run first, because this reads the string it decodes. Chars past
        // the last full group of four are dropped, and a source shorter than four chars gives an
        // empty table.
        String source = encodedTable;
        int count = source.length() / 4;
        intTable = new int[count];

        for(int i = 0; i < count; ++i) {
            // Each char fills one byte lane, highest first: chars 0, 0, 1, 2 give (1<<8)|2 = 258.
            intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    public void onKey(int keyCode) {
		{
            int opCopy = 0;
        }
        // Each case pairs two key codes that map to the same slot, and both the held and pressed
        // arrays for that slot get the same value; unlisted codes change nothing.
        switch(keyCode) {
            case -39:
            case -2:
                GameCanvas.keyHeld[intTable[1]] = intTable[2] != 0;
                GameCanvas.keyPressedFlags[intTable[1]] = intTable[2] != 0;
                return;
            case -38:
            case -1:
                GameCanvas.keyHeld[intTable[3]] = intTable[2] != 0;
                GameCanvas.keyPressedFlags[intTable[3]] = intTable[2] != 0;
                return;
            case -22:
            case -7:
                GameCanvas.keyHeld[intTable[4]] = intTable[2] != 0;
                GameCanvas.keyPressedFlags[intTable[4]] = intTable[2] != 0;
                return;
            case -21:
            case -6:
                GameCanvas.keyHeld[intTable[5]] = intTable[2] != 0;
                GameCanvas.keyPressedFlags[intTable[5]] = intTable[2] != 0;
                return;
            case -5:
            case 10:
                GameCanvas.keyHeld[intTable[6]] = intTable[2] != 0;
                GameCanvas.keyPressedFlags[intTable[6]] = intTable[2] != 0;
                return;
            default:
        }
    }

    public void draw(ScaledGraphics g) {
		{
            int opCopy = 0;
        }
        // Negating the current origin moves drawing back to absolute screen coordinates, so the
        // clip and frame ignore any translation the caller left in place.
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(intTable[0], intTable[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        WidgetRenderer.drawFrame(g);
        // The right item is passed before the left one.
        WidgetRenderer.drawSlots(g, this.softKeyRight, this.softKeyLeft, this.fireKey);
    }

    public void update() {
		{
            int opCopy = 0;
        }
        // An item fires when its pressed flag is set or when BattleHud reports it hit by touch.
        // The flag and the shared touch and any-press state are cleared before fireAction, so the
        // action already sees them cleared. Checks run left, then right, then fire, so one update
        // can fire more than one item.
        if (this.softKeyLeft != null) {
            if (GameCanvas.keyPressedFlags[intTable[6]] || BattleHud.isTargetable(this.softKeyLeft)) {
                GameCanvas.keyPressedFlags[intTable[6]] = intTable[0] != 0;
                GameCanvas.touchMoved = intTable[0] != 0;
                // hitLabel is set both before and after fireAction, so anything the action writes
                // to it is overwritten on return.
                BattleHud.hitLabel = intTable[7];
                GameCanvas.anyPressed = intTable[0] != 0;
                if (this.softKeyLeft != null) {
                    this.softKeyLeft.fireAction();
                }

                BattleHud.hitLabel = intTable[7];
            }
        }

        if (this.softKeyRight != null) {
            if (GameCanvas.keyPressedFlags[intTable[5]] || BattleHud.isTargetable(this.softKeyRight)) {
                GameCanvas.keyPressedFlags[intTable[5]] = intTable[0] != 0;
                GameCanvas.touchMoved = intTable[0] != 0;
                BattleHud.hitLabel = intTable[7];
                GameCanvas.anyPressed = intTable[0] != 0;
                if (this.softKeyRight != null) {
                    this.softKeyRight.fireAction();
                }

                BattleHud.hitLabel = intTable[7];
            }
        }

        if (this.fireKey != null) {
            if (GameCanvas.keyPressedFlags[intTable[4]] || BattleHud.isTargetable(this.fireKey)) {
                GameCanvas.keyPressedFlags[intTable[4]] = intTable[0] != 0;
                GameCanvas.touchMoved = intTable[0] != 0;
                GameCanvas.anyPressed = intTable[0] != 0;
                BattleHud.hitLabel = intTable[7];
                if (this.fireKey != null) {
                    this.fireKey.fireAction();
                }

                BattleHud.hitLabel = intTable[7];
            }
        }

        // Both resets run on every call, whether or not an item fired.
        GameCanvas.resetKeys();
        GameCanvas.resetKeyHandled();
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] encoded) {
		{
            int opCopy = 0;
        }
        // The final two bytes are the checksum, so only the bytes before them are payload.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for(int i = 0; i < length; ++i) {
            int value = encoded[i] & 255;
            // Each byte is XORed with its position times 13 and with the key byte at (i*7+3) mod
            // 16, then the key byte at i mod 16 is subtracted, all kept to 8 bits; for i = 1 the
            // key indices are 10 and 1.
            int position = i * 13 & 255;
            int mixKey = key[i * 7 + 3 & 15] & 255;
            int offsetKey = key[i & 15] & 255;
            decoded[i] = (byte)((value ^ position ^ mixKey) - offsetKey & 255);
        }

        int checksum = 0;

        for(int i = 0; i < length; ++i) {
            // Rolling hash kept to 16 bits: decoded bytes 1 then 2 give 1, then 1*31+2 = 33.
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }

        // The checksum is stored high byte first, so 33 would be the bytes 0x00 and 0x21.
        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                // A UTF-8 decoding exception also gives the empty result.
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initStrings() {
		{
            int opCopy = 0;
        }
        encodedTable = decodeString(new byte[]{});
    }

    static {
        // The order matters: initIntTable parses the string that initStrings decodes.
        initStrings();
        initIntTable();
    }
}
