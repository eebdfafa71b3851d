/*
 * Declares an empty class with no fields, methods or nested types, so it carries no data.
 */
package com.dramevik.chat.model;

public class GiftModelNEW {
}
