package app.lookup

import android.content.Context

import app.lookup.network.builder.MobileServicesBuilder
import app.lookup.network.remote.ProfessionRemoteRepository
import app.lookup.repository.ProfessionRepository

import kit.merci.common.services.data.model.MCIProfession

import io.reactivex.Single

/**
 * Entry point for loading the supported professions.
 */
class ProfessionService private constructor(private val repository: ProfessionRepository) {

    /**
     * Loads all supported professions.
     */
    fun loadProfessions(): Single<List<MCIProfession>> = repository.loadProfessions()

    /**
     * Provides a factory for creating this [ProfessionService] instance.
     */
    companion object Factory {

        // Each call builds a fresh API, remote repository and repository; the private constructor
        // leaves this factory as the only way to get an instance.
        fun createService(context: Context): ProfessionService {
            return ProfessionService(
                ProfessionRepository(ProfessionRemoteRepository(
                    MobileServicesBuilder.createProfessionApi(context))
                )
            )
        }
    }
}
