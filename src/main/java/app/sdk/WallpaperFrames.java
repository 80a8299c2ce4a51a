/*
 * Lists the drawable resource ids of the live-wallpaper animation in playback order, so a frame
 * number maps directly to an array index.
 */
package app.sdk;

import com.heartrate.monitorhealth.tracker.R;

/** The live wallpaper's animated icon: frames 0..82, drawn in turn. */
public final class WallpaperFrames {
    /**
     * Holds 83 entries, at indices 0 through 82, where index i names wallpaper_frame_i. A caller
     * stepping one frame per tick can wrap with frameIds.length: after frame 82, (82 + 1) % 83
     * gives 0 and the loop starts over. A new frame appended at the end changes frameIds.length,
     * so that wrap needs no other edit.
     */
    public static final int[] frameIds = {
            R.drawable.wallpaper_frame_0, R.drawable.wallpaper_frame_1,
            R.drawable.wallpaper_frame_2, R.drawable.wallpaper_frame_3,
            R.drawable.wallpaper_frame_4, R.drawable.wallpaper_frame_5,
            R.drawable.wallpaper_frame_6, R.drawable.wallpaper_frame_7,
            R.drawable.wallpaper_frame_8, R.drawable.wallpaper_frame_9,
            R.drawable.wallpaper_frame_10, R.drawable.wallpaper_frame_11,
            R.drawable.wallpaper_frame_12, R.drawable.wallpaper_frame_13,
            R.drawable.wallpaper_frame_14, R.drawable.wallpaper_frame_15,
            R.drawable.wallpaper_frame_16, R.drawable.wallpaper_frame_17,
            R.drawable.wallpaper_frame_18, R.drawable.wallpaper_frame_19,
            R.drawable.wallpaper_frame_20, R.drawable.wallpaper_frame_21,
            R.drawable.wallpaper_frame_22, R.drawable.wallpaper_frame_23,
            R.drawable.wallpaper_frame_24, R.drawable.wallpaper_frame_25,
            R.drawable.wallpaper_frame_26, R.drawable.wallpaper_frame_27,
            R.drawable.wallpaper_frame_28, R.drawable.wallpaper_frame_29,
            R.drawable.wallpaper_frame_30, R.drawable.wallpaper_frame_31,
            R.drawable.wallpaper_frame_32, R.drawable.wallpaper_frame_33,
            R.drawable.wallpaper_frame_34, R.drawable.wallpaper_frame_35,
            R.drawable.wallpaper_frame_36, R.drawable.wallpaper_frame_37,
            R.drawable.wallpaper_frame_38, R.drawable.wallpaper_frame_39,
            R.drawable.wallpaper_frame_40, R.drawable.wallpaper_frame_41,
            R.drawable.wallpaper_frame_42, R.drawable.wallpaper_frame_43,
            R.drawable.wallpaper_frame_44, R.drawable.wallpaper_frame_45,
            R.drawable.wallpaper_frame_46, R.drawable.wallpaper_frame_47,
            R.drawable.wallpaper_frame_48, R.drawable.wallpaper_frame_49,
            R.drawable.wallpaper_frame_50, R.drawable.wallpaper_frame_51,
            R.drawable.wallpaper_frame_52, R.drawable.wallpaper_frame_53,
            R.drawable.wallpaper_frame_54, R.drawable.wallpaper_frame_55,
            R.drawable.wallpaper_frame_56, R.drawable.wallpaper_frame_57,
            R.drawable.wallpaper_frame_58, R.drawable.wallpaper_frame_59,
            R.drawable.wallpaper_frame_60, R.drawable.wallpaper_frame_61,
            R.drawable.wallpaper_frame_62, R.drawable.wallpaper_frame_63,
            R.drawable.wallpaper_frame_64, R.drawable.wallpaper_frame_65,
            R.drawable.wallpaper_frame_66, R.drawable.wallpaper_frame_67,
            R.drawable.wallpaper_frame_68, R.drawable.wallpaper_frame_69,
            R.drawable.wallpaper_frame_70, R.drawable.wallpaper_frame_71,
            R.drawable.wallpaper_frame_72, R.drawable.wallpaper_frame_73,
            R.drawable.wallpaper_frame_74, R.drawable.wallpaper_frame_75,
            R.drawable.wallpaper_frame_76, R.drawable.wallpaper_frame_77,
            R.drawable.wallpaper_frame_78, R.drawable.wallpaper_frame_79,
            R.drawable.wallpaper_frame_80, R.drawable.wallpaper_frame_81,
            R.drawable.wallpaper_frame_82
    };
}
