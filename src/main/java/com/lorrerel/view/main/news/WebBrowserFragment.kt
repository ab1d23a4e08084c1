/*
 * Loads the URL from its arguments in a WebView. It hides the progress once a page finishes and
 * shows the placeholder when the page itself fails to load.
 */
package com.lorrerel.view.main.news

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lorrerel.architecturalpattern.view.BaseMvpFragment
import com.lorrerel.binding.WebBrowserBinding
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.viewBinding

/** A web page in the app (a news item's full story): the progress shows while it loads, the placeholder when it fails. */
class WebBrowserFragment : BaseMvpFragment(R.layout.web_browser) {
    private val binding by viewBinding(WebBrowserBinding::bind)

    override fun setupViews() {
        binding.browser.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                binding.progressLoad.isVisible = false
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failure of the main frame counts; a failed image or script inside the
                // page leaves the page shown.
                if (request.isForMainFrame) binding.placeholder.isVisible = true
            }
        }
        // A missing argument loads an empty URL.
        binding.browser.loadUrl(requireArguments().getString(KEY_URL).orEmpty())
    }

    companion object {
        private const val KEY_URL = "KEY_URL"

        /**
         * The URL travels in the arguments, which the framework restores when it recreates the
         * fragment.
         */
        fun newInstance(url: String) = WebBrowserFragment().apply { arguments = bundleOf(KEY_URL to url) }
    }
}
