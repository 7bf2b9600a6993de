// What the backend stand-in serves to the app's web views and image loaders rather than to its
// APIs: the web checkout shop's page and the payment its form posts (the shop's site is another
// program; it takes the code the app shows as the customer's account's current one-time password
// and debits that account), the documents the home's support part names, and a placeholder image
// for each image path the state names (one solid colour, a colour per path).
package backend

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.util.Locale
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** The order a shop's page offers. */
data class ShopOrder(val description: String, val amount: Double)

/** An order paid through the shop's form, from the account whose password the code was. */
data class ShopPurchase(val id: String, val merchantId: String, val customerId: String, val accountId: String, val amount: Double)

/** Each web checkout shop's order, by merchant id, and the purchases paid. */
class ShopState {
    val orders: MutableMap<String, ShopOrder> = LinkedHashMap()
    val purchases: MutableList<ShopPurchase> = ArrayList()
}

class WebRoutes(private val backend: BackendStandIn) {

    private val state get() = backend.state

    val routes: Map<Pair<String, String>, (BackendStandIn.Request) -> BackendStandIn.Answer> = mapOf(
        ("GET" to "/web-checkout/{shop}") to ::shop,
        ("POST" to "/web-checkout/{shop}") to ::pay,
        ("GET" to "/docs/{name}") to ::document,
        ("GET" to "/atendimento") to ::document,
        ("GET" to "/images/categories/{file}") to ::image,
        ("GET" to "/images/merchants/{id}/{file}") to ::image,
        ("GET" to "/images/issuers/{id}/{file}") to ::image
    )

    private fun path(request: BackendStandIn.Request): String = request.exchange.requestURI.path

    private fun notFound(request: BackendStandIn.Request) =
        backend.failure(404, "not-found", "Não encontrado", "Nada em ${path(request)}.")

    private fun page(status: Int, title: String, body: String) = BackendStandIn.Answer(
        status,
        bytes = "<!DOCTYPE html><html lang=\"pt-BR\"><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>"
            .toByteArray(Charsets.UTF_8),
        type = "text/html; charset=utf-8"
    )

    private fun reais(amount: Double) = String.format(Locale("pt", "BR"), "R$ %.2f", amount)

    /** The shop of the merchant whose web checkout is at this path, with its order. */
    private fun shopAt(request: BackendStandIn.Request): Pair<Merchant, ShopOrder>? =
        state.merchants.firstOrNull { it.webviewPath == path(request) }?.let { merchant -> state.shop.orders[merchant.id]?.let { merchant to it } }

    /** The order, its value and the form for the CPF and the code, posted back to this path. */
    private fun shop(request: BackendStandIn.Request): BackendStandIn.Answer {
        val (merchant, order) = shopAt(request) ?: return notFound(request)
        return page(200, merchant.name, "<p>Pedido: ${order.description}</p><p>Valor: ${reais(order.amount)}</p>" +
            "<form method=\"post\" action=\"${path(request)}\"><label>CPF <input name=\"cpf\"></label>" +
            "<label>Código Merci <input name=\"code\"></label><button type=\"submit\">Pagar com Merci</button></form>")
    }

    /**
     * The form's cpf names the customer and its code must be the current password of one of the
     * customer's active accounts with enough balance: that account pays the order.
     */
    private fun pay(request: BackendStandIn.Request): BackendStandIn.Answer {
        val (merchant, order) = shopAt(request) ?: return notFound(request)
        val form = request.body.split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8").trim() }
        val customer = form["cpf"]?.let { state.customerByCpf(it) }
        val account = customer?.let { state.wallet.accountsOf(it.id) }.orEmpty()
            .filter { it.status == "active" }
            .firstOrNull { state.payment.checkPassword(it.id, form["code"].orEmpty()) }
            ?: return page(422, "Pagamento recusado", "<p>O CPF ou o código não confere.</p>")
        if (account.balance < order.amount) {
            return page(422, "Pagamento recusado", "<p>O saldo da conta não cobre este pedido.</p>")
        }
        state.wallet.debit(account.id, order.amount, merchant.name, merchant.id)
        state.shop.purchases.add(ShopPurchase(UUID.randomUUID().toString(), merchant.id, account.customerId, account.id, order.amount))
        return page(200, "Pagamento aprovado", "<p>Pedido: ${order.description}</p><p>Valor pago: ${reais(order.amount)}</p>")
    }

    /** The terms of use and the call center, from the support contacts. */
    private fun document(request: BackendStandIn.Request): BackendStandIn.Answer {
        val support = state.support
        val contacts = "<p>E-mail: ${support.email}</p>" + support.phones.joinToString("") { "<p>${it.title}: ${it.number}</p>" }
        return when (path(request)) {
            support.eulaPath -> page(200, "Termos de uso", "<p>Ao usar o app Merci, você aceita estes termos: a carteira, as compras " +
                "e os pagamentos feitos nele ficam registrados na sua conta.</p><p>Dúvidas sobre os termos:</p>$contacts")
            support.callCenterPath -> page(200, "Central de atendimento", "<p>Fale com a gente:</p>$contacts")
            else -> notFound(request)
        }
    }

    /** A placeholder for an image the state names: a square of one colour, made from the path. */
    private fun image(request: BackendStandIn.Request): BackendStandIn.Answer {
        val named = state.merchants.flatMap { listOf(it.iconPath, it.bannerPath) } +
            state.categories.flatMap { listOf(it.imagePath, it.bannerPath) } + state.accountCreation.issuers.map { it.iconPath }
        val path = path(request)
        if (path !in named) return notFound(request)
        return BackendStandIn.Answer(200, bytes = png(path.hashCode() and 0x7F7F7F), type = "image/png")
    }

    /** A PNG of 48 × 48 pixels, all of the colour (0xRRGGBB). */
    private fun png(rgb: Int, size: Int = 48): ByteArray {
        val row = ByteArray(1 + 3 * size) { if (it == 0) 0 else (rgb shr (8 * (2 - (it - 1) % 3))).toByte() }
        val pixels = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { z -> repeat(size) { z.write(row) } } }.toByteArray()
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, content: ByteArray) {
            val typed = type.toByteArray(Charsets.US_ASCII) + content
            data.writeInt(content.size)
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        // 8 bits per channel, colour type 2 (RGB), no interlace
        chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", pixels)
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
