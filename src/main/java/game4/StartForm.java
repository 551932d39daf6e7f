/*
 * A form for choosing the game mode and the entry source, built fresh on every show() from the
 * current GameState. Two choice groups come first; below them sit either a list of name fields or
 * a single path field, and itemStateChanged rebuilds that part whenever the source choice changes.
 * OK writes the mode and source to GameState, checks the input, fills GameState.sourceName and
 * GameState.entries, then calls applyEntries and saveEntries and shows an alert. A failed check
 * shows an error and leaves the form on screen; otherwise the form is dropped and the display
 * returns to GameCanvas.instance. Labels and numTable constants are set up by the static
 * initializer before any instance is built.
 */
package game4;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class StartForm extends Form implements CommandListener, ItemStateListener
{
    public static void show()
    {
        // Each call builds a new form, so edits left in a cancelled form do not carry over.
        instance = new StartForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }
    private static StartForm instance;

    /**
     * Relies on numTable already being filled by the static block when the first instance is
     * built.
     */
    private final Command okCommand = new Command(okLabel, numTable[0], numTable[1]);
    private final Command cancelCommand;

    private final ChoiceGroup modeGroup;
    private final ChoiceGroup sourceGroup;
    // Поля ввода зависят от выбранного источника:
    //   0 → набор полей списка, иначе → одно поле.
    private TextField[] entryFields;
    private TextField pathField;

    private StartForm()
    {
        super(title);
        cancelCommand = new Command(cancelLabel, numTable[2], numTable[3]);

        String[] modeChoices = new String[numTable[3]];
        modeChoices[numTable[4]] = modeChoiceA;
        modeChoices[numTable[1]] = modeChoiceB;
        modeGroup = new ChoiceGroup(modeLabel, numTable[1], modeChoices, null);
        // Mode index numTable[4] is pre-selected when GameState.primaryMode is true, index
        // numTable[1] otherwise.
        modeGroup.setSelectedIndex(GameState.primaryMode ? numTable[4] : numTable[1], numTable[1] != 0);
        append(modeGroup);

        String[] sourceChoices = new String[numTable[3]];
        sourceChoices[numTable[4]] = sourceChoiceA;
        sourceChoices[numTable[1]] = sourceChoiceB;
        sourceGroup = new ChoiceGroup(sourceLabel, numTable[1], sourceChoices, null);
        // A stored entrySource of 0 selects index numTable[4]; any other value selects index
        // numTable[1].
        sourceGroup.setSelectedIndex(GameState.entrySource == 0 ? numTable[4] : numTable[1], numTable[1] != 0);
        append(sourceGroup);

        rebuildFields(GameState.entrySource);

        addCommand(okCommand);    addCommand(cancelCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    public void itemStateChanged(Item item)
    {
        // Only a change of source alters the form's layout; a change of mode needs no rebuild.
        if (item == sourceGroup) rebuildFields(sourceGroup.getSelectedIndex());
    }

    // Перестраивает вариативную часть формы под выбранный источник.
    private void rebuildFields(int source)
    {
        // Удаляем всё ниже переключателей.
        while (size() > numTable[3]) delete(size() - numTable[1]);
        // Only the references matching the new source stay non-null, which is how commandAction
        // knows which fields exist.
        entryFields = null;  pathField = null;

        if (source == 0)
        {
            entryFields = new TextField[numTable[5]];
            for (int i = numTable[4]; i < numTable[5]; i++)
            {
                String label = entryLabelPrefix + (i + numTable[1]) + ":";
                // Stored entries fill the fields by position; fields past the end of
                // GameState.entries start empty.
                String value = (i < GameState.entries.size()) ? (String) GameState.entries.elementAt(i) : "";
                entryFields[i] = new TextField(label, value, numTable[6], numTable[4]);
                append(entryFields[i]);
            }
        }
        else
        {
            // The stored path is pre-filled only when the saved GameState.entrySource equals
            // numTable[1], so it does not reappear after a switch if another source was saved.
            String value = (GameState.sourceName != null && GameState.entrySource == numTable[1]) ? GameState.sourceName : "";
            pathField = new TextField(pathLabel, value, numTable[6], numTable[4]);
            append(pathField);
        }
    }

    @Override
    public void commandAction(Command c, Displayable d)
    {
        if (c == okCommand)
        {
            // Режим по первому переключателю.
            GameState.primaryMode = modeGroup.getSelectedIndex() == 0 ? (numTable[1] & 1) != 0 : (numTable[4] & 1) != 0;

            // Источник и соответствующие поля ввода.
            GameState.entrySource = sourceGroup.getSelectedIndex();
            if (GameState.entrySource == 0)
            {
                Unit local = Unit.getLocalPlayer();
                // Source 0 needs a local Unit with a display name; without one the alert is shown
                // and the form stays open with instance still set.
                if (local == null || local.displayName == null) { GameScreen.showAlert(noListError);  return; }
                GameState.sourceName = local.displayName;
                GameState.entries.removeAllElements();
                if (entryFields != null)
                {
                    for (int i = numTable[4]; i < entryFields.length; i++)
                    {
                        String name = entryFields[i].getString().trim();
                        // Blank fields are dropped and later names move up, so fields "Ann", "",
                        // "Bob" give entries [Ann, Bob].
                        if (name.length() > 0) GameState.entries.addElement(name);
                    }
                }
            }
            else
            {
                // A path that is empty after trimming is rejected before anything else changes.
                if (pathField == null || pathField.getString().trim().length() == 0)
                { GameScreen.showAlert(pathMissingError);  return; }
                GameState.sourceName = pathField.getString().trim();
                // This source keeps no names, so the list is emptied and only the trimmed path is
                // kept.
                GameState.entries.removeAllElements();
            }

            // Both calls run only after sourceName and entries have been updated for the chosen
            // source.
            GameState.applyEntries();
            GameState.saveEntries();
            GameScreen.showAlert(appliedMessage);
        }
        // Reached after a successful OK or on cancel; the error returns above skip it, so the open
        // form stays referenced.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    // ---- Обфусцированный UTF-8: {@code [UTF-8…][checksum16 BE]}, key[i*7+3 & 0xF] → key[i & 0xF]. ----
    private static String decodeString(byte[] raw)
    {
        // Decodes with the same byte-wise XOR, subtraction and trailing 16-bit checksum scheme as
        // GameParamsForm.decodeString, returning an empty string on mismatch or encoding failure.
        int len = raw.length - 2;
        byte[] utf8 = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
        {
            utf8[i] = (byte) ((((raw[i] & 0xff) ^ ((i * 13) & 0xff)
                                                ^ (key[(i * 7 + 3) & 0xf] & 0xff))
                              - (key[i & 0xf] & 0xff)) & 0xff);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) sum = (sum * 31 + (utf8[i] & 0xff)) & 0xffff;
        int check = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
        if (sum != check) return "";
        try { return new String(utf8, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }
    // Строки в защищённом хранении.
    private static String title;
    private static String okLabel;
    private static String cancelLabel;
    private static String modeLabel;
    private static String modeChoiceB;
    private static String modeChoiceA;
    private static String sourceLabel;
    private static String sourceChoiceB;
    private static String sourceChoiceA;
    private static String entryLabelPrefix;
    private static String pathLabel;
    private static String noListError;
    private static String pathMissingError;
    private static String appliedMessage;
    private static void initStrings()
    {
        title = decodeString(new byte[] {});
        okLabel = decodeString(new byte[] {});
        cancelLabel = decodeString(new byte[] {});
        modeLabel = decodeString(new byte[] {});
        modeChoiceA = decodeString(new byte[] {});
        modeChoiceB = decodeString(new byte[] {});
        sourceLabel = decodeString(new byte[] {});
        sourceChoiceA = decodeString(new byte[] {});
        sourceChoiceB = decodeString(new byte[] {});
        entryLabelPrefix = decodeString(new byte[] {});
        pathLabel = decodeString(new byte[] {});
        noListError = decodeString(new byte[] {});
        pathMissingError = decodeString(new byte[] {});
        appliedMessage = decodeString(new byte[] {});
        numTableText = decodeString(new byte[] {});
        // initNumTable reads numTableText, so it must follow that assignment.
        initNumTable();
    }
    // Числовые константы: каждые четыре символа строки дают одно int.
    private static void initNumTable()
    {
        String s = numTableText;
        int count = s.length() / 4;
        numTable = new int[count];
        for (int i = 0; i < count; i++)
        {
            numTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }
    private static int[] numTable;
    private static String numTableText;
    static { initStrings(); }
}
