package game24;

import java.util.Enumeration;

public class Unit extends EffectList {
    public short health2;
    private AnimatedTile idleTile;
    public int variant;
    public static int tickCounter;
    private static short typeCode;
    public Shop shop;
    public static boolean showNames;
    public byte emotion;
    private long lastMoveTime;
    public String tag;
    private int[] cycleFrames;
    public short headSlot;
    public int teamId;
    public int destY;
    public Trade trade;
    private int moveStep;
    public Record[] bodyLayers;
    public short armor;
    public short weaponSlot;
    private static MapTable cacheTable;
    public int questCount;
    private int overlayX;
    public static boolean soundEnabled;
    private int labelOffset;
    private byte cycleIndex;
    public Army army;
    public Record[] storage;
    public int labelBase;
    public boolean hidden;
    private static int opaqueValue;
    public short alertFrame;
    public boolean attacking;
    public Record[] inventory;
    public static boolean showHealthBars;
    public short backSlot;
    // Shared integer constants, indexed throughout the class.
    private static int[] numbers;
    private short[] attackFrames;
    public int destX;
    public short shieldSlot;
    private int animBase;
    public int experience;
    public boolean inWater;
    private int overlayY;
    private int cycleOffset;
    public byte tagIcon;
    private boolean hovered;
    public boolean customFont;
    public byte statusIcon;
    public Party party;
    public int posY;
    public int animFrame;
    public int posX;
    public boolean isLocal;
    private static BitmapFont[] nameFonts;
    private boolean created;
    public static boolean autoAttack;
    public int gold;
    public int questId;
    private AnimatedTile currentTile;
    private byte direction;
    public Record[] slots;
    public int baseLevel;
    private int dropTimer;
    private byte fontIndex;
    private long lastDamageTime;
    public short ceilingOffset;
    public Unit target;
    public short legSlot;
    public Pet pet;
    public short handSlot;
    private byte[] pixelData;
    public boolean isAggressive;
    public int state;
    private int idleTicks;
    public int facing;
    private int attackStep;
    private int animRow;
    private static Unit instance;
    private byte cycleStep2;

    public final void resetFrame() {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        if (variant == 0) {
            health2 = (short) numbers[21];
            return;
        }
        health2 = (short) numbers[0];
    }

    /**
     * Draws the handSlot sprite. The frame group advances only on every numbers[18]th game frame.
     */
    public final void drawOverlay(ScaledGraphics g, int x, int y, int pose) {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        Sprite sprite;
        if ((sprite = obtainSprite(handSlot, numbers[0] != 0)) != null) {
            if (GameLoop.frameCounter % numbers[18] == 0) {
                int frameGroups;
                // Integer division gives 0 when the sprite has fewer frames than one group. The
                // count is then replaced so the modulo below never divides by zero.
                if ((frameGroups = sprite.frameList.size() / numbers[41]) == 0) {
                    frameGroups = numbers[3];
                }
                cycleStep2 = (byte) ((cycleStep2 + numbers[3]) % frameGroups);
            }
            sprite.draw(g, x, y, applyShotOffset(pose), numbers[0]);
        }
    }

    public final int getHeight() {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        // The settings override takes precedence over the unit's own level.
        if (Settings.useOverride) {
            return Settings.overrideValue;
        }
        // Attacking or aggressive units report a raised height.
        if (!isAggressive && !attacking) {
            return baseLevel;
        }
        return baseLevel + numbers[13];
    }

    /**
     * Reads two unsigned bytes, a source slot in inventory and a destination slot in slots, so
     * both indices fall in 0 to 255. Any exception, including an index past either array, is
     * swallowed, and then the HUD is not refreshed.
     */
    public final void moveToSlot(PacketBuffer buffer) {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        try {
            int fromSlot = buffer.getInput().readUnsignedByte();
            int toSlot = buffer.getInput().readUnsignedByte();
            Record item;
            if ((item = inventory[fromSlot]) != null) {
                // The item's amount is added to the World potion or ammo totals before it moves,
                // so these totals count whole stacks.
                if (item.definition.category == numbers[8]) {
                    World.potionCount += item.amount;
                }
                if (item.definition.category == numbers[49]) {
                    World.ammoCount += item.amount;
                }
                inventory[fromSlot] = null;
                // An empty destination takes the moved Record itself, with depth and stateCode
                // set. An occupied one only gains the amount, and the moved Record is then no
                // longer referenced by either array.
                if (slots[toSlot] == null) {
                    item.depth = toSlot;
                    item.stateCode = numbers[15];
                    slots[toSlot] = item;
                } else {
                    slots[toSlot].amount += item.amount;
                }
            }
            // Both pending slot selections are cleared before the view refreshes.
            GameScreen hud = World.getHud();
            ((GameScreen) World.getHud()).firstSlot = null;
            hud.secondSlot = null;
            World.getHud().refreshView();
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    /**
     * labelOffset grows upward from the unit. Each element adds its own height, is drawn at posY -
     * labelOffset, then adds a small gap, so later elements stack above earlier ones.
     */
    public final void drawLabel(ScaledGraphics g) {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        labelOffset = labelBase + numbers[2];
        labelOffset += !isAggressive && !attacking && !inWater ? numbers[0] : numbers[52];
        Sprite sprite;
        if (ceilingOffset >= 0 && (sprite = obtainSprite(ceilingOffset, numbers[3] != 0)) != null && sprite.visible) {
            labelOffset += sprite.anchorX;
        }
        // Hidden units still get a label when they are the local player.
        if (!hidden || isLocal) {
            int nameDrawn = numbers[0];
            if (isLocal) {
                World.getHud();
                if (World.gameMode != numbers[3]) {
                    if (fontIndex > 0) {
                        nameDrawn = numbers[3];
                        labelOffset += BitmapFont.defaultFont.getHeight();
                        if (!customFont) {
                            BitmapFont.nameFont.drawString(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                        } else {
                            nameFonts[fontIndex].drawString(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                        }
                        labelOffset += numbers[3];
                    } else if (shop == null && target == null && trade == null && party == null) {
                        nameDrawn = numbers[3];
                        labelOffset += BitmapFont.defaultFont.getHeight();
                        if (!customFont) {
                            BitmapFont.nameFont.drawString(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                        } else {
                            nameFonts[fontIndex].drawString(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                        }
                        labelOffset += numbers[3];
                    }
                } else {
                    if (!World.getHud().eventActive) {
                        labelOffset += BitmapFont.defaultFont.getHeight();
                        BitmapFont.noticeFont.drawString(g, Texts.noticeInactive, posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                    } else {
                        labelOffset += BitmapFont.defaultFont.getHeight();
                        BitmapFont.noticeFont.drawString(g, Texts.noticeActive, posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                    }
                    labelOffset += numbers[3];
                }
            } else if (getInstance().target != null && getInstance().target.equals(this)) {
                nameDrawn = numbers[3];
                labelOffset += numbers[2];
                drawBar(g, posX - numbers[54], posY - labelOffset);
                labelOffset += BitmapFont.defaultFont.getHeight();
                if (!customFont) {
                    BitmapFont.nameFont.drawString(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                } else {
                    nameFonts[fontIndex].drawString(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                }
                labelOffset += numbers[3];
            } else if (hovered) {
                nameDrawn = numbers[3];
                labelOffset += BitmapFont.defaultFont.getHeight();
                if (!customFont) {
                    BitmapFont.nameFont.drawString(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                } else {
                    nameFonts[fontIndex].drawString(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                }
                labelOffset += numbers[3];
            }
            // The line naming the local player is drawn when the team ids are negatives of each
            // other.
            if (teamId == -getInstance().teamId) {
                labelOffset += nameFonts[fontIndex].getHeight();
                nameFonts[fontIndex].drawString(g, Texts.partyPrefix + " " + getInstance().getName() + " " + Texts.partySuffix, posX, posY - labelOffset, numbers[13], BitmapFont.nameColor);
                labelOffset += numbers[3];
            }
            // The tag is shown only when a name was drawn above, and tag must not be null here.
            if (!tag.equals("") && nameDrawn != 0) {
                labelOffset += BitmapFont.defaultFont.getHeight() - numbers[3];
                int tagShift = numbers[0];
                if (tagIcon > 0) {
                    tagShift = numbers[2];
                }
                BitmapFont.tagFont.drawString(g, tag, posX + tagShift, posY - labelOffset, numbers[13], BitmapFont.tagColor);
                if (tagIcon == numbers[15]) {
                    Icons.draw(g, numbers[124], posX - (BitmapFont.tagFont.stringWidth(tag) / numbers[13] + (numbers[19] - tagShift)),
                            posY - labelOffset + numbers[3], numbers[0], numbers[49]);
                } else if (tagIcon == numbers[4]) {
                    Icons.draw(g, numbers[125], posX - (BitmapFont.tagFont.stringWidth(tag) / numbers[13] + (numbers[19] - tagShift)),
                            posY - labelOffset + numbers[3], numbers[0], numbers[49]);
                } else if (tagIcon == numbers[13]) {
                    Icons.draw(g, numbers[126], posX - (BitmapFont.tagFont.stringWidth(tag) / numbers[13] + (numbers[19] - tagShift)),
                            posY - labelOffset + numbers[3], numbers[0], numbers[49]);
                }
                labelOffset += numbers[3];
            }
            // The emotion ranges are exclusive, so a value equal to a boundary draws no emotion
            // icon and falls through to the status icons. At most one emotion or status icon is
            // drawn, because each branch returns.
            if (emotion > 0 && emotion < numbers[41]) {
                labelOffset += Icons.sizes[numbers[127]][numbers[4]];
                Icons.draw(g, numbers[127], posX, posY - labelOffset, numbers[0], numbers[49]);
                labelOffset += numbers[3];
                return;
            }
            if (emotion > numbers[41] && emotion < numbers[34]) {
                labelOffset += Icons.sizes[numbers[127]][numbers[4]];
                Icons.draw(g, numbers[128], posX, posY - labelOffset, numbers[0], numbers[49]);
                labelOffset += numbers[3];
                return;
            }
            if (emotion > numbers[34] && emotion < numbers[129]) {
                labelOffset += Icons.sizes[numbers[127]][numbers[4]];
                Icons.draw(g, numbers[130], posX, posY - labelOffset, numbers[0], numbers[49]);
                labelOffset += numbers[3];
                return;
            }
            // Quest and status icons apply only to units with a non-negative teamId. The quest
            // icon takes priority over every status icon.
            if (teamId >= 0) {
                if (questId >= 0) {
                    labelOffset += Icons.sizes[numbers[131]][numbers[4]];
                    Icons.draw(g, numbers[131], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[15]) {
                    labelOffset += Icons.sizes[numbers[132]][numbers[4]];
                    Icons.draw(g, numbers[132], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[13]) {
                    labelOffset += Icons.sizes[numbers[133]][numbers[4]];
                    Icons.draw(g, numbers[133], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[3]) {
                    labelOffset += Icons.sizes[numbers[134]][numbers[4]];
                    Icons.draw(g, numbers[134], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[4]) {
                    labelOffset += Icons.sizes[numbers[135]][numbers[4]];
                    Icons.draw(g, numbers[135], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[2]) {
                    labelOffset += Icons.sizes[numbers[136]][numbers[4]];
                    Icons.draw(g, numbers[136], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[18]) {
                    labelOffset += Icons.sizes[numbers[136]][numbers[4]];
                    Icons.draw(g, numbers[134], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[19]) {
                    labelOffset += Icons.sizes[numbers[136]][numbers[4]];
                    Icons.draw(g, numbers[137], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (questCount > 0) {
                    labelOffset += Icons.sizes[numbers[138]][numbers[4]];
                    Icons.draw(g, numbers[138], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                }
            }
        }
    }

    private void updateCeilingOffset() {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        if (ceilingOffset == numbers[10]) {
            overlayX = numbers[0];
            overlayY = numbers[0];
            return;
        }
        Sprite sprite;
        // pixelData takes frame array A on first use, then the state chooses among arrays A to D
        // on every call.
        if ((sprite = obtainSprite(ceilingOffset, numbers[3] != 0)) != null && sprite.visible) {
            if (pixelData == null) {
                pixelData = sprite.frameArrayA;
            }
            overlayX = sprite.anchorX + sprite.offsetsX[getFrameIndex()];
            overlayY = sprite.anchorY + sprite.offsetsY[getFrameIndex()];
            // With this facing value the vertical overlay offset is mirrored.
            if (facing == numbers[3]) {
                overlayY = -overlayY;
            }
            if (state != numbers[3] && state != numbers[18]) {
                if (state != numbers[13] && state != numbers[17]) {
                    if (state == numbers[4]) {
                        pixelData = sprite.frameArrayB;
                    } else if (state == numbers[15]) {
                        pixelData = sprite.frameArrayC;
                    } else {
                        pixelData = sprite.frameArrayA;
                    }
                } else {
                    pixelData = sprite.frameArrayD;
                }
            } else {
                pixelData = sprite.frameArrayA;
            }
            // cycleOffset wraps at pixelData.length, so the chosen frame array must not be empty.
            // animBase is refreshed only on these ticks, but animFrame copies it on every call.
            if (GameLoop.frameCounter % numbers[15] == 0) {
                cycleOffset = (cycleOffset + numbers[3]) % pixelData.length;
                animBase = sprite.delays[getFrameIndex()];
            }
            animFrame = animBase;
        }
    }

    // Drops cached sprites that have not been touched for more than 200 seconds.
    public static void purgeSpriteCache() {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        // Entries are removed from the table while its keys are still being enumerated.
        Enumeration enumeration = cacheTable.table.keys();
        while (enumeration.hasMoreElements()) {
            String s = (String) enumeration.nextElement();
            Sprite sprite = (Sprite) cacheTable.get(s);
            if ((System.currentTimeMillis() - sprite.timestamp) / 1000L > 200L) {
                cacheTable.table.remove(s);
            }
        }
    }

    /**
     * effectIndex must be a valid index into World.effectTable. The drop timer restarts whenever
     * the tile changes.
     */
    private void refreshLayout(int effectIndex) {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        dropTimer = numbers[0];
        currentTile = World.effectTable[effectIndex];
    }

    /**
     * animRow selects a block of numbers[41] frames. Attack frames replace the plain frame only in
     * combat states other than the two excluded ones.
     */
    private int getFrameOffset() {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        if (!attacking && !isAggressive && !inWater) {
            return animFrame + animRow * numbers[41];
        }
        if (state != numbers[3] && state != numbers[18]) {
            return attackFrames[attackStep] + animRow * numbers[41];
        }
        return animFrame + animRow * numbers[41];
    }

    /**
     * Lazily creates the shared local player and stamps lastDamageTime at creation. No locking is
     * done, so first use is expected from a single thread.
     */
    public static Unit getInstance() {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        if (instance == null) {
            (instance = new Unit()).isLocal = numbers[3] != 0;
            instance.created = numbers[3] != 0;
            instance.lastDamageTime = System.currentTimeMillis();
        }
        return instance;
    }

    public final void drawBack(ScaledGraphics g, int x, int y, int pose) {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        Sprite sprite;
        if ((sprite = obtainSprite(backSlot, numbers[0] != 0)) != null) {
            sprite.drawSprite(g, x, y, backOffset(pose), numbers[0]);
        }
    }

    /**
     * The armor sprite is drawn twice, through draw and then drawSprite, at the same pose offset.
     */
    public final void drawArmor(ScaledGraphics g, int x, int y, int pose) {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        Sprite sprite;
        if ((sprite = obtainSprite(armor, numbers[0] != 0)) != null) {
            if (GameLoop.frameCounter % numbers[18] == 0) {
                int frameGroups;
                // Same guard as in drawOverlay, to keep the modulo divisor nonzero.
                if ((frameGroups = sprite.frameList.size() / numbers[41]) == 0) {
                    frameGroups = numbers[3];
                }
                cycleIndex = (byte) ((cycleIndex + numbers[3]) % frameGroups);
            }
            sprite.draw(g, x, y, offsetY(pose), numbers[0]);
            sprite.drawSprite(g, x, y, offsetY(pose), numbers[0]);
        }
    }

    /**
     * The reads must follow the packet layout exactly: header, attack short, defense short, source
     * layer byte, destination byte, weight short. An empty layer at the source index throws, and
     * the rest of the update is skipped.
     */
    public final void setLevelItem(PacketBuffer buffer) {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        try {
            readHeader(buffer);
            getInstance().attackPower = buffer.getInput().readShort();
            getInstance().defensePower = buffer.getInput().readShort();
            Record item;
            (item = bodyLayers[buffer.getInput().readUnsignedByte()]).stateCode = numbers[15];
            // The item's old depth decides which frame field is reset before the depth is
            // replaced.
            if (item.depth == numbers[3]) {
                alertFrame = (short) numbers[52];
            } else if (item.depth == numbers[13]) {
                updateFrame();
            } else if (item.depth == numbers[18]) {
                resetFrame();
            }
            // The layer entry must be cleared while depth still holds the old index. Reading the
            // new depth first would clear the wrong layer.
            bodyLayers[item.depth] = null;
            item.depth = buffer.getInput().readUnsignedByte();
            getInstance().weightTotal = buffer.getInput().readShort();
            slots[item.depth] = item;
            // While the tutorial waits for an equip, the slot is recorded and the wait flag is
            // cleared, so the tutorial advances only once.
            if (Settings.tutorialActive && Settings.awaitingEquip) {
                Settings.tutorialSlot = item.depth;
                Settings.awaitingEquip = numbers[0] != 0;
                Tutorial.nextStep();
            }
            GameScreen hud = World.getHud();
            ((GameScreen) World.getHud()).firstSlot = null;
            hud.secondSlot = null;
            World.getHud().refreshEquipment();
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    // Walks the local player to the target in small steps, sending each position to the server.
    public static void moveTo(int targetX, int targetY) {
        // Example: if the x distance yields 3 steps toward larger x, positions posX+50, posX+100
        // and posX+150 are sent, then targetX. The direction is judged against posX, which stays
        // unchanged until the end.
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        int stepsX = TrigUtil.abs(targetX - Unit.instance.posX) / numbers[35];
        int stepsY = TrigUtil.abs(targetY - Unit.instance.posY) / numbers[17];
        int x = Unit.instance.posX;
        int y = Unit.instance.posY;
        // When too few vertical steps result, y is first placed at an offset from targetY and a
        // fixed step count is used. The 10-unit steps then run from that y.
        if (stepsY < numbers[15]) {
            MessageSender.getSender().sendPosition(Unit.instance.posX, y = targetY - numbers[34]);
            stepsY = numbers[15];
        }
        for (int step = numbers[0]; step < stepsX; step++) {
            if (targetX > Unit.instance.posX) {
                x += 50;
            } else {
                x -= 50;
            }
            MessageSender.getSender().sendPosition(x, y);
        }
        MessageSender.getSender().sendPosition(targetX, y);
        for (int step = numbers[0]; step < stepsY; step++) {
            if (targetY > Unit.instance.posY) {
                y += 10;
            } else {
                y -= 10;
            }
            MessageSender.getSender().sendPosition(targetX, y);
        }
        MessageSender.getSender().sendPosition(targetX, targetY);
        // The unit's own position and destination are updated only after every intermediate
        // position has been sent.
        Unit.instance.lastMoveTime = System.currentTimeMillis();
        Unit player = Unit.instance;
        player.destX = targetX;
        player.posX = targetX;
        Unit samePlayer = Unit.instance;
        samePlayer.destY = targetY;
        samePlayer.posY = targetY;
        MessageSender.getSender().sendPosition(Unit.instance.posX, Unit.instance.posY);
    }

    public int getProgress() {
        if (opaqueValue != opaqueValue) {
            int opaque = opaqueValue;
        }
        // A unit with no army reports numbers[0].
        if (army != null) {
            return army.getWidth();
        }
        return numbers[0];
    }
}
