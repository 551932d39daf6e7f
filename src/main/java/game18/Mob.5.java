/*
 * Mob moves patrol-range creatures around a home point and reports whether they should be drawn.
 * Every threshold, direction and state value is read from the static constants table, which
 * initConstants unpacks from encodedConstants; the table must be filled before a Mob is
 * constructed, because the facing initializer reads it. updateAi picks a movement pattern from the
 * sprite definition's frameCount and updates posX, posY, facing, dirY, state and frame.
 * GameState.frameTime drives the periodic steps. isBlocked tests view bounds and frame validity,
 * and findByType scans World.entities.
 */
package game18;

public final class Mob extends Entity {

    public static SpriteDef[] spriteDefs;         // mob type definitions

    public short jitter;                          // random motion jitter seed
    public short typeId;                          // id matched by findByType
    /**
     * Flags read at the start of updateAi: finished resets AI fields, grounded stops the update,
     * and blocked or falling pin the frame and stop it.
     */
    public boolean falling;
    public boolean blocked;
    public boolean grounded;
    public boolean finished;
    public boolean animated;                      // uses the sprite's frame sequence
    /**
     * Read from the static table during construction, so constants must be non-null before any Mob
     * is created.
     */
    public int facing = constants[0];             // horizontal movement direction
    public int type;                              // index into spriteDefs
    public int state;                             // AI state
    /**
     * Mapped to an animation value by getAnimState.
     */
    public int matchDistance;
    public int homeX;                             // centre X of the patrol range
    public int homeY;                             // centre Y of the patrol range
    public int posX;
    public int posY;
    private int stepCount;
    private int cooldown;
    private int frame;                              // current animation frame
    private int animSpeed;
    private int bitCount;                          // index into the sprite's frame sequence
    private int dirY;                               // vertical movement direction
    /**
     * Player whose actionState and position steer case-4 creatures of the higher types.
     */
    public Player icon;
    /**
     * When finished is set, this player's direction shifted by constants[12] becomes animSpeed.
     */
    public Player attached;
    private Player target;
    /**
     * Set to constants[2] whenever a case-4 vertical step is taken.
     */
    private byte frameIndex;
    private Target animation;
    /**
     * Time in milliseconds of the last random state change in the frameCount 1 to 3 pattern.
     */
    private long lastTurnTime;
    private long savedTime;
/**
 * Follow-mode direction overrides, kept in fields so they persist between updates until the icon
 * branch changes them.
 */
private boolean reverse;
    private boolean needsRefill;

    private static int guard;
    /**
     * Four characters per int, consumed by initConstants.
     */
    private static String encodedConstants;
    /**
     * Indexed throughout the class, so indices such as 141 to 143 need a table of at least that
     * many entries.
     */
    private static int[] constants;

    /**
     * Scans World.entities from index size - constants[0] down to 0 and returns the first non-null
     * Mob whose typeId equals type and that is not animated, or null when none matches. Entries
     * are cast to Mob, so this assumes the list holds only Mob objects.
     */
    public static Mob findByType(int type)
    {
        if (guard != guard)
        {
            int unused = guard;
        }
        int i = World.entities.size() - constants[0];
        do
        {
            if (i < 0)
                break;
            Mob sp;
            if ((sp = (Mob) World.entities.elementAt(i)) != null && sp.typeId == type && !sp.animated)
                return sp;
            i--;
        } while (true);
        return null;
    }

    /**
     * Each early test returns the constants[1] result: the position lies outside the view
     * rectangle (whose bottom is extended by constants[98]), the sprite definition is missing, or
     * the frame cannot be drawn. Only a Mob that passes all of them and has a nonzero state
     * returns the constants[0] result.
     */
    public final boolean isBlocked()
    {
        if (guard != guard)
        {
            int unused = guard;
        }
        if (posX < World.viewX)
            return constants[1] != 0;
        if (posX > World.viewX + World.viewWidth)
            return constants[1] != 0;
        if (posY < World.viewY)
            return constants[1] != 0;
        if (posY > World.viewY + World.viewHeight + constants[98])
            return constants[1] != 0;
        if (spriteDefs[type] == null)
            return constants[1] != 0;
        // Animated mobs take their frame from the sprite's data sequence, so the images-array
        // checks apply only to non-animated ones.
        if (!animated)
        {
            if (frame >= spriteDefs[type].images.length)
                return constants[1] != 0;
            if (spriteDefs[type].images[frame] == null)
                return constants[1] != 0;
            // Three types are also rejected in state constants[8], and type constants[21] is
            // rejected while its frame is constants[0] or 0.
            if (type == constants[4] || type == constants[5] || type == constants[7])
            {
                if (state == constants[8])
                    return constants[1] != 0;
            }
            else
            if (type == constants[21] && (frame == constants[0] || frame == 0))
                return constants[1] != 0;
        }
        if (state != 0)
            return constants[0] != 0;
        return constants[1] != 0;
    }

    private static void initConstants() {
        if (guard != guard)
        {
            int unused = guard;
        }
        String encoded = encodedConstants;
        // Characters past the last full group of four are ignored; for example, a length of 10
        // gives 2 ints.
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Big-endian packing: characters with values 0, 0, 1, 2 give 1 << 8 | 2 = 258.
            constants[i] = (encoded.charAt(i * 4) << 24)
                         | (encoded.charAt(i * 4 + 1) << 16)
                         | (encoded.charAt(i * 4 + 2) << 8)
                         | (encoded.charAt(i * 4 + 3));
        }
    }

    /**
     * Treats the last two bytes of data as a big-endian 16-bit checksum of the transformed bytes
     * before them. data must hold at least two bytes, or len goes negative and the allocation
     * throws.
     */
    private static String decodeString162(byte[] data) {
        if (guard != guard)
        {
            int unused = guard;
        }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte PASS[] = new byte[] {};
        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= PASS[(i * 7 + 3) & 15] & 0xFF;
            buf[i] = (byte) ((b - (PASS[i & 15] & 0xFF)) & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits: bytes 1 then 2 give h = 1, then 1 * 31 + 2 = 33.
            h = (h * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int h2 = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        // A checksum mismatch or a failed UTF-8 decode both yield an empty string, so callers
        // cannot tell the two apart.
        if (h != h2) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setTarget(Player target)
    {
        if (guard != guard)
        {
            int unused = guard;
        }
        this.target = target;
    }

    /**
     * Runs one step of movement and animation. Any exception, for example from an out-of-range
     * type or data index, is caught at the end and ends the step with the fields as they stood at
     * that point.
     */
    private void updateAi()
    {
        if (guard != guard)
        {
            int unused = guard;
        }
        try
        {
            if (Settings2.isPaused())
                return;
            // The reset does not return, so a finished mob still moves in the same call unless
            // grounded, blocked or falling stops it.
            if (finished)
            {
                state = constants[0];
                if (attached != null)
                    animSpeed = attached.direction << constants[12];
                stepCount = constants[112];
                cooldown = constants[1];
            }
            if (grounded)
                return;
            if (blocked || falling)
            {
                frame = constants[1];
                return;
            }
            // frameCount chooses the pattern: 0 stands still, 1 to 3 walk horizontally, 4 wander
            // in two dimensions or follow the icon, 5 hop and land on flagged tiles, and other
            // values do nothing.
            switch (spriteDefs[type].frameCount)
            {
            case 0:
                if (type == constants[21])
                    state = constants[16];
                frame = constants[1];
                break;

            case 1:
            case 2:
            case 3:
                byte byte0;
                // A speed equal to constants[0] skips the whole step, frame update included, on
                // frames where frameTime % constants[18] equals constants[0]. Higher speeds get
                // jitter added; jitter is a short, so a negative jitter gives a negative remainder
                // and slows the mob.
                if ((byte0 = spriteDefs[type].count) == constants[0])
                {
                    if (GameState.frameTime % constants[18] == constants[0])
                        break;
                } else
                if (byte0 > constants[18])
                    byte0 += jitter % constants[18];
                else
                if (GameState.frameTime % constants[18] == constants[0] && spriteDefs[type].count != 0)
                    byte0 -= constants[0];
                posX += byte0 * facing;
                // A random draw in the range up to layer that hits layer / constants[12] switches
                // the state and records the time.
                if (MathUtil.random(constants[1], spriteDefs[type].layer) == spriteDefs[type].layer / constants[12])
                {
                    state = constants[18];
                    lastTurnTime = System.currentTimeMillis();
                }
                // layer is the half-width of the patrol range: with homeX 100 and layer 40, facing
                // flips once posX passes 140 or drops below 60.
                if (posX > homeX + spriteDefs[type].layer)
                {
                    facing = constants[2];
                    if (type == constants[3] || type == constants[6])
                    {
                        state = constants[16];
                        stepCount = constants[1];
                    }
                } else
                if (posX < homeX - spriteDefs[type].layer)
                {
                    facing = constants[0];
                    if (type == constants[3] || type == constants[6])
                    {
                        state = constants[16];
                        stepCount = constants[1];
                    }
                }
                // Non-animated types below constants[3] alternate between two frames by frameTime;
                // higher types take their frame from readTableA.
                if (!animated)
                    if (type < constants[3])
                    {
                        if (GameState.frameTime % constants[45] > constants[0])
                            frame = constants[1];
                        else
                            frame = constants[0];
                    } else
                    {
                        frame = readTableA(GameState.frameTime);
                    }
                else
                    frame = spriteDefs[type].data[bitCount];
                break;

            case 4:
                // Types below constants[113] wander on their own; the rest follow the icon player.
                if (type < constants[113])
                {
                    // The byte cast keeps only the low 8 bits of speed plus jitter.
                    byte byte1 = (byte)(spriteDefs[type].count + jitter % constants[18]);
                    posX += byte1 * facing;
                    // The vertical step runs only on some frames of each constants[43] cycle and
                    // never for four excluded types.
                    if (GameState.frameTime % constants[43] > constants[18] && type != constants[114] && type != constants[115] && type != constants[116] && type != constants[117])
                    {
                        frameIndex = (byte)constants[2];
                        posY += byte1 * dirY;
                    }
                    if (posX > homeX + spriteDefs[type].layer)
                    {
                        facing = constants[2];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        stepCount = constants[1];
                    } else
                    if (posX < homeX - spriteDefs[type].layer)
                    {
                        facing = constants[0];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        stepCount = constants[1];
                    }
                    // Below homeY + constants[47] dirY turns one way. The upper limit moves with
                    // frameTime, so the top of the vertical range varies from frame to frame.
                    if (posY > homeY + constants[47])
                        dirY = constants[2];
                    else
                    if (posY < homeY - (constants[52] + GameState.frameTime % constants[43]))
                        dirY = constants[0];
                    if (animated)
                    {
                        frame = spriteDefs[type].data[bitCount];
                        break;
                    }
                    if (type < constants[3])
                    {
                        if (GameState.frameTime % constants[45] > constants[0])
                            frame = constants[1];
                        else
                            frame = constants[0];
                    } else
                    {
                        frame = readTableA(GameState.frameTime);
                    }
                    break;
                }
                // higher types follow the icon player while it is active
                if (icon == null)
                    break;
                byte byte3 = spriteDefs[type].count;
                byte byte2 = spriteDefs[type].count;
                // While the icon is active and farther than layer away, the horizontal speed rises
                // by constants[18].
                if (icon.actionState != constants[0] && icon.actionState != constants[44] && distance(posX, posY, icon.posX, icon.posY) > spriteDefs[type].layer)
                    byte3 += constants[18];
                byte0 = (byte)(byte3 + jitter % constants[18]);
                byte byte4 = (byte)(byte2 + jitter % constants[18]);
                // An active icon clears both override flags and uses normal patrol turning; an
                // inactive icon sets an override from the mob's offset from homeX.
                if (icon.actionState != constants[0] && icon.actionState != constants[44])
                {
                    needsRefill = constants[1] != 0;
                    reverse = constants[1] != 0;
                    if (posX > homeX + spriteDefs[type].layer)
                    {
                        facing = constants[2];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        stepCount = constants[1];
                    } else
                    if (posX < homeX - spriteDefs[type].layer)
                    {
                        facing = constants[0];
                        if (type == constants[4] || type == constants[5])
                            state = constants[16];
                        stepCount = constants[1];
                    }
                } else
                {
                    if (posX - homeX >= spriteDefs[type].layer)
                    {
                        reverse = constants[0] != 0;
                        needsRefill = constants[1] != 0;
                    } else
                    if (homeX - posX >= spriteDefs[type].layer)
                    {
                        needsRefill = constants[0] != 0;
                        reverse = constants[1] != 0;
                    }
                }
                // needsRefill is applied second, so if both flags are set, facing ends as
                // constants[0].
                if (reverse)
                    facing = constants[2];
                if (needsRefill)
                    facing = constants[0];
                posX += byte0 * facing;
                if (GameState.frameTime % constants[43] > constants[18] && type != constants[114] && type != constants[115] && type != constants[116] && type != constants[117])
                {
                    frameIndex = (byte)constants[2];
                    posY += byte4 * dirY;
                }
                if (posY > homeY + constants[47])
                    dirY = constants[2];
                else
                if (posY < homeY - (constants[52] + GameState.frameTime % constants[43]))
                    dirY = constants[0];
                if (animated)
                    break;
                if (type < constants[3])
                {
                    if (GameState.frameTime % constants[45] > constants[0])
                        frame = constants[1];
                    else
                        frame = constants[0];
                } else
                {
                    frame = readTableA(GameState.frameTime);
                }
                break;

            case 5:
                byte0 = (byte)(spriteDefs[type].count + jitter % constants[18]);
                posX += byte0 * facing;
                // The vertical step adds a second jitter term that also depends on frameTime.
                byte0 = (byte)(byte0 + (GameState.frameTime + jitter) % constants[18]);
                if (GameState.frameTime % constants[43] > constants[18])
                    posY += byte0 * dirY;
                // Unlike the other patterns, hitting a range edge always changes state:
                // constants[16] for two types and constants[18] for the rest.
                if (posX > homeX + spriteDefs[type].layer)
                {
                    facing = constants[2];
                    if (type == constants[4] || type == constants[5])
                        state = constants[16];
                    else
                        state = constants[18];
                    stepCount = constants[1];
                } else
                if (posX < homeX - spriteDefs[type].layer)
                {
                    facing = constants[0];
                    if (type == constants[4] || type == constants[5])
                        state = constants[16];
                    else
                        state = constants[18];
                    stepCount = constants[1];
                }
                if (posY > homeY + constants[47])
                    dirY = constants[2];
                else
                if (posY < homeY - (constants[52] + GameState.frameTime % constants[43]))
                    dirY = constants[0];
                // On a flagged tile, dirY is always turned; only late in the constants[43] cycle
                // is posY also snapped by TileMap.alignDown and the state switched to landing.
                if (TileMap.hasFlag(posX, posY, constants[18]))
                {
                    if (GameState.frameTime % constants[43] > constants[17])
                    {
                        posY = TileMap.alignDown(posY);
                        state = constants[45];
                        stepCount = constants[1];
                    }
                    dirY = constants[2];
                }
                if (animated)
                {
                    frame = spriteDefs[type].data[bitCount];
                    break;
                }
                // This two-frame toggle uses constants[12] where the other patterns use
                // constants[1].
                if (type < constants[3])
                {
                    if (GameState.frameTime % constants[45] > constants[0])
                        frame = constants[12];
                    else
                        frame = constants[0];
                } else
                {
                    frame = readTableA(GameState.frameTime);
                }
                break;

            default:
                break;
            }
        }
        catch (Exception exception) { }
    }

    /**
     * Tests run in order and the first match wins: matchDistance at or below constants[0] gives
     * constants[141], equal to constants[18] gives constants[142], equal to constants[12] gives
     * constants[143], and any other value gives constants[141].
     */
    public final int getAnimState()
    {
        if (guard != guard)
        {
            int unused = guard;
        }
        if (matchDistance <= constants[0])
            return constants[141];
        if (matchDistance == constants[18])
            return constants[142];
        return matchDistance != constants[12] ? constants[141] : constants[143];
    }
}
