// Stand-in for SVGAPlayer (com.opensource.svgaplayer): "parses" an animation from an asset or URL; it checks that an asset exists and reports on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SVGAParser {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** An asset name, or an http(s) URL. */
    public void parse(String assetNameOrUrl, ParseCompletion callback) {
        if (assetNameOrUrl.startsWith("http://") || assetNameOrUrl.startsWith("https://")) {
            try {
                parse(new URL(assetNameOrUrl), callback);
            } catch (MalformedURLException e) {
                mainHandler.post(callback::onError);
            }
            return;
        }
        try (InputStream ignored = context.getAssets().open(assetNameOrUrl)) {
            complete(callback);
        } catch (IOException e) {
            mainHandler.post(callback::onError);
        }
    }

    public void parse(URL url, ParseCompletion callback) {
        complete(callback);
    }

    private void complete(ParseCompletion callback) {
        final SVGAVideoEntity entity = new SVGAVideoEntity();
        mainHandler.post(() -> callback.onComplete(entity));
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
