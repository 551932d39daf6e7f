/*
 * Presents an editable list of names on a form, keeps them in a static Vector shared by every
 * instance, and stores them in a record store as one string with each name followed by "-". The
 * static initializer decodes the strings and the number table, creates the Vector and builds the
 * instance, whose constructor loads the saved names. showList redraws the form, and commandAction
 * adds, removes or saves names. OK returns to GameCanvas2 and calls Settings2.showMessage.
 * contains checks a name after ImageLoader.normalize.
 */
package game5;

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

public final class Blacklist implements CommandListener {
   private Command okCommand;
   private Command addCommand;
   private Command removeCommand;
   private Command confirmCommand;
   private Command cancelCommand;
   private Image icon;
   private Form screen;
   private Form addForm;
   private TextField nameField;
   /**
    * Shared by all instances; edits made in commandAction stay only in memory until OK writes them
    * out.
    */
   private static Vector names;
   private ChoiceGroup choices;
   private static Blacklist instance;
   private static String listTitle;
   private static String addTitle;
   private static String nameFieldLabel;
   private static String okLabel;
   private static String addLabel;
   private static String removeLabel;
   private static String cancelLabel;
   private static String iconPath;
   private static String storeName;
   private static String namesKey;
   private static String defaultNames;
   private static String encoding;
   private static String numberData;
   /**
    * Unpacked from numberData; it supplies command types and priorities, loop starts, the record
    * id and the field size, so it must be set before the constructor runs.
    */
   private static int[] numbers;
   private static int guard;

   /**
    * Loads the stored names before building the commands; Confirm has an empty label.
    */
   public Blacklist() {
      loadNames();
      this.okCommand = new Command(okLabel, numbers[0], numbers[1]);
      this.addCommand = new Command(addLabel, numbers[1], numbers[1]);
      this.removeCommand = new Command(removeLabel, numbers[1], numbers[2]);
      this.confirmCommand = new Command("", numbers[3], numbers[1]);
      this.cancelCommand = new Command(cancelLabel, numbers[0], numbers[1]);
   }

   /**
    * Returns the instance made by the static initializer, building one only if the field is null.
    */
   public static Blacklist getInstance() {

      if(instance == null) {
         instance = new Blacklist();
      }

      return instance;
   }

   /**
    * Rebuilds the form from names on every call, so list changes show only after a redraw.
    */
   public final void showList() {

      // An empty list gets only the title, OK and Add; there is no ChoiceGroup, so no Remove
      // command is offered.
      if(names.size() <= 0) {
         this.screen = new Form(listTitle);
         this.screen.addCommand(this.okCommand);
         this.screen.addCommand(this.addCommand);
         this.screen.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.screen);
      } else {
         // If the icon cannot be loaded the error is ignored and icon keeps its previous value,
         // possibly null.
         try {
            this.icon = Image.createImage(iconPath);
         } catch (Exception e) {
            ;
         }

         this.screen = new Form(listTitle);
         this.choices = new ChoiceGroup((String)null, numbers[1]);

         for(int i = numbers[4]; i < names.size(); ++i) {
            String name = (String)names.elementAt(i);
            this.choices.append(name, this.icon);
         }

         this.screen.append(this.choices);
         this.screen.addCommand(this.okCommand);
         this.screen.addCommand(this.addCommand);
         this.screen.addCommand(this.removeCommand);
         this.screen.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.screen);
      }
   }

   private static void initNumbers() {

      String tempNumbers = numberData;
      // Each four chars become one int, and any trailing chars short of a full group are dropped.
      numbers = new int[tempNumbers.length() / 4];

      for(int i = 0; i < numbers.length; ++i) {
         // The first char of a group fills the top byte; the chars 0, 0, 1, 2 give 258.
         numbers[i] = tempNumbers.charAt(i * 4) << 24 | tempNumbers.charAt(i * 4 + 1) << 16 | tempNumbers.charAt(i * 4 + 2) << 8 | tempNumbers.charAt(i * 4 + 3);
      }

   }

   private static void loadNames() {

      String list;
      // Nothing is added when the loaded text equals defaultNames, which is also what a failed
      // read returns.
      if(!(list = loadRecord(numbers[1], defaultNames)).equals(defaultNames)) {
         String separator = "-";
         Vector tempNames = new Vector();
         String sep = separator;
         // A closing separator is added if missing so the last name is cut like the others:
         // "ann-bob" becomes "ann-bob-".
         if(!list.endsWith(separator)) {
            list = list + separator;
         }

         int start = numbers[4];

         // Cuts the text at each "-" and moves start past it until indexOf returns the value in
         // numbers[6]; "--" produces an empty name.
         for(int end = list.indexOf(separator); end != numbers[6]; end = list.indexOf(sep, start)) {
            String name = list.substring(start, end);
            tempNames.addElement(name);
            start = end + sep.length();
         }

         String[] result = new String[tempNames.size()];
         tempNames.copyInto(result);

         for(int i = numbers[4]; i < result.length; ++i) {
            names.addElement(result[i]);
         }
      }
   }

   /**
    * Writes data to record numbers[1] of storeName; every exception is swallowed.
    */
   private static void saveRecord(int num, String data) {

      try {
         RecordStore rs = lib.RecordStore.epenRecordStore(storeName, numbers[1] != 0);
         int records = rs.getNumRecords();
         // A fresh store has no records, so placeholders are added first so that setRecord has a
         // record id to overwrite.
         if(records <= 0) {
            byte[] dummy = new byte[numbers[4]];

            for(int i = numbers[4]; i < numbers[1] - records; ++i) {
               rs.addRecord(dummy, numbers[4], numbers[4]);
            }
         }

         byte[] dataBytes = data.getBytes(encoding);
         rs.setRecord(numbers[1], dataBytes, numbers[4], dataBytes.length);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Returns the stored record as text in encoding, or fallback on any exception.
    */
   private static String loadRecord(int num, String fallback) {

      try {
         RecordStore rs = lib.RecordStore.epenRecordStore(storeName, numbers[1] != 0);
         byte[] data = rs.getRecord(numbers[1]);
         return new String(data, encoding);
      } catch (Exception e) {
         return fallback;
      }
   }

   /**
    * Deletes the store by name and ignores any error.
    */
   private static void deleteStore(String name) {

      try {
         lib.RecordStore.eeleteRecordStore(name);
      } catch (Exception e) {
         ;
      }

   }

   @Override
   public final void commandAction(Command cmd, Displayable dis) {

      // The store is deleted and then rewritten with every name followed by "-", or with an empty
      // string when the list is empty.
      if(cmd == this.okCommand) {
         deleteStore(storeName);
         if(names.size() <= 0) {
            saveRecord(numbers[1], "");
         } else {
            StringBuffer buffer = new StringBuffer();

            for(int i = numbers[4]; i < names.size(); ++i) {
               String name = (String)names.elementAt(i);
               buffer.append(name + "-");
            }

            saveRecord(numbers[1], buffer.toString());
         }

         // After saving, the display goes back to GameCanvas2 and Settings2 shows the message
         // keyed by namesKey.
         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
         Settings2.showMessage(namesKey);
      }

      // Opens a text-entry form that uses this same listener for Confirm and Cancel.
      if(cmd == this.addCommand) {
         this.addForm = new Form(addTitle);
         this.nameField = new TextField(nameFieldLabel, (String)null, numbers[5], numbers[4]);
         this.addForm.append(this.nameField);
         this.addForm.addCommand(this.confirmCommand);
         this.addForm.addCommand(this.cancelCommand);
         this.addForm.setCommandListener(this);
         Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
      }

      // choices exists here because Remove is only added with it; a negative index means no
      // selection.
      if(cmd == this.removeCommand) {
         int selected = this.choices.getSelectedIndex();
         if(selected < 0) {
            return;
         }

         String sel = this.choices.getString(selected);

         // Removes just the first matching name and redraws.
         for(int i = numbers[4]; i < names.size(); ++i) {
            String name = (String)names.elementAt(i);
            if(sel.equals(name)) {
               names.removeElementAt(i);
               this.showList();
               return;
            }
         }
      }

      if(cmd == this.cancelCommand) {
         this.showList();
      }

      if(cmd == this.confirmCommand) {
         String newName = this.nameField.getString();
         // Names containing "-" are refused because that separator would split them into several
         // names when the list is reloaded; empty text is refused too.
         if(!newName.equals("") && newName.indexOf("-") < 0) {
            names.addElement(newName);
         }

         this.showList();
      }

   }

   /**
    * Checks the in-memory list after normalizing the name through ImageLoader.
    */
   public static boolean contains(String name) {

      String normalized = ImageLoader.normalize(name);
      return names.contains(normalized);
   }

   /**
    * Undoes the same XOR-and-subtract scramble per byte, with i*13 and two key bytes, and treats
    * the last two bytes as a big-endian check value.
    */
   private static String decodeString(byte[] encoded) {

      int len = encoded.length - 2;
      byte[] data = new byte[len];
      byte[] keys = new byte[]{};

      for(int i = 0; i < data.length; ++i) {
         data[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ keys[i * 7 + 3 & 15] & 255) - (keys[i & 15] & 255) & 255);
      }

      int hash = 0;

      // A 16-bit rolling hash with multiplier 31; bytes 65 and 66 give 2081. A mismatch returns an
      // empty string.
      for(int i = 0; i < data.length; ++i) {
         hash = (hash * 31 + (data[i] & 255) & '\uffff');
      }

      int expected = (encoded[encoded.length - 2] & 255) << 8 | encoded[encoded.length - 1] & 255;
      if(hash != expected) {
         return "";
      } else {
         try {
            return new String(data, 0, data.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Sets every decoded string, including numberData, which initNumbers reads next.
    */
   private static void initStrings() {

      byte[] okLabelEnc = new byte[]{};
      okLabel = decodeString(okLabelEnc);
      byte[] addLabelEnc = new byte[]{};
      addLabel = decodeString(addLabelEnc);
      byte[] cancelLabelEnc = new byte[]{};
      cancelLabel = decodeString(cancelLabelEnc);
      byte[] removeLabelEnc = new byte[]{};
      removeLabel = decodeString(removeLabelEnc);
      byte[] listTitleEnc = new byte[]{};
      listTitle = decodeString(listTitleEnc);
      byte[] iconPathEnc = new byte[]{(byte)187, (byte)6, (byte)76, (byte)110, (byte)54, (byte)138, (byte)244, (byte)57, (byte)5, (byte)0, (byte)16, (byte)235};
      iconPath = decodeString(iconPathEnc);
      byte[] storeNameEnc = new byte[]{};
      storeName = decodeString(storeNameEnc);
      byte[] namesKeyEnc = new byte[]{};
      namesKey = decodeString(namesKeyEnc);
      byte[] addTitleEnc = new byte[]{};
      addTitle = decodeString(addTitleEnc);
      byte[] nameFieldLabelEnc = new byte[]{};
      nameFieldLabel = decodeString(nameFieldLabelEnc);
      byte[] defaultNamesEnc = new byte[]{};
      defaultNames = decodeString(defaultNamesEnc);
      byte[] encodingEnc = new byte[]{};
      encoding = decodeString(encodingEnc);
      byte[] numberDataEnc = new byte[]{};
      numberData = decodeString(numberDataEnc);
   }

   static {
      // Strings and numbers come first because the constructor reads both, and names is created
      // before loadNames adds to it.
      initStrings();
      initNumbers();
      names = new Vector();
      instance = new Blacklist();
   }
}
