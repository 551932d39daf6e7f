package game23;

public class WaitTask extends Task2 {
	private static int opaqueGuard;
	private static int[] intConstants;
		static {
			initStrings();
			initIntConstants();
		}

		// Each int is packed from four consecutive chars of the table string.
		private static void initIntConstants() {
			String table = intTableSource;
			int count = table.length() / 4;
			intConstants = new int[count];
			for (int i = 0; i < count; i++) {
				intConstants[i] =
					(table.charAt(i * 4) << 24)
						| (table.charAt(i * 4 + 1) << 16)
						| (table.charAt(i * 4 + 2) << 8)
						| table.charAt(i * 4 + 3);
			}
		}

		WaitTask() {
			super.init();
			targetMap = TileMap.tileId;
			targetZone = TileMap.modeByte;
		}

		@Override
		protected void update() {
			if (isBlocked(Unit.getInstance())) {
				stop(intConstants[0] != 0);
				return;
			}
			if (targetMap == TileMap.tileId && targetZone == TileMap.modeByte) {
				if (World.active) {
					World.getInstance().selection = intConstants[0];
					World.cards = new Card[intConstants[1]];
					ServerSender.getInstance().sendIntAndUnits(intConstants[0], World.cards);
					World.getInstance().requestState = intConstants[2];
					while (World.getInstance().responseState != intConstants[2]) {
						Engine.sleep(100L);
						if (!World.active) {
							return;
						}
					}
					long start = System.currentTimeMillis();
					while (System.currentTimeMillis() - start < 5000L) {
						Engine.sleep(100L);
						if (!World.active) {
							return;
						}
					}
					ServerSender.getInstance().sendCommandG();
					World.getInstance().requestState = intConstants[3];
					while (World.active) {
						Engine.sleep(100L);
					}
				}
				return;
			}
			moveTo(targetMap, targetZone, intConstants[4], intConstants[4]);
		}

		// Decodes an obfuscated string; the last two bytes hold a checksum, mismatch yields "".
		private static String decodeString(byte[] data) {
			int len = data.length - 2;
			byte[] out = new byte[len];
			byte[] key = new byte[] {};
			for (int k = 0; k < len; k++) {
				out[k] =
					(byte) (((data[k] & 0xff)
						^ ((k * 13) & 0xff)
						^ (key[(k * 7 + 3) & 15] & 0xff))
						- (key[k & 15] & 0xff));
			}
			int checksum = 0;
			for (int m = 0; m < len; m++) {
				checksum = (checksum * 31 + (out[m] & 0xff)) & 0xffff;
			}
			int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
			if (checksum != expected) {
				return "";
			}
			try {
				return new String(out, 0, len, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}

		@Override
		public String toString() {
			return emptyLabel;
		}
		private static String emptyLabel;

		private static void initStrings() {
			emptyLabel = decodeString(new byte[] {});
			intTableSource = decodeString(new byte[] {});
		}
		private static String intTableSource;
}
