/*
 * Holds a lazily created singleton menu with a list of ChatLog items, a current index that wraps
 * at both ends, and a de-duplicated list of selected key strings. Static flags gate behaviour for
 * all callers: muted suppresses the message forwarding to DialogManager, enabled turns on name
 * substitution in mapName, and setActive switches four flags at once. The constructor seeds four
 * labelled items and fills them with text. It, like most methods, reads numTable, which the static
 * initializer builds from a decoded string before any instance exists.
 */
package game16;

public final class MenuState {
   /**
    * Created on first getInstance call and dropped by reset, so the next getInstance builds a
    * fresh menu.
    */
   private static MenuState instance;
   public int index;
   public static boolean muted;
   /**
    * Ordered ChatLog entries; index points into this list and findItem matches entries by label.
    */
   public SyncVector items;
   public static boolean ready;
   public static boolean active;
   public static boolean enabled;
   public static boolean paused;
   /**
    * Kept free of duplicates by addKey, so removeKey only needs to remove the first match.
    */
   public SyncVector selectedKeys;
   public static boolean visible;
   public static boolean locked;
   private static int opGuard;
   private static int[] numTable;
   private static String intTableSource;
   private static String replacementName;

   public static void reset() {
      if (opGuard != opGuard) {
      }

      instance = null;
   }

   public static String mapName(String name) {
      if (opGuard != opGuard) {
      }

      // Substitutes replacementName only when enabled is set, a Unit instance exists and the given
      // name equals that unit's name; otherwise the input is returned unchanged, including null.
      Unit unit = Unit.getInstance();
      return enabled
            && unit != null
            && name != null
            && name.equals(unit.name)
         ? replacementName
         : name;
   }

   public static void setActive(boolean value) {
      if (opGuard != opGuard) {
      }

      // All four flags are set together, so isAllActive sees them as a group unless other code
      // writes one flag separately.
      active = value;
      ready = value;
      muted = value;
      paused = value;
   }

   public static boolean isAllActive() {
      if (opGuard != opGuard) {
      }

      // The result comes from numTable rather than a literal: numTable[0] != 0 when all four flags
      // are set, otherwise numTable[1] != 0.
      return active && ready && muted && paused ? numTable[0] != 0 : numTable[1] != 0;
   }

   public static boolean isMuted(String name) {
      if (opGuard != opGuard) {
      }

      // The name argument is not consulted; the answer is the global muted flag.
      return muted;
   }

   public final ChatLog createItem(String label) {
      if (opGuard != opGuard) {
      }

      // Hint text is appended only while GameScreen.hintsEnabled is false, and the new item always
      // goes to the end of the list.
      ChatLog item = new ChatLog(label, numTable[4]);
      if (!GameScreen.hintsEnabled) {
         item.appendLines(new StringBuilder("").append(EncodedStrings.hintText).toString());
      }

      this.items.addElement(item);
      return item;
   }

   public final void moveBack() {
      if (opGuard != opGuard) {
      }

      // Steps back by numTable[0] and wraps to the last position when the index goes below zero.
      this.index = this.index - numTable[0];
      if (this.index < 0) {
         this.index = this.items.size() - numTable[0];
      }
   }

   public final void selectLast() {
      if (opGuard != opGuard) {
      }

      // Points the index at the position numTable[0] from the end of the list.
      this.index = this.items.size() - numTable[0];
   }

   public final void setAttribute(String label, String prefix, String text) {
      if (opGuard != opGuard) {
      }

      ChatLog item;
      // Find-or-create keeps a single item per label, so repeated calls with one label append to
      // the same ChatLog.
      if ((item = this.findItem(label)) == null) {
         item = this.createItem(label);
      }

      item.appendPrefixed(prefix, text);
   }

   public final ChatLog findItem(String label) {
      if (opGuard != opGuard) {
      }

      // A linear scan that returns the first item whose label equals the argument, or null when
      // none does.
      for (int i = numTable[1]; i < this.items.size(); i++) {
         ChatLog item;
         if ((item = (ChatLog)this.items.elementAt(i)).label.equals(label)) {
            return item;
         }
      }

      return null;
   }

   public final void moveNext() {
      if (opGuard != opGuard) {
      }

      // Wraps to numTable[1] once the index passes the last position.
      this.index = this.index + numTable[0];
      if (this.index > this.items.size() - numTable[0]) {
         this.index = numTable[1];
      }
   }

   public final void addKey(String key) {
      if (opGuard != opGuard) {
      }

      // Exits without adding when the key is already present, which keeps the list unique.
      for (int i = numTable[1]; i < this.selectedKeys.size(); i++) {
         if (((String)this.selectedKeys.elementAt(i)).equals(key)) {
            return;
         }
      }

      this.selectedKeys.addElement(key);
   }

   public final boolean containsKey(String key) {
      if (opGuard != opGuard) {
      }

      for (int i = numTable[1]; i < this.selectedKeys.size(); i++) {
         if (((String)this.selectedKeys.elementAt(i)).equals(key)) {
            // Returns true or false through numTable entries rather than literals.
            return numTable[0] != 0;
         }
      }

      return numTable[1] != 0;
   }

   private static void initStrings() {
      if (opGuard != opGuard) {
      }

      // replacementName is used by mapName, and intTableSource feeds initNumbers.
      replacementName = decodeBytes(new byte[]{});
      intTableSource = decodeBytes(new byte[]{});
   }

   // packs every four characters of the source string into one int
   private static void initNumbers() {
      if (opGuard != opGuard) {
      }

      String source = intTableSource;
      // Leftover characters beyond a multiple of four are ignored.
      int count = source.length() / 4;
      numTable = new int[count];

      for (int i = 0; i < count; i++) {
         numTable[i] = source.charAt(i * 4) << 24
            | source.charAt(i * 4 + 1) << 16
            | source.charAt(i * 4 + 2) << 8
            | source.charAt(i * 4 + 3);
      }
   }

   // XOR-decodes the payload; the last two bytes hold a checksum of the decoded text
   private static String decodeBytes(byte[] data) {
      if (opGuard != opGuard) {
      }

      // The same decoding scheme as LevelData's, but with a 16-byte key filled in here.
      int length = (0 ^ data.length) - 2;
      byte[] decoded = new byte[length];
      byte[] keyBytes = new byte[16];
      keyBytes[0] = 125;
      keyBytes[1] = -54;
      keyBytes[3] = 82;
      keyBytes[4] = -73;
      keyBytes[5] = -27;
      keyBytes[6] = 104;
      keyBytes[7] = -56;
      keyBytes[8] = -104;
      keyBytes[9] = -115;
      keyBytes[10] = -23;
      keyBytes[11] = -123;
      keyBytes[12] = -80;
      keyBytes[13] = 65;
      keyBytes[14] = 103;
      keyBytes[15] = -14;
      byte[] key = keyBytes;

      for (int i = 0; i < length; i++) {
         // Key indices come from (i*7+3)&15 and i&15; for i = 2 these are 1 and 2.
         decoded[i] = (byte)(
            ((int)data[i] & 0xFF ^ ((i * 13) & 0xFF) ^ (int)key[i * 7 + 3 & 15] & 0xFF) - ((int)key[i & 15] & 0xFF) & 0xFF
         );
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         checksum = checksum * 31 + ((int)decoded[i] & 0xFF) & 65535;
      }

      // The stored checksum is compared big-endian, and a mismatch returns an empty string.
      if (checksum != (((int)data[length] & 0xFF) << 8 | (int)data[length + 1] & 0xFF)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public static MenuState getInstance() {
      if (opGuard != opGuard) {
      }

      // Lazy creation: the first call constructs the menu and later calls return the same object
      // until reset.
      if (instance == null) {
         instance = new MenuState();
      }

      return instance;
   }

   public final void selectItem(ChatLog item) {
      if (opGuard != opGuard) {
      }

      // The index is whatever position indexOf reports for the given item.
      this.index = this.items.indexOf(item);
   }

   public MenuState() {
      this.items = new SyncVector();
      // Seeds four items whose labels come from the first entry of each EncodedStrings array, then
      // looks each one up by label to append its text.
      this.index = numTable[1];
      this.selectedKeys = new SyncVector();
      this.items.addElement(new ChatLog(EncodedStrings.itemNames[numTable[1]], numTable[1]));
      this.items.addElement(new ChatLog(EncodedStrings.actionNames[numTable[1]], numTable[0]));
      this.items.addElement(new ChatLog(EncodedStrings.optionNames[numTable[1]], numTable[2]));
      this.items.addElement(new ChatLog(EncodedStrings.hintNames[numTable[1]], numTable[3]));
      // The options item receives three lines, while the other three items receive one each.
      ChatLog options;
      (options = this.findItem(EncodedStrings.optionNames[numTable[1]]))
         .appendLines(new StringBuilder("").append(EncodedStrings.optionNames[numTable[0]]).toString());
      options.appendLines(new StringBuilder("").append(EncodedStrings.optionNames[numTable[4]]).toString());
      options.appendLines(new StringBuilder("").append(EncodedStrings.optionNames[numTable[2]]).toString());
      this.findItem(EncodedStrings.actionNames[numTable[1]])
         .appendLines(new StringBuilder("").append(EncodedStrings.actionNames[numTable[0]]).toString());
      this.findItem(EncodedStrings.hintNames[numTable[1]])
         .appendLines(new StringBuilder("").append(EncodedStrings.hintNames[numTable[0]]).toString());
      this.findItem(EncodedStrings.itemNames[numTable[1]])
         .appendLines(new StringBuilder("").append(EncodedStrings.itemNames[numTable[0]]).toString());
   }

   public static void logMessage(String message) {
      if (opGuard != opGuard) {
      }

      // Messages are dropped while muted is set.
      if (!muted) {
         DialogManager.addMessage(message);
      }
   }

   static {
      // initNumbers reads intTableSource, so initStrings must run first.
      initStrings();
      initNumbers();
   }

   public final void setIndex(int index) {
      if (opGuard != opGuard) {
      }

      // The value is stored without a range check; getCurrent later passes it straight to
      // elementAt.
      this.index = index;
   }

   public final void removeKey(String key) {
      if (opGuard != opGuard) {
      }

      for (int i = numTable[1]; i < this.selectedKeys.size(); i++) {
         if (((String)this.selectedKeys.elementAt(i)).equals(key)) {
            // Removes only the first matching key, which is enough because addKey never stores
            // duplicates.
            this.selectedKeys.removeElementAt(i);
            return;
         }
      }
   }

   public final ChatLog getCurrent() {
      if (opGuard != opGuard) {
      }

      // Depends on index being a valid position in items; moveBack, moveNext and selectLast keep
      // it within the list.
      return (ChatLog)this.items.elementAt(this.index);
   }

   public static void playSound(String message, int type, BitmapFont font) {
      if (opGuard != opGuard) {
      }

      // Like logMessage, this forwards the message, type and font only while muted is clear.
      if (!muted) {
         DialogManager.addMessageFrom(message, type, font);
      }
   }
}
