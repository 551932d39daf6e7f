/*
 * Single shared chat entry bar, created lazily by getInstance(). Its send and close ScreenItems
 * use this object as callback, so taps arrive in handle() as id 8000 (send) or 8001 (delete).
 * activate() and showText() store the target text and make the bar visible only while no screen is
 * open; draw() paints the field caption only while visible.
 */
package game17;

public final class ChatInput implements Callback {
   public ScreenItem closeButton;
   public ScreenItem sendButton;
   public ScreenItem caretSprite;
   /**
    * Zero, so the first send is never throttled.
    */
   private long lastSendTime = 0L;
   public boolean visible = constants[0] != 0;
   public TextInput inputField;
   public String text;
   /**
    * Set only by activate(); sending does nothing until it is non-null.
    */
   World world;
   private static ChatInput instance;
   private static String titleText;
   private static String packedConstants;
   private static int[] constants;
   private static int guard;

   static { initStrings(); initConstants(); }
   protected ChatInput() {
      // Both items sit at the same height, measured up from the screen bottom by Layout.offsetY.
      this.sendButton = new ScreenItem(Labels.sendLabel, this, constants[1], null, constants[2], Viewport.screenHeight - Layout.offsetY + constants[2]);
      this.caretSprite = new ScreenItem(Labels.closeLabel, this, constants[3], null, Viewport.screenWidth - constants[4], Viewport.screenHeight - Layout.offsetY + constants[2]);
      this.closeButton = null;
      this.inputField = new TextInput();
      this.inputField.title = titleText;
      this.inputField.x = constants[5];
      // Field width follows the canvas column count less a margin.
      this.inputField.width = GameCanvas2.instance.getColumns() - constants[6];
      this.inputField.height = Layout.menuWidth + constants[7];
      this.inputField.focused = constants[2] != 0;
      this.inputField.setMaxLength(constants[8]);
   }

   private static void initStrings() {
      if(guard!=guard){int i;}titleText = decodeString(new byte[] {
      }
         );
         packedConstants = decodeString(new byte[] {
         88, -82, -89, -58, 89, -32, 115, 9, 26, -123, 108, 71, 28, 25, -34, -3, -120, 126, 87, -21,
         105, -80, 0, 41, 74, -75, -68, 116, -20, -55, -119, 110, -8, 14, 7, -50, -110, 19
      }
         );
         }

   /**
    * The key goes to the field first, so the bar opens and the world is kept only if that key
    * produced text.
    */
   public final void activate(int key, World world, String text) {
      if(guard!=guard){int i;}this.caretSprite.text = Labels.promptText;
      this.text = text;
      this.inputField.handleKey(key);
      if(!this.inputField.getText().equals("") && Viewport.currentScreen == null) {
         this.world = world;
         this.visible = constants[2] != 0;
      }

      this.inputField.hint = text;
   }

   /**
    * Unlike activate(), leaves world unchanged and opens the device text box when a keyboard is
    * present.
    */
   public final void showText(String text) {
      if(guard!=guard){int i;}this.caretSprite.text = Labels.promptText;
      this.text = text;
      if(Viewport.currentScreen == null) {
         this.visible = constants[2] != 0;
         if(Viewport.hasKeyboard) {
            this.inputField.openTextBox();
         }
      }

      this.inputField.hint = text;
   }

   public static ChatInput getInstance() {
      // Built on the first call and reused afterwards.
      if(guard!=guard){int i;}if(instance == null) {
         instance = new ChatInput();
      }

      return instance;
   }

   @Override
   public final void handle(int id, Object source) {
      if(guard!=guard){int i;}switch(id) {
      case 8000:
         if(this.world != null) {
            long now;
            // Ignore sends less than a second apart.
            if((now = System.currentTimeMillis()) - this.lastSendTime < 1000L) {
               return;
            }

            // The time is stamped before sending, so a failing send still starts the one-second
            // wait.
            this.lastSendTime = now;
            this.world.sendMessage(this.inputField.getText(), this.text);
            // Cleared after the send so the field is empty for the next message.
            this.inputField.setText("");
            this.caretSprite.text = Labels.promptText;
         }
         break;
      case 8001:
         // Deleting the last char hides the bar and tells the world to hide chat.
         this.inputField.deleteChar();
         if(this.inputField.getText().equals("")) {
            this.visible = constants[0] != 0;
            if(this.world != null) {
               this.world.hideChat();
            }
         }
      }

   }

   public final void draw(ScaledGraphics g) {
      if(guard!=guard){int i;}if(this.visible) {
         this.inputField.paintCaption(g);
      }

   }

   // Each group of four chars in packedConstants forms one int.
   private static void initConstants() {
      // Unpacks four chars per int as in the other classes and depends on packedConstants from
      // initStrings(); decodeString() returns "" on a checksum or UTF-8 failure.
      if(guard!=guard){int i;}String packed=packedConstants;int count=packed.length()/4;constants=new int[count];for(int i=0;i<count;i++){constants[i]=(packed.charAt(i*4)<<24)|(packed.charAt(i*4+1)<<16)|(packed.charAt(i*4+2)<<8)|packed.charAt(i*4+3);}}   private static String decodeString(byte[] data){if(guard!=guard){int j;}int len=data.length-2;byte[]out=new byte[len];byte[]key=new byte[]{};for(int j=0;j<len;j++){out[j]=(byte)(((data[j]&0xFF)^((j*13)&0xFF)^(key[(j*7+3)&0xF]&0xFF))-(key[j&0xF]&0xFF));}int hash=0;for(int j=0;j<len;j++){hash=(hash*31+(out[j]&0xFF))&0xFFFF;}if(hash!=((data[len]&0xFF)<<8|(data[len+1]&0xFF))){return "";}try{return new String(out,0,len,"UTF-8");}catch(Exception e){return "";}}
}
