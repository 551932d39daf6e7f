/*
 * Stores one chat channel's lines in a SyncVector, optionally tagged with a speaker and a channel
 * number. addPrefixed adds a header line followed by the word-wrapped body, while appendText adds
 * only the wrapped body. Before adding, both methods check whether the view is following this log:
 * the pointer is inside, ChatManager's active log is this one, and World.chatScroll equals the
 * line count minus a table offset. If it is following, the current World scrolls to the bottom
 * afterwards. trimLines then caps the line count.
 */
package game12;

public final class ChatLog {
   public SyncVector lines;
   public String speaker;
   public int channel;

   public ChatLog(String speaker, int channel) {
      this.lines = new SyncVector();
      this.speaker = speaker;
      this.channel = channel;
   }

   public ChatLog() {
      this.lines = new SyncVector();
   }

   public final void addPrefixed(String header, String text) {
      // The follow check runs before any line is added, so it compares against the old size.
      int followTail = numericTable[0];
      if(World.isPointerInside && ChatManager.getInstance().getActiveLog() == this && World.chatScroll == this.lines.size() - numericTable[1]) {
         followTail = numericTable[1];
      }

      this.lines.addElement(encodedPrefix + header);

      // Wraps the text at a width taken from the table, and the loop copies the pieces from a
      // table-given start index.
      SyncVector wrapped = BitmapFont.fontLabel.wrapText(text, numericTable[2]);
      for(int i = numericTable[0]; i < wrapped.size(); ++i) {
         // The "" + turns each wrapped piece into a String, whereas appendText stores the pieces
         // as they come.
         this.lines.addElement("" + wrapped.elementAt(i));
      }

      // Scrolling happens before trimming, so the scroll target is computed with the untrimmed
      // count.
      if(followTail != 0) {
         World.current().scrollChatToBottom();
      }

      this.trimLines();
   }

   private void trimLines() {
      // Removes the entry at a fixed table index until the size reaches the cap. A long wrapped
      // message can remove several lines in one call.
      while(this.lines.size() > numericTable[3]) {
         this.lines.removeElementAt(numericTable[1]);
      }

   }

   public final void appendText(String text) {
      int followTail = numericTable[0];
      if(World.isPointerInside && ChatManager.getInstance().getActiveLog() == this && World.chatScroll == this.lines.size() - numericTable[1]) {
         followTail = numericTable[1];
      }

      SyncVector wrapped = BitmapFont.fontLabel.wrapText(text, numericTable[2]);
      for(int i = numericTable[0]; i < wrapped.size(); ++i) {
         this.lines.addElement(wrapped.elementAt(i));
      }

      if(followTail != 0) {
         World.current().scrollChatToBottom();
      }

      this.trimLines();
   }

   private static int opaqueGuard;
   private static String encodedPrefix;
   private static String encodedNumbers;
   private static int[] numericTable;
   static {
      // initStrings must run first, because initNumbers reads encodedNumbers.
      initStrings();
      initNumbers();
   }

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }
      encodedPrefix = decodeString(new byte[]{});
      encodedNumbers = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }
      // The last two bytes are a big-endian 16-bit check value and the rest is payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Hash kept within 16 bits. For example, bytes 1 and 2 give 33.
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

   // Packs every four chars of the decoded string into one int of the table.
   private static void initNumbers() {
      if(opaqueGuard != opaqueGuard) {
         int guard = opaqueGuard;
      }
      String packed = encodedNumbers;
      // Integer division ignores 1 to 3 trailing chars.
      int count = packed.length() / 4;
      numericTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Big-endian packing of four chars: 0, 0, 1, 44 give 300.
         numericTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

    /** Does nothing: the game loop's licence-deadline step, which keeps refusing. */
    public static void update() {
    }
}
