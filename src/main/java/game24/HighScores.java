/*
 * Keeps a persistent list of name:value records in memory and mirrors it to a record store. The
 * static block loads the stored bytes once, reading an int count followed by that many UTF
 * strings, and persist writes the same layout back, so the load and save formats must stay
 * matched. Each mutator (remove, put, clear) changes entries and then persists at once. Read and
 * write errors are silently swallowed, so a failed load keeps whatever entries were read before
 * the failure.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class HighScores
{
  private static int[] numbers;
  private static String storeName;
  private static SyncVector entries;
  private static String encodedNumbers;
  
  static
  {
    initStrings();
    initNumbers();
    entries = new SyncVector();
    entries.removeAllElements();
    try
    {
      byte[] data;
      // On a null result nothing is read and the list stays empty.
      if ((data = RMS.load(storeName)) != null)
      {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream dataStream = new DataInputStream(byteStream);
        int count = dataStream.readInt();
        for (int i = numbers[0]; i < count; i++) {
          entries.addElement(dataStream.readUTF());
        }
        dataStream.close();
        byteStream.close();
      }
    }
    catch (Exception e) {}
  }
  
  public static void remove(String name)
  {
    for (int i = numbers[0]; i < entries.size(); i++)
    {
      String entry;
      // Matches either a full name:value record or a bare name; only the first match is removed.
      if (((entry = (String)entries.elementAt(i)).startsWith(name + ":")) || (entry.equals(name)))
      {
        entries.removeElementAt(i);
        persist();
        return;
      }
    }
  }
  
  private static String decodeString(byte[] data)
  {
    int n = data.length - 2;
    byte[] result = new byte[n];
    byte[] key = {};
    for (int i = 0; i < n; i++) {
      result[i] = ((byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[(i * 7 + 3 & 0xF)] & 0xFF) - (key[(i & 0xF)] & 0xFF) & 0xFF));
    }
    // The last two bytes hold a checksum of the decoded text
    int checksum = 0;
    for (int i = 0; i < n; i++) {
      checksum = (checksum * 31 + (result[i] & 0xFF) & 0xFFFF);
    }
    if (checksum != ((data[n] & 0xFF) << 8 | data[(n + 1)] & 0xFF)) {
      return "";
    }
    try
    {
      return new String(result, 0, n, "UTF-8");
    }
    catch (Exception e) {}
    return "";
  }
  
  // Each int is packed from four chars of the decoded string
  private static void initNumbers()
  {
    String s = encodedNumbers;
    int len = s.length() / 4;
    numbers = new int[len];
    for (int i = 0; i < len; i++) {
      numbers[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
    }
  }
  
  public static SyncVector list()
  {
    SyncVector result = new SyncVector();
    for (int i = numbers[0]; i < entries.size(); i++)
    {
      String entry = (String)entries.elementAt(i);
      int sep;
      // Cuts at the first colon to show just the name; a record with no colon is shown whole.
      String name = (sep = entry.indexOf(":")) >= 0 ? entry.substring(numbers[0], sep) : entry;
      // The two ints are added before the string is appended, because + is evaluated left to
      // right, so the prefix is one summed number.
      result.addElement(i + numbers[1] + ". " + name);
    }
    return result;
  }
  
  private static void initStrings()
  {
    storeName = decodeString(new byte[0]);
    encodedNumbers = decodeString(new byte[0]);
  }
  
  private static void persist()
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    DataOutputStream dataStream = new DataOutputStream(byteStream);
    try
    {
      dataStream.writeInt(entries.size());
      for (int i = numbers[0]; i < entries.size(); i++) {
        dataStream.writeUTF((String)entries.elementAt(i));
      }
      dataStream.flush();
      byteStream.flush();
      RMS.save(storeName, byteStream.toByteArray());
    }
    catch (Exception e) {}
  }
  
  public static void put(String name, int value)
  {
    // Removing first keeps one record per name; the new record is appended, so an updated name
    // moves to the end of the list.
    remove(name);
    entries.addElement(name + ":" + value);
    persist();
  }
  
  public static int get(String name)
  {
    for (int i = numbers[0]; i < entries.size(); i++)
    {
      String entry = (String)entries.elementAt(i);
      int sep;
      // The length check makes sure some text follows the colon before parsing; a missing name and
      // a value that is not an integer both yield numbers[2].
      if ((entry.startsWith(name + ":")) && ((sep = entry.indexOf(":")) >= 0) && (sep < entry.length() - numbers[1])) {
        try
        {
          return Integer.parseInt(entry.substring(sep + numbers[1]));
        }
        catch (Exception e)
        {
          return numbers[2];
        }
      }
    }
    return numbers[2];
  }
  
  public static void clear()
  {
    entries.removeAllElements();
    persist();
  }
}
