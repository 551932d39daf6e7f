package game21;

/** At the counterparts' same spot stands the licence/trial/activation check (game22 TrialTimer, game15 LicenseManager, game6 ActivationGate), all written; this package has no key path for it to start, so it stays empty. */
public class SessionTimer {
    public static void startTimer() {}
}
