package game23;

public class GatherTask extends Task2 {
// GEN-BEGIN

// GEN-END
}
