/*
 * Manages a stored list of entries and uses one of them to log in, where each entry is a
 * three-string record of name, value and level. A lazily created single instance keeps the entries
 * and the list selection. refresh reloads entries from record storage, rebuilds the list form and
 * shows it. List commands open an edit form, delete an entry or apply one, and the edit form's
 * save writes everything back and refreshes. Applying copies name and value into LevelMenu and
 * storage, stores the matching level index, shows the main menu and sends the login through
 * PacketSender.
 */
package game4;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryEditor implements CommandListener {
   
   private Displayable currentScreen;
   /**
    * Each element is a String[] with the name, value and level at indexes intConstants[6],
    * intConstants[1] and intConstants[2]; reading, writing and labeling all use these same
    * indexes.
    */
   private ItemList entries = new ItemList();
   private ChoiceGroup listGroup;
   /**
    * Kept across rebuilds so the list reopens on the same row; buildListScreen resets it when it
    * is out of range.
    */
   private int selectedIndex = 0;
   private Form listForm;
   private Form editForm;
   private TextField nameField;
   private TextField valueField;
   private ChoiceGroup optionGroup;
   /**
    * Set by openEditor and read on save to choose between appending and replacing.
    */
   private int editIndex = 0;
   private final Command newCommand;
   private final Command editCommand;
   private final Command deleteCommand;
   private final Command useCommand;
   private final Command backCommand;
   private final Command saveCommand;
   private final Command cancelCommand;
   private static String newLabel;
   private static String editLabel;
   private static String deleteLabel;
   private static String useLabel;
   private static String backLabel;
   private static String saveLabel;
   private static String cancelLabel;
   private static String listTitle;
   private static String itemFormat;
   private static String defaultNameKey;
   private static String newTitle;
   private static String editTitle;
   private static String nameLabel;
   private static String valueLabel;
   private static String defaultValue;
   private static String optionsLabel;
   private static String nameKey;
   private static String valueKey;
   private static String storageKey;
   private static String encodedConstants;
   private static int[] intConstants;
   private static int guardValue;
   private static EntryEditor instance;

   public void refresh() {
      // Loading comes first because buildListScreen sizes its choice group from entries.
      loadEntries();
      buildListScreen();
      Display.getDisplay(GameMidlet.midlet).setCurrent(currentScreen);
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, on mismatch "" is returned.
   private static String decodeText(byte[] encoded) {
      final int recoveredLength = encoded.length - 2;
      final byte[] plain = new byte[recoveredLength];
      final byte[] mask = new byte[]{};

      for(int i = 0; i < recoveredLength; ++i) {
         plain[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ mask[i * 7 + 3 & 15] & 255) - (mask[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < recoveredLength; ++i) {
         checksum = checksum * 31 + (plain[i] & 255) & '\uffff';
      }

      final int expected = ((encoded[recoveredLength] & 255) << 8) + (encoded[recoveredLength + 1] & 255);
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, recoveredLength, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      newLabel = decodeText(new byte[]{});
      editLabel = decodeText(new byte[]{});
      deleteLabel = decodeText(new byte[]{});
      useLabel = decodeText(new byte[]{});
      backLabel = decodeText(new byte[]{});
      saveLabel = decodeText(new byte[]{});
      cancelLabel = decodeText(new byte[]{});
      listTitle = decodeText(new byte[]{});
      itemFormat = decodeText(new byte[]{});
      defaultNameKey = decodeText(new byte[]{});
      newTitle = decodeText(new byte[]{});
      editTitle = decodeText(new byte[]{});
      nameLabel = decodeText(new byte[]{});
      valueLabel = decodeText(new byte[]{});
      defaultValue = decodeText(new byte[]{});
      optionsLabel = decodeText(new byte[]{});
      nameKey = decodeText(new byte[]{ (byte)6, (byte)-56, (byte)0, (byte)120, (byte)-127 });
      valueKey = decodeText(new byte[]{});
      storageKey = decodeText(new byte[]{});
      // initConstants unpacks this string, so it must be decoded here before the static block
      // calls initConstants.
      encodedConstants = decodeText(new byte[]{});
   }

   private void openEditor(int index) {
      // Kept for handleEditCommand, which appends a new entry when this is negative and otherwise
      // overwrites this slot.
      editIndex = index;
      String name = "";
      String playerCode = "";
      String selectedLevel;
      // Only an in-range index pre-fills the form; any other index opens an empty form for a new
      // entry.
      if(index >= 0 && index < this.entries.size()) {
         String[] entry = (String[])this.entries.elementAt(index);
         name = entry[intConstants[6]];
         playerCode = entry[intConstants[1]];
         selectedLevel = entry[intConstants[2]];
      } else {
         // For a new entry, the level choice prefers the value stored under defaultNameKey, then
         // the first level name, then the empty string.
         String stored = RMS.read(defaultNameKey);
         if(stored != null && stored.length() > 0) {
            selectedLevel = stored;
         } else if(GameMidlet.levelNames != null && GameMidlet.levelNames.length > 0) {
            selectedLevel = GameMidlet.levelNames[intConstants[6]];
         } else {
            selectedLevel = "";
         }
      }

      editForm = new Form(index < 0 ? newTitle : editTitle);
      nameField = new TextField(nameLabel, name, intConstants[7], intConstants[6]);
      valueField = new TextField(valueLabel, playerCode, intConstants[7], intConstants[6]);
      editForm.append(nameField);
      editForm.append(valueField);
      // Without level names the choice group still gets one option, defaultValue, so it never has
      // zero elements.
      String[] options = GameMidlet.levelNames != null && GameMidlet.levelNames.length > 0 ? GameMidlet.levelNames : new String[]{defaultValue};
      int selectedOption = intConstants[6];

      // Picks the first option equal to the entry's level; if none matches, the initial selection
      // stays.
      for(int i = intConstants[6]; i < options.length; ++i) {
         if(options[i].equals(selectedLevel)) {
            selectedOption = i;
            break;
         }
      }

      optionGroup = new ChoiceGroup(optionsLabel, intConstants[1], options, null);
      optionGroup.setSelectedIndex(selectedOption, intConstants[1] != 0);
      editForm.append(optionGroup);
      editForm.addCommand(saveCommand);
      editForm.addCommand(cancelCommand);
      editForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.midlet).setCurrent(editForm);
   }

   /**
    * Later calls return the same object, so entries and selectedIndex persist between visits to
    * the list.
    */
   public static EntryEditor getInstance() {
      if(instance == null) {
         instance = new EntryEditor();
      }

      return instance;
   }

   private void buildListScreen() {
      listForm = new Form(listTitle);
      // Cleared so that handleListCommand reads no group from an earlier build when the list is
      // now empty.
      listGroup = null;
      // An empty list gets no choice group and only the new and back commands.
      if(entries.size() == 0) {
         listForm.addCommand(newCommand);
         listForm.addCommand(backCommand);
         listForm.setCommandListener(this);
         currentScreen = listForm;
         selectedIndex = intConstants[0];
      } else {
         String[] labels = new String[entries.size()];

         for(int i = intConstants[6]; i < entries.size(); ++i) {
            String[] entry = (String[])entries.elementAt(i);
            // Each label joins the row number offset by intConstants[1], itemFormat, the name, and
            // the level in square brackets.
            labels[i] = (i + intConstants[1]) + itemFormat + entry[intConstants[6]] + " [" + entry[intConstants[2]] + "]";
         }

         listGroup = new ChoiceGroup((String)null, intConstants[1], labels, null);
         // Keeps an in-range selection; anything else, such as a value left from a longer list,
         // resets to the first slot index.
         if(selectedIndex >= 0 && selectedIndex < labels.length) {
            ;
         } else {
            selectedIndex = intConstants[6];
         }

         listGroup.setSelectedIndex(selectedIndex, intConstants[1] != 0);
         listForm.append(listGroup);
         listForm.addCommand(newCommand);
         listForm.addCommand(editCommand);
         listForm.addCommand(deleteCommand);
         listForm.addCommand(useCommand);
         listForm.addCommand(backCommand);
         listForm.setCommandListener(this);
         currentScreen = listForm;
      }
   }

   private void handleEditCommand(Command command) {
      if(command == saveCommand) {
         // Both fields are trimmed, so a name made only of whitespace counts as empty.
         String name = nameField.getString().trim();
         String value = valueField.getString().trim();
         int selectedOption = optionGroup.getSelectedIndex();
         // Falls back to defaultValue when there are no level names or the selection lies outside
         // them, which matches the single option openEditor adds in that case.
         String option = GameMidlet.levelNames != null && selectedOption >= 0 && selectedOption < GameMidlet.levelNames.length ? GameMidlet.levelNames[selectedOption] : defaultValue;
         // An empty name returns to the list without saving and without any message.
         if(name.length() == 0) {
            Display.getDisplay(GameMidlet.midlet).setCurrent(currentScreen);
            return;
         }

         final String[] entry2 = new String[intConstants[3]];
         entry2[intConstants[6]] = name;
         entry2[intConstants[1]] = value;
         entry2[intConstants[2]] = option;
         if(editIndex < 0) {
            entries.addElement(entry2);
         } else {
            entries.setElementAt(entry2, editIndex);
         }

         saveEntries();
         // Refresh reloads from storage, so the list shows exactly what saveEntries wrote.
         refresh();
      } else {
         // Cancel, or any other edit command, returns to the list as it was last built.
         Display.getDisplay(GameMidlet.midlet).setCurrent(currentScreen);
      }
   }

   // Unpacks the int table, four chars per value.
   private static void initConstants() {
      final String encoded = encodedConstants;
      final int constantCount = encodedConstants.length() / 4;
      intConstants = new int[constantCount];

      for(int i = 0; i < constantCount; ++i) {
         intConstants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   @Override
   public void commandAction(Command command, Displayable screen) {
      // Dispatches by screen identity; both forms are rebuilt each time, so only the current
      // instances match and commands from older ones are ignored.
      if(screen == listForm) {
         handleListCommand(command);
      } else {
         if(screen == editForm) {
            handleEditCommand(command);
         }

      }
   }

   private void handleListCommand(Command command) {
      // The selection is captured before any action, so delete, edit and use act on the row shown,
      // and a rebuilt list reopens there.
      selectedIndex = listGroup != null && entries.size() > 0 ? listGroup.getSelectedIndex() : intConstants[0];
      if(command == backCommand) {
         Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
      } else if(command == newCommand) {
         openEditor(intConstants[0]);
      } else if(command == editCommand) {
         if(selectedIndex >= 0 && selectedIndex < entries.size()) {
            openEditor(selectedIndex);
         }
      } else if(command == deleteCommand) {
         if(selectedIndex >= 0 && selectedIndex < entries.size()) {
            entries.removeElementAt(selectedIndex);
            // Clamps the selection to the shrunken list; buildListScreen resets it if it still
            // ends up out of range.
            selectedIndex = Math.min(selectedIndex, entries.size() - intConstants[1]);
            // Saved and rebuilt without reloading, since entries already holds the updated list.
            saveEntries();
            buildListScreen();
            Display.getDisplay(GameMidlet.midlet).setCurrent(currentScreen);
         }
      } else if(command == useCommand && selectedIndex >= 0 && selectedIndex < entries.size()) {
         String[] entry = (String[])entries.elementAt(selectedIndex);
         LevelMenu.loginName = entry[intConstants[6]];
         LevelMenu.loginValue = entry[intConstants[1]];
         // Clears the extra login fields so values from an earlier login do not carry over.
         LevelMenu.extraText = "";
         LevelMenu.extraValue = "";
         RMS.write(nameKey, entry[intConstants[6]]);
         RMS.write(valueKey, entry[intConstants[1]]);
         if(GameMidlet.levelNames != null) {
            // Stores the index of the first level name equal to the entry's level; an unknown
            // level stores nothing.
            for(int i = intConstants[6]; i < GameMidlet.levelNames.length; ++i) {
               if(GameMidlet.levelNames[i].equals(entry[intConstants[2]])) {
                  LevelMenu.persistLevel(i);
                  break;
               }
            }
         }

         // A status report is made only while the server connection is down; the menu switch and
         // login send happen either way.
         if(!ServerConnection.getInstance().connected) {
            GameScreen.reportStatus(intConstants[5]);
         }

         GameScreen.showMainMenu();
         Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
         // Sent after the display has switched to the canvas, using the entry's name and value
         // with MenuScreen2.title.
         PacketSender.getInstance().sendLoginInfo(entry[intConstants[6]], entry[intConstants[1]], MenuScreen2.title);
      }

   }

   private void loadEntries() {
      entries.removeAllElements();
      String raw = RMS.read(storageKey);
      if(raw != null && raw.length() != 0) {
         String[] parts = split(raw, "\n");
         // saveEntries writes records of intConstants[3] lines; when the line count is not a
         // multiple of that, records are read as intConstants[2] lines and the level falls back to
         // defaultLevel.
         int blockSize = parts.length % intConstants[3] == 0 ? intConstants[3] : intConstants[2];
         String defaultLevel = GameMidlet.levelNames != null && GameMidlet.levelNames.length > 0 ? GameMidlet.levelNames[intConstants[6]] : defaultValue;

         for(int i = intConstants[6]; i + blockSize - intConstants[1] < parts.length; i += blockSize) {
            String level = blockSize == intConstants[3] ? parts[i + intConstants[2]] : defaultLevel;
            entries.addElement(new String[]{parts[i], parts[i + intConstants[1]], level});
         }

         // Gives a freshly loaded list a selection when none is set.
         if(entries.size() > 0 && selectedIndex < 0) {
            selectedIndex = intConstants[6];
         }

      }
   }

   private void saveEntries() {
      StringBuffer joined = new StringBuffer();

      for(int i = intConstants[6]; i < entries.size(); ++i) {
         String[] entry = (String[])entries.elementAt(i);
         // Every field ends with a newline, so the stored text ends with one and split adds no
         // empty trailing token for it.
         joined.append(entry[intConstants[6]]).append("\n").append(entry[intConstants[1]]).append("\n").append(entry[intConstants[2]]).append("\n");
      }

      RMS.write(storageKey, joined.toString());
   }

   private static String[] split(String text, String delimiter) {
      ItemList tokens = new ItemList();
      int start = intConstants[6];

      int index;
      // Each delimiter found cuts one token, and consecutive delimiters yield empty tokens.
      while((index = text.indexOf(delimiter, start)) != intConstants[0]) {
         tokens.addElement(text.substring(start, index));
         start = index + delimiter.length();
      }

      // The tail after the last delimiter is added only when it is non-empty.
      if(start < text.length()) {
         tokens.addElement(text.substring(start));
      }

      final String[] values = new String[tokens.size()];

      for(int i = intConstants[6]; i < tokens.size(); ++i) {
         values[i] = (String)tokens.elementAt(i);
      }

      return values;
   }

   static {
      // initStrings must run before initConstants because the table comes from a decoded string;
      // the private constructor then reads both.
      initStrings();
      initConstants();
   }

   private EntryEditor() {
      selectedIndex = intConstants[0];
      // Command takes a label, a type and a priority: the list commands share type intConstants[1]
      // and are ordered by priority, while save and cancel use types intConstants[4] and
      // intConstants[3].
      newCommand = new Command(newLabel, intConstants[1], intConstants[1]);
      editCommand = new Command(editLabel, intConstants[1], intConstants[2]);
      deleteCommand = new Command(deleteLabel, intConstants[1], intConstants[3]);
      useCommand = new Command(useLabel, intConstants[1], intConstants[4]);
      backCommand = new Command(backLabel, intConstants[3], intConstants[5]);
      saveCommand = new Command(saveLabel, intConstants[4], intConstants[1]);
      cancelCommand = new Command(cancelLabel, intConstants[3], intConstants[2]);
      editIndex = intConstants[0];
   }
}
