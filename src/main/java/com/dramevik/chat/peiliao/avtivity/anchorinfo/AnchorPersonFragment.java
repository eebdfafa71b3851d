/*
 * Shows an anchor's profile tags and basic details in a fragment backed by AnchorInfoViewModel.
 * newInstance stores the anchor id and a new-anchor flag in the arguments. initData reads them and
 * asks the view model to load the profile, while initView observes the view model's LiveData so
 * that each non-null AnchorInfo it emits refills the text views through updateInfo. ButterKnife
 * binds the views in onCreateView, and the other lifecycle overrides wrap the superclass calls
 * with NBS fragment-session hooks.
 */
package com.dramevik.chat.peiliao.avtivity.anchorinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dramevik.chat.R;
import com.dramevik.chat.fragment.BaseVmFragment;
import com.dramevik.chat.peiliao.ext.StringExtKt;
import com.dramevik.chat.peiliao.model.AnchorInfo;

@NBSInstrumented
public class AnchorPersonFragment extends BaseVmFragment<AnchorInfoViewModel> {

    @BindView(R.id.tvTag1)
    TextView tvTag1;
    @BindView(R.id.tvTag2)
    TextView tvTag2;
    @BindView(R.id.tvTag3)
    TextView tvTag3;
    @BindView(R.id.tvGenderInfo)
    TextView tvGender;
    @BindView(R.id.tvAgeInfo)
    TextView tvAge;
    @BindView(R.id.tvConstellationInfo)
    TextView tvConstellation;
    @BindView(R.id.tvAddressInfo)
    TextView tvAddress;
    @BindView(R.id.tvSignInfo)
    TextView tvSign;

    /**
     * Stays null if the arguments lack the anchorid key, and is still passed to getProfileHomePage
     * in that case.
     */
    private String anchorId;

    /**
     * Keeps its default of false when the arguments lack is_new_anchor.
     */
    private boolean isNewAnchor;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anchor_info;
    }

    @Override
    public void initData() {
        //初始化数据
        Bundle arguments = getArguments();
        // Each key is read only if it is present, so a missing key leaves the field at its
        // default.
        if (arguments.containsKey("is_new_anchor")) {
            isNewAnchor = arguments.getBoolean("is_new_anchor");
        }
        if (arguments.containsKey("anchorid")) {
            anchorId = arguments.getString("anchorid");
        }
        getViewModel().getProfileHomePage(anchorId, isNewAnchor);
    }

    @Override
    public void initView() {
        // With the fragment as lifecycle owner, delivery stops once the fragment is destroyed.
        // Null values are skipped, so the views keep their last content.
        getViewModel().getUInfoLivedata().observe(this, uInfo -> {
            if (uInfo != null) {
                updateInfo(uInfo);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AnchorPersonFragment.class.getName(),
                "com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorPersonFragment", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds against the view returned by the superclass and keeps the Unbinder in the
        // inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(AnchorPersonFragment.class.getName(),
                "com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorPersonFragment");
        return view;
    }

    /**
     * These keys match the containsKey checks in initData.
     */
    public static AnchorPersonFragment newInstance(String anchorId, boolean isNewAnchor) {
        AnchorPersonFragment fragment = new AnchorPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_new_anchor", isNewAnchor);
        bundle.putString("anchorid", anchorId);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void updateInfo(AnchorInfo info) {
        // Tags fill the tag views in order for lists of one, two or three entries. For example,
        // two tags fill tvTag1 and tvTag2 and leave tvTag3 unchanged.
        if (info.getTags() != null && info.getTags().size() > 0) {
            if (info.getTags().size() == 1) {
                setTagText(tvTag1, info.getTags().get(0));
            } else if (info.getTags().size() == 2) {
                setTagText(tvTag1, info.getTags().get(0));
                setTagText(tvTag2, info.getTags().get(1));
            } else if (info.getTags().size() == 3) {
                setTagText(tvTag1, info.getTags().get(0));
                setTagText(tvTag2, info.getTags().get(1));
                setTagText(tvTag3, info.getTags().get(2));
            }
        }
        // The base age value is converted by birthdayToAge, and the result fills the age template
        // below.
        String age = StringExtKt.birthdayToAge(info.getBase().getAge());
        // Each line formats a string resource template with one value from the base or profile
        // section of the info.
        tvAddress.setText(String.format(getString(R.string.address_info), info.getBase().getCity()));
        tvConstellation.setText(String.format(getString(R.string.constellation_info), info.getBase().getConstellation()));
        tvAge.setText(String.format(getString(R.string.age_info), age));
        tvGender.setText(String.format(getString(R.string.gender_info), info.getBase().getGender()));
        tvSign.setText(String.format(getString(R.string.sign_info), info.getProfile().getSign()));
    }

    /**
     * Also forces the view visible, whatever its state was before.
     */
    private void setTagText(TextView textView, String s) {
        textView.setText(s);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment tracing starts before super.onCreate, and the create-end hook follows it.
        NBSTraceEngine.startTracingInFragment(AnchorPersonFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(AnchorPersonFragment.class.getName());
    }

    @Override
    public void onPause() {
        // Pause is reported together with the fragment's current visibility, before the superclass
        // pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(AnchorPersonFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AnchorPersonFragment.class.getName(),
                "com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorPersonFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AnchorPersonFragment.class.getName(),
                "com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorPersonFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(AnchorPersonFragment.class.getName(),
                "com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorPersonFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AnchorPersonFragment.class.getName(),
                "com.dramevik.chat.peiliao.avtivity.anchorinfo.AnchorPersonFragment");
    }

}
