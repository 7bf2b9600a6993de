package app.resources.ids;

/**
 * Layout resource ids of the digital account activation (second generation).
 * Values are assigned in a static block, so they are not compile-time constants.
 */
public final class LayoutIds {

    public static final int federalStates;
    public static final int fragmentDocument;
    public static final int fragmentDigitalAccountActivationSelfie;
    public static final int fragmentActivationMotherName;
    public static final int fragmentLayout;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_FRAGMENT;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_PROFESSION_FRAGMENT;
    public static final int digitalAccountActivationZipcode;
    public static final int fragmentActivationIncome;

    static {
        // The federal states are a search list under a toolbar, as the professions are.
        federalStates = R.layout.data_profession_layout;
        fragmentDocument = R.layout.activation_v2_document;
        fragmentDigitalAccountActivationSelfie = R.layout.activation_v2_selfie;
        fragmentActivationMotherName = R.layout.activation_v2_mother_name;
        fragmentLayout = R.layout.activation_v2_father_name;
        DIGITAL_ACCOUNT_ACTIVATION_POLITICALLY_EXPOSED_FRAGMENT = R.layout.activation_v2_politically_exposed;
        DIGITAL_ACCOUNT_ACTIVATION_PROFESSION_FRAGMENT = R.layout.activation_v2_profession;
        digitalAccountActivationZipcode = R.layout.activation_v2_zipcode;
        fragmentActivationIncome = R.layout.activation_v2_income;
    }
}
