// Stand-in for Anko's Toasts.kt (not served here): Context.toast shows a short Toast and returns it
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
