/*
 * Creates either lookup view model, each with a newly built service chain from that service's
 * factory.
 */
package app.lookup.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel

import app.lookup.LocationService
import app.lookup.ProfessionService

import foundation.merci.external.arch.viewmodel.BaseViewModelFactory

/**
 * Creates the lookup view models.
 */
class LookupViewModelFactory(application: Application) : BaseViewModelFactory(application) {

    override fun <T : ViewModel?> create(vmClass: Class<T>): T {
        // Checks the requested class against each view model with isAssignableFrom and casts the
        // result to T; a class that matches neither throws IllegalArgumentException.
        return when {
            vmClass.isAssignableFrom(LocationViewModel::class.java) ->
                LocationViewModel(application,
                    LocationService.createService(application)) as T
            vmClass.isAssignableFrom(ProfessionViewModel::class.java) ->
                ProfessionViewModel(application,
                    ProfessionService.createService(application)) as T
            else -> throw IllegalArgumentException("ViewModel Class not found!!.")
        }
    }
}
