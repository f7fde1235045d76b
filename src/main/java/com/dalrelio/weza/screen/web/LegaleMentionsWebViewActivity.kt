/*
 * Shows one of two legal pages in a WebView, chosen by a MentionType extra in the launching
 * Intent. onCreate reads that extra, keeps the PP default and shows a load-error toast when it is
 * absent, sets up the toolbar, and then calls loadLegalContent. That method sets the action bar
 * title and the page to load for the chosen type.
 */
package com.dalrelio.weza.screen.web

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dalrelio.weza.R

class LegaleMentionsWebViewActivity : AppCompatActivity() {

    companion object {
        private const val MENTION_TYPE_KEY = "KEY_FOR_MENTION_TYPE"
        /**
         * Exposes the private key so launching screens can put the MentionType extra.
         */
        fun getMentionKey() = MENTION_TYPE_KEY
    }

    private lateinit var webView: WebView
    private lateinit var toolbar: Toolbar
    private var mentionType = MentionType.PP

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mentions_legales_layout_web_view)
        webView = findViewById(R.id.webView)
        toolbar = findViewById(R.id.toolbar)
        when (intent.hasExtra(MENTION_TYPE_KEY)) {
            true -> {
                // The extra must be a MentionType serialized under this key.
                mentionType = intent.getSerializableExtra(MENTION_TYPE_KEY) as MentionType
            }
            false -> {
                Toast.makeText(this, R.string.web_view_load_error, Toast.LENGTH_LONG).show()
            }
        }
        toolbar = findViewById(R.id.toolbar)
        // Must run before loadLegalContent, which dereferences supportActionBar with !!.
        setSupportActionBar(toolbar)
        loadLegalContent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadLegalContent() {
        // CGV takes the empty branch and leaves the title and WebView as they are.
        when (mentionType) {
            MentionType.CGU -> {
                supportActionBar!!.title =
                    getString(R.string.terms_of_use)
                webView.loadUrl("https://legal.example/index.php/charte-dutilisation/")
            }
            MentionType.PP -> {
                supportActionBar!!.title =
                    getString(R.string.policy_privacy)
                webView.loadUrl("https://legal.example/index.php/politique-de-confidentialite/")
            }
            else -> {}
        }
    }

    enum class MentionType {
        CGV, CGU, PP
    }
}
