/*
 * Holds a list of text entries in a static Vector, stores it as one "-"-joined record in an RMS
 * record store, and shows MIDP forms to view, add and delete entries. The static initializer
 * decodes labels, unpacks the numeric constants and creates the instance, and the constructor then
 * loads the stored entries. showItems draws either an empty-state form or a ChoiceGroup of
 * entries. commandAction changes the in-memory list and redraws it, and only the save command
 * writes the record and hands the display back to the game canvas. containsItem answers membership
 * queries from other code.
 */
package game4;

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

public final class StoredListMenu implements CommandListener {
  private static StoredListMenu instance;
  /**
   * Static and shared, so each instance and containsItem see the same entries; changes are not
   * stored until save is chosen.
   */
  private static Vector items = new Vector();
  private Form addForm;
  private Form form;
  private Command saveCmd;
  private Command addCmd;
  private Command deleteCmd;
  private Command okCmd;
  private Command backCmd;
  private Image icon;
  private TextField inputField;
  private ChoiceGroup choiceList;
  private static String listTitle;
  private static String emptyMessage;
  private static String saveLabel;
  private static String addLabel;
  private static String deleteLabel;
  private static String backLabel;
  private static String inputLabel;
  private static String iconPath;
  private static String recordStoreName;
  private static String targetKey;
  private static String defaultValue;
  private static String addFormTitle;
  private static String charsetName;
  /**
   * Unpacked from packedNumbers by initConstants; indexes 0 to 6 give command types and
   * priorities, the record id, loop start indexes, the text field size and the split stop value.
   */
  private static int[] constants;
  private static String packedNumbers;
  static {
    // Strings must be decoded before the constants, which come from one of them, and both must
    // exist before the constructor runs.
    initStrings();
    initConstants();
    instance = new StoredListMenu();
  }

  private static int opaqueSeed;
  public StoredListMenu() {
    // Appends the stored entries to the shared Vector before the commands are created.
    loadItems();
    this.saveCmd = new Command(saveLabel, constants[0], constants[1]);
    this.addCmd = new Command(addLabel, constants[1], constants[1]);
    this.deleteCmd = new Command(deleteLabel, constants[1], constants[2]);
    this.okCmd = new Command("", constants[3], constants[1]);
    this.backCmd = new Command(backLabel, constants[0], constants[1]);
  }

  // Reverses the string obfuscation; a failed checksum yields an empty string.
  private static String decodeString(byte[] encoded) {
    // The final two bytes are a big-endian checksum and are not decoded.
    int len = encoded.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++) {
      decoded[i] = (byte)(0
                          ^ ((encoded[i] & 0xFF)
                             ^ ((i * 13) & 0xFF)
                             ^ (key[((i * 7) + 3) & 0x0F]
                                & 0xFF))
                          - (key[i & 0x0F] & 0xFF));
    }
    // 16-bit hash over the decoded bytes: bytes 1 and 2 give 1, then 33, which must match trailing
    // bytes 0x00 and 0x21, or the result is empty.
    int hash = 0;
    for (int i = 0; i < len; i++) {
      hash = (hash * 31 + (decoded[i] & 255)) & '￿';
    }
    if (hash != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) return "";
    // If the UTF-8 conversion fails, the method returns an empty string as well.
    try {
      return new String(decoded, 0, len, "UTF-8");
    } catch (Exception e) {
    }
    return "";
  }

  public static boolean containsItem(String item) {
    // The argument goes through ImageLoader.normalize, and Vector.contains then looks for an equal
    // entry.
    return items.contains(ImageLoader.normalize(item));
  }

  public static StoredListMenu getInstance() {
    if (instance == null)
      instance = new StoredListMenu();
    return instance;
  }

  public final void showItems() {
    // The empty state shows emptyMessage with save and add only; delete is left out because there
    // is no ChoiceGroup to select from.
    if (items.size() <= 0) {
      this.form = new Form(listTitle);
      this.form.append(emptyMessage);
      this.form.addCommand(this.saveCmd);
      this.form.addCommand(this.addCmd);
      this.form.setCommandListener(this);
      Display.getDisplay(GameMidlet.midlet).setCurrent(this.form);
      return;
    }
    // A failed image load leaves icon at its previous value, so entries may be shown without an
    // image.
    try {
      this.icon = Image.createImage(iconPath);
    } catch (Exception e) {
    }
    this.form = new Form(listTitle);
    // Rebuilt on each call so additions and deletions are reflected on screen.
    this.choiceList = new ChoiceGroup(null, constants[1]);
    for (int i = constants[4]; i < items.size(); i++) {
      String name = (String)items.elementAt(i);
      this.choiceList.append(name, this.icon);
    }
    this.form.append(this.choiceList);
    this.form.addCommand(this.saveCmd);
    this.form.addCommand(this.addCmd);
    this.form.addCommand(this.deleteCmd);
    this.form.setCommandListener(this);
    Display.getDisplay(GameMidlet.midlet).setCurrent(this.form);
  }

  @Override
  public final void commandAction(Command cmd, Displayable d) {

    // The store is deleted and then recreated with the entries, each followed by "-", so every
    // stored entry ends with the separator; an empty list stores an empty string.
    if (cmd == this.saveCmd) {
      deleteStore(recordStoreName);
      if (items.size() <= 0) {
        saveRecord(constants[1], "");
      } else {
        StringBuffer sb = new StringBuffer();

        for (int i = constants[4]; i < items.size(); i++) {
          String item = (String)items.elementAt(i);
          sb.append(item + "-");
        }

        saveRecord(constants[1], sb.toString());
      }
      // Once saved, the game canvas becomes current again and an alert keyed by targetKey appears.
      Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
      GameScreen.showAlert(targetKey);
    }

    if (cmd == this.addCmd) {
      this.addForm = new Form(addFormTitle);
      // Text typed here is added only through ok; back discards it.
      this.inputField = new TextField(inputLabel, null, constants[5], constants[4]);
      this.addForm.append(this.inputField);
      this.addForm.addCommand(this.okCmd);
      this.addForm.addCommand(this.backCmd);
      this.addForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.midlet).setCurrent(this.addForm);
    }

    if (cmd == this.deleteCmd) {
      // Finds the selected text and removes the first equal entry in the Vector, so a duplicate
      // needs one press per copy; nothing is written until save.
      int selected = this.choiceList.getSelectedIndex();
      if (selected < 0) return;

      String toDelete = this.choiceList.getString(selected);
      for (int i = constants[4]; i < items.size(); i++) {
        String item = (String)items.elementAt(i);
        if (toDelete.equals(item)) {
          items.removeElementAt(i);
          showItems();
          return;
        }
      }
    }

    // Returns from the add form to the list without changes.
    if (cmd == this.backCmd) {
      showItems();
    }
    if (cmd == this.okCmd) {
      String input = this.inputField.getString();
      // Rejects empty text and text containing "-" because "-" is the entry separator in the
      // stored record, and such text would break into several entries on reload.
      if (!input.equals("") && input.indexOf("-") < 0) {
        items.addElement(input);
      }
      showItems();
    }
  }

  private static void deleteStore(String recordName) {
    try {
      // Exceptions are ignored so saving goes on even if the delete fails.
      lib.RecordStore.deleteRecordStore(recordName);
    } catch (Exception e) {
    }
  }

  // Stored items are joined with "-" in a single record.
  private static void loadItems() {
    // A read failure yields defaultValue, and the early return then leaves the list unchanged.
    String data = readRecord(constants[1], defaultValue);
    if (data.equals(defaultValue)) return;
    String delimiter = "-";
    Vector parts = new Vector();

    // Ensures the data ends with "-" so the last entry is closed by a separator like the rest.
    if (!data.endsWith(delimiter)) {
      data = data + delimiter;
    }

    // Each step cuts the text from startIndex to the next "-" and moves startIndex past it, ending
    // when indexOf returns the value in constants[6].
    for (int startIndex = constants[4], endIndex = data.indexOf(delimiter);
         endIndex != constants[6];
         endIndex = data.indexOf(delimiter, startIndex)) {
      parts.addElement(data.substring(startIndex, endIndex));
      startIndex = endIndex + delimiter.length();
    }

    // The split pieces are appended to the shared Vector after any entries it already holds.
    String[] resultArray = new String[parts.size()];
    parts.copyInto(resultArray);
    for (int i = constants[4]; i < resultArray.length; i++) {
      items.addElement(resultArray[i]);
    }
  }

  private static void saveRecord(int recordId, String value) {
    try {
      // Opened with create enabled when constants[1] is nonzero.
      RecordStore store = lib.RecordStore.dpenRecordStore(recordStoreName, constants[1] != 0);
      int count = store.getNumRecords();

      // A store with no records is padded with empty placeholders until record id constants[1]
      // exists, because setRecord throws for a missing id and the catch would then discard the
      // write.
      if (count <= 0) {
        byte[] placeholder = new byte[constants[4]];
        int remaining = constants[1] - count;

        for (int i = constants[4]; i < remaining; i++) {
          store.addRecord(placeholder, constants[4], constants[4]);
        }
      }

      // Encodes with charsetName and overwrites record constants[1], and any failure is swallowed.
      byte[] data = value.getBytes(charsetName);
      store.setRecord(constants[1], data, constants[4], data.length);
    } catch (Exception e) {
    }
  }

  private static String readRecord(int recordId, String defaultVal) {
    try {
      RecordStore store = lib.RecordStore.dpenRecordStore(recordStoreName, constants[1] != 0);
      // Reads the same record and charset that saveRecord uses.
      byte[] data = store.getRecord(constants[1]);
      return new String(data, charsetName);
    } catch (Exception e) {
    }
    return defaultVal;
  }

  private static void initStrings() {
    // Each label, the store name and the packed constants are decoded here, and a checksum
    // mismatch gives an empty string.
    saveLabel = decodeString(new byte[] {});
    addLabel = decodeString(new byte[] {});
    deleteLabel = decodeString(new byte[] {});
    backLabel = decodeString(new byte[] {});
    listTitle = decodeString(new byte[] { 91, -21, -54, 122, 110, 65, -115, 103, 0, 113, -55, 94, -104, -31, 10, 82, -32, -103, -2, -84, 92, -118 });
    emptyMessage = decodeString(new byte[] {});
    iconPath = decodeString(new byte[] {});
    recordStoreName = decodeString(new byte[] {});
    targetKey = decodeString(new byte[] {});
    addFormTitle = decodeString(new byte[] {});
    inputLabel = decodeString(new byte[] {});
    defaultValue = decodeString(new byte[] {});
    charsetName = decodeString(new byte[] {});
    packedNumbers = decodeString(new byte[] {});
  }

  // Every four characters of the packed string form one int.
  private static void initConstants() {
    // Four characters make one int, highest byte first: characters 0, 0, 0, 5 give 5, and
    // characters left over past a multiple of four are dropped.
    String raw = packedNumbers;
    constants = new int[raw.length() / 4];
    for (int i = 0; i < constants.length; i++) {
      constants[i] = (raw.charAt(i * 4) << 24) |
        (raw.charAt(i * 4 + 1) << 16) |
        (raw.charAt(i * 4 + 2) << 8) |
        raw.charAt(i * 4 + 3);
    }
  }
}
