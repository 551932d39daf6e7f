/*
 * Keeps the chat pages as a list of ChatLog objects with a cursor that wraps at both ends, plus a
 * list of tag strings with no duplicates. The four static flags gate messages and locking:
 * setBlocked sets all of them at once, and muted stops showMessage and postMessage from reaching
 * SubtitleQueue. One shared navigator is made lazily by getInstance, and reset drops it. Every
 * loop start, step and page id is read from the constants table, which the static initializer
 * unpacks from a decoded string before any instance can exist.
 */
package game12;

public final class PageNavigator {
   /**
    * Pages in display order; the cursor indexes this vector, and new speaker pages are appended at
    * the end.
    */
   public SyncVector pages;
   /**
    * current() reads this index with no range check, so setCursor and selectPage callers must keep
    * it within pages.
    */
   public int cursor;
   /**
    * Always written together with menuBlocked, muted and hudBlocked by setBlocked, which is what
    * lets isLocked test all four.
    */
   public static boolean inputBlocked;
   public static boolean visible;
   private static String aliasName;
   /**
    * Tag strings compared with equals; addTag keeps each at most once, so removeTag only has to
    * remove the first match.
    */
   public SyncVector tags;
   /**
    * Filled lazily by getInstance; after reset the next call builds a new navigator with only the
    * built-in pages.
    */
   private static PageNavigator instance;
   public static boolean useAlias;
   private static String encodedStrings;
   public static boolean reserved;
   private static int[] constants;
   public static boolean menuBlocked;
   public static boolean muted;
   public static boolean hudBlocked;
   private static int opaqueCheck;

   /**
    * Steps back by constants[0]; going below zero wraps to size minus constants[0], the same slot
    * selectLast picks.
    */
   public final void movePrevious() {
      if (opaqueCheck != opaqueCheck) {
      }
      this.cursor -= constants[0];
      if (this.cursor < 0) {
         this.cursor = this.pages.size() - constants[0];
      }

   }

   private static void initStrings() {
      if (opaqueCheck != opaqueCheck) {
      }
      aliasName = decodeString(new byte[0]);
      encodedStrings = decodeString(new byte[0]);
   }

   // Every four chars of the decoded string form one big-endian int.
   private static void initNumbers() {
      if (opaqueCheck != opaqueCheck) {
      }
      String packed = encodedStrings;
      // A trailing group of fewer than four chars is dropped: a 10-char string gives count 2.
      int count = packed.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         // For example the chars 0, 0, 1, 2 pack to (1 << 8) | 2 = 258.
         constants[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   public final void addTag(String tag) {
      if (opaqueCheck != opaqueCheck) {
      }

      // Linear scan from constants[1]; returning on the first match keeps the tag list free of
      // duplicates.
      for(int index = constants[1]; index < this.tags.size(); ++index) {
         if (((String)this.tags.elementAt(index)).equals(tag)) {
            return;
         }
      }

      this.tags.addElement(tag);
   }

   // Replaces the local player's own name with the alias when enabled.
   public static String resolveName(String name) {
      if (opaqueCheck != opaqueCheck) {
      }
      Actor player = Actor.getLocalPlayer();
      return useAlias && player != null && name != null && name.equals(player.displayName) ? aliasName : name;
   }

   public static void reset() {
      if (opaqueCheck != opaqueCheck) {
      }
      instance = null;
   }

   public static boolean isLocked() {
      if (opaqueCheck != opaqueCheck) {
      }
      // Gives the constants[0] result only when all four flags are set, and the constants[1]
      // result otherwise.
      return inputBlocked && menuBlocked && muted && hudBlocked ? constants[0] != 0 : constants[1] != 0;
   }

   /**
    * Gets or creates the speaker's page and then appends; a new page first gets the hint suffix
    * from addPage.
    */
   public final void updatePage(String speaker, String prefix, String text) {
      if (opaqueCheck != opaqueCheck) {
      }
      ChatLog page = this.findPage(speaker);
      if (page == null) {
         page = this.addPage(speaker);
      }

      page.addPrefixed(prefix, text);
   }

   // Unmasks the data with the key; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      if (opaqueCheck != opaqueCheck) {
      }
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[16];

      int index;
      for(index = 0; index < length; ++index) {
         // Each byte is XORed with the low byte of index * 13 and with a key byte, and then the
         // key byte at index & 15 is subtracted modulo 256.
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[(index * 7 + 3) & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(index = 0; index < length; ++index) {
         // Rolling 16-bit hash: bytes 65, 66 give 0 * 31 + 65 = 65, then 65 * 31 + 66 = 2081.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      // The stored checksum is the two trailing bytes read big-endian; a mismatch or a failed
      // UTF-8 decode returns an empty string instead of throwing.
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

   public final boolean hasTag(String tag) {
      if (opaqueCheck != opaqueCheck) {
      }

      // Same scan as addTag; the result is expressed through the constants table, as in isLocked.
      for(int index = constants[1]; index < this.tags.size(); ++index) {
         if (((String)this.tags.elementAt(index)).equals(tag)) {
            return constants[0] != 0;
         }
      }

      return constants[1] != 0;
   }

   public final void selectPage(ChatLog page) {
      if (opaqueCheck != opaqueCheck) {
      }
      this.cursor = this.pages.indexOf(page);
   }

   public static void setBlocked(boolean blocked) {
      if (opaqueCheck != opaqueCheck) {
      }
      inputBlocked = blocked;
      menuBlocked = blocked;
      muted = blocked;
      hudBlocked = blocked;
   }

   public final ChatLog findPage(String speaker) {
      if (opaqueCheck != opaqueCheck) {
      }

      // The first page whose speaker equals the argument wins; a null argument matches nothing
      // because equals is called on page.speaker.
      for(int index = constants[1]; index < this.pages.size(); ++index) {
         ChatLog page = (ChatLog)this.pages.elementAt(index);
         if (page.speaker.equals(speaker)) {
            return page;
         }
      }

      return null;
   }

   public static boolean isMuted(String name) {
      if (opaqueCheck != opaqueCheck) {
      }
      // The name argument is ignored; the answer is the global mute flag.
      return muted;
   }

   public final void moveNext() {
      if (opaqueCheck != opaqueCheck) {
      }
      // Steps forward by constants[0]; once past size minus constants[0] it wraps to constants[1],
      // mirroring movePrevious.
      this.cursor += constants[0];
      if (this.cursor > this.pages.size() - constants[0]) {
         this.cursor = constants[1];
      }

   }

   public final ChatLog addPage(String speaker) {
      if (opaqueCheck != opaqueCheck) {
      }
      // Dynamic speaker pages all take constants[4] as their id; the hint suffix is appended
      // unless GameView.hideHints is set.
      ChatLog page = new ChatLog(speaker, constants[4]);
      if (!GameView.hideHints) {
         page.appendText("" + StringConstants.suffixText);
      }

      this.pages.addElement(page);
      return page;
   }

   public final void selectLast() {
      if (opaqueCheck != opaqueCheck) {
      }
      this.cursor = this.pages.size() - constants[0];
   }

   public static void postMessage(String text, int color, BitmapFont font) {
      if (opaqueCheck != opaqueCheck) {
      }
      // Dropped while muted, the same rule as showMessage.
      if (!muted) {
         SubtitleQueue.enqueueStyled(text, color, font);
      }

   }

   public static PageNavigator getInstance() {
      if (opaqueCheck != opaqueCheck) {
      }
      // Creates the navigator on the first call; later calls return the same object until reset
      // clears it.
      if (instance == null) {
         PageNavigator created;
         instance = created = new PageNavigator();
         return created;
      } else {
         return instance;
      }
   }

   public PageNavigator() {
      this.pages = new SyncVector();
      this.tags = new SyncVector();
      // Builds the four built-in pages, each titled by element constants[1] of its title array and
      // given its own id from the table. Each is then found again by title to seed its text, so
      // the titles must differ or a later seed lands on an earlier page.
      this.cursor = constants[1];
      this.pages.addElement(new ChatLog(StringConstants.mainTitles[constants[1]], constants[1]));
      this.pages.addElement(new ChatLog(StringConstants.subTitles[constants[1]], constants[0]));
      this.pages.addElement(new ChatLog(StringConstants.tagTitles[constants[1]], constants[2]));
      this.pages.addElement(new ChatLog(StringConstants.moveTitles[constants[1]], constants[3]));
      // The tag page gets three seed lines; the other pages get one each.
      ChatLog page = this.findPage(StringConstants.tagTitles[constants[1]]);
      page.appendText("" + StringConstants.tagTitles[constants[0]]);
      page.appendText("" + StringConstants.tagTitles[constants[4]]);
      page.appendText("" + StringConstants.tagTitles[constants[2]]);
      page = this.findPage(StringConstants.subTitles[constants[1]]);
      page.appendText("" + StringConstants.subTitles[constants[0]]);
      page = this.findPage(StringConstants.moveTitles[constants[1]]);
      page.appendText("" + StringConstants.moveTitles[constants[0]]);
      page = this.findPage(StringConstants.mainTitles[constants[1]]);
      page.appendText("" + StringConstants.mainTitles[constants[0]]);
   }

   public static void showMessage(String text) {
      if (opaqueCheck != opaqueCheck) {
      }
      if (!muted) {
         SubtitleQueue.enqueue(text);
      }

   }

   public final ChatLog current() {
      if (opaqueCheck != opaqueCheck) {
      }
      return (ChatLog)this.pages.elementAt(this.cursor);
   }

   public final void setCursor(int cursor) {
      if (opaqueCheck != opaqueCheck) {
      }
      this.cursor = cursor;
   }

   public final void removeTag(String tag) {
      if (opaqueCheck != opaqueCheck) {
      }

      // One removal suffices because addTag never stores duplicates; an absent tag leaves the list
      // unchanged.
      for(int index = constants[1]; index < this.tags.size(); ++index) {
         if (((String)this.tags.elementAt(index)).equals(tag)) {
            this.tags.removeElementAt(index);
            return;
         }
      }

   }

   static {
      // Order matters: initNumbers reads the encodedStrings that initStrings sets.
      initStrings();
      initNumbers();
   }
}
