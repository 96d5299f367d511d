/*
 * Form that creates an app: the user types a name and picks a platform, and the view model creates
 * the app in the company selected in FilterStateManager. onCreateView fills the platform spinner
 * and ties the add button's enabled state to the name text. onActivityCreated gets the view model
 * and observes its resource. That resource drives the loading state, finishes the activity with
 * RESULT_OK on success, or shows a toast on error. createApp uses the view model, so it depends on
 * onActivityCreated having run before the first click.
 */
package com.yahoo.flurry.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.model.user.Platform
import com.yahoo.flurry.viewmodel.AddNewAppViewModel
import com.yahoo.flurry.viewmodel.Resource

/**
 * Form of the "add new app" screen: app name and platform; creates the app in the selected company.
 */
class AddNewAppFragment : BaseFragment() {

    /**
     * lateinit, so reading it before it is assigned throws; createApp reads it on every click.
     */
    lateinit var userDataManager: FilterStateManager

    // Views
    lateinit var mSpinner: AppCompatSpinner
    lateinit var mAddButton: TextView
    lateinit var mProjectName: AppCompatEditText
    lateinit var mProgress: ProgressBar

    private lateinit var mAddNewAppViewModel: AddNewAppViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_new_app, container, false)
        ButterKnife.bind(this, view)

        // Spinner rows are built from platforms in list order, so a spinner position indexes the
        // same list again in createApp.
        val platformNames = platforms.map { platformCompanion.displayName(it) }
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, platformNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        mSpinner.adapter = adapter

        // Starts disabled because the name is empty; afterTextChanged turns it on only for
        // non-blank text, so typing "  " keeps it off.
        mAddButton.isEnabled = false
        mProjectName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mAddButton.isEnabled = !s.isNullOrBlank()
            }
        })
        mAddButton.setOnClickListener { createApp() }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mAddNewAppViewModel = ViewModelProviders.of(this, viewModelFactory).get(AddNewAppViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // late result never touches released views.
        mAddNewAppViewModel.getResource().observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Resource.Status.PROCESSING -> setLoading(true)
                Resource.Status.SUCCESS -> {
                    setLoading(false)
                    // RESULT_OK tells the starting activity that an app was created before this
                    // screen closes.
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
                Resource.Status.ERROR -> {
                    setLoading(false)
                    // When the resource yields no message, the toast falls back to empty text.
                    showToastMessage(resource.getMessage(R.string.error_title_create_project) ?: "")
                }
                else -> {}
            }
        })
    }

    private fun createApp() {
        val name = mProjectName.text.toString().trim()
        // With no user data the click does nothing. The name is trimmed first, so " My App " is
        // sent as "My App".
        val company = userDataManager.getUserData()?.selectedCompany ?: return
        mAddNewAppViewModel.createApp(name, platforms[mSpinner.selectedItemPosition], company)
    }

    private fun setLoading(isLoading: Boolean) {
        mProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
        // While a request runs, every input is disabled, so the same create cannot be sent twice
        // and its values cannot change mid-request.
        mAddButton.isEnabled = !isLoading
        mProjectName.isEnabled = !isLoading
        mSpinner.isEnabled = !isLoading
    }

    companion object {
        private val platformCompanion = Platform.Companion

        /** Platforms an app can be created for. */
        private val platforms = listOf(Platform.ANDROID, Platform.IPHONE, Platform.TV_OS,
            Platform.HTML5, Platform.WEB_BROWSER, Platform.WINDOWS)
    }
}
