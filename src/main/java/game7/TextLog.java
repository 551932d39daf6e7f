/*
 * Named chat log that stores wrapped lines in a SyncVector. addText and addSpeakerLine wrap text
 * with fontI at width intTable[2], append it, and then call trimLines to cap the line count at
 * intTable[3]. Before appending, both record whether to auto-scroll: chat must be visible, this
 * log must be the Navigator's current entry, and GameState.scrollIndex must equal the line count
 * minus intTable[1]. Only then is the screen scrolled to the bottom after the new lines are added.
 */
package game7;

public final class TextLog {
   private static int opaqueZero = 0;
   private static int[] intTable;
   public int level;
   public SyncVector lines = new SyncVector();
   public String name;
   private static String prefixText;
   private static String intTableSource;


   private static void initTexts() {
      if(opaqueZero != opaqueZero) {
      }

      // initIntTable reads intTableSource, so these must be set first, as the static block does.
      prefixText = decodeText(new byte[]{});
      intTableSource = decodeText(new byte[]{});
   }

   public TextLog(String name, int level) {
      this.name = name;
      this.level = level;
   }

   public TextLog() {
   }

   public final void addText(String text) {
      if(opaqueZero != opaqueZero) {
      }

      int scroll = intTable[0];
      // The test uses the line count from before the append, so it captures whether the reader was
      // at the previous end of the log.
      if(GameState.chatVisible && Navigator.getInstance().current() == this && GameState.scrollIndex == this.lines.size() - intTable[1]) {
         scroll = intTable[1];
      }

      SyncVector wrappedLines = BitmapFont.fontI.wrapText(text, intTable[2]);

      for(int i = intTable[0]; i < wrappedLines.size(); ++i) {
         this.lines.addElement(wrappedLines.elementAt(i));
      }

      // The scroll happens after the lines are appended, so the bottom includes the new text.
      if(scroll != 0) {
         GameState.getScreen().scrollToBottom();
      }

      this.trimLines();
   }

   // Packs every four characters of the source string into one int.
   private static void initIntTable() {
      if(opaqueZero != opaqueZero) {
      }

      String s = intTableSource;
      int count = s.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each int packs four chars big-endian, and leftover chars are ignored.
         intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeText(byte[] encoded) {
      if(opaqueZero != opaqueZero) {
      }

      // The trailing two bytes hold a big-endian 16-bit checksum, check*31 + byte mod 65536 over
      // the decoded bytes; a mismatch or a UTF-8 failure returns "".
      int count = encoded.length - 2;
      byte[] result = new byte[count];
      byte[] key = new byte[]{};

      int check;
      for(check = 0; check < count; ++check) {
         result[check] = (byte)((encoded[check] & 255 ^ check * 13 & 255 ^ key[check * 7 + 3 & 15] & 255) - (key[check & 15] & 255) & 255);
      }

      check = 0;

      for(int i = 0; i < count; ++i) {
         check = check * 31 + (result[i] & 255) & '\uffff';
      }

      if(check != ((encoded[count] & 255) << 8 | encoded[count + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(result, 0, count, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final void addSpeakerLine(String speaker, String text) {
      if(opaqueZero != opaqueZero) {
      }

      int scroll = intTable[0];
      if(GameState.chatVisible && Navigator.getInstance().current() == this && GameState.scrollIndex == this.lines.size() - intTable[1]) {
         scroll = intTable[1];
      }

      // The speaker gets a line of its own, made of prefixText and the name, before the wrapped
      // body lines.
      this.lines.addElement(prefixText + speaker);
      SyncVector wrappedLines = BitmapFont.fontI.wrapText(text, intTable[2]);

      for(int i = intTable[0]; i < wrappedLines.size(); ++i) {
         // Concatenating with "" turns each wrapped element into a String as it is added.
         this.lines.addElement("" + wrappedLines.elementAt(i));
      }

      if(scroll != 0) {
         GameState.getScreen().scrollToBottom();
      }

      this.trimLines();
   }

   private void trimLines() {
      if(opaqueZero != opaqueZero) {
      }

      // Entries are removed one by one from index intTable[1] until the count is at most
      // intTable[3], so any lines before that index are kept.
      while(this.lines.size() > intTable[3]) {
         this.lines.removeElementAt(intTable[1]);
      }

   }

   static {
      // Texts first, because initIntTable depends on intTableSource.
      initTexts();
      initIntTable();
   }
}
