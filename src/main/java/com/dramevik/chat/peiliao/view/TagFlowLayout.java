/*
 * onChanged rebuilds every tag from the adapter, wraps each one in a TagView, applies the preset
 * selection and attaches a click handler. Taps go through toggle, which enforces maxSelectCount.
 * setChecked is the single place that updates selectedPositions and tells the adapter through
 * onSelected and onUnselected. The child at index i is always the container for position i, which
 * toggle relies on.
 */
package com.dramevik.chat.peiliao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags taken from a TagAdapter. Each tag view is wrapped in a checkable TagView;
 * a tap toggles it. Tags start selected when the adapter lists their positions
 * (setSelectedList) or answers true from setSelected(position, item).
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter adapter;
    /**
     * -1: no limit. Once the limit is reached further taps select nothing, except with a limit of
     * 1, where the tapped tag replaces the selected one.
     */
    private int maxSelectCount = -1;
    /**
     * Positions of the checked tags. It is cleared on every onChanged, so selections made by
     * tapping do not survive a data change unless the adapter presets them.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public interface OnSelectListener {
        void onSelect(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Registers this layout so adapter changes call onChanged, then builds the views at once.
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        selectedPositions.clear();
        Set<Integer> preset = adapter.getSelectedPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final variable so the click listener captures this tag's position.
            final int position = i;
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView container = new TagView(getContext());
            // The tag keeps the size and margins it was inflated with, on its container.
            if (tagView.getLayoutParams() != null) {
                container.setLayoutParams(tagView.getLayoutParams());
            } else {
                container.setLayoutParams(generateDefaultLayoutParams());
            }
            // The tag view takes its drawable state from the checkable container and does not take
            // taps itself, so the container's click listener receives them.
            tagView.setDuplicateParentStateEnabled(true);
            tagView.setClickable(false);
            container.addView(tagView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(container);
            // setSelected is asked only when the preset does not already contain i. Preset
            // selections go through setChecked, so the adapter hears about them, but
            // onSelectListener is not called.
            if (preset.contains(i) || adapter.setSelected(i, adapter.getItem(i))) {
                setChecked(position, container, true);
            }
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, container);
                    if (onTagClickListener != null) {
                        // Runs after toggle, so the listener sees the new state. Its return value
                        // is ignored.
                        onTagClickListener.onTagClick(container, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void toggle(int position, TagView container) {
        if (container.isChecked()) {
            setChecked(position, container, false);
        } else if (maxSelectCount == 1 && selectedPositions.size() == 1) {
            int previous = selectedPositions.iterator().next();
            setChecked(previous, (TagView) getChildAt(previous), false);
            setChecked(position, container, true);
        } else if (maxSelectCount < 0 || selectedPositions.size() < maxSelectCount) {
            setChecked(position, container, true);
        } else {
            // Returns without notifying anyone when the limit blocks the tap.
            return;
        }
        if (onSelectListener != null) {
            // The listener gets a copy, so changing that set does not touch the internal one.
            onSelectListener.onSelect(new HashSet<>(selectedPositions));
        }
    }

    private void setChecked(int position, TagView container, boolean checked) {
        container.setChecked(checked);
        if (checked) {
            selectedPositions.add(position);
            // The adapter receives the inner tag view, not its TagView container.
            adapter.onSelected(position, container.getTagView());
        } else {
            selectedPositions.remove(position);
            adapter.onUnselected(position, container.getTagView());
        }
    }
}
