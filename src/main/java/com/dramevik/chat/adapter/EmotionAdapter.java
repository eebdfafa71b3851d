/*
 * Pages emoji panels for a ViewPager. The single page is a FaceFragment that receives the EditText
 * set through setEditText. Created fragments are tracked by position in a SparseArray and dropped
 * when the pager destroys that page.
 */
package com.dramevik.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dramevik.chat.fragment.FaceView.FaceFragment;

public class EmotionAdapter extends FragmentStatePagerAdapter {

    private EditText editText;
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public EmotionAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Must be called before the pager first asks for page 0, because getItem passes the field to
     * the new fragment at that moment.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments.indexOfKey(position) >= 0) {
            fragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 leaves the fragment null, and that null is still stored.
        switch (position) {
            case 0:
                fragment = new FaceFragment();
                ((FaceFragment) fragment).setEditText(editText);
                break;
            default:
                break;
        }
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "经典" : "经典";
    }
}
