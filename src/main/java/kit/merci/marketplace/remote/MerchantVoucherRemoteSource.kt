/*
 * Forwards merchant voucher create, confirm and list requests to MarketplaceApi's general voucher
 * endpoints, returning each API Single unchanged. It has the same shape as the TV recharge half of
 * CustomerVoucherRemoteSource but calls confirmVoucher, createVoucher and getVoucherTransactions
 * instead, and it is visible only inside the module.
 */
package kit.merci.marketplace.remote

import foundation.merci.external.data.model.MCILocation
import foundation.merci.external.data.model.MCIVoucher
import foundation.merci.external.data.model.MCIVoucherTransaction
import io.reactivex.Single
import kit.merci.marketplace.api.MarketplaceApi
import kit.merci.marketplace.data.network.requests.VoucherConfirmationBody
import kit.merci.marketplace.data.network.requests.VoucherCreationBody

internal class MerchantVoucherRemoteSource(
    private val servicesApi: MarketplaceApi
) {

    fun confirmVoucher(
        transactionId: String,
        customerId: String,
        cpf: String,
        token: String,
        amount: Double
    ): Single<MCIVoucherTransaction> {
        // The contract is omitted, so the body carries its default for that field.
        return servicesApi.confirmVoucher(
            transactionId, VoucherConfirmationBody(
                customerId = customerId,
                cpf = cpf,
                token = token,
                amount = amount
            )
        )
    }

    fun createVoucher(
        merchantId: String,
        location: MCILocation?
    ): Single<MCIVoucher> {
        val creationBody = VoucherCreationBody(merchantId, location)
        return servicesApi.createVoucher(creationBody)
    }

    fun getMerchantVoucherTransactions(merchantId: String): Single<List<MCIVoucherTransaction>> {
        return servicesApi.getVoucherTransactions(merchantId)
    }
}
