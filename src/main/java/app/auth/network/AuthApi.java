/*
 * Declares the customer authentication and profile HTTP calls for Retrofit, which generates the
 * implementation. Each method issues one request, serializes any @Body argument into the request
 * body and fills any @Path segment from its argument. Methods returning Single emit the parsed
 * response body once, or an error. Methods returning Completable signal only completion or error
 * and ignore the body. Every path starts with a slash, so Retrofit resolves it from the host root
 * of the base URL rather than appending it to the base URL's own path.
 */
package app.auth.network;

import kit.merci.auth.data.network.request.AuthRequest;
import kit.merci.auth.data.network.request.DeviceRegistrationRequest;
import kit.merci.auth.data.network.request.ForgotPasswordRequest;
import kit.merci.auth.data.network.request.ForgotPasswordValidationRequest;
import kit.merci.auth.data.network.request.PasswordUpdateRequest;
import kit.merci.auth.data.network.request.PhoneNumberUpdateRequest;
import kit.merci.auth.data.network.request.PhoneNumberValidationRequest;
import kit.merci.auth.data.network.request.ProfileNameValidationRequest;
import kit.merci.auth.data.network.request.SMSRequest;
import kit.merci.auth.data.network.request.SMSValidationRequest;
import kit.merci.auth.data.network.response.AuthenticationResponse;
import kit.merci.auth.data.network.response.PhoneNumberUpdateResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AuthApi {

    @POST("/api/v1/customers/authentication")
    io.reactivex.Single<AuthenticationResponse> authenticate(@Body AuthRequest authRequest);

    @POST("/api/v1/customers/authentication/revoke")
    io.reactivex.Completable revokeAuthentication();

    @POST("/api/v1/customers/profile/password/forgotten")
    io.reactivex.Completable forgotPassword(@Body ForgotPasswordRequest forgotPasswordRequest);

    @POST("/api/v1/customers/profile/password/forgotten/validation")
    io.reactivex.Completable validateForgottenPassword(@Body ForgotPasswordValidationRequest forgotPasswordValidationRequest);

    @POST("/api/v1/customers/authentication/sms")
    io.reactivex.Single<AuthenticationResponse> requestSmsAuthentication(@Body SMSRequest smsRequest);

    /**
     * The argument replaces the {sms-auth-id} segment, URL-encoded by Retrofit. The response is
     * parsed into an untyped Object, so callers reach no fields without casting.
     */
    @POST("/api/v1/customers/authentication/{sms-auth-id}/sms")
    io.reactivex.Single<Object> resendSmsAuthentication(@Path("sms-auth-id") String smsAuthId);

    @POST("/api/v1/customers/authentication/validate")
    io.reactivex.Single<AuthenticationResponse> validateSms(@Body SMSValidationRequest smsValidationRequest);

    @POST("/api/v1/customers/device")
    io.reactivex.Completable registerDevice(@Body DeviceRegistrationRequest deviceRegistrationRequest);

    @POST("/api/v1/customers/profile/cellphone/validation")
    io.reactivex.Single<PhoneNumberUpdateResponse> validateCellphone(@Body PhoneNumberValidationRequest phoneNumberValidationRequest);

    @POST("/api/v1/customers/profile/name/validation")
    io.reactivex.Completable validateProfileName(@Body ProfileNameValidationRequest profileNameValidationRequest);

    /**
     * The id argument fills the {id} segment, and nothing else is passed.
     */
    @POST("/api/v1/customers/profile/cellphone/{id}/sms")
    io.reactivex.Completable requestCellphoneSms(@Path("id") String id);

    /**
     * Uses PUT rather than POST, and shares its response type with validateCellphone.
     */
    @PUT("/api/v1/customers/profile/cellphone/update")
    io.reactivex.Single<PhoneNumberUpdateResponse> updatePhoneNumber(@Body PhoneNumberUpdateRequest phoneNumberUpdateRequest);

    @PUT("/api/v1/customers/profile/password/update")
    io.reactivex.Completable updatePassword(@Body PasswordUpdateRequest passwordUpdateRequest);
}
