package game23;

public class Terrain {
// GEN-BEGIN

// GEN-END
}
