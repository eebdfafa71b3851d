/*
 * Panel that picks one of four beauty presets and tunes colour level, blur level, eye enlarging
 * and cheek thinning with four seek bars, pushing each value to the AgoraRender singleton.
 * Construction stores default parameters, inflates the layout, reads the persisted mode and its
 * parameters, applies them, checks the matching radio button, then hides the panel. Switching the
 * radio button loads that mode's stored parameters and persists the mode. Dragging updates the
 * renderer live, and only the release writes the value into the stored map. Reset replaces the
 * current mode's parameters with a fresh preset. The keys "SIMPLE", "FRESH", "GODDESS" and
 * "NET_STAR" must stay identical across all these handlers.
 */
package com.faceunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.faceunity.AgoraBeautySPTools;
import com.faceunity.AgoraRender;
import com.faceunity.bean.BeautyParamsBean;
import com.faceunity.faceunitylibrary.R;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Map;

@NBSInstrumented
public class AgoraBeautyLayout extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Callback for taps on the flip area; nothing is called while no listener is set.
     */
    public interface OnBeautyListener {
        void  onFlip();
    }
    /**
     * Set by init before initView runs, so the click and save handlers can reach the stored
     * preferences later.
     */
    Context context;
    private void initView(Context context){
        RelativeLayout.inflate(context, R.layout.agora_beauty_layout, this);

        modeGroup = findViewById(R.id.rg_beauty);
        simpleRadio = findViewById(R.id.rb_simple);
        goddessRadio = findViewById(R.id.rb_goddess);
        freshRadio = findViewById(R.id.rb_fresh);
        netStarRadio = findViewById(R.id.rb_net_star);

        rootLayout = findViewById(R.id.rl_root);
        flipLayout = findViewById(R.id.ll_flip);
        resetLayout = findViewById(R.id.ll_reset);

        whiteSeekBar = findViewById(R.id.sb_white);
        blurSeekBar = findViewById(R.id.sb_blur);
        bigEyeSeekBar = findViewById(R.id.sb_big_eye);
        thinFaceSeekBar = findViewById(R.id.sb_thin_face);

        // The persisted mode and its parameters are applied to the renderer and seek bars before
        // any listener is registered.
        String mode = AgoraBeautySPTools.getMode(context);
        setParams(AgoraBeautySPTools.getBeautyParams(context, mode));

        // The radio button is checked before the change listener is attached, so this first check
        // does not reload the map or save the mode again.
        setCheckMode(mode);

        resetLayout.setOnClickListener(this);
        flipLayout.setOnClickListener(this);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Map<String, BeautyParamsBean> map = AgoraBeautySPTools.getParamsMap(context);
                // Without a stored map the new radio button stays checked, but neither parameters
                // nor mode change.
                if (map == null) {
                    return;
                }
                BeautyParamsBean bean = null;
                if (checkedId == simpleRadio.getId()) {
                    bean = map.get("SIMPLE");
                    AgoraBeautySPTools.saveMode(context,"SIMPLE");
                } else if (checkedId == freshRadio.getId()) {
                    bean = map.get("FRESH");
                    AgoraBeautySPTools.saveMode(context,"FRESH");
                } else if (checkedId == goddessRadio.getId()) {
                    bean = map.get("GODDESS");
                    AgoraBeautySPTools.saveMode(context,"GODDESS");
                } else if (checkedId == netStarRadio.getId()) {
                    bean = map.get("NET_STAR");
                    AgoraBeautySPTools.saveMode(context,"NET_STAR");
                }

                // A mode with no entry in the map yields a null bean, which setParams ignores,
                // leaving the previous values in place.
                setParams(bean);
            }
        });

        whiteSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        bigEyeSeekBar.setOnSeekBarChangeListener(this);
        thinFaceSeekBar.setOnSeekBarChangeListener(this);

        // The panel starts hidden until show() is called.
        hide();
    }
    /**
     * Each setProgress call here reaches onProgressChanged with fromUser false, which returns
     * early, so the renderer is not set a second time.
     */
    private void setParams(BeautyParamsBean bean) {
        if (bean == null) {
            return;
        }
        AgoraRender.getInstance().setColorLevel(bean.getColorLevel(),100);
        AgoraRender.getInstance().setBlurLevel(bean.getBlurLevel(),100);
        AgoraRender.getInstance().setCheekThinning(bean.getCheekThinning(),100);
        AgoraRender.getInstance().setEyeEnlarging(bean.getEyeEnlarging(),100);

        whiteSeekBar.setProgress(bean.getColorLevel());
        blurSeekBar.setProgress(bean.getBlurLevel());
        bigEyeSeekBar.setProgress(bean.getEyeEnlarging());
        thinFaceSeekBar.setProgress(bean.getCheekThinning());
    }
    @Override
    public void onClick(View view) {
        // The enter and exit instrumentation calls bracket the whole handler, so every branch must
        // fall through to the exit call rather than return early.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view == rootLayout) {
            // 点击根布局不做处理
        } else if (view == flipLayout) {
            if (listener!=null) listener.onFlip();
        } else if (view == resetLayout) {
            // 恢复默认
            Map<String, BeautyParamsBean> map = AgoraBeautySPTools.getParamsMap(context);

            // Reset builds a fresh preset for whichever mode is checked, applies it, and replaces
            // that mode's entry before the whole map is written back.
            if (simpleRadio.isChecked()) {
                BeautyParamsBean bean = AgoraBeautySPTools.createSimpleParams();
                setParams(bean);
                map.put("SIMPLE",bean);
            } else if (freshRadio.isChecked()) {
                BeautyParamsBean bean = AgoraBeautySPTools.createFreshParams();
                setParams(bean);
                map.put("FRESH",bean);
            } else if (goddessRadio.isChecked()) {
                BeautyParamsBean bean = AgoraBeautySPTools.createGoddessParams();
                setParams(bean);
                map.put("GODDESS",bean);
            } else if (netStarRadio.isChecked()) {
                BeautyParamsBean bean = AgoraBeautySPTools.createNetStarParams();
                setParams(bean);
                map.put("NET_STAR",bean);
            }

            AgoraBeautySPTools.saveParamsJson(context,NBSGsonInstrumentation.toJson(new Gson(), map));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only drags by the user reach the renderer; programmatic updates from setParams are
        // skipped here.
        if (!b) {
            return;
        }

        // Values reach the renderer on every step but are stored only when the touch ends.
        if (seekBar == whiteSeekBar) {
            AgoraRender.getInstance().setColorLevel(i,100);
        } else if (seekBar == blurSeekBar) {
            AgoraRender.getInstance().setBlurLevel(i,100);
        } else if (seekBar == bigEyeSeekBar) {
            AgoraRender.getInstance().setEyeEnlarging(i,100);
        } else if (seekBar == thinFaceSeekBar) {
            AgoraRender.getInstance().setCheekThinning(i,100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // One write per drag: the final progress is stored under the key of the checked mode.
        if (simpleRadio.isChecked()) {
            saveParams(seekBar,"SIMPLE");

        } else if (freshRadio.isChecked()) {
            saveParams(seekBar,"FRESH");
        } else if (goddessRadio.isChecked()) {
            saveParams(seekBar,"GODDESS");
        } else if (netStarRadio.isChecked()) {
            saveParams(seekBar,"NET_STAR");
        }

    }

    /**
     * Reads the stored map again and changes one field of the mode's bean from the bar's final
     * progress, then writes the full map back as JSON. For example, releasing the blur bar at 40
     * in FRESH sets only FRESH's blur level to 40.
     */
    private void saveParams(SeekBar seekBar,String type) {
        Map<String, BeautyParamsBean> map = AgoraBeautySPTools.getParamsMap(context);
        BeautyParamsBean bean = map.get(type);
        if (seekBar == whiteSeekBar) {
            bean.setColorLevel(seekBar.getProgress());
        } else if (seekBar == blurSeekBar) {
            bean.setBlurLevel(seekBar.getProgress());
        } else if (seekBar == bigEyeSeekBar) {
           bean.setEyeEnlarging(seekBar.getProgress());
        } else if (seekBar == thinFaceSeekBar) {
            bean.setCheekThinning(seekBar.getProgress());
        }
        map.put(type,bean);
        AgoraBeautySPTools.saveParamsJson(context,NBSGsonInstrumentation.toJson(new Gson(), map));
    }

    /**
     * Any string other than the four keys falls back to FRESH. The mode must not be null, because
     * a switch on a null String throws.
     */
    public void setCheckMode(String mode) {
        switch (mode) {
            case "SIMPLE":
                modeGroup.check(simpleRadio.getId());
                break;
            case "FRESH":
                modeGroup.check(freshRadio.getId());
                break;
            case "GODDESS":
                modeGroup.check(goddessRadio.getId());
                break;
            case "NET_STAR":
                modeGroup.check(netStarRadio.getId());
                break;
            default:
                modeGroup.check(freshRadio.getId());
        }
    }

    public AgoraBeautyLayout(Context context) {
        super(context);
        init(context);
    }

    public AgoraBeautyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AgoraBeautyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Default parameters are stored before initView, which reads the stored mode and parameters.
     */
    private void init(Context context) {
        this.context = context;
        AgoraBeautySPTools.saveDefaultParams(context);
        initView(context);
    }

    RadioGroup modeGroup;
    RadioButton simpleRadio;
    RadioButton freshRadio;
    RadioButton goddessRadio;
    RadioButton netStarRadio;

    RelativeLayout rootLayout;
    LinearLayout flipLayout;
    LinearLayout resetLayout;

    SeekBar whiteSeekBar;
    SeekBar blurSeekBar;
    SeekBar bigEyeSeekBar;
    SeekBar thinFaceSeekBar;

    OnBeautyListener listener;

    /**
     * Overloads View.setOnClickListener with a different parameter type, and only flip taps are
     * passed to this listener.
     */
    public void setOnClickListener(OnBeautyListener listener) {
        this.listener = listener;
    }
    /**
     * GONE also removes the flip area from the layout, not just from view.
     */
    public void setFlipVisible(boolean visible) {
        if (visible) {
            flipLayout.setVisibility(VISIBLE);
        } else {
            flipLayout.setVisibility(GONE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
