/*
 * Keeps a list of strings in a static vector, loads it when the instance is constructed from one
 * record-store record holding hyphen-joined entries, and shows it on a form where entries can be
 * added, removed or saved. The static initializer fills the label strings and the numbers table
 * before it creates the instance, so every later method can index numbers. commandAction routes
 * each command: add opens an input form whose confirm and cancel return to showList, remove drops
 * the selected entry, and save rewrites the store and hands the display to the game canvas.
 * containsItem lets other code test a normalized string against the list.
 */
package game5;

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

public final class FavoriteList
    implements CommandListener {

    /**
     * Created once in the static initializer; getInstance builds another only if this is null.
     */
    private static FavoriteList instance;
    /**
     * Shared by every instance and by containsItem; entries added through the input form never
     * contain "-", the separator used in the stored record.
     */
    private static Vector items;

    private static String saveLabel;
    private static String addLabel;
    private static String removeLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String addFormTitle;
    private static String emptyMessage;
    private static String iconPath;
    private static String storeName;
    private static String nextScreenKey;
    private static String inputHint;
    private static String emptyValue;
    private static String charsetName;
    /**
     * Packs four chars per int; initNumbers unpacks it into numbers, which supplies the command
     * types, priorities, field sizes and loop starting indexes used below.
     */
    private static String numbersEncoded;
    private static int[]  numbers;

    private Form listForm;
    private Form form;
    private ChoiceGroup choices;
    private TextField inputField;

    private Image icon;

    private Command saveCommand;
    private Command addCommand;
    private Command removeCommand;
    private Command confirmCommand;
    private Command cancelCommand;

    static {
        // Order matters: initStrings fills numbersEncoded for initNumbers, and both numbers and
        // items must exist before the constructor reads numbers and loadItems appends to items.
        initStrings();
        initNumbers();
        items = new Vector();
        instance = new FavoriteList();
    }

    public FavoriteList() {
        // loadItems appends to the shared vector rather than replacing it.
        loadItems();
        saveCommand    = new Command(saveLabel,   numbers[0], numbers[1]);
        addCommand     = new Command(addLabel,    numbers[1], numbers[1]);
        removeCommand  = new Command(removeLabel, numbers[1], numbers[2]);
        // The confirm command carries an empty label.
        confirmCommand = new Command("",          numbers[3], numbers[1]);
        cancelCommand  = new Command(cancelLabel, numbers[0], numbers[1]);
    }

    @Override
    public final void commandAction(Command cmd, Displayable d) {

        // Save deletes the whole store, then writes the entries joined with a trailing "-" each,
        // so ["a","b"] is stored as "a-b-" and an empty list as "".
        if (cmd == saveCommand) {
            deleteStore(storeName);
            if (items.size() <= 0) {
                saveRecord(numbers[1], "");
            } else {
                StringBuffer buf = new StringBuffer();
                for (int i = numbers[4]; i < items.size(); i++) {
                    String item = (String)items.elementAt(i);

                    String sep = "-";
                    buf.append(new StringBuffer().append(item).append(sep).toString());
                }

                saveRecord(numbers[1], buf.toString());
            }

            // After saving, the display returns to the game canvas and a message keyed by
            // nextScreenKey is shown.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            Settings2.showMessage(nextScreenKey);
        }

        if (cmd == addCommand) {
            form = new Form(addFormTitle);
            // The field starts with no text; its maximum size and constraints come from numbers.
            form.append(inputField = new TextField(inputHint, null, numbers[5], numbers[4]));
            form.addCommand(confirmCommand);
            form.addCommand(cancelCommand);
            form.setCommandListener(this);

            Display.getDisplay(GameMidlet.instance).setCurrent(form);
        }

        if (cmd == removeCommand) {
            // Nothing selected means nothing is removed; otherwise only the first equal entry
            // goes, so a duplicate stays.
            int sel = choices.getSelectedIndex();
            if (sel < 0) return;

            String selItem = choices.getString(sel);
            for (int i = numbers[4]; i < items.size(); i++) {
                if (selItem.equals((String)items.elementAt(i))) {
                    items.removeElementAt(i);
                    showList();
                    return;
                }
            }
        }

        if (cmd == cancelCommand) {
            // Cancel rebuilds the list without changing items.
            showList();
        }

        if (cmd == confirmCommand) {
            String item = inputField.getString();
            // Empty input or input containing "-" is dropped silently, because "-" would split the
            // entry when reloaded; duplicates are accepted.
            if (!item.equals("") && item.indexOf("-") < 0) items.addElement(item);
            showList();
            return;
        }
    }

    /**
     * Builds a fresh form on every call; an empty list gets a message and no remove command, so
     * remove is only offered once choices has been built.
     */
    public final void showList() {
        if (items.size() <= 0) {
            listForm = new Form(listTitle);
            listForm.append(emptyMessage);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);

            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }

        try {
            // If loading fails, icon keeps its previous value, which is null on the first call.
            icon = Image.createImage(iconPath);
        } catch (Exception e) {
            // ignored
        }

        listForm = new Form(listTitle);

        choices = new ChoiceGroup(null, numbers[1]);
        for (int i = numbers[4]; i < items.size(); i++) {
            String item = (String)items.elementAt(i);
            choices.append(item, icon);
        }

        listForm.append(choices);
        listForm.addCommand(saveCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(removeCommand);
        listForm.setCommandListener(this);

        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    public static FavoriteList getInstance() {
        if (instance == null) {
            instance = new FavoriteList();
        }
        return instance;
    }

    public static boolean containsItem(String item) {
        // Vector.contains compares with equals, so the normalized form must match a stored entry
        // exactly.
        String dec = ImageLoader.normalize(item);
        return items.contains(dec);
    }

    private static void initNumbers() {
        String s = numbersEncoded;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Combines four chars from high to low byte; chars 0, 0, 1, 2 give 1<<8 | 2 = 258.
            numbers[i] = s.charAt(i * 4) << 24
                       | s.charAt(i * 4 + 1) << 16
                       | s.charAt(i * 4 + 2) << 8
                       | s.charAt(i * 4 + 3);
        }
    }

    private static String loadRecord(int id, String defaultValue) {
        try {
            // Whatever id is passed, record numbers[1] is read; any failure, such as a missing
            // store, a missing record or an unknown charset, returns defaultValue.
            RecordStore store = lib.RecordStore.epenRecordStore(storeName, numbers[1] != 0);
            byte[] data = store.getRecord(numbers[1]);
            return new String(data, charsetName);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static void saveRecord(int id, String value) {
        try {
            RecordStore store = lib.RecordStore.epenRecordStore(storeName, numbers[1] != 0);

            // make sure the record slot exists before overwriting it
            int count = store.getNumRecords();
            // Empty records are added only when the store is empty, so that setRecord on
            // numbers[1] finds an existing record.
            if (count <= 0) {
                byte[] empty = new byte[numbers[4]];
                for (int i = numbers[4]; i < numbers[1] - count; i++) {
                    store.addRecord(empty, numbers[4], numbers[4]);
                }
            }

            // Failures are swallowed, so a failed save leaves the store as deleteStore left it.
            byte[] data = value.getBytes(charsetName);
            store.setRecord(numbers[1], data, numbers[4], data.length);

        } catch (Exception e) {
            // ignored
        }
    }

    private static void loadItems() {
        String value = loadRecord(numbers[1], emptyValue);
        // A record equal to emptyValue means there are no entries.
        if (!value.equals(emptyValue)) {
            String delim = "-";
            Vector result = new Vector();

            String newStr = delim;
            int pos1 = numbers[4], pos2;

            // Adds a terminating "-" so the last entry is split off too: "a-b" becomes "a-b-",
            // yielding "a" and "b"; "a--b-" would also yield an empty entry between the two
            // hyphens.
            if (!value.endsWith(newStr)) {
                value = new StringBuffer().append(value).append(newStr).toString();
            }

            // Each pass takes the text from pos1 up to the next "-" and then skips past it; the
            // loop stops when indexOf returns numbers[6].
            for (pos2 = value.indexOf(delim); pos2 != numbers[6]; pos2 = value.indexOf(newStr, pos1)) {
                String s1 = value.substring(pos1, pos2);
                result.addElement(s1);
                pos1 = pos2 + newStr.length();
            }

            String[] str = new String[result.size()];
            result.copyInto(str);

            // Appends to the shared vector without clearing it first.
            for (int i = numbers[4]; i < str.length; i ++) {
                items.addElement(str[i]);
            }
        }
    }

    private static void deleteStore(String name) {
        try {
            // Any error, including a store that does not exist, is ignored.
            lib.RecordStore.eeleteRecordStore(name);
        } catch (Exception e) {
            // ignored
        }
    }

    private static void initStrings() {
        saveLabel   = decode(new byte[]{});
        addLabel    = decode(new byte[]{});
        removeLabel = decode(new byte[]{});
        cancelLabel = decode(new byte[]{});
        listTitle   = decode(new byte[]{});
        emptyMessage = decode(new byte[]{});
        iconPath    = decode(new byte[]{});
        storeName   = decode(new byte[]{});
        nextScreenKey = decode(new byte[]{});

        addFormTitle = decode(new byte[]{84, -43, -119, -108, 97, 44, 37, 101, -127, 0, -43, -127, -52, -104, -51, 19, 81, 3, 20, -115, 90, 63, 38, -34, -42, 16, 8});
        inputHint    = decode(new byte[]{});
        emptyValue   = decode(new byte[]{});
        charsetName = decode(new byte[]{});

        numbersEncoded = decode(new byte[]{});
    }

    // the last two input bytes hold a checksum of the decoded text
    private static String decode(byte[] input) {
        // The output is two bytes shorter than the input because the checksum takes the last two
        // bytes.
        int len = input.length - 2;
        byte[] out = new byte[len];

        byte[] key = new byte[]{};

        int i = 0;
        while (true) {
            if (i >= len) break;
            int value = input[i] & 0xFF;
            // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3) mod
            // 16, then the key byte at i mod 16 is subtracted, all kept modulo 256.
            int indexMix = i * 13 & 0xFF;
            int keyXor = key[i * 7 + 3 & 0xF] & 0xFF;
            value = value ^ indexMix ^ keyXor;
            int keySub = key[i & 0xF] & 0xFF;
            value -= keySub;
            out[i] = (byte) (value & 0xFF);
            i = i + 1;
        }

        int check = 0;
        i = 0;
        while (true) {
            if (i >= len) break;
            // Rolling 16-bit hash over the decoded bytes: check = check*31 + byte, masked to
            // 0xFFFF.
            int next = check * 31 + (out[i] & 0xFF) & 0xFFFF;
            check = next;

            i = i + 1;
        }

        int strleng = 0;
        // The stored checksum is big-endian, with the high byte first.
        strleng = (input[len] & 0xFF) << 8;
        int strleng2 = strleng | (input[len + 1] & 0xFF);

        if (check != strleng2) {
            // A checksum mismatch yields an empty string rather than an exception.
            return "";
        }

        try {
            // The decoded bytes are read as UTF-8; an encoding failure also yields an empty
            // string.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
