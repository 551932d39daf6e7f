/*
 * Keeps a capped list of wrapped text lines for one log view. addLines and addLabeledLines wrap
 * incoming text with the alternate font and append the pieces to lines. When this log is on screen
 * and scrolled to its end, they ask the current view to redraw, then call trimToLimit to drop the
 * oldest lines. All sizes and indices come from the int table that the static block fills when the
 * class loads.
 */
package game21;

public final class ChatLog {
   private static String prefixText;
   private static String packedInts2;
   /**
    * Each element is one display line, already wrapped to the font width.
    */
   public SyncVector lines = new SyncVector();
   public String label;
   public int index;
   private static int[] packedInts;

   static {
      // initStrings must run first, because initInts unpacks packedInts2, which initStrings sets.
      initStrings();
      initInts();
   }

   private static void initStrings() {
      prefixText = decodeText(new byte[0]);
      packedInts2 = decodeText(new byte[0]);
   }

   // Unpacks the int table, four chars per value.
   private static void initInts() {
      String packed = packedInts2;
      int count;
      packedInts = new int[(count = packed.length() / 4)];

      for(int i = 0; i < count; ++i) {
         // Each value packs four chars from high to low, so chars 0, 0, 1, 44 give 256 + 44 = 300;
         // a tail shorter than four chars is ignored.
         packedInts[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   public final void addLines(String text) {
      // The refresh decision is made before appending, because the at-the-end test compares the
      // scroll index with the list size from before this text arrived.
      int refresh = packedInts[0];
      if (World.logViewOpen && MenuNavigator.getInstance().current() == this && World.logScrollIndex == lines.size() - packedInts[1]) {
         refresh = packedInts[1];
      }

      SyncVector wrapped = BitmapFont.fontAlt.wrap(text, packedInts[2]);

      // Copying starts at the index held in table entry 0.
      for(int i = packedInts[0]; i < wrapped.size(); ++i) {
         lines.addElement(wrapped.elementAt(i));
      }

      if (refresh != 0) {
         World.currentView().refresh();
      }

      // Trimming after the append keeps the list within the cap even after a long message.
      trimToLimit();
   }

   // Decodes an obfuscated string; returns "" when the checksum does not match.
   private static String decodeText(byte[] data) {
      int len;
      // The last two bytes of data hold a big-endian 16-bit checksum; only the bytes before them
      // are transformed, using each byte's position and two key bytes.
      byte[] out = new byte[(len = data.length - 2)];
      byte[] key = {};

      for(int i = 0; i < len; ++i) {
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < len; ++i) {
         // The rolling hash is kept to 16 bits: bytes 65 and 66 give 65, then 65*31+66 = 2081.
         hash = hash * 31 + (out[i] & 255) & '\uffff';
      }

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

   public final void addLabeledLines(String name, String text) {
      int refresh = packedInts[0];
      if (World.logViewOpen && MenuNavigator.getInstance().current() == this && World.logScrollIndex == lines.size() - packedInts[1]) {
         refresh = packedInts[1];
      }

      // String.valueOf turns a null name into the text null instead of failing.
      lines.addElement(prefixText.concat(String.valueOf(name)));
      SyncVector wrapped = BitmapFont.fontAlt.wrap(text, packedInts[2]);

      for(int i = packedInts[0]; i < wrapped.size(); ++i) {
         lines.addElement("" + wrapped.elementAt(i));
      }

      if (refresh != 0) {
         World.currentView().refresh();
      }

      trimToLimit();
   }

   private void trimToLimit() {
      // Each pass removes the line at the position in table entry 1, so lines from there onward go
      // first, until the size is back within the cap in entry 3.
      while(lines.size() > packedInts[3]) {
         lines.removeElementAt(packedInts[1]);
      }

   }

   public ChatLog(String label, int index) {
      this.label = label;
      this.index = index;
   }

   public ChatLog() {
   }
}
