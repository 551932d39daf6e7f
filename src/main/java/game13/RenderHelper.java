package game13;

public class RenderHelper {
// GEN-BEGIN

// GEN-END
}
