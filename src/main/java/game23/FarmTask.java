package game23;

public final class FarmTask extends Task2 {
	private static int opaqueGuard;
	private static int[] intConstants;
	private static String[] lookupKeys;
	private Item3 target;
	private int homeMap = intConstants[0];
	private boolean idle;
	private static int points;
	public static boolean debugLog;
		static {
			initStrings();
			initIntConstants();
			initLookupKeys();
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
        private void selectNextTarget() {
            if (focusTarget == null || focusTarget.data.status == intConstants[4] || focusTarget.data.status == intConstants[8]) {
                Unit unit = Unit.getInstance();
                FlashEffect effect = null;
                for (int i = intConstants[1]; i < unit.effects.size(); i++) {
                    effect = (FlashEffect) unit.effects.elementAt(i);
                    if (effect != null) {
                        break;
                    }
                }
                if (effect != null) {
                    focusTarget = effect;
                    unit.currentEffect = effect;
                    ServerSender.getInstance().sendShortP(effect.data.id);
                }
            }
        }

		@Override
		public final void start() {
			target = Unit.findById(intConstants[1]);
			if (TileMap.isEmptyTile(TileMap.tileId)
				|| TileMap.isSpecialTile2(TileMap.tileId)
				|| target == null
				|| target.row >= target.column) {
				idle = (intConstants[3] != 0);
				resetState();
				return;
			}
			assignTarget();
		}

		public final void reset() {
			idle = (intConstants[3] != 0);
			resetState();
		}

		private void restartMove() {
			resetState();
			moveTo(homeMap, intConstants[6], intConstants[7], intConstants[7]);
		}

		private void assignTarget() {
			if (target != null) {
				targetMap = target.height;
				targetZone = intConstants[6];
				useAction = TileMap.isActionKey(target.height);
			}
		}

		private static void initLookupKeys() {
			debugLog = (intConstants[1] != 0);
			String[] keys = new String[intConstants[2]];
			keys[intConstants[1]] = resetKey;
			keys[intConstants[3]] = valuePrefixKey;
			keys[intConstants[4]] = valueEndKey;
			lookupKeys = keys;
		}

		private boolean handleIdle() {
			if (!idle) {
				return intConstants[1] != 0;
			}
			if (TileMap.isSpecialTile2(TileMap.tileId)) {
				idle = (intConstants[1] != 0);
				return intConstants[1] != 0;
			}
			if (TileMap.isEmptyTile(TileMap.tileId)) {
				restartMove();
				return intConstants[3] != 0;
			}
			Task2.idleStep();
			Engine.sleep(500L);
			return intConstants[3] != 0;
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

		private static String resetKey;
		private static String valuePrefixKey;
		private static String valueEndKey;
		private static String limitMessage;
		private static String collectPrefix;
		private static String countSuffix;
		private static String noneLeftMessage;
		private static String fightPrefix;
		private static String needMoreMessage;
		private static String attackPrefix;
		private static String statusPrefix;
		private static String progressSeparator;
		private static String logPrefix;

		private static void initStrings() {
			resetKey =
				decodeString(
					new byte[] {
						(byte) 0xee,
						(byte) 0xb8,
						(byte) 0x0c,
						(byte) 0x5b,
						(byte) 0x66,
						(byte) 0xf9,
						(byte) 0x0f,
						(byte) 0x45,
						(byte) 0x7a,
						(byte) 0x56,
						(byte) 0x5f,
						(byte) 0x76,
						(byte) 0x15,
						(byte) 0x6b,
						(byte) 0x47,
						(byte) 0x32,
						(byte) 0xdb,
						(byte) 0xcd,
						(byte) 0x84,
						(byte) 0xfd,
						(byte) 0xd6,
						(byte) 0xa8,
						(byte) 0x18,
						(byte) 0x24,
						(byte) 0xeb,
						(byte) 0x1d,
						(byte) 0x3f,
						(byte) 0xa8,
						(byte) 0xe5,
						(byte) 0xe1,
						(byte) 0x18,
						(byte) 0x84,
						(byte) 0xd5,
						(byte) 0x00,
						(byte) 0xf1,
						(byte) 0xbb,
						(byte) 0x86,
						(byte) 0x41,
						(byte) 0x2f,
						(byte) 0x27,
						(byte) 0x97,
						(byte) 0xeb,
						(byte) 0xfa,
						(byte) 0x25,
						(byte) 0xb5,
						(byte) 0xee,
						(byte) 0xcf,
						(byte) 0x0c,
						(byte) 0xb7,
						(byte) 0x5f,
						(byte) 0x28,
						(byte) 0x00,
						(byte) 0x4b,
						(byte) 0x42,
						(byte) 0x07,
						(byte) 0xbc,
						(byte) 0x9b,
						(byte) 0xf0,
						(byte) 0x39,
						(byte) 0x0d,
						(byte) 0x85,
						(byte) 0x83,
						(byte) 0x07,
						(byte) 0xf5,
						(byte) 0x75,
						(byte) 0x12,
						(byte) 0xf8,
						(byte) 0x22,
						(byte) 0x9b,
						(byte) 0x4f,
						(byte) 0x39,
						(byte) 0xec,
						(byte) 0xec,
						(byte) 0x92,
						(byte) 0xab,
						(byte) 0x04,
						(byte) 0xee,
						(byte) 0x87,
						(byte) 0x68,
						(byte) 0xf2,
						(byte) 0x0a,
						(byte) 0x7e,
						(byte) 0x88,
						(byte) 0x4d,
						(byte) 0x49,
						(byte) 0xf0,
						(byte) 0x2a,
						(byte) 0x70,
						(byte) 0x2c
					});
			valuePrefixKey =
				decodeString(
					new byte[] {
						(byte) 0x6a,
						(byte) 0x8d,
						(byte) 0x1d,
						(byte) 0x0e,
						(byte) 0x01,
						(byte) 0x0f,
						(byte) 0x04,
						(byte) 0x8f,
						(byte) 0xfa,
						(byte) 0x8b,
						(byte) 0x42,
						(byte) 0x05,
						(byte) 0x6f,
						(byte) 0x4e,
						(byte) 0x22,
						(byte) 0x6f,
						(byte) 0x10,
						(byte) 0x85,
						(byte) 0x0b,
						(byte) 0xf6,
						(byte) 0xc5,
						(byte) 0xa9,
						(byte) 0x18,
						(byte) 0x22,
						(byte) 0x62,
						(byte) 0x6c,
						(byte) 0x19,
						(byte) 0xf3,
						(byte) 0x4c,
						(byte) 0xe0,
						(byte) 0xe0,
						(byte) 0x91,
						(byte) 0xd5,
						(byte) 0x00,
						(byte) 0x9f,
						(byte) 0x68,
						(byte) 0xea,
						(byte) 0x57,
						(byte) 0x2f,
						(byte) 0x27,
						(byte) 0x93,
						(byte) 0xeb,
						(byte) 0xd1,
						(byte) 0x10
					});
			valueEndKey = decodeString(new byte[] {});
			limitMessage = decodeString(new byte[] {});
			collectPrefix = decodeString(new byte[] {});
			countSuffix = decodeString(new byte[] {});
			noneLeftMessage = decodeString(new byte[] {});
			fightPrefix = decodeString(new byte[] {});
			needMoreMessage = decodeString(new byte[] {});
			attackPrefix = decodeString(new byte[] {});
			statusPrefix = decodeString(new byte[] {});
			progressSeparator = decodeString(new byte[] {});
			logPrefix = decodeString(new byte[] {});
			toStringPrefix =
				decodeString(
					new byte[] {
						(byte) 0x95,
						(byte) 0x66,
						(byte) 0x4c,
						(byte) 0x59,
						(byte) 0x66,
						(byte) 0xd9,
						(byte) 0x00,
						(byte) 0x55,
						(byte) 0xbb,
						(byte) 0x2e,
						(byte) 0xa7,
						(byte) 0x71,
						(byte) 0x15,
						(byte) 0x39,
						(byte) 0x97,
						(byte) 0x0a,
						(byte) 0xd9,
						(byte) 0xcd,
						(byte) 0x80,
						(byte) 0x1f,
						(byte) 0xf0,
						(byte) 0xec,
						(byte) 0xaa,
						(byte) 0x1b,
						(byte) 0x2a,
						(byte) 0x69,
						(byte) 0x97,
						(byte) 0xfb,
						(byte) 0x65,
						(byte) 0xec,
						(byte) 0xce,
						(byte) 0x3f,
						(byte) 0xc4,
						(byte) 0xdb
					});
			intTableSource = decodeString(new byte[] {});
		}

		public final void reload() {
			points = intConstants[1];
			super.init();
			homeMap = intConstants[0];
			target = Unit.findById(intConstants[1]);
			idle = (intConstants[3] != 0);
			resetState();
		}

		public static void parseMessage(String msg) {
			if (msg.equals(lookupKeys[intConstants[1]])) {
				points = intConstants[5];
				ThreadPause.wakeWaiters();
				return;
			}
			int i, j;
			if ((i = msg.indexOf(lookupKeys[intConstants[3]])) >= 0
					&& (j = msg.indexOf(lookupKeys[intConstants[4]], i + lookupKeys[intConstants[3]].length())) >= 0) {
				String num =
					msg.substring(
							i + lookupKeys[intConstants[3]].length(),
							j)
						.trim();
				try {
					points = Integer.parseInt(num);
				} catch (NumberFormatException e) {
				}
			}
		}

		@Override
		public final String toString() {
			return new StringBuilder(toStringPrefix).append(points).append(countSuffix).toString();
		}
		private static String toStringPrefix;

		@Override
		public final void update() {
			if (points > intConstants[9]) {
				Notifier.show(limitMessage);
				Notifier.halt();
				return;
			}
			if (isBlocked(Unit.getInstance())) {
				Task2.stop(intConstants[1] != 0);
				return;
			}
			target = Unit.findById(intConstants[1]);
			if (handleIdle()) {
				return;
			}
			if (target != null && target.row >= target.column && !TileMap.isSpecialTile2(TileMap.tileId)) {
				idle = (intConstants[3] != 0);
				return;
			}
			if (TileMap.isSpecialTile2(TileMap.tileId)) {
				if (target == null) {
					Notifier.show(collectPrefix + (points + intConstants[3]) + countSuffix);
					World.sendRequest(intConstants[10], intConstants[3], intConstants[1]);
					ThreadPause.pauseBriefly();
					target = Unit.findById(intConstants[1]);
					return;
				}
				if (target.row >= target.column) {
					if (Notifier.count() <= 0) {
						Notifier.show(noneLeftMessage);
						return;
					}
					Notifier.show(fightPrefix + points + countSuffix);
					World.sendRequest(intConstants[10], intConstants[3], intConstants[4]);
					Engine.sleep(1000L);
					if (Notifier.count() < intConstants[11]) {
						Notifier.show(needMoreMessage);
						Notifier.halt();
						return;
					}
					target = null;
					idle = (intConstants[3] != 0);
					resetState();
					return;
				}
				Notifier.show(attackPrefix + points + countSuffix);
				World.sendRequest(intConstants[10], intConstants[3], intConstants[2]);
				assignTarget();
				TileMap.loadSheets();
				for (int i = intConstants[1];
					target != null && i < intConstants[12] && TileMap.tileId != target.height;
					i++) {
					Engine.sleep(100L);
				}
				if (target != null && TileMap.tileId != target.height) {
					moveTo(target.height, intConstants[6], intConstants[7], intConstants[7]);
				}
				return;
			}
			if (target != null && TileMap.tileId == target.height) {
				if (target.row >= target.column) {
					idle = (intConstants[3] != 0);
					resetState();
					return;
				}
				selectNextTarget();
				harvest(target.width, intConstants[2]);
				if (debugLog) {
					String msg =
						new StringBuilder(statusPrefix)
							.append(points)
							.append(progressSeparator)
							.append(target.row)
							.append("/")
							.append(target.column)
							.append(" ")
							.append(Actor.brushes[target.width].name)
							.toString();
					Notifier.show(msg);
					DialogBubble.show(logPrefix + msg, intConstants[13], Unit.getInstance());
					debugLog = (intConstants[1] != 0);
				}
				return;
			}
			if (target != null) {
				assignTarget();
				moveTo(target.height, intConstants[6], intConstants[7], intConstants[7]);
				return;
			}
			idle = (intConstants[3] != 0);
			restartMove();
		}

		private void resetState() {
			homeMap = intConstants[0];
			targetMap = homeMap;
			targetZone = intConstants[6];
			useAction = intConstants[1] != 0;
		}
		private static String intTableSource;
}
