/*
 * Pairs a type code with a base name that FrameKey fills with a scale.
 */
package game24;

public final class ImageInfo {
    public int typeCode;
    public String baseName;
}
