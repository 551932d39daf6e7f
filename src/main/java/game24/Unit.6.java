package game24;

// A unit on the map: equipment layers, stats, target cycling and movement.
public class Unit extends EffectList {

    private FrameGroup path;
    public long startTime;
    public static int tickCounter;
    private static short sharedValue;
    public AnimatedTile body;
    private long lastActionTime;
    public short speed;
    public short attackRange2;
    public int entityId;
    public int lastTargetY;
    public Monster animation;
    public Follower blueprint3;
    public Monster2[] blueprint2;
    private short shoulderSlot;
    public boolean active;
    public short armor;
    public short attackRange4;
    private int moveCounter;
    public int bestDistance;
    private int animFrame3;
    public short defense;
    private long lastTime;
    public Monster2[] storage;
    public boolean dead;
    public short alphaLevel;
    private static int opaqueGuard;
    public SyncVector entries;
    private static String keyLookup3;
    public static boolean flagged;
    private int overlayFrame;
    public short animationId;
    private static int[] constants;
    public int groundLevel;
    private static String keyLookup4;
    public byte direction2;
    public short agility;
    private static String keyLookup5;
    public static boolean enabled;
    public int health;
    public byte animPhase;
    public Waypoint target;
    public int posY;
    public short attackRange5;
    public int posX;
    public boolean blocking;
    private byte phase;
    public Monster2[] slots;
    public short attackRange3;
    private byte fontIndex;
    public SyncVector aimTarget;
    public short ceilingOffset;
    private short height;
    public Unit leader;
    public static boolean targetSelected;
    private static String keyLookup9;
    public short handSlot;
    public int state;
    private static String keyLookup10;
    public BoxSet animSet;
    private short spellSlot;
    private static Unit instance;
    public String name;
    public long expireTime;
    public SpriteSet mapLayer;

    public final void renderBack(ScaledGraphics g, int screenX, int yBase, int layer) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        Sprite sp;
        if ((sp = obtainSprite(attackRange3, constants[0] != 0)) != null) {
            // Update animation frame
            if (GameScreen.frameCounter % constants[18] == 0) {
                int numFrames;
                if ((numFrames = sp.frames.size() / constants[41]) == 0) numFrames = constants[3];
                animFrame3 = (byte)((animFrame3 + constants[3]) % numFrames);
            }
            sp.drawLayer(g, screenX, yBase, offsetX(layer), constants[0]);
            sp.drawShade(g, screenX, yBase, offsetX(layer), constants[0]);
        }
    }

    public final void loadStats(short[] params) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        this.attackRange3 = params[constants[0]];
        this.agility = params[constants[3]];
        this.defense = params[constants[13]];
        this.handSlot = params[constants[15]];
        this.animationId = params[constants[4]];
        this.spellSlot = params[constants[2]];
        this.ceilingOffset = params[constants[18]];
        this.height = params[constants[19]];
        this.armor = params[constants[20]];
        this.shoulderSlot = params[constants[21]];
        this.fontIndex = (byte)constants[0];
        if (this.spellSlot > constants[330]) {
            this.fontIndex = (byte)(this.spellSlot - constants[330]);
            this.spellSlot = (short)constants[10];
        }
        new StringBuilder(keyLookup9).append(this.entityId).append(keyLookup5).append(this.name).append(keyLookup3).append(params[constants[0]]).append(",").append(params[constants[3]]).append(",").append(params[constants[13]]).append(",").append(params[constants[15]]).append(",").append(params[constants[4]]).append(",").append(params[constants[2]]).append(",").append(params[constants[18]]).append(",").append(params[constants[19]]).append(",").append(params[constants[20]]).append(",").append(params[constants[21]]).append(keyLookup4).append(this.agility).append("/").append(this.attackRange3).append("/").append(this.armor).append(keyLookup10).append(this.alphaLevel);
    }

    public final void refreshCandidates() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        if (this.leader != null && this.leader.blocking) this.leader = null;

        // Build candidate list from nearby units, waypoints, etc.
        if (getInstance().animSet == null && getInstance().blueprint3 == null) {
            this.aimTarget.removeAllElements();
            int selectedIndex = constants[0];
            int left = World.viewLeft + constants[17];
            int right = World.viewLeft + GameScreen.screenWidth - constants[17];
            int top = World.viewTop + constants[17];
            int bottom = World.viewTop + World.viewHeight;

            if (TileMap.soundVolume != constants[15] && TileMap.currentIndex != constants[308]) {
                // Waypoints, monsters and tiles first, units last
                int i;
                for (i = constants[0]; i < World.waypoints.size(); i++) {
                    Waypoint w = (Waypoint)World.waypoints.elementAt(i);
                    if (left <= w.originX && w.originX <= right && top <= w.originY && w.originY <= bottom) {
                        this.aimTarget.addElement(w);
                        if (this.target != null && w.equals(this.target)) {
                            selectedIndex = this.aimTarget.size();
                        }
                    }
                }
                for (i = constants[0]; i < World.monsters.size(); i++) {
                    Monster m = (Monster)World.monsters.elementAt(i);
                    if (m.kind == constants[228] && getInstance().animPhase == constants[4]) continue;
                    if (m.kind == constants[310] && getInstance().animPhase == constants[2]) continue;
                    if ((m.kind == constants[78] && getInstance().animPhase == constants[4])
                        || (m.kind == constants[309] && getInstance().animPhase == constants[4])
                        || (m.kind == constants[79] && getInstance().animPhase == constants[2])
                        || (m.kind == constants[311] && getInstance().animPhase == constants[2])
                        || (m.kind == constants[312] && getInstance().animPhase == constants[4])
                        || (m.kind == constants[313] && getInstance().animPhase == constants[2])
                        || (m.kind == constants[314] && getInstance().animPhase == constants[18])
                        || (m.kind == constants[315] && m.state == constants[20] && !m.isValidPosition())
                        || m.state == constants[3] || m.state == 0
                        || left > m.posX || m.posX > right || top > m.posY || m.posY > bottom) continue;
                    this.aimTarget.addElement(m);
                    if (this.animation != null && m.equals(this.animation)) {
                        selectedIndex = this.aimTarget.size();
                    }
                }

                for (i = constants[0]; i < World.animatedTiles.size(); i++) {
                    AnimatedTile tile = (AnimatedTile)World.animatedTiles.elementAt(i);
                    if (tile.state != constants[52] && left <= tile.posX && tile.posX <= right && top <= tile.posY && tile.posY <= bottom) {
                        this.aimTarget.addElement(tile);
                        if (this.body != null && tile.equals(this.body)) {
                            selectedIndex = this.aimTarget.size();
                        }
                    }
                }

                for (i = constants[0]; i < World.units.size(); i++) {
                    Unit u = (Unit)World.units.elementAt(i);
                    if (u.blocking || u.state == constants[52] || u.dead || left > u.posX || u.posX > right || top > u.posY || u.posY > bottom) continue;
                    this.aimTarget.addElement(u);
                    if (this.leader != null && u.equals(this.leader)) {
                        selectedIndex = this.aimTarget.size();
                    }
                }

                if (this.aimTarget.size() <= 0) {
                    this.animation = null; this.releaseCache(); this.leader = null; this.target = null;
                    targetSelected = constants[0] != 0; return;
                }
                if (selectedIndex >= this.aimTarget.size()) selectedIndex = constants[0];

                if (this.aimTarget.elementAt(selectedIndex) instanceof Monster) {
                    this.animation = (Monster)this.aimTarget.elementAt(selectedIndex); this.releaseCache(); this.leader = null; this.target = null; targetSelected = constants[3] != 0; return;
                }
                if (this.aimTarget.elementAt(selectedIndex) instanceof AnimatedTile) {
                    this.animation = null; this.releaseCache(); this.body = (AnimatedTile)this.aimTarget.elementAt(selectedIndex); this.leader = null; this.target = null; targetSelected = constants[3] != 0; return;
                }
                if (this.aimTarget.elementAt(selectedIndex) instanceof Unit) {
                    this.animation = null; this.releaseCache(); this.leader = (Unit)this.aimTarget.elementAt(selectedIndex); this.target = null; targetSelected = constants[3] != 0; return;
                }
                if (this.aimTarget.elementAt(selectedIndex) instanceof Waypoint) {
                    this.animation = null; this.releaseCache(); this.leader = null; this.target = (Waypoint)this.aimTarget.elementAt(selectedIndex); targetSelected = constants[3] != 0; return;
                }
                return;
            }

            // Units first, filtered by team depending on the map
            int j;
            if (TileMap.currentIndex != constants[78] && TileMap.currentIndex != constants[317]) {
                for (j = constants[0]; j < World.units.size(); j++) {
                    Unit u = (Unit)World.units.elementAt(j);
                    if (u.blocking || u.state == constants[52] || u.dead || left > u.posX || u.posX > right || top > u.posY || u.posY > bottom) continue;
                    if (TileMap.currentIndex == constants[308]) {
                        if (instance.animPhase == 0) {
                            this.aimTarget.addElement(u);
                            if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                        } else if (instance.mapLayer.size == constants[18]) {
                            if (instance.animPhase == u.animPhase) {
                                if (u.state == constants[48] || u.state == constants[2]) {
                                    this.aimTarget.addElement(u);
                                    if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                                }
                            } else {
                                boolean lOk = true;
                                if (instance.animPhase == constants[4] && u.animPhase != constants[2] && u.animPhase != constants[18] && u.animPhase != constants[19]) lOk = false;
                                if (instance.animPhase == constants[2] && u.animPhase != constants[4] && u.animPhase != constants[18] && u.animPhase != constants[19]) lOk = false;
                                if (instance.animPhase == constants[18] && u.animPhase != constants[4] && u.animPhase != constants[2] && u.animPhase != constants[19]) lOk = false;
                                if (instance.animPhase == constants[19] && u.animPhase != constants[4] && u.animPhase != constants[2] && u.animPhase != constants[18]) lOk = false;
                                if (lOk && u.state != constants[48] && u.state != constants[2]) {
                                    this.aimTarget.addElement(u);
                                    if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                                }
                            }
                        } else {
                            boolean lOk2 = true;
                            if (instance.animPhase == constants[4] && u.animPhase != constants[2] && u.animPhase != constants[18] && u.animPhase != constants[19]) lOk2 = false;
                            if (instance.animPhase == constants[2] && u.animPhase != constants[4] && u.animPhase != constants[18] && u.animPhase != constants[19]) lOk2 = false;
                            if (instance.animPhase == constants[18] && u.animPhase != constants[4] && u.animPhase != constants[2] && u.animPhase != constants[19]) lOk2 = false;
                            if (instance.animPhase == constants[19] && u.animPhase != constants[4] && u.animPhase != constants[2] && u.animPhase != constants[18]) lOk2 = false;
                            if (lOk2 && u.state != constants[48] && u.state != constants[2]) {
                                this.aimTarget.addElement(u);
                                if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                            }
                        }
                    } else {
                        if (u.animPhase != getInstance().animPhase && u.state != constants[48] && u.state != constants[2]) {
                            this.aimTarget.addElement(u);
                            if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                        }
                    }
                }
            } else {
                for (j = constants[0]; j < World.units.size(); j++) {
                    Unit u = (Unit)World.units.elementAt(j);
                    if (u.blocking || u.state == constants[52] || u.dead || left > u.posX || u.posX > right || top > u.posY || u.posY > bottom) continue;
                    this.aimTarget.addElement(u);
                    if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                }
            }

            for (j = constants[0]; j < World.waypoints.size(); j++) {
                Waypoint w = (Waypoint)World.waypoints.elementAt(j);
                if (left <= w.originX && w.originX <= right && top <= w.originY && w.originY <= bottom) {
                    this.aimTarget.addElement(w);
                    if (this.target != null && w.equals(this.target)) selectedIndex = this.aimTarget.size();
                }
            }

            for (j = constants[0]; j < World.monsters.size(); j++) {
                Monster m = (Monster)World.monsters.elementAt(j);
                if (m.kind == constants[228] && getInstance().animPhase == constants[4]) continue;
                if ((m.kind == constants[78] && getInstance().animPhase == constants[4])
                    || (m.kind == constants[309] && getInstance().animPhase == constants[4])
                    || (m.kind == constants[310] && getInstance().animPhase == constants[2])
                    || (m.kind == constants[79] && getInstance().animPhase == constants[2])
                    || (m.kind == constants[311] && getInstance().animPhase == constants[2])
                    || (m.kind == constants[312] && getInstance().animPhase == constants[4])
                    || (m.kind == constants[313] && getInstance().animPhase == constants[2])
                    || (m.kind == constants[314] && getInstance().animPhase == constants[18])
                    || (m.kind == constants[315] && m.state == constants[20] && !m.isValidPosition())
                    || m.state == constants[3] || m.state == 0
                    || left > m.posX || m.posX > right || top > m.posY || m.posY > bottom) continue;
                this.aimTarget.addElement(m);
                if (this.animation != null && m.equals(this.animation)) selectedIndex = this.aimTarget.size();
            }

            for (j = constants[0]; j < World.animatedTiles.size(); j++) {
                AnimatedTile tile = (AnimatedTile)World.animatedTiles.elementAt(j);
                if (tile.state != constants[52] && left <= tile.posX && tile.posX <= right && top <= tile.posY && tile.posY <= bottom) {
                    this.aimTarget.addElement(tile);
                    if (this.body != null && tile.equals(this.body)) selectedIndex = this.aimTarget.size();
                }
            }

            if (this.aimTarget.size() <= 0) {
                this.animation = null; this.releaseCache(); this.leader = null; this.target = null;
                targetSelected = constants[0] != 0; return;
            }
            if (selectedIndex >= this.aimTarget.size()) selectedIndex = constants[0];

            if (this.aimTarget.elementAt(selectedIndex) instanceof Unit) {
                this.animation = null; this.releaseCache(); this.leader = (Unit)this.aimTarget.elementAt(selectedIndex); this.target = null; targetSelected = constants[3] != 0; return;
            }
            if (this.aimTarget.elementAt(selectedIndex) instanceof AnimatedTile) {
                this.animation = null; this.releaseCache(); this.body = (AnimatedTile)this.aimTarget.elementAt(selectedIndex); this.leader = null; this.target = null; targetSelected = constants[3] != 0; return;
            }
            if (this.aimTarget.elementAt(selectedIndex) instanceof Monster) {
                this.animation = (Monster)this.aimTarget.elementAt(selectedIndex); this.releaseCache(); this.leader = null; this.target = null; targetSelected = constants[3] != 0; return;
            }
            if (this.aimTarget.elementAt(selectedIndex) instanceof Waypoint) {
                this.animation = null; this.releaseCache(); this.leader = null; this.target = (Waypoint)this.aimTarget.elementAt(selectedIndex); targetSelected = constants[3] != 0; return;
            }
        }
    }

    public final void drawOverlay2(ScaledGraphics g, int screenX, int yBase, int layer) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        Sprite sp;
        if ((sp = obtainSprite(defense, constants[0] != 0)) != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int numFrames;
                if ((numFrames = sp.frames.size() / constants[41]) == 0) numFrames = constants[3];
                overlayFrame = (byte)((overlayFrame + constants[3]) % numFrames);
            }
            sp.drawLayer(g, screenX, yBase, overlayOffsetX(layer), constants[0]);
            sp.drawShade(g, screenX, yBase, overlayOffsetX(layer), constants[0]);
        }
    }

    public static boolean teleportTo(int x, int y) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        if (hasTargetEnemy()) return constants[0] != 0;
        Unit me = getInstance();
        if (x == constants[10]) x = me.posX;
        if (y == constants[10]) y = me.posY;
        if (x == me.posX && y == me.posY) return constants[0] != 0;

        // Step toward target 50 units at a time
        int curX = me.posX;
        int curY = y;
        if (TileMap.hasFlag(x, y - constants[53], constants[61]))
            curY = TileMap.alignToTile(y) - constants[1];

        if (x > curX) {
            for (int step = curX + 50; step < x; step += 50) {
                int newY = TileMap.findClearY(step, curY);
                Sender.getInstance().sendPosition(step, newY);
            }
        } else {
            for (int step = curX - 50; step > x; step -= 50) {
                int newY = TileMap.findClearY(step, curY);
                Sender.getInstance().sendPosition(step, newY);
            }
        }

        Sender.getInstance().sendPosition(x, y);
        Bootstrap.sleepMillis(5L);
        Sender.getInstance().sendPosition(x, y);

        me.lastActionTime = System.currentTimeMillis();
        me.groundLevel = x;
        me.posX = x;
        me.lastTargetY = y;
        me.posY = y;
        return constants[3] != 0;
    }

    public final boolean consumeItemOfType(int itemType) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        if (slots == null) return constants[0] != 0;
        for (int i = constants[0]; i < this.slots.length; i++) {
            if (this.slots[i] != null && this.slots[i].meta.itemId == itemType && this.slots[i].meta.readyTime <= instance.currentTime) {
                Sender.getInstance().sendLeave(i);
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    /** Check if unit is inside one of the map's zones. */
    private boolean isInZone() {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        int count = TileMap.pendingMessages.size();
        for (int i = constants[0]; i < count; i = (byte)(i + constants[3])) {
            Rect2 r = (Rect2)TileMap.pendingMessages.elementAt(i);
            if (this.posX >= r.x && this.posX <= r.width && this.posY >= r.y && this.posY <= r.height) return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    private static String decodeText(byte[] data) {
        if (opaqueGuard != opaqueGuard) { int guard = opaqueGuard; }
        int len = data.length - 2; // last 2 bytes are the checksum
        byte[] result = new byte[len];
        byte[] rotTab = {};
        for (int i = 0; i < len; i++) {
            result[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ rotTab[i * 7 + 3 & 15] & 0xFF) - (rotTab[i & 15] & 0xFF) & 0xFF);
        }
        // Rolling checksum over the decoded bytes
        int checksum = 0;
        for (int j = 0; j < len; j++) {
            checksum = (checksum * 31 + (result[j] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
