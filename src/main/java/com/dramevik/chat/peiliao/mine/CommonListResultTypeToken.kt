/*
 * Gives JsonUtil the full generic type of a paged list of NewMediaItem results.
 */
package com.dramevik.chat.peiliao.mine

import com.google.gson.reflect.TypeToken
import com.dramevik.chat.model.base.CommonListResult
import com.dramevik.chat.peiliao.model.NewMediaItem

class CommonListResultTypeToken : TypeToken<CommonListResult<NewMediaItem>>()
