package game7;

public final class AutoMover extends BaseTask {
	private static int[] values;
	private static int opaque;
	private long lastActionTime;
    private boolean stuckMode;
    private boolean active;
	private int targetMode;
	private String targetName;
	
	static {
		initStrings();
		initInts();
	}

	public AutoMover() {
		lastActionTime = 0;
		targetMode = values[0];
		targetName = null;
	}


	@Override
	public final void step() {
		if (opaque != opaque) {
		}
		if (isFinished(Actor.getLocalPlayer())) {
			finish(values[1] != 0);
			return;
		}
		if (plane != MapRenderer.animationPhase
				|| (!clock && layer != MapRenderer.direction)) {
			enterMap(plane, layer, values[2], values[2]);
			return;
		}
		Settings2.resetState();
		Actor localPlayer = Actor.getLocalPlayer();
		if (active && World.units.size() > values[1] && localPlayer.collision.collisionState == values[3]) {
			for (int h = values[0]; h < localPlayer.componentList.size(); h++) {
				Actor4 targ = (Actor4) localPlayer.componentList
						.elementAt(h);
				if (targ == null || targ.type.canAttack != values[4])
					continue;
				// At most every three seconds, visit the first other unit whose target has no health left
				if (System.currentTimeMillis() - lastActionTime > 3000L) {
					for (int i = values[0]; i < World.units.size(); i++) {
						Unit unit = (Unit) World.units.elementAt(i);
						if (unit.unitId == localPlayer.id
								|| unit.target == null
								|| unit.target.health > 0)
							continue;
						int OX = localPlayer.posX;
						int OY = localPlayer.posY;
						Actor ta = unit.target;
						Actor.walkTo((ta).posX,
								(ta).posY);
						Session.sleepMs(500L);
						if (isFinished(ta)) {
							lastActionTime = System.currentTimeMillis();
							PacketSender.getInstance().sendIntRequestAg(unit.unitId);
							targ.lastHitTime = System.currentTimeMillis();
							targ.blinkOn = values[1] != 0;
							localPlayer.setup(World.objects[targ.type.slot],
							values[0]);
							Session.sleepMs(1000L);
						}
						Actor.walkTo(OX, OY);
						return;
					}
				}
				break;
			}

		}
		Actor t = findTarget();
		int should = targetMode == values[1] ? (t != null ? values[1] : values[0]) : hasOtherPlayer()
				&& t != null ? values[1] : values[0];
		
		if (stuckMode && should != 0 && localPlayer.collision.collisionState == values[3]) {
			for (int h = values[0]; h < localPlayer.componentList.size(); h++) {
				Actor4 targ = (Actor4) localPlayer.componentList
						.elementAt(h);
				if (targ == null || targ.isFlashing() || targ.type.canAttack != values[5]
						|| (targ.type.slot >= values[6] && targ.type.slot <= values[7]))
					continue;
				System.currentTimeMillis();
				for (int l = values[0]; l < t.componentList.size(); l++) {
					t.componentList.elementAt(l);
				}
				int OX = localPlayer.posX;
				int OY = localPlayer.posY;

				Actor.walkTo(t.posX, t.posY);
				Session.sleepMs(200L);
				Actor.walkTo(t.posX, t.posY);
				
				PacketSender.getInstance()
						.sendShortRequestP(targ.type.slot);
				PacketSender.getInstance().sendSimpleActionO();
				
				targ.lastHitTime = System.currentTimeMillis();
				targ.blinkOn = values[1] != 0;
				localPlayer.setup(World.objects[targ.type.slot],
						values[0]);
				Session.sleepMs(1500L);
				Actor.walkTo(OX, OY);
				return;
			}
		}
	}

	private Actor findTarget() {
		if (opaque != opaque) {
		}
		if (targetMode == 0) {
			if (World.units.size() > 0) {
				return ((Unit) World.units.firstElement()).target;
			}
			return null;
		}
		if (targetName == null || targetName.length() == 0) {
			return null;
		}
		Actor named = Session.findByName(targetName);
		if (named != null) {
			return named;
		}
		for (int i = values[0]; i < World.units.size(); i++) {
			Unit unit = (Unit) World.units.elementAt(i);
			if (unit != null && unit.target != null && unit.target.name != null
					&& unit.target.name.equals(targetName)) {
				return unit.target;
			}
		}
		return null;
	}

	public boolean hasOtherPlayer() {
		if (opaque != opaque) {
		}
		if (!pixelTable || World.units.size() <= 0) {
			return values[0] != 0;
		}
		return ((Unit)World.units.firstElement()).unitId != Actor.getLocalPlayer().id ? values[1] != 0 : values[0] != 0;
	}

	private static String activeLabel;
	
	private static String idleLabel;
	
	private static String defaultLabel;

	@Override
	public final String toString() {
		if (opaque != opaque) {
		}
		if (stuckMode && active) {
			return activeLabel;
		} else if (active) {
			return idleLabel;
		}
		return defaultLabel;
	}

	public final void configure(int plane, int depth, boolean antiStuck,
			boolean autoCombat, int targetMode, String targetName) {
		if (opaque != opaque) {
		}
		super.reset();
		this.plane = plane;
		this.layer = depth;
		this.clock = MapRenderer.isGameKey(plane);
		this.stuckMode = antiStuck;
		this.active = autoCombat;
		this.targetMode = targetMode == values[1] ? values[1] : values[0];
		this.targetName = targetMode == values[1]
				&& targetName != null ? targetName : null;
		this.pixelTable = values[1] != 0;
	}

	public final void configureSimple(int plane, int depth,
			boolean antiStuck, boolean autoCombat) {
		if (opaque != opaque) {
		}
		configure(plane, depth, antiStuck, autoCombat, values[0], null);
	}

	private static void initStrings() {
		if (opaque != opaque) {
		}
		activeLabel = decodeString(new byte[] {
				 
		});
		idleLabel = decodeString(new byte[] {
				 
		});
		defaultLabel = decodeString(new byte[] {
				 
		});
		encodedValues = decodeString(new byte[] {
				 
		});
	}

	/** Unpacks the constant table, four chars per int. */
	private static void initInts() {
		if (opaque != opaque) {
		}
		final String _s = encodedValues;
		final int _count = _s.length() / 4;
		values = new int[_count];
		for (int _i = 0; _i < _count; _i++) {
			values[_i] = _s.charAt(_i * 4) << 24
					| _s.charAt(_i * 4 + 1) << 16
					| _s.charAt(_i * 4 + 2) << 8 | _s.charAt(_i * 4 + 3);
		}
	}

	/** Decodes an obfuscated string; yields an empty string when the checksum does not match. */
	private static String decodeString(byte[] data) {
		if (opaque != opaque) {
		}
		final int length = data.length - 2;
		final byte[] decoded = new byte[length];
		final byte[] key = new byte[] {};
		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff)
					- (key[i & 0xf] & 0xff) & 0xff);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String encodedValues;
}
