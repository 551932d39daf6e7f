package game23;

public class UnitStats {
// GEN-BEGIN

// GEN-END
}
