package config.contract.loader

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonObject

import foundation.merci.external.Environment
import foundation.merci.external.data.network.contract.MCIContract

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Reads the network contract from the settings file shipped in the app's assets. The file holds
 * one section per environment, keyed by Environment.contractKey.
 *
 * The system property merci.backend.port, when set, replaces the port of the base URL, so a test
 * or the run command can point the app at a backend listening on a free loopback port.
 */
object ContractLoader {

    const val CONTRACT_FILE = "merci_contract.json"
    const val PORT_PROPERTY = "merci.backend.port"

    /**
     * The file is read again on every call. A missing file or environment section throws
     * IllegalStateException.
     */
    fun load(context: Context, environment: Environment): MCIContract {
        val json = context.assets.open(CONTRACT_FILE).bufferedReader().use { it.readText() }
        val section = Gson().fromJson(json, JsonObject::class.java)
            ?.getAsJsonObject(environment.contractKey)
            ?: throw IllegalStateException("$CONTRACT_FILE has no \"${environment.contractKey}\" section")
        val contract = Gson().fromJson(section, MCIContract::class.java)
        return contract.copy(baseUrl = withPortOverride(contract.baseUrl))
    }

    /**
     * Gives baseUrl with the port from merci.backend.port; without the property, baseUrl as is.
     */
    internal fun withPortOverride(baseUrl: String): String {
        val port = System.getProperty(PORT_PROPERTY)?.trim()?.toIntOrNull() ?: return baseUrl
        return baseUrl.toHttpUrl().newBuilder().port(port).build().toString()
    }
}
