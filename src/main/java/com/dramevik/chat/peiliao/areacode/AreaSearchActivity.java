/*
 * Screen that lets the user pick a country dialing code, either by scrolling an alphabetised list
 * or by typing a name and pressing the keyboard's search key. onCreate loads the countries from
 * CountryManager into allCountries and copies them into shownCountries for the main list. A
 * separate searchResult list feeds an overlay list. The side letter bar scrolls the main list to a
 * letter's header, and tapping a search result hands that country back to the caller as JSON and
 * closes the screen. The lifecycle overrides only wrap the superclass calls in instrumentation
 * calls.
 */
package com.dramevik.chat.peiliao.areacode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.activity.BaseActivity;
import com.dramevik.chat.model.Country;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AreaSearchActivity extends BaseActivity {

    private ArrayList<Country> shownCountries = new ArrayList<>();
    /**
     * Master list that every search scans; searches never modify it.
     */
    private ArrayList<Country> allCountries = new ArrayList<>();
    /**
     * Launches this screen for a result; a picked country comes back under reqcode with RESULT_OK
     * and a JSON string in the "country" extra.
     */
    public static void start(Activity context, int reqcode){
        context.startActivityForResult(new Intent(context, AreaSearchActivity.class), reqcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AreaSearchActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_search);
        RecyclerView   rv        = (RecyclerView ) findViewById(R.id.rv_pick);
        SideBar        side      = findViewById(R.id.side);
        TextView       etSearch  = findViewById(R.id.et_search);
        TextView       tvLetter  = findViewById(R.id.tv_letter);
        TextView tvLetterCover = findViewById(R.id.tv_letter_cover);

        allCountries.clear();
        // CountryManager returns its static cached list after the first load, and addAll copies
        // the entries, so clearing these lists never empties that cache; with a null callback,
        // load errors are only printed.
        allCountries.addAll(CountryManager.getCountries(this,null));
        shownCountries.clear();
        shownCountries.addAll(allCountries);


        // Main alphabetised list; the adapter receives shownCountries after it has been filled.
        CAdapter       adapter   = new CAdapter(shownCountries);
        rv.setAdapter(adapter );
        // Kept in a local so the side-bar listener can scroll to a header with an explicit offset.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter );
        findViewById(com.dramevik.chat.R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel leaves the same way as Back, so no result is set and the caller gets the
                // default canceled result.
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Shown while the query is empty and hidden whenever a search has produced results or the
        // empty message.
        View viewCover= findViewById(com.dramevik.chat.R.id.viewCover);
        //internal search result
        RecyclerView rvSearchResult = findViewById(R.id.rv_search_result);
        View tvEmpty = findViewById(R.id.tvEmpty);
        // Holds the current matches; the same list instance is cleared and refilled on every
        // search.
        ArrayList<Country> searchResult = new ArrayList<Country>();
        CResultAdapter searchResultAdapter=new CResultAdapter(searchResult);
        rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        rvSearchResult.setAdapter(searchResultAdapter);


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied query is handled here: clearing the text restores the cover and
                // hides both the result list and the empty message, while typing alone never
                // starts a search.
                if(TextUtils.isEmpty(etSearch.getText().toString())){
                    viewCover.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                    rvSearchResult.setVisibility(View.GONE);

                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searching runs only on the keyboard's search action; returning true consumes it,
                // and any other action returns false so it gets default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    String keyword = etSearch.getText().toString();
                    //search
                    searchResult.clear();
                    for(Country allc:allCountries){
                        // Case-insensitive substring match on the display name, e.g. keyword "ind"
                        // matches both "India" and "Indonesia"; an empty keyword matches every
                        // country, because every string contains the empty string.
                        if(allc.name.toLowerCase().contains(keyword.toLowerCase())){
                            searchResult.add(allc);
                        }
                    }
                    searchResultAdapter.update(searchResult);
                    if(searchResult.size()>0) {
                        viewCover.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.GONE);
                        rvSearchResult.setVisibility(View.VISIBLE);
                        searchResultAdapter.notifyDataSetChanged();
                    } else {
                        viewCover.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
            }
        });
        // Adds a "#" entry to the side bar, passing the current letter count as its position.
        side.addLetter("#", side.letters.size());
        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(letter);
                // A result of -1 means the main list has no header for that letter, and the list
                // then stays put; otherwise the header is scrolled to the top with zero offset.
                int position = adapter.getLetterPosition(letter);
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onReset() {
                // Hides the large letter overlay once the side bar reports a reset.
                tvLetter.setVisibility(View.GONE);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AreaSearchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AreaSearchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AreaSearchActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AreaSearchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AreaSearchActivity.class.getName());
        super.onStop();
    }

    /**
     * Adapter for the search-result overlay; rows use the same layout as the main list, but
     * tapping a row returns its country.
     */
    class CResultAdapter extends PyAdapter<RecyclerView.ViewHolder>{



        public CResultAdapter(List<? extends PyEntity> datas) {
            super(datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new VH(getLayoutInflater().inflate(R.layout.item_country_large_padding, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent,int viewType){
            return new LetterHolder(getLayoutInflater().inflate(R.layout.item_letter, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder rawHolder, PyEntity data, int position) {
            VH holder = (VH) rawHolder;
            Country country = (Country) data;
            holder.nameView.setText(country.name);
            holder.codeView.setText("+" + country.code);
            // Tapping a result puts the country's JSON under "country", sets RESULT_OK and closes
            // the screen, which delivers it to whoever called start.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("country", country.toJson());
                setResult(Activity.RESULT_OK, intent);
                finish();
            });
        }

        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity entity, int position) {
            LetterHolder lholder = (LetterHolder) holder;
            lholder.letterView.setText(entity.letter.toUpperCase());
            // Letter header rows are still bound but hidden, so search results appear as a flat
            // list.
            lholder.letterView.setVisibility(View.GONE);
        }

        @Override
        public boolean showLetters() {
            return false;
        }

    }

    /**
     * Adapter for the full alphabetised list, whose letter headers stay visible and are the
     * targets of side-bar scrolling.
     */
    class CAdapter extends PyAdapter<RecyclerView.ViewHolder>{



        public CAdapter(List<? extends PyEntity> datas) {
            super(datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new VH(getLayoutInflater().inflate(R.layout.item_country_large_padding, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent,int viewType){
            return new LetterHolder(getLayoutInflater().inflate(R.layout.item_letter, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder rawHolder, PyEntity data, int position) {
            VH holder = (VH) rawHolder;
            Country country = (Country) data;
            holder.nameView.setText(country.name);
            // The code is prefixed with a plus sign, so a code of 44 shows as +44.
            holder.codeView.setText("+" + country.code);
        }

        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity data, int position) {
            LetterHolder lholder = (LetterHolder) holder;
            // Header text is upper-cased, so an entry with letter "a" shows "A".
            lholder.letterView.setText(data.letter.toUpperCase());
        }

    }
}
