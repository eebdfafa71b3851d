package com.dramevik.chat.model;

import java.io.Serializable;

/**
 * The data of an upload reply. The uploaded file's URL comes in the reply's message, so no field
 * is read.
 */
public class uploadPicModle implements Serializable {
}
