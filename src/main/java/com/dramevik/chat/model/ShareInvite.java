/*
 * Lombok's @Getter and @Setter generate accessors for all six fields at compile time, so none are
 * written out here.
 */
package com.dramevik.chat.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ShareInvite implements Serializable {
    private String  title;
    private String  content;
    private String  link;
    private String  avatar;
    private int     person;
    private boolean finish;
}
