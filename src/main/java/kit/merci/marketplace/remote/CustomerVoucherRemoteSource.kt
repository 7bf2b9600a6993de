/*
 * Turns customer voucher arguments into MarketplaceApi calls, wrapping them in request bodies and
 * returning the API's Single with no operators added, so results and errors reach the caller as
 * emitted. It covers two flows that share the same body types: cellphone recharge
 * (createRechargeVoucher, confirmVoucher, getVoucherTransactions) and TV recharge (createVoucher,
 * confirmContractVoucher, getMerchantVoucherTransactions). No state is kept between calls.
 */
package kit.merci.marketplace.remote

import foundation.merci.external.data.model.MCILocation
import foundation.merci.external.data.model.MCIVoucher
import foundation.merci.external.data.model.MCIVoucherTransaction
import io.reactivex.Single
import kit.merci.marketplace.api.MarketplaceApi
import kit.merci.marketplace.data.network.requests.CellphoneRechargeCreationBody
import kit.merci.marketplace.data.network.requests.VoucherConfirmationBody
import kit.merci.marketplace.data.network.requests.VoucherCreationBody

class CustomerVoucherRemoteSource(
    private val servicesApi: MarketplaceApi
) {
    fun confirmVoucher(
        transactionId: String,
        customerId: String,
        cpf: String,
        token: String,
        amount: Double
    ): Single<MCIVoucherTransaction> {
        // Named arguments leave out the contract, so VoucherConfirmationBody's default for it is
        // used; this confirmation goes to the cellphone recharge endpoint.
        return servicesApi.confirmCellphoneRecharge(
            transactionId, VoucherConfirmationBody(
                customerId = customerId,
                cpf = cpf,
                token = token,
                amount = amount
            )
        )
    }

    fun createRechargeVoucher(
        merchantId: String,
        phoneNumber: String,
        location: MCILocation?
    ): Single<MCIVoucher> {
        // The phone number is the only field beyond createVoucher's body; a null location is
        // passed on unchanged.
        return servicesApi.createCellphoneRecharge(
            CellphoneRechargeCreationBody(
                merchantId, phoneNumber, location
            )
        )
    }

    fun getVoucherTransactions(): Single<List<MCIVoucherTransaction>> {
        return servicesApi.getCellphoneRechargeTransactions()
    }

    fun confirmContractVoucher(
        transactionId: String,
        customerId: String,
        cpf: String,
        token: String,
        amount: Double,
        contract: String
    ): Single<MCIVoucherTransaction> {
        // Arguments are positional, so they must follow the constructor's parameter order;
        // reordering them would silently swap same-typed strings such as cpf and token.
        val confirmationBody = VoucherConfirmationBody(
            customerId,
            cpf,
            token,
            amount,
            contract
        )
        return servicesApi.confirmTvRecharge(transactionId, confirmationBody)
    }

    fun createVoucher(
        merchantId: String,
        location: MCILocation?
    ): Single<MCIVoucher> {
        val creationBody = VoucherCreationBody(
            merchantId,
            location
        )
        // Despite the generic method name, this posts to the TV recharge creation endpoint.
        return servicesApi.createTvRecharge(creationBody)

    }

    /**
     * Unlike getVoucherTransactions, which takes no arguments, this list call passes merchantId to
     * the TV recharge transactions endpoint.
     */
    fun getMerchantVoucherTransactions(merchantId: String): Single<List<MCIVoucherTransaction>> {
        return servicesApi.getTvRechargeTransactions(merchantId)
    }
}
