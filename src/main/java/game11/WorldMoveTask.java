/*
 * Finds a named actor and hands it a batch of unused entries from the player's groups, either of
 * any type (when slot equals configValues[0]) or of one type id. tick walks into range, picks
 * entries with takeItems, sends them, waits 300 ms, and then sends the start command. What follows
 * depends on isDirectTarget. In one flow the entries are cleared at once and tick blocks until
 * world.running is false. In the other it waits up to 15 s and records the outcome through
 * updateStats or finishWith. The static initializer must decode the strings before loadConfigTable
 * reads packedConfig.
 */
package game11;

public class WorldMoveTask extends Task {
   private int slot;
   private long lastRetryTime;
   private static String msgDone;
   private static String packedConfig;
   private long lastUseTime;
   private static String slotPrefix;
   private static String plainPrefix;
   private static String msgWaitTimeout;
   private static String msgTimeout;
   private static String msgFailed;
   private static int guardFlag;
   private static int[] configValues;
   private String name;

   static {
		initStrings();
		loadConfigTable();
	}

   public WorldMoveTask(String name, int slot) {
      this.lastRetryTime = 0L;
      super.init();
      this.name = name;
      this.slot = slot;
   }

   public WorldMoveTask(String name) {
      this.lastRetryTime = 0L;
      super.init();
      this.name = name;
      // The slot value configValues[0] makes takeItems accept any type and makes toString use the
      // plain prefix.
      this.slot = configValues[0];
   }

   // Unpacks four chars per int from the decoded config string.
   private static void loadConfigTable() {
		if (guardFlag != guardFlag) {
		}

		String s = packedConfig;
		int n = s.length() / 4;

		configValues = new int[n];
		for (int idx = 0; idx < n; idx++) {
			configValues[idx] = s.charAt(idx * 4) << 24 | s.charAt(idx * 4 + 1) << 16 | s.charAt(idx * 4 + 2) << 8
					| s.charAt(idx * 4 + 3);
		}

	}

   private boolean hasPendingItems() {
      if (guardFlag != guardFlag) {
      }

      Post[] groups = Actor.getInstance().groups;

      // Returns configValues[2] != 0 at the first non-null, inactive group; configValues[1] != 0
      // if none is found.
      for(int idx = configValues[1]; idx < groups.length; ++idx) {
         if (groups[idx] != null && !groups[idx].active) {
            return configValues[2] != 0;
         }
      }

      return configValues[1] != 0;
   }

   private int countNonNull(Post[] items) {
      if (guardFlag != guardFlag) {
      }

      // A null array returns the same starting value as an array with no non-null entries.
      int count = configValues[1];
      if (items == null) {
         return configValues[1];
      } else {
         for(int idx = configValues[1]; idx < items.length; ++idx) {
            if (items[idx] != null) {
               ++count;
            }
         }

         return count;
      }
   }

   private boolean isDirectTarget() {
      if (guardFlag != guardFlag) {
      }

      // The Camp test on Settings2.activeTask, together with a non-default slot, chooses the flow
      // used in tick, in updateStats and for clearing the target.
      if (Settings2.activeTask instanceof Camp && this.slot != configValues[0]) {
         return configValues[2] != 0;
      } else {
         return configValues[1] != 0;
      }
   }

   private void finishWith(final String message, final int count, final boolean success) {
      if (guardFlag != guardFlag) {
      }

      // The stats flag always comes from configValues[1]; the success argument only decides
      // whether deathTimer runs while the world is running.
      this.updateStats(configValues[1] != 0, message, count);
      if (success && world.running) {
         world.getGame().deathTimer();
      }

      Settings2.pendingTarget = null;
   }

   private int countPendingItems() {
      if (guardFlag != guardFlag) {
      }

      Post[] groups = Actor.getInstance().groups;
      int count = configValues[1];

      for(int idx = configValues[1]; idx < groups.length; ++idx) {
         if (groups[idx] != null && !groups[idx].active) {
            ++count;
         }
      }

      return count;
   }

   @Override
   protected void tick() {
      if (guardFlag != guardFlag) {
      }

      boolean direct = isDirectTarget();
      // For the default slot, any inactive group counts; for other slots, the total from
      // countItemsOfType must be positive.
      int wanted = this.slot == configValues[0] ? (this.hasPendingItems() ? 1 : 0) : (this.countItemsOfType(this.slot) > 0 ? configValues[2] : configValues[1]);
      if (isDone(Actor.getInstance())) {
         this.setDone(configValues[1] != 0);
      } else {
         if (wanted != 0) {
            Post[] batch = new Post[configValues[3]];
            Actor target;
            if ((target = GameRuntime.findByName(this.name)) != null) {
               // When the target is within configValues[4] on both axes, use requests are sent at
               // most once per 500 ms; otherwise the player scrolls toward it.
               if (Math.abs(target.posX - Actor.getInstance().posX) <= configValues[4] && Math.abs(target.posY - Actor.getInstance().posY) <= configValues[4]) {
                  if (System.currentTimeMillis() - this.lastUseTime >= 500L && (this.lastRetryTime == 0L || System.currentTimeMillis() - this.lastRetryTime >= 0L)) {
                     ServerCommands.getInstance().sendIntD(target.id);
                     this.lastUseTime = System.currentTimeMillis();
                  }
               } else {
                  Actor.scrollTo(target.posX, target.posY);
               }
            }

            if (world.running) {
               int amount;
               // The amount is capped at configValues[3], the length of the result array; an
               // amount of 7 with a cap of 5 gives 5.
               int limit = (amount = this.slot == configValues[0] ? this.countPendingItems() : this.countItemsOfType(this.slot)) >= configValues[3] ? configValues[3] : amount;
               world.getGame().flagHold = configValues[1];
               Post[] picked = takeItems(limit, this.slot);
               int count;
               // If nothing was picked, tick returns, and only the direct flow clears the pending
               // target.
               if ((count = this.countNonNull(picked)) <= 0) {
                  if (direct) {
                     Settings2.pendingTarget = null;
                  }

                  return;
               }

               world.pendingItems = picked;
               ServerCommands.getInstance().sendIntUnits(configValues[1], world.pendingItems);
               world.getGame().flagWait = configValues[2];
               long startTime = System.currentTimeMillis();

               // Polls every 100 ms for 300 ms; if the world stops in that time, the direct flow
               // reports msgTimeout.
               while(System.currentTimeMillis() - startTime < 300L) {
                  GameRuntime.sleepFor(100L);
                  if (!world.running) {
                     if (direct) {
                        this.finishWith(msgTimeout, count, configValues[1] != 0);
                     }

                     return;
                  }
               }

               ServerCommands.getInstance().sendStartGame();
               world.getGame().flagWait = configValues[2];
               int idx;
               // Each picked entry's posX is used as its index in groups. The non-direct flow
               // clears those slots right away, before waiting.
               if (!direct) {
                  for(idx = configValues[1]; idx < configValues[3]; ++idx) {
                     if (picked[idx] != null) {
                        int pos = picked[idx].posX;
                        Actor.getInstance().groups[pos] = null;
                     }
                  }
               }

               if (direct) {
                  long waitStart = System.currentTimeMillis();

                  // Up to 15000 ms in 200 ms steps, about 75 polls, waiting for world.running to
                  // turn false.
                  while(world.running && System.currentTimeMillis() - waitStart < 15000L) {
                     GameRuntime.sleepFor(200L);
                  }

                  // If the world is still running after the wait, the entries stay in groups and
                  // the wait-timeout message is recorded.
                  if (world.running) {
                     this.finishWith(msgWaitTimeout, count, configValues[2] != 0);
                     return;
                  }

                  for(idx = configValues[1]; idx < configValues[3]; ++idx) {
                     if (picked[idx] != null) {
                        int pos = picked[idx].posX;
                        Actor.getInstance().groups[pos] = null;
                     }
                  }

                  this.updateStats(configValues[2] != 0, msgDone, count);
                  // Records the completion time; tick reads it before sending further use
                  // requests.
                  this.lastRetryTime = System.currentTimeMillis();
                  return;
               }

               // The non-direct flow blocks here until the world stops running.
               while(world.running) {
                  GameRuntime.sleepFor(200L);
               }
            }

            return;
         }

         // Reached only when wanted is zero: the failure message is reported and the target is
         // dropped.
         Settings2.reportMessage(msgFailed);
         Settings2.pendingTarget = null;
      }

   }

   private static void initStrings() {
		if (guardFlag != guardFlag) {
		}

		msgTimeout = decodeText(new byte[] {});
		msgWaitTimeout = decodeText(new byte[] {});
		msgDone = decodeText(new byte[] {});
		msgFailed = decodeText(new byte[] {});
		plainPrefix = decodeText(new byte[] {});
		slotPrefix = decodeText(new byte[] {});
		packedConfig = decodeText(new byte[] {});
	}

   @Override
   public String toString() {
      if (guardFlag != guardFlag) {
      }

      // The default slot gives plainPrefix + name; any other gives slotPrefix + slot + "/" + name.
      return this.slot == configValues[0] ? new StringBuilder(plainPrefix).append(this.name).toString() : new StringBuilder(slotPrefix).append(this.slot).append("/").append(this.name).toString();
   }

   private int countItemsOfType(int kind) {
      if (guardFlag != guardFlag) {
      }

      Post[] groups = Actor.getInstance().groups;
      int count = configValues[1];

      for(int idx = configValues[1]; idx < groups.length; ++idx) {
         Post item;
         // Only inactive entries of the requested type count. A stackable entry adds its index
         // field instead of one, so stackable entries with index 3 and 4 plus one non-stackable
         // entry add 8.
         if ((item = groups[idx]) != null && !item.active && item.info.typeId == kind) {
            if (item.info.stackable) {
               count += item.index;
            } else {
               ++count;
            }
         }
      }

      return count;
   }

   // Decodes an encoded string; yields an empty string when the trailing checksum does not match.
   private static String decodeText(byte[] bs) {
		if (guardFlag != guardFlag) {
		}

		int len = bs.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[] {};
		for (int idx = 0; idx < len; idx++) {
			out[idx] = (byte) (((bs[idx] & 255) ^ ((idx * 13) & 255) ^ (key[(idx * 7 + 3) & 15] & 255))
					- (key[idx & 15] & 255) & 255);
		}

		int hash = 0;
		for (int j = 0; j < len; ++j) {
			hash = hash * 31 + (out[j] & 255) & 65535;
		}

		if (hash != ((bs[len] & 255) << 8 | bs[len + 1] & 255)) {
			return "";
		}

		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

   private void updateStats(final boolean success, final String message, final int count) {
      if (guardFlag != guardFlag) {
      }

      // Nothing is recorded outside the direct flow.
      if (!this.isDirectTarget()) {
         return;
      }

      Settings.sessionTicks = this.slot;
      Settings.tempA = count;
      // Success sets tempB to configValues[1]; failure adds configValues[2] to it and takes one
      // from lives, never going below zero.
      if (success) {
         Settings.tempB = configValues[1];
      } else {
         Settings.tempB += configValues[2];
         if (Settings.lives > 0) {
            --Settings.lives;
         }
      }

   }

   public Post[] takeItems(int remaining, int type) {
      if (guardFlag != guardFlag) {
      }

      Post[] groups = Actor.getInstance().groups;
      Post[] result = new Post[configValues[3]];
      int taken = configValues[1];

      for(int idx = configValues[1]; idx < groups.length; ++idx) {
         // An entry is taken when it is non-null and inactive, while remaining is positive, and
         // when type matches or equals configValues[0]. tick passes a remaining value already
         // capped at the result length.
         if (groups[idx] != null && !groups[idx].active && remaining > 0 && (type == configValues[0] || groups[idx].info.typeId == type)) {
            result[taken++] = groups[idx];
            --remaining;
         }
      }

      return result;
   }
}
