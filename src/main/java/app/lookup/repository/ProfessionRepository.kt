/*
 * Forwards the profession request to the remote repository unchanged; the returned Single,
 * including any error, is what the service passes on.
 */
package app.lookup.repository

import app.lookup.network.remote.ProfessionRemoteRepository

import kit.merci.common.services.data.model.MCIProfession

import io.reactivex.Single

/**
 * Provides professions backed by a [ProfessionRemoteRepository].
 */
class ProfessionRepository(private val remoteRepository: ProfessionRemoteRepository) {

    fun loadProfessions(): Single<List<MCIProfession>> = remoteRepository.loadProfessions()
}
