/*
 * Keeps the chat panel state: an ordered list of ChatLog entries with a wrap-around cursor, plus a
 * list of pending names with no repeats. getInstance creates one shared Navigator on first use,
 * and reset drops it so the next call rebuilds it with its default entries. Static flags decide
 * whether print and dispatch pass text on to MessageQueue. mask can swap the local player's
 * display name for a decoded text. The static block must fill the decoded n table before any
 * instance exists, because every index and id here is read from that table.
 */
package game4;

public final class Navigator
{

    public Navigator()
    {
        // Each default entry takes its name from one StringTable array at index n[1] and its id
        // from n. Its first line comes from the same array, looked up by name through findEntry.
        // The third entry gets three lines.
        entries = new SyncVector();
        pending = new SyncVector();
        cursor = n[1];
        entries.addElement(new ChatLog(StringTable.firstCategoryTexts[n[1]], n[1]));
        entries.addElement(new ChatLog(StringTable.secondCategoryTexts[n[1]], n[0]));
        entries.addElement(new ChatLog(StringTable.thirdCategoryTexts[n[1]], n[2]));
        entries.addElement(new ChatLog(StringTable.fourthCategoryTexts[n[1]], n[3]));
        // findEntry returns the first entry whose name matches, so this depends on the four
        // default names being different.
        ChatLog cat2 = findEntry(StringTable.thirdCategoryTexts[n[1]]);
        cat2.addLine((new StringBuilder()).append(StringTable.thirdCategoryTexts[n[0]]).toString());
        cat2.addLine((new StringBuilder()).append(StringTable.thirdCategoryTexts[n[4]]).toString());
        cat2.addLine((new StringBuilder()).append(StringTable.thirdCategoryTexts[n[2]]).toString());
        findEntry(StringTable.secondCategoryTexts[n[1]]).addLine((new StringBuilder()).append(StringTable.secondCategoryTexts[n[0]]).toString());
        findEntry(StringTable.fourthCategoryTexts[n[1]]).addLine((new StringBuilder()).append(StringTable.fourthCategoryTexts[n[0]]).toString());
        findEntry(StringTable.firstCategoryTexts[n[1]]).addLine((new StringBuilder()).append(StringTable.firstCategoryTexts[n[0]]).toString());
    }

    public static Navigator getInstance()
    {
        if(instance == null)
            return instance = new Navigator();
        else
            return instance;
    }

    public static void reset()
    {
        instance = null;
    }

    /**
     * Scans entries in order and returns the first whose name equals the argument, or null when
     * none matches.
     */
    public ChatLog findEntry(String name)
    {
        for(int i = n[1]; i < entries.size(); i++)
        {
            ChatLog cat;
            if((cat = (ChatLog)entries.elementAt(i)).name.equals(name))
                return cat;
        }

        return null;
    }

    public ChatLog addEntry(String name)
    {
        // Always appends a new entry, even when one with this name already exists; addOption
        // checks for that first. A default line is added only on devices without pointer events.
        ChatLog cat = new ChatLog(name, n[4]);
        if(!GameScreen.hasPointerEvents)
            cat.addLine((new StringBuilder()).append(StringTable.defaultLineText).toString());
        entries.addElement(cat);
        return cat;
    }

    public void addOption(String category, String optionText, String optionName)
    {
        ChatLog cat;
        // Finds the category, or creates it, then adds the named option line to it.
        if((cat = findEntry(category)) == null)
            cat = addEntry(category);
        cat.addNamedLine(optionText, optionName);
    }

    public void addPending(String name)
    {
        // Compares with equals and returns early on a match, so each name is stored at most once.
        for(int i = n[1]; i < pending.size(); i++)
        {
            String entry = (String)pending.elementAt(i);
            if(entry.equals(name))
                return;
        }

        pending.addElement(name);
    }

    public void removePending(String name)
    {
        // Only the first match is removed; addPending keeps names unique, so that removes the name
        // entirely.
        for(int i = n[1]; i < pending.size(); i++)
        {
            String entry = (String)pending.elementAt(i);
            if(entry.equals(name))
            {
                pending.removeElementAt(i);
                return;
            }
        }

    }

    public boolean containsPending(String name)
    {
        for(int i = n[1]; i < pending.size(); i++)
        {
            String item = (String)pending.elementAt(i);
            if(item.equals(name))
                return n[0] != 0;
        }

        return n[1] != 0;
    }

    public ChatLog current()
    {
        // The cursor is not checked here, so setCursor and selectEntry must leave it pointing
        // inside entries.
        return (ChatLog)entries.elementAt(cursor);
    }

    public void selectEntry(ChatLog category)
    {
        cursor = entries.indexOf(category);
    }

    public void setCursor(int cursor)
    {
        this.cursor = cursor;
    }

    public void moveToEnd()
    {
        cursor = entries.size() - n[0];
    }

    public void prev()
    {
        // Steps back by n[0]; if the result drops below zero, the cursor wraps to the index size
        // minus n[0].
        if((cursor = cursor - n[0]) < 0)
            cursor = entries.size() - n[0];
    }

    public void next()
    {
        // Steps forward by n[0]; past size minus n[0], the cursor wraps to the index n[1].
        if((cursor = cursor + n[0]) > entries.size() - n[0])
            cursor = n[1];
    }

    public static void setFlags(boolean disable)
    {
        // Sets all four flags to the same value, so after this call isReady depends on that one
        // value.
        paused = disable;
        active = disable;
        disabled = disable;
        locked = disable;
    }

    public static boolean isDisabled(String text)
    {
        // The text argument is ignored; the result is the disabled flag alone.
        return disabled;
    }

    public static boolean isReady()
    {
        // Only when all four flags are set does the result come from n[0]; otherwise it comes from
        // n[1].
        if(paused && active && disabled && locked)
            return n[0] != 0;
        else
            return n[1] != 0;
    }

    public static void print(String text)
    {
        if(!disabled)
            MessageQueue.enqueue(text);
    }

    public static void dispatch(String message, int timestamp, BitmapFont font)
    {
        if(!disabled)
            MessageQueue.enqueueWithFont(message, timestamp, font);
    }

    public static String mask(String text)
    {
        Unit localPlayer = Unit.getLocalPlayer();
        // The masked text is returned only when masking is on, a local player exists and the text
        // equals that player's display name; anything else, null included, comes back unchanged.
        if(masking && localPlayer != null && text != null && text.equals(localPlayer.displayName))
            return maskText;
        else
            return text;
    }

    // Decodes both embedded texts; each is accepted only if its 16-bit checksum matches.
    private static void initTexts()
    {
        byte data[] = new byte[0];
        int decodedLength = data.length - 2;
        byte decodedBuffer[] = new byte[decodedLength];
        byte key[] = new byte[16];
        // Each byte is XORed with the low byte of 13 times i and with the key byte at (3+7i) mod
        // 16, and then the key byte at i mod 16 is subtracted, mod 256. For example, an XOR result
        // of 5 minus a key byte of 9 gives -4, which masks to 252.
        for(int i = 0; i < decodedLength; i++)
        {
            int b1 = 0xff & data[i];
            int b2 = 0xff & 13 * i;
            int b3 = 0xff & key[3 + 7 * i & 0xf];
            int xored = b1 ^ b2 ^ b3;
            int b4 = 0xff & key[i & 0xf];
            decodedBuffer[i] = (byte)(xored - b4 & 0xff);
        }

        // Rolling checksum: c = (c*31 + byte) mod 65536. For decoded bytes 1 and 2 this gives 1,
        // then 33.
        int c = 0;
        for(int i = 0; i < decodedLength; i++)
            c = c * 31 + (255 & decodedBuffer[i]) & 0xffff;

        // The last two data bytes hold the expected checksum, high byte first; with that example,
        // 0x00 0x21 would match.
        int chk = (255 & data[data.length - 2]) << 8 | 255 & data[data.length - 1];
        if(c != chk)
            maskText = "";
        else
            try
            {
                maskText = new String(decodedBuffer, 0, decodedLength, "UTF-8");
            }
            catch(Exception e)
            {
                maskText = "";
            }
        // The second text goes through the same decode and checksum and, when accepted, becomes
        // keyText.
        byte data2[] = new byte[0];
        int decodedLength2 = data2.length - 2;
        byte decodedBuffer2[] = new byte[decodedLength2];
        byte key2[] = new byte[16];
        for(int i = 0; i < decodedLength2; i++)
        {
            int b1 = 0xff & data2[i];
            int b2 = 0xff & 13 * i;
            int b3 = 0xff & key2[3 + 7 * i & 0xf];
            int xored = b1 ^ b2 ^ b3;
            int b4 = 0xff & key2[i & 0xf];
            decodedBuffer2[i] = (byte)(xored - b4 & 0xff);
        }

        int c2 = 0;
        for(int i = 0; i < decodedLength2; i++)
            c2 = c2 * 31 + (255 & decodedBuffer2[i]) & 0xffff;

        int chk2 = (255 & data2[data2.length - 2]) << 8 | 255 & data2[data2.length - 1];
        if(c2 != chk2)
            keyText = "";
        else
            try
            {
                keyText = new String(decodedBuffer2, 0, decodedLength2, "UTF-8");
            }
            catch(Exception e)
            {
                keyText = "";
            }
    }

    // Packs every four characters of the decoded text into one int.
    private static void initKeyNumbers()
    {
        String raw = keyText;
        // Characters beyond a multiple of four are dropped; a 10-character text gives two ints.
        int count = raw.length() / 4;
        n = new int[count];
        for(int i = 0; i < count; i++)
        {
            // Packs four characters high byte first; "ABCD" gives 0x41424344.
            int char1 = raw.charAt(4 * i) << 24;
            int char2 = raw.charAt(1 + 4 * i) << 16;
            int char3 = raw.charAt(2 + 4 * i) << 8;
            int char4 = raw.charAt(3 + 4 * i);
            n[i] = char1 | char2 | char3 | char4;
        }

    }

    /**
     * Entries in display order; cursor indexes into this list.
     */
    public SyncVector entries;
    public SyncVector pending;
    public int cursor;
    /**
     * When set, mask substitutes maskText for the local player's name.
     */
    public static boolean masking;
    public static boolean visible;
    public static boolean active;
    public static boolean disabled;
    public static boolean paused;
    public static boolean locked;
    public static boolean muted;
    private static String keyText;
    /**
     * The decoded table that supplies the indices, ids and results used throughout this class.
     */
    private static int n[];
    private static String maskText;
    private static Navigator instance;

    private static int recordRange;

    static 
    {
        // initTexts must run first, because initKeyNumbers reads the keyText it produces.
        initTexts();
        initKeyNumbers();
    }

}
