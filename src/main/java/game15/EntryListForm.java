/*
 * Shows the list of stored entries on one form and an add-entry form on another, and sends
 * commands from both through one listener. A single shared instance is created lazily; its
 * commands and labels come from strings and an integer table built in the static initializer.
 * Adding or deleting goes through EntryStore. Then loadRecords rebuilds GameMidlet's parallel
 * entry arrays from a stored record, and buildList rebuilds the list form before it is shown
 * again. returnToList is the public way back to the list, and it reloads entries from EntryStore
 * before building.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryListForm implements CommandListener {
   /**
    * Single shared instance, created on the first getInstance call and reused after that, so
    * selectedIndex survives between visits.
    */
   private static EntryListForm instance;
   /**
    * Rebuilt from scratch by each buildList call; commandAction compares the incoming displayable
    * against this reference to choose a handler.
    */
   private Form listForm;
   /**
    * Recreated by each showAddForm call, so its text fields always start empty.
    */
   private Form addForm;
   /**
    * Null whenever the list is empty; handleListCommand checks this before reading a selection.
    */
   private ChoiceGroup entryList;
   private TextField nameField;
   private TextField urlField;
   private TextField valueField;
   private final Command addCommand;
   private final Command deleteCommand;
   private final Command backCommand;
   private final Command saveCommand;
   private final Command cancelCommand;
   /**
    * Remembered list position, kept across rebuilds; buildList pulls it back into range before
    * using it.
    */
   private int selectedIndex;
   private static int opaqueGuard;
   /**
    * Integers unpacked from numberTableSource, used for command types, priorities, field sizes,
    * constraints and loop start indices.
    */
   private static int[] numberTable;
   private static String recordKey;
   private static String addTitle;
   private static String listTitle;
   private static String nameLabel;
   private static String urlLabel;
   private static String valueLabel;
   private static String emptyListText;
   private static String addLabel;
   private static String deleteLabel;
   private static String backLabel;
   private static String saveLabel;
   private static String cancelLabel;
   private static String numberTableSource;

   static {
      initStrings();
      initNumberTable();
   }

   /**
    * The commands are built once per instance and reused by every rebuilt form, so the handlers'
    * identity comparisons keep matching after a rebuild.
    */
   private EntryListForm() {
      this.selectedIndex = numberTable[0];
      this.addCommand = new Command(addLabel, numberTable[1], numberTable[1]);
      this.deleteCommand = new Command(deleteLabel, numberTable[1], numberTable[2]);
      this.backCommand = new Command(backLabel, numberTable[3], numberTable[3]);
      this.saveCommand = new Command(saveLabel, numberTable[4], numberTable[1]);
      this.cancelCommand = new Command(cancelLabel, numberTable[3], numberTable[2]);
   }

   /**
    * Input is not read here; handleAddCommand reads the three fields when save or cancel arrives.
    */
   private void showAddForm() {
      if (opaqueGuard != opaqueGuard) {
      }

      this.addForm = new Form(addTitle);
      this.addForm.append(this.nameField = new TextField(nameLabel, "", numberTable[6], numberTable[5]));
      this.addForm.append(this.urlField = new TextField(urlLabel, "", numberTable[7], numberTable[5]));
      this.addForm.append(this.valueField = new TextField(valueLabel, "", numberTable[8], numberTable[2]));
      this.addForm.addCommand(this.saveCommand);
      this.addForm.addCommand(this.cancelCommand);
      this.addForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
   }

   public void returnToList() {
      if (opaqueGuard != opaqueGuard) {
      }

      // Reloading before building makes the list show what is stored now rather than what was last
      // cached.
      EntryStore.loadEntries();
      this.buildList();
      Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
   }

   // Decodes an encoded string; the last two bytes hold a checksum, mismatch yields "".
   private static String decodeText(byte[] encoded) {
      if (opaqueGuard != opaqueGuard) {
      }

      // The last two bytes are the checksum and are kept out of the text.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         // Each byte is XORed with a position-dependent value and one key byte, then a second key
         // byte is subtracted, all modulo 256; the key index wraps every 16 positions through &
         // 15.
         decoded[index] = (byte)(((encoded[index] & 255) ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int pos = 0; pos < length; ++pos) {
         // Rolling hash with multiplier 31, masked to 16 bits; for example, decoded bytes 1 then 2
         // give 1, then 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
      }

      // The stored checksum is read big-endian, high byte first.
      if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            // An unsupported encoding also falls back to "".
            return "";
         }
      }
   }

   /**
    * Save stores an entry only when all three trimmed fields are non-empty; every path, including
    * cancel and rejected input, ends on the current list form.
    */
   private void handleAddCommand(Command command) {
      if (opaqueGuard != opaqueGuard) {
      }

      if(command == this.saveCommand) {
         String name = this.nameField.getString().trim();
         String url = this.urlField.getString().trim();
         String value = this.valueField.getString().trim();
         if(name.length() != 0 && url.length() != 0 && value.length() != 0) {
            EntryStore.addEntry(name, url, value);
            // Reloading into GameMidlet's arrays before rebuilding the list keeps both views in
            // step after the add.
            this.loadRecords();
            this.buildList();
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
         } else {
            // Incomplete input is dropped without a message, and the list is shown unchanged.
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
         }
      } else {
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
      }

   }

   /**
    * Reads the record named by recordKey as a count byte followed by that many entries and fills
    * GameMidlet's six arrays. If the record is missing or empty, the arrays are left as they were,
    * but the three refresh calls still run. Any exception is swallowed, so a short record leaves
    * the arrays partly filled and skips the refresh calls.
    */
   private void loadRecords() {
      if (opaqueGuard != opaqueGuard) {
      }

      try {
         byte[] data;
         if((data = RMS.readRecord(recordKey)) != null && data.length > 0) {
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
            // The count byte is masked with a table value before it sizes all six arrays.
            int count = stream.readByte() & numberTable[9];
            GameMidlet.entryNames = new String[count];
            GameMidlet.entryValues = new String[count];
            GameMidlet.entryWeights = new short[count];
            GameMidlet.entryFlags = new byte[count];
            GameMidlet.entryScores = new int[count];
            GameMidlet.entryKinds = new byte[count];

            // Each stored entry is two UTF strings, a short, a byte and an int, in that order; the
            // kind is not stored and gets a table constant instead.
            for(int index = numberTable[5]; index < count; ++index) {
               GameMidlet.entryNames[index] = stream.readUTF();
               GameMidlet.entryValues[index] = stream.readUTF();
               GameMidlet.entryWeights[index] = stream.readShort();
               GameMidlet.entryFlags[index] = stream.readByte();
               GameMidlet.entryScores[index] = stream.readInt();
               GameMidlet.entryKinds[index] = (byte)numberTable[5];
            }

            stream.close();
         }

         // These three calls run in this order whether or not a record was found.
         GameMidlet.initialize();
         EntryStore.mergeEntries();
         GameMenuScreen.loadSelectedGame();
      } catch (Exception e) {
      }

   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if (opaqueGuard != opaqueGuard) {
      }

      // Commands from any other displayable are ignored.
      if(displayable == this.listForm) {
         this.handleListCommand(command);
      } else if(displayable == this.addForm) {
         this.handleAddCommand(command);
      }

   }

   private void handleListCommand(Command command) {
      if (opaqueGuard != opaqueGuard) {
      }

      // The selection is read before acting on the command; with no list or no entries, a table
      // default is used.
      this.selectedIndex = this.entryList != null && EntryStore.entries.size() > 0?this.entryList.getSelectedIndex():numberTable[0];
      if(command == this.backCommand) {
         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      } else if(command == this.addCommand) {
         this.showAddForm();
      } else if(command == this.deleteCommand && this.selectedIndex >= 0 && this.selectedIndex < EntryStore.entries.size()) {
         EntryStore.removeEntry(this.selectedIndex);
         // Clamps the index against the new size minus a table constant; buildList resets it
         // anyway if it still falls outside the list.
         this.selectedIndex = Math.min(this.selectedIndex, EntryStore.entries.size() - numberTable[1]);
         this.loadRecords();
         this.buildList();
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
      }

   }

   /**
    * Builds the instance on first use; later calls return the same object.
    */
   public static EntryListForm getInstance() {
      if (opaqueGuard != opaqueGuard) {
      }

      if(instance == null) {
         instance = new EntryListForm();
      }

      return instance;
   }

   /**
    * Each text is decoded from its own byte array; a failed checksum leaves that field as "".
    */
   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      addLabel = decodeText(new byte[]{});
      deleteLabel = decodeText(new byte[]{});
      backLabel = decodeText(new byte[]{});
      saveLabel = decodeText(new byte[]{});
      cancelLabel = decodeText(new byte[]{});
      listTitle = decodeText(new byte[]{});
      emptyListText = decodeText(new byte[]{(byte)175, 51, (byte)162, (byte)139, (byte)220, 107, (byte)136, 0, (byte)200, (byte)218, (byte)163, 32, (byte)218, (byte)179, 3, (byte)177, (byte)181, (byte)190, 70, 70, (byte)225, (byte)203, (byte)216, (byte)129, 61, 26, (byte)201, (byte)206, 110, 33, (byte)186});
      addTitle = decodeText(new byte[]{});
      nameLabel = decodeText(new byte[]{});
      urlLabel = decodeText(new byte[]{});
      valueLabel = decodeText(new byte[]{});
      recordKey = decodeText(new byte[]{});
      numberTableSource = decodeText(new byte[]{});
   }

   // Unpacks the constant table: every four chars form one big-endian int.
   private static void initNumberTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = numberTableSource;
      // Any trailing characters that do not fill a group of four are ignored; for example, a
      // length of 10 gives 2 ints.
      int count = source.length() / 4;
      numberTable = new int[count];

      for(int index = 0; index < count; ++index) {
         // For example, chars 0, 0, 1, 2 give 0x0102 = 258.
         numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   /**
    * Builds a new list form on every call instead of updating the old one, so commandAction must
    * compare against the latest listForm reference.
    */
   private void buildList() {
      if (opaqueGuard != opaqueGuard) {
      }

      this.listForm = new Form(listTitle);
      this.entryList = null;
      // With no entries, only placeholder text plus add and back are offered, since there is
      // nothing to delete.
      if(EntryStore.entries.size() == 0) {
         this.listForm.append(new StringItem(null, emptyListText));
         this.listForm.addCommand(this.addCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
      } else {
         String[] names = new String[EntryStore.entries.size()];

         for(int index = numberTable[5]; index < EntryStore.entries.size(); ++index) {
            String[] entry = (String[])EntryStore.entries.elementAt(index);
            // Each entry is a String array, and its display name sits at a table index.
            names[index] = entry[numberTable[5]];
         }

         this.entryList = new ChoiceGroup(null, numberTable[1], names, null);
         // An out-of-range remembered index is reset to a table default before it is selected.
         if(this.selectedIndex < 0 || this.selectedIndex >= names.length) {
            this.selectedIndex = numberTable[5];
         }

         this.entryList.setSelectedIndex(this.selectedIndex, numberTable[1] != 0);
         this.listForm.append(this.entryList);
         this.listForm.addCommand(this.addCommand);
         this.listForm.addCommand(this.deleteCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
      }

   }
}
