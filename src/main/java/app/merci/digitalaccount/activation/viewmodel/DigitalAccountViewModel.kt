/*
 * Holds a digital account application for one issuer product and sends it through WalletAccounts
 * in three ways: the registration form, one document image upload per DigitalAccountImageType, and
 * a reprocess request. Screens fill the public form fields and call submitApplication, store image
 * paths with setImageFile and then call uploadImage, or call fetchAccount. Each request reports
 * PROCESSING and then SUCCESS or ERROR through its own LiveData of ViewState. It uses postValue,
 * so results can come from any thread. Every subscription goes into one CompositeDisposable, which
 * is cleared together with the ViewModel.
 */
package app.merci.digitalaccount.activation.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import wallet.account.WalletAccounts
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCIIssuerProduct
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.io
import foundation.merci.external.util.exts.toBase64
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kit.merci.wallet.service.data.network.request.CreateDigitalAccountRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageRequest
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class DigitalAccountViewModel(
       private val walletService: WalletAccounts,
       val product: MCIIssuerProduct
) : ViewModel() {

       /**
        * Progress of submitApplication. It has no value until a submit actually starts.
        */
       val submitState: MutableLiveData<ViewState<Boolean>> = MutableLiveData()
       /**
        * Progress of fetchAccount.
        */
       val fetchState: MutableLiveData<ViewState<Boolean>> = MutableLiveData()
    /**
     * Maps each image type to the absolute path of its captured file. Entries are created only by
     * getImageFileData.
     */
    private val imageFileData: MutableMap<DigitalAccountImageType, MutableLiveData<String>> = mutableMapOf()
    /**
     * Maps each image type to the progress of its upload. An entry is created on first need by
     * getImageUploadState or by uploadImage.
     */
    private val imageUploadStates: MutableMap<DigitalAccountImageType, MutableLiveData<ViewState<Boolean>>> = mutableMapOf()
    /**
     * Collects every running request so that onCleared can dispose them all together.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Formats birth dates as year-month-day for the request. Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    private val apiDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    var rejected = false

    /**
     * Form fields are written by the screens before submitApplication runs. They are read all at
     * once at submit time, not as each one is set.
     */
    var firstName: String? = null
    var motherName: String? = null
    var zipcode: String? = null
    var income: Int? = null
    var dateOfBirth: Date? = null
    var street: String? = null
    var number: Int? = null
    var complement: String? = null
    var neighborhood: String? = null
    var city: String? = null
    var federalState: String? = null

    /**
     * Creates the LiveData for a type on the first call and returns that same instance on later
     * calls. An observer attached here therefore sees the path that setImageFile stores later for
     * that type.
     */
    fun getImageFileData(imageType: DigitalAccountImageType): MutableLiveData<String> {
        if (!imageFileData.containsKey(imageType)) {
            imageFileData[imageType] = MutableLiveData()
        }

        return imageFileData[imageType]!!
    }

    fun getImageUploadState(imageType: DigitalAccountImageType): MutableLiveData<ViewState<Boolean>> {
        if (!imageUploadStates.containsKey(imageType)) {
            imageUploadStates[imageType] = MutableLiveData()
        }

        return imageUploadStates[imageType]!!
    }

    /**
     * Stores the path only if getImageFileData already created the entry for this type; otherwise
     * the call does nothing. postValue applies the path later on the main thread, so uploadImage
     * sees it only after that post has run.
     */
    fun setImageFile(file: File, imageType: DigitalAccountImageType) {
        imageFileData[imageType]?.postValue(file.absolutePath)
    }

    /**
     * Needs the product id and every field except complement and dateOfBirth. If any is null,
     * nothing is sent and submitState is left unchanged.
     */
    fun submitApplication() {
        // Each nested let binds a non-null local copy of one field. A null field stops the chain
        // at its own level.
        product.id?.let { productId ->
            firstName?.let { firstName ->
                motherName?.let { motherName ->
                    run {
                        zipcode?.let { zipcode ->
                            federalState?.let { federalState ->
                                city?.let { city ->
                                    street?.let { street ->
                                        neighborhood?.let { neighborhood ->
                                            number?.let { number ->
                                                income?.let { income ->

                                                    submitState.postValue(ViewState(ViewState.Status.PROCESSING))

                                                    // No step asks for a birth date: it is sent only when set.
                                                    val dateOfBirth = dateOfBirth?.let { apiDateFormat.format(it) }
                                                    // complement is optional and may be sent as null.
                                                    val complement = this.complement

                                                    // The remaining request fields are not collected in
                                                    // this flow and are always sent as null.
                                                    walletService.createDigitalAccount(
                                                            request = CreateDigitalAccountRequest(
                                                                    productId = productId,
                                                                    name = firstName,
                                                                    motherName = motherName,
                                                                    birthDate = dateOfBirth,
                                                                    zipcode = zipcode,
                                                                    street = street,
                                                                    number = number,
                                                                    city = city,
                                                                    complement = complement,
                                                                    neighborhood = neighborhood,
                                                                    federalState = federalState,
                                                                    income = income,
                                                                    termsAndConditionsTokens = null, fatherName = null,
                                                                    isPepSince = null, isPep = null, professionId = null,
                                                                    isBrazilian = null, dateIdentity = null, documentNumberId = null
                                                            )
                                                    )
                                                            .io()
                                                            .subscribe({
                                                                // Success posts no data. Only the status of the
                                                                // Boolean ViewState is set.
                                                                submitState.postValue(ViewState(ViewState.Status.SUCCESS))
                                                            }, { e ->
                                                                MerciLogger.debug(throwable = e)
                                                                // The throwable is logged and then carried in the
                                                                // ViewState so the screen can show the error.
                                                                submitState.postValue(ViewState(ViewState.Status.ERROR, error = e))
                                                            })
                                                            .let { disposables.add(it) }
                                                }
                                            } // end let - number
                                        } // end let - neighborhood
                                    } // end let - street
                                } // end let - city
                            } // end let - federalState
                        } // end let - zipcode
                    } // end run - dateOfBirth (optional)
                } // end let - motherName
            } // end let - firstName
        } // end let - productId
    }

    fun uploadImage(
            imageType: DigitalAccountImageType
    ) {
        // Does nothing without a product id or a stored path for this type. So setImageFile must
        // have run, and its post must have been applied, before this call.
        product.id?.let { productId ->
            imageFileData[imageType]?.value?.let {
                // Makes sure an upload-state LiveData exists, so the PROCESSING, SUCCESS and ERROR
                // posts below still land when no screen has asked for it yet.
                if (!imageUploadStates.containsKey(imageType)) {
                    imageUploadStates[imageType] = MutableLiveData()
                }

                imageUploadStates[imageType]?.postValue(ViewState(ViewState.Status.PROCESSING))
                // The file is decoded and encoded only when the chain is subscribed. The Base64
                // text then goes into the upload request, and the chain completes without emitting
                // a value.
                Single.create(Base64ImageSource(it)).flatMapCompletable { base64 ->
                    walletService.uploadAccountImage(
                            DigitalAccountImageRequest(
                                    productId = productId,
                                    type = imageType,
                                    image = base64
                            )
                    )
                }
                        .io()
                        .subscribe({
                            imageUploadStates[imageType]?.postValue(ViewState(ViewState.Status.SUCCESS))
                        }, { e ->
                            MerciLogger.debug(throwable = e)
                            // A failure in decoding or in the upload ends up here, because
                            // Single.create forwards exceptions thrown during subscribe to the
                            // error callback.
                            imageUploadStates[imageType]?.postValue(ViewState(ViewState.Status.ERROR, error = e))
                        })
                        .let { disposables.add(it) }
            }
        }
    }

    /**
     * Asks the service to reprocess this product's account. Without a product id, nothing is
     * posted.
     */
    fun fetchAccount() {
        product.id?.let {
            fetchState.postValue(ViewState(ViewState.Status.PROCESSING))
            walletService
                    .reprocessDigitalAccount(it)
                    .io()
                    .subscribe({
                        fetchState.postValue(ViewState(ViewState.Status.SUCCESS))
                    }, { e ->
                        MerciLogger.debug(throwable = e)
                        fetchState.postValue(ViewState(ViewState.Status.ERROR, error = e))
                    })
                    .let { disposables.add(it) }
        }
    }

    override fun onCleared() {
        // clear disposes the running requests so their callbacks stop posting to this ViewModel's
        // LiveData, while the container itself stays usable.
        disposables.clear()
        super.onCleared()
    }

    // Decodes the image file and emits it Base64-encoded.
    private class Base64ImageSource(private val value: String) : SingleOnSubscribe<String> {
        /**
         * Runs on the thread the chain subscribes on and reads the whole file into a Bitmap before
         * encoding it.
         */
        override fun subscribe(emitter: SingleEmitter<String>) {
            val bitmap: Bitmap = BitmapFactory.decodeFile(value)
            emitter.onSuccess(bitmap.toBase64(85, 8))
        }
    }
}
