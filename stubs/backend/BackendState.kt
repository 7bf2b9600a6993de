// What the backend stand-in holds, in memory: customers, sessions, registered devices, the
// marketplace (merchants, categories with their subcategories, popular merchants, each customer's
// favourites), support contacts and the home settings. BackendStandIn computes every answer from
// this and from the request; Seed fills it with a starting set.
package backend

import java.util.UUID

data class StoredCustomer(
    val id: String,
    var name: String,
    val cpf: String,
    var email: String,
    var phoneNumber: String,
    var password: String
)

/**
 * A device the customer registered for push: deviceId is the Device-Id header (null when the app
 * sent none), provider the push token from the body.
 */
data class RegisteredDevice(
    val customerId: String,
    val deviceId: String?,
    val clientId: String?,
    val userAgent: String?,
    val provider: String?,
    val registeredAt: Long
)

/**
 * What the use button of a purchased voucher does: type is "http" or "none"; url may hold the
 * "\(pin)" placeholder.
 */
data class MerchantAction(
    val type: String,
    val title: String,
    val url: String? = null
)

/**
 * serviceType is the wire value the app maps to MCIMerchantServiceType ("voucher",
 * "cellphone-recharge", "tv-recharge", "webview", ...). The url fields are paths on the stand-in
 * itself; the answer turns them into loopback URLs.
 */
data class Merchant(
    val id: String,
    val name: String,
    val description: String,
    val serviceType: String,
    val iconPath: String? = null,
    val bannerPath: String? = null,
    val termsPath: String? = null,
    val tutorialPath: String? = null,
    val webviewPath: String? = null,
    val action: MerchantAction? = null,
    val participatingStores: Boolean = false
)

data class SubCategory(
    val id: String,
    val name: String,
    val merchantIds: List<String>
)

/**
 * type is the wire value of MCICategoryType ("voucher", "cellphone-recharge"), or null for none.
 */
data class Category(
    val id: String,
    val name: String,
    val description: String,
    val type: String?,
    val imagePath: String? = null,
    val bannerPath: String? = null,
    val subcategories: List<SubCategory>
)

data class SupportPhone(val title: String, val number: String)

/**
 * The help contacts and documents. The document fields are paths on the stand-in.
 */
data class Support(
    val email: String,
    val subject: String,
    val eulaPath: String,
    val acceptedCardsPath: String,
    val accountLimitsPath: String,
    val phones: List<SupportPhone>,
    val whatsappUrl: String?,
    val callCenterPath: String?
)

/**
 * How many categories, favourites and popular merchants the home shows, and the quiz timer.
 */
data class HomeSettings(
    val categories: Int,
    val favorites: Int,
    val popular: Int,
    val quizTimerInSeconds: Int
)

/**
 * The state, guarded by its own lock: the server thread and the tests both reach it.
 */
class BackendState(
    customers: List<StoredCustomer>,
    merchants: List<Merchant>,
    categories: List<Category>,
    popular: List<String>,
    favorites: Map<String, List<String>>,
    var support: Support,
    var homeSettings: HomeSettings
) {
    val customers: MutableList<StoredCustomer> = customers.toMutableList()
    val merchants: MutableList<Merchant> = merchants.toMutableList()
    val categories: MutableList<Category> = categories.toMutableList()
    val popular: MutableList<String> = popular.toMutableList()

    /** Customer id → favourite merchant ids, in the customer's order. */
    val favorites: MutableMap<String, MutableList<String>> =
        favorites.mapValuesTo(LinkedHashMap()) { it.value.toMutableList() }

    /** Session token → customer id. */
    val sessions: MutableMap<String, String> = LinkedHashMap()

    /**
     * Authentications under way (the id the SMS step hands out) → customer id. POST
     * /api/v1/customers/authentication accepts such an id in place of the CPF or e-mail.
     */
    val pendingAuthentications: MutableMap<String, String> = LinkedHashMap()

    val devices: MutableList<RegisteredDevice> = ArrayList()

    val taxi = TaxiState()
    val wallet: WalletState = WalletState()
    /** SMS authentications, the SMS sent and password-reset e-mails (AuthRoutes). */
    val auth = AuthState()
    /** Voucher offers, operators' credits, stores, pending and confirmed purchases (VoucherRoutes). */
    val vouchers = VoucherState()

    /** Digital account activations: data and photos per customer and product (ActivationRoutes). */
    val activation = ActivationState()

    /** Professions, register documents and agreements of the second generation (ActivationV2Routes). */
    val activationV2 = ActivationV2State()

    /** Issuers, their products and the identity quizzes of account creation (AccountRoutes). */
    val accountCreation = AccountCreationState()

    /** Establishments, merchant codes, payments and payment tokens of the Pay tab (PaymentRoutes). */
    val payment = PaymentState()

    /** The web checkout shops' orders and the purchases paid through their form (WebRoutes). */
    val shop = ShopState()

    fun customer(id: String): StoredCustomer? = customers.firstOrNull { it.id == id }

    fun customerByCpf(cpf: String): StoredCustomer? {
        val digits = cpf.filter { it.isDigit() }
        return if (digits.isEmpty()) null else customers.firstOrNull { it.cpf == digits }
    }

    fun customerByEmail(email: String): StoredCustomer? =
        customers.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    /** The customer of a live session, or null when the token names none. */
    fun sessionCustomer(token: String?): StoredCustomer? =
        token?.let { sessions[it] }?.let { customer(it) }

    /** Starts a session for the customer and gives its new token. */
    fun openSession(customerId: String): String {
        requireNotNull(customer(customerId)) { "No customer $customerId" }
        val token = UUID.randomUUID().toString()
        sessions[token] = customerId
        return token
    }

    /** Ends the session; false when the token names none. */
    fun revokeSession(token: String?): Boolean = token != null && sessions.remove(token) != null

    /**
     * Records the device for its customer. A device already registered under the same Device-Id
     * (or, without one, the same push token) is replaced.
     */
    fun registerDevice(device: RegisteredDevice) {
        devices.removeAll {
            if (device.deviceId != null) it.deviceId == device.deviceId
            else it.deviceId == null && it.provider == device.provider && it.customerId == device.customerId
        }
        devices.add(device)
    }

    fun merchant(id: String): Merchant? = merchants.firstOrNull { it.id == id }
}
