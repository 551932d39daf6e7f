/*
 * Keeps a list of names in a static Vector, shows it in a form and lets the user add or delete
 * entries. The names are saved in a record store as one string where every name is followed by
 * "-". Class initialisation decodes the text constants, unpacks the integer pool, creates the
 * Vector and builds the instance, whose constructor loads the saved names. commandAction handles
 * every command: back saves the list and returns to GameCanvas, add and cancel switch forms, and
 * ok and delete edit the Vector and redraw the list.
 */
package game24;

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

public final class NameListMenu implements CommandListener {
   private Command cancelCommand;
   private Form listForm;
   private Form inputForm;
   private ChoiceGroup nameChoice;
   private TextField nameField;
   /**
    * Shared by every instance and by containsName; loadNames fills it and commandAction changes
    * it, keeping display and save order.
    */
   private static Vector names;
   private Image itemIcon;
   private Command addNameCommand;
   private Command okCommand;
   private Command backCommand;
   private Command deleteCommand;
   private static NameListMenu instance;
   private static String backLabel;
   private static String addLabel;
   private static String deleteLabel;
   private static String cancelLabel;
   private static String listTitle;
   private static String iconPath;
   private static String storeName;
   private static String savedMessage;
   private static String inputTitle;
   private static String fieldLabel;
   private static String defaultData;
   private static String encoding;
   private static String numberPoolData;
   private static int[] numbers;

   /**
    * Loads the saved names into the shared Vector before building commands whose type and priority
    * come from the number pool; okCommand carries an empty label.
    */
   public NameListMenu() {
      loadNames();
      this.backCommand = new Command(backLabel, numbers[0], numbers[1]);
      this.addNameCommand = new Command(addLabel, numbers[1], numbers[1]);
      this.deleteCommand = new Command(deleteLabel, numbers[1], numbers[2]);
      this.okCommand = new Command("", numbers[3], numbers[1]);
      this.cancelCommand = new Command(cancelLabel, numbers[0], numbers[1]);
   }

   public final void showNameList() {
      // With no names, the form gets no ChoiceGroup and no delete command, so delete can only be
      // chosen while a populated nameChoice is shown.
      if (names.size() <= 0) {
         this.listForm = new Form(listTitle);
         this.listForm.addCommand(this.backCommand);
         this.listForm.addCommand(this.addNameCommand);
         this.listForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
         return;
      }

      // If the icon fails to load, itemIcon keeps its previous value, which is null at first, and
      // entries are still appended.
      try {
         this.itemIcon = Image.createImage(iconPath);
      } catch (Exception ignored) {
         ;
      }

      this.listForm = new Form(listTitle);
      this.nameChoice = new ChoiceGroup(null, numbers[1]);

      for(int index = numbers[4]; index < names.size(); ++index) {
         String name = (String)names.elementAt(index);
         this.nameChoice.append(name, this.itemIcon);
      }

      this.listForm.append(this.nameChoice);
      this.listForm.addCommand(this.backCommand);
      this.listForm.addCommand(this.addNameCommand);
      this.listForm.addCommand(this.deleteCommand);
      this.listForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
   }

   /**
    * Opens the store named storeName, reads the record whose id is numbers[1] and converts it with
    * encoding; any failure, such as a missing store, yields fallback, which loadNames then treats
    * as "nothing saved".
    */
   private static String readRecord(int recordId, String fallback) {
      try {
         javax.microedition.rms.RecordStore recordStore = RecordStore.xpenRecordStore(storeName, numbers[1] != 0);
         byte[] record = recordStore.getRecord(numbers[1]);
         return new String(record, encoding);
      } catch (Exception ignored) {
         return fallback;
      }
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded bytes.
   private static String decode(byte[] data) {
      int dataLength = data.length - 2;
      byte[] decoded = new byte[dataLength];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < dataLength; ++index) {
         // Each payload byte is reversed through an XOR with its position times 13 and with one
         // key byte, and another key byte is then subtracted, all kept to 8 bits.
         decoded[index] = (byte)(((data[index] & 0xFF) ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 15] & 0xFF) - (key[index & 15] & 0xFF) & 0xFF);
      }

      int checksum = 0;

      for(int position = 0; position < dataLength; ++position) {
         // Rolling hash of the decoded bytes, times 31 plus each byte, kept to 16 bits and
         // compared with the big-endian value in the last two input bytes; on a mismatch decode
         // returns "".
         checksum = (checksum * 31 + (decoded[position] & 255) & '\uffff');
      }

      int expected = (data[dataLength] & 255) << 8 | data[dataLength + 1] & 255;
      if (checksum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, dataLength, "UTF-8");
      } catch (Exception ignored) {
         return "";
      }
   }

   // Unpacks the integer constants, four chars per value.
   private static void initNumbers() {
      String source = numberPoolData;
      // Each value is built from four chars, the first as its top byte, so chars 0,0,1,2 give 258;
      // any leftover chars after the last full group of four are ignored.
      int count = source.length() / 4;
      numbers = new int[count];

      for(int index = 0; index < count; ++index) {
         numbers[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private static void deleteStore(String name) {
      try {
         RecordStore.xeleteRecordStore(name);
      } catch (Exception ignored) {
         ;
      }

   }

   @Override
   public final void commandAction(Command cmd, Displayable disp) {
      StringBuffer sb;
      int index;
      if (cmd == this.backCommand) {
         // Deleting the whole store first means writeRecord starts from an empty store and the
         // saved record holds only the current list.
         deleteStore(storeName);
         if (names.size() <= 0) {
            writeRecord(numbers[1], "");
         } else {
            sb = new StringBuffer();

            // Names Ann and Bob are saved as "Ann-Bob-"; loadNames depends on that trailing
            // separator.
            for(index = numbers[4]; index < names.size(); ++index) {
               String name = (String)names.elementAt(index);
               sb.append(name + "-");
            }

            writeRecord(numbers[1], sb.toString());
         }

         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
         Notifier.show(savedMessage);
      }

      if (cmd == this.addNameCommand) {
         this.inputForm = new Form(inputTitle);
         this.inputForm.append(this.nameField = new TextField(fieldLabel, null, numbers[5], numbers[4]));
         this.inputForm.addCommand(this.okCommand);
         this.inputForm.addCommand(this.cancelCommand);
         this.inputForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.inputForm);
      }

      if (cmd != this.deleteCommand) {
         if (cmd == this.cancelCommand) {
            this.showNameList();
         }

         if (cmd == this.okCommand) {
            String name = this.nameField.getString();
            // A name containing "-" is rejected because "-" is the save separator, and such a name
            // would split into two on reload; empty input is rejected too.
            if (!name.equals("") && name.indexOf("-") < 0) {
               names.addElement(name);
            }

            this.showNameList();
            return;
         }
      } else {
         // A negative index means nothing is selected, so the list is left unchanged.
         int selectedIndex = this.nameChoice.getSelectedIndex();
         if (selectedIndex < 0) {
            return;
         }

         String selected = this.nameChoice.getString(selectedIndex);

         // Only the first Vector entry whose text equals the selection is removed, so duplicate
         // names go one at a time, and the list is redrawn at once.
         for(int position = numbers[4]; position < names.size(); ++position) {
            if (selected.equals((String)names.elementAt(position))) {
               names.removeElementAt(position);
               this.showNameList();
               return;
            }
         }
      }

   }

   // Reads the stored names, which are saved separated by "-".
   private static void loadNames() {
      // When the stored text equals defaultData, whether it was read or returned as the fallback,
      // no names are added.
      String stored = readRecord(numbers[1], defaultData);
      if (!stored.equals(defaultData)) {
         String separator = "-";
         Vector parts = new Vector();
         String delimiter = separator;
         // Adding the separator at the end lets the loop close the last name as well, so "Ann-Bob"
         // becomes "Ann-Bob-" and yields both names.
         if (!stored.endsWith(separator)) {
            stored = stored + separator;
         }

         int start = numbers[4];

         // Each part runs from start up to the next "-", and start then moves past that separator;
         // the loop stops when indexOf returns the value held in numbers[6].
         for(int end = stored.indexOf(separator); end != numbers[6]; end = stored.indexOf(delimiter, start)) {
            String part = stored.substring(start, end);
            parts.addElement(part);
            start = end + delimiter.length();
         }

         String[] partArray = new String[parts.size()];
         parts.copyInto(partArray);

         for(int index = numbers[4]; index < partArray.length; ++index) {
            names.addElement(partArray[index]);
         }
      }

   }

   private static void writeRecord(int recordId, String value) {
      try {
         javax.microedition.rms.RecordStore recordStore = RecordStore.xpenRecordStore(storeName, numbers[1] != 0);
         int numRecords = recordStore.getNumRecords();
         // A fresh store has no records, so empty ones are added first and setRecord then has a
         // record with the target id to overwrite; any failure is silently dropped.
         if (numRecords <= 0) {
            byte[] buffer = new byte[numbers[4]];
            for(int index = numbers[4]; index < numbers[1] - numRecords; ++index) {
               recordStore.addRecord(buffer, numbers[4], numbers[4]);
            }
         }

         byte[] bytes = value.getBytes(encoding);
         recordStore.setRecord(numbers[1], bytes, numbers[4], bytes.length);
      } catch (Exception ignored) {
         ;
      }

   }

   /**
    * Usually returns the instance built by the static initialiser; it builds one here only if that
    * field is null.
    */
   public static NameListMenu getInstance() {
      if (instance == null) {
         instance = new NameListMenu();
      }

      return instance;
   }

   /**
    * The argument is passed through ImageDecoder.decode before the lookup, so callers pass the
    * encoded form, not the plain name.
    */
   public static boolean containsName(String name) {
      return names.contains(ImageDecoder.decode(name));
   }

   private static void initStrings() {
      backLabel = decode(new byte[]{});
      addLabel = decode(new byte[]{});
      deleteLabel = decode(new byte[]{});
      cancelLabel = decode(new byte[]{});
      listTitle = decode(new byte[]{});
      iconPath = decode(new byte[]{});
      storeName = decode(new byte[]{});
      savedMessage = decode(new byte[]{});
      inputTitle = decode(new byte[]{});
      fieldLabel = decode(new byte[]{});
      defaultData = decode(new byte[]{});
      encoding = decode(new byte[]{});
      byte[] data = new byte[35];
      data[0] = 111;
      data[1] = 78;
      data[2] = 51;
      data[3] = 65;
      data[4] = 11;
      data[5] = 53;
      data[6] = -106;
      data[7] = -110;
      data[8] = 14;
      data[9] = -22;
      data[10] = 119;
      data[11] = -23;
      data[12] = 51;
      data[13] = 95;
      data[14] = -20;
      data[15] = -107;
      data[16] = -65;
      data[17] = -98;
      data[18] = -61;
      data[19] = -102;
      data[20] = 59;
      data[21] = 101;
      data[22] = -15;
      data[23] = 35;
      data[24] = -58;
      data[25] = 31;
      data[26] = -32;
      data[27] = -2;
      data[29] = -56;
      data[30] = 27;
      data[31] = -118;
      data[32] = -114;
      data[33] = 111;
      data[34] = -5;
      numberPoolData = decode(data);
   }

   static {
      initStrings();
      initNumbers();
      names = new Vector();
      instance = new NameListMenu();
   }
}
