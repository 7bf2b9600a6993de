/*
 * Declares the phone-change transparent fragment, with all of its behavior inherited from
 * TransparentFragment.
 */
package kit.merci.auth.ui.profile.change.phone

import foundation.merci.external.ui.TransparentFragment

internal class ChangePhoneNumberTransparentFragment : TransparentFragment()
