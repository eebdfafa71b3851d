/*
 * A dialog fragment that runs a topic draw. It shows a looping list of topics, lets the user start
 * a draw, scrolls the list to the topic the server picks, then passes that topic's contents to a
 * listener and shows them in a child dialog. initViews reads the arguments built by newInstance,
 * wires the buttons and starts three separate requests: the topic list, the rule texts and the
 * remaining free count. Pressing start either requests a topic and spins the list, or, with no
 * free draws left, opens a dialog offering a paid draw or VIP. The free count is shared by these
 * steps and is refreshed from each response.
 */
package com.dramevik.chat.peiliao.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.idialog.BaseDialogFragment;
import com.quararen.idialog.gravity.GravityEnum;
import com.quararen.logger.LogUtil;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.WebActivity;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.base.HttpVmMonitor;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.model.WebTransportModel;
import com.dramevik.chat.peiliao.ext.WebpControllerKt;
import com.dramevik.chat.peiliao.http.HttpMonitor;
import com.dramevik.chat.peiliao.http.HttpUtilsKt;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.mine.MineVipActivity;
import com.dramevik.chat.peiliao.model.TopicCountModel;
import com.dramevik.chat.peiliao.model.TopicModel;
import com.dramevik.chat.peiliao.view.CommonItemDecoration;
import com.dramevik.chat.peiliao.view.JackpotLinearLayoutManger;
import com.dramevik.chat.peiliao.view.JackpotRecyclerView;
import com.dramevik.chat.utils.ChannelUtils;
import com.dramevik.chat.utils.ScreenUtils;
import com.dramevik.chat.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TopicsSelectorDialog extends BaseDialogFragment {

    private SimpleDraweeView topicImage;
    private TextView startButton;
    private TextView freeCountView;
    private TopicContentDialog contentDialog;
    private JackpotRecyclerView topicList;
    private ImageView closeButton;
    /**
     * Filled from the optional "topics" argument, then replaced when loadTopics succeeds;
     * selectTopic needs it non-null to find the drawn topic's index.
     */
    private List<TopicModel> topics;
    private String liverId;
    private String viewerId;
    private boolean isLiver;
    private JackpotLinearLayoutManger layoutManager;
    /**
     * Passed through unchanged to the topic request.
     */
    private String flagId;

    private Context context;
    private TopicAdapter adapter;

    /**
     * May stay null; when set, it receives the contents of each selected topic.
     */
    public TopicListener topicListener;
    private TopicRuleDialog ruleDialog;
    /**
     * Null until loadRules succeeds, and handed as-is to the rule dialog.
     */
    private List<String> ruleTexts;
    /**
     * Starts at 0, so the start button opens the no-free-count dialog until loadFreeCount or a
     * draw response sets a positive value.
     */
    private int freeCount;
    private TopicModel selectedTopic;
    private int bottomInset;
    /**
     * Measured once after layout in initViews and 0 before that, so scrollToItem called earlier
     * centres on the list's top edge.
     */
    private int visibleHeight;
    private NoFreeCountDialog noFreeCountDialog;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_topic_selector;
    }

    @Override
    public void onBeforeInit() {

    }

    private void loadFreeCount() {
        // Only a success callback is given; the other three callbacks are null.
        HttpMonitor<TopicCountModel> monitor = new HttpMonitor<>(this, TopicCountModel.class, model -> {
            freeCount = model.getLeftNums();
            freeCountView.setText(String.format(context.getString(R.string.today_free_count), "" + freeCount));
            return null;
        },null,null,null);
        HttpAction.getInstance().getTopicFreeCount(monitor);
    }

    private void requestTopic() {
        HttpMonitor<TopicModel> monitor = new HttpMonitor<TopicModel>(this,
                TopicModel.class,
                topic -> {
                    // The list keeps spinning from the click handler for three seconds before
                    // selectTopic stops it and lands on this topic.
                    this.selectedTopic = topic;
                    freeCount = this.selectedTopic.getLeftNums();
                    topicList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectTopic(topic);
                        }
                    }, 3000);
                    return null;
                },
                map -> {
                    // A failed draw shows the error and closes the whole selector.
                    HttpUtilsKt.handleError(context,
                            map);
                    dismiss();
                    return null;
                }, null, null);
        // Viewers without free draws left request a paid topic
        String excludeFree = "0";
        if (!isLiver && freeCount <= 0) {
            excludeFree = "1";
        }
        // The first argument is "2" for special users and "1" otherwise, the same rule loadTopics
        // and loadRules use.
        HttpAction.getInstance().requestTopic(UserInfoMannager.Companion.isSpecialUser() ? "2" : "1", viewerId, liverId, excludeFree, flagId, monitor);
    }

    @SuppressLint("CheckResult")
    private void loadTopics() {
        // Start stays disabled until the list arrives or fails, so a draw cannot begin before the
        // adapter has been given the fetched topics.
        startButton.setEnabled(false);
        HttpAction.getInstance().getTopics(UserInfoMannager.Companion.isSpecialUser() ? "2" : "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TopicModel>>() {
                    @Override
                    public void accept(List<TopicModel> list) throws Exception {
                        topics = list;
                        adapter.setTopics(topics);
                        startButton.setEnabled(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        startButton.setEnabled(true);
                        // Failures with an empty message are silent.
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            ToastUtils.show(context, throwable.getMessage());
                        }
                    }
                });
    }

    private void loadRules() {
        HttpMonitor<List<String>> monitor = new HttpMonitor<>(this,
                HttpVmMonitor.Companion.listType(String.class),
                strings -> {
                    ruleTexts = strings;
                    return null;
                },
                null, null, null);
        HttpAction.getInstance().getTopicRules(UserInfoMannager.Companion.isSpecialUser() ? "2" : "1", monitor);
    }

    private void loadTopicImage() {
        topicImage.setController(WebpControllerKt.buildWebpController(Uri.parse("asset:///ic_topic_selector.webp")));
    }

    @Override
    public void initViews() {
        LogUtil.log("topicdebug on init");
        context = getContext();
        Bundle bundle = getArguments();
        // Each key is optional; a missing key leaves its field at null or false.
        if (bundle.containsKey("liver_id")) {
            liverId = bundle.getString("liver_id");
        }
        if (bundle.containsKey("viewer_id")) {
            viewerId = bundle.getString("viewer_id");
        }
        if (bundle.containsKey("flag_id")) {
            flagId = bundle.getString("flag_id");
        }
        if (bundle.containsKey("is_liver")) {
            isLiver = bundle.getBoolean("is_liver");
        }
        if (bundle.containsKey("topics")) {
            // newInstance never sets this key, so it is present only if a caller adds it to the
            // arguments.
            topics = (ArrayList<TopicModel>) bundle.getSerializable("topics");
        }
        topicImage = (SimpleDraweeView) getView().findViewById(R.id.sdv_topic);
        startButton = (TextView) getView().findViewById(R.id.tv_topic_start);
        freeCountView = (TextView) getView().findViewById(R.id.tv_topic_free_count);
        topicList = (JackpotRecyclerView) getView().findViewById(R.id.rv_topic);
        closeButton = (ImageView) getView().findViewById(R.id.iv_topic_close);
        setCancelable(true);
        setGravity(GravityEnum.Center);
        loadTopicImage();
        adapter = new TopicAdapter(context);
        layoutManager = new JackpotLinearLayoutManger(context);
        layoutManager.setSpeedFactor(0.8f);
        topicList.setLayoutManager(layoutManager);
        topicList.setAdapter(adapter);
        topicList.addItemDecoration(new CommonItemDecoration(0, 8));
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With free draws left, the request is sent and the list is spun toward the
                // largest int position, an open-ended scroll that selectTopic later stops.
                if (freeCount > 0) {
                    requestTopic();
                    topicList.smoothScrollToPosition(Integer.MAX_VALUE);
                } else {
                    // Stops any spin still running before offering paid options.
                    topicList.stopScroll();
                    showNoFreeCountDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        freeCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The rule dialog is created once and reused on later clicks.
                if (ruleDialog == null) {
                    ruleDialog = new TopicRuleDialog(context);
                }
                ruleDialog.showRules(ruleTexts);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        bottomInset = ScreenUtils.dip2px(context, 22);
        // Posting runs this after layout, so the visible rect has real bounds. For example, a
        // 600px-tall rect with a 66px inset gives visibleHeight 534.
        topicList.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                topicList.getGlobalVisibleRect(rect);
                visibleHeight = rect.bottom - rect.top - bottomInset;
            }
        });
        loadTopics();
        loadRules();
        loadFreeCount();
    }

    /**
     * Dropping the references makes the next use build fresh dialogs.
     */
    public void dismissChildDialogs() {
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
            ruleDialog = null;
        }
        if (contentDialog != null && contentDialog.isShowing()) {
            contentDialog.dismiss();
            contentDialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Halts any spin so it does not keep running after the dialog closes.
        topicList.stopScroll();
        dismissChildDialogs();
    }

    /**
     * Matches the drawn topic to the loaded list by id. If either is null it returns early, so no
     * listener call, count update or content dialog follows.
     */
    public void selectTopic(final TopicModel topic) {
        if (topic == null || topics == null) {
            return;
        }
        topicList.stopScroll();
        int size = topics.size();
        for (int i = 0; i < size; i++) {
            TopicModel topicModel = topics.get(i);
            if (topic.getId().equals(topicModel.getId())) {
                // Target the matching item two rounds ahead in the looping list
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // Example: with 10 topics and first visible position 23, factor is 23/10+2 = 4, so
                // topic index 3 targets position 43, at least one full round past the visible
                // rows.
                int factor = firstPosition / size + 2;
                adapter.setSelectedIndex(factor * size + i);
                LogUtil.log("topicdebug " + firstPosition + " " + factor + " " + (factor * size + i));
                smoothScrollTo(topicList, factor * size + i);
                break;
            }
        }
        // Created even when no id matched, so the contents are still shown.
        if (contentDialog == null) {
            contentDialog = new TopicContentDialog(context);
        }
        if (topicListener != null) {
            topicListener.onTopicSelected(topic.getContents());
        }
        // The response's remaining count replaces the local one and the label.
        freeCount = topic.getLeftNums();
        freeCountView.setText(String.format(context.getString(R.string.today_free_count), "" + topic.getLeftNums()));
        topicList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Two seconds later the fragment may already be gone, so the content dialog opens
                // only while the activity is alive, this dialog is still showing and onDismiss has
                // not cleared contentDialog.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (getDialog() == null || !getDialog().isShowing() || contentDialog == null) {
                    return;
                }
                contentDialog.showContent(topic.getContents());
            }
        }, 2000);
    }

    /**
     * The livedId parameter is stored under the "liver_id" key that initViews reads.
     */
    public static TopicsSelectorDialog newInstance(String livedId, String viewerId, String flagId, boolean isLiver) {
        TopicsSelectorDialog dialog = new TopicsSelectorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("liver_id", livedId);
        bundle.putString("viewer_id", viewerId);
        bundle.putString("flag_id", flagId);
        bundle.putBoolean("is_liver", isLiver);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Scrolls by the chosen child's top minus half the visible height, which moves that child's
     * top to the list's vertical middle. For example, top 400 and half 267 scroll 133px. Children
     * are indexed relative to the first visible position.
     */
    public void scrollToItem(int targetPosition) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int half = visibleHeight / 2;
        if (targetPosition > first) {
            View childAt = topicList.getChildAt(targetPosition - first);
            topicList.scrollBy(0, childAt.getTop() - half);
        } else {
            View childAt = topicList.getChildAt(first - targetPosition);
            topicList.scrollBy(0, childAt.getTop() - half);
        }
    }

    /**
     * A target outside the visible range is approached with a smooth scroll to four positions
     * before it. A target already visible is positioned exactly by scrollToItem. Stopping the
     * current scroll first keeps the spin from overriding the landing.
     */
    private void smoothScrollTo(RecyclerView recyclerView, int target) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        recyclerView.stopScroll();
        if (target < first) {
            recyclerView.smoothScrollToPosition(target - 4);
        } else if (target <= last) {
            scrollToItem(target);
        } else {
            recyclerView.smoothScrollToPosition(target - 4);
        }
    }

    /**
     * Implemented by the host to receive the selected topic's contents.
     */
    public interface TopicListener {
        void onTopicSelected(String content);
    }

    /**
     * The no-free-count dialog is created once. Its pay option calls requestTopic while freeCount
     * is at most 0, so the request asks for a paid topic.
     */
    private void showNoFreeCountDialog() {
        if (noFreeCountDialog == null) {
            noFreeCountDialog = new NoFreeCountDialog(context, new NoFreeCountDialog.freeCountListener() {
                @Override
                public void onPayClick() {
                    requestTopic();
                }

                @Override
                public void onVipClick() {
                    // On the native channel the VIP page opens in the web activity with the user's
                    // uid; otherwise the in-app VIP screen opens.
                    if (ChannelUtils.isNativeChannel()) {
                        WebTransportModel model = new WebTransportModel();
                        model.url = AppConfig.VIP_URL;
                        model.uid = UserInfoMannager.Companion.getUid();
                        WebActivity.startWebActivity(context, model);
                    } else {
                        MineVipActivity.start(context);
                    }
                }
            });
        }
        noFreeCountDialog.showSafely();
    }
}
