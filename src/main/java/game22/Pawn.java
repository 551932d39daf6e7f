/*
 * Animated effect sprite at a fixed position; its kind selects both its sprite sheet and how fast
 * its frame counter moves. Each advance call moves frame either every time or only when an
 * internal tick counter reaches a multiple of a table constant. draw then uses frame to pick the
 * cell within the chosen sheet. Constants come from a static int table built from a decoded string
 * in the class initializer.
 */
package game22;

public final class Pawn {
    private int x;
    private int y;
    /**
     * Nothing in this class wraps or clamps frame, so it keeps growing with each step.
     */
    public int frame;
    /**
     * Compared with 0 and with table entries to choose behaviour; a kind that matches none is
     * neither advanced nor drawn.
     */
    private int kind;
    private int tick;
    private static int opFlag;
    private static int[] intTable;
    private static String encodedTable;

    public Pawn(int x, int y, int kind) {
        // frame and tick start from the same table constant.
        this.frame = intTable[0];
        this.tick = intTable[0];
        this.x = x;
        this.y = y;
        this.kind = kind;
    }

    public final void advance() {
		{
            int opCopy = 0;
        }
        if (this.kind == intTable[1]) {
            this.tick += intTable[1];
            // frame steps only on calls where the running tick is a multiple of intTable[2], so
            // this kind animates no faster than kind 0, which steps on every call.
            if (this.tick % intTable[2] == 0) {
                this.frame += intTable[1];
            }
        } else if (this.kind == 0) {
            this.frame += intTable[1];
        } else if (this.kind == intTable[2] || this.kind == intTable[3] || this.kind == intTable[4] || this.kind == intTable[5]) {
            this.tick += intTable[1];
            if (this.tick % intTable[2] == 0) {
                this.frame += intTable[1];
            }
        }

    }

    // Packs every four chars of the decoded source into one int.
    private static void initIntTable() {
		{
            int opCopy = 0;
        }
        // Reads the string initStrings decoded; leftover chars short of a full group of four are
        // ignored.
        String source = encodedTable;
        int count = source.length() / 4;
        intTable = new int[count];

        for(int i = 0; i < count; ++i) {
            intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    public final void draw(ScaledGraphics g) {
		{
            int opCopy = 0;
        }
        if (this.kind == 0) {
            // frame scales the third argument, so each frame moves to the next cell of the sheet;
            // kind 0 draws at the raw position.
            g.drawImage(SpriteTable.plainEffectSheet, intTable[0], this.frame * intTable[3], intTable[3], intTable[3], intTable[0], this.x, this.y, intTable[0]);
        } else if (this.kind == intTable[1]) {
            g.drawImage(SpriteTable.anchoredEffectSheet, intTable[0], this.frame * intTable[6], intTable[6], intTable[6], intTable[0], this.x, this.y, intTable[7]);
        } else if (this.kind == intTable[2]) {
            // The remaining kinds shift the drawing position by intTable[6] and intTable[4] and
            // pass a different final argument.
            g.drawImage(SpriteTable.tallEffectSheet, intTable[0], this.frame * intTable[8], intTable[9], intTable[8], intTable[0], this.x + intTable[6], this.y + intTable[4], intTable[6]);
        } else if (this.kind == intTable[3]) {
            // These two kinds step cells with a left shift instead of a multiply, so the offset is
            // frame times two to the power intTable[3].
            g.drawImage(SpriteTable.shiftedEffectSheet, intTable[0], this.frame << intTable[3], intTable[10], intTable[10], intTable[0], this.x + intTable[6], this.y + intTable[4], intTable[6]);
        } else if (this.kind == intTable[4]) {
            g.drawImage(SpriteTable.altShiftedEffectSheet, intTable[0], this.frame << intTable[3], intTable[10], intTable[10], intTable[0], this.x + intTable[6], this.y + intTable[4], intTable[6]);
        } else if (this.kind == intTable[5]) {
            g.drawImage(SpriteTable.squareEffectSheet, intTable[0], this.frame * intTable[9], intTable[9], intTable[9], intTable[0], this.x + intTable[6], this.y + intTable[4], intTable[6]);
        }

    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] encoded) {
		{
            int opCopy = 0;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        // The same byte mixing and 16-bit rolling checksum are used as in the other classes; the
        // key indices wrap within 16 entries.
        for(int i = 0; i < length; ++i) {
            int value = encoded[i] & 255;
            int position = i * 13 & 255;
            int mixKey = key[i * 7 + 3 & 15] & 255;
            int offsetKey = key[i & 15] & 255;
            decoded[i] = (byte)((value ^ position ^ mixKey) - offsetKey & 255);
        }

        int checksum = 0;

        for(int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }

        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void initStrings() {
		{
            int opCopy = 0;
        }
        encodedTable = decodeString(new byte[]{});
    }

    static {
        // The decoded string must exist before the table is parsed from it.
        initStrings();
        initIntTable();
    }
}
