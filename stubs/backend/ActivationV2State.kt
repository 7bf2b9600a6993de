// The backend stand-in's data for the second generation of the activation: professions, register
// documents, the tokens each customer agreed to, and the migrations of the customers' accounts.
package backend

import com.google.gson.JsonObject

class ActivationV2State {
    /** Profession id to name. */
    val professions: MutableList<Pair<Int, String>> = ArrayList()

    class RegisterDoc(val type: String, val token: String, val text: String)

    val registerDocs: MutableList<RegisterDoc> = ArrayList()

    /** Agreed register-document tokens per customer id. */
    val agreements: MutableMap<String, MutableSet<String>> = HashMap()

    /**
     * An account's migration: the new photos by type (JPEG bytes) and the data sent; it is done
     * once the data and every photo the activation needs came.
     */
    class Migration(val customerId: String, val accountId: String) {
        val images: MutableMap<String, ByteArray> = LinkedHashMap()
        var data: JsonObject? = null
        var migrated = false
    }

    /** Migrations by customer account id. */
    val migrations: MutableMap<String, Migration> = HashMap()
}
