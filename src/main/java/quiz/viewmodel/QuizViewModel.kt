/*
 * Runs the flow from choosing an issuer and product to routing on the product's status: a quiz, a
 * register-documents agreement or a plain status event. Selecting an issuer fills
 * availableProducts with the products the customer has no account for. When exactly one is left,
 * it is selected and, under the MERCI flavor, dispatchStatus runs. A QUIZ status loads the quiz,
 * and the UI then calls answerQuestion and advanceQuiz until the last question submits every
 * stored answer for validation. Results reach the UI as ViewState through LiveData and single
 * events, and every subscription goes into one CompositeDisposable that is disposed in onCleared.
 */
package quiz.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import foundation.merci.external.arch.viewmodel.SingleLiveEvent
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCIAccountValidatedResponse
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCICustomerAccountQuiz
import foundation.merci.external.data.model.MCICustomerAccountQuizAnswer
import foundation.merci.external.data.model.MCICustomerAccountQuizQuestion
import foundation.merci.external.data.model.MCICustomerHome
import foundation.merci.external.data.model.MCIIssuer
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.data.model.ProductStatus
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kit.merci.wallet.service.data.network.request.DigitalAccountRegisterDocsAgreementRequest
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs
import kit.merci.wallet.service.data.sync.WalletSyncManager
import auth.AuthGate
import wallet.account.WalletAccounts

class QuizViewModel(application: Application, private val walletService: WalletAccounts) :
    AndroidViewModel(application) {
    /**
     * SUCCESS here carries no data, so observers read the list from availableProducts and the pick
     * from selectedProduct.
     */
    val productsState = MutableLiveData<ViewState<List<MCIIssuerProduct>>>()
    var issuer: MCIIssuer? = null
        private set

    /**
     * The setter is public so the UI can choose when several products remain; the code sets it
     * itself when exactly one is left, and loadQuiz and dispatchStatus read it.
     */
    var selectedProduct: MCIIssuerProduct? = null

    var availableProducts: List<MCIIssuerProduct>? = null
        private set

    val quizLoadState = MutableLiveData<ViewState<Boolean>>()
    val accountValidation = MutableLiveData<ViewState<MCIAccountValidatedResponse>>()
    /**
     * submitRegisterDocsAgreement reads this event's latest value to collect the document tokens.
     */
    val registerDocsState = SingleLiveEvent<ViewState<List<MCIRegisterDocs>>>()
    val agreementState = MutableLiveData<ViewState<Boolean>>()

    /**
     * Read once when the view model is built, so later cache updates do not reach
     * getAvailableIssuers or selectIssuerById.
     */
    val customerHome: MCICustomerHome? = FoundationSyncManager.cacheData.value
    /**
     * Keyed by question id, so answering the same question again replaces the earlier answer;
     * cleared whenever a new quiz loads.
     */
    private val answers = mutableMapOf<String, MCICustomerAccountQuizAnswer>()

    private var quiz: MCICustomerAccountQuiz? = null
    /**
     * Holds (issuerId, productId) pairs added after each successful quiz validation, with missing
     * ids stored as empty strings; getAvailableIssuers uses it to hide products just validated.
     */
    private val validatedProducts = mutableListOf<Pair<String, String>>()

    /**
     * Zero-based position in the quiz's question list; reset to 0 when a quiz loads.
     */
    var questionIndex: Int = 0
        private set

    fun selectIssuer(value: MCIIssuer?) {
        issuer = value
        // A null issuer clears the product choice but leaves availableProducts as it was.
        if (value == null) {
            selectedProduct = null
        } else {
            val issuerProducts = value.products
            when {
                // With no products embedded in the issuer, they are fetched by id; both the
                // one-product and many-product cases filter the embedded list the same way.
                issuerProducts.isNullOrEmpty() -> loadProducts(value.id)
                issuerProducts.size == 1 -> fetchProductsFromListByRemoveExistingAccounts(issuerProducts)
                else -> fetchProductsFromListByRemoveExistingAccounts(issuerProducts)
            }
        }
    }

    fun getAccountsForIssuer(): List<MCICustomerAccount>? {
        // Returns null until wallet accounts are cached; if issuer is null, the filter keeps
        // accounts whose issuerId is also null.
        return WalletSyncManager.accounts.value?.filter {
            it.issuerId == issuer?.id
        }
    }

    /**
     * Returns null with no quiz loaded, true when the current question is the last and submission
     * has started, and false after moving on. Example: three questions give lastIndex 2, so at
     * index 2 the quiz submits and at index 0 the index becomes 1. It does not check that the
     * current question was answered.
     */
    fun advanceQuiz(): Boolean? {
        return quiz?.quiz?.let {
            if (it.lastIndex == questionIndex) {
                submitQuiz()
                true
            } else {
                questionIndex += 1
                false
            }
        }
    }

    private fun submitQuiz() {
        quiz?.id?.let { quizId ->
            accountValidation.postValue(ViewState(ViewState.Status.PROCESSING, null, null))

            // Holds only the questions that were answered, in the map's order; unanswered
            // questions are simply left out of the request.
            val answerList = answers.values.toList()

            walletService.validateAccountQuiz(quizId, answerList, getApplication<Application>())
                .io()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        // Marca o produto como validado em memória
                        validatedProducts.add(Pair(response.account.issuerId.orEmpty(), response.account.productId.orEmpty()))
                        // The whole response is handed to the UI, which can read the validated
                        // account from it.
                        accountValidation.postValue(ViewState(ViewState.Status.SUCCESS, response, null))
                    },
                    {
                        accountValidation.postValue(
                            ViewState(
                                ViewState.Status.ERROR,
                                null,
                                it
                            )
                        )
                    }
                )
                .addTo(disposables)
        }
    }

    fun answerQuestion(answer: String) {
        // Does nothing when no question is current or the question has no id.
        getCurrentQuestion()?.let {
            it.id?.apply {
                answers[this] = MCICustomerAccountQuizAnswer(
                    this,
                    answer
                )
            }
        }
    }

    fun getCurrentAnswer(): MCICustomerAccountQuizAnswer? {
        // Null when the current question has not been answered yet.
        return getCurrentQuestion()?.id?.let { answers[it] }
    }

    fun getCurrentQuestion(): MCICustomerAccountQuizQuestion? {
        // getOrNull gives null instead of throwing when no quiz is loaded or the index is out of
        // range.
        return quiz?.quiz?.getOrNull(questionIndex)
    }

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun loadProducts(issuerId: String?) {
        // A null issuer id returns at once and leaves productsState untouched.
        issuerId?.let {
            productsState.postValue(ViewState(ViewState.Status.PROCESSING, null, null))
            walletService
                .getIssuerProducts(it)
                .io()
                .subscribe(
                    { items -> fetchProductsFromListByRemoveExistingAccounts(items) },
                    {
                        MerciLogger.debug(cause = it)
                        productsState.postValue(ViewState(ViewState.Status.ERROR, null, it))
                    }
                )
                .addTo(disposables)
        }
    }

    private fun loadQuiz() {
        // Needs both an issuer id and a selected product id; if either is missing, nothing is
        // posted.
        issuer?.id?.let { issuerId ->
            selectedProduct?.id?.let {
                quizLoadState.postValue(ViewState(ViewState.Status.PROCESSING, null, null))

                walletService
                    .getAccountQuiz(issuerId, it)
                    .io()
                    .subscribe(
                        { items ->
                            if (items.quiz?.size ?: 0 == 0) {
                                quizLoadState.postValue(
                                    ViewState(
                                        ViewState.Status.ERROR,
                                        null,
                                        IllegalArgumentException("Erro ao carregar Quiz")
                                    )
                                )
                            } else {
                                // Storing the new quiz also resets the index and clears old
                                // answers, so it always starts at its first question.
                                quiz = items
                                questionIndex = 0
                                answers.clear()
                                quizLoadState.postValue(ViewState(ViewState.Status.SUCCESS, null, null))
                            }
                        },
                        {
                            MerciLogger.debug(cause = it)
                            quizLoadState.postValue(ViewState(ViewState.Status.ERROR, null, it))
                        }
                    )
                    .addTo(disposables)
            }
        }
    }

    // Keeps only the products the customer has no account for yet
    private fun fetchProductsFromListByRemoveExistingAccounts(items: List<MCIIssuerProduct>) {
        val existingAccounts = WalletSyncManager.accounts.value ?: listOf()
        availableProducts = items
        // Drops a product when any cached account has its productId, whatever that account's
        // issuer is. Example: items [A, B] and an account for B leave [A].
        availableProducts = items.filter { remoteProduct ->
            existingAccounts.none { account ->
                account.productId == remoteProduct.id
            }
        }
        // With zero or several products left, the choice is cleared and the UI must pick; only a
        // single product is auto-selected.
        if (availableProducts?.size != 1) {
            selectedProduct = null
        } else {
            selectedProduct = availableProducts?.first()
            val flavor = AuthGate.flavor

            when (flavor) {
                // The single product stays selected, but no status is dispatched for this flavor.
                AuthGate.Branding.WHITE_LABEL -> {
                }

                AuthGate.Branding.MERCI -> {
                    dispatchStatus()
                }
            }
        }

        // Posted after the selection and any status dispatch, and with no data, since observers
        // read the properties.
        productsState.postValue(ViewState(ViewState.Status.SUCCESS, null, null))
    }

    val statusEvent = SingleLiveEvent<ProductStatus>()
    /**
     * With no selected product this does nothing. QUIZ starts loadQuiz instead of posting an
     * event, ONBOARDING_V2 that is not in progress first fetches register docs, and every other
     * status is posted directly.
     */
    fun dispatchStatus() {
        selectedProduct?.let {
            when (it.status) {
                ProductStatus.ONBOARDING -> {
                    statusEvent.postValue(it.status)
                }

                ProductStatus.ONBOARDING_V2 -> {
                    if (it.onboarding?.isInProgress() == true) {
                        statusEvent.postValue(it.status)
                    } else {
                        loadRegisterDocs()
                    }
                }

                ProductStatus.QUIZ -> loadQuiz()
                else -> statusEvent.postValue(it.status)
            }
        }
    }

    private fun loadRegisterDocs() {
        registerDocsState.postValue(ViewState(ViewState.Status.LOADING))
        walletService
            .getRegisterDocs()
            .io()
            .subscribe(
                {
                    // If the selection was cleared before the response arrives, nothing is posted
                    // and registerDocsState stays at LOADING.
                    selectedProduct?.let { product ->
                        registerDocsState.postValue(ViewState(ViewState.Status.SUCCESS, it))
                        statusEvent.postValue(product.status)
                    }
                },
                {
                    MerciLogger.debug(cause = it)
                    registerDocsState.postValue(ViewState(ViewState.Status.ERROR, error = it))
                }
            )
            .addTo(disposables)
    }

    // Issuers without products, or with at least one product neither owned nor validated in this session
    fun getAvailableIssuers(): List<MCIIssuer> {
        // Uses the customerHome snapshot taken at construction plus the current wallet accounts.
        val allIssuers = customerHome?.issuers ?: emptyList()
        val existingAccounts = WalletSyncManager.accounts.value ?: emptyList()

        return allIssuers.filter { issuer ->
            val products = issuer.products

            // Issuers with no embedded products are always offered, since their products are
            // fetched only when they are selected.
            if (products.isNullOrEmpty()) {
                return@filter true
            }

            products.any { product ->
                val hasExistingAccount = existingAccounts.any {
                    it.productId == product.id
                }

                // A validated pair must match both the issuer and the product, unlike the account
                // check above, which matches the product alone.
                val isValidatedInMemory = validatedProducts.any {
                    it.first == issuer.id && it.second == product.id
                }

                !hasExistingAccount && !isValidatedInMemory
            }
        }
    }

    fun submitRegisterDocsAgreement() {
        val tokens = registerDocsState.value?.data?.map { it.token }

        // Returns without posting any state when no docs were loaded or their list is empty.
        if (tokens.isNullOrEmpty()) return

        val request = DigitalAccountRegisterDocsAgreementRequest(tokens)

        agreementState.postValue(ViewState(ViewState.Status.PROCESSING))

        walletService
            .acceptRegisterDocsAgreement(request)
            .io()
            .subscribe(
                {
                    agreementState.postValue(ViewState(ViewState.Status.SUCCESS))
                },
                {
                    MerciLogger.debug(cause = it)
                    agreementState.postValue(ViewState(ViewState.Status.ERROR, error = it))
                }
            )
            .addTo(disposables)
    }

    fun clearSelection() {
        // Only the product choice and two states are reset; the issuer, availableProducts, the
        // quiz and its answers remain.
        selectedProduct = null
        productsState.postValue(null)
        quizLoadState.postValue(null)
    }

    fun selectIssuerById(issuerId: String?) {
        // An unknown id changes nothing; a null id would match an issuer whose id is also null.
        val targetIssuer = customerHome?.issuers?.find { it.id == issuerId }

        if (targetIssuer != null) {
            selectIssuer(targetIssuer)
        }
    }
}
