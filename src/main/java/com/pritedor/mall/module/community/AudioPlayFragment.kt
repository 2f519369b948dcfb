/*
 * Plays an audio item inside a WVJBWebView page and shows its title and course list, taken from a
 * VideoAudio that the host passes in through set(). onViewCreated configures the WebView, writes
 * the user's userType and token cookies for the shop site and persists them. Only then does it
 * call config(), so the page request carries those cookies. The back button does not close
 * anything itself: it posts a BackEvent on EventBus for a subscriber to handle. The menu, dimen
 * and cancel views show and hide the control_view overlay, and onDestroyView clears the WebView's
 * cache and destroys it.
 */
package com.pritedor.mall.module.community

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.pritedor.mall.Application
import com.pritedor.mall.R
import com.pritedor.mall.WVJB.WVJBWebView
import com.pritedor.mall.WVJB.WVJBWebViewClient
import com.pritedor.mall.base.BaseAppFragment
import com.pritedor.mall.modle.entry.Account
import com.pritedor.mall.modle.entry.VideoAudio
import com.pritedor.mall.module.community.view.CourseListView

import com.pritedor.mall.modle.entry.event.BackEvent

import org.greenrobot.eventbus.EventBus

class AudioPlayFragment : BaseAppFragment() {

    companion object {
        fun newInstance(): AudioPlayFragment {
            return AudioPlayFragment()
        }
    }

    /**
     * Must be set through set() before onViewCreated runs, because config() dereferences it with
     * !! and throws if it is still null.
     */
    var videoAudio: VideoAudio? = null

    override fun getLayoutResource(): Int = R.layout.activity_audio_play

    /**
     * Passes every URL decision unchanged to WVJBWebViewClient.
     */
    inner class CustomWebViewClient(wvjbWebView: WVJBWebView?) :
        WVJBWebViewClient(wvjbWebView) {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mWebSettings = getView()!!.findViewById<WVJBWebView>(R.id.webView).settings
        // JavaScript, DOM storage, the database and the app cache are enabled for the page;
        // LOAD_DEFAULT uses cached resources when they have not expired and the network otherwise.
        mWebSettings.setAppCacheEnabled(true)
        mWebSettings.setDatabaseEnabled(true)
        mWebSettings.setDomStorageEnabled(true)
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        mWebSettings.javaScriptEnabled = true
        getView()!!.findViewById<WVJBWebView>(R.id.webView).setLayerType(
            View.LAYER_TYPE_HARDWARE,
            null
        )
        getView()!!.findViewById<WVJBWebView>(R.id.webView).setWebViewClient(
            CustomWebViewClient(
                getView()!!.findViewById<WVJBWebView>(R.id.webView)
            )
        )

        // A CookieSyncManager instance has to exist before getInstance() is called in the
        // pre-Lollipop branch below.
        CookieSyncManager.createInstance(Application.sharedInstance)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(
            "http://shop.example/",
            "userType=${Account.userType()}"
        )
        cookieManager.setCookie("http://shop.example/", "token=${Account.token()}")
        // Older platforms persist cookies through CookieSyncManager.sync, and from Lollipop on
        // CookieManager.flush does this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync()
        } else {
            CookieManager.getInstance().flush()
        }

        // Runs after the cookies are written, so the loadUrl inside config() sends them.
        config()

        getView()!!.findViewById<ImageView>(R.id.back).setOnClickListener {
            // Posting BackEvent leaves closing the screen to whichever EventBus subscriber listens
            // for it.
            EventBus.getDefault().post(BackEvent())
        }

        getView()!!.findViewById<ImageView>(R.id.menu).setOnClickListener {
            // The menu button opens the control_view overlay; dimen and cancel below both hide it
            // again.
            getView()!!.findViewById<FrameLayout>(R.id.control_view).visibility = View.VISIBLE
        }

        getView()!!.findViewById<View>(R.id.dimen).setOnClickListener {
            getView()!!.findViewById<FrameLayout>(R.id.control_view).visibility = View.GONE
        }

        getView()!!.findViewById<TextView>(R.id.cancel).setOnClickListener {
            getView()!!.findViewById<FrameLayout>(R.id.control_view).visibility = View.GONE
        }
    }


    /**
     * Only stores the item; the screen shows it when config() runs from onViewCreated, so a set()
     * made later changes nothing on screen until config() is called again.
     */
    fun set(videoAudio: VideoAudio) {
        this.videoAudio = videoAudio
    }

    fun config() {
        // Needs both a created view and a non-null videoAudio; called before either exists, the !!
        // calls throw.
        getView()!!.findViewById<TextView>(R.id.audio_title).text = videoAudio!!.title
        getView()!!.findViewById<WVJBWebView>(R.id.webView).loadUrl(videoAudio!!.url)
        getView()!!.findViewById<CourseListView>(R.id.course_list_view).setData(
            videoAudio!!.courses,
            videoAudio!!.hasBuy
        )
    }

    override fun onDestroyView() {
        // The cache is cleared and the WebView destroyed before super.onDestroyView, while
        // getView() still returns this layout.
        if (getView()!!.findViewById<WVJBWebView>(R.id.webView) != null) {
            getView()!!.findViewById<WVJBWebView>(R.id.webView).clearCache(true)
            getView()!!.findViewById<WVJBWebView>(R.id.webView).destroy()
        }
        super.onDestroyView()
    }
}
