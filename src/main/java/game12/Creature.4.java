package game12;

public final class Creature extends ItemScreen {

    private int     actionCounter;
    private int     phase;        // 0 = acting on the anchor, 1 = returning home
    public  boolean engaged;
    public  boolean alerted;
    public  boolean pinned;

    private byte    attackMode;   // 0 = sprite effect, 1 = tile animation
    private byte    animIndex;

    public  boolean alternate;    // true = use alt animation table

    private int     frame;
    public  int     state;
    private int     frameIndex;
    public  int     facing = Creature.constants[0];
    private int     anchorMode;

    public  int     posX, posY;

    public  int     homeX, homeY;

    public  int     type;
    public  short   id;

    private Hotspot owner;

    private static byte[][] altFrameTable;

    private static byte[][] altTables;

    private Actor anchor;
    private Actor anchor2;
    private Creature carrier;

    private short code;

    public static GameData[] blocks;

    private static String encodedTable;

    private static int[] constants;

    // Never differs from itself; only read in always-false checks.
    private static int opaqueGuard;

    private static long lastTime;


    /**
     * assigns the owner hotspot.
     */
    public final void setOwner(Hotspot owner) {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        this.owner = owner;

        phase         = constants[1];
        actionCounter = constants[1];
        state         = constants[12];
        anchorMode    = constants[0];
    }



    /**
     * indexes into the appropriate alt frame table for this creature type.
     */
    private      int  readTable(int pos) {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        try {
            final int index = pos % altFrameTable[type - constants[3]].length;
            if (type == constants[84] || type == constants[86] || type == constants[87] || type == constants[88] || type == constants[89] || type == constants[92])
                return constants[1];
            return altFrameTable[type - constants[3]][index];
        } catch (Exception ex) {
            return constants[1];
        }
    }

    private      int  lookupStep(int step) {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        final int index = step % constants[17];
        if (type == constants[24]) {
            switch(index) {
                case 0: return constants[17];
                case 1: return constants[44];
                case 2: return constants[46];
                case 3: return constants[8];
                default: break;
            }
        } else if (type == constants[3]) {
            switch(index) {
                case 0: return constants[0];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (type == constants[4]) {
            switch(index) {
                case 0: return constants[1];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (type == constants[5]) {
            switch(index) {
                case 0: return constants[1];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (type == constants[21]) {
            switch(index) {
                case 0: return constants[18];
                case 1: return constants[12];
                case 2: return constants[45];
                case 3: return constants[17];
                case 4: return constants[44];
                default: break;
            }
        } else if (type == constants[6]) {
            switch(index) {
                case 0: return constants[0];
                case 1: return constants[18];
                case 2: return constants[12];
                case 3: return constants[45];
                case 4: return constants[17];
                default: break;
            }
        } else if (type == constants[42]) {
            switch(index) {
                case 0: return constants[17];
                case 1: return constants[44];
                case 2: return constants[46];
                case 3: return constants[8];
                case 4: return constants[16];
                default: break;
            }
        }
        return constants[1];
    }

    private static void initEncodedTable() {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        encodedTable = decodeString107(new byte[]{});
    }

    /**
     * moves toward the followed creature or actor and fires the effect on arrival.
     */
    private void moveTowardTargets() {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        if (carrier != null) {
            if (alternate) {
                state = constants[12];
            } else {
                final int dx = carrier.posX - posX;
                final int dy = carrier.posY - posY;
                posX += dx / constants[45];
                posY += dy / constants[45];
                facing = posX >= carrier.posX ? constants[1] : constants[0];
                if (carrier.state == constants[0] || carrier.state == 0 || TrigLookup.abs(dx) < constants[52] && TrigLookup.abs(dy) < constants[52]) {
                    if (attackMode == 0)
                        SpriteEffect.spawn(code == constants[2] ? constants[144] : (int)code, carrier.posX, carrier.posY, facing == 0 ? constants[2] : constants[0]);
                    else if (attackMode == constants[0] && code >= 0)
                        TileAnimator.schedule(code, carrier.posX, carrier.posY, (byte)constants[0], (short)constants[2], facing == 0 ? constants[2] : constants[0]);
                    carrier = null;
                }
            }
        }
        if (anchor2 != null) {
            if (alternate) {
                state = constants[12];
                return;
            }
            final int dx = anchor2.posX - posX;
            final int dy = anchor2.posY - posY;
            posX += dx / constants[45];
            posY += dy / constants[45];
            facing = posX >= anchor2.posX ? constants[1] : constants[0];
            if (anchor2.actionState == constants[17] || anchor2.actionState == constants[118]
                    || TrigLookup.abs(dx) < constants[52] && TrigLookup.abs(dy) < constants[52]) {
                if (attackMode == 0)
                    SpriteEffect.spawn(code == constants[2] ? constants[144] : (int)code, anchor2.posX, anchor2.posY, facing == 0 ? constants[2] : constants[0]);
                else if (attackMode == constants[0] && code >= 0)
                    TileAnimator.schedule(code, anchor2.posX, anchor2.posY, (byte)constants[0], (short)constants[2], facing == 0 ? constants[2] : constants[0]);
                anchor2 = null;
            }
        }
    }

    protected static boolean checkPlayerState() {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        if (Actor.current().hitPoints > 0 && Actor.current().actionState != constants[118] && Actor.current().actionState != constants[17])
            return constants[1] != 0;
        return constants[0] != 0;
    }

    /**
     * finds the most recently added creature with the given id.
     */
    public static Creature findById(int id) {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        for (int index = GameWorld.creatures.size() - constants[0]; index >= 0; index--) {
            Creature creature;
            if ((creature = (Creature) GameWorld.creatures.elementAt(index)) != null && creature.id == id)
                return creature;
        }
        return null;
    }

    public final void setAttack(short code, byte animIndex, byte attackMode) {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        this.code = code;
        this.animIndex = animIndex;
        this.attackMode = attackMode;
    }

    public final void triggerEffect() {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        if (type == constants[64]) {
            SpriteEffect.attachTo(constants[96], Actor.current(), constants[0]);
            return;
        }
        if (type == constants[61]) {
            SpriteEffect.attachTo(constants[62], Actor.current(), constants[0]);
            return;
        }
        if (type == constants[68]) {
            SpriteEffect.attachTo(constants[70], Actor.current(), constants[0]);
            return;
        }
        if (type == constants[71]) {
            SpriteEffect.attachTo(constants[72], Actor.current(), constants[0]);
            return;
        }
        if (type != constants[73] && type != constants[74]) {
            if (type == constants[75] || type == constants[76]) {
                SpriteEffect.attachTo(constants[104], Actor.current(), constants[0]);
                return;
            }
            if (type == constants[77] || type == constants[78]) {
                SpriteEffect.attachTo(constants[104], Actor.current(), constants[0]);
                return;
            }
            if (type == constants[79]) {
                SpriteEffect.attachTo(constants[99], Actor.current(), constants[0]);
                return;
            }
            if (type == constants[81] || type == constants[82]) {
                SpriteEffect.attachTo(constants[103], anchor, constants[0]);
                return;
            }
            if (type == constants[55]) {
                SpriteEffect.attachTo(constants[145], anchor, constants[0]);
                return;
            }
            if (type == constants[55]) {
                SpriteEffect.attachTo(constants[146], anchor, constants[0]);
                return;
            }
        } else {
            SpriteEffect.attachTo(constants[105], Actor.current(), constants[18]);
        }
    }


    /**
     * returns the creature's template.
     */
    public final GameData getTemplate() {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        return blocks[type];
    }

    /**
     * assigns the leader follow target.
     */
    public final void setLeader(Creature creature) {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        this.carrier = creature;
    }

    private      int  readAltTable(int pos) {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        try {
            final int index = pos % altTables[type - constants[3]].length;
            return altTables[type - constants[3]][index];
        } catch (Exception ex) {
            return constants[1];
        }
    }

    private void updateAnimation2() {
        if (opaqueGuard != opaqueGuard) { int unused = opaqueGuard; }
        if (phase == 0) {
            final int tmpX = anchor.posX;
            final int tmpY = anchor.posY;
            anchorMode = animIndex;
            if (blocks[type].flags > 0) facing = posX >= tmpX ? constants[1] : constants[0];
            if (alternate) {
                frameIndex += constants[0];
                if (frameIndex >= blocks[type].altRows[anchorMode].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    carrier = null;
                    anchor2 = null;
                    phase = constants[1];
                    actionCounter = constants[1];
                }
                if (frameIndex == blocks[type].altRows[anchorMode].length - constants[0]) {
                    if (attackMode == 0)
                        SpriteEffect.addWithDirection(code, tmpX, tmpY, constants[0], (byte)(facing == 0 ? constants[2] : constants[0]));
                    else if (attackMode == constants[0] && code >= 0)
                        TileAnimator.schedule(code, tmpX, tmpY, (byte)constants[0], (short)constants[2], facing == 0 ? constants[2] : constants[0]);
                }
                frame = blocks[type].altRows[animIndex][frameIndex];
            }
            else {
                SpriteEffect.addWithDirection(code, tmpX, tmpY, constants[0], (byte)(facing == 0 ? constants[2] : constants[0]));
            }
            if (blocks[type].variant != 0 && !pinned && engaged && alerted)
                posX += (tmpX - posX) / constants[12];
            if (posX > homeX + blocks[type].kind) phase = constants[0];
            if (posX < homeX - blocks[type].kind) { phase = constants[0]; return; }
            return;
        }
        if (phase == constants[0]) {
            if (blocks[type].variant != 0 && !pinned && !engaged && !alerted) {
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            if (TrigLookup.abs(homeX - posX) < constants[17] && TrigLookup.abs(homeY - posY) < constants[17]) {
                state = constants[18];
                frameIndex = constants[1];
                phase = constants[1];
                actionCounter = constants[1];
            }
        }
    }
}
