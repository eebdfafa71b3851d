/*
 * Plays a full-screen SVGA animation, chosen by grade and carrying a nickname as text, then
 * removes the fragment from its manager. Queued entries are JSON strings. playNext reads the head
 * entry, picks a bundled asset from its "msg" grade and builds a text layer from "nickName".
 * playSvga then parses that asset and starts it with queueCallback. When an animation ends, that
 * callback drops the head and either plays the next entry or dismisses, so the queue advances one
 * entry at a time. onDestroyView stops the animation and empties the queue.
 */
package com.dramevik.chat.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dramevik.chat.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SVGAplayer extends BaseFragment {
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;
    /**
     * Index 0 is the entry being played, and it stays in the list until its animation finishes.
     */
    private ArrayList<String> messageQueue = new ArrayList<>();

    /**
     * Looks the fragment up again by its own tag and removes it. commitAllowingStateLoss lets this
     * run from an animation callback even after the activity has saved its state.
     */
    private void dismissFragment(){
        if (getFragmentManager() == null) return;
        Fragment fragment1 = getFragmentManager().findFragmentByTag(this.getTag());
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(fragment1);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing on an empty queue or a null head, and leaves the head in place so the finish
     * callback can remove it.
     */
    private void playNext(){
        try {
            if (messageQueue.size() > 0 && messageQueue.get(0) != null) {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(messageQueue.get(0));
                String grade = jsonObject.optString("msg");
                String anchorNickName = jsonObject.optString("nickName");
                String svgaUrl = "";
                // Only grades 1 and 3 through 8 have an asset here; any other grade leaves svgaUrl
                // as initialised.
                switch (grade){
                    //骑士
                    case "1":
                        svgaUrl = "svga/advance_qishi.svga";
                        break;
                    //男爵
                    case "3":
                        svgaUrl = "svga/advance_nanjue.svga";
                        break;
                    //子爵
                    case "4":
                        svgaUrl = "svga/advance_zijue.svga";
                        break;
                    //伯爵
                    case "5":
                        svgaUrl = "svga/advance_bojue.svga";
                        break;
                    //侯爵
                    case "6":
                        svgaUrl = "svga/advance_houjue.svga";
                        break;
                    //公爵
                    case "7":
                        svgaUrl = "svga/advance_gongjue.svga";
                        break;
                    //君王
                    case "8":
                        svgaUrl = "svga/advance_junwang.svga";
                        break;
                }
                playSvga(svgaUrl,this.buildNickEntity(anchorNickName), queueCallback);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One-shot ending: it stops the animation and removes the fragment without touching the queue.
     */
    private SVGACallback dismissCallback = new SVGACallback() {
        @Override
        public void onStep(int frame, double done) {

        }

        @Override
        public void onFinished() {
            svgaImageView.stopAnimation();
            dismissFragment();
        }

        @Override
        public void onRepeat() {

        }
    };

    /**
     * Chains queued entries: it drops the finished head and plays the new one. The fragment is
     * dismissed once no entry is left after that removal.
     */
    private SVGACallback queueCallback = new SVGACallback() {
        @Override
        public void onStep(int frame, double done) {

        }

        @Override
        public void onFinished() {
            svgaImageView.stopAnimation();
            // The removal is guarded so an empty queue cannot throw. With two entries, for
            // example, the first is removed and the second plays.
            if (messageQueue.size() > 0) {
                messageQueue.remove(0);
            }
            if (messageQueue.size() > 0) {
                playNext();
            }else{
                dismissFragment();
            }
        }

        @Override
        public void onRepeat() {

        }
    };


    /**
     * 构建动态昵称
     *
     * @param anchorNickName 昵称
     * @return 昵称动态实体
     */
    private SVGADynamicEntity buildNickEntity(String anchorNickName) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(40f);
        // The key "name" has to match the text slot inside the SVGA file. The paint gives white
        // text 40 pixels high.
        dynamicEntity.setDynamicText(anchorNickName,textPaint, "name");
        return dynamicEntity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(SVGAplayer.class.getName(), "com.dramevik.chat.fragment.SVGAplayer",
                container);
        // These flags change the host activity's window, not only this view. From API 21 the
        // status bar turns transparent with content laid out under it, and older versions switch
        // to full screen.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View rootView = inflater.inflate(R.layout.fragment_svga, container, false);
        // Stored in the inherited unbinder so that onDestroyView can release it.
        unbinder = ButterKnife.bind(SVGAplayer.this, rootView);
        NBSFragmentSession.fragmentOnCreateViewEnd(SVGAplayer.class.getName(), "com.dramevik.chat.fragment.SVGAplayer");
        return rootView;
    }


    /**
     * stopAnimation(true) also clears the drawn frame. Emptying the queue keeps any remaining
     * entries from playing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        svgaImageView.stopAnimation(true);
        if (messageQueue != null) {
            messageQueue.clear();
        }
        unbinder.unbind();
    }

    /**
     * A new parser is made per call. The callback is attached only inside the completion handler,
     * so it is never set if parsing throws; a parse error invokes it directly.
     */
    private void playSvga(String path, final SVGADynamicEntity dynamicEntity, final SVGACallback callback) {
        SVGAParser parser = new SVGAParser(getContext());
        try {
            parser.parse(path, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // A null view means the bindings were cleared before parsing finished, so the
                    // result is dropped.
                    if (svgaImageView == null) return;
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                    svgaImageView.setCallback(callback);
                }

                @Override
                public void onError() {
                    if (svgaImageView == null) return;
                    // With queueCallback, this drops the failed head and moves on to the next
                    // entry, or dismisses the fragment.
                    callback.onFinished();
                }
            });
        } catch (Exception e) {
            System.out.print(true);
        }
    }

    /**
     * The NBS hooks wrap each lifecycle step: begin marks before the super call, end marks after
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(SVGAplayer.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(SVGAplayer.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(SVGAplayer.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(SVGAplayer.class.getName(), "com.dramevik.chat.fragment.SVGAplayer");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(SVGAplayer.class.getName(), "com.dramevik.chat.fragment.SVGAplayer");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(SVGAplayer.class.getName(), "com.dramevik.chat.fragment.SVGAplayer");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(SVGAplayer.class.getName(), "com.dramevik.chat.fragment.SVGAplayer");
    }
}
