/*
 * Lets the user view, add and remove words in a list held in the static items vector, and saves
 * that list as one string in a record store, with each word followed by "-". The static block
 * decodes the labels, builds constants, creates items and then the instance, whose constructor
 * loads stored words into items and builds the commands. showList draws the list form and
 * commandAction drives every screen change. Add opens an input form whose confirm and cancel
 * commands return to the list, remove deletes the selected word, and save writes the list back and
 * leaves for the main menu.
 */
package game13;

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

public final class WordListEditor implements CommandListener {
    private static int sentinel;

    /**
     * Shared by the instance and the static helpers; it holds only Strings.
     */
    private static Vector items;
    /**
     * Rebuilt on every showList call.
     */
    private Form listForm;
    private Image icon;
    /**
     * Set only when the list has items; remove is offered only then, so commandAction can use it.
     */
    private ChoiceGroup choices;
    private Form addForm;
    private TextField input;
    private static String storeName;
    private static WordListEditor instance;
    private static String charsetName;
    private static int[] constants;
    private static String saveLabel;
    private static String addTitle;
    private static String addLabel;
    private static String removeLabel;
    private static String cancelLabel;
    private static String notice;
    private static String savedMessage;
    private static String inputLabel;
    private static String iconPath;
    private static String defaultValue;
    private static String intTable;
    static {
        // Order matters: constants needs intTable from initStrings, and items must exist before
        // the constructor's loadItems adds to it.
        initStrings();
        initConstants();
        WordListEditor.items = new Vector();
        WordListEditor.instance = new WordListEditor();
    }

    public WordListEditor() {
        super();
        loadItems();
        // The MIDP Command arguments are label, command type and priority, with the type and
        // priority taken from constants.
        saveCommand = new Command(WordListEditor.saveLabel, WordListEditor.constants[0], WordListEditor.constants[1]);
        addCommand = new Command(WordListEditor.addLabel, WordListEditor.constants[1], WordListEditor.constants[1]);
        removeCommand = new Command(WordListEditor.removeLabel, WordListEditor.constants[1], WordListEditor.constants[2]);
        // The confirm command on the add form has an empty label.
        confirmCommand = new Command("", WordListEditor.constants[3], WordListEditor.constants[1]);
        cancelCommand = new Command(WordListEditor.cancelLabel, WordListEditor.constants[0], WordListEditor.constants[1]);
    }

    public final void showList() {
        if(WordListEditor.sentinel == WordListEditor.sentinel) {
            // An empty list shows only save and add, with no choice group, so remove is not
            // offered.
            if(WordListEditor.items.size() <= 0) {
                listForm = new Form(WordListEditor.notice);
                listForm.addCommand(saveCommand);
                listForm.addCommand(addCommand);
                listForm.setCommandListener(this);
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
                return;
            }

            try {
                // A failed image load is ignored and icon keeps its last value, which is null
                // before any success; ChoiceGroup.append accepts a null image.
                icon = Image.createImage(WordListEditor.iconPath);
            }
            catch(Exception e) {
            }

            listForm = new Form(WordListEditor.notice);
            choices = new ChoiceGroup(null, WordListEditor.constants[1]);
            int i;
            for(i = WordListEditor.constants[4]; i < WordListEditor.items.size(); ++i) {
                String item = (String)WordListEditor.items.elementAt(i);
                choices.append(item, icon);
            }

            listForm.append(choices);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.addCommand(removeCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
    }

  private static String loadRecord(int pos, String defValue) {
        if(WordListEditor.sentinel == WordListEditor.sentinel) {
            try {
                // Reads record constants[1] from the store obtained for storeName and decodes its
                // bytes with charsetName.
                String string = new String(RecordStore.mpenRecordStore(WordListEditor.storeName, WordListEditor.constants[1] != 0).getRecord(WordListEditor.constants[1]), WordListEditor.charsetName);
                return string;
            }
            catch(Exception e) {
                // Any failure, such as there being no saved list yet, returns the caller's
                // default, which loadItems treats as nothing stored.
                return defValue;
            }
        }

        return null;
    }
  
  /**
   * Same transform and 16-bit checksum check as ThreadGates.decodeString; an empty string comes
   * back when the check or the UTF-8 decode fails.
   */
  private static String decodeString(byte[] data) {
      int sentinel = WordListEditor.sentinel;
      if (WordListEditor.sentinel != sentinel) {
          sentinel = WordListEditor.sentinel;
      }
  
      int len = data.length - 2;
      byte[] out = new byte[len];
      int keyLen = 16;
      byte[] key = {};
  
      for (int i = 0; i < len; i++) {
          int b = data[i] & 0xFF;
          int salt = (i * 13) & 0xFF;
          int idx = (i * 7 + 3) & (keyLen - 1);
          b ^= salt ^ (key[idx] & 0xFF);
          b -= (int)(key[i & (keyLen - 1)] & 0xFF);
          out[i] = (byte) (b & 0xFF);
      }
  
      // The last two bytes hold a checksum of the decoded text
      int checksum = 0;
      for (int i = 0; i < len; i++) {
          checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
      }
  
      int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
  
      if (checksum != stored) {
          return "";
      } else {
          try {
              return new String(out, 0, len, "UTF-8");
          } catch (Exception e) {
              return "";
          }
      }
  }

    // Packs every four characters of the table into one int
    private static void initConstants() {
        if(WordListEditor.sentinel == WordListEditor.sentinel) {
            String s = WordListEditor.intTable;
            int count = s.length() / 4;
            WordListEditor.constants = new int[count];
            // Four chars per int, high char first; chars left over beyond a multiple of four are
            // dropped.
            for(int index = 0; index < count; ++index) {
                WordListEditor.constants[index] = s.charAt(index * 4) << 24 | s.charAt(index * 4 + 1) << 16 | s.charAt(index * 4 + 2) << 8 | s.charAt(index * 4 + 3);
            }
        }
    }

    private static void deleteStore(String name) {
        if(WordListEditor.sentinel == WordListEditor.sentinel) {
            try {
                // Exceptions are ignored, so deleting a store that does not exist yet, as on the
                // first save, does not stop the save.
                RecordStore.meleteRecordStore(name);
            }
            catch(Exception ex) {
            }

            return;
        }
    }

    @Override
    public final void commandAction(Command cmd, Displayable disp) {
        if(WordListEditor.sentinel == WordListEditor.sentinel) {
            if(cmd == saveCommand) {
                // Deleting first means saveRecord starts from a new store unless the delete
                // failed, and the list is written whole.
                WordListEditor.deleteStore(WordListEditor.storeName);
                if(WordListEditor.items.size() <= 0) {
                    WordListEditor.saveRecord(WordListEditor.constants[1], "");
                }
                else {
                    StringBuffer buffer = new StringBuffer();
                    for(int i = WordListEditor.constants[4]; i < WordListEditor.items.size(); ++i) {
                        String item = (String)WordListEditor.items.elementAt(i);
                        // Every word gets a trailing separator: items cat and dog are saved as
                        // cat-dog-.
                        buffer.append(item + "-");
                    }

                    WordListEditor.saveRecord(WordListEditor.constants[1], buffer.toString());
                }

                // The main menu is shown and the saved message is passed to Settings2.names even
                // if saveRecord caught an error.
                Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
                Settings2.names(WordListEditor.savedMessage);
            }

            if(cmd == addCommand) {
                addForm = new Form(WordListEditor.addTitle);
                // The TextField arguments are label, initial text, maximum size and input
                // constraints.
                input = new TextField(WordListEditor.inputLabel, null, WordListEditor.constants[5], WordListEditor.constants[4]);
                addForm.append(input);
                addForm.addCommand(confirmCommand);
                addForm.addCommand(cancelCommand);
                addForm.setCommandListener(this);
                Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
            }

            if(cmd == removeCommand) {
                int selectedIndex = choices.getSelectedIndex();
                if(selectedIndex < 0) {
                    return;
                }

                // Removal matches by text, not by index; with duplicate words the first equal
                // entry in items goes, which leaves the same list contents.
                String selected = choices.getString(selectedIndex);
                int i;
                for(i = WordListEditor.constants[4]; i < WordListEditor.items.size(); ++i) {
                    if(selected.equals(((String)WordListEditor.items.elementAt(i)))) {
                        WordListEditor.items.removeElementAt(i);
                        // showList rebuilds the form so the removed word disappears; the change
                        // reaches storage only on save.
                        showList();
                        return;
                    }
                }

                return;
            }

            if(cmd == cancelCommand) {
                // Cancel discards the typed text and rebuilds the list form.
                showList();
            }

            if(cmd == confirmCommand) {
                String text = input.getString();
                // Empty input is dropped, and so is any word containing the separator, since it
                // would split into several words on reload; duplicates are allowed.
                if(!text.equals("") && text.indexOf("-") < 0) {
                    WordListEditor.items.addElement(text);
                }

                showList();
                return;
            }

            return;
        }
    }

    private static void loadItems() {
        if(WordListEditor.sentinel == WordListEditor.sentinel) {
            // A result equal to defaultValue, including the fallback after a read failure, means
            // no words are loaded.
            String stored = WordListEditor.loadRecord(WordListEditor.constants[1], WordListEditor.defaultValue);
            if(!stored.equals(WordListEditor.defaultValue)) {
                String separator = "-";
                Vector parts = new Vector();
                int start = WordListEditor.constants[4];
                // A trailing separator is added if missing, so cat-dog becomes cat-dog- and the
                // last word is cut like the others.
                if(!stored.endsWith(separator)) {
                    stored = stored + separator;
                }

                int end = stored.indexOf(separator);
                // Each pass cuts the text between start and the next separator; in cat-dog- the
                // cuts are cat and dog, and start then moves past each separator.
                while(end != WordListEditor.constants[6]) {
                    parts.addElement(stored.substring(start, end));
                    start = end + separator.length();
                    end = stored.indexOf(separator, start);
                }

                // The pieces are copied to an array and appended to items, after any words already
                // there.
                String[] words = new String[parts.size()];
                parts.copyInto(words);
                int i = WordListEditor.constants[4];
                while(i < words.length) {
                    WordListEditor.items.addElement(words[i]);
                    ++i;
                }
            }

            return;
        }
    }

    private static void saveRecord(int idx, String val) {
        if(WordListEditor.sentinel == WordListEditor.sentinel) {
            try {
                // Gets the store for storeName with the same flag that loadRecord passes.
                javax.microedition.rms.RecordStore store = RecordStore.mpenRecordStore(WordListEditor.storeName, WordListEditor.constants[1] != 0);
                int numRecords = store.getNumRecords();
                // An empty store gets blank records added first, because MIDP setRecord fails for
                // a record ID that was never added.
                if(numRecords <= 0) {
                    byte[] empty = new byte[WordListEditor.constants[4]];
                    int i = WordListEditor.constants[4];
                    while(i < WordListEditor.constants[1] - numRecords) {
                        store.addRecord(empty, WordListEditor.constants[4], WordListEditor.constants[4]);
                        ++i;
                    }
                }

                byte[] bytes = val.getBytes(WordListEditor.charsetName);
                // The whole list lives in the single record with ID constants[1], which is
                // overwritten on each save.
                store.setRecord(WordListEditor.constants[1], bytes, WordListEditor.constants[4], bytes.length);
            }
            catch(Exception e) {
            }

            return;
        }
    }
    /**
     * Built in the constructor; commandAction tells them apart by identity.
     */
    private Command confirmCommand;
    private Command cancelCommand;
    private Command saveCommand;
    private Command addCommand;
    private Command removeCommand;

    public static WordListEditor getInstance() {
        if(WordListEditor.sentinel == WordListEditor.sentinel) {
            // Returns the instance made by the static block; the null check builds one otherwise.
            if(WordListEditor.instance == null) {
                WordListEditor.instance = new WordListEditor();
            }

            return WordListEditor.instance;
        }

        return null;
    }

    public static boolean containsItem(String item) {
        if(WordListEditor.sentinel == WordListEditor.sentinel) {
            // Vector.contains compares with equals, so the match is on exact text after
            // ImageLoader.convert.
            return WordListEditor.items.contains(ImageLoader.convert(item));
        }

        return false;
    }

    /**
     * Each label and the store and charset names are decoded once; intTable comes last and feeds
     * initConstants.
     */
    private static void initStrings() {
        WordListEditor.saveLabel = decodeString(new byte[]{});
        WordListEditor.addLabel = decodeString(new byte[]{});
        WordListEditor.removeLabel = decodeString(new byte[]{});
        WordListEditor.cancelLabel = decodeString(new byte[]{});
        WordListEditor.notice = decodeString(new byte[]{});
        WordListEditor.iconPath = decodeString(new byte[]{});
        WordListEditor.storeName = decodeString(new byte[]{});
        WordListEditor.savedMessage = decodeString(new byte[]{});
        WordListEditor.addTitle = decodeString(new byte[]{});
        WordListEditor.inputLabel = decodeString(new byte[]{});
        WordListEditor.defaultValue = decodeString(new byte[]{});
        WordListEditor.charsetName = decodeString(new byte[]{});
        byte[] byteData = new byte[35];
        byteData[0] = 111;
        byteData[1] = 78;
        byteData[2] = 51;
        byteData[3] = 65;
        byteData[4] = 11;
        byteData[5] = 53;
        byteData[6] = -106;
        byteData[7] = -110;
        byteData[8] = 14;
        byteData[9] = -22;
        byteData[10] = 119;
        byteData[11] = -23;
        byteData[12] = 51;
        byteData[13] = 95;
        byteData[14] = -20;
        byteData[15] = -107;
        byteData[16] = -65;
        byteData[17] = -98;
        byteData[18] = -61;
        byteData[19] = -102;
        byteData[20] = 59;
        byteData[21] = 101;
        byteData[22] = -15;
        byteData[23] = 35;
        byteData[24] = -58;
        byteData[25] = 31;
        byteData[26] = -32;
        byteData[27] = -2;
        byteData[29] = -56;
        byteData[30] = 27;
        byteData[31] = -118;
        byteData[32] = -114;
        byteData[33] = 111;
        byteData[34] = -5;
        WordListEditor.intTable = decodeString(byteData);
    }
}
