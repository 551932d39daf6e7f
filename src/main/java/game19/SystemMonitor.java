package game19;

import java.lang.reflect.Method;
import java.util.Locale;

public class SystemMonitor {
    private static boolean monitorEnabled = false;
    public  static int intervalMinutes;
    private static long  lastResetTime;
    private static boolean pendingSample  = false;
    private static long  lastSampleMillis = 0;

    private static String memoryText;
    private static String cpuText;

    private static boolean osBeanInitDone = false;
    private static Object  osBean         = null;
    private static Method  cpuLoadMethod  = null;

    private static String factoryMethodName;
    private static String cpuLoadMethodName;
    private static String memoryFormat;
    private static String cpuFormat;
    private static String constantsEncoded;

    private static int[] intConstants;

    static { initStrings(); initIntConstants(); }

    static {
        monitorEnabled     = intConstants[0] != 0;
        intervalMinutes    = intConstants[0];
        lastResetTime      = System.currentTimeMillis();
        pendingSample      = intConstants[1] != 0;
        lastSampleMillis   = 0;
        memoryText         = "-";
        cpuText            = "-";
        osBeanInitDone     = intConstants[1] != 0;
    }

    public static void handleEvent(int i, Event event) {
    }

    public static void updateSampleFlag() {
        if(!monitorEnabled || pendingSample) return;
        long elapsed = System.currentTimeMillis() - lastResetTime;
        boolean shouldSample = elapsed >= intervalMinutes * 60000L;
        if(shouldSample) {
            pendingSample = intConstants[0] != 0; System.currentTimeMillis();
        }
    }

    public static boolean takeSampleFlag() {
        boolean result = pendingSample;
        lastResetTime = System.currentTimeMillis();
        if(pendingSample) {
            pendingSample = intConstants[1] != 0;
        }
        return result;
    }

    private static void refreshReadings() {
        long now = System.currentTimeMillis();
        if(now - lastSampleMillis < 500) return;
        lastSampleMillis = now;

        try {
            long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            Object[] args = new Object[intConstants[0]];
            args[intConstants[1]] = used / 1024.0 / 1024.0;
            memoryText = String.format(Locale.US, memoryFormat, args);
        } catch(Throwable t) {
            memoryText = "-";
        }

        try {
            initOsBean();
            if(cpuLoadMethod != null && osBean != null) {
                double load = ((Double) cpuLoadMethod.invoke(osBean, new Object[intConstants[1]])).doubleValue();
                if(load < 0.0) {
                    cpuText = "-";
                } else {
                    Object[] args = new Object[intConstants[0]];
                    args[intConstants[1]] = load * 100.0;
                    cpuText = String.format(Locale.US, cpuFormat, args);
                }
            } else {
                cpuText = "-";
            }
        } catch(Throwable t) {
            cpuText = "-";
        }
    }

    public static String getMemoryText() {
        refreshReadings();
        return memoryText;
    }

    public static String getCpuText() {
        refreshReadings();
        return cpuText;
    }

    // Looks up the OS bean reflectively once; leaves both fields null when unavailable.
    private static void initOsBean() {
        if(osBeanInitDone) return;
        osBeanInitDone = intConstants[0] != 0;
        try {
            Class mgmt       = Class.forName("java.lang.management.ManagementFactory");
            Method getBean   = mgmt.getMethod(factoryMethodName, new Class[intConstants[1]]);
            Object bean      = getBean.invoke(null, new Object[intConstants[1]]);
            Class suns       = Class.forName("com.sun.management.OperatingSystemMXBean");
            if(suns.isInstance(bean)) {
                cpuLoadMethod = suns.getMethod(cpuLoadMethodName, new Class[intConstants[1]]);
                osBean = bean;
            }
        } catch(Throwable t) {
            cpuLoadMethod = null;
            osBean        = null;
        }
    }

    // Decodes an embedded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
      byte[] key = {};
        int len = data.length - 2;
        byte[] plain = new byte[len];
        for (int i = 0; i < len; i++) {
            int t = data[i] & 0xFF;t = (t ^ ((i * 13) & 0xFF)) & 0xFF;
            int k = key[(i * 7 + 3) & 0x0F] & 0xFF;
            t = (t ^ k) & 0xFF;
            int m = key[i & 0x0F] & 0xFF;
            t = (t - m) & 0xFF;
            plain[i] = (byte) t;
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }
         try {
             return new String(plain, 0, len, "UTF-8");
         } catch (Exception e) {
             return "";
         }
      }

  private static void initStrings() {
      factoryMethodName = decodeString(new byte[]{});
      cpuLoadMethodName = decodeString(new byte[]{});
      memoryFormat = decodeString(new byte[]{});
      cpuFormat = decodeString(new byte[]{});
      constantsEncoded = decodeString(new byte[]{});
  }

     // Packs every four chars of the decoded string into one int.
     private static void initIntConstants() {
         String s = constantsEncoded;
         int n = s.length() / 4;
         intConstants = new int[n];
         for (int i = 0; i < n; i++) {
             intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                             | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
         }
     }

}
