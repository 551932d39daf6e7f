/*
 * A GameTask bound to one level number. setLevel resets the task and records the level. refresh
 * compares TileMap.cellType with that level: on a match it shows an alert made of the prefix, the
 * level and "!" and clears GameState.current; otherwise it restarts the task with the level and
 * values from the constants table. toString returns a fixed decoded text. The static block decodes
 * the strings before packing them into ints.
 */
package game4;

public class LevelLabel extends GameTask
{
    private static String prefix;
    private static String labelText;
    private static String constantsSeed;
    private int level;
    private static int[] constants;
    private static int guardValue = 0;

    static
    {
        initStrings();
        initConstants();
    }

    public void setLevel(final int level)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        // The reset runs before the new level is stored, so the task state never mixes with the
        // old level.
        super.reset();
        this.level = level;
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result.
    private static String decodeText(byte[] data)
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        int payloadLen = data.length - 2;
        byte[] payload = new byte[payloadLen];
        byte[] key = new byte[]{     };
        for (int i = 0; i < payloadLen; ++i)
        {
            int dmask = (i * 13) & 0xFF;
            int kidx = ((i * 7) + 3) & 0x0F;
            payload[i] = (byte) ((((data[i] & 0xFF) ^ dmask ^ (key[kidx] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < payloadLen; ++i)
        {
            sum = (sum * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
        if (sum != expected)
        {
            return "";
        }
        try
        {
            return new String(payload, 0, payloadLen, "UTF-8");
        } catch (Exception e)
        {
            return "";
        }
    }


    // Packs every four characters of the seed text into one int.
    private static void initConstants()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        final String s = LevelLabel.constantsSeed;
        final int n = s.length() / 4;
        LevelLabel.constants = new int[n];
        for (int i = 0; i < n; ++i)
        {
            LevelLabel.constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s
                    .charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    @Override
    public String toString()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        return labelText;
    }

    @Override
    protected void refresh()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        // A match shows the alert, clears GameState.current and returns without restarting the
        // task.
        if (TileMap.cellType == this.level)
        {
            GameScreen.showAlert(new StringBuilder(prefix).append(this.level).append("!").toString());
            GameState.current = null;
            return;
        }
        // Restarts with the level and constants[0], followed by constants[1] twice.
        this.start(this.level, constants[0], constants[1], constants[1]);
    }

    private static void initStrings()
    {
        if (0 != guardValue)
        {
            ++guardValue;
        }
        LevelLabel.prefix = decodeText(new byte[]{
        });
        LevelLabel.labelText = decodeText(new byte[]{
        });
        // initConstants reads this value, which is why the static block calls initStrings first.
        LevelLabel.constantsSeed = decodeText(new byte[]{
        });
    }
}
