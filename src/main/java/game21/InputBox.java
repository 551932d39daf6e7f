/*
 * Runs the single on-screen chat entry box: a text field plus a send control and a cursor/prompt
 * control whose callbacks come back to handle. startInput and openWith set the hint and make the
 * box active; startInput also remembers the World the text is for. handle either sends the field's
 * text to that World (id 8000) or deletes a character and closes the box once the field is empty
 * (id 8001). draw paints the field only while the box is active. getInstance builds the one
 * instance lazily, after the static block has filled the int table the constructor reads.
 */
package game21;

public final class InputBox implements Callback {
   /**
    * Set by the first getInstance call and returned on every later call.
    */
   private static InputBox instance;
   /**
    * Time of the last accepted send in milliseconds; it starts at 0, so the first send is never
    * held back.
    */
   private long lastSendTime;
   public boolean active;
   public TextInputField inputField;
   private static int[] packedInts;
   public UiElement sendButton;
   /**
    * World that receives sent text; startInput sets it and handle uses it.
    */
   World session;
   public UiElement cursorSprite;
   /**
    * Hint passed with each send as the second argument to sendChat.
    */
   public String text;
   public UiElement hintButton;
   private static String packedStrings;
   private static String titleText;

   private static void initStrings() {
      titleText = decodeText(new byte[0]);
      byte[] encoded = new byte[38];
      encoded[0] = 88;
      encoded[1] = -82;
      encoded[2] = -89;
      encoded[3] = -58;
      encoded[4] = 89;
      encoded[5] = -32;
      encoded[6] = 115;
      encoded[7] = 9;
      encoded[8] = 26;
      encoded[9] = -123;
      encoded[10] = 108;
      encoded[11] = 71;
      encoded[12] = 28;
      encoded[13] = 25;
      encoded[14] = -34;
      encoded[15] = -3;
      encoded[16] = -120;
      encoded[17] = 126;
      encoded[18] = 87;
      encoded[19] = -21;
      encoded[20] = 105;
      encoded[21] = -80;
      encoded[23] = 41;
      encoded[24] = 74;
      encoded[25] = -75;
      encoded[26] = -68;
      encoded[27] = 116;
      encoded[28] = -20;
      encoded[29] = -55;
      encoded[30] = -119;
      encoded[31] = 110;
      encoded[32] = -8;
      encoded[33] = 14;
      encoded[34] = 7;
      encoded[35] = -50;
      encoded[36] = -110;
      encoded[37] = 19;
      // initInts unpacks packedStrings, so this method must finish first; the static block keeps
      // that order.
      packedStrings = decodeText(encoded);
   }

   public final void startInput(int key, World world, String hint) {
      cursorSprite.text = StringTable.promptText;
      text = hint;
      // The key goes to the field first, so the emptiness test below already sees the typed
      // character.
      inputField.handleKey(key);
      // The box opens only when the key produced text and no popup is showing; otherwise only the
      // hint is updated.
      if (!inputField.getText().equals("") && GameScreen.currentPopup == null) {
         session = world;
         active = packedInts[2] != 0;
      }

      inputField.hint = hint;
   }

   public final void openWith(String hint) {
      cursorSprite.text = StringTable.promptText;
      text = hint;
      // Unlike startInput, this does not set session, so a later send goes to whatever World was
      // stored before.
      if (GameScreen.currentPopup == null) {
         active = packedInts[2] != 0;
         // On pointer-driven screens the field's editor opens at once, since no key press starts
         // the typing.
         if (GameScreen.hasPointerEvents) {
            inputField.openEditor();
         }
      }

      inputField.hint = hint;
   }

   protected InputBox() {
      // The constructor reads packedInts, which is already filled because class initialization
      // completes before any instance is built.
      active = packedInts[0] != 0;
      lastSendTime = 0L;
      // Both controls sit on one row, offsetY above the bottom of the screen; the cursor control
      // is placed relative to the right edge.
      sendButton = new UiElement(StringTable.sendLabel, this, packedInts[1], null, packedInts[2], GameScreen.screenHeight - MenuScreen3.offsetY + packedInts[2]);
      cursorSprite = new UiElement(StringTable.cursorLabel, this, packedInts[3], null, GameScreen.screenWidth - packedInts[4], GameScreen.screenHeight - MenuScreen3.offsetY + packedInts[2]);
      hintButton = null;
      inputField = new TextInputField();
      inputField.title = titleText;
      inputField.x = packedInts[5];
      // The field's width follows the canvas's column count minus a margin from the table.
      inputField.width = GameCanvas.current.getColumns() - packedInts[6];
      inputField.height = MenuScreen3.titleY + packedInts[7];
      inputField.active = packedInts[2] != 0;
      inputField.setMaxLength(packedInts[8]);
   }

   public static InputBox getInstance() {
      if (instance == null) {
         return instance = new InputBox();
      } else {
         return instance;
      }
   }

   @Override
   public final void handle(int id, Object source) {
      switch(id) {
      case 8000:
         // Without a session there is nowhere to send, so the press is ignored.
         if (session == null) {
            break;
         }

         long now;
         // ignore sends less than a second apart
         if ((now = System.currentTimeMillis()) - lastSendTime < 1000L) {
            return;
         }

         // Only a send that goes through updates the time: a press 999 ms after the last send is
         // dropped, and one at 1000 ms goes through.
         lastSendTime = now;
         session.sendChat(inputField.getText(), text);
         // The field is cleared and the prompt restored only after the text has been handed to the
         // World.
         inputField.setText("");
         cursorSprite.text = StringTable.promptText;
         return;
      case 8001:
         inputField.deleteChar();
         // Deleting the last character closes the box and tells the World that its input has
         // ended.
         if (inputField.getText().equals("")) {
            active = packedInts[0] != 0;
            if (session != null) {
               session.closeInput();
            }
         }
         break;
      default:
         break;
      }

   }

   public final void draw(ScaledGraphics g) {
      if (active) {
         inputField.paint(g);
      }

   }

   // Unpacks the int table, four chars per value.
   private static void initInts() {
      String packed = packedStrings;
      int count;
      packedInts = new int[(count = packed.length() / 4)];

      for(int i = 0; i < count; ++i) {
         // Same four-char packing as the other tables: chars 0, 0, 0, 8 give 8.
         packedInts[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   static {
      initStrings();
      initInts();
   }

   // Decodes an obfuscated string; returns "" when the checksum does not match.
   private static String decodeText(byte[] data) {
      int len;
      // The body length excludes the two trailing checksum bytes.
      byte[] out = new byte[(len = data.length - 2)];
      byte[] key = {};

      for(int i = 0; i < len; ++i) {
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < len; ++i) {
         hash = hash * 31 + (out[i] & 255) & '\uffff';
      }

      // The decoded body is accepted only when its 16-bit hash equals the big-endian value in the
      // last two bytes.
      if (hash != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
