/*
 * A single chat input panel, created lazily, with OK and Cancel buttons placed from the screen
 * size and table offsets, plus a length-limited text field. open passes a key to the field, and if
 * the field is then non-empty and no dialog is shown, it stores the world as handler and activates
 * the panel. showMessage activates the panel without a key. In onEvent, id 8000 sends the field
 * text with the stored text at most once a second, and id 8001 deletes a character and closes the
 * panel when the field empties. draw paints the field only while active.
 */
package game6;

public final class ChatPanel implements Callback {
   private static int panelGuard;
   private static int[] panelIntTable;
   private static String panelIntTableData;
   private static String defaultText;
   private static ChatPanel instance;
   public Button okButton;
   public Button overlay;
   private long lastSendTime;
   public boolean active;
   World handler;
   public String text;
   public TextInputField textField;
   public Button cancelButton;

   static {
      initStrings();
      decodeIntTable();
   }

   protected ChatPanel() {
      this.active = panelIntTable[0] != 0;
      this.lastSendTime = 0L;
      // OK sits at a table offset from the left and Cancel at one from the right edge; both share
      // the height of the screen less the menu item offset, plus the same table value.
      this.okButton = new Button(StringTable.okLabel, this, panelIntTable[1], null, panelIntTable[2], GameCanvas.screenHeight - MenuScreen.itemOffsetY + panelIntTable[2]);
      this.cancelButton = new Button(StringTable.cancelLabel, this, panelIntTable[3], null, GameCanvas.screenWidth - panelIntTable[4], GameCanvas.screenHeight - MenuScreen.itemOffsetY + panelIntTable[2]);
      this.overlay = null;
      this.textField = new TextInputField();
      this.textField.label = defaultText;
      this.textField.left = panelIntTable[5];
      // Width follows the canvas column count, so the field tracks the screen rather than a fixed
      // size.
      this.textField.width = GameCanvas2.instance.getColumnCount() - panelIntTable[6];
      this.textField.height = MenuScreen.contentWidth + panelIntTable[7];
      this.textField.caretVisible = panelIntTable[2] != 0;
      this.textField.setMaxLength(panelIntTable[8]);
   }

   private static void initStrings() {

      defaultText = decodeString(new byte[]{});
      panelIntTableData = decodeString(new byte[]{88, -82, -89, -58, 89, -32, 115, 9, 26, -123, 108, 71, 28, 25, -34, -3, -120, 126, 87, -21, 105, -80, 0, 41, 74, -75, -68, 116, -20, -55, -119, 110, -8, 14, 7, -50, -110, 19});
   }

   public final void open(int key, World world, String text) {

      this.cancelButton.label = StringTable.closeLabel;
      this.text = text;
      // The key is handled before the emptiness check, so the first typed character is what can
      // open the panel.
      this.textField.handleKey(key);
      // While another dialog is active the panel stays as it is, but text and placeholder are
      // still updated.
      if (!this.textField.getText().equals("") && GameCanvas.activeDialog == null) {
         this.handler = world;
         this.active = panelIntTable[2] != 0;
      }

      // Set outside the if, so the placeholder shows the latest text even when the panel doesn't
      // open.
      this.textField.placeholder = text;
   }

   public final void showMessage(String text) {

      this.cancelButton.label = StringTable.closeLabel;
      this.text = text;
      if (GameCanvas.activeDialog == null) {
         this.active = panelIntTable[2] != 0;
         // The text box is shown right away only on pointer devices.
         if (GameCanvas.pointerEnabled) {
            this.textField.showTextBox();
         }
      }

      this.textField.placeholder = text;
   }

   public static ChatPanel getInstance() {

      // Built on the first call and returned unchanged after that.
      if (instance == null) {
         return instance = new ChatPanel();
      } else {
         return instance;
      }
   }

   @Override
   public final void onEvent(int eventId, Object source) {

      long now;
      switch(eventId) {
      case 8000:
         // Without a handler from an earlier open, nothing is sent.
         if (this.handler != null) {
            // at most one message per second
            if ((now = System.currentTimeMillis()) - this.lastSendTime < 1000L) {
               return;
            }

            // The time is stored only when a message is sent, so a press 900 ms after the last
            // send is dropped and doesn't restart the one-second window.
            this.lastSendTime = now;
            // Sends the field contents together with the text given to open or showMessage, then
            // clears the field.
            this.handler.sendMessage(this.textField.getText(), this.text);
            this.textField.setText("");
            this.cancelButton.label = StringTable.closeLabel;
         }
         break;
      case 8001:
         // Each event removes one character; only when that leaves the field empty does the panel
         // close and tell the handler.
         this.textField.deleteChar();
         if (this.textField.getText().equals("")) {
            this.active = panelIntTable[0] != 0;
            if (this.handler != null) {
               this.handler.onChatClosed();
            }
         }
      }

   }

   public final void draw(ScaledGraphics graphics) {

      if (this.active) {
         this.textField.paint(graphics);
      }

   }

   // Packs every four chars of the decoded table string into one int.
   private static void decodeIntTable() {

      String data = panelIntTableData;
      int count = data.length() / 4;
      panelIntTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // Chars are shifted into bytes from high to low, so the first of each four becomes the
         // top byte of the int.
         panelIntTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
