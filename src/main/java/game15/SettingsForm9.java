/*
 * Builds a settings form of five choice groups and a numeric text field, and saves their state to
 * a record store through RMS. The static initializer decodes every label and the numbers table
 * before anything else runs. loadSettings fills the static selection fields from the stored
 * record, and the constructor shows those fields. On save, commandAction copies widget state back
 * into the same fields and writes them in the exact order loadSettings reads them: four ints, two
 * booleans, then one int.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public class SettingsForm9 extends Form implements CommandListener
{
	/**
	 * Array sizes, choice types and indices all come from numbers. Only the entries at numbers[0]
	 * and numbers[2] are filled in the size-numbers[1] option arrays.
	 */
	public SettingsForm9()
	{
		super(formTitle);
		String[] cOptions = new String[numbers[1]];
		cOptions[numbers[2]] = cOption2;
		cOptions[numbers[0]] = cOption0;
		append(cGroup = new ChoiceGroup(cTitle,
			numbers[0],
			cOptions, null));
		String[] eOptions = new String[numbers[3]];
		eOptions[numbers[2]] = eOption2;
		eOptions[numbers[0]] = eOption0;
		eOptions[numbers[1]] = eOption1;
		eOptions[numbers[4]] = eOption4;
		append(eGroup = new ChoiceGroup(eTitle,
			numbers[0],
			eOptions,
			null));
		String[] fOptions = new String[numbers[1]];
		fOptions[numbers[2]] = fOption2;
		fOptions[numbers[0]] = fOption0;
		append(fGroup = new ChoiceGroup(fTitle,
			numbers[0],
			fOptions,
			null));
		String[] gOptions = new String[numbers[1]];
		gOptions[numbers[2]] = gOption2;
		gOptions[numbers[0]] = gOption0;
		append(gGroup = new ChoiceGroup(gTitle,
			numbers[0],
			gOptions,
			null));
		String[] hOptions = new String[numbers[1]];
		hOptions[numbers[2]] = hOption2;
		hOptions[numbers[0]] = hOption0;
		append(hGroup = new ChoiceGroup(hTitle,
			numbers[1],
			hOptions,
			null));
		append(numberField = new TextField(
			numberFieldLabel,
			String.valueOf(numberValue),
			numbers[5],
			numbers[1]));
		addCommand(saveCommand = new Command(saveCommandLabel,
			numbers[3], numbers[2]));
		addCommand(new Command(secondCommandLabel,
			numbers[6],
			numbers[2]));
		setCommandListener(this);
		// Selections are applied only after all groups exist. They come from the static fields, so
		// stored values or static defaults appear.
		eGroup.setSelectedIndex(eSelected, numbers[0] != 0);
		fGroup.setSelectedIndex(fSelected, numbers[0] != 0);
		gGroup.setSelectedIndex(gSelected, numbers[0] != 0);
		// hGroup has each entry's state set separately, matching how commandAction reads it back
		// with isSelected per index.
		hGroup.setSelectedIndex(numbers[2], hSecondSelected);
		hGroup.setSelectedIndex(numbers[0], hFirstSelected);
		cGroup.setSelectedIndex(cSelected, numbers[0] != 0);
	}
	/**
	 * A null record leaves every field at its default. A short record makes readInt or readBoolean
	 * throw, which the empty catch absorbs. Fields read before the failure keep their new values
	 * and later ones keep their old values.
	 */
	static void loadSettings()
	{
		byte[] bytes = RMS.readBytes(storeName);
		if(bytes != null)
		{
			ByteArrayInputStream baInputStream = new ByteArrayInputStream(bytes);
			DataInputStream diStream = new DataInputStream(baInputStream);
			try
			{
				eSelected = diStream.readInt();
				fSelected = diStream.readInt();
				gSelected = diStream.readInt();
				numberValue = diStream.readInt();
				hSecondSelected = diStream.readBoolean();
				hFirstSelected = diStream.readBoolean();
				cSelected = diStream.readInt();
				diStream.close();
				baInputStream.close();
			}
			catch (Exception any)
			{
			}
		}
	}
	/**
	 * Any command other than saveCommand skips persistence and only switches the display back.
	 */
	@Override
	public void commandAction(Command x, Displayable y)
	{
		if(x==saveCommand)
		{
			ByteArrayOutputStream baOutStream = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(baOutStream);
			try
			{
				eSelected = eGroup.getSelectedIndex();
				fSelected = fGroup.getSelectedIndex();
				gSelected = gGroup.getSelectedIndex();
				// Non-numeric text makes parseInt throw, so nothing is written or saved.
				// eSelected, fSelected and gSelected have already been updated in memory by then.
				numberValue = Integer.parseInt(
					numberField.getString());
				hSecondSelected = hGroup.
					isSelected(numbers[2]);
				hFirstSelected = hGroup.
					isSelected(numbers[0]);
				cSelected = cGroup.getSelectedIndex();
				// The record is 4+4+4+4+1+1+4 = 22 bytes, since DataOutputStream writes ints as
				// four bytes and booleans as one.
				d.writeInt(eSelected);
				d.writeInt(fSelected);
				d.writeInt(gSelected);
				d.writeInt(numberValue);
				d.writeBoolean(hSecondSelected);
				d.writeBoolean(hFirstSelected);
				d.writeInt(cSelected);
				RMS.save(storeName,
					baOutStream.toByteArray());
				d.flush();
				baOutStream.flush();
				Settings2.names(savedMessage);
			}
			catch(Exception any) { }
		}
		// Runs after every command, including a failed save.
		Display.getDisplay(GameMidlet.instance).setCurrent(
			GameCanvas.instance);
	}
	// Decodes a packed string; the last two bytes hold a checksum, and a mismatch gives "".
	private static String decodeString(byte[] data)
	{
		// For each payload byte, the value is XORed with (x*13)&0xff and with a dk byte, then
		// another dk byte is subtracted, and the result is masked to 8 bits. The &0xf keeps the dk
		// indices between 0 and 15.
		int size = data.length-2;
		byte[] newData = new byte[size];
		byte[] dk = new byte[] { };
		for(int x=0; x<size;++x)
		{
			newData[x]=(byte)(((data[x]&0xff) ^ ((x*13)&0xff) ^
				((dk[(x*7+3)&0xf]&0xff)))-
				((dk[x&0xf]&0xff))&0xff);
		}
		int hash = 0;
		for(int x=0; x<size;++x)
		{
			// Rolling 16-bit hash: for the bytes {1,2}, the hash goes 0*31+1 = 1, then 1*31+2 =
			// 33.
			hash = (hash*31+(newData[x]&0xff))&0xffff;
		}
		// The stored checksum is big-endian: the high byte comes first in data[size].
		int hash2 = ((data[size]&0xff)<<8)|(data[size+1]&0xff);
		if(hash != hash2) { return ""; }
		String newStr = "";
		// If UTF-8 decoding fails, the empty string is returned.
		try { newStr = new String(newData,0,size,"UTF-8"); }
		catch(Exception any) { }
		return newStr;
	}
	/**
	 * Must run before initNumbers, which reads packedInts.
	 */
	private static void initStrings()
	{
		formTitle = decodeString( new byte[] { });
		cTitle = decodeString( new byte[] { });
		cOption2 = decodeString( new byte[] { });
		cOption0 = decodeString( new byte[] { });
		eTitle = decodeString( new byte[] { });
		eOption2 = decodeString( new byte[] { });
		eOption0 = decodeString( new byte[] { });
		eOption1 = decodeString( new byte[] { 24,-64,-27,-81,48,-106,-47,-79,-84,61,120,-4,23,-9,102,82,-122,-103,-61,-20,-40,-88,-119,-35,0,-36,-74 });
		eOption4 = decodeString( new byte[] { });
		fTitle = decodeString( new byte[] { });
		fOption2 = decodeString( new byte[] { });
		fOption0 = decodeString( new byte[] { });
		gTitle = decodeString( new byte[] { });
		gOption2 = decodeString( new byte[] { });
		gOption0 = decodeString( new byte[] { });
		hTitle = decodeString( new byte[] { });
		hOption2 = decodeString( new byte[] { });
		hOption0 = decodeString( new byte[] { });
		numberFieldLabel = decodeString( new byte[] { 16,73,50,74,-24,-21,-39,-59,90,56,59,78,-42,-40,-118,-10,-24,16,21,127,0,-66,107,-78,91,26,-21,-107,58,50,23,28,-60,94,-121,-65 });
		saveCommandLabel = decodeString( new byte[] { });
		secondCommandLabel = decodeString( new byte[] { });
		storeName = decodeString( new byte[] { });
		savedMessage = decodeString( new byte[] { });
		packedInts = decodeString( new byte[] { });
	}
	// Each int is packed as four chars of packedInts, high byte first.
	private static void initNumbers()
	{
		String s = packedInts;
		// Integer division drops leftover chars, so a length of 10 gives two ints and the last two
		// chars are ignored. For example, the chars 0,0,1,2 give (1<<8)|2 = 258.
		numbers = new int[s.length()/4];
		for(int x=0;x<numbers.length;++x)
		{
			numbers[x] = ((s.charAt(x*4))<<24)|
			((s.charAt(x*4+1))<<16)|((s.charAt(x*4+2))<<8)|
			(s.charAt(x*4+3));
		}
	}
	/**
	 * Unpacked from packedInts. It supplies array sizes, indices, choice types and command
	 * priorities for the form.
	 */
	private static int[] numbers;
	private static String formTitle;
	/**
	 * Runs once when the class loads, before loadSettings or the constructor can use the strings
	 * and numbers. It also sets the defaults that a stored record later overrides.
	 */
	static
	{
		initStrings();
		initNumbers();
		numberValue = numbers[7];
		hFirstSelected = numbers[2] != 0;
		hSecondSelected = numbers[2] != 0;
	}
	private static String packedInts;
	private static String cTitle;
	private static String cOption2;
	private static String cOption0;
	private static String eTitle;
	private static String eOption2;
	private static String eOption0;
	private static String eOption1;
	private static String eOption4;
	private static String fTitle;
	private static String fOption2;
	private static String fOption0;
	private static String gTitle;
	private static String gOption2;
	private static String gOption0;
	private static String hTitle;
	private static String hOption2;
	private static String hOption0;
	private static String numberFieldLabel;
	private static String saveCommandLabel;
	private static String secondCommandLabel;
	private static String storeName;
	private static String savedMessage;
	private ChoiceGroup cGroup;
	private ChoiceGroup eGroup;
	private ChoiceGroup fGroup;
	private ChoiceGroup gGroup;
	private ChoiceGroup hGroup;
	/**
	 * The selection values are static so that loadSettings can set them without an instance and
	 * they outlive any one form.
	 */
	public static int cSelected;
	public static int eSelected;
	public static int fSelected;
	public static int gSelected;
	public static int numberValue;
	private static boolean hSecondSelected;
	public static boolean hFirstSelected;
	private TextField numberField;
	private Command saveCommand;
}
