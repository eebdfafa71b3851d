/*
 * Gives JsonUtil the full generic type of a single NewMediaItem response.
 */
package com.dramevik.chat.peiliao.mine

import com.google.gson.reflect.TypeToken
import com.dramevik.chat.model.base.CommonParseModel
import com.dramevik.chat.peiliao.model.NewMediaItem

class CommonParseModelTypeToken : TypeToken<CommonParseModel<NewMediaItem>>()
