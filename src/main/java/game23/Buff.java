package game23;

public class Buff {
// GEN-BEGIN

// GEN-END
}
