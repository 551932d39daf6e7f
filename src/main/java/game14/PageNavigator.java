/*
 * Keeps an ordered list of ChatLog pages with a current index, a list of distinct option strings,
 * and static flags that gate message output. A single shared instance is built lazily by
 * getInstance and dropped by clearInstance; its constructor seeds four pages labeled from
 * EncodedStrings. Pages are looked up by label through findPage, which setPageText uses to create
 * a page on first write. The static initializer decodes strings and unpacks numbers, which every
 * index step and loop start reads, so it must finish before any instance exists.
 */
package game14;

public final class PageNavigator {
   private static PageNavigator instance;
   /**
    * Ordered ChatLog list; index selects the current entry.
    */
   public SyncVector pages;
   public static boolean disabled;
   public static boolean muted;
   public static boolean ready;
   private static String maskedName;
   private static String encodedNumbers;
   private static int opaqueValue;
   private static int[] numbers;
   /**
    * Option strings, each kept once by addOption.
    */
   public SyncVector options = new SyncVector();
   public static boolean modal;
   public static boolean busy;
   public static boolean debugMode;
   public static boolean paused;
   public int index;

   /**
    * Reads encodedNumbers, so initStrings must have run first.
    */
   private static void initNumbers() {
      if(opaqueValue != opaqueValue) {
      }

      String text = encodedNumbers;
      int count = text.length() / 4;
      numbers = new int[count];

      // every four chars pack one int, high byte first
      for(int i = 0; i < count; ++i) {
         numbers[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   /**
    * Sets all four flags to one value, which is the only combination isActive checks for.
    */
   public static void setLocked(boolean locked) {
      if(opaqueValue != opaqueValue) {
      }

      busy = locked;
      ready = locked;
      disabled = locked;
      paused = locked;
   }

   /**
    * Dropped while disabled is set; otherwise passes the font along with the message.
    */
   public static void notify(String message, int type, BitmapFont font) {
      if(opaqueValue != opaqueValue) {
      }

      if(!disabled) {
         MessageQueue.enqueueWithFont(message, type, font);
      }

   }

   private static void initStrings() {
      if(opaqueValue != opaqueValue) {
      }

      maskedName = decodeString(new byte[]{});
      encodedNumbers = decodeString(new byte[]{});
   }

   public final void setCurrent(ChatLog page) {
      if(opaqueValue != opaqueValue) {
      }

      this.index = this.pages.indexOf(page);
   }

   public static boolean isActive() {
      if(opaqueValue != opaqueValue) {
      }

      // Yields numbers[0] != 0 only when all four flags are set, as setLocked(true) leaves them,
      // and numbers[1] != 0 otherwise.
      if(busy && ready && disabled && paused) {
         return numbers[0] != 0;
      } else {
         return numbers[1] != 0;
      }
   }

   public final boolean containsOption(String option) {
      if(opaqueValue != opaqueValue) {
      }

      // Linear scan comparing with equals, starting at numbers[1].
      for(int i = numbers[1]; i < this.options.size(); ++i) {
         if(((String)this.options.elementAt(i)).equals(option)) {
            return numbers[0] != 0;
         }
      }

      return numbers[1] != 0;
   }

   public final void addOption(String option) {
      if(opaqueValue != opaqueValue) {
      }

      // Scanning first keeps each string in the list at most once.
      for(int i = numbers[1]; i < this.options.size(); ++i) {
         if(((String)this.options.elementAt(i)).equals(option)) {
            return;
         }
      }

      this.options.addElement(option);
   }

   public final void next() {
      if(opaqueValue != opaqueValue) {
      }

      // Steps forward by numbers[0]; once past size minus numbers[0], the position that prev and
      // moveToEnd treat as the last page, it wraps to numbers[1].
      this.index += numbers[0];
      if(this.index > this.pages.size() - numbers[0]) {
         this.index = numbers[1];
      }

   }

   public final ChatLog addPage(String label) {
      if(opaqueValue != opaqueValue) {
      }

      // The new page is appended, so existing indexes stay valid; when hints are off it starts
      // with the hint text.
      ChatLog page = new ChatLog(label, numbers[4]);
      if(!GameScreen.hintEnabled) {
         page.addMessage("" + EncodedStrings.hintText);
      }

      this.pages.addElement(page);
      return page;
   }

   public static void clearInstance() {
      if(opaqueValue != opaqueValue) {
      }

      instance = null;
   }

   public static void showMessage(String message) {
      if(opaqueValue != opaqueValue) {
      }

      // Same gate as notify, but uses the plain enqueue without a font.
      if(!disabled) {
         MessageQueue.enqueue(message);
      }

   }

   public final void setPageText(String label, String name, String text) {
      if(opaqueValue != opaqueValue) {
      }

      ChatLog page;
      // Creates the page on first use, so the write never lands on null.
      if((page = this.findPage(label)) == null) {
         page = this.addPage(label);
      }

      page.addLabeled(name, text);
   }

   public final void setIndex(int index) {
      if(opaqueValue != opaqueValue) {
      }

      this.index = index;
   }

   public final void prev() {
      if(opaqueValue != opaqueValue) {
      }

      // Stepping below zero wraps to the last position, size minus numbers[0].
      this.index -= numbers[0];
      if(this.index < 0) {
         this.index = this.pages.size() - numbers[0];
      }

   }

   public static PageNavigator getInstance() {
      if(opaqueValue != opaqueValue) {
      }

      // After clearInstance the next call builds a fresh instance with the four seeded pages.
      if(instance == null) {
         return instance = new PageNavigator();
      } else {
         return instance;
      }
   }

   public static boolean isLocked(String name) {
      if(opaqueValue != opaqueValue) {
      }

      // The name is ignored; the answer is just the disabled flag.
      return disabled;
   }

   public final ChatLog current() {
      if(opaqueValue != opaqueValue) {
      }

      // Callers must keep index within pages, since it is read without a bounds check here.
      return (ChatLog)this.pages.elementAt(this.index);
   }

   /**
    * Uses the same byte scheme as MapData.decodeString, returning the empty string when the
    * trailing checksum does not match.
    */
   private static String decodeString(byte[] data) {
      if(opaqueValue != opaqueValue) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      // 16-byte string key
      byte[] key = new byte[16];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      // the last two bytes hold a checksum of the decoded text
      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public PageNavigator() {
      this.pages = new SyncVector();
      // Each seeded page is labeled with element numbers[1] of its EncodedStrings array; findPage
      // then finds them by that label, so the first page whose label matches receives the added
      // text.
      this.index = numbers[1];
      this.pages.addElement(new ChatLog(EncodedStrings.titles[numbers[1]], numbers[1]));
      this.pages.addElement(new ChatLog(EncodedStrings.subtitles[numbers[1]], numbers[0]));
      this.pages.addElement(new ChatLog(EncodedStrings.menuTexts[numbers[1]], numbers[2]));
      this.pages.addElement(new ChatLog(EncodedStrings.footerTexts[numbers[1]], numbers[3]));
      ChatLog menuPage;
      (menuPage = this.findPage(EncodedStrings.menuTexts[numbers[1]])).addMessage("" + EncodedStrings.menuTexts[numbers[0]]);
      menuPage.addMessage("" + EncodedStrings.menuTexts[numbers[4]]);
      menuPage.addMessage("" + EncodedStrings.menuTexts[numbers[2]]);
      this.findPage(EncodedStrings.subtitles[numbers[1]]).addMessage("" + EncodedStrings.subtitles[numbers[0]]);
      this.findPage(EncodedStrings.footerTexts[numbers[1]]).addMessage("" + EncodedStrings.footerTexts[numbers[0]]);
      this.findPage(EncodedStrings.titles[numbers[1]]).addMessage("" + EncodedStrings.titles[numbers[0]]);
   }

   public static String resolveName(String name) {
      if(opaqueValue != opaqueValue) {
      }

      Unit player = Unit.getInstance();
      // Only in debug mode, with a current Unit, is a name equal to that Unit's name swapped for
      // maskedName; a null name or no Unit returns the name unchanged.
      if(debugMode && player != null && name != null && name.equals(player.name)) {
         return maskedName;
      } else {
         return name;
      }
   }

   public final ChatLog findPage(String label) {
      if(opaqueValue != opaqueValue) {
      }

      // Returns the first page whose label equals the argument, or null when none does.
      for(int i = numbers[1]; i < this.pages.size(); ++i) {
         ChatLog page;
         if((page = (ChatLog)this.pages.elementAt(i)).label.equals(label)) {
            return page;
         }
      }

      return null;
   }

   public final void removeOption(String option) {
      if(opaqueValue != opaqueValue) {
      }

      // Stops after the first match, since addOption keeps entries distinct and removal shifts
      // later elements down.
      for(int i = numbers[1]; i < this.options.size(); ++i) {
         if(((String)this.options.elementAt(i)).equals(option)) {
            this.options.removeElementAt(i);
            break;
         }
      }

   }

   public final void moveToEnd() {
      if(opaqueValue != opaqueValue) {
      }

      // Same last position that prev wraps to.
      this.index = this.pages.size() - numbers[0];
   }

   static {
      // initNumbers reads the string initStrings decodes, so this order must hold.
      initStrings();
      initNumbers();
   }
}
