/*
 * Singleton chat-entry panel that owns a TextInputField and two Sprites, the send label and the
 * back label, each built with this panel as its listener. open and showText set the channel text
 * and the input's hint, and they activate the panel only when MainGameCanvas has no active screen.
 * onEvent then handles code 8000 by sending the input through the bound GameState, at most once
 * per second, and code 8001 by deleting a character and closing the chat once the input is empty.
 * draw paints the input only while active is true. The static block fills the strings first
 * because the int table is built from configSource.
 */
package game7;

public final class ChatPanel implements EventListener {
   private static String emptyText;
   private static String configSource;
   private static int opaqueZero = 0;
   GameState session;
   private static int[] intTable;
   public String text;
   public TextInputField input;
   public Sprite cursorTimer;
   public Sprite sendTimer;
   private static ChatPanel instance;
   /**
    * The static block has filled intTable before any instance exists, so this initializer and the
    * constructor can read it safely.
    */
   public boolean active = intTable[0] != 0;
   /**
    * Time in milliseconds of the last accepted send. Starting at 0 lets the first send always pass
    * the one-second check.
    */
   private long lastSendTime = 0L;
   public Sprite pendingTimer;


   /**
    * Protected, so instances come through getInstance. Both sprites sit at the same height,
    * screenHeight minus MenuScreen3.offsetY plus intTable[2]: the send label near the left edge
    * and the back label intTable[4] in from the right edge.
    */
   protected ChatPanel() {
      this.sendTimer = new Sprite(StringTable.sendText, this, intTable[1], (Object)null, intTable[2], MainGameCanvas.screenHeight - MenuScreen3.offsetY + intTable[2]);
      this.cursorTimer = new Sprite(StringTable.backLabel, this, intTable[3], (Object)null, MainGameCanvas.screenWidth - intTable[4], MainGameCanvas.screenHeight - MenuScreen3.offsetY + intTable[2]);
      this.pendingTimer = null;
      this.input = new TextInputField();
      this.input.label = emptyText;
      this.input.x = intTable[5];
      this.input.width = GameScreen3.instance.columns() - intTable[6];
      this.input.height = MenuScreen3.spacing + intTable[7];
      this.input.selected = intTable[2] != 0;
      this.input.setMaxSize(intTable[8]);
   }

   private static void initStrings() {
      if(opaqueZero != opaqueZero) {
      }

      emptyText = decodeText(new byte[]{});
      configSource = decodeText(new byte[]{(byte) 88, (byte) -82, (byte) -89, (byte) -58, (byte) 89, (byte) -32, (byte) 115, (byte) 9, (byte) 26, (byte) -123, (byte) 108, (byte) 71, (byte) 28, (byte) 25, (byte) -34, (byte) -3, (byte) -120, (byte) 126, (byte) 87, (byte) -21, (byte) 105, (byte) -80, (byte) 0, (byte) 41, (byte) 74, (byte) -75, (byte) -68, (byte) 116, (byte) -20, (byte) -55, (byte) -119, (byte) 110, (byte) -8, (byte) 14, (byte) 7, (byte) -50, (byte) -110, (byte) 19,});
   }

   public final void open(int type, GameState session, String channelName) {
      if(opaqueZero != opaqueZero) {
      }

      this.cursorTimer.text = StringTable.cursorText;
      this.text = channelName;
      // The key is fed to the input before the emptiness test, so the panel binds the session and
      // activates only if that key left text in the field. Otherwise any session bound earlier is
      // kept.
      this.input.keyPressed(type);
      if(!this.input.getText().equals("") && MainGameCanvas.activeScreen == null) {
         this.session = session;
         this.active = intTable[2] != 0;
      }

      // The hint is updated even when the panel stays inactive.
      this.input.hintText = channelName;
   }

   /**
    * Unlike open, this never changes the session and needs no typed text; it activates whenever no
    * other screen is shown.
    */
   public final void showText(String txt) {
      if(opaqueZero != opaqueZero) {
      }

      this.cursorTimer.text = StringTable.cursorText;
      this.text = txt;
      if(MainGameCanvas.activeScreen == null) {
         this.active = intTable[2] != 0;
         // On pointer devices the input's text box is also opened.
         if(MainGameCanvas.hasPointer) {
            this.input.showTextBox();
         }
      }

      this.input.hintText = txt;
   }

   public static ChatPanel getInstance() {
      if(opaqueZero != opaqueZero) {
      }

      // The first call builds the panel, and later calls return that same object.
      return instance == null?(instance = new ChatPanel()):instance;
   }

   @Override
   public final void onEvent(int key, Object item) {
      if(opaqueZero != opaqueZero) {
      }

      switch(key) {
      case 8000:
         if(this.session != null) {
            long now = System.currentTimeMillis();
            // Sends are throttled. With a last send at 5000 ms, a press at 5800 ms gives 800 <
            // 1000 and is dropped with the input kept, while a press at 6000 ms is sent.
            if(now - this.lastSendTime < 1000L) {
               return;
            }

            this.lastSendTime = now;
            // The typed text goes out together with the channel text stored by open or showText.
            this.session.sendMessage(this.input.getText(), this.text);
            // The input is cleared only after a send is accepted, so a throttled press keeps what
            // was typed.
            this.input.setText("");
            this.cursorTimer.text = StringTable.cursorText;
         }
         break;
      // Each press removes one character; only when that empties the input does the panel
      // deactivate and tell the session to close the chat.
      case 8001:
         this.input.deleteChar();
         if(this.input.getText().equals("")) {
            this.active = intTable[0] != 0;
            if(this.session != null) {
               this.session.closeChat();
            }
         }
      }

   }

   public final void draw(ScaledGraphics g) {
      if(opaqueZero != opaqueZero) {
      }

      if(this.active) {
         this.input.paintWithCursor(g);
      }

   }

   // Packs every four characters of the source string into one int.
   private static void initIntTable() {
      if(opaqueZero != opaqueZero) {
      }

      String source = configSource;
      // Integer division drops any trailing one to three characters. Each int is built big-endian
      // from four chars; for example, chars with codes 0, 0, 1, 44 give (1 << 8) | 44 = 300.
      int count = source.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeText(byte[] raw) {
      if(opaqueZero != opaqueZero) {
      }

      // The last two input bytes are a checksum and are not part of the text.
      int len = raw.length - 2;
      byte[] data = new byte[len];
      byte[] mask = new byte[]{};

      int check;
      for(check = 0; check < len; ++check) {
         // Each byte is XORed with the low byte of index*13 and with key byte (index*7+3)&15, and
         // then key byte index&15 is subtracted modulo 256.
         data[check] = (byte)((raw[check] & 255 ^ check * 13 & 255 ^ mask[check * 7 + 3 & 15] & 255) - (mask[check & 15] & 255) & 255);
      }

      check = 0;

      for(int i = 0; i < len; ++i) {
         // Running 16-bit hash, check*31 + byte mod 65536. Decoded bytes [1, 2] give 1 and then
         // 33, which must be stored as trailing bytes 0x00, 0x21.
         check = check * 31 + (data[i] & 255) & '\uffff';
      }

      // The stored checksum is big-endian; a mismatch yields "" rather than bad text.
      if(check != ((raw[len] & 255) << 8 | raw[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(data, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // initStrings must run first, because initIntTable reads configSource.
      initStrings();
      initIntTable();
   }
}
