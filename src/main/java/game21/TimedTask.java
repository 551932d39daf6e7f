/*
 * Splash-style screen that counts update calls in tickCounter and, once the count passes
 * constants[0], builds the game screens. It then shows the main menu when Settings.loadSetting()
 * returns zero or more, or the screen transition otherwise. The decode and unpack helpers run at
 * class load to supply that threshold and the step added per update.
 */
package game21;

public final class TimedTask extends MenuScreen3 {

    private static String constantsData;
    private static int[] constants;
    /**
     * Shared across all instances because it is static, so the count continues from wherever an
     * earlier instance left it.
     */
    public static int tickCounter;
    private static int opaqueCheck;

    private static void initStrings() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        constantsData = decodeString(new byte[] {
        });
    }
    
    private static String decodeString(byte[] data) {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        int len = data.length - 2;
        byte[] _decode_xorKey = "".getBytes();
        byte[] _decode_temp = new byte[len];
        for (int i = 0; i < len; i++) {
            int _decode_enc = data[i] & 0xFF;
            _decode_enc = _decode_enc ^ (i * 13 & 0xFF);
            int _decode_pos = (i * 7 + 3) & 15;
            _decode_enc = _decode_enc ^ _decode_xorKey[_decode_pos] & 0xFF;
            _decode_enc = (_decode_enc - _decode_xorKey[i & 15] & 0xFF);
            _decode_temp[i] = (byte) _decode_enc;
        }
        int _decode_ck = 0;
        for (int i = 0; i < len; i++) {
            _decode_ck = _decode_ck * 31 + (_decode_temp[i] & 0xFF) & 0xFFFF;
        }
        int _decode_expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (_decode_ck != _decode_expected) {
            return "";
        }
        try {
            return new String(_decode_temp, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    

    private static void initConstants() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        String _data = constantsData;
        int _count = _data.length() / 4;
        constants = new int[_count];
        for (int i = 0; i < _count; i++) {
            constants[i] = (_data.charAt(i * 4) << 24) | (_data.charAt(i * 4 + 1) << 16) | (_data.charAt(i * 4 + 2) << 8) | (_data.charAt(i * 4 + 3));
        }
    }

    static {
        // The order matters: initConstants reads the constantsData that initStrings sets.
        initStrings();
        initConstants();
    }

    @Override
    public final void update() {
        int __check = opaqueCheck;
        if (__check != opaqueCheck) {
            __check ^= (__check << 16);
        }
        if (tickCounter > constants[0]) {
            // A negative result from Settings.loadSetting() routes to the screen transition
            // instead of the main menu; initScreens runs first on both paths.
            if(Settings.loadSetting() >= 0) {
                GameScreen.initScreens();
                GameScreen.mainMenu.show();
            } else {
                GameScreen.initScreens();
                GameScreen.screenTransition.show();
            }
        }
        // Counts by constants[1] per update. With a step of 1 and a threshold of 30, the switch
        // first happens on the 32nd call, when the counter reads 31.
        tickCounter += constants[1];
    }
    
}
