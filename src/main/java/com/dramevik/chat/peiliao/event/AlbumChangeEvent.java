/*
 * Empty class with no fields or methods, so an instance carries meaning only through its type.
 */
package com.dramevik.chat.peiliao.event;

public class AlbumChangeEvent {
}
