package lib;

import java.util.concurrent.CountDownLatch;

/** A MIDlet of the tests alone: started by MicroEmulator, it shows a form through lib.Display and notes what it saw. */
public class ProbeMidlet extends MIDlet {

    static final CountDownLatch started = new CountDownLatch(1);
    static volatile ProbeMidlet instance;
    static volatile Form shown;
    static volatile Throwable failure;

    protected void startApp() {
        try {
            instance = this;
            shown = new Form("probe");
            Display.getDisplay(this).setCurrent(shown);
        } catch (Throwable t) {
            failure = t;
        } finally {
            started.countDown();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
