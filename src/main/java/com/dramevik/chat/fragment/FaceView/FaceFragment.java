/*
 * Builds a paged emoji picker that writes into an EditText supplied by the host. onCreateView
 * inflates the layout, then buildFacePages splits App.faceModels into grids of rows × columns
 * cells, one GridView per page, hands them to a ViewPager through CustomerPageAdapter and adds one
 * indicator dot per page. Tapping a face inserts its name into the EditText as an image span at
 * the cursor, while the last cell of each page sends a delete key. Page changes store the new page
 * in currentPage and post message 10, and doHandler repaints the dots for it. setEditText has to
 * be called before the user taps any cell.
 */
package com.dramevik.chat.fragment.FaceView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.application.App;
import com.dramevik.chat.fragment.BaseFragment;
import com.dramevik.chat.model.FaceModel;
import com.dramevik.chat.utils.ScreenUtils;
import com.dramevik.chat.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FaceFragment extends BaseFragment {

    private ViewPager viewPager;
    private EditText editText;
    /**
     * Grid shape per page; with 3 × 7 there are 21 cells, 20 for faces plus the delete cell.
     */
    private int rows = 3;
    private int columns = 7;
    /**
     * Set by buildFacePages; it is 0 when there are no faces, so no pages or dots are made.
     */
    private int pageCount = 0;
    private LinearLayout dotLayout;
    private List<GridView> gridViews = new ArrayList<>();
    private ArrayList<ImageView> dotViews = new ArrayList<>();
    /**
     * Index of the selected page, written in onPageSelected and read by doHandler to pick the
     * highlighted dot.
     */
    private int currentPage = -1;

    private void buildFacePages() {
        // 一頁中存放的表情數（最後一格為刪除鍵）
        int itemCountPerPage = this.rows * this.columns - 1;
        // Ceiling division: 45 faces give 45 / 20 = 2 full pages plus a remainder of 5, so 3
        // pages, while 40 faces give exactly 2.
        if (App.faceModels.size() % itemCountPerPage == 0) {
            this.pageCount = App.faceModels.size() / itemCountPerPage;
        } else {
            this.pageCount = App.faceModels.size() / itemCountPerPage + 1;
        }
        // Both lists are refilled from scratch for the pages built below.
        this.gridViews.clear();
        this.dotViews.clear();
        for (int i = 0; i < this.pageCount; i++) {
            MyGridView gridView = new MyGridView(this.getActivity());
            // Each adapter gets the full face list plus its page index and page size, and picks
            // out its own slice.
            GridViewFaceAdapter adapter = new GridViewFaceAdapter(this.getActivity(), App.faceModels, i, itemCountPerPage);
            gridView.setAdapter(adapter);
            gridView.setGravity(Gravity.CENTER);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            gridView.setNumColumns(this.columns);
            gridView.setVerticalSpacing(35);
            this.gridViews.add(gridView);
            // The listener reads its adapter from the parent, so the same lambda serves every
            // page.
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                Adapter adapter1 = parent.getAdapter();
                if (adapter1 instanceof GridViewFaceAdapter) {
                    GridViewFaceAdapter adapterFace = (GridViewFaceAdapter) adapter1;
                    // The last position is the extra cell added by GridViewFaceAdapter.getCount; a
                    // key-down of KEYCODE_DEL makes the EditText delete as the backspace key
                    // would.
                    if (position == adapterFace.getCount() - 1) {
                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        FaceModel faceModel = adapterFace.getItem(position);
                        // The face goes in at the start of the selection, so any selected text is
                        // kept and pushed to the right.
                        int index = this.editText.getSelectionStart();
                        String fileName = faceModel.getFile();
                        // Drops the last four characters of the file name to get the name looked
                        // up among the raw resources; getIdentifier returns 0 when nothing
                        // matches.
                        String id1 = fileName.substring(0, fileName.length() - 4);
                        // mContext is the one saved in onAttach.
                        int resourceId = mContext.getResources().getIdentifier(id1, "raw", mContext.getPackageName());
                        // A missing resource makes getDrawable throw, which is caught, so a bad
                        // face entry only logs and inserts nothing.
                        try {
                            Drawable drawable = mContext.getResources().getDrawable(resourceId);
                            drawable.setBounds(0, 0, ScreenUtils.dip2px(mContext, 30.0F), ScreenUtils.dip2px(mContext, 30.0F));
                            // The span covers the whole face name, so the text stores the name as
                            // plain characters while showing the 30dp image in its place.
                            SpannableString spannableString = new SpannableString(faceModel.getName());
                            spannableString.setSpan(
                                    new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, faceModel.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            this.editText.getText().insert(index, spannableString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // The adapter is handed the gridViews list, so its pages are the grids built above.
        CustomerPageAdapter viewPagerAdapter = new CustomerPageAdapter(getActivity(), gridViews);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so nearby grids are not
        // torn down and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);
        // Starting on page 0 without animation matches addDots, which marks the first dot as
        // selected.
        viewPager.setCurrentItem(0, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPage = position;
                // Dot repainting is posted as message 10 rather than done here; the case for 10 in
                // doHandler does the work.
                handler.obtainMessage(10).sendToTarget();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.addDots(pageCount);
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 10:
                // Every dot is reset, then the one at currentPage is highlighted; getChildAt reads
                // from dotLayout, so the dots there must be in page order.
                for (int i = 0; i < dotViews.size(); i++) {
                    dotViews.get(i).setImageResource(R.drawable.dot_normal);
                }
                ImageView imageView = (ImageView) dotLayout.getChildAt(currentPage);
                imageView.setImageResource(R.drawable.dot_selected2);
                break;

        }
    }

    public FaceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the tap handler, which resolves face resources and dp sizes through it.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Begin and end calls bracket view creation for the instrumentation session, and the same
        // pairing wraps onCreate, onResume and onStart.
        NBSFragmentSession.fragmentOnCreateViewBegin(FaceFragment.class.getName(),"com.dramevik.chat.fragment.FaceView.FaceFragment",container);
        // viewPager and dotLayout must be found before buildFacePages runs, since it sets the
        // pager adapter and adds dots into dotLayout.
        View view = inflater.inflate(R.layout.emotion_face_classic, container, false);
        viewPager = view.findViewById(R.id.viewPage);
        dotLayout = view.findViewById(R.id.layout_face_image);
        buildFacePages();
        NBSFragmentSession.fragmentOnCreateViewEnd(FaceFragment.class.getName(),"com.dramevik.chat.fragment.FaceView.FaceFragment");
        return view;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Adds one 10 × 10 px dot per page with 10 px margins on each side, the first one selected;
     * each dot goes into both dotLayout and dotViews, so doHandler can reset them through the list
     * and pick the highlighted one by child index.
     */
    private void addDots(int facePageCount) {
        try {
            for (int i = 0; i < facePageCount; i++) {
                ImageView imageView = new ImageView(this.getActivity());
                if (i == 0) {
                    imageView.setImageResource(R.drawable.dot_selected2);
                } else {
                    imageView
                            .setImageResource(R.drawable.dot_normal);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 10;
                layoutParams.rightMargin = 10;
                layoutParams.width = 10;
                layoutParams.height = 10;
                this.dotLayout.addView(imageView, layoutParams);
                dotViews.add(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FaceFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(FaceFragment.class.getName());
    }
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FaceFragment.class.getName(),isVisible());
        super.onPause();
    }
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FaceFragment.class.getName(),"com.dramevik.chat.fragment.FaceView.FaceFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FaceFragment.class.getName(),"com.dramevik.chat.fragment.FaceView.FaceFragment");
    }
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FaceFragment.class.getName(),"com.dramevik.chat.fragment.FaceView.FaceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FaceFragment.class.getName(),"com.dramevik.chat.fragment.FaceView.FaceFragment");
    }
}
