package com.wellenex.skin.model

/**
 * The ad layer servers' answer: code 0 is success; data is the payload (an encoded string where
 * the layer decodes it itself). A missing code reads as -1.
 */
class ApiResponse<T>(val code: Int = -1, val data: T? = null)
