/*
 * Establishment with required id, name, description and location; only the address may be absent.
 */
package foundation.merci.external.data.model

data class MCIEstablishment(val id: String,
                            val name: String,
                            val description: String,
                            val location: MCILocation,
                            val address: MCIAddress?)
