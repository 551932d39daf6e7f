/*
 * Drives a task step that either interacts with a world object or walks beside it and sends a unit
 * id, depending on what the unit's slot lookups return, and stops with a message once the required
 * lookup fails. The static initializer loads the strings and table before update can read them;
 * update runs one step, and halt resets the base task state.
 */
package game5;

public class LevelStep extends BaseTask {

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

    private static int[] numbers;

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

    private static String failMessage;
    private static String name;
    private static String numberData;

    static {
        // numberData is decoded before unpackNumbers reads it.
        failMessage = decode(new byte[]{});
        name = decode(new byte[]{});
        numberData = decode(new byte[]{});
        unpackNumbers();
    }

    public final void halt() {
        super.reset();
    }

    @Override
    protected void update() {
        // Zero or negative energy triggers recover with entry 0 as a flag and ends the step before
        // any other check.
        if (Unit.getInstance().currentEnergy <= 0) {
            recover((numbers[0]) != 0);
            return;
        }
        // This check runs before either action, so the task ends as soon as the lookup for entry 1
        // stops returning entry 2.
        if (Unit.getInstance().findSlotOfKind(numbers[1]) != numbers[2]) {
            Game.showMessage(failMessage);
            Game.activeTask = null;
            return;
        }
        // When the lookup for entry 3 also returns entry 2, the interaction is applied locally and
        // the same arguments are sent to the server, followed by a one-second pause.
        if (Unit.getInstance().findSlotOfKind(numbers[3]) == numbers[2]) {
            World.interact(numbers[4], numbers[5], numbers[5]);
            ServerSender.getInstance().sendInteract(numbers[4], numbers[5], numbers[5]);
            Engine.sleepQuietly(1000L);
        } else {
            // Otherwise the unit moves to the object's position offset vertically by entry 6,
            // pauses half a second, sends the id of the unit found by type entry 3, and pauses 2.5
            // seconds.
            Unit.moveTo(World.getObject(numbers[4]).posX, World.getObject(numbers[4]).posY + numbers[6]);
            Engine.sleepQuietly(500L);
            ServerSender.getInstance().sendByteH((Unit.findUnitByType(numbers[3])).unitId);
            Engine.sleepQuietly(2500L);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
