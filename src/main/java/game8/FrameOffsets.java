/*
 * Gives a Reminder a per-level x/y offset and rotation, taking the offsets from one of three World
 * table pairs chosen by the reminder's kind and falling back to a value from an integer table
 * unpacked when the class loads. The static initializer decodes the table string before packing
 * it, and the constructor's fallback branch depends on both having run.
 */
package game8;

public final class FrameOffsets {
    int rotation;
    int offsetX;
    int offsetY;
    private static int[] constants;
    private static String tableData;

    /**
     * Kinds are tested in a fixed order, standard, badge, then type one, so a reminder matching
     * more than one takes the first; reminder.level must be a valid index into whichever tables
     * are read, including World.rotations for every kind.
     */
    public FrameOffsets(final Reminder reminder) {
        if (reminder.isStandardKind()) {
            this.offsetX = World.stdOffsetX[reminder.level];
            this.offsetY = World.stdOffsetY[reminder.level];
        } else if (reminder.isBadgeType()) {
            this.offsetX = World.badgeOffsetX[reminder.level];
            this.offsetY = World.badgeOffsetY[reminder.level];
        } else if (reminder.isTypeOne()) {
            this.offsetX = World.typeOneOffsetX[reminder.level];
            this.offsetY = World.typeOneOffsetY[reminder.level];
        } else {
            this.offsetX = constants[0];
            // The fallback uses the same constant for both axes.
            this.offsetY = constants[0];
        }
        this.rotation = World.rotations[reminder.level];
    }

    private static void initStrings() {
        tableData = decodeString(new byte[]{-114
        , -70
        , 69
        , 8
        , 0
        , 0});
    }
    // Packs every four chars of the decoded table into one int.
    private static void initConstants() {
        final String tableData = FrameOffsets.tableData;
        // Chars left over past a multiple of four are dropped; a 10-char table gives 2 ints.
        final int length = tableData.length() / 4;
        FrameOffsets.constants = new int[length];
        for (int i = 0; i < length; ++i) {
			constants[i] = ((tableData.charAt(i * 4) << 24) | (tableData.charAt(i * 4 + 1) << 16) | (tableData.charAt(i * 4 + 2) << 8) | tableData.charAt(i * 4 + 3));
        }
    }
    // Decodes an encoded string; yields "" when the trailing checksum does not match.
    private static String decodeString(final byte[] array) {
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] key = new byte[]{};
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte) ((((array[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array2[j] & 0xff)) & 0xffff;
        }
        if (n2 != (((array[n] & 0xff) << 8) | (array[n + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
    static {

        FrameOffsets.initStrings();
        FrameOffsets.initConstants();
    }
}
