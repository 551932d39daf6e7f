package game16;

/* A visual animation that can optionally track a moving owner. Renders at
 * the owner's position if set, otherwise at its own x/y. Auto-removes when
 * the animation completes or the owner is gone from the world.
 */
public final class Effect extends Entity {

	// current frame of the sprite, advances each update
	private int frameIndex;
	// renders at owner position if set; null for fixed-position effects
	private Unit owner;
	// cached sprite reference
	private Frame sprite;
	// position used when owner is null
	private int x, y;
	// remaining plays of the animation
	private short lifetime = (short) intTable[1];
	// horizontal facing, multiplies the frame's x offset in render
	private int direction = intTable[0];
	// for time-based effects: wall-clock ms at which the effect expires
	private long expireTime = 0L;

	private static String decodeString(byte[] encoded) {
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int j = 0; j < length; j++) {
			decoded[j] = (byte) ((
				(encoded[j] & 0xFF)
				^ ((j * 13) & 0xFF)
				^ (key[(j * 7 + 3) & 0x0F] & 0xFF)
				) - (key[j & 0x0F] & 0xFF) & 0xFF);
		}
		int hash = 0;
		for (int k = 0; k < length; k++)
			hash = (hash * 31 + (decoded[k] & 0xFF)) & 0xFFFF;
		int stored = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
		if (hash != stored) return "";
		try { return new String(decoded, 0, length, "UTF-8"); }
		catch (Exception e) { return ""; }
	}

	private static String initData;

	private static void initStatics() {
		initData = decodeString(new byte[]{});
	}

	private static int[] intTable;

	private static void initIntTable() {
		String s = initData;
		int length = s.length() / 4;
		intTable = new int[length];
		for (int j = 0; j < length; j++)
			intTable[j] = (s.charAt(j*4) << 24) | (s.charAt(j*4+1) << 16)
					| (s.charAt(j*4+2) << 8) | s.charAt(j*4+3);
	}

	static {
		initStatics();
		initIntTable();
	}

	// --- Static constructors ---

	// tracks owner's position
	public static void spawnOwned(int effectIndex, Unit owner, int lifetime) {
		Effect effect = new Effect();
		effect.sprite = World.effect[effectIndex];
		effect.owner = owner;
		effect.lifetime = (short) lifetime;
		Entity.running.addElement(effect);
	}

	// fixed position with explicit direction and lifetime
	public static void spawnAt(int effectIndex, int x, int y, int lifetime, byte direction) {
		Effect effect = new Effect();
		effect.sprite = World.effect[effectIndex];
		effect.x = x;
		effect.y = y;
		effect.lifetime = (short) lifetime;
		effect.direction = direction;
		Entity.running.addElement(effect);
	}

	// wall-clock timed effect that tracks an owner
	public static void spawnTimed(int effectIndex, Unit owner, int duration) {
		Effect effect = new Effect();
		effect.sprite = World.effect[effectIndex];
		effect.owner = owner;
		effect.expireTime = System.currentTimeMillis() + duration * intTable[2];
		Entity.running.addElement(effect);
	}

	// fixed position effect with lifetime
	public static void spawnFixed(int effectIndex, int x, int y, int lifetime) {
		Effect effect = new Effect();
		effect.sprite = World.effect[effectIndex];
		effect.x = x;
		effect.y = y;
		effect.lifetime = (short) lifetime;
		Entity.running.addElement(effect);
	}

	// --- Update / Render ---

	@Override
	public final void update() {
		if (expireTime != 0) {
			// time-based: remove when wall-clock expires
			frameIndex += intTable[0];
			if (frameIndex >= sprite.vertices.length) {
				frameIndex = intTable[1];
			}
			if (System.currentTimeMillis() - expireTime > 0L) {
				// this sprite kind clears the animation flag when it ends
				if (sprite.count == intTable[5]) {
					GameScreen.animDone = (intTable[1] != 0);
				}
				Entity.running.removeElement(this);
			}
		} else {
			frameIndex += intTable[0];
			if (frameIndex >= sprite.vertices.length) {
				lifetime -= intTable[0];
				if (lifetime <= 0) {
					if (sprite.count == intTable[5]) {
						GameScreen.animDone = (intTable[1] != 0);
					}
					Entity.running.removeElement(this);
				} else {
					// loop the animation instead of removing
					frameIndex = intTable[1];
				}
			}
		}
		// periodically drop the effect once its owner has left the world
		if (GameScreen.frameCounter % intTable[6] == 0 && owner != null
				&& owner != Unit.getInstance() && !World.units.contains(owner)) {
			Entity.running.removeElement(this);
		}
	}

	@Override
	public final void render(ScaledGraphics g) {
		if (owner != null) {
			x = owner.posX;
			y = owner.posY;
		}
		int drawX = x + sprite.vertices[frameIndex].offsetX * direction;
		int drawY = y + sprite.vertices[frameIndex].offsetY;
		if (GameScreen.inPlayArea(drawX, drawY)) {
			// the default direction draws unflipped
			int flip = (direction == intTable[0]) ? intTable[1] : intTable[3];
			SpriteCache2.drawFrameSimple(g, sprite.vertices[frameIndex].imageIndex,
					drawX, drawY, flip, intTable[4]);
		}
	}
}
