/*
 * Drives one automated routine, one step per update() call, by comparing TileMap.animMode and
 * TileMap.modeByte with values from SettingsForm4 and the decoded constants table. Away from the
 * configured location it calls travelTo or leaveMap. At the location it walks onto a reference mob
 * and sends a chosen mob's name. The static flagR/flagS pair then moves through a waiting phase
 * into a timed attack phase that targets mobs named in the settings. The constants table must be
 * filled by the static initializer before any other code here runs.
 */
package unnamed;

public final class GatherState extends BaseTask2
{

    /**
     * Throttles the speedValue message in the waiting phase; starting at 0 lets the first send
     * pass at once.
     */
    private long lastChatTime=0;
    /**
     * Marks when the attack phase began or was last restarted; the 59 s warm-up and the 300 s
     * give-up are both measured from it.
     */
    private long phaseStartTime;
    /**
     * Keeps name sends at the configured location at least 5 s apart.
     */
    private long lastShoutTime;
    private static String label;
    /**
     * Keeps approach() calls at least 1.5 s apart, so the attack loop does not re-issue movement
     * on every update.
     */
    private long lastPushTime;
    private static int[] constants;
    /**
     * flagR and flagS are static, so every GatherState instance shares them; the pair picks the
     * branch of update().
     */
    private static boolean flagR;
    private static boolean flagS;
    private static String constantsData;
    /**
     * Set on entering the waiting phase; the 30 s fallback in update() measures from it.
     */
    private long stateStartTime;
    private static int guard;

    static {
        // initStrings must run first, because initConstants reads constantsData, and the flag
        // lines below read constants[0].
        initStrings();
        initConstants();
        flagR = constants[0] != 0;
        flagS = constants[0] != 0;
    }

    @Override
    public final void reset()
    {
        if (guard != guard) {
        }
        // The flags are static and outlive a run, so reset() puts them back to their starting
        // values after the base reset.
        super.reset();
        flagR = constants[0] != 0;
        flagS = constants[0] != 0;
    }

    private static void initConstants() {
        if (guard != guard) {
        }
// === BEGIN ENCODED CONSTANTS ===
        String d = constantsData;
        // Packs four chars per int with the first char highest, so chars 0,0,1,2 give 258; integer
        // division drops any leftover chars past a multiple of four.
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
        // The data length leaves out the two checksum bytes at the end.
        int len = s.length - 2;
        byte[] d = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and a key byte, then has another key
            // byte subtracted; both key indices are masked with 15.
            d[i] = (byte) (((s[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF));
        }
        int h = 0;
        for (int i = 0; i < len; i++) {
            // A rolling hash kept to 16 bits: for decoded bytes {1,2}, h goes 1, then 1*31+2 = 33.
            h = (h * 31 + (d[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian from the last two bytes; a mismatch returns an
        // empty string instead of throwing.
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

    @Override
    protected final void update()
    {
        if (guard != guard) {
        }
        // Once finished, the task only calls finish when animMode no longer equals constants[1].
        if(!(isFinished()))
        {
            if(flagR || flagS)
            {
                // Waiting phase: flagR is set and flagS is clear.
                if(flagR && !flagS)
                {
                    if(TileMap.animMode == constants[1])
                    {
                        flagR = constants[2] != 0;
                        flagS = constants[2] != 0;
                        phaseStartTime = System.currentTimeMillis();
                    } else
                    if(TileMap.animMode == constants[3])
                    {
                        Mob targetMob = Game.findMob(constants[0]);
                        // The speedValue message goes out only while the local player stands on
                        // exactly the reference mob's x and y.
                        if(targetMob != null && Mob.getLocalPlayer().posX == targetMob.posX && Mob.getLocalPlayer().posY == targetMob.posY)
                        {
                            long now = System.currentTimeMillis();
                            if(now - lastChatTime >= 3000L)
                            {
                                String msg = String.valueOf(SettingsForm4.speedValue);
                                GameSender.getInstance().sendShortStringB((short)constants[8], msg);
                                GameCanvas.clearKeyTriggers();
                                // The 3 s pause comes before lastChatTime is stamped, so the next
                                // send is at least 3 s after this pause ends.
                                AppLauncher.sleepQuietly(3000L);
                                lastChatTime = System.currentTimeMillis();
                            }
                        } else
                        {
                            if(targetMob != null)
                                Mob.moveTo(targetMob.posX, targetMob.posY);
                            AppLauncher.sleepQuietly(1000L);
                            // Restamping on every walk step means the first send waits a full 3 s
                            // after arrival.
                            lastChatTime = System.currentTimeMillis();
                        }
                    } else
                    if(System.currentTimeMillis() - stateStartTime > 30000L)
                    {
                        flagR = constants[0] != 0;
                        flagS = constants[0] != 0;
                    }
                } else
                if(flagR && flagS)
                {
                    // Leaving mode constants[1] ends the attack phase, restarts the phase clock
                    // and pauses 2 s.
                    if(TileMap.animMode != constants[1])
                    {
                        flagR = constants[0] != 0;
                        flagS = constants[0] != 0;
                        phaseStartTime = System.currentTimeMillis();
                        AppLauncher.sleepQuietly(2000L);
                    } else
                    if(System.currentTimeMillis() - phaseStartTime >= 59000L)
                    {
                        Mob targetForAttack = null;
                        int index = constants[0];
                        // Linear scan from index constants[0]; the first mob whose name
                        // SettingsForm4 lists is chosen, and the loop breaks at the end of
                        // Game.mobs.
                        do
                        {
                            if(index >= Game.mobs.size())
                                break;
                            Mob m = (Mob)Game.mobs.elementAt(index);
                            if(SettingsForm4.containsName(m.name))
                            {
                                targetForAttack = m;
                                break;
                            }
                            index++;
                        } while(true);
                        if(targetForAttack == null)
                        {
                            // With no target for over 300 s, the phase restarts the same way as
                            // leaving the mode.
                            if(System.currentTimeMillis() - phaseStartTime > 300000L)
                            {
                                flagR = constants[0] != 0;
                                flagS = constants[0] != 0;
                                phaseStartTime = System.currentTimeMillis();
                                AppLauncher.sleepQuietly(2000L);
                            }
                            return;
                        }
                        // Attacking needs a current sprite and a target whose currentHp2 is above
                        // zero.
                        if(BaseTask2.currentSprite != null && targetForAttack.currentHp2 > 0)
                        {
                            Sprite3 sprite = BaseTask2.currentSprite;
                            Mob localPlayer = Mob.getLocalPlayer();
                            if(sprite.template.type == constants[4])
                            {
                                GameSender.getInstance().sendShortP(sprite.template.id);
                                GameSender.getInstance().sendSignalO();
                            } else
                            {
                                // Approaches when either axis gap exceeds the sprite's base size
                                // plus constants[9]: with baseWidth 40 and constants[9] 10, an x
                                // gap of 51 triggers it.
                                if((sprite.template.type == constants[2] || sprite.template.type == constants[8]) && (FastTrig.abs(localPlayer.posX - targetForAttack.posX) > sprite.baseWidth + constants[9] || FastTrig.abs(localPlayer.posY - targetForAttack.posY) > sprite.baseHeight + constants[9]) && System.currentTimeMillis() - lastPushTime > 1500L)
                                {
                                    approach(targetForAttack, 50L);
                                    lastPushTime = System.currentTimeMillis();
                                }
                                // The shared static target lists are cleared and refilled, so the
                                // pair send carries only this one mob.
                                BaseTask2.pieceTargets.removeAllElements();
                                BaseTask2.mobTargets.removeAllElements();
                                BaseTask2.mobTargets.addElement(targetForAttack);
                                GameSender.getInstance().sendShortP(sprite.template.id);
                                GameSender.getInstance().sendPieceListPair(BaseTask2.pieceTargets, BaseTask2.mobTargets, constants[4]);
                            }
                            // The sprite's cooldown is duration plus 50 ms after startTime; when
                            // it has elapsed, startTime is reset and, unless effects are disabled,
                            // the skill is played on the local player.
                            if(System.currentTimeMillis() - sprite.startTime >= sprite.duration + 50L)
                            {
                                sprite.startTime = System.currentTimeMillis();
                                sprite.flashing = constants[2] != 0;
                                if(!Alert2.effectsDisabled)
                                {
                                    int dir = constants[0];
                                    localPlayer.init(Game.skills[sprite.template.id], dir);
                                }
                            }
                            lastAttackTime = System.currentTimeMillis();
                        }
                    }
                }
            } else
            if(TileMap.animMode == constants[3])
            {
                flagR = constants[2] != 0;
                flagS = constants[0] != 0;
                stateStartTime = System.currentTimeMillis();
            } else
            if(TileMap.animMode == SettingsForm4.widthValue && TileMap.modeByte == SettingsForm4.depthValue)
            {
                Mob targetMob = Game.findMob(constants[0]);
                if(targetMob != null && Mob.getLocalPlayer().posX == targetMob.posX && Mob.getLocalPlayer().posY == targetMob.posY)
                {
                    // At most one name is sent per 5 s window; while throttled, the scan finds
                    // matches but sends nothing.
                    for(int i = constants[0]; i < Game.mobs.size(); i++)
                    {
                        Mob m = (Mob)Game.mobs.elementAt(i);
                        if(!SettingsForm4.containsName(m.name))
                            continue;
                        long now = System.currentTimeMillis();
                        if(now - lastShoutTime >= 5000L)
                        {
                            GameSender.getInstance().sendShortStringB((short)constants[4], m.name);
                            GameCanvas.clearKeyTriggers();
                            lastShoutTime = System.currentTimeMillis();
                            break;
                        }
                    }

                } else
                {
                    if(targetMob != null)
                        Mob.moveTo(targetMob.posX, targetMob.posY);
                    AppLauncher.sleepQuietly(1000L);
                }
            } else
            if(TileMap.animMode != constants[1] && TileMap.animMode != constants[5] && TileMap.animMode != constants[6])
            {
                travelTo(SettingsForm4.widthValue, SettingsForm4.depthValue, constants[7], constants[7]);
            } else
            {
                AppLauncher.sleepQuietly(1000L);
                leaveMap();
            }
        } else
        if(TileMap.animMode != constants[1])
            finish(constants[2] != 0);
    }

    private static void initStrings() {
        if (guard != guard) {
        }
// === BEGIN ENCODED STRINGS ===
        constantsData = decodeString(new byte[]{  });
        label = decodeString(new byte[]{  });
// === END ENCODED STRINGS ===
    }

    @Override
    public final String toString()
    {
        if (guard != guard) {
        }
        // Returns the label decoded by initStrings.
        return label;
    }

}
