/*
 * Manages a stored list of entries, each with a name, a value and a server, through a list screen
 * and an edit form. show2 reloads the entries from RMS and rebuilds the list form. commandAction
 * sends commands from the list form to handleListCommand and those from the edit form to
 * handleEditCommand. Edits and deletions change the in-memory entries vector, then rewrite the
 * whole list to storage. Playing an entry hands its name and value to LevelSelectScreen, records
 * them in RMS, picks the matching level and sends login info. The static table numTable4 supplies
 * the array slots, loop starts and command parameters used throughout.
 */
package game7;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class PageListScreen implements CommandListener {
   private final Command playCommand;
   private static String groupLabel;
   /**
    * The row that the open edit form targets. openEditor sets it, and the save step reads it to
    * choose between appending and replacing.
    */
   private int editIndex;
   private final Command cancelCommand;
   /**
    * The highlighted list row. It is refreshed from listGroup on each list command and kept in
    * range by buildListForm.
    */
   private int selectedIndex;
   private static String deleteLabel;
   private static String addTitle;
   private static String itemSeparator;
   private static String numTableKey2;
   private final Command newCommand;
   private static String defaultName;
   private final Command backCommand;
   private static String newLabel;
   private static String nameLabel;
   private static String backLabel;
   private static String valueLabel;
   private static String saveLabel;
   private static String cancelLabel2;
   private TextField nameField;
   private static String storageKey;
   private final Command saveCommand;
   private static String defaultKey;
   private static String editLabel;
   private final Command deleteCommand;
   private final Command editCommand;
   private static String editTitle;
   private static int[] numTable4;
   private ChoiceGroup listGroup;
   private static String listTitle;
   /**
    * Each element is a String array whose slots numTable4[6], [1] and [2] hold the entry's name,
    * value and server. loadEntries fills it and the command handlers change it.
    */
   private SyncVector entries = new SyncVector();
   private Form editForm;
   private static String lastValueKey;
   private static int opaqueFlag5;
   private ChoiceGroup serverGroup;
   /**
    * The screen that cancel and an empty-name save return to. buildListForm sets it to the new
    * list form in both of its branches.
    */
   private Displayable currentScreen;
   private static String lastNameKey;
   private static String playLabel;
   private static PageListScreen instance;
   private Form listForm;
   private TextField valueField;

   static {
      getStrings();
      numTables();
   }

   /**
    * Private, so creation goes through getInstance. Both indexes start at numTable4[0], the same
    * value that handleListCommand passes to openEditor for a new entry.
    */
   private PageListScreen() {
      this.selectedIndex = numTable4[0];
      this.newCommand = new Command(newLabel, numTable4[1], numTable4[1]);
      this.editCommand = new Command(editLabel, numTable4[1], numTable4[2]);
      this.deleteCommand = new Command(deleteLabel, numTable4[1], numTable4[3]);
      this.playCommand = new Command(playLabel, numTable4[1], numTable4[4]);
      this.backCommand = new Command(backLabel, numTable4[3], numTable4[5]);
      this.saveCommand = new Command(saveLabel, numTable4[4], numTable4[1]);
      this.cancelCommand = new Command(cancelLabel2, numTable4[3], numTable4[2]);
      this.editIndex = numTable4[0];
   }

   public void show2() {
      // Reloading before the rebuild means that after a save the list shows exactly what was
      // written to RMS.
      this.loadEntries();
      this.buildListForm();
      Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
   }

   // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The checksum is a 16-bit rolling hash: times 31 plus each decoded byte, masked to 16 bits.
      // The two trailing bytes hold it high byte first. A mismatch or a failed UTF-8 conversion
      // yields an empty string.
      int high = data[length] & 255;
      if (checksum != (data[length + 1] & 255 | high << 8)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void getStrings() {
      newLabel = decodeString(new byte[]{});
      editLabel = decodeString(new byte[]{});
      deleteLabel = decodeString(new byte[]{});
      playLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      cancelLabel2 = decodeString(new byte[]{});
      listTitle = decodeString(new byte[]{});
      itemSeparator = decodeString(new byte[]{});
      defaultKey = decodeString(new byte[]{});
      addTitle = decodeString(new byte[]{});
      editTitle = decodeString(new byte[]{});
      nameLabel = decodeString(new byte[]{});
      valueLabel = decodeString(new byte[]{});
      defaultName = decodeString(new byte[]{});
      groupLabel = decodeString(new byte[]{});
      lastNameKey = decodeString(new byte[]{6, -56, 0, 120, -127});
      lastValueKey = decodeString(new byte[]{});
      storageKey = decodeString(new byte[]{});
      numTableKey2 = decodeString(new byte[]{});
   }

   /**
    * Builds and shows the edit form for the entry at index, or a blank one when index lies outside
    * the list. editIndex keeps the target so handleEditCommand can replace that entry or append a
    * new one.
    */
   private void openEditor(int index) {
      this.editIndex = index;
      String name = "";
      String value = "";
      String server;
      if (index >= 0 && index < this.entries.size()) {
         String[] entry = (String[])this.entries.elementAt(index);
         name = entry[numTable4[6]];
         value = entry[numTable4[1]];
         server = entry[numTable4[2]];
      } else {
         // For a new entry the server defaults to the one stored under defaultKey, then to the
         // first known server name, then to an empty string.
         String stored = RMS.readString(defaultKey);
         if (stored != null && stored.length() > 0) {
            server = stored;
         } else if (GameMidlet.serverNames != null && GameMidlet.serverNames.length > 0) {
            server = GameMidlet.serverNames[numTable4[6]];
         } else {
            server = "";
         }
      }

      this.editForm = new Form(index < 0 ? addTitle : editTitle);
      this.editForm.append(this.nameField = new TextField(nameLabel, name, numTable4[7], numTable4[6]));
      this.editForm.append(this.valueField = new TextField(valueLabel, value, numTable4[7], numTable4[6]));
      // With no server names, the group offers a newly built array whose slot numTable4[6] holds
      // defaultName. handleEditCommand stores that same defaultName in this case.
      String[] choices = GameMidlet.serverNames != null && GameMidlet.serverNames.length > 0 ? GameMidlet.serverNames : new String[numTable4[1]];
      if (GameMidlet.serverNames == null || GameMidlet.serverNames.length <= 0) {
         choices[numTable4[6]] = defaultName;
      }

      int selected = numTable4[6];

      // The first choice equal to the entry's server is selected. If none matches, the selection
      // stays at slot numTable4[6].
      for(int i = numTable4[6]; i < choices.length; ++i) {
         if (choices[i].equals(server)) {
            selected = i;
            break;
         }
      }

      this.serverGroup = new ChoiceGroup(groupLabel, numTable4[1], choices, null);
      this.serverGroup.setSelectedIndex(selected, numTable4[1] != 0);
      this.editForm.append(this.serverGroup);
      this.editForm.addCommand(this.saveCommand);
      this.editForm.addCommand(this.cancelCommand);
      this.editForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(this.editForm);
   }

   /**
    * Lazily created singleton, so the entries, the selection and the commands persist between
    * visits to the screen.
    */
   public static PageListScreen getInstance() {
      if (instance == null) {
         instance = new PageListScreen();
      }

      return instance;
   }

   /**
    * Recreates the list form from entries. An empty list offers only New and Back. Otherwise each
    * row shows its number, itemSeparator, the name and the server in brackets.
    */
   private void buildListForm() {
      this.listForm = new Form(listTitle);
      this.listGroup = null;
      if (this.entries.size() == 0) {
         this.listForm.addCommand(this.newCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
         this.currentScreen = this.listForm;
         this.selectedIndex = numTable4[0];
      } else {
         String[] items = new String[this.entries.size()];

         for(int i = numTable4[6]; i < this.entries.size(); ++i) {
            String[] entry = (String[])this.entries.elementAt(i);
            // The displayed number is the index i offset by numTable4[1].
            int number = i + numTable4[1];
            items[i] = number + itemSeparator + entry[numTable4[6]] + " [" + entry[numTable4[2]] + "]";
         }

         this.listGroup = new ChoiceGroup(null, numTable4[1], items, null);
         // A stale or unset selection outside the current rows falls back to slot numTable4[6]
         // before it is applied.
         if (this.selectedIndex < 0 || this.selectedIndex >= items.length) {
            this.selectedIndex = numTable4[6];
         }

         this.listGroup.setSelectedIndex(this.selectedIndex, numTable4[1] != 0);
         this.listForm.append(this.listGroup);
         this.listForm.addCommand(this.newCommand);
         this.listForm.addCommand(this.editCommand);
         this.listForm.addCommand(this.deleteCommand);
         this.listForm.addCommand(this.playCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
         this.currentScreen = this.listForm;
      }
   }

   /**
    * Save validates and stores the form. Any other command, such as cancel, returns to
    * currentScreen and leaves entries untouched.
    */
   private void handleEditCommand(Command command) {
      if (command == this.saveCommand) {
         String name = this.nameField.getString().trim();
         String value = this.valueField.getString().trim();
         int selected = this.serverGroup.getSelectedIndex();
         String server;
         // The server is read back by its index into GameMidlet.serverNames. If that array is
         // missing or the index falls outside it, defaultName is stored.
         if (GameMidlet.serverNames != null && selected >= 0 && selected < GameMidlet.serverNames.length) {
            server = GameMidlet.serverNames[selected];
         } else {
            server = defaultName;
         }

         // A name that is empty after trimming drops the edit without saving and returns to the
         // list.
         if (name.length() == 0) {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            return;
         }

         String[] entry = new String[numTable4[3]];
         entry[numTable4[6]] = name;
         entry[numTable4[1]] = value;
         entry[numTable4[2]] = server;
         // A negative editIndex from openEditor appends a new entry; otherwise the entry at that
         // index is replaced.
         if (this.editIndex < 0) {
            this.entries.addElement(entry);
         } else {
            this.entries.setElementAt(entry, this.editIndex);
         }

         // The whole list is rewritten, then show2 reloads it and shows it again.
         this.saveEntries();
         this.show2();
      } else {
         Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
      }

   }

   // Unpacks the number table: every four characters of the key form one int.
   private static void numTables() {
      String key = numTableKey2;
      int count = key.length() / 4;
      numTable4 = new int[count];

      for(int i = 0; i < count; ++i) {
         numTable4[i] = key.charAt(i * 4) << 24 | key.charAt(i * 4 + 1) << 16 | key.charAt(i * 4 + 2) << 8 | key.charAt(i * 4 + 3);
      }

   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      // Commands are routed by the form that raised them; commands from any other displayable are
      // ignored.
      if (displayable == this.listForm) {
         this.handleListCommand(command);
      } else if (displayable == this.editForm) {
         this.handleEditCommand(command);
      }

   }

   private void handleListCommand(Command command) {
      // The row highlighted in listGroup is captured before acting, so edit, delete and play all
      // work on it. With no rows it resets to numTable4[0].
      this.selectedIndex = this.listGroup != null && this.entries.size() > 0 ? this.listGroup.getSelectedIndex() : numTable4[0];
      if (command == this.backCommand) {
         Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
      } else if (command == this.newCommand) {
         this.openEditor(numTable4[0]);
      } else if (command == this.editCommand) {
         if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            this.openEditor(this.selectedIndex);
         }
      } else if (command == this.deleteCommand) {
         if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            this.entries.removeElementAt(this.selectedIndex);
            // After the removal, Math.min against the shortened size keeps the selection from
            // running past the last remaining row. The list is then saved and rebuilt.
            this.selectedIndex = Math.min(this.selectedIndex, this.entries.size() - numTable4[1]);
            this.saveEntries();
            this.buildListForm();
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
         }
      } else if (command == this.playCommand && this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
         String[] entry = (String[])this.entries.elementAt(this.selectedIndex);
         LevelSelectScreen.playerName = entry[numTable4[6]];
         LevelSelectScreen.secondaryName = entry[numTable4[1]];
         LevelSelectScreen.pendingPlayerName = "";
         LevelSelectScreen.pendingSecondaryName = "";
         // The chosen name and value are persisted under lastNameKey and lastValueKey.
         RMS.write(lastNameKey, entry[numTable4[6]]);
         RMS.write(lastValueKey, entry[numTable4[1]]);
         if (GameMidlet.serverNames != null) {
            // The first server name equal to the entry's server sets the current level. With no
            // match the level stays as it was.
            for(int i = numTable4[6]; i < GameMidlet.serverNames.length; ++i) {
               if (GameMidlet.serverNames[i].equals(entry[numTable4[2]])) {
                  LevelSelectScreen.setCurrentLevel(i);
                  break;
               }
            }
         }

         // Version info is sent only while the server connection is not yet established, and
         // before the login info.
         if (!ServerConnection.getInstance().connected) {
            MainGameCanvas.sendVersionInfo(numTable4[5]);
         }

         MainGameCanvas.showDefaultMessage();
         Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
         // Login info goes out after the game screen is shown, using the entry's name and value
         // and GameMenuScreen.title.
         PacketSender.getInstance().sendLoginInfo(entry[numTable4[6]], entry[numTable4[1]], GameMenuScreen.title);
      }

   }

   /**
    * Replaces entries with records parsed from the newline-separated text under storageKey.
    * Missing or empty text leaves the list empty.
    */
   private void loadEntries() {
      this.entries.removeAllElements();
      String stored = RMS.readString(storageKey);
      if (stored != null && stored.length() != 0) {
         String[] lines = split(stored, "\n");
         // If the line count divides evenly by the entry size numTable4[3], each record carries
         // its own server line. Otherwise records are read with the shorter step numTable4[2].
         int step = lines.length % numTable4[3] == 0 ? numTable4[3] : numTable4[2];
         String fallback = GameMidlet.serverNames != null && GameMidlet.serverNames.length > 0 ? GameMidlet.serverNames[numTable4[6]] : defaultName;

         // The loop condition requires a whole record of step lines to remain, so leftover
         // trailing lines are ignored.
         for(int i = numTable4[6]; i + step - numTable4[1] < lines.length; i += step) {
            // Records stored without a server line get the fallback server.
            String server = step == numTable4[3] ? lines[i + numTable4[2]] : fallback;
            String[] entry = new String[numTable4[3]];
            entry[numTable4[6]] = lines[i];
            entry[numTable4[1]] = lines[i + numTable4[1]];
            entry[numTable4[2]] = server;
            this.entries.addElement(entry);
         }

         // If rows were loaded but no row is selected yet, slot numTable4[6] becomes the
         // selection.
         if (this.entries.size() > 0 && this.selectedIndex < 0) {
            this.selectedIndex = numTable4[6];
         }

      }
   }

   /**
    * Writes each entry as three newline-terminated lines (name, value, server) and replaces
    * everything under storageKey. loadEntries reads this layout back.
    */
   private void saveEntries() {
      StringBuffer buffer = new StringBuffer();

      for(int i = numTable4[6]; i < this.entries.size(); ++i) {
         String[] entry = (String[])this.entries.elementAt(i);
         buffer.append(entry[numTable4[6]]).append("\n").append(entry[numTable4[1]]).append("\n").append(entry[numTable4[2]]).append("\n");
      }

      RMS.write(storageKey, buffer.toString());
   }

   /**
    * Cuts text at each separator found by indexOf. Text left after the loop is kept only if it is
    * non-empty, so the newline that saveEntries writes after the last entry adds no empty trailing
    * piece. Two adjacent separators still yield an empty piece.
    */
   private static String[] split(String text, String separator) {
      SyncVector parts = new SyncVector();
      int start;
      int end;

      for(start = numTable4[6]; (end = text.indexOf(separator, start)) != numTable4[0]; start = end + separator.length()) {
         parts.addElement(text.substring(start, end));
      }

      if (start < text.length()) {
         parts.addElement(text.substring(start));
      }

      String[] result = new String[parts.size()];

      for(int i = numTable4[6]; i < parts.size(); ++i) {
         result[i] = (String)parts.elementAt(i);
      }

      return result;
   }
}
