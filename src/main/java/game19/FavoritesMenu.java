/*
 * Keeps a list of user-entered names, saved as one dash-separated record in an RMS record store
 * and shown as a selectable list form. The static initializer decodes the labels and numeric
 * constants, then builds the singleton, whose constructor loads the saved names into the shared
 * static vector. showList builds the list screen. commandAction opens an input form to add a name,
 * removes the selected name, or on the done command rewrites the store and returns to the game
 * canvas. hasEntry lets other code test a normalized name against the list.
 */
package game19;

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

public final class FavoritesMenu implements CommandListener {
    private static int opaqueFlag;
    /**
     * Shared by every instance and static method; the constructor appends saved names to it, so it
     * must exist before any instance is built.
     */
    private static Vector entries;
    private static FavoritesMenu instance;
    /**
     * Rebuilt on every showList call and not reused across calls.
     */
    private Form listForm;
    private Form inputForm;
    private Command cmdDone;
    private Command cmdRemove;
    private Command cmdNew;
    private Command cmdAdd;
    private Command cmdBack;
    private ChoiceGroup choices;
    private TextField entryField;
    private Image icon;
    private static String selectLabel;
    private static String addLabel;
    private static String removeLabel;
    private static String backLabel;
    private static String formTitle;
    private static String emptyText;
    private static String iconPath;
    private static String recordStoreName;
    private static String nextScreenKey;
    private static String menuTitle;
    private static String entryLabel;
    private static String defaultValue;
    private static String charsetName;
    private static String numbersSource;
    private static int[] numbers;

    /**
     * Each output byte is the input byte XORed with i*13 and a key byte, minus another key byte. A
     * 16-bit rolling checksum of the result must equal the last two input bytes, read big-endian,
     * or the method returns an empty string.
     */
    private static String decodeString(byte[] bytes) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = bytes.length - 2;
        byte[] result = new byte[length];
        byte[] key = new byte[0];

        int i = 0;
        while (i < length) {
            result[i] = (byte)(((bytes[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
            i++;
        }

        int checksum = 0;
        i = 0;
        while (i < length) {
            // Multiplying by 31 and masking to 16 bits means result bytes 1 and 2 give 0*31+1=1,
            // then 1*31+2=33.
            checksum = checksum * 31 + (result[i] & 0xFF);
            checksum = checksum & 0xFFFF;
            i++;
        }

        int expected = ((bytes[length] & 0xFF) << 8) | (bytes[length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(result, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Deleting the store first means saveRecord reopens an empty store and pads it before
        // writing the joined list.
        if (command == cmdDone) {
            deleteRecordStore(recordStoreName);
            if (entries.size() > 0) {
                StringBuffer buffer = new StringBuffer();

                // Each entry is followed by a dash, so if iteration starts at the first entry,
                // entries a and b are saved as a-b-, which loadEntries splits back into the same
                // two names.
                int i = numbers[4];
                while (i < entries.size()) {
                    String entry = (String)entries.elementAt(i);
                    buffer.append(entry + "-");
                    i++;
                }

                saveRecord(numbers[1], buffer.toString());
            } else {
                saveRecord(numbers[1], "");
            }

            // The list is saved before switching back to the game canvas, so the notice is shown
            // after the record has been written.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Settings.showNotice(nextScreenKey);
        }

        if (command == cmdNew) {
            inputForm = new Form(menuTitle);
            entryField = new TextField(entryLabel, null, numbers[5], numbers[4]);
            inputForm.append(entryField);
            inputForm.addCommand(cmdAdd);
            inputForm.addCommand(cmdBack);
            inputForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(inputForm);
        }

        if (command == cmdRemove) {
            int selIndex = choices.getSelectedIndex();
            // getSelectedIndex gives -1 when nothing is selected, so there is nothing to remove.
            if (selIndex < 0) return;
            String selectedName = choices.getString(selIndex);

            // Adding does not reject duplicates, so only the first entry that equals the selected
            // label is removed before the list is redrawn.
            int i = numbers[4];
            while (i < entries.size()) {
                String entry = (String)entries.elementAt(i);
                if (selectedName.equals(entry)) {
                    entries.removeElementAt(i);
                    showList();
                    return;
                }
                i++;
            }
        }

        if (command == cmdBack) {
            showList();
        }

        if (command == cmdAdd) {
            String text = entryField.getString();
            // Names containing the dash separator are rejected because they would split into
            // several entries when the record is read back.
            if (!text.equals("") && text.indexOf("-") < 0) {
                entries.addElement(text);
            }
            showList();
        }
    }

    /**
     * Exceptions are swallowed, so a failed save leaves the store as it is and gives no signal to
     * the caller.
     */
    private static void saveRecord(int recordId, String text) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            RecordStore store = lib.RecordStore.spenRecordStore(recordStoreName, numbers[1] != 0);
            int numRecords = store.getNumRecords();

            // A newly created store has no records, so empty padding records are added until the
            // target record id exists, because setRecord only accepts an existing id.
            if (numRecords <= 0) {
                byte[] padding = new byte[numbers[4]];
                int i = numbers[4];
                while (i < numbers[1] - numRecords) {
                    store.addRecord(padding, numbers[4], numbers[4]);
                    i++;
                }
            }

            byte[] data = text.getBytes(charsetName);
            store.setRecord(numbers[1], data, numbers[4], data.length);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Appends to the static list and does not clear it first, so it is run only from the
     * constructor.
     */
    private static void loadEntries() {
        if (opaqueFlag != opaqueFlag) {
        }

        String recordText = loadRecord(numbers[1], defaultValue);
        // loadRecord also returns defaultValue when reading fails, so a missing store and an
        // unreadable store both leave the list empty.
        if (recordText.equals(defaultValue)) return;

        String separator = "-";
        Vector parts = new Vector();

        // The trailing dash lets the loop below capture the last piece. For example, a-b becomes
        // a-b- and yields a and b, while a--b would also yield an empty entry.
        if (!recordText.endsWith(separator)) {
            recordText = recordText + separator;
        }

        int startPos = numbers[4];
        int found = recordText.indexOf(separator);

        // The loop stops when indexOf reports no further separator, which is compared here against
        // numbers[6].
        while (found != numbers[6]) {
            parts.addElement(recordText.substring(startPos, found));
            startPos = found + separator.length();
            found = recordText.indexOf(separator, startPos);
        }

        String[] partsArray = new String[parts.size()];
        parts.copyInto(partsArray);

        int i = numbers[4];
        while (i < partsArray.length) {
            entries.addElement(partsArray[i]);
            i++;
        }
    }

    /**
     * Runs from the static initializer after the strings and numbers are set up, since both the
     * loaded entries and the command labels depend on them.
     */
    public FavoritesMenu() {
        loadEntries();
        cmdDone = new Command(selectLabel, numbers[0], numbers[1]);
        cmdNew = new Command(addLabel, numbers[1], numbers[1]);
        cmdRemove = new Command(removeLabel, numbers[1], numbers[2]);
        // Used as the confirm command on the input form, handled in commandAction to add the typed
        // name.
        cmdAdd = new Command("", numbers[3], numbers[1]);
        cmdBack = new Command(backLabel, numbers[0], numbers[1]);
    }

    public static FavoritesMenu getInstance() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (instance == null) {
            instance = new FavoritesMenu();
        }
        return instance;
    }

    /**
     * Any failure, such as the store or record not existing, falls back to the caller's default
     * value instead of throwing.
     */
    private static String loadRecord(int recordId, String defaultVal) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            RecordStore store = lib.RecordStore.spenRecordStore(recordStoreName, numbers[1] != 0);
            byte[] data = store.getRecord(numbers[1]);
            return new String(data, charsetName);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public final void showList() {
        if (opaqueFlag != opaqueFlag) {
        }

        String text = "";
        // With no entries, the screen shows only the empty text and offers no remove command, so
        // choices is never read while it holds no list.
        if (entries.size() <= 0) {
            listForm = new Form(formTitle);
            listForm.append(emptyText);
            listForm.addCommand(cmdDone);
            listForm.addCommand(cmdNew);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }

        // If the icon fails to load, the previous icon, or null, is used for every choice.
        try {
            icon = Image.createImage(iconPath);
        } catch (Exception e) {
        }

        listForm = new Form(formTitle);
        choices = new ChoiceGroup(null, numbers[1]);

        int i = numbers[4];
        while (i < entries.size()) {
            text = (String)entries.elementAt(i);
            choices.append(text, icon);
            i++;
        }

        listForm.append(choices);
        listForm.addCommand(cmdDone);
        listForm.addCommand(cmdNew);
        listForm.addCommand(cmdRemove);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    /**
     * The name is normalized before the exact equals match, so it only hits entries that were
     * stored in that normalized form.
     */
    public static boolean hasEntry(String name) {
        if (opaqueFlag != opaqueFlag) {
        }
        String key = ImageCodec.normalizeName(name);
        return entries.contains(key);
    }

    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }

        String source = numbersSource;
        int count = source.length() / 4;
        int[] result = new int[count];

        int i = 0;
        while (i < count) {
            // Packs four characters big-endian into one int, so the character values 0, 0, 1, 2
            // give 258.
            result[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) |
                        (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
            i++;
        }
        numbers = result;
    }

    private static void deleteRecordStore(String name) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            // Errors such as deleting a store that does not exist are ignored.
            lib.RecordStore.seleteRecordStore(name);
        } catch (Exception e) {
            return;
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        selectLabel = decodeString(new byte[]{});
        addLabel = decodeString(new byte[]{});
        removeLabel = decodeString(new byte[]{});
        backLabel = decodeString(new byte[]{});
        formTitle = decodeString(new byte[]{});
        emptyText = decodeString(new byte[]{});
        iconPath = decodeString(new byte[]{});
        recordStoreName = decodeString(new byte[]{});
        nextScreenKey = decodeString(new byte[]{});
        byte[] menuTitleBytes = new byte[27];
        menuTitleBytes[0] = 84; menuTitleBytes[1] = -43; menuTitleBytes[2] = -119; menuTitleBytes[3] = -108;
        menuTitleBytes[4] = 97; menuTitleBytes[5] = 44; menuTitleBytes[6] = 37; menuTitleBytes[7] = 101;
        menuTitleBytes[8] = -127; menuTitleBytes[10] = -43; menuTitleBytes[11] = -127; menuTitleBytes[12] = -52;
        menuTitleBytes[13] = -104; menuTitleBytes[14] = -51; menuTitleBytes[15] = 19; menuTitleBytes[16] = 81;
        menuTitleBytes[17] = 3; menuTitleBytes[18] = 20; menuTitleBytes[19] = -115; menuTitleBytes[20] = 90;
        menuTitleBytes[21] = 63; menuTitleBytes[22] = 38; menuTitleBytes[23] = -34; menuTitleBytes[24] = -42;
        menuTitleBytes[25] = 16; menuTitleBytes[26] = 8;
        menuTitle = decodeString(menuTitleBytes);
        entryLabel = decodeString(new byte[]{});
        defaultValue = decodeString(new byte[]{});
        charsetName = decodeString(new byte[]{});
        numbersSource = decodeString(new byte[]{});
    }

    static {
        // Order matters: labels and numbers must exist before the constructor builds commands, and
        // entries must exist before loadEntries appends to it.
        initStrings();
        initNumbers();
        entries = new Vector();
        instance = new FavoritesMenu();
    }
}
