package game10;

public class MapContext {
// GEN-BEGIN

// GEN-END
}
