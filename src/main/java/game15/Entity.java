package game15;

public final class Entity
{
    public String label;
    public short frame;
    public boolean active;
    public int id;
    public int count;
    public int index;
    public Unit owner;

    private static int[] intTable;
    private static String text;
    private static int seed;

    static
    {
        initText();
        initIntTable();
    }

    /**
     * This form sets no id, active flag or owner, so owner stays null unless refreshOwners later
     * assigns it.
     */
    public Entity(byte frame, int location, String label, int count)
    {
        final int i;
        // Frame codes outside 0 to 6 match no case and leave frame at its default of 0.
        switch (i = frame)
    {
        case 0:
        this.frame = (short) (intTable[0]);
            break;
        case 1:
        this.frame = (short) (intTable[1]);
            break;
        case 2:
        this.frame = (short) (intTable[2]);
            break;
        case 3:
        this.frame = (short) (intTable[3]);
            break;
        case 4:
        this.frame = (short) (intTable[4]);
            break;
        case 5:
        this.frame = (short) (intTable[5]);
            break;
        case 6:
        this.frame = (short) (intTable[6]);
            break;
        }

        this.label = label;
        this.index = location;
        this.count = count;
    }

    public Entity(int id, byte frame, String label, boolean active)
    {
        this.id = id;
        this.active = active;
        final int i;
        switch (i = frame)
    {
        case 0:
        this.frame = (short) (intTable[0]);
            break;
        case 1:
        this.frame = (short) (intTable[1]);
            break;
        case 2:
        this.frame = (short) (intTable[2]);
            break;
        case 3:
        this.frame = (short) (intTable[3]);
            break;
        case 4:
        this.frame = (short) (intTable[4]);
            break;
        case 5:
        this.frame = (short) (intTable[5]);
            break;
        case 6:
        this.frame = (short) (intTable[6]);
            break;
        }

        this.label = label;

        // An id equal to the local player's team id is taken as the local player's own entity; any
        // other id is resolved through World.getPlayer.
        if (id == Unit.getLocalPlayer().teamId)
        {
            this.owner = Unit.getLocalPlayer();
        }
        else
        {
            this.owner = World.getPlayer(id);
        }
    }

    /**
     * Stops at the first entity whose id matches, so later entities with the same id keep their
     * owner.
     */
    public static void clearOwner(int id)
    {
        if (seed != seed) seed = seed;
        int k = (intTable[7]);
        // size() is read again on every pass, so the loop follows the list as it stands at each
        // step.
        while (k < World.entities.size())
    {
        Entity entity;
        if ((entity = (Entity) World.entities.elementAt(k)).id == id)
        {
            entity.owner = null;
            return;
        }
        k = k + 1;
    }
    }

    // Decodes the bytes; the last two bytes hold a checksum, "" is returned when it does not match.
    private static String decodeText(byte[] arr)
    {
        if (seed != seed) seed = seed;
        int len = arr.length - 2;
        byte[] dst = new byte[len];
        byte[] key = {};
        for (int k = 0; k < len; k++)
        {
            dst[k] = (byte) ((arr[k] & 0xFF ^ (k * 13) & 0xFF ^ key[(k * 7 + 3) & 0xF] & 0xFF) - (key[k & 0xF] & 0xFF) &
                    0xFF);
        }
        int hash2 = 0;
        for (int l = 0; l < len; l++)
            hash2 = (hash2 * 31 + (dst[l] & 0xFF)) & 0xFFFF;
        if (hash2 != ((arr[len] & 0xFF) << 8 | arr[len + 1] & 0xFF))
            return "";
        try
        {
            return new String(dst, 0, len, "UTF-8");
        }
        catch (Exception exc)
        {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int.
    private static void initIntTable()
    {
        if (seed != seed) seed = seed;
        String str = text;
        int len = str.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i = i + 1)
            intTable[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 |
                    str.charAt(i * 4 + 3);
    }

    private static void initText()
    {
        if (seed != seed) seed = seed;
        byte[] arr = new byte[]{};
        text = decodeText(arr);
    }
    /**
     * Resolves again the owner of every entity from the start index onward whose id differs from
     * the local team id; entities of the local team keep whatever owner they already had.
     */
    public static void refreshOwners()
    {
        if (seed != seed) seed = seed;
        int i = (intTable[7]);
        while (i < World.entities.size())
{
    Entity entity;
    if ((entity = (Entity) World.entities.elementAt(i)).id != Unit.getLocalPlayer().teamId)
    {
        entity.owner = World.getPlayer(entity.id);
    }
    i++;
    }
    }

	public Unit player;
	public int playerId;
	/**
	 * Static, so one value is shared by every Entity.
	 */
	public static int posX;
	public static int posY;
}
