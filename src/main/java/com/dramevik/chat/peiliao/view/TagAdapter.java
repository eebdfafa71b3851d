/*
 * Supplies tag views for a FlowLayout from a list of items, and tells a single listener when the
 * data or the selected positions change.
 */
package com.dramevik.chat.peiliao.view;

import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
  private List<T> items;
  private OnDataChangedListener onDataChangedListener;
  @Deprecated
  private HashSet<Integer> selectedPositions = new HashSet<Integer>();

  public TagAdapter(List<T> items) {
    this.items = items;
  }

  public abstract View getView(FlowLayout parent, int position, T item);

  public void setOnDataChangedListener(OnDataChangedListener mOnDataChangedListener) {
    onDataChangedListener = mOnDataChangedListener;
  }

  /**
   * Returns false for every item unless a subclass overrides it.
   */
  public boolean setSelected(int position, T item) {
    return false;
  }

  @Deprecated
  public HashSet<Integer> getSelectedPositions() {
    return selectedPositions;
  }

  public interface OnDataChangedListener {
    void onChanged();
  }

  /**
   * Only one listener is held; setOnDataChangedListener replaces it.
   */
  public void notifyDataChanged() {
    if (onDataChangedListener != null)
      onDataChangedListener.onChanged();
  }

  /**
   * Replaces the selected positions with each item's index in items: an item missing from items
   * adds -1 and duplicates collapse into one entry. A null or empty list changes nothing and
   * notifies no one.
   */
  public synchronized void setSelectedList(List<T> list) {
    if (list != null && !list.isEmpty()) {
      selectedPositions.clear();
      for (T t : list) {
        selectedPositions.add(items.indexOf(t));
      }

      notifyDataChanged();
    }
  }

  public void onUnselected(int position, View view) {
    Log.d("TagAdapter", "unSelected " + position);
  }

  public void onSelected(int position, View view) {
    Log.d("TagAdapter", "onSelected " + position);
  }

  /**
   * A null item list counts as empty.
   */
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  public T getItem(int position) {
    return items.get(position);
  }
}
