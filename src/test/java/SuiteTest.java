import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.junit.Test;

/** The suite's join: each MIDlet-n line of the manifest names a class that loads and that MicroEmulator can start. */
public class SuiteTest {

    @Test
    public void eachMidletLineNamesAStartableMidlet() throws Exception {
        Manifest manifest;
        InputStream in = new FileInputStream("src/main/resources/META-INF/MANIFEST.MF");
        try {
            manifest = new Manifest(in);
        } finally {
            in.close();
        }
        Attributes main = manifest.getMainAttributes();
        assertEquals("MIDP-2.0", main.getValue("MicroEdition-Profile"));
        assertEquals("CLDC-1.1", main.getValue("MicroEdition-Configuration"));
        assertNotNull(main.getValue("MIDlet-Name"));
        assertNotNull(main.getValue("MIDlet-Version"));
        assertNotNull(main.getValue("MIDlet-Vendor"));
        for (int n = 1; main.getValue("MIDlet-" + n) != null; n++) {
            String[] entry = main.getValue("MIDlet-" + n).split(",", -1);
            assertEquals("MIDlet-" + n, 3, entry.length);
            String className = entry[2].trim();
            assertEquals(entry[0].trim() + ".GameMidlet", className);
            Class<?> midlet = Class.forName(className, false, getClass().getClassLoader());
            assertTrue(className, lib.MIDlet.class.isAssignableFrom(midlet));
            assertTrue(className, javax.microedition.midlet.MIDlet.class.isAssignableFrom(midlet));
            assertTrue(className, Modifier.isPublic(midlet.getModifiers()));
            assertTrue(className, Modifier.isPublic(midlet.getConstructor().getModifiers()));
        }
    }
}
