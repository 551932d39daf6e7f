/*
 * Runs a single chat entry box that holds a text field, two menu items and the World that receives
 * sent messages. setInputText and open switch the box to its active state and record a text value
 * that is later passed along with the typed text. open also forwards a key press to the field, and
 * it binds the World only when the field is then non-empty and no modal dialog is open. accept
 * handles event 8000, which sends the text at most once per second and clears the field, and event
 * 8001, which deletes a character and hides the box once the field is empty. render draws the
 * field only while the box is visible.
 */
package game12;

public final class ChatInput implements IndexedConsumer {
   /**
    * Time of the last accepted send, in milliseconds. It starts at 0, so the first send is never
    * throttled.
    */
   private long lastSendTime;
   public MenuItem submitButton;
   public MenuItem statusSprite;
   public MenuItem popup;
   public TextField2 inputField;
   /**
    * Set only by open. The send event does nothing while this is null.
    */
   World client;
   /**
    * Passed as the second argument to sendChat and copied into the field's defaultText.
    */
   public String text;
   private static ChatInput instance;
   public boolean visible;

   /**
    * Callers go through getInstance. Both menu items pass this object as their consumer, so their
    * events reach accept.
    */
   protected ChatInput() {
      this.lastSendTime = 0L;
      this.visible = (numericTable[0] != 0);
      this.submitButton = new MenuItem(StringConstants.submitLabel, this, numericTable[1], null, numericTable[2], GameView.screenHeight - MenuScreen3.menuY + numericTable[2]);
      this.statusSprite = new MenuItem(StringConstants.statusLabel, this, numericTable[3], null, GameView.screenWidth - numericTable[4], GameView.screenHeight - MenuScreen3.menuY + numericTable[2]);
      this.popup = null;
      this.inputField = new TextField2();
      this.inputField.title = encodedTitle;
      this.inputField.areaLeft = numericTable[5];
      this.inputField.areaWidth = GameCanvas.instance.getCols() - numericTable[6];
      this.inputField.areaHeight = MenuScreen3.lineHeight + numericTable[7];
      this.inputField.focused = (numericTable[2] != 0);
      this.inputField.setMaxLength(numericTable[8]);
   }

   public final void setInputText(String text) {
      this.statusSprite.text = StringConstants.activeStatusLabel;
      this.text = text;
      // Visibility and the native text box change only when no modal dialog is showing.
      // defaultText is updated in every case.
      if(GameView.modalDialog == null) {
         this.visible = (numericTable[2] != 0);
         if(GameView.nativeTextInput) {
            this.inputField.openTextBox();
         }
      }

      this.inputField.defaultText = this.text;
   }

   public final void open(int key, World client, String text) {
      this.statusSprite.text = StringConstants.activeStatusLabel;
      this.text = text;
      // The key is applied before the emptiness test, so the test sees the field after the key. An
      // empty result leaves client and visibility unchanged.
      this.inputField.handleKey(key);
      if(!this.inputField.getText().equals("") && GameView.modalDialog == null) {
         this.client = client;
         this.visible = (numericTable[2] != 0);
      }

      this.inputField.defaultText = this.text;
   }

   public static ChatInput getInstance() {
      // Creates the instance on first use and returns that same object on every later call.
      return instance == null?(instance = new ChatInput()):instance;
   }

   @Override
   public final void accept(int id, Object data) {
      switch(id) {
      case 8000:
         if(this.client != null) {
            long now;
            // Sends less than 1000 ms apart are dropped and the field is not cleared. For example,
            // a send at 5000 followed by one at 5600 ignores the second, while one at 6000 is
            // accepted because 1000 is not below 1000.
            if((now = System.currentTimeMillis()) - this.lastSendTime < 1000L) {
               return;
            }

            // The timestamp moves only on an accepted send, so dropped attempts do not push the
            // next allowed time further out.
            this.lastSendTime = now;
            this.client.sendChat(this.inputField.getText(), this.text);
            this.inputField.setText("");
            this.statusSprite.text = StringConstants.activeStatusLabel;
            return;
         }
         break;
      case 8001:
         this.inputField.deleteChar();
         // The box hides only when this deletion leaves the field empty. The World is told about
         // it only if one is bound.
         if(this.inputField.getText().equals("")) {
            this.visible = (numericTable[0] != 0);
            if(this.client != null) {
               this.client.onChatInputCleared();
            }
         }
         break;
      default:
         break;
      }

   }

   public final void render(ScaledGraphics graphics) {
      if(this.visible) {
         this.inputField.drawField(graphics);
      }

   }

   private static int opaqueGuard;
   private static String encodedTitle;
   private static String encodedNumbers;
   private static int[] numericTable;
   static {
      // initStrings must run first, because initNumbers reads the encodedNumbers value it fills
      // in.
      initStrings();
      initNumbers();
   }

   // Packs every four chars of the decoded string into one int of the table.
   private static void initNumbers() {
      if(opaqueGuard != opaqueGuard) {
      }
      String packed = encodedNumbers;
      // Integer division drops any 1 to 3 trailing chars. For example, 10 chars give 2 entries.
      int count = packed.length() / 4;
      numericTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Big-endian packing: chars 0, 0, 1, 44 give 1<<8 | 44 = 300.
         numericTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
      }
      // The last two bytes hold a 16-bit big-endian check value and everything before them is
      // payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // A rolling hash kept within 16 bits. For example, payload bytes 1 and 2 give 1*31+2 =
         // 33.
         checksum = (checksum * 31 + (decoded[i] & 255) & '\uffff');
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            String result = new String(decoded, 0, length, "UTF-8");
            return result;
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
      }
      encodedTitle = decodeString(new byte[]{});
      encodedNumbers = decodeString(new byte[]{88, -82, -89, -58, 89, -32, 115, 9, 26, -123, 108, 71, 28, 25, -34, -3, -120, 126, 87, -21, 105, -80, 0, 41, 74, -75, -68, 116, -20, -55, -119, 110, -8, 14, 7, -50, -110, 19});
   }
}
