package game10;

public final class Creature extends SpriteList {
    public static SpriteSheet[] frameSets;
    public int posX;
    public int posY;
    public int spriteId;
    public int state;
    public int originY;
    public short jitter;
    private int frameIndex;
    public boolean dirty;
    public Unit target;
    public boolean airborne;
    private Cell level;
    private int sizeIs;
    private boolean flagCN;
    public boolean looping;
    public boolean grounded;
    private boolean flagCO;
    public int baseY;
    public Unit goal;
    private int delay;
    public boolean blocked;
    public int health;
    public int facing = constants[0];
    private int moveCooldown;
    private byte byteAb;
    private int phase;
    private Unit owner;
    private long lastTick;
    public short uid;
    private static int[] constants;
    private static String encodedConstants;
    private int currentFrame;
    private long lastHitMs;
    private static int guard;

    public static Creature find(int i) {
        if (guard != guard) {
            int tmp = guard;
        }
        for (int j = Board.creatures.size() - constants[0]; j >= 0; j--) {
            Creature c;
            if ((c = (Creature) Board.creatures.elementAt(j)) != null && c.uid == i && !c.looping) {
                return c;
            }
        }
        return null;
    }

    public final boolean isVisible() {
        if (guard != guard) {
            int tmp = guard;
        }
        if (posX < Board.viewX) {
            return constants[1] != 0;
        }
        if (posX > Board.viewX + Board.viewWidth) {
            return constants[1] != 0;
        }
        if (posY < Board.viewY) {
            return constants[1] != 0;
        }
        if (posY > Board.viewY + Board.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        if (frameSets[spriteId] == null) {
            return constants[1] != 0;
        }
        if (!looping) {
            if (currentFrame >= frameSets[spriteId].images.length) {
                return constants[1] != 0;
            }
            if (frameSets[spriteId].images[currentFrame] == null) {
                return constants[1] != 0;
            }
            if (spriteId != constants[4] && spriteId != constants[5] && spriteId != constants[7]) {
                if (spriteId == constants[21]) {
                    if (currentFrame == constants[0]) {
                        return constants[1] != 0;
                    }
                    if (currentFrame == 0) {
                        return constants[1] != 0;
                    }
                }
            } else if (state == constants[8]) {
                return constants[1] != 0;
            }
        }
        if (state != 0) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    private static void initConstants() {
        if (guard != guard) {
            int tmp = guard;
        }
        String s = encodedConstants;
        int len = s.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
        }
    }

    private static String decodeString91(byte[] data) {
        if (guard != guard) {
            int tmp = guard;
        }
        int s = data.length - 2;
        byte[] marker = new byte[s];
        byte[] seed = {};
        for (int i = 0; i < s; i++) {
            marker[i] = (byte) ((data[i] & 0xFF ^ i * 13 & 0xFF ^ seed[i * 7 + 3 & 0xF] & 0xFF) - (seed[i & 0xF] & 0xFF) & 0xFF);
        }
        int v = 0;
        for (int i = 0; i < s; i++) {
            v = v * 31 + (marker[i] & 0xFF) & 0xFFFF;
        }
        if (v != ((data[s] & 0xFF) << 8 | data[(s + 1)] & 0xFF)) return "";
        try {
            return new String(marker, 0, s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setOwner(Unit owner) {
        if (guard != guard) {
            int tmp = guard;
        }
        this.owner = owner;
    }

    private void updateAi() {
        if (guard != guard) {
            int tmp = guard;
        }
        try {
            if (Navigator.isPaused()) return;
            if (dirty) {
                state = constants[0];
                moveCooldown = target.facing << constants[12];
                phase = constants[112];
                delay = constants[1];
            }
            if (grounded) return;
            if (airborne || blocked) {
                currentFrame = constants[1];
                return;
            }
            switch (frameSets[spriteId].kind) {
                case 0:
                    if (spriteId == constants[21]) state = constants[16];
                    currentFrame = constants[1];
                    return;
                case 1:
                case 2:
                case 3: {
                    byte step;
                    if ((step = frameSets[spriteId].frameCount) == constants[0]) {
                        if (GameCanvas.frameTick % constants[18] == constants[0]) return;
                    } else if (step > constants[18]) step += jitter % constants[18];
                    else if (GameCanvas.frameTick % constants[18] == constants[0] && frameSets[spriteId].frameCount != 0) step -= constants[0];
                    posX += step * facing;
                    if (TrigTables.randomRange(constants[1], frameSets[spriteId].variant) == frameSets[spriteId].variant / constants[12]) {
                        state = constants[18];
                        lastHitMs = System.currentTimeMillis();
                    }
                    if (posX > baseY + frameSets[spriteId].variant) {
                        facing = constants[2];
                        if (spriteId == constants[3] || spriteId == constants[6]) {
                            state = constants[16];
                            phase = constants[1];
                        }
                    } else if (posX < baseY - frameSets[spriteId].variant) {
                        facing = constants[0];
                        if (spriteId == constants[3] || spriteId == constants[6]) {
                            state = constants[16];
                            phase = constants[1];
                        }
                    }
                    if (!looping) {
                        if (spriteId < constants[3]) {
                            currentFrame = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                            return;
                        }
                        currentFrame = readFrameByte(GameCanvas.frameTick);
                        return;
                    }
                    currentFrame = frameSets[spriteId].pixelData[frameIndex];
                    return;
                }

                case 4:
                    if (spriteId < constants[113]) {
                        byte move = (byte) (frameSets[spriteId].frameCount + jitter % constants[18]);
                        posX += move * facing;
                        if (GameCanvas.frameTick % constants[43] > constants[18] && spriteId != constants[114] && spriteId != constants[115] && spriteId != constants[116] && spriteId != constants[117]) {
                            byteAb = (byte) constants[2];
                            posY += move * sizeIs;
                        }
                        if (posX > baseY + frameSets[spriteId].variant) {
                            facing = constants[2];
                            if (spriteId == constants[4] || spriteId == constants[5]) state = constants[16];
                            phase = constants[1];
                        } else if (posX < baseY - frameSets[spriteId].variant) {
                            facing = constants[0];
                            if (spriteId == constants[4] || spriteId == constants[5]) state = constants[16];
                            phase = constants[1];
                        }
                        if (posY > originY + constants[47]) {
                            sizeIs = constants[2];
                        } else if (posY < originY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                            sizeIs = constants[0];
                        }
                        if (looping) {
                            currentFrame = frameSets[spriteId].pixelData[frameIndex];
                            return;
                        }
                        if (spriteId < constants[3]) {
                            currentFrame = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                            return;
                        }
                        currentFrame = readFrameByte(GameCanvas.frameTick);
                        return;
                    }
                    if (goal != null) {
                        byte step = frameSets[spriteId].frameCount;
                        byte step1 = frameSets[spriteId].frameCount;
                        if (goal.state != constants[0] && goal.state != constants[44] && distance(posX, posY, goal.posX, goal.posY) > frameSets[spriteId].variant) {
                            step = (byte) (frameSets[spriteId].frameCount + constants[18]);
                        }
                        byte move = (byte) (step + jitter % constants[18]);
                        byte moveY = (byte) (step1 + jitter % constants[18]);
                        if (goal.state != constants[0] && goal.state != constants[44]) {
                            flagCO = constants[1] != 0;
                            flagCN = constants[1] != 0;
                            if (posX > baseY + frameSets[spriteId].variant) {
                                facing = constants[2];
                                if (spriteId == constants[4] || spriteId == constants[5])
                                    state = constants[16];

                                phase = constants[1];
                            } else if (posX < baseY - frameSets[spriteId].variant) {
                                facing = constants[0];
                                if (spriteId == constants[4] || spriteId == constants[5])
                                    state = constants[16];

                                phase = constants[1];
                            }
                        } else if (posX - baseY >= frameSets[spriteId].variant) {
                            flagCN = constants[0] != 0;
                            flagCO = constants[1] != 0;
                        } else if (baseY - posX >= frameSets[spriteId].variant) {
                            flagCO = constants[0] != 0;
                            flagCN = constants[1] != 0;
                        }
                        if (flagCN) facing = constants[2];
                        if (flagCO) facing = constants[0];
                        posX += move * facing;
                        if (GameCanvas.frameTick % constants[43] > constants[18] && spriteId != constants[114] && spriteId != constants[115] && spriteId != constants[116] && spriteId != constants[117]) {
                            byteAb = (byte) constants[2];
                            posY += moveY * sizeIs;
                        }
                        if (posY > originY + constants[47]) {
                            sizeIs = constants[2];
                        } else if (posY < originY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                            sizeIs = constants[0];
                        }
                        if (!looping) {
                            if (spriteId < constants[3]) {
                                currentFrame = GameCanvas.frameTick % constants[45] > constants[0] ? constants[1] : constants[0];
                                return;
                            }

                            currentFrame = readFrameByte(GameCanvas.frameTick);
                            return;
                        }

                        return;
                    }
                    return;

                case 5: {
                    byte move = (byte) (frameSets[spriteId].frameCount + jitter % constants[18]);
                    posX += move * facing;
                    byte moveY = (byte) (move + (GameCanvas.frameTick + jitter) % constants[18]);
                    if (GameCanvas.frameTick % constants[43] > constants[18]) posY += moveY * sizeIs;
                    if (posX > baseY + frameSets[spriteId].variant) {
                        facing = constants[2];
                        if (spriteId == constants[4] || spriteId == constants[5]) state = constants[16];
                        else state = constants[18];

                        phase = constants[1];
                    } else if (posX < baseY - frameSets[spriteId].variant) {
                        facing = constants[0];
                        if (spriteId == constants[4] || spriteId == constants[5]) state = constants[16];
                        else state = constants[18];

                        phase = constants[1];
                    }
                    if (posY > originY + constants[47]) {
                        sizeIs = constants[2];
                    } else if (posY < originY - (constants[52] + GameCanvas.frameTick % constants[43])) {
                        sizeIs = constants[0];
                    }
                    if (TileMap.hasFlagAt(posX, posY, constants[18])) {
                        if (GameCanvas.frameTick % constants[43] > constants[17]) {
                            posY = TileMap.snapToTile(posY);
                            state = constants[45];
                            phase = constants[1];
                        }
                        sizeIs = constants[2];
                    }
                    if (!looping) {
                        if (spriteId < constants[3]) {
                            currentFrame = GameCanvas.frameTick % constants[45] > constants[0] ? constants[12] : constants[0];
                            return;
                        }

                        currentFrame = readFrameByte(GameCanvas.frameTick);
                        return;
                    }

                    currentFrame = frameSets[spriteId].pixelData[frameIndex];
                }
            }
        } catch (Exception e) {
            // a failed update only skips this frame
        }
    }

    public final int getTierCode() {
        if (guard != guard) {
            int tmp = guard;
        }
        if (health <= constants[0]) return constants[141];
        if (health == constants[18]) return constants[142];
        if (health == constants[12]) return constants[143];

        return constants[141];
    }

}
