/*
 * Holds six integer settings and four boolean flags in static fields, lets the user edit them on a
 * form, and stores them through RMS. The static initializer decodes every label and key first,
 * then builds numberTable from the decoded number text, then seeds defaults and reads the flag
 * states back from RMS, so each later use of a key or table entry depends on that order. The
 * constructor copies the current static values into a ChoiceGroup and six TextFields.
 * commandAction parses them back, stores them with saveSettings, may send toDisplayString through
 * PacketSender, and returns to GameCanvas2. applySettings offers the same store path without the
 * form.
 */
package game6;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * SettingsForm6 - Form de configuração expandida (6 campos)
 */
public class SettingsForm6 extends Form implements CommandListener {

    /**
     * Its item indexes come from numberTable entries 4, 2, 5, 7 and 8, mapped in that order to
     * Settings.optionEnabled, flagE, flagF, flagG and flagH, both when set in the constructor and
     * when read back on save.
     */
    private ChoiceGroup modeGroup;
    private TextField labelField;
    private TextField fieldZ;
    private TextField fieldAa;
    private TextField fieldAb;
    private TextField fieldAc;
    private TextField fieldAd;

    private Command saveCommand;

    // Valores configuráveis
    public static int intH;
    public static int intG;
    public static int intJ;
    public static int intI;
    public static int intK;
    public static int intL;

    /**
     * Static, like the ints above, so toSaveString, toCompactString, toDisplayString and
     * applySettings can read and change them without a form instance.
     */
    public static boolean flagE;
    public static boolean flagF;
    public static boolean flagG;
    public static boolean flagH;

    // Strings ofuscadas
    private static String saveStringPrefix;
    private static String displayPrefix;
    private static String modeKey;
    private static String flagEKey;
    private static String flagFKey;
    private static String flagGKey;
    private static String storeKeyH;
    private static String saveKey;
    private static String compactKey;
    private static String title;
    private static String modeLabel;
    private static String optionLabel4;
    private static String optionLabel2;
    private static String optionLabel5;
    private static String optionLabel7;
    private static String optionLabel8;
    private static String labelTitle;
    private static String fieldZTitle;
    private static String fieldAaTitle;
    private static String fieldAbTitle;
    private static String fieldAcTitle;
    private static String fieldAdTitle;
    private static String saveLabel;
    private static String cancelLabel;
    private static String savedMessage;

    // Números
    private static String numberTableData;
    /**
     * Every index and default in this class is read from this table, so it must hold more entries
     * than the highest index used, 11.
     */
    private static int[] numberTable;

    static {
        // initStrings must run first because initNumberTable parses numberTableData, which
        // initStrings decodes.
        initStrings();
        initNumberTable();
        // intH and intG are not set here, so they start at Java's default of 0 until a save or
        // applySettings assigns them.
        intI = numberTable[11];
        intJ = numberTable[5];
        // A stored numberTable[3] or any unknown value gives the low bit of numberTable[4], while
        // numberTable[2] gives the low bit of numberTable[2]; RMS.readInt is called once for each
        // test.
        flagE = RMS.readInt(flagEKey) == numberTable[3] ?
                (numberTable[4] & 1) != 0 :
                RMS.readInt(flagEKey) == numberTable[2] ?
                        (numberTable[2] & 1) != 0 : (numberTable[4] & 1) != 0;
        // flagF and flagH test only for numberTable[2]; any other stored value gives the low bit
        // of numberTable[4].
        flagF = RMS.readInt(flagFKey) == numberTable[2] ?
                (numberTable[2] & 1) != 0 : (numberTable[4] & 1) != 0;
        // Unlike flagE, a stored numberTable[3] here gives the low bit of numberTable[2], so both
        // known values lead to the same result.
        flagG = RMS.readInt(flagGKey) == numberTable[3] ?
                (numberTable[2] & 1) != 0 :
                RMS.readInt(flagGKey) == numberTable[2] ?
                        (numberTable[2] & 1) != 0 : (numberTable[4] & 1) != 0;
        flagH = RMS.readInt(storeKeyH) == numberTable[2] ?
                (numberTable[2] & 1) != 0 : (numberTable[4] & 1) != 0;
        // These are the same defaults saveSettings and applySettings fall back to when intK or
        // intL is zero or negative.
        intK = numberTable[0];
        intL = numberTable[1];
    }

    public SettingsForm6() {
        super(title);
        // The array is sized by numberTable[6] and filled at five table-driven indexes, so that
        // size must exceed each of those indexes.
        String[] options = new String[numberTable[6]];
        options[numberTable[4]] = optionLabel4;
        options[numberTable[2]] = optionLabel2;
        options[numberTable[5]] = optionLabel5;
        options[numberTable[7]] = optionLabel7;
        options[numberTable[8]] = optionLabel8;
        modeGroup = new ChoiceGroup(modeLabel, numberTable[5], options, null);
        append(modeGroup);

        // Each field starts from the current static value; numberTable[9] is the maximum size and
        // numberTable[5] the constraints, shared by all six fields.
        labelField = new TextField(labelTitle, String.valueOf(intH), numberTable[9], numberTable[5]);
        append(labelField);

        fieldZ = new TextField(fieldZTitle, String.valueOf(intG), numberTable[9], numberTable[5]);
        append(fieldZ);

        fieldAa = new TextField(fieldAaTitle, String.valueOf(intJ), numberTable[9], numberTable[5]);
        append(fieldAa);

        fieldAb = new TextField(fieldAbTitle, String.valueOf(intI), numberTable[9], numberTable[5]);
        append(fieldAb);

        fieldAc = new TextField(fieldAcTitle, String.valueOf(intK), numberTable[9], numberTable[5]);
        append(fieldAc);

        fieldAd = new TextField(fieldAdTitle, String.valueOf(intL), numberTable[9], numberTable[5]);
        append(fieldAd);

        // Save has type numberTable[8] and cancel type numberTable[10], both with priority
        // numberTable[4]; cancel is not kept because commandAction handles every command other
        // than saveCommand the same way.
        saveCommand = new Command(saveLabel, numberTable[8], numberTable[4]);
        addCommand(saveCommand);
        addCommand(new Command(cancelLabel, numberTable[10], numberTable[4]));
        setCommandListener(this);

        // Selections are applied after all items exist, using the same indexes as the option
        // labels above.
        modeGroup.setSelectedIndex(numberTable[4], Settings.optionEnabled);
        modeGroup.setSelectedIndex(numberTable[2], flagE);
        modeGroup.setSelectedIndex(numberTable[5], flagF);
        modeGroup.setSelectedIndex(numberTable[7], flagG);
        modeGroup.setSelectedIndex(numberTable[8], flagH);
    }

    @Override
    public void commandAction(Command command, Displayable displayable) {
        // Only the save command parses and stores; cancel, a parse failure and a successful save
        // all reach the setCurrent call at the end.
        if (command == saveCommand) {
            try {
                // Fields are parsed in order, so if one throws NumberFormatException the ones
                // before it keep their new values while later fields, the flags and storage stay
                // unchanged; a non-number in fieldAa leaves intH and intG updated and intJ onward
                // as before.
                intH = Integer.parseInt(labelField.getString());
                intG = Integer.parseInt(fieldZ.getString());
                intJ = Integer.parseInt(fieldAa.getString());
                intI = Integer.parseInt(fieldAb.getString());
                intK = Integer.parseInt(fieldAc.getString());
                intL = Integer.parseInt(fieldAd.getString());

                Settings.optionEnabled = modeGroup.isSelected(numberTable[4]);
                flagE = modeGroup.isSelected(numberTable[2]);
                flagF = modeGroup.isSelected(numberTable[5]);
                flagG = modeGroup.isSelected(numberTable[7]);
                flagH = modeGroup.isSelected(numberTable[8]);

                // saveSettings writes this same modeKey value again.
                RMS.writeInt(modeKey, Settings.optionEnabled ? numberTable[2] : numberTable[3]);
                saveSettings();

                // The display string is sent only while BaseTask reports active.
                if (BaseTask.isActive()) {
                    PacketSender.getInstance().sendStringRequestD(toDisplayString());
                }

                Settings.showNotice(savedMessage);

            } catch (NumberFormatException e) {
            }
        }
        // Returns to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }

    /**
     * Order is intH, intG, intJ, intI, intK, intL, flagE, flagF, Settings.optionEnabled, flagG,
     * flagH, joined by semicolons after saveStringPrefix, with booleans as true or false; values 1
     * to 6 and all flags false give the prefix followed by
     * 1;2;3;4;5;6;false;false;false;false;false.
     */
    public static String toSaveString() {
        return new StringBuilder(saveStringPrefix)
                .append(intH).append(";")
                .append(intG).append(";")
                .append(intJ).append(";")
                .append(intI).append(";")
                .append(intK).append(";")
                .append(intL).append(";")
                .append(flagE).append(";")
                .append(flagF).append(";")
                .append(Settings.optionEnabled).append(";")
                .append(flagG).append(";")
                .append(flagH)
                .toString();
    }

    public void show() {
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }

    /**
     * intK and intL are corrected before anything is written, so the flag keys, the save string
     * and the compact string all carry the same values; a true flag is stored as numberTable[2].
     */
    public static void saveSettings() {
        if (intK <= 0) intK = numberTable[0];
        if (intL <= 0) intL = numberTable[1];

        RMS.writeInt(modeKey, Settings.optionEnabled ? numberTable[2] : numberTable[3]);
        RMS.writeInt(flagEKey, flagE ? numberTable[2] : numberTable[3]);
        RMS.writeInt(flagFKey, flagF ? numberTable[2] : numberTable[3]);
        // flagG's false value is written as numberTable[4], where the other flags use
        // numberTable[3].
        RMS.writeInt(flagGKey, flagG ? numberTable[2] : numberTable[4]);
        RMS.writeInt(storeKeyH, flagH ? numberTable[2] : numberTable[3]);
        RMS.writeString(saveKey, toSaveString());
        RMS.writeString(compactKey, toCompactString());
    }

    /**
     * Same field order as toSaveString but space-separated after displayPrefix; this is the text
     * sent through PacketSender.
     */
    public static String toDisplayString() {
        return new StringBuilder(displayPrefix)
                .append(intH).append(" ")
                .append(intG).append(" ")
                .append(intJ).append(" ")
                .append(intI).append(" ")
                .append(intK).append(" ")
                .append(intL).append(" ")
                .append(flagE).append(" ")
                .append(flagF).append(" ")
                .append(Settings.optionEnabled).append(" ")
                .append(flagG).append(" ")
                .append(flagH)
                .toString();
    }

    /**
     * Same order and separators as toSaveString with no prefix, so the two differ only by
     * saveStringPrefix.
     */
    public static String toCompactString() {
        return intH + ";" + intG + ";" + intJ + ";" + intI + ";" + intK + ";" + intL + ";" +
                flagE + ";" + flagF + ";" + Settings.optionEnabled + ";" + flagG + ";" + flagH;
    }

    /**
     * Each field is decoded from its own byte array; a checksum mismatch leaves that field as an
     * empty string.
     */
    private static void initStrings() {
        saveStringPrefix = decodeString(new byte[] {});

        displayPrefix = decodeString(new byte[] {});

        modeKey = decodeString(new byte[] {});

        flagEKey = decodeString(new byte[] {});

        flagFKey = decodeString(new byte[] {
                (byte)0x90, (byte)0xAF, (byte)0xD4, (byte)0x19, (byte)0xC2, (byte)0xB5, (byte)0x66, (byte)0xF1,
                (byte)0xBE, (byte)0xD4, (byte)0x00, (byte)0x2D, (byte)0xC6
        });

        flagGKey = decodeString(new byte[] {
                (byte)0xA3, (byte)0xD8, (byte)0x23, (byte)0x19, (byte)0xB8, (byte)0xB1, (byte)0x56, (byte)0xF0,
                (byte)0xBD, (byte)0xD4, (byte)0x00, (byte)0x71, (byte)0x85
        });

        storeKeyH = decodeString(new byte[] {
                (byte)0xAB, (byte)0xC3, (byte)0xDF, (byte)0x3C, (byte)0xD7, (byte)0xAE, (byte)0x57, (byte)0xFA,
                (byte)0xBD, (byte)0xD4, (byte)0x00, (byte)0x7B, (byte)0xFA
        });

        saveKey = decodeString(new byte[] {});

        compactKey = decodeString(new byte[] {});

        title = decodeString(new byte[] {});

        modeLabel = decodeString(new byte[] {});

        optionLabel4 = decodeString(new byte[] {});

        optionLabel2 = decodeString(new byte[] {});

        optionLabel5 = decodeString(new byte[] {});

        optionLabel7 = decodeString(new byte[] {});

        optionLabel8 = decodeString(new byte[] {});

        labelTitle = decodeString(new byte[] {});

        fieldZTitle = decodeString(new byte[] {});

        fieldAaTitle = decodeString(new byte[] {});

        fieldAbTitle = decodeString(new byte[] {});

        fieldAcTitle = decodeString(new byte[] {});

        fieldAdTitle = decodeString(new byte[] {});

        saveLabel = decodeString(new byte[] {});

        cancelLabel = decodeString(new byte[] {});

        savedMessage = decodeString(new byte[] {
                (byte)0x8B, (byte)0x7E, (byte)0xE8, (byte)0xE3, (byte)0x8A, (byte)0xBA, (byte)0x82, (byte)0x3D,
                (byte)0xB7, (byte)0x1C, (byte)0xE0, (byte)0xB6, (byte)0xEE, (byte)0xED, (byte)0x32, (byte)0x5E,
                (byte)0x87, (byte)0x7C, (byte)0xD0, (byte)0x7D, (byte)0x3A, (byte)0xFF, (byte)0x09, (byte)0xCD,
                (byte)0xE1, (byte)0x43, (byte)0x00, (byte)0xBB, (byte)0x94, (byte)0x1B, (byte)0xFF
        });

        numberTableData = decodeString(new byte[] {});
    }

    // Cada inteiro da tabela vem de 4 caracteres consecutivos (big-endian)
    private static void initNumberTable() {
        String encoded = numberTableData;
        int count = encoded.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            // The first of four chars lands in the top byte; chars are OR-ed without masking, so
            // one above 0xFF would spill into the next byte's bits, and chars past the last full
            // group of four are ignored. Example: chars 0, 0, 1, 2 give 258.
            numberTable[i] = (encoded.charAt(i * 4) << 24) |
                    (encoded.charAt(i * 4 + 1) << 16) |
                    (encoded.charAt(i * 4 + 2) << 8) |
                    encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * Sets every value without the form, replacing a zero or negative k or l with the table
     * defaults, then stores everything through saveSettings, which repeats that check.
     */
    public static void applySettings(int h, int g, int j, int i, int k, int l,
                                      boolean e, boolean f, boolean z, boolean gg, boolean hh) {
        intH = h;
        intG = g;
        intJ = j;
        intI = i;
        intK = (k > 0) ? k : numberTable[0];
        intL = (l > 0) ? l : numberTable[1];
        flagE = e;
        flagF = f;
        Settings.optionEnabled = z;
        flagG = gg;
        flagH = hh;
        saveSettings();
    }

    // Decodifica uma string ofuscada; os 2 últimos bytes são o checksum, se não bater retorna ""
    private static String decodeString(byte[] encoded) {
        // The last two bytes hold a big-endian 16-bit checksum; only the bytes before them are
        // decoded.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        // Per byte: XOR with i*13 mod 256, XOR with key[(i*7+3) mod 16], subtract key[i mod 16],
        // keep the low 8 bits. For i=2 the position mask is 26 and the key indexes are 1 and 2.
        for (int i = 0; i < length; i++) {
            int val = encoded[i] & 0xFF;
            int keyPos = (i * 13) & 0xFF;
            int keyIdx = (i * 7 + 3) & 15;

            val ^= keyPos;
            val ^= (key[keyIdx] & 0xFF);
            val -= (key[i & 15] & 0xFF);

            decoded[i] = (byte)(val & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A base-31 rolling hash over the decoded bytes, cut to 16 bits after each step; bytes
            // 1 and 2 give 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int stored = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
        // A mismatch returns an empty string instead of throwing, so callers cannot tell a bad
        // array from empty text.
        if (checksum != stored) return "";

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
