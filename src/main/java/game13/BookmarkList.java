/*
 * Keeps a persistent list of text entries with a screen for viewing and editing it. The static
 * initializer decodes labels and a numeric table, then creates the single instance. Its
 * constructor reads the stored entries into a static vector shared by every instance and builds
 * the commands. showList displays the entries, or an empty-state text, and commandAction applies
 * add, remove and cancel to the vector in memory. Save replaces the record store with the entries
 * joined by "-", and the static contains checks a normalized string against the vector.
 */
package game13;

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

public final class BookmarkList implements CommandListener {
  /**
   * Created in the static initializer; getInstance only constructs another if this is null.
   */
  private static BookmarkList instance;
  private Command saveCommand;
  private Command addCommand;
  private Command removeCommand;
  private Command okCommand;
  private Command cancelCommand;
  private Form listForm;
  private Form addForm;
  private Image icon;
  /**
   * Static, in display order; edits stay in memory until the save command rewrites the store.
   */
  private static Vector items = new Vector();
  private TextField inputField;
  /**
   * Replaced by each non-empty showList; the remove command reads its selected index, and remove
   * is only offered on that form.
   */
  private ChoiceGroup choices;
  private static String saveLabel;
  private static String addLabel;
  private static String removeLabel;
  private static String cancelLabel;
  private static String listTitle;
  /**
   * Appended to the form only when there are no entries.
   */
  private static String emptyText;
  private static String iconPath;
  private static String storeName;
  private static String eventName;
  private static String addTitle;
  private static String inputHint;
  private static String defaultValue;
  private static String charsetName;
  private static String encodedNumbers;
  /**
   * Built by initNumbers; holds command types, priorities, the record ID, loop starts and the text
   * field size, so it must exist before any constructor call.
   */
  private static int[] numbers;
  private static int opaqueSeed;

  /**
   * Combines each four characters into one int, high byte first: characters 0,0,2,1 give 0x0201 =
   * 513. Leftover characters short of four are skipped.
   */
  private static void initNumbers() {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    String s = encodedNumbers;
    int n = s.length() / 4;
    numbers = new int[n];
    for (int i = 0; i < n; i++) {
      numbers[i] = (s.charAt(i * 4) << 24)
              | (s.charAt(i * 4 + 1) << 16)
              | (s.charAt(i * 4 + 2) << 8)
              | s.charAt(i * 4 + 3);
    }
  }

  /**
   * Treats all but the last two bytes as payload and those two as a big-endian 16-bit check value.
   * Each payload byte is XORed with (i*13)&0xFF and a key byte, then reduced by another key byte
   * modulo 256.
   */
  private static String decodeString(byte[] encrypted) {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    int len = encrypted.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++) {
      int a = encrypted[i] & 0xFF;
      int b = (i * 13) & 0xFF;
      int c = key[(i * 7 + 3) & 0xF] & 0xFF;
      int k = key[i & 0xF] & 0xFF;
      decoded[i] = (byte) ((a ^ b ^ c) - k & 0xFF);
    }
    // Hash times 31 plus each byte, kept to 16 bits: bytes 2 then 3 give 2, then 2*31+3 = 65,
    // trailer 0x00,0x41.
    int checksum = 0;
    for (int i = 0; i < len; i++) {
      checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
    }
    int expected = ((encrypted[len] & 0xFF) << 8) | (encrypted[len + 1] & 0xFF);
    // A failed check or a failed UTF-8 conversion returns "" instead of throwing.
    if (checksum != expected) {
      return "";
    }
    try {
      return new String(decoded, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * encodedNumbers, set last here, is read by initNumbers, so this must run first.
   */
  private static void initStrings() {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    saveLabel = decodeString(new byte[] {});
    addLabel = decodeString(new byte[] {});
    removeLabel = decodeString(new byte[] {});
    cancelLabel = decodeString(new byte[] {});
    listTitle = decodeString(new byte[] {91, -21, -54, 122, 110, 65, -115, 103, 0, 113, -55, 94, -104, -31, 10, 82, -32, -103, -2, -84, 92, -118});
    emptyText = decodeString(new byte[] {});
    iconPath = decodeString(new byte[] {});
    storeName = decodeString(new byte[] {});
    eventName = decodeString(new byte[] {});
    addTitle = decodeString(new byte[] {});
    inputHint = decodeString(new byte[] {});
    defaultValue = decodeString(new byte[] {});
    charsetName = decodeString(new byte[] {});
    encodedNumbers = decodeString(new byte[] {});
  }

  static {
    // Strings, then numbers, then the instance, because the constructor reads labels and the
    // number table.
    initStrings();
    initNumbers();
    instance = new BookmarkList();
  }

  public static BookmarkList getInstance() {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    if (instance == null) {
      instance = new BookmarkList();
    }
    return instance;
  }

  /**
   * Removes the whole store; any error, such as no store existing, is swallowed.
   */
  private static void deleteStore(String name) {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    try {
      lib.RecordStore.meleteRecordStore(name);
    } catch (Exception e) {}
  }

  /**
   * loadItems runs before the commands are built and adds to the static vector, not to
   * per-instance state.
   */
  public BookmarkList() {
    loadItems();
    saveCommand = new Command(saveLabel, numbers[0], numbers[1]);
    addCommand = new Command(addLabel, numbers[1], numbers[1]);
    removeCommand = new Command(removeLabel, numbers[1], numbers[2]);
    okCommand = new Command("", numbers[3], numbers[1]);
    cancelCommand = new Command(cancelLabel, numbers[0], numbers[1]);
  }

  /**
   * Restores entries from the stored "-"-joined string; nothing is added if loading fell back to
   * defaultValue.
   */
  private static void loadItems() {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    String str;
    if (!(str = loadRecord(numbers[1], defaultValue)).equals(defaultValue)) {
      String delim = "-";
      Vector tokens = new Vector();
      int start = numbers[4];
      // Guarantees a delimiter after the last entry: "x-y" becomes "x-y-" so "y" is also
      // collected.
      if (!str.endsWith(delim)) {
        str = str + delim;
      }
      int pos = str.indexOf(delim);
      // Each pass records the text up to the next delimiter and moves past it; consecutive
      // delimiters produce an empty entry.
      while (pos != numbers[6]) {
        tokens.addElement(str.substring(start, pos));
        start = pos + delim.length();
        pos = str.indexOf(delim, start);
      }
      String[] parts = new String[tokens.size()];
      tokens.copyInto(parts);
      for (int i = numbers[4]; i < parts.length; i++) {
        items.addElement(parts[i]);
      }
    }
  }

  /**
   * Always writes record ID numbers[1] regardless of the id argument; exceptions are caught and
   * ignored.
   */
  private static void saveRecord(int id, String value) {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    try {
      RecordStore rs1 = lib.RecordStore.mpenRecordStore(storeName, numbers[1] != 0);
      int count = rs1.getNumRecords();
      // An empty store has no record with that ID, and setRecord needs an existing one, so
      // placeholder records are added first.
      if (count <= 0) {
        byte[] tmp = new byte[numbers[4]];
        for (int i = numbers[4]; i < numbers[1] - count; i++) {
          rs1.addRecord(tmp, numbers[4], numbers[4]);
        }
      }
      byte[] bytes = value.getBytes(charsetName);
      rs1.setRecord(numbers[1], bytes, numbers[4], bytes.length);
    } catch (Exception e) {}
  }

  /**
   * Reads the record and decodes it with charsetName; any exception returns defaultVal, which
   * loadItems treats as nothing stored.
   */
  private static String loadRecord(int id, String defaultVal) {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    try {
      RecordStore rs2 = lib.RecordStore.mpenRecordStore(storeName, numbers[1] != 0);
      byte[] rec = rs2.getRecord(numbers[1]);
      return new String(rec, charsetName);
    } catch (Exception e) {
      return defaultVal;
    }
  }

  /**
   * Creates a new form on every call and shows it.
   */
  public final void showList() {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    // Empty list: the form shows emptyText, and remove is left out because there is nothing to
    // select.
    if (items.size() <= 0) {
      listForm = new Form(listTitle);
      listForm.append(emptyText);
      listForm.addCommand(saveCommand);
      listForm.addCommand(addCommand);
      listForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
      return;
    }
    // If loading the image fails, icon keeps whatever it held before, initially null, and entries
    // appear as text only.
    try {
      Image image = Image.createImage(iconPath);
      icon = image;
    } catch (Exception e) {}
    listForm = new Form(listTitle);
    choices = new ChoiceGroup(null, numbers[1]);
    for (int i = numbers[4]; i < items.size(); i++) {
      String item = (String) items.elementAt(i);
      choices.append(item, icon);
    }
    listForm.append(choices);
    listForm.addCommand(saveCommand);
    listForm.addCommand(addCommand);
    listForm.addCommand(removeCommand);
    listForm.setCommandListener(this);
    Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
  }

  /**
   * At most one branch runs per call, because each test compares against a distinct command
   * object.
   */
  @Override
  public final void commandAction(Command c, Displayable d) {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    if (c == saveCommand) {
      // Clearing the store makes saveRecord recreate it and its placeholder records before
      // writing.
      deleteStore(storeName);
      if (items.size() <= 0) {
        saveRecord(numbers[1], "");
      } else {
        // Every entry is followed by "-", the delimiter loadItems splits on.
        StringBuffer sb = new StringBuffer();
        for (int i = numbers[4]; i < items.size(); i++) {
          String item = (String) items.elementAt(i);
          sb.append(item + "-");
        }
        saveRecord(numbers[1], sb.toString());
      }
      Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.instance);
      Settings2.names(eventName);
    }
    if (c == addCommand) {
      addForm = new Form(addTitle);
      // The text field's maximum length and input constraints come from the number table.
      inputField = new TextField(inputHint, null, numbers[5], numbers[4]);
      addForm.append(inputField);
      addForm.addCommand(okCommand);
      addForm.addCommand(cancelCommand);
      addForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
    }
    if (c == removeCommand) {
      int idx = choices.getSelectedIndex();
      // -1 means no selection, and then nothing changes.
      if (idx < 0) return;
      String removeItem = choices.getString(idx);
      // Stops at the first equal entry, so only one of several duplicates is removed per command;
      // if none matches, the screen stays as it is.
      for (int i = numbers[4]; i < items.size(); i++) {
        if (removeItem.equals((String) items.elementAt(i))) {
          items.removeElementAt(i);
          showList();
          return;
        }
      }
    }
    // Leaves the add form without changing the list.
    if (c == cancelCommand) {
      showList();
    }
    if (c == okCommand) {
      String userInput;
      // Rejects empty text and text containing "-", which would break into several entries when
      // reloaded; either way the list is shown again.
      if (!(userInput = inputField.getString()).equals("") && userInput.indexOf("-") < 0) {
        items.addElement(userInput);
      }
      showList();
    }
  }

  /**
   * Checks ImageLoader.normalize(s) against the entries with equals; unsaved additions and
   * removals are included.
   */
  public static boolean contains(String s) {
    if(opaqueSeed!=opaqueSeed)opaqueSeed = opaqueSeed;
    return items.contains(ImageLoader.normalize(s));
  }
}
