package game17;

public class RouteFollower extends Task {


	private int[] targetXs;
	private static String label;
	private static int[] levelData;
	private static String failMessage;
	private static int bestProgress;
	private int[] targetYs;
	private int[] pathX;
	private static int stepIndex;
	private int[] pathY;
	private static String tableData;

	static {
		initStrings();
		initLevelData();
		stepIndex = levelData[1];
	}

	public RouteFollower() {
		super();
		int[] s = new int[levelData[0]];
		s[ levelData[1] ] = levelData[2];
		s[ levelData[3] ] = levelData[4];
		targetXs = s;
		int[] s_1 = new int[levelData[0]];
		s_1[ levelData[1] ] = levelData[5];
		s_1[ levelData[3] ] = levelData[6];
		targetYs = s_1;
		int[] s_2 = new int[levelData[0]];
		s_2[ levelData[1] ] = levelData[7];
		s_2[ levelData[3] ] = levelData[8];
		pathX = s_2;
		int[] s_3 = new int[levelData[0]];
		s_3[ levelData[1] ] = levelData[5];
		s_3[ levelData[3] ] = levelData[9];
		pathY = s_3;

	}

	public void run() {
		super.reset();
		mapId = levelData[10];
		zoneIndex = levelData[1];
		bestProgress = Actor.countOfType( levelData[11] );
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

	// Unpacks the encoded table, four chars per int.
	private static void initLevelData() {

		String s = tableData;
		int length = (s.length() / 4);
		levelData = new int[length];
		for (int offset = 0; offset < length; offset++) {
			int i = offset * 4;
			levelData[offset] = (s.charAt(i) << 24) | (s.charAt(i + 1) << 16) | (s.charAt(i + 2) << 8) | s.charAt(i + 3);
		}
	}


	@Override
	protected void tick() {

		if( Task.shouldStop() ){
			finish( levelData[3] != 0 );
			return;
		}

		if( mapId != TileMap.cellCode ){
			travelTo(levelData[10], levelData[14], levelData[14], levelData[14] );
		}else if( Actor.countOfType( levelData[11] ) < levelData[12]  ){
			if( Actor.getInstance().posX != targetXs[stepIndex] || Actor.getInstance().posY != targetYs[stepIndex] ){
				Actor.isMoving( targetXs[stepIndex], targetYs[stepIndex] );
			}else{
				claimMatchingActor();
				if( Actor.countOfType( levelData[11] ) > bestProgress ){
					bestProgress = Actor.countOfType( levelData[11] );
					stepIndex +=levelData[3];
					if( stepIndex >= targetXs.length ){
						stepIndex = levelData[1];
						zoneIndex +=levelData[3];
						if( zoneIndex > levelData[13] ){
							zoneIndex = levelData[1];
						}
						selectZone( zoneIndex );
					}
				}
			}
		}else{
			Settings2.showMessage( failMessage );
			GameState.activeTask = null;
		}

	}


	@Override
	public String toString() {
		return label;
	}


	void claimMatchingActor() {

		for( int i = levelData[1]; i < World.sprites.size(); i++ ){
			Marker2 mapSprite;
			if( (mapSprite = (Marker2)World.sprites.elementAt(i) ) == null || mapSprite.hidden || mapSprite.tile.typeId != levelData[11]) {
				continue;
			}
			if( mapSprite.posX != pathX[ stepIndex ] || mapSprite.posY != pathY[ stepIndex  ]) {
				continue;
			}
			Actor.getInstance().nearestEnemy = mapSprite;
			PacketSender.getInstance().sendShortZ(mapSprite.x);

		}

	}

    /** Goes on in the given zone of the route's map. */
    public void selectZone(int zone) {
        zoneIndex = zone;
        travelTo(mapId, zone, -1, -1);
    }
}
