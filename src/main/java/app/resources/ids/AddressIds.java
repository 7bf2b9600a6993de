/*
 * Maps view and navigation ids of the second generation digital account activation to fields that
 * a static block sets once. The fields cover agreements, document and selfie photos, mother and
 * father names, politically exposed, profession and income steps, with onward action ids for
 * several of them. Several fields share one id: toolbar and TOOLBAR, progressView and
 * PROGRESS_VIEW, and button and DIGITAL_ACCOUNT_ACTIVATION_BUTTON. Java requires every blank
 * static final to be assigned exactly once in the block, so each new field needs its own line
 * there.
 */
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
    public static final int captureLabelButton;
    public static final int captureButton;
    public static final int continueButton;
    public static final int instructionText;
    public static final int documentImage;
    public static final int toolbarContainer;
    public static final int nextStepAction;
    public static final int progressView;
    public static final int imageProgressView;
    public static final int toolbarLayout;
    public static final int selfieHintButton;
    public static final int takeSelfieButton;
    public static final int selfieImageView;
    public static final int actionSelfieToResult;
    public static final int actionSelfieToCamera;
    public static final int actionDocumentToImageType;
    public static final int actionDocumentToCamera;
    public static final int editText;
    public static final int button;
    public static final int inputLayout;
    public static final int appBar;
    public static final int proceedButton;
    public static final int menuDone;
    public static final int nextDestination;
    public static final int actionMotherNameDefaultFlow;
    public static final int actionMotherNameCustomerFlow;
    public static final int TOOLBAR_VIEW;
    public static final int TOOLBAR;
    public static final int INFO_MENU_ACTION;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_YES;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_NO;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_BUTTON;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_PHOTO_DOCUMENT_FRAGMENT;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_PHOTO_SELFIE_FRAGMENT;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_PROFESSION_ID;
    public static final int PROGRESS_VIEW;
    public static final int DIGITAL_ACCOUNT_OCCUPATION_SEARCH_FRAGMENT;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_SHARE_INFO_FRAGMENT;
    public static final int DIGITAL_ACCOUNT_ACTIVATION_SUCCESS_FRAGMENT;
    public static final int actionIncomeNext;

    static {
        // The agreements step reaches its terms through this action id.
        actionAgreementsFragmentToTermsFragment = R.id.action_agreements_to_terms;
        // toolbar and TOOLBAR below both read R.id.toolbar, while appToolbar and TOOLBAR_VIEW read
        // other ids, so each of those names finds its own view.
        toolbar = R.id.toolbar;
        appToolbar = R.id.appToolbar;
        searchComponent = R.id.searchComponent;
        captureLabelButton = R.id.captureLabelButton;
        captureButton = R.id.captureButton;
        continueButton = R.id.continueButton;
        instructionText = R.id.instructionText;
        documentImage = R.id.documentImage;
        toolbarContainer = R.id.toolbarContainer;
        // nextStepAction reads action_document_next, so it is the document step's onward action
        // despite its general name.
        nextStepAction = R.id.action_document_next;
        progressView = R.id.progressView;
        imageProgressView = R.id.imageProgressView;
        toolbarLayout = R.id.toolbarLayout;
        selfieHintButton = R.id.selfieHintButton;
        takeSelfieButton = R.id.takeSelfieButton;
        selfieImageView = R.id.selfieImageView;
        actionSelfieToResult = R.id.action_selfie_to_result;
        actionSelfieToCamera = R.id.action_selfie_to_camera;
        actionDocumentToImageType = R.id.action_document_to_image_type;
        actionDocumentToCamera = R.id.action_document_to_camera;
        editText = R.id.editText;
        // button here and DIGITAL_ACCOUNT_ACTIVATION_BUTTON both read R.id.button; progressView
        // and PROGRESS_VIEW likewise share R.id.progressView.
        button = R.id.button;
        inputLayout = R.id.inputLayout;
        appBar = R.id.appBar;
        proceedButton = R.id.proceedButton;
        menuDone = R.id.menuDone;
        // nextDestination reads action_father_name_next, the father name step's onward action.
        nextDestination = R.id.action_father_name_next;
        actionMotherNameDefaultFlow = R.id.action_mother_name_default_flow;
        actionMotherNameCustomerFlow = R.id.action_mother_name_customer_flow;
        TOOLBAR_VIEW = R.id.toolbarView;
        TOOLBAR = R.id.toolbar;
        INFO_MENU_ACTION = R.id.menuInfo;
        // The yes and no answers are two separate ids, yesCheck and noCheck, so code reads each
        // one on its own.
        DIGITAL_ACCOUNT_ACTIVATION_YES = R.id.yesCheck;
        DIGITAL_ACCOUNT_ACTIVATION_NO = R.id.noCheck;
        DIGITAL_ACCOUNT_ACTIVATION_BUTTON = R.id.button;
        // The politically exposed step goes on to the profession: the data steps end with the
        // income, whose request carries the answer, and the document photos follow it.
        DIGITAL_ACCOUNT_ACTIVATION_PHOTO_DOCUMENT_FRAGMENT = R.id.action_politically_exposed_next;
        // The customer account flow (migration_graph) goes from there to the selfie.
        DIGITAL_ACCOUNT_ACTIVATION_PHOTO_SELFIE_FRAGMENT = R.id.selfie_capture_fragment;
        // Unlike its neighbours, this PROFESSION_ID field holds a view id, professionHeader, not
        // an action.
        DIGITAL_ACCOUNT_ACTIVATION_PROFESSION_ID = R.id.professionHeader;
        PROGRESS_VIEW = R.id.progressView;
        // The profession step has three action ids here: search below, next for the share info
        // field, and migrated for the success field.
        DIGITAL_ACCOUNT_OCCUPATION_SEARCH_FRAGMENT = R.id.action_profession_search;
        DIGITAL_ACCOUNT_ACTIVATION_SHARE_INFO_FRAGMENT = R.id.action_profession_next;
        // The migration's data went: on to its document photos.
        DIGITAL_ACCOUNT_ACTIVATION_SUCCESS_FRAGMENT = R.id.action_profession_migrated;
        // actionIncomeNext reads action_income_next, the income step's onward action.
        actionIncomeNext = R.id.action_income_next;
    }
}
