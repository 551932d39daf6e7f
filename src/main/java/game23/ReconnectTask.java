/*
 * Repeating task that keeps the player's unit at a set place and posts a fixed message at most
 * once a minute. Each update takes the first branch that applies. A dead unit stops the task. If
 * app or defaultFrame differ from TileMap.tileId or TileMap.modeByte, the task calls travelTo. A
 * unit off Settings2's target coordinates is moved there, followed by a half-second sleep. Only
 * when none of these apply does the one-minute timer decide whether to post periodicMessage.
 * numberTable is built after the static block sets tableText.
 */
package game23;

public class ReconnectTask extends Task2
{
    /**
     * Starts at 0, so the first post happens as soon as the unit is in place.
     */
    private long lastReconnect = 0;
    private static final String tableText;

    // Every four chars of the decoded table text form one packed int.
    private static int[] initTables()
    {
        String src = tableText;
        int[] tab = new int[src.length() / 4];
        for (int i = 0; i < tab.length; i++)
        {
            tab[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
        }
        return tab;
    }

    @Override
    public String toString()
    {
        return displayName;
    }

    private static final String periodicMessage;
    private static final String displayName;

    static
    {
        // 57 bytes leave 55 payload bytes before the two checksum bytes.
        byte[] reconnectData = new byte[57];
        reconnectData[0] = 49;
        reconnectData[1] = -76;
        reconnectData[2] = 47;
        reconnectData[3] = 66;
        reconnectData[4] = -120;
        reconnectData[5] = -88;
        reconnectData[6] = 2;
        reconnectData[7] = 104;
        reconnectData[8] = 61;
        reconnectData[9] = 65;
        reconnectData[10] = 98;
        reconnectData[11] = -46;
        reconnectData[12] = -5;
        reconnectData[13] = 92;
        reconnectData[14] = 32;
        reconnectData[15] = 87;
        reconnectData[16] = 2;
        reconnectData[17] = 112;
        reconnectData[18] = -20;
        reconnectData[19] = 40;
        reconnectData[20] = -55;
        reconnectData[21] = -90;
        reconnectData[22] = -90;
        reconnectData[23] = -108;
        reconnectData[24] = 54;
        reconnectData[25] = -76;
        reconnectData[26] = -5;
        reconnectData[27] = 80;
        reconnectData[28] = 74;
        reconnectData[29] = 119;
        reconnectData[30] = -24;
        reconnectData[31] = 116;
        reconnectData[32] = 104;
        reconnectData[34] = -117;
        reconnectData[35] = 28;
        reconnectData[36] = 42;
        reconnectData[37] = 9;
        reconnectData[38] = 83;
        reconnectData[39] = -56;
        reconnectData[40] = -20;
        reconnectData[41] = 109;
        reconnectData[42] = -123;
        reconnectData[43] = -81;
        reconnectData[44] = -123;
        reconnectData[45] = -15;
        reconnectData[46] = -56;
        reconnectData[47] = 54;
        reconnectData[48] = -2;
        reconnectData[49] = 22;
        reconnectData[50] = -2;
        reconnectData[51] = 43;
        reconnectData[52] = 123;
        reconnectData[53] = 73;
        reconnectData[54] = -55;
        reconnectData[55] = -104;
        reconnectData[56] = -80;
        periodicMessage = decodeText(reconnectData);

        displayName = decodeText(new byte[]{});
        // Six bytes leave four payload bytes, enough for one packed int: numberTable[0], the only
        // index update reads.
        byte[] tableData = new byte[6];
        tableData[0] = 68;
        tableData[1] = 9;
        tableData[2] = -114;
        tableData[3] = 99;
        tableData[5] = 1;
        tableText = decodeText(tableData);
    }

    private static final int[] numberTable = initTables();

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static final String decodeText(byte[] data)
    {
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[16]; // placeholder key
        for (int i = 0; i < len; i++)
        {
            // The payload bytes are transformed with the position-based XOR and the two key
            // lookups, then a 16-bit hash is checked against the trailing checksum.
            result[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int checksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash == checksum)
        {
            try
            {
                return new String(result, 0, len, "UTF-8");
            }
            catch (Exception e)
            {
                return "";
            }
        }
        return "";
    }

    @Override
    protected void update()
    {
        // The health check comes first, so a dead unit neither travels nor moves nor posts.
        if (Unit.getInstance().health <= 0)
        {
            setRunning(numberTable[0] != 0);
        }
        else if (app != TileMap.tileId || defaultFrame != TileMap.modeByte)
        {
            // Travel is retried on every update until both TileMap values match.
            travelTo(app, defaultFrame, colorTable, phaseT);
        }
        else if (Unit.getInstance().posX != Settings2.targetX || Unit.getInstance().posY != Settings2.targetY)
        {
            Unit.moveTo(Settings2.targetX, Settings2.targetY);
            // The sleep blocks the calling thread for 500 ms, giving the move time to progress
            // before the next check.
            Engine.sleep(500L);
        }
        else if (System.currentTimeMillis() - lastReconnect >= 60000)
        {
            Settings2.post(periodicMessage);
            // The time is read again after posting, so the next minute counts from when the post
            // finished.
            lastReconnect = System.currentTimeMillis();
        }
    }
}
