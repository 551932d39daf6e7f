/*
 * Edits numeric quick-slot bindings held in the static values array, which the form, loadSettings
 * and applyBindings all share. The class initializer fills every entry with the unbound default;
 * loadSettings overwrites them from a record-store entry of consecutive ints. getInstance builds a
 * single form lazily and copies values into its text fields on each call. The save command parses
 * the fields back, falling back to the default, and writes them in the same order; both commands
 * return to the game canvas. applyBindings pushes each bound item the player owns into QuickSlots
 * and makes the first slot's item active.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * Форма редактирования пяти числовых привязок предметов к слотам.
 * Значения хранятся в RMS; нечисловой ввод заменяется значением по умолчанию.
 */
public class SettingsForm6 extends Form implements CommandListener {

    /**
     * Index 0 is the slot count, 1 to 5 are slot positions and also command types and priorities,
     * 6 is the field size, 7 the unbound sentinel, 8 the QuickSlots action code.
     */
    private static int[] constants;
    private static String title;
    private static String labelOne;
    private static String labelTwo;
    private static String labelThree;
    private static String labelFour;
    private static String labelFive;
    private static String saveCaption;
    private static String cancelCaption;
    private static String fieldSuffix;
    private static String recordKey;
    private static String loadErrorPrefix;
    private static String savedMessage;
    private static String saveFailedMessage;
    private static String constantsSource;
    private static int[] values;

    private static SettingsForm6 instance;

    /**
     * These initializers read constants, which the static initializer has filled before any
     * instance can exist.
     */
    private final String[] labels = new String[constants[0]];
    private final TextField[] fields = new TextField[constants[0]];

    private final Command saveCommand;
    private final Command cancelCommand;

    static {
        // initStrings must come first, since the integer table is parsed from constantsSource.
        initStrings();
        initIntConstants();
        // Every slot starts at constants[7], which applyBindings treats as unbound.
        int[] defaults = new int[constants[0]];
        defaults[constants[1]] = constants[7];
        defaults[constants[2]] = constants[7];
        defaults[constants[3]] = constants[7];
        defaults[constants[4]] = constants[7];
        defaults[constants[5]] = constants[7];
        values = defaults;
    }

    private SettingsForm6() {
        
        super(title);

     
        labels[constants[1]] = labelOne;
labels[constants[2]] = labelTwo;
labels[constants[3]] = labelThree;
labels[constants[4]] = labelFour;
labels[constants[5]] = labelFive;

saveCommand = new Command(saveCaption, constants[5], constants[2]);
cancelCommand = new Command(cancelCaption, constants[4], constants[3]);

for (int i = constants[1]; i < constants[0]; i = i + 1) {
    // Initial text mirrors values at construction; constants[6] is the maximum size and
    // constants[3] the input constraints.
    fields[i] = new TextField(labels[i] + fieldSuffix, String.valueOf(values[i]), constants[6], constants[3]);
    append(fields[i]);
}

addCommand(saveCommand);
addCommand(cancelCommand);
setCommandListener(this);

    }

    public static SettingsForm6 getInstance() {
        
        if (instance == null) {
    instance = new SettingsForm6();
}

// Refreshing on every call shows values that loadSettings changed after the form was built.
instance.refreshFields();
return instance;

    }

    /** Загружает значения из RMS и обновляет поля формы, если она уже создана. */
    public static void loadSettings() {
try {
    byte[] data = RMS.loadRMS(recordKey);
    // With no stored record the defaults stay in place.
    if (data == null) {
        return;
    }

    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

    for (int i = constants[1]; i < constants[0]; i = i + 1) {
        // A short record throws midway, leaving earlier slots updated and later ones unchanged,
        // and the error is logged.
        values[i] = in.readInt();
    }

    if (instance != null) {
        instance.refreshFields();
    }
} catch (Exception e) {
    Settings2.logMessage(loadErrorPrefix + e.getMessage());
}
    }

    @Override
    public void commandAction(Command cmd, Displayable s) {
        
        // Only save persists edits; after cancel the typed text stays in the fields until the next
        // getInstance refresh.
        if (cmd == saveCommand) {
    saveSettings();
}

Display.getDisplay(GameMidlet.midlet).setCurrent(GameCanvas.instance);

    }

    /** Разбирает таблицу целых констант: по четыре символа на число. */
    private static void initIntConstants() {
String text = constantsSource;
int count = text.length() / 4;
constants = new int[count];

for (int i = 0; i < count; i = i + 1) {
    constants[i] = text.charAt(i * 4) << 24
            | text.charAt(i * 4 + 1) << 16
            | text.charAt(i * 4 + 2) << 8
            | text.charAt(i * 4 + 3);
}
    }

    private void saveSettings() {
try {
    for (int i = constants[1]; i < constants[0]; i = i + 1) {
        try {
            // Trimmed text is parsed; non-numeric input such as "abc" becomes the unbound default.
            values[i] = Integer.parseInt(fields[i].getString().trim());
        } catch (Exception parseError) {
            values[i] = constants[7];
        }
    }

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);

    for (int i = constants[1]; i < constants[0]; i = i + 1) {
        // Written in the same order loadSettings reads them back.
        out.writeInt(values[i]);
    }

    out.flush();
    RMS.saveRMS(recordKey, bytes.toByteArray());
    Settings2.logMessage(savedMessage);
} catch (Exception e) {
    Settings2.logMessage(saveFailedMessage);
}
    }

    /**
     * Привязывает предметы игрока к слотам по сохранённым значениям.
     * Предмет из первого слота также становится активным.
     */
    public static void applyBindings() {
Player player = Player.getInstance();
if (player != null && player.inventory != null) {
    // Iterates over values.length, which the static initializer sets to constants[0].
    for (int i = constants[1]; i < values.length; i = i + 1) {
        int itemId = values[i];
        GameItem item;
        // Skips unbound slots and items the player does not own.
        if (itemId != constants[7] && (item = player.findItem(itemId)) != null) {
            GameItem bound = QuickSlots.getSlotItem(i);
            // Dispatches only when the slot holds no item or a different one, avoiding redundant
            // updates.
            if (bound == null || bound.template.id != itemId) {
                // The payload holds the item followed by the slot index as a string.
                Object[] args = new Object[constants[3]];
                args[constants[1]] = item;
                args[constants[2]] = String.valueOf(i);
                QuickSlots.getInstance().dispatch(constants[8], args);
            }
            // Only slot 0 drives the active item; if either the player or ItemSelection disagrees,
            // all four references are reset together.
            if (i == 0 && (player.activeItem == null || player.activeItem.template.id != itemId
                    || ItemSelection.active == null || ItemSelection.active.template.id != itemId)) {
                player.activeItem = item;
                player.selectedItem = item;
                ItemSelection.active = item;
                ItemSelection.selected = item;
            }
        }
    }
}
    }

    private void refreshFields() {
for (int i = constants[1]; i < constants[0]; i = i + 1) {
    fields[i].setString(String.valueOf(values[i]));
}
    }

    /** Декодирует строку и сверяет контрольную сумму; при несовпадении возвращает пустую строку. */
    private static String decodeString(byte[] encoded) {
// Same scheme as the other decoders: a trailing two-byte checksum over a 16-bit rolling hash, with
// mismatches returning an empty string.
int length = encoded.length - 2;
byte[] decoded = new byte[length];
byte[] keyBytes = {};

for (int k = 0; k < length; k = k + 1) {
    decoded[k] = (byte) (((((encoded[k] & 0xFF ^ k * 13 & 0xFF ^ keyBytes[(k * 7 + 3) & 0xF] & 0xFF) - (keyBytes[k & 0xF] & 0xFF)) & 0xFF)));
}

int sum = 0;
for (int j = 0; j < length; j = j + 1) {
    sum = sum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
}

int check = (encoded[length] & 0xFF) << 8 | (encoded[length + 1] & 0xFF);
if (sum != check) {
    return "";
}

try {
    return new String(decoded, 0, length, "UTF-8");
} catch (Exception e) {
    return "";
}
    }

    private static void initStrings()
    {
title = decodeString(new byte[]{});
labelOne = decodeString(new byte[]{});
labelTwo = decodeString(new byte[]{});
labelThree = decodeString(new byte[]{});
labelFour = decodeString(new byte[]{});
labelFive = decodeString(new byte[]{});
saveCaption = decodeString(new byte[]{});
cancelCaption = decodeString(new byte[]{});
fieldSuffix = decodeString(new byte[]{});
recordKey = decodeString(new byte[]{});
loadErrorPrefix = decodeString(new byte[]{});
savedMessage = decodeString(new byte[]{});
saveFailedMessage = decodeString(new byte[]{});
constantsSource = decodeString(new byte[]{});
    }
}
