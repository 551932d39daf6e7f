/*
 * Keeps a shared in-memory list of names and shows it as an LCDUI form whose commands save, add
 * and delete entries. Static setup decodes the labels, packs the int table from one of them,
 * creates the Vector and then the single instance, whose constructor reads the stored names from
 * one record. Each change rebuilds the form through refreshList, and commandAction routes every
 * command from the list and add screens. Save deletes the record store, writes the names joined by
 * '-' and passes the display to GameScreen3; containsEntry answers membership queries for other
 * code.
 */
package game7;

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

public final class SavedNamesMenu implements CommandListener {
   /**
    * Filled by initStrings and read once by initNumericConstants, which turns each group of four
    * characters into one int.
    */
   private static String numbersData;
   /**
    * Holds the Command types and priorities, the record index, loop starts, the text field size
    * and the indexOf stop value; constructors and record methods all depend on it being ready.
    */
   private static int[] numericConstants;
   private static SavedNamesMenu instance;
   private Form listForm;
   private Form addForm;
   private TextField nameField;
   private ChoiceGroup entryChoices;
   /**
    * One list for all instances: loading appends to it, commands edit it, and save serialises it.
    * No entry contains '-', because loading splits on it and adding rejects it.
    */
   private static Vector entries;
   private Command saveCommand;
   private Command addCommand;
   private Command deleteCommand;
   private Command confirmAddCommand;
   private Command cancelCommand;
   private Image icon;
   private static String storeName;
   private static String returnKey;
   /**
    * The fallback readRecord returns on error; when the stored text equals it, loadEntries adds
    * nothing.
    */
   private static String defaultValue;
   /**
    * The same charset encodes on write and decodes on read, so saved bytes round-trip to the same
    * names.
    */
   private static String charsetName;
   private static String saveLabel;
   private static String addLabel;
   private static String deleteLabel;
   private static String cancelLabel;
   private static String listTitle;
   private static String iconPath;
   private static String addFormTitle;
   private static String fieldLabel;
   private static int opaqueGuard = 0;

   static {
      // initStrings must come first because it sets numbersData, and the Vector must exist before
      // the instance, since the constructor's loadEntries appends to it.
      initStrings();
      initNumericConstants();
      entries = new Vector();
      instance = new SavedNamesMenu();
   }

   public SavedNamesMenu() {
      // Each construction appends the saved names to the static list, so a second instance would
      // duplicate them.
      loadEntries();
      this.saveCommand = new Command(saveLabel, numericConstants[0], numericConstants[1]);
      this.addCommand = new Command(addLabel, numericConstants[1], numericConstants[1]);
      this.deleteCommand = new Command(deleteLabel, numericConstants[1], numericConstants[2]);
      // Empty-labelled command; commandAction matches it by reference.
      this.confirmAddCommand = new Command("", numericConstants[3], numericConstants[1]);
      this.cancelCommand = new Command(cancelLabel, numericConstants[0], numericConstants[1]);
   }

   @Override
   public final void commandAction(Command cmd, Displayable screen) {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
      int i;
      String name;
      if(cmd == this.saveCommand) {
         // Save rewrites the store: it deletes the old one, then stores every name followed by
         // '-'. For example, Ann and Bob give 'Ann-Bob-', and no names give an empty string.
         deleteStore(storeName);
         if(entries.size() <= 0) {
            writeRecord(numericConstants[1], "");
         } else {
            StringBuffer buf = new StringBuffer();

            for(i = numericConstants[4]; i < entries.size(); ++i) {
               name = (String)entries.elementAt(i);
               buf.append(name + "-");
            }

            writeRecord(numericConstants[1], buf.toString());
         }

         // Control then goes to GameScreen3, and Settings2.names is called with returnKey.
         Display.getDisplay(GameMidlet.instance).setCurrent(GameScreen3.instance);
         Settings2.names(returnKey);
      }

      if(cmd == this.addCommand) {
         this.addForm = new Form(addFormTitle);
         // The field is created fresh for each add, with size numericConstants[5] and constraints
         // numericConstants[4].
         this.nameField = new TextField(fieldLabel, null, numericConstants[5], numericConstants[4]);
         this.addForm.append(this.nameField);
         this.addForm.addCommand(this.confirmAddCommand);
         this.addForm.addCommand(this.cancelCommand);
         this.addForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
      }

      if(cmd == this.deleteCommand) {
         i = this.entryChoices.getSelectedIndex();
         // With no selection, delete does nothing.
         if(i < 0) return;

         name = this.entryChoices.getString(i);

         // Removes only the first entry matching the selected text, then rebuilds the list; later
         // duplicates remain.
         for(i = numericConstants[4]; i < entries.size(); ++i) {
            if(name.equals((String)entries.elementAt(i))) {
               entries.removeElementAt(i);
               refreshList();
               return;
            }
         }
      }

      if(cmd == this.cancelCommand) {
         // Cancel leaves the list unchanged and shows it again.
         refreshList();
      }

      if(cmd == this.confirmAddCommand) {
         name = this.nameField.getString();
         // Blank names and names containing '-' are dropped, since '-' is the record separator and
         // would break one name into several on reload; the list is redrawn in both cases.
         if(!name.equals("") && name.indexOf("-") < 0) {
            entries.addElement(name);
         }

         refreshList();
      }

   }

   public static SavedNamesMenu getInstance() {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
      // The static initializer has already created the instance, so this runs only when instance
      // is null at call time.
      if(instance == null) instance = new SavedNamesMenu();

      return instance;
   }

   public static boolean containsEntry(String name) {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
      // Decodes the argument with ImageDecoder.decode, then checks it with equals against the
      // current in-memory list, including unsaved edits.
      name = ImageDecoder.decode(name);
      return entries.contains(name);
   }

   private static void writeRecord(int id, String data) {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

      try {
         // The create flag is numericConstants[1] != 0; after deleteStore on the save path, the
         // store opens with no records.
         RecordStore rs = lib.RecordStore.gpenRecordStore(storeName, numericConstants[1] != 0);
         int count = rs.getNumRecords();
         // An empty store first gets zero-length placeholder records, so that setRecord has a
         // record at index numericConstants[1] to overwrite.
         if(count <= 0) {
            byte[] empty = new byte[numericConstants[4]];

            for(int i = numericConstants[4]; i < numericConstants[1] - count; ++i) {
               rs.addRecord(empty, numericConstants[4], numericConstants[4]);
            }
         }

         byte[] bytes = data.getBytes(charsetName);
         rs.setRecord(numericConstants[1], bytes, numericConstants[4], bytes.length);
      } catch (Exception e) {
      }

   }

   private static String readRecord(int id, String defaultValue) {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

      try {
         RecordStore rs = lib.RecordStore.gpenRecordStore(storeName, numericConstants[1] != 0);
         byte[] data = rs.getRecord(numericConstants[1]);
         return new String(data, charsetName);
      } catch (Exception e) {
         return defaultValue;
      }
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
      // The payload excludes the two trailing check bytes.
      int encodedLength = data.length - 2;
      byte[] payload = new byte[encodedLength];
      byte[] key = new byte[]{};
      int idx = 0;

      int c;
      // For byte c: XOR with (c*13)&255, XOR with the key byte at (c*7+3)&15, then subtract the
      // key byte at c&15. Key positions stay within 0..15.
      for(c = 0; c < encodedLength; ++c) {
         idx = data[c] & 255;
         int tmp = c * 13 & 255;
         idx ^= tmp;
         tmp = c * 7 + 3 & 15;
         int k2 = key[tmp] & 255;
         idx ^= k2;
         tmp = c & 15;
         int k1 = key[tmp] & 255;
         idx -= k1;
         payload[c] = (byte)(idx & 255);
      }

      int hash = 0;
      // The hash is (hash*31 + byte) & 0xFFFF; payload bytes 1 and 2 give 1, then 33.
      for(c = 0; c < encodedLength; ++c) {
         int b = payload[c] & 255;
         hash = hash * 31 + b & '\uffff';
      }

      // The two check bytes form a big-endian number; 0x01, 0x02 gives 258.
      int expectedHash = (data[encodedLength] & 255) << 8 | data[encodedLength + 1] & 255;
      if (hash != expectedHash) return "";

      try {
         // String bytes are always read as UTF-8, independent of charsetName.
         return new String(payload, 0, encodedLength, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static void deleteStore(String name) {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;

      try {
         // Exceptions from the delete are ignored, so the write that follows still runs.
         lib.RecordStore.geleteRecordStore(name);
      } catch (Exception e) {
      }

   }

   public final void refreshList() {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
      // An empty list gets a form with no items and no delete command, so delete never acts on a
      // missing choice group.
      if(entries.size() <= 0) {
         this.listForm = new Form(listTitle);
         this.listForm.addCommand(this.saveCommand);
         this.listForm.addCommand(this.addCommand);
         this.listForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
      } else {
         try {
            // A load failure is ignored; icon keeps its old value (null at first), and items are
            // added with it.
            this.icon = Image.createImage(iconPath);
         } catch (Exception e) {
         }

         this.listForm = new Form(listTitle);
         // A new ChoiceGroup on each refresh keeps its positions in step with the Vector order.
         this.entryChoices = new ChoiceGroup((String)null, numericConstants[1]);

         for(int i = numericConstants[4]; i < entries.size(); ++i) {
            String entry = (String)entries.elementAt(i);
            this.entryChoices.append(entry, this.icon);
         }

         this.listForm.append(this.entryChoices);
         this.listForm.addCommand(this.saveCommand);
         this.listForm.addCommand(this.addCommand);
         this.listForm.addCommand(this.deleteCommand);
         this.listForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
      }

   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
      byte[] enc;
      enc = new byte[]{};
      // All labels, the store name, the charset, the default and numbersData come from here;
      // initNumericConstants runs afterwards and reads numbersData.
      saveLabel = decodeString(enc);
      enc = new byte[]{};
      addLabel = decodeString(enc);
      enc = new byte[]{};
      deleteLabel = decodeString(enc);
      enc = new byte[]{};
      cancelLabel = decodeString(enc);
      enc = new byte[]{};
      listTitle = decodeString(enc);
      enc = new byte[]{-69, 6, 76, 110, 54, -118, -12, 57, 5, 0, 16, -21};
      iconPath = decodeString(enc);
      enc = new byte[]{};
      storeName = decodeString(enc);
      enc = new byte[]{};
      returnKey = decodeString(enc);
      enc = new byte[]{};
      addFormTitle = decodeString(enc);
      enc = new byte[]{};
      fieldLabel = decodeString(enc);
      enc = new byte[]{};
      defaultValue = decodeString(enc);
      enc = new byte[]{};
      charsetName = decodeString(enc);
      enc = new byte[]{};
      numbersData = decodeString(enc);
   }

   private static void loadEntries() {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
      String defaultStr = defaultValue;
      // A missing store or record makes readRecord return the default, so nothing is loaded.
      String storeData = readRecord(numericConstants[1], defaultStr);
      if(!storeData.equals(defaultStr)) {
         String delimiter = "-";
         Vector parts = new Vector();
         // Adding a missing trailing '-' lets 'Ann-Bob' split exactly like the saved 'Ann-Bob-',
         // so the final name is kept.
         if(!storeData.endsWith(delimiter)) storeData += delimiter;

         int start = numericConstants[4];

         // Each pass cuts from start to the next '-' and then skips past it. The loop stops when
         // indexOf gives the value in numericConstants[6], and '--' yields an empty entry.
         for(int end = storeData.indexOf(delimiter); end != numericConstants[6]; end = storeData.indexOf(delimiter, start)) {
            parts.addElement(storeData.substring(start, end));
            start = end + delimiter.length();
         }

         String[] arr = new String[parts.size()];
         parts.copyInto(arr);

         // The parsed names are appended after any already in the shared list.
         for(int i = numericConstants[4]; i < arr.length; ++i) {
            entries.addElement(arr[i]);
         }
      }

   }

   // Unpacks four chars of the decoded string into each int constant.
   private static void initNumericConstants() {
      if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
      String encoded = numbersData;
      // Only full groups of four characters count; 9 characters give two ints.
      int count = encoded.length() / 4;
      numericConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         int j = i * 4;
         // Big-endian packing: characters 0,0,1,2 give 258. The parts are ORed unmasked, so each
         // character is assumed to fit in 8 bits.
         int val = encoded.charAt(j) << 24;
         val |= encoded.charAt(j + 1) << 16;
         val |= encoded.charAt(j + 2) << 8;
         val |= encoded.charAt(j + 3);
         numericConstants[i] = val;
      }

   }
}
