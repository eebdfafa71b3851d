/*
 * Compound overlay shown while recording a voice message. It switches between three states: a
 * sending panel with an animated microphone, a cancel panel, and hidden. Each state method sets
 * the visibility of both panels, and the animation runs only in the sending state.
 */
package com.dramevik.chat.fragment.privateChat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dramevik.chat.R;

public class VoiceSendingView extends RelativeLayout {
	
	ImageView microphoneIcon;
	RelativeLayout sendingLayout;
	RelativeLayout cancelSendLayout;
	private AnimationDrawable animation;
	public VoiceSendingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.voice_sending, this);
		microphoneIcon = (ImageView) findViewById(R.id.microphone);
		sendingLayout = (RelativeLayout) findViewById(R.id.rl_sending);
		cancelSendLayout = (RelativeLayout) findViewById(R.id.rl_cancel_send);
		
		// Sets the frame animation as the background so the next line can fetch it back as an
		// AnimationDrawable.
		microphoneIcon.setBackgroundResource(R.drawable.animation_voice);
		animation = (AnimationDrawable) microphoneIcon.getBackground();
		
	}
	
	/**
	 * Hides both panels and stops the animation, since nothing is shown.
	 */
	public void hide(){
		sendingLayout.setVisibility(View.GONE);
		cancelSendLayout.setVisibility(View.GONE);

		animation.stop();
	}
	
	/**
	 * Swaps the sending panel for the cancel panel and stops the microphone animation.
	 */
	public void showCancel(){
		sendingLayout.setVisibility(View.GONE);
		cancelSendLayout.setVisibility(View.VISIBLE);

		animation.stop();
	}
	
	public void showSending(){
		sendingLayout.setVisibility(View.VISIBLE);
		cancelSendLayout.setVisibility(View.GONE);

		animation.start();
	}

}
