package com.dramevik.chat.fragment.privateChat;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * The chat screen as the input bar (ChatInput) and the message loading (ChatPresenter) drive it.
 */
public interface ChatView {

    /** The send button. */
    void sendTextMessage();

    /** The camera button, with the camera permission granted. */
    void startCameraCapture();

    /** The picture button, with the storage permission granted. */
    void openPhotoPicker();

    /** The gift button. */
    void showGiftPanel();

    /** The voice button is pressed: any voice being played stops. */
    void onVoicePlayStop();

    /** Recording starts while the voice button is held. */
    void onVoiceRecordBegin();

    /** The finger moved far up: releasing now cancels the recording. */
    void onVoiceRecordStart();

    /** The finger is back: releasing now sends the recording. */
    void onVoiceSending();

    /** The voice button is released; send is false when the recording was cancelled. */
    void onVoiceRecordFinished(boolean send);

    /** The text input (keyboard) is shown and the panels below the bar are closed. */
    void onInputPanelClosed();

    /** The panel of more actions is shown below the bar. */
    void onInputPanelOpened();

    /** The emoji panel is shown below the bar. */
    void onEmojiPanelOpened();

    void onSendMessageFailed(int code, String desc, TIMMessage message);

    /** A message was sent: the list is drawn again. */
    void onRequestMessageRefresh();

    /** A message being sent, shown at once. */
    void onMessageReceived2(TIMMessage message);

    /** Stored messages, newest first. */
    void onNewMessages2(List<TIMMessage> messages);
}
