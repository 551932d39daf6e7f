/*
 * Draws a mob each frame and resets its state. render draws, in order, a hover bob offset, a
 * shadow, the body, an outline, a health bar with labels and markers, and then status overlays.
 * The body is one of four kinds: a timed shrinking sprite, a multi-part animated frame, or a
 * single image for either of two fixed-image cases. reset() stamps the time and sets the state
 * that render later reads to time the shrinking body. Many constants come from the static numbers
 * table, so numbers must be filled before any Mob is built, because the field initializer of
 * facing already reads it.
 */
package game18;

public final class Mob extends Entity {

    private Target level;

    public int posX;

    private Player target;

    private static Asset asset;

    public boolean finished;

    public boolean blocked;

    public Player attached;

    public int state;

    public int group;

    public short column;

    public int barOffset;

    private boolean enabled;

    private Mob parent;

    public boolean grounded;

    public int cursor;

    public boolean isFalling;

    private byte frameIndex;

    public static Player icon;

    private int animTick;

    private int animSpeed;

    public boolean animated;

    /**
     * Its sign picks the mirroring in render: a positive value draws the sprite one way, and zero
     * or a negative value draws it mirrored. reset() negates it when deriving animSpeed.
     */
    public int facing = Mob.numbers[0];

    public int speed;

    public Player anchor;

    private static int[] numbers;

    /**
     * Holds the wall-clock time of the last reset(); render subtracts it from the current time to
     * choose the shrink stage.
     */
    private long byteCount;

    private Player destination;

    public int clock;

    private int cooldown;

    private static int guard;

    public int bodyWidth;

    public int type;

    private int frame;

    public boolean active;

    private int stepCount;

    public boolean falling;

    private static byte[][] byteTables;

    public int posY;

    public static SpriteDef[] spriteDefs;

    /**
     * Draws nothing when isBlocked() is false. Otherwise it draws the body, then the bar and
     * labels, then the overlays, all relative to drawY, which is posY plus the bob offset.
     */
    public final void render(ScaledGraphics graphics) {
        if (guard != guard) {
            int guardValue = guard;
        }
        if (!isBlocked()) return;
        int drawY = posY;
        // hovering types bob up and down
        if (type == numbers[114] || type == numbers[115] || type == numbers[116] || type == numbers[117]) {
            // frameIndex steps through Player.scratchBytes and wraps back once it passes the last
            // index, so the vertical offset cycles through that table.
            frameIndex += numbers[0];
            if (frameIndex > Player.scratchBytes.length - numbers[0]) frameIndex = (byte) numbers[1];
        }
        // A negative byte index is skipped, so in that case no bob offset is added.
        if (frameIndex >= 0) drawY += Player.scratchBytes[frameIndex];
        SpriteDef spriteDef = spriteDefs[type];
        if (!animated) {
            // For non-animated mobs the size is read from the first image only while the field is
            // still zero, so later frames reuse the cached value. Animated mobs overwrite it with
            // a table constant on every call.
            if (bodyWidth == 0) bodyWidth = ScaledGraphics.getImageWidth(spriteDef.images[numbers[1]]);
            if (barOffset == 0) barOffset = ScaledGraphics.getImageHeight(spriteDef.images[numbers[1]]);
        } else {
            bodyWidth = numbers[63];
            barOffset = numbers[63];
        }
        drawShadow(graphics, posX, drawY, numbers[1]);
        // Any exception while drawing the shadow, body or outline is swallowed and ends this block
        // early, but the bar and overlays below still draw.
        try {
            int transform = facing > 0 ? numbers[1] : numbers[18];
            if (type == numbers[119]) transform = numbers[1];
            if ((type == numbers[13] || type == numbers[14]) && state == numbers[0]) {
                // the body shrinks away over time
                long now = System.currentTimeMillis();
                // The shrink stages are measured from byteCount, which reset() sets. Under 400 ms
                // the full image is drawn, under 800 ms a scaled fraction of its height, and under
                // 1200 ms a smaller fraction. After that no body is drawn, although the
                // frameTime-driven overlay below can still appear.
                if (now - byteCount < 400L) graphics.drawRegion(spriteDef.images[frame], numbers[1], numbers[1], ScaledGraphics.getImageWidth(spriteDef.images[frame]), ScaledGraphics.getImageHeight(spriteDef.images[frame]), transform, posX, drawY, Palette.paletteData);
                 else if (now - byteCount < 800L) graphics.drawRegion(spriteDef.images[frame], numbers[1], numbers[1], ScaledGraphics.getImageWidth(spriteDef.images[frame]), numbers[12] * ScaledGraphics.getImageHeight(spriteDef.images[frame]) / numbers[17], transform, posX, drawY, Palette.paletteData);
                 else if (now - byteCount < 1200L) graphics.drawRegion(spriteDef.images[frame], numbers[1], numbers[1], ScaledGraphics.getImageWidth(spriteDef.images[frame]), ScaledGraphics.getImageHeight(spriteDef.images[frame]) / numbers[12], transform, posX, drawY, Palette.paletteData);
                if (GameState.frameTime % numbers[8] < numbers[18]) Renderer.drawFrameSimple(graphics, numbers[120], posX, drawY, numbers[1], Palette.paletteData);
                 else if (GameState.frameTime % numbers[8] < numbers[45]) Renderer.drawFrameSimple(graphics, numbers[121], posX, drawY, numbers[1], Palette.paletteData);
                 else if (GameState.frameTime % numbers[8] < numbers[44]) Renderer.drawFrameSimple(graphics, numbers[122], posX, drawY, numbers[1], Palette.paletteData);
            } else if (animated) {
                // An animated mob whose sprite definition has no frames draws no body at all.
                if (getSpriteDef().frames != null) {
                    // Below this type threshold the current frame is drawn without advancing it
                    // here. Each part's x offset is added or subtracted by facing to mirror the
                    // layout around posX.
                    if (type < numbers[113]) {
                        Frame currentFrame = getSpriteDef().frames[frame];
                        for (int index = numbers[1]; index < currentFrame.offsetX.length; index++) {
                            SpriteDef def = getSpriteDef();
                            byte partIndex = currentFrame.partIndices[index];
                            Part piece = def.parts[partIndex];
                            if (facing > 0) graphics.drawRegion(getSpriteDef().images[numbers[1]], piece.x, piece.y, piece.width, piece.frame, numbers[1], posX + currentFrame.offsetX[index], drawY + currentFrame.offsetY[index] - numbers[0], numbers[52]);
                             else graphics.drawRegion(getSpriteDef().images[numbers[1]], piece.x, piece.y, piece.width, piece.frame, numbers[18], posX - currentFrame.offsetX[index], drawY + currentFrame.offsetY[index] - numbers[0], numbers[47]);
                        }
                    } else {
                        try {
                            // The animation advances only on frames where frameTime divides evenly
                            // by the table step, and not while state equals numbers[12]. animTick
                            // indexes the def's data array, whose entries are frame numbers, and
                            // wraps to the start after the last entry.
                            if (GameState.frameTime % numbers[18] == 0 && state != numbers[12]) {
                                animTick += numbers[0];
                                if (animTick > getSpriteDef().data.length - numbers[0]) animTick = numbers[1];
                                frame = getSpriteDef().data[animTick];
                            }
                            Frame currentFrame = getSpriteDef().frames[frame];
                            for (int index = numbers[1]; index < currentFrame.offsetX.length; index++) {
                                // Parts whose visible flag is zero are skipped.
                                if (currentFrame.visible[index] != 0) {
                                    SpriteDef def = getSpriteDef();
                                    byte partIndex = currentFrame.partIndices[index];
                                    int srcX = def.parts[partIndex].x;
                                    int srcY = def.parts[partIndex].y;
                                    int srcWidth = def.parts[partIndex].width;
                                    int srcHeight = def.parts[partIndex].frame;
                                    int offsetX = currentFrame.offsetX[index];
                                    short offsetY = currentFrame.offsetY[index];
                                    // clip the source region to the sheet
                                    if (srcX > getSpriteDef().images[numbers[1]].getWidth()) srcX = numbers[1];
                                    if (srcY > getSpriteDef().images[numbers[1]].getHeight()) srcY = numbers[1];
                                    // The width is trimmed so the region ends at the sheet edge.
                                    // For example, on a 64-pixel sheet, srcX 50 with srcWidth 20
                                    // becomes srcWidth 14.
                                    if (srcX + srcWidth > getSpriteDef().images[numbers[1]].getWidth()) srcWidth = getSpriteDef().images[numbers[1]].getWidth() - srcX;
                                    if (srcY + srcHeight > getSpriteDef().images[numbers[1]].getHeight()) srcHeight = getSpriteDef().images[numbers[1]].getHeight() - srcY;
                                    int partTransform = currentFrame.flipped[index] == numbers[0] ? numbers[18] : numbers[1];
                                    // When facing equals numbers[0], the part's own transform is
                                    // swapped and its x offset is mirrored. For example, offsetX 5
                                    // with width 14 becomes -19, so the part spans -19 to -5
                                    // instead of 5 to 19.
                                    if (facing == numbers[0]) if (partTransform == numbers[18]) {
                                        partTransform = numbers[1];
                                        offsetX = -(offsetX + srcWidth);
                                    } else {
                                        partTransform = numbers[18];
                                        offsetX = -(offsetX + srcWidth);
                                    }
                                    graphics.drawRegion(getSpriteDef().images[numbers[1]], srcX, srcY, srcWidth, srcHeight, partTransform, posX + offsetX, posY + offsetY, numbers[1]);
                                }
                            }
                        } catch (Exception exception) {
                        }
                        // Called after the inner try whether or not the part loop threw.
                        drawFlippedFrame(graphics);
                    }
                }
            } else if (type == numbers[3] && state != numbers[8]) graphics.drawRegion(spriteDef.images[frame], numbers[1], numbers[1], ScaledGraphics.getImageWidth(spriteDef.images[frame]), ScaledGraphics.getImageHeight(spriteDef.images[frame]), transform, posX, drawY, Palette.paletteData);
             else graphics.drawRegion(spriteDef.images[frame], numbers[1], numbers[1], ScaledGraphics.getImageWidth(spriteDef.images[frame]), ScaledGraphics.getImageHeight(spriteDef.images[frame]), transform, posX, drawY, Palette.paletteData);
            drawOutline(graphics, posX, drawY, numbers[1]);
        } catch (Exception exception) {
        }
        // barY starts at drawY and is raised for two specific types before the bar is drawn.
        int barY = drawY;
        // health bar and labels for the local player's selected mob
        if (Player.getLocalPlayer().bodyItem != null && Player.getLocalPlayer().bodyItem.equals(this) && state != numbers[0]) {
            if (animated) {
                int maxValue = 0;
                if (group < cursor) maxValue = cursor;
                 else maxValue = group;
                // The larger of group and cursor is the denominator, so percent stays within 0 to
                // 100. For example, cursor 30 with group 60 gives 50, while cursor 80 with group
                // 60 uses 80 and gives 100.
                int percent = (int) (cursor * 100L / maxValue);
                int barWidth = bodyWidth;
                int barHeight = numbers[45];
                // Inside this animated branch the final condition is always true, so the bar here
                // always gets the taller height and the widened width.
                if (column == numbers[0] || column == numbers[18] || column == numbers[12] || animated) {
                    barHeight = numbers[44];
                    barWidth += barWidth / numbers[18];
                }
                barWidth += 2;
                int fillWidth = barWidth * percent / numbers[9];
                // The filled part is clamped to at least numbers[18] pixels wide.
                if (fillWidth < numbers[18]) fillWidth = numbers[18];
                if (type == numbers[73] || type == numbers[79]) barY = drawY - numbers[52];
                // Two types get an icon frame instead of the three-layer bar. The bar is a
                // background fill, then a fill of the current fraction in the colour from
                // getAnimState(), then an outline, all centred on posX.
                if (type != numbers[57] && type != numbers[85]) {
                    graphics.setColor(numbers[123]);
                    graphics.fillRect(posX - barWidth / numbers[18] - numbers[0], barY - barOffset - numbers[54], barWidth, barHeight);
                    graphics.setColor(getAnimState());
                    graphics.fillRect(posX - barWidth / numbers[18] - numbers[0], barY - barOffset - numbers[54], fillWidth, barHeight);
                    graphics.setColor(numbers[1]);
                    graphics.drawRect(posX - barWidth / numbers[18] - numbers[0], barY - barOffset - numbers[54], barWidth, barHeight);
                } else Renderer.drawFrameSimple(graphics, numbers[124], posX, barY - barOffset, numbers[1], numbers[125]);
            } else {
                int maxValue = 0;
                if (group < cursor) maxValue = cursor;
                 else maxValue = group;
                int percent = (int) (cursor * 100L / maxValue);
                int barWidth = bodyWidth;
                // This is the only difference from the animated branch: types above numbers[56]
                // start from half the body width.
                if (type > numbers[56]) barWidth = bodyWidth / numbers[18];
                int barHeight = numbers[45];
                if (column == numbers[0] || column == numbers[18] || column == numbers[12] || animated) {
                    barHeight = numbers[44];
                    barWidth += barWidth / numbers[18];
                }
                barWidth += 2;
                int fillWidth = barWidth * percent / numbers[9];
                if (fillWidth < numbers[18]) fillWidth = numbers[18];
                if (type == numbers[73] || type == numbers[79]) barY = drawY - numbers[52];
                if (type != numbers[57] && type != numbers[85]) {
                    graphics.setColor(numbers[123]);
                    graphics.fillRect(posX - barWidth / numbers[18] - numbers[0], barY - barOffset - numbers[54], barWidth, barHeight);
                    graphics.setColor(getAnimState());
                    graphics.fillRect(posX - barWidth / numbers[18] - numbers[0], barY - barOffset - numbers[54], fillWidth, barHeight);
                    graphics.setColor(numbers[1]);
                    graphics.drawRect(posX - barWidth / numbers[18] - numbers[0], barY - barOffset - numbers[54], barWidth, barHeight);
                } else Renderer.drawFrameSimple(graphics, numbers[124], posX, barY - barOffset, numbers[1], numbers[125]);
            }
            // The label text is Strings.labels indexed by column. With a bar, the label and the
            // active marker sit higher than the bar, and without a label the marker uses a smaller
            // lift.
            if (column > 0) {
                if (column == numbers[0]) Fonts.scoreFont.drawStringShadowed(graphics, Strings.labels[column], posX, barY - barOffset - numbers[126], numbers[18], Fonts.hudFont);
                 else if (column == numbers[18]) Fonts.scoreFont.drawStringShadowed(graphics, Strings.labels[column], posX, barY - barOffset - numbers[126], numbers[18], Fonts.hudFont);
                 else if (column == numbers[12]) Fonts.captionFont.drawStringShadowed(graphics, Strings.labels[column], posX, barY - barOffset - numbers[126], numbers[18], Fonts.hudFont);
                if (active) Renderer.drawFrameSimple(graphics, numbers[127], posX, barY - barOffset - numbers[128], numbers[1], numbers[125]);
            } else if (active) Renderer.drawFrameSimple(graphics, numbers[127], posX, barY - barOffset - numbers[53], numbers[1], numbers[125]);
        } else if (column > 0) {
            // Without a bar, the same labels are placed closer to the body top, measured from
            // drawY minus barOffset.
            if (column == numbers[0]) Fonts.scoreFont.drawStringShadowed(graphics, Strings.labels[column], posX, drawY - barOffset - numbers[52], numbers[18], Fonts.hudFont);
             else if (column == numbers[18]) Fonts.scoreFont.drawStringShadowed(graphics, Strings.labels[column], posX, drawY - barOffset - numbers[52], numbers[18], Fonts.hudFont);
             else if (column == numbers[12]) Fonts.captionFont.drawStringShadowed(graphics, Strings.labels[column], posX, drawY - barOffset - numbers[52], numbers[18], Fonts.hudFont);
            if (active) Renderer.drawFrameSimple(graphics, numbers[127], posX, drawY - barOffset - numbers[129], numbers[1], numbers[125]);
        } else if (active) Renderer.drawFrameSimple(graphics, numbers[127], posX, drawY - barOffset - numbers[17], numbers[1], numbers[125]);
        // Two frames alternate by frameTime while blocked, drawn at half the body height.
        if (blocked) if (GameState.frameTime % numbers[18] == 0) Renderer.drawFrameSimple(graphics, numbers[130], posX, drawY - barOffset / numbers[18], numbers[1], numbers[12]);
         else Renderer.drawFrameSimple(graphics, numbers[131], posX, drawY - barOffset / numbers[18], numbers[1], numbers[12]);
        // The grounded marker is drawn at the feet position, drawY.
        if (grounded) Renderer.drawFrameSimple(graphics, numbers[132], posX, drawY, numbers[1], numbers[125]);
        if (falling) {
            // The falling overlay steps through three frames, each shown for two consecutive phase
            // values of frameTime modulo numbers[44], above the body.
            int phase = GameState.frameTime % numbers[44];
            if (phase == 0 || phase == numbers[0]) Renderer.drawFrameSimple(graphics, numbers[135], posX, drawY - barOffset - numbers[17], numbers[1], numbers[12]);
             else if (phase == numbers[18] || phase == numbers[12]) Renderer.drawFrameSimple(graphics, numbers[134], posX, drawY - barOffset - numbers[17], numbers[1], numbers[12]);
             else if (phase == numbers[45] || phase == numbers[17]) Renderer.drawFrameSimple(graphics, numbers[133], posX, drawY - barOffset - numbers[17], numbers[1], numbers[12]);
        }
        if (isFalling) {
            // Each phase picks one of four frames and one of four anchor points, placed left or
            // right of centre by half bodyWidth and at different heights. This cycles the frames
            // around the body over successive frames.
            int phase = GameState.frameTime % numbers[49];
            if (phase == 0) Renderer.drawFrameSimple(graphics, numbers[136], posX - bodyWidth / numbers[18], drawY - barOffset + barOffset / numbers[45], numbers[1], numbers[12]);
             else if (phase == numbers[0]) Renderer.drawFrameSimple(graphics, numbers[137], posX - bodyWidth / numbers[18], drawY - barOffset + barOffset / numbers[45], numbers[1], numbers[12]);
             else if (phase == numbers[18]) Renderer.drawFrameSimple(graphics, numbers[138], posX - bodyWidth / numbers[18], drawY - barOffset + barOffset / numbers[45], numbers[1], numbers[12]);
             else if (phase == numbers[12]) Renderer.drawFrameSimple(graphics, numbers[139], posX - bodyWidth / numbers[18], drawY - barOffset + barOffset / numbers[45], numbers[1], numbers[12]);
             else if (phase == numbers[45]) Renderer.drawFrameSimple(graphics, numbers[136], posX + bodyWidth / numbers[18], drawY - barOffset, numbers[1], numbers[12]);
             else if (phase == numbers[17]) Renderer.drawFrameSimple(graphics, numbers[137], posX + bodyWidth / numbers[18], drawY - barOffset, numbers[1], numbers[12]);
             else if (phase == numbers[44]) Renderer.drawFrameSimple(graphics, numbers[138], posX + bodyWidth / numbers[18], drawY - barOffset, numbers[1], numbers[12]);
             else if (phase == numbers[46]) Renderer.drawFrameSimple(graphics, numbers[139], posX + bodyWidth / numbers[18], drawY - barOffset, numbers[1], numbers[12]);
             else if (phase == numbers[8]) Renderer.drawFrameSimple(graphics, numbers[136], posX - bodyWidth / numbers[18], drawY, numbers[1], numbers[12]);
             else if (phase == numbers[16]) Renderer.drawFrameSimple(graphics, numbers[137], posX - bodyWidth / numbers[18], drawY, numbers[1], numbers[12]);
             else if (phase == numbers[43]) Renderer.drawFrameSimple(graphics, numbers[138], posX - bodyWidth / numbers[18], drawY, numbers[1], numbers[12]);
             else if (phase == numbers[140]) Renderer.drawFrameSimple(graphics, numbers[139], posX - bodyWidth / numbers[18], drawY, numbers[1], numbers[12]);
             else if (phase == numbers[54]) Renderer.drawFrameSimple(graphics, numbers[136], posX + bodyWidth / numbers[18], drawY - barOffset / numbers[45], numbers[1], numbers[12]);
             else if (phase == numbers[111]) Renderer.drawFrameSimple(graphics, numbers[137], posX + bodyWidth / numbers[18], drawY - barOffset / numbers[45], numbers[1], numbers[12]);
             else if (phase == numbers[118]) Renderer.drawFrameSimple(graphics, numbers[138], posX + bodyWidth / numbers[18], drawY - barOffset / numbers[45], numbers[1], numbers[12]);
             else if (phase == numbers[53]) Renderer.drawFrameSimple(graphics, numbers[139], posX + bodyWidth / numbers[18], drawY - barOffset / numbers[45], numbers[1], numbers[12]);
        }
    }

    /**
     * Clears the bar value and records the current time before anything else, so a mob with an
     * attached player keeps only those changes and the finished flag. Mobs without an attachment
     * are also moved into the shrink state that render times from byteCount.
     */
    public final void reset() {
        if (guard != guard) {
            int guardValue = guard;
        }
        cursor = numbers[1];
        byteCount = System.currentTimeMillis();
        if (attached != null) {
            finished = numbers[0] != 0;
            return;
        }
        finished = numbers[0] != 0;
        cursor = numbers[1];
        state = numbers[0];
        stepCount = numbers[112];
        // animSpeed takes the negated facing shifted left by a table amount, so its sign is always
        // opposite to facing's.
        animSpeed = -facing << numbers[18];
        cooldown = numbers[1];
    }

}
