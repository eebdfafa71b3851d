/*
 * Implements a chat room's bottom input bar: an inflated layout whose text field, send button,
 * voice button, emoticon pager and extra-actions panel are switched by a single mode field. Clicks
 * and focus changes go through switchMode, which hides the old mode's panel via hideCurrentPanel,
 * shows the new one and toggles the keyboard spacer. A KeyboardHeightProvider, started after
 * attachment and bound or unbound by lifecycle events, reports heights to setKeyboardOriginHeight,
 * which sizes the spacer and tells the RoomEditInpetCall listener when input appears or goes away.
 * setHost must supply the activity and fragment manager before permission prompts and the emoticon
 * pager can work.
 */
package com.dramevik.chat.peiliao.avtivity.call.room.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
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
import com.quararen.base.utils.kb.KeyboardHeightObserver;
import com.quararen.base.utils.kb.KeyboardHeightProvider;
import com.dramevik.chat.R;
import com.dramevik.chat.adapter.EmotionAdapter;
import com.dramevik.chat.utils.DebugLogs;
import com.dramevik.chat.utils.SlidingTab.SlidingTabLayout;
import com.dramevik.chat.utils.Utility;

@NBSInstrumented
public class RoomInput extends RelativeLayout implements TextWatcher, View.OnClickListener, KeyboardHeightObserver, LifecycleObserver {

    private EditText inputField;
    private ImageButton sendButton;
    private LinearLayout morePanel;
    private LinearLayout textPanel;
    private RelativeLayout facePanel;
    private TextView voicePanel;
    /**
     * Starts as NONE, so the first switch hides nothing.
     */
    private InputMode mode = InputMode.NONE;
    private RoomEditInpetCall callListener;
    private ImageButton emoticonButton;
    private android.widget.LinearLayout giftButton;
    /**
     * Drives send-button visibility; updated on every text change.
     */
    private boolean hasText;
    ViewPager viewPager;
    FragmentManager fragmentManager;
    /**
     * The emoticon pager is built lazily, once, on the first switch to EMOTICON.
     */
    private boolean tabsInitialized;
    private boolean voicePressed;
    private boolean voiceInRange;
    /**
     * The same request code is passed for the camera, storage and audio requests.
     */
    private final int permissionRequestCode = 100;
    View keyboardSpacer;
    Activity activity;
    LinearLayout inputRoot;
    private KeyboardHeightProvider keyboardProvider;
    private boolean initialized = false;
    /**
     * Guards the listener callbacks so onInputShown and onInputDismissed fire once per transition
     * rather than on every height report.
     */
    private boolean keyboardShown = false;
    private View inputAnchor;
    /**
     * Baseline subtracted from non-negative reported heights; it changes only when a negative
     * height arrives.
     */
    private int keyboardOriginHeight = 0;
    Context context;
    View rootView;

    public RoomInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with this view as root attaches the children here, so initViews can find them
        // and must run after this call.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.chat_input_room, this);
        initViews();
        initialized = false;
    }

    /**
     * Undoes only the visible state of the current mode; NONE, GIFT and VIDEO have nothing to
     * hide. switchMode calls this before assigning the new mode, so it still reads the old one.
     */
    private void hideCurrentPanel() {
        switch (mode) {
            default:
            case NONE:
                break;
            case GIFT:
                break;
            case VIDEO:

                break;
            case MORE:
                morePanel.setVisibility(GONE);
                break;
            case TEXT:
                Utility.hideKeyboard(inputField, getContext());
                inputField.clearFocus();
                break;
            case VOICE:
                voicePanel.setVisibility(GONE);
                // Voice mode replaces the text panel, so leaving it brings the text panel back.
                textPanel.setVisibility(VISIBLE);
                break;
            case EMOTICON:
                facePanel.setVisibility(GONE);
                break;
        }

    }


    /**
     * Needs fragmentManager from setHost. The adapter is bound to inputField so picked emotions
     * land in the text field. Returning early leaves tabsInitialized false, so a later EMOTICON
     * switch tries again.
     */
    private void setupEmoticonPager() {
        if (facePanel == null) {
            return;
        }
        EmotionAdapter emotionsAdapter = new EmotionAdapter(fragmentManager);
        emotionsAdapter.setEditText(inputField);
        viewPager.setAdapter(emotionsAdapter);
        viewPager.setCurrentItem(0);
        SlidingTabLayout tabLayout = (SlidingTabLayout) rootView.findViewById(com.dramevik.chat.R.id.sliding_tabs);

        tabLayout.setCustomTabView(R.layout.widget_tab_indicator, R.id.text);
        tabLayout.setSelectedIndicatorColors(ContextCompat.getColor(context, R.color.color_d8d8d8));
        tabLayout.setDistributeEvenly(true);

        tabLayout.setViewPager(viewPager);

        tabsInitialized = true;
    }

    private void updateSendButton() {
        if (hasText) {
            sendButton.setVisibility(VISIBLE);
        } else {
            sendButton.setVisibility(GONE);
        }
    }

    /**
     * Swaps the voice button's label and background between the pressed and normal resources
     * according to voicePressed.
     */
    private void updateVoiceButton() {
        if (voicePressed) {
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            voicePanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_voice_pressed));
        } else {
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_voice_normal));
        }
    }

    public EditText getInputView() {
        return inputField;
    }

    public InputMode getMode() {
        return mode;
    }

    public Editable getText() {
        return inputField.getText();
    }

    /**
     * Dispatches by view id through independent checks, wrapped in the instrumentation enter and
     * exit calls.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // In TEXT mode only the keyboard is hidden, and the later height report triggers
        // onInputDismissed; in other modes the listener is told directly.
        if (id == R.id.btn_send) {
            if (callListener != null) {
                callListener.onMessageSend(getText().toString());
            }
            if (mode == InputMode.TEXT) {
                Utility.hideKeyboard(inputField, getContext());
            } else {
                if (callListener != null) {
                    callListener.onInputDismissed();
                }
            }
            // Clearing fires onTextChanged, which sets hasText false and hides the send button.
            inputField.setText("");
        }
        // Toggles between MORE and TEXT; EMOTICON below toggles the same way.
        if (id == R.id.btn_add) {
            switchMode(mode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
        }
        if (id == R.id.btn_photo) {
            if (activity != null) {
                checkCameraPermission(activity);
            }
        }
        if (id == R.id.btn_image) {
            if (activity != null) {
                checkStoragePermission(activity);
            }
        }

        // Voice mode is entered only when the permission is already held; otherwise a request is
        // made and the user must tap again.
        if (id == R.id.btn_voice) {
            if (activity != null) {
                if (checkRecordAudioPermission(activity)) {
                    switchMode(InputMode.VOICE);
                }
            }
        }
        if (id == R.id.btn_keyboard) {
            switchMode(InputMode.TEXT);
        }
        if (id == R.id.btnEmoticon) {
            switchMode(mode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
        }
        if (id == R.id.ll_gift) {
            DebugLogs.debug("点击了礼物");
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Ends keyboard height tracking when the owner is destroyed.
        keyboardProvider.close();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Detaching the observer while paused stops height reports; onResume reattaches it.
        keyboardProvider.setKeyboardHeightObserver(null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        keyboardProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null or empty sequence counts as no text.
        hasText = s != null && s.length() > 0;
        updateSendButton();
    }

    public void setChatView(RoomEditInpetCall listener) {
        callListener = listener;
    }

    /**
     * Focus gain fires the focus listener, which switches to TEXT first. For example,
     * setInputMode(EMOTICON) on an unfocused field goes to TEXT, then EMOTICON, whose switch hides
     * the keyboard and shows the face panel.
     */
    public void setInputMode(InputMode inputMode) {
        if (inputField.requestFocus()) {
            Utility.showKeyboard(inputField, getContext());
        }
        switchMode(inputMode);
    }

    /**
     * A negative height is stored as the baseline and, staying negative, takes the non-positive
     * branch. A non-negative height has the baseline subtracted: with baseline -48, a report of
     * 900 becomes 948.
     */
    public void setKeyboardOriginHeight(int height) {
        if (height < 0) {
            keyboardOriginHeight = height;
        } else {
            height -= keyboardOriginHeight;
        }
        if (height > 0) {
            ViewGroup.LayoutParams layoutParams = keyboardSpacer.getLayoutParams();
            // The spacer is sized only while its height is still 0, so the first positive height
            // fixes it.
            if (layoutParams.height == 0) {
                layoutParams.height = height;
                keyboardSpacer.setLayoutParams(layoutParams);
            }
            // The spacer is shown and onInputShown sent only on the first positive report after a
            // hidden state.
            if (callListener != null && !keyboardShown) {
                keyboardSpacer.setVisibility(VISIBLE);
                callListener.onInputShown();
            }
            keyboardShown = true;
        } else if (mode == InputMode.TEXT) {
            if (keyboardShown) {
                keyboardShown = false;
                if (callListener != null) {
                    callListener.onInputDismissed();
                }
                keyboardSpacer.setVisibility(GONE);
            }

        }
    }

    public void setText(String text) {
        inputField.setText(text);
    }

    private void initViews() {
        // The cast requires this view to be created with an Activity context; any other context
        // throws ClassCastException here.
        keyboardProvider = new KeyboardHeightProvider((Activity) getContext());
        // View.post queues this until the view is attached to a window, so show runs after
        // inflation and attachment.
        post(new Runnable() {
            @Override
            public void run() {
                keyboardProvider.start();
            }
        });

        textPanel = (LinearLayout) findViewById(R.id.text_panel);
        keyboardSpacer = findViewById(R.id.vKbTep);
        sendButton = (ImageButton) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        emoticonButton = (ImageButton) findViewById(R.id.btnEmoticon);
        emoticonButton.setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_voice).setOnClickListener(this);
        findViewById(R.id.btn_keyboard).setOnClickListener(this);
        morePanel = (LinearLayout) findViewById(R.id.morePanel);
        viewPager = (ViewPager) findViewById(com.dramevik.chat.R.id.vp_pager);
        inputRoot = (LinearLayout) findViewById(R.id.ll_input_root);
        LinearLayout layout = (LinearLayout) findViewById(R.id.btn_photo);
        layout.setOnClickListener(this);
        LinearLayout btnImage = (LinearLayout) findViewById(R.id.btn_image);
        btnImage.setOnClickListener(this);
        giftButton = (LinearLayout) findViewById(R.id.ll_gift);
        giftButton.setOnClickListener(this);
        LinearLayout btnFile = (LinearLayout) findViewById(R.id.btn_file);
        btnFile.setOnClickListener(this);

        // hasText is still false at this point, so the send button starts hidden.
        updateSendButton();

        voicePanel = (TextView) findViewById(R.id.voice_panel);
        // Returning true consumes every touch event, so this listener receives the whole gesture:
        // down marks the button pressed, and up or cancel releases it.
        voicePanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voicePressed = true;
                        voiceInRange = true;
                        updateVoiceButton();

                        float y = motionEvent.getY();

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:

                        voicePressed = false;
                        updateVoiceButton();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveY = motionEvent.getY();
                        float downY = -100;
                        boolean inRange = (downY - moveY) <= 100;
                        voiceInRange = inRange;

                        break;
                }

                return true;
            }
        });

        inputField = (EditText) findViewById(R.id.input);
        inputField.addTextChangedListener(this);
        // Any gain of focus enters TEXT mode, whether from a tap or from requestFocus in
        // setInputMode or switchMode.
        inputField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchMode(InputMode.TEXT);
                }
            }
        });

        // Records any text already in the field, such as text restored by the framework.
        hasText = inputField.getText().length() != 0;
        facePanel = (RelativeLayout) findViewById(R.id.rl_face_root);
    }


    /**
     * Switching to the current mode does nothing. Otherwise the old panel is hidden, the mode
     * assigned and the new panel shown. The spacer is visible only in TEXT mode, reserving room
     * for the keyboard.
     */
    private void switchMode(InputMode mode) {
        if (mode == this.mode) {
            return;
        }

        hideCurrentPanel();
        this.mode = mode;
        switch (mode) {
            case MORE:
                morePanel.setVisibility(VISIBLE);
                break;
            case TEXT:
                // The keyboard is shown only if the field actually took focus.
                if (inputField.requestFocus()) {
                    Utility.showKeyboard(inputField, getContext());
                }
                break;
            case VOICE:
                voicePanel.setVisibility(VISIBLE);
                textPanel.setVisibility(GONE);
                break;
            case EMOTICON:
                if (!tabsInitialized) {
                    setupEmoticonPager();
                }
                facePanel.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        if (mode == InputMode.TEXT) {
            keyboardSpacer.setVisibility(VISIBLE);
        } else {
            keyboardSpacer.setVisibility(GONE);
        }
    }

    /**
     * On API 23 and above the storage permission is checked and, if missing, requested, returning
     * false. Below 23 it returns true without checking.
     */
    private boolean checkStoragePermission(Activity activity) {
        if (needsPermissionCheck()) {
            if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Provides the activity used for permission prompts and the fragment manager used by the
     * emoticon adapter.
     */
    public void setHost(FragmentManager fragmentManager, Activity activity) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardheight, int keyboardHeightratio) {
        setKeyboardOriginHeight(keyboardheight);
    }

    /**
     * Same pattern as the storage check, for audio recording; onClick uses the result to decide
     * whether to enter voice mode.
     */
    private boolean checkRecordAudioPermission(Activity activity) {
        if (needsPermissionCheck()) {
            if (activity.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Runtime permission checks apply only from API 23.
     */
    private boolean needsPermissionCheck() {
        if (Build.VERSION.SDK_INT >= 23) {
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the camera; onClick ignores the result.
     */
    private boolean checkCameraPermission(Activity activity) {
        if (needsPermissionCheck()) {
            if (activity.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * The modes switchMode moves between; only MORE, TEXT, VOICE and EMOTICON change any view.
     */
    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, GIFT, NONE
    }

    /**
     * Callbacks for the hosting chat view: input shown, input dismissed and message sent with the
     * field's text.
     */
    public interface RoomEditInpetCall {
        /**
         * 文字输入框弹出。
         */
        public void onInputShown();

        /**
         * 文字输入框消失。
         */
        public void onInputDismissed();

        /**
         * 当文字提交的时候。
         */
        public void onMessageSend(String text);
    }

}
