package game23;

public class UnitData {
// GEN-BEGIN

// GEN-END
}
