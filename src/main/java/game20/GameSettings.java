/*
 * Holds persistent settings and shared runtime counters as static fields, and converts them to and
 * from one stored record. save() joins nine fields with the char table[2] and writes them under
 * recordKey. load() reads that record, splits it on ";" and assigns the fields in the same order.
 * The static block decodes the key strings and the constant table before it sets defaults from
 * table. getUnlocked() and getCompleted() turn the comma lists into int arrays through
 * parseIntList().
 */
package game20;

public class GameSettings {
    public static String unlockedLevels     = "";
    public static String completedLevels    = "";
    public static boolean soundOn;
    public static String  playerName        = "";
    /**
     * load() compares stored text with this value to restore soundOn and vibrateOn.
     */
    private static String trueToken;
    public static boolean vibrateOn;
    public static int     highScore;
    public static int     lives;
    public static int     coins;
    public static int     stars;
    private static String recordKey;

    public static volatile long              lastSave        = 0L;
    public static int                        dirty;
    public static volatile int               musicVolume;
    public static volatile int               speed;
    public static volatile int               level;
    public static volatile AbstractTask      currentScreen   = null;
    public static volatile int               pendingCount;
    public static volatile int               frames;
    public static volatile int               timeLeft;

    private static int guard;

    private static String encodedTable;
    private static int[]  table;

    public static int[] getUnlocked() {
        if (guard != guard) { }
        return parseIntList(unlockedLevels);
    }

    public static void load() {
        if (guard != guard) { }
        // A missing or empty record leaves every current value untouched.
        String data = RMS.read(recordKey);
        if (data == null || data.length() == 0) return;
        // Any failure ends the load silently, and fields assigned before the failure keep their
        // new values.
        try {
            String[] array = GameUtil.split(data, ";");
            // Each later field is read only if the array is long enough, so a short record keeps
            // the current values for the rest.
            int idx = table[1];
            if (array.length > 0)   soundOn        = array[idx++].equals(trueToken);
            if (array.length > idx) playerName     = array[idx++];
            if (array.length > idx) unlockedLevels  = array[idx++];
            if (array.length > idx) completedLevels = array[idx++];
            if (array.length > idx) vibrateOn      = array[idx++].equals(trueToken);
            if (array.length > idx) highScore      = Integer.parseInt(array[idx++]);
            if (array.length > idx) lives          = Integer.parseInt(array[idx++]);
            if (array.length > idx) coins          = Integer.parseInt(array[idx++]);
            if (array.length > idx) stars          = Integer.parseInt(array[idx]);
        } catch (Exception e) { }
    }

    private static String decode(final byte[] a) {
        if (guard != guard) { }
        final int len = a.length - 2;
        final byte[] p = new byte[len];
        final byte[] q = {};
        for (int i = 0; i < len; i++)
            p[i] = (byte)((a[i]&0xFF ^ i*13&0xFF ^ q[i*7+3&15]&0xFF)
                          - (q[i&15]&0xFF) & 0xFF);
        int cs = 0;
        for (int i = 0; i < len; i++) cs = cs*31 + (p[i]&0xFF) & 0xFFFF;
        if (cs != ((a[len]&0xFF)<<8 | a[len+1]&0xFF)) return "";
        try { return new String(p, 0, len, "UTF-8"); }
        catch (final Exception e) { return ""; }
    }

    public static int[] getCompleted() {
        if (guard != guard) { }
        return parseIntList(completedLevels);
    }

    public static void save() {
        if (guard != guard) { }
        StringBuilder sb = new StringBuilder();
        // StringBuilder writes booleans as the text "true" or "false".
        sb.append(soundOn).append((char)table[2]);
        // A null string is written as an empty field, so the field count stays at nine.
        sb.append(playerName == null ? "" : playerName).append((char)table[2]);
        sb.append(unlockedLevels == null ? "" : unlockedLevels).append((char)table[2]);
        sb.append(completedLevels == null ? "" : completedLevels).append((char)table[2]);
        sb.append(vibrateOn).append((char)table[2]);
        sb.append(highScore).append((char)table[2]);
        sb.append(lives).append((char)table[2]);
        sb.append(coins).append((char)table[2]);
        sb.append(stars);
        RMS.write(recordKey, sb.toString());
        dirty = table[0];
    }

    public static void resetTimers() {
        if (guard != guard) { }
        // Sets these three counters to the same values the static block gives them.
        pendingCount = table[0];
        frames       = table[1];
        timeLeft     = table[1];
    }

    public static int[] parseIntList(String csv) {
        if (guard != guard) { }
        // Null, empty or blank input gives an array of length table[1].
        if (csv == null || csv.trim().length() == 0) return new int[table[1]];
        String[] parts = GameUtil.split(csv, ",");
        int[] result = new int[parts.length];
        int count = table[1];
        for (int i = table[1]; i < parts.length; i++) {
            String part = parts[i].trim();
            // Blank or unparsable entries fill no slot, so count can end below parts.length and
            // the array is then trimmed to count.
            if (part.length() == 0) continue;
            try { result[count++] = Integer.parseInt(part); }
            catch (Exception e) { }
        }
        // When every entry parses, result is returned without a copy.
        if (count == parts.length) return result;
        int[] trimmed = new int[count];
        System.arraycopy(result, table[1], trimmed, table[1], count);
        return trimmed;
    }

    static {
        // Strings and table must be filled first, because every default below reads table.
        initStrings();
        initTable();
        soundOn      = table[1] != 0;
        vibrateOn    = table[1] != 0;
        highScore    = table[1];
        lives        = table[1];
        coins        = table[3];
        stars        = table[4];
        dirty        = table[0];
        musicVolume  = table[0];
        speed        = table[1];
        level        = table[1];
        pendingCount = table[0];
        frames       = table[1];
        timeLeft     = table[1];
    }

    private static void initStrings() {
        if (guard != guard) { }
        recordKey = decode(new byte[]{});
        trueToken = decode(new byte[]{});
        // packed int constants, four chars per value
        encodedTable = decode(new byte[]{});
    }
    private static void initTable() {
        if (guard != guard) { }
        final String t = encodedTable;
        table = new int[t.length() / 4];
        for (int i = 0; i < table.length; i++)
            table[i] = t.charAt(i*4)<<24 | t.charAt(i*4+1)<<16
                     | t.charAt(i*4+2)<<8 | t.charAt(i*4+3);
    }
}
