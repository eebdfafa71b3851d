/*
 * Supplies one page of the emoji grid: the constructor copies a slice of the shared face list, and
 * the grid shows those faces followed by one delete cell. Face images are resolved from raw
 * resources by file name and loaded through GlideHelper, while the delete cell shows a fixed
 * drawable.
 */
package com.dramevik.chat.fragment.FaceView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dramevik.chat.R;
import com.dramevik.chat.model.FaceModel;
import com.dramevik.chat.utils.Gilde.GlideHelper;
import com.dramevik.chat.view.MyGridView;

import java.util.ArrayList;

public class GridViewFaceAdapter extends BaseAdapter {

    private Context context;
    private int page = 0;
    private int pageSize = 0;
    private ArrayList<FaceModel> faces = new ArrayList<>();
    private ArrayList<FaceModel> allFaces = new ArrayList<>();

    public GridViewFaceAdapter(Context context, ArrayList<FaceModel> faces, int page, int pageSize) {
        this.context = context;
        this.allFaces = faces;
        this.page = page;
        this.pageSize = pageSize;
        fillFaces();
    }

    /**
     * Copies indexes from page × pageSize up to the next page start or the list end; with pageSize
     * 20 and 45 faces, page 2 copies 40 to 44, so 5 faces.
     */
    private void fillFaces() {
        int begin = this.page * this.pageSize;
        int end = begin + this.pageSize;
        for (int i = begin; i < allFaces.size(); i++) {
            if (i >= end) {
                break;
            }
            faces.add(allFaces.get(i));
        }
    }

    @Override
    public int getCount() {
        // One more than the faces, so the last position is the delete cell; an empty slice still
        // shows it.
        return this.faces.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.item_face, parent, false);
            viewHolder.icon = convertView
                    .findViewById(R.id.imageView5);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyGridView gridView = (MyGridView) parent;
        // While the grid reports it is measuring, the view is returned without binding an image,
        // so measurement passes trigger no image loads.
        if (gridView.measuring) {
            return convertView;
        }
        if (position == this.getCount() - 1) {
            viewHolder.icon.setImageResource(R.drawable.btn_room_face_delect);
        } else {
            String fileName = this.faces.get(position).getFile();
            String id = fileName.substring(0, fileName.length() - 4);
            int resourceId = context.getResources().getIdentifier(id, "raw", context.getPackageName());
            GlideHelper.loadImage(viewHolder.icon, resourceId);
        }
        return convertView;
    }

    @Override
    public FaceModel getItem(int position) {
        // Positions past the slice, including the delete cell, yield null.
        if (position >= this.faces.size()) {
            return null;
        }
        return this.faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView icon;
    }

}
