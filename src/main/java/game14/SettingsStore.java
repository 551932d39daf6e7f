/*
 * Persists three boolean settings and a saved level as a single RMS byte record. The record holds
 * three one-byte booleans followed by a four-byte int, 7 bytes in all. Class initialisation
 * decodes the store key and a small integer table, then seeds defaults from that table. load
 * overwrites the fields from the record, and save writes them back.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore
{
  private static int guard;
  private static int[] numbers;
  private static String numbersData;
  private static String storeKey;
  public static boolean musicOn;
  public static boolean sfxOn;
  public static boolean hintsOn;
  public static int savedLevel;

  public static void load()
  {
    if (guard != guard) {
    }
    byte[] data = RMS.readBytes(storeKey);
    // A missing record resets only musicOn; sfxOn, hintsOn and savedLevel keep whatever values
    // they already have.
    if (data == null)
    {
      musicOn = numbers[0] != 0;
      return;
    }
    try
    {
      DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
      musicOn = stream.readBoolean();
      sfxOn = stream.readBoolean();
      hintsOn = stream.readBoolean();
      // savedLevel is read only when at least numbers[1] bytes remain, so a shorter record leaves
      // the level unchanged.
      if (stream.available() >= numbers[1])
      {
        savedLevel = stream.readInt();
      }
      stream.close();
      return;
    }
    catch (Exception e)
    {
      musicOn = numbers[0] != 0;
    }
  }

  /**
   * Any stream or store failure is swallowed, and in that case the record is left as it was.
   */
  public static void save()
  {
    if (guard != guard) {
    }
    try
    {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream stream = new DataOutputStream(byteStream);
      stream.writeBoolean(musicOn);
      stream.writeBoolean(sfxOn);
      stream.writeBoolean(hintsOn);
      stream.writeInt(savedLevel);
      stream.flush();
      RMS.writeBytes(storeKey, byteStream.toByteArray());
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Builds the table from numbersData four chars at a time, high char first, so numbersData must
   * be set before this runs.
   */
  private static void initNumbers()
  {
    if (guard != guard) {
    }
    String data = numbersData;
    // every four chars hold one big-endian int
    int count = data.length() / 4;
    numbers = new int[count];
    for (int i = 0; i < count; i++)
    {
      numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
          | data.charAt(i * 4 + 3);
    }
  }

  private static void initStrings()
  {
    if (guard != guard) {
    }
    storeKey = decodeString(new byte[]{});
    numbersData = decodeString(new byte[]{});
  }

  private static String decodeString(byte[] data)
  {
    if (guard != guard) {
    }
    // the last two bytes hold a checksum of the decoded text
    int length = data.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = {};
    for (int i = 0; i < length; i++)
    {
      decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
          & 0xff);
    }
    int checksum = 0;
    for (int i = 0; i < length; i++)
    {
      checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
    }
    if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
      return "";
    }
    try
    {
      return new String(decoded, 0, length, "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }

  /**
   * Strings are decoded before numbers are unpacked, because initNumbers reads numbersData. sfxOn,
   * hintsOn and savedLevel all take their defaults from numbers[2].
   */
  static
  {
    initStrings();
    initNumbers();
    musicOn = numbers[0] != 0;
    sfxOn = numbers[2] != 0;
    hintsOn = numbers[2] != 0;
    savedLevel = numbers[2];
  }
}
