/*
 * A single chat-input window: getInstance builds it on first use, and the constructor lays out a
 * close button, a send button and a text field against the screen size and
 * GameMenu.activeLayoutCode. open and openText reset the send label, store the given text as both
 * input and field hint, and may make the window visible; paint draws the text field only while
 * visible. invoke handles action ids 8000 and 8001: 8000 sends the field text and input through
 * the stored World at most once per second, and 8001 deletes a character and hides the window once
 * the field is empty. The static block fills title and numberTable before any instance exists.
 */
package game9;

public final class ChatWindow implements Callback
{
  private static String title;
  private static String encodedNumbers;
  public String input;
  private static int opaqueGuard;
  public boolean visible;
  public TextInputField textField;
  public MenuItem closeButton;
  public MenuItem sendButton;
  public MenuItem ticker;
  /**
   * Time in ms of the last accepted send; it starts at 0, so the first send always passes the
   * one-second check.
   */
  private long lastSendTime;
  /**
   * Target of sendChat and closeInput; open sets it only when the keystroke leaves text in the
   * field and no dialog is active.
   */
  World listener;
  /**
   * Ints unpacked by initNumbers; the constructor and handlers read flags and layout offsets from
   * it by index.
   */
  private static int[] numberTable;
  private static ChatWindow instance;

  protected ChatWindow()
  {
    // The window starts visible only if numberTable[0] is nonzero; invoke 8001 restores this same
    // value when closing.
    visible = numberTable[0] != 0;
    lastSendTime = 0L;

    // Both buttons sit numberTable[2] below the screen height minus GameMenu.activeLayoutCode, so
    // they follow the current menu layout.
    closeButton = new MenuItem(
      StringTable.closeLabel,
      this,
      numberTable[1],
      null,
      numberTable[2],
      MainCanvas.screenHeight - GameMenu.activeLayoutCode + numberTable[2]
    );

    sendButton = new MenuItem(
      StringTable.sendButtonLabel,
      this,
      numberTable[3],
      null,
      MainCanvas.screenWidth - numberTable[4],
      MainCanvas.screenHeight - GameMenu.activeLayoutCode + numberTable[2]
    );

    ticker = null;
    textField = new TextInputField();

    textField.title = title;
    textField.x = numberTable[5];
    // The field width is the canvas column count less numberTable[6].
    textField.width = GameCanvas.instance.columnCount() - numberTable[6];
    textField.height = GameMenu.baseOffset + numberTable[7];
    textField.active = numberTable[2] != 0;

    textField.setMaxLength(numberTable[8]);
  }

  /**
   * The static block runs this before initNumbers, which reads encodedNumbers; reversing the two
   * calls would unpack a null string.
   */
  private static void initStrings()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */
    byte[] encodedTitleBytes = {};
    title = decodeString(encodedTitleBytes);
    byte[] encodedNumberBytes = {
      (byte) 0x58, (byte) 0xAE, (byte) 0xA7, (byte) 0xC6, (byte) 0x59, (byte) 0xE0, (byte) 0x73, (byte) 0x09,
      (byte) 0x1A, (byte) 0x85, (byte) 0x6C, (byte) 0x47, (byte) 0x1C, (byte) 0x19, (byte) 0xDE, (byte) 0xFD,
      (byte) 0x88, (byte) 0x7E, (byte) 0x57, (byte) 0xEB, (byte) 0x69, (byte) 0xB0, (byte) 0x00, (byte) 0x29,
      (byte) 0x4A, (byte) 0xB5, (byte) 0xBC, (byte) 0x74, (byte) 0xEC, (byte) 0xC9, (byte) 0x89, (byte) 0x6E,
      (byte) 0xF8, (byte) 0x0E, (byte) 0x07, (byte) 0xCE, (byte) 0x92, (byte) 0x13
    };
    encodedNumbers = decodeString(encodedNumberBytes);
  }

  /**
   * initialChar is the first keystroke into the field. transition becomes both input, which is
   * later passed to sendChat, and the field hint.
   */
  public final void open(int initialChar, World listener, String transition)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */
    sendButton.text = StringTable.sendLabel;
    input = transition;

    textField.handleKey(initialChar);

    // A key that leaves the field empty does not open the window, and neither does an active
    // dialog; in both cases listener keeps its old value.
    if (!textField.getText().equals("") && MainCanvas.activeDialog == null)
    {
      this.listener = listener;
      visible = numberTable[2] != 0;
    }
    textField.hint = transition;
  }

  /**
   * Works like open, but with no keystroke and no new listener, so a send goes to whatever World
   * open last stored; on touch devices it also shows the text box.
   */
  public final void openText(String text)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */
    sendButton.text = StringTable.sendLabel;
    input = text;
    if (MainCanvas.activeDialog == null)
    {
      visible = numberTable[2] != 0;
      if (MainCanvas.touchSupported)
      {
        textField.showTextBox();
      }
    }
    textField.hint = text;
  }

  public static ChatWindow getInstance()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */
    // Creates the window on the first call and returns that same object on every later call.
    if (instance == null)
    {
      instance = new ChatWindow();
      return instance;
    }
    return instance;
  }

  @Override
  public final void invoke(int actionId, Object data)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */

    // Any action id other than 8000 or 8001 is ignored.
    switch (actionId)
    {
    case 8000:
      if (listener != null)
      {
        long now = System.currentTimeMillis();
        // A press at 10,500 ms after a send at 10,000 ms gives 500 < 1000 and is dropped, and the
        // field is not cleared; at 11,000 ms it passes.
        if (now - lastSendTime < 1000L)
        {
          break;
        }
        lastSendTime = now;
        listener.sendChat(textField.getText(), input);
        // After a send the field is emptied and the button text is reset, so the next open starts
        // fresh.
        textField.setText("");
        sendButton.text = StringTable.sendLabel;
      }
      break;
    case 8001:
      // Each press removes one character, so on non-empty text this acts as backspace; only the
      // press that empties the field hides the window and tells the listener to close input.
      textField.deleteChar();
      if (textField.getText().equals(""))
      {
        visible = numberTable[0] != 0;
        if (listener != null)
        {
          listener.closeInput();
        }
      }
      break;
    }
  }
  public final void paint(ScaledGraphics g)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */

    if (visible)
    {
      textField.paint(g);
    }
  }

  /**
   * Packs every four chars of encodedNumbers into one int with the first char in the top byte, and
   * drops any trailing partial group; for example, chars 0x00, 0x00, 0x01, 0x2C give 0x0000012C =
   * 300.
   */
  private static void initNumbers()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */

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
   * The last two bytes hold a big-endian 16-bit checksum. Each earlier byte i is XORed with
   * (i*13)&0xFF and key[(i*7+3)&15], then key[i&15] is subtracted mod 256. The result is returned
   * only if its checksum matches and it decodes as UTF-8, otherwise "" is returned.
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
      // A base-31 rolling hash kept to 16 bits: decoded bytes 0x41, 0x42 give 65, then 65*31+66 =
      // 2081 = 0x0821, so the trailing bytes must be 0x08, 0x21.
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

  static {
    initStrings();
    initNumbers();
  }
}
