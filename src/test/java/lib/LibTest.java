package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.TimeUnit;

import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

/** lib's rules that the variants rest on, inside MicroEmulator run headless with its record stores in memory. */
public class LibTest {

    @BeforeClass
    public static void startEmulator() throws Exception {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                ProbeMidlet.class.getName()});
        assertTrue("the probe MIDlet did not start", ProbeMidlet.started.await(30, TimeUnit.SECONDS));
        assertNull(ProbeMidlet.failure);
    }

    @Test
    public void displayIsOnePerMidletAndHandsTheScreenOn() throws Exception {
        ProbeMidlet midlet = ProbeMidlet.instance;
        assertSame(Display.getDisplay(midlet), Display.getDisplay(midlet));
        assertSame(ProbeMidlet.shown, currentOf(midlet, ProbeMidlet.shown));
        Form next = new Form("next");
        Display.getDisplay(midlet).setCurrent(next);
        assertSame(next, currentOf(midlet, next));
    }

    /** What the javax Display shows, once MicroEmulator's event thread has taken the last setCurrent. */
    private static Object currentOf(MIDlet midlet, Object awaited) throws InterruptedException {
        javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(midlet);
        Object current = display.getCurrent();
        for (int i = 0; i < 100 && current != awaited; i++) {
            Thread.sleep(50);
            current = display.getCurrent();
        }
        return current;
    }

    @Test
    public void eachVariantKeepsItsOwnStores() throws Exception {
        javax.microedition.rms.RecordStore mine = RecordStore.hpenRecordStore("scores", true);
        mine.addRecord(new byte[] {7}, 0, 1);
        mine.closeRecordStore();

        try {
            RecordStore.spenRecordStore("scores", false);
            fail("game19 saw game8's store");
        } catch (RecordStoreNotFoundException expected) {
        }
        try {
            RecordStore.seleteRecordStore("scores");
            fail("game19 deleted a store it never made");
        } catch (RecordStoreNotFoundException expected) {
        }
        javax.microedition.rms.RecordStore other = RecordStore.spenRecordStore("scores", true);
        assertEquals(0, other.getNumRecords());
        other.closeRecordStore();
        RecordStore.seleteRecordStore("scores");

        mine = RecordStore.hpenRecordStore("scores", false);
        assertArrayEquals(new byte[] {7}, mine.getRecord(1));
        mine.closeRecordStore();
        RecordStore.heleteRecordStore("scores");
        try {
            RecordStore.hpenRecordStore("scores", false);
            fail("the deleted store is still there");
        } catch (RecordStoreNotFoundException expected) {
        }
    }

    @Test
    public void storesOfTheLettersThatShareJavaxNamesStayApartToo() throws Exception {
        // game15's letter o and game4's letter d give the pair the javax names openRecordStore / deleteRecordStore.
        RecordStore.openRecordStore("list", true).closeRecordStore();
        try {
            javax.microedition.rms.RecordStore.openRecordStore("list", false);
            fail("game15's store stands under its bare name");
        } catch (RecordStoreNotFoundException expected) {
        }
        RecordStore.dpenRecordStore("list", true).closeRecordStore();
        RecordStore.deleteRecordStore("list");
        RecordStore.openRecordStore("list", false).closeRecordStore();
        RecordStore.oeleteRecordStore("list");
    }
}
