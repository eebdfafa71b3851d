// Stand-in for Fresco's small API (com.facebook.imagepipeline): what a loaded image tells its controller listener (the app reads nothing from it).
package com.facebook.imagepipeline.image;

public interface ImageInfo {
}
