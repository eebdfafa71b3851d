/*
 * Runs the country picker: all countries from CountryManager appear in a letter-grouped list, with
 * a side bar for jumping to a letter, a floating label for the chosen letter and a cover label for
 * the top visible row's initial. Choosing a row, or a result returned from AreaSearchActivity,
 * ends the screen with RESULT_OK and the chosen country as JSON under the "country" extra. The NBS
 * calls in the lifecycle methods only wrap the superclass calls for the instrumentation agent.
 */
package com.dramevik.chat.peiliao.areacode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseToolbarActivity;
import com.dramevik.chat.model.Country;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AreaPickActivity extends BaseToolbarActivity {

    /**
     * Callers get the choice back in their own onActivityResult under the request code passed
     * here, as the "country" string extra.
     */
    public static void start(Activity context, int REQUEST_CODE) {
        Intent pick = new Intent(context, AreaPickActivity.class);
        context.startActivityForResult(pick, REQUEST_CODE);
    }

    /**
     * displayedCountries backs the adapter; allCountries holds the full list loaded in
     * setViewData.
     */
    private ArrayList<Country> displayedCountries = new ArrayList<>();
    private ArrayList<Country> allCountries = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither the request code nor the result code is checked: any returned intent with a
        // non-empty country extra, such as one from the search screen, is passed on unchanged and
        // this screen closes.
        if (null != data && !TextUtils.isEmpty(data.getStringExtra("country"))) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_pick;
    }

    @Override
    protected void setViewData() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_pick);
        final SideBar side = (SideBar) findViewById(R.id.side);
        final TextView search = (TextView) findViewById(R.id.et_search);
        final TextView tv_letter = (TextView) findViewById(R.id.tv_letter);
        final TextView tv_letter_cover = (TextView) findViewById(R.id.tv_letter_cover);
        // Both lists are cleared before filling, so running setViewData again does not duplicate
        // countries.
        allCountries.clear();
        allCountries.addAll(CountryManager.getCountries(this, null));
        displayedCountries.clear();
        displayedCountries.addAll(allCountries);
        // CAdapter gets the displayed list; its entityList is read by adapter position in the
        // scroll listener below.
        CAdapter simpleAdapter = new CAdapter(displayedCountries);
        recyclerView.setAdapter(simpleAdapter);
        LinearLayoutManager lM = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lM);
        recyclerView.setAdapter(simpleAdapter);
        // Adding at index letters.size() appends "#" after the existing side bar letters.
        side.addLetter("#", side.letters.size());

        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tv_letter.setVisibility(View.VISIBLE);
                tv_letter.setText(letter);
                int position = simpleAdapter.getLetterPosition(letter);
                if (position != -1) {
                    lM.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onReset() {
                tv_letter.setVisibility(View.GONE);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.findLastVisibleItemPosition();
                    int firstPosition = linearManager.findFirstVisibleItemPosition();
                    String letter = String.valueOf(((PyEntity) simpleAdapter.entityList.get(firstPosition)).getPinyin().toUpperCase().charAt(0));
                    tv_letter_cover.setText(letter);
                }
            }
        });

        // 初始化搜索
        findViewById(com.dramevik.chat.R.id.ivSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AreaSearchActivity.start(AreaPickActivity.this,86);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The search icon and the search field both open AreaSearchActivity; whatever it returns
        // comes back through onActivityResult above.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AreaSearchActivity.start(AreaPickActivity.this,86);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(AreaPickActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AreaPickActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AreaPickActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AreaPickActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AreaPickActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AreaPickActivity.class.getName());
        super.onStop();
    }

    /**
     * Builds the picker rows: country rows use a larger-padding layout with name and "+code" but
     * no flag, and letter rows use item_letter.
     */
    class CAdapter extends PyAdapter<RecyclerView.ViewHolder> {

        public CAdapter(List<? extends PyEntity> c) {
            super(c);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new VH(getLayoutInflater().inflate(R.layout.item_country_large_padding, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
            return new LetterHolder(getLayoutInflater().inflate(R.layout.item_letter, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, PyEntity e, int position) {
            VH h = (VH) holder;
            Country country = (Country) e;
            h.nameView.setText(country.name);
            h.codeView.setText("+" + country.code);
            // A tap returns the country serialized by toJson under "country" and closes the picker
            // directly, without going through onActivityResult.
            holder.itemView.setOnClickListener((View.OnClickListener) view -> {
                Intent data = new Intent();
                data.putExtra("country", country.toJson());
                AreaPickActivity.this.setResult(Activity.RESULT_OK, data);
                AreaPickActivity.this.finish();
            });
        }

        /**
         * Section headers show their letter upper-cased.
         */
        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity e, int position) {
            ((LetterHolder) holder).letterView.setText(e.letter.toUpperCase());
        }
    }
}
