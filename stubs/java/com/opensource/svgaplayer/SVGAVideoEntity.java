// Stand-in for SVGAPlayer (com.opensource.svgaplayer): a parsed animation; the stand-in has nothing to hold.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
