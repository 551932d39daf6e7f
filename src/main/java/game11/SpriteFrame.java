/*
 * Animated sprite at a fixed position, whose type picks one of six Level2 sprite sheets, a cell
 * size and a drawing offset. advance moves the frame forward, either on every call or once per
 * fixed number of calls depending on type. draw renders the cell for the current frame. Both read
 * their sizes and type codes from numberTable, filled at class load from a decoded string.
 */
package game11;

public final class SpriteFrame
{
    private static int[] numberTable;
    private int x;
    private static int guard;
    private int y;
    /**
     * Public and only ever increased by advance; nothing in this class wraps or resets it.
     */
    public int frame;
    private int tick;
    private static String encodedNumbers;
    private int type;

    static {
        initEncodedStrings();
        initNumberTable();
    }

    public SpriteFrame(final int x, final int y, final int type) {
        // frame and tick both start from numberTable[0], which sets the phase of the every-N-calls
        // stepping.
        this.frame = SpriteFrame.numberTable[0];
        this.tick = SpriteFrame.numberTable[0];
        this.x = x;
        this.y = y;
        this.type = type;
    }

    // Packs every four characters of the decoded string into one int.
    private static void initNumberTable() {
        if (SpriteFrame.guard != SpriteFrame.guard) {
        }
        final String source = SpriteFrame.encodedNumbers;
        final int count = source.length() / 4;
        SpriteFrame.numberTable = new int[count];
        for (int index = 0; index < count; index++) {
            SpriteFrame.numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
        }
    }

    public final void draw(final ScaledGraphics graphics) {
        if (SpriteFrame.guard != SpriteFrame.guard) {
        }
        // Type 0 is compared with a literal, the others with table entries; a type matching none
        // draws nothing.
        if (this.type == 0) {
            // The offset argument is the frame times the cell size, so each frame selects the next
            // cell: frame 3 with a cell size of 24 gives 72.
            graphics.drawRegion(Level2.spriteE, SpriteFrame.numberTable[0], this.frame * SpriteFrame.numberTable[3], SpriteFrame.numberTable[3], SpriteFrame.numberTable[3], SpriteFrame.numberTable[0], this.x, this.y, SpriteFrame.numberTable[0]);
        }
        else if (this.type == SpriteFrame.numberTable[1]) {
            graphics.drawRegion(Level2.spriteF, SpriteFrame.numberTable[0], this.frame * SpriteFrame.numberTable[6], SpriteFrame.numberTable[6], SpriteFrame.numberTable[6], SpriteFrame.numberTable[0], this.x, this.y, SpriteFrame.numberTable[7]);
        }
        else if (this.type == SpriteFrame.numberTable[2]) {
            // This type uses two different cell sizes, numberTable[8] and [9], and shifts the
            // drawing point by numberTable[6] and [4].
            graphics.drawRegion(Level2.spriteL, SpriteFrame.numberTable[0], this.frame * SpriteFrame.numberTable[8], SpriteFrame.numberTable[9], SpriteFrame.numberTable[8], SpriteFrame.numberTable[0], this.x + SpriteFrame.numberTable[6], this.y + SpriteFrame.numberTable[4], SpriteFrame.numberTable[6]);
        }
        else if (this.type == SpriteFrame.numberTable[3]) {
            // Shifting by numberTable[3] equals multiplying by 2 to that power; frame 3 shifted by
            // 4 gives 48.
            graphics.drawRegion(Level2.spriteI, SpriteFrame.numberTable[0], this.frame << SpriteFrame.numberTable[3], SpriteFrame.numberTable[10], SpriteFrame.numberTable[10], SpriteFrame.numberTable[0], this.x + SpriteFrame.numberTable[6], this.y + SpriteFrame.numberTable[4], SpriteFrame.numberTable[6]);
        }
        else if (this.type == SpriteFrame.numberTable[4]) {
            graphics.drawRegion(Level2.spriteJ, SpriteFrame.numberTable[0], this.frame << SpriteFrame.numberTable[3], SpriteFrame.numberTable[10], SpriteFrame.numberTable[10], SpriteFrame.numberTable[0], this.x + SpriteFrame.numberTable[6], this.y + SpriteFrame.numberTable[4], SpriteFrame.numberTable[6]);
        }
        else if (this.type == SpriteFrame.numberTable[5]) {
            graphics.drawRegion(Level2.spriteK, SpriteFrame.numberTable[0], this.frame * SpriteFrame.numberTable[9], SpriteFrame.numberTable[9], SpriteFrame.numberTable[9], SpriteFrame.numberTable[0], this.x + SpriteFrame.numberTable[6], this.y + SpriteFrame.numberTable[4], SpriteFrame.numberTable[6]);
        }
    }

    private static void initEncodedStrings() {
        if (SpriteFrame.guard != SpriteFrame.guard) {
        }
        SpriteFrame.encodedNumbers = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string and checks its trailing 16-bit checksum.
    private static String decodeString(final byte[] data) {
        if (SpriteFrame.guard != SpriteFrame.guard) {
        }
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte)((((data[index] & 0xFF) ^ (index * 13 & 0xFF) ^ (key[index * 7 + 3 & 0xF] & 0xFF)) - (key[index & 0xF] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    public final void advance() {
        if (SpriteFrame.guard != SpriteFrame.guard) {
        }
        // Type numberTable[1] and types numberTable[2] through [5] step once every numberTable[2]
        // calls, while type 0 steps on every call; any other type never changes.
        if (this.type == SpriteFrame.numberTable[1]) {
            this.tick += SpriteFrame.numberTable[1];
            if (this.tick % SpriteFrame.numberTable[2] == 0) {
                this.frame += SpriteFrame.numberTable[1];
            }
        }
        else if (this.type == 0) {
            this.frame += SpriteFrame.numberTable[1];
        }
        else if (this.type == SpriteFrame.numberTable[2] || this.type == SpriteFrame.numberTable[3] || this.type == SpriteFrame.numberTable[4] || this.type == SpriteFrame.numberTable[5]) {
            this.tick += SpriteFrame.numberTable[1];
            if (this.tick % SpriteFrame.numberTable[2] == 0) {
                this.frame += SpriteFrame.numberTable[1];
            }
        }
    }
}
