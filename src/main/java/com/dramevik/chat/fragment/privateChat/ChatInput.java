/*
 * Chat input bar that switches between typed text, a press-and-hold voice panel, an emoji pager
 * and an extra-actions panel, and forwards each user action to the ChatView given to setChatView.
 * Every panel change goes through switchMode, which first hides what the current mode showed
 * (hideCurrentPanel reads currentMode, so it must run before that field changes) and then shows
 * the new mode's views. Opening the MORE or EMOTICON panel calls adjustForKeyboard so that the
 * host's panel view gives up the height of the last keyboard seen. setChatView must run before any
 * click, touch or focus change, and bindHost before the camera, image, voice or gift actions do
 * anything.
 */
package com.dramevik.chat.fragment.privateChat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dramevik.chat.R;
import com.dramevik.chat.adapter.EmotionAdapter;
import com.dramevik.chat.application.App;
import com.dramevik.chat.utils.DebugLogs;
import com.dramevik.chat.utils.ScreenUtils;
import com.dramevik.chat.utils.SlidingTab.SlidingTabLayout;
import com.dramevik.chat.utils.Utility;

@NBSInstrumented
public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener {
    /**
     * The inflated layout root; the emoji tab strip is looked up through it when the face panel is
     * first built.
     */
    View rootView;

    /**
     * Only TEXT, VOICE, MORE and EMOTICON have views that switchMode shows or hides; switching to
     * VIDEO, GIFT or NONE just hides the current panel.
     */
    public static enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, GIFT, NONE
    }

    private EditText inputEdit;
    private ChatView chatView;
    FragmentManager fragmentManager;

    private ImageButton addButton;

    private ImageButton sendButton;

    private LinearLayout textPanel;

    private LinearLayout morePanel;

    private LinearLayout giftButton;


    private ImageButton voiceButton;

    private ImageButton keyboardButton;

    private TextView voicePanel;

    private RelativeLayout facePanel;

    ViewPager emotionPager;

    LinearLayout inputRoot;

    Context context;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the voice panel; picks the label,
     * background and ChatView callback in updateVoiceButton.
     */
    private boolean pressingVoice;

    /**
     * Whether the input holds at least one character; chooses between the add and send buttons.
     */
    private boolean hasText;

    /**
     * Handed to onVoiceRecordFinished when the press ends; cleared by a far upward drag or by
     * ACTION_CANCEL, and set again when the finger comes back down.
     */
    private boolean voiceNotCancelled;


    private ImageButton emoticonButton;

    /**
     * Starts at NONE, so the first switch to any real mode passes the same-mode check and hides
     * nothing.
     */
    private InputMode currentMode = InputMode.NONE;

    /**
     * Null until bindHost runs; the camera, image, voice and gift actions check for it.
     */
    Activity activity;
    /**
     * Camera, storage and audio requests all use this one code, so the activity's permission
     * result cannot tell them apart by code.
     */
    private final int permissionRequestCode = 100;

    /**
     * Inflates chat_input into this layout itself, so findViewById in initViews finds the child
     * views directly.
     */
    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initViews();
        heightAdjusted = false;
    }

    /**
     * Mode change for the host; after switching it passes height 0 with the remembered panel view,
     * so adjustForKeyboard treats the keyboard as closed. Nothing is resized until the host has
     * called adjustForKeyboard once and panelView is set.
     */
    public void setInputMode(InputMode mode) {
        switchMode(mode);
        if (panelView != null) {
            adjustForKeyboard(0, panelView);
        }
    }

    /**
     * Undoes what switchMode showed for the current mode: TEXT drops the keyboard and focus, VOICE
     * restores the text row and the voice button; VIDEO, GIFT and NONE need nothing.
     */
    private void hideCurrentPanel() {
        switch (currentMode) {
            case TEXT:
                Utility.hideKeyboard(inputEdit, getContext());
                inputEdit.clearFocus();
                break;
            case MORE:
                morePanel.setVisibility(View.GONE);
                break;
            case VOICE:
                voicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.GONE);
                break;
            case EMOTICON:
                facePanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the emoji pager on the first switch to EMOTICON, using the FragmentManager from
     * bindHost and handing the adapter the input field; the tab strip is tied to the pager after
     * the adapter is set. facePanelReady stays false if the face panel view is absent, so the
     * build is tried again on the next switch.
     */
    private void initFacePanel() {
        if (facePanel == null) {
            return;
        }
        EmotionAdapter adapter = new EmotionAdapter(fragmentManager);
        adapter.setEditText(inputEdit);
        emotionPager.setAdapter(adapter);
        emotionPager.setCurrentItem(0);
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) rootView.findViewById(com.dramevik.chat.R.id.sliding_tabs);
        slidingTabLayout.setCustomTabView(R.layout.widget_tab_indicator, R.id.text);
        slidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(context, R.color.color_d8d8d8));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(emotionPager);
        facePanelReady = true;
    }

    public void setPanelVisible(boolean visible) {
        if (visible) {
            this.setVisibility(VISIBLE);

        } else {
            this.setVisibility(GONE);
        }
    }

    /**
     * Looks up the child views, registers this class as click listener for the buttons and as text
     * watcher for the input.
     */
    private void initViews() {
        textPanel = (LinearLayout) findViewById(R.id.text_panel);
        addButton = (ImageButton) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        sendButton = (ImageButton) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        voiceButton = (ImageButton) findViewById(R.id.btn_voice);
        voiceButton.setOnClickListener(this);

        emoticonButton = (ImageButton) findViewById(R.id.btnEmoticon);
        emoticonButton.setOnClickListener(this);

        morePanel = (LinearLayout) findViewById(R.id.morePanel);
        emotionPager = (ViewPager) findViewById(com.dramevik.chat.R.id.vp_pager);
        inputRoot = (LinearLayout) findViewById(R.id.ll_input_root);

        LinearLayout photoButton = (LinearLayout) findViewById(R.id.btn_photo);
        photoButton.setOnClickListener(this);

        LinearLayout imageButton = (LinearLayout) findViewById(R.id.btn_image);
        imageButton.setOnClickListener(this);

        giftButton = (LinearLayout) findViewById(R.id.ll_gift);
        giftButton.setOnClickListener(this);

        LinearLayout fileButton = (LinearLayout) findViewById(R.id.btn_file);
        fileButton.setOnClickListener(this);

        // hasText is still false here, so the add button shows and send stays hidden until the
        // first text change.
        updateSendButtons();
        keyboardButton = (ImageButton) findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(this);
        voicePanel = (TextView) findViewById(R.id.voice_panel);
        // Returns true for every event so the panel keeps receiving MOVE and UP after DOWN.
        voicePanel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // pressingVoice is set before updateVoiceButton so it shows the release label
                    // and reports onVoiceRecordBegin; each press starts as not cancelled.
                    case MotionEvent.ACTION_DOWN:
                        pressingVoice = true;
                        voiceNotCancelled = true;
                        updateVoiceButton();
                        event.getY();
                        chatView.onVoicePlayStop();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // dragging far enough upwards cancels the recording
                        if (-100 - event.getY() > 100) {
                            // Example: getY() = -250 gives -100 + 250 = 150 > 100, so the press is
                            // marked cancelled; getY() = -150 gives 50 and stays sending. The
                            // switch happens once the finger is more than 200 px above the panel's
                            // top edge.
                            voiceNotCancelled = false;
                            chatView.onVoiceRecordStart();
                        } else {
                            voiceNotCancelled = true;
                            chatView.onVoiceSending();
                        }
                        break;
                    // A cancelled gesture clears the flag and then runs the UP steps, so
                    // onVoiceRecordFinished receives false.
                    case MotionEvent.ACTION_CANCEL:
                        voiceNotCancelled = false;
                        // fall through
                    case MotionEvent.ACTION_UP:
                        pressingVoice = false;
                        updateVoiceButton();
                        break;
                }
                return true;
            }
        });

        inputEdit = (EditText) findViewById(R.id.input);
        inputEdit.addTextChangedListener(this);
        // Focusing the field by tapping it switches to TEXT and hides any open panel.
        // switchMode(TEXT) calls requestFocus itself, but currentMode is already TEXT by then, so
        // the re-entered call returns at once.
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchMode(InputMode.TEXT);
                }
            }
        });
        // Picks up any text the layout put in the field.
        hasText = inputEdit.getText().length() != 0;
        facePanel = (RelativeLayout) findViewById(R.id.rl_face_root);


    }

    /**
     * Returns true only when the action may go ahead now; if the permission is missing it asks for
     * it and returns false, so this tap does nothing and the user must tap again once it is
     * granted.
     */
    private boolean checkStoragePermission(Activity activity) {
        if (needsPermissionCheck()) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Runtime permissions and Activity.checkSelfPermission exist from API 23 (M); below that every
     * check passes without asking.
     */
    private boolean needsPermissionCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void switchMode(InputMode mode) {
        if (mode == currentMode) {
            return;
        }

        hideCurrentPanel();

        // currentMode changes before the new mode's views do, so callbacks fired inside, such as
        // the focus listener on requestFocus, already see the new mode.
        currentMode = mode;
        switch (mode) {
            case VOICE:
                voicePanel.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.VISIBLE);
                // Height 0 makes adjustForKeyboard size the panel view as if no keyboard were
                // open.
                adjustForKeyboard(0, panelView);
                break;
            case TEXT:
                // The keyboard is shown only if the field actually took focus.
                if (inputEdit.requestFocus()) {
                    Utility.showKeyboard(inputEdit, getContext());
                }
                chatView.onInputPanelClosed();
                break;
            case MORE:
                morePanel.setVisibility(View.VISIBLE);
                // Uses the last keyboard height remembered by adjustForKeyboard so the panel takes
                // the keyboard's place; it is 0 until the host reports a keyboard.
                adjustForKeyboard(keyboardHeight, panelView);
                chatView.onInputPanelOpened();
                break;
            case EMOTICON:
                // Builds the pager on first use only.
                if (!facePanelReady) {
                    initFacePanel();
                }
                chatView.onEmojiPanelOpened();
                adjustForKeyboard(keyboardHeight, panelView);
                facePanel.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Exactly one of add and send is visible at any time.
     */
    private void updateSendButtons() {
        if (hasText) {
            addButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on press and on release; each call also tells ChatView that recording began or
     * finished, the latter with the cancel flag.
     */
    private void updateVoiceButton() {
        if (pressingVoice) {
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            voicePanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_voice_pressed));
            chatView.onVoiceRecordBegin();
        } else {
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_voice_normal));
            chatView.onVoiceRecordFinished(voiceNotCancelled);
        }
    }

    /**
     * Each branch tests a different view id, so at most one action runs per click; the
     * instrumentation enter and exit calls bracket all of them.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_send) {
            chatView.sendTextMessage();
        }
        if (id == R.id.btn_add) {
            // The add button toggles: a second tap while MORE is open returns to TEXT and brings
            // the keyboard back.
            switchMode(currentMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
        }
        if (id == R.id.btn_photo) {
            // Camera, image and voice actions need the bound activity for permission checks and
            // are ignored until bindHost has run.
            if (activity != null) {
                if (checkCameraPermission(activity)) {
                    chatView.startCameraCapture();
                }
            }
        }
        if (id == R.id.btn_image) {
            if (activity != null) {
                if (checkStoragePermission(activity)) {
                    chatView.openPhotoPicker();
                }
            }
        }
        if (id == R.id.btn_voice) {
            if (activity != null) {
                if (checkRecordPermission(activity)) {
                    switchMode(InputMode.VOICE);
                }
            }
        }
        if (id == R.id.btn_keyboard) {
            switchMode(InputMode.TEXT);
        }
        if (id == R.id.btnEmoticon) {
            switchMode(currentMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
        }
        // The gift panel is shown only with a bound activity; the debug log is written either way.
        if (id == R.id.ll_gift) {
            if (activity != null) {
                chatView.showGiftPanel();
            }
            DebugLogs.debug("点击了礼物");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private boolean checkCameraPermission(Activity activity) {
        if (needsPermissionCheck()) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Gates the switch to VOICE; on first use the switch happens only on the tap after
     * RECORD_AUDIO is granted.
     */
    private boolean checkRecordPermission(Activity activity) {
        if (needsPermissionCheck()) {
            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit, including setText, so the add and send buttons track the field's
     * content.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        hasText = s != null && s.length() > 0;
        updateSendButtons();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    // *******************键盘调整******************
    private int keyboardHeight = 0;
    /**
     * Set by the first positive keyboard height, so the first block of adjustForKeyboard runs once
     * per instance.
     */
    private boolean heightAdjusted = false;
    /**
     * The host's view that adjustForKeyboard resizes; kept so switchMode and setInputMode can
     * resize it again.
     */
    private View panelView;
    private boolean facePanelReady;

    /**
     * Supplies the activity used for permission requests and the FragmentManager read when the
     * face panel is first built.
     */
    public void bindHost(FragmentManager manager, Activity activity) {
        this.activity = activity;
        this.fragmentManager = manager;
    }

    /**
     * Takes the keyboard height (0 when closed) and the view to resize; only a positive height is
     * stored. The view gets screen height minus status bar, keyboard and 98 dp, and the face panel
     * the rest. Example: 1920 px screen, 60 px status bar, 800 px keyboard and 98 dp = 294 px give
     * the view 766 px and the face panel 1920 - 766 - 60 - 294 = 800 px, the keyboard height. Each
     * such resize needs a keyboard above 256 dp.
     */
    public void adjustForKeyboard(int keyboardHeight, View pannelView) {
        panelView = pannelView;

        if (keyboardHeight > 0) {
            this.keyboardHeight = keyboardHeight;
            if (!heightAdjusted) {
                heightAdjusted = true;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.height = App.screenDpx.heightPixels - App.statusBarHeight - this.keyboardHeight - ScreenUtils.dip2px(getContext(), 98);
                if (this.keyboardHeight > ScreenUtils.dip2px(getContext(), 256)) {
                    MediaUtil.getInstance().stopPlay();
                    pannelView.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams2.height = App.screenDpx.heightPixels - layoutParams.height - App.statusBarHeight - ScreenUtils.dip2px(getContext(), 98);
                    facePanel.setLayoutParams(layoutParams2);
                }
            }
        }
        // With the MORE or emoji panel open the stored keyboard height is applied again, so the
        // panel keeps the keyboard's place even when this call passes 0.
        if (morePanel != null && facePanel != null) {
            if (morePanel.getVisibility() == View.VISIBLE || facePanel.getVisibility() == View.VISIBLE) {
                DebugLogs.debug("------1---------.");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.height = App.screenDpx.heightPixels - App.statusBarHeight - this.keyboardHeight - ScreenUtils.dip2px(getContext(), 98);
                if (this.keyboardHeight > ScreenUtils.dip2px(getContext(), 256)) {
                    MediaUtil.getInstance().stopPlay();
                    pannelView.setLayoutParams(layoutParams);

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams2.height = App.screenDpx.heightPixels - layoutParams.height - App.statusBarHeight - ScreenUtils.dip2px(getContext(), 98);
                    facePanel.setLayoutParams(layoutParams2);
                }
            }
            // With both panels hidden the parameter, not the stored field, decides: 0 gives the
            // view screen height minus status bar and 104 dp, anything else uses the keyboard
            // formula.
            if (morePanel.getVisibility() == View.GONE && facePanel.getVisibility() == View.GONE) {
                if (pannelView != null) {
                    if (keyboardHeight == 0) {
                        DebugLogs.debug("------2---------.");
                        MediaUtil.getInstance().stopPlay();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.height = App.screenDpx.heightPixels - App.statusBarHeight - ScreenUtils.dip2px(getContext(), 104);
                        pannelView.setLayoutParams(layoutParams);

                    } else {
                        DebugLogs.debug("------3---------.");
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.height = App.screenDpx.heightPixels - App.statusBarHeight - this.keyboardHeight - ScreenUtils.dip2px(getContext(), 98);
                        if (this.keyboardHeight > ScreenUtils.dip2px(getContext(), 256)) {
                            MediaUtil.getInstance().stopPlay();
                            pannelView.setLayoutParams(layoutParams);
                        }
                    }

                }
            }
        }
    }
    /**
     * Hides only the soft keyboard; currentMode stays as it was, so while it is TEXT a later
     * switch to TEXT is skipped.
     */
    public void hideKeyboard() {
        Utility.hideKeyboard(inputEdit, getContext());
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setText(String text) {
        inputEdit.setText(text);
    }

    public Editable getText() {
        return inputEdit.getText();
    }

    public InputMode getMode() {
        return currentMode;
    }

    /**
     * Goes through onClick, so the same bound-activity check applies.
     */
    public void performGiftClick() {
        giftButton.performClick();
    }

    public EditText getInputView() {
        return inputEdit;
    }
}
