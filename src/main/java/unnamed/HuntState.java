/*
 * Runs the same location and phase scheme as a sibling task, advancing one step per update() call
 * through TileMap.animMode checks, travelTo and leaveMap. At the configured location it requests
 * an option once and flushes pendingCount to the server. The static flagR/flagS pair selects a
 * waiting phase, where it walks onto a reference mob and sends speedValue, or a held phase that
 * ends when animMode leaves constants[2]. The static initializer must decode the constants table
 * before update() or reset() runs.
 */
package unnamed;

public final class HuntState extends BaseTask2
{
    /**
     * Only reset() writes flagT here.
     */
    public boolean flagT;

    private long lastActionTime=0;
    /**
     * Set once the option request is confirmed; it stops the request being repeated until reset().
     */
    private boolean claimed;
    private long stateStartTime;
    private static int[] constants;
    private static String label;
    /**
     * A count that other code can set; update() sends it once it is positive, then resets it to
     * constants[1].
     */
    public int pendingCount;
    private static boolean flagS;
    private static boolean flagR;
    private static String constantsData;
    private static int guard;

    static {
        initStrings();
        // The constants table is built from constantsData, so strings are decoded first.
        initConstants();
        flagR = constants[0] != 0;
        flagS = constants[0] != 0;
    }
    
    @Override
    protected final void update()
    {
        if (guard != guard) {
        }
        if(!(isFinished()))
        {
            if(flagR || flagS)
            {
                if(flagR && !flagS)
                {
                    if(TileMap.animMode == constants[2])
                    {
                        flagR = constants[3] != 0;
                        flagS = constants[3] != 0;
                    } else
                    if(TileMap.animMode == constants[4])
                    {
                        Mob targetMob2 = Game.findMob(constants[0]);
                        if(targetMob2 != null && Mob.getLocalPlayer().posX == targetMob2.posX && Mob.getLocalPlayer().posY == targetMob2.posY)
                        {
                            long now2 = System.currentTimeMillis();
                            // The throttle here is 2 s, but the 3 s sleep after each send makes
                            // the real gap longer.
                            if(now2 - lastActionTime >= 2000L)
                            {
                                String info2 = String.valueOf(SettingsForm4.speedValue);
                                GameSender.getInstance().sendShortStringB((short)constants[8], info2);
                                GameCanvas.clearKeyTriggers();
                                AppLauncher.sleepQuietly(3000L);
                                lastActionTime = System.currentTimeMillis();
                            }
                        } else
                        {
                            if(targetMob2 != null)
                                Mob.moveTo(targetMob2.posX, targetMob2.posY);
                            AppLauncher.sleepQuietly(1000L);
                            lastActionTime = System.currentTimeMillis();
                        }
                    } else
                    if(System.currentTimeMillis() - stateStartTime > 30000L)
                    {
                        flagR = constants[0] != 0;
                        flagS = constants[0] != 0;
                    }
                } else
                if(flagR && flagS && TileMap.animMode != constants[2])
                {
                    flagR = constants[0] != 0;
                    flagS = constants[0] != 0;
                    AppLauncher.sleepQuietly(1000L);
                }
            } else
            if(TileMap.animMode == constants[4])
            {
                flagR = constants[3] != 0;
                flagS = constants[0] != 0;
                stateStartTime = System.currentTimeMillis();
            } else
            if(TileMap.animMode == SettingsForm4.widthValue && TileMap.modeByte == SettingsForm4.depthValue)
            {
                if(!claimed)
                {
                    Game.requestOption(constants[7], constants[3], constants[0]);
                    // claimed is set only if awaitSignal5s reports success; otherwise the request
                    // is retried on a later update.
                    if(ThreadSignals.awaitSignal5s())
                    {
                        claimed = constants[3] != 0;
                        AppLauncher.sleepQuietly(1000L);
                    }
                }
                if(pendingCount > 0)
                {
                    GameSender.getInstance().sendIntV(pendingCount);
                    // The return skips the rest of this update once the count has been sent.
                    pendingCount = constants[1];
                    return;
                }
            } else
            if(TileMap.animMode != constants[2] && TileMap.animMode != constants[5] && TileMap.animMode != constants[6])
            {
                travelTo(SettingsForm4.widthValue, SettingsForm4.depthValue, constants[1], constants[1]);
            } else
            {
                AppLauncher.sleepQuietly(1000L);
                leaveMap();
            }
        } else
        if(TileMap.animMode != constants[2])
        {
            finish(constants[3] != 0);
            return;
        } else
        if(SettingsForm4.orientationFlag)
        {
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
// === BEGIN ENCODED STRINGS ===
        label = decodeString(new byte[]{  });
        constantsData = decodeString(new byte[]{ -15, -78, 100, 0, 13, -105, -108, 46, -2, 30, -86, 73, 102, -21, -14, -118, 33, 98, -108, -47, -6, 0,
                9, -17, 107, 105, -65, -100, 23, 59, -62, 45, 31, -1, -60, -32, 42, -3, -7, 65, 91, 58, -102, 74 });
// === END ENCODED STRINGS ===
    }

    @Override
    public final String toString()
    {
        if (guard != guard) {
        }
        return label;
    }

    @Override
    public final void reset()
    {
        if (guard != guard) {
        }
        super.reset();
        flagR = constants[0] != 0;
        flagS = constants[0] != 0;
        // pendingCount, flagT and claimed are per-instance; they are reset along with the shared
        // static flags, so the next run requests the option again.
        pendingCount = constants[1];
        flagT = constants[0] != 0;
        claimed = constants[0] != 0;
    }

    private static void initConstants() {
        if (guard != guard) {
        }
// === BEGIN ENCODED CONSTANTS ===
        String d = constantsData;
        // Four chars form each int with the first char highest; chars past a multiple of four are
        // dropped.
        int n = d.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = (d.charAt(i*4) << 24) | (d.charAt(i*4+1) << 16)
                          | (d.charAt(i*4+2) << 8) | d.charAt(i*4+3);
        }
// === END ENCODED CONSTANTS ===
    }

    // last two input bytes hold a 16-bit checksum of the decoded text
    private static String decodeString(byte[] s) {
        if (guard != guard) {
        }
        int len = s.length - 2;
        byte[] d = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            d[i] = (byte) (((s[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF));
        }
        int h = 0;
        for (int i = 0; i < len; i++) {
            h = (h * 31 + (d[i] & 0xFF)) & 0xFFFF;
        }
        // The final two bytes hold a big-endian 16-bit checksum of the decoded bytes; a mismatch
        // or a decoding error yields an empty string.
        int expected = ((s[len] & 0xFF) << 8) | (s[len + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            return new String(d, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
