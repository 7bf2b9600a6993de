/*
 * Adapts checkout and customer objects to the flat arguments of CustomerVoucherRemoteSource and
 * passes every other call straight through. The confirm methods take the transaction id and amount
 * from checkoutTransaction.param and the id and cpf from customer, so callers hand over checkout
 * state instead of picking fields. Results are the remote source's Single, unchanged.
 */
package kit.merci.marketplace.repository

import foundation.merci.external.data.model.Customer
import foundation.merci.external.data.model.MCILocation
import foundation.merci.external.data.model.MCIVoucher
import foundation.merci.external.data.model.MCIVoucherTransaction
import checkout.flow.CheckoutTransaction
import io.reactivex.Single
import kit.merci.marketplace.remote.CustomerVoucherRemoteSource

/**
 * With an internal constructor, code outside the module can use this repository but cannot build
 * it.
 */
class CustomerVoucherRepository internal constructor(
    private val remoteRepository: CustomerVoucherRemoteSource
) {

    fun confirmVoucher(
        customer: Customer,
        token: String,
        checkoutTransaction: CheckoutTransaction
    ): Single<MCIVoucherTransaction> {
        // Arguments are positional in the remote source's order of transaction id, customer id,
        // cpf, token and amount; swapping any of the four strings would still compile.
        return remoteRepository.confirmVoucher(
            checkoutTransaction.param.transactionId, customer.id,
            customer.cpf, token,
            checkoutTransaction.param.amount
        )
    }

    fun createRechargeVoucher(
        merchantId: String,
        phoneNumber: String,
        location: MCILocation?
    ): Single<MCIVoucher> {
        return remoteRepository.createRechargeVoucher(merchantId, phoneNumber, location)
    }

    fun getVoucherTransactions(): Single<List<MCIVoucherTransaction>> {
        return remoteRepository.getVoucherTransactions()
    }

    /**
     * confirm contract voucher
     */
    fun confirmContractVoucher(
        customer: Customer,
        token: String,
        contract: String,
        checkoutTransaction: CheckoutTransaction
    ): Single<MCIVoucherTransaction> {
        // Same mapping as confirmVoucher, with the contract appended last, which sends the
        // confirmation to the TV recharge endpoint.
        return remoteRepository.confirmContractVoucher(
            checkoutTransaction.param.transactionId, customer.id,
            customer.cpf, token,
            checkoutTransaction.param.amount, contract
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
