/*
 * A task that returns the player to a stored place. captureHome copies a cell, level and
 * coordinates from SettingsForm11, and must run before update. update ends the task if the player
 * is gone and calls start when the player is outside the stored cell or level. Inside it, update
 * walks to SettingsForm11.lives and bombCount and calls Settings.flushState once the player stands
 * exactly there. update reads those SettingsForm11 fields directly, not the copies in colorTable
 * and phaseT.
 */
package game6;

public class ReturnHomeAction extends BaseTask {
    private static String encodedIntTable;
    private static int[] intTable;
    private static String label;
    private static int opaqueGuard;

    static {
        initStrings();
        initIntTable();
    }

    @Override
    protected void update() {
        if (isUnitGone(Unit.instance())) {
            finish(intTable[0] != 0);
            return;
        }
        if (TileMap.currentCell == this.app && TileMap.alphaLevel == this.defaultFrame) {
            // The check needs an exact match on both coordinates; being one step off still counts
            // as not arrived.
            if (Unit.instance().posX == SettingsForm11.lives && Unit.instance().posY == SettingsForm11.bombCount) {
                Settings.flushState();
            } else {
                // A move happens only if neither stored coordinate equals intTable[1]. If either
                // does, the current position is stored instead, so the next update finds the
                // player already there and calls flushState.
                if (SettingsForm11.lives != intTable[1] && SettingsForm11.bombCount != intTable[1]) {
                    Unit.moveTo(SettingsForm11.lives, SettingsForm11.bombCount);
                } else {
                    SettingsForm11.lives = Unit.instance().posX;
                    SettingsForm11.bombCount = Unit.instance().posY;
                }
                // The 500 ms pause follows either a move or the storing of the position.
                GameEngine.sleepMillis(500L);
            }
        } else {
            start(this.app, this.defaultFrame, intTable[1], intTable[1]);
        }
    }

    /**
     * resetState comes before the copy, so the copied values are not cleared.
     */
    public void captureHome() {
        super.resetState();
        this.app = SettingsForm11.speedLimit;
        this.defaultFrame = SettingsForm11.gridWidth;
        this.colorTable = SettingsForm11.lives;
        this.phaseT = SettingsForm11.bombCount;
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {
        String encoded = encodedIntTable;
        int count = encoded.length() / 4;
        intTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            intTable[idx] =
                    encoded.charAt(idx * 4) << 24 | encoded.charAt(idx * 4 + 1) << 16 | encoded.charAt(idx * 4 + 2) << 8
                            | encoded.charAt(idx * 4 + 3);
        }
    }

    // Decodes a byte-encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[] {};
        for (int idx = 0; idx < length; idx++) {
            decoded[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    private static void initStrings() {
        label = decodeString(new byte[] {});
        encodedIntTable = decodeString(new byte[] {});
    }

    @Override
    public String toString() {
        return label;
    }

    public int app;
    /**
     * colorTable and phaseT are written by captureHome, and nothing in this class reads them.
     */
    public int colorTable;
    public int defaultFrame;
    public int phaseT;
}
