package game17;

public class MissionStage extends Task {


	private static String failMessage;
	private static String label;
	private static int[] levelData;
	private static String tableData;


	static {
		initStrings();
		initLevelData();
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
	protected void tick() {

		if( Actor.getInstance().health <= 0){
			finish( levelData[0] != 0);
			return;
		}

		if( Actor.getInstance().findSlotByType( levelData[1] ) != levelData[2] ){
			Settings2.showMessage( failMessage );
			GameState.activeTask = null;
			return;
		}

		if(  Actor.getInstance().findSlotByType( levelData[3] ) == levelData[2] ){
			World.applyAction( levelData[4], levelData[5], levelData[5] );
			PacketSender.getInstance().sendBytePair( levelData[4], levelData[5], levelData[5]  );
			AppController.sleepFor(1000L);
		}else{
			Actor.isMoving( World.findObject(levelData[4]).posX, World.findObject(levelData[4]).posY + levelData[6]  );
			AppController.sleepFor(500L);
			PacketSender.getInstance().sendMessageString107( Actor.findBuff( levelData[3] ).name  );
			AppController.sleepFor(2500L);
		}

	}


	@Override
	public String toString() {
		return label;
	}

	private static void initStrings() {

		failMessage = decodeString( new byte[]{} );
		label = decodeString( new byte[]{} );
		tableData = decodeString( new byte[]{} );

	}


	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeString( byte[] encoded ) {

		int length = encoded.length - 2;
		byte[] decoded = new byte[ length ];
		byte[] key = { };

		for(int i = 0; i < decoded.length; i++) {
			decoded[ i ] = ( byte ) ( ( ( encoded[ i ] & 0xFF ) ^ ( ( i * 13 ) & 0xFF) ^ ( key[ ( ( ( i * 7 ) + 3 ) & 0xF)] & 0xFF ) ) - ( key[ ( i & 0xF ) ] & 0xFF ) & 0xFF );
		}

		int checksum = 0;
		for(int i = 0; i < decoded.length; i++) {
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		int header = ( ( ( encoded[ decoded.length ] & 0xFF ) << 8) | ( encoded[ decoded.length + 1 ] & 0xFF ) );
		if( checksum != header) {
			return "";
		}

		try {
			return new String( decoded, 0, decoded.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}

	}

	public final void resetState() {
		super.reset();
	}


}
