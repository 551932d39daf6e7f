/*
 * Shows the stored entries as a list screen where the user can add or delete an entry, and after
 * each change it reloads the game's level tables from persistent storage. The class is a single
 * shared instance: reload fills RecordStore3.records, buildList turns them into a fresh form, and
 * commandAction sends each command to a handler chosen by which form raised it. The Commands are
 * created once in the constructor, so the handlers can compare them by identity even though both
 * forms are rebuilt on every visit. The static block must finish before any instance exists,
 * because the labels and the numeric table feed both the field initializer and the constructor.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class EntryMenu implements CommandListener {
    static {
        // initStrings has to run first: initNumericTable reads numericSource, which is only
        // assigned inside initStrings, so swapping these calls would leave the table built from a
        // null string.
        initStrings();
        initNumericTable();
    }
    static private String addLabel;
    static private String deleteLabel;
    static private String backLabel;
    static private String confirmLabel;
    static private String cancelLabel;
    static private String listTitle;
    static private String emptyText;
    static private String addTitle;
    static private String keyLabel;
    static private String valueLabel;
    static private String extraLabel;
    static String storeKey;
    static private String numericSource;
    static private int[] numericConstants;
    private static EntryMenu instance = null;
    private final Command cancelCommand;
    private final Command confirmCommand;
    private final Command backCommand;
    private final Command deleteCommand;
    private final Command addCommand;
    private Form listForm;
    private Form addForm;
    private ChoiceGroup entryChoice;
    private TextField keyInput;
    private TextField valueInput;
    private TextField extraInput;
    /**
     * Kept across rebuilds so the list reopens on the last highlighted row; buildList clamps it
     * whenever the list has shrunk.
     */
    private int selectedIndex = EntryMenu.numericConstants[0];

    private EntryMenu() {
        addCommand = new Command(EntryMenu.addLabel, EntryMenu.numericConstants[1],
                EntryMenu.numericConstants[1]
        );
        deleteCommand = new Command(EntryMenu.deleteLabel, EntryMenu.numericConstants[1],
                EntryMenu.numericConstants[2]
        );
        backCommand = new Command(EntryMenu.backLabel, EntryMenu.numericConstants[3],
                EntryMenu.numericConstants[3]
        );
        confirmCommand = new Command(EntryMenu.confirmLabel, EntryMenu.numericConstants[4],
                EntryMenu.numericConstants[1]
        );
        cancelCommand = new Command(EntryMenu.cancelLabel, EntryMenu.numericConstants[3],
                EntryMenu.numericConstants[2]
        );
    }

    /**
     * Created lazily on the first call and reused afterwards, so the selection index and the
     * Command objects survive between visits to the screen.
     */
    public static EntryMenu getInstance() {
        if(instance == null) {
            instance = new EntryMenu();
        }
        return instance;
    }

    /**
     * Records must be loaded before buildList, because buildList sizes and fills the choice group
     * from RecordStore3.records.
     */
    public void reload() {
        RecordStore3.loadRecords();
        buildList();
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    private void buildList() {
        int i;
        String[] names;
        listForm = new Form(EntryMenu.listTitle);
        // A null entryChoice is how handleListCommand later tells that no selectable list exists.
        entryChoice = null;
        // With no records only add and back are offered, so a delete can never be issued against
        // an empty list.
        if(RecordStore3.records.size() == 0) {
            listForm.append(new StringItem(null, EntryMenu.emptyText));
            listForm.addCommand(addCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
            return;
        }
        names = new String[RecordStore3.records.size()];
        for(i = EntryMenu.numericConstants[5]; i < RecordStore3.records.size(); ++i) {
            // Each record is a String array, and one column of it serves as the row's visible
            // label.
            names[i] = ((String[])RecordStore3.records.elementAt(i))[EntryMenu.numericConstants[5]];
        }
        entryChoice = new ChoiceGroup(null, EntryMenu.numericConstants[1], names, null);
        // A stale index is reset, for example 4 after the list shrinks to 3 names, or a negative
        // value left by deleting the final record.
        if(selectedIndex < 0 || selectedIndex >= names.length) {
            selectedIndex = EntryMenu.numericConstants[5];
        }
        entryChoice.setSelectedIndex(selectedIndex,
                (EntryMenu.numericConstants[1] != 0)
        );
        listForm.append(entryChoice);
        listForm.addCommand(addCommand);
        listForm.addCommand(deleteCommand);
        listForm.addCommand(backCommand);
        listForm.setCommandListener(this);
    }

    private void showAddForm() {
        addForm = new Form(EntryMenu.addTitle);
        keyInput = new TextField(EntryMenu.keyLabel, "", EntryMenu.numericConstants[6], EntryMenu.numericConstants[5]);
        addForm.append(keyInput);
        valueInput = new TextField(EntryMenu.valueLabel, "", EntryMenu.numericConstants[7], EntryMenu.numericConstants[5]);
        addForm.append(valueInput);
        extraInput = new TextField(EntryMenu.extraLabel, "", EntryMenu.numericConstants[8], EntryMenu.numericConstants[2]);
        addForm.append(extraInput);
        addForm.addCommand(confirmCommand);
        addForm.addCommand(cancelCommand);
        addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        if(displayable == listForm) {
            handleListCommand(command);
        } else if(displayable == addForm) {
            handleAddCommand(command);
        }
    }

    private void handleListCommand(Command command) {
        boolean hasEntries = false;
        // The highlighted row is read before any command is acted on, so a delete removes what the
        // user currently sees selected.
        if(entryChoice != null && RecordStore3.records.size() > 0) {
            selectedIndex = entryChoice.getSelectedIndex();
            hasEntries = true;
        }
        if(!hasEntries) {
            selectedIndex = EntryMenu.numericConstants[0];
        }
        if(command == backCommand) {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameMenu.mainForm);
        } else if(command == addCommand) {
            showAddForm();
        } else if(command == deleteCommand) {
            // The bounds check keeps a stale or reset index from reaching removeRecord.
            if(selectedIndex >= 0 && selectedIndex < RecordStore3.records.size()) {
                RecordStore3.removeRecord(selectedIndex);
                // Pulls the index back toward the new end of the list after a removal; if the list
                // became empty it can go negative, which the clamp in buildList absorbs on the
                // next build with entries.
                selectedIndex = Math.min(selectedIndex, RecordStore3.records.size() - EntryMenu.numericConstants[1]);
                // The level tables are refreshed from storage before the list form is rebuilt and
                // shown again.
                loadEntries();
                buildList();
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            }
        }
    }

    /**
     * Confirm with any of the three fields blank after trimming, and cancel, both return to the
     * list without storing anything. The add form is rebuilt on each visit, so abandoned input is
     * not kept.
     */
    private void handleAddCommand(Command command) {
        if(command == confirmCommand) {
            String key = keyInput.getString().trim();
            String value = valueInput.getString().trim();
            String extra = extraInput.getString().trim();
            if(key.length() == 0 || value.length() == 0 || extra.length() == 0) {
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
                return;
            }
            RecordStore3.addRecord(key, value, extra);
            loadEntries();
            buildList();
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        } else {
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    /**
     * Reads a stream made of one count byte masked by a table constant, then per entry two UTF
     * strings, a short, a byte and an int. These values replace all six GameMidlet level arrays,
     * and every flag starts at a table value.
     */
    private void loadEntries() {
        try {
            byte[] data = RMS.readBytes(EntryMenu.storeKey);
            // With no stored bytes the existing arrays are left untouched, but the sync and the
            // level restore below still run.
            if(data != null && data.length > 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                int count = dis.readByte() & EntryMenu.numericConstants[9];
                GameMidlet.levelIds = new String[count];
                GameMidlet.levelNames = new String[count];
                GameMidlet.levelValues = new short[count];
                GameMidlet.levelTypes = new byte[count];
                GameMidlet.levelOrder = new int[count];
                GameMidlet.levelFlags = new byte[count];
                for(int i = EntryMenu.numericConstants[5]; i < count; ++i) {
                    GameMidlet.levelIds[i] = dis.readUTF();
                    GameMidlet.levelNames[i] = dis.readUTF();
                    GameMidlet.levelValues[i] = dis.readShort();
                    GameMidlet.levelTypes[i] = dis.readByte();
                    GameMidlet.levelOrder[i] = dis.readInt();
                    GameMidlet.levelFlags[i] = (byte)EntryMenu.numericConstants[5];
                }
                dis.close();
            }
            // Any exception thrown above, such as a truncated stream, skips this sync and the
            // level restore, because the catch is empty.
            RecordStore3.syncToGame();
            LevelMenu.restoreLastLevel();
        } catch (Exception e) {
        }
    }

    // Every four chars of the source string make up one big-endian int.
    static private void initNumericTable() {
        // Characters beyond the last whole group of four are ignored. For example, chars with
        // codes 0, 0, 1 and 2 give (1 << 8) | 2 = 258.
        int count = numericSource.length() / 4;
        numericConstants = new int[count];
        for(int i = 0; i < count; ++i) {
            numericConstants[i] = (numericSource.charAt(i * 4) << 24)
                    | (numericSource.charAt(i * 4 + 1) << 16)
                    | (numericSource.charAt(i * 4 + 2) << 8)
                    | (numericSource.charAt(i * 4 + 3));
        }
    }

    /**
     * Each field is produced from its own byte chunk by decodeUtf; storeKey is package-visible,
     * while the other strings stay private.
     */
    static private void initStrings() {
        addLabel = decodeUtf(new byte[] {
        });
        deleteLabel = decodeUtf(new byte[] {
        });
        backLabel = decodeUtf(new byte[] {
        });
        confirmLabel = decodeUtf(new byte[] {
        });
        cancelLabel = decodeUtf(new byte[] {
        });
        listTitle = decodeUtf(new byte[] {
        });
        emptyText = decodeUtf(new byte[] {
            ((byte)0xAF), ((byte)0x33), ((byte)0xA2), ((byte)0x8B), ((byte)0xDC), ((byte)0x6B), ((byte)0x88), ((byte)0x00), ((byte)0xC8), ((byte)0xDA), ((byte)0xA3), ((byte)0x20), ((byte)0xDA), ((byte)0xB3), ((byte)0x03), ((byte)0xB1), ((byte)0xB5), ((byte)0xBE), ((byte)0x46), ((byte)0x46), ((byte)0xE1), ((byte)0xCB), ((byte)0xD8), ((byte)0x81), ((byte)0x3D), ((byte)0x1A), ((byte)0xC9), ((byte)0xCE), ((byte)0x6E), ((byte)0x21), ((byte)0xBA)
        });
        addTitle = decodeUtf(new byte[] {
        });
        keyLabel = decodeUtf(new byte[] {
        });
        valueLabel = decodeUtf(new byte[] {
        });
        extraLabel = decodeUtf(new byte[] {
        });
        storeKey = decodeUtf(new byte[] {
        });
        numericSource = decodeUtf(new byte[] {
        });
    }

    // The last two bytes of a chunk hold a 16-bit checksum of the decoded text.
    static private String decodeUtf(byte[] chunk) {
        // Each output byte is the input byte XORed with the low byte of i*13 and with key byte
        // (i*7+3) mod 16, minus key byte i mod 16, truncated to 8 bits. For i = 2 that means XOR
        // with 26 and key index 1, then subtracting key index 2.
        int length = chunk.length - 2;
        byte[] buffer = new byte[length];
        byte[] s = new byte[] {
        };
        for(int i = 0; i < length; ++i) {
            buffer[i] = (byte)(((chunk[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (s[(i * 7 + 3) & 15] & 0xFF)) - (s[i & 15] & 0xFF));
        }
        int hash = 0;
        for(int i = 0; i < length; ++i) {
            // Rolling hash kept to 16 bits: the bytes 1 then 2 give 1, then 1*31+2 = 33.
            hash = (hash * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((chunk[length] & 0xFF) << 8) | (chunk[length + 1] & 0xFF);
        // A chunk whose stored checksum does not match yields an empty string instead of throwing.
        if(hash != expected) {
            return "";
        }
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
