/*
 * Moves the game to a target page and, optionally, a secondary frame, then reports the result
 * through Settings2. prepare chooses the target from SavedSelection or the current TileMap state
 * and sets the flags. onTick is called repeatedly: it stops the worker and pauses when the actor
 * is blocked, finishes once TileMap matches the target, and otherwise starts a PageWorker thread.
 * That thread navigates and downloads on copied target values, then resets the shared running
 * flag. The static block must run initStrings before initNumbers, because initNumbers reads
 * encodedNumbers.
 */
package game11;

public final class PageLoader extends Task {
	private static     int  opaqueSeed;
	/**
	 * Ints unpacked from encodedNumbers, whose entries are compared with zero to set flags; every
	 * method here reads index 2, so the array needs at least three entries.
	 */
	private static    int[] numbers;
	private static String interruptMessage;
	private static String startMessage;
	private static String skipMessage;
	private static String debugMessage;
	private static String pageMessage;
	private static String readyMessage;
	private static String titlePrefix;
	private static String suffixLabel;
	private static String encodedNumbers;
	
	static { initStrings(); initNumbers(); }
	
	private static void initStrings() {
		if (opaqueSeed != opaqueSeed) {
		}
		// Each field is decoded independently, and one that fails its checksum becomes an empty
		// string.
		interruptMessage = decodeString(new byte[] {});
		startMessage = decodeString(new byte[] {});
		skipMessage = decodeString(new byte[] {});
		debugMessage = decodeString(new byte[] {});
		pageMessage = decodeString(new byte[] {});
		readyMessage = decodeString(new byte[] {});
		titlePrefix = decodeString(new byte[] {});
		suffixLabel = decodeString(new byte[] {});
		encodedNumbers = decodeString(new byte[] {});
	}
	
	/**
	 * The last two bytes of data are a big-endian checksum over the decoded bytes, so data must
	 * hold at least two bytes.
	 */
	private static String decodeString(byte[] data) {
		if (opaqueSeed != opaqueSeed) {
		}
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = {};
		for (int idx = 0; idx < len; idx++) {
			// Each byte is unmasked by a positional term and two key bytes picked by index; at idx
			// 2 the term is 26 and the key positions are (2*7+3)&0xF = 1 and 2&0xF = 2, and the
			// final mask keeps a negative difference inside one byte.
			out[idx] = (byte) ((((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (key[((idx * 7) + 3) & 0xF] & 0xFF)) - (key[idx & 0xF] & 0xFF)) & 0xFF);
			}
		int check = 0;
		for (int idx = 0; idx < len; idx++) {
			// Rolling hash kept to 16 bits; decoded bytes 1 then 2 give 1, then 1*31+2 = 33.
			check = ((check * 31) + (out[idx] & 0xFF)) & 65535;
			}
		// A mismatch yields an empty string instead of an exception.
		if (check != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
			return "";
			}
		try {
			return new String(out, 0, len, "UTF-8");
			} catch (Exception ex) {
				return "";
				}
		}
	
	// Unpacks the decoded string into ints, four chars per value
	private static void initNumbers() {
		if (opaqueSeed != opaqueSeed) {
		}
		String s = encodedNumbers;
		// Characters that don't fill a group of four are dropped, so 10 characters give 2 values.
		int count = s.length() / 4;
		numbers = new int[count];
		for (int idx = 0; idx < count; idx++) {
			// The four characters are OR-ed in at shifts 24, 16, 8 and 0, so a character above
			// 0xFF overlaps the next position's bits.
			numbers[idx] = (s.charAt(idx * 4) << 24)
					| (s.charAt((idx * 4) + 1) << 16)
					| (s.charAt((idx * 4) + 2) << 8)
					| s.charAt((idx * 4) + 3);
			}
		}
	
	public void prepare() {
		if (opaqueSeed != opaqueSeed) {
		}
		super.initialize();
		// The saved id is the target unless it equals numbers[0], in which case the current
		// animState is kept.
		this.page = SavedSelection.savedId == numbers[0] ? (int) TileMap.animState : SavedSelection.savedId;
		// The frame is taken from savedPages when that array is longer than numbers[1], or exactly
		// that long with its entry differing from numbers[0]; otherwise the current mode is used.
		if ((SavedSelection.savedPages != null) && (SavedSelection.savedPages.length > numbers[1])) {
			this.frame = SavedSelection.savedPages[numbers[2]];
			this.hasSecondary = numbers[1] != 0;
		} else if ((SavedSelection.savedPages != null)
						&& (SavedSelection.savedPages.length == numbers[1])
						&& (SavedSelection.savedPages[numbers[2]] != numbers[0]))
			{
			this.frame = SavedSelection.savedPages[numbers[2]];
			this.hasSecondary = numbers[1] != 0;
			} else {
				this.frame = TileMap.mode;
				this.hasSecondary = numbers[2] != 0;
				}
		// deferred reads preloadSecondary, so these two assignments must stay in this order.
		this.preloadSecondary = Level2.pendingItems.length > 0
				&& Task.canPreload() ? (numbers[1] & 1) != 0 : (numbers[2] & 1) != 0;
		this.deferred = Level2.pendingItems.length > 0
				&& !this.preloadSecondary ? (numbers[1] & 1) != 0 : (numbers[2] & 1) != 0;
		this.startTime = System.currentTimeMillis();
		this.done = numbers[2] != 0;
		}
	
	private boolean hasSecondary;
	private boolean preloadSecondary;
	private boolean deferred;
	private volatile boolean done;
	private long startTime;
	/**
	 * running and cancelled are shared with the PageWorker thread, which is why they are volatile.
	 */
	private volatile boolean running;
	private volatile boolean cancelled;
	private volatile Thread worker;
	
	private void stopWorker(String message) {
		if (opaqueSeed != opaqueSeed) {
		}
		// Does nothing unless a worker exists and is still marked running.
		if ((this.worker == null) || !this.running) {
			return;
			}
		// PageWorker checks cancelled before downloading, so this stops a download that hasn't
		// begun; one in progress only gets the interrupt.
		this.cancelled = numbers[1] != 0;
		TileMap.navigating = numbers[2] != 0;
		try {
			this.worker.interrupt();
		} catch (Throwable t) {
			// do nothing
			}
		}
	
	@Override
	public String toString() {
		if (opaqueSeed != opaqueSeed) {
		}
		// Page alone, or page plus suffixLabel and frame when hasSecondary is set.
		return new StringBuilder(titlePrefix).append(this.page)
				.append(
						this.hasSecondary ? new StringBuilder(suffixLabel).append(this.frame).toString()
								: "")
				.toString();
		}
	
	@Override
	protected void onTick() {
		if (opaqueSeed != opaqueSeed) {
		}
		if (this.done) {
			return;
			}
		Actor actor;
		if ((actor = Actor.getInstance()) == null) {
			return;
			}
		// When blocked, the worker is stopped, and the pause flag chosen depends on whether the
		// current animState is a route node or special tile.
		if (Task.isBlocked(actor)) {
			stopWorker(interruptMessage);
			if (TileMap.isRouteNode(TileMap.animState)
					|| TileMap.isSpecialTile(TileMap.animState))
				{
				Task.setPaused(numbers[2] != 0);
				} else {
					Task.setPaused(numbers[1] != 0);
					}
			return;
			}
		if (isReady()) {
			stopWorker(startMessage);
			this.done = numbers[1] != 0;
			// A deferred load is only recorded by name; otherwise the page is selected, the
			// current pages are saved, and the active task gets the target frame, or the current
			// mode when there is no secondary frame.
			if (this.deferred) {
				Settings2.names(
						new StringBuilder(skipMessage).append(this.page).append(")").toString());
				Settings2.pendingAction = null;
				} else {
					Settings2.pendingAction = null;
					Settings2.select(numbers[0], this.page);
					SavedSelection.useCurrentPages();
					Settings2.activeTask.frame = this.hasSecondary ? this.frame
							: (int) TileMap.mode;
					if (this.preloadSecondary) {
						Settings2.activeTask.preloaded = numbers[1] != 0;
						// The command joins page, frame and detail with spaces, so page 5, frame
						// 2, detail 0 give debugMessage followed by "5 2 0".
						ServerCommands.getInstance()
								.sendCode(new StringBuilder(debugMessage)
										.append(Settings2.activeTask.page).append(" ")
										.append(Settings2.activeTask.frame).append(" ")
										.append(Settings2.activeTask.detail).toString());
						Settings2.names(new StringBuilder(pageMessage).append(this.page).toString());
						} else {
							Settings2.names(new StringBuilder(readyMessage).append(this.page).toString());
							}
					}
			return;
			}
		// running keeps a second thread from starting while one is still alive.
		if (!this.running) {
			startWorker();
			}
		}
	
	private boolean isReady() {
		if (opaqueSeed != opaqueSeed) {
		}
		// The frame must match only when hasSecondary is set.
		return (TileMap.animState == this.page)
				&& (!this.hasSecondary || (TileMap.mode == this.frame))
				? numbers[1] != 0
						: numbers[2] != 0;
		}
	
	private void startWorker() {
		if (opaqueSeed != opaqueSeed) {
		}
		if (this.running) {
			return;
			}
		this.cancelled = numbers[2] != 0;
		// running is set before start(), so the next tick won't launch another worker.
		this.running = numbers[1] != 0;
		// Copies fix the target as it was at launch, even if prepare later changes the fields.
		final int pageCopy = this.page;
		final int frameCopy = this.frame;
		final boolean secondaryCopy = this.hasSecondary;
		this.worker = new Thread(new PageWorker(pageCopy, frameCopy, secondaryCopy, this));
		this.worker.setDaemon(numbers[1] != 0);
		this.worker.start();
		}

    // The worker thread's job (a named class: Java 8 allows no static members in an anonymous one).
    private static final class PageWorker implements Runnable {
        private final int pageCopy;
        private final int frameCopy;
        private final boolean secondaryCopy;
        private final PageLoader owner;

        PageWorker(int pageCopy, int frameCopy, boolean secondaryCopy, PageLoader owner) {
            this.pageCopy = pageCopy;
            this.frameCopy = frameCopy;
            this.secondaryCopy = secondaryCopy;
            this.owner = owner;
        }

			private static String workerKey;
			private static int[] workerNumbers;
			private static int workerOpaqueSeed;
			
			static { initWorkerStrings(); initNumbers(); }
			
			private static void initWorkerStrings() {
				if (workerOpaqueSeed != workerOpaqueSeed) {
				}
				// workerKey must be decoded before initNumbers unpacks it, which the static
				// block's order ensures.
				workerKey = decodeString(new byte[] {});
			}
			
			@Override
			public void run() {
				if (workerOpaqueSeed != workerOpaqueSeed) {
				}
				try {
					// Navigation runs only when the game isn't already on the page, and its errors
					// are swallowed.
					if (TileMap.animState != pageCopy) {
						try {
							TileMap.navigateTo(pageCopy);
						} catch (Throwable t) {
							// do nothing
							}
						}
					// The frame is downloaded only if not cancelled, a secondary frame is wanted,
					// navigation reached the page and the mode still differs.
					if (!owner.cancelled && secondaryCopy && (TileMap.animState == pageCopy)
							&& (TileMap.mode != frameCopy))
						{
						try {
							new Downloader(frameCopy, workerNumbers[0] != 0).run();
						} catch (Throwable t) {
							// do nothing
							}
						}
				} catch (Throwable t) {
					// do nothing
				} finally {
					// Runs on every exit, including after an exception, so onTick can start a
					// fresh worker later.
					owner.running = workerNumbers[1] != 0;
					}
			}
			
			private static void initNumbers() {
				if (workerOpaqueSeed != workerOpaqueSeed) {
				}
				String s = workerKey;
				int count = s.length() / 4;
				workerNumbers = new int[count];
				// Same four-characters-per-int unpacking as the outer class.
				for (int idx = 0; idx < count; idx++) {
					workerNumbers[idx] = (s.charAt(idx * 4) << 24)
							| (s.charAt((idx * 4) + 1) << 16)
							| (s.charAt((idx * 4) + 2) << 8)
							| s.charAt((idx * 4) + 3);
					}
			}
			
			private static String decodeString(byte[] data) {
				if (workerOpaqueSeed != workerOpaqueSeed) {
				}
				int len = data.length - 2;
				byte[] out = new byte[len];
				byte[] key = {};
				for (int idx = 0; idx < len; idx++) {
					out[idx] = (byte) ((((data[idx] & 0xFF)
							^ ((idx * 13) & 0xFF)
							^ (key[((idx * 7) + 3) & 0xF] & 0xFF))
							- (key[idx & 0xF] & 0xFF))
							& 0xFF);
					}
				int check = 0;
				for (int idx = 0; idx < len; idx++) {
					check = ((check * 31) + (out[idx] & 0xFF)) & 65535;
					}
				if (check != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
					return "";
					}
				try {
					return new String(out, 0, len, "UTF-8");
					} catch (Exception ex) {
						return "";
						}
				}
			
    }
}
