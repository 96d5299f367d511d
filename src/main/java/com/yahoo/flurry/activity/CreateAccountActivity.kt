/*
 * Hosts the account creation form held by a CreateAccountFragment. The toolbar's back arrow opens
 * the login screen and closes this one. Any new intent delivered to the running instance is
 * forwarded to the fragment as a recaptcha result.
 */
package com.yahoo.flurry.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.fragment.CreateAccountFragment

class CreateAccountActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, CreateAccountActivity::class.java)
        }
    }

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    private lateinit var createAccountFragment: CreateAccountFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account)

        // The cast throws if the layout lacks a CreateAccountFragment under this id. onNewIntent
        // depends on this field being set.
        createAccountFragment = supportFragmentManager.findFragmentById(R.id.create_account_fragment) as CreateAccountFragment

        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Starts LoginActivity explicitly instead of only finishing, passing null as the
                // third argument.
                val intent = BaseActivity.Companion.createIntent(this@CreateAccountActivity, LoginActivity::class.java, null)
                startActivity(intent)
                finish()
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        createAccountFragment.handleRecaptchaResult(intent)
    }
}
