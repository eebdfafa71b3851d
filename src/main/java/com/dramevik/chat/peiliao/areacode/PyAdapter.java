package com.dramevik.chat.peiliao.areacode;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Lists entities sorted by pinyin and grouped by its first letter, A to Z, with everything that
 * does not start with a letter under "#" at the end. Unless showLetters() says no, each group
 * starts with a LetterEntity header row.
 */
public abstract class PyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_LETTER = 0;
    private static final int TYPE_ENTITY = 1;

    /**
     * The rows as shown: entities and, between the groups, their headers.
     */
    public final ArrayList<PyEntity> entityList = new ArrayList<>();
    /**
     * Upper-case letter to the position where its group starts.
     */
    private final HashMap<String, Integer> letterPositions = new HashMap<>();

    public PyAdapter(List<? extends PyEntity> entities) {
        update(entities);
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract VH onCreateLetterHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(VH holder, PyEntity entity, int position);

    public abstract void onBindLetterHolder(VH holder, LetterEntity entity, int position);

    public boolean showLetters() {
        return true;
    }

    private static String letterOf(PyEntity entity) {
        String pinyin = entity.getPinyin();
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public void update(List<? extends PyEntity> entities) {
        ArrayList<PyEntity> sorted = new ArrayList<>(entities);
        Collections.sort(sorted, new Comparator<PyEntity>() {
            @Override
            public int compare(PyEntity a, PyEntity b) {
                String letterA = letterOf(a);
                String letterB = letterOf(b);
                if (!letterA.equals(letterB)) {
                    // "#" sorts below the letters in ASCII, so it is put last by hand.
                    return letterA.equals("#") ? 1 : letterB.equals("#") ? -1 : letterA.compareTo(letterB);
                }
                return a.getPinyin().compareToIgnoreCase(b.getPinyin());
            }
        });
        entityList.clear();
        letterPositions.clear();
        for (PyEntity entity : sorted) {
            String letter = letterOf(entity);
            if (!letterPositions.containsKey(letter)) {
                letterPositions.put(letter, entityList.size());
                if (showLetters()) {
                    entityList.add(new LetterEntity(letter));
                }
            }
            entityList.add(entity);
        }
        notifyDataSetChanged();
    }

    /**
     * Where the group of this letter starts, or -1 when no entity starts with it.
     */
    public int getLetterPosition(String letter) {
        Integer position = letterPositions.get(letter.toUpperCase());
        return position == null ? -1 : position;
    }

    @Override
    public int getItemViewType(int position) {
        return entityList.get(position) instanceof LetterEntity ? TYPE_LETTER : TYPE_ENTITY;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_LETTER ? onCreateLetterHolder(parent, viewType) : onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        PyEntity entity = entityList.get(position);
        if (entity instanceof LetterEntity) {
            onBindLetterHolder(holder, (LetterEntity) entity, position);
        } else {
            onBindHolder(holder, entity, position);
        }
    }

    @Override
    public int getItemCount() {
        return entityList.size();
    }
}
