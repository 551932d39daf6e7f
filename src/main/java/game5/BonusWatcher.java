/*
 * Walks the player's unit to one fixed tile on one map node and repeatedly sends a unit id to the
 * server, stopping with a message once the count of one item type reaches a target from the table.
 * run seeds the node, frame, baseline item count and ready flag from the unpacked table, and
 * update handles one step: recover, travel to the node, walk to the tile, or act there. The static
 * initializer must fill numbers before run or update read it, and all state is static, so every
 * instance shares it.
 */
package game5;

public class BonusWatcher extends BaseTask {
    private static String doneMessage;
    private static int lastItemCount;

    @Override
    protected void update() {
        // Recovery takes precedence over every other branch; the flag passed is table entry 3 read
        // as a boolean, and the step ends there.
        if (needsRecovery()) {
            recover((numbers[3]) != 0);
            return;
        }
        if (app == TileMap.currentNode) {
            // The completion check comes before any movement, so a unit that already holds enough
            // items finishes without moving; clearing Game.activeTask detaches the task.
            if (Unit.countItemsOfType(numbers[2]) >= numbers[4]) {
                Game.showMessage(doneMessage);
                Game.activeTask = null;
                return;
            }
            // A mismatch on either axis only issues a move; sending waits for a later step once
            // the unit stands exactly on the tile.
            if ((Unit.getInstance().posX != numbers[5]) || (Unit.getInstance().posY != numbers[6])) {
                Unit.moveTo(numbers[5], numbers[6]);
            } else {
                // After a send and a one-second pause, readyToUse is reset from table entry 1, so
                // that entry decides whether another send follows before any new item arrives.
                if (readyToUse) {
                    ServerSender.getInstance().sendByteH((Unit.findUnitByType(numbers[7])).unitId);
                    Engine.sleepQuietly(1000L);
                    readyToUse = (numbers[1]) != 0;
                }
                // A rise over the stored baseline raises the baseline to the new count and re-arms
                // readyToUse from entry 3, so each gain can allow another send.
                if (Unit.countItemsOfType(numbers[2]) > lastItemCount) {
                    lastItemCount = Unit.countItemsOfType(numbers[2]);
                    readyToUse = (numbers[3]) != 0;
                }
            }
        } else {
            travelTo(numbers[0], numbers[8], numbers[8], numbers[8]);
        }
    }

    public void run() {
        super.reset();
        app = numbers[0];
        defaultFrame = numbers[1];
        // The baseline is the count at start, so items already held do not count as a gain in
        // update.
        lastItemCount = Unit.countItemsOfType(numbers[2]);
        readyToUse = (numbers[3]) != 0;
    }

    private static String name;

    // Decodes an obfuscated string; the last two bytes carry a checksum of the result.
    private static String decode(byte[] data) {
        // The last two bytes are the checksum and are excluded from the payload, hence the length
        // of two less.
        int length = (data.length - 2);
        byte[] decoded = new byte[length];
        int checksum = 0;
        byte[] key = new byte[0];
        for (int k = 0; k < length; k++) {
            decoded[k] = (byte) (data[k] & 0xff ^ k * 13 & 0xff ^ key[(k * 7 + 3 & 0xf)] & 0xff);

            decoded[k] = (byte) (decoded[k] - key[(k & 0xf)] & 0xff);
        }

        for (int k = 0; k < length; k++) {
            // Rolling hash: multiply by 31, add each unsigned byte, keep the low 16 bits; it is
            // compared with the last two input bytes read big-endian, and a mismatch yields an
            // empty string instead of an exception.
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

    private static int[] numbers;

    // Every four chars of the packed table form one int.
    private static void unpackNumbers() {
        // Trailing chars that do not fill a group of four are dropped by the integer division.
        int i = numberData.length() / 4;
        numbers = new int[i];
        for (int j = 0; j < i; j++) {
            numbers[j] = ((numberData.charAt(j * 4)) << 24 |

                    (numberData.charAt(j * 4 + 1)) << 16 |

                    (numberData.charAt(j * 4 + 2)) << 8 |

                    (numberData.charAt(j * 4 + 3)));

        }

    }

    private static boolean readyToUse;
    private static String numberData;

    static {
        // numberData must be decoded before unpackNumbers reads it, so this order is required.
        doneMessage = decode(new byte[]{});
        name = decode(new byte[]{});
        numberData = decode(new byte[]{});
        unpackNumbers();
    }

    @Override
    public String toString() {
        return name;
    }
}
