/*
 * Keeps a stored list of saved entries and shows it on a list form with commands to add, edit,
 * delete, connect or go back. Each entry is a String[] holding a name, a url and a host. show()
 * reloads the entries from RMS and rebuilds the list form, and commandAction routes each command
 * by which form raised it. The editor writes changes back through saveEntries and then calls show
 * again. Connect copies the chosen entry into GameMenuScreen statics and RMS, selects the matching
 * host slot and hands control to the game canvas. The static initializer must fill the labels
 * before the int table, because the table is unpacked from a decoded string.
 */
package game15;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ServerListScreen implements CommandListener {
   private static String addLabel;
   private final Command newCommand;
   private final Command editCommand;
   private final Command deleteCommand;
   private final Command connectCommand;
   private final Command backCommand;
   private final Command saveCommand;
   private final Command cancelCommand;
   private static ServerListScreen instance;
   private Displayable currentScreen;
   private Form listForm;
   private Form editForm;
   private ChoiceGroup entryChoice;
   private TextField nameField;
   private TextField urlField;
   private ChoiceGroup hostChoice;
   /**
    * Index of the entry open in the editor. A negative value means a new entry is being added, so
    * handleEditorCommand appends rather than replaces.
    */
   private int editIndex;
   private static String cancelLabel;
   private static String newTitle;
   private static String entrySeparator;
   private static String hostStorageKey;
   private static String storageKey;
   private static String nameLabel;
   private static String listTitle;
   private static String connectLabel;
   private static String intTableData;
   private static String deleteLabel;
   private static String editLabel;
   private static String urlLabel;
   private static String editTitle;
   private static String backLabel;
   /**
    * Filled by initIntConstants from intTableData. Most indexes, command types, priorities and
    * sizes used by instances are read from here, so it must be set before the first instance is
    * built.
    */
   private static int[] intConstants;
   private static String hostGroupLabel;
   private static String saveLabel;
   /**
    * This initializer reads intConstants, which only works because the static block has already
    * run by the time any instance field is initialized.
    */
   private int selectedIndex = intConstants[0];
   /**
    * Each element is a String[] with the name, url and host at indexes intConstants[6], [1] and
    * [2]. It is cleared and refilled from storage on every show().
    */
   private SyncVector entries = new SyncVector();
   private static String defaultHost;
   private static String storedNameKey;
   private static String storedUrlKey;

   /**
    * Private so that getInstance is the only creator. Each Command takes a decoded label plus a
    * type and priority from the int table.
    */
   private ServerListScreen() {
      this.newCommand = new Command(addLabel, intConstants[1], intConstants[1]);
      this.editCommand = new Command(editLabel, intConstants[1], intConstants[2]);
      this.deleteCommand = new Command(deleteLabel, intConstants[1], intConstants[3]);
      this.connectCommand = new Command(connectLabel, intConstants[1], intConstants[4]);
      this.backCommand = new Command(backLabel, intConstants[3], intConstants[5]);
      this.saveCommand = new Command(saveLabel, intConstants[4], intConstants[1]);
      this.cancelCommand = new Command(cancelLabel, intConstants[3], intConstants[2]);
      this.editIndex = intConstants[0];
   }

   /**
    * Reloads from storage on every call, so the list always matches what saveEntries last wrote,
    * even right after the editor saves.
    */
   public void show() {
      this.loadEntries();
      this.buildListScreen();
      Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
   }

   /**
    * Creates the single shared instance on first use and returns the same object afterwards.
    */
   public static ServerListScreen getInstance() {
      if (instance == null) {
         instance = new ServerListScreen();
      }

      return instance;
   }

   /**
    * Builds a new form on each call. entryChoice is reset to null so handleListCommand can tell
    * when there is no choice to read a selection from.
    */
   private void buildListScreen() {
      this.listForm = new Form(listTitle);
      this.entryChoice = null;
      // With no entries, only the new and back commands are offered, because edit, delete and
      // connect would have nothing to act on.
      if (this.entries.size() == 0) {
         this.listForm.addCommand(this.newCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
         this.currentScreen = this.listForm;
         this.selectedIndex = intConstants[0];
      } else {
         String[] labels = new String[this.entries.size()];

         for(int i = intConstants[6]; i < this.entries.size(); ++i) {
            String[] entry;
            // Each label is the position offset by intConstants[1], then the separator, the name
            // and the host in brackets.
            labels[i] = i + intConstants[1] + entrySeparator + (entry = (String[])this.entries.elementAt(i))[intConstants[6]] + " [" + entry[intConstants[2]] + "]";
         }

         this.entryChoice = new ChoiceGroup(null, intConstants[1], labels, null);
         // Clamps a stale selection, for example one left from a longer list, to the first item so
         // setSelectedIndex gets a valid index.
         if (this.selectedIndex < 0 || this.selectedIndex >= labels.length) {
            this.selectedIndex = intConstants[6];
         }

         this.entryChoice.setSelectedIndex(this.selectedIndex, intConstants[1] != 0);
         this.listForm.append(this.entryChoice);
         this.listForm.addCommand(this.newCommand);
         this.listForm.addCommand(this.editCommand);
         this.listForm.addCommand(this.deleteCommand);
         this.listForm.addCommand(this.connectCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
         this.currentScreen = this.listForm;
      }
   }

   /**
    * An in-range index prefills the fields from that entry. Any other index opens blank fields,
    * with the host taken from the RMS value under hostStorageKey when it is non-empty, otherwise
    * from the first GameMidlet.hosts entry, otherwise "". Only a negative index gets newTitle, so
    * a non-negative out-of-range index shows editTitle with blank fields.
    */
   private void showEditor(int index) {
      this.editIndex = index;
      String name = "";
      String url = "";
      String host;
      if (index >= 0 && index < this.entries.size()) {
         String[] entry;
         name = (entry = (String[])this.entries.elementAt(index))[intConstants[6]];
         url = entry[intConstants[1]];
         host = entry[intConstants[2]];
      } else {
         String storedHost;
         if ((storedHost = RMS.read(hostStorageKey)) != null && storedHost.length() > 0) {
            host = storedHost;
         } else {
            host = GameMidlet.hosts != null && GameMidlet.hosts.length > 0 ? GameMidlet.hosts[intConstants[6]] : "";
         }
      }

      this.editForm = new Form(index < 0 ? newTitle : editTitle);
      this.editForm.append(this.nameField = new TextField(nameLabel, name, intConstants[7], intConstants[6]));
      this.editForm.append(this.urlField = new TextField(urlLabel, url, intConstants[7], intConstants[6]));
      String[] hostOptions;
      // When GameMidlet.hosts is null or empty, the choice offers only defaultHost, which matches
      // the fallback handleEditorCommand uses on save.
      if (GameMidlet.hosts != null && GameMidlet.hosts.length > 0) {
         hostOptions = GameMidlet.hosts;
      } else {
         hostOptions = new String[intConstants[1]];
         hostOptions[intConstants[6]] = defaultHost;
      }
      int hostIndex = intConstants[6];

      // Looks for the entry's host among the options. If it is not listed, the choice stays on the
      // first option, so saving will replace the host with that one.
      for(int i = intConstants[6]; i < hostOptions.length; ++i) {
         if (hostOptions[i].equals(host)) {
            hostIndex = i;
            break;
         }
      }

      this.hostChoice = new ChoiceGroup(hostGroupLabel, intConstants[1], hostOptions, null);
      this.hostChoice.setSelectedIndex(hostIndex, intConstants[1] != 0);
      this.editForm.append(this.hostChoice);
      this.editForm.addCommand(this.saveCommand);
      this.editForm.addCommand(this.cancelCommand);
      this.editForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(this.editForm);
   }

   /**
    * Dispatches on the identity of the form, so commands from any other displayable are ignored.
    */
   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (displayable == this.listForm) {
         this.handleListCommand(command);
      } else if (displayable == this.editForm) {
         this.handleEditorCommand(command);
      }

   }

   private void handleListCommand(Command command) {
      // The selection is captured before acting, because the delete and rebuild steps below
      // replace entryChoice.
      this.selectedIndex = this.entryChoice != null && this.entries.size() > 0 ? this.entryChoice.getSelectedIndex() : intConstants[0];
      // Back leaves this screen and returns to the game canvas without saving anything.
      if (command != this.backCommand) {
         if (command == this.newCommand) {
            this.showEditor(intConstants[0]);
            return;
         }

         if (command == this.editCommand) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
               this.showEditor(this.selectedIndex);
               return;
            }
         } else if (command == this.deleteCommand) {
            if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
               this.entries.removeElementAt(this.selectedIndex);
               // Keeps the selection on the entry that moved into the removed slot. When the last
               // entry was removed, it moves to the new last entry, and buildListScreen clamps it
               // if the list is now empty.
               this.selectedIndex = Math.min(this.selectedIndex, this.entries.size() - intConstants[1]);
               this.saveEntries();
               this.buildListScreen();
               // The list is rebuilt and shown again, because the old form still lists the removed
               // entry.
               Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
               return;
            }
         } else if (command == this.connectCommand && this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            String[] entry;
            // Connect stores the name and url as the current credentials, clears the pending ones
            // and writes both to RMS under their keys.
            GameMenuScreen.currentUser = (entry = (String[])this.entries.elementAt(this.selectedIndex))[intConstants[6]];
            GameMenuScreen.currentPassword = entry[intConstants[1]];
            GameMenuScreen.pendingUser = "";
            GameMenuScreen.pendingPassword = "";
            RMS.write(storedNameKey, entry[intConstants[6]]);
            RMS.write(storedUrlKey, entry[intConstants[1]]);
            if (GameMidlet.hosts != null) {
               for(int i = intConstants[6]; i < GameMidlet.hosts.length; ++i) {
                  // Matches the entry's host against GameMidlet.hosts by string equality and
                  // selects that slot. No slot is selected when nothing matches.
                  if (GameMidlet.hosts[i].equals(entry[intConstants[2]])) {
                     GameMenuScreen.selectGameSlot(i);
                     break;
                  }
               }
            }

            if (!NetworkConnection.getInstance().connected) {
               GameScreen.updateStatus(intConstants[5]);
            }

            GameScreen.showMainMenu();
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            // The three strings are sent only after the display has switched to the canvas and the
            // main menu is set up.
            PacketSender.getInstance().sendTripleString(entry[intConstants[6]], entry[intConstants[1]], PlayScreen.title);
            return;
         }
      } else {
         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      }

   }

   /**
    * Save needs a non-empty trimmed name. With a blank name it returns to the list without storing
    * anything. Any other command acts as cancel and returns to currentScreen unchanged.
    */
   private void handleEditorCommand(Command command) {
      if (command == this.saveCommand) {
         String name = this.nameField.getString().trim();
         String url = this.urlField.getString().trim();
         int hostIndex = this.hostChoice.getSelectedIndex();
         // Reads the host back from GameMidlet.hosts by the chosen index. It uses defaultHost when
         // there is no hosts array, which is the single option showEditor offered in that case.
         String host = GameMidlet.hosts != null && hostIndex >= 0 && hostIndex < GameMidlet.hosts.length ? GameMidlet.hosts[hostIndex] : defaultHost;
         if (name.length() == 0) {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
            return;
         }

         String[] entry = new String[intConstants[3]];
         entry[intConstants[6]] = name;
         entry[intConstants[1]] = url;
         entry[intConstants[2]] = host;
         String[] record = entry;
         if (this.editIndex < 0) {
            this.entries.addElement(record);
         } else {
            this.entries.setElementAt(record, this.editIndex);
         }

         this.saveEntries();
         // show() reloads from storage, so the list displays exactly what was just saved, and
         // editIndex positions stay consistent with it.
         this.show();
      } else {
         Display.getDisplay(GameMidlet.instance).setCurrent(this.currentScreen);
      }

   }

   private void loadEntries() {
      this.entries.removeAllElements();
      String data;
      if ((data = RMS.read(storageKey)) != null && data.length() != 0) {
         // For example, "a\n\nc\n" splits into "a", "" and "c". An empty url survives as an empty
         // line, and the trailing separator adds no extra piece.
         String[] lines = splitString(data, "\n");
         // Older records have two lines per entry, newer ones three (with host)
         int fieldsPerEntry = lines.length % intConstants[3] == 0 ? intConstants[3] : intConstants[2];
         String fallbackHost = GameMidlet.hosts != null && GameMidlet.hosts.length > 0 ? GameMidlet.hosts[intConstants[6]] : defaultHost;
         int pos = intConstants[6];

         // Takes groups only while a whole group still fits, so a trailing partial group is
         // ignored. Groups in the shorter layout have no host line and get fallbackHost.
         while(pos + fieldsPerEntry - intConstants[1] < lines.length) {
            String host = fieldsPerEntry == intConstants[3] ? lines[pos + intConstants[2]] : fallbackHost;
            SyncVector list = this.entries;
            String[] entry = new String[intConstants[3]];
            entry[intConstants[6]] = lines[pos];
            entry[intConstants[1]] = lines[pos + intConstants[1]];
            entry[intConstants[2]] = host;
            list.addElement(entry);
            pos += fieldsPerEntry;
         }

         // Moves a negative selection to the first entry once something has been loaded. A
         // non-negative selection is kept and clamped later in buildListScreen.
         if (this.entries.size() > 0 && this.selectedIndex < 0) {
            this.selectedIndex = intConstants[6];
         }

      }
   }

   /**
    * Always writes the name, url and host of each entry, each followed by "\n", which is the
    * longer layout loadEntries looks for. An empty list stores an empty string, which loadEntries
    * treats as no entries.
    */
   private void saveEntries() {
      StringBuffer buffer = new StringBuffer();

      for(int i = intConstants[6]; i < this.entries.size(); ++i) {
         String[] entry;
         buffer.append((entry = (String[])this.entries.elementAt(i))[intConstants[6]]).append("\n").append(entry[intConstants[1]]).append("\n").append(entry[intConstants[2]]).append("\n");
      }

      RMS.write(storageKey, buffer.toString());
   }

   // Decodes an obfuscated string literal; yields "" when the checksum does not match
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      // Each byte is XORed with i * 13 and a key byte, then has a second key byte subtracted, all
      // kept to 8 bits.
      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // The check value is a rolling hash with factor 31, kept to 16 bits after each step.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The last two input bytes carry the expected check value, high byte first. Any mismatch, or
      // a UTF-8 decoding failure, yields "".
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Assigns every static string, including intTableData, which initIntConstants then unpacks.
    * That is why the static block calls this method first.
    */
   private static void initStrings() {
      addLabel = decodeString(new byte[]{});
      editLabel = decodeString(new byte[]{});
      deleteLabel = decodeString(new byte[]{});
      connectLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      saveLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      listTitle = decodeString(new byte[]{});
      entrySeparator = decodeString(new byte[]{});
      hostStorageKey = decodeString(new byte[]{});
      newTitle = decodeString(new byte[]{});
      editTitle = decodeString(new byte[]{});
      nameLabel = decodeString(new byte[]{});
      urlLabel = decodeString(new byte[]{});
      defaultHost = decodeString(new byte[]{});
      hostGroupLabel = decodeString(new byte[]{});
      byte[] data = new byte[5];
      data[0] = 6;
      data[1] = -56;
      data[3] = 120;
      data[4] = -127;
      storedNameKey = decodeString(data);
      storedUrlKey = decodeString(new byte[]{});
      storageKey = decodeString(new byte[]{});
      intTableData = decodeString(new byte[]{});
   }

   // Unpacks the int table, four chars per value
   private static void initIntConstants() {
      String table;
      // Characters past the last full group of four are ignored. Each value is built from four
      // chars, highest first, so chars 0, 0, 1, 2 give 258.
      int count = (table = intTableData).length() / 4;
      intConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         intConstants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   /**
    * Splits on every occurrence of the separator and keeps empty pieces between adjacent
    * separators. The loop ends only when indexOf returns the value in intConstants[0]. Any text
    * after the last separator becomes the final piece, but nothing is added when the text ends
    * exactly at a separator.
    */
   private static String[] splitString(String text, String separator) {
      SyncVector parts = new SyncVector();

      int start;
      int end;
      for(start = intConstants[6]; (end = text.indexOf(separator, start)) != intConstants[0]; start = end + separator.length()) {
         parts.addElement(text.substring(start, end));
      }

      if (start < text.length()) {
         parts.addElement(text.substring(start));
      }

      String[] result = new String[parts.size()];

      for(int i = intConstants[6]; i < parts.size(); ++i) {
         result[i] = (String)parts.elementAt(i);
      }

      return result;
   }

   static {
      initStrings();
      initIntConstants();
   }
}
