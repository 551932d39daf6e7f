package game3;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

// Keeps the signed-in user and its token, masked with the device id; the record's name is hidden.
public class SessionStore {
    private static String recordName;

    public static void save(String user, String token) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(user == null ? "" : user);
            out.writeUTF(token == null ? "" : token);
            out.flush();
            RMS.writeBytes(recordName, mask(bytes.toByteArray()));
        } catch (Exception e) {
        }
    }

    private static byte[] mask(byte[] data) {
        byte[] key = KeyProvider.getDeviceId().getBytes();
        if (key.length == 0) {
            return data;
        }
        byte[] masked = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            masked[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return masked;
    }
}
