// Builds the customer home (the JSON the app reads as MCICustomerHome) from the stand-in's state,
// with the wire names of the app's models: kebab-case keys and enum values.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * render turns each merchant and category into an object through its own helper, takes the
 * favourites from the session customer's list (an empty array without one) and fills the issuers
 * and payment availability through AccountRoutes and PaymentRoutes. Every stored path passes
 * through the local url function, which strips baseUrl's trailing slash before appending the path
 * and keeps null as null. The phone, WhatsApp and call-centre contacts count as available only
 * when the state holds them; the e-mail contact always does.
 */
internal object HomeJson {

    /**
     * The home as the customer sees it; with no customer (no session), the same marketplace with
     * no favourites. Paths of the state become URLs on baseUrl, the stand-in's own address.
     */
    fun render(state: BackendState, customer: StoredCustomer?, baseUrl: String): JsonObject {
        fun url(path: String?): String? = path?.let { baseUrl.trimEnd('/') + it }

        val home = JsonObject()
        home.add("merchants", JsonArray().apply {
            state.merchants.forEach { add(merchant(it, ::url)) }
        })
        home.add("categories", JsonArray().apply {
            state.categories.forEach { add(category(it, ::url)) }
        })
        val favorites = customer?.let { state.favorites[it.id] }.orEmpty()
        home.add("favorites", strings(favorites))
        home.add("popular", strings(state.popular))
        home.add("issuers", AccountRoutes.issuers(state.accountCreation, ::url))
        home.add("support", support(state.support, ::url))
        home.add("settings", settings(state.homeSettings).apply { add("availability", PaymentRoutes.availability(state.payment)) })
        return home
    }

    private fun merchant(merchant: Merchant, url: (String?) -> String?) = JsonObject().apply {
        addProperty("id", merchant.id)
        addProperty("name", merchant.name)
        addProperty("description", merchant.description)
        addProperty("service-type", merchant.serviceType)
        add("urls", JsonObject().apply {
            addProperty("icon", url(merchant.iconPath))
            addProperty("banner", url(merchant.bannerPath))
            addProperty("terms", url(merchant.termsPath))
            addProperty("tutorial", url(merchant.tutorialPath))
            addProperty("webview", url(merchant.webviewPath))
        })
        merchant.action?.let { action ->
            add("action", JsonObject().apply {
                addProperty("type", action.type)
                addProperty("title", action.title)
                addProperty("url", url(action.url))
            })
        }
        addProperty("participating-stores", merchant.participatingStores)
    }

    private fun category(category: Category, url: (String?) -> String?) = JsonObject().apply {
        addProperty("id", category.id)
        addProperty("name", category.name)
        addProperty("description", category.description)
        addProperty("image-url", url(category.imagePath))
        addProperty("banner-url", url(category.bannerPath))
        addProperty("type", category.type)
        add("subcategories", JsonArray().apply {
            category.subcategories.forEach { sub ->
                add(JsonObject().apply {
                    addProperty("id", sub.id)
                    addProperty("name", sub.name)
                    add("merchants", strings(sub.merchantIds))
                })
            }
        })
    }

    private fun support(support: Support, url: (String?) -> String?) = JsonObject().apply {
        addProperty("email", support.email)
        addProperty("eula", url(support.eulaPath))
        addProperty("subject", support.subject)
        addProperty("accepted-cards", url(support.acceptedCardsPath))
        addProperty("account-limits", url(support.accountLimitsPath))
        add("contact-us", JsonObject().apply {
            add("email", JsonObject().apply {
                addProperty("available", true)
                addProperty("title", "E-mail")
                addProperty("email", support.email)
                addProperty("subject", support.subject)
                addProperty("type", "email")
            })
            add("phone", JsonObject().apply {
                addProperty("available", support.phones.isNotEmpty())
                addProperty("title", "Telefone")
                add("numbers", JsonArray().apply {
                    support.phones.forEach { phone ->
                        add(JsonObject().apply {
                            addProperty("available", true)
                            addProperty("title", phone.title)
                            addProperty("number", phone.number)
                        })
                    }
                })
                addProperty("type", "phone")
            })
            add("whatsapp", JsonObject().apply {
                addProperty("available", support.whatsappUrl != null)
                addProperty("title", "WhatsApp")
                addProperty("url", support.whatsappUrl)
                addProperty("type", "whatsapp")
            })
            add("callcenter", JsonObject().apply {
                addProperty("available", support.callCenterPath != null)
                addProperty("title", "Central de atendimento")
                addProperty("url", url(support.callCenterPath))
                addProperty("type", "callcenter")
            })
        })
    }

    private fun settings(settings: HomeSettings) = JsonObject().apply {
        add("home", JsonObject().apply {
            addProperty("categories", settings.categories)
            addProperty("favorites", settings.favorites)
            addProperty("popular", settings.popular)
        })
        add("wallet", JsonObject().apply {
            add("quiz", JsonObject().apply {
                addProperty("timer-in-seconds", settings.quizTimerInSeconds)
            })
        })
    }

    private fun strings(values: List<String>) = JsonArray().apply { values.forEach { add(it) } }
}
