/*
 * A static ticker that queues short text messages and shows one at a time in a strip at the bottom
 * of the screen. addMessage and addStyledMessage append HistoryEntry items to messageQueue unless
 * isDuplicateOrMerged has already folded the text into the shown or last queued entry. update
 * moves a state machine through slide-in, hold, scroll-out, pause and waiting, using state, timer,
 * slideOffset and currentTextWidth, and paint draws currentMessage at slideOffset clipped to the
 * box. The static initializer decodes the constant table before it sets up the queue and initial
 * state.
 */
package game23;

public final class MessageQueue
{

    private static int[]  constants;
    /**
     * Counts update calls in the hold and pause states and is reset on every state change.
     */
    private static int    timer;
    /**
     * Current x of the message text; slide-in starts it at the screen width.
     */
    private static int    slideOffset;
    private static String constantData;
    private static int    boxHeight;
    private static HistoryEntry    currentMessage;
    /**
     * Resting x of the text and the edge that scroll-out must pass; paint resets it in pointer
     * mode.
     */
    private static int    boxLeft;
    private static SyncVector     messageQueue;
    /**
     * update treats 0 as slide-in; the other states are compared against table constants.
     */
    private static int    state;
    /**
     * Cached text width, recomputed whenever the shown text changes, so scroll-out knows when the
     * text has left the box.
     */
    private static int    currentTextWidth;

    public static void paint(final ScaledGraphics g)
    {
        int left = boxLeft;
        int top = GameScreen.screenHeight - constants[0];
        int right = GameScreen.screenWidth;

        // Pointer mode uses its own box edges, picked by screen width, and moves boxLeft so
        // update's targets follow the frame.
        if (GameScreen.hasPointerMode)
        {
            if (GameScreen.screenWidth >= constants[1])
            {
                left = constants[2];
                right = GameScreen.screenWidth - constants[3];
            }
            else
            {
                left = constants[4];
                right = GameScreen.screenWidth - constants[5] - constants[6];
            }

            top = GameScreen.screenHeight - constants[7];
            boxLeft = left + constants[8];
        }

        // Nothing is drawn without a message, or while the current overlay has a left widget.
        if (currentMessage != null && (GameScreen.currentOverlay == null || GameScreen.currentOverlay.left == null))
        {
            g.setClip(constants[9], constants[9], GameScreen.screenWidth, GameScreen.screenHeight);

            if (GameScreen.hasPointerMode)
            {
                WidgetRenderer.drawFrame(left, top - constants[10], right + constants[6], boxHeight + constants[11], g);
            }
            else
            {
                g.setColor(constants[9]);
                g.fillRect(left - constants[8], top, right + constants[8], boxHeight);
            }

            // Clipping to the box hides text that is still sliding in from the right or scrolling
            // out past the left.
            g.setClip(left, top, right, boxHeight);
            // Each entry is drawn with its own font, stored in origin.
            currentMessage.origin.drawString(g, currentMessage.url, slideOffset, top + constants[12], constants[9]);
        }
    }

    // Decodes the packed constant table; the last two bytes hold a checksum of the payload.
    private static String decode(final byte[] msg)
    {
        // The last two bytes are a big-endian checksum, not payload.
        final int payloadLen = msg.length - 2;
        final byte[] payload = new byte[payloadLen];

        final byte[] key = { };

        for (int i = 0; i < payloadLen; i++)
        {
            // Reverses the masking: XOR with the low byte of i*13 and one key byte, then subtract
            // another key byte modulo 256.
            payload[i] = (byte) (((msg[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }

        int sum = 0;

        for (int i = 0; i < payloadLen; i++)
        {
            // 16-bit base-31 hash; bytes 1, 2 give 33.
            sum = sum * 31 + (payload[i] & 0xFF) & 0xFFFF;
        }

        final int stored = ((msg[payloadLen] & 0xFF) << 8) | (msg[payloadLen + 1] & 0xFF);

        if (sum != stored)
        {
            // A bad checksum yields an empty table after unpacking.
            return "";
        }

        try
        {
            return new String(payload, 0, payloadLen, "UTF-8");
        }
        catch (final Exception e)
        {
            return "";
        }
    }

    // Every four chars of the decoded string form one int constant.
    private static void unpackConstants()
    {
        final String decoded = constantData;
        // Trailing chars short of four are ignored.
        final int parts = decoded.length() / 4;

        constants = new int[parts];

        for (int i = 0; i < parts; i++)
        {
            constants[i] = (decoded.charAt(i * 4) << 24) | (decoded.charAt(i * 4 + 1) << 16) | (decoded.charAt(i * 4 + 2) << 8) | decoded.charAt(i * 4 + 3);
        }
    }

    private static void initConstantData()
    {
        final byte[] data = { };

        constantData = decode(data);
    }

    public static void addMessage(final String url)
    {
        // Text that StringUtil.isEmpty rejects is dropped.
        if (StringUtil.isEmpty(url))
        {
            return;
        }

        if (!isDuplicateOrMerged(url))
        {
            // At one exact screen width the resting x is replaced.
            if (GameScreen.screenWidth == constants[17])
            {
                boxLeft = constants[13];
            }

            // Once the size passes the limit, one entry at a fixed index is removed before
            // appending, so the queue never grows more than one past the limit.
            if (messageQueue.size() > constants[6])
            {
                messageQueue.removeElementAt(constants[9]);
            }

            messageQueue.addElement(new HistoryEntry(url));
        }
    }

    public static void addStyledMessage(final String text, final int color, final BitmapFont font)
    {
        if (StringUtil.isEmpty(text))
        {
            return;
        }

        if (!isDuplicateOrMerged(text))
        {
            if (GameScreen.screenWidth == constants[17])
            {
                boxLeft = constants[13];
            }

            if (messageQueue.size() > constants[6])
            {
                messageQueue.removeElementAt(constants[9]);
            }

            // Same path as addMessage, but the entry keeps its own font and color.
            messageQueue.addElement(new HistoryEntry(text, font, color));
        }
    }

    public static void clear()
    {
        messageQueue.removeAllElements();
        currentMessage = null;
        // Returns to the waiting state that isIdle checks, with the timer cleared.
        state = constants[16];
        timer = constants[9];
    }

    // Returns true when the message needs no new queue entry: it repeats the shown or last queued one,
    // or it shares their prefix and was appended to it.
    private static boolean isDuplicateOrMerged(String newUrl)
    {
        // An exact repeat of the text on screen adds nothing.
        if (currentMessage != null && currentMessage.url != null && newUrl.equals(currentMessage.url))
        {
            return constants[13] != 0;
        }

        if (messageQueue.size() > 0 && newUrl.equals(((HistoryEntry) messageQueue.lastElement()).url))
        {
            return constants[13] != 0;
        }

        // Text shorter than the compared prefix skips both merge checks.
        if (newUrl.length() < constants[11])
        {
            return constants[9] != 0;
        }

        // Merging into the shown text happens only while state is below the scroll-out value and
        // the leading chars of both texts match.
        if (currentMessage != null && currentMessage.url != null && state < constants[12] && currentMessage.url.length() >= constants[11] && newUrl.substring(constants[9], constants[11]).equals(currentMessage.url.substring(constants[9], constants[11])))
        {
            int sharedPrefix;
            // The scan stops at the first differing char or at the first char inside a set char
            // range; if it stops at k, only newUrl from k is kept.
            for (sharedPrefix = constants[18]; sharedPrefix < newUrl.length() && sharedPrefix < currentMessage.url.length() && (newUrl



                .charAt(sharedPrefix) < constants[19] || newUrl.charAt(sharedPrefix) > constants[20]) && newUrl.charAt(sharedPrefix) == currentMessage.url.charAt(sharedPrefix); ++sharedPrefix)
            {
                // skip the part both messages share
            }

            final String div = newUrl.substring(sharedPrefix, newUrl.length());
            // Shown "abcY" with tail "X" becomes "abcY, X".
            currentMessage.url = currentMessage.url + ", " + div;
            // The width must be refreshed because scroll-out compares it against the box.
            currentTextWidth = currentMessage.origin.stringWidth(currentMessage.url);
            // Returning to the hold state restarts the hold so the longer text stays readable.
            state = constants[8];
            timer = constants[9];

            return constants[13] != 0;
        }

        // The same merge against the last queued entry needs no width or state update, since that
        // entry has not been shown.
        if (messageQueue.size() > 0)
        {
            final String lastQueued = ((HistoryEntry) messageQueue.lastElement()).url;

            if (lastQueued.length() >= constants[11] && newUrl.substring(constants[9], constants[11]).equals(lastQueued.substring(constants[9], constants[11])))
            {
                int sharedPrefix;

                for (sharedPrefix = constants[18]; sharedPrefix < newUrl.length() && sharedPrefix < lastQueued.length() && (newUrl


                            .charAt(sharedPrefix) < constants[19] || newUrl.charAt(sharedPrefix) > constants[20]) && newUrl.charAt(sharedPrefix) == lastQueued.charAt(sharedPrefix); ++sharedPrefix)
                {
                    // skip the part both messages share
                }

                final String tail = newUrl.substring(sharedPrefix, newUrl.length());
                ((HistoryEntry) messageQueue.lastElement()).url = lastQueued + ", " + tail;

                return constants[13] != 0;
            }
        }

        return constants[9] != 0;
    }

    public static boolean isIdle()
    {
        // Idle only when waiting with an empty queue.
        if (state == constants[16] && messageQueue.size() == 0)
        {
            return constants[13] != 0;
        }

        return constants[9] != 0;
    }

    public static void update()
    {
        if (state == 0)
        {
            // Each call covers a fixed fraction of the gap to boxLeft, so motion slows near the
            // end; integer division can make the step 0, and the distance check ends the phase.
            slideOffset += (boxLeft - slideOffset) / constants[12];
            final int distance = slideOffset - boxLeft;
            if (distance < constants[12])
            {
                slideOffset = boxLeft + constants[8];
                state = constants[8];
                timer = constants[9];
                return;
            }
        }
        else if (state == constants[8])
        {
            timer += constants[13];
            // The hold lasts until timer passes the entry's scrollPos.
            if (timer > currentMessage.scrollPos)
            {
                state = constants[12];
                timer = constants[9];
                return;
            }
        }
        else if (state == constants[12])
        {
            // One of two step sizes is used, chosen by whether the text's right end is already
            // inside the visible width.
            if (slideOffset + currentTextWidth < boxLeft + GameScreen.screenWidth - constants[14])
            {
                slideOffset -= constants[15];
            }
            else
            {
                slideOffset -= constants[8];
            }

            // Once the whole text is left of boxLeft, a fixed pause follows.
            if (slideOffset + currentTextWidth < boxLeft)
            {
                state = constants[10];
                timer = constants[9];
                return;
            }
        }
        else if (state == constants[10])
        {
            timer += constants[13];
            if (timer > constants[6])
            {
                state = constants[16];
                timer = constants[9];
                return;
            }
        }
        else if (state == constants[16])
        {
            if (messageQueue.size() > 0)
            {
                final HistoryEntry next = (HistoryEntry) messageQueue.firstElement();
                messageQueue.removeElementAt(constants[9]);

                // A queued entry equal to the current text is dropped without restarting the
                // cycle.
                if (currentMessage != null && next.url.equals(currentMessage.url))
                {
                    return;
                }

                currentMessage = next;
                currentTextWidth = currentMessage.origin.stringWidth(currentMessage.url);
                timer = constants[9];
                state = constants[9];
                // Starting at the screen width makes the text slide in from the right edge.
                slideOffset = GameScreen.screenWidth;
            }
            else
            {
                // With nothing queued, the message is cleared so paint draws nothing.
                currentMessage = null;
            }
        }
    }

    static
    {
        // Constants must exist before state, boxLeft and boxHeight are read from them.
        initConstantData();
        unpackConstants();
        messageQueue = new SyncVector();
        state = constants[16];
        boxLeft = constants[8];
        boxHeight = constants[14];
    }
}
