/*
 * Context and view helpers: theme lookups for colours and drawables, intents that open the store,
 * mail and links, haptics and tinting. The intent helpers add FLAG_ACTIVITY_NEW_TASK and catch
 * ActivityNotFoundException, then either fall back or log through ErrorLogger.
 */
package com.lorrerel.utils.extension

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.annotation.AttrRes
import com.lorrerel.core.data.logging.ErrorLogger
import com.lorrerel.utils.HapticType

/**
 * The colour a theme attribute names in this context's theme. [typedValue] is reused when given;
 * with [resolveRefs] the theme follows references to their final value.
 */
@JvmOverloads
fun Context.resolveColor(@AttrRes attr: Int, typedValue: TypedValue? = null, resolveRefs: Boolean = false): Int {
    // With a fresh TypedValue, a missing attribute leaves type, resourceId and data at 0, so the
    // result is 0.
    val value = typedValue ?: TypedValue()
    theme.resolveAttribute(attr, value, resolveRefs)
    return when {
        // Without resolveRefs, an attribute set to a colour resource comes back as TYPE_REFERENCE
        // with the resource id in data.
        value.type == TypedValue.TYPE_REFERENCE -> getColor(value.data)
        // A resource that isn't a colour literal, such as a colour state list file, is read by id,
        // which yields its default colour; otherwise data is the ARGB value itself.
        value.resourceId != 0 && value.type !in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> getColor(value.resourceId)
        else -> value.data
    }
}

/**
 * Opens this app's page in the store: the store app's market: link, or the web listing when no
 * store app is installed. Works from the application context too (new task).
 */
fun Context.openStoreListing() {
    val storeApp = Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APP_URL + packageName))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(storeApp)
    } catch (e: ActivityNotFoundException) {
        // No app handles the market: scheme, so the web listing opens in a browser instead.
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/**
 * Opens a new e-mail to [email] with [subject] and [body] in the user's mail app; without a mail
 * app nothing opens. Works from the application context too (new task).
 */
fun Context.sendEmail(email: String, subject: String, body: String) {
    // SENDTO with a bare mailto: limits the choice to mail apps; the address goes into EXTRA_EMAIL
    // as an array.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, body)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        ErrorLogger.instance.log("sendEmail", e)
    }
}

/**
 * Prefixes to which the package name is appended.
 */
private const val STORE_APP_URL = "market://details?id="
private const val STORE_WEB_URL = "https://play.google.com/store/apps/details?id="

/** Opens [url] in the app that handles it (a browser for web links). */
fun Context.openUrl(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // A URL that no app can open is logged, not thrown.
        ErrorLogger.instance.log("openUrl", e)
    }
}

/** The drawable a theme attribute names in this context's theme. */
fun Context.drawable(@AttrRes attr: Int): Drawable? {
    val value = TypedValue()
    // Follows references, so resourceId belongs to the final drawable; an attribute holding a
    // plain colour literal has resourceId 0 and gives null.
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) AppCompatResources.getDrawable(this, value.resourceId) else null
}

/** Haptic feedback of the given kind on this view. */
fun View.performHaptic(type: HapticType) {
    when (type) {
        HapticType.VIBRATE_PRESS -> performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}

/** Tints the image in [color]. */
fun android.widget.ImageView.setTint(@androidx.annotation.ColorInt color: Int) {
    // One colour for every state, replacing any earlier tint list.
    imageTintList = android.content.res.ColorStateList.valueOf(color)
}
