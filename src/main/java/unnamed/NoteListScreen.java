/*
 * Holds a user-edited list of short text entries, kept as one dash-terminated record in a MIDP
 * record store and edited through lcdui forms. The static initializer decodes strings and then
 * integers, creates the static list and builds the single instance. The constructor fills that
 * list from the stored record. commandAction drives the screens: add opens an entry form, confirm
 * and cancel return to showList, remove drops the selected entry, and save rewrites the store and
 * leaves. Edits stay in memory until save, and containsItem answers queries against the same list.
 */
package unnamed;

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

public final class NoteListScreen implements CommandListener {

    /**
     * Unpacked from numberData; command settings, record numbers, loop starts and the split end
     * marker are all read from here.
     */
    private static int[] numConstants;
    private static String saveLabel;
    private static String addLabel;
    private static String removeLabel;
    private static String cancelLabel;
    private Command saveCommand;
    private Command addCommand;
    private Command removeCommand;
    private Command confirmCommand;
    private Command cancelCommand;
    private static String iconPath;
    private static String charsetName;
    private static String recordStoreName;
    private static String navigationKey;
    private static String defaultValue;
    private static String nameHint;
    private static String listTitle;
    private static String addFormTitle;
    private Image icon;
    private static String numberData;
    /**
     * One list for all instances; every constructor call appends the stored entries to it once
     * more.
     */
    private static Vector items;
    private Form listForm;
    private TextField nameField;
    private ChoiceGroup itemChoice;
    private Form addForm;
    private static NoteListScreen instance;
    private static int opaqueCounter = 0;

    static {
        // Strings come first because initNumbers reads numberData, and the constructor needs
        // numConstants and items.
        initStrings();
        initNumbers();
        items = new Vector();
        instance = new NoteListScreen();
    }

    /**
     * Loading runs before command creation; the confirm command has an empty label.
     */
    public NoteListScreen() {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;
        loadItems();
        this.saveCommand = new Command(saveLabel, numConstants[0], numConstants[1]);
        this.addCommand = new Command(addLabel, numConstants[1], numConstants[1]);
        this.removeCommand = new Command(removeLabel, numConstants[1], numConstants[2]);
        this.confirmCommand = new Command("", numConstants[3], numConstants[1]);
        this.cancelCommand = new Command(cancelLabel, numConstants[0], numConstants[1]);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;
        // Removing the store before writing means only the current list remains after the save.
        if (command == this.saveCommand) {
            deleteRecordStore(recordStoreName);
            String text;
            if (items.size() <= 0) {
                text = "";
                saveRecord(numConstants[1], text);
            } else {
                StringBuffer buffer = new StringBuffer();

                for (int i = numConstants[4]; i < items.size(); ++i) {
                    String item = (String)items.elementAt(i);
                    // Each entry is followed by a dash, so ["a", "b"] is stored as "a-b-", which
                    // loadItems splits back.
                    buffer.append(item + "-");
                }

                saveRecord(numConstants[1], buffer.toString());
            }

            // On leaving, GameCanvas2.instance becomes current and ScreenManager.showNotice
            // receives navigationKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            ScreenManager.showNotice(navigationKey);
        }

        String entry;
        if (command == this.addCommand) {
            // A new form and field are made on every add; the field size and constraints come from
            // numConstants[5] and numConstants[4].
            this.addForm = new Form(addFormTitle);
            this.nameField = new TextField(nameHint, (String)null, numConstants[5], numConstants[4]);
            this.addForm.append(this.nameField);
            this.addForm.addCommand(this.confirmCommand);
            this.addForm.addCommand(this.cancelCommand);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }

        // A negative selected index ends the handler. Otherwise only the first equal entry is
        // removed, and no redraw happens when nothing matches.
        if (command == this.removeCommand) {
            int selectedIndex;
            if ((selectedIndex = this.itemChoice.getSelectedIndex()) < 0) {
                return;
            }

            entry = this.itemChoice.getString(selectedIndex);

            for (int i = numConstants[4]; i < items.size(); ++i) {
                if (entry.equals((String)items.elementAt(i))) {
                    items.removeElementAt(i);
                    this.showList();
                    return;
                }
            }
        } else {
            // Save and add also fall into this branch but match neither check.
            if (command == this.cancelCommand) {
                this.showList();
            }

            if (command == this.confirmCommand) {
                // Blank input and input containing a dash are discarded so the saved format stays
                // splittable. Duplicates pass, and the list is redrawn either way.
                if (!(entry = this.nameField.getString()).equals("") && entry.indexOf("-") < 0) {
                    items.addElement(entry);
                }

                this.showList();
                return;
            }
        }

    }

    /**
     * Hands out the instance from the static initializer, making a new one only when the field is
     * null.
     */
    public static NoteListScreen getInstance() {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;

        if (instance == null) {
            instance = new NoteListScreen();
        }

        return instance;
    }

    /**
     * Looks in the in-memory list, unsaved edits included, for the value BackgroundLoader.toKey
     * returns.
     */
    public static boolean containsItem(String name) {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;
        return items.contains(BackgroundLoader.toKey(name));
    }

    private static void saveRecord(int recordId, String value) {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;
        try {
            RecordStore store;
            int numRecords;
            // An empty store first gets blank records, so that setRecord has an existing record
            // numbered numConstants[1] to overwrite.
            if ((numRecords = (store = lib.RecordStore.apenRecordStore(recordStoreName, numConstants[1] != 0)).getNumRecords()) <= 0) {
                byte[] empty = new byte[numConstants[4]];

                for (int i = numConstants[4]; i < numConstants[1] - numRecords; ++i) {
                    store.addRecord(empty, numConstants[4], numConstants[4]);
                }
            }

            // Failures while encoding or writing are ignored, leaving no sign the save failed.
            byte[] bytes = value.getBytes(charsetName);
            store.setRecord(numConstants[1], bytes, numConstants[4], bytes.length);
        } catch (Exception e) {
        }

    }

    private static String loadRecord(int recordId, String fallback) {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;
        try {
            RecordStore store;
            // Any exception, such as a missing store or record, gives back fallback.
            byte[] record = (store = lib.RecordStore.apenRecordStore(recordStoreName, numConstants[1] != 0)).getRecord(numConstants[1]);
            return new String(record, charsetName);
        } catch (Exception e) {
            return fallback;
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;
        // The trailing two bytes hold the expected value and are not decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};

        for (int i = 0; i < length; ++i) {
            // XORs each byte with the low byte of i*13 and one key byte, then subtracts another
            // key byte, masked to 0..255; & 15 keeps key positions within 16.
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < length; ++i) {
            // 16-bit rolling hash; bytes 1 and 2 give 1 and then 33, matching trailing bytes 0 and
            // 33.
            checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
        }

        // A mismatch gives an empty string rather than an exception.
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    private static void deleteRecordStore(String name) {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;
        try {
            // A missing store throws here, and that is ignored so the first save proceeds.
            lib.RecordStore.aeleteRecordStore(name);
        } catch (Exception e) {
        }

    }

    /**
     * Recreates the form every time. With no entries the form holds only the title and the save
     * and add commands, so remove cannot run without itemChoice.
     */
    public final void showList() {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;
        if (items.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.addCommand(this.saveCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        } else {
            try {
                // On failure the earlier icon, possibly null, is kept; a null image gives
                // text-only choices.
                this.icon = Image.createImage(iconPath);
            } catch (Exception e) {
            }

            this.listForm = new Form(listTitle);
            this.itemChoice = new ChoiceGroup((String)null, numConstants[1]);

            for (int i = numConstants[4]; i < items.size(); ++i) {
                String name = (String)items.elementAt(i);
                this.itemChoice.append(name, this.icon);
            }

            this.listForm.append(this.itemChoice);
            this.listForm.addCommand(this.saveCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.removeCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }

    }

    /**
     * Fills all the texts used elsewhere and numberData, which initNumbers needs next.
     */
    private static void initStrings() {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;
        saveLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        removeLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        iconPath = decodeString(new byte[]{-69, 6, 76, 110, 54, -118, -12, 57, 5, 0, 16, -21});
        recordStoreName = decodeString(new byte[]{});
        navigationKey = decodeString(new byte[]{});
        addFormTitle = decodeString(new byte[]{});
        nameHint = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        numberData = decodeString(new byte[]{});
    }

    // Reads the stored, dash-separated entries into the item list.
    private static void loadItems() {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;
        String stored;
        // Equality with defaultValue, which loadRecord also returns on failure, means there is
        // nothing to load.
        if (!(stored = loadRecord(numConstants[1], defaultValue)).equals(defaultValue)) {
            String separator = "-";
            Vector parts = new Vector();
            String delimiter = separator;
            // Adding a final dash makes every entry end at a separator; "a--b" would yield "a", an
            // empty entry and "b".
            if (!stored.endsWith(separator)) {
                stored = stored + separator;
            }

            int start = numConstants[4];

            // Each pass cuts from start to the next dash and stops when indexOf returns
            // numConstants[6].
            for (int end = stored.indexOf(separator); end != numConstants[6]; end = stored.indexOf(delimiter, start)) {
                parts.addElement(stored.substring(start, end));
                start = end + delimiter.length();
            }

            String[] entries = new String[parts.size()];
            parts.copyInto(entries);

            // Appends in stored order after any entries items already holds.
            for (int i = numConstants[4]; i < entries.length; ++i) {
                items.addElement(entries[i]);
            }

        }
    }

    // Packs every four characters of the decoded data into one int.
    private static void initNumbers() {
        if (opaqueCounter != opaqueCounter) opaqueCounter++;

        String data = numberData;
        // Leftover characters beyond a multiple of four are ignored; chars 0,0,1,2 pack to 258.
        int count = data.length() / 4;
        numConstants = new int[count];

        for (int i = 0; i < count; ++i) {
            numConstants[i] = (data.charAt(i * 4) << 24 |
                    data.charAt(i * 4 + 1) << 16 |
                    data.charAt(i * 4 + 2) << 8 |
                    data.charAt(i * 4 + 3));
        }

    }

}
