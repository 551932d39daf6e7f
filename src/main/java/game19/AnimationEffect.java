/*
 * Runs animated effects held in the shared Effect.activeList. The static factories each build an
 * instance from a World.effect entry, either fixed at a position or following an Actor, and add it
 * to that list. Each update advances the frame index. An effect leaves the list after a wall-clock
 * expiry time, after its repeat count runs out, or when its target has left World.actors. render
 * follows the target, offsets by the current frame item and draws through SpriteAtlas. Constants
 * come from intData, which the static initializer unpacks four characters per value.
 */
package game19;

public final class AnimationEffect extends Effect
{

	private short repeats = (short)intData[1];
	private int frame, posX, posY;
	private Actor target;
	/**
	 * Zero means the effect's lifetime is counted in passes through the animation; any nonzero
	 * value selects the timed branch in update instead.
	 */
	private long expireTime = 0L;
	private ItemList effect;
	/**
	 * Multiplies the horizontal frame offset in render; its comparison with intData[0] also picks
	 * the draw mode passed to SpriteAtlas.
	 */
	private int flip = intData[0];

	private static String stringData = null;
	private static int[] intData = null;

    public static void spawnTimed(int id, Actor target, int duration)
    {
        AnimationEffect effect = new AnimationEffect();
        effect.effect = World.effect[id];
        effect.target = target;
        // Expiry is the current time plus duration scaled by intData[2]; because this is nonzero,
        // update loops the animation until that time and ignores repeats.
        effect.expireTime = System.currentTimeMillis() + (long)(duration * intData[2]);
        Effect.activeList.addElement((Effect)effect);
    }

	public static void spawnMirrored(int id, int posX, int posY, int frame, byte flip)
	{		
		AnimationEffect effect = new AnimationEffect();
		effect.effect = World.effect[id];
		effect.posX = posX;
		effect.posY = posY;
		// The frame argument is stored as the repeat count, so the animation still starts at frame
		// 0, drawn with the given flip.
		effect.repeats = (short)frame;
		effect.flip = (int)flip;
		Effect.activeList.addElement((Effect)effect);
	}

	public static void attach(int id, Actor target, int repeats)
	{
		AnimationEffect effect = new AnimationEffect();
		effect.effect = World.effect[id];
		effect.target = target;
		effect.repeats = (short)repeats;
		Effect.activeList.addElement((Effect)effect);
	}

	public static void spawn(int id, final int posX, final int posY, final int repeats)
	{
		final AnimationEffect effect = new AnimationEffect();
		effect.effect = World.effect[id];
		effect.posX = posX;
		effect.posY = posY;
		effect.repeats = (short)repeats;
		Effect.activeList.addElement((Effect)effect);
	}
	
	@Override
	public final void update()
	{
		if(expireTime != 0L)
		{
			this.frame += intData[0];
			if(this.frame >= this.effect.items.length)
				this.frame = intData[1];
			
			// Comparing a difference against zero rather than the raw times removes the effect on
			// the first update after the expiry moment.
			if(System.currentTimeMillis() - this.expireTime > 0L)
			{
				// Only effects whose entry count equals intData[5] assign MainCanvas.shakeActive
				// on removal; the same happens in the repeat branch below.
				if(this.effect.count == intData[5])
					MainCanvas.shakeActive = intData[1] != 0;
				
				Effect.activeList.removeElement((Effect)this);
			}
		} else
		{
			this.frame += intData[0];
			if(this.frame >= this.effect.items.length)
			{
				// Runs once per pass through all items, so repeats counts whole passes; the index
				// restarts at intData[1] until repeats reaches zero or below.
				this.repeats -= intData[0];
				if(this.repeats <= 0)
				{
					if(this.effect.count == intData[5])
						MainCanvas.shakeActive = intData[1] != 0;
					
					Effect.activeList.removeElement((Effect)this);
				} else
				{
					this.frame = intData[1];
				}
			}
		}
		// periodically drop effects whose target actor is no longer in the world
		if(MainCanvas.frameCounter % intData[6] == 0 && this.target != null && this.target != Actor.getInstance()
				&& !World.actors.contains((Object)this.target))
			Effect.activeList.removeElement((Effect)this);
	}
	
	@Override
	public final void render(ScaledGraphics g)
	{
		if(this.target != null)
		{
			// Copies the target position every frame, so an effect that keeps a departed target
			// stays drawn where it last saw it.
			this.posX = this.target.posX;
			this.posY = this.target.posY;
		}
		// The item's frame field gives the x offset, mirrored by flip, its x field gives the y
		// offset and its y field selects the sprite drawn.
		final int drawX = this.posX + this.effect.items[this.frame].frame * this.flip;
		final int drawY = this.posY + this.effect.items[this.frame].x;
		if(MainCanvas.isVisible(drawX, drawY))
			SpriteAtlas.drawFrame(g, this.effect.items[this.frame].y, drawX, drawY, this.flip == intData[0] ? intData[1] : intData[3], intData[4]);
	}

	static {
		stringData = decodeText(new byte[]{});

		String encoded = stringData;
		// Each int is four characters, highest first; for example the characters 0, 0, 1, 2 give 1
		// << 8 | 2 = 258. Leftover characters beyond a multiple of four are ignored.
		int count = encoded.length() / 4;
		intData = new int[count];
		for(int index = 0; index < count; index++)
			intData[index] = encoded.charAt(index << 2) << 24 | encoded.charAt((index << 2) + 1) << 16 | encoded.charAt((index << 2) + 2) << 8 | encoded.charAt((index << 2) + 3);
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
	private static String decodeText(byte[] encoded)
	{
		// The last two bytes are a big-endian checksum, so they are excluded from the decoded
		// length.
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];

		byte[] key = new byte[]
		{
		};
		
		for(int index = 0; index < length; index++)
		{
			// Each byte is XORed with index * 13 and one key byte, then a second key byte is
			// subtracted modulo 256.
			decoded[index] = (byte)(encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255);
			decoded[index] = (byte)(decoded[index] - (key[index & 15] & 255) & 255);
		}

		int hash = 0;

		for(int index = 0; index < length; index++)
		{
			// Rolling hash base 31 kept to 16 bits; any mismatch with the stored checksum makes
			// the method return "".
			hash = hash * 31 + (decoded[index] & 255) & 65535;
		}
		
		int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;

		if(hash != expected)
		{
			return "";
		}

		try
		{
			return new String(decoded, 0, length, "UTF-8");
		}
		catch(Exception exception)
		{
		}

		return "";
	}
}
