/*
 * Plays a frame animation built from definition and sprite-sheet data fetched from the server,
 * running as an Effect in Effect.active. spawn configures an instance and adds it to that list;
 * each update looks up the definition for its pageId in a shared Hashtable, requesting it when
 * absent or still unanswered, then loads the sheet image from RMS or the server, and once both
 * exist advances frameIndex and either loops or removes itself. storeDefinition and storeImage
 * take in the arriving data, and purgeDefinitions and purgeImages evict entries by age. draw
 * renders each part of the current frame.
 */
package game5;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class TileAnimation extends Effect
{
	/**
	 * This is the key for both Hashtables, via String.valueOf, and the index into slots, so it
	 * must be below slots.length.
	 */
	private short pageId;
	private int posX;
	private int posY;
	private byte repeats;
	/**
	 * When true, update restarts the sequence at each pass end without counting repeats or
	 * checking a deadline.
	 */
	private boolean pingPong;
	private int frameIndex;
	/**
	 * A value of -1 means no time limit; otherwise it holds an absolute millisecond deadline that
	 * update checks only at the end of each pass.
	 */
	private long expiresAt;
	private int facing;
	/**
	 * This stays null until update finds or creates the image cache entry for pageId.
	 */
	private CacheEntry page;
	
	public TileAnimation () {
		this.expiresAt = 0L;
		this.repeats = ( byte ) TileAnimation.constants[ 0 ];
	}

	/**
	 * Reads a signed byte cell count with five bytes per cell, a short layer count with parts of
	 * short, short and byte each, then a short count of order shorts; any read failure returns
	 * null.
	 */
	private static MapData parseDefinition ( final short pageId, final byte[] array ) {
		try {
			final MapData mapData = new MapData();
			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( array );
			final DataInputStream dataInputStream = new DataInputStream( byteArrayInputStream );
			// The count is read signed, so a byte 0x80 gives -128, the array allocation throws,
			// and the method returns null.
			mapData.cells = new ParticleState[ dataInputStream.readByte() ];
			for ( int i = TileAnimation.constants[ 0 ]; i < mapData.cells.length; ++i ) {
				mapData.cells[ i ] = new ParticleState();
				// One byte per cell is read and discarded to keep the stream aligned with the
				// fields that follow.
				dataInputStream.readByte();
				mapData.cells[ i ].x = dataInputStream.readUnsignedByte();
				mapData.cells[ i ].y = dataInputStream.readUnsignedByte();
				mapData.cells[ i ].speed = dataInputStream.readUnsignedByte();
				mapData.cells[ i ].variant = dataInputStream.readUnsignedByte();
			}
			mapData.layers = new FrameSet[ dataInputStream.readShort() ];
			for ( int j = TileAnimation.constants[ 0 ]; j < mapData.layers.length; ++j ) {
				mapData.layers[ j ] = new FrameSet();
				final byte partCount = dataInputStream.readByte();
				mapData.layers[ j ].frameLengths = new short[ partCount ];
				mapData.layers[ j ].frameStarts = new short[ partCount ];
				mapData.layers[ j ].frameData = new byte[ partCount ];
				for ( int k = TileAnimation.constants[ 0 ]; k < partCount; ++k ) {
					mapData.layers[ j ].frameLengths[ k ] = dataInputStream.readShort();
					mapData.layers[ j ].frameStarts[ k ] = dataInputStream.readShort();
					mapData.layers[ j ].frameData[ k ] = dataInputStream.readByte();
				}
			}
			final short frameCount = dataInputStream.readShort();
			mapData.order = new short[ frameCount ];
			for ( int l = TileAnimation.constants[ 0 ]; l < frameCount; ++l ) {
				mapData.order[ l ] = dataInputStream.readShort();
			}
			return mapData;
		}
		catch ( Exception ex ) {
			return null;
		}
	}
	
	/**
	 * Creates an instance and adds it directly to Effect.active, so it starts updating on the next
	 * frame.
	 */
	public static void spawn ( final short pageId, final int posX, final int posY, final byte repeats, final short duration, final int facing ) {
		final TileAnimation tileAnimation = new TileAnimation();
		tileAnimation.pageId = pageId;
		tileAnimation.posX = posX;
		tileAnimation.posY = posY;
		tileAnimation.repeats = repeats;
		// A negative repeats picks the flag from constants[1] and any other value picks it from
		// constants[0].
		if ( tileAnimation.repeats < ( byte ) 0 ) {
			tileAnimation.pingPong = ( TileAnimation.constants[ 1 ] != 0 );
		}
		else {
			tileAnimation.pingPong = ( TileAnimation.constants[ 0 ] != 0 );
		}
		// A positive duration sets a deadline of now plus duration*constants[2] ms, while zero or
		// less uses -1 so that repeats or pingPong decides the end.
		if ( duration > 0 ) {
			tileAnimation.expiresAt = System.currentTimeMillis() + duration * TileAnimation.constants[ 2 ];
		}
		else {
			tileAnimation.expiresAt = -1L;
		}
		tileAnimation.facing = facing;
		Effect.active.addElement( tileAnimation );
	}
	
	@Override
	public final void draw ( final ScaledGraphics scaledGraphics ) {
		// These early returns mirror the gate in update, so nothing is drawn until the image and a
		// parsed definition both exist.
		if ( this.page == null ) {
			return;
		}
		if ( this.page.image == null ) {
			return;
		}
		if ( this.currentDefinition().order == null ) {
			return;
		}
		// order maps frameIndex to a layer, and each of that layer's parts names a cell through
		// frameData and gives two position offsets.
		final FrameSet frameSet = this.currentDefinition().layers[ this.currentDefinition().order[ this.frameIndex ] ];
		for ( int i = TileAnimation.constants[ 0 ]; i < frameSet.frameLengths.length; ++i ) {
			final MapData definition = this.currentDefinition();
			final byte frameDataIdx = frameSet.frameData[ i ];
			final ParticleState cell = definition.cells[ frameDataIdx ];
			// A positive facing adds the first offset to posX, while any other value subtracts it
			// and passes constants[4] and constants[5] instead of constants[0] and constants[3].
			if ( this.facing > 0 ) {
				scaledGraphics.drawRegion( this.page.image, cell.x, cell.y, cell.speed, cell.variant, TileAnimation.constants[ 0 ], this.posX + frameSet.frameLengths[ i ], this.posY + frameSet.frameStarts[ i ] - TileAnimation.constants[ 1 ], TileAnimation.constants[ 3 ] );
			}
			else {
				scaledGraphics.drawRegion( this.page.image, cell.x, cell.y, cell.speed, cell.variant, TileAnimation.constants[ 4 ], this.posX - frameSet.frameLengths[ i ], this.posY + frameSet.frameStarts[ i ] - TileAnimation.constants[ 1 ], TileAnimation.constants[ 5 ] );
			}
		}
	}
	
	// Decodes an obfuscated string; returns "" when the trailing 16-bit checksum does not match.
	private static String decodeString ( final byte[] encoded ) {
		final int length = encoded.length - 2;
		final byte[] decoded = new byte[ length ];
		final byte[] key = new byte[ 0 ];
		// Each output byte is the input XORed with (i*13)&0xFF and the key byte at (i*7+3)&15,
		// minus the key byte at i&15, all modulo 256.
		for ( int i = 0; i < length; ++i ) {
			decoded[ i ] = ( byte ) ( ( ( encoded[ i ] & 0xFF ) ^ i * 13 & 0xFF ^ ( key[ i * 7 + 3 & 0xF ] & 0xFF ) ) - ( key[ i & 0xF ] & 0xFF ) & 0xFF );
		}
		int checksum = 0;
		for ( int j = 0; j < length; ++j ) {
			checksum = checksum * 31 + ( decoded[ j ] & 0xFF ) & 0xFFFF;
		}
		// The last two input bytes hold the expected checksum in big-endian order.
		if ( checksum != ( ( encoded[ length ] & 0xFF ) << 8 | ( encoded[ length + 1 ] & 0xFF ) ) ) {
			return "";
		}
		try {
			return new String( decoded, 0, length, "UTF-8" );
		}
		catch ( Exception ex ) {
			return "";
		}
	}
	
	private MapData currentDefinition() {
		// Instances with the same pageId share this slot, which update reassigns from the
		// definitions table on every call.
		return TileAnimation.slots[ this.pageId ];
	}
	
	// Unpacks the constant table, four characters per int.
	private static void initConstants () {
		final String data = TileAnimation.constantsData;
		final int count = data.length() / 4;
		TileAnimation.constants = new int[ count ];
		for ( int i = 0; i < count; ++i ) {
			TileAnimation.constants[ i ] = ( data.charAt( i * 4 ) << 24 | data.charAt( i * 4 + 1 ) << 16 | data.charAt( i * 4 + 2 ) << 8 | data.charAt( i * 4 + 3 ) );
		}
	}
	
	@Override
	public final void update() {
		try {
			// Re-reading the table each frame picks up a definition that storeDefinition put in
			// place of the placeholder, and recreates one after purgeDefinitions removes it.
			TileAnimation.slots[ this.pageId ] = ( MapData ) TileAnimation.definitions.get( String.valueOf( this.pageId ) );
			if ( TileAnimation.slots[ this.pageId ] == null ) {
				// A placeholder whose order is null marks the definition as requested, and the
				// server is asked for it with code constants[1].
				TileAnimation.slots[ this.pageId ] = new MapData();
				TileAnimation.definitions.put( String.valueOf( this.pageId ), TileAnimation.slots[ this.pageId ] );
				this.currentDefinition().requestedAt = System.currentTimeMillis();
				ServerSender.getInstance().sendByteShortB( ( byte ) TileAnimation.constants[ 1 ], this.pageId );
			}
			else if ( this.currentDefinition().order == null && System.currentTimeMillis() - this.currentDefinition().requestedAt > 3000L ) {
				this.currentDefinition().requestedAt = System.currentTimeMillis();
				ServerSender.getInstance().sendByteShortB( ( byte ) TileAnimation.constants[ 1 ], this.pageId );
			}
			if ( this.currentDefinition().order != null ) {
				this.page = ( CacheEntry ) TileAnimation.images.get( String.valueOf( this.pageId ) );
				if ( this.page == null ) {
					TileAnimation.images.put( String.valueOf( this.pageId ), this.page = new CacheEntry() );
					// The stored RMS record named recordPrefix plus pageId is tried first, and the
					// server is asked with code constants[0] only when that yields no image.
					this.page.image = ImageLoader.createImage( RMS.load( TileAnimation.recordPrefix + this.pageId ) );
					if ( this.page.image == null ) {
						this.page.lastUsed = System.currentTimeMillis();
						ServerSender.getInstance().sendByteShortB( ( byte ) TileAnimation.constants[ 0 ], this.pageId );
					}
				}
				else if ( this.page.image == null && System.currentTimeMillis() - this.page.lastUsed > 6000L ) {
					this.page.lastUsed = System.currentTimeMillis();
					ServerSender.getInstance().sendByteShortB( ( byte ) TileAnimation.constants[ 0 ], this.pageId );
				}
			}
			if ( this.page != null && this.page.image != null && this.currentDefinition().order != null ) {
				this.frameIndex += TileAnimation.constants[ 1 ];
				if ( this.frameIndex >= this.currentDefinition().order.length ) {
					// With a deadline set, a finished pass restarts while time remains, so the
					// effect is removed only at a pass end on or after expiresAt.
					if ( this.expiresAt != -1L ) {
						if ( this.expiresAt - System.currentTimeMillis() <= 0L ) {
							Effect.active.removeElement( this );
						}
						else {
							this.frameIndex = TileAnimation.constants[ 0 ];
						}
					}
					else if ( !this.pingPong ) {
						// Without a deadline or pingPong, each finished pass subtracts
						// constants[1] from repeats, and the effect is removed once the count
						// reaches zero or less.
						this.repeats -= ( byte ) TileAnimation.constants[ 1 ];
						if ( this.repeats <= 0 ) {
							Effect.active.removeElement( this );
						}
						else {
							this.frameIndex = TileAnimation.constants[ 0 ];
						}
					}
					else {
						this.frameIndex = TileAnimation.constants[ 0 ];
					}
				}
				// Refreshing createdAt on each advance keeps a sheet in use from being evicted by
				// purgeImages' 60000 ms age check.
				this.page.createdAt = System.currentTimeMillis();
			}
		}
		catch ( Exception ex ) {}
	}
	
	private static void initStrings () {
		TileAnimation.recordPrefix = decodeString( new byte[] {} );
		TileAnimation.constantsData = decodeString( new byte[] {} );
	}
	
	/**
	 * Creates the cache entry if needed and decodes the image into it, then also saves the raw
	 * bytes to RMS under the same key that update reads, unless GameMidlet.storageMode equals
	 * constants[1].
	 */
	public static void storeImage ( final short pageId, final byte[] source ) {
		CacheEntry cacheEntry;
		if ( ( cacheEntry = ( CacheEntry ) TileAnimation.images.get( String.valueOf( pageId ) ) ) == null ) {
			TileAnimation.images.put( String.valueOf( pageId ), cacheEntry = new CacheEntry() );
		}
		cacheEntry.image = ImageLoader.createImage( source );
		if ( GameMidlet.storageMode != TileAnimation.constants[ 1 ] ) {
			RMS.save( TileAnimation.recordPrefix.concat( String.valueOf( pageId ) ), source );
		}
	}
	
	/**
	 * A parsed definition is never overwritten, and a parse failure leaves the placeholder, so
	 * update re-requests the definition after 3000 ms.
	 */
	public static void storeDefinition ( final short pageId, final byte[] array ) {
		final MapData existing = ( MapData ) TileAnimation.definitions.get( String.valueOf( pageId ) );
		if ( existing == null || existing.order == null ) {
			new MapData();
			final MapData parsed = parseDefinition( pageId, array );
			if ( parsed != null ) {
				TileAnimation.definitions.put( String.valueOf( pageId ), parsed );
			}
		}
	}
	
	public static void purgeDefinitions () {
		try {
			final Enumeration keys = TileAnimation.definitions.keys();
			while ( keys.hasMoreElements() ) {
				final String s = ( String ) keys.nextElement();
				final MapData mapData = ( MapData ) TileAnimation.definitions.get( s );
				// loadedAt is set only when a MapData is built, so an entry, placeholders
				// included, is dropped 600000 ms after creation regardless of use.
				if ( System.currentTimeMillis() - mapData.loadedAt > 600000L ) {
					TileAnimation.definitions.remove( s );
				}
			}
		}
		catch ( Exception ex ) {}
	}
	
	public static void purgeImages () {
		try {
			final Enumeration keys = TileAnimation.images.keys();
			while ( keys.hasMoreElements() ) {
				final String s = ( String ) keys.nextElement();
				final CacheEntry cacheEntry = ( CacheEntry ) TileAnimation.images.get( s );
				// Images idle for more than 60000 ms since the last frame advance are evicted, and
				// the next update reloads them from RMS or the server.
				if ( System.currentTimeMillis() - cacheEntry.createdAt > 60000L ) {
					TileAnimation.images.remove( s );
				}
			}
		}
		catch ( Exception ex ) {}
	}
	
	static {
		// The strings must be decoded before the constants are unpacked, and slots can be sized
		// from constants[3] only after that.
		initStrings();
		initConstants();
		TileAnimation.slots = new MapData[ TileAnimation.constants[ 3 ] ];
		TileAnimation.images = new Hashtable();
		TileAnimation.definitions = new Hashtable();
	}
	
	private static Hashtable images;
	private static Hashtable definitions;
	private static String recordPrefix;
	private static String constantsData;
	private static int[] constants;
	private static MapData[] slots;
	private static int guard = 0;

    public int frameCount;
}
