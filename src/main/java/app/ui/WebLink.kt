package app.ui

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest

/**
 * A deep link for NavController.navigate(): the request built from [deepLink].
 */
class WebLink(val deepLink: Uri) : NavDeepLinkRequest(deepLink, null, null)
