/*
 * Keeps an editable list of names in the static items vector, loads it from a record store when
 * the instance is built, and lets the user view, add, remove and save names through forms.
 * showEditor rebuilds the list form from items, and commandAction handles every command: it opens
 * a text-entry form for add, edits items in memory and redraws through showEditor. Save drops the
 * store and writes the whole list back as one "-" joined record, then hands off to the main menu
 * and Settings2. The static initializer decodes the strings, then builds intConstants from
 * intTable, and only then constructs the instance, because loadItems and the commands read both.
 */
package game15;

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

public final class NameListEditor implements CommandListener {

    public static NameListEditor getInstance() {
        // The static initializer has already set instance before any outside caller gets here, so
        // this normally returns that object.
        if (NameListEditor.instance == null) {
            NameListEditor.instance = new NameListEditor();
        }
        return NameListEditor.instance;
    }

    public final void showEditor() {

        // With no names the form gets only save and add, with no choice group and no remove
        // command, so remove can only be issued while a list is shown.
        if (NameListEditor.items.size() <= 0) {
            listForm = new Form(NameListEditor.title);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }

        // If the image fails to load, the exception is ignored and icon keeps its earlier value
        // (null the first time), so entries are appended without an image.
        try {
            icon = Image.createImage(NameListEditor.imagePath);
        } catch (Exception e) {
        }

        listForm = new Form(NameListEditor.title);

        // The choice group is rebuilt on every call, so it always mirrors items in order after an
        // add or a remove.
        choiceGroup = new ChoiceGroup(null, intConstants[1]);
        for (int i = intConstants[4]; i < NameListEditor.items.size(); i++) {
            choiceGroup.append((String) NameListEditor.items.elementAt(i), icon);
        }

        listForm.append(choiceGroup);

        listForm.addCommand(saveCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(removeCommand);

        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    @Override
    public final void commandAction(Command command, Displayable d) {

        if (command == saveCommand) {

            // The store is dropped first, so saveRecord reopens it empty and its padding step
            // creates the record slot before setRecord writes to it.
            deleteStore(NameListEditor.storeName);

            // Each name is followed by "-", so ["ann", "bo"] is stored as "ann-bo-", and an empty
            // list is stored as an empty string.
            if (NameListEditor.items.size() <= 0) {
                saveRecord(intConstants[1], "");
            } else {
                StringBuffer sb = new StringBuffer();
                for (int i = intConstants[4]; i < NameListEditor.items.size(); i++) {
                    sb.append((String) NameListEditor.items.elementAt(i) + "-");
                }
                saveRecord(intConstants[1], sb.toString());
            }
            // After saving, control leaves the editor: the main menu screen is shown and
            // Settings2.names is called with nextScreenKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
            Settings2.names(NameListEditor.nextScreenKey);
        }

        if (command == addCommand) {

            // A new form and text field are built on every add, so earlier input is not kept;
            // confirm and cancel both come back through commandAction.
            addForm = new Form(NameListEditor.addTitle);
            inputField = new TextField(NameListEditor.inputLabel, null, intConstants[5], intConstants[4]);
            addForm.append(inputField);

            addForm.addCommand(confirmCommand);
            addForm.addCommand(cancelCommand);

            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }

        if (command == removeCommand) {
            // A negative index means nothing is selected, and then nothing changes.
            int currentIndex = choiceGroup.getSelectedIndex();

            if (currentIndex < 0) {
                return;
            }

            String selectedItem = choiceGroup.getString(currentIndex);

            // Only the first entry equal to the selected text is removed, so one of two duplicate
            // names survives; the list is redrawn only when a match is found.
            for (int i = intConstants[4]; i < NameListEditor.items.size(); i++) {
                if (selectedItem.equals((String) NameListEditor.items.elementAt(i))) {
                    NameListEditor.items.removeElementAt(i);
                    showEditor();
                    break;
                }
            }
        }

        if (command == cancelCommand) {
            showEditor();
        }

        if (command == confirmCommand) {

            String text = inputField.getString();
            // Empty input and text containing "-" are dropped, because "-" is the stored separator
            // and such a name would split into several on the next load; the list is redrawn
            // either way.
            if (!text.equals("") && text.indexOf("-") < 0) {
                NameListEditor.items.addElement(text);
            }
            showEditor();
        }
    }

    public static boolean containsItem(String item) {
        // The argument is normalized before Vector.contains compares by equals, so a stored name
        // matches only if it is already in that normalized form.
        return NameListEditor.items.contains(ImageLoader.normalizeName(item));
    }

    // Stored record is a "-" separated list of names
    private static void loadItems() {

        String recordData;

        // A failed load yields defaultData, which counts as no saved list and leaves items
        // untouched; otherwise the names are appended to whatever items already holds.
        if (!(recordData = loadRecord(intConstants[1], NameListEditor.defaultData))
                .equals(NameListEditor.defaultData)) {

            String separator = "-";
            Vector tempVector = new Vector();

            // A trailing "-" is added when missing so the last name is also closed: "ann-bo"
            // becomes "ann-bo-" and yields "ann" then "bo", while "ann--bo" also yields an empty
            // name between them.
            if (!recordData.endsWith(separator)) {
                recordData = recordData + separator;
            }

            int startIndex = intConstants[4];
            int separatorIndex = recordData.indexOf(separator);

            // Each pass takes the text between startIndex and the next "-" and then moves past it;
            // intConstants[6] is the stop value compared with indexOf's result.
            while (separatorIndex != intConstants[6]) {
                tempVector.addElement(recordData.substring(startIndex, separatorIndex));
                startIndex = separatorIndex + separator.length();
                separatorIndex = recordData.indexOf(separator, startIndex);
            }

            String[] resultArray = new String[tempVector.size()];
            tempVector.copyInto(resultArray);

            for (int index = intConstants[4]; index < resultArray.length; index++) {
                NameListEditor.items.addElement(resultArray[index]);
            }
        }
    }

    private static void saveRecord(int recordId, String data) {
        RecordStore recordStore;

        try {
            recordStore = lib.RecordStore.openRecordStore(NameListEditor.storeName, recordId != 0);
            int recordCount = recordStore.getNumRecords();

            // On an empty store the loop adds placeholder records, from intConstants[4] up to
            // recordId minus recordCount, so that recordId exists when setRecord runs.
            if (recordCount <= 0) {
                byte[] buffer = new byte[intConstants[4]];
                for (int j = intConstants[4]; j < recordId - recordCount; j++) {
                    recordStore.addRecord(buffer, intConstants[4], intConstants[4]);
                }
            }

            // The text is encoded with charsetName, the same charset loadRecord decodes with; any
            // exception here or above is swallowed, so a failed save goes unreported.
            byte[] data_bytes = data.getBytes(NameListEditor.charsetName);
            recordStore.setRecord(recordId, data_bytes, intConstants[4], data_bytes.length);
        } catch (Exception e) {
        }
    }

    private static String loadRecord(int recordId, String defaultValue) {
        try {
            // Any exception while opening, reading or decoding returns defaultValue.
            RecordStore recordStore = lib.RecordStore.openRecordStore(NameListEditor.storeName, recordId != 0);
            byte[] data = recordStore.getRecord(recordId);
            return new String(data, NameListEditor.charsetName);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static void deleteStore(String storeName) {
        try {
            lib.RecordStore.oeleteRecordStore(storeName);
        } catch (Exception e) {
        }
    }

    public NameListEditor() {
        loadItems();

        saveCommand = new Command(NameListEditor.saveLabel, intConstants[0], intConstants[1]);
        addCommand = new Command(NameListEditor.addLabel, intConstants[1], intConstants[1]);
        removeCommand = new Command(NameListEditor.removeLabel, intConstants[1], intConstants[2]);
        confirmCommand = new Command("", intConstants[3], intConstants[1]);
        cancelCommand = new Command(NameListEditor.cancelLabel, intConstants[0], intConstants[1]);
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] encoded) {
        byte[] keyBuf = {};
        // The last two bytes hold the checksum, so dataLen leaves them out.
        int dataLen = encoded.length - 2;
        byte[] decoded = new byte[dataLen];

        for (int i = 0; i < dataLen; i++) {
            // Each byte is XORed with (i*13)&0xFF and with the key byte at (i*7+3)&15, then the
            // key byte at i&15 is subtracted and only the low eight bits are kept, so the key
            // positions wrap every 16 bytes.
            int val = encoded[i] & 0xFF;
            val ^= (i * 13) & 0xFF;
            val ^= keyBuf[(i * 7 + 3) & 0x0F] & 0xFF;
            val -= keyBuf[i & 0x0F] & 0xFF;
            decoded[i] = (byte) (val & 0xFF);
        }

        int checksum = 0;
        // The hash multiplies by 31 and adds each byte, kept to 16 bits: bytes 0x41, 0x42 give 65,
        // then 65*31+66 = 2081.
        for (int i = 0; i < dataLen; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        // The expected value is read big-endian from the two trailing bytes, and a mismatch
        // returns an empty string.
        int expectedChecksum = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
        if (checksum != expectedChecksum) {
            return "";
        }

        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
        }
        return "";
    }

    // Every four chars of the table form one big-endian int
    private static void initIntConstants() {
        String intTable = NameListEditor.intTable;
        // One to three chars left after the last full group are ignored; chars 0, 0, 1, 2 give
        // (1<<8)|2 = 258.
        int count = intTable.length() / 4;
        NameListEditor.intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            NameListEditor.intConstants[i] = (intTable.charAt(i * 4) << 24)
                    | (intTable.charAt(i * 4 + 1) << 16)
                    | (intTable.charAt(i * 4 + 2) << 8)
                    | (intTable.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        NameListEditor.saveLabel = decodeString(new byte[]{});
        NameListEditor.addLabel = decodeString(new byte[]{});
        NameListEditor.removeLabel = decodeString(new byte[]{});
        NameListEditor.cancelLabel = decodeString(new byte[]{});
        NameListEditor.title = decodeString(new byte[]{});
        NameListEditor.imagePath = decodeString(new byte[]{
            (byte)187, 6, 76, 110, 54, (byte)138, (byte)244, 57, 5, 0,
            16, (byte)235
        });
        NameListEditor.storeName = decodeString(new byte[]{});
        NameListEditor.nextScreenKey = decodeString(new byte[]{});
        NameListEditor.addTitle = decodeString(new byte[]{});
        NameListEditor.inputLabel = decodeString(new byte[]{});
        NameListEditor.defaultData = decodeString(new byte[]{});
        NameListEditor.charsetName = decodeString(new byte[]{});
        NameListEditor.intTable = decodeString(new byte[]{});
    }

    private Form listForm;
    private ChoiceGroup choiceGroup;
    private TextField inputField;

    private Form addForm;

    private Image icon;

    private Command saveCommand;
    private Command addCommand;
    private Command removeCommand;
    private Command confirmCommand;
    private Command cancelCommand;

    private static NameListEditor instance;
    /**
     * The vector is static and shared, so containsItem and every instance see the same names; only
     * the save command writes it to the store.
     */
    private static Vector items = new Vector();

    private static String addTitle;
    private static String addLabel;
    private static String removeLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String imagePath;
    private static String inputLabel;
    private static String storeName;
    private static String charsetName;
    private static String defaultData;
    private static String nextScreenKey;
    static String title;
    private static String intTable;
    private static int[] intConstants;

    static {
        // Strings come first, because initIntConstants reads intTable, and the constructor needs
        // both.
        initStrings();
        initIntConstants();
        instance = new NameListEditor();
    }
}
