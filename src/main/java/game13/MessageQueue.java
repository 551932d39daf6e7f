/*
 * Keeps a bounded queue of text messages and shows them one at a time in a strip near the bottom
 * of the screen. Each message scrolls in from the right, holds, scrolls out to the left, and is
 * followed by a pause before the next one. show and showStyled filter incoming text, or merge it
 * through isDuplicate, before appending. update advances a state machine over the shared static
 * fields current, state, stateTicks and scrollY, and draw paints current at scrollY. clear returns
 * everything to the phase that fetches the next entry.
 */
package game13;

public final class MessageQueue
{
    private static int[] constants;
    private static String stringsEncoded;
    /**
     * Pending entries, appended at the end and taken from the front by update.
     */
    private static SyncVector queue;
    /**
     * The entry being shown; null when nothing is displayed, and draw then paints nothing.
     */
    private static MessageEntry current;
    /**
     * Phase of update: zero scrolls in, constants[8] holds, constants[12] scrolls out,
     * constants[10] pauses and constants[16] fetches the next entry.
     */
    private static int state;
    private static int stateTicks;
    private static int scrollY;
    /**
     * Measured width of current.text, refreshed whenever that text changes.
     */
    private static int textWidth;
    /**
     * The x at which scrolling text comes to rest; draw recomputes it on pointer devices.
     */
    private static int dialogX;
    private static int lineHeight;

    public static void draw(ScaledGraphics g)
    {
        // By default the strip sits at dialogX near the bottom; pointer devices get a bordered box
        // whose margins depend on whether the screen is at least constants[1] wide.
        int x1 = dialogX, y1 = MainCanvas.screenHeight - constants[0], x2 = MainCanvas.screenWidth;
        if (MainCanvas.hasPointer)
        {
            if (MainCanvas.screenWidth >= constants[1])
            {
                x1 = constants[2];
                x2 = MainCanvas.screenWidth - constants[3];
            }
            else
            {
                x1 = constants[4];
                x2 = MainCanvas.screenWidth - constants[5] - constants[6];
            }
            y1 = MainCanvas.screenHeight - constants[7];
            // dialogX follows the box's left edge, so update eases the text toward the new
            // position.
            dialogX = x1 + constants[8];
        }

        // The strip is not painted while an active overlay has a first soft key.
        if ((current != null) && ((MainCanvas.activeOverlay == null) || (MainCanvas.activeOverlay.first == null)))
        {
            // The clip is opened to the full screen for the background, then narrowed to the strip
            // so that scrolling text outside it is not drawn.
            g.setClip(constants[9], constants[9], MainCanvas.screenWidth, MainCanvas.screenHeight);
            if (MainCanvas.hasPointer)
            {
                PanelPainter.drawBorderedBox(x1, y1 - constants[10], x2 + constants[6],
                                             lineHeight + constants[11], g);
            }
            else
            {
                g.setColor(constants[9]);
                g.fillRect(x1 - constants[8], y1, x2 + constants[8], lineHeight);
            }
            g.setClip(x1, y1, x2, lineHeight);
            current.font.drawText(g, current.text, scrollY, y1 + constants[12], constants[9]);
        }
    }

    /**
     * Same transform and checksum as decodeString in the dialogs: a mismatch or a conversion
     * failure returns an empty string.
     */
    private static final String decodeString(byte[] data)
    {
        int len = data.length - 2;
        byte[] out = new byte[len], XOR = new byte[]
            {
            };
        for (int i = 0; i < len; i++)
        {
            out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (XOR[((i * 7) + 3) & 0xF] & 0xFF)) -
                             (XOR[i & 0xF] & 0xFF));
        }
        int checksum = 0;
        for (int i = 0; i < len; i++)
        {
            checksum = ((checksum * 31) + (out[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
        {
            return "";
        }
        try
        {
            return new String(out, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Packs every four chars of stringsEncoded into one int, high char first.
     */
    private static final void initConstants()
    {
        String packed = stringsEncoded;
        int count = packed.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++)
        {
            constants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16)
                           | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
        }
    }

    private static final void initStrings()
    {
        stringsEncoded = decodeString(new byte[]
                                      {
                                      });
    }

    /**
     * constants must exist before state, dialogX and lineHeight are read from it.
     */
    static
    {
        initStrings();
        initConstants();
        queue = new SyncVector();
        state = constants[16];
        dialogX = constants[8];
        lineHeight = constants[14];
    }

    /**
     * Drops text that TextUtil.shouldIgnore rejects and text that isDuplicate reports, then trims
     * the queue and appends an entry built with the one-argument MessageEntry constructor.
     */
    public static void show(String message)
    {
        if (TextUtil.shouldIgnore(message))
        {
            return;
        }
        if (isDuplicate(message))
        {
            return;
        }
        // On a screen exactly constants[17] wide, dialogX is overridden with constants[13].
        if (MainCanvas.screenWidth == constants[17])
        {
            dialogX = constants[13];
        }
        // When the queue already holds more than constants[6] entries, the entry at index
        // constants[9] is removed first, so the queue stays bounded.
        if (queue.size() > constants[6])
        {
            queue.removeElementAt(constants[9]);
        }
        MessageEntry entry = new MessageEntry(message);
        queue.addElement(entry);
    }

    /**
     * Same path as show, but the entry carries its own font and the duration that update compares
     * stateTicks against.
     */
    public static void showStyled(String message, int duration, BitmapFont font)
    {
        if (TextUtil.shouldIgnore(message))
        {
            return;
        }
        if (isDuplicate(message))
        {
            return;
        }
        if (MainCanvas.screenWidth == constants[17])
        {
            dialogX = constants[13];
        }
        if (queue.size() > constants[6])
        {
            queue.removeElementAt(constants[9]);
        }
        MessageEntry entry = new MessageEntry(message, font, duration);
        queue.addElement(entry);
    }

    public static void clear()
    {
        queue.removeAllElements();
        current = null;
        state = constants[16];
        stateTicks = constants[9];
    }

    /**
     * Checks only the phase and the queue, so it can report idle while current is still set, since
     * current is cleared on the next update.
     */
    public static boolean isIdle()
    {
        if ((state == constants[16]) && (queue.size() == 0))
        {
            return constants[13] != 0;
        }
        return constants[9] != 0;
    }

    // Scrolls the current message in, holds it for its duration, scrolls it out, then takes the next one.
    public static void update()
    {
        if (state == 0)
        {
            // Each tick covers 1/constants[12] of the remaining gap to dialogX, so the text slows
            // as it nears; once within constants[12] units, it snaps to dialogX + constants[8] and
            // the hold begins.
            scrollY += (dialogX - scrollY) / constants[12];
            if ((scrollY - dialogX) < constants[12])
            {
                scrollY = dialogX + constants[8];
                state = constants[8];
                stateTicks = constants[9];
            }
        }
        else if (state == constants[8])
        {
            // The hold lasts until stateTicks, advanced by constants[13] per tick, exceeds the
            // entry's duration.
            stateTicks += constants[13];
            if (stateTicks > current.duration)
            {
                state = constants[12];
                stateTicks = constants[9];
            }
        }
        else if (state == constants[12])
        {
            // Scrolls out by constants[15] per tick while the text's right end is left of the
            // screen's right edge less constants[14], and by constants[8] otherwise; the phase
            // ends once the right end passes dialogX.
            if ((scrollY + textWidth) < ((dialogX + MainCanvas.screenWidth) - constants[14]))
            {
                scrollY -= constants[15];
            }
            else
            {
                scrollY -= constants[8];
            }
            if ((scrollY + textWidth) < dialogX)
            {
                state = constants[10];
                stateTicks = constants[9];
            }
        }
        else if (state == constants[10])
        {
            // Waits until stateTicks exceeds constants[6] before fetching the next entry.
            stateTicks += constants[13];
            if (stateTicks > constants[6])
            {
                state = constants[16];
                stateTicks = constants[9];
            }
        }
        else if (state == constants[16])
        {
            // Takes the front entry; if its text equals current's, it is discarded and the phase
            // does not change, so the next queued entry is tried on the following tick.
            if (queue.size() > 0)
            {
                MessageEntry entry = (MessageEntry) queue.firstElement();
                queue.removeElementAt(constants[9]);
                if ((current == null) || (!entry.text.equals(current.text)))
                {
                    current = entry;
                    textWidth = entry.font.measureWidth(current.text);
                    stateTicks = constants[9];
                    state = constants[9];
                    // New text starts at the right screen edge and scrolls in from there.
                    scrollY = MainCanvas.screenWidth;
                }
            }
            else
            {
                current = null;
            }
        }
    }

    // A message sharing its leading characters with the current or last queued one is appended to it.
    private static boolean isDuplicate(String message)
    {
        // An exact repeat of the current or last queued text returns the constants[13] flag, the
        // same value returned after a merge.
        if ((current != null) && (current.text != null) && message.equals(current.text))
        {
            return constants[13] != 0;
        }
        if ((queue.size() > 0) && message.equals(((MessageEntry) queue.lastElement()).text))
        {
            return constants[13] != 0;
        }
        // Messages shorter than constants[11] chars cannot hold the compared prefix and return the
        // constants[9] flag.
        if (message.length() < constants[11])
        {
            return constants[9] != 0;
        }
        // Merging into current needs state below constants[12] and the first constants[11] chars
        // of both texts to match.
        if ((current != null) && (current.text != null) && (state < constants[12])
                && (current.text.length() >= constants[11])
                && message.substring(constants[9], constants[11]).equals(current.text.substring(constants[9],
                        constants[11])))
        {
            // Starting at constants[18], skips chars that match current's and lie outside the
            // range constants[19] to constants[20]; the remainder is appended after a comma and a
            // space.
            int i = constants[18];
            while (i < message.length() && i < current.text.length()
                    && ((message.charAt(i) < constants[19]) || (message.charAt(i) > constants[20]))
                    && (message.charAt(i) == current.text.charAt(i)))
            {
                i++;
            }
            String append = message.substring(i, message.length());
            current.text += ", " + append;
            // The longer text is measured again and the hold phase restarts with its counter
            // reset, so the merged text stays up for a full duration.
            textWidth = current.font.measureWidth(current.text);
            state = constants[8];
            stateTicks = constants[9];
            return constants[13] != 0;
        }
        // Otherwise the same prefix test and merge apply to the last queued entry, whose text is
        // replaced in place; its width is measured when update takes it.
        if ((queue.size() > 0))
        {
            String prevText = ((MessageEntry) queue.lastElement()).text;
            if ((prevText.length() >= constants[11])
                    && message.substring(constants[9], constants[11]).equals(prevText.substring(constants[9],
                            constants[11])))
            {
                int i = constants[18];
                while (i < message.length() && i < prevText.length()
                        && ((message.charAt(i) < constants[19]) || (message.charAt(i) > constants[20]))
                        && (message.charAt(i) == prevText.charAt(i)))
                {
                    i++;
                }
                String append = message.substring(i, message.length());
                ((MessageEntry) queue.lastElement()).text = prevText + ", " + append;
                return constants[13] != 0;
            }
        }
        return constants[9] != 0;
    }
}
