package game7;

public final class AttackBehavior extends BaseTask {

    private static String label;
    private long lastAttack = 0;
    private long lastSwitch;
    private long stateStart;

    private static boolean retreating;
    private static boolean armed;

    @Override
    protected final void update() {
        if (isBusy()) {
            if (MapRenderer.animationPhase != intTable[1]) {
                setActive(intTable[2] != 0);
            }
            return;
        }

        if (!armed && !retreating) {
            if (MapRenderer.animationPhase == intTable[3]) {
                armed = intTable[2] != 0;
                retreating = intTable[0] != 0;
                stateStart = System.currentTimeMillis();
                return;
            }
            if (MapRenderer.animationPhase == SettingsForm3.width && MapRenderer.direction == SettingsForm3.height) {
                Actor a = GameState.findActor(intTable[0]);
                if (a != null && Actor.getLocalPlayer().posX == a.posX
                        && Actor.getLocalPlayer().posY == a.posY) {
                    for (int i = intTable[0]; i < GameState.actors.size(); i++) {
                        Actor a2 = (Actor) GameState.actors.elementAt(i);
                        if (SettingsForm3.isListed(a2.name)
                                && System.currentTimeMillis() - lastNotify >= 5000L) {
                            PacketSender.getInstance().sendShortAndStringB(
                                    (short) intTable[4], a2.name);
                            MainGameCanvas.clearKeyReleased();
                            lastNotify = System.currentTimeMillis();
                            return;
                        }
                    }
                    return;
                }
                if (a != null) {
                    Actor.walkTo(a.posX, a.posY);
                }
                Session.sleepMs(1000L);
                return;
            }
            boolean busy2 = MapRenderer.animationPhase == intTable[1]
                    || MapRenderer.animationPhase == intTable[5]
                    || MapRenderer.animationPhase == intTable[6];
            if (busy2) {
                Session.sleepMs(1000L);
                resetPosition();
            } else {
                navigate(SettingsForm3.width, SettingsForm3.height, intTable[7], intTable[7]);
            }
            return;
        }

        if (armed && !retreating) {
            if (MapRenderer.animationPhase == intTable[1]) {
                armed = intTable[2] != 0;
                retreating = intTable[2] != 0;
                lastSwitch = System.currentTimeMillis();
                return;
            }
            if (MapRenderer.animationPhase == intTable[3]) {
                Actor a = GameState.findActor(intTable[0]);
                if (a != null && Actor.getLocalPlayer().posX == a.posX
                        && Actor.getLocalPlayer().posY == a.posY) {
                    boolean canSwitch = System.currentTimeMillis() - lastAttack >= 3000L;
                    if (canSwitch) {
                        PacketSender.getInstance().sendShortAndStringB(
                                (short) intTable[8], String.valueOf(SettingsForm3.delay));
                        MainGameCanvas.clearKeyReleased();
                        Session.sleepMs(3000L);
                        lastAttack = System.currentTimeMillis();
                    }
                    return;
                }
                if (a != null) {
                    Actor.walkTo(a.posX, a.posY);
                }
                Session.sleepMs(1000L);
                lastAttack = System.currentTimeMillis();
                return;
            }
            if (System.currentTimeMillis() - stateStart > 30000L) {
                armed = intTable[0] != 0;
                retreating = intTable[0] != 0;
                return;
            }
            return;
        }

        if (armed && retreating) {
            if (MapRenderer.animationPhase != intTable[1]) {
                armed = intTable[0] != 0;
                retreating = intTable[0] != 0;
                lastSwitch = System.currentTimeMillis();
                Session.sleepMs(2000L);
                return;
            }
            boolean timerUp = System.currentTimeMillis() - lastSwitch >= 59000L;
            if (timerUp) {
                Actor best = null;
                for (int i = intTable[0]; i < GameState.actors.size(); i++) {
                    Actor a2 = (Actor) GameState.actors.elementAt(i);
                    if (SettingsForm3.isListed(a2.name)) {
                        best = a2;
                        break;
                    }
                }
                if (best == null) {
                    boolean gone = System.currentTimeMillis() - lastSwitch > 300000L;
                    if (gone) {
                        armed = intTable[0] != 0;
                        retreating = intTable[0] != 0;
                        lastSwitch = System.currentTimeMillis();
                        Session.sleepMs(2000L);
                    }
                    return;
                }

                if (BaseTask.target != null && best.health > 0) {
                    Actor4 a3 = BaseTask.target;
                    Actor local = Actor.getLocalPlayer();

                    if (a3.type.phase == intTable[4]) {
                        PacketSender.getInstance().sendShortRequestP(a3.type.spriteIndex);
                        PacketSender.getInstance().sendSimpleActionO();
                    } else {
                        boolean busy = a3.type.phase == intTable[2] || a3.type.phase == intTable[8];
                        if (busy) {
                            int dx = TrigTables.abs(local.posX - best.posX);
                            int dy = TrigTables.abs(local.posY - best.posY);
                            boolean far = dx > a3.posX + intTable[9] || dy > a3.posY + intTable[9];
                            if (far && System.currentTimeMillis() - lastMove > 1500L) {
                                pursue(best, 50L);
                                lastMove = System.currentTimeMillis();
                            }
                        }

                        BaseTask.pending.removeAllElements();
                        BaseTask.selectedTargets.removeAllElements();
                        BaseTask.selectedTargets.addElement(best);
                        PacketSender.getInstance().sendShortRequestP(a3.type.spriteIndex);
                        PacketSender.getInstance().sendItemListsWithMode(BaseTask.pending, BaseTask.selectedTargets, intTable[4]);
                    }

                    boolean justHit = System.currentTimeMillis() - a3.lastHitTime < a3.flashDuration + 50L;
                    if (!justHit) {
                        a3.lastHitTime = System.currentTimeMillis();
                        a3.blinkOn = intTable[2] != 0;
                        if (!Notifier.hidden) {
                            local.setup(GameState.images[a3.type.spriteIndex], intTable[0]);
                        }
                    }
                    lastSeen = System.currentTimeMillis();
                }
                return;
            }
        }
    }

    private static String decrypt(byte[] data) {
        int payloadLen = data.length - 2;
        byte[] result = new byte[payloadLen];
        byte[] mixKey = {};

        for (int i = 0; i < payloadLen; i++) {
            int byteVal = Integer.parseInt("" + data[i]) & 0xFF;

            int step1 = Integer.parseInt("" + ((i * 13) & 0xFF));
            int xored = byteVal ^ step1;

            int keyIdx = (i * 7 + 3) & 0xF;
            int keyVal = Integer.parseInt("" + mixKey[keyIdx]) & 0xFF;

            int afterXor = xored ^ keyVal;

            int posKeyIdx = i & 0xF;
            int posKeyVal = Integer.parseInt("" + mixKey[posKeyIdx]) & 0xFF;

            int result2 = (afterXor - posKeyVal) & 0xFF;
            result[i] = (byte) result2;
        }

        // The last two bytes hold a 16-bit checksum of the decoded payload.
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            int byteVal = Integer.parseInt("" + result[i]) & 0xFF;
            checksum = (checksum * 31 + byteVal) & 0xFFFF;
        }
        int expectedHi = Integer.parseInt("" + data[payloadLen]) & 0xFF;
        int expectedLo = Integer.parseInt("" + data[payloadLen + 1]) & 0xFF;
        int expected = (expectedHi << 8) | expectedLo;

        if (checksum != expected) return "";

        try {
            return new String(result, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private long lastNotify;

    @Override
    public final void reset() {
        super.reset();
        armed = intTable[0] != 0;
        retreating = intTable[0] != 0;
    }

    private static int[] intTable;

    // Each int is packed from four consecutive chars of the decoded string.
    private static void initIntTable() {
        String enc = encodedTable;
        int n = enc.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            intTable[i] = (enc.charAt(i * 4) << 24) | (enc.charAt(i * 4 + 1) << 16) | (enc.charAt(i * 4 + 2) << 8) | enc.charAt(i * 4 + 3);
        }
    }

    public AttackBehavior() {
    }

    @Override
    public String toString() {
        return label;
    }

    private static void initStrings() {
        label = decrypt(new byte[]{});
        encodedTable = decrypt(new byte[]{});
    }

    private long lastMove;
    private static String encodedTable;

    static {
        initStrings();
        initIntTable();
        armed = intTable[0] != 0;
        retreating = intTable[0] != 0;
    }
}
