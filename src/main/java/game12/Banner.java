/*
 * Holds one static text value, exposed read-only through getText.
 */
package game12;

/**
 * 持有一段静态文本
 */
public final class Banner {
    // 静态文本
    private static String text = "";
    
    // 返回该文本
    public static String getText() {
        return text;
    }
}
