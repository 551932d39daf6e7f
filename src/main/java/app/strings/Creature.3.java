package app.strings;

// Drawing and reset logic of Creature. Members used here but declared in the other source files
// of this class:
//   private void drawTiles(ScaledGraphics graphics)
//   public Sprite getBehavior()
//   public int getStage()
//   public boolean canPlace()
public final class Creature extends ItemList {
  public int state;
  public Unit enemy;
  private Unit home;
  private int animDelay;
  private int frameStep;
  public short offsetY;
  public Unit lastMotion;
  public static Unit defaultMotion;
  public int posX, originX;
  public int posY;
  private int currentFrame;
  private boolean dying;
  public int maxHp, hp;
  public int halfWidth, halfHeight;
  public boolean firstTick;
  public boolean blocked;
  public boolean grounded;
  public boolean airborne;
  public boolean fallingNow;
  public boolean aggressive;
  private long lastHitTime;
  private Creature parent;
  private int movePhase;
  public boolean hasMarker;
  public int facing = constants[0];
  private int bodyHeight;
  public int type;
  private static Effect tailEffect;
  private Unit anchor;
  private static int[] constants;
  public static Sprite spriteTypes[];
  private static byte frameData[][];
  private byte frameIndex;
  public int offsetX;
  private static int debugFlag;
  private Link link;

  public final void draw(ScaledGraphics g) {
    // never true, has no effect
    if (debugFlag != debugFlag) {
      int ignored = debugFlag;
    }
    if (!canPlace()) return;
    int drawY = posY;
    if (type == constants[114]
        || type == constants[115]
        || type == constants[116]
        || type == constants[117]) {
      // These four types advance the bob index on every draw call, not on a timer. It wraps back
      // to constants[1] once it would pass the last entry of Unit.modelBase.
      frameIndex += constants[0];
      if (frameIndex > Unit.modelBase.length - constants[0]) frameIndex = (byte) constants[1];
    }
    // A negative frameIndex skips the vertical bob offset entirely.
    if (frameIndex >= 0) drawY += Unit.modelBase[frameIndex];
    Sprite sprite = spriteTypes[type];
    // Size is measured from the first image only while it is still zero. Aggressive creatures get
    // constants[63] on every call instead.
    if (!aggressive) {
      if (halfWidth == 0)
        halfWidth = ScaledGraphics.getImageWidth(sprite.images[constants[1]]);
      if (halfHeight == 0)
        halfHeight = ScaledGraphics.getImageHeight(sprite.images[constants[1]]);
    } else {
      halfWidth = constants[63];
      halfHeight = constants[63];
    }
    // renderAll runs before the body and renderAllOffset after it, so the two lists sit under and
    // over the sprite.
    renderAll(g, posX, drawY, constants[1]);
    // Any exception here skips the rest of the body and renderAllOffset. The bars and markers
    // below still draw.
    try {
      int flip = facing > 0 ? constants[1] : constants[18];
      // This type is never mirrored, whatever its facing.
      if (type == constants[119]) flip = constants[1];
      if ((type == constants[13] || type == constants[14]) && state == constants[0]) {
        long time;
        // The time since lastHitTime picks the body height: full below 400 ms, scaled by
        // constants[12]/constants[17] below 800 ms, divided by constants[12] below 1200 ms. After
        // that no body is drawn. reset() sets lastHitTime, so the sequence starts there.
        if ((time = System.currentTimeMillis()) - lastHitTime < 400L)
          g.drawRegion(
              sprite.images[currentFrame],
              constants[1],
              constants[1],
              ScaledGraphics.getImageWidth(sprite.images[currentFrame]),
              ScaledGraphics.getImageHeight(sprite.images[currentFrame]),
              flip,
              posX,
              drawY,
              LookupTables.offsetA);
        else if (time - lastHitTime < 800L)
          g.drawRegion(
              sprite.images[currentFrame],
              constants[1],
              constants[1],
              ScaledGraphics.getImageWidth(sprite.images[currentFrame]),
              constants[12]
                  * ScaledGraphics.getImageHeight(sprite.images[currentFrame])
                  / constants[17],
              flip,
              posX,
              drawY,
              LookupTables.offsetA);
        else if (time - lastHitTime < 1200L)
          g.drawRegion(
              sprite.images[currentFrame],
              constants[1],
              constants[1],
              ScaledGraphics.getImageWidth(sprite.images[currentFrame]),
              ScaledGraphics.getImageHeight(sprite.images[currentFrame]) / constants[12],
              flip,
              posX,
              drawY,
              LookupTables.offsetA);
        // Overlay frame by frameCounter modulo constants[8]. The thresholds are tested in order,
        // and phases at or above constants[44] draw no overlay.
        if (MainCanvas.frameCounter % constants[8] < constants[18])
          SpriteCache.drawFrameSimple(
              g, constants[120], posX, drawY, constants[1], LookupTables.offsetA);
        else if (MainCanvas.frameCounter % constants[8] < constants[45])
          SpriteCache.drawFrameSimple(
              g, constants[121], posX, drawY, constants[1], LookupTables.offsetA);
        else if (MainCanvas.frameCounter % constants[8] < constants[44])
          SpriteCache.drawFrameSimple(
              g, constants[122], posX, drawY, constants[1], LookupTables.offsetA);
      } else if (aggressive) {
        // Without frames nothing is drawn for an aggressive creature, not even drawTiles.
        if (getBehavior().frames != null) {
          // Types below constants[113] draw each cell mirrored by facing. The rest animate through
          // the palette.
          if (type < constants[113]) {
            MapData f = getBehavior().frames[currentFrame];
            for (int i = constants[1]; i < f.spriteY.length; i++) {
              Cell cell = getBehavior().sprites[f.tileIds[i]];
              if (facing > 0)
                g.drawRegion(
                    getBehavior().images[constants[1]],
                    cell.posX,
                    cell.posY,
                    cell.speedX,
                    cell.facing,
                    constants[1],
                    posX + f.spriteY[i],
                    drawY + f.spriteX[i] - constants[0],
                    constants[52]);
              else
                g.drawRegion(
                    getBehavior().images[constants[1]],
                    cell.posX,
                    cell.posY,
                    cell.speedX,
                    cell.facing,
                    constants[18],
                    posX - f.spriteY[i],
                    drawY + f.spriteX[i] - constants[0],
                    constants[47]);
            }
          } else {
            // An exception aborts the remaining cells, but drawTiles below still runs.
            try {
              // The palette step advances only on frames where frameCounter is divisible by
              // constants[18], and never in state constants[12]. bodyHeight is the palette index
              // and wraps to constants[1].
              if (MainCanvas.frameCounter % constants[18] == 0 && state != constants[12]) {
                bodyHeight += constants[0];
                if (bodyHeight > getBehavior().palette.length - constants[0])
                  bodyHeight = constants[1];
                currentFrame = getBehavior().palette[bodyHeight];
              }
              MapData f = getBehavior().frames[currentFrame];
              for (int i = constants[1]; i < f.spriteY.length; i++) {
                // Cells whose tileMeta is zero are skipped.
                if (f.tileMeta[i] == 0) continue;
                Cell cell = getBehavior().sprites[f.tileIds[i]];
                int sprX = cell.posX;
                int sprY = cell.posY;
                int width = cell.speedX;
                int sprHeight = cell.facing;
                int drawX = f.spriteY[i];
                short drawY1 = f.spriteX[i];
                // These clamps keep the source rectangle inside the image. An origin past the edge
                // restarts at constants[1], and width and height are cut at the edge.
                if (sprX > getBehavior().images[constants[1]].getWidth()) sprX = constants[1];
                if (sprY > getBehavior().images[constants[1]].getHeight()) sprY = constants[1];
                if (sprX + width > getBehavior().images[constants[1]].getWidth())
                  width = getBehavior().images[constants[1]].getWidth() - sprX;
                if (sprY + sprHeight > getBehavior().images[constants[1]].getHeight())
                  sprHeight = getBehavior().images[constants[1]].getHeight() - sprY;
                // A tileAttrs value equal to constants[0] selects transform constants[18]. Any
                // other value selects constants[1].
                int cellType = f.tileAttrs[i] != constants[0] ? constants[1] : constants[18];
                // For this facing the transform is swapped and the cell is reflected about posX.
                // For example, drawX 4 and width 10 become -14, so the right edge lands at posX -
                // 4.
                if (facing == constants[0]) {
                  if (cellType == constants[18]) {
                    cellType = constants[1];
                    drawX = drawX + width;
                  } else {
                    cellType = constants[18];
                    drawX = -(drawX + width);
                  }
                }
                // This uses posY, not drawY, so the modelBase bob does not apply to this path.
                g.drawRegion(
                    getBehavior().images[constants[1]],
                    sprX,
                    sprY,
                    width,
                    sprHeight,
                    cellType,
                    posX + drawX,
                    posY + drawY1,
                    constants[1]);
              }
            } catch (Exception e) {
            }
            drawTiles(g);
          }
        }
      } else {
        if (type == constants[3] && state != constants[8])
          g.drawRegion(
              sprite.images[currentFrame],
              constants[1],
              constants[1],
              ScaledGraphics.getImageWidth(sprite.images[currentFrame]),
              ScaledGraphics.getImageHeight(sprite.images[currentFrame]),
              flip,
              posX,
              drawY,
              LookupTables.offsetA);
        else
          g.drawRegion(
              sprite.images[currentFrame],
              constants[1],
              constants[1],
              ScaledGraphics.getImageWidth(sprite.images[currentFrame]),
              ScaledGraphics.getImageHeight(sprite.images[currentFrame]),
              flip,
              posX,
              drawY,
              LookupTables.offsetA);
      }
      renderAllOffset(g, posX, drawY, constants[1]);
    } catch (Exception e) {
    }
    // eY is a copy so the lift below does not move the marks later drawn from drawY.
    int eY = drawY;
    // Bars are drawn only for the creature held as the local player's deathEffect, and not in
    // state constants[0].
    if (Unit.getLocalPlayer().deathEffect != null
        && Unit.getLocalPlayer().deathEffect.equals(this)
        && state != constants[0]) {
      // Inside this branch aggressive is true, so the widening condition below always holds.
      if (aggressive) {
        // Taking the larger of maxHp and hp keeps the percentage at or below 100.
        int maxHp = this.maxHp < hp ? hp : this.maxHp;
        // The long multiply keeps hp * 100 from overflowing int. For example, hp 30 and maxHp 120
        // give 25.
        int mHp = (int) (hp * 100L / maxHp);
        int maxWidth = halfWidth;
        int h = constants[45];
        if (offsetY == constants[0]
            || offsetY == constants[18]
            || offsetY == constants[12]
            || aggressive) {
          maxWidth += halfWidth / constants[18];
          h = constants[44];
        }
        // Two extra pixels on top of the computed width.
        maxWidth += 2;
        int health = (maxWidth * mHp) / constants[9];
        // The fill never gets narrower than constants[18], even at zero hp.
        health = health < constants[18] ? constants[18] : health;
        // These types raise their bar by constants[52].
        if (type == constants[73] || type == constants[79]) eY -= constants[52];
        // These types show a frame instead of a bar.
        if (type == constants[57] || type == constants[85])
          SpriteCache.drawFrameSimple(
              g, constants[124], posX, eY - halfHeight, constants[1], constants[125]);
        else {
          // Order matters: background first, then the getStage() fill, then the outline drawn on
          // top.
          g.setColor(constants[123]);
          g.fillRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], maxWidth, h);
          g.setColor(getStage());
          g.fillRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], health, h);
          g.setColor(constants[1]);
          g.drawRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], maxWidth, h);
        }
      } else {
        int maxHp = this.maxHp < hp ? hp : this.maxHp;
        int mHp = (int) (hp * 100L / maxHp);
        int maxWidth = halfWidth;
        // Types above constants[56] start from halfWidth divided by constants[18].
        if (type > constants[56]) maxWidth = halfWidth / constants[18];
        int h = constants[45];
        if (offsetY == constants[0]
            || offsetY == constants[18]
            || offsetY == constants[12]
            || aggressive) {
          // This branch widens by its own maxWidth, not by halfWidth as the aggressive branch
          // does.
          maxWidth += maxWidth / constants[18];
          h = constants[44];
        }
        maxWidth += 2;
        int health = (maxWidth * mHp) / constants[9];
        health = health < constants[18] ? constants[18] : health;
        if (type == constants[73] || type == constants[79]) eY -= constants[52];
        if (type == constants[57] || type == constants[85])
          SpriteCache.drawFrameSimple(
              g, constants[124], posX, eY - halfHeight, constants[1], constants[125]);
        else {
          g.setColor(constants[123]);
          g.fillRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], maxWidth, h);
          g.setColor(getStage());
          g.fillRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], health, h);
          g.setColor(constants[1]);
          g.drawRect(posX - maxWidth / constants[18] - constants[0], eY - halfHeight - constants[54], maxWidth, h);
        }
      }
      // Labels come from StringTable.labels indexed by offsetY, and only three offsetY values draw
      // one. With a label, the marker is raised by constants[128] instead of constants[53].
      if (offsetY > 0) {
        if (offsetY == constants[0])
          BitmapFont.fontJumbo.drawTextShadow(
              g,
              StringTable.labels[offsetY],
              posX,
              eY - halfHeight - constants[126],
              constants[18],
              BitmapFont.fontKeys);
        else if (offsetY == constants[18])
          BitmapFont.fontJumbo.drawTextShadow(
              g,
              StringTable.labels[offsetY],
              posX,
              eY - halfHeight - constants[126],
              constants[18],
              BitmapFont.fontKeys);
        else if (offsetY == constants[12])
          BitmapFont.fontHeader.drawTextShadow(
              g,
              StringTable.labels[offsetY],
              posX,
              eY - halfHeight - constants[126],
              constants[18],
              BitmapFont.fontKeys);
        if (hasMarker)
          SpriteCache.drawFrameSimple(
              g, constants[127], posX, eY - halfHeight - constants[128], constants[1], constants[125]);
      } else if (hasMarker)
        SpriteCache.drawFrameSimple(
            g, constants[127], posX, eY - halfHeight - constants[53], constants[1], constants[125]);
    } else if (offsetY > 0) {
      // Without a bar, labels sit constants[52] above the sprite and use drawY, not eY.
      if (offsetY == constants[0])
        BitmapFont.fontJumbo.drawTextShadow(
            g,
            StringTable.labels[offsetY],
            posX,
            drawY - halfHeight - constants[52],
            constants[18],
            BitmapFont.fontKeys);
      else if (offsetY == constants[18])
        BitmapFont.fontJumbo.drawTextShadow(
            g,
            StringTable.labels[offsetY],
            posX,
            drawY - halfHeight - constants[52],
            constants[18],
            BitmapFont.fontKeys);
      else if (offsetY == constants[12])
        BitmapFont.fontHeader.drawTextShadow(
            g,
            StringTable.labels[offsetY],
            posX,
            drawY - halfHeight - constants[52],
            constants[18],
            BitmapFont.fontKeys);
      if (hasMarker)
        SpriteCache.drawFrameSimple(
            g, constants[127], posX, drawY - halfHeight - constants[129], constants[1], constants[125]);
    } else if (hasMarker)
      SpriteCache.drawFrameSimple(
          g, constants[127], posX, drawY - halfHeight - constants[17], constants[1], constants[125]);
    // The blocked mark alternates between two frames as frameCounter modulo constants[18] changes.
    if (blocked) {
      if (MainCanvas.frameCounter % constants[18] == 0)
        SpriteCache.drawFrameSimple(
            g, constants[130], posX, drawY - halfHeight / constants[18], constants[1], constants[12]);
      else
        SpriteCache.drawFrameSimple(
            g, constants[131], posX, drawY - halfHeight / constants[18], constants[1], constants[12]);
    }
    if (fallingNow) {
      SpriteCache.drawFrameSimple(g, constants[132], posX, drawY, constants[1], constants[125]);
    }
    if (grounded) {
      int phase;
      // Phase 0 or constants[0] draws constants[135]. Phase constants[18] or constants[12] draws
      // constants[134]. Phase constants[45] or constants[17] draws constants[133]. Other phases
      // draw nothing.
      if ((phase = MainCanvas.frameCounter % constants[44]) != 0 && phase != constants[0]) {
        if (phase != constants[18] && phase != constants[12]) {
          if (phase == constants[45] || phase == constants[17])
            SpriteCache.drawFrameSimple(
                g,
                constants[133],
                posX,
                drawY - halfHeight - constants[17],
                constants[1],
                constants[12]);
        } else
          SpriteCache.drawFrameSimple(
              g,
              constants[134],
              posX,
              drawY - halfHeight - constants[17],
              constants[1],
              constants[12]);
      } else
        SpriteCache.drawFrameSimple(
            g,
            constants[135],
            posX,
            drawY - halfHeight - constants[17],
            constants[1],
            constants[12]);
    }
    if (airborne) {
      int phase;
      // The four frames constants[136]..constants[139] repeat at four positions around the body
      // over the frameCounter cycle. Phases not listed draw nothing.
      if ((phase = MainCanvas.frameCounter % constants[49]) == 0)
        SpriteCache.drawFrameSimple(
            g,
            constants[136],
            posX - halfWidth / constants[18],
            drawY - halfHeight + halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[0])
        SpriteCache.drawFrameSimple(
            g,
            constants[137],
            posX - halfWidth / constants[18],
            drawY - halfHeight + halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[18])
        SpriteCache.drawFrameSimple(
            g,
            constants[138],
            posX - halfWidth / constants[18],
            drawY - halfHeight + halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[12])
        SpriteCache.drawFrameSimple(
            g,
            constants[139],
            posX - halfWidth / constants[18],
            drawY - halfHeight + halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[45])
        SpriteCache.drawFrameSimple(
            g,
            constants[136],
            posX + halfWidth / constants[18],
            drawY - halfHeight,
            constants[1],
            constants[12]);
      else if (phase == constants[17])
        SpriteCache.drawFrameSimple(
            g,
            constants[137],
            posX + halfWidth / constants[18],
            drawY - halfHeight,
            constants[1],
            constants[12]);
      else if (phase == constants[44])
        SpriteCache.drawFrameSimple(
            g,
            constants[138],
            posX + halfWidth / constants[18],
            drawY - halfHeight,
            constants[1],
            constants[12]);
      else if (phase == constants[46])
        SpriteCache.drawFrameSimple(
            g,
            constants[139],
            posX + halfWidth / constants[18],
            drawY - halfHeight,
            constants[1],
            constants[12]);
      else if (phase == constants[8])
        SpriteCache.drawFrameSimple(
            g,
            constants[136],
            posX - halfWidth / constants[18],
            drawY,
            constants[1],
            constants[12]);
      else if (phase == constants[16])
        SpriteCache.drawFrameSimple(
            g,
            constants[137],
            posX - halfWidth / constants[18],
            drawY,
            constants[1],
            constants[12]);
      else if (phase == constants[43])
        SpriteCache.drawFrameSimple(
            g,
            constants[138],
            posX - halfWidth / constants[18],
            drawY,
            constants[1],
            constants[12]);
      else if (phase == constants[140])
        SpriteCache.drawFrameSimple(
            g,
            constants[139],
            posX - halfWidth / constants[18],
            drawY,
            constants[1],
            constants[12]);
      else if (phase == constants[54])
        SpriteCache.drawFrameSimple(
            g,
            constants[136],
            posX + halfWidth / constants[18],
            drawY - halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[111])
        SpriteCache.drawFrameSimple(
            g,
            constants[137],
            posX + halfWidth / constants[18],
            drawY - halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[118])
        SpriteCache.drawFrameSimple(
            g,
            constants[138],
            posX + halfWidth / constants[18],
            drawY - halfHeight / constants[45],
            constants[1],
            constants[12]);
      else if (phase == constants[53])
        SpriteCache.drawFrameSimple(
            g,
            constants[139],
            posX + halfWidth / constants[18],
            drawY - halfHeight / constants[45],
            constants[1],
            constants[12]);
    }
  }

  /**
   * Sets hp to constants[1] and lastHitTime to now, which restarts the timed body sequence in
   * draw. If lastMotion is set, only firstTick changes after that, and state, movePhase, animDelay
   * and frameStep keep their values.
   */
  public final void reset() {
    // never true, has no effect
    if (debugFlag != debugFlag) {
      int ignored = debugFlag;
    }
    hp = constants[1];
    lastHitTime = System.currentTimeMillis();
    if (lastMotion != null) {
      firstTick = constants[0] != 0;
      return;
    }
    firstTick = constants[0] != 0;
    hp = constants[1];
    state = constants[0];
    movePhase = constants[112];
    // The shift applies to the negated facing, so animDelay's sign is opposite to facing unless
    // facing is zero.
    animDelay = -facing << constants[18];
    frameStep = constants[1];
  }
}
