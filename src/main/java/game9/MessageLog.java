/*
 * A scrolling text log. addLine and addLabeled word-wrap text with the condensed bitmap font and
 * append each piece to entries; addLabeled first appends a header of encodedPrefix plus the label.
 * Before appending, each checks whether World's input is open on this log with World.cursor at
 * entries.size() - numberTable[1], and it refreshes World.view() afterwards only in that case.
 * trim then removes entries at index numberTable[1] until the count is within numberTable[3].
 */
package game9;

public final class MessageLog
{
  /**
   * Display lines in the order added; trim keeps the count at most numberTable[3].
   */
  public SyncVector entries;
  private static int opaqueGuard;
  private static String encodedPrefix;
  private static String encodedNumbers;
  public String keyName;
  public int priority;
  private static int[] numberTable;

  static {
    initStrings();
    initNumbers();
  }

  public MessageLog(String keyName, int priority)
  {
    // Chains to the no-arg constructor so that entries exists before the fields are set.
    this();
    this.keyName = keyName;
    this.priority = priority;
  }

  public MessageLog()
  {
    entries = new SyncVector();
  }

  private static void initStrings()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */
    byte[] encodedPrefixBytes = {};
    encodedPrefix = decodeString(encodedPrefixBytes);
    byte[] encodedNumberBytes = {};
    encodedNumbers = decodeString(encodedNumberBytes);
  }


  public final void addLine(String text)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */
    // Stays numberTable[0], so no refresh happens, unless all three checks below pass.
    int shouldScroll = numberTable[0];
    if (World.inputOpen)
    {
      if (NavigationMenu.getInstance().current() == this)
      {
        // The cursor is compared with the size before the new lines are appended.
        if (World.cursor == entries.size() - numberTable[1])
        {
          shouldScroll = numberTable[1];
        }
      }
    }
    // Wraps text into pieces that fit numberTable[2] in the condensed font; copying starts at
    // index numberTable[0].
    SyncVector parts = BitmapFont.fontCondensed.splitLines(text, numberTable[2]);
    for (int i = numberTable[0]; i < parts.size(); i++)
    {
      entries.addElement(parts.elementAt(i));
    }
    if (shouldScroll != 0)
    {
      World.view().refresh();
    }
    // Runs after the refresh, so the refresh sees the log before old entries are dropped.
    trim();
  }

  private static void initNumbers()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */

    String encoded = encodedNumbers;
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

  /**
   * The same checksum-verified byte decoding as in the other classes; a mismatch or failed UTF-8
   * decode yields "".
   */
  private static String decodeString(byte[] encoded)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */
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

  public final void addLabeled(String label, String text)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */
    int shouldScroll = numberTable[0];
    if (World.inputOpen)
    {
      if (NavigationMenu.getInstance().current() == this)
      {
        if (World.cursor == entries.size() - numberTable[1])
        {
          shouldScroll = numberTable[1];
        }
      }
    }
    // The header line goes in before the wrapped body, so the label always sits directly above its
    // text.
    entries.addElement(encodedPrefix + label);
    SyncVector parts = BitmapFont.fontCondensed.splitLines(text, numberTable[2]);
    for (int i = numberTable[0]; i < parts.size(); i++)
    {
      // Each piece goes through a StringBuilder as a String, whereas addLine stores the element as
      // it comes.
      entries.addElement(new StringBuilder().append(parts.elementAt(i)).toString());
    }
    if (shouldScroll != 0)
    {
      World.view().refresh();
    }
    trim();
  }

  private void trim()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */

    // Removes at index numberTable[1] on each pass, so entries before that index survive and the
    // ones right after it go first; with a limit of 5 and a size of 7, two removals run.
    while (entries.size() > numberTable[3])
    {
      entries.removeElementAt(numberTable[1]);
    }
  }
}
