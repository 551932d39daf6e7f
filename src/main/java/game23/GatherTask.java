package game23;

public class GatherTask {
// GEN-BEGIN

// GEN-END
}
