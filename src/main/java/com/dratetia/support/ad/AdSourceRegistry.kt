package com.dratetia.support.ad

import com.dratetia.support.ad.utils.BlockRule

/**
 * The ad sources (by source name) with their AdData classes, and the position ids disabled for
 * each source; AdSdkManager.getBlockRules turns them into block rules.
 */
class AdSourceRegistry {
    private val dataClasses = mutableMapOf<String, List<Class<*>>>()
    private val disabledKeys = mutableMapOf<String, MutableSet<String>>()

    @Synchronized
    fun registerDataClasses(source: String, classes: List<Class<*>>) {
        // Replaces any classes registered for the source before.
        dataClasses[source] = classes
    }

    @Synchronized
    fun addDisabledKey(source: String, key: String) {
        // The linked set drops duplicate keys and keeps them in the order they were added.
        disabledKeys.getOrPut(source) { linkedSetOf() }.add(key)
    }

    @Synchronized
    fun clearDisabledKeys() {
        disabledKeys.clear()
    }

    /**
     * There is one rule per disabled key and data class: a source with 2 keys and 3 classes gives
     * 6 rules. Keys of a source with no classes give none.
     */
    @Synchronized
    fun blockRules(): List<BlockRule> = disabledKeys.flatMap { (source, keys) ->
        keys.flatMap { key -> dataClasses[source].orEmpty().map { BlockRule(key, it) } }
    }
}
