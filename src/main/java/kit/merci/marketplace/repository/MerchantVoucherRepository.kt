/*
 * Exposes merchant voucher creation, confirmation and listing to callers outside the module while
 * keeping the internal MerchantVoucherRemoteSource behind an internal constructor. Confirmation
 * unpacks the checkout transaction's id and amount and the customer's id and cpf into the flat
 * call the remote source expects; the other calls pass straight through.
 */
package kit.merci.marketplace.repository

import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.MCILocation
import foundation.merci.external.data.model.MCIVoucher
import foundation.merci.external.data.model.MCIVoucherTransaction
import checkout.flow.CheckoutTransaction
import io.reactivex.Single
import kit.merci.marketplace.remote.MerchantVoucherRemoteSource

class MerchantVoucherRepository internal constructor(
    private val remoteRepository: MerchantVoucherRemoteSource
) {


    fun confirmVoucher(
        customer: Customer,
        token: String,
        transaction: CheckoutTransaction
    ): Single<MCIVoucherTransaction> {
        // No contract is sent here, unlike CustomerVoucherRepository.confirmContractVoucher.
        return remoteRepository.confirmVoucher(
            transaction.param.transactionId, customer.id,
            customer.cpf, token,
            transaction.param.amount
        )
    }

    fun createVoucher(
        merchantId: String,
        location: MCILocation?
    ): Single<MCIVoucher> {
        return remoteRepository.createVoucher(merchantId, location)
    }

    fun getMerchantVoucherTransactions(merchantId: String): Single<List<MCIVoucherTransaction>> {
        return remoteRepository.getMerchantVoucherTransactions(merchantId)
    }
}
