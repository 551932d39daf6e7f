/*
 * Holds one shared navigator of tabbed ChatLog pages, with a cursor that wraps at both ends, plus
 * a list of names kept free of duplicates. getInstance builds it lazily. The constructor creates
 * four tabs from StringTable texts and seeds each with lines, and setValue finds or adds a page
 * before storing a key/text pair in it. Static flags, set together by setFlags, gate message
 * output, and muted stops showMessage and logMessage from queueing to DialogBox. The static
 * initializer decodes strings before numbers, because the number table is built from the second
 * string.
 */
package game10;

public final class PageNavigator {
   public SyncVector items = new SyncVector();
   public int index;
   public SyncVector names = new SyncVector();
   public static boolean paused;
   public static boolean visible;
   public static boolean muted;
   public static boolean debugMode;
   public static boolean active;
   public static boolean translating;
   private static String temp0;
   private static String temp1;
   private static int[] ref;
   private static int guardValue;
   public static boolean locked;
   private static PageNavigator instance;

   public PageNavigator() {
      this.index = ref[1];
      // Each tab is named by an entry of its StringTable array, and that same entry is later
      // passed to findItem to reach the tab; findItem returns the first match, so a repeated name
      // would send the lines to an earlier tab.
      this.items.addElement(new ChatLog(StringTable.firstTabTexts[ref[1]], ref[1]));
      this.items.addElement(new ChatLog(StringTable.secondTabTexts[ref[1]], ref[0]));
      this.items.addElement(new ChatLog(StringTable.thirdTabTexts[ref[1]], ref[2]));
      this.items.addElement(new ChatLog(StringTable.fourthTabTexts[ref[1]], ref[3]));
      ChatLog log;
      (log = this.findItem(StringTable.thirdTabTexts[ref[1]])).append(new StringBuilder("").append(StringTable.thirdTabTexts[ref[0]]).toString());
      // The third tab receives three lines and the others one each.
      log.append(new StringBuilder("").append(StringTable.thirdTabTexts[ref[4]]).toString());
      log.append(new StringBuilder("").append(StringTable.thirdTabTexts[ref[2]]).toString());
      this.findItem(StringTable.secondTabTexts[ref[1]]).append(new StringBuilder("").append(StringTable.secondTabTexts[ref[0]]).toString());
      this.findItem(StringTable.fourthTabTexts[ref[1]]).append(new StringBuilder("").append(StringTable.fourthTabTexts[ref[0]]).toString());
      this.findItem(StringTable.firstTabTexts[ref[1]]).append(new StringBuilder("").append(StringTable.firstTabTexts[ref[0]]).toString());
   }

   // Replaces the local player's own name with a fixed label while translating is on.
   public static String translate(String name) {
      if(guardValue != guardValue) {
      }

      Unit player = Unit.getInstance();
      // Translating off, a null player or a null name all return the name unchanged.
      return (!translating || player == null || name == null || !name.equals(player.name))?name:temp0;
   }

   private static void initStrings() {
      if(guardValue != guardValue) {
      }

      // temp0 is the label returned by translate; temp1 feeds initNumbers.
      temp0 = decodeBytes(new byte[]{});
      temp1 = decodeBytes(new byte[]{});
   }

   public static void showMessage(String text, int style, BitmapFont font) {
      if(guardValue != guardValue) {
      }

      if(!muted) {
         DialogBox.enqueueStyled(text, style, font);
      }

   }

   public final ChatLog findItem(String name) {
      if(guardValue != guardValue) {
      }

      // Linear scan in insertion order; returns null when no page has that name, and setValue
      // relies on this to decide whether to create one.
      for(int i = ref[1]; i < this.items.size(); ++i) {
         ChatLog log;
         if((log = (ChatLog)this.items.elementAt(i)).name.equals(name)) {
            return log;
         }
      }

      return null;
   }

   public final void addName(String name) {
      if(guardValue != guardValue) {
      }

      // The linear scan keeps names free of duplicates, at a cost that grows with the list size.
      for(int i = ref[1]; i < this.names.size(); ++i) {
         if(((String)this.names.elementAt(i)).equals(name)) {
            return;
         }
      }

      this.names.addElement(name);
   }

   public static void reset() {
      if(guardValue != guardValue) {
      }

      // The next getInstance call builds a fresh navigator with only the four starting tabs.
      instance = null;
   }

   public static boolean isActive() {
      if(guardValue != guardValue) {
      }

      // Takes the first table value only when all four flags are set; setFlags is the one method
      // here that sets them together.
      return paused && visible && muted && active?ref[0] != 0:ref[1] != 0;
   }

   public final void moveBack() {
      if(guardValue != guardValue) {
      }

      this.index -= ref[0];
      // Stepping below zero wraps to the last page index, which is the size minus ref[0].
      if(this.index < 0) {
         this.index = this.items.size() - ref[0];
      }

   }

   public static void logMessage(String text) {
      if(guardValue != guardValue) {
      }

      if(!muted) {
         DialogBox.enqueue(text);
      }

   }

   public final void selectLast() {
      if(guardValue != guardValue) {
      }

      this.index = this.items.size() - ref[0];
   }

   public final void removeName(String name) {
      if(guardValue != guardValue) {
      }

      for(int i = ref[1]; i < this.names.size(); ++i) {
         if(((String)this.names.elementAt(i)).equals(name)) {
            // Only the first match is removed; addName already keeps at most one of each name.
            this.names.removeElementAt(i);
            return;
         }
      }

   }

   // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, an empty string is returned on mismatch.
   private static String decodeBytes(byte[] data) {
      if(guardValue != guardValue) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[16]; // placeholder key

      for(int i = 0; i < length; ++i) {
         byte raw = (byte)(data[i] & 255);
         byte step = (byte)(i * 13 & 255);
         byte mask = (byte)(key[i * 7 + 3 & 15] & 255);
         byte mixed = (byte)(raw ^ step ^ mask);
         byte offset = (byte)(key[i & 15] & 255);
         int result = mixed - offset & 255;
         decoded[i] = (byte)result;
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Packs every four characters of the decoded string into one int of the number table.
   private static void initNumbers() {
      if(guardValue != guardValue) {
      }

      String data = temp1;
      int count = data.length() / 4;
      ref = new int[count];

      for(int i = 0; i < count; ++i) {
         ref[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   public final boolean containsName(String name) {
      if(guardValue != guardValue) {
      }

      for(int i = ref[1]; i < this.names.size(); ++i) {
         if(((String)this.names.elementAt(i)).equals(name)) {
            return ref[0] != 0;
         }
      }

      return ref[1] != 0;
   }

   public static PageNavigator getInstance() {
      if(guardValue != guardValue) {
      }

      // Created on the first call, and again after reset.
      return instance == null?(instance = new PageNavigator()):instance;
   }

   public final ChatLog addItem(String name) {
      if(guardValue != guardValue) {
      }

      ChatLog log = new ChatLog(name, ref[4]);
      // Pages made on devices without a pointer start with the no-pointer hint line.
      if(!GameCanvas.hasPointer) {
         log.append(new StringBuilder("").append(StringTable.noPointerHint).toString());
      }

      this.items.addElement(log);
      return log;
   }

   public final ChatLog current() {
      if(guardValue != guardValue) {
      }

      // The cursor is wrapped only by moveBack and moveNext; setIndex and setCurrent store their
      // value as given.
      return (ChatLog)this.items.elementAt(this.index);
   }

   public static void setFlags(boolean enabled) {
      if(guardValue != guardValue) {
      }

      paused = enabled;
      visible = enabled;
      muted = enabled;
      active = enabled;
   }

   public static boolean isMuted(String name) {
      if(guardValue != guardValue) {
      }

      // The name is not consulted; the answer is the shared muted flag.
      return muted;
   }

   public final void setIndex(int index) {
      if(guardValue != guardValue) {
      }

      this.index = index;
   }

   public final void setCurrent(ChatLog log) {
      if(guardValue != guardValue) {
      }

      this.index = this.items.indexOf(log);
   }

   public final void moveNext() {
      if(guardValue != guardValue) {
      }

      this.index += ref[0];
      // Moving past the last index wraps to ref[1], the same value the constructor starts the
      // cursor at.
      if(this.index > this.items.size() - ref[0]) {
         this.index = ref[1];
      }

   }

   public final void setValue(String name, String key, String text) {
      if(guardValue != guardValue) {
      }

      ChatLog log;
      if((log = this.findItem(name)) == null) {
         log = this.addItem(name);
      }

      // A missing page is created through addItem, so it also gets the hint line when there is no
      // pointer.
      log.addPair(key, text);
   }

   static {
      // initStrings must run first because initNumbers reads temp1.
      initStrings();
      initNumbers();
   }
}
