// A stand-in for the app's backend: a small HTTP server on loopback (127.0.0.1, a free port) that
// keeps its data in memory (BackendState: customers, sessions, devices, the marketplace) and serves
// only the paths the app calls. Each answer is computed from the request (its Authorization token,
// its body) and from that state; errors come in the JSON shape the app parses (MerciHttpError).
// Nothing here reaches the network. Tests and the run command start it in-process; start() points
// the app at it through the merci.backend.port system property that ContractLoader reads.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import config.contract.loader.ContractLoader

import java.net.InetAddress
import java.net.InetSocketAddress

class BackendStandIn(val state: BackendState = Seed.state()) : AutoCloseable {

    companion object {
        const val HOST = "127.0.0.1"

        const val HOME = "/api/v1/customers/home"
        const val AUTHENTICATION = "/api/v1/customers/authentication"
        const val REVOKE = "/api/v1/customers/authentication/revoke"
        const val DEVICE = "/api/v1/customers/device"
    }

    /**
     * What a handler sees of a request. token is the Authorization header less "Bearer "; params
     * holds the path's {name} segments.
     */
    class Request(val exchange: HttpExchange, val token: String?, val body: String, val params: Map<String, String> = emptyMap()) {
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

        /** A query parameter of the URL, decoded. */
        fun query(name: String): String? =
            exchange.requestURI.rawQuery?.split('&')?.map { it.split('=', limit = 2) }
                ?.firstOrNull { it[0] == name }?.let { java.net.URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
    }

    /** An answer: status and JSON body, or no body (204); a page or an image gives its bytes and type. */
    class Answer(val status: Int, val body: JsonElement? = null, val bytes: ByteArray? = null, val type: String = "application/json; charset=utf-8")

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null

    /** Sign-in, sign-up, password and phone routes; lastSmsCode reads what the stand-in sent. */
    val authRoutes = AuthRoutes(this)

    /**
     * Method and path → handler; a path may hold {name} segments. A path with no handler for the
     * method answers 405. Each part of the app has its routes in a file of its own beside this.
     */
    private val routes: Map<Pair<String, String>, (Request) -> Answer> = mapOf(
        ("GET" to HOME) to ::home,
        ("POST" to AUTHENTICATION) to ::authenticate,
        ("POST" to REVOKE) to ::revoke,
        ("POST" to DEVICE) to ::registerDevice
    ) + TaxiRoutes(this).routes + WalletRoutes(this).routes + authRoutes.routes + VoucherRoutes(this).routes + ActivationRoutes(this).routes + AccountRoutes(this).routes + PaymentRoutes(this).routes + ActivationV2Routes(this).routes + WebRoutes(this).routes

    val port: Int
        get() = server?.address?.port ?: throw IllegalStateException("The backend stand-in is not started")

    val baseUrl: String
        get() = "http://$HOST:$port/"

    /**
     * Binds a free port on 127.0.0.1, starts serving and sets ContractLoader.PORT_PROPERTY to the
     * port, so the contract's base URL points here.
     */
    @Synchronized
    fun start(): BackendStandIn {
        check(server == null) { "The backend stand-in is already started" }
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName(HOST), 0), 0)
        httpServer.createContext("/") { exchange -> serve(exchange) }
        httpServer.start()
        server = httpServer
        System.setProperty(ContractLoader.PORT_PROPERTY, httpServer.address.port.toString())
        return this
    }

    /**
     * Stops serving; the port property is cleared if it still names this server.
     */
    @Synchronized
    fun stop() {
        val httpServer = server ?: return
        val ownPort = httpServer.address.port.toString()
        server = null
        httpServer.stop(0)
        if (System.getProperty(ContractLoader.PORT_PROPERTY) == ownPort) {
            System.clearProperty(ContractLoader.PORT_PROPERTY)
        }
    }

    override fun close() = stop()

    // In-process helpers for tests.

    /** Starts a session for the customer, as a login would, and gives its token. */
    fun openSession(customerId: String = Seed.CUSTOMER_ID): String =
        synchronized(state) { state.openSession(customerId) }

    /** The live sessions now: token → customer id. */
    val sessions: Map<String, String>
        get() = synchronized(state) { LinkedHashMap(state.sessions) }

    val merchants: List<Merchant>
        get() = synchronized(state) { ArrayList(state.merchants) }

    val devices: List<RegisteredDevice>
        get() = synchronized(state) { ArrayList(state.devices) }

    // Serving.

    private fun serve(exchange: HttpExchange) {
        try {
            val answer = try {
                val path = exchange.requestURI.path
                val route = routes.keys.filter { match(it.second, path) != null }
                    .sortedBy { '{' in it.second }.firstOrNull { it.first == exchange.requestMethod.uppercase() }
                val request = Request(
                    exchange,
                    bearerToken(exchange.requestHeaders.getFirst("Authorization")),
                    exchange.requestBody.readBytes().toString(Charsets.UTF_8),
                    route?.let { match(it.second, path) }.orEmpty()
                )
                when {
                    route != null -> synchronized(state) { routes.getValue(route)(request) }
                    routes.keys.any { match(it.second, path) != null } ->
                        failure(405, "method-not-allowed", "Método não aceito", "$path não aceita ${exchange.requestMethod}.")
                    else -> failure(404, "not-found", "Não encontrado", "Nada em $path.")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                failure(500, "internal-error", "Erro no servidor", "Não foi possível concluir. Tente de novo.")
            }
            respond(exchange, answer)
        } finally {
            exchange.close()
        }
    }

    /** The {name} segments of the pattern read off the path, or null when the path does not match. */
    private fun match(pattern: String, path: String): Map<String, String>? {
        val expected = pattern.trimEnd('/').split('/')
        val actual = path.trimEnd('/').split('/')
        if (expected.size != actual.size) return null
        val params = HashMap<String, String>()
        for ((want, got) in expected.zip(actual)) {
            if (want.startsWith("{") && want.endsWith("}")) params[want.trim('{', '}')] = got
            else if (want != got) return null
        }
        return params
    }

    private fun respond(exchange: HttpExchange, answer: Answer) {
        // The app compares its clock with this (HeaderInterceptor); seconds since the epoch.
        exchange.responseHeaders.add("Utc-Server-Time", (System.currentTimeMillis() / 1000.0).toString())
        val bytes = answer.bytes ?: answer.body?.let { gson.toJson(it).toByteArray(Charsets.UTF_8) }
        if (bytes == null) {
            exchange.sendResponseHeaders(answer.status, -1)
        } else {
            exchange.responseHeaders.add("Content-Type", answer.type)
            exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    /** HeaderInterceptor writes "Bearer <token>": the session token, or the contract's default. */
    private fun bearerToken(header: String?): String? {
        val value = header?.trim() ?: return null
        val token = if (value.startsWith("Bearer ", ignoreCase = true)) value.substring(7).trim() else value
        return token.ifEmpty { null }
    }

    /** The body as a JSON object; an empty body is an empty object, anything else null. */
    internal fun jsonBody(request: Request): JsonObject? {
        if (request.body.isBlank()) return JsonObject()
        return try {
            JsonParser.parseString(request.body).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    /** The first of the keys holding a non-blank string. */
    internal fun JsonObject.text(vararg keys: String): String? =
        keys.asSequence()
            .mapNotNull { key -> get(key)?.takeIf { it.isJsonPrimitive }?.asString?.trim() }
            .firstOrNull { it.isNotEmpty() }

    /** The error body the app reads as MerciHttpError, with the alert its screens show. */
    internal fun failure(status: Int, code: String, title: String, message: String): Answer =
        Answer(status, JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
            add("alert", JsonObject().apply {
                addProperty("error-title", title)
                addProperty("error-message", message)
                addProperty("dismiss-title", "OK")
                addProperty("show-support-button", status >= 500)
            })
        })

    internal fun noSession(): Answer =
        failure(401, "invalid-session", "Sessão encerrada", "Sua sessão não é mais válida. Entre de novo.")

    // Handlers; each runs holding the state's lock.

    /**
     * The marketplace home: favourites are those of the session's customer, none without a
     * session (the app shows the home before login too).
     */
    private fun home(request: Request): Answer =
        Answer(200, HomeJson.render(state, state.sessionCustomer(request.token), baseUrl))

    /**
     * Checks the password of the customer named by the body: an authentication id handed out
     * earlier ("id"), a CPF ("cpf") or an e-mail ("email"). Opens a session and answers the
     * customer with its token and status "authenticated"; 401 when no customer matches or the
     * password is wrong.
     */
    internal fun authenticate(request: Request): Answer {
        val body = jsonBody(request)
            ?: return failure(400, "invalid-request", "Pedido inválido", "O corpo do pedido não é um objeto JSON.")
        val password = body.text("password")
            ?: return failure(400, "missing-password", "Informe a senha", "A senha é obrigatória.")
        val authId = body.text("id", "auth-id")
        val identifiers = listOfNotNull(
            body.text("cpf", "terminal-id"),
            body.text("email", "user-name", "username")
        )
        val customer = authId?.let { state.pendingAuthentications[it] }?.let { state.customer(it) }
            ?: identifiers.asSequence()
                .mapNotNull { state.customerByCpf(it) ?: state.customerByEmail(it) }
                .firstOrNull()
        if (customer == null || customer.password != password) {
            return failure(401, "invalid-credentials", "Dados incorretos", "CPF, e-mail ou senha incorretos.")
        }
        authId?.let { state.pendingAuthentications.remove(it) }
        val token = state.openSession(customer.id)
        return Answer(200, JsonObject().apply {
            addProperty("id", customer.id)
            addProperty("name", customer.name)
            addProperty("status", "authenticated")
            addProperty("cpf", customer.cpf)
            addProperty("email", customer.email)
            addProperty("token", token)
            addProperty("phone-number", customer.phoneNumber)
        })
    }

    /** Ends the session named by the Authorization token: 204, or 401 when there is none. */
    private fun revoke(request: Request): Answer =
        if (state.revokeSession(request.token)) Answer(204) else noSession()

    /**
     * Records the device for the session's customer: the Device-Id and Client-Id headers, and the
     * body's user agent and push token ("provider"). 204; 401 without a session.
     */
    private fun registerDevice(request: Request): Answer {
        val customer = state.sessionCustomer(request.token) ?: return noSession()
        val body = jsonBody(request)
            ?: return failure(400, "invalid-request", "Pedido inválido", "O corpo do pedido não é um objeto JSON.")
        state.registerDevice(
            RegisteredDevice(
                customerId = customer.id,
                deviceId = request.header("Device-Id"),
                clientId = request.header("Client-Id"),
                userAgent = body.text("user-agent", "userAgent") ?: request.header("User-Agent"),
                provider = body.text("provider", "push-token"),
                registeredAt = System.currentTimeMillis()
            )
        )
        return Answer(204)
    }
}
