/*
 * Holds one shared chat entry line: a text field plus back and send widgets that both report to
 * accept. activate or show stores the prompt and makes the field visible only while no GameScreen
 * is open. accept then either sends the field's text to the owning Board or deletes characters,
 * hiding the field once it is empty. The static block must decode the strings before unpacking the
 * constants, because initConstants reads encodedConstants.
 */
package game4;

public final class ChatInput implements Listener {
   private static String encodedConstants;
   public Widget sendTimer;
   public Widget pollTimer;
   private long lastSend;
   public boolean visible;
   private static int opaqueSeed;
   private static String inputTitle;
   /**
    * Board that receives sendMessage and closeChat. It stays null until activate runs with a
    * non-empty field and no open screen, so until then send events do nothing.
    */
   Board owner;
   private static int[] constants;
   /**
    * Prompt passed as the second argument of every sendMessage call.
    */
   public String text;
   private static ChatInput instance;
   public EditField input;


   public Widget sendButton;

   static {
      initEncodedStrings();
      initConstants();
   }

   protected ChatInput() {
      this.visible = constants[0] != 0;
      this.lastSend = 0L;
      // Both widgets pass this as their listener, so their events arrive in accept. They sit at
      // the same height near the bottom of the screen, one measured from the left edge and one
      // from the right.
      this.sendTimer = new Widget(StringTable.backLabel, this, constants[1], null, constants[2], GameScreen.screenHeight - MenuScreen5.offsetY + constants[2]);
      this.sendButton = new Widget(StringTable.sendLabel, this, constants[3], null, GameScreen.screenWidth - constants[4], GameScreen.screenHeight - MenuScreen5.offsetY + constants[2]);
      this.pollTimer = null;
      this.input = new EditField();
      this.input.title = inputTitle;
      this.input.x = constants[5];
      this.input.width = GameCanvas.instance.scaledWidth() - constants[6];
      this.input.height = MenuScreen5.textWidth + constants[7];
      this.input.focused = constants[2] != 0;
      this.input.setMaxLength(constants[8]);
   }

   private static void initEncodedStrings() {

      inputTitle = decodeString(new byte[]{});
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
      encodedConstants = decodeString(encoded);
   }

   public final void activate(int key, Board board, String prompt) {

      this.sendButton.text = StringTable.sendText;
      this.text = prompt;
      // The key goes to the field first, so the emptiness check below sees the text including this
      // key.
      this.input.handleKey(key);
      // Owner and visibility change only when text is present and no screen is open; the prompt
      // below is stored either way.
      if(!this.input.getText().equals("") && GameScreen.currentScreen == null) {
         this.owner = board;
         this.visible = constants[2] != 0;
      }

      this.input.emptyText = prompt;
   }

   public final void show(String prompt) {

      this.sendButton.text = StringTable.sendText;
      this.text = prompt;
      if(GameScreen.currentScreen == null) {
         this.visible = constants[2] != 0;
         // The native text box is opened only on devices that report pointer events.
         if(GameScreen.hasPointerEvents) {
            this.input.openTextBox();
         }
      }

      this.input.emptyText = prompt;
   }

   /**
    * Created on the first call and reused on every later call.
    */
   public static ChatInput getInstance() {

      return instance == null?(instance = new ChatInput()):instance;
   }

   @Override
   public final void accept(int event, Object source) {

      switch(event) {
      // Send event: after a send the field is cleared and the send label is reset.
      case 8000:
         if(this.owner != null) {
            // Ignore sends less than a second apart.
            long now;
            // A throttled press returns before lastSend is updated, so the second is measured from
            // the last real send: with sends at 5000 and 5600 ms the second is dropped, and one at
            // 6000 ms passes.
            if((now = System.currentTimeMillis()) - this.lastSend < 1000L) {
               return;
            }

            this.lastSend = now;
            this.owner.sendMessage(this.input.getText(), this.text);
            this.input.setText("");
            this.sendButton.text = StringTable.sendText;
            return;
         }
         break;
      // Delete event: removing the last character hides the field and tells the owner to close the
      // chat.
      case 8001:
         this.input.deleteChar();
         if(this.input.getText().equals("")) {
            this.visible = constants[0] != 0;
            if(this.owner != null) {
               this.owner.closeChat();
            }
         }
         break;
      default:
         break;
      }
   }

   public final void paint(ScaledGraphics g) {

      if(this.visible) {
         this.input.paint(g);
      }

   }

   private static void initConstants() {

      // Each constant is packed into four chars, high byte first.
      String packed = encodedConstants;
      int count = packed.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // A char above 255 would spill into the neighbouring byte's bits. Characters beyond a
         // multiple of four are ignored, so 9 chars give 2 ints.
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {

      int len = encoded.length - 2;
      byte[] buffer = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         // Each byte is XORed with i*13 and with the key byte at (i*7+3)&15, then the key byte at
         // i&15 is subtracted modulo 256.
         buffer[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < len; ++i) {
         // Running 16-bit hash with multiplier 31: bytes {1,2} give 1*31+2 = 33. This must equal
         // the last two input bytes read high byte first.
         checksum = checksum * 31 + (buffer[i] & 255) & 65535;
      }

      if(checksum != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
         return "";
      }

      try {
         return new String(buffer, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }
}
