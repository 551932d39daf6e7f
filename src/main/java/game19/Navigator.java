package game19;

/**
 * Scrolling popup navigator — shows messages that slide in from the right and scroll out to the left.
 */
public final class Navigator
{
    private static SyncVector history;       // queue of pending messages (HistoryEntry elements)
    private static HistoryEntry current;     // currently displayed entry (null if none)
    public static int baseY;           // popup height; changed on pointer devices when the popup is shown or hidden
    private static int posX;              // horizontal text position, starts at the screen width and scrolls left
    private static int targetX;           // left edge the text slides in to and scrolls out past
    private static int state;             // animation state: entering, holding, scrolling out, pausing, taking the next message
    private static int frame;             // frame counter within current state
    private static int textWidth;         // pixel width of the current message text (from font.getTextWidth)

    private static int[] constants; // decoded numeric constants
    private static String encodedTable;
    private static int guardValue = 0;

    /**
     * Queue a new message. Texts rejected by StringUtil.isDisabled and repeats of the current or last queued
     * message are ignored; a text sharing its leading characters with one of them is merged into it instead.
     */
    public static void push(String text, int duration, BitmapFont font)
    {
        if (guardValue != 0) {}
        if (MenuController.isDisabled(text)) return;

        String originalText = text;

        int handled;

        // Check against currently displayed message
        if (current != null && current.text != null && text.equals(current.text))
        {
            handled = constants[9];
        }
        // Check against last queued message
        else if (history.size() > 0 && text.equals(((HistoryEntry) history.lastElement()).text))
        {
            handled = constants[9];
        }
        else if (text.length() >= constants[4])
        {
            // If current message shares its leading characters, extend it with the difference
            if (current != null && current.text != null && state < constants[7]
                    && current.text.length() >= constants[4]
                    && text.substring(constants[0], constants[4])
                    .equals(current.text.substring(constants[0], constants[4])))
            {
                // Find the point where the two strings diverge
                int splitPos = constants[13];
                while (splitPos < originalText.length()
                        && splitPos < current.text.length()
                        && originalText.charAt(splitPos) == current.text.charAt(splitPos))
                {
                    splitPos++;
                }
                String diff = originalText.substring(splitPos, originalText.length());
                current.text = current.text + ", " + diff;
                textWidth = current.font.getTextWidth(current.text);
                state = constants[8];
                frame = constants[0];
                handled = constants[9];
            }
            else
            {
                // Check against last queued history entry — extend if shared prefix
                String lastText;
                if (history.size() > 0
                        && (lastText = ((HistoryEntry) history.lastElement()).text).length() >= constants[4]
                        && text.substring(constants[0], constants[4])
                        .equals(lastText.substring(constants[0], constants[4])))
                {
                    int splitPos = constants[13];
                    while (splitPos < originalText.length()
                            && splitPos < lastText.length()
                            && originalText.charAt(splitPos) == lastText.charAt(splitPos))
                    {
                        splitPos++;
                    }
                    String diff = originalText.substring(splitPos, originalText.length());
                    ((HistoryEntry) history.lastElement()).text = lastText + ", " + diff;
                    handled = constants[9];
                }
                else
                {
                    handled = constants[0];
                }
            }
        }
        else
        {
            handled = constants[0];
        }

        if (handled == 0)
        {

            if (MainCanvas.screenWidth == constants[14])
            {
                targetX = constants[9];
            }

            // Enforce ring buffer capacity
            if (history.size() > constants[3])
            {
                history.removeElementAt(constants[0]);
            }

            history.addElement(new HistoryEntry(text, font, duration));
        }
    }

    /** Draw the scrolling message popup if active. */
    public static void draw(ScaledGraphics g)
    {
        if (guardValue != 0) {}
        boolean buffered = MainCanvas.enabled;
        int w = MainCanvas.screenWidth;

        if (current != null)
        {
            g.setClip(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);

            if (!MainCanvas.hasPointerEvents)
            {
                BorderRenderer.drawFrame(
                        constants[1], constants[2],
                        w + constants[3], baseY + constants[4],
                        g);
            }
            else
            {
                g.setColor(constants[0]);
                g.fillRect(constants[0], constants[0], w, baseY);
            }

            g.setClip(constants[0], constants[0], w, baseY + constants[5]);
            current.font.drawText(g, current.text, posX, constants[5], constants[0]);
        }
    }

    /** Per-frame update: advance scroll animation state machine. */
    public static void step()
    {
        if (guardValue != 0) {}

        if (MainCanvas.hasPointerEvents)
        {
            baseY = constants[6];
        }

        if (state == 0)

        {
            // Smooth approach to targetX
            posX += (targetX - posX) / constants[7];

            if (posX - targetX < constants[7])
            {
                posX = targetX + constants[8];
                state = constants[8];
                frame = constants[0];
                return;
            }
        }
        else if (state == constants[8])
        {

            frame += constants[9];

            if (frame > current.index)
            {
                state = constants[7];
                frame = constants[0];
                return;
            }
        }
        else if (state == constants[7])
        {
            // Scroll left; the step depends on whether the text's end is still short of the right edge margin
            if (posX + textWidth < targetX + MainCanvas.screenWidth - constants[10])
            {
                posX -= constants[11];
            }
            else
            {
                posX -= constants[8];
            }

            if (posX + textWidth < targetX)
            {
                state = constants[12];
                frame = constants[0];
                return;
            }
        }
        else if (state == constants[12])
        {
            // Brief pause with message off-screen
            frame += constants[9];

            if (frame > constants[3])
            {
                state = constants[5];
                frame = constants[0];
                return;
            }
        }
        else if (state == constants[5])

        {
            // Pull next message from queue
            if (history.size() > 0)
            {
                HistoryEntry entry = (HistoryEntry) history.firstElement();
                history.removeElementAt(constants[0]);

                // Skip if same as current
                if (current != null && entry.text.equals(current.text))
                {
                    return;
                }

                current = entry;
                textWidth = entry.font.getTextWidth(current.text);
                frame = constants[0];
                state = constants[0];
                posX = MainCanvas.screenWidth;
            }
            else
            {
                // Queue empty — deactivate
                current = null;

                if (MainCanvas.hasPointerEvents)
                {
                    baseY = constants[0];
                }
            }
        }
    }

    /** Clear queue and deactivate. */
    public static void reset()
    {
        if (guardValue != 0) {}
        history.removeAllElements();
        current = null;
        state = constants[5];
        frame = constants[0];
    }

    private static void initConstants()
    {
        if (guardValue != 0)
        {

        }
        String s = encodedTable;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++)
        {
            constants[i] = (s.charAt(i * 4) << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings()
    {
        if (guardValue != 0)
        {

        }
        encodedTable = decodeString(new byte[]
                {
                });
    }

    private static String decodeString(byte[] data)
    {
        if (guardValue != 0) {}
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]
                {
                };
        for (int i = 0; i < len; i++)
        {
            buf[i] = (byte) (
                    ((data[i] & 0xFF
                            ^ (i * 13) & 0xFF
                            ^ key[i * 7 + 3 & 15] & 0xFF)
                            - (key[i & 15] & 0xFF))
                            & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            hash = hash * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        if (hash != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF)))
        {
            return "";
        }
        try
        {
            return new String(buf, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    static
    {
        initStrings();
        initConstants();
        history = new SyncVector();
        state = constants[5];
        targetX = constants[8];
        baseY = constants[15];
    }
}
