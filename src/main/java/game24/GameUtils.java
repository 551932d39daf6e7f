package game24;

import java.io.DataInputStream;
import java.util.Random;

/**
 * String, byte, time and random helpers shared across the app layer.
 */
public final class GameUtils
{
    private static int guardValue;
    private static int[] constants;
    private static Random random;
    private static String prefix;
    private static String constantsSource;
    /**
     * Starts a dialog task with two menu items.
     */
    public static void showMessage(String txt, short sn)
    {
        ThreadLauncher.startTask(txt, prefix.concat(String.valueOf(sn)), new MenuItem("", GameScreen.getInstance(), constants[7], null), new MenuItem("", GameScreen.getInstance(), constants[8], null));
    }

    public static byte[] readBytes(DataInputStream dis)
    {
        try
        {
            byte buffer[] = new byte[dis.readInt()];
            dis.read(buffer);
            return buffer;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public static String[] splitString(String txt, String splitChar)
    {
        SyncVector v = new SyncVector();
        int p = txt.indexOf(splitChar);
        while(p >= 0) 
        {
            v.addElement(txt.substring(constants[4], p));
            txt = txt.substring(p + splitChar.length());
            p = txt.indexOf(splitChar);
        }
        v.addElement(txt);
        String strings[] = new String[v.size()];
        if(v.size() > 0)
        {
            for(int i = constants[4]; i < v.size(); i++)
                strings[i] = (String)v.elementAt(i);

        }
        return strings;
    }

    // Packs every four chars of the decoded source into one int.
    private static void initConstants()
    {
        String s = constantsSource;
        int len = s.length() / 4;
        constants = new int[len];
        for(int i = 0; i < len; i++)
            constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);

    }

    public static String formatTime(int t)
    {
        String s = "";
        int m = 0;
        int h = 0;
        int d = 0;
        if(t > constants[9])
        {
            m = t / constants[9];
            t %= constants[9];
        }
        if(m > constants[9])
        {
            h = m / constants[9];
            m %= constants[9];
        }
        if(h > constants[10])
        {
            d = h / constants[10];
            h %= constants[10];
        }
        if(d > 0)
        {
            s += d;
            s += "";
            s += h;
            s += "";
            return s;
        }
        if(h > 0)
        {
            s += h;
            s += "";
            s += m;
            s += "'";
            return s;
        }
        if(m > constants[11])
            s += m;
        else
            s = s + "0" + m;
        s += ":";
        if(t > constants[11])
            s += t;
        else
            s = s + "0" + t;
        return s;
    }

    public static int randomIndex(int a, int b)
    {
        return a + random.nextInt(b - a);
    }

    public static int randomInRange(int a, int b)
    {
        if(a >= b)
            return a;
        return a + random.nextInt(b - a + constants[2]);
    }

    public static void openUrl(String url)
    {
        try
        {
            GameMidlet.instance.platformRequest(url);
        }
        catch(Exception exception)
        {
            return;
        }
        finally
        {
            GameMidlet.instance.notifyDestroyed();
        }
        return;
    }

    public static String replaceAll(String txt, String from, String to)
    {
        StringBuffer out = new StringBuffer();
        for(int i = txt.indexOf(from); i != constants[3]; i = txt.indexOf(from))
        {
            out.append(txt.substring(constants[4], i) + to);
            txt = txt.substring(i + from.length());
        }

        out.append(txt);
        txt = out.toString();
        return txt;
    }

    public static int randomBelow(int bound)
    {
        return random.nextInt(bound);
    }

    private static void initStrings()
    {
        prefix = decodeString(new byte[] {});
        constantsSource = decodeString(new byte[] {});
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte data[])
    {
        byte k[] = {};
        int len = data.length - 2;
        byte plain[] = new byte[len];
        for(int i = 0; i < len; i++)
            plain[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ k[i * 7 + 3 & 0xf] & 0xff) - (k[i & 0xf] & 0xff));

        int sum = 0;
        for(int i = 0; i < len; i++)
            sum = (sum * 31 + (plain[i] & 0xff)) & 0xffff;

        if(sum != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff))
            return "";
        try
        {
            return new String(plain, 0, len, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    static 
    {
        initStrings();
        initConstants();
        random = new Random();
    }

    public static byte[] readBytes(PacketBuffer dis)
    {
        try
        {
            byte arr[] = new byte[dis.getInput().readInt()];
            dis.getInput().read(arr);
            return arr;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public static byte[] readStreamBytes(PacketBuffer dis)
    {
        try
        {
            byte arr[] = new byte[dis.getInput().readInt()];
            dis.getInput().read(arr);
            return arr;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public static String formatNumber(String str)
    {
        String result = "";
        String sign = "";
        if(str.equals(""))
            return result;
        if(str.charAt(constants[4]) == constants[5])
        {
            sign = "-";
            str = str.substring(constants[2]);
        }
        for(int i = str.length() - constants[2]; i >= 0; i--)
            if((str.length() - constants[2] - i) % constants[6] == 0 && str.length() - constants[2] - i > 0)
                result = str.charAt(i) + "." + result;
            else
                result = str.charAt(i) + result;

        result = sign + result;
        return result;
    }
}
