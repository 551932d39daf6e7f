/*
 * Holds a static list of strings that is read from a record store when the screen is constructed,
 * listed on a form, and edited by commands. Class loading runs initStrings, then initIntTable,
 * which packs one decoded constant into intTable, then creates items, then builds the instance;
 * the constructor depends on all of that. commandAction handles each command: one shows an entry
 * form, one removes the chosen entry, confirm and back redraw the list, and one stores the list as
 * one "-"-joined record and shows GameCanvas.instance. refreshList rebuilds the list form from
 * items on each change.
 */
package game9;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;
import lib.RecordStore;

public final class TextListScreen implements CommandListener {
   private Form listForm;
   private Form addForm;
   private TextField textInput;
   private Command addCommand;
   private Command newCommand;
   private Command deleteCommand;
   private Command okCommand;
   private Command backCommand;
   /**
    * Filled by initIntTable from encodedIntSource; entries give command types, priorities, loop
    * starts, record offsets, the record id and the text field size.
    */
   private static int[] intTable;
   /**
    * One list for the class; loadItems fills it and commandAction adds and removes entries.
    */
   private static Vector items;
   private static TextListScreen instance;
   private ChoiceGroup choices;
   private Image icon;
   private static String encodedIntSource;
   private static String addLabel;
   private static String newLabel;
   private static String deleteLabel;
   private static String backLabel;
   private static String listFormTitle;
   private static String iconPath;
   private static String storeName;
   private static String returnTarget;
   private static String addFormTitle;
   private static String inputLabel;
   private static String emptyValue;
   private static String charsetName;

   /**
    * loadItems runs before the commands exist; each Command reads its type and priority from
    * intTable.
    */
   public TextListScreen() {
      loadItems();
      this.addCommand = new Command(addLabel, intTable[0], intTable[1]);
      this.newCommand = new Command(newLabel, intTable[1], intTable[1]);
      this.deleteCommand = new Command(deleteLabel, intTable[1], intTable[2]);
      this.okCommand = new Command("", intTable[3], intTable[1]);
      this.backCommand = new Command(backLabel, intTable[0], intTable[1]);
   }

   public final void refreshList() {
      // An empty list gets a form without choices and without the delete command, so delete can
      // only be pressed while choices is set.
      if (items.size() <= 0) {
         this.listForm = new Form(listFormTitle);
         this.listForm.addCommand(this.addCommand);
         this.listForm.addCommand(this.newCommand);
         this.listForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
      } else {
         try {
            // Loaded again on every refresh; a failed load leaves icon as it was, null until one
            // load works, and entries are appended with that value.
            this.icon = Image.createImage(iconPath);
         } catch (Exception e) {
         }

         this.listForm = new Form(listFormTitle);
         // A new choice group per refresh keeps its indexes in step with the current order of
         // items.
         this.choices = new ChoiceGroup((String)null, intTable[1]);

         for(int i = intTable[4]; i < items.size(); ++i) {
            String item = (String)items.elementAt(i);
            this.choices.append(item, this.icon);
         }

         this.listForm.append(this.choices);
         this.listForm.addCommand(this.addCommand);
         this.listForm.addCommand(this.newCommand);
         this.listForm.addCommand(this.deleteCommand);
         this.listForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
      }
   }

   private static String loadRecord(int recordId, String fallback) {
      try {
         // Reads record intTable[1] and decodes it with charsetName; any exception, such as no
         // store, no record or a bad charset, returns fallback.
         javax.microedition.rms.RecordStore store = lib.RecordStore.ipenRecordStore(storeName, intTable[1] != 0);
         byte[] record = store.getRecord(intTable[1]);
         return new String(record, charsetName);
      } catch (Exception e) {
         return fallback;
      }
   }

   // The last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      // The last two bytes are excluded from the text; fewer than two input bytes cannot be
      // decoded.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         // XOR with i*13 and with the key byte at (i*7+3)&15, then subtract the key byte at i&15,
         // keeping eight bits; key indexes stay in 0..15.
         decoded[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;
      for(int i = 0; i < length; ++i) {
         // Worked case: decoded bytes 3 and 4 give 3, then 3*31+4 = 97, so the trailing bytes must
         // be 0x00 and 0x61.
         checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
      }

      // On a mismatch the caller gets an empty string.
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         // If the bytes cannot be read as UTF-8, an empty string is returned as well.
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // Packs every four characters of the decoded source into one int.
   private static void initIntTable() {
      String source = encodedIntSource;
      // Trailing characters that do not fill a group of four are dropped: nine characters give two
      // ints.
      int count = source.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Characters 0, 1, 0, 5 give 0x010005, which is 65541; a char above 0xFF overlaps the
         // next byte's bits because of the OR.
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   private static void deleteStore(String name) {
      try {
         // Failures, such as the store being absent, are ignored.
         lib.RecordStore.ieleteRecordStore(name);
      } catch (Exception e) {
      }
   }

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.addCommand) {
         // Deleting the store first means saveRecord meets a store with no records and pads it
         // before writing.
         deleteStore(storeName);
         if (items.size() <= 0) {
            // No entries still produce a record, an empty one, instead of leaving no store.
            saveRecord(intTable[1], "");
         } else {
            StringBuffer buffer = new StringBuffer();

            // Every entry is followed by "-": "red" and "blue" become "red-blue-", which loadItems
            // splits back.
            for(int i = intTable[4]; i < items.size(); ++i) {
               String item = (String)items.elementAt(i);
               buffer.append(item + "-");
            }

            saveRecord(intTable[1], buffer.toString());
         }

         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
         Console.names(returnTarget);
      }

      if (command == this.newCommand) {
         // Each use builds a new entry form and text field, so nothing typed earlier remains.
         this.addForm = new Form(addFormTitle);
         this.textInput = new TextField(inputLabel, (String)null, intTable[5], intTable[4]);
         this.addForm.append(this.textInput);
         this.addForm.addCommand(this.okCommand);
         this.addForm.addCommand(this.backCommand);
         this.addForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
      }

      if (command == this.deleteCommand) {
         int selectedIndex;
         // No selection means no removal, and the list form stays shown.
         if ((selectedIndex = this.choices.getSelectedIndex()) < 0) {
            return;
         }

         String selected = this.choices.getString(selectedIndex);

         // Entries are matched by text, so only the first one equal to the selected string goes,
         // even with duplicates; the list is then redrawn.
         for(int i = intTable[4]; i < items.size(); ++i) {
            if (selected.equals((String)items.elementAt(i))) {
               items.removeElementAt(i);
               this.refreshList();
               return;
            }
         }
      } else if (command == this.backCommand) {
         // Back discards the entry form without adding; being an else-if, it is checked only when
         // the command is not delete.
         this.refreshList();
      }

      if (command == this.okCommand) {
         String text;
         // Blank input and input with a "-" are refused because "-" is the record separator; "p-q"
         // would reload as "p" and "q". The list is shown again in both cases.
         if (!(text = this.textInput.getString()).equals("") && text.indexOf("-") < 0) {
            items.addElement(text);
         }

         this.refreshList();
      }

   }

   // Splits the stored "-"-separated record into the item list.
   private static void loadItems() {
      String stored;
      // A record equal to emptyValue leaves items unchanged; any other is split.
      if (!(stored = loadRecord(intTable[1], emptyValue)).equals(emptyValue)) {
         String separator = "-";
         Vector parts = new Vector();
         String delimiter = separator;
         // Adding the final "-" when missing lets the last entry end at a separator: "red-blue"
         // becomes "red-blue-".
         if (!stored.endsWith(separator)) {
            stored = stored + separator;
         }

         int start = intTable[4];
         // Each step cuts from start to the next "-" and moves start past it: for "red-blue-", end
         // 3 gives "red" and start 4, end 8 gives "blue" and start 9. Two adjacent separators give
         // an empty entry.
         for(int end = stored.indexOf(separator); end != intTable[6]; end = stored.indexOf(delimiter, start)) {
            parts.addElement(stored.substring(start, end));
            start = end + delimiter.length();
         }

         String[] values = new String[parts.size()];
         parts.copyInto(values);

         // Values are added after any entries items already has.
         for(int i = intTable[4]; i < values.length; ++i) {
            items.addElement(values[i]);
         }

      }
   }

   private static void saveRecord(int recordId, String value) {
      try {
         javax.microedition.rms.RecordStore store;
         int numRecords;
         // When the store has no records, empty records are added, with the loop bound from
         // intTable[1], so setRecord then has record intTable[1] to overwrite.
         if ((numRecords = (store = RecordStore.ipenRecordStore(storeName, intTable[1] != 0)).getNumRecords()) <= 0) {
            byte[] empty = new byte[intTable[4]];

            for(int i = intTable[4]; i < intTable[1] - numRecords; ++i) {
               store.addRecord(empty, intTable[4], intTable[4]);
            }
         }

         // Uses charsetName, matching loadRecord; an exception here is swallowed and the record
         // keeps its old bytes.
         byte[] bytes = value.getBytes(charsetName);
         store.setRecord(intTable[1], bytes, intTable[4], bytes.length);
      } catch (Exception e) {
      }
   }

   /**
    * The static initializer sets instance when the class loads; a new one is made only if the
    * field is null.
    */
   public static TextListScreen getInstance() {
      if (instance == null) {
         instance = new TextListScreen();
      }

      return instance;
   }

   /**
    * The lookup uses equals against ImageDecoder.keyOf(name), not against name.
    */
   public static boolean contains(String name) {
      return items.contains(ImageDecoder.keyOf(name));
   }

   static {
      // initStrings must come first, since initIntTable reads encodedIntSource, and the
      // constructor needs intTable and items in place.
      initStrings();
      initIntTable();
      items = new Vector();
      instance = new TextListScreen();
   }

   private static void initStrings() {
      // Each value comes from decodeString, which gives an empty string when the checksum does not
      // match.
      addLabel = decodeString(new byte[]{});
      newLabel = decodeString(new byte[]{});
      deleteLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      listFormTitle = decodeString(new byte[]{});
      iconPath = decodeString(new byte[]{});
      storeName = decodeString(new byte[]{});
      returnTarget = decodeString(new byte[]{});
      addFormTitle = decodeString(new byte[]{});
      inputLabel = decodeString(new byte[]{});
      emptyValue = decodeString(new byte[]{});
      charsetName = decodeString(new byte[]{});
      encodedIntSource = decodeString(new byte[]{111, 78, 51, 65, 11, 53, -106, -110, 14, -22, 119, -23, 51, 95, -20, -107, -65, -98, -61, -102, 59, 101, -15, 35, -58, 31, -32, -2, 0, -56, 27, -118, -114, 111, -5});
   }
}
