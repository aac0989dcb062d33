/*
 * Resolves the audio, video, photo and header directory paths once, when the class first loads,
 * through FileUtils.getDirPath.
 */
package com.norlania.juyouba.app;

import com.norlania.juyouba.util.FileUtils;

public class AppConst {
    public static final String audioPath = FileUtils.getDirPath("audio");
    public static final String videoPath = FileUtils.getDirPath("video");
    public static final String photoPath = FileUtils.getDirPath("photo");
    public static final String headerPath = FileUtils.getDirPath("header");
}
