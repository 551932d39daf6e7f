/*
 * Turns pointer input into scroll offsets for a list or grid shown in a clipped view. step runs
 * once per tick: it reads pointer state from MainCanvas and follows a drag. On release it either
 * reports a tapped or held item index or starts a fling velocity, and it returns the outcome as a
 * ScrollFrame. animate then runs the fling and eases posX and posY toward targetX and targetY,
 * while draw and drawAt clip a ScaledGraphics and translate it by the current position. configure
 * must run before step so that cellSize and the limits are set, and every tuning number comes from
 * a static constants array decoded when the class loads.
 */
package game11;

public final class Scroller
   {
                              //scroller parameters
      public int startX, startY;         // view origin
      public int cellSize;               // item size along the scroll axis
      public int viewHeight, viewWidth;  // displayed screen dimensions
      public int posX, posY;             // current offset

                              //internal parameters
      private boolean dragging, horizontal = Scroller.constants[1] != 0;
                              //:0: vertical, 1: horizontal
      private int velocity,
                  //:0: no motion, otherwise fling momentum left on release
                  idleTicks, pressMark,
                  pageIndex, //:focused item index while dragging
                  //below variables for scrolling performing
                  targetY, targetX,
                  deltaY,  deltaX, momentumY, momentumX,
                  maxY,    maxX;
      /**
       * When set, a release skips both tap selection and fling; on press it takes bit 0 of
       * constants[1] if a fling was still running, otherwise bit 0 of constants[2].
       */
      private boolean noFling;
		private int columns;

                              //packed constants
      private static String packedConstants;
      private static int[] constants;

      /**
       * Instance initialisers run after the static block, so constants is already filled when the
       * history length is read from it.
       */
      private int[] history = new int[Scroller.constants[0]]; // tracking of drags


      public static Scroller shared = null;


                              //decodes a packed byte array, verifying its
                              //trailing 16-bit checksum
   private static String decodeString(byte[] buffer)
        {
        int length = buffer.length - 2;
        byte[] binary = new byte[length];
        byte[] keys = {};
        int crc = 0;
        for (int i = 0; i < length; i++)
            {
            binary[i] = (byte)(((buffer[i] & 0xFF) ^ (((i*13)) & 0xFF) ^ (keys[((i*7+3) & 0xF)] & 0xFF)) - (keys[(i & 0xF)] & 0xFF));
            }
        for (int i = 0; i < length; i++)
            {
            crc = ((crc * 31 + (binary[i] & 0xFF)) & 0xFFFF);
            }
        if (crc != ((buffer[length] & 0xFF) << 8 | (buffer[length + 1] & 0xFF)))
            {
            return ("");
            }
        try
            {
            return (new String(binary, 0, length, "UTF-8"));
            }
        catch (Exception e)
            {
            return ("");
            }
        }
   private static void initPacked()
        {
        byte[] buffer = {
        };
        packedConstants = Scroller.decodeString(buffer);
        }
                              //initPacked method unpacks String constants
                              //stored as byte array into packedConstants field

   private static void initConstants()
        {
        String packed = Scroller.packedConstants;
        int count = (packed.length() / 4);
        Scroller.constants = new int[count];
        for (int i = 0; i < count; i++)
            {
            Scroller.constants[i] = (packed.charAt((i * 4)) << 24) | (packed.charAt((i * 4) + 1) << 16) | (packed.charAt((i * 4) + 2) << 8) | (packed.charAt((i * 4) + 3));
            }
        }

   /**
    * Parameters are stored as they arrive: width goes into viewHeight, height into viewWidth and
    * vertical into horizontal. Only the maximum offset for the chosen axis is recomputed, and the
    * other axis keeps its previous limit.
    */
   public final void configure(int elements, int spacing, int left, int top,
      int width, int height, boolean vertical, int itemsInLine)
      {
      startX     = left;
      startY     = top;
      cellSize   = spacing;
      viewHeight = width;
      viewWidth  = height;
      horizontal = vertical;
		columns = itemsInLine;
                              //compute maximum scroll offset
      if (horizontal)
         maxX = elements * spacing - height;
      else 
          maxY = elements * spacing - width;

      // Content shorter than the view gives a negative limit, which is replaced by constants[2];
      // for example, 10 items of size 20 in a 150 view give 200-150 = 50, while 5 items give -50
      // and are replaced.
      if (maxX < 0) maxX = constants[2];
      if (maxY < 0) maxY = constants[2];
      }              //of Scroller method configure


   /**
    * Has two mirrored branches: the horizontal one reads pointerY and moves targetX and posX, and
    * the other reads pointerX and moves targetY and posY. index stays at constants[2] unless a tap
    * or hold is reported on release.
    */
   public final ScrollFrame step()
      {
      if (horizontal)
            {
            int x0         = startX;
            int y0         = startY;
            int width      = viewHeight;
            int height     = viewWidth;

            int index;
            int deltaX;
            ScrollFrame frame1;

            if (MainCanvas.pointerDown)
                {
                // check mouse activity
                if (!dragging && MainCanvas.inBounds(x0,y0,width,height))
                    {
                    // on first press (or after a click) let's catch the mouse
                    for (int i = constants[2]; i < history.length; ++i)
                        {
                        // Filling every history slot with the press coordinate makes the first
                        // movement delta zero, so the view does not jump on the first tick.
                        history[i] = MainCanvas.pointerY;
                        }
                    pressMark    = MainCanvas.pointerY;
                    dragging = constants[1] != 0;
                    pageIndex = constants[3];
                    noFling = (velocity != 0) ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
                    //cancelling previous momentum
                    velocity = constants[2];
                    }
                else if (dragging)
                    {
                    // While scrolling is in progress...
                    idleTicks += constants[1];
                    // Hold detection: once more than constants[4] ticks have passed with the
                    // pointer still exactly at pressMark, the item under the pointer becomes the
                    // focus candidate.
                    if (idleTicks > constants[4] && pressMark == MainCanvas.pointerY && !noFling)
                        {
                        // determining focused index
                        pressMark = constants[5];
                        if (columns > constants[1])
                            {
                            // In a grid, the row comes from the content offset plus the pointer
                            // position past the origin, divided by cellSize. For example, with
                            // cellSize 20, targetX 40, the pointer 30 past y0 and 25 past x0 with
                            // targetY 0, and columns 4, the row is 70/20 = 3 and the column is 1,
                            // giving 3*4+1 = 13.
                            int itemX = (targetX + MainCanvas.pointerY - y0) / cellSize;
                            int itemY = (targetY + MainCanvas.pointerX - x0) / cellSize;
                            pageIndex = itemX * columns + itemY;
									 }
                        else
                            pageIndex = (targetX + MainCanvas.pointerY - y0) / cellSize;
                        }
                    // pointer moved since the last tick: drop the focus candidate
                    if (((deltaX = MainCanvas.pointerY - history[constants[2]]) != 0)
                            && (pageIndex != constants[3]))
                        {
                        pageIndex = constants[3];
                        }
                    // save mouse history
                    for (int i = history.length - constants[1]; i > 0; --i)
                        {
                        history[i] = history[i - constants[1]];
                        }
                    history[constants[2]] = MainCanvas.pointerY;
                    // adjust destination X
                    targetX -= deltaX;
                    if (targetX < 0) targetX = constants[2];
                    if (targetX > maxX) targetX = maxX;
                    // damp X scrolling beyond the bounds for some resistance
                    if ((posX < 0) || (posX > maxX))
                        deltaX /= constants[6];
                    posX -= deltaX;
                    }
            }
            // pointer released while dragging
            index          = constants[2];
            // clearKeyFlag acts as the release signal, but it is handled only when a drag was
            // active; it is cleared both here and at the end of the block.
            if (MainCanvas.clearKeyFlag && dragging)
                {
                deltaX = MainCanvas.pointerY - history[constants[2]];
                MainCanvas.clearKeyFlag = constants[2] != 0;
                // A tap needs the last-tick movement and the total movement from pressMark to both
                // stay under constants[7].
                if ((TrigTables.abs(deltaX) < constants[7])
                        && (TrigTables.abs(MainCanvas.pointerY - pressMark) < constants[7])
                        && !noFling)
                    {
                    velocity = constants[2];
                    // Setting the target to the current position stops the easing, so the view
                    // stays where it was tapped.
                    targetX    = posX;
                    pressMark  = constants[5];
                    if(columns > constants[1])
                        {
                        int itemX = (targetX + MainCanvas.pointerY - y0) / cellSize;
                        int itemY = (targetY + MainCanvas.pointerX - x0) / cellSize;
                        pageIndex = itemX*columns + itemY;
                        }
                    else 
                        pageIndex = (targetX + MainCanvas.pointerY - y0) / cellSize;
                    idleTicks = constants[2];
                    index = constants[1];
                    }
                else if (pageIndex != constants[3]
                        && idleTicks > constants[4])
                    {
                    // a focus candidate was held long enough: report it
                    idleTicks = constants[2];
                    index = constants[1];
                    }
                else
                    {
                    if ((pageIndex == constants[3]) && !noFling)
                        {
                        // A release outside the bounds snaps the target back to the nearest limit
                        // instead of flinging.
                        if (posX < 0) 
                            targetX = constants[2]; // prevent invisible area on top
                        else if (posX > maxX) 
                            targetX = maxX; // prevent invisible area on bottom
                        else
                            {
                            // Sums the recent movement over several history samples. Values above
                            // constants[8] become constants[8], values below constants[9] become
                            // constants[9], and anything in between becomes constants[2]; the
                            // velocity then points against the finger's direction.
                            int movement = deltaX + (history[constants[2]] - history[constants[1]])
                                  + (history[constants[1]] - history[constants[6]]);
                            if (movement > constants[8])
                                movement = constants[8];
                            else if (movement < constants[9])
                                movement = constants[9];
                            else
                                movement = constants[2];
                            velocity = (-movement) * constants[10];
                            }
                        }
                    }
                // release handled: stop dragging
                dragging = constants[2] != 0;
                idleTicks     = constants[2];
                MainCanvas.clearKeyFlag = constants[2] != 0;
                }

            // Show activity
            frame1 = new ScrollFrame();
            frame1.offset = pageIndex;
            frame1.snapped = (index & 1) != 0;
            frame1.moving = dragging;
            return frame1;
            }

      // The vertical branch mirrors the horizontal one using pointerX and the Y fields, and it has
      // no grid case, so the index is a single column position.
      int x0         = startX;
      int y0         = startY;
      int width      = viewHeight;
      int height     = viewWidth;

      int index;
      int deltaY;
      ScrollFrame frame1;

      if (MainCanvas.pointerDown)
          {
          // check mouse activity
          if (!dragging && MainCanvas.inBounds(x0,y0,width,height))
              {
              // on first press (or after a click) let's catch the mouse
              for (int i = constants[2]; i < history.length; ++i)
                  {
                  history[i] = MainCanvas.pointerX;
                  }
              pressMark    = MainCanvas.pointerX;
              dragging = constants[1] != 0;
              pageIndex = constants[3];
              noFling = (velocity != 0) ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
              //cancelling previous momentum
              velocity = constants[2];
              }
          else if (dragging)
              {
              // While scrolling is in progress...
              idleTicks += constants[1];
              if (idleTicks > constants[4] && pressMark == MainCanvas.pointerX && !noFling)
                  {
                  // determining focused index
                  pressMark = constants[5];
                  // The content offset plus the pointer position past x0, divided by cellSize,
                  // gives the item under the pointer; for example, (60 + 25) / 20 = 4.
                  pageIndex = (targetY + MainCanvas.pointerX - x0) / cellSize;
                  }
              // pointer moved since the last tick: drop the focus candidate
              if (((deltaY = MainCanvas.pointerX - history[constants[2]]) != 0)
                      && (pageIndex != constants[3]))
                  {
                  pageIndex = constants[3];
                  }
              // save mouse history
              for (int i = history.length - constants[1]; i > 0; --i)
                  {
                  history[i] = history[i - constants[1]];
                  }
              history[constants[2]] = MainCanvas.pointerX;
              // adjust destination Y
              targetY -= deltaY;
              if (targetY < 0) targetY = constants[2];
              if (targetY > maxY) targetY = maxY;
              // damp Y scrolling beyond the bounds for some resistance
              if ((posY < 0) || (posY > maxY))
                  deltaY /= constants[6];
              posY -= deltaY;
              }
          }
      // pointer released while dragging
      index          = constants[2];
      if (MainCanvas.clearKeyFlag && dragging)
          {
          // The final movement on release is measured against the newest stored sample, the same
          // way as during the drag.
          deltaY = MainCanvas.pointerX - history[constants[2]];
          MainCanvas.clearKeyFlag = constants[2] != 0;
          if ((TrigTables.abs(deltaY) < constants[7])
                  && (TrigTables.abs(MainCanvas.pointerX - pressMark) < constants[7])
                  && !noFling)
              {
              velocity = constants[2];
              targetY    = posY;
              pressMark  = constants[5];
              pageIndex = (targetY + MainCanvas.pointerX - x0) / cellSize;
              idleTicks = constants[2];
              index = constants[1];
              }
          else if (pageIndex != constants[3]
                  && idleTicks > constants[4])
              {
              // a focus candidate was held long enough: report it
              idleTicks = constants[2];
              index = constants[1];
              }
          else
              {
              if ((pageIndex == constants[3]) && !noFling)
                  {
                  if (posY < 0) 
                      targetY = constants[2]; // prevent invisible area on top
                  else if (posY > maxY) 
                      targetY = maxY; // prevent invisible area on bottom
                  else
                      {
                      int movement = deltaY + (history[constants[2]] - history[constants[1]])
                            + (history[constants[1]] - history[constants[6]]);
                      if (movement > constants[8])
                          movement = constants[8];
                      else if (movement < constants[9])
                          movement = constants[9];
                      else
                          movement = constants[2];
                      velocity = (-movement) * constants[10];
                      }
                  }
              }
          // release handled: stop dragging
          dragging = constants[2] != 0;
          idleTicks     = constants[2];
          MainCanvas.clearKeyFlag = constants[2] != 0;
          }

      // Show activity
      frame1 = new ScrollFrame();
      frame1.offset = pageIndex;
      frame1.snapped = (index & 1) != 0;
      frame1.moving = dragging;
      return frame1;
      }              //of Scroller method step

   /**
    * Sets offsets, limits and easing remainders to constants[2], but leaves velocity, dragging and
    * history as they are. viewWidth and viewHeight are cleared as well, so configure must run
    * again to restore them.
    */
   public final void reset()
      {
      targetX = posX  = constants[2];
      targetY = posY  = constants[2];
      deltaX  = momentumX = constants[2];
      deltaY  = momentumY = constants[2];
      maxX    = constants[2];
      maxY    = constants[2];
      viewWidth  = viewHeight = constants[2];
      }

   public final void centerOn(int index)
      {

      if (horizontal)
         {
            // index is used directly as a pixel offset; subtracting (view extent - cellSize) /
            // constants[6] places it inside the view before the result is clamped to the range
            // 0..maxX.
            targetX      = index - (viewWidth - cellSize) / constants[6];
            if (targetX < 0) targetX = constants[2];
            if (targetX > maxX) targetX = maxX;
         }
      else
         {
            targetY      = index - (viewHeight - cellSize) / constants[6];
            if (targetY < 0)
               {
               targetY      = constants[2];
               }
            if (targetY > maxY) targetY = maxY;
         }
      }

   /**
    * Runs the fling first and then the easing; both are skipped while a drag is in progress.
    */
   public final void animate()
      {
                              //momentum
       // first lets check if anything is moving AND we're not holding the screen press
       if (velocity != 0 && !dragging)
            {
            if (horizontal)
                {
                // The fling adds velocity/constants[10] to the target, and pos jumps to it only
                // while it stays in bounds; otherwise the target is clamped and the easing takes
                // over.
                targetX += velocity/constants[10];
                if (targetX < 0)    targetX = constants[2]; // prevent invisible area on top
                else if (targetX > maxX) targetX = maxX; // prevent invisible area on bottom
                else posX = targetX;
                }
            else
                {
                targetY += velocity/constants[10];
                if (targetY < 0)    targetY = constants[2]; // prevent invisible area on top
                else if (targetY > maxY) targetY = maxY; // prevent invisible area on bottom
                else posY = targetY;

                }
            // slowing rate
            velocity = velocity*constants[11]/constants[8];
            if (velocity < constants[10] && velocity > constants[12]) velocity = constants[2];
            }
        // ease position toward target
        if (posY != targetY && !dragging)
            {
            // Fixed-point easing: the gap is scaled up by constants[6] and accumulated, the part
            // above constants[13] bits moves pos, and masking with constants[14] keeps only the
            // remainder for the next call.
            deltaY       = ((targetY - posY)<<constants[6]);
            momentumY += deltaY;
            posY += (momentumY >> constants[13]);
            momentumY &= constants[14];
            }
        if (posX != targetX && !dragging)
            {
            deltaX       = ((targetX - posX)<<constants[6]);
            momentumX += deltaX;
            posX += (momentumX >> constants[13]);
            momentumX &= constants[14];
            }
      }              //of Scroller method animate

   public final void draw(ScaledGraphics graphArea)
      {

      // Clips to the view rectangle using startX, startY, viewHeight as the width and viewWidth
      // less constants[1] as the height, then resets the origin to zero and shifts by the current
      // position.
      graphArea.setClip(startX, startY, viewHeight, viewWidth - constants[1]);
      graphArea.translate(-graphArea.getOriginX(), -graphArea.getOriginY());
      graphArea.translate(-posY, -posX);
      }

   public final void drawAt(ScaledGraphics graphics, int aX, int aY, int aW, int aH)
      {
      // Same as draw, but with a caller-given clip rectangle instead of the configured view.
      graphics.setClip(aX, aY, aW, aH - constants[1]);
      graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
      graphics.translate(-posY, -posX);
      }

            //static initialisation block for Scroller class
      static 
        {
        // The constants must be decoded here before any instance is built, because the field
        // initialisers for horizontal and history read them.
        Scroller.initPacked();
        Scroller.initConstants();
        }
    public int direction;
    public static Scroller instance;
    public int offsetX;
    public int offsetY;
}
