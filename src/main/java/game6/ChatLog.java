/*
 * Keeps a named, grouped list of chat lines and adds text to it by word-wrapping it with a shared
 * font, with an optional label line in front. Before adding, both append methods check whether the
 * chat view is open, this log is the playlist's current one and the global cursor matches the line
 * count less a table offset. If so, they refresh the map screen after adding. Every append ends by
 * trimming the list to a table-defined size. The static block decodes the label prefix and the
 * integer table that every method reads.
 */
package game6;

public final class ChatLog {
   private static int chatGuard;
   private static int[] chatIntTable;
   private static String chatIntTableData;
   public int group;
   public SyncedList lines;
   public String name;
   private static String labelPrefix;

   static {
      initStrings();
      decodeIntTable();
   }

   public ChatLog(String name, int group) {
      // Chains to the no-argument constructor so that lines exists before name and group are set.
      this();
      this.name = name;
      this.group = group;
   }

   public ChatLog() {
      this.lines = new SyncedList();
   }

   private static void initStrings() {

      labelPrefix = decodeString(new byte[]{});
      chatIntTableData = decodeString(new byte[]{});
   }

   public final void appendText(String text) {

      int refresh = chatIntTable[0];
      // Checked before any line is added, so the cursor is compared with the old size; after
      // adding, it would no longer match.
      if (World.chatOpen && Playlist.getInstance().getCurrent() == this && World.lineCursor == this.lines.size() - chatIntTable[1]) {
         refresh = chatIntTable[1];
      }

      SyncedList wrapped = BitmapFont.fontI.wrapText(text, chatIntTable[2]);

      for(int index = chatIntTable[0]; index < wrapped.size(); ++index) {
         this.lines.addElement(wrapped.elementAt(index));
      }

      if (refresh != 0) {
         World.mapScreen().refresh();
      }

      // Trimming comes last, so the bound holds even when one message wraps into many lines.
      this.trimLines();
   }

   // Packs every four chars of the decoded table string into one int.
   private static void decodeIntTable() {

      String data = chatIntTableData;
      int count = data.length() / 4;
      chatIntTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // For example, chars with codes 0, 0, 1 and 44 give 1<<8 | 44 = 300; chars left over when
         // the length isn't a multiple of four are dropped.
         chatIntTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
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
         // Rolling hash that multiplies by 31 and keeps 16 bits at each step. It is compared with
         // the big-endian pair in the last two input bytes, and any mismatch or conversion
         // exception gives an empty string.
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

   public final void appendLabeled(String label, String text) {

      int refresh = chatIntTable[0];
      if (World.chatOpen && Playlist.getInstance().getCurrent() == this && World.lineCursor == this.lines.size() - chatIntTable[1]) {
         refresh = chatIntTable[1];
      }

      // The label gets its own line; String.valueOf turns a null label into the text null rather
      // than failing.
      this.lines.addElement(labelPrefix.concat(String.valueOf(label)));
      SyncedList wrapped = BitmapFont.fontI.wrapText(text, chatIntTable[2]);

      for(int index = chatIntTable[0]; index < wrapped.size(); ++index) {
         this.lines.addElement((new StringBuilder("")).append(wrapped.elementAt(index)).toString());
      }

      if (refresh != 0) {
         World.mapScreen().refresh();
      }

      this.trimLines();
   }

   private void trimLines() {

      // Removes again and again at the same table index, so later entries shift down into it and
      // the newest lines at the end survive.
      while(this.lines.size() > chatIntTable[3]) {
         this.lines.removeElementAt(chatIntTable[1]);
      }

   }
}
