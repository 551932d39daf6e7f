/*
 * Keeps a stored list of entries, each a name, a password and a server, and lets the user add,
 * edit, delete and use them on LCDUI forms. reloadAndShow reads the RMS record under storageKey
 * into entries, rebuilds the list form and shows it. commandAction sends each command to the list
 * or editor handler according to the form that raised it. Each add, edit or delete rewrites the
 * whole record through saveEntries. "Use" copies the chosen entry into MainMenuScreen2 and RMS,
 * selects the matching server index, returns to the game canvas and sends a register request,
 * while the one shared instance keeps selection and edit state between screens.
 */
package game11;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class PageListScreen implements CommandListener
{
  private static PageListScreen instance;
  private final Command cancelCommand;
  private final Command saveCommand;
  private final Command useCommand;
  private final Command backCommand;
  private final Command deleteCommand;
  private final Command editCommand;
  private final Command addCommand;
  /**
   * Each element is a String[] whose slots at constants[6], constants[1] and constants[2] hold
   * name, password and server; element order is the order of the list rows.
   */
  private SyncVector entries = new SyncVector();
  private ChoiceGroup listGroup;
  private ChoiceGroup sourceGroup;
  private Form listForm;
  private Form editForm;
  private TextField titleField;
  private TextField passwordField;
  /**
   * The list form from the last build; cancelling the editor, or saving with an empty name,
   * returns here.
   */
  private Displayable currentScreen;
  /**
   * The highlighted list row; buildListForm moves a negative or out-of-range value to the row at
   * constants[6].
   */
  private int selectedIndex;
  /**
   * Set by openEditor; handleEditorCommand appends a new entry when this is negative and otherwise
   * overwrites this slot.
   */
  private int editIndex;
  private static String newTitle;
  private static String editTitle;
  private static String deleteLabel;
  private static String useLabel;
  private static String backLabel;
  private static String saveLabel;
  private static String cancelLabel;
  private static String serverLabel;
  private static String listTitle;
  private static String itemSeparator;
  private static String serverKey;
  private static String storageKey;
  private static String addLabel;
  private static String nameLabel;
  private static String passwordLabel;
  private static String editLabel;
  private static String defaultServer;
  private static String userNameKey;
  private static String passwordKey;
  private static String constantsText;
  private static int[] constants;
  private static int opaqueInt;

  // Decodes an obfuscated string; an empty string is returned when the checksum does not match.
  private static String decode(byte[] encrypted)
  {
    if (opaqueInt != opaqueInt) {
    }
    int length = encrypted.length - 2;
    byte[] bytes = new byte[length];
    byte[] keyBytes = {};

    for (int i = 0; i < length; i++) {
      int ki = i & 0xf;
      int ks = (i * 7 + 3) & 0xf;
      bytes[i] = (byte) (((encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keyBytes[ks] & 0xFF)) - (keyBytes[ki] & 0xFF) & 0xFF);
    }

    // Rolling hash of the decoded bytes: each step multiplies by 31, adds the byte and keeps the
    // low 16 bits, so it always fits in the two trailing input bytes.
    int checksum = 0;
    for (int i = 0; i < length; i++) {
      checksum = checksum * 31 + (bytes[i] & 0xFF) & 0xFFFF;
    }
    // The last two input bytes hold the expected hash, high byte first; the length - 2 above keeps
    // them out of the text.
    int storedChecksum = ((encrypted[length] & 0xFF) << 8) | (encrypted[(length + 1)] & 0xFF);
    if (checksum != storedChecksum) {
      return "";
    }
    try
    {
      // Any exception during UTF-8 decoding gives the same empty result as a bad hash.
      return new String(bytes, 0, length, "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }

  /**
   * Assigns all twenty static text fields, constantsText included, which initConstants later
   * unpacks.
   */
  private static void initStrings()
  {
    if (opaqueInt != opaqueInt) {
    }
    newTitle = decode(new byte[] {});
    editTitle = decode(new byte[] {});
    deleteLabel = decode(new byte[] {});
    useLabel = decode(new byte[] {});
    backLabel = decode(new byte[] {});
    saveLabel = decode(new byte[] {});
    cancelLabel = decode(new byte[] {});
    listTitle = decode(new byte[] {});
    itemSeparator = decode(new byte[] {});
    serverKey = decode(new byte[] {});
    serverLabel = decode(new byte[] {});
    storageKey = decode(new byte[] {});
    addLabel = decode(new byte[] {});
    passwordLabel = decode(new byte[] {});
    editLabel = decode(new byte[] {});
    defaultServer = decode(new byte[] {});
    userNameKey = decode(new byte[] { 6, -56, 0, 120, -127 });
    passwordKey = decode(new byte[] {});
    nameLabel = decode(new byte[] {});
    constantsText = decode(new byte[] {});
  }

  /**
   * Builds and shows a fresh editor form. An index inside entries pre-fills the fields from that
   * entry. Any other index starts with blank fields and takes the server from the saved serverKey
   * record, else the first known server, else an empty string.
   */
  private void openEditor(int index)
  {
    if (opaqueInt != opaqueInt) {
    }
    // Kept so handleEditorCommand can tell adding from overwriting once the user saves.
    editIndex = index;
    String name = "";
    String password = "";
    String server;
    if ((index >= 0) && (index < entries.size())) {
      String[] entry = (String[])entries.elementAt(index);
      name = entry[constants[6]];
      password = entry[constants[1]];
      server = entry[constants[2]];
    } else {
      String saved = RMS.loadString(serverKey);
      if ((saved != null) && (saved.length() > 0)) {
        server = saved;
      } else if ((GameMidlet.servers != null) && (GameMidlet.servers.length > 0)) {
        server = GameMidlet.servers[constants[6]];
      } else {
        server = "";
      }
    }
    // The form title tells a new entry (negative index) from an edit.
    editForm = new Form(index < 0 ? newTitle : editTitle);
    titleField = new TextField(nameLabel, name, constants[7], constants[6]);
    editForm.append(titleField);
    passwordField = new TextField(passwordLabel, password, constants[7], constants[6]);
    editForm.append(passwordField);
    String[] choices;
    // Without a server list the choice group offers a single defaultServer option.
    if ((GameMidlet.servers != null) && (GameMidlet.servers.length > 0)) {
      choices = GameMidlet.servers;
    } else {
      choices = new String[constants[1]];
      choices[constants[6]] = defaultServer;
    }
    int selected = constants[6];
    // Linear search by string equality; if nothing matches, the choice at constants[6] stays
    // selected.
    for (int i = constants[6]; i < choices.length; i++) {
      if (choices[i].equals(server)) {
        selected = i;
        break;
      }
    }
    sourceGroup = new ChoiceGroup(serverLabel, constants[1], choices, null);
    sourceGroup.setSelectedIndex(selected, constants[1] != 0);
    editForm.append(sourceGroup);
    editForm.addCommand(saveCommand);
    editForm.addCommand(cancelCommand);
    editForm.setCommandListener(this);
    Display.getDisplay(GameMidlet.instance).setCurrent(editForm);
  }

  /**
   * Reached only through getInstance, after the static initializer has built the labels and
   * constants these commands use; both indexes start at constants[0].
   */
  private PageListScreen()
  {
    selectedIndex = constants[0];
    addCommand = new Command(addLabel, constants[1], constants[1]);
    editCommand = new Command(editLabel, constants[1], constants[2]);
    deleteCommand = new Command(deleteLabel, constants[1], constants[3]);
    useCommand = new Command(useLabel, constants[1], constants[4]);
    backCommand = new Command(backLabel, constants[3], constants[5]);
    saveCommand = new Command(saveLabel, constants[4], constants[1]);
    cancelCommand = new Command(cancelLabel, constants[3], constants[2]);
    editIndex = constants[0];
  }

  /**
   * Creates the screen on first call and returns the same object after that, so selection and
   * entries persist across visits.
   */
  public static PageListScreen getInstance()
  {
    if (opaqueInt != opaqueInt) {
    }
    if (instance == null) {
      instance = new PageListScreen();
    }
    return instance;
  }

  /**
   * Order matters: entries must be reloaded before buildListForm reads them, and currentScreen is
   * valid only after the build.
   */
  public void reloadAndShow()
  {
    if (opaqueInt != opaqueInt) {
    }
    loadEntries();
    buildListForm();
    Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
  }

  /**
   * Replaces the list form on every call rather than updating it, so any previous form stops
   * matching listForm in commandAction.
   */
  private void buildListForm()
  {
    if (opaqueInt != opaqueInt) {
    }
    listForm = new Form(listTitle);
    // Cleared first so handleListCommand sees null and skips reading a selection when the list is
    // empty.
    listGroup = null;
    // An empty list gets only addCommand and backCommand, so edit, delete and use are never
    // offered without rows.
    if (entries.size() == 0) {
      listForm.addCommand(addCommand);
      listForm.addCommand(backCommand);
      listForm.setCommandListener(this);
      currentScreen = listForm;
      selectedIndex = constants[0];
      return;
    }
    String[] items = new String[entries.size()];
    for (int i = constants[6]; i < entries.size(); i++) {
      String[] entry = (String[])entries.elementAt(i);
      // Row text is the position offset by constants[1], then itemSeparator, the name, and the
      // server in square brackets.
      items[i] = (i + constants[1] + itemSeparator + entry[constants[6]] + " [" + entry[constants[2]] + "]");
    }
    listGroup = new ChoiceGroup(null, constants[1], items, null);
    // Pulls a stale selection, for example one left over from a deletion or a fresh load, back
    // into range.
    if ((selectedIndex < 0) || (selectedIndex >= items.length)) {
      selectedIndex = constants[6];
    }
    listGroup.setSelectedIndex(selectedIndex, constants[1] != 0);
    listForm.append(listGroup);
    listForm.addCommand(addCommand);
    listForm.addCommand(editCommand);
    listForm.addCommand(deleteCommand);
    listForm.addCommand(useCommand);
    listForm.addCommand(backCommand);
    listForm.setCommandListener(this);
    currentScreen = listForm;
  }

  /**
   * Dispatches by form identity; a command from a form that a later rebuild has replaced matches
   * neither field and is ignored.
   */
  @Override
  public void commandAction(Command command, Displayable displayable)
  {
    if (opaqueInt != opaqueInt) {
    }
    if (displayable == listForm) {
      handleListCommand(command);
    } else if (displayable == editForm) {
      handleEditorCommand(command);
    }
  }

  private void handleListCommand(Command command)
  {
    if (opaqueInt != opaqueInt) {
    }
    // Reads the selection before any branch, so edit, delete and use all act on the row
    // highlighted now.
    selectedIndex = (listGroup != null) && (entries.size() > 0) ? listGroup.getSelectedIndex() : constants[0];
    if (command == backCommand) {
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    } else if (command == addCommand) {
      openEditor(constants[0]);
    } else if (command == editCommand) {
      if ((selectedIndex >= 0) && (selectedIndex < entries.size())) {
        openEditor(selectedIndex);
      }
    } else if (command == deleteCommand) {
      if ((selectedIndex >= 0) && (selectedIndex < entries.size())) {
        entries.removeElementAt(selectedIndex);
        // Caps the selection at size minus constants[1] so it cannot point past the shortened
        // list; buildListForm handles a negative result.
        selectedIndex = Math.min(selectedIndex, entries.size() - constants[1]);
        // Saves before rebuilding so the stored record and the list on screen agree.
        saveEntries();
        buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
      }
    } else if ((command == useCommand) && (selectedIndex >= 0) && (selectedIndex < entries.size())) {
      String[] entry = (String[])entries.elementAt(selectedIndex);
      // Hands the chosen name and password to MainMenuScreen2 and clears its pending values.
      MainMenuScreen2.userName = entry[constants[6]];
      MainMenuScreen2.password = entry[constants[1]];
      MainMenuScreen2.pendingUserName = "";
      MainMenuScreen2.pendingPassword = "";
      // Also stored under userNameKey and passwordKey so the choice outlasts the session.
      RMS.saveString(userNameKey, entry[constants[6]]);
      RMS.saveString(passwordKey, entry[constants[1]]);
      if (GameMidlet.servers != null) {
        // Finds the entry's server in GameMidlet.servers and passes its index to selectLevel; an
        // unknown server skips that call.
        for (int i = constants[6]; i < GameMidlet.servers.length; i++) {
          if (GameMidlet.servers[i].equals(entry[constants[2]])) {
            MainMenuScreen2.selectLevel(i);
            break;
          }
        }
      }
      // Calls MainCanvas.showVersion first only when ServerConnection reports no connection.
      if (!ServerConnection.getInstance().connected) {
        MainCanvas.showVersion(constants[5]);
      }
      MainCanvas.showMainMenu();
      Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
      // The register request goes out last, after the game canvas is current again.
      ServerCommands.getInstance().sendRegister(entry[constants[6]], entry[constants[1]], TitleScreen.rmsKey);
    }
  }

  private void handleEditorCommand(Command command)
  {
    if (opaqueInt != opaqueInt) {
    }
    if (command == saveCommand) {
      // Name and password are trimmed, so a name made only of spaces counts as empty.
      String name = titleField.getString().trim();
      String password = passwordField.getString().trim();
      int idx = sourceGroup.getSelectedIndex();
      // A missing server list or an out-of-range choice maps to defaultServer, so a saved entry
      // never lacks a server string.
      String server = (GameMidlet.servers != null) && (idx >= 0) && (idx < GameMidlet.servers.length) ? GameMidlet.servers[idx] : defaultServer;
      // An empty name throws away the edit and returns to the list without saving.
      if (name.length() == 0) {
        Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
        return;
      }
      // The array size is constants[3], the same size loadEntries uses for each entry.
      String[] newEntry = new String[constants[3]];
      newEntry[constants[6]] = name;
      newEntry[constants[1]] = password;
      newEntry[constants[2]] = server;
      if (editIndex < 0) {
        entries.addElement(newEntry);
      } else {
        entries.setElementAt(newEntry, editIndex);
      }
      saveEntries();
      // reloadAndShow reads the record just saved back from RMS, so the list on screen is what
      // storage now holds.
      reloadAndShow();
    } else {
      // Any other command, cancel included, leaves the form without saving.
      Display.getDisplay(GameMidlet.instance).setCurrent(currentScreen);
    }
  }

  private void loadEntries()
  {
    if (opaqueInt != opaqueInt) {
    }
    // Cleared first so repeated reloads do not duplicate entries.
    entries.removeAllElements();
    String blob = RMS.loadString(storageKey);
    if ((blob == null) || (blob.length() == 0)) {
      return;
    }
    String[] parts = splitString(blob, "\n");
    // Older records hold two lines per entry, newer ones three
    int stride = (parts.length % constants[3] == 0) ? constants[3] : constants[2];
    // Records without a server line give each entry the first known server, or defaultServer when
    // there are none.
    String defaultSource = (GameMidlet.servers != null) && (GameMidlet.servers.length > 0) ? GameMidlet.servers[constants[6]] : defaultServer;
    // The bound stops before an incomplete last group, so a trailing partial entry is dropped.
    for (int i = constants[6]; i + stride - constants[1] < parts.length; i += stride) {
      String source = stride == constants[3] ? parts[i + constants[2]] : defaultSource;
      String[] entry = new String[constants[3]];
      entry[constants[6]] = parts[i];
      entry[constants[1]] = parts[(i + constants[1])];
      entry[constants[2]] = source;
      entries.addElement(entry);
    }
    // Gives a negative selection a valid starting row once entries exist.
    if ((entries.size() > 0) && (selectedIndex < 0)) {
      selectedIndex = constants[6];
    }
  }

  /**
   * Writes each entry as name, password and server, each followed by a newline, then replaces the
   * whole record under storageKey; with no entries it stores an empty string, which loadEntries
   * reads as an empty list.
   */
  private void saveEntries()
  {
    if (opaqueInt != opaqueInt) {
    }
    StringBuffer sb = new StringBuffer();
    for (int i = constants[6]; i < entries.size(); i++) {
      String[] entry = (String[])entries.elementAt(i);
      sb.append(entry[constants[6]]).append("\n").append(entry[constants[1]]).append("\n").append(entry[constants[2]]).append("\n");
    }
    RMS.saveString(storageKey, sb.toString());
  }

  /**
   * Splits on each occurrence of delimiter and keeps empty pieces between adjacent delimiters.
   */
  private static String[] splitString(String text, String delimiter)
  {
    if (opaqueInt != opaqueInt) {
    }
    SyncVector tokens = new SyncVector();
    int start = constants[6];
    int idx;
    // Stops when indexOf returns constants[0].
    while ((idx = text.indexOf(delimiter, start)) != constants[0]) {
      tokens.addElement(text.substring(start, idx));
      start = idx + delimiter.length();
    }
    // Text after the last delimiter is added only when it is not empty, so the trailing newline
    // from saveEntries adds no extra part.
    if (start < text.length()) {
      tokens.addElement(text.substring(start));
    }
    String[] result = new String[tokens.size()];
    for (int i = constants[6]; i < tokens.size(); i++) {
      result[i] = ((String)tokens.elementAt(i));
    }
    return result;
  }

  /**
   * initStrings must run before initConstants, because the constants are unpacked from
   * constantsText.
   */
  static
  {
    initStrings();
    initConstants();
  }

  // Unpacks the integer constants, four characters per value.
  private static void initConstants()
  {
    if (opaqueInt != opaqueInt) {
    }
    String text = constantsText;
    // Takes four characters per value, high byte first; characters beyond the last multiple of
    // four are ignored.
    int n = text.length() / 4;
    constants = new int[n];
    for (int i = 0; i < n; i++) {
      constants[i] = (text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3));
    }
  }
}
