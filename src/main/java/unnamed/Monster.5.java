package unnamed;

//────────────────────────────────────────────────
//  Monster — sprite entity
//────────────────────────────────────────────────

public final class Monster extends SpriteLayer {
    // ── Public fields ──
    public int       facing = constants[0];  // horizontal direction multiplier
    public int       state;
    public int       posX;   // world X
    public int       posY;   // world Y
    public int       homeX;    // centre of the horizontal patrol range
    public int       homeY;    // centre of the vertical patrol range
    public static SpriteDef[] spriteDefs;
    public int       rank;
    public short     tag;
    public short     id;
    public int       kind;     // index into spriteDefs
    public Mob       foe;   // followed target
    public Mob       body;
    public boolean   fresh;
    public boolean   blocked;
    public boolean   frozen;
    public boolean   airborne;
    public boolean   ally;



    // ── Internal state ──
    private int animPhase;
    private int     moveTimer;
    private int       drift;
    private int       vy;       // vertical direction multiplier
    private boolean movingLeft;
    private boolean movingRight;
    private byte dirY;


    // ── Private fields ──
    private Controller controller;
    private Mob    carried;
    private int       animIndex;    // current animation frame
    private int       frameIndex;   // frame table read index
    private long      timeMark;
    private long      lastTickMs;   // last tick timestamp

    // Constants unpacked from encodedConstants
    private static int[] constants;
    private static String encodedConstants;
    private static int opaqueGuard;

    // ── Monster type queries ──

    /** Find the most recently added non-ally monster with the given tag. */
    public static Monster findByKind(int kindId)

    {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        int count = World.monsters.size() - constants[0];
        for (int i = count; i >= 0; i--) {
            Monster m = (Monster)World.monsters.elementAt(i);
            if (m != null && m.tag == kindId && !m.ally) {
                return m;
            }
        }
        return null;
    }

    /**
     * Check this monster against the visible viewport
     * and its sprite data.
     */
    public final boolean isOutOfBounds()
    {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }

        if (posX < World.cameraX)
            return constants[1] != 0;  // too far left
        if (posX > World.cameraX + World.viewWidth)
            return constants[1] != 0;  // too far right
        if (posY < World.cameraY)
            return constants[1] != 0;  // too far above
        if (posY > World.cameraY + World.viewHeight + constants[98])
            return constants[1] != 0;  // too far below

        if (spriteDefs[kind] == null)
            return constants[1] != 0;  // no sprite def

        // Ally bypasses frame validation
        if (!ally) {
            if (animIndex >= spriteDefs[kind].images.length)
                return constants[1] != 0;  // invalid frame
            if (spriteDefs[kind].images[animIndex] == null)
                return constants[1] != 0;  // null image

            if (kind == constants[4] || kind == constants[5] || kind == constants[7]) {
                if (state == constants[8])
                    return constants[1] != 0;
            } else if (kind == constants[21] && (animIndex == constants[0] || animIndex == 0)) {
                return constants[1] != 0;
            }
        }

        if (state != 0)
            return constants[0] != 0;
        return constants[1] != 0;
    }

    // ═══════════════════════════════════════════
    //  Unpacks four chars per int into constants
    // ═══════════════════════════════════════════

    private static void initConstants()
    {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }

        String s = encodedConstants;
        int len = s.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++)
        {
            constants[i] = (s.charAt(i * 4) << 24
                          | s.charAt(i * 4 + 1) << 16
                          | s.charAt(i * 4 + 2) << 8
                          | s.charAt(i * 4 + 3));
        }

    }

    // ═══════════════════════════════════════════
    //  XOR string decoder
    // ═══════════════════════════════════════════

    private static String decodeString(byte[] src)
    {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }

        int payloadLen = src.length - 2;  // last 2 bytes are a checksum
        byte[] buf = new byte[payloadLen];

        byte[] key = {};
        int keyLen = 16;  // 16-byte key

        // Step 1: XOR decrypt with rotating key
        for (int i = 0; i < payloadLen; i++) {
            buf[i] = (byte)(((src[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) % keyLen] & 0xFF))
                            - (key[i % keyLen] & 0xFF) & 0xFF);
        }

        // Step 2: Verify checksum (last 2 bytes)
        int computed = 0;
        for (int i = 0; i < payloadLen; i++) {
            computed = computed * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        int expected = ((src[payloadLen] & 0xFF) << 8) | (src[payloadLen + 1] & 0xFF);

        if (computed != expected) {
            return "";  // integrity check failed
        }

        // Step 3: Return decoded string
        try {
            return new String(buf, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // ── State setters ──
    public final void setGoal(Mob target)

    {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        carried = target;
    }

    /**
     * Run movement and animation logic for this tick.
     */
    private void updateMovement()
    {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }

         try
        {
            if (Settings2.isPaused())
                return;

            if (fresh) {
                state = constants[0];
                drift = body.direction << constants[12];
                moveTimer = constants[112];
                animPhase = constants[1];
            }

            if (airborne) {
                return;
            }

            if (blocked || frozen) {
                // blocked — reset animation
                animIndex = constants[1];
                return;
            }

            int physicsType = spriteDefs[kind].kind;

            switch (physicsType) {
                case 0: // no movement
                    if (kind == constants[21]) state = constants[16];
                    animIndex = constants[1];
                    return;

                case 1:
                case 2:
                case 3:
                {
                    byte speedMod = spriteDefs[kind].count;

                    if (speedMod == constants[0]) {
                        if (GameState.frameTime % constants[18] == constants[0]) return;
                    }
                    else if (speedMod > constants[18]) {
                        speedMod += id % constants[18];
                    }
                    else {
                        if (GameState.frameTime % constants[18] == constants[0]
                            && spriteDefs[kind].count != 0) {
                            speedMod -= constants[0];
                        }
                    }

                    // Horizontal movement
                    posX += speedMod * facing;

                    if (MathUtil.randomRange(constants[1], spriteDefs[kind].layer)
                            == spriteDefs[kind].layer / constants[12]) {
                        state = constants[18];
                        lastTickMs = System.currentTimeMillis();
                    }

                    // Edge detection — turn around
                    if (posX > homeX + spriteDefs[kind].layer) {
                        facing = constants[2];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            moveTimer = constants[1];
                        }
                    } else if (posX < homeX - spriteDefs[kind].layer) {
                        facing = constants[0];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            moveTimer = constants[1];
                        }
                    }

                    // Animation
                    if (!ally) {
                        if (kind < constants[3]) {
                            // simple toggle animation
                            animIndex = (GameState.frameTime % constants[45] > constants[0])
                                      ? constants[1] : constants[0];
                        } else {
                            // frame table animation
                            animIndex = readFrameTable(GameState.frameTime);
                        }
                    } else {
                        animIndex = spriteDefs[kind].paletteData[frameIndex];
                    }
                    return;
                }

                case 4:
                {
                    if (kind < constants[113]) {
                        byte speed = (byte)(spriteDefs[kind].count + id % constants[18]);

                        // Horizontal movement
                        posX += speed * facing;

                        // Vertical movement
                        if (GameState.frameTime % constants[43] > constants[18]) {
                            boolean isStructure = (kind == constants[114]
                                                || kind == constants[115]
                                                || kind == constants[116]
                                                || kind == constants[117]);
                            if (!isStructure) {
                                dirY = (byte)constants[2];
                                posY += speed * vy;
                            }
                        }

                        // Edge detection
                        if (posX > homeX + spriteDefs[kind].layer) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            moveTimer = constants[1];
                        } else if (posX < homeX - spriteDefs[kind].layer) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            moveTimer = constants[1];
                        }

                        // Vertical bounce
                        if (posY > homeY + constants[47]) {
                            vy = constants[2];
                        }
                        else if (posY < homeY - (constants[52] + GameState.frameTime % constants[43])) {
                            vy = constants[0];
                        }

                        // Animation
                        if (ally) {
                            animIndex = spriteDefs[kind].paletteData[frameIndex];
                        } else if (kind < constants[3]) {
                            animIndex = (GameState.frameTime % constants[45] > constants[0])
                                      ? constants[1] : constants[0];
                        } else {
                            animIndex = readFrameTable(GameState.frameTime);
                        }
                        return;
                    }

                    // Follows the target
                    if (foe == null) return;

                    byte baseSpeedX = spriteDefs[kind].count;
                    byte baseSpeedY = spriteDefs[kind].count;

                    boolean targetAlive = (foe.actionState != constants[0]
                                           && foe.actionState != constants[44]);
                    if (targetAlive) {
                        int dx = distance(posX, posY, foe.posX, foe.posY);
                        if (dx > spriteDefs[kind].layer) {
                            baseSpeedX = (byte)(spriteDefs[kind].count + constants[18]);
                        }
                    }

                    byte speedFinal = (byte)(baseSpeedX + id % constants[18]);
                    byte speedY = (byte)(baseSpeedY + id % constants[18]);

                    if (targetAlive) {
                        movingLeft = constants[1] != 0;
                        movingRight = constants[1] != 0;

                        if (posX > homeX + spriteDefs[kind].layer) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            moveTimer = constants[1];
                        } else if (posX < homeX - spriteDefs[kind].layer) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            moveTimer = constants[1];
                        }
                    } else {
                        int diffRight = posX - homeX;
                        if (diffRight >= spriteDefs[kind].layer) {
                            movingRight = constants[0] != 0;
                            movingLeft = constants[1] != 0;
                        } else {
                            int diffLeft = homeX - posX;
                            if (diffLeft >= spriteDefs[kind].layer) {
                                movingLeft = constants[0] != 0;
                                movingRight = constants[1] != 0;
                            }
                        }
                    }

                    // Apply facing from movement direction
                    if (movingRight) facing = constants[2];
                    if (movingLeft) facing = constants[0];

                    // Horizontal
                    posX += speedFinal * facing;

                    // Vertical
                    if (GameState.frameTime % constants[43] > constants[18]) {
                        boolean isStructure = (kind == constants[114]
                                            || kind == constants[115]
                                            || kind == constants[116]
                                            || kind == constants[117]);
                        if (!isStructure) {
                            dirY = (byte)constants[2];
                            posY += speedY * vy;
                        }
                    }

                    // Vertical bounce
                    if (posY > homeY + constants[47]) {
                        vy = constants[2];
                    }
                    else if (posY < homeY - (constants[52] + GameState.frameTime % constants[43])) {
                        vy = constants[0];
                    }

                    // Animation
                    if (!ally) {
                        if (kind < constants[3]) {
                            animIndex = (GameState.frameTime % constants[45] > constants[0])
                                      ? constants[1] : constants[0];
                        } else {
                            animIndex = readFrameTable(GameState.frameTime);
                        }
                    }
                    return;
                }

                case 5:
                {
                    byte sx = (byte)(spriteDefs[kind].count + id % constants[18]);
                    posX += sx * facing;

                    byte sy = (byte)(sx + (GameState.frameTime + id) % constants[18]);
                    if (GameState.frameTime % constants[43] > constants[18]) {
                        posY += sy * vy;
                    }

                    if (posX > homeX + spriteDefs[kind].layer) {
                        facing = constants[2];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        moveTimer = constants[1];
                    } else if (posX < homeX - spriteDefs[kind].layer) {
                        facing = constants[0];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        moveTimer = constants[1];
                    }

                    if (posY > homeY + constants[47]) {
                        vy = constants[2];
                    }
                    else if (posY < homeY - (constants[52] + GameState.frameTime % constants[43])) {
                        vy = constants[0];
                    }

                    if (TileMap.hasFlag(posX, posY, constants[18])) {
                        if (GameState.frameTime % constants[43] > constants[17]) {
                            posY = TileMap.snapToTile(posY);
                            state = constants[45];
                            moveTimer = constants[1];
                        }
                        vy = constants[2];
                    }

                    // Animation
                    if (!ally) {
                        if (kind < constants[3]) {
                            animIndex = (GameState.frameTime % constants[45] > constants[0])
                                      ? constants[12] : constants[0];
                        } else {
                            animIndex = readFrameTable(GameState.frameTime);
                        }
                    } else {
                        animIndex = spriteDefs[kind].paletteData[frameIndex];
                    }
                    return;
                }

                default:
                    return;
            }

        }
        catch (Exception e)
        {
            return;
        }

    }

    /**
     * Returns the value that belongs to this monster's rank.
     */
    public final int getRank()
    {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }

        if (rank <= constants[0]) return constants[141];
        if (rank == constants[18]) return constants[142];
        if (rank == constants[12]) return constants[143];
        return constants[141];
    }
}
