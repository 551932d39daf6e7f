package game16;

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

/* Shows a list of saved names and lets the player edit them.
 * It can save, add, and delete names.
 */
public final class NameListScreen implements CommandListener {
    private static int sentinel;
    private static String addLabel;
    private static String listTitle;
    private static String listEventName;
    private static String defaultValue;
    private Command addCommand;
    private Image icon;
    private Form addForm;
    private static String addTitle;
    private static Vector names;
    private static String cancelLabel;
    private static String charsetName;
    private Command okCommand;
    private TextField nameField;
    private static NameListScreen instance;
    private Form listForm;
    private Command backCommand;
    private static String deleteLabel;
    private ChoiceGroup choices;
    private static String nameFieldLabel;
    private static String saveLabel;
    private Command deleteCommand;
    private static String imagePath;
    private static String numberTableString;
    private Command saveCommand;
    private static int[] numberTable;
    private static String storeName;
    static {
        initStrings();
        initNumbers();
        names = new Vector<>();
        instance = new NameListScreen();
    }

    public NameListScreen() {
        NameListScreen.loadNames();
        this.saveCommand = new Command(saveLabel, numberTable[0], numberTable[1]);
        this.addCommand = new Command(addLabel, numberTable[1], numberTable[1]);
        this.deleteCommand = new Command(deleteLabel, numberTable[1], numberTable[2]);
        this.okCommand = new Command("", numberTable[3], numberTable[1]);
        this.backCommand = new Command(cancelLabel, numberTable[0], numberTable[1]);
    }
    public final void showList() {
        if (sentinel != sentinel) {
        }
        if (names.size() <= 0) {
            this.listForm = new Form(listTitle);
            this.listForm.addCommand(this.saveCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        } else {
            try {
                this.icon = Image.createImage(imagePath);
            }
            catch (Exception exception) {}
            this.listForm = new Form(listTitle);
            this.choices = new ChoiceGroup(null, numberTable[1]);
            int n = numberTable[4];
            while (n < names.size()) {
                String string = (String)names.elementAt(n);
                this.choices.append(string, this.icon);
                ++n;
            }
            this.listForm.append(this.choices);
            this.listForm.addCommand(this.saveCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.addCommand(this.deleteCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
        }
    }
    private static String loadText(int n, String string) {
        String string2;
        if (sentinel != sentinel) {
        }
        try {
            javax.microedition.rms.RecordStore recordStore = RecordStore.ppenRecordStore(storeName, numberTable[1] != 0);
            byte[] byArray = recordStore.getRecord(numberTable[1]);
            string2 = new String(byArray, charsetName);
        }
        catch (Exception exception) {
            string2 = string;
        }
        return string2;
    }
    private static String unpackString(byte[] byArray) {
        if (sentinel != sentinel) {
        }
        int n = byArray.length - 2;
        byte[] byArray2 = new byte[n];
        byte[] byArray3 = new byte[0];
        int n2 = 0;
        while (n2 < n) {
            int n3 = byArray[n2] & 0xFF;
            int n4 = n2 * 13 & 0xFF;
            int n5 = byArray3[n2 * 7 + 3 & 0xF] & 0xFF;
            int n6 = byArray3[n2 & 0xF] & 0xFF;
            byArray2[n2] = (byte)(0xFF & (n3 ^ n4 ^ n5) - n6);
            ++n2;
        }
        n2 = 0;
        int n7 = 0;
        while (n2 < n) {
            n7 = 31 * n7 + (byArray2[n2] & 0xFF) & 0xFFFF;
            ++n2;
        }
        int n8 = (byArray[n] & 0xFF) << 8 | byArray[n + 1] & 0xFF;
        if (n7 != n8) {
            return "";
        }
        try {
            return new String(byArray2, 0, n, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }
    private static void initNumbers() {
        if (sentinel != sentinel) {
        }
        String string = numberTableString;
        int n = string.length() / 4;
        numberTable = new int[n];
        int n2 = 0;
        while (n2 < n) {
            NameListScreen.numberTable[n2] = string.charAt(n2 * 4) << 24 | string.charAt(n2 * 4 + 1) << 16 | string.charAt(n2 * 4 + 2) << 8 | string.charAt(n2 * 4 + 3);
            ++n2;
        }
    }
    private static void deleteStore(String string) {
        if (sentinel != sentinel) {
        }
        try {
            RecordStore.peleteRecordStore(string);
        }
        catch (Exception exception) {
        }
    }
    @Override
    public final void commandAction(Command command, Displayable displayable) {
        int n;
        String string;
        StringBuffer stringBuffer;
        String string2;
        if (sentinel != sentinel) {
        }
        if (command == this.saveCommand) {
            NameListScreen.deleteStore(storeName);
            if (names.size() <= 0) {
                NameListScreen.saveText(numberTable[1], "");
            } else {
                stringBuffer = new StringBuffer();
                n = numberTable[4];
                while (n < names.size()) {
                    string2 = (String)names.elementAt(n);
                    stringBuffer.append(string2 + "-");
                    ++n;
                }
                NameListScreen.saveText(numberTable[1], stringBuffer.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Analytics.names(listEventName);
        }
        if (command == this.addCommand) {
            this.addForm = new Form(addTitle);
            this.nameField = new TextField(nameFieldLabel, null, numberTable[5], numberTable[4]);
            this.addForm.append(this.nameField);
            this.addForm.addCommand(this.okCommand);
            this.addForm.addCommand(this.backCommand);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }
        if (command == this.deleteCommand) {
            int selectedIndex = this.choices.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }
            string2 = this.choices.getString(selectedIndex);
            n = numberTable[4];
            while (n < names.size()) {
                string = (String)names.elementAt(n);
                if (string2.equals(string)) {
                    names.removeElementAt(n);
                    this.showList();
                    return;
                }
                ++n;
            }
        }
        if (command == this.backCommand) {
            this.showList();
        }
        if (command == this.okCommand) {
            string = this.nameField.getString();
            if (!string.equals("")) {
                names.addElement(string);
            }
            this.showList();
        }
    }
    private static void loadNames() {
        String string;
        if (sentinel != sentinel) {
        }
        if (!(string = NameListScreen.loadText(numberTable[1], defaultValue)).equals(defaultValue)) {
            String string2 = "-";
            Vector<String> vector = new Vector<String>();
            String string3 = string2;
            String string4 = string;
            if (!string4.endsWith(string3)) {
                string4 = string4 + string3;
            }
            int n = numberTable[4];
            int n2 = string4.indexOf(string2);
            while (n2 != numberTable[6]) {
                vector.addElement(string4.substring(n, n2));
                n = n2 + string2.length();
                n2 = string4.indexOf(string3, n);
            }
            String[] arrstring = new String[vector.size()];
            vector.copyInto(arrstring);
            int n3 = numberTable[4];
            while (n3 < arrstring.length) {
                names.addElement(arrstring[n3]);
                ++n3;
            }
        }
    }
    private static void saveText(int n, String string) {
        javax.microedition.rms.RecordStore recordStore;
        if (sentinel != sentinel) {
        }
        try {
            recordStore = RecordStore.ppenRecordStore(storeName, numberTable[1] != 0);
            int n3 = recordStore.getNumRecords();
            if (n3 <= 0) {
                byte[] byArray = new byte[numberTable[4]];
                int n4 = numberTable[4];
                while (n4 < numberTable[1] - n3) {
                    recordStore.addRecord(byArray, numberTable[4], numberTable[4]);
                    ++n4;
                }
            }
            byte[] byArray = string.getBytes(charsetName);
            recordStore.setRecord(numberTable[1], byArray, numberTable[4], byArray.length);
        }
        catch (Exception exception) {
        }
    }
    public static NameListScreen getInstance() {
        if (sentinel != sentinel) {
        }
        if (instance == null) {
            instance = new NameListScreen();
        }
        return instance;
    }
    public static boolean containsName(String string) {
        if (sentinel != sentinel) {
        }
        return names.contains(ImageDecoder.decode(string));
    }
    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        saveLabel = NameListScreen.unpackString(new byte[0]);
        addLabel = NameListScreen.unpackString(new byte[0]);
        deleteLabel = NameListScreen.unpackString(new byte[0]);
        cancelLabel = NameListScreen.unpackString(new byte[0]);
        listTitle = NameListScreen.unpackString(new byte[0]);
        imagePath = NameListScreen.unpackString(new byte[0]);
        storeName = NameListScreen.unpackString(new byte[0]);
        listEventName = NameListScreen.unpackString(new byte[0]);
        addTitle = NameListScreen.unpackString(new byte[0]);
        nameFieldLabel = NameListScreen.unpackString(new byte[0]);
        defaultValue = NameListScreen.unpackString(new byte[0]);
        charsetName = NameListScreen.unpackString(new byte[0]);
        byte[] byArray = new byte[35];
        byArray[0] = (byte)111;
        byArray[1] = (byte)78;
        byArray[2] = (byte)51;
        byArray[3] = (byte)65;
        byArray[4] = (byte)11;
        byArray[5] = (byte)53;
        byArray[6] = (byte)-106;
        byArray[7] = (byte)-110;
        byArray[8] = (byte)14;
        byArray[9] = (byte)-22;
        byArray[10] = (byte)119;
        byArray[11] = (byte)-23;
        byArray[12] = (byte)51;
        byArray[13] = (byte)95;
        byArray[14] = (byte)-20;
        byArray[15] = (byte)-107;
        byArray[16] = (byte)-65;
        byArray[17] = (byte)-98;
        byArray[18] = (byte)-61;
        byArray[19] = (byte)-102;
        byArray[20] = (byte)59;
        byArray[21] = (byte)101;
        byArray[22] = (byte)-15;
        byArray[23] = (byte)35;
        byArray[24] = (byte)-58;
        byArray[25] = (byte)31;
        byArray[26] = (byte)-32;
        byArray[27] = (byte)-2;
        byArray[29] = (byte)-56;
        byArray[30] = (byte)27;
        byArray[31] = (byte)-118;
        byArray[32] = (byte)-114;
        byArray[33] = (byte)111;
        byArray[34] = (byte)-5;
        numberTableString = NameListScreen.unpackString(byArray);
    }
}
