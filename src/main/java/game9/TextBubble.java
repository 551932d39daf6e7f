/*
 * Speech bubbles drawn above a Unit. create builds a bubble, wraps its text with the title font to
 * the bubble width, links it both ways with its owner through owner.bubble, and adds it to
 * Sprite's activeList. show splits a message on newlines; unless the split yields numberTable[2]
 * parts, it keeps the first bubble in the static current together with all parts and a MenuItem
 * whose callback is that bubble, and invoke swaps in a bubble for each following part. update
 * follows the owner's position, counts down the timers and removes the bubble from both sprite
 * lists in the cases it checks; render draws the box, a tile and the wrapped lines.
 */
package game9;

public final class TextBubble extends Sprite implements Callback
{
  /**
   * Falls by numberTable[2] on each update while positive; the bubble is removed when it equals
   * exactly zero.
   */
  private int lifetime;
  /**
   * Starts at numberTable[8] and falls by numberTable[2] while above it; render adds it to every
   * vertical coordinate, so the bubble slides as it shrinks.
   */
  private int fadeTimer;
  /**
   * The owner unit; its bubble field must point back to this bubble or be handled in update's
   * removal cases.
   */
  private Unit frame;
  /**
   * All parts of a split message, shared by every bubble in the chain; lineIndex selects this
   * bubble's part.
   */
  private String[] lines;
  private String[] wrappedLines;
  private int baseX;
  private int baseY;
  private int lineIndex;
  private boolean enabled;
  /**
   * Height above the owner, recomputed on each update from frame.attackRange2 plus numberTable[5].
   */
  private int scrollOffset;
  /**
   * Default width; create narrows it for short text, or uses numberTable[7] when the screen width
   * equals that value.
   */
  private int width;
  public MenuItem sprite;
  private static int[] numberTable;
  private static int opaqueGuard;
  private static String encodedStrings;


  /**
   * The bubble of the split message now waiting for the next action; invoke sets it to null after
   * the last part.
   */
  public static TextBubble current;

  static {
    initEncodedStrings();
    initNumbers();
  }

  public TextBubble()
  {
    width = numberTable[0];
    enabled = numberTable[1] != 0;
  }

  private static void initNumbers()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */

    String encoded = encodedStrings;
    int count = encoded.length() / 4;
    numberTable = new int[count];

    for (int i = 0; i < count; i++)
    {
      numberTable[i] =
        ((encoded.charAt(i * 4) << 24) |
         (encoded.charAt(i * 4 + 1) << 16) |
         (encoded.charAt(i * 4 + 2) << 8) |
         encoded.charAt(i * 4 + 3));
    }
  }
  public static void show(String message, int frames, Unit owner)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */

    String[] lines = Trig.split(message, "\n", numberTable[1]);

    // Both branches create a bubble for lines[numberTable[1]] with duration numberTable[3]; only
    // the second records it as current. In the first, owner.bubble and activeList still keep it.
    if (lines.length == numberTable[2])
    {
      create(lines[numberTable[1]], numberTable[3], owner);
    }
    else
    {
      current = create(lines[numberTable[1]], numberTable[3], owner);
      current.lineIndex = numberTable[1];
      current.lines = lines;
      // The MenuItem's callback is this bubble, but invoke reads the static current rather than
      // this.
      current.sprite = new MenuItem(StringTable.nextLabel, current, numberTable[4], null);
    }
  }
  private static void initEncodedStrings()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */
    byte[] encoded = {};
    encodedStrings = decodeString(encoded);
  }

  @Override
  public final void update()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */

    if (frame != null)
    {
      baseX = frame.posX;
      baseY = frame.posY;
      scrollOffset = frame.attackRange2 + numberTable[5];
    }

    if (lifetime > 0)
    {
      lifetime -= numberTable[2];
    }

    if (fadeTimer > numberTable[2])
    {
      fadeTimer -= numberTable[2];
    }

    // The bubble is removed when the owner points to a newer bubble, when the owner's bubble was
    // cleared as invoke does after the last part, or when lifetime hits zero.
    if (frame != null && frame.bubble != this && frame.bubble != null)
    {
      pausedList.removeElement(this);
      activeList.removeElement(this);
    }
    else if (frame != null && frame.bubble == null)
    {
      pausedList.removeElement(this);
      activeList.removeElement(this);
    }
    else if (lifetime == 0)
    {
      pausedList.removeElement(this);
      activeList.removeElement(this);
    }
  }

  public static TextBubble create(String content, int duration, Unit owner)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */
    TextBubble bubble = new TextBubble();

    // The width is fixed before wrapping because the wrap width is width minus numberTable[5].
    if (content.length() < numberTable[5])
    {
      bubble.width = numberTable[6];
    }
    if (MainCanvas.screenWidth == numberTable[7])
    {
      bubble.width = numberTable[7];
    }

    bubble.wrappedLines = BitmapFont.fontTitle.wrapLines(content, bubble.width - numberTable[5]);
    bubble.lifetime = duration;
    bubble.frame = owner;
    bubble.baseX = owner.posX;
    bubble.baseY = owner.posY;
    // Replaces any earlier bubble on this owner, which that bubble's next update then removes.
    owner.bubble = bubble;
    bubble.fadeTimer = numberTable[8];
    activeList.addElement(bubble);
    return bubble;
  }

  @Override
  public final void invoke(int eventId, Object data)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */

    // With 3 parts and lineIndex 2, nextIndex is 3 ≥ 3, so the owner's bubble and current are
    // cleared.
    if (eventId == numberTable[4])
    {
      int nextIndex = current.lineIndex + 1;
      if (nextIndex >= current.lines.length)
      {
        current.frame.bubble = null;
        current = null;
      }
      else
      {
        // The next bubble takes current's remaining lifetime, which is already counted down, not
        // the original duration; it also keeps the same owner, lines and MenuItem.
        TextBubble next = create(current.lines[nextIndex], current.lifetime, current.frame);
        next.lineIndex = nextIndex;
        next.lines = current.lines;
        next.sprite = current.sprite;
        current = next;
      }
    }
  }

  private static String decodeString(byte[] encoded)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */
    // The same checksum-verified decoding as in the other classes.
    int len = encoded.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++)
    {
      decoded[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF))
                         - (key[i & 15] & 0xFF) & 0xFF);
    }
    int sum = 0;
    for (int i = 0; i < len; i++)
    {
      sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
    }
    int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
    if (sum != expected)
    {
      return "";
    }
    try
    {
      return new String(decoded, 0, len, "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }

  @Override
  public final void render(ScaledGraphics g)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */

    int drawX = baseX;
    int drawY = baseY;

    g.setColor(numberTable[9]);
    // The left edge is drawX minus width/numberTable[10], and the top moves up by numberTable[12]
    // for each wrapped line, so the box grows upward from a fixed bottom.
    g.fillRoundRect(drawX - width / numberTable[10] - numberTable[2],
                    drawY - scrollOffset - numberTable[11] + fadeTimer - wrappedLines.length * numberTable[12] - numberTable[5],
                    width + numberTable[10],
                    (wrappedLines.length + numberTable[2]) * numberTable[12] + numberTable[2],
                    numberTable[12], numberTable[12]);

    g.setColor(numberTable[1]);
    // The outline uses the fill's origin but a different width and height offset.
    g.drawRoundRect(drawX - width / numberTable[10] - numberTable[2],
                    drawY - scrollOffset - numberTable[11] + fadeTimer - wrappedLines.length * numberTable[12] - numberTable[5],
                    width + numberTable[2],
                    (wrappedLines.length + numberTable[2]) * numberTable[12],
                    numberTable[12], numberTable[12]);

    // The tile is drawn at drawX less numberTable[14], below the box's text rows.
    TileSheet2.drawTileAt(g, numberTable[13], drawX - numberTable[14],
                          drawY - scrollOffset - numberTable[11] + fadeTimer + numberTable[10],
                          numberTable[1], numberTable[15]);

    // Row i sits at i rows minus the total row count, so the last line ends up nearest the owner.
    for (int i = numberTable[1]; i < wrappedLines.length; i++)
    {
      BitmapFont.fontItalic.drawText(g, wrappedLines[i], drawX,
                                     drawY - scrollOffset - numberTable[11] + fadeTimer + i * numberTable[12] - wrappedLines.length * numberTable[12] - numberTable[16],
                                     numberTable[10]);
    }
  }
}
