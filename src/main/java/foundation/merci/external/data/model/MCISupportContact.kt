/*
 * Parcelable support-contact record whose fields are all nullable and default to null, so any
 * subset can be supplied.
 */
package foundation.merci.external.data.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MCISupportContact(val available: Boolean? = null, val title: String? = null, val url: String? = null, val email: String? = null, val subject: String? = null, val numbers: List<MCIPhoneNumber>? = null, val type: MCIContactType? = null) : Parcelable
