/*
 * Base for screens with up to three soft buttons. handleCommand turns device key codes into a
 * trigger flag and a stage flag in GameCanvas. update then consumes those stage flags, or a
 * pointer hit, to fire the matching button's dispatchAction. render resets translation and clip
 * before drawing dividers and button icons. update ends by clearing every key flag and trigger, so
 * a press is acted on in at most one update.
 */
package unnamed;

public abstract class Widget {

    /**
     * Any of the three buttons may be null. update skips a missing one.
     */
    Button centerButton;
    Button leftButton;
    Button rightButton;

    private static int[] indexTable;
    private static int opaqueGuard;
    private static String encodedTable;

    static {
        initStrings();
        initIndexTable();
    }

    /**
     * Codes come in pairs that share a slot; for example, -1 and -38 both set slot indexTable[3].
     * Unlisted codes change nothing. Each branch writes indexTable[2] != 0 into both GameCanvas
     * arrays.
     */
    public void handleCommand(final int keyCode) {
        if (opaqueGuard != opaqueGuard) {
        }
        switch (keyCode) {
            case -1:
            case -38:
                GameCanvas.keyTriggered[indexTable[3]] = (indexTable[2] != 0);
                GameCanvas.stageFlags[indexTable[3]] = (indexTable[2] != 0);
                break;
            case -2:
            case -39:
                GameCanvas.keyTriggered[indexTable[1]] = (indexTable[2] != 0);
                GameCanvas.stageFlags[indexTable[1]] = (indexTable[2] != 0);
                break;
            case -6:
            case -21:
                GameCanvas.keyTriggered[indexTable[5]] = (indexTable[2] != 0);
                GameCanvas.stageFlags[indexTable[5]] = (indexTable[2] != 0);
                break;
            case -7:
            case -22:
                GameCanvas.keyTriggered[indexTable[4]] = (indexTable[2] != 0);
                GameCanvas.stageFlags[indexTable[4]] = (indexTable[2] != 0);
                break;
            case 10:
            case -5:
                GameCanvas.keyTriggered[indexTable[6]] = (indexTable[2] != 0);
                GameCanvas.stageFlags[indexTable[6]] = (indexTable[2] != 0);
                break;
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        encodedTable = decodeString(new byte[]{});
    }

    public void render(final ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Undoes any translation left by earlier drawing, so the clip and the chrome use screen
        // coordinates.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(indexTable[0], indexTable[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        UiChrome.drawDividers(g);
        UiChrome.drawItemIcons(g, this.leftButton, this.centerButton, this.rightButton);
    }

    public void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Centre is checked first, then left, then right. Several buttons can fire in one update
        // if several flags are set.
        if (this.centerButton != null && (GameCanvas.stageFlags[indexTable[6]] || GameMenu2.isPointerOver(this.centerButton))) {
            // The press state is cleared before dispatchAction, so anything the action reads
            // already sees the press consumed.
            GameCanvas.stageFlags[indexTable[6]] = (indexTable[0] != 0);
            GameCanvas.pointerMoved = (indexTable[0] != 0);
            // selectedIndex is set to indexTable[7] both before and after dispatch, so any value
            // the action assigns is overwritten.
            GameMenu2.selectedIndex = indexTable[7];
            GameCanvas.pointerHeld = (indexTable[0] != 0);
            if (this.centerButton != null) {
                this.centerButton.dispatchAction();
            }
            GameMenu2.selectedIndex = indexTable[7];
        }
        if (this.leftButton != null && (GameCanvas.stageFlags[indexTable[5]] || GameMenu2.isPointerOver(this.leftButton))) {
            GameCanvas.stageFlags[indexTable[5]] = (indexTable[0] != 0);
            GameCanvas.pointerMoved = (indexTable[0] != 0);
            GameMenu2.selectedIndex = indexTable[7];
            GameCanvas.pointerHeld = (indexTable[0] != 0);
            if (this.leftButton != null) {
                this.leftButton.dispatchAction();
            }
            GameMenu2.selectedIndex = indexTable[7];
        }
        if (this.rightButton != null && (GameCanvas.stageFlags[indexTable[4]] || GameMenu2.isPointerOver(this.rightButton))) {
            GameCanvas.stageFlags[indexTable[4]] = (indexTable[0] != 0);
            GameCanvas.pointerMoved = (indexTable[0] != 0);
            GameCanvas.pointerHeld = (indexTable[0] != 0);
            GameMenu2.selectedIndex = indexTable[7];
            if (this.rightButton != null) {
                this.rightButton.dispatchAction();
            }
            GameMenu2.selectedIndex = indexTable[7];
        }
        // Clears all flags and triggers, including those for keys that no button consumed.
        GameCanvas.clearKeyFlags();
        GameCanvas.clearKeyTriggers();
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            int decryptByte = encoded[i] & 0xFF;
            int chainByte = (i * 13) & 0xFF;
            // Key positions repeat every 16 bytes, because both key indexes are masked with 0x0F.
            int keyOffset = ((i * 7) + 3) & 0x0F;
            int keyByte = key[keyOffset] & 0xFF;
            int subtractKey = key[i & 0x0F] & 0xFF;
            int deobscured = decryptByte ^ chainByte ^ keyByte;
            int decrypted = (deobscured - subtractKey) & 0xFF;
            result[i] = (byte) decrypted;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The two bytes after the payload hold the expected checksum, high byte first.
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Unpacks four chars of the decoded table into each int.
    private static void initIndexTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String encoded = encodedTable;
        int groups = encoded.length() / 4;
        indexTable = new int[groups];
        for (int i = 0; i < groups; i++) {
            indexTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }
    public static int baseOffset;
    public TextEditor firstBox;
    public boolean modal;
    public int mode;
    public static int offsetY;
    public static int pressedIndex;
    public TextEditor secondBox;
    public TextEditor textField;
}
