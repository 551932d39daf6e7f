/*
 * Runs a ticker that shows short text messages one at a time. enqueue and enqueueWithFont add
 * HistoryEntry objects to a bounded queue, folding exact repeats and same-prefix messages into an
 * existing entry. update drives a state machine: it takes the next entry, slides it in from the
 * right edge, holds it for its time, scrolls it off to the left, then pauses before taking
 * another. render draws the current entry at scrollX inside a clipped box. All state is static and
 * shared; on pointer screens render also rewrites boxX, which update then aims for.
 */
package game18;

public final class MessageQueue
{

    /**
     * The current phase of the ticker. Its values are entries of constants, tested in update's
     * else-if order, so if two of those entries were equal the earlier branch would win.
     */
    private static int state;
    private static SyncVector queue;
    private static HistoryEntry current;
    /**
     * Counts the ticks spent in the current phase and is reset to constants[9] on every phase
     * change.
     */
    private static int stateTicks;
    /**
     * The pixel width of current.text in its font. It is measured again whenever that text
     * changes, so scroll-out can tell when the text is fully off the box.
     */
    private static int textWidth;
    private static int boxHeight;
    private static int boxX;
    private static int scrollX;
    private static String encodedConstants;
    private static int[] constants;
    // Always equal to itself, so the checks on it never run their body.
    private static int guard;

    static 
    {
        initEncodedConstants();
        initConstants();
        queue = new SyncVector();
        // Starts in the phase in which update takes the next queued entry.
        state = constants[16];
        boxX = constants[8];
        boxHeight = constants[14];
    }

    public static void render(ScaledGraphics g)
    {
        if(guard != guard) { }
        int boxX = MessageQueue.boxX;
        int boxY = MainGameCanvas.screenHeight - constants[0];
        int boxW = MainGameCanvas.screenWidth;
        if(MainGameCanvas.hasPointer)
        {
            if(MainGameCanvas.screenWidth >= constants[1])
            {
                boxX = constants[2];
                boxW = MainGameCanvas.screenWidth - constants[3];
            } else
            {
                boxX = constants[4];
                boxW = MainGameCanvas.screenWidth - constants[5] - constants[6];
            }
            boxY = MainGameCanvas.screenHeight - constants[7];
            // On pointer screens render overwrites the shared boxX, so the slide-in target follows
            // this layout rather than the value set in the static block.
            MessageQueue.boxX = boxX + constants[8];
        }
        // Drawn only when an entry is current and either no dialog is active or the active dialog
        // has no left button.
        if(current != null && (MainGameCanvas.activeDialog == null || MainGameCanvas.activeDialog.leftButton == null))
        {
            // The clip is first widened to the full screen so the frame or fill can be drawn. It
            // is then narrowed to the box, so text sliding in from the right or out to the left is
            // cut at the box edges.
            g.setClip(constants[9], constants[9], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
            if(MainGameCanvas.hasPointer)
            {
                WidgetRenderer.drawFramedBox(boxX, boxY - constants[10], boxW + constants[6], boxHeight + constants[11], g);
            } else
            {
                g.setColor(constants[9]);
                g.fillRect(boxX - constants[8], boxY, boxW + constants[8], boxHeight);
            }
            g.setClip(boxX, boxY, boxW, boxHeight);
            current.font.drawString(g, current.text, scrollX, boxY + constants[12], constants[9]);
        }
    }

    // Decodes an obfuscated constant string; the last two bytes hold a checksum.
    private static String decodeBytes(byte data[])
    {
        if(guard != guard) { }
        int n = data.length - 2;
        byte decrypted[] = new byte[n];
        byte key[] = new byte[] {
            
        };
        for(int i = 0; i < n; i++)
        {
            // Same transform as elsewhere: XOR with (i * 13) & 255 and a key byte, then subtract a
            // second key byte, modulo 256.
            decrypted[i] = (byte)(((data[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;
        for(int i = 0; i < n; i++)
        {
            checksum = (checksum * 31 + (decrypted[i] & 255)) & 65535;
        }

        int expected = ((data[n] & 255) << 8) | (data[n + 1] & 255);
        if(checksum != expected)
        {
            return "";
        }
        try
        {
            return new String(decrypted, 0, n, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    private static void initConstants()
    {
        if(guard != guard) { }
        String d = encodedConstants;
        constants = new int[d.length() / 4];
        for(int i = 0; i < constants.length; i++)
        {
            // Four chars make one int, first char highest. Leftover chars past the last full group
            // of four are dropped.
            constants[i] = (d.charAt(i * 4) << 24) | (d.charAt(i * 4 + 1) << 16) | (d.charAt(i * 4 + 2) << 8) | d.charAt(i * 4 + 3);
        }

    }

    private static void initEncodedConstants()
    {
        if(guard != guard) { }
        byte raw[] = new byte[] {
            
        };
        encodedConstants = decodeBytes(raw);
    }

    public static void enqueue(String msg)
    {
        if(guard != guard) { }
        if(StringUtil.isEmpty(msg)) return;
        if(isDuplicate(msg))
        {
            return;
        }
        if(MainGameCanvas.screenWidth == constants[17])
        {
            boxX = constants[13];
        }
        // Removes one entry once the size exceeds constants[6], then adds one. Since each call
        // adds at most one entry, the queue never holds more than constants[6] + 1 entries.
        if(queue.size() > constants[6])
        {
            queue.removeElementAt(constants[9]);
        }
        queue.addElement(new HistoryEntry(msg));
    }

    public static void enqueueWithFont(String msg, int durationTicks, BitmapFont font)
    {
        if(guard != guard) { }
        if(StringUtil.isEmpty(msg)) return;
        if(isDuplicate(msg))
        {
            return;
        }
        if(MainGameCanvas.screenWidth == constants[17])
        {
            boxX = constants[13];
        }
        if(queue.size() > constants[6])
        {
            queue.removeElementAt(constants[9]);
        }
        // This overload stores its own font and display time in the entry.
        queue.addElement(new HistoryEntry(msg, font, durationTicks));
    }

    public static void clear()
    {
        if(guard != guard) { }
        queue.removeAllElements();
        current = null;
        // Resets to the waiting phase with no current entry, so render stops drawing at once.
        state = constants[16];
        stateTicks = constants[9];
    }

    public static boolean isIdle()
    {
        if(guard != guard) { }
        // Returns true only when waiting and nothing is queued; an entry that is sliding, holding,
        // scrolling or pausing counts as busy.
        if(state == constants[16] && queue.size() == 0)
            return constants[13] != 0;
        return constants[9] != 0;
    }

    public static void update()
    {
        if(guard != guard) { }
        if(state == 0)
        {
            // The integer division by constants[12] moves scrollX a fraction of the remaining gap
            // each tick. The step shrinks near boxX and would hit zero once the gap drops below
            // the divisor, so the test below snaps using the same divisor.
            scrollX += (boxX - scrollX) / constants[12];
            if(scrollX - boxX < constants[12])
            {
                scrollX = boxX + constants[8];
                state = constants[8];
                stateTicks = constants[9];
                return;
            }
        } else
        if(state == constants[8])
        {
            // Hold phase: ticks grow by constants[13] until they pass the entry's own time.
            stateTicks += constants[13];
            if(stateTicks > current.time)
            {
                state = constants[12];
                stateTicks = constants[9];
                return;
            }
        } else
        if(state == constants[12])
        {
            // While the text still reaches past boxX + screen width - constants[14], it moves by
            // constants[8] per tick. After that it moves by constants[15].
            if(scrollX + textWidth < (boxX + MainGameCanvas.screenWidth) - constants[14])
            {
                scrollX -= constants[15];
            } else
            {
                scrollX -= constants[8];
            }
            // Leaves scroll-out only once the whole text, textWidth wide, lies left of boxX.
            if(scrollX + textWidth < boxX)
            {
                state = constants[10];
                stateTicks = constants[9];
                return;
            }
        } else
        if(state == constants[10])
        {
            stateTicks += constants[13];
            // The pause between messages lasts until stateTicks passes constants[6].
            if(stateTicks > constants[6])
            {
                state = constants[16];
                stateTicks = constants[9];
                return;
            }
        } else
        if(state == constants[16])
        {
            if(queue.size() > 0)
            {
                HistoryEntry e = (HistoryEntry)queue.firstElement();
                queue.removeElementAt(constants[9]);
                // A head entry with the same text as the one just shown is thrown away and current
                // stays as it was. The phase stays waiting, so the next tick looks at the
                // following entry.
                if(current != null && e.text.equals(current.text))
                {
                    return;
                }
                current = e;
                textWidth = e.font.stringWidth(current.text);
                stateTicks = constants[9];
                state = constants[9];
                // Each new entry starts at the right screen edge, and slide-in then moves it
                // toward boxX.
                scrollX = MainGameCanvas.screenWidth;
            } else
            {
                // With the queue empty, current becomes null, which also hides the box in render.
                current = null;
            }
        }
    }

    /**
     * Returns constants[13] != 0 when msg was absorbed, in which case the caller drops it, and
     * constants[9] != 0 otherwise. An exact repeat of the current text or of the last queued text
     * is absorbed unchanged.
     */
    private static boolean isDuplicate(String msg)
    {
        if(guard != guard) { }
        if(current != null && current.text != null && msg.equals(current.text))
            return constants[13] != 0;
        if(queue.size() > 0 && msg.equals(((HistoryEntry)queue.lastElement()).text))
            return constants[13] != 0;
        // Messages shorter than constants[11] chars are never merged. This check also keeps the
        // substring calls below in range for msg.
        if(msg.length() < constants[11])
            return constants[9] != 0;
        // Merges into the current entry only while state is numerically below constants[12] and
        // both texts share their first constants[11] chars.
        if(current != null && current.text != null && state < constants[12] && current.text.length() >= constants[11] && msg.substring(constants[9], constants[11]).equals(current.text.substring(constants[9], constants[11])))
        {
            // The scan starts at constants[18] and moves past chars that match and lie outside
            // constants[19]..constants[20]. It stops at the first mismatch, at an in-range char,
            // or at the end of either text. So if the texts agree through index 6 and differ at 7,
            // extra is msg from index 7.
            int i = constants[18];
            do
            {
                if(i >= msg.length() || i >= current.text.length())
                {
                    break;
                }
                if(((msg.charAt(i) < constants[19] || msg.charAt(i) > constants[20]) && msg.charAt(i) == current.text.charAt(i)))
                {
                    i++;
                } else
                {
                    break;
                }
            } while(true);
            String extra = msg.substring(i, msg.length());
            // The tail is appended after a comma. The width is measured again and the phase goes
            // back to hold with zero ticks, so the merged text gets a full hold time.
            current.text = (new StringBuilder(String.valueOf(current.text))).append(", ").append(extra).toString();
            textWidth = current.font.stringWidth(current.text);
            state = constants[8];
            stateTicks = constants[9];
            return constants[13] != 0;
        }
        if(queue.size() > 0)
        {
            String lastInQueue = ((HistoryEntry)queue.lastElement()).text;
            // Same prefix merge, but into the last queued entry. That entry is not on screen yet,
            // so no phase or width changes.
            if(lastInQueue.length() >= constants[11] && msg.substring(constants[9], constants[11]).equals(lastInQueue.substring(constants[9], constants[11])))
            {
                int i = constants[18];
                do
                {
                    if(i >= msg.length() || i >= lastInQueue.length())
                    {
                        break;
                    }
                    if(((msg.charAt(i) < constants[19] || msg.charAt(i) > constants[20]) && msg.charAt(i) == lastInQueue.charAt(i)))
                    {
                        i++;
                    } else
                    {
                        break;
                    }
                } while(true);
                String extra = msg.substring(i, msg.length());
                ((HistoryEntry)queue.lastElement()).text = new StringBuffer(String.valueOf(lastInQueue)).append(", ").append(extra).toString();
                return constants[13] != 0;
            }
        }
        return constants[9] != 0;
    }

}
