package com.drarara.base.upload

import com.google.gson.reflect.TypeToken
import com.drarara.data.model.TipModel
import java.util.ArrayList

/**
 * Gson type token for parsing a list of [TipModel].
 */
public class TipTypeToken : TypeToken<ArrayList<TipModel>>()
