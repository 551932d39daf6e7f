/*
 * Keeps the game's settings as public static fields, shows them on an editable form and stores
 * them as one RMS record. Class loading decodes every label and the integer constant table, which
 * then supplies list sizes, item indices, defaults and boolean values throughout. loadSettings
 * must run before getInstance: it reads the record over the defaults, then builds the form from
 * whatever the statics hold. On the save command, commandAction parses and checks each field,
 * copies the results into the statics and writes them back in the order loadSettings reads them;
 * any other command returns to the game canvas.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

/**
 * The form is its own command listener, so both the save and cancel commands arrive in
 * commandAction; the private constructor means instances are created only by loadSettings.
 */
public final class SettingsForm4 extends Form implements CommandListener {

    /**
     * Public so other classes can read them; the static block gives defaults, loadSettings
     * overwrites them from the stored record, and commandAction replaces them from the form before
     * writing them back.
     */
    public static String filter;
    public static int lives;
    public static int gold;
    public static int ammo;
    /**
     * Set from the enabled group's selection; only when its derived value is nonzero are spawnX
     * and spawnY read from the form and range-checked.
     */
    public static boolean useCustom;
    /**
     * Kept as the trimmed text the user typed; SelectionStore.parseIds turns it into ids when
     * saving, and its first id becomes lastValue.
     */
    public static String customList;
    public static int spawnX;
    public static int spawnY;
    /**
     * Stored as a short, so commandAction parses it with Short.parseShort and input outside
     * -32768..32767 fails the whole save.
     */
    public static short seed;
    public static int speedLimit;
    public static byte mode;
    public static byte difficulty;
    public static byte tone;
    public static int speed;
    public static byte theme;
    public static boolean vibrate;
    /**
     * Capped on save at intTable[7], the same constant that sizes the mode option list; only the
     * upper end is capped, so negative values pass.
     */
    public static byte level;   
    public static byte delay;
    public static boolean flagA;
    public static boolean flagB;
    public static boolean flagC;

    private final TextField filterField;
    private final TextField livesField;
    private final TextField goldField;
    /**
     * Edits ammo: the constructor fills it from ammo and commandAction writes it back there.
     */
    private final TextField hpField;
    private final TextField customField;
    private final TextField seedField;
    private final TextField spawnXField;
    private final TextField spawnYField;
    /**
     * Single-choice group whose selection maps to useCustom through the notes at the constructor's
     * selection step and in commandAction.
     */
    private final ChoiceGroup enabledGroup;
    private final TextField speedField;
    private final TextField speedLimitField;
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup toneGroup;
    private final ChoiceGroup difficultyGroup;
    private final ChoiceGroup themeGroup;
    private final TextField levelField;
    private final ChoiceGroup vibrateGroup;

    /**
     * Read item by item with isSelected, one item each for flagA, flagB and flagC in that order.
     */
    private final ChoiceGroup flagsGroup;
    private static String optionA;
    private static String optionB;
    private static String optionC;
    /**
     * commandAction compares commands by identity with this field, so every other command,
     * including the cancel command built in the constructor, is handled as cancel.
     */
    private final Command saveCommand;

    private static String title;
    private static String enabledLabel;
    private static String speedLabel;
    private static String delayLabel;
    private static String optionOff;
    private static String optionOn;
    private static String filterLabel;
    private static String livesLabel;
    private static String goldLabel;
    private static String hpLabel;
    private static String customLabel;
    private static String modeLabel;
    private static String seedLabel;
    private static String spawnXLabel;
    private static String spawnYLabel;
    private static String speedLimitLabel;
    private static String difficultyLabel;
    private static String flagsLabel;
    private static String toneLabel;
    private static String themeLabel;
    private static String levelLabel;
    private static String vibrateLabel;

    private static String saveCommandLabel;
    private static String cancelLabel;

    private static String modeOption0;
    private static String modeOption1;
    private static String modeOption2;
    private static String modeOption3;
    private static String modeOption4;
    private static String modeOption5;
    private static String themeOptionA;
    private static String themeOptionB;
    private static String vibrateOption;
    private static String flagsOptionA;
    private static String flagsOptionB;
    private static String flagsOptionC;

    private static String alertTitle;
    private static String invalidError;
    private static String saveError;
    private static String customListError;
    /**
     * Name of the RMS record that commandAction saves and loadSettings reads; loadSettings also
     * deletes that record when it cannot be read.
     */
    private static String saveKey;
    private static String saveLabel;

    /**
     * Filled once by initIntTable during class loading and never changed; every index, list size,
     * default and boolean constant in the class comes from it, so nothing using it may run before
     * the static block finishes.
     */
    private static int[] intTable;
    /**
     * First id of the parsed custom list, or intTable[14] when the list yields no ids; it is
     * stored in the record and becomes customList's fallback when a record lacks that string.
     */
    private static int lastValue;
    private static String spawnYError;
    private static String spawnXError;

    /**
     * Decoded by initStrings and unpacked by initIntTable, so initStrings has to run first.
     */
    private static String intTableSource;

    /**
     * Built in a field initializer, which runs after super(title) but before the constructor body;
     * it is not appended in sequence but inserted at position intTable[10] once every other item
     * is in place.
     */
    private final TextField delayField = new TextField(delayLabel, String.valueOf(delay), intTable[2], intTable[2]);

    /**
     * Null until loadSettings runs; each loadSettings call replaces it with a new form built from
     * the current statics.
     */
    private static SettingsForm4 instance;

    /**
     * Builds every item from the current static values, so the form shows whatever loadSettings
     * left in them. Items are appended in a fixed order, then delayField and speedField are
     * inserted at positions intTable[10] and intTable[11] of that finished list, so changing the
     * append order moves where those two land.
     */
    private SettingsForm4() {
        super(title);
        this.speedField = new TextField(speedLabel, String.valueOf(speed), intTable[2], intTable[2]);
        final String[] enabledOptions = new String[intTable[2]];
        enabledOptions[intTable[0]] = optionOff;
        enabledOptions[intTable[1]] = optionOn;
        // Groups later read with getSelectedIndex are created with type intTable[1]; the flags and
        // vibrate groups, read item by item with isSelected, use intTable[2].
        this.enabledGroup = new ChoiceGroup(enabledLabel, intTable[1], enabledOptions, null);
        this.append(this.enabledGroup);
        this.spawnXField = new TextField(spawnXLabel, String.valueOf(spawnX), intTable[2], intTable[2]);
        this.append(this.spawnXField);
        this.spawnYField = new TextField(spawnYLabel, String.valueOf(spawnY), intTable[2], intTable[2]);
        this.append(this.spawnYField);
        this.speedLimitField = new TextField(speedLimitLabel, String.valueOf(speedLimit), intTable[3], intTable[2]);
        this.append(this.speedLimitField);
        this.filterField = new TextField(filterLabel, filter, intTable[4], intTable[0]);
        this.append(this.filterField);
        this.livesField = new TextField(livesLabel, String.valueOf(lives), intTable[5], intTable[2]);
        this.append(this.livesField);
        this.goldField = new TextField(goldLabel, String.valueOf(gold), intTable[5], intTable[2]);
        this.append(this.goldField);
        this.hpField = new TextField(hpLabel, String.valueOf(ammo), intTable[5], intTable[2]);
        this.append(this.hpField);
        this.customField = new TextField(customLabel, customList, intTable[6], intTable[0]);
        this.append(this.customField);
        this.seedField = new TextField(seedLabel, String.valueOf(seed), intTable[5], intTable[2]);
        this.append(this.seedField);
        final String[] modeOptions = new String[intTable[7]];
        modeOptions[intTable[0]] = modeOption0;
        modeOptions[intTable[1]] = modeOption1;
        modeOptions[intTable[2]] = modeOption2;
        // The six mode slots are addressed through intTable entries 0, 1, 2, 5, 8 and 9 while the
        // array length is intTable[7].
        modeOptions[intTable[5]] = modeOption3;
        modeOptions[intTable[8]] = modeOption4;
        modeOptions[intTable[9]] = modeOption5;
        this.modeGroup = new ChoiceGroup(modeLabel, intTable[1], modeOptions, null);
        this.append(this.modeGroup);
        final String[] difficultyOptions = new String[intTable[5]];
        difficultyOptions[intTable[0]] = optionA;
        difficultyOptions[intTable[1]] = optionB;
        difficultyOptions[intTable[2]] = optionC;
        this.difficultyGroup = new ChoiceGroup(difficultyLabel, intTable[1], difficultyOptions, null);
        this.append(this.difficultyGroup);
        final String[] toneOptions = new String[intTable[2]];
        // The tone list reuses the difficulty strings optionB and optionA in swapped order, so
        // tone index 0 shows optionB.
        toneOptions[intTable[0]] = optionB;
        toneOptions[intTable[1]] = optionA;
        this.toneGroup = new ChoiceGroup(toneLabel, intTable[1], toneOptions, null);
        this.append(this.toneGroup);
        final String[] flagsOptions = new String[intTable[5]];
        flagsOptions[intTable[0]] = flagsOptionA;
        flagsOptions[intTable[1]] = flagsOptionB;
        flagsOptions[intTable[2]] = flagsOptionC;
        this.flagsGroup = new ChoiceGroup(flagsLabel, intTable[2], flagsOptions, null);
        this.append(this.flagsGroup);
        final String[] themeOptions = new String[intTable[2]];
        themeOptions[intTable[0]] = themeOptionA;
        themeOptions[intTable[1]] = themeOptionB;
        this.themeGroup = new ChoiceGroup(themeLabel, intTable[1], themeOptions, null);
        this.append(this.themeGroup);
        this.levelField = new TextField(levelLabel, String.valueOf(level), intTable[1], intTable[2]);
        this.append(this.levelField);
        final String[] vibrateOptions = new String[intTable[1]];
        vibrateOptions[intTable[0]] = vibrateOption;
        this.vibrateGroup = new ChoiceGroup(vibrateLabel, intTable[2], vibrateOptions, null);
        this.append(this.vibrateGroup);
        this.insert(intTable[10], this.delayField);
        this.insert(intTable[11], this.speedField);
        // Save and cancel take their command types from intTable[8] and intTable[5] and share
        // priority intTable[1].
        this.saveCommand = new Command(saveCommandLabel, intTable[8], intTable[1]);
        this.addCommand(this.saveCommand);
        this.addCommand(new Command(cancelLabel, intTable[5], intTable[1]));
        this.setCommandListener(this);
        // Item intTable[0] is selected when useCustom is set and intTable[1] otherwise;
        // commandAction maps item 0 to intTable[1] and keeps only the low bit, so the two mappings
        // have to be changed together.
        this.enabledGroup.setSelectedIndex(useCustom ? intTable[0] : intTable[1], intTable[1] != 0);
        // Stored bytes are used directly as item indices without checks, so a loaded mode,
        // difficulty, tone or theme must lie inside its option list.
        this.modeGroup.setSelectedIndex(mode, intTable[1] != 0);
        this.difficultyGroup.setSelectedIndex(difficulty, intTable[1] != 0);
        this.toneGroup.setSelectedIndex(tone, intTable[1] != 0);
        this.themeGroup.setSelectedIndex(theme, intTable[1] != 0);
        // Multi-item groups are set per item, with the stored boolean as that item's selected
        // state.
        this.vibrateGroup.setSelectedIndex(intTable[0], vibrate);
        this.flagsGroup.setSelectedIndex(intTable[0], flagA);
        this.flagsGroup.setSelectedIndex(intTable[1], flagB);
        this.flagsGroup.setSelectedIndex(intTable[2], flagC);
    }

    /**
     * Tells whether path exactly equals one entry of the comma-separated filter: each piece from
     * Config.split is trimmed, blank pieces are skipped, and equals is case-sensitive, so an entry
     * "b" matches the path "b" but not "B". A null path, a null filter, a filter that is blank
     * after trimming, or no match all give the intTable[0] result.
     */
    public static boolean isInFilter(final String path) {
        if (path == null || filter == null) {
            return intTable[0] != 0;
        }
        final String trimmedFilter = filter.trim();
        if (trimmedFilter.length() == 0) {
            return intTable[0] != 0;
        }
        final String[] filterParts = Config.split(trimmedFilter, ",");
        for (int i = intTable[0]; i < filterParts.length; ++i) {
            final String part = filterParts[i].trim();
            if (part.length() > 0 && part.equals(path)) {
                return intTable[1] != 0;
            }
        }
        return intTable[0] != 0;
    }

    static {
        // initStrings must precede initIntTable because it decodes intTableSource, and both must
        // precede the default assignments below, which index intTable.
        initStrings();
        initIntTable();
        // Defaults used when no record exists or when reading stops before a field is reached;
        // customList's default is the literal text "-1".
        useCustom = intTable[0] != 0;
        filter = "";
        lives = intTable[15];
        gold = intTable[16];
        ammo = intTable[14];
        lastValue = intTable[14];
        customList = "-1";
        speedLimit = intTable[17];
        spawnX = intTable[14];
        spawnY = intTable[14];
        seed = (short)intTable[14];
        difficulty = (byte)intTable[0];
        delay = (byte)intTable[9];
        speed = intTable[18];
        mode = (byte)intTable[2];
        tone = (byte)intTable[1];
        theme = (byte)intTable[0];
        vibrate = intTable[0] != 0;
        level = (byte)intTable[0];
        flagA = intTable[0] != 0;
        flagB = intTable[1] != 0;
        flagC = intTable[0] != 0;
    }

    // Unpacks the constant table, four chars per int, big-endian
    private static void initIntTable() {
        // Characters beyond the last multiple of four are ignored, and each char is expected to
        // fit in 8 bits, since a wider one would overlap its neighbour through the OR. For
        // example, chars 0x00, 0x00, 0x01, 0x02 give 0x0102, which is 258.
        final int n = intTableSource.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; ++i) {
            SettingsForm4.intTable[i] = (intTableSource.charAt(i * 4) << 24 | intTableSource.charAt(i * 4 + 1) << 16 | intTableSource.charAt(i * 4 + 2) << 8 | intTableSource.charAt(i * 4 + 3));
        }
    }

    @Override
    public final void commandAction(final Command c, final Displayable d) {
        // The cancel command goes straight back to the game canvas without touching the statics;
        // the typed text stays in this form's fields until loadSettings builds a new form.
        if (c != this.saveCommand) { Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance); return; }
        // Every NumberFormatException from the parses below falls through to the outer catch and
        // shows saveError; statics assigned before the failing line keep their new values in
        // memory, though nothing is written.
        try {
            final int selectedEnabled = (this.enabledGroup.getSelectedIndex() == 0) ? intTable[1] : intTable[0];
            SettingsForm4.useCustom = ((selectedEnabled & 1) != 0);
            if (selectedEnabled != 0) {
                // Both coordinates are parsed before either is range-checked, so non-numeric Y
                // text reports saveError even when X is out of range. Accepted ranges are 0 to
                // intTable[12] and 0 to intTable[13], both inclusive.
                final int value2 = Integer.parseInt(this.spawnXField.getString());
                final int value3 = Integer.parseInt(this.spawnYField.getString());
                if (value2 < 0 || value2 > intTable[12]) { Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, spawnXError, null, AlertType.ERROR)); return; }
                if (value3 < 0 || value3 > intTable[13]) { Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, spawnYError, null, AlertType.ERROR)); return; }
                SettingsForm4.spawnX = value2;
                SettingsForm4.spawnY = value3;
            }
            SettingsForm4.speedLimit = Integer.parseInt(this.speedLimitField.getString());
            // Byte and short parses here and below also throw on out-of-range numbers: a delay or
            // level of 200, or a seed of 40000, ends in saveError.
            SettingsForm4.seed = Short.parseShort(this.seedField.getString());
            SettingsForm4.mode = (byte)this.modeGroup.getSelectedIndex();
            SettingsForm4.difficulty = (byte)this.difficultyGroup.getSelectedIndex();
            SettingsForm4.delay = Byte.parseByte(this.delayField.getString());
            SettingsForm4.speed = Integer.parseInt(this.speedField.getString());
            SettingsForm4.filter = this.filterField.getString().trim();
            SettingsForm4.lives = Integer.parseInt(this.livesField.getString());
            SettingsForm4.gold = Integer.parseInt(this.goldField.getString());
            SettingsForm4.ammo = Integer.parseInt(this.hpField.getString());
            SettingsForm4.customList = this.customField.getString().trim();
            int[] ids;
            // customList is assigned before it is parsed, so a rejected list shows customListError
            // yet stays in the static until the next load.
            try { ids = SelectionStore.parseIds(SettingsForm4.customList); } catch (final Exception parseError) { Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, customListError, null, AlertType.ERROR)); return; }
            // For ids {7, 3}, lastValue becomes 7; an empty result uses intTable[14].
            SettingsForm4.lastValue = ((ids.length > 0) ? ids[intTable[0]] : intTable[14]);
            ThreadGates.resetGates();
            SettingsForm4.tone = (byte)this.toneGroup.getSelectedIndex();
            SettingsForm4.theme = (byte)this.themeGroup.getSelectedIndex();
            SettingsForm4.vibrate = this.vibrateGroup.isSelected(intTable[0]);
            SettingsForm4.level = Byte.parseByte(this.levelField.getString());
            SettingsForm4.flagA = this.flagsGroup.isSelected(intTable[0]);
            SettingsForm4.flagB = this.flagsGroup.isSelected(intTable[1]);
            SettingsForm4.flagC = this.flagsGroup.isSelected(intTable[2]);
            // lives is checked with TileMap.isLinkTile before the zero replacement below, so 0
            // only reaches that replacement if isLinkTile accepts it; a rejected value shows
            // invalidError and nothing is written.
            if (!TileMap.isLinkTile(SettingsForm4.lives)) {
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, invalidError, null, AlertType.ERROR));
                return;
            }
            if (SettingsForm4.level > intTable[7]) {
                SettingsForm4.level = (byte)intTable[7];
            }
            // When vibrate is chosen and Config.cachedSettings exists, its enabled flag is set to
            // the intTable[0] boolean.
            if (SettingsForm4.vibrate && Config.cachedSettings != null) {
                Config.cachedSettings.enabled = (intTable[0] != 0);
            }
            if (SettingsForm4.lives == 0) {
                SettingsForm4.lives = intTable[14];
            }
            // A seed accepted by neither TileMap check is replaced with intTable[14] without an
            // alert.
            if (!TileMap.isSpecialTile(SettingsForm4.seed) && !TileMap.isLinkTile(SettingsForm4.seed)) {
                SettingsForm4.seed = (short)intTable[14];
            }
            // Field order and widths here define the record format and must match loadSettings
            // exactly; flagC and customList go last because loadSettings tolerates their absence,
            // so adding a field after customList with a similar EOF fallback keeps shorter records
            // readable.
            final ByteArrayOutputStream bs = new ByteArrayOutputStream();
            final DataOutputStream os = new DataOutputStream(bs);
            try {
                os.writeUTF(SettingsForm4.filter);
                os.writeInt(SettingsForm4.lives);
                os.writeInt(SettingsForm4.gold);
                os.writeInt(SettingsForm4.ammo);
                os.writeInt(SettingsForm4.lastValue);
                os.writeInt(SettingsForm4.speedLimit);
                os.writeInt(SettingsForm4.spawnX);
                os.writeInt(SettingsForm4.spawnY);
                os.writeBoolean(SettingsForm4.useCustom);
                os.writeShort(SettingsForm4.seed);
                os.writeByte(SettingsForm4.mode);
                os.writeByte(SettingsForm4.difficulty);
                os.writeByte(SettingsForm4.delay);
                os.writeByte(SettingsForm4.tone);
                os.writeInt(SettingsForm4.speed);
                os.writeByte(SettingsForm4.theme);
                os.writeBoolean(SettingsForm4.vibrate);
                os.writeByte(SettingsForm4.level);
                os.writeBoolean(SettingsForm4.flagA);
                os.writeBoolean(SettingsForm4.flagB);
                os.writeBoolean(SettingsForm4.flagC);
                os.writeUTF(SettingsForm4.customList);
                // toByteArray is taken before the flush calls, which is enough because
                // DataOutputStream writes straight into the byte array stream without a buffer of
                // its own. Config.dirtyFlag and Config.names run only after RMS.save returns
                // without throwing.
                RMS.save(SettingsForm4.saveKey, bs.toByteArray());
                Config.dirtyFlag = intTable[14];
                Config.names(SettingsForm4.saveLabel);
                os.flush();
                bs.flush();
            }
            catch (final Exception ex) {
                // A failure while writing or saving shows saveError and leaves the form on screen,
                // while the statics already hold the new values.
                Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, saveError, null, AlertType.ERROR));
                return;
            }
            finally {
                // Closing a ByteArrayOutputStream does not affect its data, and an IOException
                // from either close is ignored.
                try {
                    bs.close();
                    os.close();
                }
                catch (final IOException ex2) {}
            }
            // The form is left only when every check passed and the record was saved.
            Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
        }
        catch (final Exception ex3) {
            Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(alertTitle, saveError, null, AlertType.ERROR));
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString(final byte[] data) {
        // The last two bytes are the checksum, so len excludes them.
        final int len = data.length - 2;
        final byte[] out = new byte[len];
        final byte[] key = {};
        // Each output byte XORs the input with the low byte of i*13 and the key byte at
        // (i*7+3)&0xf, then subtracts the key byte at i&0xf, all modulo 256; the key is read only
        // at positions 0 to 15.
        for (int i = 0; i < len; i++) {
            out[i] = (byte)((((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
        }
        int want = 0;
        // A base-31 rolling hash kept to 16 bits after each step: output bytes 1 and 2 give 1,
        // then 1*31+2 = 33, which must equal the stored bytes 0x00 0x21 read big-endian.
        for (int i = 0; i < len; i++) {
            want = want * 31 + (out[i] & 0xff) & 0xffff;
        }
        final int have = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (want != have) {
            return "";
        }
        try {
            // A failing UTF-8 conversion also yields the empty string, so callers cannot tell bad
            // data from an empty label.
            return new String(out, 0, len, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    /**
     * Decodes the labels, messages, RMS record name and intTableSource into statics; it runs once
     * from the static block, before initIntTable.
     */
    private static void initStrings() {
        saveKey = SettingsForm4.decodeString(new byte[] {});
        title = SettingsForm4.decodeString(new byte[] {});
        delayLabel = SettingsForm4.decodeString(new byte[] {});
        speedLabel = SettingsForm4.decodeString(new byte[] {});
        enabledLabel = SettingsForm4.decodeString(new byte[] {});
        optionOff = SettingsForm4.decodeString(new byte[] {});
        optionOn = SettingsForm4.decodeString(new byte[] {});
        spawnXLabel = SettingsForm4.decodeString(new byte[] {});
        spawnYLabel = SettingsForm4.decodeString(new byte[] {});
        speedLimitLabel = SettingsForm4.decodeString(new byte[] {});
        filterLabel = SettingsForm4.decodeString(new byte[] {-54, -79, 39, 66, 39, 9, -83, 56, 7, -29, -90, 125, -81, -50, -66, -26, -7, 60, 80, -1, 116, 88, 62, 75, 31, -98, -32, 0, 95, 94, -4});
        livesLabel = SettingsForm4.decodeString(new byte[] {});
        goldLabel = SettingsForm4.decodeString(new byte[] {});
        hpLabel = SettingsForm4.decodeString(new byte[] {});
        customLabel = SettingsForm4.decodeString(new byte[] {});
        seedLabel = SettingsForm4.decodeString(new byte[] {});
        modeLabel = SettingsForm4.decodeString(new byte[] {73, -98, -76, -2, -74, -11, 82, 47, 79, 6, 88, -73, 0, 89, 90, -82, -117});
        modeOption0 = SettingsForm4.decodeString(new byte[] {});
        modeOption1 = SettingsForm4.decodeString(new byte[] {});
        modeOption2 = SettingsForm4.decodeString(new byte[] {});
        modeOption3 = SettingsForm4.decodeString(new byte[] {});
        modeOption4 = SettingsForm4.decodeString(new byte[] {});
        modeOption5 = SettingsForm4.decodeString(new byte[] {});
        toneLabel = SettingsForm4.decodeString(new byte[] {});
        optionA = SettingsForm4.decodeString(new byte[] {});
        optionB = SettingsForm4.decodeString(new byte[] {});
        optionC = SettingsForm4.decodeString(new byte[] {});
        difficultyLabel = SettingsForm4.decodeString(new byte[] {});
        flagsLabel = SettingsForm4.decodeString(new byte[] {});
        flagsOptionA = SettingsForm4.decodeString(new byte[] {});
        flagsOptionB = SettingsForm4.decodeString(new byte[] {});
        flagsOptionC = SettingsForm4.decodeString(new byte[] {});
        themeLabel = SettingsForm4.decodeString(new byte[] {});
        themeOptionA = SettingsForm4.decodeString(new byte[] {});
        themeOptionB = SettingsForm4.decodeString(new byte[] {});
        levelLabel = SettingsForm4.decodeString(new byte[] {73, -98, -76, -2, -74, 12, 110, 50, 7, -94, 125, -73, 0, 83, -123, 58, 70, 65, 80, -68, 33, -99, -57, 28, -99, -57});
        vibrateLabel = SettingsForm4.decodeString(new byte[] {});
        vibrateOption = SettingsForm4.decodeString(new byte[] {});
        saveCommandLabel = SettingsForm4.decodeString(new byte[] {});
        cancelLabel = SettingsForm4.decodeString(new byte[] {});
        alertTitle = SettingsForm4.decodeString(new byte[] {});
        spawnYError = SettingsForm4.decodeString(new byte[] {});
        spawnXError = SettingsForm4.decodeString(new byte[] {});
        customListError = SettingsForm4.decodeString(new byte[] {});
        invalidError = SettingsForm4.decodeString(new byte[] {});
        saveLabel = SettingsForm4.decodeString(new byte[] {66, 79, 120, -8, -74, 3, 0, -20, 4, -94, -81, 7, -18, 96, -46, 41, 70, 29, 98, -1, 106, 88, 80, -100, 81, 90, 27, -23, -8, -86, -75, 106, -18, 95});
        saveError = SettingsForm4.decodeString(new byte[] {});
        intTableSource = SettingsForm4.decodeString(new byte[] {});
    }

    /**
     * Returns null until loadSettings has run; after a later load it returns the newer form.
     */
    public static SettingsForm4 getInstance() {
        return SettingsForm4.instance;
    }

    /**
     * With no stored record the statics keep their current values; either way a new form is then
     * built from the statics, so this has to run before getInstance is used.
     */
    public static void loadSettings() {
        final byte[] bytes = RMS.load(SettingsForm4.saveKey);
        if (bytes != null) {
            final ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            final DataInputStream dis = new DataInputStream(bais);
            // Reads fields in exactly the order and widths commandAction writes them.
            try {
                SettingsForm4.filter = dis.readUTF();
                SettingsForm4.lives = dis.readInt();
                SettingsForm4.gold = dis.readInt();
                SettingsForm4.ammo = dis.readInt();
                SettingsForm4.lastValue = dis.readInt();
                SettingsForm4.speedLimit = dis.readInt();
                SettingsForm4.spawnX = dis.readInt();
                SettingsForm4.spawnY = dis.readInt();
                SettingsForm4.useCustom = dis.readBoolean();
                SettingsForm4.seed = dis.readShort();
                SettingsForm4.mode = dis.readByte();
                SettingsForm4.difficulty = dis.readByte();
                SettingsForm4.delay = dis.readByte();
                SettingsForm4.tone = dis.readByte();
                SettingsForm4.speed = dis.readInt();
                SettingsForm4.theme = dis.readByte();
                SettingsForm4.vibrate = dis.readBoolean();
                SettingsForm4.level = dis.readByte();
                SettingsForm4.flagA = dis.readBoolean();
                SettingsForm4.flagB = dis.readBoolean();
                // Older records end before these fields
                try {
                    SettingsForm4.flagC = dis.readBoolean();
                }
                catch (final EOFException eofe) {
                    // A record ending after flagB takes the intTable[0] boolean for flagC, and the
                    // customList read then also reaches EOF.
                    SettingsForm4.flagC = (intTable[0] != 0);
                }
                try {
                    SettingsForm4.customList = dis.readUTF();
                }
                catch (final EOFException eofe) {
                    // Without a stored list, customList is rebuilt from lastValue; a lastValue of
                    // 12 gives the text "12".
                    SettingsForm4.customList = String.valueOf(SettingsForm4.lastValue);
                }
            }
            catch (final Exception e) {
                // Any other read failure, such as a record ending before flagB, deletes the stored
                // record; fields read before the failure keep their loaded values and the rest
                // keep their previous ones.
                RMS.deleteRMS(SettingsForm4.saveKey);
            }
            finally {
                try {
                    dis.close();
                    bais.close();
                }
                catch (final IOException ex) {}
            }
        }
        // Built after reading so its items show the loaded values.
        SettingsForm4.instance = new SettingsForm4();
    }
}
