package app.lookup.repository

import app.lookup.network.remote.ProfessionRemoteRepository

import kit.merci.common.services.data.model.MCIProfession

import m.c.o_2

/**
 * Provides professions backed by a [ProfessionRemoteRepository].
 */
class ProfessionRepository(private val remoteRepository: ProfessionRemoteRepository) {

    /**
     * Every call goes to the remote repository; results are not kept here.
     */
    fun loadProfessions(): o_2<List<MCIProfession>> = remoteRepository.loadProfessions()
}
