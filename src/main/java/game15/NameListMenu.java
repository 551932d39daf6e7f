/*
 * Manages a saved list of names held in the static items vector: the names are read from a record
 * store when the instance is built, shown in a form, edited by add and remove, and written back by
 * save. showMenu builds the list form from items, or a hint-only form when the list is empty.
 * commandAction drives every step and redraws through showMenu after each edit. The static
 * initializer must decode the strings before building intConstants from intTable, and both must
 * exist before the constructor runs.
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

public final class NameListMenu implements CommandListener {

    public static NameListMenu getInstance() {
        // By the time any outside code calls this, the static initializer has set instance, so the
        // existing object is normally returned.
        if (NameListMenu.instance == null) {
            NameListMenu.instance = new NameListMenu();
        }
        return NameListMenu.instance;
    }

    public final void showMenu() {

        // An empty list shows listHint with save and add only; without a remove command, the stale
        // choiceGroup is never read.
        if (NameListMenu.items.size() <= 0) {
            listForm = new Form(NameListMenu.title);
            listForm.append(NameListMenu.listHint);

            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);

            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);

            return;
        }

        // A load failure is ignored and icon keeps its previous value (null at first), so items
        // then show without an image.
        try {
            icon = Image.createImage(NameListMenu.imagePath);
        } catch (Exception e) {
        }

        listForm = new Form(NameListMenu.title);

        // The group is recreated each time so its entries follow items exactly, in order.
        choiceGroup = new ChoiceGroup(null, intConstants[1]);
        for (int i = intConstants[4]; i < NameListMenu.items.size(); i++) {
            String item = (String) NameListMenu.items.elementAt(i);
            choiceGroup.append(item, icon);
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

            // Deleting first leaves the store empty, which makes saveRecord's padding create the
            // record before setRecord.
            deleteStore(NameListMenu.storeName);

            // Every name gets a trailing "-", so ["ann", "bo"] is saved as "ann-bo-", and no names
            // are saved as an empty string.
            if (NameListMenu.items.size() <= 0) {
                saveRecord(intConstants[1], "");
            } else {

                StringBuffer sb = new StringBuffer();
                for (int i = intConstants[4]; i < NameListMenu.items.size(); i++) {
                    String item = (String) NameListMenu.items.elementAt(i);
                    sb.append(item + "-");
                }
                saveRecord(intConstants[1], sb.toString());
            }
            // Saving ends the editing session: the main menu screen is set and Settings2.names
            // receives nextScreenKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(MainMenu.screen);
            Settings2.names(NameListMenu.nextScreenKey);
        }

        if (command == addCommand) {

            // The text field is new on every add, so no previous input carries over.
            addForm = new Form(NameListMenu.addTitle);
            inputField = new TextField(NameListMenu.inputLabel, null, intConstants[5], intConstants[4]);
            addForm.append(inputField);

            addForm.addCommand(confirmCommand);
            addForm.addCommand(cancelCommand);

            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }

        if (command == removeCommand) {
            int currentIndex = choiceGroup.getSelectedIndex();

            // A negative index means no selection, and the command is ignored.
            if (currentIndex < 0) {
                return;
            }

            String selectedItem = choiceGroup.getString(currentIndex);

            // Only the first match is removed, so duplicates drop one at a time, and the form is
            // redrawn only if something was removed.
            for (int i = intConstants[4]; i < NameListMenu.items.size(); i++) {
                if (selectedItem.equals((String) NameListMenu.items.elementAt(i))) {
                    NameListMenu.items.removeElementAt(i);
                    showMenu();
                    break;
                }
            }
        }

        if (command == cancelCommand) {
            // Cancel leaves items unchanged and returns to the list.
            showMenu();
        }

        if (command == confirmCommand) {

            String text = inputField.getString();
            // "-" is the stored separator, so a name containing it would come back as several
            // names; such input and empty input are dropped, yet the list is still redrawn.
            if (!text.equals("") && text.indexOf("-") < 0) {
                NameListMenu.items.addElement(text);
            }
            showMenu();
        }
    }

    public static boolean containsItem(String item) {
        // items holds names as typed, so after normalization a name matches only if it was stored
        // in normalized form.
        return NameListMenu.items.contains(ImageLoader.normalizeName(item));
    }

    // Stored record is a "-" separated list of names
    private static void loadItems() {

        String recordData;

        // Getting defaultData back, including after any load failure, means nothing is loaded;
        // otherwise the parsed names are appended to items.
        if (!(recordData = loadRecord(intConstants[1], NameListMenu.defaultData))
                .equals(NameListMenu.defaultData)) {

            String separator = "-";
            Vector tempVector = new Vector();

            // The appended "-" closes the final name: "ann-bo" becomes "ann-bo-" and splits into
            // "ann" and "bo", and "ann--bo" also gives an empty name in the middle.
            if (!recordData.endsWith(separator)) {
                recordData = recordData + separator;
            }

            int startIndex = intConstants[4];
            int separatorIndex = recordData.indexOf(separator);

            // The loop runs until indexOf returns the value held in intConstants[6], adding one
            // name per separator found.
            while (separatorIndex != intConstants[6]) {
                tempVector.addElement(recordData.substring(startIndex, separatorIndex));
                startIndex = separatorIndex + separator.length();
                separatorIndex = recordData.indexOf(separator, startIndex);
            }

            String[] resultArray = new String[tempVector.size()];
            tempVector.copyInto(resultArray);

            for (int index = intConstants[4]; index < resultArray.length; index++) {
                NameListMenu.items.addElement(resultArray[index]);
            }
        }
    }

    private static void saveRecord(int recordId, String data) {
        RecordStore recordStore;

        try {
            recordStore = lib.RecordStore.openRecordStore(NameListMenu.storeName, recordId != 0);
            int recordCount = recordStore.getNumRecords();

            // Placeholder records are added only to an empty store, from intConstants[4] up to
            // recordId minus recordCount, so the target record id exists for setRecord.
            if (recordCount <= 0) {
                byte[] buffer = new byte[intConstants[4]];
                for (int j = intConstants[4]; j < recordId - recordCount; j++) {
                    recordStore.addRecord(buffer, intConstants[4], intConstants[4]);
                }
            }

            // charsetName must match the one loadRecord uses; every exception in this method is
            // swallowed, leaving a failed save silent.
            byte[] data_bytes = data.getBytes(NameListMenu.charsetName);
            recordStore.setRecord(recordId, data_bytes, intConstants[4], data_bytes.length);
        } catch (Exception e) {
        }
    }

    private static String loadRecord(int recordId, String defaultValue) {
        try {
            // Any failure here, from opening to string decoding, falls back to defaultValue.
            RecordStore recordStore = lib.RecordStore.openRecordStore(NameListMenu.storeName, recordId != 0);
            byte[] data = recordStore.getRecord(recordId);
            return new String(data, NameListMenu.charsetName);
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

    public NameListMenu() {
        loadItems();

        saveCommand = new Command(NameListMenu.saveLabel, intConstants[0], intConstants[1]);
        addCommand = new Command(NameListMenu.addLabel, intConstants[1], intConstants[1]);
        removeCommand = new Command(NameListMenu.removeLabel, intConstants[1], intConstants[2]);
        confirmCommand = new Command("", intConstants[3], intConstants[1]);
        cancelCommand = new Command(NameListMenu.cancelLabel, intConstants[0], intConstants[1]);
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] encoded) {
        byte[] keyBuf = {};
        // The last two bytes are the checksum, so dataLen excludes them.
        int dataLen = encoded.length - 2;
        byte[] decoded = new byte[dataLen];

        for (int i = 0; i < dataLen; i++) {
            // Per byte, the value is XORed with (i*13)&0xFF, XORed with the key byte at
            // (i*7+3)&15, then reduced by the key byte at i&15, keeping eight bits.
            int val = encoded[i] & 0xFF;
            val ^= (i * 13) & 0xFF;
            val ^= keyBuf[(i * 7 + 3) & 0x0F] & 0xFF;
            val -= keyBuf[i & 0x0F] & 0xFF;
            decoded[i] = (byte) (val & 0xFF);
        }

        int checksum = 0;
        // The running hash is times 31 plus the next byte, masked to 16 bits; for bytes 0x41, 0x42
        // it is 65, then 2081.
        for (int i = 0; i < dataLen; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        // The stored checksum is big-endian in the trailing pair; on a mismatch the method returns
        // an empty string.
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
        String intTable = NameListMenu.intTable;
        // Integer division drops a partial group at the end; chars 0, 0, 1, 2 form (1<<8)|2 = 258.
        int count = intTable.length() / 4;
        NameListMenu.intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            NameListMenu.intConstants[i] = (intTable.charAt(i * 4) << 24)
                    | (intTable.charAt(i * 4 + 1) << 16)
                    | (intTable.charAt(i * 4 + 2) << 8)
                    | (intTable.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        // The static initializer runs this before initIntConstants, which parses intTable, and
        // before the constructor, which uses the labels.
        NameListMenu.saveLabel = decodeString(new byte[]{});
        NameListMenu.addLabel = decodeString(new byte[]{});
        NameListMenu.removeLabel = decodeString(new byte[]{});
        NameListMenu.cancelLabel = decodeString(new byte[]{});
        NameListMenu.title = decodeString(new byte[]{
            91, (byte)235, (byte)202, 122, 110, 65, (byte)141, 103, 0, 113,
            (byte)201, 94, (byte)152, (byte)225, 10, 82, (byte)224, (byte)153,
            (byte)254, (byte)172, 92, (byte)138
        });
        NameListMenu.listHint = decodeString(new byte[]{});
        NameListMenu.imagePath = decodeString(new byte[]{});
        NameListMenu.storeName = decodeString(new byte[]{});
        NameListMenu.nextScreenKey = decodeString(new byte[]{});
        NameListMenu.addTitle = decodeString(new byte[]{});
        NameListMenu.inputLabel = decodeString(new byte[]{});
        NameListMenu.defaultData = decodeString(new byte[]{});
        NameListMenu.charsetName = decodeString(new byte[]{});
        NameListMenu.intTable = decodeString(new byte[]{});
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

    private static NameListMenu instance;
    /**
     * The vector is shared across all instances and containsItem, and it reaches the store only
     * through the save command.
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
    private static String listHint;
    private static String nextScreenKey;
    /**
     * Package-visible, unlike the other decoded strings.
     */
    static String title;
    private static String intTable;
    private static int[] intConstants;

    static {
        // The order is required: decoded strings, then intConstants built from intTable, then the
        // instance that reads both.
        initStrings();
        initIntConstants();
        instance = new NameListMenu();
    }
}
