/*
 * Holds the game's option flags and six numeric limits as static fields, loads the flags from RMS
 * when the class initializes, and lets the user edit everything on a form with one choice group
 * and six text fields. The save command parses the fields, copies the checkbox states back into
 * the statics, and persists them through saveToStore. It then sends a report when BaseTask is
 * connected and calls Settings2.names. Any command ends by returning the display to GameCanvas2.
 * The first option lives in Settings2.optionOneEnabled rather than here. applySettings offers a
 * second way to set and persist the same values without the form.
 */
package game10;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm4 extends Form implements CommandListener
{
	/**
	 * Kept as a field so commandAction can recognise it by identity; the restore command is not
	 * stored, so choosing it skips saving and only returns to the canvas.
	 */
	private Command saveCommand;
	private ChoiceGroup optionsGroup;
	private TextField primaryField;
	private TextField secondaryField;
	private TextField tertiaryField;
	private TextField quaternaryField;
	private TextField pageSizeField;
	private TextField pageCountField;

	// Глобальные настройки игры
	public static boolean optionTwoEnabled;
	/**
	 * These four flags, together with Settings2.optionOneEnabled, back the five entries of
	 * optionsGroup and are written by saveToStore as one RMS int each.
	 */
	public static boolean optionThreeEnabled;
	public static boolean optionFourEnabled;
	public static boolean optionFiveEnabled;

	// Значения текстовых полей
	public static int primaryLimit;
	public static int secondaryLimit;
	public static int tertiaryLimit;
	public static int quaternaryLimit;
	/**
	 * After saveToStore or applySettings this and pageCount are never zero or negative, because
	 * non-positive values are replaced by constants[0] and constants[1].
	 */
	public static int pageSize;
	public static int pageCount;

	private static String summaryDataPrefix;
    private static String summaryPrefix;
    /**
     * Each of the five store keys holds one flag as an int. saveToStore writes constants[2] for
     * on; for off it writes constants[3], except option four, which gets constants[4].
     */
    private static String optionOneStoreKey;
    private static String optionTwoStoreKey;
    private static String optionThreeStoreKey;
    private static String optionFourStoreKey;
    private static String optionFiveStoreKey;
    /**
     * summaryStoreKey stores toDataString output and dataKey stores toSettingsString output.
     */
    private static String summaryStoreKey;
    private static String dataKey;
    private static String formTitle;
    private static String optionGroupLabel;
    private static String option1Label;
    private static String option2Label;
    private static String option3Label;
    private static String option4Label;
    private static String option5Label;
    private static String primaryFieldLabel;
    private static String secondaryFieldLabel;
    private static String tertiaryFieldLabel;
    private static String quaternaryFieldLabel;
    private static String pageSizeLabel;
    private static String pageCountLabel;
    private static String saveLabel;
    private static String restoreLabel;
    private static String commitTag;
    private static String constantsEncoded;
    
    /**
     * Filled by initConstants; every array size, index, type code and default in this class is
     * read from it.
     */
    private static int[] constants;
    private static int opaqueGuard;
    
    static {
        // initStrings must run first, because initConstants unpacks constantsEncoded, which
        // initStrings sets, and the lines below need constants.
        initStrings();
        initConstants();
        // Only these two limits and the page values get defaults here; primaryLimit and
        // secondaryLimit stay at zero until applySettings or the form sets them.
        quaternaryLimit = constants[11];
        tertiaryLimit = constants[5];
        // A stored constants[3] gives bit 0 of constants[4], constants[2] gives bit 0 of
        // constants[2], and any other value, including a missing record, falls back to bit 0 of
        // constants[4].
        optionTwoEnabled = RMS.loadInt(optionTwoStoreKey) == constants[3] ? (1 & constants[4]) != 0 : (RMS.loadInt(optionTwoStoreKey) == constants[2] ? (1 & constants[2]) != 0 : (1 & constants[4]) != 0);
        optionThreeEnabled = RMS.loadInt(optionThreeStoreKey) == constants[2] ? (1 & constants[2]) != 0 : (1 & constants[4]) != 0;
        // Unlike option two, a stored constants[3] here gives the same result as constants[2].
        optionFourEnabled = RMS.loadInt(optionFourStoreKey) == constants[3] ? (1 & constants[2]) != 0 : (RMS.loadInt(optionFourStoreKey) == constants[2] ? (1 & constants[2]) != 0 : (1 & constants[4]) != 0);
        optionFiveEnabled = RMS.loadInt(optionFiveStoreKey) == constants[2] ? (1 & constants[2]) != 0 : (1 & constants[4]) != 0;
        pageSize = constants[0];
        pageCount = constants[1];
    }

	public SettingsForm4() {
		super(formTitle);
		String groupLabel = optionGroupLabel;
        int type = constants[5];
        // The five choices sit at indices constants[4], [2], [5], [7] and [8]; the same indices
        // are used when checks are set below and read in commandAction, so all three places must
        // change together.
        String[] options = new String[constants[6]];
        options[constants[4]] = option1Label;
        options[constants[2]] = option2Label;
        options[constants[5]] = option3Label;
        options[constants[7]] = option4Label;
        options[constants[8]] = option5Label;
        optionsGroup = new ChoiceGroup(groupLabel, type, options, null);
        append(optionsGroup);
        // Every field shows the current static value, uses constants[9] as its maximum size and
        // constants[5] as its input constraint.
        primaryField = new TextField(primaryFieldLabel, String.valueOf(primaryLimit), constants[9], constants[5]);
        append(primaryField);
        secondaryField = new TextField(secondaryFieldLabel, String.valueOf(secondaryLimit), constants[9], constants[5]);
        append(secondaryField);
        tertiaryField = new TextField(tertiaryFieldLabel, String.valueOf(tertiaryLimit), constants[9], constants[5]);
        append(tertiaryField);
        quaternaryField = new TextField(quaternaryFieldLabel, String.valueOf(quaternaryLimit), constants[9], constants[5]);
        append(quaternaryField);
        pageSizeField = new TextField(pageSizeLabel, String.valueOf(pageSize), constants[9], constants[5]);
        append(pageSizeField);
        pageCountField = new TextField(pageCountLabel, String.valueOf(pageCount), constants[9], constants[5]);
        append(pageCountField);
        saveCommand = new Command(saveLabel, constants[8], constants[4]);
        addCommand(saveCommand);
        addCommand(new Command(restoreLabel, constants[10], constants[4]));
        setCommandListener(this);
        // Checks are applied after the group is appended, so the form opens showing the current
        // flags.
        optionsGroup.setSelectedIndex(constants[4], Settings2.optionOneEnabled);
        optionsGroup.setSelectedIndex(constants[2], optionTwoEnabled);
        optionsGroup.setSelectedIndex(constants[5], optionThreeEnabled);
        optionsGroup.setSelectedIndex(constants[7], optionFourEnabled);
        optionsGroup.setSelectedIndex(constants[8], optionFiveEnabled);
    }
	
	// Распаковка целых констант из строки (4 символа на число)
	private static void initConstants() {
        if(opaqueGuard != opaqueGuard) {
        }
        String encoded = constantsEncoded;
        // Every four characters produce one int, and any trailing one to three characters are
        // ignored.
        int len = encoded.length() / 4;
        constants = new int[len];
        for(int i = 0; i < len; i++) {
            // Each char is treated as one byte, high byte first. For example, chars 0, 0, 1, 2
            // give (1 << 8) | 2 = 258.
            constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
    }

	@Override
	public void commandAction(Command cmd, Displayable displayable) {
        if(opaqueGuard != opaqueGuard) {
        }
        if(cmd == saveCommand) {
            try {
                // All six parses run before any flag is copied. If the third field holds "abc",
                // primaryLimit and secondaryLimit are already updated, but tertiaryLimit onward,
                // the flags and the store are left as they were.
                primaryLimit = Integer.parseInt(primaryField.getString());
                secondaryLimit = Integer.parseInt(secondaryField.getString());
                tertiaryLimit = Integer.parseInt(tertiaryField.getString());
                quaternaryLimit = Integer.parseInt(quaternaryField.getString());
                pageSize = Integer.parseInt(pageSizeField.getString());
                pageCount = Integer.parseInt(pageCountField.getString());
                Settings2.optionOneEnabled = optionsGroup.isSelected(constants[4]);
                optionTwoEnabled = optionsGroup.isSelected(constants[2]);
                optionThreeEnabled = optionsGroup.isSelected(constants[5]);
                optionFourEnabled = optionsGroup.isSelected(constants[7]);
                optionFiveEnabled = optionsGroup.isSelected(constants[8]);
                RMS.saveInt(optionOneStoreKey, Settings2.optionOneEnabled ? constants[2] : constants[3]);
                saveToStore();
                // The report is sent only while connected; the store has already been written, so
                // an offline save is still kept.
                if(BaseTask.isConnected()) GameSender.getInstance().sendReport(toDisplayString());
                Settings2.names(commitTag);
            } catch(NumberFormatException nfe) {
            }
        }
        // Runs for every command, including a save that failed to parse, so the user always leaves
        // the form.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
    }
	
	/**
	 * Prefix followed by eleven values joined by ";" in this order: four limits, page size, page
	 * count, option two, option three, option one, option four, option five. Booleans appear as
	 * true or false.
	 */
	public static String toDataString() {
        if(opaqueGuard != opaqueGuard) {
        }
        return new StringBuilder(summaryDataPrefix).append(primaryLimit).append(";").append(secondaryLimit).append(";").append(tertiaryLimit).append(";").append(quaternaryLimit).append(";").append(pageSize).append(";").append(pageCount).append(";").append(optionTwoEnabled).append(";").append(optionThreeEnabled).append(";").append(Settings2.optionOneEnabled).append(";").append(optionFourEnabled).append(";").append(optionFiveEnabled).toString();
    }

	/**
	 * Only switches the display; the fields keep whatever they held when the form was built.
	 */
	public void show() {
        if(opaqueGuard != opaqueGuard) {
        }
        Display.getDisplay(GameMidlet.instance).setCurrent(this);
    }
	
	public static void saveToStore() {
        if(opaqueGuard != opaqueGuard) {
        }
        // Defaults are put back into the statics before writing, so neither stored string nor
        // later reads see a non-positive page value.
        if(pageSize <= 0) pageSize = constants[0];
        if(pageCount <= 0) pageCount = constants[1];
        RMS.saveInt(optionOneStoreKey, Settings2.optionOneEnabled ? constants[2] : constants[3]);
        RMS.saveInt(optionTwoStoreKey, optionTwoEnabled ? constants[2] : constants[3]);
        RMS.saveInt(optionThreeStoreKey, optionThreeEnabled ? constants[2] : constants[3]);
        RMS.saveInt(optionFourStoreKey, optionFourEnabled ? constants[2] : constants[4]);
        RMS.saveInt(optionFiveStoreKey, optionFiveEnabled ? constants[2] : constants[3]);
        // Both strings are built after the page fix above, so they carry the corrected values.
        RMS.saveString(summaryStoreKey, toDataString());
        RMS.saveString(dataKey, toSettingsString());
    }
	
	/**
	 * Same values and order as toDataString, but with a different prefix and spaces between
	 * values.
	 */
	public static String toDisplayString() {
        if(opaqueGuard != opaqueGuard) {
        }
        return new StringBuilder(summaryPrefix).append(primaryLimit).append(" ").append(secondaryLimit).append(" ").append(tertiaryLimit).append(" ").append(quaternaryLimit).append(" ").append(pageSize).append(" ").append(pageCount).append(" ").append(optionTwoEnabled).append(" ").append(optionThreeEnabled).append(" ").append(Settings2.optionOneEnabled).append(" ").append(optionFourEnabled).append(" ").append(optionFiveEnabled).toString();
    }

	/**
	 * Same eleven values and order as toDataString, without a prefix.
	 */
	public static String toSettingsString() {
        if(opaqueGuard != opaqueGuard) {
        }
        return primaryLimit + ";" + secondaryLimit + ";" + tertiaryLimit + ";" + quaternaryLimit + ";" + pageSize + ";" + pageCount + ";" + optionTwoEnabled + ";" + optionThreeEnabled + ";" + Settings2.optionOneEnabled + ";" + optionFourEnabled + ";" + optionFiveEnabled;
    }
	
	private static void initStrings() {
        if(opaqueGuard != opaqueGuard) {
        }
        summaryDataPrefix = decodeString(new byte[]{});
        summaryPrefix = decodeString(new byte[]{});
        optionOneStoreKey = decodeString(new byte[]{});
        optionTwoStoreKey = decodeString(new byte[]{});
        optionThreeStoreKey = decodeString(new byte[]{(byte)144, (byte)175, (byte)212, (byte)25, (byte)194, (byte)181, (byte)102, (byte)241, (byte)190, (byte)212, (byte)0, (byte)45, (byte)198});
        optionFourStoreKey = decodeString(new byte[]{(byte)163, (byte)216, (byte)35, (byte)25, (byte)184, (byte)177, (byte)86, (byte)240, (byte)189, (byte)212, (byte)0, (byte)113, (byte)133});
        optionFiveStoreKey = decodeString(new byte[]{(byte)171, (byte)195, (byte)223, (byte)60, (byte)215, (byte)174, (byte)87, (byte)250, (byte)189, (byte)212, (byte)0, (byte)123, (byte)250});
        summaryStoreKey = decodeString(new byte[]{});
        dataKey = decodeString(new byte[]{});
        formTitle = decodeString(new byte[]{});
        optionGroupLabel = decodeString(new byte[]{});
        option1Label = decodeString(new byte[]{});
        option2Label = decodeString(new byte[]{});
        option3Label = decodeString(new byte[]{});
        option4Label = decodeString(new byte[]{});
        option5Label = decodeString(new byte[]{});
        primaryFieldLabel = decodeString(new byte[]{});
        secondaryFieldLabel = decodeString(new byte[]{});
        tertiaryFieldLabel = decodeString(new byte[]{});
        quaternaryFieldLabel = decodeString(new byte[]{});
        pageSizeLabel = decodeString(new byte[]{});
        pageCountLabel = decodeString(new byte[]{});
        saveLabel = decodeString(new byte[]{});
        restoreLabel = decodeString(new byte[]{});
        commitTag = decodeString(new byte[]{(byte)139, (byte)126, (byte)232, (byte)227, (byte)138, (byte)186, (byte)130, (byte)61, (byte)183, (byte)28, (byte)224, (byte)182, (byte)238, (byte)237, (byte)50, (byte)94, (byte)135, (byte)124, (byte)208, (byte)125, (byte)58, (byte)255, (byte)9, (byte)205, (byte)225, (byte)67, (byte)0, (byte)187, (byte)148, (byte)27, (byte)255});
        constantsEncoded = decodeString(new byte[]{});
    }
	
	/**
	 * Parameter order matches the order used by toSettingsString. flag3 goes to
	 * Settings2.optionOneEnabled, while flag1 and flag2 go to options two and three.
	 */
	public static void applySettings(int primaryLimit, int secondaryLimit, int tertiaryLimit, int quaternaryLimit, int pageSize, int pageCount, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5) {
        if(opaqueGuard != opaqueGuard) {
        }
        SettingsForm4.primaryLimit = primaryLimit;
        SettingsForm4.secondaryLimit = secondaryLimit;
        SettingsForm4.tertiaryLimit = tertiaryLimit;
        SettingsForm4.quaternaryLimit = quaternaryLimit;
        // Non-positive page values are replaced here as well as in saveToStore, so the statics are
        // already valid before the write.
        SettingsForm4.pageSize = pageSize > 0 ? pageSize : constants[0];
        SettingsForm4.pageCount = pageCount > 0 ? pageCount : constants[1];
        SettingsForm4.optionTwoEnabled = flag1;
        SettingsForm4.optionThreeEnabled = flag2;
        Settings2.optionOneEnabled = flag3;
        SettingsForm4.optionFourEnabled = flag4;
        SettingsForm4.optionFiveEnabled = flag5;
        saveToStore();
    }
	
	// Расшифровка строки с проверкой контрольной суммы в двух последних байтах
	private static String decodeString(byte[] data) {
        if(opaqueGuard != opaqueGuard) {
        }
        // The last two bytes are a big-endian checksum and are not part of the text.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] mask = {};
        for(int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i * 13 and with the mask byte at (i * 7 + 3)
            // & 15. The mask byte at i & 15 is then subtracted. Both indices stay within 0..15.
            decoded[i] = (byte)(((i * 13) & 0xFF ^ (data[i] & 0xFF) ^ (mask[(i * 7 + 3) & 0x0F] & 0xFF)) - (mask[i & 0x0F] & 0xFF));
        }
        int chk = 0;
        for(int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits. For decoded bytes 1 and 2 it goes 0 to 1, then 1 * 31
            // + 2 = 33, so the trailer must be 0x00 0x21.
            chk = (chk * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int orig = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A mismatch yields an empty string rather than an exception, so callers get "" for a bad
        // entry.
        if(chk != orig) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch(Exception e) {
        }
        // Also reached when the UTF-8 conversion throws.
        return "";
    }
}
