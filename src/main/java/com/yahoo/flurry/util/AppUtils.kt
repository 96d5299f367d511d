/*
 * Stateless helpers used across the app for file deletion, random identifiers, list dividers, the
 * soft keyboard, build-type checks, opening links, reading assets, cleaning file names and a short
 * vibration. Each method works only on its arguments or the application context, so they can be
 * called in any order.
 */
package com.yahoo.flurry.util

import android.content.Context
import android.content.Intent
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.yahoo.flurry.FlappyApplication
import com.yahoo.flurry.R
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.UUID

object AppUtils {
    // Java callers reach the object as AppUtils.instance
    @JvmField
    val instance: AppUtils = this

    /**
     * @return true if everything was successfully deleted or false otherwise
     */
    fun deleteRecursively(dir: File): Boolean {
        var result = true
        // Only the contents are removed and dir itself is never deleted; listFiles returns null
        // when dir is not a readable directory, and the method then returns true having deleted
        // nothing.
        val children = dir.listFiles()
        if (children != null) {
            for (child in children) {
                if (child.isDirectory) {
                    // Subdirectories are emptied first because File.delete fails on a non-empty
                    // directory; the infix and evaluates both sides, so recursion continues after
                    // an earlier failure.
                    result = result and deleteRecursively(child)
                }
                if (!child.delete()) {
                    timber.log.Timber.d("Failed to delete $child")
                    result = false
                }
            }
        }
        return result
    }

    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    fun createListDivider(context: Context, inset: Int): DividerItemDecoration {
        val divider = DividerItemDecoration(context, androidx.recyclerview.widget.RecyclerView.VERTICAL)
        val drawable = ContextCompat.getDrawable(context, R.drawable.list_divider)

        // The non-null assertion throws if the divider drawable cannot be loaded, and the inset
        // applies to the left and right edges only.
        divider.setDrawable(InsetDrawable(drawable!!, inset, 0, inset, 0))

        return divider
    }

    fun hideKeyboard(context: Context, view: View) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // The build type is fixed to "Production" in this build
    fun isDebugBuild(): Boolean {
        return "Production" == "Debug"
    }

    fun isDogfoodBuild(): Boolean {
        return "Production" == "Dogfood"
    }

    fun isProductionBuild(): Boolean {
        return "Production" == "Production"
    }

    fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        FlappyApplication.getAppContext().startActivity(intent)
    }

    fun readAssetFile(context: Context, fileName: String): String {
        val target = StringBuilder()
        val assetReader = context.assets
        try {
            val inputStream = assetReader.open(fileName)
            val reader = BufferedReader(InputStreamReader(inputStream, "utf-8"))
            var line: String? = reader.readLine()
            // Lines are joined without their line breaks, so a file with lines "a" and "b" returns
            // "ab"; after an IOException whatever was read so far is returned.
            while (line != null) {
                target.append(line)
                line = reader.readLine()
            }
        } catch (e: IOException) {
            timber.log.Timber.d(e, "Reading asset file $fileName failed")
        }

        return target.toString()
    }

    fun sanitizeFileName(inputName: String): String {
        // Each character other than an ASCII letter, digit, hyphen or underscore becomes one
        // underscore, so "my file.txt" becomes "my_file_txt".
        return Regex("""[^a-zA-Z0-9-_]""").replace(inputName, "_")
    }

    fun showKeyboard(context: Context, view: View) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, 0)
    }

    fun vibrate(vibrator: Vibrator) {
        // Both branches vibrate for 100 ms; VibrationEffect exists only from API 26, so older
        // devices use the plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(100)
        }
    }
}
