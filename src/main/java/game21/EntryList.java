/*
 * Keeps a shared list of user-added entries, each a string array holding a name, a filename and a
 * score, and stores it as text through RMS under one key. loadEntries rebuilds the list from
 * stored text, addEntry and removeEntry change it and call saveEntries to write it back at once,
 * and mergeEntries appends the entries to the parallel record arrays in GameMidlet. Every slot
 * index into entries and the loop start values come from intTable. The static initializer builds
 * that table from decoded text, so decoding must run before the table is built.
 */
package game21;

public final class EntryList
{
    private static String entryKey;
    /**
     * Shared list of String[] entries, created in the static initializer after both tables, so it
     * exists once the class is loaded.
     */
    public static SyncVector entries;
    private static String intSource;
    private static int[] intTable;
    private static int guard;

    /**
     * Builds arrays of existing plus new length, copies the old records to the front, appends one
     * record per entry, then replaces all six GameMidlet arrays together so they keep one length.
     * The list is not cleared, so a second call appends the same entries again.
     */
    public static void mergeEntries()
    {
        if (guard != guard)
        {
        }

        if (entries.size() == 0)
            return;

        if (GameMidlet.recordNames == null)
            return;

        int existingCount = GameMidlet.recordNames.length;
        int newCount = entries.size();
        int totalCount = existingCount + newCount;

        String[] newNames = new String[totalCount];
        String[] newFilenames = new String[totalCount];
        short[] newScores = new short[totalCount];
        byte[] newThumbs = new byte[totalCount];
        int[] newIds = new int[totalCount];
        byte[] newTiers = new byte[totalCount];

        for (int i = intTable[0]; i < existingCount; i++)
        {
            newNames[i] = GameMidlet.recordNames[i];
            newFilenames[i] = GameMidlet.recordValues[i];
            newScores[i] = GameMidlet.recordScores[i];
            newThumbs[i] = GameMidlet.recordFlags[i];
            newIds[i] = GameMidlet.recordTimes[i];
            // extraData may be absent or shorter than the other arrays; slots it lacks keep the
            // byte default of zero.
            if (GameMidlet.extraData != null && i < GameMidlet.extraData.length)
            {
                newTiers[i] = GameMidlet.extraData[i];
            }
        }

        for (int i = intTable[0]; i < newCount; i++)
        {
            String[] entry = (String[])entries.elementAt(i);
            int idx = existingCount + i;
            newNames[idx] = entry[intTable[0]];
            newFilenames[idx] = entry[intTable[2]];
            try
            {
                // A score that is null or not a valid short throws here, and the catch stores the
                // table fallback instead of stopping the merge; for example, "40000" is outside
                // the short range.
                newScores[idx] = Short.parseShort(entry[intTable[3]]);
            }
            catch (Exception e)
            {
                newScores[idx] = (short)intTable[0];
            }
            newThumbs[idx] = (byte)intTable[0];
            // Each new record's id is its position in the merged arrays, so with 5 existing
            // records the first appended entry gets id 5.
            newIds[idx] = idx;
            newTiers[idx] = (byte)intTable[0];
        }

        GameMidlet.recordNames = newNames;
        GameMidlet.recordValues = newFilenames;
        GameMidlet.recordScores = newScores;
        GameMidlet.recordFlags = newThumbs;
        GameMidlet.recordTimes = newIds;
        GameMidlet.extraData = newTiers;
    }

    /**
     * Negative or too-large indexes are ignored and nothing is saved. A valid removal shifts later
     * entries down by one and rewrites storage.
     */
    public static void removeEntry(int index)
    {
        if (guard != guard)
        {
        }

        if (index >= 0 && index < entries.size())
        {
            entries.removeElementAt(index);
            saveEntries();
        }
    }

    private static void initStrings()
    {
        if (guard != guard)
        {
        }

        entryKey = decodeString(new byte[] {});
        intSource = decodeString(new byte[] {});
    }

    /**
     * Reverses a per-byte transform built from the position and two key bytes picked by positions
     * masked to 0..15. The last two input bytes are a checksum, and a checksum mismatch or a
     * failed UTF-8 conversion returns an empty string.
     */
    private static String decodeString(byte[] enc)
    {
        if (guard != guard)
        {
        }

        int len = enc.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};

        for (int i = 0; i < len; i++)
            result[i] = (byte)(((enc[i] & 0xff) ^ ((i * 13) & 0xff) ^
                (key[(i * 7 + 3) & 0x0f] & 0xff)) -
                (key[i & 0x0f] & 0xff) & 0xff);

        // The last two bytes hold a checksum of the decoded text
        int csum = 0;
        // Rolling 16-bit hash: decoded bytes 1 and 2 give 0*31+1 = 1, then 1*31+2 = 33.
        for (int i = 0; i < len; i++)
            csum = (csum * 31 + (result[i] & 0xff)) & 0xffff;

        // The stored checksum is read high byte first, so trailing bytes 0x01 and 0x02 give 258.
        int expected = ((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff);
        if (csum != expected) return "";

        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static void loadEntries()
    {
        if (guard != guard)
        {
        }

        // Clearing first means a missing or empty stored value leaves an empty list rather than
        // stale entries.
        entries.removeAllElements();
        String data = RMS.readString(entryKey);
        if (data == null || data.length() == 0)
            return;

        String[] lines = split(data, "\n");
        for (int i = intTable[0]; i < lines.length; i++)
        {
            String[] parts = split(lines[i], "|");
            // A line is kept only if it splits into at least the table's field count and its name
            // and filename fields are nonempty; other lines are skipped silently.
            if (parts.length >= intTable[1] && parts[intTable[0]].length() > 0
                && parts[intTable[2]].length() > 0)
            {
                String[] entry = new String[intTable[1]];
                entry[intTable[0]] = parts[intTable[0]];
                entry[intTable[2]] = parts[intTable[2]];
                entry[intTable[3]] = parts[intTable[3]];
                entries.addElement(entry);
            }
        }
    }

    /**
     * Packs each run of four characters into one int, first character in the high byte, so
     * characters 0, 0, 1, 2 give 258. Characters left over past a multiple of four are dropped.
     */
    private static void initIntTable()
    {
        if (guard != guard)
        {
        }

        // Every four characters form one int
        String s = intSource;
        intTable = new int[s.length() / 4];
        for (int i = 0; i < intTable.length; i++)
            intTable[i] = (s.charAt(i * 4) << 24) |
                          (s.charAt(i * 4 + 1) << 16) |
                          (s.charAt(i * 4 + 2) << 8) |
                          s.charAt(i * 4 + 3);
    }

    /**
     * Writes the format loadEntries reads: one line per entry, with fields joined by '|' in name,
     * filename, score order.
     */
    public static void saveEntries()
    {
        if (guard != guard)
        {
        }

        StringBuffer buf = new StringBuffer();
        for (int i = intTable[0]; i < entries.size(); i++)
        {
            String[] entry = (String[])entries.elementAt(i);
            // The separator goes before every entry but the first, so the text has no trailing
            // newline.
            if (i > 0)
                buf.append("\n");
            buf.append(entry[intTable[0]]).append("|")
               .append(entry[intTable[2]]).append("|")
               .append(entry[intTable[3]]);
        }

        RMS.write(entryKey, buf.toString());
    }

    /**
     * Adds the entry and saves at once. Values are stored as given, so a non-numeric score only
     * matters later in mergeEntries, where it becomes the fallback.
     */
    public static void addEntry(String name, String filename, String score)
    {
        if (guard != guard)
        {
        }

        String[] entry = new String[intTable[1]];
        entry[intTable[0]] = name;
        entry[intTable[2]] = filename;
        entry[intTable[3]] = score;
        entries.addElement(entry);
        saveEntries();
    }

    /**
     * Unlike a tokenizer, this keeps empty fields. Each delimiter found cuts off the text before
     * it, so adjacent delimiters yield an empty string between them.
     */
    private static String[] split(String s, String delim)
    {
        if (guard != guard)
        {
        }

        SyncVector parts = new SyncVector();
        int start = intTable[0];
        int idx;
        // The loop ends when indexOf returns the value held in intTable[4].
        while ((idx = s.indexOf(delim, start)) != intTable[4])
        {
            parts.addElement(s.substring(start, idx));
            start = idx + delim.length();
        }
        // After any match, start is at most the length, so the remainder is added even when it is
        // empty, as with a trailing delimiter.
        if (start <= s.length())
            parts.addElement(s.substring(start));

        String[] result = new String[parts.size()];
        for (int i = intTable[0]; i < parts.size(); i++)
            result[i] = (String)parts.elementAt(i);
        return result;
    } /* split */

    /**
     * Order matters: initIntTable reads intSource, which initStrings sets.
     */
    static
    {
        initStrings();
        initIntTable();
        entries = new SyncVector();
    }
} /* EntryList */
