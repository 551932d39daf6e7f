/*
 * Keeps a shared static list of names, shows it on a form where entries can be added or removed,
 * and saves it as one record of a record store. The static initializer decodes the labels and the
 * constant table, then builds the instance, whose constructor loads the saved list into the shared
 * vector. showList builds either a bare form or one with a choice group. commandAction handles
 * each button: add opens an entry form, confirm and cancel return to the list, remove deletes a
 * name, and back rewrites the store before returning to the game canvas.
 */
package game20;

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

/**
 * 名称列表界面，支持添加和删除条目
 * 列表以"-"分隔保存到RecordStore
 */
public final class RecordListScreen implements CommandListener {
    /**
     * These labels, titles, store name and charset are filled once by initStrings, each from its
     * own byte array passed to decodeString.
     */
    private static String backLabel;
    private static String addLabel;
    private static String removeLabel;
    private static String cancelLabel;
    private static String listTitle;
    private static String iconPath;
    private static String storeName;
    private static String messageKey;
    private static String addTitle;
    private static String fieldLabel;
    private static String emptyValue;
    private static String charset;
    /**
     * Icon shown beside each row; it keeps its previous value when loading the image fails.
     */
    private Image icon;
    // 名称列表
    private static Vector items;

    private Command backCommand;
    private Command addCommand;
    private Command removeCommand;
    private Command confirmAddCommand;
    private Command cancelCommand;

    /**
     * Integers unpacked from tableKey by initTable; command types and priorities, loop starts,
     * text field settings and the search stop value are read from it by index.
     */
    private static int[] constantTable;
    private static String tableKey;
    private ChoiceGroup itemChoices;

    private Form listForm;
    private Form addForm;
    private TextField nameField;

    private static RecordListScreen instance;
    private static int opaqueFlag;

    static {
        // initStrings must run first because initTable reads tableKey, and items must exist before
        // the instance is built, since the constructor's loadItems appends to it.
        initStrings();initTable();
        items = new Vector();
        instance = new RecordListScreen();
    }

    public RecordListScreen() {
        // Saved names are loaded before the commands are built; each construction appends again,
        // because items is not cleared here.
        loadItems();
        backCommand = new Command(backLabel, constantTable[0], constantTable[1]);
        addCommand = new Command(addLabel, constantTable[1], constantTable[1]);
        removeCommand = new Command(removeLabel, constantTable[1],constantTable[2]);
        // The confirm command of the add form has an empty label; its type comes from
        // constantTable[3].
        confirmAddCommand = new Command("", constantTable[3], constantTable[1]);
        cancelCommand = new Command(cancelLabel, constantTable[0], constantTable[1]);
    }
    
    /**
     * 显示列表界面
     */
    public final void showList() {
        if (this.opaqueFlag != this.opaqueFlag) this.opaqueFlag = opaqueFlag;
        // With no names there is nothing to pick or remove, so the form gets only back and add and
        // no choice group.
        if (items.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.addCommand(this.backCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
            return;
        } else {
            try {
                // A failed image load is ignored, and rows are appended with whatever icon the
                // field already holds, null at first.
                this.icon = Image.createImage(iconPath);
            } catch (Exception e) {
            }

            this.listForm = new Form(listTitle);
            this.itemChoices = new ChoiceGroup((String)null, constantTable[1]);

            // Rows follow the order of items, so each row shows the name at the same vector
            // position.
            for(int i = constantTable[4]; i < items.size(); ++i) {
                String item = (String)items.elementAt(i);
                this.itemChoices.append(item, this.icon);
            }

            this.listForm.append(this.itemChoices);
            this.listForm.addCommand(this.backCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.removeCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }
    }

    /**
     * 从RecordStore读取记录
     */
    private static String readRecord(int recordId, String defaultValue) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            // Opens the store, creating it when constantTable[1] is nonzero, and reads record
            // constantTable[1] as text in the decoded charset; any failure, such as a missing
            // store or record, yields defaultValue.
            javax.microedition.rms.RecordStore store = RecordStore.tpenRecordStore(storeName, constantTable[1] != 0);
            byte[] record = store.getRecord(constantTable[1]);
            return new String(record, charset);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        // The last two bytes hold a big-endian 16-bit checksum and the rest is data; each data
        // byte is XORed with (i*13)&0xFF and the key byte at (i*7+3)&15, then the key byte at i&15
        // is subtracted, so key indexes wrap within 0..15.
        int length = encoded.length-2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; i++) {
            int value = encoded[i] & 0xFF;
            int mask = (i * 13) & 0xFF;
            int keyByte = key[(i * 7 + 3) & 15] & 0xFF;
            decoded[i] = (byte) ((value ^ mask ^ keyByte) - (key[i & 15] & 0xFF));
        }
        // Rolling hash kept to 16 bits: for decoded bytes {1, 2} it goes 1, then 1*31+2 = 33, so
        // the trailer must read 0x00 0x21; a mismatch returns the empty string.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xFF);
            checksum &= 0xFFFF;
        }
        if (checksum != ((encoded[length] & 0xFF) << 8 | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initTable() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        String data = tableKey;
        // Each four chars form one big-endian int and chars past the last full group are dropped;
        // codes 0, 0, 1, 2 give 1*256+2 = 258.
        int count = data.length() / 4;
        constantTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b1 = data.charAt(i * 4);
            int b2 = data.charAt(i * 4 + 1);
            int b3 = data.charAt(i * 4 + 2);
            int b4 = data.charAt(i * 4 + 3);
            constantTable[i] = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
        }
    }
    
    /**
     * 删除RecordStore
     */
    private static void deleteStore(String name) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            // Errors, including a store that does not exist, are ignored so back still saves and
            // leaves the screen.
            RecordStore.teleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    @Override
    public final void commandAction(Command cmd, Displayable scr) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        if (cmd == this.backCommand) {
            // The store is deleted first, so writeRecord finds it empty and rebuilds it rather
            // than updating old contents.
            deleteStore(storeName);
            if (items.size() <= 0) {
                writeRecord(constantTable[1], "");
            } else {
                // Each name is followed by "-", so "ann" and "bo" are saved as "ann-bo-";
                // loadItems splits on the same separator.
                StringBuffer buffer = new StringBuffer();

                for(int i = constantTable[4]; i < items.size(); ++i) {
                    String item = (String)items.elementAt(i);
                    buffer.append(item + "-");
                }
                writeRecord(constantTable[1], buffer.toString());
            }
            // After saving, the game canvas is shown again along with the message keyed by
            // messageKey.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Config.showMessage(messageKey);
        }
        if (cmd == this.addCommand) {
            this.addForm = new Form(addTitle);
            // Text field with no starting text; its maximum size and input constraints come from
            // constantTable[5] and constantTable[4].
            this.nameField = new TextField(fieldLabel, null, constantTable[5], constantTable[4]);
            this.addForm.append(this.nameField);
            this.addForm.addCommand(this.confirmAddCommand);
            this.addForm.addCommand(this.cancelCommand);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }
        if (cmd == this.removeCommand) {
            // With nothing selected there is nothing to remove, so the handler returns without
            // redrawing.
            int index = this.itemChoices.getSelectedIndex();
            if (index < 0) {
                return;
            } else {
                String selected = this.itemChoices.getString(index);

                // Matching is by text, not position, so with duplicate names the first equal entry
                // is removed; the list is redrawn right after.
                for(index = constantTable[4]; index < items.size(); ++index) {
                    if (selected.equals((String)items.elementAt(index))) {
                        items.removeElementAt(index);
                        this.showList();
                        return;
                    }
                }
            }
        }
        if (cmd == this.cancelCommand) {
            this.showList();
        }

        if (cmd == this.confirmAddCommand) {
            String name;
            // Empty names are refused, and so are names containing "-", since that character
            // separates entries in the saved record; duplicates are accepted. The list is shown
            // again either way.
            if (!(name = this.nameField.getString()).equals("") && name.indexOf("-") < 0) {
                items.addElement(name);
            }
            this.showList();
        }
    }

    /**
     * 从RecordStore加载名称列表
     */
    private static void loadItems() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        String stored;
        // Nothing is added when the read fails, because readRecord then returns emptyValue, the
        // same value compared here.
        if (!(stored = readRecord( constantTable[1], emptyValue)).equals(emptyValue)) {
            String separator = "-";
            Vector parts = new Vector();
            // A trailing separator is added when missing, so "ann-bo" becomes "ann-bo-" and the
            // last name is closed like the others.
            if (!stored.endsWith(separator)) {
                stored = stored + separator;
            }

            int start = constantTable[4];
            // Each separator found ends one entry and the search resumes just after it; the loop
            // stops when indexOf returns the value held in constantTable[6].
            for(int end = stored.indexOf(separator); end != constantTable[6]; end = stored.indexOf(separator, start)) {
                parts.addElement(stored.substring(start, end));
                start = end + separator.length();
            }

            String[] names = new String[parts.size()];
            parts.copyInto(names);

            for(int i = constantTable[4]; i < names.length; ++i) {
                String name;
                name = names[i];
                items.addElement(name);
            }

        }
    }

    // 将字符串保存到RecordStore，记录不存在时先创建
    private static void writeRecord(int recordId, String value) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        try {
            // Opens or creates the store; if it has records, record constantTable[1] is
            // overwritten, otherwise empty placeholder records are added first, one per step from
            // constantTable[4] up to constantTable[1] minus the current count. Any exception, such
            // as an unsupported charset, abandons the write silently.
            javax.microedition.rms.RecordStore store = RecordStore.tpenRecordStore(storeName, constantTable[1] != 0);
            int
             numRecords = store.getNumRecords();
            byte[] bytes;
            if (numRecords > 0) {
                bytes = value.getBytes(charset);
                store.setRecord(constantTable[1], bytes, constantTable[4], bytes.length);
            } else {
                bytes = new byte[constantTable[4]];

                for(int i = constantTable[4]; i < constantTable[1] - numRecords; ++i) {
                    store.addRecord(bytes, constantTable[4], bytes.length);
                }

                bytes = value.getBytes(charset);
                store.setRecord(constantTable[1], bytes, constantTable[4], bytes.length);
            }

        } catch (Exception e) {
        }
    }

    public static RecordListScreen getInstance() {
       if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
       // A new instance is built only if the static field is null; the static initializer normally
       // sets it.
       if (instance == null) {
           instance = new RecordListScreen();
       }
       return instance;
    }
    // 检查列表是否包含指定名称（先转换为key）
    public static boolean containsItem(String name) {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
        // The name is passed through ImageLoader.normalizeName first, and Vector.contains compares
        // with equals, so only an exact match of the normalized text counts.
        String key = ImageLoader.normalizeName(name);
        return items.contains(key);
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) opaqueFlag = opaqueFlag;
            // decodeString returns the empty string for any array whose checksum fails or whose
            // bytes cannot be decoded.
            backLabel = decodeString(new byte[]{});
            addLabel = decodeString(new byte[]{});
            removeLabel = decodeString(new byte[]{});
            cancelLabel = decodeString(new byte[]{});
            listTitle = decodeString(new byte[]{});
            iconPath = decodeString(new byte[]{});
            storeName = decodeString(new byte[]{});
            messageKey = decodeString(new byte[]{});
            addTitle = decodeString(new byte[]{});
            fieldLabel = decodeString(new byte[]{});
            emptyValue = decodeString(new byte[]{});
            charset = decodeString(new byte[]{});
            // tableKey is decoded last here; initTable unpacks it into constantTable afterwards.
            tableKey = decodeString(new byte[]{111,78,51,65,11,53,-106,-110,14,-22,119,-23,51,95,-20,-107,-65,-98,-61,-102,59,101,-15,35,-58,31,-32,-2, 0,-56,27,-118,-114,111,-5});
    }
}
