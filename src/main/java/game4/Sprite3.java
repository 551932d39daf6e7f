/*
 * Draws one frame of its Track through SpriteCache. While a timed effect runs, it also overlays a
 * filled rectangle that shrinks from the top, and whose colour may alternate with
 * GameScreen.frameCounter. draw and isActive both measure the effect window as startTime plus
 * duration. Width and height defer to GameState's fixed sizes when those are enabled.
 */
package game4;

public final class Sprite3 {
	public Unit state;

	public short id;
	private static int opaqueGuard;
	public Track level;
	public Variant[] tiles;
	public int defaultWidth;
	public int defaultHeight;
	public int originX;
	public int extraFlag;
	public int startOffset;
	public int offsetY;
	public long startTime;
	public int duration;
	/**
	 * The instance initializer runs after the static block, so constants is already filled.
	 */
	public boolean flashing = constants[0] != 0;
	private static String initValue;
	private static int[] constants;
	 static {
				// Order matters: initConstants reads initValue, which initStatics assigns first.
				initStatics();
					initConstants();
		}
	private static void initStatics() {
				initValue = decodeString(new byte[]{});
			}
	private static void initConstants() {
							String data = initValue;
					int count = data.length() / 4;
					constants = new int[count];
					for (int i = 0; i < count; i++) {
									constants[i] = (data.charAt(i * 4) << 24)
										| (data.charAt(i * 4 + 1) << 16)
										| (data.charAt(i * 4 + 2) << 8)
									 | data.charAt(i * 4 + 3);
					}
					}
			private static String decodeString(byte[] encoded) {
				int len = encoded.length - 2;
				byte[] raw = new byte[len];
				byte[] mask = {};
				for (int i = 0; i < len; i++) {
					raw[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 0xD) & 0xFF) ^ (mask[(i * 7 + 3) & 0x0F] & 0xFF)) - (mask[i & 0x0F] & 0xFF) & 0xFF);
				}
				int checksum = 0;
				for (int i = 0; i < len; i++) {
					checksum = (checksum * 31 + (raw[i] & 0xFF)) & 0xFFFF;
				}
				int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
				if (checksum != expected) {
					return "";
				}
				try {
					return new String(raw, 0, len, "UTF-8");
				} catch (Exception ex) {
					return "";
				}
			}


	public final int getWidth() {
		if (GameState.useFixedWidth) {
			return GameState.fixedWidth;
		}
		return defaultWidth;
	}
	public final int getHeight() {
		if (GameState.useFixedHeight) {
			return GameState.fixedHeight;
		}
		return defaultHeight;
	}
	
	public final void draw(int baseX, int baseY, ScaledGraphics g) {
		int drawX = baseX;
		int drawY = baseY;

		// The frame comes from level.index, so level must be set before drawing.
		SpriteCache.drawFrame(g, level.index, drawX, drawY, constants[0], CodeTables.zeroValue);

		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed < duration) {
			g.setColor(constants[1]);
			// The alternate colour applies only when flashing is set and frameCounter modulo
			// constants[2] exceeds constants[3].
			if ((flashing)
				&& (GameScreen.frameCounter % constants[2] > constants[3])) {
				g.setColor(constants[4]);
			}

			// Scales elapsed time to 0..17. With elapsed 500 and duration 1000, progress is 9: the
			// top moves down 9 and the height shrinks by 9, so the bottom edge stays fixed.
			int progress = (int) (elapsed * 18L / duration);
			g.fillRect(
					drawX - constants[5],
					drawY - constants[5] + progress,
					constants[6],
					constants[6] - progress);
		} else {
			// flashing is reset once the effect ends, so a later effect must set it again.
			flashing = (constants[0] != 0);
		}
	}

	public final boolean isActive() {
		long elapsed = System.currentTimeMillis() - startTime;
		if (elapsed < duration) {
			// Inside the window the result comes from constants[7]; after it, from constants[0].
			return (constants[7] != 0);
		}
		return (constants[0] != 0);
	}
}
