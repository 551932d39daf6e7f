/*
 * Holds the shared run state of a background worker thread and saves or loads user settings as one
 * RMS record. launchWorker starts a MainLoop thread, or wakes the existing one through the shared
 * lock. stopWork and applyTimestamp reset running and wake or interrupt the worker. awaitNotify
 * lets a thread block on that same lock. saveSettings and loadSettings write and read a fixed
 * sequence of Unit flags and limits plus the Game slot arrays, so both must keep the same field
 * order. The static initializer decodes the string constants and builds numTable before setting
 * any other state, because the flag defaults index numTable.
 */
package game5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class Engine {
     /**
      * Checked by launchWorker to choose between waking a live worker and starting a new MainLoop
      * thread; launchWorker sets it before start().
      */
     public static boolean running;
     /**
      * Set by stopWork; while it is true, launchWorker and handleResume return before doing
      * anything.
      */
     public static volatile boolean stopRequested;
     /**
      * While true, launchWorker returns early and handleResume only calls setPaused.
      */
     public static volatile boolean paused;
     public static volatile boolean flagInit;
     public static boolean flagReset;
     /**
      * Last thread started by launchWorker; stopWork interrupts it.
      */
     private static volatile Thread worker;
     public static Random random;
     private static volatile long lastTick;
     /**
      * Monitor shared by awaitNotify (wait) and wakeWaiters (notifyAll); created in the static
      * initializer before any method can use it.
      */
     private static Object lock;

     /**
      * Scans World.unitList from index numTable[0] for a Sprite3 whose info.id equals id, skipping
      * null entries. A match returns numTable[1] != 0; no match returns numTable[0] != 0.
      */
     public static boolean isSlotUsed(int id) {
          for (int i = numTable[0]; i < World.unitList.size(); ++i) {
               Sprite3 unit = (Sprite3) World.unitList.elementAt(i);
               if (unit != null && unit.info.id == id) {
                    return numTable[1] != 0;
               }
          }
          return numTable[0] != 0;
     }

     /**
      * Writes the settings with a DataOutputStream into one byte array and stores it under
      * settingsKey. loadSettings reads the fields in exactly this order, so a new field belongs at
      * the end and needs an EOF fallback there. Any exception is swallowed; if it happens before
      * saveRecord, no record is written.
      */
     public static void saveSettings() {
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          DataOutputStream dos = new DataOutputStream(bos);
          try {
               dos.writeBoolean(Unit.flagC);
               dos.writeInt(Unit.limitO);
               dos.writeBoolean(Unit.flagD);
               dos.writeInt(Unit.limitP);
               dos.writeBoolean(Unit.autoWalk);
               dos.writeInt(Unit.limitQ);
               dos.writeBoolean(Unit.clearPath);
               dos.writeBoolean(Unit.flagBd);
               dos.writeBoolean(Unit.flagBb);
               dos.writeInt(Unit.level);
               dos.writeBoolean(Unit.flagBc);
               dos.writeInt(Unit.mode);
               dos.writeBoolean(Unit.flagBe);
               dos.writeInt(Unit.speed);
               dos.writeBoolean(Unit.drawNames);
               dos.writeInt(Unit.frameCounter2);
               dos.writeBoolean(Unit.flagBg);
               dos.writeBoolean(Unit.doubleSpeed);
               dos.writeBoolean(Unit.flagJ);
               dos.writeBoolean(Unit.flagBa);
               dos.writeBoolean(Unit.flagZ);
               dos.writeBoolean(Unit.flagBk);
               dos.writeBoolean(Unit.flagW);
               dos.writeBoolean(Unit.flagY);
               dos.writeBoolean(Unit.debugMode);
               dos.writeBoolean(Unit.flagSecondary);
               dos.writeBoolean(Unit.flagTertiary);
               dos.writeBoolean(Unit.flagV);
               dos.writeBoolean(Unit.flagX);
               // Each slot array is stored as a count followed by only its non-negative shorts, so
               // negative entries act as empty slots and are dropped. The counting pass runs first
               // so the length can precede the values.
               int count = numTable[0];
               for (int i = numTable[0]; i < Game.unitSlots.length; ++i) {
                    if (Game.unitSlots[i] < 0) {
                         continue;
                    }
                    ++count;
               }
               dos.writeInt(count);
               for (int i = numTable[0]; i < Game.unitSlots.length; ++i) {
                    if (Game.unitSlots[i] < 0) {
                         continue;
                    }
                    dos.writeShort(Game.unitSlots[i]);
               }
               count = numTable[0];
               for (int i = numTable[0]; i < Game.itemSlots.length; ++i) {
                    if (Game.itemSlots[i] < 0) {
                         continue;
                    }
                    ++count;
               }
               dos.writeInt(count);
               for (int i = numTable[0]; i < Game.itemSlots.length; ++i) {
                    if (Game.itemSlots[i] < 0) {
                         continue;
                    }
                    dos.writeShort(Game.itemSlots[i]);
               }
               // These trailing fields come after the slot lists; loadSettings accepts records
               // that end before flagBi, or before active2 and flagBn.
               dos.writeBoolean(Unit.flagBo);
               dos.writeBoolean(Unit.flagBp);
               dos.writeBoolean(Unit.flagR);
               dos.writeBoolean(Unit.flagBq);
               dos.writeBoolean(Unit.trackingEnabled);
               dos.writeBoolean(Unit.flagBi);
               dos.writeBoolean(Unit.active2);
               dos.writeBoolean(Unit.flagBn);
               dos.flush();
               bos.flush();
               RMS.saveRecord(settingsKey, bos.toByteArray());
          } catch (Exception exception) {
          }
     }

     /**
      * Restores what saveSettings wrote, reading in the same order. A missing record leaves every
      * field as it is. Any other failure is swallowed, so fields read before it keep their new
      * values and later fields keep their old ones.
      */
     public static void loadSettings() {
          if (RMS.loadRecord(settingsKey) == null) {
               return;
          }
          ByteArrayInputStream bis = new ByteArrayInputStream(RMS.loadRecord(settingsKey));
          DataInputStream dis = new DataInputStream(bis);
          try {
               Unit.flagC = dis.readBoolean();
               Unit.limitO = dis.readInt();
               Unit.flagD = dis.readBoolean();
               Unit.limitP = dis.readInt();
               Unit.autoWalk = dis.readBoolean();
               Unit.limitQ = dis.readInt();
               Unit.clearPath = dis.readBoolean();
               Unit.flagBd = dis.readBoolean();
               Unit.flagBb = dis.readBoolean();
               Unit.level = dis.readInt();
               Unit.flagBc = dis.readBoolean();
               Unit.mode = dis.readInt();
               Unit.flagBe = dis.readBoolean();
               Unit.speed = dis.readInt();
               Unit.drawNames = dis.readBoolean();
               Unit.frameCounter2 = dis.readInt();
               Unit.flagBg = dis.readBoolean();
               Unit.doubleSpeed = dis.readBoolean();
               Unit.flagJ = dis.readBoolean();
               Unit.flagBa = dis.readBoolean();
               Unit.flagZ = dis.readBoolean();
               Unit.flagBk = dis.readBoolean();
               Unit.flagW = dis.readBoolean();
               Unit.flagY = dis.readBoolean();
               Unit.debugMode = dis.readBoolean();
               Unit.flagSecondary = dis.readBoolean();
               Unit.flagTertiary = dis.readBoolean();
               Unit.flagV = dis.readBoolean();
               Unit.flagX = dis.readBoolean();
               int count = dis.readInt();
               // The array grows only when the stored count exceeds it, and its length rounds up
               // to a multiple of numTable[4]. For example, if numTable[4] were 16 and numTable[1]
               // were 1, a count of 20 gives 16 * (1 + 1) = 32. Entries past count are not
               // cleared, so older slots remain after a shorter load.
               if (Game.unitSlots.length < count) {
                    Game.unitSlots = new short[numTable[4] * (count / numTable[4] + numTable[1])];
               }
               for (int i = numTable[0]; i < count; ++i) {
                    Game.unitSlots[i] = dis.readShort();
               }
               count = dis.readInt();
               if (Game.itemSlots.length < count) {
                    Game.itemSlots = new short[numTable[4] * (count / numTable[4] + numTable[1])];
               }
               for (int i = numTable[0]; i < count; ++i) {
                    Game.itemSlots[i] = dis.readShort();
               }
               Unit.flagBo = dis.readBoolean();
               Unit.flagBp = dis.readBoolean();
               Unit.flagR = dis.readBoolean();
               Unit.flagBq = dis.readBoolean();
               Unit.trackingEnabled = dis.readBoolean();
               // Older records may end before these fields
               try {
                    Unit.flagBi = dis.readBoolean();
               } catch (EOFException e) {
                    // On a short record the flag is set from numTable[0] instead of keeping its
                    // previous value.
                    Unit.flagBi = numTable[0] != 0;
               }
               // active2 and flagBn share one try, so if only active2 is present, both still fall
               // back together.
               try {
                    Unit.active2 = dis.readBoolean();
                    Unit.flagBn = dis.readBoolean();
               } catch (EOFException e) {
                    Unit.active2 = numTable[0] != 0;
                    Unit.flagBn = numTable[0] != 0;
               }
               bis.close();
               dis.close();
          } catch (Exception exception) {
          }
     }

     /**
      * Resets running and flagInit from numTable[0], sets stopRequested from numTable[1], and
      * resets GameCanvas.lastLoadedLevel and pending input. Only after the flags are set does it
      * interrupt the worker and notify the lock. A thread sleeping or blocked in awaitNotify
      * therefore wakes at once and sees the new values.
      */
     public static void stopWork() {
          new StringBuilder(logResetHeader).append(running);
          running = numTable[0] != 0;
          flagInit = numTable[0] != 0;
          stopRequested = numTable[1] != 0;
          GameCanvas.lastLoadedLevel = numTable[0];
          GameCanvas.clearPendingInput();
          // Reads worker once into a local, so the null check and the interrupt act on the same
          // thread even if another thread replaces the field.
          Thread th;
          if ((th = worker) != null) {
               th.interrupt();
          }
          wakeWaiters();
     }

     /**
      * notifyAll needs the lock's monitor, hence the synchronized block; it releases every thread
      * waiting in awaitNotify.
      */
     public static void wakeWaiters() {
          synchronized (lock) {
               lock.notifyAll();
          }
     }

     /**
      * Shuts down the ServerConnection if one exists, ignoring any error, then resets running and
      * wakes waiters. It sets GameCanvas.pendingTimerSeconds to timestamp plus numTable[3] and
      * restarts the frame and second clocks from now. The (int) cast keeps only the low 32 bits,
      * so timestamps beyond the int range wrap.
      */
     public static void applyTimestamp(long timestamp) {
          new StringBuilder(logTickHeader).append(timestamp).append(sepTime).append(timestamp + 2L).append(logSepFlag).append(running);
          try {
               if (ServerConnection.getInstance() != null) {
                    ServerConnection.getInstance().shutdown();
               }
          } catch (Throwable tt) {
          }
          running = numTable[0] != 0;
          wakeWaiters();
          GameCanvas.pendingTimerSeconds = (int) timestamp + numTable[3];
          GameCanvas.currentFrameTime = GameCanvas.lastSecondTick = System.currentTimeMillis();
     }

     /**
      * Blocks for up to timeout ms on the shared lock. It returns early when wakeWaiters runs or
      * the thread is interrupted, and swallows the exception. A timeout of 0 waits without limit,
      * as Object.wait defines, and a negative one returns at once. Callers should recheck their
      * flags after it returns.
      */
     static void awaitNotify(long timeout) {
          long start = System.currentTimeMillis();
          new StringBuilder(logWaitHeader).append(timeout).append(sepAlt);
          synchronized (lock) {
               try {
                    lock.wait(timeout);
               } catch (Exception exception) {
               }
          }
          long dur = System.currentTimeMillis() - start;
          new StringBuilder(logWaitHeader).append(timeout).append(sepElapsed).append(dur).append("");
     }

     /**
      * Does nothing while stopRequested or paused is set. Otherwise it fills in the player name
      * and pauses the game unless the menu screen is showing. It then wakes an already running
      * worker, or sets running and starts a new MainLoop thread. Because running is set before
      * start(), a later call wakes the worker instead of starting another.
      */
     static void launchWorker() {
          new StringBuilder(logStateHeader).append(running).append(sepLoaded).append(GameCanvas.pendingTimerSeconds).append(sepFlagJ).append(stopRequested).append(sepFk).append(paused);
          if (stopRequested) {
               return;
          }
          if (paused) {
               return;
          }
          ensurePlayerName();
          if (GameCanvas.currentScreen != GameCanvas.menuScreen) {
               GameCanvas.instance.pauseGame();
          }
          if (running) {
               wakeWaiters();
               return;
          }
          running = numTable[1] != 0;
          worker = new Thread(new MainLoop());
          worker.start();
     }

     /**
      * Copies Unit's displayName into Inventory.playerName only when the latter is null or empty
      * and the display name is non-empty. Any exception is ignored, and the name stays unchanged.
      */
     private static void ensurePlayerName() {
          try {
               if (Inventory.playerName == null || Inventory.playerName.length() == 0) {
                    Unit us = Unit.getInstance();
                    if (us != null && us.displayName != null && us.displayName.length() > 0) {
                         Inventory.playerName = us.displayName;
                    }
               }
          } catch (Exception exception) {
          }
     }

     /**
      * Decides whether to resume the worker. decision takes numTable[1] when autoFarm is on, or
      * when an active task exists together with Unit.flagBk; otherwise it takes numTable[0]. A
      * stop request outranks pause, and pause outranks decision. For example, with autoFarm off, a
      * task present and flagBk false, the game is set paused.
      */
     public static void handleResume() {
          String state = Game.activeTask != null ? textEntityPresent : textNoEntity;
          boolean handler = Unit.flagBk;
          boolean farm = Game.autoFarm;
          int decision = farm ? numTable[1] : (Game.activeTask != null && handler ? numTable[1] : numTable[0]);
          new StringBuilder(logInputHeader).append(state).append(sepHandle).append(handler).append(sepCq).append(farm).append(sepFlagJ).append(stopRequested).append(sepFk).append(paused).append(sepDecision).append(stopRequested ? textStopped : paused ? textPaused : decision != 0 ? textGameOn : textIdle);
          if (stopRequested) {
               return;
          }
          if (paused) {
               GameCanvas.instance.setPaused();
               return;
          }
          if (decision != 0) {
               // An AutoFarmer task gets its retrying flag set before launchWorker, so the flag is
               // already in place when the worker starts or wakes.
               if (Game.activeTask instanceof AutoFarmer) {
                    AutoFarmer.retrying = numTable[1] != 0;
               }
               launchWorker();
               return;
          }
          GameCanvas.instance.setPaused();
     }

     /**
      * An interrupt, for example from stopWork, ends the sleep early and is swallowed;
      * Thread.sleep clears the thread's interrupt status when it throws.
      */
     public static void sleepQuietly(long ms) {
          try {
               Thread.sleep(ms);
          } catch (Exception exception) {
          }
     }

     /**
      * Stores numTable[2] under store for true and numTable[1] for false, and shows prefixTrue or
      * prefixFalse joined with key; a null key appears as "null". Returns the opposite choice:
      * numTable[1] != 0 for false and numTable[0] != 0 for true.
      */
     public static boolean recordFlag(boolean value, String key, String store) {
          if (value) {
               RMS.storeInt(store, numTable[2]);
               Game.showMessage(prefixTrue.concat(String.valueOf(key)));
          } else {
               RMS.storeInt(store, numTable[1]);
               Game.showMessage(prefixFalse.concat(String.valueOf(key)));
          }
          return !value ? numTable[1] != 0 : numTable[0] != 0;
     }

     /**
      * Returns numTable[2] for null, empty or non-numeric text, and for values outside the int
      * range, since Integer.parseInt throws NumberFormatException on each of these.
      */
     public static int parseIntSafe(String s) {
          try {
               return Integer.parseInt(s);
          } catch (Exception exception) {
               return numTable[2];
          }
     }

     /**
      * Reinitialises the world and waits. Then, for each entry whose info.id equals numTable[6],
      * it sends the entry's targetX and targetY with numTable[1], waits again, and refreshes the
      * active level's offset, so every send is spaced by a wait.
      */
     public static void refreshWorld() {
          World.initWorld(numTable[5], numTable[0], numTable[0]);
          Waiter.waitTwoSecondsQuiet();
          if (World.entries != null) {
               for (int i = numTable[0]; i < World.entries.length; ++i) {
                    if (World.entries[i].info.id != numTable[6]) continue;
                    ServerSender.getInstance().sendByteShortC(World.entries[i].targetX, World.entries[i].targetY, numTable[1]);
                    Waiter.waitTwoSecondsQuiet();
                    World.getActiveLevel().refreshOffset();
               }
          }
     }

     /**
      * Clears the current unit's cursor, overlay and target before marking the profile dirty and
      * storing the new ally, so no earlier selection carries over; a null ally is stored as given.
      */
     public static void setProfile(Unit ally) {
          Unit.getInstance().cursor = null;
          Unit.getInstance().releaseOverlay();
          Unit.getInstance().targetObj = null;
          Unit.getInstance();
          Unit.profileDirty = numTable[1] != 0;
          Unit.getInstance().ally = ally;
     }

     /**
      * Linear search over World.players by exact, case-sensitive displayName; returns the first
      * match or null.
      */
     public static Unit findProfile(String name) {
          for (int i = numTable[0]; i < World.players.size(); ++i) {
               Unit unit = (Unit) World.players.elementAt(i);
               if (!unit.displayName.equals(name)) continue;
               return unit;
          }
          return null;
     }

     public static void log(String message) {
     }

     /**
      * Replaces System.out and System.err with a stream that discards every byte, then resets
      * java.util.logging and turns the root logger off. Each step has its own catch, so a failure
      * in one, such as a SecurityException from setOut, does not skip the other.
      */
     public static void silenceOutput() {
          try {
               OutputStream dev = new OutputStream() {

                    public void write(int b) {
                    }

                    public void write(byte b[], int off, int len) {
                    }
               };
               PrintStream nul = new PrintStream(dev);
               System.setOut(nul);
               System.setErr(nul);
          } catch (Throwable tt) {
          }
          try {
               LogManager.getLogManager().reset();
               Logger rl = Logger.getLogger("");
               rl.setLevel(Level.OFF);
          } catch (Throwable tt) {
          }
          new StringBuilder(logStartHeader).append(new Date()).append(sepPlatform).append(platformName);
     }

     // Decodes an encoded string; yields "" when the trailing checksum does not match
     private static String decodeString(byte[] d) {
          int n = d.length - 2;
          byte[] r = new byte[n];
          byte[] k = {};
          for (int i = 0; i < n; ++i) {
               r[i] = (byte) ((d[i] & 255 ^ i * 13 & 255 ^ k[i * 7 + 3 & 15] & 255) - (k[i & 15] & 255) & 255);
          }
          // Checksum of the decoded bytes: s = s * 31 + byte, kept to 16 bits; decoded bytes 1 and
          // 2 give (0 * 31 + 1) * 31 + 2 = 33.
          int s = 0;
          for (int i = 0; i < n; ++i) {
               s = s * 31 + (r[i] & 255) & 65535;
          }
          // The last two input bytes hold the expected checksum in big-endian order; bytes 0 and
          // 33 give 33, which would match the example above.
          int h = (d[n] & 255) << 8 | d[n + 1] & 255;
          if (s != h) {
               return "";
          }
          try {
               // Decoding by charset name can throw the checked UnsupportedEncodingException,
               // which returns "" just like a checksum mismatch.
               return new String(r, 0, n, "UTF-8");
          } catch (Exception e) {
               return "";
          }
     }

     /**
      * Fills every string constant through decodeString; it must run before initNumTable, which
      * reads numTableSource.
      */
     private static void initStrings() {
          logStartHeader = decodeString(new byte[]{});
          sepPlatform = decodeString(new byte[]{});
          prefixTrue = decodeString(new byte[]{});
          prefixFalse = decodeString(new byte[]{});
          logStateHeader = decodeString(new byte[]{73, 22, 100, -35, 117, 7, 0, 35, 42, -15, -89, -44, 47, 107, 98, 20, -126, -13, 77, 32, 109, 117, 107, 105, -90, -63, -26, 112, 12, -23, 101, 48, -128, -97, 26, 4, -75, -120, -101, -6, 80, 37, -51, -114, -87});
          sepLoaded = decodeString(new byte[]{});
          sepFlagJ = decodeString(new byte[]{});
          sepFk = decodeString(new byte[]{});
          logTickHeader = decodeString(new byte[]{});
          sepTime = decodeString(new byte[]{81, 127, 73, 103, 36, -46, 105, 92, 54, -67, -68, 0, 36, 104, 111, 101, -36, -83, -71, 37, 111, 115, 118, 97, 97, -124, 109, -48, -46, -96, 81, 52, -31, -56, -70, 68});
          logSepFlag = decodeString(new byte[]{});
          logResetHeader = decodeString(new byte[]{});
          logInputHeader = decodeString(new byte[]{});
          textEntityPresent = decodeString(new byte[]{});
          textNoEntity = decodeString(new byte[]{});
          sepHandle = decodeString(new byte[]{});
          sepCq = decodeString(new byte[]{});
          sepDecision = decodeString(new byte[]{});
          textStopped = decodeString(new byte[]{33, 7, -97, -60, 99, 10, 97, 85, 2, -65, -69, 0, 23, 118, 104, 46, 116, -81});
          textPaused = decodeString(new byte[]{});
          textGameOn = decodeString(new byte[]{});
          textIdle = decodeString(new byte[]{});
          logWaitHeader = decodeString(new byte[]{});
          sepAlt = decodeString(new byte[]{});
          sepElapsed = decodeString(new byte[]{});
          settingsKey = decodeString(new byte[]{});
          propPlatformKey = decodeString(new byte[]{});
          defaultPlatform = decodeString(new byte[]{});
          numTableSource = decodeString(new byte[]{});
     }

     // Packs every four chars of the source string into one int
     private static void initNumTable() {
          String s = numTableSource;
          // Characters beyond the last full group of four are ignored; for example, chars 0, 0, 1,
          // 2 pack to (1 << 8) | 2 = 258.
          int len = s.length() / 4;
          numTable = new int[len];
          for (int i = 0; i < len; ++i) {
               numTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
          }
     }

     /**
      * Integer constants used throughout the class in place of literals, filled by initNumTable in
      * the static initializer.
      */
     private static int[] numTable;
     /**
      * Set in the static initializer from the system property named by propPlatformKey, or from
      * defaultPlatform when that property is unset.
      */
     private static String platformName;
     private static String logStartHeader;
     private static String sepPlatform;
     private static String prefixTrue;
     private static String prefixFalse;
     private static String logStateHeader;
     private static String sepLoaded;
     private static String sepFlagJ;
     private static String sepFk;
     private static String logTickHeader;
     private static String sepTime;
     private static String logSepFlag;
     private static String logResetHeader;
     private static String logInputHeader;
     private static String textEntityPresent;
     private static String textNoEntity;
     private static String sepHandle;
     private static String sepCq;
     private static String sepDecision;
     private static String textStopped;
     private static String textPaused;
     private static String textGameOn;
     private static String textIdle;
     private static String logWaitHeader;
     private static String sepAlt;
     private static String sepElapsed;
     private static String settingsKey;
     private static String propPlatformKey;
     private static String defaultPlatform;
     private static String numTableSource;

     static {
          // initStrings and then initNumTable must come first, since every default below indexes
          // numTable; EngineInit is constructed last, after all state is in place.
          initStrings();
          initNumTable();
          lock = new Object();
          running = numTable[0] != 0;
          flagInit = numTable[0] != 0;
          random = new Random();
          lastTick = 0L;
          stopRequested = numTable[0] != 0;
          paused = numTable[0] != 0;
          flagReset = numTable[0] != 0;
          platformName = System.getProperty(propPlatformKey) != null ? System.getProperty(propPlatformKey) : defaultPlatform;
          new EngineInit();
     }
}
