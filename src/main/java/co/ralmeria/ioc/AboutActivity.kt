/*
 * Reads the league from the "league" extra as JSON and loads its about_url into a WebView with
 * JavaScript enabled. The plain WebViewClient keeps pages opened from links inside this view
 * instead of handing them to another app.
 */
package co.ralmeria.ioc

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import co.ralmeria.ioc.BaseActivites.BaseActivity
import co.ralmeria.ioc.Models.LeagueModel
import com.google.gson.Gson

class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        val league = Gson().fromJson(intent.extras?.getString("league"), LeagueModel::class.java)
        val webView = findViewById<WebView>(R.id.about_wv)
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(league.about_url)
    }
}
