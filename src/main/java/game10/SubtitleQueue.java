package game10;

public final class SubtitleQueue {
    private static String _cfgS;
    private static SubtitleEntry current;
    private static SyncVector queue;
    private static int state;
    public static int barHeight;
    private static int[] _cfgInts;
    private static int scrollX;
    private static int originX;
    private static int timer;
    private static int textWidth;

    public static void enqueue(String text, int ticks, BitmapFont font) {
        if (StringUtil.isEmpty(text)) {
            return;
        }

        SubtitleEntry last = null;
        int merged;

        if (current != null && current.text != null && text.equals(current.text)) {
            merged = _cfgInts[9];
        } else if (queue.size() > 0 && text.equals(((SubtitleEntry)queue.lastElement()).text)) {
            merged = _cfgInts[9];
        } else if (text.length() >= _cfgInts[4]) {
            // Texts sharing a prefix are merged: only the differing tail is appended
            if (current != null && current.text != null && state < _cfgInts[7] && current.text.length() >= _cfgInts[4] && text.substring(_cfgInts[0], _cfgInts[4]).equals(current.text.substring(_cfgInts[0], _cfgInts[4]))) {
                int prefixEnd;
                for(prefixEnd = _cfgInts[13]; prefixEnd < text.length() && prefixEnd < current.text.length() && text.charAt(prefixEnd) == current.text.charAt(prefixEnd); ++prefixEnd) {
                }

                String suffix = text.substring(prefixEnd, text.length());
                current.text += ", " + suffix;
                textWidth = current.font.measureWidth(current.text);
                state = _cfgInts[8];
                timer = _cfgInts[0];
                merged = _cfgInts[9];
            } else if (queue.size() > 0 && (last = (SubtitleEntry)queue.lastElement()).text.length() >= _cfgInts[4] && text.substring(_cfgInts[0], _cfgInts[4]).equals(last.text.substring(_cfgInts[0], _cfgInts[4]))) {
                int prefixEnd;
                for(prefixEnd = _cfgInts[13]; prefixEnd < text.length() && prefixEnd < last.text.length() && text.charAt(prefixEnd) == last.text.charAt(prefixEnd); ++prefixEnd) {
                }

                String suffix = text.substring(prefixEnd, text.length());
                last.text = last.text + ", " + suffix;
                merged = _cfgInts[9];
            } else {
                merged = _cfgInts[0];
            }
        } else {
            merged = _cfgInts[0];
        }

        if (merged == 0) {
            if (GameCanvas.screenWidth == _cfgInts[14]) {
                originX = _cfgInts[9];
            }

            if (queue.size() > _cfgInts[3]) {
                queue.removeElementAt(_cfgInts[0]);
            }

            queue.addElement(new SubtitleEntry(text, font, ticks));
        }

    }

    private static String decode(byte[] data) {
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = new byte[]{};

        int i;
        int value;
        for(i = 0; i < length; ++i) {
            value = 13 * i & 255;
            value ^= data[i] & 255;
            value ^= key[i * 7 + 3 & 15] & 255;
            value -= key[i & 15] & 255;
            value &= 255;
            out[i] = (byte)value;
        }

        int hash = 0;

        for(i = 0; i < length; ++i) {
            hash = hash * 31 + (out[i] & 255);
            hash &= '\uffff';
        }

        // The last two bytes hold a checksum of the decoded text
        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        if (hash != expected) {
            return "";
        } else {
            String result;
            try {
                result = new String(out, 0, length, "UTF-8");
            } catch (Exception e) {
                result = "";
            }

            return result;
        }
    }

    private static void parseInts() {
        String source = _cfgS;
        int count = source.length() / 4;
        _cfgInts = new int[count];

        for(int i = 0; i < count; ++i) {
            _cfgInts[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }

    }

    public static void update() {
        if (GameCanvas.hasPointer) {
            barHeight = _cfgInts[6];
        }

        if (state == 0) {
            // Slide in
            scrollX += (originX - scrollX) / _cfgInts[7];
            int distance = scrollX - originX;
            if (distance < _cfgInts[7]) {
                scrollX = originX + _cfgInts[8];
                state = _cfgInts[8];
                timer = _cfgInts[0];
            }
        } else if (state == _cfgInts[8]) {
            // Hold
            timer += _cfgInts[9];
            if (timer > current.ticks) {
                state = _cfgInts[7];
                timer = _cfgInts[0];
            }
        } else if (state == _cfgInts[7]) {
            // Scroll out
            if (scrollX + textWidth < originX + GameCanvas.screenWidth - _cfgInts[10]) {
                scrollX -= _cfgInts[11];
            } else {
                scrollX -= _cfgInts[8];
            }

            if (scrollX + textWidth < originX) {
                state = _cfgInts[12];
                timer = _cfgInts[0];
            }
        } else if (state == _cfgInts[12]) {
            timer += _cfgInts[9];
            if (timer > _cfgInts[3]) {
                state = _cfgInts[5];
                timer = _cfgInts[0];
            }
        } else if (state == _cfgInts[5]) {
            // Take the next entry from the queue
            if (queue.size() > 0) {
                SubtitleEntry next = (SubtitleEntry)queue.firstElement();
                queue.removeElementAt(_cfgInts[0]);
                if (current == null || !next.text.equals(current.text)) {
                    current = next;
                    textWidth = next.font.measureWidth(current.text);
                    timer = _cfgInts[0];
                    state = _cfgInts[0];
                    scrollX = GameCanvas.screenWidth;
                }
            } else {
                current = null;
                if (GameCanvas.hasPointer) {
                    barHeight = _cfgInts[0];
                }
            }
        }

    }

    public static void render(ScaledGraphics graphics) {
        boolean sfxEnabled = GameCanvas.sfxEnabled;
        int width = GameCanvas.screenWidth;
        if (current != null) {
            graphics.setClip(_cfgInts[0], _cfgInts[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (!GameCanvas.hasPointer) {
                MenuRenderer.drawPanel(_cfgInts[1], _cfgInts[2], width + _cfgInts[3], barHeight + _cfgInts[4], graphics);
            } else {
                graphics.setColor(_cfgInts[0]);
                graphics.fillRect(_cfgInts[0], _cfgInts[0], width, barHeight);
            }

            graphics.setClip(_cfgInts[0], _cfgInts[0], width, barHeight + _cfgInts[5]);
            current.font.drawText(graphics, current.text, scrollX, _cfgInts[5], _cfgInts[0]);
        }
    }

    private static void initEncoded() {
        byte[] data = new byte[]{};
        _cfgS = decode(data);
    }

    public static void reset() {
        queue.removeAllElements();
        current = null;
        state = _cfgInts[5];
        timer = _cfgInts[0];
    }

    static {
        initEncoded();
        parseInts();
        queue = new SyncVector();
        state = _cfgInts[5];
        originX = _cfgInts[8];
        barHeight = _cfgInts[15];
    }
}
