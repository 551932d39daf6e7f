/*
 * Unit record holding a position, its chunk, captions and the timing of a flash effect. draw
 * renders the chunk's frame, then, while flashDuration has not yet passed since startTime, draws a
 * colored bar that shrinks over time and may alternate color. getOriginX and getOriginY return
 * global override coordinates from GameScreen when those are enabled. The static block decodes
 * constantsText before unpacking it into constants, so instances can read constants from their
 * first field initializer onward.
 */
package game15;

public final class Unit3 {
	   public int originX;
	   public int originY;
	   public short id;
	   public Chunk2 chunk;
	   public int colorIndex;
	   public int stateCode;
	   public long startTime;
	   public int flashDuration;
	   public Caption[] labels;
	   /**
	    * The default comes from constants[0]; draw resets the field to this same value once the
	    * flash ends.
	    */
	   public boolean blinking = constants[0] != 0;
	   public int rowIndex;
	   public int frameIndex;
	   private static String constantsText;
	   private static int[] constants;
	   private static int opaque;

	   // Decodes a string; the last two bytes hold a checksum, a mismatch yields "".
	   private static String decodeString(byte[] buffer) {
	      if(opaque != opaque) {
	        opaque = opaque;
	      }

	      // The payload excludes the trailing two checksum bytes.
	      int length = buffer.length - 2;
	      byte[] decoded = new byte[length];
	      byte[] key = {};

	      for(int index = 0; index < length; ++index) {
	         decoded[index] = (byte)((buffer[index] & 0xFF ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 15] & 0xFF) - (key[index & 15] & 0xFF) & 0xFF);
	      }

	      int hash = 0;

	      for(int index = 0; index < length; ++index) {
	         // Sixteen-bit rolling hash using multiplier 31.
	         hash = hash * 31 + (decoded[index] & 0xFF) & 0xFFFF;
	      }

	      // Expected checksum, high byte first.
	      int expected = (buffer[length] & 0xFF) << 8 | buffer[length + 1] & 0xFF;
	      if(hash == expected) {
	         try {
	            return new String(decoded, 0, length, "UTF-8");
	         } catch (Exception e) {
	            return "";
	         }
	      } else {
	         return "";
	      }
	   }

	   public Unit3() {
	      super();
	   }

	   private static void initStrings() {
	      if(opaque != opaque) {
	        opaque = opaque;
	      }

	      // Must run before initConstants, which parses this text.
	      constantsText = decodeString(new byte[]{});
	   }

	   public final int getOriginY() {
	      if(opaque != opaque) {
	        opaque = opaque;
	      }

	      // When GameScreen.useOverrideY is set, every unit reports the same shared overrideY
	      // instead of its own originY.
	      return GameScreen.useOverrideY? GameScreen.overrideY : this.originY;
	   }

	   // Unpacks four characters of the decoded text into each int.
	   private static void initConstants() {
	      if(opaque != opaque) {
	        opaque = opaque;
	      }

	      String encoded = constantsText;
	      int count = encoded.length() / 4;
	      constants = new int[count];

	      for(int index = 0; index < count; ++index) {
	         constants[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
	      }

	   }

	   public final void draw(int x, int y, ScaledGraphics g) {
	      if(opaque != opaque) {
	        opaque = opaque;
	      }

	      // The chunk's frame is drawn first, so the flash bar is painted over it.
	      SpriteCache.drawFrameAt(g, this.chunk.id, x, y, constants[0], LookupTables.zeroState);
	      long elapsed;
	      // The bar appears only while the elapsed time is below flashDuration; a duration of 0
	      // skips it whenever elapsed is not negative.
	      if((elapsed = System.currentTimeMillis() - this.startTime) < (long)this.flashDuration) {
	         g.setColor(constants[1]);
	         // Blinking swaps to a second color on frames where frameCounter modulo constants[2]
	         // exceeds constants[3].
	         if(this.blinking && GameScreen.frameCounter % constants[2] > constants[3]) {
	            g.setColor(constants[4]);
	         }

	         // Grows from 0 toward 18 over the duration: 500 ms into a 1000 ms flash gives 9.
	         int amount = (int)((elapsed * 18L) / (long)this.flashDuration);
	         // The top edge moves down by amount while the bottom stays fixed, so the bar shrinks
	         // from the top.
	         g.fillRect(x - constants[5], y - constants[5] + amount, constants[6], constants[6] - amount);
	      } else {
	         // Once the flash has expired, blinking returns to its default, so a new flash needs
	         // it set again.
	         this.blinking = constants[0] != 0;
	      }

	   }

	   public final int getOriginX() {
	      if(opaque != opaque) {
	        opaque = opaque;
	      }

	      // Same override rule as getOriginY, using the X fields.
	      return GameScreen.useOverrideX? GameScreen.overrideX : this.originX;
	   }

	   public final boolean isBlinking() {
	      if(opaque != opaque) {
	        opaque = opaque;
	      }

	      // Returns constants[7] as a boolean while the flash is running, and constants[0] as a
	      // boolean after it ends.
	      return System.currentTimeMillis() - this.startTime < (long)this.flashDuration?constants[7]!=0:constants[0]!=0;
	   }

	   static {
	      initStrings();
	      initConstants();
	   }

	public FrameAnimation animation;
	public boolean enabled;
	public ItemDef info;
	/**
	 * Static, so one position is shared by every Unit3 rather than stored per unit.
	 */
	public static int posX;
	public static int posY;
}
