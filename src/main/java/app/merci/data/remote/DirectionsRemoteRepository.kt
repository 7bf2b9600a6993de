/*
 * Holds a ServiceMarker in a private property and exposes no members.
 */
package app.merci.data.remote

import app.merci.api.service.extra.ServiceMarker

class DirectionsRemoteRepository(private val directionsApi: ServiceMarker)
