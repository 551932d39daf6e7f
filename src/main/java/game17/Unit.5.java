/*
 * Draws one unit per frame and starts its death state. draw() returns at once when the unit is off
 * screen. Otherwise it picks a bob offset and a size, then paints the base, the body and the
 * shadow. If the unit is the actor's current target it adds a health bar and labels, and finally
 * it adds markers driven by the paused, alignedX, alignedY and airborne flags. The body is drawn
 * in one of three ways: tiles cut from one sheet image for composite units, a single image for
 * other units, or a sequence timed by the clock for two types in the state that die() sets. die()
 * records stateStartTime, which that timed sequence measures from.
 */
package game17;

/**
 * represents all units
 */
public final class Unit extends RenderPanel {

    /**
     * Indexed by literal positions throughout, so most types, offsets, sprite ids and colours here
     * come from this table, and reordering its entries changes all of them.
     */
    private static int[] constants;  // lookup table of numeric constants
    private static int sentinel;     // only read by an always-false check

    /**
     * draws the unit, its health bar and its status markers
     */

    public final void draw(ScaledGraphics g2D) {

        if ( sentinel != sentinel ) {
            int unused = sentinel;
        }
        // Off-screen units return before the bob counter below, so effectKind only advances while
        // the unit is on screen.
        if ( !isOnScreen() )
            return;
        int x = posX;
        int y = posY;

        // these types bob up and down
        if ( (type == constants[114]) || (type == constants[115]) || (type == constants[116]) ||
            (type == constants[117]) ) {

            // effectKind is a byte index into Actor.bounceOffsets. For the four bobbing types it
            // steps forward and wraps to constants[1] once it passes the last index the step
            // allows, so the bob repeats.
            effectKind += constants[0];
      
            if ( effectKind > Actor.bounceOffsets.length - constants[0] )
                effectKind = (byte)constants[1];
        }
        // A negative effectKind turns off the bob. Types outside the four bobbing ones keep
        // whatever non-negative effectKind they hold, so they stay offset by a fixed amount
        // without advancing.
        if ( effectKind >= 0 )
            y = y + Actor.bounceOffsets[effectKind];

        // animSets is indexed directly by type, so type must be a valid index into it.
        LevelData levelData = animSets[type];
        if ( !composite ) {

            // width and height are measured lazily on the first draw while they are still zero. An
            // images array with no entry at index constants[1] leaves them zero.
            if ( width==0 && levelData.images.length > constants[1] )
                width = ScaledGraphics.getImageWidth(levelData.images[constants[1]]);
            if ( height==0 && levelData.images.length > constants[1] )
                height = ScaledGraphics.getImageHeight(levelData.images[constants[1]]);

        }
        else {

            // Composite units overwrite both sizes with a fixed value on every draw, so any size
            // set elsewhere does not last.
            width = constants[63];
            height = constants[63];
        }

        // Base, body and shadow are painted in call order: the base goes under the body and the
        // shadow is painted after it.
        drawBase(g2D, x, y, constants[1]);

        // Any exception thrown while drawing the body, such as an out-of-range frame index, is
        // swallowed. This lets the health bar and markers below still draw, but it skips the
        // shadow.
        try {

            // var is the transform for whole-image draws and depends on the sign of facing. Type
            // constants[119] always uses the positive-facing value.
            int var = (facing>0) ? constants[1] : constants[18];
            if (type==constants[119])
                var = constants[1];

            // The timed branch is taken only for types constants[13] and constants[14] while state
            // equals constants[0], the state that die() assigns. Every other unit draws its body
            // normally.
            if ((((type!=constants[13]) && (type!=constants[14])) || 
                (state!=constants[0]))) {
      
                if ( composite ) {

                    // A composite animation with null frames draws no body at all.
                    if ( getAnimation().frames != null ) {

                        // Composite types below constants[113] draw every tile of the current
                        // frame and never advance frame on this path.
                        if ( type < constants[113] ) {

                            TileData tdata = getAnimation().frames[frame];
                            for (int i=constants[1]; i<tdata.xOffsets.length; i++) {
             
                                // Each tile's source rectangle comes from anim.sprites through
                                // tileIndices. When facing is not positive the x offset is
                                // subtracted, which mirrors the tile layout about x.
                                LevelData anim = getAnimation();
                                byte idx = tdata.tileIndices[i];
                                Motion region = anim.sprites[idx];
                                if (facing>0)
                                    g2D.drawRegion(getAnimation().images[constants[1]],
                                        region.x, region.y, region.width, region.height,
                                        constants[1], x+tdata.xOffsets[i], y+tdata.yOffsets[i]-constants[0], constants[52]);
                                else
                                    g2D.drawRegion(getAnimation().images[constants[1]],
                                        region.x, region.y, region.width, region.height,
                                        constants[18], x-tdata.xOffsets[i], y+tdata.yOffsets[i]-constants[0], constants[47]);
                            }

                        } 
                        else {

                            try {

                                int sx;
                                int sy;
                                int sw;
                                int sh;
                                int fx;
                                int fy;
                                // Other composite types advance sequenceIndex on every frame where
                                // frameCounter mod constants[18] is zero, except in state
                                // constants[12], which freezes them. The index wraps after the
                                // last entry, so each sequence entry must be a valid index into
                                // frames.
                                if ( GameCanvas.frameCounter%constants[18]==0 && state != constants[12] ) {

                                    sequenceIndex = sequenceIndex + constants[0];
                                    if ( sequenceIndex > getAnimation().sequence.length - constants[0] )
                                        sequenceIndex = constants[1];
                                    frame = getAnimation().sequence[sequenceIndex];

                                }

                                TileData tdata = getAnimation().frames[frame];
                                for (int i=constants[1]; i<tdata.xOffsets.length; i++) {

                                    // Tiles whose tileTypes entry is zero are skipped.
                                    if ( tdata.tileTypes[i] != 0 ) {

                                        LevelData anim = getAnimation();
                                        byte idx = tdata.tileIndices[i];
                                        Motion region = anim.sprites[idx];
                                        sx = region.x;
                                        sy = region.y;
                                        sw = region.width;
                                        sh = region.height;
                                        fx = (tdata.xOffsets[i]);
                                        fy = (tdata.yOffsets[i]);
                                        // Clamps the source rectangle to the sheet image. A start
                                        // past the edge resets to constants[1], and a width or
                                        // height that runs past the edge is trimmed. For example,
                                        // with an image width of 64, sx 60 and sw 10, sw becomes
                                        // 4.
                                        if ( sx>getAnimation().images[constants[1]].getWidth() ) sx = constants[1];
                                        if ( sy>getAnimation().images[constants[1]].getHeight() ) sy = constants[1];
                                        if ( sx+sw>getAnimation().images[constants[1]].getWidth() ) sw =
                                            getAnimation().images[constants[1]].getWidth() - sx;
                                        if ( sy+sh>getAnimation().images[constants[1]].getHeight() ) sh =
                                            getAnimation().images[constants[1]].getHeight() - sy;

                                        // The per-tile flipFlags choose the transform. When facing
                                        // equals constants[0] that choice is inverted and fx is
                                        // moved to match. An unflipped tile with fx 5 and sw 10
                                        // gets fx -15, so it covers -15 to -5, the mirror of 5 to
                                        // 15.
                                        int transform = (tdata.flipFlags[i]==constants[0]) ? constants[18] : constants[1];

                                        if ( facing == constants[0] ) {
                  
                                            if ( transform == constants[18] ) {
                   
                                                transform = constants[1];
                                                fx = fx + sw;

                                            } 
                                            else {

                                                transform = constants[18];
                                                fx = -( fx + sw );

                                            }

                                        }
                                        // Anchors at posX and posY rather than the bobbed y, so
                                        // tiles on this path ignore the bounce offset.
                                        g2D.drawRegion(getAnimation().images[constants[1]], sx, sy, sw, sh, transform,
                                            posX+fx, posY+fy, constants[1]);

                                    }

                                }

                            } 
                            catch (Exception ex) {
                                
                            }

                            // Runs even when the tile loop above threw, because that exception is
                            // caught and ignored.
                            drawSprite(g2D);
    
                        }

                    }

                } 
                else {

                    // Single-image units draw images[frame] whole, with var as the transform and
                    // LookupTables.maxLevel as the anchor. Both branches make the same call.
                    if ( type == constants[3] && state != constants[8] )
	                g2D.drawRegion(levelData.images[frame], constants[1], constants[1],
                       ScaledGraphics.getImageWidth(levelData.images[frame]),
                       ScaledGraphics.getImageHeight(levelData.images[frame]), var, x, y,
                       LookupTables.maxLevel);
                    else
      
	                g2D.drawRegion(levelData.images[frame], constants[1], constants[1],
		           ScaledGraphics.getImageWidth(levelData.images[frame]),
		           ScaledGraphics.getImageHeight(levelData.images[frame]),
		           var, x, y, LookupTables.maxLevel);
    
                }

            } 
            else {

    	        // Below 400 ms after stateStartTime the body is drawn at full height. Up to 800 ms
    	        // it uses height times constants[12] over constants[17], and up to 1200 ms height
    	        // over constants[12]. From 1200 ms on no body image is drawn.
    	        long time = System.currentTimeMillis();
  
	        if ( time - stateStartTime < 400L )
    	            g2D.drawRegion(levelData.images[frame], constants[1], constants[1],
	                ScaledGraphics.getImageWidth(levelData.images[frame]),
	                ScaledGraphics.getImageHeight(levelData.images[frame]), var, x, y,
	                LookupTables.maxLevel);
	        else if ( time - stateStartTime < 800L )
      
    	            g2D.drawRegion(levelData.images[frame], constants[1], constants[1],
	                ScaledGraphics.getImageWidth(levelData.images[frame]),
	                constants[12]*ScaledGraphics.getImageHeight(levelData.images[frame])/constants[17],
	                var, x, y, LookupTables.maxLevel);
	        else if ( time - stateStartTime < 1200L )

	            g2D.drawRegion(levelData.images[frame], constants[1], constants[1],
	                ScaledGraphics.getImageWidth(levelData.images[frame]),
	                ScaledGraphics.getImageHeight(levelData.images[frame])/constants[12],
	                var, x, y, LookupTables.maxLevel);
            
                // This check is not part of the timing chain above and runs on every draw in this
                // branch. It cycles three sprites by frameCounter mod constants[8], and remainders
                // of constants[44] or more draw none.
                if ( GameCanvas.frameCounter%constants[8] < constants[18] )
                    SpriteCache.drawSpriteAt(g2D, constants[120], x, y, constants[1],
                        LookupTables.maxLevel);
                else if ( GameCanvas.frameCounter%constants[8] < constants[45] )
                    SpriteCache.drawSpriteAt(g2D, constants[121], x, y, constants[1],
                        LookupTables.maxLevel);
                else if ( GameCanvas.frameCounter%constants[8] < constants[44] )
                    SpriteCache.drawSpriteAt(g2D, constants[122], x, y, constants[1],
                        LookupTables.maxLevel);

            }

            // Sits inside the try, so a body-drawing exception skips the shadow as well.
            drawShadow(g2D, x, y, constants[1]);

        } 
        catch (Exception ex) {
                 
        }

        // labelY starts at the bobbed y. For two types it is raised by constants[52] so that their
        // bar and marker sit higher.
        int labelY = y;

        // if this is the current target
        if ((Actor.getInstance().currentTarget!=null) && 
            Actor.getInstance().currentTarget.equals(this) && (state!=constants[0])) {

            if ( composite ) {
  
                // maxValue is raised to health when health is larger, so the percentage never goes
                // above 100.
                int maxValue = maxHealth;
                if ( maxValue < health )
                    maxValue = health;

                // Multiplies in long so that large health values cannot overflow int. For example,
                // health 30 with maxHealth 120 gives 25.
                int barLength = (int)((health*100L)/maxValue);
                // The composite branch and the plain branch below differ only in that plain units
                // above type constants[56] start from half their width. Composite units always
                // take the taller-bar case, because the condition includes composite.
                int barOffsetX = width;
                int barOffsetY = constants[45];
                if ( attackType==constants[0] || attackType==constants[18] || 
                    attackType==constants[12] || composite ) {

                    barOffsetY = constants[44];
                    barOffsetX = barOffsetX + barOffsetX/constants[18];

                }
    	        // Adds 2 pixels of padding. Half of the final width is later subtracted from x,
    	        // which centres the bar on the unit.
    	        barOffsetX = barOffsetX + 2;
                // Converts the percentage into pixels as barOffsetX times percentage over
                // constants[9]. The result is floored at constants[18] so a nearly empty bar stays
                // visible.
                if ((barOffsetX*barLength)/constants[9] < constants[18] )
                    barLength = constants[18];
                else
                    barLength = (barOffsetX*barLength)/constants[9];
      
                if ( type == constants[73] || type == constants[79] )
                    labelY = y-constants[52];

                // These two types show a sprite in place of the health bar.
                if ( type == constants[57] || type == constants[85] )
                    SpriteCache.drawSpriteAt(g2D, constants[124], x, labelY-height, constants[1], constants[125]);
                else {

                    // Paints the background at full width, then the health-coloured fill at
                    // barLength, then an outline. All three share one left edge, so the fill grows
                    // rightwards.
                    g2D.setColor(constants[123]);
                    g2D.fillRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barOffsetX, barOffsetY);
                    g2D.setColor(getHealthColor());
                    g2D.fillRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barLength, barOffsetY);
                    g2D.setColor(constants[1]);
                    g2D.drawRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barOffsetX, barOffsetY);

                }
    
            } 
            else {
   
                int maxValue = maxHealth;
                if ( maxValue < health )
                    maxValue = health;

                int barLength = (int)((health*100L)/maxValue);
                int barOffsetX = width;
                if ( type > constants[56] )
                    barOffsetX = width/constants[18];
                int barOffsetY = constants[45];
                if ( attackType==constants[0] || attackType==constants[18] || 
                    attackType==constants[12] || composite ) {

                    barOffsetY = constants[44];
                    barOffsetX = barOffsetX + barOffsetX/constants[18];
    
                }
                barOffsetX = barOffsetX + 2;
                if ((barOffsetX*barLength)/constants[9] < constants[18] )
                    barLength = constants[18];
                else
                    barLength = (barOffsetX*barLength)/constants[9];

                if ( type == constants[73] || type == constants[79] )
                    labelY = y-constants[52];

                if ( type == constants[57] || type == constants[85] )
                    SpriteCache.drawSpriteAt(g2D, constants[124], x, labelY-height, constants[1], constants[125]);
                else {

                    g2D.setColor(constants[123]);
                    g2D.fillRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barOffsetX, barOffsetY);
                    g2D.setColor(getHealthColor());
                    g2D.fillRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barLength, barOffsetY);
                    g2D.setColor(constants[1]);
                    g2D.drawRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barOffsetX, barOffsetY);

                }
            }

            // Three attackType values choose a label font, and constants[12] uses highlightFont.
            // attackLabels is indexed by attackType, so the value must be in range. When a label
            // is present, the visible marker is placed higher.
            if ( attackType > 0 ) {

                if ( attackType==constants[0] )
                    BitmapFont.regularFont.drawShadowed(g2D, StringConstants.attackLabels[attackType], x, labelY-height-constants[126],
                        constants[18], BitmapFont.shadowStyle);
                else if ( attackType==constants[18] )
                    BitmapFont.regularFont.drawShadowed(g2D, StringConstants.attackLabels[attackType], x, labelY-height-constants[126],
                        constants[18], BitmapFont.shadowStyle);
                else if ( attackType==constants[12] )
                    BitmapFont.highlightFont.drawShadowed(g2D, StringConstants.attackLabels[attackType], x, labelY-height-constants[126],
                        constants[18], BitmapFont.shadowStyle);

                if ( visible )
                    SpriteCache.drawSpriteAt(g2D, constants[127], x, labelY-height-constants[128],
                        constants[1], constants[125]);

            } 
            else
                if ( visible )
                    SpriteCache.drawSpriteAt(g2D, constants[127], x, labelY-height-constants[53],
                        constants[1], constants[125]);
  
        } 
        else {

            // For non-target units the labels and marker are anchored at y instead of labelY, with
            // their own vertical offsets.
            if ( attackType > 0 ) {
 
                if ( attackType==constants[0] )
                   BitmapFont.regularFont.drawShadowed(g2D, StringConstants.attackLabels[attackType], x, y-height-constants[52],
                       constants[18], BitmapFont.shadowStyle);
                else if ( attackType==constants[18] )
                   BitmapFont.regularFont.drawShadowed(g2D, StringConstants.attackLabels[attackType], x, y-height-constants[52],
                       constants[18], BitmapFont.shadowStyle);
                else if ( attackType==constants[12] )
                   BitmapFont.highlightFont.drawShadowed(g2D, StringConstants.attackLabels[attackType], x, y-height-constants[52],
                       constants[18], BitmapFont.shadowStyle);

                if ( visible )
                    SpriteCache.drawSpriteAt(g2D, constants[127], x, y-height-constants[129], constants[1],
                        constants[125]);
            } 
            else {

                if ( visible )
                    SpriteCache.drawSpriteAt(g2D, constants[127], x, y-height-constants[17], constants[1],
                        constants[125]);

            }
        }

        if ( paused ) {

            // Alternates between two paused sprites depending on whether frameCounter is divisible
            // by constants[18].
            if ( GameCanvas.frameCounter%constants[18]==0 )
                SpriteCache.drawSpriteAt(g2D, constants[130], x, y-height/constants[18], constants[1],
                    constants[12]);
            else
                SpriteCache.drawSpriteAt(g2D, constants[131], x, y-height/constants[18], constants[1],
                    constants[12]);

        }

        if ( alignedX )
            SpriteCache.drawSpriteAt(g2D, constants[132], x, y, constants[1], constants[125]);
        // Cycles three sprites, each shown for a pair of frameCounter remainders. Remainders that
        // are not listed draw nothing.
        if ( alignedY ) {

            int frameNum = GameCanvas.frameCounter%constants[44];
            if ( frameNum==0 || frameNum==constants[0] )
                SpriteCache.drawSpriteAt(g2D, constants[135], x,
                    y-height-constants[17], constants[1], constants[12]);
            else if ( frameNum==constants[18] || frameNum==constants[12] )
                SpriteCache.drawSpriteAt(g2D, constants[134], x,
                    y-height-constants[17], constants[1], constants[12]);
            else if ( frameNum==constants[45] || frameNum==constants[17] )
                SpriteCache.drawSpriteAt(g2D, constants[133], x,
                    y-height-constants[17], constants[1], constants[12]);

        }

        if ( airborne ) {

            // Each listed remainder picks one of four sprites at one of four positions around the
            // unit, which makes the effect walk around it. Unlisted remainders draw nothing.
            int frameNum = GameCanvas.frameCounter%constants[49];
            if ( frameNum==0 )
                SpriteCache.drawSpriteAt(g2D, constants[136], x-width/constants[18],
                    y-height+height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[0] )
                SpriteCache.drawSpriteAt(g2D, constants[137], x-width/constants[18],
                    y-height+height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[18] )
                SpriteCache.drawSpriteAt(g2D, constants[138], x-width/constants[18],
                    y-height+height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[12] )
                SpriteCache.drawSpriteAt(g2D, constants[139], x-width/constants[18],
                    y-height+height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[45] )
                SpriteCache.drawSpriteAt(g2D, constants[136], x+width/constants[18],
                    y-height, constants[1], constants[12]);
            else if ( frameNum==constants[17] )
                SpriteCache.drawSpriteAt(g2D, constants[137], x+width/constants[18],
                    y-height, constants[1], constants[12]);
            else if ( frameNum==constants[44] )
                SpriteCache.drawSpriteAt(g2D, constants[138], x+width/constants[18],
                    y-height, constants[1], constants[12]);
            else if ( frameNum==constants[46] )
                SpriteCache.drawSpriteAt(g2D, constants[139], x+width/constants[18],
                    y-height, constants[1], constants[12]);
            else if ( frameNum==constants[8] )
                SpriteCache.drawSpriteAt(g2D, constants[136], x-width/constants[18],
                    y, constants[1], constants[12]);
            else if ( frameNum==constants[16] )
                SpriteCache.drawSpriteAt(g2D, constants[137], x-width/constants[18],
                    y, constants[1], constants[12]);
            else if ( frameNum==constants[43] )
                SpriteCache.drawSpriteAt(g2D, constants[138], x-width/constants[18],
                    y, constants[1], constants[12]);
            else if ( frameNum==constants[140] )
                SpriteCache.drawSpriteAt(g2D, constants[139], x-width/constants[18],
                    y, constants[1], constants[12]);
            else if ( frameNum==constants[54] )
                SpriteCache.drawSpriteAt(g2D, constants[136], x+width/constants[18],
                    y-height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[111] )
                SpriteCache.drawSpriteAt(g2D, constants[137], x+width/constants[18],
                    y-height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[118] )
                SpriteCache.drawSpriteAt(g2D, constants[138], x+width/constants[18],
                    y-height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[53] )
                SpriteCache.drawSpriteAt(g2D, constants[139], x+width/constants[18],
                    y-height/constants[45], constants[1], constants[12]);

        }

    }

    /**
     * empties the unit's health and starts its death state
     */

    public final void die() {

        if ( sentinel != sentinel ) {
            int unused = sentinel;
        }
        // Health and stateStartTime are set before the owner check. An owned unit therefore only
        // gets dying set, and keeps its state, timer and velocities.
        health = constants[1];
        stateStartTime = System.currentTimeMillis();
        if ( owner != null ) {
            dying = constants[0]!=0;
            return;
        }
        dying = constants[0]!=0;
        health = constants[1];
        // state constants[0] is the value draw() tests for the timed body sequence of types
        // constants[13] and constants[14].
        state = constants[0];
        animTimer = constants[112];
        // Sets the horizontal push opposite to facing, scaled by a left shift of constants[18].
        // The vertical push is reset.
        velocityX = -facing << constants[18];
        velocityY = constants[1];

    }

    public int homeX;
    public int homeY;
    /**
     * Drawn as a percentage of maxHealth, or of health itself when health is larger.
     */
    public int health;
    /**
     * Zero means not yet measured. draw() fills it from the first image, and composite units reset
     * it on every draw.
     */
    public int width;
    public boolean alignedX;
    public boolean alignedY;
    /**
     * When set, sprite constants[127] is drawn above the unit.
     */
    public boolean visible;

    private ItemEntry level;
    private Actor target;
    private Actor secondaryActor;
    private static SharedData sharedData;

    /**
     * A non-null owner makes die() mark dying without changing state or motion.
     */
    public Actor owner;
    public Actor scratch;
    public int posX;
    public int posY;
    public boolean composite;     /*< drawn from several tiles instead of one image */
    public boolean paused;
    public int state;
    public int type;
    /**
     * An index into images for single-image units and into frames for composite ones.
     */
    private int frame;
    public int height;
    public boolean airborne;
    /**
     * Selects the label text and font, and values constants[0], constants[18] and constants[12]
     * also make the health bar taller and wider.
     */
    public short attackType;
    /**
     * A negative value disables the bob offset.
     */
    private byte effectKind;
    private boolean closed;

    public static Actor defaultTarget;

    /**
     * Set by die() from constants[0].
     */
    public boolean dying;
    private long stateStartTime;    // when the current state began
    private int sequenceIndex;      // position in the animation sequence
    /**
     * Reset by die() to constants[112].
     */
    private int animTimer;
    private int velocityX;
    private int velocityY;

    private static byte[][] spriteSheet;

    public int maxHealth;

    /**
     * Read from the static table when each unit is created, so constants must be filled before any
     * Unit is constructed.
     */
    public int facing = constants[0];

    private Unit leader;

    /**
     * Indexed by type in draw(), and must be filled before any unit is drawn.
     */
    public static LevelData[] animSets;


}
