package game20;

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

public final class WordListScreen implements CommandListener {
    private Command saveCommand;
    private static String recordStoreName;
    private Command confirmCommand;
    private static String inputLabel;
    private Image icon;
    private static String emptyMessage;
    private static String removeLabel;
    private static String charsetName;
    private Command addCommand;
    private ChoiceGroup choiceGroup;
    private static String formTitle;
    private Command backCommand;
    private static int[] numbers;
    private static String saveLabel;
    private static String iconPath;
    private static String addTitle;
    private Command removeCommand;
    // Never assigned; the self-comparisons against it are always false.
    private static int guardFlag;
    private static String configKey;
    private static WordListScreen instance;
    private static String backLabel;
    private static String numberTable;
    private Form addForm;
    private TextField inputField;
    private static Vector items;
    private Form listForm;
    private static String addLabel;
    private static String emptyValue;

    private static String decodeString(byte[] encoded) {
        if (guardFlag != guardFlag) {
        }
        int length = encoded.length - 2;
        byte[] keyB = {};
        byte[] decoded = new byte[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((((encoded[i] & 0xff) ^ ((i * 13) & 0xff)) ^ (keyB[(i * 7 + 3) & 0xf] & 0xff)) - (keyB[i & 0xf] & 0xff));
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            hash = (hash * 31 + (decoded[i] & 0xff)) & 0xffff;
        }
        int expected = ((encoded[length] & 0xff) << 8) | (encoded[length + 1] & 0xff);
        if (hash != expected) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        initStrings();
        initNumbers();
        items = new Vector();
        instance = new WordListScreen();
    }

    public WordListScreen() {
        this.loadItems();
        this.saveCommand = new Command(WordListScreen.saveLabel, WordListScreen.numbers[0], WordListScreen.numbers[1]);
        this.addCommand = new Command(WordListScreen.addLabel, WordListScreen.numbers[1], WordListScreen.numbers[1]);
        this.removeCommand = new Command(WordListScreen.removeLabel, WordListScreen.numbers[1], WordListScreen.numbers[2]);
        this.confirmCommand = new Command("", WordListScreen.numbers[3], WordListScreen.numbers[1]);
        this.backCommand = new Command(WordListScreen.backLabel, WordListScreen.numbers[0], WordListScreen.numbers[1]);
    }

    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        if (guardFlag != guardFlag) {
        }
        if (command == this.saveCommand) {
            deleteStore(WordListScreen.recordStoreName);
            if (WordListScreen.items.size() <= 0) {
                writeRecord(WordListScreen.numbers[1], "");
            } else {
                final StringBuffer sb = new StringBuffer();
                for (int i = WordListScreen.numbers[4]; i < WordListScreen.items.size(); ++i) {
                    final String event = (String) WordListScreen.items.elementAt(i);
                    sb.append(event + "-");
                }
                writeRecord(WordListScreen.numbers[1], sb.toString());
            }
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
            Config.showMessage(WordListScreen.configKey);
        }
        if (command == this.addCommand) {
            (this.addForm = new Form(WordListScreen.addTitle)).append(this.inputField = new TextField(WordListScreen.inputLabel, null, WordListScreen.numbers[5], WordListScreen.numbers[4]));
            this.addForm.addCommand(this.confirmCommand);
            this.addForm.addCommand(this.backCommand);
            this.addForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.addForm);
        }
        if (command == this.removeCommand) {
            final int selectedIndex = this.choiceGroup.getSelectedIndex();
            if (selectedIndex < 0) {
                return;
            }
            final String string = this.choiceGroup.getString(selectedIndex);
            for (int i = WordListScreen.numbers[4]; i < WordListScreen.items.size(); ++i) {
                if (string.equals(WordListScreen.items.elementAt(i))) {
                    WordListScreen.items.removeElementAt(i);
                    this.showList();
                    return;
                }
            }
        } else {
            if (command == this.backCommand) {
                this.showList();
            }
            if (command == this.confirmCommand) {
                final String string2 = this.inputField.getString();
                if (!string2.equals("") && string2.indexOf("-") < 0) {
                    WordListScreen.items.addElement(string2);
                }
                this.showList();
            }
        }
    }

    private static void writeRecord(final int recordId, final String text) {
        if (guardFlag != guardFlag) {
        }
        try {
            final RecordStore store = lib.RecordStore.tpenRecordStore(WordListScreen.recordStoreName, WordListScreen.numbers[1] != 0);
            final int numRecords = store.getNumRecords();
            if (numRecords <= 0) {
                final byte[] array = new byte[WordListScreen.numbers[4]];
                for (int i = WordListScreen.numbers[4]; i < WordListScreen.numbers[1] - numRecords; ++i) {
                    store.addRecord(array, WordListScreen.numbers[4], WordListScreen.numbers[4]);
                }
            }
            final byte[] bytes = text.getBytes(WordListScreen.charsetName);
            store.setRecord(WordListScreen.numbers[1], bytes, WordListScreen.numbers[4], bytes.length);
        } catch (Exception ex) {
        }
    }

    private static void loadItems() {
        if (guardFlag != guardFlag) {
        }
        String string;
        if (!(string = readRecord(WordListScreen.numbers[1], WordListScreen.emptyValue)).equals(WordListScreen.emptyValue)) {
            final String s = "-";
            final Vector vector = new Vector();
            if (!string.endsWith(s)) {
                string = string + s;
            }
            int substring = WordListScreen.numbers[4];
            for (int n = string.indexOf(s); n != WordListScreen.numbers[6]; n = string.indexOf(s, substring)) {
                vector.addElement(string.substring(substring, n));
                substring = n + s.length();
            }
            final String[] array = new String[vector.size()];
            vector.copyInto(array);
            for (int i = WordListScreen.numbers[4]; i < array.length; ++i) {
                WordListScreen.items.addElement(array[i]);
            }
        }
    }

    public static WordListScreen getInstance() {
        if (guardFlag != guardFlag) {
        }
        if (WordListScreen.instance == null) {
            WordListScreen.instance = new WordListScreen();
        }
        return WordListScreen.instance;
    }

    private static String readRecord(final int recordId, final String defaultValue) {
        if (guardFlag != guardFlag) {
        }
        try {
            return new String(lib.RecordStore.tpenRecordStore(WordListScreen.recordStoreName, WordListScreen.numbers[1] != 0).getRecord(WordListScreen.numbers[1]), WordListScreen.charsetName);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public final void showList() {
        if (guardFlag != guardFlag) {
        }
        if (WordListScreen.items.size() <= 0) {
            (this.listForm = new Form(WordListScreen.formTitle)).append(WordListScreen.emptyMessage);
            this.listForm.addCommand(this.saveCommand);
            this.listForm.addCommand(this.addCommand);
            this.listForm.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
            return;
        }
        try {
            this.icon = Image.createImage(WordListScreen.iconPath);
        } catch (Exception ex) {
        }
        this.listForm = new Form(WordListScreen.formTitle);
        this.choiceGroup = new ChoiceGroup(null, WordListScreen.numbers[1]);
        for (int i = WordListScreen.numbers[4]; i < WordListScreen.items.size(); ++i) {
            final String s = (String) WordListScreen.items.elementAt(i);
            this.choiceGroup.append(s, this.icon);
        }
        this.listForm.append(this.choiceGroup);
        this.listForm.addCommand(this.saveCommand);
        this.listForm.addCommand(this.addCommand);
        this.listForm.addCommand(this.removeCommand);
        this.listForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.listForm);
    }

    public static boolean contains(final String name) {
        if (guardFlag != guardFlag) {
        }
        return WordListScreen.items.contains(ImageLoader.normalizeName(name));
    }

    private static void initNumbers() {
        if (guardFlag != guardFlag) {
        }
        final String numberTable = WordListScreen.numberTable;
        WordListScreen.numbers = new int[numberTable.length() / 4];
        for (int i = 0; i < numbers.length; ++i) {
            numbers[i] = (numberTable.charAt(i * 4) << 24 | numberTable.charAt(i * 4 + 1) << 16 | numberTable.charAt(i * 4 + 2) << 8 | numberTable.charAt(i * 4 + 3));
        }
    }

    private static void deleteStore(final String storeName) {
        if (guardFlag != guardFlag) {
        }
        try {
            lib.RecordStore.teleteRecordStore(storeName);
        } catch (Exception ex) {
        }
    }

    private static void initStrings() {
        if (guardFlag != guardFlag) {
        }
        WordListScreen.saveLabel = decodeString(new byte[] {});
        WordListScreen.addLabel = decodeString(new byte[] {});
        WordListScreen.removeLabel = decodeString(new byte[] {});
        WordListScreen.backLabel = decodeString(new byte[] {});
        WordListScreen.formTitle = decodeString(new byte[] {});
        WordListScreen.emptyMessage = decodeString(new byte[] {});
        WordListScreen.iconPath = decodeString(new byte[] {});
        WordListScreen.recordStoreName = decodeString(new byte[] {});
        WordListScreen.configKey = decodeString(new byte[] {});
        WordListScreen.addTitle = decodeString(new byte[] { 'T', -43, -119, -108, 'a', ',', '%', 'e', -127, 0, -43, -127, -52, -104, -51, '\u0013', 'Q', '\u0003', '\u0014', -115, 'Z', '?', '&', -34, -42, 16, 8 });
        WordListScreen.inputLabel = decodeString(new byte[] {});
        WordListScreen.emptyValue = decodeString(new byte[] {});
        WordListScreen.charsetName = decodeString(new byte[] {});
        WordListScreen.numberTable = decodeString(new byte[] {});
    }
}
