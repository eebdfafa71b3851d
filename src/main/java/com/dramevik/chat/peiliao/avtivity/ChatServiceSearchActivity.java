/*
 * Runs a user search screen: a history tag cloud, a "maybe interested" grid and a result list
 * share one area, and the screen switches between them by visibility. onCreate binds the views,
 * fills the three lists, wires the adapters and listeners, then asks the server for suggestions.
 * Network callbacks pass raw response strings through uiHandler with the message codes 261
 * (search) and 314 (suggestions), and doHandler parses them and updates the views. Search history
 * is a per-user string list in SharedPreferences under "searchHistory", newest first and capped at
 * ten entries.
 */
package com.dramevik.chat.peiliao.avtivity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseActivity;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.funaction.HttpFunction;
import com.dramevik.chat.model.base.CommonListResult;
import com.dramevik.chat.peiliao.adapter.MaybeLikeAdapter;
import com.dramevik.chat.peiliao.adapter.SearchResultAdapter;
import com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorInfoActivity;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.peiliao.model.ChatSearchModel;
import com.dramevik.chat.peiliao.model.InterestedModel;
import com.dramevik.chat.peiliao.view.FlowLayout;
import com.dramevik.chat.peiliao.view.TagAdapter;
import com.dramevik.chat.peiliao.view.TagFlowLayout;
import com.quararen.json.JsonUtil;
import com.dramevik.chat.utils.SharedPreferencesTool;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.view.LoadingDialog;
import com.dramevik.chat.view.PeiliaoGridItemDecoration;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ChatServiceSearchActivity extends BaseActivity {
    @BindView(R.id.et_chat_search)
    EditText etChatSearch;
    @BindView(R.id.iv_deleate_history)
    View ivDeleateHistory;
    @BindView(R.id.tflHistorySearch)
    TagFlowLayout tflHistorySearch;
    @BindView(R.id.rv_maybe_interested)
    RecyclerView rvMaybeInterested;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.ll_search_before)
    LinearLayout llSearchBefore;
    @BindView(R.id.llHistoryContainer)
    View llHistoryContainer;
    @BindView(R.id.llGussLikeContainer)
    View llGussLikeContainer;
    @BindView(com.dramevik.chat.R.id.tvCancel)
    View tvCancel;
    @BindView(R.id.flResult)
    View flResult;
    @BindView(R.id.tvEmpty)
    View tvEmpty;

    private Unbinder unbinder;
    /**
     * Search hits for the current query, refilled in place by doHandler; the result click listener
     * indexes this list by position.
     */
    private List<ChatSearchModel> searchResults;
    /**
     * Past queries, newest first. initHistoryTags passes this same list object to the tag adapter,
     * so in-place edits are what getView and the tag click handler read.
     */
    private List<String > searchHistory;
    private List<InterestedModel> guessLikeList;
    private TagAdapter tagAdapter;
    private SearchResultAdapter searchResultAdapter;
    private MaybeLikeAdapter maybeLikeAdapter;

    /**
     * 获取搜索记录
     */
    private void loadSearchHistory() {
        // The preferences key is the pair ("searchHistory", current uid), so each account keeps
        // its own history; a null read becomes an empty list so later add and clear calls never
        // see null.
        searchHistory = SharedPreferencesTool.getStringList(this,"searchHistory", UserInfoMannager.instance.getUid());
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        // The tag adapter is rebuilt over the loaded list before the container's visibility is
        // set, so the cloud and its container agree from the first frame.
        initHistoryTags(searchHistory);
        if (searchHistory != null) {
            if (searchHistory.size() == 0) {
                llHistoryContainer.setVisibility(View.GONE);
            } else {
                llHistoryContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        rvMaybeInterested.setLayoutManager(layoutManager);
        maybeLikeAdapter = new MaybeLikeAdapter();
        rvMaybeInterested.addItemDecoration(new PeiliaoGridItemDecoration());
        rvMaybeInterested.setAdapter(maybeLikeAdapter);
        maybeLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Suggestion clicks read the uid from the adapter's own data (set by setNewData in
                // doHandler), not from guessLikeList.
                AnchorInfoActivity.Companion.start(ChatServiceSearchActivity.this,maybeLikeAdapter.getData().get(position).getUid());
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rvSearchResult.setLayoutManager(linearLayoutManager);
        // searchResults must already be non-null here, which is why onCreate calls initData before
        // initView.
        searchResultAdapter = new SearchResultAdapter(this, R.layout.chat_search_result_item, searchResults);
        rvSearchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Passes the hit's new-user flag along with its uid so the profile screen can open
                // in its "new" mode.
                AnchorInfoActivity.Companion.startWithNewFlag(ChatServiceSearchActivity.this,
                        searchResults.get(position).getUid(),searchResults.get(position).isIs_new()
                );
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    private void clearSearchHistory() {
        // Cleared in place rather than replaced, so the tag adapter keeps reading the same
        // now-empty list. The empty list is written back so the next loadSearchHistory also sees
        // no entries.
        searchHistory.clear();
        SharedPreferencesTool.putStringList(this,"searchHistory",UserInfoMannager.instance.getUid(), searchHistory);
        tagAdapter.notifyDataChanged();
        llHistoryContainer.setVisibility(View.GONE);
    }

    private void requestGuessLike(){
        // postWithUid sends the request with the current user's id. Only onSuccess is handled, and
        // it forwards the raw body to doHandler under code 314.
        HttpAction.getInstance().postWithUid(AppConfig.INTERESTED_LIST_URL, new HttpBusinessCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The guard keeps a response that arrives without a handler from being posted.
                if (uiHandler != null){
                    uiHandler.obtainMessage(314,result).sendToTarget();
                }
            }
        });
    }

    private void initData() {
        searchResults = new ArrayList<>();
        guessLikeList = new ArrayList<>();
        searchHistory = new ArrayList<>();
        // loadSearchHistory replaces the empty history list set just above with the stored one,
        // and it touches bound views, so ButterKnife.bind must run first.
        loadSearchHistory();
    }

    private void doSearch(){
        // The check uses the untrimmed text, but requestSearchResult trims it. A query of only
        // spaces passes here, is saved to history and is sent as an empty string.
        if (etChatSearch.getText().toString().length() > 0) {
            String searchContent = etChatSearch.getText().toString();
            if (searchHistory != null){
                // Drops an earlier copy of this query so that re-adding it below moves it to the
                // front instead of duplicating it.
                for (int i = 0; i<searchHistory.size(); i++){
                    if (searchContent.equals(searchHistory.get(i))){
                        searchHistory.remove(i);
                    }
                }
                if (searchHistory.size() >= 10) {
                    // Keeps at most nine old entries before the new one goes in at index 0, so the
                    // list never exceeds ten. For example, with ten stored entries indexes 9
                    // onward are removed, leaving nine, and the insert brings it back to ten.
                    searchHistory.subList(9, searchHistory.size()).clear();
                    searchHistory.add(0,searchContent);
                } else {
                    searchHistory.add(0,searchContent);
                }
                // History is saved before the request starts, so a query is recorded even if the
                // search then fails. The tag cloud is not notified here; updateContainerVisibility
                // refreshes it when the box is emptied.
                SharedPreferencesTool.putStringList(this,"searchHistory",UserInfoMannager.instance.getUid(), searchHistory);
            }
            requestSearchResult();
        } else {
            Toast.makeText(this,
                    getString(R.string.tip_search_content_must_have), Toast.LENGTH_SHORT
            ).show();
        }
    }

    private void setListeners() {
        ivDeleateHistory.setOnClickListener(this);
        etChatSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false does not
                // consume the event, so the IME's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    doSearch();
                }
                return false;
            }
        });

        etChatSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box hides the results panel and shows the pre-search panel again.
                // afterTextChanged then re-checks which of its two sections have content.
                if(s.length() == 0){
                    flResult.setVisibility(View.GONE);
                    llSearchBefore.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    updateContainerVisibility();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void requestSearchResult() {
        LoadingDialog.getInstance().showLoading(this);
        // Sends the trimmed text. History tag clicks call this method directly, so tapping a tag
        // does not reorder or add to the history.
        String searchText = etChatSearch.getText().toString().trim();
        HttpAction.getInstance().searchUsers(AppConfig.USER_SEARCH_URL,searchText,new HttpBusinessCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading dialog is dismissed only on success, before the result is forwarded
                // under code 261.
                LoadingDialog.getInstance().dismiss();
                if (uiHandler != null){
                    uiHandler.obtainMessage(261,result).sendToTarget();
                }
            }
        });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what){
            case 261:
                // Three outcomes: a response that cannot be parsed shows the generic failure
                // string, a non-success code shows the server's message, and success replaces the
                // list and switches to the results panel.
                CommonListResult resultSearch = JsonUtil.fromJson(msg.obj.toString(),new
                        TypeToken<CommonListResult<ChatSearchModel>>(){}.getType());
                if (resultSearch != null) {
                    if (HttpFunction.isSuccess(resultSearch.code)) {
                        // Once onDestroy has nulled the list, this guard makes a late response a
                        // no-op.
                        if (searchResults != null){
                            searchResults.clear();
                            searchResults.addAll( resultSearch.data );
                            flResult.setVisibility( View.VISIBLE );
                            llSearchBefore.setVisibility( View.GONE );
                            if ( searchResultAdapter != null ) {
                                searchResultAdapter.notifyDataSetChanged();
                            }
                            // tvEmpty sits inside the results panel, so an empty hit list still
                            // shows that panel with the empty hint instead of going back to the
                            // pre-search view.
                            if (searchResults.isEmpty()){
                                tvEmpty.setVisibility(View.VISIBLE);
                            } else {
                                tvEmpty.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ToastUtils.show(this, resultSearch.message);
                    }
                } else {
                    ToastUtils.show(this, getString(R.string.search_fail_info));
                }
                break;
            case 314:
                CommonListResult<InterestedModel> result = JsonUtil.fromJson(msg.obj.toString(), new TypeToken<CommonListResult<InterestedModel>>(){}.getType());
                // When parsing fails (result is null), nothing is shown. When the server reports
                // failure, its message is toasted.
                if (result != null && HttpFunction.isSuccess(result.code)) {
                    if (guessLikeList != null){
                        guessLikeList.clear();
                        guessLikeList.addAll(result.data);
                        if (maybeLikeAdapter != null){
                            // The adapter receives guessLikeList itself. The item click then reads
                            // the uid back through getData().
                            maybeLikeAdapter.setNewData(guessLikeList);
                        }
                        if (!guessLikeList.isEmpty()){
                            llGussLikeContainer.setVisibility(View.VISIBLE);
                        } else {
                            llGussLikeContainer.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (result != null)
                        ToastUtils.show(this, result.message);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_deleate_history:
                clearSearchHistory();
                break;
            // The back id comes from com.sobot.chat.R, not from this app's R like the other ids.
            case com.sobot.chat.R.id.iv_back:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ChatServiceSearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the layout above the keyboard instead of letting the keyboard
        // cover the lists.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.chat_service_search_activity);
        // Views must be bound before initData, because loadSearchHistory sets llHistoryContainer's
        // visibility.
        unbinder = ButterKnife.bind(this);
        initData();
        initView();
        setListeners();
        // Requested last, after maybeLikeAdapter exists, so the code 314 handler has an adapter to
        // fill.
        requestGuessLike();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The three lists are cleared and nulled after unbinding, so the null guards in doHandler
        // drop responses that arrive later.
        unbinder.unbind();
        if (searchHistory != null){
            searchHistory.clear();
            searchHistory =null;
        }
        if (guessLikeList != null){
            guessLikeList.clear();
            guessLikeList = null;
        }
        if (searchResults != null){
            searchResults.clear();
            searchResults = null;
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChatServiceSearchActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 设置历史搜索
     */
    private void initHistoryTags(List<String > historyTags){
        // getView and the click handler read historyTags, which is the searchHistory object, so
        // edits made in place are seen here without rebuilding the adapter.
        tagAdapter = new TagAdapter<String>(historyTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_search_hisyoty,
                        tflHistorySearch, false);
                tv.setText( historyTags.get(position));
                return tv;
            }
        };

        tflHistorySearch.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String s = historyTags.get(position);
                etChatSearch.setText(s);
                // Fills the box with the tapped text, then searches directly without going through
                // doSearch's history bookkeeping.
                requestSearchResult();
                return true;
            }
        });
        tflHistorySearch.setAdapter(tagAdapter);
    }

    /**
     * Called when the search box becomes empty. It assumes both lists are non-null, which holds
     * between initData and onDestroy. The history notify here is also what makes queries added by
     * doSearch appear in the cloud.
     */
    public void updateContainerVisibility(){
        // 历史记录
        if (!searchHistory.isEmpty()){
            llHistoryContainer.setVisibility(View.VISIBLE);
            tagAdapter.notifyDataChanged();
        } else {
            llHistoryContainer.setVisibility(View.GONE);
        }
        // 猜你喜欢
        if (!guessLikeList.isEmpty()){
            llGussLikeContainer.setVisibility(View.VISIBLE);
        } else {
            llGussLikeContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ChatServiceSearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChatServiceSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ChatServiceSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChatServiceSearchActivity.class.getName());
        super.onStop();
    }

}
