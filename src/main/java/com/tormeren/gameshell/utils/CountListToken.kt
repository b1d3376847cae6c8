/*
 * Declares a Gson type token for parsing a list of AdConfigItem.
 */
package com.tormeren.gameshell.utils

import com.tormeren.gameshell.model.AdConfigItem
import com.google.gson.reflect.TypeToken

class CountListToken : TypeToken<List<AdConfigItem>>()
