/*
 * Pairs a page number with a StageType taken from Game.stageTypes and builds display strings by
 * replacing "#" in the type's label. describe sorts the type's level into one of several groups by
 * comparing it with numTable entries. Each group subtracts its own width to find a start index and
 * appends "(start-page)". getPageLabel only does the replacement. Types whose type field equals
 * numTable[0] show the page through formatLevel as a dotted number. numTable comes from the same
 * decode-and-pack static initializer as in the other classes.
 */
package unnamed;

public final class StageEntry {
    // ── opaque coded data ──
    private static int   opaqueGuard;
    private static int[] numTable;
    private static String encodedData;

    public int page;
    public StageType type;
    public byte sortOrder;
    static {
        initData();
        initNumbers();
    }

    /**
     * This constructor leaves type null, and describe and getPageLabel dereference it, so type
     * must be assigned before either is called.
     */
    public StageEntry() {
    }

    public StageEntry(int i, int page) {
        this.page = page;
        // i indexes Game.stageTypes; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        this.type = Game.stageTypes[i];
    }

    private static void initData() {
        if (opaqueGuard != opaqueGuard) {
        }
        final byte[] CODED_DATA = {
            };
        encodedData = decodeString(CODED_DATA);
    }

    // Packs every four chars of the decoded string into one big-endian int.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String data = encodedData;
        // Characters past the last multiple of four are dropped, so 10 characters give 2 ints.
        int count = data.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b0 = data.charAt(i * 4);
            int b1 = data.charAt(i * 4 + 1);
            int b2 = data.charAt(i * 4 + 2);
            int b3 = data.charAt(i * 4 + 3);
            numTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    public final String describe() {
        if (opaqueGuard != opaqueGuard) {
        }
        String result;
        // The groups are tested in order, so a level matching entries in several groups takes the
        // first. Level 0 is matched literally, not through the table.
        if (type.level == 0 || type.level == numTable[3]
                || type.level == numTable[4]
                || type.level == numTable[5]
                || type.level == numTable[6]
                || type.level == numTable[7]
                || type.level == numTable[8]
                || type.level == numTable[9]) {
            // The range starts at page minus numTable[27] plus numTable[3] and ends at page
            // itself.
            int startIdx = page
                    - numTable[27] + numTable[3];
            result = GameUtils.replaceAll(type.label, "#", String.valueOf(page))
                    + " ("
                    + startIdx + "-" + page + ")";
        } else if (type.level == numTable[10]
                || type.level == numTable[11]
                || type.level == numTable[12]
                || type.level == numTable[0]
                || type.level == numTable[13]) {
            // This group uses numTable[2] as its width.
            int startIdx = page - numTable[2] + numTable[3];
            result = GameUtils.replaceAll(type.label, "#", String.valueOf(page))
                    + " (" + startIdx + "-" + page + ")";
        } else if (type.level == numTable[14]
                || type.level == numTable[15]
                || type.level == numTable[16]
                || type.level == numTable[17]
                || type.level == numTable[2]
                || type.level == numTable[18]
                || type.level == numTable[19]
                || type.level == numTable[20]
                || type.level == numTable[21]
                || type.level == numTable[22]
                || type.level == numTable[23]
                || type.level == numTable[24]
                || type.level == numTable[25]) {
            // This group uses numTable[17] as its width.
            int startIdx = page - numTable[17] + numTable[3];
            result = GameUtils.replaceAll(type.label, "#", String.valueOf(page))
                    + " (" + startIdx + "-" + page + ")";
        } else if (type.level == numTable[26]) {
            // This group uses numTable[26] as its level and numTable[15] as its width.
            int startIdx = page - numTable[15] + numTable[3];
            result = GameUtils.replaceAll(type.label, "#", String.valueOf(page))
                    + " (" + startIdx + "-" + page + ")";
        } else if (type.type == numTable[0]) {
            String levelLabel = formatLevel(page);
            result = GameUtils.replaceAll(type.label, "#", levelLabel);
        } else {
            result = GameUtils.replaceAll(type.label, "#", String.valueOf(page));
        }
        return result;
    }

    public final String getPageLabel() {
        if (opaqueGuard != opaqueGuard) {
        }
        String result;
        // This makes the same choice as the last two branches of describe, without any range
        // suffix.
        if (type.type == numTable[0]) {
            String levelLabel = formatLevel(page);
            result = GameUtils.replaceAll(type.label, "#", levelLabel);
        } else {
            result = GameUtils.replaceAll(type.label, "#", String.valueOf(page));
        }
        return result;
    }

    private static String formatLevel(int levelCode) {
        if (opaqueGuard != opaqueGuard) {
        }
        String result;
        // A code that is an exact multiple of numTable[1] prints only the quotient.
        if (levelCode % numTable[1] == 0) {
            result = String.valueOf(levelCode / numTable[1]);
        } else if (levelCode % numTable[2] == 0) {
            // A multiple of numTable[2] adds one digit after the point: the remainder by
            // numTable[1], divided by numTable[2].
            result = levelCode / numTable[1]
                    + "." + (levelCode % numTable[1]) / numTable[2];
        } else {
            // Otherwise the remainder by numTable[2] is appended right after that digit with no
            // separator.
            result = levelCode / numTable[1]
                    + "." + (levelCode % numTable[1]) / numTable[2]
                    + levelCode % numTable[2];
        }
        return result;
    }

    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The last two bytes of data are the big-endian checksum compared after decoding.
        int payloadLen = data.length - 2;
        byte[] buf = new byte[payloadLen];
        byte[] key = {
            };
        for (int i = 0; i < payloadLen; i++) {
            int decoded = (data[i] & 0xFF)
                    ^ (i * 13 & 0xFF)
                    ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
            buf[i] = (byte) ((decoded - (key[i & 0xF] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }

        int expectedHi = (data[payloadLen] & 0xFF) << 8;
        int expectedLo = (data[payloadLen + 1] & 0xFF);
        // A mismatched checksum returns an empty string, giving a zero-length numTable.
        if (checksum != (expectedHi | expectedLo)) {
            return "";
        }

        try {
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
