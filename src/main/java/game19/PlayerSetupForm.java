/*
 * Builds a name setup form with two choice groups, an option and a mode, followed by name fields
 * that depend on the mode. show creates a fresh instance each time, so the fields reflect current
 * `Settings`. Changing the mode fires itemStateChanged, which rebuilds only the items after the
 * choice groups. On OK, commandAction stores the option and mode, gathers names according to the
 * mode, then calls saveNames and applyNames. Failed checks show a message and keep the form open;
 * otherwise instance is cleared and the display returns to `GameCanvas.instance`.
 */
package game19;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

// Formulario de configuración de nombres. Dispone de dos modos: modo
// lista, con un número fijo de campos de nombre que pueden dejarse
// vacíos; modo una sola línea, con un campo de texto para un solo
// nombre. Los comandos de esta clase son aceptar y cancelar; el cambio
// de modo es una opción, no un comando, y redibuja los campos de nombre
// según la nueva selección.
public final class PlayerSetupForm extends Form implements CommandListener, ItemStateListener {
    // Solo se compara consigo mismo; las comprobaciones con él nunca se cumplen.
    private static int guard;

    private static String title;
    private static String okLabel;
    private static String cancelLabel;
    private static String optionGroupLabel;
    private static String optionTrueLabel;
    private static String optionFalseLabel;
    private static String modeGroupLabel;
    private static String listModeLabel;
    private static String singleModeLabel;
    private static String nameFieldPrefix;
    private static String nameLabel;
    private static String noDataMessage;
    private static String emptyNameMessage;
    private static String savedMessage;
    private static String constantsData;

    private static int[] numericConstants;

    /**
     * Replaced by every show call and set to null whenever the form closes.
     */
    private static PlayerSetupForm instance;

    private final ChoiceGroup optionChoice;
    private final ChoiceGroup modeChoice;
    /**
     * Built before the constructor body runs, so numericConstants must be filled by the static
     * block first.
     */
    private final Command okCommand = new Command(okLabel, numericConstants[0], numericConstants[1]);
    private final Command cancelCommand;

    /**
     * At most one of nameField and nameFields is non-null: updateFields clears both and then
     * creates the one for the chosen mode.
     */
    private TextField nameField;

    private TextField[] nameFields;

    static {
        initStrings();
        initConstants();
    }

    private PlayerSetupForm() {
        super(title);

        cancelCommand = new Command(cancelLabel, numericConstants[2], numericConstants[3]);

        // optionTrueLabel is placed at numericConstants[4] and preselected when
        // playerOptionEnabled is true; otherwise the item at numericConstants[1] is selected.
        String[] optionItems = new String[numericConstants[3]];
        optionItems[numericConstants[4]] = optionTrueLabel;
        optionItems[numericConstants[1]] = optionFalseLabel;
        optionChoice = new ChoiceGroup(optionGroupLabel, numericConstants[1], optionItems, null);
        optionChoice.setSelectedIndex(Settings.playerOptionEnabled ? numericConstants[4] : numericConstants[1],
                numericConstants[1] != 0);
        append(optionChoice);

        String[] modeItems = new String[numericConstants[3]];
        modeItems[numericConstants[4]] = listModeLabel;
        modeItems[numericConstants[1]] = singleModeLabel;
        modeChoice = new ChoiceGroup(modeGroupLabel, numericConstants[1], modeItems, null);
        // A nameMode of 0 selects the list item; any other value selects the single-line item.
        modeChoice.setSelectedIndex(Settings.nameMode == 0 ? numericConstants[4] : numericConstants[1],
                numericConstants[1] != 0);
        append(modeChoice);

        // Name fields are appended after the two choice groups, which updateFields' trimming loop
        // relies on.
        updateFields(Settings.nameMode);

        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
        setItemStateListener(this);
    }

    /**
     * A new form on every call discards earlier unsaved edits and reloads the fields from
     * `Settings`.
     */
    public static void show() {
        if (guard != guard) {
        }

        instance = new PlayerSetupForm();
        Display.getDisplay(GameMidlet.instance).setCurrent(instance);
    }

    @Override
    public void commandAction(Command cmd, Displayable d) {
        if (guard != guard) {
        }

        if (cmd == okCommand) {
            // The boolean is bit 0 of numericConstants[1] when item 0 is selected, and bit 0 of
            // numericConstants[4] otherwise.
            Settings.playerOptionEnabled = optionChoice.getSelectedIndex() == 0
                ? ((numericConstants[1] & 1) != 0) : ((numericConstants[4] & 1) != 0);
            // The raw index becomes nameMode: 0 means list mode and any other index means
            // single-line mode.
            Settings.nameMode = modeChoice.getSelectedIndex();
            if (Settings.nameMode == 0) {
                // Without an actor name, the method returns before saving and leaves the form
                // open. nameMode and playerOptionEnabled are already changed in `Settings` but not
                // saved.
                Actor actor = Actor.getInstance();
                if (actor == null || actor.name == null) {
                    Settings.showMessage(noDataMessage);
                    return;
                }
                Settings.activeName = actor.name;
                // The list is rebuilt from scratch and skips blank fields, so entries A, empty, B
                // are stored as two names, and B moves up one field next time.
                Settings.names.removeAllElements();
                if (nameFields != null) {
                    for (int i = numericConstants[4]; i < nameFields.length; i++) {
                        String value = nameFields[i].getString().trim();
                        if (value.length() > 0) {
                            Settings.names.addElement(value);
                        }
                    }
                }
            } else {
                // An empty or whitespace-only name is rejected with the form left open. An
                // accepted name clears the list, so only activeName remains.
                if (nameField == null || nameField.getString().trim().length() == 0) {
                    Settings.showMessage(emptyNameMessage);
                    return;
                }
                Settings.activeName = nameField.getString().trim();
                Settings.names.removeAllElements();
            }
            // saveNames runs before applyNames, and both run only after the mode's checks have
            // passed.
            Settings.saveNames();
            Settings.applyNames();
            Settings.showMessage(savedMessage);
        }
        // Runs on Cancel and on successful OK, so the next show always builds a new form.
        instance = null;
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    public void itemStateChanged(Item item) {
        if (guard != guard) {
        }

        // Changes to the option group are ignored here and are only read on OK.
        if (item == modeChoice) {
            updateFields(modeChoice.getSelectedIndex());
        }
    }

    private void updateFields(int mode) {
        if (guard != guard) {
        }

        // Trims from the end down to numericConstants[3] items, the count that also sizes each
        // choice array, so old name fields are removed while the leading groups stay.
        while (size() > numericConstants[3]) {
            delete(size() - numericConstants[1]);
        }
        nameFields = null;
        nameField = null;
        if (mode == 0) {
            // Creates numericConstants[5] fields filled from `Settings.names` in order. Names
            // beyond that count are not shown and missing ones leave fields empty. Labels are
            // nameFieldPrefix, i + numericConstants[1] and a colon.
            nameFields = new TextField[numericConstants[5]];
            for (int i = numericConstants[4]; i < numericConstants[5]; i++) {
                String value = "";
                if (i < Settings.names.size()) {
                    value = (String) Settings.names.elementAt(i);
                }
                StringBuilder label = new StringBuilder(nameFieldPrefix).append(i + numericConstants[1]).append(":");
                nameFields[i] = new TextField(label.toString(), value, numericConstants[6], numericConstants[4]);
                append(nameFields[i]);
            }
        } else {
            String value = "";
            // Prefill follows the saved nameMode rather than the on-screen selection, since
            // switching modes here does not change `Settings` until OK.
            if (Settings.activeName != null && Settings.nameMode == numericConstants[1]) {
                value = Settings.activeName;
            }
            nameField = new TextField(nameLabel, value, numericConstants[6], numericConstants[4]);
            append(nameField);
        }
    }

    // Cada constante ocupa cuatro caracteres, del más significativo al menos.
    private static void initConstants() {
        if (guard != guard) {
        }

        // Four characters per int, high byte first; any remainder shorter than four characters is
        // ignored.
        String numData = constantsData;
        int count = numData.length() / 4;
        numericConstants = new int[count];
        for (int idx = 0; idx < count; idx++) {
            int msb = numData.charAt(idx * 4) << 24;
            int byte1 = numData.charAt(idx * 4 + 1) << 16;
            int byte2 = numData.charAt(idx * 4 + 2) << 8;
            int byte3 = numData.charAt(idx * 4 + 3);
            int value = msb | byte1;
            value |= byte2;
            value |= byte3;
            numericConstants[idx] = value;
        }
    }

    // Descifra una cadena: XOR con la posición y la clave, resta de la clave
    // y suma de control de 16 bits en los dos últimos bytes.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }

        // Same decoding as in OptionsForm: position and key XOR, key subtraction, then a base-31
        // check against the two trailing bytes, giving an empty string on mismatch.
        int payloadLen = encoded.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] key = new byte[] {};
        for (int i = 0; i < payloadLen; i++) {
            int sub = (key[i & 0xf]) & 255;
            int xor1 = ((encoded[i]) & 255) ^ (((i * 13) & 255));
            xor1 ^= (key[((i * 7 + 3) & 0xf)]) & 255;
            payload[i] = (byte) ((xor1 - sub) & 255);
        }
        int sum = 0;
        for (int i = 0; i < payloadLen; i++) {
            sum = (sum * 31 + ((payload[i]) & 255)) & 65535;
        }
        int high = (encoded[payloadLen]) & 255;
        high <<= 8;
        int low = (encoded[payloadLen + 1]) & 255;
        if (sum != (high | low)) {
            return "";
        }
        try {
            return new String(payload, 0, payload.length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        // Each call is independent, so one corrupted entry leaves only that label empty.
        title = decodeString(new byte[]{});
        okLabel = decodeString(new byte[]{});
        cancelLabel = decodeString(new byte[]{});
        optionGroupLabel = decodeString(new byte[]{});
        optionTrueLabel = decodeString(new byte[]{});
        optionFalseLabel = decodeString(new byte[]{});
        modeGroupLabel = decodeString(new byte[]{});
        listModeLabel = decodeString(new byte[]{});
        singleModeLabel = decodeString(new byte[]{});
        nameFieldPrefix = decodeString(new byte[]{});
        nameLabel = decodeString(new byte[]{});
        noDataMessage = decodeString(new byte[]{});
        emptyNameMessage = decodeString(new byte[]{});
        savedMessage = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }
}
