/*
 * Holds a menu model: an ordered list of MessageLog items with an index cursor, plus a list of
 * unique option strings. The constructor seeds four items titled from the StringConstants label
 * arrays and appends further label text to each, finding each by title. getInstance builds one
 * shared Navigator lazily and reset drops it so the next call rebuilds it. Static flags decide
 * what isActive reports and whether printLine and printStyled forward text to Notifier, and
 * highlight swaps the current actor's display name for maskedText while debug is set.
 */
package game17;

public final class Navigator {
   /**
    * MessageLog entries in insertion order; index is a position in this list.
    */
   public SyncVector items   = new SyncVector();
   /**
    * Option strings; addOption keeps them free of duplicates by equals.
    */
   public SyncVector options = new SyncVector();
   public int  index         = numbers[1];
   public static boolean locked;
   public  static boolean started;
   public  static boolean enabled;
   public  static boolean ready;
   public  static boolean visible;
   public  static boolean paused;
   /**
    * Shared instance created on first getInstance and cleared by reset.
    */
   private static Navigator instance;
   private static String   maskedText;
   public  static boolean debug;
   private static int      opCheck;
   private static String   numberText;
   private static int[]    numbers;

   static {
      initStrings();
      initNumbers();
   }

   public Navigator() {
      // Each item's title is the numbers[1] element of its label array, which is the same key
      // findItem uses below to reach it again.
      this.items.addElement(new MessageLog(StringConstants.menuLabels[numbers[1]], numbers[1]));
      this.items.addElement(new MessageLog(StringConstants.settingsLabels[numbers[1]], numbers[0]));
      this.items.addElement(new MessageLog(StringConstants.helpLabels[numbers[1]], numbers[2]));
      this.items.addElement(new MessageLog(StringConstants.exitLabels[numbers[1]], numbers[3]));
      MessageLog helpItem;
      (helpItem = this.findItem(StringConstants.helpLabels[numbers[1]])).appendText(String.valueOf(StringConstants.helpLabels[numbers[0]]));
      // The help item receives three appended texts, the other three items one each.
      helpItem.appendText(String.valueOf(StringConstants.helpLabels[numbers[4]]));
      helpItem.appendText(String.valueOf(StringConstants.helpLabels[numbers[2]]));
      this.findItem(StringConstants.settingsLabels[numbers[1]]).appendText(String.valueOf(StringConstants.settingsLabels[numbers[0]]));
      this.findItem(StringConstants.exitLabels[numbers[1]]).appendText(String.valueOf(StringConstants.exitLabels[numbers[0]]));
      this.findItem(StringConstants.menuLabels[numbers[1]]).appendText(String.valueOf(StringConstants.menuLabels[numbers[0]]));
   }

   // Decodes an encoded UTF-8 string; the last two bytes hold a checksum, and "" is returned on mismatch.
   private static String decodeString(byte[] bytes) {
      if(opCheck != opCheck) {
         return "";
      }

      int payloadLength = bytes.length - 2;
      byte[] decoded    = new byte[payloadLength];
      byte[] key        = new byte[16];

      for(int position = 0; position < payloadLength; ++position) {
         decoded[position] = (byte)((bytes[position] & 255 ^ position * 13 & 255 ^ key[position * 7 + 3 & 15] & 255) - (key[position & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int position = 0; position < payloadLength; ++position) {
         // The 31-based hash is masked to 16 bits at each step, so it always fits the two-byte
         // trailer compared below.
         checksum = checksum * 31 + (decoded[position] & 255) & '\uffff';
      }

      if(checksum != ((bytes[payloadLength] & 255) << 8 | bytes[payloadLength + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, payloadLength, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Linear scan returning the first item whose title equals the argument, or null when none
    * matches.
    */
   public MessageLog findItem(String title) {
      if(opCheck != opCheck) {
         return null;
      }

      for(int position = numbers[1]; position < this.items.size(); ++position) {
         MessageLog item;
         if((item = (MessageLog)this.items.elementAt(position)).title.equals(title)) {
            return item;
         }
      }

      return null;
   }

   /**
    * Returns early on an existing equal string, so each option appears at most once when added
    * through here.
    */
   public void addOption(String option) {
      if(opCheck != opCheck) {
         return;
      }

      for(int position = numbers[1]; position < this.options.size(); ++position) {
         if(((String)this.options.elementAt(position)).equals(option)) {
            return;
         }
      }

      this.options.addElement(option);
   }

   public static void reset() {
      if(opCheck != opCheck) {
         return;
      }

      // The next getInstance call builds a new Navigator, rerunning the constructor's item setup.
      instance = null;
   }

   public static boolean isActive() {
      if(opCheck != opCheck) {
         return false;
      }

      // All four flags must be set; setEnabled is the one method here that sets them together.
      if(enabled && ready && locked && started) {
         return numbers[0] != 0;
      }

      return numbers[1] != 0;
   }

   public void moveUp() {
      if(opCheck != opCheck) {
         return;
      }

      // Stepping back past zero wraps to the last position, size - numbers[0], the same value
      // selectLast uses.
      this.index -= numbers[0];
      if(this.index < 0) {
         this.index = this.items.size() - numbers[0];
      }

   }

   public static void printLine(String text) {
      if(opCheck != opCheck) {
         return;
      }

      // Text is dropped, not queued, while locked is set.
      if(!locked) {
         Notifier.enqueueText(text);
      }

   }

   public void selectLast() {
      if(opCheck != opCheck) {
         return;
      }

      this.index = this.items.size() - numbers[0];
   }

   /**
    * Removes only the first equal option and stops scanning.
    */
   public void removeOption(String option) {
      if(opCheck != opCheck) {
         return;
      }

      for(int position = numbers[1]; position < this.options.size(); ++position) {
         if(((String)this.options.elementAt(position)).equals(option)) {
            this.options.removeElementAt(position);
            break;
         }
      }

   }

   public static Navigator getInstance() {
      if(opCheck != opCheck) {
         return null;
      } else {
         if(instance == null) {
            instance = new Navigator();
         }

         return instance;
      }
   }

   /**
    * Always appends a new item, even when the title is already present; setItemValue is the path
    * that reuses an existing one.
    */
   public MessageLog addItem(String title) {
      if(opCheck != opCheck) {
         return null;
      }

      MessageLog item = new MessageLog(title, numbers[4]);
      if(!ClientFlags.suppressPlaceholder) {
         item.appendText(String.valueOf(StringConstants.placeholderLabel));
      }
      this.items.addElement(item);
      return item;
   }

   public MessageLog current() {
      if(opCheck != opCheck) {
         return null;
      }

      // No bounds check here; setIndex and select can leave index outside the list.
      return (MessageLog)this.items.elementAt(this.index);
   }

   public static void setEnabled(boolean value) {
      if(opCheck != opCheck) {
         return;
      }

      started = value;
      locked  = value;
      ready   = value;
      enabled = value;
   }

   /**
    * The name argument is ignored; the answer is the global locked flag.
    */
   public static boolean isLocked(String name) {
      if(opCheck != opCheck) {
         return false;
      } else {
         return locked;
      }
   }

   public static String highlight(String name) {
      if(opCheck != opCheck) {
         return "";
      }

      Actor actor = Actor.getInstance();
      // A null name or a missing actor leaves the name unchanged.
      return debug && actor != null && name != null && name.equals(actor.displayName)?maskedText:name;
   }

   public void setIndex(int newIndex) {
      if(opCheck != opCheck) {
         return;
      }

      this.index = newIndex;
   }

   public void select(MessageLog item) {
      if(opCheck != opCheck) {
         return;
      }

      this.index = this.items.indexOf(item);
   }

   private static void initStrings() {
      if(opCheck != opCheck) {
         return;
      }

      maskedText = decodeString(new byte[]{});
      numberText = decodeString(new byte[]{});
   }

   public void moveDown() {
      if(opCheck != opCheck) {
         return;
      }

      this.index += numbers[0];
      // Going past the last position wraps back to numbers[1], the value index starts with.
      if(this.index > this.items.size() - numbers[0]) {
         this.index = numbers[1];
      }

   }

   public boolean hasOption(String option) {
      if(opCheck != opCheck) {
         return false;
      }

      for(int position = numbers[1]; position < this.options.size(); ++position) {
         if(((String)this.options.elementAt(position)).equals(option)) {
            return numbers[0] != 0;
         }
      }

      return numbers[1] != 0;
   }

   public void setItemValue(String title, String key, String value) {
      if(opCheck != opCheck) {
         return;
      }

      MessageLog item;
      // Find-or-create: a missing title is added through addItem before the entry is appended.
      if((item = this.findItem(title)) == null) {
         item = this.addItem(title);
      }

      item.appendEntry(key, value);
   }

   // Unpacks four characters of numberText into each int of numbers.
   private static void initNumbers() {
      if(opCheck != opCheck) {
         return;
      }

      String text;
      int count = (text = numberText).length() / 4;
      numbers    = new int[count];

      for(int position = 0; position < count; ++position) {
         // Characters are packed big-endian, four per int.
         numbers[position] = text.charAt(position * 4) << 24 | text.charAt(position * 4 + 1) << 16 | text.charAt(position * 4 + 2) << 8 | text.charAt(position * 4 + 3);
      }

   }

   public static void printStyled(String text, int style, BitmapFont font) {
      if(opCheck != opCheck) {
         return;
      }

      // Like printLine, styled text is forwarded only while locked is clear.
      if(!locked) {
         Notifier.enqueueStyled(text, style, font);
      }

   }

}
