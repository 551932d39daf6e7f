/*
 * Runs the screens for viewing, adding and deleting the saved entries kept in MainMenu.entries,
 * through one shared instance. The static block fills the labels and the numbers table before the
 * constructor builds commands from them. Commands reach commandAction, which routes by screen: the
 * list form goes to handleList and the add form to handleAddForm. After a change, reloadFromStore
 * rereads the stored record into the GameMidlet arrays, and buildListForm makes a fresh list form.
 * listForm, entryChoice and selectedIndex are shared between building and handling, so the
 * selection survives a rebuild.
 */
package app.strings;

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

public final class RecordMenu implements CommandListener {
   private static RecordMenu instance;
   private int selectedIndex;
   private static int[] numbers;
   private final Command addEntryCommand;
   private final Command deleteCommand;
   private final Command backCommand;
   private final Command confirmCommand;
   private static String storeKey;
   private static String addLabel;
   private static String deleteLabel;
   private static String idLabel;
   private static String backLabel;
   private Form addForm;
   private TextField valueField;
   private static String listTitle;
   private TextField idField;
   private static String cancelLabel;
   private TextField titleField;
   private static String confirmLabel;
   private final Command cancelCommand;
   private static String emptyText;
   private static String titleLabel;
   private static String valueLabel;
   private static int guard;
   private static String numberTable;
   private static String addFormTitle;


   /**
    * Private so that getInstance is the only way in; the static labels and numbers are already set
    * by the time this runs.
    */
   private RecordMenu() {
      this.addEntryCommand = new Command(addLabel, RecordMenu.numbers[1], RecordMenu.numbers[1]);
      this.deleteCommand = new Command(deleteLabel, RecordMenu.numbers[1], RecordMenu.numbers[2]);
      this.backCommand = new Command(backLabel, RecordMenu.numbers[3], RecordMenu.numbers[3]);
      this.confirmCommand = new Command(confirmLabel, RecordMenu.numbers[4], RecordMenu.numbers[1]);
      this.cancelCommand = new Command(cancelLabel, RecordMenu.numbers[3], RecordMenu.numbers[2]);
      this.selectedIndex = RecordMenu.numbers[0];
   }

   /**
    * Screens are matched by identity, so a command from a replaced or unrelated screen is ignored.
    */
   public final void commandAction(Command command, Displayable screen) {
      if(screen == this.listForm) {
         this.handleList(command);
      } else {
         if(screen == this.addForm) {
            this.handleAddForm(command);
         }

      }
   }

   /**
    * The selection is read before any action, because delete acts on it; with no choice group or
    * no entries it falls back to numbers[0].
    */
   private void handleList(Command command) {
      this.selectedIndex = this.entryChoice != null && MainMenu.entries.size() > 0?this.entryChoice.getSelectedIndex():numbers[0];
      if(command == this.backCommand) {
         Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      } else if(command == this.addEntryCommand) {
         this.showAddForm();
      } else if(command == this.deleteCommand && this.selectedIndex >= 0 && this.selectedIndex < MainMenu.entries.size()) {
         MainMenu.removeEntry(this.selectedIndex);
         // The selection is pulled back toward the end of the shortened list, and buildListForm
         // resets it if it is still out of range.
         this.selectedIndex = Math.min(this.selectedIndex, MainMenu.entries.size() - numbers[1]);
         this.reloadFromStore();
         this.buildListForm();
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
      }

   }

   /**
    * Confirm with any field blank after trimming, and every other command, just return to the list
    * with nothing stored.
    */
   private void handleAddForm(Command command) {
      if(command == this.confirmCommand) {
         String title = this.titleField.getString().trim();
         String id = this.idField.getString().trim();
         String value = this.valueField.getString().trim();
         if(title.length() == 0 || id.length() == 0 || value.length() == 0) {
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
            return;
         }

         MainMenu.addEntry(title, id, value);
         this.reloadFromStore();
         this.buildListForm();
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
      } else {
         Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
      }

   }

   /**
    * The instance is created lazily and reused, so the form state carries over between visits.
    */
   public static RecordMenu getInstance() {
      if(instance == null) {
         instance = new RecordMenu();
      }

      return instance;
   }

   static {
      initStrings();
      initNumericConstants();
   }

   // The last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] encoded) {
      int len = encoded.length - 2;
      byte[] buf = new byte[len];
      byte[] keys = {};

      int chk;
      for(chk = 0; chk < len; ++chk) {
         buf[chk] = (byte)(((encoded[chk] & 0xff ^ chk * 13 & 0xff) ^ keys[chk * 7 + 3 & 0xf] & 0xff) - (keys[chk & 0xf] & 0xff));
      }

      chk = 0;

      int strVal;
      for(strVal = 0; strVal < len; ++strVal) {
         chk = chk * 31 + (buf[strVal] & 0xff) & 0xffff;
      }

      strVal = (encoded[len] & 0xff) << 8 | encoded[len + 1] & 0xff;
      if(chk != strVal) {
         return "";
      } else {
         try {
            return new String(buf, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Each label is decoded once here, before any command or form uses it.
    */
   private static void initStrings() {
      addLabel = decodeString(new byte[]{});
      deleteLabel = decodeString(new byte[]{});
      backLabel = decodeString(new byte[]{});
      confirmLabel = decodeString(new byte[]{});
      cancelLabel = decodeString(new byte[]{});
      listTitle = decodeString(new byte[]{});
      emptyText = decodeString(new byte[]{(byte)-81, (byte)51, (byte)-94, (byte)-117, (byte)-36, (byte)107, (byte)-120, (byte)0, (byte)-56, (byte)-38, (byte)-93, (byte)32, (byte)-38, (byte)-77, (byte)3, (byte)-79, (byte)-75, (byte)-66, (byte)70, (byte)70, (byte)-31, (byte)-53, (byte)-40, (byte)-127, (byte)61, (byte)26, (byte)-55, (byte)-50, (byte)110, (byte)33, (byte)-70});
      addFormTitle = decodeString(new byte[]{});
      titleLabel = decodeString(new byte[]{});
      idLabel = decodeString(new byte[]{});
      valueLabel = decodeString(new byte[]{});
      storeKey = decodeString(new byte[]{});
      numberTable = decodeString(new byte[]{});
   }

   // Each group of four chars in the table packs one int.
   private static void initNumericConstants() {
      String table = numberTable;
      int count = table.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   /**
    * A new form is built on every call, so the fields start empty. The fields are kept so that
    * handleAddForm can read them.
    */
   private void showAddForm() {
      this.addForm = new Form(addFormTitle);
      this.titleField = new TextField(titleLabel, "", RecordMenu.numbers[6], RecordMenu.numbers[5]);
      this.addForm.append(this.titleField);
      this.idField = new TextField(idLabel, "", RecordMenu.numbers[7], RecordMenu.numbers[5]);
      this.addForm.append(this.idField);
      this.valueField = new TextField(valueLabel, "", RecordMenu.numbers[8], RecordMenu.numbers[2]);
      this.addForm.append(this.valueField);
      this.addForm.addCommand(this.confirmCommand);
      this.addForm.addCommand(this.cancelCommand);
      this.addForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
   }

   // Reads the stored list into the GameMidlet tables and refreshes the views using them.
   private void reloadFromStore() {

      try {
         byte[] data;
         if((data = RMS.read(RecordMenu.storeKey)) != null && data.length > 0) {
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
            int count = stream.readByte() & RecordMenu.numbers[9];
            GameMidlet.entryNames = new String[count];
            GameMidlet.entryTexts = new String[count];
            GameMidlet.entryNumbers = new short[count];
            GameMidlet.entryBytes = new byte[count];
            GameMidlet.entryCounts = new int[count];
            GameMidlet.entryStates = new byte[count];

            for(int i = RecordMenu.numbers[5]; i < count; ++i) {
               GameMidlet.entryNames[i] = stream.readUTF();
               GameMidlet.entryTexts[i] = stream.readUTF();
               GameMidlet.entryNumbers[i] = stream.readShort();
               GameMidlet.entryBytes[i] = stream.readByte();
               GameMidlet.entryCounts[i] = stream.readInt();
               GameMidlet.entryStates[i] = (byte)RecordMenu.numbers[5];
            }

            stream.close();
         }

         MainMenu.updateList();
         EntryList.refresh();
      } catch (Exception e) {
         ;
      }
   }

   /**
    * Entries are loaded before the form is built, so the list matches the current
    * MainMenu.entries.
    */
   public final void show() {
      MainMenu.loadEntries();
      this.buildListForm();
      Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
   }

   /**
    * Each entry is a String[] whose element numbers[5] becomes its label. An empty list shows only
    * the text, with no delete command, and leaves entryChoice null for handleList.
    */
   private void buildListForm() {
      this.listForm = new Form(listTitle);
      this.entryChoice = null;
      if(MainMenu.entries.size() == 0) {
         this.listForm.append(new StringItem((String)null, emptyText));
         this.listForm.addCommand(this.addEntryCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
      } else {
         String[] labels = new String[MainMenu.entries.size()];

         for(int i = RecordMenu.numbers[5]; i < MainMenu.entries.size(); ++i) {
            String[] records = (String[])MainMenu.entries.elementAt(i);
            labels[i] = records[RecordMenu.numbers[5]];
         }

         this.entryChoice = new ChoiceGroup((String)null, RecordMenu.numbers[1], labels, null);
         // A stale index from before a deletion or reload is reset, so that setSelectedIndex gets
         // a valid position.
         if(this.selectedIndex < 0 || this.selectedIndex >= labels.length) {
            this.selectedIndex = RecordMenu.numbers[5];
         }

         this.entryChoice.setSelectedIndex(this.selectedIndex, RecordMenu.numbers[1] != 0);
         this.listForm.append(this.entryChoice);
         this.listForm.addCommand(this.addEntryCommand);
         this.listForm.addCommand(this.deleteCommand);
         this.listForm.addCommand(this.backCommand);
         this.listForm.setCommandListener(this);
      }
   }

   /**
    * Replaced on every buildListForm; commandAction compares screens against the current one.
    */
   private Form listForm;
   private ChoiceGroup entryChoice;

    // ---- members its callers use ----
    /** Reads the saved entries again and shows their list. */
    public void reloadMenu() {
        // Reading the store comes before show, which then loads the entries and rebuilds the list.
        reloadFromStore();
        show();
    }
}
