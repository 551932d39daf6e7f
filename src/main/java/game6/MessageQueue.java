/*
 * Scrolling banner for short text messages. enqueue and enqueueTimed append SubtitleEntry objects
 * to a bounded queue. Each update call steps a state machine that fetches an entry, slides it in
 * from the right edge, holds it for its duration, slides it out to the left and pauses before the
 * next. draw paints the current entry at currentX, clipped to the banner box. isDuplicate drops
 * repeated messages or merges similar ones into the shown or last queued entry, and all state is
 * static, so the program has one banner.
 */
package game6;

public final class MessageQueue
{
    /**
     * Pending entries, oldest first; update takes from the front and isDuplicate inspects the
     * back.
     */
    private static SyncedList  queue;                     
    /**
     * Entry being shown; null when nothing is on screen.
     */
    private static SubtitleEntry current;
    /**
     * Phase of the banner, compared against table entries in update; reset and the static block
     * put it in the fetch phase that takes the next entry.
     */
    private static int         state;
    /**
     * Left edge of the text in screen pixels; it starts at screenWidth and moves left.
     */
    private static int         currentX;
    /**
     * Left edge where sliding text comes to rest; draw recomputes it in pointer mode.
     */
    private static int         targetX;
    private static int         boxHeight;
    /**
     * Frame counter for the hold and pause phases.
     */
    private static int         stepTimer;
    /**
     * Measured width of current.text, remeasured whenever that text changes.
     */
    private static int         currentWidth;

   
    private static String      packedTable;                                    
    private static int[]       constants;
    private static int         opaqueGuard;

   
    static
    {
        initPackedTable();
        unpackConstants();
        MessageQueue.queue = new SyncedList();
        MessageQueue.state = MessageQueue.constants[16];
        MessageQueue.targetX = MessageQueue.constants[8];
        MessageQueue.boxHeight = MessageQueue.constants[14];
    }

    public static void draw(final ScaledGraphics gc)
    {
        // The defaults are a full-width strip at a fixed distance above the bottom; pointer mode
        // replaces them with an inset box chosen by screen width.
        int boxX = MessageQueue.targetX;
        int boxY = GameCanvas.screenHeight - MessageQueue.constants[0];
        int boxW = GameCanvas.screenWidth;
        if (GameCanvas.pointerEnabled)
        {
            if (GameCanvas.screenWidth >= MessageQueue.constants[1])
            {
                boxX = MessageQueue.constants[2];
                boxW = GameCanvas.screenWidth - MessageQueue.constants[3];
            }
            else
            {
                boxX = MessageQueue.constants[4];
                boxW = GameCanvas.screenWidth - MessageQueue.constants[5] - MessageQueue.constants[6];
            }
            boxY = GameCanvas.screenHeight - MessageQueue.constants[7];
            // In pointer mode targetX is tied to the box's left edge, so the rest position follows
            // the layout chosen here.
            MessageQueue.targetX = boxX + MessageQueue.constants[8];
        }
        // Nothing is drawn while a dialog with a firstSlot button is active, though update keeps
        // advancing the banner.
        if (MessageQueue.current != null && (GameCanvas.activeDialog == null || GameCanvas.activeDialog.firstSlot == null))
        {
            gc.setClip(MessageQueue.constants[9], MessageQueue.constants[9], GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (GameCanvas.pointerEnabled)
            {
                MenuChrome.drawPanel(boxX, boxY - MessageQueue.constants[10], boxW + MessageQueue.constants[6], MessageQueue.boxHeight + MessageQueue.constants[11], gc);
            }
            else
            {
                gc.setColor(MessageQueue.constants[9]);
                gc.fillRect(boxX - MessageQueue.constants[8], boxY, boxW + MessageQueue.constants[8], MessageQueue.boxHeight);
            }
            // Clipping to the box hides the parts of the text outside it while it slides in or
            // out.
            gc.setClip(boxX, boxY, boxW, MessageQueue.boxHeight);
            MessageQueue.current.font.drawText(gc, MessageQueue.current.text, MessageQueue.currentX, boxY + MessageQueue.constants[12], MessageQueue.constants[9]);
        }
    }

    private static String decodeString(final byte[] buf)
    {
        final int len = buf.length - 2;
        final byte[] dec = new byte[len];
        final byte[] key = {};
        for (int i = 0; i < len; ++i)
        {
            dec[i] = (byte)(((buf[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int j = 0; j < len; ++j)
        {
            sum = (sum * 31 + (dec[j] & 0xFF)) & 0xFFFF;
        }
        // Returns "" when the trailer checksum disagrees or UTF-8 decoding fails.
        if (sum != (((buf[len] & 0xFF) << 8) | (buf[len + 1] & 0xFF)))
        {
            return "";
        }
        try
        {
            return new String(dec, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Packs four chars per int, big-endian, as in ChoiceBox; any trailing chars beyond a multiple
     * of four are ignored.
     */
    private static void unpackConstants()
    {
        final String s = MessageQueue.packedTable;
        final int count = s.length() / 4;
        MessageQueue.constants = new int[count];
        for (int i = 0; i < count; ++i)
        {
            MessageQueue.constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initPackedTable()
    {
        MessageQueue.packedTable = decodeString(new byte[]{});
    }

    public static void enqueue(final String text)
    {
        // Empty text, and anything isDuplicate rejects or merges, never reaches the queue.
        if (StringUtil.isEmpty(text))
        {
            return;
        }
        if (isDuplicate(text))
        {
            return;
        }
        if (GameCanvas.screenWidth == MessageQueue.constants[17])
        {
            MessageQueue.targetX = MessageQueue.constants[13];
        }
        // When the queue holds more than the limit, the oldest entry is dropped before appending,
        // which keeps the queue bounded.
        if (MessageQueue.queue.size() > MessageQueue.constants[6])
        {
            MessageQueue.queue.removeElementAt(MessageQueue.constants[9]);
        }
        MessageQueue.queue.addElement(new SubtitleEntry(text));
    }

    /**
     * Same as enqueue, but the entry carries its own font and hold duration.
     */
    public static void enqueueTimed(final String text, final int duration, final BitmapFont font)
    {
        if (StringUtil.isEmpty(text))
        {
            return;
        }
        if (isDuplicate(text))
        {
            return;
        }
        if (GameCanvas.screenWidth == MessageQueue.constants[17])
        {
            MessageQueue.targetX = MessageQueue.constants[13];
        }
        if (MessageQueue.queue.size() > MessageQueue.constants[6])
        {
            MessageQueue.queue.removeElementAt(MessageQueue.constants[9]);
        }
        MessageQueue.queue.addElement(new SubtitleEntry(text, font, duration));
    }

    /**
     * Clears the queue and current entry and returns to the fetch phase, so the next update starts
     * fresh.
     */
    public static void reset()
    {
        MessageQueue.queue.removeAllElements();
        MessageQueue.current = null;
        MessageQueue.state = MessageQueue.constants[16];
        MessageQueue.stepTimer = MessageQueue.constants[9];
    }

    /**
     * Returns the true flag only in the fetch phase with nothing queued.
     */
    public static boolean isIdle()
    {
        if (MessageQueue.state == MessageQueue.constants[16] && MessageQueue.queue.size() == 0)
        {
            return MessageQueue.constants[13] != 0;
        }
        return MessageQueue.constants[9] != 0;
    }

    public static void update()
    {
        if (MessageQueue.state == 0)
        {
            // Ease-in: each call covers a fixed fraction of the remaining distance; with a divisor
            // of 4, targetX 10 and currentX 250, the step is -240/4 = -60, giving 190.
            final int speed = MessageQueue.targetX - MessageQueue.currentX;
            MessageQueue.currentX += speed / MessageQueue.constants[12];
            // Once close enough, the text snaps just right of targetX and the hold phase starts
            // with a cleared timer.
            if (MessageQueue.currentX - MessageQueue.targetX < MessageQueue.constants[12])
            {
                MessageQueue.currentX = MessageQueue.targetX + MessageQueue.constants[8];
                MessageQueue.state = MessageQueue.constants[8];
                MessageQueue.stepTimer = MessageQueue.constants[9];
            }
        }
        else if (MessageQueue.state == MessageQueue.constants[8])
        {
            MessageQueue.stepTimer += MessageQueue.constants[13];
            // The hold lasts until the timer passes the entry's own duration.
            if (MessageQueue.stepTimer > MessageQueue.current.duration)
            {
                MessageQueue.state = MessageQueue.constants[12];
                MessageQueue.stepTimer = MessageQueue.constants[9];
            }
        }
        else if (MessageQueue.state == MessageQueue.constants[12])
        {
            // The step size depends on whether the text's right end is already left of a point
            // near the box's right side; one table step is used before that point and another
            // after it.
            if (MessageQueue.currentX + MessageQueue.currentWidth < MessageQueue.targetX + GameCanvas.screenWidth - MessageQueue.constants[14])
            {
                MessageQueue.currentX -= MessageQueue.constants[15];
            }
            else
            {
                MessageQueue.currentX -= MessageQueue.constants[8];
            }
            // The phase ends once the text's right end has passed left of targetX.
            if (MessageQueue.currentX + MessageQueue.currentWidth < MessageQueue.targetX)
            {
                MessageQueue.state = MessageQueue.constants[10];
                MessageQueue.stepTimer = MessageQueue.constants[9];
            }
        }
        else if (MessageQueue.state == MessageQueue.constants[10])
        {
            // A fixed-length pause between messages before the next fetch.
            MessageQueue.stepTimer += MessageQueue.constants[13];
            if (MessageQueue.stepTimer > MessageQueue.constants[6])
            {
                MessageQueue.state = MessageQueue.constants[16];
                MessageQueue.stepTimer = MessageQueue.constants[9];
            }
        }
        else if (MessageQueue.state == MessageQueue.constants[16])
        {
            if (MessageQueue.queue.size() > 0)
            {
                // The front entry is consumed even when skipped: if it repeats the text just
                // shown, this call returns without showing it and the next call tries the
                // following entry.
                final SubtitleEntry next = (SubtitleEntry) MessageQueue.queue.firstElement();
                MessageQueue.queue.removeElementAt(MessageQueue.constants[9]);
                if (MessageQueue.current != null && next.text.equals(MessageQueue.current.text))
                {
                    return;
                }
                MessageQueue.current = next;
                MessageQueue.currentWidth = MessageQueue.current.font.measureWidth(MessageQueue.current.text);
                MessageQueue.stepTimer = MessageQueue.constants[9];
                MessageQueue.state = MessageQueue.constants[9];
                // New text starts at the right screen edge and slides in from there.
                MessageQueue.currentX = GameCanvas.screenWidth;
            }
            else
            {
                // An empty queue clears current, which hides the banner in draw.
                MessageQueue.current = null;
            }
        }
    }

    /**
     * Returns true when text must not be queued: an exact repeat of the shown or last queued text,
     * or a text merged into one of them. Texts shorter than the prefix length are never merged.
     */
    private static boolean isDuplicate(final String text)
    {
        if (MessageQueue.current != null && MessageQueue.current.text != null && text.equals(MessageQueue.current.text))
        {
            return MessageQueue.constants[13] != 0;
        }
        if (MessageQueue.queue.size() > 0 && text.equals(((SubtitleEntry) MessageQueue.queue.lastElement()).text))
        {
            return MessageQueue.constants[13] != 0;
        }
        if (text.length() < MessageQueue.constants[11])
        {
            return MessageQueue.constants[9] != 0;
        }
        // Merges into the shown entry only before slide-out begins and when both texts share the
        // same leading prefix. The loop skips the common run from a fixed start index, stopping at
        // a char inside the excluded range or at the first difference, and the rest of the new
        // text is appended after ", ". With a prefix length and start index of 6, "Found map"
        // merged onto "Found key" gives "Found key, map".
        if (MessageQueue.current != null && MessageQueue.current.text != null && MessageQueue.state < MessageQueue.constants[12] && MessageQueue.current.text.length() >= MessageQueue.constants[11] && text.substring(MessageQueue.constants[9], MessageQueue.constants[11]).equals(MessageQueue.current.text.substring(MessageQueue.constants[9], MessageQueue.constants[11])))
        {
            int tail = MessageQueue.constants[18];
            while (tail < text.length() && tail < MessageQueue.current.text.length() && (text.charAt(tail) < MessageQueue.constants[19] || text.charAt(tail) > MessageQueue.constants[20]) && text.charAt(tail) == MessageQueue.current.text.charAt(tail))
            {
                ++tail;
            }
            final String suffix = text.substring(tail, text.length());
            MessageQueue.current.text = MessageQueue.current.text + ", "+suffix;
            // Remeasures so that slide-out waits for the longer text, and restarts the hold so the
            // grown text stays up for a full duration.
            MessageQueue.currentWidth = MessageQueue.current.font.measureWidth(MessageQueue.current.text);
            MessageQueue.state = MessageQueue.constants[8];
            MessageQueue.stepTimer = MessageQueue.constants[9];
            return MessageQueue.constants[13] != 0;
        }
        // Otherwise the same prefix merge is tried against the last queued entry, which is edited
        // in place.
        if (MessageQueue.queue.size() > 0)
        {
            final String lastText = ((SubtitleEntry) MessageQueue.queue.lastElement()).text;
            if (lastText.length() >= MessageQueue.constants[11] && text.substring(MessageQueue.constants[9], MessageQueue.constants[11]).equals(lastText.substring(MessageQueue.constants[9], MessageQueue.constants[11])))
            {
                int tail2;
                for (tail2 = MessageQueue.constants[18]; tail2 < text.length() && tail2 < lastText.length() && (text.charAt(tail2) < MessageQueue.constants[19] || text.charAt(tail2) > MessageQueue.constants[20]) && text.charAt(tail2) == lastText.charAt(tail2); ++tail2)
                {
                }
                final String suffix2 = text.substring(tail2, text.length());
                ((SubtitleEntry) MessageQueue.queue.lastElement()).text = new StringBuffer(String.valueOf(lastText)).append(", ").append(suffix2).toString();
                return MessageQueue.constants[13] != 0;
            }
        }
        return MessageQueue.constants[9] != 0;
    }
}
