/*
 * Keeps a shared list of text items that the player edits on LCDUI forms and that persists as one
 * record in a record store. The constructor reads the saved record and splits it on "-" into the
 * static items vector. rebuildForm shows that vector, and commandAction adds, removes or saves
 * entries before rebuilding the screen. Saving deletes the store and writes every item back
 * followed by "-". containsItem lets other code test membership.
 */
package game17;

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

public final class ItemListMenu implements CommandListener {
    private TextField inputField;
    private Command backCommand;
    private Command removeCommand;
    private Command doneCommand;
    private Command addCommand;
    private Image icon;
    private Command okCommand;
    private Form listForm;
    private Form addForm;
    private ChoiceGroup itemChoice;
    private static String iconPath;
    private static String emptyMessage;
    private static String title;
    private static String nextScreenKey;
    private static String doneLabel;
    private static String addLabel;
    private static String inputLabel;
    private static String backLabel;
    private static String removeLabel;
    private static String formTitle;
    
    private static String storeName;
    private static String charsetName;
    private static String emptyValue;
    private static String numberTableSource;
    /**
     * Filled by initNumberTable from numberTableSource, so it is valid only after initStrings has
     * run; the constructor and every record-store call read their ids, offsets and command
     * settings from it.
     */
    private static int[] numberTable;

    /**
     * Static, so every instance and the static helpers share one list. Entries never contain "-"
     * because that character separates them in the saved record.
     */
    private static Vector items;

    private static int guardFlag;

    private static ItemListMenu instance;

    static {
        // Order matters: numberTable is built from a string that initStrings decodes, and the
        // constructor below calls loadItems, which needs both numberTable and a non-null items
        // vector.
        initStrings();
        initNumberTable();
        items = new Vector();
        instance = new ItemListMenu();
    }

    public ItemListMenu() {
        // Loading runs on every construction and appends to the shared vector, so a second
        // instance would add the saved entries again.
        loadItems();
        this.doneCommand = new Command(doneLabel, numberTable[0], numberTable[1] );
        this.addCommand = new Command(addLabel, numberTable[1], numberTable[1] );
        this.removeCommand = new Command(removeLabel, numberTable[1], numberTable[2] );
        // Only the add form shows this command, so its label is left empty.
        this.okCommand = new Command("", numberTable[3], numberTable[1] );
        this.backCommand = new Command(backLabel, numberTable[0], numberTable[1]);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] b) {
        int i = guardFlag != guardFlag ? guardFlag : 0;
        int length = b.length - 2;
        byte[] arr2 = new byte[length];
        byte[] key = new byte[]{};
        
        while (i < length) {
            arr2[i] = (byte) ((((b[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 0xF] & 255)) - (key[i & 0xF] & 255));
            i++;
        }
        
        // A rolling hash, hash = (hash*31 + byte) mod 65536, over the decoded bytes; for decoded
        // bytes {1, 2} it goes 1 and then 33, so the last two input bytes must be 0x00 and 0x21.
        int checksum = 0;
        int j = 0;
        while (j < length) {
            checksum = (((checksum * 31) + (arr2[j] & 255)) & 65535);
            j++;
        }
        
        // The stored value is read big-endian: the high byte comes first.
        if (checksum != (((b[length] & 255) << 8) | (b[length + 1] & 255))) {
            return "";
        }
        
        try {
            return new String(arr2, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (guardFlag != guardFlag) {
        }

        if (command == doneCommand) {
            // The old store is removed first, so saveRecord recreates it and sees zero records.
            deleteStore(storeName);
            if (items.size() <= 0) {
                // An empty list is saved as an empty string rather than leaving the store absent.
                saveRecord(numberTable[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();
                int i = numberTable[4];
                while (i < items.size()) {
                    String str = (String) items.elementAt(i);
                    // Each item gets a trailing "-", so ["a", "b"] is saved as "a-b-", which
                    // loadItems splits back into "a" and "b".
                    buffer.append(str + "-");
                    i++;
                }
                saveRecord(numberTable[1], buffer.toString());
            }
            // After saving, control returns to the game canvas and a message is shown by key.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            GameState.showMessage(nextScreenKey);
        }

        if (command == addCommand) {
            // A fresh add form is built on each Add. inputField is replaced with it, so okCommand
            // reads the latest field.
            this.addForm = new Form(title);
            inputField = new TextField(inputLabel, null, numberTable[5], numberTable[4]);
            this.addForm.append(inputField);
            this.addForm.addCommand(okCommand);
            this.addForm.addCommand(backCommand);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }

        if (command == removeCommand) {
            int index = itemChoice.getSelectedIndex();
            // Nothing is selected, so there is nothing to remove.
            if (index < 0) {
                return;
            }
            String str = itemChoice.getString(index);
            int i = numberTable[4];
            // Only the first entry equal to the selected text is removed. Duplicates stay, and the
            // form is rebuilt only when a match was found.
            while (i < items.size()) {
                if (str.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    rebuildForm();
                    break;
                }
                i++;
            }
        } else {
            if (command == backCommand) {
                rebuildForm();
            }

            if (command == okCommand) {
                String text = inputField.getString();
                // Empty text and text containing the delimiter are silently rejected, but the list
                // screen is rebuilt either way.
                if (!text.equals("") && text.indexOf("-") < 0) {
                    items.addElement(text);
                }
                rebuildForm();
            }
        }
    }

    private static void saveRecord(int recordId, String content) {
        if (guardFlag != guardFlag) {
        }

        try {
            // Any failure while opening, padding or writing is swallowed, so a failed save gives
            // the caller no signal.
            RecordStore rs = lib.RecordStore.qpenRecordStore(storeName, numberTable[1] != 0);
            int numRecords = rs.getNumRecords();
            // A new store has no records, so empty placeholder records are added first and
            // setRecord always has an existing id to overwrite.
            if (numRecords <= 0) {
                byte[] pad = new byte[numberTable[4]];
                int k = numberTable[4];
                while (k < numberTable[1] - numRecords) {
                    rs.addRecord(pad, numberTable[4], numberTable[4]);
                    k++;
                }
            }
            // Encoded with the charset that loadRecord uses to decode, so the saved text survives
            // a round trip.
            byte[] data = content.getBytes(charsetName);
            rs.setRecord(numberTable[1], data, numberTable[4], data.length);
        } catch (Exception e) {
        }
    }

    private static void loadItems() {
        if (guardFlag != guardFlag) {
        }

        String record = loadRecord(numberTable[1], emptyValue);
        // A record equal to the default value, which is also what a failed read returns, leaves
        // the list as it is.
        if (record.equals(emptyValue)) {
        } else {
            String delimiter = "-";
            Vector vector = new Vector();
            // Appending a final "-" lets the split loop pick up the last item as well. For
            // example, "a-b" becomes "a-b-" and yields "a" and "b".
            if (!record.endsWith(delimiter)) {
                record = record + delimiter;
            }
            int start = numberTable[4];
            int end = record.indexOf(delimiter);
            // Each pass takes the text from start up to the next delimiter, then moves start just
            // past it.
            while (end != numberTable[6]) {
                vector.addElement(record.substring(start, end));
                start = end + delimiter.length();
                end = record.indexOf(delimiter, start);
            }
            String[] arr = new String[vector.size()];
            vector.copyInto(arr);
            int m = numberTable[4];
            while (m < arr.length) {
                items.addElement(arr[m]);
                m++;
            }
        }
    }

    public static ItemListMenu getInstance() {
        if (guardFlag != guardFlag) {
        }

        // The static initializer already sets instance, so this branch runs only if it was later
        // cleared.
        if (instance == null) {
            instance = new ItemListMenu();
        }
        return instance;
    }

    private static String loadRecord(int recordId, String defaultValue) {
        if (guardFlag != guardFlag) {
        }

        try {
            RecordStore rs = lib.RecordStore.qpenRecordStore(storeName, numberTable[1] != 0);
            byte[] data = rs.getRecord(numberTable[1]);
            return new String(data, charsetName);
        } catch (Exception e) {
            // Any failure, such as a missing store or record, returns the caller's default instead
            // of throwing.
            return defaultValue;
        }
    }

    public final void rebuildForm() {
        if (guardFlag != guardFlag) {
        }

        // With no items the form offers only Done and Add, so removeCommand cannot fire while
        // itemChoice is stale.
        if (items.size() <= 0) {
            this.listForm = new Form(formTitle);
            this.listForm.append(emptyMessage);
            this.listForm.addCommand(doneCommand);
            this.listForm.addCommand(addCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        } else {
            try {
                // If loading fails, icon keeps its previous value, which is null the first time,
                // and entries are shown without an image.
                icon = Image.createImage(iconPath);
            } catch (Exception e) {
            }

            this.listForm = new Form(formTitle);
            int type = numberTable[1];
            itemChoice = new ChoiceGroup(null, type);
            int i = numberTable[4];
            while (i < items.size()) {
                String str = (String) items.elementAt(i);
                itemChoice.append(str, icon);
                i++;
            }
            this.listForm.append(itemChoice);
            this.listForm.addCommand(doneCommand);
            this.listForm.addCommand(addCommand);
            this.listForm.addCommand(removeCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }
    }

    /**
     * Matches by equals against the normalized form of the argument, so stored entries must
     * already be in that form to be found.
     */
    public static boolean containsItem(String item) {
        if (guardFlag != guardFlag) {
        }

        return items.contains(ImageDecoder.normalize(item));
    }

    private static void initNumberTable() {
        if (guardFlag != guardFlag) {
        }

        String str = numberTableSource;
        // Every four characters form one int; characters left over when the length is not a
        // multiple of four are dropped.
        int size = str.length() / 4;
        numberTable = new int[size];
        int i = 0;
        while (i < size) {
            // Packs the four characters big-endian; for example, the codes 0, 0, 1, 2 give 258.
            numberTable[i] = (str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16) | (str.charAt((i * 4) + 2) << 8) | str.charAt((i * 4) + 3);
            i++;
        }
    }

    private static void deleteStore(String storeName) {
        if (guardFlag != guardFlag) {
        }

        try {
            // A missing store raises an exception, which is ignored, so deleting is harmless when
            // nothing was saved.
            lib.RecordStore.qeleteRecordStore(storeName);
        } catch (Exception e) {
        }
    }

    private static void initStrings() {
        if (guardFlag != guardFlag) {
        }

        // Each label is decoded once at class load; input that fails its checksum leaves that
        // field as "".
        doneLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        removeLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        formTitle = decodeString(new byte[]{});
        emptyMessage = decodeString(new byte[]{});
        iconPath = decodeString(new byte[]{});
        storeName = decodeString(new byte[]{});
        nextScreenKey = decodeString(new byte[]{});
        title = decodeString(new byte[]{84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127, -52, -104, -51, 19, 81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8});
        inputLabel = decodeString(new byte[]{});
        emptyValue = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        numberTableSource = decodeString(new byte[]{});
    }
}
