/*
 * Keeps the game's settings in public static fields, shows them in a form of text fields and
 * choice groups, and writes edited values back when the OK command is chosen. The static
 * initializer decodes every label and the constants table, then sets defaults. loadSettings must
 * run before getInstance returns a form: it reads the stored record under settingsKey in the same
 * field order that commandAction writes it, then builds the one form, whose constructor copies the
 * current static values into its controls. isInFilterList lets other code test an id against the
 * comma-separated filterList.
 */
package game20;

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
 * A form whose controls mirror the static settings below; the statics, not the controls, are what
 * the rest of the game reads.
 */
public final class SettingsForm4 extends Form implements CommandListener {
    private final TextField mField;
    private final ChoiceGroup modeChoice;
    private final ChoiceGroup mChoice;
    private final ChoiceGroup lChoice;
    private final TextField iField;
    private final TextField jField;
    private final TextField kField;
    private final TextField dField;
    private final Command okCommand;
    private final TextField filterField;
    private final TextField pathField;
    private final TextField aField;
    /**
     * Set from modeChoice: selecting its first option gives mode intConstants[1], and the flag is
     * that value's lowest bit.
     */
    public static boolean useModeFlag;
    /**
     * Comma-separated ids, trimmed on save and scanned by isInFilterList.
     */
    public static String filterList;
    public static int mValue;
    public static int kValue;
    public static int fValue;
    public static int jValue;
    /**
     * First id parsed from pathText, or intConstants[14] when the list is empty; it is stored in
     * the record but has no control of its own.
     */
    private static int pathIndex;
    /**
     * Raw text of pathField, stored as the record's last field so that shorter records still load.
     */
    public static String pathText;
    private final TextField cField;
    private final TextField bField;
    public static int aValue;
    public static int bValue;
    public static int yLimit;
    public static short speedShort;
    public static byte lMode;
    private final ChoiceGroup nChoice;
    public static byte dMode;
    private final ChoiceGroup oChoice;
    private final ChoiceGroup qChoice;
    public static boolean flagQ1;
    public static boolean flagQ2;
    public static boolean flagQ3;
    private final ChoiceGroup pChoice;
    public static boolean flagP;
    public static byte sizeLimit;
    public static byte eByte;
    /**
     * Initialised before the constructor body runs, from eByte and eFieldLabel, which the static
     * initializer has already set; it is placed with insert rather than append.
     */
    private final TextField aByteField = new TextField(eFieldLabel, String.valueOf(eByte), intConstants[2], intConstants[2]);
    private final TextField gField;
    public static byte nMode;
    /**
     * Stays null until loadSettings has run.
     */
    private static SettingsForm4 instance;
    /**
     * Every index and flag default in this class reads this table, so it must be filled before any
     * other static use.
     */
    private static int[] intConstants;
    public static byte tabIndex;
    private static String settingsKey;
    private static String formTitle;
    private static String eFieldLabel;
    private static String fFieldLabel;
    private static String kChoiceLabel;
    private static String kOptionOne;
    private static String kOptionTwo;
    private static String b2FieldLabel;
    private static String cFieldLabel;
    private static String aFieldLabel;
    private static String filterFieldLabel;
    private static String iFieldLabel;
    private static String jFieldLabel;
    private static String kFieldLabel;
    private static String pathFieldLabel;
    private static String dFieldLabel;
    private static String mChoiceLabel;
    private static String mOptionOne;
    private static String mOptionTwo;
    private static String mOptionThree;
    private static String mOptionFour;
    private static String mOptionFive;
    private static String mOptionSix;
    private static String lChoiceLabel;
    private static String lOptionOne;
    private static String lOptionTwo;
    private static String lOptionThree;
    private static String nChoiceLabel;
    private static String qChoiceLabel;
    private static String qOptionOne;
    private static String qOptionTwo;
    private static String qOptionThree;
    private static String oChoiceLabel;
    private static String oOptionOne;
    private static String oOptionTwo;
    private static String gFieldLabel;
    private static String pChoiceLabel;
    private static String pOptionOne;
    private static String okCommandLabel;
    private static String secondCommandLabel;
    private static String errorDialogTitle;
    private static String rangeErrorY;
    private static String rangeErrorX;
    private static String parseErrorMessage;
    private static String invalidInputMessage;
    private static String saveErrorMessage;
    /**
     * Passed to Config.showMessage after a successful save.
     */
    private static String reloadKey;
    /**
     * Packed source of intConstants, unpacked by initConstants.
     */
    private static String constantsData;

    /**
     * Builds each control with the current static value as its text, appends them in screen order,
     * then inserts two extra fields at fixed positions and selects the stored choices.
     */
    private SettingsForm4() {
        super(formTitle);
        // Created first but added last, by the insert after all the appends.
        mField = new TextField(fFieldLabel, String.valueOf(mValue), intConstants[2], intConstants[2]);

      String[] modeOptions = new String[intConstants[2]];
      modeOptions[intConstants[0]] = kOptionOne;
      modeOptions[intConstants[1]] = kOptionTwo;
      // Index 0 of this group stands for useModeFlag set; commandAction and the selection below
      // both keep that mapping.
      modeChoice = new ChoiceGroup(
              kChoiceLabel,
              intConstants[1],
              modeOptions,
              null
      );
      this.append(modeChoice);

      // bField and cField are only parsed and checked on save when the mode is nonzero.
      bField = new TextField(b2FieldLabel, String.valueOf(bValue), intConstants[2],  intConstants[2]);
      this.append(bField);

      cField= new TextField(cFieldLabel, String.valueOf(yLimit), intConstants[2], intConstants[2]);
      this.append(cField);

      aField = new TextField(aFieldLabel, String.valueOf(aValue), intConstants[3], intConstants[2]);
      this.append(aField);

      // Comma-separated filter list
      filterField = new TextField(filterFieldLabel, filterList, intConstants[4], intConstants[0]);
      this.append(filterField);

        iField = new TextField(iFieldLabel, String.valueOf(fValue), intConstants[5], intConstants[2]);
        this.append(iField);

        jField = new TextField(jFieldLabel, String.valueOf(jValue), intConstants[5], intConstants[2]);
        this.append(jField);

        kField = new TextField(kFieldLabel, String.valueOf(kValue), intConstants[5], intConstants[2]);
        this.append(kField);

        // Integer list; its first entry becomes pathIndex
        pathField = new TextField(pathFieldLabel, pathText, intConstants[6], intConstants[0]);
        this.append(pathField);

        dField = new TextField(dFieldLabel, String.valueOf(speedShort), intConstants[5], intConstants[2]);
        this.append(dField);

      // Six option slots, filled at indices intConstants[0], [1], [2], [5], [8] and [9]; tabIndex
      // stores the selected index directly.
      String[] mOptions = new String[intConstants[7]];
      mOptions[intConstants[0]] = mOptionOne;
      mOptions[intConstants[1]] = mOptionTwo;
      mOptions[intConstants[2]] = mOptionThree;
      mOptions[intConstants[5]] = mOptionFour;
      mOptions[intConstants[8]] = mOptionFive;
      mOptions[intConstants[9]] = mOptionSix;
      mChoice = new ChoiceGroup(
              mChoiceLabel,
              intConstants[1],
              mOptions,
              null
      );
      this.append(mChoice);

      // lMode stores the selected index, so the order of these options fixes what each stored byte
      // means.
      String[] lOptions = new String[intConstants[5]];
      lOptions[intConstants[0]] = lOptionOne;
      lOptions[intConstants[1]] = lOptionTwo;
      lOptions[intConstants[2]] = lOptionThree;
      lChoice = new ChoiceGroup(
              lChoiceLabel,
              intConstants[1],
              lOptions,
              null
      );
      this.append(lChoice);

      String[] nOptions = new String[intConstants[2]];
      // Same labels as lChoice but in swapped order; nMode holds this group's index, not
      // lChoice's.
      nOptions[intConstants[0]] = lOptionTwo;
      nOptions[intConstants[1]] = lOptionOne;
      nChoice = new ChoiceGroup(
              nChoiceLabel,
              intConstants[1],
              nOptions,
              null
      );
      this.append(nChoice);

      String[] qOptions = new String[intConstants[5]];
      qOptions[intConstants[0]] = qOptionOne;
      qOptions[intConstants[1]] = qOptionTwo;
      qOptions[intConstants[2]] = qOptionThree;
      // Built with type intConstants[2], like pChoice; each of its three options is read and set
      // on its own as flagQ1 to flagQ3.
      qChoice = new ChoiceGroup(
              qChoiceLabel,
              intConstants[2],
              qOptions,
              null
      );
      this.append(qChoice);

      String[] oOptions = new String[intConstants[2]];
      oOptions[intConstants[0]] = oOptionOne;
      oOptions[intConstants[1]] = oOptionTwo;
      oChoice = new ChoiceGroup(
              oChoiceLabel,
              intConstants[1],
              oOptions,
              null
      );
      this.append(oChoice);

      // sizeLimit is parsed as a byte on save and capped at intConstants[7].
      gField = new TextField(gFieldLabel, String.valueOf(sizeLimit), intConstants[1], intConstants[2]);
      this.append(gField);

      String[] pOptions = new String[intConstants[1]];
      pOptions[intConstants[0]] = pOptionOne;
      pChoice = new ChoiceGroup(
              pChoiceLabel,
              intConstants[2],
              pOptions,
              null
      );
      this.append(pChoice);
      // Inserting aByteField first means that if mField's position is at or before it, aByteField
      // moves one place down.
      super.insert(intConstants[10], aByteField);
      super.insert(intConstants[11], mField);

      // Commands
      this.okCommand = new Command(okCommandLabel, intConstants[8], intConstants[1]);
      super.addCommand(this.okCommand);
      super.addCommand(new Command(secondCommandLabel, intConstants[5], intConstants[1]));
      super.setCommandListener(this);

      // Load current settings into UI
      modeChoice.setSelectedIndex(useModeFlag ? intConstants[0] : intConstants[1], intConstants[1] != 0);
      // Stored bytes become selected indices as they are, so each must lie within its group's
      // option count.
      mChoice.setSelectedIndex(tabIndex, intConstants[1] != 0);
      lChoice.setSelectedIndex(lMode, intConstants[1] != 0);
      nChoice.setSelectedIndex(nMode, intConstants[1] != 0);
      oChoice.setSelectedIndex(dMode, intConstants[1] != 0);
      // For the groups read with isSelected, each flag sets or clears its own option.
      pChoice.setSelectedIndex(intConstants[0], flagP);
      qChoice.setSelectedIndex(intConstants[0], flagQ1);
      qChoice.setSelectedIndex(intConstants[1], flagQ2);
      qChoice.setSelectedIndex(intConstants[2], flagQ3);
  }

  /**
   * Compares rawId by exact, case-sensitive string equality with each trimmed, non-empty entry. A
   * null id, a null or blank list, or no match gives the value from intConstants[0]; a match gives
   * the one from intConstants[1]. Example: list " 12, 7 ,," and id "7" matches on the second
   * entry, but id "07" matches nothing because no entry is parsed as a number.
   */
  public static boolean isInFilterList(String rawId) {
      if (rawId == null) return intConstants[0] != 0;
      if (filterList == null) return intConstants[0] != 0;
      String t = filterList.trim();
      if (t.length() == 0) return intConstants[0] != 0;
      String[] parts = GameUtil.split(t, ",");
      for (int i = intConstants[0]; i < parts.length; i++) {
          String p = parts[i].trim();
          // Empty entries, such as those from ",,", are skipped, so an empty rawId never matches.
          if (p.length() > 0 && p.equals(rawId)) return intConstants[1] != 0;
      }
      return intConstants[0] != 0;
  }

  static {
      initStrings();
      initConstants();
      useModeFlag = intConstants[0] != 0;
      filterList = "";
      fValue = intConstants[15];
      jValue = intConstants[16];
      kValue = intConstants[14];
      pathIndex = intConstants[14];
      // Text default for the path list; pathIndex gets its own default above and is not derived
      // from this text here.
      pathText = "-1";
      aValue = intConstants[17];
      bValue = intConstants[14];
      yLimit = intConstants[14];
      speedShort = (short) intConstants[14];
      lMode = (byte) intConstants[0];
      eByte = (byte) intConstants[9];
      mValue = intConstants[18];
      tabIndex = (byte) intConstants[2];
      nMode = (byte) intConstants[1];
      dMode = (byte) intConstants[0];
      flagP = intConstants[0] != 0;
      sizeLimit = (byte) intConstants[0];
      flagQ1 = intConstants[0] != 0;
      flagQ2 = intConstants[1] != 0;
      flagQ3 = intConstants[0] != 0;
  }

    @Override
    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == okCommand) {
            try {
                // Selecting index 0 gives intConstants[1]; any other selection gives
                // intConstants[0].
                final int mode = (modeChoice.getSelectedIndex() == 0 ? intConstants[1] : intConstants[0]);

                useModeFlag = (mode & 1) != 0;

                // Validate ranges and update bValue/yLimit
                if (mode != 0) {
                    // Both values are parsed before either is checked, so bad text in either field
                    // goes to the outer catch and shows saveErrorMessage instead of a range alert.
                    final int bParsed = Integer.parseInt(bField.getString());
                    final int cParsed = Integer.parseInt(cField.getString());
                    // Inclusive range 0 to intConstants[12]; cParsed is checked the same way
                    // against intConstants[13].
                    if (bParsed < 0 || bParsed > intConstants[12]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(
                                new Alert(errorDialogTitle, rangeErrorX, null, AlertType.ERROR)
                        );
                        return;
                    }
                    if (cParsed < 0 || cParsed > intConstants[13]) {
                        Display.getDisplay(GameMidlet.instance).setCurrent(
                                new Alert(errorDialogTitle, rangeErrorY, null, AlertType.ERROR)
                        );
                        return;
                    }
                    // Both are assigned only after both checks pass, so a rejected value leaves
                    // both earlier values in place.
                    bValue = bParsed;
                    yLimit = cParsed;
                }

                aValue = Integer.parseInt(aField.getString());
                // Short.parseShort and Byte.parseByte reject text outside -32768..32767 and
                // -128..127; that NumberFormatException lands in the outer catch.
                speedShort = Short.parseShort(dField.getString());
                tabIndex = (byte) mChoice.getSelectedIndex();
                lMode = (byte) lChoice.getSelectedIndex();
                eByte = Byte.parseByte(aByteField.getString());
                mValue = Integer.parseInt(mField.getString());
                filterList = filterField.getString().trim();
                fValue = Integer.parseInt(iField.getString());
                jValue = Integer.parseInt(jField.getString());
                kValue = Integer.parseInt(kField.getString());

                // pathText is updated before parsing, so a parse failure still leaves the new text
                // in memory.
                pathText = pathField.getString().trim();
                int[] ids;
                try {
                    ids = IntListParser.parseIds(pathText);
                } catch (Exception pe) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorDialogTitle, parseErrorMessage, null, AlertType.ERROR)
                    );
                    return;
                }
                // If parseIds returns {5, 9}, pathIndex becomes 5; an empty result gives
                // intConstants[14].
                pathIndex = (ids.length > 0) ? ids[intConstants[0]] : intConstants[14];

                // Called once pathIndex is set, while nMode, dMode, flagP, sizeLimit and the q
                // flags still hold their earlier values.
                ThreadGate.notifyAllFlags();
                nMode = (byte) nChoice.getSelectedIndex();
                dMode = (byte) oChoice.getSelectedIndex();
                flagP = pChoice.isSelected(intConstants[0]);
                sizeLimit = Byte.parseByte(gField.getString());
                flagQ1 = qChoice.isSelected(intConstants[0]);
                flagQ2 = qChoice.isSelected(intConstants[1]);
                flagQ3 = qChoice.isSelected(intConstants[2]);

                // Checked before the zero default below, so an entered 0 reaches that default only
                // if Config2.isValid accepts 0.
                if (!Config2.isValid(fValue)) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorDialogTitle, invalidInputMessage, null, AlertType.ERROR)
                    );
                    return;
                }

                // Only an upper cap; a negative byte passes unchanged.
                if (sizeLimit > intConstants[7]) {
                    sizeLimit = (byte) intConstants[7];
                }

                // Actor.autoSave is only assigned while the box is checked; clearing the box later
                // leaves it as it was.
                if (flagP) {
                    Actor.autoSave = intConstants[0] != 0;
                }

                if (fValue == 0) {
                    fValue = intConstants[14];
                }

                // Example: a speed that neither Config2 check accepts is saved as
                // intConstants[14].
                if (!(Config2.isAllowed(speedShort) || Config2.isValid(speedShort))) {
                    speedShort = (short) intConstants[14];
                }

                // Record layout: this write order must match the read order in loadSettings field
                // for field, with flagQ3 and pathText last because the reader treats them as
                // optional.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                try {
                    dos.writeUTF(filterList);
                    dos.writeInt(fValue);
                    dos.writeInt(jValue);
                    dos.writeInt(kValue);
                    dos.writeInt(pathIndex);
                    dos.writeInt(aValue);
                    dos.writeInt(bValue);
                    dos.writeInt(yLimit);
                    dos.writeBoolean(useModeFlag);
                    dos.writeShort(speedShort);
                    dos.writeByte(tabIndex);
                    dos.writeByte(lMode);
                    dos.writeByte(eByte);
                    dos.writeByte(nMode);
                    dos.writeInt(mValue);
                    dos.writeByte(dMode);
                    dos.writeBoolean(flagP);
                    dos.writeByte(sizeLimit);
                    dos.writeBoolean(flagQ1);
                    dos.writeBoolean(flagQ2);
                    dos.writeBoolean(flagQ3);
                    dos.writeUTF(pathText);

                    // The config update and message happen only once RMS.save returns without an
                    // exception.
                    RMS.save(settingsKey, baos.toByteArray());
                    Config.saveVersension = intConstants[14];
                    Config.showMessage(reloadKey);
                    dos.flush();
                    baos.flush();
                } catch (Exception ex) {
                    Display.getDisplay(GameMidlet.instance).setCurrent(
                            new Alert(errorDialogTitle, saveErrorMessage, null, AlertType.ERROR)
                    );
                    return;
                } finally {
                    try {
                        baos.close();
                        dos.close();
                    } catch (IOException ioe) { /* ignore */ }
                }
            } catch (Exception ex) {
                Display.getDisplay(GameMidlet.instance).setCurrent(
                        new Alert(errorDialogTitle, saveErrorMessage, null, AlertType.ERROR)
                );
                return;
            }
        }

        // Reached after a successful save or on the other command
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }
    /**
     * Treats the last two bytes as a fingerprint and decodes the rest byte by byte: XOR with (i *
     * 13) & 0xFF and a key byte at ((i * 7) + 3) & 15, then subtracts a second key byte at i & 15,
     * modulo 256. The key is indexed in a 16-byte cycle. On a fingerprint mismatch or a failed
     * UTF-8 decode it returns "" rather than throwing.
     */
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] key = {};

        byte[] temp = new byte[len];
        for (int i = 0; i < len; i++) {
            int a = data[i] & 0xFF;
            int b = (i * 13) & 0xFF;
            int c = key[((i * 7) + 3) & 15] & 0xFF;
            int d = key[i & 15] & 0xFF;

            int x = a ^ b ^ c;
            temp[i] = (byte) ((x - d) & 0xFF);
        }

        // Verify fingerprint stored in the last two bytes
        int acc = 0;
        // Rolling hash over the decoded bytes: acc = acc * 31 + byte, kept to 16 bits. Example:
        // decoded bytes 0x41, 0x42 give 65, then 65 * 31 + 66 = 2081 = 0x0821, so the input must
        // end with 0x08, 0x21.
        for (int j = 0; j < len; j++) {
            acc = (acc * 31 + (temp[j] & 0xFF)) & 0xFFFF;
        }
        // The fingerprint is big-endian: the first of the two trailing bytes is the high byte.
        int fp = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (acc != fp) {
            return ""; // leise
        }

        try {
            // Only the first len bytes are decoded; the fingerprint bytes are never part of the
            // text.
            return new String(temp, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Decodes the string constants used by this form.
     */
    private static void initStrings() {
        // The RMS record name shared by loadSettings, commandAction and the delete on a bad
        // record.
        settingsKey = decodeString(new byte[] {});
        formTitle = decodeString(new byte[] {});
        eFieldLabel = decodeString(new byte[] {});
        fFieldLabel = decodeString(new byte[] {});
        kChoiceLabel = decodeString(new byte[] {});
        kOptionOne = decodeString(new byte[] {});
        kOptionTwo = decodeString(new byte[] {});
        b2FieldLabel = decodeString(new byte[] {});
        cFieldLabel = decodeString(new byte[] {});
        aFieldLabel = decodeString(new byte[] {});
        filterFieldLabel = decodeString(new byte[] { (byte) 0xca, (byte) 0xb1, (byte) 0x27, (byte) 0x42, (byte) 0x27, (byte) 0x09, (byte) 0xad, (byte) 0x38, (byte) 0x07, (byte) 0xe3, (byte) 0xa6, (byte) 0x7d, (byte) 0xaf, (byte) 0xce, (byte) 0xbe, (byte) 0xe6, (byte) 0xf9, (byte) 0x3c, (byte) 0x50, (byte) 0xff, (byte) 0x74, (byte) 0x58, (byte) 0x3e, (byte) 0x4b, (byte) 0x1f, (byte) 0x9e, (byte) 0xe0, (byte) 0x00, (byte) 0x5f, (byte) 0x5e, (byte) 0xfc } );
        iFieldLabel = decodeString(new byte[] {});
        jFieldLabel = decodeString(new byte[] {});
        kFieldLabel = decodeString(new byte[] {});
        pathFieldLabel = decodeString(new byte[] {});
        dFieldLabel = decodeString(new byte[] {});
        mChoiceLabel = decodeString(new byte[] { (byte) 0x49, (byte) 0x9e, (byte) 0xb4, (byte) 0xfe, (byte) 0xb6, (byte) 0xf5, (byte) 0x52, (byte) 0x2f, (byte) 0x4f, (byte) 0x06, (byte) 0x58, (byte) 0xb7, (byte) 0x00, (byte) 0x59, (byte) 0x5a, (byte) 0xae, (byte) 0x8b } );
        mOptionOne = decodeString(new byte[] {});
        mOptionTwo = decodeString(new byte[] {});
        mOptionThree = decodeString(new byte[] {});
        mOptionFour = decodeString(new byte[] {});
        mOptionFive = decodeString(new byte[] {});
        mOptionSix = decodeString(new byte[] {});
        lChoiceLabel = decodeString(new byte[] {});
        lOptionOne = decodeString(new byte[] {});
        lOptionTwo = decodeString(new byte[] {});
        lOptionThree = decodeString(new byte[] {});
        nChoiceLabel = decodeString(new byte[] {});
        qChoiceLabel = decodeString(new byte[] {});
        qOptionOne = decodeString(new byte[] {});
        qOptionTwo = decodeString(new byte[] {});
        qOptionThree = decodeString(new byte[] {});
        oChoiceLabel = decodeString(new byte[] {});
        oOptionOne = decodeString(new byte[] {});
        oOptionTwo = decodeString(new byte[] {});
        gFieldLabel = decodeString(new byte[] { (byte) 0x49, (byte) 0x9e, (byte) 0xb4, (byte) 0xfe, (byte) 0xb6, (byte) 0x0c, (byte) 0x6e, (byte) 0x32, (byte) 0x07, (byte) 0xa2, (byte) 0x7d, (byte) 0xb7, (byte) 0x00, (byte) 0x53, (byte) 0x85, (byte) 0x3a, (byte) 0x46, (byte) 0x41, (byte) 0x50, (byte) 0xbc, (byte) 0x21, (byte) 0x9d, (byte) 0xc7, (byte) 0x1c, (byte) 0x9d, (byte) 0xc7 } );
        pChoiceLabel = decodeString(new byte[] {});
        pOptionOne = decodeString(new byte[] {});
        okCommandLabel = decodeString(new byte[] {});
        secondCommandLabel = decodeString(new byte[] {});
        errorDialogTitle = decodeString(new byte[] {});
        rangeErrorY = decodeString(new byte[] {});
        rangeErrorX = decodeString(new byte[] {});
        parseErrorMessage = decodeString(new byte[] {});
        invalidInputMessage = decodeString(new byte[] {});
        reloadKey = decodeString(new byte[] { (byte) 0x42, (byte) 0x4f, (byte) 0x78, (byte) 0xf8, (byte) 0xb6, (byte) 0x03, (byte) 0x00, (byte) 0xec, (byte) 0x04, (byte) 0xa2, (byte) 0xaf, (byte) 0x07, (byte) 0xee, (byte) 0x60, (byte) 0xd2, (byte) 0x29, (byte) 0x46, (byte) 0x1d, (byte) 0x62, (byte) 0xff, (byte) 0x6a, (byte) 0x58, (byte) 0x50, (byte) 0x9c, (byte) 0x51, (byte) 0x5a, (byte) 0x1b, (byte) 0xe9, (byte) 0xf8, (byte) 0xaa, (byte) 0xb5, (byte) 0x6a, (byte) 0xee, (byte) 0x5f } );
        saveErrorMessage = decodeString(new byte[] {});
        // Decoded last; initConstants reads it straight after this method returns.
        constantsData = decodeString(new byte[] {});
    }

    /**
     * Unpacks the integer constants: each value is built from four chars,
     * (char<<24)|(char<<16)|(char<<8)|char.
     */
    private static void initConstants() {
        // Characters beyond the last full group of four are ignored. Example: the chars 0x0000,
        // 0x0000, 0x0001, 0x0002 give (1 << 8) | 2 = 258. A char above 0xFF overlaps its
        // neighbour's bits, since the shifts are only 8 bits apart and the values are ORed.
        String s = constantsData;
        int n = s.length() / 4;
        intConstants = new int[n];
        for (int i = 0; i < n; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Returns the instance created by loadSettings().
     */
    public static SettingsForm4 getInstance() {
        // Returns null if loadSettings has not yet run.
        return instance;
    }

    /**
     * Loads saved settings from persistent storage (if any) and constructs
     * the singleton instance.
     */
    public static void loadSettings() {
        // With no stored data the statics keep their static-initializer defaults. Otherwise the
        // fields are read in the order commandAction writes them.
        byte[] data = RMS.load(settingsKey);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                filterList = dis.readUTF();
                fValue = dis.readInt();
                jValue = dis.readInt();
                kValue = dis.readInt();
                pathIndex = dis.readInt();
                aValue = dis.readInt();
                bValue = dis.readInt();
                yLimit = dis.readInt();
                useModeFlag = dis.readBoolean();
                speedShort = dis.readShort();
                tabIndex = dis.readByte();
                lMode = dis.readByte();
                eByte = dis.readByte();
                nMode = dis.readByte();
                mValue = dis.readInt();
                dMode = dis.readByte();
                flagP = dis.readBoolean();
                sizeLimit = dis.readByte();
                flagQ1 = dis.readBoolean();
                flagQ2 = dis.readBoolean();
                // A record that ends before flagQ3 gets the value from intConstants[0] instead of
                // failing.
                try {
                    flagQ3 = dis.readBoolean();
                } catch (EOFException eofFlagQ3) {
                    flagQ3 = intConstants[0] != 0;
                }
                try {
                    // A record that ends before pathText falls back to pathIndex as decimal text;
                    // for example, 7 becomes "7".
                    pathText = dis.readUTF();
                } catch (EOFException eofPathText) {
                    pathText = String.valueOf(pathIndex);
                }
            } catch (Exception ex) {
                // On corrupt or incompatible settings, delete RMS so next start has no data
                RMS.deleteRMS(settingsKey);
            } finally {
                try {
                    dis.close();
                    bais.close();
                } catch (IOException ignore) {}
            }
        }

        // Built after the read because the constructor copies the statics into its controls; each
        // call replaces the previous form.
        instance = new SettingsForm4();
    }
}
