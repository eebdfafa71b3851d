/*
 * Lets the user pick between a normal and a paid upload, for photos or videos depending on
 * isPhoto, and reports the choice through Callback. onCreate inflates the layout, binds the views
 * through initViews, wires the four click listeners and sets the icons and labels, then starts a
 * config request if the shared buyRes is still null. The static buyRes is shared by every instance
 * and filled asynchronously, so a paid amount is checked against its range only once that response
 * has arrived. Which option is chosen lives in the two options' selected flags, and the option
 * listeners keep those flags mutually exclusive.
 */
package com.dramevik.chat.peiliao.mine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dramevik.chat.R;
import com.dramevik.chat.funaction.HttpAction;
import com.dramevik.chat.peiliao.http.HttpMonitor;
import com.dramevik.chat.peiliao.model.Buyres;
import com.dramevik.chat.utils.ToastUtils;
import com.dramevik.chat.utils.Utility;

public class ChooseAlbumDialog extends Dialog {
    private View contentView;
    private TextView cancelButton;
    private Button confirmButton;

    private LinearLayout normalOption;
    private LinearLayout payOption;
    private RelativeLayout inputMoneyLayout;
    private EditText moneyInput;

    private ImageView normalIcon;
    private ImageView payIcon;

    private TextView normalLabel;
    private TextView payLabel;

    /**
     * Shared by all dialog instances. Once the config response sets it, later dialogs skip the
     * request. It holds min and max as strings, which isOutOfRange parses on every check.
     */
    public static Buyres buyRes = null;

    private Callback callback;

    /**
     * Chooses the photo or the video icons and labels in onCreate. The constructor always
     * overwrites this default.
     */
    private boolean isPhoto = true;

    public ChooseAlbumDialog(@NonNull Context context, boolean isPhoto, Callback callback) {
        super(context, R.style.alert_dialog);
        this.callback = callback;
        // Lets back press close the dialog. That path does not call Callback.onCancel, which only
        // the cancel button fires.
        this.setCancelable(true);
        this.isPhoto = isPhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_album);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Must run before the listeners below, because they use the fields that initViews fills.
        // It also sets the starting state: normal selected and the amount input hidden.
        initViews(contentView);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (ChooseAlbumDialog.this.callback!=null)
                    ChooseAlbumDialog.this.callback.onCancel();
                ChooseAlbumDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only the paid option needs an amount. With normal selected, the text field goes
                // to onConfirm unchecked and may be empty.
                if (ChooseAlbumDialog.this.payOption.isSelected()){
                    String count = ChooseAlbumDialog.this.moneyInput.getText().toString();
                    if (TextUtils.isEmpty(count)){
                        // Empty input keeps the dialog open. The exit call is repeated before each
                        // early return so that every entry call is matched.
                        ToastUtils.show(getContext(), R.string.tip_input_liaozuan_please);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    } else {
                        // The range check runs only after buyRes has loaded. Before that, any
                        // non-empty amount passes. An amount that is not decimal text within
                        // int range fails. Both bounds are inclusive, so with min 1000 and max
                        // 10000 the amounts 1000 and 10000 pass and 999 fails.
                        if (ChooseAlbumDialog.buyRes!=null && isOutOfRange(count)){
                            String priceTip = getContext().getString(R.string.tip_price_range_1000_10000);
                            // getMin and getMax fill the message's two placeholders, so the tip
                            // shows the server's range.
                            ToastUtils.show(getContext(), String.format(priceTip, ChooseAlbumDialog.buyRes.getMin(), ChooseAlbumDialog.buyRes.getMax()));
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                    }
                }
                // Reads the selection and the text again here. isPay is true only when the paid
                // option was chosen.
                if (ChooseAlbumDialog.this.callback!=null)
                    ChooseAlbumDialog.this.callback.onConfirm(ChooseAlbumDialog.this.payOption.isSelected(),
                            ChooseAlbumDialog.this.moneyInput.getText().toString());
                // Dismisses whether or not a callback is set.
                ChooseAlbumDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.normalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ChooseAlbumDialog.this.normalOption.setSelected(true);
                ChooseAlbumDialog.this.payOption.setSelected(false);
                ChooseAlbumDialog.this.inputMoneyLayout.setVisibility(View.GONE);
                // Hides the keyboard because the amount field that may have had focus is now gone.
                Utility.hideKeyboard(ChooseAlbumDialog.this.moneyInput, getContext());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.payOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ChooseAlbumDialog.this.payOption.setSelected(true);
                ChooseAlbumDialog.this.normalOption.setSelected(false);
                // Shows the amount field but does not focus it or open the keyboard.
                ChooseAlbumDialog.this.inputMoneyLayout.setVisibility(View.VISIBLE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (isPhoto){
            this.normalIcon.setImageResource(R.drawable.profile_icon_upload_photo_common);
            this.payIcon.setImageResource(R.drawable.profile_icon_upload_photo_pay);
            this.normalLabel.setText(getContext().getString(R.string.common_photo));
            this.payLabel.setText(getContext().getString(R.string.payment_photo));
        }else {
            this.normalIcon.setImageResource(R.drawable.profile_icon_upload_video_common);
            this.payIcon.setImageResource(R.drawable.profile_icon_upload_video_pay);
            this.normalLabel.setText(getContext().getString(R.string.common_video));
            this.payLabel.setText(getContext().getString(R.string.payment_video));
        }

        // Requests the range under the "buyres" key only if no earlier dialog has stored it.
        // Several dialogs opened before the first response each send their own request.
        if(ChooseAlbumDialog.buyRes == null) {
            HttpAction.getInstance().getTypeConfig("buyres", new HttpMonitor(null, Buyres.class, obj -> {
                // Casts the response object to Buyres, matching the class given to HttpMonitor,
                // and stores it for all later dialogs.
                ChooseAlbumDialog.buyRes = (Buyres) obj;
                return null;
            }, null, null, null));
        }
    }

    /**
     * Looks up every view from the content root. normalOption is R.id.linearLayout5 and payOption
     * is R.id.linearLayout4, so swapping these ids swaps the meaning of isPay.
     */
    void initViews(View $root){
        this.cancelButton = $root.findViewById(R.id.btnCancel);
        this.confirmButton = $root.findViewById(R.id.btnConfirm);
        this.normalOption = $root.findViewById(R.id.linearLayout5);
        this.payOption = $root.findViewById(R.id.linearLayout4);
        this.inputMoneyLayout = $root.findViewById(R.id.rl_input_money);
        this.moneyInput = $root.findViewById(R.id.etInputMoney);
        this.normalIcon = $root.findViewById(R.id.ivChooseNormal);
        this.payIcon = $root.findViewById(R.id.ivChoosePay);
        this.normalLabel = $root.findViewById(R.id.tvChooseNormal);
        this.payLabel = $root.findViewById(R.id.tvChoosePay);

        this.normalOption.setSelected(true);
        this.inputMoneyLayout.setVisibility(View.GONE);
    }

    /**
     * Precondition: the caller has checked that buyRes is non-null. Returns true when count does
     * not parse as an int, for example "12a" or "3000000000". Otherwise the bounds decide: with
     * max "10000", an amount of "10001" gives 10001 > 10000 and returns true.
     */
    private static boolean isOutOfRange(String count) {
        int amount;
        try {
            amount = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return true;
        }
        return Integer.parseInt(ChooseAlbumDialog.buyRes.getMin()) > amount
                || amount > Integer.parseInt(ChooseAlbumDialog.buyRes.getMax());
    }


    /**
     * Implemented by whoever opens the dialog. diamondCount is the raw field text and can be empty
     * for a normal upload.
     */
    public interface Callback{
        void onConfirm(boolean isPay, String diamondCount);
        void onCancel();
    }
}
