/*
 * Voice chat message backed by a TIMSoundElem, built either from a received message or from a
 * recorded file path and duration. bindView inflates a left or right bubble depending on the
 * sender, sizes it by the duration, writes a formatted duration label and makes the container play
 * the audio on tap. Playback hands the path directly to MediaUtil when it starts with http or a
 * slash. Otherwise it first downloads the sound to a new local file, stores that path on the
 * element and then plays it. In both cases the bubble's frame animation runs until MediaUtil
 * reports a stop.
 */
package com.dramevik.chat.fragment.privateChat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.chat.R;
import com.dramevik.chat.application.App;
import com.dramevik.chat.utils.ScreenUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class VoiceMessage extends Message {

    /**
     * Element whose path and duration drive rendering and playback; playVoice may overwrite its
     * path after a download.
     */
    TIMSoundElem soundElem;
    public VoiceMessage(TIMMessage msg, TIMSoundElem soundElem) {
        message = msg;
        this.soundElem = soundElem;
    }

    @Override
    public String getSummary() {
        return "语音消息";
    }

    @Override
    public void bindView(ViewHolder viewHolder, Context context) {
        View v;
        if (message.isSelf()) {
            v = LayoutInflater.from(context).inflate(R.layout.voice_right, null);
            viewHolder.getView(R.id.ivLeftFlag).setVisibility(View.GONE);
            viewHolder.getView(R.id.ivRightFlag).setVisibility(View.VISIBLE);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.voice_left, null);
            viewHolder.getView(R.id.ivLeftFlag).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.ivRightFlag).setVisibility(View.GONE);
        }

        ImageView mImageView = (ImageView)v.findViewById(R.id.iv_icon);
        // Requires the icon's background in the inflated layout to be an AnimationDrawable;
        // otherwise this cast throws.
        final AnimationDrawable animation = (AnimationDrawable)mImageView.getBackground();
        long duration =  soundElem.getDuration();


        // Width in dp grows by 7 per second from a base of 30 and is capped at 100 beyond 10
        // seconds. For example, 5 s gives 65 dp, and 10 s reaches exactly 100, so the cap joins
        // without a jump.
        long width = 30 + 7*duration;
        if (duration > 10){
            width = 100;
        }

        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, width), LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);

        prepareView(viewHolder);
        RelativeLayout rl = getContainer(viewHolder);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(animation);
            }
        });

        // showDuration returns the container after filling the duration label, and the bubble is
        // added to that container.
        showDuration(viewHolder, duration).addView(v);
        finishView(viewHolder);


    }

    public VoiceMessage(long duration, String path) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        //将音频文件的路径传入
        elem.setPath(path);
        //设置音频时长，单位是：秒
        elem.setDuration(duration);
        //将语音 Elem 添加到消息中
        message.addElement(elem);

        // Keeps a reference so bindView and playVoice use the same element that was added to the
        // message.
        soundElem = elem;
    }

    /**
     * 显示时长
     */

    private RelativeLayout showDuration( ViewHolder viewHolder, long duration) {
        // Uses the base container directly; only the label on the sender's side is set.
        RelativeLayout rl = super.getContainer(viewHolder) ;

        TextView leftDura = (TextView) viewHolder.getView(R.id.tv_dura_left);
        TextView rightDura = (TextView) viewHolder.getView(R.id.tv_dura_right);
        if (isSelf()) {
            rightDura.setText(formatDuration(duration));
        } else {
            leftDura.setText(formatDuration(duration));
        }

        return rl;
    }

    private String formatDuration(long duration){
        // Zero or negative durations show no label.
        if(duration <= 0){
            return "";
        }

        // Up to a minute shows seconds with a double apostrophe, so 45 becomes 45''. Longer values
        // split into minutes and unpadded seconds, so 125 becomes 2'5''.
        if(duration <= 60){
            return duration + "''";
        }

        if (duration > 60){
            long min = duration/60;
            long second = duration % 60;
            return min + "'" + second + "''";
        }

        return "";
    }

    // 播放声音~~
    private void playVoice(final AnimationDrawable animation){
        final TIMSoundElem sound = soundElem;
        // A path starting with http or a slash is played as is; anything else, including an empty
        // path, takes the download branch.
        if (!TextUtils.isEmpty(sound.getPath())
                && (sound.getPath().startsWith("http") || sound.getPath().startsWith("/"))){
            MediaUtil.getInstance().play(sound.getPath());
            animation.start();
            // On stop the animation is halted and reset to its first frame so the icon returns to
            // its resting image.
            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                @Override
                public void onStop() {
                    animation.stop();
                    animation.selectDrawable(0);
                }
            });
            return;
        }
        // The file name holds the current second plus a random part, so each download uses its own
        // file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = dateFormat.format(new Date());
        final String fileName = "IMG_"  + date + "_" + UUID.randomUUID() + ".mp3";
        final String filePath = App.FILEPATH_CAMERA + File.separator + fileName;
        //保存语音文件到文件路径：filePath
        sound.getSoundToFile(filePath, null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e("VoiceMessage", "voice download failed: " + i + " " + s);
            }

            @Override
            public void onSuccess() {
                // Stores the downloaded file's path on the element; if that path starts with a
                // slash, later taps skip the download.
                sound.setPath(filePath);
                MediaUtil.getInstance().play(filePath);
                animation.start();
                MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                    @Override
                    public void onStop() {
                        animation.stop();
                        animation.selectDrawable(0);
                    }
                });

            }
        });
    }


}
