// Stand-in for the video compressor (com.vincent.videocompressor): a device stand-in that transcodes nothing and hands back the source file.
package com.vincent.videocompressor.video;

public final class VideoCompress {
    private VideoCompress() {
    }

    /** The path of the file to upload in place of the source; without a transcoder that is the source itself. */
    public static String compressVideo(String sourcePath) {
        return sourcePath;
    }
}
