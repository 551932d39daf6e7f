/*
 * Keeps a shared list of note names, loaded at class start from a record store entry in which each
 * name is followed by "-", and shows it on LCDUI forms with save, add, delete, confirm and back
 * commands. The static block must decode the string and number tables first, because the
 * constructor, loadItems and commandAction index into them. commandAction edits the list in memory
 * and returns to the list through refreshScreen; only the save command writes it back to the store
 * and returns to the game canvas. containsItem lets other code look up a normalized name in the
 * same list.
 */
package game22;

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

/**
 * "笔记本" 管理，来自 rms 的存储记录。
 */
public final class NoteBook implements CommandListener {
    /**
     * Static and shared by every instance; names added through the confirm command can't be empty
     * or contain "-", since "-" is the stored separator.
     */
    private static Vector items; // 项目名集合
    // 列表画面
    private Form listForm;
    // 添加项目画面
    private Form addForm;
    /**
     * Replaced each time the add form is built; the confirm command reads it, so confirm only
     * follows add.
     */
    private TextField input;
    /**
     * Built only when refreshScreen has entries to show; the delete command reads its selection.
     */
    private ChoiceGroup itemList;
    // 画面中的按钮
    private Command saveCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command confirmCommand;
    private Command backCommand;
    // 笔记图标
    private Image icon;

    /**
     * Filled once in the static block; commands, record indexes and loop bounds all index into it.
     */
    private static int[] myIntNumbers;
    private static String[] myStrings;

    private static NoteBook instance;

    static {
        // Tables are decoded before anything that indexes them runs.
        initStrings();
        initNumbers();
        // Created before the instance, because the constructor's loadItems appends into this
        // vector.
        items = new Vector();
        instance = new NoteBook();
    }

    public NoteBook() {
        loadItems();
        saveCommand = new Command(myStrings[0], myIntNumbers[0], myIntNumbers[1]);
        addCommand = new Command(myStrings[1], myIntNumbers[1], myIntNumbers[1]);
        deleteCommand = new Command(myStrings[2], myIntNumbers[1], myIntNumbers[2]);
        // The confirm command gets an empty label.
        confirmCommand = new Command("", myIntNumbers[3], myIntNumbers[1]);
        backCommand = new Command(myStrings[3], myIntNumbers[0], myIntNumbers[1]);
    }

    // 解码字符串：最后两个字节为校验和
    private static String decodeString(byte[] data) {
        byte[] out = new byte[data.length - 2];
        byte[] key = new byte[]{};
        for (int i = 0; i < out.length; i++) {
            // Each byte is XORed with (i*13)&255 and with a key byte at ((i*7)+3)&15, then has
            // key[i&15] subtracted; both key indexes wrap within 16 entries.
            out[i] = (byte) (((data[i] & 255) ^ ((i * 13) & 255)) ^ (key[((i * 7) + 3) & 15] & 255));
            out[i] = (byte) (out[i] - (key[i & 15] & 255));
        }
        // 16-bit rolling hash, h = h*31 + byte mod 65536; for bytes 65 and 66 it gives 65, then
        // 65*31+66 = 2081.
        int hash = 0;
        for (byte b : out) {
            hash = (b & 255) + (hash * 31);
            hash &= 65535;
        }
        // The last two input bytes hold the expected hash, high byte first; on a mismatch the
        // result is "", not an exception.
        if (hash != (((data[out.length] & 255) << 8) | (data[out.length + 1] & 255)))
            return "";
        try {

            return new String(out, 0, out.length, "UTF-8");
        } catch (Exception e) {

            return "";
        }
    }

    /**
     * Each branch compares by identity, so only the branch for the pressed command runs.
     */
    @Override
    public final void commandAction(Command command, Displayable displayable) {
        int selectedIndex;
        String string;
        // 保存：写入非易失性存储器
        if (command == saveCommand) {
            // The store is dropped first so saveRecord rebuilds it from scratch.
            deleteStore(NoteBook.myStrings[7]);
            if (items.size() <= 0) {
                saveRecord(myIntNumbers[1], "");
            } else {
                StringBuffer buffer = new StringBuffer();
                // Every name gets a trailing "-", so names a and b are stored as "a-b-".
                for (int i2 = myIntNumbers[4]; i2 < items.size(); i2++) {
                    String str = (String) items.elementAt(i2);
                    buffer.append(new StringBuffer().append(str).append("-").toString());
                }
                saveRecord(myIntNumbers[1], buffer.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            Config.logLine(myStrings[8]);
        }
        // 增加：转到添加的画面
        if (command == addCommand) {
            addForm = new Form(new StringBuffer().append(myStrings[9]).toString());
            addForm.append(input = new TextField(new StringBuffer().append(myStrings[10]).toString(), null, myIntNumbers[5], myIntNumbers[4]));
            addForm.addCommand(confirmCommand);
            addForm.addCommand(backCommand);
            addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
        }
        // 删除：从集合中删除特定项目
        if (command == deleteCommand && (selectedIndex = itemList.getSelectedIndex()) >= 0) {
            String itemNameToDelete = itemList.getString(selectedIndex);
            int i = myIntNumbers[4];
            while (i < items.size()) {
                if (itemNameToDelete.equals((String) items.elementAt(i))) {
                    items.removeElementAt(i);
                    refreshScreen();
                    return;
                }
                i++;
            }
        }
        // 返回：刷新画面
        if (command == backCommand) {
            refreshScreen();
        }
        // 确定：增加项目到集合中
        if (command == confirmCommand) {
            // Empty text and text containing "-" are ignored without notice; duplicates are
            // accepted.
            if (!(string = input.getString()).equals("") && string.indexOf("-") < 0)
                items.addElement(string);
            refreshScreen();
        }
    }

    private static void saveRecord(int recordId, String value) {
        try {
            RecordStore record = lib.RecordStore.vpenRecordStore(myStrings[7], (myIntNumbers[1] != 0));
            int numRecords = record.getNumRecords();
            // Pads a fresh store with empty records so that setRecord has an existing record to
            // overwrite.
            if (numRecords <= 0) {
                byte[] empty = new byte[myIntNumbers[4]];
                int i3 = myIntNumbers[4];
                while (i3 < myIntNumbers[1] - numRecords) {
                    record.addRecord(empty, myIntNumbers[4], myIntNumbers[4]);
                    i3++;
                }
            }
            // The encoding name comes from the string table, and readRecord uses the same one.
            byte[] bytes = value.getBytes(myStrings[12]);
            record.setRecord(myIntNumbers[1], bytes, myIntNumbers[4], bytes.length);
        } catch (Exception unused) {
        }
    }

    private static void loadItems() {
        // readRecord returns the fallback string on any error, and a fallback result loads
        // nothing.
        String record = readRecord(myIntNumbers[1], myStrings[11]);
        if (!record.equals(myStrings[11])) {
            Vector vector = new Vector();
            String str = "-";
            // The trailing "-" lets the loop capture the last name: "a-b" becomes "a-b-", giving a
            // and b; "a--b-" also yields an empty name.
            if (!record.endsWith("-"))
                record = new StringBuffer().append(record).append("-").toString();
            int i = myIntNumbers[4];
            for (int indexOf = record.indexOf("-"); indexOf != myIntNumbers[6]; indexOf = record.indexOf(str, i)) {
                vector.addElement(record.substring(i, indexOf));
                i = indexOf + str.length();
            }
            // Parsed names are appended, so entries already in the list stay.
            String[] parts = new String[vector.size()];
            vector.copyInto(parts);
            int j = myIntNumbers[4];
            while (j < parts.length) {
                items.addElement(parts[j]);
                j++;
            }
        }
    }

    /**
     * The static block has normally set the instance already, so this only covers a null field.
     */
    public static NoteBook getInstance() {
        if (instance == null)
            instance = new NoteBook();
        return instance;
    }

    private static String readRecord(int recordId, String str) {
        try {
            return new String(lib.RecordStore.vpenRecordStore(myStrings[7], myIntNumbers[1] != 0).getRecord(myIntNumbers[1]), myStrings[12]);
        } catch (Exception e) {
            return str;
        }
    }

    // 本方法用于展示笔记列表。
    public final void refreshScreen() {
        // An empty list shows plain text and offers no delete command.
        if (items.size() <= 0) {// 无内容时，显示文字
            listForm = new Form(myStrings[4]);
            listForm.append(myStrings[5]);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        } else {
            try {
                // If loading fails, the icon keeps its previous value, which is null the first
                // time.
                icon = Image.createImage(myStrings[6]);
            } catch (Exception unused) {
            }
            listForm = new Form(myStrings[4]);
            itemList = new ChoiceGroup(null, myIntNumbers[1]);
            for (int i = myIntNumbers[4]; i < items.size(); i++) {
                String option = (String) items.elementAt(i);
                itemList.append(option, icon);
            }
            listForm.append(itemList);
            listForm.addCommand(saveCommand);
            listForm.addCommand(addCommand);
            listForm.addCommand(deleteCommand);
            listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    public static boolean containsItem(String str) {
        // Only the argument is normalized, so stored names match only if they were stored in the
        // same form.
        return items.contains(TextNormalizer.normalize(str));
    }

    private static void initNumbers() {
        String intTableSource = decodeString(new byte[]{});
        myIntNumbers = new int[(intTableSource.length() / 4)];
        for (int i = 0; i < myIntNumbers.length; i++) {
            // Each group of four chars is packed into one int, high char first: chars 0,0,1,2 give
            // 258. Chars left over after the last full group are dropped.
            myIntNumbers[i] = (intTableSource.charAt(i * 4) << 24) | (intTableSource.charAt((i * 4) + 1) << 16) | (intTableSource.charAt((i * 4) + 2) << 8) | intTableSource.charAt((i * 4) + 3);
        }
    }

    private static void deleteStore(String storeName) {
        try {
            // Errors are ignored, so deleting a store that does not exist is harmless.
            lib.RecordStore.veleteRecordStore(storeName);
        } catch (Exception unused) {
        }
    }

    private static void initStrings() {
        // Array order is fixed; callers refer to entries by position.
        myStrings = new String[]{
            decodeString(new byte[]{}),
            decodeString(new byte[]{}),
            decodeString(new byte[]{}),
            decodeString(new byte[]{}),
            decodeString(new byte[]{}),
            decodeString(new byte[]{}),
            decodeString(new byte[]{}),
            decodeString(new byte[]{}),
            decodeString(new byte[]{}),
            decodeString(new byte[]{(byte) 84, (byte) 213, (byte) 137, (byte) 148, (byte) 97, (byte) 44, (byte) 37, (byte) 101, (byte) 129, (byte) 0, (byte) 213, (byte) 129, (byte) 204, (byte) 152, (byte) 205, (byte) 19, (byte) 81, (byte) 3, (byte) 20, (byte) 141, (byte) 90, (byte) 63, (byte) 38, (byte) 222, (byte) 214, (byte) 16, (byte) 8}),
            decodeString(new byte[]{}),
            decodeString(new byte[]{}),
            decodeString(new byte[]{})};
    }

}
