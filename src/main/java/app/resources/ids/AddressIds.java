package app.resources.ids;

/**
 * View and navigation ids of the digital account activation (second generation).
 * Values are assigned in a static block, so they are not compile-time constants.
 */
public final class AddressIds {

    public static final int actionAgreementsFragmentToTermsFragment;

    static {
        actionAgreementsFragmentToTermsFragment = R.id.action_agreements_to_terms;
    }
}
