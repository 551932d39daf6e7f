package game14;

public final class AutoWalkTask extends Task {

	private boolean reverse;
	private boolean active;
	private int mode = constTable[0];
	private String targetName = null;
	private long lastTravelTime = 0L;

	private static String labelActive;
	private static String labelPaused;
	private static String labelIdle;
	private static String constText;
	private static int[] constTable;

	static {
		initTexts();
		initConstTable();
	}

	private static String decodeText(byte[] encoded) {

		int originalLength = encoded.length - 2;
		byte[] output = new byte[originalLength];

		byte[] key1 = { 
		};

		int i = 0;

		while (i < originalLength) {
			int mixed = encoded[i] & 0xFF;
			mixed ^= (i * 13) & 0xFF;
			mixed ^= (int) key1[(i * 7 + 3) & 0xF] & 0xFF;
			mixed -= (int) key1[i & 0xF] & 0xFF;
			output[i] = (byte) (mixed & 0xFF);
			i++;
		}

		int checksum = 0;
		int idx = 0;
		while (idx < originalLength) {
			checksum = ((checksum * 31) + (output[idx] & 0xFF)) & 0xFFFF;
			idx++;
		}

		int decodedChecksum = ((encoded[originalLength] & 0xFF) << 8)
				| (encoded[originalLength + 1] & 0xFF);
		if (checksum != decodedChecksum) {
			return "";
		}

		try {
			return new String(output, 0, originalLength, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initTexts() {

		labelActive = decodeText(new byte[] {
		});
		labelPaused = decodeText(new byte[] {
		});
		labelIdle = decodeText(new byte[] {
		});
		constText = decodeText(new byte[] {
		});
	}

	private static void initConstTable() {

		String src = constText;
		int count = src.length() / 4;
		constTable = new int[count];
		int i = 0;
		while (i < count) {
			constTable[i] = (src.charAt(i * 4) << 24)
					| (src.charAt(i * 4 + 1) << 16)
					| (src.charAt(i * 4 + 2) << 8)
					| src.charAt(i * 4 + 3);
			i++;
		}
	}

	public AutoWalkTask() {
	}

	public final void start(int mapX, int mapY, boolean enabled, boolean run) {

		start(mapX, mapY, enabled, run, constTable[0], null);
	}

	public final void start(int mapX, int mapY, boolean enabled, boolean run,
			int targetMode, String name) {

		super.reset();
		this.mapX = mapX;
		this.mapY = mapY;
		insideArea = TileMap.isBlockingTile(mapX);
		reverse = enabled;
		active = run;
		mode = targetMode == constTable[1] ? constTable[1] : constTable[0];
		targetName = (mode == constTable[1] && name != null) ? name : null;
		teamCheck = constTable[1] != 0;
	}

	private Unit findTarget() {

		if (mode == 0) {
			return World.entries.size() > 0 ? ((Item3) World.entries
					.firstElement()).region
					: null;
		}

		if (targetName == null || targetName.length() == 0) {
			return null;
		}

		Unit unit = RuntimeState.findByName(targetName);
		if (unit != null) { return unit; }

		int i = constTable[0];
		while (i < World.entries.size()) {

			Item3 entry = (Item3) World.entries.elementAt(i);

			if (entry != null && entry.region != null
					&& entry.region.name != null
					&& entry.region.name.equals(targetName)) {
				return entry.region;
			}
			i++;
		}
		return null;
	}

	public boolean hasOtherSession() {

		return teamCheck
				&& World.entries.size() > 0
				&& ((Item3) World.entries.firstElement()).id != Unit
						.getInstance().teamId ? constTable[1] != 0
				: constTable[0] != 0;
	}

	@Override
	public final void onTick() {

		if (isPlayerGone(Unit.getInstance())) {
			finish(constTable[1] != 0);
			return;
		}

		if (mapX != TileMap.animState
				|| !insideArea
				&& mapY != TileMap.colorMode) {
			travelTo(mapX, mapY, constTable[2], constTable[2]);
			return;
		}

		Settings2.advance();
		Unit self = Unit.getInstance();
		if (active && World.entries.size() > constTable[1]
				&& self.config.id == constTable[3]) {
			int i = constTable[0];
			while (i < self.entities.size()) {
				RenderObject renderObj = (RenderObject) self.entities
						.elementAt(i);
				if (renderObj != null
						&& renderObj.owner.visible == constTable[4]) {
					if (System.currentTimeMillis() - lastTravelTime > 3000) {

						int j = constTable[0];
						while (j < World.entries.size()) {
							Item3 entry = (Item3) World.entries
									.elementAt(j);

							if (entry.id != self.teamId
									&& entry.region != null
									&& entry.region.health <= 0) {

								int oldX = self.posX;
								int oldY = self.posY;

								Unit target = entry.region;
								Unit.moveTo(target.posX, target.posY);
								RuntimeState.sleepQuietly(500);

								if (isPlayerGone(target)) {
									lastTravelTime = System.currentTimeMillis();
									ServerSender.getInstance().sendIntAg(
											entry.id);
									renderObj.lastFlashTime = System
											.currentTimeMillis();
									renderObj.flashing = constTable[1] != 0;
									self.bindTo(
											World.sessions[renderObj.owner.sessionIndex],
											constTable[0]);

									RuntimeState.sleepQuietly(1000);
								}
								Unit.moveTo(oldX, oldY);
								return;
							}
							j++;
						}
					}
					break;
				}
				i++;
			}
		}

		Unit target = findTarget();
		int needReverse = mode == constTable[1] ? target != null ? constTable[1]
				: constTable[0]
				: hasOtherSession() && target != null ? constTable[1]
						: constTable[0];

		if (!reverse || needReverse == 0
				|| self.config.id != constTable[3]) {
			return;
		}

		int i = constTable[0];
		while (i < self.entities.size()) {
			RenderObject renderObj = (RenderObject) self.entities.elementAt(i);

			if (renderObj != null && !renderObj.isFlashing()
					&& renderObj.owner.visible == constTable[5]
					&& (renderObj.owner.sessionIndex < constTable[6]
							|| renderObj.owner.sessionIndex > constTable[7])) {
				then(renderObj, target, self);
				return;
			}
			i++;
		}
	}

	private void then(RenderObject renderObj, Unit target, Unit self) {

		System.currentTimeMillis();

		int i = constTable[0];
		while (i < target.entities.size()) {
			target.entities.elementAt(i);
			i++;
		}

		int oldX = self.posX;
		int oldY = self.posY;

		Unit.moveTo(target.posX, target.posY);
		RuntimeState.sleepQuietly(200);
		Unit.moveTo(target.posX, target.posY);

		ServerSender.getInstance().sendShortP(renderObj.owner.sessionIndex);
		ServerSender.getInstance().sendSimpleHo();

		renderObj.lastFlashTime = System.currentTimeMillis();
		renderObj.flashing = constTable[1] != 0;
		self.bindTo(World.sessions[renderObj.owner.sessionIndex],
				constTable[0]);

		RuntimeState.sleepQuietly(1500);
		Unit.moveTo(oldX, oldY);
	}

	@Override
	public final String toString() {

		return reverse && active ? labelActive
				: active ? labelPaused : labelIdle;
	}

}
