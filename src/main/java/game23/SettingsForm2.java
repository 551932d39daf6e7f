/*
 * Holds a set of static game settings, shows them on one form of text fields and choice groups,
 * and stores them as a single record. The static block first runs initStrings and then
 * initNumberTable, because every default value, field size, choice index and choice type below is
 * read from numberTable. loadSettings must run before getInstance is useful: it reads a saved
 * record into the static fields, then builds the one form so its widgets start from those values.
 * The save command reads the widgets back, validates them, writes them in the same order
 * loadSettings reads, and then switches to GameCanvas.current; containsEntry checks an id against
 * the saved name text.
 */
package game23;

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

// ========================================================================
// SettingsForm2 - Formulario de configuración
// ========================================================================
// Formulario con campos de texto y grupos de opciones. Los valores se
// guardan y se cargan desde RMS. Las cadenas y los números se decodifican
// en tiempo de inicialización.
// ========================================================================

public final class SettingsForm2 extends Form implements CommandListener {

    // ── Singleton ───────────────────────────────────────────────────────────
    private static SettingsForm2 instance;

    // ── Valores guardados ───────────────────────────────────────────────────
    public static String nameText;
    /**
     * Filled from countFieldB on save. The record is written only if TileMap.isValid accepts this
     * value, and a zero is then replaced by table entry 14.
     */
    public static int valueF;
    public static int valueG;
    public static int valueH;

    /**
     * Text handed to Settings.parseIntList on save; the first parsed integer becomes firstValue.
     */
    public static String pathText;
    /**
     * Written to the record but not shown on the form. When a record ends before its path string,
     * loadSettings rebuilds pathText from this value.
     */
    private static int firstValue;     // Primer valor obtenido de pathText
    public static int valueJ;
    public static int valueK;
    /**
     * Changes together with valueK, and only when the frame flag is on and both numbers pass their
     * range checks.
     */
    public static int heightValue;
    /**
     * Parsed with Short.parseShort, so text outside the short range fails the whole save. It is
     * reset to table entry 14 when TileMap treats it as neither an empty tile nor a valid one.
     */
    public static short speedValue;
    /**
     * Selected index of modeGroup, kept as one byte in the record.
     */
    public static byte modeIndex;

    public static byte sizeIndex;
    public static byte defaultLevel;
    public static int valueM;
    public static byte ordinal;
    /**
     * Selected index of optionGroupO.
     */
    public static byte sortOrder;
    /**
     * When true on save, Settings2.active, if it is not null, gets its enabled flag from table
     * entry 0.
     */
    public static boolean flagP;
    /**
     * Parsed as a byte from levelField and capped at table entry 7 before saving.
     */
    public static byte level;
    /**
     * The three flags mirror the three entries of flagGroup. flagThird may be missing from older
     * records.
     */
    public static boolean flagFirst;
    public static boolean flagSecond;
    public static boolean flagThird;

    /**
     * Derived from the selected frameGroup entry on save. It also decides which frameGroup entry
     * starts selected.
     */
    public static boolean flagMain;
    private static int opFlag;

    // ── UI ──────────────────────────────────────────────────────────────────
    private final TextField defaultLevelField = new TextField(defaultLevelText, String.valueOf(defaultLevel), numberTable[2], numberTable[2]);
    /**
     * Built in the constructor but placed with insert after all other items, at table entry 11.
     * defaultLevelField is made by its field initializer and inserted the same way at entry 10.
     */
    private final TextField countField;
    private final TextField speedFieldB;
    private final TextField nameField;
    private final TextField countFieldB;
    private final TextField maxHpField;
    private final TextField healthField;
    private final TextField pathField;
    private final TextField speedField;
    private final ChoiceGroup ordering;
    private final ChoiceGroup optionGroupL;
    private final ChoiceGroup frameGroup;
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup optionGroupO;
    private final ChoiceGroup optionGroupP;
    private final ChoiceGroup flagGroup;
    private final TextField levelField;
    private final TextField widthField;
    private final TextField heightField;

    /**
     * commandAction compares commands with this one by identity. Any other command skips saving
     * and goes straight back to the canvas.
     */
    private final Command saveCommand;

    // ── Cadenas UI ──────────────────────────────────────────────────────────
    private static String title;
    /**
     * Must be set before any instance exists, because the defaultLevelField initializer reads it
     * along with numberTable.
     */
    private static String defaultLevelText;
    private static String countLabel;
    private static String groupLabelK;
    private static String optionTextJ;
    private static String optionTextC;
    private static String widthLabel;
    private static String heightLabel;
    private static String speedLabel;
    private static String nameLabel;
    private static String maxLevelLabel;
    private static String maxLevelField;
    private static String maxHpLabel;
    private static String pathLabel;
    private static String levelLabel;
    private static String groupLabelM;
    private static String optionTextR;
    private static String optionTextQ;
    private static String optionTextD;
    private static String optionTextL;
    private static String optionTextN;
    private static String optionTextSeven;
    private static String groupLabelL;
    private static String optionTextA;
    private static String optionTextB;
    private static String optionTextH;
    private static String groupLabelN;
    private static String groupLabelQ;
    private static String optionTextG;
    private static String optionTextM;
    private static String optionTextK;
    private static String groupLabelO;
    private static String optionTextI;
    private static String optionTextF;
    private static String speedLabelB;
    private static String optionLabelP;
    private static String optionTextP;
    private static String saveCommandLabel;
    private static String secondCommandLabel;
    private static String errorTitle;
    private static String rangeErrorWidth;
    private static String rangeErrorHeight;
    private static String parseErrorText;
    private static String invalidInputText;
    /**
     * Posted through Settings2.post after a successful save.
     */
    private static String savedFlagKey;
    /**
     * Record name used both by loadSettings and by the save command. A failed load deletes the
     * record under this name.
     */
    private static String saveKey;
    private static String saveErrorText;
    /**
     * Set by initStrings and parsed by initNumberTable at four characters per integer.
     */
    private static String numberTableSource;

    // ── Tabla de números ────────────────────────────────────────────────────
    private static int[] numberTable;

    static {
        // Inicializar cadenas codificadas desde los arrays de bytes
        initStrings();
        // Must follow initStrings, which sets numberTableSource. Every statement after this reads
        // numberTable.
        initNumberTable();

        // Inicializar campos estáticos después de que initStrings seteó las cadenas
        flagMain = numberTable[0] != 0;
        // Starts empty, so containsEntry takes its blank-text branch until a name list is loaded
        // or saved.
        nameText = "";
        valueF = numberTable[15];
        valueG = numberTable[16];
        valueH = numberTable[14];
        firstValue = numberTable[14];
        pathText = "-1";
        valueJ = numberTable[17];
        valueK = numberTable[14];
        heightValue = numberTable[14];
        speedValue = (short) numberTable[14];
        sizeIndex = (byte) numberTable[0];
        defaultLevel = (byte) numberTable[9];
        valueM = numberTable[18];
        modeIndex = (byte) numberTable[2];
        ordinal = (byte) numberTable[1];
        sortOrder = (byte) numberTable[0];
        flagP = numberTable[0] != 0;
        level = (byte) numberTable[0];
        flagFirst = numberTable[0] != 0;
        flagSecond = numberTable[1] != 0;
        flagThird = numberTable[0] != 0;
    }

    /**
         * Decodifica un array de bytes ofuscado a una cadena UTF-8.
         * Los dos últimos bytes del array son una suma de control; si no
         * coincide se devuelve una cadena vacía.
         */
    private static String decodeString(byte[] data) {
        if (opFlag != 0) { }
        // The last two bytes hold the stored checksum, so only length minus two bytes are payload.
        int len = data.length - 2;
        byte[] buf = new byte[len];

        // ── XOR desofuscación ────────────────────────────────────────────────────
        byte[] tableKeys = {};
        // Each payload byte is unmixed with two key lookups. The first is at index (i*7+3) & 15
        // and is combined with (i*13) & 255, then XORed with the byte. The second, at index i &
        // 15, is subtracted afterwards. For i = 1 the indexes are 10 and 1, and the mixed-in value
        // is 13.
        for (int i = 0; i < len; i++) {
            int d = data[i] & 0xFF;
            int k = ((i * 13) & 0xFF) ^ (tableKeys[(i * 7 + 3) & 0xF] & 0xFF);
            d = (d ^ k) - (tableKeys[i & 0xF] & 0xFF);
            // Only the low eight bits are kept, so a negative difference wraps; -3 becomes 253.
            buf[i] = (byte) (d & 0xFF);
        }

        // ── Suma de control ──────────────────────────────────────────────────
        int hash = 0;
        // Rolling hash over the decoded bytes, kept to 16 bits. For bytes 65 then 66 it goes 65,
        // then 65*31+66 = 2081.
        for (int i = 0; i < len; i++) {
            hash = (hash * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian, high byte first, so bytes 0x08 and 0x21 give 2081.
        int expectedHash = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A mismatch yields an empty string instead of throwing, so the label that uses it shows
        // blank.
        if (hash != expectedHash) return "";

        // ── Convertir bytes UTF-8 a String ─────────────────────────────────────────
        try {
            // Only a failed conversion reaches the catch, and it also yields an empty string.
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
         * Inicializa las variables de cadena del formulario de configuración con datos
         * codificados.
         */
    private static void initStrings() {
        if (opFlag != 0) { }
        // Each decodeString call depends only on its own array, so the order of these assignments
        // does not matter to the results.
        saveKey = decodeString(new byte[]{});
        title = decodeString(new byte[]{});
        defaultLevelText = decodeString(new byte[]{});
        countLabel = decodeString(new byte[]{});
        groupLabelK = decodeString(new byte[]{});
        optionTextJ = decodeString(new byte[]{});
        optionTextC = decodeString(new byte[]{});
        widthLabel = decodeString(new byte[]{});
        heightLabel = decodeString(new byte[]{});
        speedLabel = decodeString(new byte[]{});
        // Slots the code never assigns stay zero. decodeString treats the final two slots as the
        // checksum.
        byte[] nameBytes = new byte[31];
        nameBytes[0] = -54;
        nameBytes[1] = -79;
        nameBytes[2] = 39;
        nameBytes[3] = 66;
        nameBytes[4] = 39;
        nameBytes[5] = 9;
        nameBytes[6] = -83;
        nameBytes[7] = 56;
        nameBytes[8] = 7;
        nameBytes[9] = -29;
        nameBytes[10] = -90;
        nameBytes[11] = 125;
        nameBytes[12] = -81;
        nameBytes[13] = -50;
        nameBytes[14] = -66;
        nameBytes[15] = -26;
        nameBytes[16] = -7;
        nameBytes[17] = 60;
        nameBytes[18] = 80;
        nameBytes[19] = -1;
        nameBytes[20] = 116;
        nameBytes[21] = 88;
        nameBytes[22] = 62;
        nameBytes[23] = 75;
        nameBytes[24] = 31;
        nameBytes[25] = -98;
        nameBytes[26] = -32;
        nameBytes[28] = 95;
        nameBytes[29] = 94;
        nameBytes[30] = -4;
        nameLabel = decodeString(nameBytes);
        maxLevelLabel = decodeString(new byte[]{});
        maxLevelField = decodeString(new byte[]{});
        maxHpLabel = decodeString(new byte[]{});
        pathLabel = decodeString(new byte[]{});
        speedLabelB = decodeString(new byte[]{});
        byte[] groupBytes = new byte[17];
        groupBytes[0] = 73;
        groupBytes[1] = -98;
        groupBytes[2] = -76;
        groupBytes[3] = -2;
        groupBytes[4] = -74;
        groupBytes[5] = -11;
        groupBytes[6] = 82;
        groupBytes[7] = 47;
        groupBytes[8] = 79;
        groupBytes[9] = 6;
        groupBytes[10] = 88;
        groupBytes[11] = -73;
        groupBytes[13] = 89;
        groupBytes[14] = 90;
        groupBytes[15] = -82;
        groupBytes[16] = -117;
        groupLabelM = decodeString(groupBytes);
        optionTextR = decodeString(new byte[]{});
        optionTextQ = decodeString(new byte[]{});
        optionTextD = decodeString(new byte[]{});
        optionTextL = decodeString(new byte[]{});
        optionTextN = decodeString(new byte[]{});
        optionTextSeven = decodeString(new byte[]{});
        groupLabelL = decodeString(new byte[]{});
        optionTextA = decodeString(new byte[]{});
        optionTextB = decodeString(new byte[]{});
        optionTextH = decodeString(new byte[]{});
        groupLabelN = decodeString(new byte[]{});
        groupLabelQ = decodeString(new byte[]{});
        optionTextG = decodeString(new byte[]{});
        optionTextM = decodeString(new byte[]{});
        optionTextK = decodeString(new byte[]{});
        groupLabelO = decodeString(new byte[]{});
        optionTextI = decodeString(new byte[]{});
        optionTextF = decodeString(new byte[]{});
        byte[] levelBytes = new byte[26];
        levelBytes[0] = 73;
        levelBytes[1] = -98;
        levelBytes[2] = -76;
        levelBytes[3] = -2;
        levelBytes[4] = -74;
        levelBytes[5] = 12;
        levelBytes[6] = 110;
        levelBytes[7] = 50;
        levelBytes[8] = 7;
        levelBytes[9] = -94;
        levelBytes[10] = 125;
        levelBytes[11] = -73;
        levelBytes[13] = 83;
        levelBytes[14] = -123;
        levelBytes[15] = 58;
        levelBytes[16] = 70;
        levelBytes[17] = 65;
        levelBytes[18] = 80;
        levelBytes[19] = -68;
        levelBytes[20] = 33;
        levelBytes[21] = -99;
        levelBytes[22] = -57;
        levelBytes[23] = 28;
        levelBytes[24] = -99;
        levelBytes[25] = -57;
        levelLabel = decodeString(levelBytes);
        optionLabelP = decodeString(new byte[]{});
        optionTextP = decodeString(new byte[]{});
        saveCommandLabel = decodeString(new byte[]{});
        secondCommandLabel = decodeString(new byte[]{});
        errorTitle = decodeString(new byte[]{});
        rangeErrorWidth = decodeString(new byte[]{});
        rangeErrorHeight = decodeString(new byte[]{});
        parseErrorText = decodeString(new byte[]{});
        invalidInputText = decodeString(new byte[]{});
        byte[] flagKeyBytes = new byte[34];
        flagKeyBytes[0] = 66;
        flagKeyBytes[1] = 79;
        flagKeyBytes[2] = 120;
        flagKeyBytes[3] = -8;
        flagKeyBytes[4] = -74;
        flagKeyBytes[5] = 3;
        flagKeyBytes[7] = -20;
        flagKeyBytes[8] = 4;
        flagKeyBytes[9] = -94;
        flagKeyBytes[10] = -81;
        flagKeyBytes[11] = 7;
        flagKeyBytes[12] = -18;
        flagKeyBytes[13] = 96;
        flagKeyBytes[14] = -46;
        flagKeyBytes[15] = 41;
        flagKeyBytes[16] = 70;
        flagKeyBytes[17] = 29;
        flagKeyBytes[18] = 98;
        flagKeyBytes[19] = -1;
        flagKeyBytes[20] = 106;
        flagKeyBytes[21] = 88;
        flagKeyBytes[22] = 80;
        flagKeyBytes[23] = -100;
        flagKeyBytes[24] = 81;
        flagKeyBytes[25] = 90;
        flagKeyBytes[26] = 27;
        flagKeyBytes[27] = -23;
        flagKeyBytes[28] = -8;
        flagKeyBytes[29] = -86;
        flagKeyBytes[30] = -75;
        flagKeyBytes[31] = 106;
        flagKeyBytes[32] = -18;
        flagKeyBytes[33] = 95;
        savedFlagKey = decodeString(flagKeyBytes);
        saveErrorText = decodeString(new byte[]{});
        // Decoded last. initNumberTable, run next in the static block, parses this text.
        numberTableSource = decodeString(new byte[]{});
    }

    // =========================================================================
    // ── Tabla de números ──────────────────────────────────────────────────────────
    // =========================================================================

    /**
         * Convierte la cadena fuente en la tabla de enteros usada en esta clase.
         * Cada entero ocupa 4 caracteres, del más significativo al menos
         * significativo.
         */
    private static void initNumberTable() {
        if (opFlag != 0) { }
        String src = numberTableSource;
        // Integer division drops a trailing group of fewer than four characters; an empty source
        // gives an empty table.
        int count = src.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b0 = src.charAt(i * 4);
            int b1 = src.charAt(i * 4 + 1);
            int b2 = src.charAt(i * 4 + 2);
            int b3 = src.charAt(i * 4 + 3);
            // Each character adds its code at one byte position, so codes 0, 0, 1, 2 give (1 << 8)
            // | 2 = 258.
            numberTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }

    /**
     * Private, so the only instance is the one loadSettings creates. Widgets take their start
     * values from the static fields, which must already be loaded.
     */
    private SettingsForm2() {
        super(title);

        // Created here but not appended. It is inserted near the end, once the other items exist.
        countField = new TextField(countLabel, String.valueOf(valueM), numberTable[2], numberTable[2]);

        String frameLabel = groupLabelK;
        int frameType = numberTable[1];
        // Each choice array is sized by a table entry, and each label goes into the slot another
        // entry names.
        String[] frameItems = new String[numberTable[2]];
        frameItems[numberTable[0]] = optionTextJ;
        frameItems[numberTable[1]] = optionTextC;
        // A null image array gives text-only choices.
        frameGroup = new ChoiceGroup(frameLabel, frameType, frameItems, null);
        append(frameGroup);

        // ── Campos individuales ────────────────────────────────────────────
        widthField = new TextField(widthLabel, String.valueOf(valueK), numberTable[2], numberTable[2]);
        append(widthField);
        heightField = new TextField(heightLabel, String.valueOf(heightValue), numberTable[2], numberTable[2]);
        append(heightField);
        // Takes its size from table entry 3, while the other numeric fields here use entry 2.
        speedFieldB = new TextField(speedLabel, String.valueOf(valueJ), numberTable[3], numberTable[2]);
        append(speedFieldB);

        // The name and path fields pass table entry 0 as their constraint, not the entry 2 the
        // numeric fields use; their text is parsed or split later.
        nameField = new TextField(nameLabel, nameText, numberTable[4], numberTable[0]);
        append(nameField);
        countFieldB = new TextField(maxLevelLabel, String.valueOf(valueF), numberTable[5], numberTable[2]);
        append(countFieldB);
        maxHpField = new TextField(maxLevelField, String.valueOf(valueG), numberTable[5], numberTable[2]);
        append(maxHpField);
        healthField = new TextField(maxHpLabel, String.valueOf(valueH), numberTable[5], numberTable[2]);
        append(healthField);
        pathField = new TextField(pathLabel, pathText, numberTable[6], numberTable[0]);
        append(pathField);
        speedField = new TextField(speedLabelB, String.valueOf(speedValue), numberTable[5], numberTable[2]);
        append(speedField);

        String modeLabel = groupLabelM;
        int modeType = numberTable[1];
        // Sized by entry 7 and filled at six slots named by table entries 0, 1, 2, 5, 8 and 9.
        String[] modeItems = new String[numberTable[7]];
        modeItems[numberTable[0]] = optionTextR;
        modeItems[numberTable[1]] = optionTextQ;
        modeItems[numberTable[2]] = optionTextD;
        modeItems[numberTable[5]] = optionTextL;
        modeItems[numberTable[8]] = optionTextN;
        modeItems[numberTable[9]] = optionTextSeven;
        modeGroup = new ChoiceGroup(modeLabel, modeType, modeItems, null);
        append(modeGroup);

        String sizeLabel = groupLabelL;
        int sizeType = numberTable[1];
        String[] sizeItems = new String[numberTable[5]];
        sizeItems[numberTable[0]] = optionTextA;
        sizeItems[numberTable[1]] = optionTextB;
        sizeItems[numberTable[2]] = optionTextH;
        optionGroupL = new ChoiceGroup(sizeLabel, sizeType, sizeItems, null);
        append(optionGroupL);

        String orderingLabel = groupLabelN;
        int orderingType = numberTable[1];
        // Reuses optionTextB and optionTextA, in the reverse order from the size group.
        String[] orderingItems = new String[numberTable[2]];
        orderingItems[numberTable[0]] = optionTextB;
        orderingItems[numberTable[1]] = optionTextA;
        ordering = new ChoiceGroup(orderingLabel, orderingType, orderingItems, null);
        append(ordering);

        String flagLabel = groupLabelQ;
        // Takes its choice type from entry 2 instead of entry 1. Its three entries are read back
        // one by one with isSelected.
        int flagType = numberTable[2];
        String[] flagItems = new String[numberTable[5]];
        flagItems[numberTable[0]] = optionTextG;
        flagItems[numberTable[1]] = optionTextM;
        flagItems[numberTable[2]] = optionTextK;
        flagGroup = new ChoiceGroup(flagLabel, flagType, flagItems, null);
        append(flagGroup);

        String sortLabel = groupLabelO;
        int sortType = numberTable[1];
        String[] sortItems = new String[numberTable[2]];
        sortItems[numberTable[0]] = optionTextI;
        sortItems[numberTable[1]] = optionTextF;
        optionGroupO = new ChoiceGroup(sortLabel, sortType, sortItems, null);
        append(optionGroupO);

        levelField = new TextField(levelLabel, String.valueOf(level), numberTable[1], numberTable[2]);
        append(levelField);

        String optionLabel = optionLabelP;
        int optionType = numberTable[2];
        String[] optionItems = new String[numberTable[1]];
        optionItems[numberTable[0]] = optionTextP;
        optionGroupP = new ChoiceGroup(optionLabel, optionType, optionItems, null);
        append(optionGroupP);

        // insert needs a position no larger than the current item count, which is why both inserts
        // come after every append. Inserting first would also shift the appended items.
        super.insert(numberTable[10], defaultLevelField);
        super.insert(numberTable[11], countField);

        // Comandos
        saveCommand = new Command(saveCommandLabel, numberTable[8], numberTable[1]);
        super.addCommand(saveCommand);
        super.addCommand(new Command(secondCommandLabel, numberTable[5], numberTable[1]));
        // The form is its own listener.
        super.setCommandListener(this);

        // Seleccionar valores actuales
        frameGroup.setSelectedIndex(flagMain ? numberTable[0] : numberTable[1], numberTable[1] != 0);
        modeGroup.setSelectedIndex(modeIndex, numberTable[1] != 0);
        optionGroupL.setSelectedIndex(sizeIndex, numberTable[1] != 0);
        ordering.setSelectedIndex(ordinal, numberTable[1] != 0);
        optionGroupO.setSelectedIndex(sortOrder, numberTable[1] != 0);
        // Single-entry group; its only entry mirrors flagP.
        optionGroupP.setSelectedIndex(numberTable[0], flagP);
        // Each flagGroup entry is set on its own from its stored flag.
        flagGroup.setSelectedIndex(numberTable[0], flagFirst);
        flagGroup.setSelectedIndex(numberTable[1], flagSecond);
        flagGroup.setSelectedIndex(numberTable[2], flagThird);
    }

    /**
         * Gets the singleton instance of SettingsForm2.
         *
         * @return the instance
         */
    public static SettingsForm2 getInstance() {
        if (opFlag != 0) { }
        // Holds null until loadSettings has run.
        return instance;
    }

    /**
         * Carga la configuración guardada desde RMS y crea la instancia.
         */
    public static void loadSettings() {
        if (opFlag != 0) { }
        // When no data comes back, the static-block defaults stay and only the form is built.
        byte[] data = RMS.loadRMS(saveKey);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            try {
                // Fields are read in exactly the order commandAction writes them. A change on one
                // side must be mirrored on the other.
                nameText = dis.readUTF();
                valueF = dis.readInt();
                valueG = dis.readInt();
                valueH = dis.readInt();
                firstValue = dis.readInt();
                valueJ = dis.readInt();
                valueK = dis.readInt();
                heightValue = dis.readInt();
                flagMain = dis.readBoolean();

                speedValue = dis.readShort();
                modeIndex = dis.readByte();
                sizeIndex = dis.readByte();
                defaultLevel = dis.readByte();
                ordinal = dis.readByte();
                valueM = dis.readInt();
                sortOrder = dis.readByte();
                flagP = dis.readBoolean();
                level = dis.readByte();
                flagFirst = dis.readBoolean();
                flagSecond = dis.readBoolean();

                // Datos antiguos pueden terminar antes de este campo
                try {
                    // A record that ends here raises EOFException. It is caught locally, so the
                    // fields already read are kept.
                    flagThird = dis.readBoolean();
                } catch (EOFException e) {
                    flagThird = numberTable[0] != 0;
                }

                // Path string (opcional en datos antiguos)
                try {
                    pathText = dis.readUTF();
                } catch (EOFException e) {
                    // With no stored path string, the text is rebuilt from firstValue; 7 becomes
                    // "7".
                    pathText = String.valueOf(firstValue);
                }
            } catch (Exception e) {
                // Any other read failure, including a record that ends before flagSecond, deletes
                // the stored record. Fields read before the failure keep their new values.
                RMS.deleteRMS(saveKey);
            } finally {
                try {
                    dis.close();
                    bais.close();
                } catch (IOException e) {}
            }
        }

        // Crear instancia después de cargar las estáticas
        instance = new SettingsForm2();
    }

    /**
     * Handles both commands. For the save command, each field is parsed and validated, then the
     * record is written; on any error it shows an alert and returns without switching to the
     * canvas. After a successful save, or for the other command, it switches to
     * GameCanvas.current.
     */
    @Override
    public final void commandAction(Command cmd, Displayable disp) {
        if (opFlag != 0) { }
        if (cmd == saveCommand) {
            try {
                int activateIndex = frameGroup.getSelectedIndex();
                // Index 0 maps to table entry 1 and any other index to entry 0. Bit 0 of the
                // result becomes flagMain.
                int activateFlag = activateIndex == 0 ? numberTable[1] : numberTable[0];
                flagMain = (activateFlag & 1) != 0;

                // Width and height are parsed and range-checked only when this flag is nonzero.
                // Otherwise valueK and heightValue keep their earlier values.
                if (activateFlag != 0) {
                    int width = Integer.parseInt(widthField.getString());
                    int height = Integer.parseInt(heightField.getString());
                    // Width must lie from 0 to table entry 12 inclusive, and height from 0 to
                    // entry 13.
                    if (width < 0 || width > numberTable[12]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorTitle, rangeErrorHeight,
                                null, AlertType.ERROR));
                        // Returns with only flagMain changed so far; no other static field has
                        // been touched yet.
                        return;
                    }
                    if (height < 0 || height > numberTable[13]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorTitle, rangeErrorWidth,
                                null, AlertType.ERROR));
                        return;
                    }
                    valueK = width;
                    heightValue = height;
                }

                // From here on, each parse updates its static field at once. A later failure
                // leaves the earlier fields changed even though no record is written.
                valueJ = Integer.parseInt(speedFieldB.getString());

                speedValue = Short.parseShort(speedField.getString());

                modeIndex = (byte) modeGroup.getSelectedIndex();

                sizeIndex = (byte) optionGroupL.getSelectedIndex();

                // Byte.parseByte rejects text outside -128 to 127, which sends control to the
                // outer catch and its save-error alert.
                defaultLevel = Byte.parseByte(defaultLevelField.getString());

                valueM = Integer.parseInt(countField.getString());

                // Guardar campos individuales
                nameText = nameField.getString().trim();
                valueF = Integer.parseInt(countFieldB.getString());
                valueG = Integer.parseInt(maxHpField.getString());
                valueH = Integer.parseInt(healthField.getString());
                pathText = pathField.getString().trim();

                // Obtener firstValue desde pathText
                int[] parsedIds;
                try {
                    // A list that fails to parse gets its own alert, separate from the generic
                    // save error.
                    parsedIds = Settings.parseIntList(pathText);
                } catch (Exception parseEx) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(
                        new Alert(errorTitle, parseErrorText,
                            null, AlertType.ERROR));
                    return;
                }
                // An empty list falls back to table entry 14, the same default firstValue gets in
                // the static block.
                firstValue = parsedIds.length > 0 ? parsedIds[numberTable[0]] : numberTable[14];

                // Runs before the validation below, so it happens even when the save is later
                // refused.
                SignalGate.resetAll();

                ordinal = (byte) ordering.getSelectedIndex();

                sortOrder = (byte) optionGroupO.getSelectedIndex();

                flagP = optionGroupP.isSelected(numberTable[0]);

                level = Byte.parseByte(levelField.getString());

                flagFirst = flagGroup.isSelected(numberTable[0]);
                flagSecond = flagGroup.isSelected(numberTable[1]);
                flagThird = flagGroup.isSelected(numberTable[2]);

                // Validaciones
                if (TileMap.isValid(valueF)) {
                    // Caps from above only; a negative level passes through unchanged.
                    if (level > numberTable[7]) level = (byte) numberTable[7];

                    if (flagP && Settings2.active != null) {
                        Settings2.active.enabled = numberTable[0] != 0;
                    }

                    // Reached only after TileMap.isValid accepted valueF, so a zero here has
                    // already passed that check.
                    if (valueF == 0) valueF = numberTable[14];
                    // speedValue is kept when TileMap treats it as an empty tile or as a valid
                    // one.
                    if (!TileMap.isEmptyTile(speedValue) &&
                        !TileMap.isValid(speedValue)) {
                        speedValue = (short) numberTable[14];
                    }

                    // ── Guardar en RMS ──────────────────────────────────────
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    try {
                        // Write order must match loadSettings exactly. flagThird and pathText come
                        // last, which lets loadSettings still read records that end before them.
                        dos.writeUTF(nameText);
                        dos.writeInt(valueF);
                        dos.writeInt(valueG);
                        dos.writeInt(valueH);
                        dos.writeInt(firstValue);
                        dos.writeInt(valueJ);
                        dos.writeInt(valueK);
                        dos.writeInt(heightValue);
                        dos.writeBoolean(flagMain);
                        dos.writeShort(speedValue);
                        dos.writeByte(modeIndex);
                        dos.writeByte(sizeIndex);
                        dos.writeByte(defaultLevel);
                        dos.writeByte(ordinal);
                        dos.writeInt(valueM);
                        dos.writeByte(sortOrder);
                        dos.writeBoolean(flagP);
                        dos.writeByte(level);
                        dos.writeBoolean(flagFirst);
                        dos.writeBoolean(flagSecond);
                        dos.writeBoolean(flagThird);
                        dos.writeUTF(pathText);

                        // DataOutputStream writes straight into the ByteArrayOutputStream, so
                        // toByteArray already holds every field before the flushes below.
                        RMS.saveRMS(saveKey, baos.toByteArray());

                        // Set only after the record is saved, so a failed save leaves it
                        // unchanged.
                        Settings2.stateCounter = numberTable[14];

                        Settings2.post(savedFlagKey);

                        dos.flush();
                        baos.flush();
                    } catch (Exception e) {
                        // A failure while writing, saving or posting shows the save-error alert.
                        // The static fields already hold the new values.
                        Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorTitle, saveErrorText,
                                null, AlertType.ERROR));
                        return;
                    } finally {
                        try {
                            baos.close();
                            dos.close();
                        } catch (IOException e) {}
                    }
                } else {
                    // Refused by TileMap.isValid: nothing is written, though the static fields
                    // were already updated above.
                    Display.getDisplay(GameMidlet.instance).setCurrent(
                        new Alert(errorTitle, invalidInputText,
                            null, AlertType.ERROR));
                    return;
                }
            } catch (Exception e) {
                // Catches every parse failure from the lines above, including
                // NumberFormatException from the Integer, Short and Byte parsing.
                Display.getDisplay(GameMidlet.instance).setCurrent(
                    new Alert(errorTitle, saveErrorText,
                        null, AlertType.ERROR));
                return;
            }
        }

        // Volver al menú principal
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.current);
    }

    /**
         * Indica si entryId aparece en la lista separada por comas de nameText.
         *
         * @param entryId entrada a buscar
         * @return true si la entrada existe
         */
    public static boolean containsEntry(String entryId) {
        if (opFlag != 0) { }
        // Null input or null name text gives the same result as no match.
        if (entryId == null || nameText == null) return numberTable[0] != 0;

        String trimmed = nameText.trim();
        // Blank text after trimming returns that result too, without splitting.
        if (trimmed.length() == 0) return numberTable[0] != 0;

        // The text is split on the comma string by Notifier.split. Each piece is trimmed before
        // comparing, and empty pieces are skipped.
        String[] entries = Notifier.split(trimmed, ",");
        for (int i = numberTable[0]; i < entries.length; i++) {
            String s = entries[i].trim();
            // The comparison is exact and case-sensitive after trimming.
            if (s.length() > 0 && s.equals(entryId)) {
                // Returns the table entry 1 result at the first match, without checking the
                // remaining pieces.
                return numberTable[1] != 0;
            }
        }
        return numberTable[0] != 0;
    }
}
