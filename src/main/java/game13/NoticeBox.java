/*
 * Draws a centred notice panel with a title line plus either a subtitle or a drawNumber value.
 * setNotice stores the text, the optional subtitle and the duration, and sets enabled from the
 * table. showText and showDefault also set showing, which switches render to the drawNumber layout
 * and limits drawing to when duration is at most tableConstants[2]. reset clears the text and
 * takes the flags and duration from the table. All state is static and shared across these calls.
 */
package game13;

public final class NoticeBox {

    static boolean enabled;
    private static String encodedConstants;
    public static boolean showing;
    private static int opaqueGuard;
    private static String text;
    private static int[] tableConstants;
    private static String subtitle;
    public static int duration;

    static {
        initEncodedConstants();
        initConstants();
    }

    private static String decodeString(byte[] array) {
        // Never true: a field always equals itself.
        if (opaqueGuard != opaqueGuard) {
        }

        int count = array.length - 2;
        byte[] temp = new byte[count];
        byte[] key = {};

        for (int i = 0; i < count; i++) {
            byte e = array[i];
            e ^= i * 0x0d;
            e ^= key[(i * 7 + 3) & 0x0f];
            e -= key[i & 0x0f];
            temp[i] = e;
        }

        // The last two bytes hold a checksum of the decoded text.
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum = ((sum * 31) + (temp[i] & 0xFF)) & 0xFFFF;
        }

        if (sum != (((array[count] & 0xFF) << 8) | (array[count + 1] & 0xFF))) {
            return "";
        }

        String result = null;
        try {
            result = new String(temp, 0, count, "UTF-8");
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    public static void reset() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Text becomes empty and subtitle null; showing, enabled and duration are all taken from
        // tableConstants[9].
        text = "";
        subtitle = null;
        showing = tableConstants[9] != 0;
        duration = tableConstants[9];
        enabled = tableConstants[9] != 0;
    }

    private static void initEncodedConstants() {
        if (opaqueGuard != opaqueGuard) {
        }

        byte[] array = {};
        encodedConstants = decodeString(array);
    }

    public static void showDefault() {
        if (opaqueGuard != opaqueGuard) {
        }
        // If StringTable.idleText is null, setNotice ignores it, but showing is still set.
        setNotice(StringTable.idleText, null, tableConstants[1]);
        showing = tableConstants[0] != 0;
    }

    public static void render(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }

        String label = text;
        // A non-null TileMap.currentText replaces the stored text as the label in every layout.
        if (TileMap.currentText != null) {
            label = TileMap.currentText;
        }
        // Draws only when enabled, the world is not hidden, and either showing is off or duration
        // is at most tableConstants[2].
        if ((enabled) && ((!showing) || (duration <= tableConstants[2])) && (!World.hidden)) {
            PanelPainter.drawBorderedBox(MainCanvas.halfWidth - tableConstants[3],
                    tableConstants[4], tableConstants[5], tableConstants[6], g);
            if (showing) {
                // The drawNumber x is the centre minus the label width divided by
                // tableConstants[7], minus tableConstants[4]; the title itself is drawn at the
                // centre plus tableConstants[10].
                MainCanvas.drawNumber(MainCanvas.halfWidth - BitmapFont.fontTitle.measureWidth(label) / tableConstants[7] -
                                tableConstants[4],
                        tableConstants[8], g, tableConstants[9] != 0);
                BitmapFont.fontTitle.drawText(g, label, MainCanvas.halfWidth + tableConstants[10],
                        tableConstants[11], tableConstants[7]);
            } else if (subtitle != null) {
                // With a subtitle, the title and the dark-font subtitle are drawn on two rows at
                // the centre.
                BitmapFont.fontTitle.drawText(g, label, MainCanvas.halfWidth, tableConstants[12],
                        tableConstants[7]);
                BitmapFont.fontLabelDark.drawText(g, subtitle, MainCanvas.halfWidth, tableConstants[13],
                        tableConstants[7]);
            } else {
                BitmapFont.fontTitle.drawText(g, label, MainCanvas.halfWidth, tableConstants[11],
                        tableConstants[7]);
            }
        }
    }

    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }

        // Every four chars of the decoded text form one int.
        String str = encodedConstants;
        int count = str.length() / 4;
        tableConstants = new int[count];
        for (int i = 0; i < count; i++) {
            tableConstants[i] = (str.charAt(i * 4) << 24)
                    | (str.charAt(i * 4 + 1) << 16)
                    | (str.charAt(i * 4 + 2) << 8)
                    | str.charAt(i * 4 + 3);
        }
    }

    public static void setNotice(String message, String detail, int duration) {
        if (opaqueGuard != opaqueGuard) {
        }
        // A null message leaves every field unchanged. The parameter shadows the field, which is
        // why the assignment is qualified with NoticeBox.
        if (message != null) {
            enabled = tableConstants[0] != 0;
            text = message;
            subtitle = detail;
            NoticeBox.duration = duration;
        }
    }

    public static void showText(String message) {
        if (opaqueGuard != opaqueGuard) {
        }
        // showing is set here because setNotice never changes it.
        setNotice(message, null, tableConstants[1]);
        showing = tableConstants[0] != 0;
    }
}
