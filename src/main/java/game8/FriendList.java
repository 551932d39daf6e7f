/*
 * Keeps one shared list of names in a static vector and persists it in a single record as
 * dash-terminated text. Users browse, add and remove names through forms. The static initializer
 * prepares strings and then the int table, and only then creates the vector and the shared
 * instance. The constructor loads saved names before building its commands. refresh2 shows the
 * list, and commandAction reacts to every command. OK rewrites the stored record, returns the
 * display to the game canvas and calls Session.names. contains tests a name after
 * ImageLoader.normalize.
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

public final class FriendList implements CommandListener {
    private static FriendList shared;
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
    private static int[] intConstants3;
    private static int opaqueFlag8;
    private static String okLabel2;
    private static String addLabel2;
    private static String removeLabel2;
    private static String backLabel2;
    private static String title2;
    private static String emptyMessage;
    private static String iconPath2;

	static {
        // initIntConstants3 reads intTableSource3, which initStrings2 sets. The constructor needs
        // both the table and the vector, so this order cannot change.
        initStrings2();
        initIntConstants3();
        entries = new Vector();
        shared = new FriendList();
    }

    public FriendList() {
        // Saved names are appended to the static vector, not swapped in, so any names already
        // there are kept.
        loadEntries();
        // Each command's type and priority are picked from the int table by index. confirmCommand
        // has an empty label and relies on its type alone.
        okCommand = new Command(okLabel2, intConstants3[0], intConstants3[1]);
        addCommand = new Command(addLabel2, intConstants3[1], intConstants3[1]);
        removeCommand = new Command(removeLabel2, intConstants3[1], intConstants3[2]);
        confirmCommand = new Command("", intConstants3[3], intConstants3[1]);
        backCommand = new Command(backLabel2, intConstants3[0], intConstants3[1]);
    }

    /**
     * The trailing two bytes are a 16-bit checksum, high byte first, over the decoded payload.
     * Byte j is XORed with j*13 and a key byte, and then another key byte is subtracted. The hash
     * is h*31 + byte, kept to 16 bits. For example, payload 1,2 gives 1 and then 33, so the
     * trailer must be 0,33. Any mismatch or charset error returns "".
     */
    private static String decodeString72(byte[] bs) {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        int i = bs.length - 2;
        byte[] bs1 = new byte[i];
        byte[] bs2 = {};
        for (int i1 = 0; i1 < i; i1++) {
            bs1[i1] = (byte) ((bs[i1] & 0xff ^ i1 * 13 & 0xff ^ bs2[i1 * 7 + 3 & 0xf] & 0xff) - (bs2[i1 & 0xf] & 0xff)
                    & 0xff);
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

    public static FriendList getInstance() {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        // shared is already set by the static initializer in the normal path; this only covers the
        // case where it is still null.
        if (shared == null) {
            shared = new FriendList();
        }
        return shared;
    }

    public final void refresh2() {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        // An empty list still shows emptyMessage on the form but omits the choice group and the
        // Remove command, so itemChoices is never read while stale.
        if (entries.size() <= 0) {
            listForm = new Form(title2);
            listForm.append(emptyMessage);
            listForm.addCommand(okCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
        try {
            // A failed load leaves icon as it was, null on first use, and the items are appended
            // with that image.
            icon = Image.createImage(iconPath2);
        } catch (Exception e) {
            // ignored
        }
        listForm = new Form(title2);
        // The choice type comes from intConstants3[1], and one item is appended per stored name in
        // vector order.
        itemChoices = new ChoiceGroup(null, intConstants3[1]);
        for (int i = intConstants3[4]; i < entries.size(); i++) {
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

    private static void initIntConstants3() {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        String s = intTableSource3;
        int i = s.length() / 4;
        intConstants3 = new int[i];
        for (int i1 = 0; i1 < i; i1++) {
            // Each group of four chars becomes one int, the first char in the top eight bits. For
            // example, 0,0,1,0 gives 256. Leftover chars beyond a multiple of four are ignored.
            intConstants3[i1] = s.charAt(i1 * 4) << 24 | s.charAt(i1 * 4 + 1) << 16 | s.charAt(i1 * 4 + 2) << 8 | s.charAt(i1 * 4 + 3);
        }
    }

    private static void loadEntries() {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        String s;
        // all entries are kept in one record, each one followed by "-"
        if (!(s = loadRecord(intConstants3[1], defaultValue2)).equals(defaultValue2)) {
            String s1 = "-";
            Vector vector = new Vector();
            String s2 = s1;
            // Adding the final "-" lets the loop capture the last name. For example, "amy-joe"
            // becomes "amy-joe-" and yields "amy" and "joe".
            if (!s.endsWith(s1)) {
                s = s + s1;
            }
            int i = intConstants3[4];
            // The loop ends when indexOf returns the value stored in intConstants3[6]. i always
            // points just past the previous separator.
            for (int indexOf = s.indexOf(s1); indexOf != intConstants3[6]; indexOf = s.indexOf(s2, i)) {
                vector.addElement(s.substring(i, indexOf));
                i = indexOf + s2.length();
            }
            String[] ss = new String[vector.size()];
            vector.copyInto(ss);
            for (int i1 = intConstants3[4]; i1 < ss.length; i1++) {
                entries.addElement(ss[i1]);
            }
        }
    }

    private static void saveEntry(int i, String s) {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        try {
            RecordStore store;
            int numRecords;
            // After deleteStore the store starts empty. Placeholder records are added until the id
            // intConstants3[1] exists, because record ids start at one and grow by one, so
            // setRecord then overwrites that id.
            if ((numRecords = (store = lib.RecordStore.hpenRecordStore(storeName2, intConstants3[1] != 0)).getNumRecords()) <= 0) {
                byte[] bs = new byte[intConstants3[4]];
                for (int i1 = intConstants3[4]; i1 < intConstants3[1] - numRecords; i1++) {
                    store.addRecord(bs, intConstants3[4], intConstants3[4]);
                }
            }
            // Any exception, including an unsupported encoding name, ends the save quietly and
            // leaves whatever was written so far.
            byte[] bytes = s.getBytes(encodingName2);
            store.setRecord(intConstants3[1], bytes, intConstants3[4], bytes.length);
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        if (command == okCommand) {
            // The old store is removed before the save, so the new record holds only the current
            // list. An empty list is written as "".
            deleteStore(storeName2);
            if (entries.size() <= 0) {
                saveEntry(intConstants3[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();
                for (int i = intConstants3[4]; i < entries.size(); i++) {
                    String s = (String) entries.elementAt(i);
                    // Names are joined with a trailing "-" each. For example, "amy" and "joe" give
                    // "amy-joe-".
                    buffer.append(s + "-");
                }
                saveEntry(intConstants3[1], buffer.toString());
            }
            // The game canvas is made current before Session.names runs with callbackKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Session.names(callbackKey);
        }
        if (command == addCommand) {
            // Add builds a new input form and text field each time, so nameField points at the one
            // now on screen.
            inputForm = new Form(addFormTitle2);
            inputForm.append(nameField = new TextField(textFieldLabel2, null, intConstants3[5], intConstants3[4]));
            inputForm.addCommand(confirmCommand);
            inputForm.addCommand(backCommand);
            inputForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(inputForm);
        }
        if (command != removeCommand) {
            if (command == backCommand) {
                refresh2();
            }
            if (command == confirmCommand) {
                String string;
                // Empty names and names containing "-" are rejected, since "-" separates names in
                // the saved record. Duplicates are allowed. The list is redrawn in every case.
                if (!(string = nameField.getString()).equals("") && string.indexOf("-") < 0) {
                    entries.addElement(string);
                }
                refresh2();
                return;
            }
        } else {
            int selectedIndex;
            // A negative index means no item is selected, so nothing changes.
            if ((selectedIndex = itemChoices.getSelectedIndex()) < 0) {
                return;
            }
            String string = itemChoices.getString(selectedIndex);
            // Only the first matching entry is removed. A duplicated name keeps its other copies
            // until they are removed one by one.
            for (int i = intConstants3[4]; i < entries.size(); i++) {
                if (string.equals((String) entries.elementAt(i))) {
                    entries.removeElementAt(i);
                    refresh2();
                    return;
                }
            }
        }
    }

    private static String loadRecord(int i, String s) {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        try {
            // Any failure, such as a missing store or record, returns the caller's fallback s
            // instead of throwing.
            byte[] record = lib.RecordStore.hpenRecordStore(storeName2, intConstants3[1] != 0).getRecord(intConstants3[1]);
            return new String(record, encodingName2);
        } catch (Exception e) {
            return s;
        }
    }

    private static void deleteStore(String s) {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        try {
            // Errors, such as the store not existing yet, are ignored so the following save still
            // proceeds.
            lib.RecordStore.heleteRecordStore(s);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * All labels, the empty-list message, the icon path, the store and encoding names, and the
     * int-table source come from decodeString72.
     */
    private static void initStrings2() {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        okLabel2 = decodeString72(new byte[]{});
        addLabel2 = decodeString72(new byte[]{});
        removeLabel2 = decodeString72(new byte[]{});
        backLabel2 = decodeString72(new byte[]{});
        byte[] bs = new byte[22];
        bs[0] = 91;
        bs[1] = -21;
        bs[2] = -54;
        bs[3] = 122;
        bs[4] = 110;
        bs[5] = 65;
        bs[6] = -115;
        bs[7] = 103;
        bs[9] = 113;
        bs[10] = -55;
        bs[11] = 94;
        bs[12] = -104;
        bs[13] = -31;
        bs[14] = 10;
        bs[15] = 82;
        bs[16] = -32;
        bs[17] = -103;
        bs[18] = -2;
        bs[19] = -84;
        bs[20] = 92;
        bs[21] = -118;
        title2 = decodeString72(bs);
        emptyMessage = decodeString72(new byte[]{});
        iconPath2 = decodeString72(new byte[]{});
        storeName2 = decodeString72(new byte[]{});
        callbackKey = decodeString72(new byte[]{});
        addFormTitle2 = decodeString72(new byte[]{});
        textFieldLabel2 = decodeString72(new byte[]{});
        defaultValue2 = decodeString72(new byte[]{});
        encodingName2 = decodeString72(new byte[]{});
        intTableSource3 = decodeString72(new byte[]{});
    }

    public static boolean contains(String s) {
        if (opaqueFlag8 != opaqueFlag8) {
        }
        // Only the argument passes through ImageLoader.normalize, so stored names must already be
        // in normalized form to match.
        return entries.contains(ImageLoader.normalize(s));
    }

	/**
	 * These static fields are also set by initStrings2 in the static initializer, before any
	 * instance reads them.
	 */
	private static String storeName2;

	private static String callbackKey;
	private static String addFormTitle2;
	private static String textFieldLabel2;

	private static String defaultValue2;

	private static String encodingName2;

	private static String intTableSource3;


}
