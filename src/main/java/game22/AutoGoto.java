/*
 * A task that moves the player by the base goTo using a stored distance, after first travelling
 * back to a saved animState and fadeLevel when the player has finished moving and the current
 * values differ. setDistance resets the task and captures the current AssetTable values as that
 * saved place, so it must be called where the task should operate. Labels and the int table are
 * decoded in the static initializer, strings before table. toString picks one of two labels by
 * comparing distance with a table value.
 */
package game22;

public class AutoGoto extends BaseTask {
    private static int guard;
    private static String labelPrefix;
    private static String labelNear;
    private static String labelFar;
    private static int[] intTable;
    private static String encodedIntTable;
    public int distance;

    static {
        AutoGoto.initStrings();
        AutoGoto.initIntTable();
    }

    /**
     * The current animState and fadeLevel become app and defaultFrame, the place travelTo returns
     * to in tick.
     */
    public void setDistance(int distance) {
        super.reset();
        this.app = AssetTable.animState;
        this.defaultFrame = AssetTable.fadeLevel;
        this.distance = distance;
    }

    private static void initIntTable() {
        int index = 0;
        int count = AutoGoto.encodedIntTable.length() / 4;
        AutoGoto.intTable = new int[count];
        while(index < count) {
            // Each int takes four consecutive chars in big-endian order.
            AutoGoto.intTable[index] = AutoGoto.encodedIntTable.charAt(index * 4) << 24 | AutoGoto.encodedIntTable.charAt(index * 4 + 1) << 16 | AutoGoto.encodedIntTable.charAt(index * 4 + 2) << 8 | AutoGoto.encodedIntTable.charAt(index * 4 + 3);
            ++index;
        }
    }

    @Override  // game22.BaseTask
    protected void tick() {
        if(this.isStopped(Player.getLocalPlayer())) {
            // When the player is stopped, the done flag is taken from the table and nothing else
            // runs.
            if(intTable[0] != 0) {
                this.setDone(true);
            }
            else {
                this.setDone(false);
            }

            return;
        }

        // The travel check applies only while Player.finished is set; otherwise goTo runs even if
        // the place has changed.
        if(Player.finished && (AssetTable.animState != this.app || AssetTable.fadeLevel != this.defaultFrame)) {
            this.travelTo(this.app, this.defaultFrame, intTable[1], intTable[1]);
            return;
        }

        // goTo runs on every remaining tick with the distance stored by setDistance.
        this.goTo(this.distance);
    }

    private static void initStrings() {
        AutoGoto.labelPrefix = AutoGoto.decodeString(new byte[]{});
        AutoGoto.labelNear = AutoGoto.decodeString(new byte[]{});
        AutoGoto.labelFar = AutoGoto.decodeString(new byte[]{});
        AutoGoto.encodedIntTable = AutoGoto.decodeString(new byte[]{});
    }

    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[16]; // placeholder for the 16-byte decoding key
        int index = 0;
        int keyByte = 0;
        while(index < length) {
            keyByte = key[index & 15] & 255;
            // Same byte unmixing as the other tasks: XOR with index*13 and a wrapped key byte,
            // then subtraction of another key byte.
            decoded[index] = (byte)(index * 13 & 255 ^ data[index] & 255 ^ key[index * 7 + 3 & 15] & 255);
            decoded[index] = (byte)(decoded[index] - keyByte & 255);
            ++index;
        }

        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        index = 0;
        while(index < length) {
            checksum = checksum * 31 + (decoded[index] & 255) & 65535;
            ++index;
        }

        // A checksum mismatch returns an empty string, so labels may be blank.
        if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        // With distance equal to intTable[0] the text is labelPrefix, labelNear and ")"; any other
        // distance uses labelFar.
        return new StringBuilder(AutoGoto.labelPrefix).append(this.distance == intTable[0] ? AutoGoto.labelNear : AutoGoto.labelFar).append(")").toString();
    }
}
