/*
 * Keeps a user-editable list of names on the device. The singleton loads the list from a record
 * store when it is built and shows it in an LCDUI form where names can be added or removed. On
 * save it writes the whole list back as one record, each name followed by "-", and then returns to
 * the game canvas. The list is static, so the instance and containsEntry read the same entries.
 * The static initializer must finish before any command or entry is touched.
 */
package game18;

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

public final class EntryMenu
  implements CommandListener
{
  private static String listTitle;
  private static String iconPath;
  private static String saveLabel;
  private static String addLabel;
  private static String removeLabel;
  private static String storeName;
  private static String cancelLabel;
  private static String navTarget;
  private static String inputTitle;
  private static String fieldLabel;
  private static String defaultEntries;
  private static String charset;
  /**
   * Numeric settings unpacked by initConstants. Indices 0 to 6 are read below as command types and
   * priorities, the record id, loop start indices, the text field size and the stop value compared
   * with indexOf.
   */
  private static int[] constants;
  private Command confirmCommand;
  /**
   * Names in display order. Changes made through the forms stay only in memory until the save
   * command writes them out.
   */
  private static Vector entries;
  private static EntryMenu instance;
  private Image icon;
  private TextField nameField;
  private ChoiceGroup choiceGroup;
  private Command addCommand;
  private Form listForm;
  private Command cancelCommand;
  private Form inputForm;
  private Command removeCommand;
  private static String encodedConstants;
  private Command saveCommand;
  private static int opaqueCounter = 0;
  
  /**
   * Order matters here. initConstants reads the string that initStrings sets. The constructor
   * calls loadEntries, which adds to entries, so the Vector must exist before the instance is
   * built.
   */
  static
  {
    initStrings();
    initConstants();
    entries = new Vector();
    instance = new EntryMenu();
  }
  
  private static void initStrings()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    saveLabel = decode(new byte[] {});
    addLabel = decode(new byte[] {});
    removeLabel = decode(new byte[] {});
    cancelLabel = decode(new byte[] {});
    listTitle = decode(new byte[] {});
    iconPath = decode(new byte[] {});
    storeName = decode(new byte[] {});
    navTarget = decode(new byte[] {});
    inputTitle = decode(new byte[] {});
    fieldLabel = decode(new byte[] {});
    defaultEntries = decode(new byte[] {});
    charset = decode(new byte[] {});
    encodedConstants = decode(new byte[] { 
      111, 78, 51, 65, 11, 53, -106, -110, 14, -22, 119, -23, 51, 95, -20, -107, -65, -98, -61, -102, 59, 101, -15, 35, -58, 31, -32, -2, 0, -56, 27, -118, -114, 111, -5 });
  }
  
  /**
   * The static initializer already creates the instance, so this normally returns it; a new one is
   * built only if the field is null.
   */
  public static EntryMenu getInstance()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    if (instance == null) {
      instance = new EntryMenu();
    }
    return instance;
  }
  
  /**
   * Loads stored names before building the commands, whose types and priorities all come from
   * constants. The confirm command has an empty label.
   */
  public EntryMenu()
  {
    loadEntries();
    saveCommand = new Command(saveLabel, constants[0], constants[1]);
    
    addCommand = new Command(addLabel, constants[1], constants[1]);
    
    removeCommand = new Command(removeLabel, constants[1], constants[2]);
    
    confirmCommand = new Command("", constants[3], constants[1]);
    
    cancelCommand = new Command(cancelLabel, constants[0], constants[1]);
  }
  
  /**
   * Reads the stored record and splits it on "-". If the read fails, readRecord hands back
   * defaultEntries, and nothing is added.
   */
  private static void loadEntries()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    String savedData = readRecord(constants[1], defaultEntries);
    if (!savedData.equals(defaultEntries))
    {
      String separator = "-";
      
      Vector tempList = new Vector();
      String delimiter = separator;
      // A trailing separator lets the loop below capture the last name. Without it, "ab-cd" would
      // lose "cd"; with it, scanning from the first character gives "ab" and then "cd".
      if (!savedData.endsWith(separator)) {
        savedData = savedData + separator;
      }
      int startIndex = constants[4];
      // Each pass takes the text between the current start and the next separator, then moves the
      // start just past that separator, until indexOf returns the stop value.
      for (int separatorIndex = savedData.indexOf(delimiter); separatorIndex != constants[6]; separatorIndex = savedData.indexOf(delimiter, startIndex))
      {
        tempList.addElement(savedData.substring(startIndex, separatorIndex));
        startIndex = separatorIndex + delimiter.length();
      }
      String[] parsedItems = new String[tempList.size()];
      tempList.copyInto(parsedItems);
      for (int i = constants[4]; i < parsedItems.length; i++) {
        entries.addElement(parsedItems[i]);
      }
    }
  }
  
  /**
   * Any exception from the lib helper is ignored, so a missing store does not stop a save.
   */
  private static void deleteStore(String name)
  {
    if (opaqueCounter != opaqueCounter) {
    }
    try
    {
      RecordStore.releteRecordStore(name);
    }
    catch (Exception localException) {}
  }
  
  /**
   * Opens storeName through the lib helper and reads record constants[1] as text in the configured
   * charset. Any exception along the way (store, record or charset) returns defaultValue, so
   * callers never see a failure.
   */
  private static String readRecord(int _recordId, String defaultValue)
  {
    if (opaqueCounter != opaqueCounter) {
    }
    try
    {
      javax.microedition.rms.RecordStore recordStore = RecordStore.rpenRecordStore(storeName, constants[1] != 0);
      

      byte[] rawData = recordStore.getRecord(constants[1]);
      return new String(rawData, charset);
    }
    catch (Exception localException) {}
    return defaultValue;
  }
  
  private static void writeRecord(int _recordId, String data)
  {
    if (opaqueCounter != opaqueCounter) {
    }
    try
    {
      javax.microedition.rms.RecordStore recordStore = RecordStore.rpenRecordStore(storeName, constants[1] != 0);
      

      int recordCount = recordStore.getNumRecords();
      // An empty store has no record with the target id. MIDP numbers records from 1 in a fresh
      // store, so empty placeholders are added until setRecord has a record to replace.
      if (recordCount <= 0)
      {
        byte[] emptyRecord = new byte[constants[4]];
        for (int i = constants[4]; i < constants[1] - recordCount; i++) {
          recordStore.addRecord(emptyRecord, constants[4], constants[4]);
        }
      }
      byte[] dataBytes = data.getBytes(charset);
      
      // Replaces the whole record with the new bytes. A failure here is swallowed silently,
      // leaving no sign that the save did not happen.
      recordStore.setRecord(constants[1], dataBytes, constants[4], dataBytes.length);

    }
    catch (Exception localException)
    {
    }
  }
  
  @Override
  public final void commandAction(Command command, Displayable displayable)
  {
    if (opaqueCounter != opaqueCounter) {
    }
    if (command == saveCommand)
    {
      // Deleting the store first makes writeRecord see an empty store and recreate its placeholder
      // records. The new record therefore holds only the current list.
      deleteStore(storeName);
      if (entries.size() <= 0)
      {
        writeRecord(constants[1], "");
      }
      else
      {
        StringBuffer dataBuffer = new StringBuffer();
        for (int i = constants[4]; i < entries.size(); i++)
        {
          String entry = (String)entries.elementAt(i);
          // Each name is written with a trailing "-", so ["ab", "cd"] is stored as "ab-cd-", which
          // loadEntries splits back into the same two names.
          dataBuffer.append(entry + "-");
        }
        writeRecord(constants[1], dataBuffer.toString());
      }
      // After saving, control returns to the game canvas and navTarget is passed to
      // Settings2.queueMessage.
      Display.getDisplay(GameMidlet.midlet).setCurrent(
        GameCanvas.instance);
      Settings2.queueMessage(navTarget);
    }
    if (command == addCommand)
    {
      // A fresh input form and text field are built each time, so no earlier typed text carries
      // over. The field's size and constraints come from constants.
      inputForm = new Form(inputTitle);
      nameField = new TextField(fieldLabel, null, 
        constants[5], constants[4]);
      inputForm.append(nameField);
      inputForm.addCommand(confirmCommand);
      inputForm.addCommand(cancelCommand);
      inputForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.midlet).setCurrent(inputForm);
    }
    if (command == removeCommand)
    {
      int selectedIndex = choiceGroup.getSelectedIndex();
      // A negative index means nothing is selected, and nothing changes.
      if (selectedIndex < 0) {
        return;
      }
      String selectedValue = choiceGroup.getString(selectedIndex);
      // Only the first entry equal to the selected text is removed, so a name stored twice needs
      // two removals.
      for (int i = constants[4]; i < entries.size(); i++) {
        if (selectedValue.equals((String)entries.elementAt(i)))
        {
          entries.removeElementAt(i);
          showList();
          return;
        }
      }
    }
    if (command == cancelCommand) {
      showList();
    }
    if (command == confirmCommand)
    {
      String inputName = nameField.getString();
      // Empty names and names containing "-" are dropped, because "-" is the stored separator and
      // would split such a name into several on reload. The list is shown again either way.
      if (!inputName.equals("") && inputName.indexOf("-") < 0) {
        entries.addElement(inputName);
      }
      showList();
    }
  }
  
  /**
   * Builds a new list form on every call. An empty list gets only save and add, so the remove
   * command never runs without a choiceGroup.
   */
  public final void showList()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    if (entries.size() <= 0)
    {
      listForm = new Form(listTitle);
      listForm.addCommand(saveCommand);
      listForm.addCommand(addCommand);
      listForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.midlet).setCurrent(listForm);
    }
    else
    {
      try
      {
        // If the image cannot be loaded, icon keeps its previous value, which is null on first
        // use, and the choices are shown with that.
        icon = Image.createImage(iconPath);
      }
      catch (Exception localException) {}
      listForm = new Form(listTitle);
      
      choiceGroup = new ChoiceGroup(null, constants[1]);
      for (int i = constants[4]; i < entries.size(); i++)
      {
        String entry = (String)entries.elementAt(i);
        choiceGroup.append(entry, icon);
      }
      listForm.append(choiceGroup);
      
      listForm.addCommand(saveCommand);
      listForm.addCommand(addCommand);
      listForm.addCommand(removeCommand);
      listForm.setCommandListener(this);
      Display.getDisplay(GameMidlet.midlet).setCurrent(listForm);
    }
  }
  
  /**
   * Looks up the normalized form of the name, so a match needs a stored entry equal to whatever
   * ImageLoader.normalize returns.
   */
  public static boolean containsEntry(String entryName)
  {
    if (opaqueCounter != opaqueCounter) {
    }
    return entries.contains(ImageLoader.normalize(entryName));
  }
  
  // Packs each group of four chars into one int.
  private static void initConstants()
  {
    if (opaqueCounter != opaqueCounter) {
    }
    String encoded = encodedConstants;
    // Integer division drops leftover characters. A 10-character string gives 2 ints and ignores
    // its last 2 characters.
    int count = encoded.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++) {
      // Character codes 0, 0, 1, 2 become (1 << 8) | 2 = 258.
      constants[i] = ((encoded.charAt(i << 2) << 24 | encoded.charAt((i << 2) + 1) << 16 | encoded.charAt((i << 2) + 2) << 8 | encoded.charAt((i << 2) + 3)));
    }
  }
  
  // Decodes an obfuscated string; the last two bytes hold a checksum, empty string on mismatch.
  private static String decode(byte[] data)
  {
    if (opaqueCounter != opaqueCounter) {
    }
    // The final two bytes are not payload; they hold the stored check value read below.
    int length = data.length - 2;
    byte[] out = new byte[length];
    byte[] key = new byte[0];
    for (int y = 0; y < length; y++) {
      out[y] = ((byte)(((data[y] & 0xFF) ^ y * 13 & 0xFF ^ key[(y * 7 + 3) & 0xF] & 0xFF) - (key[(y & 0xF)] & 0xFF) & 0xFF));
    }
    int check = 0;
    for (int i = 0; i < length; i++) {
      // A running hash kept to 16 bits. Output bytes {1, 2} give 1, then 1 * 31 + 2 = 33.
      check = check * 31 + (out[i] & 0xFF) & 0xFFFF;
    }
    // Big-endian from the last two bytes, so 33 must be stored as 0x00 then 0x21.
    int stored = (data[length] & 0xFF) << 8 | data[(length + 1)] & 0xFF;
    if (check != stored) {
      return "";
    }
    try
    {
      // An encoding failure also yields an empty string, so callers cannot tell it apart from a
      // check mismatch.
      return new String(out, 0, length, "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }
}
