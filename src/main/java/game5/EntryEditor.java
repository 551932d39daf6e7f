/*
 * Manages a stored list of three-field entries (a name, a value and a server string) through a
 * list screen and an editor screen. show() reloads the entries from RMS under storageKey and
 * rebuilds the list form. commandAction routes each command by the form it came from, so list
 * commands and editor commands never mix. Add and edit open the editor, whose save writes the list
 * back and calls show() again; delete saves and rebuilds in place. Apply copies the selected entry
 * into LevelSelectScreen2, stores its name and value, picks the matching server and sends them
 * through ServerSender.
 */
package game5;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryEditor implements CommandListener {
   /**
    * Single shared editor created by getInstance; its entries and selection are kept between calls
    * to show().
    */
   private static EntryEditor instance;
   private final Command deleteCommand;
   private final Command addCommand;
   private final Command cancelCommand;
   private final Command saveCommand;
   private final Command backCommand;
   private final Command editCommand;
   private final Command applyCommand;
   /**
    * Screen the editor returns to on cancel or on a save with an empty name; buildListForm always
    * sets it to the list form.
    */
   private Displayable currentScreen;
   private Form listForm;
   private Form editForm;
   private ChoiceGroup entryList;
   private TextField nameField;
   private TextField valueField;
   private ChoiceGroup serverChoice;
   // Each entry is a String[3]: name, value and server.
   private SyncVector entries = new SyncVector();
   /**
    * Position in entries chosen on the list; reread from the list widget on every list command and
    * bounded after a delete.
    */
   private int selectedIndex;
   /**
    * openEditor stores its argument here; the save handler appends when it is negative and
    * replaces the entry at that position otherwise.
    */
   private int editIndex;
   private static String listTitle;
   private static String addLabel;
   private static String editLabel;
   private static String deleteLabel;
   private static String applyLabel;
   private static String backLabel;
   private static String saveLabel;
   private static String cancelLabel;
   private static String editEntryTitle;
   private static String newEntryTitle;
   private static String nameLabel;
   private static String valueLabel;
   private static String serverLabel;
   private static String listSeparator;
   private static String defaultServer;
   private static String nameKey;
   private static String valueKey;
   private static String defaultServerKey;
   private static String storageKey;
   /**
    * Integer constants unpacked by initNumbers, used as command types and priorities, array
    * indexes, sizes and text field settings.
    */
   private static int[] numbers;
   /**
    * Packed source for numbers, assigned by initStrings.
    */
   private static String numberTableData;
   private static int guardValue;

   static {
      // initStrings must run first because initNumbers unpacks numberTableData, which initStrings
      // assigns.
      initStrings();
      initNumbers();
   }

   /**
    * Private, so getInstance is the only way to get an editor; each command is created once, so
    * the == checks in the handlers can match them.
    */
   private EntryEditor() {
      this.addCommand = new Command(addLabel, numbers[1], numbers[1]);
      this.editCommand = new Command(editLabel, numbers[1], numbers[2]);
      this.deleteCommand = new Command(deleteLabel, numbers[1], numbers[3]);
      this.applyCommand = new Command(applyLabel, numbers[1], numbers[4]);
      this.backCommand = new Command(backLabel, numbers[3], numbers[5]);
      this.saveCommand = new Command(saveLabel, numbers[4], numbers[1]);
      this.cancelCommand = new Command(cancelLabel, numbers[3], numbers[2]);
      this.selectedIndex = numbers[0];
      this.editIndex = numbers[0];
   }

   public void show() {

      // Reloading first makes the list reflect what saveEntries last wrote; the rebuilt list form
      // is then made current.
      this.loadEntries();
      this.buildListForm();
      Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
   }

   /**
    * Creates the editor on the first call and returns that same object afterwards.
    */
   public static EntryEditor getInstance() {

      if(instance == null) {
         instance = new EntryEditor();
      }

      return instance;
   }

   /**
    * Builds a new list form on every call, so commandAction only matches the newest one. With no
    * entries it offers only add and back and resets the selection; otherwise it also offers edit,
    * delete and apply.
    */
   private void buildListForm() {

      this.listForm = new Form(listTitle);
      this.entryList = null;
      if(this.entries.size() == 0) {
         this.listForm.addCommand(this.addCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
         this.currentScreen = this.listForm;
         this.selectedIndex = numbers[0];
      } else {
         String[] labels = new String[this.entries.size()];

         for(int entry = numbers[6]; entry < this.entries.size(); ++entry) {
            String[] item = (String[])this.entries.elementAt(entry);
            // Each label is the position plus numbers[1], then the separator, the name, and the
            // server in brackets.
            labels[entry] = entry + numbers[1] + listSeparator + item[numbers[6]] + " [" + item[numbers[2]] + "]";
         }

         this.entryList = new ChoiceGroup(null, numbers[1], labels, null);
         // A stale selection, such as one left over after deletes, falls back to numbers[6], the
         // index the label loop starts from, so setSelectedIndex gets a valid position.
         if(this.selectedIndex < 0 || this.selectedIndex >= labels.length) {
            this.selectedIndex = numbers[6];
         }

         this.entryList.setSelectedIndex(this.selectedIndex, numbers[1] != 0);
         this.listForm.append(this.entryList);
         this.listForm.addCommand(this.addCommand);
         this.listForm.addCommand(this.editCommand);
         this.listForm.addCommand(this.deleteCommand);
         this.listForm.addCommand(this.applyCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
         this.currentScreen = this.listForm;
      }
   }

   /**
    * Opens the editor for the entry at index, or with empty fields when index is outside entries.
    * The server choice lists GameMidlet.servers, or only defaultServer when there are none, and
    * preselects the choice whose text equals the server string.
    */
   private void openEditor(int index) {

      this.editIndex = index;
      String name = "";
      String username = "";
      String password;
      if(index >= 0 && index < this.entries.size()) {
         String[] t;
         name = (t = (String[])this.entries.elementAt(index))[numbers[6]];
         username = t[numbers[1]];
         password = t[numbers[2]];
      } else {
         String s;
         // For a new entry the server comes from the value stored under defaultServerKey if it is
         // non-empty. Otherwise it is the first configured server, or an empty string when there
         // are none.
         password = (s = RMS.readString(defaultServerKey)) != null && s.length() > 0?s:(GameMidlet.servers != null && GameMidlet.servers.length > 0?GameMidlet.servers[numbers[6]]:"");
      }

      // The title depends only on whether index is negative.
      this.editForm = new Form(index < 0?newEntryTitle:editEntryTitle);
      this.editForm.append(this.nameField = new TextField(nameLabel, name, numbers[7], numbers[6]));
      this.editForm.append(this.valueField = new TextField(valueLabel, username, numbers[7], numbers[6]));
      String[] servers;
      if(GameMidlet.servers != null && GameMidlet.servers.length > 0) {
         servers = GameMidlet.servers;
      } else {
         servers = new String[numbers[1]];
         servers[numbers[6]] = defaultServer;
      }

      String[] servers1 = servers;
      int minServer = numbers[6];

      for(int i = numbers[6]; i < servers1.length; ++i) {
         // Exact string match; when no choice matches, the starting index stays selected.
         if(servers1[i].equals(password)) {
            minServer = i;
            break;
         }
      }

      this.serverChoice = new ChoiceGroup(serverLabel, numbers[1], servers1, null);
      this.serverChoice.setSelectedIndex(minServer, numbers[1] != 0);
      this.editForm.append(this.serverChoice);
      this.editForm.addCommand(this.saveCommand);
      this.editForm.addCommand(this.cancelCommand);
      this.editForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(this.editForm);
   }

   /**
    * Events from an older form are ignored, because each rebuild creates a new form and only the
    * current listForm and editForm are compared.
    */
   @Override
   public void commandAction(Command c, Displayable d) {

      if(d == this.listForm) {
         this.handleListCommand(c);
      } else if(d == this.editForm) {
         this.handleEditorCommand(c);
      }

   }

   private void handleListCommand(Command c) {

      // The selection is read before dispatch, so edit, delete and apply act on the highlighted
      // row; with no list widget it is set to numbers[0].
      this.selectedIndex = this.entryList != null && this.entries.size() > 0?this.entryList.getSelectedIndex():numbers[0];
      if(c == this.backCommand) {
         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
      } else if(c == this.addCommand) {
         // Add passes numbers[0], the same value the selection takes when nothing is listed.
         this.openEditor(numbers[0]);
      } else if(c == this.editCommand) {
         if(this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            this.openEditor(this.selectedIndex);
         }
      } else if(c == this.deleteCommand) {
         if(this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            this.entries.removeElementAt(this.selectedIndex);
            // Bounds the selection by the new size minus numbers[1]; buildListForm then corrects
            // any value still out of range, including the empty case.
            this.selectedIndex = Math.min(this.selectedIndex, this.entries.size() - numbers[1]);
            // Delete changes only the in-memory list, so that list is what gets written before the
            // rebuild.
            this.saveEntries();
            this.buildListForm();
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            return;
         }
      } else if(c == this.applyCommand && this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
         String[] e;
         // Sets the active name and value on LevelSelectScreen2 and clears the pending pair, then
         // stores both under nameKey and valueKey so later RMS reads return them.
         LevelSelectScreen2.userName = (e = (String[])this.entries.elementAt(this.selectedIndex))[numbers[6]];
         LevelSelectScreen2.userPassword = e[numbers[1]];
         LevelSelectScreen2.pendingUserName = "";
         LevelSelectScreen2.pendingUserPassword = "";
         RMS.write(nameKey, e[numbers[6]]);
         RMS.write(valueKey, e[numbers[1]]);
         if(GameMidlet.servers != null) {
            // Turns the entry's server string back into an index into GameMidlet.servers; if the
            // server is no longer listed, selectLevel is not called.
            for(int screen = numbers[6]; screen < GameMidlet.servers.length; ++screen) {
               if(GameMidlet.servers[screen].equals(e[numbers[2]])) {
                  LevelSelectScreen2.selectLevel(screen);
                  break;
               }
            }
         }

         // The version info call comes before the main menu when there is no connection. The name
         // and value are sent last, with MenuScreen2.titleText as the third part.
         if(!ServerConnection.getInstance().connected) {
            GameCanvas.showVersionInfo(numbers[5]);
         }

         GameCanvas.showMainMenu();
         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
         ServerSender.getInstance().sendTripleText(e[numbers[6]], e[numbers[1]], MenuScreen2.titleText);
      }

   }

   /**
    * Save builds a new three-slot array from the trimmed fields and the chosen server. Any other
    * command, which here is cancel, returns to the list with nothing changed.
    */
   private void handleEditorCommand(Command c) {

      if(c == this.saveCommand) {
         String name = this.nameField.getString().trim();
         String username = this.valueField.getString().trim();
         int serverIndex = this.serverChoice.getSelectedIndex();
         // Falls back to defaultServer when there is no server list or no valid selection, which
         // matches the single choice openEditor shows in that case.
         String password = GameMidlet.servers != null && serverIndex >= 0 && serverIndex < GameMidlet.servers.length?GameMidlet.servers[serverIndex]:defaultServer;
         // An empty name after trimming throws the edit away and returns to the list; an empty
         // value is accepted.
         if(name.length() == 0) {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            return;
         }

         String[] fields = new String[numbers[3]];
         fields[numbers[6]] = name;
         fields[numbers[1]] = username;
         fields[numbers[2]] = password;
         String[] entry = fields;
         // The index is not rechecked here; it is the one openEditor was given.
         if(this.editIndex < 0) {
            this.entries.addElement(entry);
         } else {
            this.entries.setElementAt(entry, this.editIndex);
         }

         this.saveEntries();
         // show() reloads from storage, so the list shown is exactly what was saved.
         this.show();
      } else {
         Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
      }

   }

   /**
    * Replaces the in-memory entries with those parsed from storageKey; a missing or empty record
    * leaves the list empty.
    */
   private void loadEntries() {

      this.entries.removeAllElements();
      String data;
      if((data = RMS.readString(storageKey)) != null && data.length() != 0) {
         String[] lines = split(data, "\n");
         // Records hold three lines each; a line count not divisible by three is read as two-line records.
         int stride = lines.length % numbers[3] == 0?numbers[3]:numbers[2];
         // Two-line records have no server line, so they get the first configured server, or
         // defaultServer when there are none.
         String defaultPassword = GameMidlet.servers != null && GameMidlet.servers.length > 0?GameMidlet.servers[numbers[6]]:defaultServer;

         // Stops before any record whose last line, at i + stride - numbers[1], would lie past the
         // end, so leftover lines that don't fill a record are dropped.
         for(int i = numbers[6]; i + stride - numbers[1] < lines.length; i += stride) {
            String password = stride == numbers[3]?lines[i + numbers[2]]:defaultPassword;
            SyncVector list = this.entries;
            String[] entry = new String[numbers[3]];
            entry[numbers[6]] = lines[i];
            entry[numbers[1]] = lines[i + numbers[1]];
            entry[numbers[2]] = password;
            list.addElement(entry);
         }

         // After a load that found entries, a negative selection is moved to the start so the list
         // opens on a real entry.
         if(this.entries.size() > 0 && this.selectedIndex < 0) {
            this.selectedIndex = numbers[6];
         }

      }
   }

   /**
    * Writes each entry as three newline-terminated lines (name, value, server). loadEntries
    * therefore sees a multiple of three and uses the three-line stride; two entries, for example,
    * give six lines.
    */
   private void saveEntries() {

      StringBuffer data = new StringBuffer();

      for(int i = numbers[6]; i < this.entries.size(); ++i) {
         String[] entry = (String[])this.entries.elementAt(i);
         data.append(entry[numbers[6]]).append("\n").append(entry[numbers[1]]).append("\n").append(entry[numbers[2]]).append("\n");
      }

      RMS.write(storageKey, data.toString());
   }

   /**
    * Splits at every occurrence of delimiter, keeping empty pieces between adjacent delimiters but
    * not the empty piece after a trailing one. For example "a\nb\n\n" gives a, b and an empty
    * string, three parts, so an empty server field still yields a full record.
    */
   private static String[] split(String value, String delimiter) {

      SyncVector parts = new SyncVector();
      int start = numbers[6];

      int pos;
      while((pos = value.indexOf(delimiter, start)) != numbers[0]) {
         // Each match adds the text before it and moves start past the delimiter.
         parts.addElement(value.substring(start, pos));
         start = pos + delimiter.length();
      }

      // Text after the last delimiter becomes the final part only when it is non-empty.
      if(start < value.length()) {
         parts.addElement(value.substring(start));
      }

      String[] result = new String[parts.size()];

      for(int i = numbers[6]; i < parts.size(); ++i) {
         result[i] = (String)parts.elementAt(i);
      }

      return result;
   }

   // Unpacks the integer table, four chars per value, most significant first.
   private static void initNumbers() {

      String tableData = numberTableData;
      // Chars left over after the last full group of four are ignored.
      int count = tableData.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         char c1 = tableData.charAt(i * 4);
         char c2 = tableData.charAt(i * 4 + 1);
         char c3 = tableData.charAt(i * 4 + 2);
         char c4 = tableData.charAt(i * 4 + 3);
         // For example chars 0, 0, 1 and 2 give 1 << 8 | 2 = 258.
         numbers[i] = c1 << 24 | c2 << 16 | c3 << 8 | c4;
      }

   }

   private static void initStrings() {

      addLabel = decodeString(new byte[]{});
      editLabel = decodeString(new byte[]{});
      deleteLabel = decodeString(new byte[]{});
      applyLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      listTitle = decodeString(new byte[]{});
      listSeparator = decodeString(new byte[]{});
      defaultServerKey = decodeString(new byte[]{});
      newEntryTitle = decodeString(new byte[]{});
      editEntryTitle = decodeString(new byte[]{});
      nameLabel = decodeString(new byte[]{});
      valueLabel = decodeString(new byte[]{});
      defaultServer = decodeString(new byte[]{});
      serverLabel = decodeString(new byte[]{});
      byte[] a0 = new byte[5];
      a0[0] = 6;
      a0[1] = -56;
      a0[3] = 120;
      a0[4] = -127;
      nameKey = decodeString(a0);
      valueKey = decodeString(new byte[]{});
      storageKey = decodeString(new byte[]{});
      numberTableData = decodeString(new byte[]{});
   }

   // Decodes an obfuscated UTF-8 string; the last two bytes hold a checksum, and "" is returned on mismatch.
   private static String decodeString(byte[] encoded) {

      // The last two bytes are not part of the payload; they are read back as a big-endian 16-bit
      // checksum.
      int length = encoded.length - 2;
      byte[] data = new byte[length];
      byte[] key = new byte[]{};
      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Each byte is XORed with i * 13 and a key byte, then has a second key byte subtracted,
         // all modulo 256.
         data[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      for(int i = 0; i < length; ++i) {
         // The checksum is a base-31 rolling hash over the decoded bytes, cut to 16 bits after
         // each step.
         checksum = checksum * 31 + (data[i] & 255) & '\uffff';
      }

      if(checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            // Conversion failure also yields an empty string.
            return new String(data, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
