/*
 * A travel task holding a cell, a level and a target coordinate. Each update ends the task if the
 * player is gone, calls start to return to the recorded cell and level when Unit.autoRun is on and
 * the player has left them, and otherwise calls navigate. navigate calls setTarget, so every such
 * update resets the task and records the current cell and level again.
 */
package game6;

public class GoToAction extends BaseTask {
    private static int[] intTable;
    private static String otherText;
    public int           targetCoord;
    private static int   opaqueGuard;
    private static String zeroText;
    private static String encodedIntTable;
    private static String prefix;

    static {
        initStrings();
        initIntTable();
    }

    /**
     * resetState comes first, then the current cell and level are taken from TileMap along with
     * the target.
     */
    public void setTarget(int target) {
        super.resetState();
        this.app = TileMap.currentCell;
        this.defaultFrame = TileMap.alphaLevel;
        this.targetCoord = target;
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

    @Override
    protected void update() {
        if (isUnitGone(Unit.instance())) {
            finish(intTable[0] != 0);
            return;
        }
        // With autoRun off, leaving the recorded cell does not trigger travel; update goes
        // straight to navigate.
        if (Unit.autoRun && (TileMap.currentCell != this.app || TileMap.alphaLevel != this.defaultFrame)) {
            start(this.app, this.defaultFrame, intTable[1], intTable[1]);
            return;
        }
        // navigate reaches setTarget, so this re-records TileMap.currentCell and alphaLevel on
        // each call.
        navigate(this.targetCoord);
    }

    private static void initStrings() {
        prefix = decodeString(new byte[] {});
        zeroText = decodeString(new byte[] {});
        otherText = decodeString(new byte[] {});
        encodedIntTable = decodeString(new byte[] {});
    }

    // Decodes a byte-encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        // Sixteen key bytes; both idx*7+3 & 0xf and idx & 0xf stay in 0 to 15. Example: idx 2
        // gives 17 & 0xf = 1 and 2.
        byte[] key = new byte[] { (byte) 137, (byte) 121, (byte) 205, (byte) 5, (byte) 185, (byte) 0, (byte) 65,
                (byte) 210, (byte) 32, (byte) 118, (byte) 33, (byte) 67, (byte) 50, (byte) 66, (byte) 177, (byte) 164 };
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

    @Override
    public String toString() {
        // The text is prefix, then zeroText when targetCoord equals intTable[0] or otherText
        // otherwise, then ")".
        return new StringBuilder(prefix).append(this.targetCoord == intTable[0] ? zeroText : otherText)
                .append(")").toString();
    }

    public int app;
    public int defaultFrame;
    /**
     * navigate passes the target straight to setTarget.
     */
    public void navigate(int target) {
        setTarget(target);
    }
}
