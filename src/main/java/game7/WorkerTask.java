/*
 * Runs a move-to-target task for the local player. loadState fixes a target id (app) and an
 * optional frame (defaultFrame) from SavedSelection, or from the current MapRenderer values, and
 * clears the finished flag. process is then called again and again. While the player is busy it
 * stops the worker. Once MapRenderer matches the target it reports and finishes. Otherwise it
 * starts one background thread that calls findPath and may run a Downloader. The calling thread
 * and the worker share the volatile flags and the worker reference.
 */
package game7;

public final class WorkerTask extends BaseTask
{

	static
	{
		// initStrings_ must run first, because key_ reads _strings[3].
		initStrings_();
		key_();
	}

	private boolean hasTarget;

	private boolean preferred;

	private boolean fallback;

	private long startTime;

	/**
	 * Set by loadState and process; once true, process returns at once until loadState runs again.
	 */
	private volatile boolean finished;

	/**
	 * Set by cancelWorker and read by the worker between its path step and its Downloader step.
	 */
	private volatile boolean cancelled;

	/**
	 * Set in startWorker and cleared in the worker's finally block, so at most one worker runs and
	 * a later process call can start a new one.
	 */
	private volatile boolean started;

	private volatile Thread worker;

	private static String[] _strings;

	private static int[] _keys;

	private static void initStrings_ ()
	{
		_strings = new String[9];
		_strings[8] = decode_( new byte[] {} );
		_strings[1] = decode_( new byte[] {} );
		_strings[0] = decode_( new byte[] {} );
		_strings[7] = decode_( new byte[] {} );
		_strings[6] = decode_( new byte[] {} );
		_strings[5] = decode_( new byte[] {} );
		_strings[2] = decode_( new byte[] {} );
		_strings[4] = decode_( new byte[] {} );
		_strings[3] = decode_( new byte[] {} );
	}

	public void loadState ()
	{
		super.reset();
		// A selectionId equal to _keys[0] is treated as unset, and the current animationPhase is
		// used instead.
		app = SavedSelection.selectionId == _keys[0] ?
				(int) MapRenderer.animationPhase :
					SavedSelection.selectionId;
		// The frame comes from selectedIds[_keys[2]] when the array is longer than _keys[1], or
		// exactly that long with a non-sentinel element. Otherwise the current direction is used.
		if ( null != SavedSelection.selectedIds &&
				SavedSelection.selectedIds.length > _keys[1] )
		{
			defaultFrame = SavedSelection.selectedIds[_keys[2]];
			hasTarget = 0 != _keys[1];
		}
		else if ( null != SavedSelection.selectedIds &&
				SavedSelection.selectedIds.length == _keys[1] &&
				SavedSelection.selectedIds[_keys[2]] != _keys[0] )
		{
			defaultFrame = SavedSelection.selectedIds[_keys[2]];
			hasTarget = 0 != _keys[1];
		}
		else
		{
			defaultFrame = (int) MapRenderer.direction;
			hasTarget = 0 != _keys[2];
		}
		// isPreferred is consulted only when pendingList is non-empty, and fallback's branch is
		// then chosen by preferred.
		preferred = 0 < GameState.pendingList.size() ?
				BaseTask.isPreferred() ?
						( 1 & _keys[1] ) != 0 : ( 1 & _keys[2] ) != 0 : (
				( 1 & _keys[2] ) != 0 );
		fallback = 0 < GameState.pendingList.size() ? preferred ?
				( 1 & _keys[2] ) != 0 : ( 1 & _keys[1] ) != 0 : (
				( 1 & _keys[2] ) != 0 );
		startTime = System.currentTimeMillis();
		finished = 0 != _keys[2];
	}

	private void cancelWorker (final String s)
	{
		// Does nothing unless a thread exists and is marked started. cancelled is written before
		// interrupt so the worker can see it, and any Throwable from interrupt is ignored.
		if ( null != worker && started )
		{
			cancelled = _keys[1] != 0;
			MapRenderer.pathActive = _keys[2] != 0;
			try
			{
				worker.interrupt();
			}
			catch ( final Throwable localThrowable )
			{
			}
		}
	}

	// Unpacks the key string into ints, four chars per value
	private static void key_ ()
	{
		final String localString = _strings[3];
		// Characters beyond a multiple of four are dropped. Chars 0,0,1,2 give 1<<8|2 = 258.
		_keys = new int[localString.length() / 4];
		for ( int i = 0; i < _keys.length; i++ )
			_keys[i] = localString.charAt( i * 4 ) << 24 |
					localString.charAt( i * 4 + 1 ) << 16 |
					localString.charAt( i * 4 + 2 ) << 8 |
					localString.charAt( i * 4 + 3 );
	}

	@Override
	public String toString ()
	{
		// The frame part is appended only when hasTarget is set.
		return new StringBuilder( _strings[2] ).append( app ).append(
			hasTarget ?
					new StringBuilder( _strings[4] ).append( defaultFrame ).toString() :
						"" ).toString();
	}

	@Override
	protected void process ()
	{
		if ( finished )
			return;
		Actor localEntity;
		if ( ( localEntity = Actor.getLocalPlayer() ) == null )
			return;
		// While busy, any running worker is stopped. The active flag then depends on whether the
		// current animationPhase is diagonal or special.
		if ( BaseTask.isBusy( localEntity ) )
		{
			cancelWorker( _strings[8] );
			if ( MapRenderer.isDiagonalDir( MapRenderer.animationPhase ) ||
					MapRenderer.isSpecialTile( MapRenderer.animationPhase ) )
				BaseTask.setActive( _keys[2] != 0 );
			else
				BaseTask.setActive( _keys[1] != 0 );
		}
		else if ( isMatched() )
		{
			cancelWorker( _strings[1] );
			// Marks the task done, so later calls return at the first check.
			finished = _keys[1] != 0;
			if ( fallback )
			{
				Notifier.post( new StringBuilder( _strings[0] ).append( app ).append(
					")" ).toString() );
				Notifier.current = null;
			}
			else
			{
				Notifier.current = null;
				Notifier.show( _keys[0], app );
				SavedSelection.restoreState();
				// The captured frame is used only when a target frame was set, otherwise the
				// current direction.
				Notifier.route.defaultFrame = hasTarget ? defaultFrame :
					(int) MapRenderer.direction;
				if ( preferred )
				{
					Notifier.route.frameOffsets = _keys[1] != 0;
					PacketSender.getInstance().sendStringRequestK(
						new StringBuilder( _strings[7] ).append(
							Notifier.route.app ).append( " " ).append(
							Notifier.route.defaultFrame ).append( " " ).append(
							Notifier.route.animIdxK ).toString() );
					Notifier.post( new StringBuilder( _strings[6] ).append( app ).toString() );
				}
				else
					Notifier.post( new StringBuilder( _strings[5] ).append( app ).toString() );
			}
		}
		else if ( !started )
			startWorker();
	}

	private boolean isMatched ()
	{
		// Matches when the phase equals app and, if a frame is required, the direction equals
		// defaultFrame.
		return MapRenderer.animationPhase == app &&
				( !hasTarget || MapRenderer.direction == defaultFrame ) ?
						_keys[1] != 0 : _keys[2] != 0;
	}

	private void startWorker ()
	{
		if ( started )
			return;
		cancelled = _keys[2] != 0;
		started = _keys[1] != 0;
		// Local copies fix the values the thread uses, even if loadState changes the fields later.
		final int appCopy = app;
		final int frameCopy = defaultFrame;
		final boolean hasTargetCopy = hasTarget;
		worker = new Thread( new Runnable()
		{

			private String runKeySource;

			private int[] runKeys;

			
			{
				// Runs on the calling thread during construction, before start, so runKeys is
				// ready when run reads it.
				initRunStrings_();
				runKey_();
			}

			private void initRunStrings_ ()
			{
				runKeySource = decodeRun_( new byte[] {} );
			}

			@Override
			public void run ()
			{
				try
				{
					// findPath is skipped when the phase already equals the target.
					if ( MapRenderer.animationPhase != appCopy )
						try
						{
							MapRenderer.findPath( appCopy );
						}
						catch ( final Throwable localThrowable )
						{
						}
					// The Downloader runs only if the task was not cancelled, a frame is required,
					// the target phase is reached and the direction still differs.
					if ( !cancelled && hasTargetCopy &&
							MapRenderer.animationPhase == appCopy )
						if ( MapRenderer.direction != frameCopy )
							try
							{
								new Downloader( frameCopy, runKeys[0] != 0 ).run();
							}
							catch ( final Throwable localThrowable2 )
							{
							}
				}
				catch ( final Throwable localThrowable4 )
				{
				}
				finally
				{
					// Always clears started, even after a Throwable, so process can retry.
					started = runKeys[1] != 0;
				}
			}

			// Unpacks the key string into ints, four chars per value
			private void runKey_ ()
			{
				final String localString = runKeySource;
				runKeys = new int[localString.length() / 4];
				for ( int i = 0; i < runKeys.length; i++ )
					runKeys[i] = localString.charAt( i * 4 ) << 24 |
							localString.charAt( i * 4 + 1 ) << 16 |
							localString.charAt( i * 4 + 2 ) << 8 |
							localString.charAt( i * 4 + 3 );
			}

			// Decodes an obfuscated string; returns "" if the trailing checksum does not match
			private String decodeRun_ ( final byte[] encoded )
			{
				// Same scheme as decode_: the last two bytes hold a big-endian checksum of the
				// decoded bytes.
				final int end = encoded.length - 2;
				final byte[] data = new byte[end];
				final byte[] key = {};
				for ( int i = 0; i < end; ++i )
					data[i] = (byte) ( ( ( encoded[i] & 0xff ) ^ ( i * 13 & 0xff ) ^ ( key[( i * 7 + 3 ) & 0xf] & 0xff ) ) - ( key[i & 0xf] & 0xff ) & 0xff );
				int offset = 0;
				for ( int i = 0; i < end; ++i )
					offset = ( offset * 31 + ( data[i] & 0xff ) ) & 0xffff;
				if ( offset != ( ( encoded[end] & 0xff ) << 8 | encoded[end + 1] & 0xff ) )
					return "";
				try
				{
					return new String( data, 0, end, "UTF-8" );
				}
				catch ( final Exception localException )
				{
				}
				return "";
			}
		} );
		worker.setDaemon( _keys[1] != 0 );
		worker.start();
	}

	// Decodes an obfuscated string; returns "" if the trailing checksum does not match
	private static String decode_ ( final byte[] encoded )
	{
		// The last two bytes of the input are a big-endian 16-bit checksum, and the rest is the
		// payload.
		final int end = encoded.length - 2;
		final byte[] data = new byte[end];
		final byte[] key = {};
		for ( int i = 0; i < end; ++i )
			data[i] = (byte) ( ( ( encoded[i] & 0xff ) ^ ( i * 13 & 0xff ) ^ ( key[( i * 7 + 3 ) & 0xf] & 0xff ) ) - ( key[i & 0xf] & 0xff ) & 0xff );
		int offset = 0;
		// Rolling hash over the decoded bytes. Decoded bytes 1,2 give 1, then 1*31+2 = 33, so the
		// trailer must be 0x00,0x21.
		for ( int i = 0; i < end; ++i )
			offset = ( offset * 31 + ( data[i] & 0xff ) ) & 0xffff;
		if ( offset != ( ( encoded[end] & 0xff ) << 8 | encoded[end + 1] & 0xff ) )
			return "";
		try
		{
			return new String( data, 0, end, "UTF-8" );
		}
		catch ( final Exception localException )
		{
		}
		return "";
	}

}
