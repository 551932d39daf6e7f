package game13;

/**
 * Moves towards the target of its host unit and paints a frame rotated
 * towards that target.
 */
public final class TargetFollower {
	
	// Where the TargetFollower should be headed
	private int targetX;
	// Packed integer table, decoded when the class is loaded
	private static String rotationDataB64;
	// Constants unpacked from rotationDataB64
	private static int[] intTable;
	// Transform for each direction index
	private static int[] rotations;
	// Counts down on every update; at zero the following ends
	public int cooldown = intTable[0];
	// Unit whose target is followed
	private Unit host;
	// Angle bounds that map an angle to a direction index
	private static int[] angleRanges;
	private ActorFrames frames;
	// Sub-pixel remainders of the movement
	private int subX;
	private int subY;
	// Current position
	public int posX;
	public int posY;
	private int targetY;
	// Last scaled movement step
	private int stepX;
	private int stepY;
	
	public TargetFollower(Unit host, ActorFrames frames) {
		this.host = host;
		this.frames = frames;
	}
	
	/**
	 * Clears the following state and lets the host continue.
	 */
	private void reset() {
		// Reset the following state
		host.animState = null;
		subX = subY = stepX = stepY = targetX = targetY = posX = posY = intTable[0];
		
		host.planPath();
		
		// Refresh if possible
		if(host.canMove) {
			host.refreshState();
		}
	}
	
	/**
	 * Updates the TargetFollower, moves it to the target, and ends the movement state when
	 * the target was reached or the cooldown ran out.
	 */
	public final void update() {
		if(host.carried != null || host.targetUnit != null) {
			//Set new coordinates
			if(host.carried != null) {
				this.targetX = host.carried.posX;
				this.targetY = host.carried.posY - (host.carried.velocityY / intTable[1]);
			}else if(host.targetUnit != null) {
				this.targetX = host.targetUnit.posX;
				this.targetY = host.targetUnit.posY - (host.targetUnit.baseY / intTable[1]);
			}
			
			// Change the resolution of the movement dependent on the distance
			int cas = intTable[1];
			int distance = (targetX - posX) + (targetY - posY);
			if(distance < intTable[2]) {
				cas = intTable[3];
				
			}else if(distance < intTable[4]) {
				cas = intTable[5];
			}
			
			// move horizontally
			if(posX != targetX) {
				if(targetX - posX > 0 && targetX - posX < intTable[6]) {
					// close enough: snap to the target
					posX = targetX;
				}else if(targetX - posX < 0 && targetX - posX > intTable[7]){
					// close enough: snap to the target
					posX = targetX;
				}else {
					// accumulate the scaled step
					stepX = (targetX - posX) << intTable[5];
					subX += stepX;
					// Apply the current resolution on the movement
					posX += (subX >> cas);
					subX &= intTable[8];
				}
			}
			
			// move vertically
			if(posY != targetY) {
				if(targetY - posY > 0 && targetY - posY < intTable[6]) {
					// close enough: snap to the target
					posY = targetY;
				}else if(targetY - posY < 0 && targetY - posY > intTable[7]){
					// close enough: snap to the target
					posY = targetY;
				} else {
					// accumulate the scaled step
					stepY = (targetY - posY) << intTable[5];
					subY += stepY;
					// Apply the current resolution on the movement
					posY += (subY >> cas);
					subY &= intTable[8];
				}
			}
			
			// Bounds around the target
			int lowerH = intTable[0];
			int upperH = intTable[0];
			int lowerV = intTable[0];
			int upperV = intTable[0];
			// Check the right and left edge of the target
			if (host.carried != null) {
				lowerH = targetX - ((host.carried.bodyFlag / intTable[1]));
				upperH = targetX + ((host.carried.bodyFlag / intTable[1]));

				// Same, but for the vertical bounds
				lowerV = targetY - ((host.carried.velocityY / intTable[1]));
				upperV = targetY + ((host.carried.velocityY / intTable[1]));
			} else if (host.targetUnit != null) {
				lowerH = targetX - ((host.targetUnit.width / intTable[1]));
				upperH = targetX + ((host.targetUnit.width / intTable[1]));

				// Same, but for the vertical bounds
				lowerV = targetY - ((host.targetUnit.baseY / intTable[1]));
				upperV = targetY + ((host.targetUnit.baseY / intTable[1]));
			}

			if (cooldown > 0) {
				cooldown -= intTable[9];
			}
			// Stop following when the cooldown ran out or the position
			// is within the bounds of the target
			if (cooldown == 0) {
				
				reset();
				
			} else if ((posX >= lowerH && posX <= upperH)
					&& (posY >= lowerV && posY <= upperV)) {
				
				reset();
				
			}
		}else {
			reset();
		}
	};
	
	/**
	 * Paints the frame matching the direction towards the target.
	 * 
	 * @param graphics the graphics to paint
	 */
	public final void paint(ScaledGraphics graphics) {
		// Determine the delta rotation
		int dx = targetX - posX;
		int dy = targetY - posY;
		int angle = TrigMath.arcAngle(dx, -dy);

		// We now need to know where the above angle is in our list
		// of angles. Default to 0 if it is in none of them.
		int index = intTable[0];
		for (int i = intTable[0]; i < angleRanges.length - intTable[9]; i++) {

			if (angle >= angleRanges[i] && angle <= angleRanges[i + intTable[9]]) {
				if (i < intTable[10]) {

					// Found an index in the angle ranges
					index = i;

				} else {

					index = 0;

				}
				break;
			}
		}

		// Rotation
		try{
			SpriteCache.drawFrame(graphics, frames.table[frameIndices[index]], posX, posY, rotations[index], intTable[3]);
		} catch (Exception e) {
			// drawing errors are ignored
		}
	}
	
	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] temp = new byte[len];
		int i;
		byte[] keys = new byte[] {};
		for(i = 0; i < len; ++i) {
			temp[i] = (byte) (((encoded[i] & 0xFF) ^ ((i*13) & 0xFF) ^ (keys[(i*7+3) & 0x0F] & 0xFF)) - (keys[i & 0x0F] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for(i = 0; i < len; ++i)
			checksum = ((checksum * 31) + (temp[i] & 0xFF)) & 0xFFFF;
		if(checksum != ((encoded[len] & 0xFF) << 8 | (encoded[len + 1] & 0xFF)))
			return "";
		try {
			return new String(temp, 0, len, "UTF-8");
		} catch(Exception e) {
			return "";
		}
	}
	private static void initIntTable() {
		String s = rotationDataB64;
		int numInts = s.length() / 4;
		intTable = new int[numInts];
		for(int i = 0; i < numInts; ++i)
			intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
	}

	private static void initRotationData() {
		byte[] encoded = new byte[] { 92, 44, 89, 29, -16, -89, 13, -11, 61, 81, -60, 112, 66, 23, -83, 112,
				-116, -4, -87, -81, -64, -9, 93, -121, 109, 97, 20, 105, -15, -122, -48, 100,
				-71, -51, 62, 56, 16, 7, -83, 66, 93, 49, 100, 29, -30, -9, 77, -61,
				44, 92, -55, -54, 96, 87, -3, 123, -115, -63, -76, -53, -46, -89, 61, -117,
				28, 108, 25, 42, -80, 103, -51, 47, -3, -111, -124, -57, 2, 87, -19, -89,
				76, 60, 105, 126, -128, -73, 29, -45, 45, -95, -44, -99, 114, 7, -35, 113,
				-68, -52, -71, 64, -48, -57, 109, -123, 29, 113, 36, 105, -94, 55, -115, 13,
				-20, -100, -119, -108, 32, 23, -67, -119, 77, 1, 116, 41, -110, -25, 125, 63,
				-36, -84, -39, 40, 112, 39, -115, 8, -67, -47, 68, -77, -62, -105, 45, -79,
				-98, 124, 41, 77, -126, 42, -35, 1, -19, 46, 23, -20, 50, 71, 80, 58,
				124, 12, 121, -80, 120, -121, 45, -47, 0, 114, -28, -100, 99, -108, -51, 83,
				-85, 9, 73, 45, -31, 41, 125, -31, 14, 56, 52, 76, 83, -79, 66, 51 };
		rotationDataB64 = decodeString(encoded);
	}

	private static byte[] frameIndices = null;

	static {
		initRotationData();
		initIntTable();
		frameIndices = new byte[intTable[11]];
		frameIndices[intTable[0]] = (byte) intTable[0];
		frameIndices[intTable[9]] = (byte) intTable[9];
		frameIndices[intTable[5]] = (byte) intTable[5];
		frameIndices[intTable[3]] = (byte) intTable[9];
		frameIndices[intTable[1]] = (byte) intTable[0];
		frameIndices[intTable[6]] = (byte) intTable[9];
		frameIndices[intTable[12]] = (byte) intTable[5];
		frameIndices[intTable[13]] = (byte) intTable[9];
		frameIndices[intTable[14]] = (byte) intTable[0];
		frameIndices[intTable[15]] = (byte) intTable[9];
		frameIndices[intTable[16]] = (byte) intTable[5];
		frameIndices[intTable[17]] = (byte) intTable[9];
		frameIndices[intTable[18]] = (byte) intTable[0];
		frameIndices[intTable[19]] = (byte) intTable[9];
		frameIndices[intTable[20]] = (byte) intTable[5];
		frameIndices[intTable[8]] = (byte) intTable[9];
		frameIndices[intTable[10]] = (byte) intTable[0];
		frameIndices[intTable[21]] = (byte) intTable[9];
		frameIndices[intTable[22]] = (byte) intTable[5];
		frameIndices[intTable[23]] = (byte) intTable[9];
		frameIndices[intTable[24]] = (byte) intTable[0];
		frameIndices[intTable[25]] = (byte) intTable[9];
		frameIndices[intTable[26]] = (byte) intTable[5];
		frameIndices[intTable[27]] = (byte) intTable[9];
		frameIndices[intTable[28]] = (byte) intTable[0];
		angleRanges = new int[intTable[22]];
		angleRanges[intTable[0]] = intTable[0];
		angleRanges[intTable[9]] = intTable[8];
		angleRanges[intTable[5]] = intTable[29];
		angleRanges[intTable[3]] = intTable[30];
		angleRanges[intTable[1]] = intTable[31];
		angleRanges[intTable[6]] = intTable[32];
		angleRanges[intTable[12]] = intTable[33];
		angleRanges[intTable[13]] = intTable[34];
		angleRanges[intTable[14]] = intTable[35];
		angleRanges[intTable[15]] = intTable[36];
		angleRanges[intTable[16]] = intTable[37];
		angleRanges[intTable[17]] = intTable[38];
		angleRanges[intTable[18]] = intTable[39];
		angleRanges[intTable[19]] = intTable[40];
		angleRanges[intTable[20]] = intTable[41];
		angleRanges[intTable[8]] = intTable[42];
		angleRanges[intTable[10]] = intTable[43];
		angleRanges[intTable[21]] = intTable[44];
		rotations = new int[intTable[10]];
		rotations[intTable[0]] = intTable[0];
		rotations[intTable[9]] = intTable[0];
		rotations[intTable[5]] = intTable[0];
		rotations[intTable[3]] = intTable[13];
		rotations[intTable[1]] = intTable[12];
		rotations[intTable[6]] = intTable[12];
		rotations[intTable[12]] = intTable[12];
		rotations[intTable[13]] = intTable[5];
		rotations[intTable[14]] = intTable[5];
		rotations[intTable[15]] = intTable[3];
		rotations[intTable[16]] = intTable[3];
		rotations[intTable[17]] = intTable[1];
		rotations[intTable[18]] = intTable[6];
		rotations[intTable[19]] = intTable[6];
		rotations[intTable[20]] = intTable[6];
		rotations[intTable[8]] = intTable[9];
	}
}
