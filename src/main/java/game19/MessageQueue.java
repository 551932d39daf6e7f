package game19;

/**
 * Scrolling ticker message queue with animation.
 * Messages scroll right-to-left across a bar at the bottom of the screen.
 * Queued messages can merge (append) if they share a prefix.
 */
public final class MessageQueue
{
  // ---- State ----
  /** Unpacked integer constants. */
  private static int[] constants;
  /** Packed constant data, four chars per int. */
  private static String packedConstants;
  /** Current scroll X position (pixel). */
  private static int scrollX;
  /** Base X position when at rest (left edge + padding). */
  private static int boxX;
  /** Pixel width of the current message text. */
  private static int textWidth;
  /** Animation state: slide in, hold, scroll out, pause or idle. */
  private static int state;
  /** Timer counter used for the hold and pause phases. */
  private static int phaseTicks;
  /** The message currently being displayed. */
  private static HistoryEntry current;
  /** Pending queue of HistoryEntry objects. */
  private static SyncVector pendingMessages;
  /** Height of the ticker bar in pixels. */
  private static int boxHeight;

  static
  {
    initPacked();
    unpackConstants();
    pendingMessages = new SyncVector();
    state = constants[16];
    boxX = constants[8];
    boxHeight = constants[14];
  }

  /**
   * Render the ticker scroll bar at the bottom of the screen.
   */
  public static void draw(ScaledGraphics g)
  {
    int barY = MainCanvas.screenHeight - constants[0];
    int barX = boxX, barW = MainCanvas.screenWidth;
    if (MainCanvas.hasPointerEvents)
    {
      if (MainCanvas.screenWidth >= constants[1]) { barX = constants[2]; barW = MainCanvas.screenWidth - constants[3]; }
      else { barX = constants[4]; barW = MainCanvas.screenWidth - constants[5] - constants[6]; }
      barY = MainCanvas.screenHeight - constants[7];
      boxX = barX + constants[8];
    }
    if (current != null && (MainCanvas.activePanel == null || MainCanvas.activePanel.weaponSlot == null))
    {
      g.setClip(constants[9], constants[9], MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (MainCanvas.hasPointerEvents)
      {
        BorderRenderer.drawFrame(barX, barY - constants[10], barW + constants[6],
            boxHeight + constants[11], g);
      }
      else
      {
        g.setColor(constants[9]);
        g.fillRect(barX - constants[8], barY, barW + constants[8], boxHeight);
      }
      g.setClip(barX, barY, barW, boxHeight);
      current.font.drawText(g, current.text, scrollX, barY + constants[12], constants[9]);
    }
  }

  /** Decodes an obfuscated byte array; returns "" if the trailing checksum does not match. */
  private static String decodeChecked(byte[] data)
  {
    int length = data.length - 2;
    byte[] out = new byte[length];
    byte[] key = {};
    for (int pos = 0; pos < length; pos++)
    {
      int mixed = (data[pos] & 0xff) ^ ((pos * 13) & 0xff) ^ (key[(pos * 7 + 3) & 0xf] & 0xff);
      out[pos] = (byte) ((mixed - (key[pos & 0xf] & 0xff)) & 0xff);
    }
    int checksum = 0;
    for (int pos = 0; pos < length; pos++) checksum = (checksum * 31 + (out[pos] & 0xff)) & 0xffff;
    int expected = ((data[length] & 0xff) << 8) | (data[length + 1] & 0xff);
    if (checksum != expected) return "";
    try { return new String(out, 0, length, "UTF-8"); }
    catch (Exception e) { return ""; }
  }

  private static void unpackConstants()
  {
    String packed = packedConstants;
    int count = packed.length() / 4;
    constants = new int[count];
    for (int index = 0; index < count; index++)
    {
      constants[index] = (packed.charAt(index*4) << 24)
          | (packed.charAt(index*4+1) << 16)
          | (packed.charAt(index*4+2) << 8)
          | packed.charAt(index*4+3);
    }
  }

  private static void initPacked()
  {
    packedConstants = decodeChecked(new byte[] {});
  }

  /**
   * Enqueue a message.
   * @param text  display text
   */
  public static void enqueue(String text)
  {
    if (StringUtil.isEmpty(text)) return;
    if (tryMerge(text)) return;
    if (MainCanvas.screenWidth == constants[17])
    {
      boxX = constants[13];
    }
    if (pendingMessages.size() > constants[6])
    {
      pendingMessages.removeElementAt(constants[9]);
    }
    pendingMessages.addElement(new HistoryEntry(text));
  }

  /** Enqueue a message with its own hold time, drawn with the given BitmapFont. */
  public static void enqueueTimed(String text, int index, BitmapFont font)
  {
    if (StringUtil.isEmpty(text)) return;
    if (tryMerge(text)) return;
    if (MainCanvas.screenWidth == constants[17])
    {
      boxX = constants[13];
    }
    if (pendingMessages.size() > constants[6])
    {
      pendingMessages.removeElementAt(constants[9]);
    }
    pendingMessages.addElement(new HistoryEntry(text, font, index));
  }

  /** Reset the ticker to idle, clearing all pending messages. */
  public static void reset()
  {
    pendingMessages.removeAllElements();
    current = null;
    state = constants[16];
    phaseTicks = constants[9];
  }

  /** Returns true if the ticker is idle and no messages are pending. */
  public static boolean isIdle()
  {
    if (state == constants[16] && pendingMessages.size() == 0)
    {
      return constants[13] != 0;
    }
    return constants[9] != 0;
  }

  /**
   * Tick the animation state machine.
   * States: slide in -> hold -> scroll out -> pause -> idle (fetch next message)
   */
  public static void update()
  {
    if (state == 0)
    {
      scrollX += (boxX - scrollX) / constants[12];
      if (scrollX - boxX < constants[12])
      {
        scrollX = boxX + constants[8];
        state = constants[8];
        phaseTicks = constants[9];
      }
    }
    else if (state == constants[8])
    {
      if ((phaseTicks += constants[13]) > current.index)
      {
        state = constants[12];
        phaseTicks = constants[9];
      }
    }
    else if (state == constants[12])
    {
      if (scrollX + textWidth < boxX + MainCanvas.screenWidth - constants[14])
      {
        scrollX -= constants[15];
      }
      else
      {
        scrollX -= constants[8];
      }
      if (scrollX + textWidth < boxX)
      {
        state = constants[10];
        phaseTicks = constants[9];
      }
    }
    else if (state == constants[10])
    {
      if ((phaseTicks += constants[13]) > constants[6])
      {
        state = constants[16];
        phaseTicks = constants[9];
      }
    }
    else if (state == constants[16])
    {
      if (pendingMessages.size() > 0)
      {
        HistoryEntry next = (HistoryEntry) pendingMessages.firstElement();
        pendingMessages.removeElementAt(constants[9]);
        if (current != null && next.text.equals(current.text)) return;
        current = next;
        textWidth = next.font.getTextWidth(current.text);
        phaseTicks = constants[9];
        state = constants[9];
        scrollX = MainCanvas.screenWidth;
      }
      else
      {
        current = null;
      }
    }
  }

  /**
   * Try to merge a new message with the current or a queued message.
   * If the new text begins with the same prefix, append the diff.
   * @return true if merged (no new entry needed)
   */
  private static boolean tryMerge(String text)
  {
    if (current != null && current.text != null && text.equals(current.text))
    {
      return constants[13] != 0;
    }
    if (pendingMessages.size() > 0 && text.equals(((HistoryEntry) pendingMessages.lastElement()).text))
    {
      return constants[13] != 0;
    }
    if (text.length() < constants[11]) return constants[9] != 0;
    if (current != null && current.text != null && state < constants[12]
        && current.text.length() >= constants[11]
        && text.substring(constants[9], constants[11]).equals(current.text.substring(constants[9], constants[11])))
    {
      int pos;
      for (pos = constants[18]; pos < text.length() && pos < current.text.length() &&
          (text.charAt(pos) < constants[19] || text.charAt(pos) > constants[20])
          && text.charAt(pos) == current.text.charAt(pos); pos++) {}
      String rest = text.substring(pos, text.length());
      current.text = current.text + ", " + rest;
      textWidth = current.font.getTextWidth(current.text);
      state = constants[8];
      phaseTicks = constants[9];
      return constants[13] != 0;
    }

    String lastText;
    if (pendingMessages.size() > 0 && (lastText = ((HistoryEntry) pendingMessages.lastElement()).text).length() >= constants[11]
        && text.substring(constants[9], constants[11]).equals(lastText.substring(constants[9], constants[11])))
    {
      int pos;
      for (pos = constants[18]; pos < text.length() && pos < lastText.length() &&
          (text.charAt(pos) < constants[19] || text.charAt(pos) > constants[20])
          && text.charAt(pos) == lastText.charAt(pos); pos++) {}
      String rest = text.substring(pos, text.length());
      StringBuffer buf = new StringBuffer(lastText);
      buf.append(", ").append(rest);
      ((HistoryEntry) pendingMessages.lastElement()).text = buf.toString();
      return constants[13] != 0;
    }
    return constants[9] != 0;
  }
}
