/*
 * Runs a ticker of recent messages. push checks each url against the line on screen and the newest
 * queued line, may merge it into either by appending its differing tail, and otherwise may queue a
 * new HistoryEntry. update advances a per-frame state machine: it slides the current line in,
 * holds it, scrolls it off to the left, pauses, then takes the next queued line. draw paints that
 * line inside a band of height yOffset. The queue, current entry, phase, counter and x positions
 * are shared static state, and intTable must be built before the first push, update or draw.
 */
package game23;

public final class PageHistory
{
    /**
     * Pending lines in arrival order. update takes from the front, and push drops the front when
     * the queue is full.
     */
    private static SyncVector history;
    private static HistoryEntry current;
    /**
     * Ticker phase: literal 0 slides in, intTable[8] holds, intTable[7] scrolls left, intTable[12]
     * pauses, and intTable[5] takes the next entry.
     */
    private static int state;
    /**
     * Frame counter for the hold and pause phases, reset to intTable[0] on every phase change.
     */
    private static int stepCount;
    public static int yOffset;
    private static int currentX;
    private static int targetX;
    /**
     * Pixel width of current.url in its own font, recomputed whenever that text changes. The
     * scroll phase uses it to find the line's right end.
     */
    private static int textWidth;
    private static String tableData;
    private static int[] intTable;
    private static int guard;

    static
    {
        initTableData();
        initIntTable();
        history = new SyncVector();
        // Starting in the take-next phase means the first update pulls from the queue.
        state = intTable[5];
        targetX = intTable[8];
        yOffset = intTable[15];
    }

    /**
     * skip takes intTable[9] != 0 in the repeat and merge branches and intTable[0] != 0 in the
     * others. Only a false skip appends a new entry.
     */
    public static void push(String url, int scrollPos, BitmapFont font)
    {

        if (NavigationState.isMuted(url))
            return;
        boolean skip = false;

        // An exact repeat of the shown url or the newest queued url adds no text.
        if (current != null && current.url != null && url.equals(current.url))
        {
            skip = intTable[9] != 0;
        }
        else if (history.size() > 0 && url.equals(((HistoryEntry) history.lastElement()).url))
        {
            skip = intTable[9] != 0;
        }
        else if (url.length() < intTable[4])
        {
            skip = intTable[0] != 0;
        }
        else
        {
            // Entries sharing a common prefix are merged into one line
            if (current != null && current.url != null
                    && state < intTable[7]
                    && current.url.length() >= intTable[4]
                    && url.substring(intTable[0], intTable[4]).equals(current.url.substring(intTable[0], intTable[4])))
            {
                // Scans from index intTable[13] up to the first differing char. If the scan stops
                // at 4, for example, "Got apple" merged into "Got pear" gives "Got pear, apple".
                // This merge into the shown line happens only while state is below intTable[7],
                // and only when the shown text has at least intTable[4] chars, so the prefix
                // substring stays in range.
                int i;
                for (i = intTable[13]; i < url.length() && i < current.url.length()
                        && url.charAt(i) == current.url.charAt(i); i++)
                {
                }
                String appendPart = url.substring(i, url.length());
                current.url = current.url + ", " + appendPart;
                // The visible text grew, so its width is remeasured and the hold phase restarts
                // from a zero count.
                textWidth = current.origin.stringWidth(current.url);
                state = intTable[8];
                stepCount = intTable[0];
                skip = intTable[9] != 0;
            }
            else
            {
                // Otherwise the url is merged into the newest queued entry. Its width is measured
                // later, when update takes it.
                String lastUrl;
                if (history.size() > 0 && (lastUrl = ((HistoryEntry) history.lastElement()).url)
                        .length() >= intTable[4]
                        && url.substring(intTable[0], intTable[4]).equals(lastUrl.substring(intTable[0], intTable[4])))
                {
                    int i;
                    for (i = intTable[13]; i < url.length() && i < lastUrl.length()
                            && url.charAt(i) == lastUrl.charAt(i); i++)
                    {
                    }
                    String appendPart = url.substring(i, url.length());
                    ((HistoryEntry) history.lastElement()).url = lastUrl + ", " + appendPart;
                    skip = intTable[9] != 0;
                }
                else
                {
                    skip = intTable[0] != 0;
                }
            }
        }
        if (!skip)
        {
            // When screenWidth equals intTable[14], the slide target becomes intTable[9]. Once the
            // queue holds more than intTable[3] entries, the oldest is removed before adding,
            // which caps the queue length.
            if (GameScreen.screenWidth == intTable[14])
                targetX = intTable[9];
            if (history.size() > intTable[3])
                history.removeElementAt(intTable[0]);
            history.addElement(new HistoryEntry(url, font, scrollPos));
        }
    }

    /**
     * Paints only while a line is current. Pointer mode fills a plain band of height yOffset with
     * colour intTable[0]; otherwise a frame is drawn. The second clip limits the text to that band
     * plus intTable[5].
     */
    public static void draw(ScaledGraphics g)
    {

        boolean sessionReady = GameScreen.sessionReady;
        int gameScreenWidth = GameScreen.screenWidth;

        if (current != null)
        {
            g.setClip(intTable[0], intTable[0], GameScreen.screenWidth, GameScreen.screenHeight);
            if (GameScreen.hasPointerMode)
            {
                g.setColor(intTable[0]);
                g.fillRect(intTable[0], intTable[0], gameScreenWidth, yOffset);
            }
            else
            {
                WidgetRenderer.drawFrame(intTable[1], intTable[2], gameScreenWidth + intTable[3], yOffset + intTable[4], g);
            }
            g.setClip(intTable[0], intTable[0], gameScreenWidth, yOffset + intTable[5]);
            current.origin.drawString(g, current.url, currentX, intTable[5], intTable[0]);
        }
    }

    /**
     * Uses the same masking and trailer checksum as HistoryEntry.decodeBytes: a mismatch gives an
     * empty string.
     */
    private static String decodeBytes(byte[] encoded)
    {

        int len = encoded.length - 2;
        byte[] plaintext = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++)
        {
            int a = ((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF));
            int b = (key[i & 0x0F] & 0xFF);
            int val = (a - b) & 0xFF;
            plaintext[i] = (byte) val;
        }

        int sum = 0;
        for (int i = 0; i < len; i++)
        {
            sum = (sum * 31 + (plaintext[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);

        if (sum != expected) return "";

        try
        {
            return new String(plaintext, 0, len, "UTF-8");
        }
        catch (final Exception e)
        {
            return "";
        }
    }

    /**
     * Four chars per int, high char first. See HistoryEntry.initIntTable for a worked value.
     */
    private static void initIntTable()
    {

        String table = tableData;
        int intCount = table.length() / 4;
        intTable = new int[intCount];
        for (int i = 0; i < intCount; i++)
        {
            intTable[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16)
                          | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3);
        }
    }

    /**
     * Call once per frame. Each call performs one step of the current phase.
     */
    public static void update()
    {

        if (GameScreen.hasPointerMode)
            yOffset = intTable[6];
        if (state == 0)
        {
            // Each call closes the gap to targetX by gap / intTable[7] using integer division, so
            // the slide slows as it nears the target. Once within intTable[7] of it, the line
            // snaps to targetX + intTable[8] and starts holding.
            if ((currentX += (targetX - currentX) / intTable[7]) - targetX < intTable[7])
            {
                currentX = targetX + intTable[8];
                state = intTable[8];
                stepCount = intTable[0];
            }
        }
        else if (state == intTable[8])
        {
            // The entry's scrollPos sets the hold length: stepCount grows by intTable[9] per call
            // until it passes scrollPos.
            if ((stepCount += intTable[9]) > current.scrollPos)
            {
                state = intTable[7];
                stepCount = intTable[0];
            }
        }
        else if (state == intTable[7])
        {
            // The line moves by intTable[11] once its right end is inside the screen less
            // intTable[10], and otherwise by intTable[8]. The phase ends when the right end passes
            // targetX, meaning the whole line has gone off screen.
            if (currentX + textWidth < targetX + GameScreen.screenWidth - intTable[10])
                currentX -= intTable[11];
            else
                currentX -= intTable[8];
            if (currentX + textWidth < targetX)
            {
                state = intTable[12];
                stepCount = intTable[0];
            }
        }
        else if (state == intTable[12])
        {
            // Pauses until stepCount exceeds intTable[3].
            if ((stepCount += intTable[9]) > intTable[3])
            {
                state = intTable[5];
                stepCount = intTable[0];
            }
        }
        else if (state == intTable[5])
        {
            if (history.size() > 0)
            {
                HistoryEntry old = (HistoryEntry) history.firstElement();
                history.removeElementAt(intTable[0]);

                // A front entry equal to the shown text is discarded and the phase stays the same,
                // so the next call tries the following entry.
                if (current != null && old.url.equals(current.url))
                {
                    return;
                }
                current = old;

                textWidth = old.origin.stringWidth(current.url);
                stepCount = intTable[0];
                state = intTable[0];
                // Each new line starts at the right edge of the screen and slides in from there.
                currentX = GameScreen.screenWidth;
            }
            else
            {
                // An empty queue clears the line, so draw stops painting. In pointer mode the band
                // also collapses.
                current = null;
                if (GameScreen.hasPointerMode)
                    yOffset = intTable[0];
            }
        }
    }

    private static void initTableData()
    {

        byte[] empty = {};
        tableData = decodeBytes(empty);
    }

    /**
     * Empties the queue and returns to the take-next phase. currentX, targetX and yOffset keep
     * their values.
     */
    public static void reset()
    {

        history.removeAllElements();
        current = null;
        state = intTable[5];
        stepCount = intTable[0];
    }

}
