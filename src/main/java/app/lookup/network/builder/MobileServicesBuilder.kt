/*
 * Creates the two API interfaces used by the lookup services, each through the inherited
 * buildMobileServices call given the requested interface class.
 */
package app.lookup.network.builder

import android.content.Context

import foundation.merci.external.data.network.BaseRepositoryBuilder

/**
 * Responsible for creating and mapping REST-API accesses.
 */
object MobileServicesBuilder : BaseRepositoryBuilder {

    fun createProfessionApi(context: Context): ProfessionApi =
        buildMobileServices(context, ProfessionApi::class.java)

    fun createLocationApi(context: Context): LocationApi =
        buildMobileServices(context, LocationApi::class.java)
}
