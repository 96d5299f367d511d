/*
 * Hosts the add-app screen. onCreate inflates the layout, binds the views, looks up the embedded
 * AddNewAppFragment and sets up the toolbar. The toolbar's back arrow swaps that fragment for a
 * ProfileFragment and then closes the screen. Callers build the launch intent through
 * createIntent.
 */
package com.yahoo.flurry.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.fragment.AddNewAppFragment
import com.yahoo.flurry.fragment.ProfileFragment

class AddNewAppActivity : BaseActivity() {
    companion object {
        /**
         * The intent carries no extras, so the screen needs nothing from its caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AddNewAppActivity::class.java)
        }
    }

    @BindView(R.id.root_layout)
    lateinit var mRootLayout: ConstraintLayout

    @BindView(R.id.toolbar_add_app)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.scrollview)
    lateinit var mScrollView: ScrollView

    private lateinit var addNewAppFragment: AddNewAppFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_app)
        ButterKnife.bind(this)

        // The cast is to a non-null type, so it throws if the layout has no AddNewAppFragment
        // under this id; the layout and this id must stay in step.
        addNewAppFragment = this.supportFragmentManager.findFragmentById(R.id.add_app_fragment) as AddNewAppFragment

        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Pan mode shifts the window to keep the focused field in view, instead of resizing the
        // layout when the keyboard opens.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp)
        mScrollView.visibility = View.VISIBLE
        mRootLayout.setBackgroundColor(Color.WHITE)

        mToolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val profileFragment = ProfileFragment.factory.create()
                supportFragmentManager.beginTransaction()
                        .replace(R.id.add_app_fragment, profileFragment, "profile")
                        .commit()
                finish()
            }
        })
    }
}
