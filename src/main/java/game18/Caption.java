/*
 * Keeps a single on-screen caption as static state: main text, optional subtitle, display time and
 * the `visible` and `showing` flags. `setMessage` stores a message, `showMessage` and
 * `showDefault` wrap it and then set `showing`, `reset` clears it, and `draw` renders it each
 * frame. The static initializer must fill `intTable` before any of these run, since every flag
 * value, duration and coordinate is read from that table. A non-null `TileMap.currentLabel`
 * replaces the stored text when drawing.
 */
package game18;

public final class Caption
{
    static boolean visible;
    private static String subtitle;
    private static String name0;
    public static boolean showing;
    private static int guard;
    private static String text;
    private static int[] intTable;
    public static int displayTime;
    
    static {
    	// The order matters: `initTableData` sets `name0`, which `initializeIntTable` reads, so
    	// swapping the two calls would unpack a null string.
    	initTableData();
    	initializeIntTable();
    }
    
    // Decodes an encoded string; yields "" when the trailing checksum does not match.
    private static String decode(final byte[] data) {
        if (Caption.guard != Caption.guard) {
        }
        // The last two bytes are a big-endian 16-bit checksum, and everything before them is
        // payload.
        final int length = data.length - 2;
        final byte[] plain = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; i++) {
            // Each payload byte is XORed with `i*13` and with one key byte, then has a second key
            // byte subtracted, and the result is kept to 8 bits.
            plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // This is a rolling hash masked to 16 bits. For payload bytes 1 and 2 it gives 1, then
            // 1*31+2 = 33.
            checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
        }
        // `data[length]` is the high byte and `data[length+1]` the low byte of the expected sum.
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(plain, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * `showing`, `displayTime` and `visible` are all taken from entry 9, so a reset caption is
     * either fully on or fully off.
     */
    public static void reset() {
        if (Caption.guard != Caption.guard) {
        }
        Caption.text = "";
        Caption.subtitle = null;
        Caption.showing = (Caption.intTable[9] != 0);
        Caption.displayTime = Caption.intTable[9];
        Caption.visible = (Caption.intTable[9] != 0);
    }
    
    private static void initTableData() {
        if (Caption.guard != Caption.guard) {
        }
        Caption.name0 = decode(new byte[]{});
    }
    
    public static void showDefault() {
        if (Caption.guard != Caption.guard) {
        }
        // `setMessage` ignores null text, so if the default message is null only `showing` changes
        // here.
        setMessage(StringTable.defaultMessage, null, Caption.intTable[1]);
        Caption.showing = (Caption.intTable[0] != 0);
    }
    
    public static void draw(final ScaledGraphics scaledGraphics) {
        if (Caption.guard != Caption.guard) {
        }
        String s = Caption.text;
        // A map label, when present, overrides the stored text in every drawing branch below.
        if (TileMap.currentLabel != null) {
            s = TileMap.currentLabel;
        }
        if (Caption.visible) {
            // When `showing` is false the time check is skipped. When it is true, the caption is
            // drawn only once `displayTime` is at or below entry 2.
            if (!Caption.showing || Caption.displayTime <= Caption.intTable[2]) {
                if (!World.hidden) {
                    WidgetRenderer.drawFramedBox(MainGameCanvas.halfWidth - Caption.intTable[3], Caption.intTable[4], Caption.intTable[5], Caption.intTable[6], scaledGraphics);
                    if (Caption.showing) {
                        // The status bar sits left of the centred text, at `halfWidth` minus the
                        // text width divided by entry 7, minus entry 4.
                        MainGameCanvas.drawStatusBar(MainGameCanvas.halfWidth - BitmapFont.dialogFont.stringWidth(s) / Caption.intTable[7] - Caption.intTable[4], Caption.intTable[8], scaledGraphics, Caption.intTable[9] != 0);
                        BitmapFont.dialogFont.drawString(scaledGraphics, s, MainGameCanvas.halfWidth + Caption.intTable[10], Caption.intTable[11], Caption.intTable[7]);
                    }
                    else if (Caption.subtitle != null) {
                        // With a subtitle, two lines are drawn: the main text at y entry 12 and
                        // the subtitle in the label font at y entry 13.
                        BitmapFont.dialogFont.drawString(scaledGraphics, s, MainGameCanvas.halfWidth, Caption.intTable[12], Caption.intTable[7]);
                        BitmapFont.labelFont.drawString(scaledGraphics, Caption.subtitle, MainGameCanvas.halfWidth, Caption.intTable[13], Caption.intTable[7]);
                    }
                    else {
                        BitmapFont.dialogFont.drawString(scaledGraphics, s, MainGameCanvas.halfWidth, Caption.intTable[11], Caption.intTable[7]);
                    }
                }
            }
        }
    }
    
    // Unpacks four chars of the decoded string into each int.
    private static void initializeIntTable()
    {
        if (Caption.guard != Caption.guard) {
        }
        final String name0 = Caption.name0;
        // Integer division drops up to three trailing chars. For example, a 9-char string yields 2
        // ints and ignores its last char.
        final int length = name0.length() / 4;
        Caption.intTable = new int[length];
        for (int n2 = 0; n2 < length; ++n2) {
            // The first char fills the top byte. A char above 0xFF would spill into its
            // neighbour's bits because the parts are ORed together.
            Caption.intTable[n2] = ((name0.charAt(n2 * 4) << 24) | (name0.charAt(n2 * 4 + 1) << 16) | (name0.charAt(n2 * 4 + 2) << 8) | name0.charAt(n2 * 4 + 3));
        }
    }
    
    public static void setMessage(final String text, final String subtitle, final int displayTime) {
        if (Caption.guard != Caption.guard) {
        }
        // Null text leaves all caption state untouched. `showing` is never set here, so callers
        // set it afterwards.
        if (text != null) {
            Caption.visible = (Caption.intTable[0] != 0);
            Caption.text = text;
            Caption.subtitle = subtitle;
            Caption.displayTime = displayTime;
        }
    }
    
    public static void showMessage(final String text) {
        if (Caption.guard != Caption.guard) {
        }
        // Uses the same default duration (entry 1) as `showDefault`, and differs only in the text
        // it passes.
        setMessage(text, null, Caption.intTable[1]);
        Caption.showing = (Caption.intTable[0] != 0);
    }
}
