/*
 * A single shared controller for two MIDP forms: a list of the entries in HighScores.records, and
 * a three-field form for adding a new entry. showList refreshes from HighScores, rebuilds the list
 * form and shows it, and commandAction routes each command by which form raised it. Adding or
 * deleting changes HighScores, then loadRecords reads the saved data from RMS into the GameMidlet
 * entry arrays, and the list is rebuilt. Back returns to GameCanvas2.instance. All labels and the
 * numeric Command and TextField parameters come from static fields filled in the static
 * initializer, so they are set before the constructor first runs.
 */
package game5;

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
  private static int opaqueCounter;
  /**
   * Cached single instance, created on first use by getInstance.
   */
  private static RecordMenu instance;
  private Form listForm;
  private ChoiceGroup recordChoice;
  private final Command addCommand;
  private final Command deleteCommand;
  private final Command backCommand;
  private Form editForm;
  private TextField nameField;
  private TextField valueField;
  private TextField codeField;
  private final Command saveCommand;
  private final Command cancelEditCommand;
  /**
   * Position in the list, kept across rebuilds so the same row stays selected; buildList resets it
   * when it falls out of range.
   */
  private int selectedIndex;
  private static String addLabel;
  private static String deleteLabel;
  private static String backLabel;
  private static String saveCommandLabel;
  private static String cancelEditLabel;
  private static String listTitle;
  private static String emptyMessage;
  private static String editTitle;
  private static String nameFieldLabel;
  private static String valueFieldLabel;
  private static String codeFieldLabel;
  private static String recordStoreName;
  /**
   * Filled by initConstants from encodedConstants at four chars per int; its entries serve as
   * Command types and priorities, TextField sizes and constraints, and loop starts.
   */
  private static int[] numericConstants;
  private static String encodedConstants;

  static {
    // initStrings must run first because initConstants reads encodedConstants, which initStrings
    // sets.
    initStrings();
    initConstants();
  }

  private RecordMenu() {
    // Each Command is built once and reused on every rebuilt form, so the handlers can compare
    // commands by identity.
    selectedIndex = numericConstants[0];
    addCommand = new Command(addLabel, numericConstants[1], numericConstants[1]);
    deleteCommand = new Command(deleteLabel, numericConstants[1], numericConstants[2]);
    backCommand = new Command(backLabel, numericConstants[3], numericConstants[3]);
    saveCommand = new Command(saveCommandLabel, numericConstants[4], numericConstants[1]);
    cancelEditCommand = new Command(cancelEditLabel, numericConstants[3], numericConstants[2]);
  }

  private void showAddForm() {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // A new form is built on every call, so all three fields start empty; this object is the
    // listener, so commandAction sees editForm as the source.
    editForm = new Form(editTitle);
    nameField = new TextField(nameFieldLabel, "", numericConstants[6], numericConstants[5]);
    editForm.append(nameField);
    valueField = new TextField(valueFieldLabel, "", numericConstants[7], numericConstants[5]);
    editForm.append(valueField);
    codeField = new TextField(codeFieldLabel, "", numericConstants[8], numericConstants[2]);
    editForm.append(codeField);
    editForm.addCommand(saveCommand);
    editForm.addCommand(cancelEditCommand);
    editForm.setCommandListener(this);
    Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
  }

  public void showList() {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // Reload before building so the list shows the stored state.
    HighScores.loadRecords();
    buildList();
    Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
  }
  private static String decodeString(byte[] payload) {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // The last two payload bytes hold a big-endian 16-bit checksum. Each body byte is XORed with
    // (i*13)&255 and with one pad entry, then another pad entry is subtracted.
    int len = payload.length - 2;
    byte[] data = new byte[len];
    byte[] pad = {};
    for (int i = 0; i < len; i++) {
      int code = ((payload[i] & 0xFF) ^ ((i * 13) & 255) ^ (pad[(i * 7 + 3) & 15] & 255)) - (pad[i & 15] & 255);
      data[i] = (byte) code;
    }
    // Rolling checksum: sum = sum*31 + byte, kept to 16 bits. For body bytes 1 and 2, the sum goes
    // 1, then 31+2 = 33, so the trailer must be 0x00, 0x21.
    int sum = 0;
    for (int i = 0; i < len; i++) {
      sum = ((sum * 31) + (data[i] & 255)) & 65535;
    }
    int expected = ((payload[len] & 0xFF) << 8) | (payload[len + 1] & 0xFF);
    // A checksum mismatch gives an empty string instead of an exception.
    if (sum != expected) {
      return "";
    }
    try {
      // Any failure while decoding the UTF-8 also gives an empty string.
      return new String(data, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
  private void handleEditCommand(Command c) {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    if (c == saveCommand) {
      // Each value is trimmed. Only when all three are non-empty is a record added, and any other
      // outcome returns to the list unchanged.
      String name = nameField.getString().trim();
      String value = valueField.getString().trim();
      String code = codeField.getString().trim();
      if (name.length() != 0 && value.length() != 0 && code.length() != 0) {
        HighScores.addRecord(name, value, code);
        // Reload and rebuild so the new record appears in the list.
        loadRecords();
        buildList();
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
      } else {
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
      }
    } else {
      Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }
  }

  private void loadRecords() {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    try {
      byte[] saved = RMS.load(recordStoreName);
      // If nothing is stored or the stored data is empty, the GameMidlet arrays keep their old
      // contents.
      if (saved != null && saved.length > 0) {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(saved));
        // Layout: a count byte masked by numericConstants[9], then per entry two UTF strings, a
        // short, a byte and an int. Each entry's flag is not read but set to numericConstants[5].
        int count = dis.readByte() & numericConstants[9];
        GameMidlet.entryNames = new String[count];
        GameMidlet.entryValues = new String[count];
        GameMidlet.entryIds = new short[count];
        GameMidlet.entryKinds = new byte[count];
        GameMidlet.entryNumbers = new int[count];
        GameMidlet.entryFlags = new byte[count];
        for (int i = numericConstants[5]; i < count; i++) {
          GameMidlet.entryNames[i] = dis.readUTF();
          GameMidlet.entryValues[i] = dis.readUTF();
          GameMidlet.entryIds[i] = dis.readShort();
          GameMidlet.entryKinds[i] = dis.readByte();
          GameMidlet.entryNumbers[i] = dis.readInt();
          GameMidlet.entryFlags[i] = (byte) numericConstants[5];
        }
        dis.close();
      }
      // These run even when nothing was stored. Any exception is swallowed, including one from
      // short data midway, in which case the arrays stay partly filled.
      HighScores.mergeIntoGame();
      LevelSelectScreen2.restoreSelection();
    } catch (Exception ex) {
    }
  }

  @Override
  public void commandAction(Command c, Displayable d) {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // Routing is by which form raised the command. Each form is recreated on rebuild with this
    // object as its listener.
    if (d == listForm) {
      handleListCommand(c);
    } else if (d == editForm) {
      handleEditCommand(c);
    }
  }

  private void handleListCommand(Command c) {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // The selection is read before acting. With no ChoiceGroup (the empty list) it falls back to
    // numericConstants[0].
    selectedIndex = (recordChoice != null && HighScores.records.size() > 0)
        ? recordChoice.getSelectedIndex()
        : numericConstants[0];
    if (c == backCommand) {
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    } else if (c == addCommand) {
      showAddForm();
    } else if (c == deleteCommand && selectedIndex >= 0 && selectedIndex < HighScores.records.size()) {
      HighScores.removeRecord(selectedIndex);
      selectedIndex = Math.min(selectedIndex, HighScores.records.size() - numericConstants[1]);
      loadRecords();
      buildList();
      Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }
  }

  public static RecordMenu getInstance() {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // Lazy creation: the first call builds the instance and later calls return the same one.
    if (instance == null) {
      instance = new RecordMenu();
    }
    return instance;
  }
  private static void initStrings() {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    // Each label is decoded once at class load, and any checksum failure leaves that label empty.
    addLabel = decodeString(new byte[] {});
    deleteLabel = decodeString(new byte[] {});
    backLabel = decodeString(new byte[] {});
    saveCommandLabel = decodeString(new byte[] {});
    cancelEditLabel = decodeString(new byte[] {});
    listTitle = decodeString(new byte[] {});
    emptyMessage = decodeString(new byte[] { (byte) 0xAF, (byte) 0x33, (byte) 0xA2, (byte) 0x8B, (byte) 0xDC, (byte) 0x6B, (byte) 0x88, (byte) 0x00, (byte) 0xC8, (byte) 0xDA, (byte) 0xA3, (byte) 0x20, (byte) 0xDA, (byte) 0xB3, (byte) 0x03, (byte) 0xB1, (byte) 0xB5, (byte) 0xBE, (byte) 0x46, (byte) 0x46, (byte) 0xE1, (byte) 0xCB, (byte) 0xD8, (byte) 0x81, (byte) 0x3D, (byte) 0x1A, (byte) 0xC9, (byte) 0xCE, (byte) 0x6E, (byte) 0x21, (byte) 0xBA });
    editTitle = decodeString(new byte[] {});
    nameFieldLabel = decodeString(new byte[] {});
    valueFieldLabel = decodeString(new byte[] {});
    codeFieldLabel = decodeString(new byte[] {});
    recordStoreName = decodeString(new byte[] {});
    encodedConstants = decodeString(new byte[] {});
  }

  private static void initConstants() {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    String data = encodedConstants;
    // Every four chars become one int, the first char in the top byte. For example chars 0, 0, 1,
    // 2 give 258. Chars past a multiple of four are ignored.
    int count = data.length() / 4;
    numericConstants = new int[count];
    for (int i = 0; i < count; i++) {
      numericConstants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)
          | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
    }
  }

  private void buildList() {
    if (opaqueCounter != opaqueCounter) {
      // never true
    }
    listForm = new Form(listTitle);
    // Cleared here and set only when rows exist, so handleListCommand can tell that the list is
    // empty.
    recordChoice = null;
    // An empty list shows the message with Add and Back only, because there is nothing to delete.
    if (HighScores.records.size() == 0) {
      listForm.append(new StringItem((String) null, emptyMessage));
      listForm.addCommand(addCommand);
      listForm.addCommand(backCommand);
      listForm.setCommandListener(this);
      return;
    }
    String[] items = new String[HighScores.records.size()];
    for (int i = numericConstants[5]; i < HighScores.records.size(); i++) {
      // Each record is a String[], and the element at numericConstants[5] is shown as its row
      // text.
      String[] row = (String[]) HighScores.records.elementAt(i);
      items[i] = row[numericConstants[5]];
    }
    recordChoice = new ChoiceGroup((String) null, numericConstants[1], items, null);
    // Out-of-range selections, such as after a delete or on first build, are reset before
    // setSelectedIndex, which would reject them.
    if (selectedIndex < 0 || selectedIndex >= items.length) {
      selectedIndex = numericConstants[5];
    }
    recordChoice.setSelectedIndex(selectedIndex, numericConstants[1] != 0);
    listForm.append(recordChoice);
    listForm.addCommand(addCommand);
    listForm.addCommand(deleteCommand);
    listForm.addCommand(backCommand);
    listForm.setCommandListener(this);
  }

}
