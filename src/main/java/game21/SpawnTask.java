/*
 * A Runnable that collects the local player's abilities of one type, takes a fixed number of them
 * out of the player's ability array, and makes the owner given at construction World's leader with
 * the taken units as World's party. It then sends the owner and party through PacketSender, resets
 * the owner's target and, if the player has an attack target, sends that target's name. Finally it
 * sleeps two seconds. Any exception along the way shows a decoded error text on screen.
 */
package game21;

public final class SpawnTask implements Runnable
{
    private final Unit4 owner;
    private static String errorText;
    private static int guard;
    private static String intSource;
    private static int[] intTable;

    static
    {
        initStrings();
        initIntTable();
    }

    SpawnTask(Unit4 owner)
    {
        this.owner = owner;
    }

    private static void initIntTable()
    {
        if (guard != guard)
        {
        }

        // Every four characters form one int
        String s = intSource;
        intTable = new int[s.length() / 4];
        for (int i = 0; i < intTable.length; i++)
            intTable[i] = (s.charAt(i * 4) << 24) |
                          (s.charAt(i * 4 + 1) << 16) |
                          (s.charAt(i * 4 + 2) << 8) |
                          s.charAt(i * 4 + 3);
    }

    private static void initStrings()
    {
        if (guard != guard)
        {
        }

        errorText = decodeString(new byte[] {});
        intSource = decodeString(new byte[] {});
    }

    private static String decodeString(byte[] enc)
    {
        if (guard != guard)
        {
        }

        int len = enc.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {};

        for (int i = 0; i < len; i++)
            result[i] = (byte)(((enc[i] & 0xff) ^ ((i * 13) & 0xff) ^
                (key[(i * 7 + 3) & 0x0f] & 0xff)) -
                (key[i & 0x0f] & 0xff) & 0xff);

        // The last two bytes hold a checksum of the decoded text
        int csum = 0;
        for (int i = 0; i < len; i++)
            csum = (csum * 31 + (result[i] & 0xff)) & 0xffff;

        int expected = ((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff);
        if (csum != expected) return "";

        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }

    @Override
    public void run()
    {
        if (guard != guard)
        {
        }

        try
        {
            SyncVector candidates = new SyncVector();
            Unit4[] abilities = Unit.getLocalPlayer().abilities;

            for (int i = intTable[0]; i < abilities.length; i++)
            {
                // Empty ability slots are skipped, and only units whose data type equals
                // intTable[1] become candidates.
                if (abilities[i] != null && abilities[i].data.type == intTable[1])
                {
                    candidates.addElement(abilities[i]);
                }
            }
            // With too few candidates the run stops before anything is removed, so the player's
            // abilities stay untouched.
            if (candidates.size() < intTable[2])
            {
                GameScreen.showMessage(StringTable.tooFewCandidatesText);
                return;
            }

            // The array is sized by intTable[3], but the loop fills only intTable[2] slots; any
            // slots past those stay null.
            Unit4[] selected = new Unit4[intTable[3]];
            for (int i = intTable[0]; i < intTable[2]; i++)
            {
                // Picks from the end of the candidate list, so the abilities found last are chosen
                // first. Each pick clears the ability slot at index c.rank.
                Unit4 c = (Unit4)candidates.elementAt(candidates.size() - intTable[4]);
                selected[i] = c;
                abilities[c.rank] = null;
                candidates.removeElementAt(candidates.size() - intTable[4]);
            }

            World.leader = this.owner;
            World.party = selected;

            PacketSender.getInstance().sendCardWithList(this.owner, selected);

            this.owner.target = intTable[0];

            if (Unit.getLocalPlayer().attackTarget != null)
            {
                PacketSender.getInstance().sendNamedInt(Unit.getLocalPlayer().attackTarget.displayName, intTable[0]);
            }

            // Waits 2000 ms after sending. An interruption lands in the catch and shows the error
            // text.
            Thread.sleep((long)2000);
        }
        catch (Exception e)
        {
            GameScreen.showMessage(errorText);
        }
    } /* run */
} /* SpawnTask */
