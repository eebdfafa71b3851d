/*
 * A DialogFragment whose window options are set through Builder, packed into the arguments bundle
 * and read back in onCreate. The content is not built by the fragment itself. showInContainer
 * shows the fragment and queues the view in InvokerHandler, and the first global layout of the
 * inflated root container runs that queued action, which moves the view into the container. From
 * then on, removing a child from the container dismisses the dialog. On dismissal the queued
 * action is cleared and the container is emptied. DialogAction receives the dialog window when the
 * dialog is created and a callback from dismiss().
 */
package com.quararen.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.dialog.R;

@NBSInstrumented
public class CommonDialogFragment extends DialogFragment {

    public static class Builder {
        @StyleRes
        int style = R.style.TranslucentDialog;
        int gravity = Gravity.CENTER;
        boolean fullScreen = false;
        int rootLayout = R.layout.lib_dialog_layout_common;
        boolean cancelOnTouchOutside = true;

        /**
         * No Builder method sets this, so it is only non-null when code in the same package
         * assigns it; build() hands it to the fragment directly rather than through the bundle.
         */
        DialogAction dialogAction;

        public Builder() {
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }


        public Builder setFullScreen(boolean isFullScreen) {
            this.fullScreen = isFullScreen;
            return this;
        }

        public Builder setStyle(@StyleRes int style) {
            this.style = style;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setRootLayout(int rootLayout) {
            this.rootLayout = rootLayout;
            return this;
        }

        /**
         * Only the bundle values come back in onCreate; the action is set on this instance alone.
         */
        public CommonDialogFragment build() {
            Bundle bundle = new Bundle();
            bundle.putInt("gravity", gravity);
            bundle.putInt("style", style);
            bundle.putBoolean("isFullScreen", fullScreen);
            bundle.putInt("rootLayout", rootLayout);
            bundle.putBoolean("cancelOnTouchOutside", cancelOnTouchOutside);

            CommonDialogFragment dialogFragment = new CommonDialogFragment();
            dialogFragment.setDialogAction(dialogAction);

            dialogFragment.setArguments(bundle);
            return dialogFragment;
        }

    }

    /**
     * onWindowReady runs in onCreateDialog before any content exists. onDismissed is called only
     * from dismiss(), not from dismissAllowingStateLoss or a cancel.
     */
    public interface DialogAction {
        void onWindowReady(Window window);

        void onDismissed();
    }

    private String tag = CommonDialogFragment.class.getSimpleName();
    private Builder builder;

    private ViewGroup mContainer;

    private DialogAction dialogAction;

    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnShowListener showListener;


    private LayoutInflater layoutInflater;

    /**
     * Created eagerly and set to null in onDismiss; attachView creates a new one if it is null.
     */
    private InvokerHandler invokerHandler = new InvokerHandler();

    public CommonDialogFragment() {
        // Retaining the instance keeps the listener and action fields across configuration
        // changes.
        setRetainInstance(true);
    }

    @StyleRes
    protected int getAnimationStyle() {

        // Only exact values match here; for example TOP|CENTER_HORIZONTAL is not equal to TOP, so
        // it falls to the default bottom animation, as CENTER does.
        switch (builder.gravity) {
            case Gravity.TOP:
                return R.style.AnimTopIn;
            case Gravity.LEFT:
                return R.style.AnimLeftIn;
            case Gravity.RIGHT:
                return R.style.AnimRightIn;
            case Gravity.BOTTOM:
                return R.style.AnimBottomIn;
            default:
                //默认居中
                return R.style.AnimBottomIn;

        }
    }


    @Override
    public void dismiss() {

        // The hierarchy listener is removed first so that emptying the container during dismissal
        // does not re-enter dismiss through onChildViewRemoved.
        if (mContainer != null) {
            mContainer.setOnHierarchyChangeListener(null);
        }

        if (dialogAction != null) {
            dialogAction.onDismissed();
        }

        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (mContainer != null) {
            mContainer.setOnHierarchyChangeListener(null);
        }

        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口数据
        Bundle bundle = getArguments();

        this.builder = new Builder();

        // Each key falls back to the Builder default when it is missing from the arguments.
        builder.setStyle(bundle.getInt("style", builder.style))
                .setGravity(bundle.getInt("gravity", builder.gravity))
                .setFullScreen(bundle.getBoolean("isFullScreen", builder.fullScreen))
                .setRootLayout(bundle.getInt("rootLayout", builder.rootLayout))
                .setCancelOnTouchOutside(bundle.getBoolean("cancelOnTouchOutside", builder.cancelOnTouchOutside));
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), builder.style);

        if (dialogAction != null) {
            dialogAction.onWindowReady(dialog.getWindow());
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        this.layoutInflater = inflater;

        // The content view is later added into this root, so it must be a ViewGroup; any other
        // root view throws.
        View rootView = inflater.inflate(builder.rootLayout, container, false);
        if (rootView instanceof ViewGroup) {
            mContainer = (ViewGroup) rootView;
        } else {
            throw new RuntimeException("the rootLayout must be viewGroup");
        }


        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(tag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(tag, "onDetach");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Log.i(tag, "onDismiss");
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

        // Dropping the queued action stops a view from being added after dismissal, and removing
        // all views detaches the content from this dialog.
        if (invokerHandler != null) {
            invokerHandler.clear();
            invokerHandler = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();


        Dialog dialog = getDialog();

        Window window = dialog.getWindow();

        if (window != null) {

            // Full screen overrides gravity. Otherwise CENTER wraps both sides, LEFT or RIGHT
            // wraps the width and fills the height, and any other value fills the width and wraps
            // the height; for example BOTTOM gives MATCH_PARENT by WRAP_CONTENT.
            if (builder.fullScreen) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {

                if (builder.gravity == Gravity.CENTER) {
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (builder.gravity == Gravity.LEFT || builder.gravity == Gravity.RIGHT) {
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = builder.gravity;

            window.setAttributes(layoutParams);
            window.setWindowAnimations(getAnimationStyle());
        }

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applied here because getDialog() has been created by the time the view exists.
        getDialog().setCanceledOnTouchOutside(builder.cancelOnTouchOutside);

        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            }
        });

        if (mContainer != null) {

            mContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself, so the queued view is added on the
                            // first layout pass only.
                            mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (invokerHandler != null) {
                                invokerHandler.invokePending();
                            }
                        }
                    });
        }
    }


    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setDialogAction(DialogAction dialogAction) {
        this.dialogAction = dialogAction;
    }


    /**
     * The tag is built from the view id, so a view without an id gives "dialogfragment_viewid_-1".
     * show() commits its transaction asynchronously, so the view is queued rather than added at
     * once.
     */
    public CommonDialogFragment showInContainer(FragmentManager fragmentManager, final View contentView) {
        super.show(fragmentManager, "dialogfragment_viewid_" + contentView.getId());
        attachView(false, contentView);
        return this;
    }


    /**
     * With synchronizing true the view is added immediately; otherwise it waits for the
     * container's first layout.
     */
    private void attachView(boolean synchronizing, final View contentView) {


        //是否立即添加到容器，否则等布局完成后再添加
        if (synchronizing) {
            addToContainer(contentView);
        } else {
            if (invokerHandler == null) {
                invokerHandler = new InvokerHandler();
            }

            // Replaces any earlier queued view, so only the last one queued is added.
            invokerHandler.setPending(new Invoker() {
                @Override
                public void run() {
                    addToContainer(contentView);
                }
            });
        }
    }

    private void addToContainer(View contentView) {
        // Returns silently if the fragment is no longer added, for example when the queued action
        // runs late.
        if (!this.isAdded()) {
            return;
        }
        // A view can have only one parent, so it is taken out of its old parent first, or addView
        // would throw.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        mContainer.addView(contentView);
        // Installed after the add, so only later removals of a direct child of the container
        // trigger dismissal.
        mContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {


            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

                if (parent == mContainer) {
                    // After the state is saved, a normal dismiss would throw on its fragment
                    // transaction, so the state-loss variant is used instead.
                    if (isStateSaved()) {
                        dismissAllowingStateLoss();
                    } else {
                        dismiss();
                    }
                }
            }
        });
    }


    private interface Invoker {
        void run();
    }

    /**
     * Holds at most one pending action; invokePending runs it without clearing it, and clear drops
     * it.
     */
    private static class InvokerHandler {
        private Invoker pending;

        void setPending(Invoker pending) {
            this.pending = pending;
        }

        void invokePending() {
            if (pending != null) {
                pending.run();
            }
        }

        void clear() {
            pending = null;
        }
    }
}
