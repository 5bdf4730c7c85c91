/*
 * Pairs one key version with the list of wraps that go with it.
 */
package com.plugin.data

data class GroupKeysBody(
    val keyVersion: Int,
    val wraps: List<GroupKeyWrap>,
)
