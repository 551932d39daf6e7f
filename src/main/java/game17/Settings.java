/*
 * Keeps the game's settings and runtime counters as static fields shared across the program. The
 * static block sets their defaults from numbers unpacked out of decoded strings. load reads a
 * ';'-separated record from RMS in a fixed field order, and save writes the same fields back in
 * that order. parseIntList turns the comma-separated id lists into int arrays. resetTimers
 * restores the three tick counters to the values the static block gives them.
 */
package game17;

public class Settings
{

    public static volatile int stateCode;
    private static String recordName;
    private static String trueText;
    private static String packed;
    private static int guard;
    public static boolean musicEnabled;
    public static String playerName;
    public static String idListOne;
    public static String idListTwo;
    public static boolean vibrationEnabled;
    public static int difficulty;
    public static int speed;
    public static int level;
    public static int score;
    public static int savedVersion;
    /**
     * The tick fields are volatile, so a write from one thread is visible to others without
     * locking.
     */
    public static volatile int tickA;
    public static volatile int tickB;
    public static volatile int tickC;
    public static volatile long timestamp;
    public static volatile int lastSync;
    public static volatile Task currentScene;
    public static volatile int mode;
    private static int[] numbers;
    static
    {
        initStrings();
        initNumbers();
        // Defaults read numbers[0] through numbers[4], so packed must unpack to at least five
        // ints.
        musicEnabled = numbers[1] != 0;
        playerName = "";
        idListOne = "";
        idListTwo = "";
        vibrationEnabled = numbers[1] != 0;
        difficulty = numbers[1];
        speed = numbers[1];
        level = numbers[3];
        score = numbers[4];
        savedVersion = numbers[0];
        stateCode = numbers[0];
        mode = numbers[1];
        timestamp = 0L;
        lastSync = numbers[1];
        currentScene = null;
        tickA = numbers[0];
        tickB = numbers[1];
        tickC = numbers[1];
    }

    public static int[] getIdsOne()
    {
        if(guard != guard){
        }
        return parseIntList(idListOne);
    }

    public static void load()
    {
        if(guard != guard){
        }
        String data = RMS.readString(recordName);
        // A missing or empty record leaves every field at its current value.
        if(data == null || data.length() == 0)
            return;
        try
        {
            String parts[] = GameState.split(data, ";");
            // Fields are read in save's order, and each is taken only if the record has that many
            // parts, so a short record updates only a leading subset.
            int idx = numbers[1];
            if(parts.length > 0)
                musicEnabled = parts[idx++].equals(trueText);
            if(parts.length > idx)
                playerName = parts[idx++];
            if(parts.length > idx)
                idListOne = parts[idx++];
            if(parts.length > idx)
                idListTwo = parts[idx++];
            if(parts.length > idx)
                vibrationEnabled = parts[idx++].equals(trueText);
            if(parts.length > idx)
                difficulty = Integer.parseInt(parts[idx++]);
            if(parts.length > idx)
                speed = Integer.parseInt(parts[idx++]);
            if(parts.length > idx)
                level = Integer.parseInt(parts[idx++]);
            if(parts.length > idx)
                score = Integer.parseInt(parts[idx]);
        }
        catch(Exception ex) { }
    }

    public static void save()
    {
        if(guard != guard){
        }
        StringBuilder sb = new StringBuilder();
        // load splits on ';', so the char from numbers[2] must be that separator for a saved
        // record to read back field by field.
        sb.append(musicEnabled).append((char) numbers[2]);
        // Null strings are written as empty text so that the position of every later field stays
        // fixed.
        sb.append(playerName == null ? "" : playerName).append((char) numbers[2]);
        sb.append(idListOne == null ? "" : idListOne).append((char) numbers[2]);
        sb.append(idListTwo == null ? "" : idListTwo).append((char) numbers[2]);
        sb.append(vibrationEnabled).append((char) numbers[2]);
        sb.append(difficulty).append((char) numbers[2]);
        sb.append(speed).append((char) numbers[2]);
        sb.append(level).append((char) numbers[2]);
        // Score is the last field and has no separator after it.
        sb.append(score);
        RMS.write(recordName, sb.toString());
        savedVersion = numbers[0];
    }

    public static void resetTimers()
    {
        if(guard != guard){
        }
        tickA = numbers[0];
        tickB = numbers[1];
        tickC = numbers[1];
    }

    public static int[] getIdsTwo()
    {
        if(guard != guard){
        }
        return parseIntList(idListTwo);
    }

    public static int[] parseIntList(String csv)
    {
        if(guard != guard){
        }
        // Null or blank input returns a new array of length numbers[1] without splitting.
        if(csv == null || csv.trim().length() == 0)
            return new int[numbers[1]];
        String parts[] = GameState.split(csv, ",");
        int ids[] = new int[parts.length];
        int count = numbers[1];
        // Blank entries and entries rejected by Integer.parseInt are skipped without advancing
        // count.
        for(int i = numbers[1]; i < parts.length; i++)
        {
            String t = parts[i].trim();
            if(t.length() == 0)
                continue;
            try
            {
                ids[count++] = Integer.parseInt(t);
            }
            catch(Exception ex) { }
        }

        // When no entry was skipped the array is returned as it is; otherwise the filled prefix is
        // copied into an array of exactly count entries.
        if(count == parts.length)
        {
            return ids;
        } else
        {
            int result[] = new int[count];
            System.arraycopy(ids, numbers[1], result, numbers[1], count);
            return result;
        }
    }

    private static void initStrings()
    {
        if(guard != guard){
        }
        recordName = decode(new byte[] {

    });
        trueText = decode(new byte[] {

    });
        packed = decode(new byte[] {
            
        });
    }

    // unpacks four chars of the packed string into each int
    private static void initNumbers()
    {
        if(guard != guard){
        }
        int ls = packed.length();
        int nl = ls / 4;
        numbers = new int[nl];
        for(int currentIndex = 0; currentIndex < nl; currentIndex++)
        {
            int shift24 = 24;
            int shift16 = 16;
            int shift8 = 8;
            int shift0 = 0;
            numbers[currentIndex] = ((packed.charAt(currentIndex * 4)) << shift24) | ((packed.charAt(currentIndex * 4 + 1)) << shift16) | ((packed.charAt(currentIndex * 4 + 2)) << shift8) | ((packed.charAt(currentIndex * 4 + 3)) << shift0);
        }

    }

    // decodes an obfuscated string; returns "" when the trailing checksum does not match
    private static String decode(byte[] enc)
    {
        if(guard != guard){
        }
        // The final two bytes are the expected 16-bit checksum, high byte first, and the rest is
        // payload.
        int l = enc.length - 2;
        byte[] out = new byte[l];
        byte[] key = new byte[] {

        };
        for(int i = 0; i < l; i++)
            out[i] = (byte)(((enc[i] & 0xff) ^ (((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff))) - (key[i & 0xf] & 0xff) & 0xff);

        // Hashes the decoded payload as h*31 plus each byte, masked to 16 bits, for comparison
        // with the trailing checksum.
        int h = 0;
        for(int i = 0; i < l; i++)
            h = (h * 31 + (out[i] & 0xff)) & 0xffff;

        int expectedHigh = (enc[l] & 0xff) << 8;
        int expectedLow = enc[l + 1] & 0xff;
        int expectedChecksum = expectedHigh | expectedLow;
        if(h != expectedChecksum)
            return "";
        try
        {
            return new String(out, 0, l, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public static boolean lowMemory;
    /** No setting turns the overlay on: it is always off. */
    public static boolean isOverlayEnabled() { return false; }
    /**
     * Reads GameCanvas.lowMemory, not the lowMemory field declared in this class.
     */
    public static boolean isReducedEffects() { return GameCanvas.lowMemory; }
}
