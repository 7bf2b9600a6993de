// The data the backend stand-in starts with: one customer and a small marketplace (two voucher
// merchants, two phone operators for recharge, a TV recharge, a web-checkout shop with its order, a taxi
// service), set out in categories and subcategories the way the app's home reads them.
package backend

object Seed {

    const val CUSTOMER_ID = "cst-0001"
    const val CUSTOMER_NAME = "Maria Oliveira"
    const val CUSTOMER_CPF = "52998224725"
    const val CUSTOMER_EMAIL = "maria.oliveira@example.com"
    const val CUSTOMER_PHONE = "11987654321"
    const val CUSTOMER_PASSWORD = "246810"

    const val VOUCHER_MERCHANT_ID = "ifood"
    const val PHONE_RECHARGE_MERCHANT_ID = "recarga-vivo"
    const val TV_RECHARGE_MERCHANT_ID = "recarga-sky"
    const val WEB_CHECKOUT_MERCHANT_ID = "loja-online"
    const val TAXI_MERCHANT_ID = "99-taxi"

    /** A fresh state each call, so each test or run starts from the same data. */
    fun state(): BackendState = BackendState(
        customers = listOf(
            StoredCustomer(
                id = CUSTOMER_ID,
                name = CUSTOMER_NAME,
                cpf = CUSTOMER_CPF,
                email = CUSTOMER_EMAIL,
                phoneNumber = CUSTOMER_PHONE,
                password = CUSTOMER_PASSWORD
            )
        ),
        merchants = merchants(),
        categories = categories(),
        popular = listOf(VOUCHER_MERCHANT_ID, PHONE_RECHARGE_MERCHANT_ID, "netflix", TAXI_MERCHANT_ID),
        favorites = mapOf(CUSTOMER_ID to listOf(VOUCHER_MERCHANT_ID, TV_RECHARGE_MERCHANT_ID)),
        support = Support(
            email = "atendimento@merci.example.com",
            subject = "Ajuda com o app Merci",
            eulaPath = "/docs/termos-de-uso",
            acceptedCardsPath = "/docs/cartoes-aceitos",
            accountLimitsPath = "/docs/limites-da-conta",
            phones = listOf(
                SupportPhone("Capitais e regiões metropolitanas", "4003-1234"),
                SupportPhone("Demais localidades", "0800 765 4321")
            ),
            whatsappUrl = null,
            callCenterPath = "/atendimento"
        ),
        homeSettings = HomeSettings(categories = 4, favorites = 4, popular = 4, quizTimerInSeconds = 60)
    ).also { taxi(it.taxi); wallet(it.wallet); vouchers(it.vouchers); addresses(it.activation); accounts(it.accountCreation); payment(it.payment); activationV2(it.activationV2); it.shop.orders[WEB_CHECKOUT_MERCHANT_ID] = ShopOrder("Fone de ouvido sem fio", 129.9) }

    /** Places in São Paulo for the address search, and the customer's saved home. */
    private fun taxi(taxi: TaxiState) {
        taxi.places += listOf(
            Place("Avenida Paulista, 1578", "Bela Vista, São Paulo - SP", -23.5614, -46.6559),
            Place("Parque Ibirapuera", "Vila Mariana, São Paulo - SP", -23.5874, -46.6576),
            Place("Estação da Luz", "Luz, São Paulo - SP", -23.5349, -46.6352),
            Place("Rua Augusta, 900", "Consolação, São Paulo - SP", -23.5535, -46.6537)
        )
        taxi.addresses += SavedAddress("addr-1", CUSTOMER_ID, "home", "Casa", Place("Rua Girassol, 310", "Vila Madalena, São Paulo - SP", -23.5558, -46.6912), null)
    }

    /** Two ZIP codes the address lookup knows. */
    private fun activationV2(state: ActivationV2State) {
        state.professions += listOf(1 to "Analista de sistemas", 2 to "Professor", 3 to "Engenheiro")
        state.registerDocs += ActivationV2State.RegisterDoc("terms-of-use", "doc-terms-0001", "Termos de uso da conta digital")
        state.registerDocs += ActivationV2State.RegisterDoc("unknown", "doc-privacy-0001", "Política de privacidade")
    }

    private fun addresses(activation: ActivationState) {
        activation.addresses["01310100"] = ZipAddress("Avenida Paulista", "Bela Vista", "São Paulo", "São Paulo")
        activation.addresses["20040002"] = ZipAddress("Avenida Rio Branco", "Centro", "Rio de Janeiro", "Rio de Janeiro")
    }

    const val WALLET_ACCOUNT_ID = "acc-0001"
    const val DIGITAL_ACCOUNT_ID = "acc-0002"

    /**
     * The customer's two accounts: a private-label card with purchases in the last two months and
     * a digital account with none yet.
     */
    private fun wallet(wallet: WalletState) {
        wallet.accounts.add(WalletAccount(WALLET_ACCOUNT_ID, CUSTOMER_ID, "private-label", "Cartão Merci", "issuer-merci", "merci-card", "#0B2265", 1500.0))
        wallet.accounts.add(WalletAccount(DIGITAL_ACCOUNT_ID, CUSTOMER_ID, "digital", "Conta digital", "issuer-merci", "merci-digital", "#2E7D32", 300.0))
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        wallet.addTransaction(WALLET_ACCOUNT_ID, -50.0, "iFood", VOUCHER_MERCHANT_ID, java.util.Date(now - 35 * day), pin = "IFD-4821-7730")
        wallet.addTransaction(WALLET_ACCOUNT_ID, -39.9, "Netflix", "netflix", java.util.Date(now - 2 * day), pin = "NFX-1188-2045")
    }

    /**
     * What the voucher and recharge merchants sell: iFood fixed values or one of the customer's
     * own from 10 to 500, with stores that take it; Netflix values with a title; Cinemais two values and stores in São
     * Paulo; the operators' credits; SKY's recharges.
     */
    private fun vouchers(vouchers: VoucherState) {
        vouchers.offers[VOUCHER_MERCHANT_ID] = VoucherOffer(amounts = listOf("25.00", "50.00", "100.00"), min = 10.0, max = 500.0)
        vouchers.offers["netflix"] = VoucherOffer(titled = listOf("39.90" to "1 mês", "79.80" to "2 meses"))
        vouchers.offers["cinemais"] = VoucherOffer(amounts = listOf("30.00", "60.00"))
        vouchers.offers[PHONE_RECHARGE_MERCHANT_ID] = VoucherOffer(amounts = listOf("15.00", "20.00", "30.00", "50.00"))
        vouchers.offers["recarga-claro"] = VoucherOffer(amounts = listOf("10.00", "20.00", "40.00"))
        vouchers.offers[TV_RECHARGE_MERCHANT_ID] = VoucherOffer(amounts = listOf("29.90", "59.90", "89.90"))
        vouchers.stores += listOf(
            Store("ifd-1", VOUCHER_MERCHANT_ID, "Cantina Bella Paulista", "Rua Haddock Lobo, 354", "São Paulo", -23.5571, -46.6640),
            Store("ifd-2", VOUCHER_MERCHANT_ID, "Sushi Liberdade", "Rua Galvão Bueno, 212", "São Paulo", -23.5580, -46.6350),
            Store("ifd-3", VOUCHER_MERCHANT_ID, "Padaria Vila Madalena", "Rua Aspicuelta, 50", "São Paulo", -23.5560, -46.6900),
            Store("cin-1", "cinemais", "Cinemais Paulista", "Avenida Paulista, 2064", "São Paulo", -23.5567, -46.6620),
            Store("cin-2", "cinemais", "Cinemais Tatuapé", "Rua Tuiuti, 2100", "São Paulo", -23.5405, -46.5763)
        )
    }

    /**
     * Issuers for account creation: the customer already has both Merci products; the partner bank
     * offers one card, opened through the quiz.
     */
    private fun accounts(accounts: AccountCreationState) {
        accounts.issuers += Issuer("issuer-merci", "Merci", "#0B2265", listOf(
            IssuerProduct("merci-card", "Cartão Merci", "private-label", "#0B2265", 1500.0),
            IssuerProduct("merci-digital", "Conta digital", "digital", "#2E7D32", 300.0)))
        accounts.issuers += Issuer(PARTNER_ISSUER_ID, "Banco Parceiro", "#6A1B9A", listOf(
            IssuerProduct("parceiro-card", "Cartão Parceiro", "private-label", "#6A1B9A", 800.0)))
        // a bank whose digital account opens through the second generation's activation
        accounts.issuers += Issuer(DIGITAL_ISSUER_ID, "Banco Digital", "#00695C", listOf(
            IssuerProduct(DIGITAL_V2_PRODUCT_ID, "Conta digital Banco Digital", "digital", "#00695C", 0.0, "onboarding-v2"),
            IssuerProduct("digital-card", "Cartão Banco Digital", "private-label", "#00695C", 500.0)))
    }

    const val PARTNER_ISSUER_ID = "issuer-parceiro"
    const val DIGITAL_ISSUER_ID = "issuer-digital"
    const val DIGITAL_V2_PRODUCT_ID = "digital-v2"

    /** Shops around Avenida Paulista that take payment by QR code, and a code from the bakery's till. */
    private fun payment(payment: PaymentState) {
        payment.establishments += listOf(
            Establishment("est-1", "Padaria Pão Dourado", "Padaria", -23.5570, -46.6620, "Rua Augusta, 1200"),
            Establishment("est-2", "Farmácia Vida", "Farmácia", -23.5614, -46.6559, "Avenida Paulista, 1578"),
            Establishment("est-3", "Mercado Central", "Mercado", -23.5874, -46.6576, "Avenida Pedro Álvares Cabral, 100")
        )
        payment.issueCode("est-1", 25.9)
    }

    private fun merchants(): List<Merchant> = listOf(
        Merchant(
            id = VOUCHER_MERCHANT_ID,
            name = "iFood",
            description = "Crédito para pedir comida pelo app",
            serviceType = "voucher",
            iconPath = "/images/merchants/ifood/icon.png",
            bannerPath = "/images/merchants/ifood/banner.png",
            termsPath = "/docs/merchants/ifood/termos",
            tutorialPath = "/docs/merchants/ifood/como-usar",
            action = MerchantAction("http", "Usar no iFood", "/vouchers/resgate?pin=\\(pin)"),
            participatingStores = true
        ),
        Merchant(
            id = "netflix",
            name = "Netflix",
            description = "Cartão pré-pago para a assinatura",
            serviceType = "voucher",
            iconPath = "/images/merchants/netflix/icon.png",
            bannerPath = "/images/merchants/netflix/banner.png",
            termsPath = "/docs/merchants/netflix/termos",
            action = MerchantAction("none", "Código copiado")
        ),
        Merchant(
            id = "cinemais",
            name = "Cinemais",
            description = "Ingressos para qualquer sessão 2D",
            serviceType = "voucher",
            iconPath = "/images/merchants/cinemais/icon.png",
            termsPath = "/docs/merchants/cinemais/termos",
            action = MerchantAction("none", "Apresente o código na bilheteria"),
            participatingStores = true
        ),
        Merchant(
            id = PHONE_RECHARGE_MERCHANT_ID,
            name = "Vivo",
            description = "Recarga de celular pré-pago Vivo",
            serviceType = "cellphone-recharge",
            iconPath = "/images/merchants/vivo/icon.png"
        ),
        Merchant(
            id = "recarga-claro",
            name = "Claro",
            description = "Recarga de celular pré-pago Claro",
            serviceType = "cellphone-recharge",
            iconPath = "/images/merchants/claro/icon.png"
        ),
        Merchant(
            id = TV_RECHARGE_MERCHANT_ID,
            name = "SKY Pré-Pago",
            description = "Recarga de TV por assinatura pré-paga",
            serviceType = "tv-recharge",
            iconPath = "/images/merchants/sky/icon.png",
            termsPath = "/docs/merchants/sky/termos"
        ),
        Merchant(
            id = TAXI_MERCHANT_ID,
            name = "99 Táxi",
            description = "Corridas de táxi pagas com a carteira",
            serviceType = "api99",
            iconPath = "/images/merchants/99/icon.png"
        ),
        Merchant(
            id = WEB_CHECKOUT_MERCHANT_ID,
            name = "Loja Online Merci",
            description = "Compras no site, pagas com a carteira",
            serviceType = "webview",
            iconPath = "/images/merchants/loja-online/icon.png",
            webviewPath = "/web-checkout/loja-online"
        )
    )

    private fun categories(): List<Category> = listOf(
        Category(
            id = "alimentacao",
            name = "Alimentação",
            description = "Delivery e restaurantes",
            type = "voucher",
            imagePath = "/images/categories/alimentacao.png",
            subcategories = listOf(SubCategory("delivery", "Delivery", listOf(VOUCHER_MERCHANT_ID)))
        ),
        Category(
            id = "entretenimento",
            name = "Entretenimento",
            description = "Streaming e cinema",
            type = "voucher",
            imagePath = "/images/categories/entretenimento.png",
            subcategories = listOf(
                SubCategory("streaming", "Streaming", listOf("netflix")),
                SubCategory("cinema", "Cinema", listOf("cinemais"))
            )
        ),
        Category(
            id = "recarga-celular",
            name = "Recarga de celular",
            description = "Operadoras de celular pré-pago",
            type = "cellphone-recharge",
            imagePath = "/images/categories/recarga-celular.png",
            subcategories = listOf(
                SubCategory("operadoras", "Operadoras", listOf(PHONE_RECHARGE_MERCHANT_ID, "recarga-claro"))
            )
        ),
        Category(
            id = "servicos",
            name = "Serviços",
            description = "TV pré-paga e compras online",
            type = null,
            imagePath = "/images/categories/servicos.png",
            subcategories = listOf(
                SubCategory("tv", "Recarga de TV", listOf(TV_RECHARGE_MERCHANT_ID)),
                SubCategory("compras", "Compras online", listOf(WEB_CHECKOUT_MERCHANT_ID))
            )
        ),
        Category(
            id = "transporte",
            name = "Transporte",
            description = "Corridas de táxi",
            type = null,
            imagePath = "/images/categories/transporte.png",
            subcategories = listOf(SubCategory("taxi", "Táxi", listOf(TAXI_MERCHANT_ID)))
        )
    )
}
