package app.image;

/** Reads a camera preview frame (NV21: Y plane, then interleaved V,U at quarter resolution). */
public final class BsStateHelper {

    private BsStateHelper() {
    }

    /** MMKV key of a blood-sugar state's range list: the state key itself (MainActivity seeds them so). */
    public static String rangeKey(String stateKey) {
        return stateKey;
    }

    /** Mean red value (0..255) of an NV21 frame, by the integer BT.601 YUV to RGB conversion. */
    public static int getAverageRed(byte[] nv21, int height, int width) {
        int frameSize = width * height;
        // For example, width 4 and height 2 need 8 Y bytes plus 4 VU bytes, 12 in all; shorter
        // input returns 0.
        if (nv21 == null || frameSize <= 0 || nv21.length < frameSize + frameSize / 2) {
            return 0;
        }
        long sum = 0;
        for (int j = 0; j < height; j++) {
            int vRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max((nv21[j * width + i] & 0xff) - 16, 0);
                // (i & ~1) picks the V byte of each VU pair, shared by two pixels of a row.
                int v = (nv21[vRow + (i & ~1)] & 0xff) - 128;
                // For example, Y 235 and V 128 give y 219, v 0 and r = 261048 >> 10 = 254.
                int r = (1192 * y + 1634 * v) >> 10;
                sum += Math.min(Math.max(r, 0), 255);
            }
        }
        return (int) (sum / frameSize);
    }
}
