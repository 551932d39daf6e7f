/*
 * Persists three boolean flags and one int as a single byte record under one RMS key, using
 * DataOutputStream in save and DataInputStream in load. The record holds the three booleans in
 * order, then the int. The static initializer sets in-memory defaults, and load overwrites them
 * from the record when it exists. On a missing or unreadable record only optionOneFlag is reset;
 * the other fields keep their current values.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore
{
	private static String storeKey;

	// Сохраняемые настройки
	public static boolean optionOneFlag;

	public static boolean optionTwoFlag;

	public static boolean optionThreeFlag;

	/**
	 * Restored by load only when the record holds enough bytes after the three flags, so a shorter
	 * record leaves the current value.
	 */
	public static int storedCount;
	
	private static int[] constants;
    private static String constantsEncoded;
    private static int opaqueGuard;

	static
	{
		// initConstants reads constantsEncoded, so initStrings has to run before it.
		initStrings();
		initConstants();
		optionOneFlag = constants[0] != 0;
		optionTwoFlag = constants[2] != 0;
		optionThreeFlag = constants[2] != 0;
		storedCount = constants[2];
	}

	public static void load()
	{
		if(opaqueGuard != opaqueGuard) {
        }
        byte[] data;
        // With no record, optionTwoFlag, optionThreeFlag and storedCount keep their present
        // values.
        if((data = RMS.loadBytes(storeKey)) == null) {
            optionOneFlag = constants[0] != 0;
            return;
        }
        try {
            DataInputStream in;
            // Booleans are read in the order save writes them; changing the order in one method
            // breaks the other.
            optionOneFlag = (in = new DataInputStream(new ByteArrayInputStream(data))).readBoolean();
            optionTwoFlag = in.readBoolean();
            optionThreeFlag = in.readBoolean();
            // Records that end after the three booleans skip the int read instead of failing.
            if(in.available() >= constants[1]) {
                storedCount = in.readInt();
            }
            in.close();
        } catch(Exception e) {
            // A read error can happen after some flags were already assigned, so the state can mix
            // stored and previous values.
            optionOneFlag = constants[0] != 0;
        }
	}

	public static void save()
	{
		if(opaqueGuard != opaqueGuard)
        {
        }
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream out;
            (out = new DataOutputStream(byteStream)).writeBoolean(optionOneFlag);
            out.writeBoolean(optionTwoFlag);
            out.writeBoolean(optionThreeFlag);
            // The int is always written, so save produces seven bytes: one per boolean plus four
            // for the int.
            out.writeInt(storedCount);
            out.flush();
            // Any failure while encoding or writing is swallowed, leaving the earlier record in
            // place.
            RMS.saveBytes(storeKey, byteStream.toByteArray());
        } catch(Exception e) {
        }
	}
	
	// Распаковка целых констант из строки (4 символа на число)
	private static void initConstants()
	{
		if(opaqueGuard != opaqueGuard) {
        }
        String encoded = constantsEncoded;
        int len = encoded.length() / 4;
        constants = new int[len];
        for(int i = 0; i < len; ++i) {
            // Each four chars form one int, high byte first. For example, chars 0, 0, 0, 7 give 7,
            // and leftover characters are dropped.
            constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
	}
	
	private static void initStrings() {
        if(opaqueGuard != opaqueGuard) {
        }
        storeKey = decodeString(new byte[]{});
        constantsEncoded = decodeString(new byte[]{});
    }
	
	// Расшифровка строки с проверкой контрольной суммы в двух последних байтах
	private static String decodeString(byte[] data) {
        if(opaqueGuard != opaqueGuard) {
        }
        // The last two bytes carry a 16-bit checksum of the decoded bytes; a mismatch or a failed
        // UTF-8 conversion returns an empty string.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] mask = {};
        for(int i = 0; i < len; i++) {
            decoded[i] = (byte)(((i * 13) & 0xFF ^ (data[i] & 0xFF) ^ (mask[(i * 7 + 3) & 0x0F] & 0xFF)) - (mask[i & 0x0F] & 0xFF));
        }
        int chk = 0;
        for(int i = 0; i < len; i++) {
            chk = (chk * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        int orig = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if(chk != orig) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch(Exception e) {
        }
        return "";
    }
}
