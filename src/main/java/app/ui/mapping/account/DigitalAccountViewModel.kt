/*
 * Collects a digital-account form and captured document images, then sends them through
 * WalletAccounts as account creation, image upload, reprocessing or migration. A screen first
 * calls initIssuerProduct or initCustomerAccount, which sets customerAccountFlow and the id that
 * later calls read. It then writes the public fields directly, stores image paths with
 * storeImageFile and observes the LiveData states. Those states go to PROCESSING and then SUCCESS
 * or ERROR, except when migration input is missing, which posts ERROR at once. Every request is
 * added to one CompositeDisposable that onCleared clears.
 */
package app.ui.mapping.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import wallet.account.WalletAccounts
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.data.model.ProductOnboardingDocType
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.toBase64
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kit.merci.common.services.data.model.MCIProfession
import kit.merci.wallet.service.data.network.request.CreateDigitalAccountRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageMigrationRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType
import kit.merci.wallet.service.data.network.request.DigitalAccountMigrationRequest
import io.reactivex.rxkotlin.addTo
import io.reactivex.Single

class DigitalAccountViewModel(private val walletService: WalletAccounts) : ViewModel() {

    /**
     * Set only by initIssuerProduct; its id feeds submitDigitalAccount, activateProduct and
     * uploads outside the customer-account flow.
     */
    private var issuerProduct: MCIIssuerProduct? = null
    /**
     * Set only by initCustomerAccount; its id feeds migrateDigitalAccount and uploads in the
     * customer-account flow.
     */
    private var customerAccount: MCICustomerAccount? = null
    /**
     * Sent as the terms tokens in both creation and migration; migrateDigitalAccount posts an
     * error when it is null, while creation sends it as it is.
     */
    private var docsTokens: List<String>? = null
    /**
     * True after initCustomerAccount and false after initIssuerProduct; uploadImage reads it to
     * choose both the id and the endpoint.
     */
    var customerAccountFlow = false
        private set
    /**
     * Every date sent to the API goes through this, e.g. 3 March 1990 becomes 1990-03-03;
     * Locale.US keeps the digits the same on any device locale.
     */
    private val apiDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    //Info
    var profession: MCIProfession? = null
    var firstName: String? = null
    var motherName: String? = null
    var termsAccepted: Boolean = false
    var fatherName: String? = null
    var zipcode: String? = null
    var income: Int? = null
    var dateOfBirth: Date? = null
    var street: String? = null
    var identityDate: Date? = null
    var issuerState: String? = null
    var number: Int? = null
    var addressComplement: String? = null
    var neighborhood: String? = null
    var federalState: String? = null
    var city: String? = null
    var isPep: Boolean = false
    var pepSince: Date? = null
    var isBrazilian: Boolean = true

    val createAccountState = MutableLiveData<ViewState<Boolean>>()
    val activationState = MutableLiveData<ViewState<Boolean>>()
    val migrationState = MutableLiveData<ViewState<Boolean>>()
    /**
     * Evaluated once at construction, when issuerProduct is still null, so it starts as RG and
     * changes only when a caller assigns it; uploadImage reads it to map document sides.
     */
    var docType = issuerProduct?.onboarding?.docType ?: ProductOnboardingDocType.RG

    /**
     * Created lazily per image type with getOrPut, so observers and writers always share the same
     * LiveData instance for a type.
     */
    private val imageData = mutableMapOf<DigitalAccountImageType, MutableLiveData<String>>()
    private val imageStates = mutableMapOf<DigitalAccountImageType, MutableLiveData<ViewState<Boolean>>>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Null until initIssuerProduct has been called with a product that has onboarding data.
     */
    fun getOnboarding() = issuerProduct?.onboarding

    /**
     * Feeds only migrationState, with no PROCESSING posted before it.
     */
    private fun postError() = migrationState.postValue(
        ViewState(ViewState.Status.ERROR, error = IllegalStateException("Ocorreu um erro"))
    )

    /**
     * Creates the entry if absent, so a screen can observe a type before any image is stored.
     */
    fun getImageData(imageType: DigitalAccountImageType): MutableLiveData<String> {
        return imageData.getOrPut(imageType) { MutableLiveData() }
    }

    fun getImageState(imageType: DigitalAccountImageType): MutableLiveData<ViewState<Boolean>> {
        return imageStates.getOrPut(imageType) { MutableLiveData() }
    }

    /**
     * Only the flag, tokens and account change here; an issuerProduct set earlier stays in place.
     */
    fun initCustomerAccount(docsTokens: List<String>, customerAccount: MCICustomerAccount) {
        customerAccountFlow = true
        this.docsTokens = docsTokens
        this.customerAccount = customerAccount
    }

    fun initIssuerProduct(docsTokens: List<String>?, issuerProduct: MCIIssuerProduct) {
        customerAccountFlow = false
        this.docsTokens = docsTokens
        this.issuerProduct = issuerProduct
    }

    /**
     * Disposes pending requests so their callbacks stop posting once the ViewModel is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun storeImageFile(file: File, imageType: DigitalAccountImageType) {
        // postValue applies the path on a later main-thread pass; uploadImage reads .value, so it
        // sees the path only after that pass.
        imageData.getOrPut(imageType) { MutableLiveData() }.postValue(file.absolutePath)
    }

    /**
     * If any required field is missing, this returns without posting any state. addressComplement,
     * fatherName and pepSince may be null.
     */
    fun submitDigitalAccount() {
        val profession = this.profession ?: return
        // issuerProduct comes only from initIssuerProduct, so without it this returns before
        // anything is posted.
        val issuerProduct = this.issuerProduct ?: return
        val productId = issuerProduct.id ?: return
        val customerFirstName = firstName ?: return
        val motherName = motherName ?: return
        // Birth date, document date and issuer state are optional too; each is formatted when
        // present and sent as null otherwise.
        val dateOfBirth = dateOfBirth
        val zipcode = zipcode ?: return
        val federalState = federalState ?: return
        val city = city ?: return
        val street = street ?: return
        val neighborhood = neighborhood ?: return
        val number = number ?: return
        val income = income ?: return
        val pepSince = pepSince
        val identityDate = identityDate
        val issuerState = issuerState

        // Posted only after every required field has passed, so incomplete input leaves the state
        // untouched.
        createAccountState.postValue(ViewState(ViewState.Status.PROCESSING))

        val request = CreateDigitalAccountRequest(
            productId = productId,
            name = customerFirstName,
            motherName = motherName,
            birthDate = dateOfBirth?.let { apiDateFormat.format(it) },
            zipcode = zipcode,
            street = street,
            number = number,
            city = city,
            complement = addressComplement,
            neighborhood = neighborhood,
            federalState = federalState,
            income = income,
            termsAndConditionsTokens = docsTokens,
            fatherName = fatherName,
            isPepSince = if (isPep && pepSince != null) {
                // The date is sent only if the user answered yes and a date was picked. isPep
                // still carries the flag on its own.
                apiDateFormat.format(pepSince)
            } else {
                null
            },
            isPep = isPep,
            professionId = profession.id.toString(),
            isBrazilian = isBrazilian,
            dateIdentity = identityDate?.let { apiDateFormat.format(it) },
            documentNumberId = issuerState
        )

        // Both outcomes post to createAccountState; a failure is also logged before ERROR is
        // posted.
        val disposable =
            walletService
                .createDigitalAccount(request)
                .io()
                .subscribe(
                    {
                        createAccountState.postValue(
                            ViewState(ViewState.Status.SUCCESS)
                        )
                    },
                    {
                        MerciLogger.debug(throwable = it)
                        createAccountState.postValue(ViewState(ViewState.Status.ERROR, error = it))
                    }
                )

        // Tied to disposables so onCleared cancels the request if it is still running.
        disposable.addTo(disposables)
    }

    fun uploadImage(imageType: DigitalAccountImageType) {
        // The flag picks which object's id is used; if that id is missing, the method returns with
        // no state posted.
        val id = if (customerAccountFlow) {
            customerAccount?.id ?: return
        } else {
            issuerProduct?.id ?: return
        }

        // Returns quietly when no path has been stored for this type, or when a posted path has
        // not yet arrived.
        val imagePath = imageData[imageType]?.value ?: return

        // With docType RG the document sides are sent as they are; any other docType sends them as
        // the driver variants, e.g. DOC_BACK becomes DRIVER_BACK. Every other type passes through
        // unchanged.
        val type = when (imageType) {
            DigitalAccountImageType.DOC_FRONT -> if (docType == ProductOnboardingDocType.RG) {
                DigitalAccountImageType.DOC_FRONT
            } else {
                DigitalAccountImageType.DRIVER_FRONT
            }

            DigitalAccountImageType.DOC_BACK -> if (docType == ProductOnboardingDocType.RG) {
                DigitalAccountImageType.DOC_BACK
            } else {
                DigitalAccountImageType.DRIVER_BACK
            }

            else -> {
                imageType
            }
        }
        // Progress is posted under the caller's type, not the mapped one, so observers of
        // DOC_FRONT also follow a DRIVER_FRONT upload.
        imageStates.getOrPut(imageType) { MutableLiveData() }.postValue(
            ViewState(
                ViewState.Status.PROCESSING
            )
        )

        // The file is read and encoded only when the chain is subscribed; an exception thrown
        // inside Single.create reaches the error handler below and becomes ERROR.
        val disposable =
            Single.create<String> { emitter ->
                emitter.onSuccess(File(imagePath).toBase64(8))
            }.flatMapCompletable { base64String ->
                if (customerAccountFlow) {
                    walletService.migrateAccountImage(
                        DigitalAccountImageMigrationRequest(
                            id,
                            type,
                            base64String
                        )
                    )
                } else {
                    walletService.uploadAccountImage(
                        DigitalAccountImageRequest(
                            id,
                            type,
                            base64String
                        )
                    )
                }

            }.io().subscribe(
                {
                    // The entry always exists here because getOrPut created it before the request
                    // started.
                    imageStates[imageType]?.postValue(
                        ViewState(ViewState.Status.SUCCESS)
                    )
                },
                {
                    MerciLogger.debug(throwable = it)
                    imageStates[imageType]?.postValue(
                        ViewState(ViewState.Status.ERROR, error = it)
                    )
                }
            )

        disposable.addTo(disposables)
    }

    fun activateProduct() {
        // Uses the issuer product id even in the customer-account flow; without it the method
        // returns with no state posted.
        val productId = issuerProduct?.id ?: return

        activationState.postValue(ViewState(ViewState.Status.PROCESSING))

        val disposable = walletService.reprocessDigitalAccount(productId)
            .io()
            .subscribe(
                {
                    activationState.postValue(ViewState(ViewState.Status.SUCCESS))
                },
                {
                    MerciLogger.debug(throwable = it)
                    activationState.postValue(ViewState(ViewState.Status.ERROR, error = it))
                }
            )

        disposable.addTo(disposables)
    }

    fun migrateDigitalAccount() {
        // The fields are copied into locals because Kotlin cannot smart-cast mutable properties,
        // and the null checks below must hold for the request.
        val customerAccountId = customerAccount?.id
        val docsTokens = docsTokens
        val issuerState = issuerState
        val identityDate = identityDate
        val motherName = motherName
        val dateOfBirth = dateOfBirth
        val profession = profession

        // Unlike submitDigitalAccount, missing input here posts an ERROR instead of returning
        // silently. No screen sets the birth date, the document date or the issuer state: as in
        // submitDigitalAccount, they are sent only when set.
        if (customerAccountId == null ||
            docsTokens == null ||
            motherName == null ||
            profession == null
        ) {
            return postError()
        }

        // Unlike creation, migration sends no address, income, PEP date or nationality, only the
        // fields listed here.
        val migrationRequest = DigitalAccountMigrationRequest(
            customerAccountId = customerAccountId,
            termsAndConditionsTokens = docsTokens,
            isPep = isPep,
            professionId = profession.id.toString(),
            documentNumberId = issuerState,
            identityDate = identityDate?.let { apiDateFormat.format(it) },
            motherName = motherName,
            birthDate = dateOfBirth?.let { apiDateFormat.format(it) },
        )

        // Posted only after validation has passed and the request has been built.
        migrationState.postValue(ViewState(ViewState.Status.PROCESSING))

        val disposable = walletService.migrateAccount(migrationRequest)
            .io()
            .subscribe(
                {
                    migrationState.postValue(ViewState(ViewState.Status.SUCCESS))
                },
                {
                    MerciLogger.debug(throwable = it)
                    migrationState.postValue(ViewState(ViewState.Status.ERROR, error = it))
                }
            )

        disposable.addTo(disposables)
    }
}
