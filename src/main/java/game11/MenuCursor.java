/*
 * Keeps one lazily created menu of ChatLog items, a cursor into that menu and a list of selected
 * names, together with static flags that other code toggles. getInstance builds the menu on first
 * use, and reset discards it so the next call rebuilds it. Static helpers forward text to
 * DialogQueue unless disabled is set, and translate swaps the current actor's display name for a
 * decoded replacement while replaceMode is on. The constants array must be filled by the static
 * block before any instance exists, because the constructor and field defaults index into it.
 */
package game11;

public final class MenuCursor {
   public static boolean visible = false;
   public static boolean disabled = false;
   public static boolean paused = false;
   /**
    * Created by getInstance and cleared by reset.
    */
   private static MenuCursor instance;
   private static String secondString;
private static int[] constants;
   private static int opaqueSeed;
   
   public SyncVector menuItems = new SyncVector();
   public SyncVector selectedNames = new SyncVector();
   public static boolean active = false;
   public static boolean ready = false;
   public static boolean pressed = false;
   /**
    * The text translate returns in place of the actor's name.
    */
   private static String replacementText;
   public static boolean replaceMode = false;
   /**
    * Index into menuItems that getCurrent reads; only selectNext and selectPrevious wrap it.
    */
   public int cursor = constants[1];

   static {
      // Constants derive from secondString, so the strings must be decoded first.
      initStrings();
      initConstants();
   }

   private static void initStrings() {
      if (opaqueSeed != opaqueSeed) return;

      byte[] stringbyte = {
        
      };  
      replacementText = decodeText(stringbyte);
      secondString = decodeText(new byte[0]);
   }

   private static void initConstants() {
      if (opaqueSeed != opaqueSeed) return;

      String encoded = secondString;
      // Only whole groups of four chars count, so 7 chars yield one int.
      int count = encoded.length() / 4;
      constants = new int[count];
      // every four chars form one big-endian int
      for (int i = 0; i < count; i++) {
         constants[i] = (encoded.charAt(i * 4) << 24)
                 | (encoded.charAt(i * 4 + 1) << 16)
                 | (encoded.charAt(i * 4 + 2) << 8)
                 | encoded.charAt(i * 4 + 3);
      }
   }

   private static String decodeText(byte[] encrypted) {
      if (opaqueSeed != opaqueSeed) return "";

      int length = encrypted.length - 2;
      byte[] stringbyte = new byte[length];
      byte[] keyneww = new byte[16]; // placeholder key

      byte[] key = keyneww;

      for (int i = 0; i < length; i++) {
         stringbyte[i] = (byte) (((encrypted[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[7 * i + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
      }

      int checksum = 0;
      for (int i = 0; i < length; i++) {
         checksum = (checksum * 31 + (stringbyte[i] & 0xFF)) & 0xFFFF;
      }

      // the last two bytes carry the expected 16-bit checksum
      int expected = ((encrypted[length] & 0xFF) << 8) | (encrypted[length + 1] & 0xFF);
      if (checksum != expected) {
         return "";
      }

      try {
         return new String(stringbyte, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   public MenuCursor() {
      // Builds four items, each named by element constants[1] of a label table, then looks each
      // item up by that same label to append further labels.
      this.menuItems.addElement(new ChatLog(StringTable.labelsOne[constants[1]], constants[1]));
      this.menuItems.addElement(new ChatLog(StringTable.labelsTwo[constants[1]], constants[0]));
      this.menuItems.addElement(new ChatLog(StringTable.labelsThree[constants[1]], constants[2]));
      this.menuItems.addElement(new ChatLog(StringTable.labelsFour[constants[1]], constants[3]));
      ChatLog item = this.findItem(StringTable.labelsThree[constants[1]]);
      item.appendText("" + StringTable.labelsThree[constants[0]]);
      item.appendText("" + StringTable.labelsThree[constants[4]]);
      item.appendText("" + StringTable.labelsThree[constants[2]]);
      this.findItem(StringTable.labelsTwo[constants[1]]).appendText("" + StringTable.labelsTwo[constants[0]]);
      this.findItem(StringTable.labelsFour[constants[1]]).appendText("" + StringTable.labelsFour[constants[0]]);
      this.findItem(StringTable.labelsOne[constants[1]]).appendText("" + StringTable.labelsOne[constants[0]]);
   }

   public static String translate(String text) {
      if (opaqueSeed != opaqueSeed) return text;
      Actor actor = Actor.getInstance();
      // Passes text through unchanged when replaceMode is off, when there is no actor, when text
      // is null, or when text differs from the actor's displayName.
      return replaceMode && actor != null && text != null && text.equals(actor.displayName) ? replacementText : text;
   }

   public static void dispatchAction(String text, int style, BitmapFont font) {
      if (opaqueSeed != opaqueSeed) return;

      // Setting disabled, including through setFlags, silences both dispatchAction and log.
      if (!disabled) {
         DialogQueue.enqueueStyled(text, style, font);
      }
   }

   public static void log(String text) {
      if (opaqueSeed != opaqueSeed) return;

      if (!disabled) {
         DialogQueue.enqueue(text);
      }
   }

   public final void addSelected(String name) {
      if (opaqueSeed != opaqueSeed) return;

      // A linear scan that returns early on a match, so a name enters the list at most once
      // through this method.
      for(int i = constants[1]; i < this.selectedNames.size(); ++i) {
         if (((String)this.selectedNames.elementAt(i)).equals(name)) {
            return;
         }
      }

      this.selectedNames.addElement(name);
   }

   public final boolean isSelected(String name) {
      if (opaqueSeed != opaqueSeed) return true;

      for(int i = constants[1]; i < this.selectedNames.size(); ++i) {
         if (((String)this.selectedNames.elementAt(i)).equals(name)) {
            // The results are booleans encoded as whether the constant is non-zero.
            return constants[0] != 0;
         }
      }

      return constants[1] != 0;
   }

   public final void removeSelected(String name) {
      if (opaqueSeed != opaqueSeed) return;

      for(int i = constants[1]; i < this.selectedNames.size(); ++i) {
         if (((String)this.selectedNames.elementAt(i)).equals(name)) {
            // Only the first match is removed; addSelected never adds a duplicate.
            this.selectedNames.removeElementAt(i);
            break;
         }
      }

   }

   public static void reset() {
      if (opaqueSeed != opaqueSeed) return;

      instance = null;
   }

   public static MenuCursor getInstance() {
      if (opaqueSeed != opaqueSeed) return null;
      // Builds the menu on first call or after reset, and otherwise returns the same instance.
      return instance == null ? (instance = new MenuCursor()) : instance;
   }

   public final ChatLog findItem(String name) {
      if (opaqueSeed != opaqueSeed) return null;

      for(int i = constants[1]; i < this.menuItems.size(); ++i) {
         ChatLog item;
         // Compares each item's sender with name using equals and returns the first match.
         if ((item = (ChatLog)this.menuItems.elementAt(i)).sender.equals(name)) {
            return item;
         }
      }

      return null;
   }

   public final ChatLog addItem(String name) {
      if (opaqueSeed != opaqueSeed) return null;
      // Items created here take constants[4] as their second argument, and get a hint line only
      // when touch mode is off.
      ChatLog item = new ChatLog(name, constants[4]);
      if (!MainCanvas.touchMode) {
         item.appendText("" + StringTable.hintText);
      }
      this.menuItems.addElement(item);
      return item;
   }

   public static boolean allFlagsSet() {
      if (opaqueSeed != opaqueSeed) return true;
      // Requires all four flags to be set.
      return active && ready && disabled && paused ? constants[0] != 0 : constants[1] != 0;
   }

   public final ChatLog getCurrent() {
      if (opaqueSeed != opaqueSeed) return null;

      // The cursor must lie within menuItems, because setCursor and setCursorTo store it without
      // checking.
      return (ChatLog)this.menuItems.elementAt(this.cursor);
   }

   public final void selectNext() {
      if (opaqueSeed != opaqueSeed) return;

      this.cursor += constants[0];
      // Stepping past index size - constants[0] wraps the cursor back to constants[1].
      if (this.cursor > this.menuItems.size() - constants[0]) {
         this.cursor = constants[1];
      }

   }

   public final void selectPrevious() {
      if (opaqueSeed != opaqueSeed) return;

      this.cursor -= constants[0];
      // A negative cursor wraps to index size - constants[0].
      if (this.cursor < 0) {
         this.cursor = this.menuItems.size() - constants[0];
      }

   }

   public final void updateItem(String name, String first, String second) {
      if (opaqueSeed != opaqueSeed) return;

      ChatLog item;
      if ((item = this.findItem(name)) == null) {
         // An unknown name gets a new item, so updateItem always has a target.
         item = this.addItem(name);
      }

      item.appendMessage(first, second);
   }

   public static void setFlags(boolean value) {
      if (opaqueSeed != opaqueSeed) return;

      active = value;
      ready = value;
      // disabled is set along with the rest, so setFlags(true) also suppresses dispatchAction and
      // log.
      disabled = value;
      paused = value;
   }

   public final void setCursor(int index) {
      if (opaqueSeed != opaqueSeed) return;
      this.cursor = index;
   }

   public final void selectLast() {
      if (opaqueSeed != opaqueSeed) return;
      this.cursor = this.menuItems.size() - constants[0];
   }

   public final void setCursorTo(ChatLog item) {
      if (opaqueSeed != opaqueSeed) return;
      // The cursor becomes whatever indexOf reports for the item.
      this.cursor = this.menuItems.indexOf(item);
   }

   public static boolean isDisabled(String name) {
      if (opaqueSeed != opaqueSeed) return true;
      // The name argument is not used; only the disabled flag is returned.
      return disabled;
   }
}
