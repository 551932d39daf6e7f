package game10;

public class SleepLoopTask {
// GEN-BEGIN

// GEN-END
}
