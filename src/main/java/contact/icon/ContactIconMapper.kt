/*
 * Maps each contact type to its icon resource id; the when must stay exhaustive, so a new enum
 * constant fails compilation until mapped.
 */
package contact.icon

import app.resources2.ContactIconIds
import foundation.merci.external.data.model.MCIContactType

fun MCIContactType.getIcon(): Int {
    return when (this) {
        MCIContactType.EMAIL -> ContactIconIds.EMAIL
        MCIContactType.PHONE -> ContactIconIds.PHONE
        MCIContactType.WHATSAPP -> ContactIconIds.WHATSAPP
        MCIContactType.CALL_CENTER -> ContactIconIds.CALL_CENTER
    }
}
