/*
 * Keeps a chat history as a capped list of wrapped text lines. addText and addLabeledText follow
 * the same order: decide whether the visible chat needs a refresh, wrap the new text with the
 * shared font, append it, refresh if needed, then trim the oldest lines. Every layout constant
 * comes from numberTable, which is unpacked from tableText during class initialisation. Static
 * fields initialise in textual order, so tableText must stay declared above numberTable.
 */
package game23;

public final class ChatLog
{
    private static final String tableText = decodeText(new byte[]{});

    public String key;
    public int level;
    public SyncVector lines = new SyncVector();

    private static final int[] numberTable = initTables();

    // Every four chars of the decoded table text form one packed int.
    private static int[] initTables()
    {
        String src = tableText;
        // Integer division drops any one to three trailing chars that do not fill a whole int.
        int[] tab = new int[src.length() / 4];
        for (int i = 0; i < tab.length; i++)
        {
            // Chars are shifted but not masked, so each must fit in eight bits or it spills into
            // the neighbouring byte.
            tab[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
        }
        return tab;
    }

    public ChatLog(String key, int level)
    {
        this.key = key;
        this.level = level;
    }

    public ChatLog()
    {
    }

    public final void addText(String line)
    {
        // This check runs before any lines are added. The view counts as following the tail only
        // when chat is open, this log is the current navigation entry, and the cursor sits
        // numberTable[1] lines back from the old end.
        boolean dirty = numberTable[0] != 0;
        if (World.chatOpen && NavigationState.getInstance().current() == this && World.chatCursor == lines.size() - numberTable[1])
        {
            dirty = numberTable[1] != 0;
        }

        SyncVector wrapped = ((BitmapFont) (BitmapFont.fontI)).splitLines(line, numberTable[2]);
        // Copying starts at index numberTable[0], so any wrapped lines before that index are not
        // stored.
        for (int i = numberTable[0]; i < wrapped.size(); i++)
        {
            lines.addElement(wrapped.elementAt(i));
        }

        boolean ticked = dirty;
        if (ticked)
        {
            World.getChatLog().refresh();
        }

        trim();
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] data)
    {
        // The last two bytes hold a big-endian 16-bit checksum, so data needs at least two bytes;
        // everything before them is payload.
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
        {
            // Each byte is XORed with i*13 and with the key byte at (7i+3) mod 16, then the key
            // byte at i mod 16 is subtracted, wrapping into 0..255. For example, i=2 uses 26 and
            // key indexes 1 and 2.
            result[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            // The hash is h*31+b kept to 16 bits; for the bytes 1 and 2 it goes 1, then 33.
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int checksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash == checksum)
        {
            try
            {
                return new String(result, 0, len, "UTF-8");
            }
            catch (Exception e)
            {
                return "";
            }
        }
        return "";
    }

    private static final String labelPrefix = decodeText(new byte[]{});

    public final void addLabeledText(String label, String text)
    {
        boolean dirty = numberTable[0] != 0;
        if (World.chatOpen && NavigationState.getInstance().current() == this && World.chatCursor == lines.size() - numberTable[1])
        {
            dirty = numberTable[1] != 0;
        }

        // The header line goes in before the wrapped body. String.valueOf turns a null label into
        // text instead of throwing.
        lines.addElement(labelPrefix.concat(String.valueOf(label)));
        SyncVector wrapped = ((BitmapFont) (BitmapFont.fontI)).splitLines(text, numberTable[2]);
        for (int i = numberTable[0]; i < wrapped.size(); i++)
        {
            lines.addElement(new StringBuilder("").append(wrapped.elementAt(i)).toString());
        }

        boolean ticked = dirty;
        if (ticked)
        {
            World.getChatLog().refresh();
        }

        trim();
    }

    private void trim()
    {
        // Lines are removed at index numberTable[1], not at the end, until size is at most
        // numberTable[3]. Lines before that index are never dropped.
        while (lines.size() > numberTable[3])
        {
            lines.removeElementAt(numberTable[1]);
        }
    }
}
