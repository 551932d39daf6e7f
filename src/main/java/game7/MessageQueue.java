/*
 * Shows short messages one at a time in a strip near the bottom of the screen, with all state held
 * in static fields. show and showWithFont drop empty messages and repeats, merge a message that
 * shares a prefix with the current or last queued text, and trim the queue before adding. update
 * moves a state machine through these phases: slide-in toward boxLeft (state 0), a hold for the
 * message's duration, a scroll out to the left, a pause, and a waiting phase that pulls the next
 * queued message. draw paints the box and current text at scrollX, unless there is no current
 * message or the active screen has a command sprite.
 */
package game7;

public final class MessageQueue
{

    /**
     * Message on display now, or null when none is shown.
     */
    private static TickerMessage current;
    /**
     * Pending messages in arrival order; the first one is shown next, and the last one is the
     * target for prefix merges.
     */
    private static SyncVector messageList;
    private static int state;
    /**
     * X position of the current text's left edge; a newly picked message starts it at the screen
     * width.
     */
    private static int scrollX;
    /**
     * Left edge the text slides toward; on pointer devices draw recomputes it every call.
     */
    private static int boxLeft;
    private static int boxHeight;
    /**
     * Counter for the hold and pause phases; every phase change resets it.
     */
    private static int stepCount;
    /**
     * Pixel width of current.text, recomputed whenever the text changes; the scroll-out phase uses
     * it to tell when the text has fully left.
     */
    private static int currentWidth;
    private static String encodedConstants;
    private static int[] layoutConstants;

    static
    {
        // The table has to be built before the assignments below read it.
        initEncodedStrings();
        initIntTable();

        messageList = new SyncVector();
        state = layoutConstants[16];
        boxLeft = layoutConstants[8];
        boxHeight = layoutConstants[14];
    }

    public static void draw(ScaledGraphics graphics)
    {

        // Non-pointer devices use a full-width strip. Pointer devices use a framed box whose inset
        // depends on whether the screen reaches a width threshold.
        int boxX = boxLeft;
        int boxY = MainGameCanvas.screenHeight - layoutConstants[0];
        int boxW = MainGameCanvas.screenWidth;

        if(MainGameCanvas.hasPointer)
        {

            if(MainGameCanvas.screenWidth >= layoutConstants[1])
            {
                boxX = layoutConstants[2];
                boxW = MainGameCanvas.screenWidth - layoutConstants[3];
            }
            else
            {
                boxX = layoutConstants[4];
                boxW = MainGameCanvas.screenWidth - layoutConstants[5] - layoutConstants[6];
            }
            boxY = MainGameCanvas.screenHeight - layoutConstants[7];
            // This side effect moves the slide-in target that update uses to follow the pointer
            // layout.
            boxLeft = boxX + layoutConstants[8];
        }

        // The geometry and boxLeft are updated even when nothing ends up being drawn.
        if(current == null)
        {
            return;
        }
        if(MainGameCanvas.activeScreen != null && MainGameCanvas.activeScreen.commandSprite != null)
        {
            return;
        }

        // Full-screen clip for the frame or fill, which extend beyond the text box.
        graphics.setClip(layoutConstants[9], layoutConstants[9], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);


        if(MainGameCanvas.hasPointer)
        {
            FrameRenderer.drawFrame(boxX, boxY - layoutConstants[10], boxW + layoutConstants[6], boxHeight + layoutConstants[11], graphics);
        }
        else
        {
            graphics.setColor(layoutConstants[9]);
            graphics.fillRect(boxX - layoutConstants[8], boxY, boxW + layoutConstants[8], boxHeight);
        }

        // Clipping to the box cuts off text that is still sliding in or scrolling out past its
        // edges.
        graphics.setClip(boxX, boxY, boxW, boxHeight);
        current.font.drawString(graphics, current.text, scrollX, boxY + layoutConstants[12], layoutConstants[9]);
    }


    // Decodes an obfuscated byte array; returns an empty string when the trailing checksum does not match.
    private static String decodeBytes(byte[] data) {
        int i = data.length - 2;
        byte aByte[] = new byte[i];
        byte[] key;
        key = new byte[0];
        for (int idx = 0; idx < i; idx++) {
            aByte[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 255 ^ key[(idx * 7 + 3) & 15] & 255) - (key[idx & 15] & 255) & 255);
        }
        int n = 0;
        for (int j = 0; j < i; j++) {
            n = n * 31 + (aByte[j] & 255) & 65535;
        }
        if (n != ((data[i] & 255) << 8 | data[i + 1] & 255)) {
            return "";
        }
        try {
            return new String(aByte, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    // Packs every four characters of the decoded string into one int.
    private static void initIntTable() {
        String s = encodedConstants;
        int d = s.length() / 4;
        layoutConstants = new int[d];
        for (int i = 0; i < d; i = (int) (i + 1L)) {
            layoutConstants[i] = ((s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3));
        }
    }

    private static void initEncodedStrings() {
        encodedConstants = decodeBytes(new byte[]{});
    }


    public static void show(String message)
    {
        // Empty messages are ignored; isDuplicate may also fold this message into another and then
        // report it as handled.
        if(StringUtil.isEmpty(message))
        {
            return;
        }

        if(isDuplicate(message))
        {
            return;
        }

        if(MainGameCanvas.screenWidth == layoutConstants[17])
        {
            boxLeft = layoutConstants[13];
        }
        // When the queue is over the limit, the oldest entry is dropped; for a limit L, a queue of
        // L+1 drops to L and then grows back to L+1 with the new message.
        if(messageList.size() > layoutConstants[6])
        {
            messageList.removeElementAt(layoutConstants[9]);
        }
        final TickerMessage tmessage = new TickerMessage(message);
        messageList.addElement(tmessage);
    }

    /**
     * Same filtering and trimming as show, but the message carries its own font and period.
     */
    public static void showWithFont(String message, int period, BitmapFont font)
    {
        if(StringUtil.isEmpty(message))
        {
            return;
        }

        if(isDuplicate(message))
        {
            return;
        }

        if(MainGameCanvas.screenWidth == layoutConstants[17])
        {
            boxLeft = layoutConstants[13];
        }
        if(messageList.size() > layoutConstants[6])
        {
            messageList.removeElementAt(layoutConstants[9]);
        }
        final TickerMessage tmessage = new TickerMessage(message, font, period);
        messageList.addElement(tmessage);
    }


    public static void clear()
    {
        // Drops all pending messages and the current one, then returns to the waiting phase with
        // the counter reset.
        messageList.removeAllElements();
        current = null;
        state = layoutConstants[16];
        stepCount = layoutConstants[9];
    }

    public static boolean isIdle()
    {
        // Returns the layoutConstants[13] flag only when waiting with an empty queue, and the
        // layoutConstants[9] flag in every other case.
        if(state == layoutConstants[16] && messageList.size() == 0)
        {
            return layoutConstants[13] != 0;
        }
        return layoutConstants[9] != 0;
    }

    public static void update()
    {
        if(state == 0)
        {
            // Eases toward boxLeft by a fraction of the remaining distance; with a divisor of 4, a
            // gap of 240 would shrink to 180 and then 135.
            scrollX += (boxLeft - scrollX) / layoutConstants[12];

            // Integer division makes the step zero once the gap is below the divisor, so this
            // check ends the slide instead of leaving it stuck.
            if(scrollX - boxLeft < layoutConstants[12])
            {
                scrollX = boxLeft + layoutConstants[8];
                state = layoutConstants[8];
                stepCount = layoutConstants[9];
                return;
            }
        }

        else if(state == layoutConstants[8])
        {
            // The hold lasts until the counter passes the message's own duration.
            stepCount += layoutConstants[13];
            if(stepCount > current.duration)
            {
                state = layoutConstants[12];
                stepCount = layoutConstants[9];
                return;
            }
        }

        else if(state == layoutConstants[12])
        {

            // The step size depends on whether the text's right end has already passed the right
            // side of the box.
            if(scrollX + currentWidth < boxLeft + MainGameCanvas.screenWidth - layoutConstants[14])
            {
                scrollX -= layoutConstants[15];
            }
            else
            {
                scrollX -= layoutConstants[8];
            }

            // Once the right end of the text is left of boxLeft, the text is fully out of view.
            if(scrollX + currentWidth < boxLeft)
            {
                state = layoutConstants[10];
                stepCount = layoutConstants[9];
                return;
            }
        }
        else if(state == layoutConstants[10])
        {
            // The pause length uses the same table entry as the queue size limit.
            stepCount += layoutConstants[13];
            if(stepCount > layoutConstants[6])
            {
                state = layoutConstants[16];
                stepCount = layoutConstants[9];
                return;
            }
        }
        else if(state == layoutConstants[16])
        {
            if(messageList.size() > 0)
            {
                // Takes the oldest queued message. If its text equals the current text it is
                // discarded and the phase stays the same, so the next update tries the following
                // entry.
                final TickerMessage m = (TickerMessage) messageList.firstElement();
                messageList.removeElementAt(layoutConstants[9]);
                if(current != null && m.text.equals(current.text))
                {

                }
                else
                {
                    current = m;
                    currentWidth = current.font.stringWidth(current.text);
                    stepCount = layoutConstants[9];
                    state = layoutConstants[9];
                    // The new message starts at the right screen edge and slides in from there.
                    scrollX = MainGameCanvas.screenWidth;

                }
            }
            else
            {
                // With nothing queued, current is cleared so draw paints nothing.
                current = null;
            }
        }
    }

    private static boolean isDuplicate(String message)
    {
        // An exact match with the current text or the last queued text is rejected outright.
        if(current != null && current.text != null && message.equals(current.text))
        {
            return layoutConstants[13] != 0;
        }
        if(messageList.size() > 0 && message.equals(((TickerMessage) messageList.lastElement()).text))
        {
            return layoutConstants[13] != 0;
        }

        // Messages shorter than the prefix length are never merged and are queued as they are.
        if(message.length() < layoutConstants[11])
        {
            return layoutConstants[9] != 0;
        }

        // Merging into the current message is allowed only while state is below
        // layoutConstants[12] and the first layoutConstants[11] characters match.
        if(current != null && current.text != null && state < layoutConstants[12] && current.text.length() >= layoutConstants[11] && message.substring(layoutConstants[9],layoutConstants[11]).equals(current.text.substring(layoutConstants[9],layoutConstants[11])))
        {
            int id = layoutConstants[18];
            // The scan starts at layoutConstants[18] and stops at the first difference or the
            // first character inside the range layoutConstants[19] to layoutConstants[20]. If it
            // stops at index k, message.substring(k) is appended after a comma.
            while(id < message.length() && id < current.text.length() && (message.charAt(id) < layoutConstants[19] || message.charAt(id) > layoutConstants[20]) && message.charAt(id) == current.text.charAt(id))
            {
                ++id;
            }
            final String diff = message.substring(id, message.length());
            current.text = current.text + ", " + diff;
            currentWidth = current.font.stringWidth(current.text);
            // Resets to the hold phase with a zero counter so the lengthened text stays visible
            // for a full duration.
            state = layoutConstants[8];
            stepCount = layoutConstants[9];
            return layoutConstants[13] != 0;
        }

        String last = null;
        if(messageList.size() > 0)
        {
            last = ((TickerMessage) messageList.lastElement()).text;
            // Merges the same way into the last queued message without touching the state, since
            // that message is not yet on screen.
            if(last.length() >= layoutConstants[11] && message.substring(layoutConstants[9],layoutConstants[11]).equals(last.substring(layoutConstants[9],layoutConstants[11])))
            {
                int id = layoutConstants[18];
                while(id < message.length() && id < last.length() && (message.charAt(id) < layoutConstants[19] || message.charAt(id) > layoutConstants[20]) && message.charAt(id) == last.charAt(id))
                {
                    ++id;
                }
                final String diff = message.substring(id, message.length());
                ((TickerMessage) messageList.lastElement()).text = last + ", " + diff;
                return layoutConstants[13] != 0;
            }
        }

        return layoutConstants[9] != 0;

    }

}
