/*
 * Checks text against the filter strings held in ImageCodec.filters. The static block decodes a
 * table string and packs it into intTable, whose entries give the loop start, the indexOf result
 * to compare against and the two boolean results. passesFilter lowercases the text and returns as
 * soon as one filter's indexOf result differs from intTable[1]; otherwise it returns intTable[0]
 * as a boolean.
 */
package game19;

public class TextFilter {
    private static String tableSource;
    private static int[] intTable;
    private static int opaqueKeyC;

    private static String decodeString(byte[] data) {
        if (opaqueKeyC != opaqueKeyC) {
        }
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int ka = key[(i * 7 + 3) & 0x0F] & 0xFF;
            int kb = key[i & 0x0F] & 0xFF;
            result[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ ka) - kb & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            check = 0xFFFF & (check * 31 + (result[i] & 0xFF));
        }
        if (check != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initIntTable() {
        if (opaqueKeyC != opaqueKeyC) {
        }
        String tableStr = tableSource;
        int len = tableStr.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            intTable[i] = (tableStr.charAt(i * 4) << 24)
                    | (tableStr.charAt(i * 4 + 1) << 16)
                    | (tableStr.charAt(i * 4 + 2) << 8)
                    | tableStr.charAt(i * 4 + 3);
        }
    }

    static {
        // initStrings must run first because initIntTable reads the tableSource it sets.
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        if (opaqueKeyC != opaqueKeyC) {
        }
        byte[] encoded = new byte[] {

        };
        tableSource = decodeString(encoded);
    }

    public static boolean passesFilter(String text) {
        if (opaqueKeyC != opaqueKeyC) {
        }
        // An empty filter list skips the loop and goes straight to the intTable[0] result.
        if (ImageCodec.filters.size() > 0) {
            // The loop starts at intTable[0] rather than a fixed zero, so filters before that
            // index are never checked.
            for (int i = intTable[0]; i < ImageCodec.filters.size(); i++) {
                String filter = (String) ImageCodec.filters.elementAt(i);
                // The text is lowercased on each pass, while each filter string is used exactly as
                // stored.
                if (text.toLowerCase().indexOf(filter) != intTable[1]) {
                    return intTable[2] != 0;
                }
            }
        }
        return intTable[0] != 0;
    }
}
