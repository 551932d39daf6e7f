/*
 * Runs as a task that returns the animation to a recorded state. snapshot copies AssetTable's
 * current animState and fadeLevel into the inherited app and defaultFrame fields, and each tick
 * either starts that action again or calls reset once both values match. While the local player is
 * engaged, tick only sets the active flag after Player.finished. The static block decodes three
 * labels and one constant string, then unpacks that string into constants2, so initStrings has to
 * run first.
 */
package game22;

public class StatusState extends BaseTask
{

    private static String modeLabelA;
    private static String encodedConstants2;
    private static String labelPrefix;
    private static int[] constants2;
    private static String modeLabelB;
    private static int opaqueValue2;

    static 
    {
        initStrings();
        initConstants();
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeBytes(byte data[])
    {
        // Same layout and key cycle as ActionState.decodeText: the last two bytes are the
        // checksum, so data must hold at least two bytes.
        int length = data.length - 2;
        byte decoded[] = new byte[length];
        byte key[] = {
        };
        for(int i = 0; i < length; i++)
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);

        int checksum = 0;
        for(int j = 0; j < length; j++)
            checksum = checksum * 31 + (decoded[j] & 255) & 65535;

        if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255))
            return "";
        try
        {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    private static void initStrings()
    {
        modeLabelA = decodeBytes(new byte[] {
        });
        modeLabelB = decodeBytes(new byte[] {
        });
        labelPrefix = decodeBytes(new byte[] {
        });
        // Six bytes: four payload bytes followed by the two checksum bytes.
        encodedConstants2 = decodeBytes(new byte[] {
            16, 31, -70, 59, 0, 1
        });
    }

    // Unpacks four chars of the decoded string into each int constant.
    private static void initConstants()
    {
        String s = encodedConstants2;
        int count = s.length() / 4;
        constants2 = new int[count];
        // Each int packs four chars big-endian; leftover chars are ignored.
        for(int i = 0; i < count; i++)
            constants2[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);

    }

    @Override
    public String toString()
    {
        // speedIndex 0 picks modeLabelA and any other value picks modeLabelB; the result is
        // labelPrefix, then that label, then a closing parenthesis.
        String s = SettingsForm3.speedIndex == 0 ? modeLabelA : modeLabelB;
        return (new StringBuilder(labelPrefix).append(s).append(")")).toString();
    }

    @Override
    protected void tick()
    {
        if(isEngaged(Player.getLocalPlayer()))
        {
            // While engaged, nothing else runs; the active flag changes only after
            // Player.finished, taking constants2[0] != 0.
            if(Player.finished)
                setActive(constants2[0] != 0);
            return;
        } else
        {
            // Both the animation id and the fade level must equal the recorded values before reset
            // is called; otherwise startAction is asked again with them.
            if(AssetTable.animState == app && AssetTable.fadeLevel == defaultFrame)
            {
                reset();
                return;
            } else
            {
                startAction(app, defaultFrame, colorTable, phaseT);
                return;
            }
        }
    }

    /**
     * tick compares AssetTable against the two values recorded here.
     */
    public void snapshot()
    {
        init();
        app = AssetTable.animState;
        defaultFrame = AssetTable.fadeLevel;
    }

}
