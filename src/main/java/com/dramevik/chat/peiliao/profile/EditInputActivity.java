/*
 * Lets the user edit one piece of text whose starting value, title bar text, hint, length limit
 * and result key all arrive as Intent extras, normally written by start. initView reads those
 * extras, turns the title bar's extra view into a save button and adds a text watcher. The watcher
 * cuts the text back to maxCount characters and keeps a "typed/max" counter up to date. Save trims
 * the text, returns it through setResult under the caller's key, and closes the screen. The
 * remaining lifecycle and key overrides keep the superclass behavior and only wrap it with NBS
 * calls.
 */
package com.dramevik.chat.peiliao.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.base.NTitleBarBaseActivity;

@NBSInstrumented
public class EditInputActivity extends NTitleBarBaseActivity {

    /**
     * Copies of the launch extras; each one keeps its field default of null when its extra is
     * absent.
     */
    private String title;
    private String hint;
    private String preText;
    private String dataName;
    /**
     * Character limit that the watcher enforces; it stays 0 when the max_count extra is absent.
     */
    private int maxCount;

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_input_count)
    TextView tvInputCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(EditInputActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_input);
        // Binding must follow setContentView so the views exist, and initView relies on the bound
        // etInput and tvInputCount.
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("max_count")) {
            // The hasExtra guard means the default of 10 is used only if the key exists but does
            // not hold an int.
            maxCount = intent.getIntExtra("max_count", 10);
        }

        // max_count is read first so this counter can use the limit; for example, pre_text "abc"
        // with a limit of 20 shows "3/20". The watcher is added only later, so this starting text
        // is not cut to maxCount.
        if (intent.hasExtra("pre_text")) {
            preText = intent.getStringExtra("pre_text");
            etInput.setText(preText);
            StringBuilder sb = new StringBuilder();
            sb.append(TextUtils.isEmpty(preText) ? 0 : preText.length())
                    .append("/").append(maxCount);
            tvInputCount.setText(sb.toString());
        }

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
            initTitleBar(title);
        }

        if (intent.hasExtra("hint")) {
            hint = intent.getStringExtra("hint");
            etInput.setHint(hint);
        }

        if (intent.hasExtra("data_name")) {
            dataName = intent.getStringExtra("data_name");
        }

        // otherView comes from the base title bar class and is turned into the save action here.
        otherView.setText(R.string.save);
        otherView.setVisibility(View.VISIBLE);
        otherView.setTextColor(ContextCompat.getColor(mContext, R.color.color_6236ff));
        otherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                returnResult();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text and does not use s. For example, with a limit of
                // 10, typing a letter at the end of "hello worl" gives 11 characters with the
                // cursor at 11. The text is cut back to "hello worl", the cursor is clamped to 10,
                // and the counter shows "10/10".
                Editable editable = etInput.getText();
                int len = editable.length();
                if (len > maxCount) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxCount);
                    // setText calls this listener again. The nested call finds len no greater than
                    // maxCount and only refreshes the counter.
                    etInput.setText(newStr);
                    // Re-read after setText so the selection is placed on the text now shown.
                    editable = etInput.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                    tvInputCount.setText(String.format("%s/%s", maxCount, maxCount));
                } else {
                    tvInputCount.setText(String.format("%s/%s", len, maxCount));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The result is the trimmed text keyed by the caller's data_name; for example, "  hi "
        // comes back as "hi".
        intent.putExtra(dataName, etInput.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Every extra is put even when its value is null, so each hasExtra check in initView passes on
     * this path. The caller receives the result for reqCode in onActivityResult.
     */
    public static void start(final Activity activity, final String preText, final String title, final String hint,
                             final int maxCount, final String dataName, final int reqCode) {
        Intent intent = new Intent(activity, EditInputActivity.class);
        intent.putExtra("pre_text", preText);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("title", title);
        intent.putExtra("hint", hint);
        intent.putExtra("data_name", dataName);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * This override and the lifecycle overrides below call the superclass unchanged and add NBS
     * begin and end calls around it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EditInputActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EditInputActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EditInputActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EditInputActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EditInputActivity.class.getName());
        super.onStop();
    }
}
