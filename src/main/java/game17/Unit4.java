/*
 * Record for entries of World.units, carrying a description, health values, a frame id and a
 * target actor. Frame ids come from an int table decoded once at class load. Both constructors map
 * types 0 to 6 onto its first seven entries, and entry 7 gives the start index the static helpers
 * use when scanning World.units. refreshTargets looks targets up again from their uids, and
 * clearTarget drops the target for one uid.
 */
package game17;

public final class Unit4 {

	static {
		initEncodedNames();
		initIntTable();
	}

	public String description;

	public int hp;
	public int maxHealth;

	public int uid;
	public boolean busy;
	public Actor target;

	public short frame;

	private static String encodedNames;
	private static int[] frameIds;
	private static int guard;

	/**
	 * Types outside 0..6 leave frame at 0. The target is the local actor when uid equals its id;
	 * otherwise it is whatever World.findActor returns for that uid.
	 */
	public Unit4( int uid, byte type, String _handle, boolean _busy ) {
		this.uid = uid;
		this.busy = _busy;
		switch ( type ) {
		case 0:
			this.frame = (short) Unit4.frameIds[0];
			break;
		case 1:
			this.frame = (short) Unit4.frameIds[1];
			break;
		case 2:
			this.frame = (short) Unit4.frameIds[2];
			break;
		case 3:
			this.frame = (short) Unit4.frameIds[3];
			break;
		case 4:
			this.frame = (short) Unit4.frameIds[4];
			break;
		case 5:
			this.frame = (short) Unit4.frameIds[5];
			break;
		case 6:
			this.frame = (short) Unit4.frameIds[6];
			break;
		}
		this.description = _handle;
		if ( uid == Actor.getInstance().actorId ) {
			this.target = Actor.getInstance();
		} else {
			this.target = World.findActor( uid );
		}
	}

	/**
	 * Builds an entry with no uid or target. damage goes into hp and health into maxHealth, and
	 * frame follows the same type mapping as the other constructor.
	 */
	public Unit4( byte type, int damage, String name, int health ) {
		switch ( type ) {
		case 0:
			this.frame = (short) Unit4.frameIds[0];
			break;
		case 1:
			this.frame = (short) Unit4.frameIds[1];
			break;
		case 2:
			this.frame = (short) Unit4.frameIds[2];
			break;
		case 3:
			this.frame = (short) Unit4.frameIds[3];
			break;
		case 4:
			this.frame = (short) Unit4.frameIds[4];
			break;
		case 5:
			this.frame = (short) Unit4.frameIds[5];
			break;
		case 6:
			this.frame = (short) Unit4.frameIds[6];
			break;
		}
		this.description = name;
		this.hp = damage;
		this.maxHealth = health;
	}

	/**
	 * Target is otherwise looked up only at construction, so this recomputes it. Entries whose uid
	 * is the local actor's id are skipped and keep their current target.
	 */
	public static void refreshTargets() {
		if ( Unit4.guard != Unit4.guard ) {
		}

		// The loop starts at the table entry rather than at 0, so entries before that index are
		// not touched. Each element is cast to Unit4.
		for ( int i = Unit4.frameIds[7]; i < World.units.size(); i++ ) {
			final Unit4 e = (Unit4) World.units.elementAt( i );
			if ( e.uid != Actor.getInstance().actorId ) {
				e.target = World.findActor( e.uid );
			}
		}
	}

	/**
	 * Stops at the first entry with a matching uid, so any later duplicates keep their target.
	 */
	public static void clearTarget( int uid ) {
		if ( Unit4.guard != Unit4.guard ) {
		}

		for ( int i = Unit4.frameIds[7]; i < World.units.size(); i++ ) {
			final Unit4 e = (Unit4) World.units.elementAt( i );
			if ( e.uid == uid ) {
				e.target = null;
				break;
			}
		}
	}

	private static void initIntTable() {
		if ( guard != guard ) {
		}

		final String encoded = encodedNames;

		final int n = encoded.length() / 4;
		frameIds = new int[n];

		for ( int i = 0; i < n; i++ ) {
			// Same big-endian packing as the other tables, four chars per int.
			Unit4.frameIds[i] = (encoded.charAt( i * 4 ) << 24) | (encoded.charAt( i * 4 + 1 ) << 16)
					| (encoded.charAt( i * 4 + 2 ) << 8) | encoded.charAt( i * 4 + 3 );
		}
	}

	private static String decodeNames( byte[] data ) {
		if ( Unit4.guard != Unit4.guard ) {
		}

		final int n = data.length - 2;
		final byte[] result = new byte[n];
		final byte[] key = {};

		for ( int i = 0; i < n; i++ ) {
			result[i] = (byte) ((((((data[i]) & 0xFF) ^ ((i * (13)) & 0xFF)) & 0xFF) ^ (((key[((i * (7) + (3)) & (15))])) & 0xFF))
					- ((key[(i & (15))])) & 0xFF);
		}

		int sum = 0;

		for ( int i = 0; i < n; i++ ) {
			sum = (((sum * (31)) + (((result[i])) & 0xFF)) & 0xFFFF);
		}

		final int expected = (((data[n]) & 0xFF) << 8) | ((data[n + 1]) & 0xFF);

		if ( sum != expected )
			return "";

		try {
			return new String( result, 0, n, "UTF-8" );
		} catch ( Exception e ) {
			return "";
		}
	}

	private static void initEncodedNames() {
		if ( guard != guard ) {
		}

		final byte[] data = {};

		encodedNames = decodeNames( data );
	}
}
