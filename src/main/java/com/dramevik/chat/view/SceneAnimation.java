/*
 * Plays queued gift animations one at a time in an SVGAImageView, with the queue held in the
 * shared static list App.giftList, whose head is the gift now playing. play appends a gift and
 * starts playback only when that makes the list's size one. Each gift leaves the head when the
 * SVGA callback reports it finished or when a 15-second timeout message fires; both paths then
 * call playNextGift for the new head. The object must be built on a thread with a Looper, since
 * the Handler binds to the constructing thread's Looper.
 */
package com.dramevik.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dramevik.chat.application.App;
import com.dramevik.chat.model.GiftAnimationModel;

import java.net.URL;

public class SceneAnimation {
    /**
     * Set by each play call, so all queued gifts play in the view passed most recently.
     */
    private SVGAImageView animationView;
    private SVGAParser parser;
    /**
     * Message 1 is a 15 s timeout. It hides the view, drops the head gift and starts the next
     * one.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1 && App.giftList.size() > 0) {
                if (animationView != null) {
                    animationView.setVisibility(View.GONE);
                }
                App.giftList.remove(0);
                playNextGift();
            }
            return false;
        }
    });

    /**
     * Example: with one gift playing, a second call puts it at index 1 and returns; it starts only
     * after onFinished or the timeout removes the first. A new parser is made on every call.
     */
    public void play(Context context, SVGAImageView svga, GiftAnimationModel model) {
        animationView = svga;
        parser = new SVGAParser(context);
        App.giftList.add(model);
        if (App.giftList.size() == 1) {
            playNextGift();
        }
    }

    @SuppressLint("SetTextI18n")
    private void playNextGift() {
        // A null head starts nothing and arms no timeout, so it stays at the head.
        if (App.giftList.size() > 0 && App.giftList.get(0) != null) {
            if (handler != null) {
                // Armed for every gift; for a gift without an address containing "svga", this
                // timeout is what removes it after 15 s.
                handler.sendEmptyMessageDelayed(1, 15000);
            }
            GiftAnimationModel giftItem = App.giftList.get(0);
            //Load gift animation
            if (giftItem.getSvga() != null && !giftItem.getSvga().isEmpty() && giftItem.getSvga().contains("svga")) {
                animationView.setVisibility(View.VISIBLE);
                if (handler != null) {
                    // The timeout is cancelled while the file is fetched and parsed, so after a
                    // successful parse only onFinished advances the queue; onError or a thrown
                    // exception re-arm it.
                    handler.removeMessages(1);
                }
                try {
                    parser.parse(new URL(giftItem.getSvga()), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            animationView.setImageDrawable(drawable);
                            animationView.startAnimation();
                            // Attached after startAnimation; its onFinished moves the queue on.
                            animationView.setCallback(callback);
                        }

                        @Override
                        public void onError() {
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(1, 15000);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A malformed URL from new URL ends up here, and the timeout is re-armed so
                    // the gift is dropped from the head of the queue.
                    System.out.print(true);
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 15000);
                    }
                }
            }
        }
    }

    private SVGACallback callback = new SVGACallback() {
        @Override
        public void onStep(int frame, double percentage) {

        }

        @Override
        public void onFinished() {
            // Clearing any pending timeout first keeps it from dropping the next gift, whose own
            // timeout playNextGift arms.
            if (handler != null) {
                handler.removeMessages(1);
            }
            if (animationView != null) {
                animationView.stopAnimation(true);
                animationView.clearAnimation();
                animationView.setVisibility(View.GONE);
            }
            // The size check keeps remove(0) from throwing when the list is already empty.
            if (App.giftList.size() > 0) {
                App.giftList.remove(0);
            }
            playNextGift();
        }

        @Override
        public void onRepeat() {
        }
    };

}
