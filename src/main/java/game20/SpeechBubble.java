/*
 * A speech-bubble effect tied to an Actor. create wraps the text into lines, sizes the bubble,
 * makes it the actor's bubble and adds it to Effect.activeEffects. show splits text on newlines
 * and, for multi-page text, keeps the bubble in the static current and attaches a next-page
 * MenuItem; onEvent then swaps current for a bubble showing the next page, or clears the actor's
 * bubble after the last. Each update follows the host, counts down lifetime and offset, and
 * removes the bubble once the host's bubble changes or lifetime reaches zero. render draws a
 * rounded box, a frame image and the lines above the anchor.
 */
package game20;

public final class SpeechBubble extends Effect implements Callback2
{
    private static int opaqueSeed;
    private static String encodedStrings;
    private static int[] numericTable;

    private static void initNumericTable()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        int length = encodedStrings.length() / 4;
        numericTable = new int[length];
        for (int i = 0; i < length; i++)
        {
            numericTable[i] = ((int) encodedStrings.charAt(i * 4) << 24) | ((int) encodedStrings.charAt(i * 4 + 1) << 16) |
                              ((int) encodedStrings.charAt(i * 4 + 2) << 8) | (int) encodedStrings.charAt(i * 4 + 3);
        }
    }

    private int anchorX;
    private int anchorY;
    private String[] lines;
    private int lifetime;
    /**
     * The field initializer reads numericTable, so the static initializer must have run first.
     */
    private int width = numericTable[0];
    private int offset;
    /**
     * Shared by every bubble, so only one paged bubble sequence is tracked at a time.
     */
    public static SpeechBubble current;
    private int baseY;
    private int pageIndex;
    private String[] pages;
    private boolean enabled;

    private Actor host;

    public SpeechBubble()
    {
        enabled = numericTable[1] != 0;
    }

    /*
     * Shows text split into pages; further pages are reached through the menu item.
     */
    public static void show(String text, int offset, Actor host)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        String[] pages = TrigMath.split(text, "\n", numericTable[1]);
        if (pages.length != numericTable[2])
        {
            // This path uses table entry 3 as the lifetime rather than the offset argument.
            current = create(pages[numericTable[1]], numericTable[3], host);
            current.pageIndex = numericTable[1];
            current.pages = pages;
            current.image = new MenuItem(StringConstants.nextPageText, current, numericTable[4], null);
        }
        else
        {
            create(pages[numericTable[1]], numericTable[3], host);
        }
    }

    private static void initStrings()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        encodedStrings = decodeString(new byte[] {});
    }

    static
    {
        initStrings();
        initNumericTable();
    }

    @Override
    public final void update()
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        if (host != null)
        {
            anchorX = host.tileX;
            anchorY = host.tileY;
            baseY = host.footOffset + numericTable[5];
        }
        // Lifetime counts down only while it is positive. A bubble created with a negative
        // lifetime never reaches zero, so only a change to the host's bubble removes it.
        if (lifetime > 0)
        {
            lifetime -= numericTable[2];
        }
        // render adds offset to every y, so the drawing shifts by table entry 2 each update until
        // offset reaches that entry.
        if (offset > numericTable[2])
        {
            offset -= numericTable[2];
        }
        // create sets host.bubble to the newest bubble, and onEvent sets it to null after the last
        // page. Either change makes an older bubble remove itself here on its next update.
        if ( (host != null && host.bubble != null && host.bubble != this) || (host != null && host.bubble == null) ||
             (lifetime == 0))
        {
            // It is removed from both lists even though create adds it only to activeEffects.
            Effect.primary.removeElement(this);
            Effect.activeEffects.removeElement(this);
        }
    }

    /*
     * Basic create
     */
    public static SpeechBubble create(String text, int offset, Actor host)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        SpeechBubble p = new SpeechBubble();
        if (text.length() < numericTable[5])
            p.width = numericTable[6];
        if (MainCanvas.screenWidth == numericTable[7])
            p.width = numericTable[7];
        p.lines = BitmapFont.fontDefault.splitLines(text, p.width - numericTable[5]);
        p.lifetime = offset;
        p.host = host;
        p.anchorX = host.tileX;
        p.anchorY = host.tileY;
        host.bubble = p;
        p.offset = numericTable[8];
        Effect.activeEffects.addElement(p);
        return p;
    }

    public MenuItem image;

    /*
     * Advances to the next page, or closes the bubble after the last one.
     */
    @Override
    public final void onEvent(int type, Object ref)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        // The MenuItem's callback is the bubble that was current when show ran, and each new page
        // reuses that same item. This handler therefore works through the static current rather
        // than through this.
        if (type == numericTable[4])
        {
            int next = current.pageIndex + 1;
            if (next >= current.pages.length)
            {
                // Clearing the host's link makes the last bubble remove itself on its next update.
                current.host.bubble = null;
                current = null;
            }
            else
            {
                // The next page takes the lifetime that remains, not a fresh one. If lifetime had
                // fallen from 100 to 40, the new page starts at 40.
                SpeechBubble newPage = SpeechBubble.create(current.pages[next], current.lifetime, current.host);
                newPage.pageIndex = next;
                newPage.pages = current.pages;
                newPage.image = current.image;
                current = newPage;
            }
        }
    }

    /**
     * Unmixes each byte with the index salt (i*13)&0xFF and two key lookups masked to 16 entries,
     * then accepts the result only if the trailing two bytes match its rolling 31-multiplier hash.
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

    @Override
    public final void render(ScaledGraphics g)
    {
        if (opaqueSeed != opaqueSeed)
        {
        }
        int drawX = anchorX;
        int drawY = anchorY;

        g.setColor(numericTable[9]);
        // The box top is lines.length times entry 12 above the anchor, so extra lines make it grow
        // upward while its bottom edge stays put.
        g.fillRoundRect(drawX - width / numericTable[10] - numericTable[2],
                        drawY - baseY - numericTable[11] + offset - lines.length * numericTable[12] - numericTable[5],
                        width + numericTable[10], (lines.length + numericTable[2]) * numericTable[12] + numericTable[2],
                        numericTable[12], numericTable[12]);
        g.setColor(numericTable[1]);
        g.drawRoundRect(drawX - width / numericTable[10] - numericTable[2],
                        drawY - baseY - numericTable[11] + offset - lines.length * numericTable[12] - numericTable[5],
                        width + numericTable[2], (lines.length + numericTable[2]) * numericTable[12], numericTable[12],
                        numericTable[12]);

        ImageFrameCache.drawFrameSimple(g, numericTable[13], drawX - numericTable[14],
                                        drawY - baseY - numericTable[11] + offset + numericTable[10],
                                        numericTable[1], numericTable[15]);

        for (int i = numericTable[1]; i < lines.length; i++)
        {
            // Each line's y starts from the same base as the box. Line i sits i rows down from the
            // top, which lies lines.length rows above the base.
            BitmapFont.fontLarge.drawText(g, lines[i], drawX,
                                          drawY - baseY - numericTable[11] + offset +
                                          i * numericTable[12] -
                                          (lines.length) * numericTable[12] - numericTable[16], numericTable[10]);
        }
    }
}
