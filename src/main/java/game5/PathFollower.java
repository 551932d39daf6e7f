/*
 * Cycles the player's unit through a fixed list of tiles on one map node, collecting matching
 * ground sprites at each tile until the item count rises and then moving to the next tile; after
 * the last tile it wraps around, advances defaultFrame and switches zone. The constructor fills
 * four parallel per-point arrays, run seeds the node, frame and baseline count, and update handles
 * one step. pointIndex and lastItemCount are static and so shared by every instance, while the
 * point arrays belong to each instance; numbers must be unpacked before the constructor sizes
 * them.
 */
package game5;

public class PathFollower extends BaseTask {

    public void run() {
        super.reset();
        app = numbers[10];
        defaultFrame = numbers[1];
        // The baseline is the count at start so held items do not count as progress; pointIndex is
        // not reset, so a rerun resumes from the current point.
        lastItemCount = Unit.countItemsOfType(numbers[11]);
    }

    // Decodes an obfuscated string; the last two bytes carry a checksum of the result.
    private static String decode(byte[] data) {
        int length = (data.length - 2);
        byte[] decoded = new byte[length];
        int checksum = 0;
        byte[] key = new byte[0];
        for (int k = 0; k < length; k++) {
            decoded[k] = (byte) (data[k] & 0xff ^ k * 13 & 0xff ^ key[(k * 7 + 3 & 0xf)] & 0xff);

            decoded[k] = (byte) (decoded[k] - key[(k & 0xf)] & 0xff);
        }

        for (int k = 0; k < length; k++) {
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (checksum != (((data[length]) & 0xff) << 8 | data[(length + 1)] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception exception) {
        }
        return "";
    }

    private static String name;
    private static int[] numbers;
    private static String doneMessage;
    private static int pointIndex;
    private int[] posXByPoint;
    private int[] posYByPoint;
    private int[] targetXByPoint;
    private int[] targetYByPoint;
    private static int lastItemCount;
    private static String numberData;

    static {
        doneMessage = decode(new byte[]{});
        name = decode(new byte[]{});
        numberData = decode(new byte[]{});
        unpackNumbers();
        // The walk starts at the point index given by entry 1.
        pointIndex = (numbers[1]);
    }

    public PathFollower() {
        // All four arrays have length entry 0 and get values only at indices entry 1 and entry 3;
        // any other slots keep Java's default 0.
        posXByPoint = new int[numbers[0]];
        posXByPoint[numbers[1]] = numbers[2];
        posXByPoint[numbers[3]] = numbers[4];
        posYByPoint = new int[numbers[0]];
        posYByPoint[numbers[1]] = numbers[5];
        posYByPoint[numbers[3]] = numbers[6];
        targetXByPoint = new int[numbers[0]];
        targetXByPoint[numbers[1]] = numbers[7];
        targetXByPoint[numbers[3]] = numbers[8];
        targetYByPoint = new int[numbers[0]];
        targetYByPoint[numbers[1]] = numbers[5];
        targetYByPoint[numbers[3]] = numbers[9];
    }

    @Override
    protected void update() {
        if (needsRecovery()) {
            recover((numbers[3]) != 0);
            return;
        }
        if (app == TileMap.currentNode) {
            // Completion is checked before movement, so a full count ends the task without
            // walking.
            if (Unit.countItemsOfType(numbers[11]) >= numbers[12]) {
                Game.showMessage(doneMessage);
                Game.activeTask = null;
                return;
            }
            // The unit moves until it sits exactly on the current point; collecting happens only
            // once it is there.
            if ((Unit.getInstance().posX != this.posXByPoint[pointIndex]) || (Unit.getInstance().posY != this.posYByPoint[pointIndex])) {
                Unit.moveTo(this.posXByPoint[pointIndex], this.posYByPoint[pointIndex]);
            } else {
                collect();
                // Progress is measured by a rise in the item count, not by the collect call, so
                // the point advances only after the count actually goes up.
                if (Unit.countItemsOfType(numbers[11]) > lastItemCount) {
                    lastItemCount = Unit.countItemsOfType(numbers[11]);
                    pointIndex += (numbers[3]);
                    // After the last point the index returns to entry 1, defaultFrame steps by
                    // entry 3 and wraps to entry 1 once it passes entry 13, and switchZone is
                    // called with the new frame.
                    if (pointIndex >= this.posXByPoint.length) {
                        pointIndex = (numbers[1]);
                        defaultFrame += (numbers[3]);
                        if (defaultFrame > numbers[13]) {
                            defaultFrame = (numbers[1]);
                        }
                        switchZone(defaultFrame);
                    }
                }
            }
        } else {
            // Off the target node, the unit travels there, passing entry 8 for the three remaining
            // arguments.
            travelTo(numbers[10], numbers[14], numbers[14], numbers[14]);
        }
    }

    // Every four chars of the packed table form one int.
    private static void unpackNumbers() {
        int i = numberData.length() / 4;
        numbers = new int[i];
        for (int j = 0; j < i; j++) {
            numbers[j] = ((numberData.charAt(j * 4)) << 24 |

                    (numberData.charAt(j * 4 + 1)) << 16 |

                    (numberData.charAt(j * 4 + 2)) << 8 |

                    (numberData.charAt(j * 4 + 3)));

        }

    }

    @Override
    public String toString() {
        return name;
    }

    void collect() {
        // Scans every sprite from index entry 1 and picks inactive ones of the wanted item type
        // lying exactly on the current point's target tile; each match sets targetObj and sends
        // the sprite's type, so several matches send several times and targetObj ends on the last
        // one.
        for (int i = numbers[1]; i < World.sprites.size(); i++) {
            Sprite3 sprite;
            if ((sprite = (Sprite3) World.sprites.elementAt(i)) != null
                    &&
                    (!sprite.active
                            && sprite.info.itemType == numbers[11]
                            && sprite.posX == this.targetXByPoint[pointIndex]
                            && sprite.posY == this.targetYByPoint[pointIndex]))

            {
                Unit.getInstance().targetObj = sprite;
                ServerSender.getInstance().sendShortE(sprite.type);
            }
        }
    }
}
