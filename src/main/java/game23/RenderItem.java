package game23;

public class RenderItem {
// GEN-BEGIN

// GEN-END
}
