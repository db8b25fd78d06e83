/*
 * Every field defaults except extra, which must always be passed, even as null.
 */
package com.pelratro.strong.learning.ui.entity

data class Shortcuts(var type: String = "", var title: String ="", var icon: String="" , var extra: ShortcutsExtra?)
