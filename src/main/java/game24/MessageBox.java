/*
 * A message box overlay drawn at the bottom of the screen, built on InputHandler. setContent wraps
 * the text into lines, places up to three menu items in a row near the screen bottom, and sizes
 * the box. render then draws the frame, an optional title bar and the lines before handing over to
 * the base class. update runs a countdown that clears pending inputs. Every layout number comes
 * from intTable, which the static block builds from a decoded string. open fills the box with
 * default text and makes it the active overlay.
 */
package game24;

public final class MessageBox extends InputHandler {
    public boolean hasHeader;
    public int countdown;
    /**
     * Wrapped text lines set by setContent; render reads lines.length, so setContent must run
     * before the first render.
     */
    String[] lines;
    /**
     * Frame height chosen in setContent from the number of wrapped lines.
     */
    private int boxHeight;
    /**
     * Horizontal inset of the frame, picked in the constructor from the screen width; the frame
     * width and the wrap width both subtract it after a left shift by a table value.
     */
    private int column;
    private static int opaqueFlag;
    private static String decodedString;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
    }

    public MessageBox() {
        this.column = intTable[0];
        // Screens no wider than a table threshold get the alternative inset.
        if (GameScreen.screenWidth <= intTable[1]) {
            this.column = intTable[2];
        }

    }

    @Override
    public final void render(ScaledGraphics g) {

        // The box is anchored to the bottom edge: its top is the screen height minus the box
        // height minus a table margin.
        int boxTop = GameScreen.screenHeight - this.boxHeight - intTable[14];
        FramePainter.drawFrame(this.column, boxTop, GameScreen.screenWidth - (this.column << intTable[3]), this.boxHeight, g);
        // The first baseline starts at the free space left inside the box after the text block,
        // divided by a table value and then moved up by that same value.
        int lineY = boxTop + (this.boxHeight - this.lines.length * BitmapFont.fontLarge.getHeight()) / intTable[5] - intTable[5];
        // With a header, the lines move down 8 pixels and the title bar is drawn just above the
        // first line.
        if (this.hasHeader) {
            lineY += 8;
            GameScreen.drawTitleBar(GameScreen.halfWidth, lineY - intTable[15], g, intTable[11] != 0);
        }

        // Each line is drawn at the horizontal middle of the screen, and the next line sits one
        // large-font height lower.
        for (int i = intTable[11]; i < this.lines.length; ++i) {
            BitmapFont.fontLarge.draw(g, this.lines[i], GameScreen.halfWidth, lineY, intTable[5]);
            lineY += BitmapFont.fontLarge.getHeight();
        }

        // The base class renders last, so whatever it draws lands on top of the box.
        super.render(g);
    }

    private static void initStrings() {

        // decodedString is the source that initIntTable packs into integers.
        decodedString = decodeString(new byte[]{});
    }

    /**
     * Wraps text to a width narrower than the frame, then places the items; a null item is stored
     * but not positioned. With an upper item, all three share a row near the bottom, spread around
     * the screen middle. Without one, the lower item goes left of the middle and the middle item
     * goes right of it, at different offsets.
     */
    public final void setContent(String text, MenuItem lowerItem, MenuItem upperItem, MenuItem middleItem) {

        this.lines = BitmapFont.fontLarge.wrapText(text, GameScreen.screenWidth - ((this.column << intTable[3]) + intTable[4]));
        super.lowerItem = lowerItem;
        this.upperItem = upperItem;
        this.middleItem = middleItem;
        if (upperItem != null) {
            this.upperItem.posX = GameScreen.screenWidth / intTable[5] - intTable[6];
            this.upperItem.posY = GameScreen.screenHeight - intTable[7];
            if (lowerItem != null) {
                super.lowerItem.posX = GameScreen.screenWidth / intTable[5] - intTable[8];
                super.lowerItem.posY = GameScreen.screenHeight - intTable[7];
            }

            if (middleItem != null) {
                this.middleItem.posX = GameScreen.screenWidth / intTable[5] + intTable[9];
                this.middleItem.posY = GameScreen.screenHeight - intTable[7];
            }
        } else {
            if (lowerItem != null) {
                super.lowerItem.posX = GameScreen.screenWidth / intTable[5] - intTable[10];
                super.lowerItem.posY = GameScreen.screenHeight - intTable[7];
            }

            if (middleItem != null) {
                this.middleItem.posX = GameScreen.screenWidth / intTable[5] + intTable[2];
                this.middleItem.posY = GameScreen.screenHeight - intTable[7];
            }
        }

        // hasHeader is reset on every call; because the field is public, a caller sets it after
        // setContent to show the title bar.
        this.hasHeader = intTable[11] != 0;
        // Short texts keep a fixed table height. Once the line count reaches a table threshold,
        // the height becomes lines times font height plus padding.
        this.boxHeight = intTable[10];
        if (this.lines.length >= intTable[12]) {
            this.boxHeight = this.lines.length * BitmapFont.fontLarge.getHeight() + intTable[13];
        }

    }

    @Override
    public final void update() {

        // Each tick subtracts a table step. When the value lands exactly on that step, inputs are
        // cleared and the countdown is reset. A value that skips past the step keeps falling until
        // it is no longer positive, and no clear happens.
        if (this.countdown > 0) {
            this.countdown -= intTable[3];
            if (this.countdown == intTable[3]) {
                GameScreen.clearInputs();
                this.countdown = intTable[11];
            }
        }

        super.update();
    }

    // Packs every four chars of the decoded string into one int.
    private static void initIntTable() {

        String source;
        // Four chars make one int, so chars beyond a multiple of four are dropped; for example, a
        // 10-char string yields 2 entries.
        int count = (source = decodedString).length() / 4;
        intTable = new int[count];

        for (int i = 0; i < count; ++i) {
            // Each char is shifted into its own 8-bit field and the fields are ORed together, so a
            // char wider than 8 bits would spill into the next field.
            intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    /**
     * Shows the default text with no menu items and installs this box as the overlay the screen
     * uses.
     */
    public final void open() {

        this.setContent(StringTable.defaultText, null, null, null);
        GameScreen.activeOverlay = this;
    }

    // Decodes the bytes; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] data) {

        // The last two bytes carry a big-endian checksum, so the payload is two bytes shorter than
        // the input.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];

        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with the low byte of i*13 and with one key byte, then a second
            // key byte is subtracted modulo 256; both key indices are masked to the range 0..15.
            decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < length; ++i) {
            // Rolling hash kept to 16 bits: multiply by 31 and add the byte. For bytes 1 and 2 it
            // goes 0, then 1, then 31+2=33.
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }

        // A checksum mismatch and a failed UTF-8 conversion both return the empty string.
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
