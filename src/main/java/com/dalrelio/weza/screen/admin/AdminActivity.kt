/*
 * Builds the admin screen: dependencies are injected, the bound layout and toolbar are set up, and
 * tapping the add-partner card opens AddPoiPartenaireActivity. The toolbar home item goes back.
 */
package com.dalrelio.weza.screen.admin

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.dalrelio.weza.R
import com.dalrelio.weza.screen.BaseActivity
import com.dalrelio.weza.screen.admin.poipartenaire.AddPoiPartenaireActivity
import javax.inject.Inject
import com.dalrelio.weza.databinding.ActivityAdminBinding
import unnamed.AdminViewModel
import dagger.android.AndroidInjection

class AdminActivity : BaseActivity() {

    private lateinit var binding: ActivityAdminBinding

    /**
     * This is lazy, so viewModelFactory is read only on first access; reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    private val viewModel: AdminViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so viewModelFactory is set before anything can
        // reach the view model.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAdminBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // This works only after setContentView, because the card is looked up in the bound root.
        findViewById<CardView>(R.id.add_poi_partenaire).setOnClickListener {
            openAddPoiPartenaire(it)
        }
        initViews()
    }

    private fun initViews() {
    }

    private fun openAddPoiPartenaire(view: View) {
        startActivity(Intent(this, AddPoiPartenaireActivity::class.java))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Home is handled above but still falls through, so the result returned comes from super.
        return super.onOptionsItemSelected(item)
    }

}
