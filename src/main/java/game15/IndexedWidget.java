/*
 * An ActionBase that carries one index. update compares it with TileMap.animState: on a match it
 * shows a message made of a prefix, the index and "!" through Navigator2.names and clears
 * Navigator2.activeAction; otherwise it calls perform with the index and entries of the numbers
 * table. The message prefix, display text and number table are decoded once at class load and
 * shared by all instances.
 */
package game15;

public class IndexedWidget extends ActionBase {
    private static int  opaqueGuard;
    private static int[] numbers;
    /**
     * The only per-instance state; setIndex changes it and update reads it.
     */
    private int         index;
    private static String displayText;
    private static String messagePrefix;
    private static String numberSource;

    /**
     * Resets the inherited state before storing the new index, so the next update acts on the new
     * index alone.
     */
    public void setIndex(int newIndex) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        super.reset();
        index = newIndex;
    }

    /**
     * Same scheme as the other decoders: undoes the per-byte XOR and subtraction, then checks a
     * 16-bit hash (h*31 + byte, masked to 0xFFFF) against the last two bytes, returning an empty
     * string on mismatch or conversion failure.
     */
    private static String decodeString(byte[] encodedArray) {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }

        final byte[] decoded = new byte[encodedArray.length - 2];
        final byte[] key = {};

        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = (byte)(((encodedArray[i] & 0xFF) ^ (i * 13 & 0xff) ^ (key[0x0F & (i * 7 + 3)] & 0xff))
                    - (key[i & 0x0F] & 0xff));
        }

        int calculatedCheckSum = 0;
        for (int i = 0; i < decoded.length; i++) {
            calculatedCheckSum = ((31 * calculatedCheckSum) + (0xff & decoded[i])) & 0XFfFF;
        }

        final int expectedCheckSum = (((encodedArray[encodedArray.length - 2] & 0xff) << 8)
                | ((encodedArray[encodedArray.length - 1] & 0Xff)));

        if (calculatedCheckSum != expectedCheckSum) {
            return "";
        }

        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Four chars make one int, first char highest; a shorter trailing group is dropped.
     */
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }

        final String digits = numberSource;
        numbers = new int[digits.length() / 4];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = (digits.charAt(i * 4) << 24) | (digits.charAt(i * 4 + 1) << 16) | (digits.charAt(i * 4 + 2) << 8) | digits.charAt(i * 4 + 3);
        }
    }

    static {
        initStrings();
        initNumbers();
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }
        return displayText;
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }

        // A match means the index is already the current state, so a message is shown instead of
        // acting again.
        if (TileMap.animState == index) {
            Navigator2.names(messagePrefix + index + "!");
            Navigator2.activeAction = null;
        } else {
            perform(index, numbers[0], (numbers[1]), (numbers[1]));
        }
    }

    /**
     * Fills the three statics that initNumbers, toString and update read.
     */
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
            opaqueGuard++;
        }

        messagePrefix = decodeString(new byte[]{});
        displayText = decodeString(new byte[]{});
        numberSource = decodeString(new byte[]{});
    }
}
