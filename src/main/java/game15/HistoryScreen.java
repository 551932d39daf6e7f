/*
 * Keeps a shared list of text entries, loads it from a record store when the class initialises,
 * and shows it on a form with commands to add, remove and save entries. The static initialiser
 * decodes the screen's strings, builds the numeric table the rest of the class indexes, creates
 * the list and then the single instance, whose constructor fills the list from storage.
 * refreshView builds the visible form. commandAction handles its commands: add opens a text-entry
 * form, confirm or cancel return to the list, and save rewrites the store before going back to the
 * main menu.
 */
package game15;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import lib.Display;
import lib.Form;

public final class HistoryScreen implements CommandListener {
   private static HistoryScreen instance;
   private Command saveCommand;
   private Command addCommand;
   private Command removeCommand;
   private Command confirmAddCommand;
   private Command cancelCommand;
   private Form menuForm;
   private TextField input;
   private Image icon;
   private Form addForm;
   private ChoiceGroup list;
   /**
    * Shared by every instance and by containsItem; each construction appends the stored entries to
    * whatever it already holds.
    */
   private static Vector items;
   private static int opaqueValue;
   private static String saveLabel;
   private static String addLabel;
   private static String removeLabel;
   private static String cancelLabel;
   static String formTitle;
   private static String emptyText;
   private static String imagePath;
   private static String storeName;
   private static String addFormTitle;
   private static String inputLabel;
   private static String defaultValue;
   private static String charsetName;
   private static String encodedTable;
   /**
    * Filled by initNumericTable and indexed throughout for command types, priorities, loop starts,
    * record ids and the search sentinel, so it must exist before any instance is built.
    */
   private static int[] numericConstants;
   private static String savedMessage;

   static {
      // Order matters: initNumericTable reads encodedTable set here, the constructor reads
      // numericConstants, and loadItems appends to items, so the instance is created last.
      initStrings();
      initNumericTable();
      items = new Vector();
      instance = new HistoryScreen();
   }

   /**
    * Loading runs first, so the shared list is filled before any form is shown; the commands are
    * only created here, and refreshView attaches them.
    */
   public HistoryScreen() {
      loadItems();
      this.saveCommand = new Command(saveLabel, numericConstants[0], numericConstants[1]);
      this.addCommand = new Command(addLabel, numericConstants[1], numericConstants[1]);
      this.removeCommand = new Command(removeLabel, numericConstants[1], numericConstants[2]);
      this.confirmAddCommand = new Command("", numericConstants[3], numericConstants[1]);
      this.cancelCommand = new Command(cancelLabel, numericConstants[0], numericConstants[1]);
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] data) {
      if (opaqueValue != opaqueValue) {
      }

      // The input must hold at least the two trailing checksum bytes, otherwise the array size
      // goes negative and an exception is thrown.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(((data[i] & 255) ^ (i * 13 & 255) ^ (key[i * 7 + 3 & 15] & 255)) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // A 16-bit rolling hash: for decoded bytes {1, 2} it goes 0*31+1 = 1, then 1*31+2 = 33,
         // so the trailing bytes must be 0x00, 0x21.
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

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

   @Override
   public final void commandAction(Command command, Displayable displayable) {
      if (opaqueValue != opaqueValue) {
      }

      Display display;
      // The store is deleted and rewritten whole, so removed entries do not survive in old
      // records.
      if (command == this.saveCommand) {
         deleteStore(storeName);
         if (items.size() <= 0) {
            saveToStore(numericConstants[1], "");
         } else {
            StringBuffer buffer = new StringBuffer();

            for(int i = numericConstants[4]; i < items.size(); ++i) {
               String item = (String)items.elementAt(i);
               // Every entry, including the last, is followed by "-", so {"a", "b"} is saved as
               // "a-b-", which loadItems splits back into the same two entries.
               buffer.append(item + "-");
            }

            saveToStore(numericConstants[1], buffer.toString());
         }

         display = Display.getDisplay(GameMidlet.instance);
         display.setCurrent(MainMenu.screen);
         // Any failure inside saveToStore is swallowed, so this step runs whether or not the write
         // succeeded.
         Settings2.names(savedMessage);
      }

      if (command == this.addCommand) {
         // A new form and text field are built on each add, so earlier input is discarded.
         this.addForm = new Form(addFormTitle);
         this.input = new TextField(inputLabel, (String)null, numericConstants[5], numericConstants[4]);
         this.addForm.append(this.input);
         this.addForm.addCommand(this.confirmAddCommand);
         this.addForm.addCommand(this.cancelCommand);
         this.addForm.setCommandListener(this);
         display = Display.getDisplay(GameMidlet.instance);
         display.setCurrent(this.addForm);
      }

      if (command == this.removeCommand) {
         // list is only built by the non-empty branch of refreshView, the only form carrying
         // removeCommand, so it is set whenever this command arrives.
         int selectedIndex = this.list.getSelectedIndex();
         if (selectedIndex < 0) {
            return;
         }

         String selected = this.list.getString(selectedIndex);

         // Matches by string equality and removes only the first match, so one copy of a
         // duplicated entry is removed per command.
         for(int i = numericConstants[4]; i < items.size(); ++i) {
            String item = (String)items.elementAt(i);
            if (selected.equals(item)) {
               items.removeElementAt(i);
               this.refreshView();
               return;
            }
         }
      }

      if (command == this.cancelCommand) {
         this.refreshView();
      }

      if (command == this.confirmAddCommand) {
         String text = this.input.getString();
         // Empty text and text containing the "-" separator are dropped, because such an entry
         // could not be split back out after saving; duplicates are accepted.
         if (!text.equals("") && text.indexOf("-") < 0) {
            items.addElement(text);
         }

         this.refreshView();
      }

   }

   private static void saveToStore(int recordId, String value) {
      if (opaqueValue != opaqueValue) {
      }

      try {
         // The creation flag comes from the numeric table; delete-then-save relies on this call
         // being able to create the store again.
         RecordStore store = lib.RecordStore.openRecordStore(storeName, numericConstants[1] != 0);
         int numRecords = store.getNumRecords();

         // An empty store gets placeholder records first so the record can be overwritten.
         if (numRecords <= 0) {
            byte[] empty = new byte[numericConstants[4]];

            // Adds as many empty records as the target record id requires, so setRecord below
            // finds an existing record.
            for(int i = numericConstants[4]; i < numericConstants[1] - numRecords; ++i) {
               store.addRecord(empty, numericConstants[4], numericConstants[4]);
            }
         }

         // An unsupported charset or any store error is caught below, leaving the store unchanged
         // and the caller uninformed.
         byte[] bytes = value.getBytes(charsetName);
         store.setRecord(numericConstants[1], bytes, numericConstants[4], bytes.length);
      } catch (Exception e) {
         ;
      }

   }

   // Items are stored as one "-"-separated record.
   private static void loadItems() {
      if (opaqueValue != opaqueValue) {
      }

      // readRecord returns the fallback on any failure, such as a missing store, and that value
      // means the list stays as it is.
      String stored = readRecord(numericConstants[1], defaultValue);
      if (!stored.equals(defaultValue)) {
         String separator = "-";
         Vector parts = new Vector();
         // Appending a missing trailing separator makes the loop below also capture the last
         // entry: "a-b" becomes "a-b-", giving "a" and "b".
         if (!stored.endsWith(separator)) {
            stored = stored + separator;
         }

         int start = numericConstants[4];

         int index;
         // Each separator closes one piece; the loop ends when indexOf returns the sentinel held
         // in numericConstants[6]. Adjacent separators yield an empty piece.
         for(index = stored.indexOf(separator); index != numericConstants[6]; index = stored.indexOf(separator, start)) {
            parts.addElement(stored.substring(start, index));
            start = index + separator.length();
         }

         String[] partArray = new String[parts.size()];
         parts.copyInto(partArray);

         for(int i = numericConstants[4]; i < partArray.length; ++i) {
            items.addElement(partArray[i]);
         }
      }

   }

   public static HistoryScreen getInstance() {
      if (opaqueValue != opaqueValue) {
      }

      // The static initialiser normally creates the instance already, so this branch only acts if
      // it has been cleared.
      if (instance == null) {
         instance = new HistoryScreen();
      }

      return instance;
   }

   private static String readRecord(int recordId, String fallback) {
      if (opaqueValue != opaqueValue) {
      }

      try {
         // Always reads the same record, using the same id saveToStore writes to.
         byte[] record = lib.RecordStore.openRecordStore(storeName, numericConstants[1] != 0).getRecord(numericConstants[1]);
         return new String(record, charsetName);
      } catch (Exception e) {
         return fallback;
      }
   }

   public final void refreshView() {
      if (opaqueValue != opaqueValue) {
      }

      // With no entries the form carries only save and add, so remove can never fire without a
      // list.
      if (items.size() <= 0) {
         this.menuForm = new Form(formTitle);
         this.menuForm.append(emptyText);
         this.menuForm.addCommand(this.saveCommand);
         this.menuForm.addCommand(this.addCommand);
         this.menuForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.menuForm);
      } else {
         try {
            // If loading fails, icon keeps its previous value, which may be null, and the entries
            // are appended with that image.
            this.icon = Image.createImage(imagePath);
         } catch (Exception e) {
            ;
         }

         this.menuForm = new Form(formTitle);
         // A new ChoiceGroup is built on each refresh, so its indexes always match the current
         // order of items.
         this.list = new ChoiceGroup((String)null, numericConstants[1]);

         for(int i = numericConstants[4]; i < items.size(); ++i) {
            String item = (String)items.elementAt(i);
            this.list.append(item, this.icon);
         }

         this.menuForm.append(this.list);
         this.menuForm.addCommand(this.saveCommand);
         this.menuForm.addCommand(this.addCommand);
         this.menuForm.addCommand(this.removeCommand);
         this.menuForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.menuForm);
      }

   }

   public static boolean containsItem(String name) {
      if (opaqueValue != opaqueValue) {
      }

      // The name is first mapped through ImageLoader.key, and Vector.contains compares that result
      // to each entry with equals.
      return items.contains(ImageLoader.key(name));
   }

   // Every four chars of the encoded table form one big-endian int.
   private static void initNumericTable() {
      if (opaqueValue != opaqueValue) {
      }

      String table = encodedTable;
      // Integer division drops any trailing characters that do not fill a complete group of four.
      int count = table.length() / 4;
      numericConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         // For the characters 0, 0, 1, 2 the result is 1 << 8 | 2 = 258.
         numericConstants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }
   }

   private static void deleteStore(String name) {
      if (opaqueValue != opaqueValue) {
      }

      try {
         // Failure is ignored, which covers the case where no store exists yet.
         lib.RecordStore.oeleteRecordStore(name);
      } catch (Exception e) {
         ;
      }
   }

   private static void initStrings() {
      if (opaqueValue != opaqueValue) {
      }

      saveLabel = decodeString(new byte[]{});
      addLabel = decodeString(new byte[]{});
      removeLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      formTitle = decodeString(new byte[]{});
      emptyText = decodeString(new byte[]{});
      imagePath = decodeString(new byte[]{});
      storeName = decodeString(new byte[]{});
      savedMessage = decodeString(new byte[]{});
      byte[] encoded = new byte[27];
      encoded[0] = 84;
      encoded[1] = -43;
      encoded[2] = -119;
      encoded[3] = -108;
      encoded[4] = 97;
      encoded[5] = 44;
      encoded[6] = 37;
      encoded[7] = 101;
      encoded[8] = -127;
      encoded[10] = -43;
      encoded[11] = -127;
      encoded[12] = -52;
      encoded[13] = -104;
      encoded[14] = -51;
      encoded[15] = 19;
      encoded[16] = 81;
      encoded[17] = 3;
      encoded[18] = 20;
      encoded[19] = -115;
      encoded[20] = 90;
      encoded[21] = 63;
      encoded[22] = 38;
      encoded[23] = -34;
      encoded[24] = -42;
      encoded[25] = 16;
      encoded[26] = 8;
      addFormTitle = decodeString(encoded);
      inputLabel = decodeString(new byte[]{});
      defaultValue = decodeString(new byte[]{});
      charsetName = decodeString(new byte[]{});
      encodedTable = decodeString(new byte[]{});
   }
}
