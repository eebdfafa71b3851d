/*
 * Groups comment tags into five public lists, level_1 through level_5, each null until assigned.
 */
package com.dramevik.chat.peiliao.model;

import java.util.List;

public class CommentTags {
    public List<CommentTag> level_1;
    public List<CommentTag> level_2;
    public List<CommentTag> level_3;
    public List<CommentTag> level_4;
    public List<CommentTag> level_5;
}
