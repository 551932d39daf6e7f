package game9;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;

import lib.Connector;

/** Posts a JSON report over HTTP and reads values out of the JSON reply. */
public class WebClient {
    /** Whether reports may go out. */
    public static boolean online;

    /** The text as the inside of a JSON string. */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c < ' ') {
                out.append(' ');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Posts the body to the address and returns the reply, or null where it fails. */
    public static String post(String url, String body) {
        HttpConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/json");
            byte[] data = body.getBytes("UTF-8");
            out = connection.openOutputStream();
            out.write(data);
            out.flush();
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            in = connection.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) > 0) {
                reply.write(buffer, 0, n);
            }
            return new String(reply.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /** The value of "key" in a flat JSON object, without quotes, or null. */
    public static String getValue(String json, String key) {
        if (json == null || key == null) {
            return null;
        }
        int at = json.indexOf('"' + key + '"');
        if (at < 0) {
            return null;
        }
        int colon = json.indexOf(':', at + key.length() + 2);
        if (colon < 0) {
            return null;
        }
        int start = colon + 1;
        while (start < json.length() && json.charAt(start) == ' ') {
            start++;
        }
        if (start < json.length() && json.charAt(start) == '"') {
            int end = json.indexOf('"', start + 1);
            return end < 0 ? null : json.substring(start + 1, end);
        }
        int end = start;
        while (end < json.length() && ",}]".indexOf(json.charAt(end)) < 0) {
            end++;
        }
        return json.substring(start, end).trim();
    }
}
