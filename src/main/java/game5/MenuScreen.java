/*
 * Base class for screens that carry up to three soft-key MenuItems. onKeyPressed latches raw key
 * codes into slots of GameCanvas.keyPressed and loadedFlags. update then consumes those flags, or
 * a touch hit reported by BattleScreen.canHit, to fire the matching item, and clears all key
 * state. render resets the translation and clip to the full screen, then draws the divider and the
 * soft-key labels. The static initializer decodes keyData before unpacking the table from it.
 */
package game5;

public abstract class MenuScreen {
    MenuItem tertiaryItem;
    MenuItem secondaryItem;
    MenuItem primaryItem;
    private static String keyData;
    private static int[] intTable;
    private static int opaqueFlag;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * Two key codes share each slot, and both arrays get the same value. update checks the slot
     * set by 10/-5 for primaryItem, the slot set by -6/-21 for secondaryItem, and the slot set by
     * -7/-22 for tertiaryItem. The slots set by -2/-39 and -38/-1 are not read in this class, and
     * unlisted codes change nothing.
     */
    public void onKeyPressed(int keyCode) {
        switch (keyCode) {
            case -2:
            case -39: {
                GameCanvas.keyPressed[intTable[1]] = intTable[2] != 0;
                GameCanvas.loadedFlags[intTable[1]] = intTable[2] != 0;
                break;
            }

            case -38:
            case -1: {
                GameCanvas.keyPressed[intTable[3]] = intTable[2] != 0;
                GameCanvas.loadedFlags[intTable[3]] = intTable[2] != 0;
                break;
            }

            case -7:
            case -22: {
                GameCanvas.keyPressed[intTable[4]] = intTable[2] != 0;
                GameCanvas.loadedFlags[intTable[4]] = intTable[2] != 0;
                break;
            }

            case -6:
            case -21: {
                GameCanvas.keyPressed[intTable[5]] = intTable[2] != 0;
                GameCanvas.loadedFlags[intTable[5]] = intTable[2] != 0;
                break;
            }

            case 10:
            case -5: {
                GameCanvas.keyPressed[intTable[6]] = intTable[2] != 0;
                GameCanvas.loadedFlags[intTable[6]] = intTable[2] != 0;
                break;
            }

            default: {
                return;
            }
        }
    }

    private static void initStrings() {
        byte[] decodedKeyData = new byte[] {};
        keyData = decodeString(decodedKeyData);
    }

    /**
     * Translating by the negated origin cancels any translation built up earlier, so the clip and
     * everything drawn after it are placed from the screen origin.
     */
    public void render(ScaledGraphics graphics) {
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        graphics.setClip(intTable[0], intTable[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        FrameRenderer.drawDivider(graphics);
        FrameRenderer.drawSoftKeyLabels(graphics, this.secondaryItem, this.primaryItem, this.tertiaryItem);
    }

    /**
     * Items are checked in the order primary, secondary, tertiary. Each one fires when it is
     * present and either its latched flag is set or canHit reports a hit on it, so several items
     * can fire in one update. The flag is cleared before fire so the press is used once.
     * targetSide is set to table[7] both before and after fire, so a value written by fire does
     * not carry past it. The keys are cleared at the end, which drops any press that was not used.
     */
    public void update() {

        if ((this.primaryItem != null) && ((GameCanvas.loadedFlags[intTable[6]]) || (BattleScreen.canHit(this.primaryItem)))) {
            GameCanvas.loadedFlags[intTable[6]] = intTable[0] != 0;
            GameCanvas.isDragging = intTable[0] != 0;
            BattleScreen.targetSide = intTable[7];
            GameCanvas.isTouchDown = intTable[0] != 0;
            if (this.primaryItem != null) {
                this.primaryItem.fire();
            }

            BattleScreen.targetSide = intTable[7];
        }

        if ((this.secondaryItem != null) && ((GameCanvas.loadedFlags[intTable[5]]) || (BattleScreen.canHit(this.secondaryItem)))) {
            GameCanvas.loadedFlags[intTable[5]] = intTable[0] != 0;
            GameCanvas.isDragging = intTable[0] != 0;
            BattleScreen.targetSide = intTable[7];
            GameCanvas.isTouchDown = intTable[0] != 0;
            if (this.secondaryItem != null) {
                this.secondaryItem.fire();
            }

            BattleScreen.targetSide = intTable[7];
        }

        if ((this.tertiaryItem != null) && ((GameCanvas.loadedFlags[intTable[4]]) || (BattleScreen.canHit(this.tertiaryItem)))) {
            GameCanvas.loadedFlags[intTable[4]] = intTable[0] != 0;
            GameCanvas.isDragging = intTable[0] != 0;
            GameCanvas.isTouchDown = intTable[0] != 0;
            BattleScreen.targetSide = intTable[7];
            if (this.tertiaryItem != null) {
                this.tertiaryItem.fire();
            }

            BattleScreen.targetSide = intTable[7];
        }

        GameCanvas.clearKeys();
        GameCanvas.clearKeyStates();
    }

    /**
     * Uses the same XOR-and-subtract scheme and big-endian 31-multiplier check value as the other
     * decoders; a mismatch or an encoding failure gives an empty string.
     */
    private static String decodeString(byte[] raw) {
        int encodedLength = raw.length - 2;
        byte[] buf = new byte[encodedLength];
        byte[] key = new byte[] {};
        for (int dex = 0; dex < encodedLength; ++dex) {
            buf[dex] = ((byte) ((((byte) (((raw[dex] & 255) ^ ((dex * 13) & 255)) ^ (key[((dex * 7) + 3) & 15] & 255))) & 255) - (key[dex & 15] & 255)));
        }

        int checksum = 0;
        for (int index = 0; index < encodedLength; ++index) {
            checksum = ((checksum * 31) + (buf[index] & 255)) & 65535;
        }

        if (checksum != (((raw[encodedLength] & 255) << 8) | (raw[encodedLength + 1] & 255))) {
            return "";
        }
        try {
            return new String(buf, 0, encodedLength, "UTF-8");
        }
        catch (Exception ex) {
        }

        return "";
    }

    /**
     * Packs four chars into each big-endian int, as in the other table loaders; leftover chars are
     * ignored.
     */
    private static void initIntTable() {
        String packed = keyData;
        int count = packed.length() / 4;
        intTable = new int[count];
        int i = 0;
        while (i < count) {
            intTable[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16) | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
            ++i;
        }
    }

    public MenuItem centerItem;
    public MenuItem leftItem;
    public MenuItem rightItem;
}
