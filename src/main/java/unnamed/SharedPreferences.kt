/*
 * Opens an editor, runs action on it, then saves the changes asynchronously with apply.
 */
package unnamed

import android.content.SharedPreferences

fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    action(editor)
    editor.apply()
}
