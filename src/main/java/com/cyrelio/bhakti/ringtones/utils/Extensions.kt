/*
 * Small helpers used across the app: toasts, showing and hiding the soft keyboard, status bar
 * colour, compact number text and HTML parsing. Further helpers launch intents that share the app,
 * open its store page, the mail app, the privacy policy or the app's system settings. All the
 * intent helpers except openAppSettings catch any exception and show a toast whose text comes from
 * getErrorMsgFromIntentException.
 */
package com.cyrelio.bhakti.ringtones.utils

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.net.toUri

import com.cyrelio.bhakti.ringtones.R

fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Context.showErrorToast() {
    Toast.makeText(this, getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show()
}

/**
 * Hides the keyboard using this view's window token, with no flags.
 */
fun View.hideKeyboard() {
    val inputMethodManager: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Asks the input method to show the keyboard for this view with the SHOW_IMPLICIT flag.
 */
fun View.showKeyboard() {
    val inputMethodManager: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * statusBarColor is deprecated on newer platform versions, so the warning is suppressed.
 */
fun Window.changeStatusBarColor(color: Int) {
    @Suppress("DEPRECATION")
    statusBarColor = color
}

/**
 * For example, 999 gives "999", 1,500 gives "1.5k" and 2,340,000 gives "2.3m". Negative values
 * fall through to plain toString. The format uses the default locale, so the decimal separator can
 * differ from ".".
 */
fun formatNumber(num: Int): String {
    return when {
        num >= 1_000_000 -> "%.1fm".format(num / 1_000_000.0)
        num >= 1_000 -> "%.1fk".format(num / 1_000.0)
        else -> num.toString()
    }
}

/**
 * Compact mode separates block elements with single newlines instead of blank lines.
 */
fun getHtmlText(text : String): Spanned {
    return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
}

/**
 * Shows a chooser for plain text whose message ends with a store link built from this app's
 * packageName.
 */
@SuppressLint("QueryPermissionsNeeded")
fun Context.shareApp() {
    try {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app!")
        sendIntent.putExtra(Intent.EXTRA_TEXT,
            "Download the Bhakti Ringtone app now and immerse yourself in spiritual bliss with a collection of beautiful bhakti ringtones. Elevate your daily routine and let the sound of devotion inspire you!\n\nDownload Now:\nhttps://play.google.com/store/apps/details?id=$packageName"
        )
        startActivity(Intent.createChooser(sendIntent, "Share via"))
    } catch (e: Exception) {
        showToast(getErrorMsgFromIntentException(e))
    }
}

/**
 * Opens the store page as a web URL with ACTION_VIEW, so any app that handles that URL can open
 * it.
 */
@SuppressLint("QueryPermissionsNeeded")
fun Context.rateApp() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=$packageName".toUri()))
    } catch (e: Exception) {
        showToast(getErrorMsgFromIntentException(e))
    }
}

@SuppressLint("QueryPermissionsNeeded")
fun Context.openMailApp() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, "mailto:support@app-server.example".toUri()))
    } catch (e: Exception) {
        showToast(getErrorMsgFromIntentException(e))
    }
}

@SuppressLint("QueryPermissionsNeeded")
fun Context.openPrivacyPolicy() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, "https://app-server.example/bhakti_ringtones/privacy-policy.html".toUri()))
    } catch (e: Exception) {
        showToast(getErrorMsgFromIntentException(e))
    }
}

/**
 * ActivityNotFoundException means no installed app can handle the intent and gets its own message.
 * Every other exception gets the generic message.
 */
@SuppressLint("QueryPermissionsNeeded")
fun Context.getErrorMsgFromIntentException(e: Exception): String {
    return if (e is ActivityNotFoundException) {
        getString(R.string.no_supported_app_found_to_perform_this_action)
    } else {
        getString(R.string.something_went_wrong)
    }
}

/**
 * Opens this app's details screen in system settings, using a "package" URI built from
 * packageName. Unlike the helpers above, it catches no exceptions from startActivity.
 */
fun Context.openAppSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}
