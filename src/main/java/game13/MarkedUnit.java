package game13;

public class MarkedUnit {
// GEN-BEGIN

// GEN-END
}
