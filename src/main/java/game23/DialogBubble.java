/*
 * Draws a rounded speech bubble above a Unit, optionally split into pages. show splits text on
 * newlines. A single page gets a plain bubble; several pages make the bubble current and attach a
 * next widget, whose action, handled in accept, replaces it with a bubble for the following page
 * until the pages run out. create links each bubble to its unit through the unit's outline field
 * and adds it to the active layer. Each update follows the unit, counts down lifetime and the
 * slide-in offset, and removes the bubble once the unit's outline is cleared or points at another
 * bubble, or lifetime reaches zero.
 */
package game23;

public final class DialogBubble extends Layer implements Listener
{
    private int bubbleWidth = numberTable[0];
    public static DialogBubble current;
    public Widget anim;
    private Unit target;
    private int screenX;
    private int screenY;
    private int baseY;
    private int offsetY;
    private String[] lines;
    private String[] pages;
    private int pageIndex;
    private int lifetime;
    /**
     * numberTable initialises after these instance fields only because it is static; bubbleWidth
     * and enabled read it at construction.
     */
    private boolean enabled = numberTable[1] != 0;
    private static final String tableText = decodeText(new byte[]{});

    private static final int[] numberTable = initTables();

    // Every four chars of the decoded table text form one packed int.
    private static int[] initTables()
    {
        String src = tableText;
        int[] tab = new int[src.length() / 4];
        for (int i = 0; i < tab.length; i++)
        {
            tab[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
        }
        return tab;
    }

    public static void show(String text, int duration, Unit target)
    {
        String[] pages = Trig.splitString(text, "\n", numberTable[1]);
        // When the page count equals numberTable[2], the bubble gets no paging state or widget and
        // current is left unchanged.
        if (pages.length == numberTable[2])
        {
            create(pages[numberTable[1]], duration, target);
            return;
        }

        current = create(pages[numberTable[1]], duration, target);
        current.pageIndex = numberTable[1];
        current.pages = pages;
        // This widget's action numberTable[4] reaches accept, which pages through current rather
        // than this.
        current.anim = new Widget(EncodedStrings.nextLabel, current, numberTable[4], null);
    }

    @Override
    public final void update()
    {
        if (target != null)
        {
            screenX = target.posX;
            screenY = target.posY;
            // The vertical lift above the unit grows with its attackRange.
            baseY = target.attackRange + numberTable[5];
        }

        // Timeout removal needs lifetime to reach exactly zero. A negative lifetime never counts
        // down, so that bubble lasts until its unit's outline changes.
        if (lifetime > 0)
        {
            lifetime -= numberTable[2];
        }

        // offsetY moves toward numberTable[2] each tick, which slides the bubble into place.
        if (offsetY > numberTable[2])
        {
            offsetY -= numberTable[2];
        }

        // A newer bubble on the same unit takes over outline, so the older one removes itself on
        // its next update.
        if ((target != null && target.outline != null && target.outline != this) || (target != null && target.outline == null) || lifetime == 0)
        {
            Layer.primary.removeElement(this);
            Layer.active.removeElement(this);
        }
    }

    public static DialogBubble create(String text, int lifetime, Unit target)
    {
        DialogBubble bubble = new DialogBubble();

        // Text shorter than numberTable[5] gets the narrower width numberTable[6], but a screen
        // width equal to numberTable[7] overrides both choices.
        if (text.length() < numberTable[5])
        {
            bubble.bubbleWidth = numberTable[6];
        }

        if (GameScreen.screenWidth == numberTable[7])
        {
            bubble.bubbleWidth = numberTable[7];
        }

        // The wrap width leaves numberTable[5] of padding inside the box.
        bubble.lines = BitmapFont.fontL.wrapText(text, bubble.bubbleWidth - numberTable[5]);
        bubble.lifetime = lifetime;
        bubble.target = target;
        bubble.screenX = target.posX;
        bubble.screenY = target.posY;
        // This link is what update checks to decide whether the bubble is still wanted.
        target.outline = bubble;
        bubble.offsetY = numberTable[8];
        Layer.active.addElement(bubble);

        return bubble;
    }

    @Override
    public final void accept(int action, Object payload)
    {
        if (action == numberTable[4])
        {
            int nextPage = current.pageIndex + numberTable[2];
            if (nextPage >= current.pages.length)
            {
                // Clearing the link makes the last page drop off on its next update.
                current.target.outline = null;
                current = null;
                return;
            }

            // The next page inherits the lifetime that remains, not the original duration. If 100
            // has counted down to 40, the new page gets 40.
            DialogBubble next = create(current.pages[nextPage], current.lifetime, current.target);

            next.pageIndex = nextPage;
            next.pages = current.pages;
            // One widget is shared across all pages.
            next.anim = current.anim;

            current = next;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] data)
    {
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
        {
            result[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
        {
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

    @Override
    public final void render(ScaledGraphics g)
    {
        int startX = screenX;
        int startY = screenY;

        g.setColor(numberTable[9]);
        // The top edge is startY - baseY - numberTable[11] + offsetY - lines*numberTable[12] -
        // numberTable[5]. The fill is numberTable[10] wider and numberTable[2] taller than the
        // outline drawn next.
        g.fillRoundRect(startX - bubbleWidth / numberTable[10] - numberTable[2], startY - baseY - numberTable[11] + offsetY - lines.length * numberTable[12] - numberTable[5], bubbleWidth + numberTable[10], (lines.length + numberTable[2]) * numberTable[12] + numberTable[2], numberTable[12], numberTable[12]);

        g.setColor(numberTable[1]);
        g.drawRoundRect(startX - bubbleWidth / numberTable[10] - numberTable[2], startY - baseY - numberTable[11] + offsetY - lines.length * numberTable[12] - numberTable[5], bubbleWidth + numberTable[2], (lines.length + numberTable[2]) * numberTable[12], numberTable[12], numberTable[12]);

        // The frame sits below the box, offset numberTable[10] from the same base line.
        FrameCache.drawFrame(g, numberTable[13], startX - numberTable[14], startY - baseY - numberTable[11] + offsetY + numberTable[10], numberTable[1], numberTable[15]);

        // Lines stack upward from the base line, one numberTable[12] row each, and are aligned
        // with anchor numberTable[10].
        for (int i = numberTable[1]; i < lines.length; i++)
        {
            ((BitmapFont) (BitmapFont.fontG3)).drawString(g, lines[i], startX, startY - baseY - numberTable[11] + offsetY + i * numberTable[12] - lines.length * numberTable[12] - numberTable[16], numberTable[10]);
        }
    }
}
