package game23;

public class DetailGrid {
// GEN-BEGIN

// GEN-END
}
