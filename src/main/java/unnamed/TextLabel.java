/*
 * A positioned piece of text with an enabled flag, with its coordinates stored as shorts. Its
 * static setup decodes one short string and unpacks it into the number table, and entry 0 of that
 * table sets each new label's enabled flag.
 */
package unnamed;

public final class TextLabel {
    public String label;
    private static String labelText;
    private static int opaqueGuard;
    /**
     * This runs for each instance after the static block, so tableNumbers is already filled when a
     * label is built.
     */
    public boolean enabled = tableNumbers[0] != 0;
    public short yPos;
    public short xPos;
    private static int[] tableNumbers;

    static {
        initStrings();
        initNumbers();
    }

    public TextLabel(String label, short xPos, short yPos) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.label = label;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Six bytes: four of payload, then the two checksum bytes that decodeString reads.
        byte[] data = new byte[6];
        data[0] = 30;
        data[1] = -25;
        data[2] = 8;
        data[3] = -107;
        labelText = decodeString(data);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int length = data.length - 2;
        byte[] output = new byte[length];
        byte[] key = {};
        for (int idx = 0; idx < length; idx++) {
            output[idx] = (byte) (((data[idx] & 0xff) ^ ((idx * 13) & 0xff) ^ (key[((idx * 7 + 3) & 15)] & 0xff)) - (key[(idx & 15)] & 0xff) & 0xff);
        }
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum = (sum * 31 + (output[i] & 0xff)) & 0xFFFF;
        }
        if (sum != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(output, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the decoded table into one int.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String labels;
        // Only full groups of four characters are packed, so a four-byte payload yields at most
        // one number, and fewer characters yield an empty table.
        int len = (labels = labelText).length() / 4;
        tableNumbers = new int[len];
        for (int i = 0; i < len; i++) {
            tableNumbers[i] = (labels.charAt(i * 4) << 24) | (labels.charAt(i * 4 + 1) << 16) | (labels.charAt(i * 4 + 2) << 8) | labels.charAt(i * 4 + 3);
        }
    }
}
