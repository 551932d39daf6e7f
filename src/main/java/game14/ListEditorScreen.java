package game14;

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

public final class ListEditorScreen implements CommandListener {
    private static String labelDone;
    private static String labelAdd;
    private static String labelDelete;
    private static String labelCancel;
    private static String iconPath;
    private static String listTitle;
    private static String storeName;
    private static String fieldLabel;
    private static String addTitle;
    private static String mainKey;
    private static String charset;
    private static String defaultData;
    private static String tableData;
    private static Vector items;
    // constants unpacked from tableData, four characters per value
    private static int[] intTable;
    private static ListEditorScreen instance;
    // only read by the self-comparison guards, which never fire
    private static int guardValue;
    private Command doneCommand;
    private Command addCommand;
    private Command deleteCommand;
    private Command saveCommand;
    private Command cancelCommand;
    private Form listForm;
    private Image icon;
    private ChoiceGroup choiceList;
    private Form addForm;
    private TextField nameField;

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        labelDone = decodeString(new byte[] {});
        labelAdd = decodeString(new byte[] {});
        labelDelete = decodeString(new byte[] {});
        labelCancel = decodeString(new byte[] {});
        listTitle = decodeString(new byte[] {});
        iconPath = decodeString(new byte[] {});
        storeName = decodeString(new byte[] {});
        mainKey = decodeString(new byte[] {});
        addTitle = decodeString(new byte[] {});
        fieldLabel = decodeString(new byte[] {});
        defaultData = decodeString(new byte[] {});
        charset = decodeString(new byte[] {});
        tableData = decodeString(new byte[] { 'o', 'N', '3', 'A', '\u000B', '5', -106, -110, '\u000E', -22, 'w', -23, '3', '_', -20, -107, -65, -98, -61, -102, ';', 'e', -15, '#', -58, '\u001F', -32, -2, '\u0000', -56, '\u001B', -118, -114, 'o', -5 });
    }

    private static void initIntTable() {
        if (guardValue != guardValue) {
        }
        // tableData
        {
            String data = tableData;
            int count = data.length() / 4;
            intTable = new int[count];
            for (int i = 0; i < count; i++) {
                intTable[i] = (data.charAt(i * 4) << 24)
                        | (data.charAt(i * 4 + 1) << 16)
                        | (data.charAt(i * 4 + 2) << 8)
                        | data.charAt(i * 4 + 3);
            }
        }
    }

    static {
        initStrings();
        initIntTable();
        items = new Vector();
        instance = new ListEditorScreen();
    }

    public ListEditorScreen() {
        loadNames();
        doneCommand = new Command(labelDone, intTable[0], intTable[1]);
        addCommand = new Command(labelAdd, intTable[1], intTable[1]);
        deleteCommand = new Command(labelDelete, intTable[1], intTable[2]);
        saveCommand = new Command("", intTable[3], intTable[1]);
        cancelCommand = new Command(labelCancel, intTable[0], intTable[1]);
    }

    public final void showList() {
        if (guardValue != guardValue) {
        }
        if (items.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.addCommand(this.doneCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
            return;
        }
        try {
            this.icon = Image.createImage(iconPath);
        } catch (Exception e) {
        }
        this.listForm = new Form(listTitle);
        this.choiceList = new ChoiceGroup(null, intTable[1]);
        for (int i = intTable[4]; i < items.size(); ++i) {
            String s = (String) items.elementAt(i);
            this.choiceList.append(s, this.icon);
        }
        this.listForm.append(this.choiceList);
        this.listForm.addCommand(this.doneCommand);
        this.listForm.addCommand(this.addCommand);
        this.listForm.addCommand(this.deleteCommand);
        this.listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.midlet).setCurrent(this.listForm);
    }

    // decodes an obfuscated string; yields "" when the trailing two-byte checksum does not match
    private static String decodeString(byte[] b) {
        if (guardValue != guardValue) {
        }
        byte[] ob = new byte[b.length - 2];
        byte[] keys = new byte[] {};
        for (int i = 0; i < ob.length; i++) {
            ob[i] = (byte) ((((((b[i] & 255) ^ ((i * 13) & 255)) ^ (keys[((i * 7) + 3) & 15] & 255)) - (keys[i & 15] & 255)) & 255));
        }
        int cs = 0;
        for (int i = 0; i < ob.length; i++) {
            cs = (((cs * 31) + (ob[i] & 255)) & 65535);
        }
        if (cs != (((b[b.length - 2] & 255) << 8) | (b[b.length - 1] & 255))) {
            return "";
        }
        try {
            return new String(ob, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void commandAction(Command c, Displayable d) {
        if (guardValue != guardValue) {
        }
        String s;
        int i;
        String nm;
        if (c == this.doneCommand) {
            deleteStore(storeName);
            if ((i = items.size()) <= 0) {
                saveRecord(intTable[1], "");
            } else {
                StringBuffer sb = new StringBuffer();
                for (int ix = intTable[4]; ix < i; ++ix) {
                    s = (String) items.elementAt(ix);
                    sb.append(s + "-");
                }
                s = sb.toString();
                saveRecord(intTable[1], s);
            }
            Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);
            Settings2.names(mainKey);
        }
        if (c == this.addCommand) {
            this.addForm = new Form(addTitle);
            this.nameField = new TextField(fieldLabel, null, intTable[5], intTable[4]);
            this.addForm.append(this.nameField);
            this.addForm.addCommand(this.saveCommand);
            this.addForm.addCommand(this.cancelCommand);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.midlet).setCurrent(this.addForm);
        }
        if (c == this.deleteCommand) {
            i = this.choiceList.getSelectedIndex();
            if (i < 0) {
                return;
            }
            nm = this.choiceList.getString(i);
            for (int ix = intTable[4]; ix < items.size(); ++ix) {
                s = (String) items.elementAt(ix);
                if (!nm.equals(s)) continue;
                items.removeElementAt(ix);
                this.showList();
                return;
            }
        }
        if (c == this.cancelCommand) {
            this.showList();
        }
        if (c == this.saveCommand) {
            nm = this.nameField.getString();
            if (!nm.equals("") && nm.indexOf("-") < 0) {
                items.addElement(nm);
            }
            this.showList();
        }
    }

    private static void loadNames() {
        if (guardValue != guardValue) {
        }
        String raw;
        if (!(raw = loadRecord(intTable[1], defaultData)).equals(defaultData)) {
            String sep = "-";
            Vector tmpVector = new Vector();
            if (!raw.endsWith(sep)) {
                raw = raw + sep;
            }
            int start = intTable[4];
            for (int idx = raw.indexOf(sep); idx != intTable[6]; idx = raw.indexOf(sep, start)) {
                tmpVector.addElement(raw.substring(start, idx));
                start = idx + sep.length();
            }
            String[] tmp = new String[tmpVector.size()];
            tmpVector.copyInto(tmp);
            for (int j = intTable[4]; j < tmp.length; ++j) {
                items.addElement(tmp[j]);
            }
        }
    }

    private static String loadRecord(int id, String def) {
        if (guardValue != guardValue) {
        }
        javax.microedition.rms.RecordStore file = null;
        try {
            file = RecordStore.npenRecordStore(storeName, intTable[1] != 0);
            byte[] data = file.getRecord(intTable[1]);
            return new String(data, charset);
        } catch (Exception e) {
            return def;
        }
    }

    private static void saveRecord(int id, String val) {
        if (guardValue != guardValue) {
        }
        javax.microedition.rms.RecordStore file = null;
        try {
            file = RecordStore.npenRecordStore(storeName, intTable[1] != 0);
            int numRecords = file.getNumRecords();
            if (numRecords <= 0) {
                int needed = intTable[1] - numRecords;
                byte[] tmp = new byte[intTable[4]];
                for (int i = intTable[4]; i < needed; ++i) {
                    file.addRecord(tmp, intTable[4], intTable[4]);
                }
            }
            byte[] data = val.getBytes(charset);
            file.setRecord(intTable[1], data, intTable[4], data.length);
        } catch (Exception exception) {
            // empty catch block
        }
    }

    private static void deleteStore(String recordStoreName) {
        if (guardValue != guardValue) {
        }
        try {
            RecordStore.neleteRecordStore(recordStoreName);
        } catch (Exception e) {
            return;
        }
    }

    public static ListEditorScreen getInstance() {
        if (guardValue != guardValue) {
        }
        if (instance == null) {
            instance = new ListEditorScreen();
        }
        return instance;
    }

    public static boolean containsName(String s) {
        if (guardValue != guardValue) {
        }
        return items.contains(ImageDecoder.decode(s));
    }
}
