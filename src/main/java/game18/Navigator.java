/*
 * Manages a lazily created shared instance that owns a list of ChatLog items, a current index into
 * that list and a list of unique string flags, alongside static boolean switches. The constructor
 * seeds four items named from the first entry of four StringTable arrays and appends further texts
 * to them, looked up by name through findItem. updateItem finds or creates an item by name and
 * appends a message, while next and previous move the index with wraparound. The muted switch
 * gates log and sendMessage, and active makes mapName hide the local player's name.
 */
package game18;

public final class Navigator {
   /**
    * Only ever compared with itself, which is always equal for an int, so the guarded assignments
    * never run.
    */
   private static int opaqueGuard;
   /**
    * Set once by initStrings and returned by mapName in place of the local player's name.
    */
   private static String maskedName;
   private static String encodedNumbers;
   // Numeric constants unpacked from an encoded string, four chars per value
   private static int[] constants;
   public static boolean active = false;
   public static boolean locked;
   public static boolean ready;
   public static boolean muted;
   public static boolean paused;
   public static boolean extraFlag;
   public static boolean spareFlag;
   /**
    * Backing field for getInstance; null until first requested and again after clearInstance.
    */
   private static Navigator table;
   public SyncVector items = new SyncVector();
   /**
    * Holds the strings managed by addFlag, removeFlag and hasFlag; addFlag keeps them free of
    * duplicates.
    */
   public SyncVector options = new SyncVector();
   /**
    * Position in items that current returns; nothing here checks it against the list size.
    */
   public int index = constants[1];

   static {
      initStrings();
      initNumbers();
   }

   public Navigator() {
      // Names come from the element at constants[1] of each array; the appends below look items up
      // again by these names, so if two names were equal every append would go to the first
      // matching item.
      this.items.addElement(new ChatLog(StringTable.firstItemTexts[constants[1]], constants[1]));
      this.items.addElement(new ChatLog(StringTable.secondItemTexts[constants[1]], constants[0]));
      this.items.addElement(new ChatLog(StringTable.thirdItemTexts[constants[1]], constants[2]));
      this.items.addElement(new ChatLog(StringTable.fourthItemTexts[constants[1]], constants[3]));
      // Three further texts from the same array go to this item, in the index order constants[0],
      // constants[4], constants[2].
      ChatLog item = this.findItem(StringTable.thirdItemTexts[constants[1]]);
      item.appendText((new StringBuilder("")).append(StringTable.thirdItemTexts[constants[0]]).toString());
      item.appendText((new StringBuilder("")).append(StringTable.thirdItemTexts[constants[4]]).toString());
      item.appendText((new StringBuilder("")).append(StringTable.thirdItemTexts[constants[2]]).toString());
      this.findItem(StringTable.secondItemTexts[constants[1]]).appendText((new StringBuilder("")).append(StringTable.secondItemTexts[constants[0]]).toString());
      this.findItem(StringTable.fourthItemTexts[constants[1]]).appendText((new StringBuilder("")).append(StringTable.fourthItemTexts[constants[0]]).toString());
      this.findItem(StringTable.firstItemTexts[constants[1]]).appendText((new StringBuilder("")).append(StringTable.firstItemTexts[constants[0]]).toString());
   }

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      maskedName = decode(new byte[]{});
      encodedNumbers = decode(new byte[]{});
   }

   private static void initNumbers() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      String encoded = encodedNumbers;
      int[] values = new int[encoded.length() / 4];
      int i = 0;

      while(i < values.length) {
         // Same big-endian packing as in MenuData: each char contributes one byte, highest first.
         values[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
         ++i;
      }

      constants = values;
   }

   // Decodes the payload and checks it against the trailing two-byte checksum
   private static String decode(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      int checksum = 0;
      // The payload excludes the two trailing checksum bytes.
      byte[] plain = new byte[data.length - 2];
      byte[] key = new byte[16];
      int i = 0;

      while(true) {
         if(i >= plain.length) {
            i = 0;

            while(true) {
               if(i >= plain.length) {
                  if(checksum != ((data[plain.length] & 255) << 8 | data[plain.length + 1] & 255)) {
                     return "";
                  }

                  try {
                     return new String(plain, 0, plain.length, "UTF-8");
                  } catch (Exception e) {
                     return "";
                  }
               }

               // 16-bit rolling hash of the decoded bytes, compared with the trailing pair read
               // high byte first.
               checksum = checksum * 31 + (plain[i] & 255) & '\uffff';
               ++i;
            }
         }

         // Each byte is XORed with the key byte at (7i+3) mod 16 and with the low byte of 13i,
         // then reduced by the key byte at i mod 16, all modulo 256; e.g. at i = 2 the key indices
         // are 1 and 2 and the mask is 26.
         plain[i] = (byte)((key[(i * 7 + 3 & 15)] & 255 ^ i * 13 & 255 ^ data[i] & 255) - (key[i & 15] & 255) & 255);
         ++i;
      }
   }

   public static Navigator getInstance() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      if(table == null) {
         // Created on first use, so a fresh seeded item list appears after each clearInstance.
         table = new Navigator();
      }

      return table;
   }

   public static void clearInstance() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      table = null;
   }

   // While active, the local player's own name is replaced by a fixed string
   public static String mapName(String name) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      Player player = Player.getLocalPlayer();
      // Matching uses equals on the exact name; a null name, no local player or an inactive switch
      // all return the input unchanged.
      if(active && player != null && name != null && name.equals(player.name)) {
         return maskedName;
      }

      return name;
   }

   public static void log(String text) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      if(!muted) {
         // When muted, the text is dropped rather than queued.
         MessageQueue.enqueue(text);
      }

   }

   public static void sendMessage(String text, int color, BitmapFont font) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      if(!muted) {
         MessageQueue.enqueueWithFont(text, color, font);
      }

   }

   public final void addFlag(String flag) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // Linear scan; a flag already present returns early, so this method never adds the same
      // string twice.
      for(int i = constants[1]; i < this.options.size(); ++i) {
         if(((String)this.options.elementAt(i)).equals(flag)) {
            return;
         }
      }

      this.options.addElement(flag);
   }

   public final void removeFlag(String flag) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      for(int i = constants[1]; i < this.options.size(); ++i) {
         if(((String)this.options.elementAt(i)).equals(flag)) {
            // Stops at the first match, which removes every copy because addFlag prevents
            // duplicates.
            this.options.removeElementAt(i);
            break;
         }
      }

   }

   public final boolean hasFlag(String flag) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      for(int i = constants[1]; i < this.options.size(); ++i) {
         if(((String)this.options.elementAt(i)).equals(flag)) {
            // A match returns constants[0] != 0 and no match returns constants[1] != 0.
            return constants[0] != 0;
         }
      }

      return constants[1] != 0;
   }

   public final ChatLog addItem(String name) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // New items get constants[4] as their second constructor argument, unlike the four seeded
      // ones.
      ChatLog item = new ChatLog(name, constants[4]);
      // Without pointer input, StringTable.noPointerText is appended to each new item.
      if(!MainGameCanvas.hasPointer) {
         item.appendText((new StringBuilder("")).append(StringTable.noPointerText).toString());
      }

      this.items.addElement(item);
      return item;
   }

   public final ChatLog findItem(String name) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      for(int i = constants[1]; i < this.items.size(); ++i) {
         ChatLog item;
         // Returns the first item whose name equals the argument, or null when none does.
         if((item = (ChatLog)this.items.elementAt(i)).name.equals(name)) {
            return item;
         }
      }

      return null;
   }

   public final void updateItem(String name, String sender, String message) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      ChatLog item;
      // Finds or creates, so repeated messages for one name accumulate in a single item.
      if((item = this.findItem(name)) == null) {
         item = this.addItem(name);
      }

      item.appendMessage(sender, message);
   }

   public final ChatLog current() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // Reads at index directly; callers must keep index within the items list.
      return (ChatLog)this.items.elementAt(this.index);
   }

   public final void setCurrent(ChatLog item) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // Sets index to whatever indexOf reports for the item.
      this.index = this.items.indexOf(item);
   }

   public final void setIndex(int index) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      this.index = index;
   }

   public final void next() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // Steps forward by constants[0]; once past the last valid position, size minus constants[0],
      // it wraps to constants[1].
      this.index += constants[0];
      if(this.index > this.items.size() - constants[0]) {
         this.index = constants[1];
      }

   }

   public final void previous() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // Steps back; dropping below zero wraps to the last position, the same value resetToEnd
      // sets.
      this.index -= constants[0];
      if(this.index < 0) {
         this.index = this.items.size() - constants[0];
      }

   }

   public final void resetToEnd() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      this.index = this.items.size() - constants[0];
   }

   public static void setAll(boolean value) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // Sets only these four switches; active, extraFlag and spareFlag are untouched.
      locked = value;
      ready = value;
      muted = value;
      paused = value;
   }

   public static boolean allSet() {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // If any of the four switches is false the result is constants[1] != 0, otherwise
      // constants[0] != 0.
      return !locked || !ready || !muted || !paused?constants[1] != 0:constants[0] != 0;
   }

   public static boolean isDisabled(String name) {
      if(opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      // The name is ignored; every name gets the current muted value.
      return muted;
   }
}
