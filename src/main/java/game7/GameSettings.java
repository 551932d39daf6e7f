/*
 * Keeps settings and session counters in static fields, with defaults set from codes in the static
 * initializer. save joins nine stored values in a fixed order, separated by the char codes[2]. It
 * writes them to RMS under storeKey and resets dirty. load reads that record, splits it on ';' and
 * assigns the fields in the same order, leaving any missing trailing field unchanged. A round trip
 * therefore holds only when (char) codes[2] is ';'. getLevelIds and getBonusIds turn the
 * comma-separated id strings into int arrays through parseIntList.
 */
package game7;

/**
 * Static bag of game settings and session state.
 * Persistent settings (stored through RMS): soundOn, playerName, levelIds,
 * bonusIds, vibrateOn, volume, difficulty, lives, maxLives.
 * Fields that are not stored: currentScreen, sessionCount, dirty, sessionId,
 * score, timestamp, combo, pauseCount, resumeCount.
 */
public class GameSettings
{
    
    /**
     * Comma-separated ints read back by getLevelIds; save stores it as one field, so it must not
     * contain the save separator.
     */
    public static String levelIds;
    
    public static String bonusIds;
    
    public static boolean soundOn;
    
    public static volatile int sessionId;
    
    public static boolean vibrateOn;
    
    public static String playerName;
    
    public static volatile int sessionCount;
    
    private static String storeKey;
    
    public static volatile long timestamp;
    
    private static String codeText;
    
    private static String trueText;
    
    public static int volume;
    
    public static int difficulty;
    
    public static volatile int score;
    
    public static volatile int resumeCount;
    
    public static volatile int pauseCount;
    
    public static volatile int combo;
    
    public static volatile BaseTask currentScreen;
    
    public static int lives;
    
    public static int maxLives;
    
    private static int opaqueSeed;
    
    /**
     * In the code shown, only save writes it, resetting it to codes[0].
     */
    public static int dirty;
    
    private static int[] codes;
    
    static
    {
        // initStrings runs first, because initCodes parses codeText and every default below reads
        // codes.
        initStrings();
        initCodes();
        soundOn = codes[1] != 0;
        playerName = "";
        levelIds = "";
        bonusIds = "";
        vibrateOn = codes[1] != 0;
        volume = codes[1];
        difficulty = codes[1];
        lives = codes[3];
        maxLives = codes[4];
        dirty = codes[0];
        sessionId = codes[0];
        score = codes[1];
        timestamp = 0L;
        combo = codes[1];
        currentScreen = null;
        sessionCount = codes[0];
        pauseCount = codes[1];
        resumeCount = codes[1];
    }
    
    public static int[] getLevelIds()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        return parseIntList(levelIds);
    }
    
    public static void load()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        String saved;
        if ((saved =
            RMS.readString(storeKey))
            != null
            && saved.length() != 0)
        {
            try
            {
                // Each present field overwrites its default; a record with fewer fields leaves the
                // remaining values untouched.
                String[] ss =
                    GameUtils.split(saved, ";");
                // soundOn is read from ss[codes[1]] and idx moves past it, so the later fields
                // follow in save's order.
                int idx = codes[1];
                if (ss.length > 0)
                {
                    int slot = codes[1];
                    idx++;
                    soundOn = ss[slot].equals(trueText);
                }
                if (ss.length > idx)
                {
                    playerName = ss[idx++];
                }
                if (ss.length > idx)
                {
                    levelIds = ss[idx++];
                }
                if (ss.length > idx)
                {
                    bonusIds = ss[idx++];
                }
                if (ss.length > idx)
                {
                    vibrateOn = ss[idx++].equals(trueText);
                }
                if (ss.length > idx)
                {
                    // A non-numeric value throws NumberFormatException, which is caught below;
                    // fields already read keep their new values and later ones keep the old.
                    volume = Integer.parseInt(ss[idx++]);
                }
                if (ss.length > idx)
                {
                    difficulty = Integer.parseInt(ss[idx++]);
                }
                if (ss.length > idx)
                {
                    lives = Integer.parseInt(ss[idx++]);
                }
                if (ss.length > idx)
                {
                    // Last field, so idx is not advanced.
                    maxLives = Integer.parseInt(ss[idx]);
                }
            }
            catch (Exception ex)
            {
            }
        }
    }
    
    private static String decodeString(byte[] bs)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        int n = bs.length - 2;
        byte[] out = new byte[n];
        byte[] key = new byte[] { };
        for (int k = 0; k < n; k++)
        {
            out[k] =
                (byte) ((bs[k] & 0xFF ^ (k * 13) & 0xFF
                    ^ key[(k * 7 + 3) & 0xF] & 0xFF)
                    - (key[k & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < n; j++)
        {
            checksum = checksum * 31 + (out[j] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((bs[n] & 0xFF) << 8 | bs[n + 1] & 0xFF))
        {
            return "";
        }
        try
        {
            return new String(out, 0, n, "UTF-8");
        }
        catch (Exception ex)
        {
        }
        return "";
    }
    
    public static int[] getBonusIds()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        return parseIntList(bonusIds);
    }
    
    public static void save()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // This order defines the record layout load reads back; booleans go through
        // StringBuilder.append(boolean) as "true" or "false" text, which load compares with
        // trueText.
        StringBuilder builder;
        (builder = new StringBuilder()).append(soundOn)
            .append((char) codes[2]);
        // A null string is written as an empty field, so the field count stays fixed.
        builder
            .append(playerName == null ? "" : playerName)
            .append((char) codes[2]);
        builder
            .append(levelIds == null ? "" : levelIds)
            .append((char) codes[2]);
        builder
            .append(bonusIds == null ? "" : bonusIds)
            .append((char) codes[2]);
        builder.append(vibrateOn).append((char) codes[2]);
        builder.append(volume).append((char) codes[2]);
        builder.append(difficulty)
            .append((char) codes[2]);
        builder.append(lives).append((char) codes[2]);
        // No separator follows the last field.
        builder.append(maxLives);
        RMS.write(storeKey,
            builder.toString());
        dirty = codes[0];
    }
    
    /**
     * Only the three session counters change; sessionId, score, combo and the stored settings keep
     * their values.
     */
    public static void resetCounters()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        sessionCount = codes[0];
        pauseCount = codes[1];
        resumeCount = codes[1];
    }
    
    public static int[] parseIntList(String s)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // Null or blank input skips parsing and returns an array of length codes[1].
        if (s != null && s.trim().length() != 0)
        {
            String[] parts;
            int[] values =
                new int[(parts = GameUtils.split(s,
                    ",")).length];
            int count = codes[1];
            for (int idx = codes[1]; idx < parts.length;
                idx++)
            {
                String part;
                // Parts that are blank after trimming, or that fail Integer.parseInt, are skipped
                // without advancing count, so values keeps only parsed ints, in input order.
                if ((part = parts[idx].trim()).length() != 0)
                {
                    try
                    {
                        values[count++] =
                            Integer.parseInt(part);
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
            // When every part parsed, the full array is returned as is; otherwise the entries up
            // to count are copied into a shorter array.
            if (count == parts.length)
            {
                return values;
            }
            int[] trimmed = new int[count];
            System.arraycopy(values, codes[1], trimmed, codes[1],
                count);
            return trimmed;
        }
        return new int[codes[1]];
    }
    
    private static void initStrings()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // Order matters: codeText must be set before initCodes runs.
        storeKey = decodeString(new byte[] { });
        trueText = decodeString(new byte[] { });
        codeText = decodeString(new byte[] { });
    }
    
    private static void initCodes()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        String s = codeText;
        int n = s.length() / 4;
        codes = new int[n];
        for (int k = 0; k < n; k++)
        {
            codes[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16
                | s.charAt(k * 4 + 2) << 8
                | s.charAt(k * 4 + 3);
        }
    }
}
