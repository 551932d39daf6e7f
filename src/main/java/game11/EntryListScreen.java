/*
 * Keeps a list of saved entries on two forms: a list form that shows each entry's first field in a
 * choice group with add, remove and back commands, and an add form with three text fields.
 * commandAction routes each command by the form that raised it. After an add or a removal,
 * loadRecords rereads a record-store blob into GameMidlet's parallel arrays, EntryStore merges the
 * entries, and buildListForm rebuilds the list form from scratch. Static initialisation decodes
 * the strings first and then unpacks the int table from one of them, and the command fields then
 * read both. getInstance creates one shared instance on first use.
 */
package game11;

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

public final class EntryListScreen implements CommandListener {
   private static int guard;
   /**
    * Shared instance, null until the first getInstance call.
    */
   private static EntryListScreen instance;
   private Form listForm;
   private Form addForm;
   private ChoiceGroup entryList;
   private TextField nameField;
   private TextField urlField;
   private TextField hostField;
   /**
    * Remembered selection, kept across form rebuilds; buildListForm resets it when it falls
    * outside the current list.
    */
   private int selectedIndex = numbers[0];
   /**
    * Labels, types and priorities come from the static tables. Save and cancel are added only to
    * the add form, and the other three only to the list form.
    */
   private final Command addCommand = new Command(addText, numbers[1], numbers[1]);
   private final Command selectCommand = new Command(deleteText, numbers[1], numbers[2]);
   private final Command backCommand = new Command(backText, numbers[3], numbers[3]);
   private final Command saveCommand = new Command(editText, numbers[4], numbers[1]);
   private final Command cancelCommand = new Command(cancelText, numbers[3], numbers[2]);
   /**
    * Filled by initNumbers; it holds one int per four characters of numbersEncoded.
    */
   private static int[] numbers;
   private static String listTitle;
   private static String addText;
   private static String deleteText;
   private static String backText;
   private static String editText;
   private static String cancelText;
   private static String emptyText;
   private static String addTitle;
   private static String nameLabel;
   private static String urlLabel;
   private static String notesLabel;
   /**
    * Record name passed to RMS.read in loadRecords.
    */
   private static String recordKey;
   private static String numbersEncoded;
   static{initStrings();
   initNumbers();}

   /**
    * Private, so the only way to get an instance is getInstance.
    */
   private EntryListScreen() {}

   /**
    * Builds a fresh form on every call, so the fields start empty and the field references point
    * at the form now on screen, which is the one handleAddCommand reads.
    */
   private void showAddForm() {
      this.addForm = new Form(addTitle);
      TextField field = new TextField(nameLabel, "", numbers[6], numbers[5]);
      this.nameField = field;
      this.addForm.append(field);
      field = new TextField(urlLabel, "", numbers[7], numbers[5]);
      this.urlField = field;
      this.addForm.append(field);
      field = new TextField(notesLabel, "", numbers[8], numbers[2]);
      this.hostField = field;
      this.addForm.append(field);
      this.addForm.addCommand(this.saveCommand);
      this.addForm.addCommand(this.cancelCommand);
      this.addForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
   }

   /**
    * Reloads entries through EntryStore.loadEntries and then rebuilds; the add and remove paths
    * refresh through loadRecords instead.
    */
   public void returnToList() {
      EntryStore.loadEntries();
      this.buildListForm();
      Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned on mismatch.
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each byte is XORed with its position times 13 and with one key byte, then a second key
         // byte is subtracted, and the result is cut to 8 bits. For i = 1 the position term is 13
         // and the key indexes are 10 and 1.
         decoded[i] = (byte)((int)((char)((data[i] & 255 ^ i * 13 & 255) & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)));
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Base-31 rolling hash kept to 16 bits. For decoded bytes 1 and 2 it goes 0 to 1, then
         // 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The last two input bytes form a big-endian 16-bit value, so 0x00, 0x21 gives 33 and would
      // match the example above.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            String text = new String(decoded, 0, length, "UTF-8");
            return text;
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Any command other than save returns to the list unchanged. A save where any field is blank
    * after trimming also returns without storing anything.
    */
   private void handleAddCommand(Command command) {
      if(command == this.saveCommand) {
         String name = this.nameField.getString().trim();
         String url = this.urlField.getString().trim();
         String host = this.hostField.getString().trim();
         if(name.length() != 0 && url.length() != 0 && host.length() != 0) {
            EntryStore.addEntry(name, url, host);
            // Reloads the records before the rebuild, so the GameMidlet arrays and the merged
            // entries include the new entry.
            this.loadRecords();
            this.buildListForm();
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
         } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
         }

      } else {
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
      }
   }

   /**
    * Blob layout: one count byte, then for each record two UTF strings, a short, a byte and an
    * int. If the record is absent or empty, the arrays stay as they are but the merge and the
    * session reset still run. An exception while reading skips both and is ignored.
    */
   private void loadRecords() {

      try {
         byte[] data;
         if((data = RMS.read(recordKey)) != null && data.length > 0) {
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
            // The count is masked with a table value before sizing the six arrays, which are all
            // replaced rather than reused.
            int count = stream.readByte() & numbers[9];
            GameMidlet.names = new String[count];
            GameMidlet.titles = new String[count];
            GameMidlet.levels = new short[count];
            GameMidlet.flags = new byte[count];
            GameMidlet.indexes = new int[count];
            GameMidlet.extras = new byte[count];

            for(int i = numbers[5]; i < count; ++i) {
               GameMidlet.names[i] = stream.readUTF();
               GameMidlet.titles[i] = stream.readUTF();
               GameMidlet.levels[i] = stream.readShort();
               GameMidlet.flags[i] = stream.readByte();
               GameMidlet.indexes[i] = stream.readInt();
               // Extras are not stored in the blob; each one is set to a table value.
               GameMidlet.extras[i] = (byte)numbers[5];
            }

            stream.close();
         }

         EntryStore.mergeEntries();
         MainMenuScreen2.resetSession();
      } catch (Exception e) {
         ;
      }
   }

   @Override
   public void commandAction(Command command, Displayable displayable) {
      if(displayable == this.listForm) {
         this.handleListCommand(command);
      } else {
         if(displayable == this.addForm) {
            this.handleAddCommand(command);
         }

      }
   }

   private void handleListCommand(Command command) {
      // The selection is read before acting. When there is no choice group or no entry, it falls
      // back to a table value.
      this.selectedIndex = this.entryList != null && EntryStore.entries.size() > 0?this.entryList.getSelectedIndex():numbers[0];
      if(command == this.backCommand) {
         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      } else {
         if(command == this.addCommand) {
            this.showAddForm();
            return;
         }

         // A removal only happens when the selection indexes an existing entry.
         if(command == this.selectCommand && this.selectedIndex >= 0 && this.selectedIndex < EntryStore.entries.size()) {
            EntryStore.removeEntry(this.selectedIndex);
            // Pulls the selection back toward the end of the shortened list; buildListForm
            // corrects it again if it is still out of range.
            this.selectedIndex = Math.min(this.selectedIndex, EntryStore.entries.size() - numbers[1]);
            this.loadRecords();
            this.buildListForm();
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
         }

      }
   }

   /**
    * Lazy creation; later calls return the same object, so the remembered selection survives
    * between visits.
    */
   public static EntryListScreen getInstance() {
      if(instance == null) {
         instance = new EntryListScreen();
      }

      return instance;
   }

   private static void initStrings() {
      addText = decodeString(new byte[]{});
      deleteText = decodeString(new byte[]{});
      backText = decodeString(new byte[]{});
      editText = decodeString(new byte[]{});
      cancelText = decodeString(new byte[]{});
      listTitle = decodeString(new byte[]{});
      emptyText = decodeString(new byte[]{(byte)-81, (byte)51, (byte)-94, (byte)-117, (byte)-36, (byte)107, (byte)-120, (byte)0, (byte)-56, (byte)-38, (byte)-93, (byte)32, (byte)-38, (byte)-77, (byte)3, (byte)-79, (byte)-75, (byte)-66, (byte)70, (byte)70, (byte)-31, (byte)-53, (byte)-40, (byte)-127, (byte)61, (byte)26, (byte)-55, (byte)-50, (byte)110, (byte)33, (byte)-70});
      addTitle = decodeString(new byte[]{});
      nameLabel = decodeString(new byte[]{});
      urlLabel = decodeString(new byte[]{});
      notesLabel = decodeString(new byte[]{});
      recordKey = decodeString(new byte[]{});
      numbersEncoded = decodeString(new byte[]{});
   }

   // Unpacks four chars of the encoded string into each int.
   private static void initNumbers() {
      String encoded = numbersEncoded;
      // Characters beyond the last multiple of four are ignored, so a 10-character string yields 2
      // ints.
      numbers = new int[encoded.length() / 4];

      for(int i = 0; i < numbers.length; ++i) {
         // Four chars are packed big-endian; chars 0, 0, 1, 2 give 258. Chars are 16 bits wide, so
         // a char above 255 ORs into the next slot's bits.
         numbers[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   private void buildListForm() {
      // A new Form each time. entryList stays null when the store is empty, which
      // handleListCommand treats as having no selection.
      this.listForm = new Form(listTitle);
      this.entryList = null;
      if(EntryStore.entries.size() == 0) {
         this.listForm.append(new StringItem((String)null, emptyText));
         this.listForm.addCommand(this.addCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
      } else {
         String[] names = new String[EntryStore.entries.size()];

         for(int i = numbers[5]; i < EntryStore.entries.size(); ++i) {
            // Each entry is stored as a String[], and the list shows one element of it.
            names[i] = ((String[])EntryStore.entries.elementAt(i))[numbers[5]];
         }

         this.entryList = new ChoiceGroup((String)null, numbers[1], names, null);
         if(this.selectedIndex < 0 || this.selectedIndex >= names.length) {
            this.selectedIndex = numbers[5];
         }

         // Restores the remembered selection, which the check above keeps in range.
         this.entryList.setSelectedIndex(this.selectedIndex, numbers[1] != 0);
         this.listForm.append(this.entryList);
         this.listForm.addCommand(this.addCommand);
         this.listForm.addCommand(this.selectCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
      }
   }
}
