/*
 * Keeps one shared list of names in a static vector, saves it as a single dash-terminated string
 * in one record, and lets the user view, add and remove names through forms. The static
 * initializer sets up the label strings, then the int table, then the empty vector, then the
 * shared instance. The instance's constructor loads the saved names before it builds its commands.
 * refresh shows the list form, and commandAction handles every command on it and on the input
 * form. OK rewrites the store, returns to the game canvas and calls Session.names. contains lets
 * other code test a name after ImageLoader.normalize.
 */
package game8;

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

public final class BlockList implements CommandListener {
    private static BlockList shared;
    private static Vector entries;
    private Form listForm;
    private ChoiceGroup itemChoices;
    private Form inputForm;
    private TextField nameField;

	private Command okCommand;
	private Command addCommand;
	private Command removeCommand;
	private Command confirmCommand;
	private Command backCommand;
    private Image icon;
    private static int[] intConstants;
    private static int opaqueFlag;
    private static String okLabel;
    private static String addLabel;
    private static String removeLabel;
    private static String backLabel;
    private static String title;
    private static String iconPath;

    private static String storeName;
    private static String encodingName;

    private static String callbackKey2;
    private static String addFormTitle;
    private static String textFieldLabel;

    private static String defaultValue;

    private static String intTableSource;

	static {
        // Order matters here: initIntConstants reads intTableSource, which initStrings sets. The
        // constructor reads intConstants and adds to entries, so all three must be ready before
        // shared is built.
        initStrings();
        initIntConstants();
        entries = new Vector();
        shared = new BlockList();
    }
	
	public BlockList() {
        // loadEntries appends to the static vector rather than replacing its contents, so the
        // saved names land in whatever entries already holds.
        loadEntries();
        // Command types and priorities are indices into the int table, so changing an index here
        // changes how the platform places and treats that command.
        okCommand = new Command(okLabel, intConstants[0], intConstants[1]);
        addCommand = new Command(addLabel, intConstants[1], intConstants[1]);
        removeCommand = new Command(removeLabel, intConstants[1], intConstants[2]);
        confirmCommand = new Command("", intConstants[3], intConstants[1]);
        backCommand = new Command(backLabel, intConstants[0], intConstants[1]);
    }
	
	@Override
	public final void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag != opaqueFlag) {
        }
        // OK deletes the whole store first and then writes every name into the one record id taken
        // from intConstants[1]. An empty list is saved as an empty string.
        if (command == okCommand) {
            deleteStore(storeName);
            if (entries.size() <= 0) {
                saveEntry(intConstants[1], "");
            } else {
                // Each name is followed by "-". For example, entries "ann" and "bob" are saved as
                // "ann-bob-", which loadEntries splits back into the same two names.
                StringBuffer buffer = new StringBuffer();
                for (int i = intConstants[4]; i < entries.size(); i++) {
                    String s = (String) entries.elementAt(i);
                    buffer.append(s + "-");
                }
                saveEntry(intConstants[1], buffer.toString());
            }
            // The display goes back to the game canvas before Session.names is called, so the
            // callback runs with the list form already dismissed.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Session.names(callbackKey2);
        }
        if (command == addCommand) {
            // A fresh input form and text field are built on each Add, so nameField always refers
            // to the field on the form most recently shown.
            inputForm = new Form(addFormTitle);
            inputForm.append(nameField = new TextField(textFieldLabel, null, intConstants[5], intConstants[4]));
            inputForm.addCommand(confirmCommand);
            inputForm.addCommand(backCommand);
            inputForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(inputForm);
        }
        if (command != removeCommand) {
            if (command == backCommand) {
                refresh();
            }
            if (command == confirmCommand) {
                String string;
                // An empty name, or a name containing the "-" separator, is dropped, because
                // saving it would break the split in loadEntries. Duplicates are accepted. The
                // list form is rebuilt either way.
                if (!(string = nameField.getString()).equals("") && string.indexOf("-") < 0) {
                    entries.addElement(string);
                }
                refresh();
                return;
            }
        } else {
            int selectedIndex;
            // With nothing selected there is nothing to remove and the current form stays shown.
            if ((selectedIndex = itemChoices.getSelectedIndex()) < 0) {
                return;
            }
            String string = itemChoices.getString(selectedIndex);
            // Only the first entry equal to the selected label is removed, so a name added twice
            // needs two Remove commands to disappear.
            for (int i = intConstants[4]; i < entries.size(); i++) {
                if (string.equals((String) entries.elementAt(i))) {
                    entries.removeElementAt(i);
                    refresh();
                    return;
                }
            }
        }
	}
	
	/**
	 * The static initializer normally sets shared already; the null check only builds a new
	 * instance if it was never set.
	 */
	public static BlockList getInstance() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (shared == null) {
            shared = new BlockList();
        }
        return shared;
    }

	 public static boolean contains(String s) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Only the argument is normalized, so a stored name matches only if it was saved in the
        // same form that ImageLoader.normalize returns.
        return entries.contains(ImageLoader.normalize(s));
	}
	
	/**
	 * Record ids in a record store start at one and grow by one per addRecord. When the store is
	 * empty, as it is right after deleteStore, placeholder records are added until the target id
	 * exists, so setRecord has a record to overwrite. Any failure is swallowed and the caller
	 * carries on.
	 */
	private static void saveEntry(int i, String s) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            RecordStore store;
            int numRecords;
            if ((numRecords = (store = lib.RecordStore.hpenRecordStore(
                    storeName, intConstants[1] != 0)).getNumRecords()) <= 0) {
                byte[] bs = new byte[intConstants[4]];
                for (int i1 = intConstants[4]; i1 < intConstants[1]
                        - numRecords; i1++) {
                    store.addRecord(bs, intConstants[4], intConstants[4]);
                }
            }
            byte[] bytes = s.getBytes(encodingName);
            store.setRecord(intConstants[1], bytes, intConstants[4],
                    bytes.length);
        } catch (Exception e) {
            // ignored
        }
    }
	
	/**
	 * Returns the fallback s on any failure, such as a missing store, a missing record or an
	 * unsupported encoding. loadEntries compares the result against that same fallback.
	 */
	private static String loadRecord(int i, String s) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            byte[] record = lib.RecordStore.hpenRecordStore(
                    storeName, intConstants[1] != 0).getRecord(intConstants[1]);
            return new String(record, encodingName);
        } catch (Exception e) {
            return s;
        }
	}
	
    /**
     * The last two bytes hold a 16-bit checksum, high byte first. Each payload byte j is XORed
     * with j*13 and with a key byte, then has another key byte subtracted. The running hash h =
     * h*31 + byte is masked to 16 bits. For example, payload bytes 1 and 2 give h = 1 and then 33,
     * so the trailer must be 0 and 33. A mismatch or a decoding error yields "".
     */
    private static String decodeString(byte[] bs) {
        if (opaqueFlag != opaqueFlag) {
        }
        int i = bs.length - 2;
        byte[] bs1 = new byte[i];
        byte[] bs2 = {};
        for (int i1 = 0; i1 < i; i1++) {
            bs1[i1] = (byte) ((bs[i1] & 0xff ^ i1 * 13 & 0xff ^ bs2[i1 * 7 + 3
                    & 0xf] & 0xff) - (bs2[i1 & 0xf] & 0xff) & 0xff);
        }
        int i1 = 0;
        for (int i2 = 0; i2 < i; i2++) {
            i1 = i1 * 31 + (bs1[i2] & 0xff) & 0xffff;
        }
        if (i1 != ((bs[i] & 0xff) << 8 | bs[i + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(bs1, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
	
	/**
	 * Failure is ignored, including a store that does not exist yet, so the save that follows
	 * still runs.
	 */
	private static void deleteStore(String s) {
        if (opaqueFlag != opaqueFlag) {
        }
        try {
            lib.RecordStore.heleteRecordStore(s);
        } catch (Exception e) {
            // ignored
        }
	}
	
	public final void refresh() {
        if (opaqueFlag != opaqueFlag) {
        }
        // With no names, the form gets only OK and Add and no choice group. Remove therefore
        // cannot be issued while itemChoices would be stale.
        if (entries.size() <= 0) {
            listForm = new Form(title);
            listForm.addCommand(okCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        try {
            // If the image fails to load, icon keeps its previous value, which is null the first
            // time, and items are appended with that image.
            icon = Image.createImage(iconPath);
        } catch (Exception e) {
            // ignored
        }
        listForm = new Form(title);
        itemChoices = new ChoiceGroup(null, intConstants[1]);
        for (int i = intConstants[4]; i < entries.size(); i++) {
            String s = (String) entries.elementAt(i);
            itemChoices.append(s, icon);
        }
        listForm.append(itemChoices);
        listForm.addCommand(okCommand);
        listForm.addCommand(addCommand);
        listForm.addCommand(removeCommand);
        listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm); 
	}
	
    /**
     * Every label, path, store name, encoding name and the int-table source comes from
     * decodeString. This must finish before initIntConstants reads intTableSource.
     */
    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        okLabel = decodeString(new byte[] {});
        addLabel = decodeString(new byte[] {});
        removeLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        title = decodeString(new byte[] {});
        byte[] bs = new byte[12];
        bs[0] = -69;
        bs[1] = 6;
        bs[2] = 76;
        bs[3] = 110;
        bs[4] = 54;
        bs[5] = -118;
        bs[6] = -12;
        bs[7] = 57;
        bs[8] = 5;
        bs[10] = 16;
        bs[11] = -21;
        iconPath = decodeString(bs);
        storeName = decodeString(new byte[] {});
        callbackKey2 = decodeString(new byte[] {});
        addFormTitle = decodeString(new byte[] {});
        textFieldLabel = decodeString(new byte[] {});
        defaultValue = decodeString(new byte[] {});
        encodingName = decodeString(new byte[] {});
        intTableSource = decodeString(new byte[] {});
    }
    
	private static void loadEntries() {
        if (opaqueFlag != opaqueFlag) {
        }
        String s;
        // all entries are kept in one record, each one followed by "-"
        if (!(s = loadRecord(intConstants[1], defaultValue)).equals(
                defaultValue)) {
            String s1 = "-";
            Vector vector = new Vector();
            String s2 = s1;
            // A trailing "-" is added when missing so the last name is captured. For example,
            // "ann-bob" becomes "ann-bob-" and yields "ann" then "bob". Stored text that is empty
            // but differs from the fallback becomes "-" and yields one empty name.
            if (!s.endsWith(s1)) {
                s = s + s1;
            }
            int i = intConstants[4];
            // Each pass takes the text between the previous separator and the next one. The loop
            // ends when indexOf returns the value held in intConstants[6].
            for (int indexOf = s.indexOf(s1); indexOf != intConstants[6]; indexOf = s
                    .indexOf(s2, i)) {
                vector.addElement(s.substring(i, indexOf));
                i = indexOf + s2.length();
            }
            String[] ss = new String[vector.size()];
            vector.copyInto(ss);
            for (int i1 = intConstants[4]; i1 < ss.length; i1++) {
                entries.addElement(ss[i1]);
            }
        }
	}
	
    private static void initIntConstants() {
        if (opaqueFlag != opaqueFlag) {
        }
        String s = intTableSource;
        // Four chars make one int, first char in the top bits. For example, chars 0,0,0,5 give 5.
        // A trailing group shorter than four chars is dropped. Chars above 255 overlap the next
        // shifted char.
        int i = s.length() / 4;
        intConstants = new int[i];
        for (int i1 = 0; i1 < i; i1++) {
            intConstants[i1] = s.charAt(i1 * 4) << 24 | s.charAt(i1 * 4 + 1)
                    << 16
                    | s.charAt(i1 * 4 + 2) << 8 | s.charAt(i1 * 4 + 3);
        }
    }
}
