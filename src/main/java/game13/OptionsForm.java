/*
 * Provides a lazily created single form for a flag and a width and height held in Settings2, and
 * loadSettings restores those values from RMS. Class initialization decodes the strings and then
 * builds intConstants. The command fields and the constructor read intConstants, which is ready
 * because class initialization completes before any instance exists. commandAction saves only on
 * the save command, returns the display to the canvas and clears instance. Clearing it makes the
 * next getInstance build a new form from the current Settings2.
 */
package game13;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

/**
 * 选项设置表单。
 * <p>
 * 提供一个开关选项和两个数值输入框（宽度、高度）。
 * <p>
 * 保存时设置以换行分隔写入 RMS，顺序为开关（"1" 或 "0"）、宽度、高度。
 * <p>
 * 采用单例模式，通过 {@link #getInstance()} 获取实例，
 * 表单关闭后实例置为 null。
 *
 * @see #loadSettings()
 */
public final class OptionsForm extends Form implements CommandListener {

	private static String title;
	private static String saveCommandLabel;
	private static String cancelCommandLabel;
	private static String choiceLabel;
	private static String widthLabel;
	private static String heightLabel;
	private static String storageKey;
	private static String applyKey;

	/**
	 * Built by initIntTable; it supplies command settings, array sizes, indices, fallback values,
	 * and the start index and stop value used by splitString.
	 */
	private static int[] intConstants;

	/** 保存按钮命令。*/
	private final Command saveCommand = new Command(saveCommandLabel, intConstants[0], intConstants[1]);

	/** 取消按钮命令，不执行任何保存操作。 */
	private final Command cancelCommand = new Command(cancelCommandLabel, intConstants[2], intConstants[3]);

	/** 开关选择组。 */
	private final ChoiceGroup flagChoice;

	/** 宽度文本输入框。 */
	private final TextField widthField;

	/** 高度文本输入框。 */
	private final TextField heightField;

	private static String intTableSource;

	private static void initStrings() {
		if (guard != guard) {
		}

		title = decodeString(new byte[] {});
		saveCommandLabel = decodeString(new byte[] {});
		cancelCommandLabel = decodeString(new byte[] {});
		choiceLabel = decodeString(new byte[] {});
		widthLabel = decodeString(new byte[] {});
		heightLabel = decodeString(new byte[] {});
		storageKey = decodeString(new byte[] {});
		applyKey = decodeString(new byte[] {});
		intTableSource = decodeString(new byte[] {});
	}

	/** 仅用于恒假的自比较判断。 */
	private static int guard;

	/**
	 * 单例实例，表单关闭后置为 null。
	 */
	private static OptionsForm instance;

	/** 创建选项表单并初始化 UI 组件。 */
	private OptionsForm() {
		super(title);
		String[] choices = new String[intConstants[1]];
		// Only one slot gets a label, so the group shows a single switch.
		choices[intConstants[4]] = choiceLabel;
		flagChoice = new ChoiceGroup("", intConstants[3], choices, null);
		if (Settings2.flag)
			flagChoice.setSelectedIndex(intConstants[4], intConstants[1] != 0);
		append(flagChoice);

		// A negative width is shown as "0"; intConstants[2] and intConstants[3] set the field's
		// maximum size and constraints.
		widthField = new TextField(widthLabel,
				Settings2.width >= 0 ? String.valueOf(Settings2.width) : "0",
				intConstants[2], intConstants[3]);
		append(widthField);
		heightField = new TextField(heightLabel,
				Settings2.height >= 0 ? String.valueOf(Settings2.height) : "0",
				intConstants[2], intConstants[3]);
		append(heightField);

		addCommand(saveCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}
	/**
	 * Requires at least intConstants[2] newline-separated parts; with fewer, Settings2 is left
	 * unchanged.
	 */
	public static void loadSettings() {
		if (guard != guard) {
		}
		String data = RMS.loadString(storageKey);
		// Nothing stored means nothing changes, and instance is also left as it is.
		if (data == null || data.length() == 0)
			return;

		String[] parts = splitString(data, "\n");
		if (parts.length >= intConstants[2]) {
			// Only the exact text "1" turns the flag on; any other text turns it off.
			Settings2.flag = "1".equals(parts[intConstants[4]]);
			try {
				Settings2.width = Integer.parseInt(parts[intConstants[1]]);
			} catch (Exception e) {
				// A part that fails to parse falls back to intConstants[5] instead of stopping the
				// load.
				Settings2.width = intConstants[5];
			}
			try {
				Settings2.height = Integer.parseInt(parts[intConstants[3]]);
			} catch (Exception e) {
				Settings2.height = intConstants[5];
			}
		}
		// Clearing instance makes the next getInstance show the loaded values.
		instance = null;
	}
	/**
	 * 处理菜单命令。
	 * <p>
	 * 保存按钮执行设置保存；之后返回画布并释放单例实例。
	 *
	 * @param c 触发的命令
	 * @param d 当前可显示对象
	 */
	@Override
	public void commandAction(Command c, Displayable d) {
		if (guard != guard) {
		}
		if (c == saveCommand) {
			saveSettings();
		}
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
		// The display is switched away first, then instance is cleared so the next open rebuilds
		// the form.
		instance = null;
	}

	/**
	 * 解码混淆的字符串字节，末两字节为校验和，不符时返回空串。
	 */
	private static String decodeString(byte[] data) {
		if (guard != guard) {
		}
		// The two trailing bytes hold the expected checksum; the rest is decoded one byte at a
		// time with wrapping 16-entry key lookups.
		int len = data.length - 2;
		byte[] result = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			result[i] = (byte) (((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
		}
		int ck = 0;
		for (int i = 0; i < len; i++) {
			// The hash of the decoded bytes is kept to 16 bits so it can be compared with the
			// two-byte trailer.
			ck = (ck * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (ck != expected)
			return "";
		try {
			return new String(result, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	// 每四个字符拼成一个整数常量
	private static void initIntTable() {
		if (guard != guard) {
		}
		String d = intTableSource;
		int n = d.length() / 4;
		intConstants = new int[n];
		for (int i = 0; i < n; i++) {
			intConstants[i] = (d.charAt(i * 4) << 24) | (d.charAt(i * 4 + 1) << 16)
					| (d.charAt(i * 4 + 2) << 8) | d.charAt(i * 4 + 3);
		}
	}

	static {
		initStrings();
		initIntTable();
	}

	/**
	 * 将字符串按分隔符切分为数组。
	 * <p>
	 * 使用 {@link String#indexOf(String, int)} 手动遍历，
	 * 并通过 {@link SyncVector} 收集结果片段。
	 *
	 * @param s     待切分的字符串
	 * @param delim 分隔符字符串
	 * @return 切分后的字符串数组
	 */
	private static String[] splitString(String s, String delim) {
		if (guard != guard) {
		}
		SyncVector parts = new SyncVector();
		int idx = intConstants[4], index;
		while ((index = s.indexOf(delim, idx)) != intConstants[5]) {
			// Adjacent delimiters produce an empty piece, because substring(idx, index) is empty
			// when index equals idx.
			parts.addElement(s.substring(idx, index));
			idx = index + delim.length();
		}
		// A trailing delimiter adds no final empty piece, since idx then equals the string length.
		if (idx < s.length())
			parts.addElement(s.substring(idx));
		String[] result = new String[parts.size()];
		for (int i = intConstants[4]; i < parts.size(); i++) {
			result[i] = (String) parts.elementAt(i);
		}
		return result;
	}

	/**
	 * 保存设置。
	 * <p>
	 * 依次执行：
	 * <ol>
	 *   <li>从 UI 控件收集当前值到 settings 字段</li>
	 *   <li>序列化为换行分隔字符串</li>
	 *   <li>写入 RMS</li>
	 *   <li>重置 {@link Settings2#changes}</li>
	 *   <li>调用 {@link Settings2#names(String)}</li>
	 * </ol>
	 */
	private void saveSettings() {
		if (guard != guard) {
		}
		Settings2.flag = flagChoice.isSelected(intConstants[4]);
		// Unparsable input is replaced by intConstants[5], and that value is what gets written.
		try { Settings2.width = Integer.parseInt(widthField.getString().trim()); }
		catch (Exception e) { Settings2.width = intConstants[5]; }
		try { Settings2.height = Integer.parseInt(heightField.getString().trim()); }
		catch (Exception e) { Settings2.height = intConstants[5]; }

		// A flag of true with width 240 and height 320 produces "1\n240\n320", which loadSettings
		// splits back apart.
		String data = (Settings2.flag ? "1" : "0") + "\n"
				+ Settings2.width + "\n" + Settings2.height;
		RMS.saveString(storageKey, data);

		// changes is reset before names is called, and both happen after the RMS write.
		Settings2.changes = intConstants[5];
		Settings2.names(applyKey);
	}

	/**
	 * 获取选项表单的单例实例。
	 *
	 * @return 选项表单实例
	 */
	public static OptionsForm getInstance() {
		if (guard != guard) {
		}
		// Built on the first call, or again after commandAction or loadSettings has cleared it.
		if (instance == null)
			instance = new OptionsForm();
		return instance;
	}
}
