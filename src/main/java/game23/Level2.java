/*
 * Pairs a LevelInfo entry, taken from World.levelInfos by index, with a level number, and builds
 * display text from both. Both label methods replace "#" in info.name with the number. For a kind
 * equal to numbers[0], that number is first formatted by formatVersion. For certain ranks, label
 * also appends a range "(start-number)", with the start worked out from a rank-specific offset.
 * All comparison values and offsets come from the `numbers` table, which the static block decodes
 * before use.
 */
package game23;

public final class Level2 {

    public LevelInfo info;
    public int number;
    public byte tier;
    private static int opaqueGuard;
    private static String encodedText;
    private static int[] numbers;

    public Level2(int levelIndex, int number) {
        this.number = number;
        // levelIndex must be a valid index into World.levelInfos, because the labels later read
        // rank, kind and name from that entry.
        this.info = World.levelInfos[levelIndex];
    }

    /**
     * This constructor leaves info null, so info must be assigned before label or plainLabel is
     * called.
     */
    public Level2() {
    }

    private static void initEncodedText() {
        byte[] bytes =
                new byte[]{
                };
        encodedText = decodeText(bytes);
    }

    static {
        // encodedText has to exist before initNumbers packs it into the table.
        initEncodedText();
        initNumbers();
    }

    public final String label() {
        String text;
        // A rank of 0 or equal to any of numbers[3] to numbers[9] falls to the final else branch,
        // which uses offset numbers[27].
        if (info.rank != 0
                && info.rank != numbers[3]
                && info.rank != numbers[4]
                && info.rank != numbers[5]
                && info.rank != numbers[6]
                && info.rank != numbers[7]
                && info.rank != numbers[8]
                && info.rank != numbers[9]) {
            // Ranks matching numbers[10] to numbers[13] or numbers[0] use offset numbers[2].
            if (info.rank == numbers[10]
                    || info.rank == numbers[11]
                    || info.rank == numbers[12]
                    || info.rank == numbers[0]
                    || info.rank == numbers[13]) {
                int i3 = number - numbers[2];
                // The range start is number - offset + numbers[3]. If number is 20, the offset 5
                // and numbers[3] 1, the suffix reads " (16-20)".
                int i4 = i3 + numbers[3];
                text =
                        GameUtils.replace(info.name, "#", String.valueOf(number))
                                + " ("
                                + i4
                                + "-"
                                + number
                                + ")";
            } else if (info.rank != numbers[14]
                    && info.rank != numbers[15]
                    && info.rank != numbers[16]
                    && info.rank != numbers[17]
                    && info.rank != numbers[2]
                    && info.rank != numbers[18]
                    && info.rank != numbers[19]
                    && info.rank != numbers[20]
                    && info.rank != numbers[21]
                    && info.rank != numbers[22]
                    && info.rank != numbers[23]
                    && info.rank != numbers[24]
                    && info.rank != numbers[25]) {
                // Ranks outside both lists reach this test, and rank numbers[26] uses offset
                // numbers[15].
                if (info.rank == numbers[26]) {
                    int i3 = number - numbers[15];
                    int i4 = i3 + numbers[3];
                    text =
                            GameUtils.replace(info.name, "#", String.valueOf(number))
                                    + " ("
                                    + i4
                                    + "-"
                                    + number
                                    + ")";
                } else if (info.kind == numbers[0]) {
                    String string = formatVersion(number);
                    text = GameUtils.replace(info.name, "#", string);
                } else {
                    text = GameUtils.replace(info.name, "#", String.valueOf(number));
                }
            } else {
                // Ranks in the numbers[14] to numbers[25] list, which also includes numbers[2],
                // use offset numbers[17].
                int i3 = number - numbers[17];
                int i4 = i3 + numbers[3];
                text =
                        GameUtils.replace(info.name, "#", String.valueOf(number))
                                + " ("
                                + i4
                                + "-"
                                + number
                                + ")";
            }
        } else {
            int i3 = number - numbers[27];
            int i4 = i3 + numbers[3];
            text =
                    GameUtils.replace(info.name, "#", String.valueOf(number))
                            + " ("
                            + i4
                            + "-"
                            + number
                            + ")";
        }
        return text;
    }

    private static void initNumbers() {
        String string = encodedText;
        // Four chars make one big-endian int, so a 10-char text yields 2 entries and the last 2
        // chars are ignored.
        int length = string.length() / 4;
        int[] ints = new int[length];
        for (int i = 0; i < length; i++) {
            int i2 = string.charAt(i * 4);
            int i3 = string.charAt(i * 4 + 1);
            int i4 = string.charAt(i * 4 + 2);
            int i5 = string.charAt(i * 4 + 3);
            ints[i] = i2 << 24 | i3 << 16 | i4 << 8 | i5;
        }
        numbers = ints;
    }

    private static String formatVersion(int value) {
        // The value is split by numbers[1] and numbers[2]. If those were 100 and 10, then 300
        // gives "3", 310 gives "3.1" and 312 gives "3.12".
        if (value % numbers[1] == 0) {
            return String.valueOf(value / numbers[1]);
        } else if (value % numbers[2] == 0) {
            return value / numbers[1] + "." + value % numbers[1] / numbers[2];
        } else {
            // The last remainder is concatenated directly after the middle digit, with no
            // separator between them.
            return value / numbers[1]
                    + "."
                    + value % numbers[1] / numbers[2]
                    + value % numbers[2];
        }
    }

    public final String plainLabel() {
        if (info.kind == numbers[0]) {
            String string = formatVersion(number);
            return GameUtils.replace(info.name, "#", string);
        } else {
            return GameUtils.replace(info.name, "#", String.valueOf(number));
        }
    }

    private static String decodeText(byte[] data) {
        // The check works as in Item2: the payload is unmasked with key s, a 16-bit h*31 hash must
        // match the final two bytes, and "" is returned on a mismatch.
        int payloadLen = data.length - 2;
        byte[] out = new byte[payloadLen];
        byte[] s = new byte[]{};
        for (int k = 0; k < payloadLen; k++) {
            int v = (data[k] & 0xFF) ^ ((k * 13) & 0xFF);
            v ^= (s[(k * 7 + 3) & 15] & 0xFF);
            v = v - (s[(k & 15)] & 0xFF);
            out[k] = (byte) (v & 0xFF);
        }
        int h = 0;
        for (int k = 0; k < payloadLen; k++) {
            h = h * 31 + (out[k] & 0xFF);
            h &= 0xFFFF;
        }
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            return new String(out, 0, payloadLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
    public int value;
}
