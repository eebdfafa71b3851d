/*
 * Lets the user pick at most two tags from a list that TagManager loads, and returns the chosen
 * TagItemBean objects to the caller. initView reads the earlier selection and the result key from
 * the Intent, sets up the save button and requests the tags. showTags runs from that callback: it
 * fills the TagFlowLayout, restores the earlier selection and sets the "selected of 2" counter.
 * Each selection change rebuilds selectedTags from the chosen positions, and save returns that
 * list under the caller's key.
 */
package com.dramevik.chat.peiliao.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.quararen.ut.callback.Callback;
import com.dramevik.chat.R;
import com.dramevik.chat.peiliao.base.NTitleBarBaseActivity;
import com.dramevik.chat.peiliao.model.TagItemBean;
import com.dramevik.chat.peiliao.tag.TagManager;
import com.dramevik.chat.peiliao.view.FlowLayout;
import com.dramevik.chat.peiliao.view.TagAdapter;
import com.dramevik.chat.peiliao.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@NBSInstrumented
public class SelectTagActivity extends NTitleBarBaseActivity {

    private String dataName;

    /**
     * Starts as the list from the selected_ids extra and is rebuilt by updateSelection on each
     * change. It stays null when no list was passed in and nothing has been picked.
     */
    private ArrayList<TagItemBean> selectedTags;

    /**
     * Tags in display order. Positions reported by the flow layout index into this list, so it
     * must be set before any selection arrives.
     */
    private List<TagItemBean> tagList;

    @BindView(R.id.tv_select_flag_count)
    TextView tvCount;
    @BindView(R.id.tfl_select_flag)
    TagFlowLayout tflTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectTagActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_flag);
        ButterKnife.bind(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        Intent intent = getIntent();

        if (intent.hasExtra("selected_ids")) {
            // The cast expects the ArrayList of TagItemBean that start puts in.
            selectedTags = (ArrayList<TagItemBean>) intent.getSerializableExtra("selected_ids");
        }

        if (intent.hasExtra("data_name")) {
            dataName = intent.getStringExtra("data_name");
        }

        initTitleBar(R.string.tag);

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

        // Tags load asynchronously and only onResult is handled. Until it runs, tagList is null
        // and no tags are shown.
        TagManager.Companion.getInstance().getTags(new Callback<List<TagItemBean>>() {
            @Override
            public void onResult(List<TagItemBean> beans) {
                showTags(beans);
            }
        });
    }

    private void showTags(List<TagItemBean> tags) {
        this.tagList = tags;
        tflTags.setAdapter(new TagAdapter<TagItemBean>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, TagItemBean bean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_flow_tab,
                        tflTags, false);
                tv.setText(bean.getName());
                return tv;
            }
        });

        // The adapter is set just above, which must happen first because setSelectedList is
        // reached through getAdapter.
        if (selectedTags != null) {
            tflTags.getAdapter().setSelectedList(selectedTags);
            StringBuilder sb = new StringBuilder();
            // Fills selected_tag_info with the passed-in count and the fixed limit; for example,
            // one earlier tag gives the values 1 and 2.
            String format = String.format(getString(R.string.selected_tag_info), selectedTags.size(), 2);
            tvCount.setText(sb.append(format).toString());
        }

        // This limit of 2 matches the second argument of both counter strings, so they must change
        // together.
        tflTags.setMaxSelectCount(2);
        tflTags.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelect(Set<Integer> selectPosSet) {
                // The list is rebuilt first so that selectedTags matches the new set before the
                // counter is redrawn.
                updateSelection(selectPosSet);
                StringBuilder sb = new StringBuilder();
                String format = String.format(getString(R.string.selected_tag_info), selectPosSet.size(), 2);
                tvCount.setText(sb.append(format).toString());
            }
        });
    }

    private void updateSelection(Set<Integer> selectPosSet) {
        // A null or empty selection empties selectedTags and returns early.
        if (selectPosSet == null || selectPosSet.size() == 0) {
            if (selectedTags != null) {
                selectedTags.clear();
            }
            return;
        }

        //处理数据
        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }
        selectedTags.clear();
        for (Integer pos : selectPosSet) {
            // Maps each position to its bean; the list follows the set's iteration order. For
            // example, positions {0, 3} add tagList entries 0 and 3.
            selectedTags.add(tagList.get(pos));
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Puts null when no list came in and nothing was picked.
        intent.putExtra(dataName, selectedTags);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The caller's list travels as a Serializable extra, and the picked list comes back under
     * dataName for reqCode.
     */
    public static void start(final Activity activity, final String dataName, final ArrayList<TagItemBean> selectedTags,
                             final int reqCode) {
        Intent intent = new Intent(activity, SelectTagActivity.class);
        intent.putExtra("data_name", dataName);
        intent.putExtra("selected_ids", selectedTags);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * This override and the lifecycle overrides below call the superclass unchanged and add NBS
     * calls around it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectTagActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectTagActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectTagActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectTagActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectTagActivity.class.getName());
        super.onStop();
    }
}
