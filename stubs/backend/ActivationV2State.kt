// The backend stand-in's data for the second generation of the activation: professions, register
// documents and the tokens each customer agreed to.
package backend

class ActivationV2State {
    /** Profession id to name. */
    val professions: MutableList<Pair<Int, String>> = ArrayList()

    class RegisterDoc(val type: String, val token: String, val text: String)

    val registerDocs: MutableList<RegisterDoc> = ArrayList()

    /** Agreed register-document tokens per customer id. */
    val agreements: MutableMap<String, MutableSet<String>> = HashMap()
}
