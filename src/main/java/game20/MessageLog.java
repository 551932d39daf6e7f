/*
 * Keeps a bounded log of wrapped text lines, together with a priority and a text set by the
 * constructor. appendText and appendLabeled wrap incoming text with the subtitle font and append
 * the pieces to lines. They call World.scrollToEnd when a table-driven check of the open log's
 * scroll position allows it, then drop the oldest lines beyond the limit. The static initializer
 * decodes the label prefix and the number table before any append reads them.
 */
package game20;

public final class MessageLog
{
    private static int opaqueSeed;
    private static String labelPrefix;
    private static String encodedNumbers;
    private static int[] numericTable;

    private static void initNumericTable()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        int length = encodedNumbers.length() / 4;
        numericTable = new int[length];
        for (int i = 0; i < length; i++)
        {
            numericTable[i] = ((int) encodedNumbers.charAt(i * 4) << 24) | ((int) encodedNumbers.charAt(i * 4 + 1) << 16) |
                              ((int) encodedNumbers.charAt(i * 4 + 2) << 8) | (int) encodedNumbers.charAt(i * 4 + 3);
        }
    }

    public int priority;

    /**
     * New lines go on the end and trimming removes lines at index numericTable[1], so lines before
     * that index are never trimmed.
     */
    public SynchronizedVector lines = new SynchronizedVector();

    public String text;

    public MessageLog(String body, int priority)
    {
        this.text = body;

        this.priority = priority;
    }

    public MessageLog()
    {

    }

    private static void initStrings()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        labelPrefix = decodeString(new byte[] {});
        encodedNumbers = decodeString(new byte[] {});
    }

    static
    {
        initStrings();
        initNumericTable();
    }

    public final void appendText(String text)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // The scroll check runs before the new lines are added, so World.logScroll is compared
        // against the old line count.
        boolean shouldRefresh = numericTable[0] != 0;
        if (World.logOpen && MenuController.getInstance().getCurrent() == this &&
            World.logScroll == (lines.size() - numericTable[1]))
        {
            shouldRefresh = numericTable[1] != 0;
        }
        SynchronizedVector parts = BitmapFont.fontSubtitle.wrapToList(text, numericTable[2]);
        // Copying starts at table entry 0, so any wrapped pieces before that index are skipped.
        for (int i = numericTable[0]; i < parts.size(); i++)
            lines.addElement(parts.elementAt(i));
        if (shouldRefresh)
        {
            World.getInstance().scrollToEnd();
        }
        // Trimming comes after the scroll call, so scrollToEnd sees the longer list.
        trimLines();
    }

    /**
     * Each pass removes one line and shifts the rest down, repeating until the size is no more
     * than numericTable[3]. With a limit of L and L+3 lines, three passes run.
     */
    private void trimLines()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        while (lines.size() > numericTable[3])
        {
            lines.removeElementAt(numericTable[1]);
        }
    }

    /**
     * Same flow as appendText, but a header line of labelPrefix plus the label comes first. A null
     * label becomes "null", and the header counts toward the trim limit.
     */
    public final void appendLabeled(String label, String body)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        boolean shouldRefresh = numericTable[0] != 0;
        if (World.logOpen && MenuController.getInstance().getCurrent() == this &&
            World.logScroll == (lines.size() - numericTable[1]))
        {
            shouldRefresh = numericTable[1] != 0;
        }
        lines.addElement(labelPrefix.concat(String.valueOf(label)));
        SynchronizedVector parts = BitmapFont.fontSubtitle.wrapToList(body, numericTable[2]);
        for (int i = numericTable[0]; i < parts.size(); i++)
        {
            // Concatenating with a String turns each wrapped element into text through its
            // toString.
            lines.addElement(new String("") + parts.elementAt(i));
        }
        if (shouldRefresh)
        {
            World.getInstance().scrollToEnd();
        }
        trimLines();
    }

    /**
     * Same two-layer unmixing as the other classes. It reads the key at (i*7+3)&15 and i&15, so
     * only its first 16 bytes are used. The trailing two bytes must equal the 16-bit hash of the
     * output, or the empty string is returned.
     */
    private static String decodeString(byte[] encoded)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {   };

        for (int i = 0; i < len; i++)
        {
            // Mix in index salt + circular-read key bytes
            int mixed = (encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
            // Subtract second key layer (circular)
            int unmixed = (mixed - (key[i & 0xF] & 0xFF)) & 0xFF;
            buf[i] = (byte) unmixed;
        }

        // Verify checksum
        int check = 0;
        for (int i = 0; i < len; i++)
            check = (check * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (check != stored)
            return "";

        try
        {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
