/*
 * Builds each view model of the address search and ride screens and wires it with repositories
 * over the remote services. Both service clients are built from the application on every create
 * call, and each view model gets its own repository instances, so none are shared between view
 * models.
 */
package app.merci.address.search

import android.app.Application
import androidx.lifecycle.ViewModel
import app.merci.api.service.AddressSearchApi
import app.merci.api.service.CustomerApi
import app.merci.api.service.MobileServiceBuilder
import app.merci.api.service.extra.DirectionsApiProvider
import app.merci.data.remote.ClientRemoteRepository
import app.merci.data.remote.DirectionsRemoteRepository
import app.merci.data.remote.RideRemoteRepository
import app.merci.data.remote.TaxisRemoteRepository
import app.merci.data.repository.AddressRepository
import app.merci.data.repository.AddressSearchRepository
import app.merci.data.repository.RideRepository
import foundation.merci.external.arch.viewmodel.BaseViewModelFactory

class ViewModelFactory(application: Application) : BaseViewModelFactory(application) {

  override fun <T : ViewModel?> create(modelClass: Class<T>): T {

    val customerApi = MobileServiceBuilder.buildMobileServices(application, CustomerApi::class.java)
    val mobileServiceApi = MobileServiceBuilder.buildMobileServices(application, AddressSearchApi::class.java)

    // A branch matches when modelClass is the listed class or one of its supertypes, so the order
    // of branches decides which view model a broad class request receives. The result is cast to T
    // without a check.
    return when {
      modelClass.isAssignableFrom(RideRequestViewModel::class.java) -> RideRequestViewModel(application,
          RideRepository(RideRemoteRepository(customerApi)),
          AddressSearchRepository(
              ClientRemoteRepository(mobileServiceApi),
              DirectionsRemoteRepository(DirectionsApiProvider().createDirectionsApi())
          )
      )
      modelClass.isAssignableFrom(AddressSearchViewModel::class.java) -> AddressSearchViewModel(
          AddressSearchRepository(
              ClientRemoteRepository(mobileServiceApi),
              DirectionsRemoteRepository(DirectionsApiProvider().createDirectionsApi())
          ),
          AddressRepository(TaxisRemoteRepository(customerApi))
      )

      // RideViewModel and TransactionHistoryViewModel need only the ride repository over the
      // customer service.
      modelClass.isAssignableFrom(RideViewModel::class.java) -> RideViewModel(
          RideRepository(RideRemoteRepository(customerApi))
      )

      modelClass.isAssignableFrom(TransactionHistoryViewModel::class.java) -> TransactionHistoryViewModel(
          RideRepository(RideRemoteRepository(customerApi))
      )

      else -> throw IllegalArgumentException("ViewModel Class not found!!.")
    } as T
  }
}
