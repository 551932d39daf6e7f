/*
 * Keeps one shared menu: a list of MessageLog entries with a cursor that steps forward and back
 * with wrap-around, and a list of names that holds no duplicates. Static flags decide whether
 * messages are shown and what isActive reports, and resolveName can swap the current unit's
 * display name for a stored replacement. The static initializer decodes a string and packs it into
 * an int table before any other code runs. The constructor and the methods read that table for
 * start indices, step sizes and boolean results.
 */
package game9;

public final class NavigationMenu {
   /**
    * The one shared menu, built on the first getInstance call and dropped again by resetInstance.
    */
   private static NavigationMenu instance;
   /**
    * Entries the cursor walks over. The constructor adds four, and createEntry appends more at the
    * end.
    */
   public SyncVector entries = new SyncVector();
   public static boolean hasOverride;
   public static boolean flagU;
   public static boolean flagV;
   /**
    * addName keeps this list free of duplicates. removeName and hasName search it in order with
    * equals.
    */
   public SyncVector names = new SyncVector();
   public int index;
   /**
    * Text that resolveName returns in place of the current unit's display name while hasOverride
    * is set.
    */
   private static String overrideName;
   /**
    * While set, logMessage and logLine drop their messages. It is also one of the four flags that
    * isActive checks.
    */
   public static boolean muted;
   public static boolean active;
   public static boolean ready;
   public static boolean suspended;
   private static String encodedNames;
   /**
    * Ints packed from encodedNames. They serve as loop starts, cursor steps, entry arguments and
    * boolean results everywhere, so they must be filled before the constructor or any method runs.
    */
   private static int[] nameKeyTable;
   private static int guard;

   static {
      // initStrings must run first because initNameKeys reads encodedNames, which initStrings
      // sets.
      initStrings();
      initNameKeys();
   }

   public NavigationMenu() {
      // The four topic entries are added first, keyed by each topic table's first string.
      // findEntry then looks them up by that same string, so the lookups depend on the entries
      // already being present.
      this.index = nameKeyTable[1];
      this.entries.addElement(new MessageLog(StringTable.firstTopicTexts[nameKeyTable[1]], nameKeyTable[1]));
      this.entries.addElement(new MessageLog(StringTable.secondTopicTexts[nameKeyTable[1]], nameKeyTable[0]));
      this.entries.addElement(new MessageLog(StringTable.thirdTopicTexts[nameKeyTable[1]], nameKeyTable[2]));
      this.entries.addElement(new MessageLog(StringTable.fourthTopicTexts[nameKeyTable[1]], nameKeyTable[3]));
      MessageLog entry;
      (entry = this.findEntry(StringTable.thirdTopicTexts[nameKeyTable[1]])).addLine(new StringBuilder("").append(StringTable.thirdTopicTexts[nameKeyTable[0]]).toString());
      entry.addLine(new StringBuilder("").append(StringTable.thirdTopicTexts[nameKeyTable[4]]).toString());
      entry.addLine(new StringBuilder("").append(StringTable.thirdTopicTexts[nameKeyTable[2]]).toString());
      this.findEntry(StringTable.secondTopicTexts[nameKeyTable[1]]).addLine(new StringBuilder("").append(StringTable.secondTopicTexts[nameKeyTable[0]]).toString());
      this.findEntry(StringTable.fourthTopicTexts[nameKeyTable[1]]).addLine(new StringBuilder("").append(StringTable.fourthTopicTexts[nameKeyTable[0]]).toString());
      this.findEntry(StringTable.firstTopicTexts[nameKeyTable[1]]).addLine(new StringBuilder("").append(StringTable.firstTopicTexts[nameKeyTable[0]]).toString());
   }

   // Packs every four characters of the decoded string into one int.
   private static void initNameKeys() {
      if (guard != guard) {
      }

      while (true)  {
         String source = encodedNames;
         byte width = 4;
         int count = source.length() / width;
         nameKeyTable = new int[count];

         for(int pos = 0; pos < count; ++pos) {
            // Packs four characters into one int, most significant first. For example, characters
            // with codes 0, 0, 1, 2 pack to 258.
            nameKeyTable[pos] = source.charAt(pos * width) << 24 | source.charAt(pos * width + 1) << 16 | source.charAt(pos * width + 2) << 8 | source.charAt(pos * width + 3);
         }

         return;
      }
   }

   public final void moveNext() {
      if (guard != guard) {
      }

      // Steps forward by the first table value. Once the index passes the last valid position
      // (size minus that step), it wraps to the value in the second slot.
      this.index += nameKeyTable[0];
      if (this.index > this.entries.size() - nameKeyTable[0]) {
         this.index = nameKeyTable[1];
      }

   }

   public final void moveBack() {
      if (guard != guard) {
      }

      // Steps backward. Below zero it wraps to the last position, which is size minus the step.
      this.index -= nameKeyTable[0];
      if (this.index < 0) {
         this.index = this.entries.size() - nameKeyTable[0];
      }

   }

   public final void selectLast() {
      if (guard != guard) {
      }

      this.index = this.entries.size() - nameKeyTable[0];
   }

   public final void selectEntry(MessageLog entry) {
      if (guard != guard) {
      }

      // The cursor takes whatever position indexOf reports for this entry in entries.
      this.index = this.entries.indexOf(entry);
   }

   public final MessageLog current() {
      if (guard != guard) {
      }

      return (MessageLog)this.entries.elementAt(this.index);
   }

   public static NavigationMenu getInstance() {
      if (guard != guard) {
      }

      // The first call builds the menu. Later calls return that same menu until resetInstance
      // clears it.
      if (instance == null) {
         NavigationMenu created = new NavigationMenu();
         instance = created;
         return created;
      } else {
         return instance;
      }
   }

   public static boolean isActive() {
      if (guard != guard) {
      }

      // Gives the first slot's truth value only when all four flags are set, and the second slot's
      // otherwise. setFlags(true) sets all four together, which picks the first branch.
      return active && ready && muted && suspended ? nameKeyTable[0] != 0 : nameKeyTable[1] != 0;
   }

   public static void logMessage(String message) {
      if (guard != guard) {
      }

      if (!muted) {
         MessageQueue.show(message);
      }

   }

   public static boolean isMuted(String name) {
      if (guard != guard) {
      }

      return muted;
   }

   public static void logLine(String message, int color, BitmapFont font) {
      if (guard != guard) {
      }

      if (!muted) {
         MessageQueue.showWithFont(message, color, font);
      }

   }

   public static String resolveName(String name) {
      if (guard != guard) {
      }

      Unit unit = Unit.getInstance();
      // A null name or a missing unit returns the name unchanged. For example, with hasOverride
      // set and a unit whose displayName equals the argument, overrideName comes back instead.
      return hasOverride && unit != null && name != null && name.equals(unit.displayName) ? overrideName : name;
   }

   public static void setFlags(boolean value) {
      if (guard != guard) {
      }

      active = value;
      ready = value;
      muted = value;
      suspended = value;
   }

   public static void resetInstance() {
      if (guard != guard) {
      }

      instance = null;
   }

   public final MessageLog createEntry(String keyName) {
      if (guard != guard) {
      }

      // The entry is appended with no duplicate check. updateEntry avoids duplicates by calling
      // findEntry first.
      MessageLog entry = new MessageLog(keyName, nameKeyTable[4]);
      if (!MainCanvas.touchSupported) {
         entry.addLine(new StringBuilder("").append(StringTable.keyboardHint).toString());
      }

      this.entries.addElement(entry);
      return entry;
   }

   public final void addName(String name) {
      if (guard != guard) {
      }

      // A match ends the call early, so a name already present is never added a second time.
      for(int i = nameKeyTable[1]; i < this.names.size(); ++i) {
         if (((String)this.names.elementAt(i)).equals(name)) {
            return;
         }
      }

      this.names.addElement(name);
   }

   public final void removeName(String name) {
      if (guard != guard) {
      }

      for(int i = nameKeyTable[1]; i < this.names.size(); ++i) {
         if (((String)this.names.elementAt(i)).equals(name)) {
            // Removes only the first match. Because addName blocks duplicates, there is at most
            // one.
            this.names.removeElementAt(i);
            return;
         }
      }

   }

   public final boolean hasName(String name) {
      if (guard != guard) {
      }

      for(int i = nameKeyTable[1]; i < this.names.size(); ++i) {
         if (((String)this.names.elementAt(i)).equals(name)) {
            // The match result comes from the first table slot and the no-match result from the
            // second.
            return nameKeyTable[0] != 0;
         }
      }

      return nameKeyTable[1] != 0;
   }

   // Decodes an obfuscated byte array; yields an empty string when the trailing checksum does not match.
   private static String decodeNames(byte[] data) {
      if (guard != guard) {
      }

      // The last two bytes of data hold a checksum and are left out of the payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] table = new byte[10 + 6];
      table[0] = 125;
      table[1] = -54;
      table[3] = 82;
      table[4] = -73;
      table[5] = -27;
      table[6] = 104;
      table[7] = -56;
      table[8] = -104;
      table[9] = -115;
      table[10] = -23;
      table[11] = -123;
      table[12] = -80;
      table[13] = 65;
      table[14] = 103;
      table[15] = -14;
      byte[] key = table;

      for(int pos = 0; pos < length; ++pos) {
         // Because & binds tighter than ^, each byte is XORed with (pos*13 & 255) and a key byte,
         // then the key byte at pos & 15 is subtracted. The XOR key index is pos*7+3 & 15, so
         // positions 0, 1, 2 use key slots 3, 10, 1.
         decoded[pos] = (byte)(((data[pos] & 255) ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255));
      }

      int hash = 0;

      for(int pos = 0; pos < length; ++pos) {
         // A 16-bit rolling hash. For example, decoded bytes 1, 2 give 1, then 31+2 = 33.
         hash = hash * 31 + (decoded[pos] & 255) & '\uffff';
      }

      int expected = data[length] & 255;
      expected <<= 8;
      // The stored checksum is big-endian: high byte first, then low byte.
      expected |= data[length + 1] & 255;
      if (hash != expected) {
         return "";
      } else {
         try {
            // A UTF-8 conversion failure also yields an empty string.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public final void setIndex(int index) {
      if (guard != guard) {
      }

      // The index is stored without a bounds check, and current() later reads the entry at it.
      this.index = index;
   }

   public final void updateEntry(String keyName, String label, String value) {
      if (guard != guard) {
      }

      MessageLog entry;
      // Finds or creates the entry, so repeated calls with one keyName add lines to a single
      // entry.
      if ((entry = this.findEntry(keyName)) == null) {
         entry = this.createEntry(keyName);
      }

      entry.addLabeled(label, value);
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      while (true)  {
         byte[] data = new byte[]{};
         overrideName = decodeNames(data);
         data = new byte[]{};
         encodedNames = decodeNames(data);
         break;
      }
   }

   public final MessageLog findEntry(String keyName) {
      if (guard != guard) {
      }

      for(int i = nameKeyTable[1]; i < this.entries.size(); ++i) {
         MessageLog entry;
         // Returns the first entry whose keyName matches, and null when none does.
         if ((entry = (MessageLog)this.entries.elementAt(i)).keyName.equals(keyName)) {
            return entry;
         }
      }

      return null;
   }
}
