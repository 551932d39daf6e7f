/*
 * Lists stored entries, lets the user add one through a three-field form, and removes the
 * highlighted entry when the select command is chosen. Labels and numeric parameters are filled by
 * the static initializer before any instance exists, so getInstance can build its commands from
 * them. reload refreshes EntryStore, rebuilds the list form and shows it, and commandAction routes
 * each command by the form that raised it. After an add or a removal, loadStore rereads the record
 * tables from RMS and resyncs EntryStore before the list is rebuilt. save writes those tables back
 * in the same layout.
 */
package game17;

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

public final class AccountMenu implements CommandListener
{
    private static String listTitle;
    private static String nameLabel;
    private static String backLabel;
    private static String addLabel;
    private static String selectLabel;
    private static String saveLabel;
    private static String cancelLabel;
    private static String addTitle;
    private static String emptyMessage;
    private static String urlLabel;
    private static String extraLabel;
    private static String storeKey;
    /**
     * Source text for constants: initConstants turns each four characters into one int.
     */
    private static String constantsData;

    /**
     * Highlighted row, carried across rebuilds of the list form; buildListForm resets it to
     * constants[5] when it is out of range.
     */
    private int selectedIndex;
    private final Command addCommand;
    private final Command selectCommand;
    private final Command backCommand;
    private final Command saveCommand;
    private final Command cancelCommand;
    private Form listForm;
    private Form addForm;
    private ChoiceGroup accountChoice;
    private TextField nameField;
    private TextField urlField;
    private TextField noteField;
    private static AccountMenu instance;
    /**
     * Numeric parameters used as command types, priorities, field sizes and indices, read by every
     * constructor and form builder.
     */
    private static int[] constants;

    private static void initLabels()
    {
        addLabel = decodeString(new byte[] {});
        selectLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        saveLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        listTitle = decodeString(new byte[] {});
        emptyMessage = decodeString(new byte[] { -81, 51, -94, -117, -36, 107, -120, 0, -56, -38, -93, 32, -38, -77, 3, -79, -75, -66, 70, 70, -31, -53, -40, -127, 61, 26, -55, -50, 110, 33, -70 });
        addTitle = decodeString(new byte[] {});
        nameLabel = decodeString(new byte[] {});
        urlLabel = decodeString(new byte[] {});
        extraLabel = decodeString(new byte[] {});
        storeKey = decodeString(new byte[] {});
        constantsData = decodeString(new byte[] {});
    }

    // Packs each group of four characters of constantsData into one int.
    private static void initConstants()
    {
        // Integer division drops any one to three trailing characters. Each char is shifted into
        // its byte slot, e.g. chars 0,0,1,2 give 1<<8 | 2 = 258.
        constants = new int[constantsData.length() / 4];
        for(int i = 0; i < constants.length; i++)
            constants[i] = constantsData.charAt(i * 4) << 24 | constantsData.charAt(i * 4 + 1) << 16 | constantsData.charAt(i * 4 + 2) << 8 | constantsData.charAt(i * 4 + 3);

    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte data[])
    {
        // The last two bytes are the checksum, so i is the payload length.
        int i = data.length - 2;
        byte decoded[] = new byte[i];
        byte key[] = {};
        for(int j = 0; j < i; j++)
        {
            int k = data[j] & 0xff;
            int l = j * 13 & 0xff;
            // Each byte is XORed with j*13 and a key byte chosen by (j*7+3) mod 16, then a key
            // byte chosen by j mod 16 is subtracted, all modulo 256.
            decoded[j] = (byte)((k ^ l ^ key[j * 7 + 3 & 0xf] & 0xff) - (key[j & 0xf] & 0xff) & 0xff);
        }

        // 16-bit rolling hash, checksum = (checksum*31 + byte) mod 65536; e.g. payload bytes 1,2
        // give 0*31+1 = 1, then 1*31+2 = 33.
        int checksum = 0;
        for(int j = 0; j < i; j++)
            checksum = checksum * 31 + (decoded[j] & 0xff) & 0xffff;

        // Big-endian stored value from the two trailing bytes; e.g. 0x00,0x21 give 33, matching
        // the payload traced above.
        int expected = (data[i] & 0xff) << 8 | data[i + 1] & 0xff;
        if(checksum != expected)
            return "";
        try
        {
            return new String(decoded, 0, i, "UTF-8");
        }
        catch(Exception e)
        {
            // The checked encoding exception is turned into an empty string, the same result as a
            // checksum mismatch.
            return "";
        }
    }

    /**
     * Only reachable through getInstance. The commands are made once and reused by every rebuilt
     * form, so the identity checks in the handlers keep working.
     */
    private AccountMenu()
    {
        selectedIndex = constants[0];
        addCommand = new Command(addLabel, constants[1], constants[1]);
        selectCommand = new Command(selectLabel, constants[1], constants[2]);
        backCommand = new Command(backLabel, constants[3], constants[3]);
        saveCommand = new Command(saveLabel, constants[4], constants[1]);
        cancelCommand = new Command(cancelLabel, constants[3], constants[2]);
    }

    /**
     * Called from outside to show the menu: it refreshes EntryStore first so the new list form
     * matches the store.
     */
    public final void reload()
    {
        EntryStore.loadEntries();
        buildListForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
    }

    private void handleListCommand(Command command)
    {
        // Captures the highlighted row before acting on the command, so a later rebuild can
        // restore it. With no choice group or no entries it falls back to constants[0].
        selectedIndex = accountChoice == null || EntryStore.entries.size() <= 0 ? constants[0] : accountChoice.getSelectedIndex();
        if(command == backCommand)
        {
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
            return;
        }
        if(command == addCommand)
        {
            showAddForm();
            return;
        }
        // The bounds check keeps removeEntry from getting an index that no longer exists.
        if(command == selectCommand && selectedIndex >= 0 && selectedIndex < EntryStore.entries.size())
        {
            EntryStore.removeEntry(selectedIndex);
            // Clamps the selection against the shrunken size; buildListForm resets any index that
            // is still out of range.
            selectedIndex = Math.min(selectedIndex, EntryStore.entries.size() - constants[1]);
            // Reloads the stored tables and resyncs EntryStore before rebuilding, so the new list
            // reflects the store.
            loadStore();
            buildListForm();
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
        }
    }

    private void showAddForm()
    {
        // Built afresh on each call so the fields start empty; nameField, urlField and noteField
        // stay bound to this form until the next call.
        addForm = new Form(addTitle);
        addForm.append(nameField = new TextField(nameLabel, "", constants[6], constants[5]));
        addForm.append(urlField = new TextField(urlLabel, "", constants[7], constants[5]));
        addForm.append(noteField = new TextField(extraLabel, "", constants[8], constants[2]));
        addForm.addCommand(saveCommand);
        addForm.addCommand(cancelCommand);
        addForm.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(addForm);
    }

    private void handleAddCommand(Command command)
    {
        if(command == saveCommand)
        {
            String name = nameField.getString().trim();
            String url = urlField.getString().trim();
            String note = noteField.getString().trim();
            // If any field is blank after trimming, the input is discarded and the list is shown
            // again without saving.
            if(name.length() == 0 || url.length() == 0 || note.length() == 0)
            {
                Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
                return;
            }
            // Persists the entry, then reloads and rebuilds the list the same way a removal does.
            EntryStore.addEntry(name, url, note);
            loadStore();
            buildListForm();
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        } else
        {
            // Cancel, or any other command, returns to the existing list without changing it.
            Display.getDisplay(GameMidlet.instance).setCurrent(listForm);
            return;
        }
    }

    @Override
    public final void commandAction(Command command, Displayable displayable)
    {
        // Compared by identity with the current forms, so a command from a form that has since
        // been replaced is ignored.
        if(displayable == listForm)
            handleListCommand(command);
        else
        if(displayable == addForm)
            handleAddCommand(command);
    }

    // Reloads the record tables from the record store, then resyncs the entries.
    private void loadStore()
    {
        // Any read failure is swallowed. That leaves whichever tables were already assigned, and
        // an exception raised before syncEntries also skips the sync and the level restore.
        try
        {
            byte data[];
            // With no stored data the tables are left as they are, but the sync and level restore
            // still run.
            if((data = RMS.load(storeKey)) != null && data.length > 0)
            {
                DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
                int i;
                // The count byte, masked with constants[9], sizes all six parallel arrays. They
                // must keep one length because they are indexed together.
                GameMidlet.recordNames = new String[i = stream.readByte() & constants[9]];
                GameMidlet.recordTexts = new String[i];
                GameMidlet.recordIds = new short[i];
                GameMidlet.recordTypes = new byte[i];
                GameMidlet.recordValues = new int[i];
                GameMidlet.recordFlags = new byte[i];
                // Each record is read in the order save writes it: two UTF strings, a short, a
                // byte and an int. Flags are not stored and are set to constants[5].
                for(int j = constants[5]; j < i; j++)
                {
                    GameMidlet.recordNames[j] = stream.readUTF();
                    GameMidlet.recordTexts[j] = stream.readUTF();
                    GameMidlet.recordIds[j] = stream.readShort();
                    GameMidlet.recordTypes[j] = stream.readByte();
                    GameMidlet.recordValues[j] = stream.readInt();
                    GameMidlet.recordFlags[j] = (byte)constants[5];
                }

                stream.close();
            }
            EntryStore.syncEntries();
            LevelMenu.restoreLevel();
        }
        catch(Exception e) { }
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards, so
     * selectedIndex survives between visits.
     */
    public static AccountMenu getInstance()
    {
        if(instance == null)
            instance = new AccountMenu();
        return instance;
    }

    private void buildListForm()
    {
        listForm = new Form(listTitle);
        // Cleared so that handleListCommand can tell the empty layout from the list layout.
        accountChoice = null;
        if(EntryStore.entries.size() == 0)
        {
            // Empty store: only a message, with add and back. There is no select command because
            // nothing can be removed.
            listForm.append(new StringItem(null, emptyMessage));
            listForm.addCommand(addCommand);
            listForm.addCommand(backCommand);
            listForm.setCommandListener(this);
            return;
        }
        String[] names = new String[EntryStore.entries.size()];
        for(int i = constants[5]; i < EntryStore.entries.size(); i++)
            names[i] = ((String[])EntryStore.entries.elementAt(i))[constants[5]];

        accountChoice = new ChoiceGroup(null, constants[1], names, null);
        // Clamps a stale selection before setSelectedIndex, which throws on an index outside the
        // list.
        if(selectedIndex < 0 || selectedIndex >= names.length)
            selectedIndex = constants[5];
        accountChoice.setSelectedIndex(selectedIndex, constants[1] != 0);
        listForm.append(accountChoice);
        listForm.addCommand(addCommand);
        listForm.addCommand(selectCommand);
        listForm.addCommand(backCommand);
        listForm.setCommandListener(this);
    }

    /**
     * initLabels must run first because initConstants reads constantsData, and both must finish
     * before the constructor reads constants.
     */
    static 
    {
        initLabels();
        initConstants();
    }

    // Writes the record tables back to the record store in the layout loadStore reads.
    public void save()
    {
        try
        {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
            // A null table is written as a zero count. writeByte keeps only the low eight bits of
            // the count, and loadStore masks it when reading it back.
            int i = GameMidlet.recordNames == null ? 0 : GameMidlet.recordNames.length;
            out.writeByte(i);
            // Field order must match the reads in loadStore exactly; recordFlags are not written.
            for(int j = 0; j < i; j++)
            {
                out.writeUTF(GameMidlet.recordNames[j]);
                out.writeUTF(GameMidlet.recordTexts[j]);
                out.writeShort(GameMidlet.recordIds[j]);
                out.writeByte(GameMidlet.recordTypes[j]);
                out.writeInt(GameMidlet.recordValues[j]);
            }
            out.close();
            // Any failure in this block is swallowed, so a failed save reaches no caller.
            RMS.save(storeKey, bytes.toByteArray());
        }
        catch(Exception e) { }
    }
}
