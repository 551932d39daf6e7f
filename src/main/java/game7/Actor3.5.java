package game7;

// The game's actor: per-frame movement and animation logic, the lookup of actors by kind,
// and the static constants table. Members used here but declared elsewhere in the class:
//   public static int approxDistance(int x1, int y1, int x2, int y2)
//   private int readFrameByte(int index)
public final class Actor3 extends SpriteRegistry {
    private byte frameIndex;

    public static LevelData[] frameSets;
    public Actor enemy;
    public int health2;
    public short phase;
    private ActorInfo animation;
    public int homeX;
    public int homeY;
    private int frameIndex2;
    private int frameIndex3;
    public Actor carried;
    public int posX;
    public int posY;
    public int state;
    private int actionState;
    private boolean turnLeft;
    private boolean turnRight;
    private int hitCount;
    private int speedScale;
    private int animStep;
    private long lastFrameTime;
    private long actionStamp;

    private Actor target;
    public boolean attacking;
    public int facing = constants[0];
    public int kind;
    public short kindId;
    public boolean airborne;

    public boolean flying;
    public boolean grounded;

    public boolean friendly;

    private static int[] constants;
    private static String label;
    private static int guard;


    // Returns the last non-friendly actor with the given kind id, or null.
    public static Actor3 findByKind(int kindId) {
        int i = GameState.actors.size() - constants[0];
        while (i >= 0) {
            Actor3 ca;
            if ((ca = (Actor3) GameState.actors.elementAt(i)) != null && ca.kindId == kindId && !ca.friendly) {
                return ca;
            }
            i--;
        }
        return null;
    }

    // Returns false if the actor is outside the view or has no usable frame; otherwise
    // returns whether its state is non-zero.
    public final boolean isBlocked() {
        if (posX < GameState.cameraX) {
            return constants[1] != 0;
        }
        if (posX > GameState.cameraX + GameState.viewWidth) {
            return constants[1] != 0;
        }
        if (posY < GameState.cameraY) {
            return constants[1] != 0;
        }
        if (posY > GameState.cameraY + GameState.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        if (frameSets[kind] == null) {
            return constants[1] != 0;
        }
        if (!friendly) {
            if (frameIndex2 >= frameSets[kind].images.length) {
                return constants[1] != 0;
            }
            if (frameSets[kind].images[frameIndex2] == null) {
                return constants[1] != 0;
            }
            if (kind == constants[4] || kind == constants[5] || kind == constants[7]) {
                if (state == constants[8]) {
                    return constants[1] != 0;
                }
            } else if (kind == constants[21]) {
                if (frameIndex2 == constants[0]) {
                    return constants[1] != 0;
                }
                if (frameIndex2 == 0) {
                    return constants[1] != 0;
                }
            }
        }
        return state != 0 ? constants[0] != 0 : constants[1] != 0;
    }

    // Unpacks the integer constants table from the packed string, four chars per value.
    private static void initConstants() {
        int i = label.length() / 4;
        constants = new int[i];
        for (int b = 0; b < i; b++) {
            constants[b] = label.charAt(b * 4) << 24 | label.charAt(b * 4 + 1) << 16 | label.charAt(b * 4 + 2) << 8 | label.charAt(b * 4 + 3);
        }
    }

    // Decodes one obfuscated string.
    // Algorithm: plaintext[i] = (rom[i] ^ (i * 13) ^ key[(i * 7 + 3) & 15]) - key[i & 15]
    // followed by a polynomial checksum stored in the last 2 bytes of the blob.
    private static String decodeString(byte[] rom) {
        int n = rom.length - 2;
        byte[] plain = new byte[n];
        byte[] key = {};
        for (int pos = 0; pos < n; pos++) {
            int b4 = (rom[pos] & 255 ^ (pos * 13 & 255) ^ key[(pos * 7 + 3) & 15] & 255)
                    - (key[pos & 15] & 255);
            plain[pos] = (byte) (b4 & 255);
        }
        int cs = 0;
        for (int ci = 0; ci < n; ci++) {
            cs = cs * 31 + (plain[ci] & 255) & 65535;
        }
        int expected = (rom[n] & 255) << 8 | rom[n + 1] & 255;
        if (cs != expected) {
            return "";
        }
        try {
            return new String(plain, 0, n, "UTF-8");
        } catch (Exception e2) {
            return "";
        }
    }

    public final void setTarget(Actor ca) {
        target = ca;
    }

    private void updateAi() {
        try {
            if (Notifier.isPaused()) {
                return;
            }
            if (grounded) {
                state = constants[0];
                speedScale = carried.facing << constants[12];
                actionState = constants[112];
                animStep = constants[1];
            }
            if (flying) {
                return;
            }
            if (airborne || attacking) {
                frameIndex2 = constants[1];
                return;
            }
            byte step;
            switch (frameSets[kind].version) {
                case 0:
                    if (kind == constants[21]) {
                        state = constants[16];
                    }
                    frameIndex2 = constants[1];
                    return;
                case 1:
                case 2:
                case 3:
                    // stationary walker / bouncer: small oscillating x, direction-reverses at range limit
                    if ((step = frameSets[kind].count) == constants[0]) {
                        if (MainGameCanvas.frameCounter % constants[18] == constants[0]) {
                            return;
                        }
                    } else {
                        if (step > constants[18]) {
                            step = (byte) (step + phase % constants[18]);
                        } else if (MainGameCanvas.frameCounter % constants[18] == constants[0]
                                && frameSets[kind].count != 0) {
                            step = (byte) (step - constants[0]);
                        }
                    }
                    posX += step * facing;
                    if (TrigTables.randomInRange(constants[1], frameSets[kind].flags)
                            == frameSets[kind].flags / constants[12]) {
                        state = constants[18];
                        actionStamp = System.currentTimeMillis();
                    }
                    if (posX > homeX + frameSets[kind].flags) {
                        facing = constants[2];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            actionState = constants[1];
                        }
                    } else if (posX < homeX - frameSets[kind].flags) {
                        facing = constants[0];
                        if (kind == constants[3] || kind == constants[6]) {
                            state = constants[16];
                            actionState = constants[1];
                        }
                    }
                    if (friendly) {
                        frameIndex2 = frameSets[kind].paletteData[frameIndex3];
                        return;
                    }
                    if (kind < constants[3]) {
                        frameIndex2 = MainGameCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
                                : constants[0];
                        return;
                    }
                    frameIndex2 = readFrameByte(MainGameCanvas.frameCounter);
                    return;
                case 4:
                    // roaming platformer enemy: moves left/right and oscillates vertically within a range
                    if (kind < constants[113]) {
                        byte dy = (byte) (frameSets[kind].count + phase % constants[18]);
                        posX += dy * facing;
                        if (MainGameCanvas.frameCounter % constants[43] > constants[18]
                                && kind != constants[114] && kind != constants[115]
                                && kind != constants[116] && kind != constants[117]) {
                            frameIndex = (byte) constants[2];
                            posY += dy * hitCount;
                        }
                        if (posX > homeX + frameSets[kind].flags) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            actionState = constants[1];
                        } else if (posX < homeX - frameSets[kind].flags) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            actionState = constants[1];
                        }
                        if (posY > homeY + constants[47]) {
                            hitCount = constants[2];
                        } else if (posY < homeY - (constants[52] + MainGameCanvas.frameCounter
                                % constants[43])) {
                            hitCount = constants[0];
                        }
                        if (friendly) {
                            frameIndex2 = frameSets[kind].paletteData[frameIndex3];
                            return;
                        }
                        if (kind < constants[3]) {
                            frameIndex2 = MainGameCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
                                    : constants[0];
                            return;
                        }
                        frameIndex2 = readFrameByte(MainGameCanvas.frameCounter);
                        return;
                    }
                    if (enemy == null) {
                        return;
                    }
                    step = frameSets[kind].count;
                    byte dy2 = frameSets[kind].count;
                    if (enemy.actionState != constants[0] && enemy.actionState != constants[44]
                            && approxDistance(posX, posY, enemy.posX, enemy.posY) > frameSets[kind].flags) {
                        step = (byte) (frameSets[kind].count + constants[18]);
                    }
                    byte dx = (byte) (step + phase % constants[18]);
                    byte dy2x = (byte) (dy2 + phase % constants[18]);
                    if (enemy.actionState != constants[0] && enemy.actionState != constants[44]) {
                        turnLeft = constants[1] != 0;
                        turnRight = constants[1] != 0;
                        if (posX > homeX + frameSets[kind].flags) {
                            facing = constants[2];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            actionState = constants[1];
                        } else if (posX < homeX - frameSets[kind].flags) {
                            facing = constants[0];
                            if (kind == constants[4] || kind == constants[5]) {
                                state = constants[16];
                            }
                            actionState = constants[1];
                        }
                    } else if (posX - homeX >= frameSets[kind].flags) {
                        turnRight = constants[0] != 0;
                        turnLeft = constants[1] != 0;
                    } else if (homeX - posX >= frameSets[kind].flags) {
                        turnLeft = constants[0] != 0;
                        turnRight = constants[1] != 0;
                    }
                    if (turnRight) {
                        facing = constants[2];
                    }
                    if (turnLeft) {
                        facing = constants[0];
                    }
                    posX += dx * facing;
                    if (MainGameCanvas.frameCounter % constants[43] > constants[18]
                            && kind != constants[114] && kind != constants[115]
                            && kind != constants[116] && kind != constants[117]) {
                        frameIndex = (byte) constants[2];
                        posY += dy2x * hitCount;
                    }
                    if (posY > homeY + constants[47]) {
                        hitCount = constants[2];
                    } else if (posY < homeY - (constants[52] + MainGameCanvas.frameCounter
                            % constants[43])) {
                        hitCount = constants[0];
                    }
                    if (friendly) {
                        return;
                    }
                    if (kind < constants[3]) {
                        frameIndex2 = MainGameCanvas.frameCounter % constants[45] > constants[0] ? constants[1]
                                : constants[0];
                        return;
                    }
                    frameIndex2 = readFrameByte(MainGameCanvas.frameCounter);
                    return;
                case 5:
                    // flying / diving enemy with terrain collision and reset on tile contact
                    byte dx3 = (byte) (frameSets[kind].count + phase % constants[18]);
                    posX += dx3 * facing;
                    byte dy3 = (byte) (dx3 + (MainGameCanvas.frameCounter + phase) % constants[18]);
                    if (MainGameCanvas.frameCounter % constants[43] > constants[18]) {
                        posY += dy3 * hitCount;
                    }
                    if (posX > homeX + frameSets[kind].flags) {
                        facing = constants[2];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        actionState = constants[1];
                    } else if (posX < homeX - frameSets[kind].flags) {
                        facing = constants[0];
                        if (kind != constants[4] && kind != constants[5]) {
                            state = constants[18];
                        } else {
                            state = constants[16];
                        }
                        actionState = constants[1];
                    }
                    if (posY > homeY + constants[47]) {
                        hitCount = constants[2];
                    } else if (posY < homeY - (constants[52] + MainGameCanvas.frameCounter
                            % constants[43])) {
                        hitCount = constants[0];
                    }
                    if (MapRenderer.hasTileFlag(posX, posY, constants[18])) {
                        if (MainGameCanvas.frameCounter % constants[43] > constants[17]) {
                            posY = MapRenderer.snapToTile(posY);
                            state = constants[45];
                            actionState = constants[1];
                        }
                        hitCount = constants[2];
                    }
                    if (friendly) {
                        frameIndex2 = frameSets[kind].paletteData[frameIndex3];
                        return;
                    }
                    if (kind < constants[3]) {
                        frameIndex2 = MainGameCanvas.frameCounter % constants[45] > constants[0] ? constants[12]
                                : constants[0];
                        return;
                    }
                    frameIndex2 = readFrameByte(MainGameCanvas.frameCounter);
            }
        } catch (Exception e3) {
        }
    }

    // Returns a rank score based on current health.
    public final int getRank() {
        if (health2 <= constants[0]) {
            return constants[141];
        }
        if (health2 == constants[18]) {
            return constants[142];
        }
        if (health2 == constants[12]) {
            return constants[143];
        }
        return constants[141];
    }
}
