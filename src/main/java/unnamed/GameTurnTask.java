/*
 * Each update moves the local player toward a target map, then uses a target slot and sends the
 * action through GameSender before blocking. run() records the player's turn. update() stops the
 * task with a notice if that turn changes or no valid target exists, and completes it when
 * aborted. Strings and constants come from decoded static tables built in the class initializer.
 */
package unnamed;

public class GameTurnTask extends BaseTask2
{
    /**
     * Captured in run(); update() compares against it to detect a turn change that invalidates the
     * task.
     */
    private int savedTurn;
    private static String resetErrorMessage;
    private static String badStateMessage;
    private static String titleText;
    private static String numericTableSource;
    private static int[] numericTable;

    static
    {
        // initNumericTable() parses the string decoded by initStrings(), so this order is
        // required.
        initStrings();
        initNumericTable();
    }
    
    // Returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] encoded)
    {
        final byte[] key = new byte[] { };
        
        final int msgLen = encoded.length - 2;
        final byte[] decoded = new byte[msgLen];
        
        for(int i = 0; i < msgLen; i++)
        {
            // XOR with a position mask and one key byte, then subtract another key byte modulo
            // 256.
            decoded[i] = (byte)((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF));
            decoded[i] = (byte)((decoded[i] - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }
        
        int hash = 0;
        for(int i = 0; i < msgLen; i++)
        {
            hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        
        // The trailer is big-endian: bytes 0x01 and 0x02 give 258.
        int expected = ((encoded[msgLen] & 0xFF) << 8) | (encoded[msgLen + 1] & 0xFF);
        if(hash != expected)
        {
            return "";
        }
        
        try
        {
            return new String(decoded, 0, msgLen, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    private static void initNumericTable()
    {
        final String table = numericTableSource;
        final int count = table.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++)
        {
            // Packs four characters big-endian; characters 0, 0, 1, 44 give 300.
            numericTable[i] = (table.charAt(i * 4) << 24)
                    | (table.charAt(i * 4 + 1) << 16)
                    | (table.charAt(i * 4 + 2) << 8)
                    | table.charAt(i * 4 + 3);
        }
    }

    public void run()
    {
        // Base state is reset before the turn is captured, so a restarted task compares against
        // the current turn.
        super.resetBase();
        
        savedTurn = Mob.getLocalPlayer().turn;
    }
    
    @Override
    public String toString()
    {
        return titleText;
    }
    
    @Override
    protected void update()
    {
        if(Mob.getLocalPlayer().turn != savedTurn)
        {
            Settings2.showNotice(resetErrorMessage);
            // Clearing currentTask drops this task without calling complete(), unlike the abort
            // path below.
            BaseTask2.currentTask = null;
            return;
        }
        if(isAborted())
        {
            complete(numericTable[0] != 0);
            return;
        }
        byte exps = Game.getTargetMap();
        byte fuels = Game.getTargetSlot();
        // A negative map or slot means there is no target, which ends the task with a notice.
        if(exps < 0 || fuels < 0)
        {
            Settings2.showNotice(badStateMessage);
            BaseTask2.currentTask = null;
            return;
        }
        // While the player is not on the target map, the task only moves there; the slot is used
        // on a later update once the maps match.
        if(TileMap.animMode != exps)
        {
            changeMap(exps, numericTable[1], numericTable[2], numericTable[2]);
        }
        else
        {
            Game.useSlot(fuels, numericTable[0], numericTable[0]);
            GameSender.getInstance().sendThreeBytesF(fuels, numericTable[0], numericTable[2]);
            // Blocks after sending, so each update issues at most one use before waiting.
            ThreadGate.armAndWaitTwoSeconds();
        }
    }

    private static void initStrings()
    {
        resetErrorMessage = decodeString(new byte[] { });
        badStateMessage = decodeString(new byte[] { });
        titleText = decodeString(new byte[] { });
        numericTableSource = decodeString(new byte[] { });
    }
}
