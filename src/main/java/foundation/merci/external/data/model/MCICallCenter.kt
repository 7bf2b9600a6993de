/*
 * Describes one contact option with its availability, title and link. Built with no arguments, it
 * is an empty call-center entry.
 */
package foundation.merci.external.data.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class MCICallCenter(
    val available: Boolean? = null,
    val title: String? = null,
    val url: String? = null,
    val type: MCIContactType = MCIContactType.CALL_CENTER,
) : Parcelable
