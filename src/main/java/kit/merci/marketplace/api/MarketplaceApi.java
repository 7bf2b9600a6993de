/*
 * Declares, as a Retrofit interface, the HTTP calls for TV recharges, vouchers and cellphone
 * recharges, each method returning an RxJava Single that emits one decoded response or an error.
 * Each product has a create call returning an MCIVoucher, a confirm call keyed by a transaction id
 * returning an MCIVoucherTransaction, and a transaction listing. Vouchers can also list
 * participating stores near a location.
 */
package kit.merci.marketplace.api;

import foundation.merci.external.data.model.MCIVoucher;
import foundation.merci.external.data.model.MCIVoucherTransaction;

import java.util.List;

import kit.merci.marketplace.data.model.MCIMerchantStore;
import kit.merci.marketplace.data.network.requests.CellphoneRechargeCreationBody;
import kit.merci.marketplace.data.network.requests.VoucherConfirmationBody;
import kit.merci.marketplace.data.network.requests.VoucherCreationBody;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MarketplaceApi {

    @GET("/api/v1/customers/tv_recharge/{merchant-id}")
    Single<List<MCIVoucherTransaction>> getTvRechargeTransactions(@Path("merchant-id") String merchantId);

    @POST("/api/v1/customers/tv_recharge")
    Single<MCIVoucher> createTvRecharge(@Body VoucherCreationBody voucherCreationBody);

    @POST("/api/v1/customers/vouchers/{transaction-id}/confirm")
    Single<MCIVoucherTransaction> confirmVoucher(@Path("transaction-id") String transactionId,
                                              @Body VoucherConfirmationBody voucherConfirmationBody);

    @POST("/api/v1/customers/vouchers")
    Single<MCIVoucher> createVoucher(@Body VoucherCreationBody voucherCreationBody);

    /**
     * The transaction id goes in the path, and the reply is a transaction, not a voucher.
     */
    @POST("/api/v1/customers/cellphone_recharge/{transaction-id}/confirm")
    Single<MCIVoucherTransaction> confirmCellphoneRecharge(@Path("transaction-id") String transactionId,
                                                        @Body VoucherConfirmationBody voucherConfirmationBody);

    /**
     * Unlike the TV and voucher listings, this one takes no merchant id.
     */
    @GET("/api/v1/customers/cellphone_recharge")
    Single<List<MCIVoucherTransaction>> getCellphoneRechargeTransactions();

    /**
     * Retrofit leaves a null query value out of the URL, so either boxed coordinate may be null.
     */
    @GET("/api/v1/customers/vouchers/{merchant-id}/participating-stores")
    Single<List<MCIMerchantStore>> getParticipatingStores(@Path("merchant-id") String merchantId,
                                                       @Query("latitude") Double latitude,
                                                       @Query("longitude") Double longitude);

    @GET("/api/v1/customers/vouchers/{merchant-id}")
    Single<List<MCIVoucherTransaction>> getVoucherTransactions(@Path("merchant-id") String merchantId);

    @POST("/api/v1/customers/tv_recharge/{transaction-id}/confirm")
    Single<MCIVoucherTransaction> confirmTvRecharge(@Path("transaction-id") String transactionId,
                                                 @Body VoucherConfirmationBody voucherConfirmationBody);

    /**
     * Unlike the other two create calls, this one does not send a VoucherCreationBody.
     */
    @POST("/api/v1/customers/cellphone_recharge")
    Single<MCIVoucher> createCellphoneRecharge(@Body CellphoneRechargeCreationBody cellphoneRechargeCreationBody);
}
