/*
 * A singleton that implements BaseRepositoryBuilder and adds no members of its own.
 */
package app.merci.api.service

import foundation.merci.external.data.network.BaseRepositoryBuilder

object MobileServiceBuilder : BaseRepositoryBuilder
