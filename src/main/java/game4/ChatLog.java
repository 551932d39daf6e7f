/*
 * Keeps one named, numbered chat log as a list of display lines. addLine and addNamedLine wrap the
 * text to a fixed width with the timer font and append the pieces. They then refresh the Board's
 * chat view if it was showing this log at its last line, and finally drop lines beyond the size
 * cap. The constants must be unpacked before any line is added, since both adders and trimLines
 * read them.
 */
package game4;

public final class ChatLog {
   private static int opaqueSeed;
   private static String encodedConstants;
   public int index;
   public SyncVector lines = new SyncVector();
   public String name;
   private static int[] constants;
   private static String linePrefix;

   static {
      initEncodedStrings();
      initConstants();
   }

   public ChatLog(String name, int index) {
      this.name = name;
      this.index = index;
   }

   public ChatLog() {
   }

   private static void initEncodedStrings() {

      linePrefix = decodeString(new byte[]{});
      encodedConstants = decodeString(new byte[]{});
   }

   public final void addLine(String text) {

      // Refresh the view afterwards when it is showing this log's last line.
      int refresh = constants[0];
      // This check runs before appending because the size it compares against grows afterwards. If
      // it were moved below the append, a view resting at the bottom would stop following new
      // lines.
      if(Board.chatVisible && Navigator.getInstance().current() == this && Board.logCursor == this.lines.size() - constants[1]) {
         refresh = constants[1];
      }

      SyncVector wrapped;
      int count = (wrapped = BitmapFont.timerFont.splitLines(text, constants[2])).size();

      for(int i = constants[0]; i < count; ++i) {
         this.lines.addElement(wrapped.elementAt(i));
      }

      if(refresh != 0) {
         Board.getChatView().refresh();
      }

      this.trimLines();
   }

   private static void initConstants() {

      // Each constant is packed into four chars, high byte first.
      String packed = encodedConstants;
      int count = packed.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {

      int len = encoded.length - 2;
      byte[] buffer = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         buffer[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < len; ++i) {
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

   public final void addNamedLine(String sender, String text) {

      int refresh = constants[0];
      if(Board.chatVisible && Navigator.getInstance().current() == this && Board.logCursor == this.lines.size() - constants[1]) {
         refresh = constants[1];
      }

      // A header line of prefix plus sender comes before the wrapped body. String.valueOf turns a
      // null sender into "null" instead of failing.
      this.lines.addElement(linePrefix.concat(String.valueOf(sender)));
      SyncVector wrapped;
      int count = (wrapped = BitmapFont.timerFont.splitLines(text, constants[2])).size();

      for(int i = constants[0]; i < count; ++i) {
         // Concatenating with "" stores each wrapped piece as a String.
         this.lines.addElement("" + wrapped.elementAt(i));
      }

      if(refresh != 0) {
         Board.getChatView().refresh();
      }

      this.trimLines();
   }

   private void trimLines() {

      // Removes one element at a fixed index per pass until the size no longer exceeds the cap. A
      // burst of many wrapped lines is therefore trimmed in a single call.
      while(this.lines.size() > constants[3]) {
         this.lines.removeElementAt(constants[1]);
      }

   }
}
