/*
 * A task that visits a list of standing points inside one target cell. At each point it sends a
 * slot packet for each hidden sprite of the wanted type found at that step's key coordinates. Each
 * rise in the count of matching slots advances stepIndex, and after the last step the task wraps
 * and changes zone. It stops with a notice once the count reaches numbers[12]. stepIndex and
 * bestProgress are static, so all instances share them.
 */
package game16;

public class PathWalker extends BaseTask {
    /**
     * These arrays can be sized from numbers because the static block fills it before any instance
     * field initializer runs.
     */
    private int[] stepTargetX = new int[numbers[0]];
    private int[] stepTargetY = new int[numbers[0]];
    private int[] stepKeysX = new int[numbers[0]];
    private int[] stepKeysY = new int[numbers[0]];
    /**
     * Only the static block sets this; run leaves it where the previous run stopped.
     */
    private static int stepIndex;
    private static int bestProgress;

    private static String label, smallNoticeText, numberData;
    private static int[] numbers;

    static {
        initStrings();
        initNumbers();
        stepIndex = numbers[1];
    }

    public PathWalker() {
        // Only the entries at numbers[1] and numbers[3] are filled, so every other step keeps zero
        // coordinates.
        stepTargetX[numbers[1]] = numbers[2];
        stepTargetX[numbers[3]] = numbers[4];
        stepTargetY[numbers[1]] = numbers[5];
        stepTargetY[numbers[3]] = numbers[6];
        stepKeysX[numbers[1]] = numbers[7];
        stepKeysX[numbers[3]] = numbers[8];
        stepKeysY[numbers[1]] = numbers[5];
        stepKeysY[numbers[3]] = numbers[9];
    }

    public void run() {
        super.reset();
        targetCell = numbers[10];
        zone = numbers[1];
        // The baseline is the current count, so only slots gained after run count as progress.
        bestProgress = Unit.countMatchingSlots(numbers[11]);
    }

    private static void initStrings() {
        smallNoticeText = decode(new byte[] { });
        label = decode(new byte[] { });
        numberData = decode(new byte[] { });
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {
        };

        for (int i = 0; i < len; i++) {
            out[i] = (byte)(((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }

        if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks the decoded number string, four chars per int.
    private static void initNumbers() {
        String data = numberData;
        int count = data.length() / 4;
        numbers = new int[count];

        for (int i = 0; i < count; ++i) {
            numbers[i] = (data.charAt(i * 4) << 24) |
                    (data.charAt(i * 4 + 1) << 16) |
                    (data.charAt(i * 4 + 2) << 8) |
                    (data.charAt(i * 4 + 3));
        }

    }

    @Override
    protected void tick() {
        if (BaseTask.shouldAbort()) {
            finish(numbers[3] != 0);
            return;
        }
        if (targetCell == GameData2.currentCell) {
            if (Unit.countMatchingSlots(numbers[11]) >= numbers[12]) {
                Analytics.showMessage(smallNoticeText);
                Analytics.currentTask = null;
                return;
            }
            // Returns after each move, so targets are selected only on a tick that begins with the
            // unit exactly on both coordinates.
            if (Unit.getInstance().posX != stepTargetX[stepIndex] || Unit.getInstance().posY != stepTargetY[stepIndex]) {
                Unit.moveTo(stepTargetX[stepIndex], stepTargetY[stepIndex]);
                return;
            }

            selectMatchingTarget();

            // The baseline rises to the new count, so one gain advances stepIndex once, even
            // across several later ticks.
            if (Unit.countMatchingSlots(numbers[11]) > bestProgress) {
                bestProgress = Unit.countMatchingSlots(numbers[11]);
                stepIndex += numbers[3];
                // Past the last step, the index wraps to numbers[1] and the zone advances,
                // wrapping again past numbers[13].
                if (stepIndex >= stepTargetX.length) {
                    stepIndex = numbers[1];
                    zone += numbers[3];
                    if (zone > numbers[13]) {
                        zone = numbers[1];
                    }

                    changeZone(zone);
                    return;
                }
            }
        } else {
            // Outside the target cell the task only travels, and no step logic runs.
            goToCell(numbers[10], numbers[14], numbers[14], numbers[14]);
        }
    }

    @Override
    public String toString() {
        return label;
    }

    void selectMatchingTarget() {
        for (int i = numbers[1]; i < World.sprites.size(); i++) {
            Sprite2 sprite;

            if ((sprite = (Sprite2)World.sprites.elementAt(i)) != null) {
                // Every matching sprite sends a packet, and the last one scanned remains as
                // jumpTarget.
                if (!sprite.visible && sprite.info.type == numbers[11] && sprite.x == stepKeysX[stepIndex] && sprite.y == stepKeysY[stepIndex]) {
                    Unit.getInstance().jumpTarget = sprite;
                    PacketSender.getInstance().sendSlotShort(sprite.kind);
                }
            }
        }
    }
}
