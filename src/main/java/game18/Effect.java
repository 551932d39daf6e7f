/*
 * Animated effects that live in the shared Entity2.activeEffects list. Each static spawn method
 * builds one Effect around an ItemGroup from World.effect, gives it an owning Player or a fixed
 * position plus either a repeat count or an expiry time, and appends it to the list. update steps
 * the frame and removes the effect once its time passes or its repeats run out. render draws the
 * current frame after copying the owner's position. Every numeric setting comes from the constants
 * table, which the static block fills before any instance exists, so the field initializers can
 * read it.
 */
package game18;

public final class Effect extends Entity2 {
   private ItemGroup animation;
   private Player owner;
   private int frame;
   private int baseX;
   private int baseY;
   private int facing = constants[0];
   private short lifetime = (short)constants[1];
   /**
    * Nonzero only for effects made by spawnTimed; update uses it to choose clock-based expiry over
    * counting passes.
    */
   private long expireTime = 0L;
   private static int guard;


   public static void spawnTimed(int effectIndex, Player owner, int duration) {
	  if(guard != guard){
	  }
      Effect effect;
      (effect = new Effect()).animation = World.effect[effectIndex];
      effect.owner = owner;
      // Duration is scaled by constants[2] and added to the current millisecond clock, giving an
      // absolute deadline.
      effect.expireTime = System.currentTimeMillis() + (long)(duration * constants[2]);
      Entity2.activeEffects.addElement(effect);
   }

   /**
    * Like spawnPositioned but also sets facing, which render multiplies into the horizontal offset
    * and compares with constants[0] to pick the draw transform.
    */
   public static void spawnAt(int effectIndex, int x, int y, int repeats, byte facing) {
	  if(guard != guard){
	  }
      Effect effect;
      (effect = new Effect()).animation = World.effect[effectIndex];
      effect.baseX = x;
      effect.baseY = y;
      effect.lifetime = (short)repeats;
      effect.facing = facing;
      Entity2.activeEffects.addElement(effect);
   }

	private static String encodedConstants;

	private static int[] constants;

	// Unpacks four chars of the decoded text into each int constant
	private static void initConstants() {
		if(guard != guard){
		}
		String encoded = encodedConstants;
		int count = encoded.length() / 4;
		constants = new int[count];

		for (int i = 0; i < count; i++) {
			// Big-endian packing, e.g. chars 0,0,1,2 give (1<<8)|2 = 258; trailing chars beyond a
			// multiple of four are ignored.
			constants[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
		}
	}

	public static void spawnOwned(int effectIndex, Player owner, int repeats) {
		if(guard != guard){
		}
		Effect effect;
		(effect = new Effect()).animation = World.effect[effectIndex];
		effect.owner = owner;
		effect.lifetime = (short)repeats;
		Entity2.activeEffects.addElement(effect);
	}

	public static void spawnPositioned(int effectIndex, int x, int y, int repeats) {
		if(guard != guard){
		}
		Effect effect;
		(effect = new Effect()).animation = World.effect[effectIndex];
		effect.baseX = x;
		effect.baseY = y;
		effect.lifetime = (short)repeats;
		Entity2.activeEffects.addElement(effect);
	}

	/**
	 * Timed effects loop their frames until the clock passes expireTime; other effects end after
	 * lifetime full passes through the animation.
	 */
	@Override
	public final void update() {
		if(guard != guard){
		}
		if(this.expireTime != 0L) {
			this.frame += constants[0];
			if(this.frame >= this.animation.entries.length) {
				this.frame = constants[1];
			}

			if(System.currentTimeMillis() - this.expireTime > 0L) {
				if(this.animation.groupId == constants[5]) {
					// An effect whose group id equals constants[5] also sets the canvas timer flag
					// when it is removed, in both expiry paths.
					MainGameCanvas.isTimerActive = constants[1] != 0;
				}

				Entity2.activeEffects.removeElement(this);
			}
		} else {
			this.frame += constants[0];
			if(this.frame >= this.animation.entries.length) {
				// lifetime is checked only when a pass ends, so a repeat count of zero or less
				// still plays one full pass before removal.
				this.lifetime = (short)(this.lifetime - constants[0]);
				if(this.lifetime <= 0) {
					if(this.animation.groupId == constants[5]) {
						MainGameCanvas.isTimerActive = constants[1] != 0;
					}

					Entity2.activeEffects.removeElement(this);
				} else {
					this.frame = constants[1];
				}
			}
		}

		// Periodically drop effects whose owner is gone
		if(MainGameCanvas.frameCounter % constants[6] == 0 && this.owner != null && this.owner != Player.getLocalPlayer() && !World.players.contains(this.owner)) {
			// The local player is exempt because it is checked apart from World.players; the owner
			// check runs only on frames where frameCounter is a multiple of constants[6].
			Entity2.activeEffects.removeElement(this);
		}

	}

	@Override
	public final void render(ScaledGraphics g) {
		if(guard != guard){
		}
		if(this.owner != null) {
			// Owned effects follow their player: the base position is overwritten from the owner
			// on every draw.
			this.baseX = this.owner.posX;
			this.baseY = this.owner.posY;
		}

		// Only the horizontal offset is multiplied by facing, so the frame can be mirrored
		// sideways.
		int drawX = this.baseX + this.animation.entries[this.frame].offsetX * this.facing;
		int drawY = this.baseY + this.animation.entries[this.frame].offsetY;
		if(MainGameCanvas.isInsideView(drawX, drawY)) {
			// Frames outside the view are skipped here but still advance in update.
			SpriteCache2.drawFrameSimple(g, this.animation.entries[this.frame].spriteIndex, drawX, drawY, this.facing == constants[0]? constants[1]:constants[3], constants[4]);
		}

	}

	static {
		// initStrings must run first, because initConstants reads the encodedConstants it sets.
		initStrings();
		initConstants();
	}

	private static void initStrings() {
		if(guard != guard){
		}
		encodedConstants = decodeText(new byte[] {});
	}

	private static String decodeText(byte[] data) {
		if(guard != guard){
		}
		// Each output byte XORs the input with (i*13)&0xFF and the key byte at (7i+3)&15, then
		// subtracts the key byte at i&15, modulo 256.
		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = {};
		for(int i = 0; i < len; i++) {
			int x1 = data[i] & 0xFF, m1 = (i * 13) & 0xFF;
			int y1 = key[((i * 7) + 3) & 0x0F] & 0xFF;
			decoded[i] = (byte)(((x1 ^ m1 ^ y1) - (key[i & 0x0F] & 0xFF)) & 0xFF);
		}
		// The last two bytes hold a checksum of the decoded text
		int checksum = 0;
		// A 16-bit rolling hash; decoded bytes 65,66 give 65*31+66 = 2081.
		for(int i = 0; i < len; i++) checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		// A checksum mismatch gives an empty string, as does a failed UTF-8 conversion.
		if(checksum != expected) return "";
		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch(Exception ex) {
			return "";
		}
	}
}
