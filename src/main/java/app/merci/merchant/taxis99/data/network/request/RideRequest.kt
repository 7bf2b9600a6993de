/*
 * Holds a ride request body for Gson to serialize. The pickup and drop-off points are each split
 * into latitude, longitude, street, number and reference, alongside identifiers, contact, payment
 * fields and a nested location. @SerializedName maps properties to hyphenated JSON keys, and
 * unannotated properties keep their own names.
 */
package app.merci.merchant.taxis99.data.network.request

import app.merci.merchant.taxis99.data.model.Location
import com.google.gson.annotations.SerializedName

/**
 * Every parameter is non-null and has no default, so all twenty-one values must be given when
 * building a request; amount is sent as a String, not a number.
 */
data class RideRequest (
    @SerializedName("customer-id")
    val customerId: String,
    @SerializedName("transaction-id")
    val transactionId: String,
    @SerializedName("product-id")
    val productId: String,
    @SerializedName("merchant-id")
    val merchantId: String,
    @SerializedName("from-lat")
    val latOrigin: Double,
    @SerializedName("from-long")
    val lngOrigin: Double,
    @SerializedName("from-street")
    val streetOrigin: String,
    @SerializedName("from-number")
    val numberOrigin: String,
    @SerializedName("from-reference")
    val referenceOrigin: String,
    @SerializedName("to-lat")
    val latDestination: Double,
    @SerializedName("to-long")
    val lngDestination: Double,
    @SerializedName("to-street")
    val streetDestination: String,
    @SerializedName("to-number")
    val numberDestination: String,
    @SerializedName("to-reference")
    val referenceDestination: String,
    @SerializedName("category-id")
    val categoryId: String,
    @SerializedName("phone-number")
    val phoneNumber: String,
    val amount: String,
    val currency: String,
    val cpf: String,
    val token: String,
    val location: Location
)
