package game15;

public class GameConfig {
   public static String gridData;
   public static String unitData;
   public static boolean soundOn;
   public static volatile int frameCount;
   public static boolean musicOn;
   public static String playerName;
   public static volatile int hitTicks;
   public static volatile long elapsedMs;
   private static String saveKey;
   public static int volume;
   public static int difficulty;
   public static volatile int state;
   public static volatile int comboTicks;
   public static volatile int pauseTicks;
   public static volatile int animTicks;
   public static volatile ActionBase currentScreen;
   public static int score;
   public static int lives;
   public static int dirty;

   private static String keyTable;
   private static String trueToken;
   private static int[] keys;

            static {
                initStrings();
                initKeys();
                soundOn = keys[1] != 0;
                playerName = "";
                gridData = "";
                unitData = "";
                musicOn = keys[1] != 0;
                volume = keys[1];
                difficulty = keys[1];
                score = keys[3];
                lives = keys[4];
                dirty = keys[0];
                frameCount = keys[0];
                state = keys[1];
                elapsedMs = 0L;
                animTicks = keys[1];
                currentScreen = null;
                hitTicks = keys[0];
                pauseTicks = keys[1];
                comboTicks = keys[1];
            }

            public static int[] getGridValues() {
                return parseIntList(gridData);
            }

            public static void load() {
                String data = RMS.read(saveKey);
                if(data != null && data.length() != 0) {
                    try {
                        String[] parts = Navigator2.split(data, ";");
                        int i = keys[1];
                        if(parts.length > 0) {
                            soundOn = parts[i++].equals(trueToken);
                        }

                        if(parts.length > i) {
                            playerName = parts[i++];
                        }

                        if(parts.length > i) {
                            gridData = parts[i++];
                        }

                        if(parts.length > i) {
                            unitData = parts[i++];
                        }

                        if(parts.length > i) {
                            musicOn = parts[i++].equals(trueToken);
                        }

                        if(parts.length > i) {
                            volume = Integer.parseInt(parts[i++]);
                        }

                        if(parts.length > i) {
                            difficulty = Integer.parseInt(parts[i++]);
                        }

                        if(parts.length > i) {
                            score = Integer.parseInt(parts[i++]);
                        }

                        if(parts.length > i) {
                            lives = Integer.parseInt(parts[i]);
                        }

                    } catch (Exception e) {
                        // stop at the first malformed field
                    }
                }
            }

            // returns "" when the trailing two-byte checksum does not match
            private static String decodeString(byte[] data) {
                int len = data.length - 2;
                byte[] buf = new byte[len];
                byte[] key = {};
                for (int i = 0; i < len; i++) {
                    int k2 = i * 7 + 3 & 0xF;
                    int k1 = i & 0xF;
                    buf[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[k2] & 0xFF)) - (key[k1] & 0xFF)) & 0xFF);
                }
                int checksum = 0;
                for (int i = 0; i < len; i++) {
                    checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
                }
                int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
                if (checksum != expected) {
                    return "";
                }
                try {
                    return new String(buf, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            public static int[] getUnitValues() {
                return parseIntList(unitData);
            }

            public static void save() {
                StringBuilder sb = new StringBuilder();
                sb.append(soundOn).append((char)keys[2]);
                sb.append(playerName == null?"":playerName).append((char)keys[2]);
                sb.append(gridData == null?"":gridData).append((char)keys[2]);
                sb.append(unitData == null?"":unitData).append((char)keys[2]);
                sb.append(musicOn).append((char)keys[2]);
                sb.append(volume).append((char)keys[2]);
                sb.append(difficulty).append((char)keys[2]);
                sb.append(score).append((char)keys[2]);
                sb.append(lives);
                RMS.write(saveKey, sb.toString());
                dirty = keys[0];
            }

            public static void resetCounters() {
                hitTicks = keys[0];
                pauseTicks = keys[1];
                comboTicks = keys[1];
            }

            // entries that are blank or not numbers are skipped
            public static int[] parseIntList(String csv) {
                if(csv == null || csv.trim().length() == 0) {
                    return new int[keys[1]];
                } else {
                    String[] parts = Navigator2.split(csv, ",");
                    int[] out = new int[parts.length];
                    int n = keys[1];

                    for(int i = keys[1]; i < parts.length; ++i) {
                        String t = parts[i].trim();
                        if(t.length() != 0) {
                            try {
                                out[n++] = Integer.parseInt(t);
                            } catch (Exception e) {
                            }
                        }
                    }

                    if(n == parts.length) {
                        return out;
                    } else {
                        int[] res = new int[n];
                        System.arraycopy(out, keys[1], res, keys[1], n);
                        return res;
                    }
                }
            }

            private static void initStrings() {
                byte[] data = new byte[] {};
                saveKey = decodeString(data);
                data = new byte[] {};
                trueToken = decodeString(data);
                data = new byte[] {};
                keyTable = decodeString(data);
            }

            // packs every four chars of keyTable into one int
            private static void initKeys() {
                String s = keyTable;
                int count = s.length() / 4;
                keys = new int[count];
                for (int i = 0; i < count; i++) {
                    keys[i] = (s.charAt(i * 4) << 24)
         | (s.charAt(i * 4 + 1) << 16)
         | (s.charAt(i * 4 + 2) << 8)
         | s.charAt(i * 4 + 3);
                }
            }
}
