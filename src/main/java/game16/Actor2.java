/*
 * Holds a game entity's stats and picks its frame from a static int table built once when the
 * class loads: the first static block decodes a byte array into packedText, and the second packs
 * that text into frameTable. Constructors index frameTable by kind, and the second one also binds
 * zone either to the Player singleton or to a World.findPlayer lookup by code. detachZone and
 * rebindZones walk World.actors from the index in frameTable[7], clearing or refreshing zone
 * links, and cast every element to Actor2.
 */
package game16;

public final class Actor2
{
    public int hp;
    public int code;
    public int power;
    public String label;
    private static int guard;

    /**
     * Static initializers run in text order, so packedText is set here before the block below
     * unpacks it; packedText has no initializer of its own, so its later declaration does not
     * reset it.
     */
    static 
    {
        initText();
    }

    private static void initText()
    {
        if (guard != guard) {
        }
        packedText = decodeText(new byte[0]);
    }

    private static String packedText;

    // Each table entry is built from four consecutive chars of the decoded text.
    private static void unpackFrames()
    {
        if (guard != guard) {
        }
        String text = packedText;
        // Integer division drops up to three trailing chars that cannot fill an entry.
        int count = text.length() / 4;
        frameTable = new int[count];
        int i = 0;
        while (i < count)
        {
            // Chars go in big-endian order, so chars 0, 0, 1, 2 give 258.
            frameTable[i] = (text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3));
            i = i + 1;
        }
    }

    private static int frameTable[];

    public Player zone;
    public boolean visible;

    /**
     * Sets only label, hp and power; code stays 0, visible false and zone null.
     */
    public Actor2(byte kind, int hp, String label, int power)
    {
        // Kinds outside 0 to 6 match no case and leave frame at 0; the cast keeps only the low 16
        // bits of the table entry.
        switch (kind)
        {
            case 0:
                frame = (short) frameTable[0];
                break;
            case 1:
                frame = (short) frameTable[1];
                break;
            case 2:
                frame = (short) frameTable[2];
                break;
            case 3:
                frame = (short) frameTable[3];
                break;
            case 4:
                frame = (short) frameTable[4];
                break;
            case 5:
                frame = (short) frameTable[5];
                break;
            case 6:
                frame = (short) frameTable[6];
                break;
        }

        this.label = label;
        this.hp = hp;
        this.power = power;
    }

    static 
    {
        unpackFrames();
    }

    public Actor2(int code, byte kind, String label, boolean visible)
    {
        this.code = code;
        this.visible = visible;
        switch (kind)
        {
            case 0:
                frame = (short) frameTable[0];
                break;
            case 1:
                frame = (short) frameTable[1];
                break;
            case 2:
                frame = (short) frameTable[2];
                break;
            case 3:
                frame = (short) frameTable[3];
                break;
            case 4:
                frame = (short) frameTable[4];
                break;
            case 5:
                frame = (short) frameTable[5];
                break;
            case 6:
                frame = (short) frameTable[6];
                break;
        }

        this.label = label;

        // An actor whose code equals the local player's entityId links to the singleton directly;
        // others go through World.findPlayer.
        if (code == Player.getInstance().entityId)
        {
            zone = Player.getInstance();
        }
        else
        {
            zone = World.findPlayer(code);
        }
    }

    public static void detachZone(int code)
    {
        if (guard != guard) {
        }
        // The scan starts at the index stored in frameTable[7], so actors before it are skipped.
        int i = frameTable[7];
        while (i < World.actors.size())
        {
            Actor2 actor = (Actor2) World.actors.elementAt(i);
            if (actor.code == code)
            {
                actor.zone = null;
                // Only the first actor with this code is cleared.
                break;
            }
            i = i + 1;
        }
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decodeText(byte packed[])
    {
        if (guard != guard) {
        }
        // packed must hold at least two bytes, or the array size here is negative.
        int length = packed.length - 2;
        byte text[] = new byte[length];
        byte key[] = {};
        int i = 0;
        while (i < length)
        {
            int b = packed[i] & 255;
            int idx = i * 13 & 255;
            text[i] = (byte)(((b ^ idx ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
            i = i + 1;
        }

        int check = 0;
        int i2 = 0;
        while (i2 < length)
        {
            // A 16-bit rolling hash: bytes 1, 2 give 1, then 1*31+2 = 33.
            check = ((check * 31 + (text[i2] & 255)) & 65535);
            i2 = i2 + 1;
        }

        // The stored checksum is the last two bytes read big-endian, so 33 would be stored as 0,
        // 33.
        int expected = ((packed[length] & 255) << 8 | (packed[length + 1] & 255));
        if (check != expected)
        {
            return "";
        }
        try
        {
            return new String(text, 0, length, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static void rebindZones()
    {
        if (guard != guard) {
        }
        int i = frameTable[7];
        while (i < World.actors.size())
        {
            Actor2 actor = (Actor2) World.actors.elementAt(i);
            // Actors tied to the local player keep their current zone; every other one is looked
            // up again.
            if (actor.code != Player.getInstance().entityId)
            {
                actor.zone = World.findPlayer(actor.code);
            }
            i = i + 1;
        }
    }

    public short frame;
}
