/*
 * Turns a numbered level or record into display text using its RecordType. describe picks a branch
 * by type.extra, checked in order against groups of entries from a static int table, and for those
 * groups appends a range "(start-end)" ending at number; otherwise it builds the same text
 * getLabel does. Text comes from type.name handed to GameUtils.replaceAll with "#" and the number,
 * which formatValue renders when type.kind equals constants[0]. The int table is unpacked at class
 * load from a decoded string before any method can run.
 */
package game9;

public final class LevelLabel
{
    public int number;
    public RecordType type;
    public byte rank;

    private static String encodedStrings;
    private static int[] constants;

    private static int opaqueCheck = 0x0;

    static
    {
        initEncodedStrings();
        initConstants();
    }

    /**
     * Leaves type null, and describe and getLabel read type.extra, type.kind and type.name, so
     * type must be assigned before either is called.
     */
    public LevelLabel()
    {
    }

    public LevelLabel(int typeIdx, int number)
    {
        this.number = number;
        // typeIdx must be a valid index into World.types; rank is not set here.
        this.type = World.types[typeIdx];
    }

    private static void initEncodedStrings()
    {
        int index;
        if(opaqueCheck != opaqueCheck)
        {
            index = opaqueCheck;
        }
        encodedStrings = decodeString(new byte[] {});
    }

    public final String describe()
    {
        int index;
        if(opaqueCheck != opaqueCheck)
        {
            index = opaqueCheck;
        }
        String description;
        // Branches are tried top to bottom, so a value listed in two groups takes the first; extra
        // 0 always lands in this first group.
        if(type.extra == 0 || type.extra == constants[3] || type.extra == constants[4] || type.extra == constants[5] ||
                type.extra == constants[6] || type.extra == constants[7] || type.extra == constants[8] ||
                type.extra == constants[9])
        {
            // Start is number minus constants[27] plus constants[3], so the suffix always ends at
            // number itself; the next three groups differ only in the subtracted entry
            // (constants[2], constants[17], constants[15]).
            index = this.number - constants[27];
            description = GameUtils.replaceAll(type.name, "#", String.valueOf(this.number)) + " (" + (index + constants[3]) +
                    "-" + this.number + ")";
        }
        else if(type.extra == constants[10] || type.extra == constants[11] || type.extra == constants[12] ||
                type.extra == constants[0] || type.extra == constants[13])
        {
            index = this.number - constants[2];
            description = GameUtils.replaceAll(type.name, "#", String.valueOf(this.number)) + " (" + (index + constants[3]) +
                    "-" + this.number + ")";
        }
        else if(type.extra == constants[14] || type.extra == constants[15] || type.extra == constants[16] ||
                type.extra == constants[17] || type.extra == constants[2] || type.extra == constants[18] ||
                type.extra == constants[19] || type.extra == constants[20] || type.extra == constants[21] ||
                type.extra == constants[22] || type.extra == constants[23] || type.extra == constants[24] ||
                type.extra == constants[25])
        {
            index = this.number - constants[17];
            description = GameUtils.replaceAll(type.name, "#", String.valueOf(this.number)) + " (" + (index + constants[3]) +
                    "-" + this.number + ")";
        }
        else if(type.extra == constants[26])
        {
            index = this.number - constants[15];
            description = GameUtils.replaceAll(type.name, "#", String.valueOf(this.number)) + " (" + (index + constants[3]) +
                    "-" + this.number + ")";
        }
        else if(type.kind == constants[0])
        {
            String floorLabel = formatValue(this.number);
            description = GameUtils.replaceAll(type.name, "#", floorLabel);
        }
        else
        {
            description = GameUtils.replaceAll(type.name, "#", String.valueOf(this.number));
        }

        return description;
    }

    private static void initConstants()
    {
        int index;
        if(opaqueCheck != opaqueCheck)
        {
            index = opaqueCheck;
        }
        String source = encodedStrings;
        // Chars past a multiple of four are ignored.
        int totalConstants = source.length() / 4;

        // Each group of four chars packs into one int
        constants = new int[totalConstants];
        index = 0;
        while(index < totalConstants)
        {
            constants[index] =
                    source.charAt(index * 4)     << 24 |
                    source.charAt(index * 4 + 1) << 16 |
                    source.charAt(index * 4 + 2) << 8  |
                    source.charAt(index * 4 + 3);
            index++;
        }
    }

    private static String formatValue(int rawValue)
    {
        if(opaqueCheck != opaqueCheck)
        {
        }
        String output;
        // With q = rawValue / constants[1] and r = rawValue % constants[1], the output is q when r
        // is 0; otherwise q, a dot and r / constants[2], followed by rawValue % constants[2]
        // unless that is 0.
        if(rawValue % constants[1] == 0)
        {
            output = String.valueOf(rawValue / constants[1]);
        }
        else if(rawValue % constants[2] == 0)
        {
            output = (rawValue / constants[1]) + "." + ((rawValue % constants[1]) / constants[2]);
        }
        else
        {
            output = (rawValue / constants[1]) + "." + ((rawValue % constants[1]) / constants[2]) + (rawValue % constants[2]);
        }

        return output;
    }

    public final String getLabel()
    {
        if(opaqueCheck != opaqueCheck)
        {
        }
        // Same text as describe's last two branches, without any range suffix.
        if(type.kind == constants[0])
        {
            String floorLabel = formatValue(number);
            return GameUtils.replaceAll(type.name, "#", floorLabel);
        }

        return GameUtils.replaceAll(type.name, "#", String.valueOf(number));
    }

    private static String decodeString(byte[] data)
    {
        if(opaqueCheck != opaqueCheck)
        {
        }
        int textLength = data.length - 2;
        byte[] textBytes = new byte[textLength];
        byte[] key = {};

        for(int loopCounter = 0; loopCounter < textLength; loopCounter++)
        {
            textBytes[loopCounter] = (byte) ((((int) data[loopCounter] & 0xFF) ^ ((loopCounter * 13) & 0xFF)
                    ^ ((int)key[(loopCounter * 7 + 3) & 0x0F] & 0xFF)) - ((int)key[loopCounter & 0x0F] & 0xFF));
        }

        int sum = 0;
        for(int i = 0; i < textLength; i++)
        {
            sum = (sum * 31 + ((int) textBytes[i] & 0xFF)) & 0xFFFF;
        }

        // The last two bytes hold a 16-bit checksum of the decoded text
        int checksum = (((int)(data[textLength]) & 0xFF) << 8) | ((int)(data[textLength + 1]) & 0xFF);
        // A checksum mismatch returns an empty string rather than throwing.
        if(sum != checksum)
        {
            return "";
        }

        String result;
        try
        {
            return new String(textBytes, 0, textLength, "UTF-8");
        }
        catch(Exception e)
        {
            result = "";
        }

        return result;
    }

}
