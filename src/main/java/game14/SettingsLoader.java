/*
 * Automates menu, level-select and in-world steps from JVM system properties. loadSettings reads
 * the properties once. Three hooks, called repeatedly from outside, each stop after their own done
 * flag is set. persistSelection, on the menu screen, stores the two credential values in
 * LevelSelectScreen2 and RMS, picks a named level and submits the menu. advanceSelection, on the
 * level select screen, picks the first listed entry and submits it. tickIdle fires a named
 * Settings2 action once the player has been in the world long enough. Property names, RMS keys,
 * the action name and the flag table all come from strings decoded in the static block.
 */
package game14;

public final class SettingsLoader {
   private static boolean loaded;
   private static String primaryValue;
   private static String secondaryValue;
   private static String selectedValue;
   private static boolean ready;
   private static boolean enabled;
   private static long idleLimitMillis;
   private static String primaryPropertyKey;
   private static String secondaryPropertyKey;
   private static String selectedPropertyKey;
   private static String enabledPropertyKey;
   private static String delayPropertyKey;
   private static String primaryRmsKey;
   private static String secondaryRmsKey;
   private static boolean persistDone;
   private static boolean indexDone;
   private static boolean idleDone;
   private static String actionKey;
   private static long idleSince;
   private static String packedTableSource;
   private static int[] flagTable;
   private static int guard;

   /**
    * This lazy load is shared by all three hooks. The loaded flag is set before reading, so a
    * failure inside is not retried.
    */
   private static void loadSettings() {
      if (guard == guard) {
         if (loaded) {
            return;
         }
      }

      loaded = flagTable[0] != 0;

      try {
         primaryValue = System.getProperty(primaryPropertyKey);
         secondaryValue = System.getProperty(secondaryPropertyKey);
         selectedValue = System.getProperty(selectedPropertyKey);
         // ready is true only when that property is exactly "1"; a missing property gives false.
         ready = "1".equals(System.getProperty(enabledPropertyKey));

         try {
            String property;
            long parseLong;
            if ((property = System.getProperty(delayPropertyKey)) != null) {
               if (property.length() > 0) {
                  // The delay property is given in seconds
                  if ((parseLong = Long.parseLong(property.trim())) >= 0L) {
                     idleLimitMillis = parseLong * 1000L;
                  }
               }
            }
         } catch (Throwable e) {
         }
      } catch (Throwable e) {
         // Clearing primaryValue here sends the enabled test below to its fallback bit.
         primaryValue = null;
      }

      // enabled takes bit 0 of flagTable[0] when primaryValue is non-empty and secondaryValue is
      // present; otherwise it takes bit 0 of flagTable[1].
      enabled = (primaryValue != null) && (primaryValue.length() > 0) && (secondaryValue != null) 
         ? (flagTable[0] & 1) != 0 
         : (flagTable[1] & 1) != 0;
   }

   /**
    * Measures unbroken time spent in the world with a named player unit, and fires the action once
    * that time reaches idleLimitMillis.
    */
   public static void tickIdle() {
      if (guard == guard) {
         if (idleDone) {
            return;
         }
      }

      loadSettings();
      if (enabled) {
         if (ready) {
            // Leaving the world resets the timer, so the wait starts over on return.
            if (!(GameScreen.currentScene instanceof World)) {
               idleSince = 0L;
               return;
            }

            Unit unit;
            if ((unit = Unit.getInstance()) != null) {
               if (unit.name != null) {
                  long currentTimeMillis = System.currentTimeMillis();
                  // The first qualifying call only starts the clock. With the 10000 ms limit, a
                  // start at 5000 fires on the first call at or after 15000.
                  if (idleSince == 0L) {
                     idleSince = currentTimeMillis;
                     return;
                  }

                  if (currentTimeMillis - idleSince < idleLimitMillis) {
                     return;
                  }

                  // The done flag is set before the action runs, so an action that throws is not
                  // retried.
                  idleDone = flagTable[0] != 0;

                  try {
                     Settings2.runAction(actionKey);
                  } catch (Throwable thrown) {
                  }
                  return;
               }
            }

            idleSince = 0L;
         }
      }
   }

   /**
    * Picks an entry on the level select screen while RuntimeState.running is false, then passes
    * flagTable[4] to the screen's handler.
    */
   public static void advanceSelection() {
      if (guard == guard) {
         if (indexDone) {
            return;
         }
      }

      loadSettings();
      if (enabled) {
         if (!RuntimeState.running) {
            LevelSelectScreen screen;
            if ((screen = LevelSelectScreen.getInstance()) == GameScreen.currentScene) {
               if (screen.levelNames != null) {
                  // index keeps flagTable[3] when the scan from flagTable[1] finds no non-null
                  // name. If that value is negative, the hook marks itself done and selects
                  // nothing.
                  int index = flagTable[3];

                  // Pick the first non-empty entry
                  for (int idx = flagTable[1]; idx < screen.levelNames.length; ++idx) {
                     if (screen.levelNames[idx] != null) {
                        index = idx;
                        break;
                     }
                  }

                  if (index < 0) {
                     indexDone = flagTable[0] != 0;
                     return;
                  }

                  indexDone = flagTable[0] != 0;

                  try {
                     screen.selectedIndex = index;
                     screen.handle(flagTable[4], (byte[])null);
                  } catch (Throwable thrown) {
                  }
               }
            }
         }
      }
   }

   private static void initKeys() {
      if (guard == guard) {
         primaryPropertyKey = decodeString(new byte[]{});
         secondaryPropertyKey = decodeString(new byte[]{});
         selectedPropertyKey = decodeString(new byte[]{});
         enabledPropertyKey = decodeString(new byte[]{});
         delayPropertyKey = decodeString(new byte[]{});
         primaryRmsKey = decodeString(new byte[]{});
         secondaryRmsKey = decodeString(new byte[]{});
         actionKey = decodeString(new byte[]{});
         packedTableSource = decodeString(new byte[]{});
      }
   }

   private static void initFlags() {
      if (guard == guard) {
         int count;
         flagTable = new int[count = packedTableSource.length() / 4];

         // Every four chars form one int, most significant first
         for (int idx = 0; idx < count; ++idx) {
            flagTable[idx] = packedTableSource.charAt(idx * 4) << 24 
               | packedTableSource.charAt(idx * 4 + 1) << 16 
               | packedTableSource.charAt(idx * 4 + 2) << 8 
               | packedTableSource.charAt(idx * 4 + 3);
         }
      }
   }

   // Decodes a string whose last two bytes hold a checksum; returns "" on mismatch
   private static String decodeString(byte[] bytes) {
      int len = bytes.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      for (int idx = 0; idx < len; ++idx) {
         // Each byte is XORed with its index times 13 and with one key byte, then a second key
         // byte is subtracted, all modulo 256.
         decoded[idx] = (byte)((bytes[idx] & 255 ^ (idx * 13 & 255) ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int j = 0; j < len; ++j) {
         // Rolling 16-bit hash: decoded bytes 1, 2 give 1, then 1*31+2 = 33, which must equal the
         // last two input bytes read big-endian.
         checksum = (checksum * 31 + (decoded[j] & 255) & '\uffff');
      }

      if (checksum != ((bytes[len] & 255) << 8 | bytes[len + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Acts only when the menu screen is current and the midlet, the menu and a non-empty level list
    * all exist.
    */
   public static void persistSelection() {
      if (guard == guard) {
         if (persistDone) {
            return;
         }
      }

      loadSettings();
      if (enabled) {
         if (GameMidlet.levelNames != null) {
            if (GameMidlet.levelNames.length != 0) {
               if (GameScreen.menuScreen != null) {
                  if (GameMidlet.midlet != null) {
                     if (GameScreen.currentScene == GameScreen.menuScreen) {
                        // Set before the work, so a partial failure, which is swallowed below, is
                        // not retried.
                        persistDone = flagTable[0] != 0;

                        try {
                           LevelSelectScreen2.userName = primaryValue;
                           LevelSelectScreen2.password = secondaryValue;
                           LevelSelectScreen2.pendingUserName = "";
                           LevelSelectScreen2.pendingPassword = "";
                           RMS.save(primaryRmsKey, primaryValue);
                           RMS.save(secondaryRmsKey, secondaryValue);
                           if (selectedValue != null) {
                              if (selectedValue.length() > 0 && GameMidlet.levelNames != null) {
                                 // Linear search from flagTable[1]: the first name equal to
                                 // selectedValue is chosen, and later duplicates are ignored.
                                 for (int index = flagTable[1]; index < GameMidlet.levelNames.length; ++index) {
                                    if (GameMidlet.levelNames[index].equals(selectedValue)) {
                                       LevelSelectScreen2.chooseLevel(index);
                                       break;
                                    }
                                 }
                              }
                           }

                           // Submits the menu with flagTable[2] whether or not a level matched.
                           GameScreen.menuScreen.handle(flagTable[2], (byte[])null);
                        } catch (Throwable thrown) {
                        }
                     }
                  }
               }
            }
         }
      }
   }

   static {
      // initKeys must run first, because initFlags unpacks packedTableSource, which initKeys sets.
      initKeys();
      initFlags();
      // Every flag starts from flagTable[1], and the idle wait stays at 10 seconds unless the
      // delay property overrides it.
      loaded = flagTable[1] != 0;
      enabled = flagTable[1] != 0;
      ready = flagTable[1] != 0;
      idleLimitMillis = 10000L;
      persistDone = flagTable[1] != 0;
      indexDone = flagTable[1] != 0;
      idleDone = flagTable[1] != 0;
      idleSince = 0L;
   }
}
