/*
 * Draws a map tile as a unit. Three special tile codes each get one fixed frame; other tiles get
 * three layered board cells from Unit.frameTable, mirrored by facing, topped by a looping effect
 * animation and the tile's name. updateFrame picks that effect once, by matching the tile's code
 * against the player instance's state or World's target tile. clearAnimations resets every view so
 * the choice is made again. Views with a non-zero team use Unit's own drawing, and every index and
 * constant comes from a static table unpacked at class load.
 */
package game23;

public final class TileView extends Unit
{

    /**
     * type indexes the shared tileTypes table, which must be filled before any view is built.
     */
    public TileView(int mode, int dir, int x, int y, int type)
    {
        posX = x;
        posY = y;
        this.dir = dir;
        tile = tileTypes[type];
    }

    @Override
    public final void updateFrame()
    {
        // An effect is chosen only while animation3 is null; once set, it stays until
        // clearAnimations clears it.
        if(animation3 == null)
        {
            // codes maps a cacheState index to a tile code; only the slots set below are non-zero,
            // so any other index matches only a tile whose code is zero.
            byte codes[] = new byte[numbers[2]];
            codes[numbers[0]] = (byte)numbers[1];
            codes[numbers[3]] = (byte)numbers[4];
            codes[numbers[5]] = (byte)numbers[4];
            codes[numbers[6]] = (byte)numbers[7];
            codes[numbers[8]] = (byte)numbers[7];
            codes[numbers[9]] = (byte)numbers[10];
            codes[numbers[11]] = (byte)numbers[10];
            // This is the first case: the instance's anchorNum lies within numbers[4]..numbers[7]
            // inclusive, and its positive cacheState index maps to this tile's code.
            if(Unit.getInstance().anchorNum >= numbers[4] && Unit.getInstance().anchorNum <= numbers[7] && Unit.getInstance().cacheState.index > 0 && codes[Unit.getInstance().cacheState.index] == tile.code)
            {
                // While animation2 runs, an effect is set only when step plus numbers[3] equals
                // the step count; otherwise animation3 stays null and the test repeats on the next
                // frame.
                if(Unit.getInstance().animation2 != null)
                {
                    if(Unit.getInstance().animation2 != null && Unit.getInstance().animation2.step + numbers[3] == Unit.getInstance().animation2.steps.length)
                    {
                        animation3 = World.effectAnimations[numbers[12]];
                        bottomFrameIndex = numbers[0];
                    }
                } else
                {
                    animation3 = World.effectAnimations[numbers[13]];
                    bottomFrameIndex = numbers[0];
                }
            } else
            {
                // Otherwise the match uses the code from World.getTargetTile, read after
                // World.getTargetMap is called.
                World.getTargetMap();
                byte code = World.getTargetTile();
                // When the target code differs from this tile, no effect is chosen. When it
                // matches, a running animation2 picks effect numbers[12] or numbers[13] by the
                // same step test, and no animation2 gives numbers[13].
                if(Unit.getInstance().animation2 != null || code != tile.code)
                {
                    if(Unit.getInstance().animation2 != null && code == tile.code)
                    {
                        if(Unit.getInstance().animation2.step + numbers[3] == Unit.getInstance().animation2.steps.length)
                            animation3 = World.effectAnimations[numbers[12]];
                        else
                            animation3 = World.effectAnimations[numbers[13]];
                        bottomFrameIndex = numbers[0];
                    }
                } else
                {
                    animation3 = World.effectAnimations[numbers[13]];
                    bottomFrameIndex = numbers[0];
                }
            }
        }
        // Unit's frame update runs on every call, whether or not an effect was picked.
        super.updateFrame();
    }

    @Override
    public final void draw(ScaledGraphics scaledgraphics)
    {
        // Nothing is drawn outside the view or when dir equals numbers[14].
        if(isInsideView() && dir != numbers[14])
            if(team != 0)
            {
                // A view with a non-zero team uses Unit's drawing and skips every tile-specific
                // frame.
                super.draw(scaledgraphics);
            } else
            {
                if(tile != null)
                {
                    // Each special code draws one fixed frame, plus marker frame numbers[16] above
                    // it when this view is the instance's selected sprite. It then returns,
                    // skipping the layers, the effect and the name.
                    if(tile.code == numbers[15])
                    {
                        if(Unit.getInstance().sprite != null && Unit.getInstance().sprite.equals(this))
                            FrameCache.drawFrame(scaledgraphics, numbers[16], posX, posY - attackRange - numbers[3], numbers[0], numbers[17]);
                        FrameCache.drawFrame(scaledgraphics, numbers[18], posX, posY, numbers[0], numbers[17]);
                        // Only this special tile also prints TileMap.modeByte as text above
                        // itself.
                        BitmapFont.valueFont.drawString(scaledgraphics, String.valueOf(TileMap.modeByte), posX, (posY - numbers[7] - numbers[5] - BitmapFont.baseFont.getHeight()), numbers[5]);
                        return;
                    }
                    if(tile.code == numbers[19])
                    {
                        if(Unit.getInstance().sprite != null && Unit.getInstance().sprite.equals(this))
                            FrameCache.drawFrame(scaledgraphics, numbers[16], posX, posY - attackRange - numbers[3], numbers[0], numbers[17]);
                        FrameCache.drawFrame(scaledgraphics, numbers[20], posX, posY, numbers[0], numbers[17]);
                        return;
                    }
                    if(tile.code == numbers[21])
                    {
                        if(Unit.getInstance().sprite != null && Unit.getInstance().sprite.equals(this))
                            FrameCache.drawFrame(scaledgraphics, numbers[16], posX, posY - attackRange - numbers[3], numbers[0], numbers[17]);
                        FrameCache.drawFrame(scaledgraphics, numbers[22], posX, posY, numbers[0], numbers[17]);
                        return;
                    }
                    // layerA, layerB and layerC index World.boards; each board cell supplies an
                    // image and a shift that is applied to the position.
                    Board board = World.boards[tile.layerA];
                    Board board1 = World.boards[tile.layerB];
                    Board board2 = World.boards[tile.layerC];
                    // facing decides whether the layers are drawn mirrored
                    if(facing == numbers[3])
                    {
                        // For the current frameIndex, each layer's entry in Unit.frameTable
                        // supplies the cell index and the x and y offsets. The layers are drawn A,
                        // B, C in that order, so C is painted last.
                        FrameCache.drawFrame(scaledgraphics, board.cells[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].image, posX + Unit.frameTable[frameIndex][numbers[0]][numbers[3]] + board.cells[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].shiftX, posY - Unit.frameTable[frameIndex][numbers[0]][numbers[5]] + board.cells[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].shiftY, numbers[0], numbers[0]);
                        FrameCache.drawFrame(scaledgraphics, board1.cells[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].image, posX + Unit.frameTable[frameIndex][numbers[3]][numbers[3]] + board1.cells[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].shiftX, posY - Unit.frameTable[frameIndex][numbers[3]][numbers[5]] + board1.cells[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].shiftY, numbers[0], numbers[0]);
                        FrameCache.drawFrame(scaledgraphics, board2.cells[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].image, posX + Unit.frameTable[frameIndex][numbers[5]][numbers[3]] + board2.cells[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].shiftX, posY - Unit.frameTable[frameIndex][numbers[5]][numbers[5]] + board2.cells[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].shiftY, numbers[0], numbers[0]);
                    } else
                    {
                        // In the mirrored pass, x offsets and cell shifts are subtracted rather
                        // than added, and the last two drawFrame arguments become numbers[5] and
                        // numbers[23]; y is computed as before.
                        FrameCache.drawFrame(scaledgraphics, board.cells[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].image, posX - Unit.frameTable[frameIndex][numbers[0]][numbers[3]] - board.cells[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].shiftX, posY - Unit.frameTable[frameIndex][numbers[0]][numbers[5]] + board.cells[Unit.frameTable[frameIndex][numbers[0]][numbers[0]]].shiftY, numbers[5],numbers[23] );
                        FrameCache.drawFrame(scaledgraphics, board1.cells[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].image, posX - Unit.frameTable[frameIndex][numbers[3]][numbers[3]] - board1.cells[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].shiftX, posY - Unit.frameTable[frameIndex][numbers[3]][numbers[5]] + board1.cells[Unit.frameTable[frameIndex][numbers[3]][numbers[0]]].shiftY, numbers[5], numbers[23]);
                        FrameCache.drawFrame(scaledgraphics, board2.cells[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].image, posX - Unit.frameTable[frameIndex][numbers[5]][numbers[3]] - board2.cells[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].shiftX, posY - Unit.frameTable[frameIndex][numbers[5]][numbers[5]] + board2.cells[Unit.frameTable[frameIndex][numbers[5]][numbers[0]]].shiftY, numbers[5], numbers[23]);
                    }
                    // The effect is drawn only when bottomFrameIndex is non-negative and an
                    // animation3 has been chosen.
                    if(bottomFrameIndex >= 0 && animation3 != null && team == 0)
                    {
                        FrameCache.drawFrame(scaledgraphics, animation3.frames[bottomFrameIndex].frameId, posX + animation3.frames[bottomFrameIndex].offsetX, posY + animation3.frames[bottomFrameIndex].offsetY, numbers[0], numbers[6]);
                        // The effect index advances by numbers[3] only once every numbers[5] ticks
                        // of GameScreen.frameCounter, and wraps to numbers[0] past the last frame.
                        if(GameScreen.frameCounter % numbers[5] == 0)
                        {
                            bottomFrameIndex += numbers[3];
                            if(bottomFrameIndex >= animation3.frames.length)
                                bottomFrameIndex = numbers[0];
                        }
                    }
                    // The selected view draws its name raised by numbers[2] together with the
                    // marker frame; other views draw the name offset by numbers[6].
                    if(Unit.getInstance().sprite != null && Unit.getInstance().sprite.equals(this))
                    {
                        BitmapFont.labelFont.drawString(scaledgraphics, tile.name, posX, (posY - attackRange - BitmapFont.baseFont.getHeight()- numbers[2]), numbers[5], BitmapFont.labelOutline);
                        FrameCache.drawFrame(scaledgraphics, numbers[16], posX, posY - attackRange - numbers[5], numbers[0], numbers[17]);
                    } else
                    {
                        BitmapFont.labelFont.drawString(scaledgraphics, tile.name, posX, (posY - attackRange - numbers[6]- BitmapFont.baseFont.getHeight()), numbers[5], BitmapFont.labelOutline);
                    }
                }
            }
    }

    /**
     * Casts each element of World.tileViews to TileView, so that vector must hold only tile views;
     * clearing animation3 makes each view's next updateFrame choose its effect again.
     */
    public static void clearAnimations()
    {
        for(int i = numbers[0]; i < World.tileViews.size(); i++)
        {
            TileView tileview;
            (tileview = (TileView)World.tileViews.elementAt(i)).animation3 = null;
            tileview.bottomFrameIndex = numbers[1];
        }

    }

    /**
     * Filled once by the static block; every index and constant used in this class is read from
     * it.
     */
    private static int numbers[];

    // Unpacks four chars of the decoded table into each int.
    private static void initNumbers()
    {
        // Integer division drops leftover chars when the decoded length is not a multiple of four;
        // chars 0, 0, 0, 5 pack to the int 5.
        String s = encodedStrings;
        int n = s.length() / 4;
        numbers = new int[n];
        for (int ii = 0; ii < n; ii++)
            numbers[ii] = (s.charAt(4*ii)   << 24) |
                          (s.charAt(4*ii+1) << 16) |
                          (s.charAt(4*ii+2) << 8) |
                           s.charAt(4*ii+3);
    }

    public TileType tile;
    /**
     * Shared by all views and indexed by the constructor's type argument.
     */
    public static TileType tileTypes[];

    // Decodes the packed table; the last two bytes hold a checksum, "" on mismatch.
    private static String decodeString(byte[] buf)
    {
        // buf must hold at least the two checksum bytes; shorter input makes n negative and the
        // allocation throws.
        int n = buf.length - 2;
        byte[] chars = new byte[n];
        byte[] key = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 // key placeholder
        };
        // Each byte is XORed with (ii*13)&0xff and with the key byte at ((ii*7)+3)&15, then the
        // key byte at ii&15 is subtracted, all modulo 256.
        for (int ii = 0; ii < n; ii++)
            chars[ii] = (byte)((((((int)buf[ii] & 0xff) ^ ((ii * 13) & 0xff))
                               ^ ((int)key[((ii*7)+3) & 15] & 0xff))
                               - ((int)key[ii & 15] & 0xff)) & 0xff);
        int hash = 0;
        for (int ii = 0; ii < n; ii++)
            hash = ((hash * 31) + ((int)chars[ii] & 0xff)) & 0xffff;
        // The stored hash is big-endian in the last two bytes: decoded bytes {1, 2} hash to 1,
        // then 1*31+2 = 33, so those bytes must be 0 and 33.
        if (hash != ((((int)buf[n] & 0xff) << 8) | (int)buf[n+1] & 0xff))
            return "";

        String result;
        try
        {
            result = new String(chars, 0, n, "UTF-8");
        } catch (Exception _ex) {
            result = "";
        }
        return result;
    }

    private static String encodedStrings;

    private static void initEncodedStrings()
    {
        byte[]  data = new byte[] {
                    124, 82, -74, 126, -81, -106, 17, 106, 12, 113, 105, -60, -94, -85, 56, 18, -84, -126, 70, -81,
                    98, 1, -126, 76, -111, 0, -28, -47, 82, 123, 8, -66, -36, -14, 22, 100, -78, -15, 114, -105,
                    -95, 80, -108, -66, 2, 75, -40, -74, 12, 34, 38, 48, -62, -95, 34, 121, 113, -96, 68, 58,
                    50, 27, -88, -22, 60, 18, -10, -53, 18, -111, 17, -74, -27, -16, 116, 67, -63, -21, 120, 47,
                    72, 66, -122, 110, 3, 65, -62, 0, -60, -64, 36, 19, -81, -69, 72, -1, 95, 58, 86, 94,
                    114, 25, 90, -63 };
        encodedStrings = decodeString(data);
    }

    static
    {
        // Order matters, because initNumbers reads encodedStrings, which stays null until
        // initEncodedStrings runs.
        initEncodedStrings();
        initNumbers();
    }
}
