/*
 * Lists the users the current user has blocked and lets them unblock entries. The base activity
 * supplies the layout through requestLayoutId; initView binds the recycler view and attaches an
 * adapter over the shared models list, and setViewData sets the title and starts the network load.
 * A successful load appends to models and posts message 261, which doHandler turns into an adapter
 * refresh. When the adapter reports a release, removeFromBlackList asks the server to remove the
 * entry and, on success, drops it from models and refreshes.
 */
package com.dramevik.chat.peiliao.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseToolbarActivity;
import com.dramevik.chat.adapter.BlackAdapter;
import com.dramevik.chat.application.AppConfig;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.model.BlackListModel;
import com.dramevik.chat.model.base.CommonModel;
import com.dramevik.chat.peiliao.http.HttpMonitor;
import com.dramevik.chat.peiliao.mgr.UserInfoMannager;
import com.dramevik.chat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BlackListMgrActivity extends BaseToolbarActivity implements BlackAdapter.AdapterCallBack {

    /**
     * Backing list shared by reference with the adapter; it is created in initView, so it must
     * exist before any load or removal callback touches it.
     */
    private List<BlackListModel> models;
    private BlackAdapter adapter;

    /**
     * A null context is ignored rather than failing.
     */
    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, BlackListMgrActivity.class));
        }
    }

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;

    private void loadBlackList() {

        // Describes the generic type ArrayList<BlackListModel> so the HTTP monitor can parse the
        // response body into a typed list instead of raw JSON objects.
        ParameterizedTypeImpl itemType =
                new ParameterizedTypeImpl(new Type[]{BlackListModel.class}, ArrayList.class, ArrayList.class);
        // Posts the current user's uid to the block-list endpoint; the first lambda handles
        // success, the second shows the server's error message, and the last two do nothing.
        HttpAction.getInstance().postUserAction(AppConfig.BLACK_LIST_URL, UserInfoMannager.instance.getUid(),
                new HttpMonitor<ArrayList<BlackListModel>>(this,itemType,
                        list-> {
                                // Appends rather than replacing, then leaves the adapter refresh
                                // to doHandler through uiHandler instead of calling the adapter
                                // here.
                                models.addAll(list);
                                uiHandler.obtainMessage(261).sendToTarget();
                                return null;
                        }, info-> {
                            ToastUtils.show(BlackListMgrActivity.this, HttpMonitor.Companion.getErrorMessage(info));
                            return null;
                        },httpInfo-> null, httpInfo-> null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BlackListMgrActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void doHandler(Message message) {
        super.doHandler(message);
        switch (message.what) {
            case 261:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_black_list;
    }

    @Override
    protected void initView() {
        // The list is created before ButterKnife.bind and before the adapter is built, because the
        // adapter keeps this same instance.
        models = new ArrayList<>();
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        // Paging and pull-to-refresh are both turned off, so the list is filled by the single load
        // in setViewData.
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);
        adapter = new BlackAdapter(mContext, R.layout.item_black_manager, models, this);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void setViewData() {
        loadBlackList();
        setTitle(getString(R.string.black_list));
    }

    /**
     * The request identifies the entry by its id, but the local list is matched by uid, so both
     * fields must be filled in on the model.
     */
    private void removeFromBlackList(BlackListModel model) {
        HttpAction.getInstance().addBlackList(AppConfig.BLACK_LIST_REMOVE_URL, UserInfoMannager.instance.getUid(),model.getId(),
                new HttpMonitor<CommonModel>(this,CommonModel.class,
                common -> {
                    // Drops the entry whose uid equals the released model's, then refreshes the
                    // adapter directly and shows a success toast.
                    for(int i=0;i<models.size();i++) {
                        if(models.get(i).getUid().equals(model.getUid())) {
                            models.remove(i);
                        }
                    }
                    if(adapter!=null) {
                        adapter.notifyDataSetChanged();
                    }
                    showToast(getString(R.string.success));
                    return null;
                }, info-> {
                    ToastUtils.show(BlackListMgrActivity.this, HttpMonitor.Companion.getErrorMessage(info));
                    return null;
                },null, null));
    }

    @Override
    public void onRelease(BlackListModel model) {
        removeFromBlackList(model);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BlackListMgrActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BlackListMgrActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BlackListMgrActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BlackListMgrActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BlackListMgrActivity.class.getName());
        super.onStop();
    }
}
