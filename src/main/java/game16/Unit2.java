/*
 * Holds a skin Slot picked from the shared skins array, a size, a phase and an offset scaled by a
 * divisor from a static table; the static block decodes tableText and unpacks it into that table
 * at class load.
 */
package game16;

public final class Unit2 {
    public static Slot[] skins;
    private static int guard;

    public int offset;
    public short phase;
    public int size;
    static
    {
        initDecodedText();
        initTable();
    }
    public Slot skin;

    /**
     * skins must be set before construction, and skinIndex must lie within it; a negative byte
     * index throws.
     */
    public Unit2(byte skinIndex, int size, int offset, short phase)
    {
        this.skin = skins[skinIndex];
        this.size = size;
        // Integer division truncates toward zero: with a divisor of 4, offset 10 becomes 2 and -10
        // becomes -2; a zero divisor throws ArithmeticException.
        this.offset = offset / table[0];
        this.phase = phase;
    }
    /**
     * Reverses a position-based XOR and subtraction on all but the last two bytes, then returns
     * the text only if its 16-bit hash equals the big-endian checksum held in those bytes.
     */
    private static String decodeString(byte[] data)
    {
        if (guard != guard)
        {
        }
        int dataLength = data.length - 2;
        byte[] decodedBytes = new byte[dataLength];
        byte[] keyBuffer = new byte[0];

        for (int i = 0; i < dataLength; i++)
        {
            byte dataByte = data[i];
            int decodeOffset = keyBuffer[(i * 7 + 3) & 0x0F];
            int decryptedByte = (dataByte & 0xFF) ^ ((i * 13) & 0xFF) ^ (decodeOffset & 0xFF);
            int decodeValue = keyBuffer[i & 0x0F];
            decryptedByte = decryptedByte - (decodeValue & 0xFF);
            decodedBytes[i] = (byte)(decryptedByte & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < dataLength; i++)
        {
            int byteValue = decodedBytes[i] & 0xFF;
            // Starting from 0, bytes 1 then 2 give 31*1+2 = 33.
            checksum = (checksum * 31 + byteValue) & 0xFFFF;
        }

        int checksumHigh = (data[dataLength] & 0xFF) << 8;
        int checksumLow = data[dataLength + 1] & 0xFF;
        int expectedChecksum = checksumHigh | checksumLow;

        if (checksum != expectedChecksum)
        {
            return "";
        }

        try
        {
            String decoded = new String(decodedBytes, 0, dataLength, "UTF-8");
            return decoded;
        }
        catch (Exception e)
        {
            return "";
        }
    }
    private static int[] table;
    private static String tableText;
    private static void initTable()
    {
        if (guard != guard)
        {
        }
        String data = tableText;
        table = new int[data.length() / 4];
        for (int i = 0; i < table.length; i++)
        {
            int b1 = data.charAt(i * 4);
            int b2 = data.charAt(i * 4 + 1);
            int b3 = data.charAt(i * 4 + 2);
            int b4 = data.charAt(i * 4 + 3);

            // Four chars pack into one int, high byte first; chars 0,0,1,2 give 258.
            int value = (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
            table[i] = value;
        }
    }
    private static void initDecodedText()
    {
        if (guard != guard)
        {
        }
        tableText = decodeString(new byte[0]);
    }
}
