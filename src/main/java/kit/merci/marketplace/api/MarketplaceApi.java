package kit.merci.marketplace.api;

import foundation.merci.external.data.model.MCIVoucher;
import foundation.merci.external.data.model.MCIVoucherTransaction;

import java.util.List;

import kit.merci.marketplace.data.model.MCIMerchantStore;
import kit.merci.marketplace.data.network.requests.CellphoneRechargeCreationBody;
import kit.merci.marketplace.data.network.requests.VoucherConfirmationBody;
import kit.merci.marketplace.data.network.requests.VoucherCreationBody;

import m.c.o_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths start with "/", so Retrofit resolves them from the host root and drops any path part of
 * the base URL.
 */
public interface MarketplaceApi {

    @GET("/api/v1/customers/tv_recharge/{merchant-id}")
    o_2<List<MCIVoucherTransaction>> getTvRechargeTransactions(@Path("merchant-id") String merchantId);

    @POST("/api/v1/customers/tv_recharge")
    o_2<MCIVoucher> createTvRecharge(@Body VoucherCreationBody voucherCreationBody);

    /**
     * Each product type has its own confirm route; the transaction id goes in the path, which
     * Retrofit URL-encodes.
     */
    @POST("/api/v1/customers/vouchers/{transaction-id}/confirm")
    o_2<MCIVoucherTransaction> confirmVoucher(@Path("transaction-id") String transactionId,
                                              @Body VoucherConfirmationBody voucherConfirmationBody);

    @POST("/api/v1/customers/vouchers")
    o_2<MCIVoucher> createVoucher(@Body VoucherCreationBody voucherCreationBody);

    @POST("/api/v1/customers/cellphone_recharge/{transaction-id}/confirm")
    o_2<MCIVoucherTransaction> confirmCellphoneRecharge(@Path("transaction-id") String transactionId,
                                                        @Body VoucherConfirmationBody voucherConfirmationBody);

    /**
     * Unlike the TV and voucher listings, this takes no merchant id.
     */
    @GET("/api/v1/customers/cellphone_recharge")
    o_2<List<MCIVoucherTransaction>> getCellphoneRechargeTransactions();

    /**
     * Retrofit leaves out a query parameter whose value is null, so either coordinate may be null
     * to omit it.
     */
    @GET("/api/v1/customers/vouchers/{merchant-id}/participating-stores")
    o_2<List<MCIMerchantStore>> getParticipatingStores(@Path("merchant-id") String merchantId,
                                                       @Query("latitude") Double latitude,
                                                       @Query("longitude") Double longitude);

    @GET("/api/v1/customers/vouchers/{merchant-id}")
    o_2<List<MCIVoucherTransaction>> getVoucherTransactions(@Path("merchant-id") String merchantId);

    @POST("/api/v1/customers/tv_recharge/{transaction-id}/confirm")
    o_2<MCIVoucherTransaction> confirmTvRecharge(@Path("transaction-id") String transactionId,
                                                 @Body VoucherConfirmationBody voucherConfirmationBody);

    @POST("/api/v1/customers/cellphone_recharge")
    o_2<MCIVoucher> createCellphoneRecharge(@Body CellphoneRechargeCreationBody cellphoneRechargeCreationBody);
}
