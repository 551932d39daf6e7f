package game18;

public class Fonts {
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ boldFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ captionFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ creditFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ defaultFont;
    public static OBJ/*?obj:getLineHeight,?obj:stringWidth*/ dialogFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ halfFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ helpFont;
    public static int hudFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ italicFont;
    public static OBJ/*?obj:drawString*/ labelFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ menuFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ primaryFont;
    public static OBJ/*?obj:drawString*/ scoreFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ smallFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ statusFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ tipFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ titleFont;
    public static OBJ/*?obj:releaseImage,?obj:loadImage*/ warningFont;
}
