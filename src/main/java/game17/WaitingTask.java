package game17;

public class WaitingTask extends Task {

	private static String failMessage;
	private static int bestProgress;
	private static String label;
	private static int[] levelData;
	private static boolean pending;
	private static String tableData;

	static {
		initStrings();
		initLevelData();
	}

	@Override
	protected void tick() {

		if( Task.shouldStop() ){
			finish( levelData[3] != 0 );
			return;
		}

		if( mapId != TileMap.cellCode ){
			travelTo(levelData[0], levelData[8], levelData[8], levelData[8] );
		}else if( Actor.countOfType( levelData[2] ) < levelData[4] ){
			if( Actor.getInstance().posX != levelData[5] || Actor.getInstance().posY != levelData[6] ) {
				Actor.isMoving( levelData[5], levelData[6] );
				return;
			}
			if( pending ){
				PacketSender.getInstance().sendMessageString107( Actor.findBuff( levelData[7] ).name );
				AppController.sleepFor(1000L);
				pending = levelData[1] != 0;
			}
			if( Actor.countOfType( levelData[2] ) > bestProgress ){
				bestProgress = Actor.countOfType( levelData[2] );
				pending = levelData[3] != 0;
			}
		}else{
			Settings2.showMessage( failMessage );
			GameState.activeTask = null;
		}
	}

	public void run() {

		super.reset();
		mapId = levelData[0];
		zoneIndex = levelData[1];
		bestProgress = Actor.countOfType( levelData[2] );
		pending = levelData[3] != 0;

	}


	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeString( byte[] encoded ) {

		int i;
		byte[] decoded = new byte[ ( i = (encoded.length - 2) ) ];
		byte[] key = { };

		for(int index = 0; index < decoded.length; index++) {
			decoded[ index ] = ( byte ) ( ( ( encoded[ index ] & 0xFF ) ^ ( ( index * 13 ) & 0xFF) ^ ( key[ ( ( ( index * 7 ) + 3 ) & 0xF)] & 0xFF ) ) - ( key[ ( index & 0xF ) ] & 0xFF ) & 0xFF );
		}

		int checksum = 0;
		for(int index = 0; index < i; index++) {
			checksum = (checksum * 31 + (decoded[index] & 0xFF)) & 0xFFFF;
		}
		int header = ( ( ( encoded[ i ] & 0xFF ) << 8) | ( encoded[ i + 1 ] & 0xFF ) );
		if( checksum != header ) {
			return "";
		}

		try {
			return new String( decoded, 0, i, "UTF-8");
		} catch (Exception e) {
			return "";
		}

	}


	private static void initStrings() {

		failMessage = decodeString( new byte[]{} );
		label = decodeString( new byte[]{} );
		tableData = decodeString( new byte[]{} );

	}


	// Unpacks the encoded table, four chars per int.
	private static void initLevelData() {

		String s = tableData;
		int length = (s.length() / 4);
		levelData = new int[length];
		int offset;
		int i = 0;
		for (offset = 0; offset < length; offset++) {
			i = offset * 4;
			levelData[offset] = (s.charAt(i) << 24) | (s.charAt(i + 1) << 16) | (s.charAt(i + 2) << 8) | s.charAt(i + 3);
		}
	}

	@Override
	public String toString() {
		return label;
	}
}
