package game15;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SourceSelectForm extends Form implements CommandListener, ItemStateListener {
	private static String backLabel;

	// Decodes an encoded UTF-8 string; returns "" when the trailing checksum does not match.
	private static String decodeText(final byte[] array) {
		final int length = array.length - 2;
		final byte[] array2 = new byte[length];
		final byte[] array3 = {};
		for (int i = 0; i < length; ++i) {
			final byte b = (byte) ((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF));
			array2[i] = (byte) ((b & 0xFF) - (array3[i & 0xF] & 0xFF) & 0xFF);
		}
		int n = 0;
		for (int j = 0; j < length; ++j) {
			n = n * 31 + (array2[j] & 0xFF) & 0xFFFF;
		}
		if (n != ((array[length] & 0xFF) << 8 | (array[length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(array2, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	// Every four chars of the table form one big-endian int.
	private static void initNumbers() {
		final String numberTable = SourceSelectForm.numberTable;
		final int length = numberTable.length() / 4;
		SourceSelectForm.numbers = new int[length];
		for (int i = 0; i < length; ++i) {
			SourceSelectForm.numbers[i] = (numberTable.charAt(i * 4) << 24 | numberTable.charAt(i * 4 + 1) << 16
					| numberTable.charAt(i * 4 + 2) << 8 | numberTable.charAt(i * 4 + 3));
		}
	}

	private static void initStrings() {
		SourceSelectForm.titleText = decodeText(new byte[] {});
		SourceSelectForm.okLabel = decodeText(new byte[] {});
		SourceSelectForm.backLabel = decodeText(new byte[] {});
		SourceSelectForm.modeLabel = decodeText(new byte[] {});
		SourceSelectForm.modeOptionOne = decodeText(new byte[] {});
		SourceSelectForm.modeOptionTwo = decodeText(new byte[] {});
		SourceSelectForm.sourceLabel = decodeText(new byte[] {});
		SourceSelectForm.sourceOptionOne = decodeText(new byte[] {});
		SourceSelectForm.sourceOptionTwo = decodeText(new byte[] {});
		SourceSelectForm.listItemPrefix = decodeText(new byte[] {});
		SourceSelectForm.urlFieldLabel = decodeText(new byte[] {});
		SourceSelectForm.noListMessage = decodeText(new byte[] {});
		SourceSelectForm.noUrlMessage = decodeText(new byte[] {});
		SourceSelectForm.savedMessage = decodeText(new byte[] {});
		SourceSelectForm.numberTable = decodeText(new byte[] {});
	}

	public static void show() {
		SourceSelectForm.instance = new SourceSelectForm();
		Display.getDisplay(GameMidlet.instance).setCurrent(SourceSelectForm.instance);
	}

	private static String sourceOptionTwo;

	private static int[] numbers;

	private static String urlFieldLabel;

	private static String noListMessage;

	private static String savedMessage;

	private static String sourceOptionOne;

	private static String sourceLabel;

	private static String okLabel;

	private static String numberTable;

	private static String listItemPrefix;

	static String titleText;

	private static String noUrlMessage;

	private static String modeLabel;

	private static String modeOptionTwo;

	private static SourceSelectForm instance;

	private static String modeOptionOne;

	private final Command backCommand;

	private final ChoiceGroup modeGroup;

	private final ChoiceGroup sourceGroup;

	private TextField[] listFields;

	private TextField urlField;

	private final Command okCommand;

	static {
		initStrings();
		initNumbers();
	}

	private SourceSelectForm() {
		super(SourceSelectForm.titleText);
		this.okCommand = new Command(SourceSelectForm.okLabel, SourceSelectForm.numbers[0], SourceSelectForm.numbers[1]);
		this.backCommand = new Command(SourceSelectForm.backLabel, SourceSelectForm.numbers[2], SourceSelectForm.numbers[3]);
		final String[] modeOptions = new String[SourceSelectForm.numbers[3]];
		modeOptions[SourceSelectForm.numbers[4]] = SourceSelectForm.modeOptionOne;
		modeOptions[SourceSelectForm.numbers[1]] = SourceSelectForm.modeOptionTwo;
		this.modeGroup = new ChoiceGroup(SourceSelectForm.modeLabel, SourceSelectForm.numbers[1], modeOptions, null);
		this.modeGroup.setSelectedIndex(Navigator2.modeFlag ? SourceSelectForm.numbers[4] : SourceSelectForm.numbers[1], SourceSelectForm.numbers[1] != 0);
		this.append(this.modeGroup);
		final String[] sourceOptions = new String[SourceSelectForm.numbers[3]];
		sourceOptions[SourceSelectForm.numbers[4]] = SourceSelectForm.sourceOptionOne;
		sourceOptions[SourceSelectForm.numbers[1]] = SourceSelectForm.sourceOptionTwo;
		this.sourceGroup = new ChoiceGroup(SourceSelectForm.sourceLabel, SourceSelectForm.numbers[1], sourceOptions, null);
		this.sourceGroup.setSelectedIndex(
				(Navigator2.sourceType == 0) ? SourceSelectForm.numbers[4] : SourceSelectForm.numbers[1], SourceSelectForm.numbers[1] != 0);
		this.append(this.sourceGroup);
		this.rebuildFields(Navigator2.sourceType);
		this.addCommand(this.okCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
		this.setItemStateListener(this);
	}

	@Override
	public void commandAction(final Command command, final Displayable displayable) {
		if (command == this.okCommand) {
			Navigator2.modeFlag = ((this.modeGroup.getSelectedIndex() == 0)
					? ((SourceSelectForm.numbers[1] & 0x1) != 0x0) : ((SourceSelectForm.numbers[4] & 0x1) != 0x0));
			Navigator2.sourceType = this.sourceGroup.getSelectedIndex();
			if (Navigator2.sourceType == 0) {
				final Unit localPlayer = Unit.getLocalPlayer();
				if (localPlayer == null || localPlayer.displayName == null) {
					Navigator2.showMessage(SourceSelectForm.noListMessage);
					return;
				}
				Navigator2.sourceName = localPlayer.displayName;
				Navigator2.nameList.removeAllElements();
				if (this.listFields != null) {
					for (int i = SourceSelectForm.numbers[4]; i < this.listFields.length; ++i) {
						final String trim = this.listFields[i].getString().trim();
						if (trim.length() > 0) {
							Navigator2.nameList.addElement(trim);
						}
					}
				}
			} else {
				if (this.urlField == null || this.urlField.getString().trim().length() == 0) {
					Navigator2.showMessage(SourceSelectForm.noUrlMessage);
					return;
				}
				Navigator2.sourceName = this.urlField.getString().trim();
				Navigator2.nameList.removeAllElements();
			}
			Navigator2.applySource();
			Navigator2.saveSource();
			Navigator2.showMessage(SourceSelectForm.savedMessage);
		}
		SourceSelectForm.instance = null;
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}

	public void itemStateChanged(final Item item) {
		if (item == this.sourceGroup) {
			this.rebuildFields(this.sourceGroup.getSelectedIndex());
		}
	}

	private void rebuildFields(final int currentSource) {
		while (this.size() > SourceSelectForm.numbers[3]) {
			this.delete(this.size() - SourceSelectForm.numbers[1]);
		}
		this.listFields = null;
		this.urlField = null;
		if (currentSource == 0) {
			this.listFields = new TextField[SourceSelectForm.numbers[5]];
			for (int i = SourceSelectForm.numbers[4]; i < this.listFields.length; ++i) {
				final String s = (i < Navigator2.nameList.size()) ? ((String) Navigator2.nameList.elementAt(i)) : "";
				this.listFields[i] = new TextField(SourceSelectForm.listItemPrefix + (i + SourceSelectForm.numbers[1]) + ":", s,
						SourceSelectForm.numbers[6], SourceSelectForm.numbers[4]);
				this.append(this.listFields[i]);
			}
        } else {
            String s;
			if (Navigator2.sourceName != null && Navigator2.sourceType == SourceSelectForm.numbers[1]) {
                s = Navigator2.sourceName;
            } else {
                s = "";
            }

            this.urlField = new TextField(SourceSelectForm.urlFieldLabel, s, SourceSelectForm.numbers[6], SourceSelectForm.numbers[4]);
			this.append(this.urlField);
		}
	}
}
