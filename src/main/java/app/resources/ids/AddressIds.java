package app.resources.ids;

/**
 * View and navigation ids of the digital account activation (second generation).
 * Values are assigned in a static block, so they are not compile-time constants.
 */
public final class AddressIds {

    public static final int actionAgreementsFragmentToTermsFragment;
    public static final int toolbar;
    public static final int appToolbar;
    public static final int searchComponent;

    static {
        actionAgreementsFragmentToTermsFragment = R.id.action_agreements_to_terms;
        toolbar = R.id.toolbar;
        appToolbar = R.id.appToolbar;
        searchComponent = R.id.searchComponent;
    }
}
