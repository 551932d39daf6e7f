/*
 * Drives the local player along a fixed list of points. At each point it mounts any clean sprite
 * of type numbers[11] standing at the matching sprite position. It moves on to the next point once
 * the count of actors of that type rises above the last count seen. It halts when the player dies
 * and clears the current scene once the count reaches numbers[12]. pathIndex and lastCount are
 * static, so all instances share progress, and run must come before ticking so that lastCount
 * holds the starting count.
 */
package game12;

public class PathWalker extends BaseTask
{
    private int pathX[];
    private static int numbers[];
    private int pathY[];
    private static String stopMessage;
    private int spriteY[];
    private static String packedNumbers;
    private static String title;
    /**
     * Reset only at class load and after the last point, so a new run resumes at the point where
     * the previous one stopped.
     */
    private static int pathIndex;
    private static int lastCount;
    private static int guard;
    private int spriteX[];

    static
    {
        initStrings();
        initNumbers();
        // This must run after initNumbers because it reads the numbers table.
        pathIndex = numbers[1];
    }

    private static void initStrings()
    {
        if(guard != guard)
        {
        }
        stopMessage = decode(new byte[] {});
        title = decode(new byte[] {});
        packedNumbers = decode(new byte[] {});
    }

    public PathWalker()
    {
        // pathX/pathY give where the player stands, and spriteX/spriteY give where the sprite to
        // mount stands. All four are indexed by the same pathIndex, so the arrays must keep the
        // same length.
        pathX = new int[numbers[0]];
        pathX[numbers[1]] = numbers[2];
        pathX[numbers[3]] = numbers[4];
        pathY = new int[numbers[0]];
        pathY[numbers[1]] = numbers[5];
        pathY[numbers[3]] = numbers[6];
        spriteX = new int[numbers[0]];
        spriteX[numbers[1]] = numbers[7];
        spriteX[numbers[3]] = numbers[8];
        spriteY = new int[numbers[0]];
        spriteY[numbers[1]] = numbers[5];
        spriteY[numbers[3]] = numbers[9];
    }

    public void run()
    {
        if(guard != guard)
        {
        }
        super.reset();
        state = numbers[10];
        step = numbers[1];
        // This snapshot of the current count means only a later rise above it advances the path.
        lastCount = Actor.countOfType(numbers[11]);
    }

    @Override
    protected void tick()
    {
        if(guard != guard)
        {
        }
        if(BaseTask.isPlayerDead())
        {
            halt(numbers[3] != 0);
        } else
        {
            if(state == AssetTable.animState)
            {
                // At the stop threshold the message is shown and currentScene is cleared, which
                // ends the routine without calling halt.
                if(Actor.countOfType(numbers[11]) >= numbers[12])
                {
                    Notifier.show(stopMessage);
                    GameSettings.currentScene = null;
                    return;
                }
                if(Actor.getLocalPlayer().posX != pathX[pathIndex] || Actor.getLocalPlayer().posY != pathY[pathIndex])
                {
                    // Returns so that the next tick checks the position again before doing
                    // anything else.
                    Actor.moveTo(pathX[pathIndex], pathY[pathIndex]);
                    return;
                }
                // This runs on every tick while standing at the point, so the mount is re-sent
                // until the count rises.
                selectSprite();
                if(Actor.countOfType(numbers[11]) > lastCount)
                {
                    lastCount = Actor.countOfType(numbers[11]);
                    // Advance along the path; after the last point move on to the next step.
                    if((pathIndex += numbers[3]) >= pathX.length)
                    {
                        pathIndex = numbers[1];
                        step += numbers[3];
                        // step wraps back to numbers[1] once it passes numbers[13].
                        if(step > numbers[13])
                            step = numbers[1];
                        gotoStep(step);
                        return;
                    }
                }
            } else
            {
                // Any other state is first switched to numbers[10]; the path logic runs only on
                // later ticks, once state equals AssetTable.animState.
                enterState(numbers[10], numbers[14], numbers[14], numbers[14]);
            }
        }
    }

    @Override
    public String toString()
    {
        if(guard != guard)
        {
        }
        return title;
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte data[])
    {
        if(guard != guard)
        {
        }
        // Same scheme as GameUtil.decode, so a change to the packed data format must be made in
        // all four copies.
        int length = data.length - 2;
        byte decoded[] = new byte[length];
        byte key[] = {};
        for(int i = 0; i < length; i++)
            decoded[i] = (byte)(((int)data[i] & 0xff ^ i * 13 & 0xff ^ (int)key[i * 7 + 3 & 0xf] & 0xff) - ((int)key[i & 0xf] & 0xff) & 0xff);

        int checksum = 0;
        for(int i = 0; i < length; i++)
            checksum = checksum * 31 + ((int)decoded[i] & 0xff) & 0xffff;

        if(checksum != (((int)data[length] & 0xff) << 8 | (int)data[length + 1] & 0xff))
            return "";
        try
        {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers()
    {
        if(guard != guard)
        {
        }
        int count = packedNumbers.length()/4;
        numbers = new int[count];
        for(int i = 0; i < numbers.length; i++)
            numbers[i] = (packedNumbers.charAt(i*4) << 24 | packedNumbers.charAt(i*4 + 1) << 16 | packedNumbers.charAt(i*4 + 2) << 8 | packedNumbers.charAt(i*4 + 3));

    }

    void selectSprite()
    {
        if(guard != guard)
        {
        }
        for(int i = numbers[1]; i < World.sprites.size(); i++)
        {
            Sprite sprite;
            // Null and dirty sprites are skipped. Both the type and the exact position must match
            // the current path point.
            if((sprite = (Sprite)World.sprites.elementAt(i)) != null && !sprite.dirty && sprite.template.typeId == numbers[11] && sprite.positionX == spriteX[pathIndex] && sprite.positionY == spriteY[pathIndex])
            {
                // Each match is mounted and sent, so if several match, the last one in the list
                // stays mounted.
                Actor.getLocalPlayer().mount = sprite;
                NetSender.getInstance().sendMount(sprite.kind);
            }
        }

    }



    /** Does nothing: the walker holds no step switch to go to. */
    public static void gotoStep(int step) {
    }
}
