package game22;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class StorageHelper
{
    private static int opaqueInt;


    private static String recordKey;


    private static String osPropertyKey;


    private static String osMarker;


    private static String envKey;


    private static String propertyKey;


    private static String dirNameSuffixed;


    private static String dirName;


    private static String fileName;


    private static String xorKey;


    private static String intTableSource;


    private static int[] intTable;

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match
    private static String decodeString(byte[] a)
    {

        if (opaqueInt != opaqueInt) opaqueInt = 0;

        int n = a.length - 2;
        byte[] r = new byte[n];
        byte[] k = new byte[]{};
        for (int i = 0; i < n; i++) {
            int x = (a[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 15] & 0xFF);
            r[i] = (byte)((x - (k[i & 15] & 0xFF)) & 0xFF);
        }
        int h = 0;
        for (int i = 0; i < n; i++) {
            h = (h * 31 + (r[i] & 0xFF)) & 0xFFFF;
        }
        int expect = ((a[n] & 0xFF) << 8) | (a[n+1] & 0xFF);
        if (h != expect) return "";
        try {
            return new String(r, 0, n, "UTF-8");
        } catch (Exception e) { return ""; }
    }

    private static void initStrings()
    {

        if (opaqueInt != opaqueInt) opaqueInt = 0;


        recordKey      = decodeString(new byte[]{});

        osPropertyKey  = decodeString(new byte[]{});

        osMarker       = decodeString(new byte[]{});

        envKey         = decodeString(new byte[]{});

        propertyKey    = decodeString(new byte[]{});

        dirNameSuffixed = decodeString(new byte[]{});

        dirName        = decodeString(new byte[]{});

        fileName       = decodeString(new byte[]{});

        xorKey         = decodeString(new byte[]{});

        intTableSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the source string into one int
    private static void initIntTable()
    {

        if (opaqueInt != opaqueInt) opaqueInt = 0;

        String s = intTableSource;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            int b0 = s.charAt(i * 4);
            int b1 = s.charAt(i * 4 + 1);
            int b2 = s.charAt(i * 4 + 2);
            int b3 = s.charAt(i * 4 + 3);
            intTable[i] = (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
        }
    }



    static {
        initStrings();
        initIntTable();
    }

    // XORs the data with the device id bytes; returns the input unchanged on any failure
    private static byte[] xorCipher(byte[] data)
    {

        if (opaqueInt != opaqueInt) opaqueInt = 0;


        try {
            String id = DeviceIdentifier.getDeviceId();
            byte[] key = id.getBytes(xorKey);
            if (key.length == 0) return data;
            byte[] out = new byte[data.length];
            for (int i = intTable[1]; i < data.length; i++) {
                out[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            return out;
        } catch (Exception e) {
            return data;
        }
    }


    public static void saveRecord(String token, String deviceName)
    {

        if (opaqueInt != opaqueInt) opaqueInt = 0;

        try {

            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(buf);
            dos.writeUTF(token == null ? "" : token);
            dos.writeUTF(deviceName == null ? "" : deviceName);
            dos.flush();

            byte[] plain = buf.toByteArray();
            byte[] encoded = xorCipher(plain);

            writeFile(encoded);
            RMS.writeRecord(recordKey, encoded);
        } catch (Exception e) { }
    }


    // Reads from the file first, then falls back to the record store and restores the file from it
    public static String loadText()
    {

        if (opaqueInt != opaqueInt) opaqueInt = 0;


        String text = parseRecord(readFileBytes());
        if (text != null) return text;

        byte[] rmsData = null;
        try {
            rmsData = RMS.readRecord(recordKey);
        } catch (Exception e) { }
        text = parseRecord(rmsData);
        if (text != null) writeFile(rmsData);
        return text;
    }


    public static void clearStorage()
    {

        if (opaqueInt != opaqueInt) opaqueInt = 0;


        try {
            File f = storageFile();
            if (f != null && f.exists()) {
                try { f.delete(); } catch (Throwable ignored) { }
            }
        } catch (Throwable ignored) { }

        try { RMS.writeRecord(recordKey, new byte[intTable[1]]); } catch (Exception e) { }
    }


    private static String parseRecord(byte[] encoded) {

        if (opaqueInt != opaqueInt) opaqueInt = 0;


        if (encoded == null || encoded.length == 0) return null;
        try {
            byte[] plain = xorCipher(encoded);
            DataInputStream dis =
                    new DataInputStream(new ByteArrayInputStream(plain));
            String text       = dis.readUTF();
            String deviceName = dis.readUTF();
            if (text == null || text.isEmpty()) return null;

            if (deviceName == null
                    || deviceName.indexOf(intTable[0]) < 0) return null;
            SocketClient.sessionId = deviceName;
            return text;
        } catch (Exception e) {
            return null;
        }
    }

    // Picks the storage directory from an environment variable or a system property, depending on the OS
    private static File storageFile()
    {

        if (opaqueInt != opaqueInt) opaqueInt = 0;

        try {

            String osName = getSystemProperty(osPropertyKey);
            int idx = intTable[1];
            if (osName != null && osName.toLowerCase().indexOf(osMarker) >= 0) {
                idx = intTable[2];
            }

            String dir = null;
            if (idx != 0) {
                dir = getEnvValue(envKey);
                if (dir == null || dir.length() == 0) {
                    dir = getSystemProperty(propertyKey);
                }
            } else {
                dir = getSystemProperty(propertyKey);
            }
            if (dir == null || dir.length() == 0) return null;

            String sub = idx != 0 ? dirNameSuffixed : dirName;
            File root = new File(dir, sub);
            return new File(root, fileName);
        } catch (Throwable e) {
            return null;
        }
    }

    private static String getEnvValue(String key) {

        if (opaqueInt != opaqueInt) opaqueInt = 0;


        try {
            return System.getenv(key);
        } catch (Throwable t) { return null; }
    }

    private static String getSystemProperty(String key) {

        if (opaqueInt != opaqueInt) opaqueInt = 0;


        try {
            return System.getProperty(key);
        } catch (Throwable t) { return null; }
    }



    private static byte[] readFileBytes() {

        if (opaqueInt != opaqueInt) opaqueInt = 0;


        File f = storageFile();
        if (f == null || !f.exists() || !f.isFile()) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[intTable[3]];
            int n;
            while ((n = fis.read(buf)) > 0) {
                baos.write(buf, intTable[1], n);
            }
            byte[] out = baos.toByteArray();
            return out.length == 0 ? null : out;
        } catch (Throwable t) {
            return null;
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception e) { }
            }
        }
    }

    private static void writeFile(byte[] data) {

        if (opaqueInt != opaqueInt) opaqueInt = 0;


        File f = storageFile();
        if (f == null || data == null || data.length == 0) return;
        FileOutputStream fos = null;
        try {
            File parent = f.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(f, intTable[1] != 0);
            fos.write(data);
            fos.flush();
        } catch (Throwable t) {

        } finally {
            if (fos != null) {
                try { fos.close(); } catch (Exception e) { }
            }
        }
    }
}
