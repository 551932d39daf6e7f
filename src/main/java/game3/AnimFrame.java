/*
 * Builds and caches the text key for one animation frame by passing its duration and the sheet's
 * path template to GameUtil.replaceAll with "#". getKey picks a seconds value or the stored
 * millisecond value by testing whether sheet.kind equals one of three intTable entries. The static
 * block fills intTable from the decoded text before getKey can run.
 */
package game3;

/** An image reference and a duration; builds its key from the path template. */
public final class AnimFrame {
    
    private static String strings;
    
    private static int[] intTable;
    
    private static int opaqueFlag;
    
    public ImageRef2 sheet;
    
    public int duration;
    
    private String key;

    static {
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        
        if (opaqueFlag != opaqueFlag) {
        }
        strings = decryptString(new byte[]{});
    }

    private static String decryptString(byte[] data) {
        
        if (opaqueFlag != opaqueFlag) {
        }
        // The final two bytes are a big-endian check value, not text.
        final int length = data.length - 2;
        final byte[] out = new byte[length];
        final byte[] key = {};
        for (int index = 0; index < length; ++index) {
            final int k1 = key[index & 0xF] & 0xFF;
            final int k2 = key[index * 7 + 3 & 0xF] & 0xFF;
            out[index] = (byte) (((data[index] & 0xFF) ^ (index * 13 & 0xFF) ^ k2) - k1);
        }
        int hash = 0;
        for (int i = 0; i < length; ++i) {
            hash = (hash * 31 + (out[i] & 0xFF) & 0xFFFF);
        }
        // A hash mismatch yields the empty string instead of decoded text.
        if (hash != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initIntTable() {
        
        if (opaqueFlag != opaqueFlag) {
        }
        final String s = strings;
        // Chars past the last full group of four are ignored.
        final int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; ++i) {
            intTable[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    public final String getKey() {
        
        if (opaqueFlag != opaqueFlag) {
        }
        // Computed once and cached, so later changes to duration or sheet do not alter the
        // returned key; sheet must be set before the first call.
        if (key == null) {
            if (sheet.kind == intTable[0] ||
                sheet.kind == intTable[1] ||
                sheet.kind == intTable[2]) {
                // these kinds take the duration divided by 1000
                final float seconds = duration / 1000.0f;
                // For example, a duration of 1500 becomes 1.5 and 2000 becomes 2.0, since float
                // text keeps a decimal part.
                key = GameUtil.replaceAll(sheet.path, "#", String.valueOf(seconds));
            } else {
                // other kinds take the duration as stored
                key = GameUtil.replaceAll(sheet.path, "#", String.valueOf(duration));
            }
        }
        return key;
    }
}
