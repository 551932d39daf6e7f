/*
 * Moves the player toward a stored destination. setDestination resets the task and pins page and
 * level to whatever map the player is on at that moment. execute then either stops when the player
 * is unavailable, goes back to that map when Actor.reversed is set and the map has changed, or
 * hands the destination to travelTo. toString joins three decoded strings, choosing the middle one
 * by whether destination equals constants[0].
 */
package game17;

public class MoveTask extends Task {
    private static int[] constants;
    /**
     * Passed unchanged to travelTo on each call to execute.
     */
    public int destination;
    private static String encodedConstants;

    private static int opaqueGuard;

    private static String label, label2, label3;

    static {
        // initStrings fills encodedConstants before initConstants reads it.
        initStrings(); initConstants();
    }

    public void setDestination(int destination) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Captures the current map so execute can come back to it later.
        super.reset();
        this.page = TileMap.cellCode;
        this.level = TileMap.volume;
        this.destination = destination;
    }

    // Unpacks four characters per int value.
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String encoded = encodedConstants;
        // Four chars per int, first char in the top byte, and leftover chars are dropped.
        constants = new int[encoded.length() / 4];
        for (int index = 0; index < constants.length; index++) {
            constants[index] = (encoded.charAt(index * 4) << 24) | (encoded.charAt(index * 4 + 1) << 16) | (encoded.charAt(index * 4 + 2) << 8) | encoded.charAt(index * 4 + 3);
        }
    }

    @Override
    protected void execute() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (isUnavailable(Actor.getInstance())) {
            setDone(constants[0] != 0); return;
        }
        // The map check only applies when Actor.reversed is set; otherwise travelTo runs even on
        // another map.
        if (Actor.reversed
                && (TileMap.cellCode != page || TileMap.volume != level)) {
            goToMap(page, level, constants[1], constants[1]);
            return;
        }
        // Nothing here ends the task; each call just repeats travelTo.
        travelTo(destination);
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        label3 = decodeString(new byte[] {});
        label2 = decodeString(new byte[] {});
        label = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {});
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Undoes an XOR with (index*13)&255 and a key byte, subtracts a second key byte modulo
        // 256, and then compares a 16-bit hash with the last two bytes.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[16]; // placeholder key
        for (int index = 0; index < length; index++) {
            int value = ((encoded[index] & 255)
                    ^ ((index * 13) & 255)
                    ^ (key[((index * 7) + 3) & 15] & 255));
            value = ((value - (key[index & 15] & 255))
                    & 255);
            decoded[index] = (byte) value;
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = ((checksum * 31 + (decoded[index] & 255)) & 65535);
        }
        int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expected) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        // destination equal to constants[0] selects label2, and any other value selects label.
        return (new StringBuilder(label3)).append(destination == constants[0] ? label2 : label)
                .append(")").toString();
    }

}
