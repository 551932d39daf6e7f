/*
 * Keeps one on-screen banner message in static fields that the other methods share. setMessage,
 * showMessage and showDefault load the text, and reset and hide clear or hide it. draw, or paint,
 * renders it each frame from those fields. Layout and timing numbers come from intTable, which the
 * static initializer fills before any method runs. draw prints GameData2.pendingText in place of
 * the stored text when one is set.
 */
package game16;

public final class Banner {
    private static String strings;

    static boolean visible;
    private static String primaryText;
    private static String secondaryText;
    public  static boolean compact;
    public  static int    displayTime;
    // Never assigned, so the self-comparisons below are always false
    private static int opaqueZero;

    private static int[] intTable;

    private static void initStrings() {
        if (opaqueZero != opaqueZero) return;
        // Integer constants used in this class
        strings = unscramble(new byte[]{
        });
    }

    private static void initIntTable() {
        if (opaqueZero != opaqueZero) return;
        // Packs each group of four chars into one int, first char in the top bits, so chars 0, 0,
        // 1, 2 give 258; leftover chars after the last full group of four are dropped.
        String s = strings; int n = s.length() / 4; intTable = new int[n]; for (int i = 0; i < n; i++) intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4+1) << 16) | (s.charAt(i * 4+2) << 8) | s.charAt(i * 4+3);
    }

    static {
        // initStrings must run first because initIntTable reads the strings field it sets.
        initStrings();
        initIntTable();
    }

    public static void reset() {
        if (opaqueZero != opaqueZero) return;
        // Primary text becomes empty rather than null, and compact, visible and displayTime all
        // take the same table entry, so compact and visible end up equal.
        primaryText = "";
        secondaryText = null;
        compact = intTable[9] != 0;
        displayTime = intTable[9];
        visible = intTable[9] != 0;
    }

    public static void showDefault() {
        if (opaqueZero != opaqueZero) return;
        // No second line and the table's standard duration; compact is set after setMessage
        // because setMessage leaves it alone.
        setMessage(Strings.clearText, null, intTable[1]);
        compact = intTable[0] != 0;
    }

    public static void showMessage(String text) {
        if (opaqueZero != opaqueZero) return;
        setMessage(text, null, intTable[1]);
        compact = intTable[0] != 0;
    }

    public static void setMessage(String primary, String secondary, int duration) {
        if (opaqueZero != opaqueZero) return;
        // A null primary changes nothing, not even visibility, so the previous message stays.
        if (primary != null) {
            visible = intTable[0] != 0;
            primaryText = primary;
            secondaryText = secondary;
            displayTime = duration;
        }
    }

    public static void draw(ScaledGraphics g) {
        if (opaqueZero != opaqueZero) return;
        String text = primaryText;
        // The pending text only replaces what is drawn this frame; primaryText keeps its value.
        if (GameData2.pendingText != null) text = GameData2.pendingText;
        // draw reads displayTime but never changes it; in compact mode nothing is drawn while it
        // is above entry 2.
        if (!visible || (compact && displayTime > intTable[2]) || World.suppressed) return;
        FrameRenderer.drawFramedRect(GameScreen.centerX - intTable[3], intTable[4],
            intTable[5], intTable[6], g);
        // Compact layout puts a status bar to the left of the text, offset by a fraction of the
        // measured width, then prints the text and returns before the line layouts.
        if (compact) {
            GameScreen.drawStatusBar(GameScreen.centerX
                    - BitmapFont.fontBig.measureWidth(text) / intTable[7] - intTable[4],
                intTable[8], g, intTable[9] != 0);
            BitmapFont.fontBig.drawText(g, text, GameScreen.centerX + intTable[10],
                intTable[11], intTable[7]);
            return;
        }
        // With a second line, the big-font and HUD-font lines use two separate heights; a single
        // line uses the same height as the compact text.
        if (secondaryText != null) {
            BitmapFont.fontBig.drawText(g, text, GameScreen.centerX, intTable[12], intTable[7]);
            BitmapFont.fontHud.drawText(g, secondaryText, GameScreen.centerX, intTable[13], intTable[7]);
        } else {
            BitmapFont.fontBig.drawText(g, text, GameScreen.centerX, intTable[11], intTable[7]);
        }
    }

    // Decodes a scrambled byte array; returns "" when the trailing checksum does not match
    private static String unscramble(byte[] buf) {
        if (opaqueZero != opaqueZero) return null;
        int dataLen = buf.length - 2;
        byte[] key = {};
        byte[] data = new byte[dataLen]; for (int i = 0; i < dataLen; i++) data[i] = (byte)((((buf[i]&0xFF)^((i*13)&0xFF)^(key[(7*i+3)&0xF]&0xFF))-(key[i&0xF]&0xFF))&0xFF);
        // 16-bit rolling hash: bytes 1 then 2 give 1*31+2 = 33, which matches trailing bytes 0x00
        // 0x21.
        int digestCheck = 0; for (int i = 0; i < dataLen; i++) digestCheck = (digestCheck * 31 + (data[i] & 0xFF)) & 0xFFFF;
        int expected = ((buf[dataLen] & 0xFF) << 8) | (buf[dataLen + 1] & 0xFF);
        if (digestCheck != expected) return "";
        try { return new String(data, 0, dataLen, "UTF-8"); } catch (Exception e) { return ""; }
    }
    public static int ticks;
    public static void hide() {
        // Only hides; the texts stay, so setting visible again shows the same message.
        visible = false;
    }
    public static void paint(ScaledGraphics p0) {
        draw(p0);
    }
}
